/*
 * Swing report frame that lists purchase-order lines (predrac rows with VRPROM 'PO') filtered by
 * warehouse, supplier, document-number range and date range, shows them in tblSpisak with a total
 * of the UKUPNO column, and prepares a printable report. Field focus listeners and printPressed
 * both go through unosIspravanDo, which calls saEkrana to copy the text fields into the int,
 * String and Date filter fields. printPressed then resolves the warehouse ID, fills paramsMap with
 * report header values, builds the SQL and a positional parameter list in matching order, and
 * loads the result into pom_kartica. configureTable lays out the columns, and onItemSelect opens
 * the selected order or its note.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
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
import com.pellevex.osnova.ui.PrikazOpisaDialog;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IzvjestajPorudzbenica extends IzvjestajMrezaFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;

    private JTextField txtDokOd;
    private JTextField txtDokDo;

    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    private JTextField txtSaldoVrednost;
    private JTextField txtSaldoBonus;
    private JTextField txtSaldoVrednostMinusBonus;

    private JTextField txtSifraKupca;
    private JTextField txtSifraKupcaNatpis;


    /**
     * Created in layoutComponentsSaldo, not in initComponents; only lblUkupno is ever made visible
     * here, and the bonus label stays hidden.
     */
    JLabel lblUkupno, lblUkupnoBonus;

    private int godina = 0;
    /**
     * Database ID of the warehouse matching sifras, recomputed on each validation and print; 0
     * when no skla row matches, which drops the warehouse condition from the query.
     */
    private int sklaid = 0;

    /**
     * Filter codes read by saEkrana; 0 (empty or non-numeric text) means no filter for sifras and
     * sifrak.
     */
    private int sifras = 0;
    private int sifrak = 0;
    private String vrprom = "";

    /**
     * A document-number range is applied only when dokDo is non-zero; dokOd may then stay 0,
     * giving BETWEEN 0 AND dokDo.
     */
    private int dokOd = 0;
    private int dokDo = 0;
    private int sifraKupca = 0;

    private Date datumOd = null;
    private Date datumDo = null;

    /**
     * True only when the KASA_KUPAC option is on and Dodatak.city() holds; it decides whether the
     * customer fields exist and whether printPressed looks up a customer.
     */
    private boolean opcija_kupac = false;

    /**
     * Dereferences txtSaldoBonus, lblUkupno and the other widgets, so initComponents and
     * layoutComponentsSaldo must already have run inside super(aApp, 700, 360).
     */
    public IzvjestajPorudzbenica(Application aApp) {
        super(aApp, 700, 360);
        setTitle("Prikaz porudžbenica");
        this.godina = Procedure.godina_preduzeca;

        pom_kartica = new CursorTableModel();
        tblSpisak.setModel(pom_kartica);
        // Field initializers such as opcija_kupac = false run after super(...) returns and
        // overwrite what initComponents set, so the flag is computed again here.
        opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
        txtSaldoBonus.setVisible(false);
        txtSaldoVrednostMinusBonus.setVisible(false);
        lblUkupnoBonus.setVisible(false);
        lblUkupno.setVisible(true);

        // Preselects the order type; the query itself always filters on VRPROM 'PO' regardless of
        // this field.
        txtVrprom.setText("PO");
        txtVrpromNatpis.setText("PORUDŽBENICA");
        pack();
    }

    protected void initComponents() {
        // Computed here as well because this method runs before the constructor body, and the
        // customer widgets below depend on it.
        opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
        // Two NazivPoKljucuListener instances on txtSifras fill NAZIV and VRSTA_SKLADISTA from
        // SKLA; unosIspravanDo later treats an empty NAZIV field with a non-zero code as an
        // unknown warehouse.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(201);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDokOd.setDocument(new NumberDocument(9));
        txtDokOd.addFocusListener(new ProveraUnosaListener(this));

        txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDokDo.setDocument(new NumberDocument(9));
        txtDokDo.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT,
                Color.red, Color.white);
        txtSaldoBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT,
                Color.red, Color.white);
        txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT,
                Color.red, Color.white);

        // The customer widgets are created only under opcija_kupac; otherwise txtSifraKupca and
        // txtSifraKupcaNatpis stay null.
        if (opcija_kupac) {
            txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
            txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
            txtSifraKupca.setDocument(new NumberDocument(16));

            txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
            txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca, txtSifraKupcaNatpis, "kupac", "SIFRA", "NAZIV"));
            txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca, application));
        }
    }

    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        content.add(createButton(new DoActionMreza(this, "PRIKAZ", "IzvPorudzbenica")));
        aContainer.add(content);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport){
        // Runs the full staged validation for the triggering control, which also refreshes all
        // filter fields through saEkrana.
        if (!unosIspravanDo(aControl))
            return;
        paramsMap = new HashMap<String, Object>();

        // The SIFRAP/SIFRA conditions set just before readTab("skla") choose the warehouse row
        // whose ID, SIFRA and NAZIV are read; an empty result gives ID 0, code 0 and a blank name.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        // Looks up the display name of the entered order type for the report header; an unknown
        // type yields an empty string.
        dodajUslov("VRSTA", vrprom);
        rs = readTab("vrsta");
        String vrsta_promjene = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        paramsMap.put("vrsta_promjene", vrsta_promjene);
        paramsMap.put("vozilo_sifra",0);
        paramsMap.put("vozilo_naziv", "");
        // Customer parameters are added only when the option is on, so the report receives
        // kupac_sifra and kupac_naziv only in that case.
        if (opcija_kupac) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKupca);
            rs = readTab("kupac");
            String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
            paramsMap.put("kupac_sifra", sifraKupca);
            paramsMap.put("kupac_naziv", kupacNaziv);
        }

        paramsMap.put("dokOd", dokOd);
        paramsMap.put("dokDo", dokDo);
        // Totals are hidden while the query runs; only lblUkupno is shown again once the new total
        // is set.
        txtSaldoBonus.setVisible(false);
        txtSaldoVrednostMinusBonus.setVisible(false);
        lblUkupnoBonus.setVisible(false);
        lblUkupno.setVisible(false);
        final String sql;
        // Values are appended in the same order as the placeholders in sql, and each optional
        // value is added under the same condition as its clause. Example: sklaid 0, viseGodina
        // true, sifrak 0, dokOd 10, dokDo 50 gives [datumOd, datumDo, godina, 10, 50] for DPO,
        // GODINA and DOK.
        final ArrayList<Object> params = new ArrayList<>();

        params.add(datumOd);

        params.add(datumDo);

        if (sklaid != 0) {
            params.add(sklaid);
        }

        if (Opcije.viseGodina) {
            params.add(godina);
        }

        if (sifrak != 0) {
            params.add(sifrak);
        }

        if (dokDo != 0) {
            params.add(dokOd);
            params.add(dokDo);
        }

        // LEFT OUTER JOINs keep an order header even without item rows, with null item columns.
        // The KOLPRIJEM subquery sums received quantity from 'PL' documents of the same warehouse
        // and year whose item BROJ_PORUDZBENICE equals this order's DOK and whose article matches.
        sql = "SELECT P.DPO,P.SKLAID,S.SIFRA SIFRAS,S.NAZIV,P.DOK,K.SIFRA SIFRAK,K.NAZIV KOMITENT," +
                "PS.RBR,N.SIFRA SIFRAN,N.NAZIV ARTIKAL, PS.KOL,PS.MALCEN, PS.RABAT,PS.IZNMALD UKUPNO, " +
                "PS.VALUTA_PRODCENA,PS.VALUTA_PRODIZNOS,  (SELECT SUM(KOLPRIJEM) FROM predrac P1," +
                "predracs PS1 WHERE P1.ID=PS1.PREDRACID AND P.SKLAID=P1.SKLAID AND P.GODINA=P1.GODINA " +
                "AND P1.VRPROM='PL' AND PS1.BROJ_PORUDZBENICE=P.DOK AND PS1.NOMENID=PS.NOMENID) KOLPRIJEM , PS.OPIS AS NAPOMENA "
                + " FROM predrac P "
                + " LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID"
                + " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
                + " LEFT OUTER JOIN komt K ON P.komtid=K.id"
                + " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.id"
                + " where P.VRPROM = 'PO' and  P.DPO between ? and ? "
                + (sklaid != 0 ? " AND  P.sklaid = ? " : "") + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + (sifrak != 0 ? " AND  K.SIFRA = ? " : "")
                + (dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
                + " ORDER BY S.SIFRA,P.DOK,PS.RBR ";
        pom_kartica = DataCollector.vratiKursorZa(sql,params);
        this.report = aReport;
        // The title is stored both in naslov and in paramsMap so the table frame and the report
        // share it.
        naslov = Procedure.vratiNaslovReporta(report, aName);
        paramsMap.put("izv_naslov", naslov);
        configureTable();
        // Sums UKUPNO over all loaded rows; the result is rounded to two decimals before
        // formatting, e.g. 10.004 + 5.5 = 15.504 is shown as 15.5.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO"});
        lblUkupno.setVisible(true);
        txtSaldoVrednost.setText(NumberUtil.formatNumber(
                NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
        // Prepared with the same cursor that feeds the table, so the printed and on-screen rows
        // match.
        PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    protected void configureTable() {
        // Skips layout when the cursor has no columns, leaving the previous table model in place.
        if(pom_kartica.getColumnCount()!=0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));

            // SKLAID, NAZIV and KOMITENT get zero for all three width values, while the other
            // columns get minimum, preferred and maximum widths.
            SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAS", 30, 50, 70);
            SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 120);
            SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
            SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 100);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 100);
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "NAPOMENA", 50, 80, 100);
            super.configureTable();
        }
    }

    /**
     * Renderer sa bijelom pozadinom i zadatom bojom slova; redove sa STATUS = 1 boji crvenom pozadinom.
     */
    class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {
        private Color boja = null;
        private Color bojaSlova = null;

        public StatusColumnCellRendererPakovanje(Color aColor) {
            super();
            this.boja = new Color(255, 255, 255);
            this.bojaSlova = aColor;
        }

        private static final long serialVersionUID = -896855236454050146L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, int col) {

            // Renders against the frame's tblSpisak rather than the table argument, and reads
            // STATUS from pom_kartica by the given row index.
            final JLabel l = (JLabel) super.getTableCellRendererComponent(IzvjestajPorudzbenica.this.tblSpisak, // table
                    value, // aValue
                    isSelected, // aIsSelected
                    hasFocus, // aHasFocus
                    row, // aRow
                    col); // aColumn

            l.setBackground(boja);
            l.setForeground(bojaSlova);
            if (pom_kartica.getIntAtCol(row, "STATUS") == 1) {
                l.setBackground(new Color(255, 0, 0));
            }

            return l;
        }
    }

    /**
     * Copies the screen into the filter fields: numeric fields become 0 when empty or not
     * parseable, vrprom receives the trimmed text through nullIfEmpty, and the dates come from
     * Util.strToDate, whose null result is treated as missing by unosIspravanDo.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);

        dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
        dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);

        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Validation is staged by control: it returns as soon as the checks up to the given control
     * pass, so a focus change validates only the earlier fields, while printing, which passes
     * another control, runs every check.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The warehouse field itself is accepted at once; its name lookup runs in the focus
        // listeners, and the code is checked when a later field is validated.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

        // An empty name with a non-zero code means the lookup found no warehouse; a code of 0 is
        // allowed and means all warehouses.
        if (txtSifrasNatpis.getText().length() == 0 && sifras != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Leaving the order-type field overwrites both dates with the first and last day of
        // Procedure.godina_preduzeca in dd.MM.yyyy form, replacing any dates already typed.
        if (aControl == txtVrprom) {
            txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
            txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
            return true;
        }

        if (aControl == txtDatumOd) {
            return true;
        }

        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }

        // Equal dates pass; only a start after the end is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        return true;
    }

    protected void layoutComponentsCenter(Container aContainer) {

        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 92));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dobavljač:", 92));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok od:", 92));
        row.add(txtDokOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDokDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 92));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    /**
     * Creates the total labels that the constructor and printPressed toggle, so this must run
     * before either uses them.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        lblUkupno = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
        lblUkupnoBonus = SwingUtil.createJLabel("Ukupno:", 480, 16,  Color.red);
        JPanel red = createFlowPane();
        // The print button is linked to txtSifras, which unosIspravanDo accepts without further
        // checks.
        red.add(createButton(new StampacAction(this, "Štampač",
                txtSifras)));
        red.add(lblUkupno);
        red.add(lblUkupnoBonus);
        red.add(txtSaldoVrednost);
        red.add(txtSaldoBonus);
        red.add(txtSaldoVrednostMinusBonus);
        aContainer.add(red);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        // In edit mode it opens the order behind the row using its warehouse code and DOK, the
        // frame's godina and type "PO".
        if (aEditMode) {
            application.showFrame(new PrometPredracun(application, pom_kartica.getIntAtCol(aRow, "SIFRAS")
                    , godina, "PO", pom_kartica.getIntAtCol(aRow, "DOK")));
        }

        // Separately from edit mode, a click on NAPOMENA opens the note text unless the cell reads
        // as the string "null", which a missing note produces through getStringAtCol.
        if(aColumnName.equalsIgnoreCase("NAPOMENA") && !pom_kartica.getStringAtCol(aRow, aColumnName).equalsIgnoreCase("null")){
            PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(),pom_kartica.getStringAtCol(aRow, aColumnName));
            prikazOpisa.execute();
        }
    }
}
