/*
 * Builds a filter screen that lists booked amounts from the `nal` table, sums them and prints them
 * as a report. The user fills in account, invoice, description, amount, client and date range.
 * `unosIspravanDo` validates each field as focus leaves it. `saEkrana` copies the screen into the
 * private filter fields. `printPressed` turns those fields into a parameterised SQL query. It
 * loads the rows into `pom_kartica`, configures the grid, shows the column total and hands the
 * same cursor and `paramsMap` to the report preparation. The radio buttons add a booked or
 * unbooked condition when the deletion-related option makes them visible.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.KarticaKomitenta;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Grid report frame; the inherited frame supplies `tblSpisak`, `pom_kartica`, `paramsMap`,
 * `report`, `naslov` and the print flow this class plugs into.
 */
public class IzvRacuni
    extends IzvjestajMrezaFrame {
  private static final long serialVersionUID = 1L;

  public IzvRacuni(Application app) {
    super(app);
    setTitle("Računi");
    // The date range defaults to the first and last day of `Procedure.godina_preduzeca`, so an
    // untouched form covers the whole company year.
    txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
    txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
    // An empty model is installed up front so the table has a model before any query runs;
    // `printPressed` later replaces it with the query result.
    pom_kartica = new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    pack();
  }

  /**
   * Filter values are refreshed by `saEkrana`; empty text fields become null here so the query
   * builder can skip those conditions.
   */
  private String racun = "", opis = "";
  private double iznos = 0.00;
  private String konto = "";
  private Date datumOd = null;
  private Date datumDo = null;
  /**
   * The client code as typed; it also feeds the F6 client card and `komtZaStampu`.
   */
  private int komt = 0;
  /**
   * Database ID of the client, looked up in `printPressed`; 0 means no client filter.
   */
  private int komtid = 0;
  /**
   * Set when focus leaves a date field. The next exit from the client field then clears account,
   * invoice, amount and client, but not the description.
   */
  private boolean ocisti = false;

  private JTextField txtKonto;
  private JTextField txtKontoNatpis;
  private JTextField txtRacun;
  private JTextField txtUkIznos;

  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtKomt;
  private JTextField txtKomtNatpis;
  private JTextField txtOpis;

  private JTextField txtSaldoUkupno;

  private JRadioButton radioKnjizeno;
  private JRadioButton radioNeknjizeno;
  private JRadioButton radioSve;

  /**
   * Creates and configures every input before the layout methods add them to panels.
   */
  protected void initComponents() {

    // F6 opens the card of the selected client
    KeyListener kartica = new KeyListener() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F6) {
          // Uses `komt` as last read by `saEkrana`, so the card reflects the most recently
          // validated client code, not unconfirmed typing.
          KarticaKomitenta form = new KarticaKomitenta(application, komt);
          application.showFrame(form);
        }
      }

      public void keyReleased(KeyEvent e) {
      }

      public void keyTyped(KeyEvent e) {
      }
    };

    // Table whose cells are edited with a plain-number editor allowing up to two decimals.
    tblSpisak = getTable(800, 350, new DoubleEditor("#########0.##"));

    txtKonto = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
    // Account code is limited to 6 digits. Its name appears in the read-only field next to it,
    // looked up by key from `KONT`.
    txtKonto.setDocument(new NumberDocument(6));
    txtKonto.addFocusListener(new ProveraUnosaListener(this));
    txtKontoNatpis = SwingUtil.createReadOnlyTextField(390);
    txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,
        txtKontoNatpis, "KONT", "KONTO", "NAZ"));
    txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

    txtRacun = SwingUtil.createSelectAllTextField(100, true);
    txtRacun.addFocusListener(new ProveraUnosaListener(this));
    txtRacun.setDocument(new StringDocument(15));

    txtOpis = SwingUtil.createSelectAllTextField(320, true);
    txtOpis.addFocusListener(new ProveraUnosaListener(this));
    txtOpis.setDocument(new StringDocument(40));

    txtUkIznos = SwingUtil.createSelectAllTextField(100, true,
        JTextField.RIGHT);
    txtUkIznos.addFocusListener(new ProveraUnosaListener(this));
    txtUkIznos.setDocument(new NumberDocument(15, 2));

    txtKomt = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
    txtKomt.addFocusListener(new ProveraUnosaListener(this));
    txtKomt.setDocument(new NumberDocument(11));
    txtKomtNatpis = SwingUtil.createReadOnlyTextField(250);
    txtKomt.addKeyListener(kartica);
    // Looks up the client name from `komt` by `SIFRA` into the read-only label; `unosIspravanDo`
    // treats an empty label as an invalid code.
    txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis,
        "komt", "SIFRA", "NAZIV"));
    txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application,
        potvrda));

    txtDatumOd = SwingUtil.createSelectAllTextField(100, true,
        JTextField.RIGHT);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addKeyListener(kartica);
    txtDatumDo = SwingUtil.createSelectAllTextField(100, true,
        JTextField.RIGHT);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addKeyListener(kartica);
    tblSpisak.addKeyListener(kartica);

    txtSaldoUkupno = SwingUtil.createReadOnlyTextField(200, 30, 18,
        JTextField.RIGHT, Color.red, Color.white);

    // The numeric value of `ZABRANJENO_BRISANJE` chooses the initial radio selection: 3 starts on
    // "Sve", any other value on "Knjiženo".
    double opcijaBezBrisanjaIznos = com.pellevex.basetools.db.Opcija
        .vrednostDouble(com.pellevex.basetools.db.Opcija.ZABRANJENO_BRISANJE);
    radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",
        (opcijaBezBrisanjaIznos != 3) ? true : false);
    radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
    radioSve = SwingUtil.createJRadioButton("Sve",
        (opcijaBezBrisanjaIznos == 3) ? true : false);
  }

  /**
   * Must run before any filter field is read. Trimmed empty text becomes null for strings and 0
   * for numbers, so for example a blank amount yields `iznos` 0 and no amount condition.
   */
  public void saEkrana() {
    konto = TextUtil.nullIfEmpty(txtKonto.getText().trim());
    racun = TextUtil.nullIfEmpty(txtRacun.getText().trim());
    opis = TextUtil.nullIfEmpty(txtOpis.getText().trim());
    iznos = NumberUtil.strToDoubleDef(txtUkIznos.getText().trim(), 0.00);
    komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
    // A date text that `Util.strToDate` cannot parse leaves the bound as whatever that helper
    // returns; the query uses `datumDo` alone to decide whether to add the date range.
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
  }

  protected void layoutComponentsEast(Container aContainer) {
    JPanel panelDugmici = createGridPane(1, 1);
    panelDugmici.add(createButton(new DoActionMreza(this, "Prikaz računa",
        "finansije/IzvPregledRacuna")));
    aContainer.add(panelDugmici);
  }

  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel panelDugmici = createFlowPane();
    panelDugmici.add(createButton(new StampacAction(this, "Štampač", txtKonto)));
    panelDugmici.add(SwingUtil.createJLabel("Ukupno:", 580, 22, Color.red));
    panelDugmici.add(txtSaldoUkupno);
    aContainer.add(panelDugmici);
  }

  protected void layoutComponentsCenter(Container aContainer) {
    JPanel panelSredina = createGridPane(0, 1);
    JPanel pom = createFlowPane();
    pom.add(SwingUtil.createJLabel("Konto: ", 70));
    pom.add(txtKonto);
    pom.add(txtKontoNatpis);
    panelSredina.add(pom);

    pom = createFlowPane();
    pom.add(SwingUtil.createJLabel("Račun: ", 70));
    pom.add(txtRacun);
    pom.add(SwingUtil.createJLabel("Opis: ", 70));
    pom.add(txtOpis);
    panelSredina.add(pom);

    pom = createFlowPane();
    pom.add(SwingUtil.createJLabel("Uk.Iznos: ", 70));
    pom.add(txtUkIznos);

    pom.add(SwingUtil.createJLabel("Komt: ", 70));
    pom.add(txtKomt);
    pom.add(txtKomtNatpis);
    panelSredina.add(pom);

    pom = createFlowPane();
    pom.add(SwingUtil.createJLabel("Datum od:", 70));
    pom.add(txtDatumOd);
    pom.add(SwingUtil.createJLabel("do:", 70));
    pom.add(txtDatumDo);
    panelSredina.add(pom);

    aContainer.add(panelSredina);
  }

  /**
   * The radio group is shown only when `ZABRANJENO_BRISANJE` is switched on. Otherwise "Sve" is
   * forced, so `printPressed` adds no `KNJIZENO` condition.
   */
  protected void layoutComponentsWest(Container aContainer) {
    boolean opcijaBezBrisanja = com.pellevex.basetools.db.Opcija
        .ukljuceno(com.pellevex.basetools.db.Opcija.ZABRANJENO_BRISANJE);
    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioKnjizeno);
    rBtns.add(radioNeknjizeno);
    rBtns.add(radioSve);

    if (opcijaBezBrisanja) {
      aContainer.add(SwingUtil.createRadioGroupPane(rBtns, false));
    }
    else {
      radioKnjizeno.setSelected(false);
      radioSve.setSelected(true);

    }
  }

  /**
   * Runs `saEkrana` first, then checks fields in screen order. The account check guards every
   * control except the account field itself. The client check guards only the date fields and
   * later ones. Returning false keeps the user in the offending field.
   */
  public boolean unosIspravanDo(Component control) {
    saEkrana();
    if (control == txtKonto) {
      ocisti = false;
      return true;
    }
    // A typed account with an empty name label means the lookup found no account.
    if ( (konto != null) && (txtKontoNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra konta!");
      SwingUtil.setFocusTo(txtKonto, true);
      return false;
    }

    if (control == txtRacun) {
      ocisti = false;
      return true;
    }

    if (control == txtOpis) {
      ocisti = false;
      return true;
    }

    if (control == txtUkIznos) {
      ocisti = false;
      return true;
    }

    if (control == txtKomt) {
      SystemOut.println(
          "----------------------ocisti--------------prviPut="
          + ocisti);
      // Clearing is armed only after a date field was left, e.g. tabbing date → client clears the
      // earlier filters once.
      if (ocisti) {
        SystemOut.println(
            "----------------------ocisti1--------------prviPut="
            + ocisti);
        txtKonto.setText("");
        txtRacun.setText("");
        txtUkIznos.setText("");
        txtKomt.setText("");
      }
      return true;
    }
    // Same rule as for the account: a nonzero client code whose name lookup left the label empty
    // is rejected.
    if ( (komt != 0) && (txtKomtNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
      SwingUtil.setFocusTo(txtKomt, true);
      return false;
    }

    if (control == txtDatumOd) {
      ocisti = true;
      return true;
    }

    if (control == txtDatumDo) {
      ocisti = true;
      return true;
    }

    return true;
  }

  @Override
  protected void configureTable() {
    // Widths are set per column alias produced by the SQL in `printPressed`; the aliases must stay
    // in sync with that query.
    tblSpisak.setModel(pom_kartica);
    SwingUtil.setColumn(getTable(), "DATUM", 70, 80, 120);
    SwingUtil.setColumn(getTable(), "RACUN", "RAČUN", 50, 80, 120);
    SwingUtil.setColumn(getTable(), "VK", 30, 50, 80);
    SwingUtil.setColumn(getTable(), "NAL", 30, 50, 80);
    SwingUtil.setColumn(getTable(), "RED", 30, 50, 80);
    SwingUtil.setColumn(getTable(), "OPIS", 180, 330, 450);
    SwingUtil.setColumn(getTable(), "KOMT", 50, 65, 80);
    SwingUtil.setColumn(getTable(), "NAZIV", 250, 330, 450);
    SwingUtil.setColumn(getTable(), "KONTO", 60, 85, 100);
    SwingUtil.setColumn(getTable(), "UKIZNOS", 80, 85, 100);

    super.configureTable();
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Validation is run as if leaving the invoice field, which enforces the account check before
    // querying.
    if (!unosIspravanDo(txtRacun)) {
      return;
    }
    saEkrana();
    String where = "";
    String sql_list;
    String dodatniUslovi = "";
    if (radioKnjizeno.isSelected()) {
      dodatniUslovi += " and N.KNJIZENO = 'D'";
    }
    if (radioNeknjizeno.isSelected()) {
      dodatniUslovi += " and N.KNJIZENO = 'N'";
    }

    // When `Opcije.komtpred` is set, the client lookup is also restricted to the current company.
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", komt);

    CursorTableModel rs;
    boolean result;
    rs = readTab("komt");
    result = ! (rs.isEmpty());
    // An unknown or zero client code gives no row, so `komtid` becomes 0 and the client condition
    // is dropped rather than matching nothing.
    komtid = result ? (rs.getIntAtCol("ID")) : 0;
    String chek = "";
    if (radioKnjizeno.isSelected()) {
      chek = " (KNJIŽENO)";
    }
    else if (radioNeknjizeno.isSelected()) {
      chek = " (NEKNJIŽENO)";
    }
    paramsMap = new HashMap<String, Object> ();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    // The booked or unbooked marker is appended to the end-date parameter so it shows up in the
    // report header.
    paramsMap.put("datumdo", Util.formatDate(datumDo) + chek);
    paramsMap.put("datumod", Util.formatDate(datumOd));
    komtZaStampu = komt;
    ArrayList<Object> params = new ArrayList<Object> ();
    // Parameters are appended in exactly the order their placeholders appear in `sql_list`:
    // account, amount, invoice, description, client ID, then both dates. For example, account
    // "2020" with description "kam" gives ["2020", "%kam%"], filling `KO.KONTO = ?` and `N.OPIS
    // LIKE ?`. Reordering either side breaks the binding.
    if (konto != null) {
      where = " AND KO.KONTO = ? ";
      params.add(konto);
    }
    if (iznos != 0) {
      params.add(iznos);
    }
    if (racun != null) {
      params.add(racun);
    }
    if (opis != null) {
      params.add(new String("%" + opis + "%"));
    }
    if (komtid != 0) {
      params.add(komtid);
    }
    // Both bounds are bound only when the end date is set, matching the `BETWEEN ? AND ?`
    // fragment.
    if (datumDo != null) {
      params.add(datumOd);
      params.add(datumDo);
    }
    // Only rows with nonzero `N.SIFRA` and nonzero `DUGUJE` are listed. Results are sorted by date
    // descending, then by invoice.
    sql_list =
        "SELECT N.DATD AS 'DATUM',N.RACUN AS 'RACUN',N.VRSTA VK,N.NALOG NAL,N.RED,N.OPIS,K.SIFRA AS 'KOMT',concat('  ',K.NAZIV) AS 'NAZIV',  KO.KONTO AS 'KONTO',N.DUGUJE AS 'UKIZNOS' FROM nal AS N  LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID WHERE N.SIFRA<>0 and N.DUGUJE<>0" +
        where + dodatniUslovi +
        ( (iznos != 0) ? " AND N.DUGUJE=? " : "") +
        ( (racun != null) ? " AND RACUN=? " : "")
        + ( (opis != null) ? " and N.OPIS LIKE ?" :
           " ")
        + ( (komtid != 0) ? " AND K.ID=?" : "") +
        ( (datumDo != null) ? (" AND (N.DATD BETWEEN ? AND ?) ") : "") +
        " order by 1 desc,2";
    pom_kartica = DataCollector.vratiKursorZa(sql_list, params);
    report = aReport;
    naslov = com.pellevex.osnova.db.Procedure.vratiNaslovReporta(report,
        aName);
    paramsMap.put("izv_naslov", naslov);
    configureTable();

    // dohvaćanje sume kolone
    Map<String, Double> saldaKolona = com.pellevex.osnova.db.Procedure.
        vratiSaldoZaKolone(pom_kartica, new String[] {
                           "UKIZNOS"});

    // The `UKIZNOS` column sum is rounded to two decimals for the red total field.
    txtSaldoUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKIZNOS"), 2)).trim());

    // The report receives the same cursor shown in the grid, so the printout and the screen list
    // the same rows.
    PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    super.printPressed(aControl, aName, aReport);
  }

  /**
   * Refreshes the filter fields on selection. In edit mode it sends focus back to the start date.
   */
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    saEkrana();
    if (aEditMode) {
      SwingUtil.setFocusTo(txtDatumOd, true);
    }
  }
}
