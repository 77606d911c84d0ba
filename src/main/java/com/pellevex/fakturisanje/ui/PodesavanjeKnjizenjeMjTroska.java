/*
 * A data-entry frame that maintains rows of veza_fakt_mjtros, each tying a month, a service and an
 * ordinal rbr to a cost centre and the percentage allocated to it. saEkrana copies the typed codes
 * into fields, and unosIspravanDo checks them in screen order while turning the month and
 * cost-centre codes into database IDs (mjesecid, mjestoTroskaid). citanje, upis and brisanje then
 * key the table by mjesecid, usluga and rbr. Reaching rbr reloads the list for the chosen month
 * and service, and podesiSaldo sums its percentages, which the 100 percent check relies on.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PodesavanjeKnjizenjeMjTroska extends PrometFrame {

  private JTextField txtMesec;
  private JTextField txtMesecNatpis;
  private JTextField txtUsluga;
  private JTextField txtUslugaNatpis;
  private JTextField txtRbr;
  private JTextField txtMjestoTroska;
  private JTextField txtMjestoTroskaNatpis;
  private JTextField txtProcenat;
  private JTextField txtProcenatSum;

  /**
   * The first four code fields hold what is typed on screen, filled by saEkrana. mjesecid and
   * mjestoTroskaid are IDs that unosIspravanDo looks up from those codes, so they are only current
   * after validation has passed the month and cost-centre fields.
   */
  private int mjesec = 0;
  private int mjesecid = 0;
  private int usluga = 0;
  private int rbr = 0;
  private String mjestoTroska = "";
  private int mjestoTroskaid = 0;
  /**
   * procenat is the value being edited. procenatProvjera keeps the stored value of the record read
   * by citanje, so that editing does not count it twice. procenatSaldo is the rounded sum of
   * PROCENAT over the listed rows.
   */
  private double procenat = 0;
  private double procenatProvjera = 0;
  private double procenatSaldo = 0;

  /**
   * mdlSpisak lists the rows for the current month and service. It is queried in onShow, shown by
   * configureTable and summed by podesiSaldo.
   */
  private DBTableModel mdlSpisak;
  private DBTableModel mdlSaldo;

  private static final long serialVersionUID = 353345865404318182L;

  /**
   * Construct this instance, specifying the main application object.
   *
   * @param aApp the application object
   */
  public PodesavanjeKnjizenjeMjTroska(Application aApp) {
    super(aApp);
    setTitle("Podešavanje knjiženja-Mj. troška");
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    mdlSaldo = new DBTableModel();
    getTable().setModel(mdlSaldo);
    pack();
  }

  /**
   * Create and initialize components.
   */
  @Override
  protected void initComponents() {
    txtMesec = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtMesec.addFocusListener(new ProveraUnosaListener(this));
    txtMesec.setDocument(new NumberDocument(2));
    txtMesecNatpis = SwingUtil.createReadOnlyTextField(280);
    // The read-only caption is filled from the MESEC table by code. unosIspravanDo treats an empty
    // caption as an unknown month code, and the same pattern applies to the service and
    // cost-centre fields.
    txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
    txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
    txtUsluga = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtUsluga.addFocusListener(new ProveraUnosaListener(this));
    txtUslugaNatpis = SwingUtil.createReadOnlyTextField(280);
    txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
    txtUsluga.addKeyListener(com.pellevex.fakturisanje.event.KeyListeners.browseUsluga(txtUsluga, application));
    txtRbr = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));
    txtRbr.addFocusListener(new SviPodaciZaSifruListener(this));
    txtMjestoTroska = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
    txtMjestoTroska.setDocument(new StringDocument(16));
    txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
    txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(240);
    txtMjestoTroska.addKeyListener(com.pellevex.fakturisanje.event.KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
    txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
    txtMjestoTroska.addFocusListener(new SviPodaciZaSifruListener(this));
    txtProcenat = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtProcenat.addFocusListener(new ProveraUnosaListener(this));
    txtProcenat.setDocument(new NumberDocument(3, 2));
    txtProcenatSum = SwingUtil.createReadOnlyTextField(50, 20, 15, SwingConstants.RIGHT, Color.red, Color.white);
    // Tab from the percentage field goes straight to the first button in pnlButtons.
    txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
  }

  /**
   * Kupi sve vrijednosti sa ekrana u memoriju.
   */
  @Override
  public void saEkrana() {
    // Blank or non-numeric text becomes 0 (for example "" gives mjesec 0), and unosIspravanDo
    // treats 0 as "not entered". The cost-centre code is kept as trimmed text.
    mjesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
    usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    mjestoTroska = txtMjestoTroska.getText().trim();
    procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
  }

  /**
   * Snimi sve vrijednosti iz memorije na ekran
   */
  @Override
  public void naEkran() {
    // veza_fakt_mjtros stores only the cost-centre ID, so naEkran looks the ID up in mjesto_troska
    // to show its code. If no row matches, both the code and the percentage are blanked. The
    // caption is then refreshed through NazivPoKljucuListener.
    dodajUslov("ID", mjestoTroskaid);  //uslovi
    CursorTableModel rs = readTab("mjesto_troska");
    slogPronadjen = !rs.isEmpty();//slog je pronadjen ako rezultujuci skup nije prazan.
    mjestoTroska = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";
    txtMjestoTroska.setText(mjestoTroska);
    txtProcenat.setText(slogPronadjen ? String.valueOf(procenat) : "");
    NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
  }

  /**
   * Pročitaj glavnu tabelu i prostavi vrijednosti uslovnih ključeva.
   *
   * @return
   */
  @Override
  public boolean citanje() {
    // saEkrana runs first so usluga and rbr match the screen. mjesecid, however, comes from the
    // last validation and not from the text field.
    saEkrana();
    dodajUslov("MESECID", mjesecid);
    dodajUslov("USLUGA", usluga);
    dodajUslov("RBR", rbr);
    CursorTableModel rs = readTab("veza_fakt_mjtros");
    slogPronadjen = !rs.isEmpty();//slog je pronadjen ako rezultujuci skup nije prazan.
    mjestoTroskaid = slogPronadjen ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
    procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;
    // The stored percentage is read twice: procenat is shown for editing, and procenatProvjera
    // stays fixed for the saldo check in unosIspravanDo.
    procenatProvjera = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;
    return slogPronadjen;
  }

  /**
   * Upiši novi slog u glavnu tabelu. Dodaj uslove, onda upisne vrijednosti.
   *
   * @return
   */
  @Override
  public boolean upis() {
    // The key columns go in as conditions and the cost-centre ID and percentage as values.
    // mjestoTroskaid must already have been resolved by unosIspravanDo.
    dodajUslov("MESECID", mjesecid);
    dodajUslov("USLUGA", usluga);
    dodajUslov("RBR", rbr);
    dodajUpis("MJESTOTROSKAID", mjestoTroskaid);
    dodajUpis("PROCENAT", procenat);
    return insertTab("veza_fakt_mjtros");
  }

  @Override
  public void posleUspeleAkcije() {
    // The list is refreshed and the found flag reset before naEkran runs. Focus then returns to
    // rbr and that field's ProveraUnosaListener is fired, ready for the next entry.
    mdlSpisak.requery();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtRbr, true);
    ProveraUnosaListener.odreagujZa(txtRbr);
  }

  @Override
  public void onShow() {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(mjesecid);
    params.add(usluga);
    // The params order must match the placeholders: mjesecid for MESECID, then usluga for USLUGA.
    // The LEFT OUTER JOIN keeps a row even when its cost-centre ID has no match, leaving SIFRA and
    // NAZIV null.
    String SQL_LIST = "SELECT V.RBR, M.SIFRA, M.NAZIV, V.PROCENAT FROM veza_fakt_mjtros AS V LEFT OUTER JOIN mjesto_troska AS M ON V.MJESTOTROSKAID=M.ID WHERE V.MESECID = ? AND V.USLUGA = ? ";
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
    podesiSaldo();
  }

  @Override
  protected void configureTable() {
    // With no columns yet (before any query), the table is left alone. Otherwise mdlSpisak is set
    // on tblSpisak and the column widths are applied.
    if (mdlSpisak.getColumnCount() == 0) {
      return;
    }
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "RBR", 20, 30, 70);
    SwingUtil.setColumn(tblSpisak, "SIFRA", "MJ TROŠKA", 40, 50, 150);
    SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 230, 300);
    SwingUtil.setColumn(tblSpisak, "PROCENAT", 30, 50, 70);
    super.configureTable();
  }

  /**
   * Procedura brisanja
   *
   * @return
   */
  @Override
  public boolean brisanje() {
    dodajUslov("MESECID", mjesecid);
    dodajUslov("USLUGA", usluga);
    dodajUslov("RBR", rbr);

    return deleteTab("veza_fakt_mjtros");
  }

  /**
   * Provjeriti sve unose.
   *
   * @param aControl control koji provjeravamo, ili null ako provjeravamo da li
   * su svi unosi ispravni.
   * @return false ako je unos neispravan i control ostaje u fokusu.
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {
    // Checks run in screen order and return true as soon as the field being left is reached, so
    // leaving a field only validates the fields above it. A null aControl matches none of them and
    // runs every check. Along the way the method has side effects: it resolves mjesecid and
    // mjestoTroskaid and, for rbr, reloads the list.
    saEkrana();
    if (aControl == txtMesec) {
      return true;
    }
    if (mjesec == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesec!");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }
    if (mjesec != 0 && txtMesecNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji mjesec pod tom šifrom!");
      SwingUtil.setFocusTo(txtMesec, true);
      return false;
    }

    // Month codes are unique per company (SIFRAP), so both conditions are needed to find the ID.
    // If no row is found, mjesecid becomes 0.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", mjesec);
    CursorTableModel rs = findCol("mesec", "ID");
    boolean result = !rs.isEmpty();
    mjesecid = result ? rs.getIntAtCol("ID") : 0;
    if (aControl == txtUsluga) {
      return true;
    }
    if (usluga == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite uslugu!");
      SwingUtil.setFocusTo(txtUsluga, true);
      return false;
    }
    if (usluga != 0 && txtUslugaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji usluga pod tom šifrom!");
      SwingUtil.setFocusTo(txtUsluga, true);
      return false;
    }
    // Once month and service are known, leaving rbr reloads the list and the saldo for them.
    // PrviSlobodanBrojListener.pronadji is then called on txtRbr over veza_fakt_mjtros.RBR, with a
    // where clause whose two placeholders take mjesecid and usluga in that order.
    if (aControl == txtRbr) {
      onShow();
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      paramsDok.add(mjesecid);
      paramsDok.add(usluga);
      PrviSlobodanBrojListener.pronadji(txtRbr, "veza_fakt_mjtros", "RBR", " where  MESECID=? AND  USLUGA=?", paramsDok);
      return true;
    }
    if (rbr == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
      SwingUtil.setFocusTo(txtRbr, true);
      return false;
    }
    if (aControl == txtMjestoTroska) {
      return true;
    }
    if (mjestoTroska.length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto troška!");
      SwingUtil.setFocusTo(txtMjestoTroska, true);
      return false;
    }
    if (mjestoTroska != "" && txtMjestoTroskaNatpis.getText().length() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji mjesto troška pod tom šifrom!");
      SwingUtil.setFocusTo(txtMjestoTroska, true);
      return false;
    }
    // The cost-centre code is turned into its ID within the same company, giving 0 if it is not
    // found. upis stores this ID.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", mjestoTroska);
    rs = findCol("mjesto_troska", "ID");
    result = !rs.isEmpty();
    mjestoTroskaid = result ? rs.getIntAtCol("ID") : 0;
    if (aControl == txtProcenat) {
      return true;
    }
    if (procenat == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite procenat!");
      SwingUtil.setFocusTo(txtProcenat, true);
      return false;
    }
    // When an existing record is edited, procenatSaldo already contains its stored value, so that
    // value is subtracted. Example: saldo 80 with stored 30 and new 40 gives 80-30+40=90, which is
    // accepted. A new record with saldo 80 and 30 gives 110, which is rejected. slogPronadjen
    // comes from the most recent citanje or naEkran.
    if (procenatSaldo - (slogPronadjen ? procenatProvjera : 0) + procenat > 100.00) {
      SwingUtil.prikaziNeispravanUnos(this, "Ukupan procenat je premašio 100!");
      SwingUtil.setFocusTo(txtProcenat, true);
      return false;
    }

    return true;
  }

  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Column 0 is RBR, as selected in onShow. In edit mode only the focus moves to rbr. Otherwise
    // SviPodaciZaSifruListener reacts to the new rbr value.
    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode) {
      SwingUtil.setFocusTo(txtRbr, true);
    } else {
      SviPodaciZaSifruListener.odreagujZa(txtRbr);
    }
  }

  /**
   * Prikaži sve kontrole za unošenje osnovnih podataka na panel aContainer.
   *
   * @param aContainer kontejner u koji se kontrole stave.
   */
  @Override
  protected void layoutComponentsUnos(Container aContainer) {
    JPanel content = createGridPane(0, 1);

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mjesec:", 62));
    row.add(txtMesec);
    row.add(txtMesecNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Usluga:", 62));
    row.add(txtUsluga);
    row.add(txtUslugaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Rbr:", 62));
    row.add(txtRbr);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mj. troška:", 62));
    row.add(txtMjestoTroska);
    row.add(txtMjestoTroskaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Procenat:", 62));
    row.add(txtProcenat);
    content.add(row);

    aContainer.add(content);

  }

  /**
   * Prikaži sve kontrole za prikazivanje salda.
   *
   * @param aContainer kotnejner u koji se kontrole stave.
   */
  @Override
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Iskorišteni procenat:", 480));
    row.add(txtProcenatSum);
    aContainer.add(row);
  }

  @Override
  public void podesiSaldo() {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(mjesecid);
    params.add(usluga);
    // The sum is rounded to two decimals so that float error does not show or push the total past
    // 100. For example, 33.33+33.33+33.34 can sum to 99.99999999999999, which rounds to 100.0.
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Procenat"});
    procenatSaldo = NumberUtil.round(saldaKolona.get("Procenat"), 2);
    txtProcenatSum.setText(String.valueOf(procenatSaldo));
    super.podesiSaldo();
  }

  //=============IZVEŠTAJI=====================
  /**
   * Kada pritisnemo "Štampaj", korisniku se ponude opcije u dijalogu. Ako
   * potvrdi, pokreni izvještaj.
   *
   * @param aControl
   */
  @Override
  public void printPressed(Component aControl) {
    // Placeholders are added only for filters that are nonzero, in the same order as the
    // conditional AND clauses below, so the params stay aligned with the SQL. With both filters at
    // 0, every row is reported. The clause WHERE 1=1 lets each optional clause start with AND.
    Map<String, Object> paramsMap = new HashMap<String, Object>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    StampaDialog sd = new StampaDialog(application.getMainFrame(), "registar-usluga", getTitle());
    if (sd.execute()) { //ako je "sve ok" izvedi izvestaj
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      ArrayList<Object> params = new ArrayList<Object>();
      if (mjesecid != 0) {
        params.add(mjesecid);
      }
      if (usluga != 0) {
        params.add(usluga);
      }
      String sql = new StringBuilder("SELECT MJ.SIFRA AS SIFRAM, MJ.NAZIV AS NAZIVM,V.USLUGA, U.NAZIV AS NAZIVU, V.RBR, M.SIFRA, M.NAZIV, V.PROCENAT  ")
              .append("FROM veza_fakt_mjtros AS V ")
              .append("LEFT OUTER JOIN mjesto_troska AS M ON V.MJESTOTROSKAID=M.ID ")
              .append("LEFT OUTER JOIN mesec AS MJ ON V.MESECID=MJ.ID ")
              .append("LEFT OUTER JOIN usluga AS U ON V.USLUGA=U.SIFRA ")
              .append("WHERE 1=1 ")
              .append(mjesecid != 0 ? "AND V.MESECID = ? ": "")
              .append(usluga != 0 ? "AND V.USLUGA = ? " : "")
              .append(" ORDER BY MJ.SIFRA, U.SIFRA, V.RBR ")
              .toString();
      new PokreniReport("KnjizenjeMjTroska_NovaBh", sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
  }

  /**
   * Prije brisanja pročitaj slog i traži potvrdu, pa pozovi originalni delete.
   *
   * @param aControl - kontrola na kojoj je išao delete
   */
  @Override
  public void deletePressed(Component aControl) {
    // The record is re-read by the current keys. If it does not exist, the method returns without
    // a message. The confirmation names the rbr, and only after it is given does the inherited
    // delete run.
    citanje();
    if (!slogPronadjen) {
      return;
    }
    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder("Rbr ").append('"').append(rbr).append('"').toString());
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }

  @Override
  public boolean citanjeStavke() {
    // This frame has no item or second-tab data. These hooks report that no record was found and
    // display nothing.
    return false;
  }

  @Override
  public void naEkranStavku() {
  }

  @Override
  public boolean citanjeTab2() {
    return false;
  }

  @Override
  public void naEkranTab2() {
  }

}
