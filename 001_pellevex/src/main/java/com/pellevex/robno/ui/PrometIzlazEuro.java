package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Entry form for outgoing turnover. The size argument and every option flag are read once while
 * the form is built, so a changed Opcija setting only affects forms opened afterwards.
 */
public class PrometIzlazEuro
extends PrometFrame
{
    /**
     * Fixed so that serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = -1032483831831651198L;

    /**
     * Evaluated once when the class loads. With Opcije.nomenpred on, the join also matches SIFRAP,
     * so later changes to that setting do not alter this string.
     */
    public static final String opcN = (Opcije.nomenpred ? " M.SIFRAP = N.SIFRAP and M.SIFRAN = N.SIFRA " : " M.SIFRAN = N.SIFRA ");
    private boolean serijaProvjera = true;
    private int sifras = 0;
    private String vrprom = "";
    private String psopis = "";
    private String entitet = "";
    private int dok = 0;
    private double kompak  = 0.0;
    private int putnik = 0;
    private int putnik1 = 0;
    private double bod = 0.0;
    private Date dpo = null;
    private Date dpor = null;
    private Date valuta = null;
    private String racun = "";
    private String jm = "";
    private double minzal = 0.0;
    private int sifrak = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int stari_putnik;
    private int stari_putnik1;
    private double akciza = 0.0;
    private boolean pdvDN = true;
    private boolean pdvkomt = true;
    private String pdv_dod = "";
    private double iznosrab = 0.0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private int rbr = 0;
    private double pakovanje = 0.0;
    private int sifran = 0;
    private String bar = "";
    private String serija = "";
    private String stara_serija = "";
    private String nomenNaziv = "";
    private String nomenProizvod = "";
    private double ukalkmarza = 0.0;
    /**
     * These have no initializer, so they keep any value given to them while the superclass
     * constructor runs, or 0.0 otherwise.
     */
    private double kol1,kol2,kol3,kol4,kol5,kol6,kol7,kol8,kol9,kol10;
    /**
     * Unlike kol1 to kol10, these have initializers, so they are set back to 0.0 after the
     * superclass constructor returns.
     */
    private double kol11 = 0.0,
            kol12 = 0.0,
            kol13 = 0.0,
            kol14 = 0.0,
            kol15 = 0.0,
            kol16 = 0.0,
            kol17 = 0.0,
            kol18 = 0.0,
            kol19 = 0.0,
            kol20 = 0.0;

    //EUR
    private double eur_cena=0.0;

    // Ispravljanje količina po veličini
    private int velicina;
    /**
     * With no initializer these stay null unless assigned, while vel11 to vel20 start as empty
     * strings.
     */
    private String vel1, vel2, vel3, vel4, vel5, vel6, vel7, vel8, vel9, vel10;
    private String vel11 = "", vel12 = "", vel13 = "", vel14 = "", vel15 = "", vel16 = "", vel17 = "", vel18 = "", vel19 = "", vel20 = "";

    // Stanje veličina prije izmjena
    private double 	v1_zal = 0.0, v2_zal = 0.0, v3_zal = 0.0, v4_zal = 0.0, v5_zal = 0.0,
            v6_zal = 0.0, v7_zal = 0.0, v8_zal = 0.0, v9_zal = 0.0, v10_zal = 0.0,
            v11_zal = 0.0, v12_zal = 0.0, v13_zal = 0.0, v14_zal = 0.0, v15_zal = 0.0,
            v16_zal = 0.0, v17_zal = 0.0, v18_zal = 0.0, v19_zal = 0.0, v20_zal = 0.0;

    /**
     * No initializer, so a field assigned during the superclass constructor keeps that value.
     * Adding "= null" here would clear it after super returns.
     */
    private JTextField txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal,
            txtV6_Zal, txtV7_Zal, txtV8_Zal, txtV9_Zal, txtV10_Zal,
            txtV11_Zal, txtV12_Zal, txtV13_Zal, txtV14_Zal, txtV15_Zal,
            txtV16_Zal, txtV17_Zal, txtV18_Zal, txtV19_Zal, txtV20_Zal;
    private JTextField txtEurcen;

    private double zalihe = 0.0;

    private double kol = 0.0;
    private double tezina = 0.0;
    private boolean oznakciza = true;
    private double malcen = 0.0;
    private double velcen = 0.0;
    private double avRabat = 0.0;
    double iznosAvRabat = 0;
    private double akcRabat = 0.0;
    private double redRabat = 0.0;
    private double rabvel  = 0.0;
    private double prodiznos = 0.0;
    private double prodcena = 0.0;
    private String sifpor = "";
    private int prs = 0;
    private String vrsta_skla = "";

    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;

    private double saldovrednost = 0.0;
    private double saldomarza = 0.0;
    private double saldorabat = 0.0;
    private double saldopdv = 0.0;
    private double saldoosnovica = 0.0;
    private double zaplacanje = 0.0;

    double stari_iznosrab = 0;
    double novi_prodiznos = 0;

    private int vozilo = 0;
    private double avans = 0.0;
    private int stari_komitent, stari_komitentSaldo;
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
    private int poslovnaid = 0;
    private int stara_poslovnaid = 0;
    private double komt_rabat = 0.0;

    private Date stari_dpo,stari_dpor,stara_valuta;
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
    double limitKupca = 0;
    String upisnaPoruka = "";
    
    // Rok trajanja
    private String stari_pdv_dod = "";
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    
    private boolean fondCena = false;

    /**
     * The constructors use txtSifras and the other text fields right after super, so these must
     * already exist by then. They have no initializer, which is why such an assignment survives.
     */
    private JTextField txtKol1,txtKol2,txtKol3,txtKol4,txtKol5,txtKol6,txtKol7,txtKol8,txtKol9,txtKol10;
    private JTextField txtKol11,txtKol12,txtKol13,txtKol14,txtKol15,txtKol16,txtKol17,txtKol18,txtKol19,txtKol20;
    private JTextField txtVel1,txtVel2,txtVel3,txtVel4,txtVel5,txtVel6,txtVel7,txtVel8,txtVel9,txtVel10;
    private JTextField txtVel11,txtVel12,txtVel13,txtVel14,txtVel15,txtVel16,txtVel17,txtVel18,txtVel19,txtVel20;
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
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;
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
    private JTextField txtSvojstvoKupca;
    private JTextField txtSifranAkcija;

    private boolean bio = false;//obilježava da li je korisnik izašao iz unosa
    private JButton btnRabat;
    private JButton btnDeleteDok;

    private DBTableModel mdlSpisak;

    boolean opcAkcRabat = false;//da li se racuna akcijski rabat na cijenu artikla

    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit=false;
    boolean opcKasaFiskalCarina = false;
    boolean stampano = false;
    boolean opcija_psopis = false;
    boolean opcija_multilevel = false;
    boolean drugiKonstruktor = false;
    Timer timer;
    boolean opcija_putnik = false;
    boolean fab_broj = false;
    private FocusAdapter pratilacFokusa;
    // ServisVozila
    boolean opcServisVozila = false;

    private boolean bio2 = false;
    private String koloBroj = "";
    private int redniKoloBroj = 0;
    private double brojKomada = 0.0;
    private double duzina = 0.0;
    private double precnik = 0.0;
    private double sirina = 0.0;
    private double debljina = 0.0;
    private String kvalitet = "";
    boolean opcija_trupci = false;

    boolean trupac = false;
    boolean daska = false;

    boolean opcija_velicina = false;

    private JCheckBox checkFondCena;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    /**
     * The initializer runs after the superclass constructor returns, so anything assigned here
     * during super is replaced by this new panel.
     */
    private JPanel rowTrupci=new JPanel();
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtKvalitet;

    int ulazniKoloBroj;
    int izlazniKoloBroj;

    private JCheckBox checkBrziUnos;
    private boolean opcijaProsjecnaNabavna5Decimala=false;
    private boolean sklaProsNabCena=false;

    public PrometIzlazEuro(Application app)
    {
        // Instance fields cannot be read before super, so the options are queried directly. The
        // result is 256 when PUTNIK or MULTILEVEL is on and 276 otherwise.
        super(app,Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 256 : 276, 0, 1, 1);
        this.setTitle(" Unos izlaznog prometa");
        this.godina=Procedure.godina_preduzeca;

        mdlSpisak = new DBTableModel();
        this.tblSpisak.setModel(mdlSpisak);

        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // The description must contain the number wrapped in dots. With ".3.12." the value 12
        // matches, while 1 and 2 do not, because ".1." and ".2." do not occur.
        opcKasaFiskalCarina = (Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".") ? true : false);
        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaProsjecnaNabavna5Decimala=Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        //provjera da li se radi o fiskalnim kasama
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Both flags start from the same option value.
        opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);

        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);

        // Under Opcije.robnomat these fields are taken out of focus traversal, so tabbing skips
        // them.
        if(Opcije.robnomat){this.txtSifrak.setFocusable(false);this.txtPdvDN.setFocusable(false);this.txtAvans.setFocusable(false);
            this.txtPdv_dod.setFocusable(false);this.txtVozilo.setFocusable(false);this.txtValuta.setFocusable(false);}

        if(opcKasaFiskal){
            // The button goes in at index 1 of pnlButtons, not at the end. When izgled is 1.0 it
            // is an icon button whose normal and hover image paths include the name taken from
            // BOJA_POZADINE.
            pnlButtons.add(Opcije.izgled == 1.0d
                            ? createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "", "fiskalni", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa_over.png"))
                            : createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "Fiskalni račun", "fiskalni"))
                    ,  1);
        }
        // Packed after the optional button is added, so the window size includes it.
        this.pack();
        SwingUtil.setFocusTo(this.txtSifras, true);
    }

    /**
     * Opens the form for a given document. The year comes from aGodina instead of
     * Procedure.godina_preduzeca.
     */
    public PrometIzlazEuro(Application app, int aSifras, int aGodina, String aVrprom, int aDok)
    {
        // Must match the first constructor's choice so both ways of opening give the same layout.
        super(app,Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL) ? 256 : 276, 0, 1, 1);
        this.setTitle("Unos izlaznog prometa");

        this.godina=aGodina;

        mdlSpisak = new DBTableModel();
        this.tblSpisak.setModel(mdlSpisak);

        drugiKonstruktor = true;
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // Same dot-delimited match as in the first constructor.
        opcKasaFiskalCarina = (Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".") ? true : false);

        opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaProsjecnaNabavna5Decimala=Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit=Opcija.ukljuceno(Opcija.FISKALNA_KASA);

        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);

        // Same focus rule as in the first constructor, applied before the document fields are
        // filled.
        if(Opcije.robnomat){this.txtSifrak.setFocusable(false);this.txtPdvDN.setFocusable(false);this.txtAvans.setFocusable(false);
            this.txtPdv_dod.setFocusable(false);this.txtVozilo.setFocusable(false);this.txtValuta.setFocusable(false);}

        // dodavanje dugmeta za fiskalnu kasu
        if(opcKasaFiskal){pnlButtons.add(
                Opcije.izgled == 1.0d
                        ? createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "", "fiskalni", ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_kasa_over.png"))
                        : createButton(new IzvStampaPodatakaAction(PrometIzlazEuro.this, "Fiskalni račun", "fiskalni")), 1);
        }

        // The fields are set before their text fields, so both hold the same document key. The
        // ints are shown as plain decimal text.
        sifras = aSifras;
        vrprom = aVrprom;
        dok = aDok;

        drugiKonstruktor = true;
        this.txtSifras.setText(sifras+"");
        this.txtVrprom.setText(vrprom);
        this.txtDok.setText(dok+"");
        this.pack();

        SwingUtil.setFocusTo(this.txtSifras, true);
        SwingUtil.setFocusTo(this.txtVrprom,true);

        // vrprom and txtVrprom are assigned the same argument again here and after the focus
        // calls, so they still hold aVrprom at the end.
        vrprom = aVrprom;
        this.txtVrprom.setText(aVrprom);

        this.txtDok.setText(dok+"");

        // This is the last focus request. The form ends on txtDpo after txtSifras, txtVrprom and
        // txtDok were prefilled from the arguments.
        SwingUtil.setFocusTo(this.txtDpo, true);

        vrprom = aVrprom;
        this.txtVrprom.setText(aVrprom);


    }


}
