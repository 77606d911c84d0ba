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

public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {



private int godina=0;
private int prometid = 0;
private int prometidDonja = 0;
private int prsid = 0;
private int vrprom = 0;
private int dok = 0;

private int rbr_zbir_treb = 0;
private int proizvod = 0;
private String proizvodNaziv = "";
private String oznakaArtikla="";
private int proizvodid = 0;
private int faza = 0;
private int fazaid = 0;

private String serija = "";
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

private JTextField txtSaldoProcIskoristenja;
private double saldoProcenatIskoristenja;

private JTable tblSpisakMali;
    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;


    public void konstruisiZbir_treb(){
        Vector<String> kolone1 = new Vector<>();
        kolone1.add("Rbr");
        kolone1.add("Proizvod");
        kolone1.add("Naziv");
        kolone1.add("Faza");
        kolone1.add("Serija");
        kolone1.add("Kol");
        kolone1.add("Cijena");
        kolone1.add("Vrijednost");
        kolone1.add("Proizvodid");
        kolone1.add("Fazaid");
        kolone1.add("IZND");
        kolone1.add("OZNAKA");
        kolone1.add("Porezid");
        SystemOut.println("kursor");
        zbir_treb =new CursorTableModel(kolone1);
    
    }

    public void konstruisiTreb_pro(){
        Vector<String> kolone1 = new Vector<>();
        kolone1.add("Rbr");
        kolone1.add("Skla");
        kolone1.add("Artikal");
        kolone1.add("Naziv_artikla");
        kolone1.add("Proizvod");
        kolone1.add("Faza");
        // The Iskoristenost column exists only for vrprom 3 and sits at index 6, moving every
        // later column one place right. The indexes passed in configureTable depend on this order.
        if (vrprom == 3) {
            kolone1.add("Iskoristenost");
        }
        kolone1.add("Norm_Kolicina");
        kolone1.add("Zalihe");
        kolone1.add("Cijena");
        kolone1.add("Vrijednost");
        kolone1.add("Dpo");
        kolone1.add("Dok");
        kolone1.add("Radnal");
        kolone1.add("Jm");
        kolone1.add("Porezid");
        kolone1.add("Nomenid");
        kolone1.add("Proizvodid");
        kolone1.add("Fazaid");
        kolone1.add("SKLAID_PRS");
        kolone1.add("VRSTA_PRS");
        treb_pro =new CursorTableModel(kolone1);
    }

    public void osvjeziGrid() {
        saEkrana();
        Vector<Object> vals = new Vector<>();
        vals.add(rbr_zbir_treb); //Rbr;
        vals.add(proizvod);
        vals.add(proizvodNaziv);
        vals.add(faza);
        vals.add(serija);
        vals.add(kol);
        vals.add(cijena);
        vals.add(vred);
        vals.add(proizvodid);
        vals.add(fazaid);
        vals.add("IZND");
        vals.add(oznakaArtikla);
        SystemOut.println("punjenje_kursora");
        zbir_treb.addRow(vals);
    }

    @Override
    public void onShow() {

        // The small table is bound and configured before treb_pro gets its columns. tblSpisak gets
        // zbir_treb first, and configureTable then switches it to treb_pro once treb_pro has
        // columns.
        getTableMala().setModel(zbir_treb);
        configureTableMala();
        konstruisiTreb_pro();
        sumiranjeIzSastavnice();
        tblSpisak.setModel(zbir_treb);
        configureTable();
    }

    public final JTable getTableMala() {
        // The small table is created once and then reused.
        if (tblSpisakMali == null) {

            tblSpisakMali = createTableMala();
        }
        SystemOut.println("tblSpisakMali");
        return tblSpisakMali;
    }


    /**
     * Creates the small table showing the summary model {@code zbir_treb}
     * with a preferred {@link Dimension} scaled to the screen.
     *
     * @return instance of created table.
     */
    protected JTable createTableMala() {
        JTable table = new JTable(zbir_treb);
        table.setPreferredScrollableViewportSize(new Dimension((int) (300 * Procedure.fw),
                (int) (80 * Procedure.fh)));
        // Below scale 1 the header is plain and the row height keeps its default. The font size
        // never goes under 9, so with fh 0.7 the computed 7 is raised to 9.
        if (Procedure.fh < 1) {
            table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,
                    Math.max((int) (11 * Procedure.fh), 9)));
        } else {
            table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,
                    Math.max((int) (11 * Procedure.fh), 9)));
            table.setRowHeight((int) (20 * Procedure.fh));
        }
        table.setFont(fontPolja);

        table.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable tab = (JTable) aEvent.getComponent();
                int row = tab.getSelectedRow();
                int col = tab.getSelectedColumn();
                String name="MALA";
                // Clicks that leave no cell selected are ignored.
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
         // Nothing is configured until konstruisiTreb_pro or a query has given treb_pro its
         // columns.
         if (treb_pro.getColumnCount() == 0) {
            return;
        }
        // Without Iskoristenost, index 6 is Norm_Kolicina and index 7 is Zalihe. With vrprom 3,
        // both indexes are 6, the Iskoristenost column.
        getTable(6, vrprom == 3 ? 6 : 7, 220).setModel(treb_pro);

        tblSpisak.setModel(treb_pro);

        ColRowRender renderTest = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
        // This uses the same index pair as the getTable call above, and the two must change
        // together.
        renderTest.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, vrprom == 3 ? 6 : 7);

        SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
        SwingUtil.setColumn(tblSpisak, "Skla", 10, 60, 90);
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
        // A width of 0 hides these columns while their values stay readable from the model.
        SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "SKLAID_PRS", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "VRSTA_PRS", 0, 0, 0);
        super.configureTable();
    }

    protected void configureTableMala() {
        if (zbir_treb.getColumnCount() == 0) {
            return;
        }

        tblSpisakMali.setModel(zbir_treb);

        SwingUtil.setColumn(tblSpisakMali, "Rbr", 3, 12, 70);
        SwingUtil.setColumn(tblSpisakMali, "Proizvod", 3, 12, 70);
        SwingUtil.setColumn(tblSpisakMali, "Naziv", 10, 180, 355);
        SwingUtil.setColumn(tblSpisakMali, "Faza", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Serija", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Kol", 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10, 120, 150);
        SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisakMali, "Porezid", 0, 0, 0);

        // Column widths are scaled by Procedure.fw; with fw 1.25, a preferred width of 120 becomes
        // 150.
        for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
            TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
            col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
            col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
            col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
            col.setWidth((int) (col.getWidth() * Procedure.fw));
            tblSpisakMali.repaint();
        }
    }

  

    protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
        SystemOut.println("aName" + aName);
    }

   
  

    @Override
    public void podesiSaldo() { // zbir_treb

        getTableMala().setModel(zbir_treb);
        configureTableMala();

        saldoVrijednost = 0;
        saldoKolicina = 0;

        // These totals cover every row in zbir_treb and are shown rounded to 2 decimals.
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
            saldoVrijednost = saldoVrijednost + (zbir_treb.getDoubleAtCol(i, "Vrijednost"));
            saldoKolicina = saldoKolicina + zbir_treb.getDoubleAtCol(i, "Kol");
           
        }
        txtSaldoVred.setText(NumberUtil.round(saldoVrijednost,2) + "");
        SystemOut.println("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)" + NumberUtil.round(saldoVrijednost, 2));

        txtSaldoKol.setText(NumberUtil.round(saldoKolicina,2) + "");

    }


    public void sumiranjeIzMalproma() {
        if (vrprom == 1) {
                ArrayList<Object> params = new ArrayList();
		params.add(prometid);
		zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);


                dodajUslov("SKLAID", prsid);
                // GODINA is part of the filter only when Opcije.viseGodina is set.
                if(Opcije.viseGodina){
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                // prometidDonja becomes 0 when no matching promet row is found, and treb_pro is
                // then read with 0.
                prometidDonja = (rs.isEmpty() == false) ? rs.getIntAtCol("ID") : 0;
              
                params= new ArrayList();
		params.add(prometidDonja);
		treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        // vrprom 2 reuses the current prometidDonja without looking it up again.
        if (vrprom == 2) {
		ArrayList<Object> params = new ArrayList();
		params.add(prometidDonja);
		treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);
        }

        // sumiranje runs before podesiSaldo so that the zbir_treb totals include the recomputed
        // values and exclude the removed rows.
        naEkran();
        naEkranStavku();
        sumiranje();
        podesiSaldo();
        popuniSaldo();
    }

    public void sumiranje() {

        //kod cijene koštanja vrijednost stavke zbir_treb se sabira iz treb_pro po proizvodu i fazi
        if (Opcije.cenakost && vrprom != 3) {

            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()" + zbir_treb.getRowCount());
                // Reset for every zbir_treb row so that sums do not carry over between rows.
                pom_iznmaldw = 0;

                for (int j = 0; j < treb_pro.getRowCount(); j++) {
                    SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());

                    SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()" + treb_pro.getRowCount());

                    // A treb_pro row counts toward a zbir_treb row only when both Proizvodid and
                    // Fazaid match.
                    if (treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol(i, "Proizvodid")
                            && treb_pro.getIntAtCol(j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid")) {

                        pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
                    }
                }
                SystemOut.println("<<<<<<<<<<<<<<<<<<<<<" + "VRIJEDNOST" + "**pom_iznmaldw******" + "SUMIRANJE" + "-----" + pom_iznmaldw + "RBR--" + i);
                SystemOut.println("<<<<<<<<<<<<<<<<<<<<<" + "VRIJEDNOST" + "**pom_iznmaldw******" + "SUMIRANJE" + "-----" + NumberUtil.round(pom_iznmaldw, 2) + "RBR--" + i);

                if (pom_iznmaldw != 0) {

                    zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i, "Vrijednost");
                    // The unit price is derived from the summed value and the row's own Kol,
                    // rounded to 3 places. For example, a value of 100.50 over Kol 3 gives 33.500.
                    zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i, "Kol"), 3), i, "Cijena");
                } else {
                    SystemOut.println("PROŠLO" + i);
                    // Removing row i shifts the next row into index i, so i is stepped back to
                    // avoid skipping it. A row is dropped when no treb_pro row matches it or when
                    // the matching values sum to exactly 0.
                    zbir_treb.removeRow(i);
                    i--;
                }
            }
        }

        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();
    }

    public void popuniSaldo() { // treb_pro

        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        saldoProcenatIskoristenja=0;

        // Only columns present in treb_pro are requested, so Iskoristenost is summed only for
        // vrprom 3.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3 ? new String[]{"Vrijednost", "Norm_Kolicina", "Iskoristenost"} : new String[]{"Vrijednost", "Norm_Kolicina"});
        saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
        // For any other vrprom the percentage stays 0, which keeps the field on the default
        // background.
        if(vrprom == 3) saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);

        txtSaldoVred1.setText("" + saldoVrijednost1);
        txtSaldoKol1.setText("" + saldoKolicina1);
        txtSaldoProcIskoristenja.setText(""+ saldoProcenatIskoristenja);
        // The field uses the default background at 0, red above 100 and blue for any other value.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja == 0 ? pozadina : saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE);
    }
   

}
