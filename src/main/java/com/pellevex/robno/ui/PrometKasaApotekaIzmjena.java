/*
 * Lets the user correct an already-issued cash-register document: one header row in promet and its
 * lines in promets, picked by warehouse id, year, movement type and document number given to the
 * constructor. SQL_LIST fills the line table and SQL_SALDO fills the totals row. citanje loads the
 * header, reloads both, and stores the doctor and patient codes as the stari_ baselines.
 * citanjeStavke does the same for one line's OZN2 mark and prescription number. unosIspravanDo and
 * upis compare the on-screen values against those baselines and, after the user confirms, rewrite
 * a single column through IzmjenaPoljaZaDokument. Whether prescription numbers can be edited
 * depends on the vezaKasaRecepti flag read from JSet.properties.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Ispravka racuna.
 */
public class PrometKasaApotekaIzmjena extends PrometFrame {

  //<editor-fold defaultstate="collapsed" desc="Fields">
  private static final long serialVersionUID = -4255821557716224069L;

  /**
   * Parameters bind in this order: SKLAID, then GODINA only when Opcije.viseGodina is set, then
   * VRPROM and DOK; onShow builds its list to match. Being a static final field, the optional year
   * clause is fixed once, when the class is initialised. Lines come newest first because of RBR
   * DESC, and the aliases are the column names that configureTable sizes.
   */
  public static final String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL," + //
      "N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA, PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO, PS.IPARC PARTICIPACIJA, PS.RAZLIKA  FROM promet as P  LEFT OUTER JOIN promets AS PS on P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID  WHERE  P.SKLAID=? " + //
      (Opcije.viseGodina ? " AND P.GODINA=? " : "") + //
      "  and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";

  /**
   * Produces one totals row for the document. Example: IZNMALD summing to 100.00 and IZNOSRAB to
   * 5.00 gives SALDOIZNOS 95.00; IPARC 20.00 plus RAZLIKA 3.50 gives SALDO1 23.50, which is shown
   * in the large label. The parameter order matches SQL_LIST.
   */
  public static final String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDOIZNOS,SUM(PS.IPARC) as IPARC,SUM(PS.RAZLIKA) as RAZLIKA, ROUND(SUM(PS.IPARC)+SUM(PS.RAZLIKA),2) as SALDO1  from promets as PS  left outer join promet as P on PS.PROMETID=P.ID  where P.SKLAID=? " + //
      (Opcije.viseGodina ? " AND P.GODINA=? " : "") + //
      "  and P.VRPROM=? and P.DOK=? ";

  //globalno
  private int sifras = 0;
  /**
   * Set to "G" in the constructor; the G/R check in unosIspravanDo tests this field, not the text
   * in txtG_r.
   */
  private String g_r = "";
  /**
   * Movement type bound as VRPROM in every header, list and totals query.
   */
  private String izlaz_kasa = "";
  private int dok = 0;

  //stavke
  private int rbr = 0;
  /**
   * Item code looked up from nomen by the line's NOMENID in citanjeStavke.
   */
  private int sifran = 0;
  /**
   * OZN2 mark of the current line; saEkrana takes it from txtRadiFokusa and citanjeStavke takes it
   * from the database.
   */
  private String ozn2 = "";

  /**
   * Value of OZN2 as last read or written; upis only updates the line when ozn2 differs from it.
   */
  private String stari_ozn2 = "";

  //ostale
  private int godina = 0;
  private int sklaid = 0;
  private int prsid = 0;
  /**
   * Header ID found by citanje; citanjeStavke uses it to filter promets, and the SBROJ and OZN2
   * updates use it in their WHERE clause.
   */
  private int prometid = 0;
  private int nomenid = 0;

  //fonda
  int sifraFonda = 0;
  /**
   * Doctor code as typed; ljekarid is the matching ljekari ID written into PROMET.LJEKARID.
   */
  int sifralj = 0;
  int ljekarid = 0;
  int sifrapac = 0;
  int pacijentid = 0;

  private JTextField txtLjekar;
  private JTextField txtLjekarNatpis;
  private JTextField txtPacijent;
  private JTextField txtPacijentNatpis;

  boolean ideusluga = false;
  boolean drugiKonstruktor = false;

  /**
   * Baseline codes set in citanje; a header update is offered only when the typed code differs
   * from these.
   */
  private int stari_sifralj = 0;
  private int stari_sifrapac = 0;

  /**
   * Prescription number of the current line, used only when vezaKasaRecepti is true; stari_sbroj
   * holds the value read by citanjeStavke.
   */
  private int sbroj = 0;
  private int stari_sbroj = 0;

  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Controls">
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtG_r;
  private JTextField txtDok;
  private JTextField txtRbr;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  private JTextField txtSifranJedMj;
  private JTextField txtKol;
  private JTextField txtRazlika;
  private JTextField txtRadiFokusa;

  private JTextField txtSaldo;
  private JTextField txtRabat;
  private JTextField txtSaldoIznos;
  private JTextField txtSaldoParticipacija;
  private JTextField txtSaldoRazlika;
  private JLabelShadow txtSaldo1;

  private JTextField txtSbroj;

  /**
   * True only when JSet.properties has vezaKasaRecepti=D, in any letter case. It decides whether
   * the prescription field is laid out and which field triggers the line read.
   */
  private boolean vezaKasaRecepti = false;
  
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Const">
  private DBTableModel mdlSpisak;

  /**
   * Fixes the document to edit: sklaid, godina, izlaz_kasa and dok come from the arguments, and
   * the warehouse code shown is looked up from sklaid, falling back to 0 when skla has no such ID.
   * Field initializers such as vezaKasaRecepti = false run after super(...) returns, so the flag
   * is read from the file again here. A missing file or key leaves it false, and a read error is
   * only printed. pack and onShow come last, so the list is queried with the final parameters.
   */
  public PrometKasaApotekaIzmjena(final Application aApp, final int aSmjena, final Date aDatum, final int aSklaid, final int aGodina, final String aIzlazKasa, final int aDok) {
    super(aApp, 290);
    setTitle("Ispravka ra\u010duna");
    godina = aGodina;

    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);
    sklaid = aSklaid;
    // The warehouse code is shown for the given warehouse, so that leaving the type or document
    // field resolves the same sklaid again.
    dodajUslov("ID", sklaid);
    CursorTableModel rsSkla = findCol("skla", "SIFRA");
    sifras = !rsSkla.isEmpty() ? rsSkla.getIntAtCol("SIFRA") : 0;
    txtSifras.setText(String.valueOf(sifras));
    drugiKonstruktor = true;
    SwingUtil.setFocusTo(txtG_r, true);
    g_r = "G";
    txtG_r.setText("G");
    izlaz_kasa = aIzlazKasa;
    SwingUtil.setFocusTo(txtDok, true);
    dok = aDok;

    SystemOut.println("*******init>>>>>>DOK>>>>>>" + dok);
    SystemOut.println("*******init>>>>>>aSkla>>>>>>" + aSklaid);
    SystemOut.println("*******init>>>>>>aG_r>>>>>>" + aIzlazKasa);

    txtDok.setText(String.valueOf(dok));
    SystemOut.println("*******init>>>>>>DOK>>>>>>" + dok);
    NazivPoKljucuListener.odreagujZa(txtSifras);

    SwingUtil.setFocusTo(txtLjekar, true);

    if (new File("./JSet.properties").exists()) {
      try {
        PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream(
            "./JSet.properties"));
        if (rb.containsKey("vezaKasaRecepti")) {
          vezaKasaRecepti = rb.getString("vezaKasaRecepti").equalsIgnoreCase("D") ? true : false;
        }
        if (rb.containsKey("vezaKasaOrtopedija")) {
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    pack();
    onShow();
  }

  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Functions">
  @Override
  protected void initComponents() {

    // The flag is read before the fields are built because the choice of listener for txtSbroj and
    // txtRadiFokusa depends on it.
    if (new File("./JSet.properties").exists()) {
      try {
        PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream(
            "./JSet.properties"));
        if (rb.containsKey("vezaKasaRecepti")) {
          vezaKasaRecepti = rb.getString("vezaKasaRecepti").equalsIgnoreCase("D") ? true : false;
        }
        if (rb.containsKey("vezaKasaOrtopedija")) {
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT, 16);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(217, Color.black, 16);
    // Two NazivPoKljucuListener instances on the same field fill the warehouse name and its
    // VRSTA_SKLADISTA from the same SKLA row.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",
        "SIFRA", "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20, Color.black, 16);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA",
        "SIFRA", "VRSTA_SKLADISTA"));

    txtG_r = SwingUtil.createSelectAllTextField(20, true, JTextField.LEFT, 16);
    txtG_r.setDocument(new StringDocument(1, true));
    txtG_r.addFocusListener(new ProveraUnosaListener(this));

    txtDok = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT, 16);
    txtDok.setDocument(new NumberDocument(9));
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    txtDok.addFocusListener(SelectAllOnEntryListener.getInstance());

    txtLjekar = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT, 16);
    txtLjekar.setDocument(new StringDocument(6));
    txtLjekar.addFocusListener(new ProveraUnosaListener(this));
    txtLjekarNatpis = SwingUtil.createReadOnlyTextField(170, Color.black, 16);
    // Doctor lookup is limited to the current company through SIFRAP. saEkrana parses the text as
    // an int, so a non-numeric code becomes 0.
    txtLjekar.addFocusListener(new NazivPoKljucuListener(txtLjekar, txtLjekarNatpis, "LJEKARI",
        "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
    txtLjekar.addKeyListener(KeyListeners.browseLjekar(txtLjekar, application));
    txtLjekar.addFocusListener(new SviPodaciZaSifruListener(this));

    txtPacijent = SwingUtil.createSelectAllTextField(62, true, JTextField.RIGHT, 16);
    txtPacijent.setDocument(new StringDocument(6));
    txtPacijent.addFocusListener(new ProveraUnosaListener(this));
    txtPacijentNatpis = SwingUtil.createReadOnlyTextField(166, Color.black, 16);
    txtPacijent.addFocusListener(new NazivPoKljucuListener(txtPacijent, txtPacijentNatpis,
        "PACIJENTI", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
    txtPacijent.addKeyListener(KeyListeners.browsePacijent(txtPacijent, application));

    txtRbr = SwingUtil.createSelectAllTextField(41, true, JTextField.RIGHT, 16);
    txtRbr.setDocument(new NumberDocument(3));
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtBar = SwingUtil.createSelectAllTextField(170, true, JTextField.RIGHT, 16);
    txtBar.setDocument(new StringDocument(16));
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    // The browse receives the current values of sklaid and godina; since ints are passed by value,
    // later changes to these fields do not reach it.
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

    txtSifran = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
    txtSifranNatpis = SwingUtil.createReadOnlyTextField(318, Color.black, 16);
    txtSifranJedMj = SwingUtil.createReadOnlyTextField(39, Color.black, 16);

    txtKol = SwingUtil.createSelectAllTextField(135, true, JTextField.RIGHT, 16);
    txtKol.setDocument(new NumberDocument(12, 3));

    txtKol.addFocusListener(new CitanjaPoTab2Listener(this));

    txtKol.addFocusListener(new ProveraUnosaListener(this));
    txtSbroj = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT, 16);
        txtSbroj.addFocusListener(new ProveraUnosaListener(this));
        txtSbroj.setDocument(new NumberDocument(7));
        // With prescriptions enabled, leaving the prescription field reads the line; otherwise
        // leaving the mark field does, as set below.
        if (vezaKasaRecepti)
            txtSbroj.addFocusListener(new CitanjaPoRbrListener(this));

    txtRazlika = SwingUtil.createReadOnlyTextField(90, JTextField.RIGHT, Color.black, 16);
    txtRadiFokusa = SwingUtil.createSelectAllTextField(20, true, JTextField.RIGHT);
    txtRadiFokusa.setDocument(new StringDocument(1, true));
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        if (!vezaKasaRecepti)
            txtRadiFokusa.addFocusListener(new CitanjaPoRbrListener(this));
        // After the mark field, Tab moves to the first button of the button panel.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

    txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
    txtSaldoParticipacija = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);
    txtSaldoRazlika = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);

    txtSaldo = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.black, 16);
    txtRabat = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT, Color.black, 16);

    // Large label that shows SALDO1, the participation plus difference total.
    txtSaldo1 = SwingUtil.createJLabelShadow("", 40, new Color(243, 0, 0), // foreground
        1, new Color(255, 255, 255), // shadows
        ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));

  }

  @Override
  protected void layoutComponentsUnos(final Container aContainer) {
    JPanel content;
    JPanel row;
    content = createGridPane(0, 1);
    row = createFlowPane(3, 3);
    row = createFlowPane(3, 3);
    row.add(SwingUtil.createJLabel("Skladi\u0161te:", 80, 16, Color.WHITE));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtSifrasVrsta);
    row.add(SwingUtil.createJLabel("Got/Ra\u010d:", 90, 16, Color.WHITE));
    row.add(txtG_r);
    row.add(SwingUtil.createJLabel("Ra\u010dun:", 76, 16, Color.WHITE));
    row.add(txtDok);
    content.add(row);

    row = createFlowPane(3, 3);
    row.add(SwingUtil.createJLabel("Ljekar:", 60, 16, Color.WHITE));
    row.add(txtLjekar);
    row.add(txtLjekarNatpis);
    row.add(SwingUtil.createJLabel("Pacijent:", 80, 16, Color.WHITE));
    row.add(txtPacijent);
    row.add(txtPacijentNatpis);
    content.add(row);

    // The label row and the field row test the same flag, so the "Recept" label stays above
    // txtSbroj or both are left out.
    row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("Rbr", txtRbr, SwingConstants.RIGHT, 16, Color.WHITE));
        if (vezaKasaRecepti)
            row.add(SwingUtil.createJLabel("Recept", txtSbroj, SwingConstants.RIGHT, 16, Color.WHITE));
        row.add(SwingUtil.createJLabel(" ", txtRadiFokusa, SwingConstants.RIGHT, 16, Color.WHITE));
        content.add(row);

    row = createFlowPane(3, 3);
        row.add(SwingUtil.createJLabel("", 15, 16));
        row.add(txtRbr);
        if (vezaKasaRecepti)
            row.add(txtSbroj);
        row.add(txtRadiFokusa);
    content.add(row);

    row = createFlowPane(3, 3);
    row.add(SwingUtil.createJLabel("\u0160ifra:", 56, 16, Color.WHITE));
    row.add(txtSifran);
    row.add(txtSifranNatpis);
    row.add(SwingUtil.createJLabel("JM:", 35, 16, Color.WHITE));
    row.add(txtSifranJedMj);

    row.add(SwingUtil.createJLabel("Razlika:", 70, 16, Color.WHITE));
    row.add(txtRazlika);
    content.add(row);

    aContainer.add(content);
  }

  @Override
  protected void layoutComponentsSaldo(final Container aContainer) {
    JPanel row;
    row = createFlowPane(3, 3);
    row.add(SwingUtil.createJLabel(" ", 120));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:", 60, 16, Color.WHITE), txtSaldo));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:", 60, 16, Color.WHITE), txtRabat));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos-Rabat:", 60, 16, Color.WHITE),
        txtSaldoIznos));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Participacija:", 60, 16, Color.WHITE),
        txtSaldoParticipacija));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Razlika:", 60, 16, Color.WHITE),
        txtSaldoRazlika));
    row.add(txtSaldo1);
    aContainer.add(row);
  }

  @Override
  public void onShow() {
    // Parameters follow the placeholder order of SQL_LIST. Example: with viseGodina off the list
    // is [sklaid, izlaz_kasa, dok], three values for three placeholders.
    ArrayList<Object> params = new ArrayList<>();
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    params.add(new String(izlaz_kasa));
    params.add(new Integer(dok));

    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
  }

  @Override
  protected void configureTable() {
    if (mdlSpisak.getColumnCount() == 0) { // to ensure that configuration is done when columns specification
      // is ready
      return;
    }
    // Column names must match the aliases in SQL_LIST; PARTICIPACIJA is shown under the shorter
    // heading "PARTIC.".
    SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
    SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
    SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 210, 300, 350);
    SwingUtil.setColumn(tblSpisak, "KOL", 50, 75, 85);
    SwingUtil.setColumn(tblSpisak, "CENA", 85, 90, 100);
    SwingUtil.setColumn(tblSpisak, "RABAT", 50, 75, 85);
    SwingUtil.setColumn(tblSpisak, "UKUPNO", 75, 85, 100);
    SwingUtil.setColumn(tblSpisak, "PARTICIPACIJA", "PARTIC.", 75, 85, 100);
    SwingUtil.setColumn(tblSpisak, "RAZLIKA", 75, 85, 100);

    super.configureTable();
  }

  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="Actions">
  @Override
  public void saEkrana() {
    // Blank or non-numeric text becomes 0 through strToIntDef. A zero rbr later means no line is
    // selected.
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

    sifralj = NumberUtil.strToIntDef(txtLjekar.getText().trim(), 0);
    sifrapac = NumberUtil.strToIntDef(txtPacijent.getText().trim(), 0);
    // When prescriptions are disabled, sbroj keeps its previous value.
    if (vezaKasaRecepti)
        sbroj = NumberUtil.strToIntDef(txtSbroj.getText().trim(), 0);
    
    ozn2 = txtRadiFokusa.getText().trim();
  }

  /**
   * Codes are shown only when the header was found; odreagujZa then refreshes the name fields next
   * to them.
   */
  public void naEkran() {
    boolean result = slogPronadjen;
    txtLjekar.setText(result ? sifralj + "" : "");
    txtPacijent.setText(result ? sifrapac + "" : "");
    NazivPoKljucuListener.odreagujZa(txtLjekar);
    NazivPoKljucuListener.odreagujZa(txtPacijent);
  }

  @Override
  public boolean unosIspravanDo(final Component aControl) {
    if (aControl == txtSifras) {
      return true;
    }

    saEkrana();
    if (sklaid == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru skladi\u0161ta je neophodno unijeti.");
      SwingUtil.setFocusTo(txtSifras, true);
      return false;
    }

    // Order must match the WHERE used for the header updates below: SKLAID, optional GODINA,
    // VRPROM, DOK, PRSID.
    ArrayList<Object> paramsUpdate = new ArrayList<>();
    paramsUpdate.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      paramsUpdate.add(godina);
    }
    paramsUpdate.add(new String(izlaz_kasa));
    paramsUpdate.add(new Integer(dok));
    paramsUpdate.add(new Integer(prsid));

    // Leaving the type field forces "G" and re-resolves sklaid from the typed warehouse code
    // within the company; an unknown code gives 0.
    if (aControl == txtG_r) {
      txtG_r.setText("G");
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rs = readTab("skla");
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
      return true;
    }

    // Accepts exactly one of G, g, R or r; an empty string or "GR" fails the length test.
    if ((g_r.length() != 1 || "GgRr".indexOf(g_r) == -1)) {
      SwingUtil.prikaziNeispravanUnos(this, "Za vrstu promjene unesite G ili R.");
      SwingUtil.setFocusTo(txtG_r, true);
      return false;
    }

    if (aControl == txtDok) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifras);
      CursorTableModel rs = findCol("skla", "ID");
      sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

      ArrayList<Object> paramsDok = new ArrayList<>();
      paramsDok.add(sklaid);
      if (Opcije.viseGodina) {
        paramsDok.add(godina);
      }
      paramsDok.add(izlaz_kasa);
      return true;
    }

    if (dok == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
      SwingUtil.setFocusTo(txtDok, true);
      return false;
    }

    // Header lookup shared by the later branches; its result sets slogPronadjen, which gates the
    // doctor and patient updates.
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", izlaz_kasa);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", 0);

    CursorTableModel rs = readTab("promet");
    slogPronadjen = !rs.isEmpty();

    if (aControl == txtLjekar) {
      return true;
    }
    if (aControl == txtPacijent) {

      // The doctor is checked when validation reaches the patient field. A nonzero code whose name
      // field stayed empty was not found in ljekari.
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifralj);
      CursorTableModel ljekarirs = findCol("ljekari", "ID");
      ljekarid = !ljekarirs.isEmpty() ? ljekarirs.getIntAtCol("ID") : 0;
      if (sifralj != 0 && txtLjekarNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru ljekara!");
        SwingUtil.setFocusTo(txtLjekar, true);
        return false;
      }

      if (slogPronadjen) {
        // Example: stari_sifralj 12 and a typed 15 ask to change doctor 12 to 15 for the whole
        // document. On confirmation the baseline becomes 15, so leaving the field again does not
        // ask a second time.
        if (stari_sifralj != sifralj) { //update samo za promjenu

          boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
              "Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " ljekara \""
                  + stari_sifralj + " \"  na\"" + sifralj + " \" za cijeli dokument ?");
          if (!potvrda) {
            SystemOut.println("Izmjena NE>>>");
            txtSifran.requestFocus();
            return false;
          } else {
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(ljekarid, "PROMET", "LJEKARID",
                " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            stari_sifralj = sifralj;
          }

        }
      }
      return true;
    }

    // Same pattern as the doctor branch, applied to the patient; it runs when validation reaches
    // the line number.
    if (aControl == txtRbr) {

      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifrapac);
      CursorTableModel pacijentirs = findCol("pacijenti", "ID");
      pacijentid = !pacijentirs.isEmpty() ? pacijentirs.getIntAtCol("ID") : 0;
      if (sifrapac != 0 && txtPacijentNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogre\u0161nu \u0161ifru pacijenta!");
        SwingUtil.setFocusTo(txtPacijent, true);
        return false;
      }

      if (slogPronadjen) {
        if (stari_sifrapac != sifrapac) { //update samo za promjenu

          boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
              "Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " pacijenta \""
                  + stari_sifrapac + " \"  na\"" + sifrapac + " \" za cijeli dokument ?");
          if (!potvrda) {
            SystemOut.println("Izmjena NE>>>");
            txtSifran.requestFocus();
            return false;
          } else {
            SystemOut.println("Izmjena DA>>>");
            IzmjenaPoljaZaDokument.izmjeniPolje(pacijentid, "PROMET", "PACIJENTID",
                " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            stari_sifrapac = sifrapac;
          }

        }
      }
      return true;
    }
    // With no line number there is no line to check, so validation stops here successfully.
    if (rbr == 0) {
      return true;
    }

    if (aControl == txtSbroj) {
      return true;
    }

        // Example: with prescriptions enabled, stari_sbroj 37 and a cleared field (0) show the
        // message and refocus the prescription field; the method still returns true here.
        if (vezaKasaRecepti && ((stari_sbroj != sbroj) && (stari_sbroj > 0) && (sbroj == 0))) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne mo\u017eete brisati broj recepta \nza stavku koja je izdata na recept!");
            SwingUtil.setFocusTo(txtSbroj, true);
            return true;
        }
        
    // With a found line and a changed prescription number, the parameters are replaced by PROMETID
    // and RBR, matching the WHERE of the line update.
    if (aControl == txtRadiFokusa) {
            if (vezaKasaRecepti && stavkaPronadjena && (stari_sbroj != sbroj)) {
                paramsUpdate = new ArrayList<>();
                paramsUpdate.add(prometid);
                paramsUpdate.add(rbr);
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                "Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " recepta \""
                  + stari_sbroj + " \"  na\"" + sbroj + " \" za  stavku " + rbr + "?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtSbroj.requestFocus();
                    return false;
                } else {
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(sbroj, "PROMETS", "SBROJ",
                      " where PROMETID=?  AND  RBR=? ", paramsUpdate);
                    stari_sbroj = sbroj;
                }
            }
            return true;
        }
        return true;
    }

  @Override
  public void deletePressed(final Component aControl) {
    // citanje refreshes the header, list and totals. stavkaPronadjena still comes from the last
    // citanjeStavke, so the delete is offered only for a line that was read.
    citanje();
    if (!stavkaPronadjena) {
      return;
    }

    boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \"" + rbr + "\"");
    if (!potvrda) {
      return;
    }
    super.deletePressed(aControl);
  }

  /**
   * Both print overrides do nothing, so print actions have no effect on this screen.
   */
  @Override
  public void printPressed(final Component aControl) {
    
  }

  @Override
  public void printPressed(final Component aControl, final String aName, final String aReport) {
  }

  @Override
  public boolean citanje() {
    // Order matters: the header is read first, then the list and totals are reloaded, and only
    // then are slogPronadjen and the header ids set from the header row. When no header is found,
    // every id becomes 0 and the codes fall back to 0 if the lookup is empty. The stari_ baselines
    // are reset to the stored codes, so only later typing counts as a change.
    saEkrana();
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", izlaz_kasa);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", 0);
    CursorTableModel rs = readTab("promet");
    onShow();
    podesiSaldo();
    slogPronadjen = !rs.isEmpty();
    prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;


    ljekarid = slogPronadjen ? rs.getIntAtCol("LJEKARID") : 0;
    pacijentid = slogPronadjen ? rs.getIntAtCol("PACIJENTID") : 0;

    dodajUslov("ID", ljekarid);
    CursorTableModel rsljekari = findCol("ljekari", "SIFRA");
    sifralj = !rsljekari.isEmpty() ? rsljekari.getIntAtCol("SIFRA") : 0;
    stari_sifralj = sifralj;

    dodajUslov("ID", pacijentid);
    CursorTableModel rspacijenti = findCol("pacijenti", "SIFRA");
    sifrapac = !rspacijenti.isEmpty() ? rspacijenti.getIntAtCol("SIFRA") : 0;
    stari_sifrapac = sifrapac;
    return slogPronadjen;
  }
    
    /**
     * Example: stari_ozn2 "a" and ozn2 "A" compare equal ignoring case, so nothing is written. "a"
     * and "b" ask for confirmation and then update PROMETS.OZN2 for the line at prometid and rbr.
     */
    public boolean upis() {
        if (stavkaPronadjena && !stari_ozn2.equalsIgnoreCase(ozn2)) {
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(prometid);
            paramsUpdate.add(rbr);
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                "Da li ste sigurni da \u017Eelite " + Nazivi.promjenu(false) + " oznake \""
                  + stari_ozn2 + " \"  na\"" + ozn2 + " \" za  stavku " + rbr + "?");
            if (!potvrda) {
                SystemOut.println("Izmjena NE>>>");
                txtRadiFokusa.requestFocus();
                return false;
            } else {
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(ozn2, "PROMETS", "OZN2",
                      " where PROMETID=?  AND  RBR=? ", paramsUpdate);
                stari_ozn2 = ozn2;
            }
        }
        return true;
    }

  /**
   * Always returns false.
   */
  public boolean brisanje() {
    return false;
  }

  @Override
  public void posleUspeleAkcije() {
    // Resets the line state after a successful action, then re-runs validation up to txtRbr
    // against the current header. Focus ends on txtKol when the quantity text is longer than six
    // characters (for example "1234567"), and otherwise on txtBar.
    mdlSpisak.requery();
    podesiSaldo();
    stavkaPronadjena = false;
    naEkranStavku();
    spoljnaPronadjena = false;
    naEkranTab2();
    unosIspravanDo(txtRbr);

    if (txtKol.getText().trim().length() > 6) {
      SwingUtil.setFocusTo(txtRbr, true);
      SwingUtil.setFocusTo(txtBar, true);
      SwingUtil.setFocusTo(txtKol, true);
    } else {
      SwingUtil.setFocusTo(txtRbr, true);
      SwingUtil.setFocusTo(txtBar, true);
    }
  }

  @Override
  public void onItemSelect(final int aRow, final int aColumn, final boolean aEditMode) {
    // Column 0 is RBR in SQL_LIST. In edit mode focus goes to the barcode field; otherwise the
    // row-read listener runs on txtBar directly.
    txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
    if (aEditMode) {
      SwingUtil.setFocusTo(txtBar, true);
    } else {
      CitanjaPoRbrListener.odreagujZa(txtBar);
    }
    CitanjaPoTab2Listener.odreagujZa(txtKol);
  }

  public boolean citanjeStavke() {
    // Uses prometid from the last citanje. stari_ozn2 and stari_sbroj are set from the loaded
    // values, so upis and the prescription check compare against what is stored. A missing line
    // gives NOMENID 0, an empty mark and sbroj 0.
    saEkrana();
    dodajUslov("PROMETID", prometid);
    dodajUslov("RBR", rbr);
    CursorTableModel rs = readTab("promets");
    stavkaPronadjena = !rs.isEmpty();
    nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (vezaKasaRecepti)
            sbroj = stavkaPronadjena ? rs.getIntAtCol("SBROJ") : 0;
    ozn2 = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
    dodajUslov("ID", nomenid);
      stari_ozn2 = ozn2;
      if (vezaKasaRecepti)
          stari_sbroj = sbroj;
    rs = readTab("nomen");
    sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
    return stavkaPronadjena;
  }

  public boolean citanjeTab2() {
    return true;
  }

  public void naEkranStavku() {
    SystemOut.println("naEkran + rbr " + rbr);
    SystemOut.println("naEkran + txtKol.getText().trim() " + txtKol.getText().trim());
    // cistiBar is true when the quantity text has six characters or fewer; for example "12.5"
    // clears the barcode when no line is found.
    boolean cistiBar = txtKol.getText().trim().length() > 6 ? false : true;
    txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
    // When potvrda.odreaguj is false, the barcode text is left as it is and the flag is set back
    // to true, so only this one refresh is skipped.
    if (potvrda.odreaguj) {
      txtBar.setText(stavkaPronadjena ? sifran + "" : (!cistiBar ? txtBar.getText().trim() : ""));
    } else {
      potvrda.odreaguj = true;
    }


    SystemOut.println("naEkran + cistiBar " + cistiBar);
    SystemOut.println("naEkran + stavkaPronadjena || !cistiBar " + (stavkaPronadjena || !cistiBar));
    txtRadiFokusa.setText(stavkaPronadjena ? ozn2 + "" : "");
    
    if (vezaKasaRecepti)
        txtSbroj.setText(stavkaPronadjena ? sbroj + "" : "");
    
    CitanjaPoTab2Listener.odreagujZa(txtRbr);
  }

  public void naEkranTab2() {
  }

  @Override
  public void podesiSaldo() {
    // Same parameter order as SQL_SALDO. Values are shown through Double's string form, so a total
    // of 95 appears as "95.0"; an empty cursor blanks every total.
    ArrayList<Object> paramssaldo = new ArrayList<>();
    paramssaldo.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      paramssaldo.add(godina);
    }
    paramssaldo.add(new String(izlaz_kasa));
    paramssaldo.add(new Integer(dok));
    CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);

    boolean result = !rs.isEmpty();

    txtSaldo.setText(result ? rs.getDoubleAtCol("SALDO") + "" : "");
    txtRabat.setText(result ? rs.getDoubleAtCol("RABAT") + "" : "");
    txtSaldoIznos.setText(result ? rs.getDoubleAtCol("SALDOIZNOS") + "" : "");
    txtSaldoParticipacija.setText(result ? rs.getDoubleAtCol("IPARC") + "" : "");
    txtSaldoRazlika.setText(result ? rs.getDoubleAtCol("RAZLIKA") + "" : "");
    txtSaldo1.setText(result ? rs.getDoubleAtCol("SALDO1") + "" : "");
  }

  @Override
  public boolean brisanjeDok() {
    return true;
  }

  /**
   * Does nothing, so the document delete action has no effect on this screen.
   */
  @Override
  public void deleteDokPressed(final Component control) {

  }
  //</editor-fold>
}
