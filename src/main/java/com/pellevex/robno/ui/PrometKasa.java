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
import com.pellevex.util.Util;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.awt.BorderLayout;
import java.awt.Container;
import javax.swing.JPanel;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.osnova.registri.PromIzlOpis;
import java.awt.Component;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.osnova.ui.SaldoKupcaDialog;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import com.pellevex.osnova.ui.IzborPomocnihVelicina;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.util.TextUtil;
import java.io.PrintWriter;

/**
 * Cash register window. The constructor sets it up from the options, the warehouse data and the
 * fiscal settings.
 */
@SuppressWarnings("serial")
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
      CursorTableModel rs_akcija = readTab("akcija");
      // When no action row matches, kupacAkcija is 0 and the excluded groups default to "0".
      kupacAkcija = !rs_akcija.isEmpty() ? rs_akcija.getIntAtCol("SIFRA") : 0;
      kupacGrupeBezAkcije = !rs_akcija.isEmpty() ? rs_akcija.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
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


    /**
     * Builds the cash register window. Every option is read once here, so later option changes do
     * not affect a window that is already open. The height passed up is derived, for example with
     * Procedure.fh 1.12 it is 340, and with KASA_KUPAC and VELICINE both on it becomes 340 - 30 -
     * 75 = 235. MULTILEVEL or LALA_I_LACO subtracts 50 only once, even when both are on.
     */
    public PrometKasa(Application aApp, int aSmjena, Date aDatum, int aSkla, int aGodina, String aG_r, int aDok) {
        // window height depends on the font scale and is reduced for the optional panels
        super(aApp, true, false, (Procedure.fh < 1.1d ? 320
                               : Procedure.fh < 1.15d ? 340
                               : Procedure.fh < 1.2d ? 350
                               : Procedure.fh < 1.3d ? 360
                               : Procedure.fh < 1.4d ? 370 : 380)
                               - (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 30 : 0)
                               - (Opcija.ukljuceno(Opcija.VELICINE) ? 75 : 0)
                               - (!Opcija.ukljuceno(Opcija.MULTILEVEL) && !Opcija.ukljuceno(Opcija.LALA_I_LACO) ? 0 : 50));
        this.godina = aGodina;
        this.smjena_kasa = aSmjena;
        this.datum_kasa = aDatum;
        this.mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        this.opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        this.krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        this.kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
        this.opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        this.kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        // KASA_KUPAC selects a mode by its exact value: 6 is evidencija, 3 is obracun and 2 is
        // kredit. The raw value is also kept in kasaKupacKredit because value 5 is tested on its
        // own below.
        this.opcijaKasaKupacEvidencija = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6;
        this.opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        this.opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2;
        this.kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        this.opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        this.fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        this.opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        this.opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        // The cast drops the fraction, so 1.9 becomes 1 and selects store 55.
        this.opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        this.opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        this.opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        this.monaco = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 112;
        this.popustKasa = Opcija.ukljuceno(Opcija.POPUST_KASA);
        lblKusur.setText("0.00");
        lblSaldo1.setText("0.00");
        this.sifras = aSkla;
        txtPomoc.setBackground(Color.white);
        txtPomoc.setForeground(bojaLabela);
        txtPomoc.setOpaque(false);
        if (opcijaLalaILaco) {
            // Replaces the store passed in as aSkla. It must stay before podesiSkladiste so that
            // the setup sees the replaced code.
            sifras = opcijaLalaILacoIznos == 1 ? 55 : 52;
            SwingUtil.setFocusTo(txtG_r, true);
        }
        podesiSkladiste();
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            podesiFiskalnuPutanju();
        }
        // Either the series field with its label is shown, or the two placeholder labels are
        // shown, never both.
        if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setVisible(false);
            labelSerijski.setVisible(false);
        } else {
            labelPrazan.setVisible(false);
            labelPrazan1.setVisible(false);
        }
        // The two date conditions are added right before readTab, so the lookup returns the
        // promotion whose range covers datum_kasa. With no match, the code falls back to no
        // promotion (0) and the group list "0".
        if (opcijaKasaKupacObracun || opcijaKasaKupacEvidencija || kasaKupacKredit == 5) {
            dodajUslov("DATUM_OD <=", datum_kasa);
            dodajUslov("DATUM_DO >=", datum_kasa);
            CursorTableModel rs_akcija = readTab("akcija");
            this.kupacAkcija = !rs_akcija.isEmpty() ? rs_akcija.getIntAtCol("SIFRA") : 0;
            this.kupacGrupeBezAkcije = !rs_akcija.isEmpty() ? rs_akcija.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
        }
        pack();
        podesiPozadinskuSliku("osnova/kasa_veca_bg.jpg");
        this.drugiKonstruktor = true;
        this.g_r = aG_r;
        // Only "R", in either case, gives "IZ"; any other value gives "GR". aG_r must not be null,
        // or this line throws.
        this.izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        postaviImenaTabelaZaKasu();
        SwingUtil.setFocusTo(txtG_r, true);
        txtG_r.setText(String.valueOf(g_r));
        SwingUtil.setFocusTo(txtDok, true);
        this.dok = aDok;
        txtDok.setText(String.valueOf(dok));
        if (this.kasa_veresija) {
            SwingUtil.setFocusTo(txtKartica, true);
        }
        SwingUtil.setFocusTo(txtKasa_sat, true);
        SwingUtil.setFocusTo(txtKasa_min, true);
        // For monaco on store 11 the focus sequence stops at the minute field. Otherwise it
        // continues to the row number and then to the table field or the barcode field.
        if (!monaco || sifras != 11) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
        }
        postaviBoje();
    }

    /**
     * Same as the other constructor, with two differences: it keeps the avans value, and it
     * reduces the date to its day before storing it. That reduced date is also the one used in the
     * promotion date filter.
     */
    public PrometKasa(Application aApp, int aSmjena, Date aDatum, int aSkla, int aGodina, String aG_r, int aDok, String aAvans) {
        // window height depends on the font scale and is reduced for the optional panels
        super(aApp, true, false, (Procedure.fh < 1.1d ? 320
                               : Procedure.fh < 1.15d ? 340
                               : Procedure.fh < 1.2d ? 350
                               : Procedure.fh < 1.3d ? 360
                               : Procedure.fh < 1.4d ? 370 : 380)
                               - (Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 30 : 0)
                               - (Opcija.ukljuceno(Opcija.VELICINE) ? 75 : 0)
                               - (!Opcija.ukljuceno(Opcija.MULTILEVEL) && !Opcija.ukljuceno(Opcija.LALA_I_LACO) ? 0 : 50));
        this.godina = aGodina;
        this.smjena_kasa = aSmjena;
        // keeps only the date part
        this.datum_kasa = Util.strToDate(Util.formatDate(aDatum));
        this.mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        this.avans = aAvans;
        this.opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        this.krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        this.kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
        this.opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        this.kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        this.opcijaKasaKupacEvidencija = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6;
        this.opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        this.opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2;
        this.kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        this.opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        this.opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        this.fondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        this.opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        this.opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        this.opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        this.opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        this.opcija_citymobil = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
        this.monaco = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 112;
        this.popustKasa = Opcija.ukljuceno(Opcija.POPUST_KASA);
        lblKusur.setText("0.00");
        lblSaldo1.setText("0.00");
        this.sifras = aSkla;
        txtPomoc.setBackground(Color.white);
        txtPomoc.setForeground(bojaLabela);
        txtPomoc.setOpaque(false);
        if (opcijaLalaILaco) {
            sifras = opcijaLalaILacoIznos == 1 ? 55 : 52;
            SwingUtil.setFocusTo(txtG_r, true);
        }
        podesiSkladiste();
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            podesiFiskalnuPutanju();
        }
        if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setVisible(false);
            labelSerijski.setVisible(false);
        } else {
            labelPrazan.setVisible(false);
            labelPrazan1.setVisible(false);
        }
        // Same promotion lookup as in the other constructor, here bounded by the date without its
        // time.
        if (opcijaKasaKupacObracun || opcijaKasaKupacEvidencija || kasaKupacKredit == 5) {
            dodajUslov("DATUM_OD <=", datum_kasa);
            dodajUslov("DATUM_DO >=", datum_kasa);
            CursorTableModel rs_akcija = readTab("akcija");
            this.kupacAkcija = !rs_akcija.isEmpty() ? rs_akcija.getIntAtCol("SIFRA") : 0;
            this.kupacGrupeBezAkcije = !rs_akcija.isEmpty() ? rs_akcija.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
        }
        pack();
        podesiPozadinskuSliku("osnova/kasa_veca_bg.jpg");
        this.drugiKonstruktor = true;
        this.g_r = aG_r;
        this.izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        postaviImenaTabelaZaKasu();
        SwingUtil.setFocusTo(txtG_r, true);
        txtG_r.setText(String.valueOf(g_r));
        SwingUtil.setFocusTo(txtDok, true);
        this.dok = aDok;
        txtDok.setText(String.valueOf(dok));
        if (this.kasa_veresija) {
            SwingUtil.setFocusTo(txtKartica, true);
        }
        SwingUtil.setFocusTo(txtKasa_sat, true);
        SwingUtil.setFocusTo(txtKasa_min, true);
        // For monaco on store 11 the sequence ends at the minute field. Otherwise it goes on to
        // the table field or the barcode field.
        if (!monaco || sifras != 11) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
        }
        postaviBoje();
    }

		
	/**
	 * Kreira text box polja i postavlja listenere za validaciju.
	 */
	protected void initComponents() {
		// One shared listener forwards every focus change to gotFocus and lostFocus. It passes
		// both the component and the opposite one, so the frame knows where focus came from or
		// went.
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(),aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}
			@Override
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};
		
		// The first button is watched as well, so moving from the fields onto the buttons reaches
		// gotFocus and lostFocus like any field change.
		pnlButtons.getComponent(0).addFocusListener(pratilacFokusa);;
		// Every option is read here, before any field is built, because the widths, documents,
		// listeners and which fields exist below all depend on these flags. Moving a field's
		// construction above this block would make it see the default false or zero values.
		opcKasaFiskal  = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// fisk_galeb is true only when the FISKALNA_KASA option name ends in "GA", ignoring case.
		// It is read independently of whether the fiscal option is on.
		fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
		krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		kasa_veresija = Opcija.ukljuceno(Opcija.VERESIJA);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		kasaKupac =  Opcija.ukljuceno(Opcija.KASA_KUPAC);
		// One numeric KASA_KUPAC value picks the customer mode: 6 means evidencija, 3 means
		// obracun and 2 means kredit. At most one of these three flags can be true. kasaKupac is a
		// separate switch taken from whether the option is on.
		opcijaKasaKupacEvidencija = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==6;
		opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==3;
		opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==2;
		// This holds the raw KASA_KUPAC number, the same value the three flags above compare
		// against.
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA)==1;
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		fondSolidarnosti=Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
		opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
		opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		// The cast drops the fraction, so an option value of 12.9 becomes 12.
		opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		popustKasa=Opcija.ukljuceno(Opcija.POPUST_KASA);
		monaco=Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==112;
		setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
		// Colours are set before any component is created, since createButton below uses
		// bojaNatpisaDugmeta.
		opcijaBoja=1;
		bojaLabela 			= new Color(0,0, 157);
		pozadina	 			= new Color(127, 180, 247);
		bojaReadOnlyPolja 	= new Color(127, 180, 247);
		bojaDugmeta 		= new Color( 97, 168, 255);
		bojaNatpisaDugmeta 	= new Color( 0,0, 160);
		// These key listeners are shared by many fields, and each reacts to only one key. F12
		// prints the non-fiscal POS receipt, F8 opens the user choice, F9 the work order and F6
		// the customer balance.
		KeyListener stampaPosNefiskalna = new KeyListener() {
			public void keyTyped(KeyEvent e) {};
			public void keyReleased(KeyEvent e) {};
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F12)
					stampaPosNefiskalna();
			}
		};
		KeyListener pozoviKorisnika = new KeyListener() {
			public void keyTyped(KeyEvent e) {};
			public void keyReleased(KeyEvent e) {};
			public void keyPressed(KeyEvent e) { if(e.getKeyCode()==KeyEvent.VK_F8) if( pozoviIzborKorisnika() ) return; }
		};
		KeyListener pozoviRadniNalog = new KeyListener() {
			public void keyTyped(KeyEvent e) {};
			public void keyReleased(KeyEvent e) {};
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F9)
					pozoviRadniNalog(e.getKeyCode());
			}
		};
		KeyAdapter pozoviSaldoKupca = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F6)
					pozoviSaldoKupca();
			}
		};

		txtG_r = SwingUtil.createTransparentSelectAllTextField(20, true, JTextField.CENTER, Color.white, true, 16, false);
		txtG_r.setDocument(new StringDocument(1));
		txtG_r.addFocusListener(new ProveraUnosaListener(this) );
		txtG_r.addFocusListener(pratilacFokusa);
		txtDok = SwingUtil.createTransparentSelectAllTextField(75, true, JTextField.RIGHT, Color.white, true, 16, false);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.addKeyListener(pozoviKorisnika);
		txtDok.addFocusListener(pratilacFokusa);
		txtKasa_sat = SwingUtil.createTransparentSelectAllTextField(1, true, JTextField.RIGHT,new Color(17, 153, 253),false,16,false);
		txtKasa_sat.setDocument(new NumberDocument(2));
		// In veresija mode, leaving the hour field does not trigger SviPodaciZaSifruListener.
		// txtKartica always has that listener.
		if (!kasa_veresija) txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));
		txtKasa_sat.addKeyListener(pozoviKorisnika);
		txtKasa_sat.addFocusListener(pratilacFokusa);
		// Unlike most fields, txtKartica is not tied to pratilacFokusa, so gotFocus and lostFocus
		// are never called for it.
		txtKartica = SwingUtil.createTransparentSelectAllTextField(20, true, JTextField.LEFT,Color.white,true,16,false);
		txtKartica.setDocument(new StringDocument(1));
		txtKartica.addFocusListener( new ProveraUnosaListener(this) );
		txtKartica.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKartica.addKeyListener(pozoviKorisnika);
		txtKasa_min = SwingUtil.createTransparentSelectAllTextField(1, true, JTextField.RIGHT,new Color(17, 153, 253),false,16,false);
		txtKasa_min.setDocument(new NumberDocument(2));
		txtKasa_min.addFocusListener(new ProveraUnosaListener(this));
		txtKasa_min.addKeyListener(pozoviKorisnika);
		txtKasa_min.addFocusListener(pratilacFokusa);
		txtBr_dana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT,16);
		txtBr_dana.setDocument(new NumberDocument(3));
		txtBr_dana.addFocusListener(new ProveraUnosaListener(this));
		txtBr_dana.addKeyListener(pozoviKorisnika);
		txtBr_dana.addFocusListener(pratilacFokusa);
		// This block decides the passenger and vehicle fields. Without krusik_kasa and monaco,
		// only the passenger pair exists, and only when DODATAKPOPREDUZECU equals 1161. With
		// krusik_kasa, the passenger pair and the vehicle fields are created. With monaco alone,
		// only the vehicle type and registration fields are created. Any field not created stays
		// null.
		if ((!krusik_kasa)&&(!monaco)) {
			if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1161) {
				txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
				txtPutnik.setDocument(new NumberDocument(6));
				txtPutnik.addFocusListener(new ProveraUnosaListener(this));
				txtPutnik.addKeyListener(pozoviKorisnika);
				txtPutnik.addFocusListener(pratilacFokusa);
				txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black, 16);
				txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV") );
				txtPutnik.addKeyListener( KeyListeners.browsePutnik(txtPutnik, application) );
			}
		} else {
			if (krusik_kasa) {
				txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
				txtPutnik.setDocument(new NumberDocument(6));
				txtPutnik.addFocusListener(new ProveraUnosaListener(this));
				txtPutnik.addKeyListener(pozoviKorisnika);
				txtPutnik.addFocusListener(pratilacFokusa);
				txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black, 16);
				txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV") );
				txtPutnik.addKeyListener( KeyListeners.browsePutnik(txtPutnik, application) );
			}
			// In monaco mode the vehicle type field is widened to 275 and the registration number
			// document gets 20 instead of 4.
			txtTipVozila = SwingUtil.createSelectAllTextField(monaco? 275 : 150, true, JTextField.LEFT,16);
			txtTipVozila.setDocument(new StringDocument(40));
			txtTipVozila.addFocusListener(new ProveraUnosaListener(this));
			txtTipVozila.addKeyListener(pozoviKorisnika);
			txtTipVozila.addFocusListener(pratilacFokusa);
			txtRegBroj = SwingUtil.createSelectAllTextField(100, true, JTextField.LEFT,16);
			txtRegBroj.setDocument(new StringDocument(monaco? 20 : 4));
			txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
			txtRegBroj.addKeyListener(pozoviKorisnika);
			txtRegBroj.addFocusListener(pratilacFokusa);
		} 
		txtValuta = SwingUtil.createSelectAllTextField(88, true, JTextField.LEFT,16);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.addKeyListener(pozoviKorisnika);
		txtValuta.addFocusListener(pratilacFokusa);
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(pozoviKorisnika);
		txtSifrak.addFocusListener(pratilacFokusa);
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(225, Color.black, 16);
		txtSifrakSaldo = SwingUtil.createReadOnlyTextField(175, JTextField.RIGHT, Color.white, 16);
		txtSifrak.addFocusListener( new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV") );
		txtSifrak.addKeyListener( KeyListeners.browseKomt(txtSifrak, application) );
		// Multilevel mode creates the saradnik, vehicle, payment method and recommendation fields
		// plus four read-only totals. Without it, all of these stay null.
		if (opcija_multilevel) {
			txtSaradnik = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT,16);
			txtSaradnik.setDocument(new NumberDocument(11));
			txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 16);
			// The saradnik name is read through a CONCAT of IME and PREZIME, so the name column
			// here is an SQL expression rather than a plain column.
			txtSaradnik.addFocusListener( new NazivPoKljucuListener(txtSaradnik,txtSaradnikNatpis,"saradnici","SIFRA","CONCAT(IME,' ',PREZIME)") );
			txtSaradnik.addKeyListener( KeyListeners.browseSaradnici(txtSaradnik, application) );
			txtSaradnik.addFocusListener(pratilacFokusa);
			txtVozilo = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT,16);
			txtVozilo.setDocument(new NumberDocument(6));
			txtVozilo.addFocusListener(new ProveraUnosaListener(this));
			if(opcija_multilevel)txtVozilo.addFocusListener(pratilacFokusa);
			txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138, Color.black, 14);
			txtVozilo.addFocusListener( new NazivPoKljucuListener(txtVozilo,txtVoziloNatpis,"VOZILA","SIFRA","NAZIV") );
			txtVozilo.addKeyListener( new BrowseListener(txtVozilo,"VOZILA","SIFRA","NAZIV",application ,"registar.vozila" ) );
			txtNacinplacanja = SwingUtil.createSelectAllTextField( 20, true, JTextField.LEFT,16);
			// The payment method accepts only one of G, A, V or P.
			txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G","A","V","P"},true));
			txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
			txtNacinplacanja.addKeyListener(pozoviKorisnika);
			txtPreporucena = SwingUtil.createSelectAllTextField( 20, true, JTextField.LEFT,16  );
			// The recommendation field accepts only D or N.
			txtPreporucena.setDocument(new SelectOneDocument(new String[]{"D","N"},true));
			txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
			txtPreporucena.addKeyListener(pozoviKorisnika);
			txtLbZ = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT, Color.black, 16);
			txtGbZ = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT, Color.black, 16);
			txtLbO = SwingUtil.createReadOnlyTextField( 80, JTextField.RIGHT,Color.black, 16  );
			txtGbO = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT,Color.black, 16);
		}
		// The discount field exists when multilevel or popustKasa is on, and is null otherwise.
		if ((opcija_multilevel)||(popustKasa)) {
			txtPopust = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT,16);
			txtPopust.setDocument(new NumberDocument(8,2));
			txtPopust.addFocusListener(new ProveraUnosaListener(this));
			txtPopust.addKeyListener(pozoviKorisnika);
			txtPopust.addFocusListener(pratilacFokusa);
		}
		// All customer fields exist only with KASA_KUPAC on. In obracun mode the barcode field is
		// created read-only.
		if (kasaKupac) {
			txtBarKod = opcijaKasaKupacObracun ? SwingUtil.createReadOnlyTextField(149,JTextField.RIGHT, Color.black, 16) : SwingUtil.createSelectAllTextField(149, true, JTextField.RIGHT,16);
			txtBarKod.setDocument(new NumberDocument(16));
			txtBarKod.addFocusListener(new ProveraUnosaListener(this));
			txtBarKod.addFocusListener(pratilacFokusa);
			txtSifraKupac = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			// Two lookups run on the same barcode, both keyed by BARKOD plus the SIFRAP and
			// Procedure.sifra_preduzeca pair. This one fills txtSifraKupac with SIFRA, and the one
			// below fills txtSifraKupacNatpis with NAZIV. In obracun mode the barcode field is
			// read-only and gets neither lookup.
			if(!opcijaKasaKupacObracun)txtBarKod.addFocusListener(
					new NazivPoKljucuListener(txtBarKod,txtSifraKupac,"KUPAC","BARKOD","SIFRA","SIFRAP",Procedure.sifra_preduzeca) );
			// A description containing PENZIONERI shrinks the name field by 20, the same width as
			// txtKupacPenzioner. That gives 319 instead of 339 in obracun mode and 368 instead of
			// 388 otherwise.
			int razlikaSirine = Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ? -20: 0;
			txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(opcijaKasaKupacObracun ? 339+razlikaSirine : 388+razlikaSirine, 
					Color.black, 16);
			txtKupacPenzioner = SwingUtil.createReadOnlyTextField(20,Color.black,16 );
		if(!opcijaKasaKupacObracun)txtBarKod.addFocusListener(
				new NazivPoKljucuListener(txtBarKod,txtSifraKupacNatpis,"KUPAC","BARKOD","NAZIV","SIFRAP",Procedure.sifra_preduzeca) );
			// The customer browse on the barcode opens only when the mode is neither obracun nor
			// kredit.
			if ((!opcijaKasaKupacObracun)&&(!opcijaKasaKupacKredit)) txtBarKod.addKeyListener(KeyListeners.browseKupci(txtBarKod, application));
			txtKupacSaldo = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.red, 16);
		}
		// The discount amount field is removed from tab order, yet it keeps its document and
		// listeners for when it gets focus some other way.
		txtIznosrab = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 85, true, JTextField.RIGHT,16);
		txtIznosrab.setFocusable(false);
		txtIznosrab.setDocument(new NumberDocument(8,2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
		txtIznosrab.addKeyListener(pozoviKorisnika);
		txtIznosrab.addFocusListener(pratilacFokusa);
		// This one-column field is a focus stop. Tabbing out of it moves to the first button,
		// which is also watched by pratilacFokusa.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, JTextField.RIGHT,16);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.addKeyListener(pozoviKorisnika);
		txtRadiFokusa.addFocusListener(pratilacFokusa);
		txtRadiFokusa.setNextFocusableComponent(this.pnlButtons.getComponent(0));
		txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addKeyListener(stampaPosNefiskalna);
		txtRbr.addKeyListener(pozoviKorisnika);
		txtRbr.addFocusListener(pratilacFokusa);
		txtSto = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT,16);
		txtSto.setDocument(new NumberDocument(3));
		txtSto.addFocusListener(new ProveraUnosaListener(this));
		txtSto.addKeyListener(stampaPosNefiskalna);
		txtSto.addKeyListener(pozoviKorisnika);
		txtSto.addFocusListener(pratilacFokusa);
		// The barcode width is 130 when Opcije.kasa_sto or popustKasa is set. Otherwise it is 120
		// under opcijaLalaILaco and 160 without it.
		txtBar = SwingUtil.createSelectAllTextField(!Opcije.kasa_sto&&!popustKasa?(opcijaLalaILaco?120:160):130,true,JTextField.RIGHT,16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina, potvrda);
		// The customer browse on the barcode field is added only when both obracun mode and
		// opcija_citymobil are set.
		if(opcijaKasaKupacObracun&&opcija_citymobil)KeyListeners.poveziBrowseKupci(txtBar, application, potvrda, "",115);
		txtBar.addKeyListener(stampaPosNefiskalna);
		txtBar.addKeyListener(pozoviKorisnika);
		txtBar.addKeyListener(pozoviRadniNalog);
		// F6 for the customer balance works only on the barcode field, and only in obracun mode.
		if(opcijaKasaKupacObracun)txtBar.addKeyListener(pozoviSaldoKupca);
		txtBar.addFocusListener(pratilacFokusa);
		txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina ?55 : 65, JTextField.RIGHT, Color.black, 16);
		// The article name width is taken from the first rule that matches. With velicine it is
		// 280, with multilevel 475, with DODATAKPOPREDUZECU equal to 122 it is 350, with KASA_CENA
		// on 421, and otherwise 565.
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 280 : opcija_multilevel?475:(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==122?350:(Opcija.ukljuceno(Opcija.KASA_CENA)?421:565)), Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black, opcija_multilevel?14:16);
		if (opcija_multilevel) {
			txtBod = SwingUtil.createReadOnlyTextField(40, Color.black, 16);
		}
		txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina ? 60 : 45, JTextField.RIGHT, Color.black, 16);
		txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija?(132) : (Opcija.ukljuceno(Opcija.BUTIK)?117:(159)), JTextField.RIGHT, Color.red, 16);
		txtZalihePrs = SwingUtil.createReadOnlyTextField((141), JTextField.RIGHT, Color.red, 16);
		// zalihe se ne prikazuju korisniku s ovlascenjem 3 kad je opcija ukljucena
		if((Opcija.ukljuceno(Opcija.KASA_ZALIHE_NEVIDLJIVO))&&(Procedure.ovlascenje==3))txtZalihe.setForeground(UnosFrame.pozadina);
			// The twenty per-size stock fields are created whatever the velicine option says.
			txtV1_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV2_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV3_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV4_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV5_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV6_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV7_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV8_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV9_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV10_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV11_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV12_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV13_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV14_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV15_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV16_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV17_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV18_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV19_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
			txtV20_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT, Color.black, 13);
		txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK)?160 : 100, true, JTextField.LEFT,16);
		// The serija document gets 30 when DODATAKPOPREDUZECU equals 1334, and 20 otherwise.
		txtSerija.setDocument(new StringDocument(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1334?30:20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
		txtSerija.addKeyListener(pozoviKorisnika);
		txtSerija.addFocusListener(pratilacFokusa);
		txtKol = SwingUtil.createSelectAllTextField(popustKasa ? 100 : 135, true, JTextField.RIGHT,16);
		// The main quantity uses NumberDocument(18, 3), while the per-size quantities use (9, 2).
		txtKol.setDocument(new NumberDocument(18, 3));
		// Under opcijaLalaILaco, leaving the quantity does not run CitanjaPoTab2Listener. In that
		// mode txtAmbalaza carries that listener instead.
		if (!opcijaLalaILaco) txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addKeyListener(stampaPosNefiskalna);
		txtKol.addKeyListener(pozoviKorisnika);
		txtKol.addFocusListener(pratilacFokusa);

		// The twenty per-size quantities pair with txtVel1 to txtVel20 and txtV1_Zal to
		// txtV20_Zal. They are 40 wide with Opcije.serija and 47 without it.
		txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol1.setDocument(new NumberDocument(9,2));
		txtKol1.addFocusListener(new ProveraUnosaListener(this));
		txtKol1.addFocusListener(pratilacFokusa);

		txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol2.setDocument(new NumberDocument(9,2));
		txtKol2.addFocusListener(new ProveraUnosaListener(this));
		txtKol2.addFocusListener(pratilacFokusa);

		txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol3.setDocument(new NumberDocument(9,2));
		txtKol3.addFocusListener(new ProveraUnosaListener(this));
		txtKol3.addFocusListener(pratilacFokusa);

		txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol4.setDocument(new NumberDocument(9,2));
		txtKol4.addFocusListener(new ProveraUnosaListener(this));
		txtKol4.addFocusListener(pratilacFokusa);

		txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol5.setDocument(new NumberDocument(9,2));
		txtKol5.addFocusListener(new ProveraUnosaListener(this));
		txtKol5.addFocusListener(pratilacFokusa);

		txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol6.setDocument(new NumberDocument(9,2));
		txtKol6.addFocusListener(new ProveraUnosaListener(this));
		txtKol6.addFocusListener(pratilacFokusa);

		txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol7.setDocument(new NumberDocument(9,2));
		txtKol7.addFocusListener(new ProveraUnosaListener(this));
		txtKol7.addFocusListener(pratilacFokusa);

		txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol8.setDocument(new NumberDocument(9,2));
		txtKol8.addFocusListener(new ProveraUnosaListener(this));
		txtKol8.addFocusListener(pratilacFokusa);

		txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol9.setDocument(new NumberDocument(9,2));
		txtKol9.addFocusListener(new ProveraUnosaListener(this));
		txtKol9.addFocusListener(pratilacFokusa);

		txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol10.setDocument(new NumberDocument(9,2));
		txtKol10.addFocusListener(new ProveraUnosaListener(this));
		txtKol10.addFocusListener(pratilacFokusa);

		txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol11.setDocument(new NumberDocument(9,2));
		txtKol11.addFocusListener(new ProveraUnosaListener(this));
		txtKol11.addFocusListener(pratilacFokusa);

		txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol12.setDocument(new NumberDocument(9,2));
		txtKol12.addFocusListener(new ProveraUnosaListener(this));
		txtKol12.addFocusListener(pratilacFokusa);

		txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol13.setDocument(new NumberDocument(9,2));
		txtKol13.addFocusListener(new ProveraUnosaListener(this));
		txtKol13.addFocusListener(pratilacFokusa);

		txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol14.setDocument(new NumberDocument(9,2));
		txtKol14.addFocusListener(new ProveraUnosaListener(this));
		txtKol14.addFocusListener(pratilacFokusa);

		txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol15.setDocument(new NumberDocument(9,2));
		txtKol15.addFocusListener(new ProveraUnosaListener(this));
		txtKol15.addFocusListener(pratilacFokusa);

		txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol16.setDocument(new NumberDocument(9,2));
		txtKol16.addFocusListener(new ProveraUnosaListener(this));
		txtKol16.addFocusListener(pratilacFokusa);

		txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol17.setDocument(new NumberDocument(9,2));
		txtKol17.addFocusListener(new ProveraUnosaListener(this));
		txtKol17.addFocusListener(pratilacFokusa);

		txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol18.setDocument(new NumberDocument(9,2));
		txtKol18.addFocusListener(new ProveraUnosaListener(this));
		txtKol18.addFocusListener(pratilacFokusa);

		txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol19.setDocument(new NumberDocument(9,2));
		txtKol19.addFocusListener(new ProveraUnosaListener(this));
		txtKol19.addFocusListener(pratilacFokusa);

		txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT,15);
		txtKol20.setDocument(new NumberDocument(9,2));
		txtKol20.addFocusListener(new ProveraUnosaListener(this));
		txtKol20.addFocusListener(pratilacFokusa);
		txtVel1 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel2 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel3 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel4 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel5 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel6 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel7 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel8 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel9 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel10 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel11 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel12 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel13 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel14 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel15 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel16 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel17 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel18 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel19 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
		txtVel20 = SwingUtil.createReadOnlyTextField(47, Color.black, 13);

		txtRabvel = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 60 : 70, true, JTextField.RIGHT,16);
		txtRabvel.setDocument(new NumberDocument(10,2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));
		txtRabvel.addKeyListener(pozoviKorisnika);
		txtRabvel.addFocusListener(pratilacFokusa);

		txtOstatak = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);

		// Price and total widths are 80 and 135 with Opcije.serija, 70 and 125 with BUTIK, and 112
		// and 148 otherwise.
		txtCena = SwingUtil.createReadOnlyTextField((Opcije.serija)?(80):(Opcija.ukljuceno(Opcija.BUTIK)?70:112), JTextField.RIGHT, Color.black, 16);
		txtUkupno = SwingUtil.createReadOnlyTextField((Opcije.serija)?(135):(Opcija.ukljuceno(Opcija.BUTIK)?125:148), JTextField.RIGHT, Color.black, 16);
		txtCena.setDocument(new NumberDocument(8,3));
		// This tests the POPUST_KASA value for exactly 1. popustKasa above only checks whether the
		// option is on.
		if(Opcija.vrednostDouble(Opcija.POPUST_KASA)==1)txtCena.addFocusListener(new CitanjaPoTab2Listener(this));
		txtPdv = SwingUtil.createReadOnlyTextField(62, JTextField.RIGHT, Color.black, 16);
		// With Opcije.kasa_rabat the change label widens from 80 to 145 and uses the rabat icon.
		lblKusur = SwingUtil.createJLabelShadow("", 45,new Color(  86, 155, 250) ,  1, new Color( 70, 70, 70),
				Opcije.kasa_rabat?145: 80, true, 10, true, 8, Opcije.kasa_rabat ? ImageCache.getIcon("osnova/kusur_ikonica3_rabat.jpg") : ImageCache.getIcon("osnova/kusur_ikonica3.jpg"));
		txtIzpdv = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT, Color.black, 16);
		txtSaldo = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtSaldoBodova = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtSaldoTezine = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtRabat = SwingUtil.createReadOnlyTextField(150, JTextField.RIGHT, Color.black, false, 16);
		txtNI_Dok = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		lblSaldo1 = SwingUtil.createJLabelShadow("", 65,new Color(  243, 0, 0) ,  1, new Color( 70, 70, 70), 80, true, 10, true, 8, ImageCache.getIcon("osnova/saldo_ikonica3.jpg"));

		btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"),bojaNatpisaDugmeta,15);

		// These fields exist only under opcijaLalaILaco and stay null otherwise.
		if(opcijaLalaILaco) {
			txtNabcena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			txtProdCena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			txtProcRabat = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT, Color.black, 16);
			txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175, JTextField.LEFT,Color.black, 16);
			txtAmbalaza = SwingUtil.createSelectAllTextField(40, true, JTextField.LEFT,16);
			txtAmbalaza.setDocument(new DaNeDocument());
			txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
			txtPoslovna = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT,16);
			txtPoslovnaNaziv = SwingUtil.createReadOnlyTextField(225, JTextField.LEFT, Color.black,16);
			txtPoslovna.setDocument(new NumberDocument(9));
			txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
			txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));
		}
		// The Kredit button is created in every mode, regardless of kasa_veresija or the
		// KASA_KUPAC value.
		btnKredit = createButton(new IzvStampaPodatakaAction(this,"Kredit", "", ImageCache.getIcon("osnova/return_arrow_16.png")),bojaNatpisaDugmeta,15);
	}

    private void traziBodove(){
        if(saradnikid!=0){
            Runnable zadatakZaNit = new Runnable() {
                public void run() {
                    // Fields are cleared first so values of the previous partner are not shown
                    // while the lookup runs.
                    txtLbZ.setText("");
                    txtLbO.setText("");
                    txtGbZ.setText("");
                    txtGbO.setText("");

                    // getYear() counts from 1900 and getMonth() from 0, hence the offsets.
                    Double[] brojTrenutnihBodova = Procedure.brojTrenutnihBodova(saradnikid, saradnikid,
                            datum_kasa.getYear()+1900,datum_kasa.getMonth()+1,new Double[]{0.00,0.00,0.00,0.00});

                    txtLbZ.setText(""+NumberUtil.round(brojTrenutnihBodova[0],2));
                    txtLbO.setText(""+NumberUtil.round(brojTrenutnihBodova[1],2));
                    txtGbZ.setText(""+NumberUtil.round(brojTrenutnihBodova[2],2));
                    txtGbO.setText(""+NumberUtil.round(brojTrenutnihBodova[3],2));
                }
            };
            Thread threadBodovi = new Thread(zadatakZaNit);
            threadBodovi.start();
        }
    }

    private void podesiSkladiste() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // Citaj skladiste
        CursorTableModel rs = readTab("skla");
        // An empty store read leaves ids at 0 and texts empty.
        sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        veznoid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
        sklaOznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
        sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
        naziv_skla = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        vrsta_skla = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
        // Ako je aktivan Multilevel marketing
        if (opcija_multilevel) {
            int brojDana = (!rs.isEmpty() ? rs.getIntAtCol("VALUTAPL") : 0);
            txtBr_dana.setText(""+brojDana);
            if(brojDana!=0){
                // 24L makes the product long before it overflows int: 30 days is 2,592,000,000 ms,
                // above the int limit of 2,147,483,647. With zero days the due date and its field
                // are left as they were.
                valuta = new Date(datum_kasa.getTime() + ((brojDana) * 24L * 3600L * 1000L));
                txtValuta.setText(Util.formatDate(valuta));
            }
        }
        // Pocetni broj dokumenta
        pocetni_dok_gr = 0;
        pocetni_dok_iz = 0;
        if (Procedure.provjeriPrviOd) {
            String tabelaZaGR = "promet";
            // With value 1 the table name carries the store id, e.g. sklaid 5 gives "kasa5". The
            // IZ lookup below always uses promet.
            int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
            if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
                tabelaZaGR = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            }
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina){
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "GR");
            dodajUslov("TABELA", tabelaZaGR);
            rs = readTab("prviod");
            // The next document number is one past BROJ_OD, or 0 when no row exists.
            pocetni_dok_gr = (!rs.isEmpty() ? rs.getIntAtCol("BROJ_OD") + 1 : 0);

            // The conditions are added again right before each read.
            dodajUslov("SKLAID", sklaid);
            if(Opcije.viseGodina){
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "IZ");
            dodajUslov("TABELA", "promet");
            rs = readTab("prviod");
            pocetni_dok_iz = (!rs.isEmpty() ? rs.getIntAtCol("BROJ_OD") + 1 : 0);
        }
        // Fiscal printing is turned off for any store mark other than "F" or empty.
        if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
            opcKasaFiskal = false;
        }
        // Dnevna akcija
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DATUM", datum_kasa);
            CursorTableModel rs_akcija = readTab("dnevna_akcija");
            dnevnaAkcija = !rs_akcija.isEmpty();
            // A percent and rounding are taken only from a single row with group, subgroup and
            // item all 0, i.e. a store-wide action. With several rows dnevnaAkcija is true but the
            // percent stays 0, so the title shows "AKCIJE %%".
            dnevnaAkcijaProcenat = ((dnevnaAkcija  && rs_akcija.getRowCount()==1) ? (rs_akcija.getIntAtCol("GRUPAID")==0 && rs_akcija.getIntAtCol("PODGRUPAID")==0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getDoubleAtCol("PROCENAT") : 0):0);
            dnevnaAkcijaZaokruzivanje = ((dnevnaAkcija  && rs_akcija.getRowCount()==1) ?(rs_akcija.getIntAtCol("GRUPAID")==0 && rs_akcija.getIntAtCol("PODGRUPAID")==0 && rs_akcija.getIntAtCol("NOMENID") == 0 ? rs_akcija.getStringAtCol("ZAOKRUZIVANJE") : "###.##"):"###.##");
        }

        // Popust za penzionere
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DATUM", datum_kasa);
            CursorTableModel rs_kasapopust = readTab("kasapopust");
            kasaPopustProcenat = (!rs_kasapopust.isEmpty() ? rs_kasapopust.getDoubleAtCol("PROCENAT") : 0.0);
            kasaPopustZaokruzivanje = (!rs_kasapopust.isEmpty() ? rs_kasapopust.getStringAtCol("ZAOKRUZIVANJE") : "###.##");
        }

        // Posebne akcije
        if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA)) {
            String posebneAkcijeSQL = "SELECT * FROM posebne_akcije " +
                    " WHERE SKLAID=? AND ( ? BETWEEN DATUM_OD AND DATUM_DO ) ";
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(datum_kasa);
            CursorTableModel rs_provjere = DataCollector.vratiKursorZa(posebneAkcijeSQL, params);
            posebneAkcije = !rs_provjere.isEmpty();
            txtKol.setEditable(!posebneAkcije);
            btnKredit.setVisible(!posebneAkcije);
        }

        // Naslovi forme
        String tekstZaNaslov = Nazivi.SMJENA(true) + smjena_kasa + " - " + Util.formatDate(datum_kasa) + " | "+sifras+" - "+naziv_skla;
        // Branches are tried in order and the first match wins, e.g. fw 1.05 and length 50 cuts to
        // 42 characters. Lengths at or under a branch's limit fall through to the next one.
        String skraceniStr = tekstZaNaslov.length() > 42 && Procedure.fw < 1.10 ? tekstZaNaslov.substring(0, 42)
                : tekstZaNaslov.length() > 53 && Procedure.fw < 1.15 ? tekstZaNaslov.substring(0, 53)
                : tekstZaNaslov.length() > 63 && Procedure.fw < 1.3 ? tekstZaNaslov.substring(0, 63)
                : tekstZaNaslov.length() > 73 && Procedure.fw < 1.4 ? tekstZaNaslov.substring(0, 73)
                : tekstZaNaslov.length() > 88 && Procedure.fw < 1.57 ? tekstZaNaslov.substring(0, 88) : tekstZaNaslov;
        lNaziv.setText(skraceniStr);
        SystemOut.println("podesiSkladiste-poljaZaNaslov--"+(panelPoljaZaNaslov!=null));
        podesiNaslov(Procedure.fh < 1.0  ? 12 :(opcijaBoja == 2 || opcijaBoja == 3  ?  22 : 17),
                (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) && dnevnaAkcija? (dnevnaAkcijaProcenat > 0.00 ? ( (""+dnevnaAkcijaProcenat).endsWith(".0") ? "AKCIJA: " : "Akcija: ")+NumberUtil.formatNumber(dnevnaAkcijaProcenat,  (""+dnevnaAkcijaProcenat).endsWith(".0") ? "##0" : "##0.0#") + "%"  : "AKCIJE %%" ):""));
    }

    private void postaviImenaTabelaZaKasu(){
        int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
        if (izlaz_kasa.equalsIgnoreCase("GR") && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
            // This reads sklaid, so the names are right only after podesiSkladiste has set it.
            // Only GR output uses the kasa tables.
            TABELA = "kasa" + (kasas_po_skladistu == 1 ? sklaid : "");
            TABELAS = "kasas" + (kasas_po_skladistu == 1 ? sklaid : "");
        } else {
            TABELA = "promet";
            TABELAS = "promets";
        }
    }
    private void podesiFiskalnuPutanju(){
        fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        dodajUslov("SKLAID", sklaid);
        dodajUslov("RACUNAR", Procedure.computername);
        CursorTableModel fis_lok = readTab("fis_lok");
        // A per-computer fis_lok row overrides both the printer type taken from the option name
        // and the folder. Without a row, the option description or c:\temp\ is used.
        fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
        opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length()>0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\"));
        if(!(new File(opcFiskalPutanja).exists())){
            SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
        }else{
            File file = new File(opcFiskalPutanja+(fisk_galeb ? "FROM_FP/" : ""));
            if (file.exists() && file.isDirectory()) {
                // Leftover .err and .ok files are removed at start so the polling timer does not
                // report results from an earlier session.
                File[] fList = file.listFiles();
                for (int i = 0; i < fList.length; i++) {
                    if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                        fList[i].delete();
                    }
                }
            }
        }
        // The archive folder is created even when the printer folder is missing.
        File file = new File(opcFiskalPutanja+(fisk_galeb ? "FROM_FP/" : "")+"greske");
        if (!file.exists()) {
            file.mkdir();
        }
        Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);

        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                traziGresku();
            }
        };
        // Polls the output folder every 50 ms. The Swing timer runs traziGresku on the event
        // thread, where it can show dialogs.
        timer = new Timer(50, taskPerformer);
        timer.start();
    }

    private void traziGresku() {
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    timer.stop();
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    timer.start();
                    java.util.Date datumw = new java.util.Date();
                    // The archive name is hour, minute+1 and second+1, e.g. 14:05:09 gives
                    // Greska140610.err.
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"
                            + NumberUtil.formatNumber(datumw.getHours(), "00")
                            + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00")
                            + ".err";
                    File fileGreske = new File(opcFiskalPutanja+(fisk_galeb ? "FROM_FP/" : "")+"greske");
                    if (!fileGreske.exists()) {
                        fileGreske.mkdir();
                    }
                    // The file is deleted only after a successful copy, so an error that could not
                    // be archived is shown again on the next tick.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    
    /**
     * This builds the document header rows and the item entry rows. Option flags are read once
     * while building, so they must be set before this runs. Every field must already exist,
     * because adding null to a Swing container throws.
     */
    protected void layoutComponentsUnos(Container glavniPanel) {
    	JPanel content, panelGlavni, panelDok;
    	JPanel row;

    	panelGlavni = createBorderPane(1,1,false);
    	panelDok = createGridPane(0,1,false);
    	content = createGridPane(0,1,new Color(220, 244, 255,150), true);
    	row=createFlowPane();
    	panelPoljaZaNaslov.add(SwingUtil.createJLabelShadow(" | ", 20, Color.WHITE, 1, Color.black));
    	panelPoljaZaNaslov.add(txtG_r);
    	panelPoljaZaNaslov.add(SwingUtil.createJLabelShadow(" | ", 20, Color.WHITE, 1, Color.black));
    	// The caption font is 12 when Procedure.fh is below 1. Otherwise it is 22 for opcijaBoja 2
    	// or 3, and 17 for everything else.
    	panelPoljaZaNaslov.add(SwingUtil.createJLabelShadow("RAČUN:",(Procedure.fh<1)?12:((opcijaBoja==2||opcijaBoja==3)?22:17), Color.WHITE, 1, Color.black));
    	panelPoljaZaNaslov.add(txtDok);
    	// The card field appears in the title bar only for kasa_veresija.
    	if (kasa_veresija) {panelPoljaZaNaslov.add(txtKartica);}
    	panelPoljaZaNaslov.add(txtKasa_sat);
    	panelPoljaZaNaslov.add(txtKasa_min);
    	row.add(SwingUtil.createJLabel("Komitent:",80,16));
    	row.add(txtSifrak);row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Saldo:",(opcija_multilevel)?85:135,16));
        row.add(txtSifrakSaldo);

        row.add(SwingUtil.createJLabel("Valuta:",(opcija_multilevel)?226:177,16));
        row.add(txtBr_dana);
        row.add(txtValuta);
        // Each row is added to panelDok and then replaced with a fresh pane. A row left empty by
        // the optional sections is simply dropped when row is reassigned.
        panelDok.add(row);
        row=createFlowPane();

        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Saradnik:",80,16));
            row.add(txtSaradnik);
            row.add(txtSaradnikNatpis);

            row.add(SwingUtil.createJLabel("Vozilo:",85,16));
            row.add(txtVozilo);
            row.add(txtVoziloNatpis);
            row.add(SwingUtil.createJLabel("Preporučena:",125,16));
            row.add(txtPreporucena);

            row.add(SwingUtil.createJLabel("Plaćanja (G/A/V/P):",180,16));
            row.add(txtNacinplacanja);

            panelDok.add(row);
            row=createFlowPane();
        }
        if (opcijaLalaILaco) {
            row.add(SwingUtil.createJLabel("Poslovna:",80,16));
            row.add(txtPoslovna);
            row.add(txtPoslovnaNaziv);
            
            row.add(SwingUtil.createJLabel("Lokacija:",135,16));
            row.add(txtLokacijaArtikla);

            panelDok.add(row);
            row=createFlowPane();
            row.add(SwingUtil.createJLabel("Nab."+Nazivi.cijena(true),131, 16));
            row.add(txtNabcena);
            
            row.add(SwingUtil.createJLabel("Prod."+Nazivi.cijena(true),123, 16));
            row.add(txtProdCena);
            row.add(SwingUtil.createJLabel("Proc.rabata:",135,16));
            row.add(txtProcRabat);

            panelDok.add(row);
        }        
        
        
        


        // The else branch runs when krusik_kasa or monaco is set. Only krusik_kasa adds Putnik
        // there, and monaco changes only the label widths. Other setups show Putnik only when
        // DODATAKPOPREDUZECU equals 1161.
        if (!(krusik_kasa) && !monaco) {
            if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
        		row.add(SwingUtil.createJLabel("Putnik:",80,16));
        		row.add(txtPutnik);
        		row.add(txtPutnikNaziv);
        		panelDok.add(row);
        		row=createFlowPane();
            }
        }
        else {  
        	if (krusik_kasa) {
        		row.add(SwingUtil.createJLabel("Putnik:",80,16));
        		row.add(txtPutnik);
        		row.add(txtPutnikNaziv);
        	}
        	row.add(SwingUtil.createJLabel("Tip.vozila:",(monaco)?80:90,16));
        	row.add(txtTipVozila);
        	row.add(SwingUtil.createJLabel("Reg.br.:",(monaco)?135:213,16));
        	row.add(txtRegBroj);
        	panelDok.add(row);
        	row=createFlowPane();
        }

        // This row appears only when opcijaKasaKupacObracun is false. layoutComponentsSaldo adds
        // the same customer fields only when it is true, so each field ends up in just one panel.
        // Here the flag is false, so the label always reads "Saldo:".
        if (kasaKupac && !opcijaKasaKupacObracun) {
            row.add(SwingUtil.createJLabel("Kupac:",80,16));
            row.add(txtBarKod);
            row.add(txtSifraKupac);
            row.add(txtSifraKupacNatpis);
            // This is a case-sensitive substring test on the option's description, not on its
            // value.
            if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
                row.add(txtKupacPenzioner);
            }
            row.add(SwingUtil.createJLabel((opcijaKasaKupacObracun)?"Neiskorišteni bonus:":"Saldo:",175,16));
            row.add(txtKupacSaldo);
            panelDok.add(row);
            row=createFlowPane();
        }

        if (opcija_multilevel) {
        	row.add(SwingUtil.createJLabel("Lb_Z:",80,16));
        	row.add(txtLbZ);
        	row.add(SwingUtil.createJLabel("Gb_Z:",113,16));
        	row.add(txtGbZ);
        	row.add(SwingUtil.createJLabel("Lb_O:",85,16));
        	row.add(txtLbO);
        	row.add(SwingUtil.createJLabel("Gb_O:",161,16));
        	row.add(txtGbO);
        	row.add(SwingUtil.createJLabel("Popust(%):", 135,16));
        	// A Swing component can sit in only one container. When popustKasa is also on, adding
        	// txtPopust to the input row below moves it out of this row.
        	row.add(txtPopust);
        	
        	panelDok.add(row);
        	row=createFlowPane();
        }
       // panelDok sits NORTH and the item rows sit CENTER, so the header keeps its height and the
       // item area takes the rest.
       panelGlavni.add(panelDok, BorderLayout.NORTH);

        row=createFlowPane();
        // The same 29-pixel spacer starts both the caption row and the field row, so the two rows
        // stay shifted by the same amount.
        labelPrazan =SwingUtil.createJLabel("", 29, 16);
        row.add(labelPrazan);  
        
        // This row holds only the captions. The next row adds the fields in the same order under
        // the same conditions (kasa_sto, popustKasa, opcijaLalaILaco), so any change here needs
        // the matching change there.
        row.add(SwingUtil.createJLabel("Rbr", txtRbr, JLabel.RIGHT, 16));
        if (Opcije.kasa_sto) {
        	row.add(SwingUtil.createJLabel("Sto", txtSto, JLabel.RIGHT, 16));
        }
        // Popust% goes before Artikal unless POPUST_KASA equals 1, and then after Količina.
        // Exactly one of the two places applies. The same two conditions are repeated in the field
        // row below and must stay identical, or labels and fields stop lining up.
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA) != 1) {
        	row.add(SwingUtil.createJLabel("Popust%", txtPopust, JLabel.RIGHT, 16));
        }
        row.add(SwingUtil.createJLabel("Artikal", txtBar, JLabel.RIGHT, 16));
        labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, JLabel.RIGHT, 16);
        row.add(labelSerijski);
        if (opcijaLalaILaco) {
        	row.add(SwingUtil.createJLabel("Amb.", txtAmbalaza, JLabel.RIGHT, 16));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol, JLabel.RIGHT, 16));
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA)==1) {
        	row.add(SwingUtil.createJLabel("Popust%", txtPopust, JLabel.RIGHT, 16));
        }
        row.add(SwingUtil.createJLabel("Cijena", txtCena, JLabel.RIGHT, 16));
        
        row.add(SwingUtil.createJLabel("Rabat %", txtRabvel, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("", txtRadiFokusa, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe, JLabel.RIGHT, 16));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, JLabel.RIGHT, 16));
        content.add(row);
        row=createFlowPane();
        labelPrazan1 =SwingUtil.createJLabel("", 29, 16);
        row.add(labelPrazan1);
       
        row.add(txtRbr);
        if (Opcije.kasa_sto) {
        	row.add(txtSto);
        }
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA) != 1) {
        	row.add(txtPopust);
        }
        row.add(txtBar);
        row.add(txtSerija);
        if (opcijaLalaILaco) {
        	row.add(txtAmbalaza);
        }
        
        row.add(txtKol);
        if (popustKasa && Opcija.vrednostDouble(Opcija.POPUST_KASA) == 1) {
        	row.add(txtPopust);
        }
        row.add(txtCena);       
        
        row.add(txtRabvel);
        row.add(txtIznosrab);
        row.add(txtRadiFokusa);
        row.add(txtZalihe);
        row.add(txtUkupno);
        content.add(row);

        // This builds a 20-column grid. Column i is txtVel i, over txtKol i, over txtVi_Zal, so
        // the three rows must keep the same field order.
        if (opcija_velicina) {
        	row = createFlowPane();
	    	row.add(SwingUtil.createJLabel("Šifra i naziv artikla:", 185, 16, new Color(0,0,157)));
	    	row.add(txtSifran);
	        row.add(txtSifranNatpis);
	        row.add(txtSifranJedMj);
	        row.add(txtSifranKompak);
	    	content.add(row);
	        
	    	row = createFlowPane(1,1);
	        row.add(txtVel1);
	        row.add(txtVel2);
	        row.add(txtVel3);
	        row.add(txtVel4);
	        row.add(txtVel5);
	        row.add(txtVel6);
	        row.add(txtVel7);
	        row.add(txtVel8);
	        row.add(txtVel9);
	        row.add(txtVel10);
	        row.add(txtVel11);
	        row.add(txtVel12);
	        row.add(txtVel13);
	        row.add(txtVel14);
	        row.add(txtVel15);
	        row.add(txtVel16);
	        row.add(txtVel17);
	        row.add(txtVel18);
	        row.add(txtVel19);
	        row.add(txtVel20);
	    	content.add(row);

	    	row = createFlowPane(1,1);
	        row.add(txtKol1);
	        row.add(txtKol2);
	        row.add(txtKol3);
	        row.add(txtKol4);
	        row.add(txtKol5);
	        row.add(txtKol6);
	        row.add(txtKol7);
	        row.add(txtKol8);
	        row.add(txtKol9);
	        row.add(txtKol10);
	        row.add(txtKol11);
	        row.add(txtKol12);
	        row.add(txtKol13);
	        row.add(txtKol14);
	        row.add(txtKol15);
	        row.add(txtKol16);
	        row.add(txtKol17);
	        row.add(txtKol18);
	        row.add(txtKol19);
	        row.add(txtKol20);
	    	content.add(row);

	    	row = createFlowPane(1,1);
	        row.add(txtV1_Zal);
	        row.add(txtV2_Zal);
	        row.add(txtV3_Zal);
	        row.add(txtV4_Zal);
	        row.add(txtV5_Zal);
	        row.add(txtV6_Zal);
	        row.add(txtV7_Zal);
	        row.add(txtV8_Zal);
	        row.add(txtV9_Zal);
	        row.add(txtV10_Zal);
	        row.add(txtV11_Zal);
	        row.add(txtV12_Zal);
	        row.add(txtV13_Zal);
	        row.add(txtV14_Zal);
	        row.add(txtV15_Zal);
	        row.add(txtV16_Zal);
	        row.add(txtV17_Zal);
	        row.add(txtV18_Zal);
	        row.add(txtV19_Zal);
	        row.add(txtV20_Zal);
	    	content.add(row);

        } else {
        	row = createFlowPane();
	    	row.add(SwingUtil.createJLabel("Šifra:",80,16));
	    	row.add(txtSifran);
	        row.add(txtSifranNatpis);
	        if (Opcija.ukljuceno(Opcija.KASA_CENA)) {
	        	row.add(SwingUtil.createJLabel("Ostatak: ",80,16));
	        	row.add(txtOstatak);
	        }
	
	        // The wholesale stock field is shown only for DODATAKPOPREDUZECU equal to 122.
	        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==122) {
	        	row.add(SwingUtil.createJLabel("Zalihe Vele:",85,16));
	            row.add(txtZalihePrs);
	        }
	        
	        row.add(SwingUtil.createJLabel("JM:",(opcija_multilevel)?11:58,16));
	        row.add(txtSifranJedMj);
	        if (opcija_multilevel) {
	        	row.add(SwingUtil.createJLabel("Bod:",88,16));
	        	row.add(txtBod);
	        }
	        row.add(SwingUtil.createJLabel("Pak:",(opcija_multilevel)?101:101,16));
	        row.add(txtSifranKompak);
	    	content.add(row);
        }
    	panelGlavni.add(content, BorderLayout.CENTER);
    	glavniPanel.add(panelGlavni);
    }    	

    /**
     * This builds the totals area: the customer row when bonus accounting is on, the Kartica, Opis
     * and credit buttons, the change label and the balance.
     */
    protected void layoutComponentsSaldo(Container glavniPanel) {
    	JPanel panelGlavni;
    	JPanel row, rowDugmad;
    	
    	panelGlavni = createBorderPane(false);

    	// A KASA_KUPAC value of 1 or 2 shows btnKredit. Any other value puts an empty 5-pixel
    	// label in its slot.
    	kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
    	row = createFlowPane();
    	// This is the counterpart of the customer row in layoutComponentsUnos. It appears only
    	// when opcijaKasaKupacObracun is true, so the label always reads "Neiskorišteni bonus:".
    	if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && opcijaKasaKupacObracun) {
    		row.add(SwingUtil.createJLabel("Kupac:",99,16));
    		row.add(txtBarKod);
    		row.add(txtSifraKupac);
    		row.add(txtSifraKupacNatpis);
    		if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            	row.add(txtKupacPenzioner);
            }
    		row.add(SwingUtil.createJLabel((opcijaKasaKupacObracun)?"Neiskorišteni bonus:":"Saldo:",206,16));
            row.add(txtKupacSaldo);
            panelGlavni.add(row, BorderLayout.NORTH);
            row = createFlowPane();
    	}
    	rowDugmad = createFlowPane(3,3);
    	rowDugmad.add(createGridPaneRows(btnDeleteDok, createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/credit-cards_16.png")), bojaNatpisaDugmeta, 15)
    			, 6, 6));
    	rowDugmad.add(createGridPaneRows((kasaKupacKredit==1||kasaKupacKredit==2)?btnKredit:SwingUtil.createJLabel("",5,16),createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif")), bojaNatpisaDugmeta, 15), 6, 6));
		row.add(SwingUtil.createJLabel(SwingUtil.createJLabel(ImageCache.getIcon("osnova/brisanje_ikonica3.jpg"))
				, rowDugmad, (kasaKupacKredit==1||kasaKupacKredit==2)?2:6, (kasaKupacKredit==1||kasaKupacKredit==2)?10:10));	
		// The spacer width is 3w(fw-1)/fw + 18, with w the preferred width of lblKusur. For
		// example, w=100 and fw=1.5 give (450-300)/1.5 + 18 = 118. When fw is 1 only the 18-pixel
		// gap remains. lblKusur must already exist when this runs.
		row.add(SwingUtil.createJLabel(" ",(int)((lblKusur.getPreferredSize().width*3*Procedure.fw-lblKusur.getPreferredSize().width*3)/Procedure.fw)+18,16));
    	// lblKusur is shown together with points and weight under multilevel, with amount and
    	// rabat under kasa_rabat, and on its own otherwise.
    	if (opcija_multilevel) {
    		JPanel rowMultilevel = createFlowPane();
    		rowMultilevel.add(createGridLabTxt(
    				SwingUtil.createJLabel("Bodovi:",60,16, false)
    				, SwingUtil.createJLabel("Težina:",60,16, false)));
    		rowMultilevel.add(
    				createGridLabTxt(txtSaldoBodova,txtSaldoTezine));
    		row.add(SwingUtil.createJLabel(lblKusur,  rowMultilevel, 95, 50));
    	} else if(Opcije.kasa_rabat) {
    		JPanel rowRabat = createFlowPane();
    		rowRabat.add(createGridLabTxt(
    				SwingUtil.createJLabel("Iznos:",60,16, false, new Color(100,100,100))
    				, SwingUtil.createJLabel("Rabat:",60,16, false, new Color(100,100,100))));
    		rowRabat.add(
    				createGridLabTxt(txtSaldo,txtRabat));
    		row.add(SwingUtil.createJLabel(lblKusur, rowRabat, 95, 50));    		
		} else {row.add(lblKusur);}
    	row.add(SwingUtil.createJLabel(" ",18));
    	row.add(lblSaldo1);
    	panelGlavni.add(row, BorderLayout.CENTER);
    	glavniPanel.add(panelGlavni);
    }
    
    /**
     * This reloads the item list for the current document (sklaid, year, izlaz_kasa, dok) and then
     * reconfigures the table for the resulting columns.
     */
    public void onShow() {
    		// The SERIJA column appears only when serija or BUTIK is on, so the table's column
    		// count and positions change with those options. ORDER BY RBR DESC puts the newest
    		// line first. Because of the LEFT OUTER JOIN, a document with no lines still returns
    		// one row, with null line columns.
    		String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL,"
    				+(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)?"PS.SERIJA as SERIJA, ":"")
    				+" N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA,"
    				+" PS.RABVEL as RABAT,PS.IZNOSRAB, PS.IZNMALD as UKUPNO "
    				+" FROM " + TABELA + " as P "
    				+" LEFT OUTER JOIN "+TABELAS+ " AS PS on P.ID=PS.PROMETID "
    				+" LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID "
    				+" WHERE  P.SKLAID=? "+((Opcije.viseGodina)?" AND P.GODINA=? ":"")+"  and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";     
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(sklaid));
			if (Opcije.viseGodina) {params.add(new Integer(godina));}
			params.add(new String(izlaz_kasa));
			params.add(new Integer(dok));
	    	// Parameters must follow the placeholder order exactly: sklaid, then godina only when
	    	// viseGodina adds "P.GODINA=?", then izlaz_kasa, then dok. Adding or moving a
	    	// condition in the WHERE clause means moving its parameter here too.
	    	mdlSpisak.setQuery(SQL_LIST,params);
	    	configureTable();            
    }

    @Override
    protected void configureTable() {
        // With no columns loaded there is nothing to size, so super.configureTable is skipped as
        // well.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", 50, 60, 70);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            // BUTIK widens SERIJA to 175 preferred and 210 maximum. Otherwise the widths are 55
            // and 85.
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55, Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 220, 230, 490);

        SwingUtil.setColumn(tblSpisak, "KOL", 55, 65, 100);
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 55, 65, 100);
        SwingUtil.setColumn(tblSpisak, "RABAT", 55, 65, 100);
        // Zero widths keep IZNOSRAB in the model but hidden.
        SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 85, 100);
        super.configureTable();
    }

    /**
     * Copies screen fields into the record fields. Fields behind an option that is off are not
     * read and keep their previous values, so naEkran must check the same flags.
     */
    public void saEkrana() {
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        g_r = txtG_r.getText().trim();
        // Only "R", in either case, gives "IZ". Any other value, including empty, gives "GR".
        izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
        // An empty valuta field becomes the current date and time.
        valuta = txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date();
        kartica = txtKartica.getText().trim();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);
        bar = txtBar.getText().trim();
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
            kupacPenzioner = txtKupacPenzioner.getText().trim();
        }
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = txtSerija.getText().trim();
        }
        // The item code is taken from the bar field only when that text has at most six
        // characters. "123456" gives 123456, while a seven-character code gives 0.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        if (opcijaLalaILaco) {
            poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
            ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
        }
        if (opcija_multilevel) {
            saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
            vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
            nacinPlacanja = txtNacinplacanja.getText().trim();
            preporucena = txtPreporucena.getText().trim();
        }
        // May still be replaced by the rabvel field below.
        if (opcija_multilevel || popustKasa) {
            popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0);
        }
        // A quantity text longer than six characters is read as 1, not parsed. For example
        // "1234567" gives 1, while "12" gives 12.
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim().length() > 6 ? "1" : txtKol.getText().trim(), 0);
        // The twenty size quantities are read only with opcija_velicina. Otherwise they keep their
        // earlier values.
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
        // With the fiscal option the price is rounded to two decimals, so 12.349 becomes 12.35.
        // Otherwise it is kept as typed.
        malcen = opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0), 2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
        // With DODATAKPOPREDUZECU equal to 401, or KASA_KUPAC equal to 7, the rabvel field is read
        // into popust. That replaces any popust read above, and rabvel keeps its earlier value.
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
            popust = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);
        if (opcija_multilevel) {
            bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
        }
        if (monaco) {
            regbroj = txtRegBroj.getText().trim();
            tipvozila = txtTipVozila.getText().trim();
        }
        // krusik_kasa takes precedence over option value 1161, which reads only putnik.
        if (krusik_kasa) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            regbroj = txtRegBroj.getText().trim();
            tipvozila = txtTipVozila.getText().trim();
        } else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        if (kasaKupac) {
            sifraKupac = NumberUtil.strToIntDef(txtSifraKupac.getText().trim(), 0);
            saldoKupac = NumberUtil.strToDoubleDef(txtKupacSaldo.getText().trim(), 0);
            barKupac = txtBarKod.getText().trim();
        }
    }

    /**
     * Writes record fields back to the screen. When slogPronadjen is false most fields are blanked
     * or given defaults instead of the stored values.
     */
    public void naEkran() {
        txtG_r.setText(String.valueOf(g_r));
        txtDok.setText(String.valueOf(dok));
        // A blank valuta is shown for new records unless multilevel is on. saEkran reads a blank
        // valuta as the current date.
        txtValuta.setText(slogPronadjen || opcija_multilevel ? Util.formatDate(valuta) + "" : "");
        txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
        if (opcijaLalaILaco) {
            txtPoslovna.setText(slogPronadjen ? poslovna + "" : "");
        }
        if (opcija_multilevel) {
            txtSaradnik.setText(slogPronadjen ? saradnik + "" : "");
            txtVozilo.setText(slogPronadjen ? vozilo + "" : "");
            txtNacinplacanja.setText(slogPronadjen ? nacinPlacanja + "" : "");
            // A new record starts with preporucena "N" and popust "0".
            txtPreporucena.setText(slogPronadjen ? preporucena + "" : "N");
            txtPopust.setText(slogPronadjen ? popust + "" : "0");
        }
        txtKartica.setText(String.valueOf(kartica));
        txtKasa_sat.setText(slogPronadjen ? kasa_sat + "" : "");
        txtKasa_min.setText(slogPronadjen ? kasa_min + "" : "");
        txtSto.setText(slogPronadjen ? sto + "" : "");
        if (monaco) {
            txtTipVozila.setText(slogPronadjen ? tipvozila + "" : "");
            txtRegBroj.setText(slogPronadjen ? regbroj + "" : "");
        }
        if (krusik_kasa) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
            txtTipVozila.setText(slogPronadjen ? tipvozila + "" : "");
            txtRegBroj.setText(slogPronadjen ? regbroj + "" : "");
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            // For a new "G" record the customer code is filled with 2. It is selected so that
            // typing replaces it.
            if (g_r.equalsIgnoreCase("G")) {
                txtSifrak.setText(slogPronadjen ? sifrak + "" : "2");
                txtSifrak.selectAll();
            }
        } else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
        }
        if (kasaKupac) {
            txtBarKod.setText(slogPronadjen ? barKupac + "" : "");
            txtSifraKupac.setText(slogPronadjen ? sifraKupac + "" : "");
            // Customer name, pensioner and saldo are cleared only for new records. For found
            // records they are left as they are.
            if (!slogPronadjen) {
                txtSifraKupacNatpis.setText("");
                if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
                    txtKupacPenzioner.setText("");
                }
                txtKupacSaldo.setText("");
            }
            NazivPoKljucuListener.odreagujZa(txtBarKod);
        }
        // Called after the text is set, so it sees the new value.
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }
        if (opcijaLalaILaco) {
            // The condition must be added before findCol so the lookup uses it. An empty result
            // clears the name.
            dodajUslov("ID", poslovnaID);
            CursorTableModel rs = findCol("poslovna", "NAZIV");
            txtPoslovnaNaziv.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        }
        if (opcija_multilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
            NazivPoKljucuListener.odreagujZa(txtVozilo);
            txtLbZ.setText("");
            txtLbO.setText("");
            txtGbZ.setText("");
            txtGbO.setText("");
        }
        // With ovlascenje equal to 4, the visibility of both delete buttons is left unchanged.
        if (Procedure.ovlascenje != 4) {
            // When ZABRANJENO_BRISANJE is on, a found record hides both delete buttons. Component
            // 2 of pnlButtons must stay the button hidden here together with btnDeleteDok.
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
    }

    /**
     * Checks the form in field order up to aControl. Each step returns true as soon as aControl is
     * the field being reached, so only the fields before it are validated. On a failure the
     * message is shown, focus goes to the faulty field, and the method returns false.
     */
    public boolean unosIspravanDo(java.awt.Component aControl) {
        java.util.Date sada = new Date();
        // parametri za izmjenu polja na cijelom dokumentu
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        // These parameters are collected before saEkrana() runs, so they hold the warehouse,
        // document type, number and PRSID the fields had on entry. Their order must match
        // "SKLAID=? AND VRPROM=? AND DOK=? AND PRSID=?" wherever paramsUpdate is used.
        paramsUpdate.add(new Integer(sklaid));
        paramsUpdate.add(new String(izlaz_kasa));
        paramsUpdate.add(new Integer(dok));
        paramsUpdate.add(new Integer(prsid));

        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        if (naziv_skla.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
        // Reaching the document-type field fills in its default and validates nothing else.
        if (aControl == txtG_r) {
            // With fiscal printing and the rule against leaving an unfiscalised document, level 3
            // users with an open saldo get the receipt printed instead of moving on.
            if (opcKasaFiskal && lblSaldo1 != null && Opcija.ukljuceno(Opcija.KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG) && Procedure.ovlascenje == 3) {
                if (ukSaldo != 0) {
                    stampaPos(false);
                    return false;
                }
            }
            // podrazumijevana vrsta dokumenta je G
            if (((g_r.trim().length() == 0) || !kasa_veresija) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1) {
                txtG_r.setText("G");
            }
            txtG_r.selectAll();

            if (opcijaLalaILaco) {
                g_r = opcijaLalaILacoIznos == 1 ? "G" : "R"; //opcijaLalaILacoIznos = 1 - SAMO GOTOVINA
                txtG_r.setText(g_r);
                txtG_r.selectAll();
            }

            // Here warehouse type M always gets G and every other type gets R.
            if (krusik_kasa) {
                if (vrsta_skla.equalsIgnoreCase("M")) {
                    txtG_r.setText("G");
                } else {
                    txtG_r.setText("R");
                }
            }
            txtPomoc.setText("Unesite G ili R.");
            return true;
        } else if (g_r.length() == 1 && "GgRr".indexOf(g_r) != -1) {
            if (aControl == txtKartica) {
                return true;
            } else if (aControl == txtDok) {
                if (opcKasaFiskal && lblSaldo1 != null && Opcija.ukljuceno(Opcija.KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG) && Procedure.ovlascenje == 3) {
                    if (ukSaldo != 0) {
                        stampaPos(false);
                        return false;
                    }
                }
                // Under this option the warehouse is chosen from the document type.
                // podesiSkladiste runs only when the code actually changed, and focus is then put
                // back on the document number.
                if (opcijaLalaILaco) {
                    int stara_sifras = sifras;
                    if (opcijaLalaILacoIznos == 1 /*SAMO GOTOVINA*/) {
                        sifras = 55;
                    } else if (g_r.equalsIgnoreCase("R")) {
                        sifras = 52;
                    } else {
                        sifras = 51;
                    }
                    SystemOut.println("stara_sifras-" + stara_sifras);
                    SystemOut.println("sifras-" + sifras);
                    if (stara_sifras != sifras) {
                        podesiSkladiste();
                        SwingUtil.setFocusTo(txtDok, true);
                    }
                }

                postaviImenaTabelaZaKasu();

                // drugiKonstruktor skips the number lookup exactly once and is then cleared, so
                // later passes search normally.
                if (!drugiKonstruktor) {
                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                    paramsDok.add(Integer.valueOf(sklaid));
                    // GODINA is added only when viseGodina is on, matching the optional " AND
                    // GODINA=? " in the condition. The order is SKLAID, GODINA, VRPROM.
                    if (Opcije.viseGodina) {
                        paramsDok.add(Integer.valueOf(godina));
                    }
                    paramsDok.add(izlaz_kasa);
                    if (izlaz_kasa.equalsIgnoreCase("GR")) {
                        // The search for the first free number starts one below the last number
                        // found, never below 0. The result is stored per document type so the next
                        // search starts from there.
                        pocetni_dok_gr = PrviSlobodanBrojListener.pronadji(Integer.valueOf(Math.max(pocetni_dok_gr - 1, 0)), txtDok, TABELA, "DOK", " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
                    } else {
                        pocetni_dok_iz = PrviSlobodanBrojListener.pronadji(Integer.valueOf(Math.max(pocetni_dok_iz - 1, 0)), txtDok, TABELA, "DOK", " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND  VRPROM=?  ", paramsDok, "DOK");
                    }
                } else {
                    drugiKonstruktor = false;
                }

                Procedure.naFooter(Procedure.naziv_korisnika, fisk_galeb, opcFiskalPutanja);
                // For G the due-date fields are skipped. The client code stays reachable only
                // under the options listed in the condition. R needs all three.
                if (g_r.equalsIgnoreCase("G")) {
                    if (opcijaLalaILaco || krusik_kasa || (monaco && sifras == 11)) {
                        txtBr_dana.setFocusable(false);
                        txtValuta.setFocusable(false);
                        txtSifrak.setFocusable(true);
                        SystemOut.println("monaco-" + monaco);
                        SystemOut.println("sifras-" + sifras);
                    } else {
                        txtBr_dana.setFocusable(false);
                        txtValuta.setFocusable(false);
                        txtSifrak.setFocusable(false);
                    }
                } else {
                    txtBr_dana.setFocusable(true);
                    {
                        txtValuta.setFocusable(true);
                    }

                    txtSifrak.setFocusable(true);
                }
                txtPomoc.setText(" ");
                return true;
            } else if (dok == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            // Without kasa_rabat the rabat field can take focus but not be edited. The rabat
            // amount is skipped when there is no rabat.
            if (Opcije.kasa_rabat) {
                txtRabvel.setFocusable(true);
                txtRabvel.setEditable(true);
            } else {
                txtRabvel.setFocusable(true);
                txtRabvel.setEditable(false);
                txtRabvel.setBackground(Color.white);
                if (rabvel == 0) {
                    txtIznosrab.setFocusable(false);
                }
                txtUkupno.setFocusable(false);
            }

            if (aControl == txtKasa_sat) {
                return true;
            } else if (kasa_sat == 0) {
                kasa_sat = sada.getHours();
                txtKasa_sat.setText(String.valueOf(kasa_sat));
            }
            if (aControl == txtKasa_min) {
                return true;
            } else if (kasa_min == 0) {
                kasa_min = sada.getMinutes();
                txtKasa_min.setText(String.valueOf(kasa_min));
                // The item number comes from the first free RBR for this document.
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(Integer.valueOf(prometid));
                PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where PROMETID=?  ", paramsRbr);
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            }

            if (krusik_kasa || (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161)) {
                if (aControl == txtPutnik) {
                    return true;
                } else if (txtPutnikNaziv.getText().length() == 0 && putnik != 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
                    SwingUtil.setFocusTo(txtPutnik, true);
                    return false;
                }
            }
            if (aControl == txtBr_dana) {
                return true;
            } else if (aControl == txtValuta) {
                // A zero or unparsable day count leaves valuta as it was.
                int brojDana = NumberUtil.strToIntDef(txtBr_dana.getText().trim(), 0);
                if (brojDana != 0) {
                    // The day count is cast to long before multiplying. An int product would pass
                    // Integer.MAX_VALUE from 25 days on: 25 * 86,400,000 = 2,160,000,000. For
                    // example, 30 days adds 2,592,000,000 ms to the current time.
                    valuta = new java.util.Date(new java.util.Date().getTime() + (((long) brojDana) * 1000 * 60 * 60 * 24));
                    txtValuta.setText(Util.formatDate(valuta));
                }
                return true;
            } else if (valuta == null && g_r.equalsIgnoreCase("R")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                SwingUtil.setFocusTo(txtValuta, true);
                if (krusik_kasa) {
                    if (vrsta_skla.equalsIgnoreCase("M")) {
                        sifrak = 2;
                        txtSifrak.setText(String.valueOf(sifrak));
                        txtSifrak.selectAll();
                    }
                }
                return false;
            } else if (aControl == txtSifrak) {
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(Integer.valueOf(prometid));
                PrviSlobodanBrojListener.pronadji(txtRbr, TABELAS, "RBR", " where PROMETID=?  ", paramsRbr);
                txtPomoc.setText("TAB za pretragu.");
                return true;
            } else if (monaco && sifrak == 0 && g_r.equalsIgnoreCase("G") && sifras == 11) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                RegistarKomitent form = new RegistarKomitent(application, txtSifrak);
                application.showFrame(form);
                return false;
            } else if (sifrak == 0 && g_r.equalsIgnoreCase("R")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            } else if (sifrak != 0 && (txtSifrakNatpis.getText().length() == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if (opcijaLalaILaco) {
                // The unit browse is rebound to the current client's ID so it offers only that
                // client's units. komtid is 0 when the client is not found.
                if (aControl == txtPoslovna) {
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    this.dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs_komt = findCol("komt", "ID");
                    komtid = (!rs_komt.isEmpty()) ? rs_komt.getIntAtCol("ID") : 0;

                    BrowseListener.razvezi(txtPoslovna);
                    BrowseListener.povezi(txtPoslovna,
                            "POSLOVNA",
                            "SIFRA",
                            new String[]{"NAZIV"},
                            new Object[]{"WHERE KOMTID=", komtid},
                            application,
                            "registar.poslovne");
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else {
                    // A unit code of 0 is not checked. Any other code must exist for the client.
                    if (poslovna != 0) {
                        this.dodajUslov("KOMTID", komtid);
                        this.dodajUslov("SIFRA", poslovna);
                        CursorTableModel rs = readTab("poslovna");
                        boolean result = !rs.isEmpty();
                        txtPoslovnaNaziv.setText((result) ? rs.getStringAtCol("NAZIV") : "");
                        poslovnaID = (result) ? rs.getIntAtCol("ID") : 0;
                        if (txtPoslovnaNaziv.getText().length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinica!");
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return false;
                        }
                    }
                }
            }

            if (opcija_multilevel) {
                if (aControl == txtSaradnik) {
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else if (saradnik == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru saradnika!");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                } else if ((saradnik != 0) && (txtSaradnikNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                } else if (aControl == txtVozilo) {
                    // saradnikid becomes 0 when the code is not found.
                    if (opcija_multilevel) {
                        this.dodajUslov("SIFRA", saradnik);
                        CursorTableModel rs = readTab("saradnici");
                        saradnikid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    }
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else if (vozilo == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
                    SwingUtil.setFocusTo(txtVozilo, true);
                    return false;
                } else if ((vozilo != 0) && (txtVoziloNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
                    SwingUtil.setFocusTo(txtVozilo, true);
                    return false;
                } else if (aControl == txtPreporucena) {
                    return true;
                } else if (aControl == txtNacinplacanja) {
                    return true;
                } else if (nacinPlacanja.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite način plaćanja: \nG - za gotovina, \nA - za avans, \nV - za virman, ili \nP - za pouzeće!");
                    SwingUtil.setFocusTo(txtNacinplacanja, true);
                    return false;
                }
            }
            if (opcija_multilevel || popustKasa) {
                if (aControl == txtPopust) {
                    return true;
                }

            }

            if (krusik_kasa || (monaco && sifras == 11)) {
                if (aControl == txtTipVozila) {
                    return true;
                } else if (aControl == txtRegBroj) {
                    return true;

                }
            }

            if (kasaKupac) {
                if (aControl == txtBarKod) {
                    // The buyer browse is rebound to the current client's ID.
                    if (opcijaKasaKupacKredit) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        this.dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs = readTab("komt");
                        komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                        BrowseListener.razvezi(txtBarKod);
                        BrowseListener.povezi(txtBarKod,
                                "kupac",
                                "SIFRA",
                                new String[]{"NAZIV"},
                                new Object[]{"WHERE KOMTID=", komtid},
                                application,
                                "registar.kupci");
                    }
                    txtPomoc.setText("TAB za pretragu.");
                    return true;
                } else if ((barKupac.length() != 0) && (txtSifraKupacNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod kupca.");
                    SwingUtil.setFocusTo(txtBarKod, true);
                    return false;
                }
                if (aControl == txtSifraKupac) {
                    return true;
                } else if ((sifraKupac != 0) && (txtSifraKupacNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
                    SwingUtil.setFocusTo(txtSifraKupac, true);
                    return false;
                }
            }
            if (aControl == txtRbr) {
                if (kasaKupac && !opcijaKasaKupacObracun) {
                    if (Opcije.komtpred) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    this.dodajUslov("SIFRA", sifraKupac);
                    CursorTableModel rsK = readTab("kupac");
                    kupacId = (!rsK.isEmpty()) ? rsK.getIntAtCol("ID") : 0;
                    boolean ideBonus = opcijaKasaKupacEvidencija && kupacAkcija != 0;

                    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (barKupac.length() < 12 || !barKupac.startsWith("187621"))) {
                        // kupci bez ispravnog barkoda (prefiks 187621) ne idu u bonus
                        ideBonus = false;
                    }
                    String SQL_SALDO_KUPAC = "";
                    // The buyer saldo is read only for a new document, not for one loaded from the
                    // table.
                    if (!slogPronadjen) {
                        ArrayList<Object> paramsSaldoKupac = new ArrayList<Object>();
                        paramsSaldoKupac.add(Integer.valueOf(kupacId));
                        // The first KUPACID placeholder was filled above. These three fill the
                        // rest in the order SKLAID, KUPACID, SKLAID. rabat_iznos amounts are
                        // subtracted from the kupacpromet saldo.
                        if (kasaKupacKredit == 5) {
                            paramsSaldoKupac.add(Integer.valueOf(sklaid));
                            paramsSaldoKupac.add(Integer.valueOf(kupacId));
                            paramsSaldoKupac.add(Integer.valueOf(sklaid));
                            SQL_SALDO_KUPAC = "SELECT ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC FROM (SELECT COALESCE(KP.SALDO, 0) AS SALDOKUPAC "
                                    + "FROM kupacpromet AS KP WHERE KP.KUPACID = ? AND KP.SKLAID = ? "
                                    + "UNION ALL SELECT COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC FROM rabat_iznos AS RI "
                                    + "WHERE RI.KUPACID = ? AND RI.SKLAID = ?) AS T";
                        } else if (ideBonus) {
                            // Parameters are KUPACID, then the action SIFRA, and only turnover
                            // dated within the action's period counts.
                            SQL_SALDO_KUPAC = "SELECT SUM(SALDO) SALDOKUPAC FROM kupacpromet KP INNER JOIN akcija A ON KP.DPO>=A.DATUM_OD AND  KP.DPO<=A.DATUM_DO WHERE KUPACID=?  AND A.SIFRA = ? ";
                            paramsSaldoKupac.add(Integer.valueOf(kupacAkcija));
                        } else {
                            SQL_SALDO_KUPAC = "select SUM(SALDO) as SALDOKUPAC FROM kupacpromet KP WHERE KP.KUPACID=? ";
                        }

                        CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
                        boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
                        txtKupacSaldo.setText((resultSaldoKupac) ? rsSaldoKupac.getDoubleAtCol("SALDOKUPAC") + "" : "");
                    }
                    if (kupacId != 0) {
                        txtKupacSaldo.setBackground(Color.BLUE);
                    }
                    // Changing the buyer on a saved document moves the whole document to the new
                    // buyer after confirmation. Refusing sends focus to the article code and
                    // stops.
                    if (slogPronadjen && (stari_kupac != 0) && (stari_kupac != sifraKupac)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " kupca \"" + stari_kupac + " \"  na\"" + sifraKupac + " \" za cijeli dokument ?");
                        if (!potvrda) {
                            txtSifran.requestFocus();
                            return false;
                        } else {// kupac se mijenja u kupacpromet za cijeli dokument
                            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(kupacId), "KUPACPROMET", "KUPACID", " where " + "SKLAID=? AND " + " VRPROM=? AND " + " DOK=? AND " + " PRSID=? ", paramsUpdate);
                            stari_kupac = sifraKupac;
                        }
                    }

                }
                txtIznosrab.setFocusable(false);
                txtSifrak.setFocusable(true);
                // komtid is reset so that a client code of 0 cannot keep an earlier client's ID.
                komtid = 0;
                if (sifrak != 0) {
                    if (Opcije.komtpred) {
                        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    this.dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs = readTab("komt");
                    komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                }

                // sljedeci redni broj stavke
                if (mdlSpisak.getRowCount() != 0) {
                    // The next item number is one more than the value in row 0 of the list. This
                    // relies on row 0 holding the largest number. An empty list starts at 1.
                    txtRbr.setText(((Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString()).intValue() + 1) + ""));
                } else {
                    txtRbr.setText("1");
                }
                rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);

                txtRbr.selectAll();
                if (komtid != 0) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Integer.valueOf(Procedure.sifra_preduzeca));
                    // Parameter order follows the placeholders: company, optional year, client,
                    // cut-off date. A missing datum_kasa is replaced by a fixed minimal date.
                    if (Opcije.viseGodina) {
                        params.add(Integer.valueOf(godina));
                    }
                    params.add(komtid);
                    params.add((datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
                    // saldo komitenta iz uplata ili iz naloga, zavisno od opcije
                    String sql = Opcija.ukljuceno(Opcija.KASA_SALDO_IZ_UPLATA) ? "SELECT (SUM(POTRAZ))SUM_DUG,(SUM(DUGUJE))SUM_POT  FROM uplate AS U " + " LEFT OUTER JOIN skla S ON U.SKLAID=S.ID WHERE S.SIFRAP = ? " +
                            ((Opcije.viseGodina) ? " AND U.GODINA=? " : "") +
                            "  AND U.KOMTID= ? " +
                            " AND (DATE(IF(U.VALUTA='0001-01-01',U.DATUM,U.VALUTA)) <= ? ) " + " GROUP BY U.KOMTID" : "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? " +
                                    ((Opcije.viseGodina) ? " AND N.GODINA=? " : "") +
                                    "  AND N.KOMTID= ? " +
                                    " AND (N.VALUTA <= ? ) " + " GROUP BY N.KOMTID";
                    CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
                    boolean result = !rs.isEmpty();
                    // Saldo is the debit sum minus the credit sum, rounded to 2 places. For
                    // example, 500 - 320 = 180 is shown in red, while zero or less is shown in
                    // blue. When read from uplate, the POTRAZ sum is taken as SUM_DUG and DUGUJE
                    // as SUM_POT.
                    double saldokom = (result) ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0;
                    txtSifrakSaldo.setText((result) ? saldokom + "" : "");
                    txtSifrakSaldo.setBackground((result) ? (saldokom > 0 ? Color.red : Color.BLUE) : pozadina);
                }
                txtPomoc.setText((slogPronadjen) ? "0 + enter za štampu računa." : "");
                return true;
            }
            else if ((rbr == 0) && (ukSaldo == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            else if (rbr == 0) {
                stampaPos(false);
                return true;
            }
            else if (aControl == txtSto) {
                return true;
            }
            //Popunjavanje sifre artikla
            else if (aControl == txtBar) {

                //Link browse za artikal i narudzba u KASI
                KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, PrometKasa.potvrda);
                KeyListeners.poveziBrowseNarudzba(txtBar, application, sklaid, godina, PrometKasa.potvrda);
                if ((opcijaKasaKupacObracun && (opcija_citymobil && !slogPronadjen))) {
                    KeyListeners.poveziBrowseKupci(txtBar, application, PrometKasa.potvrda, "", 115);
                }
                //Link browse za servis u KASI
                if (opcijaServisVozila) {
                    KeyListeners.poveziBrowseServis(txtBar, application, sklaid, godina, PrometKasa.potvrda);
                }

                txtPomoc.setText((slogPronadjen) ? "0 + enter za štampu računa. TAB za pretragu." : "TAB za pretragu.");
                return true;
            }
            else if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) && txtBar.getText().length() == 0 || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && txtBar.getText().length() == 0 && txtSerija.getText().length() == 0 && !(aControl == txtSerija))) {
                // prazan unos artikla se evidentira u greske_artikala
                new Thread(new Runnable() {
                    public void run() {
                        if (opcija_citymobil) {
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            dodajUpis("NOMENID", nomenid);
                            dodajUpis("BARKOD", bar);
                            dodajUpis("PROMETID", prometid);
                            dodajUpis("NEISPRAVAN_UNOS", "N");
                            dodajUpis("VRPROM", izlaz_kasa);
                            insertTab("greske_artikala", false);
                        }
                        SwingUtil.prikaziNeispravanUnos(null, "Unesite šifru artikla.");
                    }
                }).start();
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
                this.dodajUslov("KUPACID", kupacId);
                CursorTableModel rs = findCol("kupac_rabat", "KUPACID");
                if (!rs.isEmpty()) {
                    // The order of the parameters must follow the placeholders. The first five are
                    // kupacId for the five buyer joins, then the warehouse for C.SKLAID, then
                    // GODINA only when viseGodina, and last nomenid.
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(kupacId);
                    params.add(kupacId);
                    params.add(kupacId);
                    params.add(kupacId);
                    params.add(kupacId);
                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401) {
                        if (veznoid != 0) {
                            params.add(veznoid);
                        } else {
                            params.add(sklaid);
                        }
                    } else {
                        params.add(sklaid);
                    }
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    // Each rabat is taken from the most specific kupac_rabat row that exists: the
                    // article itself, then brand+group+subgroup+OPISN, then brand+group+subgroup,
                    // then brand+group, then brand alone. REDRABAT uses this buyer's rows and
                    // AKC_RABAT uses the rows with KUPACID 0. MALCEN is the buyer's own price when
                    // it is non-zero, otherwise the price-list price.
                    String sql_uslovi = "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT  FROM cenovnik C  LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID  LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=?  AND  N.ID=KA.NOMENID"
                            + " LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0  AND  N.ID=AKA.NOMENID"
                            + " LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"
                            + " LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"
                            + " WHERE C.SKLAID=? "
                            + ((Opcije.viseGodina) ? " and C.GODINA=? " : "")
                            + " and N.ID=?";

                    CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                    if (!c_uslovi.isEmpty()) {
                        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                            malcen = c_uslovi.getDoubleAtCol("MALCEN");
                        } else {
                            if (veznoid != 0) {
                                malcen = c_uslovi.getDoubleAtCol("MALCEN");
                                // Under this branch the tax is added to the price. For example,
                                // 100 at pdv 20 gives 120, rounded to 2 places with fiscal
                                // printing, otherwise to 3.
                                malcen = NumberUtil.round(malcen + ((malcen * pdv) / 100), (opcKasaFiskal ? 2 : 3));
                            } else {
                                malcen = c_uslovi.getDoubleAtCol("MALCEN");
                            }
                        }
                    }
                    // Only a positive rabat is shown; anything else shows 0.
                    txtRabvel.setText((((!c_uslovi.isEmpty()) && (c_uslovi.getDoubleAtCol("REDRABAT") > 0)) ? c_uslovi.getDoubleAtCol("REDRABAT") : 0) + "");

                    //ako kupac ima posebnu cijenu - cijena se oboji u zuto
                    if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) {
                        txtCena.setBackground(Color.YELLOW);
                    }
                    // The general discount is taken off last. For example, 100 at popust 5 gives
                    // 95.
                    malcen = NumberUtil.round(malcen - malcen * popust / 100, (opcKasaFiskal ? 2 : 3));
                }
            }//Ako je sifra artikla 0 (nula)...
            // Article code "0" closes the receipt: it prints, records buyer turnover, and handles
            // the advance document.
            if (bar.trim().equalsIgnoreCase("0")) {
                iznosZaBonusKupca = 0;
                if (!opcijaKasaKupacEvidencija) {
                    stampaPos(false);
                }
                // Buyer turnover is written only when both the document and the buyer are known.
                if ((kasaKupacKredit == 5 || opcijaKasaKupacObracun || opcijaKasaKupacEvidencija) && prometid != 0 && kupacId != 0) {
                    double iznosRacuna = 0.0;
                    double moguciIznosRacuna = 0.0;
                    double iznosKupca = 0.0;
                    // Articles are left out when their group SIFRA appears in the comma-separated
                    // list kupacGrupeBezAkcije. Both sides are wrapped in commas so only whole
                    // entries match. For example, list "3,12" becomes ",3,12,", which contains
                    // ",3," but not ",1,".
                    String iznosRacunaSQL = "SELECT COALESCE(SUM(IZNMALD),0.00) AS IZNMALD " +
                            ((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) ? ",ROUND(SUM(NOMENCEN*KOL),2) AS MOGUCISALDO " : "") +
                            " FROM " + TABELAS + " WHERE PROMETID=? "
                            + "AND NOMENID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN(SELECT ID FROM grupa WHERE INSTR( (CONCAT(',',?,',')),CONCAT(',',SIFRA,',')  ) > 0))";
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Integer.valueOf(prometid));
                    //Grupe preko kojih se neracuna bonus kupcima
                    params.add(kupacGrupeBezAkcije);
                    CursorTableModel rs_provjere = DataCollector.vratiKursorZa(iznosRacunaSQL, params);
                    iznosRacuna = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol("IZNMALD") : 0;
                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                        moguciIznosRacuna = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol("MOGUCISALDO") : 0;
                    }
                    this.dodajUslov("ID", kupacId);
                    this.dodajUpis("SALDO", iznosKupca);
                    this.insertTab("kupac");
                    this.dodajUslov("SKLAID", sklaid);
                    this.dodajUslov("VRPROM", izlaz_kasa);
                    this.dodajUslov("DOK", dok);
                    this.dodajUslov("PRSID", prsid);
                    this.dodajUpis("KUPACID", kupacId);
                    this.dodajUpis("PROMETID", prometid);
                    this.dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
                    this.dodajUpis("SALDO", NumberUtil.round(iznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2));
                    if (opcijaKasaKupacEvidencija) {
                        this.dodajUpis("SALDO_UK", ukSaldo);
                    }

                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {
                        this.dodajUpis("MOGUCISALDO", NumberUtil.round(moguciIznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2));
                    }
                    if (opcijaKasaKupacObracun) {
                        this.dodajUpis("BONUS", iznosZaBonusKupca);
                    }

                    this.insertTab("kupacpromet");
                    if (opcijaKasaKupacObracun && !opcijaKasaKupacEvidencija) {
                        // A repeated key adds the amount to the stored IZNOS instead of inserting
                        // a second row.
                        DataDoCode.izvrsiKod("INSERT INTO kupacakcija SET AKCIJA = " + kupacAkcija + ",KUPACID = " + kupacId + ",SKLAID = " + sklaid + ",IZNOS = " + NumberUtil.round(iznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2) + " ON DUPLICATE KEY UPDATE IZNOS = IZNOS+" + NumberUtil.round(iznosRacuna - ((Opcija.opis(Opcija.KASA_KUPAC).endsWith("SALDO BEZ BONUSA")) ? iznosZaBonusKupca : 0), 2) + " ");
                    }
                    iznosZaBonusKupca = 0;
                }
                if (opcijaKasaKupacEvidencija) {
                    stampaPos(false);
                    iznosZaBonusKupca = 0;
                }
                // avans is cleared before the report opens, so the report is shown only once. This
                // frame is then closed.
                if (avans.equalsIgnoreCase("AV")) {
                    IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, "IZ", dok, 0, poslovna);
                    avans = "";
                    application.showFrame(form);
                    application.closeSelectedFrame(this);
                }
                return true;
            }//kraj ako je bar-sifra artikla 0 (nula)...
            else if (bar.startsWith("N") && Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI)) {
                narudzba();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            } else if (bar.startsWith("R") && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                radniNalog();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
            if (opcijaLalaILaco) {
                if (aControl == txtAmbalaza) {
                    //ambalaza artikla iz nomenklature
                    this.dodajUslov("ID", nomenid);
                    CursorTableModel rs = findCol("nomen", "AMBALAZA");
                    int nomen_ambalaza = rs.isEmpty() ? 0 : rs.getIntAtCol("AMBALAZA");
                    //ako sifra ambalaze nije prazna i komitent!=0 tada je D
                    ambalaza = (nomen_ambalaza != 0) && (komtid != 0) && (opcijaLalaILacoIznos != 1);
                    //lokacija artikla iz cenovnika
                    this.dodajUslov("SKLAID", sklaid);
                    this.dodajUslov("NOMENID", nomenid);
                    rs = findCol("cenovnik", "LOKACIJA");
                    //ako je pronadjena lokacija postavi je inace prazno
                    lokacijaArtikla = rs.isEmpty() ? "" : rs.getStringAtCol("LOKACIJA");//LOKACIJA
                    txtLokacijaArtikla.setText(lokacijaArtikla);
                    txtNabcena.setText(Procedure.pom_nabavna_cena + "");    //NABAVNA CENA
                    txtAmbalaza.setText((ambalaza) ? "D" : "N");
                    txtAmbalaza.selectAll();
                    //posljednja prodajna cijena i rabat artikla za komitenta
                    String provjera_artikla_za_cijenu = "SELECT MALCEN, RABVEL"
                            + " FROM promet AS P"
                            + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                            + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID"
                            + " WHERE S.SIFRA = ? "
                            + "AND VRPROM = ? AND VRPROM <> 'PK' AND P.KOMTID = ? "
                            + "AND PS.NOMENID = ? "
                            + "ORDER BY DPO DESC, DOK DESC";

                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(sifras);
                    // Warehouse code 51 looks up GR documents, any other code IZ.
                    params.add((sifras == 51) ? "GR" : "IZ");
                    params.add(komtid);
                    params.add(nomenid);
                    CursorTableModel rs_provjere = DataCollector.vratiKursorZa(provjera_artikla_za_cijenu, params);

                    prodCena = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol(0, 0) : 0;
                    procRabat = (!rs_provjere.isEmpty()) ? rs_provjere.getDoubleAtCol(0, 1) : 0;
                    txtProdCena.setText(NumberUtil.round(prodCena, 2) + "");
                    txtProcRabat.setText(NumberUtil.round(procRabat, 2) + "");

                    return true;
                } else if (!ambalaza) {
                    txtAmbalaza.setText("N");
                    txtAmbalaza.selectAll();
                    ambalaza = false;
                }
            }
            if (opcijaServisVozila && bar.startsWith("S")) {
                radniNalogServis();
                SwingUtil.setFocusTo(txtBar, true);
                return true;
            }
            // An empty article name with a code of 13 characters or fewer means the article was
            // not found. Longer codes pass on, since codes over 15 characters are read as buyer
            // cards at the quantity field.
            if ((txtSifranNatpis.getText().length() == 0) && bar.length() <= 13) {
                new Thread(new Runnable() {
                    public void run() {
                        if (opcija_citymobil) {
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            dodajUpis("NOMENID", nomenid);
                            dodajUpis("BARKOD", bar);
                            dodajUpis("PROMETID", prometid);
                            dodajUpis("NEISPRAVAN_UNOS", "D");
                            dodajUpis("VRPROM", izlaz_kasa);
                            insertTab("greske_artikala", false);
                        }
                        SwingUtil.prikaziNeispravanUnos(null, "Unesite ispravnu šifru artikla.");
                    }
                }).start();
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // A recognised article without a tax tariff is rejected.
            if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) && (sifpor.length() == 0 && bar.length() <= 13) || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl == txtSerija ? (txtBar.getText().length() != 0 && sifpor.length() == 0) : sifpor.length() == 0))) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // In series or BUTIK mode an existing row cannot be edited.
            if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            } else if (aControl == txtSerija) {
                KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, PrometKasa.potvrda);
                SystemOut.println("serija-----------" + serija);
                SystemOut.println("serijaProvjera-----------" + serijaProvjera);
                if (Opcija.ukljuceno(Opcija.BUTIK)) {
                    // The series browse opens by itself only when an article is chosen and no
                    // series is set. Longer inputs move focus past the series field.
                    if ((bar.length() <= 6) && ((txtKol.getText().trim().length() <= 6) || serija.length() <= 0)) {
                        if (nomenid != 0 && serija.length() == 0) {
                            BrowseListener.odreagujZa(txtSerija);
                        }
                    } else {
                        txtSerija.transferFocus();
                    }
                }
                txtPomoc.setText("TAB za pretragu.");
                return true;
            }

            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
                ArrayList<Object> paramsSerijaBonati = new ArrayList<Object>();
                paramsSerijaBonati.add(sklaid);
                CursorTableModel rs_provjeraSerije = DataCollector.vratiKursorZa("SELECT T.BOJA, T.VELICINA, T.NAZIV, T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER, T.SERIJA "
                        + "FROM (SELECT PS.SERIJA"
                        + ",BO.NAZIV BOJA"
                        + ",REPLACE(REPLACE(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA"
                        + ", N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                        + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                        + "WHERE P2.SKLAID= 2 AND PS2.NOMENID = 3360 AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA "
                        + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA"
                        + " FROM promet AS P "
                        + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                        + " LEFT OUTER JOIN boja BO ON LEFT(REPLACE(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                        + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                        + " AND "
                        + " PS.NOMENID= " + nomenid + ""
                        + " GROUP BY PS.SERIJA,PS.NOMENID "
                        + ") AS T HAVING LAGER<>0 "
                        + " ORDER BY SERIJA", paramsSerijaBonati);
                // If the article has stock under a non-empty series, a series must be entered.
                if (rs_provjeraSerije.getRowCount() > 0 && rs_provjeraSerije.getStringAtCol("SERIJA").trim().length() > 0 && serija.trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu seriju!");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return false;
                }
            }
            if (opcija_velicina) {
                if (aControl == txtKol1) {
                    return true;
                } else if (aControl == txtKol2) {
                    return true;
                } else if (aControl == txtKol3) {
                    return true;
                } else if (aControl == txtKol4) {
                    return true;
                } else if (aControl == txtKol5) {
                    return true;
                } else if (aControl == txtKol6) {
                    return true;
                } else if (aControl == txtKol7) {
                    return true;
                } else if (aControl == txtKol8) {
                    return true;
                } else if (aControl == txtKol9) {
                    return true;
                } else if (aControl == txtKol10) {
                    return true;
                } else if (aControl == txtKol11) {
                    return true;
                } else if (aControl == txtKol12) {
                    return true;
                } else if (aControl == txtKol13) {
                    return true;
                } else if (aControl == txtKol14) {
                    return true;
                } else if (aControl == txtKol15) {
                    return true;
                } else if (aControl == txtKol16) {
                    return true;
                } else if (aControl == txtKol17) {
                    return true;
                } else if (aControl == txtKol18) {
                    return true;
                } else if (aControl == txtKol19) {
                    return true;
                } else if (aControl == txtKol20) {
                    return true;
                }
            }
            if (aControl == txtKol) {
                // A code longer than 15 characters is read as a buyer card. The buyer is loaded
                // and bound to the document instead of adding an article.
                if (kasaKupac && (bar.length() > 15)) {
                    //nadjen kupac preko bara
                    this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    this.dodajUslov("BARKOD", bar);
                    CursorTableModel rsK = readTab("kupac");
                    kupacId = (!rsK.isEmpty()) ? rsK.getIntAtCol("ID") : 0;
                    sifraKupac = (!rsK.isEmpty()) ? rsK.getIntAtCol("SIFRA") : 0;
                    txtSifraKupac.setText((!rsK.isEmpty()) ? sifraKupac + "" : "");
                    txtSifraKupacNatpis.setText((!rsK.isEmpty()) ? rsK.getStringAtCol("NAZIV") : "");

                    if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI")) {
                        txtKupacPenzioner.setText((!rsK.isEmpty()) ? rsK.getStringAtCol("PENZIONER") : "N");
                    }
                    txtBarKod.setText(bar);
                    if (!(opcijaKasaKupacObracun)) {
                        NazivPoKljucuListener.odreagujZa(txtBarKod);
                    } else {
                        txtBarKod.setText((!rsK.isEmpty()) ? bar : "");
                    }
                    stari_kupac = sifraKupac;
                    if (opcijaKasaKupacObracun) {
                        this.dodajUslov("KUPACID", kupacId);
                        // The obracun read is for the action before kupacAkcija.
                        this.dodajUslov("AKCIJA", (kupacAkcija - 1));
                        CursorTableModel rsSaldoKupac = readTab("kupacobracun");
                        txtKupacSaldo.setText((!rsSaldoKupac.isEmpty()) ? (NumberUtil.round(rsSaldoKupac.getDoubleAtCol("OBRIZNOS") - rsSaldoKupac.getDoubleAtCol("ISPLIZNOS"), 2)) + "" : "");
                    } else {
                        //upisati kupca u tabelu kupacpromet - azurirati polje KUPACID u KUPACPROMET

                        if (mdlSpisak.getRowCount() > 0) {
                            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(kupacId), "KUPACPROMET", "KUPACID", " where " + "SKLAID=? AND " + " VRPROM=? AND " + " DOK=? AND " + " PRSID=? ", paramsUpdate);
                        }
                    }
                    SwingUtil.setFocusTo(txtRbr);
                    SwingUtil.setFocusTo(txtBar);
                }
                // Quantity defaults to 1, or to the measured quantity when there is one.
                txtKol.setText("1");
                if (merenje_kol != 0) {
                    txtKol.setText(merenje_kol + "");
                }
                if (opcija_velicina) {
                    // With sizes the quantity is the sum of the twenty size fields. A sum of 0
                    // shows as 1.
                    kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10
                            + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                    txtKol.setText(((kol == 0) ? 1 : kol) + "");
                }
                txtKol.selectAll();
                // An item number already in the list is refused.
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return false;
                    }
                }
                bio = false;
                if (((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() != 0)) {

                    // The same three values are needed twice: first for the reservation subquery,
                    // then for the stock query.
                    ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                    paramsZalihe.add(sklaid);
                    paramsZalihe.add(nomenid);
                    paramsZalihe.add(serija);

                    paramsZalihe.add(sklaid);
                    paramsZalihe.add(nomenid);
                    paramsZalihe.add(serija);
                    String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                            + "FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  "
                            + "COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2  "
                            + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID  "
                            + "WHERE P2.SKLAID = ?  AND PS2.NOMENID = ?  AND P2.VRPROM = 'RZ'  "
                            + "AND PS2.SERIJA = ?  "
                            + "GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA  "
                            + "FROM promet AS P   "
                            + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  "
                            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    "
                            + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   "
                            + "WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   "
                            + "AND  PS.NOMENID = ?  AND  PS.SERIJA = ?  "
                            + "GROUP BY PS.SERIJA,PS.NOMENID ) AS T HAVING LAGER<>0";
                    CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                    // Stock for the series is turnover minus open RZ reservations, rounded to 3
                    // places, and 0 when nothing is found.
                    zalihe = NumberUtil.round((!pom_zalihe.isEmpty()) ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3);
                    txtZalihe.setText(zalihe + "");
                    this.dodajUslov("SERIJA", serija);
                    this.dodajUslov("NOMENID", nomenid);
                    CursorTableModel rs_provjera = findCol("promets", "PROMETID");
                    // The series must already appear in promets for this article.
                    if (rs_provjera.isEmpty()) {
                        serijaProvjera = false;
                        SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla!");
                        SwingUtil.setFocusTo(txtSerija, true);
                        return false;
                    }
                }
                txtPomoc.setText((slogPronadjen) ? "0 + enter za štampu računa." : "");
                // A measured quantity saves the row at once, after re-reading the screen and
                // rechecking stock.
                if (merenje_kol != 0) {
                    saEkrana();
                    // The stock check blocks only when zal_plus is on, the article is not marked
                    // "-", proizvod is not U, and both the remaining stock is under the minimum
                    // and the stock is under the quantity. Here option value 356 is also exempt.
                    // Example: zalihe 3, kol 5, minzal 0 is blocked. Zalihe 10, kol 5, minzal 6
                    // passes.
                    if (!oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U") && (((zalihe - kol) < minzal) && (zalihe < kol)) && Opcije.zal_plus && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 356) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                        SwingUtil.setFocusTo(txtKol, true);
                        return false;
                    }
                    upis();
                    posleUspeleAkcije();
                }
                return true;
            } else if ((kol == 0) && (ukSaldo == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if ((kol < 0) && (Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1) && (Procedure.ovlascenje == 3)) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate privilegije storniranja računa.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (kol == 0) {
                stampaPos(false);
                return true;
            } else if (!oznakaArtikla.equals("-") && !proizvod.equalsIgnoreCase("U") && (zalihe - kol < minzal) && (zalihe < kol) && Opcije.zal_plus) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) || (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 4)) && !oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && !proizvod.equalsIgnoreCase("U")) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe);
                if (!potvrda) {
                    SwingUtil.setFocusTo(tblSpisak, true);
                    SwingUtil.setFocusTo(txtKol, true);
                }
            }
            // All rows of a receipt must have the same sign: no positive row on a negative receipt
            // and no negative row on a positive one.
            if (kol > 0 && ukSaldo < 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            if (kol < 0 && ukSaldo > 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }

            // A price of 0 is refused.
            if (malcen == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
            if (aControl == txtRabvel) {
                ukupno = NumberUtil.round((velcen != 0) ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2);
                bio = false;
                txtUkupno.setText(String.valueOf(ukupno));
                txtCena.setText(String.valueOf(malcen));

                // With KASA_CENA a quantity text over 6 characters only moves focus to the first
                // button. Without it, the row is saved directly when the text is that long or
                // rabat cannot be edited.
                if (Opcija.ukljuceno(Opcija.KASA_CENA)) {
                    if (txtKol.getText().trim().length() > 6) {
                        SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
                    }
                } else if (txtKol.getText().trim().length() > 6 || !Opcije.kasa_rabat) {
                    savePressed(super.pnlButtons.getComponent(0));
                }
                return true;
            } else if (aControl == txtCena) {
                txtCena.selectAll();
                return true;
            } else if ((rabvel != 0) && (iznosrab == 0)) {
                iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                stari_iznosrab = iznosrab;
                txtIznosrab.setText(iznosrab + "");
            }
            // The first pass with a rabat makes the amount field reachable and stops there, so the
            // user can see or change the amount.
            if ((rabvel != 0) && !txtIznosrab.isFocusable() && (!kasaKupac || Opcije.kasa_rabat)) {
                txtIznosrab.setFocusable(true);
                txtIznosrab.setText(stari_iznosrab + "");
                txtIznosrab.requestFocusInWindow();
                return false;
            } else if (aControl == txtIznosrab) {
                iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                stari_iznosrab = iznosrab;
                txtIznosrab.setText(iznosrab + "");
                bio = false;
                return true;
            } else if (iznosrab == stari_iznosrab) {
                stari_iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                txtIznosrab.setText(stari_iznosrab + "");
            }
            // A changed amount sets the percentage from it. For example, amount 30 on 150 * 2
            // gives 30 * 100 / 300 = 10.
            if (iznosrab != stari_iznosrab) {
                rabvel = (malcen != 0) ? NumberUtil.round(iznosrab * 100 / (((velcen != 0) ? velcen : malcen) * kol), 2) : 0;
            }

            ukupno = NumberUtil.round((velcen != 0) ? velcen * kol : malcen * kol - iznosrab + 0.00000001, 2); // + 0.00000001 sluzi da ne bude npr 164.999999995 nego 165 ili 164.99
            txtUkupno.setText(String.valueOf(ukupno));
            txtCena.setText(String.valueOf(malcen));
            //pdv
            if (Procedure.pred_pdv) {
                if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
                    // For warehouse types M and Q the tax is contained in the total. For example,
                    // ukupno 120 at pdv 20 gives 120 * 20 / 120 = 20.
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    // For other warehouse types the tax is added on top of the total. For example,
                    // ukupno 100 at pdv 20 gives 20.
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                }
            } else {
                izpdv = 0;
                pdv = 0;
            }
            // Outside M and Q a missing purchase price defaults to ukupno / kol, which leaves a
            // margin of 0. For example, 90 / 3 = 30, so nabiznos is 90 and iznrazd is 0.
            if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) == false) {
                if (nabcen == 0) {
                    nabcen = NumberUtil.round(ukupno / kol, ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                razcen = (malcen != 0) ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                txtOstatak.setText(NumberUtil.round((iznrazd - iznosrab), 2) + "");
            } else {
                if (nabcen == 0) {
                    // For M and Q the default purchase price is taken from the total without tax.
                    nabcen = NumberUtil.round((ukupno - izpdv) / kol, ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
                }
                // Under this option value the purchase price is taken from the linked warehouse's
                // price list. It is 0 when that list has no price.
                if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
                    this.dodajUslov("ID", sklaid);
                    CursorTableModel rsVezno = findCol("skla", "VEZNOID");
                    if (rsVezno.getIntAtCol("VEZNOID") != 0) {
                        this.dodajUslov("SKLAID", rsVezno.getIntAtCol("VEZNOID"));
                        this.dodajUslov("NOMENID", nomenid);
                        CursorTableModel rsVeznoCijena = findCol("cenovnik", "NABCENA");
                        nabcen = (!rsVeznoCijena.isEmpty()) ? rsVeznoCijena.getDoubleAtCol("NABCENA") : 0;
                    }
                }
                nabiznos = NumberUtil.round(nabcen * kol, 2);
                iznrazd = (malcen != 0) ? NumberUtil.round(ukupno - nabiznos - (izpdv != 0 ? izpdv : 0), 2) : 0;
                razcen = (malcen != 0) ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
                txtOstatak.setText(NumberUtil.round((iznrazd - iznosrab), 2) + "");

                SystemOut.println("M: nabiznos ... " + nabiznos);
                SystemOut.println("M: iznrazd ... " + iznrazd);
                SystemOut.println("M: razcen ... " + razcen);
                SystemOut.println("M: ukupno ... " + ukupno);
                SystemOut.println("M: izpdv ... " + izpdv);
                SystemOut.println("M: nabcen ... " + nabcen);
            }
            // Red marks a margin after rabat of zero or less.
            txtOstatak.setBackground((NumberUtil.round((iznrazd - iznosrab), 2) <= 0) ? Color.red : pozadina);

            // A price different from the nomenclature price only warns. Warehouse type P gets no
            // warning.
            if (opcijaKasaNivelacija && (malcen != Procedure.pom_prodajna_cena) && !vrsta_skla.equalsIgnoreCase("P")) {
                SwingUtil.prikaziNeispravanUnos(this,
                        Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\n" + "Obaviće se automatska nivelacija.");
            }
            // txtRadiFokusa alternates focus between the rabat amount and the first button, using
            // bio as the toggle.
            if (aControl == txtRadiFokusa) {
                if (bio) {
                    SwingUtil.setFocusTo(txtIznosrab, true);
                    bio = false;
                } else {
                    SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
                    bio = true;
                }
                return true;
            } else {
                return true;
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Za vrstu " + Nazivi.promjene(false) + " unesite G ili R.");
            SwingUtil.setFocusTo(txtG_r, true);
            return false;
        }
    }

    // metoda za pokretanje forme saldo kupca
    private void pozoviSaldoKupca() {
        saEkrana();
        // The field values are read first, so kupacAkcija and barKupac passed to the dialog match
        // what is on screen.
        SaldoKupcaDialog id = new SaldoKupcaDialog(application.getMainFrame(), application, kupacAkcija, barKupac,
                txtBar);
        id.execute();
    }

    /**
     * Ukoliko se ne koristi servis bele tehnike metoda ne radi
     *
     * Poziva formu za izabir prodajnog mjesta i br. radnog naloga izabranog iz
     * padajucih listi
     *
     * @param aKeyCode pritisnuto dugme
     */
    protected void pozoviRadniNalog(int aKeyCode) {

        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        saEkrana();

        // Reset before the dialog opens, so a cancelled dialog always leaves sklaid1 at 0.
        sklaid1 = 0;
        String radninalog = "";

        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);

        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            radninalog = id.izabranaVrijednostRN();
            // The chosen order number goes into the barcode field. txtBar is untouched on cancel.
            txtBar.setText(radninalog);
        } else {
            return;
        }
    }

    /**
     * Glavna metoda za sastavljanje radnog naloga tj. prodaje iz servisa bele
     * tehnike
     *
     */
    private void radniNalog() {
        // The option's value is read even though it is only used after the enabled check. A value
        // of 0 leaves out rows whose product has PROIZVOD 'U'.
        double opcija_servis_bijeletehnike_proizvodi = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE);
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        ArrayList params = new ArrayList();
        params.add(new Integer(sklaid1));
        // The order number is whatever follows the first 'R' in bar, for example "R125" gives
        // "125". With no 'R', indexOf is -1 and the whole string is used.
        params.add(bar.substring(bar.indexOf("R") + 1));

        String whereProizvod = opcija_servis_bijeletehnike_proizvodi == 0 ? "AND N.PROIZVOD<>'U'" : "";

        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS "
                + " left outer join radninalog as R on RS.RADNINALOGID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND "
                + " R.ISPORUCENO='N'"
                + whereProizvod
                + " order by RS.RBR ";

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
        // Each order row is typed in through the same fields and focus steps as manual entry, in
        // this order, so the usual field listeners run for it.
        for (int i = 0; i < radninalog.getRowCount(); i++) {
//pocetak petlje
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            // Runs only after txtBar and txtKol hold this row's values.
            saEkrana();
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
            malcen = Procedure.pom_prodajna_cena;
            // The price is the current one from cenaNomen, not the CIJENA or IZNOS stored on the
            // order row. The total is rounded to 2 decimals.
            ukupno = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            // izpdv is not reset here. When pred_pdv is false it keeps the value it held before.
            if (Procedure.pred_pdv == true) {
                // For types M and Q the price already includes VAT, which is taken out: 117.00 at
                // pdv 17 gives 117*17/117 = 17.0000. Otherwise VAT is added on top: 100.00 at 17
                // gives 17.0000.
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                }
            }
            // The unit cost is net of VAT and divided by the kol field. It has 5 decimals only
            // when both options are on, otherwise 3. For example, 10.00 net over 3 gives 3.33333
            // or 3.333.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol,
                    opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            // Every row is written and completed before the next row is typed in.
            upis();
            posleUspeleAkcije();
//kraj petlje
        }
        // Only a found order is flagged as delivered. The same params as the select (sklaid1,
        // order number) pick the row that was read.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ",
                    params);
        }


    }

    /**
     * Glavna metoda za sastavljanje servis radnog naloga tj. prodaje iz servisa
     * vozila
     *
     */
    private void radniNalogServis() {

        if (!opcijaServisVozila) {
            return;
        }
        ArrayList params = new ArrayList();
        // Unlike the repair order, this uses the current sklaid, and the number follows the first
        // 'S' in bar.
        params.add(new Integer(sklaid));
        params.add(bar.substring(bar.indexOf("S") + 1));

        String sql = "select RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID from servis_nalogs as RS "
                + " left outer join servis_nalog as R on RS.PREDRACID=R.ID "
                + " left outer join nomen as N on RS.NOMENID=N.ID "
                + " where R.SKLAID=? "
                + " and R.DOK=? AND "
                + " R.ISPORUCENO='N' order by RS.RBR ";

        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radniNalogServis.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radniNalogServis.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
            malcen = Procedure.pom_prodajna_cena;
            ukupno = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv == true) {
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);
                } else {
                    izpdv = NumberUtil.round(ukupno * pdv / 100, 4);
                }
            }
            // Always 3 decimals here, whatever the 5-decimal option says.
            nabcen = NumberUtil.round((ukupno - izpdv) / kol, 3);
            nabiznos = NumberUtil.round(ukupno - izpdv, 3);

            upis();
            posleUspeleAkcije();
        }
        // The same params as the select are used, so exactly the order whose rows were added gets
        // flagged.
        if (!radniNalogServis.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ",
                    params);
        }

    }

    protected boolean pozoviIzborKorisnika() {
        application.showFrame(new KorisnikIzmjena(application), true);
        // Always reports success once the frame is shown.
        return true;
    }

    public void stampaPosNefiskalna() {
        // Same as a call that did not come from fiscal printing, so focus handling runs
        // afterwards.
        this.stampaPosNefiskalna(false);
    }

    public void stampaPosNefiskalna(boolean pozivSaFiskalne) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // 0 when no skla row matches the company and sifras.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
//prikazati formu za uplatu kupca
        IzborPlacanjaDialogPos id = new IzborPlacanjaDialogPos(application.getMainFrame(), ukSaldo,
                vrsta_skla.equalsIgnoreCase("M"));
        if (id.execute() == true) {

            // Any nonzero card amount marks the document with KARTICA 'K'.
            if (id.izabraniIznosi(2) != 0) { //2 = iznos kartice
                ArrayList paramsUpdate = new ArrayList();
                paramsUpdate.add(new Integer(sklaid));
                if (Opcije.viseGodina) {
                    // GODINA is added only when the matching clause below is present. The list
                    // order must follow the placeholders: SKLAID, GODINA, VRPROM, DOK, PRSID.
                    paramsUpdate.add(new Integer(godina));
                }
                paramsUpdate.add(izlaz_kasa);
                paramsUpdate.add(new Integer(dok));
                paramsUpdate.add(new Integer(prsid));
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", " where SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND "
                        + " VRPROM=? AND "
                        + " DOK=? AND "
                        + " PRSID=? ", paramsUpdate);
            }
            // Change due, from payment slot 5.
            lblKusur.setText(NumberUtil.formatNumber(id.izabraniIznosi(5), "######0.00######").trim());

            ArrayList params = new ArrayList();
            params.add(new Integer(prometid));

            String opcija_lala_i_laco = "";
            //ako se koristi opcija za lokaciju artikla na stampi za kuhinju i sanked onda ovo
            if (opcijaLalaILaco) {
                // The cenovnik join and C.LOKACIJA in the select depend on the same flag. One must
                // not be added without the other.
                opcija_lala_i_laco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
            }

            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                    + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,"
                    + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                    + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA"
                    + (opcijaLalaILaco ? ", C.LOKACIJA" : "")// lokacija artikla iz cenovnika
                    + " FROM  "
                    + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                    + opcija_lala_i_laco
                    + " where P.ID = ? "
                    + " order BY PS.RBR ";
//jedna stampa za fiskalne i za nefiskalne
            CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
            // When the document has no rows nothing is printed, but focus handling below still
            // runs.
            if (data.getRowCount() > 0) {
                if (opcijaLalaILaco) {
                    Procedure.naStampacPosLalaILaco(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, "");
                } else {
                    //stampa narudzbe na printer u kuhinji
                    if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
                        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                                + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,"
                                + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                                + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA "
                                + "FROM  "
                                + TABELA + " as P "
                                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                                + " WHERE  P.ID = ? "
                                + (Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) != 0 ? "and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) : "and N.PROIZVOD = 'P' ")
                                + "  ORDER BY PS.RBR DESC";

                        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
                        if (dataPos.getRowCount() > 0) {
                            // "GENERIC" is used when the option description is blank. A name
                            // ending in "TERMAL" switches on the thermal flag.
                            String imeStapaca = "GENERIC";
                            if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                                imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                            }
                            Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, "Narudžba kuhinji za sto: " + dok, imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "").endsWith("TERMAL"));
                        }
                    }
                    if (Opcija.ukljuceno(Opcija.POS_STAMPA_SANK)) {
                        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                                + "PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,"
                                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,"
                                + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, P.RACUN,"
                                + "N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                                + "COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  " + TABELA + " as P "
                                + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID"
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID"
                                + " WHERE  P.ID = ? "
                                + (Opcija.vrednostInt(Opcija.POS_STAMPA_SANK) != 0 ? "and N.GRUPAID= " + Opcija.vrednostInt(Opcija.POS_STAMPA_SANK) : "and N.PROIZVOD <> 'P' ")
                                + "  ORDER BY PS.RBR DESC";

                        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);
                        if (dataPos.getRowCount() > 0) {
                            String imeStapaca = "GENERIC";
                            if (Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length() != 0) {
                                imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
                            }
                            Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, "Narudžba šanku za sto: " + dok, imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_SANK, "").endsWith("TERMAL"));
                        }
                    }

                    // The customer receipt prints after any kitchen and bar orders.
                    Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
                    //za ovo preduzece racun se stampa dva puta
                    if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 947) {
                        Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(datum_kasa, true), kasa_sat, kasa_min);
                    }
                }
            }
            // When called from fiscal printing, focus is left as it is.
            if (pozivSaFiskalne) {
                return;
            }//ako je nefiskalno i iz posa
            // For G the focus walks through the header fields in order. It ends on the first entry
            // field for the mode: customer barcode, then collaborator, then customer code (monaco
            // with sifras 11), else line number.
            if (g_r.equalsIgnoreCase("G")) {
                SwingUtil.setFocusTo(txtG_r, true);
                SwingUtil.setFocusTo(txtDok, true);
                SwingUtil.setFocusTo(txtKasa_sat, true);
                SwingUtil.setFocusTo(txtKasa_min, true);
                SwingUtil.setFocusTo((kasaKupac ? txtBarKod : opcija_multilevel ? txtSaradnik : (monaco && sifras == 11) ? txtSifrak : txtRbr), true);
                // These two modes stop at their own field. Otherwise focus moves on to the table
                // field or the barcode.
                if (!kasaKupac && !opcija_multilevel) {
                    SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
                }
            } else {
                // Clicks the second button of the button panel, then returns to the G/R field.
                printPressed(super.pnlButtons.getComponent(1));
                SwingUtil.setFocusTo(txtG_r, true);
            }

        } else {
            // A cancelled payment dialog prints nothing and marks nothing. Focus goes back to the
            // barcode.
            SwingUtil.setFocusTo(txtBar, true);
        }
    }
    
    // stampa racuna na fiskalni ili nefiskalni stampac, te narudzbi za kuhinju i sank
    public void stampaPos(boolean sDugmeta) {
        if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) && posebneAkcije) {
            posebneAkcije();
        }
        
        // With multilevel advance payment, the advance must be closed before anything prints.
        // Cancelling or leaving it open returns with nothing printed.
        if (opcija_multilevel && nacinPlacanja.equalsIgnoreCase("A")) {
            ZatvaranjeAvansaMulti form = new ZatvaranjeAvansaMulti(application.getMainFrame(), saradnik, prometid, dok, ukSaldo, txtSaradnikNatpis.getText().trim(), saradnikid, sklaid, txtBar);
            
            if (!form.execute()) {
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
            
            if (!form.avansZatvoren()) {
                SwingUtil.prikaziNeispravanUnos(this, "Avansna uplata nije zatvorena!");
                SwingUtil.setFocusTo(txtBar, true);
                return;
            }
        }
        
        if (opcija_multilevel && NumberUtil.strToDoubleDef(txtSaldoBodova.getText().trim(), 0) >=50) {
            NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        }
        
        // The transfer slip prints before the fiscal check, so it also prints in non-fiscal mode.
        if (opcija_multilevel && ukSaldo > 0) {
            stampaVirman();
        }

        // This non-fiscal copy is separate from the one below; without a fiscal device both can
        // print.
        if (Opcija.ukljuceno(Opcija.STAMPA_NA_POS)) {
            stampaPosNefiskalna(true);
        }
        

        // Without a fiscal device, bonuses, payment split, kitchen and bar orders, delivery note
        // and focus handling are all skipped.
        if (!opcKasaFiskal) {
            stampaPosNefiskalna(false);
            return;
        }

        // With no document found the balance is cleared, so the next check ends the method.
        if (!slogPronadjen) {
            ukSaldo = 0;
        }

        // Negative totals continue and take the refund path below.
        if (ukSaldo == 0) {
            return;
        }

        // zbog fiskalnih uredjaja provjeravaju se OBAVEZNI podaci o kupcu
        if (!"M".equalsIgnoreCase(vrsta_skla)) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // Only the length is checked: the ID number must be exactly 13 characters. A missing
            // customer yields empty values and fails here.
            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }

        double fiskGotovina = 0;
        double fiskVirman = 0;
        double fiskCek = 0;
        double fiskKartica = 0;
        double kusur = 0;
        // brojRacunaFisk stays 1 unless the refund dialog or the vehicle dialog changes it.
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;

        // Accumulation needs bonus tracking and an active action code.
        boolean ideBonus = opcijaKasaKupacEvidencija && kupacAkcija != 0;

        // Under add-on 6 the customer barcode must also be at least 12 characters and carry this
        // prefix.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (barKupac.length() < 12 || !barKupac.startsWith("187621"))) {
            ideBonus = false;
        }

        // obračunati bonus kupca
        if (opcijaKasaKupacObracun && saldoKupac > 0 && ukSaldo != 0
                && (ukSaldo >= saldoKupac || Opcija.opis(Opcija.KASA_KUPAC).startsWith("BONUS PARCIJALNO"))
                && SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Da li kupac koristi bonus")) {
            
            // The whole customer balance is used. Under "BONUS PARCIJALNO" it is capped at the
            // receipt total, e.g. balance 30 on a total of 20 uses 20.
            iznosZaBonusKupca = saldoKupac;
            if (Opcija.opis(Opcija.KASA_KUPAC).startsWith("BONUS PARCIJALNO") && ukSaldo < saldoKupac) {
                iznosZaBonusKupca = ukSaldo;
            }

            // Spending goes against the row of the previous action (AKCIJA = kupacAkcija - 1), not
            // the current one. A null sale date is written as a fixed placeholder date.
            DataDoCode.izvrsiKod(new StringBuilder()
                            .append("UPDATE kupacobracun SET ")
                            .append("ISPLIZNOS  = ISPLIZNOS + ").append(iznosZaBonusKupca).append(",")
                            .append("OPIS = '").append(sifras).append("/").append(dok).append("/").append(Util.formatDate(datum_kasa)).append("',")
                            .append("SKLAID = ").append(sklaid).append(",")
                            .append("DOK = ").append(dok).append(",")
                            .append("DATUM = '").append(datum_kasa == null ? Util.strToDate("01.01.0001") : Util.dateToSQLDate(datum_kasa)).append("' ")
                            .append("WHERE AKCIJA=").append(kupacAkcija - 1).append(" AND KUPACID = ").append(kupacId)
                            .toString());
        }

        // funkcija za akumulaciju bonusa kupca
        // iz baze pročitati % bonusa za kupca prema ukupnom iznosu i ponuditi za izbor
        if (opcijaKasaKupacEvidencija && kupacId != 0 && ideBonus) {
            
            // na osnovu AKCIJA.SIFRA
            String sql = "SELECT SUM(SALDO-SALDO_ISK)UKUPAN_SALDO FROM kupacpromet KP "
                    + "INNER JOIN akcija A ON KP.DPO>=A.DATUM_OD AND  KP.DPO<=A.DATUM_DO "
                    + "WHERE KUPACID=?  AND A.SIFRA = ? ";
            // This sums unused turnover, SALDO minus SALDO_ISK, over purchases whose date falls
            // inside the action with SIFRA = kupacAkcija; with no rows it is 0.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(kupacId);
            params.add(kupacAkcija);
            
            CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
            double saldoUk = !rs.isEmpty() ? rs.getDoubleAtCol("UKUPAN_SALDO") : 0.0;
            
            params = new ArrayList<Object>();
            params.add(saldoUk);
            params.add(saldoUk);
            // This picks the discount tier whose range contains the sum. With no tier, no bonus is
            // offered and nothing is written.
            CursorTableModel c_rabat = DataCollector.vratiKursorZa("SELECT RABAT FROM rabat WHERE IZNOSOD<=? AND IZNOSDO>=?", params);
            if (!c_rabat.isEmpty()) {
                // Example: 1200 at RABAT 5 gives 60.00.
                double ukbonus = NumberUtil.round(saldoUk * c_rabat.getDoubleAtCol("RABAT") / 100, 2);
                // izbor bonusa
                IzborBonusaDialog ibd = new IzborBonusaDialog(application.getMainFrame(), saldoUk, c_rabat.getDoubleAtCol("RABAT"), ukbonus, ukSaldo);
                if (ibd.execute()) {
                    double iskoristenBonus = ibd.izabraniBonus();
                    
                    double saldo_isk = 0;
                    // The full bonus marks the whole accumulated balance as used. A partial bonus
                    // is converted back through the rate, e.g. 30 taken at 5% consumes 600 of the
                    // balance.
                    if (iskoristenBonus == ukbonus) {
                        saldo_isk = saldoUk;
                    } else {
                        saldo_isk = NumberUtil.round(iskoristenBonus * 100 / c_rabat.getDoubleAtCol("RABAT"), 2);
                    }
                    
                    // The row is tied to the current document and the customer, so each receipt
                    // records how much turnover its bonus consumed.
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", izlaz_kasa);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("KUPACID", kupacId);
                    dodajUpis("PROMETID", prometid);
                    dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                    dodajUpis("SALDO_ISK", saldo_isk);
                    dodajUpis("BONUS", iskoristenBonus);
                    insertTab("kupacpromet");
                    
                    // This overwrites the amount set by the spending branch above when both run,
                    // and it feeds the pre-filled split in the payment dialog.
                    iznosZaBonusKupca = iskoristenBonus;
                }
            }
        }

        // This is always true here, since non-fiscal mode returned earlier.
        if (opcKasaFiskal) {
            if (ukSaldo > 0) {
                // For cash documents not paid by "V", the first pre-filled amount is the total
                // minus the bonus and the second is the bonus, e.g. 100 and 20 give 80 and 20.
                // Otherwise the whole total goes into the second amount.
                IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,
                        NumberUtil.round(g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? ukSaldo - iznosZaBonusKupca : 0, 2),
                        NumberUtil.round(g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V") ? 0 + iznosZaBonusKupca : ukSaldo, 2),
                        vrsta_skla.equalsIgnoreCase("M")
                );
                // Cancelling returns here, but the kupacobracun update and kupacpromet insert
                // above are already written and stay.
                if (!id.execute()) {
                    SwingUtil.setFocusTo(txtBar, true);
                    return;
                }
                stampaj = true;

                // Dialog slots 1 to 5 are cash, transfer, cheque, card and change.
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                kusur = id.izabraniIznosi(5);
                lblKusur.setText(NumberUtil.formatNumber(kusur, "######0.00######"));
                // Only positive receipts update predhodni_dokument; the add-on 159 block updates
                // that document.
                predhodni_dokument = dok;
                
            } else {

                // Zero or negative totals reference an earlier fiscal receipt, defaulting to 1. If
                // the dialog is cancelled, stampaj stays false: no fiscal print, but kitchen, bar
                // and focus handling still run.
                brojRacunaFisk = 1;

                IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), 
                        ukSaldo,
                        g_r.equalsIgnoreCase("G") && !nacinPlacanja.equalsIgnoreCase("V"), 
                        vrsta_skla.equalsIgnoreCase("M"));
                if (id.execute()) {
                    brojRacunaFisk = id.izabraniDokument();

                    fiskGotovina = id.izabraniIznosi(1);
                    fiskVirman = id.izabraniIznosi(2);
                    fiskCek = id.izabraniIznosi(3);
                    fiskKartica = id.izabraniIznosi(4);

                    stampaj = true;
                }
            }
        }

        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // FM or RABAT devices and price-includes-discount mode get the gross unit price. Otherwise
        // retail prices are net of discount, e.g. 3 pcs, IZNMALD 30, IZNOSRAB 3 gives MALCEN 9.00.
        boolean fisk_fm_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
        boolean fisk_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT") : false;
        String select = sumiraj_artikle
                ? "M".equalsIgnoreCase(vrsta_skla)
                ? new StringBuilder().append("SUM(PS.KOL)KOL,").append(!Opcije.rabat_cena && !fisk_fm_rabat && !fisk_rabat ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN" : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN").append(",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB").toString()
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "M".equalsIgnoreCase(vrsta_skla)
                ? new StringBuilder().append("PS.KOL,").append(!Opcije.rabat_cena && !fisk_fm_rabat && !fisk_rabat ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,").append("PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB").toString()
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
        // Summing merges all lines of one article into one receipt line. Without it, lines keep
        // their entry order.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        // sklaid is re-read from skla for this company and register. If it is not found it becomes
        // 0, and that 0 is passed to the printer routines and nacin_placanja.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();
        // params holds only prometid and is reused unchanged by the main query, both KARTICA
        // marks, the kitchen, bar and delivery-note queries, so each of those statements must keep
        // exactly one placeholder bound to P.ID.
        params.add(new Integer(prometid));
        String sql = new StringBuilder().append(
                "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,").append(
                select).append(",P.VALUTA,").append(
                "PS.RABVEL,POR.SIFRA  SIFPOR,").append(
                "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").append(
                "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").append(
                ",K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, ").append(
                "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").append(
                " FROM ").append(TABELA).append(" as P ").append(
                " LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(
                " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(
                " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA ").append(
                " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                " where P.ID = ? ").append(order_group).toString();

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        //promeniti sifru artikala za oznake fiskalnog uredjaja
        if (Opcija.ukljuceno(Opcija.FISKALNA_65000)) {
            // Each receipt line gets the article's fiscal code instead of its own code. An article
            // without one gets the next code after the highest stored, starting at 1, e.g. highest
            // 41 gives 42.
            for (int i = data.getRowCount() - 1; i >= 0; i--) {

                int nomenSifra = data.getIntAtCol(i, "SIFRAN");
                // ako postoji tabela fis_artikli te uzeti fiskalnu sifru od artikla 
                UnosFrame.dodajUslov("SIFRA", nomenSifra);
                CursorTableModel cursor = UnosFrame.findCol("fis_artikli", "COALESCE(FISKSIFRA,0) FISKSIFRA");
                int nomenFiskSifra = !cursor.isEmpty() ? cursor.getIntAtCol("FISKSIFRA") : 0;

                if (nomenFiskSifra == 0) {
                    // uzeti najveću sifru + 1, najviše 65000
                    cursor = UnosFrame.findCol("fis_artikli", "COALESCE(MAX(FISKSIFRA)+1,1) MAXSIFRA");
                    nomenFiskSifra = !cursor.isEmpty() ? cursor.getIntAtCol("MAXSIFRA") : 0;
                    // Going over 65000 aborts the whole print. Codes already inserted for earlier
                    // lines in this loop stay in fis_artikli.
                    if (nomenFiskSifra > 65000) {
                        SwingUtil.prikaziNeispravanUnos(null, "Pozovite Primasoft!");
                        return;
                    }
                    
                    // insert u fis_artikli
                    UnosFrame.dodajUslov("SIFRA", nomenSifra);
                    UnosFrame.dodajUpis("FISKSIFRA", nomenFiskSifra);
                    UnosFrame.insertTab("fis_artikli");
                }
                // Only the cursor copy changes; nomen and the other queries still use the
                // article's own code.
                data.setValueAt(nomenFiskSifra, i, "SIFRAN");
            }
        }

        // The fiscal print needs at least one line and a confirmed payment or refund dialog.
        if (data.getRowCount() > 0 && stampaj) {
            // "S" selects the Serbian device routine; both routines take the same arguments.
            if (Opcije.verzija.equalsIgnoreCase("S")) { // srbija
                if (!Procedure.naStampacFiskSrb(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
                    // A failed print clears the balance and closes the frame; no payment row is
                    // written and KARTICA is not marked.
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }
            } else {
                if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(vrsta_skla), sklaid)) {
                    SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                    ukSaldo = 0;
                    dispose();
                    return;
                }
            }
            
            // obilježiti karticu
            if (fiskCek > 0) {
                // If both cheque and card are used, the later write leaves KARTICA as "K".
                IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA, "KARTICA", " where ID=? ", params);
            }
            if (fiskKartica > 0) {
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", " where ID=? ", params);
            }

            // With the register-table option, the payment row is also keyed by warehouse and G_R.
            if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1) {
                dodajUslov("SKLAID", sklaid);
                dodajUslov("G_R", g_r);
            }
            dodajUslov("PROMETID", prometid);

            // Change is taken out of cash, e.g. 50 handed over on 42.30 leaves change 7.70 and
            // records 42.30 cash.
            dodajUpis("GOTOVINA", fiskGotovina - kusur);
            dodajUpis("VIRMAN", fiskVirman);
            dodajUpis("CEK", fiskCek);
            dodajUpis("KARTICA", fiskKartica);
            insertTab("nacin_placanja");

            // A cleared balance makes a repeated call for the same document stop at the zero check
            // above.
            ukSaldo = 0;
        }

        // Kitchen orders take the article group from the option value, or all articles with
        // PROIZVOD 'P' when it is 0. Lines print newest first.
        if (Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA)) {
            String sqlPos
                    = new StringBuilder().append(
                            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append("P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  ").append(TABELA).append(" as P ").append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(" LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID").append(" WHERE  P.ID = ? ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA) != 0 ? new StringBuilder().append("and N.GRUPAID= ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA)).toString() : "and N.PROIZVOD = 'P' ").append(" ORDER BY PS.RBR DESC").toString();

            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                // An empty option description falls back to the "GENERIC" printer; a name ending
                // in "TERMAL" selects thermal output.
                if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                    imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                }

                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "Narudžba kuhinji za sto: ").append(dok).toString(),
                        imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "").endsWith("TERMAL"));
            }
        }

        // The bar takes the option's group, or the complement of the kitchen rule (PROIZVOD <>
        // 'P').
        if (Opcija.ukljuceno(Opcija.POS_STAMPA_SANK)) {
            String sqlPos
                    = new StringBuilder().append(
                            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append("P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  ").append(TABELA).append(" as P ").append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(" LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID").append(" WHERE  P.ID = ? ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_SANK) != 0 ? new StringBuilder().append("and N.GRUPAID= ").append(Opcija.vrednostInt(Opcija.POS_STAMPA_SANK)).toString() : "and N.PROIZVOD <> 'P' ").append(" ORDER BY PS.RBR DESC").toString();

            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                if (Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length() != 0) {
                    imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
                }

                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "Narudžba šanku za sto: ").append(dok).toString(),
                        imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_SANK, "").endsWith("TERMAL"));
            }
        }

        // Add-on 159 applies only to "R" documents: vehicle, driver and fiscal number are recorded
        // and a delivery note is printed.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159 && txtG_r.getText().equalsIgnoreCase("R")) {
            
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            // Parameter order must match the where clause built below: SKLAID, GODINA only when
            // several years are kept, VRPROM, DOK, PRSID.
            paramsUpdate.add(sklaid);
            if (Opcije.viseGodina) {
                paramsUpdate.add(godina);
            }
            paramsUpdate.add(izlaz_kasa);
            // The value is copied into the list here, so the VOZILO, VOZAC and BRFISK updates
            // below target the document remembered before the dialog, even if the dialog picks
            // another one.
            paramsUpdate.add(predhodni_dokument);    // dok = predhodni_dokument
            paramsUpdate.add(prsid);
           
            int sifraKomitenta = 0;
            int sifraVozila = 0;
            int sifraVozaca = 0;
            
            /*-----------------Ubacivanje komitenta,vozila i vozaca, br fiskalnog racuna-----------------  */ 
            IzborVozacKasaDialog ivk = new IzborVozacKasaDialog(application.getMainFrame(), sifras, naziv_skla,
                            vrsta_skla, txtG_r.getText(), predhodni_dokument, sifrak, sklaid, application);
            if (ivk.execute()) {
                
                // A zero from the dialog falls back to the current document and fiscal number 1.
                predhodni_dokument = ivk.izabraniRacuni(1) != 0 ? ivk.izabraniRacuni(1) : dok;
                brojRacunaFisk = ivk.izabraniRacuni(2) != 0 ? ivk.izabraniRacuni(2) : 1;
                
                sifraKomitenta = ivk.izabraniKomitent();
                sifraVozila = ivk.izabranoVozilo();
                sifraVozaca = ivk.izabraniVozac();
                
                SystemOut.println(sifraVozaca+"-------------------"+sifraVozila+"---------"+" "+brojRacunaFisk);
                
            } 
            
            
            // These three updates run even when the dialog is cancelled; vehicle and driver are
            // then written as 0 and BRFISK keeps its current value.
            IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila, TABELA, "VOZILO",
                        (new StringBuilder().append(" where SKLAID=? ")
                                        .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                        .append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString()),
                        paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozaca, TABELA, "VOZAC",
                            (new StringBuilder().append(" where SKLAID=? ")
                                            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                            .append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString()),
                            paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk, TABELA, "BRFISK",
                            (new StringBuilder().append(" where SKLAID=? ")
                                            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                            .append("  AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString()),
                            paramsUpdate);
            
            
            // otpremnica
            String sqlPos
                    = new StringBuilder().append(
                            "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,P.BRFISK,").append(
                            select).append(",P.VALUTA,").append(
                            "PS.RABVEL,POR.SIFRA  SIFPOR,").append(
                            "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").append(
                            "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,' ' TEKST, ").append(
                            "K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, S.OZNAKA,coalesce(VO.REGBROJ,' ')REGBROJ,coalesce(VC.LK,' ')LK, ").append(
                            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID ").append(
                            " FROM ").append(TABELA).append(" as P ").append(
                            " LEFT OUTER JOIN ").append(TABELAS).append(" AS PS ON P.ID = PS.PROMETID").append(
                            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                            " LEFT OUTER JOIN komt_vozila AS VO ON P.KOMTID=VO.KOMTID and P.VOZILO=VO.SIFRA ").append(
                            " LEFT OUTER JOIN komt_vozaci AS VC ON P.KOMTID=VC.KOMTID and P.VOZAC=VC.SIFRA ").append(
                            " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(
                            " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA ").append(
                            " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                            " where P.ID = ? ").append(order_group).toString();

            // The delivery note reuses the fiscal line selection and grouping, adding the vehicle
            // registration and driver ID.
            CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "OTPREMNICA BR: ").append(dok).toString(),
                        imeStapaca, false);
            }
            
            
            // štampa 2
            if (dataPos.getRowCount() > 0) {
                // This prints a second identical copy of the delivery note.
                String imeStapaca = "GENERIC";
                Procedure.naStampacPos(dataPos, naziv_skla, "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(datum_kasa, true), kasa_sat, kasa_min, new StringBuilder().append(
                                "OTPREMNICA BR: ").append(dok).toString(),
                        imeStapaca, false);
            }
        }


        
        if (g_r.equalsIgnoreCase("G") && !sDugmeta) {
            SwingUtil.setFocusTo(txtDok, true);
            if (kasa_veresija) {
                SwingUtil.setFocusTo(txtKartica, true);
            }
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            // The last focus call decides where entry continues for the next receipt; the chain
            // depends on customer, multilevel and table mode.
            SwingUtil.setFocusTo((kasaKupac ? (opcijaKasaKupacObracun || kasaKupacKredit == 5 ? txtBar : txtBar) : (opcija_multilevel ? txtSaradnik : (monaco && sifras == 11 ? txtSifrak : txtRbr))), true);
            if (!kasaKupac && !opcija_multilevel && (!monaco || sifras != 11)) {
                SwingUtil.setFocusTo((Opcije.kasa_sto ? txtSto : txtBar), true);
            }
        } else if (!sDugmeta) {
            SwingUtil.setFocusTo(txtG_r, true);
        }
        
        if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) && posebneAkcije) {
            // The credit form opens only for "R" documents with a known customer and credit type 1
            // or 2, using the displayed balance.
            if ((kasaKupacKredit == 1 || kasaKupacKredit == 2) && kupacId != 0 && g_r.equalsIgnoreCase("R")) {
                KasaKredit form = new KasaKredit(application, sifrak, sifraKupac, datum_kasa, NumberUtil.strToDoubleDef(lblSaldo1.getText().trim(), 0), prometid);
                application.showFrame(form);
            }
        }
        
        if (Procedure.kor_ovlascenje1 == 6) {
            // The user-selection prompt starts on its own thread, and the authorization level is
            // checked again when it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Procedure.kor_ovlascenje1 == 6) {
                        pozoviIzborKorisnika();
                    }
                }
            }).start();
        }
        
    }
    
    
    //BRISANJE STAVKE
    @Override
    public void deletePressed(final Component aControl) {


        // A printed document cannot be changed through the cash register unless the user has
        // authorization level 4 in either authorization field.
        if (stampano_dok && (Procedure.ovlascenje != 4&&Procedure.kor_ovlascenje1 != 4)) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Dokument \"")
                    .append(dok)
                    .append("\" je već odštampan, pa nije moguće ni ")
                    .append(Nazivi.mijenjati(false))
                    .append(" taj dokument kroz kasu!")
                    .toString());
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        // Loads the item at the current RBR. If none is found, nothing is deleted and no
        // confirmation is shown.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Stavka \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Metoda za automatsku nivelaciju
     */
    protected boolean automatskaNivelacija() {
        // Procedure.cenaNomen puts the item's current selling price in
        // Procedure.pom_prodajna_cena, which is read on the next line.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla); //PronadjiStaruCenu
        double ni_stara = Procedure.pom_prodajna_cena;
        // There is nothing to level when the price is unchanged or the quantity is zero. Returning
        // true lets the caller carry on.
        if (malcen == ni_stara || kol == 0) {
            return true;
        }

        // Example: malcen 12.50, old price 10.00, kol 4 gives a difference of 2.50 per unit and a
        // total of 10.00.
        double ni_razlika = malcen - ni_stara;
        double ni_kol = kol;
        double ni_nabcen = malcen;
        String ni_tarifa = sifpor;
        // pocetna vrijednost, zamjenjuje se brojem NI dokumenta ako je pronadjen
        int ni_brojDokumenta = izlaz_kasa.hashCode()*1000+dok;
        
        // These conditions select the current cash document row. GODINA is added only when
        // multi-year mode is on.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs =findCol(TABELA, "NI_DOK");
        // Reusing the stored NI_DOK keeps every leveled item of this cash document in one NI
        // document.
        int ni_dok= !rs.isEmpty()?rs.getIntAtCol("NI_DOK"):0;       //AKO DOKUMENT IMA NI DOK......INICIJALIZIRAJ SA NJEGOVIM BROJEM
        if(ni_dok!=0){
            ni_brojDokumenta = ni_dok;
        }else{
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("NI");
            // Parameters must follow the placeholder order: SKLAID, then GODINA if multi-year,
            // then VRPROM. A result of 0 keeps the starting number.
            int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", new StringBuilder().append(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? ").toString(), paramsDok);
            if(ni_dok_prvi !=0){
                ni_brojDokumenta=ni_dok_prvi;
            }
        }
        double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
        // VAT is taken out of a gross amount only for a VAT-registered company and warehouse type
        // "M". Example: 10.00 at 17 gives 10.00*17/117 = 1.45.
        double ni_izpdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round(ni_iznos_razlike * pdv / (100.0 + pdv), 2) : 0.0;
        double ni_pdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0.0;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina); 
        }
        dodajUslov("VRPROM", "NI");
        dodajUslov("DOK", ni_brojDokumenta);
        dodajUslov("PRSID", prsid);
        dodajUpis("DPO", datum_kasa);
        
        // The header goes in first, because its ID is read back by the same key and becomes the
        // item's PROMETID.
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
        dodajUslov("PRSID", prsid);
        
        rs = findCol("promet", "ID");
        int promid_niv = rs.getIntAtCol("ID");

        dodajUslov("PROMETID", promid_niv);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", ni_kol);
        dodajUpis("STARA", ni_stara);
        dodajUpis("NABCEN", ni_nabcen);
        dodajUpis("MALCEN", ni_razlika);
        dodajUpis("IZNMALD", ni_iznos_razlike);
        dodajUpis("IZND", ni_iznos_razlike);
        dodajUpis("POREZID", ni_tarifa);
        dodajUpis("PDV", ni_pdv);
        dodajUpis("IZPDV", ni_izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab("promets");
        
        //POSTAVLJA SE DOK NI U POLJE NI_DOK GDJE SE NALAZI TRENUTAN DOKUMENT ZA KOJI SE IZVRSAVA NIVELACIJA
        if(ni_brojDokumenta!=ni_dok){
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {            
                dodajUslov("GODINA", godina); 
            }
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);      
            dodajUslov("PRSID", prsid);
            dodajUpis("NI_DOK", ni_brojDokumenta);
            result=insertTab(TABELA);
        }

        return true;        
    }
    /**
     * Metoda koja obradjuje akcije opis, kartica, kredit i sto
     */
    @Override
    public void printPressed(final Component aControl, final String aName, final String aReport) {
        
        if (aName.equalsIgnoreCase("Opis") && prometid != 0) {
                PromIzlOpis form = new PromIzlOpis(application, prometid);
                application.showFrame(form);
            }
        if (aName.equalsIgnoreCase("Kartica")) {
            
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Potvrdite karti\u010dno pla\u0107anje! ");
            // Parameter order must match the WHERE placeholders below.
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(sklaid);
            if (Opcije.viseGodina) {
                paramsUpdate.add(godina);
            }
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(dok);
            paramsUpdate.add(prsid);
            // KARTICA is set to "K" only after the user confirms. Declining returns before
            // super.printPressed runs.
            if (potvrda) {
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", new StringBuilder().append(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
            }

            if (!potvrda){
                return;
            }
            
        }
         if (aName.equalsIgnoreCase("Kredit")) {
            // In credit mode 2, the credit form opens only for a saved document whose G_R is "R".
            // Otherwise an error is shown and focus moves to the G_R field.
            if (kasaKupacKredit == 2) {
                    if (prometid != 0 && g_r.equalsIgnoreCase("R")) {
                        KasaKredit form = new KasaKredit(application, sifrak, sifraKupac, datum_kasa, ukSaldo, prometid);
                        application.showFrame(form);
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Krediti su mogu\u0107i samo za \u017eiralno pla\u0107anje.");
                        SwingUtil.setFocusTo(txtG_r, true);
                    }
                } else {
                    if (prometid != 0) {
                        KasaKredit  form = new KasaKredit(application, sifrak, sifraKupac, datum_kasa, ukSaldo, prometid);
                        application.showFrame(form);
                    }
                }
            }
        if (aName.equalsIgnoreCase("Sto")) {
                if (prometid != 0) {
                    PromIzlOpis form = new PromIzlOpis(application, prometid);
                    application.showFrame(form);
                }
            }
        // Runs for every action name except a declined card payment.
        super.printPressed(aControl, aName, aReport);
    }


	/**
	 * Prints an invoice for the current or a previously chosen cash document. It reads the
	 * warehouse, lets the user pick the document, customer and vehicle in a dialog, and writes
	 * KOMTID, VOZILO and BRFISK back to the header. It then picks a report and runs it, directly
	 * or through IzvRacIzborZiroracuna. Nothing is printed unless the dialog is confirmed.
	 */
	public void printPressed(Component aControl) {
		if (!unosIspravanDo(txtKasa_sat)) return;	
		txtSifrak.setFocusable(true);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		CursorTableModel rs;
		boolean result;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		result = !rs.isEmpty();
		// A missing warehouse leaves sklaid at 0, so the document lookups below match on SKLAID 0.
		sklaid = result?rs.getIntAtCol("ID") : 0;
		// Currency label by version: S gives Din, H gives HRK, C gives EUR, anything else gives
		// KM. Under multilevel a nonblank VALUTA on the warehouse overrides it.
		String imeValute = Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM";
		if (opcija_multilevel && rs.getStringAtCol("VALUTA").trim().length() > 0) imeValute = rs.getStringAtCol("VALUTA");

		paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : null);
		paramsMap.put("telefon_skladista",    result ? rs.getStringAtCol("TEL") : null);
		paramsMap.put("mjesto_skladista",     result ? rs.getStringAtCol("MJESTO") : null);
		paramsMap.put("adresa_skladista",     result ? rs.getStringAtCol("ADRESA") : null);
		paramsMap.put("ime_valute", imeValute);
		paramsMap.put("izv_naslov", opcija_multilevel && !opcKasaFiskal ? "Račun" : "Poreska faktura");
		paramsMap.put("sifra_skladista",      result ? rs.getIntAtCol("SIFRA") : null);
		paramsMap.put("naziv_skladista",      result ? rs.getStringAtCol("NAZIV") : null);
		paramsMap.put("sifra_prs", 0);
		// Picks the document to print. Example with dok 15: a stored value of 0 becomes 15. A
		// stored 12 stays 12 when no record is shown on screen, and becomes 15 when one is.
		predhodni_dokument = predhodni_dokument == 0 ? dok : predhodni_dokument != dok && !slogPronadjen ? predhodni_dokument : dok;

		int brojRacunaFisk = 1;
		int sifraKomitenta = sifrak;
		String nazivKomitenta = txtSifrakNatpis.getText().trim();
		String adresaKomitenta = "";
		String mestoKomitenta = "";
		String idKomitenta = "";
		int sifraVozila = 0;
		int idRacuna = prometid;
		int idkomitenta = komtid;

		// The customer and vehicle offered in the dialog come from the stored header, keyed by
		// warehouse, year (only with several years), movement kind, document and PRSID.
		if (ukSaldo == 0) { //aktuelni dokument
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", predhodni_dokument);
			dodajUslov("PRSID", prsid);
			rs = readTab(TABELA);
			result = !rs.isEmpty();
			idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;
			sifraVozila = result ? rs.getIntAtCol("VOZILO") : 0;

			dodajUslov("ID", idkomitenta);
			rs = findCol("komt", "SIFRA");
			result = !rs.isEmpty();
			sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
		}

		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);

		// FAKTURA_PREUZEO values 4, 3 and 7 each pick their own signature labels. Any other value
		// falls back on whether the option is switched on.
		if (faktura_preuzeo_iznos == 4) {
			paramsMap.put("label1", "Fakturisao :");
			paramsMap.put("label3", "Robu izdao :");
			paramsMap.put("label4", "Robu prevozio :");
			paramsMap.put("label2", "Robu preuzeo :");
		} else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 3d) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Odg. lice:");
			paramsMap.put("label2", "Robu preuzeo:");
		} else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 7d) {
			paramsMap.put("label1", "Izdao:");
			paramsMap.put("label2", "Preuzeo:");
		} else {
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
			paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : opcija_multilevel && idkomitenta == 0 ? "Račun izdao:" : "Robu preuzeo:");
		}
		// Runs after the label choice above, so for value 1320 these labels always win.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			paramsMap.put("label3", "Robu fakturisao :");
			paramsMap.put("label1", "Robu izdao :");
			paramsMap.put("label2", "Robu preuzeo :");
		}

		// Positional list whose length varies: the year is present only with several years, so the
		// items after it have no fixed index.
		ArrayList<Object> paramsF = new ArrayList<Object>();
		paramsF.add(new Integer(sklaid));
		if (Opcije.viseGodina) paramsF.add(godina);
		paramsF.add(izlaz_kasa);
		paramsF.add(new Integer(0));
		if (fondSolidarnosti) {
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", predhodni_dokument);
			dodajUslov("PRSID", prsid);

			rs = readTab("promet");
			result = !rs.isEmpty();
			slipBroj = result ? rs.getStringAtCol("SLIPBROJ") : "";
		}

		IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(),
																	sifras,
																	naziv_skla,
																	vrsta_skla,
																	txtG_r.getText(),
																	brpdv_p,
																	slipBroj,
																	predhodni_dokument,
																	sifraKomitenta,
																	sifraVozila,
																	ukSaldo,
																	paramsF,
																	application);
		if (idk.execute()) {
			predhodni_dokument = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : dok;
			brojRacunaFisk     = idk.izabraniRacuni(2) != 0 ? idk.izabraniRacuni(2) : 1;
			sifraKomitenta     = idk.izabraniKomitent();
			sifraVozila        = idk.izabranoVozilo();
			nazivKomitenta     = idk.izabraniKomitentPodaci(1);
			adresaKomitenta    = idk.izabraniKomitentPodaci(2);
			mestoKomitenta     = idk.izabraniKomitentPodaci(3);
			idKomitenta        = idk.izabraniKomitentPodaci(4);
			// The slip number entered in the dialog is stored with PRSID 0 for the chosen
			// document.
			if (fondSolidarnosti) {
				slipBroj = idk.izabraniKomitentPodaci(5);
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", izlaz_kasa);
				dodajUslov("DOK", predhodni_dokument);
				dodajUslov("PRSID", 0);
				dodajUpis("SLIPBROJ", slipBroj);
				insertTab("promet");
			}

			// The customer is looked up by code, limited to the firm only when komtpred is set. An
			// unknown code gives ID 0, and that 0 is written to KOMTID below.
			if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKomitenta);
			rs = findCol("komt", "ID");
			result = !rs.isEmpty();
			int komitentId = result ? rs.getIntAtCol("ID") : 0;

			paramsMap.put("rpt_dok", predhodni_dokument);
			// Warehouse types M and Q use the MP/Maloprodaja report variants and the net-of-VAT
			// price expressions.
			boolean sklaVrstaM = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);

			paramsMap.put("naziv_komitenta",  nazivKomitenta);
			paramsMap.put("adresa_komitenta", adresaKomitenta);
			paramsMap.put("mesto_komitenta",  mestoKomitenta);
			paramsMap.put("id_komitenta",     idKomitenta);

			if (opcija_citymobil && sifraKupac != 0) {
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifraKupac);
				CursorTableModel rs_kupac = readTab("kupac");
				String ime_prezime_kupca  = !rs_kupac.isEmpty() ? rs_kupac.getStringAtCol("NAZIV"): "";
				String adresa_kupca       = !rs_kupac.isEmpty() ? rs_kupac.getStringAtCol("ADRESA") : "";
				paramsMap.put("ime_prezime_kupca",  ime_prezime_kupca);
				paramsMap.put("adresa_kupca",       adresa_kupca);
			}

			paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));

			boolean opcija_napomena        = Opcija.ukljuceno(Opcija.NAPOMENA);
			boolean opcija_dva_loga        = Opcija.ukljuceno(Opcija.DVA_LOGOA);
			String opcija_logoFileFooter   = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
			boolean mihajlovic             = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
			boolean opcija_logo            = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			boolean cena_minus_rabat       = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
			String opcija_logoFile         = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
			int pomSifraPreduzeca          = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			// A nonzero option value limits the logo to that firm code; 0 allows it for every
			// firm.
			if (pomSifraPreduzeca != 0 && pomSifraPreduzeca != Procedure.sifra_preduzeca) {
				opcija_logo = false;
			}
			boolean novoform               = Opcija.ukljuceno(Opcija.NOVOFORM);

			// Base report choice. Later blocks overwrite it in this order: dialog button,
			// description lines, credit, version S, multilevel, then LalaILaco. The last match
			// wins, so moving a block changes its priority.
			String aReport = novoform ? "IzvRacuniRacunMaloprodajaNF" : sklaVrstaM && !cena_minus_rabat ?
								mihajlovic ? "IzvRacuniRacunMPOpis"
								: opcija_citymobil ? "IzvRacuniRacunMaloprodajaCityMobil"
								: Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "IzvRacuniRacunMaloprodajaDvaLoga"
								: Opcija.ukljuceno(Opcija.LOGO_VELIKI) ?
												Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 174  ? "IzvRacuniRacunMPOpisKlijent"
												: Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniRacunMPOpisPartner"
												: Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1037 ? "IzvRacuniRacunMPOpisMikanProm"
												: "IzvRacuniRacunMaloprodajavVelikiLogo"
												: Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMaloprodajaLogoTrend"
												: "IzvRacuniRacunMaloprodaja"
							  : opcija_logo ? "IzvRacuniPoreskaFakturaLogo"
							  : "IzvRacuniPoreskaFaktura";

			if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")) {
				aReport = sklaVrstaM && !cena_minus_rabat ?
								Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? "IzvRacuniRacunMaloprodajaCityMobilKupac"
								: Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 4 ? "IzvRacuniRacunMaloprodajaMedaljon"
								: "IzvRacuniRacunMPBarKod"
						  : opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo"
						  : "IzvRacuniPoreskaFakturaBarKod";
			}

			if (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) {
				aReport = "IzvPdvPovratObrazac";
			}

			if (idk.buttonNamePressed.equalsIgnoreCase("Radni nalog")) {
				aReport = "IzvRacuniRadniNalog";
			}

			if (opcija_napomena) {
				String napomenaOpc = null;
				dodajUslov("SIFRA", 1);
				CursorTableModel napom = readTab("napomena");
				if (!napom.isEmpty()) {
					napomenaOpc = "";
					// Joins up to 20 note lines OPIS1 to OPIS20, skips blank ones and ends each
					// kept line with a newline. The note stays null when no row with SIFRA 1
					// exists.
					for (int i = 1; i < 21; i++) {
						napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + "\n" : "";
					}
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}

			if (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) {
				// Example: staragod "C:/data/" with logo "firma" gives C:\data\gif\firma.gif.
				paramsMap.put("logo_header", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
			}

			if (opcija_logo || opcija_dva_loga) {
				paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
				// With the DVA_LOGOA description "BEZ PODATAKA" the fixed names logoFooter and
				// logo_header are used instead of the configured footer file.
				paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logoFooter" : opcija_logoFileFooter) + ".gif"));
				if (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")) {
					paramsMap.put("logo_header", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logo_header" : opcija_logoFileFooter) + ".gif"));
				}
			}

			if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 945) {
				paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
			}

			// The order must match the placeholders in the WHERE text below. GODINA is added under
			// the same viseGodina test on both sides, so the counts agree.
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(sklaid);
			if (Opcije.viseGodina) paramsUpdate.add(godina);
			paramsUpdate.add(izlaz_kasa);
			paramsUpdate.add(predhodni_dokument);
			paramsUpdate.add(prsid);
			// These writes must precede the header read and the report query, which join komt and
			// vozila through the stored KOMTID and VOZILO.
			IzmjenaPoljaZaDokument.izmjeniPolje(komitentId,
												TABELA,
												"KOMTID",
												" where SKLAID=? " +
												(Opcije.viseGodina ? " AND GODINA=? " : "") +
												"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
												paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila,
												TABELA,
												"VOZILO",
												" where SKLAID=? " +
												(Opcije.viseGodina ? " AND GODINA=? " : "") +
												"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
												paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk,
												TABELA,
												"BRFISK",
												" where SKLAID=? " +
												(Opcije.viseGodina ? " AND GODINA=? " : "") +
												"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
												paramsUpdate);

			// BRPDV_P is written only for the PDV return form, and only when the dialog gives a
			// different number.
			if (brpdv_p != idk.izabraniRacuni(3) && idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) {
				brpdv_p  = idk.izabraniRacuni(3);
				IzmjenaPoljaZaDokument.izmjeniPolje(brpdv_p,
													TABELA,
													"BRPDV_P",
													" where SKLAID=? " +
													(Opcije.viseGodina ? " AND GODINA=? " : "") +
													"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
													paramsUpdate);
			}

			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", predhodni_dokument);
			dodajUslov("PRSID", prsid);
			rs = readTab(TABELA);
			result = !rs.isEmpty();
			idRacuna = result ? rs.getIntAtCol("ID") : 0;
			// Local value that hides the field of the same name. Codes V, G, A and P map to a
			// payment name; any other code leaves it null.
			String kartica = result ? rs.getStringAtCol("KARTICA") : "";
			String placanje_naz = null;
			if (kartica.equalsIgnoreCase("V")) {
				placanje_naz = "VIRMAN";
			}
			if (kartica.equalsIgnoreCase("G")) {
				placanje_naz = "GOTOVINA";
			}
			if (kartica.equalsIgnoreCase("A")) {
				placanje_naz = "AVANS";
			}
			if (kartica.equalsIgnoreCase("P")) {
				placanje_naz = "POUZEĆE";
			}
			paramsMap.put("placanje_naz", placanje_naz);

			dodajUslov("PROMETID", idRacuna);
			rs = readTab("opis");
			result = !rs.isEmpty();
			if (result) {
				// The fifteen lines are concatenated only to test whether any is nonempty. If one
				// is, the Opis report variants replace the choice made so far.
				String duzinaOpisa = rs.getStringAtCol("OPIS1") + rs.getStringAtCol("OPIS2") + rs.getStringAtCol("OPIS3") + rs.getStringAtCol("OPIS4") + rs.getStringAtCol("OPIS5") +
									 rs.getStringAtCol("OPIS6") + rs.getStringAtCol("OPIS7") + rs.getStringAtCol("OPIS8") + rs.getStringAtCol("OPIS9") + rs.getStringAtCol("OPIS10") +
									 rs.getStringAtCol("OPIS11") + rs.getStringAtCol("OPIS12") + rs.getStringAtCol("OPIS13") + rs.getStringAtCol("OPIS14") + rs.getStringAtCol("OPIS15");
				if (duzinaOpisa.length() > 0) {
					paramsMap.put("opis1w",  rs.getStringAtCol("OPIS1"));
					paramsMap.put("opis2w",  rs.getStringAtCol("OPIS2"));
					paramsMap.put("opis3w",  rs.getStringAtCol("OPIS3"));
					paramsMap.put("opis4w",  rs.getStringAtCol("OPIS4"));
					paramsMap.put("opis5w",  rs.getStringAtCol("OPIS5"));
					paramsMap.put("opis6w",  rs.getStringAtCol("OPIS6"));
					paramsMap.put("opis7w",  rs.getStringAtCol("OPIS7"));
					paramsMap.put("opis8w",  rs.getStringAtCol("OPIS8"));
					paramsMap.put("opis9w",  rs.getStringAtCol("OPIS9"));
					paramsMap.put("opis10w", rs.getStringAtCol("OPIS10"));
					paramsMap.put("opis11w", rs.getStringAtCol("OPIS11"));
					paramsMap.put("opis12w", rs.getStringAtCol("OPIS12"));
					paramsMap.put("opis13w", rs.getStringAtCol("OPIS13"));
					paramsMap.put("opis14w", rs.getStringAtCol("OPIS14"));
					paramsMap.put("opis15w", rs.getStringAtCol("OPIS15"));
					aReport = novoform ? "IzvRacuniRacunMaloprodajaNF" : sklaVrstaM && !cena_minus_rabat ?
											Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMPOpisTrend"
											: "IzvRacuniRacunMPOpis"
										: opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo"
										: "IzvRacuniPoreskaFakturaOpis";
				}
			}	

			boolean opcija_im_computers = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 2004;
			// Credit values 1 and 2 switch to the credit report except for the PDV return form.
			if (!idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") && (kasaKupacKredit == 1 || kasaKupacKredit == 2)) {
				aReport = opcija_im_computers ? "IzvRacuniRacunMaloprodajaKreditIM" : "IzvRacuniRacunMaloprodajaKredit";
				String napomenaOpc = null;
				dodajUslov("PROMETID", idRacuna);
				CursorTableModel kasakredit = readTab("kasakredit");
				if (!kasakredit.isEmpty()) {
					dodajUslov("PROMETID", idRacuna);
					CursorTableModel kupac = findCol("kupacpromet", "KUPACID");
					int kupacidw = !kupac.isEmpty() ? kupac.getIntAtCol("KUPACID") : 0;
					// Without a linked buyer the method returns here and no report is printed.
					if (kupacidw == 0) return;
					dodajUslov("ID", kupacidw);
					CursorTableModel rsk = readTab("kupac");
					int sifraKupacw = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
					String kupacJMB = !rsk.isEmpty() ? rsk.getStringAtCol("JMB") : "";
					String kupacNaziv = !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV") : "";
					String kupacAdresa = !rsk.isEmpty() ? rsk.getStringAtCol("ADRESA") : "";
					paramsMap.put("kupac" , sifraKupacw);
					paramsMap.put("kupac_naziv" , kupacNaziv);
					paramsMap.put("kupac_jmbg" , kupacJMB);
					paramsMap.put("kupac_adresa" , kupacAdresa);

					// Example with 4 instalment rows and a KASA_KUPAC description starting with
					// ODMAH: the header says 4 RATA, the first row is reported as paid in cash
					// now, and the loop lists rows 1 to 3 as due. Otherwise all rows are listed
					// from 0.
					napomenaOpc = "PROGRAM OTPLATE KREDITA NA " + kasakredit.getRowCount() + " RATA:" + "\n";
					if (Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH")) {
						napomenaOpc += kasakredit.getIntAtCol("RBR") + ". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI " + kasakredit.getDoubleAtCol("RATA") + " KM" + "\n";
					}
					int pocetna_tacka = Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") ? 1 : 0;
					for (int i = pocetna_tacka; i < kasakredit.getRowCount(); i++) {
						napomenaOpc += kasakredit.getIntAtCol(i, "RBR") + ". RATA  OD  " + kasakredit.getDoubleAtCol(i, "RATA") + " KM DOSPIJEVA  " + Util.formatDate(kasakredit.getDateAtCol(i, "DATUM")) + "\n";
					}
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}

			paramsMap.put("softver", "Software: Softver Demo " + "+000 00/000-000");
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				aReport = "IzvRacuniPoreskaFaktura_srb";
			}
			if (opcija_multilevel) {
				aReport = idkomitenta == 0 ? (!opcKasaFiskal ? "IzvRacuniRacunMaloprodajaMultilevelBezPdv" : "IzvRacuniRacunMaloprodajaMultilevel") : "IzvRacuniRacunMaloprodaja";
			}

			if (opcijaLalaILaco) {
				aReport = idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura") ? "IzvRacuniPoreskaFakturaLalaILaco" : "IzvRacuniPoreskaFakturaLalaILacoBarkod";
			}


			// For M/Q the unit price is the VAT-free amount per unit. Example: IZNMALD 117, IZPDV
			// 17, KOL 4 gives 25.000. Dividing by 1 leaves the value unchanged.
			String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
			String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
			if (cena_minus_rabat) {
				sqlMalcen  = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
				sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
			}
			// Outside version S, M/Q without rabat reduction uses the stored MALCEN. It is rounded
			// to 2 places with a fiscal register and to 3 otherwise.
			if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
				sqlMalcen = opcKasaFiskal ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";
				sqlIznmald = "(ROUND(PS.IZNMALD,2))";
			}

			String opcFiskRacun = opcKasaFiskal ? ",P.BRFISK " : ",P.BRFISK  ";
			String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') AS LOKACIJA, COALESCE(PO.ADRESA, '') AS POS_ADRESA, COALESCE(PO.IDENTBROJ, '') AS POS_JIB, K.ID AS KOMTID, 1 AS INDIKATOR " : "";
			String opc_monaco      = monaco ? ", TIPVOZILA, REGBROJ " : "";
			System.out.println("MONACCCO__ " + monaco);
			System.out.println("OPC MONACCCO__ " + opc_monaco);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(idRacuna));
			// The optional column groups and joins are switched by the same options. Dropping a
			// join while keeping its columns makes the query fail. The CityMobil report orders by
			// article before item number.
			String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," +
			sqlMalcen + " MALCEN," + sqlMalcen + " CENA," + sqlIznmald + " VRED,(N.NAZIV)NAZIV,(PS.IZPDV)IZNOSPOR,(" + sqlIznmald + "+PS.IZPDV)VREDPOR," +  sqlIznmald + "IZNMALD,P.VALUTA," +
			(cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") +
			" (" + (cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
			"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD, N.KATBROJ, N.FAB_BROJ, PS.REDRABAT," +
			"P.OPIS,PS.UKALKMARZA, KOR.IME,PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE, " +
			"ME.POSTANSKIBROJ, ME.POSTANSKIBROJ AS PTTPOSJEDINICE," +
			"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
			"K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.BRPDV_P " +
			",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
			"P.RACUN,P.KNJIZENO,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,PO.IDENTBROJ AS IDENTBROJPOSLOVNA" +
			(opcija_multilevel ? ",VO.NAZIV AS VOZILO,P.KARTICA," +
								 "CONCAT(SA.IME,' ',SA.PREZIME)SARADNIK,SA.SIFRA SARADNIK_SIFRA, SA.ADRESA SARADNIK_ADRESA, MS.NAZIV SARADNIK_MESTO, SA.TELEFON SARADNIK_TEL,PS.BOD" : "") +
			(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401 && Opcija.vrednostInt(Opcija.KASA_KUPAC) != 7 ? "" : ",KPC.SIFRA AS SIFRAKUPCA, KPC.NAZIV AS NAZIVKUPCA, KPC.ADRESA ADRESAKUPCA, KPC.TELEFON AS TELKUPCA, PS.NOMENCEN, PS.POPUST ") + opcFiskRacun + opc_monaco + opc_lala_i_laco + " FROM " + TABELA + " as P " +
			" LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID" +
			" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
			(opcija_multilevel ? " LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID  LEFT OUTER JOIN mesto MS ON SA.MJESTO=MS.SIFRA " : "") +
			" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
			(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401 && Opcija.vrednostInt(Opcija.KASA_KUPAC) != 7 ? "" : " LEFT OUTER JOIN kupacpromet AS KUP ON P.ID=KUP.PROMETID LEFT OUTER JOIN kupac AS KPC ON KPC.ID=KUP.KUPACID") +
			" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
			" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
			" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
			" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA" +
			" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK = PU.SIFRA" +
			" LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA " +
			" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
			(opcijaLalaILaco ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID" : "") +
			(opcija_multilevel ? " LEFT OUTER JOIN vozila AS VO ON P.VOZILO=VO.SIFRA" : "") +
			" where P.ID = ? " + (opcija_citymobil && aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaCityMobil") ?
			" order by PS.NOMENID, PS.RBR" : " order by PS.RBR");

			CursorTableModel cursor = null;
			// Only this path builds the cursor here. The other path hands the SQL text to
			// IzvRacIzborZiroracuna, without the SALDO column and without packaging rows.
			if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {

				String select_saldo = ",(null)SALDO ";
				// replaceAll changes every PS.IZPDV, including the one inside the M/Q price
				// expressions. For example, (PS.IZNMALD-PS.IZPDV) becomes (PS.IZNMALD-(PS.IZPDV+
				// 0.00000001)). A null SALDO column is inserted before FROM.
				cursor = DataCollector.vratiKursorZa(sql.replaceAll("PS.IZPDV", "(PS.IZPDV+" + "  0.00000001)")
														.replaceAll("FROM", select_saldo + "FROM"),
													 params);

				if (opcijaLalaILaco) {
					cursor.addColumn("AMB_SIFRA");
					cursor.addColumn("AMB_NAZIV");
					cursor.addColumn("AMB_STANJE");
					cursor.addColumn("AMB_IZLAZ");

					// Dopunjavanje ambalažom sa proizvoda
					ArrayList<Object> params_ambalaza = new ArrayList<Object>();
					params_ambalaza.add(sifras);
					params_ambalaza.add(dok);
					params_ambalaza.add(komtid);

					// The packaging document number is warehouse code times 200000 plus the
					// document. Example: warehouse 3, document 15 gives 600015. The parameters
					// follow the three placeholders: sifras, dok, komtid.
					String dodatni_sql_za_ambalazu = "SELECT 2 AS INDIKATOR, AP.AMBALAZA AS AMB_SIFRA, A.NAZIV AS AMB_NAZIV," +
													 "SUM(AP.KOLIZ - AP.KOLUL) AS AMB_STANJE, SUM(IF((AP.VRPROM = 'IZ' AND AP.DOK = ? * 200000 + ?), AP.KOLIZ, 0)) AS AMB_IZLAZ FROM ambpromet AS AP " +
													 "LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA " +
													 "WHERE AP.KOMTID = ? " +
													 "GROUP BY AP.AMBALAZA " +
													 "HAVING AMB_STANJE <> 0";

					CursorTableModel cursor_za_ambalazu = DataCollector.vratiKursorZa(dodatni_sql_za_ambalazu, params_ambalaza);
					// Packaging rows are padded with nulls up to INDIKATOR and then take the
					// packaging query's columns in order. INDIKATOR is 1 on document rows and 2 on
					// packaging rows.
					int j = 0, j_do = cursor.findColum("INDIKATOR");
					for (int i = 0; i < cursor_za_ambalazu.getRowCount(); i++) {
						Vector<Object> newRow = new Vector<>();
						for (j = 0; j < j_do; j++) {
							newRow.addElement(null);
						}
						for (j = 0; j < cursor_za_ambalazu.getColumnCount(); j++) {
							newRow.addElement(cursor_za_ambalazu.getValueAt(i, j));
						}
						cursor.addRow(newRow);
						// Packaging rows carry the register date, warehouse and document so they
						// group with the document rows.
						cursor.setValueAt(datum_kasa, cursor.getRowCount() - 1, "DPO");
						cursor.setValueAt(sifras, cursor.getRowCount() - 1, "SIFRAS");
						cursor.setValueAt(dok, cursor.getRowCount() - 1, "DOK");
					} 
				}
			}

			if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {
				// For option values 947 and 9999 the PDV return form is followed by a second print
				// of IzvRacuniRacunMaloprodaja with the same data.
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 947 && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 9999) {
					new PokreniReport(aReport, cursor, paramsMap, application);
				} else {
					new PokreniReport(aReport, cursor, paramsMap, application);
					if (aReport.equalsIgnoreCase("IzvPdvPovratObrazac")) new PokreniReport("IzvRacuniRacunMaloprodaja", cursor, paramsMap, application);
				}
			} else {
				IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,
																	 aReport,
																	 "Račun",
																	 sql.replaceAll("PS.IZPDV", "(PS.IZPDV+" + "  0.00000001)"),
																	 params,
																	 paramsMap,
																	 idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ? "" : "Po fiskalnom računu broj:" + brojRacunaFisk,
																	 true,
																	 (TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0));
				application.showFrame(form);
			}
			
			// In mode R the screen is cleared and reloaded after printing.
			if (g_r.equalsIgnoreCase("R")) {
				slogPronadjen = false;		
				naEkran();
				stavkaPronadjena = false;
				naEkranStavku();
				spoljnaPronadjena = false;
				naEkranTab2();
				txtDok.setText("");
				saEkrana();
				onShow();
				podesiSaldo();
			}				
			
			// Focus moves only when the printed document is the one on screen. The last call
			// decides the end field: txtBar for kasaKupac and txtSaradnik for multilevel. Monaco
			// with warehouse 11 ends on txtSifrak; otherwise it ends on txtSto when kasa_sto is
			// set, else txtBar.
			if (predhodni_dokument == dok) {
				if (g_r.equalsIgnoreCase("G")) {
					SwingUtil.setFocusTo(txtG_r, true);
					SwingUtil.setFocusTo(txtDok, true);
					if (kasa_veresija) SwingUtil.setFocusTo(txtKartica, true);
					SwingUtil.setFocusTo(txtKasa_sat, true);
					SwingUtil.setFocusTo(txtKasa_min, true);
					SwingUtil.setFocusTo(kasaKupac ? (opcijaKasaKupacObracun ? txtBar : txtBar) : (opcija_multilevel ? txtSaradnik : (monaco && sifras == 11? txtSifrak : txtRbr)), true);
					if (!kasaKupac && !opcija_multilevel && !(monaco && sifras == 11)) SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
				} else {
					SwingUtil.setFocusTo(txtG_r, true);
				}
			}
		}
	}
    
    @Override
    public boolean citanje() {
        saEkrana();

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("kontrola");

        String racunar = "";
        
        if ( !rs.isEmpty() ) racunar = rs.getStringAtCol("SIFKOR");
        
        // A row in kontrola means the document is reserved. It blocks only when the reserving
        // computer differs from this one, compared case-insensitively. No row means no
        // reservation.
        if ( !rs.isEmpty() && !racunar.equalsIgnoreCase(Procedure.computername) ) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je rezervisan na računaru " + racunar + 
                    ", pa nije moguće ni " + Nazivi.mijenjati(false)+" taj dokument kroz kasu!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }        
        
        // The key is built again for the TABELA read, this time with PRSID fixed to 0. The
        // customer lookup below uses the prsid field instead.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);

        //------------------------STAMPANO--------------------------------
        rs = readTab(TABELA);
        
        stampano_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;

        if (stampano_dok){
            
           // A printed document may be reopened only with ovlascenje or kor_ovlascenje1 equal to
           // 4, or with PONOVO_STAMPA_NA_FISKALNI on. Even then the user has to confirm below.
           if ( Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4 && !Opcija.ukljuceno(Opcija.PONOVO_STAMPA_NA_FISKALNI) ) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni "
                           + Nazivi.mijenjati(false)+" taj dokument kroz kasu!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok
                    + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
            
            if ( !potvrda ) {
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        // This is set only after the printed check. A missing row passes as not printed and is
        // treated as a new document.
        slogPronadjen = !rs.isEmpty();

        //---- PROVJERA DA LI SE DOKUMENT PRONASAO U PRAVOJ SMJENI -----        
        if (slogPronadjen){                     

            // A found document must belong to the current shift and date. A missing DPOR rejects
            // it too.
            if ( rs.getDateAtCol("DPOR") == null || smjena_kasa != rs.getIntAtCol("SMJENA") || datum_kasa.compareTo(rs.getDateAtCol("DPOR")) != 0 ){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument sa unesenim brojem računa nije kreiran u vasoj smjeni, pa nije moguće ni menjati taj dokument kroz kasu!\nOtvorite traženi dokument u prometu ili pravoj smjeni!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;  
            }
        } 
 
        onShow();
        podesiSaldo();
              
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        kartica = slogPronadjen ? rs.getStringAtCol("KARTICA") : ""; 
        kasa_sat = slogPronadjen ? rs.getIntAtCol("KASA_SAT") : 0;
        kasa_min = slogPronadjen ? rs.getIntAtCol("KASA_MIN") : 0;
        // For a new document, valuta keeps its earlier value only under the multilevel option.
        // Otherwise it is cleared.
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") :
                (opcija_multilevel ? valuta : null);
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0; 
        brpdv_p = slogPronadjen ? rs.getIntAtCol("BRPDV_P") : 0; 
        if ( opcijaLalaILaco ) poslovnaID = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0; 
        
        if ( opcija_multilevel ) {
        saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID") : 0;
        vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
        // The payment method comes from the same KARTICA column as kartica.
        nacinPlacanja = slogPronadjen ? rs.getStringAtCol("KARTICA") : "";
        // A new document defaults to "N" here, not to an empty string.
        preporucena = slogPronadjen ? rs.getStringAtCol("PREPORUCENA") : "N";
        popust = slogPronadjen ? rs.getDoubleAtCol("POPUST") : 0;
        }
        
        //--- stolovi -----
        if(Opcije.kasa_sto) 
        sto = slogPronadjen ? rs.getIntAtCol("STO") : 0;
        
        if( krusik_kasa ) {
        putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        tipvozila = slogPronadjen ? rs.getStringAtCol("TIPVOZILA") : "";
        regbroj = slogPronadjen ? rs.getStringAtCol("REGBROJ") : "";
        
        } else if ( Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161 ) {
            
        // Only PUTNIK is read in this case. TIPVOZILA and REGBROJ keep their earlier values.
        putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            
        }
         //------kupci------           
        if (kasaKupac && prometid != 0) {
               
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);      

            CursorTableModel rsk = findCol("kupacpromet", "KUPACID");
            // With no customer link, kupacId is 0, and the kupac read below runs with ID 0.
            kupacId = !rsk.isEmpty() ? rsk.getIntAtCol("KUPACID") : 0;
                      
            dodajUslov("ID", kupacId);
            rsk = readTab("kupac");
            sifraKupac = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0; 
            barKupac = !rsk.isEmpty() ? rsk.getStringAtCol("BARKOD") : "";
        
            txtSifraKupacNatpis.setText(!rsk.isEmpty() ? // -- ispisati naziv kupca umjesto sifre --
                                       rsk.getStringAtCol("NAZIV") : "");
            
            //------------ kupac penzioner  -------------
            if ( Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ) {
                txtKupacPenzioner.setText(!rsk.isEmpty() ? rsk.getStringAtCol("PENZIONER") : "");
            }
            // Without the obracun option, the balance is the sum of SALDO over all of this
            // customer's kupacpromet rows.
            if (!opcijaKasaKupacObracun) {
            //---- kupacanje u kasi - ispisati saldo kupca 
            String sqlKupac = "SELECT SUM(SALDO) AS SALDOKUPAC FROM kupacpromet WHERE KUPACID=?";
            ArrayList<Object> paramsKupac = new ArrayList<>();
            paramsKupac.add(kupacId);
            CursorTableModel rsKupac = DataCollector.vratiKursorZa(sqlKupac, paramsKupac);
            txtKupacSaldo.setText(!rsKupac.isEmpty() ? rsKupac.getStringAtCol("SALDOKUPAC") : "");
            
            } else {
                // With the obracun option, the balance field is cleared only when the customer is
                // not found. Otherwise it keeps its text.
                if (rsk.isEmpty()) {
                   txtKupacSaldo.setText(""); 
                }
            }
            //---- kupacanje u prometu nakon prvog obracuna za kupca (dokument je stampan) - zabraniti ponovnu izmjenu ----- 
              if (opcijaKasaKupacObracun && kupacId != 0) { 
                // With the obracun option on, a printed document that has a customer is always
                // refused, even after the reopen confirmation above.
                if (stampano_dok) {
                stari_kupac = sifraKupac;
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok
                + "\" je već ušao u saldo za kupca '" + barKupac + "', \n" + 
                 "pa nije moguće ni "+ Nazivi.mijenjati(false)+" taj dokument kroz kasu!");    
                SwingUtil.setFocusTo(txtDok, true);
                return false;
                }
            }

            //--------CITY MOBIL AKCIJA----------
            if (opcija_citymobil) {   
                // The balance comes from the previous action, kupacAkcija-1, as OBRIZNOS minus
                // ISPLIZNOS rounded to 2 places. For example, 150.456 - 50.2 gives 100.26.
                if (!stampano_dok) {     
                dodajUslov("KUPACID", kupacId);
                dodajUslov("AKCIJA", kupacAkcija-1);

                CursorTableModel rsSaldoKupac = readTab("kupacobracun");
                txtKupacSaldo.setText(!rsSaldoKupac.isEmpty() ? // --  obracunati saldo kupca ako postoji prethodno stanje na prometu --
                                      new StringBuilder().append(NumberUtil.round(rsSaldoKupac.getDoubleAtCol("OBRIZNOS") 
                                            - rsSaldoKupac.getDoubleAtCol("ISPLIZNOS"),2)).toString() : "");
                }
            }  
            } else if (kasaKupac && opcijaKasaKupacObracun && prometid == 0) {
               // A new document under the obracun option starts with no customer, and stari_kupac
               // matches that.
               sifraKupac = 0;
               kupacId = 0;
               stari_kupac = sifraKupac;
        }
        
        //---- KOMT -----
        sifrak = 0;
        // Without a partner id, sifrak stays 0 and no lookup is made.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            rs = findCol("komt", "SIFRA");
            sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }    
        
             //---- POSLOVNA - POS -----
        if ( opcijaLalaILaco ) {
            
        dodajUslov("ID", poslovnaID);
        rs = readTab("poslovna");
        poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }
        //---- SARADNIK -----
        if(opcija_multilevel) {
        dodajUslov("ID", saradnikid);
        rs = findCol("saradnici", "SIFRA"); 
        saradnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0; }      
        
        // Returns false both for the refusals above and for a document that does not exist. Only
        // the refusals show a message and move focus to txtDok.
        return slogPronadjen;
    }

    public boolean upis() {
        boolean result = false;

        // The demo company may hold at most 500 item rows. Under Opcije.demo the count is limited
        // to this company's stores.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = 
                    DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM " + TABELAS + " AS PS "
                    + (Opcije.demo ? " INNER JOIN "
                    + TABELA + " AS P ON PS.PROMETID=P.ID "
                    + "INNER JOIN skla ON P.SKLAID=skla.ID "
                    + "WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            // An empty count result is treated as zero rows.
            int br_slogova = (!slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0);
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        //provjeravamo da li je dokument vec odstampan
        if (stampano_dok == true
                && Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {

            // A printed document can be changed only by a user whose authority level is 4 in
            // either field.
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni "
                    + Nazivi.mijenjati(false) + " taj dokument kroz kasu!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        // Quantity text longer than six characters is not used as a quantity; kol becomes 1 and,
        // after the insert, the text is copied into the barcode field.
        if (txtKol.getText().trim().length() > 6) {
            kol = 1;
        }
        // With no article chosen, nothing is written and focus returns to the barcode field.
        if (nomenid == 0) {
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        lblKusur.setText("0.00");

        iznosrab = NumberUtil.round(iznosrab, 2);

        // The tiny addend pushes values that land just below a half cent in double arithmetic up
        // to the intended rounding before they are rounded to 2 decimals.
        ukupno = NumberUtil.round((kol * malcen + 0.00000001), 2);

        //ZAOKRUŽENJE RAZLIKE ZA MARGINALCE IZMEĐU UKUPNOG IZNOSA I IZNOSA RABAT-A
        if (iznosrab != 0 && ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
            // For M and Q stores the discount is recomputed so that the net unit price, rounded to
            // 2 decimals, times kol gives back the stored net total. Example: ukupno 10.00,
            // iznosrab 0.50, kol 3 gives 9.50/3 = 3.17, then 3 * 3.17 = 9.51, so iznosrab becomes
            // 0.49. kol must be nonzero here.
            iznosrab = ukupno - NumberUtil.round((kol * NumberUtil.round((ukupno - iznosrab) / kol, 2) + 0.00000001), 2);
        }

        if (Procedure.pred_pdv == true) {
            if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                if (Opcije.rabat_cena) {
                    // M and Q prices include VAT, so VAT is extracted from the gross amount.
                    // Example: 120.00 at 20 gives 120 * 20 / 120 = 20.0000. With rabat_cena the
                    // discount is left out of the VAT base.
                    izpdv = NumberUtil.round((ukupno * pdv / (pdv + 100)), 4);
                } else {
                    izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv / (pdv + 100)), 4);
                }
            } else {
                // Other stores hold net prices, so VAT is added on top of the discounted amount.
                // Example: 100.00 at 20 gives 20.0000.
                izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv / 100), 4);
            }
        } else {
            // Without VAT, both the amount and the rate are stored as zero.
            izpdv = 0;
            pdv = 0;
        }
        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
            if (nabcen == 0) //Nabavna cena se zaokruzuje na 3 ili 5 decimala
            {
                // The purchase price is derived only when none was set. It uses 5 decimals only
                // when both average-price flags are on, otherwise 3.
                nabcen = NumberUtil.round(((ukupno - izpdv) / kol), ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            // A zero retail price forces margin and margin percent to zero. This also keeps razcen
            // from dividing by a zero ukupno. Example: ukupno 120, VAT 20, purchase amount 80
            // gives margin 20 and razcen 16.67.
            iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0;
            razcen = (malcen != 0) ? NumberUtil.round((100 * iznrazd / ukupno), 2) : 0;
        } else {
            if (nabcen == 0) //Nabavna cena se zaokruzuje na 3 ili 5 decimala
            {
                nabcen = NumberUtil.round((ukupno / kol), ((opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3));
            }
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos), 2) : 0;
            razcen = (malcen != 0) ? NumberUtil.round((100 * iznrazd / ukupno), 2) : 0;
        }

        // Header key conditions. GODINA is part of the key only when several years are kept.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        // A missing sale date is stored as 01.01.0001 in DPO, while DPOR receives the value as is.
        dodajUpis("DPO", (datum_kasa == null ? Util
                .strToDate("01.01.0001")
                : datum_kasa));
        dodajUpis("DPOR", datum_kasa);
        if (Opcije.kasa_sto) {
            dodajUpis("STO", sto);
        }

        if (krusik_kasa || monaco) {
            if (krusik_kasa) {
                dodajUpis("PUTNIK", putnik);
            }
            dodajUpis("TIPVOZILA", tipvozila);
            dodajUpis("REGBROJ", regbroj);
        } else if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1161) {
            dodajUpis("PUTNIK", putnik);
        }

        dodajUpis("VALUTA", valuta == null ? Util
                .strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        if (opcijaLalaILaco) {
            dodajUpis("POSLOVNAID", poslovnaID);
        }

        if (opcija_multilevel) {
            dodajUpis("SARADNIKID", saradnikid);
            dodajUpis("VOZILO", vozilo);
            dodajUpis("KARTICA", nacinPlacanja);
            dodajUpis("PREPORUCENA", preporucena);
            dodajUpis("POPUST", popust);
        }
        if (kasa_veresija) {
            dodajUpis("KARTICA", kartica);
        }

        dodajUpis("KASA_SAT", kasa_sat);
        dodajUpis("KASA_MIN", kasa_min);

        dodajUpis("SMJENA", smjena_kasa);
        dodajUpis("G_R", g_r);

        // If the header cannot be written, no item is attempted.
        result = insertTab(TABELA);

        if (!result) {
            return false;
        }
        // The same key is set again so the header ID can be read back after the insert.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);

        // The header ID read here becomes prometid, which keys the item and every side record
        // below.
        CursorTableModel rs = findCol(TABELA, "ID");
        result = (!rs.isEmpty() ? true : false);

        if (!result) {
            return false;
        }
        slogPronadjen = (!rs.isEmpty() ? true : false);
        prometid = (result ? rs.getIntAtCol("ID") : 0);

        //provjeravamo da li stavka sa tim rednim brojem vec postoji
        result = false;
        // Item row numbers are matched against column 0 of the visible item table.
        for (int i = 0; i < tblSpisak.getRowCount(); i++) {
            if (rbr == (Integer) tblSpisak.getValueAt(i,
                    0)) {
                result = true;
            }
        }
        boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("win") >= 0;

        // On non-Windows systems a duplicate row number skips the item insert without a message,
        // and the method continues with result true.
        if (!result) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);

            dodajUpis("SERIJA", serija);

            dodajUpis("NOMENID", nomenid);
            if (opcijaLalaILaco) {
                dodajUpis("AMBALAZA", ambalaza ? "D" : "N");
            }
            if (popustKasa || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
                dodajUpis("POPUST", popust);
            }
            dodajUpis("KOL", kol);
            if (opcija_multilevel) {
                dodajUpis("BOD", bod);
            }
            if (opcija_velicina) {
                dodajUpis("KOL1", kol1);
                dodajUpis("KOL2", kol2);
                dodajUpis("KOL3", kol3);
                dodajUpis("KOL4", kol4);
                dodajUpis("KOL5", kol5);
                dodajUpis("KOL6", kol6);
                dodajUpis("KOL7", kol7);
                dodajUpis("KOL8", kol8);
                dodajUpis("KOL9", kol9);
                dodajUpis("KOL10", kol10);
                dodajUpis("KOL11", kol11);
                dodajUpis("KOL12", kol12);
                dodajUpis("KOL13", kol13);
                dodajUpis("KOL14", kol14);
                dodajUpis("KOL15", kol15);
                dodajUpis("KOL16", kol16);
                dodajUpis("KOL17", kol17);
                dodajUpis("KOL18", kol18);
                dodajUpis("KOL19", kol19);
                dodajUpis("KOL20", kol20);
            }

            dodajUpis("VELCEN", velcen);

            dodajUpis("MALCEN", malcen);

            dodajUpis("NOMENCEN", nomencen);
            dodajUpis("PDV", pdv);

            dodajUpis("IZPDV", izpdv);

            dodajUpis("RABVEL", rabvel);
            if (Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT)) {
                dodajUpis("REDRABAT", rabvel);
            }

            dodajUpis("IZNOSRAB", iznosrab);

            dodajUpis("IZNMALD", ukupno);

            dodajUpis("RAZCEN", razcen);

            dodajUpis("IZNRAZD", iznrazd);

            dodajUpis("IZND", nabiznos);

            dodajUpis("NABCEN", nabcen);
            dodajUpis("UKALKMARZA", ukalkmarza);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezid);

            result = insertTab(TABELAS, false);
            if (kasaKupac && !opcijaKasaKupacEvidencija) {   //Ako je ukljucena opcija samo za evidenciju stavki ne upisuj u KUPACPROMET
                // A customer ledger row is written only when a customer is chosen and
                // kasaKupacKredit is not 5.
                if ((!opcijaKasaKupacObracun || (popust != 0 && opcija_citymobil)) && !(kasaKupacKredit == 5) && !(kupacId == 0)) {

                    dodajUslov("PROMETID", prometid);
                    // The new balance is the balance read for this document plus the net amount.
                    // Example: 50.00 + 12.00 - 2.00 gives 62.00.
                    CursorTableModel rsk = readTab("kupacpromet");
                    trenutniSaldoKupac = (!rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO") : 0);

                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", izlaz_kasa);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    dodajUpis("KUPACID", kupacId);
                    dodajUpis("PROMETID", prometid);
                    dodajUpis("DPO", (datum_kasa == null ? Util
                            .strToDate("01.01.0001")
                            : datum_kasa));
                    dodajUpis("SALDO", NumberUtil.round((trenutniSaldoKupac + ukupno - iznosrab), 2));
                    if (opcija_citymobil) {
                        dodajUpis("MOGUCISALDO", NumberUtil.round(((!rsk.isEmpty() ? rsk.getDoubleAtCol("MOGUCISALDO") : 0) + nomencen * kol - iznosrab), 2));
                    }
                    insertTab("kupacpromet");
                }
            }
            if (opcKasaFiskal) {
                // The display shows the discounted unit price, rounded to 2 decimals.
                Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round(((ukupno - iznosrab) / kol), 2), ukupno, sklaid, fisk_galeb, opcFiskalPutanja);

                if (artikalStampan == false) {
                    ArrayList<Object> params = new ArrayList();
                    params.add(new Integer(nomenid));
                    // The article is flagged as printed so that it is sent to the fiscal device
                    // only once.
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
                }
            }
            //provjera za automatsku nivelaciju cijena u kasi
            if (opcijaKasaNivelacija && !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena && !proizvod.equalsIgnoreCase("U")) {
                // Automatic price levelling runs only when the sale price differs from the stored
                // selling price, never for P stores or for products marked U.
                automatskaNivelacija();
            }
            if ((opcija_multilevel
                    || Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)
                    || (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 122 && malcen != Procedure.pom_prodajna_cena))
                    && veznoid != 0) { //prenosnica samo ako je veznoid snimljen
                prenosnica();
            }
        } else if (result && isWindows) {
            SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");

            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (txtKol.getText().trim().length() > 6) {
            txtBar.setText(txtKol.getText());
            kol = 1;
        }
        if (opcijaLalaILaco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
            int nomen_ambalaza = (!rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0);
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = (!rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0);
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // Example: sifras 2 and dok 15 give 400015. Counters stay apart only while dok is
                // below 200000.
                dodajUslov("DOK", (sifras * 200000) + dok);   //ovako se razlikuju brojaci dokumenata po sistemima
                dodajUslov("RBR", rbr);
                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", datum_kasa);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // The packaging count is kol divided by the pack size, rounded to a whole number.
                // kompak must be nonzero.
                dodajUpis("KOLIZ", NumberUtil.round(kol / kompak, 0));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }
        
        // Colour and size are asked for only when no serial was given. Cancelling returns focus to
        // the barcode field, but the item stays saved.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334 && serija.length() == 0) {
            IzborPomocnihVelicina pomocneVelicine = new IzborPomocnihVelicina(application.getMainFrame(), application);
            String boja = "";
            String velicina = "";
            if (pomocneVelicine.execute()) {
                boja = pomocneVelicine.izabraneVrijednosti(1);
                velicina = pomocneVelicine.izabraneVrijednosti(2);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbr);

                dodajUpis("NOMENID", nomenid);
                dodajUpis("SERIJSKI_BROJ", serija);
                dodajUpis("VELICINA", velicina);
                dodajUpis("BOJA", boja);

                insertTab("pomocne_velicine");
            } else {
                SwingUtil.setFocusTo(txtBar, true);
            }
        }
        // Item sale details are copied to nomen_faktiz only for IZ documents.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 && izlaz_kasa.equalsIgnoreCase("IZ")) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("NOMENID", nomenid);

            dodajUpis("SKLAID", sklaid);
            dodajUpis("KOMTID", komtid);
            dodajUpis("DOK", dok);
            dodajUpis("DPO", (datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa));
            dodajUpis("MALCEN", malcen);
            dodajUpis("RABVEL", rabvel);
            dodajUpis("IZNOSRAB", iznosrab);
            dodajUpis("KOL", kol);

            insertTab("nomen_faktiz");
        }
        // The result is true after a new item is written, and also after a skipped duplicate on
        // non-Windows systems.
        return result;
    }
    
    public boolean brisanje() {
        boolean uspesno = true;
        // Stock check in mode "B" runs before anything is written; the amount is malcen times kol
        // rounded to 2 places, e.g. 120.5 * 3 = 361.5.
        uspesno=Procedure.lagerKontrola(this,
                sklaid, godina, 0, nomenid,
                izlaz_kasa, kol,
                malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!uspesno) {
            SwingUtil.setFocusTo(txtRbr, true);
            // Focus ends on txtSto when Opcije.kasa_sto is set, otherwise on txtBar.
            SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
            return false;
        }
        //upis u promets ako je NI najpre proveri da li je iz NI
        int broj_in_dokumenta=0;
        if (opcijaKasaNivelacija){
            dodajUslov("ID", prometid);    
            CursorTableModel rs1 =findCol(TABELA, "NI_DOK");   
            // 0 when the TABELA row with this ID is missing, which skips the NI block further
            // down.
            broj_in_dokumenta=rs1.isEmpty() ? 0 : rs1.getIntAtCol("NI_DOK"); 
        }
        dodajUslov("PROMETID", prometid);   
        dodajUslov("RBR", rbr);  
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // Same PROMETID and RBR as the delete below, so the row written with SIFKOR and the
        // removed row are the same item.
        uspesno=insertTab(TABELAS);
                
        dodajUslov("PROMETID", prometid);   
        dodajUslov("RBR", rbr);  
        uspesno=deleteTab(TABELAS);
        
        if (kasaKupac && !opcijaKasaKupacObracun && kupacId != 0) {     
            dodajUslov("PROMETID", prometid);
            CursorTableModel rs =findCol("kupacpromet", "SALDO");   
            // 0 when no kupacpromet row exists for this PROMETID.
            trenutniSaldoKupac=rs.isEmpty() ? 0 : rs.getDoubleAtCol("SALDO"); 
            
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            dodajUpis("KUPACID", kupacId);
            dodajUpis("PROMETID", prometid);
            // A missing cash date is written as 01.01.0001.
            dodajUpis("DPO",datum_kasa==null ? Util.strToDate("01.01.0001"):datum_kasa );
            // New customer balance is the previous SALDO minus the item's net amount, e.g. 1000 -
            // (250 - 50) = 800.
            dodajUpis("SALDO",
                    NumberUtil.round(trenutniSaldoKupac - (ukupno-iznosrab),2));
            insertTab("kupacpromet");  
        }
        
        
        if (opcijaKasaNivelacija&&broj_in_dokumenta!=0) { 
            dodajUslov("SKLAID", sklaid); 
        // GODINA is part of the key only when Opcije.viseGodina is set.
        if (Opcije.viseGodina)     
            dodajUslov("GODINA", godina);        
            dodajUslov("VRPROM", "NI"); 
            dodajUslov("DOK",broj_in_dokumenta);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs =readTab("promet");
            int promet_id_ni= rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            //ako postoji dokument u ni, setujem prometid iz ni
            if (promet_id_ni !=0) {
            //sada nastavlja upis u promets

                dodajUslov("PROMETID",promet_id_ni);
                dodajUslov("RBR", rbr);  
                dodajUpis("SIFKOR", Procedure.kor_javna);
                uspesno=insertTab("promets");
                
                dodajUslov("PROMETID",promet_id_ni);
                dodajUslov("RBR", rbr);  
                uspesno=deleteTab("promets");
            }
        } 
        
        if ((opcija_multilevel || Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) && veznoid != 0) {
            //pre za pronadjenu vezu votve promet sa vezaid
            dodajUslov("SKLAID", sklaid);   
            if (Opcije.viseGodina)     
                dodajUslov("GODINA", godina);  
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID",  veznoid);
            CursorTableModel rs =readTab("promet");
            int promet_id= rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            if (promet_id !=0) {
            //sada nastavlja upis u promets

                dodajUslov("PROMETID",promet_id);
                dodajUslov("RBR", rbr);  
                dodajUpis("SIFKOR", Procedure.kor_javna);
                uspesno=insertTab("promets");
                
                dodajUslov("PROMETID",promet_id);
                dodajUslov("RBR", rbr);  
                uspesno=deleteTab("promets");
            }
            //sada votve u pi
            
            dodajUslov("SKLAID", veznoid);  
            if (Opcije.viseGodina)     
                dodajUslov("GODINA", godina);                
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs =readTab("promet");
            promet_id= rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            if (promet_id !=0) {
            //sada nastavlja upis u promets

                dodajUslov("PROMETID",promet_id);
                dodajUslov("RBR", rbr);  
                dodajUpis("SIFKOR", Procedure.kor_javna);
                uspesno=insertTab("promets");
                
                dodajUslov("PROMETID", promet_id);
                dodajUslov("RBR", rbr);  
                uspesno=deleteTab("promets");
            } 
            
        }
        
        if (opcijaLalaILaco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza =readTab("nomen");
            int ambalaza_u_a_karticu=rs_ambalaza.isEmpty() ? 0 : rs_ambalaza.getIntAtCol("AMBALAZA");         
            double nomen_kompak=rs_ambalaza.isEmpty() ? 0 : rs_ambalaza.getDoubleAtCol("KOMPAK");
            
            // Runs only when the item is marked as packaging and the article has a nonzero
            // AMBALAZA.
            if (ambalaza&&ambalaza_u_a_karticu!=0){
                // The packaging card warehouse is the company's warehouse with SIFRA 1; its ID is
                // 0 when none exists.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                rs_ambalaza =findCol("skla", "ID");  
                int sklad_id_amb_k= rs_ambalaza.isEmpty() ? 0 : rs_ambalaza.getIntAtCol("ID");
                dodajUslov("SKLAID", sklad_id_amb_k);
                dodajUslov("VRPROM", "IZ");
                // The key packs the register code and document number into one int, e.g. sifras 3
                // and dok 45 give 600045; it stays in int range only while sifras is below 10738.
                dodajUslov("DOK", sifras*200000+dok);  

                dodajUslov("RBR", rbr);
                // The ambpromet row is removed, then an ambprometb row with the same key is
                // written with user codes and the current time in DATUM_B.
                deleteTab("ambpromet");
                dodajUslov("SKLAID", sklad_id_amb_k);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", sifras*200000+dok);  

                dodajUslov("RBR", rbr);
                dodajUpis("DPO",datum_kasa);
                dodajUpis("VALUTA",Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);
                // Quantity becomes whole packages, e.g. kol 24 with KOMPAK 6 gives 4.
                dodajUpis("KOLIZ", NumberUtil.round(kol/nomen_kompak,0));
                dodajUpis("AMBALAZA",ambalaza_u_a_karticu);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B",new Date());
                insertTab("ambprometb", false);
            }
        }
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
            dodajUslov("PROMETID", prometid); 
            dodajUslov("NOMENID", nomenid);
            dodajUslov("RBR", rbr);
            deleteTab("pomocne_velicine");
        }   
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320&&
                izlaz_kasa.equalsIgnoreCase("IZ")) {
            dodajUslov("PROMETID", prometid); 
            dodajUslov("VRPROM", izlaz_kasa); 
            dodajUslov("NOMENID", nomenid);
            deleteTab("nomen_faktiz");
        }   

        
        // Holds the result of the last insertTab or deleteTab on promets or TABELAS that ran; the
        // kupacpromet, ambpromet and ambprometb calls do not change it.
        return uspesno;
    }

    public void posleUspeleAkcije() {
        SystemOut.println("--------posleUspeleAkcije***-->>>>");
        SystemOut.println("--------posleUspeleAkcije***dok-->>>>"+dok);
        
        onShow();
        podesiSaldo();
       
        // Entries longer than 6 characters keep focus on txtKol; shorter ones set potvrda.odreaguj
        // and return focus to txtBar.
        if (txtKol.getText().trim().length() <= 6)
            potvrda.odreaguj = true;
        //da vidi jel stavka koja je bila tu postoji jos
        stavkaPronadjena = false;
        naEkranStavku();
        // Reset so naEkranTab2 looks the data up again.
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        if (txtKol.getText().trim().length() > 6)
            SwingUtil.setFocusTo(txtKol, true);
        else
            SwingUtil.setFocusTo(txtBar, true);
    }
    
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of mdlSpisak holds RBR.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        
        if (aEditMode)
            SwingUtil.setFocusTo(txtBar, true);
        else {           
            // Outside edit mode the per-RBR and tab2 listeners are notified, and the whole row is
            // selected with focus on the table.
            CitanjaPoRbrListener.odreagujZa(txtBar);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount()-1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs =readTab(TABELAS);
        stavkaPronadjena=!rs.isEmpty();
        nomenid=stavkaPronadjena ? rs.getIntAtCol("NOMENID"):0;
        // Optional columns are read only when their option is on; otherwise the field keeps its
        // earlier value.
        if (opcijaLalaILaco) 
             ambalaza=stavkaPronadjena? rs.getBoolEunAtCol("AMBALAZA"):false;
        serija=stavkaPronadjena ? rs.getStringAtCol("SERIJA"):"";
        kol=stavkaPronadjena ? rs.getDoubleAtCol("KOL") :0D;
        if (opcija_multilevel)
            bod=stavkaPronadjena? rs.getDoubleAtCol("BOD"):0D;
        if (popustKasa || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401.0
                || Opcija.vrednostInt(Opcija.KASA_KUPAC)==7)
            popust=stavkaPronadjena? rs.getDoubleAtCol("POPUST"):0D;
        if (opcija_velicina){
             kol1=stavkaPronadjena? rs.getDoubleAtCol("KOL1"):0D;
             kol2=stavkaPronadjena? rs.getDoubleAtCol("KOL2"):0D;
             kol3=stavkaPronadjena? rs.getDoubleAtCol("KOL3"):0D;
             kol4=stavkaPronadjena? rs.getDoubleAtCol("KOL4"):0D;
             kol5=stavkaPronadjena? rs.getDoubleAtCol("KOL5"):0D; 
             kol6=stavkaPronadjena? rs.getDoubleAtCol("KOL6"):0D;
             kol7=stavkaPronadjena? rs.getDoubleAtCol("KOL7"):0D;
             kol8=stavkaPronadjena? rs.getDoubleAtCol("KOL8"):0D;
             kol9=stavkaPronadjena? rs.getDoubleAtCol("KOL9"):0D;
             kol10=stavkaPronadjena? rs.getDoubleAtCol("KOL10"):0D;
             kol11=stavkaPronadjena? rs.getDoubleAtCol("KOL11"):0D;
             kol12=stavkaPronadjena? rs.getDoubleAtCol("KOL12"):0D;
             kol13=stavkaPronadjena? rs.getDoubleAtCol("KOL13"):0D;
             kol14=stavkaPronadjena? rs.getDoubleAtCol("KOL14"):0D;
             kol15=stavkaPronadjena? rs.getDoubleAtCol("KOL15"):0D;
             kol16=stavkaPronadjena? rs.getDoubleAtCol("KOL16"):0D;
             kol17=stavkaPronadjena? rs.getDoubleAtCol("KOL17"):0D;
             kol18=stavkaPronadjena? rs.getDoubleAtCol("KOL18"):0D;
             kol19=stavkaPronadjena? rs.getDoubleAtCol("KOL19"):0D;
             kol20=stavkaPronadjena? rs.getDoubleAtCol("KOL20"):0D;
        } 
        malcen=stavkaPronadjena? rs.getDoubleAtCol("MALCEN"):0D;
        rabvel=stavkaPronadjena? rs.getDoubleAtCol("RABVEL"):0D;
        izpdv=stavkaPronadjena? rs.getDoubleAtCol("IZPDV"):0D;
        pdv=stavkaPronadjena? rs.getDoubleAtCol("PDV"):0D;
        ukupno=stavkaPronadjena? rs.getDoubleAtCol("IZNMALD"):0D;
        iznosrab=stavkaPronadjena? rs.getDoubleAtCol("IZNOSRAB"):0D;
        
        // Reset so an item without an article keeps no earlier article code.
        sifran=0;
        if (nomenid!=0) {
        
            dodajUslov("ID", nomenid);
            rs=readTab("nomen");
            sifran=rs.isEmpty() ? 0:rs.getIntAtCol("SIFRA");
            artikalStampan=rs.isEmpty() ? false:rs.getBoolEunAtCol("STAMPANO");
        
        }
       
         return stavkaPronadjena;
    }

    /**
     * Resolves the scanned code in bar into article, serial, size, tax, stock and final retail
     * price, left in the fields. It returns false when nothing was scanned, when a buyer-card
     * entry is longer than 15 characters, or when a serial is not found. It returns true after
     * asking the user to pick among several articles sharing a serial, and true at the end.
     */
    public boolean citanjeTab2() {
        saEkrana();
        // This is reset on every scan so a weight from the previous scale barcode is not carried
        // over.
        merenje_kol = 0;
        if (bar.trim().length() == 0) {
            spoljnaPronadjena = false;
            return spoljnaPronadjena;
        }
        if (kasaKupac && bar.length() > 15) {
            return false;
        }
        int nomen_id = Procedure.nadjiNomenId(bar);
        // The serial comes from the barcode when BUTIK is on and the code is longer than 6,
        // otherwise from the quantity field when that holds more than 6 characters. Focus moves
        // past the serial field only when a serial was found and the field was still empty.
        if ((Opcija.ukljuceno(Opcija.BUTIK) && bar.length() > 6) || txtKol.getText().trim().length() > 6) {          
            serija = Procedure.vratiSeriju(bar.length() > 6 ? bar : txtKol.getText().trim());
            if(serija.length() > 0 && txtSerija.getText().trim().length()==0) txtSerija.transferFocus();
            txtSerija.setText(serija);
        }
        // A weighed-article barcode is tried only when the direct lookup failed and the code has
        // at least 12 characters. The article code starts at index 2 when PRENOS_ARTIKALA_U_VAGE
        // is on and its value is not 2 or the code starts with "20", otherwise at index 0. It ends
        // at index 6 when the value is 1, otherwise at index 7.
        if (nomen_id == 0 && bar.length() >= 12) {
            nomen_id = Procedure.nadjiNomenId(bar.substring((Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE) && (Opcija.vrednostInt(Opcija.PRENOS_ARTIKALA_U_VAGE)!=2 || bar.startsWith("20"))) ? 2 : 0, Opcija.vrednostInt(Opcija.PRENOS_ARTIKALA_U_VAGE) == 1 ? 6 : 7));
            if (nomen_id != 0) {
                dodajUslov("ID", nomen_id);
                CursorTableModel rs = findCol("nomen", "MERENJE");
                spoljnaPronadjena = !rs.isEmpty();
                boolean merenje = spoljnaPronadjena ? rs.getBoolEunAtCol("MERENJE") : false;
                if (merenje) {
                    // The weight is five digits read in thousandths, at index 6..10 when the value
                    // is 1 and 7..11 otherwise, so "01250" gives 1.25. Digits that do not parse
                    // give 0.
                    merenje_kol = NumberUtil.strToDoubleDef(Opcija.vrednostInt(Opcija.PRENOS_ARTIKALA_U_VAGE) == 1 ? bar.substring(6, 11) : bar.substring(7,12), 0) / 1000.0;
                } else {
                    // An article not marked MERENJE must not match through the scale layout, so
                    // the id is cleared and the normal lookup below finds nothing.
                    nomen_id = 0;
                }
            }
        }
        dodajUslov("ID", nomen_id);
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        tezina = spoljnaPronadjena ? rs.getDoubleAtCol("TEZINA") : 0;
        if (opcija_multilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        double nomenRabat = spoljnaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        artikalStampan = spoljnaPronadjena ? rs.getBoolEunAtCol("STAMPANO") : false;
        int grupaid = spoljnaPronadjena ? rs.getIntAtCol("GRUPAID") : 0;
        int podgrupaid = spoljnaPronadjena ? rs.getIntAtCol("PODGRUPAID") : 0;
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }
        // Whether the article row existed is kept here, because the serial lookup below reuses
        // result.
        boolean result = !rs.isEmpty();
        //pronadji serijski broj               
        if ((serija.length() != 0) && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            ArrayList params = new ArrayList();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(serija);
            if (nomenid != 0) {
                params.add(nomenid);
            }
            // The parameters above must follow the placeholder order here: SKLAID, GODINA only
            // with viseGodina, SERIJA, NOMENID only when an article is already known.
            String sql_serija =
                    "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK  FROM "
                    + TABELA + " AS P "
                    + "LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID=PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + "WHERE P.SKLAID = ?  "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND NOMENID=? " : "")
                    + "GROUP BY NOMENID ";
            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();
            // A serial shared by several articles is not resolved here. The field is cleared and
            // refocused so the user can choose.
            if (result && t.getRowCount() > 1) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            } else if (result && t.getRowCount() == 1) {
                jm = result ? t.getStringAtCol("JM") : "";
                porezid = result ? t.getIntAtCol("POREZID") : 0;
                nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
                sifran = result ? t.getIntAtCol("SIFRA") : 0;
                nomenid = result ? t.getIntAtCol("ID") : 0;
                kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
                if (opcija_multilevel) {
                    bod = result ? t.getDoubleAtCol("BOD") : 0;
                }
            } else {
                // With serijaProvjera off, one miss passes silently and the flag is set back on,
                // so only the next miss is quiet.
                if (serijaProvjera) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");                    
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);                    
                } else {
                    serijaProvjera = true;
                }
                return false;
            }
        }
        if (opcija_velicina) {
            dodajUslov("SIFRA", velicina);
            rs = readTab("velicina");
            spoljnaPronadjena = !rs.isEmpty();
            vel1 = spoljnaPronadjena ? rs.getStringAtCol("V1") : "";
            vel2 = spoljnaPronadjena ? rs.getStringAtCol("V2") : "";
            vel3 = spoljnaPronadjena ? rs.getStringAtCol("V3") : "";
            vel4 = spoljnaPronadjena ? rs.getStringAtCol("V4") : "";
            vel5 = spoljnaPronadjena ? rs.getStringAtCol("V5") : "";
            vel6 = spoljnaPronadjena ? rs.getStringAtCol("V6") : "";
            vel7 = spoljnaPronadjena ? rs.getStringAtCol("V7") : "";
            vel8 = spoljnaPronadjena ? rs.getStringAtCol("V8") : "";
            vel9 = spoljnaPronadjena ? rs.getStringAtCol("V9") : "";
            vel10 = spoljnaPronadjena ? rs.getStringAtCol("V10") : "";
            vel11 = spoljnaPronadjena ? rs.getStringAtCol("V11") : "";
            vel12 = spoljnaPronadjena ? rs.getStringAtCol("V12") : "";
            vel13 = spoljnaPronadjena ? rs.getStringAtCol("V13") : "";
            vel14 = spoljnaPronadjena ? rs.getStringAtCol("V14") : "";
            vel15 = spoljnaPronadjena ? rs.getStringAtCol("V15") : "";
            vel16 = spoljnaPronadjena ? rs.getStringAtCol("V16") : "";
            vel17 = spoljnaPronadjena ? rs.getStringAtCol("V17") : "";
            vel18 = spoljnaPronadjena ? rs.getStringAtCol("V18") : "";
            vel19 = spoljnaPronadjena ? rs.getStringAtCol("V19") : "";
            vel20 = spoljnaPronadjena ? rs.getStringAtCol("V20") : "";
        }
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Stock is received minus issued minus reserved, rounded to 3 decimals. For example, 10 -
        // 3.5 - 1.25 gives 5.25. Without a lager row it is 0.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
        if (opcija_velicina) {
            v1_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v2_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v3_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v4_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v5_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v6_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v7_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v8_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v9_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v10_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v11_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL11") - rs.getDoubleAtCol("KOLIZ11")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v12_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL12") - rs.getDoubleAtCol("KOLIZ12")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v13_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL13") - rs.getDoubleAtCol("KOLIZ13")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v14_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL14") - rs.getDoubleAtCol("KOLIZ14")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v15_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL15") - rs.getDoubleAtCol("KOLIZ15")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v16_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL16") - rs.getDoubleAtCol("KOLIZ16")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v17_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL17") - rs.getDoubleAtCol("KOLIZ17")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v18_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL18") - rs.getDoubleAtCol("KOLIZ18")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v19_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL19") - rs.getDoubleAtCol("KOLIZ19")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            v20_zal = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL20") - rs.getDoubleAtCol("KOLIZ20")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0;
        }
        // Stock in the linked warehouse is added to zalihe. zalihe_prenosnog keeps that linked
        // part on its own.
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe = NumberUtil.round(zalihe + (spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0), 3);
            zalihe_prenosnog = NumberUtil.round((spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) - rs.getDoubleAtCol("KOLREZ"), 3) : 0.0), 3);
        }
        // cenaNomen leaves its results in Procedure's static pom_ fields. They are read right
        // away, because the second call below overwrites them.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        nabcen = Procedure.pom_nabavna_cena; // u pomocnu promjenjivu cuva se nabavna cena
        malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena; // u pomocnu promjenjivu cuva se prodajna cena MP-POPUSTom.           
        // velcen carries the article weight, and only for articles marked OZNAKCIZA.
        velcen = (oznakciza && tezina != 0.0) ? tezina : 0.0;
        minzal = Procedure.pom_minzal;
        nomencen = Procedure.pom_prodajna_cena; // u pomocnu promjenjivu cuva se prodajna cena MP
        malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena,2) : Procedure.pom_prodajna_cena;
        
        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        int pom_sklaid = Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
        // The price from another warehouse applies only to a retail "M" warehouse with a linked
        // warehouse. It is skipped for "+" articles when DODATAKPOPREDUZECU is 890. The option
        // value picks the warehouse, and 0 falls back to veznoid.
        if (prodcenIz_drugo_skla && 
                (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)!=890 || !oznakaArtikla.equalsIgnoreCase("+")) &&
                vrsta_skla.equalsIgnoreCase("M") && veznoid != 0) {
                    Procedure.cenaNomen(nomenid, (pom_sklaid != 0) ? pom_sklaid : veznoid, godina, vrsta_skla);
                    String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);
                    if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
                        // Adds VAT and rounds to the nearest 0.05. For example, 9.36 with 20% is
                        // 11.232, doubled to 22.464, rounded to 22.5 and halved to 11.25.
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1.0+pdv/100) * 2.0, 1) / 2.0;
                    } else if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320) {
                        malcen =  Procedure.pom_prodajna_cenamp != 0 ? Procedure.pom_prodajna_cenamp : Math.ceil(Procedure.pom_prodajna_cena * 1.35);
                    } else {
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1.0+pdv/100), 2);
                    }
                    // Option description "10" overrides the branch above with one-decimal
                    // rounding.
                    if (kasaDiskontnaCijenaDrugogSkladista.equals("10")) {
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena * (1.0+pdv/100), 1);
                    }
            }
        
        //RABAT u NOMENKLATURI
        if (Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) && nomenRabat != 0) {
            malcen = NumberUtil.round(Procedure.pom_prodajna_cena - Procedure.pom_prodajna_cena * nomenRabat / 100.0, 2);
        }
        ////Penzioneri kupci//////////POPUST OD OPCIJA                
        if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") && kasaPopustProcenat > 0 && kupacPenzioner.equalsIgnoreCase("D")) {
            dodajUslov("ID", grupaid);
            rs = findCol("grupa", "BEZPOPUSTA");
            String bezPopusta = !rs.isEmpty() ? rs.getStringAtCol("BEZPOPUSTA") : "N";
            if (!bezPopusta.equalsIgnoreCase("D")) {
                dodajUslov("ID", podgrupaid);
                rs = findCol("podgrupa", "BEZPOPUSTA");
                bezPopusta = !rs.isEmpty() ? rs.getStringAtCol("BEZPOPUSTA") : "N";
                if (!bezPopusta.equalsIgnoreCase("D")) {
                    // "###.#5" rounds to the nearest 0.05. For example, 9.99 less 10% is 8.991,
                    // doubled to 17.982, rounded to 18.0 and halved to 9.0. Otherwise the result
                    // keeps 2 decimals for fiscal printing and 3 without it.
                    malcen = kasaPopustZaokruzivanje.equals("###.#5") ?
                            NumberUtil.round((malcen - malcen * kasaPopustProcenat / 100.0)*2, 1)/2.0 :
                            NumberUtil.round(malcen - malcen * kasaPopustProcenat / 100.0, opcKasaFiskal?2:3);
                }
            }
        }
        //TABELA RABAT
        if (kasaKupac && !opcijaKasaKupacObracun && !opcijaKasaKupacEvidencija) {
            ArrayList<Object> paramsRabat = new ArrayList<>();
            paramsRabat.add(new Integer(kupacId));
            String SQL_RABAT = "select K.NAZIV as KUPAC, R.RABAT as RABAT   "
                    + "FROM kupac as K  "
                    + "LEFT OUTER JOIN rabat as R ON K.SALDO BETWEEN R.IZNOSOD AND R.IZNOSDO   "
                    + "where K.ID=? "
                    + " order by K.NAZIV";
            CursorTableModel rsRAB = DataCollector.vratiKursorZa(SQL_RABAT, paramsRabat);
            boolean resultRAB = !rsRAB.isEmpty();
            txtRabvel.setText(resultRAB ? rsRAB.getDoubleAtCol("RABAT") + "" : "");
        }
        if (opcija_multilevel) {
            // With preporucena "D" the price becomes the recommended price from cenovnik, or 0
            // when the article has no cenovnik row.
            if (preporucena.equalsIgnoreCase("D")) {
                UnosFrame.dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", godina);
                }
                UnosFrame.dodajUslov("NOMENID", nomenid);
                rs = UnosFrame.findCol("cenovnik", "PREPORUCENO");
                malcen = !rs.isEmpty() ? rs.getDoubleAtCol("PREPORUCENO") : 0;
            }
            //O - uovlašćena prodajna cijena
            //P-preporučena prodajna cijena
            //N-ne odobrava popust
            if (!oznakaArtikla.equalsIgnoreCase("N")) {
                malcen = NumberUtil.round(malcen - malcen * popust / 100.0, 2);
            }
        }
        //Popust kupcima
        if (popustKasa && popust > 0) {
            malcen = Opcija.vrednostInt(Opcija.POPUST_KASA) == 5 ? NumberUtil.round((malcen - malcen * popust / 100.0)*2, 1)/2.0 : NumberUtil.round(malcen - malcen * popust / 100.0, opcKasaFiskal?2:3);
        }
        //DNEVNA AKCIJA - rade se samo sa konacnom prodajnom cenom
        if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) && dnevnaAkcija && (Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim().length() <= 0 || izlaz_kasa.equalsIgnoreCase(Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim()))) {
            // A fixed percentage set for the register takes precedence over the per-article lookup
            // below.
            if (dnevnaAkcijaProcenat > 0) {
                malcen = dnevnaAkcijaZaokruzivanje.equals("###.#5") ?
                            NumberUtil.round((malcen - malcen * dnevnaAkcijaProcenat / 100.0)*2, 1)/2.0 :
                            NumberUtil.round(malcen - malcen * dnevnaAkcijaProcenat / 100.0, opcKasaFiskal?2:3);
            } else { 
                // One date is needed for each of the four dnevna_akcija joins, in join order, then
                // SKLAID, then GODINA only with viseGodina, then NOMENID.
                ArrayList params = new ArrayList();                
                params.add(datum_kasa);
                params.add(datum_kasa);
                params.add(datum_kasa);
                params.add(datum_kasa);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
                // The first match wins, from most specific to least: the article, then group plus
                // subgroup, then group alone, then the whole warehouse. Without any match the
                // percentage is 0 and the price stays unchanged.
                String sql_uslovi = "SELECT COALESCE(DAA.PROCENAT,COALESCE(DAGP.PROCENAT,COALESCE(DAG.PROCENAT,COALESCE(DAS.PROCENAT,0))))PROCENAT,"
                    + "COALESCE(DAA.ZAOKRUZIVANJE,COALESCE(DAGP.ZAOKRUZIVANJE,COALESCE(DAG.ZAOKRUZIVANJE,COALESCE(DAS.ZAOKRUZIVANJE,'###.##'))))ZAOKRUZIVANJE "
                    + " FROM cenovnik C "
                    + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                    + " LEFT OUTER JOIN dnevna_akcija DAA ON "
                    + " DAA.SKLAID=C.SKLAID AND DAA.DATUM=? "
                    + " AND DAA.NOMENID= N.ID"
                    + " LEFT OUTER JOIN dnevna_akcija DAGP ON "
                    + " DAGP.SKLAID=C.SKLAID AND DAGP.DATUM=?"
                    + " AND  DAGP.GRUPAID=N.GRUPAID AND DAGP.PODGRUPAID=N.PODGRUPAID AND DAGP.NOMENID=0"
                    + " LEFT OUTER JOIN dnevna_akcija DAG ON "
                    + " DAG.SKLAID=C.SKLAID AND DAG.DATUM=? "
                    + " AND  DAG.GRUPAID=N.GRUPAID AND DAG.PODGRUPAID=0 "
                    + " AND DAG.NOMENID=0"
                    + " LEFT OUTER JOIN dnevna_akcija DAS ON "
                    + " DAS.SKLAID=C.SKLAID AND DAS.DATUM=?"
                    + " AND DAS.GRUPAID=0 AND DAS.PODGRUPAID=0 AND DAS.NOMENID=0"
                    + " WHERE C.SKLAID=? "
                    + (Opcije.viseGodina ? " and C.GODINA=? " : "")
                    + " and N.ID=?";
                CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi, params);
                if (!rs_akcija.isEmpty()) {
                    String dnevnaAkcijaZaokruzivanjeArtikal = rs_akcija.getStringAtCol("ZAOKRUZIVANJE");
                    double dnevnaAkcijaProcenatArtikal = rs_akcija.getDoubleAtCol("PROCENAT");
                    if (dnevnaAkcijaProcenatArtikal > 0) {
                        malcen = dnevnaAkcijaZaokruzivanjeArtikal.equals("###.#5") ?
                                NumberUtil.round((malcen - malcen * dnevnaAkcijaProcenatArtikal / 100.0)*2, 1)/2.0 :
                                NumberUtil.round(malcen - malcen * dnevnaAkcijaProcenatArtikal / 100.0, opcKasaFiskal?2:3);
                    }
                }
            }
        }
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }
	

	/**
	 * Copies the current item's values to the entry fields. When stavkaPronadjena is false, most
	 * fields are cleared. Bar code, series and quantity may keep their typed text depending on the
	 * quantity length.
	 */
	public void naEkranStavku(){
		// Quantity text of six characters or fewer counts as short. Then bar code, series and
		// quantity are cleared when no item is found; longer text is kept. For example, "12.5" is
		// cleared and "1234567" stays.
		boolean cistiBar = txtKol.getText().trim().length() <= 6 ? true : false ;
		txtSifran.setText(stavkaPronadjena ? ""+sifran : "");

		if(opcija_multilevel)
			txtBod.setText(stavkaPronadjena ? ""+bod : "");

		

		// A false odreaguj skips rewriting the bar code once. The flag is set back to true, so the
		// next call writes the bar code again.
		if(potvrda.odreaguj){
			txtBar.setText(stavkaPronadjena ? ""+sifran : (cistiBar ? "" : txtBar.getText().trim()));
		} else {
			if(opcijaKasaKupacObracun && opcija_citymobil)
				txtBar.setText("");
			potvrda.odreaguj=true;
		}


		// The discount is shown when popustKasa is set or DODATAKPOPREDUZECU equals 401. When
		// POPUST_KASA is not 1, a miss leaves the previous discount text in place instead of
		// clearing it.
		if(popustKasa || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401d){
			if(Opcija.vrednostDouble(Opcija.POPUST_KASA)==1d || stavkaPronadjena)
				txtPopust.setText(stavkaPronadjena ? ""+popust : "");
		}

		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
			//serija
			txtSerija.setText(stavkaPronadjena ? ""+serija : (cistiBar ? "" : txtSerija.getText().trim()));
		}

		if(opcijaLalaILaco){
			// Packaging shows as D or N and falls back to N when no item is found.
			txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
			txtNabcena.setText(stavkaPronadjena ? nabcen+"" : "");
			txtProdCena.setText(stavkaPronadjena ? prodCena+"" : "");
			txtProcRabat.setText(stavkaPronadjena ? prodCena+"" : "");
			txtLokacijaArtikla.setText(stavkaPronadjena ? lokacijaArtikla+"" : "");			
		}

		// Quantity keeps the typed text on a miss only when that text is longer than six
		// characters.
		txtKol.setText(stavkaPronadjena ? ""+kol : (cistiBar ? "" : txtKol.getText().trim()));

		// One quantity field per size slot, filled only when the item was found.
		if(opcija_velicina){	//Opcija velicina
			txtKol1 .setText(stavkaPronadjena ? ""+kol1 : "");
			txtKol2 .setText(stavkaPronadjena ? ""+kol2 : "");
			txtKol3 .setText(stavkaPronadjena ? ""+kol3 : "");
			txtKol4 .setText(stavkaPronadjena ? ""+kol4 : "");
			txtKol5 .setText(stavkaPronadjena ? ""+kol5 : "");
			txtKol6 .setText(stavkaPronadjena ? ""+kol6 : "");
			txtKol7 .setText(stavkaPronadjena ? ""+kol7 : "");
			txtKol8 .setText(stavkaPronadjena ? ""+kol8 : "");
			txtKol9 .setText(stavkaPronadjena ? ""+kol9 : "");
			txtKol10.setText(stavkaPronadjena ? ""+kol10 : "");
			txtKol11.setText(stavkaPronadjena ? ""+kol11 : "");
			txtKol12.setText(stavkaPronadjena ? ""+kol12 : "");
			txtKol13.setText(stavkaPronadjena ? ""+kol13 : "");
			txtKol14.setText(stavkaPronadjena ? ""+kol14 : "");
			txtKol15.setText(stavkaPronadjena ? ""+kol15 : "");
			txtKol16.setText(stavkaPronadjena ? ""+kol16 : "");
			txtKol17.setText(stavkaPronadjena ? ""+kol17 : "");
			txtKol18.setText(stavkaPronadjena ? ""+kol18 : "");
			txtKol19.setText(stavkaPronadjena ? ""+kol19 : "");
			txtKol20.setText(stavkaPronadjena ? ""+kol20 : "");
		}// KRAJ - Opcija velicina

		txtCena.setText(stavkaPronadjena ? ""+malcen : "");

		txtPdv.setText(stavkaPronadjena ? ""+pdv : "");
		
		txtIzpdv.setText(stavkaPronadjena ? ""+izpdv : "");
		// When DODATAKPOPREDUZECU equals 401, this field shows the discount instead of the rabat.
		if(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==401d)//prikazuje se vrednost popusta umesto rabata
			txtRabvel.setText(stavkaPronadjena ? ""+popust : "");
		else
			txtRabvel.setText(stavkaPronadjena ? ""+rabvel : "");
		
		
		txtIznosrab.setText(stavkaPronadjena ? ""+iznosrab : "");
		txtUkupno.setText(stavkaPronadjena ? ""+ukupno : "");


		// The length is checked again after txtKol was rewritten above, so this tests the text now
		// on screen, not the text that was typed.
		if(txtKol.getText().trim().length()<=6)
			CitanjaPoTab2Listener.odreagujZa(txtKol);
	}

	/**
	 * Copies the outer lookup's values to the second tab, keyed on spoljnaPronadjena. With sizes
	 * on, it also shows or hides each of the twenty size slots.
	 */
	public void naEkranTab2(){

		if(this.opcija_velicina){
			//velicine i zalihe po velicinama
			txtVel1.setText(spoljnaPronadjena ? ""+vel1 : "");
			txtVel2.setText(spoljnaPronadjena ? ""+vel2 : "");
			txtVel3.setText(spoljnaPronadjena ? ""+vel3 : "");
			txtVel4.setText(spoljnaPronadjena ? ""+vel4 : "");
			txtVel5.setText(spoljnaPronadjena ? ""+vel5 : "");
			txtVel6.setText(spoljnaPronadjena ? ""+vel6 : "");
			txtVel7.setText(spoljnaPronadjena ? ""+vel7 : "");
			txtVel8.setText(spoljnaPronadjena ? ""+vel8 : "");
			txtVel9.setText(spoljnaPronadjena ? ""+vel9 : "");
			txtVel10.setText(spoljnaPronadjena ? ""+vel10 : "");
			txtVel11.setText(spoljnaPronadjena ? ""+vel11 : "");
			txtVel12.setText(spoljnaPronadjena ? ""+vel12 : "");
			txtVel13.setText(spoljnaPronadjena ? ""+vel13 : "");
			txtVel14.setText(spoljnaPronadjena ? ""+vel14 : "");
			txtVel15.setText(spoljnaPronadjena ? ""+vel15 : "");
			txtVel16.setText(spoljnaPronadjena ? ""+vel16 : "");
			txtVel17.setText(spoljnaPronadjena ? ""+vel17 : "");
			txtVel18.setText(spoljnaPronadjena ? ""+vel18 : "");
			txtVel19.setText(spoljnaPronadjena ? ""+vel19 : "");
			txtVel20.setText(spoljnaPronadjena ? ""+vel20 : "");

			txtV1_Zal.setText(spoljnaPronadjena ? ""+v1_zal : "");
			txtV2_Zal.setText(spoljnaPronadjena ? ""+v2_zal : "");
			txtV3_Zal.setText(spoljnaPronadjena ? ""+v3_zal : "");
			txtV4_Zal.setText(spoljnaPronadjena ? ""+v4_zal : "");
			txtV5_Zal.setText(spoljnaPronadjena ? ""+v5_zal : "");
			txtV6_Zal.setText(spoljnaPronadjena ? ""+v6_zal : "");
			txtV7_Zal.setText(spoljnaPronadjena ? ""+v7_zal : "");
			txtV8_Zal.setText(spoljnaPronadjena ? ""+v8_zal : "");
			txtV9_Zal.setText(spoljnaPronadjena ? ""+v9_zal : "");
			txtV10_Zal.setText(spoljnaPronadjena ? ""+v10_zal : "");
			txtV11_Zal.setText(spoljnaPronadjena ? ""+v11_zal : "");
			txtV12_Zal.setText(spoljnaPronadjena ? ""+v12_zal : "");
			txtV13_Zal.setText(spoljnaPronadjena ? ""+v13_zal : "");
			txtV14_Zal.setText(spoljnaPronadjena ? ""+v14_zal : "");
			txtV15_Zal.setText(spoljnaPronadjena ? ""+v15_zal : "");
			txtV16_Zal.setText(spoljnaPronadjena ? ""+v16_zal : "");
			txtV17_Zal.setText(spoljnaPronadjena ? ""+v17_zal : "");
			txtV18_Zal.setText(spoljnaPronadjena ? ""+v18_zal : "");
			txtV19_Zal.setText(spoljnaPronadjena ? ""+v19_zal : "");
			txtV20_Zal.setText(spoljnaPronadjena ? ""+v20_zal : "");

			//Sakrivanje nepotrebnih velicina
			if(vel10.length()==0){
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else {txtVel10.setVisible(true); txtKol10.setVisible(true); txtV10_Zal.setVisible(true);}

			if(vel1.length()==0){
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else {txtVel1.setVisible(true); txtKol1.setVisible(true); txtV1_Zal.setVisible(true);}

			if(vel2.length()==0){
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			} else {txtVel2.setVisible(true); txtKol2.setVisible(true); txtV2_Zal.setVisible(true);}
			if(vel3.length()==0){
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			} else {txtVel3.setVisible(true); txtKol3.setVisible(true); txtV3_Zal.setVisible(true);}
			if(vel4.length()==0){
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else {txtVel4.setVisible(true); txtKol4.setVisible(true); txtV4_Zal.setVisible(true);}
			if(vel5.length()==0){
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else {txtVel5.setVisible(true); txtKol5.setVisible(true); txtV5_Zal.setVisible(true);}
			if(vel6.length()==0){
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else {txtVel6.setVisible(true); txtKol6.setVisible(true); txtV6_Zal.setVisible(true);}
			if(vel7.length()==0){
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else {txtVel7.setVisible(true); txtKol7.setVisible(true); txtV7_Zal.setVisible(true);}
			if(vel8.length()==0){
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else {txtVel8.setVisible(true); txtKol8.setVisible(true); txtV8_Zal.setVisible(true);}
			if(vel9.length()==0){
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else {txtVel9.setVisible(true); txtKol9.setVisible(true); txtV9_Zal.setVisible(true);}
			if(vel11.length()==0){
				txtVel11.setVisible(false);
				txtKol11.setVisible(false);
				txtV11_Zal.setVisible(false);
			} else {txtVel11.setVisible(true); txtKol11.setVisible(true); txtV11_Zal.setVisible(true);}
			if(vel12.length()==0){
				txtVel12.setVisible(false);
				txtKol12.setVisible(false);
				txtV12_Zal.setVisible(false);
			} else {txtVel12.setVisible(true); txtKol12.setVisible(true); txtV12_Zal.setVisible(true);}
			if(vel13.length()==0){
				txtVel13.setVisible(false);
				txtKol13.setVisible(false);
				txtV13_Zal.setVisible(false);
			} else {txtVel13.setVisible(true); txtKol13.setVisible(true); txtV13_Zal.setVisible(true);}
			if(vel14.length()==0){
				txtVel14.setVisible(false);
				txtKol14.setVisible(false);
				txtV14_Zal.setVisible(false);
			} else {txtVel14.setVisible(true); txtKol14.setVisible(true); txtV14_Zal.setVisible(true);}
			if(vel15.length()==0){
				txtVel15.setVisible(false);
				txtKol15.setVisible(false);
				txtV15_Zal.setVisible(false);
			} else {txtVel15.setVisible(true); txtKol15.setVisible(true); txtV15_Zal.setVisible(true);}
			if(vel16.length()==0){
				txtVel16.setVisible(false);
				txtKol16.setVisible(false);
				txtV16_Zal.setVisible(false);
			} else {txtVel16.setVisible(true); txtKol16.setVisible(true); txtV16_Zal.setVisible(true);}
			if(vel17.length()==0){
				txtVel17.setVisible(false);
				txtKol17.setVisible(false);
				txtV17_Zal.setVisible(false);
			} else {txtVel17.setVisible(true); txtKol17.setVisible(true); txtV17_Zal.setVisible(true);}
			if(vel18.length()==0){
				txtVel18.setVisible(false);
				txtKol18.setVisible(false);
				txtV18_Zal.setVisible(false);
			} else {txtVel18.setVisible(true); txtKol18.setVisible(true); txtV18_Zal.setVisible(true);}
			if(vel19.length()==0){
				txtVel19.setVisible(false);
				txtKol19.setVisible(false);
				txtV19_Zal.setVisible(false);
			} else {txtVel19.setVisible(true); txtKol19.setVisible(true); txtV19_Zal.setVisible(true);}
			if(vel20.length()==0){
				txtVel20.setVisible(false);
				txtKol20.setVisible(false);
				txtV20_Zal.setVisible(false);
			} else {txtVel20.setVisible(true); txtKol20.setVisible(true); txtV20_Zal.setVisible(true);}
			// Repaint the frame and both panels so the visibility changes above appear.
			repaint(); pnlUnos.repaint(); pnlGlavni.repaint();
		}//KRAJ - Opcija velicina

		// With a series present and series or BUTIK on, the bar code field shows the item code.
		// When sifran is 0, the field is cleared.
		if(serija.length()!=0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))){
			txtBar.setText(sifran!=0 ? ""+sifran : "");
		}

		txtCena.	setText(spoljnaPronadjena ? ""+malcen : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? ""+nomenNaziv : "");
		txtSifranKompak.setText(spoljnaPronadjena ? ""+kompak : "");
		if(opcija_multilevel)
			txtBod.setText(spoljnaPronadjena ? ""+bod : "");
		txtSifranJedMj.	setText(spoljnaPronadjena ? ""+jm : "");


		txtPdv.    	setText(spoljnaPronadjena ? ""+pdv : "");

		txtZalihe.    	setText(spoljnaPronadjena ? ""+zalihe : "");
		txtZalihePrs.	setText(spoljnaPronadjena ? ""+zalihe_prenosnog : "");


		txtSifran.setText(spoljnaPronadjena ? ""+sifran : "");
		
		// The price is editable and focusable only when proizvod is "U", ignoring case.
		txtCena. 	setEditable(proizvod.equalsIgnoreCase("U") ? true : false);
		txtCena.	setFocusable(proizvod.equalsIgnoreCase("U") ? true : false);

		// With KASA_CENA on and a nonblank description, the price opens only for warehouses listed
		// as ".id." in it. For example, ".3.7." matches sklaid 3 and 7 but not 37. A blank
		// description opens the price for every warehouse.
		boolean kasacena = (Opcija.ukljuceno(Opcija.KASA_CENA) ? (Opcija.opis(Opcija.KASA_CENA).trim().length()>0 ?  
				Opcija.opis(Opcija.KASA_CENA).contains("."+sklaid+".") : Opcija.ukljuceno(Opcija.KASA_CENA)) : false);

		// This can only open the price field. It never closes what the proizvod check above
		// already opened.
		if(kasacena){
			txtCena. 	setEditable(true);
			txtCena.	setFocusable(true);
		}

		// Only when both the item and the outer lookup succeeded is input checked. Otherwise the
		// remaining-amount field is cleared.
		if(stavkaPronadjena && spoljnaPronadjena)
			unosIspravanDo(null);
		else
			txtOstatak.setText("");
		// Select the whole price so typing replaces it.
		txtCena.selectAll();
	}

  
  /**
   * Shows the document totals: summed in SQL when opcija_multilevel is on, otherwise summed from
   * the rows already in mdlSpisak.
   */
  @Override
  public void podesiSaldo(){
    if (opcija_multilevel){
        String SQL_SALDO =
            new StringBuilder("select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1").
            append(opcija_multilevel ? ",sum(ROUND((PS.KOL*PS.BOD),2)) as SALDO_BODOVA,(ROUND(sum(PS.KOL*N.TEZINA),2)) as SALDO_TEZINE " :"").
            append(" FROM ").append(TABELA).append(" as P ").
            append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS on P.ID=PS.PROMETID ").
            append(opcija_multilevel ? "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID" : "").
            append(" where P.SKLAID=? ").
            append(Opcije.viseGodina?" AND GODINA=? ":"").
            append("  and P.VRPROM=? and P.DOK=? ").toString();
        // Parameters must follow the placeholder order: SKLAID, then GODINA only when viseGodina,
        // then VRPROM and DOK.
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(new Integer(sklaid));
        if (Opcije.viseGodina){paramssaldo.add(godina);}
        paramssaldo.add(new String(izlaz_kasa));
        paramssaldo.add(new Integer(dok));
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo );
        boolean result = !rs.isEmpty();
    txtSaldo.setText(result?"" + rs.getDoubleAtCol("SALDO") :"");
    txtRabat.setText(result?"" + rs.getDoubleAtCol("RABAT") :"");
    ukSaldo = result? rs.getDoubleAtCol("SALDO1") : 0;
    
    if (opcija_multilevel){
        txtSaldoBodova.setText(result?"" + rs.getDoubleAtCol("SALDO_BODOVA") :"");
        txtSaldoTezine.setText(result?"" + rs.getDoubleAtCol("SALDO_TEZINE") :"");}
    
    
    // With rabat_cena, ukSaldo is the total before discount; otherwise it is the total less
    // discount. For example, IZNMALD 1200 and IZNOSRAB 200 give 1200 or 1000.
    ukSaldo = result? Opcije.rabat_cena?rs.getDoubleAtCol("SALDO"):rs.getDoubleAtCol("SALDO1") : 0;
    if (result && rs.getValueAt("SALDO1")!=null)
            lblSaldo1.setText(result?""+NumberUtil.formatNumber(rs.getDoubleAtCol("SALDO1"),"######0.00######") : "0.00");
    
  }
    else{
        txtSaldo.setText("");
        txtRabat.setText("");
        ukSaldo = 0.0;
        // With no rows, the fields stay empty and ukSaldo stays 0.
        if (mdlSpisak.getRowCount()>0){
            Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"IZNOSRAB","UKUPNO"});
            double iznosrabW=saldaKolona.get("IZNOSRAB");
            double iznmaldW=saldaKolona.get("UKUPNO");
            txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(iznmaldW,2),"######0.00######").trim());
            txtRabat.setText(NumberUtil.formatNumber(NumberUtil.round(iznosrabW,2),"######0.00######").trim());
            SystemOut.println("lblSaldo1.getFont()-----"+lblSaldo1.getFont());
            SystemOut.println("lblSaldo1.getFont()-----"+(lblSaldo1.getFont()!=lblSaldo1.getFont().deriveFont(NumberUtil.round(iznmaldW-iznosrabW,2)>999.99?50.0F:65.0F)));
            // The large label always shows the net amount. For example, 1200 - 200 shows
            // "1000.00".
            lblSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(iznmaldW-iznosrabW,2),"######0.00######").trim());
            ukSaldo=Opcije.rabat_cena?NumberUtil.round(iznmaldW,2):NumberUtil.round(iznmaldW-iznosrabW,2);
        }
        
    }

  }
  
  /**
   * Deletes the document's rows. Returns false when the document has no rows or a credit exists.
   * Otherwise returns the result of the last table operation.
   */
  public boolean brisanjeDok() {
    // Packaging records go into the warehouse whose SIFRA is 1, keyed by DOK = sifras * 200000 +
    // dok. For example, sifras 3 and dok 15 give 600015.
    if (opcijaLalaILaco) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", 1);
      CursorTableModel rs_ambalaza = findCol("skla", "ID");
      int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;
      ArrayList<Object> params_lista = new ArrayList<Object>();
      params_lista.add(sklaid_ambalaza);
      // The packaging list is read under VRPROM "GR" for sifras 51, and "IZ" otherwise.
      params_lista.add(sifras == 51 ? "GR" : "IZ");
      params_lista.add(dok);
      String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
      CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala,params_lista);
      for (int i = 0; i < pom_karica.getRowCount(); i++) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
        rs_ambalaza = findCol("nomen", "AMBALAZA");
        int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
        boolean promet_ambalaza = !pom_karica.isEmpty()? 
            pom_karica.getBoolEunAtCol(i, "AMBALAZA").booleanValue() : false;
        // Only rows flagged as packaging whose article has a packaging code are moved from
        // ambpromet to ambprometb.
        if (promet_ambalaza && nomen_ambalaza != 0) {
          dodajUslov("SKLAID", sklaid_ambalaza);
          dodajUslov("VRPROM", "IZ");
          dodajUslov("DOK", (sifras * 200000) + dok);
          dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
          deleteTab("ambpromet");
          dodajUslov("SKLAID", sklaid_ambalaza);
          dodajUslov("VRPROM", "IZ");
          dodajUslov("DOK", (sifras * 200000) + dok);
          dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
          dodajUpis("DPO", datum_kasa);
          dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
          dodajUpis("KOMTID", komtid);
          // Quantity is converted to whole packages. For example, KOL 24 with KOMPAK 6 gives KOLIZ
          // 4.
          dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
          dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("SIFRA_KOR", Procedure.kor_javna);
          dodajUpis("DATUM_B", new Date());
          insertTab("ambprometb", false);
        }
      }
    }
    
    // A document with a credit in kasakredit cannot be deleted when kasaKupacKredit is 1 or 2.
    if (kasaKupac && (kasaKupacKredit==1||kasaKupacKredit==2) && provjera("kasakredit",
            "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
    
            }
    
    int NI_dok=0;
    //opcija nivelacije: broj nivelacionog dokumenta vezanog za ovaj promet
    if(opcijaKasaNivelacija){
        dodajUslov("ID", prometid);
        // The levelling document number is read before the rows are removed, because it is looked
        // up through this document's ID.
        CursorTableModel rs1 = findCol(TABELA, "NI_DOK");
        NI_dok=!rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
    }
    
    int rbrW = 0;
    dodajUslov("PROMETID", prometid);
    CursorTableModel rs = readTab(TABELAS);
    boolean result = !rs.isEmpty();
    // With no rows, nothing below runs, including the levelling and transfer cleanup.
    if (!result) return false;
    Vector kolone = new Vector();
    
    kolone.add("RBR");
    
    kolone.add("NABCEN");
    
    CursorTableModel pom_brisi = new CursorTableModel(kolone);
    for (int i = 0; i < rs.getRowCount(); i++) {
      rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
      int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
      double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
      double nabcenW = result ?  rs.getDoubleAtCol(i,"NABCEN") : 0;

      double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
      double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
      double iznosrabW = result ? rs.getDoubleAtCol(i, "IZNOSRAB") : 0;
      // Each row must pass the stock check for deletion ("B"). A row that fails is skipped, and
      // the loop goes on with the next row.
      result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW, "B");
      if (result){
          Vector red=new Vector();
          red.add(rbrW);
          red.add(nabcenW);
          pom_brisi.addRow(red);
          // Each operation gets its own full set of conditions. The insert carrying SIFKOR comes
          // before the delete of the same PROMETID and RBR, so keep that order.
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", rbrW);
          dodajUpis("SIFKOR", Procedure.kor_javna);
          result = insertTab(TABELAS);
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", rbrW);
          result = deleteTab(TABELAS);
          if(kasaKupac && !opcijaKasaKupacObracun && kupacId!=0){
            // The customer balance drops by the net row amount. For example, IZNMALD 50 with
            // IZNOSRAB 5 lowers it by 45.
            noviSaldoKupac-=(iznmaldW-iznosrabW);
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            deleteTab("kupacpromet");
          }
      } 
    }
    //ako je opcija nivelacije ukljucena, stavke nivelacionog dokumenta se sacuvaju i obrisu
      if(opcijaKasaNivelacija && NI_dok!=0){
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {dodajUslov("GODINA", godina);}
          dodajUslov("VRPROM","NI");
          dodajUslov("DOK", NI_dok);
          dodajUslov("PRSID", prsid);
          rs = readTab("promet");
          int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("PROMETID", promIdNi);
          CursorTableModel rs1 = readTab("promets");
          boolean resultAt = !rs1.isEmpty();
          if (promIdNi != 0 && resultAt){
            for (int j = 0; j < rs1.getRowCount(); j++) {
              dodajUslov("PROMETID", promIdNi);
              dodajUslov("RBR",  rs1.getIntAtCol(j, "RBR"));
              dodajUpis("SIFKOR", Procedure.kor_javna);
              result = insertTab("promets");
              dodajUslov("PROMETID", promIdNi);
              dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
              result = deleteTab("promets");
            }
          }
      }
      // A linked transfer exists only when veznoid is set. Its "PU" side sits in this warehouse
      // with PRSID veznoid, and its "PI" side sits in warehouse veznoid with PRSID sklaid, both
      // under the same DOK.
      if (opcija_multilevel||Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)){
        if(veznoid!=0){
          //promet stavke
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {dodajUslov("GODINA", godina);}
          dodajUslov("VRPROM","PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", veznoid);
          rs = readTab("promet");
          int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("PROMETID", promIdPU);
          CursorTableModel rs1 = readTab("promets");
          boolean resultAt = !rs1.isEmpty();
          if (promIdPU != 0 && resultAt){
            for (int j = 0; j < rs1.getRowCount(); j++) {
              dodajUslov("PROMETID", promIdPU);
              dodajUslov("RBR",  rs1.getIntAtCol(j, "RBR"));
              dodajUpis("SIFKOR", Procedure.kor_javna);
              result = insertTab("promets");
              dodajUslov("PROMETID", promIdPU);
              dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
              result = deleteTab("promets");
            }
          }

          dodajUslov("SKLAID", veznoid);
          if (Opcije.viseGodina) {dodajUslov("GODINA", godina);}
          dodajUslov("VRPROM","PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          rs = readTab("promet");
          int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("PROMETID", promIdPI);
          rs1 = readTab("promets");
          resultAt = !rs1.isEmpty();
          if (promIdPI != 0 && resultAt){
            for (int j = 0; j < rs1.getRowCount(); j++) {
              dodajUslov("PROMETID", promIdPI);
              dodajUslov("RBR",  rs1.getIntAtCol(j, "RBR"));
              dodajUpis("SIFKOR", Procedure.kor_javna);
              result = insertTab("promets");
              dodajUslov("PROMETID", promIdPI);
              dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
              result = deleteTab("promets");
            }
          }
        }
      }
      // These deletions apply only for the DODATAKPOPREDUZECU values tested here, and the second
      // one only for "IZ" documents.
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1334) {
        dodajUslov("PROMETID", prometid);
        deleteTab("pomocne_velicine");
      }
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320 && izlaz_kasa.equalsIgnoreCase("IZ")) {
        dodajUslov("PROMETID", prometid);
        dodajUslov("VRPROM", izlaz_kasa);
        deleteTab("nomen_faktiz");
      }
    return result;
  }
  
  
  /**
   * Fills the document from an open order (ISPORUCENO 'N'), then marks that order as delivered.
   */
  private void narudzba() {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    if (Opcije.viseGodina) {params.add(godina);}
    // The order number is the text after the first "N" in the barcode. For example, "N57" gives
    // "57". With no "N", the whole string is used.
    params.add(bar.substring(bar.indexOf("N") + 1));
    String sql = new StringBuilder("select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS  from narudzbas as NS  left outer join narudzba as NA on NS.PROMETID=NA.ID  left outer join nomen as N on NS.NOMENID=N.ID  where NA.SKLAID=?  ").
            append(Opcije.viseGodina?" AND NA.GODINA=? ":"").
            append("  and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ").toString();
    CursorTableModel narudzba = DataCollector.vratiKursorZa(sql,params);
    for (int i=0;i<narudzba.getRowCount();i++){
      // Each order row is entered through the screen fields and listeners, like a typed row. The
      // order's price and amount then replace the values read from the screen.
      SwingUtil.setFocusTo(txtRbr, true);
      txtBar.setText(""+narudzba.getIntAtCol(i, "SIFRA"));
      SwingUtil.setFocusTo(txtBar, true);
      CitanjaPoTab2Listener.odreagujZa(txtKol);
      txtKol.setText("" + narudzba.getDoubleAtCol(i, "KOL"));
      CitanjaPoTab2Listener.odreagujZa(txtKol);
      saEkrana();
      malcen = narudzba.getDoubleAtCol(i, "CIJENA");
      ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
      if (Procedure.pred_pdv) {
        // For "M" and "Q", VAT is taken out of a gross amount: 118 at 18% gives 18. Otherwise it
        // is a percentage of a net amount: 100 at 18% gives 18. Without pred_pdv, izpdv keeps its
        // previous value.
        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
          izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
        } else {
          izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
        }
      }
      // kol comes from the screen entry, so a zero quantity makes the division by kol give a
      // non-finite price.
      nabcen = NumberUtil.round((ukupno - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
      nabiznos = NumberUtil.round(ukupno - izpdv, 3);
      upis();        
      posleUspeleAkcije();
    }
    // params is reused here, so its order must match this WHERE clause: SKLAID, optional GODINA,
    // DOK.
    if (!narudzba.isEmpty()) {
        IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba","ISPORUCENO", new StringBuilder(" where SKLAID=? ").
                append(Opcije.viseGodina?" AND GODINA=? ":"").append("  AND DOK=?  ").toString(), params);        
    }
  }
  
  @Override
  public void deleteDokPressed(Component control) {
    // A printed document can be deleted only by a user whose ovlascenje or kor_ovlascenje1 is 4.
    if (stampano_dok && Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {
      SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni " + Nazivi.mijenjati(false) + " taj dokument kroz kasu!");              
      SwingUtil.setFocusTo(txtRbr, true);
      return;
    }
    // The document must be read and found before the user is asked to confirm deletion.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
    if (!potvrda) return;      
    super.deleteDokPressed(control);      
    SwingUtil.setFocusTo(txtDok, true);
  }  
  
  
  
  /**
   * Routes focus between the header fields and loads data once the header is complete.
   */
  protected void gotFocus(Component aControl, Component aPrevControl) {
    if (aControl == txtVozilo && aPrevControl == txtSaradnik) {
      traziBodove();
    }
    // The hour field is skipped forward after the document or card field, and backward from
    // minutes, so focus moves past it.
    if (aControl == txtKasa_sat && (aPrevControl == txtDok || aPrevControl == txtKartica)) {
      SwingUtil.setFocusTo(txtKasa_min, true);
    }
    if (aControl == txtKasa_sat && aPrevControl == txtKasa_min) {
      SwingUtil.setFocusTo(txtDok, true);
    }
    if (aControl == txtKasa_min && aPrevControl == txtKasa_sat) {
      SystemOut.println("gotFocus-aControl == txtKasa_min && aPrevControl == txtKasa_sat--"+(aControl == txtKasa_min && aPrevControl == txtKasa_sat));
      SystemOut.println("gotFocus-txtSifrak.isFocusable()--"+txtSifrak.isFocusable());
      // With kasaKupac, the target is txtRbr when a record is found and txtBar otherwise, whatever
      // opcijaKasaKupacObracun is.
      SwingUtil.setFocusTo(txtSifrak.isFocusable() ? txtSifrak : (kasaKupac?(opcijaKasaKupacObracun ? 
            slogPronadjen ? txtRbr : txtBar 
            : slogPronadjen?txtRbr : txtBar)
              : (opcija_multilevel ? txtSaradnik : (slogPronadjen ? txtRbr : txtBar))), true);
    }
    if (aControl == txtKasa_min && aPrevControl == txtSifrak) {
      SystemOut.println("gotFocus-aControl == txtKasa_min && aPrevControl == txtSifrak--"+(aControl == txtKasa_min && aPrevControl == txtSifrak));
      SwingUtil.setFocusTo(txtKasa_sat, true);
    }
    // Leaving the document number for any field other than these three validates up to the hour
    // and loads the document's data.
    if (aControl != txtG_r && aControl != txtKasa_sat && aControl != txtKartica && aPrevControl == txtDok) {
      if (!unosIspravanDo(txtKasa_sat)) {
        return;
      }
      SviPodaciZaSifruListener.odreagujZa(txtKasa_sat);
    }
    // Leaving txtG_r for any field other than txtDok requires both the document number and the
    // hour to be valid before loading.
    if (aControl != txtDok && aPrevControl == txtG_r) {
      if (!unosIspravanDo(txtDok)) {
        return;
      }
      if (!unosIspravanDo(txtKasa_sat)) {
        return;
      }
      SviPodaciZaSifruListener.odreagujZa(txtKasa_sat);
    }
  }  

	/**
	 * Handles moves between fields. The arguments are the control losing focus and the one about
	 * to receive it.
	 */
	protected void lostFocus(Component aControl, Component aNextControl) {
    	
		// Tabbing from txtSifrak, txtSaradnik or txtBarKod onto the first button sends focus back
		// into the header. The three calls run in this order, so txtDok is requested last.
		if ((aControl == txtSifrak || aControl == txtSaradnik || aControl == txtBarKod) && aNextControl == pnlButtons.getComponent(0)) {
			SwingUtil.setFocusTo(txtKasa_min, true);	
			SwingUtil.setFocusTo(txtKasa_sat, true);	
			SwingUtil.setFocusTo(txtDok, true);	
		}
		
		// Moving from the barcode field to the quantity entry makes the quantity fields focusable
		// and starts entry at txtKol1.
		if (aControl == txtBar && aNextControl == txtKol) {
			
			txtKol1.setFocusable(true);
			txtKol2.setFocusable(true);
			txtKol3.setFocusable(true);
			txtKol4.setFocusable(true);
			txtKol5.setFocusable(true);
			txtKol6.setFocusable(true);
			txtKol7.setFocusable(true);
			txtKol8.setFocusable(true);
			txtKol9.setFocusable(true);
			txtKol10.setFocusable(true);
			
			txtKol12.setFocusable(true);
			txtKol13.setFocusable(true);
			txtKol14.setFocusable(true);
			txtKol15.setFocusable(true);
			txtKol16.setFocusable(true);
			txtKol17.setFocusable(true);
			txtKol18.setFocusable(true);
			txtKol19.setFocusable(true);
			txtKol20.setFocusable(true);
			
			SwingUtil.setFocusTo(txtKol1, true);
			
			
		// leaving the last visible quantity field forward returns focus to the quantity entry
		} else if (aControl == txtKol20 && aNextControl != txtKol19) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol19 && aNextControl != txtKol18 && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol18 && aNextControl != txtKol17 && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol17 && aNextControl != txtKol16 && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol16 && aNextControl != txtKol15 && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol15 && aNextControl != txtKol14 && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol14 && aNextControl != txtKol13 && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol13 && aNextControl != txtKol12 && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol12 && aNextControl != txtKol11 && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol11 && aNextControl != txtKol10 && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol10 && aNextControl != txtKol9 && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol9 && aNextControl != txtKol8 && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol8 && aNextControl != txtKol7 && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol7 && aNextControl != txtKol6 && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol6 && aNextControl != txtKol5 && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol5 && aNextControl != txtKol4 && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol4 && aNextControl != txtKol3 && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol3 && aNextControl != txtKol2 && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol2 && aNextControl != txtKol1 && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		} else if(aControl == txtKol1 && aNextControl != txtRadiFokusa && !txtKol2.isVisible() && !txtKol3.isVisible() && !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
			SwingUtil.setFocusTo(txtKol, true);	
			unosIspravanDo(txtKol);
		}
		
    }
	
    /**
     * Writes a fixed-layout text form to javaposVirman.txt in the working directory, then sends
     * that file to the printer. Nothing is written or printed when nacinPlacanja is "G" in any
     * letter case.
     */
    public void stampaVirman() {
		try {
			File f = new File("./javaposVirman.txt");
			String filename = f.getAbsolutePath();
			PrintWriter out = TextPrinter.createPrintWriter(filename);
			if(!nacinPlacanja.equalsIgnoreCase("G")) {
					String mestoSaradnika = "";
					String adresaSaradnika = "";
					
					CursorTableModel ctm = DataCollector.vratiKursorZa("SELECT M.NAZIV,S.ADRESA FROM saradnici S  left outer join mesto M ON S.MJESTO=M.SIFRA WHERE S.ID="+saradnikid, null);
				    
				    // When no partner matches saradnikid, the place and address stay empty
				    // strings.
				    mestoSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("NAZIV") : "";
					adresaSaradnika = !ctm.isEmpty() ? ctm.getStringAtCol("ADRESA") : "";
				    
					
					out.println(" "); //br 1
					out.println(" "); //br 2
					out.println(txtSaradnikNatpis.getText().trim()); //br 3
					// The left column is cut to exactly 33 characters. Padding to 35 first gives
					// short values enough length for substring(0, 33).
					out.println(TextUtil.padRight(mestoSaradnika + ", " + adresaSaradnika, 35, " ").substring(0, 33) + "         " + 
							" " + TextUtil.padRight("", 25, " "));
					out.println(" ");
					out.println(TextUtil.padRight("UPLATA PO", 35, " ").substring(0, 33) + "         " + 
							" " + TextUtil.padRight(Procedure.zirorac_preduzeca, 25, " "));
					out.println(TextUtil.padRight("RACUNU BROJ " + dok, 35, " ").substring(0, 33) );
					// The balance is right-aligned in 50 columns with two decimals and digit
					// grouping. For example, 1234.5 prints as 1,234.50.
					out.println(TextUtil.padLeft(NumberUtil.formatNumber(ukSaldo, "###,##0.00").toString(), 50, " "));
					
					out.println(TextUtil.padRight(Procedure.naziv_preduzeca, 35, " ").substring(0, 33));
		            out.println(TextUtil.padRight(Procedure.mjesto_preduzeca.trim(), 35, " ").substring(0, 33));
		            
		            // The blank and padded lines that follow only position later text on the
		            // preprinted form. Changing their count or widths shifts everything printed
		            // below them.
		            out.print(TextUtil.padRight(" ", 40, " "));
            		out.println(TextUtil.padRight("", 25, " ").substring(0, 25));
            		
		            out.print(TextUtil.padRight(" ", 19, " "));
					out.println(mestoSaradnika);
					out.print(TextUtil.padRight(" ", 15, " "));
		            out.print(TextUtil.padRight("",45, " "));
		            out.println(" ");
		            out.print(TextUtil.padRight(" ", 41, " "));
		            out.print(TextUtil.padRight("",19, " ").substring(0,19));
		            out.println(" ");
					out.println(" ");
					out.println(" ");
		            out.print(TextUtil.padRight(" ", 41, " "));
		            out.println(" ");
				 	out.println(" ");
		            out.print(TextUtil.padRight(" ", 41, " "));
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
		            out.println(" ");
	            
					out.flush();
					out.close();
				    TextPrinter.printFile(filename);
				    
				}
		} catch (Exception e) {
		}
	}
    
    @Override
    public boolean canClose() {
		SystemOut.println("canClose ----------------- ");
    	if (opcKasaFiskal && lblSaldo1 != null && Opcija.ukljuceno(Opcija.KASA_ZABRANA_IZLASKA_IZ_DOKUMENTA_BEZ_FISKALNOG) && Procedure.ovlascenje == 3 && ukSaldo != 0) {
			stampaPos(false);
			return false;
		}
		
    	return super.canClose();
	}

	@Override
	public void onClose() {
    	// The timer is stopped whenever it was started, even if a later store choice turned
    	// the fiscal mode off.
    	if (timer != null && lblSaldo1 != null) {
			ukSaldo = 0;
			timer.stop();
		}
    	
    	// These conditions are consumed by deleteTab. Only "kontrola" rows for this warehouse,
    	// transaction type and computer are removed, and only those with a nonzero DOK. The year
    	// is added as a condition only when several years are kept.
    	dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("DOK <> ", 0);
		
		deleteTab("kontrola");
	}

	/**
	 * Writes a transfer as two linked documents, each with a header in "promet" and one item row
	 * in "promets". "PI" is booked on veznoid with PRSID sklaid, and "PU" is booked on sklaid with
	 * PRSID veznoid.
	 */
	public void prenosnica() {

		// cenaNomen leaves its results in static fields of Procedure. Nothing may call it between
		// this line and the two reads below.
		Procedure.cenaNomen(nomenid, veznoid, godina, "V");
		double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
		double iznveld = NumberUtil.round(velcen * kol, 2);
		double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
		double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
		
		// With no purchase amount, the wholesale amount stands in, so the margin becomes 0 instead
		// of a division by zero. If both amounts are 0, the double division below gives NaN.
		if (iznd1 == 0) {
			iznd1 = iznveld;
		}
		
		iznrazd = NumberUtil.round(iznveld - iznd1, 2);
		// Worked example: velcen 12.50 and kol 4 give iznveld 50.00. nabcen1 10.00 gives iznd1
		// 40.00, so iznrazd is 10.00 and razcen is 25.000 percent.
		razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);

		dodajUslov("SKLAID", veznoid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", sklaid);
		dodajUpis("DPO", datum_kasa);
		dodajUpis("DPOR", datum_kasa);
		dodajUpis("VALUTA", datum_kasa);

		boolean result = insertTab("promet");

		// A failed header insert stops the whole transfer before any item or "PU" row is written.
		if (!result) {
			return;
		}

		dodajUslov("SKLAID", veznoid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", sklaid);

		String atributi = "ID";

		// The new header ID is read back with the same key conditions, so that the item row can
		// reference it.
		CursorTableModel rs = findCol("promet", atributi);

		result = !rs.isEmpty();

		if (!result) {
			return;
		}
		
		int prometidPI = result ? rs.getIntAtCol("ID") : 0;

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

		result = insertTab("promets");

		// Retail margin is measured against the wholesale amount, excluding VAT. For example,
		// ukupno 72.00, izpdv 12.00 and iznveld 50.00 give iznrazd 10.00 and razcen 20.000. An
		// iznveld of 0 makes the division give Infinity or NaN.
		iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
		razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}

		dodajUslov("VRPROM", "PU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", veznoid);
		dodajUpis("DPO", datum_kasa);
		dodajUpis("DPOR", datum_kasa);
		dodajUpis("VALUTA", datum_kasa);
		dodajUpis("KNJIZENO", "N");

		result = insertTab("promet");

		if (!result) {
			return;
		}

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", "PU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", veznoid);

		atributi = "ID";

		rs = findCol("promet", atributi);

		result = !rs.isEmpty();

		if (!result) {
			return;
		}
		
		int prometidPU = result ? rs.getIntAtCol("ID") : 0;
		
		// The wholesale values of the "PI" item become the invoice and cost prices here, so both
		// documents carry the same transferred amount.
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

		result = insertTab("promets");
	}
    
    
    // Applies special promotions ("1 + 1 ZA 50%", "2 + 1 ZA 1.00") to the rows of the current transaction:
    // the cheapest items on promotion get a new price and their amounts, tax and margins are recalculated and saved.
    private void posebneAkcije() {
        // The order must match the placeholders: one SKLAID/date pair for each of the four joins,
        // then PROMETID for the WHERE.
        ArrayList<Object> params =new ArrayList<>();
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(sklaid);
        params.add(this.datum_kasa);
        params.add(new Integer(this.prometid));
        // VRSTA and ZAOKRUZIVANJE are taken from the most specific promotion that matches: the
        // item itself, then its group and subgroup, then the whole group, then the whole store.
        // '0' means no promotion, and HAVING drops those rows. Sorting by MALCEN DESC leaves the
        // cheapest rows at the end.
        String sql_uslovi = "SELECT DISTINCT PS.RBR,PS.IZNMALD,PS.IZNOSRAB,PS.NABCEN,PS.IZND,PS.MALCEN,PS.KOL,PS.PDV,PS.POREZID,COALESCE(PAA.VRSTA,COALESCE(PAGP.VRSTA,COALESCE(PAG.VRSTA,COALESCE(PAS.VRSTA,'0'))))VRSTA,"
                +"COALESCE(PAA.ZAOKRUZIVANJE,COALESCE(PAGP.ZAOKRUZIVANJE,COALESCE(PAG.ZAOKRUZIVANJE,COALESCE(PAS.ZAOKRUZIVANJE,'###.##'))))ZAOKRUZIVANJE "
                +" FROM " + TABELAS + " PS "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN posebne_akcije PAA ON  PAA.SKLAID=? AND ( ? BETWEEN PAA.DATUM_OD AND PAA.DATUM_DO )  AND PAA.NOMENID= N.ID"
                + " LEFT OUTER JOIN posebne_akcije PAGP ON  PAGP.SKLAID=? AND ( ? BETWEEN PAGP.DATUM_OD AND PAGP.DATUM_DO ) AND  PAGP.GRUPAID=N.GRUPAID AND PAGP.PODGRUPAID=N.PODGRUPAID AND PAGP.NOMENID=0"
                + " LEFT OUTER JOIN posebne_akcije PAG ON  PAG.SKLAID=? AND ( ? BETWEEN PAG.DATUM_OD AND PAG.DATUM_DO )  AND  PAG.GRUPAID=N.GRUPAID AND PAG.PODGRUPAID=0  AND PAG.NOMENID=0"
                + " LEFT OUTER JOIN posebne_akcije PAS ON  PAS.SKLAID=? AND ( ? BETWEEN PAS.DATUM_OD AND PAS.DATUM_DO ) AND PAS.GRUPAID=0 AND PAS.PODGRUPAID=0 AND PAS.NOMENID=0 "
	        
                + " WHERE PS.PROMETID=? "
                
                + " HAVING VRSTA <> '0' "
                + "ORDER BY PS.MALCEN DESC,RBR";
        CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi,params);
        if (!rs_akcija.isEmpty() && rs_akcija.getRowCount() > 1) {
            // The promotion type is read from the first row, the most expensive one, and then
            // applied to every row on promotion.
            String dnevnaAkcijaVrsta = rs_akcija.getStringAtCol("VRSTA");
            // every n-th item is on promotion
            int kojiJeNaAkciji = dnevnaAkcijaVrsta.equalsIgnoreCase("1 + 1 ZA 50%") ? 2 : dnevnaAkcijaVrsta.equalsIgnoreCase("2 + 1 ZA 1.00") ? 3 : 0;
            if (kojiJeNaAkciji == 0) {
                return;
            }
            // Integer division, so leftover items get nothing. With 5 rows and "1 + 1" 2 rows are
            // discounted. With 7 rows and "2 + 1" 2 rows are discounted.
            int kolikoJeNaAkciji = rs_akcija.getRowCount() / kojiJeNaAkciji;
            
            SystemOut.println("kojiJeNaAkciji? " + kojiJeNaAkciji);
            SystemOut.println("kolikoJeNaAkciji? " + kolikoJeNaAkciji);
            
            // Walks backwards from the cheapest row. With 5 rows and 2 on promotion, i takes the
            // values 4 and 3.
            for (int i = rs_akcija.getRowCount() - 1;i > rs_akcija.getRowCount() -1 - kolikoJeNaAkciji; i--) {
                SystemOut.println("i? " + i);
                kol = rs_akcija.getDoubleAtCol(i,"KOL");
                pdv = rs_akcija.getDoubleAtCol(i,"PDV");
                porezid = rs_akcija.getIntAtCol(i,"POREZID");
                malcen = rs_akcija.getDoubleAtCol(i,"MALCEN");
                // "1 + 1" halves the price. With "###.#5" it rounds to the nearest 0.05: 3.47 / 2
                // = 1.735 gives 1.75. Otherwise it rounds to 2 decimals when fiscal, else 3. "2 +
                // 1" sets the price to 1.
                malcen = dnevnaAkcijaVrsta.equalsIgnoreCase("1 + 1 ZA 50%") ? (rs_akcija.getStringAtCol(i,"ZAOKRUZIVANJE").equals("###.#5") ? (NumberUtil.round((malcen -((malcen * 50)/100d))*2d,1))/2d :
                                                                                                                                    NumberUtil.round(malcen -((malcen * 50)/100d),opcKasaFiskal ? 2 : 3)) : 1;
                

                ukupno = NumberUtil.round(malcen * kol, 2);
                if (Procedure.pred_pdv) {
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100d), 4);
                    } else {
                        izpdv = NumberUtil.round((ukupno * pdv) / 100d, 4);
                    }
                }


                nabcen = rs_akcija.getDoubleAtCol(i,"NABCEN");
                nabiznos = rs_akcija.getDoubleAtCol(i,"IZND");

                iznosrab = NumberUtil.round(iznosrab, 2);
                ukupno = NumberUtil.round(kol * malcen + 0.00000001d, 2);
		
		
                // For M/Q the discount is adjusted so the discounted unit price has 2 decimals.
                // With ukupno 10, iznosrab 0.50 and kol 3: 9.50 / 3 = 3.17, times 3 = 9.51, so
                // iznosrab becomes 0.49.
                if (iznosrab != 0 && ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) {
                    iznosrab = ukupno -  NumberUtil.round(kol * NumberUtil.round((ukupno -iznosrab)/kol,2) +0.00000001d,2);
                }
		
		if (Procedure.pred_pdv) {
                    // For M/Q the price already includes tax, so tax is taken out of the gross
                    // amount: 121 at 21% gives 21. Otherwise it is added on top: 100 at 21% gives
                    // 21.
                    if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                        if (Opcije.rabat_cena) {
                            izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100d), 4);
			} else {
                            izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / (pdv + 100d), 4);
			}
                    } else {
                        izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100d, 4);
			}
                } else {
                    izpdv = 0;
                    pdv = 0;
                }

                // izracunaj novo razrpodjelne cene
                if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
                    // With no purchase price, one is derived from the sale amount without tax.
                    // This leaves the margin at about zero. 5 decimals are used only when both
                    // options are on.
                    if (nabcen == 0) {
                        nabcen = NumberUtil.round((ukupno - izpdv)/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena  ? 5 : 3); // salje se bez pdv
                    }
                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - (izpdv), 2) : 0;
                    razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100d / ukupno, 2) : 0;
                } else {
                    if (nabcen == 0) {
                       nabcen = NumberUtil.round(ukupno/kol,opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
                    }

                    nabiznos = NumberUtil.round(nabcen * kol, 2);
                    iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
                    razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100d / ukupno, 2) : 0;
                }

                // The row to rewrite is chosen by PROMETID together with RBR.
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rs_akcija.getIntAtCol(i,"RBR"));
		 
                dodajUpis("VELCEN", velcen);
                dodajUpis("MALCEN", malcen);

                dodajUpis("PDV", pdv);
                dodajUpis("IZPDV", izpdv);

                dodajUpis("RABVEL", rabvel);
                
                if(Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT))
                    dodajUpis("REDRABAT", rabvel);
                
                dodajUpis("IZNOSRAB", iznosrab);

                dodajUpis("IZNMALD", ukupno);

                dodajUpis("RAZCEN", razcen);
                dodajUpis("IZNRAZD", iznrazd);

                dodajUpis("IZND", nabiznos);
                dodajUpis("NABCEN", nabcen);
                
                dodajUpis("UKALKMARZA", ukalkmarza);

                dodajUpis("SIFKOR",Procedure.sifra_korisnika);                
                dodajUpis("POREZID",porezid);
                
                insertTab(TABELAS, true);
                
                // The customer balance is rewritten only when a customer is set and per-customer
                // calculation is off.
                if(kasaKupac && !opcijaKasaKupacObracun && kasaKupacKredit != 5 && kupacId != 0) {
                    dodajUslov("PROMETID", prometid);
                    CursorTableModel rsk = findCol("kupacpromet","SALDO");
                    // With no existing balance row, the balance starts from 0.
                    trenutniSaldoKupac = !rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO")  : 0d;
                    
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("VRPROM", izlaz_kasa);
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);

                    dodajUpis("KUPACID", kupacId);
                    dodajUpis("PROMETID", prometid);
                    // A null date is written as 01.01.0001.
                    dodajUpis("DPO",datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
                    // replace the old row amount in the customer balance with the promotional one
                    dodajUpis("SALDO",NumberUtil.round(trenutniSaldoKupac - (rs_akcija.getDoubleAtCol(i,"IZNMALD") - rs_akcija.getDoubleAtCol(i,"IZNOSRAB")) + (ukupno - iznosrab),2));
                    insertTab("kupacpromet");
                    
                }
                
                // Automatic price levelling runs only when the new price differs from
                // Procedure.pom_prodajna_cena. It is skipped for store type P and product type U.
                if(opcijaKasaNivelacija &&  !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena 
                        && !proizvod.equalsIgnoreCase("U"))
                    automatskaNivelacija();
                SystemOut.println("malcen? " + malcen);
                posleUspeleAkcije();
                
            }
            
        }
    }
}
