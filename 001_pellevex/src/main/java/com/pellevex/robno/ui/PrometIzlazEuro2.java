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
import javax.swing.Timer;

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
    private String odobrioFakturisnje = "";
    private double minzal = 0; //minimalna zaliha artikla
    private int sifrak = 0;
    private int poslovna = 0; //poslovna jedinica
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private double akciza = 0.0; //akciza
    private boolean pdvDN = true; //vrsta pdv-a
    private boolean pdvkomt = true;
    private int kategrijaKupca = 0; //kategorija kupca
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

}
