/*
 * A Swing entry window for production plans. Each plan is a numbered document stored as rows of
 * the proiz_plan table, one row per product and phase, and every row repeats the header fields.
 * Work usually moves through the inherited frame cycle. saEkrana copies the screen into instance
 * fields. citanje and citanjeStavke load the header or one item. unosIspravanDo checks the fields
 * in screen order as focus moves. upis inserts an item, and onShow reloads the item list for the
 * current number. Every database call is preceded by its own dodajUslov key conditions and
 * dodajUpis values. Extra actions print three report variants, open an order window, copy the
 * plan, create work orders and import items from a CSV file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UpisPeriodaDialogPlan;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds the header and the current item both as text fields and as parsed instance fields. The
 * parsed copies are refreshed only by saEkrana or by the lookups inside unosIspravanDo, so code
 * that reads them must run one of those first.
 */
public class UnosPlanaProizvodnje extends PrometFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtBroj;
    private JTextField txtDatum;

    private JTextField txtPeriodOd;
    private JTextField txtPeriodDo;

    private JTextField txtProizvod;
    private JTextField txtProizvodSifra;
    private JTextField txtJm;
    private JTextField txtProizvodNatpis;
    private JTextField txtFaza;
    private JTextField txtFazaNatpis;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtVrednost;
    private JTextField txtOpis;
    /**
     * Comma-separated list of material warehouse codes, up to 520 characters. saEkrana turns an
     * empty field into null, and printPressed guards against that null before splitting.
     */
    private String sifrasm = "";
    private JTextField txtSifrasm;
    private JTextField txtLokacija;

    private JButton btnDeleteDok;

    private String aReport = "";
    private String nomen_oznaka = "";

    private String opis = "";

    /**
     * ID of the skla row for the finished-goods warehouse. citanje loads it from a stored row, and
     * the txtSifrasm step of unosIspravanDo resolves it from the typed code. upis writes it
     * unchanged into every item.
     */
    private int sklaid = 0;
    /**
     * Business year from Procedure.godina_preduzeca. It becomes part of every key and query only
     * when Opcije.viseGodina is set.
     */
    private int godina = 0;
    private int sifras = 0;
    private int broj = 0;

    private Date datum = null;
    /**
     * Each *_stari field keeps the value citanje loaded. unosIspravanDo compares the typed value
     * against it to decide whether to propagate a header change to all rows, and stays null for a
     * document not yet saved.
     */
    private Date datum_stari = null;
    private Date periodOd = null;
    private Date periodOd_stari = null;
    private Date periodDo = null;
    private Date periodDo_stari = null;

    private int proizvod = 0;
    private String proizvod1 = "";

    /**
     * Database ID of the product, resolved from the typed code by Procedure.nadjiNomenId on every
     * saEkrana.
     */
    private int proizvodid = 0;
    private int faza = 0;
    /**
     * Phase ID. Only the txtKol step of unosIspravanDo sets it, so the item key used by
     * citanjeStavke, upis and brisanje depends on that validation having run.
     */
    private int fazaid = 0;
    private double kol = 0;
    private double cena = 0.0;
    private double vrednost = 0;

    private String lokacija = "";

    /**
     * Rows read from an imported CSV file, with columns ARTIKAL and KOL.
     */
    private CursorTableModel pom_karticaPodaci;
    /**
     * Item list model behind tblSpisak. onShow sets its query and posleUspeleAkcije requeries it.
     */
    private DBTableModel mdlSpisak;

    private static final long serialVersionUID = 1L;

    public UnosPlanaProizvodnje(Application application) {
        super(application, 280);
        setTitle("Unos plana proizvodnje");
        // The year is taken once, when the window is built, and stays fixed for the window's
        // lifetime.
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        // Both extra buttons exist only when Dodatak.pass() is true. When Opcije.izgled is 1.0
        // they are icon buttons from the theme folder named by the BOJA_POZADINE option, which
        // defaults to tema1; otherwise they are plain text buttons. Their labels are the same
        // strings the three-argument printPressed matches.
        if (Dodatak.pass()) {
            pnlButtons.add(Opcije.izgled==1.0
                    ? createButton(new IzvStampaPodatakaAction(this,
                            "", "Kopiranje plana", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"), "Kopiranje plana"),
                            ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png"))
                    : createButton(new IzvStampaPodatakaAction(this, "Kopiranje plana", "Kopiranje plana")), 1);
        }

        // This button is also inserted at index 1, so it pushes the copy button one place right.
        // The panel then reads: original first button, "Kreiranje radnih naloga", "Kopiranje
        // plana".
        if (Dodatak.pass()) {
            pnlButtons.add(Opcije.izgled==1.0
                    ? createButton(new IzvStampaPodatakaAction(this,
                            "", "Kreiranje radnih naloga", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice.png"), "Kreiranje radnih naloga"),
                            ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_strelice_over.png"))
                    : createButton(new IzvStampaPodatakaAction(this, "Kreiranje radnih naloga", "Kreiranje radnih naloga")), 1);
        }
        pack();
        // Focus starts on the document number, and the immediate txtBroj check fills in the first
        // free number at once.
        SwingUtil.setFocusTo(txtBroj, true);
        unosIspravanDo(txtBroj);
    }

    /**
     * Reads exactly one item, keyed by company, optional year, number, product ID and phase ID.
     * fazaid is not refreshed by saEkrana, so the phase lookup must already have run. When no row
     * exists, quantity, price and value are reset to 0.0.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("FAZAID", fazaid);
        CursorTableModel rs = readTab("proiz_plan");
        stavkaPronadjena = !rs.isEmpty();
        cena = stavkaPronadjena ? rs.getDoubleAtCol("CENA") : 0.0;
        vrednost = stavkaPronadjena ? rs.getDoubleAtCol("VREDNOST") : 0.0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0.0;

        return stavkaPronadjena;
    }

    /**
     * Fills txtCena with a suggested price for the current product and always returns false. It
     * first resolves the finished-goods warehouse from sifras, taking its ID and type, then reads
     * the product's OZNAKA.
     */
    public boolean citanjeTab2() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaidm = result ? rs.getIntAtCol("ID") : 0;
        String vrsta_skla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        dodajUslov("ID", proizvodid);
        rs = readTab("nomen");
        // A product missing from nomen gives an empty OZNAKA, so it takes the cost-price branch
        // whenever Opcije.cenakost is set.
        nomen_oznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");

        // Cost price is used only when the option is on and the product is not marked R. Its
        // decimal places come from PROIZVODNJA_DECIMALE_CIJENA when that option is enabled,
        // otherwise 6. In the other case Procedure.cenaNomen leaves the price in
        // Procedure.pom_prodajna_cena, and that value is shown.
        if (Opcije.cenakost && !nomen_oznaka.equalsIgnoreCase("R")) {
            int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA) ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;
            txtCena.setText("" + Procedure.cenaKostanjaProizvoda(proizvodid, fazaid, sklaidm, godina, vrsta_skla, decimaleCijena));
        } else {
            Procedure.cenaNomen(proizvodid, sklaidm, godina, vrsta_skla);
            txtCena.setText("" + Procedure.pom_prodajna_cena);
        }

        return false;
    }

    @Override
    protected void initComponents() {
        txtBroj = SwingUtil.createSelectAllTextField(50, true);
        // Digits only, up to 9. Two focus listeners attach here, and PrviSlobodanBrojListener
        // looks up numbers in PROIZ_PLAN.BROJ within the company.
        txtBroj.setDocument(new NumberDocument(9));
        txtBroj.addFocusListener(new ProveraUnosaListener(this));
        txtBroj.addFocusListener(new PrviSlobodanBrojListener(txtBroj, null, "PROIZ_PLAN", "BROJ", true, "SIFRAP"));
        txtOpis = SwingUtil.createSelectAllTextField(295, true);
        txtOpis.setDocument(new StringDocument(100));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtDatum = SwingUtil.createSelectAllTextField(80, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        // The date field also carries SviPodaciZaSifruListener, so leaving it can trigger a reload
        // of the document for the typed number.
        txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

        txtPeriodOd = SwingUtil.createSelectAllTextField(80, true);
        txtPeriodOd.setDocument(new DateDocument());
        txtPeriodOd.addFocusListener(new ProveraUnosaListener(this));

        txtPeriodDo = SwingUtil.createSelectAllTextField(80, true);
        txtPeriodDo.setDocument(new DateDocument());
        txtPeriodDo.addFocusListener(new ProveraUnosaListener(this));

        // The document caps input at 30 characters, but saEkrana parses the text as an int, so
        // non-numeric text counts as 0 and fails the warehouse check.
        txtSifras = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new StringDocument(30));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(245);
        // Leaving the field looks up SKLA.NAZIV by SIFRA and shows it in txtSifrasNatpis.
        // unosIspravanDo relies on that name being non-empty to accept the code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
                "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
                new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},
                application, "registar.skla"));
        txtSifrasm = SwingUtil.createSelectAllTextField(225, true);
        txtSifrasm.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasm.setDocument(new StringDocument(520));
        // The name listener on the material field is keyed on txtSifras, so leaving the material
        // field refreshes the finished-goods warehouse name.
        txtSifrasm.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifrasm.addKeyListener(KeyListeners.browseSkla(txtSifrasm, application, true));

        txtProizvod = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtProizvod.setDocument(new StringDocument(20));
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));

        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(175);
        txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, application));
        txtProizvodSifra = SwingUtil.createReadOnlyTextField(40);
        txtJm = SwingUtil.createReadOnlyTextField(35);
        // This lookup is keyed on the read-only txtProizvodSifra, which the txtFaza step of
        // unosIspravanDo fills. It writes the JM column into txtJm.
        txtProizvod.addFocusListener(new NazivPoKljucuListener(txtProizvodSifra,
                txtJm, "NOMEN", "SIFRA", "JM"));

        txtFaza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtFaza.setDocument(new NumberDocument(3));
        txtFaza.addFocusListener(new ProveraUnosaListener(this));

        txtFazaNatpis = SwingUtil.createReadOnlyTextField(175);
        // Starts unfiltered. The txtFaza step of unosIspravanDo unbinds it and binds a browse
        // limited to the chosen product's phases.
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS",
                application, "proizvodnja.proiz_faza"));
        txtKol = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT);
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.setDocument(new NumberDocument(9, 8));
        // Quantity is where an item's key is complete, so its focus listener is the hook used to
        // read an existing item.
        txtKol.addFocusListener(new CitanjaPoRbrListener(this));

        txtCena = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        // The price field gets its tab-2 listener before its document and check. The CSV import
        // fires the same listener by hand for every row.
        txtCena.addFocusListener(new CitanjaPoTab2Listener(this));
        txtCena.setDocument(new NumberDocument(11, 5));
        txtCena.addFocusListener(new ProveraUnosaListener(this));
        txtVrednost = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtVrednost.setDocument(new NumberDocument(11, 3));
        txtVrednost.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the value field jumps straight to the first action button.
        txtVrednost.setNextFocusableComponent(pnlButtons.getComponent(0));

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnDeleteDok.setBackground(new Color(97, 168, 255));
        txtLokacija = SwingUtil.createSelectAllTextField(237, true);
        txtLokacija.setDocument(new StringDocument(100));
    }

    @Override
    protected void layoutComponentsSaldo(Container aContainer) {
        // Bottom strip: delete-whole-document button, import file path, and an import button. The
        // button's prijemcsv command is the string matched by the three-argument printPressed.
        JPanel row = createFlowPane();
        row.add(btnDeleteDok);

        row.add(SwingUtil.createJLabel("Lokacija:", 60));
        row.add(txtLokacija);
        row.add(createButton(new DoAction(this, "Prijem csv", "prijemcsv")));
        aContainer.add(row);
    }

    @Override
    protected void layoutComponentsUnos(Container container) {

        // Five rows to match the five flow rows added below: number/date, description/period,
        // warehouses, product/phase, quantity/price/value.
        JPanel content = createGridPane(5, 1);
        JPanel row = createFlowPane();

        row.add(SwingUtil.createJLabel("Broj dokumenta:", 115));
        row.add(txtBroj);
        row.add(SwingUtil.createJLabel("Datum:", 65));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 115));
        row.add(txtOpis);

        row.add(SwingUtil.createJLabel("Period od:", 155));
        row.add(txtPeriodOd);
        row.add(SwingUtil.createJLabel("do:", 65));
        row.add(txtPeriodDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skla GP:", 115));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(SwingUtil.createJLabel("Skla Mat.", 56));
        row.add(txtSifrasm);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Proizvod:", 115));
        row.add(txtProizvod);
        row.add(txtProizvodSifra);
        row.add(txtProizvodNatpis);
        row.add(txtJm);
        row.add(SwingUtil.createJLabel("Faza:", 55));
        row.add(txtFaza);
        row.add(txtFazaNatpis);
        content.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Količina:", 115));
        row.add(txtKol);
        row.add(SwingUtil.createJLabel("Cena/Cena koštanja:", 148));
        row.add(txtCena);
        row.add(SwingUtil.createJLabel(Nazivi.Vrijednost(false) + ":", 102));
        row.add(txtVrednost);
        content.add(row);

        container.add(content);
    }

    @Override
    public void naEkranStavku() {
        // Shows the loaded item or blanks the fields. The name listener then refreshes product
        // name and unit for whatever is in txtProizvod.
        txtKol.setText(stavkaPronadjena ? ("" + kol) : "");
        txtCena.setText(stavkaPronadjena ? ("" + cena) : "");
        txtVrednost.setText(stavkaPronadjena ? ("" + vrednost) : "");
        NazivPoKljucuListener.odreagujZa(txtProizvod);
    }

    @Override
    public void naEkranTab2() {
    }

    @Override
    public void deletePressed(final Component aControl) {
        // Re-reads the item from the current screen keys so only an existing row can be deleted.
        // If none is found the key is ignored silently, and the user is asked to confirm before
        // the inherited delete runs.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }

        SystemOut.println("deletePressed");
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Brisanje stavke " + "\"" + "" + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    @Override
    public boolean brisanje() {
        // Same five-part key as citanjeStavke, so one item row is removed rather than the
        // document.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("FAZAID", fazaid);
        SystemOut.println("brisanje****");
        return deleteTab("proiz_plan");
    }

    @Override
    public boolean citanje() {
        // saEkrana picks up the typed number, and onShow reloads the list before the header is
        // read. The header is taken from whatever proiz_plan row the read returns for that number,
        // since every row of a document repeats it.
        saEkrana();
        onShow();

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);

        CursorTableModel rs = readTab("proiz_plan");
        slogPronadjen = !rs.isEmpty();

        datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
        periodOd = slogPronadjen ? rs.getDateAtCol("PERIOD_OD") : null;
        periodDo = slogPronadjen ? rs.getDateAtCol("PERIOD_DO") : null;
        sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
        sifrasm = slogPronadjen ? rs.getStringAtCol("SIFRASMAT") : "";
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

        // Snapshots the loaded header values so later edits can be detected. For a number with no
        // rows they become null, and no change prompts appear.
        datum_stari = datum;
        periodOd_stari = periodOd;
        periodDo_stari = periodDo;

        // Converts the stored warehouse ID back into the code the user types. A missing document
        // gives sklaid 0, and the display code then falls to 0 unless some skla row has ID 0.
        dodajUslov("ID", sklaid);
        rs = readTab("skla");
        sifras = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        SystemOut.println("SIFRASSSSSSSSSSSSSSSSSSSS----------------------------------------" + sifras);
        return slogPronadjen;
    }

    @Override
    public void naEkran() {

        // Shows the header and blanks every item field, so the window is ready for a new item of
        // this document. The name listeners then refresh both warehouse names, and onShow reloads
        // the list.
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtPeriodOd.setText(slogPronadjen ? Util.formatDate(periodOd) : "");
        txtPeriodDo.setText(slogPronadjen ? Util.formatDate(periodDo) : "");
        txtSifras.setText(slogPronadjen ? "" + sifras : "");
        txtSifrasm.setText(slogPronadjen ? "" + sifrasm : "");
        txtOpis.setText(slogPronadjen ? "" + opis : "");
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtSifrasm);
        txtProizvod.setText("");
        txtProizvodNatpis.setText("");
        txtFaza.setText("");
        txtFazaNatpis.setText("");
        txtKol.setText("");
        txtCena.setText("");
        txtVrednost.setText("");
        onShow();

    }

    @Override
    public void saEkrana() {
        // Non-numeric or empty number, warehouse, product and phase fields become 0, and empty
        // quantities or prices become 0.0. Empty material list, description and location become
        // null.
        broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        periodOd = Util.strToDate(txtPeriodOd.getText().trim());
        periodDo = Util.strToDate(txtPeriodDo.getText().trim());
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        sifrasm = TextUtil.nullIfEmpty(txtSifrasm.getText().trim());
        opis = TextUtil.nullIfEmpty(txtOpis.getText().trim());
        // The product is kept both as an int, which unosIspravanDo uses for its empty check, and
        // as trimmed text, which drives the ID lookup. A code like 01005 therefore gives proizvod
        // 1005 but is looked up as typed.
        proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
        proizvod1 = txtProizvod.getText().trim();
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        cena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);
        vrednost = NumberUtil.strToDoubleDef(txtVrednost.getText().trim(), 0.0);
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
        // A database lookup on every call; fazaid is deliberately not resolved here.
        proizvodid = Procedure.nadjiNomenId(proizvod1);
    }

    /**
     * Inserts one item row keyed by number, product and phase, and repeats the current header
     * values in it.
     */
    public boolean upis() {
        saEkrana();

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);
        dodajUslov("PROIZVODID", proizvodid);
        dodajUslov("FAZAID", fazaid);
        dodajUpis("SKLAID", sklaid);
        // Null dates are stored as the 01.01.0001 sentinel rather than left empty.
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("PERIOD_OD", periodOd == null ? Util.strToDate("01.01.0001") : periodOd);
        dodajUpis("PERIOD_DO", periodDo == null ? Util.strToDate("01.01.0001") : periodDo);
        dodajUpis("SIFRASMAT", sifrasm);
        dodajUpis("OPIS", opis);
        dodajUpis("CENA", cena);
        // The stored value is recomputed from quantity and price, rounded to 8 decimals, and
        // whatever txtVrednost shows is ignored. For example, kol 2.5 and cena 4.2 store 10.5.
        dodajUpis("VREDNOST", NumberUtil.round(kol * cena, 8));
        dodajUpis("KOL", kol);

        return insertTab("proiz_plan");

    }

    @Override
    public void onShow() {

        // When Dodatak.pass() is true, FAB_BROJ becomes the first column. That shifts the product
        // to column 1 and the phase to column 3, which onItemSelect depends on. ORDER BY 1
        // therefore sorts by FAB_BROJ in that case and by product code otherwise.
        final String SQL_LIST = "SELECT "
                + (Dodatak.pass() ? "N.FAB_BROJ," : "")
                + " N.SIFRA AS PROIZVOD, N.NAZIV AS NAZIV_PROIZVODA, F.SIFRA AS FAZA, PP.KOL, PP.CENA, PP.VREDNOST "
                + " FROM proiz_plan AS PP"
                + " LEFT OUTER JOIN nomen AS N ON N.ID = PP.PROIZVODID "
                + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                + " WHERE PP.SIFRAP=?  "
                + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                + " AND PP.BROJ = ? ORDER BY 1";

        // Parameters must follow placeholder order: company, then the year only when viseGodina
        // adds its placeholder, then number.
        ArrayList<Object> params = new ArrayList<>();
        params.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(broj);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Checks every field up to and including aControl, in screen order. Each branch returns true
     * as soon as it reaches its own control, so leaving a later field re-checks all earlier ones
     * and repeats their side effects. Some steps also resolve IDs (sklaid, proizvodid, fazaid) or
     * write header changes to the database, not just validate.
     */
    @Override
    public boolean unosIspravanDo(final Component aControl) {

        // Leaving the number field is never rejected. It only asks PrviSlobodanBrojListener for
        // the first free number within the company and, when enabled, the year.
        if (aControl == txtBroj) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            PrviSlobodanBrojListener.pronadji(txtBroj, "proiz_plan", "BROJ", " where  SIFRAP=? "
                    + (Opcije.viseGodina ? " AND GODINA=? " : ""), paramsDok);
            SystemOut.println("*************************txtBroj");
            return true;
        }

        saEkrana();
        // Zero means an empty or non-numeric number, and focus is sent back to it.
        if (broj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga!");
            SwingUtil.setFocusTo(txtBroj, true);
            return false;
        }

        // Parameters that select all rows of this document. They are used when a header change has
        // to be written to every item.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(broj);
        if (aControl == txtDatum) {
            return true;
        }

        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }

        // Runs only for a loaded document whose date was changed. On confirmation DATUM is
        // rewritten on every row with this number, and datum_stari takes the new value so later
        // checks do not ask again. On refusal the old date is put back and focus returns to the
        // field. For example, loaded 01.03.2024 and typed 05.03.2024, with confirmation, leaves
        // every row dated 05.03.2024.
        if ((datum_stari != null) && (datum_stari.compareTo(datum) != 0)) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                    "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma plana\""
                    + Util.formatDate(datum_stari) + " \""
                    + "  na" + "\"" + Util.formatDate(datum) + " \""
                    + " za " + Nazivi.cijeli(false) + " plan ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtDatum.setText(Util.formatDate(datum_stari));
                txtDatum.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(datum, "proiz_plan", "DATUM", " where SIFRAP=? "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND BROJ="
                        + "? ", paramsUpdate);
                datum_stari = datum;
                SystemOut.println("Izmjena ?>>>");
            }
        }

        if (aControl == txtOpis) {
            return true;
        }

        if (aControl == txtPeriodOd) {
            return true;
        }

        // The period checks also require the new value to be non-null. Clearing a period field
        // therefore never propagates, while a null datum was already rejected above.
        if ((periodOd_stari != null) && (periodOd != null) && (periodOd_stari.compareTo(periodOd) != 0)) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                    "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma perioda\""
                    + Util.formatDate(periodOd_stari) + " \""
                    + "  na" + "\"" + Util.formatDate(periodOd) + " \""
                    + " za " + Nazivi.cijeli(false) + " plan ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtPeriodOd.setText(Util.formatDate(periodOd_stari));
                txtPeriodOd.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(periodOd, "proiz_plan", "PERIOD_OD", " where SIFRAP=? "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND BROJ="
                        + "? ", paramsUpdate);
                periodOd_stari = periodOd;
                SystemOut.println("Izmjena ?>>>");
            }
        }

        if (aControl == txtPeriodDo) {
            return true;
        }

        if ((periodDo_stari != null) && (periodDo != null) && (periodDo_stari.compareTo(periodDo) != 0)) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                    "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  perioda plana\""
                    + Util.formatDate(periodDo_stari) + " \""
                    + "  na" + "\"" + Util.formatDate(periodDo) + " \""
                    + " za " + Nazivi.cijeli(false) + " plan ?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtPeriodDo.setText(Util.formatDate(periodDo_stari));
                txtPeriodDo.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(periodDo, "proiz_plan", "PERIOD_DO", " where SIFRAP=? "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND BROJ="
                        + "? ", paramsUpdate);
                periodDo_stari = periodDo;
                SystemOut.println("Izmjena ?>>>");
            }
        }

        if (aControl == txtSifras) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A non-zero code with an empty name means the name lookup found no such warehouse.
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Leaving the material field resolves sklaid from the finished-goods code sifras within
        // the company. A code with no match leaves sklaid at 0.
        if (aControl == txtSifrasm) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "ID");
            sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

            return true;
        }

        if (aControl == txtSifrasm) {
            return true;
        }

        // Past the material field the list is mandatory, and the check tests both null and empty.
        if (sifrasm == null || sifrasm.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište materijala!");
            SwingUtil.setFocusTo(txtSifrasm, true);
            return false;
        }

        if (aControl == txtProizvod) {

            // The resolved material warehouse IDs are only written to the log here.
            String ideovi = vratitiIdSvihSkladistaMaterijala(sifrasm);
            SystemOut.println("IDDDDDDDDDDDOVIIIIIIIIIIIIIIIIIIIIIIIIIIIIII------------------------------------------------------" + ideovi);

            return true;
        }

        // The int check rejects codes that are not purely numeric. The text check below catches a
        // blank field.
        if (proizvod == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        if (proizvod1.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        // Leaving the product field loads the product by ID and fills its code, name and unit. It
        // rebinds the phase browse to that product's phases, then rejects any article whose
        // PROIZVOD flag is not P. The rebinding happens before the flag check, so it applies even
        // when the product is rejected.
        if (aControl == txtFaza) {
            proizvodid = Procedure.nadjiNomenId(proizvod1);
            dodajUslov("ID", proizvodid);
            CursorTableModel rs = readTab("nomen");
            boolean result = !rs.isEmpty();
            String proiz = (result ? rs.getStringAtCol("PROIZVOD") : "");
            proizvod = result ? rs.getIntAtCol("SIFRA") : 0;
            String nazivArtikla = result ? rs.getStringAtCol("NAZIV") : "";
            String jmArtikla = (result ? rs.getStringAtCol("JM") : "");
            int sifraArtikla = result ? rs.getIntAtCol("SIFRA") : 0;
            txtProizvodSifra.setText((!rs.isEmpty() ? new StringBuilder().append(sifraArtikla).toString() : ""));
            txtProizvodNatpis.setText(!rs.isEmpty() ? nazivArtikla : "");
            txtJm.setText(!rs.isEmpty() ? jmArtikla : "");
            SystemOut.println("Proizvod:  " + proiz);

            BrowseListener.razvezi(txtFaza);

            BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[]{"OPIS"},
                    new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca + " AND PROIZVODID=" + proizvodid},
                    application, "registar.artikli");
            if (!proiz.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije označen kao proizvod!");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }

            return true;
        }

        if (faza == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
            SwingUtil.setFocusTo(txtFaza, true);
            return false;
        }

        // Resolves fazaid from the product ID and the typed phase code, and shows the phase
        // description. An unknown phase for this product leaves fazaid 0 and sends focus back to
        // the phase field.
        if (aControl == txtKol) {
            dodajUslov("PROIZVODID", proizvodid);
            dodajUslov("SIFRA", faza);
            CursorTableModel rs = readTab("faza");
            boolean result = !rs.isEmpty();
            fazaid = (result ? rs.getIntAtCol("ID") : 0);
            txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : "");
            if (fazaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
                SwingUtil.setFocusTo(txtFaza, true);
                return false;
            }

            return true;
        }

        // Zero quantity, including unparseable text, blocks moving on to price and value.
        if (kol == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (aControl == txtCena) {
            return true;
        }

        // Entering the value field shows quantity times price rounded to 8 decimals, the same
        // formula upis stores.
        if (aControl == txtVrednost) {
            txtVrednost.setText("" + NumberUtil.round(kol * cena, 8));
            return true;
        }

        return true;
    }

    @Override
    public void podesiSaldo() {
    }

    @Override
    public void posleUspeleAkcije() {
        // After a successful item action the list is requeried, the item fields are blanked by
        // forcing "not found", and focus returns to the product for the next entry.
        mdlSpisak.requery();
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtProizvod, true);
    }

    @Override
    protected void configureTable() {
        // Before onShow has run a query the model has no columns, so there is nothing to configure
        // yet.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "PROIZVOD", "Proizvod", 25, 60, 80);
        // The fabrication-number column exists only when onShow selected it under the same
        // condition.
        if (Dodatak.pass()) {
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", "Fab_broj", 30, 80, 150);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_PROIZVODA", "Naziv proizvoda", 200, 220, 350);
        SwingUtil.setColumn(tblSpisak, "FAZA", "Faza", 25, 55, 65);
        SwingUtil.setColumn(tblSpisak, "KOL", "Kol", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "CENA", "Cena", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "VREDNOST", Nazivi.Vrijednost(false), 80, 100, 150);

        super.configureTable();

    }

    /**
     * Turns a comma-separated list of warehouse codes into a comma-separated list of their skla
     * IDs within the company. Each code is trimmed, and an unknown code contributes 0. For
     * example, "10, 12" with IDs 3 and 7 becomes "3, 7". The result is pasted as literal text into
     * IN (...) lists of the print queries, so it has to stay a list of integers.
     */
    private String vratitiIdSvihSkladistaMaterijala(String skladista) {

        String[] sifreSkladistaMaterijala = skladista.split(",");
        String idSvihSkladistaMaterijala = "";
        int sklaId;

        for (int i = 0; i < sifreSkladistaMaterijala.length; i++) {

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifreSkladistaMaterijala[i].trim());
            CursorTableModel rs = findCol("skla", "ID");
            sklaId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            idSvihSkladistaMaterijala += sklaId;
            if (i != (sifreSkladistaMaterijala.length - 1)) {
                idSvihSkladistaMaterijala += ", ";
            }
        }

        return idSvihSkladistaMaterijala;
    }

    @Override
    public void printPressed(Component aControl) {

        String izbor = " ";
        // A null material list is passed as an empty string so the split cannot fail.
        String idSvihSkladistaMaterijala = vratitiIdSvihSkladistaMaterijala(sifrasm == null ? "" : sifrasm);

        IzborDialog id = new IzborDialog(application.getMainFrame(), "Štampa plana proizvodnje",//Naslov forme
                "Štampa plana proizvodnje sa normativom repromaterijala",
                "Štampa plana sa normativom repromaterijala i poluproizvoda",
                "Narudžba");

        if (id.execute()) {
            izbor = id.izabranaOpcija();

            // Shared report parameters: company name, document number and formatted date.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("broj", broj);
            paramsMap.put("datum", Util.formatDate(datum));

            String sql = "";
            CursorTableModel ctm = null;

            // Plain listing of the plan's items with product and phase descriptions, ordered by
            // product and then phase.
            if (izbor.equalsIgnoreCase("Štampa plana proizvodnje")) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);

                sql = "SELECT PP.BROJ AS DOKUMENT, PP.DATUM, F.SIFRA AS FAZA, F.OPIS AS FAZA_NAZ, N.NAZIV, N.SIFRA AS PROIZVOD, PP.CENA, PP.VREDNOST, PP.KOL,PP.OPIS "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN nomen AS N ON N.ID = PP.PROIZVODID "
                        + " LEFT OUTER JOIN faza AS F ON F.ID = PP.FAZAID "
                        + " WHERE  PP.SIFRAP= " + "?" + "  "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?" + " ORDER BY PROIZVOD,FAZA ";
                ctm = DataCollector.vratiKursorZa(sql, params);
            }

            // A UNION of two row kinds. INDIKATOR 0 rows are the planned products with summed
            // quantity and their stock. INDIKATOR 1 rows are components from sastav, with quantity
            // equal to planned quantity times quantity per unit. For example, 10 planned units at
            // 0.5 per unit give KOL 5. Stock in both is KOLUL minus KOLIZ minus KOLREZ, summed
            // over the material warehouses.
            if (izbor.equalsIgnoreCase("Štampa plana proizvodnje sa normativom repromaterijala")) {

                // Seven parameters with viseGodina, otherwise four. The order is company, year,
                // number for each of the two SELECTs, then the year for the outer lager join,
                // matching placeholder order. The first lager join compares years by column and
                // takes no parameter.
                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,PP.BROJ,PP.DATUM, SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER, (SUM(PP.KOL))KOL, PP.CENA, PP.VREDNOST,N.ID NOMENID "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN nomen AS N ON PP.PROIZVODID=N.ID "
                        + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                        + " LEFT OUTER JOIN lager AS L ON L.SKLAID IN(" + idSvihSkladistaMaterijala + ")" + (Opcije.viseGodina ? " AND PP.GODINA=L.GODINA " : "") + " AND L.NOMENID=N.ID"
                        + " WHERE "
                        + " PP.SIFRAP= " + "?" + " "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT INDIKATOR, SIFRAN,NAZIV,JM,BROJ,DATUM,SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER, KOL,0 CENA,0 VREDNOST,T.NOMENID "
                        + " FROM "
                        + " (SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,PP.BROJ,PP.DATUM,S.NOMENID, (SUM(PP.KOL * S.KOL))KOL "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN sastav AS S ON PP.PROIZVODID=S.PROIZVODID AND PP.FAZAID=S.FAZAID "
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                        + " WHERE "
                        + " PP.SIFRAP= " + "?" + " "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?"
                        + " GROUP BY 1,2)T "
                        + " LEFT OUTER JOIN lager AS L ON L.SKLAID IN(" + idSvihSkladistaMaterijala + ") "
                        + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + " AND L.NOMENID=T.NOMENID "
                        + " GROUP BY 1,2  ";

                ctm = DataCollector.vratiKursorZa(sql, params);

                // Component rows start with price and value 0. Each takes MALCEN from the latest
                // IN or UL movement for that item in the material warehouses, ordered by DPO
                // descending, and its value is price times KOL rounded to 2 decimals. For example,
                // MALCEN 3.2 and KOL 5 give 16.0. Components with no such movement keep 0.
                for (int i = 0; i < ctm.getRowCount(); i++) {
                    if (ctm.getStringAtCol(i, "INDIKATOR").equalsIgnoreCase("1")) {

                        ArrayList<Object> pom_params = new ArrayList<>();
                        if (Opcije.viseGodina) {
                            pom_params.add(godina);
                        }
                        pom_params.add(ctm.getIntAtCol(i, "NOMENID"));

                        String pom_sql = "select MALCEN FROM promet P left outer join promets PS on P.ID=PS.PROMETID"
                                + " WHERE P.SKLAID IN(" + idSvihSkladistaMaterijala + ")" + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " AND P.VRPROM IN ('IN','UL') AND PS.NOMENID=? ORDER BY DPO DESC LIMIT 1 ";

                        CursorTableModel rs = DataCollector.vratiKursorZa(pom_sql, pom_params);

                        if (!rs.isEmpty()) {
                            ctm.setValueAt(rs.getDoubleAtCol("MALCEN"), i, "CENA");
                            ctm.setValueAt(NumberUtil.round(rs.getDoubleAtCol("MALCEN") * ctm.getDoubleAtCol(i, "KOL"), 2), i, "VREDNOST");
                        }

                    }
                }

            }

            // Same structure and parameter order as the previous variant, but components come from
            // sastav_nivo instead of sastav.
            if (izbor.equalsIgnoreCase("Štampa plana sa normativom repromaterijala i poluproizvoda")) {

                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);

                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,PP.BROJ,PP.DATUM, SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER, (SUM(PP.KOL))KOL, PP.CENA, PP.VREDNOST,N.ID NOMENID "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN nomen AS N ON PP.PROIZVODID=N.ID "
                        + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                        + " LEFT OUTER JOIN lager AS L ON L.SKLAID IN(" + idSvihSkladistaMaterijala + ")" + (Opcije.viseGodina ? " AND PP.GODINA=L.GODINA " : "") + " AND L.NOMENID=N.ID"
                        + " WHERE "
                        + " PP.SIFRAP= " + "?" + " "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT INDIKATOR, SIFRAN,NAZIV,JM,BROJ,DATUM,SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER, KOL,0 CENA,0 VREDNOST,T.NOMENID "
                        + " FROM "
                        + " (SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,PP.BROJ,PP.DATUM,S.NOMENID, (SUM(PP.KOL * S.KOL))KOL "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN sastav_nivo AS S ON PP.PROIZVODID=S.PROIZVODID AND PP.FAZAID=S.FAZAID "
                        + " LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                        + " WHERE "
                        + " PP.SIFRAP= " + "?" + " "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?"
                        + " GROUP BY 1,2)T "
                        + " LEFT OUTER JOIN lager AS L ON L.SKLAID IN(" + idSvihSkladistaMaterijala + ") "
                        + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + " AND L.NOMENID=T.NOMENID "
                        + " GROUP BY 1,2  ";

                ctm = DataCollector.vratiKursorZa(sql, params);

                for (int i = 0; i < ctm.getRowCount(); i++) {
                    if (ctm.getStringAtCol(i, "INDIKATOR").equalsIgnoreCase("1")) {

                        ArrayList<Object> pom_params = new ArrayList<>();
                        if (Opcije.viseGodina) {
                            pom_params.add(godina);
                        }
                        pom_params.add(ctm.getIntAtCol(i, "NOMENID"));

                        String pom_sql = "select MALCEN FROM promet P left outer join promets PS on P.ID=PS.PROMETID"
                                + " WHERE P.SKLAID IN(" + idSvihSkladistaMaterijala + ")" + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " AND P.VRPROM IN ('IN','UL') AND PS.NOMENID=? ORDER BY DPO DESC LIMIT 1 ";

                        CursorTableModel rs = DataCollector.vratiKursorZa(pom_sql, pom_params);

                        if (!rs.isEmpty()) {
                            ctm.setValueAt(rs.getDoubleAtCol("MALCEN"), i, "CENA");
                            ctm.setValueAt(NumberUtil.round(rs.getDoubleAtCol("MALCEN") * ctm.getDoubleAtCol(i, "KOL"), 2), i, "VREDNOST");
                        }

                    }
                }

            }

            if (izbor.equalsIgnoreCase("xxxxxxŠtampa plana sa normativom repromaterijala i poluproizvoda")) {

                ArrayList<Object> params = new ArrayList<>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);

                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(broj);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                sql = "SELECT ('0') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,PP.BROJ,PP.DATUM, SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER, (SUM(PP.KOL))KOL, PP.CENA, PP.VREDNOST,N.ID NOMENID "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN nomen AS N ON PP.PROIZVODID=N.ID "
                        + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                        + " LEFT OUTER JOIN lager AS L ON L.SKLAID IN(" + idSvihSkladistaMaterijala + ")" + (Opcije.viseGodina ? " AND PP.GODINA=L.GODINA " : "") + " AND L.NOMENID=N.ID"
                        + " WHERE "
                        + " PP.SIFRAP= " + "?" + " "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?"
                        + " GROUP BY 1,2"
                        + " UNION"
                        + " SELECT INDIKATOR, SIFRAN,NAZIV,JM,BROJ,DATUM,SUM(L.KOLUL-L.KOLIZ-L.KOLREZ) LAGER, KOL,0 CENA,0 VREDNOST,T.NOMENID "
                        + " FROM "
                        + " (SELECT ('1') INDIKATOR, N.SIFRA SIFRAN,N.NAZIV,N.JM,PP.BROJ,PP.DATUM,N.ID NOMENID, (SUM(PP.KOL * COALESCE(S1.KOL*S.KOL,S.KOL)))KOL "
                        + " FROM proiz_plan AS PP "
                        + " LEFT OUTER JOIN sastav AS S ON PP.PROIZVODID=S.PROIZVODID AND PP.FAZAID=S.FAZAID "
                        + " LEFT OUTER JOIN sastav AS S1 ON S.NOMENID=S1.PROIZVODID AND S1.FAZAID=(SELECT ID FROM faza FF WHERE FF.PROIZVODID=S.NOMENID AND FF.SIFRA=1) "
                        + " LEFT OUTER JOIN nomen AS N ON COALESCE(S1.NOMENID,S.NOMENID)=N.ID"
                        + " LEFT OUTER JOIN faza AS F ON PP.FAZAID = F.ID "
                        + " WHERE "
                        + " PP.SIFRAP= " + "?" + " "
                        + (Opcije.viseGodina ? " AND PP.GODINA=? " : "")
                        + " AND PP.BROJ = ?"
                        + " GROUP BY 1,2)T "
                        + " LEFT OUTER JOIN lager AS L ON L.SKLAID IN(" + idSvihSkladistaMaterijala + ") "
                        + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + " AND L.NOMENID=T.NOMENID "
                        + " GROUP BY 1,2  ";

                ctm = DataCollector.vratiKursorZa(sql, params);

                for (int i = 0; i < ctm.getRowCount(); i++) {
                    if (ctm.getStringAtCol(i, "INDIKATOR").equalsIgnoreCase("1")) {

                        ArrayList<Object> pom_params = new ArrayList<>();
                        if (Opcije.viseGodina) {
                            pom_params.add(godina);
                        }
                        pom_params.add(ctm.getIntAtCol(i, "NOMENID"));

                        String pom_sql = "select MALCEN FROM promet P left outer join promets PS on P.ID=PS.PROMETID"
                                + " WHERE P.SKLAID IN(" + idSvihSkladistaMaterijala + ")" + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " AND P.VRPROM IN ('IN','UL') AND PS.NOMENID=? ORDER BY DPO DESC LIMIT 1 ";

                        CursorTableModel rs = DataCollector.vratiKursorZa(pom_sql, pom_params);

                        if (!rs.isEmpty()) {
                            ctm.setValueAt(rs.getDoubleAtCol("MALCEN"), i, "CENA");
                            ctm.setValueAt(NumberUtil.round(rs.getDoubleAtCol("MALCEN") * ctm.getDoubleAtCol(i, "KOL"), 2), i, "VREDNOST");
                        }

                    }
                }

            }

            // The order option opens a separate PlanNarudzba window with the number, date and
            // warehouse IDs, and prints nothing here.
            if (izbor.equalsIgnoreCase("Narudžba")) {
                application.showFrame(new PlanNarudzba(application, broj, datum, idSvihSkladistaMaterijala));
                return;
            }

            // The plain listing uses the PlanProizvodnje template, and both normative variants use
            // PlanProizvodnjeNormativ.
            String report = izbor.equalsIgnoreCase("Štampa plana proizvodnje") ? "PlanProizvodnje"
                    : (izbor.equalsIgnoreCase("Štampa narudžbe") ? "PlanProizvodnjeNarudzba" : "PlanProizvodnjeNormativ");

            // The report runs only if the print dialog is confirmed. Its chosen title and printer
            // settings are passed on to PokreniReport.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, izbor, ctm);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                new PokreniReport(report, ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);

            }
        }

    }

    /**
     * Handles the extra buttons by label. The copy and work-order branches return when done, and
     * every other label, including prijemcsv, falls through to the CSV import at the end.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Copying needs a loaded document, and the header must pass validation up to the date. The
        // date is checked first because a refused date change returns false and stops the copy.
        if (aReport.equalsIgnoreCase("Kopiranje plana")) {
            if (!slogPronadjen) {
                return;
            }

            saEkrana();
            citanjeStavke();

            SwingUtil.setFocusTo(txtDatum);
            if (!unosIspravanDo(txtDatum)) {
                return;
            }

            Date datumZaPrenos = null;
            Date periodOdZaPrenos = null;
            Date periodDoZaPrenos = null;
            String opisZaPrenos = "";

            UpisPeriodaDialogPlan usdPas = null;
            usdPas = new UpisPeriodaDialogPlan(application.getMainFrame(), "Upis perioda za koji se otvara plan");
            // If the dialog is cancelled, the new date and period stay null and are stored as the
            // 01.01.0001 sentinel, and the description stays empty.
            if (usdPas.execute()) {
                datumZaPrenos = Util.strToDate(usdPas.izabranaVrijednostDatum());
                periodOdZaPrenos = Util.strToDate(usdPas.izabranaVrijednostPeriodOd());
                periodDoZaPrenos = Util.strToDate(usdPas.izabranaVrijednostPeriodDo());
                opisZaPrenos = usdPas.izabranaVrijednostOpis();
            }

            int broj1 = 0;
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            // The copy gets the first free number within the company and, when enabled, the year.
            broj1 = PrviSlobodanBrojListener.pronadji(0, null, "proiz_plan", "BROJ",
                    " WHERE " + "SIFRAP" + " = ?" + (Opcije.viseGodina ? " and " + "GODINA" + "=?" : ""), paramsDok);

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("BROJ", broj);
            CursorTableModel rs = readTab("proiz_plan");

            // Every row of the current document is inserted under the new number. Product, phase,
            // warehouse, material list, quantity, price and value are kept, and the header fields
            // are replaced with the dialog's values. The new number is then shown in txtBroj.
            for (int i = 0; i < rs.getRowCount(); i++) {

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("BROJ", broj1);
                dodajUslov("PROIZVODID", rs.getIntAtCol(i, "PROIZVODID"));
                dodajUslov("FAZAID", rs.getIntAtCol(i, "FAZAID"));
                dodajUpis("SKLAID", rs.getDoubleAtCol(i, "SKLAID"));
                dodajUpis("DATUM", datumZaPrenos == null ? Util.strToDate("01.01.0001") : datumZaPrenos);
                dodajUpis("PERIOD_OD", periodOdZaPrenos == null ? Util.strToDate("01.01.0001") : periodOdZaPrenos);
                dodajUpis("PERIOD_DO", periodDoZaPrenos == null ? Util.strToDate("01.01.0001") : periodDoZaPrenos);
                dodajUpis("OPIS", opisZaPrenos);
                dodajUpis("SIFRASMAT", rs.getStringAtCol(i, "SIFRASMAT"));
                dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
                dodajUpis("CENA", rs.getDoubleAtCol(i, "CENA"));
                dodajUpis("VREDNOST", rs.getDoubleAtCol(i, "VREDNOST"));

                insertTab("proiz_plan");

            }

            txtBroj.setText("" + broj1);
            SwingUtil.setFocusTo(txtBroj);

            return;
        }

        // Creating work orders has the same guard and date check as copying. Each plan row becomes
        // its own work order.
        if (aReport.equalsIgnoreCase("Kreiranje radnih naloga")) {
            if (!slogPronadjen) {
                return;
            }

            saEkrana();
            citanjeStavke();

            SwingUtil.setFocusTo(txtDatum);
            if (!unosIspravanDo(txtDatum)) {
                return;
            }

            dodajUslov("SKLAID", sklaid);
            dodajUslov("Datum", datum);
            CursorTableModel rs = readTab("radnal");
            int broj1 = 0;
            // The next work-order number is the highest BROJ in radnal for the warehouse and year,
            // plus one, or 1 when the read returns nothing.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            rs = findCol("radnal", "max(BROJ)BROJ");
            broj1 = rs.isEmpty() ? 1 : rs.getIntAtCol("BROJ") + 1;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("BROJ", broj);
            rs = readTab("proiz_plan");

            // Row i gets number broj1 plus i, so with a previous maximum of 40 three plan rows
            // become orders 41, 42 and 43. Dates, description, quantity, price and value are
            // copied, and SKLA_M_ID receives the same SKLAID.
            for (int i = 0; i < rs.getRowCount(); i++) {

                dodajUslov("SKLAID", rs.getDoubleAtCol(i, "SKLAID"));
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("BROJ", broj1 + i);
                dodajUslov("PROIZVODID", rs.getIntAtCol(i, "PROIZVODID"));
                dodajUslov("FAZAID", rs.getIntAtCol(i, "FAZAID"));

                dodajUpis("DATUM", rs.getDateAtCol(i, "DATUM"));
                dodajUpis("PERIOD_OD", rs.getDateAtCol(i, "PERIOD_OD"));
                dodajUpis("PERIOD_DO", rs.getDateAtCol(i, "PERIOD_DO"));
                dodajUpis("OPIS", rs.getStringAtCol(i, "OPIS"));
                dodajUpis("SKLA_M_ID", rs.getDoubleAtCol(i, "SKLAID"));

                dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
                dodajUpis("CENA", rs.getDoubleAtCol(i, "CENA"));
                dodajUpis("VREDNOST", rs.getDoubleAtCol(i, "VREDNOST"));

                insertTab("radnal");
            }

            txtBroj.setText("" + broj1);
            SwingUtil.setFocusTo(txtBroj);

            // After creating the orders the window closes, so the number just written to txtBroj
            // is not used further here.
            dispose();

            return;
        }

        if (aReport.equalsIgnoreCase("prijemcsv")) {

            // The file chooser opens at the current location with a txt filter. The chosen path is
            // shown with backslashes turned into forward slashes.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),
                    lokacija, "txt");
            if (ifd.execute()) {
                txtLokacija.
                        setText(ifd.izabraniFajl().replace("\\", "/"));

            }

        }

        saEkrana();

        // The import runs only for a path ending in .csv. Any other path, or none, gets the
        // "choose a file" message.
        if (lokacija != null && lokacija.endsWith(".csv")) {

            if (lokacija == null) {
                final String NAZIV = "Neispravan unos";
                JOptionPane.showMessageDialog(this, "Unesite lokaciju.", NAZIV, JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtLokacija, true);
                return;
            }

            if (aReport.equalsIgnoreCase("prijemcsv")) {
                String lokacijaS = lokacija;

                File filePodaci = new File(lokacijaS);
                // A missing or empty file ends the import silently.
                if (!filePodaci.exists() || filePodaci.length() <= 0) {
                    return;
                }
                Vector<String> kolone = new Vector<String>();
                kolone.add("ARTIKAL");
                kolone.add("KOL");
                pom_karticaPodaci = new CursorTableModel(kolone);

                filePodaci.setExecutable(true);
                filePodaci.setWritable(true);

                // Each semicolon-separated line fills one row of the two-column model: product
                // code, then quantity.
                FileRead.readFile(pom_karticaPodaci, lokacijaS, ";");

                for (int i = 0; i < pom_karticaPodaci.getRowCount(); i++) {
                    SystemOut.println(" pom_kartica.getRowCount() = " + pom_karticaPodaci.getRowCount());
                    txtFaza.setText("1");
                    txtProizvod.setText(pom_karticaPodaci.getIntAtCol(i, "ARTIKAL") + "");
                    txtKol.setText(pom_karticaPodaci.getDoubleAtCol(i, "KOL") + "");
                    saEkrana();
                    ProveraUnosaListener.odreagujZa(txtKol);
                    CitanjaPoTab2Listener.odreagujZa(txtCena);

                    upis();
                }
                
                // After all lines are imported the list is refreshed and the item fields are
                // blanked.
                posleUspeleAkcije();
                return;
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite fajl za import!");
            SwingUtil.setFocusTo(txtLokacija, true);
        }

    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // The column positions depend on whether onShow added FAB_BROJ. Product is at 1 or 0, and
        // phase at 3 or 2.
        txtProizvod.setText(mdlSpisak.getValueAt(aRow, Dodatak.pass() ? 1 : 0).toString());
        if (Dodatak.pass()) {
            txtFaza.setText(mdlSpisak.getValueAt(aRow, 3).toString());

        } else {
            txtFaza.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        }
        // Firing the phase check and then the quantity check resolves proizvodid and fazaid, so
        // the selected row's key is complete before it is read.
        ProveraUnosaListener.odreagujZa(txtFaza);
        ProveraUnosaListener.odreagujZa(txtKol);

        // In edit mode focus goes to the quantity field. Otherwise the item is read through the
        // quantity listener, and the whole row stays highlighted in the table.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtKol, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtKol);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }

    }

    @Override
    public void deleteDokPressed(final Component control) {
        // Reloads the header for the typed number so only an existing document can be deleted, and
        // asks for confirmation showing its number.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument " + "\"" + broj + "\"");

        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);

        SwingUtil.setFocusTo(txtBroj, true);
    }

    @Override
    public boolean brisanjeDok() {
        // The key has no product or phase, so every item row of the document is removed.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("BROJ", broj);
        SystemOut.println("brisanje****");
        return deleteTab("proiz_plan");
    }
}
