/*
 * A Swing report window collects a warehouse code, an optional manufacturer and supplier, an
 * article range and a date range, and then lists outgoing movement lines flagged FONDCENA = 'D'
 * with the price difference for each. The input values are shared between methods through the
 * instance fields. `saEkrana` parses the screen into them, and `unosIspravanDo` validates the
 * fields in form order up to a given control, resolving database IDs as it goes. `printPressed`
 * validates, runs the SQL with the resolved IDs, loads the result into `pom_kartica`, configures
 * the table, shows the rounded total of IZNOSRAZILKA, prepares the report and then hands over to
 * the superclass.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPrometPoFondCijenama extends IzvjestajMrezaFrame
{
  /**
   * Warehouse code as typed. The database row ID that the query actually filters on is kept
   * separately in `sklaID`.
   */
  private int sifras;
  /**
   * Resolved in `unosIspravanDo` from the skla row that matches the company and `sifras`, or 0
   * when there is no row. It is the first SQL parameter.
   */
  private int sklaID;
  private int proizvodjac;
  /**
   * ID of the komt row for `proizvodjac`, bound to `N.SIFRAPRID` in the query when non-zero. It is
   * assigned only in the `txtSifraDob` branch of validation, so otherwise it keeps its previous
   * value.
   */
  private int proizvodjacID;
  private int dobavljac;
  private int sifranOd;
  private String barOd;
  private int sifranDo;
  private String barDo;
  private Date datumOd;
  private Date datumDo;
  /**
   * Stays 0 in this class and is only passed to the article browse binding.
   */
  private int godina = 0;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtBarOd;
  private JTextField txtSifranOd;
  private JTextField txtSifranOdNatpis;
  private JTextField txtBarDo;
  private JTextField txtSifranDo;
  private JTextField txtSifranDoNatpis;
  private JTextField txtSifraProiz;
  private JTextField txtSifraProizNatpis;
  private JTextField txtSifraDob;
  private JTextField txtSifraDobNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtRazlikaSaldo;
  /**
   * Last article codes that were looked up in nomen, so the lookup is repeated only when the typed
   * code changes (case-insensitively).
   */
  private String barOdStari = "";
  private String barDoStari = "";
  private static final long serialVersionUID = -28999497262971232L;

  public IzvjestajPrometPoFondCijenama(Application aApp)
  {
    super(aApp);
    setTitle("Promet po fond cijenama");
    // Starts as an empty model, so `configureTable` does nothing until the first query has filled
    // it.
    this.pom_kartica = new CursorTableModel();
    
    pack();
  }

  protected void initComponents()
  {
    txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    txtSifras.setDocument(new NumberDocument(9));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(322);
    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(26);
    // Two lookups keyed by SIFRA in SKLA fill both the name field and the warehouse type field.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
    txtSifraProiz = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtSifraProiz.setDocument(new NumberDocument(9));
    txtSifraProizNatpis = SwingUtil.createReadOnlyTextField(333);
    txtSifraProiz.addFocusListener(new ProveraUnosaListener(this));
    txtSifraProiz.addFocusListener(new NazivPoKljucuListener(txtSifraProiz, txtSifraProizNatpis, "komt", "SIFRA", "NAZIV"));
    txtSifraProiz.addKeyListener(KeyListeners.browseKomt(txtSifraProiz, application));
    txtSifraDob = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
    txtSifraDob.setDocument(new NumberDocument(9));
    txtSifraDobNatpis = SwingUtil.createReadOnlyTextField(333);
    txtSifraDob.addFocusListener(new ProveraUnosaListener(this));
    txtSifraDob.addFocusListener(new NazivPoKljucuListener(txtSifraDob, txtSifraDobNatpis, "komt", "SIFRA", "NAZIV"));
    txtSifraDob.addKeyListener(KeyListeners.browseKomt(txtSifraDob, application));
    txtBarOd = SwingUtil.createSelectAllTextField(100, true);
    txtBarOd.addFocusListener(new ProveraUnosaListener(this));
    txtBarOd.setDocument(new StringDocument(16));
    // The Java int values of `sklaID` and `godina` are copied here, while `sklaID` is still 0. The
    // binding is therefore made again during validation, once the warehouse is known.
    KeyListeners.poveziBrowseArtikal(txtBarOd, application, this.sklaID, this.godina, this.potvrda);
    txtSifranOd = SwingUtil.createReadOnlyTextField(60);
    txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(223);
    txtBarDo = SwingUtil.createSelectAllTextField(100, true);
    txtBarDo.addFocusListener(new ProveraUnosaListener(this));
    txtBarDo.setDocument(new StringDocument(16));
    KeyListeners.poveziBrowseArtikal(txtBarDo, application, this.sklaID, this.godina, this.potvrda);
    txtSifranDo = SwingUtil.createReadOnlyTextField(60);
    txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(223);
    txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
    txtDatumOd.setDocument(new DateDocument());
    txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    txtDatumDo.setDocument(new DateDocument());
    // Read-only red-on-white field that shows the column total of IZNOSRAZILKA after each print.
    txtRazlikaSaldo = SwingUtil.createReadOnlyTextField(100, 20, 14, SwingConstants.RIGHT, Color.red, Color.white);
  }

  /**
   * The west area is deliberately left without components.
   */
  protected void layoutComponentsWest(Container aContainer)
  {
  }

  protected void layoutComponentsCenter(Container aContainer) {
    // Six grid rows, one for each flow row added below, in the same order that validation walks.
    JPanel content = createGridPane(6, 1);
    JPanel row;
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 80));
    row.add(this.txtSifras);
    row.add(this.txtSifrasNatpis);
    row.add(this.txtSifrasVrsta);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Proizvodjač:", 80));
    row.add(this.txtSifraProiz);
    row.add(this.txtSifraProizNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Dobavljač:", 80));
    row.add(this.txtSifraDob);
    row.add(this.txtSifraDobNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal od:", 80));
    row.add(this.txtBarOd);
    row.add(this.txtSifranOd);
    row.add(this.txtSifranOdNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Artikal do:", 80));
    row.add(this.txtBarDo);
    row.add(this.txtSifranDo);
    row.add(this.txtSifranDoNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 80));
    row.add(this.txtDatumOd);
    row.add(SwingUtil.createJLabel("Datum do:", 80));
    row.add(this.txtDatumDo);
    content.add(row);
    aContainer.add(content);
  }

  protected void layoutComponentsEast(Container aContainer)
  {
    // The button gets the report title and the report name, which are later handled by
    // `printPressed`.
    aContainer.add(createButton(new DoActionMreza(this, "Promet po fondovima cijenama", "IzvZaDobavljacaPoFondu")));
  }

  protected void layoutComponentsSaldo(Container aContainer)
  {
    JPanel red = createFlowPane();
    // The printer action is given `txtSifras` as its control.
    red.add(createButton(new StampacAction(this, "Štampač", this.txtSifras)));
    red.add(SwingUtil.createJLabel("", 550, 22, Color.red));
    red.add(this.txtRazlikaSaldo);

    aContainer.add(red);
  }

  public void saEkrana()
  {
    // Empty or non-numeric codes become 0, and 0 later means "not entered".
    this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
    this.proizvodjac = NumberUtil.strToIntDef(this.txtSifraProiz.getText().trim(), 0);
    this.dobavljac = NumberUtil.strToIntDef(this.txtSifraDob.getText().trim(), 0);
    // An empty article code becomes "0", so the numeric fallback for the article code is 0.
    this.barOd = (this.txtBarOd.getText().trim().length() > 0 ? this.txtBarOd.getText().trim() : "0");
    this.sifranOd = NumberUtil.strToIntDef(this.txtSifranOd.getText().trim(), 0);
    this.barDo = (this.txtBarDo.getText().trim().length() > 0 ? this.txtBarDo.getText().trim() : "0");
    this.sifranDo = NumberUtil.strToIntDef(this.txtSifranDo.getText().trim(), 0);
    // A date that cannot be parsed leaves null, and validation rejects a null date.
    this.datumOd = Util.strToDate(this.txtDatumOd.getText());
    this.datumDo = Util.strToDate(this.txtDatumDo.getText());
  }

  public boolean unosIspravanDo(Component aControl)
  {
    // The warehouse is the first field, so no earlier field needs checking.
    if (aControl == this.txtSifras) {
      return true;
    }
    saEkrana();

    if (this.sifras == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
      SwingUtil.setFocusTo(this.txtSifras, true);
      return false;
    }

    // Conditions for reading the skla row, which belongs to the current company and has the typed
    // warehouse code.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", this.sifras);
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();
    this.sklaID = (result ? rs.getIntAtCol("ID") : 0);
    // Validity is judged by whether the name field holds text, not by the query result. An unknown
    // code that leaves the name empty therefore fails here.
    if (this.txtSifrasNatpis.getText().length() == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
      SwingUtil.setFocusTo(this.txtSifras, true);
      return false;
    }
    // Each `aControl ==` test returns once every field before that control has been checked. This
    // lets the same method serve field-by-field checks and the full check before printing.
    if (aControl == this.txtSifraProiz)
    {
      return true;
    }

    // The manufacturer is optional. A value of 0 means no filter, but a non-zero code must have
    // produced a name.
    if ((this.proizvodjac != 0) && (this.txtSifraProizNatpis.getText().trim().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru proizvođača!");
      SwingUtil.setFocusTo(this.txtSifraProiz, true);
      return false;
    }
    if (aControl == this.txtSifraDob)
    {
      // The manufacturer's komt ID is resolved only when the check stops at the supplier field. 0
      // is stored when no row matches.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", this.proizvodjac);
      CursorTableModel rs1 = readTab("komt");
      this.proizvodjacID = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0);

      // The supplier is optional in the same way. It is used only in the report header, not in the
      // SQL.
      return true; } if ((this.dobavljac != 0) && (this.txtSifraDobNatpis.getText().trim().length() == 0))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, ispravnu unesite šifru dobavljača!");
      SwingUtil.setFocusTo(this.txtSifraDob, true);
      return false;
    }
    if (aControl == this.txtBarOd)
    {
      // Binding the article browse again passes the `sklaID` resolved above, instead of the 0 it
      // held during `initComponents`.
      KeyListeners.poveziBrowseArtikal(this.txtBarOd, this.application, this.sklaID, this.godina, this.potvrda);

      return true;
    }
    if (this.txtBarOd.getText().length() > 0) {
      // If the code is unchanged since the last lookup, the earlier `sifranOd` and fields are
      // kept. For example, if "123" is validated twice, nomen is read only once.
      if (!this.barOd.equalsIgnoreCase(this.barOdStari))
      {
        this.barOdStari = this.barOd;
        dodajUslov("ID", Procedure.nadjiNomenId(this.barOd));

        CursorTableModel rs1 = readTab("nomen");
        boolean result1 = !rs1.isEmpty();
        this.sifranOd = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
        this.txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
        this.txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");

        // When no nomen row matches, the typed code itself is parsed as the article code. For
        // example, "45" gives 45, and a non-numeric code gives 0.
        if (rs1.isEmpty()) {
          this.sifranOd = NumberUtil.strToIntDef(this.barOd, 0);
          this.txtSifranOd.setText(this.sifranOd + "");
          this.txtSifranOdNatpis.setText("");
        }
      }
    } else {
      // With an empty field, `barOd` is "0`, so `sifranOd` becomes 0 and the field shows "0".
      this.barOdStari = this.barOd;
      this.sifranOd = NumberUtil.strToIntDef(this.barOd, 0);
      this.txtSifranOd.setText(this.sifranOd + "");
      this.txtSifranOdNatpis.setText("");
    }

    if (aControl == this.txtBarDo)
    {
      // On entering the "to" field it is prefilled with the "from" code, or cleared, which
      // replaces whatever it held.
      this.txtBarDo.setText(this.txtBarOd.getText().length() > 0 ? this.barOd : "");
      this.txtBarDo.selectAll();
      KeyListeners.poveziBrowseArtikal(this.txtBarDo, this.application, this.sklaID, this.godina, this.potvrda);

      return true;
    }if (this.txtBarDo.getText().length() > 0) {
      if (!this.barDo.equalsIgnoreCase(this.barDoStari))
      {
        this.barDoStari = this.barDo;
        dodajUslov("ID", Procedure.nadjiNomenId(this.barDo));

        CursorTableModel rs1 = readTab("nomen");
        boolean result1 = !rs1.isEmpty();
        if (result1) {
          this.sifranDo = (result1 ? rs1.getIntAtCol("SIFRA") : 0);
          this.txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
          this.txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
        } else {
          this.sifranDo = NumberUtil.strToIntDef(this.barDo, 0);
          this.txtSifranDo.setText(this.sifranDo + "");
          this.txtSifranDoNatpis.setText("");
        }
      }
    } else {
      this.barDoStari = this.barDo;
      this.sifranDo = NumberUtil.strToIntDef(this.barDo, 0);
      this.txtSifranDo.setText(this.sifranDo + "");
      this.txtSifranDoNatpis.setText("");
    }

    // An empty "to" code yields 0. Example: "from" resolves to 15 and "to" is empty, so 15 > 0 and
    // the check fails until "to" is filled.
    if (this.sifranOd > this.sifranDo)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
      SwingUtil.setFocusTo(this.txtBarDo, true);

      return false;
    }
    if (aControl == this.txtDatumOd)
      return true;
    // Both dates are required, unlike the codes above.
    if (this.datumOd == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od neophodno je unjeti!");
      SwingUtil.setFocusTo(this.txtDatumOd, true);

      return false;
    }
    if (aControl == this.txtDatumDo)
      return true;
    if (this.datumDo == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum do neophodno je unjeti!");
      SwingUtil.setFocusTo(this.txtDatumDo, true);

      return false;
    }
    // Equal dates pass, so a single-day range is allowed.
    if (this.datumOd.after(this.datumDo))
    {
      SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
      SwingUtil.setFocusTo(this.txtDatumOd, true);

      return false;
    }
    return true;
  }

  protected void configureTable()
  {
    // `pom_kartica` has no columns before the first query, so the model is not installed on the
    // table yet.
    if (this.pom_kartica.getColumnCount() != 0) {
      getTable().setModel(this.pom_kartica);
      SwingUtil.setColumn(this.tblSpisak, "FAKTCEN", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "NABCEN", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "MALCEN", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "CENARABAT", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "CENARAZLIKA", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "DOK", 30, 50, 150);
      // The code and name columns for article, customer and warehouse get 0 for all three width
      // values. NAZIVK gets the widest range.
      SwingUtil.setColumn(this.tblSpisak, "SIFRAK", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak, "NAZIVK", 100, 250, 500);
      SwingUtil.setColumn(this.tblSpisak, "KOL", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "IZNOSRAZILKA", 30, 50, 150);
      SwingUtil.setColumn(this.tblSpisak, "SIFRAN", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak, "NAZIVN", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak, "SIFRAS", 0, 0, 0);
      SwingUtil.setColumn(this.tblSpisak, "NAZIVS", 0, 0, 0);
    }
  }

  public void printPressed(Component aControl, String aName, String aReport)
  {
    // Printing stops if any field fails. On success the instance fields hold the parsed and
    // resolved values.
    if (!unosIspravanDo(aControl))
      return;
    // The parameters are rebuilt on each print. `dobavljac` is sent as "code - name" or as null
    // when it is 0.
    paramsMap = new HashMap();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("datum_od", Util.formatDate(this.datumOd));
    paramsMap.put("datum_do", Util.formatDate(this.datumDo));
    paramsMap.put("dobavljac", this.dobavljac != 0 ? new StringBuilder().append(this.dobavljac).append(" - ").append(this.txtSifraDobNatpis.getText()).toString() : null);

    // The order must match the `?` placeholders: SKLAID first, then SIFRAPRID only when
    // `proizvodjacID` is non-zero, then the two DPO bounds.
    ArrayList params = new ArrayList();
    params.add(Integer.valueOf(this.sklaID));
    if (this.proizvodjacID != 0) {
      params.add(Integer.valueOf(this.proizvodjacID));
    }
    params.add(this.datumOd);
    params.add(this.datumDo);

    // The query uses outgoing ('IZ') movements of the warehouse in the date range, grouped to one
    // row per article and document. It keeps only articles with a non-empty FAB_BROJ. CENARAZLIKA
    // is FAKTCEN - MALCEN - IZNOSRAB/KOL. With 12, 8, 2 and 2 that is 3. KOL is the summed
    // quantity of all FONDCENA 'D' lines for the same movement and article, for example 5, and
    // IZNOSRAZILKA is that sum times CENARAZLIKA, which gives 15.
    String sql_izlaz = "SELECT PS.FAKTCEN, PS.NABCEN, PS.MALCEN, (PS.MALCEN - PS.IZNOSRAB) AS CENARABAT, (PS.FAKTCEN - PS.MALCEN - (PS.IZNOSRAB/PS.KOL)) AS CENARAZLIKA, P.DOK, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, (SELECT SUM(PSK.KOL) FROM promets AS PSK WHERE PSK.PROMETID = PS.PROMETID AND PSK.NOMENID = PS.NOMENID AND PSK.FONDCENA = 'D') KOL, ((SELECT SUM(PSK.KOL) FROM promets AS PSK WHERE PSK.PROMETID = PS.PROMETID AND PSK.NOMENID = PS.NOMENID AND PSK.FONDCENA = 'D') * (PS.FAKTCEN - PS.MALCEN - (PS.IZNOSRAB/PS.KOL))) AS IZNOSRAZILKA,  N.SIFRA AS SIFRAN, N.NAZIV AS NAZIVN, S.SIFRA AS SIFRAS, S.NAZIV AS NAZIVS FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE P.SKLAID = ?  AND P.VRPROM = 'IZ'  AND PS.FONDCENA = 'D'" + ((this.proizvodjacID != 0) ? " AND N.SIFRAPRID = ? " : "") + " AND P.DPO BETWEEN ? AND ? " + " AND N.FAB_BROJ <> '' " + " GROUP BY PS.NOMENID, P.DOK ORDER BY PS.NOMENID, P.DOK";

    this.pom_kartica = DataCollector.vratiKursorZa(sql_izlaz, params);

    this.report = aReport;
    // The report title is looked up from the report name, with `aName` passed alongside, and is
    // also sent to the report as `izv_naslov`.
    this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
    paramsMap.put("izv_naslov", this.naslov);
    configureTable();
    // The column total of IZNOSRAZILKA is taken from the loaded cursor. The cast expects that key
    // to be present in the returned map.
    Map saldaKolona = Procedure.vratiSaldoZaKolone(this.pom_kartica, new String[] { "IZNOSRAZILKA" });

    // Rounded to two decimals before formatting, so for example 15.456 is shown from 15.46.
    this.txtRazlikaSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(((Double)saldaKolona.get("IZNOSRAZILKA")).doubleValue(), 2)).trim());
    // The report is prepared with the freshly loaded data and parameters before the superclass
    // print step runs.
    PripremiReport.Pripremi(this.report, this.pom_kartica, this.paramsMap, this.application);
    super.printPressed(aControl, aName, aReport);
  }
}
