/*
 * Opens one stored promets row, identified by prometid and rbr, in a frame. The header values are
 * shown read-only, and the user can edit serija, rok, prices, rabat and amounts. The constructor
 * copies its arguments into fields and text fields, and saEkrana copies the text back into the
 * fields before any check or write. On upis, the rabat amount, IZND, PDV, difference and NABCEN
 * are recomputed from the edited values plus KOL, AKCIZA, POREZID, IZNRED and IZNRED1 read from
 * the stored row. The result is written back with insertTab, and for some vrsta values the price
 * is passed on to Procedure.upisCena.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Ulaz_izmena_cena extends ServisFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * These fields are already built when the constructor body first uses them, so they must be
	 * created by initComponents during super(aApp); giving them an initializer would reset them to
	 * null after super returns.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtPrs, txtPrsNatpis, txtPrsVrsta;
	private JTextField txtDok, txtRbr;
	private JTextField txtArtikal, txtArtikalNatpis, txtKol;
	
	private JTextField txtFaktcen, txtIznfakt, txtRabat, txtMalcen, txtIznmald;
	
	//za zaglavlje
	private int sifras=0; private String naziv_skladista=""; private String vrsta_skladista="";
	private String vrsta="";private String vrstanatpis="";
	private int prs=0; private String prsnaziv_skladista=""; private String prsvrsta_skladista="";
	/**
	 * The int header values are parsed again from their read-only fields by saEkrana, so they stay
	 * equal to what the constructor wrote.
	 */
	private int godina=0; private int dok=0; private int rbr=0; private int nomen=0; 
	private String nomen_naziv=""; private String serija=""; private Date rok_trajanja;
	private JTextField txtRokTrajanja,txtSerija;
	/**
	 * The working numbers, refreshed from the text fields by every saEkrana call; kol comes from a
	 * read-only field and is the multiplier for both computed amounts.
	 */
	private double kol=0.0, faktcen=0.0, iznfakt=0.0, rabat=0.0, malcen=0.0, iznmald=0.0;
	/**
	 * Used together with rbr as the key of the stored row, both in the query and in the conditions
	 * of the write.
	 */
	private int prometid=0;
	
	@SuppressWarnings("deprecation")
	public Ulaz_izmena_cena(Application aApp, int aGodina, int aSifras, String aNazivSkla, String aVrstaSkla, String aVrprom, 
			String aVrstaNaziv, int aPrs, String aNazivPrsSkladista, String aVrstaPrsSkladista, int aDok, 
			int aRbr, int aSifran, String aNomen, String aSerija, Date aRokTrajanja, double aKol, double aFaktcen,
			double aIznfakt, double aRabat, double aMalcen, double aIznmald, int aPrometid)
	{
		super(aApp);
		setTitle("Izmjena iznosa ulaznog PDV-a");
        sifras=aSifras; naziv_skladista=aNazivSkla; vrsta_skladista=aVrstaSkla;
		vrsta=aVrprom; vrstanatpis=aVrstaNaziv;
		prs=aPrs; prsnaziv_skladista=aNazivPrsSkladista; prsvrsta_skladista=aVrstaPrsSkladista;
		dok=aDok; rbr=aRbr; nomen=aSifran; nomen_naziv=aNomen; nomen=aSifran;
		godina=aGodina;
		serija=aSerija; rok_trajanja=aRokTrajanja;
		kol=aKol; faktcen=aFaktcen; iznfakt=aIznfakt; rabat=aRabat; malcen=aMalcen; iznmald=aIznmald;
		prometid=aPrometid;
		
        // Numbers are shown through string concatenation, so a double such as 10.0 appears as
        // "10.0"; saEkrana parses these same texts back.
        txtSifras.setText(""+sifras);
        txtSifrasNatpis.setText(naziv_skladista);
        txtSifrasVrsta.setText(vrsta_skladista);
        txtVrprom.setText(vrsta);
        txtVrpromNatpis.setText(vrstanatpis);
        txtPrs.setText(""+prs);
        txtPrsNatpis.setText(prsnaziv_skladista);
        txtPrsVrsta.setText(prsvrsta_skladista);
        txtDok.setText(""+dok);
        txtRbr.setText(""+rbr);
        txtArtikal.setText(""+nomen);
        txtArtikalNatpis.setText(nomen_naziv);
        
        txtSerija.setText(serija);
        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
        txtKol.setText(""+kol);
        
        txtFaktcen.setText(""+faktcen);
        txtIznfakt.setText(""+iznfakt);
        txtRabat.setText(""+rabat);
        txtMalcen.setText(""+malcen);
        txtIznmald.setText(""+iznmald);
        
        // For txtFaktcen this check only runs saEkrana and returns true, so the fields are synced
        // with the texts just set.
        unosIspravanDo(txtFaktcen);
		
        pack();
		
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createReadOnlyTextField(35);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
		txtPrs = SwingUtil.createReadOnlyTextField(35);
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
		txtDok = SwingUtil.createReadOnlyTextField(70);
		txtRbr = SwingUtil.createReadOnlyTextField(50);
		txtArtikal = SwingUtil.createReadOnlyTextField(50);
		txtArtikalNatpis = SwingUtil.createReadOnlyTextField(301);
		txtKol = SwingUtil.createReadOnlyTextField(100);
		
		// Only these editable fields get a ProveraUnosaListener; the header fields above are
		// read-only.
		txtSerija = SwingUtil.createSelectAllTextField(80, true);
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		txtSerija.setDocument(new StringDocument(20));
		
		txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
		txtRokTrajanja.setDocument(new DateDocument());
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
		
		txtFaktcen=SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
		txtFaktcen.setDocument(new NumberDocument(10, 3));
		txtIznfakt=SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtIznfakt.addFocusListener(new ProveraUnosaListener(this));
		txtIznfakt.setDocument(new NumberDocument(10, 2));
		
		txtMalcen=SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen.setDocument(new NumberDocument(10, 3));
		txtIznmald=SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.setDocument(new NumberDocument(10, 2));
		
		txtRabat=SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.setDocument(new NumberDocument(6, 2));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenos skla.:", 60));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		row.add(txtPrsVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument:", 74));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Rbr.:", 64));
		row.add(txtRbr);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 74));
		row.add(txtArtikal);
		row.add(txtArtikalNatpis);
		row.add(txtKol);
		content.add(row);
		
		// When Opcije.serija is false the serija row is not laid out, and saEkrana also leaves
		// serija and rok_trajanja at their constructor values.
		if (Opcije.serija) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Serija:", 74));
			row.add(txtSerija);
			row.add(SwingUtil.createJLabel("Rok:", 140));
			row.add(txtRokTrajanja);
			content.add(row);
			
		}	
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Fakt. cena:", 74));
		row.add(txtFaktcen);
		row.add(SwingUtil.createJLabel("Fakt. iznos:", 140));
		row.add(txtIznfakt);
		content.add(row);
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("%Rabat:", 74));
		row.add(txtRabat);
		content.add(row);
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Prod. cena:", 74));
		row.add(txtMalcen);
		row.add(SwingUtil.createJLabel("Prod. iznos:", 140));
		row.add(txtIznmald);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// The only button, whose action is built on this frame.
		JPanel buttons = createFlowPane();
        buttons.add(createButton(new UpisPodatakaAction(this)));
        aContainer.add(buttons);		
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

	}

	@Override
	public void saEkrana() {
		// The read-only header texts are parsed again too, with 0 or 0.0 passed as the default.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta=txtVrprom.getText().trim();
    	dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    	prs=NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
    	rbr=NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    	nomen=NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
    	// Guarded by the same option as the layout, so hidden fields are never read.
    	if(Opcije.serija)	serija=txtSerija.getText().trim(); 
    	if(Opcije.serija)	rok_trajanja=Util.strToDate(txtRokTrajanja.getText().trim());
    	kol=NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    	
    	faktcen=NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0.0); 
    	iznfakt=NumberUtil.strToDoubleDef(txtIznfakt.getText().trim(), 0.0); 
    	rabat=NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0); 
    	malcen=NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0); 
    	iznmald=NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0); 
    	
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// txtSifras returns before saEkrana runs; every other control first syncs all fields from
		// the screen.
		if(aControl==txtSifras)  return true;
		saEkrana();
		if(aControl==txtVrprom) return true;
		else if(aControl==txtPrs) return true;
		else if(aControl==txtDok) return true;
		else if(aControl==txtRbr) return true;
		else if(aControl==txtArtikal) return true;
		else if(aControl==txtSerija) return true;
		else if(aControl==txtRokTrajanja) return true;
		else if(aControl==txtFaktcen) return true;
		else if(aControl==txtIznfakt){ 
			// The typed amount is replaced by kol times faktcen rounded to 2 places; for example
			// kol 4 and faktcen 2.5 give 10.0.
			iznfakt=NumberUtil.round((kol*faktcen),2);
			txtIznfakt.setText(""+iznfakt);
			return true;
		}else if(aControl==txtRabat) return true;
		else if(aControl==txtMalcen) return true;
		else if(aControl==txtIznmald){
			// The same rule applies to the amount from the other price: kol 4 and malcen 60 give
			// 240.0.
			iznmald=NumberUtil.round((kol*malcen),2);
			txtIznmald.setText(""+iznmald);
			return true;
		}
		else return true;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// Returns slogPronadjen unchanged.
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean upis() {
		// Fields are synced first, so the edited iznfakt, rabat, malcen and iznmald drive every
		// computed value below.
		saEkrana();
		Boolean prosjecnaNabavna5Decimala = false;
		double iznrabatw=0.0; double izndw=0.0; double iznfaktw=0.0;
		double kolw=0.0; double akcizaw=0.0; double izpdvw=0.0;
		double ulpdvw=0.0; double iznredw=0.0,iznred1w=0.0;
		double iznrazdw=0.0; int porezidw=0; int komtidw=0; 
		double razcenw=0.0;
		double zalihe=99999.0 ;
		// The order must match the two placeholders: prometid first, then rbr.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prometid);
		params.add(rbr);
		// The join to promet supplies KOMTID and SKLAID, which are used below for the komt lookup
		// and for upisCena.
		String sql ="SELECT RBR,IZND,IZNFAKT,KOL,AKCIZA,TAKSA,POREZID,IZPDV,ULPDV,IZNRED,IZNRED1, IZNRABAT,PROMET.KOMTID,MALCEN,IZNMALD,NOMENID,PROMET.SKLAID "+ 
	        "FROM promets as PROMETS "+
	        "LEFT OUTER JOIN promet as PROMET ON PROMETS.PROMETID=PROMET.ID "+
	        "WHERE PROMETID =? AND PROMETS.RBR = ? "+ 
	        "ORDER BY RBR";
		CursorTableModel pom_promets = DataCollector.vratiKursorZa(sql, params);
		
		SystemOut.println("***********iznfaktw"+iznfaktw);
		// The edited iznfakt is used, not the stored IZNFAKT column.
		iznfaktw=iznfakt;
		// The rabat amount is a percentage of iznfakt: 200 at 5% gives 10.00.
		iznrabatw=NumberUtil.round((iznfakt*rabat/100), 2);
		SystemOut.println("***********iznfaktw1"+iznfaktw);
		// Stored quantities and costs are read from the cursor as returned by vratiKursorZa.
		kolw    =pom_promets.getDoubleAtCol("KOL");
		akcizaw =pom_promets.getDoubleAtCol("AKCIZA");
		porezidw=pom_promets.getIntAtCol("POREZID");
		ulpdvw  =pom_promets.getDoubleAtCol("ULPDV");
		komtidw =pom_promets.getIntAtCol("KOMTID");
		iznredw =pom_promets.getDoubleAtCol("IZNRED");
		iznred1w=pom_promets.getDoubleAtCol("IZNRED1");
		// The net value adds both stored cost amounts to iznfakt minus rabat; 200 - 10 + 3 + 2 =
		// 195.
		izndw=(iznfaktw-iznrabatw+iznredw+iznred1w); 
		
		dodajUslov("ID", komtidw);
		CursorTableModel rs = findCol("komt","PDV");
		// Both PDV amounts start at 0 and are written as 0 unless the branch below sets them.
		ulpdvw=0; izpdvw=0;
        // The branch is skipped when pdv_preduzeca is off or vrsta is PU in any case.
        if (Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
	        dodajUslov("ID", porezidw);
	        rs = findCol("porez","PROCENAT");
	        // Computed on iznfakt minus rabat plus kol times akciza; at 20%, (200 - 10 +
	        // 4*0.5)/100*20 = 38.40. An empty porez result gives 0.
	        ulpdvw=(!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("PROCENAT") * ((iznfaktw-iznrabatw+kolw*akcizaw)/100),2) : 0;
	        // The read-only type text set from vrsta_skladista is compared exactly, so lowercase m
	        // or q do not match.
	        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) { // samo malopord.ulazni PDV
	        	// Takes the PDV contained in the gross iznmald: 20*240/120 = 40.00.
	        	izpdvw=(!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("PROCENAT") * iznmald / (100+rs.getDoubleAtCol("PROCENAT")),2) : 0;
	        }
        }
        // For M or Q the contained PDV is also removed: 240 - 195 - 40 = 5; otherwise it is
        // iznmald - izndw.
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) iznrazdw     =iznmald-izndw-izpdvw; // razlika u malo sa PDV
        else { SystemOut.println("***********iznrazdwpre11"+iznrazdw);iznrazdw     =iznmald-izndw; } // razlika u vel
        
        
       	// A zero difference gives razcen 0 without dividing; otherwise 5*100/195 rounds to 2.564.
       	if(iznrazdw!=0) {
       		razcenw    =NumberUtil.round((iznrazdw*100/(izndw)), 3);
       	}else {
       		razcenw    =0;
       	}
        // The write conditions are PROMETID and the RBR from the fetched row, which is read as a
        // double.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR",pom_promets.getDoubleAtCol("RBR"));
        // Each stored cost is written as a percentage of iznfakt minus rabat: 3*100/190 = 1.579.
        dodajUpis("TROSMAL",NumberUtil.round(iznredw*100/(iznfaktw-iznrabatw),3));
        dodajUpis("TROSMAL1",NumberUtil.round(iznred1w*100/(iznfaktw-iznrabatw),3));
        dodajUpis("RABAT",NumberUtil.round(rabat,2));
        dodajUpis("IZNRABAT",iznrabatw);
        dodajUpis("RAZCEN",razcenw);
        dodajUpis("IZNRAZD",iznrazdw); 
        dodajUpis("ULPDV",ulpdvw);
        dodajUpis("IZPDV",izpdvw);
        dodajUpis("IZND", izndw);
        SystemOut.println("***********izndwpis111--"+izndw);
        SystemOut.println("***********kolwupis111--"+kolw);
        SystemOut.println("**********NABCENs22211--"+NumberUtil.round((izndw/kolw),3));
        // izndw per unit of the stored KOL; with the flag false it is rounded to 3 places, so
        // 195/4 = 48.75.
        dodajUpis("NABCEN",NumberUtil.round(((izndw)/kolw),prosjecnaNabavna5Decimala ? 5:3));
        dodajUpis("MALCEN",malcen);
        dodajUpis("IZNMALD",iznmald);
        dodajUpis("FAKTCEN",faktcen);
        dodajUpis("IZNFAKT",iznfakt);
        // The current user code and the time of this write are recorded with the row.
        dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
        dodajUpis("DATUM_I", new Date());
        insertTab("promets");
        // The MALCEN passed on is the edited malcen, the same value written to the row.
        // Only UL, IN and PU (any case) register prices, always with zalihe 99999.
        if((vrsta.equalsIgnoreCase("UL") || vrsta.equalsIgnoreCase("IN")|| vrsta.equalsIgnoreCase("PU"))) {
        	// The item and warehouse ids come from the fetched row, and the last argument repeats
        	// the NABCEN expression written above.
        	Procedure.upisCena(pom_promets.getIntAtCol("NOMENID"),pom_promets.getIntAtCol("SKLAID"), godina, vrsta_skladista, zalihe, malcen,NumberUtil.round(((izndw)/kolw), prosjecnaNabavna5Decimala ? 5:3));
	    }
        // The frame closes once the write and any price registration have been issued.
        this.dispose();
		// Returns false in all cases after the frame is disposed.
		return false;
	}

}
