/*
 * Posts an internal costing document built from an existing movement document. The full
 * constructor takes the target warehouse, a source warehouse ID, the document numbers and a date.
 * It fills the read-only header from the skla table and loads the source document's lines, joined
 * with article, VAT and price-list data, into pom_interna, which is shown in the table. Pressing
 * UPIS inserts one "IK" header into promet and looks up its ID. For each line it then inserts a
 * promets row with amounts derived from quantity, cost and selling price, and records prices
 * through Procedure.upisCena. The no-argument-document constructor loads no lines, so the table
 * and the posting loop stay empty.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class KnjizenjeInterneKalkulacije extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrstaS;	
	private JTextField txtDok;
		
	/**
	 * Warehouse type read from skla, copied to txtVrstaS. "P" makes the selling price come from
	 * the document line rather than the price list.
	 */
	private String vrsta_skladista = "";
	
	private String racun = "";

	/**
	 * Number under which the new IK document is written.
	 */
	private int dok = 0;
	/**
	 * Number of the source document whose lines are read.
	 */
	private int dok1 = 0;

	
	private int sklaid = 0;
	private int prsid = 0;
	private int godina = 0;

	private Date dpo= null; 
	
	/**
	 * Lines of the source document. It is both the table model and the input of the posting loop,
	 * one promets row per line.
	 */
	CursorTableModel pom_interna = new CursorTableModel();
	
	public KnjizenjeInterneKalkulacije(Application aApp) {
		super(aApp);
		
		setTitle("Upis interne kalkulacije");
		
		godina = Procedure.godina_preduzeca;
		
		pack();
	
	}
	
	public KnjizenjeInterneKalkulacije(Application aApp, int aSklaid, int aPrsid, int aDok, int aDok1, Date aDpo, String aRacun) {
		super(aApp);
		
		setTitle("Upis interne kalkulacije");
		
		godina = Procedure.godina_preduzeca;
		
		pack();
		
		sklaid = aSklaid;
		prsid = aPrsid;
		racun = aRacun;
		dok = aDok;
		dok1 = aDok1;
		dpo = aDpo;
		
		// These fields are used right after super, so this relies on initComponents having already
		// created them.
		txtDok.setText("" + dok);
		
		dodajUslov("ID",sklaid);
		CursorTableModel rs = readTab("skla");
		if (!rs.isEmpty()) {
			txtSifras.setText(rs.getStringAtCol("SIFRA"));
			txtSifrasNatpis.setText(rs.getStringAtCol("NAZIV"));
			txtVrstaS.setText(rs.getStringAtCol("VRSTA_SKLADISTA"));
			vrsta_skladista = rs.getStringAtCol("VRSTA_SKLADISTA");
		}
		
		
		// Parameter order must match the placeholders. The first ? is the price-list warehouse
		// (aSklaid) and the second is the source warehouse (prsid). The year follows only when
		// Opcije.viseGodina adds its placeholder, then the movement type, then dok1.
		ArrayList<Object> params5 = new ArrayList<Object>();
		params5.add(aSklaid);
		params5.add(prsid);
		if (Opcije.viseGodina) {
			params5.add(godina);
		}
		// The source movement type is "IP" when Dodatak.mmdBrcko() is true and "IT" otherwise.
		if (Dodatak.mmdBrcko()) {
			params5.add("IP");
		}else{
			params5.add("IT");
		}
		params5.add(dok1);
		
		// The selling price is the target warehouse's price-list price, falling back to the line's
		// MALCEN. For "P" warehouses, or when Dodatak.pass() is true, it is always MALCEN, and
		// MALCEN also serves as NABCEN.
		final String SQL_LIST = "SELECT PS.RBR,PS.NOMENID,PS.POREZID,N.SIFRA "+ 
				",N.NAZIV,N.JM,POR.PROCENAT PDV "+ 
				",PS.KOL,PS.MALCEN NABCEN," + (!vrsta_skladista.equalsIgnoreCase("P") && !Dodatak.pass() ? "coalesce(C.PRODCENA,PS.MALCEN) AS PRODCENA," : "PS.MALCEN AS PRODCENA,")+ "P.DPO,P.BR_NAL "+ 
				" FROM promet AS P"+ 
				" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+ 
				" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"+ 
				" LEFT OUTER JOIN cenovnik AS C ON ?=C.SKLAID " + ((Opcije.viseGodina) ? " AND P.GODINA=C.GODINA " : "")+ "  AND PS.NOMENID=C.NOMENID"+ 
				" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID" + 
				" WHERE P.SKLAID = ? "+((Opcije.viseGodina) ? " AND P.GODINA=? " : "")+ " and P.VRPROM=? AND P.DOK=? "+ 
				" ORDER BY PS.RBR ";

		
		pom_interna = DataCollector.vratiKursorZa(SQL_LIST,params5,new Integer[] {9});
		
		configureTable();
	
		
	}
	
	@Override
	protected void initComponents() {		
		// Numbers are edited with two decimals, or six when Dodatak.pass() is true.
		tblSpisak = getTable(900, 330, new DoubleEditor("#########0.00" + (Dodatak.pass() ? "####" : "")));
		
		txtSifras = SwingUtil.createReadOnlyTextField(40);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(229);
		txtVrstaS = SwingUtil.createReadOnlyTextField(20);
		
		txtDok = SwingUtil.createReadOnlyTextField(70);
	}

	/** @see ServisFrame#layoutComponentsWest(java.awt.Container) */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}
	
	/** @see ServisFrame#layoutComponentsEast(java.awt.Container) */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}
	
	/** @see ServisFrame#layoutComponentsNorth(java.awt.Container) */
	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content2 = createGridPane(2, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 120));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtVrstaS);
		content2.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 134));
		row.add(txtDok);
		content2.add(row);
		
		aContainer.add(content2);
	}

	/** @see ServisFrame#layoutComponentsSouth(java.awt.Container) */
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content1 = createBorderPane();		
	
		JPanel content = createFlowPane();
		content.add(createButton(new IzvStampaPodatakaAction(this, "UPIS", "")));
		SwingUtil.addEmptyBorder(content);
		content1.add(content, BorderLayout.SOUTH);
		
	
		JPanel lista = createFlowPane();
		lista.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false));
		content1.add(lista, BorderLayout.CENTER);
		
		aContainer.add(content1);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
         // The action was created with the label "UPIS", and that label arrives here as aName,
         // compared without case.
         if (aName.equalsIgnoreCase("Upis")) {
        	
        	dodajUslov("SKLAID",sklaid);
        	if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			// The header is keyed by warehouse, year when enabled, type IK, document number and
			// PRSID 0.
			dodajUslov("VRPROM","IK");
			dodajUslov("DOK",dok);
			dodajUslov("PRSID",0);
			
			dodajUpis("DPO",dpo);
			// The original date and BR_NAL are taken from the first source line; they repeat on
			// every line because they come from the joined promet row.
			dodajUpis("DPOR",pom_interna.getDateAtCol(0,"DPO"));
			dodajUpis("BR_NAL",pom_interna.getIntAtCol(0,"BR_NAL"));
			
			dodajUpis("VALUTA",dpo);
			dodajUpis("KOMTID",0);
			dodajUpis("RACUN",racun);
			dodajUpis("OPIS"," ");
			dodajUpis("ODNOS",0);
			dodajUpis("JCIBROJ"," ");
			dodajUpis("PUTNIK",0);
			
			boolean result = insertTab("promet");  		
	  		if (!result)
	  			return;

			
		    // The same key is added again so findCol reads back the ID of the header just
		    // inserted.
		    dodajUslov("SKLAID",sklaid);
		    if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM","IK");
			dodajUslov("DOK",dok);
			dodajUslov("PRSID",0);
				
			CursorTableModel rs = findCol("promet","ID");
			result = !rs.isEmpty();
		       
			if (!result)
		       return;
		    int prometid = rs.getIntAtCol("ID");
					
		    for (int i=0; i < pom_interna.getRowCount(); i++) {
		    	// Reset for each line. Nonzero VAT is computed only for "M" warehouses, so other
		    	// types post izpdv 0.
		    	double izpdv=0, iznmald=0,iznd=0,iznrazd=0,razcen=0;
		    	
		    	iznmald = NumberUtil.round(pom_interna.getDoubleAtCol(i,"PRODCENA") * pom_interna.getDoubleAtCol(i,"KOL"),2);
				iznd = NumberUtil.round(pom_interna.getDoubleAtCol(i,"NABCEN") * pom_interna.getDoubleAtCol(i,"KOL"),2);
				
				if (txtVrstaS.getText().equalsIgnoreCase("M")) {//U malo iznPDV ide u prometS
					// VAT is taken out of the gross retail amount. Example: PRODCENA 12 and KOL 10
					// give iznmald 120, and NABCEN 8 gives iznd 80. With PDV 20 in an "M"
					// warehouse, izpdv = 120·20/120 = 20, iznrazd = 120 − 20 − 80 = 20, and razcen
					// = 20·100/80 = 25.
					izpdv = NumberUtil.round(iznmald * pom_interna.getDoubleAtCol(i,"PDV")/(100 + pom_interna.getDoubleAtCol(i,"PDV")),2);				
				}
				iznrazd = iznmald - izpdv - iznd;
				// When iznd is 0, razcen stays 0, since the double division would yield Infinity or NaN.
				if (iznd != 0) {
					razcen =  NumberUtil.round(iznrazd * 100 / iznd,2);
				}
								
				dodajUslov("PROMETID",prometid);
				// The line keeps its original RBR, so the posted lines stay in the source order.
				dodajUslov("RBR",pom_interna.getIntAtCol(i,"RBR"));
				dodajUpis("NOMENID",pom_interna.getIntAtCol(i,"NOMENID"));
				dodajUpis("KOL",pom_interna.getDoubleAtCol(i,"KOL"));
				dodajUpis("FAKTCEN" ,pom_interna.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZNFAKT",iznd);
				dodajUpis("RABAT",0);
				dodajUpis("IZNRABAT",0);
				dodajUpis("RAZCEN",razcen);
				dodajUpis("IZNRAZD",iznrazd);
				dodajUpis("MALCEN", pom_interna.getDoubleAtCol(i,"PRODCENA"));
				dodajUpis("IZNMALD", iznmald);
				dodajUpis("NABCEN",pom_interna.getDoubleAtCol(i,"NABCEN"));
				dodajUpis("IZND",iznd);
				dodajUpis("AKCIZA",0);
				dodajUpis("TAKSA",0);
				dodajUpis("TROSMAL",0);
				dodajUpis("IZNRED",0);
				dodajUpis("TROSMAL1",0);
				dodajUpis("IZNRED1",0);
				dodajUpis("POREZID",pom_interna.getIntAtCol(i,"POREZID"));
				dodajUpis("PDV",pom_interna.getDoubleAtCol(i,"PDV"));
				dodajUpis("OZN2"," ");
				dodajUpis("ULPDV",0);
				dodajUpis("ULPDVTROS",0);
				dodajUpis("IZPDV",izpdv);
				dodajUpis("SIFKOR",Procedure.sifra_korisnika);
				dodajUpis("DATUM_U",new java.util.Date());
			
			    insertTab("promets");
			    
			    // The line's selling and cost prices are recorded for the target warehouse and
			    // year, with type "V".
			    Procedure.upisCena(pom_interna.getIntAtCol(i,"NOMENID"),sklaid,godina,"V",0,pom_interna.getDoubleAtCol(i,"PRODCENA"),pom_interna.getDoubleAtCol(i,"NABCEN"));			
			
			}
			
			// The window is closed once every line is posted. With Dodatak.pass() true, the IK
			// entry form then opens for the same warehouse code and year.
			dispose();
			
			if (Dodatak.pass()) {
				PrometUlaz form = new PrometUlaz(this.application, NumberUtil.strToIntDef(txtSifras.getText().trim(), 0), godina, "IK", 0, 0);
				this.application.showFrame(form);
			}
			
			return;
		}
	}

	@Override
	public void saEkrana() {
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation always passes, because every field here is read-only.
		return true; 
	}

	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onItemSelect(int aRow, int column, boolean aEditMode) {
		// not used
	}
	
	/** @see ServisFrame#posleUspeleAkcije() */
	@Override
	public void posleUspeleAkcije() {
		super.posleUspeleAkcije();
		
	}
	
	@Override
	public boolean citanje() {
		return true;
	}
	
	@Override
	public boolean brisanje() {
		
		// Deleting is not supported here; it always reports failure.
		return false;
	}
	
	@Override
	public void naEkran() {
		// not used
		
	}
	
	@Override
	public boolean upis() {
		saEkrana();
		
		for (int i=0; i< pom_interna.getRowCount(); i++) {
			
		}
		
		configureTable();
		return true; 
	}
	
	@Override
	protected void configureTable() {		
		// Column setup is skipped when no query was run, as with the short constructor, since the
		// named columns would not exist.
		if (pom_interna.getColumnCount() != 0) {
			tblSpisak.setModel(pom_interna);
			TableColumn col = tblSpisak.getColumn("SIFRA");
			col.setMinWidth(10);
			col.setPreferredWidth(40);
			col.setMaxWidth(85);
			col.setWidth(40);
			
			col = tblSpisak.getColumn("RBR");
			col.setMinWidth(20);
			col.setPreferredWidth(40);
			col.setMaxWidth(50);
			col.setWidth(30);
			
			// Zero widths hide the ID, tax, date and BR_NAL columns. They stay in the model for
			// the posting loop.
			col = tblSpisak.getColumn("NOMENID");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
			
			col = tblSpisak.getColumn("POREZID");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
			
			col = tblSpisak.getColumn("DPO");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);
			
			col = tblSpisak.getColumn("BR_NAL");
			col.setMinWidth(0);
			col.setPreferredWidth(0);
			col.setMaxWidth(0);
			col.setWidth(0);

			col = tblSpisak.getColumn("NAZIV");
			col.setMinWidth(50);
			col.setPreferredWidth(200);
			col.setMaxWidth(450);
			col.setWidth(200);
			
			col = tblSpisak.getColumn("JM");
			col.setMinWidth(30);
			col.setPreferredWidth(30);
			col.setMaxWidth(90);
			col.setWidth(30);
			
		}

		// The superclass setup runs afterwards, whether or not columns were configured.
		super.configureTable();
	}
	
}
