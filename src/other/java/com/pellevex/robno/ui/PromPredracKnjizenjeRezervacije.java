/*
 * Posts a stored reservation or pre-invoice (a predrac header with predracs rows) into movement
 * documents in promet and promets. onShow resolves the warehouse, movement type and client, lists
 * the rows and proposes a free target number; unosIspravanDo checks the entered fields in a fixed
 * order. On the posting button, printPressed loads the rows with stock figures and drops rows
 * short of stock. It then writes a wholesale or retail document with optional price-level,
 * transfer and predrac copies, trims or retypes the reservation and opens the new document. Writes
 * are staged with dodajUslov and dodajUpis before each table call, and prices pass through static
 * Procedure fields set by cenaNomen.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Of the ServisFrame hooks overridden here, the read, write and delete ones return false and the
 * screen-transfer ones are empty. The work sits in onShow, unosIspravanDo, printPressed and the
 * helpers prenosnica and automatskaNivelacija, which share the instance fields below.
 */
public class PromPredracKnjizenjeRezervacije extends ServisFrame {

  private static final long serialVersionUID = 1L;

  /**
   * Lists the rows of the one predrac chosen by warehouse ID, optional year, movement type, number
   * and PRSID. MP Cijena is the gross unit price, (IZNMALD - IZNOSRAB + IZPDV) / KOL rounded to
   * two places, e.g. (100 - 10 + 15.30) / 2 = 52.65. The string is fixed when the instance is
   * built, so the GODINA placeholder exists only if Opcije.viseGodina was on then, and onShow must
   * add parameters in exactly this order.
   */
  private String SQL_LIST = "SELECT PRS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv artikla',PRS.KOL AS 'Kolicina',(PRS.MALCEN) AS 'VP Cijena',PRS.RABVEL AS 'Rabat %',ROUND((PRS.IZNMALD-PRS.IZNOSRAB+PRS.IZPDV)/PRS.KOL,2) AS 'MP Cijena',PRS.IZNMALD AS 'Iznos' "
                            + "from predracs as PRS "
                            + " left outer join predrac as PRED on PRS.PREDRACID=PRED.ID "
                            + " left outer join nomen as N on PRS.NOMENID=N.ID "
                            + " where PRED.SKLAID=? "
                            + (Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
                            + " and PRED.VRPROM=? and PRED.DOK=? "
                            + " and PRED.PRSID=? order by PRS.RBR";

  /**
   * Totals value, discount and VAT for the same predrac key as SQL_LIST. Being static, it is built
   * when the class is loaded, so whether it has a GODINA placeholder depends on Opcije.viseGodina
   * at that moment; the parameter order is SKLAID, GODINA if present, VRPROM, DOK, PRSID.
   */
  public final static String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT,sum(PS.IZPDV) as PDV "
                                       + " from predracs as PS "
                                       + " left outer join predrac as P on PS.PREDRACID=P.ID "
                                       + " where P.SKLAID=? "
                                       + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                       + " and P.VRPROM=? and P.DOK=? "
                                       + " and P.PRSID=? order by PS.RBR";

  /**
   * Warehouse code as passed in and shown on screen; onShow turns it into the database ID kept in
   * sklaid.
   */
  private int sifraSkladista = 0;
  private String sifrasNatpis = "";
  /**
   * Database ID of the warehouse, read from skla in onShow and 0 until then, so saEkrana and
   * printPressed build correct keys only after onShow has run. It is the SKLAID of the source
   * predrac and, unless a retail rule in printPressed changes it, of the new documents too.
   */
  private int sklaid = 0;
  private String sifrasVrstaSkla = "";
  /**
   * Movement type of the source predrac, used to find it; the posted document gets
   * vrpromZaKnjizenje instead. Several branches test it for RZ, where the reservation is trimmed
   * rather than linked through BRFISK.
   */
  private String vrprom = "";
  /**
   * Only R and K are tested: R outside Trigema keeps the retail document under vrpromZaKnjizenje
   * and stores komtid, K is written as KARTICA K, and any other value gives a GR document with G_R
   * set to G.
   */
  private String g_r = "";
  private String vrpromNatpis = "";
  private int dok = 0;
  /**
   * Both dates are replaced in the constructor: dpo becomes the current time and valuta is moved
   * so that the original gap in days is kept.
   */
  private Date dpo = null;
  private Date valuta = null;
  private String racun = "";
  private int sifrak = 0;
  private int komtid = 0;
  private String sifrakNatpis = "";
  /**
   * Number, date and due date of the document being posted, read from the editable fields by
   * saEkrana; with DODATAKPOPREDUZECU 1320 the number comes from Procedure.prviSlobodanBroj
   * instead of the field.
   */
  private int malpromBrDok = 0;
  private Date malpromDatumDok = null;
  private Date malpromDatVal = null;
  private int prs = 0;
  /**
   * ID of the source predrac row, set by saEkrana and 0 when none matches; it keys the predracs
   * clean-up, the IT retyping and the SIFRAP written in Trigema branches.
   */
  private int predracid = 0;
  private int brojDana = 0;
  /**
   * Boxed Boolean: the constructor unboxes it for setSelected, so a null argument throws
   * NullPointerException there.
   */
  private Boolean maloprodaja = false;
  private int godina = 0;
  /**
   * Option flags read from Opcija. They are filled in initComponents and again in the constructor,
   * and printPressed reads three of them once more before posting.
   */
  boolean opcija_multilevel = false;
  boolean opcija_trigma = false;
  boolean opcija_putnik = false;
  boolean opcija_icm = false;
  /**
   * Vehicle code and payment letter from the multilevel rows; saEkrana reads nacinPlacanja only
   * when opcija_multilevel is on, and both go to the retail header in that case.
   */
  private int vozilo = 0;
  private String nacinPlacanja = "";
  /**
   * Movement type for the posted wholesale document and for the R-case retail document; it is also
   * the VRPROM used by the free-number searches and by the NI_DOK link in automatskaNivelacija.
   */
  private String vrpromZaKnjizenje = "";


  /**
   * No layout method here adds this field; it only serves as the field
   * PrviSlobodanBrojListener.pronadji is given when NI document numbers are sought.
   */
  private JTextField txtNI_Dok;
  private JTextField txtSifras;
  private JTextField txtVrprom;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtValuta;
  private JTextField txtRacun;
  private JTextField txtSifrak;
  private JTextField txtMalpromBrDok;
  private JTextField txtMalpromDatumDok;
  private JTextField txtBrDana;
  private JTextField txtMalpromDatVal;
  private JTextField txtSifrasNatpis;
  private JTextField txtVrpromNatpis;
  private JTextField txtSifrakNatpis;
  private JTextField txtVozilo;
  private JTextField txtVoziloNatpis;
  private JTextField txtNacinplacanja;
  private JTextField txtVrstaSkla;
  /**
   * Zero-width editable field; when unosIspravanDo is called with it and every earlier step
   * passes, focus jumps to btnKnjizenje.
   */
  private JTextField txtRadiFokusa;

  /**
   * Backs the on-screen table; onShow gives it SQL_LIST and its parameters.
   */
  private DBTableModel mdlSpisak;

  private JButton btnKnjizenje;

  private JRadioButton radioVeleprodaja;
  private JRadioButton radioMaloprodaja;

  /**
   * Chooses 5 instead of 3 decimal places for the average purchase prices computed in
   * printPressed.
   */
  private boolean opcijaProsjecnaNabavna5Decimala=false;
  /**
   * True only when the Trigema option is on and its description is 1; averages then come from all
   * averaging warehouses of the company instead of the single lager row.
   */
  private boolean opcijaCijenaSvaSkladista=false;

  /**
   * Stores the source predrac key and client, then sets up the radio buttons, dates and table
   * model. It touches radioMaloprodaja right after super(aApp), so the components made in
   * initComponents must already exist at that point.
   */
  public PromPredracKnjizenjeRezervacije(Application aApp, int aSifras, int aGodina, String aVrprom, String aVrpromZaKnjizenje, String aG_r, int aDok, int aPrs, Date aDpo, Date aValuta, String aRacun, int aSifrak,
                                         int aBrojDana, Boolean aMaloprodaja) {
    super(aApp);


    sifraSkladista = aSifras;
    vrprom = aVrprom;
    vrpromZaKnjizenje = aVrpromZaKnjizenje;
    g_r = aG_r;
    godina = aGodina;
    dok = aDok;
    prs = aPrs;
    dpo = aDpo;
    valuta = aValuta;
    racun = aRacun;
    sifrak = aSifrak;
    brojDana = aBrojDana;
    maloprodaja = aMaloprodaja;

    radioMaloprodaja.setSelected(maloprodaja);
    radioVeleprodaja.setSelected(!maloprodaja);

    // Trigema counts as on only when the option is enabled and its integer value is 2012.
    opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcija_icm = Opcija.ukljuceno(Opcija.ICM);
    opcijaCijenaSvaSkladista= Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;

    // Outside Trigema and DODATAKPOPREDUZECU 1320 and 4, only the selected radio button stays
    // visible, so the wholesale or retail choice passed in cannot be changed on screen.
    if (!opcija_trigma && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320 && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 4) {
      radioMaloprodaja.setVisible(radioMaloprodaja.isSelected());
      radioVeleprodaja.setVisible(radioVeleprodaja.isSelected());
    }

    // The due date is shifted to start from now while keeping the original gap: with aDpo on the
    // 1st and aValuta on the 31st of a month, brojDana is 30 and valuta becomes now plus 30 days.
    // The integer division drops any part of a day, and the cast to long before multiplying keeps
    // large day counts from overflowing int.
    dpo = new Date();
    brojDana = (int) ((aValuta.getTime() - aDpo.getTime()) / 1000 / 3600 / 24);
    valuta = new Date(dpo.getTime() + ((long) brojDana * 24 * 3600 * 1000));

    opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

    // The model gets its query only in onShow, so the table stays empty until the frame is shown.
    mdlSpisak = new DBTableModel();

    SystemOut.println(maloprodaja);

    getTable().setModel(mdlSpisak);
    pack();

  }

  public boolean citanjeStavke() {
    return false;
  }

  public boolean citanjeTab2() {
    return false;
  }

  /**
   * layoutComponentsNorth and layoutComponentsSouth test opcija_multilevel and opcija_trigma to
   * choose rows and buttons, so the flags are set here together with the components.
   */
  protected void initComponents() {
    opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
    opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
    opcijaCijenaSvaSkladista= Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcija_icm = Opcija.ukljuceno(Opcija.ICM);

    // Fields describing the source document are read-only; only the number, date, day count, due
    // date, vehicle, payment and focus fields below can be edited.
    txtSifras = SwingUtil.createReadOnlyTextField(40);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
    txtVrstaSkla = SwingUtil.createReadOnlyTextField(40);
    txtVrprom = SwingUtil.createReadOnlyTextField(30);
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
    txtDok = SwingUtil.createReadOnlyTextField(80, 4);
    txtDpo = SwingUtil.createReadOnlyTextField(80);
    txtDpo.setDocument(new DateDocument());
    txtValuta = SwingUtil.createReadOnlyTextField(80);
    txtValuta.setDocument(new DateDocument());
    txtRacun = SwingUtil.createReadOnlyTextField(80, 2);
    txtSifrak = SwingUtil.createReadOnlyTextField(80);
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(357);
    txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
    txtMalpromBrDok.setDocument(new NumberDocument(9));
    // Each editable field gets a ProveraUnosaListener bound to this frame; when unosIspravanDo is
    // given one of these fields as aControl it returns once it reaches that field's own step.
    txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));
    txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
    txtMalpromDatumDok.setDocument(new DateDocument());
    txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));
    txtBrDana = SwingUtil.createSelectAllTextField(40, true, 4);
    txtBrDana.setDocument(new NumberDocument(3));
    txtBrDana.addFocusListener(new ProveraUnosaListener(this));
    txtMalpromDatVal = SwingUtil.createSelectAllTextField(80, true);
    txtMalpromDatVal.setDocument(new DateDocument());
    txtMalpromDatVal.addFocusListener(new ProveraUnosaListener(this));
    txtVozilo = SwingUtil.createSelectAllTextField(35, true, 4);
    txtVozilo.setDocument(new NumberDocument(6));
    txtVozilo.addFocusListener(new ProveraUnosaListener(this));
    txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138);
    // The name listener is given the name field and the SIFRA and NAZIV columns of VOZILA;
    // unosIspravanDo treats an empty name field as an unknown vehicle code.
    txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
    txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application, "registar.vozila"));
    txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, 2);
    // Only the letters G, A, V and P are offered, the same set the message at the payment check
    // names.
    txtNacinplacanja.setDocument(new SelectOneDocument(new String[] { "G", "A", "V", "P" }, true));
    txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    // Wholesale starts selected; the constructor then sets both buttons from the maloprodaja
    // argument.
    radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
    radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
    txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);
  }

  public void naEkranStavku() {

  }

  public void naEkranTab2() {

  }

  public boolean brisanje() {
    return false;
  }

  @Override
  public boolean citanje() {
    return false;
  }

  public void naEkran() {

  }

  /**
   * Copies the editable fields into the fields used for posting and looks up predracid. It runs at
   * the end of onShow and at the start of every unosIspravanDo, so predracid is refreshed on each
   * check.
   */
  public void saEkrana() {


    // With DODATAKPOPREDUZECU 1320 the typed number is not read here; unosIspravanDo and
    // printPressed compute it with Procedure.prviSlobodanBroj.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
      malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
    }
    malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
    if (opcija_multilevel) {
      nacinPlacanja = txtNacinplacanja.getText().trim();
    }
    vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
    malpromDatVal = Util.strToDate(txtMalpromDatVal.getText().trim());
    // The predrac key uses sklaid from onShow, GODINA only when several years are kept, and the
    // source vrprom, dok and prs; predracid becomes 0 if no such row exists.
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", prs);
    CursorTableModel rs = readTab("predrac");
    predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
  }

  public boolean upis() {
    return false;
  }

  protected void layoutComponentsEast(Container aContainer) {
  }

  /**
   * Puts the wholesale/retail radio pair on top and, with the multilevel option, a vehicle row and
   * a payment-mode row below it.
   */
  protected void layoutComponentsNorth(Container aContainer) {

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(radioVeleprodaja);
    rBtns.add(radioMaloprodaja);

    JPanel content1 = createBorderPane();
    JPanel row = createFlowPane();
    row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
    content1.add(row, BorderLayout.NORTH);

    if (opcija_multilevel) {
      JPanel content = createGridPane(0, 1);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Vozilo:", 100));
      row.add(txtVozilo);
      row.add(txtVoziloNatpis);
      content.add(row);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Plaćanja (G/A/V/P):", 100));
      row.add(txtNacinplacanja);
      content.add(row);
      content1.add(content, BorderLayout.CENTER);
    }

    aContainer.add(content1);
  }

  /**
   * The action names double as commands: printPressed compares aName with Pregled dugovanja and
   * treats any other name as posting.
   */
  protected void layoutComponentsSouth(Container aContainer) {

    JPanel content1 = createBorderPane();

    JPanel row = createFlowPane();

    btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
    row.add(btnKnjizenje);

    // The debts overview button is added only under Trigema.
    if (opcija_trigma) {
      row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "", ImageCache.getIcon("osnova/kartica_16.gif"))));
    }

    content1.add(row, BorderLayout.SOUTH);
    aContainer.add(content1);
  }

  protected void layoutComponentsWest(Container aContainer) {
  }

  /**
   * Fills the read-only fields from skla, vrsta and komt, loads the row list, proposes a document
   * number and copies the dates. Each lookup adds its full set of conditions right before its
   * readTab call.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void onShow() {


    txtSifras.setText("" + sifraSkladista);

    // The warehouse is found by company code and warehouse code; its name, type and ID default to
    // empty strings and 0 when none matches.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifraSkladista);
    CursorTableModel rs = readTab("skla");
    boolean result = !rs.isEmpty();

    sifrasNatpis = result ? rs.getStringAtCol("NAZIV") : "";
    sifrasVrstaSkla = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
    sklaid = result ? rs.getIntAtCol("ID") : 0;

    txtSifrasNatpis.setText("" + sifrasNatpis);
    txtVrstaSkla.setText("" + sifrasVrstaSkla);

    txtVrprom.setText("" + vrprom);

    // Looks up the name of the source movement type.
    dodajUslov("VRSTA", vrprom);
    rs = readTab("vrsta");
    result = !rs.isEmpty();
    vrpromNatpis = result ? rs.getStringAtCol("NAZIV") : "";
    txtVrpromNatpis.setText("" + vrpromNatpis);

    txtDok.setText("" + dok);
    // Both dates fall back to today when the movement type was not found, because result still
    // holds the vrsta lookup.
    txtDpo.setText(result ? Util.formatDate(dpo) : Util.formatDate(new Date()));
    txtValuta.setText(result ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtRacun.setText("" + racun);
    txtSifrak.setText("" + sifrak);
    // komt is read twice with the same conditions, once for ID and once for NAZIV; the company
    // code is part of the key only when Opcije.komtpred is on.
    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifrak);

    rs = readTab("komt");
    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    if (Opcije.komtpred) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    }
    dodajUslov("SIFRA", sifrak);
    rs = readTab("komt");
    result = !rs.isEmpty();
    sifrakNatpis = result ? rs.getStringAtCol("NAZIV") : "";

    txtSifrakNatpis.setText("" + sifrakNatpis);

    // Parameters follow the placeholders of SQL_LIST: warehouse ID, year only with several years,
    // type, number, PRSID.
    ArrayList params = new ArrayList();
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    params.add(new String(vrprom));
    params.add(new Integer(dok));
    params.add(new Integer(prs));
    mdlSpisak.setQuery(SQL_LIST, params);
    configureTable();
    podesiSaldo();

    SystemOut.println(opcija_trigma);

    // Parameters must follow the where clause built below: SKLAID is left out under Trigema
    // because the clause then has no SKLAID=?, GODINA comes only with several years, then
    // vrpromZaKnjizenje and prs.
    ArrayList paramsDok = new ArrayList();
    if (!opcija_trigma) {
      paramsDok.add(sklaid);
    }
    if (Opcije.viseGodina) {
      paramsDok.add(godina);
    }
    paramsDok.add(vrpromZaKnjizenje);
    paramsDok.add(prs);
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
      // Proposes the first free DOK in PROMET for the target type into txtMalpromBrDok; with
      // DODATAKPOPREDUZECU 1320 no number is proposed here.
      PrviSlobodanBrojListener.pronadji(this.txtMalpromBrDok, "PROMET", "DOK", " where " + (opcija_trigma ? " " : " SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + " " + " VRPROM=? " + " AND " + " PRSID=? ", paramsDok, "DOK");
    }
    // Posting date and due date start from dpo and valuta as shifted in the constructor.
    txtMalpromDatumDok.setText(Util.formatDate(dpo));
    txtBrDana.setText("" + brojDana);
    txtMalpromDatVal.setText(Util.formatDate(valuta));


    // Reads the just-filled fields and sets predracid before the user changes anything.
    saEkrana();

  }

  @Override
  protected void configureTable() {

  }

  /**
   * Checks the form in a fixed order and returns true as soon as it reaches the step belonging to
   * aControl, so checking a field also checks every field before it. A failed step shows a
   * message, moves focus to the failing field and returns false. printPressed calls it with its
   * own aControl and goes on only on true.
   */
  @Override
  public boolean unosIspravanDo(Component aControl) {

    // saEkrana runs first so every check sees the current field contents.
    saEkrana();
    // For the number field the free-number search is run again for the target type; the step then
    // accepts the field without checking its value.
    if (aControl == this.txtMalpromBrDok) {
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
        ArrayList paramsDok = new ArrayList();
        if (!opcija_trigma) {
          paramsDok.add(sklaid);
        }
        if (Opcije.viseGodina) {
          paramsDok.add(godina);
        }
        paramsDok.add(vrpromZaKnjizenje);
        paramsDok.add(prs);
        PrviSlobodanBrojListener.pronadji(this.txtMalpromBrDok, "PROMET", "DOK", " where " + (opcija_trigma ? " " : " SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + " " + " VRPROM=? " + " AND " + " PRSID=? ", paramsDok, "DOK");
      }
      return true;
    }
    // With DODATAKPOPREDUZECU 1320 the number is recomputed on every check from year, warehouse,
    // target type and PRSID, so the zero check below fails only if that procedure returns 0.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
      malpromBrDok = Procedure.prviSlobodanBroj(godina, sklaid, vrpromZaKnjizenje, prs);
    }
    // A zero number is refused, which also covers text NumberUtil.strToIntDef cannot parse, since
    // its default here is 0.
    if (malpromBrDok == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta ne moze biti nula !");
      SwingUtil.setFocusTo(txtMalpromBrDok, true);
      return false;
    }
    if (aControl == txtMalpromDatumDok) {
      return true;
    }
    if (malpromDatumDok == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta za knjiženje !");
      SwingUtil.setFocusTo(txtMalpromDatumDok, true);
      return false;
    }
    if (aControl == txtBrDana) {
      return true;
    }
    // A nonzero day count recomputes the due date from dpo, not from the typed document date: with
    // dpo today and 15 days the due date becomes today plus 15 days. A count of 0 leaves the typed
    // due date as it is.
    brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
    if (brojDana != 0) {
      malpromDatVal = new Date(dpo.getTime() + ((long) brojDana * 24 * 3600 * 1000));
      txtMalpromDatVal.setText(Util.formatDate(malpromDatVal));
    }
    if (aControl == txtMalpromDatVal) {
      return true;
    }
    if (malpromDatVal == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu dokumenta za knjiženje !");
      SwingUtil.setFocusTo(txtMalpromDatVal, true);
      return false;
    }
    // Reaching the focus helper means every step above passed, so focus moves on to the posting
    // button.
    if (aControl == txtRadiFokusa) {
      SwingUtil.setFocusTo(btnKnjizenje, true);
      return true;
    }
    // The vehicle and payment checks run only with the multilevel option.
    if (opcija_multilevel) {
      if (aControl == txtVozilo) {
        return true;
      }
      if (vozilo == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
        SwingUtil.setFocusTo(txtVozilo, true);
        return false;
      }
      // A nonzero code whose name field stayed empty is refused as an unknown vehicle.
      if (vozilo != 0 && this.txtVoziloNatpis.getText().length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
        SwingUtil.setFocusTo(txtVozilo, true);
        return false;
      }
      if (aControl == txtNacinplacanja) {
        return true;
      }

      if (nacinPlacanja.length() == 0) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite način plaćanja: \nG - za gotovina, \nA - za avans, \nV - za virman, ili \nP - za pouzeće!");
        SwingUtil.setFocusTo(txtNacinplacanja, true);
        return false;
      }
    }

    return true;

  }

  /**
   * Called from onShow but has no body, so no totals are computed.
   */
  public void podesiSaldo() {

  }

  /**
   * Runs the posting, or opens the debts overview, once the form passes unosIspravanDo. Posting
   * goes in stages: pick target warehouse and type, fix the number, refuse an existing document,
   * load and check the rows, release reservations, write the documents row by row, then tidy the
   * source predrac and open the result.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {

    if (!unosIspravanDo(aControl)) {
      return;
    }
    // IzlazDospelo gets the warehouse ID and code, the names shown on screen, the client ID and
    // code, the year and dpo; nothing is posted on this path.
    if (aName.equalsIgnoreCase("Pregled dugovanja")) {
      application.showFrame(new IzlazDospelo(application, sklaid, sifraSkladista, txtSifrasNatpis.getText().trim(), txtVrstaSkla.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
      return;

    }

    // These flags are read again so that the posting follows the current option settings.
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcija_icm = Opcija.ukljuceno(Opcija.ICM);
    opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
    // Checks whether the schema named Procedure.baza has an opis_rez table; notes are read from
    // and written to it only if it does.
    CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);

    boolean ideOpisRezervacije = !c_tabela.isEmpty();
    // skla is read by ID for the PROSCENA flag, where D turns on average purchase prices, and
    // VEZNOID, the linked warehouse; both default to off and 0.
    dodajUslov("ID", sklaid);
    CursorTableModel rs = UnosFrame.readTab("skla");
    boolean sklaProscena = !rs.isEmpty() ? "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) : false;
    int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;

    // IDs of the headers written during this posting; each stays 0 until its header is first
    // written and found, so each lookup runs once per posting.
    int prometid = 0;
    int prometidPI = 0;
    int prometidPU = 0;
    int prometidGR = 0;

    CursorTableModel tm = null;
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", prs);
    rs = readTab("predrac");
    // Without the source predrac nothing is posted and the message asks for it to be loaded first.
    if (rs.isEmpty()) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predračun za knjiženje ! Pozovite predračun pa tek onda pokrenite knjiženje !");
      SwingUtil.setFocusTo(txtMalpromBrDok, true);
    } else {

    
      // Wholesale keeps the source warehouse and vrpromZaKnjizenje. Retail may switch to a fixed
      // warehouse ID: 7 or 2 by Opcije.verzija under Trigema, 2 for DODATAKPOPREDUZECU 1320, 15
      // for 4, the later test winning; its type becomes IZ in the R case outside Trigema and GR
      // otherwise.
      int sklaid1 = sklaid;
      String vrprom1 = vrpromZaKnjizenje;
      if (radioMaloprodaja.isSelected()) {
        if (opcija_trigma) {
          sklaid1 = Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2;
        }
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1320) {
          sklaid1 = 2;
        }
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 4) {
          sklaid1 = 15;
        }
        if (g_r.equalsIgnoreCase("R") && !opcija_trigma) {
          vrprom1 = "IZ";
        } else
          vrprom1 = "GR";
      }

      // With 1320 the number comes from Procedure.prviSlobodanBroj for sklaid1 and vrprom1;
      // otherwise the free-number search runs again for them and malpromBrDok is read back from
      // the field the search was given.
      ArrayList paramsDok = new ArrayList();
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
        malpromBrDok = Procedure.prviSlobodanBroj(godina, sklaid1, vrprom1, prs);
      } else {
        if (!opcija_trigma) {
          paramsDok.add(sklaid1);
        }
        if (Opcije.viseGodina) {
          paramsDok.add(godina);
        }
        paramsDok.add(vrprom1);
        paramsDok.add(prs);
        PrviSlobodanBrojListener.pronadji(this.txtMalpromBrDok, "PROMET", "DOK",
                                          " where " + (opcija_trigma ? " " : " SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + " " + " VRPROM=? " + " AND " +
                                          " PRSID=? ", paramsDok, "DOK");
        malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
      }

      
      
      
      // The posted document must not exist yet. The key uses PRSID 0 for retail and the VRPROM the
      // retail header will get, so in the R case it checks vrpromZaKnjizenje, not vrprom1.
      dodajUslov("SKLAID", sklaid1);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", (radioMaloprodaja.isSelected() && g_r.equalsIgnoreCase("R") && !opcija_trigma) ? vrpromZaKnjizenje : vrprom1);
      dodajUslov("DOK", malpromBrDok);
      dodajUslov("PRSID", radioMaloprodaja.isSelected() ? 0 : prs);
      rs = readTab("promet");
      if (rs.isEmpty()) {

        // Parameters for the row query use the source key (vrprom, dok) in the order warehouse,
        // year if kept, type, number, PRSID.
        ArrayList params = new ArrayList();
        params.add(sklaid);
        if (Opcije.viseGodina) {
          params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prs);

        // NAPOMENA comes from opis_rez joined on P.ID = -OP.PROMETID, so notes kept for a predrac
        // carry the negated predrac ID.
        String sqlOpisRezervacije = (ideOpisRezervacije ? ",COALESCE(OP.OPIS,' ') NAPOMENA" : "");


        // Columns depend on options: SERIJA and ROK_TRAJANJA with lots, SERIJA alone under
        // Trigema, SARADNIKID and BOD with multilevel, KUPACID for 401, travel fields for Trigema
        // or PUTNIK. LAGER is selected as KOL - KOL, a zero column the stock loop overwrites. With
        // 1080 rows are sorted by name descending instead of by RBR.
        String SQL = "SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID," + (Opcije.serija == true ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA, " :
                                                                                     opcija_trigma ? " PS.SERIJA as SERIJA, " : "") + "PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK," + " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,N.UKALKMARZA," + (opcija_multilevel ? "P.SARADNIKID,N.BOD, " : "") + " PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,P.PDV_DOD,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO,(PS.KOL-PS.KOL) LAGER "
                      + ",JCIBROJ" + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? ",P.KUPACID" : "") + (opcija_trigma ? ",P.PUTNIK, P.PUTNIK1, P.KORISNIKUNEO,P.KORISNIKIZDAO,P.VOZAC,P.TABLICA,P.DATUMNAR,P.VOZILO " : opcija_putnik ? ",P.PUTNIK"
                                                                                                                                                                                                                    : "") +
                      sqlOpisRezervacije + " FROM predrac AS P" + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + (ideOpisRezervacije ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
                      + " WHERE P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.VRPROM=? AND" + " P.DOK=? AND P.PRSID=? ORDER BY " + (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1080 ? " N.NAZIV desc" : " PS.RBR");
        tm = DataCollector.vratiKursorZa(SQL, params);

        boolean result = !rs.isEmpty();

        

        // Collects the RBR, code and name of every row dropped for lack of stock; whether it is
        // empty later decides between the DI split and the IT retyping.
        String neproknjizeneStavke = "";
        // The loop runs backwards because rows are removed from tm inside it; going forwards would
        // skip the row after each removed one.
        for (int i = tm.getRowCount() - 1; i >= 0; i--) {
          // Stock is read from lager for the row's warehouse (SIFRAS is P.SKLAID) and item; LAGER
          // becomes receipts minus issues, or 0 when there is no lager row.
          dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
          rs = readTab("lager");
          result = !rs.isEmpty();
          double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
          double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
          tm.setValueAt(lager_kolul - lager_koliz, i, "LAGER");

          // Average purchase price is stock value over stock quantity, e.g. (1000 - 400) / (50 -
          // 20) = 20.000; it stays 0 when there is no lager row or the quantity nets to zero, so
          // no division by zero happens.
          double lager_proscena = 0.00;
          if (result && (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") != 0))
            lager_proscena = (NumberUtil.round((rs.getDoubleAtCol("VREDNABUL") - rs.getDoubleAtCol("VREDNABIZ")) / (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), (opcijaProsjecnaNabavna5Decimala? 5 : 3)));
          // In averaging warehouses the row's purchase price, cost amount, margin amount and
          // margin percent are recomputed from the average instead of the stored values.
          if (sklaProscena) {
            // This branch averages over every averaging warehouse of the company up to the posting
            // date; if the query returns no row the single-warehouse average above is kept.
            if (opcijaCijenaSvaSkladista) {
              ArrayList paramsProsCena = new ArrayList();
              paramsProsCena.add(Procedure.sifra_preduzeca);
              if (Opcije.viseGodina) {
                paramsProsCena.add(godina);
              }
              paramsProsCena.add(tm.getIntAtCol(i, "NOMENID"));
              paramsProsCena.add(new Date(malpromDatumDok.getTime()));

              String sql =
                         "SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))/SUM((IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ),"
                       + (opcijaProsjecnaNabavna5Decimala? "5" : "3")+ "),0.00) NABCEN"

                       + " from promet  as P " + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID " + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA " + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + " where S.SIFRAP=? AND S.PROSCENA='D' " + (Opcije.viseGodina ? " AND GODINA=?"
                                                                                                                                                                                                                                                                                      : " ") +
                         " AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'" + " AND PS.NOMENID=?" +
                         " AND ( P.DPO  <= ? ) " +
                         " GROUP BY PS.NOMENID" + " ORDER BY   PS.NOMENID,P.DPO,P.ID ";

              rs = DataCollector.vratiKursorZa(sql, paramsProsCena);
              lager_proscena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") :
                                               lager_proscena;

            }

            // With average 20.000 and KOL 3, IZND becomes 60.00; with IZNMALD 75.00 the margin
            // IZNRAZD is 15.00 and RAZCEN 15 * 100 / 60 = 25.000.
            tm.setValueAt(lager_proscena, i, "NABCEN");

            tm.setValueAt(NumberUtil.round(lager_proscena * tm.getDoubleAtCol(i, "KOL"), 2), i, "IZND");

            tm.setValueAt(NumberUtil.round(tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");

            tm.setValueAt(NumberUtil.round((tm.getDoubleAtCol(i, "IZNRAZD") * 100) / tm.getDoubleAtCol(i, "IZND"), 3), i, "RAZCEN");
          }
          
          // With lot tracking the stock check uses the lot's free quantity: lot stock in the
          // source warehouse minus what RZ predracs reserve of the same item, lot and expiry, e.g.
          // 20 in stock and 8 reserved leaves 12. The parameters repeat warehouse, year, item, lot
          // and expiry because the reservation subquery comes first in the SQL and the outer query
          // second.
          if (Opcije.serija == true) {
            ArrayList paramsZalihe = new ArrayList();
            paramsZalihe.add(sklaid);
            if (Opcije.viseGodina) {
              paramsZalihe.add(godina);
            }
            paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
            paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
            paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));
            paramsZalihe.add(sklaid);


            if (Opcije.viseGodina) {
              paramsZalihe.add(godina);
            }
            paramsZalihe.add(tm.getIntAtCol(i, "NOMENID"));
            paramsZalihe.add(tm.getStringAtCol(i, "SERIJA"));
            paramsZalihe.add(tm.getStringAtCol(i, "ROK_TRAJANJA"));

            // Outside type PK the HAVING clause drops a zero result, so a lot with nothing free
            // returns no row and the check below counts 0.
            String sql_zalihe =
                               "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +

                               " (SELECT SUM" +
                               "(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                               " COALESCE((SELECT SUM(PS2.KOL)" + " FROM predrac AS P2" + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " + " WHERE P2.SKLAID = ?" + (Opcije.viseGodina ? " AND P2.GODINA = ?" : "") + " AND PS2.NOMENID = ?" + " AND P2.VRPROM = 'RZ' " + " AND PS2.SERIJA = ?" +
                               " AND PS2.ROK_TRAJANJA = ?" + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +

                               " FROM promet AS P " + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + "  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " + "  WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') " + 
                               (Opcije.viseGodina ? " AND P.GODINA = ? " : "") + " AND  PS.NOMENID = ?" + " AND  PS.SERIJA = ?" + " AND  PS.ROK_TRAJANJA = ?" + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T " + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "" );

            CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
            // The lot figure replaces receipts and issues only when a lager row was found; LAGER
            // in tm keeps the warehouse-level value set above.
            lager_kolul = result ? (NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0,3)): 0 ;
            lager_koliz = 0;

          }




          // Stock of the linked warehouse is added to the figures the check uses, but not to the
          // LAGER column.
          if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            CursorTableModel rs1 = readTab("lager");
            boolean resultVezno = !rs1.isEmpty();
            lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0;
            lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0;
          }


          // A row is dropped when the warehouse has a lager row, OZNAKA is not -, available stock
          // is below KOL, Opcije.zal_plus is on and PROIZVOD is not U, e.g. 2 available against
          // KOL 5. Rows with no lager row at all are kept.
          if (result && !tm.getStringAtCol(i, "OZNAKA").equals("-") && lager_kolul - lager_koliz < tm.getDoubleAtCol(i, "KOL") && Opcije.zal_plus && (!tm.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U"))) {
            SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---" + tm.getDoubleAtCol(i, "KOL"));
            SystemOut.println("tm.getDoubleAtCol(i, 'KOL_lager')---" + (lager_kolul - lager_koliz));

            if (neproknjizeneStavke.length() == 0)
              neproknjizeneStavke = neproknjizeneStavke + "Neproknjižene stavke iz rezervacije:\n";
            neproknjizeneStavke = neproknjizeneStavke + "" + tm.getStringAtCol(i, "RBR") + ": " +
                                  tm.getStringAtCol(i, "SIFRAN") + " " + tm.getStringAtCol(i, "NAZIV") + "\n";

            tm.removeRow(i);

          }
        }

        // For Trigema, 1320 and 4, posting an RZ reservation releases its reserved quantity:
        // KOLREZ of each remaining row's lager entry drops by KOL, e.g. 10 reserved minus 3 posted
        // leaves 7. Dropped rows keep their reservation.
        if ((opcija_trigma ||
             Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1320 ||
             Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 4) &&
            vrprom.equalsIgnoreCase("RZ")) {

          for (int i = 0; i < tm.getRowCount(); i++) {
            dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            rs = readTab("lager");
            result = !rs.isEmpty();
            double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
            SystemOut.println("lager_kolrez" + "************" + lager_kolrez);

            dodajUslov("SKLAID", tm.getIntAtCol(i, "SIFRAS"));
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            dodajUpis("KOLREZ", lager_kolrez - tm.getDoubleAtCol(i, "KOL"));
            insertTab("lager");
          }
        }

        // popust, ukupno and ukupnoMoguce feed the 401 customer summary; kupacID ends up holding
        // the customer of the last retail row.
        double popust = 0;
        double ukupno = 0;
        double ukupnoMoguce = 0;
        int kupacID = 0;

        
        

        // Row counters and numbers of the two level-adjustment documents used with
        // DODATAKPOPREDUZECU 890; di_maxDok is -1 until the highest DI number is first read.
        int ni_rbr1w = 0;
        int ni_rbr2w = 0;
        int ni_brojDokumenta1 = 0;
        int ni_brojDokumenta2 = 0;
        int di_maxDok = -1;

        // With 890 two NI numbers are taken before the loop, the second search being passed the
        // first number; when either stays 0 its adjustments are skipped.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 890) {
          paramsDok = new ArrayList();

          paramsDok.add(sklaid);
          if (Opcije.viseGodina) {
            paramsDok.add(godina);
          }
          paramsDok.add("NI");
          ni_brojDokumenta1 = PrviSlobodanBrojListener.pronadji(0, this.txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND " +
                                                                " VRPROM=? ", paramsDok);
          ni_brojDokumenta2 = PrviSlobodanBrojListener.pronadji(ni_brojDokumenta1, this.txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") +
                                                                " AND " + " VRPROM=? ", paramsDok);
        }

        SystemOut.println("Promet-izv[" + tm.toString() + "]:");
        SystemOut.println("Promet-izv[" + tm + "]:");


        // Writes each remaining row. Headers are written with the same key on every row, but their
        // ID is looked up, and notes and BRFISK handled, only on the first row, while the cached
        // ID is still 0. A failed header write or lookup ends printPressed at once, without the
        // clean-up and the form opening at the end.
        for (int i = 0; i < tm.getRowCount(); i++) {

          if (radioVeleprodaja.isSelected() == true) {
            // cenaNomen leaves the current wholesale price in Procedure.pom_prodajna_cena, which
            // the adjustment tests below compare with the reservation's MALCEN.
            Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
            
            // Under 890 the first adjustment moves the stock on hand (LAGER) from the current
            // price to the reservation price; the second, after the row is written, moves what
            // remains (LAGER - KOL) back. With LAGER 10, KOL 4, price 10.00 and MALCEN 12.00 the
            // first is +2 on 10 units (20.00), the second -2 on 6 units (-12.00).
            if (ni_brojDokumenta1 != 0 &&
                tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena &&
                tm.getDoubleAtCol(i, "LAGER") != 0) {
              ni_rbr1w++;
              automatskaNivelacija(ni_brojDokumenta1, ni_rbr1w, tm.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"),
                                   tm.getDoubleAtCol(i, "LAGER"), tm.getIntAtCol(i, "POREZID"));
            }
            
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom1);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs);

            dodajUpis("DPO", malpromDatumDok);
            dodajUpis("DPOR", malpromDatumDok);
            dodajUpis("VALUTA", malpromDatVal);
            dodajUpis("KOMTID", komtid);
            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
            // Under Trigema the new RACUN is the source document number, otherwise the source
            // RACUN.
            dodajUpis("RACUN", tm.getStringAtCol(i, opcija_trigma ? "DOK" : "RACUN"));
            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
            dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));
            if (opcija_icm) {
              dodajUpis("KOMPENZACIJA", "N");
            }
            if (opcija_trigma || opcija_putnik) {
              dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));

              // The further Trigema fields, including the source predrac ID as SIFRAP, are copied
              // only when the PUTNIK option is off.
              if (!opcija_putnik) {
                dodajUpis("SIFRAP", predracid);
                dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
                dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
                dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
                dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
                dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
                dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
                dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
              }
            }
            boolean result1 = insertTab("promet");
            if (!result1) {
              return;
            }

            if (prometid == 0) {
              dodajUslov("SKLAID", sklaid1);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              dodajUslov("VRPROM", vrprom1);
              dodajUslov("DOK", malpromBrDok);
              dodajUslov("PRSID", prs);
              rs = findCol("promet", "ID");
              result1 = !rs.isEmpty();
              if (!result1) {
                return;
              }
              prometid = result1 ? rs.getIntAtCol("ID") : 0;
              // Notes go to opis_rez under the positive promet ID; the NAPOMENA column exists in
              // tm only when opis_rez does, so ideOpisRezervacije is tested first.
              if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                dodajUslov("PROMETID", prometid);
                dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                insertTab("opis_rez");
              }
              // Unless the source is an RZ reservation, its predrac gets BRFISK set to the new
              // promet ID, linking the two.
              if (!vrprom.equalsIgnoreCase("RZ")) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prs);
                dodajUpis("BRFISK", prometid);
                insertTab("predrac");
              }
            }
            // The source OPIS is stored as OPIS1 in opis for the new header, once per row with the
            // same key.
            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
              dodajUslov("PROMETID", prometid);
              dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
              result1 = insertTab("opis");
            }
            dodajUslov("PROMETID", prometid);
            // With 1080 rows come sorted by name descending, so RBR counts down from the row
            // count: with 3 rows, i = 0 gets 3 and i = 2 gets 1, giving ascending numbers in name
            // order.
            dodajUslov("RBR", Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1080 ? (tm.getRowCount() - i) : tm.getStringAtCol(i, "RBR"));
            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            if (Opcije.serija) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
              dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
            } else if (opcija_trigma) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
            }
            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
            // Invoice price and amount are taken from the purchase price and cost amount, which
            // the average above may have replaced.
            dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
            dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
            dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
            dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
            dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
            dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
            dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
            dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
            dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
            dodajUpis("UKALKMARZA", tm.getDoubleAtCol(i, "UKALKMARZA"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result1 = insertTab("promets");

            // Outside 890, with Opcije.ni_izlaz on, a price difference adds an adjustment for the
            // posted quantity, numbered with the row's RBR and placed in the NI document linked to
            // this posting.
            if ((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 890) &&
                Opcije.ni_izlaz &&
                tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena) {
              automatskaNivelacija(tm.getIntAtCol(i, "RBR"), tm.getIntAtCol(i, "NOMENID"), Procedure.pom_prodajna_cena, tm.getDoubleAtCol(i, "MALCEN"), tm.getDoubleAtCol(i, "KOL"),
                                   tm.getIntAtCol(i, "POREZID"));
            }
          
            if (ni_brojDokumenta2 != 0 && 
                (tm.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena) &&
                (tm.getDoubleAtCol(i, "LAGER") - tm.getDoubleAtCol(i, "KOL") != 0)) {
              ni_rbr2w++;
              automatskaNivelacija(ni_brojDokumenta2, ni_rbr2w, tm.getIntAtCol(i, "NOMENID"),
                                      tm.getDoubleAtCol(i, "MALCEN"),
                                      Procedure.pom_prodajna_cena,
                                      tm.getDoubleAtCol(i, "LAGER") - tm.getDoubleAtCol(i, "KOL"),
                                      tm.getIntAtCol(i, "POREZID"));
            }
             
          }

          if (radioMaloprodaja.isSelected()) {
            
            kupacID = (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) ? tm.getIntAtCol(i, "KUPACID") : 0;

            // Under Trigema the goods first move from the source warehouse to the retail one: a PI
            // header in sklaid whose PRSID is sklaid1 and a PU header in sklaid1 whose PRSID is
            // sklaid, both numbered malpromBrDok.
            if (opcija_trigma) {
              Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");

              // The PI side is valued at the retail catalogue price: with price 12.00, KOL 5 and
              // IZND 50.00, IZNMALD is 60.00, IZNRAZD 10.00 and RAZCEN 20.000.
              double malcen = NumberUtil.round(Procedure.pom_prodajna_cena,2);

              double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
              double iznrazd = NumberUtil.round(iznmald - tm.getDoubleAtCol(i, "IZND"),2);
              double razcen =NumberUtil.round((iznrazd * 100) / tm.getDoubleAtCol(i, "IZND"),3);

              dodajUslov("SKLAID", sklaid);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              dodajUslov("VRPROM", "PI");
              dodajUslov("DOK", malpromBrDok);
              dodajUslov("PRSID", sklaid1);
              dodajUpis("DPO", malpromDatumDok);
              dodajUpis("DPOR", malpromDatumDok);
              dodajUpis("VALUTA", malpromDatVal);
              dodajUpis("SIFRAP", predracid);
              boolean result1 = insertTab("promet");
              if (!result1) {
                return;
              }

              if (prometidPI == 0) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", malpromBrDok);
                dodajUslov("PRSID", sklaid1);
                rs = findCol("promet", "ID");
                result1 = !rs.isEmpty();
                if (!result1) {
                  return;
                }
                prometidPI = result1 ? rs.getIntAtCol("ID") : 0;
              }

              dodajUslov("PROMETID", prometidPI);
              dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
              dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
              if (Opcije.serija) {
                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
              } else {
                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
              }
              dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
              dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
              dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
              dodajUpis("RAZCEN", razcen);
              dodajUpis("IZNRAZD", iznrazd);
              dodajUpis("MALCEN", malcen);
              dodajUpis("IZNMALD", iznmald);
              dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
              dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
              dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
              dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
              dodajUpis("SIFKOR", Procedure.sifra_korisnika);
              result1 = insertTab("promets");
              // A non-RZ source predrac gets BRFISK pointing at the PI header.
              if (!vrprom.equalsIgnoreCase("RZ")) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prs);
                dodajUpis("BRFISK", prometidPI);
                insertTab("predrac");
              }


              // The PU side uses the reservation's gross unit price: (100 - 10 + 15.30) / 2 =
              // 52.65, IZNMALD 105.30, VAT at 17 is 105.30 * 17 / 117 = 15.30, and with IZND 60.00
              // the margin is 30.00 and RAZCEN 50.000.
              malcen =NumberUtil.round( (tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB") + tm.getDoubleAtCol(i, "IZPDV")) / tm.getDoubleAtCol(i, "KOL"),2);
              iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);

              double izpdv =NumberUtil.round( iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i, "PDV")),2);

              iznrazd =NumberUtil.round( iznmald - izpdv - tm.getDoubleAtCol(i, "IZND"),2);
              razcen = NumberUtil.round(((iznrazd * 100) / tm.getDoubleAtCol(i, "IZND")),3);

              dodajUslov("SKLAID", sklaid1);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              dodajUslov("VRPROM", "PU");
              dodajUslov("DOK", malpromBrDok);
              dodajUslov("PRSID", sklaid);

              dodajUpis("DPO", malpromDatumDok);
              dodajUpis("DPOR", malpromDatumDok);
              // The PU header gets the posting date as its due date too.
              dodajUpis("VALUTA", malpromDatumDok);
              dodajUpis("KNJIZENO", "N");
              dodajUpis("SIFRAP", predracid);
              result1 = insertTab("promet");
              if (!result1) {
                return;
              }

              if (prometidPU == 0) {
                dodajUslov("SKLAID", sklaid1);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PU");
                dodajUslov("DOK", malpromBrDok);
                dodajUslov("PRSID", sklaid);
                rs = findCol("promet", "ID");
                result1 = !rs.isEmpty();
                if (!result1) {
                  return;
                }
                prometidPU = result1 ? rs.getIntAtCol("ID") : 0;
              }

              dodajUslov("PROMETID", prometidPU);
              dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
              dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
              if (Opcije.serija) {
                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
              } else {
                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
              }
              dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
              dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
              dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
              dodajUpis("RAZCEN", razcen);
              dodajUpis("IZNRAZD", iznrazd);
              dodajUpis("MALCEN", malcen);
              dodajUpis("IZNMALD", iznmald);
              dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
              dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
              dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
              dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
              dodajUpis("IZPDV", izpdv);
              dodajUpis("SIFKOR", Procedure.sifra_korisnika);
              result1 = insertTab("promets");

            }

            // Base retail price from cenaNomen for sklaid, or for sklaid1 under 4; it also fills
            // Procedure.pom_nabavna_cena, read for the cost below.
            Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4 ? sklaid1 : sklaid), godina, "M");
            
            double malcen =NumberUtil.round( Procedure.pom_prodajna_cena, 2);

            // With CENA_IZ_DRUGOG_SKLADISTA_KASA on and a linked warehouse, the price comes from
            // the warehouse named by the option value, or the linked one when that value is 0, and
            // VAT is added. Description 5 rounds to 0.05: 10.03 at 17 gives 11.7351, doubled
            // 23.4702, rounded 23.5, halved 11.75. Description 10 rounds to one decimal, 11.7;
            // anything else to two, 11.74.
            boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
            int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
            if (prodcenIz_drugo_skla && veznoid != 0) {
              Procedure.cenaNomen(tm.getIntAtCol(i, "NOMENID"), pom_sklaid != 0 ? pom_sklaid : veznoid, godina, "M");
              String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
              if (kasaDiskontnaCijenaDrugogSkladista.equals("5"))
                malcen = (NumberUtil.round( Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i, "PDV") / 100) * 2,1)) / 2;
              else
                malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i, "PDV") / 100),2);
              if (kasaDiskontnaCijenaDrugogSkladista.equals("10"))
                malcen = NumberUtil.round( Procedure.pom_prodajna_cena * (1 + tm.getDoubleAtCol(i, "PDV") / 100),1);

            }
            // With 1080 the reservation's own MALCEN is kept.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1080) {
              malcen = tm.getDoubleAtCol(i, "MALCEN");
            }
            // With 1320 the price is the reservation's net unit value less the POPUST of the
            // korisnik whose JAVNA is Procedure.sifra_korisnika, plus VAT: (100 - 10) / 2 = 45,
            // times 0.9 for 10 is 40.50, times 1.17 is 47.385, rounded 47.39. With no such row no
            // discount applies.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
              dodajUslov("JAVNA", Procedure.sifra_korisnika);
              CursorTableModel c_popust = findCol("korisnik", "POPUST");
              double korekcija = 1;
              if (!c_popust.isEmpty()) {
                korekcija = (1.0 - (double) c_popust.getDoubleAtCol("POPUST") / 100.0);
              }
              malcen = NumberUtil.round( (tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB")) / tm.getDoubleAtCol(i, "KOL") * korekcija *(1 + tm.getDoubleAtCol(i, "PDV") / 100),2);
            }
            // For 401, a row with a customer that has any kupac_rabat entry gets a customer
            // discount.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 && tm.getIntAtCol(i, "KUPACID") != 0) {
              dodajUslov("KUPACID", tm.getIntAtCol(i, "KUPACID"));
              CursorTableModel kupacRabat = findCol("kupac_rabat", "KUPACID");
              if (!kupacRabat.isEmpty()) {

                // Five KUPACID values fill the five customer joins in order, then warehouse, year
                // if kept and item.
                ArrayList paramsRabat = new ArrayList();
                paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                paramsRabat.add(tm.getIntAtCol(i, "KUPACID"));
                paramsRabat.add(sklaid);
                if (Opcije.viseGodina) {
                  paramsRabat.add(godina);

                }

                paramsRabat.add(tm.getIntAtCol(i, "NOMENID"));
                // REDRABAT takes the most specific customer rule: item, then brand with group,
                // subgroup and OPISN, then brand, group and subgroup, then brand and group, then
                // brand alone, else 0. Only REDRABAT is read below.
                String sql_uslovi =
                                  "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN," +
                                  "COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE," +
                                  "COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, " +
                                  "COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT " +
                                  " FROM cenovnik C " +
                                  " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID " +
                                  " LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=?  AND  N.ID=KA.NOMENID "

                                  +
                                  " LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0  AND  N.ID=AKA.NOMENID " +
                                  " LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 " +
                                  " LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 " +
                                  " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";
                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, paramsRabat);
                if (!c_uslovi.isEmpty()) {
                  // A non-positive REDRABAT counts as 0; 10 turns 11.70 into 10.53.
                  popust = (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0) ? c_uslovi.getDoubleAtCol("REDRABAT") : 0;
                  malcen = NumberUtil.round( malcen - ((malcen * popust / 100)),2);
                }

              }
            }
            
            // With malcen 11.70, KOL 2 and PDV 17: IZNMALD 23.40, VAT 23.40 * 17 / 117 = 3.40;
            // with purchase price 8.00 the cost is 16.00, the margin 4.00 and RAZCEN 4 * 100 /
            // 23.40 = 17.09. A zero price gives zero margin instead of dividing by zero.
            double iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
            double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena,2);
            double nabiznos = NumberUtil.round(nabcena * tm.getDoubleAtCol(i, "KOL"),2);
            double izpdv = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL") * tm.getDoubleAtCol(i, "PDV") / (tm.getDoubleAtCol(i, "PDV") + 100),4);
            double iznrazd = (malcen != 0) ? NumberUtil.round(iznmald - nabiznos - izpdv,2) : 0;
            double razcen =    (malcen != 0)    ? NumberUtil.round((iznrazd * 100) / iznmald,2) : 0;

            // Trigema replaces these with the same gross-price calculation as its PU document, so
            // both carry the same amounts.
            if (opcija_trigma) {
              malcen = NumberUtil.round((tm.getDoubleAtCol(i, "IZNMALD") - tm.getDoubleAtCol(i, "IZNOSRAB") + tm.getDoubleAtCol(i, "IZPDV")) / tm.getDoubleAtCol(i, "KOL"),2);
              iznmald = NumberUtil.round(malcen * tm.getDoubleAtCol(i, "KOL"),2);
              izpdv = NumberUtil.round(iznmald * tm.getDoubleAtCol(i, "PDV") / (100 + tm.getDoubleAtCol(i, "PDV")),2);
              iznrazd = NumberUtil.round(iznmald - izpdv - tm.getDoubleAtCol(i, "IZND"),2);
              razcen = NumberUtil.round(((iznrazd * 100) / tm.getDoubleAtCol(i, "IZND")),3);
            }


            // Retail header key: VRPROM is vrpromZaKnjizenje in the R case outside Trigema, GR
            // otherwise, and PRSID is 0, the key the duplicate check used.
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            if (g_r.equalsIgnoreCase("R") && !opcija_trigma) {
              dodajUslov("VRPROM", vrpromZaKnjizenje);
            } else {
              dodajUslov("VRPROM", "GR");
            }
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", 0);

            dodajUpis("DPO", malpromDatumDok);
            dodajUpis("DPOR", malpromDatumDok);
            dodajUpis("VALUTA", malpromDatumDok);
            // The client is stored only for DODATAKPOPREDUZECU 308 or the R case.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 308 || (g_r.equalsIgnoreCase("R") && !opcija_trigma)) {
              dodajUpis("KOMTID", komtid);
            }
            dodajUpis("KNJIZENO", "N");
            dodajUpis("SMJENA", 1);
            // G_R and KARTICA: R gives R and empty, K gives G and K, any other value, or Trigema,
            // gives G.
            if ((g_r.equalsIgnoreCase("R") || g_r.equalsIgnoreCase("K")) && !opcija_trigma) {
              dodajUpis("G_R", (g_r.equalsIgnoreCase("R") ? "R" : "G"));
              dodajUpis("KARTICA", (g_r.equalsIgnoreCase("K") ? "K" : ""));
            } else {
              dodajUpis("G_R", "G");
            }
            // With multilevel the vehicle and the payment letter, as KARTICA, are written too.
            if (opcija_multilevel) {
              dodajUpis("SARADNIKID", tm.getIntAtCol(i, "SARADNIKID"));
              dodajUpis("VOZILO", vozilo);
              dodajUpis("KARTICA", nacinPlacanja);
              dodajUpis("PREPORUCENA", "N");
            }
            if (opcija_trigma) {
              dodajUpis("SIFRAP", predracid);
              dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
              dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
              dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
              dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
              dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
              dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
              dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
              dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
              // Under Trigema KARTICA follows the header OPIS: the three MALOPRODAJA texts map to
              // Č, K and V, anything else to an empty string.
              dodajUpis("KARTICA", (tm.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA ČEK") ? "Č" : tm.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA KARTICA") ? "K" :
                                    tm.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA VIRMAN") ? "V" : ""));
            }

            boolean result1 = insertTab("promet");
            if (!result1) {
              return;
            }

            if (prometidGR == 0) {
              dodajUslov("SKLAID", sklaid1);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              if (g_r.equalsIgnoreCase("R") && !opcija_trigma) {
                dodajUslov("VRPROM", vrpromZaKnjizenje);
              } else {
                dodajUslov("VRPROM", "GR");
              }
              dodajUslov("DOK", malpromBrDok);
              dodajUslov("PRSID", 0);

              rs = findCol("promet", "ID");
              result1 = !rs.isEmpty();
              if (!result1) {
                return;
              }
              prometidGR = result1 ? rs.getIntAtCol("ID") : 0;

              if (ideOpisRezervacije && tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                dodajUslov("PROMETID", prometidGR);
                dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                insertTab("opis_rez");
              }
              if (!vrprom.equalsIgnoreCase("RZ")) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prs);
                dodajUpis("BRFISK", prometidGR);
                insertTab("predrac");
              }
            }

            dodajUslov("PROMETID", prometidGR);
            dodajUslov("RBR", Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1080 ? (tm.getRowCount() - i) : tm.getStringAtCol(i, "RBR"));
            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            if (Opcije.serija) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
              dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
            } else if (opcija_trigma) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
            }
            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
            if (opcija_multilevel) {
              dodajUpis("BOD", tm.getDoubleAtCol(i, "BOD"));
            }
            
            dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("RAZCEN", razcen);
            dodajUpis("IZNRAZD", iznrazd);
            // For 401, NOMENCEN keeps the price before the customer discount, POPUST the percent,
            // and the running totals set actual against possible value; pom_prodajna_cena here is
            // whatever the last cenaNomen call left.
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
              dodajUpis("NOMENCEN", NumberUtil.round(Procedure.pom_prodajna_cena,2));
              dodajUpis("POPUST", popust);
              ukupno += iznmald;
              ukupnoMoguce +=NumberUtil.round( Procedure.pom_prodajna_cena * tm.getDoubleAtCol(i, "KOL"),2);
            } else {
              dodajUpis("NOMENCEN", malcen);
            }
            dodajUpis("MALCEN", malcen);
            dodajUpis("IZNMALD", iznmald);
            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
            
            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
            dodajUpis("IZPDV", izpdv);
            dodajUpis("UKALKMARZA", tm.getDoubleAtCol(i, "UKALKMARZA"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result1 = insertTab("promets");

            // With multilevel and a linked warehouse, each retail row also gets a transfer from
            // the linked warehouse.
            if (opcija_multilevel && (veznoid != 0)) {
              prenosnica(tm.getIntAtCol(i, "NOMENID"), veznoid, tm.getDoubleAtCol(i, "KOL"),
                         iznrazd, razcen, tm.getIntAtCol(i, "RBR"), tm.getIntAtCol(i, "POREZID"),
                         tm.getDoubleAtCol(i, "PDV"), iznmald, izpdv, malcen);
            }
          }
          // When opis_rez exists, outside Trigema, each row is also copied unchanged into an NA
          // predrac in the target warehouse with the posted number and the source PRSID. narudbaId
          // is declared inside the loop, so it is 0 on every row and the NA header is looked up
          // each time.
          if (ideOpisRezervacije && !opcija_trigma) {
            int narudbaId = 0;
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NA");
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs);

            dodajUpis("DPO", malpromDatumDok);
            dodajUpis("DPOR", malpromDatumDok);
            dodajUpis("VALUTA", malpromDatVal);
            dodajUpis("KOMTID", komtid);
            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
            dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
            dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));
            dodajUpis("JCIBROJ", tm.getStringAtCol(i, "JCIBROJ"));

            if (opcija_trigma) {
              dodajUpis("SIFRAP", predracid);
              dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
              dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
              dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
              dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
              dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
              dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
              dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
              dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
            }

            boolean result1 = insertTab("predrac");
            if (!result1) {
              return;
            }

            if (narudbaId == 0) {
              dodajUslov("SKLAID", sklaid1);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              dodajUslov("VRPROM", "NA");
              dodajUslov("DOK", malpromBrDok);
              dodajUslov("PRSID", prs);
              rs = findCol("predrac", "ID");
              result1 = !rs.isEmpty();
              if (!result1) {
                return;
              }
              narudbaId = result1 ? rs.getIntAtCol("ID") : 0;
              // Notes on predrac documents are keyed by the negated predrac ID, matching the join
              // in the row query; for an RZ source the reservation's own note is deleted once
              // copied.
              if (tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                dodajUslov("PROMETID", -narudbaId);
                dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                insertTab("opis_rez");
                if (vrprom.equalsIgnoreCase("RZ")) {
                  dodajUslov("PROMETID", -predracid);
                  deleteTab("opis_rez");
                }
              }
            }

            // OPIS is stored in opis under the negated NA ID as well.
            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
              dodajUslov("PROMETID", narudbaId * -1);
              dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
              result1 = insertTab("opis");
            }
            dodajUslov("PREDRACID", narudbaId);
            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            if (Opcije.serija) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
              dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
            } else if (opcija_trigma) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
            }
            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
            dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
            dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
            dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
            dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
            dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
            dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
            dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
            dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
            dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result1 = insertTab("predracs");
          }

          
          
          SystemOut.println("-----------------------------------NEPROKNJIZENO--------------------------------------"+neproknjizeneStavke);
          SystemOut.println("-----------------------------------OPCIJA TRIGEMA--------------------------------------"+opcija_trigma);
         
          // When rows were dropped under Trigema, 1320 or 4, each posted row moves out of the
          // reservation into a DI predrac, so the reservation keeps only the dropped rows.
          if(neproknjizeneStavke.length() > 0 &&
             (opcija_trigma ||
              (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320)
              ||(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==4))){
            SystemOut.println("-----------------------------------IMA LI OVDEEEEEEEEEEEEEEEEEE--------------------------------------");
            SystemOut.println("-----------------------------------NEPROKNJIZENO--------------------------------------"+neproknjizeneStavke);
            SystemOut.println("-----------------------------------OPCIJA TRIGEMA--------------------------------------"+opcija_trigma);

            int max_dok = 0;
            // The highest DI number in sklaid is read once per posting; each row then goes to
            // number max + 1 in sklaid1, so all rows land in one DI document.
            if (di_maxDok < 0) {
              dodajUslov("SKLAID", sklaid);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              dodajUslov("VRPROM", "DI");
              CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
              di_maxDok = (!c_maxdok.isEmpty()) ? c_maxdok.getIntAtCol("DOK") : 0;
            }
            max_dok = di_maxDok;

            int narudbaId = 0;
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "DI");
            dodajUslov("DOK", max_dok + 1);
            dodajUslov("PRSID", prs);
            dodajUpis("DPO", malpromDatumDok);
            dodajUpis("DPOR", malpromDatumDok);
            dodajUpis("VALUTA", malpromDatVal);
            dodajUpis("KOMTID",komtid);
            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
            // RACUN is the source document number.
            dodajUpis("RACUN", tm.getIntAtCol(i, "DOK"));
            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
            dodajUpis("PDV_DOD", tm.getStringAtCol(i, "PDV_DOD"));
            dodajUpis("JCIBROJ", tm.getStringAtCol(i, "JCIBROJ"));

            if (opcija_trigma) {
              dodajUpis("SIFRAP", predracid);
              dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
              dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
              dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
              dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
              dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
              dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
              dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
              dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
            }

            boolean result1 = insertTab("predrac");
            if (!result1) {
              return;
            }

            if (narudbaId == 0) {
              dodajUslov("SKLAID", sklaid1);
              if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
              }
              dodajUslov("VRPROM", "DI");
              dodajUslov("DOK", max_dok+1);
              dodajUslov("PRSID", prs);
              rs = findCol("predrac", "ID");
              result1 = !rs.isEmpty();
              if (!result1) {
                return;
              }
              narudbaId = result1 ? rs.getIntAtCol("ID") : 0;
              if (tm.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                dodajUslov("PROMETID", -narudbaId);
                dodajUpis("OPIS", tm.getStringAtCol(i, "NAPOMENA"));
                insertTab("opis_rez");
              }
            }

            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
              dodajUslov("PROMETID", narudbaId * -1);
              dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
              result1 = insertTab("opis");
            }
            dodajUslov("PREDRACID", narudbaId);
            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            if (Opcije.serija) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
              dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
            } else if (opcija_trigma) {
              dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
            }
            dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
            dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
            dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
            dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
            dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
            dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
            dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
            dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
            dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
            dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result1 = insertTab("predracs");

            
            // The posted row leaves the source predrac: it is first written with SIFKOR set to
            // Procedure.kor_javna and then deleted under the same PREDRACID and RBR.
            dodajUslov("PREDRACID", predracid);
            dodajUslov("RBR", tm.getIntAtCol(i, "RBR"));
            dodajUpis("SIFKOR", Procedure.kor_javna);
            insertTab("predracs");

            dodajUslov("PREDRACID", predracid);
            dodajUslov("RBR", tm.getIntAtCol(i,"RBR"));
            deleteTab("predracs");
            

          }
          // In other setups an RZ reservation loses each posted row the same way, whether or not
          // any rows were dropped.
          if (!opcija_trigma &&
              Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)!=1320 &&
              (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)!=4) &&
              vrprom.equalsIgnoreCase("RZ")) {
            dodajUslov("PREDRACID", predracid);
            dodajUslov("RBR", tm.getIntAtCol(i,"RBR"));
            dodajUpis("SIFKOR", Procedure.kor_javna);
            insertTab("predracs");
            
            dodajUslov("PREDRACID", predracid);
            dodajUslov("RBR", tm.getIntAtCol(i,"RBR"));
            deleteTab("predracs");
          }
          SystemOut.println("for kraj");
        }
        
        // For 401 one kupacpromet row records the customer, the retail header, the date, the
        // discounted total and the total at catalogue prices.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401 && kupacID != 0) {
          dodajUslov("SKLAID", sklaid1);
          dodajUslov("VRPROM", "GR");
          dodajUslov("DOK", malpromBrDok);
          dodajUslov("PRSID", 0);
          dodajUpis("KUPACID", kupacID);
          dodajUpis("PROMETID", prometidGR);
          dodajUpis("DPO", malpromDatumDok);
          dodajUpis("SALDO", NumberUtil.round(ukupno,2));
          dodajUpis("MOGUCISALDO", ukupnoMoguce);
          
          insertTab("kupacpromet");
          
        }
        // When every row of an RZ reservation was posted under Trigema, 1320 or 4, the reservation
        // is retyped to IT; under 1320 and 4 it also gets the next IT number in sklaid, while
        // Trigema keeps its number.
        if(neproknjizeneStavke.length() == 0 &&
           (opcija_trigma ||
            (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320)
            ||(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==4))
         &&
           vrprom.equalsIgnoreCase("RZ")
           ){

          int max_dok = 0;
          if(( (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320)
               ||(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==4))){

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
              dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "IT");
            CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
            
            max_dok = (!c_maxdok.isEmpty()) ? c_maxdok.getIntAtCol("DOK") : 0;
          }

          dodajUslov("ID", predracid);
          dodajUpis("VRPROM", "IT");
          if ((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320)
              ||(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==4)){

            dodajUpis("DOK", max_dok + 1);
          }
          insertTab("predrac");
        }


        // The dropped rows are shown to the user only after all writes are done.
        if(neproknjizeneStavke.length() > 0){
          SwingUtil.prikaziObavjestenje(this, neproknjizeneStavke);
        }

        // The frame closes first, and nothing opens when every row was dropped. Wholesale opens
        // PrometIzlaz, or PrometIzlazTrend under 1320, on the target type and number; retail opens
        // PrometKasa on warehouse code 7 or 2 by Opcije.verzija for Trigema or 1320, 5 for 4,
        // otherwise the source code, with R or G as posted.
        this.dispose();
        if (tm.getRowCount() > 0) {
          if (radioVeleprodaja.isSelected()) {
            application.showFrame(((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? new PrometIzlazTrend(application, sifraSkladista, godina, vrpromZaKnjizenje, malpromBrDok) :
                                                                                             new PrometIzlaz(application, sifraSkladista, godina, vrpromZaKnjizenje, malpromBrDok)));
          } else {
            PrometKasa form = new PrometKasa(application, 1, malpromDatumDok,
                                             (opcija_trigma || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1320 ?
                                              (Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2) :
                                              (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==4 ? 5 : sifraSkladista)),
                                               godina, (g_r.equalsIgnoreCase("R") && !opcija_trigma ? "R" : "G"), malpromBrDok);
            application.showFrame(form);
          }

        }
      } else {
        SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
        SwingUtil.setFocusTo(txtMalpromBrDok, true);
      }

    }

  }

  /**
   * Writes a transfer of one retail row from the linked warehouse veznoid into sklaid: a PI header
   * in veznoid with PRSID sklaid and a PU header in sklaid with PRSID veznoid, numbered with the
   * source dok rather than malpromBrDok. The incoming iznrazd and razcen are recomputed, and each
   * header ID is looked up on every call.
   */
  public void prenosnica(int nomenid, int veznoid, double kol, double iznrazd, double razcen, int rbr, int porezid, double pdv, double ukupno, double izpdv, double malcen) {
    SystemOut.println("PRENOSNICAA");
    // The transfer is valued at the linked warehouse's wholesale and purchase prices; with no
    // purchase price the cost equals the wholesale value and the margin is 0. With price 8.00,
    // cost 6.00 and KOL 2: value 16.00, cost 12.00, margin 4.00, RAZCEN 33.333.
    Procedure.cenaNomen(nomenid, veznoid, godina, "V");
    double velcen = Procedure.pom_prodajna_cena;
    double iznveld = NumberUtil.round(velcen * kol,2);
    double nabcen1 = Procedure.pom_nabavna_cena;
    double iznd1 = NumberUtil.round(nabcen1 * kol,2);
    if (iznd1 == 0) {
      iznd1 = iznveld;
    }
    iznrazd = NumberUtil.round(iznveld - iznd1,2);
    razcen = NumberUtil.round((iznrazd * 100) / iznd1,3);

    

    dodajUslov("SKLAID", veznoid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PI");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", sklaid);

    dodajUpis("DPO", malpromDatumDok);
    dodajUpis("DPOR", malpromDatumDok);
    dodajUpis("VALUTA", malpromDatumDok);
    boolean result1 = insertTab("promet");
    int prometidPI = 0;
    if (!result1) {
      return;
    }

    dodajUslov("SKLAID", veznoid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PI");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", sklaid);
    CursorTableModel rs = findCol("promet", "ID");
    result1 = !rs.isEmpty();
    if (!result1) {
      return;
    }
    prometidPI = result1 ? rs.getIntAtCol("ID") : 0;

    dodajUslov("PROMETID", prometidPI);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("KOL", kol);
    dodajUpis("FAKTCEN", nabcen1);
    dodajUpis("IZNFAKT", iznd1);
    dodajUpis("RAZCEN", razcen);
    dodajUpis("IZNRAZD", iznrazd);
    dodajUpis("MALCEN", velcen);
    dodajUpis("IZNMALD", iznveld);
    dodajUpis("NABCEN", nabcen1);


    dodajUpis("IZND", iznd1);
    dodajUpis("POREZID", porezid);
    dodajUpis("PDV", pdv);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    result1 = insertTab("promets");

    // The PU margin is the retail amount less VAT less the transfer value: 23.40 - 3.40 - 16.00 =
    // 4.00, RAZCEN 25.000.
    iznrazd = NumberUtil.round(ukupno - izpdv - iznveld,2);
    razcen = NumberUtil.round((iznrazd * 100) / iznveld,3);

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PU");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", veznoid);

    dodajUpis("DPO", malpromDatumDok);
    dodajUpis("DPOR", malpromDatumDok);
    dodajUpis("VALUTA", malpromDatumDok);
    dodajUpis("KNJIZENO", "N");
    result1 = insertTab("promet");
    int prometidPU = 0;
    if (!result1) {
      return;
    }

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PU");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", veznoid);

    rs = findCol("promet", "ID");
    result1 = !rs.isEmpty();
    if (!result1) {
      return;
    }
    prometidPU = result1 ? rs.getIntAtCol("ID") : 0;

    dodajUslov("PROMETID", prometidPU);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("KOL", kol);
    dodajUpis("FAKTCEN", velcen);
    dodajUpis("IZNFAKT", iznveld);
    dodajUpis("RAZCEN", razcen);
    dodajUpis("IZNRAZD", iznrazd);
    dodajUpis("MALCEN", malcen);
    dodajUpis("IZNMALD", ukupno);
    dodajUpis("NABCEN", velcen);
    dodajUpis("IZND", iznveld);
    dodajUpis("POREZID", porezid);
    dodajUpis("PDV", pdv);
    dodajUpis("IZPDV", izpdv);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

    result1 = insertTab("promets");

  }
  
  
  
  /**
   * Writes one price-level adjustment row for a posted wholesale row. The NI document is shared
   * across the posting: the NI_DOK stored on the posted header is reused, otherwise the first free
   * NI number is taken and written back to that header. The local vrprom hides the field and holds
   * vrpromZaKnjizenje.
   */
  protected boolean automatskaNivelacija(int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
    Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
    double ni_stara = aStara;
    String vrprom=vrpromZaKnjizenje;
    SystemOut.println("nivelacije--------1"+vrprom);    
    // Nothing is written when the prices match or the quantity is 0, and the method still returns
    // true; only a failed header write returns false.
    if (aMalcen != ni_stara && aKol != 0) {
      double ni_razlika = aMalcen - ni_stara;
      double ni_kol = aKol;
      double ni_nabcen = aMalcen;
      int ni_brojDokumenta = vrprom.hashCode() * 1000 + malpromBrDok;


      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", vrprom);
      dodajUslov("DOK", malpromBrDok);
      dodajUslov("PRSID", prs);

      CursorTableModel rs = findCol("promet", "NI_DOK");
      int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

      if (ni_dok != 0) {
        ni_brojDokumenta = ni_dok;

      } else {

        ArrayList paramsDok = new ArrayList();
        paramsDok.add(sklaid);
        if (Opcije.viseGodina) {
          paramsDok.add(godina);
        }
        paramsDok.add("NI");
        ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, this.txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND " +
                                                             " VRPROM=? ", paramsDok);
      }
      
      // The row keeps the old price in STARA, the new one in NABCEN, the difference in MALCEN and
      // quantity times difference in IZNMALD and IZND, with zero VAT: old 10.00, new 12.00 and KOL
      // 5 give 2.00 and 10.00.
      double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika,2);
      double ni_izpdv = 0;
      double ni_pdv = 0;
      SystemOut.println("nivelacije--------2"+vrprom);

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);
      // The NI header date is dpo, or a fixed date parsed from a string when dpo is null.
      dodajUpis("DPO", dpo == null?Util.strToDate("01.01.0001"):dpo);
      boolean result = insertTab("promet");

      if (!result)
        return false;


      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);

      rs = findCol("promet", "ID");
      int promid_niv = rs.getIntAtCol("ID");

      dodajUslov("PROMETID", promid_niv);
      dodajUslov("RBR", aRbr);
      dodajUpis("NOMENID", aNomenid);
      dodajUpis("KOL", ni_kol);
      dodajUpis("STARA", ni_stara);
      dodajUpis("NABCEN", ni_nabcen);
      dodajUpis("MALCEN", ni_razlika);
      dodajUpis("IZNMALD", ni_iznos_razlike);
      dodajUpis("IZND", ni_iznos_razlike);
      dodajUpis("POREZID", aPorezid);
      dodajUpis("PDV", ni_pdv);
      dodajUpis("IZPDV", ni_izpdv);
      result = insertTab("promets");
      // Only a newly chosen number is written back as NI_DOK; the key uses sklaid and prs, which
      // match the wholesale header because wholesale posting keeps sklaid.
      if (ni_brojDokumenta != ni_dok) {
        
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", malpromBrDok);
        dodajUslov("PRSID", prs);
        dodajUpis("NI_DOK", ni_brojDokumenta);
        result = insertTab("promet");
      }
    }
    return true;
  }

  /**
   * Variant for the two 890 documents: the caller supplies the NI number and RBR, nothing is
   * written back to the posted header, and the header date is the posting date.
   */
  protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {

    Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
    double ni_stara = aStara;
    System.out.println("nivelacije--------1"+vrprom);
    int ni_brojDokumenta = aDok;

    if (aMalcen != ni_stara && aKol != 0) {
      double ni_razlika = aMalcen - ni_stara;
      double ni_kol = aKol;
      double ni_nabcen = aMalcen;

      double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika,2);
      double ni_izpdv = 0;
      double ni_pdv = 0;
      System.out.println("nivelacije--------2"+vrprom);
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);
      dodajUpis("DPO", malpromDatumDok);
      boolean result = insertTab("promet");
      if (!result)
        return false;

      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "NI");
      dodajUslov("DOK", ni_brojDokumenta);
      dodajUslov("PRSID", 0);

      CursorTableModel rs = findCol("promet", "ID");
      int promid_niv = rs.getIntAtCol("ID");

      dodajUslov("PROMETID", promid_niv);
      dodajUslov("RBR", aRbr);
      dodajUpis("NOMENID", aNomenid);
      dodajUpis("KOL", ni_kol);
      dodajUpis("STARA", ni_stara);
      dodajUpis("NABCEN", ni_nabcen);
      dodajUpis("MALCEN", ni_razlika);
      dodajUpis("IZNMALD", ni_iznos_razlike);
      dodajUpis("IZND", ni_iznos_razlike);
      dodajUpis("POREZID", aPorezid);
      dodajUpis("PDV", ni_pdv);
      dodajUpis("IZPDV", ni_izpdv);
      result = insertTab("promets");

    }
    return true;
  }
  
  
  
}
