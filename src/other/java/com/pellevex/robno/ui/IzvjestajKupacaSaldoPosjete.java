/*
 * Builds a customer report of balance and visit count. saEkrana reads the filter inputs into
 * fields: place, either a code range or a name prefix, and a date range. unosIspravanDo checks
 * those values. printPressed then builds a MySQL query whose optional WHERE clauses and bind
 * parameters are appended under the same conditions, loads the result into the shared model
 * pom_kartica, shows column totals and hands the cursor to the report. When the option
 * DODATAKPOPREDUZECU equals 401, a MOGUCISALDO sum and a RAZLIKA difference are added to the
 * query, table, totals and layout.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajKupacaSaldoPosjete extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifraOd;
    private JTextField txtSifraDo;
    private JTextField txtNaziv;
    private JTextField txtSifram;
    private JTextField txtSiframNatpis;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JRadioButton radioSifra;
    private JRadioButton radioNaziv;
    private JTextField txtSifraOdNatpis;
    private JTextField txtSifraDoNatpis;
    /**
     * saEkrana fills these three with 0 when the text is empty or not a number, and 0 means the
     * matching filter is left out of the query.
     */
    private int sifraOd = 0;
    private int sifraDo = 0;
    private String naziv = "";
    private Date datumOd = null;
    private Date datumDo = null;
    private int sifram = 0;
    /**
     * These labels are created in layoutComponentsCenter, not initComponents, and unosIspravanDo
     * changes their visibility, so layout must have run before unosIspravanDo is first called.
     */
    JLabel lblNaziv, lblSifod, lblSifdo, lblDatumOd, lblDatumDo;
    /**
     * Read-only totals under the table; the second and third are added to the layout and filled
     * only when the option equals 401.
     */
    private JTextField txtSaldoVrednost;
    private JTextField txtSaldoVrednostMoguci;

    private JTextField txtRazlika;


    public IzvjestajKupacaSaldoPosjete(Application aApp) {

        super(aApp, 800, 375);
        setTitle("Izvještaj salda i broja posjeta kupaca");
        // Passing txtSifram makes validation return right after the visibility switch, so the
        // default code radio hides the name input without showing any error.
        unosIspravanDo(txtSifram);
        // Starts with an empty model, which configureTable skips because it has no columns.
        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        pack();
    }

    protected void initComponents() {

        txtSifraOd = SwingUtil.createSelectAllTextField(62, true, 4);
        txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
        // Code inputs accept at most 6 digits; the caption field next to each is given to
        // NazivPoKljucuListener together with the kupac table and its SIFRA and NAZIV columns.
        txtSifraOd.setDocument(new NumberDocument(6));
        txtSifraOdNatpis = SwingUtil.createReadOnlyTextField(180);
        txtSifraOd.addFocusListener(new NazivPoKljucuListener(txtSifraOd, txtSifraOdNatpis, "kupac", "SIFRA", "NAZIV"));
        txtSifraOd.addKeyListener(KeyListeners.browseKupac(txtSifraOd, application));

        txtSifraDo = SwingUtil.createSelectAllTextField(62, true, 4);
        txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
        txtSifraDo.setDocument(new NumberDocument(6));
        txtSifraDoNatpis = SwingUtil.createReadOnlyTextField(180);
        txtSifraDo.addFocusListener(new NazivPoKljucuListener(txtSifraDo, txtSifraDoNatpis, "kupac", "SIFRA", "NAZIV"));
        txtSifraDo.addKeyListener(KeyListeners.browseKupac(txtSifraDo, application));


        txtSifram = SwingUtil.createSelectAllTextField(62, true, 4);
        txtSifram.addFocusListener(new ProveraUnosaListener(this));
        txtSifram.setDocument(new NumberDocument(6));
        // The caption of the place code is what unosIspravanDo checks, since a non-zero code with
        // an empty caption is rejected.
        txtSiframNatpis = SwingUtil.createReadOnlyTextField(180);
        txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));

        txtNaziv = SwingUtil.createSelectAllTextField(221, true);
        // Up to 80 characters; printPressed appends '%' so the name is matched as a prefix with
        // LIKE.
        txtNaziv.setDocument(new StringDocument(80));
        txtNaziv.addFocusListener(new ProveraUnosaListener(this));

        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
        // Both radios call actionPerformed, which re-runs validation to switch the visible inputs.
        radioSifra.addActionListener(this);
        radioNaziv.addActionListener(this);

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(82, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtSaldoVrednostMoguci = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
        txtRazlika = SwingUtil.createReadOnlyTextField(200, 30, 22, 4, Color.red, Color.white);
    }

    public void actionPerformed(ActionEvent e) {

        SystemOut.println("aaaaaaa**************");
        // Called with txtSifram, validation only refreshes the cached values and the visibility of
        // the code or name inputs before returning true.
        unosIspravanDo(txtSifram);
        if (radioSifra.isSelected()) {
            SwingUtil.setFocusTo(txtSifram,true);
        }
        if (radioNaziv.isSelected()) {
            SwingUtil.setFocusTo(txtSifram,true);
        }

    }

    protected void layoutComponentsWest(Container aContainer) {

    }

    protected void layoutComponentsEast(Container aContainer) {

        JPanel content = createGridPane(1, 1);

        // With option 401 the button uses the rabat report name, matching the extra MOGUCISALDO
        // and RAZLIKA columns the query selects for that option.
        content.add(createButton(new DoActionMreza(this, "Saldo kupaca", Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? "IzvjestajKupciSaldoRabat" : "IzvjestajKupciSaldo")));
        aContainer.add(content);

    }

    public void printPressed(Component aControl, String aName, String aReport) {//aReport-naziv izvjestaja

        // The query is run only after validation passes; a failed check leaves the table and
        // totals as they were.
        if (!unosIspravanDo(aControl)) {
            return ;
        }

        paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // The dates reach the report as formatted text in paramsMap, separately from the SQL bind
        // parameters.
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));

        // Values must be added in the order the placeholders appear in the WHERE clause, each
        // under the same condition; e.g. place 5, code radio with 10 to 20 and both dates gives
        // [company, 5, 10, 20, datumOd, datumDo].
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (sifram != 0) {
            params.add(sifram);
        }
        // The range is used only when sifraOd is non-zero; validation has already rejected sifraOd
        // greater than sifraDo for the code radio.
        if (sifraOd != 0 && radioSifra.isSelected()) {
            params.add(sifraOd);
            params.add(sifraDo);
        }
        if (radioNaziv.isSelected()) {
            // Added even when naziv is empty, which gives the pattern '%' and matches every name.
            params.add(new String(naziv + "%"));
        }
        // the date range is filtered only when both dates are entered
        if (datumOd != null && datumDo != null) {
            // Converted to java.sql.Date so they bind as SQL date values.
            params.add(new java.sql.Date(datumOd.getTime()));
            params.add(new java.sql.Date(datumDo.getTime()));
        }

        // The outer select numbers rows with the MySQL user variable @b, reset to 0 by the
        // cross-joined (SELECT @b:=0) subquery, so RBR runs 1, 2, 3 over the grouped rows.
        String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.NAZIV,T.MJESTO,T.ADRESA,T.DATUMUPISA,T.POSJETA,T.SALDO " + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? ",T.MOGUCISALDO, (T.MOGUCISALDO-T.SALDO) AS RAZLIKA " : "") + " FROM (SELECT @b:=0)b, ";

        // Groups per customer ID, counting kupacpromet rows as POSJETA and summing their SALDO;
        // with option 401 the outer query derives RAZLIKA, e.g. MOGUCISALDO 120.00 minus SALDO
        // 100.00 gives 20.00.
        sql += "(SELECT K.SIFRA,K.NAZIV ,K.JMB,K.ADRESA,K.DATUMUPISA,COUNT(KP.KUPACID) AS POSJETA, (M.NAZIV)MJESTO, SUM(KP.SALDO) AS SALDO"
                + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? ", SUM(KP.MOGUCISALDO) AS MOGUCISALDO" : "")
                + " FROM kupac as K "
                + " LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA"
                + " LEFT OUTER JOIN kupacpromet AS KP ON K.ID=KP.KUPACID"
                + " WHERE K.SIFRAP = ? "
                + (sifram != 0 ? " AND K.MJESTO=?" : "")//nije obavezno
                + ((sifraOd != 0 && radioSifra.isSelected()) ? " AND (K.SIFRA BETWEEN ? AND ?) " : "")//nije obavezna sifra kada je uslov BETWEEN
                + (radioNaziv.isSelected() ? " AND K.NAZIV LIKE ? " : "")//nije obavezno
                + ((datumOd != null && datumDo != null) ? " AND KP.DPO BETWEEN ? AND ? " : "")//nije obavezno
                + " GROUP BY K.ID)T";

        // Replaces the shared model; configureTable installs it in the table.
        pom_kartica = DataCollector.vratiKursorZa(sql, params);

        report = aReport;
        // The title is looked up from the report name and the button caption, then passed to the
        // report as izv_naslov.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);

        configureTable();

        // The column list must match what the query selected for the same option, or the later get
        // calls find no total.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? new String[]{"SALDO", "MOGUCISALDO", "RAZLIKA"} : new String[]{"SALDO"});

        // Rounded to 2 decimals before formatting, e.g. 1234.567 becomes 1234.57.
        txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
            txtSaldoVrednostMoguci.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("MOGUCISALDO"), 2)).trim());
            txtRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA"), 2)).trim());
        }
        // The report is prepared with the filled cursor and parameters before the superclass print
        // step runs.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);

    }

    protected void configureTable() {

        if (pom_kartica.getColumnCount() != 0) {//da bi konfigurisanje bilo moguće inicijalno

            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 55, 65);
            SwingUtil.setColumn(tblSpisak, "NAZIV", "IME_PREZIME", 50, 240, 265);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 50, 230, 285);
            SwingUtil.setColumn(tblSpisak, "ADRESA", 50, 230, 285);
            SwingUtil.setColumn(tblSpisak, "DATUMUPISA", "DATUM_UPISA", 70, 95, 105);
            SwingUtil.setColumn(tblSpisak, "POSJETA", 30, 65, 85);
            SwingUtil.setColumn(tblSpisak, "SALDO", 70, 95, 105);
            // The extra columns are configured only under option 401, the only case in which the
            // query returns them.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {

                SwingUtil.setColumn(tblSpisak, "MOGUCISALDO", "SALDO BEZ RAB.", 70, 95, 105);
                SwingUtil.setColumn(tblSpisak, "RAZLIKA", 70, 95, 105);
            }

        }

        super.configureTable();//mora pozivati nakon ovog bez obzira nalazi li se na kraju
    }

    public void saEkrana() {

        // Every check and the query read these copies rather than the text fields, so
        // unosIspravanDo calls this first.
        sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
        sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);
        naziv = txtNaziv.getText().trim();
        sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Checks run in the order place, code range, dates, and each returns true early when aControl
     * is the field being checked, so leaving a field validates only the inputs that come before
     * it.
     */
    public boolean unosIspravanDo(Component aControl) {

        saEkrana();
        // The code range inputs and the name input swap visibility on every call, which is how a
        // radio change takes effect.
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

        //mestoOd
        if (aControl == txtSifram) {
            return true;
        }
        // A place code whose caption stayed empty is treated as not found.
        if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
            SwingUtil.setFocusTo(txtSifram, true);
            return false;
        }

        //sifra
        if (aControl == txtSifraOd) {
            return true;
        }
        if (aControl == txtSifraDo) {
            return true;
        }
        // With both codes 0 this passes; with sifraOd 10 and sifraDo 5 it fails.
        if (radioSifra.isSelected() && sifraOd > sifraDo) {
            SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od krajnje.");
            SwingUtil.setFocusTo(txtSifraOd, true);
            return false;
        }
        
        //datumOd
        if (aControl == txtDatumOd) {
            return true;
        }
        //datumDo
        if (aControl == txtDatumDo) {
            return true;
        }

        //za opcije naziv
        if (radioNaziv.isSelected()) {
            //naziv
            if (aControl == txtNaziv) {
                return true;
            }
            // In name mode a non-empty name is enough to pass, so the dates are not required
            // there.
            if (naziv.length() > 0) {
                return true;
            }
        }

        if (aControl == txtDatumOd) {
            return true;
        }
        // In code mode, or name mode with an empty name, both dates must be entered.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass, since only a start strictly after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    protected void layoutComponentsCenter(Container aContainer) {

        JPanel content1 = createBorderPane();

        // Four rows: place, code-from sharing its row with the name input, code-to, and the two
        // dates.
        JPanel content = createGridPane(4, 1);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);
        //mesto
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:", 57));
        row.add(txtSifram);
        row.add(txtSiframNatpis);
        content.add(row);

        //red 2 za sifra i naziv
        row = createFlowPane();
        // Kept in fields so unosIspravanDo can hide each label together with its input.
        lblSifod = SwingUtil.createJLabel("Šifra od:", 57);
        lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
        row.add(lblSifod);
        row.add(txtSifraOd);
        row.add(txtSifraOdNatpis);
        row.add(lblNaziv);
        row.add(txtNaziv);
        content.add(row);

        row = createFlowPane();
        lblSifdo = SwingUtil.createJLabel(" do:", 57);
        row.add(lblSifdo);
        row.add(txtSifraDo);
        row.add(txtSifraDoNatpis);
        content.add(row);

        row = createFlowPane();
        lblDatumOd = SwingUtil.createJLabel("Datum od:", 57);
        row.add(lblDatumOd);
        row.add(txtDatumOd);
        lblDatumDo = SwingUtil.createJLabel(" do:", 79);
        row.add(lblDatumDo);
        row.add(txtDatumDo);
        content.add(row);

        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);

    }

    protected void layoutComponentsSaldo(Container aContainer) {

        JPanel row = createFlowPane();
        row.add(createButton(new StampacAction(this, "Štampač", txtSifram)));

        // The label width shrinks by 400 when the two extra totals for option 401 need the room,
        // so 555 becomes 155.
        row.add(SwingUtil.createJLabel("Ukupno:", (555 - (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? 400 : 0)), 22, Color.red));
        row.add(txtSaldoVrednost);
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
            row.add(txtSaldoVrednostMoguci);
            row.add(txtRazlika);
        }
        aContainer.add(row);

    }


}
