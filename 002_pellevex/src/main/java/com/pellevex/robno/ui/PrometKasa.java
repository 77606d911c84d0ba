package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.ActionHandler;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Cash register window. The constructor sets it up from the options, the warehouse data and the
 * fiscal settings.
 */
public class PrometKasa
    extends PrometFrame {
  private static final long serialVersionUID = -4255821557716224069L;
  private String TABELA, TABELAS;
  private String kupacPenzioner = "";
  double kasaPopustProcenat = 0;
  String kasaPopustZaokruzivanje = "";

  private JTextField txtKupacPenzioner;
  private int smjena_kasa = 0, sifras = 0;
  private String vrsta_skla = "";
  private String naziv_skla = "";
  private String g_r = "";
  private String izlaz_kasa = "";
  private int dok = 0, predhodni_dokument = 0, kasa_sat = 0, kasa_min = 0;
  private Date valuta = null;
  private Date datum_kasa = null;
  private int sifrak = 0;
  private int saradnik = 0, rbr = 0;
  private int sifran = 0;
  private String nomenNaziv = "";
  private String bar = "";
  private double kol = 0;
  private double malcen = 0;
  private double velcen = 0;
  private double rabvel = 0;
  private double iznosrab = 0;
  private double ukupno = 0;
  private double popust = 0;
  private String preporucena = "";
  private int brpdv_p = 0;
  private double pdv = 0;
  private double izpdv = 0;
  private double zalihe = 0;
  private double zalihe_prenosnog = 0;
  private String sifpor = "";
  private double kompak = 0;
  private String jm = "";
  private String proizvod = "";
  private double minzal = 0;
  private double bod = 0;
  private int vozilo = 0;
  private int sklaid = 0;
  private int sklaid1 = 0;
  private int veznoid = 0;
  private int prsid = 0;
  private int prometid = 0;
  private int komtid = 0;
  private int saradnikid = 0;
  private String nacinPlacanja = "";
  private int putnik = 0;
  private String tipvozila = "";
  private String regbroj = "";
  private int nomenid = 0;
  private int porezid = 0;
  private double tezina = 0;
  private boolean oznakciza = true;
  private boolean drugiKonstruktor = false;
  private double nabcen = 0;
  private double nabiznos = 0;
  private double razcen = 0;
  private double iznrazd = 0;
  private String serija = "";
  boolean fisk_galeb = false;
  String opcFiskalPutanja = "";
  private double merenje_kol = 0;
  double stari_iznosrab = 0;
  private boolean krusik_kasa = false;
  private boolean bio = false;
  private double ukSaldo = 0;
  private double nomencen = 0;
  private int sto = 0;
  private int godina = 0;
  private String oznakaArtikla = "";
  private int pocetni_dok_gr = 0;
  private int pocetni_dok_iz = 0;
  private String avans = "";
  private int sifraKupac = 0;
  private double saldoKupac = 0;
  double noviSaldoKupac = 0;
  double saldoBodova = 0;
  private int kupacId = 0;
  private int stari_kupac = 0;
  double trenutniSaldoKupac = 0;
  private String barKupac = "";
  boolean kasaKupac = false;
  double kasaKupacKredit = 0;
  private boolean opcijaKasaKupacObracun = false;
  private boolean opcijaKasaKupacEvidencija = false;
  private boolean opcijaKasaKupacKredit = false;
  private boolean opcija_citymobil = false;
  private boolean monaco = false;
  private int kupacAkcija = 0;
  private String kupacGrupeBezAkcije = "0";
  double iznosZaBonusKupca = 0;
  boolean dnevnaAkcija = false;
  double dnevnaAkcijaProcenat = 0;
  String dnevnaAkcijaZaokruzivanje = "";
  boolean posebneAkcije = false;
  boolean popustKasa = false;

  /**
   * Quantities kol1..kol20, sizes vel1..vel20 and stocks v1_zal..v20_zal each have twenty numbered
   * slots, with matching text fields below.
   */
  private double kol1 = 0;
  private double kol2 = 0;
  private double kol3 = 0;
  private double kol4 = 0;
  private double kol5 = 0;
  private double kol6 = 0;
  private double kol7 = 0;
  private double kol8 = 0;
  private double kol9 = 0;
  private double kol10 = 0;
  private double kol11 = 0;
  private double kol12 = 0;
  private double kol13 = 0;
  private double kol14 = 0;
  private double kol15 = 0;
  private double kol16 = 0;
  private double kol17 = 0;
  private double kol18 = 0;
  private double kol19 = 0;
  private double kol20 = 0;

  private int velicina = 0;

  private String vel1 = "";
  private String vel2 = "";
  private String vel3 = "";
  private String vel4 = "";
  private String vel5 = "";
  private String vel6 = "";
  private String vel7 = "";
  private String vel8 = "";
  private String vel9 = "";
  private String vel10 = "";
  private String vel11 = "";
  private String vel12 = "";
  private String vel13 = "";
  private String vel14 = "";
  private String vel15 = "";
  private String vel16 = "";
  private String vel17 = "";
  private String vel18 = "";
  private String vel19 = "";
  private String vel20 = "";

  private double v1_zal = 0;
  private double v2_zal = 0;
  private double v3_zal = 0;
  private double v4_zal = 0;
  private double v5_zal = 0;
  private double v6_zal = 0;
  private double v7_zal = 0;
  private double v8_zal = 0;
  private double v9_zal = 0;
  private double v10_zal = 0;
  private double v11_zal = 0;
  private double v12_zal = 0;
  private double v13_zal = 0;
  private double v14_zal = 0;
  private double v15_zal = 0;
  private double v16_zal = 0;
  private double v17_zal = 0;
  private double v18_zal = 0;
  private double v19_zal = 0;
  private double v20_zal = 0;
  boolean opcija_multilevel = false;
  boolean artikalZaRabat = false;
  private boolean artikalStampan = false;
  private boolean stampano_dok = false;
  private boolean serijaProvjera = true;

  private JTextField txtVozilo;
  private JTextField txtVoziloNatpis;

  private JTextField txtV1_Zal;
  private JTextField txtV2_Zal;
  private JTextField txtV3_Zal;
  private JTextField txtV4_Zal;
  private JTextField txtV5_Zal;
  private JTextField txtV6_Zal;
  private JTextField txtV7_Zal;
  private JTextField txtV8_Zal;
  private JTextField txtV9_Zal;
  private JTextField txtV10_Zal;
  private JTextField txtV11_Zal;
  private JTextField txtV12_Zal;
  private JTextField txtV13_Zal;
  private JTextField txtV14_Zal;
  private JTextField txtV15_Zal;
  private JTextField txtV16_Zal;
  private JTextField txtV17_Zal;
  private JTextField txtV18_Zal;
  private JTextField txtV19_Zal;
  private JTextField txtV20_Zal;
  private JTextField txtG_r;
  private JTextField txtDok;
  private JTextField txtSto;
  private JTextField txtKasa_sat;
  private JTextField txtKasa_min;
  private JTextField txtBr_dana;
  private JTextField txtValuta;
  private JTextField txtPutnik;
  private JTextField txtTipVozila;
  private JTextField txtRegBroj;
  private JTextField txtPutnikNaziv;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtSaradnik;
  private JTextField txtSaradnikNatpis;
  private JTextField txtNacinplacanja;
  private JTextField txtPopust;
  private JTextField txtPreporucena;
  private JTextField txtOstatak;
  private JTextField txtZalihePrs;
  private JTextField txtLbZ;
  private JTextField txtGbZ;
  private JTextField txtLbO;
  private JTextField txtGbO;
  private JTextField txtSifrakSaldo;
  private JTextField txtIznosrab;
  private JTextField txtPdv;
  private JTextField txtIzpdv;
  private JTextField txtRbr;
  private JTextField txtBar;
  private JTextField txtSifran;
  private JTextField txtSifranNatpis;
  private JTextField txtSifranJedMj;
  private JTextField txtSifranKompak;
  private JTextField txtKol;
  private JTextField txtCena;
  private JTextField txtRabvel;
  private JTextField txtUkupno;
  private JLabelShadow lblKusur;
  private JTextField txtZalihe;
  private JTextField txtSerija;
  private JTextField txtRadiFokusa;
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
  private JTextField txtVel1;
  private JTextField txtVel2;
  private JTextField txtVel3;
  private JTextField txtVel4;
  private JTextField txtVel5;
  private JTextField txtVel6;
  private JTextField txtVel7;
  private JTextField txtVel8;
  private JTextField txtVel9;
  private JTextField txtVel10;
  private JTextField txtVel11;
  private JTextField txtVel12;
  private JTextField txtVel13;
  private JTextField txtVel14;
  private JTextField txtVel15;
  private JTextField txtVel16;
  private JTextField txtVel17;
  private JTextField txtVel18;
  private JTextField txtVel19;
  private JTextField txtVel20;
  private JTextField txtSaldo;
  private JTextField txtSaldoBodova;
  private JTextField txtSaldoTezine;

  private JTextField txtRabat;

  private JLabelShadow lblSaldo1;
  private JTextField txtNI_Dok;
  private JLabel labelSerijski;
  private JLabel labelPrazan, labelPrazan1;
  private JTextField txtSifraKupac;
  private JTextField txtSifraKupacNatpis;
  private JTextField txtKupacSaldo;
  private JTextField txtBarKod;
  private JTextField txtBod;

  private DBTableModel mdlSpisak;

  Timer timer;
  Timer timerBodovi;
  boolean opcKasaFiskal = false;
  private JButton btnDeleteDok;
  private JButton btnKredit;

  private double ukalkmarza = 0;
  private String kartica = "";
  private JTextField txtKartica;
  boolean kasa_veresija = false;
  boolean opcija_velicina = false;
  boolean opcijaKasaNivelacija = false;
  private double prodCena;
  private double procRabat;
  private String lokacijaArtikla;
  private boolean ambalaza;
  private int poslovna;
  private int poslovnaID;

  private JTextField txtNabcena;
  private JTextField txtProdCena;
  private JTextField txtProcRabat;
  private JTextField txtLokacijaArtikla;
  private JTextField txtAmbalaza;
  private JTextField txtPoslovna;
  private JTextField txtPoslovnaNaziv;
  private String slipBroj = "";

  private boolean fondSolidarnosti = false;
  boolean opcijaServisVozila = false;
  private boolean opcijaLalaILaco = false;
  private int opcijaLalaILacoIznos = 0;
  private boolean opcijaProsjecnaNabavna5Decimala = false;
  private boolean sklaProsNabCena = false;

  String sklaOznaka = "";

  /**
   * Worked example of the height passed to super: with Procedure.fh = 1.12 the base is 340, and
   * with KASA_KUPAC and VELICINE both on it becomes 340 - 30 - 75 = 235. MULTILEVEL and
   * LALA_I_LACO together still take 50 off only once.
   */
  public PrometKasa(Application aApp, int aSifraSkladista,
                    String aNazivSkladista, String aVrstaSkladista,
                    int aSmjena, Date aDatum) {

    // window height depends on the font scale and on the options that add extra rows
    super(aApp, true, false,
          (Procedure.fh < 1.1 ? 320 : Procedure.fh < 1.15 ? 340 : Procedure.fh < 1.2 ? 350 : Procedure.fh < 1.3 ? 360 : Procedure.fh < 1.4 ? 370 : 380) -
          (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 30 : 0) -
          (Opcija.ukljuceno(Opcija.VELICINE) ? 75 : 0) -
          ( (Opcija.ukljuceno(Opcija.MULTILEVEL) || Opcija.ukljuceno(Opcija.LALA_I_LACO)) ? 50 : 0)
          );

    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
    kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
    opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
    kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
    // KASA_KUPAC is read as a single number, so at most one of the evidencija (6), obracun (3) and
    // kredit (2) flags can be true. The raw value is also kept in kasaKupacKredit and compared
    // with 5 further down.
    opcijaKasaKupacEvidencija = (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6);
    opcijaKasaKupacObracun = (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3);
    opcijaKasaKupacKredit = (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2);
    kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
    // KASA_CENA is compared as an int. Only the exact value 1 turns this flag on.
    opcijaKasaNivelacija = (Opcija.vrednostInt(Opcija.KASA_CENA) == 1);
    opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
    fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
    opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
    opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
    // The cast truncates, so 1.7 becomes 1. Only the value 1 selects warehouse 55 and "G"; any
    // other value gives warehouse 52 and "R".
    opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
    // Both flags test DODATAKPOPREDUZECU for one exact value, so at most one of them can be true.
    opcija_citymobil = (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401);
    monaco = (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 112);
    popustKasa = Opcija.ukljuceno(Opcija.POPUST_KASA);

    txtPomoc.setBackground(Color.white);
    txtPomoc.setForeground(bojaLabela);
    txtPomoc.setOpaque(false);

    lblKusur.setText("0.00");
    lblSaldo1.setText("0.00");

    sifras = aSifraSkladista;
    naziv_skla = aNazivSkladista;
    vrsta_skla = aVrstaSkladista;
    g_r = "G";
    // g_r was set to "G" on the line above, so izlaz_kasa is always "GR" at this point.
    izlaz_kasa = (g_r.equalsIgnoreCase("R") ? "IZ" : "GR");

    if (opcijaLalaILaco) {
      // This replaces the warehouse code passed in by the caller. It has to come before
      // podesiSkladiste() so that call sees the overridden code.
      sifras = opcijaLalaILacoIznos == 1 ? 55 : 52;
      SwingUtil.setFocusTo(txtG_r, true);
    }

    godina = Procedure.godina_preduzeca;

    smjena_kasa = aSmjena;
    datum_kasa = aDatum;
    // Each window gets its own table model, so rows are not shared between cash register windows.
    mdlSpisak = new DBTableModel();
    getTable().setModel(mdlSpisak);

    podesiSkladiste();

    // Below a scale of 1 the table uses a plain font and keeps its row height. From 1 up it uses
    // bold and a row height of 25 * fh. For example, fh 1.2 gives an 18 pt body, a 16 pt header
    // and 30 px rows. Sizes never go below 9 pt: fh 0.5 would give 7 and is raised to 9.
    if (Procedure.fh < 1) {
      getTable().setFont(new Font("SansSerif", Font.PLAIN,
                                  Math.max( (int) (Procedure.fh * 15), 9)));
      getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,
          Math.max( (int) (Procedure.fh * 14), 9)));
    }
    else {
      getTable().setFont(new Font("SansSerif", Font.BOLD,
                                  Math.max( (int) (Procedure.fh * 15), 9)));
      getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD,
          Math.max( (int) (Procedure.fh * 14), 9)));
      getTable().setRowHeight( (int) (25 * Procedure.fh));
    }
    setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");

    if (opcKasaFiskal) {
      // The fiscal path is configured only when FISKALNA_KASA is on. The window title follows the
      // same flag.
      podesiFiskalnuPutanju();
    }

    postaviImenaTabelaZaKasu();

    // The serial field and its label are shown when either Opcije.serija or the BUTIK option is
    // on. The spacer labels are shown only when the serial field is hidden, so exactly one of the
    // two pairs is visible.
    if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
      txtSerija.setVisible(false);
      labelSerijski.setVisible(false);
    }
    else {
      labelPrazan.setVisible(false);
      labelPrazan1.setVisible(false);
    }

    // The two conditions must be added before readTab, so they apply to the "akcija" read: the
    // action must cover datum_kasa within DATUM_OD..DATUM_DO.
    if (opcijaKasaKupacObracun || opcijaKasaKupacEvidencija || kasaKupacKredit == 5) {
      dodajUslov("DATUM_OD <=", datum_kasa);
      dodajUslov("DATUM_DO >=", datum_kasa);
      CursorTableModel rs_komt = readTab("akcija");
      // When no action row matches, kupacAkcija is 0 and the excluded groups default to "0".
      kupacAkcija = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0;
      kupacGrupeBezAkcije = !rs_komt.isEmpty() ? rs_komt.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
    }

    // pack() runs before the texts and focus are set, so the window is already sized when they are
    // applied.
    setMaximizable(false);
    pack();

    txtG_r.setText(String.valueOf(g_r));

    // With LALA_I_LACO, g_r is set again here, after txtG_r was filled with "G", so the field
    // shows the option's value. selectAll lets typing replace it.
    if (opcijaLalaILaco) {
      g_r = opcijaLalaILacoIznos == 1 ? "G": "R";
      txtG_r.setText(g_r);
      txtG_r.selectAll();
    }
    else {
      // These focus calls run in this order. txtKartica is included only with VERESIJA.
      SwingUtil.setFocusTo(txtG_r, true);
      SwingUtil.setFocusTo(txtDok, true);
      if (kasa_veresija)  SwingUtil.setFocusTo(txtKartica, true);
      SwingUtil.setFocusTo(txtKasa_sat, true);
      SwingUtil.setFocusTo(txtKasa_min, true);
      // When the Monaco flag is on and the warehouse is 11, none of the customer, barcode or row
      // targets below get focus.
      if (!monaco || sifras != 11) {
        SwingUtil.setFocusTo(kasaKupac ? ( opcijaKasaKupacObracun ? txtBar : txtBar ) : (opcija_multilevel ? txtSaradnik : txtRbr), true);
        // When neither KASA_KUPAC nor MULTILEVEL is on, focus goes to the table field if
        // Opcije.kasa_sto is set, otherwise to the barcode field.
        if (!kasaKupac && !opcija_multilevel)
          SwingUtil.setFocusTo( (Opcije.kasa_sto ? txtSto : txtBar), true);
      }
    }

    podesiPozadinskuSliku("osnova/kasa_veca_bg.jpg");
    postaviBoje();

    SystemOut.println("kasa ActionHandler.LAST_COMMAND "+ActionHandler.LAST_COMMAND);
  }

}
