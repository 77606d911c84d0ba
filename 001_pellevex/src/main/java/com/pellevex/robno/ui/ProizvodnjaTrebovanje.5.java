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

public class ProizvodnjaTrebovanje extends PrometFrame {
  private int godina = 0, prometid = 0, prometidDonja = 0, prsid = 0, vrprom = 0;
  private int dok = 0, proizvod = 0;
  private String proizvodNaziv = "";
  private String oznakaArtikla = "";
  private int proizvodid = 0, faza = 0, fazaid = 0;
  private double kol = 0, cijena = 0, vred = 0;
  private double saldoVrijednost=0;
  private double saldoKolicina=0;
  private double saldoVrijednost1=0;
  private double saldoKolicina1=0;
  private double pom_iznmaldw=0;
  private JTextField txtSaldoKol;
  private JTextField txtSaldoVred;
  private JTextField txtSaldoKol1;
  private JTextField txtSaldoVred1;
  private JTextField txtSaldoProcIskoristenja;
  private double saldoProcenatIskoristenja;
  private JTable tblSpisakMali;
  CursorTableModel zbir_treb;
  CursorTableModel treb_pro;

  public void konstruisiZbir_treb() {
    Vector<String> kolone = new Vector<String>();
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

  public void konstruisiTreb_pro() {
    Vector<String> kolone = new Vector<String>();
    kolone.add("Rbr");
    kolone.add("Artikal");
    kolone.add("Naziv_artikla");
    kolone.add("Proizvod");
    kolone.add("Faza");
    // Iskoristenost exists only when vrprom is 3, so every later column shifts right by one index.
    // Positional code elsewhere depends on this.
    if(vrprom==3) kolone.add("Iskoristenost");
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
    treb_pro = new CursorTableModel(kolone);
  }

  public void osvjeziGrid() {
    saEkrana();
    // Values must follow the zbir_treb column order. IZND gets a fixed text.
    Vector<Object> red = new Vector<Object>();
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

  @Override
  public void onShow() {
    getTableMala().setModel(zbir_treb);
    configureTableMala();
    // Built here, not in the constructor, so the Iskoristenost column follows the current vrprom.
    konstruisiTreb_pro();
    sumiranjeIzSastavnice();
    // The large table briefly shows zbir_treb. configureTable switches it to treb_pro once that
    // model has columns.
    tblSpisak.setModel(zbir_treb);

    configureTable();
  }

  public final JTable getTableMala() {
    // Created lazily on first use and reused afterwards.
    if (tblSpisakMali == null) {
      tblSpisakMali = createTableMala();
    }
SystemOut.println("tblSpisakMali");
    return tblSpisakMali;
  }

  protected JTable createTableMala() {
    JTable table = new JTable(zbir_treb);
    // b. set default font, size and preffered viewport
    table.setPreferredScrollableViewportSize(
        new Dimension((int)(Procedure.fw*300),(int)(Procedure.fh*80)));



    // row height is scaled only when fh is at least 1
    if (Procedure.fh < 1) {
      // The header font never drops below 9. For example, fh 0.7 gives 7, which is raised to 9.
      table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,
                                              Math.max(
          (int) (Procedure.fh * 11),9)));

    }
    else {
      table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD,
                                              Math.max( (int) (Procedure.fh * 11),9)));
      // For example, fh 1.5 gives a row height of 30 and a bold header of 16.
      table.setRowHeight( (int) (20 * Procedure.fh));

    }
    table.setFont(fontPolja);

    // c. attach selection listener
    table.addMouseListener(new MouseInputAdapter() {
      @Override
      public void mouseClicked(MouseEvent aEvent) {
        JTable table = (JTable) aEvent.getComponent();
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        String name = "MALA";
        // Reacts only when both a row and a column are selected. A click count above 1 opens edit
        // mode.
        if (row > -1 && col > -1) {
          onItemSelect(row, col, aEvent.getClickCount() > 1,name);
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
    // An empty column set means konstruisiTreb_pro has not run yet, so nothing is configured.
    if (treb_pro.getColumnCount() == 0) {
      return;
    }
    getTable(5,vrprom==3?5:6,220).setModel(treb_pro);
    tblSpisak.setModel(treb_pro);
    ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.
        class);
    // Without Iskoristenost, indices 5 and 6 are Norm_Kolicina and Zalihe. With vrprom 3 both
    // arguments are 5, the Iskoristenost column.
    render.postaviKoloneZaUporedivanjeZbogCrvenogReda(5,vrprom==3?5:6);

    SwingUtil.setColumn(tblSpisak, "Rbr", 10, 60, 90);
    SwingUtil.setColumn(tblSpisak, "Artikal", 10, 60, 90);

    SwingUtil.setColumn(tblSpisak, "Naziv_artikla", 10, 300, 370);
    SwingUtil.setColumn(tblSpisak, "Proizvod", 10, 60, 90);
    SwingUtil.setColumn(tblSpisak, "Faza", 10, 60, 90);
    if(vrprom==3){
      SwingUtil.setColumn(tblSpisak, "Iskoristenost", 10, 60, 90);
    }

    SwingUtil.setColumn(tblSpisak, "Norm_Kolicina", 10, 120, 150);
    SwingUtil.setColumn(tblSpisak, "Zalihe", 10, 120, 150);
    SwingUtil.setColumn(tblSpisak, "Cijena", Nazivi.Cijena(false), 10, 120,
                        150);
    SwingUtil.setColumn(tblSpisak, "Vrijednost", Nazivi.Vrijednost(false), 10,
                        120, 150);
    // Widths of 0 hide columns that are still kept in the model.
    SwingUtil.setColumn(tblSpisak, "Dpo", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Dok", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Radnal", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Jm", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Porezid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Nomenid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Proizvodid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "Fazaid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
    // The base configuration runs last, after the column sizes are fixed.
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
    SwingUtil.setColumn(tblSpisakMali, "Cijena", Nazivi.Cijena(false), 10, 120,
                        150);
    SwingUtil.setColumn(tblSpisakMali, "Vrijednost", Nazivi.Vrijednost(false), 10,
                        120, 150);
    SwingUtil.setColumn(tblSpisakMali, "Proizvodid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisakMali, "Fazaid", 0, 0, 0);
    SwingUtil.setColumn(tblSpisakMali, "IZND", 0, 0, 0);
    SwingUtil.setColumn(tblSpisakMali, "OZNAKA", 0, 0, 0);
    // setColumn above resets every column first, so scaling by fw here does not compound on
    // repeated calls. For example, fw 1.5 turns 120 into 180.
    for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
      TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);
      col.setMinWidth( (int) (Procedure.fw * col.getMinWidth()));
      col.setPreferredWidth(((int)(Procedure.fw * col.getPreferredWidth())));
      col.setMaxWidth(( (int) (Procedure.fw * col.getMaxWidth())));
      col.setWidth(( (int) (Procedure.fw * col.getWidth())));
      tblSpisakMali.repaint();
    }
  }

  protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,String aName) {
    SystemOut.println(new StringBuilder().append("aName").append(aName).toString());
  }

  @Override
  public void podesiSaldo() {
    getTableMala().setModel(zbir_treb);
    configureTableMala();
    saldoVrijednost=0;
    saldoKolicina=0;
    // Totals are rebuilt from zero on each call and shown rounded to 2 decimals.
    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
      saldoVrijednost+=zbir_treb.getDoubleAtCol(i,"Vrijednost");
      saldoKolicina+=zbir_treb.getDoubleAtCol(i,"Kol");
    }
    txtSaldoVred.setText(NumberUtil.round(saldoVrijednost, 2) + "");
    SystemOut.println(new StringBuilder().append("podesiSaldo----------------NumberUtil.round(saldoVrijednost, 2)").
                      append(NumberUtil.round(saldoVrijednost,
        2)).toString());

    txtSaldoKol.setText(NumberUtil.round(saldoKolicina, 2) + "");
  }

  public void sumiranjeIzMalproma() {
    if (vrprom == 1) {
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prometid);
      zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
      // Looks up the TI promet with the same dok, SKLAID equal to prsid and PRSID 0. GODINA is
      // added only when several years are kept.
      dodajUslov("SKLAID", prsid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "TI");
      dodajUslov("DOK", dok);
      dodajUslov("PRSID", 0);
      CursorTableModel rs = readTab("promet");
      // No matching promet leaves prometidDonja at 0.
      prometidDonja = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
      params = new ArrayList<Object>();
      params.add(prometidDonja);

      treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);

    }
    // vrprom 2 reuses whatever prometidDonja already holds and does not reload zbir_treb.
    if (vrprom == 2) {
      ArrayList<Object> params = new ArrayList<Object>();
      params.add(prometidDonja);
      treb_pro = DataCollector.vratiKursorZa(SQL_SELEKCIJA1, params);

    }

    naEkran();
    naEkranStavku();

sumiranje();

    podesiSaldo();
    popuniSaldo();
  }
  public void sumiranje() {
    // Runs only with the cenakost option on and vrprom other than 3. Otherwise zbir_treb is left
    // as loaded.
    if (Opcije.cenakost && vrprom != 3) {
      for (int i = 0; i < zbir_treb.getRowCount(); i++) {
        SystemOut.println(new StringBuilder().append("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()").append(
            zbir_treb.getRowCount()).toString());
        pom_iznmaldw = 0;
        for (int j = 0; j < treb_pro.getRowCount(); j++) {
          SystemOut.println(new StringBuilder().append("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()").
                            append(treb_pro.getRowCount()).toString());

          SystemOut.println(new StringBuilder().append("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()")
                            .
                            append(treb_pro.getRowCount()).toString());

          // Sum the Vrijednost of every treb_pro row with the same Proizvodid and Fazaid as this
          // summary row. For example, matches of 10.5 and 4.5 give 15.0.
          if (treb_pro.getIntAtCol(j, "Proizvodid") ==
              zbir_treb.getIntAtCol(i, "Proizvodid") &&
              treb_pro.getIntAtCol(j, "Fazaid") ==
              zbir_treb.getIntAtCol(i, "Fazaid")) {
            pom_iznmaldw += treb_pro.getDoubleAtCol(j, "Vrijednost");
          }
        }
        SystemOut.println(new StringBuilder().append("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(pom_iznmaldw).append("RBR--").append(i).toString());

        SystemOut.println(new StringBuilder().append("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----").append(NumberUtil.round(pom_iznmaldw, 2)).append("RBR--").append(i).toString());
        // A nonzero total overwrites Vrijednost (2 decimals) and derives Cijena as total / Kol (3
        // decimals). For example, 15.0 / 3 gives 5.0. A zero total drops the summary row instead.
        if(pom_iznmaldw!=0){
        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw, 2), i,
                             "Vrijednost");
        zbir_treb.setValueAt(NumberUtil.round(pom_iznmaldw /
                                              zbir_treb.getDoubleAtCol(
            i, "Kol"), 3), i, "Cijena");
        }else{
         SystemOut.println(new StringBuilder().append("PROŠLO").append(i).toString());
         zbir_treb.removeRow(i);
         // the next row has moved to index i
         i--;
        }
        }



    }
    tblSpisak.setModel(treb_pro);
    configureTable();
    popuniSaldo();

  }

  public void popuniSaldo(){
    saldoVrijednost1=0;
    saldoKolicina1=0;
    saldoProcenatIskoristenja=0;
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro,
        vrprom == 3 ? new String[] {"Vrijednost", "Norm_Kolicina","Iskoristenost"} :
        new String[] {"Vrijednost", "Norm_Kolicina"});
    // Both totals are rounded to 3 decimals.
    saldoVrijednost1 = NumberUtil.round(saldaKolona.get("Vrijednost"), 3);

    saldoKolicina1 = NumberUtil.round(saldaKolona.get("Norm_Kolicina"), 3);
    // The Iskoristenost total is only read for vrprom 3. Otherwise it stays 0 and the field shows
    // 0.0.
    if(vrprom == 3){
    saldoProcenatIskoristenja = NumberUtil.round(saldaKolona.get("Iskoristenost"), 3);
    }
    txtSaldoVred1.setText(saldoVrijednost1 + "");
    txtSaldoKol1.setText(saldoKolicina1 + "");
    txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
    // Red when the total is above 100, blue when it is nonzero and at most 100, pozadina when it
    // is zero.
    txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja!=0?saldoProcenatIskoristenja>100? Color.red:Color.BLUE:pozadina);
  }
}
