package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.SwingUtil;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Kasa sa fiskalnim stampacem.
 */
public class PrometKasaFisk extends BaznaKasa {
	
	private static final long serialVersionUID = 9065455171966363427L;
	private static final String VRSTA_SKLADISTA_Q = "Q";
	private static final String DEFAULTNA_LOKACIJA_ZA_FISKALNI = "c:\\temp\\";

    private int sifraSaradnika = 0;
    private int sifran = 0;
    private String nomenNaziv = "";
    private String bar = "";
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    double nomenRabat = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private double zalihe = 0;
    private String sifpor = "";
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    private double minzal = 0;
    private double bod = 0;
    private int vozilo = 0;
    protected int idSkladista = 0;
    private int sklaid1 = 0;
    private int idVeznogSkladista = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int idSaradnika = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    protected int nomenid;
    private int porezid;
    private double tezina;
    private boolean oznakciza = true;
    private boolean drugiKonstruktor = false; // da li je pozvan drugi konstruktor
    private double nabcen = 0;
    private double nabiznos = 0;
    private double razcen = 0;
    private double iznrazd = 0;
    private String serija = "";
    private boolean opcijaFiskalnaKasaGaleb = false;
    String putanjaZaFiskalniStampac = "";
    private double merenje_kol = 0;
    private double stari_iznosrab = 0;
    private boolean opcijaKrusikKasa;
    private boolean bio = false;
    private double ukSaldo = 0;
    private double nomencen = 0;
    private int sto = 0;
    private String oznakaArtikla = "";
    private int pocetni_dok = 0;
    private int sifraKupac = 0;
    private double saldoKupac = 0;
    private double noviSaldoKupac = 0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    private double trenutniSaldoKupac = 0;
    private String barKupac = "";
    private boolean opcijaKasaKupac = false;
    private double opcijaKasaKupacKredit = 0;
    private boolean opcijaKasaKupacObracun = false;
    private int kupacAkcija = 0;
    private String kupacGrupeBezAkcije = "0";
    boolean opcijaServisVozila = false;
    private boolean opcijaLalaILaco = false;
    private int opcijaLalaILacoIznos = 0;
    private boolean opcijaMultilevel = false;
    double iznosZaBonusKupca = 0;
    private boolean artikalStampan = false;
    private Date DatumPovratPdv;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtSifraSkladista;
    private JTextField txtNazivSkladista;
    private JTextField txtVrstaSkladista;
    private JTextField txtGotovinaIliRacun;
    private JTextField txtBrojRacuna;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBrojDanaZaPlacanje;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
    private JTextField txtSifraKomitenta;
    private JTextField txtSifraKomitentaNatpis;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;
    protected JTextField txtSifran;
    protected JTextField txtSifranNatpis;
    protected JTextField txtSifranJedMj;
    protected JTextField txtSifranKompak;
    protected JTextField txtKolicina;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtKusur;
    private JTextField txtZalihe;
    private JTextField txtSerija;
    private JTextField txtRadiFokusa;
    private JTextField txtSaldo;
    private JTextField txtSaldoBodova;
    private JTextField txtSaldoTezine;
    private JTextField txtRabat;
    private JLabelShadow txtSaldo1;
    private JTextField txtNI_Dok;
    private JLabel labelSerijski;
    private JLabel labelPrazan;
    private JLabel labelPrazan1;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
    private boolean opcijaFiskalnaKasa = false;
    private JButton btnDeleteDok;
    private double ukalkmarza = 0;
    private String kartica = "";
    private JTextField txtKartica;
    private boolean opcijaKasaNivelacija;
    private String slipBroj = "";
    private boolean opcijaFondSolidarnosti = false;
    protected FocusAdapter pratilacFokusa;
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
    private boolean opcAkcRabat = false;
    private boolean opcPrenosArtikalaUVage = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private boolean novoform = false;

    /**
     * Shared by both public constructors. It reads every option flag and loads the buyer
     * promotion, so this state is ready before a public constructor fills in its own fields.
     */
    private PrometKasaFisk(Application aplikacija, int smena, Date datum, int godina) {
        super(aplikacija, smena, datum, godina);

        opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcijaKrusikKasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        // The KASA_KUPAC value is read as a plain number here. A value of 3 turns on buyer
        // accounting, and a value of 5 also loads the promotion below.
        opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        opcijaMultilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaFondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        // The cast drops any fraction of the option value, so 1.9 becomes 1 and no longer selects
        // warehouse 55 below.
        opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
        opcPrenosArtikalaUVage = Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE);

        // Exactly one pair is hidden. With serial numbers on, the two placeholder labels go.
        // Otherwise the serial field and its label go.
        if (Opcije.serija) {
            labelPrazan.setVisible(false);
            labelPrazan1.setVisible(false);
        } else {
            txtSerija.setVisible(false);
            labelSerijski.setVisible(false);
        }

        // akcija za kupce koja vazi na dan dokumenta
        if (opcijaKasaKupacObracun || opcijaKasaKupacKredit == 5) {
            // Together these two conditions select promotions whose period contains the document
            // date, with both ends inclusive. A promotion ending on the document date still
            // applies.
            dodajUslov("DATUM_OD <=", datum);
            dodajUslov("DATUM_DO >=", datum);
            CursorTableModel rs_komt = readTab("akcija");
            // With no matching promotion, both values fall back to the same defaults as the field
            // initialisers: 0 and "0".
            kupacAkcija = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0;
            kupacGrupeBezAkcije = !rs_komt.isEmpty() ? rs_komt.getStringAtCol("GRUPE_BEZ_AKCIJE") : "0";
        }

        // Runs after the visibility changes, so the window is sized with its final set of
        // components.
        pack();
    }

    /**
     * Starts a new receipt in the company year, with focus on the warehouse field.
     */
    public PrometKasaFisk(Application aplikacija, int smena, Date datum) {
        this(aplikacija, smena, datum, Procedure.godina_preduzeca);


        SwingUtil.setFocusTo(txtSifraSkladista, true);     

        // skladiste se bira prema vrednosti opcije
        if (opcijaLalaILaco) {
            // The warehouse is fixed by the option value. It is 55 only when the value is 1, and
            // 52 for anything else, including 0. Focus then moves past the warehouse field.
            sifraSkladista = opcijaLalaILacoIznos == 1 ? 55 : 52;
            txtSifraSkladista.setText(String.valueOf(sifraSkladista));
            SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
        }
    }

    /**
     * Opens the window with the warehouse, payment type and receipt number already given.
     * drugiKonstruktor marks this path.
     */
    public PrometKasaFisk(Application aplikacija, int smena, Date datum, int sifraSkladista, int godina,
            String gotovinaIliRacun, int brojRacuna) {
        
    	
        this(aplikacija, smena, datum, godina);

        // These fields are set only after this(...) has run, so they replace anything the private
        // constructor left in them.
        this.sifraSkladista = sifraSkladista;
        this.gotovinaIliRacun = gotovinaIliRacun;
        this.brojDokumenta = brojRacuna;

        drugiKonstruktor = true;



       
        txtSifraSkladista.setText(String.valueOf(sifraSkladista));
     
        // Focus moves field by field in entry order. It ends on the table field when
        // Opcije.kasa_sto is on, otherwise on the barcode field.
        SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
        // String.valueOf writes the text "null" rather than throwing when gotovinaIliRacun is
        // null.
        txtGotovinaIliRacun.setText(String.valueOf(gotovinaIliRacun));
        SwingUtil.setFocusTo(txtBrojRacuna, true);
        txtBrojRacuna.setText(String.valueOf(brojRacuna));

        // The card field gets focus only when VERESIJA is on. Otherwise the sequence goes straight
        // to the time fields.
        if (Opcija.ukljuceno(Opcija.VERESIJA))
            SwingUtil.setFocusTo(txtKartica, true);

        SwingUtil.setFocusTo(txtKasa_sat, true);
        SwingUtil.setFocusTo(txtKasa_min, true);

        SwingUtil.setFocusTo(txtRedniBroj, true);
        SwingUtil.setFocusTo((Opcije.kasa_sto ? txtSto : txtBar), true); // ako je uključena opcija rada sa stolovima
        	
        	
        // The flags are read again after the fields are filled. AKCIJSKI_RABAT is not read again,
        // so opcAkcRabat keeps the value from the private constructor.
        opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcijaKrusikKasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        opcijaKasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        opcijaKasaKupacObracun = Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3;
        opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
        opcijaKasaNivelacija = Opcija.vrednostInt(Opcija.KASA_CENA) == 1;
        opcijaMultilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaFondSolidarnosti = Opcija.ukljuceno(Opcija.FOND_SOLIDARNOSTI);
        opcijaServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcijaLalaILacoIznos = (int) Opcija.vrednostDouble(Opcija.LALA_I_LACO);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
           
        
     
        opcPrenosArtikalaUVage = Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE);


    }

  
}
