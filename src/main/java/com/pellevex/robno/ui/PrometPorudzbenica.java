/*
 * Drives a Swing entry form for an order document made of a header row in predrac and item rows in
 * predracs. The header key (sklaid, optional godina, vrprom, dok, prsid) comes from the top
 * fields. The framework calls unosIspravanDo for the field being entered, and it checks every
 * field before it in screen order, looks up database IDs and proposes free numbers. citanje and
 * naEkran load and show the header, citanjeStavke and citanjeTab2 load the item and its article,
 * and upis writes the header and then the item. All methods share the instance fields below:
 * saEkrana refills them from the screen, and each table read or write first gets its own
 * dodajUslov and dodajUpis values.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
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
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Forma za unos porudzbenice.
 */
public class PrometPorudzbenica extends PrometFrame {

    private static final long serialVersionUID = -1032483831831651198L;
    /**
     * Header and item state shared by every method: saEkrana copies typed codes such as sifras,
     * sifrak and poslovna from the screen, while sklaid, komtid, poslovnaid, predracid and nomenid
     * are row IDs found by lookups on those codes.
     */
    private int sifras = 0;
    private String vrprom = "";
    /**
     * Number of days typed next to the date; when nonzero, unosIspravanDo derives valuta from dpo
     * plus this many days.
     */
    private int brojDana = 0;
    private int dok = 0;
    private double kompak = 0;
    private Date dpo = null;
    private Date valuta = null;
    private String jm = "";
    private int sifrak = 0;
    private double pdv = 0;
    /**
     * Item ordinal within the document; together with predracid it is the key of a predracs row.
     */
    private int rbr = 0;
    /**
     * Article SIFRA found by citanjeTab2 or citanjeStavke; zero while the typed article is
     * unresolved, which unosIspravanDo rejects.
     */
    private int sifran = 0;
    private String bar = "";
    private String barKod = "";
    private String nomenNaziv = "";
    private double zalihe = 0;
    private double kol = 0;
    private String napomena = "";
    private double malcen = 0;
    private double rabat = 0;
    /**
     * SIFRA of the article's porez row; empty means no tax rate was found, and item entry is
     * blocked.
     */
    private String sifpor = "";
    private String vrsta_skla = "";
    private double nabcena = 0;
    private int godina = 0;
    private int sklaid = 0;
    /**
     * When nonzero, citanjeTab2 adds the lager stock of this SKLAID to the stock shown for the
     * article.
     */
    private int veznoid = 0;
    private int prsid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int poslovnaid = 0;
    private int poslovna = 0;
    /**
     * Stored as PRIORITET and STATUS, 1 when checked and 0 otherwise.
     */
    private boolean hitno = false;
    private boolean zatvoren = false;
    private double cijena = 0;
    private double valutaProdcena = 0;
    private Date datumUtovara = null;
    private Date datumIsporuke = null;
    private String sifraDobavljaca = "";
    private String nazivDobavljaca = "";
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JCheckBox btnHitno;
    private JCheckBox btnZatvoren;
    private JTextField txtRadiFokusa;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtBarKod;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtKol;
    private JTextField txtZalihe;
    private JTextField txtNapomena;
    private JTextField txtBar;
    private JTextField txtLokacija;
    private JTextField txtRabat;
    private JTextField txtCijena;
    private JTextField txtCijenaValuta;
    private JTextField txtDatumUtovara;
    private JTextField txtDatumIsporuke;
    private JTextField txtSifraDobavljaca;
    private JTextField txtNazivDobavljaca;
    private JButton btnDeleteDok;
    private JLabel labelPrazan;
    private JLabel labelPrazan1;
    private JLabel labelPrazan2;
    /**
     * Model of the item table filled by onShow; column 0 is RBR and column 1 is ARTIKAL even when
     * FAB_BROJ is selected, because FAB_BROJ follows ARTIKAL in the query.
     */
    private DBTableModel mdlSpisak;
    boolean opcAkcRabat = false;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    boolean fab_broj = false;

    public PrometPorudzbenica(Application aApp) {
        super(aApp, 350);
        setTitle(" Porudžbenica ");
        // Fiscal year copied once; it becomes part of every key when Opcije.viseGodina is on.
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        // The extra button is inserted at index 1 of the button strip: with izgled 1.0 it gets
        // themed normal and hover icons, otherwise it is a plain text button.
        if (Opcije.scanpal) {
            super.pnlButtons.add(
                    (Opcije.izgled == 1.0) ? createButton(new IzvStampaPodatakaAction(this, "",
                            "scanpal", ImageCache.getIcon(
                                    "osnova/"
                                    + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
                                    + "/btn_scan_pal.png"),
                            "SCANPAL"),
                            ImageCache.getIcon("osnova/"
                                    + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
                                    + "/btn_scan_pal_over.png"))
                                    : createButton(new IzvStampaPodatakaAction(this, "SCANPAL",
                                            "scanpal")),
                                            1);
        }
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        // The document type is fixed to PO and its field is read-only, so every document of this
        // form uses it; odreagujZa fills the type name next to it.
        txtVrprom.setText("PO");
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        this.pack();
        // Entry starts at the warehouse field, the first field unosIspravanDo checks.
        SwingUtil.setFocusTo(txtSifras, true);
    }

    protected void initComponents() {
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Komponente za glavu dokumenta.
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        // Each input field gets a restricting document and a ProveraUnosaListener(this) that hands
        // the field to unosIspravanDo.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(282);
        // Two name listeners on the same code fill the warehouse name and its VRSTA_SKLADISTA; an
        // empty name later means the code matched no SKLA row, and the type text becomes
        // vrsta_skla for Procedure.cenaNomen.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",
                "SIFRA", "NAZIV"));
        // The warehouse browse only lists SKLA rows whose SIFRAP equals the current company code.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
                new String[] { "NAZIV" },
                new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
                "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA",
                "SIFRA", "VRSTA_SKLADISTA"));
        // Read-only and two characters long; the constructor sets its value.
        txtVrprom = SwingUtil.createReadOnlyTextField(25);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(230);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA",
                "VRSTA", "NAZIV"));
        txtDok = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // txtDpo also has listeners that start the header and item reads, so leaving the date
        // loads an existing document.
        txtDpo = SwingUtil.createSelectAllTextField(110, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDpo.addFocusListener(new CitanjaPoRbrListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        // Valuta
        txtValuta = SwingUtil.createSelectAllTextField(110, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(325);
        txtSifrak.addFocusListener(
                new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        // Browse for komitent codes, opened by key from this field.
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        // Poslovna jedinica
        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(298);
        // The poslovna name lookup is filtered by KOMTID, with the value komtid has at this
        // moment.
        txtPoslovna.addFocusListener(
                new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA",
                        "NAZIV", "KOMTID", Integer.valueOf(komtid)));
        // This first browse is replaced in unosIspravanDo once the komitent is known, so that only
        // its own units are listed.
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
                application, "registar.poslovne"));
        // Hitno
        btnHitno = SwingUtil.createJCheckBox("Hitno");
        btnHitno.addActionListener(this);
        // Zatvoren
        btnZatvoren = SwingUtil.createJCheckBox("Zatvoren");
        btnZatvoren.addActionListener(this);
        // Zero width, so it takes focus without showing any text.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        // Komponente za stavke dokumenta.
        txtRbr = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(3));
        // The article field takes up to 16 characters; citanjeTab2 turns the text into a nomen ID
        // through Procedure.nadjiNomenId.
        txtBar = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(SelectAllOnEntryListener.getInstance());
        // The article browse is bound with the sklaid and godina known now, then bound again in
        // unosIspravanDo when the field is reached with the real warehouse.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,
                PrometPorudzbenica.potvrda);
        // Read-only article details filled by naEkranTab2.
        txtSifran = SwingUtil.createReadOnlyTextField(55);
        txtSifraDobavljaca = SwingUtil.createReadOnlyTextField(55);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(290);
        txtNazivDobavljaca = SwingUtil.createReadOnlyTextField(252);
        txtBarKod = SwingUtil.createReadOnlyTextField(80);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(67, JTextField.RIGHT);
        // Zalihe
        txtZalihe = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        txtKol = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        // Leaving quantity, series or price fields triggers the article read (citanjeTab2) through
        // CitanjaPoTab2Listener.
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9, 3));
        txtSerija = SwingUtil.createSelectAllTextField(100, true);
        txtSerija.setDocument(new StringDocument(20));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        // The series browse uses the sklaid, godina and nomenid values known at construction.
        KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid,
                PrometPorudzbenica.potvrda);
        // Rabat
        txtRabat = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtRabat.addFocusListener(new ProveraUnosaListener(this));
        txtRabat.setDocument(new NumberDocument(7, 3));
        // The price allows three decimals and the foreign-currency price six.
        txtCijena = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtCijena.addFocusListener(new CitanjaPoTab2Listener(this));
        txtCijena.addFocusListener(new ProveraUnosaListener(this));
        txtCijena.setDocument(new NumberDocument(7, 3));
        txtCijenaValuta = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtCijenaValuta.addFocusListener(new CitanjaPoTab2Listener(this));
        txtCijenaValuta.addFocusListener(new ProveraUnosaListener(this));
        txtCijenaValuta.setDocument(new NumberDocument(7, 6));
        // Datum utovara
        txtDatumUtovara = SwingUtil.createSelectAllTextField(80, true);
        txtDatumUtovara.setDocument(new DateDocument());
        txtDatumUtovara.addFocusListener(new ProveraUnosaListener(this));
        txtDatumIsporuke = SwingUtil.createSelectAllTextField(80, true);
        txtDatumIsporuke.setDocument(new DateDocument());
        txtDatumIsporuke.addFocusListener(new ProveraUnosaListener(this));
        // The note is 850 pixels wide and holds up to 200 characters.
        txtNapomena = SwingUtil.createSelectAllTextField(850, true, JTextField.LEFT);
        txtNapomena.setDocument(new StringDocument(200));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        // Tab from the note moves to the first component of the button strip instead of back to
        // the top of the form.
        txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));
        // Komponente za strip dole.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnDeleteDok.setBackground(new Color(0x61, 0xA8, 0xFF));
        txtLokacija = SwingUtil.createSelectAllTextField(237, true);
        txtLokacija.setDocument(new StringDocument(100));
    }

    /**
     * Ovde se vrsi smestanje komponenti u panel u gornjem delu centralnog
     * panela. Slozeni su panel koji ima polja za zaglavlje i panel koji
     * sadrzi polje za unos sifre i drugih polja i sve lepo slozeno po redima
     * i kolonama.
     * @param aContainer Container na koji smestamo swing komponente za unos podataka
     */
    protected void layoutComponentsUnos(Container aContainer) {
        // Forma za unos zaglavlja dokumenta
        JPanel content = createGridPane(0, 1);
        // Rows are stacked one under another; the first three hold the header fields in their
        // entry order.
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 90));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 50));
        row.add(txtDok);
        content.add(row);
        // Datum, valuta i komitent
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 90));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Valuta:", 87));
        row.add(txtBrDana);
        row.add(txtValuta);
        row.add(SwingUtil.createJLabel("Komitent:", 90));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);
        // Poslovna jedinica, prioritet i status
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        row.add(SwingUtil.createJLabel("Prioritet:", 90));
        row.add(btnHitno);
        row.add(SwingUtil.createJLabel("Status:", 180));
        row.add(btnZatvoren);
        content.add(row);
        // Item captions are made with their own fields, and this row and the input row below both
        // start with a 56-pixel empty label, so each caption stays above its input.
        row = createFlowPane();
        labelPrazan = SwingUtil.createJLabel("", 56);
        row.add(labelPrazan);
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        row.add(SwingUtil.createJLabel("Bar kod", txtBarKod));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe)); // Zalihe
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Cena", txtCijena));
        row.add(SwingUtil.createJLabel("Cena valuta", txtCijenaValuta));
        row.add(SwingUtil.createJLabel("Rabat", txtRabat));
        row.add(SwingUtil.createJLabel("Dat. utovara", txtDatumUtovara));
        row.add(SwingUtil.createJLabel("Dat. isporuke", txtDatumIsporuke));
        content.add(row);
        // Stavke
        row = createFlowPane();
        labelPrazan1 = SwingUtil.createJLabel("", 56);
        row.add(labelPrazan1);
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtBarKod);
        row.add(txtZalihe);
        row.add(txtKol);
        row.add(txtCijena);
        row.add(txtCijenaValuta);
        row.add(txtRabat);
        row.add(txtDatumUtovara);
        row.add(txtDatumIsporuke);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena:", 5));
        row.add(txtNapomena);
        content.add(row);
        // Read-only article code, name, unit, package size and supplier data, filled after the
        // article is read.
        row = createFlowPane();
        labelPrazan2 = SwingUtil.createJLabel("", 26);
        row.add(labelPrazan2);
        row.add(SwingUtil.createJLabel("Šifra:", 30));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtSifranJedMj);
        row.add(txtSifranKompak);
        row.add(SwingUtil.createJLabel("Šifra dobavljača:", 90));
        row.add(txtSifraDobavljaca);
        row.add(txtNazivDobavljaca);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * Pravi panel koji se dodaje u strip dugmadi, ispod tabele sa stavkama
     * dokumenta.
     * @param aContainer Container u koji se smeštaju komponente
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        // Only the delete-document button goes under the item table; the form shows no totals.
        JPanel row = createFlowPane();
        row.add(btnDeleteDok);
        aContainer.add(row);
    }

    /**
     * Vrsi citanja podataka za prikaz u tabeli stavki dokumenta
     */
    @Override
    public void onShow() {
        // Item list query: optional columns are added for fabricki broj and serija, the GODINA
        // condition only with viseGodina, and the WHERE on P columns keeps only items whose header
        // matches the key. Newest RBR comes first.
        String SQL_LIST = "SELECT PS.RBR AS RBR, N.SIFRA AS ARTIKAL,"
                + (fab_broj ? "N.FAB_BROJ, " : "")
                + (Opcije.serija ? "PS.SERIJA AS SERIJA, " : "")
                + "N.NAZIV  AS NAZIV_ARTIKLA, N.BAR_KOD AS BAR_KOD, PS.KOL AS KOL, PS.OPIS AS NAPOMENA, PS.MALCEN, PS.VALUTA_PRODCENA,PS.RABAT,  "
                + " PS.DATUM_UTOVARA, PS.DATUM_ISPORUKE, NO.OPIS1 AS VRSTA_SIROVINE, NO.OPIS2 AS DIMENZIJA_PALETE "
                + " FROM predracs AS PS "
                + " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN nomenopis AS NO ON PS.NOMENID=NO.NOMENID "
                + " WHERE P.SKLAID=? "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + "  AND P.VRPROM=? AND P.DOK=?  AND P.PRSID=? "
                + "ORDER BY PS.RBR DESC";
        // Parameters are added in placeholder order: sklaid, godina only with viseGodina, vrprom,
        // dok, prsid. With viseGodina off that makes four values for four placeholders.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);
        mdlSpisak.setQuery(SQL_LIST, params);
        // Columns can only be configured once the query has created them.
        configureTable();
    }

    /**
     * Sets captions and three widths per column, and does so only after a query has given the
     * model columns; the empty model before the first onShow is left alone.
     */
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() != 0) {
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 40, 50);
            if (fab_broj) {
                SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 70, 75, 110);
            }
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 45, 65, 85);
            SwingUtil.setColumn(tblSpisak, "BAR_KOD", "Barkod", 50, 100, 100);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv artikla", 150, 200, 250);
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 45, 65, 85);
            SwingUtil.setColumn(tblSpisak, "MALCEN", "Cena", 55, 75, 95);
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "Cena valuta", 55, 75, 95);
            SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat", 45, 55, 65);
            SwingUtil.setColumn(tblSpisak, "DATUM_UTOVARA", "Datum utovara", 55, 75, 95);
            SwingUtil.setColumn(tblSpisak, "DATUM_ISPORUKE", "Datum isporuke", 55, 75, 95);
            SwingUtil.setColumn(tblSpisak, "NAPOMENA", "Napomena", 150, 200, 250);
            SwingUtil.setColumn(tblSpisak, "VRSTA_SIROVINE", "Vrsta sirovine", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "DIMENZIJA_PALETE", "Dimenzija palete", 80, 100, 120);
        }
        super.configureTable();
    }

    /**
     * Postavljaju se vrednosti podataka sa ekrana u promenljive
     */
    @Override
    public void saEkrana() {
        // Blank or unparsable numbers become 0, and the checks in unosIspravanDo treat 0 as a
        // missing value.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // unosIspravanDo checks dpo and valuta for null right after this call, so a date that does
        // not parse must come back null.
        valuta = Util.strToDate(txtValuta.getText().trim());
        dpo = Util.strToDate(txtDpo.getText().trim());
        // An empty article field becomes "0", so citanjeTab2 always passes a non-empty code to
        // Procedure.nadjiNomenId.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        // The warehouse type shown next to the code is kept for the purchase price lookup in
        // citanjeTab2.
        vrsta_skla = txtSifrasVrsta.getText().trim();
        hitno = btnHitno.isSelected();
        zatvoren = btnZatvoren.isSelected();
        malcen = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        valutaProdcena = NumberUtil.strToDoubleDef(txtCijenaValuta.getText().trim(), 0);
        datumUtovara = Util.strToDate(txtDatumUtovara.getText().trim());
        datumIsporuke = Util.strToDate(txtDatumIsporuke.getText().trim());
        napomena = txtNapomena.getText().trim();
    }

    /**
     * Citanje za prikaz u formu zaglavlja dokumenta
     */
    public void naEkran() {
        // Key fields are rewritten only for a found header; otherwise the typed key stays and the
        // rest gets defaults: today for both dates and blanks for the codes and the day count.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        SystemOut.println("naEkran + dok " + dok);
        SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
        txtPoslovna.setText(slogPronadjen ? poslovna + "" : "");
        // Day count derived from the two dates: 31 days apart gives 2,678,400,000 ms / 86,400,000
        // = 31, and an hour lost to a clock change gives 30.96, which Math.round turns back into
        // 31.
        txtBrDana.setText(slogPronadjen
                ? Math.round((valuta.getTime() - dpo.getTime()) / (1000.0 * 3600 * 24)) + "" : "");
        // For a missing header citanje has already set both flags to false, so the boxes are
        // cleared.
        btnHitno.setSelected(hitno);
        btnZatvoren.setSelected(zatvoren);
        // Refreshes the komitent and unit names for the codes just written.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtPoslovna);
        // naziv poslovne jedinice trazi se po komitentu i sifri
        dodajUslov("KOMTID", komtid);
        dodajUslov("SIFRA", poslovna);
        CursorTableModel rs = readTab("poslovna");
        boolean result = !rs.isEmpty();
        poslovnaid = result ? rs.getIntAtCol("ID") : 0;
        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
    }

    /**
     * Proverava ispravnost unosa do zadate komponente
     * @param aControl Komponenta do koje se vrsi unos
     * @return true - ispravan unos / false - greska u unosu
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The first field has nothing before it to check.
        if (aControl == txtSifras) {
            return true;
        }
        // Postavljaju se vrednosti podataka sa ekrana u promenljive
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The code is non-zero but the name listener found no warehouse for it.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // Each branch like this returns true once all fields before the given one have passed, so
        // the checks must stay in screen order.
        if (aControl == txtVrprom) {
            return true;
        }
        // Dobavljanje ID skladista i prvog slobodnog broja dokumenta
        if (aControl == txtDok) {
            // trazi sifra u tabeli skla
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            // i zato se pozivaju uslovi
            dodajUslov("SIFRA", sifras);
            // prosledjuju se uslovi i citaju podaci iz tabele skla
            CursorTableModel rs = readTab("skla");
            // Resolves the warehouse row ID, 0 if the code is not found, before it is used in the
            // document key.
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // Parameters follow the placeholder order of the WHERE text below, with godina only
            // when viseGodina adds its condition.
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(prsid);
            PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK",
                    " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + "  AND  VRPROM=?  AND  PRSID=? ",
                    paramsDok);
            return true;
        }
        // From here on the document number must be set; txtDok itself returned above after the
        // proposal.
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtDpo) {
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (aControl == txtBrDana) {
            return true;
        }
        // Example: with 15 days the valuta becomes dpo + 15 × 86,400,000 ms. The 24L factors keep
        // the product in long, because larger day counts would pass the int limit of 2,147,483,647
        // ms (about 24.8 days).
        brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        // racunanje datuma valute u odnosu na broj dana valute i datuma fakture
        if (brojDana != 0) {
            // Runs before the txtValuta branch, so the valuta field already shows the computed
            // date when it gets focus; a zero day count keeps the typed valuta.
            valuta = new Date(dpo.getTime() + (brojDana * 24L * 3600L * 1000L));
            txtValuta.setText(Util.formatDate(valuta));
        }
        if (aControl == txtValuta) {
            return true;
        }
        if (valuta == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // The komitent code is non-zero but its name listener found no KOMT row.
        if (txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod ovim imenom");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        // Pronalazi se komitent i vezuje pregled njegovih poslovnih jedinica
        if (aControl == txtPoslovna) {
            // With komtpred, komitent codes are looked up within the current company.
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            // i zato se pozivaju uslovi
            dodajUslov("SIFRA", sifrak);
            // prosledjuju se uslovi i citaju podaci iz tabele komt
            CursorTableModel rs = readTab("komt");
            // cita se id
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            BrowseListener.razvezi(txtPoslovna);
            BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA",
                    new String[] { "P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA" },
                    new Object[] {
                        " LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid
                    },
                    application, "registar.poslovne");
            return true;
        }
        // Proverava se da li je dobra sifra u polju za poslovnu jedinicu
        if (poslovna != 0) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SIFRA", poslovna);
            // prosledjuju se uslovi i citaju podaci iz tabele poslovna
            CursorTableModel rs = readTab("poslovna");
            boolean result = !rs.isEmpty();
            poslovnaid = result ? rs.getIntAtCol("ID") : 0;
            txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
            if (txtPoslovnaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }
        }
        // Proposes the next free RBR among this document's items; predracid is 0 until the header
        // has been read or saved.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<>();
            paramsRbr.add(predracid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ",
                    paramsRbr);
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Binds the article browse again with the sklaid resolved at the document field.
        if (aControl == txtBar) {
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }
        // The article is required; with series entry on, this check is skipped while entering the
        // series field. The text is not trimmed here, unlike in saEkrana.
        if ((!Opcije.serija && txtBar.getText().length() == 0)
                || (Opcije.serija && txtBar.getText().length() == 0 && aControl != txtSerija)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // Text is present but no article was resolved for it.
        if (txtBar.getText().length() > 0 && sifran == 0) {
            SystemOut.println("---------------------------------------TREĆE   SIFPOR=" + sifpor);
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // For the field right after the article in focus order, this loads the komitent's default
        // price, foreign price and rabat for the article, or clears them when there is no
        // komt_cena row.
        if (getFocusTraversalPolicy().getComponentAfter(this, txtBar) == aControl) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("NOMENID", nomenid);
            // prosledjuju se uslovi i citaju podaci iz tabele komt_cena
            CursorTableModel rs = readTab("komt_cena");
            spoljnaPronadjena = !rs.isEmpty();
            // cita se za poziv, prikaz i konacni upis
            cijena = spoljnaPronadjena ? rs.getDoubleAtCol("CIJENA") : 0;
            valutaProdcena = spoljnaPronadjena ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0;
            rabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
            // prikaz cene i rabata
            txtCijena.setText(spoljnaPronadjena ? cijena + "" : "");
            txtCijenaValuta.setText(spoljnaPronadjena ? valutaProdcena + "" : "");
            txtRabat.setText(spoljnaPronadjena ? rabat + "" : "");
        }
        // An article without a tax rate cannot be entered; with series entry on, the series field
        // is exempt only while the article text is still empty.
        if ((!Opcije.serija && sifpor.length() == 0)
                || (Opcije.serija && ((aControl == txtSerija)
                ? txtBar.getText().length() != 0 && sifpor.length() == 0
                        : sifpor.length() == 0))) {
            SystemOut.println("---------------------------------------DRUGO");
            // bez poreske tarife artikla unos ne ide dalje
            SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // With duplinomen, the article code is compared against column 1 (ARTIKAL) of each listed
        // item. On the first match the user must confirm; declining sends focus back to the
        // article, and confirming accepts at once.
        if (aControl == txtKol) {
            if (Opcije.duplinomen) {
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (sifran == (Integer) mdlSpisak.getValueAt(i, 1)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                                "Artikal  \"" + sifran + " \"  već postoji u dokumentu !");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        return true;
                    }
                }
                return true;
            }
            return true;
        }
        // Quantity must be non-zero for every field after txtKol.
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }
        // Price by quantity band: a komt_cena row with KOLOD <= kol <= KOLDO wins, so kol 25
        // matches a band of 10 to 50. Otherwise a row with KOLOD and KOLDO both 0 is tried. If
        // neither exists, the previous cijena, valutaProdcena and rabat stay. This also sets
        // slogPronadjen, the flag citanje uses for the header.
        if (aControl == txtCijena) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("NOMENID", nomenid);
            dodajUslov("KOLOD<=", kol);
            dodajUslov("KOLDO>=", kol);
            CursorTableModel rs = readTab("komt_cena");
            slogPronadjen = !rs.isEmpty();
            if (slogPronadjen) {
                cijena = rs.getDoubleAtCol("CIJENA");
                valutaProdcena = rs.getDoubleAtCol("CIJENA_DEVIZA");
                rabat = rs.getDoubleAtCol("RABAT");
            } else {
                dodajUslov("KOMTID", komtid);
                dodajUslov("NOMENID", nomenid);
                dodajUslov("KOLOD", 0);
                dodajUslov("KOLDO", 0);
                rs = readTab("komt_cena");
                slogPronadjen = !rs.isEmpty();
                if (slogPronadjen) {
                    cijena = rs.getDoubleAtCol("CIJENA");
                    valutaProdcena = rs.getDoubleAtCol("CIJENA_DEVIZA");
                    rabat = rs.getDoubleAtCol("RABAT");
                }
            }
            // The price is selected so a new value typed in replaces it.
            txtCijena.setText(cijena + "");
            txtCijena.selectAll();
            txtCijenaValuta.setText(valutaProdcena + "");
            txtRabat.setText(rabat + "");
            return true;
        }
        // These item fields have no check of their own when entered.
        if (aControl == txtCijenaValuta) {
            return true;
        }
        if (aControl == txtRabat) {
            return true;
        }
        if (aControl == txtDatumUtovara) {
            return true;
        }
        if (aControl == txtDatumIsporuke) {
            return true;
        }
        // The delivery date is required for every field after its own, while the loading date may
        // stay empty.
        if (datumIsporuke == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke!");
            SwingUtil.setFocusTo(txtDatumIsporuke, true);
            return false;
        }
        if (aControl == txtNapomena) {
            return true;
        }
        return true;
    }

    /**
     * Poziva metode za brisanje stavki dokumenta
     * @param control
     */
    @Override
    public void deletePressed(Component control) {
        // Reads the item for the typed RBR, and does nothing if there is none, so a confirmation
        // is shown only for an existing item.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        // The inherited handling runs only after the user confirms.
        super.deletePressed(control);
    }

    /**
     * Poziva metode za stampanje dokumenta
     * @param control
     */
    @Override
    public void printPressed(Component control) {
        // The logo path is Opcije.staragod with forward slashes turned into backslashes, followed
        // by the gif folder file.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("logo",
                Opcije.staragod.replace('/', '\\') + "gif\\logo.gif");
        // Values are added in the placeholder order of the query below, with godina only when
        // viseGodina is on.
        ArrayList<Object> params1 = new ArrayList<>();
        params1.add(sklaid);
        if (Opcije.viseGodina) {
            params1.add(Integer.valueOf(godina));
        }
        params1.add(vrprom);
        params1.add(Integer.valueOf(dok));
        params1.add(Integer.valueOf(prsid));
        // Report query over the same key as onShow, joining header, items, article, komitent, unit
        // and user. The SQL IF shows the article name as supplier name when KC.NAZIV is null or a
        // single space, and group by PS.RBR gives one row per item even when several komt_cena
        // rows match.
        String sql = "SELECT S.SIFRA SIFRAS, S.NAZIV AS SKLADISTE, P.VRPROM, P.DOK, K.SIFRA SIFRAK, K.NAZIV NAZIV_KOMT, PO.NAZIV AS POSLOVNA,KOR.IME, "
                + "PS.RBR, N.SIFRA SIFRAN, N.NAZIV ARTIKAL, N.JM, N.FAB_BROJ, N.BAR_KOD, PS.KOLPRIJEM AS PRIJEM, PS.KOL,  "
                + "P.DPO, P.VALUTA, PS.OPIS, PS.MALCEN, PS.RABAT, PS.VALUTA_PRODCENA, PS.DATUM_UTOVARA, PS.DATUM_ISPORUKE, NO.OPIS1 AS VRSTA_SIROVINE, NO.OPIS2 AS DIMENZIJA_PALETE, "
                + "KC.DOBAVLJAC_SIFRA, if(KC.NAZIV is null or KC.NAZIV=' ',N.NAZIV,KC.NAZIV) AS DOBAVLJAC_NAZIV, P.PRIORITET, P.STATUS "
                + " FROM predrac as P "
                + " LEFT OUTER JOIN predracs AS  PS ON PS.PREDRACID =P.ID "
                + " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID "
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID "
                + " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID "
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID "
                + " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID "
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA  "
                + " LEFT OUTER JOIN korisnik AS KOR on KOR.JAVNA = PS.SIFKOR  "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                + " LEFT OUTER JOIN komt_cena AS KC ON P.KOMTID = KC.KOMTID AND KC.NOMENID = PS.NOMENID "
                + " where P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + "  and P.VRPROM=? and P.DOK=?  and P.PRSID=? group by PS.RBR";
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params1);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "PrometPorudzbenica",
                "Porudžbenica", ctm);
        // The report runs only if the print dialog is confirmed; its title and printer choice come
        // from the dialog.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("PrometPorudzbenica", ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * Vrsi citanje podataka o porudzbenici
     * @return true - slog uspesno pronadjen/procitan / false - greska prilikom citanja
     */
    @Override
    public boolean citanje() {
        // Postavljaju se vrednosti podataka sa ekrana u promenljive
        saEkrana();
        // The item list is refreshed for the typed key before the header itself is read.
        onShow();
        podesiSaldo();
        // Header key conditions; GODINA only with viseGodina, the same as in onShow and upis.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // prosledjuju se uslovi i citaju podaci iz tabele predrac
        CursorTableModel rs = readTab("predrac");
        slogPronadjen = !rs.isEmpty();
        // Za postavljanje vrednosti neprikazanih promenljivih
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
        predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        // PRIORITET and STATUS are stored as integers, and only 1 checks the boxes.
        hitno = slogPronadjen ? rs.getIntAtCol("PRIORITET") == 1 : false;
        zatvoren = slogPronadjen ? rs.getIntAtCol("STATUS") == 1 : false;
        // trazi sa komtid i zato se postavlja uslov
        dodajUslov("ID", komtid);
        // prosledjuju se uslovi i citaju podaci iz tabele komt
        rs = findCol("komt", "SIFRA");
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", poslovnaid);
        // prosledjuju se uslovi i citaju podaci iz tabele poslovna
        rs = readTab("poslovna");
        // cita se za poziv, prikaz i konacni upis
        poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("PREDRACID", predracid);
        // prosledjuju se uslovi i citaju podaci iz tabele predracs
        rs = readTab("predracs");
        // cita se i vraca rezultat
        return slogPronadjen;
    }

    /**
     * Vrsi upis podataka o porudzbenici
     * @return true - upis uspesno realizovan / false - greska prilikom upisa
     */
    public boolean upis() {
        // trazi sifra u tabeli komt
        if (Opcije.komtpred) {
            // Resolves komtid from the typed komitent code, scoped to the company when komtpred is
            // on; it becomes 0 if no row matches.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // i zato se pozivaju uslovi
        dodajUslov("SIFRA", sifrak);
        // prosledjuju se uslovi i citaju podaci iz tabele komt
        CursorTableModel rs = readTab("komt");
        // cita se i konacno upisuje
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // When the company name equals a fixed demo name, saving stops once promets holds 500 or
        // more rows: 499 still saves, 500 is refused.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa(
                    "SELECT COUNT(*) SLOGOVI FROM promets",
                    null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        // The header is written first with its key as conditions, on every item save; a failed
        // header write stops before any item is written.
        boolean result = false;
        // insert u tabelu predrac je prva faza
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // dodajuje podatke u polja za upis
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("POSLOVNAID", poslovnaid);
        dodajUpis("PRIORITET", hitno ? 1 : 0);
        dodajUpis("STATUS", zatvoren ? 1 : 0);
        // vrsi upis u tabelu predrac
        result = insertTab("predrac");
        if (!result) {
            return false;
        }
        // cita se ID upisanog zaglavlja
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = findCol("predrac", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        predracid = result ? rs.getIntAtCol("ID") : 0;
        // The item is written with PREDRACID and RBR as its key.
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        // dodajuje podatke u polja za upis
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        // FAKTCEN and NABCEN both get the purchase price from citanjeTab2.
        dodajUpis("FAKTCEN", nabcena);
        dodajUpis("MALCEN", malcen);
        // Line amounts are rounded to 2 decimals: a price of 1.25 × quantity 0.333 = 0.41625 is
        // stored as 0.42; the foreign amount is computed the same way.
        dodajUpis("IZNMALD", NumberUtil.round((malcen * kol), 2));
        dodajUpis("NABCEN", nabcena);
        dodajUpis("RABAT", rabat);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("OPIS", napomena);
        // The saving user is recorded through Procedure.sifra_korisnika.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("VALUTA_PRODCENA", valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round((valutaProdcena * kol), 2));
        dodajUpis("DATUM_UTOVARA",
                datumUtovara == null ? Util.strToDate("01.01.0001") : datumUtovara);
        dodajUpis("DATUM_ISPORUKE",
                datumIsporuke == null ? Util.strToDate("01.01.0001") : datumIsporuke);
        // vrsi upis stavki u tabelu predracs
        result = insertTab("predracs");
        return result;
    }

    /**
     * Brisanje stavke porudzbenice
     * @return true - slog uspesno obrisan / false - greska prilikom brisanja sloga
     */
    public boolean brisanje() {
        // Writes SIFKOR = Procedure.kor_javna to the item through insertTab, then deletes that
        // item; only the deleteTab outcome is returned.
        boolean result = false;
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // vrsi upis u tabelu
        result = insertTab("predracs");
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        // Poziva metodu delete koja brise slog i vraca vrednost
        result = deleteTab("predracs");
        return result;
    }

    /**
     * Osvezava podatke na ekranu, sluzi za stavke porudzbenice
     */
    @Override
    public void posleUspeleAkcije() {
        // After a save or delete the item list is reloaded.
        mdlSpisak.requery();
        podesiSaldo();
        // Clearing the flag makes naEkranTab2 blank the article fields, including the article
        // code.
        spoljnaPronadjena = false;
        naEkranTab2();
        // Asking validation for txtRbr proposes the next free RBR, so the form is ready for the
        // next item.
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        // Focus passes through the RBR field and ends on the article field.
        SwingUtil.setFocusTo(this.txtBar, true);
    }

    /**
     * Prikazuje stavku izabranu u tabeli
     * @param aRow int - red u tabeli
     * @param aColumn int - kolona u tabeli
     * @param aEditMode boolean - da li je izabrana izmena stavke
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of the item table holds RBR.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        // In edit mode the cursor goes to the article; otherwise the item is read through the
        // listener on the article field.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(this.txtBar);
        }
        // The article read for the selected item runs in both modes.
        CitanjaPoTab2Listener.odreagujZa(this.txtKol);
    }

    /**
     * Citanja podataka o stavkama porudzbenice
     * @return true - slog uspesno procitan / false - greska prilikom citanja sloga
     */
    public boolean citanjeStavke() {
        // Postavljaju se vrednosti podataka sa ekrana u promenljive
        saEkrana();
        // Needs predracid from citanje or upis; with 0 no item of a saved header is found.
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        // prosledjuju se uslovi i citaju podaci iz tabele predracs
        CursorTableModel rs = readTab("predracs");
        // proverava se da li je stavka pronadjena
        stavkaPronadjena = !rs.isEmpty();
        // cita se za poziv, za prikaz i konacni upis za odgovarajuce promenljive
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        // Each value falls back to 0, an empty string or null when the item is missing.
        napomena = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        rabat = stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        valutaProdcena = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
        datumUtovara = stavkaPronadjena ? rs.getDateAtCol("DATUM_UTOVARA") : null;
        datumIsporuke = stavkaPronadjena ? rs.getDateAtCol("DATUM_ISPORUKE") : null;
        // trazi sa nomenid i zato se postavlja uslov
        dodajUslov("ID", nomenid);
        // prosledjuju se uslovi i citaju podaci iz tabele nomen
        rs = readTab("nomen");
        // cita se, postavlja vrednost promenljive
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        barKod = !rs.isEmpty() ? rs.getStringAtCol("BAR_KOD") : "";
        // cita se i vraca rezultat
        return stavkaPronadjena;
    }

    /**
     * Citanja podataka o stavkama porudzbenice kroz tab2
     * @return true - slog uspesno procitan / false - greska prilikom citanja sloga
     */
    public boolean citanjeTab2() {
        // Uses bar from saEkrana, so an empty field is looked up as the code "0".
        saEkrana();
        dodajUslov("ID", Procedure.nadjiNomenId(this.bar));
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        barKod = spoljnaPronadjena ? rs.getStringAtCol("BAR_KOD") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        // The tax row gives the PDV percentage and sifpor, which unosIspravanDo requires to be
        // non-empty.
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
        // Stock is lager KOLUL minus KOLIZ rounded to 3 decimals, so 120.5 in and 20.25 out gives
        // 100.25.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        zalihe = spoljnaPronadjena
                ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), 3)
                        : 0;
        // A non-zero veznoid adds that warehouse's stock, rounded the same way, to the stock of
        // the same article.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            SystemOut.println("---------------------------------------zalihe=" + zalihe);
            SystemOut.println("---------------------------------------nomenid=" + nomenid);
            SystemOut.println("---------------------------------------sklaid=" + sklaid);
            zalihe +=
                    spoljnaPronadjena
                    ? NumberUtil
                            .round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), 3)
                            : 0;
        }
        // Supplier code and name for this komitent and article; both are empty when there is no
        // row.
        dodajUslov("KOMTID", komtid);
        dodajUslov("NOMENID", nomenid);
        rs = readTab("komt_cena");
        spoljnaPronadjena = !rs.isEmpty();
        sifraDobavljaca = spoljnaPronadjena ? rs.getStringAtCol("DOBAVLJAC_SIFRA") : "";
        nazivDobavljaca = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        // cenaNomen leaves its result in Procedure.pom_nabavna_cena, so that value must be read
        // right after the call.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcena = Procedure.pom_nabavna_cena;
        // Always returns true and sets the flag to true, so naEkranTab2 shows the fields even for
        // an unknown article, whose sifran of 0 unosIspravanDo then rejects.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

    /**
     * Podatke o stavci iz osnovne (glavne) obrade postavlja na ekran
     */
    public void naEkranStavku() {
        txtSifran.setText(stavkaPronadjena ? (sifran) + "" : "");
        // When potvrda.odreaguj is false, the article text is kept once and the flag is set back
        // to true for the next call.
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? (sifran) + "" : "");
        } else {
            potvrda.odreaguj = true;
        }
        txtKol.setText(stavkaPronadjena ? kol + "" : "");
        txtNapomena.setText(stavkaPronadjena ? napomena + "" : "");
        txtCijena.setText(stavkaPronadjena ? malcen + "" : "");
        txtCijenaValuta.setText(stavkaPronadjena ? valutaProdcena + "" : "");
        txtRabat.setText(stavkaPronadjena ? rabat + "" : "");
        // The dates are set only for a found item, so otherwise the date fields keep what they
        // showed.
        if (stavkaPronadjena) {
            txtDatumUtovara.setText(stavkaPronadjena ? Util.formatDate(datumUtovara) : null);
        }
        if (stavkaPronadjena) {
            txtDatumIsporuke.setText(stavkaPronadjena ? Util.formatDate(datumIsporuke) : null);
        }
        // Triggers the article read, so the article details also appear for the shown item.
        CitanjaPoTab2Listener.odreagujZa(this.txtKol);
    }

    /**
     * Svim ostalim podacima o stavki iz tab2 postavlja na ekran
     */
    public void naEkranTab2() {
        // Every field is blanked when spoljnaPronadjena is false, as it is after
        // posleUspeleAkcije.
        txtBar.setText(spoljnaPronadjena ? bar + "" : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
        txtBarKod.setText(spoljnaPronadjena ? barKod + "" : "");
        txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
        txtZalihe.setText(spoljnaPronadjena ? (zalihe + "") : "");
        txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
        txtSifraDobavljaca.setText(spoljnaPronadjena ? sifraDobavljaca + "" : "");
        txtNazivDobavljaca.setText(spoljnaPronadjena ? nazivDobavljaca + "" : "");
        // The item list and the empty saldo hook are refreshed after the article data.
        onShow();
        podesiSaldo();
    }

    /**
     * Vrsi uklanjanje kompletne porudzbenice
     * @return true - porudzbenica uspesno obrisana / false - greska prilikom brisanja
     */
    @Override
    public boolean brisanjeDok() {
        // Only predracs rows are touched here: all items of predracid are read, and with none the
        // method returns false.
        int rbrW = 0;
        // Dodaje uslov za citanje stavki dokumenta
        dodajUslov("PREDRACID", predracid);
        // Cita stavke dokumenta
        CursorTableModel rs = readTab("predracs");
        // Proverava da li je bilo uspesno
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pom_brisi = new CursorTableModel(kolone);
        // Each item gets SIFKOR = Procedure.kor_javna through insertTab before it is deleted by
        // PREDRACID and RBR; the method returns the outcome of the last delete.
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0.0;
            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);
                dodajUslov("PREDRACID", predracid); // Dodaje uslove za
                // brisanje
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("predracs");
                dodajUslov("PREDRACID", predracid);
                dodajUslov("RBR", rbrW);
                // Poziva metodu delete koja briše slog i vraca vrednost
                result = deleteTab("predracs");
            }
        }
        return result;
    }

    /**
     * Pozivanje poruke koja se prilikom pozivanja brisanja kompletne porudzbenice
     * prikazuje
     * @param control
     */
    @Override
    public void deleteDokPressed(Component control) {
        // Reads the header so dok and predracid belong to an existing document; if it is missing
        // nothing is deleted.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        // After the inherited delete, focus returns to the document number for the next entry.
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }

    /**
     * The form keeps no totals, so this refresh does nothing; citanje and the other refresh paths
     * can still call it.
     */
    @Override
    public void podesiSaldo() {
    }
}
