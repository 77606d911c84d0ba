package com.pellevex.finansije.ui;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Analytic IOS report by customer and account: form fields, layout, print
// buttons and input validation.
public class IzvAnalitickaPoKomitentimaIKontimaIOS extends IzvjestajFrame {
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtNapomena;
  private JTextField txtNapomenaNatpis;
  private JTextField txtPutnik;
  private JTextField txtPutnikDo;
  private JTextField txtPutnikNatpis;
  private JTextField txtRegija;
  private JTextField txtRegijaNatpis;
  private JTextField txtKonto;
  private JTextField txtKontoNatpis;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtDanOd;
  private JTextField txtDanDo;
  private JTextField txtIznosOd;
  private JTextField txtIznosDo;
  private JTextField txtDospelo;
  private JTextField txtNedospelo;
  private JTextField txtSaldo;
  private JTextField txtValuta;
  private JTextField txtOznakaValute;
  private JRadioButton radioDatumDok;
  private JRadioButton radioDatumNalog;
  private JRadioButton radioDatumValuta;
  private JRadioButton radioNazivKomt;
  private JRadioButton radioSifraKomt;
  private JRadioButton radioPotvrdaUsaglasenosti;
  private JRadioButton radioPotvrdaDuga;
  private JRadioButton radioSaM;
  private JRadioButton radioBezM;
  private JRadioButton radioSviM;
  private JRadioButton radioSaUg;
  private JRadioButton radioBezUg;
  private JRadioButton radioSviUg;
  private JRadioButton radioEmailSa;
  private JRadioButton radioEmailBez;
  private JRadioButton radioEmailSvi;
  private JRadioButton radioKnjizeno;
  private JRadioButton radioNeknjizeno;
  private JRadioButton radioSve;
  private JRadioButton radioPutnik;
  private JRadioButton radioPutnik1;
  private JRadioButton radioDomacaValuta;
  private JRadioButton radioInoValuta;
  private JRadioButton radioPutnikPromet;
  private JRadioButton radioPutnikKomt;
  private int regija = 0;
  private int sifrak = 0;
  private int napomena = 0;
  private int putnik = 0;
  private int putnikDo = 0;
  private String konto = "";
  private Date datumOd = null;
  private Date datumDo = null;
  private int danOd = 0;
  private int danDo = 0;
  private double iznosOd = 0.0D;
  private double iznosDo = 0.0D;
  private double saldo = 0.0D;
  private double valuta = 0.0D;
  private String oznaka_valute = "";
  private String opc_datum = "";
  private String opc_komt1 = "";
  private String opc_komt2 = "";
  boolean opcija_trigma;
  private JProgressBar prbProcenat;

  protected void layoutComponentsNorth(Container aContainer) {
    JPanel content = createGridPane(1, 3);
    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
    boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioSaM);
    rBtns.add(this.radioBezM);
    rBtns.add(this.radioSviM);
    content.add(SwingUtil.createRadioGroupPane(rBtns));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioSaUg);
    rBtns.add(this.radioBezUg);
    rBtns.add(this.radioSviUg);
    content.add(SwingUtil.createRadioGroupPane(rBtns));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioEmailSa);
    rBtns.add(this.radioEmailBez);
    rBtns.add(this.radioEmailSvi);
    // The e-mail filter group is added only when SLANJE_EMAIL is 1. Otherwise its buttons keep
    // their default selection.
    if (Opcija.vrednostInt(Opcija.SLANJE_EMAIL) == 1) {
      content.add(SwingUtil.createRadioGroupPane(rBtns));
    }

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioKnjizeno);
    rBtns.add(this.radioNeknjizeno);
    rBtns.add(this.radioSve);
    // When ZABRANJENO_BRISANJE is off, the posted/unposted group is hidden and forced to Sve, so
    // no hidden filter restricts the report.
    if (opcijaBezBrisanja)
      content.add(SwingUtil.createRadioGroupPane(rBtns, false));
    else {
      this.radioKnjizeno.setSelected(false);
      this.radioSve.setSelected(true);
    }
    if (opcija_carina_devize) {
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(this.radioDomacaValuta);
      rBtns.add(this.radioInoValuta);
      content.add(SwingUtil.createRadioGroupPane(rBtns, false));
    }
    else {
      this.radioDomacaValuta.setSelected(true);
      this.radioInoValuta.setSelected(false);
    }
    aContainer.add(content);
  }

  protected void layoutComponentsSouth(Container aContainer)
  {
  }

  protected void layoutComponentsWest(Container aContainer) {
    JPanel content1 = createBorderPane();

    JPanel content = createGridPane(0, 1);

    JPanel row = createFlowPane();

    ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioDatumDok);
    rBtns.add(this.radioDatumNalog);
    if ((this.opcija_trigma) && (Opcije.verzija.equalsIgnoreCase("S"))) {
      rBtns.add(this.radioDatumValuta);
    }
    // The group's row count must match the buttons added above: 3 only when the trigma option and
    // verzija S both add radioDatumValuta, otherwise 2.
    row.add(SwingUtil.createRadioGroupPane(rBtns, this.opcija_trigma ? Opcije.verzija.equalsIgnoreCase("S") ? 3 : 2 : 2, 1));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioNazivKomt);
    rBtns.add(this.radioSifraKomt);
    row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

    rBtns = new ArrayList<JRadioButton>();
    rBtns.add(this.radioPotvrdaUsaglasenosti);
    rBtns.add(this.radioPotvrdaDuga);
    row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

    if (this.opcija_trigma) {
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(this.radioPutnik);
      rBtns.add(this.radioPutnik1);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    }
    // The traveller source group shows when PUTNIK is on with value 1, or when TRIGEMA is on,
    // independently of opcija_trigma.
    if (((Opcija.ukljuceno(Opcija.PUTNIK)) && (Opcija.vrednostInt(Opcija.PUTNIK) == 1)) || (Opcija.ukljuceno(Opcija.TRIGEMA))) {
      rBtns = new ArrayList<JRadioButton>();
      rBtns.add(this.radioPutnikKomt);
      rBtns.add(this.radioPutnikPromet);
      row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
    }

    content1.add(row, "North");

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent :", 92));
    row.add(this.txtSifrak);
    row.add(this.txtSifrakNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Napomena IOS:", 92));
    row.add(this.txtNapomena);
    row.add(this.txtNapomenaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Trg. Putnik:", 92));
    row.add(this.txtPutnik);
    if (Dodatak.piramida()) row.add(this.txtPutnikDo);
    row.add(this.txtPutnikNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Regija:", 92));
    row.add(this.txtRegija);
    row.add(this.txtRegijaNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Konto:", 92));
    row.add(this.txtKonto);
    row.add(this.txtKontoNatpis);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od :", 92));
    row.add(this.txtDatumOd);
    row.add(SwingUtil.createJLabel("Do:", 20));
    row.add(this.txtDatumDo);
    row.add(SwingUtil.createJLabel("Oznaka valute:", 108));
    row.add(this.txtOznakaValute);
    row.add(SwingUtil.createJLabel("odnos:", 42));
    row.add(this.txtValuta);
    content.add(row);
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Br. dana od:", 92));
    row.add(this.txtDanOd);
    row.add(SwingUtil.createJLabel("Do:", 46));
    row.add(this.txtDanDo);
    row.add(SwingUtil.createJLabel("Iznos od:", 92));
    row.add(this.txtIznosOd);
    row.add(SwingUtil.createJLabel("Do:", 43));
    row.add(this.txtIznosDo);
    content.add(row);
    JPanel content2 = createBorderPane();
    content2.add(SwingUtil.wrapInScrollPane(getTable(500, 210), true, false), "North");

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ukupno:", 52));
    row.add(SwingUtil.createJLabel("", 142));
    row.add(this.txtDospelo);
    row.add(this.txtNedospelo);
    row.add(this.txtSaldo);
    content2.add(row, "Center");

    // The progress bar is laid out only when e-mail sending is enabled, matching the e-mail button
    // in getIos.
    if (Opcija.vrednostInt(Opcija.SLANJE_EMAIL) == 1) {
      row = createFlowPane();
      row.add(SwingUtil.createJLabel(" ", 92));
      row.add(this.prbProcenat);
      content2.add(row, "South");
    }
    content1.add(content, "Center");
    content1.add(content2, "South");

    SwingUtil.addEmptyBorder(content2, 0, 0, 8, 0);
    aContainer.add(content1);
  }

  JPanel getIos() {
    JPanel dugmadIos = createGridPane(0, 1);

    boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);

    // The template is chosen by first match: medaljon, then MEDIKOFARM, jovanovic, bn_televizija,
    // falcon, and finally the plain template.
    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S-", Dodatak.medaljon() ? "finansije/IOSzatvorenLogoPecat" : !Opcija.ukljuceno(Opcija.MEDIKOFARM) ? !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? !Dodatak.falcon() ? "finansije/IOSzatvoren" : "finansije/IOSzatvoren3" : "finansije/IOSzatvorenLogo" : "finansije/IOSzatvorenLogo" : "finansije/IOSzatvorenLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (sint)", !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? "finansije/IOSzatvoren" : "finansije/IOSzatvorenLogo" : "finansije/IOSzatvorenLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (totali)", !Opcija.ukljuceno(Opcija.MEDIKOFARM) ? !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? !Dodatak.falcon() ? "finansije/IosNule" : "finansije/IosNuleLogoVFalcon" : "finansije/IosNuleLogo" : "finansije/IosNuleLogo" : "finansije/IosNuleLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (sa nulama)", !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? "finansije/IosNule" : "finansije/IosNuleLogo" : "finansije/IosNuleLogo")));

    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "-I O S- (otvorene stavke)", !Dodatak.pellevex() ? !Dodatak.jovanovic() ? !Dodatak.bn_televizija() ? "finansije/IosOtvoreneStavke" : "finansije/IosOtvoreneStavkeLogo" : "finansije/IosOtvoreneStavkeLogo" : "finansije/IosOtvoreneStavkeLogo")));

    // CARINA_DEVIZE takes precedence over ICM. After that, SLANJE_EMAIL 1 or medaljon selects the
    // LogoPecat template.
    dugmadIos.add(createButton(new IzvStampaPodatakaAction(this, "Usagla\u0161avanje potra\u017eivanja i obaveza", opcija_carina_devize ? "finansije/usaglasavanjepotraziobavezadevize" : Opcija.ukljuceno(Opcija.ICM) ? "finansije/usaglasavanjepotraziobavezaICM" : Opcija.vrednostInt(Opcija.SLANJE_EMAIL) != 1 ? !Dodatak.medaljon() ? "finansije/usaglasavanjepotraziobaveza" : "finansije/usaglasavanjepotraziobavezaLogoPecat" : "finansije/usaglasavanjepotraziobavezaLogoPecat")));
    if (Opcija.vrednostInt(Opcija.SLANJE_EMAIL) == 1) {
      // The e-mail button uses DoAction instead of the print action but the same LogoPecat
      // template as the print button above.
      dugmadIos.add(createButton(new DoAction(this, "Usagla\u0161avanje potra\u017eivanja i obaveza / na e-mail", "finansije/usaglasavanjepotraziobavezaLogoPecat")));
    }
    return dugmadIos;
  }

  public void saEkrana() {
    // Empty or non-numeric input becomes 0. Here 0 means no filter and skips the matching label
    // check.
    this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);
    this.napomena = NumberUtil.strToIntDef(this.txtNapomena.getText().trim(), 0);
    this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
    // txtPutnikDo is parsed even when it is not laid out, which happens unless piramida is set. In
    // that case it yields whatever text the field holds.
    this.putnikDo = NumberUtil.strToIntDef(this.txtPutnikDo.getText().trim(), 0);
    this.regija = NumberUtil.strToIntDef(this.txtRegija.getText().trim(), 0);
    // An empty konto becomes null, and null skips both konto checks below.
    this.konto = TextUtil.nullIfEmpty(this.txtKonto.getText());
    this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
    this.datumDo = Util.strToDate(this.txtDatumDo.getText().trim());
    this.danOd = NumberUtil.strToIntDef(this.txtDanOd.getText().trim(), 0);
    this.danDo = NumberUtil.strToIntDef(this.txtDanDo.getText().trim(), 0);
    this.iznosOd = NumberUtil.strToDoubleDef(this.txtIznosOd.getText().trim(), 0.0D);
    this.iznosDo = NumberUtil.strToDoubleDef(this.txtIznosDo.getText().trim(), 0.0D);
    // These fragments keep spaces on both sides so they can be joined straight into a query.
    // NAL.VALUTA is used whenever neither of the first two buttons is selected, including when
    // radioDatumValuta is not shown.
    this.opc_datum = (this.radioDatumDok.isSelected() ? " NAL.DATD " : this.radioDatumNalog.isSelected() ? " NAL.DATN " : " NAL.VALUTA ");
    // opc_komt1 and opc_komt2 always hold the two opposite columns. Name selected gives NAZIV then
    // SIFRA, otherwise SIFRA then NAZIV.
    this.opc_komt1 = (this.radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ");
    this.opc_komt2 = (this.radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ");
    this.oznaka_valute = this.txtOznakaValute.getText().trim();
    this.valuta = NumberUtil.strToDoubleDef(this.txtValuta.getText().trim(), 0.0D);
  }

  /**
   * Checks every field up to and including aControl, in form order. Each "aControl == field"
   * return stops the check there, so fields after the current one are not checked yet. Moving a
   * check changes which errors appear while tabbing.
   */
  public boolean unosIspravanDo(Component aControl) {
    if (aControl == this.txtSifrak) return true;

    // All fields are re-read on every call, so the checks below always see the current screen
    // text.
    saEkrana();
    // A nonzero code beside an empty label is treated as an unknown code.
    if ((this.sifrak != 0) && (this.txtSifrakNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
      SwingUtil.setFocusTo(this.txtSifrak, true);
      return false;
    }
    if (aControl == this.txtNapomena) return true;
    if (aControl == this.txtPutnik) return true;
    if ((this.putnik != 0) && (this.txtPutnikNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
      SwingUtil.setFocusTo(this.txtPutnik, true);
      return false;
    }
    if (aControl == this.txtPutnikDo) return true;
    if (aControl == this.txtRegija) return true;
    if ((this.regija != 0) && (this.txtRegijaNatpis.getText().length() == 0)) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru regije.");
      SwingUtil.setFocusTo(this.txtRegija, true);
      return false;
    }
    // Leaving the konto field overwrites both dates with the whole company year, e.g.
    // 01.01.<godina_preduzeca> to 31.12.<godina_preduzeca>. Any dates typed earlier are replaced.
    if (aControl == this.txtKonto) {
      this.txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
      this.txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

      // For toda the konto field is filled with a fixed list and locked, so later passes always
      // take the comma branches.
      if (Dodatak.toda()) {
        this.txtKonto.setText("2010,2020,2030,2040");
        this.txtKonto.setEditable(false);
      }

      return true;
    }
    // A comma-separated konto list skips the label check, because such a list is accepted even
    // when the label stays empty. The same comma also passes the check below.
    if ((this.konto != null) && (this.txtKontoNatpis.getText().length() == 0) && (!this.txtKonto.getText().contains(","))) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
      SwingUtil.setFocusTo(this.txtKonto, true);
      return false;
    }

    boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
    // The grouping is (konto starts with 201, quotes stripped) OR KRUSIK_KASA off OR ovlascenje
    // not 3 OR the konto text holds a comma. So with KRUSIK_KASA on and ovlascenje 3, a single
    // konto outside 201 is rejected by the message after this block.
    if ((this.konto != null) && (this.konto.replace("'", "").startsWith("201")) || (!opcKrusik) || (Procedure.ovlascenje != 3) || (this.txtKonto.getText().contains(","))) {
      if (aControl == this.txtDatumOd) return true;
      if (this.datumOd == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
        SwingUtil.setFocusTo(this.txtDatumOd, true);
        return false;
      }
      if (aControl == this.txtDatumDo) return true;
      if (this.datumDo == null) {
        SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
        SwingUtil.setFocusTo(this.txtDatumDo, true);
        return false;
      }
      // Uses a strict after, so a range of a single day is accepted.
      if (this.datumOd.after(this.datumDo)) {
        SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
        SwingUtil.setFocusTo(this.txtDatumOd, true);
        return false;
      }
      if (aControl == this.txtOznakaValute) return true;
      if (aControl == this.txtValuta) return true;
      // Currency code and rate must be given together or both left empty. A rate of 0 counts as
      // empty.
      if ((this.valuta != 0.0D) && (this.oznaka_valute.length() == 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Oznaku valute je neophodno unijeti!");
        SwingUtil.setFocusTo(this.txtOznakaValute, true);
        return false;
      }
      if ((this.valuta == 0.0D) && (this.oznaka_valute.length() != 0)) {
        SwingUtil.prikaziNeispravanUnos(this, "Valuta je neophodno unijeti!");
        SwingUtil.setFocusTo(this.txtValuta, true);
        return false;
      }
      // saldo() runs only when the check stops at txtDanOd, after the dates and currency have
      // passed.
      if (aControl == this.txtDanOd) {
        saldo();
        return true;
      }
      if (aControl == this.txtDanDo) return true;
      if (aControl == this.txtIznosOd) return true;
      // Day and amount ranges have no checks, so every remaining field is accepted.
      if (aControl == this.txtIznosDo) return true; return true;
    }

    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
    SwingUtil.setFocusTo(this.txtKonto, true);

    return false;
  }
}
