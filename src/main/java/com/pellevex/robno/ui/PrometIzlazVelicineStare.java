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
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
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
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.Util;
import java.util.ArrayList;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import java.util.Calendar;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.IzborTekstaDialog;
import com.pellevex.osnova.registri.RegistarKomitentTrigma;
import java.awt.Component;
import nove.Validiraj;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Vector;
import com.pellevex.basetools.util.TextUtil;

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
    
    

    /**
     * Reads the option flags first, because field widths, documents and listeners below depend on
     * them. Then it sets up the fiscal printer folders and timer when that option is on, and
     * finally creates every field of the form.
     */
    @Override
    protected void initComponents() {
        // This is evaluated once, with whatever sklaid holds when initComponents runs. It matches
        // only when the option description contains the number wrapped in dots, so sklaid 3 needs
        // ".3." somewhere in it, and "13" alone does not match.
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".");
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaHermes = Dodatak.hermes();
        opcijaCity = Dodatak.city();
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // Trigema counts as on only when its value is 2012. Lines that test Opcija.TRIGEMA
        // directly, such as the table size below, apply to any value.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        // The adapter forwards both sides of every focus change to gotFocus and lostFocus. It must
        // exist before the fields below attach it, or they would register a null listener.
        pratilacFokusa = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent aEvent) {
                gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }

            @Override
            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }
        };

        // These first guesses come from the last two letters of the option name. A fis_lok row for
        // this computer can override them below.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
        fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
        if (opcKasaFiskal) {
            // Both conditions are added before readTab, so the fis_lok read is limited to this
            // warehouse and this computer's name. Without them the row could belong to another
            // workstation.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // When fis_lok has a row, this row's STAMPAC value replaces all three flags set from
            // the option name above. It must equal GA, MP or KI as a whole value, ignoring case,
            // so any other value clears all three flags.
            fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
            fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;

            String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";

            // The path comes from fis_lok first, then from the option description, and finally
            // from the fixed default. Later code appends "FROM_FP/", "TO_FP/" and "greske"
            // directly, so this value must end with a path separator, as the default does.
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;

            // A missing folder only shows a notice. The greske folder, the beep and the polling
            // timer below are still set up.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            } else {
                // Galeb and Kimtek printers keep their replies in a FROM_FP subfolder; other
                // printers use the base folder. Every .err and .ok file already there is deleted
                // before the timer starts polling.
                File file = new File(opcFiskalPutanja + (fisk_galeb || fisk_kimtek ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        }
                    }
                }
            }

            // Unlike the reply cleanup above, only Galeb places greske under FROM_FP; Kimtek gets
            // it in the base folder. mkdir creates only the last folder level.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }
            // Commands for Galeb and Kimtek go to the TO_FP subfolder, and for other printers to
            // the base folder.
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""), fisk_galeb, fisk_kimtek);

            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            // This Swing timer repeats every 50 ms on the event thread until it is stopped. It
            // exists only when the fiscal printer option is on, so timer stays null otherwise.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        boolean ukljucenBrziIzlaz = false;

        // JSet.properties is read from the working folder. Only brziIzlaz=D, in any case, turns
        // quick entry on by default. A missing key, any other value or a read error leaves it off;
        // the error is only printed.
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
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
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        // Two lookups run on the same field. One fills the warehouse name and the one added at 318
        // fills its type.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);

        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(100);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77, true, JTextField.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // sklaid, godina and prsid are ints, so their current values are copied into this call.
        // Later changes to those fields do not reach the document browser. The same holds for
        // vrprom, which is passed here as it stands.
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);

        txtDpo = SwingUtil.createSelectAllTextField(80, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(opcija_trigma ? 25 : 35, true);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(90, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtRacun = SwingUtil.createSelectAllTextField(77, true);
        txtRacun.setDocument(new StringDocument(13));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(221);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
        txtSifrakSaldo.setForeground(Color.white);
        txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
        txtSifrakSaldoUkupno.setForeground(Color.white);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));

        if (opcija_trigma || opcijaHermes) {
            txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
        } else {
            txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        }

        // The collaborator field and its label exist only with multilevel on, and txtBod is
        // created only then too. Code that touches them must check the same option.
        if (opcija_multilevel) {
            txtSaradnik = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));

            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
        }
        txtPoslovna = SwingUtil.createSelectAllTextField(51, true, JTextField.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 221 : 200);
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, JTextField.LEFT);
        // The PDV addition field depends on the version. B allows only 1 to 10 or X. S takes up to
        // 5 characters, looked up in obr_popdv. Any other version keeps the default document.
        // txtPdv_dodNatpis is created only for S and stays null otherwise.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(opcija_trigma ? 940 : 920);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));

        }

        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv = SwingUtil.createSelectAllTextField(55, true, JTextField.LEFT);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtOdnos = SwingUtil.createReadOnlyTextField(55, JTextField.RIGHT);
        txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta", "VALUTA", "KURS"));

        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
        // Two lookups on the vehicle code fill the vehicle name and, through the second listener,
        // its registration number.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"
        ));
        txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"
        ));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

        txtAvans = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));

        txtPoslCena = SwingUtil.createReadOnlyTextField(55, JTextField.RIGHT);
        txtPoslRabat = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);

        txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"
        ));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"
        ));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        if (Dodatak.piramida()) {
            txtIspravka = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
            txtIspravka.setDocument(new NumberDocument(6));
            txtIspravka.addFocusListener(new ProveraUnosaListener(this));
        }
        txtIznosrab = SwingUtil.createSelectAllTextField(opcija_trigma ? 105 : 75, true, JTextField.RIGHT);
        // The rebate amount is kept out of tab order, but it still gets a validation listener for
        // when it gains focus by other means.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(10, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        // This one-column field is a focus stop at the end of the entry row. Focus continues from
        // it to the first button in pnlButtons.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
        txtPdv = SwingUtil.createReadOnlyTextField(30, JTextField.RIGHT);
        txtIzPdv = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
        txtOpis = SwingUtil.createReadOnlyTextField(845, JTextField.LEFT);
        txtPsOpis = SwingUtil.createSelectAllTextField(680, true, JTextField.LEFT);
        txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
        txtPsOpis.setDocument(new StringDocument(100));
        txtPsOpis.setFocusable(false);

        txtRbr = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        // The row number allows 6 digits with eko and 3 otherwise.
        txtRbr.setDocument(new NumberDocument(Dodatak.eko() ? 6 : 3));
        txtBar = SwingUtil.createSelectAllTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 88 : 98, true);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(pratilacFokusa);
        // sklaid and godina are copied by value here as well, so the article browser keeps the
        // values they have during initComponents.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        txtBar.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6) {
                    pozoviPdv();
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        }
        );
        KeyListener pozoviRadniNalog = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode()
                    );
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        };

        KeyListener pozoviRabat = new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // The rabat key is F5 under Trigema 2012 and F4 otherwise. The same listener
                // instance is also attached to the table.
                if (e.getKeyCode() == (opcija_trigma ? KeyEvent.VK_F5 : KeyEvent.VK_F4)) {
                    pozoviRabat(e.getKeyCode()
                    );
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        };

        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addKeyListener(pozoviRabat);

        // The table size is 200 with the size option on; otherwise it is 230 when Trigema with any
        // value, Putnik or multilevel is on; otherwise 255. The rabat key also works from the
        // table.
        getTable(opcija_velicina ? 200 : (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 230 : 255)).addKeyListener(pozoviRabat);

        txtSifran = SwingUtil.createReadOnlyTextField(55, JTextField.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina ? 258 : (Procedure.ovlascenje == 4 ? 256 : 307));
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
        if (opcija_multilevel) {
            txtBod = SwingUtil.createReadOnlyTextField(60);
        }
        // The cash register field exists only with MEDIKOFARM outside version B, and its font is 2
        // points smaller than the default.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa = SwingUtil.createReadOnlyTextField(132);
            txtKasa.setFont(txtKasa.getFont().deriveFont((float) (txtKasa.getFont().getSize() - 2)));
        }

        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
        txtZalihe = SwingUtil.createReadOnlyTextField(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 90 : 110, JTextField.RIGHT);
        txtV1_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV2_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV3_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV4_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV5_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV6_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV7_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV8_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV9_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV10_Zal = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
        txtV11_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV12_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV13_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV14_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV15_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV16_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV17_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV18_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV19_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);
        txtV20_Zal = SwingUtil.createReadOnlyTextField(47, JTextField.RIGHT);

        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);
        txtSerija.setDocument(new StringDocument(30));
        // txtSerija always triggers reading on tab, whatever options are set.
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        if (!opcija_trigma) {
            // nomenid is copied at this point. Under Trigema 2012 the serial field gets no browser
            // at all.
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
        }
        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
        txtKol = SwingUtil.createSelectAllTextField((!Opcije.serija && !opcija_trigma && !Opcija.ukljuceno(Opcija.BUTIK)) ? 95 : 75, true, JTextField.RIGHT);
        txtKol.setDocument(new NumberDocument(9, 3));
        // Reading after quantity entry is attached here only when serial numbers, Trigema 2012,
        // Lala i Laco, Butik and Hermes are all off. Otherwise it hangs on txtSerija, txtAmbalaza
        // or txtPakovanje instead.
        if (!Opcije.serija && !opcija_trigma && !opcija_lala_i_laco && !Opcija.ukljuceno(Opcija.BUTIK) && !Dodatak.hermes()) {
            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        }
        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        // Without serial numbers, quantity columns 1 to 10 are 40 wide and 11 to 20 are 47,
        // matching txtVel and txtV_Zal. Each column takes two decimals, while txtKol takes three.
        txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol1.setDocument(new NumberDocument(9, 2));
        txtKol1.addFocusListener(new ProveraUnosaListener(this));
        txtKol1.addFocusListener(pratilacFokusa);
        txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol2.setDocument(new NumberDocument(9, 2));
        txtKol2.addFocusListener(new ProveraUnosaListener(this));
        txtKol2.addFocusListener(pratilacFokusa);
        txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol3.setDocument(new NumberDocument(9, 2));
        txtKol3.addFocusListener(new ProveraUnosaListener(this));
        txtKol3.addFocusListener(pratilacFokusa);
        txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol4.setDocument(new NumberDocument(9, 2));
        txtKol4.addFocusListener(new ProveraUnosaListener(this));
        txtKol4.addFocusListener(pratilacFokusa);
        txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol5.setDocument(new NumberDocument(9, 2));
        txtKol5.addFocusListener(new ProveraUnosaListener(this));
        txtKol5.addFocusListener(pratilacFokusa);
        txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol6.setDocument(new NumberDocument(9, 2));
        txtKol6.addFocusListener(new ProveraUnosaListener(this));
        txtKol6.addFocusListener(pratilacFokusa);
        txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol7.setDocument(new NumberDocument(9, 2));
        txtKol7.addFocusListener(new ProveraUnosaListener(this));
        txtKol7.addFocusListener(pratilacFokusa);
        txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol8.setDocument(new NumberDocument(9, 2));
        txtKol8.addFocusListener(new ProveraUnosaListener(this));
        txtKol8.addFocusListener(pratilacFokusa);
        txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol9.setDocument(new NumberDocument(9, 2));
        txtKol9.addFocusListener(new ProveraUnosaListener(this));
        txtKol9.addFocusListener(pratilacFokusa);
        txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 40, true, JTextField.RIGHT);
        txtKol10.setDocument(new NumberDocument(9, 2));
        txtKol10.addFocusListener(new ProveraUnosaListener(this));
        txtKol10.addFocusListener(pratilacFokusa);
        txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol11.setDocument(new NumberDocument(9, 2));
        txtKol11.addFocusListener(new ProveraUnosaListener(this));
        txtKol11.addFocusListener(pratilacFokusa);
        txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol12.setDocument(new NumberDocument(9, 2));
        txtKol12.addFocusListener(new ProveraUnosaListener(this));
        txtKol12.addFocusListener(pratilacFokusa);
        txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol13.setDocument(new NumberDocument(9, 2));
        txtKol13.addFocusListener(new ProveraUnosaListener(this));
        txtKol13.addFocusListener(pratilacFokusa);
        txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol14.setDocument(new NumberDocument(9, 2));
        txtKol14.addFocusListener(new ProveraUnosaListener(this));
        txtKol14.addFocusListener(pratilacFokusa);
        txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol15.setDocument(new NumberDocument(9, 2));
        txtKol15.addFocusListener(new ProveraUnosaListener(this));
        txtKol15.addFocusListener(pratilacFokusa);
        txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol16.setDocument(new NumberDocument(9, 2));
        txtKol16.addFocusListener(new ProveraUnosaListener(this));
        txtKol16.addFocusListener(pratilacFokusa);
        txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol17.setDocument(new NumberDocument(9, 2));
        txtKol17.addFocusListener(new ProveraUnosaListener(this));
        txtKol17.addFocusListener(pratilacFokusa);
        txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol18.setDocument(new NumberDocument(9, 2));
        txtKol18.addFocusListener(new ProveraUnosaListener(this));
        txtKol18.addFocusListener(pratilacFokusa);
        txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol19.setDocument(new NumberDocument(9, 2));
        txtKol19.addFocusListener(new ProveraUnosaListener(this));
        txtKol19.addFocusListener(pratilacFokusa);
        txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, JTextField.RIGHT);
        txtKol20.setDocument(new NumberDocument(9, 2));
        txtKol20.addFocusListener(new ProveraUnosaListener(this));
        txtKol20.addFocusListener(pratilacFokusa);

        txtVel1 = SwingUtil.createReadOnlyTextField(40);
        txtVel2 = SwingUtil.createReadOnlyTextField(40);
        txtVel3 = SwingUtil.createReadOnlyTextField(40);
        txtVel4 = SwingUtil.createReadOnlyTextField(40);
        txtVel5 = SwingUtil.createReadOnlyTextField(40);
        txtVel6 = SwingUtil.createReadOnlyTextField(40);
        txtVel7 = SwingUtil.createReadOnlyTextField(40);
        txtVel8 = SwingUtil.createReadOnlyTextField(40);
        txtVel9 = SwingUtil.createReadOnlyTextField(40);
        txtVel10 = SwingUtil.createReadOnlyTextField(40);
        txtVel11 = SwingUtil.createReadOnlyTextField(47);
        txtVel12 = SwingUtil.createReadOnlyTextField(47);
        txtVel13 = SwingUtil.createReadOnlyTextField(47);
        txtVel14 = SwingUtil.createReadOnlyTextField(47);
        txtVel15 = SwingUtil.createReadOnlyTextField(47);
        txtVel16 = SwingUtil.createReadOnlyTextField(47);
        txtVel17 = SwingUtil.createReadOnlyTextField(47);
        txtVel18 = SwingUtil.createReadOnlyTextField(47);
        txtVel19 = SwingUtil.createReadOnlyTextField(47);
        txtVel20 = SwingUtil.createReadOnlyTextField(47);
        txtMalcen = SwingUtil.createSelectAllTextField((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) ? 95 : 75, true, JTextField.RIGHT);
        // The retail price allows 5 decimals with eta_energy and 3 otherwise. txtProdcena uses the
        // same rule when it is editable.
        txtMalcen.setDocument(new NumberDocument(8, (Dodatak.eta_energy() ? 5 : 3)));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));
        txtAvRabat = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true, JTextField.RIGHT);
        txtAvRabat.setDocument(new NumberDocument(3, 3));
        txtAvRabat.addFocusListener(new ProveraUnosaListener(this));
        txtAkcRabat = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 58 : (Dodatak.piramida() ? 44 : 63), true, JTextField.RIGHT);
        txtAkcRabat.setDocument(new NumberDocument(3, 3));
        txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));
        // For apoteka, tabbing from txtMalcen jumps past this field to txtRabvel, and
        // shift-tabbing from txtRabvel jumps back to txtMalcen. The field is reachable only by
        // other routes, such as a mouse click.
        if (Opcije.apoteka) {
            txtAkcRabat.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent aEvent) {
                    if (aEvent.getOppositeComponent() == txtMalcen) {
                        // txtRabvel is assigned further down, but this code runs only on a later
                        // focus event, by which time the field exists.
                        SwingUtil.setFocusTo(txtRabvel, true);
                    }
                    if (aEvent.getOppositeComponent() == txtRabvel) {
                        SwingUtil.setFocusTo(txtMalcen, true);
                    }
                    super.focusGained(aEvent);
                }

            }
            );
        }
        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        txtRabvel = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58,
                true, JTextField.RIGHT);
        txtRabvel.setDocument(new NumberDocument(6, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        // The sale price can be edited only with IZLAZ_RABAT_IZ_PRODCENE; otherwise it is
        // read-only. Its width is 97 with serial numbers, Trigema 2012 or Butik, and 110
        // otherwise.
        txtProdcena = Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? SwingUtil.createSelectAllTextField(97, true, JTextField.RIGHT) : SwingUtil.createReadOnlyTextField(97, JTextField.RIGHT)) : ((Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) ? SwingUtil.createSelectAllTextField(110, true, JTextField.RIGHT) : SwingUtil.createReadOnlyTextField(110, JTextField.RIGHT));
        // The sale amount can be edited under fiscal customs in both layouts. Blagojevic makes it
        // editable only in the wider layout without serial numbers, Trigema 2012 or Butik.
        // Piramida narrows only the read-only wide field.
        txtProdiznos = Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? opcKasaFiskalCarina ? SwingUtil.createSelectAllTextField(112, true, JTextField.RIGHT) : SwingUtil.createReadOnlyTextField(112, JTextField.RIGHT) : (opcKasaFiskalCarina || Dodatak.blagojevic()) ? SwingUtil.createSelectAllTextField(170, true, JTextField.RIGHT) : SwingUtil.createReadOnlyTextField(Dodatak.piramida() ? 127 : 170, JTextField.RIGHT);

        // An editable sale amount gets a 14-digit, 2-decimal document and validation.
        if (opcKasaFiskalCarina || Dodatak.blagojevic()) {
            txtProdiznos.setDocument(new NumberDocument(14, 2));
            txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        }

        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
            txtProdcena.setDocument(new NumberDocument(8, (Dodatak.eta_energy() ? 5 : 3)));
            txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        }
        txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldomarza = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);

        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
        btnDeleteDok.setBackground(new Color(97, 168, 255));

        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "rabatUpis", ImageCache.getIcon("osnova/revalor16.gif")));
        btnRabat.setFocusable(false);

        if (opcija_lala_i_laco) {
            txtAmbalaza = SwingUtil.createSelectAllTextField(30, true, JTextField.LEFT);
            txtAmbalaza.setDocument(new DaNeDocument());
            txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
            txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
            txtStara_Nabavna_Cena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
            txtStara_Prodajna_Cena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
            txtStari_Procenat_Rabata = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
            txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175);
        }
        // Packaging is entered for Hermes or Piramida. The approval field exists only for Hermes.
        if (opcijaHermes || Dodatak.piramida()) {
            if (opcijaHermes) {
                txtOdobrioFakturisanje = SwingUtil.createReadOnlyTextField(160, JTextField.LEFT);
            }
            txtPakovanje = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
            txtPakovanje.setDocument(new NumberDocument(9, 3));
            txtPakovanje.addFocusListener(new CitanjaPoTab2Listener(this));
            txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
        }

        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        // Buyer status accepts only P, D or K.
        txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));
        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);

    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Quick entry sends focus back to the warehouse field after each action, so the next
        // document can be started straight away.
        if (checkBrziUnos.isSelected()) {// brzi unos: fokus se vraca na skladiste
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    private void traziGresku() {
        // Scans the fiscal printer folder, or its FROM_FP subfolder for Galeb and Kimtek, for .err
        // files. It shows each one and then moves it into the greske subfolder. Only the exact
        // suffixes .err and .ERR match, so a name ending in .Err is never picked up.
        File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")) {
                    String greska = FileRead.readFile(fList[i].getAbsolutePath());
                    // A file containing the "Cannot open file" error #132 is not shown to the
                    // user, but it is still moved to greske below like any other error file.
                    if (!greska.contains("(Gre\u0161ka #132): Cannot open file")) {
                        timer.stop();
                        SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                        timer.start();
                    }
                    Date datumw = new Date();
                    // The archive name is built from hours, minutes+1 and seconds+1, each padded
                    // to two digits. At 14:05:09 this gives Greska140610.err. Two errors moved
                    // within the same second get the same name.
                    String uhvatiFajl = opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    File fileGreske = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske");
                    if (!fileGreske.exists()) {
                        // mkdir creates only the last folder level. Its parent is the folder being
                        // scanned, which exists by this point.
                        fileGreske.mkdir();
                    }
                    // The original is deleted only when the copy succeeds. Otherwise it stays in
                    // place and is shown again on the next scan.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    protected void layoutComponentsUnos(Container aContainer) {
        // The size, Medikofarm and traveller options are reread every time the form is laid out.
        // The layout branches below depend on them.
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // Both conditions must be set before readTab, because they pick the warehouse row for this
        // company and the code in sifras.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // With no matching warehouse, sklaid stays 0 and komision is read as false.
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // Outside Trigma, komision is not read from the warehouse and keeps its current value,
        // which is true from the field initializer.
        if (opcija_trigma) {
            komision = (!rs.isEmpty()) ? rs.getBoolEunAtCol("KOMISION") : false;
        }

        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        if (opcija_trigma) {
            row.add(SwingUtil.createJLabel("Dok:", 67));
        } else {
            row.add(SwingUtil.createJLabel("Dok:", 47));
        }
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Porez:", 73));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%:", 49));
        row.add(txtIzPdv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Datum " + ((Dodatak.piramida()) ? "pakovanja:" : "isporuke:"), 110));
        row.add(txtDpor);
        row.add(SwingUtil.createJLabel("Valuta:", 90));
        row.add(txtBrDana);
        row.add(txtValuta);
        if (opcija_trigma) {
            labelRezervacija = SwingUtil.createJLabel("Rezervacija:", 77);
            row.add(labelRezervacija);
            labelPrijemnica = SwingUtil.createJLabel("Prijemnica:", 77);
            row.add(labelPrijemnica);
        } else {
            row.add(SwingUtil.createJLabel("Račun:", 47));
        }
        row.add(txtRacun);
        row.add(SwingUtil.createJLabel("Saldo:", 73));
        row.add(txtSifrakSaldo);
        row.add(txtSifrakSaldoUkupno);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 75));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        // The caption is 71 wide in every version except B, where it is 73.
        row.add(SwingUtil.createJLabel("Posl." + Nazivi.Cijena(true), (!Opcije.verzija.equalsIgnoreCase("B")) ? 71 : 73));
        row.add(txtPoslCena);

        row.add(SwingUtil.createJLabel("Rab%:", 54));
        row.add(txtPoslRabat);
        content.add(row);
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
        row.add(SwingUtil.createJLabel("Upl. Avans:", 90));
        row.add(txtAvans);
        // smanjenje sirine labela da bi stala ostala polja u redu
        int smanjiPolje = 0;
        // Later checks override earlier ones, so Hermes wins over ICM, and ICM wins over the
        // version check. For version A with ICM on, the label is 100 - 50 = 50 wide. With Hermes
        // it is 60.
        if (!Opcije.verzija.equalsIgnoreCase("B") && !Opcije.verzija.equalsIgnoreCase("S")) {
            smanjiPolje = 40;
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            smanjiPolje = 50;
        }
        if (Dodatak.hermes()) {
            smanjiPolje = 40;
        }
        // The VAT Y/N caption gives up width so that the remaining fields still fit in this row.
        row.add(SwingUtil.createJLabel("Pdv(D/N):", 100 - smanjiPolje));
        row.add(txtPdvDN);
        // PDV dodatno
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            smanjiPolje = 0;
            if (Opcija.ukljuceno(Opcija.ICM)) {
                smanjiPolje = 20;
            }
            if (Dodatak.hermes()) {
                smanjiPolje = 2;
            }
            row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:"), 59 - smanjiPolje));
            row.add(txtPdv_dod);
        }
        // Hermes shows the approval field in place of the currency and exchange-rate fields. The
        // two blocks are mutually exclusive.
        if (!opcijaHermes) {
            smanjiPolje = 0;
            if (Opcija.ukljuceno(Opcija.ICM)) {
                smanjiPolje = 10;
            }
            row.add(SwingUtil.createJLabel("Valuta/kurs:", 73 - smanjiPolje));
            row.add(txtValutaNaziv);
            row.add(txtOdnos);
        }
        if (opcijaHermes) {
            row.add(SwingUtil.createJLabel("Odobrio f.:", 73));
            row.add(txtOdobrioFakturisanje);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            row.add(SwingUtil.createJLabel("Kompenz.:", 42));
            row.add(txtKompenzacija);
        }
        if (Dodatak.milojevic()) {
	   row.add(SwingUtil.createJLabel("Svojstvo (P/D/K):", 104));
	   row.add(txtSvojstvoKupca);
        }
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            row.add(SwingUtil.createJLabel("Kasa:", 117));
            row.add(txtKasa);
        }
        content.add(row);

        row = createFlowPane();
        if (opcija_trigma || opcija_putnik) {
            row.add(SwingUtil.createJLabel("Putnik:", 75));
            row.add(txtPutnik);
            row.add(txtPutnikNatpis);
            content.add(row);
            if (Dodatak.piramida()) {
                row.add(SwingUtil.createJLabel("Ispravka:", 90));
                row.add(txtIspravka);
            }
            // Putnik 1 is added to the same row as Putnik. Adding that row to content a second
            // time only re-adds a component already in content, so it still appears once.
            if (!opcija_putnik) {
                row.add(SwingUtil.createJLabel("Putnik 1:", 90));
                row.add(txtPutnik1);
                row.add(txtPutnik1Natpis);
                content.add(row);
            }
            row = createFlowPane();
        }

        row = createFlowPane();
        // The quick-entry checkbox and the description field share this row. Dekor, or
        // opcija_psopis, replaces the checkbox with a description field, and Dekor uses txtOpis
        // instead of txtPsOpis.
        if (!opcija_psopis && !Dodatak.dekor()) {
            row.add(checkBrziUnos);
            if (Opcije.apoteka) {
                row.add(checkFondCena);
            }
        } else {
            if (Dodatak.dekor()) {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtOpis);
            } else {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtPsOpis);
            }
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
        // Version S gets a separate row for the text that goes with the extra VAT field.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            content.add(row);
        }
        // Caption row for the item grid. Each caption is paired with the field shown in the next
        // row. The conditions and order here must match the field row below, or captions and
        // fields stop lining up.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma) {
            row.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
        }
        if (Opcije.serija) {
            row.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
        }
        if (opcija_lala_i_laco) {
            row.add(SwingUtil.createJLabel("Amb.", txtAmbalaza));
        }
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        if (opcijaHermes || Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Pak", txtPakovanje));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Nom. " + Nazivi.Cijena(false), txtMalcen));
        // Piramida orders the discounts as base, promo, then advance. Everyone else gets promo
        // then base. The field row must use the same order.
        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Rab. %", txtRabvel));
            row.add(SwingUtil.createJLabel("Akc R.%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Av R.%", txtAvRabat));
        } else {
            row.add(SwingUtil.createJLabel("Akc Rab%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
        }
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
        // These conditions are the exact negation of the check after the price fields.
        // txtRadiFokusa therefore lands in exactly one place: before the sale price or after the
        // sale amount.
        if (!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic()) {
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        row.add(SwingUtil.createJLabel("Prod. " + Nazivi.Cijena(false), txtProdcena));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
        if (opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic()) {
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        content.add(row);

        //2 RED JTABELE
        row = createFlowPane();
        // Field row. Keep every condition and the order identical to the caption row above.
        row.add(txtRbr);
        row.add(txtBar);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma) {
            row.add(txtSerija);
        }
        if (Opcije.serija) {
            row.add(txtRokTrajanja);
        }
        if (opcija_lala_i_laco) {
            row.add(txtAmbalaza);
        }
        row.add(txtZalihe);
        if (opcijaHermes || Dodatak.piramida()) {
            row.add(txtPakovanje);
        }
        row.add(txtKol);
        row.add(txtMalcen);
        if (Dodatak.piramida()) {
            row.add(txtRabvel);
            row.add(txtAkcRabat);
            row.add(txtAvRabat);
        } else {
            row.add(txtAkcRabat);
            row.add(txtRabvel);
        }
        row.add(txtIznosrab);
        if (!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic()) {
            row.add(txtRadiFokusa);
        }
        row.add(txtProdcena);
        row.add(txtProdiznos);
        // Same rule as above: the focus field goes either here or before the sale price, never
        // both.
        if (opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic()) {
            row.add(txtRadiFokusa);
        }

        content.add(row);

        //3 RED JTABELE
        if (opcija_velicina) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            row.add(txtSifranKompak);
            content.add(row);

            //4 RED JTABELE
            row = createFlowPane();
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
            //5 RED JTABELE

            row = createFlowPane();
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
            //6 RED JTABELE

            row = createFlowPane();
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
        }

        // This is the complement of the sizes branch above, so the item code fields are placed
        // exactly once either way.
        if (!opcija_velicina) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra:", 35));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            // The purchase price is shown only when Procedure.ovlascenje equals 4.
            if (Procedure.ovlascenje == 4) {
                row.add(txtNabavnaCijena);
            }
            row.add(txtSifranKompak);
            //txtSifranAkcija za BOST
            if (Dodatak.bost()) {
                row.add(txtSifranAkcija);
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

        // For the fiscal cash register, the form is placed at the bottom of a border pane.
        // Otherwise the grid is added to the container directly.
        if (opcKasaFiskal) {
            content1.add(content, BorderLayout.SOUTH);
        }
        aContainer.add((opcKasaFiskal) ? content1 : content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel;

        panel = createFlowPane(0, 0);
        panel.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif"))), this.btnRabat));
        panel.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif"))), this.btnDeleteDok));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("", 120), SwingUtil.createJLabel("", 120)));
        panel.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), txtSaldovrednost));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), txtSaldorabat));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldomarza));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), txtSaldoosnovica));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), txtSaldopdv));
        panel.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje"), txtZaplacanje));
        aContainer.add(panel);

        panel = createFlowPane(0, 0);
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnDeleteDok));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
        panel.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));

        if (Opcije.knjizenje) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));

            if (opcija_trigma) {
                panel.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
            }

        }

        if (Dodatak.dekor()) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kalkulacija", "", ImageCache.getIcon("osnova/kartica_16.gif")), 200));
        }

        // Export is shown when SINHRONIZACIJA is on, or when PUMPA_BOSS is on with a value above
        // 0.
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        // The NBS button is shown only for verzija "S".
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            panel.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
        }

        if (opcijaHermes) {
            panel.add(createButton(new IzvStampaPodatakaAction(this, "Zab. prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        aContainer.add(panel, BorderLayout.SOUTH);

    }

    @Override
    public void onShow() {
        // Values must follow the placeholder order in SQL_LIST: sklaid, godina (only with
        // Opcije.viseGodina), vrprom, dok, prsid. Adding a placeholder means adding its value at
        // the matching position.
        final ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);
        // Column aliases here are the names configureTable looks up. Each optional column must
        // stay behind the same flag in both places.
        String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
                + (fab_broj ? "N.FAB_BROJ, " : "") + (Dodatak.trend() ? "N.KATBROJ, " : "") + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as SERIJA, " : "")) + "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "
                + "PS.MALCEN as NOM_CENA"
                + (Dodatak.piramida() ? ",PS.REDRABAT as PROC_RED,PS.AKC_RABAT as PROC_AKC,PS.AV_RABAT as PROC_AV" : ("," + (opcAkcRabat && !opcija_trigma ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT" : " PS.RABVEL as PROC_R")))
                + ",PS.IZNOSRAB as RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, (round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"
                + (opcija_medikofarm ? ", concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN " : "")
                + " ,PS.IZNMALD as SALDO,PS.AKC_RABAT,(PS.IZPDV) as PDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "
                + " FROM promets as PS "
                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                + " where P.SKLAID=?  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {

        // An empty column set means the query returned no structure, so there is nothing to
        // configure yet.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        if (Dodatak.trend()) {
            // A width of 0,0,0 hides a column while keeping its data in the model. ARTIKAL is
            // replaced by KATBROJ here.
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else {
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        }
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55, Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85);
        }
        if (Opcije.serija) {
            SwingUtil.setColumn(tblSpisak, "ROK", 45, 70, 80);
        }
        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 45, 55, 95);
        }

        SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 220, 230, 450);
        SwingUtil.setColumn(tblSpisak, "KOL", 55, 60, 75);
        SwingUtil.setColumn(tblSpisak, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 80, 85, 100);
        if (Dodatak.piramida()) {
            SwingUtil.setColumn(tblSpisak, "PROC_RED", "Rab.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AKC", "Akc R.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "PROC_AV", "Av R.%", 45, 50, 65);
            SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
        } else {
            if (opcAkcRabat && !opcija_trigma) {
                SwingUtil.setColumn(tblSpisak, "AKCIJSKI", 45, 50, 65);
                SwingUtil.setColumn(tblSpisak, "REDRABAT", 45, 50, 65);
            } else {
                SwingUtil.setColumn(tblSpisak, "PROC_R", 45, 50, 65);
            }
            SwingUtil.setColumn(tblSpisak, "RABAT", 45, 50, 100);
        }
        SwingUtil.setColumn(tblSpisak, "CENA", Nazivi.CIJENA(false), 85, 90, 120);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 120);
        if (opcija_medikofarm) {
            SwingUtil.setColumn(tblSpisak, "OZN", 35, 35, 35);
        }
        // These columns feed totals and stay hidden.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);

        // Trend installations pass 0.8 to the base table setup, as the other two tables do.
        if (Dodatak.trend()) {
            super.configureTable(0.8);
        } else {
            super.configureTable();
        }

    }

    @Override
    protected void configureTable1() {

        // Price history of the article is shown only with Dodatak.trend(). Other installations
        // leave tblSpisak1 untouched.
        if (Dodatak.trend()) {
            SystemOut.print("txtSifrak.hasFocus()----" + txtSifrak.hasFocus());
            SystemOut.print("txtSifrak.isFocusOwner()----" + txtSifrak.isFocusOwner());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sifras);
            params.add("IZ");

            // The komitent filter applies only when sifrak is set and txtSifrak is not being
            // edited. This same condition appears in both params and both halves of the SQL, and
            // all four must stay identical so the placeholder count matches.
            if (sifrak > 0 && !txtSifrak.isFocusOwner()) {
                params.add(sifrak);
            }
            params.add(sifran);

            params.add(sifras);
            params.add("RZ");
            params.add("IT");
            if (sifrak > 0 && !txtSifrak.isFocusOwner()) {
                params.add(sifrak);
            }
            params.add(sifran);

            // UNION (not UNION ALL) merges identical rows from promets and predracs. "order by 1"
            // sorts by DATUM, newest first, across both sources.
            final String sql = "select P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, PS.KOL as KOL, PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA "
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=?  "
                    + " and P.VRPROM=?  "
                    + (sifrak > 0 && !txtSifrak.isFocusOwner() ? " AND K.SIFRA=? " : "")
                    + " AND N.SIFRA=? "
                    + " UNION "
                    + "SELECT P.DPO as DATUM, P.DOK, K.SIFRA AS KOMT,K.NAZIV  as KOMT_NAZIV, PS.KOL as KOL, "
                    + "PS.MALCEN as NOM_CENA, PS.RABVEL as PROC_R, (ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA "
                    + " FROM predracs as PS "
                    + " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=?  "
                    + " and P.VRPROM=?  "
                    + (sifrak > 0 && !txtSifrak.isFocusOwner() ? " AND K.SIFRA=? " : "")
                    + " AND N.SIFRA=? " + " order by 1 desc";
            final CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql, params);

            // Stops before touching the table when the cursor has no columns.
            if (c_kartica.getColumnCount() == 0) {
                return;
            }
            tblSpisak1.setModel(c_kartica);
            tblSpisak1.setName("tblSpisak1");
            SwingUtil.setColumn(tblSpisak1, "DATUM", 55, 85, 90);
            SwingUtil.setColumn(tblSpisak1, "DOK", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "KOMT", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "KOMT_NAZIV", 30, 110, 150);
            SwingUtil.setColumn(tblSpisak1, "KOL", 35, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 35, 55, 90);
            SwingUtil.setColumn(tblSpisak1, "PROC_R", "RAB%", 35, 40, 55);
            SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.CIJENA(false), 35, 55, 90);

            super.configureTable1(0.8);

        }
    }

    @Override
    protected void configureTable2() {

        // Open-items view is shown only with Dodatak.trend(). The super call below still runs for
        // every installation.
        if (Dodatak.trend()) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            params.add(sifrak);
            // The year bounds are built as text from godina, so the format must match what
            // Util.strToDate parses.
            params.add(Util.strToDate("01.01." + godina));
            params.add(Util.strToDate("31.12." + godina));
            // SALDO and ZATVOREN start as ROUND(DUGUJE-DUGUJE), which is zero, and OZNAKA starts
            // as 'O'. The loop below fills them in. Only accounts whose konto begins with 2 are
            // included.
            final String sql = "SELECT NAL.DATD,NAL.OPIS, NAL.DUGUJE, NAL.POTRAZ, K.SIFRA AS KOMI, ROUND((NAL.DUGUJE-NAL.DUGUJE) , 2) AS SALDO, ROUND((NAL.DUGUJE-NAL.DUGUJE), 2) AS ZATVOREN,('O') AS OZNAKA FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID LEFT OUTER JOIN regija AS R ON M.REGIJA=R.SIFRA  WHERE NAL.SIFRA=?  AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  AND DATD BETWEEN ? AND ?  ORDER BY DATD ";

            CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);

            double priv_duguje = 0, priv_saldo = 0, priv_potraz = 0, suma_nakon_umanjenja = 0, neg_duguje, neg_potraz;
            int komiw = 0;
            // Running balance and payment allocation per komitent, in date order. The pool of
            // payments (priv_potraz) is used up by net-debit rows, oldest first. Example: pool 150
            // and net debits 100, then 80. The first row is marked Z with ZATVOREN 100, leaving
            // 50. The second is marked D with ZATVOREN 50, leaving 0.
            for (int i = 0; i < c_racun.getRowCount(); i++) {
                // komiw starts at 0, so a KOMI of 0 never triggers this reload and the pool stays
                // 0.
                if (c_racun.getIntAtCol(i, "KOMI") != komiw) {
                    priv_saldo = 0;
                    priv_potraz = 0;
                    suma_nakon_umanjenja = 0;
                    neg_duguje = 0;
                    neg_potraz = 0;
                    String sql1 = "SELECT  ROUND(SUM(NAL.DUGUJE), 2)DUGUJE,ROUND(SUM(NAL.POTRAZ) ,2)POTRAZ,"
                            + "ROUND(SUM(IF(NAL.DUGUJE<0,NAL.DUGUJE,NAL.DUGUJE-NAL.DUGUJE)) , 2) AS NEG_DUGUJE,"
                            + " ROUND(SUM(IF(NAL.POTRAZ<0,NAL.POTRAZ,NAL.POTRAZ-NAL.POTRAZ)) , 2) AS NEG_POTRAZ FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA=?  AND K.SIFRA = ? AND LEFT(TRIM(KONT.KONTO),1) IN('2')  "
                            + "AND DATD BETWEEN ? AND ?  GROUP BY KOMTID";
                    // Reuses the same params list, so sql1 must keep the same four placeholders in
                    // the same order as sql.
                    CursorTableModel racun1 = DataCollector.vratiKursorZa(sql1, params);

                    boolean result = !racun1.isEmpty();
                    neg_duguje = result ? racun1.getDoubleAtCol("NEG_DUGUJE") : 0;
                    neg_potraz = result ? racun1.getDoubleAtCol("NEG_POTRAZ") : 0;
                    priv_potraz = result ? racun1.getDoubleAtCol("POTRAZ") : 0;

                    // negative debit and credit entries count as payments
                    priv_potraz += Math.abs(neg_duguje) + Math.abs(neg_potraz);
                }

                komiw = c_racun.getIntAtCol(i, "KOMI");
                // Rows that are not a net debit, or that arrive when the pool is already 0, pass
                // the pool on unchanged.
                suma_nakon_umanjenja = priv_potraz;
                c_racun.setValueAt(priv_saldo + (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ")), i, "SALDO");
                priv_saldo = c_racun.getDoubleAtCol(i, "SALDO");
                priv_duguje = (c_racun.getDoubleAtCol(i, "DUGUJE") - c_racun.getDoubleAtCol(i, "POTRAZ"));
                if (priv_duguje > 0) {
                    priv_duguje = NumberUtil.round(priv_duguje, 2);
                    priv_potraz = NumberUtil.round(priv_potraz, 2);
                    if (priv_potraz >= priv_duguje) {
                        // A fully closed row records its gross DUGUJE, not the net debit it was
                        // checked against.
                        c_racun.setValueAt(c_racun.getDoubleAtCol(i, "DUGUJE"), i, "ZATVOREN");
                        c_racun.setValueAt("Z", i, "OZNAKA");
                        suma_nakon_umanjenja = priv_potraz - priv_duguje;
                    }
                    if (priv_potraz < priv_duguje && priv_potraz > 0) {
                        c_racun.setValueAt(priv_potraz, i, "ZATVOREN");
                        c_racun.setValueAt("D", i, "OZNAKA");
                        suma_nakon_umanjenja = 0;
                    }
                }

                priv_potraz = suma_nakon_umanjenja;

            }
            // Walks backwards so removing a row does not shift the rows still to be visited. The
            // test reduces to removing rows not marked D that are either Z or not a net debit.
            // Only open O debits and partly closed D rows remain.
            for (int i = c_racun.getRowCount() - 1; i >= 0; i--) {
                if (!c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")
                        && (!(c_racun.getDoubleAtCol(i, "DUGUJE") > c_racun.getDoubleAtCol(i, "POTRAZ"))
                        || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("D")
                        || c_racun.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("Z"))) {
                    c_racun.removeRow(i);
                }
            }

            if (c_racun.getColumnCount() != 0) {
                tblSpisak2.setModel(c_racun);

                tblSpisak2.setName("tblSpisak2");
                SwingUtil.setColumn(tblSpisak2, "DATD", 50, 70, 80);
                SwingUtil.setColumn(tblSpisak2, "OPIS", 70, 90, 180);
                SwingUtil.setColumn(tblSpisak2, "DUGUJE", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "POTRAZ", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "KOMI", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "SALDO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak2, "ZATVOREN", 50, 75, 90);
                SwingUtil.setColumn(tblSpisak2, "OZNAKA", "O", 10, 20, 25);
            }
        }
        super.configureTable2(0.8);
    }

  /**
   * Copies the screen into the member fields. Blank or unparsable numbers become 0. Fields tied to
   * a disabled option keep their previous value.
   */
  @Override
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    valuta = Util.strToDate(txtValuta.getText().trim());
    dpo = Util.strToDate(txtDpo.getText().trim());
    dpor = Util.strToDate(txtDpor.getText().trim());
    // A blank bar code becomes "0". Later code therefore always has a non-empty string to cut in
    // radniNalog.
    bar = txtBar.getText().trim().length() > 0 ?
        txtBar.getText().trim() : "0";
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    if(this.opcija_multilevel)
      saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
    poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
    // The partner id must be resolved before the business unit, because the unit lookup filters on
    // KOMTID. An unknown partner code gives komtid 0.
    if(sifrak != 0) {
      if(Opcije.komtpred)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", sifrak);
      CursorTableModel rs = readTab("komt");
      komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
    else
      komtid = 0;
    // A unit code that matches nothing for this partner gives poslovnaid 0.
    if(poslovna != 0) {
      dodajUslov("KOMTID", komtid);
      dodajUslov("SIFRA", poslovna);
      CursorTableModel rs = readTab("poslovna");
      poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }
    else
      poslovnaid = 0;
    vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
    if(this.opcija_trigma || this.opcija_putnik) {
      putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
      // The second field is read only under trigma when the putnik option is off.
      if (!opcija_putnik)
        putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
    }
    if(this.opcija_lala_i_laco)
      ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
    avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0);
    vrprom = txtVrprom.getText().trim();
    racun = txtRacun.getText().trim();
    if(Opcije.serija || opcija_trigma ||
       Opcija.ukljuceno(Opcija.BUTIK))
      serija = txtSerija.getText().trim();
    if (Opcije.serija)
      rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
    // Only an exact, untrimmed, upper-case "D" counts as yes. Values like " D" or "d" give false.
    pdvDN = ("D".equals(txtPdvDN.getText())) ? true : false;
    pdv_dod = txtPdv_dod.getText().trim();
    valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
    odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
    if(Dodatak.piramida())
      ispravka = NumberUtil.strToIntDef(txtIspravka.getText().trim(), 0);
    kol =
        NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
    if(this.opcijaHermes || Dodatak.piramida()) {
      if(opcijaHermes)
        odobrioFakturisnje = txtOdobrioFakturisanje.getText().trim();
      pakovanje = NumberUtil.strToDoubleDef(
          txtPakovanje.getText().trim(), 0);
    }
    if(opcija_multilevel)
      bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
    if(opcija_velicina) {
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
    // The price is rounded to 2 decimals only with the fiscal register on and the customs variant
    // off. Otherwise it is kept as typed.
    malcen = opcKasaFiskal ? (!opcKasaFiskalCarina ?
                              NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0), 2) :
                               NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0))
             : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
    if(Dodatak.piramida())
      avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0);
    akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
    // The same screen field feeds redRabat or rabvel depending on opcAkcRabat. The other one keeps
    // its earlier value.
    if(opcAkcRabat)
      redRabat =NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
    else
      rabvel =NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
    iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
    vrsta_skla = txtSifrasVrsta.getText().trim();
    psopis = txtPsOpis.getText().trim();
    if(Opcija.ukljuceno(Opcija.ICM))
      kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
    if(Dodatak.milojevic())
      svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
    }

  /**
   * Fills the screen from the members for a found record. A new record gets defaults instead:
   * today's dates, empty codes, "N" for kompenzacija.
   */
  public void naEkran() {
    if(slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
      txtSifras.setText(String.valueOf(sifras));
      txtVrprom.setText(vrprom);
      txtDok.setText(String.valueOf(dok));
    }

    SystemOut.println("naEkran + dok " + dok);

    SystemOut.println("naEkran + nomenpred: " + Opcije.nomenpred);

    Date dpo_datum = new Date();

    // sutra, a ako je subota onda ponedjeljak
    if(Dodatak.piramida()) {
      Calendar c = Calendar.getInstance();
      c.setTime(new Date());
      // On a Friday this gives Saturday. Only a Saturday is pushed two days ahead.
      c.add(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
      dpo_datum = c.getTime();
    }
    // For a new record with robnomat on, the previous dpor and racun carry over instead of today
    // and an empty text.
    txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : (Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date())));
    txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
    txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
    txtRacun.setText(slogPronadjen ? racun : (Opcije.robnomat ? racun : ""));
    txtSifrak.setText(slogPronadjen ? (sifrak + "") : "");
    if (opcija_multilevel)
      txtSaradnik.setText(slogPronadjen ? saradnik + "" : "");
    txtPoslovna.setText(slogPronadjen ? (poslovna + "") : "");
    txtVozilo.setText(slogPronadjen ? (vozilo + "") : "");
    if(this.opcija_trigma || opcija_putnik) {
      txtPutnik.setText(slogPronadjen ? (putnik + "") : "");
      if (!opcija_putnik)
        txtPutnik1.setText(slogPronadjen ? (putnik1 + "") : "");
    }
    if(this.opcijaHermes)
      txtOdobrioFakturisanje.setText(odobrioFakturisnje);
    txtAvans.setText(slogPronadjen ? (avans + "") : "");
    // The VAT flag is always shown as "D", even for a loaded record.
    txtPdvDN.setText("D");
    txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
    txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
    txtOdnos.setText(slogPronadjen ? (odnos + "") : "");
    if(Dodatak.piramida())
      txtIspravka.setText(slogPronadjen ? (ispravka + "") : "");

    // The text is selected so typing replaces the proposed date.
    txtDpo.selectAll();

    if(sifrak != 0)
      NazivPoKljucuListener.odreagujZa(txtSifrak);
    else
      txtSifrakNatpis.setText("");
    if(poslovna != 0)
      NazivPoKljucuListener.odreagujZa(txtPoslovna);
    else
      txtPoslovnaNatpis.setText("");
    // The name shown next to pdv_dod is refreshed only for version "S".
    if(Opcije.verzija.equalsIgnoreCase("S"))
      NazivPoKljucuListener.odreagujZa(txtPdv_dod);
    if (this.opcija_multilevel)
      NazivPoKljucuListener.odreagujZa(txtSaradnik);
    NazivPoKljucuListener.odreagujZa(txtVozilo);
    if(this.opcija_trigma || opcija_putnik) {
      NazivPoKljucuListener.odreagujZa(txtPutnik);
      if (!opcija_putnik)
        NazivPoKljucuListener.odreagujZa(txtPutnik1);
    }
    if(Opcija.ukljuceno(Opcija.ICM))
      txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");
    if(Dodatak.milojevic())
      txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
    // Users with ovlascenje 4 keep whatever button visibility was set before.
    if(Procedure.ovlascenje != 4) {
      if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) &&
         slogPronadjen) {
        // The button's position in pnlButtons shifts by one when the fiscal-register init option
        // is on.
        pnlButtons
            .getComponent(opcKasaFiskalInit ? 3 : 2)
            .setVisible(false);
        btnDeleteDok.setVisible(false);
      }
      else {
        pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(true);
        btnDeleteDok.setVisible(true);
      }
    }
    if(Dodatak.dekor())
      txtOpis.setText(slogPronadjen ? opis : "");
  }

  /**
   * Does nothing unless the appliance-service option is on. Screen values are read first so the
   * dialog sees current input.
   */
  protected void pozoviRadniNalog(int aKeyCode) {
    if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE))
      return;
    saEkrana();
    DialogSklaRadniNalog id = new
                              DialogSklaRadniNalog(
        application.getMainFrame(),
        application, txtBar, potvrda);
    if(id.execute()) {
      sklaid1 = id.izabranaVrijednostSkla();
      txtBar.setText(id.izabranaVrijednostRN());
    }
    else
      sklaid1 = 0;
  }

  protected void pozoviRabat(int aKeyCode) {
    Rabat_upis form = new Rabat_upis(
        application, " PROMETS ", sifras, vrprom, rbr,
        dok, prs, prometid,
           txtDok, txtDpo, tblSpisak, false);
    application.showFrame(form);
    FocusAdapter fokus = new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        // Rows are addressed from the end. With 5 rows and rbr 2, row index 3 is selected.
        tblSpisak.changeSelection(tblSpisak.getRowCount() - rbr,
                                   0, false, false);
      }
    };
    tblSpisak.addFocusListener(fokus);
  }

  /**
   * Enters every undelivered line of the chosen work order as a document row, then marks the order
   * delivered.
   */
  private void radniNalog() {
    if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE))
      return;
    ArrayList<Object> params = new ArrayList<>();
    params.add(sklaid1);
    // Drops everything up to the first "R". Without an "R", indexOf gives -1 and the whole string
    // is kept: "R123" gives "123", "0" stays "0".
    params.add(bar.substring(bar.indexOf("R") + 1));
    // An option value of 0 leaves out products marked 'U'.
    String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE) == 0 ? "AND N.PROIZVOD<>'U'" : "";
    String sql = "select " +
        "RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS," +
        "RS.NOMENID from radninalogs as RS " +
        " left outer join radninalog as R on RS.RADNINALOGID=R.ID " +
        " left outer join nomen as N on RS.NOMENID=N.ID " +
        " where R.SKLAID=? " +
        " and R.DOK=? AND  R.ISPORUCENO='N'"
    + whereProizvod +
    " order by RS.RBR ";
    CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
    for (int i = 0; i < radninalog.getRowCount(); i++) {
         // Each row is entered by driving the screen as a user would: focus, bar code, tab
         // handling, quantity. Skipping a step would leave fields stale.
         SwingUtil.setFocusTo(txtRbr, true);
         txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") +"");
         SwingUtil.setFocusTo(txtBar, true);
         CitanjaPoTab2Listener.odreagujZa(txtKol);
         txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") +"");
         SystemOut.println("---kol-----"+radninalog.getDoubleAtCol(i, "KOL"));
         CitanjaPoTab2Listener.odreagujZa(txtKol);
         // saEkrana reloads malcen and kol from the screen. The work-order price must therefore be
         // set after this call, not before.
         saEkrana();
         Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
         // cenaNomen leaves its result in pom_prodajna_cena, which replaces the screen price.
         malcen = Procedure.pom_prodajna_cena;
         prodiznos = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen,2);

         if (Procedure.pred_pdv) {
        	// For kinds M and Q the amount already includes VAT, which is extracted. 117 at 17
        	// gives 117*17/117 = 17. For other kinds VAT is added on top: 100 at 17 gives 17.
        	if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
        		izpdv = NumberUtil.round(prodiznos*pdv/(pdv+100),4);
        		SystemOut.println("MALPROM-narudzba-M: izpdv ... "+izpdv);
        		SystemOut.println("MALPROM-narudzba: U PETLJI ... "+pdv);
        	} else {
        		izpdv = NumberUtil.round(prodiznos*pdv/100,4);
        		SystemOut.println("MALPROM-narudzba-V: izpdv ... "+izpdv);
        		SystemOut.println("MALPROM-narudzba: vrsta_skla ... "+vrsta_skla);
        	}
         }

        // kol here is the screen quantity read by saEkrana, not the work-order column. Example:
        // 117 gross, 17 VAT, kol 4 gives 25.000. Five decimals apply only with both average-price
        // options on.
        nabcen = NumberUtil.round(
                ((prodiznos - izpdv) / kol), (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3));
        nabiznos = NumberUtil.round((prodiznos - izpdv), 3);
        SystemOut.println("---malcen-*----"+malcen);
         upis();
         posleUspeleAkcije();
       }
    SystemOut.println("MALPROM-narudzba: narudzba.isEmpty() ... "+radninalog.isEmpty());

    // The order is marked delivered only if the query returned rows. params still holds sklaid1
    // and the order number matching the two placeholders.
    if (!radninalog.isEmpty()) {
      IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ",params);
    }
   }

    /*
     * Reads the undelivered service work order whose number follows "S" in the
     * scanned code, marks it delivered and posts its lines into this document.
     */
    private void radniNalogServis() {
        if (opcServisVozila == false) {
            return;
        }
        ArrayList parametriZaKveri = new ArrayList();
        parametriZaKveri.add(sklaid);
        parametriZaKveri.add(vrprom);
        // The order number is whatever follows the first "S" in the scanned code. With no "S",
        // indexOf gives -1, so the whole code is used.
        parametriZaKveri.add(bar.substring(bar.indexOf("S") + 1));
        String kveri = "select K.SIFRA AS KOMITENTSIFRA, R.KOMTID AS KOMTID, R.VOZILO, RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID from servis_nalogs as RS  "
                + "LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID  "
                + "LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID  "
                + "LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID  "
                + "where R.SKLAID=?  AND R.VRPROM=?  AND R.DOK=? AND R.ISPORUCENO='N' order by RS.RBR ";
        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(kveri, parametriZaKveri);
        if (!radniNalogServis.isEmpty()) {
            // This must run before the parameters are rebuilt, while DOK still holds the work
            // order number, so that only that order is marked delivered.
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND VRPROM=? AND DOK=?  ", parametriZaKveri);
            // These parameters are rebuilt with this document's own number, so the promet updates
            // below target the current document.
            parametriZaKveri = new ArrayList();
            parametriZaKveri.add(sklaid);
            parametriZaKveri.add(vrprom);
            parametriZaKveri.add(dok);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("KOMTID")), "promet", "KOMTID", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", parametriZaKveri);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("VOZILO")), "promet", "VOZILO", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", parametriZaKveri);
            txtSifrak.setText("" + radniNalogServis.getIntAtCol("KOMITENTSIFRA"));
            NazivPoKljucuListener.odreagujZa(txtSifrak);
            for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
                // Each order line is fed through the entry fields in the same order a user would
                // fill them, so the field listeners fire as they do for typed input.
                SwingUtil.setFocusTo(txtRbr, true);
                txtBar.setText("" + radniNalogServis.getIntAtCol(i, "SIFRA"));
                SwingUtil.setFocusTo(txtBar, true);
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                txtKol.setText("" + radniNalogServis.getDoubleAtCol(i, "KOL"));
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                saEkrana();
                // The sale price comes from the item's current price, not from the order's CIJENA
                // column.
                Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                prodiznos = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
                if (Procedure.pred_pdv) {
                    if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                    {
                        // For "M" and "Q" the amount already includes VAT, so the VAT is
                        // extracted: 120 with pdv 20 gives 120*20/120 = 20.
                        izpdv = NumberUtil.round(prodiznos * pdv / (100 + pdv), 4);
                    } else {
                        // Otherwise VAT is charged on top: 100 with pdv 20 gives 20.
                        izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
                    }
                }
                // Five decimals are used only when both options are set; otherwise three.
                nabcen = NumberUtil.round((prodiznos - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
                nabiznos = NumberUtil.round(prodiznos - izpdv, 3);
                upis();
                posleUspeleAkcije();
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog za odabrano skladiste ne postoji!");
            SwingUtil.setFocusTo(txtBar, true);
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        opcijaHermes = Dodatak.hermes();

        saEkrana();
        // Leaving the warehouse field clears sklaid, so it is read again from skla when focus
        // reaches txtVrprom.
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }
        // Key of the current PROMET row, in this order: SKLAID, GODINA only with
        // Opcije.viseGodina, VRPROM, DOK, PRSID. It must follow the WHERE text given to
        // IzmjenaPoljaZaDokument.izmjeniPolje further down. The values are taken now, before
        // anything in this call changes them.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else if ((txtSifrasNatpis.getText()).length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            if (aControl == txtVrprom) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                // An empty skla result leaves sklaid and veznoid at 0 and sklaProsNabCena false. A
                // later call with sklaid 0 is refused by the check after this branch.
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
                sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
                String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                
                if (opcija_trigma){
                    komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false;
                }

                // && binds tighter than ||. The fiscal register is therefore switched off when
                // OZNAKA is neither "F" nor empty, or when vrsta_skla is not "V". It is restored
                // from opcKasaFiskalInit only for an "F" or blank OZNAKA together with vrsta_skla
                // "V".
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("") || !vrsta_skla.equalsIgnoreCase("V")) { //ako nije fakturno skladiste vrste V, ne pravi se fiskalna kasa
                    opcKasaFiskal = false;
                } else {
                    opcKasaFiskal = opcKasaFiskalInit;
                }
                
                if (opcija_trigma){
                    if (komision)
                    {
                        labelPrijemnica.setVisible(true);
                        labelRezervacija.setVisible(false);
                    }else
                    {
                        labelPrijemnica.setVisible(false);
                        labelRezervacija.setVisible(true);
                    }
                }
                if (opcKasaFiskal) {
                    // The printer type first comes from the suffix of the FISKALNA_KASA option
                    // name ("GA", "MP", "KI"). A fis_lok row for this warehouse and computer then
                    // replaces all three flags. A row whose STAMPAC matches none of them leaves
                    // every flag false.
                    fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
                    fisk_mp = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
                    fisk_kimtek = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
                    dodajUslov("SKLAID", sklaid);
                    dodajUslov("RACUNAR", Procedure.computername);
                    CursorTableModel fis_lok = readTab("fis_lok");
                    fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb; //ako postoji slog u fis_lok i polje STAMPAC ima podatak GA
                    fisk_mp = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp; //ako postoji slog u fis_lok i polje STAMPAC ima podatak MP
                    fisk_kimtek = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek; //ako postoji slog u fis_lok i polje STAMPAC ima podatak KI
                    // Without a fis_lok row the output folder is the FISKALNA_KASA option
                    // description. It is "c:\temp\" when the option is off or its description is
                    // empty.
                    String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";                    
                    opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;
                    // The option description lists warehouse ids, each wrapped in dots. sklaid 7
                    // matches ".7." in ".3.7.12.", so the list needs a dot at both ends.
                    opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".") ? true : false;
                }                
                // The default type "IZ" is offered only when the form was not opened through the
                // second constructor.
                if (!drugiKonstruktor) {
                    txtVrprom.setText("IZ");
                    txtVrprom.selectAll();
                }

                return true;
            } else if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            if (vrprom.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            } else if ((txtVrpromNatpis.getText()).length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI,KA !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            } else {
                if (aControl == txtDok) {
                    dodajUslov("SIFKOR", Procedure.computername);
                    // Rows in kontrola for this computer are removed each time focus enters the
                    // document number.
                    deleteTab("kontrola");

                    dodajUslov("VRSTA", vrprom);
                    CursorTableModel CTMvrsta = readTab("vrsta");
                    String strana = !CTMvrsta.isEmpty() ? CTMvrsta.getStringAtCol("STRANA") : "";                    
                    if (!strana.equalsIgnoreCase("I") && !"PK".equalsIgnoreCase(vrprom) && !"KA".equalsIgnoreCase(vrprom)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI !");
                        SwingUtil.setFocusTo(txtVrprom, true);
                    } else if (!"IZ".equalsIgnoreCase(vrprom) && !"PK".equalsIgnoreCase(vrprom) && !"MN".equalsIgnoreCase(vrprom) && !"GR".equalsIgnoreCase(vrprom)) {
                        opcKasaFiskal = false; //fiskalna kasa samo za IZ, PK, MN i GR
                    }
                    // This local flag shadows the inherited opcija_trigma only inside this branch.
                    // It decides only whether document numbering is per warehouse.
                    boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012.0;
                    //dohvati prvi slobodan broj dokumenta

                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                    // Under this flag document numbers are shared by all warehouses. SKLAID is
                    // then left out of both the parameters and the WHERE text below. paramsDok
                    // must follow the placeholder order SKLAID, GODINA, VRPROM, PRSID, with the
                    // same omissions.
                    if (!opcija_trigma)
                    {
                        paramsDok.add(sklaid);
                    }
                    
                    if (Opcije.viseGodina) {
                        paramsDok.add(godina);
                    }

                    paramsDok.add(txtVrprom.getText().trim());

                    paramsDok.add(prsid);

                    PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", new StringBuilder(" where ")
                            .append(opcija_trigma ? " " : " SKLAID=? AND ")
                            .append(Opcije.viseGodina ? " GODINA=? AND " : "")
                            .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK"
                    );
                    //povezi dokument
                    KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
                    return true;
                } else if (dok == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
                    SwingUtil.setFocusTo(txtDok, true);
                    return false;
                } else {

                    if (aControl == txtDpo) {
                        return true;
                    } else if (dpo == null) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
                        SwingUtil.setFocusTo(txtDpo, true);
                        return false;
                    } else if (vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) {
                        // The tax-period date lock is checked only for IZ and PK.
                        if (Procedure.zabranaDatuma(dpo)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
                            SwingUtil.setFocusTo(txtDpo, true);
                            return false;
                        }
                    }

                    if (aControl == txtDpor) {
                        // Reopening a printed fiscal document needs confirmation. Declining treats
                        // the document as not found, resets the form and the saldo, and sends
                        // focus back to the number field, while still returning true.
                        if (opcKasaFiskal && slogPronadjen && stampano) {
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
                            if (!potvrda) {
                                slogPronadjen = false;
                                onShow();
                                podesiSaldo();
                                txtZaplacanje.setText("0.0");
                                SwingUtil.setFocusTo(txtDok, true);
                                return true;
                            }
                        }

                        // The value returned by each Procedure.izmjeni* call becomes the new
                        // stari_/stara_ baseline and is written back to its field. The screen then
                        // shows what the helper kept.
                        stari_dpo = Procedure.izmjeniDatum(slogPronadjen, txtDpo, stari_dpo, dpo, "PROMET", "DPO", paramsUpdate);
                        txtDpo.setText(Util.formatDate(stari_dpo));
                        return true;
                    } else if (dpor == null) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
                        SwingUtil.setFocusTo(txtDpor, true);
                        return false;
                    } else if (aControl == txtBrDana) {
                        return true;
                    } else if (aControl == txtValuta) {
                        stari_dpor = Procedure.izmjeniDatum(slogPronadjen, txtDpor, stari_dpor, dpor, "PROMET", "DPOR", paramsUpdate);
                        txtDpor.setText(Util.formatDate(stari_dpor));
                        // A day count of 0, or text that is not a number, leaves valuta as it is.
                        int brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                        if (brojDana != 0) {
                            // The L suffixes keep the product in long. 30 days are 2,592,000,000
                            // ms, above the int maximum of 2,147,483,647; int arithmetic would
                            // overflow after about 24.8 days. Days are added to dpor as fixed
                            // 24-hour spans.
                            valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                            txtValuta.setText(Util.formatDate(valuta));
                        }
                        return true;

                    } else if (valuta == null) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                        SwingUtil.setFocusTo(txtValuta, true);
                        return false;
                    } else if (aControl == txtRacun) {
                        stara_valuta = Procedure.izmjeniDatum(slogPronadjen, txtValuta, stara_valuta, valuta, "PROMET", "VALUTA", paramsUpdate);
                        txtValuta.setText(Util.formatDate(stara_valuta));
                        return true;
                    } else if (aControl == txtSifrak) {
                        komtid = 0;

                        // With Opcije.robnomat the customer part is skipped. Focus jumps to the
                        // item number and then the barcode, and false keeps focus from landing on
                        // txtSifrak.
                        if (Opcije.robnomat) {
                            SwingUtil.setFocusTo(txtRbr, true);
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        } else {
                            stari_racun = Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
                            txtRacun.setText(stari_racun);

                            if (Dodatak.trend()) {
                                configureTable1();
                            }
                            return true;
                        }
                    }

                    // With ICM value 1 the customer of an existing document cannot be changed.
                    if (Opcija.vrednostInt(Opcija.ICM) == 1) {
                        // Checked only on the field right after txtSifrak, for a document not
                        // loaded as existing but already holding a prometid. The KOMTID stored in
                        // PROMET must be 0 or equal to komtid.
                        if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak) == aControl && !slogPronadjen && prometid != 0) {
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("PRSID", prsid);
                            dodajUslov("DOK", dok);
                            CursorTableModel rs = readTab("promet");
                            int tekucaSifraKomitentaID = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;

                            if (tekucaSifraKomitentaID != 0 && tekucaSifraKomitentaID != komtid) {
                                SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena promjena komitenta zbog definisanih kategorija.");
                                SwingUtil.setFocusTo(txtSifrak, true);
                                return false;
                            }
                        }

                        if (slogPronadjen && stari_komitent != sifrak) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena promjena komitenta zbog definisanih kategorija.");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                    }

                    // komt_kasaskonto is read from the PIB column and komt_rabat from RABAT1. Both
                    // fall back to 0 without a customer or a komt row. komt_rabat is the fallback
                    // rebate when no contract rebate applies. A komt_kasaskonto of 1 turns on the
                    // article-type rule for opcija_medikofarm.
                    if (sifrak != 0) {
                        if (opcija_trigma && aControl == txtPoslovna) {
                            RegistarKomitentTrigma form = new RegistarKomitentTrigma(application, sifrak);
                            application.showFrame(form);
                        }
                        // With Opcije.komtpred customers are kept per company, so SIFRAP narrows
                        // the lookup.
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }

                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs_komt = readTab("komt");
                        komt_kasaskonto = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("PIB") : 0;
                        komt_rabat = !rs_komt.isEmpty() ? rs_komt.getDoubleAtCol("RABAT1") : 0.00;
                    } else {
                        komt_kasaskonto = 0;
                        komt_rabat = 0.00;
                    }
                    // stari_komitentSaldo remembers the customer whose balances are on screen, so
                    // the two balance queries run only when sifrak changes.
                    if (stari_komitentSaldo != sifrak) {
                        stari_komitentSaldo = sifrak;

                        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        // For opcija_medikofarm a customer with a nonzero NIVOKOMTID is charged
                        // against that account; otherwise komtid is used.
                        if (!opcija_medikofarm) {
                            params.add(komtid);
                        } else {
                            dodajUslov("ID", komtid);
                            CursorTableModel rs = findCol("komt", "NIVOKOMTID");
                            boolean result = !rs.isEmpty();
                            if (result && rs.getIntAtCol("NIVOKOMTID") != 0) {
                                params.add(rs.getIntAtCol("NIVOKOMTID"));
                            } else {
                                params.add(komtid);
                            }
                        }
                        params.add(dpo);

                        // Overdue balance up to dpo. An item counts once its VALUTA is on or
                        // before dpo, or its DATD when VALUTA holds the empty-date value. With
                        // opcijaHermes, debit items get seven more days before they count, and
                        // only the listed kont accounts are summed. params must follow the
                        // placeholders: SIFRA, GODINA only with Opcije.viseGodina, KOMTID, then
                        // the date.
                        String sql = new StringBuilder(
                                "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N ")
                                .append(opcijaHermes ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                                .append(" WHERE N.SIFRA = ?  ")
                                .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                .append(" AND N.KOMTID= ? ")
                                .append(" AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,")
                                .append(opcijaHermes ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                                .append(") <= ?  ")
                                .append(opcijaHermes ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                                .append(" GROUP BY N.KOMTID")
                                .toString();

                        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
                        boolean result = !rs.isEmpty();
                        // Rounded to 2 decimals: SUM_DUG 1500.40 and SUM_POT 1200.15 give 300.25.
                        // No rows means the customer has no bookings, and the saldo counts as 0.
                        double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.00;

                        txtSifrakSaldo.setText(result ? "" + saldokom : "");
                        // Red for a customer who owes, blue otherwise, and the default background
                        // when there are no bookings.
                        txtSifrakSaldo.setBackground(result ? saldokom > 0 ? Color.red : Color.BLUE : pozadina);

                        // Total balance of all items dated up to dpo. It reuses the same params
                        // list, which works only because its placeholders come in the same order
                        // as in the query above.
                        sql = new StringBuilder(
                                "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N ")
                                .append(opcijaHermes ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                                .append(" WHERE N.SIFRA = ? ")
                                .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                .append("  AND N.KOMTID= ? ")
                                .append(opcijaHermes ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                                .append(" AND (N.DATD <= ? ) ")
                                .append(" GROUP BY N.KOMTID")
                                .toString();
                        rs = DataCollector.vratiKursorZa(sql, params);
                        result = !rs.isEmpty();
                        double saldokomUk = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.00;
                        txtSifrakSaldoUkupno.setText(result ? "" + saldokomUk : "");
                        txtSifrakSaldoUkupno.setBackground(result ? saldokomUk > 0 ? Color.red : Color.BLUE : pozadina);

                        // A sale to a customer with an overdue balance needs approval when
                        // ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE is on with a value above 0.
                        if (saldokom > 0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE)
                                && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0
                                ) {
                            // With opcijaHermes the operator picks a reason text. It is shown in
                            // txtOdobrioFakturisanje and, for an existing document, written
                            // straight to PROMET.JCIBROJ. Cancelling clears the text and keeps
                            // focus on the customer.
                            if (opcijaHermes) {
                                IzborTekstaDialog izborTeksta = new IzborTekstaDialog(application.getMainFrame(), Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");
                                if (!izborTeksta.execute()) {
                                    txtOdobrioFakturisanje.setText("");
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                } else {
                                    upisnaPoruka = izborTeksta.izabranaPoruka();
                                    txtOdobrioFakturisanje.setText(upisnaPoruka);
                                    if (slogPronadjen) {
                                        IzmjenaPoljaZaDokument.izmjeniPolje(
                                                upisnaPoruka, "PROMET", "JCIBROJ", new StringBuilder(" where SKLAID=?  ")
                                                .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                                .append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ")
                                                .toString(), paramsUpdate);
                                    }
                                }
                            } else {
                                // Otherwise a password must equal SIFRA of the korisnik row whose
                                // JAVNA equals the option value. If no such row exists, the entry
                                // is refused as well.
                                IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame(), Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");
                                if (!izborSifreDialog.execute()) {
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                } else {
                                    String izabranaSifra = izborSifreDialog.izabranaSifra();
                                    dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
                                    CursorTableModel ctm = findCol("korisnik", "SIFRA");
                                    if (ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))) {
                                        SwingUtil.setFocusTo(txtSifrak, true);
                                        return false;

                                    }
                                }
                            }
                        }
                    }

                    if (aControl == txtPoslovna) {
                        if (!Opcije.robnomat) {
                            if (sifrak == 0) {
                                if (sifrak == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                } else if ((txtSifrakNatpis.getText()).length() == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                }
                            }
                        }
                        if (Opcije.komtpred) {
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        }
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel rs = readTab("komt");
                        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        limitKupca = !rs.isEmpty() ? rs.getDoubleAtCol("LIMITKUPCA") : 0.00;
                        pdvkomt = !rs.isEmpty() ? rs.getBoolEunAtCol("PDV") : false;
                        entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
                        komtAkcijuPreskoci = !rs.isEmpty() ? rs.getBoolIntAtCol("APR") : false;
                        // Payment days come from the customer's VALUTA when nonzero, otherwise
                        // from the typed day count.
                        int brojDana = !rs.isEmpty() && rs.getIntAtCol("VALUTA") != 0 ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                        String vrpromZab = !rs.isEmpty() ? rs.getStringAtCol("VRPROM_ZAB") : "";
                        // VRPROM_ZAB is searched as plain text, so "IZ,PK" blocks both IZ and PK
                        // for this customer.
                        if (vrpromZab.trim().length() > 0 && vrpromZab.contains(vrprom)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        } else {
                            // valuta cannot be null here, because the check above returns first.
                            // Under opcija_trigma a future due date may have been typed by hand,
                            // and the operator confirms keeping it. Declining replaces it with
                            // dpor plus the customer's days and returns false.
                            if (opcija_trigma && valuta.after(new Date())) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " valute \""
                                        + Util.formatDate(new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L))
                                        + " \""
                                        + "  na"
                                        + "\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");

                                if (!potvrda) {
                                    valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L); 
                                    txtBrDana.setText("" + brojDana);
                                    txtValuta.setText(Util.formatDate(valuta));
                                    return false;
                                }
                            } else {
                                // Everyone else always gets the due date recomputed from dpor and
                                // the customer's days, overwriting any typed valuta.
                                valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L); 
                                txtBrDana.setText("" + brojDana);
                                txtValuta.setText(Util.formatDate(valuta));
                            }
                        }
                        // An existing document is being moved to another customer.
                        if (slogPronadjen && stari_komitent != sifrak) {
                            if (opcijaHermes) {
                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) {
                                    params.add(godina);
                                }
                                if (!opcija_medikofarm) {
                                    params.add(komtid);
                                } else {
                                    dodajUslov("ID", komtid);
                                    rs = findCol("komt", "NIVOKOMTID");
                                    boolean result = !rs.isEmpty();
                                    if (result && rs.getIntAtCol("NIVOKOMTID") != 0) {
                                        params.add(rs.getIntAtCol("NIVOKOMTID"));
                                    } else {
                                        params.add(komtid);
                                    }
                                }
                                params.add(dpo);

                                // Same overdue sum as the balance shown on screen, but without the
                                // kont join and the account filter.
                                String sql = new StringBuilder(
                                        "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N ")
                                        .append(" WHERE N.SIFRA = ?  ")
                                        .append(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                        .append(" AND N.KOMTID= ? ")
                                        .append(" AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,")
                                        .append(opcijaHermes ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                                        .append(") <= ?  ")
                                        .append(" GROUP BY N.KOMTID")
                                        .toString();

                                rs = DataCollector.vratiKursorZa(sql, params);
                                boolean result = !rs.isEmpty();
                                double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"), 2) : 0.00;
                                // The approval state has to carry over to the new customer. A
                                // customer with an overdue balance (saldokom > 0) needs the
                                // document to already hold an approval text. A customer with no
                                // overdue debt may not inherit one. For example, moving to a
                                // customer who owes 300.25 on a document with an empty JCIBROJ is
                                // refused, and the old code is restored.
                                if ((saldokom > 0 && odobrioFakturisnje.length() == 0) || (saldokom <= 0 && odobrioFakturisnje.length() > 0)) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena " + Nazivi.izmjena(false) + " komitenta! "
                                            + (saldokom > 0 && upisnaPoruka.length() == 0 ? "Prethodni komitent nije imao dug, a novi komitent ima dug u iznosu: " + NumberUtil.formatNumber(saldokom).trim() + "!" : "Prethodni komitent je imao odobrenje fakture zbog duga, a novi komitent nema dug!"));
                                    txtSifrak.setText("" + stari_komitent);
                                    SwingUtil.setFocusTo(txtSifrak, true);
                                    return false;
                                }
                            }
                            // Saved to PROMET as KOMTID; the helper gets both the typed code and
                            // the resolved komtid.
                            stari_komitent = Procedure.izmjeniInteger(slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PROMET", "KOMTID", paramsUpdate);
                            txtSifrak.setText("" + stari_komitent);

                        }

                        if (Dodatak.trend()) {
                            configureTable2();
                        }


                        //povezi BROWSE za poslovne jedinice komitenta
                        BrowseListener.razvezi(txtPoslovna);
                        // The business-unit browse is rebound for the current komtid after
                        // releasing the previous binding, so only units of this customer are
                        // offered.
                        BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA",
                                new String[]{
                                    "P.NAZIV",
                                    "M.NAZIV AS " + Nazivi.MJESTO(false),
                                    "ADRESA"
                                },
                                new Object[]{
                                    " LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ",
                                    "WHERE KOMTID=", komtid
                                }, application, "registar.poslovne"
                        );
                        return true;
                    } else if (Dodatak.vodovod_bijeljina() && poslovna == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti poslovnu jedinicu.");
                        SwingUtil.setFocusTo(txtPoslovna, true);
                        return false;

                    } else if (poslovna != 0) {
                        // A unit's own VALUTA days win over the customer's days. A unit with
                        // VALUTA 0 falls back to the customer's days, or to the typed count.
                        int brojDana = 0;
                        dodajUslov("KOMTID", komtid);
                        dodajUslov("SIFRA", poslovna);

                        CursorTableModel rs = readTab("poslovna");
                        boolean result = !rs.isEmpty();
                        txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                        poslovnaid = result ? rs.getIntAtCol("ID") : 0;
                        int valuta_poslovna = !rs.isEmpty() ? rs.getIntAtCol("VALUTA") : 0;
                        if (valuta_poslovna != 0) {
                            brojDana = valuta_poslovna;
                            txtBrDana.setText("" + brojDana);
                            SystemOut.println("valuta_poslovna  " + brojDana);
                            valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                            txtValuta.setText(Util.formatDate(valuta));
                        } else {
                            if (Opcije.komtpred) {
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            }
                            dodajUslov("SIFRA", sifrak);
                            rs = readTab("komt");
                            // komtid is read again because this path can run without passing
                            // through the customer branch.
                            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            brojDana = !rs.isEmpty() && rs.getIntAtCol("VALUTA") != 0 ? rs.getIntAtCol("VALUTA") : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                            valuta = new Date(dpor.getTime() + brojDana * 24L * 3600L * 1000L);
                            txtValuta.setText(Util.formatDate(valuta));
                        }
                        // An empty caption means the unit code did not match a unit of this
                        // customer.
                        if ((txtPoslovnaNatpis.getText()).length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return false;
                        }
                    }
                    // A nonzero code that found no komt row leaves komtid at 0.
                    if ((komtid == 0 && sifrak != 0) && !Opcije.robnomat) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return false;
                    }
                    // Runs on every pass that gets this far; poslovnaid is the value stored.
                    stara_poslovna = Procedure.izmjeniInteger(slogPronadjen, txtPoslovna, stara_poslovna, poslovna, poslovnaid, "PROMET", "POSLOVNAID", paramsUpdate);
                    txtPoslovna.setText("" + stara_poslovna);

                    if (opcija_multilevel) {
                        if (aControl == txtSaradnik) {
                            return true;
                        }
                        if (saradnik != 0) {
                            if ((txtSaradnikNatpis.getText()).length() == 0) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                                SwingUtil.setFocusTo(txtSaradnik, true);
                                return false;
                            }
                        }
                    }

                    if (aControl == txtVozilo) {
                        if (poslovna == 0) {//BRISE NATPISNO POLJE ZA POSLOVNU JEDINICU ODMAH DA BUDE PRAZNO
                            txtPoslovnaNatpis.setText("");
                        }

                        if (opcija_multilevel) {
                            dodajUslov("SIFRA", saradnik);
                            CursorTableModel rs = readTab("saradnici");
                            saradnikid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            stari_saradnik = Procedure.izmjeniInteger(slogPronadjen, txtSaradnik, stari_saradnik, saradnik, saradnikid, "PROMET", "SARADNIKID", paramsUpdate);
                            txtSaradnik.setText("" + stari_saradnik);
                        }
                        if (txtIznosrab.isFocusable()) {
                            txtIznosrab.setFocusable(false); //cisto da mi ne cupka
                            return true;
                        }
                        return true;

                    } else if (vozilo != 0) {
                        if ((txtVoziloNatpis.getText()).length() == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
                            SwingUtil.setFocusTo(txtVozilo, true);
                            return false;
                        }
                    }
                    if (aControl == txtAvans) {
                        // The VAT flag field takes focus only when fast entry (checkBrziUnos) is
                        // off.
                        txtPdvDN.setFocusable(!checkBrziUnos.isSelected());

                        staro_vozilo = Procedure.izmjeniInteger(slogPronadjen, txtVozilo, staro_vozilo, vozilo, 0, "PROMET", "VOZILO", paramsUpdate);
                        txtVozilo.setText("" + staro_vozilo);
                        return true;
                    } else if (aControl == txtPdvDN) {
                        txtPdvDN.setFocusable(!checkBrziUnos.isSelected());

                        stari_avans = Procedure.izmjeniDouble(slogPronadjen, txtAvans, stari_avans, avans, "PROMET", "AVANS", paramsUpdate);
                        txtAvans.setText("" + stari_avans);
                        return true;
                    } else if (!"D".equalsIgnoreCase(txtPdvDN.getText()) && !"N".equalsIgnoreCase(txtPdvDN.getText())) {
                        SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
                        SwingUtil.setFocusTo(txtPdvDN, true);
                        return false;
                    } else if (aControl == txtPdv_dod) {
                        // Only for a new document in version "S". The POPDV position is proposed
                        // from obr_popdv_veza by form IZLAZ, document type and the customer's
                        // ENTITET. With opcijaHermes a RACUN of "GRATIS" forces "3.7". The
                        // listener then fills the caption for the proposed code.
                        if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                            dodajUslov("OBRAZAC", "IZLAZ");
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("ENTITET", entitet);
                            CursorTableModel rs = readTab("obr_popdv_veza");
                            pdv_dod = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
                            txtPdv_dod.setText("" + pdv_dod);
                            if (opcijaHermes && racun.equalsIgnoreCase("GRATIS")) {
                                txtPdv_dod.setText("3.7");
                            }
                            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                        }
                        txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                        return true;
                    } else {
                        stari_pdv_dod = Procedure.izmjeniString(slogPronadjen, txtPdv_dod, stari_pdv_dod, pdv_dod, "PROMET", "PDV_DOD", paramsUpdate);
                        txtPdv_dod.setText(stari_pdv_dod);
                        // In version "S" an IZ under opcijaHermes needs a POPDV position, and any
                        // entered position must resolve to a caption.
                        if (Opcije.verzija.equalsIgnoreCase("S")) {
                            if (vrprom.equalsIgnoreCase("IZ") && pdv_dod.length() == 0 && opcijaHermes) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite POPDV poziciju.");
                                SwingUtil.setFocusTo(txtPdv_dod, true);
                                return false;
                            } else if (pdv_dod.length() != 0) {
                                if ((txtPdv_dodNatpis.getText()).length() == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                                    SwingUtil.setFocusTo(txtPdv_dod, true);
                                    return false;
                                }
                            }
                        }
                        if (aControl == txtValutaNaziv) {
                            return true;
                        } else if (Dodatak.piramida()) {
                            if (aControl == txtIspravka) {
                                return true;
                            } else if (aControl == txtPutnik) {
                                //Ispravka
                                stara_ispravka = Procedure.izmjeniInteger(slogPronadjen, txtIspravka, stara_ispravka, ispravka, 0, "PROMET", "ISPRAVKA", paramsUpdate);
                                txtIspravka.setText("" + stara_ispravka);
                                return true;
                            }
                        }

                        //Kompenzacija
                        if (Opcija.ukljuceno(Opcija.ICM)) {
                            if (aControl == txtKompenzacija) {
                                txtKompenzacija.selectAll();
                                return true;
                            }
                            if (!kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N")) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                                SwingUtil.setFocusTo(txtKompenzacija, true);
                            }
                            // Changing kompenzacija on an existing document asks for confirmation
                            // and writes KOMPENZACIJA directly. Declining restores the old value
                            // and keeps focus there. Only "D" or "N" gets this far.
                            if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste \"" + stara_kompenzacija + " \"  na \"" + kompenzacija + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                                if (!potvrda) {
                                    txtKompenzacija.setText("" + stara_kompenzacija);
                                    txtKompenzacija.requestFocus();
                                    return false;
                                } else {
                                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PROMET", "KOMPENZACIJA", new StringBuilder(" where SKLAID=?  ")
                                            .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                            .append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ")
                                            .toString(), paramsUpdate);
                                    stara_kompenzacija = kompenzacija;
                                }
                            }
                        }
                        if (Dodatak.milojevic()) {
                            if (aControl == txtSvojstvoKupca) {
                                txtSvojstvoKupca.selectAll();
                                return true;
                            }
                            if (!svojstvo_kupca.equalsIgnoreCase("P") && !svojstvo_kupca.equalsIgnoreCase("D") && !svojstvo_kupca.equalsIgnoreCase("K")) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                                SwingUtil.setFocusTo(txtSvojstvoKupca, true);
                            }
                            // Saved as SVOJSTVO_KUPCA each time this point is passed.
                            staro_svojstvo_kupca = Procedure.izmjeniString(slogPronadjen, txtSvojstvoKupca, staro_svojstvo_kupca, svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", paramsUpdate);
                            txtSvojstvoKupca.setText(staro_svojstvo_kupca);
                        }

                        if (opcija_trigma || opcija_putnik) {
                            // For a new document the sales agent is proposed from the customer's
                            // PUTNIK; an existing document keeps its own.
                            if (aControl == txtPutnik) {
                                // ako unosimo novi slog
                                if (!slogPronadjen) {
                                    //dohvati podatke
                                    dodajUslov("SIFRA", sifrak);
                                    CursorTableModel komitent = readTab("komt");
                                    int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK") : 0;

                                    if (sifraPutnika != 0) {
                                        txtPutnik.setText("" + sifraPutnika);
                                        txtPutnik.selectAll();
                                    }
                                }
                                return true;
                            } else {
                                // The agent is mandatory under opcija_trigma or opcija_medikofarm
                                // and optional for the rest. This block is reached only with
                                // opcija_trigma or opcija_putnik.
                                if (opcija_trigma || opcija_medikofarm) {
                                    if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                                        return false;
                                    }
                                } else {//ostali korisnici ne moraju popunjavati PUTNIK
                                    if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                                        return false;
                                    }
                                }
                                //dodavanje putnika 1
                                if (opcija_trigma) {
                                    // The second agent is proposed from PUTNIK1 and is always
                                    // optional.
                                    if (aControl == txtPutnik1) {
                                        // ako unosimo novi slog
                                        if (!slogPronadjen) {
                                            //dohvati podatke
                                            dodajUslov("SIFRA", sifrak);
                                            CursorTableModel komitent = readTab("komt");
                                            int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK1") : 0;

                                            if (sifraPutnika != 0) {
                                                txtPutnik1.setText("" + sifraPutnika);
                                                txtPutnik1.selectAll();
                                            }
                                        }
                                        return true;
                                    } else {
                                        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) {
                                            return false;
                                        }
                                    }
                                }
                            }
                        }

                        if (aControl == txtRbr) {
                            potvrda.odreaguj = true;//omogucicemo odredjene potvrde samo za ovaj prozor
                            if (opcija_trigma || opcija_putnik) {
                                // Both agents are saved when focus reaches the item number.
                                stari_putnik = Procedure.izmjeniInteger(slogPronadjen, txtPutnik, stari_putnik, putnik, 0, "PROMET", "PUTNIK", paramsUpdate);
                                txtPutnik.setText("" + stari_putnik);
                                stari_putnik1 = Procedure.izmjeniInteger(slogPronadjen, txtPutnik1, stari_putnik1, putnik1, 0, "PROMET", "PUTNIK1", paramsUpdate);
                                txtPutnik1.setText("" + stari_putnik1);
                            }

                            if (txtPsOpis.isFocusable()) {
                                SwingUtil.setFocusTo(txtKol, true);
                            }
                            txtIznosrab.setFocusable(false); //cisto da mi ne cupka
                            SystemOut.println("txtIznosrab + length: " + txtIznosrab.getText().length());
                            ArrayList<Object> paramsRbr = new ArrayList<Object>();
                            paramsRbr.add(prometid);
                            SystemOut.println("rbr***********************pid" + prometid);
                            // Proposes the next free RBR among the items of this document.
                            PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr
                            );
                            //dohvati identitet poslovne
                            dodajUslov("KOMTID", komtid);
                            dodajUslov("SIFRA", poslovna);
                            CursorTableModel rs = readTab("poslovna");
                            poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            return true;

                        } else if (rbr == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                            SwingUtil.setFocusTo(txtRbr, true);
                            return false;
                        } else if (aControl == txtBar) {
                            // Clears the yellow contract-price mark left by the previous item.
                            txtMalcen.setBackground(Color.WHITE);
                            nomenid = 0;
                            // With opcija_medikofarm in version "C" the article browse gets -1 for
                            // the year.
                            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : godina, potvrda);
                            if (opcServisVozila) {
                                KeyListeners.poveziBrowseServis(txtBar, application, sklaid, godina, potvrda);
                            }
                            return true;

                        } else {

                            if ((txtBar.getText().length() != 0) && ((!(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) || (txtBar.getText().length() != 0) || (txtSerija.getText().length() != 0))) {
                                // Under SERVIS_BELE_TEHNIKE, and without opcija_trigma, a barcode
                                // starting with "R" opens a work order instead of an item.
                                if (bar.startsWith("R") & !opcija_trigma && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                                    radniNalog();
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return true;
                                }

                                /*
                                 * provjera da li redni broj vec postoji u dokumentu
                                 */
                                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                                    if (rbr == ((Integer) mdlSpisak.getValueAt(i, 0)).intValue()) {
                                        SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                                        SwingUtil.setFocusTo(txtRbr, true);
                                        return false;
                                    }
                                }

                                // With opcServisVozila a barcode starting with "S" opens a vehicle
                                // service order.
                                if (opcServisVozila && bar.startsWith("S")) {
                                    radniNalogServis();
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return true;
                                }

                                //ispisuje zalihe komisiona u poseban textField
                                if (opcija_trigma) {
                                    if (aControl == txtSerija) {
                                        return true;
                                    }
                                    // For commission stock under opcija_trigma the quantity comes
                                    // from UL receipts, grouped per receipt (DPO, RACUN). The
                                    // first group with nonzero stock is used; for PK the HAVING
                                    // filter is dropped. The parameters follow the placeholders:
                                    // SKLAID, NOMENID, then GODINA.
                                    if (komision) {
                                        ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                                        paramsZaliheKomision.add(sklaid);
                                        paramsZaliheKomision.add(nomenid);
                                        if (Opcije.viseGodina) {
                                            paramsZaliheKomision.add(godina);
                                        }
                                        String sql_zaliheKomision = new StringBuilder(
                                                "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ? AND P.VRPROM='UL' ")
                                                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                                .append(" GROUP BY P.DPO,P.RACUN,PS.NOMENID ")
                                                .append(") AS T")
                                                .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "")
                                                .toString();
                                        CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zaliheKomision, paramsZaliheKomision);
                                        zalihe = NumberUtil.round(!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0.0, 3);

                                        // An article with no UL receipt in this warehouse cannot
                                        // be issued here.
                                        if (pom_zalihe_komision.isEmpty()) {
                                            SwingUtil.prikaziNeispravanUnos(this, "Artikal nema prijemnice!");
                                            txtBar.setText("");
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        } else {
                                            String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");
                                            SystemOut.println("DOK________________________________________________ULAZA" + dokUlaza);

                                            // Once the document has a RACUN, every item must come
                                            // from that same receipt. Otherwise the barcode is
                                            // cleared and focus returns to it.
                                            if (!(txtRacun.getText().length() == 0)) {
                                                if (!racun.equalsIgnoreCase(dokUlaza + "")) {
                                                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:  " + dokUlaza + " !");

                                                    txtBar.setText("");
                                                    SwingUtil.setFocusTo(txtBar, true);
                                                    return true;
                                                }
                                            }

                                            txtZalihe.setText("" + zalihe);
                                            // The receipt number becomes the document's RACUN,
                                            // which ties later items to it.
                                            txtRacun.setText("" + dokUlaza);
                                        }
                                    }
                                } else if (aControl == txtSerija) {
                                    if (Opcija.vrednostInt(Opcija.ICM) == 1) {
                                        medicinskaSredstva();
                                    }
                                    // Version "C" under opcija_medikofarm browses batches across
                                    // warehouses (-1) by the article code sifran instead of
                                    // nomenid.
                                    KeyListeners.poveziBrowseSerija(txtSerija, application, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid, godina, opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid, potvrda);
                                    return true;
                                }
                                if (aControl == txtRokTrajanja) {
                                    // With a batch entered and a barcode of exactly "0", the batch
                                    // field listener is fired again.
                                    if (serija.length() != 0 && bar.equals("0")) {
                                        CitanjaPoTab2Listener.odreagujZa(txtSerija);
                                    }
                                    return true;
                                }

                                // Text in the barcode field with sifran 0 means no article
                                // matched. Dodatak.city logs each such attempt to greske_artikala.
                                if (txtBar.getText().length() > 0 && sifran == 0) {
                                    SystemOut.println("---------------------------------------TREĆE   SIFPOR=" + sifpor);
                                    if (Dodatak.city()) {
                                        //biljezi neispravan unos artikla
                                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                        dodajUpis("NOMENID", nomenid);
                                        dodajUpis("BARKOD", bar);
                                        dodajUpis("PROMETID", prometid);
                                        dodajUpis("NEISPRAVAN_UNOS", "D");
                                        dodajUpis("VRPROM", vrprom + " IZLAZ");
                                        insertTab("greske_artikala", false);
                                    }
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                } else if ((!(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && sifpor.length() == 0) || (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl == txtSerija ? txtBar.getText().length() != 0 && sifpor.length() == 0 : sifpor.length() == 0)) {
                                    SystemOut.println("---------------------------------------DRUGO");
                                    SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                } else if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
                                    SwingUtil.setFocusTo(txtRbr, true);
                                    return false;
                                }

                                if (opcija_lala_i_laco) {
                                    if (aControl == txtAmbalaza) {
                                        dodajUslov("ID", nomenid);
                                        CursorTableModel rs = findCol("nomen", "AMBALAZA");
                                        int nomen_ambalaza = !rs.isEmpty() ? rs.getIntAtCol("AMBALAZA") : 0;
                                        ambalaza = nomen_ambalaza != 0 && komtid != 0 && vrprom.equalsIgnoreCase("IZ"); //ambalaza samo za artikal sa oznakom ambalaze, kod izlaza komitentu
                                        dodajUslov("SKLAID", sklaid);
                                        dodajUslov("NOMENID", nomenid);
                                        rs = findCol("cenovnik", "LOKACIJA");
                                        lokacijaArtikla = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";
                                        txtLokacijaArtikla.setText(lokacijaArtikla);

                                        txtStara_Nabavna_Cena.setText(Procedure.pom_nabavna_cena + "");
                                        txtAmbalaza.setText(ambalaza ? "D" : "N");

                                        txtAmbalaza.selectAll();

                                        // Reads the last price and rebate given to this customer
                                        // for this article in warehouse sifras, newest first by
                                        // DPO then DOK; only the first row is used. Warehouse code
                                        // 51 looks at GR history, every other code at IZ.
                                        String provjera_artikla_za_cijenu = "SELECT MALCEN, RABVEL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                                + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE S.SIFRA = ? AND VRPROM = ? AND VRPROM <> 'PK' "
                                                + "AND P.KOMTID = ? AND PS.NOMENID = ? ORDER BY DPO DESC, DOK DESC";
                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(sifras);
                                        params.add(sifras == 51 ? "GR" : "IZ");
                                        params.add(komtid);
                                        params.add(nomenid);
                                        CursorTableModel rs_provjere = DataCollector.vratiKursorZa(provjera_artikla_za_cijenu, params);

                                        stara_prodajna_cena = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 0) : 0.00;
                                        stari_procenat_rabata = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 1) : 0.00;

                                        txtStara_Prodajna_Cena.setText(NumberUtil.round(stara_prodajna_cena, 2) + "");
                                        txtStari_Procenat_Rabata.setText(NumberUtil.round(stari_procenat_rabata, 2) + "");

                                        return true;
                                    } else if (!ambalaza) {
                                        txtAmbalaza.setText("N");
                                        txtAmbalaza.selectAll();
                                        ambalaza = false;
                                    }
                                }

                                if ((opcijaHermes || Dodatak.piramida()) && aControl == txtPakovanje) {
                                    return true;
                                } else if (aControl == txtPsOpis) {
                                    return true;
                                } else if (opcija_velicina) {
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
                                    }
                                    if (aControl == txtKol11) {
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
                                // Batch stock is refreshed only when serija differs from
                                // stara_serija. Articles with proizvod "U" carry no stock.
                                if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija != stara_serija && !nomenProizvod.equalsIgnoreCase("U")) {

                                    // paramsZalihe is filled in two identical runs. The first run
                                    // is for the reservation subquery and the second for the
                                    // movement sum. In version "C" under opcija_medikofarm SKLAID
                                    // is left out and the article code sifran replaces nomenid.
                                    ArrayList<Object> paramsZalihe = new ArrayList<Object>();

                                    if (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))) {
                                        paramsZalihe.add(sklaid);
                                    }

                                    if (Opcije.viseGodina) {
                                        paramsZalihe.add(godina);
                                    }

                                    paramsZalihe.add(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid);
                                    paramsZalihe.add(serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        // A null rok_trajanja is matched as the fixed date parsed
                                        // from this literal, the same value used in the conditions
                                        // below. With BUTIK expiry dates are left out altogether.
                                        paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                                    }

                                    if (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))) {
                                        paramsZalihe.add(sklaid);
                                    }

                                    if (Opcije.viseGodina) {
                                        paramsZalihe.add(godina);
                                    }

                                    paramsZalihe.add(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid);
                                    paramsZalihe.add(serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                                    }

                                    // Version "C" reads another database: Procedure.baza without
                                    // "_cg", plus a dot. For example, "abc_cg" gives "abc.". The
                                    // SQL fixes that database's warehouse and company at SIFRAP 1,
                                    // SIFRA 1.
                                    String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? Procedure.baza.replaceAll("_cg", "") + "." : "";

                                    // LAGER is receipts (STRANA 'U') minus issues (STRANA 'I'),
                                    // each times KOEF, minus the quantity reserved on RZ rows for
                                    // the same batch. For example, 10 in, 3 out and 2 reserved
                                    // give 5. Except for PK, a batch at 0 returns no row, and the
                                    // stock then shows as 0.
                                    String sql_zalihe = opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")
                                            ? new StringBuilder("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM ")
                                                    .append(" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
                                                    .append(" COALESCE((SELECT SUM(PS2.KOL)  FROM ").append(bazaSerija).append("predrac AS P2 ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("skla AS S2 ON P2.SKLAID=S2.ID")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("nomen AS N2 ON PS2.NOMENID=N2.ID   ")
                                                    .append(" WHERE  S2.SIFRAP = 1 AND S2.SIFRA=1 ")
                                                    .append(" AND N2.SIFRAP = 1 AND N2.SIFRA = ? ")
                                                    .append(" AND P2.VRPROM = 'RZ' ")
                                                    .append(" AND PS2.SERIJA = ? ")
                                                    .append(" AND PS2.ROK_TRAJANJA = ? ")
                                                    .append(" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                                                    .append(" FROM ").append(bazaSerija).append("promet AS P  ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("promets AS PS ON P.ID=PS.PROMETID ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("nomen AS N ON PS.NOMENID=N.ID   ")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("skla AS S ON P.SKLAID=S.ID")
                                                    .append(" LEFT OUTER JOIN ").append(bazaSerija).append("vrsta AS V ON P.VRPROM=V.VRSTA  ")
                                                    .append(" WHERE  S.SIFRAP = 1 AND S.SIFRA = 1  AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                                    .append(" AND N.SIFRAP = 1 AND N.SIFRA = ? ")
                                                    .append(" AND  PS.SERIJA = ? ")
                                                    .append(" AND  PS.ROK_TRAJANJA = ? ")
                                                    .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                                                    .append(") AS T")
                                                    .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                                    .toString()
                                            : new StringBuilder("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM ")
                                                    .append(" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
                                                    .append(" COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2 ")
                                                    .append(" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
                                                    .append(" WHERE P2.SKLAID = ? ")
                                                    .append(" AND PS2.NOMENID = ? ")
                                                    .append(" AND P2.VRPROM = 'RZ' ") //REZERVACIJA
                                                    .append(" AND PS2.SERIJA = ? ")
                                                    .append(!Opcija.ukljuceno(Opcija.BUTIK) ? " AND PS2.ROK_TRAJANJA = ? " : "")
                                                    .append(Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA " : " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                                                    .append(" FROM promet AS P  ")
                                                    .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
                                                    .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   ")
                                                    .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  ")
                                                    .append(" WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                                    .append(" AND  PS.NOMENID = ? ")
                                                    .append(" AND  PS.SERIJA = ? ")
                                                    .append(!Opcija.ukljuceno(Opcija.BUTIK) ? " AND  PS.ROK_TRAJANJA = ? " : "")
                                                    .append(Opcija.ukljuceno(Opcija.BUTIK) ? " GROUP BY PS.SERIJA,PS.NOMENID " : " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                                                    .append(") AS T")
                                                    .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                                    .toString();

                                    CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);

                                    zalihe = NumberUtil.round(!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0.0, 3);
                                    txtZalihe.setText(zalihe + "");
                                    stara_serija = serija;
                                    dodajUslov("SERIJA", serija);
                                    if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                                        dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                                    }
                                    dodajUslov("NOMENID", nomenid);
                                    // Except for PK, the batch, expiry and article must appear on
                                    // at least one PROMETS row.
                                    CursorTableModel rs_provjera = findCol(bazaSerija + "promets", "PROMETID");
                                    if (!vrprom.equalsIgnoreCase("PK") && (rs_provjera.isEmpty())) {
                                        serijaProvjera = false;
                                        SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                                        SwingUtil.setFocusTo(txtSerija, true);
                                        return false;
                                    }
                                }
                                if (aControl == txtKol) {
                                    // In fast entry Dodatak.city proposes a quantity of 1.
                                    if (Dodatak.city() && checkBrziUnos.isSelected()) {
                                        kol = 1.0;
                                        txtKol.setText("" + kol);
                                        txtKol.selectAll();
                                    }

                                    SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaa opcija_trigma"+opcija_trigma) ;
                                    SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaa komision"+komision) ;

                                    if (opcija_trigma && komision) {
                                        // Same UL receipt stock as shown when the barcode was
                                        // entered. Here GODINA comes before NOMENID, so the
                                        // parameters go SKLAID, GODINA, NOMENID.
                                        ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                                        paramsZaliheKomision.add(sklaid);                                            
                                    if (Opcije.viseGodina) {
                                        paramsZaliheKomision.add(godina);
                                        }
                                        paramsZaliheKomision.add(nomenid);
                                        String sql_zaliheK = new StringBuilder()
                                                    .append("SELECT (T.LAGER ) AS LAGER from(SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? ")
                                                    .append(Opcije.viseGodina ? " AND GODINA=? " : "")
                                                    .append(" AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                                    .append(" AND  PS.NOMENID = ? AND P.VRPROM='UL'")
                                                    .append("  GROUP BY P.DPO,P.RACUN,PS.NOMENID")
                                                    .append(") AS T")
                                                    .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1 " : "")
                                                    .toString();                                              
                                        
                                        CursorTableModel pom_zaliheKomision = DataCollector.vratiKursorZa(sql_zaliheK, paramsZaliheKomision);
                                        zalihe = NumberUtil.round(!pom_zaliheKomision.isEmpty() ? pom_zaliheKomision.getDoubleAtCol("LAGER") : 0.0, 3);
                                        txtZalihe.setText("" + zalihe);
                                    }

                                    // With the fund price box ticked, the price comes from
                                    // lijekovi by the article's FAB_BROJ. fondCena is set only
                                    // when that number is nonzero.
                                    if (checkFondCena.isSelected()) {
                                        dodajUslov("ID", Procedure.nadjiNomenId(bar));
                                        CursorTableModel rs = readTab("nomen");
                                        int fabBroj = !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0;
                                        fondCena = false;
                                        if (fabBroj != 0) {
                                            dodajUslov("SIFRA", !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0);
                                            rs = readTab("lijekovi");
                                            malcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0.0;
                                            txtMalcen.setText(malcen + "");
                                            fondCena = checkFondCena.isSelected();
                                        }
                                    } else {
                                        // With a fiscal register the price is rounded to 2
                                        // decimals. The customs variant (opcKasaFiskalCarina)
                                        // keeps full precision.
                                        malcen = opcKasaFiskal ? (opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2)) : Procedure.pom_prodajna_cena;
                                        txtMalcen.setText(malcen + ""); //ispisuje prodajnu cijenu
                                        fondCena = false;
                                    }

                                    if (opcija_velicina) {
                                        // kol is the sum of the twenty size quantities, rounded to
                                        // 2 decimals: 2 + 3.5 + 1 gives 6.5.
                                        kol = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10 + kol11 + kol12 + kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);
                                        txtKol.setText(kol + "");
                                        txtKol.selectAll();
                                    }


                                    // Shows this customer's last price and rebate for the article
                                    // in this warehouse as a hint, with PK excluded.
                                    if (komtid != 0) {
                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(sklaid);
                                        params.add(komtid);
                                        params.add(nomenid);

                                        String sql_cena = " ";
                                        sql_cena = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT, ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT "
                                                + " FROM promets AS PS "
                                                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                                                + "WHERE P.SKLAID=? "
                                                + "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";

                                        CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

                                        if (Dodatak.falcon()) {
                                            // CIJENA_RABAT is the price net of RABVEL: 50 with 10
                                            // gives 45.
                                            txtPoslCena.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol("CIJENA_RABAT")) + "");
                                        } else {
                                            txtPoslCena.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol("MALCEN")) + "");
                                        }

                                        // With opcAkcRabat the regular rebate is kept in REDRABAT,
                                        // otherwise in RABVEL.
                                        txtPoslRabat.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL")) + "");

                                        if (Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0) {
                                            double predhodni_rabvel = c_cena.isEmpty() ? 0.00 : c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL");
                                            // If this database has no earlier sale and
                                            // JSet.properties names baza_stara, the same lookup
                                            // runs there. Any failure is printed to the error
                                            // stream and the rebate stays 0.
                                            if (new File("./JSet.properties").exists() && c_cena.isEmpty()) {
                                                //ako u tekucoj bazi nema prodaje, trazi se u staroj bazi iz JSet.properties
                                                try {
                                                    PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                                                    if (bundle.containsKey("baza_stara")) {
                                                        String baza_stara = bundle.getString("baza_stara");
                                                        sql_cena = new StringBuilder("SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM ").append(baza_stara).append(".promets AS PS ")
                                                                .append(" LEFT OUTER JOIN ").append(baza_stara).append(".promet AS P ON PS.PROMETID=P.ID")
                                                                .append(" WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? ")
                                                                .append(" ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1").toString();

                                                        c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                                        predhodni_rabvel = c_cena.isEmpty() ? 0.00 : c_cena.getDoubleAtCol(opcAkcRabat ? "REDRABAT" : "RABVEL");
                                                    }
                                                } catch (Exception e) {
                                                    System.err.println(e.getMessage());
                                                }
                                            }
                                            txtRabvel.setText(predhodni_rabvel + "");
                                            if (!komtAkcijuPreskoci) {
                                                txtAkcRabat.setText((c_cena.isEmpty() ? 0.0 : c_cena.getDoubleAtCol("AKC_RABAT")) + "");
                                            }
                                            // Asks before selling an article never sold to this
                                            // customer. There is no question in fast entry, with
                                            // RABAT_ZA_KOMITENTA value 1, or under Dodatak.tesoro.
                                            if (c_cena.isEmpty() && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA) != 1 && !Dodatak.tesoro()) {
                                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                                                if (!potvrda) {
                                                    SwingUtil.setFocusTo(txtRbr);
                                                    return false;
                                                }
                                            }
                                        }
                                    }

                                    // Contract prices apply for a known customer and article.
                                    // Under opcijaHermes they apply only without riflet, when
                                    // RACUN is not "GRATIS", and when the customer has an approval
                                    // text or an overdue saldo of 0 or less.
                                    if ((Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA))
                                            && komtid != 0 && nomenid != 0
                                            && (!opcijaHermes || !riflet && !txtRacun.getText().trim().equalsIgnoreCase("GRATIS") && (txtOdobrioFakturisanje.getText().trim().length() > 0 || NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(), 0) <= 0))) {

                                        // Adds one komtid per customer join, in query order KA,
                                        // KB, KBG, KBGP, KBGPO. Under opcijaHermes each is
                                        // followed by komtid and poslovnaid for its business-unit
                                        // twin. Then come SKLAID, GODINA only with
                                        // Opcije.viseGodina, and the article id. Any new join must
                                        // add its values at the matching place.
                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(komtid);
                                        if (opcijaHermes) {
                                            params.add(komtid);
                                            params.add(poslovnaid);
                                        }
                                        params.add(sklaid);

                                        if (Opcije.viseGodina) {
                                            params.add(godina);
                                        }
                                        params.add(nomenid);

                                        //Ako u komt_rabat imamo ugovorenu cijenu, vracamo je u malcen
                                        //provjera da li imamo zapis u komt_rabat za ugovoreni artikal za stvarnog ili generalnog komitenta                                               
                                        String sql_uslovi = new StringBuilder("SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,")
                                                .append(opcijaHermes ? " COALESCE(KA.PROCENAT,COALESCE(KAPJ.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGPOPJ.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBGPPJ.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KBGPJ.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KBPJ.PROCENAT,0),0),0),0),0),0),0),0),0))REDRABAT, "
                                                        : " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,")
                                                .append(" COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT ")
                                                .append(" FROM cenovnik C ")
                                                .append(" LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID ")
                                                .append(" LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KA.POSLOVNAID=0" : "")
                                                .append(" AND  N.ID=KA.NOMENID")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KAPJ ON  KAPJ.SKLAID=C.SKLAID AND KAPJ.KOMTID=?  AND KAPJ.POSLOVNAID=?  AND  N.ID=KAPJ.NOMENID " : " ")
                                                // za Brend	
                                                .append(" LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KB.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBPJ ON  KBPJ.SKLAID=C.SKLAID AND KBPJ.KOMTID=?  AND KBPJ.POSLOVNAID=? AND  N.BREND=KBPJ.BREND AND KBPJ.GRUPAID=0 AND KBPJ.PODGRUPAID=0 AND KBPJ.OPISN=0 AND KBPJ.NOMENID=0 " : "")
                                                // za Brend i Grupa
                                                .append(" LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KBG.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBGPJ ON  KBGPJ.SKLAID=C.SKLAID AND KBGPJ.KOMTID=?  AND KBGPJ.POSLOVNAID=? AND  N.BREND=KBGPJ.BREND AND KBGPJ.GRUPAID=N.GRUPAID AND KBGPJ.PODGRUPAID=0 AND KBGPJ.OPISN=0 AND KBGPJ.NOMENID=0 " : "")
                                                // za Brend, Grupa i Podgrupa
                                                .append(" LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?  ")
                                                .append(opcijaHermes ? " AND KBGP.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBGPPJ ON  KBGPPJ.SKLAID=C.SKLAID AND KBGPPJ.KOMTID=?  AND KBGPPJ.POSLOVNAID=? AND  N.BREND=KBGPPJ.BREND AND KBGPPJ.GRUPAID=N.GRUPAID AND KBGPPJ.PODGRUPAID=N.PODGRUPAID AND KBGPPJ.OPISN=0 AND KBGPPJ.NOMENID=0 " : "")
                                                // za Brend, Grupa, Podgrupa i opisn
                                                .append(" LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? ")
                                                .append(opcijaHermes ? " AND KBGPO.POSLOVNAID=0" : "")
                                                .append(" AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0")
                                                .append(opcijaHermes ? " LEFT OUTER JOIN komt_rabat KBGPOPJ ON  KBGPOPJ.SKLAID=C.SKLAID AND KBGPOPJ.KOMTID=?  AND KBGPOPJ.POSLOVNAID=? AND  N.BREND=KBGPOPJ.BREND AND KBGPOPJ.GRUPAID=N.GRUPAID AND KBGPOPJ.PODGRUPAID=N.PODGRUPAID AND KBGPOPJ.OPISN=N.OPISN AND KBGPOPJ.NOMENID=0 " : " ")
                                                // za Akcijski rabat
                                                .append(" LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID") //akcijski rabat se vodi sa KOMTID 0
                                                // za Akcijski Brend
                                                .append(" LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0")
                                                // za Akcijski Brend i Grupa
                                                .append(" LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0")
                                                // za Akcijski Brend,Grupa i Pogrupa
                                                .append(" LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0")
                                                // za Akcijski Brend, Grupa, Podgrupa i OPISN
                                                .append(" LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0")
                                                .append(" WHERE C.SKLAID=? ")
                                                .append(Opcije.viseGodina ? " and C.GODINA=? " : "")
                                                .append(" and N.ID=?")
                                                .toString();

                                        // The price is the contract price KA.CIJENA when nonzero,
                                        // otherwise the price list PRODCENA. For the rebate the
                                        // most specific row wins: the article itself, then
                                        // brand+group+subgroup+OPISN, then brand+group+subgroup,
                                        // then brand+group, then brand alone. Under opcijaHermes
                                        // each level tries the customer-wide row (POSLOVNAID 0)
                                        // before the unit's own row. The promotional rebate climbs
                                        // the same ladder on rows with KOMTID 0.
                                        CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi, params);
                                        if (!c_uslovi.isEmpty()) {
                                            malcen = c_uslovi.getDoubleAtCol("MALCEN");
                                        }

                                        txtMalcen.setText((c_uslovi.isEmpty() ? 0.0 : c_uslovi.getDoubleAtCol("MALCEN")) + "");
                                        // A contract rebate of 0 falls back to the customer's
                                        // RABAT1.
                                        txtRabvel.setText((c_uslovi.isEmpty() ? komt_rabat : (c_uslovi.getDoubleAtCol("REDRABAT") > 0 ? c_uslovi.getDoubleAtCol("REDRABAT") : komt_rabat)) + "");
                                        if (!komtAkcijuPreskoci) {
                                            txtAkcRabat.setText((c_uslovi.isEmpty() ? 0.0 : c_uslovi.getDoubleAtCol("AKC_RABAT")) + "");

                                        }
                                        if (opcijaCity && !c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("AKC_RABAT") != 0.00) { //ako je unesen akcijski rabat, postavlja se akc. rabat umjesto rabvel                       
                                            txtRabvel.setText((c_uslovi.isEmpty() ? 0.0 : c_uslovi.getDoubleAtCol("AKC_RABAT")) + "");
                                        }

                                        if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) //ugovorena cijena se oznacava zutom bojom
                                        {
                                            txtMalcen.setBackground(Color.YELLOW);
                                        }

                                    }
                                    // With Opcije.duplinomen the same article (column 1) may
                                    // appear twice only after the operator confirms, once for each
                                    // earlier row.
                                    if (Opcije.duplinomen) {
                                        /*
                                         * Provjerava da li artikal vec postoji u unetoj fakturi
                                         */

                                        for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                                            if (sifran == ((Integer) mdlSpisak.getValueAt(i, 1)).intValue()) {
                                                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + mdlSpisak.getValueAt(i, 0) + "!");
                                                if (!potvrda) {
                                                    SwingUtil.setFocusTo(txtBar, true);
                                                    return false;
                                                }
                                            }
                                        }
                                    }

                                    // Applies for opcija_medikofarm version "B" and a customer
                                    // with komt_kasaskonto 1. The OZN of the first item decides:
                                    // articles with OZN "DL" and any others cannot share one
                                    // document.
                                    if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B") && komt_kasaskonto == 1 && mdlSpisak.getRowCount() > 0) {
                                        dodajUslov("ID", nomenid);
                                        CursorTableModel c_mediko_ozn = findCol("nomen", "concat(OZNAKA,OZNLEKNELEK) AS OZN");
                                        String mediko_ozn = !c_mediko_ozn.isEmpty() ? c_mediko_ozn.getStringAtCol("OZN") : "";
                                        if (mediko_ozn.equalsIgnoreCase("DL")) {
                                            if (!(mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN")).equals("DL"))) {
                                                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
                                                SwingUtil.setFocusTo(txtBar, true);
                                                return false;
                                            }
                                        } else if ((mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN")).equals("DL"))) {
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        }

                                    }
                                    // In fast entry an article without a price stops at the
                                    // barcode.
                                    if (checkBrziUnos.isSelected() && malcen == 0.0) {
                                        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                        SwingUtil.setFocusTo(txtBar, true);
                                        return false;
                                    }
                                    if ((Procedure.ovlascenje == 4)) {
                                        txtNabavnaCijena.setText(nabcen + "");
                                    }
                                    // A package count sets the quantity: 3 packages with kompak 12
                                    // give 36.
                                    if (!(pakovanje == 0)) {
                                        txtKol.setText(NumberUtil.round(pakovanje * kompak, 2) + "");
                                        txtKol.selectAll();

                                    }

                                    return true;
                                } else if (nomenid == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                } else if (kol == 0) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                                    SwingUtil.setFocusTo(tblSpisak, true);
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                } else if (!oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                                    SwingUtil.setFocusTo(tblSpisak, true);
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                } else if (aControl == txtMalcen) {
                                    // For Dodatak.trend and Dodatak.medaljon the same shortage
                                    // only warns, and the answer does not stop the entry.
                                    if (Dodatak.trend() || Dodatak.medaljon()) {
                                        if (!oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")) {
                                            boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe);
                                            if (!potvrda) {
                                                SwingUtil.setFocusTo(tblSpisak, true);
                                                SwingUtil.setFocusTo(txtKol, true);
                                            }
                                        }
                                    }

                                    if (checkBrziUnos.isSelected()) {
                                        SwingUtil.setFocusTo(Dodatak.piramida() ? txtRabvel : txtAkcRabat, true);
                                    }
                                    return true;
                                } else if (malcen == 0.0 && aControl != null && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend()) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                    SwingUtil.setFocusTo(txtMalcen, true);
                                    return false;
                                } else if (aControl == (Dodatak.piramida() ? txtRabvel : txtAkcRabat)) {
                                    // With a currency rate the typed price is a currency price.
                                    // malcen 20 at kol 4 is 80 in currency; times odnos 2 that
                                    // gives prodiznos 160, and malcen becomes 160 / 4 = 40.
                                    if (odnos != 0.0) {
                                        valutaProdcena = malcen;
                                        valutaProdiznos = NumberUtil.round(valutaProdcena * kol, 2);
                                        prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
                                        malcen = NumberUtil.round((prodiznos / kol), opcKasaFiskal ? 2 : 3);
                                        txtMalcen.setText(String.valueOf(malcen));
                                    } else {
                                        valutaProdcena = 0.0;
                                        valutaProdiznos = 0.0;
                                        // With fisk_mp every line amount is rounded with
                                        // roundGaussian instead of round, here and below.
                                        prodiznos = fisk_mp ? NumberUtil.roundGaussian(malcen * kol, 2) : NumberUtil.round(malcen * kol, 2);
                                    }
                                    txtMalcen.setBackground(Color.WHITE);
                                    txtProdcena.setText(String.valueOf(malcen));
                                    txtProdiznos.setText(String.valueOf(prodiznos));
                                    // Under Opcije.ni_izlaz a price different from the
                                    // nomenclature price is announced. Warehouses of type "P",
                                    // services and fund prices in apoteka mode are exempt.
                                    if (Opcije.ni_izlaz && malcen != Procedure.pom_prodajna_cena && (!vrsta_skla.equalsIgnoreCase("P")) && !nomenProizvod.equalsIgnoreCase("U") && !(Opcije.apoteka && fondCena)) {
                                        SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\nObaviće se automatska nivelacija.");
                                    }

                                    if (checkBrziUnos.isSelected()) {
                                        SwingUtil.setFocusTo(Dodatak.piramida() ? txtAkcRabat : txtRabvel, true);
                                    }

                                    // A limit of 0 switches the credit check off.
                                    if (limitKupca > 0.00) {
                                        // Sums this customer's unposted documents (KNJIZENO 'N')
                                        // of this type in this warehouse, with VAT.
                                        String sqlNeproknjizeniSaldoKupca = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS"
                                                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                                                + " WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";

                                        ArrayList<Object> params = new ArrayList<Object>();
                                        params.add(sklaid);
                                        params.add(vrprom);
                                        params.add(komtid);

                                        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca, params);
                                        double neproknjizeniSaldoSaPDV = !rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0.00;
                                        double ukupniDug = NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0.00); //ukupan saldo kupca iz naloga
                                        double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0.00); //ukupan iznos trenutnog artikla
                                        // Adds VAT to this line: 100 at pdv 17 gives 117. This
                                        // line, the unposted documents and the booked total
                                        // balance are added and compared with the limit; PK and SI
                                        // are exempt. Under ICM the confirmation defaults to No.
                                        trenutnaStavka += NumberUtil.round(trenutnaStavka * pdv / 100.0, 2);
                                        if (limitKupca < trenutnaStavka + neproknjizeniSaldoSaPDV + ukupniDug && (!vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI"))) {
                                            boolean potvrda = false;
                                            if (Opcija.ukljuceno(Opcija.ICM)) {
                                                potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Kupac je prešao limitiran iznos!");
                                            } else {
                                                potvrda = SwingUtil.izmjenaPotvrdjena(this, "Kupac je prešao limitiran iznos!");
                                            }
                                            if (!potvrda) {
                                                SwingUtil.setFocusTo(txtBar, true);
                                                return false;
                                            }
                                        }
                                    }
                                    return true;
                                } else if (prodiznos == 0 && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend()) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                    SwingUtil.setFocusTo(txtMalcen, true);
                                    return false;
                                } else if (Dodatak.piramida() && aControl == txtAkcRabat) {
                                    if (checkBrziUnos.isSelected()) {
                                        SwingUtil.setFocusTo(txtAvRabat, true);
                                    }
                                    return true;
                                } else if (aControl == (Dodatak.piramida() ? txtAvRabat : txtRabvel)) {
                                    // bio tracks the focus toggle on txtRadiFokusa; leaving the
                                    // rebate field resets it.
                                    bio = false;
                                    if (checkBrziUnos.isSelected()) {
                                        if (!txtIznosrab.isFocusable()) {
                                            txtIznosrab.setFocusable(true);
                                        }
                                        SwingUtil.setFocusTo(txtIznosrab, true);
                                    }
                                    return true;
                                } else if (opcAkcRabat && iznosrab == 0.0) {
                                    // Rebates cascade, each taken from what the previous ones
                                    // left. Price 100, kol 2, redRabat 10 and akcRabat 5 give 200
                                    // × 10% = 20, then (200 - 20) × 5% = 9, for 29 in total.
                                    // avRabat applies to the remaining 171, and only for
                                    // Dodatak.piramida. velcen is the base when nonzero. This runs
                                    // only while iznosrab is 0, so an amount typed by hand is
                                    // kept.
                                    double iznosRedRabat = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * redRabat / 100.0, 2);
                                    double iznosAkcRabat = NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100.0, 2);
                                    iznosAvRabat = Dodatak.piramida() ? NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100.0, 2) : 0.00;
                                    stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                    iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                    txtIznosrab.setText(iznosrab + "");
                                }
                                // Totals are recalculated when there is no rebate percentage, when
                                // the amount field can take focus, on a full check (aControl
                                // null), or for Dodatak.piramida. Otherwise the amount field is
                                // made focusable and focused.
                                if ((rabvel == 0 && redRabat == 0) || (txtIznosrab.isFocusable()) || (aControl == null) || Dodatak.piramida()) {

                                    if (aControl == txtIznosrab) {
                                        iznosrab = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * rabvel / 100.0, 2);

                                        txtIznosrab.setText(stari_iznosrab + "");
                                        iznosrab = NumberUtil.round(malcen * kol * rabvel / 100.0, 2);
                                        stari_iznosrab = iznosrab;
                                        if (opcAkcRabat) {
                                            double iznosRedRabat = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * redRabat / 100.0, 2);
                                            double iznosAkcRabat = NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100.0, 2);
                                            iznosAvRabat = Dodatak.piramida() ? NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100.0, 2) : 0.00;
                                            stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                            txtIznosrab.setText(iznosrab + "");
                                        }
                                        txtIznosrab.setText(iznosrab + "");
                                        txtIznosrab.selectAll();
                                        bio = false;
                                        if (checkBrziUnos.isSelected()) {
                                            SwingUtil.setFocusTo(txtRadiFokusa, true);
                                        }
                                        return true;
                                    }
                                    if (aControl == txtProdcena) {
                                        double prodiznossT = fisk_mp ? NumberUtil.roundGaussian((velcen != 0.0 ? velcen * kol : malcen * kol), 2) : NumberUtil.round((velcen != 0.0 ? velcen * kol : malcen * kol), 2);
                                        if (Dodatak.eta_energy()) {
                                            txtProdcena.setText(String.valueOf(NumberUtil.round((((prodiznossT) - iznosrab) / kol), 5)));
                                        } else {
                                            txtProdcena.setText(String.valueOf(NumberUtil.round((((prodiznossT) - iznosrab) / kol), opcKasaFiskal ? 2 : 3)));
                                        }
                                        txtProdcena.selectAll();
                                        bio = false;
                                        return true;
                                    }
                                    // Under IZLAZ_RABAT_IZ_PRODCENE the rebate amount follows from
                                    // the net price typed in txtProdcena. malcen 50, kol 2 and
                                    // prodcena 45 give 100 - 90 = 10.
                                    if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)) {
                                        double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0.00);
                                        double prodiznossT = fisk_mp ? NumberUtil.roundGaussian((velcen != 0.0 ? velcen * kol : malcen * kol), 2) : NumberUtil.round((velcen != 0.0 ? velcen * kol : malcen * kol), 2);
                                        double prodiznosPom = NumberUtil.round(prodcenaPom * kol, 2);
                                        iznosrab = NumberUtil.round(prodiznossT - prodiznosPom, 2);
                                        txtIznosrab.setText(String.valueOf(iznosrab));
                                    }
                                    // Without opcAkcRabat, an amount still equal to stari_iznosrab
                                    // is refreshed from rabvel. A changed amount drives rabvel
                                    // instead: 29 on a base of 200 gives 29 × 100 / 200 = 14.5.
                                    // With opcAkcRabat the percentage is recomputed but not shown,
                                    // because the field holds the regular rebate.
                                    if ((iznosrab == stari_iznosrab) && !opcAkcRabat) { // nije promjenjen rabat iznos zato ga uracunava prema novom rabvel
                                        stari_iznosrab = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * rabvel / 100.0, 2);
                                        txtIznosrab.setText(stari_iznosrab + "");
                                    }
                                    if ((iznosrab != stari_iznosrab) || opcAkcRabat) { // ako promjenjen iznosrab onda se rabvel racuna prema novom iznosrab	
                                        rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100.00 / ((velcen != 0.0 ? velcen : malcen) * kol)), 3) : 0.00;
                                        if (!opcAkcRabat) {
                                            txtRabvel.setText(rabvel + "");
                                        }
                                    }

                                    // Line total and net price are recomputed unless the customs
                                    // register, Dodatak.blagojevic or a currency rate has already
                                    // set them. An explicit visit to txtProdiznos always
                                    // recomputes. malcen 50, kol 2 and iznosrab 10 give prodiznos
                                    // 90 and prodcena 45. Dodatak.eta_energy keeps 5 decimals, a
                                    // fiscal register 2, all others 3.
                                    if ((!opcKasaFiskalCarina && !Dodatak.blagojevic() && odnos == 0.0) || (aControl == txtProdiznos)) {
                                        prodiznos = fisk_mp ? NumberUtil.roundGaussian((velcen != 0.0 ? velcen * kol : malcen * kol - iznosrab), 2) : NumberUtil.round((velcen != 0.0 ? velcen * kol : malcen * kol - iznosrab), 2);

                                        if (Dodatak.eta_energy()) {
                                            prodcena = NumberUtil.round(prodiznos / kol, 5);
                                        } else {
                                            prodcena = NumberUtil.round(prodiznos / kol, opcKasaFiskal ? 2 : 3);

                                        }
                                        txtProdiznos.setText(prodiznos + "");
                                        txtProdcena.setText(prodcena + "");

                                    }


                                    if (aControl == txtProdiznos) {
                                        txtProdiznos.selectAll();
                                        bio = false;
                                        return true;
                                    }

                                    // uzima u obzir iznos koji je operater rucno unio u polje iznosa
                                    novi_prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0.00);
                                    // For Dodatak.blagojevic a typed total includes VAT, and the
                                    // rebate is worked back from it. A total of 117 at pdv 17
                                    // holds VAT of 17, so 100 net. On a base of 120 the rebate is
                                    // then 20, rabvel 16.667 and prodiznos 100.
                                    if (Dodatak.blagojevic()) {
                                        if (novi_prodiznos != prodiznos) {	//promijenjen iznos u polju "Iznos" (ukupan iznos na stavci)
                                            double izpdvPom = NumberUtil.round((novi_prodiznos * pdv / (pdv + 100.0)), 2);
                                            iznosrab = NumberUtil.round((velcen != 0.0 ? velcen : malcen) * kol - (novi_prodiznos - izpdvPom), 2);
                                            txtIznosrab.setText(String.valueOf(iznosrab));
                                            rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100.00 / ((velcen != 0.0 ? velcen : malcen) * kol)), 3) : 0.00;

                                            txtRabvel.setText(rabvel + "");
                                            prodiznos = NumberUtil.round(((velcen != 0.0 ? velcen : malcen) * kol) - iznosrab, 2);
                                            txtProdiznos.setText(String.valueOf(prodiznos));
                                            novi_prodiznos = prodiznos;
                                        }
                                    }

                                    /*
                                     * Ako je promjenjen prodiznos, malcen i prodcena
                                     * se racunaju u odnosu na novi iznos
                                     */

                                    if (opcKasaFiskalCarina) {
                                        if (novi_prodiznos != prodiznos) {
                                            malcen = NumberUtil.round((novi_prodiznos + iznosrab) / kol, opcKasaFiskal ? 3 : 3);
                                            prodcena = NumberUtil.round(novi_prodiznos / kol, opcKasaFiskal ? 2 : 3);
                                            txtProdcena.setText((prodcena + ""));
                                            iznosrab = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * rabvel / 100, 2);
                                            txtIznosrab.setText(stari_iznosrab + "");
                                            iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                                            stari_iznosrab = iznosrab;
                                            if (opcAkcRabat) {
                                                double iznosRedRabat = NumberUtil.round(((velcen != 0.0) ? velcen : malcen) * kol * redRabat / 100.0, 2);
                                                double iznosAkcRabat = NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100.0, 2);
                                                iznosAvRabat = Dodatak.piramida() ? NumberUtil.round((((velcen != 0.0) ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100.0, 2) : 0.00;
                                                stari_iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                                iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
                                                txtIznosrab.setText(iznosrab + "");
                                            }
                                            txtIznosrab.setText(iznosrab + "");
                                            txtIznosrab.selectAll();
                                            rabvel = malcen != 0 ? NumberUtil.round((iznosrab * 100.00 / ((velcen != 0.0 ? velcen : malcen) * kol)), 3) : 0.00;
                                            prodiznos = novi_prodiznos; // da se ovo ne racuna drugi put
                                        }
                                    }

                                    // Without company VAT the tax is 0. Margin warehouses ("M",
                                    // "Q") and lines with a nonzero velcen take VAT out of a gross
                                    // amount: 117 at 17 gives 117 × 17 / 117 = 17. Other
                                    // warehouses add it on top, kept to 4 decimals: 100 at 17
                                    // gives 17. Opcije.rabat_cena takes the VAT from the amount
                                    // before rebate.
                                    if (Procedure.pdv_preduzeca) {
                                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) || (velcen != 0.0)) { // ako je skladiste marzno
                                            if (Opcije.rabat_cena) {
                                                izpdv = NumberUtil.round((malcen * kol * pdv / (pdv + 100.0)), 2);
                                            } else {
                                                izpdv = NumberUtil.round((prodiznos * pdv / (pdv + 100.0)), 2);
                                            }

                                        } else {
                                            izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
                                        }
                                    } else {
                                        izpdv = 0;
                                        pdv = 0.0;
                                    }

                                    // A VAT mark of "N" (pdvDN false) zeroes the VAT for this
                                    // line.
                                    if (!pdvDN) {
                                        izpdv = 0;
                                        pdv = 0.0;
                                    }

                                    // ukupno is the line before rebate: kol × malcen. In the
                                    // customs variant it is the typed total plus the rebate.
                                    Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : fisk_mp ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2);
                                    if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                                        // A missing purchase price is derived from the line. For
                                        // margin warehouses the VAT is removed first: (117 - 17) /
                                        // 1 = 100. Five decimals are kept only when both the
                                        // option and the warehouse's average-price flag are set.
                                        if (nabcen == 0.0) {
                                            nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                                        }
                                        nabiznos = NumberUtil.round(nabcen * kol, 2);
                                        iznrazd = malcen != 0.00 ? ukupno - nabiznos - izpdv : 0.00;
                                        razcen = malcen != 0.00 ? iznrazd * 100.0 / nabiznos : 0.00;
                                        txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
                                        txtMarzaOstatakProc.setText("" + NumberUtil.round((malcen != 0) ? (((iznrazd - iznosrab) * 100.00) / nabiznos) : 0.00, 3));//ostatak razlike u procentima
                                        txtRabatOstatakProc.setText("" + NumberUtil.round((((iznrazd - iznosrab) * 100.00) / (ukupno)), 3));//ostatak razlike u procentima

                                    } else {

                                        if (nabcen == 0.0) {
                                            nabcen = NumberUtil.round(prodiznos / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                                        }
                                        nabiznos = NumberUtil.round((nabcen * kol), 2);

                                        //ukupno - nabavna vrijednost
                                        iznrazd = malcen != 0.0 ? ukupno - nabiznos : 0.00;
                                        // Margin example: ukupno 100 and nabiznos 80 give iznrazd
                                        // 20 and razcen 25%. After a rebate of 5 the remainder is
                                        // 15, which is 18.75% of cost and 15% of ukupno.
                                        razcen = malcen != 0.0 ? iznrazd * 100.0 / nabiznos : 0.00; //ukupna razlika u procentima
                                        txtMarzaOstatak.setText(NumberUtil.round(iznrazd - iznosrab, 2) + "");
                                        txtMarzaOstatakProc.setText("" + NumberUtil.round((malcen != 0) ? (((iznrazd - iznosrab) * 100.00) / (nabiznos)) : 0.00, 3));
                                        txtRabatOstatakProc.setText("" + NumberUtil.round((malcen != 0) ? (((iznrazd - iznosrab) * 100.00) / ukupno) : 0.00, 3));

                                    }

                                    // Red means the rebate eats more than the whole margin.
                                    txtMarzaOstatak.setBackground((NumberUtil.round(iznrazd - iznosrab, 2) < 0 ? Color.red : pozadina));

                                    // In fast entry, reaching txtRadiFokusa saves the item through
                                    // the first button and starts the next one at the item number
                                    // and barcode. Otherwise each visit moves focus back and forth
                                    // between the rebate amount and the first button, using bio.
                                    if (aControl == txtRadiFokusa) {
                                        if (checkBrziUnos.isSelected()) {
                                            savePressed(pnlButtons.getComponent(0));
                                            SwingUtil.setFocusTo(txtRbr, true);
                                            SwingUtil.setFocusTo(txtBar, true);
                                        } else {
                                            if (bio) { // ako je bio prethodno fokus
                                                SwingUtil.setFocusTo(txtIznosrab, true);
                                                bio = false;
                                            } else {
                                                SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
                                                bio = true;
                                            }
                                        }
                                        return true;
                                    } else if (!checkBrziUnos.isSelected() && !bio) {
                                        SwingUtil.setFocusTo(txtRabvel, true);
                                        SwingUtil.setFocusTo(txtRabvel, true);
                                        SwingUtil.setFocusTo(txtIznosrab, true);
                                        return false;
                                    }
                                    return true;
                                } else {
                                    txtIznosrab.setFocusable(true);
                                    SwingUtil.setFocusTo(txtIznosrab, true);
                                    return true;
                                }
                            } else {
                                // An empty barcode is also logged for Dodatak.city.
                                if (Dodatak.city()) {
                                    //biljezi neispravan unos artikla
                                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                    dodajUpis("NOMENID", nomenid);
                                    dodajUpis("BARKOD", bar);
                                    dodajUpis("PROMETID", prometid);
                                    dodajUpis("NEISPRAVAN_UNOS", "D");
                                    dodajUpis("VRPROM", vrprom + " IZLAZ");
                                    insertTab("greske_artikala", false);

                                }
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
                                SwingUtil.setFocusTo(txtBar, true);
                                return false;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deletePressed(Component aControl) {
        // Loads the selected item into the fields, so rbr in the prompt is the row being deleted.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                new StringBuilder("Stavku \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Books the price change of the current item as an NI document. Returns true with no booking
     * when the price is unchanged or the quantity is zero. Returns false only when the NI header
     * insert fails.
     */
    protected boolean automatskaNivelacija() {
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        double ni_stara = Procedure.pom_prodajna_cena;
        
        if (malcen == ni_stara || kol == 0) {
            return true;
        }

        // For a PK return the difference is reversed and the old price becomes NABCEN. That way a
        // return undoes the change that the original sale booked.
        boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
        double ni_razlika = nivelacijaPovrata ? ni_stara - malcen :malcen - ni_stara;
        double ni_kol = kol;
        double ni_nabcen = nivelacijaPovrata ? ni_stara : malcen;
        String ni_tarifa = sifpor;
        // Used only if the lookups below both give 0. For vrprom "IZ" and dok 15 it is 2353 * 1000
        // + 15 = 2353015.
        int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // Each item of one source document reuses the NI number already recorded on that
        // document's header. This keeps all its price changes in a single NI document.
        CursorTableModel rs = findCol("promet", "NI_DOK");
        int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
        if (ni_dok != 0) {
            ni_brojDokumenta = ni_dok;
        } else {
            // dokument jos nema nivelaciju: uzeti prvi slobodan broj NI dokumenta
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("NI");
            int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK",
                    " where  SKLAID=?  "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
            if (ni_dok_prvi != 0) {
                ni_brojDokumenta = ni_dok_prvi;
            }
        }
        // Example: 3 pieces with a difference of 40.00 give 120.00. At pdv 20 the VAT part is 120
        // * 20 / 120 = 20.00. It is computed only for a VAT-liable company and a warehouse of type
        // M.
        double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
        double ni_izpdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0.0d;
        double ni_pdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0.0d;

        // All conditions are set again in full before each find or insert call.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "NI");
        dodajUslov("DOK", ni_brojDokumenta);
        dodajUslov("PRSID", prsid);
        // A fixed date is written when dpo is null, so the NI header always has a DPO.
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
        // The header ID is read without an empty check, so it relies on the insert above having
        // created the row.
        rs = findCol("promet", "ID");
        int promid_niv = rs.getIntAtCol("ID");
        dodajUslov("PROMETID", promid_niv);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", ni_kol);
        // For a return the item's own price is the old price. Otherwise the price found by
        // cenaNomen is.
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
        // True only when a new NI number was taken. The number is then written to NI_DOK of the
        // source document, so later items find it at the lookup above.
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
        return true;
    }

    @Override
    public void printPressed(Component aControl) {
        IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs, poslovna);
        application.showFrame(form);
        // In this mode the printed document is also flagged with RAZMENA 'P', and only if its
        // header row exists.
        if (Dodatak.city()) {
            saEkrana();

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? "
                    + "AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND "
                        + "VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
    }

    /**
     * Sends the current document to the fiscal printer. Does nothing unless fiscal mode is on or
     * the amount to pay is zero or not a number. When sDugmeta is false, the amount field is reset
     * and focus moves on afterwards.
     */
    public void stampaPos(boolean sDugmeta) {
        if (!opcKasaFiskal) {
            return;
        }
        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        if (opcKasaFiskal && !fisk_galeb) {
            // tip fiskalnog stampaca iz opcije, a zatim iz podesavanja za ovaj racunar
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
        }
        double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0.0);

        if (ukSaldo == 0.0) {
            return;
        }

        // bice ukSaldo < 0.0 (negativan ukupan saldo) za povrate  robe       
        int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : 1;
        ukSaldo *= koef;

        // van maloprodaje komitent mora imati JIB, mjesto i adresu
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            // A missing partner row gives an empty JIB and stops here. The JIB must be exactly 13
            // characters.
            if (komtJib.length() != 13) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtMesto == 0) {
                SwingUtil.prikaziNeispravanUnos(this, new StringBuilder("Unesite ").append(Nazivi.mjesto(false)).append(" komitenta.").toString());
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }

            if (komtAdresa.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }

        double fiskGotovina = 0.0;
        double fiskVirman = 0.0;
        double fiskCek = 0.0;
        double fiskKartica = 0.0;
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        boolean stampaj = false;
        if (ukSaldo > 0.0) {

            // The four amounts are requested in the order cash, virman, cheque, card. Cancelling
            // resets the amount to 0 and leaves stampaj false, so nothing is printed.
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, vrsta_skla.equalsIgnoreCase("M"));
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
            // brojRacunaFisk stays 1 unless a document is chosen. Cancelling leaves stampaj false.
            brojRacunaFisk = 1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                stampaj = true;
            }
        }

        // With summing on, rows are grouped by article code and MALCEN is the average net unit
        // price. Without it, each item keeps its own row in RBR order. The carina option derives
        // the unit price from amount divided by quantity rather than from the stored MALCEN.
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        String select = sumiraj_artikle ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                ? new StringBuilder("SUM(PS.KOL * ").append(koef).append(")KOL,"
                        + "ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"
                        + "(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB").toString()
                : new StringBuilder("SUM(PS.KOL * ").append(koef).append(")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,"
                        + "SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB").toString()
                : opcKasaFiskalCarina ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                        ? new StringBuilder("(PS.KOL * ").append(koef).append(")KOL,"
                                + "IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN"
                                + ",(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString()
                        : new StringBuilder("(PS.KOL* ").append(koef).append(")KOL,"
                                + "ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString()
                        : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                        ? new StringBuilder("(PS.KOL * ").append(koef).append(")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),(PS.MALCEN))MALCEN"
                                + ",(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString()
                        : new StringBuilder("(PS.KOL* ").append(koef)
                                .append(")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB").toString();

        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        // This overwrites the sklaid field and gives 0 when no warehouse matches sifras for this
        // company. The new value is passed to the printer call below.
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;

        String opcijalalailaco = "";
        if (opcija_lala_i_laco) {
            opcijalalailaco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
        }

        ArrayList<Object> params = new ArrayList<>();
        params.add(prometid);

        String sql = new StringBuilder("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,").append(select).append(",P.VALUTA,").append(
                "PS.RABVEL,POR.SIFRA  SIFPOR,").append(
                "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,").append(
                "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").append(
                ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append(
                "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").append(
                opcija_lala_i_laco ? ", C.LOKACIJA" : ""
        ).append(
                " FROM promet as P ").append(
                " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID").append(
                        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                                " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                                        " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                                                " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(
                                                        " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                                                                " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                                                                        opcijalalailaco // za opciju lala i laco
                                                                ).append(
                " where P.ID = ? ").append(order_group).toString();

        // ovi stampaci dobijaju jednu zbirnu stavku sa saldom racuna
        if (fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko) {
            // Quantity carries the sign while MALCEN stays positive. Example: a gross total of
            // -50.00 gives KOL -1, MALCEN 50.00 and IZNMALD -50.00.
            if (vrprom.equalsIgnoreCase("IZ") && ukSaldo < 0.0) {
                koef = -1;
            }

            // One line per document. The amount is gross of VAT and net of discount, and discount
            // fields are forced to zero by subtracting a column from itself. This query ignores
            // the summing option and the cenovnik location.
            sql = new StringBuilder("SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,((1 * ").append(koef).append("))KOL,"
                    + "ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,"
                    + "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,"
                    + "(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,").append(
                            "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,").append(
                            "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,").append(
                            "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID").append(
                            ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, ").append(
                            "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID").append(
                            " FROM promet as P ").append(
                            " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID").append(
                                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ").append(
                                            " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID").append(
                                                    " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID").append(
                                                            " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID").append(" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra ").append(
                                                                    " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID").append(
                                                                            " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA").append(
                                                                                    " where P.ID = ? GROUP BY P.DOK").toString();
        }

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Nothing is sent when the query returns no rows or no payment choice was confirmed.
        if (data.getRowCount() > 0 && stampaj) {

            if (!Procedure.naStampacFisk(ukSaldo,
                    data,
                    brojRacuna,
                    brojRacunaFisk,
                    fiskGotovina,
                    fiskVirman,
                    fiskCek,
                    fiskKartica,
                    sifras,
                    params,
                    "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),
                    sklaid)) {
                // On failure the amount is reset and the window is closed, so the focus steps
                // below are skipped.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtZaplacanje.setText("0");
                dispose();
                return;
            }

            if (!sDugmeta) {
                txtZaplacanje.setText("0.0");
            }
        }
        if (!sDugmeta) {
            // Focus ends on txtDpo.
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtDpo, true);
        }
    }

    /*
     * Reads the stored document record into the form state and refuses
     * editing of an already posted document when that option is enabled.
     */
    @Override
    public boolean citanje() {
        // Screen values are taken first, so the document key fields used in the conditions below
        // hold what the user typed.
        saEkrana();
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // When the lock option is on, its numeric value is the one user still allowed to change
        // posted documents; with the option off this stays 0.
        int korisnik_za_izmjenu = (Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE)) ? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", prsid);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        /*Zabrana izmjene*/
        boolean knjizeno_dok = (!rs.isEmpty()) ? rs.getBoolEunAtCol("KNJIZENO"):false;
        // The lock needs all three: a posted record, the option on, and a current user other than
        // the one named by the option. Returning false here stops the load even though the record
        // exists.
        if (knjizeno_dok && opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \""+dok+"\" je ve\u0107 proknji\u017een, pa nije mogu\u0107e ni "+Nazivi.mijenjati(false)+" taj dokument!");
            SystemOut.println("--------citanje1--------------");
            SwingUtil.setFocusTo(txtDok,true);
            return false;
        }
        stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO"):false;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA"):null;
        dpo = slogPronadjen ? rs.getDateAtCol("DPO"):null;
        dpor = slogPronadjen ? rs.getDateAtCol("DPOR"):null;
        racun = slogPronadjen ? rs.getStringAtCol("RACUN"):"";
        if (opcijaHermes)
        odobrioFakturisnje = slogPronadjen ? rs.getStringAtCol("JCIBROJ"):"";
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID"):0;
        if(opcija_multilevel)
            saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID"):0;
        // PUTNIK is read under either option, but PUTNIK1 only when the trigma option is on and
        // the putnik option is off.
        if(opcija_trigma || opcija_putnik){
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK"):0;
        if (!opcija_putnik)
            putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1"):0;
        }
        prometid = slogPronadjen ? rs.getIntAtCol("ID"):0;
        vozilo   = slogPronadjen ? rs.getIntAtCol("VOZILO"):0;
        avans = slogPronadjen ? rs.getDoubleAtCol("AVANS"):0.0;
        // The stari_ and stara_ fields keep the values as read, separate from the editable copies
        // that share the same columns.
        stari_avans = slogPronadjen ? rs.getDoubleAtCol("AVANS"):0.0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID"):0;
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD"):"";
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV"):"";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS"):0.0;
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD"):"";
        if (Dodatak.piramida()) ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA"):0;
        if (Dodatak.piramida()) stara_ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA"):0;
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO"):null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR"):null;
        stara_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA"):null;
        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN"):"";
        staro_vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO"):0;
        if (Opcija.ukljuceno(Opcija.ICM)) kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA"):"";
        if (Opcija.ukljuceno(Opcija.ICM)) stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA"):"";
        if (Dodatak.milojevic()) svojstvo_kupca =  slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";
        if (Dodatak.milojevic()) staro_svojstvo_kupca =  slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA"):"";

        // A KOMTID of 0 means no partner on the document, so the lookup is skipped and the code is
        // 0.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            rs = findCol("komt", "SIFRA");
            sifrak = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
            stari_komitent = sifrak;
        } else {
            sifrak=0;
            stari_komitent = 0;
        }
        if(opcija_trigma || opcija_putnik){
            stari_putnik = putnik;
            if (!opcija_putnik)
                stari_putnik1 = putnik1;
        }
        // Unlike the partner and business unit, this lookup runs even when SARADNIKID is 0; an
        // empty result then gives 0.
        if(opcija_multilevel){
        dodajUslov("ID", saradnikid);
        rs = findCol("saradnici", "SIFRA");
        saradnik = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
        stari_saradnik = saradnik;
        }
        if (poslovnaid != 0) {
            dodajUslov("ID", poslovnaid);
            rs = readTab("poslovna");
            poslovna = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
            stara_poslovna = (!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0;
            txtPoslovnaNatpis.setText((!rs.isEmpty())?rs.getStringAtCol("NAZIV"):"");
        } else {
            poslovna=0;
            stara_poslovna=0;
            txtPoslovnaNatpis.setText("");
        }

        // For a new document the account number is taken from the warehouse TEL column.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = (!rs.isEmpty()) ? rs.getStringAtCol("TEL"):"";
        }
        if (Opcije.robnomat && !slogPronadjen) {
            // Without a DOK or PRSID condition, this picks the latest DPOR over all documents of
            // this warehouse and type, and within the year when several years are kept.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
            dodajUslov("VRPROM", vrprom);
            rs = findCol("promet", "MAX(DPOR)DPOR");
            dpor = (!rs.isEmpty()) ? rs.getDateAtCol("DPOR"):null;
        }

        if (Dodatak.dekor()) {
            // When no record was found, prometid is 0 here.
            dodajUslov("PROMETID", prometid);
            CursorTableModel rsOpis = findCol("opis", "OPIS1");
            opis = (!rsOpis.isEmpty()) ? rsOpis.getStringAtCol("OPIS1"):"";
        }

        SystemOut.println("Citanje + pdvDN " + pdvDN);

        // False means either no record or, above, a locked posted one.
        return slogPronadjen;
    }

    /**
     * Saves one issue item. It finds or creates the document header, writes the item row, then
     * writes the optional description, display, price and packaging records for the enabled
     * options.
     */
    public boolean upis() {
        //za trigmu, prva stavka: broj dokumenta ne sme vec biti iskoriscen na drugom skladistu
        if (opcija_trigma && tblSpisak.getRowCount() == 0) {
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "SKLAID");
            if (!rs.isEmpty()) {
                dodajUslov("ID", rs.getIntAtCol("SKLAID"));
                CursorTableModel rsSkla = findCol("skla", "SIFRA");
                SwingUtil.prikaziNeispravanUnos(this, "Ovaj broj dokumenta je već iskorišten na skladištu " + rsSkla.getIntAtCol("SIFRA"));
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
        }

        // Quick entry skips the full field validation.
        if (!checkBrziUnos.isSelected() && !unosIspravanDo(null)) {
            return false;
        }

        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets" + (Opcije.demo ? " INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            // In demo mode saving stops at 500 item rows. With Opcije.demo set, only rows on this
            // company's warehouses are counted.
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        if (this.opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            // For medikofarm on version C, the automatic receipt must succeed before the item is
            // written. brisanje() undoes it after the delete.
            if (!this.automatskiUlaz()) {
                return false;
            }
        }
        razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean result = false;
        // Retail amount for the item. Fiscal customs uses the new selling amount plus discount. A
        // nonzero exchange ratio uses prodiznos as it stands, unrounded. Otherwise it is kol *
        // malcen to two decimals, e.g. 2.5 * 4.2 = 10.50. Fiscal retail uses the Gaussian rounding
        // variant in both rounded cases.
        Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : (odnos != 0) ? prodiznos : (fisk_mp ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2));

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // Looks up the document header. If none exists it is inserted and then read back to get
        // its ID, and the item is written under that ID.
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        prometid = result ? rs.getIntAtCol("ID") : 0;
        if (prometid == 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Missing dates are written as the date parsed from "01.01.0001". DPOR is written as
            // it is, even when null.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            dodajUpis("DPOR", dpor);
            dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
            dodajUpis("KOMTID", komtid);
            if (opcija_multilevel) {
                dodajUpis("SARADNIKID", saradnikid);
            }
            if (opcija_trigma || opcija_putnik) {
                dodajUpis("PUTNIK", putnik);
                // PUTNIK1 is written only when the trigma option is on and the putnik option is
                // off.
                if (!opcija_putnik) {
                    dodajUpis("PUTNIK1", putnik1);
                }
            }
            dodajUpis("POSLOVNAID", poslovnaid);
            if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("PDV_DOD", pdv_dod);
            }
            dodajUpis("VALUTA_NAZIV", valutaNaziv);
            dodajUpis("ODNOS", odnos);
            if (Dodatak.piramida()) {
                dodajUpis("ISPRAVKA", ispravka);
            }
            dodajUpis("VOZILO", vozilo);
            dodajUpis("AVANS", avans);
            dodajUpis("RACUN", racun);
            if (Opcija.ukljuceno(Opcija.ICM)) {
                dodajUpis("KOMPENZACIJA", kompenzacija);
            }
            if (Dodatak.milojevic()) {
                dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
            }
            if (opcijaHermes) {
                dodajUpis("JCIBROJ", odobrioFakturisnje);
                dodajUpis("DATUMRACUNA", new Date());
            }
            result = insertTab("promet");
            if (!result) {
                return false;
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            // If the header just inserted cannot be read back, no item is written.
            if (!result) {
                return false;
            }
            prometid = result ? rs.getIntAtCol("ID") : 0;
        }
        SystemOut.println("******upis**********malcen*******" + malcen);
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            dodajUpis("SERIJA", serija);
            if (Opcije.serija) {
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }

        }
        if (opcija_trigma) {
            dodajUpis("SERIJA", serija);
        }
        if (Opcije.apoteka) {
            dodajUpis("FONDCENA", fondCena ? "D" : "N");
        }
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        if (opcija_multilevel) {
            dodajUpis("BOD", bod);
        }
        if (opcija_lala_i_laco) {
            dodajUpis("AMBALAZA", ambalaza ? "D" : "N");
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
        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", nabiznos);
        dodajUpis("AKC_RABAT", akcRabat);
        if (Dodatak.piramida()) {
            dodajUpis("AV_RABAT", avRabat);
            dodajUpis("IZNOSAVR", iznosAvRabat);
        }
        dodajUpis("RABVEL", rabvel);
        dodajUpis("REDRABAT", redRabat);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("RAZCEN", razcen);

        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("VELCEN", velcen);
        dodajUpis("UKALKMARZA", ukalkmarza);
        dodajUpis("IZNMALD", ukupno);
        dodajUpis("IZNVELD", NumberUtil.round(velcen * kol, 2));
        dodajUpis("VALUTA_PRODCENA", valutaProdcena);
        dodajUpis("VALUTA_PRODIZNOS", valutaProdiznos);
        dodajUpis("NABCEN", nabcen);
        dodajUpis("IZND", nabiznos);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("AKCIZA", akciza);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        if (opcija_sep) {
            dodajUpis("USL_CENA", usl_cena);
        }
        // The method returns the result of this item insert. The display, price, description and
        // packaging steps below do not change it.
        result = insertTab("promets");
        if (opcKasaFiskal && !fisk_kimtek) {
            // Sends the unit price as (ukupno - iznosrab) / kol to the display. A kimtek device is
            // skipped.
            Procedure.naDisplej(txtSifranNatpis.getText(), kol,
                    NumberUtil.round((ukupno - iznosrab) / kol, 2), ukupno, false, sklaid, fisk_galeb, opcFiskalPutanja);
        }
        // Automatic levelling runs only when the selling price differs from
        // Procedure.pom_prodajna_cena. It is skipped for warehouse type P and for product type U.
        if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") && malcen != Procedure.pom_prodajna_cena && !nomenProizvod.equalsIgnoreCase("U")) {
            this.automatskaNivelacija();
        }
        if (Opcije.cen_update) {
            // Price update applies only when the warehouse type field reads M.
            if (txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
                Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0, prodcena, nabcen);
            }
        }
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            dodajUpis("OPIS", psopis);
            insertTab("psopis");
        }
        if (opcija_lala_i_laco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0; //nomen sifra ambalaze.
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1); //magacin ambalaze je uvek sifra 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0; //koji je sklaid od magacina ambalaze sa sifrom 1.

                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The packaging document number is built from the warehouse code and the document
                // number, so for sifras 3 and dok 45 it is 3 * 200000 + 45 = 600045. brisanje()
                // builds the same number to find the row again, so both places must change
                // together.
                dodajUslov("DOK", (this.sifras * 200000) + dok);
                dodajUslov("RBR", rbr);
                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", dpo);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // Packaging count is quantity over pack size, rounded to whole units: kol 25 and
                // kompak 12 give 2.08, written as 2. brisanje() divides by KOMPAK read from nomen
                // instead of this field.
                dodajUpis("KOLIZ", NumberUtil.round(kol / kompak, 0));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }

        return result;
    }

    /**
     * Deletes the current item together with its levelling item and packaging record. Stock
     * control must accept the removal first.
     */
    public boolean brisanje() {
        //nivelacija
        int NI_dok = 0;
        // NI_DOK is read from the header before the item is removed, so the matching levelling
        // document can be found afterwards.
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;
        // "B" marks this as a removal for stock control. On refusal the focus goes back to the
        // item fields and nothing is deleted.
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // SIFKOR is written on the item key just before the delete. That insert's result is
        // replaced by the delete's result.
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        // The linked ulaz_kupac rows go only after a successful delete, and only for IZ on version
        // S with TRIGEMA.
        if (result && vrprom.equalsIgnoreCase("IZ")
                && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            dodajUslov("PROMETID_IZ", prometid);
            dodajUslov("RBR_IZ", rbr);
            deleteTab("ulaz_kupac");
        }

        if (Opcije.ni_izlaz && NI_dok != 0) {

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);

            CursorTableModel rs = readTab("promet");
            SystemOut.println("nivelacije--------5**************" + vrprom);
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // The levelling item has the same RBR as the issue item, so it is deleted under the
            // levelling header with that RBR.
            if (promIdNi != 0) {
                SystemOut.println("nivelacije--------6**************" + vrprom);
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                SystemOut.println("nivelacije--------7**************" + vrprom);

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        if (opcija_lala_i_laco) {
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0; //nomen sifra ambalaze.
            double nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0;
            if (ambalaza && nomen_ambalaza != 0) {

                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1); //magacin ambalaze je uvek sifra 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0; //koji je sklaid od magacina ambalaze sa sifrom 1.


                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (this.sifras * 200000) + dok);
                dodajUslov("RBR", rbr);
                // The packaging row is removed and then copied into ambprometb with the deletion
                // date and both user codes.
                deleteTab("ambpromet");
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", (this.sifras * 200000) + dok);
                dodajUslov("RBR", rbr);

                dodajUpis("DPO", dpo);
                dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                dodajUpis("KOMTID", komtid);

                dodajUpis("KOLIZ", NumberUtil.round(kol / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new java.util.Date());
                insertTab("ambprometb", false);
            }
        }
        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) {
            this.automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
        }
        return result;
    }

    /**
     * After a save or delete, the list and balance are refreshed, the item fields are cleared and
     * the cursor goes back to item entry.
     */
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
    public void onItemSelect(int aRow, String aColumnName, String aTablename,
            boolean aEditMode) {
        SystemOut.println("aTablename----" + aTablename);
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
            // In edit mode the cursor goes to the barcode. Otherwise the item is loaded by its
            // number and the whole row is selected.
            if (aEditMode) {
                SwingUtil.setFocusTo(txtBar, true);
            } else {
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
    }

    /*
     * Loads the line item (PROMETID, RBR) into the fields and looks up the
     * article code; when nothing is found the fields get their defaults.
     */
    public boolean citanjeStavke() {
        this.saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets");
        // Every field below takes its stored value only when the row exists; otherwise it gets the
        // default after the colon.
        stavkaPronadjena = !rs.isEmpty();
        nomenid = (stavkaPronadjena) ? rs.getIntAtCol("NOMENID") : 0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = (stavkaPronadjena) ? rs.getStringAtCol("SERIJA") : "";
            // stara_serija keeps the series as read, so it can still be compared after serija is
            // edited.
            stara_serija = serija;
            if (Opcije.serija) {
                rok_trajanja = (stavkaPronadjena) ? rs.getDateAtCol("ROK_TRAJANJA") : null;
            }
        }
        // Reads SERIJA regardless of the series options above, so with both enabled serija is
        // simply set twice to the same value.
        if (opcija_trigma) {
            serija = (stavkaPronadjena) ? rs.getStringAtCol("SERIJA") : "";
        }
        kol = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL") : 0d;
        if (opcija_multilevel) {
            bod = (stavkaPronadjena) ? rs.getDoubleAtCol("BOD") : 0d;
        }
        // The twenty size quantities are read only with this option; without it kol1..kol20 keep
        // whatever they held before, even when no item is found.
        if (opcija_velicina) {//roba po kolicinama
            kol1 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL1") : 0.0d;
            kol2 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL2") : 0.0d;
            kol3 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL3") : 0.0d;
            kol4 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL4") : 0.0d;
            kol5 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL5") : 0.0d;
            kol6 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL6") : 0.0d;
            kol7 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL7") : 0.0d;
            kol8 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL8") : 0.0d;
            kol9 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL9") : 0.0d;
            kol10 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL10") : 0.0d;
            kol11 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL11") : 0.0d;
            kol12 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL12") : 0.0d;
            kol13 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL13") : 0.0d;
            kol14 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL14") : 0.0d;
            kol15 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL15") : 0.0d;
            kol16 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL16") : 0.0d;
            kol17 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL17") : 0.0d;
            kol18 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL18") : 0.0d;
            kol19 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL19") : 0.0d;
            kol20 = (stavkaPronadjena) ? rs.getDoubleAtCol("KOL20") : 0.0d;
        }
        iznosrab = (stavkaPronadjena) ? rs.getDoubleAtCol("IZNOSRAB") : 0d;
        akcRabat = (stavkaPronadjena) ? rs.getDoubleAtCol("AKC_RABAT") : 0.0d;
        // avRabat is read only with piramida; otherwise it keeps its previous value.
        if (Dodatak.piramida()) avRabat = (stavkaPronadjena) ? rs.getDoubleAtCol("AV_RABAT") : 0.0d;
        // For a new item both rabat fields start at komt_rabat, not 0, unlike the other amounts.
        rabvel = (stavkaPronadjena) ? rs.getDoubleAtCol("RABVEL") : komt_rabat;
        redRabat = (stavkaPronadjena) ? rs.getDoubleAtCol("REDRABAT") : komt_rabat;
        izpdv = (stavkaPronadjena) ? rs.getDoubleAtCol("IZPDV") : 0d;
        pdv = (stavkaPronadjena) ? rs.getDoubleAtCol("PDV") : 0d;
        malcen = (stavkaPronadjena) ? rs.getDoubleAtCol("MALCEN") : 0d;
        valutaProdcena = (stavkaPronadjena) ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0d;
        valutaProdiznos = (stavkaPronadjena) ? rs.getDoubleAtCol("VALUTA_PRODIZNOS") : 0d;
        razcen = (stavkaPronadjena) ? rs.getDoubleAtCol("RAZCEN") : 0d;
        iznrazd = (stavkaPronadjena) ? rs.getDoubleAtCol("IZNRAZD") : 0d;
        // Net sale amount is IZNMALD minus IZNOSRAB, rounded to 2 decimals, e.g. 120.456 - 10.2 =
        // 110.256, stored as 110.26.
        prodiznos = (stavkaPronadjena) ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0d;
        if (opcija_lala_i_laco) {
            ambalaza = (stavkaPronadjena) ? rs.getBoolEunAtCol("AMBALAZA").booleanValue() : false;
        }
        dodajUslov("ID", nomenid);
        // rs now points to the nomen row; promets columns are no longer available from it.
        rs = readTab("nomen");
        // With no item found nomenid is 0, and sifran is 0 when no nomen row matches.
        sifran = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;
        if (Dodatak.trend() && potvrda.odreaguj) {
            // The field is cleared unless both the item and its nomen row were found.
            txtBar.setText((stavkaPronadjena && !rs.isEmpty()) ? rs.getStringAtCol("KATBROJ") + "" : "");
        }
        return stavkaPronadjena;
    }
    
    /**
     * Reads the entered values and loads everything the item row needs, in this order: client VAT
     * flag, article, serial, sizes, tax, stock, prices, row description, consignment checks and
     * cash terms. Returns false when there is nothing to read, the serial is unknown or a
     * consignment check fails. Ends with true after a complete read.
     */
    public boolean citanjeTab2() {
        saEkrana();
        // Bez serije i sa bar kodom "0" ne cita se tab2
        if (serija.length() == 0 && bar.equalsIgnoreCase("0")) {
            return false;
        }

        // PDV komitenta
        // ----------------------------------------------------------------------------------------------------------        
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rs = findCol("komt", "PDV");
        boolean result = !rs.isEmpty();
        // A missing client counts as not liable for VAT.
        pdvkomt = result ? (rs.getBoolEunAtCol("PDV")) : false;
                      
        //----ICM---kategorija kupca
        if (Opcija.ukljuceno(Opcija.ICM)) {
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        CursorTableModel rsKategorija = findCol("komt", "KATEGORIJA2");
        kategrijaKupca = !rsKategorija.isEmpty() ? (rsKategorija.getIntAtCol("KATEGORIJA2")) : 0;
        }
        // ------------------------------------------------

        // JM, Naziv i TEZINA..
        dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
        rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        if (opcija_multilevel) {
           bod = spoljnaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        // Weight is zeroed when the client is a VAT payer. Further down, velcen takes this weight
        // only for articles flagged OZNAKCIZA. Example: a weight of 2.5 gives velcen 2.5 for a
        // non-VAT client and 0 for a VAT-paying one.
        tezina = spoljnaPronadjena ? (pdvkomt ? 0 : rs.getDoubleAtCol("TEZINA")) : 0;
        oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        // ---------------------------------------------
        // TREND
        if (Dodatak.trend()) {
            // With TREND the barcode is replaced by the catalogue number. If the article is
            // missing, bar becomes empty while the text field keeps what was typed.
            bar = spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "";
            if (spoljnaPronadjena) {
                txtBar.setText(bar + "");
            }
            potvrda.odreaguj = true;
        }
        // HERMES
        if (opcijaHermes) {
            riflet = spoljnaPronadjena ? rs.getBoolEunAtCol("RIFLET") : false;
        }       
        ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;

        // Kept locally because the serial lookup clears nomenProizvod. The description step below
        // needs the product type from nomen.
        String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
        oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
        // Velicinaa
        if (opcija_velicina) {
            velicina = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
        }
        // Akciza samo za vrstu V
        akciza = 0;
        if("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim()))
            akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;

        // Pronalazi artikal po seriji
        // ---------------------------------------------------------------------        
        boolean opcija_nabcenaSerija=false;
        // Purchase price per serial is only considered when serials are enabled.
        if(Opcije.serija){
            opcija_nabcenaSerija=Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }
        if (serija.length() != 0) {
            // SERIJE
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                // Placeholders are bound by position, so the list must follow the "?" order of the
                // chosen SQL. The medikofarm "C" query has no sklaid placeholder because its
                // warehouse is fixed to SIFRAP 1 and SIFRA 1. Its article filter uses sifran, not
                // nomenid.
                ArrayList<Object> params = new ArrayList<Object>();
                if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
                      if(Opcije.viseGodina){
                            params.add(godina);
                        }
                      params.add(serija);
                      if(nomenid!=0){
                            params.add(sifran);
                        }
                }else{
                    params.add(sklaid);
                        if(Opcije.viseGodina){
                            params.add(godina);
                        }
                        params.add(serija);
                        if(nomenid!=0){
                            params.add(nomenid);
                        }
                }
                
                // Only for medikofarm "C": the serial is looked up in the database named by
                // Procedure.baza with "_cg" removed. The article is then mapped to this firm's
                // nomen row with the same SIFRA.
                String bazaSerija=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))? Procedure.baza.replaceAll("_cg","")+"." : "";
                    String sql_serija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?
                       "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija?",PS.NABCEN ":"")+
                    " FROM "+bazaSerija+"promet AS P "+
                    " LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID "+
                    " LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID "+
                    " LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID "+
                    " LEFT OUTER JOIN nomen AS N ON N.SIFRAP="+Procedure.sifra_preduzeca+" AND N.SIFRA=N1.SIFRA "+
                    " WHERE  S.SIFRAP = 1 AND S.SIFRA=1  "+(Opcije.viseGodina ? " AND P.GODINA=? " : "")+
                    "   AND PS.SERIJA = ? "+((nomenid!=0)?" AND N.SIFRA=? ":"")+
                    " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" :
                    "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija?",PS.NABCEN ":"")+
                    " FROM promet AS P "+
                    " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
                    " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                    " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")+
                    "   AND PS.SERIJA = ? "+((nomenid!=0)?" AND NOMENID=? ":"") +
                    " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" ;
                if(Opcija.ukljuceno(Opcija.BUTIK)){
                   // BUTIK serials carry no expiry date. replaceAll drops the column from both
                   // SELECT and GROUP BY, which is why rok_trajanja is not read below.
                   sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA","");
                }
                CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                result = !t.isEmpty();
                // More than one row means the serial matches several articles or several expiry
                // dates. The field is cleared so the user picks the article first.
                if (result && (t.getRowCount()>1)) {
                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!");
                    txtSerija.setText("");
                    SwingUtil.setFocusTo(txtSerija, true);
                    return true;
                }
                if (result && (t.getRowCount()==1)) {                   
                    SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());                    
                     jm = result ? t.getStringAtCol("JM") : "";
                     porezid = result ? t.getIntAtCol("POREZID") : 0;
                     nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
                     nomenProizvod = "";
                     sifran = result ? t.getIntAtCol("SIFRA") : 0;
                     if(!Opcija.ukljuceno(Opcija.BUTIK)){
                         rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                     }
                     nomenid = result ? t.getIntAtCol("ID") : 0;
                     kompak = result ? t.getDoubleAtCol("KOMPAK") : 0.0;
                     // rs still holds the nomen row here, so the margin comes from the article
                     // read earlier, not from the serial row.
                     ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
                     if(opcija_nabcenaSerija){
                         nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;                         
                     }
                    
                } else {                   
                    // When serijaProvjera is false, the "unknown serial" message is suppressed for
                    // this one call and the flag is reset, so the next call checks again. In both
                    // cases the read stops with false.
                    if(serijaProvjera){
                            SwingUtil.prikaziNeispravanUnos(this,"Unešen je nepostojeći serijski broj!");                    
                            txtSerija.setText("");
                            SwingUtil.setFocusTo(txtSerija, true);
                        }else{
                           
                            serijaProvjera=true;
                       }                  
                    return false;
                }
            }
        }
        
        //------------------VELICINA
        if (opcija_velicina) {
           // The size labels are loaded only with the size option. An unknown size set gives empty
           // labels.
           dodajUslov("SIFRA", velicina);
           rs = readTab("velicina");
           result = !rs.isEmpty();
           vel1 = result ? rs.getStringAtCol("V1") : "";
           vel2 = result ? rs.getStringAtCol("V2") : "";
           vel3 = result ? rs.getStringAtCol("V3") : "";
           vel4 = result ? rs.getStringAtCol("V4") : "";
           vel5 = result ? rs.getStringAtCol("V5") : "";
           vel6 = result ? rs.getStringAtCol("V6") : "";
           vel7 = result ? rs.getStringAtCol("V7") : "";
           vel8 = result ? rs.getStringAtCol("V8") : "";
           vel9 = result ? rs.getStringAtCol("V9") : "";
           vel10 = result ? rs.getStringAtCol("V10") : "";
           vel11 = result ? rs.getStringAtCol("V11") : "";
           vel12 = result ? rs.getStringAtCol("V12") : "";
           vel13 = result ? rs.getStringAtCol("V13") : "";
           vel14 = result ? rs.getStringAtCol("V14") : "";
           vel15 = result ? rs.getStringAtCol("V15") : "";
           vel16 = result ? rs.getStringAtCol("V16") : "";
           vel17 = result ? rs.getStringAtCol("V17") : "";
           vel18 = result ? rs.getStringAtCol("V18") : "";
           vel19 = result ? rs.getStringAtCol("V19") : "";
           vel20 = result ? rs.getStringAtCol("V20") : "";           
       }
       //---------------------------------

        // POREZ
        // ---------------------------------------------------------------------
        dodajUslov("ID", porezid);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        rs = readTab("porez");
        spoljnaPronadjena = !rs.isEmpty();
        pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";

        // Zalihe i cijena
        // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        // ZALIHE        
         dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        rs = readTab("lager");
        spoljnaPronadjena = !rs.isEmpty();
        SystemOut.println("---------------------------------------zalihe="+zalihe);
        SystemOut.println("---------------------------------------nomenid="+nomenid);
        SystemOut.println("---------------------------------------sklaid="+sklaid);
        // Available stock is received minus issued minus reserved, rounded to 3 decimals. Example:
        // 10 - 3.5 - 1.25 = 5.25.
        zalihe = spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")-rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        if (opcija_velicina) {
    
            v1_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL1") - rs.getDoubleAtCol("KOLIZ1") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v2_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL2") - rs.getDoubleAtCol("KOLIZ2") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v3_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL3") - rs.getDoubleAtCol("KOLIZ3") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v4_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL4") - rs.getDoubleAtCol("KOLIZ4") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v5_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL5") - rs.getDoubleAtCol("KOLIZ5") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v6_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL6") - rs.getDoubleAtCol("KOLIZ6") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v7_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL7") - rs.getDoubleAtCol("KOLIZ7") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v8_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL8") - rs.getDoubleAtCol("KOLIZ8") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v9_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL9") - rs.getDoubleAtCol("KOLIZ9") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v10_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL10") - rs.getDoubleAtCol("KOLIZ10")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v11_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL11") - rs.getDoubleAtCol("KOLIZ11") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v12_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL12") - rs.getDoubleAtCol("KOLIZ12") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v13_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL13") - rs.getDoubleAtCol("KOLIZ13") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v14_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL14") - rs.getDoubleAtCol("KOLIZ14") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v15_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL15") - rs.getDoubleAtCol("KOLIZ15") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v16_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL16") - rs.getDoubleAtCol("KOLIZ16") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v17_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL17") - rs.getDoubleAtCol("KOLIZ17") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v18_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL18") - rs.getDoubleAtCol("KOLIZ18") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v19_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL19") - rs.getDoubleAtCol("KOLIZ19") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            v20_zal = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL20") - rs.getDoubleAtCol("KOLIZ20") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
            
        }

        // Zalihe veznog skladista
        // ---------------------------------------------------------------------
        if (veznoid != 0) {
            dodajUslov("SKLAID", veznoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            spoljnaPronadjena = !rs.isEmpty();
            zalihe += spoljnaPronadjena ? NumberUtil.round((rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")-rs.getDoubleAtCol("KOLREZ")), 3) : 0;
        }

        // CIJENE
        Procedure.cenaNomen(this.nomenid, this.sklaid, godina,vrsta_skla);
        
        // The purchase price stays the one taken from the serial row only when that option is on,
        // a serial is present and Opcije.serija is set. Otherwise it comes from the price lookup
        // just made.
        if(!opcija_nabcenaSerija || serija.length()==0 || !Opcije.serija){
            nabcen = Procedure.pom_nabavna_cena;
        }

        //Optija Prodajna cena uzima cenu iz drugog skladista za izlaz
        boolean prodcenIz_drugo_skla= Opcija.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        int pom_sklaid=Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
        // For warehouse type "V" with this option, the selling price is re-read from the warehouse
        // named in the option. If that is 0, the connected warehouse is used, otherwise the own
        // warehouse. This runs after nabcen has been taken, so only malcen, minzal and later
        // values use the new lookup.
        if(prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")){//uslov za VP ovise koje veze
           Procedure.cenaNomen(nomenid, pom_sklaid!=0 ? pom_sklaid : (veznoid!=0 ? veznoid : sklaid), godina,vrsta_skla);
        }

        // Ukoliko se uci u tab2 preko kolone tab,
        if (!stavkaPronadjena) {
            if (opcKasaFiskal) {
                malcen = opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2);
            } else {
                malcen = Procedure.pom_prodajna_cena;
            }
        }

        // The inner check gives the same value as tezina itself, so velcen is tezina when
        // oznakciza is set and 0 otherwise.
        velcen = oznakciza ? (tezina != 0 ? tezina : 0) : 0;
        minzal = Procedure.pom_minzal;
        //ROBNOMAT
        if ((Opcije.robnomat) && (malcen == 0)) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(nomenid);
            String sql_cena = " ";
            sql_cena = "SELECT MALCEN FROM promets AS PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"
                    + " WHERE P.SKLAID=?"
                    + " AND PS.NOMENID=? "
                    + " ORDER BY P.DPO DESC LIMIT 1";

            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
            
            malcen = !c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0;     
            nabcen = malcen;
        }
        //* SEP- usluge
        if (Opcija.ukljuceno(Opcija.SEP)) {
            // This call reloads the Procedure price fields for warehouse type "V". Any price read
            // after it comes from this lookup.
            Procedure.cenaNomen(this.nomenid, this.sklaid, godina,"V");
            usl_cena = Procedure.pom_prodajna_cena;
        }


        // KOMT i CIJENA
        if (komtid != 0) {
            // A non-blank option description is read as a dot-delimited list of warehouse ids, and
            // only the listed warehouses use the client's last price. For example, ".3.12."
            // matches sklaid 3 and 12 but not 1, because ".1." is absent. A blank description
            // falls back to the plain on/off switch.
            boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length()>0 ?
            Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).contains("." + sklaid + ".") :
            Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);

            if (opcIzlazMalcenKomt && nomenid!=0) {                
                ArrayList<Object> params = new ArrayList<Object>();
                 params.add(sklaid);
                 params.add(komtid);
                 params.add(nomenid);
                String sql_cena="SELECT MALCEN FROM promets AS PS " +
" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
" WHERE P.SKLAID=?" +
" AND P.KOMTID=?" +
" AND PS.NOMENID=? " +
" ORDER BY P.DPO DESC LIMIT 1";
               CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
               this.txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0)+"");
               // With no earlier sale to this client, the price field shows 0 but malcen keeps the
               // price already computed.
               malcen = (!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : malcen);
               SystemOut.println("******malcen***1****"+malcen);
            }
        }
        //-----------------------------------------------------------------
        // OPISI STAVKE PROMETA        
        // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        SystemOut.println("----opcija_psopis---->"+opcija_psopis);
        SystemOut.println("----proizvod---->"+proizvod);
        SystemOut.println("----txtPsOpis.isFocusable()---->"+txtPsOpis.isFocusable()); 
        // The stored description for this document row is loaded first. For a service article
        // ("U") whose description field is not yet focusable, the field is enabled and focused and
        // the stored text is kept. Otherwise the field is disabled and its current text replaces
        // the stored one.
        if (opcija_psopis) {
            dodajUslov("PROMETID", prometid);
            dodajUslov("RBR", rbr);
            rs = readTab("psopis");
            psopis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
            if (proizvod.equalsIgnoreCase("U") && !txtPsOpis.isFocusable()) {
                txtPsOpis.setFocusable(true);
                SwingUtil.setFocusTo(txtPsOpis, true);
            } else {
                txtPsOpis.setFocusable(false);
                psopis = txtPsOpis.getText().trim();
            }
        }
        

        // SERIJA            
        // -----------------------------------------------------------------        
         if (nomenid != 0) {
            // SERIJE
            if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija.length() == 0) {
               // Placeholders are bound by position. In the medikofarm "C" form, godina is added
               // twice in multi-year mode (once for the P2.GODINA subquery and once for the outer
               // P.GODINA), followed by sifran. In the default form, the reservation subquery
               // takes sklaid, godina and nomenid, then the outer query takes the same three
               // again. Any change to the SQL text must keep this order.
               ArrayList<Object> params = new ArrayList<Object>();
                if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
                      if(Opcije.viseGodina){
                            params.add(godina);
                        }   

                       if(Opcije.viseGodina){
                            params.add(godina);
                        }                        
                     
                      params.add(sifran);
                }else{
                    params.add(sklaid);
                    if(Opcije.viseGodina){
                            params.add(godina);
                        }          
                      params.add(nomenid);
                      params.add(sklaid);        
                    if(Opcije.viseGodina){
                            params.add(godina);
                        }                        
                      params.add(nomenid);
                }
                String bazaSerija=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))? Procedure.baza.replaceAll("_cg","")+"." : "";
                // LAGER is the signed sum of KOL*KOEF, positive for STRANA 'U' and negative
                // otherwise, minus quantities reserved on 'RZ' documents. Example: 10 in, 4 out
                // and 1 reserved gives 5. HAVING LAGER<>0 hides used-up serials except for vrprom
                // "PK".
                String sql_serija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?
                      "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "+"FROM "+
                      "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, "+
                      "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "+
                      "COALESCE((SELECT SUM(PS2.KOL) FROM "+bazaSerija+"predrac AS P2 "+
                      "LEFT OUTER JOIN "+bazaSerija+"predracs AS PS2 ON P2.ID = PS2.PREDRACID "+
                      "WHERE P2.SKLAID= P.SKLAID "+(Opcije.viseGodina ? " AND P2.GODINA=? " : "")+
                      " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = PS.NOMENID "+
                      "AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "+
                      "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"+
                      " FROM "+bazaSerija+"promet AS P"+
                      " LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID"+
                      " LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON PS.NOMENID=N.ID"+
                      " LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID"+
                      " LEFT OUTER JOIN "+bazaSerija+"vrsta AS V ON P.VRPROM=V.VRSTA"+
                      " WHERE S.SIFRAP = 1 AND S.SIFRA=1 "+
                      ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")+
                      " AND N.SIFRAP=1 AND N.SIFRA=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"+
                      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "+
                      ") AS T"+
                      (!vrprom.equalsIgnoreCase("PK") ? (" HAVING LAGER<>0") : "")+
                      "" :
                      Opcija.ukljuceno(Opcija.BUTIK) ?
                      "SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA FROM "+
                      "(SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, "+
                      "N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "+
                      " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "+
                      "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ?  "+
                      "AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA "+
                      " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "+
                      "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
                      "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
                      " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "+
                      "LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "+
                      " WHERE P.SKLAID = ? "+((Opcije.viseGodina ? " AND GODINA = ? " : ""))+
                      " AND (V.STRANA = 'U' OR V.STRANA = 'I') "+
                      " AND  PS.NOMENID= ? "+
                      " GROUP BY PS.SERIJA,PS.NOMENID ) AS T "+
                      (!vrprom.equalsIgnoreCase("PK") ? (" HAVING LAGER<>0") : "")+
                      "" :      "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER " +(opcija_nabcenaSerija?",T.NABCEN  ":"")+
                      "FROM " +
                      "(SELECT PS.SERIJA,PS.ROK_TRAJANJA," +(opcija_nabcenaSerija?"PS.NABCEN,":"")+
                      " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER," +
                      " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                      "WHERE P2.SKLAID= ? "+((Opcije.viseGodina ? " AND P2.GODINA=? " : ""))+
                      " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA " +
                      "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                      " FROM promet AS P" +
                      " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                       " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                      " WHERE P.SKLAID = ? "+((Opcije.viseGodina ? " AND P.GODINA=? " : "")) +
                      " AND  NOMENID=? " +
                      " AND (V.STRANA = 'U' OR V.STRANA = 'I')"+
                      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
                      ") AS T" +
                      (!vrprom.equalsIgnoreCase("PK") ? (" HAVING LAGER<>0") : "");
                CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                result = !t.isEmpty();
                
                if (result && (t.getRowCount()>1)) {                    
                    String selection = null;
                    // For medikofarm "C" the dialog gets -1 as warehouse and sifran as article,
                    // matching the cross-database query above. If the dialog is cancelled, serija
                    // stays empty and zalihe keeps the warehouse total.
                    BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija,application,
                            (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? -1 : sklaid, godina,
                            (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")) ? sifran : nomenid, potvrda,(!vrprom.equalsIgnoreCase("PK")));
                    if (bd.execute()) {
                        selection = bd.vratiIzbor();
                    }
                    if (selection != null) {
                        for (int i = 0; i < t.getRowCount(); i++) {
                            // The selected serial is matched without regard to case. The first
                            // matching row wins.
                            if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                                serija = t.getStringAtCol(i, "SERIJA");
                                txtSerija.setText(serija);
                                if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                    rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                                }                               
                                // The chosen serial's own LAGER replaces the warehouse total,
                                // including any connected-warehouse stock added earlier.
                                zalihe = t.getDoubleAtCol(i, "LAGER");     
                                if(opcija_nabcenaSerija){
                                    nabcen = result ? t.getDoubleAtCol(i, "NABCEN") : 0;                         
                                }
                                break;
                                
                            }
                        }
                    }

                } else if  (result && (t.getRowCount()==1)) { 
                    
                    SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()="+t.getRowCount());                    
                    serija = result ? t.getStringAtCol("SERIJA") : "";
                    txtSerija.setText(serija);
                    if(!Opcija.ukljuceno(Opcija.BUTIK)){
                        rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
                        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                    }                            
                    zalihe = t.getDoubleAtCol("LAGER");      
                    if(opcija_nabcenaSerija){
                      nabcen = result ? t.getDoubleAtCol("NABCEN") : 0;                         
                    }
                }
            }
        }
        // KOMIS
        // -----------------------------------------------------------------
        if (opcija_trigma && komision) {
            SystemOut.println("komision za zaliheeeeeeeeeeeeeeeeeeeeeeeeee"+komision);
            ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
            paramsZaliheKomision.add(sklaid);
            paramsZaliheKomision.add(nomenid);
            if(Opcije.viseGodina){
                paramsZaliheKomision.add(godina);
            }
            String sql_zalihe_komision = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ? AND P.VRPROM='UL' " +
                    (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                    " GROUP BY P.DPO,P.RACUN,PS.NOMENID " +
                    ") AS T" +
                    (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "");
            CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zalihe_komision, paramsZaliheKomision);
            zalihe = NumberUtil.round(!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0.0, 3);
            String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");
            SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaawww"+dokUlaza);
            SystemOut.println("DOK________________________________________________ULAZA"+dokUlaza);
            // No receipt with stock for this article rejects the item: the barcode is cleared and
            // false is returned.
            if (pom_zalihe_komision.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnoooooooooooooooooooooooooooooooooooooooooooo");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            }
            // Once a receipt number is on screen, an article stocked on a different receipt is
            // rejected. Otherwise the receipt number is filled in, tying the following items to
            // it.
            if (txtRacun.getText().length() != 0 && !racun.equalsIgnoreCase(dokUlaza + "")) {
                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:"+dokUlaza+"!");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar, true);
                spoljnaPronadjena = false;
                return spoljnaPronadjena;
            }
            txtRacun.setText(dokUlaza + "");
            txtZalihe.setText(zalihe + "");
            SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+dokUlaza);
        }
        // Uslovi kase iz rabata za komitenta
        // -----------------------------------------------------------------
        if (opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa.setText("");
            dodajUslov("ID", komtid);
            CursorTableModel pomkomt = findCol("komt", "PIB");
            result = !pomkomt.isEmpty();
            int kasa = !pomkomt.isEmpty() ? pomkomt.getIntAtCol("PIB") : 0;
            boolean rabat_provjera = false;
            if (kasa != 0) {
                ArrayList<Object> k_params = new ArrayList<Object>();
                k_params.add(nomenid);
                String k_sql = "SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN ,N.SIFRAPRID,N.OZNLEKNELEK,N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN from nomen as N  WHERE ID=? ";
                CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
                int proizvodjacidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("SIFRAPRID") : 0;
                String lekw = !pomtip.isEmpty() ? pomtip.getStringAtCol("OZNLEKNELEK") : "";
                String zastupnicki_programw = !pomtip.isEmpty() ? pomtip.getStringAtCol("ZASTUPNICKI_PROGRAM") : "";
                int brendw = !pomtip.isEmpty() ? pomtip.getIntAtCol("BREND") : 0;
                int grupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("GRUPAID") : 0;
                int podgrupaidw = !pomtip.isEmpty() ? pomtip.getIntAtCol("PODGRUPAID") : 0;
                int opisnw = !pomtip.isEmpty() ? pomtip.getIntAtCol("OPISN") : 0;
                ArrayList<Object> params1 = new ArrayList<Object>();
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
                // Each attribute of the article either matches its own value or the wildcard (0 or
                // ' '). If the article has no value for an attribute, only wildcard rows qualify.
                // The params1 entries are appended in the same order as these optional conditions,
                // so the two must change together.
                String pomsql = "SELECT * FROM rabat as R  WHERE SIFRAP=? " +
                        (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )" : " AND R.PROIZVODJACID=0 ") +
                        (lekw.length() > 0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )" : " AND R.OZNLEKNELEK=' ' ") +
                        (zastupnicki_programw.length() > 0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )" : " AND R.ZASTUPNICKI_PROGRAM=' ' ") +
                        (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )" : " AND R.BREND=0 ") +
                        (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )" : " AND R.GRUPAID=0 ") +
                        (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )" : " AND R.PODGRUPAID=0 ") +
                        (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )" : " AND R.OPISN=0 ") +
                        (nomenid != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )" : "") +
                        (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )" : "") +
                        " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) " +
                        " order by R.KOMTID DESC, R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";
                CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
                rabat_provjera = !pomrabat.isEmpty();
                if (rabat_provjera && kasa != 0) {
                    // The cash discount text lists each tier with DAN above 0 as "days-percent%".
                    // Example: DAN1 15 at 3.0 and DAN2 30 at 1.5, with DAN3 0, gives "15-3.0%;
                    // 30-1.5%; ".
                    String kasaw = pomrabat.getIntAtCol("DAN1") > 0
                            ? pomrabat.getIntAtCol("DAN1") + "-" + pomrabat.getDoubleAtCol("PROCENAT1") + "%; " : "";
                    kasaw = kasaw + (pomrabat.getIntAtCol("DAN2") > 0
                            ? pomrabat.getIntAtCol("DAN2") + "-" + pomrabat.getDoubleAtCol("PROCENAT2") + "%; " : "");
                    kasaw = kasaw + (pomrabat.getIntAtCol("DAN3") > 0
                            ? pomrabat.getIntAtCol("DAN3") + "-" + pomrabat.getDoubleAtCol("PROCENAT3") + "%" : "");
                    txtKasa.setText(kasaw);
                } else {
                    txtKasa.setText("");
                }
            }
        }
     // DISPLAY       
        // -----------------------------------------------------------------
        if (Dodatak.trend()) {
            configureTable1();
        }        
        // Reaching this point marks the article as found, whatever the tax and stock reads above
        // returned.
        spoljnaPronadjena = true;
        return spoljnaPronadjena;
    }

	/**
	 * Copies the current item's fields to the screen. When no item is found, most fields are
	 * cleared, the discount field falls back to komt_rabat, and the packaging flag shows "N".
	 */
	public void naEkranStavku() {

		// With RABAT_NE_CISTI on, the discount field is written only for a found item, so a value
		// already typed stays when nothing is found. The off case is handled further down.
		if (stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
			txtRabvel.setText(stavkaPronadjena ? rabvel + "" : komt_rabat + "");
		}
		txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
		// The barcode field is rewritten only when the reaction is enabled. Under Dodatak.trend a
		// found item keeps the barcode the user entered. Nothing found still clears it.
		if (potvrda.odreaguj && (!Dodatak.trend() || !stavkaPronadjena)) {
			txtBar.setText(stavkaPronadjena ? sifran + "" : "");
		}
		if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
			txtSerija.setText(stavkaPronadjena ? serija + "" : "");
		}
		if (Opcije.serija) {
			txtRokTrajanja
			        .setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
		}
		txtKol.setText(stavkaPronadjena ? kol + "" : "");

		// The per-size quantities are filled only with opcija_velicina on. Otherwise those fields
		// keep whatever they last held.
		if (opcija_velicina) {
			txtKol1.setText(stavkaPronadjena ? kol1 + "" : "");
			txtKol2.setText(stavkaPronadjena ? kol2 + "" : "");
			txtKol3.setText(stavkaPronadjena ? kol3 + "" : "");
			txtKol4.setText(stavkaPronadjena ? kol4 + "" : "");
			txtKol5.setText(stavkaPronadjena ? kol5 + "" : "");
			txtKol6.setText(stavkaPronadjena ? kol6 + "" : "");
			txtKol7.setText(stavkaPronadjena ? kol7 + "" : "");
			txtKol8.setText(stavkaPronadjena ? kol8 + "" : "");
			txtKol9.setText(stavkaPronadjena ? kol9 + "" : "");
			txtKol10.setText(stavkaPronadjena ? kol10 + "" : "");
			txtKol11.setText(stavkaPronadjena ? kol11 + "" : "");
			txtKol12.setText(stavkaPronadjena ? kol12 + "" : "");
			txtKol13.setText(stavkaPronadjena ? kol13 + "" : "");
			txtKol14.setText(stavkaPronadjena ? kol14 + "" : "");
			txtKol15.setText(stavkaPronadjena ? kol15 + "" : "");
			txtKol16.setText(stavkaPronadjena ? kol16 + "" : "");
			txtKol17.setText(stavkaPronadjena ? kol17 + "" : "");
			txtKol18.setText(stavkaPronadjena ? kol18 + "" : "");
			txtKol19.setText(stavkaPronadjena ? kol19 + "" : "");
			txtKol20.setText(stavkaPronadjena ? kol20 + "" : "");
		}

		// This resets any red marking set by naEkranTab2 once the item is shown.
		txtSifranAkcija.setBackground(pozadina);

		txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");

		if (opcija_multilevel) {
			txtBod.setText(stavkaPronadjena ? bod + "" : "");
		}
		// Unit price is total divided by quantity, rounded to 5 decimals under Dodatak.eta_energy
		// and to 3 otherwise. For example, 100 / 3 gives 33.333 or 33.33333. A quantity of 0 gives
		// Infinity or NaN from the double division.
		txtProdcena.setText(stavkaPronadjena ? NumberUtil.round(prodiznos / kol,
		        Dodatak.eta_energy() ? 5 : 3) + "" : "");
		txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");

		txtAkcRabat.setText(stavkaPronadjena ? akcRabat + "" : "");

		if (Dodatak.piramida()) {
			txtAvRabat.setText(stavkaPronadjena ? avRabat + "" : "");
		}
		if (Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)) {
			// When opcAkcRabat is on, the regular discount redRabat is shown instead of rabvel.
			txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat ? redRabat : rabvel)
			        + "" : komt_rabat + "");
		}

		txtIznosrab.setText(stavkaPronadjena ? iznosrab + "" : "");
		txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
		txtIzPdv.setText(stavkaPronadjena ? izpdv + "" : "");
		if (opcija_lala_i_laco) {
			// A missing item shows "N", the same as an item without packaging.
			txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
		}

		if (opcijaHermes || Dodatak.piramida()) {
			txtPakovanje.setText("");
		}

		// The last price and last discount are cleared whether or not an item was found.
		txtPoslCena.setText("");
		txtPoslRabat.setText("");

		txtMarzaOstatak.setText(stavkaPronadjena ? iznrazd + "" : "");
		txtMarzaOstatakProc.setText(stavkaPronadjena ? razcen + "" : "");
		txtRabatOstatakProc.setText("");

		// a suppressed reaction is skipped once and then re-enabled
		if (!potvrda.odreaguj) {
			potvrda.odreaguj = true;
		} else {

			// With serija or BUTIK on, no reaction is triggered for the quantity field after the
			// item is shown.
			if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
				CitanjaPoTab2Listener.odreagujZa(txtKol);
			}

		}

	}

	/**
	 * Fills the screen from the looked-up article (spoljnaPronadjena). It can also mark it red
	 * and, under Dodatak.trend, suppress the next reaction in naEkranStavku.
	 */
	public void naEkranTab2() {
		if (opcija_velicina) {
			txtVel1.setText((spoljnaPronadjena) ? vel1 : "");
			txtVel2.setText((spoljnaPronadjena) ? vel2 : "");
			txtVel3.setText((spoljnaPronadjena) ? vel3 : "");
			txtVel4.setText((spoljnaPronadjena) ? vel4 : "");
			txtVel5.setText((spoljnaPronadjena) ? vel5 : "");
			txtVel6.setText((spoljnaPronadjena) ? vel6 : "");
			txtVel7.setText((spoljnaPronadjena) ? vel7 : "");
			txtVel8.setText((spoljnaPronadjena) ? vel8 : "");
			txtVel9.setText((spoljnaPronadjena) ? vel9 : "");
			txtVel10.setText((spoljnaPronadjena) ? vel10 : "");
			txtVel11.setText((spoljnaPronadjena) ? vel11 : "");
			txtVel12.setText((spoljnaPronadjena) ? vel12 : "");
			txtVel13.setText((spoljnaPronadjena) ? vel13 : "");
			txtVel14.setText((spoljnaPronadjena) ? vel14 : "");
			txtVel15.setText((spoljnaPronadjena) ? vel15 : "");
			txtVel16.setText((spoljnaPronadjena) ? vel16 : "");
			txtVel17.setText((spoljnaPronadjena) ? vel17 : "");
			txtVel18.setText((spoljnaPronadjena) ? vel18 : "");
			txtVel19.setText((spoljnaPronadjena) ? vel19 : "");
			txtVel20.setText((spoljnaPronadjena) ? vel20 : "");

			txtV1_Zal.setText((spoljnaPronadjena) ? v1_zal + "" : "");
			txtV2_Zal.setText((spoljnaPronadjena) ? v2_zal + "" : "");
			txtV3_Zal.setText((spoljnaPronadjena) ? v3_zal + "" : "");
			txtV4_Zal.setText((spoljnaPronadjena) ? v4_zal + "" : "");
			txtV5_Zal.setText((spoljnaPronadjena) ? v5_zal + "" : "");
			txtV6_Zal.setText((spoljnaPronadjena) ? v6_zal + "" : "");
			txtV7_Zal.setText((spoljnaPronadjena) ? v7_zal + "" : "");
			txtV8_Zal.setText((spoljnaPronadjena) ? v8_zal + "" : "");
			txtV9_Zal.setText((spoljnaPronadjena) ? v9_zal + "" : "");
			txtV10_Zal.setText((spoljnaPronadjena) ? v10_zal + "" : "");
			txtV11_Zal.setText((spoljnaPronadjena) ? v11_zal + "" : "");
			txtV12_Zal.setText((spoljnaPronadjena) ? v12_zal + "" : "");
			txtV13_Zal.setText((spoljnaPronadjena) ? v13_zal + "" : "");
			txtV14_Zal.setText((spoljnaPronadjena) ? v14_zal + "" : "");
			txtV15_Zal.setText((spoljnaPronadjena) ? v15_zal + "" : "");
			txtV16_Zal.setText((spoljnaPronadjena) ? v16_zal + "" : "");
			txtV17_Zal.setText((spoljnaPronadjena) ? v17_zal + "" : "");
			txtV18_Zal.setText((spoljnaPronadjena) ? v18_zal + "" : "");
			txtV19_Zal.setText((spoljnaPronadjena) ? v19_zal + "" : "");
			txtV20_Zal.setText((spoljnaPronadjena) ? v20_zal + "" : "");

			// Visibility depends only on whether the size label is empty, not on whether the
			// article was found. An empty label hides the label, quantity and stock fields of that
			// slot together.
			if (vel1.length() == 0) {
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else {
				txtVel1.setVisible(true);
				txtKol1.setVisible(true);
				txtV1_Zal.setVisible(true);
			}

			if (vel2.length() == 0) {
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			} else {
				txtVel2.setVisible(true);
				txtKol2.setVisible(true);
				txtV2_Zal.setVisible(true);
			}

			if (vel3.length() == 0) {
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			} else {
				txtVel3.setVisible(true);
				txtKol3.setVisible(true);
				txtV3_Zal.setVisible(true);
			}

			if (vel4.length() == 0) {
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else {
				txtVel4.setVisible(true);
				txtKol4.setVisible(true);
				txtV4_Zal.setVisible(true);
			}

			if (vel5.length() == 0) {
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else {
				txtVel5.setVisible(true);
				txtKol5.setVisible(true);
				txtV5_Zal.setVisible(true);
			}

			if (vel6.length() == 0) {
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else {
				txtVel6.setVisible(true);
				txtKol6.setVisible(true);
				txtV6_Zal.setVisible(true);
			}

			if (vel7.length() == 0) {
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else {
				txtVel7.setVisible(true);
				txtKol7.setVisible(true);
				txtV7_Zal.setVisible(true);
			}

			if (vel8.length() == 0) {
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else {
				txtVel8.setVisible(true);
				txtKol8.setVisible(true);
				txtV8_Zal.setVisible(true);
			}

			if (vel9.length() == 0) {
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else {
				txtVel9.setVisible(true);
				txtKol9.setVisible(true);
				txtV9_Zal.setVisible(true);
			}

			if (vel10.length() == 0) {
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else {
				txtVel10.setVisible(true);
				txtKol10.setVisible(true);
				txtV10_Zal.setVisible(true);
			}

			if (vel11.length() == 0) {
				txtVel11.setVisible(false);
				txtKol11.setVisible(false);
				txtV11_Zal.setVisible(false);
			} else {
				txtVel11.setVisible(true);
				txtKol11.setVisible(true);
				txtV11_Zal.setVisible(true);
			}

			if (vel12.length() == 0) {
				txtVel12.setVisible(false);
				txtKol12.setVisible(false);
				txtV12_Zal.setVisible(false);
			} else {
				txtVel12.setVisible(true);
				txtKol12.setVisible(true);
				txtV12_Zal.setVisible(true);
			}

			if (vel13.length() == 0) {
				txtVel13.setVisible(false);
				txtKol13.setVisible(false);
				txtV13_Zal.setVisible(false);
			} else {
				txtVel13.setVisible(true);
				txtKol13.setVisible(true);
				txtV13_Zal.setVisible(true);
			}

			if (vel14.length() == 0) {
				txtVel14.setVisible(false);
				txtKol14.setVisible(false);
				txtV14_Zal.setVisible(false);
			} else {
				txtVel14.setVisible(true);
				txtKol14.setVisible(true);
				txtV14_Zal.setVisible(true);
			}

			if (vel15.length() == 0) {
				txtVel15.setVisible(false);
				txtKol15.setVisible(false);
				txtV15_Zal.setVisible(false);
			} else {
				txtVel15.setVisible(true);
				txtKol15.setVisible(true);
				txtV15_Zal.setVisible(true);
			}

			if (vel16.length() == 0) {
				txtVel16.setVisible(false);
				txtKol16.setVisible(false);
				txtV16_Zal.setVisible(false);
			} else {
				txtVel16.setVisible(true);
				txtKol16.setVisible(true);
				txtV16_Zal.setVisible(true);
			}

			if (vel17.length() == 0) {
				txtVel17.setVisible(false);
				txtKol17.setVisible(false);
				txtV17_Zal.setVisible(false);
			} else {
				txtVel17.setVisible(true);
				txtKol17.setVisible(true);
				txtV17_Zal.setVisible(true);
			}

			if (vel18.length() == 0) {
				txtVel18.setVisible(false);
				txtKol18.setVisible(false);
				txtV18_Zal.setVisible(false);
			} else {
				txtVel18.setVisible(true);
				txtKol18.setVisible(true);
				txtV18_Zal.setVisible(true);
			}

			if (vel19.length() == 0) {
				txtVel19.setVisible(false);
				txtKol19.setVisible(false);
				txtV19_Zal.setVisible(false);
			} else {
				txtVel19.setVisible(true);
				txtKol19.setVisible(true);
				txtV19_Zal.setVisible(true);
			}

			if (vel20.length() == 0) {
				txtVel20.setVisible(false);
				txtKol20.setVisible(false);
				txtV20_Zal.setVisible(false);
			} else {
				txtVel20.setVisible(true);
				txtKol20.setVisible(true);
				txtV20_Zal.setVisible(true);
			}
		}

		// The barcode and expiry date are filled only when the article has a non-empty batch and
		// Opcije.serija is on. A code of 0 and a null date are both shown as empty.
		if (serija.length() != 0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? sifran + "" : "");
			txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja)
			        : "");
		}

		txtMalcen.setText(spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");

		if (opcija_multilevel) {
			txtBod.setText(spoljnaPronadjena ? bod + "" : "");
		}
		txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
		txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");

		// Red marks a found article flagged by oznakciza. Otherwise the normal background is
		// restored.
		txtSifranAkcija
		        .setBackground(oznakciza && spoljnaPronadjena ? Color.red : pozadina);

		txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
		SystemOut.println("--naEkranTab2--txtPsOpis.isFocusable()--------->"
		        + txtPsOpis.isFocusable());
		txtPsOpis.setText(spoljnaPronadjena ? psopis + "" : "");

		// This flag makes the next naEkranStavku leave the barcode field alone and skip the
		// quantity reaction. That method then sets the flag back to true, so the suppression lasts
		// one call.
		if (Dodatak.trend()) {
			potvrda.odreaguj = false;
		}

		// These run last, after every field above has been written.
		onShow();
		podesiSaldo();

	}

    @Override
    public boolean brisanjeDok() {
        if (opcija_lala_i_laco) {
            // skladiste ambalaze
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

            ArrayList<Object> params_lista = new ArrayList<>();
            params_lista.add(sklaid);
            // Warehouse code 51 looks its documents up as GR, every other one as IZ.
            params_lista.add(sifras == 51 ? "GR" : "IZ");
            params_lista.add(dok);
            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);

            for (int i = 0; i < pom_karica.getRowCount(); i++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = !pom_karica.isEmpty() ? pom_karica.getBoolEunAtCol(i, "AMBALAZA") : false;

                // promet ambalaze se brise i prenosi u tabelu obrisanih
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    // Packaging documents are keyed by warehouse code and document number
                    // combined, e.g. sifras 3, dok 15 gives DOK 600015.
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    // The packaging row is deleted first, then written to ambprometb with the user
                    // and the deletion time.
                    deleteTab("ambpromet");

                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", sifras * 200000 + dok);
                    dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
                    dodajUpis("DPO", dpo);
                    dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
                    dodajUpis("KOMTID", komtid);
                    // Packaging quantity is whole packs, e.g. KOL 25 with KOMPAK 12 gives 2.08,
                    // rounded to 2.
                    dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
                    dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());
                    insertTab("ambprometb", false);
                }
            }
        }

        // This check runs after the packaging rows above have already been moved, so a refusal
        // here does not bring them back.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 0) {
            if (provjera("kasakredit", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
            }
        }

        // NI_DOK is read before any item is deleted, while the document header still points to its
        // leveling document.
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;

        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        // A document with no items returns false and no items are deleted.
        if (!result) {
            return false;
        }

        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        CursorTableModel pom_brisi = new CursorTableModel(kolone);

        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;

            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;

            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;

            // Each item must pass the stock check for a deletion ("B"); an item that fails is left
            // in place and the loop goes on to the next one.
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom,
                    kolW, izndW, iznmaldW, "B");

            if (result) {
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                // The insert keyed on this PROMETID and RBR runs before the delete of the same
                // row; result keeps only the outcome of the delete.
                result = insertTab("promets");

                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");

                // The link in ulaz_kupac is removed only for IZ documents, version S, with TRIGEMA
                // switched on.
                if (result && vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_IZ", prometid);
                    dodajUslov("RBR_IZ", rbrW);
                    deleteTab("ulaz_kupac");
                }
				
				// With this option in version C, the automatic entry is reversed by article,
				// quantity, batch and expiry date.
				if(result && opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")){
						automatskiUlazBrisanje(sifranW, kolW, rs.getStringAtCol(i, "SERIJA"), rs.getDateAtCol(i, "ROK_TRAJANJA"));
				}
            }
        }

        // brisanje stavki pripadajuce nivelacije
        if (Opcije.ni_izlaz && NI_dok != 0) {
            // The leveling document is found by the same warehouse, year (only when several years
            // are kept) and PRSID, with VRPROM NI and its own number.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            rs = readTab("promet");
            SystemOut.println("nivelacije--------5**************" + vrprom);
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PROMETID", promIdNi);
            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            // If the leveling header or its items are missing, nothing more is deleted and the
            // result of the last item above is returned.
            if (promIdNi != 0 && resultAt) {
                for (int j = 0; j < rs1.getRowCount(); j++) {
                    SystemOut.println("nivelacije--------6**************" + vrprom);
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    result = insertTab("promets");
                    SystemOut.println("nivelacije--------7**************" + vrprom);

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");
                }
                // Returns the result of the last leveling item that was deleted.
                return result;
            }
        }
        // Reflects only the last item processed, not all of them.
        return result;
    }

    @Override
    public void deleteDokPressed(Component control) {
        // Loads the document from the entered keys; nothing happens unless it is found and the
        // user confirms.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument " + '"' + dok + '"');
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        // Focus goes back to the document number so the next document can be entered.
        SwingUtil.setFocusTo(txtDok, true);
    }

    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA"});

        saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
        saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
        saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
        saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);

        // With this option the rabat button is shown only to users with ovlascenje 1 or 4.
        if(opcija_trigma && (Procedure.ovlascenje != 1 && Procedure.ovlascenje != 4)){
            btnRabat.setVisible(false);            
        }else{
            btnRabat.setVisible(true);
        }

        // For types M and Q the sum includes PDV, so it is removed from the value, e.g. 120 - 20 =
        // 100.
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
        }

        // Base is value minus rabat and payable is base plus PDV, e.g. 100 - 10 = 90, 90 + 20 =
        // 110.
        saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);

        zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

        // A negative margin is shown in red.
        txtSaldomarza.setBackground(saldomarza < 0 ? Color.red : pozadina);
        txtSaldomarza.setText("" + saldomarza);
        txtSaldovrednost.setText("" + saldovrednost);
        txtSaldorabat.setText("" + saldorabat);
        txtSaldopdv.setText("" + saldopdv);
        txtSaldoosnovica.setText("" + saldoosnovica);
        txtZaplacanje.setText("" + zaplacanje);
        // Only the shown texts change here: zaplacanje still holds the amount with PDV, and PDV is
        // set to zero after it was already added.
        if (Opcije.robnomat == true) {
            txtZaplacanje.setText("" + saldoosnovica);
            saldopdv = 0;
            txtSaldopdv.setText("" + saldopdv);
        }
        // The parent runs last, after all the totals fields have been filled.
        super.podesiSaldo();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Screen values are read first so the keys used below are the current ones.
        saEkrana();

        if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Zab. prenos MP")) {

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            // dokument je vec oznacen za razmjenu
            if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, opcijaHermes ? "Želite zabraniti prenos u MP!" : "Želite ponovo exportovati dokument?")) {
                if (opcijaHermes) {
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = ' ' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
                return;
            }

            // Hermes marks the document N, meaning no transfer to MP; otherwise P marks it for
            // export.
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = " + (opcijaHermes ? "'N'" : "'P'") + " WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            if (result) {
                SwingUtil.prikaziInformaciju(this, opcijaHermes ? "Zabranjen prenos u MP!" : "Završen export podataka!");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
            return;
        }
        if (aName.equalsIgnoreCase("Istorija")) {
            application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
                    komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
            return;
        }
        // analitika komitenta
        if (aName.equalsIgnoreCase("Analitika komitenta")) {
            application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
            return;
        }
        // za izvjestaj prethodnih kalkulacija
        if (slogPronadjen && aName.equalsIgnoreCase("Pregled kalkulacija")) {
            application.showFrame(new IzvjestajListaPrethodnihKalkulacija(application, tblSpisak, "promet"));
            return;
        }
        // kartica artikla
        if (aName.equalsIgnoreCase("Kartica")) {
            if (Dodatak.falcon()) {
                application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifras, godina, sifran, sifran));
            } else {
                application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
            }

            return;
        }

        if (aName.equalsIgnoreCase("Zalihe")) {
            application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
            return;
        }

        if (aName.equalsIgnoreCase("Artikal za kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));
            return;
        }

        if (aName.equalsIgnoreCase("Promet kupca")) {
            application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));
            return;
        }

        if (aName.equalsIgnoreCase("Pregled dugovanja")) {
            application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
                    komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
            return;
        }
        
        if(aName.equalsIgnoreCase("NBS")){
            if (komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
                return;
            }
            
            dodajUslov("ID", komtid);
            CursorTableModel rsKomt = readTab("komt");
            
            String identbroj = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "";
            // This local entitet hides the field of the same name; it holds the partner's entity.
            String entitet = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "";
            
            // The NBS lookup opens only for SRB partners with an IDENTBROJ, which is URL-encoded
            // into the query.
            if(aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")){
                try {
                    Desktop.getDesktop().browse(new URI("http://www.nbs.rs//rir_pn/pn_rir.html.jsp?type=rir_results&amp;lang=SER_CIR&amp;konverzija=no&pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Other partners fall through to the checks below.
                return;
            }
        }
        //printanje fiskalnog racuna
        if (aReport.equalsIgnoreCase("fiskalni")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);

            CursorTableModel rs = findCol("promet", "STAMPANO");
            stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;

            // Printing again needs confirmation; if it is declined, the form is cleared, the
            // payable amount is reset and focus goes back to the document number.
            if (stampano) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ ODŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
                if (!potvrda) {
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
        //za izmjenu rednih brojeva
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            /**
             * promjena vrijednosti rednog broja*
             */
            dodajUslov("PROMETID", prometid);
            CursorTableModel rs = readTab("promets");
            for (int i = 0; i < rs.getRowCount(); i++) {
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(prometid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                // Items are renumbered 1, 2, 3... in the order they were read, e.g. RBR 2, 5, 9
                // become 1, 2, 3.
                IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
            }
            // za PU se mijenjaju i redni brojevi pripadajuceg PI dokumenta
            if (vrprom.equalsIgnoreCase("PU")) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);
                rs = findCol("promet", "ID");
                boolean result = !rs.isEmpty();
                int prometid1 = result ? rs.getIntAtCol("ID") : 0;
                dodajUslov("PROMETID", prometid1);
                rs = readTab("promets");
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(prometid1);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
                }
            }

            // The form is reloaded so the list and totals show the new numbers.
            onShow();
            podesiSaldo();
        }//kraj dijela za izmjenu rednih brojeva

        // The actions here do not return, so the checks after them are still evaluated.
        if (aName.equalsIgnoreCase("Opis")) {
            PromIzlOpis form = new PromIzlOpis(application, prometid);
            application.showFrame(form);
        }

        if (aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok,
                    prs, prometid, txtRbr, txtDpo);
            application.showFrame(form);
        }
    }

    protected void pozoviPdv() {
        // saEkrana() runs before any field is read, so the frame gets whatever values it leaves in
        // sifras, dok, rbr and the others.
        saEkrana();
        // a missing expiry date is passed on as 01.01.0001
        Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(),
                txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 0, " ", " ", dok, rbr,
                sifran, txtSifranNatpis.getText().trim(), serija,
                rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, 0.0, 0.0, izpdv, prometid);
        application.showFrame(frame);
    }

    @Override
    public void onClose() {
        // Only with the city option: the document row is flagged 'P' when the frame closes, unless
        // its RAZMENA is already 'Z'. No row means no update.
        if (Dodatak.city()) {
            // The key fields are put into params only after saEkrana(), so the query uses the
            // values it leaves in them.
            saEkrana();

            // The same params list serves both the SELECT and the UPDATE, so its order must keep
            // matching the placeholders SKLAID, VRPROM, DOK, PRSID in both statements.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE "
                    + "SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

            if (!rs_provjera.isEmpty()) {
                // A 'Z' value is never overwritten here; every other value becomes 'P'.
                if (!rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE "
                            + "SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
            }
        }

        // The timer, when it was started, is stopped only when nothing has been printed. In
        // every other case this method leaves it running.
        if (timer != null && (!stampano)) {
            timer.stop();
        }

        // The SKLAID condition is added only without opcija_trigma, and GODINA only with
        // Opcije.viseGodina. VRPROM, the computer name and DOK <> 0 are always added.
        if (!opcija_trigma) {
            this.dodajUslov("SKLAID", sklaid);
        }

        if (Opcije.viseGodina) {
            this.dodajUslov("GODINA", godina);
        }
        this.dodajUslov("VRPROM", vrprom);
        this.dodajUslov("SIFKOR", Procedure.computername);
        this.dodajUslov("DOK <> ", 0);

        // deleteTab runs after all conditions have been added.
        deleteTab("kontrola");
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
        
    }

    /**
     * Only acts when opcija_velicina is set. Leaving txtBar for txtKol opens the grid. Leaving the
     * last visible quantity field ends grid entry.
     */
    protected void lostFocus(Component aControl, Component aNextControl) {
        if (opcija_velicina) {
            // Makes fields 2 to 9 and 12 to 19 of both txtVel and txtKol focusable, then moves
            // focus into txtKol1. Fields 1, 10, 11 and 20 are not changed here.
            if (aControl == txtBar && aNextControl == txtKol) {
                SystemOut.println("velllllllllllllllllll1" + txtVel1.getText());
                txtVel2.setFocusable(true);
                txtVel3.setFocusable(true);
                txtVel4.setFocusable(true);
                txtVel5.setFocusable(true);
                txtVel6.setFocusable(true);
                txtVel7.setFocusable(true);
                txtVel8.setFocusable(true);
                txtVel9.setFocusable(true);

                txtKol2.setFocusable(true);
                txtKol3.setFocusable(true);
                txtKol4.setFocusable(true);
                txtKol5.setFocusable(true);
                txtKol6.setFocusable(true);
                txtKol7.setFocusable(true);
                txtKol8.setFocusable(true);
                txtKol9.setFocusable(true);

                txtVel12.setFocusable(true);
                txtVel13.setFocusable(true);
                txtVel14.setFocusable(true);
                txtVel15.setFocusable(true);
                txtVel16.setFocusable(true);
                txtVel17.setFocusable(true);
                txtVel18.setFocusable(true);
                txtVel19.setFocusable(true);

                txtKol12.setFocusable(true);
                txtKol13.setFocusable(true);
                txtKol14.setFocusable(true);
                txtKol15.setFocusable(true);
                txtKol16.setFocusable(true);
                txtKol17.setFocusable(true);
                txtKol18.setFocusable(true);
                txtKol19.setFocusable(true);
                SwingUtil.setFocusTo(txtKol1, true);
            } else if (aControl == txtKol20 && aNextControl != txtKol19) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                
            } else if (aControl == txtKol19 && aNextControl != txtKol18 && 
                    !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol18 && aNextControl != txtKol17 &&
                    !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol17 && aNextControl != txtKol16 &&
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol16 && aNextControl != txtKol15 &&
                    !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol15 && aNextControl != txtKol14 &&
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol14 && aNextControl != txtKol13 &&
                    !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() 
                    && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol13 && aNextControl != txtKol12 &&
                    !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() &&  
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol12 && aNextControl != txtKol11 &&
                    !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol11 && aNextControl != txtKol10 &&
                    !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && 
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol10 && aNextControl != txtKol9 &&
                    !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && 
                    !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && 
                    !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol9 && aNextControl != txtKol8 &&
                    !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && 
                    !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol8 && aNextControl != txtKol7 &&
                    !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && 
                    !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && 
                    !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol7 && aNextControl != txtKol6 &&
                    !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && 
                    !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && 
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol6 && aNextControl != txtKol5 &&
                    !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && 
                    !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && 
                    !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && 
                    !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol5 && aNextControl != txtKol4 &&
                    !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && !txtKol9.isVisible() && 
                    !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && !txtKol13.isVisible() && 
                    !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && !txtKol17.isVisible() && 
                    !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol4 && aNextControl != txtKol3 &&
                    !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && !txtKol8.isVisible() && 
                    !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && !txtKol12.isVisible() && 
                    !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && !txtKol16.isVisible() && 
                    !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            } else if (aControl == txtKol3 && aNextControl != txtKol2 &&
                    !txtKol4.isVisible() && !txtKol5.isVisible() && !txtKol6.isVisible() && !txtKol7.isVisible() && 
                    !txtKol8.isVisible() && !txtKol9.isVisible() && !txtKol10.isVisible() && !txtKol11.isVisible() && 
                    !txtKol12.isVisible() && !txtKol13.isVisible() && !txtKol14.isVisible() && !txtKol15.isVisible() && 
                    !txtKol16.isVisible() && !txtKol17.isVisible() && !txtKol18.isVisible() && !txtKol19.isVisible() && !txtKol20.isVisible()) {
                SwingUtil.setFocusTo(txtKol, true);
                unosIspravanDo(txtKol);                   
            }            
        }        
    }
    
	/**
	 * Returns false and writes nothing if there is no ulaz_veza row or no price-list row. The
	 * output header and lines are written first, then the input header and lines. Otherwise it
	 * returns the result of the last write.
	 */
	public boolean automatskiUlaz() {
	
        Integer brojDokumentaIzlazaUlaza = 0;
        
        int    sklaid_izlaza    = 0;
        int    nomenid_izlaza   = 0;
        int    komtid_izlaza    = 0;
        int    porezid_izlaza   = 0;
        
        int    komtid_ulaza     = 0;
        
        boolean	pdv_preduzeca_izlaza  = false;
        
        double iznmaldIzlaza    = 0;    //UZ PDV
        double iznfaktIzlaza 	= 0;	//BEZ PDV
        double iznrazdIzlaza    = 0;
        double razcenIzlaza     = 0;
        double nabcena_Izlaza = 0;
        double prodcena_Izlaza = 0;
        double pdv_Izlaza       = 0;
        double izpdv_Izlaza     = 0;
        double kolIzlaza        = 0;
        
        double nabcena_Ulaza     = 0;
        double iznmaldUlaza    = 0;  
        double iznfaktUlaza  = 0;
        double iznrazdUlaza     = 0;
        double razcenUlaza      = 0;
        double izpdv_Ulaza      = 0;
        double ulpdv            = 0;
        double kolUlaza         = 0;
        
        int 	prometidIzlaza    = 0;
        int     redniBrojIzlaza  = 0;
        
        int     prometidUlaza    = 0;
        int     redniBrojUlaza  = 0;
        
        double   odnos           = 0;
        
        CursorTableModel ctm    = null;
        String bazaSerija         = "";
        
        dodajUslov("SKLAID_ULAZA", sklaid);
        CursorTableModel rs = readTab("ulaz_veza");
        boolean result = !rs.isEmpty();
		if (!result)
			return result;
    	sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA")	   : 0;
    	komtid_izlaza = result ? rs.getIntAtCol("KOMTID_IZLAZA")	   : 0;
    	komtid_ulaza  = result ? rs.getIntAtCol("KOMTID_ULAZA")		   : 0;
    	odnos         = result ? rs.getIntAtCol("ODNOS")			   : 0;
    	bazaSerija	  = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";
    	// ODNOS used below is Procedure.odnos_preduzeca, not the value from the ulaz_veza row.
    	odnos         = Procedure.odnos_preduzeca;
    	// The table prefix is set only when opcija_medikofarm is on and the version is "C". It is
    	// Procedure.baza without "_cg" plus a dot. Otherwise it is empty and the tables are in the
    	// current database.
    	bazaSerija	  = opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg","")+"." : "";
    	String sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "+bazaSerija+"cenovnik AS C "+
    			"LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON C.NOMENID=N.ID "+
    			"LEFT OUTER JOIN "+bazaSerija+"porez AS PO ON N.POREZID=PO.ID "+
    			"LEFT OUTER JOIN "+bazaSerija+"skla AS S ON C.SKLAID=S.ID "+
    			"LEFT OUTER JOIN "+bazaSerija+"pred AS PR ON S.SIFRAP=PR.SIFRA "+
    			" WHERE N.SIFRA="+sifran+" AND C.SKLAID="+sklaid_izlaza;
    	ctm = DataCollector.vratiKursorZa(sql, null);
		result = !ctm.isEmpty();
		if (!result)
			return result;
    	// Only the first matching price-list row is used.
    	nomenid_izlaza    		  = result ? ctm.getIntAtCol("NOMENID")	 		: 0;
    	porezid_izlaza            = result ? ctm.getIntAtCol("POREZID")  		: 0;
    	pdv_preduzeca_izlaza      = result ? Boolean.valueOf(ctm.getBoolEunAtCol("PDV")) : false;
    	
    	pdv_Izlaza              = result ? ctm.getDoubleAtCol("PROCENAT") 	: 0;
    	izpdv_Izlaza            = 0;
    	
    	kolIzlaza               = kol;
        prodcena_Izlaza                = result ? ctm.getDoubleAtCol("PRODCENA")			: 0;
        iznmaldIzlaza           = NumberUtil.round(prodcena_Izlaza * kolIzlaza,2);
        nabcena_Izlaza                = result ? ctm.getDoubleAtCol("NABCENA")			: 0;
        iznfaktIzlaza           = NumberUtil.round(nabcena_Izlaza * kolIzlaza,2);
        // With no purchase price, the purchase amount takes the retail amount, so the margin is 0.
        if (iznfaktIzlaza == 0)
        { iznfaktIzlaza = iznmaldIzlaza;}
        // Example: retail 12.00, purchase 10.00, kol 3 gives IZNMALD 36.00, IZNFAKT 30.00, IZNRAZD
        // 6.00 and RAZCEN 20.000.
        iznrazdIzlaza           = NumberUtil.round(iznmaldIzlaza - iznfaktIzlaza,2);
        razcenIzlaza            = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza,3);
        
        
        //generise se broj dokumenta 999|godina|mesec|dan
        //nabavna i prodajna cena se preuzimaju iz cenovnika skladista izlaza
        //na osnovu sifre artikla; nabavna cena ulaza se preracunava na osnovu ODNOS-a
        brojDokumentaIzlazaUlaza = Integer.valueOf("999"+(dpo.getYear()-100) + TextUtil.padLeft((dpo.getMonth()+1)+"",2,"0") + dpo.getDate());
        // The output and input documents share this DOK, and DOK is part of the key used to find
        // the header ID again.
        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
        	dodajUslov("GODINA", godina);
        }	
        dodajUslov("VRPROM", vrprom);//AUTOMATSKI ULAZ
        dodajUslov("DOK",brojDokumentaIzlazaUlaza);
        
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
		dodajUpis("KOMTID", komtid_izlaza);
		//DODAVANJE/MODIFIKACIJA JE U TABELI PROMET
		result = insertTab(bazaSerija+"promet");
		if (!result)
			return result;
		//zapis u tabeli PROMET je modifikovan / dodat
    	//U tabelu promets dodajem zapis
		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}	
		dodajUslov("VRPROM", vrprom);//AUTOMATSKI ULAZ
		dodajUslov("DOK",brojDokumentaIzlazaUlaza);

		dodajUslov("PRSID", 0);
		// The same key as the insert above, used to read back the header ID.
		rs = findCol(bazaSerija+"promet", "ID");
		result = !rs.isEmpty();
		if (!result)
			return result;
		prometidIzlaza     = result ? rs.getIntAtCol("ID")			   : 0;
		
		//NASTAVLJA PUTOVANJE U TABELI PROMETS
		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("NOMENID", nomenid_izlaza);	
		if (Opcije.serija) {
			dodajUslov("SERIJA", serija);
			// A missing expiry date is stored and matched as 01.01.0001. The lookup and the write
			// must use the same substitute, or existing lines are never found.
			dodajUslov("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
		}	
		rs = readTab(bazaSerija+"promets");
		result = !rs.isEmpty();
		// RBR 0 means no line exists yet for this header, item, batch and expiry.
		redniBrojIzlaza      = result ? rs.getIntAtCol("RBR") : 0;
		
		if (redniBrojIzlaza == 0) //NE POSTOJI ZAPIS U  TABELI PROMETS
		{
			dodajUslov("PROMETID", prometidIzlaza);
	        //MAX RBR 
	        CursorTableModel c_maxrbr = findCol(bazaSerija+"promets","MAX(RBR)AS REDBROJ");
	        // The next line number is the highest RBR on this header plus 1, or 1 when the header
	        // has no lines.
	        redniBrojIzlaza		  = (c_maxrbr.isEmpty()?0:c_maxrbr.getIntAtCol("REDBROJ"))+1;
		}
		else
		{			
			//ZAPIS VEC POSTOJI: novi iznosi se sabiraju sa postojecim
				//[1]IZNFAKT + NOVI IZNOS
				iznfaktIzlaza        = result ? NumberUtil.round(iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT"),2) : iznfaktIzlaza;
				//[1.1]IZNMALD + NOVI IZNOS
				iznmaldIzlaza 	     = result ? NumberUtil.round(iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD"),2) : iznmaldIzlaza;
				//[1.2]KOL + NOVA KOLICINA
				kolIzlaza      		 = result ? NumberUtil.round(kolIzlaza + rs.getDoubleAtCol("KOL"),2) : kolIzlaza;
				//[1.3]IZNRAZD + NOVI IZNOS
				iznrazdIzlaza        = result ? NumberUtil.round(iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD"),2) : iznrazdIzlaza;
				// RAZCEN is recomputed from the summed amounts, not added.
				razcenIzlaza         = NumberUtil.round(iznrazdIzlaza * 100 / iznfaktIzlaza,3);
				
		}
		// IZPDV stays 0 when the output company is not a VAT payer.
		if (pdv_preduzeca_izlaza)
        {
      		// For M and Q the amount already includes VAT, so the tax is taken out of it. Example:
      		// 120.00 at 20 gives 20.0000. Otherwise VAT is added on top, giving 24.0000.
      		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
      			izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / (pdv_Izlaza + 100), 4);
      		else
      			izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza * pdv_Izlaza / 100, 4);
    	}
		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("RBR", redniBrojIzlaza);
		dodajUpis("NOMENID", nomenid_izlaza);
		if (Opcije.serija) {
			dodajUpis("SERIJA", serija);
			dodajUpis("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
		}	
		dodajUpis("KOL", kolIzlaza);
		dodajUpis("FAKTCEN", nabcena_Izlaza);
		dodajUpis("IZNFAKT", iznfaktIzlaza);
		dodajUpis("RAZCEN", razcenIzlaza);
		dodajUpis("IZNRAZD", iznrazdIzlaza);
		
		dodajUpis("MALCEN", prodcena_Izlaza);
		dodajUpis("IZNMALD", iznmaldIzlaza);
		dodajUpis("NABCEN",  nabcena_Izlaza);
		dodajUpis("IZND", iznfaktIzlaza);
		dodajUpis("POREZID", porezid_izlaza);
		dodajUpis("PDV", pdv_Izlaza);
		
		dodajUpis("IZPDV", izpdv_Izlaza);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		result = insertTab(bazaSerija+"promets");
				
		

        /*
         * P R O M E T   U L A Z  
         */
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }	
        //PK -> PD, inace UL
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK")?"PD":"UL");//AUTOMATSKI ULAZ
        dodajUslov("DOK",brojDokumentaIzlazaUlaza);
        
        dodajUslov("PRSID", 0);
        dodajUpis("DPO", dpo);
        dodajUpis("DPOR", dpo);
        dodajUpis("VALUTA", dpo);
        dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
        dodajUpis("KOMTID", komtid_ulaza);
        //DODAVANJE/MODIFIKACIJA JE U TABELI PROMET
        result = insertTab("promet");
        // By this point the output document is already written, so returning here leaves it
        // without a matching input.
        if (!result)
        	return result;
        {
            kolUlaza = kol;
            // The input purchase price is the output warehouse's retail price divided by ODNOS.
            // Example: 12.00 / 1.2 = 10.00.
            nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos,2); 
        	// The input retail amount uses this screen's own price, not the output warehouse's
        	// price.
        	iznmaldUlaza    = NumberUtil.round(prodcena * kolUlaza,2);   //UZ PDV
        	iznfaktUlaza    = NumberUtil.round(nabcena_Ulaza * kolUlaza,2);
        	if (iznfaktUlaza == 0)
                iznfaktUlaza = iznmaldUlaza;
            iznrazdUlaza    = NumberUtil.round(iznmaldUlaza - iznfaktUlaza,2);
            razcenUlaza     = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza,3);

        	//U tabelu promets dodajem zapis
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }	
            dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK")?"PD":"UL");
            dodajUslov("DOK",brojDokumentaIzlazaUlaza);

            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result)
            	return result;
            prometidUlaza     = result ? rs.getIntAtCol("ID")			   : 0;
            

            //NASTAVLJA PUTOVANJE U TABELI PROMETS
            dodajUslov("PROMETID", prometidUlaza);
            // The input line uses this warehouse's item ID, while the output line uses the ID
            // found in the other warehouse's price list.
            dodajUslov("NOMENID", nomenid);	
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
            }	
            rs = readTab("promets");
            result = !rs.isEmpty();
            redniBrojUlaza      = result ? rs.getIntAtCol("RBR") : 0;
            
            if (redniBrojUlaza == 0) //NE POSTOJI ZAPIS U  TABELI PROMETS
            {
            	dodajUslov("PROMETID", prometidUlaza);
                //MAX RBR 
                CursorTableModel c_maxrbr = findCol("promets","MAX(RBR)AS REDBROJ");
                redniBrojUlaza		  = (c_maxrbr.isEmpty()?0:c_maxrbr.getIntAtCol("REDBROJ"))+1;
            }
            else
            {			
            	//ZAPIS VEC POSTOJI: novi iznosi se sabiraju sa postojecim
                	//[1]IZNFAKT + NOVI IZNOS
                	iznfaktUlaza        = result ? NumberUtil.round(iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT"),2) : iznfaktUlaza;
                	//[1.1]IZNMALD + NOVI IZNOS
                	iznmaldUlaza 	     = result ? NumberUtil.round(iznmaldUlaza + rs.getDoubleAtCol("IZNMALD"),2) : iznmaldUlaza;
                	//[1.2]KOL + NOVA KOLICINA
                	kolUlaza      		 = result ? NumberUtil.round(kolUlaza + rs.getDoubleAtCol("KOL"),3) : kolUlaza;
                	//[1.3]IZNRAZD + NOVI IZNOS
                	iznrazdUlaza        = result ? NumberUtil.round(iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD"),2) : iznrazdUlaza;
                	razcenUlaza         = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza,3);
       				
            }
            
            // Here VAT liability comes from Procedure.pdv_preduzeca and the rate from this screen,
            // not from the output warehouse.
            if (Procedure.pdv_preduzeca)
        	{
          		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
          			izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / (pdv + 100), 4);
          		else
          			izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv / 100, 4);
        	}
            dodajUslov("PROMETID", prometidUlaza);
            dodajUslov("RBR", redniBrojUlaza);
            dodajUpis("NOMENID", nomenid);
            if (Opcije.serija) {
                dodajUpis("SERIJA", serija);
                dodajUpis("ROK_TRAJANJA", rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);
            }		
            dodajUpis("KOL", kolUlaza);
            dodajUpis("FAKTCEN", nabcena_Ulaza);
            dodajUpis("IZNFAKT", iznfaktUlaza);
            dodajUpis("RAZCEN", razcenUlaza);
            dodajUpis("IZNRAZD", iznrazdUlaza);
            dodajUpis("MALCEN", malcen);
            dodajUpis("IZNMALD", iznmaldUlaza);
            dodajUpis("NABCEN",  nabcena_Ulaza);
            dodajUpis("IZND", iznfaktUlaza);
            dodajUpis("POREZID", porezid);
            dodajUpis("PDV", pdv);
            dodajUpis("ULPDV", ulpdv);
            dodajUpis("IZPDV", izpdv_Ulaza);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result = insertTab("promets");
        }
        
        return result;
	}
	
	/**
	 * Resolves the item code from its ID and passes it to the five-argument overload. If the item
	 * ID is not found, the code passed is 0.
	 */
	public void automatskiUlazBrisanje(int nomenid, double kol,String serija,Date rok_trajanja) {
		//FETCH ROBA PO NOMENID - > SIFRA
		dodajUslov("ID", nomenid);
		CursorTableModel rs = readTab("nomen");
		int sifran =  !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
	}

    /**
     * Reduces the automatically generated entry item and its linked exit item by kol, or deletes
     * an item whose quantity is not above kol. Both documents are found by the number "999" +
     * two-digit year + two-digit month + unpadded day of dpo. For example, 5 March 2024 gives
     * 99924035 and 15 March 2024 gives 999240315. dpo must be set before this is called.
     */
    public void automatskiUlazBrisanje(
            int sifran,
            int nomenid,
            double kol,
            String serija,
            Date rok_trajanja) {
		/* blok za brisanje ulaza */


        // formiranje broja veznog dokumenta
        Integer brojDokumentaIzlazaUlaza = Integer.valueOf(
                "999" + String.valueOf(dpo.getYear() - 100) + TextUtil.padLeft(String.valueOf(dpo.getMonth() + 1), 2, "0") + dpo.getDate());

        dodajUslov("SKLAID", sklaid);
        CursorTableModel rs;
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = readTab("promet");
        boolean result;
        // An empty result gives 0, which skips the entry side but still goes on to the exit side.
        int prometidUlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (prometidUlaza != 0) {
            dodajUslov("PROMETID", prometidUlaza);
            dodajUslov("NOMENID", nomenid);
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja)); // za defaultnu serijsku um. ROK Trajanja staviti datum 01.01.0001
            }
            rs = readTab("promets");
            result = !rs.isEmpty();
            int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolUl = result ? rs.getDoubleAtCol("KOL") : 0;
            // RBR 0 means no matching item for this article, series and expiry date.
            if (redniBrojUlaza != 0) {
                // Partial reduction keeps the item and scales each amount by the remaining
                // quantity. For example, kolUl 10, kol 4 and IZNFAKT 100.00 give KOL 6 and IZNFAKT
                // 100 / 10 * 6 = 60.00. When kol is equal to or above the stored quantity, the
                // else branch removes the whole item.
                if (kolUl > kol) {
                    // stanje ciste velicine posle greske
                    double kolUlaza = result ? kolUl - kol : kol;
                    // ciste velicine sa ulaza posle greske
                    double iznfaktUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolUl * kolUlaza, 2) : 0;
                    double iznmaldUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolUl * kolUlaza, 2) : 0;
                    double iznrazdUlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolUl * kolUlaza, 2) : 0;
                    double ulpdv = result ? NumberUtil.round(rs.getDoubleAtCol("ULPDV") / kolUl * kolUlaza, 2) : 0;

                    // kalkulacija
                    double razcenUlaza = NumberUtil.round((iznrazdUlaza * 100) / iznfaktUlaza, 3);
                    double izpdv_Ulaza = 0.0;
                    if (Procedure.pdv_preduzeca) {
                        // For M and Q the VAT is taken out of a gross amount: 120 at 20% gives 120
                        // * 20 / 120 = 20.0000. Otherwise it is added on a net amount: 120 * 20 /
                        // 100 = 24.0000. This side uses the frame's pdv. The exit side uses the
                        // rate read from porez.
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            // obrnuto cenovniku
                            izpdv_Ulaza = NumberUtil.round((iznmaldUlaza * pdv) / (100 + pdv), 4);
                        } else {
                            izpdv_Ulaza = NumberUtil.round((iznmaldUlaza * pdv) / 100, 4);
                        }
                    }

                    // ubacuje novi promets
                    dodajUslov("PROMETID", prometidUlaza);
                    dodajUslov("RBR", redniBrojUlaza);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("KOL", kolUlaza);
                    dodajUpis("IZNFAKT", iznfaktUlaza);
                    dodajUpis("RAZCEN", razcenUlaza);
                    dodajUpis("IZNRAZD", iznrazdUlaza);
                    dodajUpis("IZNMALD", iznmaldUlaza);
                    // IZND is written with the same value as IZNFAKT.
                    dodajUpis("IZND", iznfaktUlaza);
                    dodajUpis("ULPDV", ulpdv);
                    dodajUpis("IZPDV", izpdv_Ulaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    insertTab("promets");
                } else {
                    // brise veze promsu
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
        // Without a row in ulaz_veza for this warehouse, only the entry side is changed and the
        // method stops here.
        dodajUslov("SKLAID_ULAZA", sklaid);
        rs = readTab("ulaz_veza");
        result = !rs.isEmpty();

        if (!result) {
            return;
        }

        int sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
        String bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";

        /* blok za brisanje izlaza */
        bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? Procedure.baza.replaceAll("_cg", "") + "." : "");

        // bazaSerija is empty, or the current database name without "_cg" followed by a dot. With
        // that prefix, every exit-side table below is read and written in the other database. The
        // WHERE on N.SIFRA drops rows with no matching nomen.
        String sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "
                + bazaSerija + "cenovnik AS C "
                + "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON C.NOMENID=N.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "porez AS PO ON N.POREZID=PO.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "skla AS S ON C.SKLAID=S.ID "
                + "LEFT OUTER JOIN " + bazaSerija + "pred AS PR ON S.SIFRAP=PR.SIFRA "
                + "WHERE N.SIFRA=" + sifran
                + " AND C.SKLAID=" + sklaid_izlaza;
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
        result = !ctm.isEmpty();
        if (!result) {
            return;
        }

        int nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
        // Only the first returned row is used. When the company in pred is not a VAT payer, IZPDV
        // on the exit side stays 0.
        boolean pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false;
        double pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0;

        dodajUslov("SKLAID", sklaid_izlaza);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        // The exit document is matched with the unchanged vrprom, while the entry side used PD for
        // PK and UL otherwise. DOK is the same linked number on both sides.
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", brojDokumentaIzlazaUlaza);
        dodajUslov("PRSID", 0);
        rs = readTab(bazaSerija + "promet");
        // trazi promet izlaza u <bazaSerija>promet
        int prometidIzlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (prometidIzlaza != 0) {
            dodajUslov("PROMETID", prometidIzlaza);
            dodajUslov("NOMENID", nomenid_izlaza);
            if (Opcije.serija) {
                dodajUslov("SERIJA", serija);
                dodajUslov("ROK_TRAJANJA", (rok_trajanja == null
                        ? Util.strToDate("01.01.0001") : rok_trajanja)); // za defaultnu serijsku um. ROK Trajanja staviti datum 01.01.0001
            }
            // trazi stavku izlaza u <bazaSerija>promets
            rs = readTab(bazaSerija + "promets");
            result = !rs.isEmpty();
            int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
            double kolIz = result ? rs.getDoubleAtCol("KOL") : 0;

            if (redniBrojIzlaza != 0) {

                if (kolIz > kol) {
                    // stanje ciste velicine posle greske
                    double kolIzlaza = result ? kolIz - kol : kol;
                    // ciste velicine sa izlaza posle greske
                    double iznfaktIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") / kolIz * kolIzlaza, 2) : 0;
                    double iznmaldIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") / kolIz * kolIzlaza, 2) : 0;
                    double iznrazdIzlaza = result ? NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") / kolIz * kolIzlaza, 2) : 0;
                    // kalkulacija
                    double razcenIzlaza = NumberUtil.round((iznrazdIzlaza * 100) / iznfaktIzlaza, 3);
                    double izpdv_Izlaza = 0.0;
                    if (pdv_preduzeca_izlaza) {
                        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                            // obrnuto cenovniku
                            izpdv_Izlaza = NumberUtil.round((iznmaldIzlaza * pdv_Izlaza) / (100 + pdv_Izlaza), 4);
                        } else {
                            izpdv_Izlaza = NumberUtil.round((iznmaldIzlaza * pdv_Izlaza) / 100, 4);
                        }
                    }

                    // ubacuje novi promets
                    dodajUslov("PROMETID", prometidIzlaza);
                    dodajUslov("RBR", redniBrojIzlaza);
                    dodajUpis("NOMENID", nomenid_izlaza);
                    dodajUpis("KOL", kolIzlaza);
                    dodajUpis("IZNFAKT", iznfaktIzlaza);
                    dodajUpis("RAZCEN", razcenIzlaza);
                    dodajUpis("IZNRAZD", iznrazdIzlaza);
                    dodajUpis("IZNMALD", iznmaldIzlaza);
                    dodajUpis("IZND", iznfaktIzlaza);
                    // The exit item stores the VAT rate in PDV, where the entry item stores the
                    // prorated ULPDV amount.
                    dodajUpis("PDV", pdv_Izlaza);
                    dodajUpis("IZPDV", izpdv_Izlaza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                    insertTab(bazaSerija + "promets");

                } else {
                    // brise veze promsu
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
     * Returns false after showing a message and focusing txtBar. A missing nomen row or an OPISN
     * of 0 is rejected for every category. Categories 1 to 4 then pass. Categories 7, 10 and
     * above, and negative ones fall through to true without further checks.
     */
    boolean medicinskaSredstva() {
        SystemOut.println("kategrijaKupca " + kategrijaKupca);
        // dobija sifru opisa
        dodajUslov("ID", nomenid);
        CursorTableModel rs = readTab("nomen");
        int sifraOpisa = !rs.isEmpty() ? rs.getIntAtCol("OPISN") : 0;
        if (sifraOpisa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati opis artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (kategrijaKupca == 1 || kategrijaKupca == 2 || kategrijaKupca == 3 || kategrijaKupca == 4) {
            // kategorije 1, 2, 3 i 4 
            // moze raditi odbaciti kontrole
            return true;
        } else if (kategrijaKupca == 0) {
            // obavezna kategorija kupca
            SwingUtil.prikaziNeispravanUnos(this, "Neophodno je definisati kategoriju kupca!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategrijaKupca == 6) {
            if (sifraOpisa < 15 || sifraOpisa == 16) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        } else if (kategrijaKupca == 9) {
            // This gives the same result as the category 6 rule: descriptions below 15 and 16 are
            // rejected, and 15 and 17 upward pass.
            if (sifraOpisa < 17 && (sifraOpisa == 16 || sifraOpisa < 15)) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        } else if (kategrijaKupca == 5 || kategrijaKupca == 8) {
            // medicinska sredstva
            if (kategrijaKupca == 8 && sifraOpisa < 10) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // Descriptions 15 and above pass for categories 5 and 8 without looking up a permit.
            if (sifraOpisa < 15) {

                String medicinska_sredstva = "SELECT KOMTID, MEDICINSKA_SREDSTVA_DA, MEDICINSKA_SREDSTVA_NE, DOZVOLA, "
                        + "ROK_VAZENJA_OD, ROK_VAZENJA_DO, KLASAI, KLASAIIA, KLASAIIB, KLASAIII, INVITRO, LIJEKOVI_DA, "
                        + "LIJEKOVI_NE, DOZVOLA2, ROK_VAZENJA_OD2, ROK_VAZENJA_DO2, LIJEKOVI_KONTROL_USLOVIMA, NARKOTICI, "
                        + "PSIHOTROPNE_SUPSTANCE, KRV_PLAZMA, IMUNOLOSKI_LIJEKOVI, RADIOFARMACEUTICI, MEDICINSKI_GASOVI, "
                        + "LIJEKOVI_HLADNI_LANAC, LIJEKOVI_KLINICKA_ISPITIVANJA "
                        + "FROM medicinska_sredstva WHERE KOMTID=?";
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(komtid);
                CursorTableModel tm_medicinska_sredstva = DataCollector.vratiKursorZa(medicinska_sredstva, params);

                // The permit row is keyed by the customer komtid, not by the article.
                if (tm_medicinska_sredstva.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Za kategoriju 5 ili 8 je potrebno definisati dozvole biranog artikla!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                // AMBALAZA SA LIJEKOVIMA
                int lijekoviNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_NE") : 0;
                Date dozvolaLijekovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO2") : Util.strToDate("01.01.0001");
                // opis lijekova
                int sobnaTemperatura = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KONTROL_USLOVIMA") : 0;
                int narkotici = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("NARKOTICI") : 0;
                int psihotropni = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("PSIHOTROPNE_SUPSTANCE") : 0;
                int krvaPlazma = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KRV_PLAZMA") : 0;
                int imunoloski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("IMUNOLOSKI_LIJEKOVI") : 0;
                int radiofarmaceutski = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("RADIOFARMACEUTICI") : 0;
                int gasovi = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKI_GASOVI") : 0;
                int hladniLanac = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_HLADNI_LANAC") : 0;
                int klinickaIspitivanja = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("LIJEKOVI_KLINICKA_ISPITIVANJA") : 0;

                // AMBALAZA SA MEDICINSKIM SREDSTVA
                int medicinskaSredstvaNe = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("MEDICINSKA_SREDSTVA_NE") : 0;
                Date dozvolaLaMedicinskaSredstva = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getDateAtCol("ROK_VAZENJA_DO") : Util.strToDate("01.01.0001");
                //opis medicinskih sredstva
                int klasai = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAI") : 0;
                int klasaiia = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIIA") : 0;
                int klasaiib = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIIB") : 0;
                int klasaiii = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("KLASAIII") : 0;
                int invitro = !tm_medicinska_sredstva.isEmpty() ? tm_medicinska_sredstva.getIntAtCol("INVITRO") : 0;
                if (kategrijaKupca == 8 && sifraOpisa < 10) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
                if (kategrijaKupca == 5) {
                    if (lijekoviNe == 1 && sifraOpisa < 10) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja lijekova nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // Drug checks run only when LIJEKOVI_NE is exactly 0. Any value other than 0
                    // and 1 skips them.
                    if (lijekoviNe == 0 && sifraOpisa < 10) {
                        // rok vazenja dozvole lijekova
                        if (dozvolaLijekovi != null
                                && !(new Date().after(dozvolaLijekovi))) {
                            // Descriptions 1 to 9 each need their own flag to be non-zero: 1
                            // LIJEKOVI_KONTROL_USLOVIMA, 2 NARKOTICI, 3 PSIHOTROPNE_SUPSTANCE, 4
                            // KRV_PLAZMA, 5 IMUNOLOSKI_LIJEKOVI, 6 RADIOFARMACEUTICI, 7
                            // MEDICINSKI_GASOVI, 8 LIJEKOVI_HLADNI_LANAC and 9
                            // LIJEKOVI_KLINICKA_ISPITIVANJA.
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

                        } else {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola lijekova!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
                // Descriptions 10 to 14 apply to both categories 5 and 8. They use ROK_VAZENJA_DO
                // with the same expiry rule as for drugs. Each needs its class flag: 10 KLASAI, 11
                // KLASAIIA, 12 KLASAIIB, 13 KLASAIII and 14 INVITRO.
                if (sifraOpisa > 9 && sifraOpisa < 15) {
                    if (medicinskaSredstvaNe == 1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja medicinskih sredstava nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                    // rok vazenja dozvole medicinskih sredstava
                    if (dozvolaLaMedicinskaSredstva != null
                            && !(new Date().after(dozvolaLaMedicinskaSredstva))) {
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

                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola medicinskih sredstava!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
