/*
 * Builds a turnover report for one pump, split into the payment columns regres, gotovina, kartica
 * and zirala, and checks those local totals against an external SQL Server database whose address
 * comes from the pump's row in the pumpa table. saEkrana copies the screen fields into the int and
 * Date fields, unosIspravanDo validates them, and printPressed fills shifts missing from the
 * dates, gathers matching turnover rows into the MySQL table tmp_tabela and summarizes them into
 * pom_kartica. For KontrolaPumpaBos, selectSQL copies remote shift totals and then per-receipt
 * totals into pump-numbered tables, and the mismatches are collected in sporni_racuni. The two
 * resend actions write rows into tmp_table_final from txtRacun or from sporni_racuni.
 * configureTable chooses the table model and column widths from the report name and button label
 * that printPressed stored.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Frame za izvjestaj prometa po nacinu placanja za pumpu i kontrolu podataka sa BOS kasom.
 */
@SuppressWarnings("rawtypes")
public class IzvjestajPrometNacinPlacanjaPumpaBos extends IzvjestajMrezaFrame {

  private final static long serialVersionUID = 1L;
  private JTextField txtPumpa;
  private JTextField txtPumpaNatpis;
  private JTextField txtOpisOd;
  private JTextField txtOpisDo;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtSaldoVrednost1;
  private JTextField txtSaldoVrednost2;
  private JTextField txtSaldoVrednost3;
  private JTextField txtSaldoVrednost4;
  private JTextField txtSaldoVrednost5;
  private JTextField txtRacun;
  private JCheckBox chkApr;

  /**
   * Holds the aName of the last printPressed run that got past the resend branches; configureTable
   * compares it with the "Način plaćanja skladište" label to decide whether to show the SKLADISTE
   * column.
   */
  private String reportSkladiste = "";
  /**
   * Created in layoutComponentsSaldo rather than initComponents because its width depends on
   * Dodatak.dragstes().
   */
  JLabel lblUkupno;

  /**
   * Filled by saEkrana. Each int defaults to 0 when its field is blank or not a number.
   * printPressed may overwrite opisOd and opisDo with the shift range it looks up from the dates.
   */
  private int pumpa = 0;
  private int opisOd = 0;
  private int opisDo = 0;
  private Date datumOd = null;
  private Date datumDo = null;
  /**
   * Receipt number used only by the "ponoviRacun" action. A value of 0 means none was entered.
   */
  private int racun = 0;
  /**
   * Mismatched receipts found by the last KontrolaPumpaBos run. It is replaced with a fresh
   * eleven-column model on each control run, it serves as the table model for that report, and it
   * is the only input of the "ponovi" action.
   */
  CursorTableModel sporni_racuni = new CursorTableModel();

  /**
   * Konstruktor frame-a.
   *
   * @param app
   */
  public IzvjestajPrometNacinPlacanjaPumpaBos(Application app) {
    // Right after the parent constructor, the call with txtPumpa returns true at its first check,
    // before any field is read or any message is shown.
    super(app, 850, 365);
    unosIspravanDo(txtPumpa);
    setTitle("Promet po načinu plaćanja");
    pack();
  }

  /**
   * Inicijalizuje komponente prozora: polja za unos, njihove dokumente i listenere.
   */
  protected void initComponents() {
    // Each input gets a ProveraUnosaListener, which receives this frame, so focus changes can run
    // unosIspravanDo. The Number/DateDocument set afterwards limits what can be typed: 3 digits
    // for the pump and 6 for shifts and the receipt.
    txtPumpa = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
    txtPumpa.addFocusListener(new ProveraUnosaListener(this));
    txtPumpa.setDocument(new NumberDocument(3));
    txtPumpaNatpis = SwingUtil.createReadOnlyTextField(205);
    // Registered after txtPumpaNatpis exists. It looks up NAZIV in PUMPA by SIFRA and fills the
    // read-only caption. unosIspravanDo rejects the pump when this caption stays empty.
    txtPumpa.addFocusListener(new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
    txtPumpa.addKeyListener(KeyListeners.browsePumpa(txtPumpa, application));

    txtOpisOd = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
    txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
    txtOpisOd.setDocument(new NumberDocument(6));

    txtRacun = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
    txtRacun.addFocusListener(new ProveraUnosaListener(this));
    txtRacun.setDocument(new NumberDocument(6));

    txtOpisDo = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
    txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
    txtOpisDo.setDocument(new NumberDocument(6));

    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());

    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());

    // Five read-only totals, in the order regres, gotovina, kartica, zirala and ukupno.
    // printPressed writes them after every report run.
    txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);
    txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);
    txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);
    txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);
    txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(90, 20, 12, JTextField.RIGHT, Color.red, Color.white);
    // The checkbox label depends on two switches: with dragstes on, an option value of "1" gives
    // "CSP" and anything else gives "Dragstes"; with it off the label is "Apr". In every case,
    // ticking it limits the turnover to partners whose komt row has APR = 1.
    chkApr = SwingUtil.createJCheckBox(Dodatak.dragstes()
            ? (Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1") ? "CSP" : "Dragstes") : "Apr");
  }

  /**
   * Definise layout za panel koji se nalazi u centru prozora. Dodaje labele i
   * polja za pumpu, smjene, datume i checkbox.
   *
   * @param okvir U koji je definisan layout.
   * @see JLabel
   * @see JTextField
   * @see JPanel
   */
  protected void layoutComponentsCenter(Container okvir) {
    // A single-column grid, so each flow row below (pump, shift range, date range, checkbox) takes
    // one line.
    JPanel panelZaPolja = createGridPane(0, 1);

    JPanel red = createFlowPane();
    red.add(SwingUtil.createJLabel("Pumpa:", 92));
    red.add(txtPumpa);
    red.add(txtPumpaNatpis);
    panelZaPolja.add(red);

    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Smjena od:", 92));
    red.add(txtOpisOd);
    red.add(SwingUtil.createJLabel("Do:", 39));
    red.add(txtOpisDo);
    panelZaPolja.add(red);

    red = createFlowPane();
    red.add(SwingUtil.createJLabel("Datum od:", 92));
    red.add(txtDatumOd);
    red.add(SwingUtil.createJLabel("Do:", 39));
    red.add(txtDatumDo);
    panelZaPolja.add(red);

    red = createFlowPane();
    red.add(SwingUtil.createJLabel(" ", 92));
    red.add(chkApr);
    panelZaPolja.add(red);

    okvir.add(panelZaPolja);
  }

  /**
   * Definise layout za panel koji se nalazi na desnoj strani prozora.
   *
   * Panel ima jednu kolonu sa dugmadima za izvjestaje i kontrolu podataka.
   * @param okvir U koji je definisan layout.
   */
  protected void layoutComponentsEast(Container okvir) {
    JPanel panelZaDugmad = createGridPane(0, 1);
    // Each button passes the report name as its last argument; printPressed receives it as
    // nazivIzvjestaja and stores it in report. The dragstes switch selects between the two report
    // name families.
    panelZaDugmad.add(createButton(new DoActionMreza(this,
            "Način plaćanja",
            Dodatak.dragstes() ? "IzvjestajPrometNacinPlacanjaDragstes" : "IzvjestajPrometNacinPlacanjaPumpaBos")));
    panelZaDugmad.add(createButton(new DoActionMreza(this,
            "Način plaćanja total",
            Dodatak.dragstes() ? "IzvjestajPrometNacinPlacanjaDragstesTotal" : "IzvjestajPrometNacinPlacanjaPumpaBosTotal")));
    // Uses the same report names as the "total" button. Only its label differs, and printPressed
    // and configureTable test for exactly this label text, which switches grouping to SKLAID and
    // adds the store columns.
    panelZaDugmad.add(createButton(new DoActionMreza(this,
            "Način plaćanja skladište",
            Dodatak.dragstes() ? "IzvjestajPrometNacinPlacanjaDragstesTotal" : "IzvjestajPrometNacinPlacanjaPumpaBosTotal")));
    panelZaDugmad.add(createButton(new DoActionMreza(this, "Kontrola podataka", "KontrolaPumpaBos")));
    // "ponovi" and "ponoviRacun" are not printable reports. printPressed handles them by writing
    // into tmp_table_final and returning before any query or print.
    panelZaDugmad.add(createButton(new DoActionMreza(this, "Ponovi sporne račune", "ponovi")));
    panelZaDugmad.add(createButton(new DoActionMreza(this, "Ponovi račun", "ponoviRacun")));
    okvir.add(panelZaDugmad);
  }

  /**
   * Definise layout za saldo panel koji se nalazi ispod glavnog teksta.
   *
   * @param okvir
   */
  protected void layoutComponentsSaldo(Container okvir) {
    JPanel red1 = createFlowPane();

    red1.add(createButton(new StampacAction(this, "Štampač", txtPumpa)));

    // The label is 290 wide normally and 200 wide when the extra regres total below is shown. The
    // 90 difference equals that field's width, so the row keeps the same total width in both
    // modes.
    lblUkupno = SwingUtil.createJLabel("Ukupno:", Dodatak.dragstes() ? 200 : 290, 16, Color.red);

    red1.add(SwingUtil.createJLabel("Račun:"));
    red1.add(txtRacun);
    red1.add(lblUkupno);
    // txtSaldoVrednost1 (regres) is placed on screen only in dragstes mode, though printPressed
    // always sets its text.
    if (Dodatak.dragstes()) {
      red1.add(txtSaldoVrednost1);
    }
    red1.add(txtSaldoVrednost2);
    red1.add(txtSaldoVrednost3);
    red1.add(txtSaldoVrednost4);
    red1.add(txtSaldoVrednost5);

    okvir.add(red1);
  }

  /**
   * Panel na lijevoj strani prozora se ne koristi.
   */
  protected void layoutComponentsWest(Container aContainer) {

  }

  /**
   * Cita sadrzaj polja sa ekrana. Brojevi se konvertuju u integer (default 0),
   * a datumi u datum.
   */
  @Override
  public void saEkrana() {
    // Blank or non-numeric input becomes 0 through strToIntDef, and later checks treat 0 as "not
    // entered".
    pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
    opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
    opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
    datumOd = Util.strToDate(txtDatumOd.getText());
    datumDo = Util.strToDate(txtDatumDo.getText());
    racun = NumberUtil.strToIntDef(txtRacun.getText().trim(), 0);
  }

  /**
   * Prilagodjava tabelarni pregled za report. Podesava model i sirine kolona tabele.
   */
  @Override
  protected void configureTable() {
    // An empty pom_kartica leaves the table as it is, but the parent configureTable still runs.
    if (pom_kartica.getColumnCount() == 0) {
    } else {
      // The control report shows sporni_racuni and every other report shows pom_kartica, the same
      // choice printPressed makes when preparing the print.
      tblSpisak.setModel(report.equalsIgnoreCase("KontrolaPumpaBos") ? sporni_racuni : pom_kartica);
      // Row height is 25 scaled by Procedure.fh and truncated to int by the cast.
      tblSpisak.setRowHeight((int) (25 * Procedure.fh));
      if (!report.equalsIgnoreCase("KontrolaPumpaBos")) {
        // reportSkladiste holds the button label, not the report name, because the store button
        // and the total button share report names.
        if (reportSkladiste.equalsIgnoreCase("Način plaćanja skladište")) {
          SwingUtil.setColumn(tblSpisak, "SKLADISTE", 200, 200, 200);
        }
        SwingUtil.setColumn(tblSpisak, "DPOOD", "DATUMOD", 30, 100, 150);
        SwingUtil.setColumn(tblSpisak, "DPODO", "DATUMDO", 30, 100, 150);
        // Only the two per-document reports get the narrow SMJENA column and a visible DOKUMENT
        // column. For any other report name, smjena is widened and dok receives zero widths.
        if (report.equalsIgnoreCase("IzvjestajPrometNacinPlacanjaDragstes") || report.equalsIgnoreCase("IzvjestajPrometNacinPlacanjaPumpaBos")) {
          SwingUtil.setColumn(tblSpisak, "smjena", "SMJENA", 30, 70, 150);
        } else {
          SwingUtil.setColumn(tblSpisak, "smjena", "SMJENA", 60, 200, 240);
        }
        if (report.equalsIgnoreCase("IzvjestajPrometNacinPlacanjaDragstes") || report.equalsIgnoreCase("IzvjestajPrometNacinPlacanjaPumpaBos")) {
          SwingUtil.setColumn(tblSpisak, "dok", "DOKUMENT", 30, 100, 120);
        } else {
          SwingUtil.setColumn(tblSpisak, "dok", "DOKUMENT", 0, 0, 0);
        }
        if (Dodatak.dragstes()) {
          SwingUtil.setColumn(tblSpisak, "regres", "REGRES", 30, 100, 150);
        } else {
          SwingUtil.setColumn(tblSpisak, "regres", "REGRES", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "gotovina", "GOTOVINA", 30, 100, 150);
        SwingUtil.setColumn(tblSpisak, "kartica", "KARTICA", 30, 100, 150);
        SwingUtil.setColumn(tblSpisak, "zirala", "ŽIRALA", 30, 100, 150);
        // BONUS gets real widths only when the PUMPA_BOSS option text starts with "BONUS".
        if (Opcija.opis(Opcija.PUMPA_BOSS).startsWith("BONUS")) {
          SwingUtil.setColumn(tblSpisak, "BONUS", 30, 100, 150);
        } else {
          SwingUtil.setColumn(tblSpisak, "BONUS", 0, 0, 0);
        }
        SwingUtil.setColumn(tblSpisak, "ukupno", "UKUPNO", 30, 100, 150);
      } else {
        // Control view: only SMJENA and RACUN are given widths here.
        SwingUtil.setColumn(tblSpisak, "SMJENA", 30, 50, 150);
        SwingUtil.setColumn(tblSpisak, "RACUN", 30, 50, 150);
      }
    }
    super.configureTable();
  }

  /**
   * Proverava da li je uneseni podatak validan.
   *
   * @param aControl
   * @return Vraca logicku vrednost true za validan unos.
   * @see SwingUtil
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    // A focus check on txtPumpa returns before saEkrana, so the stored fields keep the values from
    // the previous read.
    if (aControl == txtPumpa) {
      return true;
    }
    // Re-reads every field, so later checks and printPressed see the current screen values.
    saEkrana();
    if (pumpa == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru pumpe je neophodno unijeti.");
      SwingUtil.setFocusTo(txtPumpa, true);
      return false;
    }
    // An empty caption means the NazivPoKljucuListener lookup found no name for the typed code.
    if (txtPumpaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pumpe.");
      SwingUtil.setFocusTo(txtPumpa, true);
      return false;
    }
    // Leaving a shift or date field only needs a valid pump. The range checks below run only for
    // other controls, such as a report button.
    if (aControl == txtOpisOd) {
      return true;
    }
    if (aControl == txtOpisDo) {
      return true;
    }
    if (aControl == txtDatumOd) {
      return true;
    }
    if (aControl == txtDatumDo) {
      return true;
    }
    // Both filters count as missing only when both shifts are 0 and both dates are null. Any
    // single value passes this check.
    if (opisOd == 0 && opisDo == 0 && datumOd == null && datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Opis od,do ili Datum Od,do je neophodno unijeti.");
      SwingUtil.setFocusTo(txtOpisOd, true);
      return false;
    }
    // Trace: shifts 5 to 3 fail; 0 to 0 with dates passes because 0 > 0 is false; 5 with an empty
    // "do" fails because 5 > 0.
    if (opisOd > opisDo) {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
      SwingUtil.setFocusTo(txtOpisDo, true);
      return false;
    }

    return true;
  }

  /**
   * Pokrece pripremu izvjestaja.
   *
   * Ako smjene nisu unesene, odredjuje ih prema datumima. Za "ponoviRacun" i "ponovi"
   * upisuje racune u tmp_table_final. Inace puni tmp_tabela prometom za skladista pumpe,
   * pravi zbirni pregled po nacinu placanja i, za kontrolu podataka, uporedjuje ga sa
   * podacima iz BOS baze pumpe.
   *
   * @param aControl
   * @param aName Ime komponente koja je generisala akciju.
   * @param nazivIzvjestaja
   * @see PripremiReport
   * @see CursorTableModel
   */
  @Override
  @SuppressWarnings("ManualArrayToCollectionCopy")
  public void printPressed(Component aControl, String aName, String nazivIzvjestaja) {
    // Every action goes through validation first, so pumpa and the shift and date fields are up to
    // date for the rest of the method.
    if (!unosIspravanDo(aControl)) {
      return;
    }

    // With no shift range entered, the lowest shift on datumOd and the highest on datumDo are
    // taken over the pump's stores. Only exact DPO matches count, so a date with no rows yields no
    // bound.
    if (opisOd == 0 && opisDo == 0) {
      // Lists the pump's store IDs. Trace: IDs 3 and 7 build ",3,7", and cutting the first
      // character leaves "3,7" for the IN lists.
      CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + pumpa, null);
      if (rs_sklaid.isEmpty()) {
        SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
        return;
      }
      String sklaid_ovi = "";
      for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
        sklaid_ovi += "," + rs_sklaid.getStringAtCol(i, "ID");
      }
      // odsjeci prvi zarez!
      sklaid_ovi = sklaid_ovi.substring(1);

      //datum od
      ArrayList<Object> params = new ArrayList<>();

      params.add(datumOd);
      // When the kasa tables option is on, promet contributes only 'IZ' rows and 'GR' rows come
      // from the kasa tables in the UNION. Otherwise promet supplies both kinds.
      String sql = "SELECT MIN(OPIS) AS OPISOD FROM promet WHERE DPO = ? AND vrprom IN ("
              + (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) ? "" : "'GR',") + " 'IZ')"
              + " AND SKLAID IN (" + sklaid_ovi + " )";
      if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
        // An option value of 1 means one kasa table per store, named kasa plus the store ID (store
        // 7 reads kasa7). Any other value uses the shared kasa table filtered by the ID list.
        boolean kasas_po_skladistu = ((int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1);
        if (kasas_po_skladistu) {
          for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
            int sklaid = rs_sklaid.getIntAtCol(i, "ID");
            String TABELA = "kasa" + sklaid;
            // Parameters are added in placeholder order. For stores 3 and 7 the list is datumOd,
            // datumOd, 3, datumOd, 7, matching promet's DPO and then each branch's DPO and SKLAID.
            params.add(datumOd);
            params.add(sklaid);
            sql += " UNION SELECT MIN(OPIS) AS OPISOD FROM " + TABELA + " WHERE DPO = ?"
                    + " AND vrprom IN ('GR')"
                    + " AND SKLAID = ? ";
          }
        } else {
          params.add(datumOd);
          sql += " UNION SELECT MIN(OPIS) AS OPISOD FROM kasa WHERE DPO = ?"
                  + " AND vrprom IN ('GR')"
                  + " AND SKLAID IN (" + sklaid_ovi + " )";
        }
        // Each branch yields its own MIN (NULL for a branch without rows), so the overall smallest
        // is taken over all branches.
        sql = "SELECT MIN(OPISOD) AS OPISOD FROM (" + sql + ") AS t";
      }
      CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
      opisOd = !rs.isEmpty() ? rs.getIntAtCol("OPISOD") : 0;

      // The same list is reused for the upper bound, so it is cleared before datumDo is added in
      // the same order.
      params.clear();
      params.add(datumDo);
      sql = "SELECT MAX(OPIS) AS OPISDO FROM promet WHERE DPO = ? AND vrprom IN ("
              + (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) ? "" : "'GR',") + " 'IZ')"
              + " AND SKLAID IN (" + sklaid_ovi + " )";
      if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
        boolean kasas_po_skladistu = ((int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1);
        if (kasas_po_skladistu) {
          for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
            int sklaid = rs_sklaid.getIntAtCol(i, "ID");
            String TABELA = "kasa" + sklaid;
            params.add(datumDo);
            params.add(sklaid);
            sql += " UNION SELECT MAX(OPIS) AS OPISDO FROM " + TABELA + " WHERE DPO = ?"
                    + " AND vrprom IN ('GR')"
                    + " AND SKLAID = ? ";
          }
        } else {
          params.add(datumDo);
          sql += " UNION SELECT MAX(OPIS) AS OPISDO FROM kasa WHERE DPO = ?"
                  + " AND vrprom IN ('GR')"
                  + " AND SKLAID IN (" + sklaid_ovi + " )";
        }
        // Unlike the MIN query, the per-branch maxima stay as separate UNION rows, sorted
        // descending so the largest comes first. In MySQL, NULLs sort last in descending order, so
        // a branch without rows only comes first when every branch is NULL.
        sql += " ORDER BY 1 DESC ";
      }
      rs = DataCollector.vratiKursorZa(sql, params);
      // If nothing is found opisDo stays 0, and the turnover query below then runs with no shift
      // filter at all.
      opisDo = !rs.isEmpty() ? rs.getIntAtCol("OPISDO") : 0;
    }

    // Resends one receipt. The shift sent is opisOd, which may be the lowest shift derived from
    // datumOd rather than a typed value.
    if (nazivIzvjestaja.equals("ponoviRacun")) {
      if (racun == 0 || pumpa == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite račun i pumpu!");
        return;
      }
      // Key columns are set with dodajUslov and value columns with dodajUpis before each
      // insertTab. The loop below repeats the same sequence once per row.
      dodajUslov("OBJEKAT", pumpa);
      dodajUslov("SMJENA", opisOd);
      dodajUslov("RACUN", racun);
      dodajUpis("PROGRAM", "BOS");
      insertTab("tmp_table_final");
      SwingUtil.prikaziInformaciju(this, "Poslali ste račun, pričekajte malo dok se račun upiše u bazu!");
      return;
    } else if (nazivIzvjestaja.equals("ponovi")) {
      if (sporni_racuni.isEmpty()) {
        SwingUtil.prikaziNeispravanUnos(this, "Pokrenite kontrolu podataka!");
        return;
      }
      for (int i = 0; i < sporni_racuni.getRowCount(); i++) {
        // Only rows tagged 'BOS' are sent. The 'IS' rows, which are receipts found only in local
        // turnover, are skipped.
        if (sporni_racuni.getStringAtCol(i, "PROGRAM").equalsIgnoreCase("BOS")) {
          dodajUslov("OBJEKAT", pumpa);
          dodajUslov("SMJENA", sporni_racuni.getIntAtCol(i, "SMJENA"));
          dodajUslov("RACUN", sporni_racuni.getIntAtCol(i, "RACUN"));
          dodajUpis("PROGRAM", sporni_racuni.getStringAtCol(i, "PROGRAM"));
          insertTab("tmp_table_final");
        }
      }
      SwingUtil.prikaziInformaciju(this, "Poslali ste račune, pričekajte malo dok se svi računi upišu u bazu!");
      return;
    } else if (nazivIzvjestaja.equalsIgnoreCase("KontrolaPumpaBos")) {
      // The remote shift totals must be in tmp_tabela_bos<pump> before the comparison below. That
      // is also why the shift range is derived first: selectSQL reads shifts between opisOd and
      // opisDo.
      if (!selectSQL(true, 0)) {   // Kontrola podataka
        return;
      }
    }

    // Collects parameters in the order of the ? marks: the promet range comes first, then for each
    // kasa branch its store ID (per-store mode only) and its own range.
    ArrayList<Object> parametriZaUpitnike = new ArrayList<>();
    if (opisDo != 0) {
      parametriZaUpitnike.add(opisOd);
      parametriZaUpitnike.add(opisDo);
    }
    // Looked up again because the earlier lookup runs only when the shift range was derived from
    // dates.
    CursorTableModel rs_sklaid = DataCollector.vratiKursorZa("SELECT ID FROM skla WHERE PUMPA = " + pumpa, null);
    if (rs_sklaid.isEmpty()) {
      SwingUtil.prikaziNeispravanUnos(this, "Nema definisanih skladišta za ovu pumpu!");
      return;
    }
    String sklaid_ovi = "";
    for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
      sklaid_ovi += "," + rs_sklaid.getStringAtCol(i, "ID");
    }
    // odsjeci prvi zarez!
    sklaid_ovi = sklaid_ovi.substring(1);

    paramsMap = new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("smjenaod", opisOd);
    paramsMap.put("smjenado", opisDo);
    paramsMap.put("pumpa", pumpa + " " + txtPumpaNatpis.getText());
    // report must be set before configureTable and the print calls, which read it. The resend
    // branches return earlier and leave the previous value in place.
    report = nazivIzvjestaja;
    // Grouping of the summary: by dok by default, by opis for the Dragstes total and the control
    // report, and by SKLAID when the store button was used.
    String groupby = " dok ";
    if (report.equalsIgnoreCase("IzvjestajPrometNacinPlacanjaDragstesTotal")
            || report.equalsIgnoreCase("KontrolaPumpaBos")) {
      groupby = " opis ";
    }
    reportSkladiste = aName;
    if (aName.equalsIgnoreCase("Način plaćanja skladište")) {
      groupby = " SKLAID ";
    }
    // CREATE TABLE ... AS fails if the table already exists, so the previous run's copy is dropped
    // first.
    DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_tabela", null);
    String grupisanje = aName.equalsIgnoreCase("Način plaćanja skladište")
            ? " GROUP BY SKLAID, VRPROM, KARTICA"
            : " GROUP BY 0+OPIS,DOK";
    // Sums KOL, IZNMALD and IZNOSRAB over the joined promet and promets rows. The 0+OPIS grouping
    // compares shifts as numbers, and the store button instead groups by store, type and card
    // flag.
    String sql = "CREATE TABLE tmp_tabela AS "
            + "SELECT VRPROM,0+OPIS OPIS,DOK,DPO,KOMTID,KARTICA,SUM(KOL) KOL,AVANS,SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB, SKLAID "
            + "FROM promet,promets "
            + "WHERE promet.ID=promets.PROMETID AND promet.VRPROM IN ("
            + (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) ? "" : "'GR',") + "'IZ') "
            + "AND SKLAID IN (" + sklaid_ovi + ") "
            + (opisDo != 0 ? "AND (OPIS BETWEEN ? AND ?) " : "")
            + (chkApr.isSelected() ? " AND promet.KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
            + grupisanje;
    // Each kasa branch repeats the same columns and grouping so its rows can be combined with
    // UNION, which also drops rows that are identical in every column.
    if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
      boolean kasas_po_skladistu = ((int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1);
      if (kasas_po_skladistu) {
        for (int i = 0; i < rs_sklaid.getRowCount(); i++) {
          int sklaid = rs_sklaid.getIntAtCol(i, "ID");
          String TABELA = "kasa" + sklaid;
          String TABELAS = "kasas" + sklaid;
          // Trace for stores 3 and 7 with a shift range: opisOd, opisDo, 3, opisOd, opisDo, 7,
          // opisOd, opisDo.
          parametriZaUpitnike.add(sklaid);
          if (opisDo != 0) {
            parametriZaUpitnike.add(opisOd);
            parametriZaUpitnike.add(opisDo);
          }
          sql += " UNION SELECT VRPROM,0+OPIS OPIS,DOK,DPO,KOMTID,KARTICA,SUM(KOL) KOL,AVANS,SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB, SKLAID "
                  + "FROM " + TABELA + "," + TABELAS + " "
                  + "WHERE " + TABELA + ".ID=" + TABELAS + ".PROMETID "
                  + "AND " + TABELA + ".VRPROM IN ('GR') "
                  + "AND SKLAID = ? "
                  + (opisDo != 0 ? "AND (OPIS BETWEEN ? AND ?) " : "")
                  + (chkApr.isSelected() ? " AND " + TABELA + ".KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
                  + grupisanje;
        }
      } else {
        String TABELA = "kasa";
        String TABELAS = "kasas";
        if (opisDo != 0) {
          parametriZaUpitnike.add(opisOd);
          parametriZaUpitnike.add(opisDo);
        }
        sql += " UNION SELECT VRPROM,0+OPIS OPIS,DOK,DPO,KOMTID,KARTICA,SUM(KOL) KOL,AVANS,SUM(IZNMALD)IZNMALD, SUM(IZNOSRAB) AS IZNOSRAB, SKLAID "
                + "FROM " + TABELA + "," + TABELAS + " "
                + "WHERE " + TABELA + ".ID=" + TABELAS + ".PROMETID "
                + "AND " + TABELA + ".VRPROM IN ('GR') "
                + "AND SKLAID IN (" + sklaid_ovi + ") "
                + (opisDo != 0 ? "AND (OPIS BETWEEN ? AND ?) " : "")
                + (chkApr.isSelected() ? " AND " + TABELA + ".KOMTID IN(SELECT ID FROM komt WHERE APR = 1)" : "")
                + grupisanje;
      }
    }

    DataDoCode.izvrsiKod(sql, parametriZaUpitnike);
    // Indexes opis, which every correlated subquery in the control queries filters on.
    DataDoCode.izvrsiKod("ALTER TABLE tmp_tabela ADD INDEX OPIS (opis); ", null);
    // Column rules: gotovina and kartica take 'GR' amounts less avans and iznosrab, split by
    // KARTICA = 'K'. Trace: a 'GR' card row with iznmald 100, avans 10 and iznosrab 5 gives
    // kartica 85, regres 10, BONUS 5 and ukupno 100. The LEFT JOIN to skla is there only to supply
    // store code and name for the store report.
    String sqlTotal = "SELECT "
            + (aName.equalsIgnoreCase("Način plaćanja skladište") ? "skla.SIFRA AS SIFRA, skla.NAZIV AS SKLADISTE," : "")
            + " MIN(DPO) AS DPOOD, MAX(DPO) AS DPODO, CAST(opis AS SIGNED INTEGER) as smjena,dok,SUM(avans) regres,SUM(IF(kartica<>'K' AND vrprom='GR',iznmald-avans-iznosrab,0))gotovina, "
            + "SUM(IF(kartica='K' AND vrprom='GR',iznmald-avans-iznosrab,0))kartica,"
            + "SUM(IF(vrprom='IZ',iznmald-iznosrab,0))zirala,"
            + "SUM(iznosrab) AS BONUS,"
            + "SUM(iznmald) ukupno "
            + "FROM tmp_tabela "
            + " LEFT OUTER JOIN skla on skla.ID=tmp_tabela.SKLAID "
            + " GROUP BY " + groupby + " ORDER BY opis DESC, dok DESC";
    // The SET statement that initializes the user variables is passed ahead of the summary query.
    pom_kartica = DataCollector.vratiKursorZa("set @brojac=0,@ukkol=0 ", sqlTotal, null);
    if (report.equalsIgnoreCase("KontrolaPumpaBos")) {
      // Lists each remote shift whose regres+gotovina+kartica+zirala differs from the same sums
      // over tmp_tabela for that shift, with a missing local sum counted as 0. Trace: remote total
      // 1000 against local 990 lists the shift.
      String provjera = "SELECT TT1.SMJENA, TT1.REGRES, TT1.GOTOVINA, TT1.KARTICA, TT1.ZIRALA, "
              + "(SELECT SUM(avans) regres FROM tmp_tabela WHERE opis = TT1.SMJENA) AS REGRES1, "
              + "(SELECT SUM(IF(kartica<>'K' AND vrprom='GR',iznmald-avans-iznosrab,0))gotovina FROM tmp_tabela WHERE opis = TT1.SMJENA) AS GOTOVINA1, "
              + "(SELECT SUM(IF(kartica='K' AND vrprom='GR',iznmald-avans-iznosrab,0))kartica FROM tmp_tabela WHERE opis = TT1.SMJENA) AS KARTICA1, "
              + "(SELECT SUM(IF(vrprom='IZ',iznmald-iznosrab,0))zirala FROM tmp_tabela WHERE opis = TT1.SMJENA) AS ZIRALA1 "
              + "FROM tmp_tabela_bos" + pumpa + " AS TT1 "
              + "HAVING (REGRES + GOTOVINA + KARTICA + ZIRALA) <> (IF(REGRES1 IS NULL, 0, REGRES1) + IF(GOTOVINA1 IS NULL, 0, GOTOVINA1) + IF(KARTICA1 IS NULL, 0, KARTICA1) + IF(ZIRALA1 IS NULL, 0, ZIRALA1))";
      CursorTableModel rs = DataCollector.vratiKursorZa(provjera, null);

      Vector<String> kolone = new Vector<>();
      kolone.add("SMJENA");
      kolone.add("RACUN");
      kolone.add("REGRES");
      kolone.add("GOTOVINA");
      kolone.add("KARTICA");
      kolone.add("ZIRALA");
      kolone.add("REGRES_IS");
      kolone.add("GOTOVINA_IS");
      kolone.add("KARTICA_IS");
      kolone.add("ZIRALA_IS");
      kolone.add("PROGRAM");
      // The column order here must match the order of values added to each row in the loop below.
      sporni_racuni = new CursorTableModel(kolone);
      ArrayList<Integer> smjene_sporne = new ArrayList<>();

      for (int i = 0; i < rs.getRowCount(); i++) {
        smjene_sporne.add(rs.getIntAtCol(i, "SMJENA"));
      }
      if (smjene_sporne.size() != 0) {
        for (int i = 0; i < smjene_sporne.size(); i++) {
          // Each call drops and refills tmp_tabela_racun_bos<pump> with one shift's receipts, so
          // the query that follows sees only that shift.
          selectSQL(false, smjene_sporne.get(i)); // Kontrola podataka po dokumentima
          // The first part lists remote receipts whose total differs or that have no local rows
          // (any NULL sum). The UNION ALL part adds local documents of the shift that are missing
          // remotely, with every amount 0 and program 'IS'.
          String provjera_po_racunu = "SELECT TT1.SMJENA, TT1.RACUN, TT1.REGRES, TT1.GOTOVINA, TT1.KARTICA, TT1.ZIRALA, "
                  + "(SELECT SUM(avans) FROM tmp_tabela WHERE opis = TT1.SMJENA AND dok = TT1.RACUN) AS REGRES1, "
                  + "(SELECT SUM(IF(kartica<>'K' AND vrprom='GR',iznmald-avans-iznosrab,0)) FROM tmp_tabela WHERE opis = TT1.SMJENA AND dok = TT1.RACUN) AS GOTOVINA1, "
                  + "(SELECT SUM(IF(kartica='K' AND vrprom='GR',iznmald-avans-iznosrab,0)) FROM tmp_tabela WHERE opis = TT1.SMJENA AND dok = TT1.RACUN) AS KARTICA1, "
                  + "(SELECT SUM(IF(vrprom='IZ',iznmald-iznosrab,0)) FROM tmp_tabela WHERE opis = TT1.SMJENA AND dok = TT1.RACUN) AS ZIRALA1, 'BOS' AS PROGRAM "
                  + "FROM tmp_tabela_racun_bos" + pumpa + " AS TT1 "
                  + "HAVING (REGRES + GOTOVINA + KARTICA + ZIRALA) <> (REGRES1 + GOTOVINA1 + KARTICA1 + ZIRALA1) OR"
                  + " (REGRES1 IS NULL OR GOTOVINA1 IS NULL OR KARTICA1 IS NULL OR ZIRALA1 IS NULL)"
                  + " UNION ALL"
                  + " SELECT T1.OPIS, T1.DOK, 0, 0, 0, 0, 0, 0, 0, 0, 'IS' FROM tmp_tabela AS T1 WHERE (0+T1.OPIS) = "
                  + smjene_sporne.get(i) + " AND T1.DOK NOT IN (SELECT RACUN FROM tmp_tabela_racun_bos" + pumpa + ")";
          CursorTableModel rs_provjera_po_racunu = DataCollector.vratiKursorZa(provjera_po_racunu, null);
          for (int j = 0; j < rs_provjera_po_racunu.getRowCount(); j++) {
            Vector<Object> red = new Vector<>();
            red.add(smjene_sporne.get(i));
            red.add(rs_provjera_po_racunu.getIntAtCol(j, "RACUN"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "REGRES"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "GOTOVINA"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "KARTICA"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "ZIRALA"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "REGRES1"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "GOTOVINA1"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "KARTICA1"));
            red.add(rs_provjera_po_racunu.getDoubleAtCol(j, "ZIRALA1"));
            red.add(rs_provjera_po_racunu.getStringAtCol(j, "PROGRAM"));
            sporni_racuni.addRow(red);
          }
        }
      }
    }

    // The title is derived from both the report name and the button label, so the store button can
    // get its own title even though it shares the report name.
    naslov = Procedure.vratiNaslovReporta(report, aName);
    paramsMap.put("izv_naslov", naslov);

    configureTable();

    // Prints from the same model that configureTable just put in the table.
    PripremiReport.Pripremi(report, report.equalsIgnoreCase("KontrolaPumpaBos") ? sporni_racuni : pom_kartica, paramsMap, application);
    super.printPressed(aControl, aName, nazivIzvjestaja);

    // Totals are summed from the pom_kartica columns and rounded to 2 decimals. The control report
    // shows 0 in every field instead.
    if (!report.equalsIgnoreCase("KontrolaPumpaBos")) {
      Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
              pom_kartica, new String[]{"regres", "gotovina", "kartica", "zirala", "ukupno"});

      txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("regres").doubleValue(), 2)).trim());
      txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("gotovina").doubleValue(), 2)).trim());
      txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("kartica").doubleValue(), 2)).trim());
      txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("zirala").doubleValue(), 2)).trim());
      txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ukupno").doubleValue(), 2)).trim());
    } else {
      txtSaldoVrednost1.setText(NumberUtil.formatNumber(0.00).trim());
      txtSaldoVrednost2.setText(NumberUtil.formatNumber(0.00).trim());
      txtSaldoVrednost3.setText(NumberUtil.formatNumber(0.00).trim());
      txtSaldoVrednost4.setText(NumberUtil.formatNumber(0.00).trim());
      txtSaldoVrednost5.setText(NumberUtil.formatNumber(0.00).trim());
    }

  }

  /**
   * In edit mode, a click in the dok column copies that document number into txtRacun for
   * "ponoviRacun". Any other selection clears the field.
   */
  @Override
  public void onItemSelect(int aRow, String aColumnName, boolean aEditMode) {
    if (aEditMode && aColumnName.equals("dok")) {
      txtRacun.setText((pom_kartica).getStringAtCol(aRow, aColumnName));
    } else {
      txtRacun.setText("");
    }
  }

  /**
   * Connects to the pump's remote database and copies either closed-shift totals (aPoSmjenama) or
   * one shift's receipts into MySQL tables suffixed with the pump number, so each pump uses its
   * own tables. Returns false, after showing or printing a message, on a missing link, connection
   * failure, query failure or close failure.
   */
  boolean selectSQL(boolean aPoSmjenama, int aSmjena) {
    Connection conn = null;
    String dbURL = "";

    // Sets the SIFRA condition that readTab uses to fetch this pump's row.
    dodajUslov("SIFRA", pumpa);
    CursorTableModel rs_pumpa = readTab("pumpa");

    String adresa = (!rs_pumpa.isEmpty() ? rs_pumpa.getStringAtCol("ADRESA") : "");
    String baza = (!rs_pumpa.isEmpty() ? rs_pumpa.getStringAtCol("BAZA") : "");
    if (!rs_pumpa.isEmpty()) {
      dbURL = adresa + ";databaseName=" + baza;
    }

    // A missing pump row leaves both values empty, so this check also covers an unknown pump.
    if (baza.trim().length() == 0 || adresa.trim().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(null, "Pumpa nema definisanu vezu!");
      return false;
    }

    // Konekcija
    try {
      // Loads the SQL Server JDBC driver class before DriverManager is asked for a connection. The
      // user and password come from the pumpaKorisnik and pumpaLozinka settings.
      Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
      conn = DriverManager.getConnection("jdbc:sqlserver://" + dbURL, DataCollector.postavka("pumpaKorisnik", ""), DataCollector.postavka("pumpaLozinka", ""));
    } catch (Exception e) {
      SwingUtil.prikaziNeispravanUnos(null, "Konekcija nije uspjela!");
      // The numbers (1) to (4) in the console messages tell apart the connect, shift, receipt and
      // close failures.
      System.err.println(e.getMessage() + "(1)");
      return false;
    }

    if (aPoSmjenama) {
      try {
        // Reads only closed shifts (DatumZ set) in the opisOd to opisDo range. ISNULL turns
        // missing amounts into 0, and the Bonus and Regres columns each add two source columns.
        String upit = "SELECT Kasa_ID, Smena_ID, Smena, DatumS, DatumZ, "
                + "ISNULL(Broj_P,0) As Broj_P, ISNULL(Broj_Z,0) As Broj_Z, ISNULL(Broj_U,0) As Broj_U, ISNULL(Broj_R,0) As Broj_R,  "
                + "ISNULL(Razduzenje,0) As Razduzenje, (ISNULL(Bonus_GK,0) + ISNULL(Bonus_O,0)) As Bonus, (ISNULL(Regres_GK,0) + ISNULL(Regres_O,0)) As Regres,  "
                + "ISNULL(Gotovina,0) As Gotovina, ISNULL(Kartica,0) As Kartica, ISNULL(Razduzenje_O,0) As Otpremnica, ISNULL(PDV,0) As PDV  "
                + "FROM AK WHERE Smena_ID BETWEEN " + opisOd + " AND " + opisDo + " AND (DatumZ Is Not Null) ORDER BY DatumS DESC, Kasa_ID, Smena_ID";

        ResultSet rs = conn.createStatement().executeQuery(upit);
        DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_tabela_bos" + pumpa);
        // The primary key on SMJENA allows one row per shift number.
        DataDoCode.izvrsiKod("CREATE TABLE tmp_tabela_bos" + pumpa + " ("
                + "SMJENA int(11) NOT NULL DEFAULT '0',"
                + "REGRES double(12,2) NOT NULL DEFAULT '0.00',"
                + "GOTOVINA double(12,2) NOT NULL DEFAULT '0.00',"
                + "KARTICA double(12,2) NOT NULL DEFAULT '0.00',"
                + "ZIRALA double(12,2) NOT NULL DEFAULT '0.00',"
                + "PRIMARY KEY (SMJENA)"
                + ") ENGINE=MyISAM DEFAULT CHARSET=utf8");
        while (rs.next()) {
          dodajUslov("SMJENA", rs.getInt("Smena_ID"));
          dodajUpis("REGRES", rs.getDouble("Regres"));
          dodajUpis("Gotovina", rs.getDouble("Gotovina"));
          dodajUpis("Kartica", rs.getDouble("Kartica"));
          // The remote Otpremnica amount is stored as ZIRALA, which is why it is compared with the
          // local 'IZ' sums.
          dodajUpis("ZIRALA", rs.getDouble("Otpremnica"));
          insertTab("tmp_tabela_bos" + pumpa);
        }
      } catch (Exception e) {
        SwingUtil.prikaziNeispravanUnos(null, "Kontrola po smjenama nije uspjela!");
        System.err.println(e.getMessage() + "(2)");
        return false;
      }
    } else { // Kontrola podataka po računima
      try {
        // Reads only Kasa_ID 1 receipts of the given shift that have no Reklamacija. Gotovina is
        // returned net of change: cash 50 with Povracaj 7.5 gives 42.5, and a NULL Povracaj counts
        // as 0.
        String upit = "SELECT Broj, Broj_FR, DatumE, Kom_ID, Vzl_ID, Vzc_ID, Stavki, Iznos, "
                + "Bonus, Regres, Gotovina As Got, Povracaj As Kusur, (Gotovina - ISNULL(Povracaj,0)) As Gotovina, Kartica, Otpremnica, PDV, Reklamacija "
                + "FROM Pr_Z WHERE (Kasa_ID = 1) AND (Smena_ID = " + aSmjena + ")  "
                + "AND Reklamacija IS null";
        ResultSet rs = conn.createStatement().executeQuery(upit);
        DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_tabela_racun_bos" + pumpa);
        // Keyed by shift and receipt, one row per receipt number within a shift.
        DataDoCode.izvrsiKod("CREATE TABLE tmp_tabela_racun_bos" + pumpa + " ("
                + "SMJENA int(11) NOT NULL DEFAULT '0',"
                + "RACUN int(11) NOT NULL DEFAULT '0',"
                + "REGRES double(12,2) NOT NULL DEFAULT '0.00',"
                + "GOTOVINA double(12,2) NOT NULL DEFAULT '0.00',"
                + "KARTICA double(12,2) NOT NULL DEFAULT '0.00',"
                + "ZIRALA double(12,2) NOT NULL DEFAULT '0.00',"
                + "PRIMARY KEY (SMJENA, RACUN)"
                + ") ENGINE=MyISAM DEFAULT CHARSET=utf8");
        while (rs.next()) {
          dodajUslov("SMJENA", aSmjena);
          dodajUslov("RACUN", rs.getInt("Broj"));
          dodajUpis("REGRES", rs.getDouble("Regres"));
          dodajUpis("Gotovina", rs.getDouble("Gotovina"));
          dodajUpis("Kartica", rs.getDouble("Kartica"));
          dodajUpis("ZIRALA", rs.getDouble("Otpremnica"));
          insertTab("tmp_tabela_racun_bos" + pumpa);
        }
      } catch (Exception e) {
        System.err.println(e.getMessage() + "(3)");
        SwingUtil.prikaziNeispravanUnos(null, "Kontrola po dokumentima nije uspjela!");
        return false;
      }
    }
    // Zatvaranje
    try {
      // A failed close makes the method return false even though the tables have already been
      // filled.
      conn.close();
    } catch (Exception e) {
      System.err.println(e.getMessage() + "(4)");
      return false;
    }
    return true;
  }
}
