/*
 * Shows a window that lists installment credits from the kasakredit table as a grid with a total.
 * The list can be filtered by warehouse, client, client group, buyer and a date range.
 * initComponents builds code fields whose lookup listeners fill read-only name fields, and the
 * layout methods place them. unosIspravanDo checks the fields in screen order and turns earlier
 * codes into database IDs as focus moves on. printPressed reads the screen again and resolves all
 * IDs, then builds a parameterized SQL query whose WHERE clause and parameter list grow in the
 * same order. It stores the rows in pom_kartica, sets up the columns, shows the total and prepares
 * the report before calling the superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvKrediti extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Each code field has Natpis fields filled by lookup listeners; validation treats an empty
     * Natpis field as a code that was not found.
     */
    private JTextField txtSifras,txtSifrasNatpis,txtSifrasVrsta,txtKomitent,txtKomitentNatpis,txtKomitentGrupa,txtKomitentGrupaNatpis,txtKupac,txtKupacNatpis;
    private JTextField txtDatumOd, txtDatumDo;
    private JRadioButton radioDatumDok,radioDatumValute;
    /**
     * Codes read from the screen and the database IDs resolved from them; 0 means not entered or
     * not found, and printPressed adds no filter for an ID of 0.
     */
    private int sifras=0,sklaid=0,komitent=0,komitentid=0,komitentGrupa=0,komitentGrupaid=0,kupac=0,kupacid=0;
    /**
     * Filled by saEkrana; unosIspravanDo rejects the report while either date is null.
     */
    private Date datumOd=null,datumDo=null;
    JLabel lblUkupno1;
    /**
     * Read-only red field that printPressed fills with the rounded sum of IZNOS or RATA.
     */
    private JTextField txtSaldo;

    public IzvKrediti(Application aApp) {
        super(aApp);
        setTitle("Lista kredita");
        pack();
    }

    protected void initComponents() {
        // The warehouse code has three listeners on one field: two NazivPoKljucuListener instances
        // fill NAZIV and VRSTA_SKLADISTA from SKLA by SIFRA, and the browse list is limited to the
        // current company through the WHERE SIFRAP= condition.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
                new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca }, application, "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));

        txtKomitent = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent.setDocument(new NumberDocument(9));
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(200);
        txtKomitent.addFocusListener(
                new NazivPoKljucuListener(txtKomitent,txtKomitentNatpis,"KOMT","SIFRA","NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application, potvrda));

        // The group code is looked up and browsed in the same KOMT table as the client;
        // printPressed compares its resolved ID with K.KATEGORIJA.
        txtKomitentGrupa = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtKomitentGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtKomitentGrupa.setDocument(new NumberDocument(9));
        txtKomitentGrupaNatpis = SwingUtil.createReadOnlyTextField(200);
        txtKomitentGrupa.addFocusListener(
                new NazivPoKljucuListener(txtKomitentGrupa,txtKomitentGrupaNatpis,"KOMT","SIFRA","NAZIV"));
        txtKomitentGrupa.addKeyListener(KeyListeners.browseKomt(txtKomitentGrupa, application, potvrda)); 
        
        txtKupac = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupac.setDocument(new NumberDocument(9));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(200);
        txtKupac.addFocusListener(
                new NazivPoKljucuListener(txtKupac,txtKupacNatpis,"KUPAC","SIFRA","NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupci(txtKupac, application));

        // Both dates use DateDocument and are parsed in saEkrana; both are required by
        // unosIspravanDo.
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // Selects which date column the range filters: document date (KP.DPO) when radioDatumDok
        // is selected, otherwise due date (KK.DATUM).
        radioDatumDok = SwingUtil.createJRadioButton("Datum dokumenta", true);
        radioDatumValute= SwingUtil.createJRadioButton("Datum valute", false);
        
        txtSaldo = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);
    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel glavnipanel = createBorderPane();
        // The radio group and the empty border pane share a single grid cell panel in the west
        // area.
        JPanel panelopcije = createGridPane(1, 1);

        ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
        nizopcija.add(radioDatumDok);
        nizopcija.add(radioDatumValute);

        panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));
        panelopcije.add(glavnipanel);
        aContainer.add(panelopcije);
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelIzvjestaj = createGridPane(3, 1);
        // Each button passes its report name to printPressed as aReport; "IzvKreditiKupacTotal"
        // switches the query to one row per document, and any other name gives the detail list.
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Krediti po skladištu, komitentu i kupcu", "IzvKreditiKupac")));
        panelIzvjestaj.add(createButton(new DoActionMreza(this, "Total po skladištu, komitentu i kupcu", "IzvKreditiKupacTotal")));
        aContainer.add(panelIzvjestaj);
    }
    
    @Override
    protected void configureTable() {
        // Runs only after a query has filled pom_kartica with columns; before the first print the
        // table keeps its model and only the superclass setup runs.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            // The total layout sets 0, 0, 0 for address, tax and installment detail columns and
            // gives sizes to document, date and RATA; the detail layout sets 0, 0, 0 for IZNOS and
            // BROJRATA instead.
            if (report.equalsIgnoreCase("IzvKreditiKupacTotal")) {
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 50, 70, 200);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 180, 300);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MATICNI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PDVBROJ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "OBVEZNIK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SIFRAKU", 50, 70, 300);
                SwingUtil.setColumn(tblSpisak, "KUPAC", 100, 150, 300);
                SwingUtil.setColumn(tblSpisak, "LBO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOKUMENT", 50, 70, 300);
                SwingUtil.setColumn(tblSpisak, "DATUMRACUNA", 50, 70, 300);
                SwingUtil.setColumn(tblSpisak, "DATUMVALUTE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJRATA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJRATE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RATA", 50, 70, 300);
                SwingUtil.setColumn(tblSpisak, "OSTATAK", 0, 0, 0);
            } else {
                SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 150, 200);
                SwingUtil.setColumn(tblSpisak, "KUPAC", 100, 150, 200);
                SwingUtil.setColumn(tblSpisak, "LBO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJRATA", 0, 0, 0);
            }
        }
        // Called after the model swap so the superclass setup applies to the new model.
        super.configureTable(); 
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Stops before any query when an entered field fails validation.
        if (!unosIspravanDo(aControl)) return;
        // For the total report, grouping by P.ID and keeping only KK.RBR=2 gives one row per
        // document: a sale with 6 installments gives one row, taken from its second installment.
        String groupBy = " ";
        String orderBy = " ORDER BY K.ID, KP.DPO, KP.PROMETID, KK.RBR ";
        String uslovDrugeRate = "";
        if (aReport.equalsIgnoreCase("IzvKreditiKupacTotal")) {
            groupBy = " GROUP BY P.ID";
            uslovDrugeRate = " KK.RBR=2 AND";
        }
        // The chosen column is put into the BETWEEN condition as text; the two dates stay bound
        // parameters.
        String opcije_datum = radioDatumDok.isSelected() ? " KP.DPO " : " KK.DATUM ";      
        
        // The warehouse row is read here and kept in rs, because the report header values below
        // come from it.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // vratiId returns 0 for a code of 0 without a query, so the matching filter is left out.
        komitentGrupaid = vratiId("komt", komitentGrupa);
        komitentid = vratiId("komt", komitent);
        kupacid = vratiId("kupac", kupac);

        paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", result == true ? rs.getIntAtCol("SIFRA") : "");
        paramsMap.put("naziv_skladista",result == true ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("mjesto_skladista",result == true ? rs.getStringAtCol("MJESTO") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("logo", Opcije.staragod.replace('/', '\\')+"gif\\logo.gif");
        paramsMap.put("logo_footer", Opcije.staragod.replace('/', '\\')+"gif\\logoFooter.gif");
        // komtZaStampu gets the entered client code, not its ID.
        komtZaStampu = komitent;

        // The list must follow the order of the "?" marks in the WHERE clause: warehouse, client,
        // group, buyer, then the two dates. With warehouse and buyer only it is [sklaid, kupacid,
        // datumOd, datumDo] for "P.SKLAID = ? AND KU.ID = ? AND (… BETWEEN ? and ?)".
        ArrayList params = new ArrayList();
        if (sklaid != 0) params.add(sklaid);
        if (komitentid != 0) params.add(komitentid);
        if (komitentGrupaid != 0) params.add(komitentGrupaid);
        if (kupacid != 0) params.add(kupacid);
        params.add(datumOd);
        params.add(datumDo);
        
        // The outer select numbers rows as RBR with the MySQL user variable @b, set to 0 in the
        // derived table b. The very large LIMIT on the inner select makes MySQL keep its ORDER BY,
        // so RBR follows the order by client, date, document and installment.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, "
                + "T.SKLADISTE, T.SIFRAK, T.KOMITENT, T.ADRESA, T.MESTO, T.IDENTBROJ, T.MATICNI, T.PDVBROJ, T.OBVEZNIK, "
                + "T.SIFRAKU, T.KUPAC, T.LBO, T.DOKUMENT, T.DATUMRACUNA, T.DATUMVALUTE, T.IZNOS, T.BROJRATA, "
                + "T.BROJRATE, T.RATA, T.OSTATAK "
                + "FROM (SELECT @b:=0)b, ";

        // Starts from each kasakredit row and left-joins its sale (promet), warehouse, client and
        // place, and the buyer through kupacpromet. OBVEZNIK turns the client's PDV flag 'D' into
        // text.
        sql += "(SELECT S.NAZIV AS SKLADISTE, K.SIFRA AS SIFRAK, K.NAZIV AS KOMITENT, K.ADRESA, M.NAZIV AS MESTO, K.IDENTBROJ, K.MATICNI, K.PDVBROJ, "
                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, "
                + " KU.SIFRA AS SIFRAKU, KU.NAZIV AS KUPAC, KU.LBO, KP.DPO AS DATUMRACUNA, P.DOK AS DOKUMENT, "
                + "KK.DATUM AS DATUMVALUTE, KK.IZNOS, KK.BROJRATA, KK.RBR AS BROJRATE, KK.RATA, KK.OSTATAK "
                + "FROM kasakredit AS KK "
                + " LEFT OUTER JOIN promet AS P ON KK.PROMETID=P.ID"
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                + " LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID"
                + " LEFT OUTER JOIN kupac AS KU ON KP.KUPACID=KU.ID "
                + " where "+uslovDrugeRate+(sklaid != 0 ? " P.SKLAID = ? " : "")+(komitentid != 0 ? " AND P.KOMTID = ? " : "")+(komitentGrupaid != 0 ? " AND K.KATEGORIJA = ? " : "")+(kupacid != 0 ? " AND KU.ID = ? " : "")+" AND ("+opcije_datum+" BETWEEN ? and ? )"+groupBy+orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
        
        // report must be set before configureTable, which reads it to choose the column layout;
        // the title is also passed to the report as izv_naslov.
        pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
        report = aReport;
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        //ukupan zbir kolone IZNOS (total) ili RATA
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{report.equalsIgnoreCase("IzvKreditiKupacTotal")?"IZNOS":"RATA"});
        // The sum is rounded to two decimals before formatting, so 1234.567 is shown from 1234.57.
        txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(report.equalsIgnoreCase("IzvKreditiKupacTotal")?"IZNOS":"RATA"),2)).trim());
        
        // The report is prepared with the same rows and parameters shown in the grid before the
        // superclass handles printing.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }             

    @Override
    public void saEkrana() {
        // Empty or non-numeric code text becomes 0, which the rest of the class treats as no
        // filter.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        komitentGrupa = NumberUtil.strToIntDef(txtKomitentGrupa.getText().trim(), 0);
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(),0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks fields in screen order only up to aControl; earlier fields are checked and later
        // ones are left for later calls. The warehouse field itself always passes.
        if (aControl == txtSifras) return true;
        saEkrana();
        
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        else if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // When aControl is the group field, the warehouse code checked above is turned into
        // sklaid; each next field does the same for the code before it.
        if (aControl == txtKomitentGrupa) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras); 
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        else if (komitentGrupa != 0 && txtKomitentGrupaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo unesite ispravnu šifru grupe komitenta!");
            SwingUtil.setFocusTo(txtKomitentGrupa, true);
            return false;
        }    
        
        // This lookup uses the group code to set komitentGrupaid; the one for txtKupac below uses
        // the client code to set komitentid.
        if (aControl == txtKomitent) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",komitentGrupa); 
            CursorTableModel rs = readTab("komt");
            komitentGrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        else if (komitent != 0 && txtKomitentNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo unesite ispravnu šifru komitenta!");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }  
        
        if (aControl == txtKupac) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",komitent); 
            CursorTableModel rs = readTab("komt");
            komitentid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        else if (kupac != 0 && txtKupacNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo unesite ispravnu šifru kupca!");
            SwingUtil.setFocusTo(txtKupac, true);
            return false;
        }
        
        // When aControl is the start-date field, the buyer code is looked up in KUPAC to set
        // kupacid.
        if (aControl == txtDatumOd) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",kupac); 
            CursorTableModel rs = readTab("kupac");
            kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            return true;
        }
        else if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        
        if (aControl == txtDatumDo) return true;
        else if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // after() is strict, so equal start and end dates pass.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }
    
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel panelpolja = createGridPane(5, 1);
        JPanel row = createFlowPane();
        //Skladište
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        panelpolja.add(row);
        //Grupa komitenta
        if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)) {
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa komt:", 80));
        row.add(txtKomitentGrupa);
        row.add(txtKomitentGrupaNatpis);
        panelpolja.add(row);
        }
        //Komitent
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 80));
        row.add(txtKomitent);
        row.add(txtKomitentNatpis);
        panelpolja.add(row);
        //Kupac
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Kupac:", 80));
        row.add(txtKupac);
        row.add(txtKupacNatpis);
        panelpolja.add(row);
        //Datum
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 80));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        panelpolja.add(row);
        aContainer.add(panelpolja);
    }

    /**
     * Looks up a code in the given table within the current company and returns its ID. It returns
     * 0 when the code is 0, without a query, or when no row matches.
     */
    private int vratiId(String tabela, int sifra) {
        if (sifra == 0) return 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab(tabela);
        return !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    protected void layoutComponentsSaldo(Container okvir) {
        JPanel red1 = createFlowPane();
        // The printer button gets txtSifras as its control; the total label and saldo field sit in
        // the same row.
        red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblUkupno1 = SwingUtil.createJLabel("Ukupno:", 380, 16, Color.red);
        red1.add(lblUkupno1);
        red1.add(txtSaldo);
        okvir.add(red1);
    }
}
