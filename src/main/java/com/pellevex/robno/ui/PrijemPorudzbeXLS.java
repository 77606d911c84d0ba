/*
 * Imports order lines from an XLS file into a staging table and posts them as a goods-receipt
 * document. The user enters a warehouse, an optional transfer warehouse, a partner, a date and a
 * file path. unosIspravanDo checks these in screen order, and saEkrana copies them into fields.
 * The show action reads the sheet into pom_kartica, refills a_prelaz from it and reloads the grid
 * from that table. The posting action needs that loaded grid, checks a_prelaz against the article
 * register, then writes a promet header with promets lines and cenovnik prices. For a transfer it
 * also writes the matching PI document into the transfer warehouse.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Grid frame whose buttons, built in the layout methods, are answered in printPressed and whose
 * table is set up in configureTable.
 */
public class PrijemPorudzbeXLS extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;

	/**
	 * skla, prs and sifraK hold the codes typed on screen, 0 when empty or not numeric; sklaID,
	 * prsID and komtID are the table IDs looked up from those codes.
	 */
	private int skla;
	private int sklaID;
	private int prs;
	private int prsID;
	/**
	 * Company year from Procedure, used for document numbering and, when Opcije.viseGodina is set,
	 * as a GODINA key condition.
	 */
	private int godina;
        private int sifraK;
        /**
         * Number of the posted document; the UL/PU document and its PI counterpart share it.
         */
        private int dok;
        private int komtID;	
        /**
         * PDV flag of the partner; when set and there is no transfer warehouse, each receipt line
         * gets input VAT in ULPDV.
         */
        private boolean komt_pdv = false;
	private Date datumK;
	/**
	 * Starts as C:/ for the file dialog; saEkrana replaces it with the trimmed path text, or null
	 * when that text is empty.
	 */
	private String lokacija = "C:/";
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
	private JTextField txtSifraPrs;
	private JTextField txtSifraPrsNatpis;
    private JTextField txtSifraPrsVrsta;
        private JTextField txtSifrak;
        private JTextField txtSifrakNatpis;
        private JTextField txtDatum;
        private JTextField txtLokacija;
        /**
         * Not added to any layout here; it only receives focus after a duplicate document number
         * is found.
         */
        private JTextField txtDok;
        /**
         * Empty until the show action loads a file, then the contents of a_prelaz; posting refuses
         * to run while it is empty.
         */
        private CursorTableModel pom_kartica;

    public PrijemPorudzbeXLS(Application aApp) {
        super(aApp);
        setTitle("Prijem podataka iz XLS - a");
        godina=Procedure.godina_preduzeca;
        pom_kartica = new CursorTableModel();
        // txtDatum is assigned only in initComponents, so that method must already have run by
        // this point; the date defaults to today.
        txtDatum.setText(Util.formatDate(new Date()));
        pack();
    }

	protected void initComponents() {
        // Each code field accepts up to six digits and is paired with read-only fields that
        // NazivPoKljucuListener fills from the named table on focus loss, so an empty name field
        // later signals a code with no match.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        // The transfer warehouse field is wired like the warehouse field, against the same SKLA
        // table.
        txtSifraPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifraPrs.setDocument(new NumberDocument(6));
        txtSifraPrs.addFocusListener(new ProveraUnosaListener(this));
        txtSifraPrsNatpis = SwingUtil.createReadOnlyTextField(210);
        txtSifraPrs.addFocusListener(new NazivPoKljucuListener(txtSifraPrs, txtSifraPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifraPrs.addKeyListener(KeyListeners.browseSkla(txtSifraPrs, application));
        txtSifraPrsVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifraPrs.addFocusListener(new NazivPoKljucuListener(txtSifraPrs, txtSifraPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
                        
        // The partner name comes from KOMT; partners have no type field.
        txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));   
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(235);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        
        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(200));
        txtLokacija.addFocusListener(new ProveraUnosaListener(this));
        
        // Plain text field with no document limit.
        txtDok = SwingUtil.createSelectAllTextField(35, true);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// Prikaži loads the file and Knjiženje posts it; printPressed tells them apart by name.
		JPanel content = createGridPane(2, 1);

		content.add(createButton(new com.pellevex.basetools.actions.DoActionMreza(
				this, "Prikaži", "prikazi")));
                content.add(createButton(new com.pellevex.basetools.actions.DoActionMreza(
				this, "Knjiženje", "knjizenje")));
		aContainer.add(content);
	}

    protected void layoutComponentsSaldo(Container aContainer) {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }


    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 120));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
		content.add(row);
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prs.skladište:", 120));
		row.add(txtSifraPrs);
		row.add(txtSifraPrsNatpis);
        row.add(txtSifraPrsVrsta);
		content.add(row);
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",120));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:",120));
		row.add(txtDatum);
		content.add(row);
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:",120));
		row.add(txtLokacija);
        // The path is prefilled from Opcije.lprijem whenever the centre panel is laid out.
        txtLokacija.setText(com.pellevex.basetools.db.Opcije.lprijem);
        // This button sends aReport izbor, which printPressed answers with the file dialog.
        row.add(createButton(new com.pellevex.basetools.actions.IconDoAction(this, "", "izbor","osnova/open16.png")));
		content.add(row);
        aContainer.add(content);
	}

    @Override
    public boolean unosIspravanDo(java.awt.Component aControl) {
        // Re-reads the screen first so the checks see the current text.
        saEkrana();
		if (aControl == txtSifras)
			return true;
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
        } else if (skla != 0
                && txtSifrasNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// On leaving the transfer warehouse field, the warehouse ID is read for the company and
		// the code just validated.
		if (aControl == txtSifraPrs) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        	dodajUslov("SIFRA",skla);
    	CursorTableModel rs=findCol("skla", "ID");
        sklaID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                return true;
		} else if (prs != 0 && txtSifraPrsNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifraPrs, true);
			return false;
		} else if (aControl == txtSifrak){
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",prs);
                CursorTableModel rs=findCol("skla", "ID");
                prsID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
                    return true;		
        } else if (prsID == 0 && sifraK == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas unesite šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		} else if (sifraK != 0
                && txtSifrakNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas unesite ispravnu šifru komtienta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
        } else if (aControl == txtDatum){
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifraK);
        	CursorTableModel rs=readTab("komt");
            komtID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            komt_pdv=!rs.isEmpty()?rs.getBoolEunAtCol("PDV"):false;
            return true;
        } else if (datumK==null){
            SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas unesite datum!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
        } else if(aControl == txtLokacija ){
            return true;
        } else {
			return true;
		}
	}

    @Override
    public void saEkrana() {
		skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
        prs = NumberUtil.strToIntDef(txtSifraPrs.getText(), 0);
        sifraK = NumberUtil.strToIntDef(txtSifrak.getText(), 0);
        datumK=Util.strToDate(txtDatum.getText());
        lokacija=TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	public void naEkran() {
		
	}

    @Override
    public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

    public boolean brisanje() {
		return false;
	}

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if(aReport.equalsIgnoreCase("izbor")){
            IzborFajlaDialog ifd=new IzborFajlaDialog(application.getMainFrame(),lokacija, "xls");
			if(ifd.execute()){
                // Backslashes become slashes so the stored path uses one separator.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
            }            
        } else {
        if(!aName.equalsIgnoreCase("Prikaži")){
        if(pom_kartica.isEmpty()){
            SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, prvo importujte .XLS file!");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }if(!unosIspravanDo(aControl)){
            return;
        }else{
            int prometidGR=0;
            int prometidPI=0;
            // The IDs and warehouse types are therefore read again here, so posting does not
            // depend on which field was left last; a missing warehouse gives an empty type.
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",prs);
            CursorTableModel rs=readTab("skla");
            prsID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            String prs_oznaka=!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"";
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",skla);
            rs=readTab("skla");
            sklaID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            String skla_oznaka=!rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"";
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifraK);
            rs=readTab("komt");
            komtID=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
            komt_pdv=!rs.isEmpty()?rs.getBoolEunAtCol("PDV"):false;

        ArrayList<Object> paramsDok=new ArrayList<Object>();
        paramsDok.add(sklaID);
        if(Opcije.viseGodina){
        paramsDok.add(godina);}
        paramsDok.add(prsID!=0?"PU":"UL");

        if (prsID!=0)
           {paramsDok.add(prsID);}

        // The document type is PU when a transfer warehouse is given and UL otherwise;
        // prviSlobodanBroj supplies the number for that warehouse, year and type.
        dok=Procedure.prviSlobodanBroj(godina,sklaID,prsID!=0?"PU":"UL",prsID);

        // If promet already holds this key, posting stops before anything is written.
        dodajUslov("SKLAID",sklaID);
        if(Opcije.viseGodina){
        dodajUslov("GODINA",godina);}
        dodajUslov("VRPROM",prsID!=0?"PU":"UL");
        dodajUslov("PRSID",prsID!=0?prsID:0);
        dodajUslov("DOK",dok);
        rs=readTab("promet");
        
        if(!rs.isEmpty()){
            SwingUtil.prikaziNeispravanUnos(this,"Vec postoji dokument sa istim brojem!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }    
        
        String sql_provera;
        CursorTableModel rs_provera;
        ArrayList<Object> paramsProvera=new ArrayList<Object>();
        paramsProvera.add(Procedure.sifra_preduzeca);        
        // Every staged code must exist in nomen for the current company; otherwise the offending
        // rows are shown in a report and nothing is posted.
        sql_provera="SELECT * FROM a_prelaz WHERE SIFRA NOT IN (SELECT SIFRA FROM nomen WHERE SIFRAP = ?)";
        rs_provera=DataCollector.vratiKursorZa(sql_provera,paramsProvera);
        if(!rs_provera.isEmpty()){
            SwingUtil.prikaziNeispravanUnos(
					this,
					"Postoje artikli u XLS - u koje nisu u registru artikala!");
            SwingUtil.setFocusTo(txtLokacija, true);
            new PokreniReport("ImportXLSNeispravni",rs_provera,null,application, false, false);
            return;
        }
        
        // Rows with code 0 are rejected the same way.
        sql_provera="SELECT * FROM a_prelaz WHERE SIFRA = 0";
        rs_provera=DataCollector.vratiKursorZa(sql_provera,null);
        if(!rs_provera.isEmpty()){
            SwingUtil.prikaziNeispravanUnos(
					this,
					"Postoje artikli u XLS - u sa šifrom 0! Molimo vas, da ispravite grešku!");
            SwingUtil.setFocusTo(txtLokacija, true);
            new PokreniReport("ImportXLSNeispravni",rs_provera,null,application, false, false);
            return;
        }
        
        // Grid rows are handled in order, so row i becomes line number i+1.
        for(int i=0; i<pom_kartica.getRowCount(); i++){
            int porezid;
            int nomenid=0;
            double pdv;
    		
            // Looks up the article by the row code, then its tax rate through POREZID; a missing
            // article or rate gives ID 0 and rate 0.
            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",(int)pom_kartica.getDoubleAtCol(i,"SIFRA"));
        	rs=readTab("nomen");
        	boolean spoljnaPronadjena=!rs.isEmpty();
            porezid=spoljnaPronadjena?rs.getIntAtCol("POREZID"):0;
            nomenid=spoljnaPronadjena?rs.getIntAtCol("ID"):0;
            dodajUslov("ID",porezid);
            rs=readTab("porez");
            spoljnaPronadjena=!rs.isEmpty();
            pdv=spoljnaPronadjena?rs.getDoubleAtCol("PROCENAT"):0;

			double kol = pom_kartica.getDoubleAtCol(i,"KOL");
        
            // cenaNomen leaves its result in Procedure.pom_prodajna_cena, which becomes the retail
            // price; the XLS CENA is the purchase price.
            Procedure.cenaNomen(nomenid,sklaID,godina,skla_oznaka);
            double malcen=NumberUtil.round(Procedure.pom_prodajna_cena, 2);
            double nabcen=pom_kartica.getDoubleAtCol(i,"CENA");
            

			double nabiznos = NumberUtil.round(nabcen * kol, 2);
			double iznmald = NumberUtil.round(malcen * kol, 2);

			// Output VAT is the VAT contained in the retail amount, only for warehouse type M, and
			// outside Dodatak.store() only for transfers. Example: malcen 120, kol 2, pdv 20 gives
			// 240*20/120 = 40.
			double izpdv = 0;
			if (Dodatak.store()) {
				if (skla_oznaka.equalsIgnoreCase("M")) {
					izpdv = NumberUtil.round(malcen * kol * pdv / (pdv + 100),
							2);
				} else {
					izpdv = 0;
				}
			} else {
				if (prs != 0) {
					if (skla_oznaka.equalsIgnoreCase("M")) {
						izpdv = NumberUtil.round(malcen * kol
								* pdv / (pdv + 100), 2);
					} else {
						izpdv = 0;
					}
				} else {
					izpdv = 0;
				}
			}
			

			// Example: nabcen 80, kol 2 gives nabiznos 160 and iznmald 240. With izpdv 40, iznrazd
			// is 40 and razcen is 40*100/160 = 25.000. When nabiznos is 0, razcen
			// is set to 0.
			double iznrazd = NumberUtil.round(iznmald - nabiznos - izpdv, 2);
			double razcen = nabiznos != 0 ? NumberUtil.round((iznrazd * 100 / nabiznos), 3) : 0;
            
            // Header key of the document, with the year included under Opcije.viseGodina; the
            // header insert runs for every row, and a false result ends the posting.
            dodajUslov("SKLAID",sklaID);
            if(Opcije.viseGodina){
            dodajUslov("GODINA",godina);
            }
            dodajUslov("VRPROM",prsID!=0?"PU":"UL");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsID!=0?prsID:0);
            dodajUpis("DPO",datumK);
            dodajUpis("DPOR",datumK);
            dodajUpis("VALUTA",datumK);
            dodajUpis("KOMTID",komtID);
            dodajUpis("RACUN","");
            dodajUpis("OPIS","");
            dodajUpis("ODNOS",0.0);
            dodajUpis("JCIBROJ","");
            boolean result=insertTab("promet");
			

			if (!result) {
				return;
			}
			// The header ID is looked up once, after the first insert, and reused as PROMETID for
			// every line.
			if(prometidGR==0){
            dodajUslov("SKLAID",sklaID);
            if(Opcije.viseGodina){
            dodajUslov("GODINA",godina);
            }
            dodajUslov("VRPROM",prsID!=0?"PU":"UL");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsID!=0?prsID:0);
            rs=findCol("promet","ID");            
            boolean result1 = !rs.isEmpty();
            if (!result1) {
					return;
				}
			prometidGR=result1?rs.getIntAtCol("ID"):0;
				}
            dodajUslov("PROMETID",prometidGR);
            dodajUslov("RBR",i+1);
            // With batch tracking on, each line gets an empty batch and a fixed 01.01.0001 expiry
            // date.
            if(Opcije.serija){
            dodajUpis("ROK_TRAJANJA",Util.strToDate("01.01.0001"));
            dodajUpis("SERIJA","");
            }
            // iznfakt is CENA*KOL, the same amount as nabiznos; input VAT applies only for a PDV
            // partner on a plain receipt. Example: iznfakt 160 with pdv 20 gives ulpdv 32.
            double iznfakt=NumberUtil.round(pom_kartica.getDoubleAtCol(i,"CENA")*pom_kartica.getDoubleAtCol(i,"KOL"),2);
            double ulpdv=komt_pdv&&prs==0?NumberUtil.round(pdv*iznfakt/100,2):0;
            dodajUpis("NOMENID",nomenid);
            dodajUpis("KOL",kol);
            dodajUpis("FAKTCEN",pom_kartica.getDoubleAtCol(i,"CENA"));
            dodajUpis("IZNFAKT",iznfakt);
            // Discount, excise, fee and cost columns are written as 0.
            dodajUpis("RABAT",0);
            dodajUpis("IZNRABAT",0);
            dodajUpis("RAZCEN",razcen);
            dodajUpis("IZNRAZD",iznrazd);
            dodajUpis("MALCEN",malcen);
            dodajUpis("IZNMALD",iznmald);
            dodajUpis("NABCEN",nabcen);
            dodajUpis("IZND",iznfakt);
            dodajUpis("AKCIZA",0);
            dodajUpis("TAKSA",0);
            dodajUpis("TROSMAL",0);
            dodajUpis("IZNRED",0);
            dodajUpis("TROSMAL1",0);
            dodajUpis("IZNRED1",0);
            dodajUpis("POREZID",porezid);
            dodajUpis("PDV",pdv);
            dodajUpis("OZN2","");
            dodajUpis("ULPDV",ulpdv);
            dodajUpis("ULPDVTROS",0);
            dodajUpis("IZPDV",izpdv);
            dodajUpis("SIFKOR",Procedure.sifra_korisnika);
            result=insertTab("promets");
            
            // The purchase price is also written to cenovnik for this warehouse and article.
            dodajUslov("SKLAID",sklaID);
            dodajUslov("NOMENID",nomenid);
            dodajUpis("NABCENA",nabcen);
            dodajUpis("SIFKOR",Procedure.sifra_korisnika);
            insertTab("cenovnik");
            }
            // For a transfer, a second pass writes the PI document into the transfer warehouse,
            // with the same number and the original warehouse as PRSID.
            if(prsID!=0){
                for(int i=0; i<pom_kartica.getRowCount(); i++){
                    int porezid;
                    int nomenid=0;
                    double pdv;
                    
                    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",(int)pom_kartica.getDoubleAtCol(i,"SIFRA"));
                    rs=readTab("nomen");
                    boolean spoljnaPronadjena=!rs.isEmpty();
                    porezid=spoljnaPronadjena?rs.getIntAtCol("POREZID"):0;
                    nomenid=spoljnaPronadjena?rs.getIntAtCol("ID"):0;
                    dodajUslov("ID",porezid);
                    rs=readTab("porez");
                    spoljnaPronadjena=!rs.isEmpty();
                    pdv=spoljnaPronadjena?rs.getDoubleAtCol("PROCENAT"):0;

                    double kol = pom_kartica.getDoubleAtCol(i,"KOL");
                    
                    // The retail price comes from the transfer warehouse; the purchase price is
                    // the XLS CENA when Opcije.pu_nabcen is set, otherwise the value cenaNomen
                    // left in pom_nabavna_cena.
                    Procedure.cenaNomen(nomenid,prsID,godina,prs_oznaka);
                    double malcen=NumberUtil.round(Procedure.pom_prodajna_cena, 2);

					double nabcen = Opcije.pu_nabcen ? pom_kartica
							.getDoubleAtCol(i, "CENA") : NumberUtil.round(
							Procedure.pom_nabavna_cena, 2);
                    

					double nabiznos = NumberUtil.round(nabcen * kol, 2);
					double iznmald = NumberUtil.round(malcen * kol, 2);

					// No VAT is separated on this side, so the margin is retail minus purchase.
					// Example: malcen 120, nabcen 100, kol 2 gives iznrazd 40 and razcen 20.000.
					double izpdv = 0;
					double iznrazd = NumberUtil.round(iznmald - nabiznos - izpdv, 2);
					double razcen = nabiznos != 0 ? NumberUtil.round((iznrazd * 100 / nabiznos), 3) : 0;
					
					dodajUslov("SKLAID",prsID);
                    if(Opcije.viseGodina){
                    dodajUslov("GODINA",godina);
                    }
                    dodajUslov("VRPROM","PI");
                    dodajUslov("DOK",dok);
                    dodajUslov("PRSID",sklaID);
                    dodajUpis("DPO",datumK);
                    dodajUpis("DPOR",datumK);
                    dodajUpis("VALUTA",datumK);
                    dodajUpis("KOMTID",komtID);
                    dodajUpis("RACUN","");
                    dodajUpis("OPIS","");
                    dodajUpis("ODNOS",0.0);
                    dodajUpis("JCIBROJ","");
                    boolean result=insertTab("promet");
					
					if (!result) {
						return;
					}
                    // As in the first pass, the PI header ID is read once and shared by all lines.
                    if(prometidPI==0){
                    dodajUslov("SKLAID",prsID);
                    if(Opcije.viseGodina){
                    dodajUslov("GODINA",godina);
                    }
                    dodajUslov("VRPROM","PI");
                    dodajUslov("DOK",dok);
                    dodajUslov("PRSID",sklaID);
                    rs=findCol("promet","ID");
                    boolean result1 = !rs.isEmpty();
                    if (!result1) {
						return;
					}
                    prometidPI=result1?rs.getIntAtCol("ID"):0;
                    }
                    dodajUslov("PROMETID",prometidPI);
                    dodajUslov("RBR",i+1);
                    if(Opcije.serija){
                    dodajUpis("ROK_TRAJANJA",Util.strToDate("01.01.0001"));
                    dodajUpis("SERIJA","");
                    }
                    double iznfakt=NumberUtil.round(nabcen*pom_kartica.getDoubleAtCol(i,"KOL"),2);
                    // The transfer side carries no input VAT.
                    double ulpdv=0;
                    dodajUpis("NOMENID",nomenid);
                    dodajUpis("KOL",kol);
                    dodajUpis("FAKTCEN",nabcen);
                    dodajUpis("IZNFAKT",iznfakt);
                    dodajUpis("RABAT",0);
                    dodajUpis("IZNRABAT",0);
                    dodajUpis("RAZCEN",razcen);
                    dodajUpis("IZNRAZD",iznrazd);
                    dodajUpis("MALCEN",malcen);
                    dodajUpis("IZNMALD",iznmald);
                    dodajUpis("NABCEN",nabcen);
                    dodajUpis("IZND",iznfakt);
                    dodajUpis("AKCIZA",0);
                    dodajUpis("TAKSA",0);
                    dodajUpis("TROSMAL",0);
                    dodajUpis("IZNRED",0);
                    dodajUpis("TROSMAL1",0);
                    dodajUpis("IZNRED1",0);
                    dodajUpis("POREZID",porezid);
                    dodajUpis("PDV",pdv);
                    dodajUpis("OZN2","");
                    dodajUpis("ULPDV",ulpdv);
                    dodajUpis("ULPDVTROS",0);
                    dodajUpis("IZPDV",izpdv);
                    dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                    result=insertTab("promets");
                    
                    dodajUslov("SKLAID",prsID);
                    dodajUslov("NOMENID",nomenid);
                    dodajUpis("NABCENA",nabcen);
                    dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                    insertTab("cenovnik");
                    }
            }
            SwingUtil.prikaziObavjestenje(this,
                    "Prijem je uspješno završen!");
            // After posting, the receipt opens in PrometUlaz on the event thread, keyed by
            // warehouse, year, type, transfer code and number.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					PrometUlaz form = new PrometUlaz(application, skla,
							godina,prsID!=0?"PU":"UL",prs,dok);
					application.showFrame(form);
				}
			}); 
            }
        }else{
            // Loading also validates first, then re-reads the screen for the path.
            if(!unosIspravanDo(aControl)){
            return;
        }else{
            saEkrana();
            // A null path becomes an empty path, which does not exist, so nothing loads; an empty
            // file is skipped too.
            File fileIzvod = new File(lokacija != null ? lokacija : "");
        		if (fileIzvod.exists()) {
                            if (fileIzvod.length() > 0) {
                                // The model gets seven named columns in sheet order, and XlsRead
                                // fills it from the file.
                                Vector<String> kolone=new Vector<String>();
                                kolone.add("SIFRA");
                                kolone.add("BARKOD");
                                kolone.add("NAZIV");
                                kolone.add("KOL");
                                kolone.add("JM");
                                kolone.add("FAB_BROJ");
                                kolone.add("CENA");
                                pom_kartica = new CursorTableModel(kolone);

                                new XlsRead(lokacija, pom_kartica, 0, -1, 0, 7);
                                // a_prelaz is emptied and refilled with one row per sheet row,
                                // numbered from ID 1, so it holds only this file's rows.
                                DataDoCode.izvrsiKod("TRUNCATE TABLE a_prelaz");
                                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                                    dodajUslov("ID",i+1);
                                    dodajUpis("SIFRA",(int)pom_kartica.getDoubleAtCol(i, 0));
                                    // Text cells that read back as the string null are stored as
                                    // empty.
                                    dodajUpis("BARKOD",pom_kartica.getStringAtCol(i, 1).equalsIgnoreCase("null")?"":pom_kartica.getStringAtCol(i, 1));
                                    dodajUpis("NAZIV",pom_kartica.getStringAtCol(i, 2));
                                    dodajUpis("KOL",pom_kartica.getDoubleAtCol(i, 3));
                                    dodajUpis("JM",pom_kartica.getStringAtCol(i, 4).equalsIgnoreCase("null")?"":pom_kartica.getStringAtCol(i, 4));
                                    dodajUpis("FAB_BROJ",pom_kartica.getStringAtCol(i, 5).equalsIgnoreCase("null")?"":pom_kartica.getStringAtCol(i, 5));
                                    dodajUpis("CENA",pom_kartica.getDoubleAtCol(i, 6));
                                    insertTab("a_prelaz");
                                }
			// The grid is reloaded from a_prelaz with the ID column added, so posting works from
			// what was stored.
			pom_kartica=DataCollector.vratiKursorZa("SELECT SIFRA, BARKOD, NAZIV, KOL, JM, FAB_BROJ, CENA, ID FROM a_prelaz",null);
                        configureTable();
                            }
                        }
        }
        }
        }
    }
    
    @Override
    protected void configureTable() {
		if (pom_kartica.getColumnCount()!=0){
        getTable().setModel(pom_kartica);
         
			SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 45, 75);
			SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 75, 450, 800);
            SwingUtil.setColumn(tblSpisak, "KOL", 25, 45, 75);
			SwingUtil.setColumn(tblSpisak, "JM", 25, 45, 75);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CENA", 25, 55, 75);		}

		// The base setup runs whether or not a model was attached.
		super.configureTable();
    }

}
