/*
 * Loads one order (porudzbenica) and posts it as a stock transaction in promet and promets. onShow
 * looks up the warehouse, transaction type, customer and vehicle. It then loads the order lines
 * through SQL_LIST, with amounts computed in SQL, fills the totals and proposes a document number
 * and dates. unosIspravanDo checks the posting fields in a fixed order. printPressed checks stock
 * per line, trims or drops short lines, and writes one promet header and one promets row per line.
 * It then writes the issued quantity back to the order lines, stamps the order with the new
 * document number and refreshes the NarudzbePoPutniku frame that opened this one.
 * automatskaNivelacija separately writes an NI document for a price difference on one item.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PromNarudzbaKnjizenje extends ServisFrame {

  private static final long serialVersionUID = 1L;

  private String SQL_LIST = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAN,T.NAZIV,T.KOL,T.CENA,T.NOMCEN,T.RED_RABAT,T.AKC_RABAT,"
    + "ROUND((T.IZNMALD-T.IZNOSRED-T.IZNOSAKC)/T.KOL,2) PRODCENA,  (T.IZNMALD-T.IZNOSRED-T.IZNOSAKC)PRODIZNOS,T.NAPOMENA,"
    + "T.POREZID,T.PROCENAT,T.IZNMALD, (T.IZNOSRED+T.IZNOSAKC)IZNOSRAB,ROUND((T.IZNMALD-T.IZNOSRED-T.IZNOSAKC)*T.PROCENAT/100,2)IZPDV,T.ARTIKALID,"
    + "ROUND(T.RED_RABAT+((100-T.RED_RABAT)*T.AKC_RABAT/100),2) RABVEL,T.IZNOSRED,T.IZNOSAKC "
    + " FROM (SELECT @b:=0)b, "
    + " (SELECT (P.RB)RBR,(NOMEN.SIFRA)SIFRAN,NOMEN.NAZIV,(P.KOLICINA)KOL,(P.CENA)CENA,C.PRODCENA NOMCEN,(P.RABAT+P.FIXRABAT)RED_RABAT,"
    + "(P.ARABAT)AKC_RABAT, ROUND(C.PRODCENA*P.KOLICINA,2)IZNMALD,P.NAPOMENA,NOMEN.POREZID,(POREZ.PROCENAT)PROCENAT, "
    + "ROUND(((C.PRODCENA*P.KOLICINA)*(P.RABAT+P.FIXRABAT))/100,2)IZNOSRED,"
    + "ROUND((ROUND(C.PRODCENA*P.KOLICINA,2)-ROUND(((C.PRODCENA*P.KOLICINA)*(P.RABAT+P.FIXRABAT))/100,2))*P.ARABAT/100,2)IZNOSAKC,P.ARTIKALID "
    + " from porudzbenicastavka as P "
    + " left outer join nomen as NOMEN ON P.ARTIKALID=NOMEN.ID "
    + " left outer join porez as POREZ ON NOMEN.POREZID=POREZ.ID "
    + " left outer join cenovnik as C ON P.ARTIKALID=C.NOMENID AND C.SKLAID=? " + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
    + " WHERE P.PORUDZBENICAID = ? order by NOMEN.SIFRA,P.RB  LIMIT 18446744073709551615)T ORDER BY RBR";

  /**
   * Posted as PDV_DOD only for verzija B or S. Its value comes from txtPdv_dod through saEkrana,
   * and the constructor sets it to 3.2.
   */
  private String pdv_dod = "";

  private int sifras = 0;
  private String sifrasNatpis = "";
  /**
   * Database id of the warehouse, resolved from sifras in onShow. It binds SQL_LIST and keys the
   * promet, lager and NI lookups; it stays 0 when the warehouse is not found.
   */
  private int sklaid = 0;
  private String sifrasVrstaSkla = "";
  private String vrprom = "";
  private String id = "";
  private String vrpromNatpis = "";
  /**
   * Always 0 here. automatskaNivelacija adds it into its first, provisional NI number.
   */
  private int dok = 0;
  private Date dpo = null;
  private Date valuta = null;
  private String racun = "";
  private String napomena = "";
  private int sifrak = 0;
  /**
   * Customer id resolved from sifrak in onShow and written to promet as KOMTID. It also keys the
   * BROJUGOVORA lookup.
   */
  private int komtid = 0;
  private String sifrakNatpis = "";
  private String x1 = "";
  /**
   * Number of the document being posted. A value of 0, including an empty or non-numeric field,
   * blocks posting in unosIspravanDo.
   */
  private int malpromBrDok = 0;
  private Date malpromDatumDok = null;
  private Date malpromDatumDokR = null;
  private Date malpromDatVal = null;
  private int prs = 0;
  private int putnik = 0;
  /**
   * Days added to the document date to get the due date (malpromDatVal).
   */
  private int brojDana = 0;
  private int godina = 0;
  private int tip = 0;
  private int vozilo = 0;
  private int poslovnaid = 0;
  /**
   * Order counter passed in by the caller; the posted order is stamped with this value plus one.
   */
  private int broj = 0;

  private JTextField txtPdv_dod;

  private JTextField txtSifras;

  private JTextField txtVrprom;

  private JTextField txtDok;

  private JTextField txtId;

  private JTextField txtDpo;

  private JTextField txtValuta;

  private JTextField txtRacun;

  private JTextField txtSifrak;

  private JTextField txtVozilo;
  private JTextField txtVoziloNatpis;
  private JTextField txtVoziloReg;
  private JTextField txtMalpromBrDok;

  private JTextField txtMalpromDatumDok;
  private JTextField txtMalpromDatumDokR;

  private JTextField txtBrDana;
  private JTextField txtMalpromDatVal;
  private JTextField txtSifrasNatpis;
  private JTextField txtVrpromNatpis;
  private JTextField txtSifrakNatpis;

  private JTextField txtSaldoVrednost;

  private JTextField txtSaldoRabat;

  private JTextField txtSaldoOsnovica;

  private JTextField txtSaldoPdv;

  private JTextField txtSaldoZaPlacanje;
  private JTextField txtVrstaSkla;
  /**
   * Zero-width field after the due date. When it is validated, focus moves to the Knjiženje
   * button, so tabbing past the last date field lands on posting.
   */
  private JTextField txtRadiFokusa;

  /**
   * Never shown. It only serves as the target field when automatskaNivelacija asks for the first
   * free NI number.
   */
  private JTextField txtNI_Dok;
  private JTextField txtNapomena;
  private CursorTableModel mdlSpisak;
  private JButton btnKnjizenje;
  /**
   * Recomputed before every first-free-number search. When it is true, DOK numbering in PROMET
   * ignores SKLAID and the first parameter is left out.
   */
  private boolean opcija_trigma = false;

  private NarudzbePoPutniku narudzbaFrame;

  /**
   * Copies the caller's order header into fields; onShow does the lookups later. The TRIGEMA check
   * is repeated in onShow and unosIspravanDo, so a change to the option takes effect before each
   * number search.
   */
  public PromNarudzbaKnjizenje(Application aApp, int aSifras, int aGodina, String aVrprom, String aId, int aPrs, Date aDpo,
    Date aValuta, String aNapomena, int aSifrak, int aPoslovnaId, int aPutnik, int aBrojDana, int aBroj, int aTip, String aX1,
    NarudzbePoPutniku aNarudzba) {
    super(aApp);

    setTitle("Knjiženje narudžbi po putniku");

    this.narudzbaFrame = aNarudzba;
    this.sifras = aSifras;
    this.vrprom = aVrprom;
    this.godina = aGodina;
    this.dok = 0;
    this.id = aId;
    this.x1 = aX1;
    this.broj = aBroj;
    this.prs = aPrs;
    this.dpo = aDpo;
    this.valuta = aValuta;
    this.racun = "";
    this.napomena = aNapomena;
    this.sifrak = aSifrak;
    this.poslovnaid = aPoslovnaId;
    this.putnik = aPutnik;
    this.brojDana = aBrojDana;
    mdlSpisak = new CursorTableModel();
    tblSpisak.setModel(mdlSpisak);
    // Default for the P DOD field. onShow writes pdv_dod back into txtPdv_dod before reading all
    // fields again.
    pdv_dod = "3.2";
    tip = aTip;
    txtPdv_dod.setText("3.2");
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
    pack();
  }

  @Override
  public boolean citanjeStavke() {
    return false;
  }

  @Override
  public boolean citanjeTab2() {
    return false;
  }

  @Override
  protected void initComponents() {
    // Header fields are read-only and filled by onShow. Only the posting fields below, which carry
    // ProveraUnosaListener, can be edited; their listeners route focus changes into
    // unosIspravanDo.
    txtSifras = SwingUtil.createReadOnlyTextField(40);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
    txtVrstaSkla = SwingUtil.createReadOnlyTextField(40);
    txtVrprom = SwingUtil.createReadOnlyTextField(30);
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
    txtId = SwingUtil.createReadOnlyTextField(150);
    txtNapomena = SwingUtil.createReadOnlyTextField(600);
    txtDok = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
    txtDpo = SwingUtil.createReadOnlyTextField(80);
    txtDpo.setDocument(new DateDocument());
    txtValuta = SwingUtil.createReadOnlyTextField(80);
    txtValuta.setDocument(new DateDocument());
    txtRacun = SwingUtil.createReadOnlyTextField(80, SwingConstants.LEFT);
    txtPdv_dod = SwingUtil.createSelectAllTextField(25, true);
    // The input rule depends on the version. B accepts one of the listed codes. S accepts up to
    // five characters, shows the matching NAZIV from obr_popdv on focus and opens a lookup from
    // the keyboard. Other versions keep a plain field and do not place it on screen.
    if (Opcije.verzija.equalsIgnoreCase("B")) {
      txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X" }, true));
    }
    if (Opcije.verzija.equalsIgnoreCase("S")) {
      txtPdv_dod.setDocument(new StringDocument(5));
      txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, null, "obr_popdv", "SIFRA", "NAZIV"));
      txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
    }
    txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

    txtSifrak = SwingUtil.createReadOnlyTextField(50);
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(240);
    txtVozilo = SwingUtil.createReadOnlyTextField(50);
    txtVoziloNatpis = SwingUtil.createReadOnlyTextField(190);
    txtVoziloReg = SwingUtil.createReadOnlyTextField(80);
    txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
    txtMalpromBrDok.setDocument(new NumberDocument(9));
    txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));
    txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
    txtMalpromDatumDok.setDocument(new DateDocument());
    txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));
    txtMalpromDatumDokR = SwingUtil.createSelectAllTextField(80, true);
    txtMalpromDatumDokR.setDocument(new DateDocument());
    txtMalpromDatumDokR.addFocusListener(new ProveraUnosaListener(this));
    txtBrDana = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
    txtBrDana.setDocument(new NumberDocument(3));
    txtBrDana.addFocusListener(new ProveraUnosaListener(this));
    txtMalpromDatVal = SwingUtil.createSelectAllTextField(80, true);
    txtMalpromDatVal.setDocument(new DateDocument());
    txtMalpromDatVal.addFocusListener(new ProveraUnosaListener(this));
    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    txtSaldoVrednost = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    txtSaldoRabat = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    txtSaldoOsnovica = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    txtSaldoPdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    txtSaldoZaPlacanje = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
    txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

  }

  @Override
  public void naEkranStavku() {
  }

  @Override
  public void naEkranTab2() {
  }

  @Override
  public boolean brisanje() {
    return false;
  }

  @Override
  public boolean citanje() {
    return false;
  }

  @Override
  public void naEkran() {
  }

  /**
   * Parses the editable fields back into fields. An empty or non-numeric document number becomes
   * 0, and the null checks in unosIspravanDo reject a date that did not parse. Every validation
   * calls this first, so checks see the current screen values.
   */
  @Override
  public void saEkrana() {
    malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
    malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
    malpromDatumDokR = Util.strToDate(txtMalpromDatumDokR.getText().trim());
    malpromDatVal = Util.strToDate(txtMalpromDatVal.getText().trim());
    pdv_dod = txtPdv_dod.getText().trim();
    id = txtId.getText().trim();
  }

  @Override
  public boolean upis() {
    return false;
  }

  @Override
  protected void layoutComponentsEast(Container aContainer) {
  }

  @Override
  protected void layoutComponentsNorth(Container aContainer) {
    // Four header rows stacked in a grid, with the posting panel from buildPanel below them.
    JPanel content1 = createBorderPane();
    JPanel content = createGridPane(4, 1);
    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 65));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    row.add(txtVrstaSkla);

    row.add(SwingUtil.createJLabel("Vr. Prom:", 45));
    row.add(txtVrprom);
    row.add(txtVrpromNatpis);
    row.add(SwingUtil.createJLabel("Dok:", 25));
    row.add(txtDok);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum:", 65));
    row.add(txtDpo);
    row.add(SwingUtil.createJLabel("Valuta:", 129));
    row.add(txtValuta);
    row.add(SwingUtil.createJLabel("Račun:", 65));
    row.add(txtRacun);
    row.add(SwingUtil.createJLabel("Porudžbenica:", 65));
    row.add(txtId);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent:", 65));
    row.add(txtSifrak);
    row.add(txtSifrakNatpis);
    row.add(SwingUtil.createJLabel("Vozilo:", 65));
    row.add(txtVozilo);
    row.add(txtVoziloNatpis);
    row.add(txtVoziloReg);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Napomena:", 65));
    row.add(txtNapomena);
    content.add(row);

    content1.add(content, BorderLayout.NORTH);

    content1.add(buildPanel(), BorderLayout.SOUTH);

    aContainer.add(content1);
  }

  private JPanel buildPanel() {
    JPanel content = createGridPane(1, 1);
    SwingUtil.addEmptyBorder(content, 1, 7, 4, 20);
    SwingUtil.addTitledBorder(content, " Podaci o nalogu za knjiženje ");

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Broj dokumenta:", 65));
    row.add(txtMalpromBrDok);

    // P DOD is shown only for versions B and S, the same versions for which printPressed writes
    // PDV_DOD.
    if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
      row.add(SwingUtil.createJLabel("P DOD:", 65));
      row.add(txtPdv_dod);
    }

    row.add(SwingUtil.createJLabel("Datum dok.:", 70));
    row.add(txtMalpromDatumDok);
    row.add(SwingUtil.createJLabel("Datum pak.:", 70));
    row.add(txtMalpromDatumDokR);
    row.add(SwingUtil.createJLabel("Valute:", 70));
    row.add(txtBrDana);
    row.add(txtMalpromDatVal);
    row.add(txtRadiFokusa);
    content.add(row);

    return content;
  }

  @Override
  protected void layoutComponentsSouth(Container aContainer) {
    JPanel content1 = createBorderPane();
    JPanel row = createFlowPane();
    // Order lines sit above a row with the Knjiženje button and totals that podesiSaldo fills.
    content1.add(SwingUtil.wrapInScrollPane(getTable(600, 320), true, false), BorderLayout.NORTH);
    btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
    row.add(createGridLabTxt(SwingUtil.createJLabel(""), btnKnjizenje));
    row.add(SwingUtil.createJLabel("", 140));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:"), txtSaldoVrednost));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldoRabat));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoOsnovica));
    row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldoPdv));
    row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtSaldoZaPlacanje));
    content1.add(row, BorderLayout.SOUTH);
    aContainer.add(content1);
  }

  @Override
  protected void layoutComponentsWest(Container aContainer) {

  }

  @Override
  public void onShow() {
    // Each readTab call gets its own dodajUslov keys added just before it. skla is looked up by
    // company code plus warehouse code to get the name, type and id.
    txtSifras.setText(sifras + "");
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    slogPronadjen = !rs.isEmpty();
    sifrasNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    sifrasVrstaSkla = slogPronadjen ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
    sklaid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
    txtSifrasNatpis.setText(sifrasNatpis + "");
    txtVrstaSkla.setText(sifrasVrstaSkla + "");
    txtVrprom.setText(vrprom + "");
    dodajUslov("VRSTA", vrprom);
    rs = readTab("vrsta");
    slogPronadjen = !rs.isEmpty();
    vrpromNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    txtVrpromNatpis.setText(vrpromNatpis + "");
    txtDok.setText(dok + "");
    // slogPronadjen here still holds the result of the vrsta lookup. If the transaction type is
    // unknown, both dates show today instead of the order's dates.
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtRacun.setText(racun + "");
    txtId.setText(id + "");
    txtNapomena.setText(napomena + "");
    txtSifrak.setText(sifrak + "");
    txtVozilo.setText(vozilo + "");

    // The customer table is keyed by company only when Opcije.komtpred is set. The first read
    // supplies the id and the second the name.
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
    slogPronadjen = !rs.isEmpty();
    sifrakNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    txtSifrakNatpis.setText(sifrakNatpis + "");

    dodajUslov("SIFRA", vozilo);
    rs = readTab("vozila");
    slogPronadjen = !rs.isEmpty();
    String vozilaNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
    String vozilaReg = slogPronadjen ? rs.getStringAtCol("BROJ") : "";
    txtVoziloNatpis.setText(vozilaNatpis + "");
    txtVoziloReg.setText(vozilaReg + "");

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    params.add(id);
    // Replaces the empty model from the constructor. configureTable then binds this new model to
    // the table.
    mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST, params);

    configureTable();
    podesiSaldo();

    // Proposes the first free DOK in PROMET for this warehouse (unless TRIGEMA applies), year,
    // type and PRSID. RZ is numbered and posted as IZ, and the WHERE text gains a placeholder for
    // each parameter added.
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
    ArrayList<Object> paramsDok = new ArrayList<Object>();
    if (!opcija_trigma) {
      paramsDok.add(sklaid);
    }
    if (Opcije.viseGodina) {
      paramsDok.add(godina);
    }
    paramsDok.add(vrprom.equalsIgnoreCase("RZ") ? "IZ" : vrprom);
    paramsDok.add(prs);
    PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", new StringBuilder(" where ")
      .append(opcija_trigma ? " " : " SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "")
      .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");

    txtMalpromDatumDokR.setText(Util.formatDate(new Date()));
    malpromDatumDokR = Util.strToDate(txtMalpromDatumDokR.getText().trim());

    // Without piramida the document date is today. With it, Friday becomes Saturday and Saturday
    // becomes Monday.
    Date dpo_datum = new Date();
    if (Dodatak.piramida()) {
      // next day, skipping Sunday when today is Saturday
      Calendar c = Calendar.getInstance();
      c.setTime(new Date());
      c.add(Calendar.DATE, c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
      dpo_datum = c.getTime();
    }
    malpromDatumDok = dpo_datum;
    txtMalpromDatumDok.setText(Util.formatDate(malpromDatumDok));
    txtBrDana.setText(brojDana + "");
    // The due date is counted from the document date, not the packing date. For example, a
    // document date of the 10th with brojDana 30 gives a due date 30 days later.
    malpromDatVal = Util.dateAddDays(malpromDatumDok, brojDana);
    txtMalpromDatVal.setText(Util.formatDate(malpromDatVal));

    txtPdv_dod.setText(pdv_dod + "");

    // Pulls the values just shown into fields, so a posting with no edits uses the proposed number
    // and dates.
    saEkrana();
  }

  /**
   * oblast za tabele
   */
  @Override
  protected void configureTable() {
    // No columns means the query returned no result set shape. Leaving the model unbound then
    // avoids setColumn calls on missing columns.
    if (mdlSpisak.getColumnCount() == 0) {
      return;
    }

    tblSpisak.setModel(mdlSpisak);
    tblSpisak.setRowHeight((int) (25 * Procedure.fh));
    SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 50, 70);
    SwingUtil.setColumn(tblSpisak, "SIFRAN", "Artikal", 40, 60, 90);
    SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv artikla", 120, 200, 250);
    SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 50, 80, 100);
    SwingUtil.setColumn(tblSpisak, "CENA", "Treb. " + Nazivi.Cijena(false), 50, 80, 100);
    SwingUtil.setColumn(tblSpisak, "NOMCEN", "VP " + Nazivi.Cijena(false), 50, 80, 100);
    SwingUtil.setColumn(tblSpisak, "RED_RABAT", "Rab %", 40, 50, 70);
    SwingUtil.setColumn(tblSpisak, "AKC_RABAT", "Akc %", 40, 50, 70);
    SwingUtil.setColumn(tblSpisak, "PRODCENA", "Prod. " + Nazivi.Cijena(false), 50, 80, 100);
    SwingUtil.setColumn(tblSpisak, "PRODIZNOS", "Iznos", 50, 80, 100);
    SwingUtil.setColumn(tblSpisak, "NAPOMENA", "Napomena", 120, 200, 250);
    // Width-0 columns stay in the model because podesiSaldo and printPressed read them: tax, base
    // amount, discount amounts, item id and combined discount.
    SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZNOSRED", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZNOSAKC", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "ARTIKALID", 0, 0, 0);
    SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);

    super.configureTable();
  }

  @Override
  public boolean unosIspravanDo(Component aControl) {
    saEkrana();

    // Leaving the number field re-proposes the first free number and accepts it without checking
    // for zero. This uses the same query as onShow.
    if (aControl == txtMalpromBrDok) {
      opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      if (!opcija_trigma) {
        paramsDok.add(sklaid);
      }
      if (Opcije.viseGodina) {
        paramsDok.add(godina);
      }
      paramsDok.add(vrprom.equalsIgnoreCase("RZ") ? "IZ" : vrprom);
      paramsDok.add(prs);
      PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, "PROMET", "DOK", new StringBuilder(" where ")
        .append(opcija_trigma ? " " : " SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "")
        .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");
      return true;
    }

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

    if (aControl == txtMalpromDatumDokR) {
      return true;
    }

    if (malpromDatumDokR == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite datum pakovanja za knjiženje !");
      SwingUtil.setFocusTo(txtMalpromDatumDokR, true);
      return false;
    }

    if (aControl == txtBrDana) {
      return true;
    }

    // A day count of 0 keeps the due date entered by hand. Any other count overwrites it with the
    // document date plus that many days.
    brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
    if (brojDana != 0) {
      malpromDatVal = Util.dateAddDays(malpromDatumDok, brojDana);
      txtMalpromDatVal.setText(Util.formatDate(malpromDatVal));
    }

    if (aControl == txtPdv_dod) {
      return true;
    }

    if (aControl == txtMalpromDatVal) {
      return true;
    }

    if (malpromDatVal == null) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu dokumenta za knjiženje !");
      SwingUtil.setFocusTo(txtMalpromDatVal, true);
      return false;
    }

    if (aControl == txtRadiFokusa) {
      SwingUtil.setFocusTo(btnKnjizenje, true);
      return true;
    }

    return true;
  }

  public void podesiSaldo() {
    // Totals come from hidden and visible columns. Za plaćanje is the net amount plus tax, so the
    // SQL_LIST example gives 171 + 34.20 = 205.20. Each part is rounded to 2 decimals before
    // adding.
    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[] { "IZNMALD", "IZNOSRAB", "IZPDV", "PRODIZNOS" });
    txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNMALD"), 2)).trim());
    txtSaldoRabat.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2)).trim());
    txtSaldoOsnovica.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PRODIZNOS"), 2)).trim());
    txtSaldoPdv.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
    txtSaldoZaPlacanje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PRODIZNOS"), 2) + NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
  }

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // Runs the full validation chain, then requires lines to post. Refuses if promet already has
    // this warehouse, year, type, DOK and PRSID.
    if (!unosIspravanDo(aControl)) {
      return;
    }

    if (mdlSpisak.getRowCount() == 0) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoji narudzba za knjizenje ! Pozovite narudzbu pa tek onda pokrenite knjizenje !");
      SwingUtil.setFocusTo(txtMalpromBrDok, true);
      return;
    }

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }

    dodajUslov("VRPROM", vrprom.equalsIgnoreCase("RZ") ? "IZ" : vrprom);
    dodajUslov("DOK", malpromBrDok);
    dodajUslov("PRSID", prs);
    CursorTableModel rs = readTab("promet");

    if (!rs.isEmpty()) {
      SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
      SwingUtil.setFocusTo(txtMalpromBrDok, true);
      return;
    }

    boolean result;
    double lager_kol;
    double lager_kolul;
    double lager_koliz;
    double lager_kolrez;
    // Runs from the last row to the first, so removeRow(i) only shifts rows already checked. Free
    // stock is KOLUL - KOLIZ - KOLREZ, or 0 with no lager row; for example 50 - 30 - 5 = 15.
    // Declining either prompt stops posting before anything is written.
    for (int i = mdlSpisak.getRowCount() - 1; i >= 0; i--) {
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("NOMENID", mdlSpisak.getIntAtCol(i, "ARTIKALID"));
      rs = readTab("lager");
      result = !rs.isEmpty();
      lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
      lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
      lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
      lager_kol = lager_kolul - lager_koliz - lager_kolrez;

      if (lager_kol <= 0) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Nemate uopste na stanju artikal: " + mdlSpisak.getIntAtCol(i, "SIFRAN")
          + " - " + mdlSpisak.getStringAtCol(i, "NAZIV") + "  \"" + " \" Da li želite da nastavite ?");
        if (!potvrda) {
          return;
        } else {
          // The row is dropped, so the next test reads the row that has moved into index i. That
          // test cannot pass, because lager_kol is not positive here.
          mdlSpisak.removeRow(i);
        }
      }
      if (lager_kol > 0 && mdlSpisak.getDoubleAtCol(i, "KOL") > lager_kol) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Nemate dovoljno količine na stanju artikal: " + mdlSpisak.getIntAtCol(i, "SIFRAN")
          + " - " + mdlSpisak.getStringAtCol(i, "NAZIV") + "  \"" + " \" Da li želite da nastavite ?");
        if (!potvrda) {
          return;
        } else {
          // Cuts the quantity to free stock and recomputes the amounts the same way SQL_LIST does.
          // With 15 left, price 10, RED_RABAT 10, AKC_RABAT 5 and PROCENAT 20: IZNMALD 150,
          // IZNOSRED 15, IZNOSAKC 6.75, IZNOSRAB 21.75 and IZPDV 25.65.
          mdlSpisak.setValueAt(lager_kol, i, "KOL");
          mdlSpisak.setValueAt(NumberUtil.roundGaussian(lager_kol * mdlSpisak.getDoubleAtCol(i, "NOMCEN"), 2), i, "IZNMALD");
          double iznosRedRabat = NumberUtil.round(
            NumberUtil.roundGaussian(mdlSpisak.getDoubleAtCol(i, "RED_RABAT") * mdlSpisak.getDoubleAtCol(i, "IZNMALD") / 100, 2), 2);
          double iznosAkcRabat = NumberUtil.round(
            (mdlSpisak.getDoubleAtCol(i, "IZNMALD") - iznosRedRabat) * mdlSpisak.getDoubleAtCol(i, "AKC_RABAT") / 100, 2);
          mdlSpisak.setValueAt(iznosRedRabat, i, "IZNOSRED");
          mdlSpisak.setValueAt(iznosAkcRabat, i, "IZNOSAKC");
          mdlSpisak.setValueAt(iznosRedRabat + iznosAkcRabat, i, "IZNOSRAB");
          mdlSpisak.setValueAt(NumberUtil.roundGaussian(
            (mdlSpisak.getDoubleAtCol(i, "IZNMALD") - mdlSpisak.getDoubleAtCol(i, "IZNOSRAB")) * mdlSpisak.getDoubleAtCol(i, "PROCENAT") / 100, 2),
            i, "IZPDV");
        }
      }
    }

    dodajUslov("ID", komtid);
    CursorTableModel rsKomt = findCol("komt", "BROJUGOVORA");
    // A customer without a row here gets a single space as the contract number.
    String brojUgovora = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("BROJUGOVORA") : " ";

    // prometid stays 0 until the header is written, so the header is inserted once, before the
    // first line. It is then read back by its key to get its ID. If either step fails, posting
    // stops with the lines not yet written.
    int prometid = 0;
    for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
      if (prometid == 0) {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("RZ") ? "IZ" : vrprom);
        dodajUslov("DOK", malpromBrDok);
        dodajUslov("PRSID", prs);
        dodajUpis("DPO", malpromDatumDok);
        dodajUpis("DPOR", malpromDatumDokR);
        dodajUpis("VALUTA", malpromDatVal);
        dodajUpis("KOMTID", komtid);
        dodajUpis("BROJUGOVORA", brojUgovora);
        dodajUpis("POSLOVNAID", poslovnaid);
        // Order type 4 is posted with GRATIS as RACUN; any other type carries the order note.
        dodajUpis("RACUN", tip == 4 ? "GRATIS" : napomena);

        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
          dodajUpis("PDV_DOD", pdv_dod);
        }
        // OPIS keeps the order id, linking the posted document to its order. KNJIZENO starts as N.
        dodajUpis("OPIS", id);
        dodajUpis("X1", x1);
        dodajUpis("KNJIZENO", "N");
        dodajUpis("PUTNIK", putnik);
        dodajUpis("VOZILO", vozilo);
        result = insertTab("promet");
        if (!result) {
          return;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("RZ") ? "IZ" : vrprom);
        dodajUslov("DOK", malpromBrDok);
        dodajUslov("PRSID", prs);
        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
          return;
        }
        prometid = result ? rs.getIntAtCol("ID") : 0;

      }

      if (prometid != 0) {
        // Line keys are the header id and the SQL_LIST sequence number, so the stock row numbers
        // run 1..n even if some order lines were removed.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", mdlSpisak.getIntAtCol(i, "RBR"));
        dodajUpis("NOMENID", mdlSpisak.getIntAtCol(i, "ARTIKALID"));
        dodajUpis("KOL", mdlSpisak.getDoubleAtCol(i, "KOL"));
        dodajUpis("FAKTCEN", mdlSpisak.getDoubleAtCol(i, "NOMCEN"));
        dodajUpis("IZNFAKT", mdlSpisak.getDoubleAtCol(i, "IZNMALD"));
        dodajUpis("RABVEL", mdlSpisak.getDoubleAtCol(i, "RABVEL"));
        dodajUpis("IZNOSRAB", mdlSpisak.getDoubleAtCol(i, "IZNOSRAB"));
        dodajUpis("RAZCEN", 0);
        dodajUpis("IZNRAZD", 0);
        dodajUpis("MALCEN", mdlSpisak.getDoubleAtCol(i, "NOMCEN"));
        dodajUpis("IZNMALD", mdlSpisak.getDoubleAtCol(i, "IZNMALD"));
        // The item price from cenovnik is written as invoice, retail and purchase price alike, and
        // IZNMALD as both retail and cost amount. Price difference columns are 0.
        dodajUpis("NABCEN", mdlSpisak.getDoubleAtCol(i, "NOMCEN"));
        dodajUpis("IZND", mdlSpisak.getDoubleAtCol(i, "IZNMALD"));
        dodajUpis("POREZID", mdlSpisak.getIntAtCol(i, "POREZID"));
        dodajUpis("PDV", mdlSpisak.getDoubleAtCol(i, "PROCENAT"));
        dodajUpis("IZPDV", mdlSpisak.getDoubleAtCol(i, "IZPDV"));
        dodajUpis("AKC_RABAT", mdlSpisak.getDoubleAtCol(i, "AKC_RABAT"));
        dodajUpis("REDRABAT", mdlSpisak.getDoubleAtCol(i, "RED_RABAT"));
        dodajUpis("IZNOSRED", mdlSpisak.getDoubleAtCol(i, "IZNOSRED"));
        dodajUpis("IZNOSAKC", mdlSpisak.getDoubleAtCol(i, "IZNOSAKC"));
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        insertTab("promets");
        // Records the posted, possibly reduced, quantity as KOLIZ on the order line for this order
        // and item.
        dodajUslov("PORUDZBENICAID", id);
        dodajUslov("ARTIKALID", mdlSpisak.getIntAtCol(i, "ARTIKALID"));

        dodajUpis("KOLIZ", mdlSpisak.getDoubleAtCol(i, "KOL"));
        insertTab("porudzbenicastavka");
      }
    }

    // With every row dropped for lack of stock, nothing was written and the order is left
    // unchanged.
    if (prometid == 0) {
      return;
    }
    // Stamps the order with the new document number and the next counter. The parent list is then
    // refreshed and this frame closed.
    dodajUslov("ID", id);
    dodajUpis("DOK", malpromBrDok);
    dodajUpis("BROJ", broj + 1);
    insertTab("porudzbenica");
    narudzbaFrame.osvjeziListu();
    JOptionPane.showMessageDialog(this, "Knjiženje je završeno !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
    dispose();
  }

  /**
   * Returns true without writing when the new price equals the old or the quantity is 0. Otherwise
   * it writes one NI header and line for the difference, with tax columns set to 0. Example: old
   * 10, new 12, quantity 5 give MALCEN 2 and IZNMALD 10.00. The NI number is the one already
   * stored as NI_DOK on the source document (PRSID 0); if there is none, it is the first free NI
   * number for the warehouse and year.
   */
  protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
    Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
    double ni_stara = aStara;
    SystemOut.println("nivelacije--------1" + vrprom);
    if (aMalcen == ni_stara || aKol == 0) {
      return true;
    }

    double ni_razlika = aMalcen - ni_stara;
    double ni_kol = aKol;
    double ni_nabcen = aMalcen;

    int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }

    dodajUslov("VRPROM", vrprom);
    dodajUslov("DOK", aDok);
    dodajUslov("PRSID", 0);
    CursorTableModel rs = findCol("promet", "NI_DOK");
    int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

    if (ni_dok != 0) {
      ni_brojDokumenta = ni_dok;
    } else {
      ArrayList<Object> paramsDok = new ArrayList<Object>();
      paramsDok.add(sklaid);
      if (Opcije.viseGodina) {
        paramsDok.add(godina);
      }
      paramsDok.add("NI");
      ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", new StringBuilder(" where  SKLAID=?  ")
        .append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? ").toString(), paramsDok);
    }

    double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
    double ni_izpdv = 0;
    double ni_pdv = 0;

    SystemOut.println("nivelacije--------2" + vrprom);
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "NI");
    dodajUslov("DOK", ni_brojDokumenta);
    dodajUslov("PRSID", 0);
    // The NI header takes the order date, or a fixed placeholder date when that date is null.
    dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);

    boolean result = insertTab("promet");
    if (!result) {
      return false;
    }
    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "NI");
    dodajUslov("DOK", ni_brojDokumenta);
    dodajUslov("PRSID", 0);
    rs = findCol("promet", "ID");
    // Assumes the NI header just inserted can be found again by its key; its ID becomes PROMETID
    // of the NI line.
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

    // A newly drawn NI number is saved on the source document as NI_DOK, so later differences for
    // the same document add to the same NI document.
    if (ni_brojDokumenta != ni_dok) {
      dodajUslov("SKLAID", sklaid);
      if (Opcije.viseGodina) {
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", vrprom);
      dodajUslov("DOK", aDok);
      dodajUslov("PRSID", 0);
      dodajUpis("NI_DOK", ni_brojDokumenta);
      result = insertTab("promet");
    }

    return true;
  }
}
