package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Entry frame for goods movements. Most state lives in plain fields paired with a txt field of the
 * same name. The stari_ fields sit beside their current counterparts.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    private static final long serialVersionUID = -4255821557716224068L;

    private int sifras = 0;
    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;
    private boolean sklaProsjecno = false;
   
    private int prs = 0;
    private String vrstaPrenosnog = "";
    private boolean prenosnoMaloprodaja = false;

    private String vrprom = "";

    private String jci = "";
    private String stari_jci = "";
    private String stari_pdv_dod = "";
    private String zemlja = "";

    private boolean uskladjenost = true;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";

    private int poslovnaid = 0;
    private int vozilo = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;

    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int veznoprsid = 0;
    private int prometid = 0;
    private int komtid = 0;

    private int nomenid = 0;

    private int porezid = 0;
    /**
     * This defaults to true. It is changed in the second constructor only for PU with the 2012
     * TRIGEMA setting.
     */
    private boolean komision = true;

    private double prsProdcena = 0.00;

    private boolean katalog = false;
    private double stari_iznos_rabat1 = 0.00;
    private double stari_iznos_rabat2 = 0.00;
    
    private int brojnaloga = 0;
    private double trosak;
    private double stari_trosak;

    private String valutaNaziv = "";
    private double odnos;
    private int dok = 0;
    private int stariDok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stari_valuta;
    private String stari_racun;
    private int stari_sifrak;

    private int stari_vozilo;
    private String stari_zemlja;
    /**
     * This starts false, while uskladjenost starts true.
     */
    private boolean stari_usklanjenost = false;

    private int rbr;
    private int sifran;
    private String bar;
    private double kol;
    private double faktcen;            
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private double maloprodajnaCijena;
    private double stara_MP;
    /**
     * The initial colour comes from pozadina of the parent frame.
     */
    private Color bojaSkladista = pozadina;
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private double pom_nabavniIznos;
    private String poreskaTarifa = "";
    private double pdv;
    private String ozn2;
    private double izpdv;
    private String dva_rabata;
    private double stari_iznrabat;
    private double stari_iznmald;

    private double ulpdv;
    private double ulpdvtros;

    private String komt_entitet;
    private boolean komt_pdv;
    private String svojstvo_kupca = "";
    private String staro_svojstvo_kupca = "";
    private boolean oznakciza;
    private double izpdvPrs;
    double pom_iznrazd;
    double pom_razcen;

    private double rabat1;
    private double iznos_rabat1;
    private double rabat2;
    private double iznos_rabat2;

    private double sum_iznrabatw1;
    private double sum_iznrazdw1;
    private double sum_akcizaw1;
    private double sum_taksaw1;
    private double sum_iznfaktw1;
    private double sum_iznredw1;
    private double sum_iznred1w1;
    private double sum_iznmaldw1;

    private String nomenNaziv = "";
    private String jm = "";

    private double kompak = 0.00;
    private double ukalkmarza = 0.00;
    private double zapremina = 0.00;

    private double pom_akciza=0.00;
    private double pom_taksa=0.00;

    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    private String pdv_dod = "";

    double pom_nabavnaCena;
    double pom_malcen;
    double prenosna_nabavna_cena;

    double zalihe;
    double zalihe_prenosnog;
    double lager;

    private double faktcenr;
    private double iznfaktr;

    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    private String stari_opis = "";
    
    /**
     * This is set to true only by the six-argument constructor.
     */
    boolean drugiKonstruktor = false;

    boolean opcija_pu_nabcen_mm = false;
    String barkod = "";

    private JCheckBox checkProizvod;
    private String oznakaArtikla = "";

    private int sklaid1 = 0;

    //opcija velicina
    private int velicina = 0;

    private int kuf = 0;
    
    private int sifkor = 0;

    private boolean nivelacijaKalkulacije = false;

    private int zaokruzivanje_cijene = 0;

    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtValutaNaziv;
    private JTextField txtOdnos;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtKomtPdv;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtZemlja;
    private JTextField txtUskladjenost;
    private JTextField txtKompenzacija;
    private JTextField txtOrgNaziv;
    private JTextField txtKuf;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranUkMarza;
    private JTextField txtSifranAkcija;
    private JTextField txtSifranKompak;
    private JTextField txtZalihe;
    private JTextField txtZalihePrs;
    private JTextField txtKol;
    private JTextField txtKatalog;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
    private JTextField txtIznRabat;
    private JTextField txtRazcen;
    private JTextField txtIznRazd;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtOzn2;
    private JTextField txtTrosmal;
    private JTextField txtIznred;
    private JTextField txtTrosmal1;
    private JTextField txtIznred1;
    private JTextField txtAkciza;
    private JTextField txtTaksa;
    private JTextField txtOpis;
    private JTextField txtFaktcenr;
    private JTextField txtIznfaktr;
    private JTextField txtBrojNaloga;
    private JTextField txtPrsCijena;
    private JTextField txtDvaRabata;
    private JTextField txtRabat1;
    private JTextField txtIznosRabat1;
    private JTextField txtRabat2;
    private JTextField txtIznosRabat2;
    private JTextField txtNabcenHist;
    private JTextField txtFRCenHist;
    private JTextField txtNabIznHist;
    private JTextField txtFRIznHist;
    private JTextField txtTipUlaza;
    private JTextField txtTipUlazaNatpis;
    private JTextField txtNabcen;
    private JTextField txtIznd;
    private JTextField txtPorezProcenat;
    private JTextField txtPorezIznos;
    private JTextField txtCijenaDrugogSkladista;
    private double cijenaDrugogSkladista = 0.0;
    private JTextField txtSaldoIznfakt;
    private JTextField txtSaldoIznrab;
    private JTextField txtSaldo;
    private JTextField txtSaldoIznred;
    private JTextField txtSaldoUlPDV;
    private JTextField txtSaldoNabIznos;
    private JTextField txtSaldoIznrazd;
    private JTextField txtSaldoIznmald;
    private JTextField txtSerijskiBroj;
    private JTextField txtRokTrajanja;
    private JTextField txtSvojstvoKupca;
    CursorTableModel kursorZaListu;
    CursorTableModel kursorZaListuExport;

    private JLabel lblRabat1;
    private JLabel lblIznosRabat1;
    private JLabel lblRabat2;
    private JLabel lblIznosRabat2;
    private JLabel lblTrosak;
    private JLabel lblTrosakIznos;
    private JLabel lblTrosak1;
    private JLabel lblTrosakIznos1;
    private JLabel lblCijenaDrugogSkladista;
    private JLabel lblPrs;
    private JLabel lblSvojstvo;
    private JLabel lblSvojstvoPrazno;

    private JButton btnDeleteDok;

    boolean opcija_putnik = false;
    private int putnik = 0;
    private int stari_putnik;
    private int godina = 0;

    private boolean fab_broj = false;

    private boolean nafta = false;

    private boolean opcija_velicina = false;

    private boolean opcija_trigma = false;

    private boolean opcijaProsjecnaNabavna5Decimala = false;
    
    private boolean sklaProsNabCena = false;
    
    private boolean opcijaCijenaSvaSkladista = false;
    
    private boolean opcijaZaokruzivanjeViseDecimala = false;

    //Tip ulaza
    private int tipUlaza = 0;
    /**
     * This is paired with tipUlaza, and both start at 0.
     */
    private int stariTipUlaza = 0;

    //istorija nabavnih cena
    private CursorTableModel istorijaNabCena;
    
    boolean opcijaBolnica = false;
    private JTextField txtBrojUgovora;
    private String brojUgovora;
    private JTextField txtPreostaloOdUgovora;
	private JTextField txtPreuzeto;
	private JTextField txtUkupnoOdUgovora;
    private boolean ugovornomen;
	private boolean opcijaDvaRabata = false;
	private JTextField txtMaloprodajnaCijena;
	private double kolicinaUgovor;
	private double vecPreuzeto = 0.00;
	private double preostaloKolicine = 0.00;
	private Velicine velicine;

    public PrometUlaz(Application aApp) {
        // The first super argument depends only on the VELICINE option. The second, third and
        // fifth depend only on Dodatak.trend(). The fourth is always 1.00.
        super(aApp, Opcija.ukljuceno(Opcija.VELICINE) ? 215: 275, Dodatak.trend() ? 2 : 0, Dodatak.trend() ? 0.34 : 1.00, 1.00, Dodatak.trend() ? 0.86 : 1.00);
        setTitle("Unos prometa");

        // Only the text field is preset here. The vrprom field keeps its empty initial value in
        // this constructor, while the second constructor sets both.
        txtVrprom.setText("UL");

        kursorZaListu = new CursorTableModel();
        tblSpisak.setModel(kursorZaListu);

        // This constructor takes the year from Procedure. The second constructor takes it from the
        // caller instead.
        godina = Procedure.godina_preduzeca;

        opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        nafta = Opcija.ukljuceno(Opcija.NAFTA);
        // This is true only when TRIGEMA is on and its numeric value, cut to an int, equals 2012.
        // The cast truncates, so 2012.7 also counts. When the option is off, the value is never
        // read.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int)Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
        // This reads the text of the same TRIGEMA option rather than its number. Only "1" enables
        // it, and the comparison ignores case.
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        opcijaDvaRabata = Opcija.ukljuceno(Opcija.DVA_RABATA_ULAZ);
        opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);

        SystemOut.println("opcija.... "+opcija_pu_nabcen_mm);

        // pack() runs after every option flag is set, so the frame is sized once with all flags in
        // place.
        pack();

        SwingUtil.setFocusTo(txtSifras, true);
    }

    public PrometUlaz(Application aApp, int aSifras, int aGodina, String aVrprom, int aPrs, int aDok) {
        super(aApp, Opcija.ukljuceno(Opcija.VELICINE) ? 215: 270, Dodatak.trend() ? 2 : 0, Dodatak.trend() ? 0.34 : 1.00, 1.00, Dodatak.trend() ? 0.86 : 1.00);

        setTitle("Unos prometa");

        kursorZaListu = new CursorTableModel();
        tblSpisak.setModel(kursorZaListu);

        // This marks a frame opened for an existing document key. The first constructor leaves it
        // false.
        drugiKonstruktor = true;

        this.godina = aGodina;
        this.sifras = aSifras;
        this.vrprom = aVrprom;
        this.prs = aPrs;
        this.dok = aDok;

        // Integer fields go through string concatenation, so a zero key shows as "0" rather than
        // an empty field.
        txtSifras.setText(""+sifras);
        txtVrprom.setText(vrprom);
        txtPrs.setText(""+prs);
        txtDok.setText(""+dok);

        // The flags are read the same way as in the first constructor. These two blocks must be
        // kept in step when an option is added.
        opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        nafta = Opcija.ukljuceno(Opcija.NAFTA);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int)Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        opcijaDvaRabata = Opcija.ukljuceno(Opcija.DVA_RABATA_ULAZ);
        opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
        pack();

        SwingUtil.setFocusTo(txtSifras, true);
        // Focus is requested several times in this constructor. The request on txtDpo comes last,
        // after the PU lookup.
        SwingUtil.setFocusTo(txtVrprom, true);
        // za PU promet citaju se podaci prenosnog skladista
        if(vrprom.equalsIgnoreCase("PU")){
            // The skla lookup is keyed by company code and by the prs number passed in.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs = readTab("skla");
            // An empty result leaves both ids at 0 rather than failing. Each read is guarded
            // separately by isEmpty().
            prsid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoprsid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            // KOMISION is read only under the 2012 TRIGEMA setting. Otherwise komision keeps its
            // initial value of true, and an empty result under that setting gives false.
            if(opcija_trigma){
                komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false;
            }
        }

        SwingUtil.setFocusTo(txtDpo, true);
    }

}
