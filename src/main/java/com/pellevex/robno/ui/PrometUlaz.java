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
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcije;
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
import com.pellevex.util.Util;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import java.util.ArrayList;
import java.awt.Container;
import javax.swing.JPanel;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.osnova.ui.IzborNivelacijeDialog;
import java.awt.Component;
import javax.swing.JOptionPane;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.ui.ZatvaranjeUlazaOdKupca;
import java.util.Vector;
import java.util.Map;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import java.io.File;
import nove.pomocne.ProgresDijalog;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.ui.Browser;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.osnova.registri.KnjizenjeDragstes;
import com.pellevex.osnova.ui.DialogSkladista;
import com.pellevex.osnova.ui.IzborLokacijeUSB;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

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


	protected void initComponents() {
		// One shared listener forwards focus changes of the item fields to gotFocus and lostFocus.
		// The opposite component is null when focus moves to or from another window.
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}
			
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};

		KeyListener pozoviCarine = new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {
				// Both F7 and F12 go to pozoviCarine with the code, so it can tell which one was
				// pressed.
				if (e.getKeyCode() == KeyEvent.VK_F7 || e.getKeyCode() == KeyEvent.VK_F12)
					pozoviCarine(e.getKeyCode());
			}
		};

        // Options are read once, when the form is built. Changing them later does not affect these
        // flags, the field widths, the documents or the listeners chosen below.
        opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		nafta = Opcija.ukljuceno(Opcija.NAFTA);
		// opcija_trigma is true only when TRIGEMA is on and its numeric value, truncated to int,
		// is 2012. The ternary keeps vrednostDouble from being read while the option is off.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int) Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
		// Uses the same TRIGEMA option, but tests its text description rather than its number, so
		// this flag and opcija_trigma are set independently.
		opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
		opcijaDvaRabata = Opcija.ukljuceno(Opcija.DVA_RABATA_ULAZ);
		
		// velicine stays null unless VELICINE is on. Code using it must check opcija_velicina
		// first.
		if (opcija_velicina)
			velicine = new Velicine(FormIdentifikator.ULAZ, new ProveraUnosaListener(this), pratilacFokusa);
		opcijaBolnica =  Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
		txtSifras = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
		// Two listeners on the same code fill the warehouse name and the warehouse type from the
		// SKLA row.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		

		txtVrprom = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(206);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtPrs = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtPrs.setDocument(new NumberDocument(6));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		// The second-warehouse field and its two labels start hidden and unfocusable, so Tab skips
		// them until they are shown and made focusable elsewhere.
		txtPrs.setFocusable(false);
		txtPrs.setVisible(false);
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs,application));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(175);

		
		txtPrsVrsta= SwingUtil.createReadOnlyTextField(20);
		txtPrsNatpis.setVisible(false);
		txtPrsVrsta.setVisible(false);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, prsid, "SKLA", "SIFRA", "ID"));
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		
		
		txtDok = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // sklaid, godina, vrprom and prsid are primitives or a String, so the call receives the
        // values the fields hold at this point in initComponents.
        KeyListeners.poveziBrowseDokument(txtDok, application,sklaid,godina,vrprom,prsid, potvrda);

		txtTrosak = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtTrosak.setDocument(new NumberDocument(6, 6));
		txtTrosak.addFocusListener(new ProveraUnosaListener(this));
		txtTrosak.addKeyListener(pozoviCarine);

		txtValutaNaziv = SwingUtil.createSelectAllTextField(29,true,SwingConstants.LEFT);
		txtValutaNaziv.setDocument(new StringDocument(3));
		txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtValutaNaziv.addKeyListener(pozoviCarine);
		
		txtOdnos = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv,
				txtOdnos, "valuta", "VALUTA", "KURS"));
		
		txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv,application));

		txtDpo = SwingUtil.createSelectAllTextField(88,true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addKeyListener(pozoviCarine);
		SviPodaciZaSifruListener.povezi(txtDpo, this);

		txtDpor = SwingUtil.createSelectAllTextField(80,true);
		txtDpor.setDocument(new DateDocument());
		txtDpor.addFocusListener(new ProveraUnosaListener(this));
		txtDpor.addKeyListener(pozoviCarine);

		txtValuta = SwingUtil.createSelectAllTextField(80,true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.addKeyListener(pozoviCarine);

		txtBrojDana = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3, 0, true));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDana.addKeyListener(pozoviCarine);
		

		txtRacun = SwingUtil.createSelectAllTextField(70,true);
		txtRacun.setDocument(new StringDocument(50));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.addKeyListener(pozoviCarine);

		// Version S gets a wider field with a 5-character code looked up in obr_popdv. Version B
		// accepts only 1 to 10 or X. Any other version keeps the field's default document.
		// txtPdv_dodNatpis exists only in version S and is null otherwise.
		txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S")?45:25,true,SwingConstants.LEFT);
		if(Opcije.verzija.equalsIgnoreCase("B")) txtPdv_dod.setDocument(new SelectOneDocument(new String []{"1","2","3","4","5","6","7","8","9","10","X"},true));
        if(Opcije.verzija.equalsIgnoreCase("S")){
			txtPdv_dod.setDocument(new StringDocument(5));
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(Dodatak.piramida()?700:885);

            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod,txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod,application));
		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
		txtPdv_dod.addKeyListener(pozoviCarine);
		
		txtVozilo= SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		
		txtVoziloNatpis =SwingUtil.createReadOnlyTextField(80);	
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
				txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(new BrowseListener(txtVozilo,"VOZILA", "SIFRA", "NAZIV", application,"registar.vozila"));

		txtJci = SwingUtil.createSelectAllTextField(70,true);
		txtJci.setDocument(new StringDocument(20));
		txtJci.addFocusListener(new ProveraUnosaListener(this));
		txtJci.addKeyListener(pozoviCarine);

		txtSifrak = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(7));		
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(pozoviCarine);
		// With opcija_trigma, the partner browse is browseKomtitenteBezUgasenih instead of
		// browseKomt. pozoviCarine is attached either way.
		if(opcija_trigma) txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak,application));
		else txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(180);

		txtKomtPdv = SwingUtil.createReadOnlyTextField(20);
		
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtKomtPdv, "KOMT", "SIFRA", "PDV"));

		txtPoslovna = SwingUtil.createSelectAllTextField(29,true,SwingConstants.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(150);
		
		txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna,"POSLOVNA", "SIFRA", "NAZIV", application,"registar.poslovne"));
		
		txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25,true);
		txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"},true));
		txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));

		txtTipUlaza = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtTipUlaza.setDocument(new NumberDocument(3));
		txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
		txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(90);
		// The name lookup for the entry type runs only in version S. The browse key listener is
		// attached in every version.
		if(Opcije.verzija.equalsIgnoreCase("S"))
		txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza,txtTipUlazaNatpis, "tip_ulaza", "SIFRA", "NAZIV"));
		txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza,application));

		txtKuf = SwingUtil.createSelectAllTextField(111,true,SwingConstants.RIGHT);
		txtKuf.setDocument(new NumberDocument(11));
		txtKuf.addFocusListener(new ProveraUnosaListener(this));
		
		txtPutnik = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S")&&opcija_putnik?25:55,true,SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")&&opcija_putnik?150:182);

		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

		txtZemlja= SwingUtil.createSelectAllTextField(70,true);
		txtZemlja.setDocument(new StringDocument(50));
		txtZemlja.addFocusListener(new ProveraUnosaListener(this));
		txtZemlja.addKeyListener(pozoviCarine);

		txtUskladjenost = SwingUtil.createSelectAllTextField(25,true);
		txtUskladjenost.setDocument(new DaNeDocument());
		txtUskladjenost.addFocusListener(new ProveraUnosaListener(this));

		txtKompenzacija = SwingUtil.createSelectAllTextField(25,true);
		txtKompenzacija.setDocument(new StringDocument(1));
		txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

		txtRbr = SwingUtil.createSelectAllTextField(47,true,SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// Only the item fields that take pratilacFokusa report focus changes to gotFocus and
		// lostFocus. The header fields do not.
		txtRbr.addFocusListener(pratilacFokusa);
		txtRbr.addKeyListener(pozoviCarine);
		
		
		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija||Dodatak.siki()?95:110,true);
		txtBar.setDocument(new StringDocument(25));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(pratilacFokusa);
		txtBar.addKeyListener(pozoviCarine);
		KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina, potvrda);
		txtBar.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}
			public void keyReleased(KeyEvent e) {
				if(Opcije.scanpal) application.getDesktop().getActionMap().get("F9").setEnabled(true);
			}
			public void keyPressed(KeyEvent e) {
				// Unlike the flags read at the top of initComponents, the options and Dodatak
				// checks below are evaluated on every key press.
				if(e.getKeyCode() == KeyEvent.VK_F6) pozoviPdv();
				if (Opcije.scanpal){
					// While a key is down in this field, the desktop F9 action is disabled, so F9
					// here reaches pozoviArtikal rather than the global action. keyReleased turns
					// it back on.
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
					if(e.getKeyCode()==KeyEvent.VK_F9)
						pozoviArtikal();
				}
				if(Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE) && e.getKeyCode()==KeyEvent.VK_F10)
					pozoviRadniNalog();
				if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && e.getKeyCode()==KeyEvent.VK_F8) 
					pozoviUnosRazlika();
				if(Dodatak.darko_str() && e.getKeyCode()==KeyEvent.VK_F3) izmjenaArtikla();
				if(Dodatak.piramida() && e.getKeyCode()==KeyEvent.VK_F4) izmjenaCijena();
			}
		});
		
		// Several item-row widths shrink under VELICINE, pass, OPCIJA_BOLNICA, sk_group,
		// API_REZERVACIJA, serija, BUTIK or siki. Change them together, or the row widths will no
		// longer line up.
		txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina?40:55);

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(
				opcija_velicina?240:
				Dodatak.pass()?355:opcijaBolnica?250:(
						Dodatak.sk_group()||Opcija.ukljuceno(Opcija.API_REZERVACIJA))?340:396);

		
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(33);

		txtSifranUkMarza = SwingUtil.createReadOnlyTextField(25);

		txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);

		
		txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina?30:55);

		txtPrsCijena =  SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);

		txtZalihe = SwingUtil.createReadOnlyTextField(opcija_velicina?70:!Dodatak.sk_group()&&!Opcija.ukljuceno(Opcija.API_REZERVACIJA)?opcijaBolnica?70:95:60,SwingConstants.RIGHT);

		
		txtZalihePrs = SwingUtil.createReadOnlyTextField(opcija_velicina?70:!Dodatak.sk_group()&&!Opcija.ukljuceno(Opcija.API_REZERVACIJA)?97:60, SwingConstants.RIGHT);

		
		// Quantity allows 3 decimals, while amount fields allow 2.
		txtKol = SwingUtil.createSelectAllTextField
		(!Opcije.serija&&!opcijaBolnica&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?87:67,true,SwingConstants.RIGHT);
		// The Tab2 read is tied to quantity only without series. txtSerijskiBroj always gets
		// CitanjaPoTab2Listener.
		if(!Opcije.serija)
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(9,3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addFocusListener(pratilacFokusa);
		txtKol.addKeyListener(pozoviCarine);
                if(Opcije.proizvod) txtKol.addKeyListener(new BrowseListener(txtKol,"SIROVINE", "KOL", new String[]{"DOK","KOL"},new Object[]{"WHERE SKLAID=",sklaid," AND KOMTID=",komtid}, application,"promet.sirovina"));

		txtFaktcen = SwingUtil.createSelectAllTextField(!Opcije.serija&&!opcijaBolnica&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?80:60,true,SwingConstants.RIGHT);
		// Decimals for the invoice price, checked in this order: 5 with
		// PROSJECNA_NABAVNA_5_DECIMALA, then 6 for pass, then the
		// ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA value, otherwise 4. With none of them this is
		// NumberDocument(8,4).
		txtFaktcen.setDocument(new NumberDocument(8,opcijaProsjecnaNabavna5Decimala?5:
			Dodatak.pass()?6:opcijaZaokruzivanjeViseDecimala?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):4));
		txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
		txtFaktcen.addKeyListener(pozoviCarine);
		txtFaktcen.addFocusListener(pratilacFokusa);

		txtIznFakt= SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!opcijaBolnica&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?98:88,true,SwingConstants.RIGHT);
		txtIznFakt.setDocument(new NumberDocument(9,2));
		txtIznFakt.addFocusListener(new ProveraUnosaListener(this));
		txtIznFakt.addKeyListener(pozoviCarine);
		txtIznFakt.addFocusListener(pratilacFokusa);

		txtRabat = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?58:48,true,SwingConstants.RIGHT);
		txtRabat.setDocument(new NumberDocument(3,2));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		if(Dodatak.siki()) txtRabat.setBackground(Color.LIGHT_GRAY);
		txtRabat.addKeyListener(pozoviCarine);
		txtRabat.addFocusListener(pratilacFokusa);
		
		
		txtIznRabat = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?70:60,true,SwingConstants.RIGHT);
		// While unfocusable, this field never receives focus, so its focus listeners fire only
		// after setFocusable(true). The same holds for the other fields made unfocusable below.
		txtIznRabat.setFocusable(false);
		txtIznRabat.setDocument(new NumberDocument(9,2));
		txtIznRabat.addFocusListener(new ProveraUnosaListener(this));
		if(Dodatak.siki()) txtIznRabat.setBackground(Color.LIGHT_GRAY);
		txtIznRabat.addKeyListener(pozoviCarine);
		txtIznRabat.addFocusListener(pratilacFokusa);
		txtRazcen = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?58:48,true,SwingConstants.RIGHT);
		txtRazcen.setDocument(new NumberDocument(8,3));
		txtRazcen.addFocusListener(new ProveraUnosaListener(this));
		txtRazcen.addFocusListener(pratilacFokusa);
		txtRazcen.addKeyListener(pozoviCarine);
		
		txtIznRazd= SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?70:60,true,SwingConstants.RIGHT);
		txtIznRazd.setFocusable(false);
		txtIznRazd.setDocument(new NumberDocument(9,2));
		txtIznRazd.addFocusListener(new ProveraUnosaListener(this));
		txtIznRazd.addKeyListener(pozoviCarine);
		
		txtMalcen = SwingUtil.createSelectAllTextField(!Opcije.serija&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?80:60,true,SwingConstants.RIGHT);
		// Retail price decimals: 6 for pass or TENDER. Otherwise the
		// ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA value when that option is on, else 4.
		txtMalcen.setDocument(new NumberDocument(9,!Dodatak.pass()&&!Opcija.ukljuceno(Opcija.TENDER)
				?opcijaZaokruzivanjeViseDecimala?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):4:6));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen.addFocusListener(pratilacFokusa);
		txtMalcen.addKeyListener(pozoviCarine);
		
		txtIznmald = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?97:77,true,SwingConstants.RIGHT);
		txtIznmald.setDocument(new NumberDocument(14,2));
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.addFocusListener(pratilacFokusa);
		txtIznmald.addKeyListener(pozoviCarine);
		// Tab from the last item field jumps to the first button. pnlButtons must already hold at
		// least one component here, or getComponent(0) throws ArrayIndexOutOfBoundsException.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRokTrajanja = SwingUtil.createSelectAllTextField(65,true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		txtSerijskiBroj = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK)?130:80,true,
				SwingConstants.LEFT);
		txtSerijskiBroj.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerijskiBroj.setDocument(new StringDocument(30));
		txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));
		txtSerijskiBroj.addKeyListener(pozoviCarine);
		// BUTIK uses the dedicated series browse. Otherwise a generic browse over promet/promets
		// lists series that still have stock.
		if(Opcija.ukljuceno(Opcija.BUTIK))
			KeyListeners.poveziBrowseSerija(txtSerijskiBroj,
					application,sklaid,godina, potvrda);
		else
			txtSerijskiBroj
			.addKeyListener(new BrowseListener(
					txtSerijskiBroj,
					"PROMET AS P",
					"PS.SERIJA",
					new String[] { "PS.SERIJA",
							"PS.ROK_TRAJANJA",
							"N.NAZIV",
							"N.SIFRA" }, new Object[] {
							"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  WHERE P.SKLAID=" +
							sklaid +
							(Opcije.viseGodina?" AND P.GODINA="+godina:"") + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
							" HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
									"SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0" }, application,null));
		txtSerijskiBroj.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {
				if(Opcije.scanpal) application.getDesktop().getActionMap().get("F9").setEnabled(true);
			}

			public void keyPressed(KeyEvent e) {
				if (Opcije.scanpal){
					// Same F9 handling as on txtBar, but here F9 calls pozoviScanPal.
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
					if(e.getKeyCode()==KeyEvent.VK_F9)
						pozoviScanPal();
				}
			}
		});

		// With series enabled, F4 in the serial number field, the expiry field or table 270 calls
		// pozoviKontrolniBroj. In txtBar, F4 is handled separately and only for piramida.
		if(Opcije.serija) {
			KeyListener kontrolniBroj = new KeyListener() {
				public void keyTyped(KeyEvent e) {

				}

				public void keyReleased(KeyEvent e) {				

				}

				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_F4) pozoviKontrolniBroj();
				}
			};
			txtSerijskiBroj.addKeyListener(kontrolniBroj);
			txtRokTrajanja.addKeyListener(kontrolniBroj);
			getTable(270).addKeyListener(kontrolniBroj);
		}

		
		txtOzn2 = SwingUtil.createSelectAllTextField(28,true,SwingConstants.RIGHT);
		txtOzn2.setDocument(new StringDocument(1, true));
		txtOzn2.addFocusListener(new ProveraUnosaListener(this));
		txtOzn2.addFocusListener(pratilacFokusa);
		txtOzn2.addKeyListener(pozoviCarine);

		txtTrosmal = SwingUtil.createSelectAllTextField(52,true,SwingConstants.RIGHT);
		txtTrosmal.setDocument(new NumberDocument(6,3));
		txtTrosmal.setFocusable(false);
		txtTrosmal.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal.addFocusListener(pratilacFokusa);
		txtTrosmal.addKeyListener(pozoviCarine);

		txtIznred= SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtIznred.setDocument(new NumberDocument(9,2));
		txtIznred.setFocusable(false);
		txtIznred.addFocusListener(new ProveraUnosaListener(this));
		txtIznred.addKeyListener(pozoviCarine);

		txtTrosmal1 = SwingUtil.createSelectAllTextField(52,true,SwingConstants.RIGHT);
		txtTrosmal1.setDocument(new NumberDocument(6,3));
		txtTrosmal1.setFocusable(false);
		txtTrosmal1.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal1.addKeyListener(pozoviCarine);
		

		txtIznred1 = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtIznred1.setDocument(new NumberDocument(9,2));
		txtIznred1.setFocusable(false);
		txtIznred1.addFocusListener(new ProveraUnosaListener(this));
		txtIznred1.addFocusListener(pratilacFokusa);
		txtIznred1.addKeyListener(pozoviCarine);

		txtAkciza = SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
		// Excise and tax fields are unfocusable and have no focus or key listeners, so they change
		// only from code.
		txtAkciza.setDocument(new NumberDocument(4,5));
		txtAkciza.setFocusable(false);

		txtTaksa = SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		txtTaksa.setDocument(new NumberDocument(7,5));
		txtTaksa.setFocusable(false);
		
		
		txtMaloprodajnaCijena = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtMaloprodajnaCijena.setDocument(new NumberDocument(9,2));
		txtMaloprodajnaCijena.addFocusListener(new ProveraUnosaListener(this));
		txtMaloprodajnaCijena.addFocusListener(pratilacFokusa);
		txtMaloprodajnaCijena.addKeyListener(pozoviCarine);
		txtMaloprodajnaCijena.setBackground(Color.red);

		txtOpis = SwingUtil.createSelectAllTextField(111,true);
		txtOpis.setDocument(new StringDocument(60));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.addKeyListener(pozoviCarine);

       txtDvaRabata = SwingUtil.createSelectAllTextField(28,true,SwingConstants.RIGHT);
       txtDvaRabata.setDocument(new StringDocument(1, true));
       txtDvaRabata.addFocusListener(new ProveraUnosaListener(this));
       txtDvaRabata.addFocusListener(pratilacFokusa);
       txtDvaRabata.addKeyListener(pozoviCarine);
       
       
       txtKatalog = SwingUtil.createReadOnlyTextField(30);
       txtRabat1 = SwingUtil.createSelectAllTextField(Dodatak.siki()?45:52,true,SwingConstants.RIGHT);
       txtRabat1.setDocument(new NumberDocument(6,3));
       // The two extra discount pairs are editable only for siki. For everyone else they are
       // unfocusable, so they can only be written from code.
       if(!Dodatak.siki()) txtRabat1.setFocusable(false);
       txtRabat1.addFocusListener(new ProveraUnosaListener(this));
       txtRabat1.addFocusListener(pratilacFokusa);
       txtRabat1.addKeyListener(pozoviCarine);
       txtIznosRabat1 = SwingUtil.createSelectAllTextField(Dodatak.siki()?60:90,true,SwingConstants.RIGHT);
       txtIznosRabat1.setDocument(new NumberDocument(12,3));
       if(!Dodatak.siki()) txtIznosRabat1.setFocusable(false);
       txtIznosRabat1.addFocusListener(new ProveraUnosaListener(this));
       txtIznosRabat1.addKeyListener(pozoviCarine);
       txtRabat2 = SwingUtil.createSelectAllTextField(Dodatak.siki()?45:52,true,SwingConstants.RIGHT);
       txtRabat2.setDocument(new NumberDocument(6,3));
       if(!Dodatak.siki()) txtRabat2.setFocusable(false);
       txtRabat2.addFocusListener(new ProveraUnosaListener(this));
       txtRabat2.addFocusListener(pratilacFokusa);
       txtRabat2.addKeyListener(pozoviCarine);
       txtIznosRabat2 = SwingUtil.createSelectAllTextField(Dodatak.siki()?60:90,true,SwingConstants.RIGHT);
       txtIznosRabat2.setDocument(new NumberDocument(12,3));
       if(!Dodatak.siki()) txtIznosRabat2.setFocusable(false);
       txtIznosRabat2.addFocusListener(new ProveraUnosaListener(this));
       txtIznosRabat2.addFocusListener(pratilacFokusa);
       txtIznosRabat2.addKeyListener(pozoviCarine);
       // The purchase-history fields are created only for falcon. Otherwise they stay null, so any
       // code touching them must test Dodatak.falcon() first.
       if(Dodatak.falcon()) {
    	   txtNabcenHist = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
    	   // Tooltip with the purchase price history of the current article
    	   txtNabcenHist.addMouseListener(new MouseAdapter() {
    		   // The tooltip is rebuilt on every mouse entry and cleared first, so an empty or
    		   // missing history shows no tooltip instead of the previous article's. Each history
    		   // row adds one line, "formatted DPO -> NABCEN". Two rows give two lines under the
    		   // "Nabavna cijena:" heading.
    		   public void mouseEntered(MouseEvent e) {
    			   String tooltip = null;
    			   txtNabcenHist.setToolTipText(null);
    			   if(istorijaNabCena==null || istorijaNabCena.isEmpty()) return;
    			   // ToolTipManager is shared and UIManager defaults are global, so the 10 s
    			   // dismiss delay and the tooltip background set here apply to every tooltip in
    			   // the application from now on.
    			   ToolTipManager ttm = ToolTipManager.sharedInstance();
    			   ttm.setDismissDelay(10000);
    			   UIManager.put("ToolTip.background", new Color(201, 222, 255));
    			   tooltip = "<html>Artikal - "+istorijaNabCena.getIntAtCol("SIFRAN")+"<br>"+"Nabavna cijena: <br>";
    			   for(int i=0;i<istorijaNabCena.getRowCount();i++) {
    				   tooltip+=Util.formatDate(istorijaNabCena.getDateAtCol(i,"DPO"))+" -> ";
    				   tooltip+=istorijaNabCena.getDoubleAtCol(i, "NABCEN")+"<br>";
    			   }
    			   tooltip+="</html>";
    			   txtNabcenHist.setToolTipText(tooltip);
    		   }
    	   });
    	   txtNabIznHist = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
    	   txtFRCenHist = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
    	   txtFRIznHist = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
       }

		txtFaktcenr =SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		
		txtIznfaktr = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		
		txtNabcen = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		
		txtIznd = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);

		txtPorezProcenat = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")&& opcija_putnik?50:60,
			SwingConstants.RIGHT);
		
		txtPorezIznos = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		
		txtCijenaDrugogSkladista = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		
		txtOrgNaziv = SwingUtil.createReadOnlyTextField(111);
		
		txtSaldoIznfakt=SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		
		txtSaldoIznrab=SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		
		txtSaldo=SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		
		txtSaldoIznred=SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		
		txtSaldoUlPDV =SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		
		txtSaldoIznrazd =SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

		txtSaldoNabIznos =SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		
		txtSaldoIznmald =SwingUtil.createReadOnlyTextField(102, SwingConstants.RIGHT);

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		// The contract fields exist only under OPCIJA_BOLNICA and are null otherwise.
		if(opcijaBolnica) {
			txtBrojUgovora = SwingUtil.createSelectAllTextField(55,true);
			txtBrojUgovora.setDocument(new StringDocument(20));
			txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
			txtBrojUgovora.addFocusListener(new CitanjaPoTab2Listener(this));
			txtPreostaloOdUgovora = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
			txtPreuzeto = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
			txtUkupnoOdUgovora = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		}
		txtBrojNaloga = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
		checkProizvod = SwingUtil.createJCheckBox("Sirovine",false);
	
	}

  /**
   * sklaid1 is cleared first so a cancelled dialog leaves no warehouse from an earlier choice; on
   * confirm the chosen work order goes into txtBar.
   */
  protected void pozoviRadniNalog(){
    saEkrana();
    sklaid1 = 0;
    String radninalog = "";
    DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application,txtBar, potvrda);
    if (id.execute()) {
      sklaid1 = id.izabranaVrijednostSkla();
      radninalog = id.izabranaVrijednostRN();
      txtBar.setText(radninalog);
    } else {
      return;
    }

  }

  /**
   * saEkrana runs first so the sub-frame gets the current screen values.
   */
  protected void pozoviPdv(){
    saEkrana();
    Ulaz_izmena_PDVa frame=new Ulaz_izmena_PDVa(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,ulpdv, ulpdvtros,
                                           izpdv,prometid);
    application.showFrame(frame);
  }

  protected void izmjenaCijena(){
    saEkrana();
    Ulaz_izmena_cena frame=new Ulaz_izmena_cena(application,godina,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,
                                            kol,faktcen,iznfakt,rabat,malcen,iznmald,
                                           prometid);
    application.showFrame(frame);
  }

  protected void izmjenaArtikla(){
    saEkrana();
    Ulaz_izmena_artikla frame=new Ulaz_izmena_artikla(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,sklaid,godina,
                                           prometid,nabcen,malcen);
    application.showFrame(frame);
  }

  protected void pozoviUnosRazlika(){
    saEkrana();
    UlazUnosRazlika frame=new UlazUnosRazlika(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,ulpdv, ulpdvtros,
                                           izpdv,prometid);
    application.showFrame(frame);
  }

  protected void pozoviScanPal()
  {
    // Does nothing when scanner input is switched off.
    if (Opcije.scanpal==false) return;
    
    String sql_scanpal="SELECT N.SIFRA,N.NAZIV,N.BAR_KOD,SP.KOL,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO  FROM scanpal AS SP  LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  WHERE SP.KNJIZENO = 'N'  ORDER BY SP.SERIJA  ";
    CursorTableModel t=DataCollector.vratiKursorZa(sql_scanpal,null);

    boolean result = t.isEmpty() == false;
    if (result)
    {
      String selection = null;

      BrowseDialog bd=new BrowseDialog(txtSerijskiBroj,"scanpal AS SP",/*osnova*/
                                       "SP.SERIJA",/*izlazna vr.*/
                                       new String[]{"SP.KOD BAR_KOD","N.SIFRA", "N.NAZIV", "SP.ROK_TRAJANJA","SP.KOL"},/*vidljiva polja*/
                                       new Object[]{"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' "},/*ostalo*/
                                       null,/*order*/
                                       null,application,null,null,true,false);
      if (bd.execute() == true)
        selection = bd.vratiIzbor();
      if (selection != null)
      {
        SystemOut.println("potvrda.odreaguj   "+potvrda.odreaguj);
        // The first row whose serial number matches, ignoring case, fills the fields and ends the
        // search.
        for (int i=0; i<t.getRowCount(); i++)
        if(t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)){
            serija=t.getStringAtCol(i, "SERIJA");
            txtSerijskiBroj.setText(serija);
            rok_trajanja=t.getDateAtCol(i,"ROK_TRAJANJA");
            txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
            // A zero article code, as from an unmatched join, keeps the current sifran.
            sifran = result && t.getIntAtCol(i, "SIFRA") != 0?t.getIntAtCol(i, "SIFRA"):sifran;
            txtBar.setText(sifran+"");
            barkod=result?t.getStringAtCol(i, "BAR_KOD"):"";
            kol=t.getDoubleAtCol(i,"KOL");
            txtKol.setText(kol+"");
            SystemOut.println("txtBar   "+txtBar.getText());
            return;
            
          }
        
      }
    }
  }
  
  /**
   * Unlike pozoviScanPal this skips rows with no article and matches on the article code, and it
   * clears potvrda.odreaguj before filling the fields.
   */
  protected void pozoviArtikal()
  {
    saEkrana();
    String sql_scanpal="SELECT N.SIFRA,N.NAZIV,SP.KOL,N.BAR_KOD,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO  FROM scanpal AS SP LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  WHERE SP.KNJIZENO = 'N' and SP.NOMENID<>0  ORDER BY SP.SERIJA  ";
    CursorTableModel t=DataCollector.vratiKursorZa(sql_scanpal,null);

    boolean result = t.isEmpty() == false;
    if (result)
    {
      String selection = null;

      BrowseDialog bd=new BrowseDialog(txtSerijskiBroj,"scanpal AS SP",/*osnova*/
                                       "N.SIFRA",/*izlazna vr.*/
                                       new String[]{"CONCAT(''+SP.ID,'-',N.NAZIV) AS NAZIV","SP.KOD BAR_KOD","SP.SERIJA", "SP.ROK_TRAJANJA","SP.KOL"},/*vidljiva polja*/
                                       new Object[]{"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' and SP.NOMENID<>0 "},/*ostalo*/
                                       null,/*order*/
                                       null,application,null,null,true,false);
      if (bd.execute() == true)
        selection = bd.vratiIzbor();
      if (selection != null)
      {
        potvrda.odreaguj=false;
        SystemOut.println("potvrda.odreaguj  21212121 "+potvrda.odreaguj);
        for (int i=0; i<t.getRowCount(); i++)
        if(t.getStringAtCol(i, "SIFRA").equalsIgnoreCase(selection)){
            serija=t.getStringAtCol(i, "SERIJA");
            txtSerijskiBroj.setText(serija);
            rok_trajanja=t.getDateAtCol(i,"ROK_TRAJANJA");
            txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
            sifran = result && t.getIntAtCol(i, "SIFRA") != 0?t.getIntAtCol(i, "SIFRA"):sifran;
            txtBar.setText(sifran+"");
            barkod=result?t.getStringAtCol(i, "BAR_KOD"):"";
            kol=t.getDoubleAtCol(i,"KOL");
            txtKol.setText(kol+"");
            SystemOut.println("txtBar   "+txtBar.getText());
            return;
            
          }
        
      }
    }
  }
  
  /**
   * Works only with the foreign currency customs option and an existing promet; F7 opens customs
   * entry, F12 the other frame, and any other key does nothing.
   */
  protected void pozoviCarine(int aKeyCode){
    if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) == false) return;
    saEkrana();
    if(prometid==0) return; // samo iz prometa
    if(aKeyCode == KeyEvent.VK_F7){
      UlazUnosCarina frame=new UlazUnosCarina(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,
                                           prometid);
      application.showFrame(frame);
    }
    if(aKeyCode == KeyEvent.VK_F12){
      UlazUnosVelepDolari frame=new UlazUnosVelepDolari(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,
                                           prometid);
      application.showFrame(frame);
    }
  }

  protected void pozoviKontrolniBroj(){
    saEkrana();
    Ulaz_Unos_KontrolnogBroja frame=new Ulaz_Unos_KontrolnogBroja(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja);
    application.showFrame(frame);
  }

  //radni radninalog   
  private void radniNalog()

  {
    ArrayList<Object> params=new ArrayList<Object>();
    params.add(sklaid1);
    // The document number is the text after the first 'R' in bar; with no 'R', indexOf gives -1
    // and the whole string is used.
    params.add(bar.substring(bar.indexOf("R")+1));
   
    // za artikle, a ne i za dodatne usluge
    String sql="select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS  left outer join radninalog as R on RS.RADNINALOGID=R.ID  left outer join nomen as N on RS.NOMENID=N.ID  where R.SKLAID=?  and R.DOK=? AND  R.ISPORUCENO='N' AND N.PROIZVOD<>'U' order by RS.RBR ";
    // Only undelivered work orders are read, in row order.
    CursorTableModel radninalog=DataCollector.vratiKursorZa(sql,params);
    
    // Each row is entered as if typed: focus moves through the fields and the tab listener fires,
    // so the usual per-field checks run before the row is saved.
    for (int i=0; i<radninalog.getRowCount(); i++){// prolazak kroz radninalog da pronadjem odredjeni i po rbr
      
      SwingUtil.setFocusTo(txtRbr,true); 
      
      txtBar.setText(radninalog.getIntAtCol(i, "SIFRA")+"");
      
      SwingUtil.setFocusTo(txtBar,true);
      // The listener fires on the serial number field when serial numbers are enabled, otherwise
      // on quantity.
      CitanjaPoTab2Listener.odreagujZa(Opcije.serija?txtSerijskiBroj:txtKol);
      txtKol.setText(radninalog.getDoubleAtCol(i,"KOL")+"");
      CitanjaPoTab2Listener.odreagujZa(Opcije.serija?txtSerijskiBroj:txtKol);
      saEkrana(); // potrebno da bi se odradile validacije kol, serija
      // cenaNomen must run first because the retail price is read from Procedure.pom_prodajna_cena
      // afterwards.
      Procedure.cenaNomen(radninalog.getIntAtCol(i,"NOMENID"),sklaid, godina, vrsta_skla);
      malcen=Procedure.pom_prodajna_cena;
      // These are reset so values from the previous row do not carry into this one.
      nabcen=0.0;
      nabavniIznos=0.0;
      iznrazd=0.0;
      razcen=0.0;
      ulpdv=0;
      ulpdvtros=0;
      
      // The ID condition is set right before each readTab, first for the article and then for its
      // tax rate; a missing row leaves jm empty, porezid 0 and pdv 0.
      dodajUslov("ID",Procedure.nadjiNomenId(bar));
      CursorTableModel rs=this.readTab("nomen");
      boolean result = (rs.isEmpty() == false);
      jm = result? rs.getStringAtCol("JM") : "";
      porezid = result? rs.getIntAtCol("POREZID") : 0;
      dodajUslov("ID",porezid);
      rs=readTab("porez");
      result = (rs.isEmpty() == false);
      pdv=result? rs.getDoubleAtCol("PROCENAT"):0;
      poreskaTarifa = result?rs.getStringAtCol("SIFRA"):"";
      
      // Invoice amount is rounded to 2 decimals, e.g. 2.5 * 4 = 10.00.
      iznfakt=NumberUtil.round(faktcen*kol,2);
      txtIznFakt.setText(iznfakt+"");
    
      iznfaktr=iznfakt - iznrabat;
      txtIznfaktr.setText(iznfaktr+"");         
      if (komt_pdv==true && !vrprom.equalsIgnoreCase("PU")) {
        // Input tax applies only when komt_pdv is set and the type is not PU; e.g. pdv 17,
        // iznfaktr 100, akciza 0.5, kol 4 gives 17 * 102 / 100 = 17.34.
        ulpdv=NumberUtil.round(pdv*(iznfaktr+NumberUtil.round(akciza*kol,2))/100,2);
      }
      else {
        ulpdv=0;
      }
      txtPorezIznos.setText(NumberUtil.round(ulpdv+ulpdvtros,2)+"");
      // A zero invoice amount gives 0 instead of dividing; since iznfakt is faktcen * kol, kol 0
      // always lands here.
      faktcenr=iznfakt!=0?NumberUtil.round(iznfakt/kol,3):0.0;  
      txtFaktcenr.setText(faktcenr+"");
      nabavniIznos=iznfakt-iznrabat+iznred+iznred1+NumberUtil.round(akciza*kol,2)+
        NumberUtil.round(taksa*kol,2);
      txtIznd.setText(nabavniIznos+"");
      // Unit purchase price is rounded to 5 decimals when both average-price options are on, else
      // to 6 when Dodatak.pass(), else to the configured count, else to 3; e.g. 10.00 / 3 gives
      // 3.333 with 3 decimals.
      nabcen=nabavniIznos!=0?
        NumberUtil.round(
          nabavniIznos/kol, 
          (
            opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:
              Dodatak.pass()?6:opcijaZaokruzivanjeViseDecimala?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3
            )
          ):0.0;
      txtNabcen.setText(nabcen+"");
      faktcen=iznfakt!=0?
        NumberUtil.round(
          iznfakt/kol,
          (
            opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:
              Dodatak.pass()?
                6:opcijaZaokruzivanjeViseDecimala?
                      Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3
         )
        ):0.0;
      txtFaktcen.setText(faktcen+""); 

      stari_iznmald=NumberUtil.round(kol*malcen,2); 
      txtIznmald.setText(stari_iznmald+"");         
      iznmald=stari_iznmald; 
     
      if (Opcije.robnomat) {
        txtIznmald.setText(nabavniIznos+"");
      }
      else {
        stari_iznmald=NumberUtil.round(kol*malcen,2); 
        txtIznmald.setText(stari_iznmald+"");   
      }
     
      // Tax is added on top of the retail price in the first branch and taken out of it in the
      // second; with pdv 17 and malcen 117 that gives 19.89 versus 17.00 per unit.
      if (Procedure.pdv_preduzeca)                                   
        izpdv= !sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv*malcen/100,2): NumberUtil.round(pdv*malcen/(100+pdv),2);
      else
        izpdv=0;
      // Without a retail, transfer-retail or average-price warehouse there is no tax and no price
      // difference.
      if (
        !sklaMaloprodaja&&
        !prenosnoMaloprodaja&&
        !sklaProsjecno
      ) {
        izpdv=0;
        iznrazd=0;
      }
      // izpdv is per unit until here and becomes the row total, e.g. 17.00 * 4 = 68.00.
      izpdv=NumberUtil.round(izpdv*kol,2);
      txtPorezIznos.setText(izpdv+"");
 
      if (Opcije.robnomat) {
        iznrazd=0.0d;
      }
      else {
        // The price difference is retail total minus purchase total, also minus tax when tax is
        // included in the price; e.g. 117 - 90 - 17 = 10.
        iznrazd=
          !sklaMaloprodaja &&
              ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||
                (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)) 
              )? NumberUtil.round(stari_iznmald-nabavniIznos,2): NumberUtil.round(stari_iznmald-nabavniIznos-izpdv,2);

        txtIznRazd.setText(iznrazd+"");
            txtIznRazd.setFocusable(true);

        }
      
      // The percentage is computed only for a nonzero difference; e.g. 10 * 100 / 90 = 11.111.
      if(iznrazd!=0){
        razcen=NumberUtil.round(iznrazd*100/nabavniIznos,3);
        txtRazcen.setText(razcen+""); // Prikazuje %  
      }
      
      // FR documents always carry a retail price of 0.
      if (vrprom.equalsIgnoreCase("FR")) {
        txtMalcen.setText((malcen=0.0)+"");
      }
    
      // The automatic price change is only announced for UL, UK and PU, outside P warehouses, when
      // stock exists and the price differs from the catalogue price.
      if(Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")){
        if((vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("UK")||vrprom.equalsIgnoreCase("PU"))&&malcen!=pom_malcen&&lager!=0){
          SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false)+" je razli\u010dita od "+Nazivi.cijene(false) +" u nomenklaturi.\nObavi\u0107e se automatska nivelacija.");      
        }
      }
             
      
      txtIznmald.selectAll();
      if (stari_iznmald!=iznmald)
      {
        txtMalcen.setText((malcen=(NumberUtil.round(iznmald/(kol==0.0?1.0:kol), 
          Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala?
                              Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):2)))
          )+"");
      }
      // Here tax is taken from the row total iznmald, so it is not multiplied by kol again.
      if (Procedure.pdv_preduzeca)
        izpdv=!sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv*iznmald/100,2): NumberUtil.round(pdv*iznmald/(100+pdv),2);
      else
        izpdv=0;
      if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
        izpdv=0;
      }
      txtPorezIznos.setText(izpdv+"");
      iznrazd=Opcije.robnomat?0.0d:!sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(iznmald-nabavniIznos,2): NumberUtil.round(iznmald-nabavniIznos-izpdv,2);
      txtIznRazd.setText(iznrazd+"");
      txtIznRazd.setFocusable(true);
      razcen=NumberUtil.round(iznrazd*100/nabavniIznos,3);
      txtRazcen.setText(razcen+"");  
      
      
        // Every row is saved on its own before the next row is read.
        upis();
        posleUspeleAkcije();
      

    }
    
  }


  /**
   * The warehouse colour is applied to all three panels together.
   */
  public void podesiPozadinu(){
    pnlUnos.setBackground(bojaSkladista);
    panelU.setBackground(bojaSkladista);
    pnlSaldo.setBackground(bojaSkladista);
  }

   /**
    * Rows are added top to bottom in the order they appear on screen.
    */
   protected void layoutComponentsUnos(Container aContainer) {
      JPanel content = createGridPane(0, 1, true);
      JPanel row = createFlowPane();
      row.add(SwingUtil.createJLabel("Skladište:", 73));
      row.add(txtSifras);
      row.add(txtSifrasNatpis);
      row.add(txtSifrasVrsta);
      row.add(SwingUtil.createJLabel("Vr.prom:", 64));
      row.add(txtVrprom);
      row.add(txtVrpromNatpis);
      // The label is kept in lblPrs so it can be hidden right after the row is built. txtPrs and
      // its caption fields stay visible.
      row.add(lblPrs = SwingUtil.createJLabel("Pr.skl:", 45));
      row.add(txtPrs);
      row.add(txtPrsNatpis);
      row.add(txtPrsVrsta);
      content.add(row);
      lblPrs.setVisible(false);
      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Dokument:", 73));
      row.add(txtDok);
      row.add(SwingUtil.createJLabel("Datum K:", 62));
      row.add(txtDpo);
      row.add(SwingUtil.createJLabel("Datum R.:", 64));
      row.add(txtDpor);
      row.add(SwingUtil.createJLabel("Valuta:", 45));
      row.add(txtBrojDana);
      row.add(txtValuta);
      // Width 82 is used for version "S" with the putnik option, otherwise 76. The "Nab." label on
      // the next row uses the same rule, so the two price columns line up.
      row.add(SwingUtil.createJLabel("F-R " + Nazivi.cijena(false),
         Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 82 : 76));
      // One falcon() check chooses the history fields for both the price and the amount, so the
      // pair always comes from the same set.
      if (Dodatak.falcon()) {
         row.add(txtFRCenHist);
      }
      else {
         row.add(txtFaktcenr);
      }
      row.add(SwingUtil.createJLabel("Iznos:", 50));
      if (Dodatak.falcon()) {
         row.add(txtFRIznHist);
      }
      else {
         row.add(txtIznfaktr);
      }
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Račun:", 73));
      row.add(txtRacun);
      // txtPdv_dod sits on this row only for version B with putnik. Line 230 covers the other
      // cases. A Swing component has a single parent, so the two guards must stay mutually
      // exclusive.
      if (opcija_putnik && Opcije.verzija.equalsIgnoreCase("B")) {
         // Under this guard the version is B, so the label reads "P DOD:" with width 64 when nafta
         // is set and 42 otherwise.
         row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:",
            Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 64
               : Opcije.verzija.equalsIgnoreCase("S") ? 99 : nafta ? 64 : 42));
         row.add(txtPdv_dod);
      }
      // Width 25 leaves room for the Troš% field. Width 31 is used when P DOD shares the row, and
      // 100 otherwise.
      row.add(SwingUtil.createJLabel("JCI:",
         Dodatak.trend() ? 25 : opcija_putnik && Opcije.verzija.equalsIgnoreCase("B") ? 31 : 100));
      row.add(txtJci);
      if (Dodatak.trend()) {
         row.add(SwingUtil.createJLabel("Troš%:", 44));
         row.add(txtTrosak);
      }
      row.add(SwingUtil.createJLabel("Val./kurs:", 64));
      row.add(txtValutaNaziv);
      row.add(txtOdnos);
      row.add(SwingUtil.createJLabel("Opis:", 45));
      row.add(txtOpis);
      row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false),
         Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 82 : 76));
      if (Dodatak.falcon()) {
         row.add(txtNabcenHist);
      }
      else {
         row.add(txtNabcen);
      }
      row.add(SwingUtil.createJLabel("Iznos:", 50));
      if (Dodatak.falcon()) {
         row.add(txtNabIznHist);
      }
      else {
         row.add(txtIznd); 
      }
      content.add(row);

      row = createFlowPane();
      row.add(SwingUtil.createJLabel("Komitent:", 73));
      row.add(txtSifrak);
      row.add(txtSifrakNatpis);
      row.add(txtKomtPdv);
      // The 50 fallback width at line 237 applies exactly when these business unit fields take up
      // space on the row.
      if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) || Dodatak.spektar()) {
         row.add(SwingUtil.createJLabel("Posl. jed.:", 65));
         row.add(txtPoslovna);
         row.add(txtPoslovnaNatpis);
      }
      if (
            (Opcije.verzija.equalsIgnoreCase("B") && !opcija_putnik) ||
               Opcije.verzija.equalsIgnoreCase("S")) {
         // Width examples: 64 for S with putnik. Without bolnica and spektar it is 99 for S, 64
         // with nafta, and 119 otherwise. In the remaining cases it is 50.
         row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:",
            Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 64
               : !Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && !Dodatak.spektar()
                  ? Opcije.verzija.equalsIgnoreCase("S") ? 99 : nafta ? 64 : 119
                  : 50));
         row.add(txtPdv_dod);
      }
      if (Dodatak.siki()) {
         row.add(SwingUtil.createJLabel("Katalog:", 50));
         row.add(txtKatalog);
      }
      // txtTipUlaza appears on this row for S without piramida, and on the separate S row for
      // piramida. It is never added twice.
      if (Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.piramida()) {
         row.add(SwingUtil.createJLabel("Tip:", 43));
         row.add(txtTipUlaza);
         row.add(txtTipUlazaNatpis);
      }
      if (Dodatak.milojevic()) {
         // The field and its label start hidden and unfocusable. A 158-wide blank label holds
         // their place on the row.
         lblSvojstvo = SwingUtil.createJLabel("Svojstvo (P/D/K):", 132);
         lblSvojstvoPrazno = SwingUtil.createJLabel(" ", 158);
         txtSvojstvoKupca.setFocusable(false);
         txtSvojstvoKupca.setVisible(false);
         lblSvojstvo.setVisible(false);
         lblSvojstvoPrazno.setVisible(true);
         row.add(lblSvojstvoPrazno);
         row.add(lblSvojstvo);
         row.add(txtSvojstvoKupca);
      }
      if (Dodatak.vodovod_bijeljina()) {
         row.add(SwingUtil.createJLabel("KUF:", 46));
         row.add(txtKuf);
      }
      if (Opcija.ukljuceno(Opcija.ICM)) {
         row.add(SwingUtil.createJLabel("Kompenzacija:", 131));
         row.add(txtKompenzacija);
      }
      if (Dodatak.dragstes()) {
         row.add(SwingUtil.createJLabel(" ", 46));
         row.add(txtOrgNaziv);
      }
      if (nafta) {
         row.add(SwingUtil.createJLabel("Zemlja:", 46));
         row.add(txtZemlja);
         row.add(SwingUtil.createJLabel("Uskl.kvalit.:", 68));
         row.add(txtUskladjenost);
      }
      if (opcija_putnik) {
         row.add(
            SwingUtil.createJLabel("Putnik:", Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 55 : 61));
         row.add(txtPutnik);
         row.add(txtPutnikNatpis);
      }
      else {
         // spacer labels that keep the row aligned when no optional fields are shown
         if (
               !Dodatak.dragstes() && !nafta && !Dodatak.milojevic() &&
                  !Opcija.ukljuceno(Opcija.ICM) && !Dodatak.vodovod_bijeljina()
                  && !Dodatak.bp_petric() && !Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)
                  && !Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.spektar()) {
            // In this branch vodovod_bijeljina() is false, so the third spacer is always 10 and
            // the last spacer depends only on siki().
            row.add(SwingUtil.createJLabel(" ", 20));
            row.add(SwingUtil.createJLabel(" ", Dodatak.siki() ? 72 : 30));
            row.add(SwingUtil.createJLabel(" ", Dodatak.vodovod_bijeljina() ? 12 : 10));
            if (!Dodatak.vodovod_bijeljina() && !Dodatak.siki()) {
               row.add(SwingUtil.createJLabel(" ", 95));
            }
         }
      }
      if (Dodatak.bp_petric()) {
         row.add(SwingUtil.createJLabel("Vozac:", 44));
         row.add(txtVozilo);
         row.add(txtVoziloNatpis);
      }
      // Width examples: 50 for S with putnik, 70 for S, and 56 with bolnica or spektar. Otherwise
      // it is 10 with siki and 75 without.
      row.add(SwingUtil.createJLabel("Porez(%):",
         Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 50
            : Opcije.verzija.equalsIgnoreCase("S") ? 70
               : !Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && !Dodatak.spektar() ? Dodatak.siki() ? 10 : 75 : 56));
      row.add(txtPorezProcenat);
      row.add(SwingUtil.createJLabel("Iznos:", Opcije.verzija.equalsIgnoreCase("S") ? 50 : Dodatak.siki() ? 40 : 51));
      row.add(txtPorezIznos);
      content.add(row);

      // Without siki, the four rabat fields go on this hidden row. With siki, they go into the
      // item row at lines 404 and 438. Each field therefore gets exactly one parent.
      if (!Dodatak.siki()) {
         row = createFlowPane();
         lblRabat1 = SwingUtil.createJLabel("Rabat1 (%):", 200);
         lblIznosRabat1 = SwingUtil.createJLabel("Iznos rabat1:", 80);
         lblRabat2 = SwingUtil.createJLabel("Rabat2 (%):", 80);
         lblIznosRabat2 = SwingUtil.createJLabel("Iznos rabat2:", 80);
         row.add(SwingUtil.createJLabel(" ", 10));
         row.add(lblRabat1);
         row.add(txtRabat1);
         row.add(lblIznosRabat1);
         row.add(txtIznosRabat1);
         row.add(lblRabat2);
         row.add(txtRabat2);
         row.add(lblIznosRabat2);
         row.add(txtIznosRabat2);
         content.add(row);
         lblRabat1.setVisible(false);
         lblRabat2.setVisible(false);
         lblIznosRabat1.setVisible(false);
         lblIznosRabat2.setVisible(false);
         txtRabat1.setVisible(false);
         txtRabat2.setVisible(false);
         txtIznosRabat1.setVisible(false);
         txtIznosRabat2.setVisible(false);
      }

      // This cost row is always built and fully hidden. Its components exist in the layout whether
      // or not they are shown.
      row = createFlowPane();
      lblTrosak = SwingUtil.createJLabel("Trošak od PDV obveznika(%):", 240);
      lblTrosakIznos = SwingUtil.createJLabel("Iznos:", 58);
      lblTrosak1 = SwingUtil.createJLabel("Trošak1(%):", 73);
      lblTrosakIznos1 = SwingUtil.createJLabel("Iznos:", 70);
      lblCijenaDrugogSkladista = SwingUtil.createJLabel("Prodajna cijena skladišta 5: ", 788);
      row.add(SwingUtil.createJLabel(" ", 10));
      row.add(lblTrosak);
      row.add(txtTrosmal);
      row.add(lblTrosakIznos);
      row.add(txtIznred);
      row.add(lblTrosak1);
      row.add(txtTrosmal1);
      row.add(lblTrosakIznos1);
      row.add(txtIznred1);
      content.add(row);
      lblTrosak.setVisible(false);
      lblTrosakIznos.setVisible(false);
      lblTrosak1.setVisible(false);
      lblTrosakIznos1.setVisible(false);
      txtTrosmal.setVisible(false);
      txtIznred.setVisible(false);
      txtTrosmal1.setVisible(false);
      txtIznred1.setVisible(false);
      if (Dodatak.dragstes_za_csp()) {
         row = createFlowPane();
         row.add(checkProizvod);
         content.add(row);
      }

      if (Dodatak.medaljon()) {
         row.add(lblCijenaDrugogSkladista);
         row.add(txtCijenaDrugogSkladista);
         content.add(row);
      }

      // For version S this row always carries txtPdv_dodNatpis. For piramida it also carries
      // txtTipUlaza, which was left off the Komitent row.
      if (Opcije.verzija.equalsIgnoreCase("S")) {
         row = createFlowPane();
         if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Tip:", 43));
            row.add(txtTipUlaza);
            row.add(txtTipUlazaNatpis);
         }
         row.add(txtPdv_dodNatpis);
         content.add(row);
      }
      // Caption row for the item fields. Every condition and the order here must match the field
      // row at lines 420 to 452, or captions drift off their columns.
      row = createFlowPane();

      row.add(SwingUtil.createJLabel("RBR ", txtRbr));
      row.add(SwingUtil.createJLabel("Artikal", txtBar, SwingConstants.LEFT));

      // The serial number shows with serija, spektar or BUTIK. The expiry date shows only with
      // serija.
      if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK))
         row.add(SwingUtil.createJLabel("Ser.br.", txtSerijskiBroj));
      if (Opcije.serija)
         row.add(SwingUtil.createJLabel("Rok.", txtRokTrajanja));
      row.add(SwingUtil.createJLabel("Količina", txtKol));
      if (opcijaBolnica) {
         row.add(SwingUtil.createJLabel("Br. Ugov.", txtBrojUgovora, SwingConstants.LEFT));
      }
      row.add(SwingUtil.createJLabel("F." + Nazivi.cijena(false), txtFaktcen));
      row.add(SwingUtil.createJLabel("F. iznos", txtIznFakt));
      if (opcijaDvaRabata) {
         row.add(SwingUtil.createJLabel("(R)", txtDvaRabata));
      }
      // With siki, both rabats are edited per item between the invoice amount and the overall
      // rabat.
      if (Dodatak.siki()) {
         row.add(SwingUtil.createJLabel("R1(%)", txtRabat1));
         row.add(SwingUtil.createJLabel("R1 Iznos", txtIznosRabat1));
         row.add(SwingUtil.createJLabel("R2(%)", txtRabat2));
         row.add(SwingUtil.createJLabel("R2 Iznos", txtIznosRabat2));
      }
      row.add(SwingUtil.createJLabel("Rabat %", txtRabat));
      row.add(SwingUtil.createJLabel("R. Iznos", txtIznRabat));
      row.add(SwingUtil.createJLabel("(T)", txtOzn2));
      row.add(SwingUtil.createJLabel("Marža %", txtRazcen));
      row.add(SwingUtil.createJLabel("M. Iznos", txtIznRazd));
      row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(false), txtMalcen));
      if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
         row.add(SwingUtil.createJLabel("Malop." + Nazivi.cijena(false), txtMaloprodajnaCijena));
      }
      row.add(SwingUtil.createJLabel("Prodajni iznos", txtIznmald));
      content.add(row);
      // Field row. Keep it in step with the caption row above.
      row = createFlowPane();
      row.add(txtRbr);
      row.add(txtBar);
      if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK))
         row.add(txtSerijskiBroj);
      if (Opcije.serija)
         row.add(txtRokTrajanja);
      row.add(txtKol);
      if (opcijaBolnica) {
         row.add(txtBrojUgovora);
      }
      row.add(txtFaktcen);
      row.add(txtIznFakt);

      if (opcijaDvaRabata) {
         row.add(txtDvaRabata);
      }
      if (Dodatak.siki()) {
         row.add(txtRabat1);
         row.add(txtIznosRabat1);
         row.add(txtRabat2);
         row.add(txtIznosRabat2);
      }
      row.add(txtRabat);
      row.add(txtIznRabat);
      row.add(txtOzn2);
      row.add(txtRazcen);
      row.add(txtIznRazd);
      row.add(txtMalcen);
      if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
         row.add(txtMaloprodajnaCijena);
      }
      row.add(txtIznmald);
      content.add(row);
      // With sizes, the article line gets its own captioned row and velicine adds the size rows.
      // velicine must be set whenever opcija_velicina is true.
      if (opcija_velicina) {
         row = createFlowPane();
         row.add(SwingUtil.createJLabel("Šifra i naziv artikla", 20));
         row.add(txtSifran);
         row.add(txtSifranNatpis);
         row.add(txtSifranJedMj);
         row.add(txtSifranKompak);
         row.add(SwingUtil.createJLabel("Zalihe", 50));
         row.add(txtZalihe);
         row.add(SwingUtil.createJLabel("Zal. pr. skl.", 70));
         row.add(txtZalihePrs);
         content.add(row);
         velicine.redoviZaLayout(content);
      }
      if (!opcija_velicina) {
         row = createFlowPane();

         row.add(txtSifran);
         // The stock fields are placed in one of three mutually exclusive spots. With trend they
         // go before the name. Without trend or bolnica they go after the markup. With bolnica
         // only txtZalihe is shown, next to the contract totals.
         if (Dodatak.trend()) {
            row.add(SwingUtil.createJLabel("Zalihe:", 50));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Zal. pr. skl.", 78));
            row.add(txtZalihePrs);
         }
         row.add(txtSifranNatpis);
         row.add(txtSifranJedMj);
         if (Dodatak.pass())
            row.add(txtBrojNaloga);
         // In bolnica mode kompak and total markup are left out, making room for the contract
         // fields.
         if (!opcijaBolnica) {
            row.add(txtSifranKompak);
            row.add(txtSifranUkMarza);
         }
         if (Dodatak.bost())
            row.add(txtSifranAkcija);
         if (!Dodatak.trend() && !opcijaBolnica) {
            row.add(SwingUtil.createJLabel("Zalihe:", Dodatak.bost() ? 40 : 50));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Zal. pr. skl.", 78));
            row.add(txtZalihePrs);
            // The other warehouse's price is offered only in the non-trend, non-bolnica layout.
            if (Dodatak.sk_group() || Opcija.ukljuceno(Opcija.API_REZERVACIJA)) {
               row.add(SwingUtil.createJLabel("Cen. prs:", 70));
               row.add(txtPrsCijena);
            }
         }
         if (opcijaBolnica) {
            row.add(SwingUtil.createJLabel("Zalihe:", 60));
            row.add(txtZalihe);
            row.add(SwingUtil.createJLabel("Ukupno od proizvod:", 120));
            row.add(txtUkupnoOdUgovora);
            row.add(SwingUtil.createJLabel("Preuzeto:", 60));
            row.add(txtPreuzeto);
            row.add(SwingUtil.createJLabel("Preostalo:", 60));
            row.add(txtPreostaloOdUgovora);
         }
         content.add(row);
      }
      // The whole grid is added as a single child of the container.
      aContainer.add(content);
   }

    /**
     * Builds the totals row, an optional Nab. iznos row for dragstes, and the button rows. The
     * buttons shown depend on the Dodatak and Opcija switches, which are read once at layout time.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel panel = createGridPane(0, 1, true);
        JPanel panelFlow = createFlowPane();
        // With pass on, the first total is labelled as the INO amount.
        panelFlow.add(SwingUtil.createJLabel(Dodatak.pass() ? "INO iznos:" : "Fakt. Iznos:", 65));
        panelFlow.add(txtSaldoIznfakt);
        panelFlow.add(SwingUtil.createJLabel("Rabat:", 39));
        panelFlow.add(txtSaldoIznrab);
        panelFlow.add(SwingUtil.createJLabel("F-R:", 25));
        panelFlow.add(txtSaldo);
        panelFlow.add(SwingUtil.createJLabel("Z. Trošak:", 58));
        panelFlow.add(txtSaldoIznred);
        panelFlow.add(SwingUtil.createJLabel("Ul PDV:", 42));
        panelFlow.add(txtSaldoUlPDV);
        panelFlow.add(SwingUtil.createJLabel("Marža:", 39));
        panelFlow.add(txtSaldoIznrazd);
        panelFlow.add(SwingUtil.createJLabel("Saldo:", 36));
        panelFlow.add(txtSaldoIznmald);
        panel.add(panelFlow);
        if (Dodatak.dragstes()) {
            panelFlow = createFlowPane();
            panelFlow.add(SwingUtil.createJLabel("Nab. iznos:", 71));
            panelFlow.add(txtSaldoNabIznos);
            panel.add(panelFlow);
        }
        panelFlow = createFlowPane();
        // The label spelling follows Opcije.verzija: "izmena" for "S", "izmjena" otherwise.
        panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Rbr " + (Opcije.verzija.equalsIgnoreCase("S") ? "izmena" : "izmjena"), "", ImageCache.getIcon("osnova/dokumenti16.gif"))));
        if (Dodatak.hermes()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Upis fakt. cene", "", ImageCache.getIcon("osnova/ulaz16.gif"))));
        }
        panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Zavisni troškovi", "", ImageCache.getIcon("osnova/troskovi16.gif"))));
        panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "", ImageCache.getIcon("osnova/revalor16.gif"))));
        if (Dodatak.pass()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje TI", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Dodatak.pass()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje RM", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Dodatak.pass()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Učitavanje INFOR", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Marža upis", "", ImageCache.getIcon("osnova/money16.png"))));
        }
        if (Dodatak.bost()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Marža", "", ImageCache.getIcon("osnova/coins.png"))));
        }
        if (Opcije.knjizenje) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        if (Opcije.serija) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Upis kontrolnog broja", "")));
        }
        // && binds tighter than ||. Export shows when SINHRONIZACIJA is on, or when PUMPA_BOSS is
        // on with a value above 0.
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Dodatak.leon()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Knjiži u magacin otpreme", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        // btnDeleteDok is built elsewhere and only placed here, at the end of the button row.
        panelFlow.add(btnDeleteDok);
        panel.add(panelFlow);
        // panelFlow was already added to panel above, so this button still lands in the same row,
        // after btnDeleteDok.
        if (Dodatak.bonatti()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Kopiraj", "", ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
        }
        if (Dodatak.hermes()) {
            panelFlow = createFlowPane();
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Export USB", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
            panel.add(panelFlow);
        }

        // Adds to whichever row panelFlow last pointed at. That is the Export USB row when hermes
        // is on, otherwise the row with btnDeleteDok.
        if (Dodatak.trend() || Dodatak.dragstes() || Dodatak.msprom()) {
            JButton btnExel = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
            btnExel.setFocusable(false);
            panelFlow.add(btnExel);
        }
        if (Dodatak.dragstes()) {
            panelFlow.add(createButton(new IzvStampaPodatakaAction(this, "Vozac/Mjesto Utovara", "", ImageCache.getIcon("osnova/teka16.gif"))));
        }
        aContainer.add(panel);
    }

    /**
     * Reads the whole screen into fields in one pass. Numeric fields use 0 as the fallback value,
     * and dates go through Util.strToDate.
     */
    @Override
    public void saEkrana() {
        // sifras, prs, dok, sifrak and the other codes fall back to 0 when the field is empty.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        //maloprodajna ili prosjecna cijena
        vrstaSkladista = txtSifrasVrsta.getText().trim();
        // Compares the untrimmed text, unlike vrstaSkladista above. Surrounding spaces leave both
        // flags false.
        sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
        sklaProsjecno = txtSifrasVrsta.getText().equalsIgnoreCase("P");
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        vrstaPrenosnog = txtPrsVrsta.getText().trim();
        prenosnoMaloprodaja = txtPrsVrsta.getText().equalsIgnoreCase("M");
        // Stored upper-case and trimmed.
        vrprom = txtVrprom.getText().trim().toUpperCase();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        // Fields read only under an option are not reset when the option is off. They keep their
        // initial or last stored value, and this applies to every guarded read below.
        if (Dodatak.trend()) {
            trosak = NumberUtil.strToDoubleDef(txtTrosak.getText().trim(), 0);
        }
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        // An empty or unparsable ratio gives 0, not 1.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        racun = txtRacun.getText().trim();
        if (Dodatak.vodovod_bijeljina()) {
            kuf = NumberUtil.strToIntDef(txtKuf.getText().trim(), 0);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();
        }
        if (nafta) {
            zemlja = txtZemlja.getText().trim();
            // Only an exact, case-sensitive "D" sets true. Anything else, including "d", gives
            // false. Without nafta the field keeps its previous value, which starts as true.
            uskladjenost = "D".equals(txtUskladjenost.getText());
        }
        if (opcijaDvaRabata || Dodatak.siki()) {
            // For siki, dva_rabata is not read here and keeps its previous value, which is null
            // until set elsewhere. The four rabat fields below are still read.
            if (!Dodatak.siki()) {
                dva_rabata = txtDvaRabata.getText().trim();
            }
            rabat1 = NumberUtil.strToDoubleDef(txtRabat1.getText().trim(), 0);
            iznos_rabat1 = NumberUtil.strToDoubleDef(txtIznosRabat1.getText().trim(), 0);
            rabat2 = NumberUtil.strToDoubleDef(txtRabat2.getText().trim(), 0);
            iznos_rabat2 = NumberUtil.strToDoubleDef(txtIznosRabat2.getText().trim(), 0);
        }
        pdv_dod = txtPdv_dod.getText().trim();
        jci = txtJci.getText().trim();
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        if (Dodatak.bp_petric()) {
            vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        }
        tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);
        // Case-insensitive, so "d" also counts, unlike uskladjenost.
        komt_pdv = txtKomtPdv.getText().equalsIgnoreCase("D");
        if (Dodatak.milojevic()) {
            svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
        }
        if (opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        // Reads the same fields as vrstaSkladista and vrstaPrenosnog, so each pair always holds
        // equal values after this method.
        vrsta_skla = txtSifrasVrsta.getText().trim();
        vrsta_skla_prs = txtPrsVrsta.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // An empty barcode is stored as "0", never as an empty string.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        if (Dodatak.trend()) {
            bar = bar.replace(" ", "");
        }
        // Parses the raw bar field, not the value in bar. Text of up to 6 characters is read as
        // the item code itself: "1234" gives sifran 1234, and an empty field gives the fallback 0.
        // Longer text such as a 13-digit barcode takes sifran from txtSifran instead. Spaces
        // stripped from bar for trend do not apply here.
        sifran = txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        faktcen = NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        razcen = NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
            maloprodajnaCijena = NumberUtil.strToDoubleDef(txtMaloprodajnaCijena.getText().trim(), 0);
        }
        akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
        taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        trosmal = NumberUtil.strToDoubleDef(txtTrosmal.getText().trim(), 0);
        trosmal1 = NumberUtil.strToDoubleDef(txtTrosmal1.getText().trim(), 0);
        iznred = NumberUtil.strToDoubleDef(txtIznred.getText().trim(), 0);
        iznred1 = NumberUtil.strToDoubleDef(txtIznred1.getText().trim(), 0);
        if (opcijaBolnica) {
            preostaloKolicine = NumberUtil.strToDoubleDef(txtPreostaloOdUgovora.getText().trim(), 0);
            kolicinaUgovor = NumberUtil.strToDoubleDef(txtUkupnoOdUgovora.getText().trim(), 0);
        }
        iznfakt = NumberUtil.strToDoubleDef(txtIznFakt.getText().trim(), 0);
        iznrabat = NumberUtil.strToDoubleDef(txtIznRabat.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtIznRazd.getText().trim(), 0);
        iznmald = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)) {
            // Nonblank text is stored untrimmed, while blank text becomes "". rok_trajanja below
            // is read only under Opcije.serija, not under spektar or BUTIK.
            serija = txtSerijskiBroj.getText().trim().length() != 0 ? txtSerijskiBroj.getText() : "";
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
        nabavniIznos = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
        // pdv is the rate read from txtPorezProcenat, kept separate from pdv_dod, which is read as
        // text.
        pdv = NumberUtil.strToDoubleDef(txtPorezProcenat.getText().trim(), 0);
        ozn2 = txtOzn2.getText().trim();
        faktcenr = NumberUtil.strToDoubleDef(txtFaktcenr.getText().trim(), 0);
        iznfaktr = NumberUtil.strToDoubleDef(txtIznfaktr.getText().trim(), 0);
        // Size data is read only when opcija_velicina is on, after all the other fields.
        if (opcija_velicina) {
            velicine.saEkrana();
        }
    }

    @Override
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtPrs.setText(String.valueOf(prs));
            txtDok.setText(String.valueOf(dok));
        }
        // A new document defaults posting and due dates to today.
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        // With robnomat on, a new document keeps dpor and racun from the previous one.
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : "");
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        // For komunalac_bn a new document fills jci from racun.
        txtJci.setText(slogPronadjen ? jci : (Dodatak.komunalac_bn() ? racun : ""));
        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
        txtPoslovna.setText(slogPronadjen ? "" + poslovna : "");
        if (Dodatak.milojevic()) {
            txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
        }

        // The number of days runs from dpor to valuta and is shown only for an existing document.
        txtBrojDana.setText(slogPronadjen ? "" + Procedure.brojDanaOdDo(dpor, valuta) : "");
        txtOpis.setText(slogPronadjen ? opis : "");
        if (Dodatak.vodovod_bijeljina()) {
            txtKuf.setText(slogPronadjen ? String.valueOf(kuf) : "");
        }

        if (Opcija.ukljuceno(Opcija.ICM)) {
            txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        }
        if (nafta) {
            txtZemlja.setText(slogPronadjen ? zemlja : "");
            // Shown for both new and existing documents; uskladjenost starts true, so a new
            // document shows "D".
            txtUskladjenost.setText(uskladjenost ? "D" : "N");
        }
        txtTipUlaza.setText(slogPronadjen ? tipUlaza + "" : "");
        NazivPoKljucuListener.odreagujZa(txtTipUlaza);
        if (Dodatak.trend()) {
            txtTrosak.setText(slogPronadjen ? String.valueOf(trosak) : "");
        }
        txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
        txtOdnos.setText(slogPronadjen ? String.valueOf(odnos) : "");
        if (opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
        }
        if (Dodatak.bp_petric()) {
            txtVozilo.setText(slogPronadjen ? String.valueOf(vozilo) : "");
            NazivPoKljucuListener.odreagujZa(txtVozilo);
        }

        // Run after the key fields are filled so the listeners work on the values just set.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        NazivPoKljucuListener.odreagujZa(txtPrs);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        NazivPoKljucuListener.odreagujZa(txtPoslovna);
        if (opcija_putnik) {
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        }

        // Selecting the whole date lets typing replace it.
        txtDpo.selectAll();

        // For ovlascenje values 4 and 99 the delete buttons keep whatever visibility they already
        // have.
        if (Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99) {

            // With ZABRANJENO_BRISANJE on, deleting is hidden only for an existing document; a new
            // one keeps the buttons.
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
        if (Dodatak.dragstes()) {
            if (Opcije.orgpred) {
                // With orgpred on, the org lookup is limited to the current company.
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            // opis doubles as the org code here; a non-numeric opis looks up code 0.
            dodajUslov("SIFRA", NumberUtil.strToIntDef(opis, 0));
            CursorTableModel rs_org = findCol("org", "NAZIV");
            txtOrgNaziv.setText(!rs_org.isEmpty() ? rs_org.getStringAtCol("NAZIV") : "");
        }
    }

    @Override
    public void naEkranStavku() {

        if (stavkaPronadjena) {
            txtRbr.setText(String.valueOf(rbr));
            // With RABAT_NE_CISTI on, rabat is written only for an existing item, so the rabat
            // typed for a new item stays in the field.
            if (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
                txtRabat.setText(stavkaPronadjena ? "" + rabat : "");
            }
        }
        if (Opcije.serija) {
            if (potvrda.odreaguj) {
                txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
            }
        }
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)) {
            if (potvrda.odreaguj) {
                txtSerijskiBroj.setText(stavkaPronadjena ? serija : "");
            }
        }
        if (potvrda.odreaguj) {
            txtKol.setText(stavkaPronadjena ? "" + kol : "");
        }
        // Background colors are reset on every item display.
        txtSifranUkMarza.setBackground(pozadina);
        txtSifranAkcija.setBackground(pozadina);
        if (Dodatak.trend()) {

            // Under trend the barcode is touched only for a new item, and a false odreaguj flag is
            // reset here, so the check below sees true again.
            if (!stavkaPronadjena) {
                if (potvrda.odreaguj) {
                    txtBar.setText(stavkaPronadjena ? "" + sifran : "");
                } else {
                    potvrda.odreaguj = true;
                }
            }
        } else if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? "" + sifran : "");
        } else {
            // A false odreaguj skips overwriting the fields once and is then reset to true for the
            // next call.
            potvrda.odreaguj = true;
        }
        txtSifran.setText(stavkaPronadjena ? "" + sifran : "");
        if (opcija_velicina) {
            velicine.naEkranStavku(stavkaPronadjena);
        }
        txtFaktcen.setText(stavkaPronadjena ? "" + faktcen : "");
        txtIznFakt.setText(stavkaPronadjena ? "" + iznfakt : "");
        txtFaktcenr.setText(stavkaPronadjena ? "" + faktcenr : "");
        txtIznfaktr.setText(stavkaPronadjena ? "" + iznfaktr : "");
        txtNabcen.setText(stavkaPronadjena ? "" + nabcen : "");
        txtIznd.setText(stavkaPronadjena ? "" + nabavniIznos : "");
        txtOzn2.setText(stavkaPronadjena ? "" + ozn2 : "");
        txtMalcen.setText(stavkaPronadjena ? "" + malcen : "");
        if (Dodatak.medaljon() || Dodatak.tdi_autodijelovi()) {
            txtMaloprodajnaCijena.setText(stavkaPronadjena ? "" + maloprodajnaCijena : "");
        }
        txtIznmald.setText(stavkaPronadjena ? "" + iznmald : "");
        // Without RABAT_NE_CISTI, rabat is cleared for a new item.
        if (!Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabat.setText(stavkaPronadjena ? "" + rabat : "");
        }
        txtIznRabat.setText(stavkaPronadjena ? "" + iznrabat : "");
        txtAkciza.setText(stavkaPronadjena ? "" + akciza : "");
        txtTaksa.setText(stavkaPronadjena ? "" + taksa : "");
        txtTrosmal.setText(stavkaPronadjena ? "" + trosmal : "");
        txtIznred.setText(stavkaPronadjena ? "" + iznred : "");
        txtTrosmal1.setText(stavkaPronadjena ? "" + trosmal1 : "");
        txtIznred1.setText(stavkaPronadjena ? "" + iznred1 : "");
        // broj ugovora
        if (opcijaBolnica) {
            txtBrojUgovora.setText(stavkaPronadjena ? "" + brojUgovora : "");
        }
        // dva rabata
        if (opcijaDvaRabata || Dodatak.siki()) {
            if (!Dodatak.siki()) {
                txtDvaRabata.setText(stavkaPronadjena ? "" + dva_rabata : "");
            }
            txtRabat1.setText(stavkaPronadjena ? "" + rabat1 : "");
            txtIznosRabat1.setText(stavkaPronadjena ? "" + iznos_rabat1 : "");
            txtRabat2.setText(stavkaPronadjena ? "" + rabat2 : "");
            txtIznosRabat2.setText(stavkaPronadjena ? "" + iznos_rabat2 : "");

            if (!Dodatak.siki()) {
                // Only "R" shows the second pair of discounts; any other value empties and hides
                // them, overwriting the values just written above.
                if (dva_rabata.equalsIgnoreCase("R")) {
                    lblRabat1.setVisible(true);
                    lblIznosRabat1.setVisible(true);
                    lblRabat2.setVisible(true);
                    lblIznosRabat2.setVisible(true);
                    txtRabat1.setVisible(true);
                    txtIznosRabat1.setVisible(true);
                    txtRabat2.setVisible(true);
                    txtIznosRabat2.setVisible(true);
                    txtRabat1.setFocusable(true);
                    txtIznosRabat1.setFocusable(true);
                    txtRabat2.setFocusable(true);
                    txtIznosRabat2.setFocusable(true);
                } else {
                    txtRabat1.setText("");
                    txtRabat2.setText("");
                    txtIznosRabat1.setText("");
                    txtIznosRabat2.setText("");
                    txtRabat1.setFocusable(false);
                    txtRabat2.setFocusable(false);
                    txtIznosRabat2.setFocusable(false);
                    txtIznosRabat1.setFocusable(false);
                    lblRabat1.setVisible(false);
                    txtRabat1.setVisible(false);
                    lblIznosRabat1.setVisible(false);
                    txtIznosRabat1.setVisible(false);
                    lblRabat2.setVisible(false);
                    txtRabat2.setVisible(false);
                    lblIznosRabat2.setVisible(false);
                    txtIznosRabat2.setVisible(false);
                }
            }

        }
        double opc_razcenw = 0.00;
        // The default price difference applies only to UL movements and only to a new item; vrprom
        // starts as an empty string, so this never matches before a document is loaded.
        if (vrprom.equalsIgnoreCase("UL")) {
            opc_razcenw = Opcija.ukljuceno(Opcija.RAZLIKA_U_CENI) ? Opcija.vrednostDouble(Opcija.RAZLIKA_U_CENI) : 0.00;
        }
        txtRazcen.setText(stavkaPronadjena ? "" + razcen : "" + (opc_razcenw));
        txtIznRazd.setText(stavkaPronadjena ? "" + iznrazd : "");
        txtPorezProcenat.setText(stavkaPronadjena ? "" + pdv : "");
        txtPorezIznos.setText(stavkaPronadjena ? "" + izpdv : "");

        // maloprodajna cijena sa PDV-om
        if ((Dodatak.medaljon() || Dodatak.tdi_autodijelovi())
                && vrprom.equalsIgnoreCase("UL")) {
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            // Retail price with VAT is malcen increased by pdv percent, rounded to 2 decimals when
            // FISKALNA_KASA is on and to 3 otherwise; for example malcen 10.00 and pdv 17 give
            // 11.70.
            maloprodajnaCijena = NumberUtil.round(malcen + ((malcen * pdv) / 100), opcKasaFiskal ? 2 : 3);
            txtMaloprodajnaCijena.setText("" + maloprodajnaCijena);
        }

        // opis nosi broj dokumenta iz kojeg se preuzima nova stavka
        if (!stavkaPronadjena && (NumberUtil.strToIntDef(opis, 0) > 0)) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "UL");
            dodajUslov("DOK", NumberUtil.strToIntDef(opis, 0));
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("predrac", "ID");
            // When no matching predrac row exists the id stays 0, so the predracs lookup then runs
            // with PREDRACID 0.
            int predracid_pr = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PREDRACID", predracid_pr);
            // The source item is matched by the same rbr as the item being entered.
            dodajUslov("RBR", rbr);
            rs = readTab("predracs");
            if (!rs.isEmpty()) {
                txtKol.setText("" + rs.getDoubleAtCol("KOL"));
                dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                rs = readTab("nomen");
                if (opcija_trigma) {
                    // With opcija_trigma the barcode field takes FAB_BROJ instead of SIFRA.
                    txtBar.setText("" + rs.getStringAtCol("FAB_BROJ"));
                } else {
                    txtBar.setText("" + rs.getStringAtCol("SIFRA"));
                }
                txtSifran.setText("" + rs.getIntAtCol("SIFRA"));
            }
        }
        if (Dodatak.trend()) {
            // Only reached with odreaguj false when the trend branch above did not reset it, that
            // is for an existing item.
            if (potvrda.odreaguj) {
                CitanjaPoTab2Listener.odreagujZa(txtKol);
            } else {
                potvrda.odreaguj = true;
            }
        } else {
            CitanjaPoTab2Listener.odreagujZa(txtKol);
        }

        // Selecting the barcode lets the next scan or entry replace it.
        txtBar.selectAll();
    }
//Generated variables end------------------------------------------------------------------
    @Override
    public boolean unosIspravanDo(Component aControl) {
        //Vrjednuje logicki uslov polja.Vraca true ukoliko je unos ispravan,inace vraca false
        //Ukoliko nije unos ispravan,postavlja se odgovarajuca poruka i
        //fokus-selektuje kontrola u kojoj je izvrsen neispravan unos
        //obavljanje akcija koje zahtjeva promjena vrijednosti u promatranoj kontrli
        if (aControl==txtSifras||aControl==txtVrprom||aControl==txtDok||aControl==txtDpo||aControl==txtJci||
                aControl==txtPdv_dod||aControl==txtOpis||aControl==txtSifrak){
            // Focus is back in the header, so the item-level cost and two-rebate fields are
            // cleared and hidden. They reappear only when the row's own flags ask for them.
            txtTrosmal.setText("");txtIznred.setText("");txtTrosmal1.setText("");txtIznred1.setText("");
            lblTrosak.setVisible(false);lblTrosakIznos.setVisible(false);lblTrosak1.setVisible(false);lblTrosakIznos1.setVisible(false);
            txtTrosmal.setVisible(false);txtIznred.setVisible(false);txtTrosmal1.setVisible(false);txtIznred1.setVisible(false);
            txtTrosmal.setFocusable(false);txtIznred.setFocusable(false);txtTrosmal1.setFocusable(false);txtIznred1.setFocusable(false);
            if (opcijaDvaRabata) {
                txtRabat1.setText("");txtIznosRabat1.setText("");txtRabat2.setText("");txtIznosRabat2.setText("");
                lblRabat1.setVisible(false);lblIznosRabat1.setVisible(false);lblRabat2.setVisible(false);lblIznosRabat2.setVisible(false);
                txtRabat1.setVisible(false);txtIznosRabat1.setVisible(false);txtRabat2.setVisible(false);txtIznosRabat2.setVisible(false);
                txtRabat1.setFocusable(false);txtIznosRabat1.setFocusable(false);txtRabat2.setFocusable(false);txtIznosRabat2.setFocusable(false);
            }
            if (Dodatak.siki()) {
                txtIznRabat.setFocusable(false);txtRabat.setFocusable(false);
            }
        }
        // saEkrana() must run first. Every test below reads fields such as vrprom, dok and prs,
        // which it refreshes from the screen.
        saEkrana();
        // The checks run in tab order and stop at aControl. Each field is checked only once focus
        // has moved past it, so moving a block changes which fields are enforced when a later
        // field is entered.
        if (aControl==txtSifras){
            return true;
        }
        // Parameters must match the WHERE text used with them: SKLAID, optional GODINA, VRPROM,
        // DOK, PRSID. GODINA is present only with Opcije.viseGodina.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina)
            paramsUpdate.add(godina);
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);
        // Mirror document of a transfer, filled only for PU or PI. The same WHERE text is used,
        // but this list addresses the other warehouse's row.
        ArrayList<Object> paramsUpdatePrs = new ArrayList<>();
        if (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")) {
            paramsUpdatePrs.add(prsid);
            if (Opcije.viseGodina)
                paramsUpdatePrs.add(godina);
            // Only the type is swapped, PU for PI or PI for PU. With SKLAID=prsid and
            // PRSID=sklaid, the update reaches the paired document with the same DOK.
            paramsUpdatePrs.add(vrprom.equalsIgnoreCase("PU")?"PI":"PU");
            paramsUpdatePrs.add(dok);
            paramsUpdatePrs.add(sklaid);
        }
        //***************************/txtSifras/******************************
        if (txtSifrasNatpis.getText().length()==0){
            String poruka = "Unesite izvorno skladište.";
            if (sifras != 0) {
                poruka = "Unesite ispravnu šifru skladišta.";
            }
            SwingUtil.prikaziNeispravanUnos(this, poruka);
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Number of decimals used when deriving unit prices from amounts. For example, an amount
        // of 10.00 over a quantity of 3 gives 3.333 with 3 decimals and 3.33333 with 5.
        if (opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena){
            zaokruzivanje_cijene=5;
        } else if (Dodatak.pass())
            zaokruzivanje_cijene=6;
        else if (opcijaZaokruzivanjeViseDecimala)
            zaokruzivanje_cijene=Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        else
            zaokruzivanje_cijene=3;
        //*************************/txtSifras/******************************
        if (aControl==txtVrprom){
            // The source warehouse is read only when focus reaches txtVrprom. Its ID, linked ID
            // and colour stay as they are until the code is entered again.
            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov ("SIFRA", sifras);
            CursorTableModel rs=readTab("skla");
            bojaSkladista =  (!rs.isEmpty() ? new Color(rs.getIntAtCol("BOJA")) : pozadina);
            sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            veznoid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
            // sklaProsNabCena set here feeds the decimal choice above on later calls. A missing
            // warehouse row counts as no average price.
            sklaProsNabCena=(!rs.isEmpty()&&"D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"))?true:false);
            SystemOut.println("boja skladišta>>>"+bojaSkladista.getRGB());
            podesiPozadinu();
            // Clearing txtPrs and firing its name lookup keeps a transfer warehouse from an
            // earlier document off the form. A form opened through the second constructor keeps
            // its preset value.
            if (!drugiKonstruktor)
                txtPrs.setText(" ");
            NazivPoKljucuListener.odreagujZa(txtPrs);
            return true;
        }
        if (Dodatak.pass())
            Opcije.serija=(sifras==61?true:false);
        if (txtVrpromNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa.");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        if (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")&&vrprom.equalsIgnoreCase("pu")) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosni dokumenti se rade u centrali!");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        // The first PU pass reveals the transfer-warehouse field and returns false to force focus
        // into it. On the next pass txtPrs is focusable, so this branch is skipped.
        if (vrprom.equalsIgnoreCase("PU") && !txtPrs.isFocusable()) {
            txtPrs.setVisible(true);
            lblPrs.setVisible(true);
            txtPrsNatpis.setVisible(true);
            txtPrsVrsta.setVisible(true);
            txtPrs.setFocusable(true);
            SwingUtil.setFocusTo(txtPrs,true);
            if (Dodatak.milojevic()) {
                txtSvojstvoKupca.setVisible(true);
                txtSvojstvoKupca.setFocusable(true);
                lblSvojstvo.setVisible(true);
                lblSvojstvoPrazno.setVisible(false);
            }
            return false;
        } else if (!vrprom.equalsIgnoreCase("PU")) {
            txtPrs.setText("");
            txtPrs.setFocusable(false);
            txtPrs.setVisible(false);
            lblPrs.setVisible(false);
            txtPrsNatpis.setVisible(false);
            txtPrsVrsta.setVisible(false);
            if (Dodatak.milojevic()) {
                txtSvojstvoKupca.setText("");
                txtSvojstvoKupca.setVisible(false);
                txtSvojstvoKupca.setFocusable(false);
                lblSvojstvo.setVisible(false);
                lblSvojstvoPrazno.setVisible(true);
            }
        }
        //********************************/txtPrs/******************************
        if (aControl==txtPrs) {
            if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("PU")) 
                txtMaloprodajnaCijena.setFocusable(false);
            return true;
        }
        // PU and PI both need a transfer warehouse. The other types carry prs 0 through to PRSID
        // in the queries.
        if (prs == 0 && (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište.");
            SwingUtil.setFocusTo(txtPrs,true);
            return false;
        }
        //********************************/txtPrsNatpis/******************************
        if (txtPrsNatpis.getText().length() == 0 && (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
            SwingUtil.setFocusTo(txtPrs,true);
            return false;
        }
        // For types other than PU and PI, prs is 0 while sifras is non-zero, since its name
        // resolved above.
        if (prs == sifras ){
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
            SwingUtil.setFocusTo(txtPrs,true);
            return false;
        }
        //********************************/txtDok/******************************
        if (aControl==txtDok) {
            txtDpo.setText("");String strana="";
            dodajUslov ("VRSTA", vrprom);
            CursorTableModel rsStrana=readTab("vrsta");
            strana=(!rsStrana.isEmpty()?rsStrana.getStringAtCol("STRANA"):"");
            // Only input types are accepted: the listed codes, or any type whose vrsta.STRANA is
            // "U".
            if (!("UL".equalsIgnoreCase(vrprom)||"PU".equalsIgnoreCase(vrprom)||"IN".equalsIgnoreCase(vrprom)||"PD".equalsIgnoreCase(vrprom)||
                ("FR".equalsIgnoreCase(vrprom)||"IP".equalsIgnoreCase(vrprom)||"SU".equalsIgnoreCase(vrprom)||"OT".equalsIgnoreCase(vrprom)||
                ("U1".equalsIgnoreCase(vrprom)||"U2".equalsIgnoreCase(vrprom)||"I2".equalsIgnoreCase(vrprom)||"IS".equalsIgnoreCase(vrprom)||"TU".equalsIgnoreCase(vrprom)))||strana.equalsIgnoreCase("U"))){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste "+Nazivi.promjene(false)+" UL,PU,IN,PD,FR,IP,OT,SU,TU,U1,U2,I2,IS!");
                SwingUtil.setFocusTo(txtVrprom,true);
                return false;
            }
            if (Dodatak.mmdBrcko())
                dodajUslov("SIFKOR", Procedure.computername + "ULAZ");
            else
                dodajUslov("SIFKOR", Procedure.computername);
            // Clears the kontrola rows keyed by this computer's name before a new document is
            // started. The key suffix must match the one passed to the number lookup below.
            deleteTab("kontrola");
            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov ("SIFRA", prs);
            CursorTableModel rs=readTab("skla");
            // Read the transfer warehouse here so that prsid is current before the document number
            // is proposed.
            prsid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            veznoprsid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
            if (opcija_trigma)
                komision = (!rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false);
            // In this variant a PU document takes the first free number of the transfer
            // warehouse's PI series, so both halves of the transfer share a DOK.
            if (txtVrprom.getText().trim().equalsIgnoreCase("PU")&&Dodatak.spark()) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(prsid);
                if (Opcije.viseGodina)
                    paramsDok.add(godina);
                paramsDok.add("PI");
                PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where SKLAID=? AND "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=? ",paramsDok,"DOK");
            } else if (Dodatak.dragstes() && !Dodatak.dragstes_za_csp()){
                // Numbering here is per warehouse and type only, without regard to PRSID.
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina)
                    paramsDok.add(godina);
                paramsDok.add(txtVrprom.getText().trim());
                PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where SKLAID=? AND "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=? ",paramsDok,"DOK");
            } else {
                // Parameter order must follow the WHERE text chosen below. sklaid is added only
                // when that text contains SKLAID=?.
                ArrayList<Object> paramsDok = new ArrayList<>();
                if (!Dodatak.pass()||sifras==60||sifras==61)
                    paramsDok.add(sklaid);
                if (Opcije.viseGodina)
                    paramsDok.add(godina);
                paramsDok.add(txtVrprom.getText().trim());
                paramsDok.add(prsid);
                /* privremeno */
                boolean provjeriPrviOd=Procedure.provjeriPrviOd;
                // Procedure.provjeriPrviOd is turned off only for the call below and restored
                // straight after. Other screens read the same global value.
                if (Dodatak.pass()&&sifras!=60&&sifras!=61)
                    Procedure.provjeriPrviOd=false;
                // In this branch numbering runs across all warehouses of the type and transfer
                // warehouse. That is why the SKLAID condition and its parameter are both left out.
                if (Dodatak.pass()&&sifras!=60&&sifras!=61)
                    PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=?  AND  PRSID=? ",paramsDok,"DOK");
                else
                    PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where SKLAID=? AND "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=? "+" AND PRSID=? ",paramsDok,"DOK",(Dodatak.mmdBrcko()?"ULAZ":""));
                /* vraca na staro */
                Procedure.provjeriPrviOd=provjeriPrviOd;
                // Remembers the proposed number. The out-of-order warning after txtDpo compares
                // dok against this value.
                if (opcija_trigma)
                    stariDok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
            }
            // The browse list offers existing documents of this warehouse, year, type and transfer
            // warehouse.
            KeyListeners.poveziBrowseDokument(txtDok, application,sklaid,godina,vrprom,prsid, PrometUlaz.potvrda);
            return true;
        }
        //********************************/txtDok/******************************
        if( dok == 0) {
            // A document number of 0 means none was entered or proposed.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok,true);
            return false;
        }
        //********************************/txtDpo/******************************
        if (aControl==txtDpo) {
            // Returning true here leaves the date empty for the user. It was cleared when the
            // number was reached.
            return true;
        }
        //********************************/txtDpo/******************************
        if( dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite DPO.");
            SwingUtil.setFocusTo(txtDpo,true);
            return false;
        }
        // getComponentAfter(this, txtDpo)==aControl means focus is leaving txtDpo right now. The
        // warning fires once per leave, not on every later check. It applies only to new documents
        // whose number differs from the proposed one.
        if( opcija_trigma&&!slogPronadjen&&getFocusTraversalPolicy().getComponentAfter(this,txtDpo)== aControl&&dok!=stariDok) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Dokument "+dok+" nije po redosledu!");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok,true);
            }
        }
        // Takes the year from the date text from index 6 onward, so the date must be typed as
        // dd.MM.yyyy. For example, "dd.MM.yyyy" yields "yyyy".
        if (NumberUtil.strToIntDef(txtDpo.getText().trim().substring(6), 0)!= Procedure.godina_preduzeca&&!(Dodatak.piramida()&&Procedure.kor_javna==46)){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
            SwingUtil.setFocusTo(txtDpo,true);
            return false;
        }
        //ZABRANA DOKUMENATA 
        if (!((vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PD"))&&Procedure.zabranaDatuma(dpo))||Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
            // The format and parse round trip drops the time of day, so compareTo against dpo
            // compares dates only.
            Date pomdpo=Util.strToDate(Util.formatDate(new Date()));
            SystemOut.println(pomdpo);
            SystemOut.println(dpo);
            // For a new document, stari_dpo is null. A date other than today must be confirmed,
            // and declining resets the date to today.
            if(Dodatak.darko_str()&&pomdpo.compareTo(dpo)!=0&&stari_dpo==null) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+"  datuma " + Util.formatDate(new Date()) + " \" "+" na" + "\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpo.setText(Util.formatDate(new Date()));
                        txtDpo.requestFocus();
                        return false;
                    }
            } 
            // stari_* values hold what was loaded. A confirmed change is written to PROMET at
            // once, and the stored value is updated so the question is not asked again.
            if (stari_dpo != null &&stari_dpo.compareTo(dpo)!=0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+"  datuma otpreme" + "\"" + Util.formatDate(stari_dpo) + " \" "+" na" + "\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpo.setText(Util.formatDate(stari_dpo));
                        txtDpo.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PROMET", "DPO", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                // Transfers keep both halves in step: the paired PU or PI row gets the same date.
                if (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PROMET", "DPO", " where  SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                }
                stari_dpo = dpo;
                SystemOut.println("Izmjena ?>>>");
            }
            //********************************/txtDpor/******************************
            if (aControl == txtDpor){
                // A new document defaults the invoice date to the posting date.
                if (!slogPronadjen) txtDpor.setText(dpor == null ? Util.formatDate(dpo) : Util.formatDate(dpor));
                txtDpor.selectAll();
                return true;
            }
            // Same confirm-and-write pattern as the posting date, covering both halves of a
            // transfer.
            if (stari_dpor != null && stari_dpor.compareTo(dpor)!=0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" datuma računa " + "\"" + Util.formatDate(stari_dpor) + " \" "+" na" + "\"" + Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpor.setText(Util.formatDate(stari_dpor));
                        txtDpor.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PROMET", "DPOR", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                if (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PROMET", "DPOR", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                }
                stari_dpor = dpor;
                SystemOut.println("Izmjena ?>>>");
            }
            //********************************/txtBrojDana/******************************
            if (aControl == txtBrojDana){
                // PU and PI have no payment terms, so focus jumps to the next used field.
                // Returning false keeps txtBrojDana from taking focus.
                if ((vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))&&!Opcije.robnomat&&!Dodatak.tesoro()){
                    if (Dodatak.milojevic())
                        SwingUtil.setFocusTo(txtSvojstvoKupca,true);
                    else if (Dodatak.bp_petric())
                        SwingUtil.setFocusTo(txtVozilo,true);
                    else {
                        // Setting focus to txtRbr and then to txtBar lands on the item code with
                        // the row number already passed.
                        SwingUtil.setFocusTo(txtRbr,true);
                        SwingUtil.setFocusTo(txtBar,true);
                    }
                    return false;
                }
                // A new document starts with the due date equal to the invoice date, or the stored
                // due date, and shows the day count between them.
                if (!slogPronadjen){
                    txtValuta.setText(valuta == null ? Util.formatDate(dpor) : Util.formatDate(valuta));
                    txtBrojDana.setText(Procedure.brojDanaOdDo(dpor, valuta) + "");
                    txtBrojDana.selectAll();
                }
                return true;
            }
            //********************************/txtValuta/******************************
            if (aControl == txtValuta){
                if (Opcije.robnomat)
                    SwingUtil.setFocusTo(txtRacun, true);
                if (!slogPronadjen) {
                    // A non-zero day count overrides the due date. For example, 30 days after the
                    // invoice date gives a due date 30 days later.
                    int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                    if (brojDana != 0) {
                        valuta = Util.dateAddDays(dpor, brojDana);
                        txtValuta.setText(Util.formatDate(valuta));
                        txtValuta.selectAll();
                    }
                }
                return true;
            }
            //********************************/txtValuta/******************************
            if (valuta == null && vrprom.equalsIgnoreCase("UL")) {
                // Only UL requires a due date.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                SwingUtil.setFocusTo(txtValuta,true);
                return false;
            }
          //************************IZMJENA VALUTE*************************\\
            if (stari_valuta != null && valuta != null&&stari_valuta.compareTo(valuta)!=0) {
                    // The due date is written only to this document, never to a transfer's paired
                    // row.
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" valute " + "\"" + Util.formatDate(stari_valuta) + " \" "+" na" + "\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtValuta.setText(Util.formatDate(stari_valuta));
                        txtValuta.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(valuta, "PROMET", "VALUTA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_valuta = valuta;
            }
            //********************************/txtRacun/******************************
            if (aControl == txtRacun){
                if (valuta != null)
                    txtBrojDana.setText(Procedure.brojDanaOdDo(dpor, valuta) + "");
                // An empty invoice number on PU is filled with the highest numeric RACUN among PU
                // rows plus 1. The filter covers all warehouses.
                if (Dodatak.tesoro()&&vrprom.equalsIgnoreCase("PU")&&racun.trim().length() == 0){
                    dodajUslov("VRPROM","PU");
                    // 0+RACUN makes the database compare the text numerically, so "10" sorts above
                    // "9".
                    CursorTableModel rs1 = findCol("promet", "MAX(0+RACUN) PU_RACUN");
                    SystemOut.println(rs1.getStringAtCol("PU_RACUN"));
                    // For example, a maximum of 41 gives "42", and no row gives "1". The cast
                    // drops any fraction.
                    racun = (!rs1.isEmpty() ? ((int) (rs1.getDoubleAtCol("PU_RACUN") + 1)) + "" : "1");
                    txtRacun.setText(racun);
                }
                return true;
            }
            SystemOut.println("pocetaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaak"+komision);
            // Unlike the lookup at txtDok, a missing warehouse row here counts as komision true.
            if (opcija_trigma){
                dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov ("SIFRA", sifras);
                CursorTableModel rs=readTab("skla");
                // A UL document on a komision warehouse cannot go on without an invoice number.
                komision = (!rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : true);
                if (opcija_trigma&&komision&&vrprom.equalsIgnoreCase("UL")==true){
                    SystemOut.println("u toooooooooooooooooooooooooooooooooooooooookuuuuuuuuuuuu"+komision);
                    if (txtRacun.getText().length()==0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa");
                        SwingUtil.setFocusTo(txtRacun,true);
                        return false;
                    }
                }
            }
            // "0" in stari_racun means no earlier value to protect, so no confirmation is asked.
            if (!stari_racun.equals("0")&&stari_racun.compareTo(racun) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" računa " + "\"" + stari_racun + " \" "+" na" + "\"" + racun + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtRacun.setText(stari_racun);
                    txtRacun.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PROMET", "RACUN", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_racun = racun;
            }
            //********************************/txtJci/******************************
            if (aControl == txtJci) {
                // racun interne kalkulacije ima oblik <skladiste>-<dokument>/...
                if (vrprom.equalsIgnoreCase("IK")&&(Dodatak.piramida()||Dodatak.mmdBrcko())&&racun.contains("-")&&racun.contains("/")&&kursorZaListu.isEmpty()){
                    // The internal calculation is booked only while the document has no items yet.
                    // Each invoice number may be used by only one such document.
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina)
                        params.add(godina);
                    params.add(vrprom);
                    params.add(racun);
                    String sql="SELECT skla.SIFRA,promet.DOK FROM promet "
                                                    +" left outer join skla on promet.sklaid=skla.id "
                            +" WHERE skla.sifrap = ?  "
                            + (Opcije.viseGodina ? " and promet.godina=? " : "")+"  and vrprom = ? and racun = ?";                
                    // Any existing IK row with the same invoice number and year blocks a second
                    // one, whatever the warehouse.
                    CursorTableModel kontrola=DataCollector.vratiKursorZa(sql,params);
                    if (!kontrola.isEmpty()){
                        SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađena int. kalkulacija na skladištu "+kontrola.getIntAtCol("SIFRA")+ " dokument "+kontrola.getIntAtCol("DOK"));
                        SwingUtil.setFocusTo(txtRacun,true);
                        return false;
                    }
                    int dok1=NumberUtil.strToIntDef(racun.substring(racun.indexOf("-")+1,racun.indexOf("/")),0);
                    SystemOut.println("aaaa  "+racun.substring(racun.indexOf("-")+1,racun.indexOf("/")));
                    int pom_skla=NumberUtil.strToIntDef(racun.substring(0,racun.indexOf("-")),0);
                    int pom_sklaid=0;
                    dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov ("SIFRA", pom_skla);
                    CursorTableModel rs=readTab("skla");
                    // An unknown source warehouse code stops here without a message.
                    if (rs.isEmpty())
                        return false;
                    pom_sklaid= rs.getIntAtCol("ID");
                    // The booking frame gets both warehouse IDs and both document numbers. The
                    // form is then refreshed with onShow().
                    KnjizenjeInterneKalkulacije frame =  new KnjizenjeInterneKalkulacije(application,sklaid,pom_sklaid,dok, dok1, dpo, racun);
                    application.showFrame(frame);
                    this.onShow();
                    if (Dodatak.piramida())
                        slogPronadjen=true;
                }
                return true;
            }
            // "0" in stari_jci means no earlier value to confirm against.
            if( !stari_jci.equals("0") && stari_jci.compareTo(jci) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" jci " + "\"" + stari_jci + " \" "+" na" + "\"" + jci + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtJci.setText(stari_jci);
                    txtJci.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(jci, "PROMET", "JCIBROJ", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_jci = jci;
            }
            //********************************/txtTrosak/******************************
            if (aControl == txtTrosak){
                return true;
            }
            // Only for documents already saved. A changed cost percentage is written to the header
            // and pushed into every item's purchase price.
            if (Dodatak.trend()&&slogPronadjen&&stari_trosak != trosak) {
                double par_nabavna;
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" trošak " + "\"" + stari_trosak + " \" "+" na" + "\"" + trosak + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtTrosak.setText(stari_trosak+"");
                    txtTrosak.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(trosak, "PROMET", "TROSAK", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_trosak = trosak;
                // Each row's price is invoice price less rebate, plus the cost share, rounded to 3
                // decimals. For example, 10 with 5% rebate and 2% cost gives 10×0.95×1.02 = 9.69.
                for(int i=0;i<kursorZaListu.getRowCount();i++){
                    // The column name is built with Nazivi.cijena(false), so it must match the
                    // caption used when kursorZaListu was built.
                    par_nabavna = NumberUtil.round((kursorZaListu.getDoubleAtCol(i,"Fakt_"+Nazivi.cijena(false))) * (1 - (kursorZaListu.getDoubleAtCol(i,"Rabat%") / 100)) * (1 + trosak/100),3);
                    IzmjenaPoljaZaDokument.izmjeniPolje(par_nabavna, "PROMETS", "VELCEN", " where PROMETID = "+prometid+"  AND  RBR = "+kursorZaListu.getDoubleAtCol(i,"Rbr")+"", null);
                    IzmjenaPoljaZaDokument.izmjeniPolje(par_nabavna, "CENOVNIK", "NABCENA1", " where SKLAID = "+sklaid+"  AND  NOMENID = "+kursorZaListu.getIntAtCol(i,"NOMENID")+"", null);
                }
            }            
            //********************************/txtValutaNaziv/******************************
            if (aControl == txtValutaNaziv) {
                if (Opcije.robnomat)
                    SwingUtil.setFocusTo(txtKuf, true);
                return true;
            }
            //********************************/txtValutaNaziv/******************************
            if (valutaNaziv.length() != 0 && odnos == 0) {
                // A currency name whose rate (odnos) stays 0 did not resolve.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute!");
                SwingUtil.setFocusTo(txtValutaNaziv,true);
            }
            //********************************/txtOpis/******************************
            if (aControl == txtOpis) {
                return true;
            }
            //********************************/txtOpis/******************************
            if (slogPronadjen&&stari_opis.compareTo(opis) != 0) {
                // Only a saved document asks before its description is rewritten.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" opisa " + "\"" + stari_opis + " \" "+" na" + "\"" + opis + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtOpis.setText(stari_opis);
                    txtOpis.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(opis, "PROMET", "OPIS", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_opis = opis;
            }
            //********************************/txtSifrak/******************************
            if ( aControl==txtSifrak){
                // komtid is cleared on entry, so a stale partner ID cannot survive into the lookup
                // after the field is left.
                komtid = 0;
                if (Dodatak.dragstes()) {
                    // In this variant the description holds an organisational unit code. Any
                    // non-digit stops here without a message, while an empty description passes.
                    for (char ch: opis.toCharArray()) {
                        if (!Character.isDigit(ch))
                            return false;
                    }
                    if(Opcije.orgpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov ("SIFRA", NumberUtil.strToIntDef(opis,0));
                    CursorTableModel rs_org = findCol("org", "NAZIV");
                    txtOrgNaziv.setText((!rs_org.isEmpty() ? rs_org.getStringAtCol("NAZIV") : ""));
                    // Code 0 is accepted without a name, and any other code must resolve to one.
                    if (NumberUtil.strToIntDef(opis,0)!=0&&txtOrgNaziv.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra organizacione jedinice!");
                        SwingUtil.setFocusTo(txtOpis,true);
                        return false;
                    }else {
                        return true;
                    }
                } else {
                    // Re-lays out the item table when the partner field is reached in this
                    // variant.
                    if (Dodatak.trend()) configureTable1();
                    return true;
                }
            }else if (!vrprom.equalsIgnoreCase("PU")&&!vrprom.equalsIgnoreCase("PI")&&!vrprom.equalsIgnoreCase("TU")&&
                    !vrprom.equalsIgnoreCase("RP")&&
                    !vrprom.equalsIgnoreCase("FR")&&!vrprom.equalsIgnoreCase("IN")&&!Opcije.robnomat&&sifrak == 0){
                // A partner is optional only for PU, PI, TU, RP, FR and IN, and always optional
                // under Opcije.robnomat.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak,true);
                return false;
            }else if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
                SwingUtil.setFocusTo(txtSifrak,true);
                return false;
            }else if (getFocusTraversalPolicy().getComponentAfter(this,txtSifrak)== aControl) {
                // Runs once, as focus leaves txtSifrak. It resolves the partner and applies its
                // defaults.
                komtid = 0;komt_entitet="";
                int brojDanaValuteKomitenta=NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                if (sifrak != 0){
                 if(Opcije.komtpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                 dodajUslov ("SIFRA", sifrak);
                 CursorTableModel rs=readTab("komt");
                 komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                 komt_entitet = (!rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "");
                 // The partner's own payment days win when non-zero. Otherwise the typed day count
                 // is kept.
                 brojDanaValuteKomitenta = (!rs.isEmpty()&&rs.getIntAtCol("VALUTA")!=0 ? rs.getIntAtCol("VALUTA") :NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0));
                 /*provjera za zabranjene vrste dokumenata*/
                 String vrpromZab= (!rs.isEmpty() ? rs.getStringAtCol("VRPROM_ZAB") : "");  
                 // VRPROM_ZAB is matched with contains. For example, "ULPD" forbids both UL and PD
                 // for this partner.
                 if (vrpromZab.trim().length()>0&&vrpromZab.contains(vrprom)){
                        SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu "+Nazivi.promjene(false)+".");
                        SwingUtil.setFocusTo(txtSifrak,true);
                        return false;  
                 }
                SystemOut.println("komtid-"+sifrak);
                // Changing the partner of a saved document writes the new KOMTID, not the typed
                // code.
                if (slogPronadjen&&stari_sifrak != sifrak ) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" sifrak " + "\"" + stari_sifrak + " \" "+" na" + "\"" + sifrak + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtSifrak.setText(stari_sifrak+"");
                            txtSifrak.requestFocus();
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "PROMET", "KOMTID", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        stari_sifrak = sifrak;
                     }
                }
                // This branch counts the due date from the posting date dpo, not from the invoice
                // date.
                if (Dodatak.pass()) {
                    valuta=Util.dateAddDays(dpo, brojDanaValuteKomitenta);
                    txtBrojDana.setText(brojDanaValuteKomitenta+"");
                    txtValuta.setText(Util.formatDate(valuta));
                }
                // The same invoice number from the same partner in another document needs
                // confirmation. Declining sends focus back to the invoice number.
                if ((vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PD"))&&racun.length() > 0){
                 ArrayList<Object> params = new ArrayList<>();
                 params.add(Procedure.sifra_preduzeca);
                 if (Opcije.viseGodina)
                    params.add(godina);
                 params.add(vrprom);
                 params.add(komtid);
                 params.add(racun);
                 String sql="SELECT skla.SIFRA,promet.DOK FROM promet "
                                            +" left outer join skla on promet.sklaid=skla.id "
                        +" WHERE skla.sifrap = ?  "
                        +(Opcije.viseGodina ? " and promet.godina=? " : "")+"  and vrprom = ? and komtid = ? and racun = ?";
                   CursorTableModel kontrola=DataCollector.vratiKursorZa(sql,params);
                    // A match on the current DOK is this document itself and is ignored.
                    if (!kontrola.isEmpty()&& kontrola.getIntAtCol("DOK") != dok){
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Već postoji dokument na skladištu "+kontrola.getIntAtCol("SIFRA")+ " dokument "+kontrola.getIntAtCol("DOK"));
                        SystemOut.println("ssssss "+potvrda);
                        if (!potvrda){
                            SwingUtil.setFocusTo(txtRacun,true);
                            return false;
                        }
                    }
                }
            }
            // A typed code that did not resolve leaves komtid at 0, and the form cannot go
            // further.
            if (sifrak != 0 && komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtSifrak,true);
                return false;
            }
            //~ Validate constraints -----------------------------------
            if (aControl == txtPoslovna) {
                // The browse for business units is re-bound to the current partner each time the
                // field is reached, so it lists only that partner's units.
                poslovnaid = 0;
                BrowseListener.razvezi(txtPoslovna);
                BrowseListener.povezi(txtPoslovna,"POSLOVNA AS P","P.SIFRA",new String[]{"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},
                new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA " ,"WHERE KOMTID=",komtid},application,"registar.poslovne");
                return true;
            }else  if (getFocusTraversalPolicy().getComponentAfter(this,txtPoslovna)== aControl) {
               // Runs as focus leaves txtPoslovna. poslovnaid is reset so that an unresolved code
               // leaves 0.
               poslovnaid=0;
            if (poslovna != 0){
                dodajUslov("KOMTID",komtid);
                dodajUslov("SIFRA",poslovna);
                CursorTableModel rs=readTab("poslovna");
                txtPoslovnaNatpis.setText((!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
                poslovnaid=(!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                if ((txtPoslovnaNatpis.getText()).length()==0){
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                    SwingUtil.setFocusTo(txtPoslovna,true);
                    return false;
                }
             }
            }
            // A code that was not confirmed by leaving the field with Enter still has no ID here.
            if (poslovna != 0 && poslovnaid== 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne jedinice i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtPoslovna,true);
                return false;
            }
            // The value Procedure.izmjeniInteger returns becomes both the remembered value and the
            // field text.
            stara_poslovna = Procedure.izmjeniInteger(slogPronadjen,txtPoslovna,stara_poslovna,poslovna,poslovnaid,"PROMET","POSLOVNAID",paramsUpdate);
            txtPoslovna.setText(stara_poslovna+"");
            //********************************/txtPdv_dod/******************************
            if (aControl==txtPdv_dod){
                // A new document in version "S" takes its POPDV position from obr_popdv_veza, by
                // type and by the partner's entity.
                if (Opcije.verzija.equalsIgnoreCase("S")&&!slogPronadjen){
                    dodajUslov("OBRAZAC", "ULAZ");
                    dodajUslov("VRPROM",vrprom);
                    dodajUslov("ENTITET",komt_entitet);
                    CursorTableModel rs =readTab("obr_popdv_veza");
                    pdv_dod = (!rs.isEmpty() ? rs.getStringAtCol("PDV_DOD")  : "");
                    txtPdv_dod.setText(pdv_dod+"");
                    NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                }
                return true;
            }else if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
                // The position of a saved document is changed only after confirmation.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" pdv dodatka " + "\"" + stari_pdv_dod + " \" "+" na" + "\"" + pdv_dod + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtPdv_dod.setText(stari_pdv_dod+"");
                    txtPdv_dod.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(pdv_dod, "PROMET", "PDV_DOD", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_pdv_dod = pdv_dod;
            }
            //********************************/txtPdv_dodNatpis/******************************
            if (Opcije.verzija.equalsIgnoreCase("S")){ 
                // A POPDV code counts as valid only when its name resolved.
                if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0){
                SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu POPDV poziciju.");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
                }
                //********************************/txtTipUlaza/******************************
                if (aControl==txtTipUlaza){
                    return true;
                }else if (stariTipUlaza!=tipUlaza){
                    // The value Procedure.izmjeniInteger returns becomes both the remembered input
                    // type and the field text.
                    stariTipUlaza = Procedure.izmjeniInteger(slogPronadjen,txtTipUlaza,stariTipUlaza,tipUlaza,0,"PROMET","TIP_ULAZA",paramsUpdate);
                    txtTipUlaza.setText(stariTipUlaza+"");
                }
            }
            // The buyer property applies only to transfers and is written to both halves.
            if (Dodatak.milojevic()&&(vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))) {
                if (aControl == txtSvojstvoKupca){
                    if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000"))
                        txtSvojstvoKupca.setText("K");
                    txtSvojstvoKupca.selectAll();
                    return true;
                }else if (!svojstvo_kupca.equalsIgnoreCase("P")&&!svojstvo_kupca.equalsIgnoreCase("D")&&!svojstvo_kupca.equalsIgnoreCase("K")){
                    // Allowed values are P, D and K.
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                    SwingUtil.setFocusTo(txtSvojstvoKupca, true);    
                    return false;
                }
                if (slogPronadjen&&!svojstvo_kupca.equals(staro_svojstvo_kupca)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" svojstva kupca " + "\"" + staro_svojstvo_kupca + " \" "+" na "+"\"" + svojstvo_kupca + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                        if (!potvrda) {
                            txtSvojstvoKupca.setText(staro_svojstvo_kupca+"");
                            txtSvojstvoKupca.requestFocus();
                            return false;
                        }
                        IzmjenaPoljaZaDokument.izmjeniPolje(svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje(svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                        staro_svojstvo_kupca = svojstvo_kupca;
                    }
            }
            if (Dodatak.bp_petric()) {
                if (aControl==txtVozilo){
                    return true;
                }else if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozača.");
                    SwingUtil.setFocusTo(txtVozilo,true);
                    return false;
                } else if (slogPronadjen&&stari_vozilo != vozilo) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" vozilo " + "\"" + stari_vozilo + " \" "+" na" + "\"" + vozilo + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                       SystemOut.println("Izmjena NE>>>");
                       txtVozilo.setText(stari_vozilo+"");SwingUtil.setFocusTo(txtVozilo, true);
                       return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(vozilo, "PROMET", "VOZILO", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_vozilo = vozilo; SwingUtil.setFocusTo(txtVozilo, true);
                }
            }
            if (Dodatak.vodovod_bijeljina()){
                if (aControl==txtKuf){
                    return true;
                }else if (kuf== 0 && vrprom.equalsIgnoreCase("UL")) {
                    // Only UL documents must carry a KUF number in this variant.
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite KUF!");
                    SwingUtil.setFocusTo(txtKuf, true);
                    return false;
                }
            }
            //~ Validate constraints -----------------------------------
            if (Opcija.ukljuceno(Opcija.ICM)){
                if (aControl==txtKompenzacija) {
                    return true;
                }else if (!kompenzacija.equalsIgnoreCase("D")&&!kompenzacija.equalsIgnoreCase("N")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                    SwingUtil.setFocusTo(txtKompenzacija,true);
                }
                // Only a valid D or N is saved. The test above does not stop other input.
                if (slogPronadjen&&!kompenzacija.equals(stara_kompenzacija)&&(kompenzacija.equalsIgnoreCase("D")||kompenzacija.equalsIgnoreCase("N"))) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" vrste " + "\"" + stara_kompenzacija + " \" "+" na "+ "\"" + kompenzacija + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        txtKompenzacija.setText(stara_kompenzacija+"");
                        txtKompenzacija.requestFocus();
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PROMET", "KOMPENZACIJA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stara_kompenzacija = kompenzacija;
                }
             }
            if (nafta) {
                if (aControl==txtZemlja){
                    return true;
                }else if (aControl==txtUskladjenost){
                    // The country change is saved as focus reaches txtUskladjenost.
                    if (slogPronadjen&&stari_zemlja.compareTo(zemlja) != 0) {
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" zemlje " + "\"" + stari_zemlja + " \" "+" na" + "\"" + zemlja + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                            if (!potvrda) {
                                SystemOut.println("Izmjena NE>>>");
                                txtZemlja.setText(stari_zemlja);
                                txtZemlja.requestFocus();
                                return false;
                            }
                            SystemOut.println("Izmjena DA>>>");
                            IzmjenaPoljaZaDokument.izmjeniPolje(zemlja, "PROMET", "ZEMLJA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                            stari_zemlja = zemlja;
                    }
                            return true;
                }else if (slogPronadjen && stari_usklanjenost!=uskladjenost){
                           boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" uskladjenosti " + "\"" + stari_usklanjenost + " \" "+" na" + "\"" + uskladjenost + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                            if (!potvrda) {
                                SystemOut.println("Izmjena NE>>>");
                                txtUskladjenost.setText(stari_usklanjenost+"");
                                txtUskladjenost.requestFocus();
                                return false;
                            }
                            SystemOut.println("Izmjena DA>>>");
                            IzmjenaPoljaZaDokument.izmjeniPolje(uskladjenost ? "D" : "N", "PROMET", "USKLADJENOST", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                            stari_usklanjenost = uskladjenost;
                }
            }
            if (opcija_putnik) {
                if (aControl==txtPutnik){
                    return true;
                } else if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika.");
                    SwingUtil.setFocusTo(txtPutnik, true);
                    return false;
                }
                SystemOut.println("stari putnikkkkkkkkk-"+stari_putnik);
                // stari_putnik 0 means the document had no salesperson, so no confirmation is
                // asked.
                if (stari_putnik!=0&&stari_putnik!=putnik)  {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" putnik " + "\"" + stari_putnik + " \" "+" na" + "\"" + putnik + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                       if (!potvrda) {
                           SystemOut.println("Izmjena NE>>>");
                           txtPutnik.setText(stari_putnik+"");
                           txtPutnik.requestFocus();
                           return false ;
                       }
                       SystemOut.println("Izmjena DA>>>");
                       IzmjenaPoljaZaDokument.izmjeniPolje(putnik, "PROMET", "PUTNIK", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                       stari_putnik=putnik;
                       }
                }
            //~ Validate constraints -----------------------------------
            if (aControl==txtRbr){
                // Turns handling of PrometUlaz.potvrda back on as a new row begins.
                PrometUlaz.potvrda.odreaguj=true;
                // For the listed authorisation level, quantity is locked on UL into a warehouse of
                // type V. Other cases reopen it.
                if (Dodatak.hermes()&&Procedure.ovlascenje!=4){
                    if ((vrsta_skla.equalsIgnoreCase("V"))&&(vrprom.equalsIgnoreCase("UL"))){
                        txtKol.setFocusable(false);
                    }else if((!vrsta_skla.equalsIgnoreCase("V"))||(!vrprom.equalsIgnoreCase("UL"))){
                        txtKol.setFocusable(true);
                    }
                }
                // Proposes the next free row number inside this document's PROMETS rows.
                ArrayList<Object> paramsRbr = new ArrayList<>();
                paramsRbr.add(prometid);
                PrviSlobodanBrojListener.pronadji(txtRbr,"PROMETS","RBR"," where PROMETID=?  ",paramsRbr);
                return true;
            }
            // Item checks below need a row number.
            if(rbr == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                SwingUtil.setFocusTo(txtRbr,true);
                return false;
            }
            //~ Validate constraints -----------------------------------
            if (ozn2.equalsIgnoreCase("T")) {
                // Visibility follows ozn2 on every pass. "T" shows the cost fields in place of the
                // other warehouse's price.
                lblTrosak.setVisible(true); lblTrosakIznos.setVisible(true); lblTrosak1.setVisible(true); lblTrosakIznos1.setVisible(true);
                txtTrosmal.setVisible(true); txtIznred.setVisible(true); txtTrosmal1.setVisible(true); txtIznred1.setVisible(true);
                txtTrosmal.setFocusable(true); txtIznred.setFocusable(true); txtTrosmal1.setFocusable(true); txtIznred1.setFocusable(true);
                lblCijenaDrugogSkladista.setVisible(false);txtCijenaDrugogSkladista.setVisible(false);
            } else {
                txtTrosmal.setText(""); txtIznred.setText(""); txtTrosmal1.setText(""); txtIznred1.setText("");
                lblTrosak.setVisible(false); lblTrosakIznos.setVisible(false); lblTrosak1.setVisible(false); lblTrosakIznos1.setVisible(false);
                txtTrosmal.setVisible(false); txtIznred.setVisible(false); txtTrosmal1.setVisible(false); txtIznred1.setVisible(false);
                txtTrosmal.setFocusable(false); txtIznred.setFocusable(false); txtTrosmal1.setFocusable(false); txtIznred1.setFocusable(false);
                lblCijenaDrugogSkladista.setVisible(true);txtCijenaDrugogSkladista.setVisible(true);
            }
            //~ Validate constraints -----------------------------------
            if (opcijaDvaRabata) {
                // "R" switches from the single rebate to the two cascading rebates.
                if( dva_rabata.equalsIgnoreCase("R")) {
                    lblRabat1.setVisible(true); lblIznosRabat1.setVisible(true); lblRabat2.setVisible(true); lblIznosRabat2.setVisible(true);
                    txtRabat1.setVisible(true); txtIznosRabat1.setVisible(true); txtRabat2.setVisible(true); txtIznosRabat2.setVisible(true);
                    txtRabat1.setFocusable(true); txtIznosRabat1.setFocusable(true); txtRabat2.setFocusable(true); txtIznosRabat2.setFocusable(true);
                    txtIznRabat.setFocusable(false); txtRabat.setFocusable(false);
                } else {
                    txtRabat1.setText(""); txtRabat2.setText(""); txtIznosRabat1.setText(""); txtIznosRabat2.setText("");
                    txtRabat1.setFocusable(false); txtRabat2.setFocusable(false); txtIznosRabat2.setFocusable(false); txtIznosRabat1.setFocusable(false);
                    lblRabat1.setVisible(false); txtRabat1.setVisible(false); lblIznosRabat1.setVisible(false); txtIznosRabat1.setVisible(false);
                    lblRabat2.setVisible(false); txtRabat2.setVisible(false); lblIznosRabat2.setVisible(false); txtIznosRabat2.setVisible(false);
                    txtIznRabat.setFocusable(true); txtRabat.setFocusable(true);
                }
            }
            //~ Validate constraints -----------------------------------
            if (aControl==txtBar){
                // Picks the article browse. Some PU cases list stock of both warehouses, and some
                // only the transfer warehouse the goods come from.
                if((vrprom.equalsIgnoreCase("PU")&&((Dodatak.lm_comerce()||Dodatak.triomax()||Dodatak.gradjapromet()||Dodatak.spark()))||Dodatak.sk_group()||Opcija.ukljuceno(Opcija.API_REZERVACIJA))||Dodatak.mark_trade()){
                    if (Dodatak.gradjapromet()&&vrprom.equalsIgnoreCase("PU"))
                        KeyListeners.poveziBrowseNomenPrenos(txtBar, application,sklaid,prsid, PrometUlaz.potvrda);
                    else
                        KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,prsid,godina, PrometUlaz.potvrda);
                } else
                    KeyListeners.poveziBrowseArtikal(txtBar,application,(vrprom.equalsIgnoreCase("PU")&&(Dodatak.darko_str()||Dodatak.blagoleks())?prsid:sklaid),godina, PrometUlaz.potvrda);
                // With the product box ticked, the browse is replaced by the product list.
                if (Dodatak.dragstes_za_csp()&&checkProizvod.isSelected())
                    KeyListeners.poveziBrowseArtikalProizvodi(txtBar, application,sklaid,godina, PrometUlaz.potvrda);
                if (Opcije.serija||Dodatak.spektar()||Opcija.ukljuceno(Opcija.BUTIK))
                    txtSerijskiBroj.setFocusable(true);
                return true;
            } else if ((Dodatak.sk_group()||Opcija.ukljuceno(Opcija.API_REZERVACIJA))&&vrprom.equalsIgnoreCase("PU")&&getFocusTraversalPolicy().getComponentAfter(this,txtBar)== aControl) {
                // Runs as focus leaves txtBar on PU. It shows the transfer warehouse's selling
                // price for the article.
                dodajUslov("NOMENID",nomenid);
                dodajUslov("SKLAID",prsid);
                CursorTableModel rs=readTab("cenovnik");
                prsProdcena=(!rs.isEmpty()?rs.getDoubleAtCol("PRODCENA"):0.00);
                System.err.println(nomenid);
                System.err.println(prsid);
                System.err.println(prsProdcena);
                txtPrsCijena.setText(prsProdcena+"");
            }
            // Without Opcija.IZMJENA_ULAZA, a row number already in the document cannot be entered
            // again. Column 0 of kursorZaListu holds the row number.
            if( !Opcija.ukljuceno(Opcija.IZMJENA_ULAZA)) {
                for(int i=0;i<kursorZaListu.getRowCount();i++) {
                 // The cast expects an Integer in column 0.
                 if (rbr == ((Integer) kursorZaListu.getValueAt(i, 0))) {
                   SwingUtil.prikaziNeispravanUnos(this, "Ne možete "+Nazivi.mijenjati(false)+" slog  " + "\"" + rbr + " \" "+" koji već postoji u dokumentu !");
                   SwingUtil.setFocusTo(txtRbr,true);
                   return false;
                  }
                   }
            }
            // With the repair-service option, a code starting with "R" opens a work order instead
            // of an article.
            if ((bar.startsWith("R") & !opcija_trigma)&&Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                    radniNalog();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
            } else if (txtBar.getText().length()==0){
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
                    SwingUtil.setFocusTo(txtBar,true);
                    return false;
            }else {
                if (aControl==txtSerijskiBroj){
                    // Articles with codes shorter than 13 characters take their factory number
                    // from nomen.
                    if (Dodatak.bonatti()&&vrprom.equalsIgnoreCase("UL")
                        &&bar.length()<13){
                        dodajUslov("ID",nomenid);
                        CursorTableModel rsFabBroj=readTab("nomen");
                        txtSerijskiBroj.setText(rsFabBroj.getStringAtCol("FAB_BROJ"));
                    }
                    // With Opcija.BUTIK, PU or PD, series are browsed from the stock of the
                    // warehouse the goods leave.
                    if (Opcija.ukljuceno(Opcija.BUTIK))
                        KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application,vrprom.equalsIgnoreCase("PU")?prsid:sklaid,godina, nomenid, PrometUlaz.potvrda);
                    else if(vrprom.equalsIgnoreCase("PD")||vrprom.equalsIgnoreCase("PU"))
                        KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application,vrprom.equalsIgnoreCase("PU")?prsid:sklaid,godina, nomenid, PrometUlaz.potvrda);
                    else {
                        // Other types list every series and expiry pair already recorded for this
                        // article in this warehouse.
                        nomenid = Procedure.nadjiNomenId(bar);
                        BrowseListener.razvezi(txtSerijskiBroj);
                        BrowseListener.povezi(txtSerijskiBroj,"PROMET AS P","PS.SERIJA",new String[]{"PS.SERIJA","PS.ROK_TRAJANJA","N.NAZIV","N.SIFRA"},
                            new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                            + " WHERE P.SKLAID="+sklaid+(Opcije.viseGodina?" AND P.GODINA="+godina:"")+" AND PS.NOMENID="+nomenid+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "},application,null);
                    }
                    return true;
                }else if (aControl==txtRokTrajanja){
                    // A typed series fills in its expiry through the series lookup.
                    if (serija.length() != 0)
                        CitanjaPoTab2Listener.odreagujZa(txtSerijskiBroj);
                    txtRokTrajanja.selectAll();
                    return true;
                }

                // An empty article name means the code did not resolve.
                if (txtSifranNatpis.getText().length()==0) {
                    SystemOut.println("txtSifranNatpis: "+txtSifranNatpis.getText().length());
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                    SwingUtil.setFocusTo(txtBar,true);
                    return false;
                }
                else if (poreskaTarifa.length()==0&&!opcijaBolnica) {
                    SystemOut.println("poreskaTarifa: "+poreskaTarifa.length());
                    JOptionPane.showMessageDialog(this,"Nemate poresku tarifu za ovaj artikal!","Neispravan unos",JOptionPane.WARNING_MESSAGE);
                   txtBar.requestFocusInWindow();
                    return false;
                }
                else{
                    //~ Validate constraints -----------------------------------
                    if (opcija_velicina){
                        // The size grid may take over the focus step. When it does, the rest is
                        // skipped.
                        if(velicine.unosIspravanDo(aControl))  return true;
                    }
                    // Reaching quantity loads helpers: price history, the last rebate,
                    // raw-material browse, size totals and the stock of the transfer warehouse.
                    if( aControl==txtKol){
                        if (Dodatak.falcon()) {
                            // The last five purchases of this article on this warehouse and type,
                            // excluding the current document. The prices are amounts divided by
                            // quantity.
                            String cenHist="SELECT N.SIFRA AS SIFRAN, P.DPO, ROUND((PS.IZNFAKT-PS.IZNRABAT),2) AS FRIZNOS, ROUND(((PS.IZNFAKT-PS.IZNRABAT)/KOL),3) AS FRCEN, "
                                    + " ROUND(PS.IZND,2) as IZNOSNAB, "
                                    + " ROUND((PS.IZND/PS.KOL),3) AS NABCEN"
                                    + " \tFROM promets AS PS "
                                    + " LEFT JOIN promet AS P ON P.ID=PS.PROMETID"
                                    + " LEFT JOIN nomen as N ON N.ID=PS.NOMENID "
                                    + " WHERE P.SKLAID=? AND P.VRPROM=? and PS.NOMENID=? AND PS.PROMETID<> ?"
                                    + " ORDER BY P.DPO DESC ,P.DOK  DESC, PS.RBR DESC "
                                    + " LIMIT 5;";
                            ArrayList<Object> paramsHist = new ArrayList<>();
                            paramsHist.add(sklaid);
                            paramsHist.add(vrprom);
                            paramsHist.add(nomenid);
                            paramsHist.add(prometid);
                            CursorTableModel rsHist=DataCollector.vratiKursorZa(cenHist,paramsHist);
                            txtNabcenHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("NABCEN")+"");
                            txtNabIznHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("IZNOSNAB")+"");
                            txtFRCenHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("FRCEN")+"");
                            txtFRIznHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("FRIZNOS")+"");
                            istorijaNabCena=rsHist;
                        }
                        // The rebate is prefilled from this partner's latest purchase of the
                        // article, or 0.
                        if (Dodatak.bracaLazic()
                                &&(vrprom.equalsIgnoreCase("UL")
                                ||vrprom.equalsIgnoreCase("PD"))&&komtid != 0){
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(komtid);
                            params.add(nomenid);
                            String sql_cena= " ";
                            sql_cena="SELECT RABAT FROM promets AS PS " +
                            " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
                            " WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? "+
                            " ORDER BY P.DPO DESC LIMIT 1";
                            CursorTableModel c_cena=DataCollector.vratiKursorZa(sql_cena,params);
                            txtRabat.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("RABAT"):0.00)+"");
                        }
                        // Quantities are offered from this partner's unbooked raw materials for
                        // the article.
                        if (Opcije.proizvod){
                            BrowseListener.razvezi(txtKol);
                            BrowseListener.povezi(txtKol,"SIROVINE","KOL",new String[]{"DOK","KOL"},
                            new Object[]{"WHERE SKLAID=",sklaid ," AND KOMTID=",komtid," AND NOMENID=",nomenid," AND KNJIZENO='N'"},application,"promet.sirovina");
                        }
                        if (opcija_velicina){
                            kol = velicine.saberiKolicine();
                            txtKol.setText(kol+"");
                            txtKol.selectAll();
                        }
                        // The invoice price starts from the current purchase price.
                        txtFaktcen.setText(txtNabcen.getText());
                        // FR skips straight to the selling amount. false keeps focus from landing
                        // on quantity.
                        if (vrprom.equalsIgnoreCase("FR")){
                            txtIznmald.requestFocus();
                            txtIznmald.selectAll();
                            return false;
                        }
                        // Column 1 holds the article code, and column 20 the nomen ID in the other
                        // variant. Confirming the first duplicate ends the scan.
                        if (Opcije.duplinomen) {
                            for(int i=0;i<kursorZaListu.getRowCount();i++) {
                                if (sifran == ((Integer) kursorZaListu.getValueAt(i, 1))) {
                                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  " + "\"" + sifran + " \" "+" već postoji u dokumentu !"+(Dodatak.trend()?"\nRedni broj: "+kursorZaListu.getValueAt(i, 0):""));
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtRbr,true);
                                        SwingUtil.setFocusTo(txtBar,true);
                                        return false;
                                    }else
                                        i=kursorZaListu.getRowCount();
                                } else if (Dodatak.trend()&&nomenid == ((Integer) kursorZaListu.getValueAt(i, 20))) {
                                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  " + "\"" + bar + " \" "+" već postoji u dokumentu ! "+"\nRedni broj: "+kursorZaListu.getValueAt(i, 0));
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtRbr,true);
                                        SwingUtil.setFocusTo(txtBar,true);
                                        return false;
                                    }
                                }
                            }
                        }
                        // With series tracking, PU checks stock of this series and expiry on the
                        // transfer warehouse.
                        if (vrprom.equalsIgnoreCase("PU")&&Opcije.serija&&serija.length() != 0) {
                            // Placeholders are filled in text order: first the reservation
                            // subquery, then the outer stock query.
                            ArrayList<Object> paramsZalihe = new ArrayList<>();
                            paramsZalihe.add(prsid);
                            if (Opcije.viseGodina)
                                paramsZalihe.add(godina);
                            paramsZalihe.add(nomenid);
                            paramsZalihe.add(serija);
                            // A null expiry date is sent as 01.01.0001 so that the match still has
                            // a value. Opcija.BUTIK ignores expiry entirely.
                            if (!Opcija.ukljuceno(Opcija.BUTIK))
                                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            paramsZalihe.add(prsid);
                            if (Opcije.viseGodina)
                                paramsZalihe.add(godina);
                            paramsZalihe.add(nomenid);
                            paramsZalihe.add(serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK))
                                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            // Stock equals inputs minus outputs, each scaled by vrsta.KOEF, less
                            // open RZ reservations. For example, 10 in, 3 out and 2 reserved gives
                            // 5. HAVING drops zero stock except for PK.
                            String sql_zalihe= "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +
                                   " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " 
                                        +" COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2 "
                                                + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                                + " WHERE P2.SKLAID = ? "
                                                + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                                                + " AND PS2.NOMENID = ? "
                                                + " AND P2.VRPROM = 'RZ' "
                                                + " AND PS2.SERIJA = ? "+(Opcija.ukljuceno(Opcija.BUTIK)?"":" AND PS2.ROK_TRAJANJA = ? ")+" GROUP BY PS2.SERIJA,"+(Opcija.ukljuceno(Opcija.BUTIK)?"":"PS2.ROK_TRAJANJA,")+"PS2.NOMENID), 0) AS REZERVACIJA "
                                                    + " FROM promet AS P  "
                                                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                                    + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA = ? " : "") + " AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                                    + " AND  PS.NOMENID = ? "
                                                    + " AND  PS.SERIJA = ? "+(Opcija.ukljuceno(Opcija.BUTIK)?"":" AND  PS.ROK_TRAJANJA = ? ")+" "
                                                        + "GROUP BY PS.SERIJA,"+(Opcija.ukljuceno(Opcija.BUTIK)?"":"PS.ROK_TRAJANJA,")+"PS.NOMENID "
                            + ") AS T"+(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "");
                            CursorTableModel pom_zalihe= DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);
                            // No row means no stock and is shown as 0.
                            zalihe_prenosnog = NumberUtil.round((!pom_zalihe.isEmpty()?pom_zalihe.getDoubleAtCol("LAGER"):0.00),3);
                            txtZalihePrs.setText(zalihe_prenosnog+"");
                            dodajUslov("SERIJA",serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK))
                                dodajUslov("ROK_TRAJANJA",rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            dodajUslov("NOMENID",nomenid);
                            // The series and expiry pair must appear in some item of this article,
                            // or PU is refused.
                            CursorTableModel rs_provjera=findCol("promets","PROMETID");
                            if (vrprom.equalsIgnoreCase("PU")&&rs_provjera.isEmpty()){
                                SwingUtil.prikaziNeispravanUnos (this,"Molimo vas, da uneste ispravnu SERIJU"+(Opcija.ukljuceno(Opcija.BUTIK)?"":"/ROK TRAJANJA")+" artikla");
                                SwingUtil.setFocusTo(txtSerijskiBroj,true);
                                return false;
                            }
                        }
                        // Hospital contract item: remaining equals contracted quantity minus
                        // quantity already taken.
                        if (opcijaBolnica&&ugovornomen&&vrprom.equalsIgnoreCase("UL")){
                            if (kolicinaUgovor==0){
                                SwingUtil.prikaziNeispravanUnos (this,"Koliostatka je jednak nuli!");
                                SwingUtil.setFocusTo(txtKol,true);
                                return false;
                            }else
                                txtPreostaloOdUgovora.setText(NumberUtil.round(kolicinaUgovor-Double.parseDouble(txtPreuzeto.getText()), 2)+"");
                        }
                        if (Dodatak.siki()) {
                            if (katalog)
                                txtKatalog.setBackground(Color.red);
                            else
                                txtKatalog.setBackground(pozadina);
                        }
                        return true;
                    }if (!vrprom.equalsIgnoreCase("FR")&&kol ==0){
                        // FR is the only type that may leave quantity at 0.
                        SwingUtil.prikaziNeispravanUnos (this, "Unesite količinu.");
                        SwingUtil.setFocusTo(tblSpisak,true);
                        SwingUtil.setFocusTo(txtKol,true);
                        return false;
                    }else if(Opcije.zal_plus && !oznakaArtikla.equals("-") && zalihe < kol && (vrprom.equalsIgnoreCase("IZ")||vrprom.equalsIgnoreCase("PI")||vrprom.equalsIgnoreCase("OT")||vrprom.equalsIgnoreCase("MN")||vrprom.equalsIgnoreCase("PD")||vrprom.equalsIgnoreCase("RP")||vrprom.equalsIgnoreCase("U2"))){
                        // With Opcije.zal_plus, the listed types need enough stock on the main
                        // warehouse. Articles marked "-" are not checked.
                        SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama glavnog skladista.");
                        SwingUtil.setFocusTo(txtKol,true);
                        return false;
                    }else if(Opcije.zal_plus && !oznakaArtikla.equals("-") && vrprom.equalsIgnoreCase("PU") ){
                        // PU needs enough stock on the transfer warehouse, except in the listed
                        // variant with a transfer warehouse of type M.
                        if (zalihe_prenosnog < kol && (!vrstaPrenosnog.equalsIgnoreCase("M") || !Dodatak.hermes())){
                            SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama prenosnog skladista.");
                            SwingUtil.setFocusTo(txtKol,true);
                            return false;
                        }else if (kol<0 && Math.abs(kol) > zalihe && !Dodatak.jovanovic() && !Dodatak.mark_trade()){
                            // A negative PU quantity sends goods back, so the main warehouse must
                            // hold its size. For example, −4 against 3 is refused.
                            SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama glavnog skladišta.");
                            SwingUtil.setFocusTo(txtKol,true);
                            return false;
                        }
                    }
                    //~ Validate constraints -----------------------------------
                       if( aControl==txtFaktcen ){
                        txtFaktcen.selectAll();
                        return true;
                    } else if( aControl==txtIznFakt ){
                        // Invoice amount equals price times quantity, rounded to 2 decimals. For
                        // example, 2.5 × 3 = 7.5.
                        iznfakt = NumberUtil.round(faktcen * kol,2);
                        SystemOut.println("FI: "+iznfakt+" = "+faktcen+" * "+kol);
                        txtIznFakt.setText(String.valueOf(iznfakt));
                        txtIznFakt.selectAll();
                        return true;
                        //ako je fakturni mag ne provjeravaju se cijene
                    }else if ( !vrprom.equalsIgnoreCase("FR")){
                        // Articles marked "I" and the hospital setup may carry a zero invoice
                        // amount.
                        if (iznfakt == 0 &&!oznakaArtikla.equalsIgnoreCase("I")&&!opcijaBolnica) {
                            SwingUtil.prikaziNeispravanUnos (this, "Unesite fakturni iznos.");
                            SwingUtil.setFocusTo(txtIznFakt,true);
                            return false;
                        }
                        // Rebate-reduced invoice amount. It is the base for the cost shares and
                        // for VAT.
                        iznfaktr=iznfakt-iznrabat;
                        txtIznfaktr.setText(iznfaktr+"");
                        //KORIGOVANA FAKTURNA CIJENA
                        faktcenr=(iznfaktr!=0?NumberUtil.round(iznfaktr/kol,zaokruzivanje_cijene):0);
                        txtFaktcenr.setText(faktcenr+"");                
                        // Purchase amount equals invoice minus rebate plus both costs plus excise
                        // and tax per piece. For example, 100 − 5 + 2 + 0 + 1.5×2 + 0 = 100.00.
                        nabavniIznos=NumberUtil.round(iznfakt-iznrabat+iznred+iznred1+NumberUtil.round(akciza*kol,2)+NumberUtil.round(taksa*kol,2),2);
                        txtIznd.setText(nabavniIznos+"");
                        // The colour compares against nabcen from before it is recomputed two
                        // lines down.
                        if (Dodatak.mark_trade()){
                            if (Procedure.pom_nabavna_cena!=nabcen)
                                txtNabcen.setBackground(Color.RED);
                            else
                                txtNabcen.setBackground(Procedure.boja_preduzeca);
                        }
                        // Unit purchase price equals amount over quantity. For example, 100.00 / 2
                        // = 50 at the chosen decimals.
                        nabcen=(nabavniIznos!=0?NumberUtil.round(nabavniIznos/kol,zaokruzivanje_cijene):0);                
                        txtNabcen.setText(nabcen+"");
                        // In this branch a foreign-currency line (odnos ≠ 0), TU and RP keep the
                        // typed invoice price. Otherwise it is derived from the amount.
                        if (Dodatak.pass()) {
                            if (odnos==0&&!vrprom.equalsIgnoreCase("TU")&&!vrprom.equalsIgnoreCase("RP")) {
                                faktcen=(iznfakt!=0?NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene):0);
                                txtFaktcen.setText(faktcen+"");
                            }
                        } else {
                            faktcen=(iznfakt!=0?NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene):0);
                            txtFaktcen.setText(faktcen+"");
                        }
                        // TU and RP in this branch take the invoice price as purchase price.
                        if (Dodatak.pass()&&(vrprom.equalsIgnoreCase("TU")||vrprom.equalsIgnoreCase("RP")))
                            nabcen=faktcen;
                    }
                    //~ Validate constraints -----------------------------------
                    if (opcijaDvaRabata) {
                        // The two rebates cascade. For example, of 200, 10% gives 20, then 5% of
                        // the remaining 180 gives 9.
                        if (aControl==txtDvaRabata) {
                            return true;
                        } else if (txtDvaRabata.getText().length() > 0 && !dva_rabata.equalsIgnoreCase("R")){
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite R za rabat.");
                            SwingUtil.setFocusTo(txtDvaRabata, true);
                            return false;
                        }
                        else if( aControl == txtRabat1){
                            // A foreign-currency amount is converted with the rate each time this
                            // field is reached.
                            if (odnos!=0){
                                    iznfakt=NumberUtil.round(odnos*iznfakt,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                            }if (iznfakt!=0){
                                    faktcen=NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene);
                                    SystemOut.println("FC: "+faktcen+" = "+iznfakt+" / "+kol);
                                // A negative price means amount and quantity differ in sign. The
                                // price turns positive and the amount follows quantity. For
                                // example, −3 pieces at 30 becomes price 10 and amount −30.
                                if(faktcen<0){
                                    faktcen=-faktcen;
                                    txtFaktcen.setText(faktcen+"");
                                    iznfakt=NumberUtil.round(faktcen*kol,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                                    stari_iznrabat=0;                                    
                                }
                            }
                        SystemOut.println("txtRabat199 >>>");
                            return true;
                        } else if( aControl == txtIznosRabat1 ){
                            // First rebate equals reduced invoice amount times rabat1 %. The value
                            // is kept to detect a hand-edited amount.
                            iznos_rabat1 = NumberUtil.round(iznfaktr * rabat1 / 100,2);
                            stari_iznos_rabat1 = iznos_rabat1;    
                            txtIznosRabat1.setText(iznos_rabat1 + "");
                            SystemOut.println("txtIznosRabat1--- "+iznos_rabat1+iznfaktr);
                            return true;
                        } else if( aControl == txtRabat2 ){
                            SystemOut.println("txtIznosRabat2--- "+iznos_rabat1);
                            // A hand-edited first-rebate amount recomputes its percentage. For
                            // example, 25 of 200 gives 12.5.
                            if( iznfaktr != 0 && stari_iznos_rabat1 != iznos_rabat1){
                                rabat1 = NumberUtil.round(iznos_rabat1*100/iznfaktr,3);
                                txtRabat1.setText(rabat1 + "");
                            }
                            return true;
                        } else if( aControl == txtIznosRabat2 ){
                            // The second rebate applies to what remains after the first.
                            iznos_rabat2 = NumberUtil.round((iznfaktr - iznos_rabat1) * rabat2 / 100,2);
                            stari_iznos_rabat2 = iznos_rabat2;
                            txtIznosRabat2.setText(iznos_rabat2 + "");
                            return true;
                        } else if (dva_rabata.equalsIgnoreCase("R")&&(iznos_rabat1+iznos_rabat2) == 0){
                            // With "R" set, at least one rebate amount must be non-zero.
                            SwingUtil.setFocusTo(txtIznosRabat1, true);
                            return false;
                        }
                    }
                    // Same two-rebate steps for the variant where the rebate fields are never
                    // switched off.
                    if (Dodatak.siki()) {
                        if( aControl==txtRabat1){
                            if (odnos!=0){
                                    iznfakt=NumberUtil.round(odnos*iznfakt,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                            }if (iznfakt!=0){
                                    faktcen=NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene);
                                    SystemOut.println("FC: "+faktcen+" = "+iznfakt+" / "+kol);
                                if(faktcen<0){
                                    faktcen=-faktcen;
                                    txtFaktcen.setText(faktcen+"");
                                    iznfakt=NumberUtil.round(faktcen*kol,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                                    stari_iznrabat=0;                                    
                                }
                            }
                            return true;
                        } else if( aControl == txtIznosRabat1 ){
                            iznos_rabat1 = NumberUtil.round(iznfaktr * rabat1 / 100,2);
                            stari_iznos_rabat1 = iznos_rabat1;
                            txtIznosRabat1.setText(iznos_rabat1 + "");
                            SystemOut.println("txtIznosRabat1--- "+iznos_rabat1+iznfaktr);
                            return true;
                        } else if( aControl == txtRabat2 ){
                            SystemOut.println("txtIznosRabat2--- "+iznos_rabat1);
                            if( iznfaktr != 0 && stari_iznos_rabat1 != iznos_rabat1){
                                rabat1 = NumberUtil.round(iznos_rabat1*100/iznfaktr,3);
                                txtRabat1.setText(rabat1 + "");
                            }
                            return true;
                        } else if( aControl == txtIznosRabat2 ){
                            iznos_rabat2 = NumberUtil.round((iznfaktr - iznos_rabat1) * rabat2 / 100,2);
                            stari_iznos_rabat2 = iznos_rabat2;
                            txtIznosRabat2.setText(iznos_rabat2 + "");
                            return true;
                    }
                }
                    if (aControl==txtRabat){
                        // Same currency conversion and sign rule as in the two-rebate branch.
                        if( odnos!=0){
                            iznfakt=NumberUtil.round(odnos*iznfakt,2);
                            txtIznFakt.setText(iznfakt+"");
                            txtIznFakt.selectAll();
                        }
                        if (iznfakt!=0){
                            faktcen=NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene);
                            SystemOut.println("FC: "+faktcen+" = "+iznfakt+" / "+kol);
                            if(faktcen<0){
                                faktcen=-faktcen;
                                txtFaktcen.setText(faktcen+"");
                                iznfakt=NumberUtil.round(faktcen*kol,2);
                                txtIznFakt.setText(iznfakt+"");
                                txtIznFakt.selectAll();
                                stari_iznrabat=0;                                    
                            }
                        }
                        return true;
                    } else if( rabat != 0 && !txtIznRabat.isFocusable()&&!opcijaDvaRabata&&!Dodatak.siki()) {
                        // A non-zero percentage opens the rebate amount and sends focus there with
                        // the last computed value. Returning false holds focus in place.
                        txtIznRabat.setFocusable(true);
                        txtIznRabat.setText(stari_iznrabat+"");
                        txtIznRabat.selectAll();
                        SwingUtil.setFocusTo(txtIznRabat, true);
                        return false;
                    } else if( rabat == 0) {
                        // No percentage means no amount to enter.
                        txtIznRabat.setFocusable(false);
                    }
                    if( aControl == txtIznRabat ){
                        SystemOut.println("RI >>>");
                        // Rebate amount equals invoice amount times rebate %. For example, 5% of
                        // 200 gives 10.
                        iznrabat =NumberUtil.round(iznfakt * rabat / 100,2);
                        SystemOut.println("RI: "+iznrabat+" = "+iznfakt+" * "+rabat+" / 100");
                        txtIznRabat.setText(String.valueOf(iznrabat));
                        txtIznRabat.selectAll();
                        stari_iznrabat = iznrabat;
                        return true;
                    }
                    if( aControl==txtOzn2){
                       // Two rebates are folded into the single rebate fields, so the item is
                       // stored with one total.
                       if (opcijaDvaRabata&& txtDvaRabata.getText().trim().equalsIgnoreCase("R")||Dodatak.siki()){
                            if( iznfaktr != 0 && stari_iznos_rabat2 != iznos_rabat2){
                                SystemOut.println("iznos_rabat1---1"+iznos_rabat1);
                                rabat2 = NumberUtil.round(iznos_rabat2 *100/(iznfaktr - iznos_rabat1),3);
                                txtRabat2.setText(rabat2 + "");
                            }
                            // For example, 20 + 9 gives 29 in total.
                            iznrabat=NumberUtil.round(iznos_rabat1 + iznos_rabat2,2);
                            stari_iznrabat=iznrabat;
                            txtIznRabat.setText(String.valueOf(iznrabat));
                                // Both rebates set gives the effective percentage: 29 of 200 is
                                // 14.5, not 15. With only one set, it is that one's value.
                                rabat=rabat1!=0&&rabat2!=0?NumberUtil.round(iznrabat * 100 / iznfakt, 2):rabat1+rabat2;
                            txtRabat.setText(rabat + "");    
                        }
                        SystemOut.println("ZT? >>> iud");
                        SystemOut.println("ZT?2 >>> stari_iznrabat"+stari_iznrabat);
                        SystemOut.println("ZT?3 >>> iznrabat"+iznrabat);           
                        // A hand-edited amount recomputes the percentage from it.
                        if (stari_iznrabat!=iznrabat){
                               rabat = NumberUtil.round(iznrabat * 100 / iznfakt, 2);
                               SystemOut.println("R%: "+rabat+" = 100 * "+iznrabat+" / "+iznfakt);
                            txtRabat.setText(rabat + "");
                        }
                        return true;   
                    }
                    // ozn2 may be empty or "T" only.
                    if (txtOzn2.getText().length() > 0 && !ozn2.equalsIgnoreCase("T")){
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite T za trošak.");
                        SwingUtil.setFocusTo(txtOzn2, true);
                        return false;
                    }
                    if( aControl == txtTrosmal ){
                        SystemOut.println("txtTrosmal >>>");
                        return true;
                    }
                    if( aControl == txtIznred ){
                        if (trosmal !=0){
                            // First cost share equals reduced invoice amount times trosmal %. For
                            // example, 2% of 200 gives 4.
                            iznred =NumberUtil.round(iznfaktr * trosmal / 100,2);
                            txtIznred.setText(iznred + "");
                        }
                        return true;
                    }
                    if( aControl == txtTrosmal1 ){
                        // A hand-edited first cost amount recomputes its percentage.
                        if (iznred != 0 && iznfaktr != 0){
                            SystemOut.println("trosmal---1"+trosmal);
                            trosmal = NumberUtil.round(iznred*100/iznfaktr,2);
                            txtTrosmal.setText(trosmal + "");
                            SystemOut.println("trosmal---2"+trosmal);
                        }
                        return true;
                    }
                    if( aControl == txtIznred1 ){
                        if (trosmal1!=0){
                            SystemOut.println("iznred1---1"+iznred1);
                            iznred1 = NumberUtil.round(iznfaktr * trosmal1 / 100,2);
                            txtIznred1.setText(iznred1 + "");
                            SystemOut.println("iznred1---1"+iznred1);
                        }
                        return true;
                    } else if (ozn2.equalsIgnoreCase("T") && iznred + iznred1 == 0) {
                        // Rows marked "T" must carry some cost.
                        SwingUtil.setFocusTo(txtTrosmal, true);
                        return false;
                    }
                    if (aControl==txtRazcen){
                        if (iznred1!=0&&iznfaktr!=0) {
                            trosmal1=NumberUtil.round(iznred1*100/iznfaktr,2);
                            txtTrosmal1.setText(trosmal1+"");
                        }
                        // Input VAT on the cost share. It is added to VAT on goods only for
                        // partners in VAT, outside PU. For example, 17% of 200 gives 34.
                        ulpdvtros=NumberUtil.round(pdv*iznred/100,2);
                        ulpdv=(komt_pdv&&!vrprom.equalsIgnoreCase("PU")?NumberUtil.round(pdv*(iznfaktr+NumberUtil.round(akciza*kol,2))/100,2):0.00);
                        txtPorezIznos.setText(NumberUtil.round((ulpdv+ulpdvtros),2)+"");
                        SystemOut.println("M% >>>");
                        return true ;
                    }
                    // Red means the margin exceeds the article's allowed margin plus zapremina.
                    // For example, 20 + 0 − 25 < 0.
                    if (ukalkmarza != 0)
                        txtSifranUkMarza.setBackground((NumberUtil.round(ukalkmarza+zapremina-razcen,2) < 0 ? Color.red : pozadina));
                    // A non-zero margin percentage opens its amount with nabavniIznos × razcen /
                    // 100 and forces focus there. For example, 25% of 100 gives 25.
                    if (razcen != 0 && !txtIznRazd.isFocusable()) {
                        txtIznRazd.setFocusable(true);
                        iznrazd = NumberUtil.round(nabavniIznos * razcen / 100,2);
                        txtIznRazd.setText(iznrazd + "");
                        txtIznRazd.selectAll();
                        SwingUtil.setFocusTo(txtIznRazd, true);
                        return false;
                    } else if( razcen == 0) {
                        txtIznRazd.setFocusable(false);
                    }
                    if( aControl == txtIznRazd ){
                        SystemOut.println("MI >>>iznrazd"+iznrazd);
                        iznrazd =NumberUtil.round(nabavniIznos * razcen / 100,2);
                        txtIznRazd.setText(iznrazd + "");
                        txtIznRazd.selectAll();
                        SystemOut.println("MI >>>iznrazd"+iznrazd);
                        return true;
                    }
                    if( aControl == txtMalcen) {
                        // The selling price restarts from pom_malcen each time the field is
                        // reached.
                        malcen=pom_malcen;
                        txtMalcen.setText(malcen+"");
                        boolean opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                        // A fiscal till is assumed only for warehouses whose OZNAKA is "F" or
                        // empty. With the option on, the price decimals drop to 2 either way.
                        if (opcKasaFiskal)
                        {
                            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov ("SIFRA", sifras);
                            CursorTableModel rs=readTab("skla");
                            String sklaOznaka= (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") :"");
                            if (!(sklaOznaka.equalsIgnoreCase("F")||sklaOznaka.equalsIgnoreCase("")))
                                opcKasaFiskal=false;
                            // This decimal count then holds for later calculations in this
                            // session.
                            zaokruzivanje_cijene=2;
                        }
                        if (Dodatak.cancar()&&vrprom.equalsIgnoreCase("PU")&&(malcen==0||zalihe==0))
                            malcen=prsProdcena;
                        // The price is recalculated when none was given, when a margin is set, or
                        // for average-price warehouses.
                        if (malcen == 0 || razcen != 0
                                || sklaProsjecno) {
                            SystemOut.println("PC >>>"+malcen);
                            SystemOut.println("PC nabavniIznos>>>"+nabavniIznos);
                            SystemOut.println("PC iznrazd>>>"+iznrazd);
                            SystemOut.println("PC pdv>>>"+pdv);
                            // True means the price excludes VAT: cost plus margin per piece.
                            // Otherwise VAT is added on top.
                            if (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")|| Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))||!Procedure.pdv_preduzeca) {
                                if(Opcije.verzija.equalsIgnoreCase("S"))
                                    malcen=NumberUtil.round((nabavniIznos+iznrazd)/kol,2);
                                else{
                                    malcen=NumberUtil.round((nabavniIznos+iznrazd)/kol,zaokruzivanje_cijene);
                                    if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")) {
                                        maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),zaokruzivanje_cijene);
                                        txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                                    }
                                }
                                txtMalcen.setText(malcen + "");
                                SystemOut.println("PC >>>v-"+malcen);
                           }else {
                                // For example, cost 100, margin 25, quantity 2 and 17% VAT give a
                                // unit of 62.5 plus 10.625 VAT, so 73.125 before rounding.
                                izpdv = NumberUtil.round(pdv * NumberUtil.round((nabavniIznos + iznrazd) / kol,3) / 100,3);
                                malcen = NumberUtil.round((nabavniIznos + iznrazd) / kol + izpdv,zaokruzivanje_cijene);
                                txtMalcen.setText(malcen + "");
                                if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")) {
                                    maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),(opcKasaFiskal?2:3));
                                    txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                                }
                                SystemOut.println("PC >>>m-"+malcen);
                                SystemOut.println("PC >>>m-nabavniIznos>>>"+nabavniIznos);
                                SystemOut.println("PC >>>m-iznrazd>>>"+iznrazd);
                                SystemOut.println("PC>>>m- pdv>>>"+pdv);
                            }
                        }
                        // A net price adds VAT on top. A gross price has it taken out. For
                        // example, 117 with 17% yields 17.
                        if (Procedure.pdv_preduzeca)
                            izpdv = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv * malcen / 100,2): NumberUtil.round(pdv * malcen / (100+pdv),2));
                        else
                            izpdv = 0;
                        // VAT is kept only for retail, transfer-to-retail and average-price
                        // warehouses, and zeroed otherwise.
                        if (sklaMaloprodaja||prenosnoMaloprodaja||sklaProsjecno); else izpdv = 0;
                        // The per-piece VAT is scaled to the whole row.
                        izpdv = NumberUtil.round(izpdv*kol,2);
                        txtPorezIznos.setText(izpdv + "");
                        txtMalcen.setText(malcen + "");
                        txtMalcen.selectAll();
                        return true;
                    } else if(!vrprom.equalsIgnoreCase("FR")&&malcen == 0&&!oznakaArtikla.equalsIgnoreCase("I")&&!opcijaBolnica) {
                        // FR, articles marked "I" and the hospital setup may have no selling
                        // price.
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
                        SwingUtil.setFocusTo(txtMalcen,true);
                        return false;
                    }
                    //~ Validate constraints -----------------------------------
                    if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")){
                        if( aControl == txtMaloprodajnaCijena) {
                            // The retail price shown is always recomputed from the price plus VAT.
                            maloprodajnaCijena=stara_MP;
                            boolean opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                            maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),(opcKasaFiskal?2:3));
                            txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                            return true;
                        }else
                            if (maloprodajnaCijena==0){
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite maloprodajnu "+Nazivi.cijenu(false)+".");
                                SwingUtil.setFocusTo(txtMaloprodajnaCijena,true);
                                return false;
                            }
                    }
                    // A changed retail price feeds back into the price by taking VAT out. For
                    // example, 117 at 17% gives 100.
                    if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&maloprodajnaCijena!=0&&vrprom.equalsIgnoreCase("UL")&&stara_MP != maloprodajnaCijena){
                        // The VAT is taken out as pdv × price / (100 + pdv).
                        malcen=NumberUtil.round(maloprodajnaCijena-(pdv*maloprodajnaCijena/(100+pdv)),zaokruzivanje_cijene);
                        txtMalcen.setText(malcen + "");
                        SystemOut.println("nova2 "+stara_MP);
                        SystemOut.println("staraaa2 "+maloprodajnaCijena);
                    }
                    if( aControl == txtIznmald) {
                        // The amount defaults to quantity × price. Type "P" warehouses and
                        // robnomat show the purchase amount instead.
                        if (!Opcije.robnomat&&!vrstaSkladista.equalsIgnoreCase("P")){
                        stari_iznmald = NumberUtil.round(kol*malcen, 2);
                        txtIznmald.setText(stari_iznmald + "");
                    }else
                            txtIznmald.setText(nabavniIznos+"");
                        if (Procedure.pdv_preduzeca)
                            izpdv = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv * malcen / 100,2): NumberUtil.round(pdv * malcen / (100+pdv),2));
                        else
                            izpdv = 0;
                        if (sklaMaloprodaja||prenosnoMaloprodaja||sklaProsjecno); else {izpdv = 0; iznrazd = 0;}
                        izpdv = NumberUtil.round(izpdv*kol,2);
                        txtPorezIznos.setText(izpdv + "");
                        if (!Opcije.robnomat&&!vrstaSkladista.equalsIgnoreCase("P")){
                            // Margin equals selling amount minus purchase amount, less VAT when
                            // prices include it. For example, 117 − 80 − 17 gives 20.
                            iznrazd = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))?  NumberUtil.round(stari_iznmald - nabavniIznos, 2):NumberUtil.round(stari_iznmald - nabavniIznos-izpdv, 2));
                            txtIznRazd.setText(iznrazd + "");
                            txtIznRazd.setFocusable(true);
                        } else
                            iznrazd=0;
                        // Margin % = margin × 100 / purchase amount. For example, 20 of 80 gives
                        // 25.
                        if (iznrazd!=0) {
                            razcen = NumberUtil.round(iznrazd*100 / nabavniIznos,3);
                            txtRazcen.setText(razcen + "");
                        }
                        // FR carries no selling price.
                        if (vrprom.equalsIgnoreCase("FR")){
                            malcen=0;
                            txtMalcen.setText(malcen + "");
                        }
                        if(ukalkmarza != 0)
                            txtSifranUkMarza.setBackground((NumberUtil.round(ukalkmarza+zapremina-razcen,2) < 0 ? Color.red : pozadina));
                        if (Dodatak.siki()) {
                            if (katalog&&!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("UK")||vrprom.equalsIgnoreCase("PU"))) {
                                // A catalogue article with stock keeps its price in this variant.
                                if (malcen!=pom_malcen&&lager!=0){
                                    SwingUtil.prikaziNeispravanUnos(this, "Artikal je na katalogu, ne možete mijenjati cijenu!");
                                    SwingUtil.setFocusTo(txtMalcen);
                                    txtRazcen.setText("");txtIznRazd.setText("");
                                    txtMalcen.setText(pom_malcen+"");
                                    return false;
                                }
                            }
                        }
                        SystemOut.println("PI >>>");
                        // A price different from pom_malcen on a stocked article asks how to level
                        // the price.
                        if (Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1")||
                                (Opcija.ukljuceno(Opcija.MEDIKOFARM)&&vrprom.equalsIgnoreCase("KA")))&&malcen!=pom_malcen&&lager!=0) {
                            IzborNivelacijeDialog izborNivelacije=new IzborNivelacijeDialog(application.getMainFrame());
                            // Stores the negated result of execute(). One variant always forces it
                            // off.
                            nivelacijaKalkulacije=!izborNivelacije.execute();
                            if (Dodatak.medaljon())
                                nivelacijaKalkulacije=false;
                        }
                        SystemOut.println("nova2 "+stara_MP);
                        SystemOut.println("staraaa2 "+maloprodajnaCijena);
                        // UK always levels automatically when its price differs.
                        if (Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")&&vrprom.equalsIgnoreCase("UK")&&malcen!=pom_malcen) {
                            SwingUtil.prikaziObavjestenje(this, Nazivi.Cijena(false)+" je različita od "+Nazivi.cijene(false)+" u nomenklaturi.\nObaviće se automatska nivelacija kalkulacije.");
                            nivelacijaKalkulacije=true;
                        } else if (!Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1"))&&malcen!=pom_malcen&&lager!=0) {
                            // Without levelling, changing a stocked article's price needs
                            // confirmation.
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" "+Nazivi.cijene(false)+" "+"\"" + pom_malcen + " \" "+" na" + "\"" + malcen + " \"?");
                            if (!potvrda) {
                                SwingUtil.setFocusTo(txtBar,true);
                                return false;
                            }
                        }
                        // Exceeding the contracted remainder needs confirmation.
                        if (opcijaBolnica&&ugovornomen&&vrprom.equalsIgnoreCase("UL")
                                &&kol>preostaloKolicine){
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Količina je veća nego što je u ugovoru. \nDa li da nastaviti?");
                            if (!potvrda) {
                                SwingUtil.setFocusTo(txtKol,true);
                                return false;
                            }
                        }
                        //********--Provjerava se prodajna cijena i da li je isto kao na skladištu--********\\
                        if (Dodatak.eko()&&vrprom.equalsIgnoreCase("PU")&&vrsta_skla.equalsIgnoreCase("M")&&vrsta_skla_prs.equalsIgnoreCase("M")){
                            // Between two retail warehouses, a price differing from the transfer
                            // warehouse's needs confirmation.
                            double prodajnaCijenaPrenosnog;
                            dodajUslov("GODINA",Procedure.godina_preduzeca);
                            dodajUslov("SKLAID",prsid);
                            dodajUslov("NOMENID",nomenid);
                            CursorTableModel rs=readTab("cenovnik");
                            prodajnaCijenaPrenosnog =(!rs.isEmpty()?rs.getDoubleAtCol("PRODCENA"):0.00);
                            if (malcen!=prodajnaCijenaPrenosnog) {
                                 boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Cijena skladišta je različita od cijene "+prodajnaCijenaPrenosnog+" prenosnog skladišta!");
                                if (!potvrda) {
                                    SwingUtil.setFocusTo(txtBar,true);
                                    return false;
                                }
                            }
                        }                        
                        //~ Validate constraints -----------------------------------
                        txtIznmald.selectAll();
                     return true;
                    }
                    //~ Validate constraints -----------------------------------
                    else if(iznmald == 0&&!oznakaArtikla.equalsIgnoreCase("I")&&!opcijaBolnica){
                        // Articles marked "I" and the hospital setup may have a zero selling
                        // amount.
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
                        SwingUtil.setFocusTo(txtIznmald,true);
                        return false;
                    } else if (stari_iznmald != iznmald ) {
                        // A hand-typed selling amount sets the unit price. Quantity 0 is divided
                        // as 1.
                        boolean opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                        if (opcKasaFiskal)
                        {
                            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov ("SIFRA", sifras);
                            CursorTableModel rs=readTab("skla");
                            String sklaOznaka= (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") :"");
                            if (!(sklaOznaka.equalsIgnoreCase("F")||sklaOznaka.equalsIgnoreCase("")))
                                opcKasaFiskal=false;
                        }
                        boolean opcKasaFiskalCarina=Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA);
                        // Decimals come from the chosen price rounding here. Otherwise they are 3,
                        // or 2 for a fiscal till without the customs option.
                        if (Dodatak.pass())
                            malcen=NumberUtil.round(iznmald/(kol==0?1:kol),zaokruzivanje_cijene);
                        else {
                            // For example, 146.25 over 2 gives 73.125 with 3 decimals.
                            malcen=NumberUtil.round(iznmald/(kol==0?1:kol),(opcKasaFiskalCarina?3:(opcKasaFiskal?2:3)));
                            if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")) {
                                maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),(opcKasaFiskal?2:3));
                                txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                            }
                        }
                        txtMalcen.setText(malcen + "");
                    }
                    SystemOut.println("procenat marže unos>>>"+razcen);
                    SystemOut.println("izpdv unos>>>"+izpdv);
                    SystemOut.println("iznmald unos>>>"+iznmald);
                    SystemOut.println("nabavniIznos unos>>>"+nabavniIznos);
                    // VAT is taken from the row's selling amount the same way as from the unit
                    // price above.
                    if (Procedure.pdv_preduzeca)
                        izpdv = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv * iznmald / 100,2): NumberUtil.round(pdv * iznmald / (100+pdv),2));
                    else
                        izpdv = 0;
                    if (sklaMaloprodaja||prenosnoMaloprodaja||sklaProsjecno); else izpdv = 0;
                    txtPorezIznos.setText(izpdv + "");
                    // Same margin rule as at txtIznmald, now from the stored selling amount.
                    iznrazd = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))?  NumberUtil.round(iznmald - nabavniIznos,2):NumberUtil.round(iznmald -nabavniIznos-izpdv,2));
                    txtIznRazd.setText(iznrazd + "");
                    txtIznRazd.setFocusable(true);
                    // Percentage of the purchase amount, to 3 decimals.
                    razcen = NumberUtil.round(iznrazd*100 / nabavniIznos,3);
                    txtRazcen.setText(razcen + "");
                    SystemOut.println("iznos marže unos>>>"+iznrazd);
                    SystemOut.println("procenat marže unos>>>"+razcen);
                    SystemOut.println("izpdv unos>>>"+izpdv);
                    SystemOut.println("stepenasta - aControl>>>"+aControl);
                    // Retail pharmacy warehouses may not sell below cost.
                    if (Opcije.apoteka&&vrsta_skla.equalsIgnoreCase("M")&&iznrazd<0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna marža!");
                        SwingUtil.setFocusTo(txtMalcen,true);
                        return false;
                    }
                    return true;
                }
            }
        }
        // Reached only when the date ban above blocked a UL or PD document. Every other path
        // returns earlier.
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
        SwingUtil.setFocusTo(txtDpo,true);
        return false;
    }

    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        // Level 2 users may delete only items of documents they created. This check runs after
        // citanjeStavke, which loads sifkor, and before the found check, so the refusal also shows
        // when no item was found.
        if(Procedure.kor_ovlascenje1 == 2 && this.sifkor != Procedure.sifra_korisnika){
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }
        if(!this.stavkaPronadjena) return;
        // With ciklonizacija, a TU document that has an invoice number cannot lose single items;
        // only the whole document can be deleted.
        if(Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TU") && racun.length() != 0){
            SwingUtil.prikaziObavjestenje(this, "Za trebovanje ulaza je neophodno obrisati čitav dokument!");
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) return;
        // A PR. description blocks deletion for everyone below level 99. The check comes after the
        // confirmation, so the user confirms and then nothing is deleted, with no message.
        if(Dodatak.piramida() && opis.startsWith("PR.") && Procedure.kor_ovlascenje1 != 99) return;
        super.deletePressed(aControl);
    }

    @Override
    public void printPressed(Component aControl) {//<editor-fold>
        if(Dodatak.mmdBrcko() && Opcija.ukljuceno(Opcija.SINHRONIZACIJA)){
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // Printing is allowed only after the document has been exported, which is shown by a
            // non-empty RAZMENA.
            if(rs_provjera.getStringAtCol("RAZMENA").equals("")){
                SwingUtil.prikaziObavjestenje(this, "Prije štampe morate exportovati dokument!");
                SwingUtil.setFocusTo(txtRbr);
                return;
            }
        }

        if(Dodatak.city() || Dodatak.bost()){

            // Keys are refreshed from the screen first, so the marking targets the document
            // currently shown, not the last one read.
            saEkrana();

            // the document itself and its counterpart "PI" document (with SKLAID and PRSID swapped) are marked with RAZMENA = 'P'
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                // The same parameter list serves the SELECT and the UPDATE, so both statements
                // must keep the same placeholder order.
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

            params = new ArrayList<>();
            params.add(prsid);
            params.add("PI");
            params.add(dok);
            params.add(sklaid);
            rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            if (!rs_provjera.isEmpty()) {
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }

        }
        application.showFrame(new IzvjestajKalkulacije(application, sifras, godina, vrprom, dok, prs));//</editor-fold>
    }
    
    @Override
    public boolean citanje() { //<editor-fold>
        saEkrana();
        CursorTableModel rs;
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // The option's numeric value names the one user who may edit booked documents without
        // being refused. Everyone else is stopped, but only when the option is on.
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;
        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // In sync mode 2, SERVER = 'Z' means the central copy owns the document, and it cannot be
        // edited here at all.
        if(Opcija.vrednostInt(Opcija.SINHRONIZACIJA) == 2){
            String razmena = (!rs.isEmpty()) ? rs.getStringAtCol("SERVER") : "";
            if(razmena.equalsIgnoreCase("Z")){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument je sinhronizovan sa centralom pa izmjena nije moguća!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;
        if(knjizeno_dok){
            if(opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SystemOut.println("--------citanje1--------------");

                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            // When the refusal does not apply, a booked document still needs explicit confirmation
            // before it is reopened.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }        
        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        // Fields guarded by an option or client flag are only reset when that flag is on.
        // Otherwise they keep whatever the previous document left in them.
        if(Opcija.ukljuceno(Opcija.ICM))    kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";
        if(Opcija.ukljuceno(Opcija.ICM))    stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";
        if(nafta)                           zemlja = slogPronadjen ? rs.getStringAtCol("ZEMLJA") : "";
        if(nafta)                           uskladjenost = slogPronadjen ? rs.getBoolEunAtCol("USKLADJENOST") : false;
        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        stari_opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        if(Dodatak.trend()){
            trosak = slogPronadjen ? rs.getDoubleAtCol("TROSAK") : 0.0D;
            stari_trosak = trosak;
        }
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0D;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
        if(Dodatak.bp_petric()){
            vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
            stari_vozilo = vozilo;
        }
        if(Dodatak.milojevic()){
            svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }
        if(Dodatak.milojevic()){
            staro_svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }
        if(Dodatak.vodovod_bijeljina()){
            kuf = slogPronadjen ? rs.getIntAtCol("KUF") : 0;
        }
        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        // A missing posting date falls back to the document date. stari_dpor is read raw and can
        // stay null.
        if (dpor == null) {
            dpor = dpo;
        }
        // The stari_ fields keep the values exactly as read, next to the editable ones. For a
        // missing record, several text ones default to "0" while their current counterparts
        // default to "", so the pairs start out unequal.
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "0";
        if(nafta)   stari_zemlja = slogPronadjen ? rs.getStringAtCol("ZEMLJA") : "0";
        if(nafta)   stari_usklanjenost = slogPronadjen ? rs.getBoolEunAtCol("USKLADJENOST") : false;
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "0";
        if(Opcije.verzija.equalsIgnoreCase("S")){
            tipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
            stariTipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
        }
        stari_jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "0";
        if (opcija_putnik) {
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }
        if (opcija_putnik) {
            stari_putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }      
        SystemOut.println("sifrak1-" + sifrak);
        // Partner data comes from komt through komtid. A new document has komtid 0, so sifrak
        // normally comes back as 0.
        dodajUslov("ID", komtid);
        rs = readTab("komt");
        komt_entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        stari_sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        SystemOut.println("sifrak2-" + sifrak);
        // For a new robnomat document, the invoice field is prefilled from the warehouse TEL, or
        // from the counter warehouse when that is empty.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
            if (racun.length() == 0) {
                dodajUslov("ID", prsid);
                rs = findCol("skla", "TEL");
                racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
            }
        }
        // A zero poslovnaid clears both codes and the caption instead of reading poslovna.
        if (poslovnaid != 0) {
            dodajUslov("ID", poslovnaid);
            rs = readTab("poslovna");
            poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            stara_poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        } else {
            poslovna = 0;
            stara_poslovna = 0;
            txtPoslovnaNatpis.setText("");
        }
        // For a new robnomat document, the posting date becomes the latest DPOR of this warehouse
        // and type. This replaces the fallback to dpo and is null when none exists.
        if (Opcije.robnomat && !slogPronadjen) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            rs = findCol("promet", "MAX(DPOR)DPOR");
            dpor = !rs.isEmpty() ? rs.getDateAtCol("DPOR") : null;
        }
        return slogPronadjen;
    }//</editor-fold>

    /**
     * Writes one document line. The header goes into promet first, then its ID is looked up, then
     * the line goes into promets keyed by PROMETID and RBR. The method returns false early on the
     * demo limit, on the trend check, or when the header insert or lookup fails. Otherwise it
     * returns the promets insert result, or the prenosnice() result for PU and PI.
     */
    public boolean upis() {
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            // With Opcije.demo set, only lines of this company's warehouses are counted. An empty
            // cursor counts as 0. From 500 lines on, nothing more is written.
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets"+(Opcije.demo?" INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP="+Procedure.sifra_preduzeca:""), null);
            int br_slogova = !slogovi.isEmpty()?slogovi.getIntAtCol("SLOGOVI"):0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        if (Dodatak.trend()) {
            // Equal amounts reject the line and send focus back to the quantity field.
            if (this.iznmald == this.faktcen) {
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            }
        }
        if (opcijaDvaRabata) {
            if (txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                // A percentage is derived only when the summed discount amounts are non-zero and
                // no percentage was typed. For example, 10 + 5 = 15 on iznfakt 300 gives rabat
                // 5.00.
                if ((iznos_rabat1 + iznos_rabat2) != 0 && rabat == 0) {
                    this.iznrabat = NumberUtil.round(iznos_rabat1 + iznos_rabat2, 2);
                    this.rabat = NumberUtil.round((iznrabat * 100) / iznfakt, 2);
                }
            }
        }
        boolean result = false;
        boolean krusik_kasa = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        // Prices are written to the price list before any document row, for these entry types
        // only. They are skipped when a retail source feeds a non-retail target, unless pu_nabcen
        // is set.
        if ((vrprom.equalsIgnoreCase("UL") 
                || (vrprom.equalsIgnoreCase("IN") && !krusik_kasa) || (vrprom.equalsIgnoreCase("TU") && Dodatak.pass())
                || vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("U1") || vrprom.equalsIgnoreCase("PA")) && (vrsta_skla_prs.equalsIgnoreCase("M") == false || vrsta_skla.equalsIgnoreCase("M") || Opcije.pu_nabcen)) {
            Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, lager, malcen, nabcen);
            //ako je setovana opcija, cijene se upisuju i za ostala veleprodajna skladista
            if (opcijaCijenaSvaSkladista) {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if(Opcije.viseGodina)
                    params.add(godina);
                params.add(nomenid);
                // Placeholder order must match params: SIFRAP, then GODINA only when viseGodina,
                // then NOMENID.
                String sql = "SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE  FROM lager  WHERE SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                        + (Opcije.viseGodina ? " AND GODINA=?" : " ")
                        + " AND NOMENID=? GROUP BY SKLAID";
                CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
                for (int i = 0; i < rs.getRowCount(); i++) {
                    // The current warehouse already got its price above. Every other warehouse
                    // gets the same prices but its own stock quantity.
                    if (rs.getIntAtCol(i, "SKLAID") != sklaid) {
                        Procedure.upisCena(nomenid, rs.getIntAtCol(i, "SKLAID"), godina, vrstaSkladista, rs.getDoubleAtCol(i, "ZALIHE"), malcen, nabcen);
                    }
                }
            }
        }

        //za fakture ne koristiti cijene
        if (vrprom.equalsIgnoreCase("FR")) {
            // Invoice lines are stored with zero cost and margin values. These types never reach
            // the price write above.
            nabcen = 0;
            nabavniIznos = 0;
            iznrazd = 0;
            razcen = 0;
            ulpdv = 0;
            ulpdvtros = 0;
        }


        String vrpromw = vrprom;
        int sklaidw = sklaid;
        int prsidw = prsid;

        // When the source warehouse is retail ("M") and the target is not, and neither pu_nabcen
        // nor the same-type exception applies, the header is stored as "PI" with warehouse and
        // counterpart swapped. Only the working copies change; sklaid and prsid keep their values
        // for the price logic further down.
        if ((vrsta_skla_prs.equalsIgnoreCase("M") == true && vrsta_skla.equalsIgnoreCase("M") == false) 
                && !Opcije.pu_nabcen
                && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))){
            vrpromw = "PI";//sa maloprodajnog na veleprodajno skladiste samo zaduzenje
            sklaidw = prsid; /*prsid za prenosnice!!!*/
            prsidw = sklaid;
        }
        dodajUslov("SKLAID", sklaidw);
        if(Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsidw);
        //PROMET
        dodajUpis("DPO", dpo == null?Util.strToDate("01.01.0001"):dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta == null?Util.strToDate("01.01.0001"):valuta);
        dodajUpis("KOMTID", komtid);
        if(opcijaBolnica || Dodatak.spektar()){
            dodajUpis("POSLOVNAID", poslovnaid);
        }
        dodajUpis("PDV_DOD", pdv_dod);
        if(Dodatak.bp_petric())
            dodajUpis("VOZILO", vozilo);
        if(Opcije.verzija.equalsIgnoreCase("S"))
            dodajUpis("TIP_ULAZA", tipUlaza);
        if (Dodatak.milojevic() && (this.vrprom.equalsIgnoreCase(
                "PU") || this.vrprom.equalsIgnoreCase("PI"))) {
            dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
        }
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        if (Dodatak.trend()) {
            dodajUpis("TROSAK", trosak);
        }
        dodajUpis("VALUTA_NAZIV", valutaNaziv);
        dodajUpis("ODNOS", odnos);

        if (Dodatak.hermes() || Dodatak.bost()) {
            dodajUpis("RAZMENA", "");
        }

        if (Dodatak.vodovod_bijeljina()) {
            dodajUpis("KUF", kuf);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            dodajUpis("KOMPENZACIJA", kompenzacija);
        }
        if (nafta) {
            dodajUpis("ZEMLJA", zemlja);
            dodajUpis("USKLADJENOST", uskladjenost ? "D" : "N");
        }
        if (Dodatak.lm_comerce()
                && vrprom.equalsIgnoreCase("UL")) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            // The article's UVOZNIKID is set to this partner before the header is inserted, so it
            // stays changed even if the insert fails.
            IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "nomen", "UVOZNIKID", " where ID=? ", paramsUpdate);
        }

        dodajUpis("JCIBROJ", jci);
        if (opcija_putnik) {
            dodajUpis("PUTNIK", putnik);
        }
        // A failed header insert stops before any line or price levelling is written.
        result = insertTab("promet");

        if (result==false) {
            return false;
        }

        // The header key is set again with the same working values so this lookup finds the row
        // that was just inserted. Any change to the key above must be repeated here.
        dodajUslov("SKLAID", sklaidw);
        if(Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsidw);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
        if (result==false) {
            return false;
        }
        // result is always true here, so the ID is always read from the cursor.
        prometid = result == true?rs.getIntAtCol("ID"):0;
        SystemOut.println("******upis**********malcen*******" + malcen);
        
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        if(Opcije.serija == true || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()){
            if(Opcije.serija){
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null?Util.strToDate("01.01.0001"):rok_trajanja);
            }
            // When opcijaBolnica is set, SERIJA is given again below with the contract number.
            dodajUpis("SERIJA", serija);
        }
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        if (opcija_velicina) {
            velicine.zaUpis();
        }
        // With a non-zero currency ratio, the entered faktcen is stored as the currency price,
        // with currency amount faktcen*kol. faktcen is then recomputed from the local amount,
        // rounded to zaokruzivanje_cijene decimals. For example, iznfakt 117.30 and kol 10 give
        // 11.73 with 2 decimals. When iznfakt is 0, faktcen becomes 0.
        if(Dodatak.pass() && this.odnos != 0){
            this.dodajUpis("VALUTA_PRODCENA", faktcen);
            this.dodajUpis("VALUTA_PRODIZNOS", NumberUtil.round(faktcen * kol, 2));
            faktcen = iznfakt != 0?NumberUtil.round(iznfakt / kol, zaokruzivanje_cijene):0;
        }
        dodajUpis("FAKTCEN", faktcen);
        dodajUpis("IZNFAKT", iznfakt);
        dodajUpis("RABAT", rabat);
        dodajUpis("IZNRABAT", iznrabat);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", iznmald);
        dodajUpis("NABCEN", nabcen);
        dodajUpis("IZND", nabavniIznos);
        dodajUpis("AKCIZA", akciza);
        dodajUpis("TAKSA", taksa);
        dodajUpis("TROSMAL", trosmal);
        dodajUpis("IZNRED", iznred);
        dodajUpis("TROSMAL1", trosmal1);
        dodajUpis("IZNRED1", iznred1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("OZN2", ozn2);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("ULPDVTROS", ulpdvtros);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // With siki, both discount pairs are written but DVA_RABATA is not.
        if (opcijaDvaRabata || Dodatak.siki()) {
            if (!Dodatak.siki()) {
                dodajUpis("DVA_RABATA", this.dva_rabata);
            }
            dodajUpis("RABAT1", rabat1);
            dodajUpis("IZNOS_RABAT1", iznos_rabat1);
            dodajUpis("RABAT2", rabat2);
            dodajUpis("IZNOS_RABAT2", iznos_rabat2);
        }
        if (opcijaBolnica) {
            dodajUpis("SERIJA", this.brojUgovora);
        }
        if (Dodatak.pass()) {
            dodajUpis("RADNI_NALOG", this.brojnaloga);
        }

        result = insertTab("promets");

       /*za export*/
        if (Opcije.scanpal && Opcije.serija) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(serija);
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "SCANPAL", "KNJIZENO", " where  SERIJA=? ", params);
            dodajUslov("ID", nomenid);
            CursorTableModel nomenimabarkod = findCol("nomen", "BAR_KOD");
            String bar_kod = !nomenimabarkod.isEmpty() ? nomenimabarkod.getStringAtCol("BAR_KOD") : "";
            if (bar_kod.length() == 0) {
                dodajUslov("SERIJA", serija);
                CursorTableModel serijabarkod = findCol("scanpal", "KOD");
                barkod = !serijabarkod.isEmpty() ? serijabarkod.getStringAtCol("KOD") : "";
                ArrayList<Object> paramsnomen = new ArrayList<Object>();
                paramsnomen.add(nomenid);
                IzmjenaPoljaZaDokument.izmjeniPolje(barkod, "NOMEN", "BAR_KOD", " where  ID=? ", paramsnomen);
                dodajUslov("VRSTA", "B");
                dodajUslov("KOD", barkod);
                dodajUpis("NOMENID", nomenid);
                insertTab("bar_kod");
            }

        }

        // For PU and PI, result is replaced by the outcome of prenosnice().
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            result = this.prenosnice();
        }
        if (vrsta_skla_prs.equalsIgnoreCase("M") == false || vrsta_skla.equalsIgnoreCase("M") || Opcije.pu_nabcen) {
            /*ako je setovana opcija nivelacije to nazivi da se desi za vse skladista*/
            if (Opcije.nivelacija
                    && ((!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1")))||(Opcija.ukljuceno(Opcija.MEDIKOFARM)&&vrprom.equalsIgnoreCase("KA")))) {
                
                // Read before automatskaNivelacija runs, so the other warehouses are handled
                // according to the flag's value on entry.
                boolean nivelacijaOstalihSkladista = !nivelacijaKalkulacije;
                automatskaNivelacija(sklaid, lager);
                if (opcijaCijenaSvaSkladista && nivelacijaOstalihSkladista) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Procedure.sifra_preduzeca);
                    if(Opcije.viseGodina)
                        params.add(godina);
                    params.add(nomenid);
                    String sql = "SELECT L.SKLAID,C.PRODCENA,ROUND(SUM(L.KOLUL-L.KOLIZ))ZALIHE  FROM lager L  LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + " AND L.NOMENID = C.NOMENID "
                            + " WHERE L.SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                            + (Opcije.viseGodina ? " AND L.GODINA=?":" ")
                            + " AND L.NOMENID=? GROUP BY L.SKLAID";

                    
                    String listaSkaldistaLager ="";
                    String listaSkaldistaCjenovnik = "";
                    
                    // This query starts from cenovnik, so warehouses that have a price but no
                    // lager row still appear, with ZALIHE 0. Rows come ordered by SIFRA for the
                    // message lists.
                    if(opcija_trigma){
                        sql = "SELECT C.SKLAID, C.PRODCENA, COALESCE(ROUND((L.KOLUL-L.KOLIZ)),0) ZALIHE, S.SIFRA FROM cenovnik AS C "
                                + "LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID "
                                + "LEFT OUTER JOIN lager AS L ON L.SKLAID=C.SKLAID AND L.GODINA=C.GODINA AND L.NOMENID=C.NOMENID "
                                + "WHERE S.SIFRAP=? AND S.VRSTA_SKLADISTA='V' AND S.PROSCENA='D' " + (Opcije.viseGodina ? " AND C.GODINA=? " : " ") + " AND C.NOMENID = ? "
                                + "ORDER BY S.SIFRA";
                    }
                    rs = DataCollector.vratiKursorZa(sql, params);
                    for (int i = 0; i < rs.getRowCount(); i++) {
                        // Other warehouses with positive stock get a levelling. The current
                        // warehouse, and warehouses with zero or negative stock, only get PRODCENA
                        // overwritten with malcen.
                        if ((rs.getIntAtCol(i, "SKLAID") != sklaid) && (rs.getDoubleAtCol(i, "ZALIHE") > 0)) {
                            automatskaNivelacija(rs.getIntAtCol(i, "SKLAID"), rs.getDoubleAtCol(i, "ZALIHE"));
                            if(opcija_trigma){
                                listaSkaldistaLager = listaSkaldistaLager + rs.getStringAtCol(i, "SIFRA") +"; ";
                            }
                        } else {
                            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                            paramsUpdate.add(rs.getIntAtCol(i, "SKLAID"));
                            paramsUpdate.add(nomenid);
                            IzmjenaPoljaZaDokument.izmjeniPolje(malcen,"cenovnik", "PRODCENA", " where SKLAID=? AND NOMENID=? ", paramsUpdate);
                             if(opcija_trigma){
                                listaSkaldistaCjenovnik = listaSkaldistaCjenovnik + rs.getStringAtCol(i, "SIFRA") +"; ";
                            }                            
                        }
                    }
                    if(opcija_trigma){
                        SwingUtil.prikaziObavjestenje(this, "VP magacin sa nivelaciom: "+listaSkaldistaLager+"\n"+"VP magacin sa izmenom cene: "+listaSkaldistaCjenovnik);
                    }
                }
                //hermes
                if (Dodatak.hermes()
                        && sklaid == 1/*sifra centralnog skladista*/) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=2 AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=3 AND NOMENID=? ", paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(malcen * (1 + pdv / 100), 2), "cenovnik", "PRODCENA", " where SKLAID=4 AND NOMENID=? ", paramsUpdate);
                }
            }
            // Rewrites the retail price with lager 0 after any levelling above.
            if (Opcije.cen_update && sklaMaloprodaja && (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("PU"))) {
                Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, 0, malcen, nabcen);
            }
        }
        if (Dodatak.bost() && vrprom.equalsIgnoreCase("UL")) {
            if (Opcije.cen_update && Dodatak.bost()) {
                if (sifras == 16) {
                    ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                    paramsUpdate.add(Procedure.sifra_preduzeca);
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(nabcen, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE SIFRAP=? AND SIFRA in (1,2)) AND NOMENID=? ", paramsUpdate);
                }
            }
        }
        // The closing dialog opens only after the line was written.
        if (result && vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            ZatvaranjeUlazaOdKupca form1 = new ZatvaranjeUlazaOdKupca(application.getMainFrame(), sklaid, komtid, sifrak, txtSifrakNatpis.getText(), prometid, rbr, nomenid, sifran, txtSifranNatpis.getText(), kol);
            if (form1.execute()) {
                SystemOut.println(" dddd ");
            }

        }
        if ((vrsta_skla_prs.equalsIgnoreCase("M") == false || vrsta_skla.equalsIgnoreCase("M") || Opcije.pu_nabcen 
                || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) && Opcije.nivelacija
                && !vrstaSkladista.equalsIgnoreCase("P") && vrprom.equalsIgnoreCase("UK")) {
            // For UK, the levelling quantity is the line quantity, not the stock.
            automatskaNivelacija(sklaid, kol);
        }
        if (Dodatak.medaljon() && sklaid == 9 && vrprom.equalsIgnoreCase("UL")) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            // First creates zero price rows for type-1 retail warehouses that lack one, so the two
            // updates below reach every such warehouse.
            String sql = "SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1 AND ID NOT IN(SELECT SKLAID FROM cenovnik WHERE NOMENID=?)";
            rs = DataCollector.vratiKursorZa(sql, paramsUpdate);
            for (int i = 0; i < rs.getRowCount(); i++) {
                int sklaid1 = rs.getIntAtCol(i, "ID");
                
                paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(sklaid1);
                paramsUpdate.add(nomenid);
                DataDoCode.izvrsiKod("insert into cenovnik(SKLAID,NOMENID,NABCENA,PRODCENA) VALUES (" + sklaid1 + "," + nomenid + ",0,0)");
            }

            paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(nomenid);
            IzmjenaPoljaZaDokument.izmjeniPolje(malcen, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(maloprodajnaCijena, "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
        }
        // The query matches every UL header whose description looks like this, not only the
        // current one. Null addresses are skipped, and the list keeps a trailing comma.
        if(Dodatak.piramida() && result && vrprom.equalsIgnoreCase("UL") && opis.toUpperCase().contains("NPR-")){//Ažuriranje povrata robe
            String sluzbaNabake = "SELECT K.EMAIL, RDS.RBRNAJAVE from korisnik as K " +
            " LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORRES "+
            " LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=RD.ID "+
            " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RDS.REKLAMACIJAID=RPR.REKLAMACIJAID AND RDS.RBR=RPR.RBR_REKL "+
            " WHERE CONCAT('NPR-',RPR.BR_NAJAVE) IN (SELECT OPIS FROM promet P WHERE P.VRPROM='UL') HAVING EMAIL LIKE'%@%'";
            CursorTableModel c_nabavke = DataCollector.vratiKursorZa(sluzbaNabake, null);
            String email = "";
            for (int i = 0; i < c_nabavke.getRowCount(); i++) {
                if(c_nabavke.getValueAt(i, "EMAIL")!=null)
                email = email + c_nabavke.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Reklamacija povrata robe dobavljaču", "Izvršen je povrat robe prema dobavljaču, broj povratnice "+opis+"! Možete nastaviti sa rešavanje forma Reklamacija predlog rešenja! \n\n", "", false); 
        }
        if(Dodatak.piramida() && result && vrprom.equalsIgnoreCase("IK") && opis.toUpperCase().contains("NZR-")){//Ažuriranje zadržavanja robe
            String sluzbaNabake = "SELECT K.EMAIL, RPR.BR_NAJAVE from korisnik as K  " +
            " LEFT OUTER JOIN reklamacija_dob AS RD ON K.JAVNA=RD.SIFKORRES "+
            " LEFT OUTER JOIN reklamacija_dobs AS RDS ON RDS.REKLAMACIJAID=RD.ID "+
            " LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RDS.REKLAMACIJAID=RPR.REKLAMACIJAID AND RDS.RBR=RPR.RBR_REKL "+
            " WHERE CONCAT('NZR-',RPR.BR_NAJAVE) IN (SELECT OPIS FROM promet P WHERE P.VRPROM='IK') "+
            " HAVING EMAIL LIKE'%@%' "+
            " UNION "+
            " SELECT K.EMAIL from korisnik as K WHERE K.OPIS='KONTROLA KVALITETA' "+
            " HAVING EMAIL LIKE'%@%'";
            CursorTableModel c_nabavke = DataCollector.vratiKursorZa(sluzbaNabake, null);
            String email = "";
            for (int i = 0; i < c_nabavke.getRowCount(); i++) {
                if(c_nabavke.getValueAt(i, "EMAIL")!=null)
                email = email + c_nabavke.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Reklamacija zadržavanja robe", "Reklamacija zadržavanja robe - prebacivanje sa magacina na magacin na rbr najave "+opis+" je izvršena! \n\n", "", false);
        }
        // Runs whether or not the line was written, and returns the same result as the
        // fall-through below.
        if(Dodatak.piramida() && opis.toUpperCase().startsWith("NRR") && vrprom.equalsIgnoreCase("IK")){//Slanje maila nabavci, da je odradjen interni prenos po broju najave
            String KontrolaKvaliteta = "SELECT K.EMAIL from korisnik as K WHERE OPIS='NABAVKA'";
             CursorTableModel c_kontrola = DataCollector.vratiKursorZa(KontrolaKvaliteta, null);
            String email = "";
            for (int i = 0; i < c_kontrola.getRowCount(); i++) {
                if(c_kontrola.getValueAt(i, "EMAIL")!=null)
                email = email + c_kontrola.getValueAt(i, "EMAIL") + ",";
            }
            Mail.sendMail(null, 0, email, "Reklamacija dobavljača", "Izvršen je interni prenos po broju najave "+opis+" iz zapisnika reklamacije.", "", false);
            return result;
        }
        return result;
    }

    public boolean brisanje() {
        int NI_dok = 0;
        // NI_DOK is read from the header before any row is deleted. It drives the price-change
        // cleanup further down, and 0 means there is no linked price-change document.
        if (Opcije.nivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs = findCol("promet", "NI_DOK");

            NI_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;

        // Articles marked "-" skip the stock check entirely, as do PU items under mark_trade and
        // IN items for user 46 under piramida.
        if (oznakaArtikla.equals("-")) {
            result = true;
        } else {
            if (Dodatak.mark_trade() && vrprom.equalsIgnoreCase("PU")) {
                result = true;
            } else {
                if (Dodatak.piramida() && Procedure.kor_javna == 46 && vrprom.equalsIgnoreCase("IN")) {
                    /**
                     * Za ovog korisnika kod prijema se stavke brisu bez kontrole lagera.
                     */
                    result = true;
                } else {
                    // Stock check in deletion mode "B". A false result stops the deletion before
                    // anything is written, and focus goes back to the entry fields.
                    result = Procedure.lagerKontrola(this, sklaid, godina, prsid, nomenid, vrprom, kol, nabavniIznos,
                            iznmald, "B");
                }
            }
        }
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // Each row here is first passed to insertTab with the current user's SIFKOR and then
        // deleted. Conditions are added again before every call, so each call gets its own set.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // Only the delete's outcome is kept in result; the insertTab result just above is
        // overwritten.
        result = deleteTab("promets");

        // PU and PI items also have a mirror PI document in the other warehouse. That is why
        // SKLAID and PRSID are swapped in this lookup, and the row with the same RBR is removed
        // there too.
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            CursorTableModel rs = findCol("promet", "ID");

            int promIdPrs = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            // 0 means no mirror document was found, so nothing further is deleted.
            if (promIdPrs != 0) {
                dodajUslov("PROMETID", promIdPrs);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdPrs);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        // ulaz_kupac links are removed only after a successful delete, and only for UK in version
        // "S" with TRIGEMA on. This delete does not change result.
        if (result && vrprom.equalsIgnoreCase("UK")) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_UL", prometid);
                    dodajUslov("RBR_UL", rbr);
                    deleteTab("ulaz_kupac");
                }
            }
        }
        // Uses the NI_DOK read at the start, because the header is looked up before this item's
        // rows are gone.
        if (Opcije.nivelacija && NI_dok != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            CursorTableModel rs = readTab("promet");

            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdNi);
            dodajUslov("RBR", rbr);
            rs = readTab("promets");
            boolean resultAt = !rs.isEmpty();

            // Both a price-change header and a row with the same RBR must exist. Otherwise the
            // price-change document is left as is.
            if (promIdNi != 0 && resultAt) {
                double staraNi = resultAt ? rs.getDoubleAtCol("STARA") : 0.0;
                boolean icm_cene = resultAt ? rs.getBoolEunAtCol("IZM_CENE").booleanValue() : false;

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");

                // When the price-change row had altered the price, the old price STARA is written
                // back through upisCena.
                if (icm_cene) {
                    Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, 0.0, staraNi, 0.0);
                }
                // For medaljon, warehouse 9 and UL, the old price is also pushed to every
                // warehouse with VRSTA_SKLADISTA 'M' and TIP_SKLADISTA 1. NABCENA gets staraNi and
                // PRODCENA gets staraNi plus pdv percent, rounded to 2 places. For example,
                // staraNi 100 with pdv 17 gives 117.00.
                if (Dodatak.medaljon() && sklaid == 9 && vrprom.equalsIgnoreCase("UL")) {
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(staraNi), "cenovnik", "NABCENA",
                            " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ",
                            paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            Double.valueOf(NumberUtil.round((staraNi + (staraNi * pdv / 100)), 2)), "cenovnik", "PRODCENA",
                            " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ",
                            paramsUpdate);
                    SystemOut.println("uuuuuuuuuuuuuuu " + maloprodajnaCijena);
                }

            }
        }
        // Builds a one-row model with RBR set to the deleted item and NABCEN set to 0, and passes
        // it to the routine that handles automatic price changes in the other warehouses.
        if (Opcije.nivelacija && opcijaCijenaSvaSkladista) {
            Vector<String> kolone = new Vector<String>();

            kolone.add("RBR");
            kolone.add("NABCEN");
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            Vector<Object> red = new Vector<Object>();

            red.add(rbr);
            red.add(0);
            pom_brisi.addRow(red);
            brisanjeAutoNivelacijeOstalaSkladista(pom_brisi, 0);
        }
        // An empty result means the header row no longer exists. Any nal rows still posted for
        // that PROMETID are then reported to the user; this does not change result.
        if (Dodatak.dragstes()) {
            dodajUslov("ID", prometid);
            CursorTableModel rs_id = findCol("promet", "ID");

            if (rs_id.isEmpty()) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(prometid);
                String sql_nalog = "SELECT VRSTA, NALOG, MIN(RED) AS MINRED, MAX(RED) AS MAXRED FROM nal WHERE PROMETID = ? GROUP BY VRSTA, NALOG";
                CursorTableModel result_nalog = DataCollector.vratiKursorZa(sql_nalog, params);

                if (!result_nalog.isEmpty()) {
                    String poruka = "Ostali su proknjizeni stavke";
                    for (int i = 0; i < result_nalog.getRowCount(); i++) {
                        poruka += (i > 0 ? ";" : "") + " na vrsti: " + result_nalog.getIntAtCol(i, "VRSTA") + " nalog: " + result_nalog.getIntAtCol(
                                i, "NALOG") + " RED(min):" + result_nalog.getIntAtCol(i, "MINRED") + " RED(max):" + result_nalog.getIntAtCol(
                                        i, "MAXRED");
                    }
                    SwingUtil.prikaziNeispravanUnos(this, poruka);
                }
            }
        }
        // RAZMENA is cleared on every deletion that gets past the stock check, whatever result is.
        if (Dodatak.bost()) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);
            DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = '' WHERE ID = ?", params);
        }

        // Returns the outcome of the last table call that assigned result, normally the last
        // deleteTab.
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // The list is reloaded before the balance and the item fields are refreshed, so the screen
        // matches the data after the change.
        onShow();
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
            // Column 0 is Rbr, because onShow selects PS.RBR first.
            txtRbr.setText(kursorZaListu.getValueAt(aRow, 0).toString());
            if (aEditMode) {
                SwingUtil.setFocusTo(txtBar, true);
            } else {
                // Outside edit mode, choosing a row reads that item through the listener on
                // txtBar, as if its RBR had been typed.
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
    }

    public boolean citanjeStavke() {
        // saEkrana must run first so that prometid and rbr come from the screen.
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("promets");

        // When no row is found, every field below is reset to 0 or "" rather than left from the
        // previous item.
        stavkaPronadjena = !rs.isEmpty();

        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            // BUTIK reads only SERIJA, so rok_trajanja keeps its previous value there.
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
            }
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
        }
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        faktcen = stavkaPronadjena ? rs.getDoubleAtCol("FAKTCEN") : 0;
        iznfakt = stavkaPronadjena ? rs.getDoubleAtCol("IZNFAKT") : 0;
        nabcen = stavkaPronadjena ? rs.getDoubleAtCol("NABCEN") : 0;
        nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0;
        ozn2 = (stavkaPronadjena ? rs.getStringAtCol("OZN2") : "");
        malcen = (stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0);
        iznmald = (stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0);
        rabat = (stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0);
        iznrabat = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRABAT") : 0);
        akciza = (stavkaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0);
        trosmal = (stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL") : 0);
        iznred = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRED") : 0);
        trosmal1 = (stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL1") : 0);
        iznred1 = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRED1") : 0);
        razcen = (stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0);
        iznrazd = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0);
        pdv = (stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0);
        izpdv = (stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0);
        ulpdv = (stavkaPronadjena ? rs.getDoubleAtCol("ULPDV") : 0);
        ulpdvtros = (stavkaPronadjena ? rs.getDoubleAtCol("ULPDVTROS") : 0);

        // Net invoice price per unit, rounded to zaokruzivanje_cijene places, and 0 when kol is 0.
        // For example, iznfakt 120, iznrabat 20 and kol 4 give 25.
        faktcenr = stavkaPronadjena ? (kol != 0 ? NumberUtil.round((iznfakt - iznrabat) / kol, zaokruzivanje_cijene) : 0) : 0;
        iznfaktr = stavkaPronadjena ? (iznfakt - iznrabat) : 0;

        sifkor = stavkaPronadjena ? rs.getIntAtCol("SIFKOR") : 0;
        if (opcijaBolnica) {
            brojUgovora = stavkaPronadjena ? rs.getStringAtCol("SIFKOR_I") : "";
        }
        if (opcijaDvaRabata || Dodatak.siki()) {
            // siki reads both discounts but not DVA_RABATA.
            if (!Dodatak.siki()) {
                dva_rabata = stavkaPronadjena ? rs.getStringAtCol("DVA_RABATA") : "";
            }
            rabat1 = stavkaPronadjena ? rs.getDoubleAtCol("RABAT1") : 0;
            iznos_rabat1 = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS_RABAT1") : 0;
            rabat2 = stavkaPronadjena ? rs.getDoubleAtCol("RABAT2") : 0;
            iznos_rabat2 = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS_RABAT2") : 0;
        }

        if (opcija_velicina) {
            velicine.zaCitanjeStavke(stavkaPronadjena, rs);
        }

        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        if (Dodatak.trend()) {
            if (potvrda.odreaguj) {
                // rs now holds the nomen row, not promets, so KATBROJ comes from the article. It
                // is written only while potvrda.odreaguj is set.
                txtBar.setText((stavkaPronadjena && !rs.isEmpty()) ? rs.getStringAtCol("KATBROJ") + "" : "");
            }
        }

        return stavkaPronadjena;
    }

    @Override
    public void onShow() {
        // The column aliases here must match the names used in configureTable. Optional columns
        // appear under the same conditions in both places.
        String SQL_LIST = new String(
                "select PS.RBR as 'Rbr', " + "N.SIFRA as 'Artikal',"
                        + (fab_broj ? "N.FAB_BROJ as 'Fab_broj', " : "") + (Dodatak.trend() ? "N.KATBROJ Katbroj, " : "")
                        + (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar() ? "PS.SERIJA as Serija, " : "")
                        + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as 'Naziv', " + "PS.KOL as 'Kolicina',"
                        + (Dodatak.pass() ? "PS.VALUTA_PRODCENA,PS.VALUTA_PRODIZNOS," : "") + " PS.FAKTCEN as Fakt_"
                        + Nazivi.cijena(false) + ", "
                        + " PS.IZNFAKT as 'Fakt_iznos'," + " PS.RABAT as 'Rabat%',"
                        + " PS.IZNRABAT , PS.OZN2 as 'T', PS.RAZCEN as 'Marza%',PS.IZNRAZD,"
                        + " PS.MALCEN as " + Nazivi.Cijena(false) + ", " + " PS.IZNMALD as 'Iznos',"
                        + "(PS.AKCIZA * PS.KOL)AKCIZA,(PS.TAKSA * PS.KOL)TAKSA,PS.IZNRED,PS.IZNRED1,PS.ULPDV,IZPDV,NOMENID " + (opcijaDvaRabata ? ",PS.DVA_RABATA " : "")
                        + " from promets as PS "
                        + " left outer join promet as P on PS.PROMETID=P.ID" + " left outer join nomen as N on PS.NOMENID=N.ID "
                        + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN "
                                : "") + " where  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? " + "and P.DOK=? " + " and P.PRSID=? order by PS.RBR desc");

        // Parameters must follow the placeholder order: SKLAID, then GODINA only when viseGodina
        // is on, then VRPROM, DOK and PRSID.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);

        // Sorted by RBR descending, so the newest item is listed first.
        kursorZaListu = DataCollector.vratiKursorZa(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // A cursor with no columns leaves the table's current model in place.
        if (kursorZaListu.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(kursorZaListu);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "Rbr", 3, 5, 40);

        if (Dodatak.trend()) {
            // For trend, Artikal is hidden and Katbroj is shown in its place.
            SwingUtil.setColumn(tblSpisak, "Artikal", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Katbroj", 35, 75, 125);
        } else {
            SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
        }

        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            SwingUtil.setColumn(tblSpisak, "Serija", 45, 55, 95);
        }
        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "Fab_broj", 55, 85, 135);
        }
        SwingUtil.setColumn(tblSpisak, "Naziv", 70, 150, 250);
        SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);

        if (Dodatak.pass()) {
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "INO_" + Nazivi.cijena(false), 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODIZNOS", "INO_iznos", 10, 35, 100);
        }
        SwingUtil.setColumn(tblSpisak, "Fakt_" + Nazivi.cijena(false), 10, 35, 100);
        SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
        SwingUtil.setColumn(tblSpisak, "Rabat%", 10, 35, 50);
        SwingUtil.setColumn(tblSpisak, "T", 3, 5, 20);
        SwingUtil.setColumn(tblSpisak, "Marza%", 10, 35, 60);
        SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
        SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);

        // Columns with widths 0, 0, 0 stay in the model for reading but are not visible.
        SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRED", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        if (opcijaDvaRabata) {
            SwingUtil.setColumn(tblSpisak, "DVA_RABATA", 0, 0, 0);
        }

        if (Dodatak.trend()) {
            super.configureTable(0.86);
        } else {
            super.configureTable();
        }
    }

    @Override
    protected void configureTable1() {
        if (Dodatak.trend()) {
            SystemOut.print("txtSifrak.hasFocus()----" + txtSifrak.hasFocus());
            SystemOut.print("txtSifrak.isFocusOwner()----" + txtSifrak.isFocusOwner());
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sifras);
            params.add("UL");
            params.add(sifran);

            String sql = "select P.DPO as Datum, P.DOK Dok, K.SIFRA AS Komt,"
                    + "K.NAZIV  as Naziv, "
                    + "PS.KOL as Kol, "
                    + "PS.NABCEN as Nabcen, "
                    + "PS.FAKTCEN as Faktcen "
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " where S.SIFRA=? "
                    + "  and P.VRPROM=? "
                    + "  AND N.SIFRA=? "
                    + " order by P.DPO desc";

            CursorTableModel c_kartica = DataCollector.vratiKursorZa(sql, params);
            if (c_kartica.getColumnCount() == 0) {
                return;
            }
            tblSpisak1.setModel(c_kartica);

            tblSpisak1.setName("tblSpisak1");

            SwingUtil.setColumn(tblSpisak1, "Datum", 60, 90, 95);
            SwingUtil.setColumn(tblSpisak1, "Dok", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "Komt", 25, 35, 50);
            SwingUtil.setColumn(tblSpisak1, "Naziv", 20, 30, 150);
            SwingUtil.setColumn(tblSpisak1, "Kol", 30, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "Nabcen", 35, 50, 75);
            SwingUtil.setColumn(tblSpisak1, "Faktcen", 35, 50, 75);
            super.configureTable1(0.86);
        }
    }

    /**
     * Blank or unparsable text counts as 0.
     */
    protected double vrednostKontrole(JTextField aControl) {
        return NumberUtil.strToDoubleDef(aControl.getText().trim(), 0);
    }

    protected void gotFocus(Component aControl, Component aPrevControl) {
    }

    protected void lostFocus(Component aControl, Component aNextControl) {

        // Leaving txtRbr always ends here. Unless the move is to txtBar or txtRazcen, "PU", "PI"
        // and robnomat non-"UL" entries jump back to the header fields.
        if (aControl == txtRbr) {
            if (aNextControl != txtBar && aNextControl != txtRazcen) {
                if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")
                        || (Opcije.robnomat && !vrprom.equalsIgnoreCase("UL"))) {
                    if (Dodatak.bp_petric()) {
                        SwingUtil.setFocusTo(txtVozilo, true);
                    } else {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SwingUtil.setFocusTo(txtDok, true);
                    }

                }
            }
            if (aNextControl != txtBar && aNextControl != txtRazcen) {
                if (opcijaDvaRabata && aNextControl != txtRabat) {
                    if (!vrprom.equalsIgnoreCase("PU")
                            && !vrprom.equalsIgnoreCase("PI")) {
                        if (!Opcije.robnomat) {

                            if (!Opcija.ukljuceno(Opcija.ICM)) {
                                if (!Opcije.verzija.equalsIgnoreCase("H")) {
                                    if (!opcijaDvaRabata) {
                                        SwingUtil.setFocusTo(txtSifrak, true);

                                    }

                                }
                            }
                        }
                    }
                }
            }
            return;
        }

        // With sizes on, moving from txtBar to txtKol is handled entirely by velicine. Every other
        // move is also passed to velicine before the rules below.
        if (opcija_velicina) {
            if (aControl == txtBar && aNextControl == txtKol) {
                velicine.zaLostFocusFocusable();
                return;
            } else {
                velicine.zaLostFocusTraversal(aControl, aNextControl, txtKol, null, this);
            }
        }
        if (Dodatak.siki()) {
            if (aControl == txtOzn2 && aNextControl == txtIznosRabat2) {
                txtRabat.setText("");
                txtIznRabat.setText("");
                return;
            }
        }
        if (opcijaDvaRabata) {

            // "R" switches to two discounts. The single rabat fields are cleared and taken out of
            // the tab order so only the two discount pairs are entered.
            if (aControl == txtOzn2 && aNextControl == txtIznosRabat1
                    && txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                txtIznosRabat2.setFocusable(true);
                txtRabat2.setFocusable(true);

                txtIznosRabat1.setFocusable(true);
                txtRabat1.setFocusable(true);
                txtRabat.setText("");
                txtIznRabat.setText("");
                txtRabat.setFocusable(false);
                txtIznRabat.setFocusable(false);
                SwingUtil.setFocusTo(txtRabat1, true);
                return;

            }

            if (aControl == txtDvaRabata) {
                // An empty txtDvaRabata goes back to the single discount and clears both discount
                // pairs.
                if (txtDvaRabata.getText().length() == 0) {
                    txtRabat.setFocusable(true);
                    SwingUtil.setFocusTo(txtRabat, true);
                    txtIznosRabat2.setText("");
                    txtRabat2.setText("");
                    txtIznosRabat1.setText("");
                    txtRabat1.setText("");

                }

            }
            if (aControl == txtRabat1) {
                if (aNextControl != txtIznosRabat1) {
                    SwingUtil.setFocusTo(txtDvaRabata, true);
                    return;
                }
            }
            if (aControl == txtIznosRabat2 && aNextControl == txtRbr) {
                SwingUtil.setFocusTo(txtOzn2, true);
                return;
            }

            if (aControl == txtOzn2 && aNextControl != txtRazcen
                    && txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                txtRabat.setText("");
                txtIznRabat.setText("");

                SwingUtil.setFocusTo(txtIznosRabat2, true);
                return;

            }
            if (aControl == txtOzn2 && aNextControl == txtRabat
                    && txtDvaRabata.getText().trim().equalsIgnoreCase("R")) {
                txtRabat.setText("");
                txtIznRabat.setText("");
                SwingUtil.setFocusTo(txtIznosRabat2, true);
                return;

            }

        }
        // "T" in txtOzn2 enables the four cost fields and starts input at txtTrosmal.
        if (aControl == txtOzn2 && aNextControl == txtRazcen && txtOzn2.getText().trim().equalsIgnoreCase("T")) {
            SystemOut.println("T******2");
            txtIznred1.setFocusable(true);
            txtTrosmal1.setFocusable(true);
            txtIznred.setFocusable(true);
            txtTrosmal.setFocusable(true);

            SwingUtil.setFocusTo(txtTrosmal, true);
            return;
        }

        if (aControl == txtTrosmal) {
            if (aNextControl != txtIznred) {
                SwingUtil.setFocusTo(txtOzn2, true);
                return;
            }
        }

        if (aControl == txtIznred1 && aNextControl == txtRbr) {
            SwingUtil.setFocusTo(txtRazcen, true);
            return;
        }
        if (aControl == txtBar && aNextControl == txtSerijskiBroj) {
            potvrda.odreaguj=true;
            return;
        }
        if (aControl == txtRazcen && aNextControl == txtOzn2 && txtOzn2.getText().trim().equalsIgnoreCase("T")) {
            SwingUtil.setFocusTo(txtIznred1, true);
            return;
        }
        // For "FR", going back from txtIznmald to txtMalcen jumps to txtBar instead.
        if (aControl == txtIznmald) {
            if (vrprom.equalsIgnoreCase("FR")) {
                if (aNextControl == txtMalcen) {
                    SwingUtil.setFocusTo(txtRbr, true);
                    SwingUtil.setFocusTo(txtBar, true);
                    return;
                }

            }
        }
    }

    /**
     * Books one transfer line: a header row in promet, then the item row in promets. It returns
     * false if either insert fails or the header cannot be found again.
     */
    protected boolean prenosnice() {
        SystemOut.println("prenosnice-" + vrprom);
        boolean opcija_nabcenaSerija = false;
        if (Opcije.serija) {
            opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        }

        // Picks the warehouse whose prices are read. It is this warehouse only for an "M" partner
        // feeding a non-"M" one with neither pu_nabcen option active; otherwise the partner
        // warehouse is used.
        if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen
                && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
            Procedure.cenaNomen(nomenid, sklaid, godina, vrstaSkladista);
        } else {

            Procedure.cenaNomen(nomenid, prsid, godina, vrstaPrenosnog);
        }
        SystemOut.println("prenosnice-Procedure.pom_nabavna_cena----" + Procedure.pom_nabavna_cena);
        SystemOut.println("vrsta_skla_prs-" + vrsta_skla_prs);
        SystemOut.println("vrsta_skla-" + vrsta_skla);
        // Under either pu_nabcen rule, the selling price from the procedure replaces the invoice
        // price and amount for this quantity.
        if (Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
            iznfaktr = NumberUtil.round(Procedure.pom_prodajna_cena * kol, 2);
            iznfakt = NumberUtil.round(Procedure.pom_prodajna_cena * kol, 2);
            faktcen = Procedure.pom_prodajna_cena;
        }

        SystemOut.println("------------iznfaktr" + iznfaktr);
        SystemOut.println("------------pdv" + pdv);
        SystemOut.println("------------NumberUtil.round(pdv * iznfaktr) / 100 + pdv, 2)" + NumberUtil.round((pdv * iznfaktr / (100 + pdv)), 2));
        // Pulls the VAT out of a VAT-inclusive amount. For example, pdv 20 and iznfaktr 120.00
        // give 20 * 120 / 120 = 20.00. Outside the listed cases it is 0.
        izpdvPrs = prenosnoMaloprodaja && (!vrsta_skla.equalsIgnoreCase("V") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))
                ? (NumberUtil.round((pdv * iznfaktr / (100 + pdv)), 2))
                : 0;

        SystemOut.println("------------prenosnoMaloprodaja--" + prenosnoMaloprodaja);
        SystemOut.println("------------vrsta_skla.equalsIgnoreCase('V')--" + vrsta_skla.equalsIgnoreCase("V"));
        SystemOut.println("------------izpdvPrs" + izpdvPrs);

        // With the serial purchase-price option on, the value already held in pom_nabavnaCena is
        // kept and the procedure result is ignored.
        if (!opcija_nabcenaSerija) {
            pom_nabavnaCena = Procedure.pom_nabavna_cena;
        }

        // Falls back to the net unit price, (iznfaktr - izpdvPrs) / kol. For example, (120.00 -
        // 20.00) / 4 = 25.000. It is rounded to 5 decimals only when both average-price flags are
        // set, otherwise to 3. kol must be nonzero here.
        if (pom_nabavnaCena == 0) {
            pom_nabavnaCena = NumberUtil.round((iznfaktr - izpdvPrs) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
        }

        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        // True only when the SEP description contains this warehouse id between dots. For example,
        // ".5." matches sklaid 5. An empty description gives false.
        boolean opcKasaFiskalCarina = (Opcija.ukljuceno(Opcija.SEP)
                ? (Opcija.opis(Opcija.SEP).trim().length() > 0 ? Opcija.opis(Opcija.SEP).contains("." + sklaid + ".")
                : false)
                : false);

        pom_nabavniIznos = NumberUtil.round(pom_nabavnaCena * kol, 2);

        // For matched warehouses, the purchase price and amount are replaced by the invoice
        // values, so the margin computed below is only iznfaktr - izpdvPrs - iznfakt.
        if (opcija_sep) {
            if (opcKasaFiskalCarina) {
                pom_nabavnaCena = faktcen;
                pom_nabavniIznos = iznfakt;
                SystemOut.println("prenosnice-pom_nabavnaCena**********>>>" + pom_nabavnaCena);
                SystemOut.println("prenosnice-faktcen**********>>>>" + faktcen);
            }
        }

        pom_iznrazd = NumberUtil.round(iznfaktr - izpdvPrs - pom_nabavniIznos, 2);
        // The margin as a percent of the purchase amount. For example, an iznrazd of 20.00 on
        // 80.00 gives 25.00. A zero pom_nabavniIznos gives a non-finite double.
        pom_razcen = NumberUtil.round((pom_iznrazd * 100) / pom_nabavniIznos, 2);

        // VRPROM
        String vrpromw = "PI";
        int sklaidw = sklaid;
        int prsidw = prsid;

        // Must stay identical to the price-source test above. When the partner warehouse is "M"
        // and this one is not, the document is written as "PU" with the two warehouse ids swapped;
        // otherwise it stays "PI".
        if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen
                && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
            vrpromw = "PU";
            sklaidw = prsid;
            prsidw = sklaid;
        }

        // Unos u promet
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaidw);

        // A null date is stored as 01.01.0001 rather than left empty. VALUTA and ROK_TRAJANJA
        // follow the same rule; DPOR is passed as is.
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        // In robnomat mode the RACUN column holds the jci value instead of racun.
        dodajUpis("RACUN", Opcije.robnomat ? jci : racun);
        dodajUpis("OPIS", opis);
        if (Dodatak.milojevic() && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))) {
            dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
        }
        boolean result = insertTab("promet");
        if (!result) {
            return false;
        }
        // Unos u promets
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaidw);

        CursorTableModel rs = findCol("promet", "ID");

        // A missing header returns false without a message, unlike a failed line insert.
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        dodajUslov("PROMETID", rs.getIntAtCol("ID"));
        dodajUslov("RBR", rbr);

        // SERIJA is written for serial, boutique or spektar setups. ROK_TRAJANJA is written only
        // with serial tracking.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            if (Opcije.serija) {
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }

            dodajUpis("SERIJA", serija);
        }

        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);

        if (opcija_velicina) {
            velicine.zaUpis();
        }

        // FAKTCEN and NABCEN both get the purchase price. MALCEN and IZNMALD get the invoice price
        // and amount.
        dodajUpis("FAKTCEN", pom_nabavnaCena);
        SystemOut.println("prenosnice-pom_nabavnaCena**********1=" + pom_nabavnaCena);
        dodajUpis("IZNFAKT", pom_nabavniIznos);
        dodajUpis("RAZCEN", pom_razcen);
        dodajUpis("IZNRAZD", pom_iznrazd);
        dodajUpis("MALCEN", faktcen);
        SystemOut.println("prenosnice-faktcen**********2=" + faktcen);
        dodajUpis("IZNMALD", iznfakt);
        dodajUpis("NABCEN", pom_nabavnaCena);
        SystemOut.println("prenosnice-pom_nabavnaCena**********3=" + pom_nabavnaCena);
        dodajUpis("IZND", pom_nabavniIznos);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdvPrs);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("RABVEL", rabat);
        dodajUpis("IZNOSRAB", iznrabat);

        result = insertTab("promets");
        if (!result) {
            SwingUtil.prikaziNeispravanUnos(this, "Desila se greška na upisu Prenosnice izlaza(PI)!\nProvjerite unešene podatke oba skladišta.");
            SwingUtil.setFocusTo(txtBar, true);
        }
        return result;
    }

    
    /**
     * Funkcija za automatsku nivelaciju za ostala skladista
     */
    protected boolean automatskaNivelacija(int aSklaid, double aZalihe)
    {
        CursorTableModel rs=null;
        boolean result = false;
        
        Procedure.cenaNomen(nomenid,aSklaid,godina,vrstaSkladista);
        double ni_stara=Procedure.pom_prodajna_cena; //ovo je stara cena za to skladiste

        SystemOut.println("nivelacije--------1--"+aSklaid);
        SystemOut.println("nivelacije----mal----1--"+malcen);
        SystemOut.println("nivelacije----st----1--"+ni_stara);
        SystemOut.println("nivelacije----zal----1--"+aZalihe);
        //nivelaciju radimo samo ako ima razlike u ceni
        if(malcen!=ni_stara && aZalihe!=0) //moze sa aZalihe<0 ili > 0
        {

            double ni_razlika=0;


            
            // razlika u ceni
            ni_razlika=(nivelacijaKalkulacije?ni_stara-malcen:malcen-ni_stara);

            // koliko uzimamo zaliha 
            double ni_kol=(nivelacijaKalkulacije?kol:aZalihe); //kol zbog nivelacije kalkulacije

            // nabavna cena
            double ni_nabcen=(nivelacijaKalkulacije?ni_stara:malcen); //ako je nivelacija kalkulacije stoji stara cena

            // tarifa
            String ni_tarifa=poreskaTarifa;

            // broj dokumenta
            int ni_brojDokumenta=vrprom.hashCode()*1000+dok;

            // ovde uslov za sklaid
            dodajUslov("SKLAID",aSklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);

            // uslov za vrprom
            dodajUslov("VRPROM",(sklaid==aSklaid?vrprom:"NI"));
            if(sklaid==aSklaid) dodajUslov("DOK",(sklaid==aSklaid?dok:ni_brojDokumenta));
            
            // uslov za prsid
            dodajUslov("PRSID",prsid);
            
             // For another warehouse the existing NI header is the one whose NI_DOK is this
             // entry's prometid. For the own warehouse it is the entry row itself, keyed by VRPROM
             // and DOK.
             if(sklaid!=aSklaid) dodajUslov("NI_DOK",(sklaid==aSklaid?ni_brojDokumenta:prometid));

            // selekcija da dokument vec na njemu nije napravljen
            // ako je vec na njemu napravljen uzimamo njegov broj
            // ako nije broj se pronalazi u selectu
            rs=findCol("promet",(sklaid==aSklaid?"NI_DOK":"DOK"));
            
            // Zero means no leveling document is linked to this entry yet.
            int ni_dok=(!rs.isEmpty()?rs.getIntAtCol((sklaid==aSklaid?"NI_DOK":"DOK")):0);
            
            SystemOut.println("nivelacije----ni_dok----1--"+ni_dok);
            if(ni_dok!=0)
            {
                ni_brojDokumenta=ni_dok;
            }
            else
            {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(aSklaid);
                if(Opcije.viseGodina) paramsDok.add(godina);
                paramsDok.add("NI");
                //prvi slobodan broj za NI dokument
                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? ":"")+" AND  VRPROM=? ", paramsDok, "DOK");
                
                // A zero from the first-free-number lookup keeps the computed number.
                if (ni_dok_prvi != 0)
                    ni_brojDokumenta = ni_dok_prvi;

                SystemOut.println("nivelacije----ni_dok_prvi----2--"+ni_dok_prvi);
            }

            //iznos razlike za celu kolicinu
            double ni_iznos_razlike=NumberUtil.round(ni_kol*ni_razlika,2);

            //iznos pdv
            double ni_izpdv = 0;
            if(Procedure.pdv_preduzeca&&sklaMaloprodaja)
                ni_izpdv=NumberUtil.round(((ni_iznos_razlike*pdv)/(100+pdv)),2);
            else
                ni_izpdv=0;
            
            //pdv
            double ni_pdv = 0;
            if(Procedure.pdv_preduzeca)
                ni_pdv = pdv;
            else
                ni_pdv = 0;
            
            SystemOut.println("nivelacije--------2"+vrprom);
            //sada pravimo novi dokument NI za to skladiste ako on vec ne postoji
            //ovde uslov za sklaid                       
            dodajUslov("SKLAID",aSklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","NI");
            dodajUslov("DOK",ni_brojDokumenta);
            dodajUslov("PRSID",0);

            // A missing dpo is written as the fixed date 01.01.0001.
            dodajUpis("DPO", (dpo==null?Util.strToDate("01.01.0001"):dpo));
            if (Dodatak.falcon()) 
                dodajUpis("VAL", (nivelacijaKalkulacije?"N":"D"));

            // Only a failed header insert returns false. Later write results do not change the
            // return value.
            result = insertTab("promet");
            if(!result) 
                return false;
            
            //ovde uslov za sklaid
            dodajUslov("SKLAID",aSklaid);
            if(Opcije.viseGodina) dodajUslov("GODINA",godina);
            dodajUslov("VRPROM","NI");
            dodajUslov("DOK",ni_brojDokumenta);
            dodajUslov("PRSID",0);
            rs = findCol("promet","ID");
            
            // selektovanje promidniv za nivelaciju da bismo ga stavljali u promets
            int promid_niv = rs.getIntAtCol("ID");
            
           // uslov za promets za nivelaciju
            dodajUslov("PROMETID",promid_niv);
            dodajUslov("RBR",rbr);

            
            rs = findCol("promets","RBR");
           
            
            // The item is written only once per header and RBR, so a repeated call adds no second
            // row and does not write the price again.
            if(rs.isEmpty())
            {
                SystemOut.println("nivelacije--------3"+vrprom);
                dodajUslov("PROMETID",promid_niv);
                dodajUslov("RBR",rbr);

                dodajUpis("NOMENID", nomenid);

                dodajUpis("KOL", ni_kol);
                // STARA always holds the price before the change, whichever direction is used.
                dodajUpis("STARA", (nivelacijaKalkulacije?malcen:ni_stara));
                dodajUpis("NABCEN", ni_nabcen);
                dodajUpis("MALCEN", ni_razlika);

                //iznos razlike za celu kolicinu
                dodajUpis("IZNMALD", ni_iznos_razlike);
                dodajUpis("IZND", ni_iznos_razlike);
                dodajUpis("POREZID", ni_tarifa);
                //stopa pdv
                dodajUpis("PDV", ni_pdv);
                
                //iznos pdv
                dodajUpis("IZPDV", ni_izpdv);
                dodajUpis("IZM_CENE", (nivelacijaKalkulacije?"N":"D"));
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                result = insertTab("promets");
                // Calculation leveling keeps the stored price, matching IZM_CENE set to "N".
                if(!nivelacijaKalkulacije) 
                   Procedure.upisCena(nomenid, aSklaid, godina, vrstaSkladista, 0, malcen, nabcen);
            }

            // The link is written only for a newly numbered NI document. For the own warehouse the
            // entry document gets NI_DOK set to the NI number. For another warehouse the NI header
            // gets NI_DOK set to prometid, which is what the deletion query matches on.
            if(ni_brojDokumenta!=ni_dok)
            {
                SystemOut.println("nivelacije----ni_dok----3--"+ni_dok);

                //update na prometu da bi smo znali koja nivelacija pripada ovom dokumentu
                dodajUslov("SKLAID",aSklaid);
                if(Opcije.viseGodina) dodajUslov("GODINA",godina);
                dodajUslov("VRPROM",(sklaid==aSklaid?vrprom:"NI"));
                dodajUslov("DOK",(sklaid==aSklaid?dok:ni_brojDokumenta));
                dodajUslov("PRSID",prsid);

                dodajUpis("NI_DOK", (sklaid==aSklaid?ni_brojDokumenta:prometid));
    
                result = insertTab("promet");

            }
           
        }
        // The calculation-leveling flag is cleared, so it applies to one call only, leveled or not.
        nivelacijaKalkulacije=false;
        return true;
       
         
        
    }//automatskaNivelacija
    
    
    /**
     * Brisanje automatske nivelacije sa ostalih skladista prilikom brisanja ulaza
     */
    protected void brisanjeAutoNivelacijeOstalaSkladista(CursorTableModel pom_brisi, int aRbr)
    {
        // stara cena
        double ni_stara;
        boolean result;
        boolean izm_cene=false;

        String sql_nivelacija=null;
        CursorTableModel nivelacija=null;
        ArrayList<Object> params = new ArrayList<Object>();
        
        
        //ucitavamo da li je bilo nivelacije za ostala skladista
        if(Opcije.viseGodina) params.add(godina);
        // Parameters are added in the order of the placeholders: GODINA if used, then VRPROM,
        // NI_DOK, and RBR.
        params.add("NI");
        params.add(prometid);
        // An aRbr of 0 selects every leveling item of this entry.
        if(aRbr!=0)params.add(aRbr);
        
        
        // selekcija stavki nivelacije vezanih za ovaj promet
        sql_nivelacija=("SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE,S.ID SKLAID, S.VRSTA_SKLADISTA "
                +" FROM promets AS PS "
                +" LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
                +" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
                +" WHERE"+(Opcije.viseGodina ? "  P.GODINA=? AND ":"")+" P.VRPROM = ? "
                +" AND P.NI_DOK = ? "+(aRbr!=0?" AND PS.RBR = ?" : ""));
        
        nivelacija= DataCollector.vratiKursorZa(sql_nivelacija,params);
        
        SystemOut.println("nivelacije--------ostale1**************"+aRbr);

        for(int j=0;j<nivelacija.getRowCount();j++)
        {

            ni_stara=nivelacija.getDoubleAtCol(j,"STARA"); //ovde stara cena za to skladiste

            izm_cene=nivelacija.getBoolEunAtCol(j,"IZM_CENE");
            
            //sifra artikla
            int ni_sifran=nivelacija.getIntAtCol(j,"NOMENID");

            double nabcenW=0;
            boolean brisiRed=false;
            // red se brise samo ako je medju stavkama za brisanje
            for(int k=0;k<pom_brisi.getRowCount();k++)
            {
                // If several rows share the RBR, the last one's NABCEN is used.
                if(pom_brisi.getIntAtCol(k, "RBR")==nivelacija.getIntAtCol(j,"RBR"))
                {
                    nabcenW=pom_brisi.getDoubleAtCol(k, "NABCEN");
                    brisiRed=true;
                }
            }
            SystemOut.println("nivelacije-------ostale2**************"+aRbr);
            if(brisiRed)
            {
                SystemOut.println("nivelacije-------ostale3**************"+aRbr);
                //uslov za promets
                dodajUslov("PROMETID",nivelacija.getIntAtCol(j,"PROMETID"));
                dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));

                // The row is stamped with Procedure.kor_javna before it is deleted.
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                //uslov za promets
                dodajUslov("PROMETID",nivelacija.getIntAtCol(j,"PROMETID"));
                dodajUslov("RBR",nivelacija.getIntAtCol(j,"RBR"));
            
                result = deleteTab("promets");
            
                //update cena
                if(result && izm_cene)
                {
                    // The old price is restored only if the delete succeeded and the item had
                    // changed the price.
                    Procedure.upisCena(ni_sifran,nivelacija.getIntAtCol(j,"SKLAID"),godina,
                            nivelacija.getStringAtCol(j,"VRSTA_SKLADISTA"),0,ni_stara,nabcenW);
                }
            }
        }
        

    }//brisanjeAutoNivelacijeOstalaSkladista
	
	/**
	 * Loads the entered article and derived values into the fields. Returns false when nothing was
	 * entered or, under pass for TU, when there is no work order.
	 */
	public boolean citanjeTab2() 
	{
		saEkrana();
                
                // Nothing to look up when neither a serial nor a barcode was entered. Return
                // before any query runs.
                if (serija.length() == 0  && bar.equalsIgnoreCase("0")){
                    return false;
                }
            
                int grupaid = 0;

		// An already found line keeps its article id. Otherwise the id is resolved from the
		// barcode.
		dodajUslov("ID",stavkaPronadjena? nomenid : Procedure.nadjiNomenId(bar));
                
                CursorTableModel rs = readTab("nomen");
		
                // spoljnaPronadjena is reused as "last lookup found a row" and is overwritten by
                // each later lookup. It is forced to true on return.
                spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena? rs.getStringAtCol("NAZIV") : "";
                
                if (Dodatak.siki()){
                    katalog = spoljnaPronadjena? rs.getBoolEunAtCol("KATALOG") : false;
                }
		
		if(Dodatak.leon())
		{
                    dodajUslov("SIFRA",rs.getIntAtCol("VELICINA"));
                    CursorTableModel rs_velicina = readTab("velicina");
                    String velicina = !rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "";

                    dodajUslov("SIFRA",rs.getIntAtCol("OPISN"));
                    CursorTableModel rs_opisn = readTab("opisn");
                    String boja = !rs_opisn.isEmpty()? rs_opisn.getStringAtCol("NAZIV") : "";

                    // Color and size names are appended to the name with two spaces each, for
                    // example "NAME  RED  XL".
                    nomenNaziv+= "  " + boja + "  " + velicina;
		}
		sifran = spoljnaPronadjena? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena? rs.getIntAtCol("ID") : 0;
		
                // Excise and tax are taken only for "INO" suppliers, else 0. komt_entitet must not
                // be null here.
                pom_akciza = spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO")) ? rs.getDoubleAtCol("AKCIZA") : 0;
		pom_taksa = spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO")) ? rs.getDoubleAtCol("TAKSA") : 0;
                oznakaArtikla = spoljnaPronadjena?rs.getStringAtCol("OZNAKA"):"";
		
                grupaid = spoljnaPronadjena?rs.getIntAtCol("GRUPAID"):0;
                
				if(Dodatak.trend())
				{
					bar = spoljnaPronadjena?rs.getStringAtCol("KATBROJ"):"";
					if(spoljnaPronadjena){
						txtBar.setText(bar+"");
					}
				}
                if (Dodatak.monaco() || Dodatak.intergaj()){
                    // This overrides the value from the line above. Articles marked "+" also get
                    // excise. It must run before the PROIZVOD check, which can change the mark to
                    // "-".
                    pom_akciza =spoljnaPronadjena && (komt_entitet.equalsIgnoreCase("INO") || oznakaArtikla.equalsIgnoreCase("+"))? rs.getDoubleAtCol("AKCIZA") : 0;
                }
                SystemOut.println("pom_akcizaaaaaa " +  pom_akciza);
                String proizvod = spoljnaPronadjena?rs.getStringAtCol("PROIZVOD"):"";
                // Articles with PROIZVOD "U" get the mark "-".
                if (proizvod.equalsIgnoreCase("U")) {
                    oznakaArtikla = "-";
                }
		kompak = spoljnaPronadjena? rs.getDoubleAtCol("KOMPAK") : 0;
		ukalkmarza = spoljnaPronadjena? rs.getDoubleAtCol("UKALKMARZA") : 0;
		zapremina = spoljnaPronadjena? rs.getDoubleAtCol("ZAPREMINA") : 0;
		
		oznakciza = spoljnaPronadjena? rs.getBoolEunAtCol("OZNAKCIZA") : false;
                if(Dodatak.pass() && vrprom.equalsIgnoreCase("TU")){
                    // Placeholders are proizvodid, the document date (dpor) and, with several
                    // years, the year.
                    ArrayList<Object> params = new ArrayList<>();
                    if( nomenid != 0 ){
                        params.add(nomenid);
                    }
                    params.add(dpor);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }

                    String sql_radnal =
                              "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "
                            + (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");

                    CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params);
                    boolean result = !c_radnal.isEmpty();

                    brojnaloga= result? c_radnal.getIntAtCol("BROJ") : 0;
                    txtBrojNaloga.setText(brojnaloga+"");
                    // Under pass, TU accepts only articles on a work order whose period covers the
                    // document date. Otherwise the barcode is cleared and false is returned.
                    if(brojnaloga == 0){
                        SwingUtil.prikaziNeispravanUnos(this,"Artikal ne postoji na radnom nalogu za taj period!");
                        txtBar.setText("");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    }
                }
		// provjera serijskog broja za butik
		String fab_broj;
                
                // A butik serial must start with the article's FAB_BROJ and carry at least 3 more
                // characters. The first three of those are the color code. For example, FAB_BROJ
                // "1234" with serial "1234056" gives color "056". On failure the serial field is
                // cleared and focused.
                if (Opcija.ukljuceno(Opcija.BUTIK) && serija.length() > 0) {
                        fab_broj = spoljnaPronadjena? rs.getStringAtCol("FAB_BROJ") : "";
			
			if(!serija.startsWith(fab_broj))
			{
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste serijski broj koji ne odgovara ovom artiklu!");
				txtSerijskiBroj.setText("");
                                SwingUtil.setFocusTo(txtSerijskiBroj, true);
				return true;
			} 
			if(serija.length()-fab_broj.length() < 3)
			{
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste serijski broj koji ne ne sadrži ispravnu boju!");
				txtSerijskiBroj.setText("");
                                SwingUtil.setFocusTo(txtSerijskiBroj, true);
				return true;
			}
			// An unknown barcode opens the barcode registry, and reading continues without
			// waiting.
			if(Procedure.vratiBarkod(serija).length()==0)
			{
				//ako barcod ne postoji registriraj ga...
				application.showFrame(new RegistarBarkod(application, sifran, nomenNaziv, serija));
			}
                        //ako je razlika veća od 2, znači da i boja postoji u serijskom broju
			if (serija.length() - fab_broj.length() > 2){
                            SystemOut.println("serija " + serija);
                            SystemOut.println("fab_broj " + fab_broj);
                            SystemOut.println("serija.replaceAll(fab_broj, ) " + serija.replace(fab_broj, ""));
                            SystemOut.println("serija.replaceAll(fab_broj, ).substring(0, 3) " + serija.replace(fab_broj, "").substring(0, 3));
                            // nadji šifru boje u serijskom broju
                            dodajUslov("SIFRA",serija.replace(fab_broj,"").substring(0, 3));
                            rs = readTab("boja");
                            // An unregistered color code opens the color registry.
                            if (rs.isEmpty()) { // ako šifra boje nije registrirana, otvara se registar boja
                                application.showFrame(new RegistarBoja(application, serija.replace(fab_broj,"").substring(0, 3)));
                            }
                        }
		} 
                //serija i nabavna cena po seriji 
                boolean    opcija_nabcenaSerija = false;
                // Purchase price per serial applies only when serials are enabled.
                if (Opcije.serija){
                    opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
                }
		if (serija.length() != 0 && Opcije.serija)
		{
                    ArrayList<Object> params = new ArrayList<>();
                    // For PU the serial is searched on the transfer warehouse, otherwise on the
                    // own warehouse. Parameters follow placeholder order: SKLAID, GODINA, SERIJA,
                    // then NOMENID.
                    if( vrprom.equalsIgnoreCase("PU") ){
                        params.add(prsid);
                    } else {
                        params.add(sklaid);
                    }
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(serija);
                    if( nomenid != 0 ){
                        params.add(nomenid);
                    }

                    String sql_serija = 
                              "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "
                            + (opcija_nabcenaSerija ? ",PS.NABCEN " : "")
                            + " FROM promet AS P "
                            + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + "WHERE P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "") 
                            + "   AND PS.SERIJA = ? "
                            + (nomenid != 0 ? " AND NOMENID=? " : "")
                            + "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ";
                    
                    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                    boolean result = !t.isEmpty();
                    
                    // A serial shared by several articles needs the article chosen first, so the
                    // serial is cleared.
                    if (result && t.getRowCount() > 1 && nomenid == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, Nazivi.unijeli(false) + " ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
                        txtSerijskiBroj.setText("");
                        SwingUtil.setFocusTo(txtSerijskiBroj, true);
                        return true;
                    }
                    // A serial matching exactly one article replaces the article data with that
                    // article's. With per-serial purchase price, its NABCEN becomes the transfer
                    // price.
                    if (result && t.getRowCount() == 1) {
                        SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
                        jm = result? t.getStringAtCol("JM") : "";
                        porezid = result? t.getIntAtCol("POREZID") : 0;
                        nomenNaziv = result? t.getStringAtCol("NAZIV") : "";
                        sifran = result? t.getIntAtCol("SIFRA") : 0;
                        rok_trajanja = result? t.getDateAtCol("ROK_TRAJANJA") : null;
                        nomenid = result? t.getIntAtCol("ID") : 0;

                        kompak = result? t.getDoubleAtCol("KOMPAK") : 0;
                        if (opcija_nabcenaSerija) {
                            prenosna_nabavna_cena = result? t.getDoubleAtCol("NABCEN") : 0;
                        }
		}             
                else
                {
                    dodajUslov("ID",nomenid); 
                    CursorTableModel rs_nomen = readTab("nomen");
                    jm = !rs_nomen.isEmpty()? rs_nomen.getStringAtCol("JM") : "";
                    porezid = !rs_nomen.isEmpty()? rs_nomen.getIntAtCol("POREZID") : 0;
                    nomenNaziv = !rs_nomen.isEmpty()? rs_nomen.getStringAtCol("NAZIV") : "";
                    sifran = !rs_nomen.isEmpty()? rs_nomen.getIntAtCol("SIFRA") : 0;
                    nomenid = !rs_nomen.isEmpty()? rs_nomen.getIntAtCol("ID") : 0;
                    kompak = !rs_nomen.isEmpty()? rs_nomen.getDoubleAtCol("KOMPAK") : 0;
                    ukalkmarza = !rs_nomen.isEmpty()? rs_nomen.getDoubleAtCol("UKALKMARZA") : 0;
                    zapremina = !rs_nomen.isEmpty()? rs_nomen.getDoubleAtCol("ZAPREMINA") : 0;

                    oznakciza = !rs_nomen.isEmpty()? rs_nomen.getBoolEunAtCol("OZNAKCIZA") : false;
		}
		}	
		
		
		
		if(opcija_velicina){velicina = spoljnaPronadjena?rs.getIntAtCol("VELICINA"):0;
			spoljnaPronadjena=velicine.velicineZaCitanjeTab2(velicina,spoljnaPronadjena);
		}
		
		/*** Potreba da se odredi pdv ako je komt_pdv=D ***/
		if (komtid != 0)
		{
			dodajUslov("ID",komtid);
			CursorTableModel rs_komt = findCol("komt","POLJOPRIVPORID");

			// A partner with its own tax id replaces the article's tax and marks the partner PDV
			// as "D". This must precede the porez read so the replacement is used.
			if (rs_komt.getIntAtCol("POLJOPRIVPORID") != 0)
			{
                                porezid = rs_komt.getIntAtCol("POLJOPRIVPORID");
				txtKomtPdv.setText("D");				
			}
		}
		
		
		dodajUslov("ID",porezid);
		rs = readTab("porez");
		
                spoljnaPronadjena = !rs.isEmpty();
		// Without a tax row, pdv is 0 and the tariff is empty.
		pdv = spoljnaPronadjena? rs.getDoubleAtCol("PROCENAT") : 0;
		poreskaTarifa = spoljnaPronadjena? rs.getStringAtCol("SIFRA") : "";

	        
	        
		if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
			// A retail (M) source warehouse feeding a non-retail one takes prices from the
			// receiving warehouse. Every other case reads them from the transfer warehouse.
			// Procedure.pom_* are read only after this call, so the call must stay first.
			if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
                            // prenosno skladište je maloprodajno, a ulazno nije
                            Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			}                                
                        else
			{
                            Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla_prs);
			}
			// Without pu_nabcen, the transfer price is the selling price from the cenaNomen call
			// just above. It is also the selling price when opcija_pu_nabcen_mm is on but the two
			// warehouse kinds differ. Otherwise it is the purchase price, less excise for spektar.
			// That is skipped when a serial's NABCEN was already taken as the transfer price.
			if (!Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))
			{
				prenosna_nabavna_cena = Procedure.pom_prodajna_cena;
			}else {
                            if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
                                prenosna_nabavna_cena = Procedure.pom_nabavna_cena-(Dodatak.spektar()? pom_akciza : 0);
                            }
			}	
		}
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + prenosna_nabavna_cena);
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)));
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + (opcija_pu_nabcen_mm));
                SystemOut.println("----------------PRENOSNA NABAVNA------------>>>>" + (vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)));
                // Selling and purchase prices for this line come from the cenaNomen call here. A
                // retail source into a non-retail target reads the transfer warehouse, and all
                // else reads the own warehouse. TU always reads kind "V".
                if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
                    Procedure.cenaNomen(nomenid, prsid, godina, vrsta_skla_prs);
                } else {
                    Procedure.cenaNomen(nomenid, sklaid, godina, vrprom.equalsIgnoreCase("TU")? "V":vrsta_skla);
                }
                pom_nabavnaCena = Procedure.pom_nabavna_cena;
                pom_malcen = Procedure.pom_prodajna_cena;
                if(Dodatak.spektar()){
                    // Spektar keeps purchase prices net of excise.
                    pom_nabavnaCena=pom_nabavnaCena-pom_akciza;
                }
                  
                if(Dodatak.falcon()){
                    // Falcon UL takes the invoice price, rounded to 3 decimals, of the newest UL
                    // line for this article in this warehouse. It is ordered by document id, then
                    // line number. No line gives 0.
                    if(vrprom.equalsIgnoreCase("UL")){
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(sklaid);
                        params.add(nomenid);
                        String sql_fatkcena = "SELECT ROUND(PS.FAKTCEN, 3) FAKTCEN FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + "WHERE P.SKLAID = ? AND P.VRPROM='UL' AND PS.NOMENID=? "
                                + "ORDER BY P.ID DESC, PS.RBR DESC LIMIT 1";
                        CursorTableModel tct_faktcena = DataCollector.vratiKursorZa(sql_fatkcena, params);
                        if(! tct_faktcena.isEmpty()){
                            pom_nabavnaCena=tct_faktcena.getDoubleAtCol("FAKTCEN");
                        }
                        else  
                            pom_nabavnaCena = 0;
                    }
                    // Falcon IN takes the purchase price from this year's price list, or 0 when
                    // none is listed.
                    if(vrprom.equalsIgnoreCase("IN")){
                        ArrayList<Object> params = new ArrayList<>();
                        params.add(sklaid);
                        params.add(nomenid);
                        params.add(godina);
                        String sql_nabcena = "SELECT * FROM cenovnik WHERE sklaid=? AND nomenid=? AND  godina=?" ;
                        CursorTableModel tct_nabcena = DataCollector.vratiKursorZa(sql_nabcena, params);
                        if(! tct_nabcena.isEmpty()){
                            pom_nabavnaCena=tct_nabcena.getDoubleAtCol("NABCENA");
                        }
                        else  
                            pom_nabavnaCena = 0;
                    }
                }
                // Under pass, UL with a nonzero odnos takes VALUTA_PRODCENA of the newest UL line
                // as purchase price. No line gives 0.
                if(Dodatak.pass() && vrprom.equalsIgnoreCase("UL") && odnos != 0){
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(sklaid);
                    params.add(nomenid);
                    String sql_fatkcena = "SELECT PS.VALUTA_PRODCENA FAKTCEN FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + "WHERE P.SKLAID = ? AND P.VRPROM='UL' AND PS.NOMENID=? "
                            + "ORDER BY P.ID DESC, PS.RBR DESC LIMIT 1";

                    CursorTableModel tct_faktcena = DataCollector.vratiKursorZa(sql_fatkcena, params);
                    if(! tct_faktcena.isEmpty()){
                        pom_nabavnaCena=tct_faktcena.getDoubleAtCol("FAKTCEN");
                    }
                    else  
                        pom_nabavnaCena = 0;
                }
                
                boolean prodcen_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ);
                // The option value is read as a warehouse id and cast to int. 0 means the price
                // comes from the transfer warehouse, for PU between two "V" warehouses only.
                int  pom_sklaid = (int) (Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) ? Opcija.vrednostDouble(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) : 0);
                if (prodcen_drugo_skla && pom_sklaid == 0 && vrprom.equalsIgnoreCase("PU") && vrsta_skla.equalsIgnoreCase("V") && vrsta_skla_prs.equalsIgnoreCase("V")) {
                    Procedure.cenaNomen(nomenid, prsid, godina, Dodatak.pass() ? "V" : vrsta_skla);
                    pom_malcen = Procedure.pom_prodajna_cena;
                } else if (prodcen_drugo_skla && pom_sklaid != 0 && vrsta_skla.equalsIgnoreCase("V") && pom_malcen != 0) {
                    Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
                    // VAT is taken out of the other warehouse's gross price. With pdv 17 and price
                    // 117: 117 - 117*17/117 = 100, rounded to 2 decimals. This runs only when a
                    // price was already found (pom_malcen != 0).
                    pom_malcen = NumberUtil.round(Procedure.pom_prodajna_cena - (Procedure.pom_prodajna_cena * pdv) / (100 + pdv), 2);
                }
		 
		dodajUslov("SKLAID",sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA",godina);
		dodajUslov("NOMENID",nomenid);
		
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// Free stock is in - out - reserved, rounded to 3 decimals. For example, KOLUL 10, KOLIZ 3
		// and KOLREZ 2 give 5. bracaLazic and hit_auto ignore reservations, giving 7. lager below
		// always ignores them.
		zalihe = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                 	if(Dodatak.bracaLazic() || Dodatak.hit_auto())
		{ 
			zalihe = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;
		} 
		lager = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"),3) : 0;
		if(opcija_velicina && !vrprom.equalsIgnoreCase("PU")){
			velicine.zaliheZaCitanjeTab2(spoljnaPronadjena,rs);
		}
		
		
		
		if(!Dodatak.triomax() && veznoid!=0 && !(Dodatak.trimix() && vrprom.equalsIgnoreCase("PU")))
		{
			dodajUslov("SKLAID",veznoid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("NOMENID",nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			// Stock of the linked warehouse is added to free stock, except for triomax and for
			// trimix on PU.
			zalihe+= spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
		}
		
		// prodajna cena na prenosnom skladištu
		if(Dodatak.sk_group() || Opcija.ukljuceno(Opcija.API_REZERVACIJA) || Dodatak.cancar())
		{
			dodajUslov("NOMENID",nomenid);
			dodajUslov("SKLAID",prsid);
			rs = readTab("cenovnik");
			spoljnaPronadjena = !rs.isEmpty();
			prsProdcena = spoljnaPronadjena? rs.getDoubleAtCol("PRODCENA") : 0;
		}
		
		// zalihe prenosnog skladišta ako serijski broj nije unesen
		if(serija.length()==0 && (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI"))){
			dodajUslov("SKLAID",prsid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA",godina);
			dodajUslov("NOMENID",nomenid);
			
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			zalihe_prenosnog= spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
                        if(Dodatak.bracaLazic() || Dodatak.hit_auto())
                        {
                            zalihe_prenosnog = spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
                        } 
			if(opcija_velicina){
				velicine.zaliheZaCitanjeTab2(spoljnaPronadjena,rs);
			}
			// The linked transfer warehouse stock is added, except for trimix on PU.
			if(veznoprsid!=0 && !(Dodatak.trimix() && vrprom.equalsIgnoreCase("PU"))){
				dodajUslov("SKLAID",veznoprsid);
				if(Opcije.viseGodina)
					dodajUslov("GODINA",godina);
				dodajUslov("NOMENID",nomenid);

				rs = readTab("lager");
				spoljnaPronadjena = !rs.isEmpty();
				zalihe_prenosnog+= spoljnaPronadjena? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")- rs.getDoubleAtCol("KOLREZ"), 3) : 0;
			}
			
		}
		
		// izbor serije sa prenosnog skladišta ako je artikal serijski
		if(vrprom.equalsIgnoreCase("PU")  && nomenid != 0 && Opcije.serija && serija.length() == 0  )
		{
                    KeyListeners.poveziBrowseSerijaRed(application, prsid, godina, nomenid, potvrda, serija, txtSerijskiBroj,  rok_trajanja, txtRokTrajanja, zalihe_prenosnog, txtZalihePrs);
                    
		}
		
		// zalihe serijskog broja na prenosnom skladištu umanjene za rezervacije
		if(vrprom.equalsIgnoreCase("PU") && nomenid != 0 && Opcije.serija && serija.length() != 0){
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(prsid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    params.add(serija);
                    params.add(rok_trajanja);
                    params.add(prsid);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }
                    params.add(nomenid);
                    params.add(serija);
                    params.add(rok_trajanja);

                    String sql_serija = 
                              "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                            + " FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,PS.NABCEN, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                            + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
                            + "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                            + "WHERE P2.SKLAID= ? "
                            + (Opcije.viseGodina ? " AND P2.GODINA=? " : "") 
                            + " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = ? AND PS2.ROK_TRAJANJA = ? "
                            + "AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
                            + "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID) "
                            + ", 0) AS REZERVACIJA "
                            + " FROM promet AS P"
                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" 
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
                            + " WHERE P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                            + " AND  NOMENID=? AND PS.SERIJA = ? AND PS.ROK_TRAJANJA = ?  "
                            + "AND (V.STRANA = 'U' OR V.STRANA = 'I')" 
                            + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID) AS T";
                    CursorTableModel rs_lager = DataCollector.vratiKursorZa(sql_serija,  params);
                    zalihe_prenosnog = !rs_lager.isEmpty() ? rs_lager.getDoubleAtCol("LAGER") : 0;
		}
		
		// With purchase price per serial, PU uses the transfer price as purchase price.
		if(vrprom.equalsIgnoreCase("PU") && opcija_nabcenaSerija){
			pom_nabavnaCena = prenosna_nabavna_cena;
		}  

		// prodajna cena sa skladišta 15
		if(Dodatak.medaljon()){
			dodajUslov("SKLAID",15);
			dodajUslov("NOMENID",nomenid);
			rs = readTab("cenovnik");
			cijenaDrugogSkladista = !rs.isEmpty()? rs.getDoubleAtCol("PRODCENA") : 0;
		}
		
		if(Dodatak.trend()){
			configureTable1();
		}		
		
		//rijesiti ugovor u Bolnicama
		if(opcijaBolnica){
			// The contract number is stored as SERIJA, so vecPreuzeto is the quantity already
			// received under it. brojUgovora must not be null.
			if (komtid!=0 && !brojUgovora.equals(""))
			{
				String sqlSum = "SELECT SUM(PS.KOL) AS KOLICINA FROM promet AS P "+
							 "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
							 "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
							 "WHERE P.SKLAID = ? AND PS.NOMENID = ? AND PS.SERIJA = ?";
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(sklaid);
                                params.add(nomenid);
                                params.add(brojUgovora);
                                rs = DataCollector.vratiKursorZa(sqlSum,params);
                                vecPreuzeto = rs.isEmpty()? 0 : rs.getDoubleAtCol("KOLICINA");
				
				//pogledaj da li je taj artikal vezan za zadani broj ugovora
				  String sqlZaKolicinuUgovor = "SELECT predracs.KOL FROM predrac "
				  		+ "LEFT OUTER JOIN predracs ON predracs.predracid=predrac.id WHERE sklaid= ? AND vrprom= ? AND prsid= ? AND serija= ? AND predracs.NOMENID= ?";
				  
                                  ArrayList<Object> paramsKol = new ArrayList<>();
                                  paramsKol.add(sklaid);
                                  paramsKol.add(vrprom);
                                  paramsKol.add(prsid);
                                  paramsKol.add(brojUgovora);
                                  paramsKol.add(nomenid);
                                  CursorTableModel rskol = DataCollector.vratiKursorZa(sqlZaKolicinuUgovor,paramsKol);
                                  // The article belongs to the contract only if a predrac line
                                  // with this kind, transfer warehouse and contract exists.
                                  if(rskol.isEmpty()) {
					ugovornomen = false;
				  } else {
					ugovornomen = true;
					kolicinaUgovor=rskol.getDoubleAtCol("KOL");
				  }				
			} 
			else 
			{
				//nema komitenta ili broja ugovora
				vecPreuzeto=0; ugovornomen = false;
			}	
			
			//otvori Browse za unos sa odgovarajućim brojem ugovora koji odgovara zadanom komitentu
			if((nomenid != 0 && brojUgovora.equals("") && komtid != 0))
			{	
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(nomenid);
                            params.add(komtid);

                            String sql_serija =
                                      "SELECT PS.SERIJA, P.DOK, P.DPO, P.VALUTA, PS.KOL, PS.MALCEN FROM predrac AS P "
                                    + "LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
                                    + "LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
                                    + "WHERE P.SKLAID = ? AND NOMENID= ? AND K.ID = ? ORDER BY PS.SERIJA";
                            CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
                            boolean result = !t.isEmpty();
                            
                            if (result && t.getRowCount() > 1) 
                            {
                                String selection  = null;
                                
                                BrowseDialog bd = new BrowseDialog(
                                                                    txtBrojUgovora, 
                                                                    "predrac AS P",
                                                                    "PS.SERIJA", 
                                                                    new String[]{"PS.SERIJA","P.DOK","P.DPO","P.VALUTA"},
                                                                    new Object[]{
                                                                               "LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID WHERE P.SKLAID = ",
                                                                               sklaid+" AND PS.NOMENID = "+nomenid+" AND K.ID = "+komtid
                                                                               },
                                                                    null,
                                                                    null,
                                                                    application, 
                                                                    null,
                                                                    null,
                                                                    true,
                                                                    true);
                                if(bd.execute())
                                {
                                    selection = bd.vratiIzbor();
                                }
                       
								// preuzmi podatke za izabrani broj ugovora
								if (selection != null){
									// The chosen value is matched back to its row, ignoring case.
									// Contract quantity, price and received quantity come from
									// that row.
									for(int i = 0; i < t.getRowCount();i++){
										if(t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection))
										{
											brojUgovora = t.getStringAtCol(i, "SERIJA");
											txtBrojUgovora.setText(brojUgovora);
											kolicinaUgovor = t.getDoubleAtCol(i, "KOL");
											
											String sqlSum = "SELECT SUM(PS.KOL) AS KOLICINA FROM promet AS P "+
													 "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
													 "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
													 "WHERE P.SKLAID = ? AND PS.NOMENID = ? AND PS.SERIJA = ?";
										            ArrayList<Object> paramsk = new ArrayList<>();
										            paramsk.add(sklaid);
										            paramsk.add(nomenid);
										            paramsk.add(brojUgovora);
										            CursorTableModel ctm = DataCollector.vratiKursorZa(sqlSum,paramsk);
										            vecPreuzeto = ctm.isEmpty()? 0 : ctm.getDoubleAtCol("KOLICINA");
											
										   ugovornomen = true;
										   malcen=t.getDoubleAtCol(i, "MALCEN");
										   break;
										}
									}
								} else {
									// A cancelled choice leaves stock at 0.
									zalihe=0;
								}
                            }
                            else if(result && t.getRowCount() == 1){
                                           brojUgovora = result? t.getStringAtCol("SERIJA") : "" ;
                                           txtBrojUgovora.setText(brojUgovora);
                                           kolicinaUgovor = t.getDoubleAtCol("KOL");
                                           malcen = t.getDoubleAtCol("MALCEN");
                                           
                                            String sqlSum = "SELECT SUM(PS.KOL) AS KOLICINA FROM promet AS P "+
                                                         "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "+
                                                         "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
                                                         "WHERE P.SKLAID = ? AND PS.NOMENID = ? AND PS.SERIJA = ?";
                                            ArrayList<Object> paramsk = new ArrayList<>();
                                            paramsk.add(sklaid);
                                            paramsk.add(nomenid);
                                            paramsk.add(brojUgovora);
                                            CursorTableModel ctm = DataCollector.vratiKursorZa(sqlSum,paramsk);
                                            vecPreuzeto = ctm.isEmpty()? 0 : ctm.getDoubleAtCol("KOLICINA");
                                            ugovornomen = true;
                            }
			} 	
		}		
		//količina u polju za količinu je dugačak niz brojeva kojeg bi trebalo pročitati i upisati u txtSerijskiBroj
		if((Dodatak.bonatti() && bar.length() > 12) || txtKol.getText().trim().length() > 12 ){
			
			serija = Procedure.vratiSeriju(bar.length() > 6 ? bar : txtKol.getText().trim());
			
			// Focus moves only when a serial was found and the field was still empty. It moves
			// before the text is set.
			if(serija.length() > 0 && txtSerijskiBroj.getText().trim().length() == 0)
				txtSerijskiBroj.transferFocus();
			txtSerijskiBroj.setText(serija);
		}
		
		if (Dodatak.bost()){
			// Group 25 gets magenta and excise articles get yellow. spoljnaPronadjena here
			// reflects the last lookup, not the article read.
			txtSifranAkcija.setBackground(spoljnaPronadjena ?(grupaid==25?new Color(202, 36, 198):(oznakciza? Color.yellow:pozadina)):pozadina);
		}
		
		// Every path that reaches this point reports success.
		return spoljnaPronadjena = true;		
	}

	public void naEkranTab2() {
		if (opcija_velicina) {
			velicine.naEkranTab2(spoljnaPronadjena);
		}
		// Barcode and expiry are written only for a non-empty serija with the option on; otherwise
		// they keep what they held before.
		if (serija.length() != 0 && Opcije.serija) {
			txtBar
			.setText(sifran != 0 ? String
					.valueOf(sifran) : "");
			txtRokTrajanja
			.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja)
					: "");

		}
		txtSifran.setText(spoljnaPronadjena ? String.valueOf(sifran)
				: "");
		txtSifranNatpis.setText(spoljnaPronadjena ? String
				.valueOf(nomenNaziv) : "");
		txtSifranKompak.setText(spoljnaPronadjena ? String
				.valueOf(kompak) : "");
		txtSifranJedMj
		.setText(spoljnaPronadjena ? String.valueOf(jm) : "");
		// Under bost the displayed margin is ukalkmarza plus zapremina.
		txtSifranUkMarza
		.setText(spoljnaPronadjena ? String
				.valueOf(Dodatak.bost() ? ukalkmarza
						+ zapremina : ukalkmarza) : "");

		if (Dodatak.siki()) {
			txtKatalog.setText(spoljnaPronadjena && katalog ? "D" : "N");
		}
		txtPorezProcenat.setText(spoljnaPronadjena ? String.valueOf(pdv) : "");

		SystemOut.println("Akcizzzzzzzzzzzzzzzza--------------- " + pom_akciza);

		txtAkciza.setText(spoljnaPronadjena ? String.valueOf(pom_akciza)
				: "");
		txtTaksa.setText(spoljnaPronadjena ? String.valueOf(pom_taksa)
				: "");
		// Price fields are refilled only for a new item, so an item already in the list keeps the
		// prices entered for it.
		if (!stavkaPronadjena) {
			// Purchase price: "PU" always takes prenosna_nabavna_cena. Otherwise a non-zero
			// pom_nabavnaCena is used, and a zero one falls back to pom_malcen, except under
			// falcon, where it stays zero. Example: 0 and 12.5 give "12.5", or "0.0" under falcon.
			txtNabcen
			.setText(spoljnaPronadjena ? vrprom
					.equalsIgnoreCase("PU") ? String
							.valueOf(prenosna_nabavna_cena) : pom_nabavnaCena != 0 ? String
									.valueOf(pom_nabavnaCena) : String
									.valueOf(Dodatak.falcon() ? pom_nabavnaCena : pom_malcen) : "");
		}
		// Copies txtNabcen, so it must run after txtNabcen is filled.
		if (!stavkaPronadjena)
			txtFaktcen.setText(txtNabcen.getText());
		if (!stavkaPronadjena)
			txtFaktcenr.setText(txtNabcen.getText());
		if (!stavkaPronadjena)
			txtMalcen
			.setText(spoljnaPronadjena ? String.valueOf(pom_malcen)
					: "");
		txtZalihe.setText(spoljnaPronadjena ? String.valueOf(zalihe)
				: "");
		txtZalihePrs
		.setText(spoljnaPronadjena ? String
				.valueOf(zalihe_prenosnog) : "");
		// povoljne cijene - ekskluzivni nivo cijene
		if (Dodatak.sk_group() || Opcija.ukljuceno(Opcija.API_REZERVACIJA))
			txtPrsCijena
			.setText(spoljnaPronadjena ? String.valueOf(prsProdcena)
					: "");

		txtCijenaDrugogSkladista.setText(spoljnaPronadjena ? String
				.valueOf(cijenaDrugogSkladista) : "");

		if (Dodatak.trend()) {
			potvrda.odreaguj = false;
		}
		// bolnica: kolicine po ugovoru
		if (opcijaBolnica) {
			if (ugovornomen) {
				txtUkupnoOdUgovora.setText(String
						.valueOf(kolicinaUgovor));
				txtPreuzeto.setText(String.valueOf(vecPreuzeto));
				// Remaining contract quantity, rounded to two places. Example: 100 - 37.456 shows
				// 62.54.
				txtPreostaloOdUgovora.setText(String
						.valueOf(NumberUtil.round(
								kolicinaUgovor - vecPreuzeto, 2)));
			} else {
				// Cleared so figures from a previous contract article are not left on screen.
				txtUkupnoOdUgovora.setText("");
				txtPreuzeto.setText("");
				txtPreostaloOdUgovora.setText("");
			}
		}

		// Runs last, after every field is filled, so onShow and the totals see the current values.
		onShow();
		podesiSaldo();

	}

	@Override
	public void podesiSaldo() {

		Map<String, Double> saldaKolona;
		// VALUTA_PRODIZNOS is summed only under pass, the only case in which it is read below.
		if (Dodatak.pass()) {
			saldaKolona = Procedure
			.vratiSaldoZaKolone(
					kursorZaListu,
					new String[] { "IZNRABAT", "IZNRAZD", "AKCIZA",
							"TAKSA", "VALUTA_PRODIZNOS", "Fakt_iznos",
							"IZNRED", "IZNRED1", "ULPDV", "Iznos" });
		} else {
			saldaKolona = Procedure
			.vratiSaldoZaKolone(
					kursorZaListu,
					new String[] { "IZNRABAT", "IZNRAZD", "AKCIZA",
							"TAKSA", "Fakt_iznos", "IZNRED", "IZNRED1",
							"ULPDV", "Iznos" });
		}
		sum_iznrabatw1 = NumberUtil.round(saldaKolona.get("IZNRABAT"), 2);
		sum_iznrazdw1 = NumberUtil.round(saldaKolona.get("IZNRAZD"), 2);
		sum_akcizaw1 = NumberUtil.round(saldaKolona.get("AKCIZA"), 2);
		sum_taksaw1 = NumberUtil.round(saldaKolona.get("TAKSA"), 2);
		sum_iznfaktw1 = NumberUtil.round(saldaKolona.get("Fakt_iznos"), 2);
		sum_iznredw1 = NumberUtil.round(saldaKolona.get("IZNRED"), 2);
		sum_iznred1w1 = NumberUtil.round(saldaKolona.get("IZNRED1"), 2);
		sum_iznmaldw1 = NumberUtil.round(saldaKolona.get("Iznos"), 2);

		// Under pass the invoice total shows the currency sum; sum_iznfaktw1 still feeds the
		// balances below.
		txtSaldoIznfakt
		.setText(Dodatak.pass() ? NumberUtil.round((saldaKolona
				.get("VALUTA_PRODIZNOS")), 2)
				+ "" : this.sum_iznfaktw1 + "");
		txtSaldoIznrab.setText(this.sum_iznrabatw1 + "");
		// Balance is invoice minus rebate. Example: 1000 - 50 shows 950.0.
		txtSaldo.setText(NumberUtil.round(this.sum_iznfaktw1
				- this.sum_iznrabatw1, 2)
				+ "");
		txtSaldoIznred.setText(NumberUtil.round(this.sum_iznredw1
				+ this.sum_iznred1w1, 2)
				+ "");

		txtSaldoUlPDV.setText(NumberUtil.round(
				saldaKolona.get("ULPDV"), 2)
				+ "");
		txtSaldoNabIznos.setBackground(Color.YELLOW);
		// Purchase total is invoice - rebate + both IZNRED columns + ULPDV, rounded once at the
		// end. ULPDV enters unrounded. Example: 1000 - 50 + 20 + 5 + 195 = 1170.0.
		txtSaldoNabIznos.setText(NumberUtil.round(this.sum_iznfaktw1
				- this.sum_iznrabatw1 + this.sum_iznredw1
				+ this.sum_iznred1w1 + saldaKolona.get("ULPDV"), 2)
				+ "");
		txtSaldoIznrazd.setText(sum_iznrazdw1 + "");
		txtSaldoIznmald.setText(sum_iznmaldw1 + "");
		// Called after this class has set its own totals.
		super.podesiSaldo();
	}

    /**
     * Deletes the items of document prometid one by one, together with the paired PI items, the
     * leveling items and the ciklonizacija companion documents.
     */
    @Override
    public boolean brisanjeDok() {
        // broj dokumenta nivelacije vezane za ovaj promet
        int NI_dok = 0;
        // The leveling document number is read before any items are deleted, because it is needed
        // afterwards to find that document.
        if (Opcije.nivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1;
            rs1 = findCol("promet", "NI_DOK");
            NI_dok = (!rs1.isEmpty()) ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;
        int promIdPrs = 0;
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            // The paired PI document is found by swapping sides. Its SKLAID is this document's
            // PRSID and its PRSID is this warehouse, with the same DOK number. Its items with the
            // same RBR are deleted together with these.
            dodajUslov("PRSID", sklaid);
            CursorTableModel rs = findCol("promet", "ID");
            SystemOut.println("-----brisanjeDok----------1");
            promIdPrs = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        }

        // With no items, nothing is deleted, leveling stays as it is, and false is returned.
        dodajUslov("PROMETID", prometid);
        CursorTableModel rs = readTab("promets");
        SystemOut.println("-----brisanjeDok----------2");
        boolean result = !rs.isEmpty();
        if (result == false) {
            return false;
        }

        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("NABCEN");
        // This holds the RBR and NABCEN of each item that was actually deleted. Later it supplies
        // the purchase price when leveling prices are restored. Items refused by the stock check
        // never enter it.
        CursorTableModel pom_brisi = new CursorTableModel(kolone);

        for (int i = 0; i < rs.getRowCount(); i++) {
            // dohvati mi potrebne podatke (rbr, sifranomen, iznosi,..)
            rbrW = rs.getIntAtCol(i, "RBR");
            int sifranW = rs.getIntAtCol(i, "NOMENID");
            double kolW = rs.getDoubleAtCol(i, "KOL");
            double nabcenW = rs.getDoubleAtCol(i, "NABCEN");
            double izndW = rs.getDoubleAtCol(i, "IZND");
            double iznmaldW = rs.getDoubleAtCol(i, "IZNMALD");

            /**
             * TRAZIM PO SIFRI NOMENKLATURE DA LI JE JE USLUGA ILI PROIZVOD - NADI mi oznaku
             * artikla za datu sifru
             */
            dodajUslov("ID", sifranW);
            CursorTableModel rs_ozn = findCol("nomen", "OZNAKA");
            String oznakaArtiklaw = (!rs_ozn.isEmpty()) ? rs_ozn.getStringAtCol("OZNAKA") : "";
            // An article marked "-", or one of the listed customer and document-type combinations,
            // skips the stock check. Every other item is deleted only when lagerKontrola allows
            // it.
            if (oznakaArtiklaw.equals("-")
                    || (Dodatak.trend() && vrprom.equalsIgnoreCase("PU"))
                    || (Opcija.ukljuceno(Opcija.BRISANJE_PU_MP_VP) && vrprom.equalsIgnoreCase("PU"))
                    || (Dodatak.bp_petric() && vrprom.equalsIgnoreCase("TU"))
                    || Dodatak.falcon()
                    || Dodatak.ugljo()
                    || Dodatak.city()
                    || (Dodatak.simex() && vrprom.equalsIgnoreCase("PU"))) {
                result = true;
            } else {
                if (Dodatak.piramida() && Procedure.kor_javna == 46 && vrprom.equalsIgnoreCase("IN")) {
                    result = true;
                } else {
                    result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW,
                            iznmaldW, "B");
                }
            }
            if (result) {
                // dodajem rbr u kolekciju da bi mogao obrisati sa nivelaisjom - nivelacija
                Vector<Object> red = new Vector<>();
                red.add(rbrW);
                red.add(nabcenW);
                pom_brisi.addRow(red);

                // brisi zapise u tabeli PROMETS
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                dodajUpis("SIFKOR", Procedure.kor_javna);

                // prije brisanja se stavka upisuje sa sifrom korisnika
                result = insertTab("promets");

                // zatim se vrati i obrisi pomocu PROMETIDa koji je vec dat
                dodajUslov("PROMETID", prometid);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
                SystemOut.println("-----brisanjeDok----------3");
                if (promIdPrs != 0) {
                    dodajUslov("PROMETID", promIdPrs);
                    dodajUslov("RBR", rbrW);
                    dodajUpis("SIFKOR", Procedure.kor_javna);

                    // prije brisanja se stavka upisuje sa sifrom korisnika
                    result = insertTab("promets");

                    // zatim se vrati i obrisi pomocu PROMETIDa koji je vec dat
                    dodajUslov("PROMETID", promIdPrs);
                    dodajUslov("RBR", rbrW);
                    result = deleteTab("promets");
                    SystemOut.println("-----brisanjeDok----------4");
                }
                // ulaz_kupac link rows are removed only when the item delete before it succeeded.
                if (result && vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_UL", prometid);
                    dodajUslov("RBR_UL", rbrW);
                    deleteTab("ulaz_kupac");
                }
            }
        } // for PROMETS

        // brisanje stavki nivelacije vezane za ovaj dokument i vracanje starih cijena
        if (Opcije.nivelacija && NI_dok != 0) {
            boolean izm_cene;
            izm_cene = false;

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            rs = readTab("promet");
            int promIdNi = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> params = new ArrayList<>();

            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add("NI");
            params.add(NI_dok);
            // Parameter order must match the placeholders. GODINA is added only when the SQL has
            // the GODINA condition. The final 0 selects the leveling header whose PRSID is 0.
            params.add(0);

            String sql_nivelacija
                    = "SELECT PS.PROMETID,PS.RBR,PS.NOMENID,PS.STARA,PS.IZM_CENE "
                    + (Dodatak.medaljon()
                    ? ",PS.PDV"
                    : "")
                    + " FROM promets AS PS "
                    + "LEFT OUTER JOIN promet ON PS.PROMETID=promet.ID "
                    + "WHERE promet.SKLAID = ?  "
                    + (Opcije.viseGodina ? " AND promet.GODINA=? " : "")
                    + "  AND promet.VRPROM = ? "
                    + "AND promet.DOK = ? AND promet.PRSID = ?";

            CursorTableModel nivelacija = DataCollector.vratiKursorZa(sql_nivelacija, params);

            SystemOut.println("nivelacije--------1**************" + vrprom);

            for (int j = 0; j < nivelacija.getRowCount(); j++) {
                double pdvProcenat = 0;
                // The STARA, IZM_CENE, PDV and NOMENID values are read only while the last delete
                // succeeded. Otherwise they stay 0 or false, so no price is written back for this
                // row.
                double ni_stara = (result) ? nivelacija.getDoubleAtCol(j, "STARA") : 0;
                izm_cene = (result) ? nivelacija.getBoolEunAtCol(j, "IZM_CENE") : false;
                if (Dodatak.medaljon()) {
                    pdvProcenat = (result) ? nivelacija.getDoubleAtCol(j, "PDV") : 0;
                }
                int ni_sifran = result ? nivelacija.getIntAtCol(j, "NOMENID") : 0;
                double nabcenW = 0;
                // The purchase price is taken from the deleted item with the same RBR, and the
                // last match wins. If no item matches, 0.0 is passed to upisCena.
                for (int k = 0; k < pom_brisi.getRowCount(); k++) {
                    if (pom_brisi.getIntAtCol(k, "RBR") == nivelacija.getIntAtCol(j, "RBR")) {
                        nabcenW = pom_brisi.getDoubleAtCol(k, "NABCEN");
                    }
                }

                SystemOut.println("nivelacije--------2**************" + vrprom);

                //validacija je li ima nivelacija
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                rs = findCol("promets", "STARA");
                boolean resultAt = (!rs.isEmpty());

                // A leveling item is removed only when its header exists and it has a row with the
                // same RBR.
                if (!(promIdNi == 0) && resultAt) {
                    SystemOut.println("nivelacije--------3**************" + vrprom);
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                    dodajUpis("SIFKOR", Procedure.kor_javna);

                    result = insertTab("promets");

                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", nivelacija.getIntAtCol(j, "RBR"));
                    result = deleteTab("promets");

                    if (izm_cene) {
                        Procedure.upisCena(ni_sifran, sklaid, godina, vrstaSkladista, 0.0, ni_stara, nabcenW);
                    }
                    /**
                     * za medaljon se stara cijena vraca i u cenovnik maloprodajnih skladista
                     */
                    if (Dodatak.medaljon() && sklaid == 9 && vrprom.equalsIgnoreCase("UL")) {

                        ArrayList<Object> paramsUpdate = new ArrayList<>();
                        paramsUpdate.add(ni_sifran);
                        // This applies only to warehouse 9 on UL documents. Both updates share one
                        // parameter list holding NOMENID.
                        IzmjenaPoljaZaDokument.izmjeniPolje(ni_stara, "cenovnik", "NABCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                        // The retail price is the old price plus the percent in PDV, rounded to 2
                        // decimals. For example, 10.00 with PDV 17 gives 10.00 + 1.70 = 11.70.
                        IzmjenaPoljaZaDokument.izmjeniPolje(NumberUtil.round(ni_stara + (ni_stara * pdvProcenat) / 100, 2), "cenovnik", "PRODCENA", " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ", paramsUpdate);
                    }
                }
            }
        }
        // Automatic leveling in the other warehouses is undone for the same deleted items.
        if (Opcije.nivelacija && opcijaCijenaSvaSkladista) {
            brisanjeAutoNivelacijeOstalaSkladista(pom_brisi, 0);
        }

        if (Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TU")) {

            // Under ciklonizacija a TU document carries the paired TI document with the same DOK.
            // Both lose their items without a stock check, and only when racun is not empty.
            if (racun.length() != 0) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);

                rs = findCol("promet", "ID");
                int par_prometid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                ArrayList<Object> params = new ArrayList<>();

                params.add(par_prometid);

                String sql_brisanje = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";

                CursorTableModel ctm_brisnje = DataCollector.vratiKursorZa(sql_brisanje, params);

                for (int z = 0; z < ctm_brisnje.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid);
                    dodajUslov("RBR", ctm_brisnje.getIntAtCol(z, "Rbr"));

                    result = deleteTab("promets");
                }

                /* brisem i prateci otpremnicu, prateca otpremnica ima isti broj dokumenta ali je drugog tipa u bazi */
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);

                rs = readTab("promet");

                int par_prometid1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

                // This local racun hides the field and holds RACUN of the TI header. If no header
                // is found it is "", and Integer.parseInt then throws NumberFormatException.
                String racun = (!rs.isEmpty()) ? rs.getStringAtCol("RACUN") : "";

                params = new ArrayList<>();

                params.add(par_prometid1);

                sql_brisanje = "SELECT RBR AS 'Rbr',NOMENID AS 'Nomenid',KOL AS 'Kol',IZND AS 'Iznd',IZNMALD AS 'Iznmald'  FROM promets  WHERE promets.PROMETID = ?";

                ctm_brisnje = DataCollector.vratiKursorZa(sql_brisanje, params);

                for (int z = 0; z < ctm_brisnje.getRowCount(); z++) {
                    dodajUslov("PROMETID", par_prometid1);
                    dodajUslov("RBR", ctm_brisnje.getIntAtCol(z, "Rbr"));

                    result = deleteTab("promets");
                }

                // racun prateceg dokumenta je broj radnog naloga
                int brRadnogNaloga = Integer.parseInt(racun);

                ArrayList<Object> paramsRN = new ArrayList<>();

                paramsRN.add(brRadnogNaloga);

                // The work-order materials are marked as not posted again, because the TI document
                // that posted them is gone.
                IzmjenaPoljaZaDokument.izmjeniPolje("N", "prom_radninalog_materijal", "KNJIZENO", " where RADNINALOG=?", paramsRN);
            }
        }
        // If the header row no longer exists but journal entries still point to it, a warning is
        // shown. It names only the first VRSTA/NALOG group with its RED range.
        if(Dodatak.dragstes()) {
            dodajUslov("ID", prometid);
            CursorTableModel rs_id = findCol("promet", "ID");
            if (rs_id.isEmpty()) {
                ArrayList<Object> params =  new ArrayList<>();
                params.add(prometid);

                String sql_nalog = "SELECT VRSTA, NALOG, MIN(RED) AS MINRED, MAX(RED) AS MAXRED FROM nal WHERE PROMETID = ? GROUP BY VRSTA, NALOG";
                CursorTableModel result_nalog = DataCollector.vratiKursorZa(sql_nalog, params);
                if (!result_nalog.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ostale su proknjizene stavke" +
                            " na vrsti: " + result_nalog.getIntAtCol("VRSTA") +
                            " nalogu: " + result_nalog.getIntAtCol("NALOG") +
                            " red od: " + result_nalog.getIntAtCol("MINRED") +
                            " red do: " + result_nalog.getIntAtCol("MAXRED"));
                }
            }
        }
        // This is the outcome of the last table operation only, not of all of them.
        return result;
    }

    /**
     * Ovo je redefinisana metoda koja se poziva na brisanje dokumenta.
     */
    @Override
    public void deleteDokPressed(Component control) {

        // Nothing is done unless the document was read and found.
        if (!citanje()) {
            return;
        }
        if (!slogPronadjen) {
            return;
        }

        // A user at authorization level 2 may delete only documents with their own SIFKOR.
        if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovla\u0161\u0107enje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }
        /* metoda koja nas baca pitanje, da li sigurno zelis da obrises dokument */
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        if (Dodatak.piramida()) {

            // Under piramida, a document whose description starts with "PR." can be deleted only
            // at level 99. This check comes after the confirmation, so the refusal is silent.
            if (opis.startsWith("PR.") && Procedure.kor_ovlascenje1 != 99) {
               return;
            }
        }

        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);

    }
    
     /**
      * Imports a supplier invoice sheet as a receipt document: one header in promet, items in
      * promets, plus price list updates and leveling documents when the retail price changes. It
      * returns false when the user or a failed write aborts. A missing or empty file writes
      * nothing and returns true.
      */
     boolean upisExelTrend(String aLokacija, String aKomtEntitet) {

        File datotekaXls = new File(aLokacija);
        boolean noviExel = datotekaXls.getName().toLowerCase().endsWith("xlsx");
        //true ako je INO
        boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");
        
        if(datotekaXls.exists() && datotekaXls.length() > 0){                
                
            Vector<String> kolone = new Vector<String>();

            if(inoKomitent){               
                kolone.add("KATBR");
                kolone.add("NAZIV");
                kolone.add("KOL");
                kolone.add("Kg");
                kolone.add("Kg");
                kolone.add("CIJENA");
                kolone.add("UKUPNO");
                kolone.add("VALUTA");
                kolone.add("PRODAJNA_CIJENA");
                kolone.add("BROJ");
                kolone.add("DATUM");
                kolone.add("NETO_CIJENA");
                kolone.add("POPUST");
                kolone.add("SIFRA");
                kolone.add("JM");
                kolone.add("RED");
            }else{                
                kolone.add("BROJ");
                kolone.add("DATUM");
                kolone.add("SIFRA");
                kolone.add("KATBR");
                kolone.add("NAZIV");
                kolone.add("JM");
                kolone.add("KOL");
                kolone.add("CIJENA");
                kolone.add("POPUST");
                kolone.add("NETO_CIJENA");
                kolone.add("UKUPNO");
                kolone.add("RED");
            }                                
            
            CursorTableModel pom_kartica = new CursorTableModel(kolone);
            CursorTableModel pom_karticaProvjere = new CursorTableModel(kolone);
            
            // uvezi
            if(noviExel){
                // The same file is read twice. One copy is used only to list unknown articles and
                // the other is imported. INO sheets skip two header rows and others skip one.
                new XlsxRead(aLokacija, pom_kartica,inoKomitent == true ? 2 : 1,-1,0,11);
                new XlsxRead(aLokacija, pom_karticaProvjere,inoKomitent == true ? 2 : 1,-1,0,11);
            }else{
                new XlsRead(aLokacija, pom_kartica,inoKomitent == true ? 2 : 1,-1,0,11);
                new XlsRead(aLokacija, pom_karticaProvjere,inoKomitent == true ? 2 : 1,-1,0,11);
            }

            // INO data must come from an .xls file and domestic data from an .xlsx file; any other
            // pairing stops the import before anything is written.
            if(noviExel==inoKomitent){
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
                SwingUtil.setFocusTo(txtSifras,true);
                return false;
            }

            ArrayList<Object> params;
            CursorTableModel rsNomen;
            
            // Walk backwards because removeRow shifts every later row up one index, so a forward
            // loop would skip the row after each removed one.
            for (int i = pom_karticaProvjere.getRowCount()-1; i >= 0; i--) {
                // provjeri ima li artikla u bazi
                String katbr;
                // Excel hands numeric catalogue numbers back as text like "12345.0", so ".0" and
                // all spaces are removed before the lookup. For example, "12345.0" becomes "12345"
                // and "AB 12" becomes "AB12".
                katbr = pom_karticaProvjere.getStringAtCol(i,"KATBR").trim().endsWith(".0")
                        ?pom_karticaProvjere.getStringAtCol(i,"KATBR").trim().replace(".0", "").replace(" ", "")
                        :pom_karticaProvjere.getStringAtCol(i,"KATBR").trim().replace(" ", "");    

                params= new ArrayList<Object>();
                params.add(katbr);
                params.add(sklaid);
                if(Opcije.viseGodina){
                    params.add(Procedure.godina_preduzeca);
                }
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }

                // The parameter order must match the placeholders: catalogue number, warehouse,
                // then year and company code only when their options are on. Without nomenpred
                // only entries with a non-zero retail price count.
                rsNomen = DataCollector.vratiKursorZa("SELECT N.ID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
                        +(Opcije.viseGodina ?" AND C.GODINA=? ":"")
                        +(Opcije.nomenpred ?" AND N.SIFRAP = ? ":" AND C.PRODCENA<>0")
                        , params);
                SystemOut.println(!rsNomen.isEmpty());
                SystemOut.println(pom_karticaProvjere.getDoubleAtCol(i, "KOL")<=0);
                SystemOut.println(pom_karticaProvjere.getDoubleAtCol(i, "CIJENA")<=0);
                // After this loop the check table holds only rows whose article was not found,
                // with KATBR already normalised for the report.
                if (!rsNomen.isEmpty()) {
                    pom_karticaProvjere.removeRow(i);            
                } else {
                    pom_karticaProvjere.setValueAt(katbr, i, "KATBR");
                }
            }//for prvi

            boolean potvrda;
                                    
            // If the user chooses to see the missing articles, the report opens and nothing is
            // written. If the user declines, the import goes on with the found rows only.
            if(!pom_karticaProvjere.isEmpty()){                        
                potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA?");
                if (potvrda) {
                    SwingUtil.setFocusTo(txtSifrak,true);
                    // We need to print our report
                    new PokreniReport("PrikazArtikalaizExela", pom_karticaProvjere, null, application, false,true);
                    return false;
                }
            }

            if(pom_kartica.isEmpty()){
                return false;
            }
            
            for (int i = pom_kartica.getRowCount()-1; i >= 0; i--) {
                // RED is set to the 1-based sheet position before any removal, so item RBR keeps
                // sheet order with gaps. If row 2 of 3 is dropped, the items get RBR 1 and 3.
                pom_kartica.setValueAt((i + 1), i, "RED");

                // provjeri ima li artikla u bazi
                params= new ArrayList<Object>();
                params.add(pom_kartica.getStringAtCol(i,"KATBR").trim().endsWith(".0")?pom_kartica.getStringAtCol(i,"KATBR").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"KATBR").trim().replace(" ", ""));
                params.add(sklaid);
                if(Opcije.viseGodina){
                    params.add(Procedure.godina_preduzeca);
                }
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }

                rsNomen = DataCollector.vratiKursorZa("SELECT N.ID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
                        +(Opcije.viseGodina ?" AND C.GODINA=? ":"")
                        +(Opcije.nomenpred ?" AND N.SIFRAP = ? ":" AND C.PRODCENA<>0")
                        , params);
                
                // Rows with an unknown article, KOL <= 0 or CIJENA <= 0 are dropped. This keeps
                // kolicina non-zero for the unit cost division further down.
                if (rsNomen.isEmpty() || pom_kartica.getDoubleAtCol(i, "KOL")<=0 || pom_kartica.getDoubleAtCol(i, "CIJENA")<=0) {
                    pom_kartica.removeRow(i);            
                }
            }//for 2 

         
            //FINALNI UPIS
            // Zaglavlje
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }            
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Missing DPO and VALUTA are stored as 01.01.0001 instead of null; DPOR is written as
            // given.
            dodajUpis("DPO",  dpo != null ? dpo : Util.strToDate("01.01.0001"));
            dodajUpis("DPOR", dpor);
            dodajUpis("VALUTA",  valuta != null ? valuta : Util.strToDate("01.01.0001"));
            dodajUpis("KOMTID", komtid);
            dodajUpis("PDV_DOD", pdv_dod);
            dodajUpis("RACUN", racun);
            dodajUpis("OPIS", opis);
            dodajUpis("ODNOS", odnos);
            dodajUpis("JCIBROJ", jci);
            
                if (opcija_putnik) {
                    dodajUpis("PUTNIK", putnik);
                }
            
            boolean result = insertTab("promet");
            if (!result) {                
                return false;
            }
            
            // The header ID is found again by the same key it was inserted with.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();

            if (!result) {
                return false;
            }

            int prometID = result ? rs.getIntAtCol("ID") : 0;
            // One leveling document number is taken before the loop, and every leveled item in
            // this import is booked under it.
            int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            ProgresDijalog oznaka=new ProgresDijalog("Učitavanje", "Učitavanje u toku",  "Učitavanje je završeno", 450, 45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {

                
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());

                // For up to 99 rows the percentage shown is simply the row number.
                if(pom_kartica.getRowCount()>99){
                    oznaka.postaviProcenat(((i+1) / (pom_kartica.getRowCount() / 99)));
                }else{
                    oznaka.postaviProcenat(i+1);
                }
                // provjeri ima li artikla u bazi
                params=new ArrayList<Object>();
                params.add(pom_kartica.getStringAtCol(i,"KATBR").trim().endsWith(".0")?pom_kartica.getStringAtCol(i,"KATBR").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"KATBR").trim().replace(" ", ""));
                params.add(sklaid);
                if(Opcije.viseGodina){
                    params.add(Procedure.godina_preduzeca);
                }
                if (Opcije.nomenpred) {
                    params.add(Procedure.sifra_preduzeca);
                }

                rsNomen = DataCollector.vratiKursorZa("SELECT N.ID, N.POREZID FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID WHERE N.FAB_BROJ = ? AND C.SKLAID=? "
                    +(Opcije.viseGodina ?" AND C.GODINA=? ":"")
                    +(Opcije.nomenpred ?" AND N.SIFRAP = ? ":" AND C.PRODCENA<>0")
                    , params);

                int nomenID = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;
                int porezId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("POREZID") : 0;
            
                // uzmi procenat PDV-a
                dodajUslov("ID", porezId);
                CursorTableModel rsPorez = readTab("porez");
                double pdvProcenat = !rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0;

                // Stavka
                double kolicina = pom_kartica.getDoubleAtCol(i,"KOL");
                // INO prices are converted with odnos before rounding, for example CIJENA 10.5
                // with odnos 2 gives 21.000. Amounts use 5 decimals only when both the option and
                // the warehouse flag are set, otherwise 3.
                double fakturnaCijena = NumberUtil.round((inoKomitent ? pom_kartica.getDoubleAtCol(i, "CIJENA") * odnos:pom_kartica.getDoubleAtCol(i, "CIJENA")),opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                double fakturniIznos = NumberUtil.round(kolicina * fakturnaCijena,opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                
                double rabat = pom_kartica.getDoubleAtCol(i,"POPUST");
                // POPUST is a percentage of the invoice amount. Invoice 100.000 with 10% gives
                // discount 10.000 and cost 90.000, and with KOL 3 the unit cost is 30.000.
                double iznosRabata = NumberUtil.round(fakturniIznos * rabat / 100,opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                double nabavniIznos = fakturniIznos - iznosRabata;
                double nabavnaCijena = NumberUtil.round(nabavniIznos / kolicina,opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:3);
                double prodajnaCijena = 0;
                // When cenaNomen returns false, prodajnaCijena stays 0 and pom_nabavnaCena keeps
                // whatever value it last held, since it is a field.
                if (Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)) {
                    pom_nabavnaCena = Procedure.pom_nabavna_cena;
                    prodajnaCijena = Procedure.pom_prodajna_cena;
                }

                // za INO komitenta prodajna cijena iz datoteke mijenja cjenovnik ako je veca od 0 i razlikuje se za bar 1%
                Double tempProdajnaCijena=inoKomitent?NumberUtil.round(pom_kartica.getDoubleAtCol(i,"PRODAJNA_CIJENA"),2):0D;
                boolean mjenjajProdajnuCjenovnik=false;

                boolean uradiNivelaciju=false;
                double tempZalihe = 0;
                double ni_stara = prodajnaCijena;
                double procenatTolerancijeProdajnaCijena =1.00;

                // The file's retail price replaces the price list one only when it is positive and
                // differs by at least 1%. With 10.00 listed, 10.05 (0.5%) is ignored and 10.20
                // (2%) is taken. When no listed price was found, prodajnaCijena is 0, the ratio is
                // Infinity, and any positive file price is taken.
                if(tempProdajnaCijena!=null&&tempProdajnaCijena>0 && Math.abs((100 * tempProdajnaCijena / prodajnaCijena) - 100) >= procenatTolerancijeProdajnaCijena){

                        mjenjajProdajnuCjenovnik=true;
                        // provjeri ima li robe u magacinu
                        dodajUslov("SKLAID", sklaid);
                        dodajUslov("GODINA", godina);
                        dodajUslov("NOMENID", nomenID);
                        CursorTableModel rsLager = readTab("lager");
                        // Stock is received minus issued quantity. Leveling is needed only when
                        // stock is positive.
                        tempZalihe = rsLager.isEmpty() ? 0 : rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ");                    

                        if(tempZalihe > 0){
                            uradiNivelaciju=true;
                        }

                    // The new retail price is used for this item even when there is no stock to
                    // level.
                    prodajnaCijena=tempProdajnaCijena;
                }

                double prodajniIznos = NumberUtil.round(prodajnaCijena * kolicina, 2);
                double iznosRazlikeUCijeni = prodajniIznos - nabavniIznos;
                // The margin is a percentage of the cost amount. Cost 90.00 and retail 120.00 give
                // a difference of 30.00, which is 33.33%.
                double razlikaUCijeni = nabavniIznos != 0 ? NumberUtil.round(iznosRazlikeUCijeni * 100 / nabavniIznos, 2) : 0;

                // Input VAT is booked only for VAT-registered suppliers.
                double ulazniPdv = komt_pdv ? NumberUtil.round(nabavniIznos * pdvProcenat / 100, 2) : 0;

                dodajUslov("PROMETID", prometID);
                dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RED"));

                dodajUpis("NOMENID", nomenID);
                dodajUpis("KOL", kolicina);
                dodajUpis("FAKTCEN", fakturnaCijena);
                dodajUpis("IZNFAKT", fakturniIznos);
                dodajUpis("RABAT", rabat);
                dodajUpis("IZNRABAT", iznosRabata);
                dodajUpis("RAZCEN", razlikaUCijeni);
                dodajUpis("IZNRAZD", iznosRazlikeUCijeni);
                dodajUpis("MALCEN", prodajnaCijena);
                dodajUpis("IZNMALD", prodajniIznos);
                dodajUpis("NABCEN", nabavnaCijena);
                dodajUpis("IZND", nabavniIznos);
                dodajUpis("POREZID", porezId);
                dodajUpis("PDV", pdvProcenat);
                dodajUpis("ULPDV", ulazniPdv);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                result = insertTab("promets");

                if (result) {
                    // Ako je nabavna cijena drugačija, upiši je u cjenovnik
                    if (pom_nabavnaCena != nabavnaCijena) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", nomenID);
                        dodajUpis("NABCENA", nabavnaCijena);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("cenovnik");
                    }                    
                    
                    if(mjenjajProdajnuCjenovnik){
                    
                        Procedure.upisCena(nomenID, sklaid, godina, vrsta_skla, 0, tempProdajnaCijena, 0);

                        if(uradiNivelaciju){


                            // The leveling amount is the price change times the stock. Old 10.00,
                            // new 12.00 and stock 5 give 10.00.
                            double ni_razlika = prodajnaCijena - ni_stara;
                            double ni_kol = tempZalihe;
                            double ni_nabcen = prodajnaCijena;
                            double ni_iznos_razlike;
                            double pdv=0;
                            double ni_izpdv;
                            double ni_pdv;
                            int porezid;
                            // This local shadows the field and is always false, so ni_izpdv and
                            // ni_pdv below are always 0.
                            boolean sklaMaloprodaja = false;

                            dodajUslov("ID", this.porezid);
                            CursorTableModel rsNomenPorez = readTab("nomen");
                            boolean spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            porezid = spoljnaPronadjena ? rsNomenPorez.getIntAtCol("POREZID") : 0;

                            dodajUslov("ID", porezid);
                            rsNomenPorez = readTab("porez");
                            spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            pdv = spoljnaPronadjena ? rsNomenPorez.getDoubleAtCol("PROCENAT") : 0;
                            ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

                            ni_izpdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
                            ni_pdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0;

                            // upis pocetka prometa
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }        
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);                
                            dodajUpis("DPO", new Date());
                            boolean ni_result = insertTab("promet");

                            if (!ni_result) {
                                return false;
                            }

                            // upis brojDokNivelacije
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }        
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dok);
                            // This links the receipt header to its leveling document through
                            // NI_DOK.
                            dodajUpis("NI_DOK", brojDokNivelacije);
                            ni_result = insertTab("promet");

                            // pokupi ID upisanog prometa
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            CursorTableModel ni_rs = findCol("promet", "ID");
                            int ni_prometid = ni_rs.getIntAtCol("ID");

                            //upis promet stavki nivelacije
                            if(ni_prometid != 0) {
                                dodajUslov("PROMETID", ni_prometid);
                                // The leveling item reuses the receipt item's RBR.
                                dodajUslov("RBR", pom_kartica.getIntAtCol(i,"RED"));

                                dodajUpis("NOMENID", nomenID);
                                dodajUpis("KOL", ni_kol);
                                dodajUpis("STARA", ni_stara);
                                dodajUpis("NABCEN", ni_nabcen);
                                dodajUpis("MALCEN", ni_razlika);
                                dodajUpis("IZNMALD", ni_iznos_razlike);
                                dodajUpis("IZND", ni_iznos_razlike);
                                dodajUpis("POREZID", porezid);
                                dodajUpis("PDV", ni_pdv);
                                dodajUpis("IZPDV", ni_izpdv);
                                dodajUpis("IZM_CENE", "D");

                                result = insertTab("promets");
                            }

                        }


                    }

                }
            }
            
            oznaka.zatvori();
        }
        return true;
       
    }   
    
    /*
     * Imports invoice rows from an Excel file as items of a receipt document.
     * Rows whose article is unknown or has no sales price are left out.
     */
    boolean upisExelDragstes(String aLokacija,String aKomtEntitet) {
        // Returns false when the import is refused, the user chooses the report, nothing is read,
        // or the header cannot be written or found. Otherwise returns true, including when the
        // file is missing or empty and nothing is written.
        File datotekaXls = new File(aLokacija);
        // Only a lowercase xlsx suffix selects XlsxRead; every other name goes to XlsRead.
        boolean noviExel = datotekaXls.getName().toLowerCase().endsWith("xlsx");
        // Import is refused for partners whose entity is INO, compared without regard to case, and
        // focus returns to txtSifras.
        boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");
        if(inoKomitent){
            SwingUtil.prikaziNeispravanUnos(PrometUlaz.this,"INO komitent, import nije definisan!"); 
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (datotekaXls.exists() && datotekaXls.length() > 0) {
            // NOMENID through NAZIV are filled by this method: KATBR and NAZIV for the report, the
            // rest for the import.
            Vector kolone = new Vector();
            kolone.add("faktura");
            kolone.add("stavka");
            kolone.add("tip");
            kolone.add("datum");
            kolone.add("kolicina");
            kolone.add("valuta");
            kolone.add("primalac");
            kolone.add("nazivprim");
            kolone.add("platilac");
            kolone.add("nazivplat");
            kolone.add("materijal");
            kolone.add("barkod");
            kolone.add("opis");
            kolone.add("grupa");
            kolone.add("cijena");
            kolone.add("neto");
            kolone.add("pdv");
            kolone.add("NOMENID");
            kolone.add("PRODCENA");
            kolone.add("NABCENA");
            kolone.add("KATBR");
            kolone.add("NAZIV");
            
            CursorTableModel pom_kartica = new CursorTableModel(kolone);
            // The file is read twice. This copy is cut down to the rows that cannot be imported,
            // for the report, while the first copy is cut down to the rows that can.
            CursorTableModel pom_karticaProvjere = new CursorTableModel(kolone);
            if (noviExel) {
                new XlsxRead(aLokacija, pom_kartica, 1, -1, 0, 17);
                new XlsxRead(aLokacija, pom_karticaProvjere, 1, -1, 0, 17);
            } else {
                new XlsRead(aLokacija, pom_kartica, 1, -1, 0, 17);
                new XlsRead(aLokacija, pom_karticaProvjere, 1, -1, 0, 17);
            }
            int nomenID = 0;
            double prodajnaCijena = 0; 
            double staraNabavnaCijena = 0;
            // Walks backwards so that removeRow does not shift rows still to be visited.
            for (int i = pom_karticaProvjere.getRowCount() - 1; i >= 0; i--) {
                pom_karticaProvjere.setValueAt(pom_karticaProvjere.getStringAtCol(i, "Barkod"), i, "KATBR");
                pom_karticaProvjere.setValueAt(pom_karticaProvjere.getStringAtCol(i, "opis"), i, "NAZIV");
                // Barcodes are trimmed and all inner spaces removed before the article lookup.
                nomenID = Procedure.nadjiNomenId(pom_karticaProvjere.getStringAtCol(i, "Barkod").trim().replace(" ", ""));
                if(Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)){
                     prodajnaCijena = Procedure.pom_prodajna_cena;
                }
                // A row stays in the check copy when its barcode finds no article or the article's
                // retail price is zero.
                if(nomenID != 0 && prodajnaCijena != 0) {
                    pom_karticaProvjere.removeRow(i);
                }
            }
            if (!pom_karticaProvjere.isEmpty()) {
                // Yes shows the missing articles and writes nothing; No goes on and imports only
                // the rows that resolve.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(PrometUlaz.this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA	 ILI UPISATI STAVKE KALKULACIJE KOJI POSTOJE?");
                if (potvrda) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    new PokreniReport("PrikazArtikalaizExela", pom_karticaProvjere, null, application, false, true);
                    return false;
                }
            }
            if (pom_kartica.isEmpty()) {
                return false;
            }
            for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                nomenID = Procedure.nadjiNomenId(pom_kartica.getStringAtCol(i, "Barkod").trim().replace(" ", ""));
                if(Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)){
                     prodajnaCijena = Procedure.pom_prodajna_cena;
                }
                SystemOut.println("nomenID " + nomenID);
                if (nomenID != 0 && prodajnaCijena != 0) {
                    pom_kartica.setValueAt(nomenID, i, "NOMENID");
                    pom_kartica.setValueAt(prodajnaCijena, i, "PRODCENA");
                    pom_kartica.setValueAt(staraNabavnaCijena, i, "NABCENA");
                } else {
                    pom_kartica.removeRow(i);
                }
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Missing document and due dates are stored as 01.01.0001; DPOR is written as it
            // stands.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            dodajUpis("DPOR", dpor);
            dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
            dodajUpis("KOMTID", komtid);
            dodajUpis("PDV_DOD", pdv_dod);
            dodajUpis("RACUN", racun);
            dodajUpis("OPIS", opis);
           
            dodajUpis("ODNOS", odnos);
           
            dodajUpis("JCIBROJ", jci);
           
            
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }
            // The header key is built again so that findCol can read back the ID of the header
            // just inserted.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            result = (!rs.isEmpty());
            if (!result) {
                return false;
            }
            int prometID = (result ? rs.getIntAtCol("ID") : 0);
            // One leveling document number is taken for the whole import and shared by all its
            // items.
            int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            
            ProgresDijalog oznaka = new ProgresDijalog("Učitavanje","Učitavanje u toku","Učitavanje je završeno",450,45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                int koeficijent = 1;
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                // With more than 99 rows the divisor is an integer quotient: 300 rows gives 3, so
                // row 150 shows 50.
                if (pom_kartica.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(i + 1);
                }
                nomenID = (pom_kartica.isEmpty() ? 0: pom_kartica.getIntAtCol(i, "NOMENID"));
                prodajnaCijena = (pom_kartica.isEmpty() ? 0 : pom_kartica.getDoubleAtCol(i, "PRODCENA"));
                staraNabavnaCijena = (pom_kartica.isEmpty() ? 0 : pom_kartica.getDoubleAtCol(i, "NABCENA"));
                dodajUslov("ID", nomenID);
                CursorTableModel rsNomen = readTab("nomen");
                int porezId = (!rsNomen.isEmpty() ? rsNomen.getIntAtCol("POREZID") : 0);
                int grupaID = (!rsNomen.isEmpty() ? rsNomen.getIntAtCol("GRUPAID") : 0);
                // An article without a matching porez row gets a VAT rate of 0.
                dodajUslov("ID", porezId);
                CursorTableModel rsPorez = readTab("porez");
                double pdvProcenat = (!rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0);
                double kolicina = pom_kartica.getDoubleAtCol(i, "kolicina");
                // Group 1 articles are booked in units ten times smaller. Quantity is multiplied
                // by 10 and the invoice price divided by 10, so the line amount stays the same: 3
                // at 20.00 becomes 30 at 2.000, still 60.00.
                if (grupaID == 1) {
                    koeficijent = 10;
                }
                kolicina = kolicina * koeficijent;
                // The price is rounded to 5 decimals only when both the option and the warehouse
                // flag are set, otherwise to 3. Rounding happens before the division, so 20.1234
                // gives 20.123 and then 2.0123.
                double fakturnaCijena = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "cijena"), 
                        ((opcijaProsjecnaNabavna5Decimala &&  sklaProsNabCena) ? 5 : 3)) / koeficijent;
                double fakturniIznos = NumberUtil.round(kolicina * fakturnaCijena, 
                        ((opcijaProsjecnaNabavna5Decimala &&  sklaProsNabCena) ? 5 : 3));
                double nabavniIznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "neto"), 2);
                double nabavnaCijena = NumberUtil.round(nabavniIznos / kolicina, 
                        ((opcijaProsjecnaNabavna5Decimala &&  sklaProsNabCena) ? 5 : 3));
                // The neto column is taken as the purchase amount, and the discount is the
                // difference from the invoice amount: 60.00 against 54.00 gives 6.00, or 10.00%.
                double iznosRabata = NumberUtil.round(fakturniIznos - nabavniIznos, 2);
                // A zero invoice amount gives Infinity or NaN in double arithmetic rather than an
                // exception. The same holds for a zero quantity above and a zero purchase amount
                // below.
                double rabat = NumberUtil.round((iznosRabata * 100 / fakturniIznos), 2);
                // Input VAT is computed only when komt_pdv is set; otherwise it is zero.
                double ulazniPdv = (komt_pdv ? NumberUtil.round(nabavniIznos * pdvProcenat / 100, 2) : 0);
                Double tempProdajnaCijenaExel = 0.0;
                boolean mjenjajProdajnuCjenovnik = false;
                boolean uradiNivelaciju = false;
                double tempZalihe = 0;
                double ni_stara = prodajnaCijena;
                double prodajniIznos = NumberUtil.round(prodajnaCijena * kolicina, 2);
                // VAT is taken out of the gross retail amount. For example, 10 at 11.70 with 17%
                // gives 117.00 and 17.00 VAT; with a purchase amount of 54.00 the margin is 46.00,
                // or 85.185%.
                double izlazniPdv = NumberUtil.round((pdvProcenat * prodajniIznos / (100 + pdvProcenat)), 2);
                double iznosRazlikeUCijeni = NumberUtil.round(prodajniIznos - nabavniIznos - izlazniPdv, 2);
                double razlikaUCijeni = NumberUtil.round((iznosRazlikeUCijeni * 100 / nabavniIznos), 3);
                dodajUslov("PROMETID", prometID);
                // RBR is the position among the kept rows, so it can differ from the sheet's
                // stavka once rows have been dropped.
                dodajUslov("RBR", i + 1);
                dodajUpis("NOMENID", nomenID);
                dodajUpis("KOL", kolicina);
                dodajUpis("FAKTCEN", fakturnaCijena);
                dodajUpis("IZNFAKT", fakturniIznos);
                dodajUpis("RABAT", rabat);
                dodajUpis("IZNRABAT", iznosRabata);
                dodajUpis("RAZCEN", razlikaUCijeni);
                dodajUpis("IZNRAZD", iznosRazlikeUCijeni);
                dodajUpis("MALCEN", prodajnaCijena);
                dodajUpis("IZNMALD", prodajniIznos);
                dodajUpis("NABCEN", nabavnaCijena);
                dodajUpis("IZND", nabavniIznos);
                dodajUpis("POREZID", porezId);
                dodajUpis("PDV", pdvProcenat);
                dodajUpis("ULPDV", ulazniPdv);
                dodajUpis("IZPDV", izlazniPdv);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                // If the item insert fails, the row is skipped without stopping the loop, and no
                // purchase price is written for it.
                result = insertTab("promets");
                if (result) {
                    // The NABCENA column was filled with zero during filtering, so a cenovnik row
                    // is written for every item whose computed purchase price is nonzero.
                    if (staraNabavnaCijena != nabavnaCijena) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", nomenID);
                        dodajUpis("NABCENA", nabavnaCijena);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("cenovnik");
                    }
                    if (mjenjajProdajnuCjenovnik) {
                        Procedure.upisCena(nomenID, sklaid, godina, vrsta_skla, 0.0, tempProdajnaCijenaExel.doubleValue(), 0.0);
                        if (uradiNivelaciju) {
                            double ni_razlika = prodajnaCijena - ni_stara;
                            double ni_kol = tempZalihe;
                            double ni_nabcen = prodajnaCijena;
                            dodajUslov("ID", this.porezid);
                            CursorTableModel rsNomenPorez = readTab("nomen");
                            boolean spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            int porezid = (spoljnaPronadjena ? rsNomenPorez.getIntAtCol("POREZID") : 0);
                            dodajUslov("ID", porezid);
                            rsNomenPorez = readTab("porez");
                            spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            double pdv = (spoljnaPronadjena ? rsNomenPorez.getDoubleAtCol("PROCENAT") : 0);
                            boolean sklaMaloprodaja = false;
                            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
                            double ni_izpdv = ((Procedure.pdv_preduzeca && sklaMaloprodaja) ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0);
                            double ni_pdv = (Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0);
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            dodajUpis("DPO", new java.util.Date());
                            boolean ni_result = insertTab("promet");
                            if (!ni_result) {
                                return false;
                            }
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dok);
                            dodajUpis("NI_DOK", brojDokNivelacije);
                            ni_result = insertTab("promet");
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            CursorTableModel ni_rs = findCol("promet", "ID");
                            int ni_prometid = ni_rs.getIntAtCol("ID");
                            if (ni_prometid != 0) {
                                dodajUslov("PROMETID", ni_prometid);
                                dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RED"));
                                dodajUpis("NOMENID", nomenID);
                                dodajUpis("KOL", ni_kol);
                                dodajUpis("STARA", ni_stara);
                                dodajUpis("NABCEN", ni_nabcen);
                                dodajUpis("MALCEN", ni_razlika);
                                dodajUpis("IZNMALD", ni_iznos_razlike);
                                dodajUpis("IZND", ni_iznos_razlike);
                                dodajUpis("POREZID", porezid);
                                dodajUpis("PDV", ni_pdv);
                                dodajUpis("IZPDV", ni_izpdv);
                                dodajUpis("IZM_CENE", "D");
                                result = insertTab("promets");
                            }
                        }
                    }
                }
            }
            oznaka.zatvori();
            return true;
        }
        return true;
    }

    /**
     * ciitamo artikle iz exela
     */
    @SuppressWarnings("static-access")
	boolean upisExelMsProm(String aLokacija, String aKomtEntitet){

        File datotekaXls = new File(aLokacija);
        boolean noviExel = datotekaXls.getName().toLowerCase().endsWith("xlsx");
        boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");

        if (!(datotekaXls.exists() && datotekaXls.length() > 0)){
            return true;
        }
        Vector<String> kolone = new Vector<String>();
        kolone.add("RB");
        kolone.add("Carinski broj");
        kolone.add("Šifra");
        kolone.add("NAZIV");
        kolone.add("JM");
        kolone.add("KOLIČINA");
        kolone.add("KOL.KG");
        kolone.add("OZNAKA PALETE");
        kolone.add("BR. KUTIJA");
        kolone.add("BR. PALETA");
        kolone.add("PROD. CENA");
        kolone.add("RABAT %");
        kolone.add("TARIFNI BROJ");
        kolone.add("PDV %");
        kolone.add("POREZ (VRED)");
        kolone.add("VREDNOST");
        CursorTableModel pom_kartica=new CursorTableModel(kolone);
        CursorTableModel pom_karticaProvjere=new CursorTableModel(kolone);
        // The same file is read into two models so that rows removed from the check table leave
        // the import table untouched.
        if (noviExel){
            new XlsxRead(aLokacija, pom_kartica, 9, -1, 0, 18);
            new XlsxRead(aLokacija, pom_karticaProvjere, 9, -1, 0, 18);
        }else{
            new XlsRead(aLokacija, pom_kartica, 9, -1, 0, 18);
            new XlsRead(aLokacija, pom_karticaProvjere, 9, -1, 0, 18);
        }

        int nomenID=0;
        double prodajnaCijena=0;
        double staraNabavnaCijena=0;
        //brisemo iz tabele one koji postoje u bazi
        for (int i=pom_karticaProvjere.getRowCount()-1; i>=0; i--) {
            // Spreadsheet numeric cells come back with a trailing ".0", so that suffix and all
            // spaces are stripped. For example, "12 345.0" becomes "12345".
            String katbr=pom_karticaProvjere.getStringAtCol(i,"Šifra").trim().endsWith(".0")? pom_karticaProvjere.getStringAtCol(i,"Šifra").trim().replace(".0", "").replace(" ", ""):pom_karticaProvjere.getStringAtCol(i,"Šifra").trim().replace(" ", "");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(katbr);
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            if (Opcije.nomenpred) params.add(Procedure.sifra_preduzeca);
            // Parameters are added in the same order as the placeholders: code, warehouse, then
            // year and firm only when their options are on. Without the firm option, only price
            // list rows with a nonzero sale price count.
            CursorTableModel rsNomen=DataCollector.vratiKursorZa("SELECT N.ID "
                    + "FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
                    + "WHERE N.KATBROJ = ? AND C.SKLAID=? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0")
                    , params);
            if (!rsNomen.isEmpty()){
                pom_karticaProvjere.removeRow(i);
            }else{
                // The cleaned code is written back so the report shows it as it was looked up.
                pom_karticaProvjere.setValueAt(katbr, i, "Šifra");
            }
        }
        // If the user confirms, the report of unknown items is shown and nothing is written. If
        // the user declines, those rows are dropped by the filter below.
        if (!pom_karticaProvjere.isEmpty()){
            boolean potvrda=SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA?");
            if (potvrda){
                SwingUtil.setFocusTo (txtSifrak, true);
                new PokreniReport("PrikazArtikalaizExelaMsProm", pom_karticaProvjere, null, application, false, true);
                return false;
            }
        }
        if (pom_kartica.isEmpty()){
            return false;
        }
        // Backwards for the same reason as above. RB is set to the 1-based sheet position before
        // any removal. The filter leaves only known items with quantity and price above zero, so
        // the division by kolicina further down never sees 0.
        for (int i=pom_kartica.getRowCount()-1; i>=0; i--) {
            pom_kartica.setValueAt(i+1, i, "RB");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(pom_kartica.getStringAtCol(i,"Šifra").trim().endsWith(".0")? pom_kartica.getStringAtCol(i,"Šifra").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"Šifra").trim().replace(" ", ""));
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            if (Opcije.nomenpred) params.add(Procedure.sifra_preduzeca);
            CursorTableModel rsNomen=DataCollector.vratiKursorZa("SELECT N.ID "
                    + "FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
                    + "WHERE N.KATBROJ = ? AND C.SKLAID=? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0")
                    , params);
            if (rsNomen.isEmpty() || pom_kartica.getDoubleAtCol(i,"KOLIČINA")<=0 || pom_kartica.getDoubleAtCol(i,"PROD. CENA")<=0){
                pom_kartica.removeRow(i);
            }
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // A missing document or due date is stored as 01.01.0001. DPOR is passed as it is.
        dodajUpis("DPO", dpo==null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta==null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        dodajUpis("ODNOS", odnos);
        dodajUpis("JCIBROJ", jci);
        boolean result=insertTab("promet");
        if (!result){
            return false;
        }

        // The same five key columns as the header insert are given again, so findCol returns the
        // ID of the header just written.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs=findCol("promet", "ID");
        result=!rs.isEmpty();
        if (!result){
            return false;
        }
        int prometID = result ? rs.getIntAtCol("ID") : 0;
        //za nivelaciju
        int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
        ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 450, 45);
        for (int i=0; i<pom_kartica.getRowCount(); i++) {
            oznaka.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
            // Above 99 rows the percentage is scaled by integer division. For example, with 198
            // rows the divisor is 2 and the last row shows 99.
            if (pom_kartica.getRowCount()>99){
                oznaka.postaviProcenat((i+1)/(pom_kartica.getRowCount()/99));
            }else{
                oznaka.postaviProcenat(i+1);
            }

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(pom_kartica.getStringAtCol(i,"Šifra").trim().endsWith(".0")? pom_kartica.getStringAtCol(i,"Šifra").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"Šifra").trim().replace(" ", ""));
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            if (Opcije.nomenpred) params.add(Procedure.sifra_preduzeca);
            CursorTableModel rsNomen=DataCollector.vratiKursorZa("SELECT N.ID, N.POREZID "
                    + "FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
                    + "WHERE N.KATBROJ = ? AND C.SKLAID=? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0")
                    , params);
            nomenID = !rsNomen.isEmpty()? rsNomen.getIntAtCol("ID") : 0;
            int porezId = !rsNomen.isEmpty()? rsNomen.getIntAtCol("POREZID") : 0;
            // The tax rate comes from the article's POREZID. An unknown article or tax gives 0 %.
            dodajUslov("ID", porezId);
            rsNomen= readTab ("porez");
            double pdvProcenat = !rsNomen.isEmpty()? rsNomen.getDoubleAtCol("PROCENAT") : 0;
            double kolicina = pom_kartica.getDoubleAtCol(i,"KOLIČINA");
            // Five decimals are used only when both the option and the warehouse average-cost flag
            // are on, otherwise three. For a foreign partner the price is converted by odnos
            // first: 10 × 1.95583 = 19.5583, which becomes 19.558 with three decimals.
            double fakturnaCijena = NumberUtil.round(inoKomitent ? pom_kartica.getDoubleAtCol(i,"PROD. CENA") * odnos :pom_kartica.getDoubleAtCol(i,"PROD. CENA"), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3); //zaokruzujemo na 3 decimale, odnosno 5 za prosjecnu nabavnu
            double fakturniIznos = NumberUtil.round(kolicina * fakturnaCijena, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            double rabat = pom_kartica.getDoubleAtCol(i,"RABAT %");
            double iznosRabata = NumberUtil.round((fakturniIznos * rabat / 100), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            double nabavniIznos = fakturniIznos - iznosRabata;
            // The unit cost is derived back from the net amount. For example, 3 pcs at 10.000 with
            // a 10 % discount give 30 − 3 = 27, so 9.000 each.
            double nabavnaCijena = NumberUtil.round(nabavniIznos / kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            prodajnaCijena=0;
            // The sale price stays 0 when cenaNomen finds no price. This call also refreshes the
            // pom_nabavnaCena field.
            if (Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)){
                pom_nabavnaCena=Procedure.pom_nabavna_cena;
                prodajnaCijena=Procedure.pom_prodajna_cena;
            }
            Double tempProdajnaCijenaExel=0.0;
            boolean mjenjajProdajnuCjenovnik=false;
            boolean uradiNivelaciju = false;
            double tempZalihe = 0;
            double ni_stara = prodajnaCijena;
            SystemOut.println(" prodajna_cijena " + prodajnaCijena );
            double prodajniIznos = NumberUtil.round(prodajnaCijena * kolicina,2);
            // The sale price includes VAT, so the tax is taken out of the gross amount. For
            // example, 117.00 at 17 % gives 17.00.
            double izlazniPdv = NumberUtil.round(pdvProcenat * prodajniIznos / (100  + pdvProcenat),2);
            // Continuing the example, with a net cost of 90 the margin amount is 117 − 90 − 17 =
            // 10, which is 11.111 % of cost. With a 100 % discount nabavniIznos is 0, and the Java
            // double division yields Infinity or NaN.
            double iznosRazlikeUCijeni = NumberUtil.round(prodajniIznos - nabavniIznos - izlazniPdv, 2);
            double razlikaUCijeni = NumberUtil.round(iznosRazlikeUCijeni * 100 / nabavniIznos, 3);
            // Input VAT is recorded only for a partner marked as a VAT payer.
            double ulazniPdv = komt_pdv ? NumberUtil.round(nabavniIznos * pdvProcenat / 100,2) : 0;
            dodajUslov("PROMETID", prometID);
            // The line number is the position in the filtered list, not the RB value set above.
            dodajUslov("RBR", i+1);
            dodajUpis("NOMENID", nomenID);
            dodajUpis("KOL", kolicina);
            dodajUpis("FAKTCEN", nabavnaCijena);
            dodajUpis("IZNFAKT", nabavniIznos);
            dodajUpis("RAZCEN", razlikaUCijeni);
            dodajUpis("IZNRAZD", iznosRazlikeUCijeni);
            dodajUpis("MALCEN", prodajnaCijena);
            dodajUpis("IZNMALD", prodajniIznos);
            // FAKTCEN and NABCEN both get the net cost after discount.
            dodajUpis("NABCEN", nabavnaCijena);
            dodajUpis("IZND", nabavniIznos);
            dodajUpis("POREZID", porezId);
            dodajUpis("PDV", pdvProcenat);
            dodajUpis("ULPDV", ulazniPdv);
            dodajUpis("IZPDV", izlazniPdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result=insertTab("promets");
            // The price list is touched only after the line insert succeeds. The outcome of the
            // price list insert overwrites result and is not checked before the next row.
            if(result){
                if (staraNabavnaCijena != nabavnaCijena){
			    	/*novu nabavnu cijenu moramo upisati u cenovnik*/
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", nomenID);
                    dodajUpis("NABCENA", nabavnaCijena);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("cenovnik");
                }
			    /*ako je promjenjena prodajna onda upisemo i taj artikal u cenovnik*/
                if (mjenjajProdajnuCjenovnik){
                    Procedure.upisCena(nomenID, sklaid, godina, vrsta_skla, 0, tempProdajnaCijenaExel, 0);
                    if (uradiNivelaciju) {
                        double ni_razlika = prodajnaCijena - ni_stara;
                        double ni_kol = tempZalihe;
                        double ni_nabcen = prodajnaCijena;

                        dodajUslov("ID", this.porezid);
                        CursorTableModel rsNomenPorez = readTab ("nomen");
                        boolean spoljnaPronadjena = !rsNomenPorez.isEmpty();
                        int porezid = spoljnaPronadjena ? rsNomenPorez.getIntAtCol("POREZID") : 0;
                        dodajUslov("ID", porezid);
                        rsNomenPorez = readTab ("porez");
                        spoljnaPronadjena = !rsNomenPorez.isEmpty();
                        double pdv = spoljnaPronadjena ? rsNomenPorez.getDoubleAtCol("PROCENAT") : 0;

                        boolean sklaMaloprodaja=false;
                        double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
                        double ni_izpdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
                        double ni_pdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0;

                        dodajUslov("SKLAID", sklaid);
                        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "NI");
                        dodajUslov("DOK", brojDokNivelacije);
                        dodajUslov("PRSID", 0);
                        dodajUpis("DPO", (new java.util.Date()));
                        boolean ni_result = insertTab("promet");
                        if (!ni_result) {
                            return false;
                        }
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", dok);
                        dodajUpis("NI_DOK", brojDokNivelacije);
                        ni_result = insertTab("promet");
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "NI");
                        dodajUslov("DOK", brojDokNivelacije);
                        dodajUslov("PRSID", 0);
                        CursorTableModel ni_rs = findCol("promet", "ID");
                        int ni_prometid = ni_rs.getIntAtCol("ID");
                        if (ni_prometid != 0) {
                            dodajUslov("PROMETID", ni_prometid);
                            dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RB"));
                            dodajUpis("NOMENID", nomenID);
                            dodajUpis("KOL", ni_kol);
                            dodajUpis("STARA", ni_stara);
                            dodajUpis("NABCEN", ni_nabcen);
                            dodajUpis("MALCEN", ni_razlika);
                            dodajUpis("IZNMALD", ni_iznos_razlike);
                            dodajUpis("IZND", ni_iznos_razlike);
                            dodajUpis("POREZID", porezid);
                            dodajUpis("PDV", ni_pdv);
                            dodajUpis("IZPDV", ni_izpdv);
                            dodajUpis("IZM_CENE", "D");
                            result = insertTab("promets");
                        }
                    }
                }
            }
        }
        oznaka.zatvori();

        return true;
    }

    /**
     * Dispatches the form's actions by button name. The Excel import is chosen by report name and
     * ends the call. The other actions are separate checks on distinct names, so at most one runs
     * per name.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Export USB")) {
            saEkrana();
            ArrayList params = new ArrayList();
            params.add(this.sklaid);
            params.add(this.vrprom);
            params.add(this.dok);
            params.add(this.prsid);
            String sql = "select nomen.SIFRA,nomen.NAZIV,promets.KOL,promets.MALCEN "
                    + " from promets left outer join promet on promets.prometid=promet.id "
                    + " left outer join nomen on promets.nomenid=nomen.id "
                    + " where promet.sklaid=? and promet.vrprom=? and promet.dok=? and promet.prsid=? ORDER BY promets.RBR ";
            CursorTableModel rs_kalk = DataCollector.vratiKursorZa(sql, params);

            // Nothing is written and no message is shown when the document has no items.
            if (!rs_kalk.isEmpty()) {
                IzborLokacijeUSB id = new IzborLokacijeUSB(application.getMainFrame());
                if (id.execute()) {
                    try {
                        // The file goes to the root of the chosen drive letter under a fixed name.
                        // An existing file there is written over by the new one.
                        String filename = id.izabranaLokacija() + ":/Kalkulacija.kal";
                        PrintWriter out = TextPrinter.createPrintWriter(filename);
                        SystemOut.println("PREPIS ARTIKALAAAAAP-AAAAAAAAAAAAAAA");
                        for (int i = 0; i < rs_kalk.getRowCount(); i++) {
                            //upisuje stavke kalkulacije u fajl
                            out.println(TextUtil.padLeft(rs_kalk.getStringAtCol(i, "SIFRA"), 9, " ").substring(0, 9)
                                    + " " + TextUtil.padRight(rs_kalk.getStringAtCol(i, "NAZIV"), 52, " ").substring(0, 52).replace('Đ', 'D').replace('Ž', 'Z').replace('Ć', 'C').replace('Č', 'C').replace('Š', 'S').replace('Ž', 'Z').replace('đ', 'd').replace('ž', 'z').replace('ć', 'c').replace('č', 'c').replace('š', 's')
                                    + TextUtil.padLeft(NumberUtil.formatNumber(rs_kalk.getDoubleAtCol(i, "KOL"), "########0.00").toString(), 12, " ").substring(0, 12)
                                    + " " + TextUtil.padLeft(NumberUtil.formatNumber(rs_kalk.getDoubleAtCol(i, "MALCEN"), "#########0.0000").toString(), 18, " ").substring(0, 18));
                        }
                        out.flush();
                        out.close();
                        if (out.checkError()) throw new IOException(filename);
                        JOptionPane.showMessageDialog(this, "Prenos kalkulacije je završen.", "Obavještenje", JOptionPane.WARNING_MESSAGE);
                    } catch (Exception x) {
                        SystemOut.println(x);
                        SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom prenosa kalkulacije!");
                    }
                }
            }
        }

        if (aReport.equalsIgnoreCase("exel")) {
            saEkrana();
            // A foreign (INO) partner needs an exchange rate before an Excel import, because the
            // rate field is the one focused.
            if (komt_entitet.equalsIgnoreCase("INO") && odnos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Za INO komitenta potreban je kurs!");
                SwingUtil.setFocusTo(txtOdnos, true);
                return;
            }
            // Import fills only a new document, so any items already on screen stop it.
            if (!kursorZaListu.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Za import kalkulacije mora biti učitan novi dokument!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            // Warehouse, type, number, date and supplier must all be set, and the type must be UL.
            if (sifras == 0 || vrprom.length() == 0 || dok == 0 || dpo == null || sifrak == 0 || !vrprom.equalsIgnoreCase("UL")) {
                SwingUtil.prikaziNeispravanUnos(this, "Potrebno je učitati UL dokument na kalkulaciji i izabrati dobavljača!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            JFileChooser jFileChooser = new JFileChooser();
            //Definiše se početni direktorij koji se prikazuje na formi za pretraživanje
            jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
            //Podešava se Extension filter na pretraživanju i izabrani ekstenzija za pretraživanje foldera.
            FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
            jFileChooser.setFileFilter(filter);
            //Otvori Prozor za pretraživanje file okvir
            int option = jFileChooser.showOpenDialog(new JFrame());
            //provjera da li je korisnik izabrao okej
            if (option == JFileChooser.APPROVE_OPTION) {
                //Uzeti putanju selektovane file na file okviru
                File file = jFileChooser.getSelectedFile();
                // Each enabled add-on runs its own import on the chosen file. After a successful
                // import focus goes to the date field.
                if (Dodatak.trend()) {
                    if (upisExelTrend(file.getPath(), komt_entitet)) {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SystemOut.println("Datoteka je upisana!");
                    }
                }
                if (Dodatak.dragstes()) {
                    if (upisExelDragstes(file.getPath(), komt_entitet)) {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SystemOut.println("Datoteka je upisana!");
                    }
                }
                if (Dodatak.msprom()) {
                    if (upisExelMsProm(file.getPath(), komt_entitet)) {
                        SwingUtil.setFocusTo(txtDpo, true);
                        SystemOut.println("Datoteka je upisana!");
                    }
                }
            }
            return;
        }

        if (aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Prenos MP")) {
            saEkrana();
            ArrayList paramss = new ArrayList();
            paramss.add(this.sklaid);
            paramss.add(this.vrprom);
            paramss.add(this.dok);
            paramss.add(this.prsid);

            String sqlrv = "SELECT RAZMENA";
            if (Opcije.nivelacija)
                sqlrv += ", NI_DOK";
            sqlrv += " FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?";
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(sqlrv, paramss);

            // A non-empty RAZMENA means the document was already exported, so the user must
            // confirm a repeat.
            if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")) {
                return;
            }

            boolean rez = DataDoCode.izvrsiKod(
                    "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                    paramss);
            //za TU dokument se TU i TI oznacavaju za server
            if (Dodatak.bp_petric() && vrprom.equalsIgnoreCase("TU")) {
                paramss.clear();
                paramss.add(this.sklaid);
                paramss.add("TU");
                paramss.add(this.dok);
                paramss.add(this.prsid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET SERVER = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
                paramss.clear();
                paramss.add(this.sklaid);
                paramss.add("TI");
                paramss.add(this.dok);
                paramss.add(this.prsid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET SERVER = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
            }
            // NI_DOK is read only under the same option that adds it to the select above. The
            // linked levelling (NI) document is marked together with the receipt.
            if (vrprom.equalsIgnoreCase("UL") && Opcije.nivelacija && rs_provjera.getIntAtCol("NI_DOK") != 0) {
                paramss.clear();
                paramss.add(this.sklaid);
                paramss.add("NI");
                paramss.add(rs_provjera.getIntAtCol("NI_DOK"));
                paramss.add(this.prsid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
            }
            //ukoliko imamo PU dokument potrebno je izvrsiti update na dokumentu koji prati
            //i on se postavlja na exportovan, ima vrprom PI
            if (vrprom.equalsIgnoreCase("PU")) {
                // The paired PI document lives in the other warehouse, so SKLAID and PRSID swap
                // places in the parameters.
                paramss.clear();
                paramss.add(this.prsid);
                paramss.add("PI");
                paramss.add(this.dok);
                paramss.add(this.sklaid);
                rez = DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' "
                        + "WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramss);
            }
            if (rez) {
                SwingUtil.prikaziInformaciju(this, Dodatak.hermes() ? "Prenos MP!" : "Završen export podataka!");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            }
        }

        if (aName.equalsIgnoreCase("Upis fakt. cene")) {
            if (this.nomenid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Potrebno je ucitati stavku na kalkulaciji!");
                SwingUtil.setFocusTo(this.txtSifras, true);
                return;
            }
            Faktcena_upis_ulaz form = new Faktcena_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.prometid, this.txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            this.application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Rabat upis")) {
            // The two-discount form is used when that option is on or for this add-on.
            if (opcijaDvaRabata || Dodatak.siki()) {
                Rabat2_upis_ulaz form = new Rabat2_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.prometid, this.txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            } else {
                Rabat_upis_ulaz form = new Rabat_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.prometid, this.txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            }
        }
        if (aName.equalsIgnoreCase("Marža upis")) {
            //DA LI POSTOJI OPCIJA I DA LI JE SKLADISTE FISKALNA KASA
            boolean opc_kasa_fiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

            //ukoliko je ukljucena opcija proveravamo da li je skladiste fiskalne kase
            if (opc_kasa_fiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", this.sifras);
                CursorTableModel rs = readTab("skla");
                // With the fiscal option on, it stays on only when the warehouse is marked F or
                // has no mark, and also when the warehouse row is not found.
                String skla_ozn = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
                if (!skla_ozn.equalsIgnoreCase("F") && !skla_ozn.equalsIgnoreCase("")) {
                    opc_kasa_fiskal = false;
                }
            }

            Marza_upis_ulaz form = new Marza_upis_ulaz(this.application, this.sifras, this.godina, this.vrprom, this.rbr, this.dok, this.prs, this.sklaid, this.prometid, this.txtRbr, this.txtDpo, opc_kasa_fiskal);
            this.application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Upis kontrolnog broja")) {
            Ulaz_Unos_KontrolnogBroja frame = new Ulaz_Unos_KontrolnogBroja(this.application, this.sifras, this.txtSifrasNatpis.getText().trim(), this.txtSifrasVrsta.getText().trim(), this.vrprom, this.txtVrpromNatpis.getText().trim(), this.prs, this.txtPrsNatpis.getText().trim(), this.txtPrsVrsta.getText().trim(), this.dok, this.rbr, this.sifran, this.txtSifranNatpis.getText().trim(), this.serija, this.rok_trajanja);
            this.application.showFrame(frame);
        }
        if (aName.equalsIgnoreCase("Knjiži u magacin otpreme")) {
            CursorTableModel kursorZaKopiranje = new CursorTableModel();
            String SQLZaKopiranje = "";
            ArrayList paramz = new ArrayList();
            paramz.add(this.sklaid);
            paramz.add(this.vrprom);
            paramz.add(this.dok);

            // Items are read by warehouse, type and number without PRSID. Header fields (dates,
            // partner, invoice, description) are copied from the cursor's current row.
            SQLZaKopiranje = "SELECT P.SKLAID, P.DPO, P.DPOR, P.VALUTA, P.RACUN, P.KOMTID, P.OPIS,"
                    + " PS.RBR, PS.NOMENID, PS.SERIJA, PS.KOL, PS.FAKTCEN,"
                    + " PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,PS.RAZCEN,PS.IZNRAZD,PS.MALCEN,PS.IZNMALD,PS.NABCEN,PS.IZND,PS.AKCIZA,PS.TAKSA,PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.POREZID,PS.PDV,PS.OZN2,PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.SIFKOR,"
                    + " N.SIFRA AS SIFRAN, N.NAZIV"
                    + " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                    + " WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ?  "
                    + " ORDER BY PS.RBR DESC";

            kursorZaKopiranje = DataCollector.vratiKursorZa(SQLZaKopiranje, paramz);

            if (!kursorZaKopiranje.isEmpty()) {
                DialogSkladista id = new DialogSkladista(this.application.getMainFrame(), this.application, txtBar, PrometUlaz.potvrda);

                if (id.execute()) {
                    int sklaidKnjizenog = id.izabranaVrijednostSkla();
                    SystemOut.println("Skladiste mp: " + sklaidKnjizenog);

                    ArrayList params1 = new ArrayList();
                    params1.add(sklaidKnjizenog);
                    params1.add("PU");
                    params1.add(this.sklaid);
                    params1.add(sklaidKnjizenog);
                    params1.add("PU");
                    // The next free number is one above the highest DOK used for that warehouse,
                    // type and source, counting numbers held in kontrola as well, even when promet
                    // has none yet. Example: promet max 12 and kontrola max 15 give 16.
                    String sql_slob_br_pu = "SELECT GREATEST(COALESCE(P.MAXDOK, 0),COALESCE(K.MAXDOK, 0)) + 1 AS DOK "
                            + "FROM (SELECT MAX(DOK) MAXDOK FROM promet WHERE SKLAID=? AND VRPROM=? AND PRSID=?) P "
                            + "CROSS JOIN (SELECT MAX(DOK) MAXDOK FROM kontrola WHERE SKLAID=? AND VRPROM=?) K";
                    CursorTableModel c_sql_slob_br_pu = DataCollector.vratiKursorZa(sql_slob_br_pu, params1);
                    int dokument = !c_sql_slob_br_pu.isEmpty() ? c_sql_slob_br_pu.getIntAtCol("DOK") : 0;

                    // The PI header stays in this warehouse with PRSID pointing to the chosen
                    // warehouse. The matching PU header below is written the other way round, and
                    // both use the same number.
                    dodajUslov("SKLAID", this.sklaid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    // When the header insert fails nothing else is written.
                    boolean result = insertTab("promet");

                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", this.sklaid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    // The new PI header's ID is kept apart, so the form's own prometid stays that
                    // of the document on screen.
                    int prometidPI = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PI " + prometidPI);
                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {
                        dodajUslov("PROMETID", prometidPI);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                        dodajUpis("FAKTCEN", kursorZaKopiranje.getDoubleAtCol(i, "FAKTCEN"));
                        dodajUpis("IZNFAKT", kursorZaKopiranje.getDoubleAtCol(i, "IZNFAKT"));
                        dodajUpis("RAZCEN", kursorZaKopiranje.getDoubleAtCol(i, "RAZCEN"));
                        dodajUpis("IZNRAZD", kursorZaKopiranje.getDoubleAtCol(i, "IZNRAZD"));
                        dodajUpis("MALCEN", kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"));
                        dodajUpis("IZNMALD", kursorZaKopiranje.getDoubleAtCol(i, "IZNMALD"));
                        dodajUpis("NABCEN", kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZND", kursorZaKopiranje.getDoubleAtCol(i, "IZND"));
                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("IZPDV", kursorZaKopiranje.getDoubleAtCol(i, "IZPDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");
                    }

                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.sklaid);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    result = insertTab("promet");

                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.sklaid);
                    dodajUslov("GODINA", Procedure.godina_preduzeca);

                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PU " + prometid);

                    // PU items take prices from the chosen warehouse's price list. Where that
                    // price is 0, the source item's NABCEN or MALCEN is used instead.
                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                        Procedure.cenaNomen(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, this.godina, "V");

                        double nabcenw = Procedure.pom_nabavna_cena;
                        double velcenw = Procedure.pom_prodajna_cena;

                        if (nabcenw == 0) {
                            nabcenw = kursorZaKopiranje.getDoubleAtCol(i, "NABCEN");
                        }
                        if (velcenw == 0) {
                            velcenw = kursorZaKopiranje.getDoubleAtCol(i, "MALCEN");
                        }

                        SystemOut.println("nabcenw " + nabcenw);
                        SystemOut.println("velcenw  " + velcenw);

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                        // Amounts are rounded to 2 decimals, and the margin is a percentage of
                        // purchase value. Example: purchase 10, selling 12.5, quantity 4 give
                        // 40.00, 50.00, a margin of 25.00 and IZNRAZD 10.00.
                        double nabIznos = NumberUtil.round(nabcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double prodIznos = NumberUtil.round(velcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double razcenw = NumberUtil.round((((prodIznos - nabIznos) * 100) / nabIznos), 2);

                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", nabIznos);

                        dodajUpis("NABCEN", nabcenw);
                        dodajUpis("IZND", nabIznos);

                        dodajUpis("RAZCEN", razcenw);
                        dodajUpis("IZNRAZD", prodIznos - nabIznos);

                        dodajUpis("MALCEN", velcenw);
                        dodajUpis("IZNMALD", prodIznos);

                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");

                        // The prices used are written back to the chosen warehouse's price list.
                        Procedure.upisCena(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, this.godina, txtSifrasVrsta.getText().trim(), 0.0, velcenw, nabcenw);
                    }

                    SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                }
            }
        }
        if (aName.equalsIgnoreCase("Rbr izmjena") || aName.equalsIgnoreCase("Rbr izmena")) {

            // Numbers on a PU document are not changed from here.
            if (this.vrprom.equalsIgnoreCase("PU")) {
                return;
            }

            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE PROMENE REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(this.txtRbr, true);
                return;
            }

            //redni brojevi se prvo privremeno pomjeraju za 10000, pa se zatim upisuju redom od 1
            ArrayList params = new ArrayList();
            params.add(this.prometid);
            CursorTableModel rs = DataCollector.vratiKursorZa("select * from promets where prometid=? order by rbr asc", params);

            for (int i = 0; i < rs.getRowCount(); i++) {
                ArrayList params1 = new ArrayList();
                int redniBroj = rs.getIntAtCol(i, "RBR");
                params1.add(this.prometid);
                params1.add(redniBroj);
                IzmjenaPoljaZaDokument.izmjeniPolje(
                        (10000 + redniBroj), //VRIJEDNOST KOJU UPISUJEMO
                        "PROMETS", //IME TABELE KOJA SE IZMJENJUJE/UPISUJE
                        "RBR", //IME POLJA KOJE UPISUJEMO(ISTO KAO VRIJEDNOST)
                        " where PROMETID=? AND RBR=?", //STRING ZA POMOCNI SELECT ILI UPDATE
                        params1 //ULAZNI PARAMETRI ZA POMOCNI SELECT I UPDATE
                );
            }

            ArrayList params3 = new ArrayList();
            params3.add(this.prometid);
            CursorTableModel rs3 = DataCollector.vratiKursorZa("select * from promets where prometid=? order by rbr asc", params3);
            for (int i = 0; i < rs3.getRowCount(); i++) {
                ArrayList params2 = new ArrayList();
                int redniBroj = rs3.getIntAtCol(i, "RBR");
                params2.add(this.prometid);
                params2.add(redniBroj);
                IzmjenaPoljaZaDokument.izmjeniPolje(
                        (i + 1), //VRIJEDNOST KOJU UPISUJEMO
                        "PROMETS", //IME TABELE KOJA SE IZMJENJUJE/UPISUJE
                        "RBR", //IME POLJA KOJE UPISUJEMO(ISTO KAO VRIJEDNOST)
                        " where PROMETID=? AND RBR=?", //STRING ZA POMOCNI SELECT ILI UPDATE
                        params2 //ULAZNI PARAMETRI ZA POMOCNI SELECT I UPDATE
                );
            }
            if (this.vrprom.equalsIgnoreCase("PU")) {
                //ukoliko se radi prenosnica potrebno je uraditi i izmjenu na mp skladistu
                dodajUslov("SKLAID", this.sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", this.godina);
                }
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", this.dok);
                dodajUslov("PRSID", this.prsid);
                CursorTableModel rs2 = findCol("promet", "ID");
                boolean result2 = !rs2.isEmpty();
                int prometid2 = result2 ? rs2.getIntAtCol("PROMETID") : 0;

                dodajUslov("PROMETID", prometid2);
                CursorTableModel rs4 = readTab("promets");

                for (int i = 1; i < rs4.getRowCount(); i++) {
                    ArrayList params2 = new ArrayList();
                    params2.add(prometid2);
                    params2.add(rs4.getIntAtCol(i, "RBR"));
                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            (i + 1), //VRIJEDNOST KOJU UPISUJEMO
                            "PROMETS", //IME TABELE KOJA SE IZMJENJUJE/UPISUJE
                            "RBR", //IME POLJA KOJE UPISUJEMO(ISTO KAO VRIJEDNOST)
                            " where PROMETID=? AND RBR=?", //STRING ZA POMOCNI SELECT ILI UPDATE
                            params2 //ULAZNI PARAMETRI ZA POMOCNI SELECT I UPDATE
                    );
                }
            }
            // The list and totals are reloaded to show the new numbers.
            onShow();
            podesiSaldo();
        }
        if (aName.equalsIgnoreCase("Kalkulacije 2")) {
            IzvjestajKalkulacije2Trupci form = new IzvjestajKalkulacije2Trupci(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs);
            this.application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Zavisni troškovi")) {
            if (Opcije.verzija.equalsIgnoreCase("M")) {
                // Dependent costs are spread over the invoice value less discount. Example:
                // 1000.00 invoiced with 50.00 discount gives a base of 950.00. Excise and tax
                // totals are passed separately.
                ZavisniTroskoviUnosNMK form = new ZavisniTroskoviUnosNMK(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2), this.prometid, sum_akcizaw1, sum_taksaw1, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            } else {
                ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2), this.prometid, sum_akcizaw1, sum_taksaw1, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
                this.application.showFrame(form);
            }
        }
        if (aName.equalsIgnoreCase("Knjiženje TI")) {
            SystemOut.println("Knjiženje TI");
            this.application.showFrame(new PrometUlazKnjizenjeTi(application, sifras, godina, vrprom, dok, prs, prometid, dpo));
        }
        if (aName.equalsIgnoreCase("Knjiženje RM")) {
            SystemOut.println("Knjiženje RM");
            this.application.showFrame(new PrometUlazKnjizenjeRM(application, sifras, godina, vrprom, dok, prometid, dpo));
        }
        if (aName.equalsIgnoreCase("Učitavanje INFOR")) {
            // Import runs only for a TU document, while item 1 is the current item, and only for
            // warehouse codes 15 and 25.
            if (this.vrprom.equalsIgnoreCase("TU") && this.rbr == 1 && (sifras == 15 || this.sifras == 25)) {
                // Interface rows for the posting date are read from the ORACLE connection. Each
                // one is copied into the local infor table under its IK as ID, and the quantities
                // are parsed with 0 as the fallback.
                ArrayList param = new ArrayList();
                param.add(Util.formatDateSql(dpo));
                CursorTableModel ctm = DataCollector.vratiKursorZa("select  * from infor.US_INTERFACE_IN42PELLEVEX where BOOKINGDATE=? ", param, "ORACLE");
                //upis podataka iz INFOR interfejsa u tabelu infor
                for (int d = 0; d < ctm.getRowCount(); d++) {

                    String idw = ctm.getStringAtCol(d, "IK");
                    String procesw = ctm.getStringAtCol(d, "PROCESS");
                    String datumw = ctm.getStringAtCol(d, "BOOKINGDATE");
                    String katbrojw = ctm.getStringAtCol(d, "ITEMNO");
                    String kolw = ctm.getStringAtCol(d, "BOOKINGAMOUNT");
                    String lagerw = ctm.getStringAtCol(d, "STOCKLEVEL");
                    double kolicina = NumberUtil.strToDoubleDef(kolw.trim(), 0.0);
                    double lager = NumberUtil.strToDoubleDef(lagerw.trim(), 0.0);
                    dodajUslov("ID", idw);
                    dodajUpis("PROCES", procesw);
                    dodajUpis("DATUM", datumw);
                    dodajUpis("KATBROJ", katbrojw);
                    dodajUpis("KOL", kolicina);
                    dodajUpis("LAGER", lager);

                    insertNewTab("infor");
                }

                dodajUslov("SKLAID", this.sklaid);
                dodajUslov("GODINA", this.godina);
                dodajUslov("VRPROM", this.vrprom);
                dodajUslov("DPO", this.dpo);
                CursorTableModel rs = findCol("promet", "max(BR_NAL)IK");
                // The highest BR_NAL among this warehouse's TU documents on the same date marks
                // the last interface row already booked. Only infor rows with ID1 above it are
                // used below, so rows on an earlier document of that day are not booked again. An
                // empty result starts from 0.
                long ik = rs.isEmpty() ? 0 : rs.getLongAtCol("IK");
                param = new ArrayList();
                param.add(ik);
                param.add(this.dpo);
                // Any product here blocks the import. These are products with no matching nomen
                // row, no selling price in this warehouse's price list, or a zero purchase price.
                // Catalogue numbers ending in XX are left out. Items are split between the two
                // warehouses by the first four characters of FAB_BROJ.
                String sql = "SELECT I.KATBROJ,N.ID,N.FAB_BROJ,N.NAZIV,SUM(I.KOL)KOL,MAX(I.ID1)MAX_IK,C.NABCENA,C.PRODCENA"
                        + " FROM infor I "
                        + " LEFT OUTER JOIN nomen N ON N.KATBROJ=I.KATBROJ and N.PROIZVOD='P' AND LENGTH(N.FAB_BROJ)>2 "
                        + " LEFT OUTER JOIN cenovnik C ON C.NOMENID=N.ID and C.GODINA= " + this.godina + " and C.SKLAID=" + this.sklaid
                        + " where I.ID1>? AND I.DATUM=? and I.PROCES='PRODUCTION' and RIGHT(I.KATBROJ,2)<>'XX' AND ((N.ID IS NULL) || (C.PRODCENA IS NULL) || (C.NABCENA =0 ))   "
                        + (this.sifras == 15 ? " and (LEFT(N.FAB_BROJ,4)=4015 or N.ID IS NULL) " : " and (LEFT(N.FAB_BROJ,4)<>4015 or N.ID IS NULL ) ")
                        + " GROUP BY 1 ORDER BY 3";
                rs = DataCollector.vratiKursorZa(sql, param);
                if (!rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Postoje proizvodi koje nije moguce naći u bazi ili nemaju cijenu!");
                    Browser.mreza(rs, "Proizvodi koji nemaju u bazi");
                    return;
                }

                sql = "SELECT MAX(I.ID1)MAX_IK"
                        + " FROM infor I "
                        + " LEFT OUTER JOIN nomen N ON N.KATBROJ=I.KATBROJ and N.PROIZVOD='P' AND LENGTH(N.FAB_BROJ)>2 "
                        + " where I.ID1>? AND I.DATUM=?  "
                        + (this.sifras == 15 ? " and LEFT(N.FAB_BROJ,4)=4015 " : " and LEFT(N.FAB_BROJ,4)<>4015 ");
                CursorTableModel rs_max = DataCollector.vratiKursorZa(sql, param);

                sql = "SELECT I.KATBROJ,N.ID NOMENID,N.FAB_BROJ,N.NAZIV,N.POREZID,SUM(I.KOL)KOL"
                        + " FROM infor I "
                        + " LEFT OUTER JOIN nomen N ON N.KATBROJ=I.KATBROJ and N.PROIZVOD='P' AND LENGTH(N.FAB_BROJ)>2 "
                        + " where I.ID1>? AND I.DATUM=?  and RIGHT(I.KATBROJ,2)<>'XX'  "
                        + (this.sifras == 15 ? " and LEFT(N.FAB_BROJ,4)=4015 " : " and LEFT(N.FAB_BROJ,4)<>4015 ")
                        + " GROUP BY 1 ORDER BY 3";
                rs = DataCollector.vratiKursorZa(sql, param);
                if (rs.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nema podataka za upis u bazi!");
                    return;
                }
                //Provjera stanja radnih naloga
                Vector<String> kolone = new Vector();
                kolone.add("SIFRA");
                kolone.add("KATALOSKI");
                kolone.add("NAZIV");
                CursorTableModel kontrola_rn = new CursorTableModel(kolone);
                // Every product must have a work order whose period covers the document date dpor.
                // Products without one are collected and shown together, and nothing is written
                // while any are missing.
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList params1 = new ArrayList();
                    params1.add(rs.getIntAtCol(i, "NOMENID"));
                    params1.add(this.dpor);
                    if (Opcije.viseGodina) {
                        params1.add(this.godina);
                    }
                    // With several years enabled, the year is also matched and the highest work
                    // order number is taken.
                    String sql_radnal = "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "
                            + (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");
                    CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params1);
                    boolean result = !c_radnal.isEmpty();
                    this.brojnaloga = result ? c_radnal.getIntAtCol("BROJ") : 0;
                    if (this.brojnaloga == 0) {
                        Vector<Object> red = new Vector();
                        red.add(rs.getStringAtCol(i, "FAB_BROJ"));
                        red.add(rs.getStringAtCol(i, "KATBROJ"));
                        red.add(rs.getStringAtCol(i, "NAZIV"));
                        kontrola_rn.addRow(red);
                    }
                }
                if (!kontrola_rn.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Proizvodi ne postoje na radnom nalogu za taj period!");
                    Browser.mreza(kontrola_rn, "Proizvodi koji nemaju radni nalog");
                    return;
                }
                dodajUslov("SKLAID", this.sklaid);
                dodajUslov("VRPROM", this.vrprom);
                dodajUslov("GODINA", this.godina);
                dodajUslov("DOK", this.dok);
                dodajUpis("DPO", this.dpo);
                dodajUpis("DPOR", this.dpor);
                dodajUpis("VALUTA", this.valuta);
                dodajUpis("KOMTID", 0);
                dodajUpis("RACUN", this.racun);
                dodajUpis("OPIS", "INFOR");
                // The highest ID1 taken into this document is stored as BR_NAL. It becomes the
                // starting point for the next import on the same date.
                dodajUpis("BR_NAL", rs_max.getLongAtCol("MAX_IK"));

                boolean result = insertTab("promet");
                if (!result) {
                    return;
                }

                dodajUslov("SKLAID", this.sklaid);
                dodajUslov("VRPROM", this.vrprom);
                // The generated header ID is fetched by the same key and used as PROMETID of every
                // item.
                dodajUslov("GODINA", this.godina);
                dodajUslov("DOK", this.dok);
                CursorTableModel rs1 = findCol("promet", "ID");
                if (rs1.isEmpty()) {
                    return;
                }
                this.prometid = result ? rs1.getIntAtCol("ID") : 0;

                // The same work order lookup runs again here so each item can carry its
                // RADNI_NALOG number. Items are numbered 1..n in FAB_BROJ order, and prices come
                // from this warehouse's price list.
                for (int i = 0; i < rs.getRowCount(); i++) {
                    ArrayList params1 = new ArrayList();
                    params1.add(rs.getIntAtCol(i, "NOMENID"));
                    params1.add(this.dpor);
                    if (Opcije.viseGodina) {
                        params1.add(this.godina);
                    }
                    String sql_radnal = "SELECT BROJ FROM radnal WHERE proizvodid=?  and ? BETWEEN period_od AND period_do "
                            + (Opcije.viseGodina ? " AND godina=? order by broj desc limit 1" : "");
                    CursorTableModel c_radnal = DataCollector.vratiKursorZa(sql_radnal, params1);
                    result = !c_radnal.isEmpty();
                    this.brojnaloga = result ? c_radnal.getIntAtCol("BROJ") : 0;
                    Procedure.cenaNomen(rs.getIntAtCol(i, "NOMENID"), this.sklaid, this.godina, "V");

                    double nabcenw = Procedure.pom_nabavna_cena;//pristup promenljivoj nabavna_cena iz Procedure za upis u promets
                    double velcenw = Procedure.pom_prodajna_cena;

                    dodajUslov("PROMETID", this.prometid);
                    dodajUslov("RBR", i + 1);

                    dodajUpis("NOMENID", rs.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", rs.getDoubleAtCol(i, "KOL"));

                    double nabIznos = NumberUtil.round(nabcenw * rs.getDoubleAtCol(i, "KOL"), 2);
                    double prodIznos = NumberUtil.round(velcenw * rs.getDoubleAtCol(i, "KOL"), 2);
                    double razcenw = NumberUtil.round((((prodIznos - nabIznos) * 100) / nabIznos), 2);

                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", nabIznos);

                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", nabIznos);

                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", prodIznos - nabIznos);

                    dodajUpis("MALCEN", velcenw);
                    dodajUpis("IZNMALD", prodIznos);

                    dodajUpis("POREZID", rs.getIntAtCol(i, "POREZID"));
                    // Items from the interface are written with PDV 0.
                    dodajUpis("PDV", 0);
                    dodajUpis("RADNI_NALOG", this.brojnaloga);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                }
                SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                posleUspeleAkcije();
            }
        }

        if (aName.equalsIgnoreCase("Knjiženje")) {
            if (Dodatak.dragstes()) {
                this.application.showFrame(new KnjizenjeDragstes(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, this.prometid, this.dpo, this.txtRbr));
            } else {
                Knjizenje form = new Knjizenje(this.application, this.sifras, this.godina, this.vrprom, this.dok, this.prs, this.prometid, this.dpo, this.txtRbr);
                this.application.showFrame(form);
            }
        }
        if (aName.equalsIgnoreCase("Vozac/Mjesto Utovara")) {
            if (this.dok != 0) {
                KalkVM form = new KalkVM(this.application, this.prometid);
                this.application.showFrame(form);
            } else {
                SwingUtil.prikaziInformaciju(this, "Unesite dokument.");
                SwingUtil.setFocusTo(txtDok);
            }
        }
        if (aName.equalsIgnoreCase("Marža") && this.vrprom.equalsIgnoreCase("IS")) {
            if (this.kursorZaListu.getRowCount() > 0) {
                HashMap<String, Double> usloviSumiranja = new HashMap<>();
                // Prvo se obračuna ukupni nabavni iznos stavki sa negativnom količinom
                usloviSumiranja.put("Kolicina<", 0.0);

                // Saldo kolona Fakt_iznos i IZNRABAT za stavke sa negativnom količinom
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(this.kursorZaListu, new String[]{"Fakt_iznos", "IZNRABAT"}, usloviSumiranja);
                // This is the cost of the returned (negative quantity) items. Their invoice and
                // discount totals are negative, so the difference is flipped to a positive amount.
                // Example: Fakt_iznos −200 and IZNRABAT −20 give (−200 − −20) × −1 = 180.00.
                double nabavniIznosStorniranih = NumberUtil.round((
                        saldaKolona.get("Fakt_iznos")
                        - saldaKolona.get("IZNRABAT"))
                        * -1, 2);

                // The whole recalculation is skipped when there is no cost of returned items. That
                // keeps the division by nabavniIznosStorniranih below away from zero.
                if (nabavniIznosStorniranih != 0) {
                    // Obračunava se ukupni iznos fakturisanih stavki i PDV fakturisanih artikala
                    usloviSumiranja.clear();
                    // Positive items give the selling amount and the VAT inside it.
                    usloviSumiranja.put("Kolicina>", 0.0);
                    saldaKolona = Procedure.vratiSaldoZaKolone(this.kursorZaListu, new String[]{"Iznos", "IZPDV"}, usloviSumiranja);
                    double prodajniIznosDobijenih = NumberUtil.round(saldaKolona.get("Iznos"), 2);
                    double izpdvDobijenih = NumberUtil.round(saldaKolona.get("IZPDV"), 2);

                    // Marža se računa iz iznosa fakturisanih stavki bez PDV i nabavnog iznosa storniranih stavki
                    double razcenUkupno = NumberUtil.round(
                            ((prodajniIznosDobijenih - izpdvDobijenih - nabavniIznosStorniranih) * 100)
                            / nabavniIznosStorniranih, 3
                    );

                    // Only rows with positive quantity are rewritten. Each one gets the same
                    // percentage, and its net amount is split into margin and cost. Rows with
                    // negative quantity keep their values.
                    for (int i = 0; i < this.kursorZaListu.getRowCount(); i++) {
                        if (this.kursorZaListu.getDoubleAtCol(i, "Kolicina") > 0) {
                            ArrayList paramsUpdate = new ArrayList();
                            paramsUpdate.add(this.prometid);
                            paramsUpdate.add(this.kursorZaListu.getIntAtCol(i, "Rbr"));
                            dodajUslov("PROMETID", this.prometid);
                            dodajUslov("RBR", this.kursorZaListu.getIntAtCol(i, "Rbr"));
                            dodajUpis("RAZCEN", razcenUkupno);
                            // The margin is carved out of the net amount as net × p / (100 + p),
                            // so cost plus margin equals net. Example: 250 × 38.889 / 138.889 =
                            // 70.00 margin, which leaves 180.00 as IZND and IZNFAKT. The unit
                            // prices are that cost divided by Kolicina, rounded to 3 decimals.
                            dodajUpis("IZNRAZD", NumberUtil.round(
                                    (this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV")) * razcenUkupno / (100 + razcenUkupno), 2
                            ));
                            dodajUpis("IZND", NumberUtil.round(
                                    (this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ), 2
                            ));
                            dodajUpis("IZNFAKT", NumberUtil.round(
                                    (this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ), 2
                            ));
                            dodajUpis("NABCEN", NumberUtil.round(
                                    ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ))
                                    / this.kursorZaListu.getDoubleAtCol(i, "Kolicina"), 3
                            ));
                            dodajUpis("FAKTCEN", NumberUtil.round(
                                    ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    - ((this.kursorZaListu.getDoubleAtCol(i, "Iznos") - this.kursorZaListu.getDoubleAtCol(i, "IZPDV"))
                                    * razcenUkupno / (100 + razcenUkupno)
                                    ))
                                    / this.kursorZaListu.getDoubleAtCol(i, "Kolicina"), 3
                            ));
                            insertTab("promets", true);
                            posleUspeleAkcije();
                        }
                    }
                }
            }
        }
        if (aName.equalsIgnoreCase("Kopiraj")) {
            CursorTableModel kursorZaKopiranje = new CursorTableModel();
            CursorTableModel pom_karticaProvjere = new CursorTableModel();
            ArrayList param = new ArrayList();
            param.add(this.sklaid);
            param.add(this.vrprom);
            param.add(this.dok);
            param.add(this.prsid);
            String SQLZaKopiranje = "SELECT P.SKLAID, P.DPO, P.DPOR, P.VALUTA, P.RACUN, P.KOMTID, P.OPIS,"
                    + " PS.RBR, PS.NOMENID, PS.SERIJA, PS.KOL, PS.FAKTCEN,"
                    + " PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,PS.RAZCEN,PS.IZNRAZD,PS.MALCEN,PS.IZNMALD,PS.NABCEN,PS.IZND,PS.AKCIZA,PS.TAKSA,PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.POREZID,PS.PDV,PS.OZN2,PS.ULPDV,PS.ULPDVTROS,PS.IZPDV,PS.SIFKOR,"
                    + " N.SIFRA AS SIFRAN, N.NAZIV"
                    + " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID = P.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
                    + " WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ?  AND P.PRSID = ? ORDER BY PS.RBR DESC";
            kursorZaKopiranje = DataCollector.vratiKursorZa(SQLZaKopiranje, param);
            pom_karticaProvjere = DataCollector.vratiKursorZa(SQLZaKopiranje, param);
            if (kursorZaKopiranje.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "NEMA DOKUMENTA ZA KOPIRANJE!");
                SwingUtil.setFocusTo(this.txtDok, true);
                return;
            }
            // Copy works only on a transfer, that is a document with a source warehouse (prsid),
            // and only for a retail (vrsta M) warehouse.
            if (this.prsid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "KOPIRANJE JE DOZVOLJENO SAMO U PRENOSNICAMA!");
                SwingUtil.setFocusTo(this.txtVrprom, true);
                return;
            }
            if (!this.txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
                SwingUtil.prikaziNeispravanUnos(this, "KOPIRANJE JE DOZVOLJENO SAMO ZA MP SKLADISTE!");
                SwingUtil.setFocusTo(this.txtSifras, true);
                return;
            }
            // Both checks walk backwards because removeRow shifts later rows. Going from the end
            // means no unvisited index moves.
            for (int i = pom_karticaProvjere.getRowCount() - 1; i >= 0; i--) {
                dodajUslov("SKLAID", this.prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", this.godina);
                }
                dodajUslov("NOMENID", pom_karticaProvjere.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs = readTab("lager");
                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));

                SystemOut.println("Kolicina na dokumentu " + kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                // Available stock in the source warehouse is KOLUL − KOLIZ − KOLREZ, and a missing
                // lager row counts as 0. This copy keeps only items the stock cannot cover, to
                // report them.
                if (pom_karticaProvjere.getDoubleAtCol(i, "KOL") <= (lager_kolul - lager_koliz - lager_kolrez)) {
                    pom_karticaProvjere.removeRow(i);
                }
            }
            // If the user declines the report, copying goes on with the covered items only, which
            // the next loop keeps.
            if (!pom_karticaProvjere.isEmpty()) {
                // Choosing the report stops the copy.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆEG LAGERA ARTIKALA?");
                if (potvrda) {
                    SwingUtil.setFocusTo(this.txtSifrak, true);
                    new PokreniReport("PrikazArtikalaBezLageraBonati", pom_karticaProvjere, null, this.application, false, true);
                    return;
                }
            }
            for (int i = kursorZaKopiranje.getRowCount() - 1; i >= 0; i--) {
                dodajUslov("SKLAID", this.prsid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", this.godina);
                }
                dodajUslov("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs = readTab("lager");
                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0;
                SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));

                SystemOut.println("Kolicina na dokumentu " + kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                // Items whose quantity exceeds available stock are dropped from the copy. If none
                // remain, nothing is written.
                if (kursorZaKopiranje.getDoubleAtCol(i, "KOL") > (lager_kolul - lager_koliz - lager_kolrez)) {
                    kursorZaKopiranje.removeRow(i);
                }
            }
            if (!kursorZaKopiranje.isEmpty()) {
                DialogSkladista id = new DialogSkladista(this.application.getMainFrame(), this.application, txtBar, PrometUlaz.potvrda);
                if (id.execute()) {
                    int sklaidKnjizenog = id.izabranaVrijednostSkla();
                    SystemOut.println("Skladiste mp: " + sklaidKnjizenog);

                    // The number is sought in the chosen warehouse for this document type and
                    // source.
                    ArrayList params1 = new ArrayList();
                    params1.add(sklaidKnjizenog);
                    params1.add(this.vrprom);
                    params1.add(this.prsid);
                    params1.add(sklaidKnjizenog);
                    params1.add(this.vrprom);
                    String sql_slob_br_pu = "SELECT GREATEST(COALESCE(P.MAXDOK, 0),COALESCE(K.MAXDOK, 0)) + 1 AS DOK "
                            + "FROM (SELECT MAX(DOK) MAXDOK FROM promet WHERE SKLAID=? AND VRPROM=? AND PRSID=?) P "
                            + "CROSS JOIN (SELECT MAX(DOK) MAXDOK FROM kontrola WHERE SKLAID=? AND VRPROM=?) K";
                    CursorTableModel c_sql_slob_br_pu = DataCollector.vratiKursorZa(sql_slob_br_pu, params1);
                    int dokument = !c_sql_slob_br_pu.isEmpty() ? c_sql_slob_br_pu.getIntAtCol("DOK") : 0;

                    dodajUslov("SKLAID", this.prsid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    boolean result = insertTab("promet");

                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", this.prsid);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", sklaidKnjizenog);

                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometidPI = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PI " + prometidPI);

                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                        // The PI copy in the source warehouse is priced from the source
                        // warehouse's price list.
                        Procedure.cenaNomen(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), this.prsid, this.godina, "V");

                        double nabcenw = Procedure.pom_nabavna_cena;
                        double velcenw = Procedure.pom_prodajna_cena;

                        dodajUslov("PROMETID", prometidPI);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));

                        double nabIznos = NumberUtil.round(nabcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double prodIznos = NumberUtil.round(velcenw * kursorZaKopiranje.getDoubleAtCol(i, "KOL"), 2);
                        double razcenw = NumberUtil.round((((prodIznos - nabIznos) * 100) / nabIznos), 2);

                        dodajUpis("FAKTCEN", nabcenw);
                        dodajUpis("IZNFAKT", nabIznos);

                        dodajUpis("NABCEN", nabcenw);
                        dodajUpis("IZND", nabIznos);

                        dodajUpis("RAZCEN", razcenw);
                        dodajUpis("IZNRAZD", prodIznos - nabIznos);

                        dodajUpis("MALCEN", velcenw);
                        dodajUpis("IZNMALD", prodIznos);

                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");
                    }

                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", this.vrprom);
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.prsid);

                    dodajUpis("DPO", kursorZaKopiranje.getDateAtCol("DPO"));
                    dodajUpis("DPOR", kursorZaKopiranje.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaKopiranje.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaKopiranje.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaKopiranje.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaKopiranje.getStringAtCol("OPIS"));

                    result = insertTab("promet");

                    if (!result) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaidKnjizenog);
                    dodajUslov("VRPROM", this.vrprom);
                    dodajUslov("DOK", dokument);
                    dodajUslov("PRSID", this.prsid);

                    rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = result ? rs.getIntAtCol("ID") : 0;

                    SystemOut.println("prometid PU " + prometid);

                    // The document in the chosen warehouse keeps the original item prices, and
                    // those prices are written into its price list.
                    for (int i = 0; i < kursorZaKopiranje.getRowCount(); i++) {

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", kursorZaKopiranje.getIntAtCol(i, "RBR"));

                        dodajUpis("NOMENID", kursorZaKopiranje.getIntAtCol(i, "NOMENID"));
                        dodajUpis("SERIJA", kursorZaKopiranje.getStringAtCol(i, "SERIJA"));
                        dodajUpis("KOL", kursorZaKopiranje.getDoubleAtCol(i, "KOL"));
                        dodajUpis("FAKTCEN", kursorZaKopiranje.getDoubleAtCol(i, "FAKTCEN"));
                        dodajUpis("IZNFAKT", kursorZaKopiranje.getDoubleAtCol(i, "IZNFAKT"));
                        dodajUpis("RAZCEN", kursorZaKopiranje.getDoubleAtCol(i, "RAZCEN"));
                        dodajUpis("IZNRAZD", kursorZaKopiranje.getDoubleAtCol(i, "IZNRAZD"));
                        dodajUpis("MALCEN", kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"));
                        dodajUpis("IZNMALD", kursorZaKopiranje.getDoubleAtCol(i, "IZNMALD"));
                        dodajUpis("NABCEN", kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZND", kursorZaKopiranje.getDoubleAtCol(i, "IZND"));
                        dodajUpis("POREZID", kursorZaKopiranje.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaKopiranje.getDoubleAtCol(i, "PDV"));
                        dodajUpis("IZPDV", kursorZaKopiranje.getDoubleAtCol(i, "IZPDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

                        result = insertTab("promets");

                        // MALCEN and NABCEN of the source item become the chosen warehouse's
                        // prices.
                        Procedure.upisCena(kursorZaKopiranje.getIntAtCol(i, "NOMENID"), sklaidKnjizenog, this.godina, txtSifrasVrsta.getText().trim(), 0.0, kursorZaKopiranje.getDoubleAtCol(i, "MALCEN"), kursorZaKopiranje.getDoubleAtCol(i, "NABCEN"));
                    }

                    SwingUtil.prikaziObavjestenje(this, "Dokument je uspješno kreiran!");
                }
            }
        }
    }

    @Override
    public void onClose() {
        if (Dodatak.milojevic()) {
            saEkrana();
            ArrayList paramsev = new ArrayList();
            paramsev.add(this.sklaid);
            paramsev.add(this.vrprom);
            paramsev.add(this.dok);
            paramsev.add(this.prsid);

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
                    "SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", paramsev);

            // For this add-on, closing marks the document for exchange unless RAZMENA is Z. A
            // missing header changes nothing.
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {

                DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                        paramsev);
            }

            if (this.vrprom.equalsIgnoreCase("PU")) {
                paramsev.clear();
                paramsev.add(this.prsid);
                paramsev.add("PI");
                paramsev.add(this.dok);
                paramsev.add(this.sklaid);
                // The paired PI document is marked only while its RAZMENA is still empty, so an
                // existing mark is kept.
                DataDoCode.izvrsiKod(
                        "UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK=? AND PRSID = ? AND RAZMENA='' ",
                        paramsev);
            }
        }
        // Closing clears this computer's number reservations in kontrola for the document type and
        // source. The warehouse condition is left out under these two options, so reservations of
        // every warehouse go. Rows with DOK 0 are kept.
        if (!this.opcija_trigma && !Dodatak.pass()) {
            dodajUslov("SKLAID", this.sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", this.vrprom);
        dodajUslov("PRSID", this.prsid);
        if (Dodatak.mmdBrcko()) {
            // Under this add-on the receipt form's reservations are stored with ULAZ after the
            // computer name, so the same key is used to remove them.
            dodajUslov("SIFKOR", Procedure.computername + "ULAZ");
        } else {
            dodajUslov("SIFKOR", Procedure.computername);
        }
        // Only real reservations are removed.
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }
}
