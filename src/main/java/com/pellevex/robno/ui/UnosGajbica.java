/*
 * Swing entry screen for crate movements per warehouse, customer and business unit, stored in the
 * gajbice table with returns, opening and PK quantities in KOLUL and issues in KOLIZ. Field
 * validation in unosIspravanDo runs in screen order: warehouse, movement type, document, date,
 * customer, business unit and quantity. Codes typed on screen are resolved to database IDs
 * (sklaid, komtid, poslovnaid) along the way, and those IDs key the listing queries, reads,
 * inserts and deletes. After a save or delete, posleUspeleAkcije refreshes the grid and proposes
 * the next free document number.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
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

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosGajbica extends PrometFrame {

    private static final long serialVersionUID = -1032483831831651198L;

    // Net crate balance per customer and business unit: returned (UL) minus issued (IZ)
    public static final String SQL_LIST_SAMO_SKLADISTE = "SELECT T.SIFRA, T.NAZIV, T.SIFRAPOSLOVNE, T.POSLOVNA, SUM(T.KOLICINA2 - T.KOLICINA1) AS KOLICINA " +
            " FROM (SELECT K.SIFRA, K.NAZIV, P.SIFRA AS SIFRAPOSLOVNE, P.NAZIV AS POSLOVNA, SUM(G.KOLIZ) AS KOLICINA1, 0 AS KOLICINA2 " +
            " FROM gajbice AS G " +
            "  LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID " +
            " LEFT OUTER JOIN promet AS PR ON G.SKLAID = PR.SKLAID AND G.VRPROM = PR.VRPROM AND G.DOK = PR.DOK" +
            " LEFT OUTER JOIN poslovna AS P ON PR.POSLOVNAID = P.ID " +
            " WHERE G.SKLAID = ? AND PR.VRPROM = 'IZ'" +
            " GROUP BY G.KOMTID, P.ID UNION ALL" +
            " SELECT K.SIFRA, K.NAZIV, P.SIFRA AS SIFRAPOSLOVNE, P.NAZIV AS POSLOVNA, 0 AS KOLICINA1, SUM(G.KOLUL) AS KOLICINA2 " +
            " FROM gajbice AS G " +
            "  LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID " +
            " LEFT OUTER JOIN poslovna AS P ON G.POSLOVNAID = P.ID " +
            " WHERE G.SKLAID = ? AND G.VRPROM = 'UL'" +
            " GROUP BY G.KOMTID, P.ID) AS T" +
            " GROUP BY T.SIFRA, T.SIFRAPOSLOVNE" +
            " HAVING KOLICINA <> 0";


    /**
     * Placeholders are warehouse ID, movement type and customer ID, in that order, matching
     * onShow. KOLICINA is KOLUL - KOLIZ, so a row with KOLIZ 5 and KOLUL 0 shows -5.
     */
    public static final String SQL_LIST_SA_KOMITENTIMA = "SELECT G.VRPROM, G.DOK, G.DATUM, (G.KOLUL - G.KOLIZ) AS KOLICINA FROM gajbice AS G " +
                                                                  " LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID " +
                                                                  " WHERE G.SKLAID = ? AND G.VRPROM = ? AND KOMTID = ? ORDER BY G.DOK";

    /**
     * Lists every document of one movement type in a warehouse, across all customers. It takes
     * warehouse ID then type.
     */
    public static final String SQL_LIST_BEZ_KOMITENTA = "SELECT K.SIFRA, K.NAZIV, P.SIFRA AS SIFRAPOSLOVNE, P.NAZIV AS POSLOVNA, G.DOK, G.DATUM, (G.KOLUL - G.KOLIZ) AS KOLICINA FROM gajbice AS G " +
                                                                  " LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID " +
                                                                  " LEFT OUTER JOIN poslovna as P ON G.POSLOVNAID=P.ID"+
                                                                  " WHERE G.SKLAID = ? AND G.VRPROM = ? ORDER BY K.SIFRA, G.DOK, G.DATUM";

    /**
     * Totals issued crates per customer and business unit, largest first. The unit again comes
     * from the promet row linked by warehouse, type and document.
     */
    public static final String SQL_LIST_IZLAZ = "SELECT K.SIFRA, K.NAZIV, P.SIFRA AS SIFRAPOSLOVNE, P.NAZIV AS POSLOVNA, G.DOK, G.DATUM, SUM(G.KOLIZ) AS KOLICINA " +
            " FROM gajbice AS G " +
            " LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID " +
            " LEFT OUTER JOIN promet AS PR ON G.SKLAID = PR.SKLAID AND G.VRPROM = PR.VRPROM AND G.DOK = PR.DOK " +
            " LEFT OUTER JOIN poslovna AS P ON PR.POSLOVNAID = P.ID " +
            " WHERE G.SKLAID = ? AND PR.VRPROM = ? GROUP BY G.KOMTID, P.ID ORDER BY KOLICINA DESC, K.SIFRA, G.DOK, G.DATUM";


    /**
     * Sums KOLUL - KOLIZ over all rows of the warehouse, whatever the movement type, to give the
     * overall balance shown in txtSaldo.
     */
    public static final String SQL_LIST_SAMO_SKLADISTE_SALDO = "SELECT SUM(G.KOLUL - G.KOLIZ) AS KOLICINA FROM gajbice AS G " +
            " LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID " +
            " WHERE G.SKLAID = ?";


    /**
     * Warehouse code as typed on screen. The database ID it maps to is kept separately in sklaid.
     */
    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date datum = null;
    /**
     * Customer and business unit codes as typed. komtid and poslovnaid hold the matching row IDs
     * that are written to gajbice.
     */
    private int sifrak = 0;
    private int poslovna = 0;
    private int poslovnaid = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private double kol = 0;

    double stari_iznosrab = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDatum;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtKol;
    private JTextField txtSaldo;

    private CursorTableModel mdlSpisak;

    /**
     * The model is installed before pack so the table has a model while the frame is sized, and
     * focus starts on the warehouse field, which is the first step of the entry sequence.
     */
    public UnosGajbica(Application aApp) {
        super(aApp);
        setTitle("Unos gajbica");

        mdlSpisak = new CursorTableModel();
        getTable().setModel(mdlSpisak);

        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }


    protected void initComponents() {

        txtSifras= SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
        txtSifrasNatpis.setBackground(pozadina);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                 "SKLA", "SIFRA", "NAZIV"));
        
        // The warehouse browse only offers warehouses of the current company, the same SIFRAP
        // filter used when sklaid is resolved.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
                new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifrasVrsta.setBackground(pozadina);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta,
                 "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom= SwingUtil.createSelectAllTextField(50, true, SwingConstants.LEFT);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(260);
        txtVrpromNatpis.setBackground(pozadina);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis,
                "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtDok= SwingUtil.createSelectAllTextField(76, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        txtDatum= SwingUtil.createSelectAllTextField(96, true, SwingConstants.LEFT);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        // The date field carries the listener that reads the full record for the entered key.
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

        txtSifrak= SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(498);
        txtSifrakNatpis.setBackground(pozadina);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT",
                                                                                "SIFRA", "NAZIV"));
        // When Opcije.komtpred is set, the customer browse is restricted to the current company;
        // otherwise it shows every customer. Both variants join mesto to display the place name.
        txtSifrak.addKeyListener(new BrowseListener(txtSifrak, "KOMT AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO",
                                                    "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC"}, Opcije.komtpred ?
                                                    new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca} :
                                                    new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(293);        
        txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA",
                                                                                "SIFRA", "NAZIV"));
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

        txtKol= SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(12, 3));
        // Tabbing out of the quantity moves focus to the first button of the button panel rather
        // than wrapping back to the form.
        txtKol.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtSaldo = SwingUtil.createReadOnlyTextField(150, SwingConstants.RIGHT);
    }

    /**
     * Reads the single cell of the balance query for the current sklaid. The value is turned into
     * text and parsed back with a default of 0, so an unparsable value shows as 0.
     */
    public void podesiSaldo(){
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(sklaid);

        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LIST_SAMO_SKLADISTE_SALDO, paramssaldo);

        this.txtSaldo.setText(""+ NumberUtil.strToDoubleDef((""+rs.getDoubleAtCol(0,0)).trim(), 0));
        super.podesiSaldo();
    }


    /**
     * Lays out five rows: warehouse and type, document and date, customer, business unit and
     * quantity, and a coloured legend of the IZ, UL and IN movement codes.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane(3, 1);
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrsta prom.:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        row = createFlowPane(3, 1);
        row.add(SwingUtil.createJLabel("Dokument:", 80));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum:", 170));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane(3, 1);
        row.add(SwingUtil.createJLabel("Komitent:", 80));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane(3, 1);
        row.add(SwingUtil.createJLabel("Poslovna:", 80));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        row.add(SwingUtil.createJLabel("Količina:", 80));
        row.add(txtKol);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 85));
        row.add(SwingUtil.createJLabel("IZ - IZDATE GAJBICE", 10, Color.red));
        row.add(SwingUtil.createJLabel(" ", 35));
        row.add(SwingUtil.createJLabel("UL - VRAĆENE GAJBICE", 10, Color.yellow));
        row.add(SwingUtil.createJLabel(" ", 35));
        row.add(SwingUtil.createJLabel("IN - POČETNO STANJE GAJBICA", 10, Color.green.darker().darker()));
        content.add(row);

        aContainer.add(content);
    }


    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Saldo:", 700));
        row.add(txtSaldo);
        aContainer.add(row);
    }

    /**
     * Chooses the grid query from the state. With a customer ID it lists that customer's documents
     * of the current type. Without one, IZ uses the grouped issued totals and any other type the
     * plain document list. Parameters are added in placeholder order, and komtid is appended only
     * for the per-customer query.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(vrprom);

        if (komtid!=0) {
            params.add(komtid);
            mdlSpisak =DataCollector.vratiKursorZa(SQL_LIST_SA_KOMITENTIMA, params);
        } else {
            if (vrprom.equalsIgnoreCase("IZ")) {
                mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST_IZLAZ, params);
            } else {
                mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST_BEZ_KOMITENTA, params);
            }
        }   
        
       
        configureTable();
    }
    
    /**
     * A model with no columns is skipped so the previous table setup stays. Column widths are set
     * only when no customer is selected, because the per-customer query has no SIFRA, NAZIV or
     * business unit columns.
     */
    protected void configureTable() {

        if (mdlSpisak.getColumnCount() == 0) return;
        getTable().setModel(mdlSpisak);
        if (komtid == 0) {
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 550, 1000);
            SwingUtil.setColumn(tblSpisak, "SIFRAPOSLOVNE", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "POSLOVNA", 100, 550, 1000);
            SwingUtil.setColumn(tblSpisak, "DOK", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "DATUM", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak, "KOLICINA", 100, 160, 250);
        }
        super.configureTable();
    }


/**
 * Column setup for the warehouse balance query, whose result has no DOK or DATUM columns.
 */
protected void configureTableSamoSkladiste() {

        if (mdlSpisak.getColumnCount() == 0) return;
        getTable().setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 550, 1050);
        SwingUtil.setColumn(tblSpisak, "SIFRAPOSLOVNE", 40, 60, 80);
        SwingUtil.setColumn(tblSpisak, "POSLOVNA", 100, 550,1050);       
        SwingUtil.setColumn(tblSpisak, "KOLICINA", 100, 150, 300);
        super.configureTable();
    }

    /**
     * Copies the typed values into fields, with non-numeric text becoming 0. The database IDs are
     * not set here; they are resolved in unosIspravanDo and citanje.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();       
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    }

    /**
     * The key fields are written back only for a found record, so a new entry keeps the typed
     * warehouse, type and document. Otherwise the date defaults to today and the other fields are
     * cleared.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
        txtSifrak.setText(slogPronadjen ? ""+sifrak : "");
        txtPoslovna.setText(slogPronadjen ? ""+poslovna : "");
        txtKol.setText(slogPronadjen ? ""+kol : "");    

        NazivPoKljucuListener.odreagujZa(txtSifrak);
    }

    /**
     * Checks every field that comes before aControl and returns true as soon as aControl's own
     * step is reached, so entering a field validates only the earlier ones. Some steps also run
     * side effects when their field is entered: loading listings, pre-filling values or rebinding
     * browses.
     */
    public boolean unosIspravanDo(Component aControl) {

        // Entering the warehouse field needs no earlier input.
        if (aControl == txtSifras) return true;
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name label means the lookup listener found no warehouse for the typed code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Entering the type field resolves the warehouse ID, pre-fills UL and shows the
        // per-customer balance sorted by quantity ascending, so the largest debts (most negative)
        // come first. It returns before the type itself is checked.
        if (aControl == txtVrprom) {

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            txtVrprom.setText("UL");
            txtVrprom.selectAll();

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(sklaid);
            String order_by = " ORDER BY KOLICINA";

            mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST_SAMO_SKLADISTE + order_by, params);
            configureTableSamoSkladiste();
            podesiSaldo();
            return true;
        }        
        
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) +" IZ, UL, IN, PK!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        // Only IZ, UL, IN and PK are accepted, compared case-insensitively.
        if (!("IZ".equalsIgnoreCase(vrprom)) && (!("UL".equalsIgnoreCase(vrprom)) &&
                (!("IN".equalsIgnoreCase(vrprom)) && (!("PK".equalsIgnoreCase(vrprom)))))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + " UL, IN ili PK!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        txtSaldo.setText("0");

        // Entering the document field clears komtid so onShow lists the whole movement type. It
        // then proposes the first free document number within this warehouse and type.
        if (aControl == txtDok) {

            komtid=0;
            onShow();

            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            paramsDok.add(vrprom);

            PrviSlobodanBrojListener.pronadji(txtDok, "GAJBICE", "DOK", " where  SKLAID=? AND " +
                                                            " VRPROM=?   ", paramsDok);
            return true;
        }

        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // Date and customer fields have no checks of their own before they are entered.
        if (aControl == txtDatum)  return true;

        if (aControl == txtSifrak)  {return true;}
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (sifrak != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        // The company filter on customers follows the same Opcije.komtpred option used by the
        // customer browse.
        if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      
        // Restrict the business unit lookup to the selected customer
        if (aControl == txtPoslovna) {
            BrowseListener.razvezi(txtPoslovna);
            BrowseListener.povezi(txtPoslovna, "POSLOVNA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE KOMTID=", komtid},
                    application, "registar.poslovne");
            return true;
        }
        // The business unit is looked up by customer ID and code together, so the same code can
        // name different units for different customers. Code 0 is allowed and leaves poslovnaid at
        // 0 when no row matches.
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", poslovna);
        rs = readTab("poslovna");
        boolean result = !rs.isEmpty();
        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
        poslovnaid = result ? rs.getIntAtCol("ID") : 0;
        
        if (poslovna != 0 && txtPoslovnaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
            SwingUtil.setFocusTo(txtPoslovna, true);
            return false;
        }
        

         // Entering the quantity refreshes the grid, which now shows this customer's documents
         // because komtid is set.
         if (aControl == txtKol){
             onShow();
             return true;
         }
         if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }      
       
        return true;
    }

    /**
     * Rereads the record by the screen key first, so nothing is deleted unless that record exists
     * and the user confirms.
     */
    public void deletePressed(Component aControl) {
        citanje();

        if (!slogPronadjen) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                "Dokument \"" + dok + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    }

    /**
     * Requires a resolved warehouse, then reloads it by company and code to fill the report
     * header. The report runs the balance query with sklaid passed twice. Cancelling the print
     * dialog stops before the report is started.
     */
    public void printPressed(Component aControl) {
        if (sklaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas, unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifras, true);
            return;
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("sifra_skladista", result ?rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");   
        paramsMap.put("rpt_dok", dok); 

        StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvPregledKontrole", "IzvGajbice");
        if (!sd.execute()) return;

        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(sklaid);
        // The report groups by customer code, then lists the largest balance first within each
        // customer and orders by business unit code last.
        String order_by = " ORDER BY T.SIFRA, KOLICINA DESC, T.SIFRAPOSLOVNE";

        new PokreniReport("IzvGajbice", SQL_LIST_SAMO_SKLADISTE + order_by, params, paramsMap, application,
                sd.naStampac, sd.stampacOpciono);
    }

    /**
     * The record key is warehouse ID, movement type and document number. The quantity is KOLUL +
     * KOLIZ, which returns the entered amount because upis writes the quantity into only one of
     * the two columns. Customer and unit codes are then looked up from the stored IDs, and a
     * missing ID gives code 0 and an empty unit label.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("gajbice");
        slogPronadjen = !rs.isEmpty();
        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
        kol = slogPronadjen ? rs.getDoubleAtCol("KOLUL") + rs.getDoubleAtCol("KOLIZ") : 0;

        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", poslovnaid);
        rs = readTab("poslovna");
        poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        
        return slogPronadjen;
    }
    
    /**
     * This screen has no item rows or second tab, so these reads report nothing found and the
     * display hooks do nothing.
     */
    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    }

    /**
     * IZ rows cannot be written here, so typed entries are returns, opening stock or PK. A missing
     * date is replaced by the fixed date parsed from 01.01.0001. IN, UL and PK quantities go to
     * KOLUL, any other type to KOLIZ, and the current user code is stored with the row.
     */
    public boolean upis() {

        if ("IZ".equalsIgnoreCase(vrprom)){
            SwingUtil.prikaziNeispravanUnos(this, "Nije moguće upisati stavku pod vrstom promjene IZ!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;            
        }

        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("KOMTID", komtid);
        dodajUpis("POSLOVNAID", poslovnaid);

        if (vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("PK")) {
            dodajUpis("KOLUL", kol);

        }else{
            dodajUpis("KOLIZ", kol);
        }

        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        return insertTab("gajbice");
    }

    /**
     * Deletes by the same three-column key that citanje uses.
     */
    public boolean brisanje() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);

        return deleteTab("gajbice");
    }            

    /**
     * Refreshes the grid, clears the found flag and rereads the record. It then reruns validation
     * up to the document field, which reloads the listing for the type and proposes the next free
     * document number, and leaves focus there for the next entry.
     */
    public void posleUspeleAkcije() {
        onShow();
        slogPronadjen = false;
        citanje();
        unosIspravanDo(txtDok);
        SwingUtil.setFocusTo(txtDok, true);
    }
}
