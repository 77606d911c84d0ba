/*
 * Drives an order-entry screen: a header with store, order number, shift, order and delivery date
 * and time, customer and delivery details, plus numbered item lines with article, description,
 * quantity, price, amount and advance, stored in narudzba and narudzbas. Input goes from the
 * screen into the fields through saEkrana, is checked in screen order by unosIspravanDo, and is
 * written by upis, which inserts the header, reads back its ID and inserts the item keyed by that
 * ID and Rbr. citanje, citanjeStavke and citanjeTab2 load a header, an item and an article into
 * the fields, and naEkran, naEkranStavku and naEkranTab2 show them. The store ID sklaid, resolved
 * while validating the store, is the shared key for the item list, the totals, the free-number
 * lookups and the receipt, so the store check has to run before any of those. stampaPos writes a
 * receipt text file for the current order and hands it to TextPrinter.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Inherited state used here: the flags slogPronadjen, stavkaPronadjena and spoljnaPronadjena,
 * which the read methods set and the display methods read, and the potvrda object shared with the
 * article browse; every table access below is preceded by dodajUslov or dodajUpis calls naming the
 * key columns and values for that access.
 */
public class UnosNarudzba extends PrometFrame {
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Item list for one order. The parameters are the store ID, then the order number, in the
     * order onShow binds them. Rows come newest first because of the descending Rbr sort, and the
     * column aliases are the names configureTable sizes. The left join to nomen keeps an item row
     * in the list even when its article is not found, with empty article columns.
     */
    public static final String SQL_LIST =
            "select NS.Rbr as Rbr, N.SIFRA AS Artikal, N.NAZIV " +
                    " as Naziv_Artikla, NS.KOL as Kol, NS.CIJENA as Cijena, NS.IZNOS as Iznos, " +
                    "NS.AVANS as Avans " +
                    " from narudzbas as NS " +
                    " left outer join narudzba as NA on NS.PROMETID=NA.ID " +
                    " left outer join nomen as N on NS.NOMENID=N.ID " +
                    " where NA.SKLAID=? " +
                    " and NA.DOK=? " +
                    " order by NS.RBR desc";

    /**
     * Totals for the same order as SQL_LIST, with the same two parameters: IZNOS and AVANS are
     * summed over all items and OSTATAK is their difference. For example, items worth 100 and 40
     * with advances 30 and 0 give IZNOS 140, AVANS 30 and OSTATAK 110.
     */
    public static final String SQL_SALDO =
            "select " +
                    " (SUM(NS.IZNOS)-SUM(NS.AVANS)) as OSTATAK, SUM(NS.IZNOS) as IZNOS, SUM(NS.AVANS) as AVANS" +
                    " from narudzbas as NS " +
                    " left outer join narudzba as NA on NS.PROMETID=NA.ID " +
                    " where NA.SKLAID=? and NA.DOK=? " +
                    " order by NS.RBR";


    /**
     * sifras is the store code as typed. sklaid is the skla row ID resolved from it in
     * unosIspravanDo or stampaPos and is never read from the screen. dok is the order number
     * within that store, and sklaid plus dok is the key of a narudzba header.
     */
    private int sifras = 0;
    private int sklaid = 0;
    private String vrsta_skla = "";
    private int dok = 0;
    private int godina = 0;
    private int smjena = 0;
    /**
     * Order and delivery moments are held as a date plus separate hour and minute integers,
     * matching the separate date, hour and minute columns that upis writes and citanje reads.
     */
    private Date datum_narudzba = null;
    private int narudzba_sat = 0;
    private int narudzba_min = 0;
    private Date datum_isporuka = null;
    private int isporuka_sat = 0;
    private int isporuka_min = 0;
    private String komt = "";
    private String mjesto = "";
    private String vrstaisporuke = "";
    private String mjestoisporuke = "";
    /**
     * prometid is the ID of the current narudzba header and the foreign key on each of its items;
     * rbr is the item's ordinal within that header, so prometid plus rbr identifies one narudzbas
     * row for reads, inserts and deletes.
     */
    private int prometid = 0;
    private int rbr = 0;
    /**
     * nomenid is the nomen row ID stored on the item, while sifran is the article code that is
     * shown; bar holds whatever was typed in the article field, either a short code or a longer
     * barcode.
     */
    private int nomenid = 0;
    private String nomenNaziv = "";
    private String jm = "";
    private int sifran = 0;
    private String bar = "";
    private String opis = "";
    /**
     * Item amounts, read from the screen or from narudzbas; unosIspravanDo sets iznos to cijena
     * times kol, rounded to two decimals, when validation stops at the amount field.
     */
    private double kol;
    private double cijena = 0;
    private double iznos = 0;
    private double avans = 0;

    private JButton btnDeleteDok;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBrojNarudzbe;
    private JTextField txtSmjena;
    private JTextField txtSmjenaNatpis;
    private JTextField txtDatumNarudzbe;
    private JTextField txtNarudzba_sat;
    private JTextField txtNarudzba_min;
    private JTextField txtDatumIsporuka;
    private JTextField txtIsporuka_sat;
    private JTextField txtIsporuka_min;
    private JTextField txtKomitent;
    private JTextField txtMjesto;
    private JTextField txtPreuzimanje;
    private JTextField txtMjestoPreuzimanja;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtJedMereArtikla;
    private JTextField txtOpis;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtIznos;
    private JTextField txtAvans;
    /**
     * Read-only totals, written only by podesiSaldo.
     */
    private JTextField txtSaldoostatak;
    private JTextField txtSaldoIznos;
    private JTextField txtSaldoAvans;

    /**
     * Backing model for the item table. onShow gives it SQL_LIST with the current sklaid and dok,
     * and posleUspeleAkcije requeries it after each successful write or delete.
     */
    private DBTableModel mdlSpisak;


    /**
     * Takes the working year from Procedure.godina_preduzeca, which is later passed to the article
     * browse and to the price lookup in citanjeTab2. The model is attached without a query, so the
     * list stays empty until onShow runs.
     */
    public UnosNarudzba(Application aApp) {
        super(aApp);
        setTitle("Unos narudžbe");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    @Override
    protected void initComponents() {
        // Each editable field built below gets a ProveraUnosaListener bound to this frame and a
        // NumberDocument, StringDocument or DateDocument for its content. For the store code, two
        // NazivPoKljucuListener instances fill the store name and store type from SKLA by SIFRA.
        // The browse is limited to rows whose SIFRAP equals the company code, the same condition
        // that unosIspravanDo applies.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(206);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));

        // saEkrana reads the store type shown here back as vrsta_skla, and citanjeTab2 passes it
        // to Procedure.cenaNomen, so article prices depend on this label being filled.
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        txtBrojNarudzbe = SwingUtil.createSelectAllTextField(76, true, SwingConstants.RIGHT);
        txtBrojNarudzbe.setDocument(new NumberDocument(9));
        txtBrojNarudzbe.addFocusListener(new ProveraUnosaListener(this));
        // SviPodaciZaSifruListener is added before ProveraUnosaListener. The shift name label
        // filled by NazivPoKljucuListener is what unosIspravanDo tests to decide whether the typed
        // shift exists.
        txtSmjena = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSmjena.setDocument(new NumberDocument(1));
        txtSmjena.addFocusListener(new SviPodaciZaSifruListener(this));
        txtSmjena.addFocusListener(new ProveraUnosaListener(this));
        txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(131);
        txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
        txtSmjena.addKeyListener(new BrowseListener(txtSmjena, "SMJENA", "SIFRA", "NAZIV", application, null));
        txtDatumNarudzbe = SwingUtil.createSelectAllTextField(75, true);
        txtDatumNarudzbe.setDocument(new DateDocument());
        txtDatumNarudzbe.addFocusListener(new ProveraUnosaListener(this));
        txtNarudzba_sat = SwingUtil.createSelectAllTextField(30, true);
        txtNarudzba_sat.setDocument(new NumberDocument(2));
        txtNarudzba_sat.addFocusListener(new ProveraUnosaListener(this));
        txtNarudzba_min = SwingUtil.createSelectAllTextField(30, true);
        txtNarudzba_min.setDocument(new NumberDocument(2));
        txtNarudzba_min.addFocusListener(new ProveraUnosaListener(this));
        txtDatumIsporuka = SwingUtil.createSelectAllTextField(75, true);
        txtDatumIsporuka.setDocument(new DateDocument());
        txtDatumIsporuka.addFocusListener(new ProveraUnosaListener(this));
        txtIsporuka_sat = SwingUtil.createSelectAllTextField(30, true);
        txtIsporuka_sat.setDocument(new NumberDocument(2));
        txtIsporuka_sat.addFocusListener(new ProveraUnosaListener(this));
        txtIsporuka_min = SwingUtil.createSelectAllTextField(30, true);
        txtIsporuka_min.setDocument(new NumberDocument(2));
        txtIsporuka_min.addFocusListener(new ProveraUnosaListener(this));
        txtKomitent = SwingUtil.createSelectAllTextField(166, true);
        txtKomitent.setDocument(new StringDocument(50));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtMjesto = SwingUtil.createSelectAllTextField(166, true);
        txtMjesto.setDocument(new StringDocument(50));
        txtMjesto.addFocusListener(new ProveraUnosaListener(this));
        txtPreuzimanje = SwingUtil.createSelectAllTextField(166, true);
        txtPreuzimanje.setDocument(new StringDocument(50));
        txtPreuzimanje.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoPreuzimanja = SwingUtil.createSelectAllTextField(166, true);
        txtMjestoPreuzimanja.setDocument(new StringDocument(50));
        txtMjestoPreuzimanja.addFocusListener(new ProveraUnosaListener(this));
        txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        // Item reading by Rbr is tied to the article field. The browse is bound here with the
        // sklaid and godina values held at this moment, and unosIspravanDo binds it again once the
        // store has been resolved.
        txtBar = SwingUtil.createSelectAllTextField(150, true, SwingConstants.RIGHT);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        KeyListeners.poveziBrowseArtikal(txtBar,application, sklaid,godina,potvrda);
      
        // Article code, name and unit are display-only; they are filled either by the NOMEN
        // lookups attached here or directly by unosIspravanDo and naEkranTab2.
        txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(578);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
        txtJedMereArtikla = SwingUtil.createReadOnlyTextField(40);
        txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtJedMereArtikla, "NOMEN", "SIFRA", "JM"));
        // The description field, which comes right after the article field, carries
        // CitanjaPoTab2Listener, so the article lookup in citanjeTab2 and the price it fills are
        // tied to this field.
        txtOpis = SwingUtil.createSelectAllTextField(126, true);
        txtOpis.setDocument(new StringDocument(50));
        txtOpis.addFocusListener(new CitanjaPoTab2Listener(this));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtKol.setDocument(new NumberDocument(12, 3));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtCena = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtCena.setDocument(new NumberDocument(8, 3));
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        txtIznos = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtIznos.setDocument(new NumberDocument(8, 3));
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        txtAvans = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtAvans.setDocument(new NumberDocument(8, 3));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the advance, the last item field, moves to the first component of the button
        // panel instead of going back into the form.
        txtAvans.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtSaldoostatak = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldoIznos = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldoAvans = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        // Document-level delete button; layoutComponentsSaldo places it at the left of the totals
        // row.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnDeleteDok.setBackground(new Color(97,168,255));
    }

    @Override
    protected void layoutComponentsUnos(Container aContainer) {
        // Six grid rows: three header rows, then item captions and item fields on two separate
        // rows so each caption sits above its field, then a row with the resolved article code,
        // name and unit.
        JPanel content = createGridPane(6, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište: ", 90));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Br nar.: ", 48));
        row.add(txtBrojNarudzbe);
        row.add(SwingUtil.createJLabel("Smjena: ", 90));
        row.add(txtSmjena);
        row.add(txtSmjenaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum N", 90));
        row.add(txtDatumNarudzbe);
        row.add(txtNarudzba_sat);
        row.add(txtNarudzba_min);
        row.add(SwingUtil.createJLabel("Kom", 90));
        row.add(txtKomitent);
        row.add(SwingUtil.createJLabel("Mjesto", 90));
        row.add(txtMjesto);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dat isp", 90));
        row.add(txtDatumIsporuka);
        row.add(txtIsporuka_sat);
        row.add(txtIsporuka_min);
        row.add(SwingUtil.createJLabel("Preuzimanje", 90));
        row.add(txtPreuzimanje);
        row.add(SwingUtil.createJLabel("Mjesto ispor", 90));
        row.add(txtMjestoPreuzimanja);
        content.add(row);


        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 15));
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        row.add(SwingUtil.createJLabel("Opis", txtOpis));
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Cijena", txtCena));
        row.add(SwingUtil.createJLabel("Iznos", txtIznos));
        row.add(SwingUtil.createJLabel("Avans", txtAvans));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 15));
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtOpis);
        row.add(txtKol);
        row.add(txtCena);
        row.add(txtIznos);
        row.add(txtAvans);
        content.add(row);


        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra: ", 43));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtJedMereArtikla);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Rebinds the list query to the current sklaid and dok, so it only shows the right order once
     * sklaid has been resolved. unosIspravanDo and citanje both call it before they need the list,
     * and configureTable then re-applies the column sizes to the fresh columns.
     */
    @Override
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        params.add(new Integer(dok));
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Copies every input field into the matching fields. Numeric text that is blank or unparseable
     * falls back to the default 0, which the validation treats as missing, and a date that comes
     * back null is also treated as missing. sklaid, prometid and nomenid are not touched here;
     * they change only through table reads.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        dok = NumberUtil.strToIntDef(txtBrojNarudzbe.getText().trim(), 0);
        smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
        datum_narudzba = Util.strToDate(txtDatumNarudzbe.getText().trim());
        narudzba_sat = NumberUtil.strToIntDef(txtNarudzba_sat.getText().trim(), 0);
        narudzba_min = NumberUtil.strToIntDef(txtNarudzba_min.getText().trim(), 0);
        datum_isporuka = Util.strToDate(txtDatumIsporuka.getText().trim());
        // Diagnostic output of the raw delivery date text and its parsed value.
        SystemOut.println("txtDatumIsporuka.getText().trim().length() > 0 +"+(txtDatumIsporuka.getText().trim().length()>0));
        SystemOut.println("txtDatumIsporuka.getText() > 0 +"+(txtDatumIsporuka.getText().trim()));
        SystemOut.println("datum_isporuka+"+datum_isporuka);
        isporuka_sat = NumberUtil.strToIntDef(txtIsporuka_sat.getText().trim(), 0);
        isporuka_min = NumberUtil.strToIntDef(txtIsporuka_min.getText().trim(), 0);
        komt = txtKomitent.getText().trim();
        mjesto = txtMjesto.getText().trim();
        vrstaisporuke = txtPreuzimanje.getText().trim();
        mjestoisporuke = txtMjestoPreuzimanja.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        bar = txtBar.getText().trim();
        opis = txtOpis.getText().trim();
        // Only an entry of at most six characters is taken as a numeric article code; longer input
        // counts as a barcode and leaves sifran at 0 until the nomen lookup sets it. For example,
        // "125" gives 125, while a 13-digit barcode gives 0.
        sifran = (bar.length() <= 6) ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
        iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
        avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0);

    }

    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
        }
        txtBrojNarudzbe.setText(String.valueOf(dok));
        txtSmjena.setText(slogPronadjen ? "" + smjena : "");
        txtDatumNarudzbe.setText(slogPronadjen ? Util.formatDate(datum_narudzba) : Util.formatDate(new Date()));
        txtNarudzba_sat.setText(slogPronadjen ? "" + narudzba_sat : "");
        txtNarudzba_min.setText(slogPronadjen ? "" + narudzba_min : "");
        txtDatumIsporuka.setText(slogPronadjen ? Util.formatDate(datum_isporuka) : Util.formatDate(new Date()));
        txtIsporuka_sat.setText(slogPronadjen ? "" + isporuka_sat : "");
        txtIsporuka_min.setText(slogPronadjen ? "" + isporuka_min : "");
        txtKomitent.setText(slogPronadjen ? komt : "");
        txtMjesto.setText(slogPronadjen ? mjesto : "");
        txtPreuzimanje.setText(slogPronadjen ? vrstaisporuke : "");
        txtMjestoPreuzimanja.setText(slogPronadjen ? mjestoisporuke : "");
        NazivPoKljucuListener.odreagujZa(txtSmjena);
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Captured once, so the default hour and minute below come from the same moment.
        Date sada = new Date();

        // The store field comes first, so nothing before it can be invalid.
        if (aControl == txtSifras) {
            return true;
        }
        // Refreshes all fields from the screen, so each check below sees the current input.
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);//SELEKTOVANJE STVARI
            return false;
        }
        //READ SKLA IF SIFRAP AND SIFRA
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs;
        rs = readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //skladiste sa oznakom C dozvoljeno je samo uz ovlascenje 4
        if (!result || Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // When validation stops at the order number, the list is refreshed for the resolved store
        // and the first free DOK among that store's headers is proposed in the field.
        if (aControl == txtBrojNarudzbe) {
            onShow();
            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(new Integer(sklaid));
            PrviSlobodanBrojListener.pronadji(txtBrojNarudzbe, "NARUDZBA", "DOK", " where SKLAID=? ", paramsDok);
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrojNarudzbe, true);
            return false;
        }
        // A non-zero shift is accepted only when its name label is non-empty, meaning the lookup
        // found a name for the typed code.
        if (aControl == txtSmjena) {
            return true;
        }
        if (smjena == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite smjenU.");
            SwingUtil.setFocusTo(txtBrojNarudzbe, true);
            return false;
        }
        if (smjena != 0) {
            if (txtSmjenaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru smjene.");
                SwingUtil.setFocusTo(txtSmjena, true);
                return false;
            }
        }
        if (aControl == txtDatumNarudzbe) {
            return true;
        }
        if (datum_narudzba == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum narudžbe je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumNarudzbe, true);
            return false;
        }
        // For date text in dd.mm.yyyy form, the characters from index 6 on are the year, and that
        // year must equal the company's working year.
        if (NumberUtil.strToIntDef(txtDatumNarudzbe.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
            SwingUtil.setFocusTo(txtDatumNarudzbe , true);
            return false;
        }
        if (aControl == txtNarudzba_sat) {
            return true;
        }
        // An hour of 0, whether typed or left blank, is replaced by the current hour and written
        // back to the field; the minute below works the same way. An order entered at 14:05 with
        // empty time fields therefore gets 14 and 5.
        if (narudzba_sat == 0) {
            narudzba_sat = sada.getHours();
            txtNarudzba_sat.setText("" + narudzba_sat);
        }
        if (aControl == txtNarudzba_min) {
            return true;
        }
        if (narudzba_min == 0) {
            narudzba_min = sada.getMinutes();
            txtNarudzba_min.setText("" + narudzba_min);
        }
        if (aControl == txtDatumIsporuka) {
            return true;
        }
        if (datum_isporuka == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum isporuke je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumIsporuka, true);
            return false;
        }
        // after() is strict, so a delivery on the same day as the order passes; only a delivery
        // date earlier than the order date is refused.
        if (datum_narudzba.after(datum_isporuka)) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum Isporuke mora biti veci od datuma narudzbe.");
            SwingUtil.setFocusTo(txtDatumNarudzbe, true);
            return false;
        }
        if (aControl == txtIsporuka_sat) {
            return true;
        }
        // These are upper bounds only: 24 hours and 60 minutes are still accepted, while 25 and 61
        // are refused.
        if (isporuka_sat > 24) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj sati ne može biti veći od 24.");
            SwingUtil.setFocusTo(txtIsporuka_sat, true);
            return false;
        }
        if (aControl == txtIsporuka_min) {
            return true;
        }
        if (isporuka_min > 60) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj minuta ne može biti veći od 60.");
            SwingUtil.setFocusTo(txtIsporuka_min, true);
            return false;
        }
        if (aControl == txtKomitent) {
            return true;
        }
        // Among the text fields only the customer name is required; place, pickup and delivery
        // place may be left empty.
        if (txtKomitent.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite  naziv komitenta.");
            SwingUtil.setFocusTo(txtKomitent, true);
            return false;
        }
        if (aControl == txtMjesto) {
            return true;
        }
        if (aControl == txtPreuzimanje) {
            return true;
        }
        if (aControl == txtMjestoPreuzimanja) {
            return true;
        }
        // Proposes the first free RBR among the items of the header in prometid, which comes from
        // the last citanje or upis; for a header not yet stored, prometid is 0.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(new Integer(prometid));
            PrviSlobodanBrojListener.pronadji(txtRbr, "NARUDZBAS", "RBR", " where PROMETID=?  ", paramsRbr);
            return true;
        }
        // Rebinds the article browse with the store ID resolved above, so browsing and prices use
        // the current store.
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar,application, sklaid,godina,potvrda);
            return true;
        }
        // Every remaining check needs an article entry; an empty article field ends in the error
        // at the bottom. Procedure.nadjiNomenId maps the typed code or barcode to a nomen ID, and
        // a match updates the IDs and the code, name and unit labels.
        if (bar.length() > 0) {
            dodajUslov("ID", Procedure.nadjiNomenId(bar));
            CursorTableModel nomen;
            nomen = readTab("nomen");
            boolean result1 = !nomen.isEmpty();
            if (result1) {
                nomenid = result1 ? nomen.getIntAtCol("ID") : 0;
                sifran = result1 ? nomen.getIntAtCol("SIFRA") : 0;
                nomenNaziv = result1 ? nomen.getStringAtCol("NAZIV") : "";
                jm = result1 ? nomen.getStringAtCol("JM") : "";
                txtSifran.setText(result1 ? nomen.getStringAtCol("SIFRA") : "");
                txtSifranNatpis.setText(result1 ? nomen.getStringAtCol("NAZIV") : "");
                txtJedMereArtikla.setText(result1 ? nomen.getStringAtCol("JM") : "");
            }
            // An article entry of 0 asks to print the receipt for this order after a confirmation.
            // Declining returns focus to the article field; after printing, validation goes on to
            // the quantity checks below.
            if (bar.trim().equalsIgnoreCase("0")) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li zelite štampu računa?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
               stampaPos(false);       
               stampaPos(false);
            }
            
            if (aControl == txtOpis) {
                return true;
            }
            if (aControl == txtKol) {
                return true;
            }
            if (kol == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            if (aControl == txtCena) {
                return true;
            }
            // When validation stops at the amount, the amount is computed from price and quantity,
            // rounded to two decimals, and shown, replacing any typed value; for example, quantity
            // 3 at price 1.50 gives 4.5.
            if (aControl == txtIznos) {
                iznos = NumberUtil.round(cijena*kol, 2);
                txtIznos.setText(String.valueOf(iznos));
                return true;
            }
            if (iznos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite vrijednost.");
                SwingUtil.setFocusTo(txtIznos, true);
                return false;
            }
            // The advance may be empty or 0; the line passes once quantity and amount are
            // non-zero.
            if (aControl == txtAvans) {
                return true;
            }
            return true;
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
    }


    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Red \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
        SwingUtil.setFocusTo(txtBrojNarudzbe, true);
        super.deletePressed(aControl);
    }

    @Override
    public void deleteDokPressed(Component control) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrojNarudzbe, true);
    }


    /**
     * Deletes each item of the header in prometid, one at a time by PROMETID and RBR, taking each
     * Rbr from the rows read first. Returns false when the header has no items and otherwise the
     * result of the last delete; the header row itself is not deleted here.
     */
    public boolean brisanjeDok() {
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs;
        rs = readTab("narudzbas");
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        for (int i = 0; i < rs.getRowCount(); i++) {
            // Both conditions are given again for every row, so each deleteTab call is limited to
            // that single line.
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));
            result = deleteTab("narudzbas");
        }
        return result;
    }

    @Override
    public void printPressed(Component aControl) {
        IzvNarudzba form = new IzvNarudzba(application);
        application.showFrame(form);
    }

    @Override
    public boolean citanje() {
        CursorTableModel rs;
        saEkrana();
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        rs = readTab("narudzba");
        slogPronadjen = !rs.isEmpty();
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        datum_narudzba = slogPronadjen ? rs.getDateAtCol("DATNARUDZBA") : null;
        narudzba_sat = slogPronadjen ? rs.getIntAtCol("NARUDZBA_SAT") : 0;
        narudzba_min = slogPronadjen ? rs.getIntAtCol("NARUDZBA_MIN") : 0;
        datum_isporuka = slogPronadjen ? rs.getDateAtCol("DATISPORUKE") : null;
        isporuka_sat = slogPronadjen ? rs.getIntAtCol("ISPORUKA_SAT") : 0;
        isporuka_min = slogPronadjen ? rs.getIntAtCol("ISPORUKA_MIN") : 0;
        smjena = slogPronadjen ? rs.getIntAtCol("SMJENA") : 0;
        komt = slogPronadjen ? rs.getStringAtCol("KOMT") : "";
        mjesto = slogPronadjen ? rs.getStringAtCol("MJESTO") : "";
        vrstaisporuke = slogPronadjen ? rs.getStringAtCol("VRSTAISPORUKE") : "";
        mjestoisporuke = slogPronadjen ? rs.getStringAtCol("MJESTOISPORUKE") : "";

        //sifra skladista iz tabele skla u sifras
        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }

    @Override
    public boolean upis() {
        boolean result = false;
        if (nomenid == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return result;
        }
        SystemOut.println("*************upis*******cijena***************" + cijena);

        //zaglavlje narudzbe
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        //ako datum nije unesen, upisuje se podrazumijevani datum
        dodajUpis("DATNARUDZBA", datum_narudzba == null ? Util.strToDate("01.01.0001") : datum_narudzba);
        dodajUpis("NARUDZBA_SAT", narudzba_sat);
        dodajUpis("NARUDZBA_MIN", narudzba_min);
        dodajUpis("DATISPORUKE", datum_isporuka == null ? Util.strToDate("01.01.0001") : datum_isporuka);
        dodajUpis("ISPORUKA_SAT", isporuka_sat);
        dodajUpis("ISPORUKA_MIN", isporuka_min);
        dodajUpis("SMJENA", smjena);
        dodajUpis("KOMT", komt);
        dodajUpis("MJESTO", mjesto);
        dodajUpis("VRSTAISPORUKE", vrstaisporuke);
        dodajUpis("MJESTOISPORUKE", mjestoisporuke);
        result = insertTab("narudzba");
        if (!result) {
            return false;
        }
        //ID zaglavlja je PROMETID stavke
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        CursorTableModel rs;
        rs = findCol("narudzba", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        prometid = result ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        rs = findCol("narudzbas", "RBR");
        result = !rs.isEmpty();
        // Item key and values; SIFKOR holds the user code from Procedure.sifra_korisnika.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
       dodajUpis("CIJENA", cijena);
       dodajUpis("AVANS", avans);
       dodajUpis("OPIS", opis);
       dodajUpis("IZNOS", iznos);
       dodajUpis("SIFKOR", Procedure.sifra_korisnika);
       
       result = insertTab("narudzbas");
        return result;
    }

    @Override
    public boolean brisanje() {
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        boolean result = deleteTab("narudzbas");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtBar);
        }
        super.onItemSelect(aRow, aColumn, aEditMode);

    }

    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
            tblSpisak.setRowHeight((int)(25*Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "Artikal", 50, 70, 150);
            SwingUtil.setColumn(tblSpisak, "Naziv_Artikla", 110, 230, 430);
            SwingUtil.setColumn(tblSpisak, "Kol", 55, 75, 105);
            SwingUtil.setColumn(tblSpisak, "Cijena", 55, 75, 105);
            SwingUtil.setColumn(tblSpisak, "Iznos", 55, 85, 105);
            SwingUtil.setColumn(tblSpisak, "Avans", 55, 85, 105);
        }
        super.configureTable();

    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(btnDeleteDok);
        row.add(SwingUtil.createJLabel(" ", 313));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Ostatak:"), txtSaldoostatak));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Ukupno"), txtSaldoIznos));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Avans"), txtSaldoAvans));
        aContainer.add(row);
    }

    @Override
    public boolean citanjeStavke() {
        saEkrana();
        //kljuc stavke: PROMETID i RBR
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs;
        rs = readTab("narudzbas");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        cijena = stavkaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0;
        iznos = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS") : 0;
        avans = stavkaPronadjena ? rs.getDoubleAtCol("AVANS") : 0;
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";

        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return stavkaPronadjena;
    }


    @Override
    public boolean citanjeTab2() {
        saEkrana();
        dodajUslov("ID", Procedure.nadjiNomenId(bar));
        CursorTableModel rs;
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        cijena = Procedure.pom_prodajna_cena;

        spoljnaPronadjena = true;
        SystemOut.println("cijena " + cijena);
        return spoljnaPronadjena;
    }

    @Override
    public void naEkranStavku() {
        SystemOut.println("naEkran + rbr "+ rbr);
        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
        //polje artikla se popunjava samo kada je potvrda.odreaguj postavljen, inace se samo vraca na true
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? "" + sifran : "");
        } else {
            potvrda.odreaguj = true;
        }
        txtKol.setText(stavkaPronadjena ? "" + kol : "");
        txtCena.setText(stavkaPronadjena ? "" + cijena : "");
        txtAvans.setText(stavkaPronadjena ? "" + avans : "");
        txtIznos.setText(stavkaPronadjena ? "" + iznos : "");
        txtOpis.setText(stavkaPronadjena ? "" + opis : "");
        CitanjaPoTab2Listener.odreagujZa(txtRbr);
    }


    @Override
    public void naEkranTab2() {
        txtCena.setText(spoljnaPronadjena ? "" + cijena : "");
        txtSifran.setText(spoljnaPronadjena ? "" + sifran : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? "" + nomenNaziv : "");
        txtJedMereArtikla.setText(spoljnaPronadjena ? "" + jm : "");
        SystemOut.println("cijena11111111111 " + cijena);
    }

    @Override
    public void podesiSaldo() {
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(new Integer(sklaid));
        paramssaldo.add(new Integer(dok));
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        boolean result = !rs.isEmpty();
        txtSaldoostatak.setText(result ? ""+rs.getDoubleAtCol("OSTATAK") : "");
        txtSaldoIznos.setText(result ? ""+rs.getDoubleAtCol("IZNOS") : "");
        txtSaldoAvans.setText(result ? ""+rs.getDoubleAtCol("AVANS") : "");

    }
 
    /**
     * Builds a receipt for the current order in ./javapos.txt and sends that file to
     * TextPrinter.printFile. The store ID is resolved again from sifras, then the items are read
     * joined with their header and articles, newest line first. Nothing is written when the order
     * has no items.
     */
    public void stampaPos(boolean sDugmeta) {
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs;
        rs = readTab("skla");
        boolean result = !rs.isEmpty();

        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        params.add(new Integer(dok));
        String sql = new String("select NS.RBR as RBR, N.SIFRA AS ARTIKAL, N.NAZIV "
                + " NAZIV_ARTIKLA, NS.KOL,NS.CIJENA,NS.IZNOS,NS.AVANS,NA.MJESTOISPORUKE,NA.VRSTAISPORUKE,NA.MJESTO,NA.KOMT,NA.DATNARUDZBA,NA.NARUDZBA_SAT,NA.NARUDZBA_MIN,NA.DOK,NS.OPIS "
                + " from narudzbas as NS "
                + " left outer join narudzba as NA on NS.PROMETID=NA.ID "
                + " left outer join nomen as N on NS.NOMENID=N.ID "
                + " where NA.SKLAID=? "
                + " and NA.DOK=? "
                + " order by NS.RBR desc");
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        if (data.getRowCount() > 0) {
            // Running totals of line amounts and advances, used in the value, advance and payable
            // lines after the items.
            double sum_vred = 0.0, sum_avans = 0.0;
            try {
                String filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out =TextPrinter.createPrintWriter(filename);
                
                SystemOut.println("--------stampaPos1----");
                
                // Printer control codes are written into the same file as raw characters before
                // the text, so the file holds control codes as well as readable lines.
                out.write(27);
                out.write(64);//inicijaliziraj printer
                char a = 0x1B;
                char b = 0x00;
                char c = 100;
                char d = 250;
                out.print(a);
                out.print("p");
                out.print(b);
                out.print(c);
                out.println(d);   //impuls za ladicu kase

                a = 0x07;
                out.println(a); 
                
                // The company name, address, place and phone head the receipt.
                out.println(Procedure.naziv_preduzeca);
                out.println(Procedure.adresa_preduzeca);
                out.println(Procedure.mjesto_preduzeca);
                out.println(Procedure.telefon_preduzeca);
                out.println(" ");
                // Receipt width comes from ./JSet.properties: uskiPos set to D, in any case,
                // selects the 32-column layout. Any other value, a missing key, a missing file or
                // a read error selects the 40-column layout.
                boolean uskiPos = false;
                File f = new File("./JSet.properties");
                if (f.exists()) {
                    PropertyResourceBundle rb;
                    try {
                        rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                        if (rb.containsKey("uskiPos")) {
                            uskiPos = rb.getString("uskiPos").equalsIgnoreCase("D")?true:false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 32-column layout: each item takes a name line, then a line with quantity, price
                // and amount right-aligned in 16, 8 and 8 columns, then a description line.
                if (uskiPos) {
                    out.println("ZA DAN:    " + Util.formatDate(datum_isporuka,true) +
                            "    SAT:" + NumberUtil.formatNumber(isporuka_sat, "00") + ":" + NumberUtil.formatNumber(isporuka_min, "00"));
                    out.println("________________________________");
                    out.println("Artikal      Kol.  Cijena  Iznos");
                    out.println("================================");
                    for (int i = 0; i < data.getRowCount(); i++) {
                        sum_vred += data.getDoubleAtCol(i, "IZNOS");
                        sum_avans += data.getDoubleAtCol(i, "AVANS");
                        // Padding to 16 and cutting to 15 makes every name exactly 15 characters:
                        // short names are filled with spaces and long ones truncated.
                        out.println(TextUtil.padRight(data.getStringAtCol(i, "NAZIV_ARTIKLA").trim(), 16, " ").substring(0, 15));
                        out.println(TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"), "##0.00").toString(), 16, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "CIJENA"), "##0.00").toString(), 8, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS"), "#,##0.00").toString(), 8, " "));
                        // The same pad-then-cut rule gives a 31-character description line; a
                        // description longer than 40 characters also gets an extra line starting
                        // at its index 39.
                        out.println(TextUtil.padRight(data.getStringAtCol(i, "OPIS").trim(), 32, " ").substring(0, 31));

                        if (data.getStringAtCol(i, "OPIS").length() > 40) {
                            out.println(data.getStringAtCol(i, "OPIS").trim().subSequence(39, data.getStringAtCol(i, "OPIS").trim().length() - 1));

                        }
                    }
                    out.println("________________________________");
                    // Customer, place, pickup type and delivery place come from the joined header
                    // columns, which are the same on every row of the result because all rows
                    // share one header.
                    out.println(TextUtil.padLeft("Na ime: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("KOMT").toString(), 7, " "));
                    out.println(TextUtil.padLeft("Mjesto: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("MJESTO").toString(), 7, " "));
                    out.println("________________________________");
                    out.println(TextUtil.padLeft("Preuzimanje: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("VRSTAISPORUKE").toString(), 7, " "));
                    out.println(TextUtil.padLeft("Mjesto dostave: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("MJESTOISPORUKE").toString(), 7, " "));
                    out.println("________________________________");
                    out.println("Datum :" + Util.formatDate(datum_narudzba,true) + " sat " + narudzba_sat + ":" + narudzba_min);
                    out.println("Konobar : " + Procedure.naziv_korisnika + "    " + "Narudzba : " + dok);
                    out.println("________________________________");
                    // The value and advance lines print only when some advance was paid; the
                    // payable line always prints. For example, amounts 10.00 and 5.50 with an
                    // advance of 3.00 print 15.50, 3.00 and a payable 12.50.
                    if (sum_avans != 0) {
                    out.println(TextUtil.padLeft("Vrednost narudzbe: ", 21, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred, "####,##0.00").toString(), 11, " "));
                    out.println(TextUtil.padLeft("Avans: ", 21, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_avans, "####,##0.00").toString(), 11, " "));
                    }
                    out.println("________________________________");
                    out.println(TextUtil.padLeft("Doplata: ", 21, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred - sum_avans, "####,##0.00").toString(), 11, " "));
                    // The EUR total is the payable amount divided by Procedure.pred_odnos; it is
                    // skipped when that ratio is 0, which avoids dividing by zero.
                    if (Procedure.pred_odnos != 0) {
                    out.println(TextUtil.padLeft("Ukupno EUR: ", 21, " ") + TextUtil.padLeft(NumberUtil.formatNumber((sum_vred - sum_avans) / Procedure.pred_odnos, "####,##0.00").toString(), 11, " "));
                    }

                } else {
                    // 40-column layout: one line per item with the 15-character name, a space,
                    // then quantity and price in 6 columns each and the amount in 8, followed by
                    // the description cut to 39 characters.
                    out.println("ZA DAN:    " + Util.formatDate(datum_isporuka,true) +
                            "    SAT:" + NumberUtil.formatNumber(isporuka_sat, "00") + ":" + NumberUtil.formatNumber(isporuka_min, "00"));
                    out.println("________________________________________");
                    out.println("Artikal             Kol.  Cijena   Iznos");
                    out.println("========================================");
                    for (int i = 0; i < data.getRowCount(); i++) {
                        sum_vred += data.getDoubleAtCol(i, "IZNOS");
                        sum_avans += data.getDoubleAtCol(i, "AVANS");
                        out.println(TextUtil.padRight(data.getStringAtCol(i, "NAZIV_ARTIKLA").trim(), 16, " ").substring(0, 15)
                                + " " + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "KOL"), "##0.00").toString(), 6, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "CIJENA"), "##0.00").toString(), 6, " ")
                                + TextUtil.padLeft(NumberUtil.formatNumber(data.getDoubleAtCol(i, "IZNOS"), "#,##0.00").toString(), 8, " "));
                        out.println(TextUtil.padRight(data.getStringAtCol(i, "OPIS").trim(), 40, " ").substring(0, 39));

                        if (data.getStringAtCol(i, "OPIS").length() > 40) {
                            out.println(data.getStringAtCol(i, "OPIS").trim().subSequence(39, data.getStringAtCol(i, "OPIS").trim().length() - 1));

                        }
                    }
                    out.println("________________________________________");
                    out.println(TextUtil.padLeft("Na ime: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("KOMT").toString(), 7, " "));
                    out.println(TextUtil.padLeft("Mjesto: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("MJESTO").toString(), 7, " "));
                    out.println("________________________________________");
                    out.println(TextUtil.padLeft("Preuzimanje: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("VRSTAISPORUKE").toString(), 7, " "));
                    out.println(TextUtil.padLeft("Mjesto dostave: ", 1, " ") + TextUtil.padLeft(data.getStringAtCol("MJESTOISPORUKE").toString(), 7, " "));
                    out.println("________________________________________");
                    out.println("Datum :" + Util.formatDate(datum_narudzba,true) + " sat " + narudzba_sat + ":" + narudzba_min);
                    out.println("Konobar : " + Procedure.naziv_korisnika + "    " + "Narudzba : " + dok);
                    out.println("________________________________________");
                    if (sum_avans != 0) {
                    // Labels are right-aligned to 29 columns and amounts to 11, filling the
                    // 40-column width; the narrow layout uses 21 plus 11 to fill 32.
                    out.println(TextUtil.padLeft("Vrednost narudzbe: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred, "####,##0.00").toString(), 11, " "));
                    out.println(TextUtil.padLeft("Avans: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_avans, "####,##0.00").toString(), 11, " "));
                    }
                    out.println("________________________________________");
                    out.println(TextUtil.padLeft("Doplata: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_vred - sum_avans, "####,##0.00").toString(), 11, " "));
                    if (Procedure.pred_odnos != 0) {
                    out.println(TextUtil.padLeft("Ukupno EUR: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber((sum_vred - sum_avans) / Procedure.pred_odnos, "####,##0.00").toString(), 11, " "));
                    }
                }
                out.println(" ");
                out.println(" ");
                out.println(" ");
                // Trailing blank lines advance the paper before the final control sequence.
                for (int i=0; i < 8; i++) {
                    out.println(" ");
                }
                a = 0x1B;
                b = 'i';
                out.print(a);
                out.println(b);   //parcijalno odsjeci papir
                // The file is flushed and closed before it goes to printFile, so no buffered
                // output is missing from what gets printed.
                out.flush();
                out.close();
                TextPrinter.printFile(filename);
            } catch (Exception x) {
               SystemOut.println(x);
            }
        }

    }
}
