/*
 * A Swing entry form for the material rows of one product and phase, kept in the sastav table
 * under the company code and keyed by product id, phase id and rbr. unosIspravanDo is given the
 * field being checked and works as a gate: the phase field resolves proizvodid, the quantity field
 * resolves fazaid, and later fields are refused until those ids exist. saEkrana copies field text
 * into the member fields. citanje, citanjeStavke, upis and brisanje read and write the database
 * from those members, and naEkran and naEkranStavku copy members back to the fields. Quantities
 * are typed for the whole product quantity, stored per one unit and scaled back when read.
 * Switches from Dodatak and Opcija change the visible fields, buttons, list columns and print
 * menus, and add notification mails, ERP rows in an MSSQL table, and tools that copy a product's
 * rows.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

/**
 * Member state moves one way per action: saEkrana fills the members from the screen, the read and
 * write methods use them, and the display methods push them back. A method that skips saEkrana
 * works on whatever the last call left in the members.
 */
public class UnosSastavniceNormativa
        extends PrometFrame {
    /**
     * Java runs field initializers only after super returns, so novoform = false resets the value
     * read in initComponents. That is why the option is read again here, and why mdlSpisak is
     * created here and not earlier.
     */
    public UnosSastavniceNormativa(Application aApplication) {
        super(aApplication);
        setTitle("Unos sastavnice/normativa repromaterijala");
        this.mdlSpisak = new DBTableModel();
        this.novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        // The button changes below come after pack, so pnlButtons already holds the buttons at
        // indices 0 and 2 when they are reached.
        pack();
        // Product entry comes first. Every later field depends on the product id resolved from
        // this field.
        SwingUtil.setFocusTo(txtProizvod, true);
        // Without permission level 4, button 2 is disabled. upis() refuses to overwrite an
        // existing row under the same condition.
        if (Dodatak.dragstes() && (Procedure.ovlascenje != 4)) {
            this.pnlButtons.getComponent(2).setEnabled(false);
        }
        // Outside the listed user names, buttons 0 and 2 are disabled under Dodatak.piramida().
        // "KORISNIK B" keeps them except in company 1. "KORISNIK D" keeps them only in company 3.
        if ((Dodatak.piramida()) && (!Procedure.kor_naziv.equalsIgnoreCase("KORISNIK A")) && (!Procedure.kor_naziv.equalsIgnoreCase("SERVIS")) && ((!Procedure.kor_naziv.equalsIgnoreCase("KORISNIK B")) || (Procedure.sifra_preduzeca == 1)) && (!Procedure.kor_naziv.equalsIgnoreCase("KORISNIK C")) && ((!Procedure.kor_naziv.equalsIgnoreCase("KORISNIK D")) || (Procedure.sifra_preduzeca != 3))) {
            this.pnlButtons.getComponent(0).setEnabled(false);
            this.pnlButtons.getComponent(2).setEnabled(false);
        }
        if (Dodatak.leon()) {
            // This is inserted at index 1 after the disabling above, so the indices 0 and 2 used
            // there refer to the panel before this button shifts the others.
            this.pnlButtons.add(Opcije.izgled == 1.0D ? createButton(new IzvStampaPodatakaAction(this, "", "kopiranje sastavnice po proizvodu", ImageCache.getIcon(new StringBuilder().append("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1")).append("/btn_strelice.png").toString()), "Kopiranje sastavnice po proizvodu"), ImageCache.getIcon(new StringBuilder().append("osnova/").append(Opcija.opis(Opcija.BOJA_POZADINE, "tema1")).append("/btn_strelice_over.png").toString())) : createButton(new IzvStampaPodatakaAction(this, "Kopiranje sastavnice", "kopiranje sastavnice")), 1);
        }
    }

    /**
     * Numeric product code (the SIFRA of its nomen row). saEkrana takes it from the read-only code
     * field. The phase check, upis, brisanje and aktivirajNormativ refresh it from nomen by
     * proizvodid. It is passed to the print reports and written as Proizvod in the ERP rows.
     */
    private int proizvod = 0;
    /**
     * Product text exactly as typed. Only its emptiness is checked and it is handed to
     * Procedure.nadjiNomenId, so it need not be numeric.
     */
    private String proizvod1 = "";
    /**
     * Material text as typed. It is checked only for emptiness and passed to nadjiNomenId, while
     * sifran holds the numeric reading of the same text.
     */
    private String sifran1 = "";
    /**
     * Nomen id of the product. It keys every sastav query and is set only when the phase field is
     * checked. It stays 0 until then, and many checks and actions refuse to run while it is 0.
     */
    private int proizvodid = 0;
    /**
     * Phase code from the screen. fazaid is the phase row id resolved from this code together with
     * proizvodid when the quantity field is checked.
     */
    private int faza = 0;
    private int fazaid = 0;
    /**
     * Product quantity that the item quantities refer to. saEkrana defaults it to 1 and upis
     * forces a typed 0 to 1, so the per-unit divisions never divide by zero.
     */
    private double kolicina = 0.0D;
    private int rbr = 0;
    /**
     * Numeric material code. After citanjeStavke it is the SIFRA of the stored NOMENID, which can
     * differ from the text typed into the field.
     */
    private int sifran = 0;
    private int drzava = 0;
    /**
     * Nomen id of the material. It is resolved from the typed code when the description field is
     * checked, and citanjeStavke overwrites it from the stored row.
     */
    private int nomenid = 0;
    /**
     * Item description, written to the OPIS column of sastav. The copy by product matches its
     * value "K" to decide whether a quantity is raised.
     */
    private String nomen_opis = "";
    /**
     * Written to FAB_BROJ under the new form and shown in the field labelled as the tariff number.
     * Under Dodatak.leon() it is also taken from the product and passed to the copy-by-size form.
     */
    private String fab_broj = "";
    /**
     * opis1 and opis2 are per-phase texts. They are written into every row by upis and changed for
     * all rows at once through IzmjenaPoljaZaDokument.
     */
    private String opis1 = "";
    private String opis2 = "";
    /**
     * These four quantities hold on-screen values for the whole product quantity. Only their
     * per-unit forms, divided by kolicina, reach the database.
     */
    private double kol_normativ = 0.0D;
    private double kalo_procenat = 0.0D;
    private double kalo = 0.0D;
    private double kol_dole = 0.0D;
    /**
     * Total of the per-unit KOL of the loaded phase as returned by SQL_SALDO. It is not scaled by
     * kolicina before it is shown.
     */
    private double saldo = 0.0D;

    /**
     * Loads one item by product, phase and rbr. The material code shown comes from the NOMENID
     * lookup, not from the typed code.
     */
    public boolean citanjeStavke() {
        // proizvodid and fazaid are not set by saEkrana. They keep the values that unosIspravanDo
        // resolved, and only rbr here comes fresh from the screen.
        saEkrana();
        dodajUslov("PROIZVODID", this.proizvodid);
        dodajUslov("FAZAID", this.fazaid);
        dodajUslov("RBR", this.rbr);
        // readTab consumes the conditions given just before it. The code re-adds the full key
        // before each table call rather than relying on earlier ones.
        CursorTableModel rs = readTab("sastav");
        this.stavkaPronadjena = (!rs.isEmpty());
        // Each field falls back to empty or zero when no item exists, so the form is cleared.
        this.nomen_opis = (this.stavkaPronadjena ? rs.getStringAtCol("OPIS") : "");
        if (Dodatak.pass()) {
            // Stored per-unit values are multiplied back by the product quantity. Example:
            // KOL_NORMATIV 0.125 with kolicina 8 shows 1.0, rounded to 8 decimals.
            this.kol_normativ = (this.stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOL_NORMATIV") * this.kolicina, 8) : 0.0D);
            this.kalo_procenat = (this.stavkaPronadjena ? rs.getDoubleAtCol("KALO_PROCENAT") : 0.0D);
            this.kalo = (this.stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KALO") * this.kolicina, 8) : 0.0D);
        }
        // kol_dole is the quantity the user sees, the counterpart of the division by kolicina in
        // upis.
        this.kol_dole = (this.stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOL") * this.kolicina, 8) : 0.0D);
        this.nomenid = (this.stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0);
        if (this.novoform) {
            this.fab_broj = (this.stavkaPronadjena ? rs.getStringAtCol("FAB_BROJ") : "");
            this.drzava = (this.stavkaPronadjena ? rs.getIntAtCol("DRZAVA") : 0);
            this.opis1 = (this.stavkaPronadjena ? rs.getStringAtCol("OPIS1") : "");
            this.opis2 = (this.stavkaPronadjena ? rs.getStringAtCol("OPIS2") : "");
        }
        // This lookup runs even when no item was found. The id is then 0, and sifran becomes 0
        // when that lookup returns nothing.
        dodajUslov("ID", this.nomenid);
        rs = readTab("nomen");
        this.sifran = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        // The result tells naEkranStavku whether to fill or clear the item fields.
        return this.stavkaPronadjena;
    }

    /**
     * No second tab is used on this form.
     */
    public boolean citanjeTab2() {
        return false;
    }

    protected void initComponents() {
        // novoform is read here as well, because the widths of the description and quantity fields
        // below depend on it.
        this.novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        this.chkAktivanNormativ = SwingUtil.createJCheckBox(" Aktivan Normativ ");
        // Clicking the box writes AKTIVNA at once through aktivirajNormativ. It does not wait for
        // a save.
        this.chkAktivanNormativ.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UnosSastavniceNormativa.this.aktivirajNormativ();
            }
        });
        // The delete-document button is created for every configuration but is placed on screen
        // only by layoutComponentsSaldo, and only under its flags.
        this.btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        this.btnDeleteDok.setBackground(new Color(97, 168, 255));

        // Eight decimals in the table match the 8-decimal rounding used when quantities are
        // stored.
        this.tblSpisak = getTable("###,###,###,###,###,###,##0.00000000", 280);
        // The product field takes up to 20 characters of text because it is resolved through
        // nadjiNomenId. The numeric code shows separately in txtProizvodSifra.
        this.txtProizvod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        this.txtProizvod.setDocument(new StringDocument(20));
        this.txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        this.txtProizvodNatpis = SwingUtil.createReadOnlyTextField(281);
        // Read-only code field filled when the phase field is checked. saEkrana reads the numeric
        // product code from here, not from the typed text.
        this.txtProizvodSifra = SwingUtil.createReadOnlyTextField(40);
        this.txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(this.txtProizvod, this.application));
        if (Dodatak.leon()) {
            // txtProizvodVelicina exists only under Dodatak.leon(). layoutComponentsUnos and
            // unosIspravanDo touch it only under the same switch.
            this.txtProizvodVelicina = SwingUtil.createReadOnlyTextField(35);
        }
        this.txtJm = SwingUtil.createReadOnlyTextField(35);
        // The unit label is filled from the NOMEN row whose SIFRA matches the typed product text.
        this.txtProizvod.addFocusListener(new NazivPoKljucuListener(this.txtProizvod, this.txtJm, "NOMEN", "SIFRA", "JM"));
        this.txtFaza = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        // Phase codes are whole numbers of up to 9 digits. saEkrana turns an empty entry into 0,
        // which the checks reject.
        this.txtFaza.setDocument(new NumberDocument(9));
        this.txtFaza.addFocusListener(new ProveraUnosaListener(this));
        this.txtFazaOpis = SwingUtil.createReadOnlyTextField(210);
        // The phase browse starts unfiltered. unosIspravanDo later rebinds it to the current
        // product's phases.
        this.txtFaza.addKeyListener(new BrowseListener(this.txtFaza, "FAZA", "SIFRA", "OPIS", this.application, "proizvodnja.proiz_faza"));
        this.txtKolicina = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        // The product quantity allows 3 decimals, while item quantities below allow 8.
        this.txtKolicina.setDocument(new NumberDocument(9, 3));
        this.txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        // The same listener is triggered by onItemSelect when a list row is picked outside edit
        // mode.
        this.txtKolicina.addFocusListener(new SviPodaciZaSifruListener(this));
        this.txtRbr = SwingUtil.createSelectAllTextField(50, true);
        // rbr allows up to 10 digits. Checking this field proposes the first free number for the
        // phase.
        this.txtRbr.setDocument(new NumberDocument(10));
        this.txtRbr.addFocusListener(new ProveraUnosaListener(this));
        this.txtSifran = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        this.txtSifran.setDocument(new StringDocument(20));
        this.txtSifran.addFocusListener(new ProveraUnosaListener(this));
        // Several focus listeners share this field. They are registered in this order: check, item
        // read, name, unit and tariff number.
        this.txtSifran.addFocusListener(new CitanjaPoRbrListener(this));
        this.txtNaziv = SwingUtil.createReadOnlyTextField(220);
        this.txtSifran.addFocusListener(new NazivPoKljucuListener(this.txtSifran, this.txtNaziv, "NOMEN", "SIFRA", "NAZIV"));

        // potvrda is shared with the material browse. naEkranStavku reads and re-arms its odreaguj
        // flag.
        this.txtSifran.addKeyListener(KeyListeners.browseNomen(this.txtSifran, this.application, this.potvrda));
        this.txtJmn = SwingUtil.createReadOnlyTextField(35);
        this.txtSifran.addFocusListener(new NazivPoKljucuListener(this.txtSifran, this.txtJmn, "NOMEN", "SIFRA", "JM"));
        // The description field is narrowed when extra columns share the row.
        this.txtOpis = SwingUtil.createSelectAllTextField((this.novoform) || (Dodatak.pass()) ? 65 : !Dodatak.pass() ? 258 : 68, true);
        this.txtOpis.setDocument(new StringDocument(50));
        this.txtOpis.addFocusListener(new ProveraUnosaListener(this));
        this.txtFab_br = SwingUtil.createSelectAllTextField(100, true);
        this.txtFab_br.setDocument(new StringDocument(30));
        this.txtFab_br.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the material code copies the material's FAB_BROJ into the tariff field.
        // unosIspravanDo also fills that field from nomen, but only while it is empty.
        this.txtSifran.addFocusListener(new NazivPoKljucuListener(this.txtSifran, this.txtFab_br, "NOMEN", "SIFRA", "FAB_BROJ"));
        this.txtDrzava = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        this.txtDrzava.addFocusListener(new ProveraUnosaListener(this));
        // The state code is up to 3 digits. Its name goes to txtDrzavaNatpis, which the layout
        // shows in the phase row under the new form.
        this.txtDrzava.setDocument(new NumberDocument(3));
        this.txtDrzavaNatpis = SwingUtil.createReadOnlyTextField(190);
        this.txtDrzava.addFocusListener(new NazivPoKljucuListener(this.txtDrzava, this.txtDrzavaNatpis, "DRZAVA", "SIFRA", "NAZIV"));
        this.txtDrzava.addKeyListener(KeyListeners.browseDrzava(this.txtDrzava, this.application));
        // Both per-phase description fields accept 200 characters and span the full row width.
        this.txtOpis1 = SwingUtil.createSelectAllTextField(610, true);
        this.txtOpis1.setDocument(new StringDocument(200));
        this.txtOpis1.addFocusListener(new ProveraUnosaListener(this));
        this.txtOpis2 = SwingUtil.createSelectAllTextField(610, true);
        this.txtOpis2.setDocument(new StringDocument(200));
        this.txtOpis2.addFocusListener(new ProveraUnosaListener(this));
        this.txtKol_normativ = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        // Normative, shrinkage and item quantity fields allow 8 decimals, matching the 8-decimal
        // rounding of the stored per-unit values.
        this.txtKol_normativ.setDocument(new NumberDocument(9, 8));
        this.txtKol_normativ.addFocusListener(new ProveraUnosaListener(this));
        this.txtKalo_procenat = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        // The shrinkage percentage allows 4 digits with 2 decimals. unosIspravanDo uses it to
        // compute kalo.
        this.txtKalo_procenat.setDocument(new NumberDocument(4, 2));
        this.txtKalo_procenat.addFocusListener(new ProveraUnosaListener(this));
        this.txtKalo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        this.txtKalo.setDocument(new NumberDocument(9, 8));
        this.txtKalo.addFocusListener(new ProveraUnosaListener(this));
        // The item quantity field is narrower under the new form because the extra state and
        // tariff fields share its row.
        this.txtKolDole = SwingUtil.createSelectAllTextField(this.novoform ? 80 : 120, true, SwingConstants.RIGHT);
        this.txtKolDole.setDocument(new NumberDocument(9, 8));
        this.txtKolDole.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the last quantity field jumps focus straight to the first button.
        this.txtKolDole.setNextFocusableComponent(this.pnlButtons.getComponent(0));

        this.txtSaldo = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
        // The total field shares the 8-decimal format and is filled only by podesiSaldo.
        this.txtSaldo.setDocument(new NumberDocument(9, 8));
        this.txtSaldo.addFocusListener(new ProveraUnosaListener(this));
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        // A single-cell grid holds one flow row: the optional action buttons followed by the
        // total.
        JPanel pnl = createGridPane(1, 1);
        JPanel pnl1 = createFlowPane();
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA)) {
            // The button's action name "Export" is what printPressed matches to stamp the export
            // date.
            pnl1.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if ((Dodatak.dragstes_za_csp()) || (Dodatak.pass())) {
            // The delete-document button is shown only under these two switches. deleteDokPressed
            // and brisanjeDok remove every phase of the product.
            pnl1.add(this.btnDeleteDok);
        }
        if ((Dodatak.piramida()) && (Procedure.kor_naziv.equalsIgnoreCase("SERVIS"))) {
            // The "Trace" action is offered under Dodatak.piramida() only to one named user.
            pnl1.add(createButton(new IzvStampaPodatakaAction(this, "Trace", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        if (Dodatak.leon()) {
            // This button's action name "Kopiranje sastavnice" leads to the copy-by-size check in
            // printPressed.
            pnl1.add(createButton(new IzvStampaPodatakaAction(this, "Kopiranje sastavnice", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        // The label width is fixed, which places the total at the right of the row.
        pnl1.add(SwingUtil.createJLabel("SALDO:", 673));
        pnl1.add(this.txtSaldo);
        pnl.add(pnl1);
        aContainer.add(pnl);
    }

    public void deleteDokPressed(Component aControl) {
        // Reading first refreshes slogPronadjen, so nothing is confirmed or deleted for a product
        // phase that has no rows.
        citanje();
        if (!this.slogPronadjen) {
            return;
        }
        // The confirmation names the numeric product code that citanje's saEkrana just read from
        // the code field.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Proizvod \"").append(this.proizvod).append("\"").toString());
        if (!potvrda) {
            return;
        }
        // The deletion itself is left to the superclass. Focus then returns to the product field
        // for the next entry.
        super.deleteDokPressed(aControl);
        SwingUtil.setFocusTo(this.txtProizvod, true);
    }

    /**
     * The steps run in this order. SIFKOR is stamped with the deleting user first, so the copy in
     * sastav_obrisano carries it together with the time of deletion. Only then are the rows
     * removed. Every phase of the product is removed, not only the loaded one.
     */
    public boolean brisanjeDok() {
        if (this.slogPronadjen) {
            // The archive copy lists only the columns named in the INSERT, so columns outside that
            // list are not carried into sastav_obrisano.
            ArrayList<Object> paramsBrisanje = new ArrayList();
            paramsBrisanje.add(Integer.valueOf(Procedure.sifra_korisnika));
            paramsBrisanje.add(Integer.valueOf(Procedure.sifra_preduzeca));
            paramsBrisanje.add(Integer.valueOf(this.proizvodid));
            // The parameter order is user, company, product, matching the placeholders.
            DataDoCode.izvrsiKod("UPDATE sastav SET SIFKOR=? WHERE sifrap=? AND proizvodid=?", paramsBrisanje);

            ArrayList<Object> params = new ArrayList();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            params.add(Integer.valueOf(this.proizvodid));
            DataDoCode.izvrsiKod("INSERT INTO sastav_obrisano (SIFRAP, RBR, KOL, OPIS, CENA, VRED, KOLICINA, PROIZVODID, FAZAID, NOMENID, FAZA, SIFKOR, DATUM_U) SELECT SIFRAP, RBR, KOL, OPIS, CENA, VRED, KOLICINA, PROIZVODID, FAZAID, NOMENID, FAZA, SIFKOR, NOW() FROM sastav WHERE sifrap=? AND proizvodid=?", params);
            // The same params list (company, then product id) serves both the archive copy and the
            // delete. fazaid is in neither condition.
            DataDoCode.izvrsiKod("DELETE FROM sastav WHERE sifrap=? AND proizvodid=?", params);
        }
        // The result reflects whether citanje found rows before this call, not the outcome of the
        // three statements.
        return this.slogPronadjen;
    }

    /**
     * Each branch is an independent if on the action name or the report text. Any branch that
     * matches runs, and a failed Export update falls through to the later tests, none of which
     * matches it.
     */
    public void printPressed(Component aControl, String aName, String aReport) {

        if (aName.equalsIgnoreCase("Export")) {

            // Export needs a loaded product id. It stamps DATUM_EXPORTA on every row of that
            // product across all phases. A message appears only when the update succeeds.
            if (this.proizvodid == 0) {
                // The notice dialog is used both for the missing product here and for the success
                // message below.
                SwingUtil.prikaziNeispravanUnos(this, "Učitajte proizvod.");
                SwingUtil.setFocusTo(this.txtProizvod, true);
                return;
            }

            ArrayList<Object> params = new ArrayList();
            params.add(Integer.valueOf(Procedure.sifra_preduzeca));
            params.add(Integer.valueOf(this.proizvodid));

            // Company then product id, in the order of SIFRAP=? AND PROIZVODID=?.
            if (DataDoCode.izvrsiKod("UPDATE sastav SET DATUM_EXPORTA=NOW() WHERE SIFRAP=? AND PROIZVODID=?", params)) {
                SwingUtil.prikaziNeispravanUnos(this, "Proizvod je exportovan!");
                SwingUtil.setFocusTo(this.txtProizvod, true);
                return;
            }
        }

        if (aName.equalsIgnoreCase("Trace")) {
            // The query is fixed to company 1 and phase code 1, with a fixed lower bound on
            // DATUM_U. It ignores whatever is loaded on the form.
            String sql = "select N1.SIFRA PROIZVOD,F.SIFRA AS FAZA,S.RBR ,N.SIFRA AS 'SIFRAN', S.OPIS,S.KOL  FROM sastav AS S  LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID  LEFT OUTER JOIN nomen AS N1 ON N1.ID=S.PROIZVODID  LEFT OUTER JOIN faza AS F ON F.ID=S.FAZAID  where S.SIFRAP = 1  and S.DATUM_U >'2022-11-30 '  and F.SIFRA= 1  order by N1.SIFRA,S.RBR desc";
            // No parameters are passed because every value is written into the SQL text.
            CursorTableModel c_sastav = DataCollector.vratiKursorZa(sql, null);

            // For every row returned, the ERP table is checked by product and rbr, and the row is
            // written as an update or an insert accordingly.
            for (int i = 0; i < c_sastav.getRowCount(); i++) {
                SystemOut.println(i + " " + c_sastav.getIntAtCol(i, "PROIZVOD"));
                dodajUslov("Proizvod", c_sastav.getIntAtCol(i, "PROIZVOD"));
                dodajUslov("Rbr", c_sastav.getIntAtCol(i, "RBR"));
                // The existence test uses only Proizvod and Rbr, while the write below also keys
                // on Verzija, here the phase code.
                boolean resultMSSQL = !readTab("ErpExpSastavnica", "MSSQL").isEmpty();

                dodajUslov("Proizvod", c_sastav.getIntAtCol(i, "PROIZVOD"));
                dodajUslov("Verzija", c_sastav.getIntAtCol(i, "FAZA"));
                dodajUslov("RBR", c_sastav.getIntAtCol(i, "RBR"));
                dodajUpis("Materijal", c_sastav.getIntAtCol(i, "SIFRAN"));
                dodajUpis("Opis", c_sastav.getStringAtCol(i, "OPIS"));
                dodajUpis("Kol", NumberUtil.round(c_sastav.getDoubleAtCol(i, "KOL"), 8));
                // "U" marks a row already present in the ERP table, "I" a new one. The same flag
                // is passed to insertTab.
                dodajUpis("ChangeType", resultMSSQL ? "U" : "I");

                insertTab("ErpExpSastavnica", resultMSSQL, "MSSQL");
            }
        }

        // This branch matches on the report text, while the others match on the action name.
        if (aReport.equalsIgnoreCase("Kopiranje sastavnice po proizvodu")) {

            // Target product id, phase id, quantity and percentage come from DialogSastavnica, and
            // potvrda tells whether overwriting was allowed.
            int proizvodZaKopiranje = 0;
            int fazaZaKopiranje = 0;
            double kolZaKopiranje = 0.0D;
            double procenatZaKopiranje = 0.0D;
            boolean potvrda = false;

            DialogSastavnica usd = new DialogSastavnica(this.application.getMainFrame(), this.application);
            // Closing the dialog without confirming ends the copy before any read or write.
            if (!usd.execute()) {
                return;
            }

            proizvodZaKopiranje = usd.izabranaVrijednostProizvoda();
            fazaZaKopiranje = usd.izabranaVrijednostFaze();
            kolZaKopiranje = usd.izabranaVrijednostKol();
            procenatZaKopiranje = usd.izabranaVrijednostProcenat();
            potvrda = usd.izabranaVrijednostPotvrde();

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("PROIZVODID", proizvodZaKopiranje);
            dodajUslov("FAZAID", fazaZaKopiranje);
            // The target test also matches KOLICINA, so a target phase stored under a different
            // product quantity counts as empty.
            dodajUslov("KOLICINA", kolZaKopiranje);
            CursorTableModel rs1 = readTab("sastav");
            // Copying runs when the target product phase and quantity have no rows, or when the
            // user confirmed overwriting them.
            if (((!rs1.isEmpty()) && (potvrda)) || (rs1.isEmpty())) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("PROIZVODID", this.proizvodid);
                dodajUslov("FAZAID", this.fazaid);
                // The source is matched on the stored KOLICINA as well. The kolicina member must
                // equal the value stored for the loaded phase, or no source rows are found.
                dodajUslov("KOLICINA", this.kolicina);
                CursorTableModel rs = readTab("sastav");
                boolean result = false;
                for (int i = 0; i < rs.getRowCount(); i++) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("PROIZVODID", proizvodZaKopiranje);
                    dodajUslov("FAZAID", fazaZaKopiranje);
                    dodajUslov("KOLICINA", kolZaKopiranje);
                    // Each source row keeps its rbr under the target key, and SIFKOR records the
                    // copying user.
                    dodajUslov("RBR", rs.getIntAtCol(i, "RBR"));
                    dodajUpis("NOMENID", rs.getIntAtCol(i, "NOMENID"));
                    dodajUpis("OPIS", rs.getStringAtCol(i, "OPIS"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // Only rows whose description is "K" are raised by the chosen percentage.
                    // Example: KOL 4 with 10% becomes 4.4. All other rows are copied unchanged.
                    if (rs.getStringAtCol(i, "OPIS").equalsIgnoreCase("K")) {
                        dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL") + rs.getDoubleAtCol(i, "KOL") * (procenatZaKopiranje / 100.0D));
                    } else
                        dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));
                    // result is overwritten by each insert, so the loop keeps only the last
                    // outcome.
                    result = insertTab("sastav");
                }
                // Only the outcome of the last inserted row decides the message. A source with no
                // rows reports failure.
                if (result) {
                    // The message names the source by the product name field, not by the code.
                    SwingUtil.prikaziInformaciju(this, "Kopiranje sastavnice sa proizvoda " + this.txtProizvodNatpis.getText() + " na izabrani proizvod je uspešno obavljeno!");
                } else {
                    SwingUtil.prikaziObavjestenje(this, "Nije obavljeno kopiranje sastavnice sa proizvoda " + this.txtProizvodNatpis.getText() + " na izabrani proizvod!");
                }
                SwingUtil.setFocusTo(this.txtProizvod, true);
            }
        }
        if (aName.equalsIgnoreCase("Kopiranje sastavnice")) {
            // The loaded product's size code and article type lead to the size name in velicina
            // and to SREDNJI_BROJ in skale.
            dodajUslov("ID", this.proizvodid);
            CursorTableModel rs = readTab("nomen");
            int velicina = !rs.isEmpty() ? rs.getIntAtCol("VELICINA") : 0;
            int tipArtikla = !rs.isEmpty() ? rs.getIntAtCol("TIP_ARTIKLA") : 0;
            dodajUslov("SIFRA", velicina);
            rs = readTab("velicina");
            String velicinaNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            dodajUslov("TIP_ARTIKLA", tipArtikla);
            rs = readTab("skale");
            int srednji_broj = !rs.isEmpty() ? rs.getIntAtCol("SREDNJI_BROJ") : 0;
            // Copying by sizes is offered only from the product whose size name, read as a number,
            // equals the middle size of its article type's scale.
            if (NumberUtil.strToIntDef(velicinaNaziv.trim(), srednji_broj + 1) != srednji_broj) {
                SwingUtil.prikaziObavjestenje(this, "Veličina ovog proizvoda nije srednji broj! \n\nIzaberite proizvod čija je veličina srednji broj!");
                SwingUtil.setFocusTo(this.txtProizvod);
                return;
            }
            // The copy-by-size form gets fab_broj as set when the phase field was checked under
            // Dodatak.leon(), together with the product id.
            KopiranjeSastavncePoVelicinama form = new KopiranjeSastavncePoVelicinama(this.application, this.fab_broj, this.proizvodid);
            this.application.showFrame(form);
        }
    }

    protected void layoutComponentsUnos(Container aContainer) {
        // A one-column grid stacks the rows: product, phase and quantity, the two description rows
        // under the new form, the captions, then the item fields.
        JPanel pnl = createGridPane(0, 1);
        JPanel pnl1 = createFlowPane();
        pnl1.add(SwingUtil.createJLabel("Proizvod:", 55));
        pnl1.add(this.txtProizvod);
        pnl1.add(this.txtProizvodSifra);
        pnl1.add(this.txtProizvodNatpis);
        pnl1.add(this.txtJm);
        if (Dodatak.leon()) {
            pnl1.add(this.txtProizvodVelicina);
        }
        pnl.add(pnl1);
        pnl1 = createFlowPane();
        // The phase caption reads "Verzija" under Dodatak.piramida(), the same value the ERP rows
        // write as Verzija.
        pnl1.add(SwingUtil.createJLabel(Dodatak.piramida() ? "Verzija" : "Faza:", 55));
        pnl1.add(this.txtFaza);
        pnl1.add(this.txtFazaOpis);
        pnl1.add(SwingUtil.createJLabel("Količina:", 55));
        pnl1.add(this.txtKolicina);
        if (Dodatak.piramida()) {
            // A blank spacer label pushes the active-normative box away from the quantity field.
            pnl1.add(SwingUtil.createJLabel(" ", 80));
        }
        if (Dodatak.piramida()) {
            pnl1.add(this.chkAktivanNormativ);
        }
        if (this.novoform) {
            // Under the new form the state name label sits at the end of the phase row, not beside
            // the state code.
            pnl1.add(this.txtDrzavaNatpis);
        }
        pnl.add(pnl1);
        if (this.novoform) {
            pnl1 = createFlowPane();
            pnl1.add(SwingUtil.createJLabel("Opis:", 55));
            pnl1.add(this.txtOpis1);
            pnl.add(pnl1);
            pnl1 = createFlowPane();
            pnl1.add(SwingUtil.createJLabel("Opis:", 55));
            pnl1.add(this.txtOpis2);
            pnl.add(pnl1);
        }
        pnl1 = createFlowPane();
        // Each caption is created together with its field, in the row above the fields themselves.
        pnl1.add(SwingUtil.createJLabel("Rbr", this.txtRbr));
        pnl1.add(SwingUtil.createJLabel("Šifra,", this.txtSifran));
        pnl1.add(SwingUtil.createJLabel("Naziv repromaterijala", this.txtNaziv, SwingConstants.LEFT));
        pnl1.add(SwingUtil.createJLabel("Jm", this.txtJmn, SwingConstants.LEFT));
        if (this.novoform) {
            pnl1.add(SwingUtil.createJLabel("Država", this.txtDrzava, SwingConstants.LEFT));
        }
        pnl1.add(SwingUtil.createJLabel("Opis", this.txtOpis, SwingConstants.LEFT));
        if (this.novoform) {
            pnl1.add(SwingUtil.createJLabel("Tarifni br.", this.txtFab_br, SwingConstants.LEFT));
        }
        if (Dodatak.pass()) {
            // The normative and shrinkage columns appear only under Dodatak.pass(), the same
            // switch that reads, writes and validates them.
            pnl1.add(SwingUtil.createJLabel("Količina norma", this.txtKol_normativ));
            pnl1.add(SwingUtil.createJLabel("Kalo %", this.txtKalo_procenat));
            pnl1.add(SwingUtil.createJLabel("Kalo", this.txtKalo));
        }
        pnl1.add(SwingUtil.createJLabel("Količina", this.txtKolDole));
        pnl.add(pnl1);
        pnl1 = createFlowPane();
        // The field row repeats the inputs under their captions. Fields the configuration hides
        // are not added.
        pnl1.add(this.txtRbr);
        pnl1.add(this.txtSifran);
        pnl1.add(this.txtNaziv);
        pnl1.add(this.txtJmn);
        if (this.novoform) {
            pnl1.add(this.txtDrzava);
        }
        pnl1.add(this.txtOpis);
        if (Dodatak.pass()) {
            pnl1.add(this.txtKol_normativ);
            pnl1.add(this.txtKalo_procenat);
            pnl1.add(this.txtKalo);
        }
        if (this.novoform) {
            pnl1.add(this.txtFab_br);
        }
        pnl1.add(this.txtKolDole);
        pnl.add(pnl1);
        aContainer.add(pnl);
    }

    /**
     * When potvrda.odreaguj is false, the material code is left as the browse set it and the flag
     * is re-armed. The suppression therefore lasts for one call only.
     */
    public void naEkranStavku() {
        if (this.potvrda.odreaguj) {
            // The code shown is the one citanjeStavke looked up from NOMENID, so a typed code is
            // replaced by the stored one when an item is found.
            this.txtSifran.setText(this.stavkaPronadjena ? new StringBuilder().append("").append(this.sifran).toString() : "");
        } else {
            this.potvrda.odreaguj = true;
        }
        // drzava shows as "0" when an item exists without a state, and as empty only when no item
        // was found.
        this.txtDrzava.setText(this.stavkaPronadjena ? new StringBuilder().append("").append(this.drzava).toString() : "");
        this.txtOpis.setText(this.stavkaPronadjena ? this.nomen_opis : "");
        this.txtFab_br.setText(this.stavkaPronadjena ? this.fab_broj : "");
        if (Dodatak.pass()) {
            // The stored per-unit values were already multiplied by kolicina in citanjeStavke, so
            // these fields show whole-quantity figures.
            this.txtKol_normativ.setText(this.stavkaPronadjena ? new StringBuilder().append("").append(this.kol_normativ).toString() : "");
            this.txtKalo_procenat.setText(this.stavkaPronadjena ? new StringBuilder().append(this.kalo_procenat).append("").toString() : "");
            this.txtKalo.setText(this.stavkaPronadjena ? new StringBuilder().append(this.kalo).append("").toString() : "");
        }
        // kol_dole is shown in Java's default double formatting, not in the table's 8-decimal
        // pattern.
        this.txtKolDole.setText(this.stavkaPronadjena ? new StringBuilder().append(this.kol_dole).append("").toString() : "");
        // The name, unit and state labels are refreshed from the codes that were just set.
        NazivPoKljucuListener.odreagujZa(this.txtSifran);
        // The state name is refreshed here as well, because drzava was set directly and no focus
        // event reached its listener.
        NazivPoKljucuListener.odreagujZa(this.txtDrzava);
    }

    public void naEkranTab2() {
    }

    public void deletePressed(Component aControl) {
        // Reading first sets stavkaPronadjena, so a rbr with no stored row ends without a prompt.
        citanjeStavke();
        if (!this.stavkaPronadjena) {
            return;
        }
        // Console trace only.
        SystemOut.println("deletePressed");
        // The quoted name in the prompt is an empty string, so the dialog shows empty quotes.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Sastavnica \"").append("").append("\"").toString());
        if (!potvrda) {
            return;
        }
        // The superclass runs the deletion after confirmation.
        super.deletePressed(aControl);
    }

    /**
     * SIFKOR is written for the same key before the row is deleted.
     */
    public boolean brisanje() {
        // The key is product id, phase id and rbr, the same three parts citanjeStavke reads by.
        dodajUslov("PROIZVODID", this.proizvodid);
        dodajUslov("FAZAID", this.fazaid);
        dodajUslov("RBR", this.rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        boolean result = insertTab("sastav");
        dodajUslov("PROIZVODID", this.proizvodid);
        dodajUslov("FAZAID", this.fazaid);
        dodajUslov("RBR", this.rbr);
        // The result from the SIFKOR write is replaced by the delete's outcome, so only the delete
        // decides the return value.
        result = deleteTab("sastav");
        // The notification mail is looked up and sent only under Dodatak.piramida(). That block
        // also refreshes proizvod, which the ERP step below uses.
        if (Dodatak.piramida()) {
            // The recipient is the EMAIL of the first email_slanje row whose VRSTA contains
            // SASTAVNICA. It is empty when there is none.
            String sql_emailOdobri = "SELECT EMAIL FROM email_slanje WHERE VRSTA LIKE '%SASTAVNICA%'";
            CursorTableModel c_email = DataCollector.vratiKursorZa(sql_emailOdobri, null);
            String email_sastavnica = !c_email.isEmpty() ? c_email.getStringAtCol("EMAIL") : "";

            dodajUslov("ID", this.proizvodid);
            CursorTableModel rs = readTab("nomen");
            // proizvod is refreshed from nomen by id so the mail and the ERP key use the stored
            // product code.
            this.proizvod = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
            String nazivArtikla = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

            // The mail names the user, the deleted rbr and the product code and name.
            Mail.sendMail(null, 0, email_sastavnica, "Brisanje sastavnice", new StringBuilder().append("Korisnik ").append(Procedure.kor_ime).append(" je obrisao stavku sastavnice broj ").append(this.rbr).append(" za proizvod ").append(this.proizvod).append("-").append(nazivArtikla).append(".").toString(), "", false);
        }

        // The ERP deletion marker "D" is written only for phase 1 in companies 1 or 3, and only
        // when the row already exists there.
        if ((Dodatak.piramida()) && ((Procedure.sifra_preduzeca == 1) || (Procedure.sifra_preduzeca == 3)) && (this.faza == 1)) {
            dodajUslov("Proizvod", this.proizvod);
            dodajUslov("Rbr", this.rbr);
            // The ERP row is found by Proizvod and Rbr alone. Nothing is written when it is
            // missing, so rows never exported get no "D" marker.
            boolean resultMSSQL = !readTab("ErpExpSastavnica", "MSSQL").isEmpty();
            if (resultMSSQL) {
                dodajUslov("Proizvod", this.proizvod);
                dodajUslov("RBR", this.rbr);
                dodajUpis("ChangeType", "D");
                // The deletion marker is written with the existing-row flag set to true.
                insertTab("ErpExpSastavnica", true, "MSSQL");
            }
        }

        return result;
    }

    /**
     * Reading also reloads the item list and the total. stari_opis1 and stari_opis2 keep the
     * stored descriptions so later edits can be detected and confirmed.
     */
    public boolean citanje() {
        // Console trace only.
        SystemOut.println("CITANJEEEEEEEEEEEEEEEEEE");
        // saEkrana runs before onShow, but the list and total use proizvodid and fazaid, which
        // only unosIspravanDo sets.
        saEkrana();
        onShow();
        // The total is recomputed on each read, so it reflects the loaded phase even before any
        // save.
        podesiSaldo();
        dodajUslov("PROIZVODID", this.proizvodid);
        dodajUslov("FAZAID", this.fazaid);
        // The header values come from the first matching row. upis writes KOLICINA, OPIS1 and
        // OPIS2 into every row, and the description changes apply to all rows of the phase.
        CursorTableModel rs = readTab("sastav");
        this.slogPronadjen = (!rs.isEmpty());
        // The stored product quantity replaces the screen value. citanjeStavke then uses it to
        // scale item quantities.
        this.kolicina = (this.slogPronadjen ? rs.getDoubleAtCol("KOLICINA") : 0.0D);
        if (this.novoform) {
            this.opis1 = (this.slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
        }
        if (this.novoform) {
            this.opis2 = (this.slogPronadjen ? rs.getStringAtCol("OPIS2") : "");
        }
        if (this.novoform) {
            // stari_opis1 and stari_opis2 are set only here, so the description change prompts
            // compare against the last read.
            this.stari_opis1 = (this.slogPronadjen ? rs.getStringAtCol("OPIS1") : "");
        }
        if (this.novoform) {
            this.stari_opis2 = (this.slogPronadjen ? rs.getStringAtCol("OPIS2") : "");
        }
        return this.slogPronadjen;
    }

    public void naEkran() {
        if (this.novoform) {
            this.txtOpis1.setText(this.slogPronadjen ? this.opis1 : "");
        }
        if (this.novoform) {
            this.txtOpis2.setText(this.slogPronadjen ? this.opis2 : "");
        }
        // When nothing is found the quantity field is cleared, and saEkrana will then read it as
        // 1.
        this.txtKolicina.setText(this.slogPronadjen ? new StringBuilder().append("").append(this.kolicina).toString() : "");
    }

    /**
     * Empty or unreadable numbers become 0, except the product quantity, which becomes 1 so it can
     * safely divide.
     */
    public void saEkrana() {
        // The product code comes from the read-only field that unosIspravanDo fills, not from the
        // typed product text.
        this.proizvod = NumberUtil.strToIntDef(this.txtProizvodSifra.getText().trim(), 0);  //NOMEN SIFRA
        this.proizvod1 = this.txtProizvod.getText().trim(); //NOMEN TEKST
        this.faza = NumberUtil.strToIntDef(this.txtFaza.getText().trim(), 0);  //SIFRA FAZE
        // Default 1.0 keeps the per-unit divisions defined when the field is empty or unreadable.
        // Example: an empty field gives kolicina 1, so a typed 3 is stored as 3.
        this.kolicina = NumberUtil.strToDoubleDef(this.txtKolicina.getText().trim(), 1.0D); //KOLICINA PROIZVODA
        this.rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0); //RBR
        // A non-numeric material code gives sifran 0, while sifran1 keeps the text for the
        // emptiness check and nadjiNomenId.
        this.sifran = NumberUtil.strToIntDef(this.txtSifran.getText().trim(), 0); // NOMEN REPROMATERIJALA
        this.sifran1 = this.txtSifran.getText().trim();
        this.drzava = NumberUtil.strToIntDef(this.txtDrzava.getText().trim(), 0);
        this.nomen_opis = this.txtOpis.getText().trim();
        if (this.novoform) {
            this.opis1 = this.txtOpis1.getText().trim();
        }
        if (this.novoform) {
            this.opis2 = this.txtOpis2.getText().trim();
        }
        if (this.novoform) {
            this.fab_broj = this.txtFab_br.getText().trim();
        }
        // The normative and shrinkage fields are read only under Dodatak.pass(). Otherwise those
        // members keep their last values.
        if (Dodatak.pass()) {
            this.kol_normativ = NumberUtil.strToDoubleDef(this.txtKol_normativ.getText().trim(), 0.0D);
            this.kalo_procenat = NumberUtil.strToDoubleDef(this.txtKalo_procenat.getText().trim(), 0.0D);
            this.kalo = NumberUtil.strToDoubleDef(this.txtKalo.getText().trim(), 0.0D);
        }
        // The item quantity defaults to 0, which unosIspravanDo rejects for the item fields.
        this.kol_dole = NumberUtil.strToDoubleDef(this.txtKolDole.getText().trim(), 0.0D);
    }

    public boolean upis() {
        // The write uses the proizvodid, fazaid and nomenid resolved during validation. saEkrana
        // does not change them.
        saEkrana();
        // Under this condition only new rows may be written. An existing product, phase and rbr
        // makes the save return false without writing.
        if (Dodatak.dragstes() && (Procedure.ovlascenje != 4)) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("PROIZVODID", this.proizvodid);
            dodajUslov("FAZAID", this.fazaid);
            dodajUslov("RBR", this.rbr);
            CursorTableModel rs = readTab("sastav");
            if (!rs.isEmpty()) {
                // Returning false leaves the row and the ERP table untouched, and no mail is sent.
                return false;
            }
        }
        // Under Dodatak.piramida() the stored row is read before it is overwritten, so the mail
        // can compare old and new values.
        if (Dodatak.piramida()) {
            String sql_emailOdobri = "SELECT EMAIL FROM email_slanje WHERE VRSTA LIKE '%SASTAVNICA%'";
            CursorTableModel c_email = DataCollector.vratiKursorZa(sql_emailOdobri, null);
            String email_sastavnica = !c_email.isEmpty() ? c_email.getStringAtCol("EMAIL") : "";

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("PROIZVODID", this.proizvodid);
            dodajUslov("FAZAID", this.fazaid);
            dodajUslov("RBR", this.rbr);

            CursorTableModel rs = readTab("sastav");
            // Each stored field falls back to an empty value when the row is new. rbrSastavnica
            // stays 0 in that case, which selects the entry mail below.
            double kolicina1 = !rs.isEmpty() ? rs.getDoubleAtCol("KOL") : 0.0D;
            String opisSastavnice = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
            int nomenidSastavnica = !rs.isEmpty() ? rs.getIntAtCol("NOMENID") : 0;
            int rbrSastavnica = !rs.isEmpty() ? rs.getIntAtCol("RBR") : 0;

            dodajUslov("ID", this.proizvodid);
            rs = readTab("nomen");
            this.proizvod = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
            String nazivArtikla = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

            // The material name comes from the newly chosen nomenid.
            dodajUslov("ID", this.nomenid);
            rs = readTab("nomen");
            String nazivNormativa = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            // The old material code is looked up from the stored NOMENID for the change text.
            dodajUslov("ID", nomenidSastavnica);
            rs = readTab("nomen");
            int sifraNormativa = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

            if (rbrSastavnica != 0) {
                // An existing row (RBR not 0) triggers a change mail listing what differs. A new
                // row triggers an entry mail instead. The quantity is compared as stored per unit
                // of product (KOL_DOLE / KOLICINA). The description counts as changed only when
                // its trimmed length differs. The mail goes out before the row is written,
                // whatever the write returns.
                if ((kolicina1 != this.kol_dole / this.kolicina) || (opisSastavnice.trim().length() != this.nomen_opis.trim().length()) || (nomenidSastavnica != this.nomenid)) {
                    String text = "";
                    // Example: stored KOL 2.5 with 6 typed for a product quantity of 2 gives 3.0,
                    // which differs, so the text reads "sa 2.5 na 3.0".
                    if (kolicina1 != this.kol_dole / this.kolicina) {
                        text = new StringBuilder().append(text).append("Izmenjena je količina sa ").append(kolicina1).append(" na ").append(this.kol_dole / this.kolicina).append(". ").toString();
                    }
                    if (opisSastavnice.trim().length() != this.nomen_opis.trim().length()) {
                        text = new StringBuilder().append(text).append("Izmenjen je opis stavke sa ").append(opisSastavnice).append(" na ").append(this.nomen_opis).append(". ").toString();
                    }
                    if (nomenidSastavnica != this.nomenid) {
                        // The old code comes from the stored NOMENID, the new one from the screen.
                        text = new StringBuilder().append(text).append("Izmenjena je šifra normativa sa ").append(sifraNormativa).append(" na ").append(this.sifran).append(". ").toString();
                    }

                    Mail.sendMail(null, 0, email_sastavnica, "Izmena sastavnice", new StringBuilder().append("Korisnik ").append(Procedure.kor_ime).append(" je izmenio sastavnicu za proizvod ").append(this.proizvod).append("-").append(nazivArtikla).append(" za normativ ").append(this.sifran).append("-").append(nazivNormativa).append(" na rednom broju ").append(this.rbr).append(".").append(text).toString(), "", false);
                }
            } else {
                // The entry mail names only the user, the product and the rbr.
                Mail.sendMail(null, 0, email_sastavnica, "Upis sastavnice", new StringBuilder().append("Korisnik ").append(Procedure.kor_ime).append(" je upisao normativ za proizvod ").append(this.proizvod).append("-").append(nazivArtikla).append(" na rednom broju ").append(this.rbr).append(".").toString(), "", false);
            }
        }

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("PROIZVODID", this.proizvodid);
        dodajUslov("FAZAID", this.fazaid);
        // This key includes the company code SIFRAP, which the list, the total and the copy also
        // filter by.
        dodajUslov("RBR", this.rbr);
        // saEkrana already turns an empty or unreadable quantity into 1, but a typed 0 survives.
        // Forcing 1 here keeps the divisions below from dividing by zero.
        if (this.kolicina == 0.0D) {
            this.kolicina = 1.0D;
        }
        // KOLICINA goes into every item row, which is why citanje can take it from whichever row
        // it reads first.
        dodajUpis("KOLICINA", this.kolicina);
        dodajUpis("OPIS", this.nomen_opis);

        dodajUpis("NOMENID", this.nomenid);


        if (this.novoform) {
            // The four new-form columns are written only under NOVOFORM. Otherwise the stored
            // values are not part of this write.
            dodajUpis("FAB_BROJ", this.fab_broj);
        }
        if (this.novoform) {
            dodajUpis("DRZAVA", this.drzava);
        }
        if (this.novoform) {
            dodajUpis("OPIS1", this.opis1);
        }
        if (this.novoform) {
            dodajUpis("OPIS2", this.opis2);
        }
        // SIFKOR records the user who saved the row.
        dodajUpis("SIFKOR", Procedure.kor_javna);
        if (Dodatak.pass()) {
            // Normative and shrinkage are divided by the product quantity like KOL. The percentage
            // is stored as typed.
            dodajUpis("KOL_NORMATIV", NumberUtil.round(this.kol_normativ / this.kolicina, 8));
            dodajUpis("KALO_PROCENAT", this.kalo_procenat);
            dodajUpis("KALO", NumberUtil.round(this.kalo / this.kolicina, 8));
        }
        // KOL is stored per one unit of product, rounded to 8 decimals to match the table format.
        // Example: 5 entered for a product quantity of 2 stores 2.5.
        dodajUpis("KOL", NumberUtil.round(this.kol_dole / this.kolicina, 8));
        // Only this write decides the return value. The ERP write below does not change it.
        boolean result = insertTab("sastav");

        // The ERP row is marked "U" when it already exists for product and rbr, otherwise "I". Its
        // quantity is the same per-unit value as KOL.
        if ((Dodatak.piramida()) && ((Procedure.sifra_preduzeca == 1) || (Procedure.sifra_preduzeca == 3)) && (this.faza == 1)) {
            dodajUslov("Proizvod", this.proizvod);
            dodajUslov("Rbr", this.rbr);
            // The existence test here also keys on Proizvod and Rbr only, without Verzija.
            boolean resultMSSQL = !readTab("ErpExpSastavnica", "MSSQL").isEmpty();
            dodajUslov("Proizvod", this.proizvod);
            dodajUslov("Verzija", this.faza);
            dodajUslov("RBR", this.rbr);
            dodajUpis("Materijal", this.sifran);
            dodajUpis("Opis", this.nomen_opis);
            dodajUpis("Kol", NumberUtil.round(this.kol_dole / this.kolicina, 8));
            dodajUpis("ChangeType", resultMSSQL ? "U" : "I");
            // The existing-row flag passed here is the same one that chose "U" or "I".
            insertTab("ErpExpSastavnica", resultMSSQL, "MSSQL");
        }
        return result;
    }

    public void onShow() {
        SystemOut.println("OOOOOOOOOOOON SHOW 1");
        // Company, product id, phase id, in the order of the three placeholders in SQL_LIST.
        ArrayList<Object> params = new ArrayList();
        params.add(Integer.valueOf(Procedure.sifra_preduzeca));
        params.add(Integer.valueOf(this.proizvodid));
        params.add(Integer.valueOf(this.fazaid));
        // The list is bound to the current company, product id and phase id.
        this.mdlSpisak.setQuery(SQL_LIST, params);
        // Column widths are applied again each time the query is rebound.
        configureTable();
    }

    /**
     * Validation runs as a cascade in field order. Each field returns as soon as its own checks
     * pass, so later checks apply only to fields further along. Moving a field means moving its
     * block too.
     */
    public boolean unosIspravanDo(Component aControl) {
        // The product field always passes. Its text is resolved only when the phase field is
        // checked.
        if (aControl == this.txtProizvod) {
            return true;
        }
        // Each later check uses fresh screen values. Only the ids are carried over from earlier
        // checks.
        saEkrana();
        if (this.proizvod1.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
            SwingUtil.setFocusTo(this.txtProizvod, true);
            return false;
        }
        // Leaving the phase field resolves the product id from the typed code and fills its
        // labels. It rebinds the phase browse to that product's phases. It rejects articles whose
        // PROIZVOD is not "P" only after the labels are filled.
        if (aControl == this.txtFaza) {
            SystemOut.println("txtFaza TXTFAZA");
            // proizvodid is resolved from the typed text. Every later check and every sastav query
            // depends on this assignment.
            this.proizvodid = Procedure.nadjiNomenId(this.proizvod1);
            dodajUslov("ID", this.proizvodid);
            CursorTableModel rs = readTab("nomen");
            boolean result = !rs.isEmpty();
            String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
            this.proizvod = (result ? rs.getIntAtCol("SIFRA") : 0);
            String nazivArtikla = result ? rs.getStringAtCol("NAZIV") : "";
            String jmArtikla = result ? rs.getStringAtCol("JM") : "";
            int sifraArtikla = result ? rs.getIntAtCol("SIFRA") : 0;
            // The code, name and unit labels are cleared when no product matches. The quantity
            // check reads the empty name to spot a bad product.
            this.txtProizvodSifra.setText(!rs.isEmpty() ? new StringBuilder().append("").append(sifraArtikla).toString() : "");
            this.txtProizvodNatpis.setText(!rs.isEmpty() ? nazivArtikla : "");
            this.txtJm.setText(!rs.isEmpty() ? jmArtikla : "");

            if (Dodatak.leon()) {
                this.fab_broj = !rs.isEmpty() ? rs.getStringAtCol("FAB_BROJ") : "";

                // Under Dodatak.leon() the size name goes to its own field and the opisn name is
                // appended to the product name.
                dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
                CursorTableModel rs_velicina = readTab("velicina");
                String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";
                this.txtProizvodVelicina.setText(velicina);

                dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
                CursorTableModel rs_opisn = readTab("opisn");
                String boja = !rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "";
                this.txtProizvodNatpis.setText(new StringBuilder().append(nazivArtikla).append("  ").append(boja).toString());
            }


            // The phase browse is first unbound and then bound again with the filter "WHERE
            // SIFRAP=<company> AND PROIZVODID=<product id>", so only this product's phases are
            // offered.
            BrowseListener.razvezi(this.txtFaza);
            BrowseListener.povezi(this.txtFaza, "FAZA", "SIFRA", new String[]{"OPIS"}, new Object[]{"WHERE SIFRAP=", new StringBuilder().append("").append(Procedure.sifra_preduzeca).append(" AND PROIZVODID=").append(this.proizvodid).toString()}, this.application, "proizvodnja.proiz_faza");
            if (!proiz.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije označen kao proizvod!");
                SwingUtil.setFocusTo(this.txtProizvod, true);
                return false;
            }
            return true;
        }
        // Every field after the phase needs a phase code, and 0 means it is empty or unreadable.
        if (this.faza == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
            SwingUtil.setFocusTo(this.txtFaza, true);
            return false;
        }
        // A product id of 0 means the phase field was never checked or the product was not found.
        if (this.proizvodid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
            SwingUtil.setFocusTo(this.txtProizvod, true);
            return false;
        }
        // Leaving the quantity field resolves the phase id from the product and the phase code.
        // Under Dodatak.piramida(), the active-normative box is loaded from AKTIVNA.
        if (aControl == this.txtKolicina) {
            SystemOut.println("txtKolicina TXTKOLICINA");
            dodajUslov("PROIZVODID", this.proizvodid);
            dodajUslov("SIFRA", this.faza);
            // The phase row is found by product id and phase code. Its ID becomes fazaid, the key
            // for all item reads and writes.
            CursorTableModel rs = readTab("faza");
            boolean result = !rs.isEmpty();
            this.fazaid = (result ? rs.getIntAtCol("ID") : 0);
            this.txtFazaOpis.setText(result ? new StringBuilder().append("").append(rs.getStringAtCol("OPIS")).toString() : "");
            if (Dodatak.piramida()) {
                // The box reflects the phase's AKTIVNA value, where 1 means checked.
                this.chkAktivanNormativ.setSelected(rs.getIntAtCol("AKTIVNA") == 1);
            }
            SystemOut.println(new StringBuilder().append("faaza1 ").append(this.chkAktivanNormativ.isSelected()).toString());
            // A product code without a name means the lookup found nothing.
            if ((this.proizvod != 0) && (this.txtProizvodNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite dobar proizvod!");
                SwingUtil.setFocusTo(this.txtProizvod, true);
                return false;
            }
            return true;
        }
        // fazaid 0 means the quantity field was never checked or the phase does not exist for this
        // product.
        if (this.fazaid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
            SwingUtil.setFocusTo(this.txtFaza, true);
            return false;
        }
        if (this.novoform) {
            // Leaving the first description only passes. Its change is committed when the second
            // description is checked.
            if (aControl == this.txtOpis1) {
                return true;
            }
            // Leaving the second description commits a changed first description to every row of
            // the product phase, after confirmation. Declining restores the stored text and keeps
            // focus there. Updating stari_opis1 stops the same question from being asked twice.
            if (aControl == this.txtOpis2) {
                if ((this.slogPronadjen) && (this.stari_opis1.compareTo(this.opis1) != 0)) {
                    ArrayList<Object> paramsUPI = new ArrayList();
                    paramsUPI.add(Integer.valueOf(this.proizvodid));
                    paramsUPI.add(Integer.valueOf(this.fazaid));
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Da li ste sigurni da želite ").append(Nazivi.promjenu(false)).append("   opis\"").append(this.stari_opis1).append(" \"  na\"").append(this.opis1).append(" \" za ").append(Nazivi.cijeli(false)).append(" dokument ?").toString());
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        this.txtOpis1.setText(this.stari_opis1);
                        SwingUtil.setFocusTo(this.txtOpis1, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    // The new text goes to OPIS1 of every row where PROIZVODID and FAZAID match.
                    IzmjenaPoljaZaDokument.izmjeniPolje(this.opis1, "SASTAV", "OPIS1", " where PROIZVODID=? and FAZAID=?  ", paramsUPI);
                    this.stari_opis1 = this.opis1;
                }
                return true;
            }
        }
        // Leaving rbr fills in the first free number for this product phase. Under the new form it
        // commits a changed second description in the same way as the first one.
        if (aControl == this.txtRbr) {
            SystemOut.println("Ovo ja kontrola na rbr-u!!!!!!!!!");
            ArrayList<Object> paramsRbr = new ArrayList();
            paramsRbr.add(Integer.valueOf(this.proizvodid));
            paramsRbr.add(Integer.valueOf(this.fazaid));
            // The first free rbr is found among rows matching product id and phase id, and written
            // into the field.
            PrviSlobodanBrojListener.pronadji(this.txtRbr, "SASTAV", "RBR", " where PROIZVODID=? and FAZAID=?  ", paramsRbr);

            if (this.novoform) {
                if ((this.slogPronadjen) && (this.stari_opis2.compareTo(this.opis2) != 0)) {
                    ArrayList<Object> paramsUPI = new ArrayList();
                    paramsUPI.add(Integer.valueOf(this.proizvodid));
                    paramsUPI.add(Integer.valueOf(this.fazaid));
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, new StringBuilder().append("Da li ste sigurni da želite ").append(Nazivi.promjenu(false)).append("   opis\"").append(this.stari_opis2).append(" \"  na\"").append(this.opis2).append(" \" za ").append(Nazivi.cijeli(false)).append(" dokument ?").toString());
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        this.txtOpis2.setText(this.stari_opis2);
                        SwingUtil.setFocusTo(this.txtOpis2, true);
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(this.opis2, "SASTAV", "OPIS2", " where PROIZVODID=? and FAZAID=?  ", paramsUPI);
                    this.stari_opis2 = this.opis2;
                }
                return true;
            }
            return true;
        }
        // An item needs a rbr. Checks for fields after rbr stop here while it is 0.
        if (this.rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
            SwingUtil.setFocusTo(this.txtRbr, true);
            return false;
        }
        if (aControl == this.txtSifran) {
            return true;
        }
        // The material text must not be empty for any field after the code.
        if (this.sifran1.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature!");
            SwingUtil.setFocusTo(this.txtSifran, true);
            return false;
        }
        // Under the new form the state field passes without further checks.
        if ((this.novoform) && (aControl == this.txtDrzava)) {
            return true;
        }
        // This resolves the material id from the typed code. The tariff number is taken from the
        // material only when its field is still empty, so a typed value is kept.
        if (aControl == this.txtOpis) {
            String nazivArtikla;
            String jmArtikla;
            // The tariff number is filled only when the material code is numeric and non-zero.
            if ((this.novoform) && (this.sifran != 0) && (this.txtFab_br.getText().length() == 0)) {
                dodajUslov("SIFRA", this.sifran);
                CursorTableModel rs = readTab("nomen");
                boolean result = !rs.isEmpty();
                this.fab_broj = (result ? rs.getStringAtCol("FAB_BROJ") : "");
                this.txtFab_br.setText(this.fab_broj);
            }

            if (this.sifran1.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru nomenklature!");
                SwingUtil.setFocusTo(this.txtProizvod, true);
                return false;
            }
            // nomenid is resolved from the typed material text. upis writes this value as NOMENID.
            this.nomenid = Procedure.nadjiNomenId(this.sifran1);
            dodajUslov("ID", this.nomenid);
            CursorTableModel rs = readTab("nomen");
            boolean result = !rs.isEmpty();
            nazivArtikla = result ? rs.getStringAtCol("NAZIV") : "";
            jmArtikla = result ? rs.getStringAtCol("JM") : "";
            // The name and unit labels are cleared when the material is not found. The next check
            // rejects an empty name.
            this.txtNaziv.setText(!rs.isEmpty() ? nazivArtikla : "");
            this.txtJmn.setText(!rs.isEmpty() ? jmArtikla : "");
            return true;
        }
        // An empty name means the material text matched no nomen row.
        if (this.txtNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru nomenklature!");
            SwingUtil.setFocusTo(this.txtSifran, true);
            return false;
        }
        // nomenid 0 means the description field was never checked or the lookup failed.
        if (this.nomenid == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite artikal!");
            SwingUtil.setFocusTo(this.txtSifran, true);
            return false;
        }
        // Under the new form the tariff field passes without further checks.
        if ((this.novoform) && (aControl == this.txtFab_br)) {
            return true;
        }
        if (Dodatak.pass()) {
            if (aControl == this.txtKol_normativ) {
                return true;
            }
            // Under Dodatak.pass() a normative quantity of 0 blocks the fields that follow it.
            if (this.kol_normativ == 0.0D) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu po normativu!");
                SwingUtil.setFocusTo(this.txtKol_normativ, true);
                return false;
            }
            if (aControl == this.txtKalo_procenat) {
                return true;
            }
            // Shrinkage is the normative quantity times the percentage. Example: 2 at 5% gives
            // 0.1.
            if (aControl == this.txtKalo) {
                this.kalo = NumberUtil.round(this.kol_normativ * this.kalo_procenat / 100.0D, 8);
                this.txtKalo.setText(new StringBuilder().append(this.kalo).append("").toString());
                this.txtKalo.selectAll();
                return true;
            }
        }
        // Reaching the quantity field ends the chain. Only checks for fields after it require a
        // non-zero quantity.
        if (aControl == this.txtKolDole) {
            // Under Dodatak.pass() the quantity is always recomputed as normative plus shrinkage,
            // overriding what was typed. Example: 2 + 0.1 gives 2.1.
            if (Dodatak.pass()) {
                this.kol_dole = NumberUtil.round(this.kol_normativ + this.kalo, 8);
                this.txtKolDole.setText(new StringBuilder().append(this.kol_dole).append("").toString());
                this.txtKolDole.selectAll();
            }
            return true;
        }
        // This applies to the buttons and other controls past the last field, so a save needs a
        // non-zero item quantity.
        if (this.kol_dole == 0.0D) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
            SwingUtil.setFocusTo(this.txtKolDole, true);
            return false;
        }
        return true;
    }

    public void podesiSaldo() {
        String query = SQL_SALDO;
        ArrayList<Object> paramssaldo = new ArrayList();
        paramssaldo.add(Integer.valueOf(Procedure.sifra_preduzeca));
        paramssaldo.add(Integer.valueOf(this.proizvodid));
        paramssaldo.add(Integer.valueOf(this.fazaid));
        // Company, product id, phase id, in the order of SQL_SALDO's placeholders.
        TableModel rs = DataCollector.prikupiPodatkeZa(query, paramssaldo);
        // When the query returns no row (no items yet), saldo is 0.
        this.saldo = 0.0D;
        if (rs.getRowCount() > 0) {
            // The sum arrives as an object and is parsed from its text. A null or unreadable value
            // gives 0.
            this.saldo = NumberUtil.strToDoubleDef(String.valueOf(rs.getValueAt(0, 0)).trim(), 0.0D);
        }
        // The total is shown in Java's default double formatting.
        this.txtSaldo.setText(new StringBuilder().append(this.saldo).append("").toString());
    }

    private JTextField txtProizvod;
    private JTextField txtProizvodSifra;
    private JTextField txtProizvodNatpis;
    private JTextField txtJm;
    private JTextField txtFaza;
    private JTextField txtFazaOpis;
    private JTextField txtKolicina;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtNaziv;
    private JTextField txtJmn;
    private JTextField txtOpis;
    private JTextField txtFab_br;
    private JTextField txtKol_normativ;
    private JTextField txtKalo_procenat;
    private JTextField txtKalo;
    private JTextField txtKolDole;
    private JTextField txtSaldo;
    private JTextField txtDrzava;
    private JTextField txtDrzavaNatpis;
    private JTextField txtOpis1;
    private JTextField txtOpis2;
    private JTextField txtProizvodVelicina;
    private JCheckBox chkAktivanNormativ;
    /**
     * Set from the NOVOFORM option. It decides whether the state, tariff and two description
     * fields are shown, read and written.
     */
    boolean novoform = false;
    /**
     * Descriptions as last read by citanje. They let the checks ask before overwriting and are
     * refreshed after each confirmed change.
     */
    private String stari_opis1;
    private String stari_opis2;
    /**
     * The column list depends on Dodatak.pass() and is fixed once, when the class loads.
     * onItemSelect and configureTable rely on exactly this column order. Parameters are company,
     * product id and phase id, in that order.
     */
    public static final String SQL_LIST = new StringBuilder().append("select S.RBR AS 'Rbr',N.SIFRA AS 'Artikal',").append(Dodatak.pass() ? " N.FAB_BROJ AS 'Kod', " : "").append(" N.NAZIV AS 'Naziv',N.JM as 'Jm',S.OPIS as 'Opis',").append(Dodatak.pass() ? " S.KOL_NORMATIV AS 'Kol normativ', S.KALO_PROCENAT AS 'Kalo %', S.KALO AS 'Kalo'," : "").append("S.KOL as 'Kolicina'").toString() + " FROM sastav AS S " + " LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID " + " where S.SIFRAP = ? " + " and S.PROIZVODID = ? " + " and S.FAZAID = ? " + " order by S.RBR desc";
    /**
     * This sums the per-unit KOL of every row of one product phase. Parameters are in the same
     * order as SQL_LIST.
     */
    public static final String SQL_SALDO = "select SUM(S.KOL) as SALDO " + " from sastav as S " + " LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID " + " where S.SIFRAP = ? " + " and S.PROIZVODID = ? " + " and S.FAZAID = ? " + " GROUP BY S.SIFRAP";
    /**
     * List model behind tblSpisak. onShow binds it to SQL_LIST, and posleUspeleAkcije requeries
     * it.
     */
    private DBTableModel mdlSpisak;
    /**
     * Placed in the total row only under Dodatak.dragstes_za_csp() or Dodatak.pass().
     */
    private JButton btnDeleteDok;
    private static final long serialVersionUID = 1L;

    protected void configureTable() {
        // Columns are configured only once the query has produced columns.
        if (this.mdlSpisak.getColumnCount() != 0) {
            // The model is attached here, after its query has produced columns, so the column
            // lookups by name below can find them.
            this.tblSpisak.setModel(this.mdlSpisak);
            SwingUtil.setColumn(this.tblSpisak, "Rbr", 25, 35, 45);
            SwingUtil.setColumn(this.tblSpisak, "Artikal", 25, 60, 80);
            if (Dodatak.pass()) {
                // The Kod column exists only under Dodatak.pass(), so its width is set only then.
                // Naziv and Opis get narrower ranges to make room.
                SwingUtil.setColumn(this.tblSpisak, "Kod", 30, 90, 110);
                SwingUtil.setColumn(this.tblSpisak, "Naziv", 165, 220, 360);
                SwingUtil.setColumn(this.tblSpisak, "Opis", 80, 100, 150);
            } else {
                SwingUtil.setColumn(this.tblSpisak, "Naziv", 200, 250, 350);
                SwingUtil.setColumn(this.tblSpisak, "Opis", 120, 250, 400);
            }
            SwingUtil.setColumn(this.tblSpisak, "Jm", 25, 35, 45);
            SwingUtil.setColumn(this.tblSpisak, "Kolicina", 80, 100, 150);
            // The superclass settings run after the column widths.
            super.configureTable();
        }
    }

    /**
     * After a save or delete, the list and the total are refreshed and the item fields are
     * cleared. Running the rbr check proposes the next free number.
     */
    public void posleUspeleAkcije() {
        // The list is requeried with the parameters already bound, so it stays on the same product
        // phase.
        this.mdlSpisak.requery();
        // Clearing the flag makes naEkranStavku empty the item fields.
        this.stavkaPronadjena = false;
        naEkranStavku();
        // This refreshes the material name and unit labels from the now empty code.
        NazivPoKljucuListener.odreagujZa(this.txtSifran);
        podesiSaldo();
        SystemOut.println("Tu sam na posle uspjele!!");
        SwingUtil.setFocusTo(this.txtRbr, true);
        // The rbr check fills the next free number, so the form is ready for the next item.
        unosIspravanDo(this.txtRbr);
    }


    public void printPressed(Component aControl) {
        // The default " " matches none of the options, so nothing opens unless a choice is made.
        String izbor = " ";
        IzborDialog id;
        // Under Dodatak.pass() there are four reports. Under Dodatak.piramida() there are two or
        // four, depending on the user's level. Otherwise the menu offers sastavnica, prices and
        // raw materials.
        if (Dodatak.pass()) {
            id = new IzborDialog(this.application.getMainFrame(), "Štampa sastavnice", "Štampa sastavnice sa cijenama", "Štampa sastavnice sa poluproizvodima", "Štampa sastavnice sa poluproizvodima - nivoi");
            if (!id.execute()) {
                return;
            }
            izbor = id.izabranaOpcija();
        } else if (Dodatak.piramida()) {
            id = new IzborDialog(this.application.getMainFrame(), "Štampa sastavnice", "Štampa sastavnice sa poluproizvodima - nivoi");
            // Users with kor_ovlascenje1 of 55 or 99 get the full print menu. Everyone else under
            // Dodatak.piramida() gets only the two listed prints.
            if ((Procedure.kor_ovlascenje1 == 55) || (Procedure.kor_ovlascenje1 == 99)) {
                id = new IzborDialog(this.application.getMainFrame(), "Štampa sastavnice", "Štampa sastavnice sa cijenama", "Štampa sastavnice sa poluproizvodima", "Štampa sastavnice sa poluproizvodima - nivoi");
            }
            if (!id.execute()) {
                return;
            }
            izbor = id.izabranaOpcija();
        } else {
            id = new IzborDialog(this.application.getMainFrame(), "Štampa sastavnice", "Štampa sastavnice sa cijenama", "Štampa sirovina");
            if (!id.execute()) {
                return;
            }
            izbor = id.izabranaOpcija();
        }
        if (izbor.equalsIgnoreCase("Štampa sastavnice sa cijenama")) {
            // The report forms get the product and phase codes, not the ids.
            IzvSastavnicaPoSkladistuSaCijenama form = new IzvSastavnicaPoSkladistuSaCijenama(this.application, this.proizvod, this.faza);
            this.application.showFrame(form);
        }
        if (izbor.equalsIgnoreCase("Štampa sastavnice")) {
            IzvSastavnicaPoSkladistu form = new IzvSastavnicaPoSkladistu(this.application, this.proizvod, this.faza);
            this.application.showFrame(form);
        }
        if (izbor.equalsIgnoreCase("Štampa sastavnice sa poluproizvodima")) {
            IzvSastavnicaPoSkladistuPoluproizvod form = new IzvSastavnicaPoSkladistuPoluproizvod(this.application, this.proizvod, this.faza);
            this.application.showFrame(form);
        }
        if (izbor.equalsIgnoreCase("Štampa sastavnice sa poluproizvodima - nivoi")) {
            // The level report is offered in all three menus except the default one.
            this.application.showFrame(new IzvSastavnicaPoluproizvodiNivoi(this.application, this.proizvod, this.faza));
        }
        // "Štampa sirovina" is offered only in the default menu and does not depend on the loaded
        // product.
        if (izbor.equalsIgnoreCase("Štampa sirovina")) {
            IzvSastavnicaPoSkladistuSirovinama form = new IzvSastavnicaPoSkladistuSirovinama(this.application);
            this.application.showFrame(form);
        }
    }

    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        int pomak = 0;
        // Column 0 is Rbr and column 1 the material code, whatever the configuration.
        this.txtRbr.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
        this.txtSifran.setText(this.mdlSpisak.getValueAt(aRow, 1).toString());
        if (Dodatak.pass()) {
            pomak++;
        }
        // Column positions follow SQL_LIST. Without Dodatak.pass() they are Rbr 0, Artikal 1,
        // Naziv 2, Jm 3, Opis 4, Kolicina 5. With it, Kod is inserted at 2 and the three kalo
        // columns at 6 to 8. That gives pomak 1, then 4, so Kolicina is read from column 9.
        this.txtNaziv.setText(this.mdlSpisak.getValueAt(aRow, 2 + pomak).toString());
        this.txtJmn.setText(this.mdlSpisak.getValueAt(aRow, 3 + pomak).toString());
        this.txtOpis.setText(this.mdlSpisak.getValueAt(aRow, 4 + pomak).toString());
        if (Dodatak.pass()) {
            // The three kalo columns sit at fixed positions 6 to 8, after Opis at 5 under this
            // switch.
            this.txtKol_normativ.setText(this.mdlSpisak.getValueAt(aRow, 6).toString());
            this.txtKalo_procenat.setText(this.mdlSpisak.getValueAt(aRow, 7).toString());
            this.txtKalo.setText(this.mdlSpisak.getValueAt(aRow, 8).toString());
            pomak += 3;
        }
        // Without Dodatak.pass() this reads column 5. With it, pomak is 4 and it reads column 9.
        this.txtKolDole.setText(this.mdlSpisak.getValueAt(aRow, 5 + pomak).toString());
        // In edit mode the user continues from the quantity. Otherwise the row's full data is
        // loaded without moving focus.
        if (aEditMode) {
            SwingUtil.setFocusTo(this.txtKolicina, true);
        } else
            SviPodaciZaSifruListener.odreagujZa(this.txtKolicina);
    }

    public void aktivirajNormativ() {
        // proizvodid is not read from the screen, so the box has effect only after the phase field
        // was checked.
        saEkrana();
        // Nothing is written until both a product id and a phase code are known.
        if ((this.proizvodid == 0) || (this.faza == 0)) {
            return;
        }
        // Checking the box first clears AKTIVNA on every phase of the product and then sets it on
        // this one, so at most one phase is active. Unchecking clears only this phase. A
        // notification mail is sent either way.
        if (this.chkAktivanNormativ.isSelected()) {
            dodajUslov("PROIZVODID", this.proizvodid);
            // Clearing AKTIVNA uses only the product id as the condition, which reaches every
            // phase of the product.
            dodajUpis("AKTIVNA", 0);
            insertTab("faza");
        }

        dodajUslov("PROIZVODID", this.proizvodid);
        dodajUslov("SIFRA", this.faza);
        // The phase is matched by product id and phase code. The box state becomes 1 or 0.
        dodajUpis("AKTIVNA", this.chkAktivanNormativ.isSelected() ? 1 : 0);
        insertTab("faza");

        dodajUslov("ID", this.proizvodid);
        CursorTableModel rs = readTab("nomen");
        // The product code and name are refreshed from nomen for the mail text.
        this.proizvod = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        String nazivArtikla = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        String sql_emailOdobri = "SELECT EMAIL FROM email_slanje WHERE VRSTA LIKE '%SASTAVNICA%'";
        CursorTableModel c_email = DataCollector.vratiKursorZa(sql_emailOdobri, null);
        // The same recipient lookup as in upis and brisanje.
        String email_sastavnica = !c_email.isEmpty() ? c_email.getStringAtCol("EMAIL") : "";

        // The mail states the direction of the change from the box state after the click.
        Mail.sendMail(null, 0, email_sastavnica, "Izmena sastavnice", new StringBuilder().append("Korisnik ").append(Procedure.kor_ime).append(" je izmenio polje 'Aktivan normativ' za proizvod ").append(this.proizvod).append("-").append(nazivArtikla).append(" sa ").append(this.chkAktivanNormativ.isSelected() ? "neaktivan na aktivan." : "aktivan na neaktivan.").toString(), "", false);
    }
}
