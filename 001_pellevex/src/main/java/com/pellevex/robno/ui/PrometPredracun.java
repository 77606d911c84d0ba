package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Entry frame for a predračun. The first constructor starts with empty keys. The second prefills
 * warehouse, year, document type and number, then triggers their lookups.
 */
public class PrometPredracun extends PrometFrame {
  private static final long serialVersionUID = -1032483831831651198L;
  private int sifras = 0;
  private String vrprom = "";
  private int brojDana = 0;
  private int dok = 0;
  private double kompak = 0;
  private String opis = "";
  private Date dpo = null;
  private Date datumServera = null;
  private Date stari_dpo = null;
  private Date valuta = null;
  private Date stara_valuta = null;
  private int brojDanaValute = 0;
  private String racun = "";
  private String avans = "";
  private String stari_racun = "";
  private String stari_avans = "";
  private String jm = "";
  private int sifrak = 0;
  private int stari_komitent;
  private int poslovna = 0;
  private boolean pdvDN = true;
  private double iznosrab = 0;
  private double pdv = 0;
  private double izpdv = 0;
  private int rbr = 0;
  private double lager_kolul = 0;
  private double lager_koliz = 0;
  private double lager_kolrez = 0;
  private Date rok_trajanja;
  private int sifran = 0;
  private String bar = "";
  private String serija = "";
  private String nomenNaziv = "";
  private String nomenProizvod = "";
  private double zalihe = 0;
  private double kol = 0;
  private double malcen = 0;
  private double velcen = 0;
  private double rabvel = 0;
  private double prodiznos = 0;
  private double prodcena = 0;
  private String sifpor = "";
  private String entitet = "";
  private int prs = 0;
  private String vrsta_skla = "";
  private double nabcena = 0;
  private double nabiznos = 0;
  private double procmarze = 0;
  private double iznmarze = 0;
  private double saldovrednost = 0;
  private double saldorabat = 0;
  private double saldopdv = 0;
  private double saldoosnovica = 0;
  private double zaplacanje = 0;
  private double saldomarza = 0;
  double stari_iznosrab = 0;
  private int godina = 0;
  private int sklaid = 0;
  private int veznoid = 0;
  private int prsid = 0;
  private int predracid = 0;
  private int komtid = 0;
  private int nomenid = 0;
  private int porezid = 0;
  private int poslovnaid = 0;
  private int stara_poslovna = 0;
  private boolean bio = false;
  private int vozilo = 0;
  private int staro_vozilo = 0;
  private int tipRezervacije = 0;
  private int stariTipRezervacije = 0;
  private boolean komtAkcijuPreskoci = false;
  private int kupac = 0;
  private int kupacid = 0; // id kupca
  private String stari_pdv_dod = "";
  boolean dnevnaAkcija = false;
  double dnevnaAkcijaProcenat = 0;
  String dnevnaAkcijaZaokruzivanje = "";
  private double akciza = 0;
  private boolean riflet = false;
  private double zaokruzivanje = 0;
  private boolean komt_aktivan = false;
  private double limitKupca = 0;
  double cijenaUslovi = 0;
  private double transportnoPakovanje = 0;
  private String stara_serija = "";
  CursorTableModel pom_kartica;

  private int putnik = 0;
  private int stari_putnik = 0;
  private int putnik1 = 0;
  private int stari_putnik1 = 0;
  private double akcRabat = 0;
  private double redRabat = 0;
  private int sifkor = 0;
  private String oznakaArtikla = "";

  private JTextField txtVoziloReg;
  private JTextField txtPutnik;
  private JTextField txtPutnikNatpis;
  private JTextField txtPutnik1;
  private JTextField txtPutnik1Natpis;
  private JTextField txtVozilo;
  private JTextField txtVoziloNatpis;
  private JTextField txtTipRezervacije;
  private JTextField txtTiprezervacijeNatpis;
  private JTextField txtKupac;
  private JTextField txtKupacNatpis;
  private JTextField txtAkcRabat;
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtVrprom;
  private JTextField txtVrpromNatpis;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtBrDana;
  private JTextField txtValuta;
  private JTextField txtRacun;
  private JTextField txtAvans;
  private JTextField txtSifrak;
  private JTextField txtSifrakNatpis;
  private JTextField txtPoslovna;
  private JTextField txtPoslovnaNatpis;
  private JTextField txtPdvDN;
  private JTextField txtIznosrab;
  private JTextField txtRadiFokusa;
  private JTextField txtPdv;
  private JTextField txtIzPdv;
  private JTextField txtRbr;
  private JTextField txtSifran;
  private JTextField txtSerija;
  private JTextField txtRokTrajanja;
  private JTextField txtSifranNatpis;
  private JTextField txtSifranJedMj;
  private JTextField txtNabavnaCijena;
  private JTextField txtSifranKompak;
  private JTextField txtKol;
  private JTextField txtMalcen;
  private JTextField txtRabvel;
  private JTextField txtProdcena;
  private JTextField txtProdiznos;
  private JTextField txtZalihe;
  private JTextField txtZalihe_rez;
  private JTextField txtSaldovrednost;
  private JTextField txtSaldorabat;
  private JTextField txtSaldopdv;
  private JTextField txtSaldoosnovica;
  private JTextField txtZaplacanje;
  private JTextField txtBar;
  private JTextField txtSaldomarza;
  private JTextField txtCena1;
  private JTextField txtCenaMP;
  private JTextField txtCena15;
  private JTextField txtMarzaOstatak;
  private JTextField txtMarzaOstatakProc;
  private JTextField txtRabatOstatakProc;
  private JTextField txtSifrakSaldo;
  private JTextField txtSifrakSaldoUkupno;
  private JTextField txtKomtDoLimita;
  private JTextField txtPdv_dod;
  private JTextField txtPdv_dodNatpis;
  private JTextField txtOpis;
  private JTextField txtValutaNaziv;
  private JTextField txtOdnos;
  private JTextField txtPoslCena;
  private JTextField txtPoslRabat;
  private JTextField txtPoslDpo;
  private JTextField txtTransportnoPakovanje;
  private JTextField txtNapomena;
  private JTextField txtCenam;
  private JTextField txtCenak;
  private JTextField txtBrojUgovoraBolnica;
  private String brojUgovoraBolnica;

  private JTextField txtBrojUgovora;
  private String brojUgovora;
  private String stariBrojUgovora = "";

  private JButton btnDeleteDok;
  private JButton btnKnjizenje;
  private JButton btnKnjizenjeRezervacija;
  private JButton btnNapomena;
  private JButton btnRabatUpis;

  private JLabel labelSerijski;
  private JLabel labelRok;
  private JLabel labelValuta;
  private JLabel labelDatAvans;

  private JRadioButton radioVP;
  private JRadioButton radioMP_Gotovina;

  private JRadioButton radioMP_Virman;
  private JRadioButton radioMP_Cek;
  private JRadioButton radioMP_Kartica;
 
  private JCheckBox checkBrziUnos;
  private JCheckBox checkZatvoren;
  private JPanel panelOpcije;

  private String pdv_dod = "";
  private String valutaNaziv = "";
  private double odnos = 0;
  private double valutaProdcena = 0;
  private double valutaProdiznos = 0;

  boolean opcAkcRabat = false;
  boolean opcija_putnik = false;
  boolean opcija_medicopharm = false;
  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalInit = false;
  boolean fab_broj = false;

  boolean opcija_trigma = false;
  boolean opcijaNicolKomerc = false;

  boolean opcijaBolnica = false;
  boolean drugiKonstruktor = false;
  private boolean opcijaProsjecnaNabavna5Decimala = false; 

  private boolean sklaProsNabCena = false;
  private FocusAdapter pratilacFokusa;
  private boolean opcijaZaokruzivanjeViseDecimala = false; 
  public PrometPredracun(Application aApp) {
    // The first size argument is 230 when TRIGEMA or PUTNIK is on, otherwise 250. The remaining
    // arguments change only with Dodatak.trend().
    super(aApp, (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK)) ? 230 : 250, Dodatak.trend() ? 3 : 0, Dodatak.trend() ? 0.4 : 1.0, 1.0, Dodatak.trend() ? 0.78 : 1.0);
    
    setTitle(" Predračun ");
    // A new document takes the company's current year. The other constructor uses the year it is
    // given instead.
    godina = Procedure.godina_preduzeca;
    pom_kartica = new CursorTableModel();   
    tblSpisak.setModel(pom_kartica);

    opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);


    if (!Opcije.serija) {
      txtSerija.setVisible(false);
      labelSerijski.setVisible(false);
      txtRokTrajanja.setVisible(false);
      labelRok.setVisible(false);
    }
    labelValuta.setVisible(true);
    labelDatAvans.setVisible(false);
    // polje serije se prikazuje za Trigemu i butik

    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);

    // This must run after the Opcije.serija check above. With TRIGEMA or BUTIK the serial field is
    // shown even when series are off, while the expiry date field stays hidden.
    if (opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
      txtSerija.setVisible(true);
      labelSerijski.setVisible(true);
    }
    if (Opcije.scanpal) {
      super.pnlButtons.add(
          Opcije.izgled == 1 ?
          createButton(
              new IzvStampaPodatakaAction(this, "", "scanpal",
                                          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal.png"), "SCANPAL"), 
          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal_over.png")) :
          createButton(
              new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")),
          1);
    }
    // Both flags start from the same option.
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
    opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

    // dijalog prikazati pri pokretanju ako je opcija MSPROM ukljucena
    if (Dodatak.msprom()){
      IzborDialog id = new IzborDialog(application.getMainFrame(), "Rezervacija", "Ponuda");
      // If the dialog is not confirmed, izbor keeps this blank, which is not "Rezervacija", so the
      // type falls back to IZ.
      String izbor = " ";
      if (id.execute()) {
        izbor = id.izabranaOpcija();
      }
      // The comparison ignores case, and anything other than "Rezervacija" gives IZ.
      if (izbor.equalsIgnoreCase("Rezervacija")) {
          txtVrprom.setText("RZ");
      } else txtVrprom.setText("IZ");
    }
    
    pack();
    SwingUtil.setFocusTo(txtSifras, true);
    // The date comes from the database server, not from the local clock. It stays null when the
    // query returns no row.
    CursorTableModel ctmDatumServera = DataCollector.vratiKursorZa("SELECT DATE(NOW()) AS datum", null);
    datumServera = ctmDatumServera.isEmpty() ? null : ctmDatumServera.getDateAtCol("datum");
  }

  /**
   * aSifras is the warehouse code, looked up together with the company code. aVrprom is the
   * document type and aDok is the document number.
   */
  public PrometPredracun(Application aApp,
                  int aSifras, int aGodina, String aVrprom, int aDok) {
    // This uses the same first argument as the other constructor but passes none of the
    // trend-dependent arguments.
    super(aApp, (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK)) ? 230 : 250);

    setTitle(" Predračun ");
    godina = aGodina;
    sifras = aSifras;
    vrprom = aVrprom;
    dok = aDok;
    // Records that the frame was built by this constructor with a given document key.
    drugiKonstruktor = true;
    pom_kartica = new CursorTableModel();   
    tblSpisak.setModel(pom_kartica);
    opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
    fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
    opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

    if (!Opcije.serija) {
      txtSerija.setVisible(false);
      labelSerijski.setVisible(false);
      txtRokTrajanja.setVisible(false);
      labelRok.setVisible(false);
    }
    labelValuta.setVisible(true);
    labelDatAvans.setVisible(false);
    if (Opcije.scanpal) {
      super.pnlButtons.add(
          Opcije.izgled == 1 ?
          createButton(
              new IzvStampaPodatakaAction(this, "", "scanpal",
                                          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal.png"), "SCANPAL"), 
          ImageCache.getIcon("osnova/" +
                  Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +
                  "/btn_scan_pal_over.png")) :
          createButton(
              new IzvStampaPodatakaAction(this, "SCANPAL", "scanpal")),
          1);
    }
    
    // The conditions have to be added before readTab so they apply to it. The row is matched on
    // the company code and the given warehouse code, and sklaid stays 0 when no row is found.
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    dodajUslov("SIFRA", sifras);
    CursorTableModel rs = readTab("skla");
    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

    pack();

    // Each field gets its text before its listener is triggered, so the listener works on the
    // value passed in, not on an empty field.
    txtSifras.setText("" + sifras);
    SwingUtil.setFocusTo(txtSifras, true);
    NazivPoKljucuListener.odreagujZa(txtSifras);

    txtVrprom.setText(vrprom);
    SwingUtil.setFocusTo(txtVrprom, true);
    NazivPoKljucuListener.odreagujZa(txtVrprom);

    txtDok.setText("" + aDok);
    SwingUtil.setFocusTo(txtDpo, true);
    // This is fired only after warehouse, type and number have been filled in, so the lookup on
    // txtDpo runs with the complete document key.
    SviPodaciZaSifruListener.odreagujZa(txtDpo);

    // In this constructor only TRIGEMA shows the serial field again after the Opcije.serija check.
    if (opcija_trigma) {
      txtSerija.setVisible(true);
      labelSerijski.setVisible(true);
    }
    // This reads the server date the same way as the other constructor, and it is also null when
    // no row comes back.
    CursorTableModel ctmDatumServera = DataCollector.vratiKursorZa("SELECT DATE(NOW()) AS datum", null);
    datumServera = ctmDatumServera.isEmpty() ? null : ctmDatumServera.getDateAtCol("datum");    
  }

}
