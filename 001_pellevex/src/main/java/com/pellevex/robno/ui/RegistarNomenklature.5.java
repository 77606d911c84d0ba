package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.util.NumberUtil;
import javax.swing.JTextField;

/**
 * Form over one nomenclature record. The fields hold the record between screen and store: saEkrana
 * fills them from the text fields, and naEkran writes them back, clearing or keeping fields when
 * slogPronadjen is false.
 */
public class RegistarNomenklature extends PrometFrame {
  private int sifra = 0;
  private int klasa = 0;
  private String naziv = "";
  private String jm = "";
  private String sifpor = "";
  private String barkod = "";
  private String proizvod = "";
  private int brend = 0;
  private int opisn = 0;
  private int tip_artikla = 0;
  private int sifras = 0;
  private double nabcena = 0; // Neto nabavna cena
  private double prodcena = 0; // maloprodajna cena
  private double bod = 0; // Bodovanje za multi
  private double neto = 0;
  private double preporuceno = 0;
  private int sklaid = 0;
  private int vel = 0;
  private String podkl = "";
  private String pakovanje = "";
  private String metroSifra = "";
  private double brojKomada = 0.0;
  private double komPaleta=0.0;

  private int sifrapr = 0;
  private int drzava = 0;
  private int uvoznik = 0;
  private double kompak = 0;
  private String katbroj = "";
  private String fabbroj = "";
  private String oznaka = "";
  private String zakljucan = "";
  private String pak = "";  // Pakovanje
  private String pakjm = ""; // Jedinica mere pakovanja
  private double taksa = 0;
  private double taksa2 = 0;
  private double ukalkmarza = 0;
  private double ukalkmarza1 = 0;
  private double akciza = 0;
  private String pl = "";
  private boolean oznakciza;
  private String barkod1 = "";
  private double tezina = 0; //bruto masa
  private double zapremina = 0;
  private int brDana = 0;
  private double cenam = 0.0d;
  private double cena  = 0.0d;
  private boolean merenje = false;
  private double minzal = 0; // Minimalna mera zaliha
  private double maxzal = 0; // Maksimalna mera zaliha
  private String lokacija = "";
  private String oznakaleknelek = "";
  private boolean narkotik = false;
  private boolean liflet = false;
  private String carinska_tarifa = "";
  private double rabat = 0.0d;
  private double dozvoljenRashod = 0d;
  private double carinskaStopa = 0d;
  private String tarifniBroj = "";
  private String taksativnaJm = "";
  private double taksativnaKol = 0.0;
  /**
   * These option flags decide which optional fields saEkrana reads and naEkran fills.
   */
  boolean opcija_trigma = false, opcija_velicina = false, opcija_medikofarm = false;
  private boolean zastupnicki_program = false;
  private boolean carinska_saglasnost = false;
  boolean opcija_multilevel = false, opcija_lala_i_laco = false;
  private double transportnoPakovanje = 0d;
  private boolean katalogDN = false;

  private JTextField txtZastupnickiProgram, txtCarinskaSaglasnost;
  private JTextField txtOznakaLekNelek;
  private JTextField txtNarkotik;
  private JTextField txtLiflet;
  private JTextField txtVelicina;
  private JTextField txtCarinska_tarifa;
  private JTextField txtNeto;
  private JTextField txtPreporucena;

  private int elijekid=0;
  private JTextField txtElijek;
  String ereceptKorisnikIme=null;

  private JTextField txtSifra;
  private JTextField txtNaziv;
  private JTextField txtBrojZnakova;
  private JTextField txtJm;
  private JTextField txtKlasa;
  private JTextField txtSifpor;
  private JTextField txtOpisn;
  private JTextField txtBrend;
  private JTextField txtBarkod;
  private JTextField txtProizvod;
  private JTextField txtBod;
  private JTextField txtCENAM;
  private JTextField txtCENA;
  private JTextField txtDozvoljenRashod;
  private JTextField txtCarinskaStopa;

  private JTextField txtPodkl;
  private JTextField txtSifrapr;
  private JTextField txtDrzava;
  private JTextField txtUvoznik;
  private JTextField txtTipArtikla;
  private JTextField txtKompak;
  private JTextField txtKatbroj;
  private JTextField txtRabat;
  private JTextField txtFabbroj;
  private JTextField txtOznaka;
  private JTextField txtZakljucan;
  private JTextField txtTaksa;
  private JTextField txtTaksa2;
  private JTextField txtUkalkMarza;
  private JTextField txtUkalkMarza1;
  private JTextField txtAkciza;
  private JTextField txtPl;
  private JTextField txtOznakciza;
  private JTextField txtTaksativnaJm;
  private JTextField txtTaksativnaKol;
  private JTextField txtTezina;
  private JTextField txtZapremina;
  private JTextField txtBrDana;
  private JTextField txtMerenje;
  private JTextField txtMinzal;
  private JTextField txtMaxzal;
  private JTextField txtLokacija;
  private JTextField txtTarifniBroj;

  private JTextField txtKatalogDN;
  //----- Tab 2
  private JTextField txtSifras;
  private JTextField txtNabcena;
  private JTextField txtProdcena;
  private JTextField txtPak;
  private JTextField txtPakJm;
  private JTextField txtBarkod1;

  private JTextField txtPakovanje;
  private JTextField txtMetroSifra;
  private JTextField txtBrojKomada;
  private JTextField txtKomPaleta;
  private JTextField txtAmbalaza;
  private JTextField txtSerija1;
  private JTextField txtSerija2;
  private JTextField txtTransportnoPakovanje;

  private int ambalaza;
  private String serija1, serija2;



	/**
	 * Copies the screen into the record fields. Numbers go through NumberUtil with 0 as the
	 * fallback value. D/N fields are true only for "D" in either case, so empty or any other text
	 * gives false. Fields behind an option are read only when that option is on; otherwise they
	 * keep the value they held before.
	 */
	@Override
//----------------------------------------------------------------------------------------------
  public void saEkrana() { // Spustiti sve podatke sa ekrana.
//----------------------------------------------------------------------------------------------
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv = txtNaziv.getText().trim();
    klasa = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
    sifrapr = NumberUtil.strToIntDef(txtSifrapr.getText().trim(), 0);

    pakovanje = txtPakovanje.getText().trim();
    // Read and shown only under Dodatak.msprom(), the same condition naEkran uses.
    if (Dodatak.msprom())
      transportnoPakovanje = NumberUtil.strToDoubleDef(txtTransportnoPakovanje.getText().trim(), 0.0);

    metroSifra = txtMetroSifra.getText().trim();
    brojKomada = NumberUtil.strToDoubleDef(txtBrojKomada.getText().trim(), 0.0);
    komPaleta = NumberUtil.strToDoubleDef(txtKomPaleta.getText().trim(), 0.0);

    taksativnaJm = txtTaksativnaJm.getText().trim();
    taksativnaKol = NumberUtil.strToDoubleDef(txtTaksativnaKol.getText().trim(), 0.0);
    uvoznik = NumberUtil.strToIntDef(txtUvoznik.getText().trim(), 0);

    elijekid = NumberUtil.strToIntDef(txtElijek.getText().trim(), 0);
    vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);

    kompak = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0.0);
    taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0.0);
    taksa2 = NumberUtil.strToDoubleDef(txtTaksa2.getText().trim(), 0.0);
    akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0.0);
    pl = txtPl.getText().trim();
    ukalkmarza = NumberUtil.strToDoubleDef(txtUkalkMarza.getText().trim(), 0.0);
    ukalkmarza1 = NumberUtil.strToDoubleDef(txtUkalkMarza1.getText().trim(), 0.0);
    if (opcija_multilevel)
      bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0.0);

    jm = txtJm.getText().trim();
    sifpor = txtSifpor.getText().trim();
    opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
    brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
    podkl = txtPodkl.getText().trim();
    barkod = txtBarkod.getText().trim();
    katbroj = txtKatbroj.getText().trim();
    rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
    dozvoljenRashod = NumberUtil.strToDoubleDef(txtDozvoljenRashod.getText().trim(), 0.0);
    carinskaStopa = NumberUtil.strToDoubleDef(txtCarinskaStopa.getText().trim(), 0.0);

    fabbroj = txtFabbroj.getText().trim();
    if (opcija_lala_i_laco) {
    	ambalaza=NumberUtil.strToIntDef(txtAmbalaza.getText(), 0);
      serija1=txtSerija1.getText().trim();
      serija2=txtSerija2.getText().trim();
    }
    if(opcija_trigma)
      tarifniBroj = txtTarifniBroj.getText().trim();
    // Read under the same trigma-or-msprom condition that naEkran uses to show drzava and run its
    // listener.
    if(opcija_trigma || Dodatak.msprom())
      drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
    if(Dodatak.leon()) {
      barkod1 = txtBarkod1.getText().trim();
      tip_artikla = NumberUtil.strToIntDef(txtTipArtikla.getText().trim(), 0);
    }
    oznaka = txtOznaka.getText().trim();
    zakljucan = txtZakljucan.getText().trim();

    proizvod = txtProizvod.getText().trim();
    oznakciza = "D".equalsIgnoreCase(txtOznakciza.getText().trim());
    merenje = "D".equalsIgnoreCase(txtMerenje.getText().trim());

    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    nabcena = NumberUtil.strToDoubleDef(txtNabcena.getText().trim(), 0.0);
    prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0.0);

    minzal = NumberUtil.strToDoubleDef(txtMinzal.getText().trim(), 0.0);
    maxzal = NumberUtil.strToDoubleDef(txtMaxzal.getText().trim(), 0.0);
    tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0.0);
    if(Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
      neto = NumberUtil.strToDoubleDef(txtNeto.getText().trim(), 0.0);
      if(opcija_multilevel)
        preporuceno = NumberUtil.strToDoubleDef(txtPreporucena.getText().trim(), 0.0);
    }
    zapremina = NumberUtil.strToDoubleDef(txtZapremina.getText().trim(), 0.0);
    brDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
    // Stored in upper case, so a location typed in lower case is saved and shown in upper case.
    lokacija = txtLokacija.getText().toUpperCase().trim();
    if(opcija_medikofarm) {
      zastupnicki_program = "D".equalsIgnoreCase(txtZastupnickiProgram.getText().trim());
      carinska_saglasnost = "D".equalsIgnoreCase(txtCarinskaSaglasnost.getText().trim());
      oznakaleknelek = txtOznakaLekNelek.getText().trim();
      narkotik = "D".equalsIgnoreCase(txtNarkotik.getText().trim());
      carinska_tarifa = txtCarinska_tarifa.getText().trim();
      // cenam and cena are used only when medikofarm is on and Opcije.verzija is "S" in either
      // case. naEkran fills them under the same condition.
      if(Opcije.verzija.equalsIgnoreCase("S")) {
        cenam = NumberUtil.strToDoubleDef(txtCENAM.getText().trim(), 0.0d);
        cena = NumberUtil.strToDoubleDef(txtCENA.getText().trim(), 0.0d);
      }
    }
    liflet = "D".equalsIgnoreCase(txtLiflet.getText().trim());

    pak=txtPak.getText().trim();
    pakjm=txtPakJm.getText().trim();
    if(Dodatak.siki())
      katalogDN = "D".equalsIgnoreCase(txtKatalogDN.getText().trim());
  }


//----------------------------------------------------------------------------------------------
  public void naEkran() { // U rs polja spustiti podatke iz razlicitih promenljivih.
//----------------------------------------------------------------------------------------------
    boolean nomen_ne_cisti = Opcija.ukljuceno(Opcija.NOMEN_NE_CISTI);
    // rb is the numeric value of the same NOMEN_NE_CISTI option, cast to int, so 1.0 and 1.9 both
    // give 1. Together with nomen_ne_cisti it decides which fields keep their current text when no
    // record is found.
    int rb = (int) Opcija.vrednostDouble(Opcija.NOMEN_NE_CISTI);
    // txtSifra is written only for a found record, so a code the user typed stays when nothing
    // matches. Inside this block slogPronadjen is always true, so every ternary takes its first
    // branch.
    if(slogPronadjen) {
      txtSifra.setText(String.valueOf(sifra));
      if(nomen_ne_cisti) {
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtSifpor.setText(slogPronadjen ? sifpor : "");
        txtJm.setText(slogPronadjen ? jm : "");
        if (rb == 1) {
          txtSifpor.setText(slogPronadjen ? sifpor : "");
          txtJm.setText(slogPronadjen ? jm : "");
          txtUvoznik.setText(slogPronadjen ? uvoznik + "" : "");
          txtBrend.setText(slogPronadjen ? brend + "" : "");
          txtSifrapr.setText(slogPronadjen ? sifrapr + "" : "");
          txtKlasa.setText(slogPronadjen ? klasa + "" : "");
          txtPodkl.setText(slogPronadjen ? podkl : "");
          txtOpisn.setText(slogPronadjen ? opisn + "" : "");
        }
      }
    }

    // Skipped when rb is 1. Then these six fields are written only by the block above, for a found
    // record with nomen_ne_cisti on; otherwise they keep whatever text they already show.
    if (rb != 1) {
      txtUvoznik.setText(slogPronadjen ? uvoznik + "" : "");
      txtBrend.setText(slogPronadjen ? brend + "" : "");
      txtSifrapr.setText(slogPronadjen ? sifrapr + "" : "");
      txtKlasa.setText(slogPronadjen ? klasa + "" : "");
      txtPodkl.setText(slogPronadjen ? podkl : "");
      txtOpisn.setText(slogPronadjen ? opisn + "" : "");
    }

    // When nomen_ne_cisti is on and no record is found, naziv, sifpor and jm are not cleared, so
    // the previous entries stay on screen.
    if (!nomen_ne_cisti) {
      txtNaziv.setText(slogPronadjen ? naziv : "");
      txtSifpor.setText(slogPronadjen ? sifpor : "");
      txtJm.setText(slogPronadjen ? jm : "");
    }

    // With rb 1, naziv is written whether or not nomen_ne_cisti is on. A missing record clears it,
    // while sifpor, jm and the six key fields above are kept.
    if (rb == 1) {
      txtNaziv.setText(slogPronadjen ? naziv : "");
    }
    txtKompak.setText(slogPronadjen ? kompak + "" : "");
    txtPakovanje.setText(slogPronadjen ? pakovanje : "");
    if (Dodatak.msprom())
      txtTransportnoPakovanje.setText(slogPronadjen ? transportnoPakovanje+"" : "");
    txtMetroSifra.setText(slogPronadjen ? metroSifra : "");
    txtBrojKomada.setText(slogPronadjen ? brojKomada + "" : "");
    txtKomPaleta.setText(slogPronadjen ? komPaleta + "" : "");

    txtElijek.setText(slogPronadjen ? elijekid + "" : "");
    txtVelicina.setText(slogPronadjen ? vel + "" : "");

    txtTaksa.setText(slogPronadjen ? taksa + "" : "");
    txtTaksa2.setText(slogPronadjen ? taksa2 + "" : "");
    txtAkciza.setText(slogPronadjen ? akciza + "" : "");
    txtPl.setText(slogPronadjen ? pl + "" : "");
    txtUkalkMarza.setText(slogPronadjen ? ukalkmarza + "" : "");
    if (Dodatak.spektar())
      txtUkalkMarza1.setText(slogPronadjen ? ukalkmarza1 + "" : "");
    if (opcija_multilevel)
      txtBod.setText(slogPronadjen ? bod + "" : "");
    txtBarkod.setText(slogPronadjen ? barkod : "");
    txtKatbroj.setText(slogPronadjen ? katbroj : "");
    txtRabat.setText(slogPronadjen ? rabat + "" : "");
    txtDozvoljenRashod.setText(slogPronadjen ? dozvoljenRashod + "" : "");
    txtCarinskaStopa.setText(slogPronadjen ? carinskaStopa + "" : "");
    txtFabbroj.setText(slogPronadjen ? fabbroj : "");
    txtOznaka.setText(slogPronadjen ? oznaka : "");

    if(opcija_lala_i_laco) {
      txtAmbalaza.setText(slogPronadjen ? ambalaza + "" : "");
      txtSerija1.setText(slogPronadjen ? serija1 : "");
      txtSerija2.setText(slogPronadjen ? serija2 : "");
    }

    if(opcija_trigma || Dodatak.msprom())
      txtDrzava.setText(slogPronadjen ? drzava + "" : "");
    txtProizvod.setText(slogPronadjen ? proizvod : "");
    // A missing record shows "N" rather than an empty field, which saEkrana reads back as false.
    txtOznakciza.setText(slogPronadjen ? (oznakciza ? "D" : "N") : "N");
    txtTezina.setText(slogPronadjen ? tezina + "" : "");
    if(Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
      txtNeto.setText(slogPronadjen ? neto + "" : "");
    }
    txtZapremina.setText(slogPronadjen ? zapremina + "" : "");
    if(Dodatak.piramida()) {
      txtBrDana.setText(slogPronadjen ? brDana + "" : "");
      txtZakljucan.setText(slogPronadjen ? zakljucan : "");
    }
    if(Dodatak.siki() || Dodatak.pekaraSunce())
      txtZakljucan.setText(slogPronadjen ? zakljucan : "");
    txtMerenje.setText(slogPronadjen ? (merenje ? "D" : "N") : "N");
    if(opcija_trigma) {
      txtTarifniBroj.setText(slogPronadjen ? tarifniBroj : "");
      txtTaksativnaJm.setText(slogPronadjen ? taksativnaJm : "");
      txtTaksativnaKol.setText(slogPronadjen ? taksativnaKol + "" : "");
    }
    if(opcija_medikofarm) {
      txtZastupnickiProgram.setText(slogPronadjen ? (zastupnicki_program ? "D" : "N") : "N");
      txtCarinskaSaglasnost.setText(slogPronadjen ? (carinska_saglasnost ? "D" : "N") : "N");
      txtNarkotik.setText(slogPronadjen ? (narkotik ? "D" : "N") : "N");
      txtOznakaLekNelek.setText(slogPronadjen ? oznakaleknelek : "");
      txtCarinska_tarifa.setText(slogPronadjen ? carinska_tarifa : "");
      if(Opcije.verzija.equalsIgnoreCase("S")) {
        txtCENAM.setText(slogPronadjen ? cenam + "" : "");
        txtCENA.setText(slogPronadjen ? cena + "" : "");
      }
    }
    if(Dodatak.leon()) {
      txtBarkod1.setText(slogPronadjen ? barkod1 : "");
      txtTipArtikla.setText(slogPronadjen ? tip_artikla + "" : "");
      NazivPoKljucuListener.odreagujZa(txtTipArtikla);
    }
    txtLiflet.setText(slogPronadjen ? (liflet ? "D" : "N") : "N");

    // Run after every key field above has its new text, so each listener sees the current value.
    // The conditions on drzava, ambalaza and velicina match the ones used when those fields are
    // filled.
    NazivPoKljucuListener.odreagujZa(txtKlasa);
    NazivPoKljucuListener.odreagujZa(txtPodkl);
    NazivPoKljucuListener.odreagujZa(txtSifpor);
    NazivPoKljucuListener.odreagujZa(txtBrend);
    NazivPoKljucuListener.odreagujZa(txtOpisn);
    NazivPoKljucuListener.odreagujZa(txtSifrapr);
    if(opcija_trigma || Dodatak.msprom())
      NazivPoKljucuListener.odreagujZa(txtDrzava);
    NazivPoKljucuListener.odreagujZa(txtUvoznik);
    if(opcija_lala_i_laco)
      NazivPoKljucuListener.odreagujZa(txtAmbalaza);

    if(ereceptKorisnikIme!=null && Opcije.apoteka)
      NazivPoKljucuListener.odreagujZa(txtElijek);
    if(opcija_velicina || Dodatak.leon())
      NazivPoKljucuListener.odreagujZa(txtVelicina);
    // Tab 2 always starts with an empty sifras and sklaid 0, whatever record was loaded, and
    // txtSifras cannot take focus after this.
    txtSifras.setText("");
    sklaid = 0;
    NazivPoKljucuListener.odreagujZa(txtSifras);
    txtSifras.setFocusable(false);

    // Cleared before naEkranTab2 runs, so that call sees the flag as false.
    spoljnaPronadjena = false;
    naEkranTab2();
    // Counts the characters of the naziv field, not of the text currently in txtNaziv.
    txtBrojZnakova.setText(naziv.length()+"");
    txtPak.setText(slogPronadjen?pak:"");
    txtPakJm.setText(slogPronadjen?pakjm:"");
    if(Dodatak.siki())
      txtKatalogDN.setText(slogPronadjen?(katalogDN?"D":"N"):"N");
  }

}
