/*
 * Computes customer bonuses for one promotion ("akcija") and shows the stored results in a table
 * with column totals. The user types a promotion code. Validation looks it up in the akcija table
 * and fills the read-only date fields. When focus reaches the hidden field, onShow reloads the
 * kupacobracun rows. upis reads the bonus scales from the rabat table, groups kupacakcija amounts
 * per customer within each scale's range, and inserts one kupacobracun row per customer with a
 * non-zero rounded bonus, driving two progress bars. The Export action stamps a calculation date
 * on the promotion's rows. Any other print action runs upis and reloads before printing.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ServisObracunKupaca extends IzvjestajMrezaFrame
{

  //<editor-fold defaultstate="collapsed" desc="class def">
  private Date datumOd = null;
  private Date datumDo = null;
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="controls">
  private JTextField txtAkcija;
  /**
   * Promotion code used as the SQL parameter everywhere; 0 means no valid code was entered,
   * because saEkrana falls back to 0.
   */
  private int akcija = 0;

  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JLabel lblNatpis;
  private JProgressBar prbProcenat;
  private JProgressBar prbProcenatUk;
  private JTextField txtSaldoUkiznos;
  private JTextField txtSaldoObriznos;
  private JTextField txtSaldoIspliznos;
  private JTextField txtSaldo;

  /**
   * Zero-width field placed after the dates; validating it is what triggers the reload in
   * unosIspravanDo.
   */
  private JTextField txtRadiFokusa;
  //</editor-fold>

  private static final long serialVersionUID = 1L;


  //<editor-fold defaultstate="collapsed" desc="constructor">
  public ServisObracunKupaca(Application app)
  {
    super(app, 410, 410);
    // Drops the first component the base frame placed in its button panel before this window adds
    // its own buttons.
    super.pnlButtons.remove(0);
    this.setTitle("Obračun bonusa kupaca");

    // Starts with an empty model so the table has one before onShow; configureTable skips column
    // setup while it has no columns.
    pom_kartica = new CursorTableModel();
    getTable().setModel(pom_kartica);
    SwingUtil.setFocusTo(txtAkcija, true);

    pack();
  }

  protected void initComponents()
  {
    txtAkcija = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
    txtAkcija.addFocusListener(new ProveraUnosaListener(this));
    txtAkcija.setDocument(new NumberDocument(3));
    txtAkcija.addKeyListener(KeyListeners.browseAkcija(txtAkcija, application, true));

    // Not typed by the user: validation writes the promotion's DATUM_OD and DATUM_DO here.
    txtDatumOd = SwingUtil.createReadOnlyTextField(90);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumDo = SwingUtil.createReadOnlyTextField(90);
    txtDatumDo.setDocument(new DateDocument());

    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

    lblNatpis = SwingUtil.createJLabel(" ", 250, 12, Color.RED, SwingConstants.LEFT);
    prbProcenat = new JProgressBar();
    // Both progress bars take the status label's preferred size, so the indented rows line up.
    prbProcenat.setPreferredSize(lblNatpis.getPreferredSize());
    prbProcenat.setFont(UnosFrame.fontPolja);
    prbProcenat.setStringPainted(true);
    prbProcenat.setValue(0);
    prbProcenatUk = new JProgressBar();
    prbProcenatUk.setPreferredSize(lblNatpis.getPreferredSize());
    prbProcenatUk.setFont(UnosFrame.fontPolja);
    prbProcenatUk.setStringPainted(true);
    prbProcenatUk.setValue(0);


    // The four total fields, in the order podesiSaldo fills them: UK_IZNOS, OBR_IZNOS, ISPL_IZNOS,
    // SALDO.
    txtSaldoUkiznos = SwingUtil.createReadOnlyTextField(120, 22, 18, SwingConstants.RIGHT, Color.red, Color.white);
    txtSaldoObriznos = SwingUtil.createReadOnlyTextField(120, 22, 18, SwingConstants.RIGHT, Color.red, Color.white);
    txtSaldoIspliznos = SwingUtil.createReadOnlyTextField(120, 22, 18, SwingConstants.RIGHT, Color.red, Color.white);
    txtSaldo = SwingUtil.createReadOnlyTextField(120, 22, 18, SwingConstants.RIGHT, Color.red, Color.white);
  }

  protected void layoutComponentsSaldo(Container container)
  {

    JPanel pane = createGridPane(1, 1);
    JPanel p = createFlowPane();

    p.add(createButton(new StampacAction(this, "Štampač", txtAkcija)));
    // The Export button appears only when Dodatak.bost() is true, and the "Saldo:" label narrows
    // from 370 to 300 to leave room for it.
    if (Dodatak.bost())
    {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
    }
    p.add(SwingUtil.createJLabel("Saldo:", Dodatak.bost() ? 300 : 370, 18, Color.red));
    p.add(txtSaldoUkiznos);
    p.add(SwingUtil.createJLabel(" ", 20, 18, Color.red));
    p.add(txtSaldoObriznos);
    p.add(txtSaldoIspliznos);
    p.add(txtSaldo);
    pane.add(p);
    container.add(pane);
  }
  
  @Override
  public void onShow()
  {
    // Report parameters are rebuilt on every reload, so the header text reflects the current code
    // and dates.
    paramsMap = new HashMap();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("akcija", "AKCIJA: " + akcija + " - OD " + txtDatumOd.getText() + " DO " + txtDatumDo.getText());

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(akcija);
    // The inner query picks this promotion's rows, with SALDO = OBRIZNOS - ISPLIZNOS rounded to 2,
    // sorted by the fifth column (PROCENAT) descending. The huge LIMIT lets MySQL keep that inner
    // ORDER BY. The cross-joined @b:=0 resets the counter, so RBR numbers rows 1, 2, 3… in that
    // order. The LEFT JOIN keeps rows whose customer is missing, with null BARKOD and NAZIV.
    String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BARKOD,T.NAZIV,T.UK_IZNOS,T.PROCENAT,T.OBR_IZNOS,T.ISPL_IZNOS,T.SALDO "
            + " FROM (SELECT @b:=0)b, "
            + "(SELECT K.BARKOD, K.NAZIV,KO.IZNOS UK_IZNOS,KO.PROCENAT,KO.OBRIZNOS OBR_IZNOS,KO.ISPLIZNOS ISPL_IZNOS,"
            + "ROUND(KO.OBRIZNOS-KO.ISPLIZNOS,2) as SALDO "
            + " FROM kupacobracun as KO "
            + " LEFT OUTER JOIN kupac as K on KO.KUPACID=K.ID "
            + " WHERE KO.AKCIJA = ? "
            + " ORDER by 5 DESC  LIMIT 18446744073709551615)T ORDER BY RBR";
    pom_kartica = DataCollector.vratiKursorZa(sql, params);
    report = "KupciObracun";
    naslov = Procedure.vratiNaslovReporta(report, "Obračun bonusa kupaca");
    paramsMap.put("izv_naslov", naslov);
    // Totals are computed from the freshly loaded cursor before configureTable installs it in the
    // table.
    podesiSaldo();
    configureTable();

  }
  
  @Override
  protected void configureTable()
  {
    if (pom_kartica.getColumnCount() != 0)
    {
      tblSpisak.setModel(pom_kartica);
      SwingUtil.setColumn(tblSpisak, "RBR", 45, 55, 65);
      SwingUtil.setColumn(tblSpisak, "BARKOD", "KARTICA", 100, 130, 200);
      SwingUtil.setColumn(tblSpisak, "NAZIV", "KUPAC", 180, 350, 540);
      SwingUtil.setColumn(tblSpisak, "UK_IZNOS", 100, 120, 200);
      SwingUtil.setColumn(tblSpisak, "PROCENAT", "%", 25, 30, 35);
      SwingUtil.setColumn(tblSpisak, "OBR_IZNOS", 100, 120, 200);
      SwingUtil.setColumn(tblSpisak, "ISPL_IZNOS", 100, 120, 200);
      SwingUtil.setColumn(tblSpisak, "SALDO", 100, 120, 200);
    }
    super.configureTable();
  }
  //</editor-fold>

  @Override
  public void saEkrana()
  {
    // An empty or non-numeric code becomes 0, which validation then rejects.
    akcija = NumberUtil.strToIntDef(txtAkcija.getText().trim(), 0);
    datumOd = Util.strToDate(txtDatumOd.getText().trim());
    datumDo = Util.strToDate(txtDatumDo.getText().trim());
  }


  //<editor-fold defaultstate="collapsed" desc="validation">
  @Override
  public boolean unosIspravanDo(Component control)
  {
    // Leaving the code field always passes; the real checks run when focus moves on to the hidden
    // field or when upis calls with null.
    if (control == txtAkcija)
    {
      return true;
    }

    saEkrana();

    if (akcija == 0)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
      SwingUtil.setFocusTo(txtAkcija, true);
      return false;
    }

    if (akcija != 0)
    {
      // The condition SIFRA = akcija is queued, then readTab queries the akcija table; an empty
      // result means the code does not exist.
      dodajUslov("SIFRA", akcija);
      CursorTableModel rs = readTab("akcija");
      boolean result = !rs.isEmpty();
      if (!result)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji akcija pod tom šifrom!");
        SwingUtil.setFocusTo(txtAkcija, true);
        return false;
      }
      // result is always true at this point, so the dates come straight from the promotion row and
      // are shown formatted.
      datumOd = result ? rs.getDateAtCol("DATUM_OD") : null;
      datumDo = result ? rs.getDateAtCol("DATUM_DO") : null;
      txtDatumOd.setText(result ? Util.formatDate(datumOd) : "");
      txtDatumDo.setText(result ? Util.formatDate(datumDo) : "");
    }
    // A promotion row with a null date is rejected with the same message as a missing code.
    if (datumOd == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
      SwingUtil.setFocusTo(txtAkcija, true);
      return false;
    }
    if (datumDo == null)
    {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite akciju!");
      SwingUtil.setFocusTo(txtAkcija, true);
      return false;
    }

    // Only the hidden field reloads the list, then moves focus to the first component of the
    // button panel.
    if (control == txtRadiFokusa)
    {
      onShow();
      SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
      return true;
    }

    return true;
  }

  public boolean citanjeStavke()
  {
    return true;
  }
  //</editor-fold>

  public boolean citanjeTab2()
  {
    return true;
  }


  //<editor-fold defaultstate="collapsed" desc="data collect">
  @Override
  protected JPanel createContent()
  {
    return super.createContent();
  }

  public void naEkranStavku()
  {
  }

  public void naEkranTab2()
  {
  }

  /**
   * brisanje and citanje always return false; the naEkran methods leave the screen unchanged.
   */
  public boolean brisanje()
  {
    return false;
  }

  @Override
  public boolean citanje()
  {
    return false;
  }

  public void naEkran()
  {
  }

  @Override
  public boolean upis()
  {
    // The null control skips the txtAkcija shortcut and the reload, so every check runs but
    // pom_kartica stays as last loaded.
    saEkrana();
    if (!unosIspravanDo(null))
    {
      return false;
    }

    // Confirmation is asked when the last loaded table already has rows for a promotion; declining
    // aborts with focus on the code field.
    if (pom_kartica.getRowCount() != 0)
    {
      boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite ponoviti obračun?");
      if (!potvrda)
      {
        SwingUtil.setFocusTo(txtAkcija, true);
        return false;
      }
    }
    //Radim obračun pocetak

    CursorTableModel c_rabat = DataCollector.vratiKursorZa("SELECT IZNOSOD,IZNOSDO,RABAT FROM rabat ORDER BY IZNOSOD DESC", null);
    // Scales are read with the highest IZNOSOD first; without any scale nothing is calculated.
    if (c_rabat.isEmpty())
    {
      SwingUtil.prikaziNeispravanUnos(this, "Nisu podešene skale za procente bonusa!");
      SwingUtil.setFocusTo(txtAkcija, true);
      return false;
    }
    for (int i = 0; i < c_rabat.getRowCount(); i++)
    {
      double iznosOd = !c_rabat.isEmpty() ? c_rabat.getDoubleAtCol(i, "IZNOSOD") : 0;
      double iznosDo = !c_rabat.isEmpty() ? c_rabat.getDoubleAtCol(i, "IZNOSDO") : 0;
      double par_procenat = !c_rabat.isEmpty() ? c_rabat.getDoubleAtCol(i, "RABAT") : 0;

      ArrayList<Object> params = new ArrayList<Object>();
      params.add(akcija);
      params.add(iznosOd);
      params.add(iznosDo);
      // Per-customer totals for this promotion, ignoring KUPACID 0, kept only when the total lies
      // inclusively between the scale's IZNOSOD and IZNOSDO.
      String sql_korstanj = "SELECT KA.KUPACID,SUM(KA.IZNOS) IZNOS "
              + " FROM kupacakcija AS KA "
              + " WHERE KA.AKCIJA=? AND KA.KUPACID<>0 "
              + " GROUP BY KA.KUPACID HAVING IZNOS BETWEEN ? AND ? ORDER BY 2 DESC ";
      CursorTableModel c_kupacakcija = DataCollector.vratiKursorZa(sql_korstanj, params);
      int par_kupacid = 0;
      double par_iznos = 0;
      double par_obriznos = 0;
      int brkol = c_kupacakcija.getRowCount();
      prbProcenat.setValue(0);
      for (int j = 0; j < c_kupacakcija.getRowCount(); j++)
      {
        lblNatpis.setText("Obračun bonusa: " + par_procenat + "% - " + iznosOd + " - " + iznosDo);
        // Integer percent of customers done in this scale: the 3rd of 8 gives (2+1)*100/8 = 37.
        // brkol is at least 1 inside the loop.
        prbProcenat.setValue((j + 1) * 100 / (brkol));
        par_kupacid = c_kupacakcija.getIntAtCol(j, "KUPACID");
        par_iznos = c_kupacakcija.getDoubleAtCol(j, "IZNOS");
        // The bonus is the total times the scale percent, rounded to 2 decimals: 250.40 at 3%
        // gives 7.512, stored as 7.51.
        par_obriznos = NumberUtil.round(((par_iznos * par_procenat) / 100), 2);
        // Customers whose bonus rounds to 0, such as those in a 0% scale, get no row.
        if (par_obriznos != 0)
        {
          // Conditions and values are queued, and insertTab writes them as one kupacobracun row
          // with AKCIJA, KUPACID, IZNOS, OBRIZNOS and PROCENAT.
          dodajUslov("AKCIJA", akcija);
          dodajUslov("KUPACID", par_kupacid);
          dodajUpis("IZNOS", par_iznos);
          dodajUpis("OBRIZNOS", par_obriznos);
          dodajUpis("PROCENAT", par_procenat);
          insertTab("kupacobracun");
        }
      }
      // The overall bar moves only from the second scale on: with 4 scales it shows 50, 75, then
      // 100.
      if (i > 0)
      {
        prbProcenatUk.setValue((i + 1) * 100 / (c_rabat.getRowCount()));
      }
    }
    lblNatpis.setText("Obračun bonusa: završen!");

    // Obracun bonusa kraj
    return true;
  }

  /**
   * After a calculation the list is reloaded, the found-record flag cleared and focus returned to
   * the code field.
   */
  public void posleUspeleAkcije()
  {
    onShow();
    slogPronadjen = false;
    naEkran();
    SwingUtil.setFocusTo(txtAkcija, true);
  }

  @Override
  public void deletePressed(Component control)
  {
    super.deletePressed(control);
  }

  @Override
  public void printPressed(Component control, String aName, String aReport)
  {
    // Export needs a non-zero code, then sets DATUM_OBRACUNA to the database's current time on
    // every row of the promotion. The success message appears only when izvrsiKod returns true.
    if (aName.equalsIgnoreCase("Export"))
    {
      if (akcija == 0)
      {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite broj akcije!");
        SwingUtil.setFocusTo(txtAkcija, true);
        return;
      }

      ArrayList<Object> params = new ArrayList<Object>();
      params.add(akcija);
      if (DataDoCode.izvrsiKod("UPDATE kupacobracun SET DATUM_OBRACUNA=NOW() WHERE akcija=?", params))
      {
        SwingUtil.prikaziObavjestenje(this, "Uspješno poslata akcija.");
        SwingUtil.setFocusTo(txtAkcija, true);
        return;
      }
    }
    else
    {
      // Other print actions recalculate via upis, whose result is ignored, reload the list, then
      // print with the report's stored title.
      paramsMap = new HashMap();
      paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
      paramsMap.put("akcija", "AKCIJA: " + akcija + " - OD " + txtDatumOd.getText() + " DO " + txtDatumDo.getText());
      upis();
      posleUspeleAkcije();
      this.report = aReport;
      this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
      paramsMap.put("izv_naslov", this.naslov);
      super.printPressed(control, aName, aReport);
    }
  }

  public void podesiSaldo()
  {
    // Procedure.vratiSaldoZaKolone returns a total per named column of the loaded cursor; each
    // total is rounded to 2 decimals and formatted below.
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]
            {
              "UK_IZNOS",
              "OBR_IZNOS",
              "ISPL_IZNOS",
              "SALDO"
            });

    // Console trace of the UK_IZNOS total as raw, rounded and formatted values.
    SystemOut.println("UK_IZNOS ---- " + saldaKolona.get("UK_IZNOS"));
    SystemOut.println("UK_IZNOS ---- " + NumberUtil.round(saldaKolona.get("UK_IZNOS"), 2));
    SystemOut.println("UK_IZNOS ---- " + NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UK_IZNOS"), 2)).trim());

    txtSaldoUkiznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UK_IZNOS"), 2)).trim());
    txtSaldoObriznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OBR_IZNOS"), 2)).trim());
    txtSaldoIspliznos.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ISPL_IZNOS"), 2)).trim());
    txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
  }

  protected void layoutComponentsWest(Container aContainer)
  {
  }

  protected void layoutComponentsCenter(Container aContainer)
  {
    // Four stacked flow rows: code with dates and hidden field, status label, per-scale bar,
    // overall bar. The blank 70-wide labels indent the lower rows under "Akcija:".
    JPanel pane = createGridPane(0, 1);
    JPanel p = createFlowPane();
    p.add(SwingUtil.createJLabel("Akcija:", 70));
    p.add(txtAkcija);
    p.add(txtDatumOd);
    p.add(txtDatumDo);
    p.add(txtRadiFokusa);
    pane.add(p);
    p = createFlowPane();
    p.add(SwingUtil.createJLabel(" ", 70));
    p.add(lblNatpis);
    pane.add(p);
    p = createFlowPane();
    p.add(SwingUtil.createJLabel(" ", 70));
    p.add(prbProcenat);
    pane.add(p);
    p = createFlowPane();
    p.add(SwingUtil.createJLabel(" ", 70));
    p.add(prbProcenatUk);
    pane.add(p);
    aContainer.add(pane);
  }

  protected void layoutComponentsEast(Container aContainer)
  {
    JPanel pane = createGridPane(1, 1);
    // The only east-side button; its report name "KupciObracun" matches the one onShow sets.
    pane.add(createButton(new DoAction(ServisObracunKupaca.this, "Obračun bonusa kupaca", "KupciObracun")));

    aContainer.add(pane);
  }
  //</editor-fold>

}
