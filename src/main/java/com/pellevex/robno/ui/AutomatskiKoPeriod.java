/*
 * Shows a non-modal dialog that lists outgoing ('IZ') documents of one P.SKLAID within a date
 * range. It keeps only documents that have no knjizna_obavijest entry yet and have a positive
 * rebate reduction. onShow builds and runs the grouped SQL query, stores the result in the
 * inherited kursor and marks every row as checked in column K. It then reconfigures the table and
 * refreshes the three totals through podesiSaldo. Leaving the end-date field or calling
 * callPressed reruns the query, a cell click recalculates the totals, and vratiIzbor hands the
 * model back after the dialog closes.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CheckBoxRenderer;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class AutomatskiKoPeriod extends OsnovaDialog {

    /**
     * Matched against P.SKLAID and always bound as the first query parameter.
     */
    private int sklaid = 0;
    /**
     * Zero means no filter; any other value adds the P.KOMTID condition and is bound as the last
     * query parameter.
     */
    private int komtid = 0;
    /**
     * These component fields must stay without initializers: they are assigned while the
     * superclass constructor runs createDialogArea, and an explicit initializer would reset them
     * afterwards, which would break the constructor's writes to the date fields.
     */
    private javax.swing.JTable tblSpisak;
    private javax.swing.JTextField txtDatumOd;
    private javax.swing.JTextField txtDatumDo;
    private javax.swing.JTextField txtSaldoNeto;
    private javax.swing.JTextField txtSaldoRabat;
    private javax.swing.JTextField txtSaldoBruto;

    /**
     * Bound to P.GODINA only when Opcije.viseGodina is set; the default date range comes from
     * Procedure.godina_preduzeca instead.
     */
    private int godina = 0;

    /**
     * Parsed again from the text fields at the start of each query and bound to the BETWEEN range.
     */
    private java.util.Date datumOd;
    private java.util.Date datumDo;

    private static final long serialVersionUID = 1L;

    /**
     * Presets the range to the first and last day of Procedure.godina_preduzeca, runs the query
     * once and packs the dialog; when the query finds nothing, okPressed is invoked at once.
     */
    public AutomatskiKoPeriod(Frame aAppl, int aGodina, int aSklaid, int aKomtid) {
        super(aAppl, false);

        this.sklaid = aSklaid;
        this.komtid = aKomtid;
        this.godina = aGodina;

        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

        setTitle("Dokumenti za KO");

        onShow();

        pack();
        if (kursor.isEmpty()) {
            okPressed();
        }
    }

    @Override
    protected void okPressed() {

        super.okPressed();
    }

    @Override
    protected Container createDialogArea() {
        // Fields are built before layoutComponents adds them; clearing the preferred size
        // afterwards lets pack size the panel from its contents.
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        panel.setPreferredSize(null);
        return (panel);
    }

    private void initComponents() {

        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());

        // Only the end date requeries on focus loss, so a changed start date takes effect after
        // leaving the end date or calling callPressed.
        txtDatumDo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent aEvent) {
                onShow();
                super.focusLost(aEvent);
            }
        });

        // Read-only fields filled only by podesiSaldo.
        txtSaldoNeto = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldoRabat = SwingUtil.createReadOnlyTextField(92, 4);
        txtSaldoBruto = SwingUtil.createReadOnlyTextField(92, 4);
    }

    private void layoutComponents(Container aContainer) {

        JPanel panel = UnosFrame.createBorderPane();
        JPanel flow = UnosFrame.createFlowPane();
        flow.add(SwingUtil.createJLabel("Datum od:", 115));
        flow.add(txtDatumOd);
        flow.add(SwingUtil.createJLabel("do:", 105));
        flow.add(txtDatumDo);
        panel.add(flow, BorderLayout.NORTH);

        PelleVex.setPelleVexTraversal(flow, true);

        flow = UnosFrame.createFlowPane();
        flow.add(SwingUtil.createJLabel("Saldo:", 465));
        flow.add(txtSaldoNeto);
        flow.add(txtSaldoRabat);
        flow.add(txtSaldoBruto);
        // getTable creates the table here if needed, so it exists before onShow first configures
        // it.
        panel.add(SwingUtil.wrapInScrollPane(getTable(), true, false), BorderLayout.CENTER);
        panel.add(flow, BorderLayout.SOUTH);
        aContainer.add(panel);

    }

    protected void configureTable() {
        // Nothing is configured when the query returned no columns.
        if (kursor.getColumnCount() == 0) {
            return;
        }

        getTable().setModel(kursor);

        // This 25*fh row height overrides the one set in createTable.
        tblSpisak.setRowHeight((int) (25 * Procedure.fh));
        // change columns

        SwingUtil.setColumn(tblSpisak, "K", 30, 40, 85);
        SwingUtil.setColumn(tblSpisak, "DOK", 60, 100, 200);
        SwingUtil.setColumn(tblSpisak, "DPO", 100, 250, 650);
        SwingUtil.setColumn(tblSpisak, "VALUTA", 100, 250, 650);
        SwingUtil.setColumn(tblSpisak, "IZNOS", 100, 110, 150);
        SwingUtil.setColumn(tblSpisak, "UMANJENJE", 100, 110, 150);
        SwingUtil.setColumn(tblSpisak, "SALDO", 100, 110, 150);

        // Every column width is scaled by Procedure.fw; for fw 1.2 a preferred width of 250
        // becomes 300.
        for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
            TableColumn col = tblSpisak.getColumnModel().getColumn(i);

            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));
            tblSpisak.repaint();

        }
        // The class check wraps the header renderer in HeaderTableRender only once, so repeated
        // queries do not wrap an already wrapped renderer.
        if (tblSpisak.getRowCount() > 0) {
            JTableHeader header = getTable().getTableHeader();
            if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
                header.setDefaultRenderer(
                        new HeaderTableRender(header.getDefaultRenderer()));
            }
        }
    }

    /**
     * Creates the table lazily, but reinstalls the editor and renderers on each call, also for an
     * existing table. Doubles are edited and shown with the #########0.00 pattern, and Booleans
     * such as K as check boxes.
     */
    public final JTable getTable() {
        if (tblSpisak == null) {
            tblSpisak = createTable();

        }
        DoubleEditor de = new DoubleEditor("#########0.00", true);
        SystemOut.println("tblSpisak----");
        tblSpisak.setDefaultEditor(java.lang.Double.class, de);
        ColRowRender colRowRend = new ColRowRender(de.pattern);
        CheckBoxRenderer checkBoxRenderer = new CheckBoxRenderer();
        tblSpisak.setDefaultRenderer(java.lang.Double.class, colRowRend);
        tblSpisak.setDefaultRenderer(java.lang.String.class, colRowRend);
        tblSpisak.setDefaultRenderer(Object.class, colRowRend);
        tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
        tblSpisak.setDefaultRenderer(java.lang.Long.class, colRowRend);
        tblSpisak.setDefaultRenderer(java.sql.Date.class, colRowRend);
        tblSpisak.setDefaultRenderer(Boolean.class, checkBoxRenderer);
        tblSpisak.setCellSelectionEnabled(true);

        return tblSpisak;
    }

    protected JTable createTable() {
        JTable table = new JTable(kursor);
        // The viewport is 738 by 500, scaled by fw and fh.
        table.setPreferredScrollableViewportSize(
                new Dimension((int) (Procedure.fw * 738), (int) (Procedure.fh * 500)));

        // For fh below 1 the header stays plain; otherwise it is bold and rows get 20*fh. The font
        // never drops below 9: fh 0.7 gives 7, raised to 9, while fh 1.5 gives 16 with rows of 30.
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));

        }

        table.setFont(UnosFrame.fontPolja);

        // Mouse movement only logs the row under the pointer and clears the tooltip.
        table.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseMoved(MouseEvent e) {
                JTable jTable = (JTable) e.getComponent();
                int aRow = jTable.rowAtPoint(e.getPoint());
                SystemOut.println("aRow-----" + aRow);

                SystemOut.println("aRow-----" + aRow);
                SystemOut.println("aRow-----" + aRow);
                jTable.setToolTipText("");
            }

            @Override
            public void mouseDragged(MouseEvent e) {

            }
        }
        );

        // A click on a selected cell, such as toggling a K check box, recalculates the totals;
        // clicks with no row or column selected are ignored.
        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                if ((row > -1) && (col > -1)) {
                    podesiSaldo();

                }

            }
        });

        table.setFocusable(true);
        table.addKeyListener(zatvori);
        table.setFont(UnosFrame.fontPolja);
        table.setBackground(UnosFrame.bojaMreze);
        table.setForeground(Color.BLUE);
        return table;
    }

    protected void createButtonsForBar(Container aContainer) {
        // Nastavi and Izlaz map to the button.ok and button.cancel actions.
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);

        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }

    /**
     * Returns the whole model, unchecked rows included, only when the dialog ended with return
     * code 1, otherwise null.
     */
    public CursorTableModel vratiIzbor() {
        return (getReturnCode() == 1 ? kursor : null);
    }

    public void callPressed() {
        // Reruns the query with the current date fields.
        onShow();
    }

    private void onShow() {

        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());

        // Parameters must follow the order of the placeholders appended below: sklaid, godina if
        // viseGodina, both dates, then komtid if nonzero. The two optional ones test the same
        // conditions in both places.
        ArrayList<Object> params = new ArrayList<Object>();

        params.add(sklaid);

        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(datumOd);
        params.add(datumDo);
        if (komtid != 0) {
            params.add(komtid);
        }
        // With ICM on, a rebate row applies only if its DATUMOD is on or before P.DPO and its
        // DATUMDO is on or after it or holds the sentinel value in the query, which leaves the end
        // open; without ICM, every rebate of the category applies.
        String left = Opcija.ukljuceno(Opcija.ICM)
                ? " LEFT OUTER JOIN kat_rabat_proizvodjac AS KRP ON PR.ID = KRP.KOMTID AND KRP.KATEGORIJA = K.KATEGORIJA AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' )"
                : " LEFT OUTER JOIN kat_rabat_proizvodjac AS KRP ON PR.ID = KRP.KOMTID AND KRP.KATEGORIJA = K.KATEGORIJA";

        // UMANJENJE sums each line's IZNMALD times its rebate percent. Lines without a matching
        // rebate add nothing, since their product is null and SUM skips it. Lines of 200 at 5% and
        // 100 without a rebate give IZNOS 300, UMANJENJE 10 and SALDO 290. Only documents with a
        // positive UMANJENJE are kept, and with ICM only those whose RABAT sum is zero.
        sql = new StringBuilder("SELECT     TRUE AS K, P.DOK, P.DPO, P.VALUTA, SUM((PS.IZNMALD)) AS IZNOS, ")
                .append("ROUND(COALESCE((SUM(((PS.IZNMALD * KRP.PROCENAT) / 100))), 0), 2) AS UMANJENJE, ")
                .append("ROUND((SUM(PS.IZNMALD) - COALESCE((SUM(((PS.IZNMALD * KRP.PROCENAT) / 100))), 0)), 2) AS SALDO , ")
                .append(" ROUND(SUM(PS.IZNOSRAB),2) AS RABAT  ")
                .append("FROM promet AS P  ")
                .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID ")
                .append(" LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID")
                .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID")
                .append(" LEFT OUTER JOIN kategorija AS KA ON K.KATEGORIJA = KA.SIFRA")
                .append(left)
                .append(" WHERE P.SKLAID = ? ")
                .append(Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                .append(" AND P.VRPROM = 'IZ' ")
                .append(" AND P.ID NOT IN (SELECT PROMETID FROM knjizna_obavijest)  ")
                .append(" AND P.DPO BETWEEN ? AND ? ")
                .append(komtid != 0 ? " AND P.KOMTID = ? " : "")
                .append(" GROUP BY P.DOK HAVING UMANJENJE > 0")
                .append(Opcija.ukljuceno(Opcija.ICM) ? " AND RABAT = 0" : "")
                .toString();

        // Replaces the inherited kursor; the table receives the new model in configureTable.
        kursor = DataCollector.vratiKursorZa(sql, params, new Integer[]{0});

        // Every row starts checked, so all found documents start selected.
        if (!kursor.isEmpty()) {
            for (int i = 0; i < kursor.getRowCount(); i++) {
                kursor.setValueAt(true, i, "K");
            }
        }
        configureTable();
        podesiSaldo();

    }

    /**
     * Totals the IZNOS, UMANJENJE and SALDO columns of kursor through
     * Procedure.vratiSaldoZaKolone, passing K, and shows each one rounded to two places in the
     * read-only fields.
     */
    void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(kursor, new String[]{"IZNOS", "UMANJENJE", "SALDO"}, "K", true);

        txtSaldoNeto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"), 2)).trim());
        txtSaldoRabat.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UMANJENJE"), 2)).trim());
        txtSaldoBruto.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
    }

}
