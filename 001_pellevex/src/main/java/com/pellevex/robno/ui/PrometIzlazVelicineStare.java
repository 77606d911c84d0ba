package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Output entry frame on PrometFrame. Layout, buttons and option flags are fixed in the constructor
 * and are not read again later.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

    private static final long serialVersionUID = -1032483831831651198L;
    /**
     * Built once when the class loads, so a later change to Opcije.nomenpred does not change it.
     * It is a join condition on the aliases M and N, padded with spaces so it can be placed
     * straight into a larger SQL string.
     */
    public static final String opcN = (Opcije.nomenpred ? " M.SIFRAP = N.SIFRAP and M.SIFRAN = N.SIFRA " : " M.SIFRAN = N.SIFRA ");
    private boolean serijaProvjera = true;
    private int sifras = 0;
    private String vrprom = "";
    private String psopis = "";
    private String opis = "";
    private String entitet = "";
    private int dok = 0;
    private double kompak = 0.0;
    private int putnik = 0;
    private int putnik1 = 0;
    private double bod = 0.0;
    private Date dpo = null;
    private Date dpor = null;
    private Date valuta = null;
    private String racun = "";
    private String jm = "";
    private String odobrioFakturisnje = "";
    private double minzal = 0.0;
    private int sifrak = 0,  vozilo = 0;
    private int poslovna = 0,  stara_poslovna = 0;
    private int stari_putnik,  stari_putnik1;
    private double akciza = 0.0;
    private boolean pdvDN = true,  pdvkomt = true,  komision = true;
    private int kategrijaKupca = 0;
    private String pdv_dod = "",  valutaNaziv = "";
    private double odnos = 0.0,  valutaProdcena = 0.0,  valutaProdiznos = 0.0;
    private double iznosrab = 0.0,  pdv = 0.0,  izpdv = 0.0;
    private int rbr = 0;
    private double pakovanje = 0.0;
    private int sifran = 0;
    private String bar = "",  serija = "",  stara_serija = "",  nomenNaziv = "",  nomenProizvod = "";
    private double ukalkmarza = 0.0;
    private double kol1,  kol2,  kol3,  kol4,  kol5,  kol6,  kol7,  kol8,  kol9,  kol10;
    private double kol11 = 0.0,  kol12 = 0.0,  kol13 = 0.0,  kol14 = 0.0,  kol15 = 0.0,  kol16 = 0.0,  kol17 = 0.0,  kol18 = 0.0,  kol19 = 0.0,  kol20 = 0.0;
    private int velicina = 0;
    /**
     * vel1 to vel10 have no initializer and start as null, while vel11 to vel20 start as "". Code
     * reading them must handle both.
     */
    private String vel1,  vel2,  vel3,  vel4,  vel5,  vel6,  vel7,  vel8,  vel9,  vel10,
      vel11 = "",  vel12 = "",  vel13 = "",  vel14 = "",  vel15 = "",  vel16 = "",  vel17 = "",  vel18 = "",  vel19 = "",  vel20 = "";
    private double v1_zal = 0.0,  v2_zal = 0.0,  v3_zal = 0.0,  v4_zal = 0.0,  v5_zal = 0.0,  v6_zal = 0.0,  v7_zal = 0.0,  v8_zal = 0.0,  v9_zal = 0.0,  v10_zal = 0.0;
    private double v11_zal = 0.0,  v12_zal = 0.0,  v13_zal = 0.0,  v14_zal = 0.0,  v15_zal = 0.0,  v16_zal = 0.0,  v17_zal = 0.0,  v18_zal = 0.0,  v19_zal = 0.0,  v20_zal = 0.0;
    private JTextField txtV1_Zal,  txtV2_Zal,  txtV3_Zal,  txtV4_Zal,  txtV5_Zal,  txtV6_Zal,  txtV7_Zal,  txtV8_Zal,  txtV9_Zal,  txtV10_Zal;
    private JTextField txtV11_Zal,  txtV12_Zal,  txtV13_Zal,  txtV14_Zal,  txtV15_Zal,  txtV16_Zal,  txtV17_Zal,  txtV18_Zal,  txtV19_Zal,  txtV20_Zal;
    private double zalihe = 0.0,  kol = 0.0,  tezina = 0.0;
    private boolean oznakciza = true;
    private double malcen = 0.0,  velcen = 0.0,  avRabat = 0.0;
    double iznosAvRabat = 0.0;
    private double akcRabat = 0.0,  redRabat = 0.0,  rabvel = 0.0,  prodiznos = 0.0,  prodcena = 0.0;
    private String sifpor = "";
    private int prs = 0;
    private String vrsta_skla = "";
    private double nabcen = 0.0,  nabiznos = 0.0,  razcen = 0.0,  iznrazd = 0.0,  saldovrednost = 0.0,  saldomarza = 0.0,  saldorabat = 0.0,  saldopdv = 0.0,  saldoosnovica = 0.0,  zaplacanje = 0.0;
    double stari_iznosrab = 0.0,  novi_prodiznos = 0.0;
    private double avans = 0.0;
    private int stari_komitent,  stari_komitentSaldo,  stari_saradnik;
    private int sklaid = 0,  sklaid1 = 0,  veznoid = 0,  prsid = 0,  prometid = 0,  komtid = 0,  saradnikid = 0, saradnik = 0,  nomenid = 0,  porezid = 0,  poslovnaid = 0,  komt_kasaskonto = 0;
    private double komt_rabat = 0.0;
    private Date stari_dpo,  stari_dpor,  stara_valuta;
    private String stari_racun;
    private int staro_vozilo = 0;
    private double stari_avans = 0.0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    boolean fisk_mp = false;
    String opcFiskalPutanja = "";
    private double usl_cena = 0.0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private boolean komtAkcijuPreskoci = false;
    double limitKupca = 0.0;
    String upisnaPoruka = "";
    private String stari_pdv_dod = "";
    private int stara_ispravka = 0, ispravka = 0;
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private boolean fondCena = false;
    private String kompenzacija = "", stara_kompenzacija = "";
    private String svojstvo_kupca = "", staro_svojstvo_kupca = "";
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
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtNI_Dok;
    private JTextField txtDpo;
    private JTextField txtDpor;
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
    private boolean bio = false;

    private JButton btnRabat;
    private JButton btnDeleteDok;
    private JLabel labelRezervacija;
    private JLabel labelPrijemnica;
    private DBTableModel mdlSpisak;
    boolean opcAkcRabat = false;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    boolean opcKasaFiskalCarina = false;

    boolean stampano = false;

    boolean opcija_psopis = false;
    boolean opcijaHermes = false;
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

    boolean opcija_velicina = false;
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
    private double stara_prodajna_cena = 0.0;
    private double stari_procenat_rabata = 0.0;
    
    int ulazniKoloBroj ;
    int izlazniKoloBroj ;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    
    public PrometIzlazVelicineStare(Application aApp) {
        // The second argument is 255 only when TRIGEMA, PUTNIK and MULTILEVEL are all off. If any
        // one of them is on, it is 230. Dodatak.trend() switches the remaining three arguments as
        // a group.
        super(aApp, 
        		(!Opcija.ukljuceno(Opcija.TRIGEMA) && !Opcija.ukljuceno(Opcija.PUTNIK) && !Opcija.ukljuceno(Opcija.MULTILEVEL)) ? 255 : 230, 
        		Dodatak.trend() ? 3:0
        		, Dodatak.trend()?0.45:1.0, Dodatak.trend()?0.8:1.0);
        setTitle(" Unos izlaznog prometa");
        // The first constructor always works in the company year from Procedure, and the user
        // fills in the document fields.
        godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // The option description is searched for the sklaid value wrapped in dots, so an id only
        // matches as a whole token: with ".3.7.", ids 3 and 7 match but 37 does not. The flag is
        // read once, here, from whatever sklaid holds at construction.
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA)&&Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".");
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaHermes = Dodatak.hermes();
        opcijaCity = Dodatak.city();
        
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // Having TRIGEMA on is not enough. Its integer value must also equal 2012, otherwise
        // opcija_trigma stays false.
        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Reads the same option as opcKasaFiskal, so both start equal. Code that changes one of
        // them leaves the other at the value read here.
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        // In robnomat mode these fields cannot take focus, so neither the keyboard nor a click
        // will reach them.
        if (Opcije.robnomat){
            txtSifrak.setFocusable(false);
            txtPdvDN.setFocusable(false);
            txtAvans.setFocusable(false);
            txtPdv_dod.setFocusable(false);
            txtValutaNaziv.setFocusable(false);
            txtVozilo.setFocusable(false);
            txtValuta.setFocusable(false);
        }
        
        if(opcKasaFiskal)
        {
            // This is an exact double comparison. Only a value of exactly 1.0 gets the icon
            // button, whose images come from the BOJA_POZADINE theme folder (default "tema1"). Any
            // other value gets a text-only button.
            if(Opcije.izgled==1.0) {
                // Inserted at index 1 of pnlButtons, so it lands right after the first button
                // instead of at the end.
                pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "fiskalni",ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kasa.png"),"Fiskalni račun"),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kasa_over.png")), 1);
            }else{
                pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
            }
        }
        
        // For the TRIGEMA 2012 case only, labelPrijemnica is hidden before packing.
        if(opcija_trigma){    
          labelPrijemnica.setVisible(false);
        }
        
        
        // Must run after the optional fiscal button is added, so the frame size includes it.
        pack();
        // The empty form starts with focus on txtSifras.
        SwingUtil.setFocusTo(txtSifras, true);

    }

    /**
     * Opens the frame on a given document. The year comes from aGodina instead of
     * Procedure.godina_preduzeca, and drugiKonstruktor is set to mark this entry point.
     */
    public PrometIzlazVelicineStare(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
        // The super arguments must stay identical to the first constructor, or the two entry
        // points would build differently sized frames.
        super(aApp, 
        		(!Opcija.ukljuceno(Opcija.TRIGEMA) && !Opcija.ukljuceno(Opcija.PUTNIK) && !Opcija.ukljuceno(Opcija.MULTILEVEL)) ? 255 : 230, 
        				Dodatak.trend() ? 3:0
        				, Dodatak.trend()?0.45:1.0, Dodatak.trend()?0.8:1.0);
        setTitle("Unos izlaznog prometa");
        godina = aGodina;
        mdlSpisak = new DBTableModel();
        tblSpisak.setModel(mdlSpisak);
        drugiKonstruktor = true;
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // Same rule as in the first constructor: an id only matches as a whole dot-wrapped token,
        // and the value is fixed at construction.
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA)&&Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".");
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaHermes = Dodatak.hermes();
        opcijaCity = Dodatak.city();
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA)==2012);
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        if (Opcije.robnomat){
            txtSifrak.setFocusable(false);
            txtPdvDN.setFocusable(false);
            txtAvans.setFocusable(false);
            txtPdv_dod.setFocusable(false);
            txtValutaNaziv.setFocusable(false);
            txtVozilo.setFocusable(false);
            txtValuta.setFocusable(false);            
        }

        if(opcKasaFiskal)
        {
            if (Opcije.izgled == 1.0) {
                pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "fiskalni", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kasa.png"),"Fiskalni račun"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kasa_over.png")), 1);
            } else {
                pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);
            }
        }

        // These fields are filled only after the option flags and buttons are set up. Number
        // fields show the plain int text, so 0 is shown as "0", not left blank.
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;
        drugiKonstruktor = true;
        txtSifras.setText("" + sifras);
        txtVrprom.setText(vrprom);
        txtDok.setText("" + dok);
        if(opcija_trigma){    
          labelPrijemnica.setVisible(false);
        }
        
        // Focus moves from txtSifras to txtVrprom and then to txtDpo, so the form opens on the
        // date field.
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtVrprom, true);
        // vrprom and its text field are set again after each focus move. Whatever a move changed,
        // they end up holding aVrprom.
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
        txtDok.setText("" + dok);
        SwingUtil.setFocusTo(txtDpo, true);
        // This is the last reset, made after focus reaches txtDpo. Removing it would leave vrprom
        // as whatever that final focus move left.
        vrprom = aVrprom;
        txtVrprom.setText(aVrprom);
    }
    
    
}
