/*
 * Swing form for entering an inventory count for one warehouse. A header row in popis is keyed by
 * warehouse ID, year (only when Opcije.viseGodina), movement type IN and document number, and item
 * rows in popiss are keyed by PROMETID and RBR. Screen text goes through saEkrana into instance
 * fields, then through dodajUslov/dodajUpis into readTab, insertTab and deleteTab; naEkran,
 * naEkranStavku and naEkranTab2 carry values back to the screen. unosIspravanDo checks the form
 * top to bottom and stops at whichever field is being left, so each field relies on the fields
 * before it having passed. Items can be typed, imported from a reader file in the scanpal branch
 * of printPressed, or, in one setup, pulled from an MSSQL export table during citanje.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosPopisaLeon extends PrometFrame {

    private static final long serialVersionUID = -1032483831831651198L;

    /**
     * Warehouse code as typed. The queries use sklaid, its skla.ID looked up by SIFRAP and SIFRA,
     * and never this code directly.
     */
    private int sifras = 0;
    /**
     * The initial "NI" does not last: saEkrana replaces it with the txtVrprom text, which
     * initComponents sets to "IN", and validation accepts only IN.
     */
    private String vrprom = "NI";
    private int dok = 0;
    /**
     * Read from nomen.KOMPAK in citanjeTab2. upis uses it as the quantity in one case: leon is on,
     * the article text starts with 999 and the quantity field held an oversized value.
     */
    private double kompak = 0;
    /**
     * Set from Procedure.godina_preduzeca in the constructor. It is added to popis conditions and
     * SQL parameters only when Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Count date. citanje sets it to null when no header exists; upis and the scanpal import write
     * 01.01.0001 in place of null.
     */
    private Date dpo = null;
    private String racun;
    private String jm = "";

    /**
     * pdv is a percentage taken from porez.PROCENAT and izpdv is the tax amount of the current
     * line. Both are forced to 0 when the company is not a VAT payer.
     */
    private double iznosrab = 0, pdv = 0, iznd = 0, izpdv = 0;
    /**
     * prometid is the popis.ID of the current header, set by citanje or upis. Item reads, item
     * writes and the next-free-RBR lookups all filter on it, so the header must be read first or
     * they run against 0.
     */
    private int rbr = 0, sklaid = 0, prometid = 0, nomenid = 0, porezid = 0, sifran = 0;
    private String bar = "";
    private String nomenNaziv = "";
    /**
     * zalihe is the stock on hand (lager KOLUL minus KOLIZ). nabcena comes from
     * Procedure.cenaNomen; when it is 0, upis derives it from the sale amount.
     */
    private double zalihe = 0, kol = 0, malcen = 0, iznmald = 0, rabvel = 0, prodiznos = 0, nabcena = 0, nabiznos = 0, procmarze = 0, iznmarze = 0;
    private String vrsta_skla = "";

    private JTextField txtSifras,txtSifrasNatpis,txtSifrasVrsta,txtVrprom,txtVrpromNatpis,txtDok;
    private JTextField txtDpo,txtRacun,txtPdv,txtIzPdv,txtRbr,txtSifran,txtSifranNatpis,txtSifranJedMj,txtSifranKompak,txtKol;
    private JTextField txtMalcen,txtProdiznos,txtZalihe,txtSaldovrednost,txtSaldopdv;
    private JTextField txtBar;
    private JButton btnDeleteDok ,btnPopisnaLista;
    private DBTableModel mdlSpisak;

    /**
     * sklaProsNabCena is true when skla.PROSCENA is "D" and is set when validation reaches
     * txtVrprom. Together with the option flag it selects 5 decimals for a derived purchase price.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false, sklaProsNabCena = false;
    private boolean opcijaZaokruzivanjeViseDecimala = false;
    /**
     * Creates the list model and adds the reader-import button when Opcije.scanpal is on, using
     * themed icons when Opcije.izgled is 1. It then reads the rounding options and puts focus on
     * the warehouse field.
     */
    public UnosPopisaLeon(Application aApp) {
        super(aApp,350);
        this.setTitle(" Unos popisa ");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();

        // The table must hold mdlSpisak before onShow calls setQuery on it, because configureTable
        // and podesiSaldo read from the same model.
        getTable().setModel(mdlSpisak);
      if (Opcije.scanpal){
          // The button goes in at index 1 so that index 0 keeps the component that txtMalcen tabs
          // to and that unosIspravanDo passes to savePressed.
          if (Opcije.izgled==1) super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,"","scanpal", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal.png"), "SCANPAL"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_scan_pal_over.png")), 1);
            else super.pnlButtons.add(createButton(new IzvStampaPodatakaAction(this,"SCANPAL","scanpal")), 1);
        }
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcijaZaokruzivanjeViseDecimala=Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        this.pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    /**
     * Each editable field gets a ProveraUnosaListener, so leaving the field runs unosIspravanDo
     * for that control. The read-only fields are filled by key lookups or by the read methods.
     */
    protected void initComponents(){
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcijaZaokruzivanjeViseDecimala=Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // Two lookup listeners on the warehouse field fill its name and its type from skla. The
        // type text in txtSifrasVrsta is what every M/Q test in this class compares against, so
        // the tax and price formulas follow the displayed type.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse browse is limited to rows of the current company through WHERE SIFRAP=
        // with Procedure.sifra_preduzeca.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(35, true);
        txtVrprom.setDocument(new StringDocument(2));
        // IN is the default here, and unosIspravanDo also resets the field to IN whenever
        // validation reaches txtVrprom.
        txtVrprom.setText("IN");
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(160);
        txtVrpromNatpis.setText("INVENTURA");
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        txtDok = SwingUtil.createSelectAllTextField(68, true, JTextField.RIGHT);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));

        txtDpo = SwingUtil.createSelectAllTextField(68, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtRacun = SwingUtil.createSelectAllTextField(96, true);
        txtRacun.setDocument(new StringDocument(10));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));

        txtPdv = SwingUtil.createReadOnlyTextField(63,JTextField.RIGHT);
        txtZalihe = SwingUtil.createReadOnlyTextField(100,JTextField.RIGHT);

        txtRbr = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(6));

        txtBar = SwingUtil.createSelectAllTextField(135, true, JTextField.LEFT);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(20));
        // Leaving the article field triggers an item read by RBR. onItemSelect fires the same
        // listener through CitanjaPoRbrListener.odreagujZa.
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());

        txtSifran = SwingUtil.createReadOnlyTextField(88);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(605);
        // sklaid is still 0 when this runs. Validation of txtBar makes the same call again with
        // the sklaid looked up for the chosen warehouse.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(60);
        txtKol = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        // Reaching the quantity field loads the article data through citanjeTab2. naEkranStavku
        // and onItemSelect trigger it with CitanjaPoTab2Listener.odreagujZa.
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.setDocument(new NumberDocument(16, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtMalcen = SwingUtil.createSelectAllTextField(130, true, JTextField.RIGHT);
        txtMalcen.setDocument(new NumberDocument(8, 6));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the price field moves to the first button in pnlButtons, the same component
        // that unosIspravanDo hands to savePressed.
        txtMalcen.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        txtIzPdv = SwingUtil.createReadOnlyTextField(80,JTextField.RIGHT);
        txtProdiznos = SwingUtil.createReadOnlyTextField(150,JTextField.RIGHT);
        txtProdiznos.setDocument(new NumberDocument(8, 3));
        txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        txtSaldovrednost = SwingUtil.createReadOnlyTextField(130,JTextField.RIGHT,Color.black,16);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(110,JTextField.RIGHT,Color.black,16);

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        // The report name popisPolica sends this button to the first branch of the three-argument
        // printPressed, which opens UnosPopisneListe.
        btnPopisnaLista = createButton(new IzvStampaPodatakaAction(this, "Unos popisne liste", "popisPolica", ImageCache.getIcon("osnova/edit_add16.png")));
    }

    /**
     * Lays out five rows in a 5x1 grid: header keys, account (shown only with robnomat), item
     * captions, item fields, and article details.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel content = createGridPane(5, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 60));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 45));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum :", 55));
        row.add(txtDpo);
        content.add(row);

        row = createFlowPane();
        if (Opcije.robnomat) {
            row.add(SwingUtil.createJLabel("Konto:", 75));
            row.add(txtRacun);
        }
        // This blank 450-wide label means the row is never empty when robnomat hides the account
        // field.
        row.add(SwingUtil.createJLabel("", 450));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(true), txtMalcen));
        row.add(SwingUtil.createJLabel("Porez", txtPdv));
        row.add(SwingUtil.createJLabel("Izn. poreza", txtIzPdv));
        row.add(SwingUtil.createJLabel("Prodajni Iznos", txtProdiznos));
        content.add(row);
        
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtZalihe);
        row.add(txtKol);
        row.add(txtMalcen);
        row.add(txtPdv);
        row.add(txtIzPdv);
        row.add(txtProdiznos);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 45));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtSifranJedMj);
        row.add(txtSifranKompak);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Action row with difference calculation, document delete, the count-list button and the tax
     * and total sums.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // The count-list button is enabled only once both a document number and a date exist.
        // unosIspravanDo updates the same flag on every pass.
        btnPopisnaLista.setEnabled(dok != 0 && dpo != null);
        row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Obračun razlika", "", ImageCache.getIcon("osnova/edit.gif"))), btnDeleteDok));
        // With Dodatak.falcon an "Upis RZ" button is added. printPressed compares button labels,
        // so "Obračun razlika" and "Upis RZ" must match the strings checked there.
        if (Dodatak.falcon()) 
            row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Upis RZ", "", ImageCache.getIcon("osnova/edit.gif"))), btnPopisnaLista));
        else row.add(createGridLabTxt(btnPopisnaLista, SwingUtil.createJLabel("", 10)));
        row.add(SwingUtil.createJLabel("", 350));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("SALDO:"), txtSaldovrednost));

        aContainer.add(row);
    }

    /**
     * Lists the current document's items, newest RBR first. For an M or Q warehouse IZNOS is IZNMALD
     * less IZPDV, so 117 with 17 tax shows 100 and UKUPNO 117. Other warehouses show IZNMALD as
     * IZNOS and add tax: 100 + 17 = 117.
     */
    public void onShow() {
        // Looks the warehouse up again by company and code. If nothing is found, sklaid becomes 0
        // and the type is empty, so the non-M/Q expression is used.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        // The chosen expression is put into the SQL twice, once as IZNOS and once inside the
        // rounded UKUPNO sum.
        String iznos = vrsta_skladista.equalsIgnoreCase("M") || vrsta_skladista.equalsIgnoreCase("Q") ? "(PPS.IZNMALD-PPS.IZPDV)" : "PPS.IZNMALD";
        // Parameters must follow the placeholders in order: SKLAID, then GODINA only under
        // viseGodina, then VRPROM and DOK. The same condition controls the SQL text.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) params.add(godina);
        params.add(vrprom);
        params.add(dok);
        final String SQL_LIST
            = new StringBuilder("select PPS.RBR as 'RBR', N.SIFRA AS 'ARTIKAL',N.FAB_BROJ, CONCAT(N.NAZIV, ' ',IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))AS 'NAZIV_ARTIKLA', ")
            .append("PPS.KOL as 'KOL', PPS.MALCEN as 'CENA', PPS.IZPDV as 'POREZ',").append(iznos).append(" as 'IZNOS',round((PPS.IZPDV+").append(iznos).append("),2)UKUPNO ")
            .append(" from popiss as PPS ").append(" left outer join popis as P on PPS.PROMETID=P.ID ")
            .append(" left outer join nomen as N on PPS.NOMENID=N.ID ")
            .append(" LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN ")
            .append(" where P.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" and P.VRPROM=? and P.DOK=? order by PPS.RBR DESC").toString();
        // Reloads the list. podesiSaldo later sums this model, so totals reflect the last
        // setQuery.
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    protected void configureTable() {
        // Column setup runs only when the model has columns, that is, after a query has filled it.
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 25, 50, 60);
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 40, 80, 100);
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "Fab. broj", 40, 80, 150);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla", 180, 250, 300);
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 70, 80, 140);
            SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.Cijena(false), 70, 80, 140);
            SwingUtil.setColumn(tblSpisak, "POREZ", "Porez", 70, 80, 100);
            // The headers "Porez" and "Ukupno" given here are the names podesiSaldo passes when
            // summing, so renaming a header means changing podesiSaldo as well.
            SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 70, 80, 140);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", "Ukupno", 70, 80, 140);
            super.configureTable();
        }
    }

    /**
     * Copies the form into fields. Unparsable numbers become 0, and an empty article text becomes
     * "0" so the article lookup still gets a value.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        bar = (txtBar.getText().trim().length() > 0) ? txtBar.getText().trim() : "0";
        vrprom = txtVrprom.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        iznmald = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
        // The warehouse type is taken from the read-only display that the lookup listener fills,
        // not from the database.
        vrsta_skla = txtSifrasVrsta.getText().trim();
        izpdv = NumberUtil.strToDoubleDef(txtIzPdv.getText().trim(), 0);
        if (Opcije.robnomat) {
            racun = txtRacun.getText().trim();
        }
    }

    /**
     * Shows the header. When no header exists, only the date is set to today; the keys stay as
     * typed and the account is cleared.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        if (Opcije.robnomat) {
            txtRacun.setText(slogPronadjen ? racun : "");
        }
        // Running validation up to the date field proposes the next free RBR for the prometid that
        // citanje just loaded.
        unosIspravanDo(txtDpo);
        SystemOut.println("naEkran + dok "+dok);
    }

    /**
     * Checks run in form order, and each control returns true at its own step once the earlier
     * checks pass. Any other control runs every check and ends by computing the amount and the
     * tax.
     */
    public boolean unosIspravanDo(final Component aControl) {
        // Leaving the warehouse field never blocks; its checks run as soon as any later field is
        // left.
        if (aControl == txtSifras) {
            return true;
        }
        // Fields are refreshed first so the checks see the current screen text rather than older
        // values.
        saEkrana();

        btnPopisnaLista.setEnabled(dok != 0 && dpo != null);
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // On the movement-type field: look up the warehouse ID and PROSCENA flag, force IN, and
        // propose the first free DOK in POPIS for that warehouse, year and type.
        if (aControl == txtVrprom) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            sklaProsNabCena = !rs.isEmpty() ? "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) : false;
            // IN is written back before the parameters are built, so the free-number lookup always
            // searches IN documents.
            txtVrprom.setText("IN");
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) paramsDok.add(godina);
            paramsDok.add(txtVrprom.getText().trim());
            PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK", new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=?   ").toString(), paramsDok);
            return true;
        }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite vrstu ").append(Nazivi.promjene(false)).append(".").toString());
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ispravnu vrstu ").append(Nazivi.promjene(false)).append(" NI !").toString());
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // A type that exists in VRSTA but is not IN is rejected here.
        if (! "IN".equalsIgnoreCase(vrprom)) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite izlazne vrste ").append(Nazivi.promjene(false)).append(" IN!").toString());
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) paramsDok.add(godina);
            paramsDok.add(txtVrprom.getText().trim());
            PrviSlobodanBrojListener.pronadji(txtDok, "POPIS", "DOK", 
                new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=?  ").toString(), 
                    paramsDok);
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        // On the date field: propose the next free RBR inside the current header. Before citanje
        // has loaded a header this runs with prometid 0.
        if (aControl == txtDpo) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum popisa");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (Opcije.robnomat) {
            if (aControl == txtRacun) {
                return true;
            }
        }
        // Leaving the RBR field repeats the next-free-RBR lookup for the current header.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(prometid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "POPISS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite rbr!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }
        if (txtBar.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // sifran is filled by citanjeTab2 or citanjeStavke, and 0 means the article text did not
        // resolve to a nomen row.
        if (txtBar.getText().length() > 0 && sifran == 0) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ispravnu šifru artikla.").toString());
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (aControl == txtKol) {
            return true;
        }
        // With Dodatak.vodovod_bijeljina a zero quantity is accepted, as are zero price and zero
        // amount further down.
        if (kol == 0&& !Dodatak.vodovod_bijeljina()) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite količinu.").toString());
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (aControl == txtMalcen) {  
            // Leaving the price field saves at once through the first button when
            // Opcije.kasa_rabat is off. It also saves when the quantity text is longer than 6
            // characters and its value exceeds 1,000,000, for example "38712345".
            if ((((txtKol.getText().trim().length() > 6) && kol>1000000)) || !Opcije.kasa_rabat) {
                 SystemOut.println("--------savePressed***-->>>>");
            savePressed((pnlButtons.getComponent(0)));
           
        } 
              return true;
        }
        if (malcen == 0&& !Dodatak.vodovod_bijeljina()) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite prodajnu ").append(Nazivi.cijenu(false)).append(".").toString());
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        // With price and quantity both set, the sale amount is price times quantity, e.g. 2.5 × 4
        // = 10.0, and the method returns here. The tax block below runs only when this branch is
        // skipped, and upis recomputes both anyway.
        if (malcen > 0 && kol != 0) {
            prodiznos = malcen * kol;
            txtProdiznos.setText(String.valueOf(prodiznos));
            return true;
        }
        if (aControl == txtProdiznos) {
            return true;
        }

        if (prodiznos == 0&& !Dodatak.vodovod_bijeljina()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }
        // The reverse case derives the price from amount and quantity at 2 decimals: 10 / 4 = 2.5,
        // 10 / 3 = 3.33.
        if (prodiznos > 0 && kol != 0) {
            txtProdiznos.setText(String.valueOf(prodiznos));
            malcen = NumberUtil.round(prodiznos / kol, 2);
            txtMalcen.setText(String.valueOf(malcen));
        }

        SystemOut.println("popis-update: vrsta_skla ... "+vrsta_skla);
        // In M or Q warehouses the amount includes tax, so 117 at 17% gives 117×17/117 = 17. Other
        // warehouses add tax on top, so 100 at 17% gives 17.
        if (Procedure.pdv_preduzeca) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                izpdv = NumberUtil.round((prodiznos * pdv) / (pdv + 100), 2);
                txtIzPdv.setText(String.valueOf(izpdv));
                SystemOut.println("popis-update1-M: izpdv ... "+izpdv);
            } else {
                izpdv = NumberUtil.round((prodiznos * pdv) / 100, 2);
                txtIzPdv.setText(String.valueOf(izpdv));
                SystemOut.println("popis-update2-V: izpdv ... "+izpdv);
                SystemOut.println("popis-update: vrsta_skla ... "+vrsta_skla);
            }
        }else izpdv=pdv=0; 
        SystemOut.println("popis-update: izpdv ... "+izpdv);

        return true;

    }

    /**
     * Reloads the item for the current prometid and RBR. It returns silently when none exists, and
     * asks for confirmation naming the RBR before deleting.
     */
    public void deletePressed(final Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Stavku \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(final Component aControl) {
        // Opens the count-list report for the warehouse code and year.
        IzvjestajPopisnaLista form = new IzvjestajPopisnaLista(application, sifras, godina);
        application.showFrame(form);
    }

    /**
     * Reads the header by its key and loads the date, account and prometid. slogPronadjen drives
     * naEkran and deleteDokPressed.
     */
    public boolean citanje() {
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("popis");
        slogPronadjen = !rs.isEmpty();

        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        if (Opcije.robnomat) {
            racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
        }
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;

        // For a new header under robnomat, the account defaults to the TEL column of the warehouse
        // row with ID sklaid.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = (rs.isEmpty()) ? "" : rs.getStringAtCol("TEL");
        }
        
        // preuzimanje otvorenog popisa iz MSSQL baze (ErpExpPopis) za piramidu
        if (!slogPronadjen && Dodatak.piramida()&&Procedure.sifra_preduzeca==1) {
            // Fields are re-read because sifras is needed as an MSSQL parameter. This branch runs
            // only for company 1 and only when no header was found.
            saEkrana();
            ArrayList<Object> params = new ArrayList<>();
            params.add(Procedure.godina_preduzeca);
            params.add(sifras);
            // Selects open export rows for the year and warehouse code: ChangeType 'O' and Broj
            // null. The parameters are the year, then sifras.
            String sql="SELECT p.Datum,ps.Artikal,ps.Kolicina FROM dbo.ErpExpPopis p  left outer join dbo.ErpExpPopisStavka ps on p.id=ps.id   where p.godina=? and p.ChangeType='O' and p.Skladiste=? and p.Broj is null ";
            CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params,"MSSQL");
            int nomenidw=0,porezidw = 0;
            double nabcenaw = 0,pdvw = 0,prodcenaw=0 ,izpdvw=0;
            String artsiw="";
            // slogPronadjen now means the export had rows, so citanje reports the document as
            // found after an import.
            slogPronadjen = !cursor.isEmpty();
            if (slogPronadjen) {
                for (int j = 0; j < cursor.getRowCount(); j++) {
                    artsiw = cursor.getStringAtCol(j, "Artikal");
                    // Articles with no nomen ID are skipped, but RBR comes from the cursor row
                    // index as j+1. If row 2 is unknown, the stored RBRs are 1 and 3.
                    nomenidw = Procedure.nadjiNomenId(artsiw);
                    if (nomenidw != 0) {
                        dodajUslov("ID", nomenidw);
                        rs = readTab("nomen");
                        porezidw = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                        dodajUslov("ID", porezidw);
                        rs = readTab("porez");
                        pdvw = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0;  
                        // Quantity is rounded to 3 decimals. For a price of 10, quantity 3 and 17%
                        // tax, the M/Q tax is 10×3×17/117 = 4.36 and the other tax is 5.10.
                        double varKol = NumberUtil.round(cursor.getDoubleAtCol(j, "Kolicina"), 3);
                        // cenaNomen leaves its results in Procedure.pom_nabavna_cena and
                        // pom_prodajna_cena, so they are read right after the call and before any
                        // other call.
                        Procedure.cenaNomen(nomenidw, sklaid, godina, vrsta_skla);
                        nabcenaw = Procedure.pom_nabavna_cena;
                        prodcenaw = Procedure.pom_prodajna_cena;                        
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) 
                            izpdvw = NumberUtil.round((prodcenaw * varKol * pdvw) / (pdvw + 100), 2);
                        else izpdvw = NumberUtil.round((prodcenaw * varKol * pdvw) / 100, 2); 
                        // The header is created once, on the first known article, with that row's
                        // Datum as DPO. If the insert or the ID lookup fails, the row is skipped
                        // and the next row tries again.
                        if (prometid == 0) {
                            dpo = cursor.getDateAtCol(j, "Datum");
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dok);
                            dodajUpis("DPO", dpo);
                            boolean result = insertTab("popis");
                            if (!result) {
                                continue;
                            }
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dok);
                            rs = findCol("popis", "ID");
                            result = !rs.isEmpty();
                            if (!result) {
                                continue;
                            }
                            prometid = result ? rs.getIntAtCol("ID") : 0;
                        }
                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", j + 1);
                        dodajUpis("NOMENID", nomenidw);
                        dodajUpis("KOL", varKol);
                        dodajUpis("FAKTCEN", nabcenaw);
                        dodajUpis("IZNFAKT", NumberUtil.round(nabcenaw * varKol, 2));
                        dodajUpis("RABVEL", rabvel);
                        dodajUpis("IZNOSRAB", iznosrab);
                        dodajUpis("RAZCEN", procmarze);
                        dodajUpis("IZNRAZD", iznmarze);
                        dodajUpis("MALCEN", prodcenaw);                        
                        dodajUpis("IZNMALD", NumberUtil.round(prodcenaw * varKol, 2));
                        dodajUpis("NABCEN", nabcenaw);
                        dodajUpis("IZND", NumberUtil.round(nabcenaw * varKol, 2));
                        dodajUpis("POREZID", porezidw);
                        dodajUpis("PDV", pdvw);//u %                            
                        dodajUpis("IZPDV", izpdvw);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        insertTab("popiss");  
                    }
                        

                }
                // After the loop, the export rows matching the same filter are updated. The value
                // text also carries Broj, e.g. 'Z',Broj=15 for dok 15.
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(Procedure.godina_preduzeca);
                paramsUpdate.add(sifras);                
                IzmjenaPoljaZaDokument.izmjeniPolje(new String("'Z',Broj="+dok),
                    "ErpExpPopis", "ChangeType", " where Godina=?  AND  ChangeType='O' AND  Skladiste=? AND  Broj is null ", 
                        paramsUpdate, true, "MSSQL");       
            }
        }

        // The list and totals are refreshed whether or not a header was found or imported.
        onShow();
        podesiSaldo();
        return slogPronadjen;
    }

    /**
     * Saves one item. It recomputes the amounts, writes the header and reads back its ID, then
     * writes the item row.
     */
    public boolean upis() {
        boolean result = false;
        // A quantity text longer than 6 characters with a value above 1,000,000 is not kept as the
        // quantity. It becomes kompak for a leon article starting with 999, otherwise 1.
        if ((((txtKol.getText().trim().length() > 6) && kol>1000000))) {
            if (Dodatak.leon() && txtBar.getText().startsWith("999")) kol = kompak;
            else kol = 1;
        SystemOut.println(" baaaaaaaaaaaaaaaaar "+kol+" bbb "+txtBar.getText().startsWith("999"));
        }
        // Example: 2 × 58.5 = 117 at 17%. M/Q gives 117×17/117 = 17.0; other warehouses give
        // 117×17/100 = 19.89. Tax is kept at 4 decimals.
        iznmald = NumberUtil.round(kol * malcen, 2);
        if (Procedure.pred_pdv) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {                
                // Under Opcije.rabat_cena, tax in M/Q warehouses is taken on the full amount.
                // Otherwise iznosrab is subtracted first.
                if (Opcije.rabat_cena) {
                    izpdv = NumberUtil.round(iznmald * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round((iznmald - iznosrab) * pdv / (pdv + 100), 4);
                }
            } else {
                izpdv = NumberUtil.round((iznmald - iznosrab) * pdv / 100, 4);
            }
        }else izpdv=pdv=0; 
        
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {             
            if (nabcena == 0) {
                // A missing purchase price is derived from the net amount: (117 − 17) / 2 = 50.
                // The decimals are 5 under the option plus PROSCENA, 6 for pass, then the
                // configured count, then 3.
                nabcena = NumberUtil.round((iznmald - izpdv) / kol, 
                        opcijaProsjecnaNabavna5Decimala && sklaProsNabCena  
                        ? 5 :  Dodatak.pass() ? 6 :
                        opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3);
            }
            // With nabcena 40 and kol 2: nabiznos is 80, margin is 117 − 80 − 17 = 20 and percent
            // is 20×100/117 = 17.09. A zero price gives zero margin and avoids dividing by a zero
            // amount.
            nabiznos = NumberUtil.round(nabcena * kol, 2);
            iznmarze = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
            procmarze = malcen != 0 ? NumberUtil.round(iznmarze * 100 / iznmald, 2) : 0;
            SystemOut.println("MALPROM-update1-M: nabiznos ... "+nabiznos);
        } else {
            if (nabcena == 0) {nabcena = NumberUtil.round(iznmald / kol, 
                        opcijaProsjecnaNabavna5Decimala && sklaProsNabCena  
                        ? 5 :  Dodatak.pass() ? 6 :
                        opcijaZaokruzivanjeViseDecimala ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3);
            }
            nabiznos = NumberUtil.round(nabcena * kol, 2);            
            // Outside M/Q no tax is deducted, so 100 − 80 gives a margin of 20, which is 20%.
            iznmarze = malcen != 0 ? NumberUtil.round(iznmald - nabiznos, 2) : 0;
            procmarze = malcen != 0 ? NumberUtil.round(iznmarze * 100 / iznmald, 2) : 0;
            SystemOut.println("MALPROM-update2-M: nabiznos ... "+nabiznos);
        }        

        // insertTab for the header is called on every save with the document key as conditions,
        // and the ID is then read back by the same key because the item row needs prometid.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        // A missing date is written as 01.01.0001 so DPO always receives a date value.
        dodajUpis("DPO", (dpo == null) ? Util.strToDate("01.01.0001") : dpo);
        if (Opcije.robnomat) {
            dodajUpis("RACUN", racun);
        }
        result = insertTab("popis");
        if (!result) {
            return false;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        CursorTableModel rs = findCol("popis", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        prometid = result ? rs.getIntAtCol("ID") : 0;
            
            // For media_group with the "db" option, a long quantity text is moved into the article
            // field and the quantity becomes 1 before the item is written.
            if (Dodatak.media_group() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("db")&& txtKol.getText().trim().length() > 6) {
                txtBar.setText(txtKol.getText());
                  kol = 1;
            }
            
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcena);
        dodajUpis("IZNFAKT", nabiznos);
        dodajUpis("RABVEL", rabvel);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("RAZCEN", procmarze);
        dodajUpis("IZNRAZD", iznmarze);
        dodajUpis("MALCEN", malcen);
        // IZNMALD is recomputed from malcen × kol at 2 decimals, matching iznmald above.
        dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
        dodajUpis("NABCEN", nabcena);
        dodajUpis("IZND", nabiznos);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);//u %
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("popiss");
       // After the write, a long quantity text is copied into the article field and kol is reset.
       // posleUspeleAkcije then keeps that text and returns focus to the quantity field.
       if (txtKol.getText().trim().length() > 6) {
            txtBar.setText(txtKol.getText());
            if (Dodatak.leon() && txtBar.getText().startsWith("999")) kol = kompak;
        else kol = 1;
        }
        return result;
    }

    /**
     * Writes Procedure.kor_javna as SIFKOR through insertTab under the item's PROMETID and RBR,
     * then deletes the item by the same key. The result comes only from the delete.
     */
    public boolean brisanje() {
        boolean result = false;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("popiss");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("popiss");
        return result;
    }

    /**
     * Refreshes the list, clears the item fields and proposes the next RBR. odreaguj is set only
     * for a short quantity text, so a long one survives naEkranStavku in the article field.
     */
    public void posleUspeleAkcije() {
        onShow();
        if (txtKol.getText().trim().length() <= 6) potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
       if (txtKol.getText().trim().length() > 6) SwingUtil.setFocusTo(txtKol, true);
        else SwingUtil.setFocusTo(txtBar, true);
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is RBR because the list query selects it first.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtBar);
        }
        CitanjaPoTab2Listener.odreagujZa(txtKol);
    }

    /**
     * Reads the item for the current header and RBR, then reads the article's nomen SIFRA.
     * prodiznos is IZNMALD less iznosrab.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("popiss");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
        prodiznos = stavkaPronadjena ? NumberUtil.round(iznmald - iznosrab, 2) : 0;

        // The nomen read runs even when no item was found. It uses ID 0, and sifran then ends up 0
        // if no row matches.
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    /**
     * Loads the article for the typed text: nomen data, tax percent, stock, and purchase and sale
     * prices.
     */
    public boolean citanjeTab2() {
        saEkrana();
        // For leon, text starting with 999 is matched on BAR_KOD1; otherwise
        // Procedure.nadjiNomenId resolves it. nomen is then read again by ID.
        if (Dodatak.leon() && txtBar.getText().startsWith("999")) {
            dodajUslov("BAR_KOD1",bar);
            CursorTableModel rs_nomen = readTab("nomen");
            nomenid = !rs_nomen.isEmpty() ? rs_nomen.getIntAtCol("ID") : 0; 
        }else nomenid = Procedure.nadjiNomenId(bar);
        
        dodajUslov("ID", nomenid);   
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        // For leon the name gets size and colour names appended, each after a space. A missing
        // name leaves an extra space.
        if (Dodatak.leon()){
            int velicina,opisn;
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
            opisn = spoljnaPronadjena ? rs.getIntAtCol("OPISN") : 0;
            dodajUslov("SIFRA",velicina);
            CursorTableModel	rs_velicina = readTab("velicina");
            String velicinaNaziv =	(!rs_velicina.isEmpty()) ? rs_velicina.getStringAtCol("NAZIV") : "";
            dodajUslov("SIFRA",opisn);
            CursorTableModel	rs_opisn = readTab("opisn");
            String bojaNaziv =	(!rs_opisn.isEmpty()) ? rs_opisn.getStringAtCol("NAZIV") : "";
            nomenNaziv = nomenNaziv + " " + velicinaNaziv + " " + bojaNaziv;
        }              
        
        dodajUslov("ID", porezid);
        rs = readTab("porez");        
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Stock is received minus issued, rounded to 3 decimals, e.g. 120 − 35.5 = 84.5. It is 0
        // without a lager row.
        zalihe = (spoljnaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
        Procedure.cenaNomen(nomenid, sklaid, godina,vrsta_skla);
        nabcena = Procedure.pom_nabavna_cena;
        malcen = Procedure.pom_prodajna_cena;

        // For pass, in a P warehouse with zero stock, the price is replaced by MALCEN from the
        // newest UL document for this article, or 0 if none exists. IF(FALSE, …) always yields
        // PS.MALCEN.
        if (Dodatak.pass()&&vrsta_skla.equalsIgnoreCase("P")&&zalihe==0) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(sifran);
            String sql = "SELECT P.DOK, N.SIFRA SIFRA,S.SIFRA SIFRAS, "
                + "CONCAT_WS(' - ', N.FAB_BROJ, N.NAZIV) NAZIV, P.VRPROM AS VRSTA, "
                + "IF(FALSE,ROUND(PS.NABCEN, 3),PS.MALCEN) AS CIJENA FROM promet AS P "
                + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                + "WHERE P.SKLAID =? AND N.SIFRA=? AND P.VRPROM='UL' ORDER BY P.DOK DESC "
                + "LIMIT 1 ";
            CursorTableModel pom_dekl = DataCollector.vratiKursorZa(sql, params);
            malcen=!pom_dekl.isEmpty() ? pom_dekl.getDoubleAtCol("CIJENA") : 0;
            SystemOut.println("aaaaaaaaaaaaa "+malcen);
        }
                
        // Always returns true and marks the article as found, so naEkranTab2 shows whatever was
        // read: zeros and blanks when the article is unknown.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

    public void naEkranStavku() {
      // cistiBar is true for a quantity text of 6 characters or fewer. In that case a new item
      // clears the article and quantity fields; otherwise their text is kept.
      boolean cistiBar = txtKol.getText().trim().length() <= 6;
        SystemOut.println("aaaaaanaEkran + rbr " + rbr+" "+cistiBar);
        // odreaguj works as a one-shot switch. When it is false, the article field is left alone
        // this time and the flag is turned back on.
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? String.valueOf(sifran) : !cistiBar ? txtBar.getText().trim() : "");
        } else {
            potvrda.odreaguj = true;
        }
        txtSifran.setText(stavkaPronadjena ? String.valueOf(sifran) : "");
        txtKol.setText(stavkaPronadjena ? String.valueOf(kol) : !cistiBar ? txtKol.getText().trim() : "");
        txtProdiznos.setText(stavkaPronadjena ? String.valueOf(prodiznos) : "");
        txtMalcen.setText(stavkaPronadjena ? String.valueOf(malcen) : "");
        txtPdv.setText(stavkaPronadjena ? String.valueOf(pdv) : "");
        txtIzPdv.setText(stavkaPronadjena ? String.valueOf(izpdv) : "");
        SystemOut.println("naEkran + rbr " + rbr + " " + sifran);
      // Only for a short quantity text, the article read is fired again so stock and price reload
      // for the next entry.
      if (txtKol.getText().trim().length() <= 6) CitanjaPoTab2Listener.odreagujZa(txtKol);
    }

    /**
     * Shows the loaded article details. The price from citanjeTab2 replaces any price typed
     * earlier.
     */
    public void naEkranTab2() {
        txtSifran.setText(spoljnaPronadjena ? String.valueOf(sifran) : "");
        txtMalcen.setText(spoljnaPronadjena ? String.valueOf(malcen) : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? String.valueOf(nomenNaziv) : "");
        txtSifranKompak.setText(spoljnaPronadjena ? String.valueOf(kompak) : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? String.valueOf(jm) : "");
        txtPdv.setText(spoljnaPronadjena ? String.valueOf(pdv) : "");
        txtZalihe.setText(spoljnaPronadjena ? String.valueOf(zalihe) : "");
    }

    /**
     * Reads every item of the header, writes SIFKOR and deletes each one, then deletes the header
     * only if the last item delete succeeded. A header with no items returns false and is kept.
     */
    public boolean brisanjeDok() {
        CursorTableModel rs;
        int rbrW = 0;
        double nabcenW = 0;
        dodajUslov("PROMETID", prometid);
        rs = readTab("popiss");
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");        
        CursorTableModel pom_brisi = new CursorTableModel(kolone);
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = (result) ? rs.getIntAtCol(i, "RBR") : 0;
            nabcenW = (result) ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("popiss");
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("popiss");                
            }
        }
        if (result) {
            dodajUslov("ID", prometid);
            result = deleteTab("popis");
        }  
        return result;
    }

    /**
     * The header is read first so prometid and slogPronadjen match the typed key. Confirmation
     * names the document number, and afterwards focus goes back to the document field.
     */
    public void deleteDokPressed(Component control) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Dokument \"").append(dok).append("\"").toString());
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }

    public void podesiSaldo() {
        // Sums the list columns headed "Porez" and "Ukupno" and shows them rounded to 2 decimals.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Porez", "Ukupno"});
        txtSaldopdv.setText(String.valueOf(NumberUtil.round(saldaKolona.get("Porez"), 2)));
        txtSaldovrednost.setText(String.valueOf(NumberUtil.round(saldaKolona.get("Ukupno"), 2)));
        super.podesiSaldo();
    }

    /**
     * Dispatches on the report name (popisPolica, scanpal) or on the button label (Obračun
     * razlika, Upis RZ).
     */
    public void printPressed(final Component aControl, String aName, String aReport) {
        if (aReport.equalsIgnoreCase("popisPolica")) {
            SystemOut.println("dok------"+dok);
            // The count list opens only for a nonzero document number; in every case this branch
            // returns.
            if (dok != 0) {
                UnosPopisneListe form = new UnosPopisneListe(application, sifras, godina, vrprom, dok, dpo, txtDpo, this);
                application.showFrame(form);
            }
            return;
        } else if (aReport.equalsIgnoreCase("scanpal")) {
            saEkrana();
            File file = new File("./scanpal.txt");
            if (file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String Lokacija_fajla = "";
            Lokacija_fajla = "c:\\temp.txt";
            String filename = new File(Lokacija_fajla).getAbsolutePath();
            try {
                Runtime rt = Runtime.getRuntime();
                // Runs the reader program and waits for it to finish before the output is copied.
                // Any exception stops the import with no rows written.
                String importexe = new File("./232_read.exe").getAbsolutePath();
                rt.exec(importexe + " temp.txt,1,1,1,1,1,0,0").waitFor();
            } catch (Exception e) {
                System.err.println(e);
                return;
            }

            String filename1 = "./scanpal.txt";
            String filenamenovi = new File(filename1).getAbsolutePath();
            // The reader output at c:\temp.txt is copied to ./scanpal.txt and then removed, so the
            // next import does not read stale data.
            CopyFile.copyFile(filename, filenamenovi);
            file = new File("c:\\temp.txt");
            if (file.exists()) {
                file.delete();
            }

            // Each comma-separated line is read into the columns SIFRAN, NAZIV and KOL, in that
            // order.
            Vector<String> kolone = new Vector<>();
            kolone.add("SIFRAN");
            kolone.add("NAZIV");
            kolone.add("KOL");

            CursorTableModel scanpal = new CursorTableModel(kolone);
            FileRead.readFile(scanpal, filenamenovi, ",");
            CursorTableModel scanpal_greska = new CursorTableModel(kolone);

            int VarSifran = 0;
            int redoviDupli = 0;
            for (int i = 0; i < scanpal.getRowCount(); i++) {
                SystemOut.println("scanpal.getStringAtCol(i, 'SIFRAN')---"+scanpal.getStringAtCol(i, "SIFRAN"));
                scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");
                String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
                // količina bez decimalne tačke: tačka se umeće iza prve dvije cifre
                 if (!kol.contains(".")){
                   // Example: "12500" becomes "12.500". "1250" stays as it is because its length
                   // is only 4.
                   if (kol.length()>4) kol=(kol.substring(0, 2))+"."+(kol.substring(2));
                }scanpal.setValueAt(kol, i, "KOL");
                   // This first pass writes nothing; it only gathers rows whose code has no nomen
                   // ID, for the report.
                   VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(i,"SIFRAN"));
                if (VarSifran == 0) {
                    scanpal_greska.insertRow(scanpal_greska.getRowCount(), scanpal.getRow(i));
                }
            }
            // Unknown codes are shown in a report. If the user declines to continue, nothing is
            // written and focus moves to the date.
            if (!scanpal_greska.isEmpty()) {
                new PokreniReport("IzvNomenNepoznat", scanpal_greska, null, application);
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Ne postoje šifre artikla za neke unesene bar-kodove. Ako nastavite prepis će biti obavljen, ali neće biti kompletan.");
                if (!potvrda) {
                    txtDpo.requestFocus();
                    return;
                }
            }

            CursorTableModel rs;
            double nabcenaw = 0, pdvw = 0, izpdvw = 0, prodcena = 0;
            int porezid = 0, VarRBr = 0;
            VarSifran = 0;
            ArrayList<Object> paramsscanpal = new ArrayList<>();
            paramsscanpal.add(prometid);
            String sqlscanpal = "SELECT MAX(RBR) as RBR FROM popiss AS PS WHERE PROMETID=? ";
            CursorTableModel c_maxrbr = DataCollector.vratiKursorZa(sqlscanpal, paramsscanpal);
            boolean result = !c_maxrbr.isEmpty();
            // New articles are numbered after the highest RBR already in the header.
            VarRBr = (result) ? c_maxrbr.getIntAtCol("RBR") : 0;
            for (int j = 0; j < scanpal.getRowCount(); j++) {
                VarSifran = Procedure.nadjiNomenId(scanpal.getStringAtCol(j,"SIFRAN"));
                if (VarSifran != 0) {
                    dodajUslov("ID", VarSifran);
                    rs = readTab("nomen");
                    porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
                    dodajUslov("ID", porezid);
                    rs = readTab("porez");
                    spoljnaPronadjena = !rs.isEmpty();
                    pdvw = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT") : 0;
                    Procedure.cenaNomen(VarSifran, sklaid, godina, vrsta_skla);
                    nabcenaw = Procedure.pom_nabavna_cena;
                    prodcena = Procedure.pom_prodajna_cena;
                    // Tax is computed per unit here and multiplied by the quantity when written: a
                    // price of 10 at 17% in M/Q gives 1.4530, and ×3 gives 4.36.
                    if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) 
                        izpdvw = (prodcena * pdvw) / (pdvw + 100);
                    else izpdvw = (prodcena * pdvw) / 100; 

                    result = false;
                    // As in upis, the header is written with the key as conditions for every row,
                    // and its ID is read back.
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", dok);
                    dodajUpis("DPO", (dpo == null) ? Util.strToDate("01.01.0001") : dpo);
                    result = insertTab("popis");
                    if (result) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", dok);
                        rs = findCol("popis", "ID");
                        result = !rs.isEmpty();
                        if (result) {
                            prometid = result ? rs.getIntAtCol("ID") : 0;

                            dodajUslov("PROMETID", prometid);
                            dodajUslov("NOMENID", VarSifran);
                            // If the article already has an item, the quantities are summed, its
                            // RBR is reused and the row counts as a duplicate: RBR 3 with 2 plus
                            // 1.5 gives RBR 3 with 3.5. A new article after a maximum of 7 gets
                            // RBR 8.
                            CursorTableModel provjerasume = readTab("popiss");
                            result = !provjerasume.isEmpty();
                            double sumkol = result ? provjerasume.getDoubleAtCol("KOL") : 0;
                            double varKol = NumberUtil.round(sumkol + scanpal.getDoubleAtCol(j, "KOL"), 3);
                            if (!result) {
                                VarRBr = VarRBr + 1;
                            }
                            int pomRbr = !result ? VarRBr : (result) ? provjerasume.getIntAtCol("RBR") : VarRBr;
                            if (result) {
                                redoviDupli = redoviDupli + 1;
                            }

                            dodajUslov("PROMETID", prometid);
                            dodajUslov("RBR", pomRbr);
                            dodajUpis("NOMENID", VarSifran);
                            dodajUpis("KOL", varKol);
                            dodajUpis("FAKTCEN", nabcenaw);
                            dodajUpis("IZNFAKT", NumberUtil.round(nabcenaw * varKol, 2));
                            dodajUpis("RABVEL", rabvel);
                            dodajUpis("IZNOSRAB", iznosrab);
                            dodajUpis("RAZCEN", procmarze);
                            dodajUpis("IZNRAZD", iznmarze);
                            dodajUpis("MALCEN", prodcena);
                            dodajUpis("IZNMALD", NumberUtil.round(prodcena * varKol, 2));
                            dodajUpis("NABCEN", nabcenaw);
                            dodajUpis("IZND", NumberUtil.round(nabcenaw * varKol, 2));

                            dodajUpis("POREZID", porezid);
                            dodajUpis("PDV", pdvw);
                            dodajUpis("IZPDV", NumberUtil.round(izpdvw * varKol, 2));
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab("popiss");
                        }
                    }

                }
            }
            // The summary shows rows read, unknown codes and duplicates, and VarRBr, the last RBR
            // handed out, as Ukupno.
            SwingUtil.prikaziObavjestenje(this,
                new StringBuilder("Prepis je obavljen!\nOčitanih artikala: ").
                    append(scanpal.getRowCount())
                    .append(".").append("\n").
                    append("Nepoznatih artikala: ").append(scanpal_greska.getRowCount())
                    .append(".").append("\n").
                    append("Duplih artikala: ").append(redoviDupli)
                    .append(".").append("\n").
                    append("Ukupno učitano: ").append(VarRBr)
                    .append(".").append("\n").toString());

            // Refreshes the list and clears the item fields after the import.
            posleUspeleAkcije();
            return;
        } else if (aName.equalsIgnoreCase("Obračun razlika")) {
            // Opens the difference calculation for the warehouse code, year and count date.
            ObracunRazlika form = new ObracunRazlika(application, sifras, godina, dpo);
            application.showFrame(form);
        } if (aName.equalsIgnoreCase("Upis RZ")){
                        // Opens the reservation transfer for the warehouse code, year and count
                        // date.
                        UpisRezervacijaUPopis frame = new UpisRezervacijaUPopis(application,sifras,godina,dpo);
                        application.showFrame(frame);
        }
    }
}
