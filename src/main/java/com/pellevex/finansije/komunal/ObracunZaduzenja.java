/*
 * Generates dated utility charges for one category, and optionally one customer, and can add
 * interest rows for them. The user enters the fields, and saEkrana copies them into fields.
 * unosIspravanDo checks them and turns the customer code into komtid, which onShow, upis, brisanje
 * and printing all use to filter, so validation must run first. upis clears earlier rows of kind
 * 99 and 88 for the same key and writes one kind 99 row per priced customer; obracunKamata may add
 * a kind 88 interest row for each. onShow and podesiSaldo then list and total the result.
 * Conditions and values collected with dodajUslov and dodajUpis are held until the next table call
 * uses them.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Frame for automatic charging, built on the generic entry, list and totals layout of PrometFrame.
 */
public class ObracunZaduzenja extends PrometFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Query text of the last onShow call, kept so the group report in printPressed runs the same
     * list with rebuilt parameters.
     */
    public static String SQL_LIST="";
    private int kategorija=0;
    private int komt=0;
    /**
     * Database ID of the customer, set from the entered code during validation; 0 makes every
     * query cover the whole category.
     */
    private int komtid=0;
    private Date datzaduzenja=null;
    /**
     * Percent markup on the price, applied only to customers whose OP value is above zero.
     */
    private double procPepeo=0;
    /**
     * First invoice number of the current run; customer i gets racun+i.
     */
    private int racun=0;
    private JTextField txtDatumZaduzenja;
    private JTextField txtKategorija;
    private JTextField txtKategorijaNatpis;
    private JTextField txtKomt;
    private JTextField txtProcPepeo;
    private JTextField txtKomtNatpis;
    private JTextField txtKamataDN;
    /**
     * Shows generation progress as a percentage.
     */
    private JTextField txtObracunato;
    private DBTableModel mdlSpisak;
    private JTextField txtSaldoKol;
    private JTextField txtSaldoIznos;
    private JTextField txtSaldoPDV;
    private JTextField txtSaldoUkupno;
    /**
     * Zero-width field at the end of the date row; reaching it runs the full validation, reloads
     * the list and moves focus to the buttons.
     */
    private JTextField txtRadiFokusa;

    /**
     * Customer or charge cursor that upis or upisSamoKamata fills and walks row by row.
     */
    CursorTableModel c_korstanj = new CursorTableModel();
    /**
     * Scratch cursor shared by the customer lookup in validation and the totals query.
     */
    CursorTableModel rs;
    
    public ObracunZaduzenja(Application app) { 
        super(app);
        setTitle("Automatsko zaduženje");
        if (Opcije.izgled==1f){
            // Inserts the charge print action at position 1 so that removing position 0 next drops
            // the former first button and leaves this action first.
            super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,"","Zaduženje",ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik.png"),"Zaduženje"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_specifik_over.png")),1);
        }else {
            super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,"Zaduženje","Zaduženje")),1); 
        }
        super.pnlButtons.remove(0);
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    @Override
    protected void initComponents() {
        // Creates the list table and every entry field with its document limits and listeners; a
        // read-only label is paired with each code field.
        tblSpisak=getTable(850,300);
        txtDatumZaduzenja=SwingUtil.createSelectAllTextField(75, true);
        txtDatumZaduzenja.setDocument(new DateDocument());
        txtDatumZaduzenja.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa=SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtKategorija=SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
        txtKategorija.setDocument(new NumberDocument(6));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(336);
        // Fills the category name next to the code; validation treats an empty name as an unknown
        // code, so this listener must run before the check.
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis,
                "KATEGORIJA", "SIFRA", "NAZIV"));
        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
        
        txtKomt=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
        txtKomt.setDocument(new NumberDocument(6));
        txtKomtNatpis = SwingUtil.createReadOnlyTextField(326);
        txtKomt.addFocusListener(new ProveraUnosaListener(this));
        // The customer name label plays the same role for the customer code as the category label
        // does for categories.
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis,
                "KOMT", "SIFRA", "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application,potvrda));
        txtProcPepeo=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
        txtProcPepeo.setDocument(new NumberDocument(6,2));
        txtProcPepeo.addFocusListener(new ProveraUnosaListener(this));
        txtObracunato = SwingUtil.createReadOnlyTextField(100);
        txtSaldoKol = SwingUtil.createReadOnlyTextField(90,SwingConstants.RIGHT);
        txtSaldoIznos = SwingUtil.createReadOnlyTextField(90,SwingConstants.RIGHT);
        txtSaldoPDV = SwingUtil.createReadOnlyTextField(90,SwingConstants.RIGHT);
        txtSaldoUkupno = SwingUtil.createReadOnlyTextField(90,SwingConstants.RIGHT);
        // A one-character field; only "D", in either case, turns interest on in upis and
        // upisSamoKamata.
        txtKamataDN=SwingUtil.createSelectAllTextField(20, true);
        txtKamataDN.setDocument(new StringDocument(1));
        txtKamataDN.addFocusListener(new ProveraUnosaListener(this));
        
    }
    
    @Override
    protected void layoutComponentsSaldo(Container container) {
        // Lays out one row of read-only totals that podesiSaldo fills.
        JPanel pane = createGridPane(1,1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("SALDO POV:", 330));
        row.add(txtSaldoKol);
        row.add(SwingUtil.createJLabel("IZN:", 10));
        row.add(txtSaldoIznos);
        row.add(SwingUtil.createJLabel("PDV:", 10));
        row.add(txtSaldoPDV);
        row.add(SwingUtil.createJLabel("UK:", 10));
        row.add(txtSaldoUkupno);

        pane.add(row);
        container.add(pane);
    }
    @Override
    protected void layoutComponentsUnos(Container container) {
        // Lays out the entry rows in the order validation checks them: category, customer, date,
        // then the progress field.
        JPanel content = createGridPane(0,1);
        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kategorija: ", 60));
        row.add(txtKategorija);
        row.add(txtKategorijaNatpis);
        content.add(row);        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Korisnik: ", 60));
        row.add(txtKomt);
        row.add(txtKomtNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum: ", 60));
        row.add(txtDatumZaduzenja);
        row.add(SwingUtil.createJLabel("Pepeo %: ", 100));
        row.add(txtProcPepeo);
        row.add(SwingUtil.createJLabel("Kamata (D,N): ", 100));
        row.add(txtKamataDN);
        // Placed after the interest flag so tabbing past the last real input reaches the reload
        // trigger.
        row.add(txtRadiFokusa);
        content.add(row); 
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Zaduženo: ", 60));
        row.add(txtObracunato);
        content.add(row);
        container.add(content);
    }

    /**
     * Rebuilds and runs the list query for kind 99 rows on the entered date and category, then
     * refreshes totals and columns.
     */
    public void onShow() {
       ArrayList<Object> params = new ArrayList<Object>();
       // Parameters follow the placeholder order, and the customer ID is added only when the
       // matching clause is added, so the counts always match.
       params.add(Util.dateToSQLDate(datzaduzenja));
       params.add(kategorija);
       if (komtid!=0) {
           params.add(komtid);
       }
       // Sorting by 0+RACUN orders invoice numbers as numbers, so "10" follows "9" instead of "1".
       SQL_LIST = "select K.KATEGORIJA as 'KAT',K.MESTO AS 'MJESTO',U.SIFRA AS 'ULICA', N.RACUN,K.SIFRA AS 'KOR',K.NAZIV AS 'KOR_NAZIV' " +
               ",K.KUCNIBR BROJ,N.SALDO AS 'POVRSINA',N.IZNVODA 'IZNOS',N.IZPDV AS 'PDV',N.DUGUJE AS 'UKUPNO' " +
                  "from nal as N " +
                       "LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID " +
                       "LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID " +
               "where N.VRSTA=99 AND N.DATD=? AND K.KATEGORIJA=? "+(komtid!=0?" AND N.KOMTID=? ":"")+" order by (0+N.RACUN)";
	       mdlSpisak.setQuery(SQL_LIST, params);
	       podesiSaldo();
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // Only sizes columns once a query has given the model columns; the names match the aliases
        // in SQL_LIST.
        if (mdlSpisak.getColumnCount() != 0) {
            tblSpisak.setModel(mdlSpisak);


            SwingUtil.setColumn(tblSpisak, "KAT", 30, 45, 50);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 30, 45, 50);
            SwingUtil.setColumn(tblSpisak, "ULICA", 30, 45, 50);
            SwingUtil.setColumn(tblSpisak, "RACUN", 50, 60, 70);
            SwingUtil.setColumn(tblSpisak, "KOR", 60, 65, 70);
            SwingUtil.setColumn(tblSpisak, "KOR_NAZIV", 250, 350, 400);
            SwingUtil.setColumn(tblSpisak, "BROJ", 35, 50, 70);
            SwingUtil.setColumn(tblSpisak, "POVRSINA", 60, 75, 140);
            SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 85, 100);
            SwingUtil.setColumn(tblSpisak, "PDV", 80, 85, 100);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 85, 100);

            super.configureTable();
        }
    }

    @Override
    public void saEkrana() {
        // Numbers that are empty or don't parse become 0, which later checks read as "not
        // entered"; a null date is rejected by validation.
        datzaduzenja=Util.strToDate(txtDatumZaduzenja.getText().trim());
        kategorija=NumberUtil.strToIntDef(txtKategorija.getText().trim(),0);
        komt=NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        procPepeo=NumberUtil.strToDoubleDef(txtProcPepeo.getText().trim(), 0);
    }

    @Override
    public boolean unosIspravanDo(Component control) {
        saEkrana();
        /********
         * provjera ispravnosti unosa za kategoriju
         */
        if (control == txtKategorija)return true;
        if (kategorija == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru kategorije!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
        if (txtKategorijaNatpis.getText().length()==0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru kategorije!");
            SwingUtil.setFocusTo(txtKategorija, true);
            return false;
        }
        /********
         * provjera ispravnosti unosa za korisnika
         */
        if (control == txtKomt)return true;
        if (komt != 0) {
            if (txtKomtNatpis.getText().length()==0) {
            	SwingUtil.prikaziNeispravanUnos(this, "Ne postoji korisnik pod tom šifrom!");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }
        }
        // Also resolves komtid: a customer code of 0 is looked up as well, and when no komt row
        // matches, komtid stays 0 and later work covers the whole category.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA",komt);
        rs=readTab("komt");
        komtid=(rs.isEmpty()? 0:rs.getIntAtCol("ID"));
        if (control == txtDatumZaduzenja)return true;
        // The date must be present and not before the fixed cutoff in this check.
        if (datzaduzenja==null || datzaduzenja.before(Util.strToDate("15.05.2008"))) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite datum zaduženja.");
            SwingUtil.setFocusTo(txtDatumZaduzenja, true);
            return false;
        }
        // Leaving the last entry field reloads the list and puts focus on the first button.
        if (control == txtRadiFokusa) {
        	onShow();
        	SwingUtil.setFocusTo(super.pnlButtons.getComponent(0),true);
        	return true;
        }
        return true;
    }
    /**
     * Prints charges, either as a group report over the current list or by opening the separate
     * single-charge print frame.
     */
    public void printPressed(Component aControl) {
        if (!unosIspravanDo(aControl)) {
            return;
        }
        String izbor=" ";
        String report=" ";
        IzborDialog id = new IzborDialog(application.getMainFrame(),
                    "Štampa zaduženja - pojedinačno", "Štampa zaduženja - grupno");
        if (id.execute()) {
            izbor=id.izabranaOpcija();
            // Company details from Procedure and a category caption are passed to the report as
            // named parameters.
            Map<String,Object> paramsMap  = new HashMap<String,Object>(); 
            paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
            paramsMap.put("zirorac_preduzeca",Procedure.zirorac_preduzeca);
            paramsMap.put("zirorackm_preduzeca",Procedure.zirorackm_preduzeca);
            paramsMap.put("ziroracdm_preduzeca",Procedure.ziroracdm_preduzeca);
            paramsMap.put("zirorac3_preduzeca",Procedure.zirorac3_preduzeca);
            paramsMap.put("zirorac4_preduzeca",Procedure.zirorac4_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
            paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
            paramsMap.put("opis1_preduzeca",Procedure.opis1_preduzeca);
            paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
            
            paramsMap.put("kategorija", kategorija!=0?"KATEGORIJA: "+kategorija+" - "+txtKategorijaNatpis.getText().trim():"SVE KATEGORIJE");
            
            ArrayList<Object> params = new ArrayList<Object>();
            if (izbor.equalsIgnoreCase("Štampa zaduženja - grupno")) {
            	report="ObracunZaduzenja"; 
            	// Same parameter order as onShow, so it matches SQL_LIST as long as komtid hasn't
            	// changed since the list was loaded.
            	params.add(Util.dateToSQLDate(datzaduzenja));
                params.add(kategorija);
                if (komtid!=0) {
                    params.add(komtid);
                }
                StampaDialog sd=new StampaDialog(application.getMainFrame(),report,izbor);
                // Cancelling the print dialog ends printing with nothing run.
                if (sd.execute()==false){
                   return;
                }
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());	  
            new PokreniReport(report, SQL_LIST, params,paramsMap, application,sd.naStampac,sd.stampacOpciono);
            SwingUtil.setFocusTo(txtDatumZaduzenja, true);
            }
            if (izbor.equalsIgnoreCase("Štampa zaduženja - pojedinačno")) {
            	Obracun_Stampa form=new Obracun_Stampa(application);
                application.showFrame(form);
            }
            
        }
        
        
    
    }

    /**
     * Detail and second-tab reads have nothing to load here and report success.
     */
    @Override
    public boolean citanjeStavke() {
    	return true;
    }
    @Override
    public boolean citanjeTab2() {
    return true;
    }

    @Override
    protected JPanel createContent() {
        return super.createContent();
    }

	@Override
	protected void initFrame() {
		super.initFrame();
		
	}
	@Override
	public void naEkranStavku() {
	}
	@Override
	public void naEkranTab2() {
		
	}

	@Override
	public boolean brisanje() {
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        dodajUslov("VRSTA",99);
        dodajUslov("DATD",Util.dateToSQLDate(datzaduzenja));
        dodajUslov("KATEGORIJA",kategorija);
        if (komtid!=0) {
            dodajUslov("KOMTID",komtid);
        }
        return deleteTab("nal");
	}
	@Override
	public boolean citanje() {
		return false;
	}
	@Override
	public void naEkran() {}

    @Override
    public boolean upis() {
        saEkrana();
        if (!unosIspravanDo(null)) {
            return false;
        }
        onShow();
        // An existing run for this key blocks regeneration unless the user's authorization level
        // is 4, and even then it must be confirmed.
        if (mdlSpisak.getRowCount()!=0 && Procedure.kor_ovlascenje!=4){
            SwingUtil.prikaziNeispravanUnos(this, "Obračun je već završen!");
            SwingUtil.setFocusTo(txtDatumZaduzenja, true);
	      	return false;
	      }
        if (mdlSpisak.getRowCount()!=0){
        	boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite ponoviti zaduženje?");
        	if (!potvrda) {
        		SwingUtil.setFocusTo(txtDatumZaduzenja, true);
	        	return false;
	        }
        }
        // Both charge rows and interest rows for the key are deleted first, so a rerun doesn't
        // leave duplicates.
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        dodajUslov("VRSTA",99);
        dodajUslov("DATD",Util.dateToSQLDate(datzaduzenja));
        dodajUslov("KATEGORIJA",kategorija);
        if (komtid!=0) {
            dodajUslov("KOMTID",komtid);
        }
        deleteTab("nal");
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        dodajUslov("VRSTA",88);
        dodajUslov("DATD",Util.dateToSQLDate(datzaduzenja));
        dodajUslov("KATEGORIJA",kategorija);
        if (komtid!=0) {
            dodajUslov("KOMTID",komtid);
        }
        deleteTab("nal");

        int nalog=0;
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        dodajUslov("VRSTA",99);
	Boolean result=true;
        // The next order number is the company's largest kind 99 NALOG plus one, or 1 when no row
        // comes back; for example a maximum of 41 gives 42.
        CursorTableModel c_maxnalog=findCol("nal", "MAX(NALOG) AS NALOG");
        result=(c_maxnalog.isEmpty()?false:true);
        nalog=(result?c_maxnalog.getIntAtCol("NALOG")+1:1);
       
	ArrayList<Object> params0 = new ArrayList<Object>();
	params0.add(Procedure.sifra_preduzeca);
	params0.add(99);
        String sql_maxracun="SELECT MAX(0+RACUN) AS RACUN FROM nal AS NV " +
						"WHERE SIFRA=? AND VRSTA=? ";
	CursorTableModel maxracun = DataCollector.vratiKursorZa(sql_maxracun,params0);
        // Invoice numbers are stored as text, so 0+RACUN takes the maximum numerically; if the
        // maximum is 1520, this run starts at 1521.
        racun=(int) (maxracun.getDoubleAtCol("RACUN")+1);
	ArrayList<Object> params = new ArrayList<Object>();
        params.add(kategorija);
        if (komtid!=0) {
            params.add(komtid);
        }
        // Only customers in active categories are read, each with its category's price and tax;
        // this sort order sets each customer's RED and invoice number.
        String sql_korstanj="SELECT DISTINCT K.BROJSTANJ,KAT.NACIN," +
                " K.ID KOMTID,K.SIFRA,K.KATEGORIJA,K.MESTO,K.ULICAID,U.GRUPA,K.OP, " +
                " C.CENA CENA, C.PDV PDV " +
                " FROM komt AS K " +
                " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA" +
                " LEFT OUTER JOIN cjenovni AS C ON KAT.SIFRA=C.KATEGORIJA" +
                " LEFT OUTER JOIN ulica AS U ON K.ULICAID=U.ID " +
                " WHERE KAT.AKTIVNA='D' AND K.KATEGORIJA=? "+(komtid!=0?" AND K.ID=? ":"")+
                " ORDER BY K.MESTO,U.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA";

        c_korstanj = DataCollector.vratiKursorZa(sql_korstanj,params);
        int brkol=c_korstanj.getRowCount();
        for (int i=0;i<c_korstanj.getRowCount();i++) {
            // Integer percentage; for example row 3 of 8 shows 37 %. With no customers the loop
            // doesn't run, so brkol is never 0 here.
            txtObracunato.setText((i+1)*100/brkol +" %");
            dodajUslov("SIFRA",Procedure.sifra_preduzeca);
            dodajUslov("NALOG",nalog);
            dodajUslov("VRSTA",99);
            // RED is the customer's position in the list, and a skipped customer still uses up its
            // position, so RED and invoice numbers can have gaps.
            dodajUslov("RED",i+1);
            dodajUpis("DATD",datzaduzenja);
            dodajUpis("KOMTID",c_korstanj.getIntAtCol(i, "KOMTID"));
            dodajUpis("KONTID",158);
            dodajUpis("VRSTAP",51);
            // valuta je 30 dana nakon datuma zaduzenja
            dodajUpis("VALUTA",new Date(datzaduzenja.getTime()+30*24*3600000l));
            dodajUpis("DATN",datzaduzenja);
            dodajUpis("KATEGORIJA",c_korstanj.getIntAtCol(i, "KATEGORIJA"));
            dodajUpis("GRUPA",c_korstanj.getIntAtCol(i, "GRUPA"));
            dodajUpis("SIFKOR",Procedure.sifra_korisnika);
            dodajUpis("DATUM_U",new Date());
            System.out.println("Racun "+ racun);
            dodajUpis("RACUN",(""+(racun+i)));
            dodajUpis("OPIS",("RN "+(racun+i))); 
            double cenaw=c_korstanj.getDoubleAtCol(i, "CENA");
            // Customers with OP above zero get the markup, rounded to three decimals; for example
            // 2.50 with 10 % gives 2.75.
            if (c_korstanj.getIntAtCol(i, "OP") > 0){	
            	cenaw = NumberUtil.round(c_korstanj.getDoubleAtCol(i, "CENA") * (1+(procPepeo / 100)),3);
            }
            dodajUpis("CVODA",cenaw);
            double saldo = 0;
            saldo = c_korstanj.getDoubleAtCol(i, "BROJSTANJ");
            // A row is written only when the price is non-zero and either the method isn't "R", or
            // it is "R" and the customer's BROJSTANJ is non-zero.
            if (c_korstanj.getDoubleAtCol(i,"CENA")!=0 &&
                    (c_korstanj.getStringAtCol(i, "NACIN").equalsIgnoreCase("R")==false || 
                        (c_korstanj.getStringAtCol(i, "NACIN").equalsIgnoreCase("R")==true && 
                             saldo!=0
                        )
                    )
                 ) {
                // Method "R" charges area times price, rounded to cents; for example 65.5 × 0.42 =
                // 27.51. Other methods charge the flat price.
                double iznvoda=(c_korstanj.getStringAtCol(i, "NACIN").equalsIgnoreCase("R")? NumberUtil.round(saldo*cenaw,2):cenaw);	
                // Tax is rounded to cents; for example 27.51 at 17 % is 4.6767, which gives 4.68
                // and a total DUGUJE of 32.19.
                double pdvvoda=NumberUtil.round(iznvoda*c_korstanj.getDoubleAtCol(i, "PDV")/100,2);
                dodajUpis("SALDO",saldo);
                dodajUpis("IZNVODA",iznvoda);
                dodajUpis("PDVVODA",pdvvoda);
                dodajUpis("IZPDV",pdvvoda);
                dodajUpis("DUGUJE",iznvoda+pdvvoda);
                result=insertTab("nal");
                // Interest is computed only after the charge row is inserted, and it uses the same
                // RED and invoice number as that row.
                if (result==true && txtKamataDN.getText().equalsIgnoreCase("D")) {
                     obracunKamata(c_korstanj.getIntAtCol(i,"KOMTID"),
                                   i+1,
                                   c_korstanj.getIntAtCol(i,"KATEGORIJA"),
                                   c_korstanj.getIntAtCol(i,"GRUPA"),
                                   ""+(racun+i));
                }
                // Records the charge date as the customer's date of last charge.
                ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            	paramsUpdate.add(new Integer(c_korstanj.getIntAtCol(i,"KOMTID"))); 
                IzmjenaPoljaZaDokument.izmjeniPolje(datzaduzenja,"komt", "DATPOSZAD"," where ID=? ", paramsUpdate); 
                
                
            }
            else{
                // A skipped customer's conditions and values must be cleared here or they would
                // carry into the next customer's insert.
                paramsUslovPolje.clear();
                paramsUslovVrijednost.clear();
                paramsUpisPolje.clear();
                paramsUpisVrijednost.clear();
            }
        }
        
        return true;
    }

    /**
     * Recomputes only interest: deletes the kind 88 rows for the key, then walks the existing kind
     * 99 rows, reusing their RED and invoice numbers.
     */
    public boolean upisSamoKamata() {
        saEkrana();
        if (!unosIspravanDo(null)) {
            return false;
        }
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        dodajUslov("VRSTA",88);
        dodajUslov("DATD",Util.dateToSQLDate(datzaduzenja));
        dodajUslov("KATEGORIJA",kategorija);
        if (komtid!=0) {
            dodajUslov("KOMTID",komtid);
        }
        deleteTab("nal");
	ArrayList<Object> params = new ArrayList<Object>();
	params.add(Procedure.sifra_preduzeca);
	params.add(Util.dateToSQLDate(datzaduzenja));
	params.add(kategorija);
        if (komtid!=0) {
            params.add(komtid);
        }
        String sql_korstanj="SELECT NALOG,RED,OPIS,RACUN,KOMTID,KATEGORIJA,GRUPA " +
                " FROM nal " +
                " WHERE SIFRA=? AND VRSTA=99 AND DATD=? AND KATEGORIJA=? "+(komtid!=0?" AND KOMTID=? ":"")+
                " ORDER BY NALOG,RED";

        c_korstanj = DataCollector.vratiKursorZa(sql_korstanj,params);
        int brkol=c_korstanj.getRowCount();
        for (int i=0;i<c_korstanj.getRowCount();i++) {
            txtObracunato.setText((i+1)*100/brkol +" %");
            // The flag is checked for each row, so with anything other than "D" the old interest
            // rows are deleted and no new ones are written.
            if (txtKamataDN.getText().equalsIgnoreCase("D")) {
                     obracunKamata(c_korstanj.getIntAtCol(i,"KOMTID"),
                                   c_korstanj.getIntAtCol(i,"RED"),
                                   c_korstanj.getIntAtCol(i,"KATEGORIJA"),
                                   c_korstanj.getIntAtCol(i,"GRUPA"),
                                   c_korstanj.getStringAtCol(i,"RACUN"));
            }
        }
        return true;
    }
    
    	/**
    	 * Computes a customer's interest up to the charge date from their postings and the rate
    	 * table, and writes the result as one kind 88 row.
    	 */
    	public void obracunKamata(int aKomtid,int aRbr,int aKategorija,int aGrupa,
    			String aRacun){
	int aKontid=158;
	double kamata=0.0;
  
	// Values follow the placeholders in order: customer, date limit for postings, customer for the
	// rate join, date limit for rates.
	ArrayList<Object> params = new ArrayList<Object>();
			
	params.clear();
	params.add(aKomtid);
	params.add(datzaduzenja);
	params.add(aKomtid);
	params.add(Util.dateToSQLDate(datzaduzenja));

	// kartica korisnika spojena sa kamatnim stopama, sortirano po datumu valute
	String sql_kartica="SELECT KOMTID,DATE(if(N.VRSTA=100 AND N.VALUTA<N.DATD,N.DATD," +
	"IF(N.VALUTA<N.DATD,N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR," +
	"if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE," +
	"IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ," +
	"if(KNJIGA='K' AND N.VRSTA<>100,DUGUJE,DUGUJE-DUGUJE)KAMATA," +
	"(DUGUJE-DUGUJE) STOPA," +
	"if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO," +
	"(KOMTID-KOMTID) as BR_DANA," +
	"(DUGUJE-POTRAZ)PR_SALDO " +
	" FROM nal AS N WHERE KOMTID=? AND KONTID =" +aKontid+ 
	" AND DATE(IF(N.VRSTA=100 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA<N.DATD,N.DATD,N.VALUTA)))<=? " +
	" UNION ALL "+
	"SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR," +
	"(STOPA-STOPA) DUGUJE," +
	"(STOPA-STOPA)POTRAZ," +
	"(STOPA-STOPA)KAMATA,STOPA," +
	"(STOPA-STOPA) as SALDO," +
	"(RBR-RBR) as BR_DANA," +
	"(STOPA-STOPA) as PR_SALDO " +
	"FROM kamatne_stope AS N "+
	"left outer join komt K on ?=K.ID  "+
	"left outer join mesto M on K.MESTO=M.SIFRA "+
	"left outer join ulica U on K.ULICAID=U.ID  "+
	"WHERE  "+
	"N.DATUMOD<=? "+
	"order by 1,2,3 " ;
	CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql_kartica,params);

	double saldo_kartica=0.0;
	double stopaw=0.0;
	// Turns SALDO into a running balance, subtracts interest already booked, and carries the last
	// positive rate forward. For example, rates 9 then 0 keep 9 in use.
	for (int k=0;k<ctm_kartica.getRowCount();k++) {
		saldo_kartica+=ctm_kartica.getDoubleAtCol(k, "SALDO");
		kamata-=ctm_kartica.getDoubleAtCol(k, "KAMATA");
		ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
		if (ctm_kartica.getDoubleAtCol(k, "STOPA")>0){
			stopaw=ctm_kartica.getDoubleAtCol(k, "STOPA");
		}
		ctm_kartica.setValueAt(stopaw, k, "STOPA");
		// Each row's days run to the next row's date; the last row runs to the charge date.
		if ((k) < ctm_kartica.getRowCount()-1){
			ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"),ctm_kartica.getDateAtCol(k+1, "VALUTA")), k, "BR_DANA");
		}else{
			ctm_kartica.setValueAt(Procedure.brojDanaOdDo(ctm_kartica.getDateAtCol(k, "VALUTA"),datzaduzenja), k, "BR_DANA");
		}
		if (ctm_kartica.getDoubleAtCol(k, "SALDO")>0){
			// Interest is only counted while the running balance is positive. When verzija is not
			// "B", the rate is yearly over 360 days. Example: balance 200, 9 days and rate 9 add
			// 200*9*9/36000 = 0.45 to kamata. With "B", balance 200, 10 days and rate 0.05 add
			// 200*10*0.05/100 = 1.00 to kamata.
			if (Opcije.verzija.equalsIgnoreCase("B")==false){
				kamata+=NumberUtil.round((ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k, "BR_DANA"))*stopaw/36000,2);
			} else {
				kamata+=NumberUtil.round((ctm_kartica.getDoubleAtCol(k, "SALDO")*ctm_kartica.getIntAtCol(k, "BR_DANA"))*stopaw/100,2);
			}
		}
	}
        // A net result of exactly zero writes nothing; any other value, including a negative one,
        // is inserted.
        if (kamata==0) return;
        dodajUslov("SIFRA",Procedure.sifra_preduzeca);
        // The order number is the month of the charge date, from 1 to 12, so a March date gives
        // NALOG 3.
        dodajUslov("NALOG",datzaduzenja.getMonth()+1);
        dodajUslov("VRSTA",88);
        dodajUslov("RED",aRbr);
        dodajUpis("DATD",datzaduzenja);
        dodajUpis("KOMTID",aKomtid);
        dodajUpis("KONTID",158);
        dodajUpis("VRSTAP",88);
        dodajUpis("KNJIGA","K");
        dodajUpis("VALUTA",datzaduzenja);
        dodajUpis("DATN",datzaduzenja);
        dodajUpis("KATEGORIJA",aKategorija);
        dodajUpis("GRUPA",aGrupa);
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        dodajUpis("DATUM_U",new Date());
        System.out.println("Racun "+ racun);
        dodajUpis("OPIS",("KAMATA "+aRacun)); 
	dodajUpis("DUGUJE",kamata);
	insertTab("nal");
    }
    
 /**
  * After a successful action, reloads the list, clears the found flag and returns focus to the
  * date.
  */
 public void posleUspeleAkcije() {
     onShow();
     slogPronadjen=false;
     naEkran();
     SwingUtil.setFocusTo(txtDatumZaduzenja, true);
 }
 
 /**
  * Deletion needs valid input, authorization level 4 and a confirmation before the base class
  * deletes.
  */
 public void deletePressed(Component control) {
     saEkrana();
     if (!unosIspravanDo(control)) {
         return;
     }
     if (Procedure.kor_ovlascenje!=4){
     	SwingUtil.prikaziNeispravanUnos(this, "Nemate ovlašćenje za brisanje!");
         SwingUtil.setFocusTo(txtDatumZaduzenja, true);
         return;
     }
     boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Zaduženje");
     if (!potvrda) return;
     super.deletePressed(control);
     SwingUtil.setFocusTo(txtDatumZaduzenja, true);
 }
 
 /**
  * Runs a generation and refreshes the list before the base class prints.
  */
 public void printPressed(Component control,String name,String report){
     upis();
     posleUspeleAkcije();
     super.printPressed(control,name,report);
 }
 
 /**
  * Totals the kind 99 rows with the same date, category and customer filter as the list, shown as
  * 0 when nothing comes back.
  */
 public void podesiSaldo() {
     String SQL_SALDO1="select sum(N.SALDO) AS 'POVRSINA',sum(N.IZNVODA) 'IZNOS',sum(N.IZPDV) AS 'PDV',sum(N.DUGUJE) AS 'UKUPNO' " +
        " from nal N " +
        " where N.DATD=? AND N.VRSTA=99 "+
        "  AND N.KATEGORIJA=? "+(komtid!=0?" AND N.KOMTID=? ":"");
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(Util.dateToSQLDate(datzaduzenja));
        paramssaldo.add(kategorija);
        if (komtid!=0){paramssaldo.add(komtid);}
        rs=DataCollector.vratiKursorZa(SQL_SALDO1,paramssaldo);
        Boolean result=rs.isEmpty()?false:true;
        txtSaldoKol.setText(""+(result?rs.getDoubleAtCol("POVRSINA"):0));
        txtSaldoIznos.setText(""+(result?rs.getDoubleAtCol("IZNOS"):0));
        txtSaldoPDV.setText(""+(result?rs.getDoubleAtCol("PDV"):0));
        txtSaldoUkupno.setText(""+(result?rs.getDoubleAtCol("UKUPNO"):0));
}


}
