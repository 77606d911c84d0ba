package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.robno.opcije.FormIdentifikator;
import com.pellevex.util.Nazivi;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.util.NumberUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import javax.swing.JPanel;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.util.Util;
import java.util.ArrayList;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import java.util.Calendar;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.IzborTekstaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.registri.RegistarKomitentTrigma;
import java.awt.Component;
import nove.Validiraj;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.BrowseDialog;
import java.util.Vector;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.registri.PromIzlOpis1;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;
import org.xml.sax.SAXException;

@SuppressWarnings("ClassWithoutLogger")
public class PrometIzlazEuro2 extends PrometFrame
{

    private static final long serialVersionUID = -1032483831831651198L;

    /**
     * SQL join condition between the aliases M and N. When Opcije.nomenpred is set, rows must also
     * match on SIFRAP. The value is fixed once, when the class loads, so a later change to
     * Opcije.nomenpred does not affect it.
     */
    public static final String opcN = (Opcije.nomenpred) ? " M.SIFRAP = N.SIFRAP and M.SIFRAN = N.SIFRA " : " M.SIFRAN = N.SIFRA ";

    private boolean serijaProvjera = true;
    private int sifras = 0; //broj skladista
    private String vrprom = ""; //vrsta prometa
    private String psopis = ""; //pocetno stanje/popis
    private String opis = ""; //opis izlaza
    private String entitet = "";
    private int dok = 0;
    private int stariDok = 0;
    private double kompak = 0;
    private int putnik = 0;
    private int putnik1 = 0;
    private double zaokruzivanje = 0;
    private double bod = 0;
    private Date dpo = null;
    private Date dpor = null;
    private Date dnarudzbe = null; //datum narudzbe
    private Date valuta = null; //valuta
    private String racun = ""; //racun
    private String jm = ""; //iz nomenklature
    private String odobrioFakturisanje = "";
    private double minzal = 0; //minimalna zaliha artikla
    private int sifrak = 0;
    private int poslovna = 0; //poslovna jedinica
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private double akciza = 0.0; //akciza
    private boolean pdvDN = true; //vrsta pdv-a
    private boolean pdvkomt = true;
    private int kategorijaKupca = 0; //kategorija kupca
    private boolean komision = true; //iz nomenklature (komision DN)
    private String pdv_dod = "";
    private String valutaNaziv = "";
    private double odnos = 0; //valutni odnos
    private double valutaProdcena = 0;
    private double valutaProdiznos = 0;
    private double iznosrab = 0; //iznos rabata na stavci prometa
    private boolean definisanRabat = false;
    private double pdv = 0; //iznos pdv-a na stavci prometa
    private double izpdv = 0; //cena + pdv
    private int rbr = 0; //rbr
    private double pakovanje = 0;
    private int sifran = 0; //sifra robe
    private String bar = "";
    private String serija = "";
    private String stara_serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private double ukalkmarza = 0;
    private int varijante = 0;
    private int idVarijante = 0;
    private double zalihe = 0;
    private double kol = 0;
    private double tezina = 0;
    private boolean oznakciza = true;
    private double malcen = 0; //mala cena
    private double velcen = 0; //velika cena
    private double avRabat = 0;
    double iznosRedRabat = 0;
    double iznosAkcRabat = 0;
    double iznosAvRabat = 0;
    private double akcRabat = 0;
    private double redRabat = 0;
    private double rabvel = 0; //iznos rabata velikog
    private double prodiznos = 0;
    private double prodcena = 0;
    private String sifpor = "";
    private int prs = 0;
    private String vrsta_skla = "";
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private double saldovrednost = 0;
    private double saldomarza = 0;
    private double saldorabat = 0;
    private double saldopdv = 0;
    private double saldoosnovica = 0;
    private double zaplacanje = 0;
    double stari_iznosrab = 0;
    double novi_prodiznos = 0;
    private int vozilo = 0;
    private double avans = 0;
    private int stari_komitent;
    private int stari_komitentSaldo;
    private int stari_saradnik;
    private int sklaid = 0;
    private int sklaid1 = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private int saradnik = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private int grupaid = 0;
    private int podgrupaid = 0;
    private int poslovnaid = 0;
    private int poslovna_formati = 0;
    private int komt_kasaskonto = 0;
    private double komt_rabat = 0; //rabat komitenta
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stari_datnarudzbe;
    private Date stara_valuta;
    private String stari_racun;
    private int staro_vozilo = 0;
    private double stari_avans = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private double usl_cena = 0;
    private int godina = 0; //godina
    private String oznakaArtikla = ""; //oznaka artikla iz nomenklature
    private boolean komtAkcijuPreskoci = false;
    double limitKupca = 0;
    String upisnaPoruka = "";
    private int brojDanaValuteKomitenta = 0;
    private String vrstaZabraneKomitenta = "";
    private boolean komt_aktivan = false;
    private String stari_pdv_dod = "";
    private int stara_ispravka = 0;
    private int ispravka = 0;
    private Date rok_trajanja; //rok trajanja artikla
    private JTextField txtRokTrajanja;
    private boolean fondCena = false;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private String svojstvo_kupca = "";
    private String staro_svojstvo_kupca = "";
    private String narudzba_jcibroj = "";
    private boolean menadzment = true; //da li je korisnik iz menadzmenta
    private double eur_cena = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtBod;
    private JTextField txtKasa;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtOdobrioFakturisanje;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtIspravka;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;
    private JTextField txtOpis;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtVarijante;
    private JTextField txtVarijanteBarkod;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtSaldovrednost;
    private JTextField txtSaldomarza;
    private JTextField txtSaldorabat;
    private JTextField txtSaldopdv;
    private JTextField txtSaldoosnovica;
    private JTextField txtZaplacanje;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtRadiFokusa;
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;
    private JTextField txtSvojstvoKupca;
    private JTextField txtSifranAkcija;
    private JTextField txtNarudzba;
    private JTextField txtEurcen;
    private Velicine velicine;
    private int velicina = 0;
    private boolean bio = false;
    private JButton btnRabat;
    private JButton btnDeleteDok;
    private JLabel labelRezervacija;
    private JLabel labelPrijemnica;
    private JLabel labelRacun;
    private DBTableModel mdlSpisak;
    boolean opcAkcRabat = false;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    boolean opcKasaFiskalCarina = false;
    boolean stampano = false;
    boolean opcija_psopis = false;
    boolean opcijaCity = false;
    boolean opcija_multilevel = false;
    boolean drugiKonstruktor = false;
    Timer timer;
    boolean opcija_medikofarm = false;
    boolean opcija_putnik = false;
    boolean fab_broj = false;
    private FocusAdapter pratilacFokusa;
    boolean opcServisVozila = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private JCheckBox checkBrziUnos;
    private JCheckBox checkFondCena;
    private JTextField txtAmbalaza;
    private JTextField txtLokacijaArtikla;
    private JTextField txtStara_Nabavna_Cena;
    private JTextField txtStara_Prodajna_Cena;
    private JTextField txtStari_Procenat_Rabata;
    private boolean ambalaza = false;
    private boolean riflet = false;
    private String lokacijaArtikla = "";
    private double stara_prodajna_cena = 0;
    private double stari_procenat_rabata = 0;
    boolean opcija_velicina = false;
    int ulazniKoloBroj;
    int izlazniKoloBroj;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private String oznakaVrsteSkladista = "";

    public PrometIzlazEuro2(Application aApp)
    {
        // Both constructors pass the same arguments here and must be kept in step. The first value
        // is 230 when any of TRIGEMA, PUTNIK or MULTILEVEL is on, otherwise 255. The trend add-on
        // switches the other three from 0, 1.0, 1.0 to 3, 0.45, 0.8.
        super(aApp, (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL)) ? 230 : 255,
                (Dodatak.trend()) ? 3 : 0, (Dodatak.trend()) ? 0.45 : 1.0, (Dodatak.trend()) ? 0.8 : 1.0);
        setTitle(" Unos izlaznog prometa EUR");
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // The store id is matched with dots on both sides, so only an exact entry in the option's
        // description counts. For example, id 12 looks for ".12." and is not matched by ".112.".
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".");

        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaCity = Dodatak.city();
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // Having the option on is not enough; its value must also be exactly 2012, otherwise the
        // flag stays false.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && (Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Read from the same option as opcKasaFiskal, so both flags start out equal.
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);

        // Unit price becomes read-only for the trimix add-on. Only this constructor applies it.
        if(Dodatak.trimix()){
            txtMalcen.setEditable(false);
        }

        // The condition must be added before readTab, which reads the korisnik rows filtered by
        // JAVNA. If no row is found, menadzment becomes false; without the infocomp add-on it
        // keeps its default of true.
        if(Dodatak.infocomp()){
                dodajUslov("JAVNA",Procedure.kor_javna);
                CursorTableModel rsKor = readTab("korisnik");
                if(!rsKor.isEmpty()) menadzment = rsKor.getBoolEunAtCol("MENADZMENT").booleanValue();
                else menadzment = false;
        }

        // These fields leave the focus order, so keyboard entry skips them, but they still show
        // their values.
        if (Opcije.robnomat)
        {
            txtSifrak.setFocusable(false);
            txtPdvDN.setFocusable(false);
            txtAvans.setFocusable(false);
            txtPdv_dod.setFocusable(false);
            txtValutaNaziv.setFocusable(false);
            txtVozilo.setFocusable(false);
            txtValuta.setFocusable(false);
        }

        if (opcKasaFiskal)
        {
            // The fiscal receipt button goes in at index 1 of the button panel. With izgled
            // exactly 1.00 it is an icon button whose normal and hover images come from the theme
            // folder named by BOJA_POZADINE (default "tema1"). Any other izgled gives a plain text
            // button. The comparison is an exact double match.
            pnlButtons.add((Opcije.izgled == 1.00) ? createButton(new IzvStampaPodatakaAction(this, "", "fiskalni", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_kasa_over.png")) : createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
        }
        if (opcija_trigma)
        {
            labelPrijemnica.setVisible(false);
        }
        // pack makes the window displayable, so the focus request that follows can reach
        // txtSifras.
        pack();
        SwingUtil.setFocusTo(txtSifras, true);

    }

    /**
     * Opens the form for a given store, year, movement type and document. The year comes from
     * aGodina instead of Procedure.godina_preduzeca, and the store, type and document fields are
     * filled in before the window is shown.
     */
    public PrometIzlazEuro2(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok)
    {
        super(aApp, (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL)) ? 230 : 255,
                (Dodatak.trend()) ? 3 : 0, (Dodatak.trend()) ? 0.45 : 1.0, (Dodatak.trend()) ? 0.8 : 1.0);
        setTitle("Unos izlaznog prometa EUR");
        godina = aGodina;
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        // Marks the form as opened through this constructor; set again below with the same value.
        drugiKonstruktor = true;
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".");
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaCity = Dodatak.city();
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && (Opcija.vrednostInt(Opcija.TRIGEMA) == 2012);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);

        if (Opcije.robnomat)
        {
            txtSifrak.setFocusable(false);
            txtPdvDN.setFocusable(false);
            txtAvans.setFocusable(false);
            txtPdv_dod.setFocusable(false);
            txtValutaNaziv.setFocusable(false);
            txtVozilo.setFocusable(false);
            txtValuta.setFocusable(false);
        }

        // Same fiscal button setup as in the first constructor, but here it runs before the
        // infocomp user check instead of after it.
        if (opcKasaFiskal)
        {
            pnlButtons.add((Opcije.izgled == 1.00) ? createButton(new IzvStampaPodatakaAction(this, "", "fiskalni", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/" + "btn_kasa_over.png")) : createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
        }

        if(Dodatak.infocomp()){
                dodajUslov("JAVNA",Procedure.kor_javna);
                CursorTableModel rsKor = readTab("korisnik");
                if(!rsKor.isEmpty()) menadzment = rsKor.getBoolEunAtCol("MENADZMENT").booleanValue();
                else menadzment = false;
        }

        // Taken from the arguments only after the shared setup above, which does not read these
        // fields.
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;
        drugiKonstruktor = true;

        // The number fields show the values with no formatting; for example, store 5 and document
        // 120 appear as "5" and "120".
        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);

        if (opcija_trigma)
        {
            labelPrijemnica.setVisible(false);
        }

        pack();
        // Focus is walked through the header fields in order: store, then type, then date. The
        // movement type and document text are written again between the steps, so the passed
        // values stand even if something changes them while focus moves. The walk ends on txtDpo,
        // so entry starts at the date.
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
        txtDok.setText("" + dok);
        SwingUtil.setFocusTo(txtDpo, true);
        // Written again after the last focus move, so vrprom and its field end up equal to
        // aVrprom.
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
    }


	protected void initComponents() {
		// The carina option applies only if this sklaid appears in the option description wrapped
		// in dots. For example, the description ".3.7." matches sklaid 3 but not 37, because
		// ".37." is not in it.
		opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".");
		opcija_multilevel=Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcijaCity = Dodatak.city();
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;

		opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcija_psopis=Opcija.ukljuceno(Opcija.PSOPIS);
		opcija_lala_i_laco=Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_velicina=Opcija.ukljuceno(Opcija.VELICINE);

		// Forwards every focus change, together with the opposite component, to gotFocus and
		// lostFocus. It is attached to txtRadiFokusa, txtBar and txtKol, and is also passed to
		// Velicine.
		pratilacFokusa = new FocusAdapter() {
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};

		// fiskalni elementi
		fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
		fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
		fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");

		if (opcKasaFiskal) {
			// lokacija fiskalnog štampača po skladištu i računaru
			dodajUslov("SKLAID",sklaid);
			dodajUslov("RACUNAR",Procedure.computername);
			CursorTableModel fis_lok = readTab("fis_lok");

			// A fis_lok row for this sklaid and computer overrides the flags taken from the
			// option. Here the whole STAMPAC value must equal the code, not just end with it. An
			// empty result keeps the option-based flags.
			fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
			fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
			fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;

			// If the option is off or has an empty description, the default folder is used.
			String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";

			// The path is concatenated directly with "FROM_FP/", "TO_FP/" and "greske", so it must
			// end with a separator, as the default "c:\\temp\\" does.
			opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;

			//provjera da li postoji putanja, ako ne postoji nema veze sa kasom
			if (!new File(opcFiskalPutanja).exists()) {
				SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
			} else { // očisti stare .ok i .err fajlove iz ovog foldera

				// Galeb and Kimtek keep their result files in the FROM_FP subfolder; other
				// printers use the base folder. Old results are removed before the timer starts
				// polling.
				File file = new File(opcFiskalPutanja+((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
				if (file.exists() && file.isDirectory()) {

					File [] fList = file.listFiles();

					for (int i=0; i< fList.length;i++){
						// The match is by exact, case-sensitive suffix, so only lower-case ".ok"
						// and ".err" files are deleted.
						if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
							fList[i].delete();
						}
					}
				}
			}
			// kreiraj direktorij za greske ako ne postoji
			File file = new File(opcFiskalPutanja+((fisk_galeb) ? "FROM_FP/" : "")+"greske");
			if (!file.exists()) {
				file.mkdir();
			}

			// pošalji bip na štampač
			Procedure.naStampacBeep(opcFiskalPutanja+((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""),fisk_galeb,fisk_kimtek);

			// timer koji svakih 50ms poziva traziGresku
			ActionListener traziGreske = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					traziGresku();
				}
			};

			// The Swing timer repeats every 50 ms on the event thread until stopped. When the
			// fiscal register is off, timer stays null.
			timer	= new Timer(50, traziGreske);
			timer.start();
		}

		ProveraUnosaListener proveraUnosa;
		proveraUnosa = new ProveraUnosaListener(this);
		velicine = new Velicine(FormIdentifikator.IZLAZ, proveraUnosa, pratilacFokusa);

		// Quick entry is on only if JSet.properties exists in the working folder and brziIzlaz is
		// "D" in any case. A read error is printed and leaves it off.
		boolean ukljucenBrziIzlaz = false;
		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(
						new FileInputStream("./JSet.properties"));
				if (rb.containsKey("brziIzlaz")) {
					String brziIzlaz = rb.getString("brziIzlaz");

					ukljucenBrziIzlaz = brziIzlaz.equalsIgnoreCase("D");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", ukljucenBrziIzlaz);
		checkBrziUnos.addActionListener(this);
		checkFondCena = SwingUtil.createJCheckBox("Fond " + Nazivi.cijena(false));


		txtSifras = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);

		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);

		// Two lookups on the same key fill both the name and the warehouse type from SKLA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);

		txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
		txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
		txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);

		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDok = SwingUtil.createSelectAllTextField(77, true,SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		// The browse receives the values sklaid, godina, vrprom and prsid hold at this point.
		// Later assignments to these fields are not passed to it.
		KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

		txtDpo = SwingUtil.createSelectAllTextField(80, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDpor = SwingUtil.createSelectAllTextField(80, true);
		txtDpor.setDocument(new DateDocument());
		txtDpor.addFocusListener(new ProveraUnosaListener(this));

		txtBrDana = SwingUtil.createSelectAllTextField(Dodatak.spektar()? 25 : 35, true);
		txtBrDana.setDocument(new NumberDocument(3));
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(Dodatak.spektar()? 70 : 90, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtRacun = SwingUtil.createSelectAllTextField(Dodatak.spektar()? 37: 77, true);
		txtRacun.setDocument(new StringDocument(50));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		txtDnarudzbe = SwingUtil.createSelectAllTextField(77, true);
		txtDnarudzbe.setDocument(new DateDocument());
		txtDnarudzbe.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(221);

		txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
		txtSifrakSaldo.setForeground(Color.white);

		txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);
		txtSifrakSaldoUkupno.setForeground(Color.white);


		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));

		// Trigema and hermes attach a different komitent browse than the rest.
		if (opcija_trigma || Dodatak.hermes()) {
			txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
		} else {
			txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		}
		
		// The saradnik fields exist only with multilevel; otherwise they stay null, and so does
		// txtBod.
		if(opcija_multilevel){
			txtSaradnik = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
			txtSaradnik.setDocument(new NumberDocument(11));
			txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);
			txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));
			txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
		}

		txtPoslovna = SwingUtil.createSelectAllTextField(51, true,SwingConstants.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(250);

		txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));		

		txtNarudzba = SwingUtil.createSelectAllTextField(55, true,SwingConstants.LEFT);
		txtNarudzba.setDocument(new StringDocument(35));
		txtNarudzba.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_dod = SwingUtil.createSelectAllTextField(25, true,SwingConstants.LEFT);
		// Version B limits the entry to 1 through 10 or X. Version S allows five free characters
		// with a lookup in obr_popdv. Any other version keeps the field's default document, and
		// txtPdv_dodNatpis stays null.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
		}

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));		
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(975);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
		}

		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtValutaNaziv = SwingUtil.createSelectAllTextField(55, true,SwingConstants.LEFT);
		txtValutaNaziv.setDocument(new StringDocument(3));
		txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos = SwingUtil.createReadOnlyTextField(Dodatak.pass()? 50 : 55,SwingConstants.RIGHT);
		// txtOdnos shows the KURS of the chosen currency.
		txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta", "VALUTA", "KURS"));
		txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));

		txtVozilo = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));
		// Under dragstes the vehicle field has no browse key.
		if (!Dodatak.dragstes())
			txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		txtAvans = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtAvans.setDocument(new NumberDocument(12,2));
		txtAvans.addFocusListener(new ProveraUnosaListener(this));

		txtPoslCena = SwingUtil.createReadOnlyTextField(55,SwingConstants.RIGHT);
		txtPoslRabat = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);

		txtPutnik = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtPutnik1 = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtPutnik1.setDocument(new NumberDocument(6));
		txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(250);
		txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

		// txtIspravka exists only under piramida.
		if(Dodatak.piramida()){
			txtIspravka = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
			txtIspravka.setDocument(new NumberDocument(6));
			txtIspravka.addFocusListener(new ProveraUnosaListener(this));
		}
		
		
		txtIznosrab = SwingUtil.createSelectAllTextField(75, true,SwingConstants.RIGHT);
		txtIznosrab.setFocusable(false);
		txtIznosrab.setDocument(new NumberDocument(10,2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
		
		// This one-column field catches focus after the last entry. Its next focus goes to the
		// first button, so pnlButtons must already hold a component here, or getComponent(0)
		// throws.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.addFocusListener(pratilacFokusa);
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtPdv = SwingUtil.createReadOnlyTextField(30,SwingConstants.RIGHT);
		txtIzPdv = SwingUtil.createReadOnlyTextField(80,SwingConstants.RIGHT);

		txtOpis = SwingUtil.createReadOnlyTextField(845,SwingConstants.LEFT);
		txtPsOpis = SwingUtil.createSelectAllTextField(680,true,SwingConstants.LEFT);
		txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
		txtPsOpis.setDocument(new StringDocument(100));
		txtPsOpis.setFocusable(false);


		txtRbr = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// The line number allows 6 digits under eko, otherwise 3.
		txtRbr.setDocument(new NumberDocument(Dodatak.eko() ? 6 :  3));

		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 108 : 118, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(pratilacFokusa);
		// The article browse receives the current values of sklaid and godina.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		// F6 in the bar code field opens the PDV call.
		txtBar.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_F6)
					pozoviPdv();
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		});

		// F7 prints the invoice from any of the four fields it is added to.
		KeyListener pozoviRacun = new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_F7){
					stampaRacun();
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		};
		txtDpo.addKeyListener(pozoviRacun);
		txtDpor.addKeyListener(pozoviRacun);
		txtRbr.addKeyListener(pozoviRacun);
		txtBar.addKeyListener(pozoviRacun);

		KeyListener pozoviRadniNalog = new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode()==KeyEvent.VK_F10){
					pozoviRadniNalog(e.getKeyCode());
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		};

		// Trigema uses F5 for rabat; every other setup uses F4.
		KeyListener pozoviRabat = new KeyListener() {
			public void keyPressed(KeyEvent e){
				if(opcija_trigma && e.getKeyCode()==KeyEvent.VK_F5){
					pozoviRabat(e.getKeyCode());
				} else if(!opcija_trigma && e.getKeyCode()==KeyEvent.VK_F4){
					pozoviRabat(e.getKeyCode());
				}
			}
			public void keyReleased(KeyEvent e){}
			public void keyTyped(KeyEvent e){}
		};

		txtBar.addKeyListener(pozoviRadniNalog);
		txtBar.addKeyListener(pozoviRabat);
		// The getTable argument follows the options, and VELICINE takes precedence. For example,
		// with VELICINE and PUTNIK both on it is 200, with PUTNIK alone 230, and with none of the
		// four 255.
		this.getTable(Opcija.ukljuceno(Opcija.VELICINE) ? 200 : (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 230 : 255)).addKeyListener(pozoviRabat);

		txtSifran = SwingUtil.createReadOnlyTextField(55,SwingConstants.RIGHT);
		// The name is narrower (306 instead of 357) when ovlascenje is 4 or under pass.
		txtSifranNatpis = SwingUtil.createReadOnlyTextField( Procedure.ovlascenje != 4 && !Dodatak.pass() ? 357 : 306);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);

		if (opcija_multilevel){
			txtBod = SwingUtil.createReadOnlyTextField(60);
		}

		// txtKasa exists only with MEDIKOFARM outside version B. Its font is two points smaller
		// than the default.
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
			txtKasa = SwingUtil.createReadOnlyTextField(175);
			txtKasa.setFont(txtKasa.getFont().deriveFont((float)(txtKasa.getFont().getSize() - 2)));
		}

		txtSifranKompak = SwingUtil.createReadOnlyTextField(60,SwingConstants.RIGHT);


		// The variant fields exist only under pass.
		if (Dodatak.pass()) {
			txtVarijante = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
			txtVarijante.setDocument(new NumberDocument(6));
			txtVarijante.addFocusListener(new CitanjaPoTab2Listener(this));
			txtVarijante.addFocusListener(new ProveraUnosaListener(this));

			txtVarijanteBarkod = SwingUtil.createReadOnlyTextField(80);
		}
		
		txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 100 : 100,SwingConstants.RIGHT);
		txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);

		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// Trigema has no serija browse. The others capture the current sklaid, godina and nomenid.
		if(!opcija_trigma)KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);

		txtRokTrajanja= SwingUtil.createSelectAllTextField(68, true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));


		txtKol = SwingUtil.createSelectAllTextField(Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 95 : 115, true,SwingConstants.RIGHT);
		txtKol.setDocument(new NumberDocument(9,3));

		// Without these options kol triggers the tab-2 read. txtSerija always has that listener,
		// and txtVarijante, txtAmbalaza and txtPakovanje have it when they exist.
		if ( !Opcije.serija && !opcija_trigma && !opcija_lala_i_laco && !Opcija.ukljuceno(Opcija.BUTIK) && !Dodatak.hermes() &&!Dodatak.pass())
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));

		txtKol.addFocusListener(pratilacFokusa);
		txtKol.addFocusListener(new ProveraUnosaListener(this));

		txtMalcen = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 95, true,SwingConstants.RIGHT);
		// The second NumberDocument argument is 6 for eta_energy or pass, 4 for piramida, and
		// otherwise 3.
		txtMalcen.setDocument(new NumberDocument(8, Dodatak.eta_energy() || Dodatak.pass() ? 6 : (Dodatak.piramida() ? 4 : 3)));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));

		txtAvRabat = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true,SwingConstants.RIGHT);
		txtAvRabat.setDocument(new NumberDocument(3,3));
		txtAvRabat.addFocusListener(new ProveraUnosaListener(this));

		txtAkcRabat = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 58 : (Dodatak.piramida() ? 44 : 63), true,SwingConstants.RIGHT);
		txtAkcRabat.setDocument(new NumberDocument(3,3));
		txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

		// In a pharmacy setup the action rabat field is stepped over in both directions. Arriving
		// from malcen jumps on to rabvel, and arriving from rabvel jumps back to malcen.
		if (Opcije.apoteka) {
			txtAkcRabat.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent aEvent) {
					if (aEvent.getOppositeComponent() == txtMalcen) SwingUtil.setFocusTo(txtRabvel, true);
					if (aEvent.getOppositeComponent() == txtRabvel) SwingUtil.setFocusTo(txtMalcen,true);
					super.focusGained(aEvent);
				}				
			});			
		}

		txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
		txtRabvel = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true,SwingConstants.RIGHT);
		txtRabvel.setDocument(new NumberDocument(6,3));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));

		txtEurcen = SwingUtil.createSelectAllTextField(Opcije.serija ? 75 : 65, true,SwingConstants.RIGHT);
		txtEurcen.setDocument(new NumberDocument(8,3));
		txtEurcen.addFocusListener(new ProveraUnosaListener(this));

		// The selling price is editable only with IZLAZ_RABAT_IZ_PRODCENE, and only then does it
		// get a number document and a check.
		txtProdcena = Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? SwingUtil.createSelectAllTextField(97, true,SwingConstants.RIGHT) :SwingUtil.createSelectAllTextField(110, true,SwingConstants.RIGHT)) : (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? SwingUtil.createReadOnlyTextField(97, SwingConstants.RIGHT) :SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT));

		// The amount is editable under opcKasaFiskalCarina. It is also editable under blagojevic,
		// but only when serija, trigema and butik are all off. Otherwise it is read-only.
		txtProdiznos = !Opcije.serija && !opcija_trigma && !Opcija.ukljuceno(Opcija.BUTIK) ? (!opcKasaFiskalCarina && !Dodatak.blagojevic() ? SwingUtil.createReadOnlyTextField(Dodatak.piramida() || Dodatak.pass() ? 127 : 127, SwingConstants.RIGHT) :SwingUtil.createSelectAllTextField(170, true,SwingConstants.RIGHT)) : opcKasaFiskalCarina ? SwingUtil.createSelectAllTextField(112, true,SwingConstants.RIGHT):SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
		if (opcKasaFiskalCarina || Dodatak.blagojevic()) {
			txtProdiznos.setDocument(new NumberDocument(14,2));
			txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
		}

		txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
		txtKompenzacija.setDocument(new StringDocument(1));
		txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

		txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
		// The customer attribute accepts only P, D or K.
		txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[] {"P", "D", "K"}, true));
		txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));


		if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
			txtProdcena.setDocument(new NumberDocument(8, Dodatak.eta_energy() ? 5 : 3));
			txtProdcena.addFocusListener(new ProveraUnosaListener(this));
		}

		txtSaldovrednost = SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
		txtSaldomarza = SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
		txtSaldorabat=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
		txtSaldoosnovica=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
		txtSaldopdv=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);
		txtZaplacanje=SwingUtil.createReadOnlyTextField(92,SwingConstants.RIGHT);

		txtNI_Dok = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);

		btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97,168,255));

		btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "rabatUpis", ImageCache.getIcon("osnova/revalor16.gif")));
		btnRabat.setFocusable(false);

		// These fields exist only with LALA_I_LACO and stay null otherwise.
		if (opcija_lala_i_laco) {
			txtAmbalaza = SwingUtil.createSelectAllTextField(30, true,SwingConstants.LEFT);
			txtAmbalaza.setDocument(new DaNeDocument());
			txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));

			txtStara_Nabavna_Cena = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
			txtStara_Prodajna_Cena = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
			txtStari_Procenat_Rabata = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
			txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175);
		}
		// Pakovanje exists under hermes or piramida. txtOdobrioFakturisanje exists only under
		// hermes.
		if (Dodatak.hermes() || Dodatak.piramida()) {
			if (Dodatak.hermes())
				txtOdobrioFakturisanje = SwingUtil.createReadOnlyTextField(107,SwingConstants.LEFT);

			txtPakovanje = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);
			txtPakovanje.setDocument(new NumberDocument(9,3));
			txtPakovanje.addFocusListener(new CitanjaPoTab2Listener(this));
			txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
		}

		txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);

	}

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any action sends focus back to the warehouse field when quick entry is checked, so the
        // next document starts without mouse work. Otherwise focus stays where it was.
        if (checkBrziUnos.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    // Prikazuje greske fiskalnog uredjaja iz .err fajlova i premjesta ih u folder "greske"
    private void traziGresku() {
        // Galeb and Kimtek printers put their replies in a FROM_FP/ subfolder; other printers use
        // the fiscal path itself. The path is joined without a separator, so opcFiskalPutanja must
        // end with one or be empty.
        File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory() == true) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                // Only the all-lower and all-upper extensions match; a name ending in ".Err" is
                // left alone.
                if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")) {
                    //izbaciti iz ispisa: (Greška #132): Cannot open file
                    String greska = FileRead.readFile(fList[i].getAbsolutePath());
                    // Files holding the "(Greška #132): Cannot open file" text are not shown, but
                    // they are still moved to the greske folder below.
                    if (!greska.contains("(Greška #132): Cannot open file")) {
                        timer.stop();
                        SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                        timer.start();
                    }
                    Date datumw = new Date();
                    // The name is Greska + hour + (minute+1) + (second+1), each two digits. For
                    // example 14:05:09 gives Greska140610.err, and minute or second 59 gives "60".
                    // Two files handled in the same second get the same name.
                    String uhvatiFajl = opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske/Greska"
                            + NumberUtil.formatNumber(datumw.getHours(), "00")
                            + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    // Created on first use. mkdir makes only the last folder, so the fiscal path
                    // itself must already exist.
                    File fileGreske = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske");
                    if (fileGreske.exists() != true) {
                        fileGreske.mkdir();
                    }
                    // The source is deleted only after a successful copy. A failed copy leaves the
                    // .err file in place, so it is shown again on the next pass.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl) == true) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Pripremiti layout sa poljima za unos.
     **/
    protected void layoutComponentsUnos(Container aContainer) {
        // These options are re-read every time the layout is built. opcija_trigma, opcija_psopis,
        // opcija_multilevel and opcija_lala_i_laco are not read here, so their current field
        // values decide.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);


        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);

        if (opcija_trigma) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            // The lookup is filtered by the company and warehouse conditions added just above.
            // With no matching row, sklaid is 0 and the warehouse is treated as non-commission.
            CursorTableModel rs = readTab("skla");
            sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            komision = rs.isEmpty() ? false : rs.getBoolEunAtCol("KOMISION");	         //da li je to komisionalno skladiste
        }

        //prva linija na ekranu za unos
        JPanel content = createGridPane(0, 1);
        // Used only when opcKasaFiskal is on, to push the whole grid to its south edge.
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 47));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Porez:", 73));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%:", 49));
        row.add(txtIzPdv);
        content.add(row);
        //druga linija
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Datum "+(Dodatak.piramida()?"pakovanja:":"isporuke:"), 110));
        row.add(txtDpor);
        row.add(SwingUtil.createJLabel("Valuta:", 90));
        row.add(txtBrDana);
        row.add(txtValuta);

        if (opcija_trigma) {
            labelRezervacija = SwingUtil.createJLabel("Rezervacija:", 97);
            row.add(labelRezervacija);

            labelPrijemnica = SwingUtil.createJLabel("Prijemnica:", 97);
            row.add(labelPrijemnica);
        }
        else {

            // Narrower with Spektar to leave room for the order date field added after the invoice
            // number.
            labelRacun = SwingUtil.createJLabel("Račun:", Dodatak.spektar() ? 41 : 97);

            row.add(labelRacun);
        }
        row.add(txtRacun);
        if(Dodatak.spektar()){
            row.add(SwingUtil.createJLabel("Dat.nar:", 47));
            row.add(txtDnarudzbe);
        }
        row.add(SwingUtil.createJLabel("Saldo:", 73));
        row.add(txtSifrakSaldo);
        row.add(txtSifrakSaldoUkupno);
        content.add(row);
        //treca linija
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 75));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true), 73));
        row.add(txtPoslCena);
        row.add(SwingUtil.createJLabel("Rab%:", 54));
        row.add(txtPoslRabat);
        content.add(row);
        //cetvrta linija
        row = createFlowPane();
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Saradnik:", 75));
            row.add(txtSaradnik);
            row.add(txtSaradnikNatpis);
            content.add(row);
            row = createFlowPane();
        }
        row.add(SwingUtil.createJLabel("Vozilo:", 75));
        row.add(txtVozilo);
        row.add(txtVoziloNatpis);
        row.add(txtVoziloReg);
        // Label width reduction for Pdv(D/N). It is 8 when the advance field is left out, and 45
        // with Pass, which also adds the order field. This gives widths of 92 or 55 instead of
        // 100.
        int smanjiPolje = 0;
        if (Dodatak.milojevic() || Dodatak.hermes() || Opcija.ukljuceno(Opcija.ICM)) {
            smanjiPolje = 8;
        }
        else {
            row.add(SwingUtil.createJLabel("Upl. Avans:", 90));
            row.add(txtAvans);}
        if (Dodatak.pass())smanjiPolje=45;
        if (Dodatak.pass()) {
            row.add(SwingUtil.createJLabel("Nar.:", 34));
            row.add(txtNarudzba);
        }
        row.add(SwingUtil.createJLabel("Pdv(D/N):", 100 - smanjiPolje));
        row.add(txtPdvDN);
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            // Reset for the POPDV / P DOD label: 67 normally, 47 with Pass.
            smanjiPolje=0;
            if(Dodatak.pass())smanjiPolje=20;
            row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S")?"POPDV:":"P DOD:"), 67-smanjiPolje));
            row.add(txtPdv_dod);
        }
        // Width of the currency label: 124, or 104 with Pass. Without the P DOD field it grows by
        // 94, giving 218 or 198, so the currency fields stay in the same column.
        int sirinalabelaValute = 124;
        if(Dodatak.pass())sirinalabelaValute -= 20;
        if (!(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))) {
            sirinalabelaValute += 94;
        }
        row.add(SwingUtil.createJLabel("Valuta/kurs:", sirinalabelaValute));
        row.add(txtValutaNaziv);
        row.add(txtOdnos);
        if(Dodatak.hermes()){
            row.add(SwingUtil.createJLabel("Odobrio f.:", 73));
            row.add(txtOdobrioFakturisanje);
        }
        if(Opcija.ukljuceno(Opcija.ICM)){
            row.add(SwingUtil.createJLabel("Kompenz.:", 153));
            row.add(txtKompenzacija);
        }
        if(Dodatak.milojevic()){
            row.add(SwingUtil.createJLabel("Svojstvo (P/D/K):", 153));
            row.add(txtSvojstvoKupca);
        }
        content.add(row);
        //peta linija - prikazuje se samo ako je ukljucen putnik ili trigma

        row = createFlowPane();
        // The fifth line appears only for travel agent or Trigma. Later additions still land on
        // the same row because it is already in content. With Trigma the second content.add finds
        // the row already present, so it stays a single line.
        if (opcija_trigma || opcija_putnik) {
            row.add(SwingUtil.createJLabel("Putnik:", 75));
            row.add(txtPutnik);
            row.add(txtPutnikNatpis);
            content.add(row);
            if(Dodatak.piramida()){
                row.add(SwingUtil.createJLabel("Ispravka:", 90));
                row.add(txtIspravka);
            }
            if( opcija_trigma){
                row.add(SwingUtil.createJLabel("Putnik 1:", 90));
                row.add(txtPutnik1);
                row.add(txtPutnik1Natpis);
                content.add( row );
            }

            if (Opcija.ukljuceno(Opcija.MEDIKOFARM)&& !Opcije.verzija.equalsIgnoreCase("B")) {
                row.add(SwingUtil.createJLabel("Kasa:", 216));
                row.add(txtKasa);
            }
            row = createFlowPane();
        }
        row = createFlowPane();
        // Dekor shows the free description, psopis the PS description. Only when neither applies
        // do the quick entry and fund price checkboxes appear.
        if (opcija_psopis || Dodatak.dekor()) {
            if (Dodatak.dekor()) {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtOpis);
            }
            else {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtPsOpis);
            }
        }
        else {

            if(!opcija_trigma)row.add(checkBrziUnos);

            if (Opcije.apoteka)row.add(checkFondCena);
        }

        if (opcija_lala_i_laco) {
            row.add(SwingUtil.createJLabel("Nab.Cijena:", 90));
            row.add(txtStara_Nabavna_Cena);
            row.add(SwingUtil.createJLabel("Cijena:", 90));
            row.add(txtStara_Prodajna_Cena);
            row.add(SwingUtil.createJLabel("Proc.rabata:", 90));
            row.add(txtStari_Procenat_Rabata);
            row.add(SwingUtil.createJLabel("Lokacija:", 90));
            row.add(txtLokacijaArtikla);
        }

        content.add(row);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            content.add(row);
        }
        row = createFlowPane();
        //sesta - labele stavki
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        if(Opcije.serija||Opcija.ukljuceno(Opcija.BUTIK)||opcija_trigma)row.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
        if(Opcije.serija)row.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
        if(Dodatak.pass())row.add(SwingUtil.createJLabel("Varijante", txtVarijante));
        if(opcija_lala_i_laco)row.add(SwingUtil.createJLabel("Amb.", txtAmbalaza));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        if(Dodatak.hermes()||Dodatak.piramida()){
            row.add(SwingUtil.createJLabel("Pak", txtPakovanje));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("         EUR "), txtEurcen);
        row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false), txtMalcen));
        if(Dodatak.piramida()){
            row.add(SwingUtil.createJLabel("Rab. %", txtRabvel));
            row.add(SwingUtil.createJLabel("Akc R.%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Av R.%", txtAvRabat));
        }else{
            row.add(SwingUtil.createJLabel("Akc Rab%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
        }
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
        //labela je blanko
        if(!(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic())){
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false), txtProdcena));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
        if(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic()){
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        content.add(row);
        //sedma - polja stavki
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        if(Opcije.serija||Opcija.ukljuceno(Opcija.BUTIK)||opcija_trigma)row.add(txtSerija);
        if(Opcije.serija)row.add(txtRokTrajanja);
        if(Dodatak.pass())row.add(txtVarijante);
        if(opcija_lala_i_laco)row.add(txtAmbalaza);
        row.add(txtZalihe);
        if(Dodatak.hermes()||Dodatak.piramida()){
            row.add(txtPakovanje);
        }
        row.add(txtKol);
        row.add(txtEurcen);
        row.add(txtMalcen);
        // Piramida shows discount, promotional discount and average discount in that order. Others
        // show the promotional discount first and have no average discount field.
        if(Dodatak.piramida()){
            row.add(txtRabvel);
            row.add(txtAkcRabat);
            row.add(txtAvRabat);
        }else{
            row.add(txtAkcRabat);
            row.add(txtRabvel);
        }
        row.add(txtIznosrab);
        if(!(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic())){
            row.add(txtRadiFokusa);
        }
        row.add(txtProdcena);
        row.add(txtProdiznos);
        if(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic()){
            row.add(txtRadiFokusa);
        }
        content.add(row);
        // Size grid and the plain article line are exclusive. With sizes, the remainder-margin,
        // discount-remainder and points fields are not laid out.
        if(opcija_velicina) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));
            row.add( txtSifran );
            row.add( txtSifranNatpis);
            row.add( txtSifranJedMj );
            row.add( txtSifranKompak );
            content.add( row );

            velicine.redoviZaLayout(content);

        }
        if (!opcija_velicina) {

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra:", 35));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            // Purchase price is shown only with authorization level 4 or for Falcon.
            if (Procedure.ovlascenje == 4||Dodatak.falcon()) {
                row.add(txtNabavnaCijena);
            }
            row.add(txtSifranKompak);
            if(Dodatak.bost())row.add(txtSifranAkcija);
            if(Dodatak.pass()){
                row.add(SwingUtil.createJLabel("Var.BAR:", 52));
                row.add(txtVarijanteBarkod);
            }
            row.add(SwingUtil.createJLabel("RUC ost:", 60));
            row.add(txtMarzaOstatak);
            row.add(SwingUtil.createJLabel("%", 20));
            row.add(txtMarzaOstatakProc);
            row.add(SwingUtil.createJLabel("Rab.ost.%", 60));
            row.add(txtRabatOstatakProc);
            if (opcija_multilevel) {
                row.add(SwingUtil.createJLabel("Bod:", 39));
                row.add(txtBod);
            }
            content.add(row);
        }
        if (opcKasaFiskal) {
            content1.add(content, BorderLayout.SOUTH);
        }
        // Exactly one of the two panels is added to the container.
        aContainer.add(opcKasaFiskal?content1:content);
    }

    /**
     * Builds two rows: the totals row with its two action buttons, and a bottom row of buttons
     * that depend on the enabled options.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel pan = createFlowPane(0, 0);
        pan.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Opis", "",
                ImageCache.getIcon("osnova/teka16.gif")))
                ,btnRabat));
        pan.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this,"Rbr "+Nazivi.izmjena(false), "",
                ImageCache.getIcon("osnova/dokumenti16.gif"))),btnDeleteDok));
        // Empty labels act as a spacer in the totals row.
        pan.add(createGridLabTxt(SwingUtil.createJLabel("",120),SwingUtil.createJLabel("",120)));
        
        pan.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), txtSaldovrednost));
        pan.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), txtSaldorabat));
        // When RUC is not shown, an empty label pair keeps the position so the following totals
        // stay aligned.
        if(!Dodatak.piramida()
           && !Dodatak.trimix()
           )
        pan.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldomarza));
        else
        {
            pan.add(createGridLabTxt(SwingUtil.createJLabel("",92),SwingUtil.createJLabel("",92)));
        }
        pan.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), txtSaldoosnovica));
        pan.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), txtSaldopdv));
        pan.add(createGridLabTxt(SwingUtil.createJLabel("Za pla\u0107anje"), txtZaplacanje));
        aContainer.add(pan);
        
        
        pan = createFlowPane(0, 0);
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Istorija", "",
              ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Artikal za kupca", "",
              ImageCache.getIcon("osnova/kartica_16.gif")),btnDeleteDok));
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Kartica", "",
              ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        pan.add(createButton(new IzvStampaPodatakaAction(this,"Zalihe", "",
              ImageCache.getIcon("osnova/kartica_16.gif"))));
        
        if (Dodatak.piramida()) {
            pan.add(createButton(new IconDoAction(this, "Dis", "",
                  "osnova/open16.png")));
        } else
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Promet kupca", "",
                  ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        
        if (com.pellevex.basetools.db.Opcije.knjizenje)
        {
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Analitika komitenta", "",
                  ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
            if(opcija_trigma)
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Pregled dugovanja", "",
                    ImageCache.getIcon("osnova/kartica_16.gif")),btnRabat));
        }
       if(Dodatak.dekor()){
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Pregled kalkulacija", "",
                  ImageCache.getIcon("osnova/kartica_16.gif")),200));
        }
       if ( Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)) {
            pan.add(createButton(new IzvStampaPodatakaAction(this, "Export", "",
                    ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")){
            pan.add(createButton(new IconDoAction(this,"NBS", "linkNBS",
                                            "osnova/coins.png")));
        }
        if(Dodatak.piramida())  
        pan.add(createButton(new IconDoAction(this, "Export Trace", "exportTrace",
                    "osnova/return_arrow_16.png")));
        
        if(Dodatak.pass()){
            pan.add(createButton(new IconDoAction(this, "IT -> IK", "it_ik",
                    "osnova/return_arrow_16.png")));
        }
        if(Dodatak.pass()){
            pan.add(createButton(new IconDoAction(this, "LAGER -> IZ", "it_ik",
                    "osnova/return_arrow_16.png")));
        }
        if(Dodatak.hermes()){
            pan.add(createButton(new IzvStampaPodatakaAction(this,"Zab. prenos MP", "",
              ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        
        aContainer.add(pan, BorderLayout.SOUTH);
    }
    
    @Override
    public void onShow() {

        // The order of these parameters must match the placeholders in both SQL strings below:
        // sklaid, godina only when viseGodina is on, then vrprom, dok and prsid. Both strings
        // share the same where clause, so one list serves either one.
        ArrayList<Object> pars = new ArrayList<>();
        pars.add(sklaid);
        if (Opcije.viseGodina) {
            pars.add(godina);
        }
        pars.add(vrprom);
        pars.add(dok);
        pars.add(prsid);

        String SQL_LIST;

        // Column aliases here are the names configureTable looks up, so renaming one means
        // changing it there too. CENA is the net line value per unit, rounded to 3 places. For
        // example, IZNMALD 100, IZNOSRAB 10 and KOL 3 give CENA 30.000 and UKUPNO 90.00. PDV is
        // subtracted from MARZA only when S.VRSTA_SKLADISTA is 'M'. Items are listed with the
        // highest RBR first.
        SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"+(fab_broj?"N.FAB_BROJ, ":"")+
                   (Dodatak.trend()?"N.KATBROJ, ":"")+""+
                   (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as SERIJA, " : "")+
                   "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "+
                   (Dodatak.pass() ? "PS.VALUTA_PRODCENA, " : "")+

                   "PS.MALCEN as NOM_CENA"+
                   (Dodatak.piramida() ? ",PS.REDRABAT as PROC_RED"+",PS.AKC_RABAT as PROC_AKC"+",PS.AV_RABAT as PROC_AV" : ((opcAkcRabat&&!opcija_trigma) ?", PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT":", PS.RABVEL as PROC_R"))+
                   ",PS.IZNOSRAB as RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"+
                   (opcija_medikofarm ? ", concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN " :"")+
                   " ,PS.IZNMALD as SALDO,PS.AKC_RABAT,(PS.IZPDV) as PDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "+

                   " FROM promets as PS "+
                   " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+
                   " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                   " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "+
                   " where P.SKLAID=?  " +
                   (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        // For piramida this string replaces the one above. Where VALUTA_PRODCENA is nonzero,
        // currency amounts take the place of the domestic ones and the rabat is recomputed from
        // the RABVEL percent. For example, VALUTA_PRODIZNOS 200, RABVEL 10 and KOL 4 give RABAT
        // 20, UKUPNO 180 and CENA 45. In MARZA, IZND is divided by P.ODNOS to bring the cost into
        // the same currency.
        if (Dodatak.piramida()) 
        SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"+(fab_broj?"N.FAB_BROJ, ":"")+
                     "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "+
                     " IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA ,PS.MALCEN) as NOM_CENA,"+
                     " PS.REDRABAT as PROC_RED"+",PS.AKC_RABAT as PROC_AKC"+",PS.AV_RABAT as PROC_AV,"+
                     " IF(PS.VALUTA_PRODCENA<>0, ROUND(PS.VALUTA_PRODIZNOS*PS.RABVEL/100,2),PS.IZNOSRAB) as RABAT,"+
                     " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100)/PS.KOL,3)),(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3))) as CENA, "+
                     " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100),2)),(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))) as UKUPNO,"+
                     " IF(PS.VALUTA_PRODCENA<>0, PS.VALUTA_PRODIZNOS,PS.IZNMALD) as SALDO,"+
                     "PS.AKC_RABAT, (PS.IZPDV) as PDV, "+
                     "IF(PS.VALUTA_PRODCENA<>0, (PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100-(PS.IZND/P.ODNOS)), (PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)) as MARZA "+
                     
                     " FROM promets as PS "+
                     " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+
                     " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                     " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "+
                     " where P.SKLAID=?  " +
                     (Opcije.viseGodina ? " AND P.GODINA=? " : "")+ " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

        mdlSpisak.setQuery(SQL_LIST, pars);
        configureTable();

    }

    @Override
    protected void configureTable() {
        // With no columns there is nothing to lay out, so the table keeps its previous model.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        if (Dodatak.trend())
        {
            // A width of 0 hides ARTIKAL. KATBROJ is selected only by the trend query.
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            // BUTIK gives the SERIJA column a wider preferred and maximum width.
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45,Opcija.ukljuceno(Opcija.BUTIK)?175: 55,Opcija.ukljuceno(Opcija.BUTIK)?210: 85);
        }
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "ROK", 45, 70,80);
        }
        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 45, 55, 95);
        }
        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 220, 230, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 55,60, 75);
        SwingUtil.setColumn(tblSpisak, "NOM_CENA", "NOM_"+Nazivi.CIJENA(false), 80, 85, 100);
        if (Dodatak.piramida()) {
            SwingUtil.setColumn(tblSpisak, "PROC_RED", "Rab.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AKC", "Akc R.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AV", "Av R.%", 45, 50, 65);
            // For piramida the three percent columns are shown and the RABAT amount is hidden.
            SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
            
        } else {
            // This condition must stay the same as the one in the SQL. Otherwise the names set
            // here would not match the columns that were selected.
            if (opcAkcRabat&&!opcija_trigma) {
                SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
                SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
            } else 
            {
                SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
                
            }
            SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 100);
        }
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 85, 90, 120);
        if (Dodatak.pass()) SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "VALUTA_"+Nazivi.CIJENA(false), 85, 90, 120);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 120);
        if (opcija_medikofarm) SwingUtil.setColumn(tblSpisak, "OZN", 35,35, 35);
        // These columns are selected but kept hidden at width 0.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
        // trend passes 0.8 to the parent setup, and every other case uses the default.
        if (Dodatak.trend()){
            super.configureTable(0.8);
        }
        else
            super.configureTable();
    }

    @Override
    public void saEkrana() {

        // Empty or non-numeric input becomes 0 rather than raising an error.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        dnarudzbe =Util.strToDate(txtDnarudzbe.getText().trim());
        // An empty bar code is stored as "0", never as an empty string.
        bar = txtBar.getText().trim().length()>0? txtBar.getText().trim():"0";
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        // Fields read only under an option keep their previous value when that option is off.
        if(opcija_multilevel)saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        eur_cena = NumberUtil.strToDoubleDef(txtEurcen.getText().trim(), 0);
        if(opcija_trigma||opcija_putnik){
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            if(opcija_trigma)
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
        }
        if(opcija_lala_i_laco){
            ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
        }
        avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(),0);
        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        if(Opcije.serija || opcija_trigma||Opcija.ukljuceno(Opcija.BUTIK))
        serija = txtSerija.getText().trim();
        if(Opcije.serija)
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        // Only an exact "D" sets pdvDN. The text is not trimmed here and the check is case
        // sensitive, unlike the ambalaza check above.
        pdvDN = "D".equals(txtPdvDN.getText());
        pdv_dod = txtPdv_dod.getText().trim();
        // The name is upper-cased and then trimmed.
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        // odnos must be read before malcen, because the malcen rule below depends on it. Empty
        // input gives 0.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        if(Dodatak.piramida())
        ispravka = NumberUtil.strToIntDef(txtIspravka.getText().trim(), 0);
        if(Dodatak.pass()){
            varijante = NumberUtil.strToIntDef(txtVarijante.getText().trim(), 0);
            narudzba_jcibroj = txtNarudzba.getText().trim();
        }
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        if(Dodatak.hermes()||Dodatak.piramida()){
            if(Dodatak.hermes())
                odobrioFakturisanje = txtOdobrioFakturisanje.getText().trim();
            pakovanje = NumberUtil.strToDoubleDef(txtPakovanje.getText().trim(), 0);
        }
        if(opcija_multilevel)
        bod  = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
        if(opcija_velicina)
            velicine.saEkrana();
        // The price is rounded only when opcKasaFiskal is on, odnos is 0 and opcKasaFiskalCarina
        // is off. Because odnos is 0 in that branch, the rounding is always to 2 places. In every
        // other case the typed value is kept as is.
        malcen = opcKasaFiskal && odnos==0 ? (!opcKasaFiskalCarina?NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0),Dodatak.t_nafta()&&odnos!=0?3:2):NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0)) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        if(Dodatak.piramida())
        avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0);
        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
        // The same text field feeds redRabat when opcAkcRabat is on and rabvel otherwise. The
        // other variable keeps its earlier value.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        // vrsta_skla is taken from the screen as text, without checking it.
        vrsta_skla = txtSifrasVrsta.getText().trim();
        psopis = txtPsOpis.getText().trim();
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
        }
        if(Dodatak.milojevic()){
            svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
        }
    }
    
  /**
   * Copies the held document fields to the screen. Without a found record it fills defaults:
   * today's dates and empty keys.
   */
  public void naEkran()
  {
      if(slogPronadjen==true)
      {
         txtSifras.setText(String.valueOf(sifras));
         txtSifras.setText(String.valueOf(sifras));
         txtVrprom.setText(vrprom);
         txtDok.setText(String.valueOf(dok));
      }
      
      // A new document's date is today, or under piramida the next day, skipping Sunday: Saturday
      // plus 2 gives Monday.
      Date dpo_datum=new Date();
      if(Dodatak.piramida())
      {
    	  // sledeci dan; ako je danas subota, preskace se nedelja
    	  Calendar c= Calendar.getInstance();
    	  c.setTime(new Date());
    	  c.add(Calendar.DATE,c.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY ? 2 : 1);
    	  dpo_datum=c.getTime();
      }
 
      // Under robnomat a new document keeps the held dpor and racun instead of today and empty.
      txtDpor.setText((slogPronadjen) ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date()));
      txtDnarudzbe.setText((slogPronadjen) ? Util.formatDate(dnarudzbe) : Util.formatDate(new Date()));
      txtDpo.setText((slogPronadjen) ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
      txtValuta.setText((slogPronadjen) ? Util.formatDate(valuta) : Util.formatDate(new Date()));
      // Days run from dpo under piramida, else from dpor, to valuta; a new document shows no
      // count.
      txtBrDana.setText((slogPronadjen) ? ""+Procedure.brojDanaOdDo(Dodatak.piramida() ? dpo :dpor, valuta) : "");
      txtRacun.setText((slogPronadjen) ? racun : Opcije.robnomat ? racun : "");
      txtSifrak.setText((slogPronadjen) ? sifrak+"" : "");
      if (opcija_multilevel)
      {
    	  txtSaradnik.setText((slogPronadjen) ? saradnik+"" : "");
      }
      txtPoslovna.setText((slogPronadjen) ? poslovna+"" : "");
      txtVozilo.setText((slogPronadjen) ? vozilo+"" : "");
      if (opcija_trigma || opcija_putnik)
      {
    	  txtPutnik.setText((slogPronadjen) ? putnik+"" : "");
      }
      if (opcija_trigma)
      {
    	  txtPutnik1.setText((slogPronadjen) ? putnik1+"" : "");
      }
      
      if (Dodatak.hermes())
      {
         txtOdobrioFakturisanje.setText(odobrioFakturisanje);
      }
      if (Dodatak.pass())
      {
         txtNarudzba.setText(narudzba_jcibroj);
      }
      txtAvans.setText((slogPronadjen) ? avans+"" : "");
      // PDV
      txtPdvDN.setText("D");
      // The VAT flag ignores the loaded document: D by default, N under pass or the hospital
      // option, and pdvDN follows the field text.
      if (Dodatak.pass() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
      {
          txtPdvDN.setText("N");
      }  
      pdvDN = (txtPdvDN.getText().equalsIgnoreCase("D")) ? true :false;
      txtPdv_dod.setText((slogPronadjen) ? pdv_dod : "");
      txtValutaNaziv.setText((slogPronadjen) ? valutaNaziv: "");
      txtOdnos.setText((slogPronadjen) ? odnos+"" : "");
      if (Dodatak.piramida())
      {
         txtIspravka.setText((slogPronadjen) ? ispravka+"" : "");
      }
      
      txtDpo.selectAll();
      
      // A zero key clears its label so a previous document's name does not stay on screen.
      if(sifrak!=0)
      {
         NazivPoKljucuListener.odreagujZa(txtSifrak);
      }
      else 
      {
         txtSifrakNatpis.setText("");
      }
      if(poslovna!=0)
      {
         NazivPoKljucuListener.odreagujZa(txtPoslovna);
      }
      else 
      {
         txtPoslovnaNatpis.setText("");
      }
      if (Opcije.verzija.equalsIgnoreCase("S"))
      {
         if(pdv_dod.trim().length()!=0)
         {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
         }
         else 
         {
            txtPdv_dodNatpis.setText("");
         }
      }
     
      if (opcija_multilevel)
      {
     	 // The associate lookup runs even when saradnik is 0.
     	 NazivPoKljucuListener.odreagujZa(txtSaradnik);	 
      }
      
      if(vozilo!=0)
      {
         NazivPoKljucuListener.odreagujZa(txtVozilo);
      }
      else 
      {
         txtVoziloNatpis.setText("");
         txtVoziloReg.setText("");
      }
      
      if (opcija_trigma || opcija_putnik)
      {
          if(putnik!=0)
          {
             NazivPoKljucuListener.odreagujZa(txtPutnik);
          }
          else 
          {
             txtPutnikNatpis.setText("");
          }
      }
      if (opcija_trigma)
      {
          if(putnik1!=0)
          {
             NazivPoKljucuListener.odreagujZa(txtPutnik1);
          }
          else 
          {
             txtPutnik1Natpis.setText("");
          }  
      }
      if(Opcija.ukljuceno(Opcija.ICM))
      {
          txtKompenzacija.setText((slogPronadjen) ? kompenzacija : "N");
      }
      if (Dodatak.milojevic())
      {
          txtSvojstvoKupca.setText((slogPronadjen) ? svojstvo_kupca : "");
      }
      // Users with rights 4 and 99 skip this block and the buttons keep their state. Deletion is
      // hidden only for a loaded document when ZABRANJENO_BRISANJE is on.
      if(Procedure.ovlascenje!=4 && Procedure.ovlascenje!=99)
      {
          if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen==true)
          {
             // The button index is 3 with the fiscal cash option and 2 without it.
             pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(false);
             btnDeleteDok.setVisible(false);
          }
          else
          {
             pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(true);
             btnDeleteDok.setVisible(true);
          }
      }
      if (Dodatak.dekor())
      {
         txtOpis.setText((slogPronadjen) ? opis : "");
      }
  }
  
  
  protected void pozoviRadniNalog(int aKeyCode)
   {
      if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) return;
      // The screen is read first so the dialog sees the current field values.
      saEkrana();
      DialogSklaRadniNalog id=new DialogSklaRadniNalog(application.getMainFrame(),application,txtBar,potvrda);
      if(id.execute())
      {
            sklaid1=id.izabranaVrijednostSkla();
            txtBar.setText(id.izabranaVrijednostRN());
      }
      else
      {
         // Cancelling clears sklaid1 so that radniNalog cannot use a work order picked earlier.
         sklaid1 = 0;
      }   
   }
  
   protected void pozoviRabat(int aKeyCode)
   {
      Rabat_upis form=new Rabat_upis(application," PROMETS ",sifras,vrprom,rbr,dok,prs,prometid,txtDok,txtDpo,tblSpisak,false);
      application.showFrame(form);
      FocusAdapter fokus=new FocusAdapter() {

         @Override
         public void focusGained(FocusEvent e) 
         {
            // Rows are counted from the bottom: with 10 rows and rbr 3 the selection goes to row
            // 7.
            tblSpisak.changeSelection(tblSpisak.getRowCount()-rbr, 0, false, false);
         }   

      };
      // Every call adds one more focus listener to the table.
      tblSpisak.addFocusListener(fokus);
   }
  

  /**
   * Imports the undelivered lines of the chosen work order as lines of this document, only when
   * SERVIS_BELE_TEHNIKE is on.
   */
  private void radniNalog()
  {
     if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) return;
     
     String sql;
     ArrayList<Object> params = new ArrayList<>();
     params.add(sklaid1);
     // The work order number is the text after the first "R" in the code, so "R123" gives "123";
     // with no "R", indexOf is -1 and the whole code is used.
     params.add(bar.substring(bar.indexOf("R")+1));
     
     // When the option value is 0.0, items with PROIZVOD 'U' are left out of the import.
     String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE)==0.0 ? "AND N.PROIZVOD<>'U'" : "";
     
     sql = "select RS.RBR "+
         ", N.SIFRA "+
         ",  RS.KOL "+
         ", RS.MALCEN AS CIJENA "+
         ", RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS ";
     sql += " left outer join radninalog as R on RS.RADNINALOGID=R.ID ";
     sql += " left outer join nomen as N on RS.NOMENID=N.ID ";
     sql += " where R.SKLAID=? ";
     sql += " and R.DOK=?";
     sql += " AND  R.ISPORUCENO='N'" + whereProizvod;
     sql += " order by RS.RBR ";
     
     CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
     // Each row is entered as if typed: focus moves to the line number, then to the code field so
     // its lookup runs, and the quantity listener fires around the new quantity before saEkrana
     // reads the screen.
     for(int i=0;i<radninalog.getRowCount();i++)
     {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(""+radninalog.getIntAtCol(i,"SIFRA"));
            SwingUtil.setFocusTo(txtBar, true);
            
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(""+radninalog.getDoubleAtCol(i,"KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);

            saEkrana();
            // The price lands in the static Procedure.pom_prodajna_cena, so it must be read right
            // after this call.
            Procedure.cenaNomen(radninalog.getIntAtCol(i,"NOMENID"), sklaid,godina, vrsta_skla);
            malcen=Procedure.pom_prodajna_cena;
            // The amount is rounded to two decimals, e.g. 2.5 x 10.10 = 25.25.
            prodiznos=NumberUtil.round(radninalog.getDoubleAtCol(i,"KOL")*malcen,2);
            if(Procedure.pred_pdv)
            {
               // For sifras kinds other than M and Q the price is net and VAT is added on top: 100
               // at 20 gives 20. For M and Q the price already holds VAT, which is extracted: 120
               // at 20 gives 120*20/120 = 20.
               if(!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()))
               {
                  izpdv=NumberUtil.round(prodiznos * pdv/100,4);
               }
               else
               {
                  izpdv=NumberUtil.round(prodiznos * pdv/(pdv+100),4);
               }
            }
            // kol is the screen field read by saEkrana, not the row's KOL; a zero quantity gives
            // an infinite or NaN cost. Five decimals only when both average cost options are on,
            // else three: 100 net over 3 gives 33.333.
            nabcen=NumberUtil.round((prodiznos-izpdv)/kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena)?5:3);
            nabiznos=NumberUtil.round(prodiznos-izpdv,3);
            upis();
            posleUspeleAkcije();
     }
     // The order is marked delivered only after its lines are written, and only when it had rows,
     // so it cannot be imported twice.
     if (!radninalog.isEmpty())
     {
    	 IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
     }
  }
  /**
   * Imports a vehicle service order's lines and copies its partner and vehicle onto this document,
   * only when opcServisVozila is on.
   */
  private void radniNalogServis()
  {
     if (!opcServisVozila) return;
     
     String sql;
     ArrayList<Object> params = new ArrayList<>();
     params.add(sklaid);
     params.add(vrprom);
     params.add(bar.substring(bar.indexOf("S")+1));
     
     sql = "select K.SIFRA AS KOMITENTSIFRA, R.KOMTID AS KOMTID, R.VOZILO, RS.RBR"+
         ", N.SIFRA"+
         ", RS.KOL"+
         ", RS.MALCEN AS CIJENA"+
         ", RS.IZNMALD AS IZNOS, RS.NOMENID from servis_nalogs as RS ";
     sql += " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID ";
     sql += " LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID ";
     sql += " LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID ";
     sql += " where R.SKLAID=? ";
     sql += " AND R.VRPROM=? ";
     sql += " AND R.DOK=?";
     sql += " AND R.ISPORUCENO='N' order by RS.RBR ";
     
     CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
     if(!radniNalogServis.isEmpty())
     {
    	// The service order is marked delivered before its lines are written, keyed by this
    	// frame's sklaid, vrprom and the order number after "S".
    	IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND VRPROM=? AND DOK=?  ", params);
   	    // The promet updates are keyed by this document's own dok, not by the order number, so the
   	    // parameters are rebuilt.
   	    params=new ArrayList<>();
   	    params.add(sklaid);
   	    params.add(vrprom);
   	    params.add(dok);
   	 IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("KOMTID")), "promet", "KOMTID", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);
   	IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("VOZILO")), "promet", "VOZILO", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);
   	
   	// The partner code is set and looked up before the lines are entered, so the lines are written
   	// against that partner.
   	txtSifrak.setText(""+radniNalogServis.getIntAtCol("KOMITENTSIFRA"));
    NazivPoKljucuListener.odreagujZa(txtSifrak);
    
    for(int i=0;i<radniNalogServis.getRowCount();i++)
    {
           SwingUtil.setFocusTo(txtRbr, true);
           txtBar.setText(""+radniNalogServis.getIntAtCol(i,"SIFRA"));
           SwingUtil.setFocusTo(txtBar, true);
           
           CitanjaPoTab2Listener.odreagujZa(txtKol);
           txtKol.setText(""+radniNalogServis.getDoubleAtCol(i,"KOL"));
           CitanjaPoTab2Listener.odreagujZa(txtKol);
           
           saEkrana();
           Procedure.cenaNomen(radniNalogServis.getIntAtCol(i,"NOMENID"), sklaid,godina, vrsta_skla);
           malcen=Procedure.pom_prodajna_cena;
           prodiznos=NumberUtil.round(radniNalogServis.getDoubleAtCol(i,"KOL")*malcen,2);
           
           if(Procedure.pred_pdv)
           {
              if(!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()))
              {
                 izpdv=NumberUtil.round(prodiznos * pdv/100,4);
              }
              else
              {
                 izpdv=NumberUtil.round(prodiznos * pdv/(pdv+100),4);
              }
           }
           nabcen=NumberUtil.round((prodiznos-izpdv)/kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena)?5:3);
           nabiznos=NumberUtil.round(prodiznos-izpdv,3);
           
           upis();
           posleUspeleAkcije();
    }
     }
     else
     {
    	 // No undelivered order matched, so nothing is written and focus goes back to the code
    	 // field.
    	 SwingUtil.prikaziNeispravanUnos(this,"Nalog za odabrano skladiste ne postoji!");
         SwingUtil.setFocusTo(txtBar, true);
     }
     
  }

    /**
     * Provjerava ispravnost unesenih podataka pri napustanju komponente.
     * @param aControl komponenta na koju prelazi fokus
     * @return false ukoliko provjera nije validna
     */
   @Override
   public boolean unosIspravanDo(Component aControl)
   {
    saEkrana();   
    
   // Each block below returns true when focus is entering its own field; otherwise it treats that
   // field as filled and checks it. Blocks must stay in focus order, or checks run against fields
   // not yet entered.
   if(aControl==txtSifras){ 
       // Cleared so a stale warehouse id is not used after the code is edited again.
       sklaid=0;
       return true;
   } 
    
    /**
     * validiranje sifre skladista
     */
   if(sifras==0){
       SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
       SwingUtil.setFocusTo(txtSifras,true);
       return false;
         
   }else if(txtSifrasNatpis.getText().length()==0){
       SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
       SwingUtil.setFocusTo(txtSifras,true);
       return false;
   }
   // The warehouse row is read only when focus moves forward out of the code. Other moves keep the
   // earlier lookup.
   if(getFocusTraversalPolicy().getComponentAfter(this,txtSifras)==aControl){
     
     sklaid=0;//sifra za povezivanje slogova
     dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
     dodajUslov("SIFRA",sifras);
     CursorTableModel rs=readTab("skla");
     // With no row, every value falls back to zero, false or empty.
     sklaid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
     veznoid=(!rs.isEmpty()?rs.getIntAtCol("VEZNOID"):0);
     sklaProsNabCena=(!rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")));
     oznakaVrsteSkladista=(!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"");
     if(opcija_trigma)
     {komision=(!rs.isEmpty()?rs.getBoolEunAtCol("KOMISION"):false);
            
     }
   }
   // A code that found no warehouse row stops entry here.
   if(sifras!=0 && sklaid==0){
         SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta i nastavite dalje sa tipkom 'Enter'.");
         SwingUtil.setFocusTo(txtSifras,true);
         return false;
   }   

   // The key list must keep the order SKLAID, GODINA (only with Opcije.viseGodina), VRPROM, DOK,
   // PRSID, because the update clauses passed with it, such as the ones for JCIBROJ and
   // KOMPENZACIJA, bind their placeholders in exactly that order. The ints are boxed here, so the
   // list holds the values from the start of this call, not later ones.
   ArrayList<Object> paramsUpdate=new ArrayList<Object>();
   paramsUpdate.add(sklaid);
   if(Opcije.viseGodina){paramsUpdate.add(godina);}
   paramsUpdate.add(vrprom);
   paramsUpdate.add(dok);
   paramsUpdate.add(prsid);
   
   if(aControl==txtVrprom)
   {
	   // Fiscal printing stays possible only for warehouses with oznaka "F" or empty and
	   // vrsta_skla "V". Any other warehouse switches it off.
	   if((oznakaVrsteSkladista.equalsIgnoreCase("F") || oznakaVrsteSkladista.equalsIgnoreCase(""))&& vrsta_skla.equalsIgnoreCase("V")){
		   opcKasaFiskal=opcKasaFiskalInit;
	   }else{
		   opcKasaFiskal=false;
	   }
	   
	   //opcija trigma
	   if(opcija_trigma){
		   if(komision){
			   labelPrijemnica.setVisible(true);
			   labelRezervacija.setVisible(false);
		   }else{
			   labelPrijemnica.setVisible(false);
			   labelRezervacija.setVisible(true);
		   }
	   }
	   
	   if(opcKasaFiskal)
	   {		   	       
	       // The printer kind comes first from the suffix of the option name. A fis_lok row for
	       // this warehouse and computer overrides all three flags.
	       fisk_galeb=Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
	       fisk_mp=Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
	       fisk_kimtek=Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
	       dodajUslov("SKLAID",sklaid);
	       dodajUslov("RACUNAR",Procedure.computername);
	       CursorTableModel fis_lok=readTab("fis_lok");
		   fisk_galeb=(!fis_lok.isEmpty()? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA"):fisk_galeb);
		   fisk_mp=(!fis_lok.isEmpty()? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP"):fisk_mp);
		   fisk_kimtek=(!fis_lok.isEmpty()? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI"):fisk_kimtek);					   				   				   
	       // The path falls back to "c:\temp\" when the option is off or its text is empty. A
	       // LOKACIJA from fis_lok always takes precedence.
	       String lokacijaIzOpcija=Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length()>0?Opcija.opis(Opcija.FISKALNA_KASA):"c:\\temp\\";
	       
	       opcFiskalPutanja=!fis_lok.isEmpty()? fis_lok.getStringAtCol("LOKACIJA"):lokacijaIzOpcija;
	       
	       // Customs fiscal mode needs the warehouse id wrapped in dots in the option text. For
	       // sklaid 12, ".5.12.7." matches but ".112." does not.
	       opcKasaFiskalCarina=((Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA))&&(Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".")));
	  }
	   
	   // Unless the second constructor was used, the kind starts as "IZ".
	   if(!drugiKonstruktor){txtVrprom.setText("IZ");
	   txtVrprom.selectAll();}
	   return true;
   }   
  if(Dodatak.pass()){
	  // This sets a global flag: under pass, warehouse 61 turns series handling on for every later
	  // check, and any other warehouse turns it off.
	  if(sifras==61){Opcije.serija=true;}else{Opcije.serija=false;}  
  }
  
  if(sklaid==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
    SwingUtil.setFocusTo(txtSifras,true);
    return false;  
  }
  else if(vrprom.length()==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite vrstu "+Nazivi.promjene(false)+".");
    SwingUtil.setFocusTo(txtVrprom,true);
    return false;
  }
  else if(txtVrpromNatpis.getText().length()==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu "+Nazivi.promjene(false)+" IZ,IT,IP,PK,MN,GR,TI,KA !");
    SwingUtil.setFocusTo(txtVrprom,true);
    return false;
  }  
  
  //izmjena labela
  if( Dodatak.pass()){
	  if(vrprom.equalsIgnoreCase("IT")){
	 	   labelRacun.setText("Skla.:");
	  }else if(vrprom.equalsIgnoreCase("IZ")){
	 	   labelRacun.setText("Br.OT.:");
	  }  
	  else{
	 	   labelRacun.setText("Račun:");
	  }  
  }if(Dodatak.spektar()){
	  if(vrprom.equalsIgnoreCase("IZ")){
	 	   labelRacun.setText("Br.Nar:");
	  }  
	  else{
	 	   labelRacun.setText("Račun:");
	  } 
  }
  /**
   * validiranje dokumenta
   */
  if(aControl==txtDok){
	// Rows in kontrola for this computer are cleared each time focus enters the document number.
	dodajUslov("SIFKOR",Procedure.computername);
    deleteTab("kontrola"); 
    dodajUslov("VRSTA",vrprom);
    CursorTableModel rs=readTab("vrsta");
    String strana=(!rs.isEmpty()?rs.getStringAtCol("STRANA"):"");//vracamo STRANA iz tabele VRSTA
   
    // Accepted kinds are those with STRANA "I" in vrsta, plus PK, KA and IT.
    if(!strana.equalsIgnoreCase("I") && !"PK".equalsIgnoreCase(vrprom) && !"KA".equalsIgnoreCase(vrprom) && !"IT".equalsIgnoreCase(vrprom)){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite izlazne vrste "+Nazivi.promjene(false)+" IZ,IT,IP,PK,MN,GR,TI !");
          SwingUtil.setFocusTo(txtVrprom,true);
          return false;
    }else if(!"IZ".equalsIgnoreCase(vrprom) && !"PK".equalsIgnoreCase(vrprom) && !"MN".equalsIgnoreCase(vrprom) && !"GR".equalsIgnoreCase(vrprom)){
          // Fiscal printing is kept only for IZ, PK, MN and GR.
          opcKasaFiskal=false;
    } 
    
    //redni broj dokumenta po uzlaznom kljucu
    boolean opcija_trigma=(Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostDouble(Opcija.TRIGEMA)==2012.0);
    // This local opcija_trigma hides the inherited one inside this block and is true only for
    // TRIGEMA with value 2012.
    ArrayList<Object> paramsDok=new ArrayList<Object>();
    // The placeholders must match the WHERE below. SKLAID is included only when neither trigma nor
    // pass applies, so for those setups numbering is shared across warehouses. GODINA is included
    // only with Opcije.viseGodina.
    if(!opcija_trigma && !Dodatak.pass()){paramsDok.add(sklaid);}
    if(Opcije.viseGodina){paramsDok.add(godina);}
    paramsDok.add(txtVrprom.getText().trim());
    paramsDok.add(prsid);
    PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where "+(!opcija_trigma && !Dodatak.pass()?" SKLAID=? AND ":" ")+
    		(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=?  AND  PRSID=? "
                                 ,paramsDok,"DOK");if(opcija_trigma){stariDok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);}
    KeyListeners.poveziBrowseDokument(txtDok,application,sklaid,godina,vrprom,prsid,potvrda);
    return true;  
   
  }else if(dok==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite broj dokumenta.");
    SwingUtil.setFocusTo(txtDok,true);
    return false;
  }
   
  if(aControl==txtDpo){return true;}
  else if(dpo==null){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum fakt.");
    SwingUtil.setFocusTo(txtDpo,true);
    return false;
  }
    if(opcija_trigma){
    	// The sequence question is asked only for new documents, and only when focus leaves the
    	// date forward.
    	if(!slogPronadjen && getFocusTraversalPolicy().getComponentAfter(this,txtDpo)==aControl){
    			if(dok!=stariDok){
    				boolean potvrda=SwingUtil.izmjenaPotvrdjena_No_Yes(this,"Dokument "+dok+" nije po redosledu!");
            		if(!potvrda){
            			SwingUtil.setFocusTo(txtDok,true);
            		}
    			}
    	}
    }  
  
  //kontrola datuma
  if((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) && Procedure.zabranaDatuma(dpo) && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)){
    // For IZ and PK, a date inside a locked tax period is refused unless IZMJENA_DOKUMENATA is on.
    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum u odnosu na poreski period!");
    SwingUtil.setFocusTo(txtDpo,true);
    return false;
   
  }if(aControl==txtDpor){
   //zbog fiskalne kase da se ne otvori nenamjerno odstampan dokument
	  	if(opcKasaFiskal && slogPronadjen && stampano)
	  	{
	  		 boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Dokument \""+dok+"\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
	  		 if(!potvrda){slogPronadjen=false;
	  		              onShow();
	  		              podesiSaldo();
	  		              txtZaplacanje.setText("0.0");
	  		              SwingUtil.setFocusTo(txtDok,true);
	  		              return true;}}
   // Each header value is handed over with its PROMET column and the key list only when focus
   // enters the next field. The returned value replaces both the stored old value and the field
   // text.
   stari_dpo=Procedure.izmjeniDatum(slogPronadjen,txtDpo,stari_dpo,dpo,"PROMET","DPO",paramsUpdate);   
   txtDpo.setText(Util.formatDate(stari_dpo));
	return true;}
  else if(dpor==null){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum isporuke.");
    SwingUtil.setFocusTo(txtDpor,true);
    return false;
  }
   
  if(aControl==txtBrDana){
	  return true;}
  else if(aControl==txtValuta){
	  
    stari_dpor=Procedure.izmjeniDatum(slogPronadjen,txtDpor,stari_dpor,dpor,"PROMET","DPOR",paramsUpdate);
    txtDpor.setText(Util.formatDate(stari_dpor));
    int brojDana=NumberUtil.strToIntDef(txtBrDana.getText().trim(),0);
    // Due date is the delivery date plus the day count: 10.03. plus 15 gives 25.03. Under piramida
    // it counts from the invoice date instead.
    valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDana);  
    txtValuta.setText(Util.formatDate(valuta));  
    return true;
    
  }else if(valuta==null){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum valute.");
    SwingUtil.setFocusTo(txtValuta,true);
    return false;
  }
  
  if(aControl==txtRacun){
    stara_valuta=Procedure.izmjeniDatum(slogPronadjen,txtValuta,stara_valuta,valuta,"PROMET","VALUTA",paramsUpdate);
    txtValuta.setText(Util.formatDate(stara_valuta)); 
    if(Dodatak.pass() && vrprom.equalsIgnoreCase("IZ") && !slogPronadjen){
         // 0+RACUN makes the text numeric in MySQL, so a highest value of "41" proposes 42. The
         // value 1 is used only when the cursor has no row.
         CursorTableModel rs=DataCollector.vratiKursorZa("SELECT CAST(MAX(0+RACUN+1) AS SIGNED INTEGER) AS MAX_BROJ FROM promet WHERE VRPROM = 'IZ' AND GODINA = "+godina,null);
	     int max_racun=(!rs.isEmpty()?rs.getIntAtCol("MAX_BROJ"):1);
	     txtRacun.setText(max_racun+"");
    }

	return true;
  
  }else if(Dodatak.ferostilmont() && racun.length()!=0) // provjera broja radnog naloga
  {	   
	   // A value such as "123/24" splits into order "123" and year "2024". Without "/", both parts
	   // are the whole value, so "123" looks up year "20123".
	   String brnalog=racun.contains("/")?racun.substring(0,racun.indexOf("/")):racun;
	   String ostatak=racun.contains("/")?racun.substring(racun.indexOf("/")+1,racun.length()):racun;
	   ostatak="20"+ostatak;
	   ArrayList<Object> paramsRadnal=new ArrayList<Object>();
	   paramsRadnal.add(brnalog);
	   paramsRadnal.add(ostatak);
	   
	   String sql_radnal="SELECT R.BROJ FROM radnal AS R WHERE R.BROJ= ? AND GODINA=?";
	   CursorTableModel radninalog=DataCollector.vratiKursorZa(sql_radnal,paramsRadnal);
	   boolean slogPronadjen1=!radninalog.isEmpty();
	   if(!slogPronadjen1){
       SwingUtil.prikaziNeispravanUnos(this,"Uneseni radni nalog nije otvoren! Unesite ispravan radni nalog!");
       SwingUtil.setFocusTo(txtRacun,true);
       return false;   
	   }	   
		   
  }
  
  if(Dodatak.pass() ){
	  if(vrprom.equalsIgnoreCase("IT") && racun.length()==0){
	    SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta za prebacivanje robe.");
	    SwingUtil.setFocusTo(txtRacun,true);
	    return false; 
	  }else if(racun.equalsIgnoreCase("0")){
		    // Under pass, "0" is refused for every document kind.
		    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta za prebacivanje robe.");
		    SwingUtil.setFocusTo(txtRacun,true);
		    return false;
	  }
   }
  
  if(aControl==txtDnarudzbe){
	  stari_racun=Procedure.izmjeniString(slogPronadjen,txtRacun,stari_racun,racun,"PROMET","RACUN",paramsUpdate);
	  
	  txtRacun.setText(stari_racun);
	  return true;
  }else if(Dodatak.spektar() && vrprom.equalsIgnoreCase("IZ") && dnarudzbe==null){  
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum narudžbe.");
    SwingUtil.setFocusTo(txtDnarudzbe,true);
    return false; 
  }
  
  //komitent
  if(aControl==txtSifrak){  
	komtid=0;
	// With robnomat the customer block is skipped: focus is sent to the item fields and false
	// keeps it from landing here.
	if(Opcije.robnomat){	
		SwingUtil.setFocusTo(txtRbr,true);
		SwingUtil.setFocusTo(txtBar,true);
		return false;
	}
	
     if(Dodatak.spektar()){ stari_datnarudzbe=Procedure.izmjeniDatum(slogPronadjen,txtDnarudzbe,stari_datnarudzbe,dnarudzbe,"PROMET","DNARUDZBE",paramsUpdate);
	   txtDnarudzbe.setText(Util.formatDate(stari_datnarudzbe));
     }else
     {stari_racun=Procedure.izmjeniString(slogPronadjen,txtRacun,stari_racun,racun,"PROMET","RACUN",paramsUpdate);
   
     txtRacun.setText(stari_racun);}
      
     return true;
  } else if(!Opcije.robnomat && sifrak==0 && !vrprom.equalsIgnoreCase("GR") && !vrprom.equalsIgnoreCase("TI") && !(Dodatak.pass() && vrprom.equalsIgnoreCase("IT"))){
	   if(sifrak==0){
	       SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru komitenta.");
	       SwingUtil.setFocusTo(txtSifrak,true);
	       return false;
	   }else if(txtSifrakNatpis.getText().length()==0){
	       SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta.");
	       SwingUtil.setFocusTo(txtSifrak,true);
	       return false;
	   }
  }
   // Under ICM, only user 27 may change the customer of an existing document.
   if(Opcija.ukljuceno(Opcija.ICM) && Procedure.sifra_korisnika!=27 && slogPronadjen && stari_komitent!=sifrak){
	  SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljena promjena komitenta zbog definisanih kategorija!");
      SwingUtil.setFocusTo(txtSifrak,true);
      return false;
   }
  
  if(getFocusTraversalPolicy().getComponentAfter(this,txtSifrak)==aControl){
	   komtid=0;
       if(Opcije.komtpred){dodajUslov("SIFRAP",Procedure.sifra_preduzeca);}
       dodajUslov("SIFRA",sifrak);
       CursorTableModel cursorKomitenta=readTab("komt");
       komtid=(!cursorKomitenta.isEmpty()?cursorKomitenta.getIntAtCol("ID"):0);
       limitKupca=(!cursorKomitenta.isEmpty()?cursorKomitenta.getDoubleAtCol("LIMITKUPCA"):0);
       pdvkomt=(!cursorKomitenta.isEmpty() &&  cursorKomitenta.getBoolEunAtCol("PDV"));
       entitet=(!cursorKomitenta.isEmpty()?cursorKomitenta.getStringAtCol("ENTITET"):"");
       komtAkcijuPreskoci=(!cursorKomitenta.isEmpty() &&  cursorKomitenta.getBoolIntAtCol("APR"));
       // The customer's own day count wins when non-zero. Otherwise the value typed in txtBrDana
       // stays.
       brojDanaValuteKomitenta=(!cursorKomitenta.isEmpty() && cursorKomitenta.getIntAtCol("VALUTA")!=0? cursorKomitenta.getIntAtCol("VALUTA"):NumberUtil.strToIntDef(txtBrDana.getText().trim(),0));
       vrstaZabraneKomitenta=(!cursorKomitenta.isEmpty()?cursorKomitenta.getStringAtCol("VRPROM_ZAB"):"");
       komt_kasaskonto=(!cursorKomitenta.isEmpty()?cursorKomitenta.getIntAtCol("PIB"):0);
       komt_rabat=(!cursorKomitenta.isEmpty()?cursorKomitenta.getDoubleAtCol("RABAT1"):0);
       	if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
		   // A missing customer row counts as active.
		   komt_aktivan=(!cursorKomitenta.isEmpty()?cursorKomitenta.getBoolEunAtCol("AKTIVAN_T"):true);
        }
       
       // The check is a substring match, so VRPROM_ZAB "IZ,PK" blocks both IZ and PK.
       if(vrstaZabraneKomitenta.trim().length()>0 && vrstaZabraneKomitenta.contains(vrprom)){
    	   SwingUtil.prikaziNeispravanUnos(this,"Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu "+Nazivi.promjene(false)+".");
  	       SwingUtil.setFocusTo(txtSifrak,true);
 	       return false;
       }
	   if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
		   if(!komt_aktivan){
    	   SwingUtil.prikaziNeispravanUnos(this,"Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
   	       SwingUtil.setFocusTo(txtSifrak,true);
          return false;}
       }
      
	   //upit o promjeni valute pri promjeni komitenta
	   if(opcija_trigma && valuta.after(new Date())){
		   // The day count is converted to milliseconds in long arithmetic. 30 days is
		   // 2,592,000,000 ms, which would overflow an int.
		   boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite "+Nazivi.promjenu(false)+" valute \""+Util.formatDate(new Date(dpor.getTime()+brojDanaValuteKomitenta*24L*3600L*1000L))+" \"  na\""+Util.formatDate(valuta)+" \" za "+Nazivi.cijeli(false)+" dokument ?");
	   		if(!potvrda){
		   	valuta=Util.dateAddDays(dpor,brojDanaValuteKomitenta);                                  
	   		txtBrDana.setText(brojDanaValuteKomitenta+"");
       		txtValuta.setText(Util.formatDate(valuta));
       		return false;}
	   }
	   else{
		   valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDanaValuteKomitenta);
		   txtBrDana.setText(brojDanaValuteKomitenta+"");
	       txtValuta.setText(Util.formatDate(valuta));
	   }
       
       /**
        * provjera duga pri promjeni komitenta
        */
       if(slogPronadjen && stari_komitent!=sifrak){
       		if(Dodatak.hermes()){               
	        ArrayList<Object> params=new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            
            if(Opcije.viseGodina){params.add(godina);}
            // Under medikofarm the balance is taken for NIVOKOMTID when the customer has a
            // non-zero one, and for the customer itself otherwise.
            if(!opcija_medikofarm){params.add(komtid);
            }else{dodajUslov("ID",komtid);
            CursorTableModel rsNivo=findCol("komt","NIVOKOMTID");
            boolean result=!rsNivo.isEmpty();
            if(result && rsNivo.getIntAtCol("NIVOKOMTID")!=0 ) {params.add(rsNivo.getIntAtCol("NIVOKOMTID"));}else{params.add(komtid);}}
            params.add(dpo);
            // Rows whose VALUTA is 0001-01-01 count by posting date N.DATD. Under hermes, rows
            // with DUGUJE above POTRAZ count only 7 days after their due date.
            String sql="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? "+
                (Opcije.viseGodina?" AND N.GODINA=? ":"")+" AND N.KOMTID= ? "+
                " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"+(Dodatak.hermes()?"IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))":"N.VALUTA)")+") <= ?  "+
                " GROUP BY N.KOMTID";
            
            CursorTableModel rs=DataCollector.vratiKursorZa(sql,params);
            boolean result=!rs.isEmpty();
            double saldokom=result?NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")-rs.getDoubleAtCol("SUM_POT"),2):0;
            
            // A customer change is refused in two cases: the new customer owes money and no
            // approval text is set, or the new customer owes nothing but an approval text is set.
            if((saldokom>0 && odobrioFakturisanje.length()==0) || (saldokom<=0 && odobrioFakturisanje.length()>0)){
	            SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljena "+Nazivi.izmjena(false)+" komitenta! "+(saldokom>0 && upisnaPoruka.length()==0 ?"Prethodni komitent nije imao dug, a novi komitent ima dug u iznosu: "+NumberUtil.formatNumber(saldokom).trim()+"!":"Prethodni komitent je imao odobrenje fakture zbog duga, a novi komitent nema dug!"));
	            txtSifrak.setText(stari_komitent+"");
	            SwingUtil.setFocusTo(txtSifrak,true);
	            return false;
            }
       }
       stari_komitent=Procedure.izmjeniInteger(slogPronadjen,txtSifrak,stari_komitent,sifrak,komtid,"PROMET","KOMTID",paramsUpdate);
       txtSifrak.setText(stari_komitent+"");
       }

      // The vehicle browse is rebound to the current komtid for the same reason.
      if(Dodatak.dragstes()){BrowseListener.razvezi(txtVozilo);
      	  BrowseListener.povezi(txtVozilo,"komt_vozila AS V","V.SIFRA",new String[]{"V.REGBROJ"},new Object[]{"WHERE V.KOMTID=",komtid},application,"registar.komtvozila");
      }
     
      if(Opcija.ukljuceno(Opcija.ICM) && Procedure.sifra_korisnika!=27 && !slogPronadjen && prometid!=0){
      //provjera postojanja sifre
      dodajUslov("SKLAID",sklaid); 
      if(Opcije.viseGodina){ dodajUslov("GODINA",godina);}
      dodajUslov("VRPROM",vrprom);
      dodajUslov("PRSID",prsid);
      dodajUslov("DOK",dok);
      CursorTableModel rs=readTab("promet");
      int tekucaSifraKomitentaID=(!rs.isEmpty()?rs.getIntAtCol("KOMTID"):0);
       if( tekucaSifraKomitentaID!=0 && tekucaSifraKomitentaID!=komtid){
    	   SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljena promjena komitenta zbog definisanih kategorija.");
	       SwingUtil.setFocusTo(txtSifrak,true);
	       return false;
       }
      }
  }
      
      // A typed customer code with no matching row stops here, even if the lookup was skipped.
      if(sifrak!=0 && komtid==0){
         SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
         SwingUtil.setFocusTo(txtSifrak,true);
         return false;
      }if(sifrak!=0){
    	  if(opcija_trigma && aControl==txtPoslovna &&	  Procedure.ovlascenje!=99){
    		  RegistarKomitentTrigma form=new RegistarKomitentTrigma(application,sifrak);
    		  application.showFrame(form);
    	  }
      	 }else{komt_kasaskonto=0;komt_rabat=0;
      }
      
	 // The balances are recomputed only when the customer code differs from the one last used
	 // here. Moving back and forth over the customer field therefore does not query again.
	 if(stari_komitentSaldo!=sifrak){ stari_komitentSaldo=sifrak; 	
	 // Both balance queries reuse this list, so both must keep the placeholder order N.SIFRA,
	 // N.GODINA (only with Opcije.viseGodina), N.KOMTID, date. The first compares due dates with
	 // dpo. The second compares posting dates N.DATD with dpo.
	 ArrayList<Object> params=new ArrayList<Object>();
     params.add(Procedure.sifra_preduzeca);        
     if(Opcije.viseGodina){params.add(godina);}
     if(!opcija_medikofarm){params.add(komtid);
     }else{dodajUslov("ID",komtid);
     CursorTableModel rsNivo=findCol("komt","NIVOKOMTID");
     boolean result=!rsNivo.isEmpty();
     if(result && rsNivo.getIntAtCol("NIVOKOMTID")!=0 ) {params.add(rsNivo.getIntAtCol("NIVOKOMTID"));}else{params.add(komtid);}}
     params.add(dpo);
     String sql="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "+
     (!Dodatak.hermes() && !Dodatak.trimix()?"":" LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID")+
     " WHERE N.SIFRA = ?  "+(Opcije.viseGodina?" AND N.GODINA=? ":"")+" AND N.KOMTID= ? "+
     " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"+(Dodatak.hermes()?"IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))":"N.VALUTA)")+") <= ?  "+
     (Dodatak.hermes()?" AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) ":"")+(Dodatak.trimix()?" AND (K.KONTO=2010) ":"")+" GROUP BY N.KOMTID";
     
     CursorTableModel rs=DataCollector.vratiKursorZa(sql,params);
     boolean result=!rs.isEmpty();
     double saldokom=result?NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")-rs.getDoubleAtCol("SUM_POT"),2):0;
     txtSifrakSaldo.setText(result?saldokom+"":"");
     // Red marks a positive balance and blue a zero or negative one. The default background means
     // no ledger rows were found.
     txtSifrakSaldo.setBackground(result?(saldokom>0?Color.red:Color.BLUE):pozadina);
     
     sql="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "+
     (!Dodatak.hermes() && !Dodatak.trimix()?"":" LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID")+
     " WHERE N.SIFRA = ? "+(Opcije.viseGodina?" AND N.GODINA=? ":"")+"  AND N.KOMTID= ? "+(Dodatak.hermes()?" AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) ":"")+(Dodatak.trimix()?" AND (K.KONTO=2010) ":"")+" AND (N.DATD <= ? ) "+" GROUP BY N.KOMTID";
     
     rs=DataCollector.vratiKursorZa(sql,params);
     result=!rs.isEmpty();
     double saldokomUk=result?NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")-rs.getDoubleAtCol("SUM_POT"),2):0;
     txtSifrakSaldoUkupno.setText(result?saldokomUk+"":"");
     txtSifrakSaldoUkupno.setBackground(result?(saldokomUk>0?Color.red:Color.BLUE):pozadina);
     
     // Sales to a customer with overdue debt need an extra step only when the option is on with a
     // value above zero. Hermes asks for a text, which is kept in txtOdobrioFakturisanje and, for
     // an existing document, written to JCIBROJ. Other setups require a code matching SIFRA of the
     // korisnik row whose JAVNA equals the option value.
     if(saldokom>0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE)>0 ){
	   String izabranaSifra="";
	   if(Dodatak.hermes()){
		   IzborTekstaDialog izborTeksta=new IzborTekstaDialog(application.getMainFrame(),Nazivi.Dospjelo(false)+" saldo izabranog komitenta iznosi: "+txtSifrakSaldo.getText()+"!");
		     if(!izborTeksta.execute()){txtOdobrioFakturisanje.setText("");SwingUtil.setFocusTo(txtSifrak,true);return false;}
	     	 
	     	 upisnaPoruka=izborTeksta.izabranaPoruka();
	     	 txtOdobrioFakturisanje.setText(upisnaPoruka);
	     	 
	     	 if(slogPronadjen)IzmjenaPoljaZaDokument.izmjeniPolje(upisnaPoruka,"PROMET","JCIBROJ"," where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",paramsUpdate);
	     	 
   }	       else{
   				IzborSifreDialog izborSifreDialog=new IzborSifreDialog(application.getMainFrame(),Nazivi.Dospjelo(false)+" saldo izabranog komitenta iznosi: "+txtSifrakSaldo.getText()+"!");
   				if(!izborSifreDialog.execute()){SwingUtil.setFocusTo(txtSifrak,true);return false;}
   				izabranaSifra=izborSifreDialog.izabranaSifra();	      
   				dodajUslov("JAVNA",Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
   				CursorTableModel ctm=findCol("korisnik","SIFRA");
   				if(ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))){SwingUtil.setFocusTo(txtSifrak,true);return false;}	    
       		}
       }
      }
      //poslovna jedinica
      if(aControl==txtPoslovna){poslovnaid=0;
     // The unit browse is rebound each time so it lists only units of the current komtid.
     BrowseListener.razvezi(txtPoslovna);
     BrowseListener.povezi(txtPoslovna,"POSLOVNA AS P","P.SIFRA",new String[]{"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ","WHERE KOMTID=",komtid},application,"registar.poslovne");     
     return true;
      }else if(getFocusTraversalPolicy().getComponentAfter(this,txtPoslovna)==aControl){
     poslovnaid=0;
     if(poslovna!=0)
     {dodajUslov("KOMTID",komtid);
      dodajUslov("SIFRA",poslovna);
      CursorTableModel rs=readTab("poslovna");
      txtPoslovnaNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
      poslovnaid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
      if(Dodatak.piramida()){poslovna_formati=(!rs.isEmpty()?rs.getIntAtCol("FORMATI"):0);}
      int valuta_poslovna=(!rs.isEmpty()?rs.getIntAtCol("VALUTA"):0);
     
      // A business-unit due-day value overrides the customer's one. Either way the due date is
      // recomputed from the current days.
      if(valuta_poslovna!=0){ 
      	  brojDanaValuteKomitenta=valuta_poslovna;
	      txtBrDana.setText(brojDanaValuteKomitenta+"");
	      valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDanaValuteKomitenta);
	      txtValuta.setText(Util.formatDate(valuta));  
      }else{
    	  valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDanaValuteKomitenta);
    	  txtValuta.setText(Util.formatDate(valuta)); 
      }
      
      if(txtPoslovnaNatpis.getText().length()==0){
          SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra poslovne jed..");
          SwingUtil.setFocusTo(txtPoslovna,true);
          return false;
      }
     }
     }
     // The same applies to a unit code that was never resolved to an id.
     if(poslovna!=0 && poslovnaid==0){
         SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru poslovne jedinice i nastavite dalje sa tipkom 'Enter'.");
         SwingUtil.setFocusTo(txtPoslovna,true);
         return false;
      }
     if(Dodatak.vodovod_bijeljina()  && poslovna==0){
         SwingUtil.prikaziNeispravanUnos(this,"Morate unijeti poslovnu jedinicu.");
         SwingUtil.setFocusTo(txtPoslovna,true);
         return false;
      }
      stara_poslovna=Procedure.izmjeniInteger(slogPronadjen,txtPoslovna,stara_poslovna,poslovna,poslovnaid,"PROMET","POSLOVNAID",paramsUpdate);
      txtPoslovna.setText(stara_poslovna+"");
      if(opcija_multilevel){
    	  if(aControl==txtSaradnik){return true;}
    	  else if(saradnik!=0 && txtSaradnikNatpis.getText().length()==0){
    		 SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru saradnika!");
    	     SwingUtil.setFocusTo(txtSaradnik,true);
    	     return false;
    	  }
      }
      
      if(aControl==txtVozilo){
    	  if(opcija_multilevel){
    	  dodajUslov("SIFRA",saradnik);
    	  CursorTableModel rs=readTab("saradnici");
    	  saradnikid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
    	  stari_saradnik=Procedure.izmjeniInteger(slogPronadjen,txtSaradnik,stari_saradnik,saradnik,saradnikid,"PROMET","SARADNIKID",paramsUpdate);
    	  txtSaradnik.setText(stari_saradnik+"");
    	  }
    	  // Rebate amount entry is kept out of the focus chain until the item line reaches it.
    	  if(txtIznosrab.isFocusable()){txtIznosrab.setFocusable(false);return true;}else{
            return true;}
      } else if(vozilo!=0 && txtVoziloNatpis.getText().length()==0 && !Dodatak.pass()){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru vozila.");
          SwingUtil.setFocusTo(txtVozilo,true);
          return false;
      }
      if(aControl==txtAvans){txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
    	  staro_vozilo=Procedure.izmjeniInteger(slogPronadjen,txtVozilo,staro_vozilo,vozilo,0,"PROMET","VOZILO",paramsUpdate);
    	  txtVozilo.setText(staro_vozilo+"");
          return true;
      }else if(aControl==txtNarudzba){return true;
      
      }else if(aControl==txtPdvDN){
	      
    	  // Under pass, IT documents are forced to no VAT and quick entry.
    	  if( Dodatak.pass() && vrprom.equalsIgnoreCase("IT")){ 
    		  txtPdvDN.setText("N");
		      checkBrziUnos.setSelected(true);
	      }
    	  txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
    		  stari_avans=Procedure.izmjeniDouble(slogPronadjen,txtAvans,stari_avans,avans,"PROMET","AVANS",paramsUpdate);
    		  txtAvans.setText(stari_avans+"");
          return true;
   }else if(!("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".equalsIgnoreCase(txtPdvDN.getText()))){
          SwingUtil.prikaziNeispravanUnos(this,"Oznaka za PDV je neophodna.");
          SwingUtil.setFocusTo(txtPdvDN,true);
          return false;
      }
      // For jovanovic VAT cannot be turned off; the field is reset to "D".
      if(!pdvDN && Dodatak.jovanovic()){
    	  SwingUtil.prikaziNeispravanUnos(this,"Ne možete isključiti obračun PDV-a.");
    	  txtPdvDN.setText("D");
          SwingUtil.setFocusTo(txtPdvDN,true);
          return false;
      }
      
      if(aControl==txtPdv_dod){
    	  // In version S, a new document takes its POPDV position from obr_popdv_veza by IZLAZ,
    	  // kind and customer entity. For hermes, GRATIS documents use "3.7".
    	  if(Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen){
    		  dodajUslov("OBRAZAC","IZLAZ");
    		  dodajUslov("VRPROM",vrprom);
    		  dodajUslov("ENTITET",entitet);
    	      CursorTableModel rs=readTab("obr_popdv_veza");
    	      pdv_dod=(!rs.isEmpty()?rs.getStringAtCol("PDV_DOD"):"");
    	      txtPdv_dod.setText(pdv_dod+"");
    	      if(Dodatak.hermes() && racun.equalsIgnoreCase("GRATIS")){txtPdv_dod.setText("3.7");}
    	  }
    	  txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
          
          return true;
      }else{
    	  stari_pdv_dod=Procedure.izmjeniString(slogPronadjen,txtPdv_dod,stari_pdv_dod,pdv_dod,"PROMET","PDV_DOD",paramsUpdate);
    	  txtPdv_dod.setText(stari_pdv_dod);
    	  if(Opcije.verzija.equalsIgnoreCase("S")){
    	  if(vrprom.equalsIgnoreCase("IZ") && pdv_dod.length()==0 && Dodatak.hermes()){
              SwingUtil.prikaziNeispravanUnos(this,"Unesite POPDV poziciju.");
              SwingUtil.setFocusTo(txtPdv_dod,true);
              return false;
    	  }else if(pdv_dod.length()!=0 && txtPdv_dodNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu POPDV poziciju.");
            SwingUtil.setFocusTo(txtPdv_dod,true);
            return false;
          }}
      }
      
      if(aControl==txtValutaNaziv){return true;}
      else if(valutaNaziv.length()!=0 && odnos==0){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan naziv valute!");
          SwingUtil.setFocusTo(txtValutaNaziv,true);
      } if(Dodatak.piramida()){ 	  
    	  if(entitet.equalsIgnoreCase("INO")&&valutaNaziv.trim().length()==0){
    		  SwingUtil.prikaziNeispravanUnos(this,"Unesite valutu za INO komitenta!");
              SwingUtil.setFocusTo(txtValutaNaziv,true);
              return false;
          
          }if(aControl==txtPutnik){return true;}
    	  if(aControl==txtIspravka){
               return true;
              } 
          else if(getFocusTraversalPolicy().getComponentAfter(this,txtIspravka)==aControl){
        	  stara_ispravka=Procedure.izmjeniInteger(slogPronadjen,txtIspravka,stara_ispravka,ispravka,0,"PROMET","ISPRAVKA",paramsUpdate);
        	  txtIspravka.setText(stara_ispravka+"");
          }       
      }
      if(Opcija.ukljuceno(Opcija.ICM)){
    	  if(aControl==txtKompenzacija){
         	 txtKompenzacija.selectAll();
                return true;
               }
         else if(!kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N")){
        	  SwingUtil.prikaziNeispravanUnos(this,"Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
              SwingUtil.setFocusTo(txtKompenzacija,true);
         }
         // A confirmed change is written at once, and stara_kompenzacija is updated so the same
         // question is not asked again.
         if(slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))){
	       boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite "+Nazivi.promjenu(false)+" vrste \"" +stara_kompenzacija+" \""+"  na \"" +kompenzacija+" \" za "+Nazivi.cijeli(false)+" dokument ?");
	                 if(!potvrda){
	                	 txtKompenzacija.setText(stara_kompenzacija+"");
	                	 txtKompenzacija.requestFocus();
	                	 return false;}
		      IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija,"PROMET","KOMPENZACIJA"," where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",paramsUpdate);
		      stara_kompenzacija=kompenzacija;
	   }      
        }
      
      //svojstvo kupca: punionica, distributer ili krajnji potrosac
      if(Dodatak.milojevic()){
    	  if(aControl==txtSvojstvoKupca){
         	 txtSvojstvoKupca.selectAll();
                return true;
               }
         
         if(!svojstvo_kupca.equalsIgnoreCase("P") && !svojstvo_kupca.equalsIgnoreCase("D") && !svojstvo_kupca.equalsIgnoreCase("K")){
        	  SwingUtil.prikaziNeispravanUnos(this,"Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
              SwingUtil.setFocusTo(txtSvojstvoKupca,true);
         }
        
	    staro_svojstvo_kupca=Procedure.izmjeniString(slogPronadjen,txtSvojstvoKupca,staro_svojstvo_kupca,svojstvo_kupca,"PROMET","SVOJSTVO_KUPCA",paramsUpdate);
	    txtSvojstvoKupca.setText(staro_svojstvo_kupca);   
	   }
      
      if(opcija_trigma || opcija_putnik){
    	  if(aControl==txtPutnik){
    		  // New documents prefill the salesman from the customer's PUTNIK when it is non-zero.
    		  if(!slogPronadjen){
	    		  dodajUslov("SIFRA",sifrak);
	    		  CursorTableModel komitent=readTab("komt");
	    		  int sifraPutnika= (!komitent.isEmpty()? komitent.getIntAtCol("PUTNIK"):0);
	    		  if(sifraPutnika!=0){txtPutnik.setText(sifraPutnika+"");
	    		  txtPutnik.selectAll();}
    		  }
    		  return true;
         }else if(opcija_trigma || opcija_medikofarm){if(!Validiraj.ispravnaObaveznaSifra(this,txtPutnik,"putnik",txtPutnikNatpis)){return false;}}else
        	 if(!Validiraj.ispravnaNeobaveznaSifra(this,txtPutnik,"putnik",txtPutnikNatpis)){return false;}
         if(opcija_trigma){
         if(aControl==txtPutnik1){
        	  if(!slogPronadjen){
	    		  dodajUslov("SIFRA",sifrak);
	    		  CursorTableModel komitent=readTab("komt");
	    		  int sifraPutnika= (!komitent.isEmpty()? komitent.getIntAtCol("PUTNIK1"):0);
	    		  if(sifraPutnika!=0){
	    			  txtPutnik1.setText(sifraPutnika+"");
	    			  txtPutnik1.selectAll();}
    		  }  
              return true;
           }else if(!Validiraj.ispravnaNeobaveznaSifra(this,txtPutnik1,"putnik 1",txtPutnik1Natpis)){return false;}
        
         }
         if(Dodatak.partner() && putnik==0){
        	 SwingUtil.prikaziNeispravanUnos(this,"Unesite trgovačkog putnika!");
        	 SwingUtil.setFocusTo(txtPutnik,true);
        	  return false;
         }
      } 

   /*
    * redni broj
    */
   if(aControl==txtRbr){      
	   potvrda.odreaguj=true;
       
       if(opcija_trigma || opcija_putnik){
       stari_putnik=Procedure.izmjeniInteger(slogPronadjen,txtPutnik,stari_putnik,putnik,0,"PROMET","PUTNIK",paramsUpdate);
   txtPutnik.setText(stari_putnik+"");
   
   stari_putnik1=Procedure.izmjeniInteger(slogPronadjen,txtPutnik1,stari_putnik1,putnik1,0,"PROMET","PUTNIK1",paramsUpdate);
   txtPutnik1.setText(stari_putnik1+"");}
      
     if(txtPsOpis.isFocusable()){SwingUtil.setFocusTo(txtKol,true);}
     txtIznosrab.setFocusable(false);
     ArrayList<Object> paramsRbr=new ArrayList<Object>();
     paramsRbr.add(prometid);
     // The line number offered is the first free RBR for this document.
     PrviSlobodanBrojListener.pronadji(txtRbr,"PROMETS","RBR"," where PROMETID=?  ",paramsRbr);
     
     return true;
   }else if(rbr==0){
     SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj.");
     SwingUtil.setFocusTo(txtRbr,true);
     return false;}
   
   if(aControl==txtBar){ txtMalcen.setBackground(Color.WHITE);
    nomenid=0;
    KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?-1:godina,potvrda);
   if(opcServisVozila){
    KeyListeners.poveziBrowseServis(txtBar,application,sklaid,godina,potvrda);
   }
   return true;
   }else if(txtBar.getText().length()!=0 && !((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && txtBar.getText().length()==0 && txtSerija.getText().length()==0))
   {
     if(   bar.startsWith("R") & !opcija_trigma && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)){
    	radniNalog();
        SwingUtil.setFocusTo(txtBar,true);
        return true;}
   
     // Column 0 of mdlSpisak holds the line number as an Integer. A new item may not reuse an
     // existing one.
     for(int i=0;i<mdlSpisak.getRowCount();i++)
     {if(rbr==(Integer)mdlSpisak.getValueAt(i,0))//stavka vec postoji
     {SwingUtil.prikaziNeispravanUnos(this,"Ne možete "+Nazivi.mijenjati(false)+" slog  \""+rbr+" \"  koji već postoji u dokumentu !");
      SwingUtil.setFocusTo(txtRbr,true);
      return false;
     }}
       
       if(opcServisVozila && bar.startsWith("S")){
    	radniNalogServis();
        SwingUtil.setFocusTo(txtBar,true);
        return true;}
       if(opcija_trigma){
    	   if(aControl==txtSerija){return true;}
    	   if(komision){
    		   ArrayList<Object> paramsZaliheKomision=new ArrayList<Object>();
    	       paramsZaliheKomision.add(sklaid);
    	       paramsZaliheKomision.add(nomenid);
    	       if(Opcije.viseGodina){paramsZaliheKomision.add(godina);}
    	       // Commission stock is the signed sum of UL quantities per receipt (DPO, RACUN): 'U'
    	       // adds KOL*KOEF and other sides subtract it. The first receipt with a non-zero
    	       // balance is used. For PK, zero balances are kept too. Parameter order: SKLAID,
    	       // NOMENID, GODINA.
    	       String sql_zaliheKomision="SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ? AND P.VRPROM='UL' "+
          (Opcije.viseGodina?" AND P.GODINA=? ":"")+
          " GROUP BY P.DPO,P.RACUN,PS.NOMENID "+
          ") AS T"+
          (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0 limit 1":"");
    	       CursorTableModel pom_zalihe_komision=DataCollector.vratiKursorZa(sql_zaliheKomision,paramsZaliheKomision);
           zalihe=NumberUtil.round(!pom_zalihe_komision.isEmpty()?pom_zalihe_komision.getDoubleAtCol("LAGER"):0,3);
           //provjera da li artikal ima prijemnicu
           if(pom_zalihe_komision.isEmpty()){
         	  SwingUtil.prikaziNeispravanUnos(this,"Artikal nema prijemnice!");
               txtBar.setText("");
               SwingUtil.setFocusTo(txtBar,true);
               return false;
           }
           // Once txtRacun holds a receipt number, every item must come from that receipt. The
           // first item sets it.
           String dokUlaza=pom_zalihe_komision.getStringAtCol("RACUN");
           if(txtRacun.getText().length()!=0 && !racun.equalsIgnoreCase(dokUlaza+"")){
                SwingUtil.prikaziNeispravanUnos(this,Nazivi.Unijeli(false)+" ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:  "+dokUlaza+" !");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar,true);
                return true;
           }
          txtZalihe.setText(zalihe+"");
    	   txtRacun.setText(dokUlaza+"");}}else
      if(aControl==txtSerija){     
    	  if(Opcija.ukljuceno(Opcija.ICM)){
    	    	SystemOut.println("kategrijaKupca "+kategorijaKupca);
    	      if(kategorijaKupca!=0){ 	
    	    	  dodajUslov("ID",nomenid);
    	          CursorTableModel rs=readTab("nomen");
                 int sifraOpisa=(!rs.isEmpty()?rs.getIntAtCol("OPISN"):0);
    	    	  SystemOut.println("sifraOpisa "+sifraOpisa);
    	    	  if(sifraOpisa!=0){
    	    	    	  if(!medicinskaSredstva(sifraOpisa)) return false;
    	    	      }
              }
          } 

          // Medikofarm version C searches all warehouses (-1) by article code sifran instead of
          // nomenid.
          KeyListeners.poveziBrowseSerija(txtSerija,application,opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?-1:sklaid,godina,opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?sifran:nomenid,potvrda);
    	  return true;
      }
    	if(aControl==txtRokTrajanja){
    	 // Code "0" with a series typed runs the series reader as if it had been read by tab.
    	 if(serija.length()!=0 && bar.equals("0")){
    	 CitanjaPoTab2Listener.odreagujZa(txtSerija);}return true;}
    
       // Text in the code field without a resolved article code is refused. For city it is also
       // logged in greske_artikala.
       if(txtBar.getText().length()>0 && sifran==0){
    			  if(Dodatak.city()){
	                          dodajUpis("SIFKOR",Procedure.sifra_korisnika);
	                          dodajUpis("NOMENID",nomenid);
	                          dodajUpis("BARKOD",bar);
	                          dodajUpis("PROMETID",prometid);
	                          dodajUpis("NEISPRAVAN_UNOS","D");
	                          dodajUpis("VRPROM",vrprom+" IZLAZ");
	                          insertTab("greske_artikala", false);
	                         }
    			  SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla.");
    	          SwingUtil.setFocusTo(txtBar,true);
    	          return false;}
       // A tax tariff is required. With series or butik, when focus enters the series field this
       // is checked only if the code field has text.
       if(((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) && sifpor.length()==0) || (((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl==txtSerija?txtBar.getText().length()!=0 && sifpor.length()==0:sifpor.length()==0)))){
			  SwingUtil.prikaziNeispravanUnos(this,"Nemate poresku tarifu za ovaj artikal!");
       SwingUtil.setFocusTo(txtBar,true);
       return false;
       }
       //postojeca stavka sa serijom se ne mijenja
       if(((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena))
         {
	        // With series or butik, an item found on the document cannot be changed, only added
	        // anew.
	        SwingUtil.prikaziNeispravanUnos(this,"Ne možete "+Nazivi.mijenjati(false)+" postojeći slog!");
	        SwingUtil.setFocusTo(txtRbr,true);
	        return false;
         }
       if(opcija_lala_i_laco){    
    	   if(aControl==txtAmbalaza)
           {dodajUslov("ID",nomenid);
            CursorTableModel rs=findCol("nomen","AMBALAZA");
            
            int nomen_ambalaza=(!rs.isEmpty()?rs.getIntAtCol("AMBALAZA"):0);
            // Packaging applies only when the article has AMBALAZA, a customer is set and the kind
            // is IZ.
            ambalaza=nomen_ambalaza!=0 && komtid!=0 && vrprom.equalsIgnoreCase("IZ");
            dodajUslov("SKLAID",sklaid);
            dodajUslov("NOMENID",nomenid);
          rs=findCol("cenovnik","LOKACIJA");
          lokacijaArtikla=(!rs.isEmpty()?rs.getStringAtCol("LOKACIJA"):"");
          txtLokacijaArtikla.setText(lokacijaArtikla);
          txtStara_Nabavna_Cena.setText(Procedure.pom_nabavna_cena+"");
          txtAmbalaza.setText(ambalaza?"D":"N");
          txtAmbalaza.selectAll();
          String provjera_artikla_za_cijenu="SELECT MALCEN, RABVEL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE S.SIFRA = ? AND VRPROM = ? AND VRPROM <> 'PK' AND P.KOMTID = ? AND PS.NOMENID = ? ORDER BY DPO DESC, DOK DESC";
          //posljednja prodajna cijena i rabat artikla za komitenta
          ArrayList<Object> params=new ArrayList<Object>();
          params.add(sifras);
          // Warehouse 51 compares with GR history and all others with IZ. Row 0 is the latest by
          // DPO and DOK.
          params.add(sifras==51?"GR":"IZ");
          params.add(komtid);
          params.add(nomenid);
          CursorTableModel rs_provjere=DataCollector.vratiKursorZa(provjera_artikla_za_cijenu,params);
          stara_prodajna_cena=(!rs_provjere.isEmpty()?rs_provjere.getDoubleAtCol(0,0):0);
          stari_procenat_rabata=(!rs_provjere.isEmpty()?rs_provjere.getDoubleAtCol(0,1):0);
          txtStara_Prodajna_Cena.setText(NumberUtil.round(stara_prodajna_cena, 2)+"");
          txtStari_Procenat_Rabata.setText(NumberUtil.round(stari_procenat_rabata, 2)+"");

           return true;
           }
                else if(!ambalaza){
                  txtAmbalaza.setText("N");
                  txtAmbalaza.selectAll();
                  ambalaza=false;
            }
       }
       
       if((Dodatak.hermes() || Dodatak.piramida()) && aControl==txtPakovanje){
    	   return true;
       }
       if(aControl==txtPsOpis){return true;}
       else if((opcija_velicina) && velicine.unosIspravanDo(aControl)){
                                         return true;}
       else if((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija!=stara_serija && !nomenProizvod.equalsIgnoreCase("U")){
         //zalihe po seriji
    	   ArrayList<Object> paramsZalihe=new ArrayList<Object>();
            // The list feeds the reservation subquery first, then the stock query, each as SKLAID,
            // GODINA, article, SERIJA, ROK_TRAJANJA. SKLAID is left out for medikofarm C, and
            // ROK_TRAJANJA for butik. A missing expiry is sent as 01.01.0001.
            if(!opcija_medikofarm || !Opcije.verzija.equalsIgnoreCase("C")){paramsZalihe.add(sklaid);}
            if(Opcije.viseGodina){paramsZalihe.add(godina);}
            paramsZalihe.add((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?sifran:nomenid));
            paramsZalihe.add(serija);
           if(!Opcija.ukljuceno(Opcija.BUTIK)){paramsZalihe.add((rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja));}
           if(!opcija_medikofarm || !Opcije.verzija.equalsIgnoreCase("C")){paramsZalihe.add(sklaid);}
           if(Opcije.viseGodina){paramsZalihe.add(godina);}
           paramsZalihe.add((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?sifran:nomenid));
           paramsZalihe.add(serija);
          if(!Opcija.ukljuceno(Opcija.BUTIK)){paramsZalihe.add((rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja));}
          // For medikofarm C, tables are read from the database named without "_cg", so "x_cg"
          // reads "x.".
          String bazaSerija=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?Procedure.baza.replaceAll("_cg","")+".":"");
         
          String sql_zalihe=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?
         "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  COALESCE((SELECT SUM(PS2.KOL)  FROM "+
           bazaSerija+"predrac AS P2 "+
           " LEFT OUTER JOIN "+bazaSerija+"predracs AS PS2 ON P2.ID = PS2.PREDRACID "+
           " LEFT OUTER JOIN "+bazaSerija+"skla AS S2 ON P2.SKLAID=S2.ID"+
           " LEFT OUTER JOIN "+bazaSerija+"nomen AS N2 ON PS2.NOMENID=N2.ID   "+
           " WHERE  S2.SIFRAP = 1 AND S2.SIFRA=1 "+
           " AND N2.SIFRAP = 1 AND N2.SIFRA = ? "+
           " AND P2.VRPROM = 'RZ' "+
           " AND PS2.SERIJA = ? "+
           " AND PS2.ROK_TRAJANJA = ? "+
           " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "+
           " FROM "+bazaSerija+"promet AS P  "+
           " LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID "+
           " LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON PS.NOMENID=N.ID   "+
           " LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID"+
           " LEFT OUTER JOIN "+bazaSerija+"vrsta AS V ON P.VRPROM=V.VRSTA  "+
           " WHERE  S.SIFRAP = 1 AND S.SIFRA = 1  AND (V.STRANA = 'U' OR V.STRANA = 'I')  "+
           " AND N.SIFRAP = 1 AND N.SIFRA = ? "+
           " AND  PS.SERIJA = ? "+
           " AND  PS.ROK_TRAJANJA = ? "+
           " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "+
           ") AS T"+
           (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0":"")
           :
           "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2  LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID  WHERE P2.SKLAID = ? "+
          (Opcije.viseGodina?" AND P2.GODINA = ? ":"")+
          " AND PS2.NOMENID = ? "+
          " AND P2.VRPROM = 'RZ' "+
          " AND PS2.SERIJA = ? "+
          (!Opcija.ukljuceno(Opcija.BUTIK)?" AND PS2.ROK_TRAJANJA = ? ":"")+
          (Opcija.ukljuceno(Opcija.BUTIK)? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA ":
        	   " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ") +
          " FROM promet AS P  "+
          " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
          " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "+
          " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "+
          " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "+
          (Opcije.viseGodina?" AND P.GODINA = ? ":"")+
          " AND  PS.NOMENID = ? "+
          " AND  PS.SERIJA = ? "+
          (!Opcija.ukljuceno(Opcija.BUTIK)?" AND  PS.ROK_TRAJANJA = ? ":"")+
          (Opcija.ukljuceno(Opcija.BUTIK)? " GROUP BY PS.SERIJA,PS.NOMENID " :
        	      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")+
          ") AS T"+
          (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0":""));
          
          CursorTableModel pom_zalihe=DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);
         
           // LAGER is stock minus open RZ reservations: 20 in stock with 5 reserved gives 15. For
           // PK, zero stock is still returned.
           zalihe=NumberUtil.round(!pom_zalihe.isEmpty()?pom_zalihe.getDoubleAtCol("LAGER"):0,3);
           txtZalihe.setText(zalihe+"");
          stara_serija=serija;   
         
          //serija i rok trajanja moraju postojati u prometu
            dodajUslov("SERIJA",serija);
         if(!Opcija.ukljuceno(Opcija.BUTIK)){ dodajUslov("ROK_TRAJANJA",rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);}
          dodajUslov("NOMENID",nomenid);
          
          // Outside PK, a series and expiry that never occur in promets for this article are
          // refused.
          CursorTableModel rs_provjera = findCol(bazaSerija+"promets", "PROMETID");
          if(!vrprom.equalsIgnoreCase("PK") && rs_provjera.isEmpty()){
        	 this.serijaProvjera = false;
        	 SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
             SwingUtil.setFocusTo(txtSerija,true);
             return false;
          }
          }
       
       if(Dodatak.pass())
	   { if(aControl==txtVarijante)
	   {
                              //lista varijanti izabranog artikla
                              BrowseListener.razvezi(txtVarijante);
                              BrowseListener.povezi(txtVarijante,"varijante AS V","V.SIFRA",new String[]{"V.KATBROJ","A.NAZIV AS AMBALAZA","V.KOMPAK"},new Object[]{"LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = V.AMBALAZA WHERE NOMENID=",nomenid},application,null);return true;}
                      
                      else if(getFocusTraversalPolicy().getComponentAfter(this,txtVarijante)==aControl)
                              {if(varijante!=0){
                                   dodajUslov("NOMENID",nomenid);
                                   dodajUslov("SIFRA",varijante);
                                   CursorTableModel rs=readTab("varijante");
                                   idVarijante=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                                   String katbrojVarijante=(!rs.isEmpty()?rs.getStringAtCol("KATBROJ"):"");
                                   if(katbrojVarijante.equals("")){
                                      txtVarijanteBarkod.setText("");
                                      SwingUtil.prikaziNeispravanUnos(this,"Uneste ispravnu šifru varijante");
                                      SwingUtil.setFocusTo(txtVarijante,true);
                                      return false;
                                   }
                                   txtVarijanteBarkod.setText(katbrojVarijante+"");
                               }else{idVarijante=0;txtVarijanteBarkod.setText("");}
                           }
                          }
           // Entering the EUR price clears malcen. If it stays zero, the EUR price is copied into
           // it, and leaving the EUR field with no EUR price is refused.
           if(aControl==txtEurcen){txtMalcen.setText("0");return true;}
           else if(eur_cena!=0 && malcen==0){
        	   txtMalcen.setText(eur_cena+"");
           }
          if(getFocusTraversalPolicy().getComponentAfter(this,txtEurcen)==aControl && eur_cena==0){
         	  SwingUtil.prikaziNeispravanUnos(this,"Cijena EUR je obavezna!");
               SwingUtil.setFocusTo(txtBar,true);
               return false;
           }
       if(aControl==txtKol){    
       if(Dodatak.city() && checkBrziUnos.isSelected()){kol=1;txtKol.setText(kol+"");txtKol.selectAll();}
       if(opcija_trigma && komision){
    	   ArrayList<Object> paramsZaliheKomision=new ArrayList<Object>();
    	   paramsZaliheKomision.add(sklaid);
           if(Opcije.viseGodina){paramsZaliheKomision.add(godina);}
           paramsZaliheKomision.add(nomenid);
    	   String sql_zaliheK="SELECT (T.LAGER ) AS LAGER from(SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? "+
    	          		  	(Opcije.viseGodina?" AND GODINA=? ":"")+" AND (V.STRANA = 'U' OR V.STRANA = 'I')  " +
    	          		  	" AND  PS.NOMENID = ? AND P.VRPROM='UL'" +
    	          		  	"  GROUP BY P.DPO,P.RACUN,PS.NOMENID"+") AS T" +
    	          		    (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0 limit 1 ":"");
    	       CursorTableModel pom_zaliheKomision=DataCollector.vratiKursorZa(sql_zaliheK,paramsZaliheKomision);
           zalihe=NumberUtil.round(!pom_zaliheKomision.isEmpty()?pom_zaliheKomision.getDoubleAtCol("LAGER"):0,3);
           txtZalihe.setText(zalihe+"");
           }
       // The fund price is the lijekovi CENA found through the article's FAB_BROJ. fondCena is
       // true only when FAB_BROJ is non-zero.
       if(checkFondCena.isSelected()){
    	   dodajUslov("ID",Procedure.nadjiNomenId(bar));
    	   CursorTableModel rs=readTab("nomen");
    	   int fabBroj=(!rs.isEmpty()?NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"),0):0);
    	   fondCena=false;
    	   if(fabBroj!=0){
    		   dodajUslov("SIFRA",!rs.isEmpty()?NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"),0):0);
    		   rs=readTab("lijekovi");
    		   malcen=!rs.isEmpty()?rs.getDoubleAtCol("CENA"):0;
    		   txtMalcen.setText(malcen+"");
    		   fondCena=checkFondCena.isSelected();}
    	   }
           else
    	   {malcen=(opcKasaFiskal && odnos==0?(opcKasaFiskalCarina?Procedure.pom_prodajna_cena:NumberUtil.round(Procedure.pom_prodajna_cena,2)):Procedure.pom_prodajna_cena);txtMalcen.setText(malcen+"");
    	   fondCena=false;
    	   }
          if(opcija_velicina){kol=velicine.saberiKolicine();txtKol.setText(kol+"");txtKol.selectAll();}
          
           if(komtid!=0 && !Dodatak.piramida()){
         	  ArrayList<Object> params=new ArrayList<Object>();
                  params.add(sklaid);
                  params.add(komtid);
                  params.add(nomenid);
                  
          String sql_cena=" ";           
          //posljednja prodajna cijena artikla za komitenta
                    sql_cena="SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT, ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT  FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
             
                    CursorTableModel c_cena=DataCollector.vratiKursorZa(sql_cena,params);
                 if(Dodatak.falcon())
                 {
                  // For falcon the last price is shown after rebate: 100 with RABVEL 15 gives
                  // 85.00.
                  txtPoslCena.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("CIJENA_RABAT"):0.0)+"");
                 }else
                 {txtPoslCena.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("MALCEN"):0.0)+"");}
                 txtPoslRabat.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol((opcAkcRabat?"REDRABAT":"RABVEL")):0.0)+"");
           if(Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid!=0){ 
            double predhodni_rabvel=(!c_cena.isEmpty()?c_cena.getDoubleAtCol((opcAkcRabat?"REDRABAT":"RABVEL")):0);
            //ako nema prometa u tekucoj bazi, trazi se u staroj bazi iz JSet.properties
            if(new File("./JSet.properties").exists()&& c_cena.isEmpty()){
      		try{	
      			PropertyResourceBundle bundle=new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
      			if(bundle.containsKey("baza_stara")){
      				String baza_stara=bundle.getString("baza_stara");
		        sql_cena="SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM "+baza_stara+".promets AS PS "+
		         	" LEFT OUTER JOIN "+baza_stara+".promet AS P ON PS.PROMETID=P.ID"+
		         	" WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "+
		                " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                c_cena=DataCollector.vratiKursorZa(sql_cena,params);
                predhodni_rabvel=(!c_cena.isEmpty()?c_cena.getDoubleAtCol((opcAkcRabat?"REDRABAT":"RABVEL")):0);
                
               }}catch(Exception e){System.err.println(e.getMessage());}
            }
            
            txtRabvel.setText(predhodni_rabvel+"");
            
             if(!komtAkcijuPreskoci && !Dodatak.trimix()){ txtAkcRabat.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("AKC_RABAT"):0.0)+"");}
         
                 // Unless quick entry, option value 1 or tesoro applies, selling an article this
                 // customer never bought needs confirmation.
                 if(c_cena.isEmpty() && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA)!=1 && !Dodatak.tesoro()) {//nema prethodnog prometa
                   boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                   if(!potvrda){SwingUtil.setFocusTo(txtRbr);return false;
                   }

                 }
           }
          }
       
         // Piramida takes the customer rebate for the subgroup, else for the group. An action
         // found by unit, else by unit format, else a general one (POSLOVNAID 0), is added on top:
         // 10 + 5 gives 15.
         if(Dodatak.piramida()){
       	  dodajUslov("KOMTID",komtid);
       	  dodajUslov("PODGRUPAID",podgrupaid);
          CursorTableModel rs_rabat=readTab("kpgrabat",true);
          SystemOut.println("rs_rabat???????"+rs_rabat.isEmpty());
          if(!rs_rabat.isEmpty()){txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT")+"");
          }else{
	       	  dodajUslov("KOMTID",komtid);
	       	  dodajUslov("GRUPAID",grupaid);
	          rs_rabat=readTab("kgrabat",true);
	          SystemOut.println("rs_rabat2???????"+rs_rabat.isEmpty());
	          if(!rs_rabat.isEmpty()){txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT")+"");
          }}
          //ako postoji akcija
          dodajUslov("KOMTID",komtid);
          dodajUslov("POSLOVNAID",poslovnaid);
          dodajUslov("NOMENID",nomenid);
          dodajUslov("DATUMOD<=",dpo);
          dodajUslov("DATUMDO>=",dpo);
          CursorTableModel rs_akcija=readTab("akcija",true);
          SystemOut.println("rs_akcija1???????"+rs_akcija.isEmpty());
          if(!rs_akcija.isEmpty()){
         	 txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)+rs_akcija.getDoubleAtCol("RABAT"))+"");
         	 txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(),0)+rs_akcija.getDoubleAtCol("AKC_RABAT"))+"");
          }else{
         	 //akcija za format poslovne jedinice
             dodajUslov("KOMTID",komtid);
             dodajUslov("FORMATI",poslovna_formati);
             dodajUslov("NOMENID",nomenid);
             dodajUslov("DATUMOD<=",dpo);
             dodajUslov("DATUMDO>=",dpo);                   
            rs_akcija=readTab("akcijaform",true);
            SystemOut.println("rs_akcija2???????"+rs_akcija.isEmpty());
            if(!rs_akcija.isEmpty()){
            	 txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)+rs_akcija.getDoubleAtCol("RABAT"))+"");
            	  txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(),0)+rs_akcija.getDoubleAtCol("AKC_RABAT"))+"");
            }else{
            	  dodajUslov("KOMTID",komtid);
            	  dodajUslov("POSLOVNAID",0);//akcija nije za poslovne jedinice
                  dodajUslov("NOMENID",nomenid);
                  dodajUslov("DATUMOD<=",dpo);
                  dodajUslov("DATUMDO>=",dpo);
                  rs_akcija=readTab("akcija",true);
                  SystemOut.println("rs_akcija3???????"+rs_akcija.isEmpty());
                  if(!rs_akcija.isEmpty()){
                 	 txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)+rs_akcija.getDoubleAtCol("RABAT"))+"");
                 	 txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(),0)+rs_akcija.getDoubleAtCol("AKC_RABAT"))+"");
                  }
           }          
          }
       }

          //provjera postojanja akcije za artikal
          if(Dodatak.trimix()){
              dodajUslov("KOMTID",komtid);
              dodajUslov("POSLOVNAID",poslovnaid);
              dodajUslov("NOMENID",nomenid);
              dodajUslov("DATUMOD<=",dpo);
              dodajUslov("DATUMDO>=",dpo);
             CursorTableModel rs_akcija=readTab("akcija",true);
             SystemOut.println("rs_akcija1???????"+rs_akcija.isEmpty());
             if(!rs_akcija.isEmpty()){
            	 txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT")+"");}
              else{
            	  dodajUslov("KOMTID",komtid);
            	  dodajUslov("POSLOVNAID",0);//akcija nije za poslovne jedinice
                  dodajUslov("NOMENID",nomenid);
                  dodajUslov("DATUMOD<=",dpo);
                  dodajUslov("DATUMDO>=",dpo);
                  rs_akcija=readTab("akcija",true);
                  SystemOut.println("rs_akcija3???????"+rs_akcija.isEmpty());
                  if(!rs_akcija.isEmpty()){
                 	  txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT")+"");}
             }
           }

	  if(Opcije.duplinomen){
		 // Column 1 of mdlSpisak holds the article code as an Integer. A repeated article needs
		 // confirmation.
		 for(int i=0;i<mdlSpisak.getRowCount();i++)
         {
           if(sifran==(Integer)mdlSpisak.getValueAt(i,1))//artikal vec postoji
           {boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Artikal  \""+bar+" \"  već postoji u dokumentu na rednom broju: "+mdlSpisak.getValueAt(i,0)+"!");
		    
           if(!potvrda){SwingUtil.setFocusTo(txtBar,true);
           return false;}
         }
	 }
	  }
	  	 // For these customers a document holds either only "DL" articles or none. Row 0 sets
	  	 // which.
	  	 if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B") && komt_kasaskonto==1 &&  mdlSpisak.getRowCount()>0 ){
	 		  dodajUslov("ID",nomenid);
	 		  CursorTableModel c_mediko_ozn=findCol("nomen","concat(OZNAKA,OZNLEKNELEK) AS OZN");
	 		  String mediko_ozn=(!c_mediko_ozn.isEmpty()?c_mediko_ozn.getStringAtCol("OZN"):"");
	 		  if(mediko_ozn.equalsIgnoreCase("DL")){
	 		   if(!mdlSpisak.getValueAt(0,mdlSpisak.findColumn("OZN")).equals("DL") ){ SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
		 	   SwingUtil.setFocusTo(txtBar,true);
		 	   return false;}
	 		  }else{
	 			 if(mdlSpisak.getValueAt(0,mdlSpisak.findColumn("OZN")).equals("DL") ){ SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
			 	   SwingUtil.setFocusTo(txtBar,true);
			 	   return false;}  
	 	   }
	   }
	 
       if(checkBrziUnos.isSelected() && malcen==0 && !oznakaArtikla.equalsIgnoreCase("I")){
    	   SwingUtil.prikaziNeispravanUnos(this,"Unesite prodajnu "+Nazivi.cijenu(false)+".");
           SwingUtil.setFocusTo(txtBar,true);
           return false;
       }if(Procedure.ovlascenje==4){
    	  txtNabavnaCijena.setText(nabcen+"");
       }
       
          // Quantity becomes packs times pack size: 3 × 12 gives 36.00.
          if(pakovanje!=0){txtKol.setText(NumberUtil.round(pakovanje*kompak,2)+"");txtKol.selectAll();}
          return true;
      }

      if(getFocusTraversalPolicy().getComponentAfter(this,txtKol)==aControl){
          if((Dodatak.piramida() || Dodatak.pass()) && valutaNaziv.length()>0){
        	  //cijene komitenta u valuti
         	 dodajUslov("KOMTID",komtid);
          dodajUslov("NOMENID",nomenid);
            CursorTableModel rs=readTab("komt_cena");
            valutaProdcena=(!rs.isEmpty()?rs.getDoubleAtCol("CIJENA_DEVIZA"):0);
            redRabat=(!rs.isEmpty()?rs.getDoubleAtCol("RABAT"):0);
            txtMalcen.setText(valutaProdcena+"");
            txtRabvel.setText(redRabat+"");       
       }
          //ugovorena cijena
          if(Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA) && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==0 && komtid!=0 && nomenid!=0 &&
       (!Dodatak.hermes() || (!riflet && !txtRacun.getText().trim().equalsIgnoreCase("GRATIS") && (txtOdobrioFakturisanje.getText().trim().length()>0 || NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(),0)<=0)))){
           // The parameters must follow the join order of sql_uslovi: KOMTID for KA, then (hermes
           // only) KOMTID and POSLOVNAID for KAPJ, and the same pair pattern for KB/KBPJ,
           // KBG/KBGPJ, KBGP/KBGPPJ and KBGPO/KBGPOPJ. After those come SKLAID, GODINA (only with
           // Opcije.viseGodina) and NOMENID. Adding a join means adding its values at the matching
           // position.
           ArrayList<Object> params=new ArrayList<Object>();
           params.add(komtid);
        	  if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}
           params.add(sklaid);
           if(Opcije.viseGodina){params.add(godina);}
           params.add(nomenid);
           
           // The price is the customer's article price KA.CIJENA when it is non-zero, and the
           // cenovnik PRODCENA otherwise. The regular rebate takes the first non-null level, from
           // most to least specific: article, brand+group+subgroup+OPISN, brand+group+subgroup,
           // brand+group, brand. Under hermes, each level tries the row with POSLOVNAID 0 before
           // the row for the chosen business unit. The action rebate AKC_RABAT uses the same
           // ladder on rows with KOMTID 0.
           String sql_uslovi="SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,"+
       (Dodatak.hermes()? 
     " COALESCE(KA.PROCENAT,COALESCE(KAPJ.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGPOPJ.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBGPPJ.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KBGPJ.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KBPJ.PROCENAT,0),0),0),0),0),0),0),0),0))REDRABAT, "
         :
    	 " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,")+
          " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "+
           " FROM cenovnik C "+   
					" LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "+
					" LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? "+(Dodatak.hermes()?" AND KA.POSLOVNAID=0":"")+" AND  N.ID=KA.NOMENID"+
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KAPJ ON  KAPJ.SKLAID=C.SKLAID AND KAPJ.KOMTID=?  AND KAPJ.POSLOVNAID=?  AND  N.ID=KAPJ.NOMENID ":" ")+	
					" LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=? "+(Dodatak.hermes()?" AND KB.POSLOVNAID=0":"")+" AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"+	
					(Dodatak.hermes()?
							" LEFT OUTER JOIN komt_rabat KBPJ ON  KBPJ.SKLAID=C.SKLAID AND KBPJ.KOMTID=?  AND KBPJ.POSLOVNAID=? AND  N.BREND=KBPJ.BREND AND KBPJ.GRUPAID=0 AND KBPJ.PODGRUPAID=0 AND KBPJ.OPISN=0 AND KBPJ.NOMENID=0 ":"")+	
					" LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? "+(Dodatak.hermes()?" AND KBG.POSLOVNAID=0":"")+" AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"+	
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KBGPJ ON  KBGPJ.SKLAID=C.SKLAID AND KBGPJ.KOMTID=?  AND KBGPJ.POSLOVNAID=? AND  N.BREND=KBGPJ.BREND AND KBGPJ.GRUPAID=N.GRUPAID AND KBGPJ.PODGRUPAID=0 AND KBGPJ.OPISN=0 AND KBGPJ.NOMENID=0 ":"")+	
					" LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?  "+(Dodatak.hermes()?" AND KBGP.POSLOVNAID=0":"")+" AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"+	
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KBGPPJ ON  KBGPPJ.SKLAID=C.SKLAID AND KBGPPJ.KOMTID=?  AND KBGPPJ.POSLOVNAID=? AND  N.BREND=KBGPPJ.BREND AND KBGPPJ.GRUPAID=N.GRUPAID AND KBGPPJ.PODGRUPAID=N.PODGRUPAID AND KBGPPJ.OPISN=0 AND KBGPPJ.NOMENID=0 ":"")+	
					" LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? "+(Dodatak.hermes()?" AND KBGPO.POSLOVNAID=0":"")+" AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"+	
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KBGPOPJ ON  KBGPOPJ.SKLAID=C.SKLAID AND KBGPOPJ.KOMTID=?  AND KBGPOPJ.POSLOVNAID=? AND  N.BREND=KBGPOPJ.BREND AND KBGPOPJ.GRUPAID=N.GRUPAID AND KBGPOPJ.PODGRUPAID=N.PODGRUPAID AND KBGPOPJ.OPISN=N.OPISN AND KBGPOPJ.NOMENID=0 ":" ")+	
					" LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID"+	
					" LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"+	
					" LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"+	
					" LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"+	
					" LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"+	
					" WHERE C.SKLAID=? "+(Opcije.viseGodina?" and C.GODINA=? ":"")+" and N.ID=?";
          CursorTableModel c_uslovi=DataCollector.vratiKursorZa(sql_uslovi,params);
          if(c_uslovi.getDoubleAtCol("REDRABAT")>0){
        	  definisanRabat=true;
          }else{definisanRabat=false;}
          // A yellow price marks a customer-specific price rather than the list price.
          if(!c_uslovi.isEmpty())malcen=c_uslovi.getDoubleAtCol("MALCEN");
          txtMalcen.setText((!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("MALCEN"):0.0)+"");
          txtRabvel.setText(!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT")>0?c_uslovi.getDoubleAtCol("REDRABAT")+"":(Dodatak.trimix()?txtRabvel.getText():komt_rabat+""));
          if(!komtAkcijuPreskoci && !Dodatak.trimix()){txtAkcRabat.setText((!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("AKC_RABAT"):0.0)+"");}
          if(opcijaCity && !c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("AKC_RABAT")!=0){
        	txtRabvel.setText((!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("AKC_RABAT"):0.0)+"");
          }
           if(!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE")!=0){
        	  txtMalcen.setBackground(Color.YELLOW);
          }
          
      }
       if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
       // Element order of the returned list: 0 rounding mode, 1 rebate, 2 price, 3 action rebate,
       // 4 limited quantity, 5 quantity already sold. A zero in 1 to 3 leaves the current field as
       // it is.
       ArrayList<Double> lista=Procedure.uslovKupca(sklaid,komtid,nomenid,dpo);
       zaokruzivanje=lista.get(0);
       double ugovorenRabat=lista.get(1);
       if(ugovorenRabat!=0){txtRabvel.setText(ugovorenRabat+"");}
       double ugovorenCijena=lista.get(2);
       if(ugovorenCijena!=0){txtMalcen.setText(ugovorenCijena+"");}
       double ugovorenaAkcija=lista.get(3);
       if(ugovorenaAkcija!=0){txtAkcRabat.setText(ugovorenaAkcija+"");}
       double ogranicenaKolicina=lista.get(4);
       double prodataKolicina=lista.get(5);
       // The quantity cap is enforced only while some of it remains. For example, limit 100, sold
       // 80 and kol 30 give 110 and are refused, with 20 remaining. Once sold reaches the limit,
       // no check runs.
       if((ogranicenaKolicina-prodataKolicina>0) && ogranicenaKolicina<(prodataKolicina+kol)){
        SwingUtil.prikaziNeispravanUnos(this,"Količina nije dozvoljena po definisanim uslovima!\nPreostalo je: "+(ogranicenaKolicina-prodataKolicina));
        SwingUtil.setFocusTo(txtKol,true);
        return false;
       }
      }
       
       // Under hermes, a defined rebate locks both rebate fields; otherwise they can be edited.
       if(Dodatak.hermes() && !definisanRabat){
      	  txtRabvel.setEditable(true);
      	  txtIznosrab.setEditable(true);
       }if(Dodatak.hermes() && definisanRabat){
      	  txtRabvel.setEditable(false);
      	  txtIznosrab.setEditable(false);
       }
      }

       if(nomenid==0){
        SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla.");
        SwingUtil.setFocusTo(txtBar,true);
        return false;
    }else if(kol==0){
        SwingUtil.prikaziNeispravanUnos(this,"Unesite količinu.");
        SwingUtil.setFocusTo(tblSpisak,true);
        SwingUtil.setFocusTo(txtKol,true);
        return false;
      }
      else if(!oznakaArtikla.equals("-") && zalihe-kol<minzal && zalihe<kol && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI"))
      {
        // Refused only when stock after the line falls under minzal and stock is also below kol: 5
        // in stock, 8 wanted, minzal 0 gives -3. "-" articles, services "U", PK and SI are exempt.
        SwingUtil.prikaziNeispravanUnos(this,"Nemate dovoljnu količinu na zalihama.");
        SwingUtil.setFocusTo(tblSpisak,true);
        SwingUtil.setFocusTo(txtKol,true);
        return false;
      }
      
      if(aControl==txtMalcen){
    	  if((Dodatak.trend() ||  Dodatak.medaljon() || Dodatak.msprom()) && !oznakaArtikla.equals("-") && zalihe-kol<minzal && zalihe<kol && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")){
    		  boolean potvrda=SwingUtil.izmjenaPotvrdjena_No_Yes(this,"Artikla "+sifran+"-"+nomenNaziv+" ima na zalihama "+zalihe);
		            if(!potvrda){    
		        	SwingUtil.setFocusTo(tblSpisak,true);
		            SwingUtil.setFocusTo(txtKol,true);
		        	}
           }
         
         if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo((Dodatak.piramida()?txtRabvel:txtAkcRabat),true);}
         
         if(opcija_trigma){
        	 txtMalcen.selectAll();
         }
         
         return true;
      } else if(Dodatak.triomax() && malcen!=Procedure.pom_prodajna_cena){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu prodajnu "+Nazivi.cijenu(false)+".");
          SwingUtil.setFocusTo(txtMalcen,true);
          return false;
      }
      
      else if(malcen==0 && aControl!=null && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")){
    	  SwingUtil.prikaziNeispravanUnos(this,"Unesite prodajnu "+Nazivi.cijenu(false)+".");
          SwingUtil.setFocusTo(txtMalcen,true);
          return false;
      }
      else if(aControl==(Dodatak.piramida()?txtRabvel:txtAkcRabat)){
    	  // With a non-zero odnos, malcen is taken as the foreign price and converted back. For
    	  // example, price 10 with kol 3 gives valutaProdiznos 30.00. With odnos 1.95583,
    	  // prodiznos is 58.67 and malcen becomes 58.67/3 = 19.557.
    	  if(odnos!=0 && !Dodatak.piramida()){SystemOut.println("malcen "+malcen);valutaProdcena=malcen;SystemOut.println("valutaProdcena "+valutaProdcena);valutaProdiznos=NumberUtil.round(valutaProdcena*kol,(Dodatak.piramida()?4:2));SystemOut.println("valutaProdiznos "+valutaProdiznos);
                           SystemOut.println("odnos "+odnos);prodiznos=NumberUtil.round(odnos*valutaProdiznos,2);SystemOut.println("prodiznos "+prodiznos);
                           malcen=NumberUtil.round(prodiznos/kol,3);SystemOut.println("malcen "+malcen);
                           txtMalcen.setText(String.valueOf(malcen));
      
      }else{
    	  // fisk_mp amounts use NumberUtil.roundGaussian, other printers NumberUtil.round, so line
    	  // totals match the printer.
    	  if(!Dodatak.piramida()){valutaProdcena=0;valutaProdiznos=0;}prodiznos=(fisk_mp?NumberUtil.roundGaussian(malcen*kol,2):NumberUtil.round(malcen*kol,2));}
                           txtMalcen.setBackground(Color.WHITE);
                           txtProdcena.setText(String.valueOf(malcen));
                           txtProdiznos.setText(String.valueOf(prodiznos));
                      // The message only announces automatic levelling and does not stop entry.
                      if(Opcije.ni_izlaz && malcen!=Procedure.pom_prodajna_cena && !vrsta_skla.equalsIgnoreCase("P") && !nomenProizvod.equalsIgnoreCase("U") && !(Dodatak.piramida() && entitet.equalsIgnoreCase("INO")) && !(Opcije.apoteka && this.fondCena)){
                    	  SwingUtil.prikaziNeispravanUnos(this,Nazivi.Cijena(false)+"  je različita od "+Nazivi.cijene(false)+" u nomenklaturi.\nObaviće se automatska nivelacija.");
                             }
                     if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo((Dodatak.piramida()?txtAkcRabat:txtRabvel),true);}
                     // The credit limit is compared with the posted total balance, plus unposted
                     // (KNJIZENO 'N') lines of this warehouse and kind with VAT, plus this line
                     // with VAT. For example, balance 400, unposted 500 and a line of 100 at 17%
                     // make 1017, which is over a limit of 1000. Under ICM the prompt defaults to
                     // No. Under trigma the line is refused outright.
                     if(limitKupca>0){
                    	String sqlNeproknjizeniSaldoKupca="SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";
                    	ArrayList<Object> params=new ArrayList<Object>();
                    	params.add(sklaid);
                    	params.add(vrprom);
                    	params.add(komtid);
                    	 CursorTableModel rs=DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca,params);
                        double neproknjizeniSaldoSaPDV=!rs.isEmpty()?rs.getDoubleAtCol("IZNOS"):0;
                     	double ukupniDug=NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0);
                  		double trenutnaStavka=NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                  		trenutnaStavka+=NumberUtil.round(trenutnaStavka*pdv/100,2);
                    	if(limitKupca<(trenutnaStavka+neproknjizeniSaldoSaPDV+ukupniDug) && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")){
	               		boolean potvrda=false;
	               		if(Opcija.ukljuceno(Opcija.ICM)){ potvrda=SwingUtil.izmjenaPotvrdjena_No_Yes(this,"Kupac je prešao limitiran iznos!"); }else
	               		{if(opcija_trigma){
	               			SwingUtil.prikaziObavjestenje(this,"Kupac je prešao limitiran iznos!");
	               			SwingUtil.setFocusTo(txtBar,true);
	               			return false;
	               		}
	               			potvrda=SwingUtil.izmjenaPotvrdjena(this,"Kupac je prešao limitiran iznos!");
	               		}
	               		if(!potvrda){
	               			SwingUtil.setFocusTo(txtBar,true);
	                    return false;}
                    }
                     }
                    if(Dodatak.hermes() && definisanRabat){
                   	  // Under hermes, a defined rebate is applied directly as base × kol ×
                   	  // rabvel/100.
                   	  iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);txtIznosrab.setText(iznosrab+"");
                     }
                   return true;
      }else if(prodiznos==0 && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")){
    	  SwingUtil.prikaziNeispravanUnos(this,"Unesite prodajnu "+Nazivi.cijenu(false)+".");
          SwingUtil.setFocusTo(txtMalcen,true);
          return false;
      }
      else if(Dodatak.piramida() && aControl==txtAkcRabat){
          if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo(txtAvRabat,true);}return true;
      }
      else if(aControl==(Dodatak.piramida()?txtAvRabat:txtRabvel)){
    	  // bio records that focus was last sent to the save button.
    	  bio=false;
    	  if(checkBrziUnos.isSelected())
       {if(!txtIznosrab.isFocusable())
       {txtIznosrab.setFocusable(true);}
           SwingUtil.setFocusTo(txtIznosrab,true);}
            return true;
           }
      else if(opcAkcRabat && iznosrab==0){
          // Rebates cascade, each applied to what is left after the previous one. For example, a
          // base of 100 with kol 2 gives 200. Red rebate 10% gives 20.00. Action rebate 5% of 180
          // gives 9.00. Under piramida, av rebate 2% of 171 gives 3.42. The total iznosrab is
          // 32.42. velcen replaces malcen as the base whenever velcen is non-zero.
          iznosRedRabat=NumberUtil.round((velcen!=0?velcen:malcen)*kol*redRabat/100,2);
          iznosAkcRabat=NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat)*akcRabat/100,2);
          iznosAvRabat=(Dodatak.piramida()?NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat-iznosAkcRabat)*avRabat/100,2):0);
          stari_iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
          iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
          txtIznosrab.setText(iznosrab+"");
        }
        // && binds tighter than ||, so this block runs when both rabvel and redRabat are zero, or
        // txtIznosrab is focusable, or aControl is null, or piramida is on.
        if(rabvel==0 && redRabat==0 || txtIznosrab.isFocusable() || aControl==null || Dodatak.piramida()){
          if(aControl==txtIznosrab){
            iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);
            txtIznosrab.setText(stari_iznosrab+"");
            iznosrab=NumberUtil.round(malcen*kol*rabvel/100,2);
            stari_iznosrab=iznosrab;
            if(opcAkcRabat){          
              double iznosRedRabat=NumberUtil.round((velcen!=0?velcen:malcen)*kol*redRabat/100,2);
              double iznosAkcRabat=NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat)*akcRabat/100,2);
              iznosAvRabat=(Dodatak.piramida()?NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat-iznosAkcRabat)*avRabat/100,2):0);
              stari_iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
              iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
              txtIznosrab.setText(iznosrab+"");
            }
            txtIznosrab.setText(iznosrab+"");
            txtIznosrab.selectAll();
            bio=false;
            if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo(txtRadiFokusa,true);}
            return true;
          }
          else if(aControl==txtProdcena){
        	// Net unit price is (gross - iznosrab)/kol. For example, gross 200, iznosrab 32.42 and
        	// kol 2 give 83.79. eta_energy keeps 5 decimals, fiscal printing without a currency
        	// keeps 2, and everything else keeps 3.
        	double prodiznossT=(fisk_mp?NumberUtil.roundGaussian((velcen!=0?velcen*kol:malcen*kol),2):NumberUtil.round((velcen!=0?velcen*kol:malcen*kol),2));
        	if(Dodatak.eta_energy()){txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT-iznosrab)/kol,5)));}else{
        	txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT-iznosrab)/kol,(opcKasaFiskal && odnos==0?2:3))));}
        	txtProdcena.selectAll();
        	bio=false;
        	return true;
          }
          
          // The rebate amount is derived from a typed net price. For example, gross 200 against an
          // entered price of 90 × 2 = 180 gives iznosrab 20.00. For gradjapromet this applies only
          // while the rebate percent field is zero.
          if(Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && (!Dodatak.gradjapromet() || NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)==0)){
          //iznos rabata iz unesene prodajne cijene
          double prodcenaPom=NumberUtil.strToDoubleDef(txtProdcena.getText().trim(),0);
          double prodiznossT=(fisk_mp?NumberUtil.roundGaussian((velcen!=0?velcen*kol:malcen*kol),2):NumberUtil.round((velcen!=0?velcen*kol:malcen*kol),2));
          double prodiznosPom=NumberUtil.round(prodcenaPom*kol,2);
          iznosrab=NumberUtil.round(prodiznossT-prodiznosPom,2);
          txtIznosrab.setText(String.valueOf(iznosrab));
          }  
                     
          if(iznosrab==stari_iznosrab  && !opcAkcRabat){
            stari_iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);
            txtIznosrab.setText(stari_iznosrab+"");
          }
          if(iznosrab!=stari_iznosrab || opcAkcRabat){
            // The percent is recomputed from the amount, so 20.00 on a gross of 200 gives 10.000.
            // The malcen check avoids dividing by zero. kol is already known to be non-zero at
            // this point.
            rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
            if(Dodatak.trimix()){rabvel=NumberUtil.round(rabvel, 2);}
            if(!opcAkcRabat){txtRabvel.setText(rabvel+"");}
            else if(iznosAkcRabat==0 && iznosRedRabat!=iznosrab){
            redRabat=rabvel;
            iznosRedRabat=iznosrab;
            txtRabvel.setText(rabvel+"");
            }
         }
         
         if(!opcKasaFiskalCarina && !Dodatak.blagojevic() && odnos==0 || this.opcija_trigma || aControl==txtProdiznos){
         prodiznos=(fisk_mp?NumberUtil.roundGaussian((velcen!=0?velcen*kol:malcen*kol-iznosrab),2):NumberUtil.round((velcen!=0?velcen*kol:malcen*kol-iznosrab),2));
         if(Dodatak.eta_energy()){prodcena=NumberUtil.round(prodiznos/kol,5);
         }else{
         prodcena=NumberUtil.round(prodiznos/kol,(opcKasaFiskal && odnos==0?2:3));}
         txtProdiznos.setText(String.valueOf(prodiznos));
         txtProdcena.setText(String.valueOf(prodcena));
         }
         if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
             double prodiznosMalcen=NumberUtil.round((velcen!=0?velcen*kol:malcen*kol),2);

        	 SystemOut.println("prodcena prije "+prodcena);SystemOut.println("prodcena*2 "+prodcena*2);SystemOut.println("prodcena zaokruzena na 1 "+NumberUtil.round(prodcena*2,1));
        	 SystemOut.println("prodcena /2 "+NumberUtil.round(prodcena*2,1)/2);
        	 // Rounding to 0.05 doubles the price, rounds to one decimal and halves it: 12.37 →
        	 // 24.74 → 24.7 → 12.35. The rebate and its percent are then recomputed from the
        	 // rounded price.
        	 if(zaokruzivanje==1)//zaokruzivanje cijene na 0.05
        	 {prodcena=NumberUtil.round(prodcena*2,1)/2;
        	 }
        	 
        	 double prodiznosCena=NumberUtil.round(prodcena*kol,2);
                    iznosrab=NumberUtil.round(prodiznosMalcen-prodiznosCena,2);
                    txtIznosrab.setText(String.valueOf(iznosrab));
                    rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
                    SystemOut.println("malcen "+malcen);
                    SystemOut.println("prodiznosMalcen "+prodiznosMalcen);
    		        SystemOut.println("prodcena "+prodcena);
     		        SystemOut.println("prodiznosCena "+prodiznosCena);
     		        SystemOut.println("iznosrab "+iznosrab);   		
                    SystemOut.println("rabvel "+rabvel);
                       }

           if(aControl==txtProdiznos){txtProdiznos.selectAll();bio=false;return true;}          
           novi_prodiznos=NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);//rucno promijenjen prodajni iznos
           
           if(Dodatak.blagojevic() && novi_prodiznos!=prodiznos){
                // For blagojevic the typed amount includes VAT. For example, malcen 55 and kol 2
                // give gross 110. A typed 117 at pdv 17 holds 17.00 VAT. That makes iznosrab 110 -
                // 100 = 10.00, rabvel 9.091 and prodiznos 100.00.
                double izpdvPom=NumberUtil.round(novi_prodiznos*pdv/(pdv+100),2);
                iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol-(novi_prodiznos-izpdvPom),2);
                txtIznosrab.setText(String.valueOf(iznosrab));
                rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
                txtRabvel.setText(rabvel+"");
                prodiznos=NumberUtil.round((velcen!=0?velcen:malcen)*kol-iznosrab,2);
                txtProdiznos.setText(String.valueOf(prodiznos));
                novi_prodiznos=prodiznos;
              }   
                    // With customs fiscal printing, a changed amount solves back for the price:
                    // malcen = (novi_prodiznos + iznosrab)/kol. The rebates are then recomputed on
                    // that price.
                    if(opcKasaFiskalCarina && novi_prodiznos!=prodiznos){
                          malcen=NumberUtil.round((novi_prodiznos+iznosrab)/kol,(opcKasaFiskal && odnos==0?3:3));
                          prodcena=NumberUtil.round(novi_prodiznos/kol,(opcKasaFiskal && odnos==0?2:3));
                          txtProdcena.setText(String.valueOf(prodcena));
                          iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);
                          txtIznosrab.setText(stari_iznosrab+"");
                          iznosrab=NumberUtil.round(malcen*kol*rabvel/100,2);
                          stari_iznosrab=iznosrab;
                          if(opcAkcRabat){
                            iznosRedRabat=NumberUtil.round((velcen!=0?velcen:malcen)*kol*redRabat/100,2);
                            iznosAkcRabat=NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat)*akcRabat/100,2);
                            iznosAvRabat=(Dodatak.piramida()?NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat-iznosAkcRabat)*avRabat/100,2):0);
                            stari_iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
                            iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
                            txtIznosrab.setText(iznosrab+"");
                          }
                          txtIznosrab.setText(iznosrab+"");txtIznosrab.selectAll();
                          rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
                          prodiznos=novi_prodiznos;
                        }
           // When the warehouse kind is neither "M" nor "Q" and velcen is zero, VAT is added on
           // top: 100 at 17% gives 17.0000, kept to 4 decimals. Otherwise VAT is taken out of the
           // amount: 117 × 17/117 gives 17.00. With Opcije.rabat_cena the base is malcen × kol,
           // ignoring the rebate.
           if(Procedure.pdv_preduzeca){
           if(!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))&& (velcen==0))
           {izpdv=NumberUtil.round(prodiznos*pdv/100,4);
          }else{
                  if(Opcije.rabat_cena){izpdv=NumberUtil.round(malcen*kol*pdv/(pdv+100),2);
          }else{izpdv=NumberUtil.round(prodiznos*pdv/(pdv+100),2);
             } 
          }}else{izpdv=0;pdv=0;}
          // With VAT off for the document, both VAT values are zero whatever was computed above.
          if(!pdvDN){izpdv=0;pdv=0;}
          
          // With customs fiscal printing, gross is rebuilt from the typed amount plus rebate;
          // otherwise it is kol × malcen.
          double ukupno=(opcKasaFiskalCarina?
        		  (fisk_mp?NumberUtil.roundGaussian(novi_prodiznos+iznosrab,2):NumberUtil.round(novi_prodiznos+iznosrab,2)):
        		  (fisk_mp?NumberUtil.roundGaussian(kol*malcen,2):NumberUtil.round(kol*malcen,2)));
          //marza i ostatak
           if(!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))){
             // A missing purchase price is set from the sale amount, so the margin shown for such
             // an item is zero rather than the full amount. It uses 5 decimals only when both the
             // option and the warehouse average-price flag are on.
             if(nabcen==0){
            	 nabcen=NumberUtil.round(prodiznos/kol,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena?5:3));
             }
             nabiznos=NumberUtil.round(nabcen*kol,2);
             // Margin example: ukupno 200 and nabiznos 150 give iznrazd 50 and razcen 33.33. After
             // iznosrab 20, the remainder is 30, which is 20.000% of purchase and 15.000% of sale.
             iznrazd=malcen!=0?ukupno-nabiznos:0;
             razcen=malcen!=0?iznrazd*100/nabiznos:0;
             txtMarzaOstatak.setText(menadzment?NumberUtil.round(iznrazd-iznosrab,2)+"":"");
             txtMarzaOstatakProc.setText(menadzment?NumberUtil.round(malcen!=0?(iznrazd-iznosrab)*100/nabiznos:0,3)+"":"");
             txtRabatOstatakProc.setText(NumberUtil.round(malcen!=0?(iznrazd-iznosrab)*100/ukupno:0,3)+"");
           }else{
             // For "M" and "Q" warehouses the sale amount includes VAT, so both the derived
             // purchase price and the margin leave izpdv out.
             if(nabcen==0){
            	 nabcen=NumberUtil.round((prodiznos-izpdv)/kol,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena?5:3));
             }
             nabiznos=NumberUtil.round(nabcen*kol,2);
             iznrazd=malcen!=0?ukupno-nabiznos-izpdv:0;
             razcen=malcen!=0?iznrazd*100/nabiznos:0;
             txtMarzaOstatak.setText(menadzment?NumberUtil.round(iznrazd-iznosrab,2)+"":"");
             txtMarzaOstatakProc.setText(menadzment?NumberUtil.round(malcen!=0?(iznrazd-iznosrab)*100/nabiznos:0,3)+"":"");
             txtRabatOstatakProc.setText(NumberUtil.round((iznrazd-iznosrab)*100/ukupno,3)+"");
           }
           // Red marks a negative remainder after rebate, shown only to management.
           txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd-iznosrab,2)<0?Color.red:pozadina);
           
     // In quick entry the line is saved through the first button and a new line starts at the
     // number and code. Otherwise focus alternates: first to the save button, next time back to
     // the rebate amount.
     if(aControl==txtRadiFokusa){
    	 if(checkBrziUnos.isSelected()){
    		 savePressed(super.pnlButtons.getComponent(0));
    		 SwingUtil.setFocusTo(txtRbr,true);
    		 SwingUtil.setFocusTo(txtBar,true);
    		 return true;
    	 }
    	 if(bio){
    		 SwingUtil.setFocusTo(txtIznosrab,true);
    		 bio=false;
    		 return true;
    	 }
    	 SwingUtil.setFocusTo(super.pnlButtons.getComponent(0),true);
    	 bio=true;
    	 return true;
     }
      // Returning false keeps focus on the rebate amount until the cycle above has passed once.
      if(!checkBrziUnos.isSelected() && !bio)
     {SwingUtil.setFocusTo(txtRabvel,true);SwingUtil.setFocusTo(txtRabvel,true);SwingUtil.setFocusTo(txtIznosrab,true);
     return false;}
     return true;
     }
      // With a rebate already set, the amount field joins the focus chain so it can be reviewed.
      txtIznosrab.setFocusable(true);
      SwingUtil.setFocusTo(txtIznosrab,true);
      return true;
     }else{
        	 // Reached with an empty article code. City logs the attempt before refusing it.
        	 if(Dodatak.city()){
                      dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                      dodajUpis("NOMENID",nomenid);
                      dodajUpis("BARKOD",bar);
                      dodajUpis("PROMETID",prometid);
                      dodajUpis("NEISPRAVAN_UNOS","D");
                      dodajUpis("VRPROM",vrprom+" IZLAZ");
                      insertTab("greske_artikala", false);
                     }
    SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru artikla.");
    SwingUtil.setFocusTo(txtBar,true);
    return false;}
   }

  
  
@Override
	  public void deletePressed(Component aControl) {
		  //da vidi tekuci slog PromTS
		  citanjeStavke();
		  // Nothing happens unless citanjeStavke found the current item.
		  if (!stavkaPronadjena) {
			  return;
		  }
		  // IZ and PK documents in a blocked period can be deleted only when document editing is
		  // enabled.
		  if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) &&
				  Procedure.zabranaDatuma(dpo) &&    !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
		      SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
		      SwingUtil.setFocusTo(txtDok, true);
		      return;
		  }
		  if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
		      SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju bri\u0161ite na kasi!");
		      SwingUtil.setFocusTo(txtDok, true);
		      return;
		  }
		  boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
		  if (!potvrda) {
			  return;
		  }
	
		  super.deletePressed(aControl);
 }
 
protected boolean automatskaNivelacija() {
	Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
	// The current price is read from Procedure.pom_prodajna_cena, which the cenaNomen call just
	// above fills in.
	double ni_stara = Procedure.pom_prodajna_cena;
	  //1. Napravi NI stavku
	  if ((malcen != ni_stara) && (kol != 0)) {
		  boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
		  // Sale sign is malcen minus the current price, and a return (PK) reverses it. For
		  // example, malcen 12, current price 10 and kol 3 give a difference of 2, an amount of
		  // 6.00 and, at pdv 17, izpdv round(6*17/117, 2) = 0.87.
		  double ni_razlika = nivelacijaPovrata ? ni_stara - malcen : malcen - ni_stara;
		  double ni_kol  = kol;
		  double ni_nabcen = nivelacijaPovrata ? ni_stara : malcen;
		  String ni_tarifa = sifpor;
		  // This is only the default NI number; an NI_DOK already on the source document, or a
		  // nonzero first free number, replaces it.
		  int ni_brojDokumenta = vrprom.hashCode()*1000+dok;
		  dodajUslov("SKLAID", sklaid);
		  if (Opcije.viseGodina) {
			  dodajUslov("GODINA", godina);
		  }
		  dodajUslov("VRPROM", vrprom);
		  dodajUslov("DOK", dok);
		  dodajUslov("PRSID", prsid);
		  CursorTableModel rs = findCol("promet", "NI_DOK");
		  // Reusing the stored NI_DOK keeps every item of one source document on the same NI
		  // document.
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
			  int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK", " where " +  " SKLAID=?  " +
					  (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND " + " VRPROM=? ", paramsDok);
			  
			  if (ni_dok_prvi != 0) {
			  	ni_brojDokumenta = ni_dok_prvi;
		  	 }

		  }
		  double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika ,2);
		  // The tax share is taken out of a gross amount, and only for an M warehouse when the
		  // company is liable for tax; otherwise both are 0.
		  double ni_izpdv = Procedure.pdv_preduzeca  && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round((ni_iznos_razlike * pdv) / (100.0 + pdv),2) : 0;
		  double ni_pdv = Procedure.pdv_preduzeca  && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0;
		  dodajUslov("SKLAID", sklaid);
		  if (Opcije.viseGodina) {
			  dodajUslov("GODINA", godina);
		  }
		  dodajUslov("VRPROM", "NI");
		  dodajUslov("DOK", ni_brojDokumenta);
		  dodajUslov("PRSID", prsid);
		  // A null document date is replaced by a fixed date.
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
		  dodajUslov("PRSID", prsid);
	
		  //uzmi id
		  rs  = findCol("promet", "ID");
		  // The header ID is read back with the same key that was used to insert it.
		  int promid_niv = rs.getIntAtCol("ID");
		  dodajUslov("PROMETID", promid_niv);
		  dodajUslov("RBR", rbr);
		  dodajUpis("NOMENID", nomenid);
		  dodajUpis("KOL", ni_kol);
		  dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
		  dodajUpis("NABCEN", ni_nabcen);
		  dodajUpis("MALCEN", ni_razlika);
		  dodajUpis("IZNMALD", ni_iznos_razlike);
		  dodajUpis("IZND", ni_iznos_razlike);
		  dodajUpis("POREZID", ni_tarifa);
		  dodajUpis("PDV", ni_pdv);
		  dodajUpis("IZPDV", ni_izpdv);
		  dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		  result = insertTab("promets");  
		  // The NI number is written to the source header only when it was newly assigned, so
		  // later items find it at line 93.
		  if (ni_brojDokumenta != ni_dok) {
			  dodajUslov("SKLAID", sklaid);
			  if (Opcije.viseGodina) {
				  dodajUslov("GODINA", godina);
			  }
			  dodajUslov("VRPROM", vrprom);
			  dodajUslov("DOK", dok);
			  dodajUslov("PRSID", prsid);
			  dodajUpis("NI_DOK", ni_brojDokumenta);
			  result = insertTab("promet");  
		  }
	  }
	  return true;
  }
  
@Override
  public void printPressed(Component aControl) {
	  if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) {
	 	    IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ",
	                sifras, godina, vrprom, dok, prs, poslovna);
	 	    application.showFrame(form);
	  } else {
	 	    IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ",
	                sifras, godina, vrprom, dok, prs, poslovna);
	 	    application.showFrame(form);
	  }
	  
	  if (Dodatak.city()) {
		  saEkrana();
	      ArrayList<Object> params = new ArrayList<Object>();
	      params.add(sklaid);
	      params.add(vrprom);
	      params.add(dok);
	      params.add(prsid);
	      // The RAZMENA flag is set only if the header row exists; one params list serves both
	      // statements, in placeholder order.
	      CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
	      if (!rs_provjera.isEmpty()) {
			   DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
	      }		   
	  }
  }

public void stampaRacun() {
	 if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) {
	 		 IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ",
	               sifras, godina, vrprom, dok, prs, poslovna);
	 		 application.showFrame(form);
	 	  } else {
	 		 IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ",
	              sifras, godina, vrprom, dok, prs, poslovna, true, "", "");
	 		 application.showFrame(form);
	 		 form.dispose();
	 		 // The delivery note is offered only when racun is non-empty and the user confirms.
	 		 if (Dodatak.spektar() && racun.length() > 0 && SwingUtil.stampaPotvrdjena(this, "Štampa otpremnice?")) {
	 		     form = new IzvjestajRacuni(application, " promet ",
	                         sifras, godina, vrprom, dok, prs, poslovna, true,
	                         "Otpremnica", VratiNazivIzvjestaja.izvjestajZaOtpremnicu());
	 		     application.showFrame(form);
	 		     form.dispose();
	 		  }
	 	  }
	  SwingUtil.setFocusTo(txtVrprom, true);
}

    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal) {
            return;
        }
        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        boolean fisk_cg = false;
        // With fisk_galeb set, all four local printer flags stay false.
        if (opcKasaFiskal && !fisk_galeb) {
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            fisk_cg = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this SKLAID and computer overrides the global option. The row's
            // STAMPAC must match the code exactly (ignoring case), while the option only needs the
            // prefix. With no row, the option-based flags stand.
            fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
            fisk_cg = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG") : fisk_cg;
        }
        double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0.00);
        // A zero amount in the payment field ends the method before any validation or dialog.
        if (ukSaldo == 0.0) {
            return;
        }
        // PK documents flip the sign. An entered 150.00 becomes -150.00 and goes to the document
        // dialog instead of the payment dialog.
        int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : 1;
        ukSaldo *= koef;
        // Buyer data is checked only when the warehouse kind is not "M". Checks run in order and
        // stop at the first failure, returning focus to the buyer code field.
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // Outside version "C" the JIB must be exactly 13 characters; in "C" it needs at least
            // 6. A missing komt row gives an empty JIB, so it fails here.
            if (komtJib.length() != 13 && !Opcije.verzija.equalsIgnoreCase("C")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (Opcije.verzija.equalsIgnoreCase("C") && komtJib.length() < 6) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta veći od 6 karaktera.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.mjesto(false) + " komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }
        double fiskGotovina = 0.00;
        double fiskVirman = 0.00;
        double fiskCek = 0.00;
        double fiskKartica = 0.00;
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;
        // If the payment dialog is cancelled, stampaj stays false. The query still runs, but
        // nothing is printed.
        if (ukSaldo > 0.00) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo,vrsta_skla.equalsIgnoreCase("M"));
            if (id.execute()) {
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
            } else {
                txtZaplacanje.setText("0");
            }
        } else {
            // A negative total is a refund, so the dialog picks the original document number; 1 is
            // kept if it is cancelled.
            brojRacunaFisk = 1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                stampaj = true;
                if (fisk_cg) { // the chosen document is replaced by its promet ID, which must already be fiscalized
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", brojRacunaFisk);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    int prometidFisk = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    // An ID of 0 means no promet row matched the chosen document with these keys.
                    if (prometidFisk != 0) {
                        brojRacunaFisk = prometidFisk;
                        dodajUslov("PROMETID", prometidFisk);
                        if (findCol("fis_lok_cg", "PROMETID").isEmpty()) {
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste račun koji nije fiskalizovan");
                            return;
                        }
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste ne postojeći dokument");
                        return;
                    }
                }
            }
        }
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // Summing groups by article and derives MALCEN from totals. The customs option recomputes
        // the unit price per row, and otherwise the stored MALCEN is used. "M" variants subtract
        // the discount first, e.g. IZNMALD 100, IZNOSRAB 10, KOL 3 gives 30.00.
        String select = sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? "SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB"
                : "SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB" :
                opcKasaFiskalCarina ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                : "(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB" : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                : "(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB";
        // Summed output groups rows per article; otherwise lines keep their document order.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // sklaid is replaced by the warehouse found for sifras and this company, or 0 if none is
        // found. The fis_lok lookup above used the earlier value.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String opcijalalailaco = "";
        // This join adds C.LOKACIJA to the selected columns.
        if (opcija_lala_i_laco) {
            opcijalalailaco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
        }
        ArrayList<Object> params = new ArrayList<>();
        // prometid is the only bound parameter, matching the single "P.ID = ?".
        params.add(prometid);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO," + select + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                + (opcija_lala_i_laco ? ", C.LOKACIJA" : "") + " FROM promet as P "
                + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" + opcijalalailaco + " where P.ID = ? " + order_group;
        // FM, Kimtek, Datecs and TB printers get the whole document as one line: quantity 1 times
        // koef, price = ABS(sum of IZNMALD - IZNOSRAB + IZPDV). For example 100 - 10 + 17 gives
        // MALCEN 107.00. CG is not in this set and keeps the per-item query.
        if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {
            // A negative IZ total prints as a negative quantity. koef changes only after ukSaldo
            // was scaled, so the amount's sign is not flipped again.
            if (vrprom.equalsIgnoreCase("IZ") && ukSaldo < 0.0) {
                koef = -1;
            }
            sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 * "+ koef + "))KOL,ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,"
                    + "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,"
                    + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                    + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
                    + " FROM promet as P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA where P.ID = ? GROUP BY P.DOK";
        }
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Printing needs both returned rows and a confirmed dialog.
        if (data.getRowCount() > 0 && stampaj) {
            // On printer failure the amount is reset and the frame closes.
            if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtZaplacanje.setText("0");
                dispose();
                return;
            }
            if (!sDugmeta) {
                txtZaplacanje.setText("0.0");
            }
        }
        // Focus goes to txtDok and then txtDpo, so it ends on txtDpo.
        if (!sDugmeta) {
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtDpo, true);
        }
    }
	
	
	
	@Override
	public boolean citanje() {
    	saEkrana();
        boolean opc_zabrana_izmjene = ( Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) );
        
        // The option value is cast to int, so a fractional value is truncated; when the option is
        // off this is 0.
        int korisnik_za_izmjenu = ( Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) )? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
    	 onShow();
    	 podesiSaldo();
    	 // The record is found by warehouse, year (only with several years), type, PRSID and
    	 // number; each later lookup adds its own conditions just before its read.
    	 dodajUslov( "SKLAID", sklaid );
    	if ( Opcije.viseGodina ) {
    		dodajUslov( "GODINA", godina );
    	}
    	dodajUslov( "VRPROM", vrprom );
    	 dodajUslov( "PRSID", prsid );      
    	 dodajUslov( "DOK", dok );
    	CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
         

         // a document already synchronized with the central server must not be edited
         if ( Opcija.vrednostInt(Opcija.SINHRONIZACIJA) == 2 ) {
             // With no record this is the empty string, so a new document always passes the sync
             // check.
             String razmena = (!rs.isEmpty())? rs.getStringAtCol("SERVER"):"";
             if ( razmena.equalsIgnoreCase( "Z" ) ) {
            	 SwingUtil.prikaziNeispravanUnos( this,
                     "Dokument je sinhronizovan sa centralom pa izmjena nije moguća!" );
            	 SwingUtil.setFocusTo( txtDok, true );
                 return false;
             }
         }
         

         boolean knjizeno_dok = (!rs.isEmpty())? rs.getBoolEunAtCol("KNJIZENO") : false;


         // A booked document is refused only when the option is on and the current user differs
         // from the user number stored as the option's value.
         if ( knjizeno_dok && opc_zabrana_izmjene && ( korisnik_za_izmjenu != Procedure.kor_javna ) ) {
        		 SwingUtil.prikaziNeispravanUnos( this, "Dokument \"" + dok +
                     "\" je već proknjižen, pa nije moguće ni " + Nazivi.mijenjati( false ) + " taj dokument!" );
        		 SwingUtil.setFocusTo( txtDok, true );
        	
        	 return false;
         }

         // Every field below falls back to 0, "" or null when no record exists, so a new document
         // starts blank.
         stampano = ( slogPronadjen )? rs.getBoolEunAtCol("STAMPANO"):false;
         valuta = ( slogPronadjen )? rs.getDateAtCol("VALUTA"):null;
         dpo = (slogPronadjen )? rs.getDateAtCol("DPO"):null;
         dpor = ( slogPronadjen )? rs.getDateAtCol("DPOR"):null;
         
         if ( Dodatak.spektar() ) {
        	 dnarudzbe = ( slogPronadjen )? rs.getDateAtCol("DNARUDZBE"):null;
         }

         racun = (slogPronadjen )? rs.getStringAtCol("RACUN"):"";
         
         if ( Dodatak.hermes() ) {
        	 // JCIBROJ is read into odobrioFakturisanje under hermes and into narudzba_jcibroj
        	 // under pass.
        	 odobrioFakturisanje = (slogPronadjen )? rs.getStringAtCol("JCIBROJ"):"";
         }
         
         komtid = ( slogPronadjen )? rs.getIntAtCol("KOMTID"):0;
         if ( opcija_multilevel ) {
        	 saradnikid = ( slogPronadjen )? rs.getIntAtCol("SARADNIKID"):0;
         }
         if ( opcija_trigma || this.opcija_putnik ) {
        	 putnik = ( slogPronadjen )? rs.getIntAtCol("PUTNIK"):0;
        	 if ( opcija_trigma ) {
        		 putnik1 = ( slogPronadjen )? rs.getIntAtCol("PUTNIK1"):0;
        	 }
         }

         if ( Dodatak.pass() ) {
        	 narudzba_jcibroj = (slogPronadjen )? rs.getStringAtCol("JCIBROJ"):"";
         }

         prometid = ( slogPronadjen )? rs.getIntAtCol("ID"):0;
         vozilo = ( slogPronadjen )? rs.getIntAtCol("VOZILO"):0;
         avans = ( slogPronadjen )? rs.getDoubleAtCol("AVANS"):0D;
         // The stari_ fields hold the values as read, apart from any later change on screen.
         stari_avans = ( slogPronadjen )? rs.getDoubleAtCol("AVANS"):0D;
         poslovnaid = ( slogPronadjen )? rs.getIntAtCol("POSLOVNAID"):0;
         pdv_dod = 	( slogPronadjen )? rs.getStringAtCol("PDV_DOD"):"";
         valutaNaziv = (slogPronadjen )? rs.getStringAtCol("VALUTA_NAZIV"):"";
         odnos = (slogPronadjen )? rs.getDoubleAtCol("ODNOS"):0d;

         stari_pdv_dod = ( slogPronadjen )? rs.getStringAtCol("PDV_DOD"):"";
         
         if ( Dodatak.piramida() ) {
        	 ispravka = ( slogPronadjen )? rs.getIntAtCol("ISPRAVKA"):0;
        	 stara_ispravka = ( slogPronadjen )? rs.getIntAtCol("ISPRAVKA"):0;
         }
         stari_dpo = ( slogPronadjen )? rs.getDateAtCol("DPO"):null;
         stari_dpor = ( slogPronadjen )? rs.getDateAtCol("DPOR"):null;
         
         if ( Dodatak.spektar() ) {
        	 stari_datnarudzbe = ( slogPronadjen )? rs.getDateAtCol("DNARUDZBE"):null;
         }
         stara_valuta = ( slogPronadjen )? rs.getDateAtCol("VALUTA"):null;

         stari_racun = ( slogPronadjen )? rs.getStringAtCol("RACUN"):"";
         staro_vozilo = ( slogPronadjen )? rs.getIntAtCol("VOZILO"):0;
         
         if ( Opcija.ukljuceno( Opcija.ICM ) ) {
        	 kompenzacija = (slogPronadjen )? rs.getStringAtCol("KOMPENZACIJA"):"";
         }
         if ( Opcija.ukljuceno( Opcija.ICM ) ) {
        	 stara_kompenzacija = (slogPronadjen )? rs.getStringAtCol("KOMPENZACIJA"):"";
         }
         if ( Dodatak.milojevic() ) {
        	 svojstvo_kupca = (slogPronadjen )? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
         }
         if ( Dodatak.milojevic() ) {
        	 staro_svojstvo_kupca = (slogPronadjen )? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
         }
         // KOMTID 0 means no partner, so the lookup is skipped and the partner code is 0.
         if ( komtid != 0 ) {
        	 dodajUslov( "ID", komtid );
        	 rs = findCol( "komt", "SIFRA" );
        	 sifrak = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
        	 stari_komitent = sifrak;
        	 
        } else  {
        	sifrak = 0;
        	stari_komitent = 0;
        	
        }
         if ( opcija_trigma || opcija_putnik ) {
        	 stari_putnik = putnik;
        	 if ( opcija_trigma ) {
        		 stari_putnik1 = putnik1;
        	 }
         }
         // This lookup runs even when SARADNIKID is 0; an empty result gives code 0.
         if ( opcija_multilevel ) {
        	 dodajUslov( "ID", saradnikid );
        	 rs = findCol( "saradnici", "SIFRA" );
        	 saradnik = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
        	 stari_saradnik = saradnik;
         }
         // POSLOVNAID 0 clears both codes and the displayed name.
         if ( poslovnaid != 0 ) {
        	 dodajUslov( "ID", poslovnaid );
        	 rs = readTab("poslovna");
             poslovna = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
             stara_poslovna = ( !rs.isEmpty() )? rs.getIntAtCol("SIFRA") : 0;
             txtPoslovnaNatpis.setText( ( !rs.isEmpty() )? rs.getStringAtCol("NAZIV") : "");
         } else { 
        	 poslovna = 0;
        	 stara_poslovna = 0;
        	 txtPoslovnaNatpis.setText("");
         }
         // A new document gets its RACUN prefilled from the warehouse's TEL column.
         if ( Opcije.robnomat ) {
        	 if ( !slogPronadjen ) {
        		 dodajUslov( "ID", sklaid );
             	 rs = findCol( "skla", "TEL" );
             	 racun = ( !rs.isEmpty() )? rs.getStringAtCol("TEL") : "";
        	 }
         }
         
         // A new document gets DPOR prefilled with the latest DPOR of the same warehouse, year and
         // type, or null when the result is empty.
         if ( Opcije.robnomat ) {
        	 if ( !slogPronadjen ) {
        		 dodajUslov( "SKLAID", sklaid );
        		 if ( Opcije.viseGodina ) {
        	    		dodajUslov( "GODINA", godina );
        	    	}
        	    	dodajUslov( "VRPROM", vrprom );
             	 rs = findCol( "promet", "MAX(DPOR)DPOR" );
             	 dpor = ( !rs.isEmpty() )? rs.getDateAtCol("DPOR") : null;
        	 }
         }
         
         if ( Dodatak.dekor() ) {
        	 dodajUslov( "PROMETID", prometid );
        	 CursorTableModel rsOpis = findCol( "opis", "OPIS1" );
        	 opis = ( !rsOpis.isEmpty() )? rsOpis.getStringAtCol("OPIS1") : "";        	 
         }
         
         // Warehouse code 30 skips both number checks below.
         if ( Dodatak.pass() && ( sifras != 30 ) ) {
        	 // a new document number may already be reserved by another computer
        	 if ( !slogPronadjen ) {
        		 ArrayList<Object> paramsDokKontrola = new ArrayList<Object>();
        		 paramsDokKontrola.add( godina );
        		 paramsDokKontrola.add( vrprom );
        		 paramsDokKontrola.add( Procedure.computername );
             	 // Only reservations held by other computers are fetched, so numbers this computer
             	 // reserved never block it.
             	 CursorTableModel ctmKontrolaDok = DataCollector.vratiKursorZa( "SELECT DOK, SIFKOR FROM kontrola WHERE GODINA=? AND VRPROM=? AND SIFKOR<>?", paramsDokKontrola );            
             	 int kontrolaDok = ( !ctmKontrolaDok.isEmpty() )? ctmKontrolaDok.getIntAtCol("DOK") : 0;
        	 
        	 
             	 // kontrolaDok holds only the DOK of the first row, and each row is then compared
             	 // with the entered number.
             	 if ( kontrolaDok != 0 ) {
             		for ( int j = 0; j < ctmKontrolaDok.getRowCount(); j++ ) {
             			if ( ctmKontrolaDok.getIntAtCol( j, "DOK" ) == dok ) {
             				SwingUtil.prikaziNeispravanUnos( this,
                                "Dokument je rezervisan za računar " + ctmKontrolaDok.getStringAtCol( j, "SIFKOR" ) + " !" );
                             SwingUtil.setFocusTo( txtDok, true );
                             return false;
             			}
             		
             		}
             	 }
        	 }
        	 // the same document number must not exist on another warehouse
        	 if ( Opcije.viseGodina ) {
     	    	dodajUslov( "GODINA", godina );
     	    }
        	dodajUslov( "VRPROM", vrprom );
        	dodajUslov( "DOK", dok );
        	dodajUslov( "PRSID", prsid );
        	rs = findCol( "promet", "SKLAID" );
        	if ( !rs.isEmpty() ) {
            	dodajUslov( "ID", rs.getIntAtCol("SKLAID") );
            	CursorTableModel rsSkla = findCol( "skla", "SIFRA" );
            	// An existing document whose number is also used on another warehouse only gets a
            	// warning and keeps loading; a new document with such a number is refused.
            	if ( rsSkla.getIntAtCol("SIFRA") != sifras ) {            	
            		SwingUtil.prikaziNeispravanUnos( this,
                        "Ovaj broj dokumenta je već iskorišten na skladištu " + rsSkla.getIntAtCol("SIFRA") );
            		if ( !slogPronadjen ) {
            			SwingUtil.setFocusTo( txtDok, true );
            			return false;
            		}
            	}
        	}
         }
         
         // an existing document is loaded, so this computer's reservations are released
         if ( slogPronadjen ) {
        	 // Under trigma or pass the warehouse filter is left out, so this computer's
        	 // reservations for this year and type are deleted on every warehouse; rows with DOK 0
        	 // are always kept.
        	 if (  !opcija_trigma && !Dodatak.pass() ) {
        		 dodajUslov( "SKLAID", sklaid );
        	 }
        	 if ( Opcije.viseGodina ) {
     	    	dodajUslov( "GODINA", godina );
        	 }
        	 dodajUslov( "VRPROM", vrprom );
        	 dodajUslov( "SIFKOR", Procedure.computername );
        	 dodajUslov( "DOK <> ", 0 );
        	 deleteTab("kontrola");
         }
         return slogPronadjen;
	} 

    /**
     * Saves one item line: validates, finds or creates the document header in promet, inserts the
     * line into promets, then runs the side steps. The returned value is the promets insert result
     * only; the side steps after it run either way.
     */
    public boolean upis() {
        // && binds tighter than ||, so this reads (opcija_trigma || (pass && sifras != 30)) &&
        // empty list, and the check runs only for the first line of a document.
        if ((opcija_trigma || Dodatak.pass() && sifras != 30) &&
            tblSpisak.getRowCount()==0) { //provjera da broj dokumenta nije vec iskoristen na drugom skladistu
            if (Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM",vrprom);
            dodajUslov("DOK",dok);
            dodajUslov("PRSID",prsid);
            // No SKLAID condition here, so a header with this type, number and partner on any
            // warehouse stops the entry.
            CursorTableModel rs = findCol("promet","SKLAID");
            if (!rs.isEmpty()) {
                dodajUslov("ID",rs.getIntAtCol("SKLAID"));
                CursorTableModel rsSkla = findCol("skla","SIFRA");
                SwingUtil.prikaziNeispravanUnos(this,"Ovaj broj dokumenta je ve\u0107 "+
                          "iskori\u0161ten na skladi\u0161tu " + rsSkla.getIntAtCol("SIFRA"));
                SwingUtil.setFocusTo(txtVrprom,true);
                return false;
            }
        }
        if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
            SwingUtil.prikaziNeispravanUnos(this,"Maloprodaju unosite na kasi!");
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Fast entry skips the unosIspravanDo validation.
        if (!checkBrziUnos.isSelected() && !unosIspravanDo(null)) return false;
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa(
              "SELECT COUNT(*) SLOGOVI FROM promets"+
               (Opcije.demo?
                " INNER JOIN promet ON promets.PROMETID=promet.ID "+
                "INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP="+
                Procedure.sifra_preduzeca
               :""),null);
            // An empty result counts as 0 rows; the cap is 500 item rows, limited to this
            // company's warehouses only when Opcije.demo is set.
            int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this,
                          "Pre\u0161li ste limit za demo verziju!");
                return false;
            }
        }
        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            if (!automatskiUlaz()) return false;
        }
        // izlaz u valuti za INO komitenta preracunava se po odnosu
        if (Dodatak.piramida() && entitet.equalsIgnoreCase("INO") && odnos != 0.0) {
            if (valutaProdcena == 0.0 && !nomenProizvod.equalsIgnoreCase("U")) {
                SwingUtil.prikaziNeispravanUnos(this,"Cijena za INO komitenta mora biti definisana!");
                SwingUtil.setFocusTo(txtBar,true);
                return false;
            }
            // For services (U) with no currency price, malcen is taken as the currency price.
            if (valutaProdcena == 0.0 && nomenProizvod.equalsIgnoreCase("U")) valutaProdcena=malcen;
            valutaProdiznos=NumberUtil.round(valutaProdcena * kol,4);
            prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
            malcen=
            NumberUtil.round(prodiznos / kol,3);
            Double ukupno = NumberUtil.round(kol * malcen, 2);
            nabiznos=NumberUtil.round(nabcen*kol,2);
            iznrazd = ukupno-nabiznos;
            razcen=iznrazd*100/nabiznos;
            // Discounts cascade, each on what the previous left. With prodiznos 100 and 10/5/2
            // percent: 10.00, 4.50, 1.71, total 16.21, rabvel 16.21.
            iznosRedRabat = NumberUtil.round(redRabat*prodiznos/100,2); //prodiznos*(red_rabat/100)
            iznosAkcRabat = NumberUtil.round((prodiznos-iznosRedRabat)*akcRabat/100,2); //(prodiznos-iznosRedRabat)*(akc_rabat/100)
            iznosAvRabat = NumberUtil.round((prodiznos-iznosRedRabat-iznosAkcRabat)*avRabat/100,2); //(prodiznos-iznosRedRabat-iznosAkcRabat)*(av_rabat/100)
            iznosrab = NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2); //ukupno rabat
            rabvel = NumberUtil.round(iznosrab*100/prodiznos,3);
            izpdv=0.0;
            pdv=0.0;
        }
        // The margin values come from the form fields here and replace any computed above.
        razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(),0);
        iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(),0);
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean result = false;
        // Fiscal customs mode uses novi_prodiznos plus the discount, with Gaussian (half-even)
        // rounding for fisk_mp. A foreign rate uses prodiznos. Otherwise kol*malcen is used.
        Double ukupno = opcKasaFiskalCarina?
                           (fisk_mp?NumberUtil.roundGaussian(novi_prodiznos+iznosrab,2):
                                        NumberUtil.round(novi_prodiznos+iznosrab,2)):
                        odnos!=0.0?
                            prodiznos:(fisk_mp?NumberUtil.roundGaussian(kol*malcen,2):
                                        NumberUtil.round(kol*malcen,2))
                ;
        if (!vrprom.equalsIgnoreCase("PK") && txtSifrasVrsta.getText().trim().equalsIgnoreCase("P")) {
            dodajUslov("SKLAID",sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("NOMENID",nomenid);
            CursorTableModel rs = readTab("lager");
            zalihe = !rs.isEmpty()?NumberUtil.round(rs.getDoubleAtCol("KOLUL")-
                               rs.getDoubleAtCol("KOLIZ"),3):0.0;
            Double zaliheIznos = !rs.isEmpty()?NumberUtil.round(rs.getDoubleAtCol("VREDPRODUL")-
                               rs.getDoubleAtCol("VREDPRODIZ"),2):0.0;
            // When the whole stock leaves, the amounts are taken from the lager remainder so the
            // value reaches zero. With 3 units worth 10.00, 3*3.33 would leave 0.01. The match is
            // an exact comparison against stock rounded to 3 decimals.
            if (kol == zalihe) {
                nabiznos=zaliheIznos;
                ukupno = zaliheIznos;
            }
        }
        // The header key is added again before each lookup and insert, as it is before every
        // findCol, readTab and insertTab in this method.
        dodajUslov("SKLAID",sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA",godina);
        dodajUslov("VRPROM",vrprom);
        dodajUslov("DOK",dok);
        dodajUslov("PRSID",prsid);
        CursorTableModel rs = findCol("promet","ID");
        result=!rs.isEmpty();
        prometid=result?rs.getIntAtCol("ID"):0;
        // A header is created only for the first line; later lines attach to the existing one.
        if (prometid == 0) {
          dodajUslov("SKLAID",sklaid);
          if (Opcije.viseGodina) dodajUslov("GODINA",godina);
          dodajUslov("VRPROM",vrprom);
          dodajUslov("DOK",dok);
          dodajUslov("PRSID",prsid);
          // Null DPO and VALUTA are written as 01.01.0001; DPOR is written as it is.
          dodajUpis("DPO",dpo==null?Util.strToDate("01.01.0001"):dpo);
          dodajUpis("DPOR",dpor);
          if (Dodatak.spektar())
            dodajUpis("DNARUDZBE",dnarudzbe);
          dodajUpis("VALUTA",valuta==null?Util.strToDate("01.01.0001"):valuta);
          dodajUpis("KOMTID",komtid);
          if (opcija_multilevel) dodajUpis("SARADNIKID",saradnikid); //multilevel
          if (opcija_trigma || opcija_putnik) {
              dodajUpis("PUTNIK",putnik);
              if (opcija_trigma) {
                  dodajUpis("PUTNIK1",putnik1);
              }
          }
          dodajUpis("POSLOVNAID",poslovnaid);
          if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))
            dodajUpis("PDV_DOD",pdv_dod);
          dodajUpis("VALUTA_NAZIV",valutaNaziv);
          dodajUpis("ODNOS",odnos);
          if (Dodatak.piramida()) dodajUpis("ISPRAVKA",ispravka);
          dodajUpis("VOZILO",vozilo);
          dodajUpis("AVANS",avans);
          dodajUpis("RACUN",racun);
          if (Opcija.ukljuceno(Opcija.ICM)) dodajUpis("KOMPENZACIJA",kompenzacija);
          if (Dodatak.milojevic()) dodajUpis("SVOJSTVO_KUPCA",svojstvo_kupca);
          if (Dodatak.hermes()) {
              dodajUpis("JCIBROJ",odobrioFakturisanje);
              dodajUpis("DATUMRACUNA",new java.util.Date());
          }
          if (Dodatak.pass()) dodajUpis("JCIBROJ",narudzba_jcibroj); //"JCIBROJ" se koristi za pohranu broja narudzbe
          result=insertTab("promet");
          if (!result)return false;
          dodajUslov("SKLAID",sklaid);
          if (Opcije.viseGodina) dodajUslov("GODINA",godina);
          dodajUslov("VRPROM",vrprom);
          dodajUslov("DOK",dok);
          dodajUslov("PRSID",prsid);
          // The header is read back to get its ID; without it the line cannot be linked, so the
          // save stops.
          rs=findCol("promet","ID");
          result=!rs.isEmpty();
          if (!result) return false;
          prometid=result?rs.getIntAtCol("ID"):0;
        }
        dodajUslov("PROMETID",prometid);
        dodajUslov("RBR",rbr);
        if ((Opcije.serija)||(Opcija.ukljuceno(Opcija.BUTIK))) {
            dodajUpis("SERIJA",serija);
            if (Opcije.serija)
              dodajUpis("ROK_TRAJANJA",rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
        }
        if (opcija_trigma) dodajUpis("SERIJA",serija);
        if (Opcije.apoteka) dodajUpis("FONDCENA",fondCena?"D":"N");
        dodajUpis("NOMENID",nomenid);
        dodajUpis("KOL",kol);
        dodajUpis("EURCENA",eur_cena);
        if (opcija_multilevel) dodajUpis("BOD",bod); //multilevel 
        if (opcija_lala_i_laco) {
            dodajUpis("AMBALAZA", ambalaza? "D":"N");
        }
        if (opcija_velicina) {
            velicine.zaUpis();
        }
        // The purchase price and amount go into both the FAKT and NAB columns.
        dodajUpis("FAKTCEN",nabcen);
        dodajUpis("IZNFAKT",nabiznos);
        dodajUpis("REDRABAT",redRabat);
        if (Dodatak.piramida()) dodajUpis("IZNOSRED",iznosRedRabat);
        dodajUpis("AKC_RABAT",akcRabat);
        if (Dodatak.piramida()) dodajUpis("IZNOSAKC",iznosAkcRabat);
        if (Dodatak.piramida()) {
            dodajUpis("AV_RABAT",avRabat);
            dodajUpis("IZNOSAVR",iznosAvRabat);
        }
        if (Dodatak.pass()) dodajUpis("VARIJANTAID",idVarijante);
        dodajUpis("RABVEL",rabvel);
        dodajUpis("IZNOSRAB",iznosrab);
        dodajUpis("RAZCEN",razcen);
        dodajUpis("IZNRAZD",iznrazd);
        dodajUpis("MALCEN",malcen);
        dodajUpis("VELCEN",velcen);
        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1)
            dodajUpis("NOMENCEN",Procedure.pom_prodajna_cena);
        dodajUpis("UKALKMARZA",ukalkmarza);
        dodajUpis("IZNMALD",ukupno);
        dodajUpis("IZNVELD",NumberUtil.round(velcen*kol,2));
        dodajUpis("VALUTA_PRODCENA",valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS",valutaProdiznos);
        dodajUpis("NABCEN",nabcen);
        dodajUpis("IZND",nabiznos);
        dodajUpis("POREZID",porezid);
        dodajUpis("PDV",pdv);
        dodajUpis("IZPDV",izpdv);
        dodajUpis("AKCIZA",akciza);
        dodajUpis("SIFKOR",Procedure.sifra_korisnika);
        if (opcija_sep) {
            dodajUpis("USL_CENA",usl_cena);
        }
        result=insertTab("promets");
        if (opcKasaFiskal) {
            if (!fisk_kimtek) {
                // The shown unit price is after discount, for example (100 - 16.21) / 2 = 41.90
                // for 2 units. Kimtek devices skip the display.
                Procedure.naDisplej(txtSifranNatpis.getText(),kol,
                                NumberUtil.round((ukupno-iznosrab)/kol,2),ukupno,false,
                                    sklaid,fisk_galeb,opcFiskalPutanja);
            }
        }
        if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") &&
            malcen != Procedure.pom_prodajna_cena &&
            !nomenProizvod.equalsIgnoreCase("U")) { //ako se poklapaju cijene, preskoci nivelaciju!
            automatskaNivelacija();
        }
        if (Dodatak.mark_trade() && veznoid!=0 && (sifras==2 || sifras==15) ) {
            prenosnica();
        }
        // Price update applies only to M-type warehouse entries.
        if (Opcije.cen_update && txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
            Procedure.upisCena(nomenid,sklaid,godina,vrsta_skla,0,prodcena,nabcen);
        }
        if (opcija_psopis) {
          // The note is keyed by the same PROMETID and RBR as the item line.
          dodajUslov("PROMETID",prometid);
          dodajUslov("RBR",rbr);
          dodajUpis("OPIS",psopis);
          insertTab("psopis");
        }
        if (opcija_lala_i_laco) {            
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
            int nomen_ambalaza = !rs_ambalaza.isEmpty()?rs_ambalaza.getIntAtCol("AMBALAZA"):0;
            //upis ambalaze izdate kupcu
            if (ambalaza && nomen_ambalaza!=0) {
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",1);
                // Packaging is booked on the company's warehouse with code 1; if none is found,
                // SKLAID 0 is used.
                rs_ambalaza=findCol("skla","ID"); //nadji skladiste sa sifrom 1
                int sklaid_ambalaza = !rs_ambalaza.isEmpty()?rs_ambalaza.getIntAtCol("ID"):0;
                dodajUslov("SKLAID",sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // Offsetting by sifras keeps numbers from different document kinds apart while dok
                // stays below 200000. For example, sifras 2 and dok 15 give 400015.
                dodajUslov("DOK",this.sifras*200000+dok);
                dodajUslov("RBR",rbr);
                dodajUpis("KOMTID",komtid);
                dodajUpis("DPO",dpo);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // Package count is the quantity per pack rounded to whole units, for example 24 /
                // 6 = 4.
                dodajUpis("KOLIZ",NumberUtil.round(kol/kompak,0));
                dodajUpis("SIFKOR",Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }
        return result;
    }


    /**
     * Deletes the current line and its linked rows. Returns false when the stock check fails,
     * before anything is written or deleted.
     */
    public boolean brisanje() {
        if (Dodatak.milojevic())
            if (Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
                // Under this add-on and setting, a document already listed in prom_soba_obrok
                // cannot lose lines.
                if (provjera("prom_soba_obrok", "PROMETID", prometid)) {
                    SwingUtil.prikaziNeispravanUnos(this,
                                                    "Ne možete brisati dokument koji je prebačen na sobu!");
                    return false;
                }
            }

        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            // 0 means there is no companion NI document, so the NI step below is skipped.
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        boolean result = false;

        // The value checked is malcen times kol rounded to 2 places, e.g. kol 4 and malcen 2.5
        // give 10.00.
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2),
                                         "B");
        if (!result) {
            // Focus goes to txtRbr first and then txtBar, so the cursor ends on the barcode field.
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // Conditions are added again before each call, as every call uses the ones added since the
        // previous call.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // This insert runs with the same key and SIFKOR just before the row is deleted, and its
        // result is replaced by the delete's.
        result = insertTab("promets");

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");

        // ulaz_kupac rows are removed only when the promets delete succeeded.
        if (result && (vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") &&
                       Opcija.ukljuceno(Opcija.TRIGEMA))) {
            dodajUslov("PROMETID_IZ", prometid);
            dodajUslov("RBR_IZ", rbr);
            deleteTab("ulaz_kupac");
        }
        if (Opcije.ni_izlaz && NI_dok != 0) {
            //brisanje iste stavke sa pratećeg NI dokumenta
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            // The NI line with the same RBR is handled like the main line only when its header is
            // found.
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdNi != 0) {
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        if (Dodatak.mark_trade() && ((sifras == 2) || (sifras == 15)) && (veznoid != 0)) {
            //pronalazim PU za višestruki promet
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", veznoid);
            CursorTableModel rs = readTab("promet");
            int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdPU != 0) {
                dodajUslov("PROMETID", promIdPU);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdPU);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }

            //pronalazim PI za višestruki promet
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = readTab("promet");
            int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (promIdPI != 0) {
                dodajUslov("PROMETID", promIdPI);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdPI);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        if (opcija_lala_i_laco) {
            //stornira se izlaz ambalaže vezan za stavku
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            double nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0;
            // The packaging rows are touched only when the line was marked with packaging and the
            // article has a packaging code.
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                // The packaging warehouse is this company's skla row with SIFRA 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The document number carries sifras, e.g. sifras 2 and dok 15 give 400015.
                dodajUslov("DOK", sifras * 200000 + dok);
                dodajUslov("RBR", rbr);
                deleteTab("ambpromet");

                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", sifras * 200000 + dok);
                dodajUslov("RBR", rbr);
                dodajUpis("DPO", dpo);
                dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);
                // Whole packages, e.g. kol 24 with KOMPAK 6 gives 4.
                dodajUpis("KOLIZ", NumberUtil.round(kol / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new Date());
                insertTab("ambprometb", false);
            }
        }
        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
        }
        return result;
    }


    @Override
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();

        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }


    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            // Column 0 of the list holds the line's RBR.
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
            if (aEditMode)
                SwingUtil.setFocusTo(txtBar, true);
            else {
                // Outside edit mode the line is read through the RBR listener and the whole row is
                // selected.
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
        // The margin field turns red only for management when iznrazd minus iznosrab rounds below
        // zero, e.g. 5.00 - 6.20 = -1.20.
        txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd - iznosrab, 2) < 0 ? Color.red : pozadina);
    }


    /**
     * Loads the line PROMETID/RBR into the fields. When no row is found, values reset to 0 or
     * empty.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets", true);
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
            // stara_serija keeps the batch as read, before the user edits it.
            stara_serija = serija;
            if (Opcije.serija)
                rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
        }
        if (opcija_trigma)
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";

        if (Dodatak.pass())
            idVarijante = stavkaPronadjena ? rs.getIntAtCol("VARIJANTAID") : 0;

        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        eur_cena = stavkaPronadjena ? rs.getDoubleAtCol("EURCENA") : 0;
        if (opcija_multilevel)
            bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        if (opcija_velicina)
            velicine.zaCitanjeStavke(stavkaPronadjena, rs);

        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
        if (Dodatak.piramida())
            avRabat = stavkaPronadjena ? rs.getDoubleAtCol("AV_RABAT") : 0;

        // A new line starts with the customer's discount komt_rabat instead of 0.
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : komt_rabat;
        redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : komt_rabat;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        valutaProdcena = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
        valutaProdiznos = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODIZNOS") : 0;
        razcen = stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0;
        iznrazd = stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0;
        // Net sale amount, e.g. IZNMALD 100.00 and IZNOSRAB 12.50 give 87.50.
        prodiznos = stavkaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB")),
                                                        2) : 0;

        if (opcija_lala_i_laco)
            ambalaza = stavkaPronadjena ? rs.getBoolEunAtCol("AMBALAZA") : false;

        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        if (Dodatak.pass()) {
            dodajUslov("ID", idVarijante);
            rs = readTab("varijante");
            varijante = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        }

        SystemOut.println("VAAAAAAAAAAAAAAAAAAAAAAAAAAA... " + varijante);

        return stavkaPronadjena;
    }

    /**
     * Reads the item entered on the second tab and fills the article, tax, stock, price and serial
     * fields from the database. Returns false when there is nothing to look up, when the serial or
     * commission check rejects the entry, or when a serial number is not found. Returns true when
     * the item is loaded, and also when an ambiguous serial number is cleared and focus is sent
     * back to the serial field.
     */
    @Override
    public boolean citanjeTab2() {

        saEkrana();
        // No serial number and a barcode of "0" means no item was entered, so nothing is read.
        if (serija.length() == 0 && (bar.equalsIgnoreCase("0"))) {
            return false;
        }

        // The conditions added here apply to the next findCol call. They are added again before
        // the category lookup below, so each lookup has its own set.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }

        dodajUslov("SIFRA", sifrak);

        CursorTableModel rs = findCol("komt", "PDV");
        boolean result = !rs.isEmpty();
        // A customer that is not found counts as not liable for VAT, which later lets TEZINA be
        // read.
        pdvkomt = result ? rs.getBoolEunAtCol("PDV") : false;

        if (Opcija.ukljuceno(Opcija.ICM)) {
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }

            dodajUslov("SIFRA", sifrak);
            CursorTableModel rsKategorija = findCol("komt", "KATEGORIJA2");
            kategorijaKupca = !rsKategorija.isEmpty() ? rsKategorija.getIntAtCol("KATEGORIJA2") : 0;

            // When a business unit is set, its category replaces the customer's category. It
            // becomes 0 if the unit row is missing.
            if (poslovnaid != 0) {
                dodajUslov("ID", poslovnaid);
                CursorTableModel rsKategorijaPoslovne = findCol("poslovna", "KATEGORIJA2");
                kategorijaKupca = !rsKategorijaPoslovne.isEmpty() ? rsKategorijaPoslovne.getIntAtCol("KATEGORIJA2") : 0;
            }
        }

        // An existing row keeps its stored article id. A new row resolves the id from the barcode.
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        grupaid = spoljnaPronadjena ? rs.getIntAtCol("GRUPAID") : 0;
        podgrupaid = spoljnaPronadjena ? rs.getIntAtCol("PODGRUPAID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;

        if (opcija_multilevel) {
            bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }

        // TEZINA is only taken for customers not liable for VAT. Otherwise it stays 0, and so does
        // velcen further down.
        tezina = (spoljnaPronadjena && !pdvkomt) ? rs.getDoubleAtCol("TEZINA") : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        if (Dodatak.hermes()) {
            riflet = spoljnaPronadjena ? rs.getBoolEunAtCol("RIFLET") : false;
        }
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
        String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }

        // Akciza se cita samo za vrstu V
        akciza = 0;
        if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
        }

        boolean opcija_nabcenaSerija = false;
        if (Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }

        // An entered serial number can override the article data read above. The placeholders are
        // filled in order: year (only with several years), serial, then article code in the
        // medikofarm C variant. Otherwise they are warehouse, year, serial, then article id.
        if (serija.length() != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            ArrayList<Object> params = new ArrayList<>();

            if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                params.add(serija);
                if (nomenid != 0) {
                    params.add(sifran);
                }
            } else {
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }

                params.add(serija);
                if (nomenid != 0) {
                    params.add(nomenid);
                }
            }

            // The medikofarm C variant reads movements from the database named without "_cg". The
            // nomen joins stay unprefixed.
            String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? Procedure.baza.replaceAll("_cg", "") + "." : "";
            String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                    ? "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                    + " FROM " + bazaSerija + "promet AS P "
                    + " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID "
                    + " LEFT OUTER JOIN nomen AS N ON N.SIFRAP=" + Procedure.sifra_preduzeca + " AND N.SIFRA=N1.SIFRA "
                    + " WHERE  S.SIFRAP = 1 AND S.SIFRA=1  "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "   AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND N.SIFRA=? " : "")
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID"
                    : "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                    + " FROM promet AS P "
                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " WHERE P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + "   AND PS.SERIJA = ? "
                    + (nomenid != 0 ? " AND NOMENID=? " : "")
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID");

            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                // replaceAll removes the column from both SELECT and GROUP BY, so in boutique mode
                // rows are grouped by serial and article only and ROK_TRAJANJA is never read.
                sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA", "");
            }

            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();

            // The same serial under several articles or expiry dates cannot be resolved here, so
            // the user has to choose the article instead.
            if (result && t.getRowCount() > 1) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!");
                txtSerija.setText("");
                SwingUtil.setFocusTo(txtSerija, true);
                return true;
            } else if (result && t.getRowCount() == 1) {
                jm = result ? t.getStringAtCol("JM") : "";
                porezid = result ? t.getIntAtCol("POREZID") : 0;
                nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
                nomenProizvod = "";
                sifran = result ? t.getIntAtCol("SIFRA") : 0;
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                }
                nomenid = result ? t.getIntAtCol("ID") : 0;
                kompak = result ? t.getDoubleAtCol("KOMPAK") : 0;
                // The margin is still taken from the nomen row, not from the serial query.
                ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
                if (opcija_nabcenaSerija) {
                    nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
                }
            } else {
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
            // The size handler may change the found flag before the tax lookup resets it.
            spoljnaPronadjena = velicine.velicineZaCitanjeTab2(velicina, spoljnaPronadjena);
        }

        dodajUslov("ID", porezid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

        // Prikaz zalihe kod sklada
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        // Available stock is in minus out minus reserved, rounded to 3 decimals. For example, 10 -
        // 3.5 - 1.25 = 5.25.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;

        if (opcija_velicina) {
            velicine.zaliheZaCitanjeTab2(spoljnaPronadjena, rs);
        }

        // Prikaz zalihe kod veznog skladista
        if (veznoid != 0) {
            // Stock of the linked warehouse is added to the own warehouse's stock.
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }

            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        }

        // Nabavna i prodajna cena
        if (Dodatak.mark_trade()) {
            if (veznoid != 0) {
                // Here the purchase price is taken from the linked warehouse's selling price, read
                // with type "P".
                Procedure.cenaNomen(nomenid, veznoid, godina, "P");
                // A purchase price already set from the serial row is kept when per-serial
                // purchase prices are on and a serial is entered.
                if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                    nabcen = Procedure.pom_prodajna_cena;
                }
                SystemOut.println("---------------------------------------Mladjo=" + nabcen);
            }

            // This second call supplies the selling price and minimum stock for the own warehouse.
            // The purchase price from it is only used when there is no linked warehouse.
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);

            if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                if (veznoid == 0) {
                    nabcen = Procedure.pom_nabavna_cena;
                }
            }
        } else {
            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
            if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                nabcen = Procedure.pom_nabavna_cena;
            }
        }

        boolean prodcenIz_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        int pom_sklaid = Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        // For warehouses of type V the selling price is read again from the warehouse in the
        // option value. If that is 0, the linked warehouse is used, or failing that the own one.
        // This overwrites the values read above.
        if (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")) {
            Procedure.cenaNomen(nomenid, pom_sklaid != 0 ? pom_sklaid : (veznoid != 0 ? veznoid : sklaid), godina, vrsta_skla);
        }

        // An existing row keeps its selling price. With a fiscal cash register the price is
        // rounded to 2 decimals unless the customs variant is on.
        if (!stavkaPronadjena) {
            malcen = opcKasaFiskal ? (opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2)) : Procedure.pom_prodajna_cena;
        }

        // velcen carries the weight only for excise-marked articles with a nonzero weight.
        velcen = (oznakciza && tezina != 0) ? tezina : 0;
        // The minimum stock comes from whichever cenaNomen call ran last.
        minzal = Procedure.pom_minzal;

        // Politika cena
        if (Opcije.robnomat && malcen == 0) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(nomenid);
            String sql_cena = " ";
            sql_cena = "SELECT MALCEN FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                    + " WHERE P.SKLAID=? AND PS.NOMENID=? "
                    + " ORDER BY P.DPO DESC LIMIT 1";
            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
            malcen = !c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0;
            nabcen = malcen;
        }

        if (Opcija.ukljuceno(Opcija.SEP)) {
            // This call overwrites the pom_* values after malcen and minzal were already taken.
            // Only usl_cena uses its result.
            Procedure.cenaNomen(nomenid, sklaid, godina, "V");
            usl_cena = Procedure.pom_prodajna_cena;
        }

        if (komtid != 0) {
            // A non-empty option description is a dot-separated warehouse list. For example,
            // ".2.5." enables sklaid 5 through ".5.", but not sklaid 25. An empty description
            // falls back to the on/off state of the option.
            boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0 ? Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).
                    contains("." + sklaid + ".") : Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
            if (opcIzlazMalcenKomt && nomenid != 0) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = "SELECT MALCEN FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                        + " WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? "
                        + " ORDER BY P.DPO DESC LIMIT 1";
                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                // Shows the last price charged to this customer, or 0.0. The selling price is
                // replaced only when such a price exists.
                txtPoslCena.setText(((!c_cena.isEmpty()) ? c_cena.getDoubleAtCol("MALCEN") : 0.0) + "");
                if (!c_cena.isEmpty()) {
                    malcen = c_cena.getDoubleAtCol("MALCEN");
                }
            }

        }

        // Psopis
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            rs = readTab("psopis");
            psopis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";

            // On the first pass for a service article, or when the option is set, the description
            // field is made focusable and gets focus. On the next call the field is already
            // focusable, so the else branch locks it again and takes the typed text.
            if (sifran != 0 && (proizvod.equalsIgnoreCase("U") || Opcija.vrednostInt(Opcija.PSOPIS) != 0)
                    && !txtPsOpis.isFocusable()) {
                txtPsOpis.setFocusable(true);
                SwingUtil.setFocusTo(txtPsOpis, true);
            } else {
                txtPsOpis.setFocusable(false);
                psopis = txtPsOpis.getText().trim();
            }
        }

        // promets
        if (nomenid != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() == 0) {

            ArrayList<Object> params = new ArrayList<>();
            if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
                // Year is added twice: once for the reservation subquery and once for the outer
                // query.
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(sifran);
            } else {
                // Order follows the default query: subquery warehouse, year, article, then outer
                // warehouse, year, article.
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(nomenid);
            }

            String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? Procedure.baza.replaceAll("_cg", "") + "." : "";
            String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                    ? "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, COALESCE((SELECT "
                    + "SUM(PS2.KOL) FROM " + bazaSerija + "predrac AS P2 LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                    + "WHERE P2.SKLAID= P.SKLAID "
                    + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = PS.NOMENID "
                    + "AND PS2.SERIJA = PS.SERIJA "
                    + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                    + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM " + bazaSerija + "promet AS P" + " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID" + " LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID"
                    + " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA" + " WHERE S.SIFRAP = 1 AND S.SIFRA=1 " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND N.SIFRAP=1 AND N.SIFRA=? "
                    + " AND (V.STRANA = 'U' OR V.STRANA = 'I')" + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                    : (Opcija.ukljuceno(Opcija.BUTIK)) ? "SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA FROM (SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA"
                    + ", N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                    + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? "
                    + " AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA "
                    + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                    + " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                    + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND GODINA = ? " : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + " AND "
                    + " PS.NOMENID= ? "
                    + " GROUP BY PS.SERIJA,PS.NOMENID " + ") AS T " + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                    : "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "
                    + (opcija_nabcenaSerija ? ",T.NABCEN  " : "") + "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA," + (opcija_nabcenaSerija ? "PS.NABCEN," : "") + " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
                    + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? " + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? "
                    + "AND PS2.SERIJA = PS.SERIJA "
                    + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                    + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
                    + " FROM promet AS P" + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                    + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " AND "
                    + " NOMENID=? "
                    + " AND (V.STRANA = 'U' OR V.STRANA = 'I')" + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : ""));

            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
            result = !t.isEmpty();

            // Ako ima vise serija pronali se ista roba i info se izabere iz browse liste
            if (result && t.getRowCount() > 1) {

                String selection = null;
                BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija, application, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid, godina, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid, potvrda, !vrprom.equalsIgnoreCase("PK"));

                if (bd.execute()) {
                    selection = bd.vratiIzbor();
                }

                // A cancelled dialog leaves serija empty and the stock, expiry and purchase price
                // unchanged.
                if (selection != null) {
                    // The chosen serial is matched case-insensitively, and only the first matching
                    // row is used.
                    for (int i = 0; i < t.getRowCount(); i++) {

                        if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                            serija = t.getStringAtCol(i, "SERIJA");
                            txtSerija.setText(serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                                txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                            }
                            zalihe = t.getDoubleAtCol(i, "LAGER");
                            if (opcija_nabcenaSerija) {
                                nabcen = result ? t.getDoubleAtCol(i, "NABCEN") : 0;
                            }
                            break;
                        }
                    }
                }
            } else if (result && t.getRowCount() == 1) {
                serija = result ? t.getStringAtCol("SERIJA") : "";
                txtSerija.setText(serija);
                if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                    rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                }
                zalihe = t.getDoubleAtCol("LAGER");
                if (opcija_nabcenaSerija) {
                    nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;
                }
            }
        }

        // For commission goods, stock comes from the first UL receipt whose balance is not zero,
        // grouped by date and receipt number. The parameters are warehouse, article, then year, in
        // placeholder order.
        if (opcija_trigma && komision) {
            ArrayList<Object> paramsZaliheKomision = new ArrayList<>();
            paramsZaliheKomision.add(sklaid);
            paramsZaliheKomision.add(nomenid);
            if (Opcije.viseGodina) {
                paramsZaliheKomision.add(godina);
            }
            String sql_zalihe_komision = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM "
                    + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
                    + " FROM promet AS P "
                    + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                    + "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                    + "  LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + "  AND  PS.NOMENID = ? AND P.VRPROM='UL' "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " GROUP BY P.DPO,P.RACUN,PS.NOMENID "
                    + ") AS T"
                    + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "");

            CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zalihe_komision, paramsZaliheKomision);
            zalihe = NumberUtil.round((!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0.0), 3);

            String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");

            // An article with no commission receipt is rejected. The barcode is cleared and false
            // is returned.
            if (pom_zalihe_komision.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogre\u0161noooooooooooooooooooooooooooooooooooooooooooo");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            } else if (txtRacun.getText().length() != 0 && !racun.equalsIgnoreCase(dokUlaza + "")) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:" + dokUlaza + "!");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            } else {
                txtRacun.setText(dokUlaza + "");
            }

            txtZalihe.setText(zalihe + "");

        }

        if (opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa.setText("");
            dodajUslov("ID", komtid);
            CursorTableModel pomkomt = findCol("komt", "PIB");
            result = !pomkomt.isEmpty();
            int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
            boolean rabat_provjera = false;
            // The discount lookup only runs when the customer's PIB column, read as a number, is
            // nonzero.
            if (kasa != 0) {
                ArrayList<Object> k_params = new ArrayList<>();
                k_params.add(nomenid);
                String k_sql = "SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN ,N.SIFRAPRID,N.OZNLEKNELEK,N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN "
                        + "from nomen as N  WHERE ID=? ";

                CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
                int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("SIFRAPRID") : 0;
                String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol("OZNLEKNELEK") : "";
                String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol("ZASTUPNICKI_PROGRAM") : "";
                int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol("BREND") : 0;
                int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("GRUPAID") : 0;
                int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("PODGRUPAID") : 0;
                int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol("OPISN") : 0;

                // A value is added only under the same condition that puts its "?" into pomsql, so
                // both must be changed together. dpo is added twice, once for DATUMOD and once for
                // DATUMDO.
                ArrayList<Object> params1 = new ArrayList<>();
                params1.add(Procedure.sifra_preduzeca);
                if (proizvodjacidw != 0) {
                    params1.add(proizvodjacidw);
                }
                if (lekw.length() > 0) {
                    params1.add(lekw);
                }
                if (zastupnicki_programw.length() > 0) {
                    params1.add(zastupnicki_programw);
                }
                if (brendw != 0) {
                    params1.add(brendw);
                }
                if (grupaidw != 0) {
                    params1.add(grupaidw);
                }
                if (podgrupaidw != 0) {
                    params1.add(podgrupaidw);
                }
                if (opisnw != 0) {
                    params1.add(opisnw);
                }
                if (nomenid != 0) {
                    params1.add(nomenid);
                }
                if (komtid != 0) {
                    params1.add(komtid);
                }
                params1.add(dpo);
                params1.add(dpo);

                // Each attribute must match the article or be the rule's wildcard (0 or ' '). When
                // the article lacks the attribute, only the wildcard matches. DATUMDO '0001-01-01'
                // means the rule has no end. Sorting specific values before wildcards, customer
                // first, picks the most specific rule, and ties go to the lowest DOK.
                String pomsql = "SELECT * FROM rabat as R  WHERE SIFRAP=? "
                        + (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )" : " AND R.PROIZVODJACID=0 ")
                        + (lekw.length() > 0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )" : " AND R.OZNLEKNELEK=' ' ")
                        + (zastupnicki_programw.length() > 0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )" : " AND R.ZASTUPNICKI_PROGRAM=' ' ")
                        + (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )" : " AND R.BREND=0 ")
                        + (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ")
                        + (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ")
                        + (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ")
                        + (nomenid != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "")
                        + (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "")
                        + " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
                        + " order by R.KOMTID DESC, R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";
                CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                rabat_provjera = !pomrabat.isEmpty();
                if (rabat_provjera && kasa != 0) {
                    // Only terms with a positive day count are shown. For example, DAN1=15,
                    // PROCENAT1=3.0 and DAN2=30, PROCENAT2=1.5 give "15-3.0%; 30-1.5%; ".
                    String kasaw = ((pomrabat.getIntAtCol("DAN1") > 0) ? pomrabat.getIntAtCol("DAN1") + "-" + pomrabat.getDoubleAtCol("PROCENAT1") + "%; " : "");
                    kasaw += ((pomrabat.getIntAtCol("DAN2") > 0) ? pomrabat.getIntAtCol("DAN2") + "-" + pomrabat.getDoubleAtCol("PROCENAT2") + "%; " : "");
                    kasaw += ((pomrabat.getIntAtCol("DAN3") > 0) ? pomrabat.getIntAtCol("DAN3") + "-" + pomrabat.getDoubleAtCol("PROCENAT3") + "%" : "");
                    txtKasa.setText(kasaw);
                } else {
                    txtKasa.setText("");
                }

            }

        }

        // Reaching this point always reports the item as found, whatever the last lookup returned.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

    public void naEkranStavku() {
        // With RABAT_NE_CISTI on, the rebate is filled only for a found item. When no item is
        // found, the field keeps its previous value instead of falling back to the client rebate.
        if (stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabvel.setText(stavkaPronadjena ? "" + rabvel : "" + komt_rabat);
        }

        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");

        // For trend the barcode is cleared only when no item is found, so a scanned code stays on
        // screen.
        if (potvrda.odreaguj && (!Dodatak.trend() || !stavkaPronadjena)) {
            txtBar.setText(stavkaPronadjena ? "" + sifran : "");
        }

        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setText(stavkaPronadjena ? "" + serija : "");
        }

        if (Opcije.serija) {
            txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
        }

        if (Dodatak.pass()) {
            txtVarijante.setText(stavkaPronadjena ? "" + varijante : "");
        }
        txtKol.setText(stavkaPronadjena ? "" + kol : "");

        txtEurcen.setText(stavkaPronadjena ? eur_cena + "" : "");

        if (opcija_velicina) {
            velicine.naEkranStavku(stavkaPronadjena);
        }
        txtSifranAkcija.setBackground(pozadina);
        txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");
        if (opcija_multilevel) {
            txtBod.setText(stavkaPronadjena ? "" + bod : "");
        }
        // Unit price is derived from the line total, for example 100 / 3 gives 33.333, or 33.33333
        // to five decimals for eta_energy.
        txtProdcena.setText(stavkaPronadjena ? NumberUtil.round(prodiznos / kol, Dodatak.eta_energy() ? 5 : 3) + "" : "");
        txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
        txtAkcRabat.setText(stavkaPronadjena ? "" + akcRabat : "");
        if (Dodatak.piramida()) {
            txtAvRabat.setText(stavkaPronadjena ? "" + avRabat : "");
        }
        if (Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)) {
            // With RABAT_NE_CISTI off, a missing item shows the client rebate. The action option
            // shows the regular rebate instead of the entered one.
            txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat ? "" + redRabat : "" + rabvel) : "" + komt_rabat);
        }
        txtIznosrab.setText(stavkaPronadjena ? "" + iznosrab : "");
        txtPdv.setText(stavkaPronadjena ? "" + pdv : "");
        txtIzPdv.setText(stavkaPronadjena ? "" + izpdv : "");

        if (opcija_lala_i_laco) {
            txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
        }

        if (Dodatak.hermes() || Dodatak.piramida()) {
            txtPakovanje.setText("");
        }
        txtPoslCena.setText("");
        txtPoslRabat.setText("");
        // Margin values are shown only in management mode.
        txtMarzaOstatak.setText(menadzment && stavkaPronadjena ? "" + iznrazd : "");
        txtMarzaOstatakProc.setText(menadzment && stavkaPronadjena ? "" + razcen : "");
        txtRabatOstatakProc.setText("");

        // When odreaguj is false, the jump to quantity is skipped once and the flag is reset. Each
        // suppression therefore lasts for a single call.
        if (potvrda.odreaguj) {
            if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
                CitanjaPoTab2Listener.odreagujZa(txtKol);
            }
        } else {
            potvrda.odreaguj = true;
        }
    }

    public void naEkranTab2() {

        if (opcija_velicina) {
            velicine.naEkranTab2(spoljnaPronadjena);
        }

        // Barcode and expiry date from a series are shown only when a series is set and the series
        // option is on.
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? "" + sifran : "");
            txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
        }

        txtMalcen.setText(spoljnaPronadjena ? "" + malcen : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? "" + nomenNaziv : "");
        txtSifranKompak.setText(spoljnaPronadjena ? "" + kompak : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? "" + jm : "");
        // Purchase price is filled only with authority level 4 or falcon. Otherwise the field is
        // left untouched.
        if (Procedure.ovlascenje == 4 || Dodatak.falcon()) {
            txtNabavnaCijena.setText(spoljnaPronadjena ? nabcen + "" : "");
        }

        if (opcija_multilevel) {
            txtBod.setText(spoljnaPronadjena ? "" + bod : "");
        }
        txtPdv.setText(spoljnaPronadjena ? "" + pdv : "");
        txtZalihe.setText(spoljnaPronadjena ? "" + zalihe : "");
        // A red background marks a found article flagged by oznakciza.
        txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.red : pozadina);
        txtSifran.setText(spoljnaPronadjena ? "" + sifran : "");
        txtPsOpis.setText(spoljnaPronadjena ? "" + psopis : "");
        onShow();
        podesiSaldo();
    }

    @Override
    public boolean brisanjeDok() {
        if (Dodatak.mark_trade()
                && (sifras == 2 || sifras == 15) && veznoid != 0) {

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", veznoid);
            CursorTableModel rs = readTab("promet");
            int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdPU);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            // An ID of 0 means no matching document, so nothing is touched. The same guard applies
            // to the PI and NI blocks.
            if (promIdPU != 0 && resultAt) {
                // Each insert and delete here is given its own full set of conditions; none
                // carries over from the previous call. The insert, which also writes SIFKOR, runs
                // before the delete for the same PROMETID and RBR.
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("promets");

                    dodajUslov("PROMETID", promIdPU);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    deleteTab("promets");
                }
            }

            // This mirrors the PU lookup above with the stores swapped: here SKLAID is the linked
            // store and PRSID is this store. Together the two blocks clear both sides of a
            // transfer.
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = readTab("promet");
            int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdPI);
            rs1 = readTab("promets");
            resultAt = !rs1.isEmpty();
            if (promIdPI != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdPI);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("promets");

                    dodajUslov("PROMETID", promIdPI);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    deleteTab("promets");
                }
            }
        }

        if (opcija_lala_i_laco) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);

            // Packaging movements are booked to the company's store with SIFRA 1. If that store is
            // missing, its ID is 0.
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

            ArrayList params_lista = new ArrayList();
            params_lista.add(sklaid);
            // Document type 51 is looked up as GR, all others as IZ.
            params_lista.add(sifras == 51 ? "GR" : "IZ");
            params_lista.add(dok);

            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);

            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                // brise se ambalaza u stavci
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRA"));

                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = (!pom_kartica.isEmpty() ? pom_kartica.getBoolEunAtCol(i, "AMBALAZA") : false);

                // A packaging entry is rewritten only when the line is marked for packaging and
                // the article has a packaging code. The existing entry is deleted first, so it is
                // never duplicated.
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");

                    // The packaging document number is built as sifras * 200000 + dok, so sifras 2
                    // with dok 15 gives 400015. Documents of different sifras stay apart only
                    // while dok stays below 200000.
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));

                    deleteTab("ambpromet");

                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");

                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
                    dodajUpis("DPO", dpo);
                    dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                    dodajUpis("KOMTID", komtid);
                    // Packaging count is the line quantity in whole packs, for example KOL 24 with
                    // KOMPAK 6 gives 4.
                    dodajUpis("KOLIZ", NumberUtil.round(pom_kartica.getDoubleAtCol(i, "KOL") / pom_kartica.getDoubleAtCol(i, "KOMPAK"), 0));
                    dodajUpis("AMBALAZA", pom_kartica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());

                    insertTab("ambprometb", false);
                }
            }

        }

        // These two checks refuse deletion of a document already moved to a room or one that
        // carries a credit.
        if (Dodatak.milojevic()
                && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")
                && provjera("prom_soba_obrok", "PROMETID", prometid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument koji je prebačen na sobu!");
            return false;
        }
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 0.0d) {
            if (provjera("kasakredit", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
            }
        }

        // NI_DOK has to be read from the header now, while this document is still intact. Its
        // linked NI document is cleared only after this document's lines are gone.
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = (!rs.isEmpty());

        if (result) {
            int i;
            int sifranW;
            double kolW;
            double nabcenW;
            double izndW;
            double iznmaldW;

            Vector<String> kolone = new Vector();
            kolone.add("RBR");
            kolone.add("NABCEN");
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            Vector<Object> red;
            for (i = 0; i < rs.getRowCount(); i++) {
                rbrW = (result ? rs.getIntAtCol(i, "RBR") : 0);
                sifranW = (result ? rs.getIntAtCol(i, "NOMENID") : 0);
                kolW = (result ? rs.getDoubleAtCol(i, "KOL") : 0);
                nabcenW = (result ? rs.getDoubleAtCol(i, "NABCEN") : 0);
                izndW = (result ? rs.getDoubleAtCol(i, "IZND") : 0);
                iznmaldW = (result ? rs.getDoubleAtCol(i, "IZNMALD") : 0);


                // Every line goes through the stock check. A line that fails is skipped but the
                // loop still runs. Because result is reassigned here and by each insert and
                // delete, the return value reflects only the last step run, not all lines.
                result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");

                if (result) {
                    red = new Vector();
                    red.add(rbrW);
                    red.add(nabcenW);
                    pom_brisi.addRow(red);

                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", rbrW);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", rbrW);
                    result = deleteTab("promets");

                    if (result && vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                        dodajUslov("PROMETID_IZ", prometid);
                        dodajUslov("RBR_IZ", rbrW);
                        deleteTab("ulaz_kupac");
                    }

                    if (result && opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
                        automatskiUlazBrisanje(sifranW, kolW, rs.getStringAtCol(i, "SERIJA"), rs.getDateAtCol(i, "ROK_TRAJANJA"));
                    }
                }

            }
        } else {
            // A document with no lines returns false at once, so a linked NI document is left as
            // it is.
            return false;
        }
        if (Opcije.ni_izlaz && NI_dok != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            CursorTableModel rs1;
            boolean resultAt;
            dodajUslov("PROMETID", promIdNi);
            rs1 = readTab("promets");
            resultAt = !rs1.isEmpty();
            if (promIdNi != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");
                }

            }
        }
        return result;
    }

    @Override
    public void deleteDokPressed(Component control) {

        // The document is reloaded first, so every check below uses current values. If it is not
        // found, nothing happens.
        citanje();
        if (!slogPronadjen) {
            return;
        }

        // IZ and PK documents outside the allowed tax period cannot be deleted unless
        // IZMJENA_DOKUMENATA is on.
        if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK"))
                && Procedure.zabranaDatuma(dpo)
                && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }
        
        // Retail documents in a store of type M with automatic cash transfer must be deleted at
        // the till.
        if(vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)){
            SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju brišite na kasi!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }

        // This local boolean hides the potvrda object used by naEkranStavku for the rest of this
        // method.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }
    
    
    @Override
    public void podesiSaldo() {
        Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA"});
        saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
        saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
        saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
        saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
        
        // Under opcija_trigma the rabat button is shown only for ovlascenje 1 or 4.
        if (opcija_trigma && ! (Procedure.ovlascenje==1 || Procedure.ovlascenje==4) ) {
            btnRabat.setVisible(false);
        } else {
            btnRabat.setVisible(true);
        }
        
        // For store types M and Q the totals include PDV, so it is taken out first; for example
        // 121.00 with 21.00 PDV leaves 100.00.
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
        }
        
        // With 100.00 and 10.00 rabat the base is 90.00 and the amount to pay 111.00.
        saldoosnovica = NumberUtil.round(saldovrednost - saldorabat,2);
        zaplacanje = NumberUtil.round(saldoosnovica + saldopdv,2);
        
        // A negative margin turns the field red even when the margin text is hidden.
        txtSaldomarza.setBackground((saldomarza < 0 ? Color.red : pozadina ));
        txtSaldomarza.setText(""+(menadzment?saldomarza:""));
        
        txtSaldovrednost.setText(""+saldovrednost);
        txtSaldorabat.setText(""+saldorabat);
        txtSaldopdv.setText(""+saldopdv);
        txtSaldoosnovica.setText(""+saldoosnovica);
        txtZaplacanje.setText(""+zaplacanje);
        // Under robnomat the pay field shows the base and PDV is zeroed, while zaplacanje keeps
        // base plus PDV.
        if (Opcije.robnomat) {
            txtZaplacanje.setText(""+saldoosnovica);
            saldopdv = 0;
            txtSaldopdv.setText(""+saldopdv);
        }
        // The parent is called last, after all totals and fields are set.
        super.podesiSaldo();
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // Copies the screen into the fields first, so every check below uses what is typed now.
        saEkrana();
        // For IZ and PK documents in a locked tax period, editing the description, the rabat and
        // the line numbers is refused unless the IZMJENA_DOKUMENATA option is on.
        if (((this.vrprom.equalsIgnoreCase("IZ")) || (this.vrprom.equalsIgnoreCase("PK"))) && (Procedure.zabranaDatuma(this.dpo)) && (!Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) && 
                ((aName.equalsIgnoreCase("Opis")) || (aName.equalsIgnoreCase("Rabat upis")) || (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
            SwingUtil.setFocusTo(this.txtDok, true);
            return;
        }
        if ((aName.equalsIgnoreCase("IT -> IK")) && (this.vrprom.equalsIgnoreCase("IT")))
        {
            ArrayList<Object> params = new ArrayList();
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add("IK");
            params.add(dok);
            // The new IK's racun holds this document's number, so a match means this IT has
            // already been turned into a calculation.
            String sql = "SELECT skla.SIFRA,promet.DOK FROM promet " 
                + " left outer join skla on promet.sklaid=skla.id "
                + " WHERE skla.sifrap = ? " + (Opcije.viseGodina?" and promet.godina=? ":"")
                + "  and vrprom = ? and racun = ?";
            
            CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
            // Only one IK may be made from an IT.
            if (!kontrola.isEmpty())
            {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađena int. kalkulacija na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
                SwingUtil.setFocusTo(this.txtRacun, true);
                return;
            }
            // The values must follow the placeholder order of the where clause below: SKLAID only
            // when neither opcija_trigma nor Dodatak.pass() holds, then GODINA when years are
            // kept, then VRPROM.
            ArrayList<Object> paramsDok = new ArrayList();

            if (!(opcija_trigma || Dodatak.pass()) ) {
                paramsDok.add(sklaid);
            }
            
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IK");
 
            // Under opcija_trigma or Dodatak.pass() the next IK number is counted over all
            // warehouses; otherwise only within this warehouse.
            int dok_ik = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (
                    (opcija_trigma || Dodatak.pass())?" ":" SKLAID=? AND ") + ( Opcije.viseGodina?" GODINA=? AND ":"")+
                   "  VRPROM=? "
                     , paramsDok, "DOK");
            
            // racun holds the target warehouse code here; text that is not a number gives 0, and
            // if no warehouse is found the action stops without a message.
            int pom_skla = NumberUtil.strToIntDef(racun, 0);
            int pom_sklaid = 0;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pom_skla);
            CursorTableModel rs = readTab("skla");
            if(rs.isEmpty())
                return;
            pom_sklaid = rs.getIntAtCol("ID");

            KnjizenjeInterneKalkulacije frame = new KnjizenjeInterneKalkulacije(this.application, pom_sklaid, this.sklaid, dok_ik, this.dok, this.dpo, dok + "");
            this.application.showFrame(frame);

            // Reloads this document after the calculation frame is opened.
            onShow();
        }
        if ((aName.equalsIgnoreCase("Lager -> IZ")) && (this.vrprom.equalsIgnoreCase("IZ"))) {
            ArrayList<Object> params = new ArrayList();
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add("IZ");
            params.add(dok);
            String sql = "SELECT skla.SIFRA,promet.DOK FROM promet " 
                + " left outer join skla on promet.sklaid=skla.id "
                + " WHERE skla.sifrap = ? " + (Opcije.viseGodina ? " and promet.godina=? " : "")
                + "  and vrprom = ? and dok = ?";
            CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
            // Only goes on when no IZ with this number exists in any warehouse of the company for
            // the year.
            if (!kontrola.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađen racun na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
                SwingUtil.setFocusTo(this.txtRacun, true);
                return;
            }
            
            ArrayList<Object> paramsL = new ArrayList();
            paramsL.add(sklaid);
            if (Opcije.viseGodina) {
                paramsL.add(godina);
            }
 
            // Free quantity is received minus issued minus reserved; for example 10 in, 3 out and
            // 2 reserved gives 5. Only rows with a positive free quantity are returned, ordered by
            // FAB_BROJ, which sets the line order.
            String sqlLager = "SELECT L.NOMENID,N.SIFRA,(L.KOLUL-L.KOLIZ-L.KOLREZ)KOL "
                    + " from lager L "
                    + " left outer join nomen N on L.NOMENID=N.ID "
                    + " WHERE L.SKLAID=? " + (Opcije.viseGodina ? "AND L.GODINA=? " : "")
                    + "AND L.KOLUL>L.KOLIZ+L.KOLREZ ORDER BY N.FAB_BROJ ";
            
            CursorTableModel rsLager = DataCollector.vratiKursorZa(sqlLager, paramsL);
            
            if (rsLager.isEmpty())
                return ;
            
            // each item in stock becomes one line of the document
            for(int i=0;i<rsLager.getRowCount();i++) {
                
                // Lines are numbered from 1 in query order, whatever line numbers the document
                // already has.
                rbr = i + 1;
                txtRbr.setText(""+rbr);
                // The listeners are fired in the same order as a user moving through the fields,
                // so each line is read and checked before its values are set; sifran is cleared so
                // the item is found by its code.
                ProveraUnosaListener.odreagujZa(this.txtBar);
                CitanjaPoRbrListener.odreagujZa(this.txtBar);
                bar = rsLager.getStringAtCol(i, "SIFRA");
                sifran = 0;
                txtBar.setText(bar);
                CitanjaPoTab2Listener.odreagujZa(this.txtVarijante);
                ProveraUnosaListener.odreagujZa(this.txtVarijante);
                
                ProveraUnosaListener.odreagujZa(txtKol);
                kol = rsLager.getDoubleAtCol(i, "KOL");

                txtKol.setText(kol+"");
                
                 // Lines whose quantity is not above zero are not written.
                 if (kol > 0) {
                    ProveraUnosaListener.odreagujZa(this.txtMalcen);
                    ProveraUnosaListener.odreagujZa(this.txtAkcRabat);
                    ProveraUnosaListener.odreagujZa(this.txtRabvel);
                    ProveraUnosaListener.odreagujZa(this.txtIznosrab);
                    ProveraUnosaListener.odreagujZa(txtProdcena);
                    ProveraUnosaListener.odreagujZa(this.txtRadiFokusa);
                    upis();
                    onShow();
                }
            }

            SwingUtil.setFocusTo(this.txtRbr, false);
            // Focus and the success step run once after all lines are written.
            posleUspeleAkcije();

            return;
        }
        // Both queries take the same five values in this order: warehouse, year, document type,
        // document number, prsid.
        if ((Dodatak.piramida()) && (aName.equalsIgnoreCase("Export Trace") && Procedure.sifra_preduzeca==1))  {
            ArrayList<Object> params = new ArrayList();
            params.add(sklaid);
            params.add(godina);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            String sql = "SELECT promets.rbr,nomen.sifra sifran,promets.kol,(promets.iznmald-promets.iznosrab)iznos "
                    + " from promet "
                    + " left outer join promets on promet.id=promets.prometid "
                    + " left outer join nomen on promets.nomenid=nomen.id "
                    + " WHERE promet.sklaid=? and promet.godina=? and promet.vrprom=? "
                    + "and promet.dok=? and promet.prsid=? order by 1 ";
            String sql1 = "SELECT putnik.sifra putnik,putnik.naziv putnik_naz,komt.sifra sifrak,trim(left(komt.naziv,50)) komt_naz,komt.identbroj,mesto.naziv mjesto,komt.adresa,komt.tel,"
                  +   "   promet.dok,promet.dpo,promet.dpor,sum(ROUND(promets.kol*nomen.zapremina,4))zapremina,sum(ROUND(promets.kol*nomen.tezina,4))tezina,sum(iznmald-iznosrab)iznos,"
                  +   "  coalesce(poslovna.sifra,0) poslovna,left(coalesce(poslovna.adresa,komt.naziv),100) poslovna_naz,coalesce(m.naziv,mesto.naziv) mjestopos,promet.vozilo "
                  +   " from promet "
                  +   " left outer join promets on promet.id=promets.prometid "
                  +   " left outer join nomen on promets.nomenid=nomen.id "
                  +   " left outer join komt on promet.komtid=komt.id "
                  +   " left outer join poslovna on promet.poslovnaid=poslovna.id "
                  +   " left outer join putnik on komt.putnik=putnik.sifra "
                  +   " left outer join mesto on komt.mesto=mesto.sifra "
                  +   " left outer join mesto m on poslovna.mesto=m.sifra "
                  +   " WHERE promet.sklaid=? and promet.godina=? and promet.vrprom=? "
                  +   "and promet.dok=? and promet.prsid=?";
            CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);
            if (!c_racun.isEmpty()) {
                if (vrprom.equalsIgnoreCase("IZ")) {
                    if (sifras == 1 ) {
                        // For warehouse 1 the key is the year, then "01", then the document
                        // number; for document 15 it is the year followed by "0115".
                        String idw = godina+"01"+dok;
                        dodajUslov("Id", idw);
                        // rows are written only when the document is not exported yet
                        boolean resultMSSQL = !readTab("ErpExpRacun", "MSSQL").isEmpty();
                        if (!resultMSSQL) {
                            // Id is set again for the insert after the read above used it.
                            dodajUslov("Id", idw);
                            dodajUpis("Godina", godina);
                            dodajUpis("Skladiste", sifras);
                            dodajUpis("Broj", dok);
                            dodajUpis("Datum", dpor);
                            dodajUpis("Komitent", sifrak);
                            dodajUpis("Poslovna", poslovna);
                            dodajUpis("Vozilo", vozilo);
                            dodajUpis("ChangeType", "I");
                            insertTab("ErpExpRacun", resultMSSQL, "MSSQL");

                            for(int i=0;i<c_racun.getRowCount();i++) {

                                dodajUslov("Id", idw);
                                dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
                                dodajUpis("Artikal",c_racun.getIntAtCol(i, "sifran"));
                                dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
                                dodajUpis("Iznos",c_racun.getDoubleAtCol(i, "iznos"));
                                dodajUpis("ChangeType", "I");
                                insertTab("ErpExpRacunStavka", resultMSSQL, "MSSQL");
                            }
                        }
                    }
                    // The warehouse code is padded to two digits; warehouse 7, document 15 gives
                    // the year followed by "0715".
                    String idw = godina+TextUtil.padLeft(sifras+"", 2, "0")+dok;
                    dodajUslov("BrojOtpremnice", idw);
                    boolean resultMSSQL = !readTab("MapiranjeInterfejsNalozi", "MSSQL1").isEmpty();
                    if (!resultMSSQL) {
                        CursorTableModel c_racun1 = DataCollector.vratiKursorZa(sql1, params);
                        dodajUslov("BrojOtpremnice", idw);
                        dodajUpis("Komercijalista",c_racun1.getIntAtCol("putnik") );
                        dodajUpis("KomercijalistaIme",c_racun1.getStringAtCol("putnik_naz"));
                        dodajUpis("KomercijalistaPrezime"," ");
                        dodajUpis("Kupac",c_racun1.getStringAtCol("komt_naz"));
                        dodajUpis("KupacPIB",c_racun1.getStringAtCol("identbroj"));
                        dodajUpis("KupacGrad",c_racun1.getStringAtCol("mjesto"));
                        dodajUpis("KupacPostanskiBroj",0 );
                        dodajUpis("KupacAdresa",c_racun1.getStringAtCol("adresa"));
                        // Formatting and parsing back drops the time part, so both pickup bounds
                        // hold today's date only.
                        Date datumw = Util.strToDate(Util.formatDate(new Date()));
                        dodajUpis("TerminPreuzimanjaOd", datumw);
                        dodajUpis("TerminPreuzimanjaDo", datumw);
                        dodajUpis("TerminIsporukeOd", c_racun1.getDateAtCol("dpo"));
                        dodajUpis("Zapremina", c_racun1.getDoubleAtCol("zapremina"));
                        dodajUpis("Tezina", c_racun1.getDoubleAtCol("tezina"));
                        dodajUpis("BrojPaleta",0 );
                        dodajUpis("PrimalacObjekatID",c_racun1.getStringAtCol("sifrak")+"-"+c_racun1.getStringAtCol("poslovna"));
                        // The name is cut to 50 characters for the recipient name and to 100 for
                        // the address.
                        dodajUpis("PrimalacNaziv",c_racun1.getStringAtCol("poslovna_naz").trim().length()>50?c_racun1.getStringAtCol("poslovna_naz").substring(0, 50):c_racun1.getStringAtCol("poslovna_naz").trim());
                        dodajUpis("PrimalacSifraZemlje","SRB" );
                        dodajUpis("PrimalacMesto",c_racun1.getStringAtCol("mjestopos"));
                        dodajUpis("PrimalacPostanskiBroj",0 );
                        dodajUpis("PrimalacAdresa",c_racun1.getStringAtCol("poslovna_naz").trim().length()>100?c_racun1.getStringAtCol("poslovna_naz").substring(0, 100):c_racun1.getStringAtCol("poslovna_naz").trim());
                        dodajUpis("PrimalacKontakt"," ");
                        dodajUpis("PrimalacTelefon",c_racun1.getStringAtCol("tel"));
                        dodajUpis("PovracajDokumentacije",0 );
                        dodajUpis("Napomena"," ");
                        dodajUpis("Datum",c_racun1.getDateAtCol("dpo"));
                        dodajUpis("VrednostRobe",c_racun1.getStringAtCol("iznos") );
                        dodajUpis("KupacObjekatID",sifrak );
                        dodajUpis("DCOtpremeID", sifras);
                        insertTab("MapiranjeInterfejsNalozi", resultMSSQL, "MSSQL1");
                    } 
                }
                // Internal issues go to their own tables with the padded key.
                if (!c_racun.isEmpty()&&vrprom.equalsIgnoreCase("IT")) {   
                    String idw = godina+TextUtil.padLeft(sifras+"", 2, "0")+dok;
                    dodajUslov("Id", idw);
                    boolean resultMSSQL = !readTab("ErpExpInterniIzlaz", "MSSQL").isEmpty();
                    if (!resultMSSQL) {
                        dodajUslov("Id", idw);
                        dodajUpis("Godina", godina);
                        dodajUpis("Skladiste", sifras);
                        dodajUpis("Broj", dok);
                        dodajUpis("Datum", dpor);
                        dodajUpis("Komitent", sifrak);
                        dodajUpis("Poslovna", poslovna);
                        dodajUpis("Vozilo", vozilo);
                        dodajUpis("ChangeType", "I");
                        insertTab("ErpExpInterniIzlaz", resultMSSQL, "MSSQL");
                        
                        for(int i=0;i<c_racun.getRowCount();i++) {

                            dodajUslov("Id", idw);
                            dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
                            dodajUpis("Artikal",c_racun.getIntAtCol(i, "sifran"));
                            dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
                            dodajUpis("Iznos",c_racun.getDoubleAtCol(i, "iznos"));
                            dodajUpis("ChangeType", "I");
                            insertTab("ErpExpInterniIzlazStavka", resultMSSQL, "MSSQL");
                        }
                    }
                }
            }
                
            // This message is shown even when the document has no lines and nothing was written.
            SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
            SwingUtil.setFocusTo(this.txtDok, true);
        }
        if ( aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Zab. prenos MP") ) {
            ArrayList<Object> params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            // GR documents are refused before anything is read or marked when the
            // Dodatak.milojevic() check holds.
            if (Dodatak.milojevic() && vrprom.equalsIgnoreCase("GR")) {
                SwingUtil.prikaziNeispravanUnos(this, "GR nije moguće exportovati!");
                return;
            }
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // A non-empty RAZMENA means the document was already marked; when the dialog check
            // returns false nothing is marked again, and in the mode that shows the transfer-ban
            // prompt the mark is reset to a blank.
            if(!rs_provjera.getStringAtCol("RAZMENA").equals("") && 
                !SwingUtil.izmjenaPotvrdjenaNe(this, Dodatak.hermes()?"Želite zabraniti prenos u MP!":"Želite ponovo exportovati dokument?")) {

                if (Dodatak.hermes())
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = ' ' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

                return;
            }

            // The export only sets the RAZMENA mark on the header; 'N' in the transfer-ban mode,
            // 'P' otherwise.
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = "+(Dodatak.hermes()?"'N'":"'P'")+" WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);  
            if(result)
                SwingUtil.prikaziInformaciju(this, Dodatak.hermes()?"Zabranjen prenos u MP!":"Završen export podataka!");
            else
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            return;
        }
        
        if (aName.equalsIgnoreCase("Istorija")) {

            // Both a customer and an item are needed; when both are missing both messages are
            // shown.
            if (sifran != 0 && sifrak != 0)
                this.application.showFrame(new IzlazIstorija(this.application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                        txtSifrasVrsta.getText().trim(), komtid, sifrak, 
                        txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
            else {                
                if (sifrak == 0)
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
                if (sifran == 0)
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
            }

            return;
        }

        if (aName.equalsIgnoreCase("Analitika komitenta")) {
            this.application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(this.application, godina, sifrak));
            return;
        }
        if ((this.slogPronadjen) && (aName.equalsIgnoreCase("Pregled kalkulacija"))) {
            this.application.showFrame(new IzvjestajListaPrethodnihKalkulacija(this.application, this.tblSpisak, "promet"));
            return;
        }
        
        if (aName.equalsIgnoreCase("Kartica")) {
            if (sifran != 0) {
                if (Dodatak.falcon())
                    this.application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(this.application, sifras, godina, sifran, sifran));
                else
                    this.application.showFrame(new IzvjestajPrometKarticaArtikla(this.application, sifras, godina, sifran, sifran));
            } else
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
            return;
        }

        if (aName.equalsIgnoreCase("Zalihe")) {
            this.application.showFrame(new IzvjestajZalihePoSkladistima(this.application, godina, sifran, sifran));
            return;
        }
        if (aName.equalsIgnoreCase("Artikal za kupca")) {
            if (sifran != 0 && sifrak != 0)
                this.application.showFrame(new IzvjestajPrometPoKomitIArtiklima(this.application, sifras, godina, sifrak, sifran, vrprom));
            else {
                if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
                }
                if (sifran == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
                }
            }
            return;
        }
        if (aName.equalsIgnoreCase("Promet kupca")) {
            this.application.showFrame(new IzvjestajPrometPoKomitIArtiklima(this.application, sifras, godina, sifrak, 0, vrprom));
            return;
        }
        if (aName.equalsIgnoreCase("Dis")) {

            File fileIzvod;

  
            // The file path is fixed; without the file or when it is empty nothing is done.
            fileIzvod = new File("c:/DIS/DIS.xml");
            
            Vector<String> kolonez = new Vector();
            kolonez.add("brPor");
            kolonez.add("datPor");
            kolonez.add("glnBrojIstMesta");
            
            CursorTableModel ctm_zaglavljeDis = new CursorTableModel(kolonez);
            
            Vector<String> kolones = new Vector();
            kolones.add("RBr");
            kolones.add("sifArtDob");
            kolones.add("barkod");
            kolones.add("nazArt");
            kolones.add("SifJMDD");
            kolones.add("kol");
            
            CursorTableModel ctm_stavkeDis = new CursorTableModel(kolones);
            
            if ((fileIzvod.exists())&&(fileIzvod.length()>0)) {

                try {
                    
                    SystemOut.println("imal sta");
                    new SaxRead(fileIzvod, ctm_zaglavljeDis, "zaglavlje");
                    new SaxRead(fileIzvod, ctm_stavkeDis, "Stavka");
                    
                } catch (SAXException e) {
                    // After a parse error processing still goes on with whatever rows were read;
                    // it stops below only if no items were read.
                    SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
                    e.printStackTrace();
                }
                if (ctm_stavkeDis.getRowCount()==0) {
                    SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
                    return;
                }
                
                // The invoice number from the file header becomes this document's racun.
                racun = ctm_zaglavljeDis.getStringAtCol("brPor");
                String pos_identbroj = ctm_zaglavljeDis.getStringAtCol("glnBrojIstMesta");
                
                dodajUslov("KOMTID", komtid);
                dodajUslov("IDENTBROJ", pos_identbroj);
                // The business unit is matched by customer and the location number from the file
                // header; when none is found both codes become 0 and the name is cleared.
                CursorTableModel rs1 = readTab("poslovna");
                poslovnaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
                poslovna = !rs1.isEmpty() ? rs1.getIntAtCol("SIFRA") : 0;
                txtPoslovnaNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "");
                txtPoslovna.setText(!rs1.isEmpty() ? rs1.getStringAtCol("SIFRA") : "");

                txtRacun.setText(racun);
                for (int i=0;i<ctm_stavkeDis.getRowCount();i++) {
                    rbr = ctm_stavkeDis.getIntAtCol(i, "RBr");
                    
                    SystemOut.println("DIS "+rbr+" "+ctm_stavkeDis.getStringAtCol(i, "sifArtDob"));
                    
                    txtRbr.setText(""+rbr);
                    ProveraUnosaListener.odreagujZa(this.txtBar);
                    CitanjaPoRbrListener.odreagujZa(this.txtBar);
                    bar = ctm_stavkeDis.getStringAtCol(i, "barkod");
                    sifran = 0;
                    txtBar.setText(bar);
                    CitanjaPoTab2Listener.odreagujZa(this.txtPakovanje);
                    ProveraUnosaListener.odreagujZa(this.txtPakovanje);
                    
                    ProveraUnosaListener.odreagujZa(txtKol);
                    kol = ctm_stavkeDis.getDoubleAtCol(i, "kol");
                    // The quantity is capped at the current zalihe value; for example 12 ordered
                    // with 8 on stock gives 8, and a result of zero or less skips the line.
                    if (kol>zalihe)
                        kol=zalihe;
                    txtKol.setText(kol+"");
                    if (kol > 0) {
                        ProveraUnosaListener.odreagujZa(this.txtMalcen);
                        ProveraUnosaListener.odreagujZa(this.txtRabvel);
                        ProveraUnosaListener.odreagujZa(this.txtAkcRabat);
                        ProveraUnosaListener.odreagujZa(this.txtAvRabat);
                        ProveraUnosaListener.odreagujZa(this.txtIznosrab);
                        ProveraUnosaListener.odreagujZa(txtProdcena);
                        ProveraUnosaListener.odreagujZa(this.txtRadiFokusa);
                        upis();
                        onShow();
                    }
                }
                SwingUtil.setFocusTo(this.txtRbr, false);
                posleUspeleAkcije();
            }
        }
        
        if (aName.equalsIgnoreCase("Pregled dugovanja")) {
            this.application.showFrame(new IzlazDospelo(this.application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                    txtSifrasVrsta.getText().trim(), komtid, sifrak, 
                    txtSifrakNatpis.getText().trim(), godina, dpo));
            return;
        }
        
        if (aName.equalsIgnoreCase("NBS")) {
            // A customer must be chosen before its identification number can be looked up.
            if(komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
                return;
            }
            dodajUslov("ID", komtid);
            CursorTableModel rsKomt = readTab("komt");
            String identbroj = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "";
            // This local entitet hides the field of the same name, which keeps its value.
            String entitet = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "";
            // The browser lookup runs only for customers with entity SRB and a non-empty
            // identification number; otherwise the method goes on to the later checks.
            if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")) {
                try 
                {
                    // Failures to open the browser are only printed, with no message to the user.
                    Desktop.getDesktop().browse(new URI("http://pib-servis.example/nbs/?pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
                catch (URISyntaxException e) 
                {
                    e.printStackTrace();
                }
                return;
            }
        }
        
        if (aReport.equalsIgnoreCase("fiskalni"))
        {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = findCol("promet", "STAMPANO");
            // A missing header is treated as not printed.
            stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;
            if (stampano)
            {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ OD\u0160TAMPAN, da li ste sigurni da želite ponovo da ga \u0161tampate?");
                if (!potvrda)
                {
                    // Declining a reprint clears the loaded document and shows 0.0 to pay.
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtZaplacanje.setText("0.0");
                    SwingUtil.setFocusTo(txtDok, true);
                    return;
                }
            }
            stampaPos(true);
            return;
        }
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))
        {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda)
            {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            else
            {
                ArrayList<Object> params = new ArrayList();
                params.add(prometid);
                String sql = "select RBR from promets where PROMETID=? order by RBR ";
                CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

                for (int i = 0; i < rs.getRowCount(); i++)
                {
                    ArrayList<Object> paramsUpdate = new ArrayList();
                    paramsUpdate.add(prometid);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    // Rows are renumbered in ascending RBR order, each matched by its old number,
                    // so a row never takes a number still held by a row not yet visited; for
                    // example 2, 5, 9 become 1, 2, 3.
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?" , paramsUpdate);
                }

                // PU documents carry a paired PI document.
                if(vrprom.equalsIgnoreCase("PU")) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    int prometid1=result?rs.getIntAtCol("ID"):0;
                    // The PI document with the same number is renumbered the same way; when none
                    // is found the lines are looked up under PROMETID 0.
                    dodajUslov("PROMETID", prometid1);
                    rs = readTab("promets");
                    for (int i = 0; i < rs.getRowCount(); i++)
                    {
                        ArrayList<Object> paramsUpdate = new ArrayList();
                        paramsUpdate.add(prometid1);
                        paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                        IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?" , paramsUpdate);
                    }
                }
                
                onShow();
                podesiSaldo();
            }
        }
        
        if (aName.equalsIgnoreCase("Opis")){
		if(Dodatak.piramida()) {
                    PromIzlOpis1 form = new PromIzlOpis1(this.application, prometid);
                    this.application.showFrame(form);
		} else {
                    PromIzlOpis form = new PromIzlOpis(this.application, prometid);
                    this.application.showFrame(form);
		}
        }
	if (aName.equalsIgnoreCase("Rabat upis")){
            // The current line number and document keys are handed over so the form edits this
            // document's lines.
            Rabat_upis form = new Rabat_upis(this.application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid, this.txtRbr, txtDpo);
            this.application.showFrame(form);
        }
    }

    @Override
    public void onClose() {
        if (Dodatak.city() || Dodatak.milojevic()) {
            saEkrana();
            ArrayList<Object> params = new ArrayList<>();
            params.add(Integer.valueOf(sklaid));
            params.add(vrprom);
            params.add(Integer.valueOf(dok));
            params.add(Integer.valueOf(prsid));
            // An empty result leaves the document untouched.
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                    params);
            //dokument koji nije zakljucen oznaci za razmenu
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        params);
            }
        }
        // The timer exists only when the fiscal option was on at start, and is stopped on close.
        if (timer != null) {
            timer.stop();
        }
        // Control rows are limited to this warehouse except under trigma or pass.
        if (!opcija_trigma && !Dodatak.pass()) {
            dodajUslov("SKLAID", sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("SIFKOR", Procedure.computername);
        // Rows with DOK 0 are kept. Only this computer's rows for this document kind are deleted.
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }

    protected void pozoviPdv() {
        saEkrana();
        // A missing expiry date is passed as 01.01.0001.
        Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(),
                txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 0, " ", " ", dok, rbr,
                sifran, txtSifranNatpis.getText().trim(), serija,
                rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, 0.0, 0.0, izpdv, prometid);
        application.showFrame(frame);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {

    }

    protected void lostFocus(Component aControl, Component aNextControl) {

        if (opcija_velicina) {
            // Moving from barcode to quantity first prepares the size fields, then the general
            // traversal handling runs.
            if (aControl == txtBar && aNextControl == txtKol) {
                velicine.zaLostFocusFocusable();
            }
            velicine.zaLostFocusTraversal(aControl, aNextControl, txtKol, txtRadiFokusa, this);
        }
    }

    /**
     * Writes an outgoing document in the linked warehouse and a matching incoming document in this
     * one. Returns false when there is no link, the item has no price in the outgoing warehouse,
     * or a header write or ID lookup fails. Otherwise the incoming line write decides the result.
     */
    public boolean automatskiUlaz() {
        int sklaid_izlaza, komtid_izlaza, komtid_ulaza;
        String bazaSerija;
        int nomenid_izlaza, porezid_izlaza;
        double razcenIzlaza, iznrazdIzlaza, iznmaldIzlaza, pdv_Izlaza, izpdv_Izlaza;
        double iznfaktIzlaza, razcenUlaza, iznrazdUlaza, nabcena_Izlaza, prodcena_Izlaza, kolIzlaza;
        double iznmaldUlaza, iznfaktUlaza, kolUlaza, nabcena_Ulaza, izpdv_Ulaza;
        boolean pdv_preduzeca_izlaza;
        int redniBrojIzlaza, redniBrojUlaza, prometidIzlaza, prometidUlaza;
        boolean result;
        CursorTableModel ctm;
        double odnos;
        String sql;
        CursorTableModel rs;

        //iz ulaz_veze povuci izlazno skladiste za sklaid
        dodajUslov("SKLAID_ULAZA", sklaid);

        rs = readTab("ulaz_veza");
        result = !rs.isEmpty();
        if (!result) {
            return result;
        }
        sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        komtid_izlaza = result ? rs.getIntAtCol("KOMTID_IZLAZA") : 0;
        komtid_ulaza = result ? rs.getIntAtCol("KOMTID_ULAZA") : 0;
        odnos = result ? rs.getIntAtCol("ODNOS") : 0;

        bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        odnos = Procedure.odnos_preduzeca;
        // Table names are prefixed with the database name minus "_cg" plus a dot only for
        // medikofarm on version C. Otherwise the prefix is empty and the tables are unqualified.
        bazaSerija = opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg", "") + "." : "";
        sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM " + bazaSerija + "cenovnik AS C "
                + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON C.NOMENID=N.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "porez AS PO ON N.POREZID=PO.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "skla AS S ON C.SKLAID=S.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "pred AS PR ON S.SIFRAP=PR.SIFRA "
                + " WHERE N.SIFRA=" + sifran
                + " AND C.SKLAID=" + sklaid_izlaza;
        ctm = DataCollector.vratiKursorZa(sql, null);
        result = !ctm.isEmpty();
        if (!result) {
            return result;
        }
        nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
        porezid_izlaza = result ? ctm.getIntAtCol("POREZID") : 0;
        pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV").booleanValue() : false;
        pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0;
        izpdv_Izlaza = 0;
        kolIzlaza = kol;
        prodcena_Izlaza = result ? ctm.getDoubleAtCol("PRODCENA") : 0;
        iznmaldIzlaza = NumberUtil.round(prodcena_Izlaza * kolIzlaza, 2);
        nabcena_Izlaza = result ? ctm.getDoubleAtCol("NABCENA") : 0;
        iznfaktIzlaza = NumberUtil.round(nabcena_Izlaza * kolIzlaza, 2);
        // Without a purchase price the invoice amount falls back to the retail amount, so the
        // margin is zero. With a purchase price, 12.50 retail * 4 = 50.00 and 10.00 * 4 = 40.00
        // give a margin of 10.00 and 25.000%.
        if (iznfaktIzlaza == 0) {
            iznfaktIzlaza = iznmaldIzlaza;
        }
        iznrazdIzlaza = NumberUtil.round(iznmaldIzlaza - iznfaktIzlaza, 2);
        razcenIzlaza = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza, 3);

        // Document number built from the date: "999", two-digit year, zero-padded month, then the
        // day unpadded. For 15 March 2024: 124 - 100 = 24, month "03", giving 999240315, which
        // fits in an int. All automatic transfers on one date share this number.
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf("999" + (dpo.getYear() - 100) + TextUtil.padLeft((dpo.getMonth() + 1) + "", 2, "0") + dpo.getDate());

        //upis u promet izlaza
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("KOMTID", komtid_izlaza);
        result = insertTab(bazaSerija + "promet");
        if (!result) {
            return result;
        }
        prometidIzlaza = 0;
        //procitaj prometid iz inserta
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        // The header just written is found again by the same key to get its ID.
        rs = findCol(bazaSerija + "promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return result;
        }
        prometidIzlaza = result ? rs.getIntAtCol("ID") : 0;

        //upis u promets izlaza
        dodajUslov("PROMETID", prometidIzlaza);
        dodajUslov("NOMENID", nomenid_izlaza);
        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            // A missing expiry date is stored as 01.01.0001, both in the lookup and in the write,
            // so the two match.
            dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab(bazaSerija + "promets");
        result = !rs.isEmpty();
        redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
        // No row yet for this item, batch and expiry, so the line takes the next number, or 1 on
        // an empty document. If a row exists, its quantity and amounts are added in, so the line
        // written under that number carries the totals.
        if (redniBrojIzlaza == 0) {

            dodajUslov("PROMETID", prometidIzlaza);
            // Only PROMETID is set, so the maximum covers every line of the document, not just
            // this item.
            CursorTableModel c_maxrbr = findCol(bazaSerija + "promets", "MAX(RBR)AS REDBROJ");
            redniBrojIzlaza = (!c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0) + 1;
        } else {
            iznfaktIzlaza = result ? NumberUtil.round(iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktIzlaza;
            iznmaldIzlaza = result ? NumberUtil.round(iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldIzlaza;
            kolIzlaza = result ? NumberUtil.round(kolIzlaza + rs.getDoubleAtCol("KOL"), 2) : kolIzlaza;
            iznrazdIzlaza = result ? NumberUtil.round(iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdIzlaza;
            razcenIzlaza = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza, 3);
        }
        // Warehouse types M and Q hold prices with VAT included, so the tax is taken out. At 20%,
        // 120.00 * 20 / 120 = 20.0000. Other types add it on top: 120.00 * 20 / 100 = 24.0000.
        if (pdv_preduzeca_izlaza) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / (pdv_Izlaza + 100), 4);
            } else {
                izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / 100, 4);
            }
        }
        dodajUslov("PROMETID", prometidIzlaza);
        dodajUslov("RBR", redniBrojIzlaza);
        dodajUpis("NOMENID", nomenid_izlaza);
        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }
        dodajUpis("KOL", kolIzlaza);
        dodajUpis("FAKTCEN", nabcena_Izlaza);
        dodajUpis("IZNFAKT", iznfaktIzlaza);
        dodajUpis("RAZCEN", razcenIzlaza);
        dodajUpis("IZNRAZD", iznrazdIzlaza);
        dodajUpis("MALCEN", prodcena_Izlaza);
        dodajUpis("IZNMALD", iznmaldIzlaza);
        dodajUpis("NABCEN", nabcena_Izlaza);
        dodajUpis("IZND", iznfaktIzlaza);
        dodajUpis("POREZID", porezid_izlaza);
        dodajUpis("PDV", pdv_Izlaza);
        dodajUpis("IZPDV", izpdv_Izlaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab(bazaSerija + "promets");

        //upis u promet ulaza
        izpdv_Ulaza = 0;
        kolUlaza = kol;
        //nabavna cena ulaza je prodajna cena izlaza podeljena odnosom
        nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos, 2);
        // Incoming retail amount uses this form's selling price, not the outgoing price.
        iznmaldUlaza = NumberUtil.round(prodcena * kolUlaza, 2);
        iznfaktUlaza = NumberUtil.round(nabcena_Ulaza * kolUlaza, 2);
        if (iznfaktUlaza == 0) {
            iznfaktUlaza = iznmaldUlaza;
        }
        iznrazdUlaza = NumberUtil.round(iznmaldUlaza - iznfaktUlaza, 2);
        razcenUlaza = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza, 3);

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        // A PK outgoing document produces a PD incoming one; every other kind produces UL.
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);

        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        // RACUN repeats the generated number, linking the incoming document to the outgoing one.
        dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
        dodajUpis("KOMTID", komtid_ulaza);

        result = insertTab("promet");
        if (!result) {
            return result;
        }

        prometidUlaza = 0;
        //procitaj prometid iz inserta

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);

        rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return result;
        }
        prometidUlaza = result ? rs.getIntAtCol("ID") : 0;

        //upis u promets ulaza
        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("NOMENID", nomenid);
        if (Opcije.serija) {
            dodajUslov("SERIJA", serija);
            dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }

        rs = readTab("promets");
        result = !rs.isEmpty();
        redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
        if (redniBrojUlaza == 0) {

            dodajUslov("PROMETID", prometidUlaza);
            CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
            redniBrojUlaza = (!c_maxrbr.isEmpty() ? c_maxrbr.getIntAtCol("REDBROJ") : 0) + 1;
        } else {
            iznfaktUlaza = result ? NumberUtil.round(iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktUlaza;
            iznmaldUlaza = result ? NumberUtil.round(iznmaldUlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldUlaza;
            kolUlaza = result ? NumberUtil.round(kolUlaza + rs.getDoubleAtCol("KOL"), 3) : kolUlaza;
            iznrazdUlaza = result ? NumberUtil.round(iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdUlaza;
            razcenUlaza = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza, 3);
        }
        if (Procedure.pdv_preduzeca) {
            if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / (pdv + 100), 4);
            } else {
                izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / 100, 4);
            }
        }
        double ulpdv = 0;
        dodajUslov("PROMETID", prometidUlaza);
        dodajUslov("RBR", redniBrojUlaza);
        dodajUpis("NOMENID", nomenid);
        if (Opcije.serija) {
            dodajUpis("SERIJA", serija);
            dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
        }
        dodajUpis("KOL", kolUlaza);
        dodajUpis("FAKTCEN", nabcena_Ulaza);
        dodajUpis("IZNFAKT", iznfaktUlaza);
        dodajUpis("RAZCEN", razcenUlaza);
        dodajUpis("IZNRAZD", iznrazdUlaza);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", iznmaldUlaza);
        dodajUpis("NABCEN", nabcena_Ulaza);
        dodajUpis("IZND", iznfaktUlaza);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("IZPDV", izpdv_Ulaza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab("promets");

        return result;
    }

    /**
     * Looks up the item code for the ID. An unknown ID passes code 0.
     */
    public void automatskiUlazBrisanje(int nomenid, double kol, String serija, Date rok_trajanja) {
        dodajUslov("ID", nomenid);
        CursorTableModel rs = readTab("nomen");
        int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
    }

    /**
     * Metod koji automatski obračunava lager na ulazu/izlazu Usluga ili Artikala koji imaju importovanu svoju vezu.
     */
    public void automatskiUlazBrisanje(int sifran, int nomenid, double kol, String serija, Date rok_trajanja) {
        // Two passes run in this order: first the matching line of the entry document in this
        // warehouse is reduced by kol or removed, then the same is done to the linked exit
        // document in the warehouse found in ulaz_veza. If no link is found, the first pass has
        // already been saved.
        boolean result;

        //[namještanje uslova za promet]
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf("999" + (dpo.getYear() - 100) + TextUtil.padLeft(dpo.getMonth() + 1 + "", 2, "0") + dpo.getDate());
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        // The entry side looks for VRPROM PD when this document is PK, and UL otherwise. The exit
        // side further down uses vrprom unchanged.
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");

        // Only the first matching header is used, and 0 means none was found, in which case the
        // entry pass is skipped.
        int prometidUlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //[namještanje uslova za promets]
        if (prometidUlaza != 0) {
            dodajUslov("PROMETID", prometidUlaza);
            dodajUslov("NOMENID", nomenid);

            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                // A null expiry date is replaced by the fixed date, so the condition always has a
                // value to compare against.
                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }

            rs = readTab("promets");

            result = !rs.isEmpty();

            int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolUl = result ? rs.getDoubleAtCol("KOL") : 0;

            // RBR 0 means no line matched, so inside this branch result is always true.
            if (redniBrojUlaza != 0) {

                // The line keeps the remaining quantity and every amount is scaled by it. For
                // example, KOL 10, IZNFAKT 100 and kol 4 give KOL 6 and IZNFAKT 60.
                if (kolUl > kol) {
                    //Uzima količinu ulaza i oduzima količinu prenesenu sa fakture i insertuje promets sa komoličinom ulaza
                    double kolUlaza = result ? kolUl - kol : kol;
                    double iznfaktUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolUl * kolUlaza, 2) : 0;
                    double iznmaldUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolUl * kolUlaza, 2) : 0;
                    double iznrazdUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolUl * kolUlaza, 2) : 0;
                    double ulpdv = result ? NumberUtil.round(rs.getDoubleAtCol("ULPDV") / kolUl * kolUlaza, 2) : 0;
                    // The margin percent is taken from the already rounded amounts. For example,
                    // IZNRAZD 12 on IZNFAKT 60 gives 20.000.
                    double razcenUlaza = NumberUtil.round(iznrazdUlaza * 100.0 / iznfaktUlaza, 3);
                    double izpdv_Ulaza = 0;
                    if (Procedure.pdv_preduzeca) {
                        // For kinds M and Q the amount already includes VAT, so the tax is
                        // extracted: 121 at 21 gives 21.0. Otherwise it is added on top: 121 at 21
                        // gives 25.41.
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / (pdv + 100), 4);
                        } else {
                            izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / 100, 4);
                        }
                    }
                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("KOL", kolUlaza);
                    dodajUpis("IZNFAKT", iznfaktUlaza);
                    dodajUpis("RAZCEN", razcenUlaza);
                    dodajUpis("IZNRAZD", iznrazdUlaza);
                    dodajUpis("IZNMALD", iznmaldUlaza);
                    dodajUpis("IZND", iznfaktUlaza);
                    dodajUpis("ULPDV", ulpdv);
                    dodajUpis("IZPDV", izpdv_Ulaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab("promets");
                } else {
                    //Ukoliko je kolicina u primljenoj fakturi jednaka kolicina ulaza onda mu setuje fiktivnog korisnika da se ne bi viđao u primljenim fakturama i onda delete promets.
                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("promets");

                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    deleteTab("promets");
                }
            }
        }

        String bazaSerija;
        int nomenid_izlaza;
        double pdv_Izlaza;
        boolean pdv_preduzeca_izlaza;
        int sklaid_izlaza;
        sklaid_izlaza = 0;
        // The link is looked up by this warehouse as the entry side and gives the warehouse on the
        // exit side.
        dodajUslov("SKLAID_ULAZA", sklaid);
        rs = readTab("ulaz_veza");
        result = !rs.isEmpty();

        if (!result) {
            return;
        }

        sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        // The prefix is non-empty only with opcija_medikofarm and version C. In that case it is
        // the current database name without "_cg" plus a dot, so every table below is read and
        // written in that database. This value replaces the one read on 123.
        bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg", "") + "." : "");

        // Only the first price-list row for the article code in the exit warehouse is used. PDV of
        // the owning company decides whether tax is computed, and PROCENAT is the rate.
        String upit = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "
                + bazaSerija + "cenovnik AS C "
                + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON C.NOMENID=N.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "porez AS PO ON N.POREZID=PO.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "skla AS S ON C.SKLAID=S.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "pred AS PR ON S.SIFRAP=PR.SIFRA "
                + "WHERE N.SIFRA=" + sifran + " AND C.SKLAID=" + sklaid_izlaza;

        CursorTableModel ctm = DataCollector.vratiKursorZa(upit, null);
        result = !ctm.isEmpty();
        if (result) {

            nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
            pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false;

            pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0;
        } else {
            return;
        }

        // The exit document is found by the same document number as the entry document, in the
        // exit warehouse.
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = readTab(bazaSerija + "promet");

        int prometidIzlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        //[namještanje uslova za promets]
        if (prometidIzlaza != 0) {
            dodajUslov("PROMETID", prometidIzlaza);
            dodajUslov("NOMENID", nomenid_izlaza);
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
            rs = readTab(bazaSerija + "promets");

            result = !rs.isEmpty();

            int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolIz = result ? rs.getDoubleAtCol("KOL") : 0;

            if (redniBrojIzlaza != 0) {

                if (kolIz > kol) {

                    double kolIzlaza = result ? kolIz - kol : kol;
                    double iznfaktIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolIz * kolIzlaza, 2) : 0;
                    double iznmaldIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolIz * kolIzlaza, 2) : 0;
                    double iznrazdIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolIz * kolIzlaza, 2) : 0;
                    double razcenIzlaza = NumberUtil.round(iznrazdIzlaza * 100.0 / iznfaktIzlaza, 3);
                    double izpdv_Izlaza = 0;

                    // Tax here follows the exit company's PDV flag and the article's own rate, not
                    // Procedure.pdv_preduzeca and the field pdv used on the entry side. The rate
                    // is written to PDV instead of ULPDV.
                    if (pdv_preduzeca_izlaza) {
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / (pdv_Izlaza + 100), 4);
                        } else {
                            izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / 100, 4);
                        }
                    }
                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    dodajUpis("NOMENID", nomenid_izlaza);
                    dodajUpis("KOL", kolIzlaza);
                    dodajUpis("IZNFAKT", iznfaktIzlaza);
                    dodajUpis("RAZCEN", razcenIzlaza);
                    dodajUpis("IZNRAZD", iznrazdIzlaza);
                    dodajUpis("IZNMALD", iznmaldIzlaza);
                    dodajUpis("IZND", iznfaktIzlaza);
                    dodajUpis("PDV", pdv_Izlaza);
                    dodajUpis("IZPDV", izpdv_Izlaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    insertTab(bazaSerija + "promets");
                } else {

                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab(bazaSerija + "promets");

                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    result = deleteTab(bazaSerija + "promets");
                }
            }
        }
    }

    /**
     * Returns true when the article may be sold to the current buyer category. Every refusal shows
     * a message and puts focus back on txtBar. Categories 1 to 4 always pass. Category 0 and
     * category 7 never pass. Categories not listed here also pass.
     */
    boolean medicinskaSredstva(int sifraOpisa) {

        if (sifraOpisa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati opis artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (kategorijaKupca == 1 || kategorijaKupca == 2 || kategorijaKupca == 3 || kategorijaKupca == 4) {
            return true;
        } else if (kategorijaKupca == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno je definisati kategoriju kupca!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategorijaKupca == 6 && (sifraOpisa < 15 || sifraOpisa == 16)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategorijaKupca == 7) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati kategoriju 7!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategorijaKupca == 9 && sifraOpisa < 17 && (sifraOpisa == 16 || sifraOpisa < 15)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategorijaKupca == 5 || kategorijaKupca == 8) {
            if (kategorijaKupca == 8 && sifraOpisa < 10) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            } else if (sifraOpisa < 15) {

                String medicinska_sredstva = "SELECT KOMTID, MEDICINSKA_SREDSTVA_DA, MEDICINSKA_SREDSTVA_NE, DOZVOLA, ROK_VAZENJA_OD, ROK_VAZENJA_DO, KLASAI, KLASAIIA, KLASAIIB, KLASAIII, INVITRO, LIJEKOVI_DA, LIJEKOVI_NE, DOZVOLA2, ROK_VAZENJA_OD2, ROK_VAZENJA_DO2, LIJEKOVI_KONTROL_USLOVIMA, NARKOTICI, PSIHOTROPNE_SUPSTANCE, KRV_PLAZMA, IMUNOLOSKI_LIJEKOVI, RADIOFARMACEUTICI, MEDICINSKI_GASOVI, LIJEKOVI_HLADNI_LANAC, LIJEKOVI_KLINICKA_ISPITIVANJA FROM medicinska_sredstva WHERE KOMTID=? and POSLOVNAID=?";

                ArrayList<Object> params = new ArrayList<>();
                params.add(komtid);
                params.add(poslovnaid);

                CursorTableModel tm_medicinska_sredstva = DataCollector.vratiKursorZa(medicinska_sredstva, params);

                // A permit row must exist for this buyer and business unit together.
                if (tm_medicinska_sredstva.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Za kategoriju 5 ili 8 je potrebno definisati dozvole biranog artikla!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }

                // Flags and dates are taken from the first row only.
                int lijekoviNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_NE") : 0;
                Date dozvolaLijekovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO2") : Util.strToDate("01.01.0001");
                int sobnaTemperatura = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KONTROL_USLOVIMA") : 0;
                int narkotici = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("NARKOTICI") : 0;
                int psihotropni = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("PSIHOTROPNE_SUPSTANCE") : 0;
                int krvaPlazma = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KRV_PLAZMA") : 0;
                int imunoloski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("IMUNOLOSKI_LIJEKOVI") : 0;
                int radiofarmaceutski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("RADIOFARMACEUTICI") : 0;
                int gasovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKI_GASOVI") : 0;
                int hladniLanac = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_HLADNI_LANAC") : 0;
                int klinickaIspitivanja = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KLINICKA_ISPITIVANJA") : 0;
                int medicinskaSredstvaNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKA_SREDSTVA_NE") : 0;
                Date dozvolaLaMedicinskaSredstva = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO") : Util.strToDate("01.01.0001");
                int klasai = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAI") : 0;
                int klasaiia = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIIA") : 0;
                int klasaiib = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIIB") : 0;
                int klasaiii = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIII") : 0;
                int invitro = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("INVITRO") : 0;

                if (kategorijaKupca == 8 && sifraOpisa < 10) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                if (kategorijaKupca == 5) {
                    // Drug codes 1 to 9 are checked only for category 5. With LIJEKOVI_NE set to
                    // anything other than 0 or 1, both checks are skipped.
                    if (lijekoviNe == 1 && sifraOpisa < 10) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja lijekova nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }

                    if (lijekoviNe == 0 && sifraOpisa < 10) {
                        // The comparison is against the current time. A permit date stored without
                        // a time of day therefore already counts as expired during that day.
                        if ((dozvolaLijekovi == null) || (new Date().after(dozvolaLijekovi))) {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola lijekova!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        // Codes 1 to 9 each require their own permit flag, in the order of the
                        // columns read above.
                        if (sifraOpisa == 1 && sobnaTemperatura == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 2 && narkotici == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 3 && psihotropni == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 4 && krvaPlazma == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 5 && imunoloski == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 6 && radiofarmaceutski == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 7 && gasovi == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 8 && hladniLanac == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        if (sifraOpisa == 9 && klinickaIspitivanja == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
                // Device codes 10 to 14 are checked for both categories 5 and 8. Each code
                // requires its class flag, in the order KLASAI, KLASAIIA, KLASAIIB, KLASAIII,
                // INVITRO.
                if (sifraOpisa > 9 && sifraOpisa < 15) {
                    if (medicinskaSredstvaNe == 1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja medicinskih sredstava nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // The devices permit uses ROK_VAZENJA_DO, while the drug permit uses
                    // ROK_VAZENJA_DO2.
                    if (dozvolaLaMedicinskaSredstva == null || (new Date().after(dozvolaLaMedicinskaSredstva))) {
                        SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola medicinskih sredstava!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    if (sifraOpisa == 10 && klasai == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    if (sifraOpisa == 11 && klasaiia == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    if (sifraOpisa == 12 && klasaiib == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    if (sifraOpisa == 13 && klasaiii == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    if (sifraOpisa == 14 && invitro == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljeno medicinsko sredstvo!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
            }
        }
        return true;
    }

  /**
   * Books a transfer: a "PI" document on the linked warehouse and a matching
   * "PU" document on this warehouse, each with its detail row.
   */
  public void prenosnica() {
    SystemOut.println("PRENOSNICAAAA");
    Procedure.cenaNomen(nomenid, veznoid, godina, "P");
    double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
    double iznveld = NumberUtil.round(velcen * kol, 2);
    double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
    double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
    // When the cost price is zero, cost is set to the transfer value, so the margin is 0 and the
    // percentage below never divides by zero.
    if (iznd1 == 0) {
      iznd1 = iznveld;
    }
    iznrazd = NumberUtil.round(iznveld - iznd1, 2);
    // Margin as a percent of cost, three decimals. For example, a transfer value of 30 and a cost
    // of 24 give a margin of 6 and 25.000.
    razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);

    // The PI header is keyed on the linked warehouse, with this warehouse as partner. The PU
    // header below swaps the two.
    dodajUslov("SKLAID", veznoid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PI");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", sklaid);
    dodajUpis("DPO", dpo);
    dodajUpis("DPOR", dpo);
    dodajUpis("VALUTA", dpo);
    boolean result = insertTab("promet");
    int prometidPI = 0;
    if (!result) {
      return;
    }
    // The header ID is read back using the same keys as the insert, so both sets of keys must stay
    // identical.
    dodajUslov("SKLAID", veznoid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PI");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", sklaid);
    CursorTableModel rs = findCol("promet", "ID");
    result = !rs.isEmpty();
    if (!result) {
      return;
    }
    prometidPI = result ? rs.getIntAtCol("ID") : 0;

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
    dodajUpis("DATUM_U", new Date());
    result = insertTab("promets");
    Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : (fisk_mp ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2));
    // For warehouse kind "M", VAT is kept out of the margin. For example, a total of 36, VAT of 6
    // and a transfer value of 25 give 5, which is 20.000 percent.
    iznrazd = NumberUtil.round(ukupno - (vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0) - iznveld, 2);
    razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PU");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", veznoid);
    dodajUpis("DPO", dpo);
    dodajUpis("DPOR", dpo);
    dodajUpis("VALUTA", dpo);
    dodajUpis("KNJIZENO", "N");
    result = insertTab("promet");
    int prometidPU = 0;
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
    rs = findCol("promet", "ID");
    result = !rs.isEmpty();
    if (!result) {
      return;
    }
    prometidPU = result ? rs.getIntAtCol("ID") : 0;
    dodajUslov("PROMETID", prometidPU);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("KOL", kol);
    // The receiving cost equals the PI sale price, so both documents carry the same transfer
    // value.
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
    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    dodajUpis("DATUM_U", new Date());
    result = insertTab("promets");
  }
}
