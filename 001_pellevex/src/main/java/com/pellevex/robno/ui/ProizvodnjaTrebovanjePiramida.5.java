package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class ProizvodnjaTrebovanjePiramida extends PrometFrame {

    private int godina = 0;
    private int prometid = 0;
    private int prometidDonja = 0;
    private int sklaid = 0;
    private int prsid = 0;
    private int vrprom = 0;
    private int dok = 0;
    private int proizvod = 0;
    private String proizvodNaziv = "";
    private String oznakaArtikla = "";
    private int proizvodid = 0;
    private int faza = 0;
    private int fazaid = 0;
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;
    private double saldoVrijednost = 0;
    private double saldoKolicina = 0;
    private double saldoVrijednost1 = 0;
    private double saldoKolicina1 = 0;
    private double pom_iznmaldw = 0;
    private JTextField txtSaldoKol;
    private JTextField txtSaldoVred;
    private JTextField txtSaldoKol1;
    private JTextField txtSaldoVred1;
    //Procenat iskoristenja
    private JTextField txtSaldoProcIskoristenja;
    private double saldoProcenatIskoristenja;
    private JTable tblSpisakMali;
    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;

    public void konstruisiZbir_treb() {

        Vector<String> kolone = new Vector<>();
        kolone.add("Proizvod");
        kolone.add("Naziv");
        kolone.add("Faza");
        kolone.add("Kol");
        kolone.add("Cijena");
        kolone.add("Vrijednost");

        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("OZNAKA");

        SystemOut.println("kursor");
        zbir_treb = new CursorTableModel(kolone);
    }

    /**
     * The columns are looked up by name elsewhere, so renaming one here needs the same change in
     * configureTable, sumiranje and popuniSaldo.
     */
    public void konstruisiTreb_pro() {

        Vector<String> kolone = new Vector<>();
        kolone.add("Rbr");
        kolone.add("Artikal");
        kolone.add("Naziv_artikla");
        kolone.add("Proizvod");
        kolone.add("Faza");
        // This optional column shifts every later column index. configureTable and popuniSaldo
        // test the same vrprom == 3 condition and must stay in step with it.
        if (vrprom == 3) {
            kolone.add("Iskoristenost");
        }
        kolone.add("Norm_Kolicina");
        kolone.add("Zalihe");
        kolone.add("Cijena");
        kolone.add("Vrijednost");
        kolone.add("Dpo");
        kolone.add("Dok");
        kolone.add("Radnal");
        kolone.add("Jm");
        kolone.add("Porezid");
        kolone.add("Nomenid");
        kolone.add("Proizvodid");
        kolone.add("Fazaid");
        kolone.add("IZND");
        kolone.add("SIFRAS");
        kolone.add("SKLAID");

        treb_pro = new CursorTableModel(kolone);
    }

    /**
     * Values are added in the same order as the columns from konstruisiZbir_treb. The IZND column
     * always gets the literal text "IZND".
     */
    public void osvjeziGrid() {
        saEkrana();
        Vector<Object> red = new Vector<>();
        red.add(proizvod);
        red.add(proizvodNaziv);
        red.add(faza);
        red.add(kol);
        red.add(cijena);
        red.add(vred);

        red.add(proizvodid);
        red.add(fazaid);
        red.add("IZND");
        red.add(oznakaArtikla);
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(red);

    }

    /**
     * treb_pro has to be built before sumiranjeIzSastavnice and configureTable. configureTable
     * returns early while treb_pro has no columns.
     */
    @Override
    public void onShow() {
        getTableMala().setModel(zbir_treb);
        configureTableMala();

        konstruisiTreb_pro();
        sumiranjeIzSastavnice();
        tblSpisak.setModel(zbir_treb);
        configureTable();

    }

    public final JTable getTableMala() {

        if (tblSpisakMali == null) {
            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;

    }

    protected JTable createTableMala() {

        JTable table = new JTable(zbir_treb);
        table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 300), (int) (Procedure.fh * 80)));
        // Below scale 1 the header stays plain and the default row height is kept. The font size
        // never drops below 9; for example, fh 0.7 gives 7, which is raised to 9.
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
            table.setRowHeight((int) (Procedure.fh * 20));
        }
        table.setFont(fontPolja);
        table.addMouseListener(new MouseInputAdapter() {

            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable table = (JTable) aEvent.getComponent();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();

                String name = "MALA";
                // Row or column is -1 when nothing is selected, so the click is ignored.
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        table.setBackground(new Color(150, 238, 221));
        table.setFocusable(false);
        table.setSelectionBackground(Color.blue);

        return table;

    }

    @Override
    protected void configureTable() {
        if (treb_pro.getColumnCount() == 0) {
            return;
        }

        // The indices follow the order built in konstruisiTreb_pro. Without vrprom 3, column 5 is
        // Norm_Kolicina and 6 is Zalihe. With vrprom 3, Iskoristenost is inserted at 5 and the
        // later columns shift right by one.
        getTable(5, vrprom == 3 ? 5 : 6, 220).setModel(treb_pro);
        tblSpisak.setModel(treb_pro);

        ColRowRender render = (ColRowRender) (tblSpisak.
                getDefaultRenderer(Double.class));

        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(5, vrprom == 3 ? 5 : 6);

        SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
        SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);

        if (vrprom == 3) {
            SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
        }

        SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);

        SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SIFRAS", 20, 30, 50);

        super.configureTable();

    }

    protected void configureTableMala() {
        if (zbir_treb.getColumnCount() == 0) {
            return;
        }
        tblSpisakMali.setModel(zbir_treb);

        SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
        SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 355);
        SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);

        // Widths set by setColumn are multiplied by Procedure.fw. Hidden columns set to 0 stay at
        // 0.
        for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
            TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));

            tblSpisakMali.repaint();
        }

    }


    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {


        SystemOut.println(new StringBuilder("aName").append(aName).toString());



    }

    /**
     * Rebinds the small table first because sumiranjeIzMalproma may replace the zbir_treb object.
     * The totals are rounded to 2 places.
     */
    @Override
    public void podesiSaldo() {
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        saldoVrijednost = 0;
        saldoKolicina = 0;

        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost += zbir_treb.getDoubleAtCol(i, "Vrijednost");
            saldoKolicina += zbir_treb.getDoubleAtCol(i, "Kol");
        }
        txtSaldoVred.setText(new StringBuilder().append(NumberUtil.round(saldoVrijednost, 2)).toString());
        SystemOut.println(new StringBuilder("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)").append(NumberUtil.round(saldoVrijednost, 2)).toString());
        txtSaldoKol.setText(new StringBuilder().append(NumberUtil.round(saldoKolicina, 2)).toString());


    }

    /**
     * vrprom 1 reloads the summary and looks up the lower document. vrprom 2 reuses the
     * prometidDonja already held, which is 0 if none was found yet.
     */
    public void sumiranjeIzMalproma() {

        if (vrprom == 1) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);

            zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel div = readTab("promet");
            // When no matching promet row exists, 0 is used as the id for the next query.
            prometidDonja = !div.isEmpty() ? div.getIntAtCol("ID") : 0;

            params = new ArrayList<>();
            params.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        if (vrprom == 2) {

            ArrayList<Object> params1 = new ArrayList<>();
            params1.add(prometidDonja);
            treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params1);

        }//end vrprom

        // Order matters: sumiranje changes and removes zbir_treb rows before podesiSaldo totals
        // them.
        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
    }

    /**
     * Rolls treb_pro up into zbir_treb. Each zbir_treb row gets the total Vrijednost of the
     * treb_pro rows with the same Proizvodid and Fazaid. It runs only when Opcije.cenakost is set
     * or sklaid equals prsid, and never for vrprom 3.
     */
    public void sumiranje() {
        if (Opcije.cenakost || sklaid == prsid) {

            if (vrprom != 3) {
                /// kreni u sumiranje
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()").append(zbir_treb.getRowCount()).toString());
                    pom_iznmaldw = 0.0;
                    for (int j = 0; j < treb_pro.getRowCount(); j++) {
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        SystemOut.println(new StringBuilder("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").append(treb_pro.getRowCount()).toString());
                        // A row matches only when both Proizvodid and Fazaid are equal, so the
                        // same product in another phase is summed separately.
                        if (treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid") && treb_pro.getIntAtCol(j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid")) {

                            pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost"); /// inkrementiraj iznos
                        }
                    }
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(pom_iznmaldw).append("RBR--").append(i).toString());
                    SystemOut.println(new StringBuilder("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append((NumberUtil.round(pom_iznmaldw, 2))).append("RBR--").append(i).toString());
                    // A zero sum means no requisition lines matched, so the summary row is
                    // dropped.
                    if (pom_iznmaldw != 0) {
                        zbir_treb.setValueAt((Double) (NumberUtil.round(pom_iznmaldw, 2)), i, "Vrijednost");
                        // Unit price is the unrounded sum divided by Kol, rounded to 3 places. For
                        // example, 10.004 + 5.5 = 15.504 and Kol 4 gives Vrijednost 15.5 and
                        // Cijena 3.876.
                        zbir_treb.setValueAt((Double) (NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i, "Kol"), 3)), i, "Cijena");
                    } else {
                        SystemOut.println(new StringBuilder("PROŠLO").append(i).toString());
                        // Removing shifts the following rows up by one, so i is stepped back to
                        // avoid skipping a row.
                        zbir_treb.removeRow(i);
                        // the next row has moved into position i
                        i--;
                    }

                }
            }

        }
        // Both branches end here, so the big table shows treb_pro even when no summing was done.
        tblSpisak.setModel(treb_pro);
        configureTable();

        popuniSaldo();
    }

    
    /**
     * Totals are rounded to 3 places. Iskoristenost is summed only for vrprom 3; otherwise it
     * stays 0.
     */
    public void popuniSaldo() {
        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        saldoProcenatIskoristenja = 0;

        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3 ? new String[]{"Vrijednost", "Norm_Kolicina", "Iskoristenost"} : new String[]{"Vrijednost", "Norm_Kolicina"});
        saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
        if(vrprom == 3){
        saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);
        }

        txtSaldoVred1.setText(new StringBuilder().append(saldoVrijednost1).toString());
        txtSaldoKol1.setText(new StringBuilder().append(saldoKolicina1).toString());
        txtSaldoProcIskoristenja.setText(new StringBuilder().append(saldoProcenatIskoristenja).toString());
        // The background is red above 100, blue for any other non-zero value, and pozadina at
        // exactly 0.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja != 0 ? (saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE)  : pozadina);

    }
}
