/*
 * Builds the filter form for a turnover report broken down by region and brand, on top of the
 * shared report-grid frame it extends. initComponents creates every input: code fields paired with
 * read-only name fields, ranges for barcode, date and value, single-character flags, radio
 * buttons, read-only total fields, and check boxes that all feed one shared list.
 * layoutComponentsWest then places only the check boxes, that list and the radio groups in the
 * west area. It adds fields that initComponents creates, so initComponents must run first or null
 * components would reach the container. Two option flags read at layout time decide which check
 * boxes and radio groups appear.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.List;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A report frame whose filter inputs are created once and kept in fields so other members of the
 * frame can read them later; nothing in this class reads them back.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {

    /**
     * Warehouse code input with two read-only companions: one for the name and one for the
     * VRSTA_SKLADISTA column, both filled by focus listeners on txtSifras.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;

    /**
     * Two client code inputs with the same KOMT lookup: txtSifrak accepts only numbers of up to 6
     * digits, while txtSifrak2 takes text of up to 200 characters.
     */
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;

    /**
     * Article classification filters, each a single code field paired with a read-only name field
     * of the same family further down.
     */
    private JTextField txtGrupaOd;
    private JTextField txtBrend;
    private JTextField txtOpisn;

    private JTextField txtGrupaNatpisOd;
    private JTextField txtBrendNatpis;
    private JTextField txtOpisnNatpis;

    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaNatpis;

    /**
     * Barcode range ends; the matching article code and name fields are read-only and are only
     * created here.
     */
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;

    /**
     * Transaction type code, limited to 2 characters, with its name looked up in table VRSTA by
     * column VRSTA rather than SIFRA.
     */
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;

    /**
     * Date range ends, both restricted by DateDocument.
     */
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Single-character flag inputs; txtPorez uses DaNeDocument, the other two accept any one
     * character.
     */
    private JTextField txtPorez;
    private JTextField txtProizvod;
    private JTextField txtMaloprodaja;

    /**
     * Region range ends, each numeric with up to 6 digits and its own name field.
     */
    private JTextField txtRegijaOd;
    private JTextField txtRegijaOdNatpis;
    private JTextField txtRegijaDo;
    private JTextField txtRegijaDoNatpis;

    private JTextField txtMesto;
    private JTextField txtMestoNatpis;

    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;

    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;

    /**
     * Value range ends, using the two-argument NumberDocument form instead of the 6-digit code
     * form.
     */
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;

    /**
     * All three stay 0 in this code; initComponents passes their values to listener factories, so
     * those listeners keep 0 even if the fields change later.
     */
    private int godina = 0;
    private int sklaid = 0;
    private int komtid = 0;

    /**
     * Two radio pairs shown in every layout; radioKomt and radioSifra start selected.
     */
    private JRadioButton radioKomt;
    private JRadioButton radioPoslovna;
    private JRadioButton radioSifra;
    private JRadioButton radioRedoslijed;

    /**
     * Traveller radio buttons, laid out only when the TRIGEMA option is on; radioPutnikPromet and
     * radioPutnikPromet1 both start selected.
     */
    private JRadioButton radioPutnikKomitent;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomitent1;
    private JRadioButton radioPutnikPromet1;

    /**
     * Grouping check boxes; each one's action is built with listIzbor, so ticking a box works on
     * that shared list.
     */
    private JCheckBox checkSkla;
    private JCheckBox checkRegija;
    private JCheckBox checkMjesto;
    private JCheckBox checkTrgPutnik;

    private JCheckBox checkKomitent;
    private JCheckBox checkUvoznik;
    private JCheckBox checkProizvodjac;
    private JCheckBox checkDobavljac;

    private JCheckBox checkArtikal;
    private JCheckBox checkGrupa;
    private JCheckBox checkBrend;
    private JCheckBox checkOpisn;
    private JCheckBox checkPodgrupa;

    private JCheckBox checkDokument;
    private JCheckBox checkGodina;

    /**
     * AWT list, not a Swing list, shared by every grouping check box action and shown in the
     * centre of the west panel.
     */
    private List listIzbor;

    /**
     * Read-only total fields in red and white, 13 of one size and 2 wider quantity fields; they
     * are created but not placed by the west layout.
     */
    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;

    /**
     * Builds the west panel as a border layout: the grouping check boxes go north, the shared list
     * in the centre and the radio groups south, nested in a vertical box when TRIGEMA is on.
     */
    protected void layoutComponentsWest(Container container) {
        JPanel glavnipanel = createBorderPane();
        JPanel dugmadPrviRed = createGridPane(7, 2);
        JPanel panelopcije = createGridPane(3, 1);

        // The option is read on every call, so the supplier check box appears only if the option
        // is on when the layout is built.
        boolean dobavljac_komitent = Opcija.ukljuceno(Opcija.DOBAVLJAC_U_ARTIKLU);

        // With the supplier option off, 14 boxes are added, matching the 7-by-2 grid arguments;
        // with it on, 15 boxes are added.
        dugmadPrviRed.add(checkSkla);
        dugmadPrviRed.add(checkRegija);
        dugmadPrviRed.add(checkArtikal);
        dugmadPrviRed.add(checkMjesto);
        dugmadPrviRed.add(checkBrend);
        dugmadPrviRed.add(checkTrgPutnik);
        dugmadPrviRed.add(checkGrupa);
        dugmadPrviRed.add(checkKomitent);
        dugmadPrviRed.add(checkPodgrupa);
        // checkDobavljac is still created in initComponents when the option is off; it is simply
        // never added to the panel.
        if (dobavljac_komitent) {
            dugmadPrviRed.add(checkDobavljac);
        }
        dugmadPrviRed.add(checkUvoznik);
        dugmadPrviRed.add(checkOpisn);
        dugmadPrviRed.add(checkProizvodjac);
        dugmadPrviRed.add(checkDokument);
        dugmadPrviRed.add(checkGodina);

        glavnipanel.add(dugmadPrviRed, BorderLayout.NORTH);

        glavnipanel.add(listIzbor, BorderLayout.CENTER);

        // One list is reused for every radio group: it is replaced by a new ArrayList before each
        // next group, so each pane gets only its own buttons.
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

        rBtns.add(radioKomt);
        rBtns.add(radioPoslovna);
        panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioRedoslijed);
        panelopcije.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2), BorderLayout.CENTER);

        // Whether the four traveller radio buttons are shown depends only on this option; when it
        // is off they exist but are never added.
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);

        if (opcija_trigma) {
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioPutnikKomitent);
            rBtns.add(radioPutnikPromet);
            rBtns.add(radioPutnikKomitent1);
            rBtns.add(radioPutnikPromet1);
            JPanel pomocniPanel = createFlowPane();
            // BoxLayout axis 3 is BoxLayout.PAGE_AXIS, so the two option rows are stacked above
            // the 2-by-2 traveller group.
            pomocniPanel.setLayout(new BoxLayout(pomocniPanel, 3));
            // panelopcije goes inside pomocniPanel here and is not added to glavnipanel directly,
            // so it is placed only once in either branch.
            pomocniPanel.add(panelopcije);
            pomocniPanel.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2));
            glavnipanel.add(pomocniPanel, BorderLayout.SOUTH);
        } else {
            glavnipanel.add(panelopcije, BorderLayout.SOUTH);
        }
        // Only the assembled panel is added to the container passed in; none of the text fields
        // appear in this part of the layout.
        container.add(glavnipanel);
    }

    /**
     * Creates all components and wires their input rules, lookup listeners and browse keys. It
     * must run before layoutComponentsWest, which adds the check boxes, the list and the radio
     * buttons made here.
     */
    protected void initComponents() {
        // The list is created first because every check box action below receives it at
        // construction; creating it later would hand those actions null.
        listIzbor = SwingUtil.createList(5);
        // Each check box gets an action built from its label, the shared list and the number 5,
        // the same 5 used for the list itself.
        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction("Mjesto", listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkUvoznik = SwingUtil.createJCheckBox(new UbaciUListuAction("Uvoznik", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljač", listIzbor, 5));
        checkProizvodjac = SwingUtil.createJCheckBox(new UbaciUListuAction("Proizvođač", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));

        txtSifras = SwingUtil.createSelectAllTextField(377, true);
        // Each input gets a ProveraUnosaListener built with this frame, so the frame takes part in
        // the input checks that run on focus changes.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // setDocument replaces the field's document and leaves its listeners attached, so
        // restricting the input after adding focus listeners does not drop them.
        txtSifras.setDocument(new StringDocument(520));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        // This focus listener and the one that follows are both on txtSifras, so a single focus
        // change fills both the name field and the warehouse type field.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The warehouse and group browsers get an extra true argument, and the article subgroup
        // browser does too, while the other browsers do not.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtRegijaOd = SwingUtil.createSelectAllTextField(50, true, 4);
        txtRegijaOd.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaOd.setDocument(new NumberDocument(6));

        txtRegijaOdNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegijaOd.addFocusListener(new NazivPoKljucuListener(txtRegijaOd, txtRegijaOdNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegijaOd.addKeyListener(KeyListeners.browseRegija(txtRegijaOd, application));

        txtRegijaDo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtRegijaDo.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaDo.setDocument(new NumberDocument(6));

        txtRegijaDoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegijaDo.addFocusListener(new NazivPoKljucuListener(txtRegijaDo, txtRegijaDoNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegijaDo.addKeyListener(KeyListeners.browseRegija(txtRegijaDo, application));

        txtMesto = SwingUtil.createSelectAllTextField(50, true, 4);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));

        txtMestoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

        // When the static Procedure.kor_ovl_apl equals 7 or 3, the traveller code field is created
        // read-only so it cannot be typed into; in both cases it then gets the same listeners and
        // document.
        if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            txtPutnikOd = SwingUtil.createReadOnlyTextField(149, 2);
        } else {
            txtPutnikOd = SwingUtil.createSelectAllTextField(149, true, 2);
        }

        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new StringDocument(200));

        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(227);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));

        // Numeric client code with a 6-digit limit; the text version below uses the same KOMT
        // lookup and browser.
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtSifrak2 = SwingUtil.createSelectAllTextField(149, true, 2);
        txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2.setDocument(new StringDocument(200));

        txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(227);
        txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2, application));

        // The business unit code gets no name lookup listener, unlike the other code fields; its
        // read-only name field is only created.
        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));

        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // komtid is an int, so its current value, 0, is copied into the browser; any later change
        // to komtid will not reach this listener.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        txtBrend = SwingUtil.createSelectAllTextField(149, true, 2);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));

        txtBrendNatpis = SwingUtil.createReadOnlyTextField(227);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        txtGrupaOd = SwingUtil.createSelectAllTextField(149, true, 2);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new StringDocument(200));

        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(227);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application, true));

        // The subgroup field is made with the two-argument factory, unlike the three-argument form
        // used for brand, group and description.
        txtPodgrupaOd = SwingUtil.createSelectAllTextField(149, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(200));

        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(227);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application, true));

        txtOpisn = SwingUtil.createSelectAllTextField(149, true, 2);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));

        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(227);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        // Both article fields next to the start barcode are read-only and get no listeners in this
        // method.
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(226);
        // The article browser is bound with the sklaid and godina values of the moment, both 0,
        // together with the inherited potvrda.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(226);
        // The end barcode is bound in the same way as the start, so both ends of the range use the
        // same warehouse and year values.
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtVrprom = SwingUtil.createSelectAllTextField(50, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(2));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // Here the key column is VRSTA, not SIFRA, unlike every other lookup in this form.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        // Both value range ends use NumberDocument(16, 2), so they are restricted differently from
        // the 6-digit code fields.
        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostOd.setDocument(new NumberDocument(16, 2));

        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));

        txtPorez = SwingUtil.createSelectAllTextField(25, true);
        // The document is set before the focus listener here; the order makes no difference, since
        // listeners on the field survive a document change.
        txtPorez.setDocument(new DaNeDocument());
        txtPorez.addFocusListener(new ProveraUnosaListener(this));

        txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(1));

        txtMaloprodaja = SwingUtil.createSelectAllTextField(25, true);
        txtMaloprodaja.addFocusListener(new ProveraUnosaListener(this));
        txtMaloprodaja.setDocument(new StringDocument(1));

        // The second argument sets the initial selection: Komt over Posl, and Šifra over Opad.
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        radioRedoslijed = SwingUtil.createJRadioButton("Opad.", false);
        // Both promet buttons start selected, even though they go into the same four-button group
        // pane.
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", false);
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", true);
        radioPutnikKomitent1 = SwingUtil.createJRadioButton("Put. komitent1", false);
        radioPutnikPromet1 = SwingUtil.createJRadioButton("Put. promet1", true);

        // The thirteen total fields share one size and red-on-white style; the two quantity fields
        // after them use larger size arguments.
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost9 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost10 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost11 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost12 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost13 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);

        txtSaldoVrednostKol1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednostKol2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
    }
}
