/*
 * Builds a Swing report window that sums article quantities from promets rows for one warehouse
 * over up to three date ranges, and shows them beside a LAGER balance. saEkrana copies the screen
 * into plain fields. unosIspravanDo checks those fields in screen order as focus moves.
 * printPressed resolves codes to database IDs and assembles one SQL text, with a UNION ALL
 * subquery for each period and an optional block for articles with no movement. It binds a
 * parameter list whose order must match the placeholders exactly. The resulting cursor is shown in
 * the grid by configureTable and handed to the printed report through PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Fills in the grid-report frame's hooks: creating components, laying out four regions and a saldo
 * row, reading and validating input, and building the query and table columns.
 */
public class IzvjestajKolicinePoPeriodima extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Each code field is paired with a read-only Natpis field that a NazivPoKljucuListener fills
     * with the looked-up name. Validation treats an empty Natpis as an unknown code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPutnikDo;
    private JTextField txtNatpisPutnikDo;
    /**
     * Article range fields. The user types a code into txtBarOd or txtBarDo, and validation writes
     * the resolved article SIFRA and name into the read-only Sifran and Natpis fields beside it.
     */
    private JTextField txtBarOd;
    private JTextField txtSifranOd;
    private JTextField txtSifranOdNatpis;
    private JTextField txtBarDo;
    private JTextField txtSifranDo;
    private JTextField txtSifranDoNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtDatumOd2;
    private JTextField txtDatumDo2;
    private JTextField txtDatumOd3;
    private JTextField txtDatumDo3;
    private JTextField txtGrupa;
    private JTextField txtGrupaNatpis;
    private JTextField txtPodgrupa;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtKomitent;
    private JTextField txtKomitentNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;

    /**
     * Article field whose width depends on Opcije.serija. It is wired to the article browser in
     * the same way as the range fields.
     */
    private JTextField txtBar;

    /**
     * Zero-width field. When validation runs with it as the control, every check runs and, if all
     * pass, upis() is called.
     */
    private JTextField txtRadiFokusa;

    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JRadioButton radioPoKatBroju;
    private JRadioButton radioPoBarKodu;
    private JRadioButton radioBezNula;
    private JRadioButton radioSaNulama;

    /**
     * Codes and IDs read from the screen or resolved from the database. A value of 0 means not
     * entered or not found, and printPressed leaves out the matching filter when the value is 0.
     */
    private int sifras = 0;
    private int sifrak = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private int grupaid = 0;
    private int podgrupaid = 0;

    /**
     * Year taken from Procedure.godina_preduzeca. It is bound into the query only when
     * Opcije.viseGodina is on.
     */
    private int godina = 0;
    private int grupa = 0;
    private String podgrupa = "";
    private int sifranod = 0;
    private int sifrando = 0;
    /**
     * saEkrana stores "0" here when the field is blank, so validation can tell an empty field by
     * comparing against "0".
     */
    private String barod = "";
    private String bardo = "";
    /**
     * Code used for the last article lookup. The nomen query is rerun only when the typed code
     * differs from this value.
     */
    private String barOdStari = "";
    private String barDoStari = "";
    /**
     * Comma-separated list of codes, or null when the field is blank. printPressed splits it into
     * one placeholder per entry.
     */
    private String vrprom = "";
    /**
     * Rep code range. The filter is applied only when putnikDo is non-zero, so a blank lower bound
     * gives the range 0..putnikDo.
     */
    private int putnikOd = 0;
    private int putnikDo = 0;
    /**
     * The first pair is required. Pairs 2 and 3 must be either both filled or both blank, and a
     * blank pair is bound as two nulls.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private Date datumOd2 = null;
    private Date datumDo2 = null;
    private Date datumOd3 = null;
    private Date datumDo3 = null;

    /**
     * The text fields are used right after super, so they already exist by then. Explicit field
     * initializers such as sifras = 0 run only after super returns, so they would overwrite any
     * value initComponents stored in those fields.
     */
    public IzvjestajKolicinePoPeriodima(Application aApp) {
        super(aApp, 500, 315);

        setTitle("Količine po periodima");
        // Cached before any query is built. initComponents has already passed the default 0-valued
        // sklaid and godina to the article browsers, and validation rebinds them later.
        godina = Procedure.godina_preduzeca;

        // Default code "IZ". odreagujZa is called so that the Natpis field is filled immediately,
        // without waiting for a focus change. Validation rejects the code while the Natpis is
        // empty.
        txtVrprom.setText("IZ");
        NazivPoKljucuListener.odreagujZa(txtVrprom);

        // pack() runs before focus is set so the window has its final size when txtSifras gets the
        // cursor.
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        
        // users bound to a single sales rep get that rep preset in both fields
        if(Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            // kor_javna goes into both ends, so the range covers exactly that one rep code. The
            // fields were created read-only for these same two kor_ovl_apl values, so the preset
            // cannot be edited.
            putnikOd = Procedure.kor_javna;
            putnikDo = Procedure.kor_javna;
            txtPutnikOd.setText(""+putnikOd);
            txtPutnikDo.setText(""+putnikDo);
            NazivPoKljucuListener.odreagujZa(txtPutnikOd);
            NazivPoKljucuListener.odreagujZa(txtPutnikDo);
        }
    }

    /**
     * Creates every input and wires its listeners. Every editable field gets a
     * ProveraUnosaListener(this), so leaving a field calls unosIspravanDo with that field as the
     * control.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(174);
        // The name lookup reads table SKLA, matches the typed code against SIFRA and shows NAZIV
        // in txtSifrasNatpis. The lookup fields below follow the same pattern with their own
        // tables.
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        // For kor_ovl_apl 7 or 3 the rep fields are read-only, matching the preset done in the
        // constructor. The same validation and lookup listeners are still attached.
        if(Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            txtPutnikOd = SwingUtil.createReadOnlyTextField(44, 4);
            
        } else {
            txtPutnikOd = SwingUtil.createSelectAllTextField(44, true, 4);
        }
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new NumberDocument(6));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(174);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(
                txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd,
                application));
        
         if(Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            txtPutnikDo = SwingUtil.createReadOnlyTextField(44, 4);
        } else {
            txtPutnikDo = SwingUtil.createSelectAllTextField(44, true, 4);
        }
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(174);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(
                txtPutnikDo, txtNatpisPutnikDo, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo,
                application));


        // Komitent, group and subgroup codes use StringDocument, whereas the warehouse and rep
        // fields use NumberDocument. saEkrana still parses all of them with strToIntDef, except
        // the subgroup, which is kept as text.
        txtKomitent = SwingUtil.createSelectAllTextField(44, true, 4);
        txtKomitent.setDocument(new StringDocument(6));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));
        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(174);
        txtKomitent.addFocusListener(new NazivPoKljucuListener(
                txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent,
                application));

        txtGrupa = SwingUtil.createSelectAllTextField(44, true, 4);
        txtGrupa.setDocument(new StringDocument(6));
        txtGrupa.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaNatpis = SwingUtil.createReadOnlyTextField(174);
        txtGrupa.addFocusListener(new NazivPoKljucuListener(
                txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

        txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, 4);
        txtPodgrupa.setDocument(new StringDocument(6));
        txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(169);
        txtPodgrupa.addFocusListener(new NazivPoKljucuListener(
                txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,
                application));

        txtBarOd = SwingUtil.createSelectAllTextField(90, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(16));
        // The browser is bound here with sklaid still 0. unosIspravanDo calls poveziBrowseArtikal
        // again with the resolved sklaid whenever txtBarOd or txtBarDo is the control being left.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(169);

        txtBarDo = SwingUtil.createSelectAllTextField(90, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(169);

        txtVrprom = SwingUtil.createSelectAllTextField(90, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(2));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(220);
        // The key column here is VRSTA, not SIFRA, so the lookup matches txtVrprom against the
        // VRSTA column of table VRSTA.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(
                txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        // The extra true flag is passed to this browser only.
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,
                application, true));

        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // The second and third date pairs use the same document and listener as the first. Only
        // the checks in unosIspravanDo make them optional.
        txtDatumOd2 = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd2.setDocument(new DateDocument());
        txtDatumOd2.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo2 = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo2.setDocument(new DateDocument());
        txtDatumDo2.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd3 = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd3.setDocument(new DateDocument());
        txtDatumOd3.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo3 = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo3.setDocument(new DateDocument());
        txtDatumDo3.addFocusListener(new ProveraUnosaListener(this));

        // Created with width 0 and used as a focus target. When it is the control being validated,
        // unosIspravanDo finishes all checks and calls upis().
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        txtBar = SwingUtil.createSelectAllTextField((Opcije.serija) ? 88
                : 98, true, 4);
        txtBar.setDocument(new StringDocument(16));
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);


        radioSifra = SwingUtil.createJRadioButton("Po šifri ", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        // The KATALOSKI_PRIKAZ option chooses which code radio starts selected, and the two
        // initial values are always opposite. printPressed reads the choice to put N.KATBROJ or
        // N.BAR_KOD into the KOD column.
        radioPoBarKodu = SwingUtil.createJRadioButton("Bar kod",
                !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        radioPoKatBroju = SwingUtil.createJRadioButton("Kat. broj",
                Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
        // "Bez nula" is selected by default, so the block of articles without movement is left out
        // of the query unless the user asks for it.
        radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", false);
        radioBezNula = SwingUtil.createJRadioButton("Bez nula", true);
    }

    /**
     * Stacks three two-button groups in one column: sort order, code column, and whether articles
     * without movement are included.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        content.add(SwingUtil
                .createRadioGroupPane(rBtns, 2, 1));

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioPoKatBroju);
        rBtns.add(radioPoBarKodu);
        content.add(SwingUtil
                .createRadioGroupPane(rBtns, 2, 1));

        rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSaNulama);
        rBtns.add(radioBezNula);
        content.add(SwingUtil
                .createRadioGroupPane(rBtns, 2, 1));
        aContainer.add(content);

    }

    /**
     * Builds two columns of label/field rows. The left column holds the selection codes and the
     * right column holds the articles, the list of codes and the three date pairs.
     */
    protected void layoutComponentsCenter(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel content2 = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 59));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content2.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Put. od:", 59));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        content2.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Put. do:", 59));
        row.add(txtPutnikDo);
        row.add(txtNatpisPutnikDo);
        content2.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 59));
        row.add(txtKomitent);
        row.add(txtKomitentNatpis);
        content2.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Grupa:", 59));
        row.add(txtGrupa);
        row.add(txtGrupaNatpis);
        content2.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Podgrupa:", 59));
        row.add(txtPodgrupa);
        row.add(txtPodgrupaNatpis);
        content2.add(row);

        JPanel content3 = createGridPane(0, 1);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal od:", 69));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        content3.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Artikal do:", 69));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        content3.add(row);

        row = createFlowPane();

        row.add(SwingUtil.createJLabel("Vr. Prom.:", 69));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content3.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 69));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo);
        content3.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 69));
        row.add(txtDatumOd2);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo2);
        content3.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 69));
        row.add(txtDatumOd3);
        row.add(SwingUtil.createJLabel("do:", 20));
        row.add(txtDatumDo3);
        content3.add(row);

        // Spacer row in the right column.
        row = createFlowPane();

        row.add(SwingUtil.createJLabel("", 10));

        content3.add(row);

        // both columns get the same number of rows so they line up
        int max_comp_count = Math.max(content2.getComponentCount(),
                content3.getComponentCount());

        // The left column has 6 rows and the right column 7 (three article/list rows, three date
        // rows and the spacer), so both are given GridLayout(7, 1). Adding a row to either column
        // changes this count automatically.
        content2.setLayout(new GridLayout(max_comp_count, 1));
        content3.setLayout(new GridLayout(max_comp_count, 1));
        content1.add(content2, BorderLayout.WEST);
        content1.add(content3, BorderLayout.EAST);
        aContainer.add(content1);
    }

    /**
     * The single action button. DoActionMreza carries the screen title and the name
     * "KolicinePoPeriodima".
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createBorderPane();
        content.add(createButton(new DoActionMreza(this,
                "Pregled količina po periodima",
                "KolicinePoPeriodima")));
        aContainer.add(content);
    }

    @Override
    public void printPressed(final Component aControl, String aName, String aReport) {
        if (!unosIspravanDo(aControl)) {
            return;
        }

        // Each dodajUslov sets conditions for the readTab call that follows. Here the komitent
        // code is resolved to its ID within the current company, giving 0 when no row matches, and
        // a 0 ID drops the K.ID filter.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifrak);
        CursorTableModel komt = readTab("komt");
        boolean result = !komt.isEmpty();
        komtid = (result) ? komt.getIntAtCol("ID") : 0;

        // The company condition is added to the group and subgroup lookups only when the matching
        // Opcije flag is on. Otherwise the code alone selects the row.
        if (Opcije.grupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", grupa);
        CursorTableModel rs1 = readTab("grupa");
        grupaid = (!rs1.isEmpty()) ? rs1.getIntAtCol("ID") : 0;

        if (Opcije.podgrupapred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        // podgrupa is a string, so the subgroup is matched on its text code. A blank field usually
        // finds no row, and podgrupaid then stays 0.
        dodajUslov("SIFRA", podgrupa);
        CursorTableModel rs2 = readTab("podgrupa");
        podgrupaid = (!rs2.isEmpty()) ? rs2.getIntAtCol("ID") : 0;

        // Values for the printed report. naziv_skladista combines the numeric code with the
        // looked-up name, for example 5 with "Main" gives "5 - Main".
        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("naziv_skladista", sifras + " - "
                + txtSifrasNatpis.getText().trim());
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("datum_od2", Util.formatDate(datumOd2));
        paramsMap.put("datum_do2", Util.formatDate(datumDo2));
        paramsMap.put("datum_od3", Util.formatDate(datumOd3));
        paramsMap.put("datum_do3", Util.formatDate(datumDo3));
        paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());


        // parameters in the order of the placeholders in the query below
        ArrayList<Object> params5 = new ArrayList<Object>();
        // The -1 limit keeps trailing empty entries, so "IZ,UL" gives two codes and "IZ," gives
        // "IZ" and "". Each entry becomes one "?" in the IN list, and vrste is added once per
        // period and once per NOT IN subquery so the counts stay equal.
        String[] vrste = vrprom.split(",", -1);
        // First period block, in placeholder order: the year from the cenovnik join (only when
        // viseGodina is on), the warehouse ID, the list codes, the two dates, and then each
        // optional filter in the same order as the WHERE clause.
        if (Opcije.viseGodina) {
            params5.add(godina);
        }
        params5.add(sklaid);
        params5.addAll(Arrays.asList(vrste));
        params5.add(datumOd);
        params5.add(datumDo);
        // The article range is active only when sifrando is non-zero. A blank lower bound gives
        // sifranod 0, so the range starts at 0.
        if (sifrando != 0) {
            params5.add(sifranod);
            params5.add(sifrando);
        }
        if (grupaid != 0) {
            params5.add(grupaid);
        }
        if (podgrupaid != 0) {
            params5.add(podgrupaid);
        }
        if (komtid != 0) {
            params5.add(komtid);
        }
        // Both rep bounds are bound whenever putnikDo is non-zero, matching the BETWEEN ? AND ?
        // that the query adds under the same test.
        if (putnikDo != 0) {
            params5.add(putnikOd);
            params5.add(putnikDo);
        }
        // Second period block, identical in order to the first but with datumOd2 and datumDo2. Any
        // change to the subquery filters must be repeated in all three blocks.
        if (Opcije.viseGodina) {
            params5.add(godina);
        }
        params5.add(sklaid);
        params5.addAll(Arrays.asList(vrste));
        params5.add(datumOd2);
        params5.add(datumDo2);
        if (sifrando != 0) {
            params5.add(sifranod);
            params5.add(sifrando);
        }
        if (grupaid != 0) {
            params5.add(grupaid);
        }
        if (podgrupaid != 0) {
            params5.add(podgrupaid);
        }
        if (komtid != 0) {
            params5.add(komtid);
        }
        if (putnikDo != 0) {
            params5.add(putnikOd);
            params5.add(putnikDo);
        }
        // Third period block, bound to datumOd3 and datumDo3.
        if (Opcije.viseGodina) {
            params5.add(godina);
        }
        params5.add(sklaid);
        params5.addAll(Arrays.asList(vrste));
        params5.add(datumOd3);
        params5.add(datumDo3);
        if (sifrando != 0) {
            params5.add(sifranod);
            params5.add(sifrando);
        }
        if (grupaid != 0) {
            params5.add(grupaid);
        }
        if (podgrupaid != 0) {
            params5.add(podgrupaid);
        }
        if (komtid != 0) {
            params5.add(komtid);
        }
        if (putnikDo != 0) {
            params5.add(putnikOd);
            params5.add(putnikDo);
        }
        // Parameters for the block of articles without movement, which is present only when "Sa
        // nulama" is selected. Here the warehouse ID comes before the year because that block's
        // join has no placeholder, so WHERE C.SKLAID = ? AND C.GODINA = ? is the first one
        // reached.
        if (radioSaNulama.isSelected()) {
            params5.add(sklaid);
            if (Opcije.viseGodina) {
                params5.add(godina);
            }
            // One group per NOT IN subquery, one for each period: list codes, the period's dates,
            // then the komitent and rep filters. Article, group and subgroup filters do not appear
            // inside these subqueries.
            params5.addAll(Arrays.asList(vrste));
            params5.add(datumOd);
            params5.add(datumDo);
            if (komtid != 0) {
                params5.add(komtid);
            }
            if (putnikDo != 0) {
                params5.add(putnikOd);
                params5.add(putnikDo);
            }
            params5.addAll(Arrays.asList(vrste));
            params5.add(datumOd2);
            params5.add(datumDo2);
            if (komtid != 0) {
                params5.add(komtid);
            }
            if (putnikDo != 0) {
                params5.add(putnikOd);
                params5.add(putnikDo);
            }
            params5.addAll(Arrays.asList(vrste));
            params5.add(datumOd3);
            params5.add(datumDo3);
            if (komtid != 0) {
                params5.add(komtid);
            }
            if (putnikDo != 0) {
                params5.add(putnikOd);
                params5.add(putnikDo);
            }
            // The article, group and subgroup filters follow the three NOT IN clauses in the outer
            // WHERE of this block, so they are bound last. Example with viseGodina on, one list
            // code and no optional filters: 5 per period gives 15, plus 2 + 3 × 3 = 11 here, for
            // 26 in all.
            if (sifrando != 0) {
                params5.add(sifranod);
                params5.add(sifrando);
            }
            if (grupaid != 0) {
                params5.add(grupaid);
            }
            if (podgrupaid != 0) {
                params5.add(podgrupaid);
            }
            
        }

        // Sorting by name puts NAZIV before SIFRA inside each rep, komitent, group and subgroup.
        // The group columns always come first, so the name sort applies only within those groups.
        String orderBy = "";
        if (radioNaziv.isSelected()) {
            orderBy = "PUTNIK,KOMT,GRUPA,PODGRUPA,NAZIV,SIFRA";
        } else {
            orderBy = "PUTNIK,KOMT,GRUPA,PODGRUPA,SIFRA";
        }

        // Picks which nomen column fills the KOD column in every subquery. The leading space is
        // part of the SQL text.
        String IZBOR = "";
        if (radioPoKatBroju.isSelected()) {
            IZBOR = " N.KATBROJ";
        } else {
            IZBOR = " N.BAR_KOD";
        }

        // Builds one placeholder per list code, for example three codes give "?,?,?".
        StringBuilder vrsteMesta = new StringBuilder();
        for (int i = 0; i < vrste.length; i++) {
            vrsteMesta.append((i == 0) ? "?" : ",?");
        }
        // The same IN clause is placed in all three period subqueries and in all three NOT IN
        // subqueries, six times in all, each taking its own copy of the vrste values.
        String sqlProdajaVrste = " AND (P.VRPROM IN (" + vrsteMesta
                                + "))";
        
        // one subquery per period, each filling its own quantity column
        String sql = "SELECT T.PUTNIK,T.NAZIV_PUTNIK,T.KOMT,T.NAZIV_KOMT,T.GRUPA,T.NAZIV_GRUPA,T.PODGRUPA,T.NAZIV_PODGRUPA,"
                + "T.SIFRA,T.KOD, T.NAZIV,T.JM, (SUM(T.KOL))KOL, (SUM(T.KOL2))KOL2, (SUM(T.KOL3))KOL3,"
                + "T.LAGER "
                + "FROM "
                + "(SELECT CAST(IFNULL(PU.SIFRA,0) AS UNSIGNED) PUTNIK,IFNULL(PU.NAZIV,' ') NAZIV_PUTNIK,"
                + "CAST(IFNULL(K.SIFRA,0)  AS UNSIGNED) KOMT,IFNULL(K.NAZIV,' ') NAZIV_KOMT,"
                + "G.SIFRA GRUPA,G.NAZIV NAZIV_GRUPA,PG.SIFRA PODGRUPA,PG.NAZIV NAZIV_PODGRUPA,N.SIFRA,"
                + IZBOR + " KOD,N.NAZIV,N.JM," 
                + " (SUM(PS.KOL))KOL,"
                + " COALESCE(L.KOLIZ-L.KOLIZ,0)KOL2,"
                + " COALESCE(L.KOLIZ-L.KOLIZ,0)KOL3,"
                + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER "
                + " FROM promet AS P"
                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? "  : "") + "  AND PS.NOMENID=C.NOMENID"
                + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA "  : "") + "  AND C.NOMENID=L.NOMENID"
                + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                + " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA "  : "") + " AND C.NOMENID = L1.NOMENID"
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " WHERE P.SKLAID = ? "+ sqlProdajaVrste+" AND (P.DPO BETWEEN ? and ? )"
                + ((sifrando != 0) ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                
                + ((grupaid != 0) ? " AND N.GRUPAID = ? " : "")
                + ((podgrupaid != 0) ? " AND N.PODGRUPAID = ? " : "")
                
                + ((komtid != 0) ? " AND K.ID = ? " : "")
                + ((putnikDo != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : "")
                + " GROUP BY 1,3,5,7,9 "
                
                + " UNION ALL "
                + "SELECT CAST(IFNULL(PU.SIFRA,0) AS UNSIGNED) PUTNIK,IFNULL(PU.NAZIV,' ') NAZIV_PUTNIK,"
                + "CAST(IFNULL(K.SIFRA,0)  AS UNSIGNED) KOMT,IFNULL(K.NAZIV,' ') NAZIV_KOMT,"
                + "G.SIFRA GRUPA,G.NAZIV NAZIV_GRUPA,PG.SIFRA PODGRUPA,PG.NAZIV NAZIV_PODGRUPA,N.SIFRA,"
                + IZBOR + " KOD,N.NAZIV,N.JM," 
                + " COALESCE(L.KOLIZ-L.KOLIZ,0)KOL,"
                + " (SUM(PS.KOL))KOL2,"
                + " COALESCE(L.KOLIZ-L.KOLIZ,0)KOL3,"
                + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER "
                + " FROM promet AS P"
                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? "  : "") + "  AND PS.NOMENID=C.NOMENID"
                + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA "  : "") + "  AND C.NOMENID=L.NOMENID"
                + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                + " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA "  : "") + " AND C.NOMENID = L1.NOMENID"
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " WHERE P.SKLAID = ? "+ sqlProdajaVrste+" AND (P.DPO BETWEEN ? and ? )"
                + ((sifrando != 0) ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                
                + ((grupaid != 0) ? " AND N.GRUPAID = ? " : "")
                + ((podgrupaid != 0) ? " AND N.PODGRUPAID = ? " : "")
                
                + ((komtid != 0) ? " AND K.ID = ? " : "")
                + ((putnikDo != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : "")
                + " GROUP BY 1,3,5,7,9 "
                + "UNION ALL "
                + "SELECT CAST(IFNULL(PU.SIFRA,0) AS UNSIGNED) PUTNIK,IFNULL(PU.NAZIV,' ') NAZIV_PUTNIK,"
                + "CAST(IFNULL(K.SIFRA,0)  AS UNSIGNED) KOMT,IFNULL(K.NAZIV,' ') NAZIV_KOMT,"
                + "G.SIFRA GRUPA,G.NAZIV NAZIV_GRUPA,PG.SIFRA PODGRUPA,PG.NAZIV NAZIV_PODGRUPA,N.SIFRA,"
                + IZBOR + " KOD,N.NAZIV,N.JM," 
                + " COALESCE(L.KOLIZ-L.KOLIZ,0)KOL,"
                + " COALESCE(L.KOLIZ-L.KOLIZ,0)KOL2,"
                + " (SUM(PS.KOL))KOL3,"
                + "(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER "
                + " FROM promet AS P"
                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? "  : "") + "  AND PS.NOMENID=C.NOMENID"
                + " LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=L.GODINA "  : "") + "  AND C.NOMENID=L.NOMENID"
                + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                + " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA "  : "") + " AND C.NOMENID = L1.NOMENID"
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " WHERE P.SKLAID = ? "+ sqlProdajaVrste+" AND (P.DPO BETWEEN ? and ? )"
                + ((sifrando != 0) ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                
                + ((grupaid != 0) ? " AND N.GRUPAID = ? " : "")
                + ((podgrupaid != 0) ? " AND N.PODGRUPAID = ? " : "")
                
                + ((komtid != 0) ? " AND K.ID = ? "   : "")
                + ((putnikDo != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : "")
                + " GROUP BY 1,3,5,7,9 "

                // optionally add articles on stock that had no turnover in any period
                + ((!radioSaNulama.isSelected()) ? "" : " UNION ALL "
                + "SELECT CAST(0  AS UNSIGNED) PUTNIK,(' ') NAZIV_PUTNIK,"
                + "CAST(0  AS UNSIGNED) KOMT,(' ') NAZIV_KOMT,"
                + "G.SIFRA GRUPA,G.NAZIV NAZIV_GRUPA,PG.SIFRA PODGRUPA,PG.NAZIV NAZIV_PODGRUPA,N.SIFRA,"
                + IZBOR + " KOD,N.NAZIV,N.JM," 
                + " (0.00)KOL,"
                + "(0.00) KOL2,"
                + "(0.00) KOL3,"
                + "IFNULL((COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)"
                + " + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),0.00) LAGER "
                + " FROM lager AS L"
                + " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=C.GODINA "  : "") + "  AND C.NOMENID=L.NOMENID"
                + " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"
                + " LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"
                + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID "+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA "  : "") + "AND C.NOMENID = L1.NOMENID"
                + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
                + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
                + " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
                + " WHERE C.SKLAID = ? "+ ((Opcije.viseGodina) ? " AND C.GODINA=? " :"")
                + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID LEFT OUTER JOIN " +
                                    "komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA" +
                                    " WHERE C.SKLAID=P.SKLAID  "+ sqlProdajaVrste +" AND (P.DPO BETWEEN ? and ? )"
                                   + ((komtid != 0) ? " AND K.ID = ? "   : "")
                                   + ((putnikDo != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : "")
                                   + ")"
                + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID LEFT OUTER JOIN " +
                                    "komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA" +
                                    " WHERE C.SKLAID=P.SKLAID  "+ sqlProdajaVrste +" AND (P.DPO BETWEEN ? and ? )"
                                   + ((komtid != 0) ? " AND K.ID = ? "   : "")
                                   + ((putnikDo != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : "")
                                   + ")"
                + " AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID LEFT OUTER JOIN " +
                                    "komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA" +
                                    " WHERE C.SKLAID=P.SKLAID  "+ sqlProdajaVrste +" AND (P.DPO BETWEEN ? and ? )"
                                   + ((komtid != 0) ? " AND K.ID = ? "   : "")
                                   + ((putnikDo != 0) ? " AND (PU.SIFRA BETWEEN ? AND ?) " : "")
                                   + ")"
                + ((sifrando != 0) ? " AND N.SIFRA BETWEEN ? AND ? " : "")
                

                + ((grupaid != 0) ? " AND N.GRUPAID = ? " : "")
                + ((podgrupaid != 0) ? " AND N.PODGRUPAID = ? " : "")
                
                + " GROUP BY 1,3,5,7,9 ") + ")T "

                + "GROUP BY 1,3,5,7,9 "
                + " ORDER BY " + orderBy;

        // Runs the assembled query. Each period subquery sums PS.KOL into its own column, and KOL
        // minus KOL is 0 (or NULL turned into 0 by COALESCE) in the other two columns. The outer
        // query groups by PUTNIK, KOMT, GRUPA, PODGRUPA and SIFRA, so an article with 4 in the
        // first period and 7 in the third ends up as KOL 4, KOL2 0, KOL3 7. LAGER is KOLUL minus
        // KOLIZ minus KOLREZ for this warehouse, plus the same difference for the warehouse named
        // in S.VEZNOID. For example 10−3−1 plus 5−2−0 gives 9.
        pom_kartica = DataCollector.vratiKursorZa(sql, params5);
        report = aReport;
        // The title is resolved from the report name and the action name, and is stored in
        // paramsMap before PripremiReport reads the map.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        // configureTable must run after pom_kartica is replaced, because it installs that cursor
        // as the grid model.
        configureTable();                           
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        putnikOd = NumberUtil.strToIntDef(txtPutnikOd.getText().trim(), 0);
        putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
        grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
        podgrupa = txtPodgrupa.getText().trim();
        barod = (txtBarOd.getText().trim().length() > 0) ? txtBarOd.getText().trim() : "0";
        sifranod = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
        bardo = (txtBarDo.getText().trim().length() > 0) ? txtBarDo.getText().trim() : "0";
        sifrando = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        datumOd2 = Util.strToDate(txtDatumOd2.getText().trim());
        datumDo2 = Util.strToDate(txtDatumDo2.getText().trim());
        datumOd3 = Util.strToDate(txtDatumOd3.getText().trim());
        datumDo3 = Util.strToDate(txtDatumDo3.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(final Component aControl) {
        // Leaving the warehouse field itself is never blocked, and the values are not even
        // refreshed.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        if (aControl == null) {
            return true;
        }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Resolves the warehouse code within the company to its ID and OZNAKA. sklaid is 0 when no
        // row matches, and that case falls through to the error in the else branch.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        String oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        
        // A warehouse whose OZNAKA is "C" is accepted only when Procedure.ovlascenje is 4.
        // Otherwise the code is reported as an invalid warehouse.
        if(result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C"))) {
            if (aControl == txtPutnikOd) {
                return true;
            }
            // A non-zero code with an empty Natpis means the name lookup found no rep. A blank
            // field gives 0 and skips this check.
            if (putnikOd != 0 && txtNatpisPutnikOd.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnikOd, true);
                return false;
            }

            if (aControl == txtPutnikDo) {
                return true;
            }

            if (putnikDo != 0 && txtNatpisPutnikDo.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite ispravnu šifru putnika.");
                SwingUtil.setFocusTo(txtPutnikDo, true);
                return false;
            }

            // With the fields blank both values are 0 and this check passes. A filled lower bound
            // with a blank upper bound fails, for example 12 > 0.
            if (putnikOd > putnikDo) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Putnik Od nemože biti veći od putnik Do !");
                SwingUtil.setFocusTo(txtPutnikOd, true);
                return false;
            }

            if (aControl == txtKomitent) {
                return true;
            }


            if (aControl == txtGrupa) {
                return true;
            }

            if (aControl == txtPodgrupa) {
                return true;
            }

            // When the upper article field is blank, it is given the lower code, so typing 3850
            // into "od" alone makes the range 3850..3850. The browser is rebound with the resolved
            // sklaid.
            if (aControl == txtBarOd) {
                if (bardo.equalsIgnoreCase("0")) {
                    txtBarDo.setText((txtBarOd.getText().length() > 0) ? barod : "");
                }
                KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
                return true;
            }

            // Looks up the article only when the code has changed since the last lookup. A match
            // takes nomen's SIFRA and name. With no match, the typed text is read as a number, so
            // "125" gives 125 and a non-numeric code gives 0, and the name is cleared.
            if (txtBarOd.getText().length() > 0) {
                if (!barod.equalsIgnoreCase(barOdStari)) {
                    barOdStari = barod;
                    dodajUslov("ID", Procedure.nadjiNomenId(barod));
                    CursorTableModel nomen = readTab("nomen");
                    boolean result1 = !nomen.isEmpty();
                    sifranod = (result1) ? nomen.getIntAtCol("SIFRA") : 0;
                    txtSifranOd.setText((result1) ? nomen.getStringAtCol("SIFRA") : "");
                    txtSifranOdNatpis.setText((result1) ? nomen.getStringAtCol("NAZIV") : "");
                    if (nomen.isEmpty()) {
                        sifranod = NumberUtil.strToIntDef(barod, 0);
                        txtSifranOd.setText(sifranod + "");
                        txtSifranOdNatpis.setText("");
                    }
                }
            } else {
                // A blank field leaves barod as "0", so sifranod becomes 0 and the read-only field
                // shows "0".
                barOdStari = barod;
                sifranod = NumberUtil.strToIntDef(barod, 0);
                txtSifranOd.setText(sifranod + "");
                txtSifranOdNatpis.setText("");
            }

            // Same copy-and-rebind step when the upper article field is the control being left.
            if (aControl == txtBarDo) {
                if (bardo.equalsIgnoreCase("0")) {
                    txtBarDo.setText((txtBarOd.getText().length() > 0) ? barod : "");
                }
                KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
                return true;
            }

            // Mirrors the lower-bound lookup for the upper bound. sifrando ends up 0 only when the
            // field is blank or the code is not numeric and not found, and a 0 value drops the
            // article filter from the query.
            if (txtBarDo.getText().length() > 0) {
                if (!bardo.equalsIgnoreCase(barDoStari)) {
                    barDoStari = bardo;
                    dodajUslov("ID", Procedure.nadjiNomenId(bardo));
                    CursorTableModel nomen = readTab("nomen");
                    boolean result1 = !nomen.isEmpty();
                    sifrando = (result1) ? nomen.getIntAtCol("SIFRA") : 0;
                    txtSifranDo.setText((result1) ? nomen.getStringAtCol("SIFRA") : "");
                    txtSifranDoNatpis.setText((result1) ? nomen.getStringAtCol("NAZIV") : "");
                    if (nomen.isEmpty()) {
                        sifrando = NumberUtil.strToIntDef(bardo, 0);
                        txtSifranDo.setText(sifrando + "");
                        txtSifranDoNatpis.setText("");
                    }
                }
            } else {
                barDoStari = bardo;
                sifrando = NumberUtil.strToIntDef(bardo, 0);
                txtSifranDo.setText(sifrando + "");
                txtSifranDoNatpis.setText("");
            }

            if (aControl == txtVrprom) {
                return true;
            }
            // The code list is required. An empty Natpis after that means the lookup found no name
            // for the typed text.
            if (vrprom == null) {
                SwingUtil.prikaziObavjestenje(this, "Unesite vrstu " + 
                        Nazivi.promjene(false) + "!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }

            if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite ispravnu vrstu " 
                        + Nazivi.promjene(false) + " !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }

            if (aControl == txtDatumOd) {
                return true;
            }
            if (datumOd == null) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite početni datum perioda!");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }

            if (aControl == txtDatumDo) {
                return true;
            }
            if (datumDo == null) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite krajnji datum perioda!");
                SwingUtil.setFocusTo(txtDatumDo, true);
                return false;
            }
            // The first pair is required and must be in order. Equal dates pass because after() is
            // strict.
            if (datumOd.after(datumDo)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd, true);
                return false;
            }

            if (aControl == txtDatumOd2) {
                return true;
            }

            if (aControl == txtDatumDo2) {
                return true;
            }

            // Pairs 2 and 3 are optional, but a half-filled pair is rejected. Both blank passes
            // and leads to two null dates being bound.
            if (datumOd2 == null && datumDo2 != null) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite početni datum perioda!");
                SwingUtil.setFocusTo(txtDatumOd2, true);
                return false;
            }
            if (datumOd2 != null && datumDo2 == null) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite krajnji datum perioda!");
                SwingUtil.setFocusTo(txtDatumDo2, true);
                return false;
            }

            if (datumOd2 != null && datumDo2 != null && datumOd2.after(datumDo2)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd2, true);
                return false;
            }

            if (aControl == txtDatumOd3) {
                return true;
            }

            if (aControl == txtDatumDo3) {
                return true;
            }

            if (datumOd3 == null && datumDo3 != null) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite početni datum perioda!");
                SwingUtil.setFocusTo(txtDatumOd3, true);
                return false;
            }
            if (datumOd3 != null && datumDo3 == null) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Unesite krajnji datum perioda!");
                SwingUtil.setFocusTo(txtDatumDo3, true);
                return false;
            }

            if (datumOd3 != null && datumDo3 != null && datumOd3.after(datumDo3)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Početni datum mora biti manji od krajnjeg datuma.");
                SwingUtil.setFocusTo(txtDatumOd3, true);
                return false;
            }

            // Reached only after every earlier check has passed. upis() is called here and nowhere
            // else in this method.
            if (aControl == txtRadiFokusa) {
                upis();
                return true;
            }

            // Any other control, including the action button, counts as valid once every check
            // above has passed.
            return true;
        } else {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

    }
    
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setName("tblSpisak");
            SwingUtil.setColumn(tblSpisak, "PUTNIK", 10, 40, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV_PUTNIK", 30, 100, 340);
            SwingUtil.setColumn(tblSpisak, "KOMT", 10, 40, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 30, 100, 340);
            SwingUtil.setColumn(tblSpisak, "GRUPA", 10, 40, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV_GRUPA", 30, 100, 340);
            SwingUtil.setColumn(tblSpisak, "PODGRUPA", 10, 40, 85);
            SwingUtil.setColumn(tblSpisak, "NAZIV_PODGRUPA", 30, 100, 340);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 10, 40, 85);
            SwingUtil.setColumn(tblSpisak, "KOD", 25, 95, 120);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 100, 340);
            SwingUtil.setColumn(tblSpisak, "JM", 10, 40, 85);
            SwingUtil.setColumn(tblSpisak, "KOL", 20, 45, 90);
            SwingUtil.setColumn(tblSpisak, "KOL2", 20, 45, 90);
            SwingUtil.setColumn(tblSpisak, "KOL3", 20, 45, 90);
            SwingUtil.setColumn(tblSpisak, "LAGER", 20, 45, 90);
        }
        super.configureTable();
    } 

    /**
     * Bottom row with the printer action, which is given txtSifras, and a red label.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();

        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        row.add(SwingUtil.createJLabel(" ", 865, 22, Color.red));
        aContainer.add(row);
    }
}
