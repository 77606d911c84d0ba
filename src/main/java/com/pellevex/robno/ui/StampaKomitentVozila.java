/*
 * Builds a report screen that lists the vehicles from komt_vozila for komt records, filtered by
 * entity, place, region, komt code range or name, vehicle kind, type, block and UG, and sorted by
 * code or name. saEkrana copies the text fields into the cached fields, and unosIspravanDo calls
 * it before it does anything else. printPressed depends on that refresh, then builds a filter
 * caption, the SQL text and its parameter list from the same conditions, so each placeholder gets
 * its value in order. The cursor it gets back goes to the print dialog and then to the report
 * runner.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectFirstStringDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The frame gets its components through initComponents, places them in the north and south layout
 * hooks, and runs its checks through the unosIspravanDo override.
 */
public class StampaKomitentVozila extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifraOd;

    private JTextField txtSifraDo;

    private JTextField txtNaziv;

    private JTextField txtEntitet;

    private JTextField txtSifram;

    private JTextField txtSiframNatpis;

    private JTextField txtSifrar;

    private JTextField txtSifrarNatpis;

    private JTextField txtVrsta;

    private JTextField txtTip;

    private JTextField txtBlok;

    private JRadioButton radioSifra;

    private JRadioButton radioNaziv;

    private JRadioButton radioSaUg;

    private JRadioButton radioBezUg;

    private JRadioButton radioSviUg;


    /**
     * Filter values cached from the screen by saEkrana. An empty string or 0 means the filter is
     * off, and both printPressed and the SQL builder test exactly these values.
     */
    private String naziv = "";

    private String entitet = "";

    private int sifram = 0;

    private int sifrar = 0;

    private int sifraOd = 0;

    private int sifraDo = 0;

    private String vrsta = "";

    private String tip = "";

    private String blok = "";

    JLabel lblNaziv;

    JLabel lblSifod;

    JLabel lblSifdo;

    /**
     * Passing txtEntitet makes unosIspravanDo only refresh the cached values and set visibility,
     * then return early. Because radioSifra starts selected, the name field is hidden before
     * pack() sizes the frame.
     */
    public StampaKomitentVozila(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaji(false) + " vozila komitenata");
        unosIspravanDo(txtEntitet);
        pack();
    }

    @Override
    protected void initComponents() {
        // Each komt code field accepts a number of at most 6 characters, is checked on focus
        // change through ProveraUnosaListener with this frame, and gets a browse key handler from
        // KeyListeners.
        txtSifraOd = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraOd.addKeyListener(KeyListeners.browseKomt(txtSifraOd, application));

        txtSifraDo = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        txtSifraDo.addKeyListener(KeyListeners.browseKomt(txtSifraDo, application));

        txtSifram = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSifram.setDocument(new NumberDocument(6));

        txtSifrar = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifrar.addFocusListener(new ProveraUnosaListener(this));
        txtSifrar.setDocument(new NumberDocument(6));

        txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
        txtSifrarNatpis = SwingUtil.createReadOnlyTextField(360);

        // The listeners get the table MESTO or REGIJA and the SIFRA and NAZIV columns, and they
        // write into the read-only natpis fields. unosIspravanDo treats a non-zero code whose
        // natpis is still empty as an invalid code.
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));
        txtSifrar.addFocusListener(new NazivPoKljucuListener(txtSifrar, txtSifrarNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtSifrar.addKeyListener(KeyListeners.browseRegija(txtSifrar, application));

        txtNaziv = SwingUtil.createSelectAllTextField(421, true);
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));

        txtEntitet = SwingUtil.createSelectAllTextField(60, true);
        txtEntitet.setDocument(new StringDocument(3));
        // The allowed entity values depend on Opcije.verzija: "S" gives three choices, "C" gives
        // two, and any other value gives four.
        txtEntitet.setDocument(new SelectFirstStringDocument(
                Opcije.verzija.equalsIgnoreCase("S")
                        ? new String[]{"SRB", "INO", "KIM"}
                        : Opcije.verzija.equalsIgnoreCase("C") ? new String[]{"MNE", "INO"}
                                : new String[]{"RS", "FBH", "BD", "INO"},
                true));
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));

        txtVrsta = SwingUtil.createSelectAllTextField(60, true);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.setDocument(new SelectOneDocument(new String[]{"T", "P"}, true));

        txtTip = SwingUtil.createSelectAllTextField(60, true);
        txtTip.addFocusListener(new ProveraUnosaListener(this));
        txtTip.setDocument(new SelectOneDocument(new String[]{"PU", "PR", "TE", "HP", "RE", "TO", "GR"}, true));

        txtBlok = SwingUtil.createSelectAllTextField(60, true);
        txtBlok.addFocusListener(new ProveraUnosaListener(this));
        txtBlok.setDocument(new SelectFirstStringDocument(new String[]{"DA", "NE"}, true));

        // Sorting by code is the default. Both sort buttons call actionPerformed, which swaps the
        // code-range inputs and the name input. The UG buttons have no listener and are read only
        // when printing.
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);

        radioSaUg = SwingUtil.createJRadioButton("Sa Ug", false);
        radioBezUg = SwingUtil.createJRadioButton("Bez Ug", false);
        radioSviUg = SwingUtil.createJRadioButton("Svi", true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        SystemOut.println("aaaaaaa**************");
        // Refreshes which inputs are visible after the sort changes. Passing txtEntitet skips
        // every validation step, and focus then returns to the entity field whichever sort is
        // chosen.
        unosIspravanDo(txtEntitet);

        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtEntitet, true);
        }

        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtEntitet, true);
        }

    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {

    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // content1 is a border pane: the row of radio groups goes on its NORTH side, and the
        // single-column grid of filter rows goes on its SOUTH side.
        JPanel content1 = createBorderPane();
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        ArrayList<JRadioButton> rBtns = new ArrayList<>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        row.add(SwingUtil.createRadioGroupPane(rBtns));

        rBtns = new ArrayList<>();
        rBtns.add(radioSaUg);
        rBtns.add(radioBezUg);
        rBtns.add(radioSviUg);
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row, BorderLayout.NORTH);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Entitet:", 134));
        row.add(txtEntitet);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 134));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:", 134));
        row.add(txtSifrar);
        row.add(txtSifrarNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta:", 134));
        row.add(txtVrsta);
        row.add(SwingUtil.createJLabel("(T - TERETNO, P - PUTNIČKO)", 134));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Tip:", 134));
        row.add(txtTip);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Blok:", 134));
        row.add(txtBlok);
        content.add(row);

        // The code-range inputs and the name input share one row. unosIspravanDo hides whichever
        // set the current sort does not use, so only one set shows.
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Komitent od:", 134);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 134);
        row.add(lblSifod);
        row.add(txtSifraOd);
        row.add(lblNaziv);
        row.add(txtNaziv);
        lblSifdo = SwingUtil.createJLabel(" do:", 134);
        row.add(lblSifdo);
        row.add(txtSifraDo);

        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 134));
        content.add(row);

        // These two rows are static captions that list the codes txtTip accepts.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("TIP: ", 134));
        row.add(SwingUtil.createJLabel("TE - TERETNO,PU - PUTNICKO,PR - PRENOS,GR - GRATIS"));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 134));
        row.add(SwingUtil.createJLabel("RE - REPREZENTACIJA,HP - HUMANITARNA POM.,TO - TOPLI OBROK"));
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        // The frame has a single button. Its action gets this frame together with a title and a
        // report name.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Vozila komitenata", "KomtVozila")));
        aContainer.add(content);
    }

    public void printPressed(Component aControl, String aName, String aReport) {
        // The same check used on focus changes also runs here. Because it calls saEkrana first,
        // every field read below holds the current screen values.
        if (!unosIspravanDo(aControl)) {
            return;
        }

        String orderBy = (radioSifra.isSelected()) ? " K.SIFRA" : " K.NAZIV";

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Builds a readable summary of the active filters for the report header. For example,
        // entity "RS" and code range 10 to 20 under code sort give " ENTITET: RS; ŠIFRA KOMITENTA:
        // 10 - 20;".
        paramsMap.put("filteri",

                (entitet.length() != 0 ? " ENTITET: " + entitet + ";" : "")
                + (sifram != 0 ? " " + Nazivi.MJESTO(true) + txtSiframNatpis.getText().trim() + ";" : "")
                + (sifrar != 0 ? " REGIJA: " + txtSifrarNatpis.getText().trim() + ";" : "")
                + (sifraOd != 0 && radioSifra.isSelected() ? " ŠIFRA KOMITENTA: " + sifraOd + " - " + sifraDo + ";" : "")
                + (radioNaziv.isSelected() ? " NAZIV: " + naziv + ";" : "")
                + (vrsta.length() != 0 ? " VRSTA: " + vrsta + ";" : "")
                + (tip.length() != 0 ? " TIP: " + tip + ";" : "")
                + (blok.length() != 0 ? " BLOK: " + blok + ";" : ""));

        // parameter order must follow the placeholders in SQL_REPORT
        ArrayList<Object> params = new ArrayList<>();
        SystemOut.println("Entitet" + entitet.length());

        // Each condition here matches a condition in SQL_REPORT, in the same order. For example,
        // with komtpred off, entity "RS" and type "PU", the list is [RS, PU] for "K.ENTITET= ?"
        // and then "KV.TIP= ?". If the two lists get out of step, values bind to the wrong
        // columns.
        if (Opcije.komtpred) {
            params.add(Procedure.sifra_preduzeca);
        }
        if (entitet.length() != 0) {
            params.add(entitet);
        }
        if (sifram != 0) {
            params.add(sifram);
        }
        if (sifrar != 0) {
            params.add(sifrar);
        }
        // The range is used only when a start code is given. If the end field is empty, sifraDo is
        // 0, so any non-zero sifraOd is larger, and unosIspravanDo rejects that once it reaches
        // its range check.
        if (sifraOd != 0 && radioSifra.isSelected()) {
            params.add(sifraOd);
            params.add(sifraDo);
        }
        if (radioNaziv.isSelected()) {
            // The wildcards on both sides make this a substring match. An empty name gives "%%",
            // which matches every name.
            params.add("%" + naziv + "%");
        }
        if (vrsta.length() != 0) {
            params.add(vrsta);
        }
        if (tip.length() != 0) {
            params.add(tip);
        }
        if (blok.length() != 0) {
            params.add(blok);
        }

        // The INNER JOIN keeps only komt rows that have at least one vehicle. The UG condition is
        // written as a literal and has no placeholder, so it adds no parameter. The region filter
        // goes through the left-joined mesto, so it drops komt rows with no matching place. Rows
        // are ordered by the chosen sort, then by vehicle SIFRA.
        String SQL_REPORT = "SELECT K.SIFRA SIFRAK,K.NAZIV KOMITENT,KV.SIFRA,KV.REGBROJ,KV.VRSTA,KV.TIP,KV.BLOK "
                + " FROM komt as K  INNER JOIN komt_vozila AS KV ON K.ID=KV.KOMTID"
                + " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
                + (Opcije.komtpred ? " WHERE K.SIFRAP = ? " : " WHERE K.SIFRAP >-1 ")
                + (entitet.length() != 0 ? " AND K.ENTITET= ? " : "")
                + (sifram != 0 ? " AND K.MESTO=?" : "")
                + (sifrar != 0 ? " AND M.REGIJA=?" : "")
                + (sifraOd != 0 && radioSifra.isSelected() ? " AND (K.SIFRA BETWEEN ? AND ?) " : "")
                + (radioSaUg.isSelected() ? " and K.UG <> 0" : radioBezUg.isSelected() ? " and K.UG = 0" : "")
                + (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")
                + (vrsta.length() != 0 ? " AND KV.VRSTA= ? " : "")
                + (tip.length() != 0 ? " AND KV.TIP= ? " : "")
                + (blok.length() != 0 ? " AND KV.BLOK= ? " : "")
                + " ORDER BY " + orderBy + ", KV.SIFRA";

        // The query runs before the dialog opens, and the same cursor model goes both to the
        // dialog and to the report.
        CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(SQL_REPORT, params);

        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica1);
        // The report starts only when sd.execute() returns true. The title and the printer choices
        // are read from the dialog at that point.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport(aReport, pom_kartica1, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    @Override
    public void saEkrana() {

        // Empty or unparsable numbers fall back to 0, which turns that filter off. All text values
        // are trimmed, so input made only of spaces also counts as empty.
        sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
        sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        entitet = txtEntitet.getText().trim();
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        sifrar = NumberUtil.strToIntDef(txtSifrar.getText().trim(), 0);
        vrsta = txtVrsta.getText().trim();
        tip = txtTip.getText().trim();
        blok = txtBlok.getText().trim();
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        saEkrana();

        // Visibility follows the sort button every time this runs, even when validation returns
        // early below.
        if (radioSifra.isSelected()) {
            txtNaziv.setVisible(false);
            lblNaziv.setVisible(false);
            txtSifraOd.setVisible(true);
            txtSifraDo.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
        } else {
            txtSifraOd.setVisible(false);
            txtSifraDo.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNaziv.setVisible(true);
            lblNaziv.setVisible(true);
        }

        // The checks run in screen order, and the control losing focus returns before the checks
        // that follow it. Leaving a field is therefore never blocked by a field further down the
        // screen. Leaving txtSifram returns before its own code is checked.
        if (aControl == txtEntitet) {
            return true;
        }

        if (aControl == txtSifram) {
            return true;
        }
        // A non-zero place code with no natpis shows an error and moves focus back to the field.
        if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra " + Nazivi.mjesta(false) + "!");
            SwingUtil.setFocusTo(txtSifram, true);
            return false;
        }

        if (aControl == txtSifrar) {
            return true;
        }

        if (sifrar != 0 && txtSifrarNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra regije!");
            SwingUtil.setFocusTo(txtSifrar, true);
            return false;
        }

        if (aControl == txtVrsta) {
            return true;
        }

        if (aControl == txtTip) {
            return true;
        }

        if (aControl == txtBlok) {
            return true;
        }

        if (aControl == txtSifraOd) {
            return true;
        }

        if (aControl == txtSifraDo) {
            return true;
        }

        // This is reached only by controls not listed above, such as txtNaziv or the call from
        // printPressed. For example, with sifraOd 20 and sifraDo 10 it shows an error, puts focus
        // on txtSifraOd and returns false.
        if (radioSifra.isSelected()) {

            if (sifraOd > sifraDo) {
                SwingUtil.prikaziNeispravanUnos(this, "Početna šifra ne smije biti veća od krajnje.");
                SwingUtil.setFocusTo(txtSifraOd, true);
                return false;
            }

        }

        if (radioNaziv.isSelected()) {

            if (aControl == txtNaziv) {
                return true;
            }
            if (naziv.length() > 0) {
                return true;
            }

        }

        return true;

    }

}
