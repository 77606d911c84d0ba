/*
 * Swing dialog that links advance payments (credit rows in table nalmulti for one warehouse and
 * partner) to an invoice identified by a PROMETID, and can also unlink them. The constructor works
 * out the amount still to close from the credits already linked. onShow then loads the partner's
 * rows, totals them in sumiranje and formats the table. A double click on a row goes through the
 * mouse listener to onItemSelect, which writes or clears the link, resets the OZNAKA marks and
 * calls onShow again. The field iznos is the running amount left to close and is shared by the
 * constructor, onItemSelect, onShow and avansZatvoren.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Dialog that is its own ActionListener for the two list-filter radio buttons and the Otvaranje
 * checkbox.
 */
public class ZatvaranjeAvansaMulti extends OsnovaDialog implements ActionListener {

    /**
     * Amount still to be closed for this invoice; it starts as the invoice amount minus credits
     * already linked and drops as more rows are linked.
     */
    private double iznos = 0;
    /**
     * Full invoice amount; the last linked row is marked Z only when the linked credits sum to
     * exactly this value.
     */
    private double iznosRacuna = 0;
    /**
     * Partner code shown in the title only; the queries use saradnikid.
     */
    private int saradnik = 0;
    /**
     * Link key written into PROMETID of each row closed against this invoice.
     */
    private int prometid = 0;
    /**
     * Document number, shown in txtRacun and written to the RACUN column of linked rows.
     */
    private int dok = 0;
    private String saradnikNaziv = "";
    private int saradnikid = 0;
    /**
     * Warehouse key; it filters the list and is part of the key of every row update.
     */
    private int sklaid = 0;
    private JTextField txtIznos;
    private JTextField txtRacun;
    private JTextField txtIznosRacuna;
    private JTextField txtDuguje;
    private JTextField txtPotraz;
    private JTextField txtSaldo;
    private JTextField txtNaslov;
    private JRadioButton radioSveStavke;
    private JRadioButton radioOtvoreneStavke;
    private JCheckBox radioOtvaranje;
    private JTable tblSpisak;
    /**
     * Current table model; it is replaced on every onShow, so row indexes seen by onItemSelect
     * refer to the model from the last reload.
     */
    CursorTableModel lista;
    private static final long serialVersionUID = 1L;

    /**
     * aIznos is the invoice amount, and the sum of POTRAZ already linked under aPrometid is
     * subtracted from it: an invoice of 1000 with 400 already linked leaves iznos at 600. The text
     * fields must already exist here, since nothing in the constructor creates them before setText
     * and onShow use them.
     */
    public ZatvaranjeAvansaMulti(Frame aAppl, int aKomt, int aPrometid, int aDok, double aIznos, String aSaradnikNaziv, int aSaradnikid, int aSklaid, JTextField aTxtFokus) {
        super(aAppl, false);
        setTitle("ZATVARANJE AVANSA");

        prometid = aPrometid;
        UnosFrame.dodajUslov("PROMETID", prometid);
        CursorTableModel rs = UnosFrame.findCol("nalmulti", "SUM(POTRAZ) POTRAZ");
        // An empty result counts as nothing linked yet.
        double potrazw = rs.isEmpty() ? 0 : rs.getDoubleAtCol("POTRAZ");
        iznos = aIznos - potrazw;
        iznosRacuna = aIznos;
        saradnik = aKomt;
        dok = aDok;
        saradnikNaziv = aSaradnikNaziv;
        saradnikid = aSaradnikid;
        sklaid = aSklaid;
        txtRacun.setText("" + dok);
        txtIznosRacuna.setText("" + iznosRacuna);
        onShow();
        pack();
    }

    @Override
    protected void okPressed() {
        super.okPressed();
    }

    @Override
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        panel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(panel, true);
        return panel;
    }

    /**
     * Hooks all three choice controls to actionPerformed; the table itself is created later
     * through getTable in layoutComponents.
     */
    protected void initComponents() {
        txtNaslov = SwingUtil.createReadOnlyTextField(790, 22, 18, SwingConstants.LEFT, Color.black, UnosFrame.bojaReadOnlyPolja);
        txtIznos = SwingUtil.createReadOnlyTextField(99, 22, 18, SwingConstants.RIGHT, Color.black, UnosFrame.bojaReadOnlyPolja);
        txtRacun = SwingUtil.createReadOnlyTextField(99, 22, 18, SwingConstants.RIGHT, Color.black, UnosFrame.bojaReadOnlyPolja);
        txtIznosRacuna = SwingUtil.createReadOnlyTextField(99, 22, 18, SwingConstants.RIGHT, Color.black, UnosFrame.bojaReadOnlyPolja);
        txtDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
        txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
        radioSveStavke = SwingUtil.createJRadioButton("Sve stavke", true);
        radioSveStavke.addActionListener(this);
        radioOtvoreneStavke = SwingUtil.createJRadioButton("Otvorene stavke", false);
        radioOtvoreneStavke.addActionListener(this);
        radioOtvaranje = SwingUtil.createJCheckBox("Otvaranje");
        radioOtvaranje.addActionListener(this);
    }

    /**
     * Top: the title with the filter radios, then the amounts row. Below: the table, then the
     * Otvaranje checkbox on the left and the Duguje, Potrazuje and Saldo totals on the right.
     * getTable is called here before any data is loaded, so the table's first model is lista as it
     * stands.
     */
    private void layoutComponents(Container aContainer) {
        JPanel flow = UnosFrame.createBorderPane();
        JPanel panelNorth = UnosFrame.createGridPane(2, 1);
        JPanel row = UnosFrame.createFlowPane();
        row.add(txtNaslov);
        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioSveStavke);
        rBtns.add(radioOtvoreneStavke);
        row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
        panelNorth.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos za zatvaranje:", 175, 18));
        row.add(txtIznos);
        row.add(SwingUtil.createJLabel("Račun:", 135, 18));
        row.add(txtRacun);
        row.add(SwingUtil.createJLabel("Iznos računa:", 177, 18));
        row.add(txtIznosRacuna);
        panelNorth.add(row);
        JPanel panelTable = UnosFrame.createGridPane(1, 1);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.wrapInScrollPane(getTable(), true, false));
        panelTable.add(row);
        JPanel content3 = UnosFrame.createGridPane(2, 1);
        row = UnosFrame.createFlowPane();
        content3.add(row);
        row = UnosFrame.createFlowPane();
        row.add(radioOtvaranje);
        row.add(SwingUtil.createJLabel("", 150));
        row.add(SwingUtil.createJLabel("", 60));
        content3.add(row);
        JPanel content4 = UnosFrame.createGridPane(2, 1);
        SwingUtil.addTitledBorder(content4, "");
        Color pozadina = new Color(188, 255, 213);
        content4.setBackground(pozadina);
        row = UnosFrame.createFlowPane();
        row.add(txtDuguje);
        row.add(txtPotraz);
        content4.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Saldo: ", 60));
        row.add(txtSaldo);
        content4.add(row);
        JPanel content5 = UnosFrame.createBorderPane();
        content5.add(content3, BorderLayout.WEST);
        content5.add(content4, BorderLayout.EAST);
        JPanel panelSouth = UnosFrame.createBorderPane();
        panelSouth.add(panelTable, BorderLayout.NORTH);
        panelSouth.add(content5, BorderLayout.SOUTH);
        flow.add(panelNorth, BorderLayout.CENTER);
        flow.add(panelSouth, BorderLayout.SOUTH);
        aContainer.add(flow);
    }

    protected void createButtonsForBar(Container aContainer) {
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }

    /**
     * The reload runs first because onShow refills txtIznos, and clearing it afterwards keeps the
     * amount blank while Otvaranje is checked. The reload check passes whenever either radio is
     * on, so clicking the checkbox also reloads in that case.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (radioSveStavke.isSelected() || radioOtvoreneStavke.isSelected()) {
            onShow();
        }
        if (radioOtvaranje.isSelected()) {
            txtIznos.setText("");
        }
    }

    /**
     * Rebuilds the view from the database. It shows iznos rounded to two places, queries rows for
     * sklaid and saradnikid, fills the totals, then installs the model and the column setup. It
     * runs after construction, on each filter change and after every double-click edit.
     */
    public void onShow() {
        txtNaslov.setText("ZATVARANJE AVANSNE UPLATE: " + saradnik + "-" + saradnikNaziv);
        SystemOut.println("---------------OTVARANJE----------iznos1=" + iznos + "-------------IZNOS=" + txtIznos.getText());
        txtIznos.setText("" + NumberUtil.round(iznos, 2));
        SystemOut.println("---------------OTVARANJE----------iznos2=" + iznos + "-------------IZNOS=" + txtIznos.getText());
        SystemOut.println("STIŽE LI DOVDE");
        ArrayList<Object> params = new ArrayList<Object>();
        // This placeholder model is overwritten by the query result below.
        konstruisiListu();
        // Parameters must follow the order of the two ? markers: SKLAID first, then SARADNIKID.
        params.add(sklaid);
        params.add(saradnikid);
        String sql_lista = "select  NM.VRSTA 'Vrsta',D.OPISD 'Vrsta_naziv', NM.DOK 'Dok',NM.RBR as 'Rbr',NM.DATD as 'Datum',NM.RACUN as 'Racun', DUGUJE as 'Duguje',POTRAZ as 'Potrazuje', NM.OZNAKA 'O',NM.PROMETID FROM nalmulti NM  LEFT OUTER JOIN dok D ON NM.VRSTA=D.VRSTAD where SKLAID=?  and SARADNIKID=?  "
                + (radioOtvoreneStavke.isSelected() ? " AND OZNAKA<>'Z' " : "")
                + " order by DATD";
        lista = DataCollector.vratiKursorZa(sql_lista, params);
        // Totals are taken from the new model before it is shown.
        sumiranje();
        getTable().setModel(lista);
        configureTable();
    }

    /**
     * Column widths are set only when the model has columns. PROMETID stays in the model for
     * onItemSelect but gets zero width. The view then scrolls to the last row, which holds the
     * latest date under the query's ordering.
     */
    protected void configureTable() {

        SystemOut.println("configureTableMala()");
        if (lista.getColumnCount() != 0) {
            SystemOut.println("configureTableMala()11231231231");
            getTable().setModel(lista);
            SwingUtil.setColumn(tblSpisak, "Vrsta", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Vrsta_naziv", 150, 250, 300);
            SwingUtil.setColumn(tblSpisak, "Dok", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Rbr", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Datum", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Racun", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Duguje", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "Potrazuje", 100, 150, 200);
            SwingUtil.setColumn(tblSpisak, "O", 30, 60, 80);
            SwingUtil.setColumn(tblSpisak, "PROMETID", 0, 0, 0);
            UnosFrame.makeRowVisible(tblSpisak, tblSpisak.getRowCount() - 1);
            for (int i = 0; i < tblSpisak.getColumnCount(); i++) {
                TableColumn col = tblSpisak.getColumnModel().getColumn(i);
                // Scaling runs after the fixed widths are set, so the base values are what gets
                // multiplied: fw 1.2 turns a preferred width of 150 into 180.
                col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
                col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
                col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
                col.setWidth((int) (Procedure.fw * col.getWidth()));
                tblSpisak.repaint();
            }
        }
        if (tblSpisak.getRowCount() > 0) {
            JTableHeader header = getTable().getTableHeader();
            // The class check keeps each reload from wrapping the header renderer inside another
            // HeaderTableRender.
            if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
                header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
            }
        }
        // Sorting is offered only when there are two or more rows.
        tblSpisak.setAutoCreateRowSorter(tblSpisak.getRowCount() > 1);
    }

    /**
     * The table is created on first use. Every call, including those from onShow, installs a new
     * two-decimal editor and one shared renderer for all the listed cell types.
     */
    public final JTable getTable() {
        if (tblSpisak == null) {
            tblSpisak = createTable();
        }
        DoubleEditor de = new DoubleEditor("#########0.00", true);
        SystemOut.println("tblSpisak----");
        tblSpisak.setDefaultEditor(Double.class, de);
        ColRowRender colRowRend = new ColRowRender(de.pattern);
        SystemOut.println("-----de.pattern----" + de.pattern);
        tblSpisak.setDefaultRenderer(Double.class, colRowRend);
        tblSpisak.setDefaultRenderer(String.class, colRowRend);
        tblSpisak.setDefaultRenderer(Object.class, colRowRend);
        tblSpisak.setDefaultRenderer(Integer.class, colRowRend);
        tblSpisak.setDefaultRenderer(Long.class, colRowRend);
        tblSpisak.setDefaultRenderer(Date.class, colRowRend);
        tblSpisak.setCellSelectionEnabled(true);
        SystemOut.println("getTableMala()");
        return tblSpisak;
    }

    /**
     * The viewport is based on 890 by 345, scaled by Procedure.fw and fh. Below fh 1 the header is
     * plain and the row height is left alone; otherwise the header is bold and rows are 20*fh
     * tall. The header font is 11*fh but at least 9: fh 0.8 gives 8, which is raised to 9, and fh
     * 1.5 gives 16 with a row height of 30.
     */
    protected JTable createTable() {
        SystemOut.println("createTableMala()");
        JTable table = new JTable(lista);
        table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 890), (int) (Procedure.fh * 345)));
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        table.setFont(UnosFrame.fontPolja);
        table.addMouseListener(new MouseInputAdapter() {

            @Override
            public void mouseClicked(MouseEvent aEvent) {
                // The selected cell decides the row, not the click point. The row goes through
                // convertRowIndexToModel because the row sorter can reorder the view. A click
                // count above one puts onItemSelect into edit mode.
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "MALA";
                if ((row > -1) && (col > -1)) {
                    SystemOut.println("LIJEVI KLIK");
                    onItemSelect(jTable.convertRowIndexToModel(row), col, (aEvent.getClickCount() > 1), name);
                }
            }
        });
        table.setBackground(new Color(150, 238, 221));
        table.setFocusable(false);
        return table;
    }

    /**
     * Only a double click changes data. With Otvaranje unchecked the row's credit is linked to
     * this invoice; with it checked the row is unlinked. Either way onShow reloads the list and
     * totals from the database afterwards.
     */
    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {

        int row = aRow;

        if (aEditMode) {

            if (radioOtvaranje.isSelected() == false) {
                // A row is linked only if it is a credit that fits in what is left: with iznos at
                // 600, a 400 row is linked and a 700 row is ignored.
                if ((lista.getDoubleAtCol(row, "Potrazuje") > 0) && (iznos > 0) && (iznos >= lista.getDoubleAtCol(row, "Potrazuje"))) {
                    UnosFrame.dodajUslov("SKLAID", sklaid);
                    UnosFrame.dodajUslov("VRSTA", lista.getIntAtCol(row, "Vrsta"));
                    UnosFrame.dodajUslov("DOK", lista.getIntAtCol(row, "Dok"));
                    UnosFrame.dodajUslov("RBR", lista.getIntAtCol(row, "Rbr"));
                    // The row's current PROMETID decides below whether iznos drops and whether
                    // another invoice loses this row.
                    CursorTableModel rs = UnosFrame.findCol("nalmulti", "PROMETID");
                    int prometid_stari = rs.isEmpty() ? 0 : rs.getIntAtCol("PROMETID");
                    // The key conditions are set anew for the write, which stores this invoice's
                    // PROMETID and document number on the row.
                    UnosFrame.dodajUslov("SKLAID", sklaid);
                    UnosFrame.dodajUslov("VRSTA", lista.getIntAtCol(row, "Vrsta"));
                    UnosFrame.dodajUslov("DOK", lista.getIntAtCol(row, "Dok"));
                    UnosFrame.dodajUslov("RBR", lista.getIntAtCol(row, "Rbr"));
                    UnosFrame.dodajUpis("PROMETID", prometid);
                    UnosFrame.dodajUpis("RACUN", dok);
                    boolean result = UnosFrame.insertTab("nalmulti");

                    // A row already linked to this invoice is already counted in iznos, so it is
                    // not subtracted a second time. For a new link, iznos 600 with a 400 row
                    // leaves 200.
                    if (result && prometid_stari != prometid) {
                        iznos = iznos - lista.getDoubleAtCol(row, "Potrazuje");
                        txtIznos.setText("" + NumberUtil.round(iznos, 2));
                    }
                    // Marks are recomputed from the stored links. All rows of this invoice get D.
                    // Then one row with the latest DATD, taking the newest DATUM_U first, gets Z
                    // when the linked sum equals iznosRacuna exactly. For an invoice of 1000 with
                    // 400 and 600 linked, the later row gets Z.
                    if (prometid != 0 && result) {
                        UnosFrame.dodajUslov("PROMETID", prometid);
                        rs = UnosFrame.findCol("nalmulti", "SUM(POTRAZ) POTRAZ");
                        double potrazw = rs.isEmpty() ? 0 : rs.getDoubleAtCol("POTRAZ");
                        if (potrazw != 0) {
                            // posljednja stavka dobija oznaku Z ako je racun u cijelosti zatvoren
                            UnosFrame.dodajUslov("PROMETID", prometid);
                            rs = UnosFrame.findCol("nalmulti", "MAX(DATD) DATD");
                            String datdw = rs.isEmpty() ? "" : rs.getStringAtCol("DATD");
                            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                            paramsUpdate.add(prometid);
                            IzmjenaPoljaZaDokument.izmjeniPolje("D", "nalmulti", "OZNAKA", " where PROMETID=? ", paramsUpdate);
                            // Adding the date after the first update makes the list PROMETID, DATD
                            // for the two markers of the second update, so the order of these
                            // steps matters.
                            paramsUpdate.add(datdw);
                            IzmjenaPoljaZaDokument.izmjeniPolje((potrazw == iznosRacuna ? "Z" : "D"), "nalmulti", "OZNAKA", " where PROMETID=? AND DATD=? ORDER BY DATUM_U DESC LIMIT 1", paramsUpdate);
                        }
                    }
                    // When the row moved here from another invoice, all of that invoice's rows are
                    // reset to D, which drops any Z it had.
                    if (prometid_stari != 0 && prometid_stari != prometid && result) {
                        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                        paramsUpdate.add(prometid_stari);
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "nalmulti", "OZNAKA", " where PROMETID=? ", paramsUpdate);
                    }
                }
            } else {
                // Unlinking applies only to rows whose Potrazuje exceeds Duguje. It clears
                // PROMETID and RACUN, and sets OZNAKA to O when this dialog's prometid is nonzero.
                // iznos is not raised here, so the amount shown does not grow back.
                if ((lista.getDoubleAtCol(row, "Potrazuje") - lista.getDoubleAtCol(row, "Duguje")) > 0) {
                    UnosFrame.dodajUslov("SKLAID", sklaid);
                    UnosFrame.dodajUslov("VRSTA", lista.getIntAtCol(row, "Vrsta"));
                    UnosFrame.dodajUslov("DOK", lista.getIntAtCol(row, "Dok"));
                    UnosFrame.dodajUslov("RBR", lista.getIntAtCol(row, "Rbr"));
                    UnosFrame.dodajUpis("PROMETID", 0);
                    UnosFrame.dodajUpis("RACUN", "");
                    if (prometid != 0) {
                        UnosFrame.dodajUpis("OZNAKA", "O");
                    }
                    boolean result = UnosFrame.insertTab("nalmulti");
                    // The row's former invoice is read from the model loaded before the write, and
                    // all of that invoice's rows are reset to D.
                    if (lista.getIntAtCol(row, "PROMETID") != 0 && result) {
                        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                        paramsUpdate.add(lista.getIntAtCol(row, "PROMETID"));
                        IzmjenaPoljaZaDokument.izmjeniPolje("D", "nalmulti", "OZNAKA", " where PROMETID=? ", paramsUpdate);
                    }
                }
                SystemOut.println("---------------OTVARANJE----------iznos=" + iznos + "-------------IZNOS=" + txtIznos.getText());
            }
            SystemOut.println("--------------------------IZNOS=" + iznos + "-------------IZNOS=" + txtIznos.getText());
            onShow();
        }
    }

    /**
     * Builds an empty model with the display columns. onShow replaces it right away with the query
     * result, whose columns also include Vrsta_naziv and PROMETID.
     */
    public void konstruisiListu() {
        Vector<String> kolone = new Vector<String>();
        kolone.add("Vrsta");
        kolone.add("Dok");
        kolone.add("Rbr");
        kolone.add("Datum");
        kolone.add("Racun");
        kolone.add("Duguje");
        kolone.add("Potrazuje");
        kolone.add("O");
        lista = new CursorTableModel(kolone);
    }

    /**
     * Totals cover every row in the current list: debits, credits and their difference. Rows of D
     * 1000 / P 0 and D 0 / P 400 give 1000, 400 and a saldo of 600. With the open-items filter on,
     * the totals cover only rows not marked Z.
     */
    public void sumiranje() {
        double duguje = 0;
        double potrazuje = 0;
        double saldo = 0;
        for (int i = 0; i < lista.getRowCount(); i++) {
            duguje = duguje + lista.getDoubleAtCol(i, "Duguje");
        }

        for (int i = 0; i < lista.getRowCount(); i++) {
            potrazuje = potrazuje + lista.getDoubleAtCol(i, "Potrazuje");
        }
        for (int i = 0; i < lista.getRowCount(); i++) {
            saldo = saldo + lista.getDoubleAtCol(i, "Duguje") - lista.getDoubleAtCol(i, "Potrazuje");
        }
        txtDuguje.setText("" + NumberUtil.round(duguje, 2));
        txtPotraz.setText("" + NumberUtil.round(potrazuje, 2));
        txtSaldo.setText("" + NumberUtil.round(saldo, 2));
    }
    
    /**
     * iznos falls only in onItemSelect's linking branch, so this reports whether the links made so
     * far used up the amount left at construction.
     */
    public boolean avansZatvoren(){
        // This is true only when iznos rounded to two decimals is 0, for example 1000 - 400 - 600.
        if(NumberUtil.round(iznos, 2)==0)
            return true;
        return false;
    }
}
