/*
 * Moves one document and its current line between the form's text fields and the matching private
 * fields, and builds the totals row with its option-dependent buttons. saEkrana reads every
 * field's text into the private fields. Numbers go through strToIntDef or strToDoubleDef with a
 * default of 0, and dates go through Util.strToDate. naEkran writes the header values back, and
 * slogPronadjen picks between stored values and new-record defaults such as today's date or blank
 * text. Both methods and layoutComponentsSaldo check the same option flags (Opcija, Opcije, nafta,
 * opcija_putnik, opcija_velicina, opcija_trupci), so a field is read, shown or given a button only
 * while its option is on.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

  /**
   * Header values that saEkrana fills from the form and naEkran shows again. Numeric ones hold 0
   * when the text was empty or did not parse.
   */
  private int sifras = 0;
  private String vrstaSkladista = "";
  /**
   * sklaMaloprodaja is true when txtSifrasVrsta reads "M" and sklaProsjecno when it reads "P", in
   * either case. Any other kind leaves both false.
   */
  private boolean sklaMaloprodaja = false;
  private boolean sklaProsjecno = false;
  private int prs = 0;
  private String vrstaPrenosnog = "";
  private boolean prenosnoMaloprodaja = false;
  private String vrprom = "";
  private String jci = "";
  private String zemlja = "";
  /**
   * Starts true. It is read from the form only when nafta is set, as "D" meaning true, and naEkran
   * shows it as "D" or "N" even when no record was found.
   */
  private boolean uskladjenost = true;
  private String kompenzacija = "";
  private double trosak;
  private double odnos;
  private int dok = 0;
  private Date dpo;
  private Date dpor;
  private Date valuta;
  private String racun;
  private int sifrak;
  private int rbr;
  private int sifran;
  private String bar;
  private double kol;
  private double faktcen;
  private double iznfakt;
  private double rabat;
  private double iznrabat;
  private double razcen;
  private double iznrazd;
  private double malcen;
  private double iznmald;
  private double akciza;
  private double taksa;
  private double trosmal;
  private double iznred;
  private double trosmal1;
  private double iznred1;
  private double nabcen;
  private double nabavniIznos;
  private double pdv;
  private String ozn2;
  /**
   * The twenty quantities start at 0.00 and are read only while opcija_velicina is on. Otherwise
   * they keep whatever they held before.
   */
  private double kol1 = 0.00;
  private double kol2 = 0.00;
  private double kol3 = 0.00;
  private double kol4 = 0.00;
  private double kol5 = 0.00;
  private double kol6 = 0.00;
  private double kol7 = 0.00;
  private double kol8 = 0.00;
  private double kol9 = 0.00;
  private double kol10 = 0.00;
  private double kol11 = 0.00;
  private double kol12 = 0.00;
  private double kol13 = 0.00;
  private double kol14 = 0.00;
  private double kol15 = 0.00;
  private double kol16 = 0.00;
  private double kol17 = 0.00;
  private double kol18 = 0.00;
  private double kol19 = 0.00;
  private double kol20 = 0.00;
  private boolean komt_pdv;
  private String svojstvo_kupca = "";
  private String vrsta_skla = "";
  private String vrsta_skla_prs = "";
  private String pdv_dod = "";
  private double faktcenr;
  private double iznfaktr;
  private String serija = "";
  private Date rok_trajanja;
  private String opis = "";
  private int kuf = 0;
  private String koloBroj = "";
  private int redniKoloBroj = 0;
  private String kvalitet = "";
  private double brojKomada = 0.00;
  private double duzina = 0.00;
  private double precnik = 0.00;
  private double sirina = 0.00;
  private double debljina = 0.00;
  /**
   * Static, so its value is shared by every instance of the frame. It controls both the
   * "Kalkulacije 2" button and whether saEkrana reads the kolo-broj, quality and dimension fields.
   */
  public static boolean opcija_trupci = false;
  private JTextField txtKolobroj;
  private JTextField txtRedniKoloBroj;
  private JTextField txtKvalitet;
  private JTextField txtBrojKomada;
  private JTextField txtDuzina;
  private JTextField txtPrecnik;
  private JTextField txtSirina;
  private JTextField txtDebljina;
  private JTextField txtSifras;
  private JTextField txtPdv_dod;
  private JTextField txtSifrasVrsta;
  private JTextField txtVrprom;
  private JTextField txtPrs;
  private JTextField txtPrsVrsta;
  private JTextField txtJci;
  private JTextField txtTrosak;
  private JTextField txtOdnos;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtDpor;
  private JTextField txtValuta;
  private JTextField txtRacun;
  private JTextField txtSifrak;
  private JTextField txtKomtPdv;
  private JTextField txtPutnik;
  private JTextField txtZemlja;
  private JTextField txtUskladjenost;
  private JTextField txtKompenzacija;
  private JTextField txtKuf;
  private JTextField txtRbr;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtKol;
  private JTextField txtKol1;
  private JTextField txtKol2;
  private JTextField txtKol3;
  private JTextField txtKol4;
  private JTextField txtKol5;
  private JTextField txtKol6;
  private JTextField txtKol7;
  private JTextField txtKol8;
  private JTextField txtKol9;
  private JTextField txtKol10;
  private JTextField txtKol11;
  private JTextField txtKol12;
  private JTextField txtKol13;
  private JTextField txtKol14;
  private JTextField txtKol15;
  private JTextField txtKol16;
  private JTextField txtKol17;
  private JTextField txtKol18;
  private JTextField txtKol19;
  private JTextField txtKol20;
  private JTextField txtFaktcen;
  private JTextField txtIznFakt;
  private JTextField txtRabat;
  private JTextField txtIznRabat;
  private JTextField txtRazcen;
  private JTextField txtIznRazd;
  private JTextField txtMalcen;
  private JTextField txtIznmald;
  private JTextField txtOzn2;
  private JTextField txtTrosmal;
  private JTextField txtSaldoIznfakt;
  private JTextField txtSaldoIznrab;
  private JTextField txtSaldo;
  private JTextField txtSaldoIznred;
  private JTextField txtSaldoUlPDV;
  private JTextField txtSaldoIznrazd;
  private JTextField txtSaldoIznmald;
  /**
   * Placed in the second button row by layoutComponentsSaldo, and shown or hidden by naEkran
   * together with pnlButtons component 2.
   */
  private JButton btnDeleteDok;
  /**
   * Builds the totals row of seven labelled fields, then one or two rows of action buttons. Each
   * optional button is added only when its Opcija or Opcije setting matches.
   */
  protected void layoutComponentsSaldo(Container cp) {
    JPanel pnl = createGridPane(0, 1, true);
    JPanel p = createFlowPane();
    p.add(SwingUtil.createJLabel("Fakt. Iznos:", 65));
    p.add(txtSaldoIznfakt);
    p.add(SwingUtil.createJLabel("Rabat:", 39));
    p.add(txtSaldoIznrab);
    p.add(SwingUtil.createJLabel("F-R:", 25));
    p.add(txtSaldo);
    p.add(SwingUtil.createJLabel("Z. Trošak:", 58));
    p.add(txtSaldoIznred);
    p.add(SwingUtil.createJLabel("Ul PDV:", 42));
    p.add(txtSaldoUlPDV);
    p.add(SwingUtil.createJLabel("Marža:", 39));
    p.add(txtSaldoIznrazd);
    p.add(SwingUtil.createJLabel("Saldo:", 36));
    p.add(txtSaldoIznmald);
    pnl.add(p);
    p = createFlowPane();
    // The caption of the first button depends on Opcije.verzija: "S" gives "Rbr izmena", and any
    // other value gives "Rbr izmjena".
    p.add(createButton(new IzvStampaPodatakaAction(this, 
            (new StringBuilder()).append("Rbr ").append(Opcije.verzija.equalsIgnoreCase("S") ? "izmena" : "izmjena").toString(), "", ImageCache.getIcon("osnova/dokumenti16.gif"))));
    if (opcija_trupci) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Kalkulacije 2", "")));
    }
    // The per-company option DODATAKPOPREDUZECU is compared with fixed codes here and below. Each
    // code adds its own buttons.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Upis fakt. cene", "", ImageCache.getIcon("osnova/ulaz16.gif"))));
    }
    p.add(createButton(new IzvStampaPodatakaAction(this, "Zavisni troškovi", "", ImageCache.getIcon("osnova/troskovi16.gif"))));
    p.add(createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "", ImageCache.getIcon("osnova/revalor16.gif"))));
    if (Opcija.ukljuceno(Opcija.BUTIK)) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Marža upis", "", ImageCache.getIcon("osnova/money16.png"))));
    }
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 356) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Marža", "", ImageCache.getIcon("osnova/coins.png"))));
    }
    if (Opcije.knjizenje) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
    }
    if (Opcije.serija) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Upis kontrolnog broja", "")));
    }
    // Because && binds tighter than ||, Export appears when SINHRONIZACIJA is on. It also appears
    // when PUMPA_BOSS is on and its value is above 0.
    if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
    }
    p.add(btnDeleteDok);
    pnl.add(p);
    // Kopiraj is added to p after p was already placed in pnl. The panel holds the same object, so
    // the button still shows in the second row.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
      p.add(createButton(new IzvStampaPodatakaAction(this, "Kopiraj", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
    }
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
      // Code 1172 gets a third row holding Export USB and Prenos MP.
      p = createFlowPane();
      p.add(createButton(new IzvStampaPodatakaAction(this, "Export USB", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
      p.add(createButton(new IzvStampaPodatakaAction(this, "Prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
      pnl.add(p);
    }
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
      // The Excel button goes into whatever pane p points to at this step. setFocusable(false)
      // keeps keyboard focus on the entry fields when it is clicked.
      JButton btn = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
      btn.setFocusable(false);
      p.add(btn);
    }
    cp.add(pnl);
  }

  /**
   * Copies the whole form into the private fields. Fields whose option is off are skipped, so they
   * keep their earlier values rather than being cleared.
   */
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    vrstaSkladista = txtSifrasVrsta.getText().trim();
    sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
    sklaProsjecno = txtSifrasVrsta.getText().equalsIgnoreCase("P");
    prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
    vrstaPrenosnog = txtPrsVrsta.getText().trim();
    prenosnoMaloprodaja = txtPrsVrsta.getText().equalsIgnoreCase("M");
    // The kind of transaction is stored in upper case, so "ul" and "UL" give the same value.
    vrprom = txtVrprom.getText().trim().toUpperCase();
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
      // trosak is read only for company code 1320, the same condition under which naEkran shows
      // it.
      trosak = NumberUtil.strToDoubleDef(txtTrosak.getText().trim(), 0);
    }
    odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
    dpo = Util.strToDate(txtDpo.getText().trim());
    dpor = Util.strToDate(txtDpor.getText().trim());
    valuta = Util.strToDate(txtValuta.getText().trim());
    racun = txtRacun.getText().trim();
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
      kuf = NumberUtil.strToIntDef(txtKuf.getText().trim(), 0);
    }
    if (Opcija.ukljuceno(Opcija.ICM)) {
      kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
    }
    if (nafta) {
      zemlja = txtZemlja.getText().trim();
      uskladjenost = "D".equals(txtUskladjenost.getText());
    }
    pdv_dod = txtPdv_dod.getText().trim();
    jci = txtJci.getText().trim();
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    komt_pdv = txtKomtPdv.getText().equalsIgnoreCase("D");
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
      svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
    }
    if (opcija_putnik) {
      putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
    }
    vrsta_skla = txtSifrasVrsta.getText().trim();
    vrsta_skla_prs = txtPrsVrsta.getText().trim();
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    // An empty barcode field is stored as "0", so bar is never an empty string.
    bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
    // The text length decides where the article number comes from. With "12345" (five characters,
    // so six or fewer) sifran becomes 12345, parsed from the barcode field itself. With a
    // thirteen-character barcode it is parsed from txtSifran instead.
    sifran = txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
    kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    faktcen = NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0);
    rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
    razcen = NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0);
    malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
    akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
    taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
    opis = txtOpis.getText().trim();
    trosmal = NumberUtil.strToDoubleDef(txtTrosmal.getText().trim(), 0);
    trosmal1 = NumberUtil.strToDoubleDef(txtTrosmal1.getText().trim(), 0);
    iznred = NumberUtil.strToDoubleDef(txtIznred.getText().trim(), 0);
    iznred1 = NumberUtil.strToDoubleDef(txtIznred1.getText().trim(), 0);
    iznfakt = NumberUtil.strToDoubleDef(txtIznFakt.getText().trim(), 0);
    iznrabat = NumberUtil.strToDoubleDef(txtIznRabat.getText().trim(), 0);
    iznrazd = NumberUtil.strToDoubleDef(txtIznRazd.getText().trim(), 0);
    iznmald = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
    if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
      // A non-blank serial number is stored as typed, without trimming, and blank text becomes "".
      // The field is read when Opcije.serija or BUTIK is on.
      serija = txtSerijskiBroj.getText().trim().length() != 0 ? txtSerijskiBroj.getText() : "";
    }
    if (Opcije.serija) {
      // The expiry date is read only with Opcije.serija, a narrower condition than for serija
      // above.
      rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
    }
    nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
    nabavniIznos = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
    pdv = NumberUtil.strToDoubleDef(txtPorezProcenat.getText().trim(), 0);
    ozn2 = txtOzn2.getText().trim();
    faktcenr = NumberUtil.strToDoubleDef(txtFaktcenr.getText().trim(), 0);
    iznfaktr = NumberUtil.strToDoubleDef(txtIznfaktr.getText().trim(), 0);
    if (opcija_velicina) {
      kol1 = NumberUtil.strToDoubleDef(txtKol1.getText().trim(), 0);
      kol2 = NumberUtil.strToDoubleDef(txtKol2.getText().trim(), 0);
      kol3 = NumberUtil.strToDoubleDef(txtKol3.getText().trim(), 0);
      kol4 = NumberUtil.strToDoubleDef(txtKol4.getText().trim(), 0);
      kol5 = NumberUtil.strToDoubleDef(txtKol5.getText().trim(), 0);
      kol6 = NumberUtil.strToDoubleDef(txtKol6.getText().trim(), 0);
      kol7 = NumberUtil.strToDoubleDef(txtKol7.getText().trim(), 0);
      kol8 = NumberUtil.strToDoubleDef(txtKol8.getText().trim(), 0);
      kol9 = NumberUtil.strToDoubleDef(txtKol9.getText().trim(), 0);
      kol10 = NumberUtil.strToDoubleDef(txtKol10.getText().trim(), 0);
      kol11 = NumberUtil.strToDoubleDef(txtKol11.getText().trim(), 0);
      kol12 = NumberUtil.strToDoubleDef(txtKol12.getText().trim(), 0);
      kol13 = NumberUtil.strToDoubleDef(txtKol13.getText().trim(), 0);
      kol14 = NumberUtil.strToDoubleDef(txtKol14.getText().trim(), 0);
      kol15 = NumberUtil.strToDoubleDef(txtKol15.getText().trim(), 0);
      kol16 = NumberUtil.strToDoubleDef(txtKol16.getText().trim(), 0);
      kol17 = NumberUtil.strToDoubleDef(txtKol17.getText().trim(), 0);
      kol18 = NumberUtil.strToDoubleDef(txtKol18.getText().trim(), 0);
      kol19 = NumberUtil.strToDoubleDef(txtKol19.getText().trim(), 0);
      kol20 = NumberUtil.strToDoubleDef(txtKol20.getText().trim(), 0);
    }
    // The kolo-broj, quality, piece count and the four dimensions are read only when opcija_trupci
    // is on. Text that is not a number becomes 0.
    if (opcija_trupci) {
      koloBroj = txtKolobroj.getText().trim();
      redniKoloBroj = NumberUtil.strToIntDef(txtRedniKoloBroj.getText().trim(), 0);
      brojKomada = NumberUtil.strToDoubleDef(txtBrojKomada.getText().trim(), 0);
      kvalitet = txtKvalitet.getText().trim();
      duzina = NumberUtil.strToDoubleDef(txtDuzina.getText().trim(), 0);
      precnik = NumberUtil.strToDoubleDef(txtPrecnik.getText().trim(), 0);
      sirina = NumberUtil.strToDoubleDef(txtSirina.getText().trim(), 0);
      debljina = NumberUtil.strToDoubleDef(txtDebljina.getText().trim(), 0);
    }
  }

  /**
   * Shows the header part of the document. slogPronadjen decides whether each field gets the
   * stored value or a new-record default.
   */
  public void naEkran() {
    // The key fields are overwritten only for a found record. For a new one they keep what the
    // user typed.
    if (slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
      txtVrprom.setText(vrprom);
      txtPrs.setText(String.valueOf(prs));
      txtDok.setText(String.valueOf(dok));
    }
    // A new document gets today's date as both the document date and the due date.
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
    // For a new document, dpor and racun carry over their previous values when Opcije.robnomat is
    // set, and otherwise start blank.
    txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : "");
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
    txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
    txtJci.setText(slogPronadjen ? jci : "");
    txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6) {
      txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
    }
    // number of days between the document date and the due date
    txtBrojDana.setText(slogPronadjen ? (new StringBuilder()).append((valuta.getTime() - dpo.getTime()) / 1000L / 3600L / 24L).toString() : "");
    txtOpis.setText(slogPronadjen ? opis : "");
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
      txtKuf.setText(slogPronadjen ? String.valueOf(kuf) : "");
    }
    if (Opcija.ukljuceno(Opcija.ICM)) {
      // A new document defaults kompenzacija to "N" when ICM is on.
      txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");
    }
    // Only when Opcije.verzija is "S" is the lookup listener run for the additional PDV field.
    if (Opcije.verzija.equalsIgnoreCase("S")) {
      NazivPoKljucuListener.odreagujZa(txtPdv_dod);
    }
    if (nafta) {
      txtZemlja.setText(slogPronadjen ? zemlja : "");
      // Uses the stored flag whether or not a record was found, so a new document shows "D" unless
      // saEkrana set it false earlier.
      txtUskladjenost.setText(uskladjenost ? "D" : "N");
    }
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
      txtTrosak.setText(slogPronadjen ? String.valueOf(trosak) : "");
    }
    txtOdnos.setText(slogPronadjen ? String.valueOf(odnos) : "");
    if (opcija_putnik) {
      txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
    }
    // Runs after the key texts are set, so each lookup listener works on the values just written.
    NazivPoKljucuListener.odreagujZa(txtSifras);
    NazivPoKljucuListener.odreagujZa(txtVrprom);
    NazivPoKljucuListener.odreagujZa(txtPrs);
    NazivPoKljucuListener.odreagujZa(txtSifrak);
    if (opcija_putnik) {
      NazivPoKljucuListener.odreagujZa(txtPutnik);
    }
    // Selects the whole date text, so the next keystroke replaces it rather than adding to it.
    txtDpo.selectAll();
    // At ovlascenje 4 this block is skipped, and both buttons keep whatever visibility they had.
    if (Procedure.ovlascenje != 4) {
      // With ZABRANJENO_BRISANJE on, a loaded document hides pnlButtons component 2 and the delete
      // button. A new document, or the option off, shows them.
      if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
        pnlButtons.getComponent(2).setVisible(false);
        btnDeleteDok.setVisible(false);
      } else {
        pnlButtons.getComponent(2).setVisible(true);
        btnDeleteDok.setVisible(true);
      }
    }

    // Filters the org lookup by company code, when Opcije.orgpred is set, and by opis parsed as an
    // integer. A non-numeric opis gives 0.
    if (opcija_dragstes) {
      if (Opcije.orgpred) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      }
      dodajUslov("SIFRA", NumberUtil.strToIntDef(opis, 0));
      CursorTableModel rs_org = findCol("org", "NAZIV");
      // An empty lookup result leaves the name field blank rather than reading a missing column.
      txtOrgNaziv.setText(!rs_org.isEmpty() ? rs_org.getStringAtCol("NAZIV") : "");
    }
  }
}
