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
import java.util.ArrayList;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.util.Util;
import java.util.Calendar;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.ui.IzborBezSifreDialog;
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
import java.util.Map;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.EvidencijaEfaktPriloga;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.registri.PromIzlOpis1;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import org.xml.sax.SAXException;

/**
 * Entry form for outgoing stock movements, built on PrometFrame. Both constructors read the same
 * option flags and apply the same field and button set-up, so a change to one usually belongs in
 * the other.
 */
@SuppressWarnings("serial")
public class PrometIzlaz extends PrometFrame {

	private static final long serialVersionUID = -1032483831831651198L;

	/**
	 * SQL join fragment for the M and N aliases, padded with spaces so it can be concatenated into
	 * a larger query. It is computed once, when the class loads, so later changes to
	 * Opcije.nomenpred do not affect it.
	 */
	public static final String opcN = Opcije.nomenpred ? " M.SIFRAP = N.SIFRAP and M.SIFRAN = N.SIFRA " : " M.SIFRAN = N.SIFRA ";

	private boolean serijaProvjera = true;

	private int sifras = 0;
	private String vrprom = "";
	private String psopis = "";

	private String opis = "";
	private String entitet = "";
	private int dok = 0;
	private int zbirni = 0;
	private int stariDok = 0;
	private double kompak = 0.0;
	private double transportnoPakovanje = 0.0;
	private int putnik = 0;
	private int putnik1 = 0;
	private double zaokruzivanje = 0.0;
	private double bod = 0.0;
	private Date dpo = null;
	private Date dpor = null;
	private Date dnarudzbe = null;
	private Date valuta = null;
	private Date dpoZbirni = null;
	private String racun = "";

	private String jm = "";

	private String odobrioFakturisanje = "";
	private double minzal = 0.0;
	private int sifrak = 0;
	private int poslovna = 0;
	private int stara_poslovna = 0;
	private int stari_putnik;
	private int stari_putnik1;
	private double akciza = 0.0;
	private boolean pdvDN = true;
	private boolean pdvkomt = true;
	private int kategorijaKupca = 0;
	private boolean komision = true;
	private String pdv_dod = "";
	private String valutaNaziv = "";
	private double odnos = 0.0;
	private double valutaProdcena = 0.0;
	private double valutaProdiznos = 0.0;
	private double iznosrab = 0.0;
	private boolean definisanRabat = false;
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
	private double ukalkmarza1 = 0.0;
	private int varijante = 0;
	private int idVarijante = 0;

	private double zalihe = 0.0;
	private double kol = 0.0;
	private double tezina = 0.0;
	private boolean oznakciza = true;
	private double malcen = 0.0;
	private double velcen = 0.0;

	private double avRabat = 0.0;

	double iznosRedRabat = 0.0;
	double iznosAkcRabat = 0.0;
	double iznosAvRabat = 0.0;

	private double akcRabat = 0.0;
	private double redRabat = 0.0;
	private double rabvel = 0.0;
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
	double stari_iznosrab = 0.0;
	double novi_prodiznos = 0.0;
	private int vozilo = 0;
	private double avans = 0.0;

	private int stari_komitent;
	private int stari_komitentSaldo;
	private int stari_saradnik;

	// EntityId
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
	private double komt_rabat = 0.0;

	// STARE VRIJEDNOSTI (VRSTA PROMETA)
	private Date stari_dpo;
	private Date stari_dpor;
	private Date stari_datnarudzbe;
	private Date stara_valuta;
	private String stari_racun;
	private int staro_vozilo = 0;
	private double stari_avans = 0.0;

	boolean fisk_galeb = false;
	boolean fisk_kimtek = false;
	boolean fisk_mp = false;
	String opcFiskalPutanja = "";

	private double usl_cena       = 0.0;
	private int godina            = 0;
	private String oznakaArtikla  = "";
	private boolean komtAkcijuPreskoci = false;
	double limitKupca = 0.0;
	String upisnaPoruka = "";
	private int brojDanaValuteKomitenta = 0;
	private String vrstaZabraneKomitenta = "";
	private boolean komt_aktivan = false;

	private String stari_pdv_dod = "";
	private int stara_ispravka = 0;
	private int ispravka = 0;
	private Date rok_trajanja;
	private JTextField txtRokTrajanja;

	private boolean fondCena   = false;
	private String kompenzacija = "";
	private String stara_kompenzacija = "";
	private String svojstvo_kupca = "";
	private String staro_svojstvo_kupca = "";
	private String narudzba_jcibroj     = "";
	private String brojUgovora          = "";
	private String stariBrojUgovora     = "";
	private String budzetskiKorisnikJBKJS  = "";
	private String brojUgovoraKomt     = "";
	private boolean menadzment = true;

	double cijenaUslovi = 0.0;

	private String kljucPdvOslobodjenja         = "";
	private String kljucPdvOslobodjenjaStari    = "";
	private String brojPdvOslobodjenja          = "";
	private String brojPdvOslobodjenjaStari     = "";
	private String kljucPdvOslobodjenjaStavka   = "";

	private String kategorijaPdvOslobodjenjaStavka   = "";

	private int sifkor = 0;

	/**
	 * The constructors call methods on these fields without assigning them. Java runs field
	 * initializers after the superclass constructor returns, so giving these fields an initializer
	 * such as "= null" would wipe out any value set during that call.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtNI_Dok;
	private JTextField txtZbirni;
	private JTextField txtDpo;
	private JTextField txtDpor;
	private JTextField txtDnarudzbe;
	private JTextField txtDpoZbirni;
	private JTextField txtBrDana;
	private JTextField txtValuta;
	private JTextField txtRacun;
	private JTextField txtSifrak;
	private JTextField txtSaradnik;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrakVrsta;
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
	private JTextField txtBrojUgovora;
	private JTextField txtKljucPdvOslobodjenja;
	private JTextField txtBrojPdvOslobodjenja;
	private JTextField txtAvRabat;
	private JTextField txtAkcRabat;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtZalihe;
	private JTextField txtSaldotezina;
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
	private JTextField txtTransportnoPakovanje;
	private JTextField txtSvojstvoKupca;				
	private JTextField txtSifranAkcija;
	private JTextField txtNarudzba;
	private JTextField txtTipUlaza;
	private JTextField txtTipUlazaNatpis;
	
	private Velicine velicine;
	private int velicina = 0;
	
	private boolean bio = false;

	private JButton btnRabat;
	private JButton btnDeleteDok;

	private JLabel labelRezervacija;
	private JLabel labelPrijemnica;
	private JLabel labelRacun;
	private DBTableModel mdlSpisak;

	boolean opcAkcRabat         = false;
	boolean opcKasaFiskal       = false;
	boolean opcKasaFiskalInit   = false;
	boolean opcKasaFiskalCarina = false;
	boolean stampano            = false;
	boolean opcija_psopis       = false;
	boolean opcijaCity          = false;
	boolean opcija_multilevel   = false;
	boolean drugiKonstruktor    = false;
	Timer timer;

	boolean opcija_medikofarm   = false;
	boolean opcija_putnik       = false;

	boolean       fab_broj            = false;
	private FocusAdapter  pratilacFokusa;
	boolean opcServisVozila     = false;
	boolean opcija_lala_i_laco  = false; 
	boolean opcija_trigma       = false;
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
	boolean opcija_velicina = false;
	
	private int tipUlaza = 0;
	private int stariTipUlaza = 0;
	
	int ulazniKoloBroj;
	int izlazniKoloBroj;
	
	private int zaokruzivanje_cijene = 0;
	
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;
	private String oznakaVrsteSkladista = "";
	private boolean opcijaZaokruzivanjeViseDecimala = false;

	public PrometIzlaz(Application aApp)
	{
		// Only static calls can appear in the super arguments, because the instance does not exist
		// yet. The first argument is 255 when none of TRIGEMA, PUTNIK or MULTILEVEL is on,
		// otherwise 230. The other three are 3, .45 and .8 under trend, otherwise 0, 1.0 and 1.0.
		// The second constructor repeats this expression and must match it.
		super(aApp, !Opcija.ukljuceno(Opcija.TRIGEMA) && !Opcija.ukljuceno(Opcija.PUTNIK) && !Opcija.ukljuceno(Opcija.MULTILEVEL) ? 255 : 230, Dodatak.trend() ? 3 : 0, Dodatak.trend() ? .45 : 1.0, Dodatak.trend() ? .8 : 1.0);
		setTitle(" Unos izlaznog prometa");

		// This constructor takes the year from Procedure. The other constructor takes it from its
		// caller.
		godina    = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);
		
		fab_broj              = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcija_medikofarm     = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_putnik         = Opcija.ukljuceno(Opcija.PUTNIK);
		// The option text is searched for the value wrapped in dots, so ".1." does not match an
		// entry of ".12.".
		opcKasaFiskalCarina   = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".");
		opcija_multilevel     = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcijaCity            = Dodatak.city();
		opcServisVozila       = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
		opcija_lala_i_laco    = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		
		opcijaProsjecnaNabavna5Decimala     = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		// Requires both that the option is on and that its integer value is exactly 2012.
		opcija_trigma         = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
		
		opcKasaFiskal       = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit   = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

		opcAkcRabat         = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

		opcija_psopis       = Opcija.ukljuceno(Opcija.PSOPIS);

		opcija_velicina						= Opcija.ukljuceno(Opcija.VELICINE);
		opcijaZaokruzivanjeViseDecimala		= Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);

		// Here the price field is locked for trimix or beoprom. The second constructor locks it
		// only for beoprom.
		if (Dodatak.trimix() || Dodatak.beoprom())
			txtMalcen.setEditable(false);

		// The JAVNA condition has to be added before readTab, which then reads the korisnik row.
		// When no row comes back, menadzment becomes false, overriding its default of true.
		if (Dodatak.infocomp()) {
			dodajUslov("JAVNA", Procedure.kor_javna);
			CursorTableModel rsKor = readTab("korisnik");
			menadzment = !rsKor.isEmpty() ? rsKor.getBoolEunAtCol("MENADZMENT") : false;
		}
		// With robnomat these fields are removed from keyboard focus, so tabbing skips them.
		if (Opcije.robnomat) {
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
			// The fiscal receipt button goes in at index 1 of pnlButtons. When izgled is exactly
			// 1.0 it is an icon button, with normal and hover images from the BOJA_POZADINE theme
			// (default "tema1"). Otherwise it is a text button. Both versions use the "fiskalni"
			// action.
			pnlButtons.add(Opcije.izgled == 1.0 ?
					createButton(new IzvStampaPodatakaAction(this, "", "fiskalni", ImageCache.getIcon("osnova/" + 
							Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +"/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + 
									Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa_over.png")) :
										createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);

		}

		if(opcija_trigma)
			labelPrijemnica.setVisible(false);

		// pack runs after all visibility and editability changes, so the window is sized for the
		// final layout.
		pack();

		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Opens the form on a given store, year, movement type and document number. The fields are
	 * prefilled and focus is left on the date field.
	 */
	public PrometIzlaz(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok)
	{
		super(aApp, !Opcija.ukljuceno(Opcija.TRIGEMA) && !Opcija.ukljuceno(Opcija.PUTNIK) && !Opcija.ukljuceno(Opcija.MULTILEVEL) ? 255 : 230, Dodatak.trend() ? 3 : 0, Dodatak.trend() ? .45 : 1.0, Dodatak.trend() ? .8 : 1.0);
		setTitle("Unos izlaznog prometa");

		// The year comes from the caller here, not from Procedure.godina_preduzeca.
		godina    = aGodina;
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);
		drugiKonstruktor = true;

		fab_broj              = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcija_medikofarm     = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_putnik         = Opcija.ukljuceno(Opcija.PUTNIK);
		opcKasaFiskalCarina   = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) && Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".");
		opcija_multilevel     = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcijaCity            = Dodatak.city();
		opcServisVozila 	  = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
		opcija_lala_i_laco    = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		
		opcijaProsjecnaNabavna5Decimala     = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		opcija_trigma         = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;

		opcKasaFiskal       = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit   = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

		opcAkcRabat         = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

		opcija_psopis       = Opcija.ukljuceno(Opcija.PSOPIS);

		opcija_velicina		= Opcija.ukljuceno(Opcija.VELICINE);
		
		opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
		
		// Only beoprom locks the price field in this constructor. trimix is not checked.
		if (Dodatak.beoprom())
			txtMalcen.setEditable(false);

		if (Opcije.robnomat) {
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
			pnlButtons.add(Opcije.izgled == 1.0 ?
					createButton(new IzvStampaPodatakaAction(this, "", "fiskalni", ImageCache.getIcon("osnova/" + 
							Opcija.opis(Opcija.BOJA_POZADINE, "tema1") +"/btn_kasa.png"), "Fiskalni račun"), ImageCache.getIcon("osnova/" + 
									Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_kasa_over.png")) :
										createButton(new IzvStampaPodatakaAction(this, "Fiskalni račun", "fiskalni")), 1);

		}

		// Same rule as in the first constructor: the JAVNA condition precedes readTab, and an
		// empty result sets menadzment to false.
		if (Dodatak.infocomp()) {
			dodajUslov("JAVNA", Procedure.kor_javna);
			CursorTableModel rsKor = readTab("korisnik");
			menadzment = !rsKor.isEmpty() ? rsKor.getBoolEunAtCol("MENADZMENT") : false;
		}

		// These assignments run after the field initializers, so they are not reset to 0 or "".
		sifras = aSifras;
		vrprom = aVrprom;
		dok    = aDok;

		drugiKonstruktor = true;

		// The numeric values are shown as plain strings, for example 5 becomes "5".
		txtSifras.setText(sifras + "");
		txtVrprom.setText(vrprom);
		txtDok.setText(dok + "");

		if(opcija_trigma)
			labelPrijemnica.setVisible(false);

		// pack comes before the focus requests, so the components are laid out when focus moves.
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtVrprom, true);
		// vrprom and its text field are written again after each focus request. After the last one
		// they hold aVrprom, whatever the focus handling changed in between.
		vrprom = aVrprom;

		txtVrprom.setText(aVrprom);
		txtDok.setText(dok + "");

		// This is the last focus request, so the form opens on the date field with store, movement
		// type and document already filled in.
		SwingUtil.setFocusTo(txtDpo, true);
		vrprom = aVrprom;
		txtVrprom.setText(aVrprom);
	}



    /**
     * Options are read first because the widths, documents, listeners and even the existence of
     * many fields depend on them. Fiscal printer setup runs before any field is built.
     */
    @Override
    protected void initComponents() {
        // The option description must list warehouse ids with a dot on each side. For sklaid 3,
        // ".1.3.5." matches, but "1.3" does not, because it has no dot after the 3.
        opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA) &&
                (Opcija.opis(Opcija.KASA_FISKALNA_CARINA)).contains("." + sklaid + ".");

        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaCity = Dodatak.city();
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // TRIGEMA counts here only when its value is exactly 2012. The table size below checks
        // only that TRIGEMA is switched on.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // This holds the same value as opcKasaFiskal when setup starts.
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcija_psopis = Opcija.ukljuceno(Opcija.PSOPIS);
        opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        // Forwards the focused and opposite components to gotFocus and lostFocus. The opposite
        // component is null when focus comes from or goes to another window. The listener is
        // attached only to txtRadiFokusa, txtBar and txtKol, and is also handed to Velicine.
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
        // The printer type comes from the last two letters of the option name, in any case: GA, MP
        // or KI. A name ending in anything else leaves all three false.
        fisk_galeb = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
        fisk_mp = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
        fisk_kimtek = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");

        if (opcKasaFiskal) {
            // The fis_lok row is selected by warehouse and by this computer's name, so each
            // workstation can have its own printer and folder.
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this computer takes precedence over the option name. Its STAMPAC
            // must equal GA, MP or KI exactly, not just end with it; any other value turns all
            // three printer flags off. With no row, the flags from the option name stay.
            fisk_galeb = ! fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb;
            fisk_mp = ! fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp;
            fisk_kimtek = ! fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek;
            String lokacijaIzOpcija = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ?
                    Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            // Path precedence is: fis_lok LOKACIJA, then the option description if it is not
            // empty, then "c:\temp\". Subfolder names are appended directly, so the path must end
            // with a separator. For example, "c:\temp\" + "FROM_FP/" gives "c:\temp\FROM_FP/".
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija;
            // A missing path only shows a notice. Setup goes on, and the beep and the timer below
            // still run.
            if (!new File(opcFiskalPutanja).exists())
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
            else {
                // brisanje zaostalih odgovora fiskalnog štampača
                File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") ||
                                fList[i].getAbsolutePath().endsWith(".ok"))
                            fList[i].delete();
                    }
                }
            }
            // Unlike the reply folder above, only Galeb puts "greske" under FROM_FP; Kimtek gets
            // it under the base path. mkdir creates one level only, so it quietly does nothing
            // when opcFiskalPutanja itself is missing, as it is after the notice above.
            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists())
                file.mkdir();
            // Commands go to TO_FP for Galeb and Kimtek and to the base path for the others,
            // mirroring the FROM_FP choice for replies.
            Procedure.naStampacBeep(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "TO_FP/" : ""), fisk_galeb, fisk_kimtek);

            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            // A Swing Timer repeats by default and runs on the event thread, so traziGresku is
            // called about 20 times a second (1000 / 50) and blocks the UI while it runs. timer
            // stays null when fiscal cash is off, so code that stops it must check for null.
            timer = new Timer(50, traziGreske);
            timer.start();
        }
        ProveraUnosaListener proveraUnosa = new ProveraUnosaListener(this);
        // pratilacFokusa must already exist here. Moving this line above its creation would hand
        // Velicine a null listener.
        velicine = new Velicine(FormIdentifikator.IZLAZ, proveraUnosa, pratilacFokusa);

        boolean ukljucenBrziIzlaz = false;
        // JSet.properties is looked up in the working directory. Only brziIzlaz equal to "D", in
        // any case, turns fast entry on. A missing file or key, any other value, or a read error
        // leaves it off, and a read error does not stop setup.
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
        checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", ukljucenBrziIzlaz, 80);
        checkBrziUnos.addActionListener(this);
        checkFondCena = SwingUtil.createJCheckBox("Fond " + Nazivi.cijena(false));

        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(6));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(210);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA",
                "VRSTA_SKLADISTA"));

        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA",
                "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDok = SwingUtil.createSelectAllTextField(77, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // The current values of sklaid, godina, vrprom and prsid are passed, not the fields. An
        // int or String handed over here does not follow later changes to these fields, so the
        // browse keeps what it got at this point.
        KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
        txtDpo = SwingUtil.createSelectAllTextField(80, true);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDpor = SwingUtil.createSelectAllTextField(80, true);
        txtDpor.setDocument(new DateDocument());
        txtDpor.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(Dodatak.spektar() ? 25 : 35, true);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(Dodatak.spektar() ? 70 : 90, true);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        txtRacun = SwingUtil.createSelectAllTextField(Dodatak.spektar() ? 37 : 77, true);
        txtRacun.setDocument(new StringDocument(50));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));

        txtDnarudzbe = SwingUtil.createSelectAllTextField(77, true);

        txtDnarudzbe.setDocument(new DateDocument());
        txtDnarudzbe.addFocusListener(new ProveraUnosaListener(this));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(7));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakVrsta = SwingUtil.createReadOnlyTextField(23);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(197);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtSifrakSaldo.setForeground(Color.white);
        txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtSifrakSaldoUkupno.setForeground(Color.white);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA",
                "NAZIV"));
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakVrsta, "KOMT", "SIFRA",
                "PDV"));
        if (!opcija_trigma && !Dodatak.hermes())
            txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        else
            txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));

        // txtSaradnik and txtSaradnikNatpis stay null without MULTILEVEL. The same applies to
        // txtIspravka, txtBod, txtKasa, txtTransportnoPakovanje, txtVarijante, txtAmbalaza,
        // txtPakovanje and txtOdobrioFakturisanje under their own conditions, so code using them
        // must check the same condition.
        if (opcija_multilevel) {
            txtSaradnik = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(513);
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici",
                    "SIFRA", "CONCAT(IME,' ',PREZIME)"));
            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));
        }
        txtPoslovna = SwingUtil.createSelectAllTextField(51, true, SwingConstants.RIGHT);
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(250);
        txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
                application, "registar.poslovne"));

        txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
        txtPdvDN.setDocument(new DaNeDocument());
        txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
        txtNarudzba = SwingUtil.createSelectAllTextField(55, true, SwingConstants.LEFT);
        txtNarudzba.setDocument(new StringDocument(35));
        txtNarudzba.addFocusListener(new ProveraUnosaListener(this));
        txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, SwingConstants.LEFT);
        // Version "B" limits the value to 1 through 10 or X. Version "S" uses a five-character
        // code looked up in obr_popdv. Other versions keep the document the field was created
        // with, and txtPdv_dodNatpis stays null outside "S".
        if (Opcije.verzija.equalsIgnoreCase("B"))
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(798);
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis,
                    "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
        txtValutaNaziv = SwingUtil.createSelectAllTextField(55, true, SwingConstants.LEFT);
        txtValutaNaziv.setDocument(new StringDocument(3));
        txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
        txtTipUlaza = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
        txtTipUlaza.setDocument(new NumberDocument(3));
        txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
        txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(90);
        // The name lookup exists only in version "S", but the browse key works in every version.
        if (Opcije.verzija.equalsIgnoreCase("S"))
            txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza, txtTipUlazaNatpis, "tip_ulaza",
                    "SIFRA", "NAZIV"));
        txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza, application));

        txtOdnos = SwingUtil.createReadOnlyTextField(Dodatak.pass() ? 50 : 55, SwingConstants.RIGHT);
        // The lookup for the currency code fills txtOdnos with KURS, not with a name.
        txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta",
                "VALUTA", "KURS"));
        txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application));
        txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(130);
        txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
        // With dragstes the vehicle field gets neither the name lookup nor the browse.
        if (!Dodatak.dragstes()) {
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA",
                    "NAZIV"));
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA",
                    "BROJ"));
            txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        }

        txtAvans = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
        txtAvans.setDocument(new NumberDocument(12, 2));
        txtAvans.addFocusListener(new ProveraUnosaListener(this));

        txtPoslCena = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
        txtPoslRabat = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtPutnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(221);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA",
                "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(250);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA",
                "NAZIV"));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        if (Dodatak.piramida()) {

            txtIspravka = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
            txtIspravka.setDocument(new NumberDocument(6));
            txtIspravka.addFocusListener(new ProveraUnosaListener(this));
        }
        txtIznosrab = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        // The field takes no focus, so its input check runs only if focus is enabled elsewhere.
        // txtPsOpis below works the same way.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(10, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addFocusListener(pratilacFokusa);
        // pnlButtons must already hold at least one component when this runs, or getComponent(0)
        // throws. Tabbing out of the one-pixel field then goes straight to the first button.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtPdv = SwingUtil.createReadOnlyTextField(30, SwingConstants.RIGHT);
        txtIzPdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtOpis = SwingUtil.createReadOnlyTextField(Dodatak.dekor() ? 500 : 845, SwingConstants.LEFT);
        txtPsOpis = SwingUtil.createSelectAllTextField(680, true, SwingConstants.LEFT);
        txtPsOpis.addFocusListener(new ProveraUnosaListener(this));
        txtPsOpis.setDocument(new StringDocument(100));
        txtPsOpis.setFocusable(false);

        txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.setDocument(new NumberDocument(Dodatak.eko() ? 6 : 4));

        txtBar = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 118 : 108,
                true);

        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // txtBar's focus listeners are added in this order: input check, read by row number, then
        // focus tracking.
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        txtBar.addFocusListener(pratilacFokusa);

        // As with the document browse, the values of sklaid and godina at this moment are passed,
        // not the fields.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        // F6 - PDV
        txtBar.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F6)
                    pozoviPdv();

            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });
        // F3 - kljuc PDV oslobodjenja
        txtBar.addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_F3)
                    pozoviKljucOslobodjenja();

            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });
        KeyListener pozoviRacun = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F7) {
                    stampaRacun();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        // F7 prints the receipt from the two date fields, the row number and the barcode field.
        txtDpo.addKeyListener(pozoviRacun);
        txtDpor.addKeyListener(pozoviRacun);
        txtRbr.addKeyListener(pozoviRacun);
        txtBar.addKeyListener(pozoviRacun);
        KeyListener pozoviRadniNalog = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F10) {
                    pozoviRadniNalog(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };

        KeyListener pozoviRabat = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {

                // With opcija_trigma the rabat key is F5, otherwise F4, because F4 is not caught
                // here in that case.
                if (e.getKeyCode() == (opcija_trigma ? KeyEvent.VK_F5 : KeyEvent.VK_F4)) {
                    pozoviRabat(e.getKeyCode());
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };
        // F10 for the work order is bound to the barcode field only.
        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addKeyListener(pozoviRabat);
        // The argument is 200 with VELICINE; otherwise 230 when TRIGEMA, PUTNIK or MULTILEVEL is
        // on; otherwise 255. The rabat key listener is also attached to the table.
        getTable(Opcija.ukljuceno(Opcija.VELICINE) ? 200 : (Opcija.ukljuceno(Opcija.TRIGEMA)
                || Opcija.ukljuceno(Opcija.PUTNIK) || Opcija.ukljuceno(Opcija.MULTILEVEL)) ? 230 : 255).addKeyListener(
                pozoviRabat);

        txtSifran = SwingUtil.createReadOnlyTextField(55, SwingConstants.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(Procedure.ovlascenje != 4 && !Dodatak.pass() ? 357
                : 306);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);

        if (opcija_multilevel)
        {
            txtBod = SwingUtil.createReadOnlyTextField(60);
        }

        // The field is created only for MEDIKOFARM outside version "B", with a font two points
        // smaller than the default.
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            txtKasa = SwingUtil.createReadOnlyTextField(175);
            txtKasa.setFont(txtKasa.getFont().deriveFont((float) (txtKasa.getFont().getSize() - 2)));
        }

        txtSifranKompak = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        if (Dodatak.msprom()) {
            txtTransportnoPakovanje = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
        }
        if (Dodatak.pass()) {
            txtVarijante = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
            txtVarijante.setDocument(new NumberDocument(6));
            txtVarijante.addFocusListener(new CitanjaPoTab2Listener(this));
            txtVarijante.addFocusListener(new ProveraUnosaListener(this));
            txtVarijanteBarkod = SwingUtil.createReadOnlyTextField(80);

        }

        txtZalihe = SwingUtil.createReadOnlyTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ?
                120 : 100, SwingConstants.RIGHT);

        txtSerija = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80, true);
        txtSerija.setDocument(new StringDocument(30));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        if (!opcija_trigma)
            KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);

        txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
        txtRokTrajanja.setDocument(new DateDocument(false));
        txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

        txtKol = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)
                && !opcija_trigma && !Dodatak.spektar() ? 115 : 95, true, SwingConstants.RIGHT);
        txtKol.setDocument(new NumberDocument(9, 3));
        // With any of these options the read from the second tab is triggered from other fields,
        // such as serija or the packaging fields, instead of quantity.
        if (!Opcije.serija && !opcija_trigma && !opcija_lala_i_laco && !Opcija.ukljuceno(Opcija.BUTIK)
                && !Dodatak.hermes() && !Dodatak.pass())

            txtKol.addFocusListener(new CitanjaPoTab2Listener(this));

        txtKol.addFocusListener(pratilacFokusa);
        txtKol.addFocusListener(new ProveraUnosaListener(this));

        txtMalcen = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ? 95
                : 75, true, SwingConstants.RIGHT);
        // Price decimals are decided by the first match: 6 for eta_energy, pass or TENDER; 4 for
        // piramida; otherwise the rounding option's value when it is on; otherwise 3. For example,
        // piramida with the rounding option on still gets 4.
        txtMalcen.setDocument(new NumberDocument(8, (Dodatak.eta_energy() || Dodatak.pass()
                || Opcija.ukljuceno(Opcija.TENDER)) ? 6 : Dodatak.piramida() ? 4 : opcijaZaokruzivanjeViseDecimala ?
                Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
        txtMalcen.addFocusListener(new ProveraUnosaListener(this));

        txtAvRabat = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true, SwingConstants.RIGHT);
        txtAvRabat.setDocument(new NumberDocument(3, 3));
        txtAvRabat.addFocusListener(new ProveraUnosaListener(this));

        txtAkcRabat = SwingUtil.createSelectAllTextField(!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) ?

                Dodatak.piramida() ? 44 : 63 : 58, true, SwingConstants.RIGHT);
        txtAkcRabat.setDocument(new NumberDocument(3, 3));
        txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));

        if (Opcije.apoteka) {
            // In pharmacy mode akcijski rabat is skipped while tabbing. Coming forward from
            // txtMalcen, focus moves on to txtRabvel, and coming back from txtRabvel it returns to
            // txtMalcen. Reaching the field any other way, such as with the mouse, leaves focus
            // there. txtRabvel is read when the event fires, so creating it further down is
            // enough.
            txtAkcRabat.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent aEvent) {
                    if ((aEvent.getOppositeComponent() == txtMalcen))
                        SwingUtil.setFocusTo(txtRabvel, true);
                    if ((aEvent.getOppositeComponent() == txtRabvel))
                        SwingUtil.setFocusTo(txtMalcen, true);
                    super.focusGained(aEvent);
                }

            });
        }

        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
        txtRabvel = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 44 : 58, true, SwingConstants.RIGHT);
        txtRabvel.setDocument(new NumberDocument(6, 3));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));

        txtKljucPdvOslobodjenja = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 15);
        txtKljucPdvOslobodjenja.setDocument(new StringDocument(200));
        txtKljucPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

        txtBrojPdvOslobodjenja = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT, 15);
        txtBrojPdvOslobodjenja.setDocument(new StringDocument(200));
        txtBrojPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));

        txtBrojUgovora = SwingUtil
                .createSelectAllTextField(Opcija.ukljuceno(Opcija.TENDER) && !Opcije.verzija.equalsIgnoreCase("S") ? 187 : 100, true);
        txtBrojUgovora.setDocument(new StringDocument(Opcija.ukljuceno(Opcija.TENDER) ? 200 : 50));
        txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));

        if (Opcija.ukljuceno(Opcija.TENDER))
            txtBrojUgovora.addKeyListener(KeyListeners.browseBrugovora(txtBrojUgovora, application,
                    komtid));

        txtZbirni = SwingUtil.createReadOnlyTextField(70);
        txtDpoZbirni = SwingUtil.createReadOnlyTextField(70);
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK))
            txtProdcena = Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? SwingUtil.createSelectAllTextField(97, true,
                    SwingConstants.RIGHT) : SwingUtil.createReadOnlyTextField(97, SwingConstants.RIGHT);
        else
            txtProdcena = Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) ? SwingUtil.createSelectAllTextField(110, true,
                    SwingConstants.RIGHT) : SwingUtil.createReadOnlyTextField(110, SwingConstants.RIGHT);

        if (!Opcije.serija && !opcija_trigma && !Dodatak.spektar() && !Opcija.ukljuceno(Opcija.BUTIK))
            txtProdiznos = opcKasaFiskalCarina || Dodatak.blagojevic() ?
                    SwingUtil.createSelectAllTextField(170, true, SwingConstants.RIGHT) :
                    SwingUtil.createReadOnlyTextField(Dodatak.piramida() || Dodatak.pass() ? 127 : 170, SwingConstants.RIGHT);
        else
            txtProdiznos = opcKasaFiskalCarina ?
                    SwingUtil.createSelectAllTextField(112, true, SwingConstants.RIGHT) :
                    SwingUtil.createReadOnlyTextField(112, SwingConstants.RIGHT);
        // The number document and input checking are added whenever carina or blagojevic is on,
        // whichever branch above created the field.
        if (opcKasaFiskalCarina || Dodatak.blagojevic()) {
            txtProdiznos.setDocument(new NumberDocument(14, 2));
            txtProdiznos.addFocusListener(new ProveraUnosaListener(this));
        }


        // TENDER sets 13,6 even when IZLAZ_RABAT_IZ_PRODCENE is off, so the field is read-only
        // above but still gets a document and input checking.
        if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Opcija.ukljuceno(Opcija.TENDER)) {
            if (Opcija.ukljuceno(Opcija.TENDER))
                txtProdcena.setDocument(new NumberDocument(13, 6));
            else
                txtProdcena.setDocument(new NumberDocument(8, Dodatak.eta_energy() ? 5 : 3));
            txtProdcena.addFocusListener(new ProveraUnosaListener(this));
        }

        txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldotezina = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldomarza = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(92, SwingConstants.RIGHT);

        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));

        // The background is RGB(97, 168, 255), from hex 61, A8 and FF.
        btnDeleteDok.setBackground(new Color(Integer.parseInt("61", 16), Integer.parseInt("A8", 16), Integer.parseInt("FF",
                16)));

        btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "rabatUpis", ImageCache
                .getIcon("osnova/revalor16.gif")));
        btnRabat.setFocusable(false);
        if (opcija_lala_i_laco) {
            txtAmbalaza = SwingUtil.createSelectAllTextField(30, true, SwingConstants.LEFT);
            txtAmbalaza.setDocument(new DaNeDocument());
            txtAmbalaza.addFocusListener(new CitanjaPoTab2Listener(this));
            txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));

            txtStara_Nabavna_Cena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
            txtStara_Prodajna_Cena = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
            txtStari_Procenat_Rabata = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
            txtLokacijaArtikla = SwingUtil.createReadOnlyTextField(175);
        }
        if (Dodatak.hermes() || Dodatak.piramida()) {
            if (Dodatak.hermes())
                txtOdobrioFakturisanje = SwingUtil.createReadOnlyTextField(107, SwingConstants.LEFT);
            txtPakovanje = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
            txtPakovanje.setDocument(new NumberDocument(9, 3));
            txtPakovanje.addFocusListener(new CitanjaPoTab2Listener(this));
            txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
        }
        txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
        txtKompenzacija.setDocument(new StringDocument(1));
        txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
        txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
        txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"}, true));
        txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));

        txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// With fast entry checked, every action returns focus to the warehouse field so the next
		// document can start straight away.
		if (checkBrziUnos.isSelected())
			SwingUtil.setFocusTo(txtSifras,true);
	}

	// Shows fiscal printer error files and moves them into the "greske" folder
	private void traziGresku(){
    	
    	// Error files are read from opcFiskalPutanja, or from its FROM_FP/ subfolder when
    	// fisk_galeb or fisk_kimtek is set, so the configured path has to end with a separator.
    	File file = new File(opcFiskalPutanja+ (!fisk_galeb && !fisk_kimtek ?"":"FROM_FP/"));
    	if(file.exists() && file.isDirectory()){
        	File[] fList = file.listFiles();
        	for(int i=0; i<fList.length;i++){
				// Only the .err and .ERR spellings match; other case mixes are not picked up.
				if(fList[i].getAbsolutePath().endsWith(".err") ||
				   fList[i].getAbsolutePath().endsWith(".ERR")){
					String greska=FileRead.readFile(fList[i].getAbsolutePath());						
					// The "Cannot open file" error (#132) is not shown to the user, but its file
					// is still moved to greske like any other.
					if(!greska.contains("(Greška #132): Cannot open file")) {
						timer.stop();
						SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
						timer.start();
					}
	    			Date datumw=new Date();
	    	        // The target name takes the hour, minute+1 and second+1, each padded to two
	    	        // digits. At 14:05:09 this gives Greska140610.err. Error files handled within
	    	        // the same second get the same name.
	    	        String uhvatiFajl=opcFiskalPutanja+ (!fisk_galeb && !fisk_kimtek ?"":"FROM_FP/")+
						"greske/Greska"+
						NumberUtil.formatNumber(datumw.getHours(),"00")+
						NumberUtil.formatNumber(datumw.getMinutes()+1,"00")+
						NumberUtil.formatNumber(datumw.getSeconds()+1,"00")+
						".err";						
	    			
					
	    	        // mkdir creates a single level, which is enough here because the parent is the
	    	        // folder already being listed.
	    	        File fileGreske = new File(opcFiskalPutanja + (!fisk_galeb && !fisk_kimtek ?"":"FROM_FP/")+ "greske");
	    	        if(!fileGreske.exists())
	    		    	fileGreske.mkdir();
	    			// The source is deleted only after a successful copy, so an error that fails
	    			// to copy stays in place and is shown again on the next call.
	    			if(CopyFile.copyFile(fList[i].getAbsolutePath(),uhvatiFajl))
	    				fList[i].delete();
				}
        	}
    	}
	}
	   
	/**
	 * The option flags must be read before any row is built, because most of the rows below test
	 * them. opcija_trigma, opcija_multilevel, opcija_psopis and opcija_lala_i_laco are not set
	 * here and keep whatever value they already hold.
	 */
	protected void layoutComponentsUnos(Container container) {
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		// Looks up the skla row for the current company and sifras. With no match, sklaid becomes
		// 0 and komision false. Without trigma, komision keeps its initial value of true.
		if (opcija_trigma) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs=readTab("skla");		
			sklaid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
			komision = !rs.isEmpty() ?rs.getBoolEunAtCol("KOMISION"):false;
		}
		
		// The result is a single column with one flow pane per row. Rows are added to content in
		// the order they appear on screen.
		JPanel content=createGridPane(0,1);
		JPanel content1=createBorderPane();
		JPanel row=createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(SwingUtil.createJLabel("Vrprom:", 90));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Dok:",47));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Porez:",73));
		row.add(txtPdv);
		row.add(SwingUtil.createJLabel("%:",49));
		row.add(txtIzPdv);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum "+(Dodatak.piramida()?"pakovanja:":"isporuke:"), 110));
		row.add(txtDpor);
		row.add(SwingUtil.createJLabel("Valuta:",90));
		row.add(txtBrDana);
		row.add(txtValuta);
		if (opcija_trigma) {
			labelRezervacija=SwingUtil.createJLabel("Rezervacija:", 97);
			row.add(labelRezervacija);
			labelPrijemnica=SwingUtil.createJLabel("Prijemnica:", 97);
			row.add(labelPrijemnica);
		} else {
			labelRacun=SwingUtil.createJLabel("Račun:", Dodatak.spektar()?41:97);
			row.add(labelRacun);
		}			
		row.add(txtRacun);
		if(Dodatak.spektar()){
			row.add(SwingUtil.createJLabel("Dat.nar:",47));
			row.add(txtDnarudzbe);
		}
		row.add(SwingUtil.createJLabel("Saldo:",73));
		row.add(txtSifrakSaldo);
		row.add(txtSifrakSaldoUkupno);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 75));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(txtSifrakVrsta);
		row.add(SwingUtil.createJLabel("Poslovna jed.:",90));
		row.add(txtPoslovna);
		row.add(txtPoslovnaNatpis);
		row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true),73));
		row.add(txtPoslCena);
		row.add(SwingUtil.createJLabel("Rab%:",54));
		row.add(txtPoslRabat);
		content.add(row);
		
		row=createFlowPane();
		if (opcija_multilevel) {
			row.add(SwingUtil.createJLabel("Saradnik:", 75));
			row.add(txtSaradnik);
			row.add(txtSaradnikNatpis);
			content.add(row);
			row=createFlowPane();
		}
		row.add(SwingUtil.createJLabel("Vozilo:",75));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);
		row.add(txtVoziloReg);

		// smanjiPolje is 8 under milojevic, hermes or ICM, which also hide the advance field. pass
		// then forces it to 45. The Pdv(D/N) label is therefore 100, 92 or 55 wide.
		int smanjiPolje=0;
		if(Dodatak.milojevic() || Dodatak.hermes() || Opcija.ukljuceno(Opcija.ICM))
			smanjiPolje=8; 
		else{
			row.add(SwingUtil.createJLabel("Upl. Avans:",90));
			row.add(txtAvans);
		}
		if(Dodatak.pass()) smanjiPolje=45;
		if(Dodatak.pass()) {
			row.add(SwingUtil.createJLabel("Nar.:", 34));
			row.add(txtNarudzba);
		}
		row.add(SwingUtil.createJLabel("Pdv(D/N):",100-smanjiPolje));
		row.add(txtPdvDN);
		// smanjiPolje is reset here, so this label is 67 wide, or 47 under pass, whatever happened
		// above.
		if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")){
			smanjiPolje=0;
			if(Dodatak.pass()) smanjiPolje=20;
	 
			row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S")?"POPDV:":"P DOD:",67-smanjiPolje));
			row.add(txtPdv_dod);
		}
		// The currency label starts at 124, loses 20 under pass, and gains 94 when the P DOD/POPDV
		// field is absent. For example, pass without versions B or S gives 198.
		int sirinalabelaValute=124;
		if(Dodatak.pass()) sirinalabelaValute-=20;
		if (!Opcije.verzija.equalsIgnoreCase("B") && !Opcije.verzija.equalsIgnoreCase("S")) sirinalabelaValute+=94;
		row.add(SwingUtil.createJLabel("Valuta/kurs:",sirinalabelaValute));
		row.add(txtValutaNaziv);
		row.add(txtOdnos);
		if (Dodatak.hermes()){
			row.add(SwingUtil.createJLabel("Odobrio f.:",73));
			row.add(txtOdobrioFakturisanje);
		}
		if (Opcija.ukljuceno(Opcija.ICM)){
			row.add(SwingUtil.createJLabel("Kompenz.:", 153));
			row.add(txtKompenzacija);
		}
		if(Dodatak.milojevic()){
			row.add(SwingUtil.createJLabel("Svojstvo (P/D/K):", 153));
			row.add(txtSvojstvoKupca);
		}
		content.add(row);
		
		row=createFlowPane();
		if (opcija_trigma || opcija_putnik) {
			row.add(SwingUtil.createJLabel("Putnik:", 75));
			row.add(txtPutnik);
			row.add(txtPutnikNatpis);
			content.add(row);
			if(Dodatak.piramida()){
				row.add(SwingUtil.createJLabel("Ispravka:",90));
				row.add(txtIspravka);
			}
			
			if (opcija_trigma || Dodatak.partner()) {
				row.add(SwingUtil.createJLabel("Putnik 1:", 90));
				row.add(txtPutnik1);
				row.add(txtPutnik1Natpis);
				content.add(row);
			}
			if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
				row.add(SwingUtil.createJLabel("Kasa:", 216));
				row.add(txtKasa);				
			}			
			row=createFlowPane();
		}
		row=createFlowPane();

		
		if (opcija_psopis || Dodatak.dekor()) {
			if(Dodatak.dekor()){
				row=createFlowPane();
				row.add(SwingUtil.createJLabel("Opis:", 75));
				row.add(txtOpis);
				
			}else{
				row.add(SwingUtil.createJLabel("Opis:", 75));
				row.add(txtPsOpis);
			}
		} else {
			if (!opcija_trigma)
				row.add(checkBrziUnos);			
			if (Opcije.apoteka)
				row.add(checkFondCena);			
		}
		if (Opcija.ukljuceno(Opcija.TENDER) && !Opcije.verzija.equalsIgnoreCase("S")){
			row.add(SwingUtil.createJLabel("Broj ugovora:", 79));
			row.add(txtBrojUgovora);
		}
		if (Opcije.verzija.equalsIgnoreCase("S")){
			if(Dodatak.dekor())
				row=createFlowPane();
			row.add(SwingUtil.createJLabel("Ključ PDV oslobođenja:", 140));
			row.add(txtKljucPdvOslobodjenja);
			row.add(SwingUtil.createJLabel("Broj PDV oslobođenja:", 140));
			row.add(txtBrojPdvOslobodjenja);
			row.add(SwingUtil.createJLabel("Broj ugovora za JBKJS:", 150));
			row.add(txtBrojUgovora);
			if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)){
				row.add(txtZbirni);
				row.add(txtDpoZbirni);
			}
		}
		if(opcija_lala_i_laco){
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

		if (Opcije.verzija.equalsIgnoreCase("S")){
			row=createFlowPane();
			row.add(txtPdv_dodNatpis);
			content.add(row);
			row.add(SwingUtil.createJLabel("Tip:",43));
			row.add(txtTipUlaza);
			row.add(txtTipUlazaNatpis);
		}

		row=createFlowPane();
		// This header row and the field row below must add items in exactly the same order and
		// under the same conditions. Otherwise the captions no longer sit above their fields.
		// Change both rows together.
		row.add(SwingUtil.createJLabel("Rbr",txtRbr));
        row.add(SwingUtil.createJLabel("Artikal",txtBar));
        if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma || Dodatak.spektar()) row.add(SwingUtil.createJLabel("Serijski broj",txtSerija));
        if(Opcije.serija) row.add(SwingUtil.createJLabel("Rok",txtRokTrajanja));
        if(Dodatak.pass()) row.add(SwingUtil.createJLabel("Varijante",txtVarijante));
        if(opcija_lala_i_laco) row.add(SwingUtil.createJLabel("Amb.",txtAmbalaza));
        row.add(SwingUtil.createJLabel("Zalihe",txtZalihe));
        if(Dodatak.hermes() || Dodatak.piramida()) row.add(SwingUtil.createJLabel("Pak",txtPakovanje));
        row.add(SwingUtil.createJLabel("Količina",txtKol));
        row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false),txtMalcen));
        // Under piramida the order is rabat, action discount, then advance discount. Otherwise the
        // action discount comes before rabat and there is no advance discount.
        if(Dodatak.piramida()){
	        row.add(SwingUtil.createJLabel("Rab. %",txtRabvel));
	        row.add(SwingUtil.createJLabel("Akc R.%",txtAkcRabat));
	        row.add(SwingUtil.createJLabel("Av R.%",txtAvRabat));
        }else{
	        row.add(SwingUtil.createJLabel("Akc Rab%",txtAkcRabat));
	        row.add(SwingUtil.createJLabel("Rabat %",txtRabvel));
        }
        row.add(SwingUtil.createJLabel("Rabat",txtIznosrab));
		// txtRadiFokusa sits before the selling price normally, and after the selling amount when
		// any of these three conditions holds. The two conditions are exact complements, so the
		// field appears exactly once.
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic())
			row.add(SwingUtil.createJLabel("",txtRadiFokusa));
        row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false),txtProdcena));
        row.add(SwingUtil.createJLabel("Prodajni iznos",txtProdiznos));
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic())
			row.add(SwingUtil.createJLabel("",txtRadiFokusa));
		
		content.add(row);
		
		row=createFlowPane();
		row.add(txtRbr);
		row.add(txtBar);
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma || Dodatak.spektar()) row.add(txtSerija);
		if(Opcije.serija) row.add(txtRokTrajanja);
		if(Dodatak.pass()) row.add(txtVarijante);
		if(opcija_lala_i_laco) row.add(txtAmbalaza);
		row.add(txtZalihe);
		if(Dodatak.hermes() || Dodatak.piramida()) row.add(txtPakovanje);
		row.add(txtKol);
		row.add(txtMalcen);
		if(Dodatak.piramida()){
			row.add(txtRabvel);
			row.add(txtAkcRabat);
			row.add(txtAvRabat);
		}else{
			row.add(txtAkcRabat);
			row.add(txtRabvel);
		}		
		row.add(txtIznosrab);
		// This condition mirrors the one in the header row and must stay identical to it.
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic())
			row.add(txtRadiFokusa);
		row.add(txtProdcena);
		row.add(txtProdiznos);
		// This condition mirrors its complement in the header row, so this field appears exactly
		// once in the row.
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic())
			row.add(txtRadiFokusa);
		content.add(row);
		

		// With sizes enabled, the article row has no purchase price, margin or bonus fields.
		// velicine then appends its own rows to content.
		if(opcija_velicina){
	    	row=createFlowPane();
	    	row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));
	    	row.add(txtSifran);
	    	row.add(txtSifranNatpis);
	    	row.add(txtSifranJedMj);  
	    	row.add(txtSifranKompak);
	    	content.add(row);
	    	velicine.redoviZaLayout(content);
		}

		if(!opcija_velicina){
			row=createFlowPane();
			row.add(SwingUtil.createJLabel("Šifra:",35));
	    	row.add(txtSifran);
	    	row.add(txtSifranNatpis);
	    	row.add(txtSifranJedMj);    
	    	// The purchase price is shown only at authorisation level 4 or under falcon.
	    	if(Procedure.ovlascenje==4 || Dodatak.falcon()) row.add(txtNabavnaCijena);
	    	row.add(txtSifranKompak); 
	    	if(Dodatak.msprom())
		    	row.add(txtTransportnoPakovanje); 
	    	if(Dodatak.bost())
		    	row.add(txtSifranAkcija);
	    	if(Dodatak.pass()) {
	    		row.add(SwingUtil.createJLabel("Var.BAR:",52));
	    		row.add(txtVarijanteBarkod);
	    	}
	    	row.add(SwingUtil.createJLabel("RUC ost:",60));
	    	row.add(txtMarzaOstatak);
	    	row.add(SwingUtil.createJLabel("%",20));
	    	row.add(txtMarzaOstatakProc);
	    	row.add(SwingUtil.createJLabel("Rab.ost.%",60));
	    	row.add(txtRabatOstatakProc);
			if (opcija_multilevel) {
				row.add(SwingUtil.createJLabel("Bod:",39));
				row.add(txtBod);
			}
			content.add(row);
		}
		// With the fiscal cash option, the whole form is placed at the bottom of a border pane,
		// leaving the rest of that pane free. Otherwise the grid is added directly.
		if (opcKasaFiskal)
			content1.add(content,BorderLayout.SOUTH);
		container.add(opcKasaFiskal?content1:content);
				
	}


    /**
     * Builds three rows: totals (NORTH), actions (CENTER) and, for verzija "S" only, an extra row
     * (SOUTH). Which buttons appear depends on the Dodatak and Opcija flags checked here.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane(0, 0);

        row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache.getIcon("osnova/teka16.gif"))), btnRabat));
        row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Rbr "+Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif"))), btnDeleteDok));
        if (Dodatak.spektar()) {
            row.add(createGridLabTxt(SwingUtil.createJLabel("Težina"), txtSaldotezina));
        } else if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "E-Prilog", "DodajPrilog", ImageCache.getIcon("osnova/zaduzenja16.png"))),
                    SwingUtil.createJLabel("", 120)));
        } else {
            // Two empty labels keep this grid cell when there is no weight or attachment slot, so
            // the totals stay aligned.
            row.add(createGridLabTxt(SwingUtil.createJLabel("", 120),
                    SwingUtil.createJLabel("", 120)));
        }
        row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), txtSaldovrednost));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), txtSaldorabat));
        if (!(Dodatak.piramida() || Dodatak.trimix())) {
            row.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), txtSaldomarza));
        } else {
            // Empty cell of width 92 in place of RUC, so the columns after it keep their
            // positions.
            row.add(createGridLabTxt(SwingUtil.createJLabel("", 92),
                    SwingUtil.createJLabel("", 92)));
        }
        row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), txtSaldoosnovica));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje"), txtZaplacanje));
        aContainer.add(row, BorderLayout.NORTH);

        row = createFlowPane(0, 0);
        row.add(createButton(new IzvStampaPodatakaAction(this, "Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnDeleteDok));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
        row.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "", ImageCache.getIcon("osnova/kartica_16.gif"))));
        if (Dodatak.piramida()) {
            row.add(createButton(new IconDoAction(this, "Dis", "", "osnova/open16.png")));
        } else {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
        }
        if (Opcije.knjizenje) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
            if (opcija_trigma) {
                row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dugovanja", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat));
            }
        }
        if (Dodatak.dekor()) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled kalkulacija", "", ImageCache.getIcon("osnova/kartica_16.gif")), 200));
        }
        // && binds tighter than ||. Export shows when SINHRONIZACIJA is on, or when PUMPA_BOSS is
        // on with a value above 0.
        if (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
        }
        if (Dodatak.piramida()) {
            row.add(createButton(new IconDoAction(this, "Export Trace", "exportTrace", "osnova/return_arrow_16.png")));
        }
        if (Dodatak.pass()) {
            row.add(createButton(new IconDoAction(this, "IT -> IK", "it_ik", "osnova/return_arrow_16.png")));
        }
        if (Dodatak.pass()) {
            row.add(createButton(new IconDoAction(this, "LAGER -> IZ", "it_ik", "osnova/return_arrow_16.png")));
        }
        if (Dodatak.hermes()) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Zab. prenos MP", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
        }

        aContainer.add(row, BorderLayout.CENTER);

        row = createFlowPane(0, 0);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Dodaj ra\u010d. za KO-KZ", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnDeleteDok));
            if (Dodatak.piramida()) {
                row.add(createButton(new IconDoAction(this, "Storno", "Storno", "osnova/return_arrow_16.png")));
            }
            // The SOUTH row is attached only in this branch; otherwise it is built and left empty.
            aContainer.add(row, BorderLayout.SOUTH);
        }
    }

    @Override
    public void onShow() {
        // Order must match the ? placeholders: SKLAID, optional GODINA, VRPROM, DOK, PRSID. Both
        // query variants share this where clause, so one list serves either.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        // GODINA is bound only when viseGodina adds "AND P.GODINA=?". The two checks must stay in
        // step, or every later parameter shifts by one.
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);

        // The column set depends on option flags. configureTable sizes columns by alias, so any
        // alias added or renamed here needs a matching change there.
        String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
                + (fab_broj ? "N.FAB_BROJ, " : "")
                + (Dodatak.trend() ? "N.KATBROJ, " : "")
                + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : (Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) ? "PS.SERIJA as SERIJA, " : "")
                + ((Dodatak.leon()) ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ', IFNULL(V.NAZIV,''))" : "N.NAZIV ")
                + "  as NAZIV_ARTIKLA, PS.KOL as KOL, "
                + (Dodatak.pass() ? "PS.VALUTA_PRODCENA, " : "")
                + "PS.MALCEN as NOM_CENA,"
                + (opcAkcRabat && !opcija_trigma ? " PS.AKC_RABAT AS AKCIJSKI, PS.REDRABAT" : " PS.RABVEL as PROC_R")
                + ",PS.IZNOSRAB as RABAT,"
                + ((Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER)) ? "IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,6)),PS.MALCEN) as CENA, " :
                (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? "IF(PS.IZNOSRAB<>0,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL," + Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) + ")),PS.MALCEN) as CENA, " :
                "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, "))
                + "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO"
                + (opcija_medikofarm ? ", concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN " : "")
                + " ,PS.IZNMALD as SALDO,PS.AKC_RABAT,(PS.IZPDV) as PDV,(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA "
                + (Dodatak.spektar() ? ",ROUND(N.TEZINA*PS.KOL,2) AS TEZINA " : "")
                + " FROM promets as PS "
                + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA "
                + "LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " : "")
                + " where P.SKLAID=?  "
                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

        // Replaces the whole query. When VALUTA_PRODCENA is nonzero, amounts come from the
        // VALUTA_PROD fields. For example, VALUTA_PRODIZNOS 200 with RABVEL 5 gives RABAT 10 and
        // UKUPNO 190. When it is 0, the formulas match the general query.
        if (Dodatak.piramida()) {
            SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL,"
                    + (fab_broj ? "N.FAB_BROJ, " : "")
                    + "N.NAZIV  as NAZIV_ARTIKLA, PS.KOL as KOL, "
                    + " IF(PS.VALUTA_PRODCENA<>0,PS.VALUTA_PRODCENA ,PS.MALCEN) as NOM_CENA,"
                    + " PS.REDRABAT as PROC_RED,PS.AKC_RABAT as PROC_AKC,PS.AV_RABAT as PROC_AV,"
                    + " IF(PS.VALUTA_PRODCENA<>0, ROUND(PS.VALUTA_PRODIZNOS*PS.RABVEL/100,2),PS.IZNOSRAB) as RABAT,"
                    + " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100)/PS.KOL,3)),(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3))) as CENA, "
                    + " IF(PS.VALUTA_PRODCENA<>0, (ROUND((PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100),2)),(ROUND((PS.IZNMALD-PS.IZNOSRAB),2))) as UKUPNO,"
                    + " IF(PS.VALUTA_PRODCENA<>0, PS.VALUTA_PRODIZNOS,PS.IZNMALD) as SALDO,"
                    + "PS.AKC_RABAT, (PS.IZPDV) as PDV, "
                    + "IF(PS.VALUTA_PRODCENA<>0, (PS.VALUTA_PRODIZNOS-PS.VALUTA_PRODIZNOS*PS.RABVEL/100-(PS.IZND/P.ODNOS)), (PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)) as MARZA "
                    + " FROM promets as PS "
                    + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  "
                    + " where P.SKLAID=?  "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        }

        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();

    }

    @Override
    protected void configureTable() {
        // No columns means the query gave no result set, so there is nothing to size or attach.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 50);
        if (Dodatak.trend()) {
            // Under trend the catalogue number replaces ARTIKAL, which is kept at width 0.
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
        } else {
            SwingUtil.setColumn(tblSpisak, "ARTIKAL", 45, 55, 65);
        }
        // Same condition that adds SERIJA in the general query; BUTIK widens the column.
        if (Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)) {
            SwingUtil.setColumn(tblSpisak, "SERIJA", 45, (Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55), (Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85));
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
            // These aliases exist only in the piramida query. Rabat there is shown as percentages,
            // and the RABAT amount is hidden.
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

        if (Dodatak.pass()) {
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "VALUTA_" + Nazivi.CIJENA(false), 85, 90, 120);
        }
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 85, 90, 120);
        if (opcija_medikofarm) {
            SwingUtil.setColumn(tblSpisak, "OZN", 35, 35, 35);
        }
        // Width 0 hides these columns from view while their values stay in the model.
        SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "MARZA", 0, 0, 0);
        if (Dodatak.spektar()) {
            SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
        }

        if (Dodatak.trend()) {
            super.configureTable(0.8);
        } else {
            super.configureTable();
        }
    }
    /*
     *   PUNJENJE PODATAKA SA EKRANA U OBJEKAT
     */
    @Override
    public void saEkrana() {
        // Unparsable or empty numbers read as 0, so 0 stands for "not entered" in all key fields.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        valuta = Util.strToDate(txtValuta.getText().trim());
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        dnarudzbe = Util.strToDate(txtDnarudzbe.getText().trim());
        // An empty code is stored as "0" rather than an empty string.
        bar = txtBar.getText().trim().length()>0? txtBar.getText().trim():"0";
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        if (opcija_multilevel) {
            saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
        }
        poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
        vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        kljucPdvOslobodjenja = txtKljucPdvOslobodjenja.getText().trim();
        brojPdvOslobodjenja = txtBrojPdvOslobodjenja.getText().trim();
        if (opcija_trigma || opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            if (opcija_trigma || Dodatak.partner()) {
                putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
            }
        }
        if (opcija_lala_i_laco) {
            ambalaza = "D".equalsIgnoreCase(txtAmbalaza.getText().trim());
        }
        avans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(), 0.0);
        vrprom = txtVrprom.getText().trim();
        racun = txtRacun.getText().trim();
        brojUgovora = txtBrojUgovora.getText().trim();
        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            serija = txtSerija.getText().trim();
        }
        if (Opcije.serija) {
            rok_trajanja = Util.strToDate(txtRokTrajanja.getText().trim());
        }
        // Only an uppercase "D" counts here. The packaging flag above accepts either case.
        pdvDN = "D".equals(txtPdvDN.getText());
        pdv_dod = txtPdv_dod.getText().trim();
        valutaNaziv = txtValutaNaziv.getText().toUpperCase().trim();
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0.0);
        if (Dodatak.piramida()) {
            ispravka = NumberUtil.strToIntDef(txtIspravka.getText().trim(), 0);
        }
        if (Dodatak.pass()) {
            varijante = NumberUtil.strToIntDef(txtVarijante.getText().trim(), 0);
            narudzba_jcibroj = txtNarudzba.getText().trim();
        }

        tipUlaza = NumberUtil.strToIntDef(txtTipUlaza.getText().trim(), 0);

        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.0);
        if (Dodatak.hermes() || Dodatak.piramida()) {
            if (Dodatak.hermes()) {
                odobrioFakturisanje = txtOdobrioFakturisanje.getText().trim();
            }
            pakovanje = NumberUtil.strToDoubleDef(txtPakovanje.getText().trim(), 0.0);
        }
        if (opcija_multilevel) {
            bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0.0);
        }

        if (opcija_velicina)
            velicine.saEkrana();

        // With the fiscal cash register option on and the customs variant off, the price is
        // rounded to 2 decimals, or to 3 when t_nafta is active and odnos is non-zero. For
        // example, 12.3456 becomes 12.35, or 12.346. In every other case the typed value is kept
        // unrounded.
        malcen = opcKasaFiskal ? !opcKasaFiskalCarina ? NumberUtil.round(NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0), Dodatak.t_nafta() && odnos != 0 ? 3 : 2) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0) : NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0);
        if (Dodatak.piramida()) {
            avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0.0);
        }
        akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0.0);
        // With the action-rebate option on, the rebate field fills redRabat and rabvel keeps its
        // previous value.
        if (opcAkcRabat) {
            redRabat = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        } else {
            rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0.0);
        }
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0.0);
        vrsta_skla = txtSifrasVrsta.getText().trim();
        psopis = txtPsOpis.getText().trim();
        if (Opcija.ukljuceno(Opcija.ICM))
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();

        if (Dodatak.milojevic())
            svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();

    }

    /*
     *   PUNJENJE EKRANA IZ OBJEKTA
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        Date dpo_datum = new Date();
        if (Dodatak.piramida()) {
            // PIRAMIDA *** dpo predefinisan za sutra
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Calendar marks Saturday as 7, so a Saturday moves two days ahead to Monday. Every
            // other day moves one day ahead.
            c.add(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
            dpo_datum = c.getTime();
        }
        // For a new record, robnomat keeps the last dpor value, and all other setups start with
        // today.
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date()));
        txtDnarudzbe.setText(slogPronadjen ? Util.formatDate(dnarudzbe) : Util.formatDate(new Date()));

        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtDpoZbirni.setText(slogPronadjen ? Util.formatDate(dpoZbirni) : "");
        txtZbirni.setText(slogPronadjen ? String.valueOf(zbirni) : "");
        // Days run from dpor to valuta, except for piramida and blagoleks, which count from dpo.
        txtBrDana.setText(slogPronadjen ? String.valueOf(Procedure.brojDanaOdDo((!Dodatak.piramida() && !Dodatak.blagoleks()) ? dpor : dpo, valuta)) : "");
        // For a new record, robnomat keeps the previous account number, and all other setups start
        // empty.
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtBrojUgovora.setText(slogPronadjen ? brojUgovora : "");

        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
        if (opcija_multilevel) {
            txtSaradnik.setText(slogPronadjen ? saradnik + "" : "");
        }
        txtPoslovna.setText(slogPronadjen ? String.valueOf(poslovna) : "");
        txtVozilo.setText(slogPronadjen ? vozilo + "" : "");
        txtKljucPdvOslobodjenja.setText(slogPronadjen ? kljucPdvOslobodjenja + "" : "");
        txtBrojPdvOslobodjenja.setText(slogPronadjen ? brojPdvOslobodjenja + "" : "");

        if (opcija_trigma || opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? putnik + "" : "");
        }

        if (opcija_trigma || Dodatak.partner()) {
            txtPutnik1.setText(slogPronadjen ? putnik1 + "" : "");
        }

        if (Dodatak.hermes()) {
            txtOdobrioFakturisanje.setText(odobrioFakturisanje);
        }
        if (Dodatak.pass()) {
            txtNarudzba.setText(narudzba_jcibroj);
        }

        txtAvans.setText(slogPronadjen ? avans + "" : "");
        // The VAT flag is not taken from the record. It is reset to "D" on every fill, or to "N"
        // for pass and the hospital option, and pdvDN follows the screen.
        txtPdvDN.setText("D");
        if (Dodatak.pass() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA)) {
            txtPdvDN.setText("N");
        }
        pdvDN = txtPdvDN.getText().equalsIgnoreCase("D");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtValutaNaziv.setText(slogPronadjen ? valutaNaziv : "");
        txtOdnos.setText(slogPronadjen ? odnos + "" : "");
        if (Dodatak.piramida()) {
            txtIspravka.setText(slogPronadjen ? ispravka + "" : "");
        }

        txtDpo.selectAll();

        // A non-zero key makes the listener look up and show its name. A zero key clears the label
        // so a name from the previous record does not stay.
        if (sifrak != 0) {
            NazivPoKljucuListener.odreagujZa(txtSifrak);
        } else {
            txtSifrakNatpis.setText("");
        }
        if (poslovna != 0) {
            NazivPoKljucuListener.odreagujZa(txtPoslovna);
        } else {
            txtPoslovnaNatpis.setText("");
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            if (pdv_dod.trim().length() != 0) {
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            } else {
                txtPdv_dodNatpis.setText("");
            }
        }
        //saradnik
        if (opcija_multilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
        }
        if (vozilo != 0) {
            NazivPoKljucuListener.odreagujZa(txtVozilo);
        } else {
            txtVoziloNatpis.setText("");
            txtVoziloReg.setText("");
        }
        if (opcija_trigma || opcija_putnik) {
            if (putnik != 0) {
                NazivPoKljucuListener.odreagujZa(txtPutnik);
            } else {
                txtPutnikNatpis.setText("");
            }
        }
        if (opcija_trigma || Dodatak.partner()) {
            if (putnik1 != 0) {
                NazivPoKljucuListener.odreagujZa(txtPutnik1);
            } else {
                txtPutnik1Natpis.setText("");
            }
        }

        if (Opcija.ukljuceno(Opcija.ICM))
            txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");

        if (Dodatak.milojevic())
            txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
        
        txtTipUlaza.setText(slogPronadjen ? tipUlaza + "" : "");
        NazivPoKljucuListener.odreagujZa(txtTipUlaza);
        //gasenje dugmeta za brisanje dok izlaza po uslovu ZABRANJENO_BRISANJE Opcije

        if (Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99){
            if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen){
                // The button to hide sits at index 3 when the fiscal cash register is initialized,
                // otherwise at index 2.
                pnlButtons.getComponent (opcKasaFiskalInit?3:2).setVisible (false);
                btnDeleteDok.setVisible(false);
            }else{
                pnlButtons.getComponent (3).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

        if (Dodatak.dekor())
            txtOpis.setText(slogPronadjen ? opis : "");

    }

    protected void pozoviRadniNalog(int aKeyCode) {
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        // Screen values are read first so the dialog works with what is currently entered.
        saEkrana();
        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);

        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtBar.setText(id.izabranaVrijednostRN());
        } else {
            // Cancelling the dialog clears the linked store id, so no work order stays selected.
            sklaid1 = 0;
        }
    }

    protected void pozoviRabat(int aKeyCode) {
        Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr,
                dok, prs, prometid,
                txtDok, txtDpo, tblSpisak, false);
        application.showFrame(form);
        FocusAdapter fokus = new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // Rows are counted from the bottom. With 10 rows and rbr 3, row 7 is selected.
                tblSpisak.changeSelection(tblSpisak.getRowCount() - rbr, 0, false, false);
            }
        };
        tblSpisak.addFocusListener(fokus);
    }

    /**
     * Radi sa opcijom SERVIS_BELE_TEHNIKE
     */
    private void radniNalog() {
        if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        // Copies the open work order items of the chosen store into this document, one entry per
        // row, then marks those orders delivered.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid1);
        // Only the text after the first "R" is used as the document number, so "R123" becomes
        // "123". With no "R", indexOf gives -1 and the whole string is kept.
        params.add(bar.substring(bar.indexOf("R") + 1));
        // With the option value 0, products marked PROIZVOD 'U' are left out of the transfer.
        String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE) == 0 ? "AND N.PROIZVOD<>'U'" : "";
        String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS  "
                + "left outer join radninalog as R on RS.RADNINALOGID=R.ID  "
                + "left outer join nomen as N on RS.NOMENID=N.ID  "
                + "where R.SKLAID=? "
                + " and R.DOK=? AND  R.ISPORUCENO='N'" + whereProizvod
                + " order by RS.RBR ";

        CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
        for (int i = 0; i < radninalog.getRowCount(); i++) {

            // Each row is keyed in as a user would: focus rbr, set the code, focus the code field,
            // then fire the Tab listener on kol before and after setting the quantity. saEkrana
            // must run after this so the fields hold this row's values.
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(radninalog.getIntAtCol(i, "SIFRA") + "");
            SwingUtil.setFocusTo(txtBar, true);
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(radninalog.getDoubleAtCol(i, "KOL") + "");
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            saEkrana();
            Procedure.cenaNomen(radninalog.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);

            // This overwrites the price saEkrana just read from the screen. Each row is priced
            // from Procedure.pom_prodajna_cena, which cenaNomen fills for the row's NOMENID.
            malcen = Procedure.pom_prodajna_cena;
            prodiznos = NumberUtil.round(radninalog.getDoubleAtCol(i, "KOL") * malcen, 2);
            if (Procedure.pred_pdv) {
                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                    // For store types M and Q the amount already contains VAT, so the tax is
                    // extracted: 120 at 20% gives 120*20/120 = 20. Otherwise the tax is added on
                    // top: 100 at 20% gives 20. When pred_pdv is false, izpdv keeps its previous
                    // value.
                    izpdv = NumberUtil.round((prodiznos * pdv) / (100 + pdv), 4);
                } else {
                    izpdv = NumberUtil.round((prodiznos * pdv) / 100, 4);
                }
            }
            // kol here is the value saEkrana read back from txtKol, not the KOL column. The
            // purchase price uses 5 decimals only when both average-price options are on,
            // otherwise 3. A kol of 0 makes this double division give an infinite or NaN result.
            nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3));
            nabiznos = NumberUtil.round((prodiznos - izpdv), 3);

            upis();
            posleUspeleAkcije();
        }
        // Work orders are marked delivered only if at least one row was found. The same params
        // fill the SKLAID and DOK placeholders here.
        if (!radninalog.isEmpty()) {
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
        }
    }

	// </editor-fold>

	/*
	 * Loads the open service work order whose number follows the "S" in the bar code,
	 * marks it as delivered and enters its lines into the current document.
	 */
	private void radniNalogServis() {
		if (!opcServisVozila) {
			return;
		}
		ArrayList<Object> l0 = new ArrayList<>();
		l0.add(sklaid);
		l0.add(vrprom);
		// The work order number is whatever follows the first "S"; with no "S", indexOf gives -1
		// and the whole bar code is used.
		l0.add(this.bar.substring(bar.indexOf("S")+1));

		String sql = "select "
				+ "K.SIFRA AS KOMITENTSIFRA,"
				+ " R.KOMTID AS KOMTID, "
				+ "R.VOZILO, "
				+ "RS.RBR, "
				+ "N.SIFRA, "
				+ "RS.KOL, "
				+ "RS.MALCEN AS CIJENA, "
				+ "RS.IZNMALD AS IZNOS, "
				+ "RS.NOMENID from servis_nalogs as RS "
				+ " LEFT OUTER JOIN servis_nalog as R "
				+ "on RS.PREDRACID=R.ID "
				+ " LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID "
				+ " LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID "
				+ " where R.SKLAID=? "
				+ " AND R.VRPROM=? "
				+ " AND R.DOK=? AND R.ISPORUCENO='N' order by RS.RBR ";
		CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, l0);
		if (!radniNalogServis.isEmpty()) {
			//Postavljamo servis_nalog-dokument radnog naloga na isporučen...
			//N-ne, D-da
			IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO",
					" where SKLAID=? AND VRPROM=? AND DOK=?  ", l0);
			// A fresh list is needed because the promet updates match the current document number,
			// not the work order number.
			l0=new ArrayList<>();
			l0.add(sklaid);
			l0.add(vrprom);
			l0 .add(dok);
			IzmjenaPoljaZaDokument.izmjeniPolje(radniNalogServis.getIntAtCol("KOMTID"), "promet", "KOMTID",
					" where SKLAID=?  AND VRPROM=? AND DOK=?  ", l0);
			//IZMJENIMO U PROMETU KOMTIID SA VOZILOM PREKO KOJEG JE KUPAC
			IzmjenaPoljaZaDokument.izmjeniPolje(radniNalogServis.getIntAtCol("VOZILO"), "promet", "VOZILO",
					" where SKLAID=?  AND VRPROM=? AND DOK=?  ", l0);
			txtSifrak.setText(radniNalogServis.getIntAtCol("KOMITENTSIFRA") + "");
			NazivPoKljucuListener.odreagujZa(txtSifrak);
			// Each row replays the keyboard entry order so the field listeners fire as they do for
			// typed input.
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
				// The price comes from cenaNomen, not the order's CIJENA: 3 × 12.5 gives 37.50.
				prodiznos = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
				// When pred_pdv is off, izpdv keeps its previous value.
				if (Procedure.pred_pdv) {
					if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
						// For M and Q the amount already includes VAT, so VAT is extracted: 120 at
						// 20 gives 20. Otherwise it is added on top: 100 at 20 gives 20.
						izpdv = NumberUtil.round(prodiznos * pdv / (100. + pdv), 4);// preracunavanje IZLAZA UVIJEK NA 4 decimale!
					} else {
						izpdv = NumberUtil.round(prodiznos * pdv / 100., 4);
					}
				}
				// This divides by the field kol, not the row's KOL. Five decimals are used only
				// when both options are on: 100 net over 4 gives 25.000.
				nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
				nabiznos = NumberUtil.round(prodiznos - izpdv, 3);
				upis();
				posleUspeleAkcije();
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Nalog za odabrano skladiste ne postoji!");
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

    /**
     * Validates the input up to the given control, loads dependent data and,
     * for an existing document, saves changed header fields.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Every pass re-runs the checks from the top, in screen order, until it reaches the
        // control named by aControl. A branch of the form "aControl == txtX" returns true once
        // everything above X is valid. A branch testing getComponentAfter(this, txtX) == aControl
        // runs only when X is being left. Moving a check above or below one of these branches
        // changes which field it guards.
        saEkrana();
        // Returning to the warehouse field clears sklaid, so the warehouse must be confirmed again
        // before any later field accepts input.
        if (aControl == txtSifras) {
            sklaid = 0;
            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else if (getFocusTraversalPolicy().getComponentAfter(this, txtSifras) == aControl) {
            sklaid = 0;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);

            CursorTableModel rs = readTab("skla");

            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
            sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            oznakaVrsteSkladista = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
            
            if (opcija_trigma) {
                komision = !rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false;
            }
        }

        // A code with no matching id means the lookup found nothing or was skipped. Enter triggers
        // the lookup above, hence the message.
        if ((sifras != 0) && (sklaid == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta i nastavite dalje sa tipkom 'Enter'.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The order SKLAID, optional GODINA, VRPROM, DOK, PRSID must match the where clauses
        // passed to IzmjenaPoljaZaDokument.izmjeniPolje further down. Every Procedure.izmjeni*
        // call gets this same list. It is built from the values read at the start of this pass.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);

        if (aControl == txtVrprom) {
            // The fiscal printer stays on only for warehouses with OZNAKA "F" or empty and
            // vrsta_skla "V". Otherwise it is switched off. Reading opcKasaFiskalInit back lets a
            // later change of warehouse turn it on again.
            if (!(oznakaVrsteSkladista.equalsIgnoreCase("F") || oznakaVrsteSkladista.equalsIgnoreCase("")) || !(vrsta_skla.equalsIgnoreCase("V"))) {
                opcKasaFiskal = false;
            } else {
                opcKasaFiskal = opcKasaFiskalInit;
            }
            
            if (opcija_trigma) {                
                if (komision) {
                    labelPrijemnica.setVisible(true);
                    labelRezervacija.setVisible(false);
                } else {
                    labelPrijemnica.setVisible(false);
                    labelRezervacija.setVisible(true);
                }                
            }
            
            if (opcKasaFiskal) {
                // The option name's last two letters give a default printer type. A fis_lok row
                // for this warehouse and computer then overrides it with an exact match on
                // STAMPAC.
                fisk_galeb = ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"))
                        ? true : false);
                fisk_mp = ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP"))
                        ? true : false);
                fisk_kimtek = ((Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI"))
                        ? true : false);
                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);

                CursorTableModel fis_lok = readTab("fis_lok");

                fisk_galeb = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA") : fisk_galeb);
                fisk_mp = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP") : fisk_mp);
                fisk_kimtek = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI") : fisk_kimtek);

                // A fis_lok LOKACIJA wins. Otherwise the option description is used when the
                // option is on and the description is non-empty; else the fixed temp folder.
                String lokacijaIzOpcija = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)
                        ? Opcija.opis(Opcija.FISKALNA_KASA)
                        : "c:\\temp\\";

                opcFiskalPutanja = (!fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : lokacijaIzOpcija);
                // The dots delimit warehouse ids. With sklaid 12, ".5.12.30." matches but ".112."
                // does not, because the test looks for ".12." with the dots.
                opcKasaFiskalCarina = ((Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA)
                        && (Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("." + sklaid + ".")))
                                ? true
                                :false);
            }
            // Price decimals in order of priority: 2 for a fiscal printer, 6 for Dodatak.pass(),
            // the option value, then 3. Example: 10.00 over 3 pieces becomes 3.33 or 3.333.
            if (opcKasaFiskal) {
                zaokruzivanje_cijene = 2;
            } else if (Dodatak.pass()) {
                zaokruzivanje_cijene = 6;
            } else if (opcijaZaokruzivanjeViseDecimala) {
                zaokruzivanje_cijene = Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
            } else {
                zaokruzivanje_cijene = 3;
            }

            if (!drugiKonstruktor) {
                txtVrprom.setText("IZ");
                txtVrprom.selectAll();
            }
            return true;
        } else {
            // Opcije.serija is switched by warehouse on every pass, and the batch checks further
            // down depend on it.
            if (Dodatak.pass()) {
                if (sifras == 61) {
                    Opcije.serija = true;
                } else {
                    Opcije.serija = false;
                }
            }

            if (sklaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            if (vrprom.length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }

            if (txtVrpromNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " IZ,IT,IP,PK,MN,GR,TI,KA,ST !");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }

            // When both variants are active, Dodatak.spektar() runs second, so its label wins.
            if (Dodatak.pass()) {
                if (vrprom.equalsIgnoreCase("IT")) {
                    labelRacun.setText("Skla.:");
                } else if (vrprom.equalsIgnoreCase("IZ")) {
                    labelRacun.setText("Br.OT.:");
                }else{
                    labelRacun.setText("Račun:");
                }
            }
            
            if (Dodatak.spektar()) {
                if (vrprom.equalsIgnoreCase("IZ")) {
                    labelRacun.setText("Br.Nar:");
                } else {
                    labelRacun.setText("Račun:");
                }
            }

            // Entering the document number clears dpo and deletes this computer's "kontrola" rows.
            // Under mmdBrcko they are keyed by the name plus "IZLAZ".
            if (aControl == txtDok) {

                txtDpo.setText("");
                if (Dodatak.mmdBrcko()) {
                    dodajUslov("SIFKOR", Procedure.computername + "IZLAZ");
                } else {
                    dodajUslov("SIFKOR", Procedure.computername);
                }
                deleteTab("kontrola");

                dodajUslov("VRSTA", vrprom);

                CursorTableModel rs = readTab("vrsta");

                String strana = (!rs.isEmpty() ? rs.getStringAtCol("STRANA") : "");

                if (!strana.equalsIgnoreCase("I")
                        && !"PK".equalsIgnoreCase(vrprom)
                        && !"KA".equalsIgnoreCase(vrprom)
                        && !"IT".equalsIgnoreCase(vrprom)) {
                    SwingUtil.prikaziNeispravanUnos(
                            this,
                            "Unesite izlazne vrste " + Nazivi.promjene(false)
                            + " IZ,IT,IP,PK,MN,GR,TI !"
                    );
                    SwingUtil.setFocusTo(txtVrprom, true);
                }
                else if (!"IZ".equalsIgnoreCase(vrprom)
                        && !"PK".equalsIgnoreCase(vrprom)
                        && !"MN".equalsIgnoreCase(vrprom)
                        && !"GR".equalsIgnoreCase(vrprom)) {
                    opcKasaFiskal = false;
                }

                // This local shadows the inherited opcija_trigma for the rest of this block only.
                // The number lookup below uses the option's current value. The checks outside the
                // block still read the field.
                boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                        && (Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012);

                // The placeholders in paramsDok must follow the where string chosen below. With
                // Dodatak.pass() and a warehouse other than 60 or 61, that string has no SKLAID.
                // In the other branch SKLAID appears only when opcija_trigma is off. So sklaid is
                // added exactly when the chosen string contains "SKLAID=?".
                ArrayList<Object> paramsDok = new ArrayList<Object>();

                if (!opcija_trigma && (!Dodatak.pass() || sifras == 60 || sifras == 61)) {
                    paramsDok.add(sklaid);
                }
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(txtVrprom.getText().trim());
                paramsDok.add(prsid);

                // Procedure.provjeriPrviOd is shared state. It is saved here and restored right
                // after the lookup, so the temporary false applies to this one number search only.
                boolean provjeriPrviOd = Procedure.provjeriPrviOd;
                if (Dodatak.pass() && sifras != 60 && sifras != 61) {
                    Procedure.provjeriPrviOd = false;
                }
                if (Dodatak.pass() && sifras != 60 && sifras != 61) {
                    PrviSlobodanBrojListener.pronadji(
                            txtDok,
                            "PROMET",
                            "DOK",
                            " where " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND  PRSID=? ",
                            paramsDok,
                            "DOK"
                    );
                } else {
                    PrviSlobodanBrojListener.pronadji(
                            txtDok,
                            "PROMET",
                            "DOK",
                            " where " + (opcija_trigma ? " " : " SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND  PRSID=? ",
                            paramsDok,
                            "DOK",
                            Dodatak.mmdBrcko() ? "IZLAZ" : ""
                    );
                }
                Procedure.provjeriPrviOd = provjeriPrviOd;
                // The suggested number is remembered so a different number typed later can be
                // questioned as out of order.
                if (opcija_trigma) {
                    stariDok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
                }
                KeyListeners.poveziBrowseDokument(
                        txtDok,
                        super.application,
                        sklaid,
                        godina,
                        vrprom,
                        prsid,
                        potvrda
                );
                return true;
            }

            if (dok == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }

            if (aControl == txtDpo) {
                return true;
            }

            if (dpo == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum fakt.");
                SwingUtil.setFocusTo(txtDpo, true);
                return false;
            }

            // The order check applies only to new documents and only when leaving txtDpo.
            if (opcija_trigma && (!slogPronadjen) && ((getFocusTraversalPolicy().getComponentAfter(this, txtDpo)) == aControl)) {
                if (dok != stariDok) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Dokument " + dok + " nije po redosledu!");
                    if (!potvrda) {
                        SwingUtil.setFocusTo(txtDok, true);
                    }
                }
            }

            // The tax-period lock applies only to IZ, PK and ST, and is lifted when
            // IZMJENA_DOKUMENATA is on.
            if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK") || vrprom.equalsIgnoreCase("ST"))
                    && Procedure.zabranaDatuma(dpo)
                    && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
                SwingUtil.setFocusTo(txtDpo, true);
                return false;
            }
            if (aControl == txtDpor) {
                // When an already printed fiscal document is not reopened, the form is reset.
                // Focus goes back to txtDok, and true is returned so the move itself is not
                // reported as an error.
                if (opcKasaFiskal && slogPronadjen && stampano) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                            this,
                            "Dokument \"" + dok + "\" je već odštampan, " + "da li ste sigurni da želite ponovo da ga otvorite?"
                    );
                    if (!potvrda) {
                        slogPronadjen = false;
                        onShow();
                        podesiSaldo();
                        txtZaplacanje.setText("0.0");
                        SwingUtil.setFocusTo(txtDok, true);
                        return true;
                    }
                }
                // The field is rewritten with the value returned by izmjeniDatum, which is also
                // kept in stari_dpo. The same pattern follows for every header field below.
                stari_dpo = Procedure.izmjeniDatum(slogPronadjen, txtDpo, stari_dpo, dpo, "PROMET", "DPO", paramsUpdate);
                txtDpo.setText(Util.formatDate(stari_dpo));
                return true;
            }

            if (dpor == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum isporuke.");
                SwingUtil.setFocusTo(txtDpor, true);
                return false;
            }

            if (aControl == txtBrDana) {
                return true;
            }

            if (aControl == txtValuta) {
                stari_dpor = Procedure.izmjeniDatum(slogPronadjen, txtDpor, stari_dpor, dpor, "PROMET", "DPOR", paramsUpdate);
                txtDpor.setText(Util.formatDate(stari_dpor));

                // The due date counts from dpo under piramida or blagoleks and from dpor
                // otherwise. An empty or non-numeric day count gives 0, so the due date equals
                // that base date.
                int brojDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDana);
                txtValuta.setText(Util.formatDate(valuta));
                return true;
            }

            if (valuta == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }

            if (aControl == txtRacun) {
                stara_valuta = Procedure.izmjeniDatum(slogPronadjen, txtValuta, stara_valuta, valuta, "PROMET", "VALUTA", paramsUpdate);
                txtValuta.setText(Util.formatDate(stara_valuta));

                if (Dodatak.pass() && vrprom.equalsIgnoreCase("IZ")) {
                    if (!slogPronadjen) {
                        // 0+RACUN compares numbers, not strings: with 9 and 10 present the next is
                        // 11, where a string MAX would give "9". Values of 6 or more characters
                        // are skipped. 1 is used only when the cursor has no row.
                        CursorTableModel rs = DataCollector.vratiKursorZa(
                                "SELECT CAST(MAX(0+RACUN+1) AS SIGNED INTEGER) AS MAX_BROJ FROM promet WHERE VRPROM = 'IZ' and length(RACUN)<6 AND GODINA = " + godina,
                                null
                        );

                        int max_racun = (!rs.isEmpty() ? rs.getIntAtCol("MAX_BROJ") : 1);
                        txtRacun.setText(max_racun + "");
                    }
                }
                return true;
            }
            
            // A work order is written as number/year suffix: "15/24" looks up BROJ "15" with
            // GODINA "2024". Without a slash, the whole value is used for both, so "15" also looks
            // up GODINA "2015".
            if(Dodatak.ferostilmont() && (racun.length() != 0)){
                String brnalog = racun.contains("/")?racun.substring(0, racun.indexOf("/")):racun;
                String ostatak = racun.contains("/")?racun.substring(racun.indexOf("/") +1 , racun.length()):racun;
                ostatak = "20" + ostatak;
                ArrayList<Object> paramsRadnal = new ArrayList<Object>();
                paramsRadnal.add(brnalog);
                paramsRadnal.add(ostatak);
                String sql_radnal = "SELECT R.BROJ FROM radnal AS R WHERE R.BROJ= ? AND GODINA=?";
                CursorTableModel radninalog = DataCollector.vratiKursorZa(sql_radnal, paramsRadnal);
                boolean slogPronadjen1 = !radninalog.isEmpty();
                if(slogPronadjen1 == false){
                    SwingUtil.prikaziNeispravanUnos(this, "Uneseni radni nalog nije otvoren! Unesite ispravan radni nalog!");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }             
            }

            // For Dodatak.pass() an IT document keeps a target warehouse code in racun; it must be
            // present and not "0".
            if (Dodatak.pass()) {
                if (vrprom.equalsIgnoreCase("IT") && (racun.length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta za prebacivanje robe.");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }

                if (racun.equalsIgnoreCase("0")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta za prebacivanje robe.");
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }
            }

            if (aControl == txtDnarudzbe) {
                stari_racun = Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
                txtRacun.setText(stari_racun);
                return true;
            }

            if (Dodatak.spektar() && vrprom.equalsIgnoreCase("IZ") && dnarudzbe == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum narudžbe.");
                SwingUtil.setFocusTo(txtDnarudzbe, true);
                return false;
            }

            // With robnomat the partner fields are skipped. Focus jumps to item entry, and false
            // cancels the original move.
            if (aControl == txtSifrak) {
                komtid = 0;
                if (Opcije.robnomat) {
                    SwingUtil.setFocusTo(txtRbr, true);
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }

                // Only the spektar variant saves the order date here; the others save racun again.
                if (Dodatak.spektar()) {
                    stari_datnarudzbe = Procedure.izmjeniDatum(
                            slogPronadjen,
                            txtDnarudzbe,
                            stari_datnarudzbe,
                            dnarudzbe,
                            "PROMET",
                            "DNARUDZBE",
                            paramsUpdate
                    );
                    txtDnarudzbe.setText(Util.formatDate(stari_datnarudzbe));
                } else {
                    stari_racun = Procedure.izmjeniString(slogPronadjen, txtRacun, stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
                    txtRacun.setText(stari_racun);
                }
                return true;
            }

            // A partner is required except under robnomat, for GR and TI, and for IT under
            // Dodatak.pass().
            if (!Opcije.robnomat && sifrak == 0 && !vrprom.equalsIgnoreCase("GR") && !vrprom.equalsIgnoreCase("TI") && !(Dodatak.pass() && vrprom.equalsIgnoreCase("IT"))) {
                if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if ((txtSifrakNatpis.getText().length() == 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }

            // With ICM on, only user code 27 may change the partner of a saved document.
            if (Opcija.ukljuceno(Opcija.ICM)) {
                if ((Procedure.sifra_korisnika != 27) && (slogPronadjen) && stari_komitent!=sifrak) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena promjena komitenta zbog definisanih kategorija!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }

            // Leaving the partner field loads its row. With no row komtid stays 0 and the check
            // after this block refuses the code.
            if (getFocusTraversalPolicy().getComponentAfter(this, txtSifrak) == aControl) {
                komtid = 0;
                if (Opcije.komtpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("SIFRA", sifrak);

                CursorTableModel cursorKomitenta = readTab("komt");

                komtid = !cursorKomitenta.isEmpty() ? cursorKomitenta.getIntAtCol("ID") : 0;
                limitKupca = !cursorKomitenta.isEmpty() ? cursorKomitenta.getDoubleAtCol("LIMITKUPCA") : 0;
                pdvkomt = !cursorKomitenta.isEmpty() ? cursorKomitenta.getBoolEunAtCol("PDV") : false;
                entitet = !cursorKomitenta.isEmpty() ? cursorKomitenta.getStringAtCol("ENTITET") : "";
                komtAkcijuPreskoci = !cursorKomitenta.isEmpty() ? cursorKomitenta.getBoolIntAtCol("APR") : false;
                // The partner's VALUTA days win when non-zero; otherwise the day count already on
                // screen is kept.
                brojDanaValuteKomitenta = !cursorKomitenta.isEmpty() && cursorKomitenta.getIntAtCol("VALUTA") != 0
                        ? cursorKomitenta.getIntAtCol("VALUTA")
                        : NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
                vrstaZabraneKomitenta = !cursorKomitenta.isEmpty() ? cursorKomitenta.getStringAtCol("VRPROM_ZAB") : "";
                // komt_kasaskonto is read from the PIB column. The value 1 switches the
                // article-type rule further down.
                komt_kasaskonto = !cursorKomitenta.isEmpty() ? cursorKomitenta.getIntAtCol("PIB") : 0;
                komt_rabat = !cursorKomitenta.isEmpty() ? cursorKomitenta.getDoubleAtCol("RABAT1") : 0;
                if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                    // If the row is missing, the partner counts as active; the active flag is read
                    // only when UGOVORENA_CIJENA has value 1.
                    komt_aktivan = !cursorKomitenta.isEmpty() ? cursorKomitenta.getBoolEunAtCol("AKTIVAN_T") : true;
                }

                // This is a substring test, so a list such as "IZ,PK" blocks both types without
                // any parsing.
                if (vrstaZabraneKomitenta.trim().length() > 0 && vrstaZabraneKomitenta.contains(vrprom)) {
                    SwingUtil.prikaziNeispravanUnos(
                            this,
                            "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + "."
                    );
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
                if ((Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)) == 1 && !komt_aktivan) {
                    SwingUtil.prikaziNeispravanUnos(this, "Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }

                // The (long) cast keeps the millisecond product from overflowing int. 30 days is
                // 2,592,000,000 ms, above the int limit of 2,147,483,647.
                if (opcija_trigma && valuta.after(new Date())) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                            "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " valute \""
                            + Util.formatDate(new Date(dpor.getTime() + ((long) brojDanaValuteKomitenta * 24L * 3600L * 1000L)))
                            + " \"  na" + "\"" + Util.formatDate(valuta) + " \" za "
                            + Nazivi.cijeli(false) + " dokument ?");
                    // On refusal the due date is reset to dpor plus the partner's days, and focus
                    // stays on the partner.
                    if (!potvrda) {
                        valuta = Util.dateAddDays(dpor, brojDanaValuteKomitenta);
                        txtBrDana.setText(brojDanaValuteKomitenta + "");
                        txtValuta.setText(Util.formatDate(valuta));
                        return false;
                    }
                } else {
                    // Outside trigma the due date is always recomputed from the partner's days,
                    // replacing a date typed earlier.
                    valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDanaValuteKomitenta);
                    txtBrDana.setText(brojDanaValuteKomitenta+ "");
                    txtValuta.setText(Util.formatDate(valuta));
                }

                if (slogPronadjen && stari_komitent != sifrak) {

                    if (Dodatak.hermes()) {
                        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) {
                            params.add(godina);
                        }
                        // With opcija_medikofarm the balance is taken on NIVOKOMTID when that is
                        // set, otherwise on the partner itself.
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

                        // The balance counts rows due on or before the document date. A VALUTA of
                        // '0001-01-01' falls back to DATD, and under hermes debit rows get 7 extra
                        // days. The parameters follow SIFRA, optional GODINA, KOMTID, date.
                        String sql
                                = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                                + " FROM nal AS N "
                                + " WHERE N.SIFRA = ? " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " AND N.KOMTID= ? "
                                + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD," + (Dodatak.hermes() ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)") + ") <= ?  "
                                + " GROUP BY N.KOMTID";

                        CursorTableModel rs = DataCollector.vratiKursorZa(
                                sql,
                                params
                        );

                        boolean result = !rs.isEmpty();

                        double saldokom = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;

                        // On a partner change the approval must still fit the debt. A new partner
                        // with debt and no approval text is refused, and so is a partner without
                        // debt when an approval text is recorded.
                        if ((saldokom > 0 && odobrioFakturisanje.length() == 0)
                                || (saldokom <= 0 && odobrioFakturisanje.length() > 0)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljena " + Nazivi.izmjena(false)
                                    + " komitenta! " + (saldokom > 0 && upisnaPoruka.length() == 0
                                    ? "Prethodni komitent nije imao dug, a novi komitent ima dug u iznosu: "
                                    + NumberUtil.formatNumber(saldokom).trim() + "!"
                                    : "Prethodni komitent je imao odobrenje fakture zbog duga, a novi komitent nema dug!"));
                            txtSifrak.setText(stari_komitent + "");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                    }
                    // The partner is saved only for a found document whose partner changed; both
                    // the code and komtid are passed.
                    stari_komitent = Procedure.izmjeniInteger(slogPronadjen, txtSifrak, stari_komitent, sifrak, komtid, "PROMET", "KOMTID", paramsUpdate);
                    txtSifrak.setText(stari_komitent + "");
                }
                
                // The browse is rebound each time the partner is left, because komtid goes into
                // the filter as a value when binding.
                if(Dodatak.dragstes()){                    
                    BrowseListener.razvezi(txtVozilo);                       
                    BrowseListener.povezi(
                        txtVozilo,
                        "komt_vozila AS V",
                        "V.SIFRA",
                        new String[] {"V.SIFRA", "V.REGBROJ"},
                        new Object[] {"WHERE V.KOMTID=", komtid},
                        super.application,
                        "registar.komtvozila"
                    );
                }
                
                // For a new document that already has a header id, the stored partner is re-read.
                // Only user code 27 may replace a partner that is already stored.
                if (Opcija.ukljuceno(Opcija.ICM)) {
                    if (Procedure.sifra_korisnika != 27 && !slogPronadjen && prometid != 0) {        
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
                }
                
                if (Opcija.ukljuceno(Opcija.TENDER)) {
                    // The contract browse also takes komtid by value, so it is rebound here after
                    // every partner lookup.
                    KeyListeners.poveziBrowseBrugovora(txtBrojUgovora, super.application, komtid);
                }

            }

            if (sifrak != 0 && komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            // With trigma, moving to txtPoslovna opens the partner registry unless authority level
            // is 99. Without a partner, its cash-discount flag and default discount are cleared.
            if(sifrak != 0){
                if (opcija_trigma && (aControl == txtPoslovna) && (Procedure.ovlascenje != 99)) {
                    RegistarKomitentTrigma form = new RegistarKomitentTrigma(super.application, sifrak);
                    super.application.showFrame(form);
                }
            }else{
                komt_kasaskonto = 0;
                komt_rabat = 0;
            }

            // The two balance queries run only when the partner code differs from the one last
            // queried. stari_komitentSaldo is updated first, so later passes with the same partner
            // reuse the shown figures.
            if (stari_komitentSaldo != sifrak) {
                stari_komitentSaldo = sifrak;
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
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

                // txtSifrakSaldo shows the overdue balance, counted by due date. The second query
                // below gives the full balance by posting date. Both reuse params because their
                // placeholders come in the same order.
                String sql
                        = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                        + " FROM nal AS N "
                        + (Dodatak.hermes() || Dodatak.trimix() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                        + " WHERE N.SIFRA = ?  "
                        + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                        + " AND N.KOMTID= ? "
                        + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"
                        + (Dodatak.hermes() ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))" : "N.VALUTA)")
                        + ") <= ?  "
                        + (Dodatak.hermes() ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                        + (Dodatak.trimix() ? " AND (K.KONTO IN (2010,2020,2030)) " : "")
                        + " GROUP BY N.KOMTID";

                CursorTableModel rs = DataCollector.vratiKursorZa(
                        sql,
                        params
                );

                boolean result = !rs.isEmpty();

                double saldokom = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
                txtSifrakSaldo.setText(result ? saldokom + "" : "");
                // Red marks a positive (owing) balance and blue zero or credit. The normal
                // background means the partner has no rows at all.
                txtSifrakSaldo.setBackground(result ? (saldokom > 0 ? Color.red : Color.BLUE) : pozadina);

                sql
                        = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                        + " FROM nal AS N "
                        + (Dodatak.hermes() || Dodatak.trimix() ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID" : "")
                        + " WHERE N.SIFRA = ? "
                        + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                        + "  AND N.KOMTID= ? "
                        + (Dodatak.hermes() ? " AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) " : "")
                        + (Dodatak.trimix() ? " AND (K.KONTO IN (2010,2020,2030)) " : "")
                        + " AND (N.DATD <= ? ) "
                        + " GROUP BY N.KOMTID";

                rs = DataCollector.vratiKursorZa(
                        sql,
                        params
                );

                result = !rs.isEmpty();

                double saldokomUk = result ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2) : 0;
                txtSifrakSaldoUkupno.setText(result ? saldokomUk + "" : "");
                txtSifrakSaldoUkupno.setBackground(result ? (saldokomUk > 0 ? Color.red : Color.BLUE) : pozadina);

                if (saldokom > 0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0) {
                    String izabranaSifra = "";
                    if (Dodatak.hermes()) {
                        IzborTekstaDialog izborTeksta = new IzborTekstaDialog(
                                super.application.getMainFrame(),
                                Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!"
                        );
                        if (!izborTeksta.execute()) {
                            txtOdobrioFakturisanje.setText("");
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                        upisnaPoruka = izborTeksta.izabranaPoruka();
                        txtOdobrioFakturisanje.setText(upisnaPoruka);
                        if (slogPronadjen) {
                            // The approval text is stored in the JCIBROJ column. The where string
                            // expects the paramsUpdate order SKLAID, optional GODINA, VRPROM, DOK,
                            // PRSID.
                            IzmjenaPoljaZaDokument.izmjeniPolje(
                                    upisnaPoruka,
                                    "PROMET",
                                    "JCIBROJ",
                                    " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                                    paramsUpdate);
                        }
                    } else {

                        IzborSifreDialog izborSifreDialog = new IzborSifreDialog(
                                super.application.getMainFrame(),
                                Nazivi.Dospjelo(false) + " saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!"
                        );
                        if (!izborSifreDialog.execute()) {
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                        izabranaSifra = izborSifreDialog.izabranaSifra();

                        // The entered code is compared with korisnik.SIFRA in the row whose JAVNA
                        // equals the option value. A missing row also refuses the partner.
                        dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
                        CursorTableModel ctm = findCol("korisnik", "SIFRA");
                        if (ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))) {
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return false;
                        }
                    }
                }
            }

            // The limit is compared with the overdue balance on screen, and an empty field counts
            // as 0. With a limit of 0, any positive balance blocks.
            if (Dodatak.cancar()) {
                if (NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(), 0) > limitKupca) {
                    SwingUtil.prikaziNeispravanUnos(this, "Dospjeli dug je veci od postavljenog limita!");
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return false;
                }
            }


            if (aControl == txtPoslovna) {
                if (Dodatak.msprom()) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina) {
                        params.add(godina);
                    }

                    params.add(komtid);

                    params.add(dpo);

                    // Debit rows count as overdue 60 days after their posting date, whatever their
                    // VALUTA. "Nastavi" lets the user continue to txtPoslovna.
                    String sql
                            = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                            + " FROM nal AS N "
                            + " WHERE N.SIFRA = ? "
                            + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                            + " AND N.KOMTID= ? "
                            + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,IF(DUGUJE-POTRAZ > 0, ADDDATE(N.DATD,60), N.DATD))) <= ?  "
                            + " GROUP BY N.KOMTID";

                    CursorTableModel rs = DataCollector.vratiKursorZa(
                            sql,
                            params
                    );

                    boolean result = !rs.isEmpty();
                    double saldokom = result
                            ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2)
                            : 0;
                    if (saldokom > 0) {
                        IzborBezSifreDialog izborSifreDialog = new IzborBezSifreDialog(
                                super.application.getMainFrame(),
                                Nazivi.Dospjelo(false) + " saldo izabranog komitenta za račune koji su prešli 60 dana iznosi: " + saldokom + "!"
                        );
                        if (izborSifreDialog.execute() && izborSifreDialog.buttonNamePressed.equalsIgnoreCase("Nastavi")) {
                            SwingUtil.setFocusTo(txtPoslovna, true);
                            return true;
                        }
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return false;
                    }
                }

                // The unit browse is rebound with the current komtid, and poslovnaid is cleared
                // until the unit is confirmed.
                poslovnaid = 0;
                BrowseListener.razvezi(txtPoslovna);
                BrowseListener.povezi(
                        txtPoslovna,
                        "POSLOVNA AS P",
                        "P.SIFRA",
                        new String[]{"P.NAZIV", "M.NAZIV AS " + Nazivi.MJESTO(false), "ADRESA"},
                        new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid},
                        super.application,
                        "registar.poslovne"
                );

                return true;
            } else if (getFocusTraversalPolicy().getComponentAfter(this, txtPoslovna) == aControl) {
                poslovnaid = 0;
                if (poslovna != 0) {
                    dodajUslov("KOMTID", komtid);
                    dodajUslov("SIFRA", poslovna);
                    CursorTableModel rs = readTab("poslovna");

                    txtPoslovnaNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
                    poslovnaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
                    if (Dodatak.piramida()) {
                        poslovna_formati = !rs.isEmpty() ? rs.getIntAtCol("FORMATI") : 0;
                    }
                    int valuta_poslovna = (!rs.isEmpty()) ? rs.getIntAtCol("VALUTA") : 0;

                    // The unit's own VALUTA days replace the partner's when non-zero; the due date
                    // is recomputed either way.
                    if (valuta_poslovna != 0) {
                        brojDanaValuteKomitenta = valuta_poslovna;
                        txtBrDana.setText(brojDanaValuteKomitenta + "");
                        valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDanaValuteKomitenta);
                        txtValuta.setText(Util.formatDate(valuta));
                    } else {
                        valuta = Util.dateAddDays((Dodatak.piramida() || Dodatak.blagoleks() ? dpo : dpor), brojDanaValuteKomitenta);
                        txtValuta.setText(Util.formatDate(valuta));
                    }

                    if (txtPoslovnaNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                        SwingUtil.setFocusTo(txtPoslovna, true);
                        return false;
                    }
                }
            }

            if (poslovna != 0 && poslovnaid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne jedinice i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

            if (Dodatak.vodovod_bijeljina() && poslovna == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti poslovnu jedinicu.");
                SwingUtil.setFocusTo(txtPoslovna, true);
                return false;
            }

            // Reached on every pass past the unit fields, so the unit is saved before any later
            // field is checked.
            stara_poslovna = Procedure.izmjeniInteger(slogPronadjen, txtPoslovna, stara_poslovna, poslovna, poslovnaid, "PROMET", "POSLOVNAID", paramsUpdate);
            txtPoslovna.setText(stara_poslovna + "");
            
            if (opcija_multilevel) {
                if (aControl == txtSaradnik) {
                    return true;
                }
                if((saradnik != 0) && (txtSaradnikNatpis.getText().length() == 0)){
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru saradnika!");
                    SwingUtil.setFocusTo(txtSaradnik, true);
                    return false;
                }
            }
            
            
            // Entering the vehicle field saves the sales associate and takes txtIznosrab out of
            // focus.
            if (aControl == txtVozilo) {
                if (opcija_multilevel) {                               
                    dodajUslov("SIFRA",saradnik);
                    CursorTableModel rs = readTab("saradnici");                         
                    saradnikid = (!rs.isEmpty()?rs.getIntAtCol("ID"):0); 
                    stari_saradnik = Procedure.izmjeniInteger(slogPronadjen, txtSaradnik, stari_saradnik, saradnik, saradnikid, "PROMET", "SARADNIKID", paramsUpdate);
                    txtSaradnik.setText(stari_saradnik + "");
                }                           
                if (txtIznosrab.isFocusable()) {
                    txtIznosrab.setFocusable(false);
                    return true;
                }
                return true;
            }


            // The vehicle is looked up among the current partner's vehicles only.
            if (Dodatak.dragstes() && (getFocusTraversalPolicy().getComponentAfter(this, txtVozilo) == aControl) && (vozilo != 0)) {
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", vozilo);

                CursorTableModel rs = readTab("komt_vozila");

                txtVoziloNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("REGBROJ") : "");
                txtVoziloReg.setText(!rs.isEmpty() ? rs.getStringAtCol("VRSTA") : "");


                if (txtVoziloNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila!");
                    SwingUtil.setFocusTo(txtPoslovna, true);
                    return false;
                }
            }

            if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0 && !Dodatak.pass()) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
                SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }

            // txtPdvDN is focusable only outside fast entry. The vehicle is saved as a plain code
            // with no id.
            if (aControl == txtAvans) {
                txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                staro_vozilo = Procedure.izmjeniInteger(slogPronadjen, txtVozilo, staro_vozilo, vozilo, 0, "PROMET", "VOZILO", paramsUpdate);
                txtVozilo.setText(staro_vozilo + "");
                return true;
            }

            if (aControl == txtNarudzba) {
                return true;
            }

            if (aControl == txtPdvDN) {
                // For IT under Dodatak.pass(), VAT is forced off and fast entry on.
                if (Dodatak.pass() && vrprom.equalsIgnoreCase("IT")) {
                    txtPdvDN.setText("N");
                    checkBrziUnos.setSelected(true);
                }
                txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                stari_avans = Procedure.izmjeniDouble(slogPronadjen, txtAvans, stari_avans, avans, "PROMET", "AVANS", paramsUpdate);
                txtAvans.setText(stari_avans + "");
                return true;
            }

            // The flag must be "D" or "N" in either case.
            if (!("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".equalsIgnoreCase(txtPdvDN.getText()))) {
                SwingUtil.prikaziNeispravanUnos(this, "Oznaka za PDV je neophodna.");
                SwingUtil.setFocusTo(txtPdvDN, true);
                return false;
            }

            if (!pdvDN && Dodatak.jovanovic()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete isključiti obračun PDV-a.");
                txtPdvDN.setText("D");
                SwingUtil.setFocusTo(txtPdvDN, true);
                return false;
            }

            // The POPDV default is looked up only for new documents in version "S", by IZLAZ, type
            // and entitet. Under hermes with racun "GRATIS" only the field text changes here.
            if (aControl == txtPdv_dod) {
                if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                    dodajUslov("OBRAZAC", "IZLAZ");
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("ENTITET", entitet);

                    CursorTableModel rs = readTab("obr_popdv_veza");

                    pdv_dod = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
                    txtPdv_dod.setText(pdv_dod + "");
                    if(Dodatak.hermes() && racun.equalsIgnoreCase("GRATIS"))
                        txtPdv_dod.setText("3.7");
                }
                txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
                return true;
            }

            stari_pdv_dod = Procedure.izmjeniString(slogPronadjen, txtPdv_dod, stari_pdv_dod, pdv_dod, "PROMET", "PDV_DOD", paramsUpdate);
            txtPdv_dod.setText(stari_pdv_dod);

            if (Opcije.verzija.equalsIgnoreCase("S")) {

                if (vrprom.equalsIgnoreCase("IZ") && pdv_dod.length() == 0 && Dodatak.hermes()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite POPDV poziciju.");
                    SwingUtil.setFocusTo(txtPdv_dod, true);
                    return false;
                }


                if (pdv_dod.length() != 0
                        && txtPdv_dodNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                    SwingUtil.setFocusTo(txtPdv_dod, true);
                    return false;
                }
            }

            if (aControl == txtValutaNaziv) {
                return true;
            } else if (valutaNaziv.length() != 0 && odnos == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute!");
                SwingUtil.setFocusTo(txtValutaNaziv, true);
            }

            if ((Opcije.verzija.equalsIgnoreCase("S"))) {
                if (aControl == txtKljucPdvOslobodjenja) {
                    return true;
                }

                // The exemption key and number are saved only when non-empty; clearing them on
                // screen does not save a change.
                if (kljucPdvOslobodjenja.trim().length() > 0) {
                    kljucPdvOslobodjenjaStari = Procedure.izmjeniString(slogPronadjen, txtKljucPdvOslobodjenja, kljucPdvOslobodjenjaStari, kljucPdvOslobodjenja, "PROMET", "KLJUCPDVOSLOBODJENJA", paramsUpdate);
                    txtKljucPdvOslobodjenja.setText(kljucPdvOslobodjenjaStari);
                }

                if (aControl == txtBrojPdvOslobodjenja) {
                    if (kljucPdvOslobodjenja.trim().length() > 0) {
                        if(brojPdvOslobodjenja.trim().length()== 0){
                            ArrayList<Object> params = new ArrayList<Object>();
                            params.add(sklaid);
                            if (Opcije.viseGodina) {
                                params.add(godina);
                            }   
                            params.add(vrprom);                        
                            // 0+ takes the leading number of values such as "7/24", so the next
                            // number is 8 and becomes "8/24" for godina 2024. The count is per
                            // warehouse, year and type. Year 2005 gives "1/5", not "1/05".
                            String sql
                                    = "SELECT max(0+BROJPDVOSLOBODJENJA)BROJ "
                                    + " FROM promet P WHERE P.SKLAID = ? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND P.VRPROM= ? ";

                            CursorTableModel rs = DataCollector.vratiKursorZa(
                                    sql,
                                    params
                            );                    
                            boolean result = !rs.isEmpty();
                            int broj = result ? (int) rs.getDoubleAtCol("BROJ") + 1 : 1;
                            brojPdvOslobodjenja = broj + "/" + (godina-2000);
                            txtBrojPdvOslobodjenja.setText(brojPdvOslobodjenja);

                        }
                    }
                    return true;
                }

                
                if (brojPdvOslobodjenja.trim().length() > 0) {
                    brojPdvOslobodjenjaStari = Procedure.izmjeniString(slogPronadjen, txtBrojPdvOslobodjenja, brojPdvOslobodjenjaStari, brojPdvOslobodjenja, "PROMET", "BROJPDVOSLOBODJENJA", paramsUpdate);
                    txtBrojPdvOslobodjenja.setText(brojPdvOslobodjenjaStari);
                }
                
                // Entering the contract field loads the partner's JBKJS and copies its contract
                // number into the field, replacing what was there.
                if(aControl == txtBrojUgovora){                    
                    if (Opcije.komtpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs = readTab("komt");
                    
                    budzetskiKorisnikJBKJS = !rs.isEmpty() ? rs.getStringAtCol("JBKJS") : "";
                    brojUgovoraKomt = !rs.isEmpty() ? rs.getStringAtCol("BROJUGOVORA") : "";
                    txtBrojUgovora.setText(brojUgovoraKomt);
                    return true;
                }
                
                // The contract is saved only for partners with a JBKJS, which is read only when
                // entering txtBrojUgovora.
                if (budzetskiKorisnikJBKJS.trim().length() > 0) {
                    stariBrojUgovora = Procedure.izmjeniString(slogPronadjen, txtBrojUgovora, stariBrojUgovora, brojUgovora, "PROMET", "BROJUGOVORA", paramsUpdate);
                    txtBrojUgovora.setText(stariBrojUgovora);
                }
                
                
            }
            
            if(Opcija.ukljuceno(Opcija.TENDER)){
                if(aControl == txtBrojUgovora)
                    return true;
                else{  
                    SystemOut.println("stariBrojUgovora ------> " + stariBrojUgovora);
                    SystemOut.println("brojUgovora ------> " + brojUgovora);
                    // Once a line exists, the contract number is frozen. Otherwise the new number
                    // becomes the reference for the next pass.
                    if (tblSpisak.getRowCount()>0 && stariBrojUgovora.compareTo(brojUgovora)!=0){
                        SwingUtil.prikaziNeispravanUnos(this, "Ne može se " + Nazivi.mijenjati(false) + " broj ugovora jer postoje stavke u dokumentu!");
                        txtBrojUgovora.setText(stariBrojUgovora);
                        SwingUtil.setFocusTo(txtBrojUgovora, true);
                        return false;
                    }
                    stariBrojUgovora = brojUgovora;
                }                
            }

            // Under piramida an INO partner requires a currency.
            if (Dodatak.piramida()) {
                if (entitet.equalsIgnoreCase("INO") && valutaNaziv.trim().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu za INO komitenta!");
                    SwingUtil.setFocusTo(txtValutaNaziv, true);
                    return false;
                }

                if (aControl == txtPutnik) {
                    return true;
                }
                
                if (aControl == txtIspravka) {
                    return true;
                }                
                
                if ((getFocusTraversalPolicy().getComponentAfter(this, txtIspravka)) == aControl) {                
                    stara_ispravka = Procedure.izmjeniInteger(slogPronadjen, txtIspravka, stara_ispravka, ispravka, 0, "PROMET", "ISPRAVKA", paramsUpdate);
                    txtIspravka.setText(stara_ispravka + "");
                }                
            }

            if (Opcija.ukljuceno(Opcija.ICM)) {
                if (aControl == txtKompenzacija) {
                    txtKompenzacija.selectAll();
                    return true;
                }
                if(!(kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))){
                   SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                   SwingUtil.setFocusTo(txtKompenzacija, true);
                }                
                if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija)
                        && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                            this,
                            "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste \"" + (stara_kompenzacija) + " \"  na \"" + kompenzacija + " \" za "
                            + Nazivi.cijeli(false) + " dokument ?"
                    );
                    if (!potvrda) {
                        txtKompenzacija.setText(stara_kompenzacija + "");
                        txtKompenzacija.requestFocus();
                        return false;
                    }
                    // The same where string and paramsUpdate order as every header update; the
                    // change is written only after confirmation.
                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            kompenzacija,
                            "PROMET",
                            "KOMPENZACIJA",
                            " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
                            paramsUpdate);
                    stara_kompenzacija = kompenzacija;

                }

            }

            if (Dodatak.milojevic()) {
                if (aControl == txtSvojstvoKupca) {
                    txtSvojstvoKupca.selectAll();
                    return true;
                }
                if(!(svojstvo_kupca.equalsIgnoreCase("P")||svojstvo_kupca.equalsIgnoreCase("D")||svojstvo_kupca.equalsIgnoreCase("K"))){
                   SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                    SwingUtil.setFocusTo(txtSvojstvoKupca, true);
                }
                staro_svojstvo_kupca = Procedure.izmjeniString(slogPronadjen, txtSvojstvoKupca, staro_svojstvo_kupca, svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", paramsUpdate);
                txtSvojstvoKupca.setText(staro_svojstvo_kupca);
            }
            
            if (opcija_trigma || opcija_putnik) {
                if (aControl == txtPutnik) {
                    // For a new document the partner's PUTNIK fills an empty-looking field as a
                    // suggestion. The same is done with PUTNIK1 below.
                    if (!slogPronadjen) {
                        dodajUslov("SIFRA", sifrak);
                        CursorTableModel komitent = readTab("komt");
                        int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK") : 0;
                        if (sifraPutnika != 0) {
                            txtPutnik.setText(sifraPutnika + "");
                            txtPutnik.selectAll();
                        }
                    }
                    return true;
                }

                // The salesperson is mandatory under trigma and medikofarm, and optional
                // otherwise. Only the first is checked here.
                if (opcija_trigma||opcija_medikofarm) {
                    if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                        return false;
                    }
                } else {
                    if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis)) {
                        return false;
                    }
                }

                if (opcija_trigma || Dodatak.partner()) {
                    if (aControl == txtPutnik1) {
                        if (!slogPronadjen) {
                            dodajUslov("SIFRA", sifrak);
                            CursorTableModel komitent = readTab("komt");
                            int sifraPutnika = !komitent.isEmpty() ? komitent.getIntAtCol("PUTNIK1") : 0;
                            if (sifraPutnika != 0) {
                                txtPutnik1.setText(sifraPutnika + "");
                                txtPutnik1.selectAll();
                            }
                        }
                        return true;
                    }

                    if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis)) {
                        return false;
                    }
                }

                if (Dodatak.partner()) {
                    if (putnik == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite trgovačkog putnika!");
                        SwingUtil.setFocusTo(txtPutnik, true);
                        return false;
                    }
                }

            }

            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (aControl == txtTipUlaza) {
                    return true;
                }
                // The entry type is saved only when it changed.
                if (stariTipUlaza != tipUlaza) {
                    stariTipUlaza = Procedure.izmjeniInteger(slogPronadjen, txtTipUlaza, stariTipUlaza, tipUlaza, 0, "PROMET", "TIP_ULAZA", paramsUpdate);
                    txtTipUlaza.setText(stariTipUlaza + "");
                }
            }

            // Entering the line number closes the header: the salespeople are saved and the next
            // free number within this header id is proposed.
            if (aControl == txtRbr) {
                 
                potvrda.odreaguj = true;
                
                if (opcija_trigma || opcija_putnik) {
                    stari_putnik = Procedure.izmjeniInteger(slogPronadjen, txtPutnik, stari_putnik, putnik, 0, "PROMET", "PUTNIK", paramsUpdate);
                    txtPutnik.setText(stari_putnik + "");

                    stari_putnik1 = Procedure.izmjeniInteger(slogPronadjen, txtPutnik1, stari_putnik1, putnik1, 0, "PROMET", "PUTNIK1", paramsUpdate);
                    txtPutnik1.setText(stari_putnik1 + "");
                }

                if (txtPsOpis.isFocusable()) {
                    SwingUtil.setFocusTo(txtKol, true);
                }

                txtIznosrab.setFocusable(false);
                ArrayList<Object> paramsRbr = new ArrayList<Object>();
                paramsRbr.add(prometid);

                PrviSlobodanBrojListener.pronadji(txtRbr, "PROMETS", "RBR", " where PROMETID=?  ", paramsRbr);

                return true;
            }

            if (rbr == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }

            // With a tender contract, articles are browsed from that contract; otherwise from the
            // warehouse stock. A service browse is added on top when opcServisVozila is on.
            if (aControl == txtBar) {
                txtMalcen.setBackground(Color.WHITE);
                nomenid = 0;
                if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length()>0) 
                    KeyListeners.poveziBrowseArtikalBrugovora(
                        txtBar,
                        super.application,
                        komtid,
                        brojUgovora,
                        potvrda
                    );
                else
                KeyListeners.poveziBrowseArtikal(
                        txtBar,
                        super.application,
                        sklaid,
                        opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : godina,
                        potvrda
                );
                if (opcServisVozila) {
                    KeyListeners.poveziBrowseServis(
                            txtBar,
                            super.application,
                            sklaid,
                            godina,
                            potvrda
                    );
                }
                return true;
            }

            // The first test already requires text in txtBar, which makes the rest of the
            // condition always true. The branch runs exactly when txtBar is not empty.
            if ((txtBar.getText().length() != 0)
                    && ((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK))
                    || ((txtBar.getText().length() != 0) || (txtSerija.getText().length() != 0)))) {

                // With SERVIS_BELE_TEHNIKE on, a code starting with "R" opens a work order instead
                // of an article.
                if ((bar.startsWith("R") & (!opcija_trigma) && (Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)))) {
                    radniNalog();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
                }

                // Column 0 of mdlSpisak holds the line number as Integer; a number already in the
                // table cannot be entered again.
                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                    if (rbr == (Integer) mdlSpisak.getValueAt(i, 0)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  \"" + rbr + " \"  koji već postoji u dokumentu !");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return false;
                    }
                }


                // With opcServisVozila, a code starting with "S" opens a service order.
                if (opcServisVozila && bar.startsWith("S")) {
                    radniNalogServis();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
                }

                if (opcija_trigma) {
                    if (aControl == txtSerija) {
                        return true;
                    }
                    if (komision) {
                        ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                        paramsZaliheKomision.add(sklaid);
                        paramsZaliheKomision.add(nomenid);
                        if (Opcije.viseGodina) {
                            paramsZaliheKomision.add(godina);
                        }
                        // Stock is summed per receipt (grouped by DPO and RACUN of UL documents).
                        // Outside PK only the first receipt with non-zero stock is taken, so the
                        // item is tied to that one receipt number. Here the parameters are SKLAID,
                        // NOMENID, then GODINA, which follows the string order.
                        String sql_zaliheKomision
                                = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT "
                                + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
                                + " FROM promet AS P  "
                                + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                                + "  AND  PS.NOMENID = ? AND P.VRPROM='UL' "
                                + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                + " GROUP BY P.DPO,P.RACUN,PS.NOMENID "
                                + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1" : "");

                        CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(
                                sql_zaliheKomision,
                                paramsZaliheKomision
                        );

                        zalihe = NumberUtil.round((!pom_zalihe_komision.isEmpty() ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0), 3);
                        if(pom_zalihe_komision.isEmpty()){
                             SwingUtil.prikaziNeispravanUnos(this, "Artikal nema prijemnice!");
                             txtBar.setText("");
                             SwingUtil.setFocusTo(txtBar, true);
                             return false;                             
                         }
                        String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN"); 
                        // Once txtRacun holds a receipt number, items from any other receipt are
                        // cleared. Otherwise the receipt of this item is written into txtRacun, so
                        // later items must come from it.
                        if((txtRacun.getText().length()!= 0) && (!(racun.equalsIgnoreCase(dokUlaza+"")))){
                            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false) + " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:  "+dokUlaza+" !");
                            txtBar.setText("");
                            SwingUtil.setFocusTo(txtBar, true);
                            return true;                             
                        }
                        txtZalihe.setText(zalihe + "");
                        txtRacun.setText(dokUlaza + "");
                    }                    

                } else if (aControl == txtSerija) {
                    
                    if (Opcija.ukljuceno(Opcija.ICM)) {
                        SystemOut.println("kategrijaKupca " + kategorijaKupca);
                        if (kategorijaKupca != 0) {                        
                            dodajUslov("ID", nomenid);

                            CursorTableModel rs = readTab("nomen");   
                            int sifraOpisa = !rs.isEmpty() ? rs.getIntAtCol("OPISN") : 0;
                            SystemOut.println("sifraOpisa " +sifraOpisa);
                            if(sifraOpisa != 0){
                                if (!medicinskaSredstva(sifraOpisa)) return false;
                            }
                        }
                    }
                    // For medikofarm version "C", -1 and the article code go in place of the
                    // warehouse id and the article id.
                    KeyListeners.poveziBrowseSerija(
                            txtSerija,
                            super.application,
                            opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? -1 : sklaid,
                            godina,
                            opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid,
                            potvrda
                    );
                    return true;
                }

                if (aControl == txtRokTrajanja) {
                    if (serija.length() != 0 && bar.equals("0")) {
                        CitanjaPoTab2Listener.odreagujZa(txtSerija);
                    }
                    return true;
                }

                // An unknown article code is also logged to greske_artikala under Dodatak.city().
                if ((txtBar.getText().length() > 0) && (sifran == 0)) {                    
                    if (Dodatak.city()) {
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        dodajUpis("NOMENID", nomenid);
                        dodajUpis("BARKOD", bar);
                        dodajUpis("PROMETID", prometid);
                        dodajUpis("NEISPRAVAN_UNOS", "D");
                        dodajUpis("VRPROM",vrprom+ " IZLAZ");
                        insertTab("greske_artikala", false);                        
                    }                    
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                } else if ((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) && !(sifpor.length() != 0))
                        || ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && ((aControl == txtSerija)
                        ? (txtBar.getText().length() != 0) && !(sifpor.length() != 0)
                        : !(sifpor.length() != 0)))) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                } else if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK) || !stavkaPronadjena) {
                    if (opcija_lala_i_laco) {
                        if (aControl == txtAmbalaza) {
                            dodajUslov("ID", nomenid);
                            CursorTableModel rs = findCol("nomen", "AMBALAZA");
                            int nomen_ambalaza = !rs.isEmpty() ? rs.getIntAtCol("AMBALAZA") : 0;
                            // Packaging is proposed only when the article has AMBALAZA, a partner
                            // is chosen and the type is IZ.
                            ambalaza = (nomen_ambalaza != 0 && komtid != 0 && vrprom.equalsIgnoreCase("IZ"));
                            dodajUslov("SKLAID", sklaid);
                            dodajUslov("NOMENID", nomenid);
                            rs = findCol("cenovnik", "LOKACIJA");
                            lokacijaArtikla = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";
                            txtLokacijaArtikla.setText(lokacijaArtikla);

                            txtStara_Nabavna_Cena.setText(Procedure.pom_nabavna_cena + "");
                            txtAmbalaza.setText(ambalaza ? "D" : "N");
                            txtAmbalaza.selectAll();
                            // The newest price and discount of this article for this partner are
                            // shown, taken from GR documents for warehouse 51 and IZ otherwise.
                            String provjera_artikla_za_cijenu = "SELECT MALCEN, RABVEL FROM promet AS P "
                                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                                    + "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                                    + "WHERE S.SIFRA = ? AND VRPROM = ? AND VRPROM <> 'PK' AND P.KOMTID = ? AND PS.NOMENID = ? "
                                    + "ORDER BY DPO DESC, DOK DESC";

                            ArrayList<Object> params = new ArrayList<Object>();
                            params.add(sifras);
                            params.add(sifras == 51 ? "GR" : "IZ");
                            params.add(komtid);
                            params.add(nomenid);

                            CursorTableModel rs_provjere = DataCollector.vratiKursorZa(
                                    provjera_artikla_za_cijenu,
                                    params
                            );
                            stara_prodajna_cena = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 0) : 0;
                            stari_procenat_rabata = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 1) : 0;
                            txtStara_Prodajna_Cena.setText(NumberUtil.round(stara_prodajna_cena, 2) + "");
                            txtStari_Procenat_Rabata.setText(NumberUtil.round(stari_procenat_rabata, 2) + "");
                            return true;
                        } else if (ambalaza == false) {
                            txtAmbalaza.setText("N");
                            txtAmbalaza.selectAll();
                            ambalaza = false;
                        }
                    }
                    // Precedence makes this (neither hermes nor piramida) or aControl is not
                    // txtPakovanje. Only those two variants stop here on the way into
                    // txtPakovanje.
                    if ((!Dodatak.hermes()) && (!Dodatak.piramida())
                            || (aControl != txtPakovanje)) {

                        if (aControl == txtPsOpis) {
                            return true;
                        }

                        if (opcija_velicina) {
                            // When the size grid accepts this control, the rest of the line checks
                            // are skipped.
                            if (velicine.unosIspravanDo(aControl)) {
                                return true;
                            }
                        }

                        if ((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
                                && serija != stara_serija
                                && !nomenProizvod.equalsIgnoreCase("U")) {

                            // The SQL holds two parameter groups: the reservation subquery first,
                            // then the stock query. So the same sequence is added twice: optional
                            // sklaid, optional godina, article, batch and, outside BUTIK mode, the
                            // expiry date.
                            ArrayList<Object> paramsZalihe = new ArrayList<Object>();
                            if (!(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))) {
                                paramsZalihe.add(sklaid);
                            }
                            if (Opcije.viseGodina) {
                                paramsZalihe.add(godina);
                            }

                            paramsZalihe.add(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C") ? sifran : nomenid);
                            paramsZalihe.add(serija);
                            if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                // A null expiry date is sent as the Util.strToDate placeholder, so
                                // it matches rows stored with that same placeholder rather than
                                // matching nothing.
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
                            if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            }
                            
                            // For opcija_medikofarm in version "C", every table is prefixed with
                            // Procedure.baza minus "_cg" plus a dot. The stock and batch checks
                            // then read that schema; the other modes read the current one.
                            String bazaSerija = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                                    ? Procedure.baza.replaceAll("_cg", "") + "."
                                    : "";

                            // Available stock is LAGER minus RZ reservations for the same batch
                            // and expiry. Example: received 10, issued 4, reserved 3 gives 3.
                            // Outside PK, HAVING LAGER<>0 drops rows with no stock, so the cursor
                            // is empty and zalihe becomes 0.
                            String sql_zalihe = (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))
                                    ? "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                                    + "FROM  (SELECT "
                                    + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                    + " COALESCE((SELECT SUM(PS2.KOL) "
                                    + " FROM " + bazaSerija + "predrac AS P2 "
                                    + " LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID"
                                    + " LEFT OUTER JOIN " + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   "
                                    + " WHERE  S2.SIFRAP = 1 AND S2.SIFRA=1 "
                                    + " AND N2.SIFRAP = 1 AND N2.SIFRA = ? "
                                    + " AND P2.VRPROM = 'RZ' "
                                    + " AND PS2.SERIJA = ? "
                                    + " AND PS2.ROK_TRAJANJA = ? "
                                    + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                    + " FROM " + bazaSerija + "promet AS P  "
                                    + " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID "
                                    + " LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID   "
                                    + " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID"
                                    + " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA  "
                                    + " WHERE  S.SIFRAP = 1 AND S.SIFRA = 1  AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                    + " AND N.SIFRAP = 1 AND N.SIFRA = ? "
                                    + " AND  PS.SERIJA = ? "
                                    + " AND  PS.ROK_TRAJANJA = ? "
                                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
                                    + ") AS T"
                                    + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                    : "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER "
                                    + "FROM  (SELECT "
                                    + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                    + " COALESCE((SELECT SUM(PS2.KOL) "
                                    + " FROM predrac AS P2 "
                                    + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                    + " WHERE P2.SKLAID = ? " + (Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                                    + " AND PS2.NOMENID = ? "
                                    + " AND P2.VRPROM = 'RZ' "
                                    + " AND PS2.SERIJA = ? "
                                    + (!Opcija.ukljuceno(Opcija.BUTIK)?" AND PS2.ROK_TRAJANJA = ? ":"")
                                    + (Opcija.ukljuceno(Opcija.BUTIK)?
                                    " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                    :
                                    " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ") 
                                    + " FROM promet AS P  "
                                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "                                    
                                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                    + (Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                                    + " AND  PS.NOMENID = ? "
                                    + " AND  PS.SERIJA = ? "
                                    + (!Opcija.ukljuceno(Opcija.BUTIK)?" AND  PS.ROK_TRAJANJA = ? ":"")
                                    +(Opcija.ukljuceno(Opcija.BUTIK)?
                                    " GROUP BY PS.SERIJA,PS.NOMENID ORDER BY PS.SERIJA,PS.NOMENID "
                                    :" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                                    +") AS T"
                                    + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "");

                            CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(
                                    sql_zalihe,
                                    paramsZalihe
                            );

                            zalihe = NumberUtil.round((!pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0), 3);
                            txtZalihe.setText(zalihe + "");
                            stara_serija = serija;
                            
                         
                            dodajUslov("SERIJA", serija); 
                            if(!Opcija.ukljuceno(Opcija.BUTIK)){
                                dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            }
                            dodajUslov("NOMENID", nomenid);

                            // The batch/expiry pair must appear at least once in promets (in the
                            // same schema as the stock query), except for PK. A batch that was
                            // never received is refused even if it was typed correctly.
                            CursorTableModel rs_provjera = findCol(bazaSerija + "promets", "PROMETID");

                            if (!vrprom.equalsIgnoreCase("PK") && rs_provjera.isEmpty()) {
                                serijaProvjera = false;
                                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
                                SwingUtil.setFocusTo(txtSerija, true);
                                return false;
                            }

                        }

                        if (Dodatak.pass()) {
                            if (aControl == txtVarijante) {
                                BrowseListener.razvezi(txtVarijante);
                                BrowseListener.povezi(
                                        txtVarijante,
                                        "varijante AS V",
                                        "V.SIFRA",
                                        new String[]{"V.KATBROJ", "A.NAZIV AS AMBALAZA", "V.KOMPAK"},
                                        new Object[]{"LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = V.AMBALAZA WHERE NOMENID=", nomenid},
                                        super.application,
                                        null
                                );

                                return true;
                            }
                            if ((getFocusTraversalPolicy().getComponentAfter(this, txtVarijante)) == aControl) {
                                // Variant 0 clears the variant. A code without KATBROJ is refused.
                                if (varijante != 0) {
                                    dodajUslov("NOMENID", nomenid);
                                    dodajUslov("SIFRA", varijante);
                                    CursorTableModel rs = readTab("varijante");

                                    idVarijante = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                                    
                                    String katbrojVarijante = (!rs.isEmpty() ? rs.getStringAtCol("KATBROJ") : "");
                                    
                                    if (katbrojVarijante.equals("")) {
                                        txtVarijanteBarkod.setText("");
                                        SwingUtil.prikaziNeispravanUnos(this, "Uneste ispravnu šifru varijante");
                                        SwingUtil.setFocusTo(txtVarijante, true);
                                        return false;
                                    }
                                    txtVarijanteBarkod.setText(katbrojVarijante + "");
                                } else {
                                    idVarijante = 0;
                                    txtVarijanteBarkod.setText("");
                                }
                            }
                        }

                        // Entering the quantity fills the price and discounts. Every value set
                        // here can still be changed before leaving the field.
                        if (aControl == txtKol) {
                            if (Dodatak.city()) {
                                if(checkBrziUnos.isSelected()){
                                    kol = 1;
                                    txtKol.setText(kol + "");
                                    txtKol.selectAll();
                                }
                            }
                            if (opcija_trigma) {                                
                                if (komision) {
                                    ArrayList<Object> paramsZaliheKomision = new ArrayList<Object>();
                                    paramsZaliheKomision.add(sklaid);
                                    if (Opcije.viseGodina) {
                                        paramsZaliheKomision.add(godina);
                                    }
                                    paramsZaliheKomision.add(nomenid);
                                    // Same per-receipt stock as the earlier komision query, but
                                    // GODINA sits before NOMENID in this string, so the parameters
                                    // are added in a different order from that query.
                                    String sql_zaliheK
                                            = "SELECT (T.LAGER ) AS LAGER from("
                                            + "SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  "
                                            + " FROM promet AS P  "
                                            + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                            + " WHERE P.SKLAID = ? "
                                            + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                            + " AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                            + " AND  PS.NOMENID = ? AND P.VRPROM='UL'"
                                            + "  GROUP BY P.DPO,P.RACUN,PS.NOMENID"
                                            + ") AS T" + (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1 " : "");

                                    CursorTableModel pom_zaliheKomision = DataCollector.vratiKursorZa(
                                            sql_zaliheK,
                                            paramsZaliheKomision
                                    );

                                    zalihe = NumberUtil.round((!pom_zaliheKomision.isEmpty() ? pom_zaliheKomision.getDoubleAtCol("LAGER") : 0), 3);
                                    txtZalihe.setText(zalihe + "");
                                }
                            }

                            // With the fund-price box checked, the price comes from lijekovi by
                            // the article's FAB_BROJ. fondCena is set only when such a number
                            // exists.
                            if (checkFondCena.isSelected()) {
                                dodajUslov("ID", Procedure.nadjiNomenId(bar));
                                CursorTableModel rs = readTab("nomen");
                                int fabBroj = !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0;
                                fondCena = false;
                                if (fabBroj != 0) {
                                    dodajUslov("SIFRA", !rs.isEmpty() ? NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"), 0) : 0);
                                    rs = readTab("lijekovi");
                                    malcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0;
                                    txtMalcen.setText(malcen + "");
                                    fondCena = checkFondCena.isSelected();
                                }
                            } else {
                                // The fiscal printer rounds the list price to 2 decimals, except
                                // with the customs option.
                                malcen = opcKasaFiskal ? (opcKasaFiskalCarina ? Procedure.pom_prodajna_cena : NumberUtil.round(Procedure.pom_prodajna_cena, 2)) : Procedure.pom_prodajna_cena;
                                txtMalcen.setText(malcen + "");
                                fondCena = false;
                                if (komtid != 0) {
                                    // A non-empty option description is read as a dot-delimited
                                    // warehouse list, as in ".3.7.". Only when the description is
                                    // empty does the on/off state of the option decide.
                                    boolean opcIzlazMalcenKomt = Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0 ? Opcija.opis(Opcija.IZLAZ_MALCEN_KOMT).contains("." + sklaid + ".") : Opcija.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
                                    if (opcIzlazMalcenKomt==true && nomenid != 0) {
                                        ArrayList<Object> params = new ArrayList<>();
                                        params.add(sklaid);
                                        params.add(komtid);
                                        params.add(nomenid);
                                        String sql_cena =
                                                "SELECT MALCEN FROM promets AS PS " +
                                                " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
                                                " WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? " +
                                                " ORDER BY P.DPO DESC LIMIT 1";
                                        CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                        txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0) + "");
                                        if(!c_cena.isEmpty()){
                                            malcen = c_cena.getDoubleAtCol("MALCEN");
                                        }
                                        txtMalcen.setText(malcen + "");
                                    }
                                }                                
                            }

                            if (opcija_velicina) {
                                kol = velicine.saberiKolicine();
                                txtKol.setText(kol + "");
                                txtKol.selectAll();
                            }

                              
                        // The last sale of this article to this partner (excluding PK) is shown.
                        // CIJENA_RABAT is the price after discount, for example 100 at 15% gives
                        // 85.00.
                        if (komtid != 0 && !Dodatak.piramida() ) {
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(komtid);
                            params.add(nomenid);
                            String sql_cena = " ";
                                    sql_cena =
                                    "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT, ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT " +
                                    " FROM promets AS PS" +
                                    "  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
                                    " WHERE P.SKLAID=? " +
                                    "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                            CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                            if(Dodatak.falcon()){
                                txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("CIJENA_RABAT") : 0.0) + "");
                            }else{
                                txtPoslCena.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("MALCEN") : 0.0) + "");
                            }
                            txtPoslRabat.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0.0) + "");
                            
                            if(Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid != 0){
                                double predhodni_rabvel = !c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0;
                                
                                // When the current data has no earlier sale, baza_stara from
                                // JSet.properties in the working directory names a schema to
                                // search instead. Any failure is only printed, and the discount
                                // then stays 0.
                                if(new File("./JSet.properties").exists() && c_cena.isEmpty()){
                                    try {
                                        PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                                        
                                        if(bundle.containsKey("baza_stara")){
                                            String baza_stara = bundle.getString("baza_stara");

                                            sql_cena
                                                    = "SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM "+baza_stara+".promets AS PS "
                                                    + " LEFT OUTER JOIN "+baza_stara+".promet AS P ON PS.PROMETID=P.ID"
                                                    + " WHERE P.SKLAID=? "
                                                    + "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                                                    + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                                            c_cena = DataCollector.vratiKursorZa(sql_cena, params);
                                            predhodni_rabvel = !c_cena.isEmpty() ? c_cena.getDoubleAtCol(opcAkcRabat?"REDRABAT":"RABVEL") : 0;
                                        
                                        }
                                        
                                    } catch (Exception e) {
                                        System.err.println(e.getMessage());
                                    }
                                }
                                txtRabvel.setText(predhodni_rabvel+ "");
                                
                                if (!komtAkcijuPreskoci && !Dodatak.trimix()) {
                                    txtAkcRabat.setText((!c_cena.isEmpty() ? c_cena.getDoubleAtCol("AKC_RABAT") : 0.0) + "");
                                }
                                
                                // An article never sold to the partner needs confirmation, except
                                // in fast entry, with option value 1 or under tesoro.
                                if(c_cena.isEmpty() && !checkBrziUnos.isSelected() && 
                                        (Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA)!=1)&&!Dodatak.tesoro()){
                                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                                            this,
                                            "Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?"
                                    );
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtRbr);
                                        return false;
                                    }
                                }
                            }
                        }     
                            
                        // Under piramida the subgroup discount wins over the group one. Promotions
                        // are then added on top: first for the unit, then for the unit's format,
                        // then partner-wide, each valid on dpo. Example: 5 plus a promotion of 3
                        // gives 8.
                        if (Dodatak.piramida()) {                            
                            dodajUslov("KOMTID", komtid);
                            dodajUslov("PODGRUPAID", podgrupaid);    
                            CursorTableModel rs_rabat = readTab("kpgrabat", true); 
                            SystemOut.println("rs_rabat???????" + (rs_rabat.isEmpty()));
                            if (!rs_rabat.isEmpty()) {
                                txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT") + "");                                                          
                            } else {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("GRUPAID", grupaid);    
                                rs_rabat = readTab("kgrabat", true); 
                                SystemOut.println("rs_rabat2???????" + (rs_rabat.isEmpty()));
                                if (!rs_rabat.isEmpty()) {                                    
                                    txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT") + "");
                                } 
                            }                                                        

                            dodajUslov("KOMTID", komtid);
                            dodajUslov("POSLOVNAID", poslovnaid);
                            dodajUslov("NOMENID", nomenid);
                            dodajUslov("DATUMOD<=",dpo);
                            dodajUslov("DATUMDO>=",dpo);
                            CursorTableModel rs_akcija = readTab("akcija", true); 
                            SystemOut.println("rs_akcija1???????" + (rs_akcija.isEmpty()));
                            if (!rs_akcija.isEmpty()) {                                
                                txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0)
                                        + rs_akcija.getDoubleAtCol("RABAT")) + "");
                                txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0)
                                        + rs_akcija.getDoubleAtCol("AKC_RABAT")) + "");
                            } else {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("FORMATI", poslovna_formati);
                                dodajUslov("NOMENID", nomenid);
                                dodajUslov("DATUMOD<=",dpo);
                                dodajUslov("DATUMDO>=",dpo);
                                rs_akcija = readTab("akcijaform", true);  
                                SystemOut.println("rs_akcija2???????" + (rs_akcija.isEmpty()));
                                if (!rs_akcija.isEmpty()) {                                   
                                    txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0)
                                            + rs_akcija.getDoubleAtCol("RABAT")) + "");
                                    txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0)
                                            + rs_akcija.getDoubleAtCol("AKC_RABAT")) + "");
                                } else {
                                    dodajUslov("KOMTID", komtid);
                                    dodajUslov("POSLOVNAID", 0);
                                    dodajUslov("NOMENID", nomenid);
                                    dodajUslov("DATUMOD<=",dpo);
                                    dodajUslov("DATUMDO>=",dpo);
                                    rs_akcija = readTab("akcija", true);           
                                    SystemOut.println("rs_akcija3???????" + (rs_akcija.isEmpty()));
                                    if (!rs_akcija.isEmpty()) {                                        
                                        txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0)
                                                + rs_akcija.getDoubleAtCol("RABAT")) + "");
                                        txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0)
                                                + rs_akcija.getDoubleAtCol("AKC_RABAT")) + "");
                                    }
                                }
                            }
                        }
                    
                            // Under trimix the promotion replaces AKC_RABAT instead of adding to
                            // it.
                            if (Dodatak.trimix()) {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("POSLOVNAID", poslovnaid);
                                dodajUslov("NOMENID", nomenid);
                                dodajUslov("DATUMOD<=", dpo);
                                dodajUslov("DATUMDO>=", dpo);
                                CursorTableModel rs_akcija = readTab("akcija", true);
                                SystemOut.println("rs_akcija1???????" + (rs_akcija.isEmpty()));
                                if (!rs_akcija.isEmpty()) {
                                    txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT") + "");
                                } else {
                                    dodajUslov("KOMTID", komtid);
                                    dodajUslov("POSLOVNAID", 0);
                                    dodajUslov("NOMENID", nomenid);
                                    dodajUslov("DATUMOD<=", dpo);
                                    dodajUslov("DATUMDO>=", dpo);
                                    rs_akcija = readTab("akcija", true);
                                    SystemOut.println("rs_akcija3???????" + (rs_akcija.isEmpty()));
                                    if (!rs_akcija.isEmpty()) {
                                        txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT") + "");
                                    }
                                }
                            }
                            
                            // Column 1 of mdlSpisak holds the article code; each earlier line with
                            // the same code asks for confirmation.
                            if(Opcije.duplinomen){                                
                                for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
                                    if (sifran == (Integer) mdlSpisak.getValueAt(i, 1)) {
                                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(
                                                this,
                                                "Artikal  \"" + bar + " \"  već postoji u dokumentu na rednom broju: " + mdlSpisak.getValueAt(i, 0) + "!"
                                        );
                                        if (!potvrda) {
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        }
                                    }
                                }
                            }
                            
                            if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B")){                                 
                                // With the cash-discount flag 1, a document cannot mix "DL"
                                // articles with others; the first line decides the kind.
                                if(komt_kasaskonto==1 && mdlSpisak.getRowCount()>0){
                                    dodajUslov("ID", nomenid);
                                    CursorTableModel c_mediko_ozn = findCol("nomen", "concat(OZNAKA,OZNLEKNELEK) AS OZN");
                                    String mediko_ozn = !c_mediko_ozn.isEmpty() ? c_mediko_ozn.getStringAtCol("OZN") :"";
                                    if(mediko_ozn.equalsIgnoreCase("DL")){
                                       if(!(mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN"))).equals("DL")){
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) "); 
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false; 
                                       }
                                    }else{
                                        if((mdlSpisak.getValueAt(0, mdlSpisak.findColumn("OZN"))).equals("DL")){
                                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) "); 
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false; 
                                        }
                                    }
                                }
                            }
                            
                            if(checkBrziUnos.isSelected() && malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")){
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                                SwingUtil.setFocusTo(txtBar, true);
                                return false;                                
                            }
                            
                            if (Procedure.ovlascenje == 4) {
                                txtNabavnaCijena.setText(nabcen + "");
                            }
                            // Quantity is packs times units per pack. For example, 3 packs of 12
                            // give 36.
                            if (pakovanje != 0) {
                                txtKol.setText(NumberUtil.round((pakovanje * kompak), 2)+ "");
                                txtKol.selectAll();
                            }
                            

                            return true;
                        } else if ((getFocusTraversalPolicy().getComponentAfter(this, txtKol)) == aControl) {
                            if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length()>0) {
                                dodajUslov("KOMTID",komtid);
                                dodajUslov("BR_UGOVORA",brojUgovora);
                                dodajUslov("NOMENID",nomenid);
                                CursorTableModel rs = readTab("komt_ugovor");
                                if(rs.isEmpty()){
                                    SwingUtil.prikaziNeispravanUnos(this, "Artikal se ne nalazi u ugovoru!");
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return false;
                                }
                                malcen = !rs.isEmpty() ? rs.getDoubleAtCol("CENA") : 0;
                                txtMalcen.setText(malcen + "");            
                                prodcena = malcen;
                                txtProdcena.setText(prodcena + "");
                            }
                            
                            // The currency price comes from komt_cena; for a domestic partner
                            // under Dodatak.pass() the domestic CIJENA is used instead.
                            if ((Dodatak.piramida() || Dodatak.pass()) && valutaNaziv.length() > 0) {
                                dodajUslov("KOMTID", komtid);
                                dodajUslov("NOMENID", nomenid);
                                CursorTableModel rs = readTab("komt_cena");
                                valutaProdcena = !rs.isEmpty() ? rs.getDoubleAtCol("CIJENA_DEVIZA") : 0;
                                if(!entitet.equalsIgnoreCase("INO") && Dodatak.pass()){
                                    valutaProdcena = !rs.isEmpty() ? rs.getDoubleAtCol("CIJENA") : 0;
                                }
                                redRabat = !rs.isEmpty() ? rs.getDoubleAtCol("RABAT") : 0;
                                txtMalcen.setText(valutaProdcena + "");
                                txtRabvel.setText(redRabat + "");
                            }
                            
                            // Contract prices are applied only for option value 0, with both a
                            // partner and an article. Under hermes they also need: not riflet,
                            // racun not "GRATIS", and either an approval text or a due balance of
                            // zero or less.
                            if (Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA)
                                    && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 0 && komtid != 0 && nomenid != 0
                                    && (!Dodatak.hermes() ||
                                    !riflet && 
                                    !((txtRacun.getText().trim()).equalsIgnoreCase("GRATIS")) &&
                                    ((txtOdobrioFakturisanje.getText().trim().length() > 0 || NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(), 0)<=0))
                                    )) {
                                // Each of the five komtid entries matches one KOMTID=? join (KA,
                                // KB, KBG, KBGP, KBGPO). Under Dodatak.hermes() each also gets the
                                // komtid/poslovnaid pair of its PJ join. That gives 5 placeholders
                                // normally and 15 under hermes, followed by SKLAID, optional
                                // GODINA and N.ID.
                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(komtid);
                                if (Dodatak.hermes()) {
                                    params.add(komtid);
                                    params.add(poslovnaid);
                                }
                                params.add(sklaid);
                                if (Opcije.viseGodina) {
                                    params.add(godina);
                                }
                                params.add(nomenid);
                                // The COALESCE chain picks the most specific row that exists.
                                // Normal order: article, then brand+group+subgroup+OPISN, then
                                // brand+group+subgroup, then brand+group, then brand alone. Under
                                // hermes the POSLOVNAID=0 row is tried before the unit-specific
                                // row at each level. The promotional AKC_RABAT chain uses only
                                // rows with KOMTID=0.
                                String sql_uslovi
                                        = "SELECT "
                                        + " IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,"
                                        + (Dodatak.hermes() ? " COALESCE(KA.PROCENAT,COALESCE(KAPJ.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGPOPJ.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBGPPJ.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KBGPJ.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KBPJ.PROCENAT,0),0),0),0),0),0),0),0),0))REDRABAT, "
                                                : " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,")
                                        + " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "
                                        + " FROM cenovnik C "
                                        + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
                                        + " LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? "
                                        + (Dodatak.hermes() ? " AND KA.POSLOVNAID=0" : "") + " AND  N.ID=KA.NOMENID"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KAPJ ON  KAPJ.SKLAID=C.SKLAID AND KAPJ.KOMTID=?  AND KAPJ.POSLOVNAID=?  AND  N.ID=KAPJ.NOMENID " : " ")
                                        + " LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=? " + (Dodatak.hermes() ? " AND KB.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBPJ ON  KBPJ.SKLAID=C.SKLAID AND KBPJ.KOMTID=?  AND KBPJ.POSLOVNAID=? AND  N.BREND=KBPJ.BREND AND KBPJ.GRUPAID=0 AND KBPJ.PODGRUPAID=0 AND KBPJ.OPISN=0 AND KBPJ.NOMENID=0 " : "")
                                        + " LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? " + (Dodatak.hermes() ? " AND KBG.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBGPJ ON  KBGPJ.SKLAID=C.SKLAID AND KBGPJ.KOMTID=?  AND KBGPJ.POSLOVNAID=? AND  N.BREND=KBGPJ.BREND AND KBGPJ.GRUPAID=N.GRUPAID AND KBGPJ.PODGRUPAID=0 AND KBGPJ.OPISN=0 AND KBGPJ.NOMENID=0 " : "")
                                        + " LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?  " + (Dodatak.hermes() ? " AND KBGP.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBGPPJ ON  KBGPPJ.SKLAID=C.SKLAID AND KBGPPJ.KOMTID=?  AND KBGPPJ.POSLOVNAID=? AND  N.BREND=KBGPPJ.BREND AND KBGPPJ.GRUPAID=N.GRUPAID AND KBGPPJ.PODGRUPAID=N.PODGRUPAID AND KBGPPJ.OPISN=0 AND KBGPPJ.NOMENID=0 " : "")
                                        + " LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? " + (Dodatak.hermes() ? " AND KBGPO.POSLOVNAID=0" : "")
                                        + " AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"
                                        + (Dodatak.hermes() ? " LEFT OUTER JOIN komt_rabat KBGPOPJ ON  KBGPOPJ.SKLAID=C.SKLAID AND KBGPOPJ.KOMTID=?  AND KBGPOPJ.POSLOVNAID=? AND  N.BREND=KBGPOPJ.BREND AND KBGPOPJ.GRUPAID=N.GRUPAID AND KBGPOPJ.PODGRUPAID=N.PODGRUPAID AND KBGPOPJ.OPISN=N.OPISN AND KBGPOPJ.NOMENID=0 " : " ")
                                        + " LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID"
                                        + " LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"
                                        + " LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"
                                        + " LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"
                                        + " LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"
                                        + " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "")
                                        + " and N.ID=?";

                                CursorTableModel c_uslovi = DataCollector.vratiKursorZa(
                                        sql_uslovi,
                                        params
                                );
                                if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0) {
                                    definisanRabat = true;
                                } else {
                                    definisanRabat = false;
                                }
                                if (!c_uslovi.isEmpty()) {
                                    malcen = c_uslovi.getDoubleAtCol("MALCEN");
                                }
                                txtMalcen.setText((!c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("MALCEN") : 0) + "");
                                // Without a defined discount, the partner's general RABAT1 is
                                // used; trimix keeps whatever the field already shows.
                                txtRabvel.setText((!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT") > 0
                                        ? c_uslovi.getDoubleAtCol("REDRABAT")
                                        : (Dodatak.trimix() ? txtRabvel.getText() : komt_rabat)) + "");
                                if (!komtAkcijuPreskoci && !Dodatak.trimix()) {
                                    txtAkcRabat.setText((!c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("AKC_RABAT") : 0) + "");
                                }
                                if (opcijaCity && !c_uslovi.isEmpty() && !(c_uslovi.getDoubleAtCol("AKC_RABAT")==0)) {
                                    txtRabvel.setText((!c_uslovi.isEmpty() ? c_uslovi.getDoubleAtCol("AKC_RABAT") : 0) + "");
                                }
                                if (!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE") != 0) {
                                    txtMalcen.setBackground(Color.YELLOW);
                                }
                            }
                            
                            // Under hermes a defined discount locks both discount fields.
                            if (Dodatak.hermes()) {
                                if (definisanRabat == false) {
                                    txtRabvel.setEditable(true);
                                    txtIznosrab.setEditable(true);
                                }
                                if (definisanRabat) {
                                    txtRabvel.setEditable(false);
                                    txtIznosrab.setEditable(false);                                    
                                }
                            }                            
                        }

                        if (nomenid == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }

                        if (kol == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
                            SwingUtil.setFocusTo(tblSpisak, true);
                            SwingUtil.setFocusTo(txtKol, true);
                            return false;
                        }

                        // Both conditions must hold, so the minimum alone never blocks a sale.
                        // With zalihe 5 and minzal 0, kol 6 is refused. With zalihe 5 and minzal
                        // 2, kol 4 passes: 1 is below the minimum, but stock still covers the
                        // quantity.
                        if (!oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol
                                && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U")
                                && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("ST")
                                && !vrprom.equalsIgnoreCase("SI") && !(Dodatak.spektar() && sifras == 99)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
                            SwingUtil.setFocusTo(tblSpisak, true);
                            SwingUtil.setFocusTo(txtKol, true);
                            return false;
                        }

                        if (aControl == txtMalcen) {
                            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                                ArrayList<Double> lista = Procedure.uslovKupca(sklaid, komtid, nomenid, dpo);
                                zaokruzivanje = lista.get(0);
                                double ugovorenRabat = lista.get(1);
                                if (ugovorenRabat != 0) {
                                    txtRabvel.setText(ugovorenRabat + "");
                                }
                                double ugovorenCijena = lista.get(2);
                                if (ugovorenCijena != 0) {
                                    txtMalcen.setText(ugovorenCijena + "");
                                }
                                double ugovorenaAkcija = lista.get(3);
                                if (ugovorenaAkcija != 0) {
                                    txtAkcRabat.setText(ugovorenaAkcija + "");
                                }
                                double ogranicenaKolicina = lista.get(4);
                                double prodataKolicina = lista.get(5);
                                cijenaUslovi = 0;
                                // The limit only bites while some quantity is still left. With a
                                // limit of 10, 7 sold and kol 4, the line is refused with 3
                                // remaining. Once sales reach the limit, the remainder is zero or
                                // less and nothing is checked.
                                if (ogranicenaKolicina - prodataKolicina > 0
                                        && ogranicenaKolicina < prodataKolicina + kol) {
                                    SwingUtil.prikaziNeispravanUnos(this, "Količina nije dozvoljena po definisanim uslovima!\nPreostalo je: " + (ogranicenaKolicina - prodataKolicina));
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                }
                                boolean imaRabata = (ugovorenRabat + ugovorenaAkcija) > 0;
                                double cijena_prodajna = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
                                if ((Opcija.opis(Opcija.UGOVORENA_CIJENA).startsWith("1"))
                                        && imaRabata && kol > 0 && !vrprom.equalsIgnoreCase("SI")
                                        && !vrprom.equalsIgnoreCase("ST") && !vrprom.equalsIgnoreCase("PK")) {
                                    cijenaUslovi = Procedure.cenaManjeRabati(cijena_prodajna, kol, ugovorenRabat, ugovorenaAkcija, (opcKasaFiskal ? 2 : 3));
                                }
                                if (NumberUtil.round(cijenaUslovi, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2)) {
                                    SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + " je veća od prodajne!");
                                    SwingUtil.setFocusTo(txtKol, true);
                                    return false;
                                }
                                // The price is rounded to the nearest 0.05 by doubling, rounding
                                // to one decimal and halving. Example: 12.37 becomes 24.74, then
                                // 24.7, then 12.35.
                                if (zaokruzivanje == 1) {
                                    cijenaUslovi = NumberUtil.round((cijenaUslovi * 2), 1) / 2;
                                }
                            }
                            // For these variants low stock is only a warning that asks for
                            // confirmation.
                            if ((Dodatak.trend() || Dodatak.medaljon() || Dodatak.msprom()) && !oznakaArtikla.equals("-") && zalihe - kol < minzal && zalihe < kol && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")
                                    && !vrprom.equalsIgnoreCase("ST")) {
                                boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(
                                        this,
                                        "Artikla " + sifran + "-" + nomenNaziv + " ima na zalihama " + zalihe
                                );
                                if (!potvrda) {
                                    SwingUtil.setFocusTo(tblSpisak, true);
                                    SwingUtil.setFocusTo(txtKol, true);
                                }
                            }

                            if (checkBrziUnos.isSelected()) {
                                SwingUtil.setFocusTo((Dodatak.piramida() ? txtRabvel : txtAkcRabat), true);
                            }
                            
                            if (opcija_trigma) {
                                txtMalcen.selectAll();
                            }

                            return true;
                        }
                        
                        // Under triomax the price must equal the list price exactly.
                        if (Dodatak.triomax() && malcen!=Procedure.pom_prodajna_cena) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu prodajnu " + Nazivi.cijenu(false) + ".");
                            SwingUtil.setFocusTo(txtMalcen, true);
                            return false;
                        }

                        if (malcen == 0 && aControl != null && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                            SwingUtil.setFocusTo(txtMalcen, true);
                            return false;
                        }

                        // The discount chain is entered at txtAkcRabat, or at txtRabvel under
                        // piramida; that is when the line amount is fixed.
                        if (aControl == (Dodatak.piramida() ? txtRabvel : txtAkcRabat)) {
                            if ((odnos != 0) && (!Dodatak.piramida())) {
                                valutaProdcena = malcen;
                                valutaProdiznos = NumberUtil.round((valutaProdcena * kol), (Dodatak.piramida() ? 4 : 2));
                                prodiznos = NumberUtil.round((odnos * valutaProdiznos), 2);
                                // Foreign-currency lines keep the foreign price in valutaProdcena
                                // and convert the amount. Example: 3.33 x 3 = 9.99; at odnos 1.95
                                // that is 19.48, so malcen becomes 6.493 with 3 decimals.
                                malcen = NumberUtil.round((prodiznos / kol), zaokruzivanje_cijene);
                                txtMalcen.setText(String.valueOf(malcen));
                            } else {
                                if(!Dodatak.piramida()){
                                    valutaProdcena = 0;
                                    valutaProdiznos = 0;
                                }
                                // For the MP fiscal printer the amount uses
                                // NumberUtil.roundGaussian instead of round. Other places that
                                // compute the same amount follow the same rule.
                                prodiznos = fisk_mp ? NumberUtil.roundGaussian((malcen * kol), 2) : NumberUtil.round((malcen * kol), 2);
                            }
                            txtMalcen.setBackground(Color.WHITE);
                            txtProdcena.setText(String.valueOf(malcen));
                            txtProdiznos.setText(String.valueOf(prodiznos));
                            // A price different from the list price only triggers a notice here.
                            if (Opcije.ni_izlaz && (malcen != Procedure.pom_prodajna_cena) && !vrsta_skla.equalsIgnoreCase("P") && !nomenProizvod.equalsIgnoreCase("U") && !(Dodatak.piramida() == true && (entitet.equalsIgnoreCase("INO")))
                                    && !(Opcije.apoteka && fondCena)) {
                                SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + " u nomenklaturi.\n"
                                        + "Obaviće se automatska nivelacija.");
                            }
                            if (checkBrziUnos.isSelected()) {
                                SwingUtil.setFocusTo((Dodatak.piramida() ? txtAkcRabat : txtRabvel), true);
                            }
                            if (!Dodatak.medaljon() && limitKupca > 0) {
                                // The limit counts unposted documents (KNJIZENO='N') of this
                                // warehouse, type and partner, plus the total balance, plus this
                                // line with VAT. Example: limit 1000, 300 unposted, 600 owed and a
                                // line of 100 + 17% give 1017, which triggers the warning.
                                String sqlNeproknjizeniSaldoKupca
                                        = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS"
                                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";

                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(sklaid);
                                params.add(vrprom);
                                params.add(komtid);

                                CursorTableModel rs = DataCollector.vratiKursorZa(
                                        sqlNeproknjizeniSaldoKupca,
                                        params
                                );
                                double neproknjizeniSaldoSaPDV = (!rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0);
                                double ukupniDug = NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0);
                                double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                                trenutnaStavka += NumberUtil.round(trenutnaStavka * pdv / 100, 2);
                                if (limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + ukupniDug)
                                        && !vrprom.equalsIgnoreCase("PK")
                                        && !(vrprom.equalsIgnoreCase("SI"))
                                        && !(vrprom.equalsIgnoreCase("ST"))) {
                                    boolean potvrda = false;
                                    if (Opcija.ukljuceno(Opcija.ICM)) {
                                        potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(
                                                this,
                                                "Kupac je prešao limitiran iznos!"
                                        );
                                    } else {
                                        if (opcija_trigma) {
                                            SwingUtil.prikaziObavjestenje(
                                                    this,
                                                    "Kupac je prešao limitiran iznos!"
                                            );
                                            SwingUtil.setFocusTo(txtBar, true);
                                            return false;
                                        } else {
                                            potvrda = SwingUtil.izmjenaPotvrdjena(
                                                    this,
                                                    "Kupac je prešao limitiran iznos!"
                                            );
                                        }
                                    }
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtBar, true);
                                        return false;
                                    }
                                }
                            }

                            if (Dodatak.medaljon()) {
                                ArrayList<Object> params = new ArrayList<Object>();
                                params.add(sklaid);
                                params.add(vrprom);
                                params.add(komtid);
                                params.add(dok);

                                String sql_provjera = "SELECT DOK FROM limit_dok WHERE SKLAID=? AND VRPROM=? AND KOMTID=? AND DOK=?";

                                CursorTableModel rs = DataCollector.vratiKursorZa(
                                        sql_provjera,
                                        params
                                );
                                int dokLimitProvjera = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;

                                // Under Dodatak.medaljon() a row in limit_dok for this document
                                // counts as an approved limit. Authority level 4 is exempt.
                                // Choosing "Nastavi" in the dialog is not enough: without the
                                // limit_dok row the line is still refused.
                                if (limitKupca > 0 && dokLimitProvjera != dok && Procedure.ovlascenje != 4) {

                                    String sqlNeproknjizeniSaldoKupca
                                            = "SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS"
                                            + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";

                                    params = new ArrayList<Object>();
                                    params.add(sklaid);
                                    params.add(vrprom);
                                    params.add(komtid);

                                    rs = DataCollector.vratiKursorZa(
                                            sqlNeproknjizeniSaldoKupca,
                                            params
                                    );

                                    double neproknjizeniSaldoSaPDV = (!rs.isEmpty() ? rs.getDoubleAtCol("IZNOS") : 0);
                                    double trenutnaStavka = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                                    trenutnaStavka += NumberUtil.round(trenutnaStavka * pdv / 100, 2);

                                    ArrayList<Object> params1 = new ArrayList<Object>();
                                    params1.add(Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) {
                                        params1.add(godina);
                                    }

                                    params1.add(komtid);

                                    params1.add(dpo);

                                    // Only the overdue part is counted here: rows whose due date
                                    // (or posting date when VALUTA is the empty placeholder) is on
                                    // or before the document date.
                                    String sql1
                                            = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT "
                                            + " FROM nal AS N "
                                            + " WHERE N.SIFRA = ?  "
                                            + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                            + " AND N.KOMTID= ? "
                                            + " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ?  "
                                            + " GROUP BY N.KOMTID";

                                    rs = DataCollector.vratiKursorZa(
                                            sql1,
                                            params1
                                    );

                                    boolean result = !rs.isEmpty();
                                    double saldokom
                                            = result
                                            ? NumberUtil.round((rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT")), 2)
                                            : 0;
                                    txtSifrakSaldo.setText(result ? saldokom + "" : "");
                                    String sql = "";
                                    double razlika = NumberUtil.round(saldokom - limitKupca, 3);

                                    if (saldokom > 0
                                            && limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom)) {
                                        sql = "Kupac je prešao limit za iznos:" + razlika + " \n"
                                                + "i dospjelo saldo izabranog komitenta za isteklu valutu iznosi: "
                                                + txtSifrakSaldo.getText();
                                    }

                                    if (saldokom > 0 && razlika < 0) {
                                        sql = Nazivi.Dospjelo(false) + " saldo izabranog komitenta za isteklu valutu iznosi: " + txtSifrakSaldo.getText() + "!";
                                    }

                                    if (limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom) && saldokom <= 0) {
                                        double razlika1 = ((trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom) - limitKupca);
                                        sql = "Kupac je prešao limit za iznos " + razlika1 + "!";
                                    }

                                    if ((limitKupca < (trenutnaStavka + neproknjizeniSaldoSaPDV + saldokom) || saldokom > 0)
                                            && !vrprom.equalsIgnoreCase("PK")
                                            && !(vrprom.equalsIgnoreCase("SI"))
                                            && !(vrprom.equalsIgnoreCase("ST"))) {

                                        IzborBezSifreDialog izborSifreDialog = new IzborBezSifreDialog(
                                                super.application.getMainFrame(),
                                                sql
                                        );
                                        if (!(izborSifreDialog.execute() && izborSifreDialog.buttonNamePressed.equalsIgnoreCase("Nastavi"))) {
                                            SwingUtil.setFocusTo(txtSifrak, true);
                                            return false;
                                        }
                                        params = new ArrayList<Object>();
                                        params.add(sklaid);
                                        params.add(vrprom);
                                        params.add(komtid);
                                        params.add(dok);

                                        sql = "SELECT DOK FROM limit_dok WHERE SKLAID=? AND VRPROM=? AND KOMTID=? AND DOK=?";

                                        rs = DataCollector.vratiKursorZa(
                                                sql,
                                                params
                                        );

                                        int dokLimit = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;
                                        if (dokLimit != dok) {
                                            SwingUtil.prikaziObavjestenje(
                                                    this,
                                                    "Kupcu nije odobren limit! Kontaktirajte nadređenog!"
                                            );
                                            SwingUtil.setFocusTo(txtSifrak, true);
                                            return false;
                                        }
                                    }
                                }
                            }

                            if ((Dodatak.hermes()) && (definisanRabat == true)) {                                
                                iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);                                
                                txtIznosrab.setText(iznosrab + "");
                            }
                            return true;
                        } else if (prodiznos == 0 && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
                            SwingUtil.setFocusTo(txtMalcen, true);
                            return false;
                        }

                        if (Dodatak.piramida() && (aControl == txtAkcRabat)) {
                            if (checkBrziUnos.isSelected()) {
                                SwingUtil.setFocusTo(txtAvRabat, true);
                            }
                            return true;
                        }

                        // Entering the last discount field clears bio. In fast entry focus moves
                        // on to the discount amount.
                        if (aControl == (Dodatak.piramida() ? txtAvRabat : txtRabvel)) {
                            bio = false;
                            if (checkBrziUnos.isSelected()) {
                                if(txtIznosrab.isFocusable() == false){
                                    txtIznosrab.setFocusable(true);
                                }
                                SwingUtil.setFocusTo(txtIznosrab, true);
                            }
                            return true;
                        }

                        // Discounts cascade: each is taken from what the previous one left.
                        // Example: base 100, red 10% and akc 5% give 10.00 + 4.50 = 14.50, not 15.
                        // Under Dodatak.piramida() avRabat then applies to the remaining 85.50.
                        if (opcAkcRabat && iznosrab == 0) {
                            iznosRedRabat = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol * redRabat / 100, 2);
                            iznosAkcRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100, 2);                
                            iznosAvRabat = Dodatak.piramida() ? NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100, 2) : 0;
                            stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat+ iznosAvRabat), 2);
                            iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat+ iznosAvRabat), 2);
                            txtIznosrab.setText(iznosrab + "");
                        }

                        // Amounts are recomputed when there is no percentage, when the amount
                        // field is focusable, on a call without a control, or under piramida.
                        if ((rabvel == 0 && redRabat == 0) || txtIznosrab.isFocusable()
                                || aControl == null || Dodatak.piramida()) {
                            if (aControl == txtIznosrab) {
                                iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);
                                txtIznosrab.setText(stari_iznosrab + "");
                                iznosrab = NumberUtil.round(malcen * kol * rabvel / 100, 2);
                                stari_iznosrab = iznosrab;
                                if (opcAkcRabat) {
                                    double iznosRedRabat = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol * redRabat / 100, 2);
                                    double iznosAkcRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100, 2);
                                    iznosAvRabat = Dodatak.piramida() ? NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100, 2) : 0;
                                    stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
                                    iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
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

                            // The price after discount is (amount - discount) / kol. Example:
                            // 30.00 - 1.00 over 3 gives 9.667 at 3 decimals.
                            if (aControl == txtProdcena) {
                                double prodiznossT = fisk_mp
                                        ? NumberUtil.roundGaussian((velcen != 0 ? velcen * kol : malcen * kol), 2)
                                        : NumberUtil.round((velcen != 0 ? velcen * kol : malcen * kol), 2);
                                if (Dodatak.eta_energy()) {
                                    txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT - iznosrab) / kol, 5)));
                                } else if (Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length() > 0) {
                                    SystemOut.println("brojUgovora --------------> " + brojUgovora);
                                    SystemOut.println("malcen --------------> " + malcen);
                                    txtProdcena.setText(iznosrab != 0
                                            ? String.valueOf(NumberUtil.round((prodiznossT - iznosrab) / kol, opcKasaFiskal ? 2 : 6))
                                            : String.valueOf(malcen));
                                } else {
                                    txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT - iznosrab) / kol, zaokruzivanje_cijene)));
                                }
                                txtProdcena.selectAll();
                                bio = false;
                                return true;
                            }

                            // The discount is derived from a typed net price. Example: 30.00 -
                            // 9.50 x 3 = 1.50. Under gradjapromet only when no percentage is set.
                            if (Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && (!Dodatak.gradjapromet()
                                    || NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0) == 0)) {
                                double prodcenaPom = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0);
                                double prodiznossT = fisk_mp
                                        ? NumberUtil.roundGaussian((velcen != 0 ? velcen * kol : malcen * kol), 2)
                                        : NumberUtil.round((velcen != 0 ? velcen * kol : malcen * kol), 2);
                                double prodiznosPom = NumberUtil.round(prodcenaPom * kol, 2);
                                iznosrab = NumberUtil.round(prodiznossT - prodiznosPom, 2);
                                txtIznosrab.setText(String.valueOf(iznosrab));
                            }

                            // An unchanged amount is recomputed from the percentage; a changed
                            // amount rewrites the percentage instead. Example: 1.50 of 30.00 gives
                            // 5.000.
                            if (iznosrab == stari_iznosrab && opcAkcRabat == false) {
                                stari_iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);
                                txtIznosrab.setText(stari_iznosrab + "");
                            }

                            if ((iznosrab != stari_iznosrab) || opcAkcRabat) {
                                rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3) : 0;
                                if(Dodatak.trimix()){
                                    rabvel = NumberUtil.round(rabvel, 2);
                                }
                                if (!opcAkcRabat) {
                                    txtRabvel.setText(rabvel + "");
                                } else if (!(iznosAkcRabat != 0) && !(iznosRedRabat == iznosrab)) {
                                    redRabat = rabvel;
                                    iznosRedRabat = iznosrab;
                                    txtRabvel.setText(rabvel + "");
                                }
                            }

                            // The line amount is kol x malcen minus the discount, and the net
                            // price follows from it.
                            if ((!opcKasaFiskalCarina && !Dodatak.blagojevic() && (odnos == 0)) || this.opcija_trigma || (aControl == txtProdiznos)) {

                                prodiznos = (fisk_mp ? NumberUtil.roundGaussian(((velcen != 0 ? velcen * kol: (malcen * kol - iznosrab)) ), 2) : NumberUtil.round((velcen != 0 ? velcen * kol: (malcen * kol - iznosrab)), 2));                   
                                if(Dodatak.eta_energy()){
                                    prodcena = NumberUtil.round(prodiznos / kol, 5);
                                }else if(Opcija.ukljuceno(Opcija.TENDER) && brojUgovora.length()>0){
                                    prodcena = iznosrab != 0? NumberUtil.round(prodiznos / kol, 6):malcen;
                                }
                                else
                                prodcena = NumberUtil.round(prodiznos / kol, zaokruzivanje_cijene);
                                txtProdiznos.setText(String.valueOf(prodiznos));
                                txtProdcena.setText(String.valueOf(prodcena));
                            }

                            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                                double prodiznosMalcen = NumberUtil.round(
                                        (velcen != 0 ? velcen * kol : malcen * kol), 2
                                );
                                
                                SystemOut.println("prodcena prije " + prodcena);
                                SystemOut.println("prodcena*2 " + prodcena * 2);
                                SystemOut.println("prodcena zaokruzena na 1 " + NumberUtil.round((prodcena * 2), 1));
                                SystemOut.println("prodcena /2 " + NumberUtil.round((prodcena * 2), 1)/2);
                                
                                // Same 0.05 rounding as the contract price. The discount is then
                                // derived back from it. Example: malcen 10 and kol 3 give 30.00;
                                // prodcena 9.37 becomes 9.35, so 28.05 and a discount of 1.95
                                // (6.5%).
                                if (zaokruzivanje == 1) {
                                    prodcena = NumberUtil.round((prodcena * 2), 1) / 2;
                                }
                                double prodiznosCena = NumberUtil.round(prodcena * kol, 2);
                                iznosrab = NumberUtil.round((prodiznosMalcen - prodiznosCena), 2);
                                txtIznosrab.setText(String.valueOf(iznosrab));
                                rabvel = malcen != 0
                                        ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3)
                                        : 0;                                
                                
                                SystemOut.println("malcen " + malcen);
                                SystemOut.println("prodiznosMalcen " + prodiznosMalcen);
                                SystemOut.println("prodcena " + prodcena);
                                SystemOut.println("prodiznosCena " + prodiznosCena);
                                SystemOut.println("iznosrab " + iznosrab);
                                SystemOut.println("rabvel " + rabvel);
                            }

                            if (aControl == txtProdiznos) {
                                txtProdiznos.selectAll();
                                bio=false;
                                return true;
                            }

                            novi_prodiznos = NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);

                            // A typed gross total is solved back to a discount. Example: 117 at
                            // pdv 17 contains 17.00 VAT, leaving 100. With a base of 3 x 40 = 120,
                            // the discount is 20 (16.667%).
                            if (Dodatak.blagojevic() && (novi_prodiznos != prodiznos)) {
                                double izpdvPom = NumberUtil.round((novi_prodiznos * pdv / (pdv + 100)), 2);
                                iznosrab = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol - (novi_prodiznos - izpdvPom), 2);
                                txtIznosrab.setText(String.valueOf(iznosrab));
                                rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3) : 0;
                                txtRabvel.setText(rabvel + "");
                                prodiznos = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol - iznosrab, 2);
                                txtProdiznos.setText(String.valueOf(prodiznos));
                                novi_prodiznos = prodiznos;
                            }

                            // With the customs option, a typed total drives the price: malcen =
                            // (total + discount) / kol and prodcena = total / kol. The discount
                            // amounts are then recomputed from the new malcen.
                            if (opcKasaFiskalCarina && (novi_prodiznos != prodiznos)) {

                                malcen = (NumberUtil.round(((novi_prodiznos + iznosrab) / kol), opcKasaFiskal ? 3 : 3));
                                prodcena = (NumberUtil.round((novi_prodiznos / kol), opcKasaFiskal ? 2 : 3));
                                txtProdcena.setText(String.valueOf(prodcena));  
                               
                                iznosrab = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol * rabvel / 100), 2);
                                txtIznosrab.setText(stari_iznosrab + "");
                                iznosrab = NumberUtil.round(malcen  * kol * rabvel / 100, 2);
                                stari_iznosrab = iznosrab;
                                if (opcAkcRabat) {
                                    iznosRedRabat = NumberUtil.round((velcen != 0 ? velcen : malcen) * kol * redRabat / 100, 2);
                                    iznosAkcRabat = NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat) * akcRabat / 100, 2);   
                                    iznosAvRabat = Dodatak.piramida()?NumberUtil.round(((velcen != 0 ? velcen : malcen) * kol - iznosRedRabat - iznosAkcRabat) * avRabat / 100, 2):0;
                                    stari_iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
                                    iznosrab = NumberUtil.round((iznosRedRabat + iznosAkcRabat + iznosAvRabat), 2);
                                    txtIznosrab.setText(iznosrab + "");
                                }
                                txtIznosrab.setText(iznosrab + "");
                                txtIznosrab.selectAll();
                                rabvel = malcen != 0 ? NumberUtil.round(iznosrab * 100 / ((velcen != 0 ? velcen : malcen) * kol), 3) : 0;
                                prodiznos = novi_prodiznos;
                            }                           
                            
                            // For warehouse types "M"/"Q" or a non-zero velcen, the amount already
                            // includes VAT, which is extracted with pdv/(pdv+100): 117 at 17 gives
                            // 17.00. Otherwise VAT is added on the net at 4 decimals: 100 at 17
                            // gives 17.0000.
                            if (Procedure.pdv_preduzeca) {                                
                                
                                if(("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) || !(velcen == 0)){
                                    if (Opcije.rabat_cena) {
                                        izpdv = NumberUtil.round((malcen * kol * pdv / (pdv + 100)), 2);
                                    } else {
                                        izpdv = NumberUtil.round((prodiznos * pdv / (pdv + 100)), 2);
                                    }                                   
                                }else{
                                    izpdv = NumberUtil.round((prodiznos * pdv / (100)), 4);
                                }
                            } else {
                                izpdv = 0;
                                pdv = 0;
                            }

                            // With the PDV flag off, both the rate and the amount are zeroed.
                            // Later margin figures then treat the line as VAT-free.
                            if(!pdvDN){
                                izpdv = 0;
                                pdv = 0;
                            }

                            // ukupno is the amount before discount, kol x malcen. Only with the
                            // customs option is it rebuilt from the typed total plus the discount.
                            Double ukupno
                                    = (opcKasaFiskalCarina)
                                    ? (fisk_mp ? NumberUtil.roundGaussian((novi_prodiznos + iznosrab), 2) : NumberUtil.round((novi_prodiznos + iznosrab), 2))
                                    : (fisk_mp ? NumberUtil.roundGaussian((kol * malcen), 2) : NumberUtil.round((kol * malcen), 2));

                            // When no purchase price is known, it defaults to the selling price
                            // per unit (net of VAT for "M"/"Q"), so the margin shows as zero.
                            // Example: ukupno 30, nabiznos 20 and discount 1.50 give a margin of
                            // 8.50, which is 42.5% of purchase and 28.333% of ukupno.
                            if (!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText())) {
                                if (nabcen == 0) {
                                    nabcen = NumberUtil.round(prodiznos / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : zaokruzivanje_cijene);
                                }
                                nabiznos = NumberUtil.round((nabcen * kol), 2);
                                iznrazd = (malcen != 0)
                                        ? ukupno - nabiznos
                                        : 0;
                                razcen = (malcen != 0)
                                        ? iznrazd * 100 / nabiznos
                                        : 0;
                                txtMarzaOstatak.setText(((menadzment ? (NumberUtil.round(iznrazd - iznosrab, 2)) : "")) + "");
                                txtMarzaOstatakProc.setText(((menadzment ? (NumberUtil.round((malcen != 0) ? ((iznrazd - iznosrab) * 100 / nabiznos) : 0, 3)) : "")) + "");
                                txtRabatOstatakProc.setText(NumberUtil.round((malcen != 0) ? ((iznrazd - iznosrab) * 100 / ukupno) : 0, 3) + "");
                            }else {
                                if (nabcen == 0) {
                                    nabcen = NumberUtil.round((prodiznos - izpdv) / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : zaokruzivanje_cijene);
                                }
                                nabiznos = NumberUtil.round((nabcen * kol), 2);                                   
                                iznrazd = (malcen != 0)
                                        ? ukupno - nabiznos - izpdv
                                        : 0;
                                razcen = (malcen != 0)
                                        ? iznrazd * 100 / nabiznos
                                        : 0;
                                txtMarzaOstatak.setText(((menadzment ? (NumberUtil.round(iznrazd - iznosrab, 2)) : "")) + "");
                                txtMarzaOstatakProc.setText(((menadzment ? (NumberUtil.round((malcen != 0) ? ((iznrazd - iznosrab) * 100 / nabiznos) : 0, 3)) : "")) + "");
                                txtRabatOstatakProc.setText(NumberUtil.round(((iznrazd - iznosrab) * 100 / ukupno), 3) + "");
                            }
                            
                            // A margin below zero after discount is shown in red, and only when
                            // menadzment is on.
                            txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd - iznosrab, 2) < 0
                                    ? Color.red
                                    : pozadina);

                            // In fast entry the line is saved through the first button and focus
                            // returns to a new line. Otherwise bio alternates: the first arrival
                            // focuses the button, the next one returns to the discount amount.
                            if (aControl == txtRadiFokusa) {
                                if (checkBrziUnos.isSelected()) {
                                    savePressed(super.pnlButtons.getComponent(0));
                                    SwingUtil.setFocusTo(txtRbr, true);
                                    SwingUtil.setFocusTo(txtBar, true);
                                    return true;
                                } else if (bio) {                                    
                                    SwingUtil.setFocusTo(txtIznosrab, true);
                                    bio = false;
                                    return true;
                                } else {
                                    SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
                                    bio = true;
                                    return true;
                                }
                            }

                            // Outside fast entry focus is forced onto the discount amount. false
                            // keeps the move from completing.
                            if(!checkBrziUnos.isSelected() && !bio) {
                                SwingUtil.setFocusTo(txtRabvel, true);                            
                                SwingUtil.setFocusTo(txtRabvel, true);                            
                                SwingUtil.setFocusTo(txtIznosrab, true);
                                return false;
                            }

                            return true;
                        } else {
                            // When the discount fields are not recalculated, the amount field is
                            // made focusable so the discount can be typed.
                            txtIznosrab.setFocusable(true);
                            SwingUtil.setFocusTo(txtIznosrab, true);
                            return true;
                        }
                    }
                    return true;

                } else {
                    // With batches or BUTIK on, a line found in the document cannot be edited
                    // through this path.
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " postojeći slog!");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }

            } else {
                if (Dodatak.city()) {
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("BARKOD", bar);
                    dodajUpis("PROMETID", prometid);
                    dodajUpis("NEISPRAVAN_UNOS", "D");
                    dodajUpis("VRPROM",vrprom+ " IZLAZ");
                    insertTab("greske_artikala", false);                        
                }
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
        }
    }

    @Override
    public void deletePressed(Component aControl) {
        // Provjera prava
        citanjeStavke();

        if (!stavkaPronadjena) {
            return;
        }

        // Users with kor_ovlascenje1 equal to 2 may delete only documents carrying their own
        // sifkor.
        if (Procedure.kor_ovlascenje1 == 2 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
            SwingUtil.setFocusTo(txtRbr);
            return;
        }

        // Ciklonizacija - TI
        if (Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TI") && racun.length() != 0 && sifkor != Procedure.sifra_korisnika) {
            SwingUtil.prikaziObavjestenje(this, "Nemate ovlašćenje za brisanje TI dokumenta koji niste napravili!");
            return;
        }

        // Provjera elektronske fakture
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("promet");
            String IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID") : "";
            String IDpdvEvidencije = !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";

            int idPrometa = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            dodajUslov("vrsta", vrprom);
            dodajUslov("prometid", idPrometa); // promet.id
            dodajUslov("InvoiceId", IDefakture);

            // When E_FAKTURA_BAZA is on, the table is qualified with the database name held in
            // that option.
            rs = readTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt");

            String statusFakture = (!rs.isEmpty()) ? rs.getStringAtCol("status") : "";
            // An e-invoice ID blocks deletion unless its status is Otkazano or Odbijeno or the
            // user's ovlascenje is 99. A VAT record ID blocks deletion regardless of ovlascenje.
            if (((IDefakture.trim().length() > 0 && !statusFakture.equalsIgnoreCase("Otkazano") && !statusFakture.equalsIgnoreCase("Odbijeno")) && Procedure.ovlascenje != 99) || IDpdvEvidencije.trim().length() > 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
        }

        // Provjera poreskog perioda
        if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK"))
                && Procedure.zabranaDatuma(dpo)
                && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }

        // provjera vrste skladista
        if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
            SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju brišite na kasi!");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }

        // Confirmation comes last, so the user is asked only after every check has passed.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Creates a price-levelling (NI) document when the item's price malcen differs from the stored
     * selling price and the quantity is nonzero. It writes an NI header to promet, an item to
     * promets, and the NI number back onto the source document. It returns false only when the
     * header insert fails, and true otherwise, including when no levelling is needed.
     */
    protected boolean automatskaNivelacija() {
        int ni_dok = 0;
        int ni_brojDokumenta;
        double ni_iznos_razlike, ni_kol, ni_nabcen;
        int promid_niv;
        double ni_stara;
        double ni_razlika;
        String ni_tarifa;
        boolean result;
        double ni_izpdv, ni_pdv;

        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
        ni_stara = Procedure.pom_prodajna_cena;

        if (malcen != ni_stara && kol != 0) {

            // For a return (PK) the sign flips and the stored price becomes the base. Example:
            // stara 10, malcen 12, kol 5 gives razlika 2 and iznos 10.00. As PK it gives razlika
            // -2, iznos -10.00 and nabcen 10.
            boolean nivelacijaPovrata = vrprom.equalsIgnoreCase("PK");
            ni_razlika = nivelacijaPovrata ? ni_stara - malcen
                    : malcen - ni_stara;
            ni_kol = kol;
            ni_nabcen = nivelacijaPovrata ? ni_stara : malcen;
            ni_tarifa = sifpor;
            // pocetni broj nivelacije izveden iz vrste prometa i broja dokumenta
            ni_brojDokumenta = vrprom.hashCode() * 1000 + (dok);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "NI_DOK");


            ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

            // Numbers are tried in order. An NI_DOK already on the source is reused. Otherwise the
            // first free NI number is used, then max(DOK)+1 of NI documents. If all of these are
            // zero, the derived starting number stays.
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");

                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0,
                        txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  "
                        + (Opcije.viseGodina ? " AND GODINA=? " : "")
                        + " AND  VRPROM=? ", paramsDok);

                if (ni_dok_prvi != 0) {
                    ni_brojDokumenta = ni_dok_prvi;
                } else {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "NI");
                    rs = findCol("promet", "max(DOK)DOK");
                    int maxDok = rs.isEmpty() ? 0 : rs.getIntAtCol("DOK");
                    if (maxDok != 0) {
                        ni_brojDokumenta = maxDok + 1;
                    }
                }
            }


            ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

            // The tax contained in a gross amount is iznos * pdv / (100 + pdv). It applies only to
            // M stores of a VAT-paying company. Example: 117.00 at 17 gives 17.00.
            ni_izpdv = (Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M")) ? NumberUtil.round(
                    ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
            ni_pdv = (Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M")) ? pdv
                    : 0;

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsid);
            // A null date is stored as 01.01.0001 rather than left empty.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            result = insertTab("promet");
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
            // The new header's ID is read back by the same key so that the item row can link to it
            // through PROMETID.
            rs = findCol("promet", "ID");
            promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", rbr);
            dodajUpis("NOMENID", nomenid);
            dodajUpis("KOL", ni_kol);
            // This mirrors the PK swap: a return records the item price as the old price, other
            // documents record the stored price.
            dodajUpis("STARA", nivelacijaPovrata ? malcen : ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("FAKTCEN", ni_nabcen);
            dodajUpis("IZNFAKT", NumberUtil.round(ni_nabcen * ni_kol, 2));
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("POREZID", ni_tarifa);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result = insertTab("promets");

            // zapis broja nivelacije na izvorni dokument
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
        // MMD Brcko - Specificna provjera - Da li je isporuka exportovana
        if (Dodatak.mmdBrcko() && Opcija.ukljuceno(Opcija.SINHRONIZACIJA)) {
            /* prvo provjeriti da li je dokument prije vec exportovan */
            CursorTableModel rs_provjera;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // Printing is refused while RAZMENA is empty.
            if (rs_provjera.getStringAtCol("RAZMENA").equals("")) {
                SwingUtil.prikaziObavjestenje(this, "Prije štampe morate exportovati dokument!");
                SwingUtil.setFocusTo(txtRbr);
                return;
            }
        }
        // End Brcko

        if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) { // staraVerzija
            IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ", sifras, godina, vrprom,
                    dok, prs, poslovna);
            application.showFrame(form);
        } else {
            IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs,
                    poslovna);
            application.showFrame(form);
        }

        // nakon štampe dokument se označava razmjenom 'P'
        if (Dodatak.city()) {
            // saEkrana runs before the key parameters are built from the fields.
            saEkrana();
            CursorTableModel rs_provjera;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // The document is marked 'P' only if its row exists, and the mark is set even if
            // printing was cancelled.
            if (!rs_provjera.isEmpty()) {   // samo ako dokument postoji
                DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }
    }

    /**
     * Prints the bill. In the newer layout each form is shown and then disposed. Spektar also
     * offers a delivery note when racun is not empty. Focus always returns to txtVrprom.
     */
    public void stampaRacun() {
        if (Opcija.ukljuceno(Opcija.STARA_VERZIJA)) {
            IzvjestajRacuniStari form = new IzvjestajRacuniStari(application, " promet ", sifras, godina, vrprom,
                    dok, prs, poslovna);
            application.showFrame(form);
        } else {
            IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom, dok, prs,
                    poslovna, true, "", "");
            application.showFrame(form);
            form.dispose();

            if ((Dodatak.spektar()) && racun.length() > 0 && SwingUtil.stampaPotvrdjena(this, "Štampa otpremnice?")) {
                form = new IzvjestajRacuni(application, " promet ", sifras, godina, vrprom,
                        dok, prs, poslovna, true, "Otpremnica", VratiNazivIzvjestaja.izvjestajZaOtpremnicu());
                application.showFrame(form);
                form.dispose();
            }
        }


        SwingUtil.setFocusTo(txtVrprom, true);
    }

    // Sends the current document to the fiscal printer, after payment (or refund document) selection.
    public void stampaPos(boolean sDugmeta) {
        // Nothing is printed unless the fiscal cash register option is on; with fisk_galeb set,
        // the printer type flags below all stay false.
        if(!opcKasaFiskal) return;

        boolean fisk_fm = false;
        boolean fisk_datecs = false;
        boolean fisk_tring_brcko = false;
        boolean fisk_cg = false;
        if (opcKasaFiskal && !fisk_galeb) {
            fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
            fisk_datecs = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA");
            fisk_tring_brcko = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB");
            fisk_cg = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG");

            // A printer configured for this warehouse and computer overrides the global option
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // The global option is matched by prefix, but a per-location row must hold exactly the
            // two-letter code; an empty fis_lok result keeps the value taken from the option.
            fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
            fisk_datecs = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA") : fisk_datecs;
            fisk_tring_brcko = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB") : fisk_tring_brcko;
            fisk_cg = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG") : fisk_cg;
        }

        // Empty or unparsable text counts as 0, and a zero balance prints nothing.
        double ukSaldo = NumberUtil.strToDoubleDef(txtZaplacanje.getText().trim(), 0.0);

        if (ukSaldo == 0.0) {
            return;
        }

        // A PK document flips the sign, so its balance goes negative and takes the refund-document
        // dialog branch below. The same koef also negates every printed quantity.
        int koef = "PK".equalsIgnoreCase(vrprom) ? -1 : +1;
        ukSaldo = ukSaldo * koef;

        // Customer data is required for every warehouse kind except "M". A missing komt row gives
        // an empty JIB, so it stops at the first check. Version "C" only needs a JIB of at least 6
        // characters; other versions need exactly 13.
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
            dodajUslov("ID", komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
            int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
            String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
            if (komtJib.length() != 13 && !Opcije.verzija.equalsIgnoreCase("C")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (Opcije.verzija.equalsIgnoreCase("C") && komtJib.length() < 6) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta ve\u0107i od 6 karaktera.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtMesto==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite "+Nazivi.mjesto(false)+" komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            } else if (komtAdresa.length()==0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
        }
        double fiskGotovina = 0.0;
        double fiskVirman = 0.0;
        double fiskCek = 0.0;
        double fiskKartica = 0.0;
        // brojRacuna is this document's number. brojRacunaFisk stays 1 for sales and is replaced
        // by the referenced document for refunds.
        int brojRacuna = dok;
        int brojRacunaFisk = 1;

        boolean stampaj = false;
        if (ukSaldo > 0.00) {
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(), ukSaldo, vrsta_skla.equalsIgnoreCase("M"));
            if (id.execute()) {
                stampaj = true;
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
            } else {
                // Cancelling the payment dialog leaves stampaj false, so the query below still
                // runs but nothing reaches the printer.
                txtZaplacanje.setText("0");
            }

        } else {
            brojRacunaFisk = 1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(), ukSaldo);
            if (id.execute()) {
                brojRacunaFisk = id.izabraniDokument();
                fiskGotovina = id.izabraniIznosi(1);
                fiskVirman = id.izabraniIznosi(2);
                fiskCek = id.izabraniIznosi(3);
                fiskKartica = id.izabraniIznosi(4);
                stampaj = true;
                // For CG, the chosen number is resolved to the promet ID of the IZ document in the
                // same warehouse and PRS, and filtered by year when several years are kept. That
                // ID is then sent as the fiscal reference, and it must have a fis_lok_cg row.
                if(fisk_cg){
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "IZ");
                    dodajUslov("DOK", brojRacunaFisk);
                    dodajUslov("PRSID", prsid);
                    CursorTableModel rs = findCol("promet", "ID");
                    int prometidFisk = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;
                    if(prometidFisk!=0){
                        brojRacunaFisk = prometidFisk;
                        dodajUslov("PROMETID", prometidFisk);
                        CursorTableModel cRS = findCol("fis_lok_cg", "PROMETID");
                        if(cRS.isEmpty()){
                            SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste račun koji nije fiskalizovan");
                            return;
                        }
                    }
                    else{
                        SwingUtil.prikaziNeispravanUnos(this, "Izabrali ste ne postojeći dokument");
                    }
                }
            }
        }

        // With summing on, rows are grouped per item code and the unit price is recomputed as
        // amount over quantity. For example, rows of 2 and 3 pieces worth 20.00 and 33.00 give KOL
        // 5 and MALCEN ROUND(53/5,2) = 10.60.
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

        String select = sumiraj_artikle
                        ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                          ? "SUM(PS.KOL * " + koef + ")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,"+
                            "(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB" :
                            "SUM(PS.KOL * " + koef + ")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,"
                            + "(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB"

                        : opcKasaFiskalCarina
                          ? "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                            ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),"
                              + "ROUND((PS.IZNMALD)/PS.KOL,2))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                            : "(PS.KOL* " + koef + ")KOL,ROUND((PS.IZNMALD)/PS.KOL,2)MALCEN,(PS.IZNMALD )IZNMALD,"
                              + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                          : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())
                            ? "(PS.KOL * " + koef + ")KOL,IF(IZNOSRAB<>0,ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2),"
                              + "(PS.MALCEN))MALCEN,(PS.IZNMALD)IZNMALD,(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB"
                            : "(PS.KOL* " + koef + ")KOL,(PS.MALCEN)MALCEN,(PS.IZNMALD )IZNMALD,"
                              + "(ROUND((PS.IZNOSRAB/1),2)) IZNOSRAB";

        // Grouping replaces the line order, so summed output is not ordered by RBR.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // This overwrites sklaid from the warehouse code, and the result is passed to the printer
        // call. The fis_lok lookup above used the value held before this point.
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        String opcijalalailaco = "";
        if(opcija_lala_i_laco){
            opcijalalailaco = " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID AND N.ID = C.NOMENID";
        }
        // Only the document ID is bound as a parameter. The koef and option fragments are
        // concatenated into the SQL text.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(prometid);
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                     + select + ",P.VALUTA,"
                     + "PS.RABVEL,POR.SIFRA  SIFPOR,"
                     + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                     + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
                     + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, "
                     + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID" + 
                     (opcija_lala_i_laco ? ", C.LOKACIJA" : "") +
                     " FROM promet as P "
                     + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
                     + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                     + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                     + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                     + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                     + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                     + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                     + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA" 
                     + opcijalalailaco
                     + " where P.ID = ? " 
                     + order_group;
        // These printers get a single summary line with the document's total
        if(fisk_fm || fisk_kimtek || fisk_datecs || fisk_tring_brcko){
            // The summary line always has quantity ±1 and an absolute price, so its sign comes
            // only from koef. A total of 117.00 on a PK document prints KOL -1 and MALCEN 117.00.
            if(vrprom.equalsIgnoreCase("IZ") && ukSaldo<0) koef = -1;
            sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,CAST(64321 AS SIGNED INTEGER) SIFRAN,K.SIFRA SIFRAK,P.DPO,"
                    + "((1 * " + koef + "))KOL,"
                    + "ABS(ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2))MALCEN,"
                    + "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)IZNMALD,"
                    + "(PS.RABVEL-PS.RABVEL) IZNOSRAB,P.VALUTA,"
                    + "(PS.RABVEL-PS.RABVEL)RABVEL,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(SUM(PS.IZPDV/1),2)) IZPDV,PS.PDV,"
                    + "CAST(('SALDO PO RN.') AS char(32)) ARTIKAL,'KOM' JM,' ' KATBROJ,"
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
                    + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                    + " where P.ID = ? GROUP BY P.DOK";
        }
        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        // Printing needs at least one row and a confirmed dialog.
        if (data.getRowCount() > 0 && stampaj) {
            if (!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
                // If the printer cannot be reached, the balance is reset and the whole frame is
                // closed.
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                txtZaplacanje.setText("0");
                dispose();
                return;
            } 
          // When called from the button, the amount and focus are left as they are.
          if(!sDugmeta) txtZaplacanje.setText("0.0");
        }
        
        if(!sDugmeta){
            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtDpo, true);
        }
    }

    @Override
    public boolean citanje() {
        String razmena = "";

        saEkrana();

        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        // The option value is truncated to a user number. It stays 0 when the option is off.
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int) Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

        onShow();
        podesiSaldo();

        // Warehouse, year (multi-year only), document type, prsid and document number together
        // form the lookup key for the readTab below.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", prsid);
        dodajUslov("DOK", dok);

        CursorTableModel rs = readTab("promet");
        // With no row found, every field below falls back to 0, "" or null, so nothing from a
        // previously shown document remains.
        slogPronadjen = !rs.isEmpty();
        
        // In sync mode 2, a SERVER value of "Z" (any case) refuses editing. For a new document the
        // value is empty, so it always passes.
        if (Opcija.vrednostInt(Opcija.SINHRONIZACIJA) == 2) {
            razmena = !rs.isEmpty() ? rs.getStringAtCol("SERVER") : "";

            if (razmena.equalsIgnoreCase("Z")) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument je sinhronizovan sa centralom pa izmjena nije mogu\u0107a!");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }

        boolean knjizeno_dok = !rs.isEmpty() ? rs.getBoolEunAtCol("KNJIZENO") : false;

        // A posted document can only be edited when the option is off, or when the current user
        // equals the user number stored in the option. For example, an option value of 5.0 lets
        // only user 5 through.
        if (knjizeno_dok && opc_zabrana_izmjene && korisnik_za_izmjenu != Procedure.kor_javna) {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument \""+ dok +"\" je već proknjižen, pa nije moguće ni "+ Nazivi.mijenjati(false) +" taj dokument!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }

        stampano = slogPronadjen ? rs.getBoolEunAtCol("STAMPANO") : false;

        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;

        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;

        dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;

        dpoZbirni = slogPronadjen ? rs.getDateAtCol("DPOZBIRNI") : null;

        zbirni = slogPronadjen ? rs.getIntAtCol("ZBIRNI") : 0;

        if (Dodatak.spektar()) {
            dnarudzbe = slogPronadjen ? rs.getDateAtCol("DNARUDZBE") : null;

        }

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kljucPdvOslobodjenja = slogPronadjen ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";
            // The Stari and stari_ copies read the same columns as the working fields. This method
            // does not touch them again, so they keep the stored values.
            kljucPdvOslobodjenjaStari = slogPronadjen ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";

            brojPdvOslobodjenja = slogPronadjen ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";
            brojPdvOslobodjenjaStari = slogPronadjen ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";

            tipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
            stariTipUlaza = slogPronadjen ? rs.getIntAtCol("TIP_ULAZA") : 0;
        }

        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";

        if (Opcije.verzija.equalsIgnoreCase("S") || Opcija.ukljuceno(Opcija.TENDER)) {
            brojUgovora = slogPronadjen ? rs.getStringAtCol("BROJUGOVORA") : "";
            stariBrojUgovora = slogPronadjen ? rs.getStringAtCol("BROJUGOVORA") : "";
        }

        if (Dodatak.hermes()) {
            // JCIBROJ also feeds narudzba_jcibroj under pass. With both add-ons on, the two fields
            // hold the same stored text.
            odobrioFakturisanje = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        }

        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        if (opcija_multilevel) {
            saradnikid = slogPronadjen ? rs.getIntAtCol("SARADNIKID") : 0;
        }
        if (opcija_trigma || opcija_putnik) {
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
            if (opcija_trigma || Dodatak.partner()) {
                putnik1 = slogPronadjen ? rs.getIntAtCol("PUTNIK1") : 0;
            }
        }

        if (Dodatak.pass()) {
            narudzba_jcibroj = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        }

        prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
        avans = slogPronadjen ? rs.getDoubleAtCol("AVANS") : 0.0;
        stari_avans = slogPronadjen ? rs.getDoubleAtCol("AVANS") : 0.0;
        poslovnaid = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        valutaNaziv = slogPronadjen ? rs.getStringAtCol("VALUTA_NAZIV") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0.0;
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";

        if (Dodatak.piramida()) {
            ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA") : 0;
            stara_ispravka = slogPronadjen ? rs.getIntAtCol("ISPRAVKA") : 0;
        }

        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;

        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;

        if (Dodatak.spektar()) {
            stari_datnarudzbe = slogPronadjen ? rs.getDateAtCol("DNARUDZBE") : null;

        }

        stara_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;

        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";

        staro_vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;

        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";

        }

        if (Opcija.ukljuceno(Opcija.ICM)) {
            stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA") : "";

        }

        if (Dodatak.milojevic()) {
            svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }

        if (Dodatak.milojevic()) {
            staro_svojstvo_kupca = slogPronadjen ? rs.getStringAtCol("SVOJSTVO_KUPCA") : "";
        }

        // KOMTID is an internal id. The partner code shown comes from komt.SIFRA, and an id of 0
        // resets both the current and the old partner code to 0.
        if (komtid != 0) {
            dodajUslov("ID", komtid);
            rs = findCol("komt", "SIFRA");
            sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            stari_komitent = sifrak;
        } else {
            sifrak = 0;
            stari_komitent = 0;
        }
        if (opcija_trigma || opcija_putnik) {
            stari_putnik = putnik;
            if (opcija_trigma || Dodatak.partner()) {
                stari_putnik1 = putnik1;
            }
        }
        if (opcija_multilevel) {
            dodajUslov("ID", saradnikid);
            rs = findCol("saradnici", "SIFRA");
            saradnik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
            stari_saradnik = saradnik;
        }
        // The name field is cleared when there is no business unit, so a name from the last
        // document does not stay on screen.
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

        // The vehicle is looked up by partner and vehicle code. An empty registration result
        // counts as an invalid code and stops the read.
        if (Dodatak.dragstes()) {
            if (vozilo != 0) {
                dodajUslov("KOMTID", komtid);
                dodajUslov("SIFRA", vozilo);
                rs = readTab("komt_vozila");
                txtVoziloNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("REGBROJ") : "");
                txtVoziloReg.setText(!rs.isEmpty() ? rs.getStringAtCol("VRSTA") : "");
                if (txtVoziloNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozila!");
                    SwingUtil.setFocusTo(txtPoslovna, true);
                    return false;
                }
            } else {
                txtVoziloNatpis.setText("");
                txtVoziloReg.setText("");
            }
        }

        // For a new document under robnomat, racun defaults to the warehouse's TEL value.
        if (Opcije.robnomat && slogPronadjen == false) {
            dodajUslov("ID", sklaid);
            rs = findCol("skla", "TEL");
            racun = !rs.isEmpty() ? rs.getStringAtCol("TEL") : "";
        }

        // The default DPOR is the latest one for this warehouse, year and document type. DOK and
        // PRSID are not in these conditions.
        if (Opcije.robnomat && slogPronadjen == false) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            rs = findCol("promet", "MAX(DPOR)DPOR");
            dpor = !rs.isEmpty() ? rs.getDateAtCol("DPOR") : null;
        }

        if (Dodatak.dekor()) {
            dodajUslov("PROMETID", prometid);
            rs = findCol("opis", "OPIS1");
            opis = !rs.isEmpty() ? rs.getStringAtCol("OPIS1") : "";
        }

        /*
        Kontrola istovremene izmjene pregledom iz KONTROLA tabele (DOK, SIFKOR)!
         */
        if (Dodatak.pass() && sifras != 30 && sifras != 33 && sifras != 41) {
            // For a new document, reservations held by other computers for the same year and
            // document type are checked. A matching DOK refuses the number and names the holder.
            // The scan runs only when the first returned row has a non-zero DOK.
            if (slogPronadjen == false) {
                // prikaz dokumenta nije moguć ako je dokument rezervisan za drugi računar
                ArrayList<Object> paramsDokKontrola = new ArrayList<>();
                paramsDokKontrola.add(godina);
                paramsDokKontrola.add(vrprom);
                paramsDokKontrola.add(Procedure.computername);
                CursorTableModel ctmKontrolaDok = DataCollector.vratiKursorZa("SELECT DOK, SIFKOR FROM kontrola WHERE GODINA=? AND VRPROM=? AND SIFKOR<>?", paramsDokKontrola);
                int kontrolaDok = !ctmKontrolaDok.isEmpty() ? ctmKontrolaDok.getIntAtCol("DOK") : 0;
                if (kontrolaDok != 0) {
                    for (int j = 0; j < ctmKontrolaDok.getRowCount(); j++) {
                        if (ctmKontrolaDok.getIntAtCol(j, "DOK") == dok) {
                            SwingUtil.prikaziNeispravanUnos(this, "Dokument je rezervisan za računar " + ctmKontrolaDok.getStringAtCol(j, "SIFKOR") + " !");
                            SwingUtil.setFocusTo(txtDok, true);
                            return false;
                        }
                    }
                }
            }
            // upozorenje ako je broj dokumenta iskorišten na drugom skladištu; novi dokument se ne prikazuje
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // This lookup has no SKLAID condition, so it finds the number in any warehouse. An
            // existing document only gets the warning and continues loading. A new one is refused.
            rs = findCol("promet", "SKLAID");

            if (!rs.isEmpty()) {
                dodajUslov("ID", rs.getIntAtCol("SKLAID"));
                rs = findCol("skla", "SIFRA");

                if (rs.getIntAtCol("SIFRA") != sifras) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj broj dokumenta je već iskorišten na skladištu " + rs.getIntAtCol("SIFRA"));
                    if (slogPronadjen == false) {
                        SwingUtil.setFocusTo(txtDok, true);
                        return false;
                    }
                }
            }
        }

        // For an existing document, this computer's reservation rows in kontrola are removed for
        // this document type, excluding rows with DOK 0. The warehouse filter is dropped with
        // trigma or pass. With mmdBrcko the key is the computer name followed by "IZLAZ", so only
        // rows stored under that exact key match.
        if (slogPronadjen) {
            if (opcija_trigma == false && !Dodatak.pass()) {
                dodajUslov("SKLAID", sklaid);
            }
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            if (Dodatak.mmdBrcko()) {
                dodajUslov("SIFKOR", (Procedure.computername) + "IZLAZ");
            } else {
                dodajUslov("SIFKOR", Procedure.computername);
            }
            dodajUslov("DOK <> ", 0);
            deleteTab("kontrola");
        }

        // True only when the record already exists. A new document returns false even after
        // passing every check, and every refusal above also returns false.
        return slogPronadjen;
    }

    public boolean upis() {
        CursorTableModel rs = null;

        // The duplicate-number check runs only before the first item of a document, while the
        // table is still empty. It refuses a number whose header already exists under any
        // warehouse.
        if ((opcija_trigma || (Dodatak.pass() && ((sifras != 30) && (sifras != 33) && (sifras != 41))))) {
            if (tblSpisak.getRowCount() == 0) {
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", prsid);

                rs = findCol("promet", "SKLAID");
                if (!rs.isEmpty()) { //dokument već prenesen na skladište

                    //Pristup sifrarniku skladišta
                    dodajUslov("ID", rs.getIntAtCol("SKLAID"));
                    CursorTableModel rsSkla = findCol("skla", "SIFRA");
                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj broj dokumenta je već iskorišten na skladištu " + rsSkla.getIntAtCol("SIFRA"));
                    SwingUtil.setFocusTo(txtVrprom, true);
                    return false;
                }
            }
        }

        // Partner: korisnik bez privilegije ne može stornirati
        if (Dodatak.partner() && (Procedure.kor_ovlascenje1 == 10) && (kol < 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Nemate privilegiju storniranja!");
                SwingUtil.setFocusTo(txtBar, true);
        return false;

        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            //provjera elektronske overe  
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            rs = readTab("promet");
            String IDefakture = (!rs.isEmpty()) ? rs.getStringAtCol("SALESINVOICEID") : "";
            String IDpdvEvidencije = (!rs.isEmpty()) ? rs.getStringAtCol("INDIVIDUALVATID") : "";
            int idPrometa = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            dodajUslov("vrsta", vrprom);
            dodajUslov("prometid", idPrometa);
            dodajUslov("InvoiceId", IDefakture);
            // When E_FAKTURA_BAZA is on, the table name gets that option's description as a
            // database prefix.
            rs = readTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? (Opcija.opis(Opcija.E_FAKTURA_BAZA) + ".") : "") + "promet_efakt");
            String statusFakture = (!rs.isEmpty()) ? rs.getStringAtCol("status") : "";
            // A registered e-invoice blocks any change unless its status is Otkazano or Odbijeno
            // or the user has ovlascenje 99. A filled INDIVIDUALVATID blocks changes with no
            // exception.
            if (((IDefakture.trim().length() > 0) && !(statusFakture.equalsIgnoreCase("Otkazano")) && !statusFakture.equalsIgnoreCase("Odbijeno")
                        && (Procedure.ovlascenje != 99)) || (IDpdvEvidencije.trim().length() > 0)) {
                        SwingUtil.prikaziNeispravanUnos(this, "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                        SwingUtil.setFocusTo(txtDok, true);
                        return false;
                    }
        }
        // "M" warehouses are refused here while automatic transfer for cash receipts is on.
        if (vrsta_skla.equalsIgnoreCase("M") && Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
                SwingUtil.prikaziNeispravanUnos(this, "Maloprodaju unosite na kasi!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

        // Fast entry skips the field validation.
        if (!checkBrziUnos.isSelected()) {
            if (!unosIspravanDo(null)) {
                return false;
            }
        }
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM promets" + (Opcije.demo ? " INNER JOIN promet ON promets.PROMETID=promet.ID INNER JOIN skla ON promet.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
            int br_slogova = (!slogovi.isEmpty()) ? slogovi.getIntAtCol("SLOGOVI") : 0;
            // The demo limit is 500 item rows. With Opcije.demo only rows of this company's
            // warehouses are counted.
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        if (opcija_medikofarm) {
            if (Opcije.verzija.equalsIgnoreCase("C")) {
                // For Medikofarm in version C, a failed automatic receipt stops the item.
                if (!automatskiUlaz()) {
                    return false;
                }

            }
        }

        //PIRAMIDA - Obrada potrebnih podataka za slučaj valute

        if (Dodatak.piramida() && entitet.equalsIgnoreCase("INO") && odnos != 0) {
            // cijena u valuti je obavezna, osim za usluge gdje se uzima malcen
            if ((valutaProdcena == 0) && !nomenProizvod.equalsIgnoreCase("U")) {
                SwingUtil.prikaziNeispravanUnos(this, "Cijena za INO komitenta mora biti definisana!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            } else if ((valutaProdcena == 0) && nomenProizvod.equalsIgnoreCase("U")) {
                valutaProdcena = malcen;
            }
            // Worked example with kol 4, valutaProdcena 2.5 and odnos 1.95583: valutaProdiznos
            // 10.0, prodiznos 19.56 and malcen 4.89. So the unit price saved is derived back from
            // the converted total.
            valutaProdiznos = NumberUtil.round(valutaProdcena * kol, 4);
            prodiznos = NumberUtil.round(odnos * valutaProdiznos, 2);
            malcen = NumberUtil.round(prodiznos / kol, 3); //korigovana cijena koju snima
            Double ukupno = NumberUtil.round(kol * malcen, 2);
            nabiznos = NumberUtil.round(nabcen * kol, 2);
            iznrazd = ukupno - nabiznos;
            razcen = (iznrazd * 100) / nabiznos;

            // The rebates cascade, each applied to what remains after the previous one. With
            // prodiznos 100 and rebates 10, 5 and 2, the amounts are 10, 4.5 and 1.71. That gives
            // iznosrab 16.21 and rabvel 16.21.
            iznosRedRabat = NumberUtil.round((redRabat * prodiznos) / 100, 2);
            iznosAkcRabat = NumberUtil.round(((prodiznos - iznosRedRabat) * akcRabat) / 100, 2);
            iznosAvRabat = NumberUtil.round(((prodiznos - iznosRedRabat - iznosAkcRabat) * avRabat) / 100, 2);
            iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat, 2);
            rabvel = NumberUtil.round((iznosrab * 100) / prodiznos, 3);

            // INO lines are written with zero VAT.
            izpdv = 0;
            pdv = 0;

        }

        // The price must lie between the agreed customer price and pom_prodajna_cena. Anything
        // above the agreed price needs confirmation.
        if (cijenaUslovi != 0) {
            SystemOut.println("prodcena---- " + prodcena);
            SystemOut.println("cijenaUslovi---- " + cijenaUslovi);
            if (NumberUtil.round(prodcena, 2) > NumberUtil.round(Procedure.pom_prodajna_cena, 2)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati veća " + Nazivi.cijena(false) + " od prodajne!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (NumberUtil.round(prodcena, 2) < NumberUtil.round(cijenaUslovi, 2)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne može se definisati niža " + Nazivi.cijena(false) + " nego što je dogovoreno uslovima za kupca!");
                SwingUtil.setFocusTo(txtKol, true);
                return false;
            } else if (NumberUtil.round(prodcena, 2) > NumberUtil.round(cijenaUslovi, 2)) {
                //pitaj da  li da napravi uslov
                boolean potvrda = SwingUtil.izmjenaPotvrdjenaNe(this, Nazivi.Cijena(false) + " je veća od cijene dogovorene uslovima za kupca i artikal. "
                        + "\nObaviće se automatsko definisanje novog uslova za kupca i ovaj artikal. "
                        + "\nŽelite li nastaviti upis?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }
                // The new condition is tied to customer and article only, with brand and group
                // fields set to 0. It stores the current rabvel as PROCENAT.
                dodajUslov("SKLAID", sklaid);
                dodajUslov("KOMTID", komtid);
                dodajUslov("BREND", 0);
                dodajUslov("GRUPAID", 0);
                dodajUslov("PODGRUPAID", 0);
                dodajUslov("OPISN", 0);
                dodajUslov("NOMENID", nomenid);
                dodajUpis("PROCENAT", rabvel);
                insertTab("komt_rabat");
            }

        }
        // These overwrite razcen and iznrazd computed in the INO branch above, so the values saved
        // always come from the margin fields.
        razcen = NumberUtil.strToDoubleDef(txtMarzaOstatakProc.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtMarzaOstatak.getText().trim(), 0);

        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);

        boolean result = false;
        Double ukupno;
        if (opcKasaFiskalCarina) {
            // On fiscal customs sales, the total is the new sales amount plus the rebate. fisk_mp
            // uses roundGaussian instead of round.
            ukupno = (fisk_mp) ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2);
        } else {
            // With an exchange rate set, the already converted prodiznos is used unchanged.
            ukupno = (odnos != 0) ? prodiznos : (fisk_mp) ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2);
        }
        // For "P" warehouses outside PK, stock is read so that an exact sell-out can take the
        // remaining stock value.
        if (!vrprom.equalsIgnoreCase("PK") && txtSifrasVrsta.getText().trim().equalsIgnoreCase("P")) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("NOMENID", nomenid);
            rs = readTab("lager");
            zalihe = (!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
            Double zaliheIznos = (!rs.isEmpty()) ? NumberUtil.round(rs.getDoubleAtCol("VREDPRODUL") - rs.getDoubleAtCol("VREDPRODIZ"), 2) : 0.0;
            // When the whole stock is sold, the purchase and sales amounts are set to the
            // remaining value. This lets lager value reach zero despite per-unit rounding.
            if (kol == zalihe) {
                nabiznos = zaliheIznos;
                ukupno = zaliheIznos;
            }
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        rs = findCol("promet", "ID"); // provjera da li je već uneseno u tabeli
        result = !rs.isEmpty();
        prometid = result ? rs.getIntAtCol("ID") : 0;
        // The document header is created only once, with the first item. Later items reuse the
        // found ID.
        if (prometid == 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // A null date is stored as 01.01.0001 rather than left empty.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);

            dodajUpis("DPOR", dpor);
            if (Dodatak.spektar()) {
                dodajUpis("DNARUDZBE", dnarudzbe);
            }
            dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
            dodajUpis("KOMTID", komtid);
            if (opcija_multilevel) {
                dodajUpis("SARADNIKID", saradnikid);
            }
            if (opcija_trigma || opcija_putnik) {
                dodajUpis("PUTNIK", putnik);
                if (opcija_trigma || Dodatak.partner()) {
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
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("TIP_ULAZA", tipUlaza);
            }
            dodajUpis("VOZILO", vozilo);
            dodajUpis("AVANS", avans);
            dodajUpis("RACUN", racun);
            if (Opcija.ukljuceno(Opcija.ICM)) {
                dodajUpis("KOMPENZACIJA", kompenzacija);
            }
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("BROJUGOVORA", brojUgovora);
                dodajUpis("KLJUCPDVOSLOBODJENJA", kljucPdvOslobodjenja);
                dodajUpis("BROJPDVOSLOBODJENJA", brojPdvOslobodjenja);
            } else if (Opcija.ukljuceno(Opcija.TENDER)) {
                dodajUpis("BROJUGOVORA", brojUgovora);
            }
            // Milojevic
            if (Dodatak.milojevic()) {
                dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
            }

            if (Dodatak.hermes()) { //Hermes
                dodajUpis("JCIBROJ", odobrioFakturisanje);
                dodajUpis("DATUMRACUNA", new Date());
            }
            if (Dodatak.pass()) { //Pass
                dodajUpis("JCIBROJ", narudzba_jcibroj);
            }
            // A failed header insert stops before any item is written.
            result = insertTab("promet");
            if (!result) {
                return (false);
            }

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);

            // insertTab returns only success, so the new header ID is read back by the same key.
            rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) {
                return (false);
            }
            prometid = result ? rs.getIntAtCol("ID") : 0;
        }

//promet je uvijek result = true tako da možemo nastaviti dodati i promets
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // SERIJA is written for series or boutique mode. Expiry is written only with series.
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            dodajUpis("SERIJA", serija);

            if (Opcije.serija) {
                dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
            }
        }
        if (opcija_trigma || Dodatak.spektar()) {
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
            dodajUpis("AMBALAZA", (ambalaza) ? "D" : "N");
        }

        // Size data is added to the same row when the size option is on.
        if (opcija_velicina) {
            velicine.zaUpis();
        }

        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", nabiznos);
        dodajUpis("REDRABAT", redRabat);
        if (Dodatak.piramida()) {
            dodajUpis("IZNOSRED", iznosRedRabat);
        }
        dodajUpis("AKC_RABAT", akcRabat);
        if (Dodatak.piramida()) {
            dodajUpis("IZNOSAKC", iznosAkcRabat);
        }
        if (Dodatak.piramida()) {
            dodajUpis("AV_RABAT", avRabat);
        }
        if (Dodatak.piramida()) {
            dodajUpis("IZNOSAVR", iznosAvRabat);
        }
        if (Dodatak.pass()) {
            dodajUpis("VARIJANTAID", idVarijante);
        }
        dodajUpis("RABVEL", rabvel);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("VELCEN", velcen);
        // The nomenclature price is stored only when UGOVORENA_CIJENA is 1.
        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
            dodajUpis("NOMENCEN", Procedure.pom_prodajna_cena);
        }
        dodajUpis("UKALKMARZA", ukalkmarza);
        if (Dodatak.spektar()) {
            dodajUpis("UKALKMARZA1", ukalkmarza1);
        }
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
        // The method's result is this item insert. Display, price levelling, transfer and extra
        // rows below do not change it.
        result = insertTab("promets");

        if (opcKasaFiskal && !fisk_kimtek) {
            // The unit price sent to the display is net of rebate. For example, ukupno 100,
            // iznosrab 10 and kol 3 give 30.0.
            Procedure.naDisplej(txtSifranNatpis.getText(), kol, NumberUtil.round((ukupno - iznosrab) / kol, 2), ukupno, false, sklaid, fisk_galeb, opcFiskalPutanja);
        }

        // Price levelling runs when the sale price differs from pom_prodajna_cena. Services and
        // "P" warehouses are excluded.
        if (Opcije.ni_izlaz && !vrsta_skla.equalsIgnoreCase("P") && (malcen != Procedure.pom_prodajna_cena) && !nomenProizvod.equalsIgnoreCase("U")) {
            automatskaNivelacija();
        }

        // A transfer document is made only for Mark Trade with a linked ID and sifras 2 or 15.
        if (Dodatak.mark_trade() && (veznoid != 0) && ((sifras == 2) || (sifras == 15))) {
            prenosnica();
        }

        if (Opcije.cen_update && txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")) {
            // Stored prices are updated only for "M" type documents when cen_update is on.
            Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla, 0.0, prodcena, nabcen);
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
            int nomen_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            // A packaging row is written only when the item is marked as packaging and the article
            // has a packaging code.
            if ((ambalaza) && (nomen_ambalaza != 0)) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                // Packaging goes to the company's warehouse with SIFRA 1. If none is found,
                // sklaid_ambalaza is 0.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = (!rs_ambalaza.isEmpty()) ? rs_ambalaza.getIntAtCol("ID") : 0;
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The document number is offset by sifras. For example, sifras 3 and dok 45 give
                // 600045.
                dodajUslov("DOK", (sifras * 200000) + dok);
                dodajUslov("RBR", rbr);
                dodajUpis("KOMTID", komtid);
                dodajUpis("DPO", dpo);
                dodajUpis("AMBALAZA", nomen_ambalaza);
                // Whole packages are counted as kol divided by kompak, rounded to 0 decimals. For
                // example, kol 25 and kompak 12 give 2.
                dodajUpis("KOLIZ", NumberUtil.round(kol / kompak, 0));
                dodajUpis("SIFKOR", Procedure.kor_javna);
                insertTab("ambpromet");
            }
        }

        return result;
    }

    public boolean brisanje() {
        if (Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
            if (vrprom.equalsIgnoreCase("IZ") && provjera("prom_soba_obrok", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument koji je prebačen na sobu!");
                return false;
            }
        }
        // Zero means no linked NI document, so the NI block below is skipped.
        int NI_dok = 0;                       // broj NI dokumenta vezanog za ovaj promet
        if (Opcije.ni_izlaz) {                // nalazi dokument prometa NI vezan za izlaz
            // Each read or write uses the conditions added just before it, so every block adds its
            // own conditions again.
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;
        // The stock check runs before anything is written, with mode "B" and the amount rounded to
        // 2 decimals (malcen 1.333 × kol 3 = 3.999 → 4.00). If it fails, nothing is deleted and
        // focus ends on txtBar, because that call comes last.
        result = Procedure.lagerKontrola(this, sklaid, godina, 0, nomenid, vrprom, kol, malcen, NumberUtil.round(malcen * kol, 2), "B");
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        // The insert with the same PROMETID and RBR and the user code runs before the delete. Its
        // result is overwritten, so only the delete decides result.
        result = insertTab("promets");
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        if (result && vrprom.equalsIgnoreCase("IZ")) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_IZ", prometid);
                    dodajUslov("RBR_IZ", rbr);
                    deleteTab("ulaz_kupac");
                }
            }
        }

        // The NI item is found through the NI header with the same warehouse, partner and year.
        // The same RBR is then removed there.
        if (Opcije.ni_izlaz && NI_dok != 0) {
            // Brise istu stavku i iz vezanog NI dokumenta
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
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

        if (Dodatak.mark_trade()) {
            // The two linked documents mirror each other with the same DOK. PU is on sklaid with
            // PRSID veznoid, and PI is on veznoid with PRSID sklaid.
            if (sifras == 2 || sifras == 15) {   // Brise istu stavku i iz vezanih PU i PI dokumenata
                if (veznoid != 0) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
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
                    // Conditions are added again because the PU read and delete used up the
                    // earlier ones.
                    dodajUslov("SKLAID", veznoid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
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
            }
        }

        if (opcija_lala_i_laco) {    // Ukoliko je Modul izabran onda se insertuje u tabelu ambprometb
            dodajUslov("ID", nomenid);
            CursorTableModel rs_ambalaza = readTab("nomen");
            // If there is no nomen row, both values are 0, so the packaging block is skipped.
            int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
            double nomen_kompak = !rs_ambalaza.isEmpty() ? rs_ambalaza.getDoubleAtCol("KOMPAK") : 0;
            if (ambalaza && nomen_ambalaza != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", 1);
                // The packaging movement always goes to the company's warehouse with SIFRA 1.
                rs_ambalaza = findCol("skla", "ID");
                int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;
                dodajUslov("SKLAID", sklaid_ambalaza);
                dodajUslov("VRPROM", "IZ");
                // The key mixes the type and the number, for example sifras 2 and dok 57 give
                // 400057. The delete and the insert below must build it the same way.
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
                // Quantity is counted in whole packages, for example kol 25 with KOMPAK 12 gives
                // 2.08, which rounds to 2.
                dodajUpis("KOLIZ", NumberUtil.round(kol / nomen_kompak, 0));
                dodajUpis("AMBALAZA", nomen_ambalaza);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                dodajUpis("DATUM_B", new Date());
                insertTab("ambprometb", false);
            }
        }
        if (opcija_medikofarm) {
            if (Opcije.verzija.equalsIgnoreCase("C")) {
                automatskiUlazBrisanje(sifran, nomenid, kol, serija, rok_trajanja);
            }
        }
        // The returned value comes from the last delete that ran, which may belong to a linked NI,
        // PU or PI document rather than this item.
        return result;
    }

    /**
     * Osvjezava spisak i saldo, prazni prikaz stavke i vraca fokus na unos.
     */
    @Override
    public void posleUspeleAkcije() {
        // The list is reloaded first so the balance and the cleared item view match the stored
        // data.
        mdlSpisak.requery();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        // The price from conditions is cleared so it does not carry over to the next item.
        cijenaUslovi = 0;
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);                 // kad uspjesno uradimo akciju postavi focus na txtRbr
        // Focus is set to txtRbr and then to txtBar, so it ends on txtBar.
        SwingUtil.setFocusTo(txtBar, true);
    }

    /**
     * Showing data after selecting row in tblSpisak
     */
    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            // Column 0 of the list holds RBR, which becomes the key for reading the item.
            txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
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
        // This runs for every table, not only tblSpisak. The margin field turns red only with
        // menadzment and a negative rounded remainder. For example, 10.00 − 10.004 rounds to 0.00
        // and stays normal.
        txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd - iznosrab, 2) < 0
                ? Color.red : pozadina);
    }

    /**
     * Cita stavku prometa po PROMETID i RBR.
     *
     * @return da li je stavka pronadjena
     */
    public boolean citanjeStavke() {
        // PROMETID and RBR come from the screen, so saEkrana must run before the conditions are
        // set.
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("promets", true);

        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
            // This keeps the serija as read from the database. It is set only here, not in the
            // TRIGEMA/spektar branch below.
            stara_serija = serija;
            if (Opcije.serija) {
                rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
            }
        }
        if (opcija_trigma || Dodatak.spektar()) {
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA"): "";
        }
        if (Dodatak.pass()) {
            idVarijante = stavkaPronadjena ? rs.getIntAtCol("VARIJANTAID") : 0;
        }
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        if (opcija_multilevel) {
            bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
        }
        if (opcija_velicina) {
            velicine.zaCitanjeStavke(stavkaPronadjena, rs);
        }
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
        if (Dodatak.piramida()) {
            avRabat = stavkaPronadjena ? rs.getDoubleAtCol("AV_RABAT") : 0;
        }
        // For a new item, both discounts start from the partner's discount instead of 0.
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : komt_rabat;
        redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : komt_rabat;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        valutaProdcena = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODCENA") : 0;
        valutaProdiznos = stavkaPronadjena ? rs.getDoubleAtCol("VALUTA_PRODIZNOS") : 0;
        razcen = stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0;
        iznrazd = stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0;
        // The sale amount is the retail amount minus the discount, for example 120.00 − 12.50 =
        // 107.50.
        prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
        sifkor = stavkaPronadjena ? rs.getIntAtCol("SIFKOR") : 0;
        if (opcija_lala_i_laco) {
            ambalaza = stavkaPronadjena ? rs.getBoolEunAtCol("AMBALAZA") : false;
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kljucPdvOslobodjenjaStavka = stavkaPronadjena ? rs.getStringAtCol("PDV_KLJUC") : "";
            kategorijaPdvOslobodjenjaStavka = stavkaPronadjena ? rs.getStringAtCol("PDV_KATEGORIJA") : "";
        }

        dodajUslov("ID", nomenid);
        // If the item was not found, nomenid is 0 and sifran becomes 0 when no nomen row matches.
        rs = readTab("nomen");          // otvara nomen
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;    // sifra nomenklature
        if (Dodatak.pass()) {           // CITAJ VARIJANTU
            dodajUslov("ID", idVarijante);
            rs = readTab("varijante");          // otvara varijante
            // Without the pass option, varijante is not read here and keeps its earlier value.
            varijante = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;      // sifra varijante
        }
        SystemOut.println("VAAAAAAAAAAAAAAAAAAAAAAAAAAA... " + varijante);
        return stavkaPronadjena;
    }
	
	
	
	/**
	 * Fills the current line from the partner, article, tax, stock, price and serial data. It
	 * returns false when there is nothing to read or the input is rejected.
	 */
	public boolean citanjeTab2(){
		saEkrana();
		
		// Nothing to look up: no serial, and the barcode is "0".
		if(serija.length()==0 && bar.equalsIgnoreCase("0")){
			return false;
		}
		
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = readTab("komt");
		boolean result = !(rs.isEmpty());
		// A missing partner row counts as not a PDV payer.
		pdvkomt = (result) ? rs.getBoolEunAtCol("PDV") : false;
		if (Opcija.ukljuceno(Opcija.ICM)) {
			if (Opcije.komtpred) {				
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", sifrak);
			CursorTableModel rsKategorija = findCol("komt", "KATEGORIJA2");
			kategorijaKupca = !(rsKategorija.isEmpty()) ? rsKategorija
					.getIntAtCol("KATEGORIJA2") : 0;			
			// The business unit's category replaces the partner's, and becomes 0 when the unit has
			// no row.
			if (poslovnaid != 0) {
				dodajUslov("ID", poslovnaid);
				CursorTableModel rsKategorijaPoslovne = findCol("poslovna",
						"KATEGORIJA2");
				kategorijaKupca = !(rsKategorijaPoslovne.isEmpty()) ? rsKategorijaPoslovne
						.getIntAtCol("KATEGORIJA2") : 0;			
			}
		}
		// A line already found keeps its nomenid. Otherwise the article is looked up by barcode.
		dodajUslov("ID",
				(stavkaPronadjena) ? nomenid : Procedure.nadjiNomenId(bar));
		rs = readTab("nomen");
		spoljnaPronadjena = !(rs.isEmpty());
		jm = (spoljnaPronadjena) ? rs.getStringAtCol("JM") : "";		
		porezid = (spoljnaPronadjena) ? rs.getIntAtCol("POREZID") : 0;
		grupaid = (spoljnaPronadjena) ? rs.getIntAtCol("GRUPAID") : 0;
		podgrupaid = (spoljnaPronadjena) ? rs.getIntAtCol("PODGRUPAID") : 0;
		nomenNaziv = (spoljnaPronadjena) ? rs.getStringAtCol("NAZIV") : "";
		nomenProizvod = (spoljnaPronadjena) ? rs.getStringAtCol("PROIZVOD") : "";
		String fab_broj = (spoljnaPronadjena)?rs.getStringAtCol("FAB_BROJ"): "";
		// Appends colour and size names to the article name. The separate cursors keep rs on the
		// nomen row that the lines below still read. The local velicina here hides the field of
		// the same name.
		if (Dodatak.leon()) {
			dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
			CursorTableModel rs_velicina = readTab("velicina");
			String velicina = !(rs_velicina.isEmpty()) ? rs_velicina
					.getStringAtCol("NAZIV") : "";

			dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
			CursorTableModel rs_opisn = readTab("opisn");
			String boja = !(rs_opisn.isEmpty()) ? rs_opisn
					.getStringAtCol("NAZIV") : "";

			nomenNaziv += "  " + boja + "  " + velicina;			
		}
		sifran = (spoljnaPronadjena) ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = (spoljnaPronadjena) ? rs.getIntAtCol("ID") : 0;
		kompak = (spoljnaPronadjena) ? rs.getDoubleAtCol("KOMPAK") : 0;
		if(Dodatak.msprom()) {
			transportnoPakovanje=(spoljnaPronadjena)? rs.getDoubleAtCol("TRANSPORTNO_PAKOVANJE"):0;
			}
		if(opcija_multilevel) {
			bod=(spoljnaPronadjena) ? rs.getDoubleAtCol("BOD") : 0;
		}
		// Weight is taken only for partners without the PDV flag. At the velcen line it is used
		// only for excise-marked articles.
		tezina = (spoljnaPronadjena && !pdvkomt) ? rs.getDoubleAtCol("TEZINA")
				: 0;		
		oznakciza = (spoljnaPronadjena) ? rs.getBoolEunAtCol("OZNAKCIZA")
				: false;	
		if(Dodatak.hermes()) {
			riflet=(spoljnaPronadjena)?rs.getBoolEunAtCol("RIFLET"):false;
		}
		ukalkmarza = (spoljnaPronadjena) ? rs.getDoubleAtCol("UKALKMARZA"): 0;
		if(Dodatak.spektar()) {
			ukalkmarza1 = (spoljnaPronadjena) ? rs.getDoubleAtCol("UKALKMARZA1"): 0;
		}
		String proizvod = (spoljnaPronadjena) ? rs.getStringAtCol("PROIZVOD"): "";
		oznakaArtikla = (spoljnaPronadjena) ? rs.getStringAtCol("OZNAKA") : "";
		
		if(opcija_velicina){
			velicina = (spoljnaPronadjena) ? rs.getIntAtCol("VELICINA") : 0;
		}
		// Reset on every call, and filled only for document type "V".
		akciza = 0;
		if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
			akciza = (spoljnaPronadjena) ? rs.getDoubleAtCol("AKCIZA") : 0;
			
		}			
		boolean opcija_nabcenaSerija = false;
		if(Opcije.serija){
			opcija_nabcenaSerija = Opcija
					.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);		
		}
		
		if (serija.length() != 0 && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ) {
			// Parameters must match the placeholders of the query chosen below. The medikofarm C
			// variant filters by a fixed warehouse in SQL and takes no sklaid, and it matches the
			// article by code (sifran) rather than by nomenid. The nomenid!=0 test must stay the
			// same here and in the SQL.
			ArrayList<Object> params = new ArrayList<>();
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
			
			// For medikofarm C the promet, promets and skla tables are read from the current
			// database name with "_cg" removed, while nomen stays in the current one. N1 takes the
			// article by ID from there, and N maps it to this company's article with the same
			// SIFRA.
			String bazaSerija =  ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?Procedure.baza.replaceAll("_cg", "")+".":"");
			
			String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?"SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija ? ",PS.NABCEN " : "")+" FROM "+bazaSerija+"promet AS P "
													+" LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID "
													+" LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID "
													+" LEFT OUTER JOIN nomen AS N1 ON PS.NOMENID=N1.ID "
													+" LEFT OUTER JOIN nomen AS N ON N.SIFRAP="+Procedure.sifra_preduzeca+" AND N.SIFRA=N1.SIFRA "
													+" WHERE  S.SIFRAP = 1 AND S.SIFRA=1  "
													+(Opcije.viseGodina?" AND P.GODINA=? ":"")
													+"   AND PS.SERIJA = ? "													
													+ (nomenid!=0?" AND N.SIFRA=? ":"")
													+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
									  :""
										+"SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK "+(opcija_nabcenaSerija ? ",PS.NABCEN " : "")+" FROM promet AS P "								
										+" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "								
										+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
										+" WHERE P.SKLAID = ? "
										+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
										+"   AND PS.SERIJA = ? "
										+ (nomenid!=0?" AND NOMENID=? ":"")
										+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ");
			if (Opcija.ukljuceno(Opcija.BUTIK)) {			
				// Removes the column from the select, the GROUP BY and the ORDER BY alike, so in
				// BUTIK mode rok_trajanja is not read back from the result.
				sql_serija = sql_serija.replaceAll(",PS.ROK_TRAJANJA", "");
			}
			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);			
			result = !(t.isEmpty());
			// More than one article or expiry date matches the serial: the field is cleared and
			// focused for a new choice, and the method returns true.
			if (result && t.getRowCount() > 1) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								Nazivi.Unijeli(false)
										+ " ste serijski broj koji odgovara većem broju artikala, ili ima više rokova! Izaberite artikal!");
				txtSerija.setText("");
				SwingUtil.setFocusTo(txtSerija, true);
				return true;
			}			
			else if (result && t.getRowCount() == 1) {
				jm = (result) ? t.getStringAtCol("JM") : "";
				porezid = (result) ? t.getIntAtCol("POREZID") : 0;
				nomenNaziv = (result) ? t.getStringAtCol("NAZIV") : "";
				nomenProizvod = (result) ? "" : "";
				sifran = (result) ? t.getIntAtCol("SIFRA") : 0;
				if(!Opcija.ukljuceno(Opcija.BUTIK)){
					rok_trajanja = (result) ? t.getDateAtCol("ROK_TRAJANJA")
						: null;					
				}
				nomenid = (result) ? t.getIntAtCol("ID") : 0;
				kompak = (result) ? t.getDoubleAtCol("KOMPAK") : 0;
				// rs is still the nomen row read above, so the margin comes from that article, not
				// from the serial row.
				ukalkmarza = (spoljnaPronadjena) ? rs.getDoubleAtCol("UKALKMARZA")
						: 0;
				if(opcija_nabcenaSerija){
					nabcen= (result)? t.getDoubleAtCol("NABCEN") : 0;
				}				
			}
						
			else {

				// When serijaProvjera is false, one unknown-serial result passes without a message
				// and re-arms the check. The method returns false either way.
				if (serijaProvjera) {
					SwingUtil
							.prikaziNeispravanUnos(this,
									"Unešen je nepostojeći serijski broj!");
					txtSerija.setText("");
					SwingUtil.setFocusTo(txtSerija, true);
				} else {
					serijaProvjera = true;
				}
				return false;
			}
		}
		
		if(opcija_velicina){
			spoljnaPronadjena = velicine
					.velicineZaCitanjeTab2(velicina, spoljnaPronadjena);
						
		}
		
		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !(rs.isEmpty());
		pdv = (spoljnaPronadjena) ? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = (spoljnaPronadjena) ? rs.getStringAtCol("SIFRA") : "";
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);		
		rs = readTab("lager");
		spoljnaPronadjena = !(rs.isEmpty());
		// Available stock is received minus issued minus reserved, to 3 decimals, e.g. 10 - 3.5 -
		// 1.25 = 5.25. The variants below leave reservations out.
		zalihe = (spoljnaPronadjena) ? NumberUtil.round(rs
				.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
				: 0;		
		if(Dodatak.bracaLazic() || Dodatak.hit_auto()){
			zalihe = (spoljnaPronadjena) ? NumberUtil.round(rs
					.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") , 3)
					: 0;	
		}
		if (opcija_velicina) {
			
			velicine.zaliheZaCitanjeTab2(spoljnaPronadjena, rs);			
		}
		
		// Stock of the linked warehouse is added on top, always net of reservations.
		if (veznoid != 0) {
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !(rs.isEmpty());
			zalihe += (spoljnaPronadjena) ? NumberUtil.round(rs
					.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
					: 0;
		}
		// cenaNomen leaves its results in Procedure.pom_nabavna_cena and pom_prodajna_cena, and
		// every later call replaces them. So each read must follow the call it belongs to. In this
		// branch the linked warehouse's sale price becomes nabcen, and malcen below takes the sale
		// price from the last call made.
		if (Dodatak.mark_trade()) {			
				if(veznoid != 0){
				Procedure.cenaNomen(nomenid, veznoid, godina, "P");					
					// With purchase price by serial and a serial entered, the nabcen taken from
					// the serial row is kept.
					if(!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija ){
						nabcen = Procedure.pom_prodajna_cena; 			
					}
				SystemOut.println("---------------------------------------Petar=" + nabcen);
			}
				Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			if((!opcija_nabcenaSerija || serija.length()==0 || !Opcije.serija) && veznoid == 0){
				nabcen = Procedure.pom_nabavna_cena;
			}
		} else {
	
			Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
			if(!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija){
				nabcen = Procedure.pom_nabavna_cena;
			}			
		}			
		boolean prodcenIz_drugo_skla = Opcija
				.ukljuceno(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
		int pom_sklaid = Opcija.vrednostInt(Opcija.PRODAJNA_CENA_IZ_DRUGOG_SKLADISTA_IZLAZ);
		// For "V" warehouses the prices are read again from the option's warehouse, else the
		// linked one, else the own one. Only pom_* changes here, which feeds malcen; nabcen is
		// already set.
		if (prodcenIz_drugo_skla && vrsta_skla.equalsIgnoreCase("V")) {
			Procedure.cenaNomen(nomenid,
					(pom_sklaid != 0) ? pom_sklaid : (veznoid != 0)?veznoid:sklaid, godina, vrsta_skla);
		}		
		// The sale price is set only for a new line, so a line already found keeps its price. With
		// a fiscal register it is rounded to 2 decimals unless the customs variant is on, e.g.
		// 12.3449 becomes 12.34.
		if (!stavkaPronadjena) {
				malcen = (opcKasaFiskal) ? ((opcKasaFiskalCarina) ? Procedure.pom_prodajna_cena
						: NumberUtil.round(Procedure.pom_prodajna_cena, 2))
						: Procedure.pom_prodajna_cena;
			
		}
		velcen = (oznakciza && tezina != 0) ? tezina : 0;
		minzal = Procedure.pom_minzal;
		
		// For sifras 12 and PK, the fab_broj prefix picks warehouse 10 or 12 to take a purchase
		// price from. A positive price is also written to the current warehouse. This runs after
		// malcen is set, so malcen is unaffected.
		if (Dodatak.pass()) {
			if (sifras == 12) {
				if (vrprom.equalsIgnoreCase("PK")) {		
					if (fab_broj.startsWith("4015")) {
						Procedure.cenaNomen(nomenid, 10, godina, "V");
						if (Procedure.pom_nabavna_cena > 0) {
							nabcen = Procedure.pom_nabavna_cena;
							Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla,
									0, Procedure.pom_prodajna_cena, nabcen);
						}
					} else if (fab_broj.startsWith("4025")) {
						Procedure.cenaNomen(nomenid, 12, godina, "V");
						if (Procedure.pom_nabavna_cena > 0) {
							nabcen = Procedure.pom_nabavna_cena;
							Procedure.upisCena(nomenid, sklaid, godina, vrsta_skla,
									0, Procedure.pom_prodajna_cena, nabcen);
						}
					}
					
				}
			}
		}
		
		// When there is no sale price, the latest price for this article in this warehouse by
		// document date is used as both sale and purchase price, or 0 when there is none.
		if(Opcije.robnomat && malcen == 0){
			ArrayList<Object> params = new ArrayList<>();
			params.add(sklaid);
			params.add(nomenid);
			String sql_cena = " ";
			sql_cena = "SELECT MALCEN FROM promets AS PS "+
		" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"+
		" WHERE P.SKLAID=? AND PS.NOMENID=? "+
		" ORDER BY P.DPO DESC LIMIT 1";
			CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
			malcen = (!(c_cena.isEmpty())) ? c_cena.getDoubleAtCol("MALCEN") : 0;
			nabcen = malcen;
		}
		
		if (Opcija.ukljuceno(Opcija.SEP)) {
			Procedure.cenaNomen(nomenid, sklaid, godina, "V");
			usl_cena = Procedure.pom_prodajna_cena;
		}
		
		if (komtid != 0) {
			// When the option text is non-empty it applies only to warehouses listed as ".id." in
			// it, e.g. ".3.7." enables warehouses 3 and 7. Otherwise it is a plain on/off flag.
			boolean opcIzlazMalcenKomt = (Opcija
					.opis(Opcija.IZLAZ_MALCEN_KOMT).trim().length() > 0) ? Opcija
					.opis(Opcija.IZLAZ_MALCEN_KOMT).contains(
							"." + sklaid + ".") : Opcija
					.ukljuceno(Opcija.IZLAZ_MALCEN_KOMT);
			if (opcIzlazMalcenKomt && nomenid != 0) {				
				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add(komtid);
				params.add(nomenid);
				String sql_cena = "SELECT MALCEN FROM promets AS PS "+
			" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID"+
			" WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? "+
			" ORDER BY P.DPO DESC LIMIT 1";
				CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);
				// The last price charged to this partner is shown, with 0 when there is none, but
				// it replaces malcen only when a row exists.
				txtPoslCena.setText("" + ((!(c_cena.isEmpty())) ? c_cena.getDoubleAtCol("MALCEN") : 0));
				malcen = (!(c_cena.isEmpty())) ? c_cena.getDoubleAtCol("MALCEN") : malcen;
	}
		}

		// The stored description is read first. On the first pass for a service or PSOPIS article
		// the field is opened and focused. On the next pass it is locked again, and the typed text
		// replaces the stored one.
		if (opcija_psopis) {
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", rbr);
			rs = readTab("psopis");
			psopis = (!(rs.isEmpty())) ? rs.getStringAtCol("OPIS") : "";
			if (sifran != 0
					&& (proizvod.equalsIgnoreCase("U") || Opcija
							.vrednostInt(Opcija.PSOPIS) != 0)
					&& !txtPsOpis.isFocusable()) {
				txtPsOpis.setFocusable(true);
				SwingUtil.setFocusTo(txtPsOpis, true);
			} else {
				txtPsOpis.setFocusable(false);
				psopis = txtPsOpis.getText().trim();				
			}
		}		
		if (nomenid != 0
				&& (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
				&& serija.length() == 0) {
			// Parameters go in placeholder order. In the non-medikofarm query the reservation
			// subquery's sklaid, godina and nomenid come first, then the outer WHERE repeats them.
			ArrayList<Object> params = new ArrayList<>();
			
			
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
			String bazaSerija =  ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?Procedure.baza.replaceAll("_cg", "")+".":"");
			
			// LAGER is the sum of KOL*KOEF over 'U' documents minus the sum over 'I' documents,
			// less open RZ reservations from predrac. For example, 10 in, 4 out and 2 reserved
			// gives 4. Rows with zero stock are dropped except for PK.
			String sql_serija = ((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C"))?"SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "+
								  "COALESCE((SELECT SUM(PS2.KOL) "+
								  			"FROM "+bazaSerija+"predrac AS P2 "									 
								  			+ "LEFT OUTER JOIN "+bazaSerija+"predracs AS PS2 ON P2.ID = PS2.PREDRACID "									 
									 		+ "WHERE P2.SKLAID= P.SKLAID "
									 		+ (Opcije.viseGodina?" AND P2.GODINA=? ":"")
									 		+ " AND P2.VRPROM = 'RZ' "
									 		+ "AND PS2.NOMENID = PS.NOMENID AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
									 		+ "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
								+" FROM "+bazaSerija+"promet AS P"
								+" LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID"
								+" LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON PS.NOMENID=N.ID"
								+" LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID"
								+" LEFT OUTER JOIN "+bazaSerija+"vrsta AS V ON P.VRPROM=V.VRSTA"
								+" WHERE S.SIFRAP = 1 AND S.SIFRA=1 "																
								+(Opcije.viseGodina?" AND P.GODINA=? ":"")
								+" AND N.SIFRAP=1 AND N.SIFRA=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
								+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
								+") AS T"
								+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0"
									: "")				
									:""
							+ (Opcija.ukljuceno(Opcija.BUTIK)?
									"SELECT T.BOJA,T.VELICINA,T.NAZIV,T.SIFRA, (T.LAGER - T.REZERVACIJA) AS LAGER,T.SERIJA FROM "
							+ "(SELECT PS.SERIJA,BO.NAZIV BOJA"
							+",REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA"
							+", N.SIFRA, N.NAZIV, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
									  + "  COALESCE((SELECT SUM(PS2.KOL)"
									  + " FROM predrac AS P2"
									  + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID"
									  + " WHERE P2.SKLAID= ? "
									  + " AND PS2.NOMENID = ? AND P2.VRPROM = 'RZ'"
									  + " AND PS2.SERIJA = PS.SERIJA "
									  + " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA"
									+ " FROM promet AS P"
									+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
									+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
									+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA"
									+ " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
									+ " WHERE P.SKLAID = ? "
									+ (Opcije.viseGodina?" AND GODINA = ? ":"")
									+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
									+ " AND  PS.NOMENID= ? "
									+ " GROUP BY PS.SERIJA,PS.NOMENID "
									+") AS T "									
									+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0"
											: ""):
									
								"SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER "
									+ (opcija_nabcenaSerija ? ",T.NABCEN  ":"")
									+ "FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA,"
									+ (opcija_nabcenaSerija ?"PS.NABCEN,":"")
									+ " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,"
									+ " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
									+ "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
									+ "WHERE P2.SKLAID= ? "
									+ (Opcije.viseGodina?" AND P2.GODINA=? ":"")
									+ " AND P2.VRPROM = 'RZ' "
									+ "AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
									+ "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
									+ " FROM promet AS P"
									+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
									+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
									+ "WHERE P.SKLAID = ? "
									+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
									+" AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
									+ " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
									+ ") AS T"
									+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0"
											: "")));
			
			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
			result = !(t.isEmpty());

			// The user picks among several serials. The row is matched case-insensitively, and if
			// the dialog is cancelled nothing is changed.
			if (result && t.getRowCount() > 1) {
				String selection = null;

				BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija,
						application, (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")? -1 : sklaid), godina,
						(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")? sifran : nomenid), potvrda, !vrprom.equalsIgnoreCase("PK"));
				if (bd.execute()) {
					selection = bd.vratiIzbor();
				}

				if (selection != null) {

					for (int i = 0; i < t.getRowCount(); i++) {
						if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(
								selection)) {
							serija = t.getStringAtCol(i, "SERIJA");							
							txtSerija.setText(serija);
							if(!Opcija.ukljuceno(Opcija.BUTIK)){
								rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");								
								txtRokTrajanja.setText(Util
										.formatDate(rok_trajanja));
							}
							zalihe = t.getDoubleAtCol(i, "LAGER");
							
							if (opcija_nabcenaSerija) {
								nabcen = (result) ? t.getDoubleAtCol(i, "NABCEN")
										: 0;
							}
							break;
						}
					}
				}
			} else if (result && t.getRowCount() == 1) {
				serija = result ? t.getStringAtCol("SERIJA") : "";				
				txtSerija.setText(serija);
				if(!Opcija.ukljuceno(Opcija.BUTIK)){
					rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA")
						: null;					
					txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
				}
				zalihe = t.getDoubleAtCol("LAGER");
				if (opcija_nabcenaSerija) {					
					nabcen = (result) ? t.getDoubleAtCol("NABCEN")
							: 0;
				}
			}
			
		}
		
		if (opcija_trigma && komision == true) {

			ArrayList<Object> paramsZaliheKomision = new ArrayList<>();
			paramsZaliheKomision.add(sklaid);
			paramsZaliheKomision.add(nomenid);
			if(Opcije.viseGodina){				
				paramsZaliheKomision.add(godina);
			}			
			// Stock is counted per UL receipt document, and the first returned row with a nonzero
			// balance gives the quantity and the receipt number (RACUN).
			String sql_zalihe_komision = "SELECT (T.LAGER ) AS LAGER,T.RACUN FROM "
													+ " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN "
													+ " FROM promet AS P  "
													+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
													+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
													+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
													+ " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
													+ " AND  PS.NOMENID = ? AND P.VRPROM='UL' "
													+ (Opcije.viseGodina?" AND P.GODINA=? ":"")
													+ " GROUP BY P.DPO,P.RACUN,PS.NOMENID "
													+") AS T"
													+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0 limit 1"
													: "");
			CursorTableModel pom_zalihe_komision = DataCollector.vratiKursorZa(sql_zalihe_komision, paramsZaliheKomision);
			
			zalihe = NumberUtil.round((!(pom_zalihe_komision.isEmpty()) ? pom_zalihe_komision.getDoubleAtCol("LAGER") : 0), 3);
			// Called before the empty check below.
			String dokUlaza = pom_zalihe_komision.getStringAtCol("RACUN");		
			if (pom_zalihe_komision.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(
						this,
						Nazivi.Unijeli(false)
								+ " ste pogrešnoooooooooooooooooooooooooooooooooooooooooooo");
				txtBar.setText("");
				SwingUtil.setFocusTo(txtBar, true);
				return spoljnaPronadjena= false;
			}if(txtRacun.getText().length() != 0 && !racun.equalsIgnoreCase(""+dokUlaza)) {
						
						SwingUtil
								.prikaziNeispravanUnos(
										this,
										Nazivi.Unijeli(false)
												+ " ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:"+ dokUlaza +"!");
						txtBar.setText("");
						SwingUtil.setFocusTo(txtBar, true);
						
						return spoljnaPronadjena = false;
					} 
			
			txtRacun.setText("" + dokUlaza);
			txtZalihe.setText("" + zalihe);
		}
			
		
		if (opcija_medikofarm && !Opcije.verzija.equalsIgnoreCase("B")) {
			txtKasa.setText("");
			dodajUslov("ID", komtid);
			CursorTableModel pomkomt = findCol("komt", "PIB");
			// PIB polje iz komt je iskorisceno za KASU za medikofarm
			result = !(pomkomt.isEmpty());
			int kasa = !(pomkomt.isEmpty()) ? pomkomt.getIntAtCol("PIB") : 0;

			boolean rabat_provjera = false;
			
			if (kasa != 0) {
				ArrayList<Object> k_params = new ArrayList<>();
				k_params.add(nomenid);
				String k_sql = "SELECT concat(N.OZNAKA,N.OZNLEKNELEK) AS OZN ,N.SIFRAPRID,N.OZNLEKNELEK,N.ZASTUPNICKI_PROGRAM,N.BREND,N.GRUPAID,N.PODGRUPAID,N.OPISN from nomen as N "
												+ " WHERE ID=? ";
				CursorTableModel pomtip = DataCollector.vratiKursorZa(k_sql, k_params);
				int proizvodjacidw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("SIFRAPRID") : 0;
				String lekw = (!(pomtip.isEmpty())) ? pomtip.getStringAtCol("OZNLEKNELEK") : "";
				String zastupnicki_programw = (!(pomtip.isEmpty())) ? pomtip.getStringAtCol("ZASTUPNICKI_PROGRAM") : "";
				int brendw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("BREND") : 0;
				int grupaidw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("GRUPAID") : 0;
				int podgrupaidw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("PODGRUPAID") : 0;
				int opisnw = (!(pomtip.isEmpty())) ? pomtip.getIntAtCol("OPISN") : 0;

				// Values are added in the same conditional order as the placeholders in pomsql,
				// with dpo last for both date bounds.
				ArrayList<Object> params1 = new ArrayList<>();
				params1.add(Procedure.sifra_preduzeca);
				if (proizvodjacidw != 0) {
					params1.add(proizvodjacidw);
				}
				if (lekw.length()>0) {
					params1.add(lekw);
				}
				if (zastupnicki_programw.length()>0) {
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
				
				// A rule matches when each attribute equals the article's value or is a wildcard
				// (0 or ' '). Attributes the article lacks accept only the wildcard. The ordering
				// picks the most specific rule, partner first. A DATUMDO of '0001-01-01' means
				// open-ended.
				String pomsql = "SELECT * FROM rabat as R "
						+ " WHERE SIFRAP=? "
						+ (proizvodjacidw != 0 ? " AND (R.PROIZVODJACID = ? or R.PROIZVODJACID=0 )"
								: " AND R.PROIZVODJACID=0 ")
						+ (lekw.length()>0 ? " AND (R.OZNLEKNELEK = ? or R.OZNLEKNELEK=' ' )"
								: " AND R.OZNLEKNELEK=' ' ")
						+ (zastupnicki_programw.length()>0 ? " AND (R.ZASTUPNICKI_PROGRAM = ? or R.ZASTUPNICKI_PROGRAM=' ' )"
								: " AND R.ZASTUPNICKI_PROGRAM=' ' ")
						+ (brendw != 0 ? " AND (R.BREND = ? or R.BREND=0 )"
								: " AND R.BREND=0 ")
						+ (grupaidw != 0 ? " AND (R.GRUPAID = ? or R.GRUPAID=0 )"
								: " AND R.GRUPAID=0 ")
						+ (podgrupaidw != 0 ? " AND (R.PODGRUPAID = ? or R.PODGRUPAID=0 )"
								: " AND R.PODGRUPAID=0 ")
						+ (opisnw != 0 ? " AND (R.OPISN = ? or R.OPISN=0 )"
								: " AND R.OPISN=0 ")
						+ (nomenid != 0 ? " AND (R.NOMENID = ? or R.NOMENID=0 )"
								: "")
						+ (komtid != 0 ? " AND (R.KOMTID = ? or R.KOMTID=0 )"
								: "")
						+ " AND R.DATUMOD <=? and (R.DATUMDO>=? or R.DATUMDO='0001-01-01' ) "
						+ " order by R.KOMTID DESC, R.NOMENID desc,R.OPISN desc,R.PODGRUPAID desc,R.GRUPAID desc,R.BREND desc,R.ZASTUPNICKI_PROGRAM desc,R.OZNLEKNELEK desc,R.PROIZVODJACID desc,R.DOK limit 1";

				CursorTableModel pomrabat = DataCollector.vratiKursorZa(pomsql, params1);
				rabat_provjera = !(pomrabat.isEmpty());
				
				if(rabat_provjera){
				 if(kasa!=0){
					String kasaw ="";			
					// Each tier with a positive day count shows as "days-percent%", e.g. DAN1=30
					// and PROCENAT1=2.0 give "30-2.0%; ".
					kasaw+=(pomrabat.getIntAtCol("DAN1")>0? pomrabat.getIntAtCol("DAN1")+"-"+ pomrabat.getDoubleAtCol("PROCENAT1")+"%; ":"");
					kasaw+=(pomrabat.getIntAtCol("DAN2")>0? pomrabat.getIntAtCol("DAN2")+"-"+ pomrabat.getDoubleAtCol("PROCENAT2")+"%; ":"");
					kasaw+=(pomrabat.getIntAtCol("DAN3")>0? pomrabat.getIntAtCol("DAN3")+"-"+ pomrabat.getDoubleAtCol("PROCENAT3")+"%":"");			
					txtKasa.setText(kasaw);
				}
				}else{
				txtKasa.setText("");	
				}
			}
		}
						
		// Reached only after all checks pass, and true regardless of the last lookup's result.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

    /**
     * Copies the current item fields to the form. When stavkaPronadjena is false, most fields are
     * cleared instead.
     */
    public void naEkranStavku() {
        // With RABAT_NE_CISTI on, the discount is written only for a found item, so a missing item
        // leaves the previous discount on screen. With it off, the branch further below shows
        // komt_rabat instead.
        if (stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabvel.setText(stavkaPronadjena ? rabvel + "" : komt_rabat + "");
        }
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        if (potvrda.odreaguj && (!Dodatak.trend() || !stavkaPronadjena)) {
            txtBar.setText(stavkaPronadjena ? sifran + "" : "");
        }
        if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
            txtSerija.setText(stavkaPronadjena ? serija + "" : "");
        }
        if (Opcije.serija) {
            txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
        }
        if (Dodatak.pass()) {
            txtVarijante.setText(stavkaPronadjena ? varijante + "" : "");
        }
        txtKol.setText(stavkaPronadjena ? kol + "" : "");
        if (opcija_velicina) {
            velicine.naEkranStavku(stavkaPronadjena);
        }
        txtSifranAkcija.setBackground(pozadina);
        txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");
        if (opcija_multilevel) {
            txtBod.setText(stavkaPronadjena ? bod + "" : "");
        }
        // The unit price is derived as amount over quantity, with 5 decimals for eta_energy and
        // zaokruzivanje_cijene otherwise. For example, 25.5 / 3 = 8.5. The list price malcen is
        // shown instead when pass() is on, or when a tender contract number is set, and in either
        // case only if iznosrab is 0. A kol of 0 gives Infinity or NaN from the division.
        txtProdcena.setText(stavkaPronadjena
                ? ((!Dodatak.pass() && (!Opcija.ukljuceno(Opcija.TENDER) || brojUgovora.length() <= 0))
                || iznosrab != 0
                ? NumberUtil.round(prodiznos / kol, (Dodatak.eta_energy() ? 5 : (zaokruzivanje_cijene)))
                : malcen) + "" : "");
        txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
        txtAkcRabat.setText(stavkaPronadjena ? akcRabat + "" : "");
        if (Dodatak.piramida()) {
            txtAvRabat.setText(stavkaPronadjena ? avRabat + "" : "");
        }
        if (Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)) {
            txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat ? redRabat : rabvel) + "" : komt_rabat + "");
        }
        txtIznosrab.setText(stavkaPronadjena ? iznosrab + "" : "");
        txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
        txtIzPdv.setText(stavkaPronadjena ? izpdv + "" : "");
        if (opcija_lala_i_laco) {
            txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
        }
        if (Dodatak.hermes() || Dodatak.piramida()) {
            txtPakovanje.setText("");
        }
        txtPoslCena.setText("");
        txtPoslRabat.setText("");
        txtMarzaOstatak.setText(menadzment && stavkaPronadjena ? iznrazd + "" : "");
        txtMarzaOstatakProc.setText(menadzment && stavkaPronadjena ? razcen + "" : "");
        txtRabatOstatakProc.setText("");
        // potvrda.odreaguj suppresses one refresh: when it is false, this call skips the bar code
        // and the quantity focus reaction, then re-arms the flag so the next call reacts normally.
        if (potvrda.odreaguj) {
            if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
                CitanjaPoTab2Listener.odreagujZa(txtKol);
            }
        } else {
            potvrda.odreaguj = true;
        }
    }

    /**
     * Fills the article part of the form from the last lookup, clearing fields when
     * spoljnaPronadjena is false, then refreshes the form and the balance.
     */
    public void naEkranTab2() {
        if (opcija_velicina) {
            velicine.naEkranTab2(spoljnaPronadjena);
        }
        if (serija.length() != 0 && Opcije.serija) {
            txtBar.setText(sifran != 0 ? sifran + "" : "");
            txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja) : "");
        }
        txtMalcen.setText(spoljnaPronadjena ? malcen + "" : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
        txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
        if (Dodatak.msprom()) {
            txtTransportnoPakovanje.setText(spoljnaPronadjena ? transportnoPakovanje + "" : "");
        }
        txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
        // The purchase price is shown only at ovlascenje 4 or for falcon. Otherwise the field
        // keeps its text.
        if (Procedure.ovlascenje == 4 || Dodatak.falcon()) {
            txtNabavnaCijena.setText(spoljnaPronadjena ? nabcen + "" : "");
        }
        if (opcija_multilevel) {
            txtBod.setText(spoljnaPronadjena ? bod + "" : "");
        }
        txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
        txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");
        // Red marks an article flagged oznakciza, and it is shown only when the article was found.
        txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.red : pozadina);
        txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
        txtPsOpis.setText(spoljnaPronadjena ? psopis + "" : "");
        onShow();
        podesiSaldo();
    }

    /**
     * Deletes the item rows of the current document together with linked transfer, packaging, NI
     * and receipt records. Returns false when a rule forbids it or there are no rows.
     */
    @Override
    public boolean brisanjeDok() {
        // For a mark_trade transfer (sifras 2 or 15 with a linked warehouse), both halves are
        // removed. First the PU document in this warehouse pointing at veznoid, then the PI
        // document in veznoid pointing back at sklaid.
        if (Dodatak.mark_trade() && (sifras == 2 || sifras == 15) && veznoid != 0) {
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

            // An ID of 0 means no matching header was found, so the rows read under PROMETID 0 are
            // left alone.
            if (promIdPU != 0) {
                if (resultAt) {
                    for (int j = 0; j < rs1.getRowCount(); j++) {
                        // Each row first gets SIFKOR written with the current user under the same
                        // PROMETID and RBR keys, then is deleted. The keys are set again before
                        // every call.
                        dodajUslov("PROMETID", promIdPU);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        dodajUpis("SIFKOR", Procedure.kor_javna);
                        insertTab("promets");

                        dodajUslov("PROMETID", promIdPU);
                        dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
                        deleteTab("promets");
                    }
                }
            }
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
            if (promIdPI != 0) {
                if (resultAt) {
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
        }

        if (opcija_lala_i_laco) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", 1);
            // The packaging warehouse is this company's warehouse with SIFRA 1. If none exists, 0
            // is used.
            CursorTableModel rs_ambalaza = findCol("skla", "ID");
            int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;

            ArrayList<Object> params_lista = new ArrayList<>();
            params_lista.add(sklaid);
            // Goods receipt documents (sifras 51) are stored as GR; everything else is read as IZ.
            params_lista.add(sifras == 51 ? "GR" : "IZ");
            params_lista.add(dok);
            String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P "
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                    + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
            CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql_lista_artikala, params_lista);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRA"));
                rs_ambalaza = findCol("nomen", "AMBALAZA");
                int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
                boolean promet_ambalaza = !pom_kartica.isEmpty() ? pom_kartica.getBoolEunAtCol(i, "AMBALAZA").booleanValue() : false;
                // A packaging record is rebuilt only when the row is marked as packaged and the
                // article has a packaging code.
                if (promet_ambalaza && nomen_ambalaza != 0) {
                    dodajUslov("SKLAID", sklaid_ambalaza);
                    dodajUslov("VRPROM", "IZ");
                    // The packaging document number folds sifras into dok: sifras 51 and dok 17
                    // give 51 * 200000 + 17 = 10200017. This stays unique per sifras only while
                    // dok is below 200000.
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
                    // The packaging count is item quantity over pack size, rounded to whole packs:
                    // KOL 24 with KOMPAK 6 gives 4. A KOMPAK of 0 makes the double division yield
                    // Infinity or NaN rather than throw.
                    dodajUpis("KOLIZ", NumberUtil.round((pom_kartica.getDoubleAtCol(i, "KOL") / pom_kartica.getDoubleAtCol(i, "KOMPAK")), 0));
                    dodajUpis("AMBALAZA", pom_kartica.getIntAtCol(i, "AMB_SIFRA"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("SIFRA_KOR", Procedure.kor_javna);
                    dodajUpis("DATUM_B", new Date());
                    insertTab("ambprometb", false);
                }
            }
        }

        // These refusals run after the transfer and packaging steps above, so returning false here
        // does not undo what those steps already deleted or wrote.
        if (Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000") && vrprom.equalsIgnoreCase("IZ")) {
            if (provjera("prom_soba_obrok", "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument koji je prebačen na sobu!");
                return false;
            }
        }

        // Deletion is refused for KASA_KUPAC values 1 and 2 when a kasakredit row refers to this
        // document.
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 1 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 2) && provjera("kasakredit", "PROMETID", prometid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
            return false;
        }

        // NI_DOK must be read from the header before the item rows go, because it is needed
        // afterwards to find the linked NI document.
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
        // A document without item rows is not deleted and reports false. The transfer and
        // packaging steps above have already run by then.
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
            // If the stock check fails for a row, that row is kept and the loop moves on to the
            // next one. Only rows that pass are deleted.
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, vrprom, kolW, izndW, iznmaldW, "B");
            if (result) {
                Vector<Object> red = new Vector<>();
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
                if (result) {
                    // Customer receipt links are removed only for IZ documents, version S, with
                    // TRIGEMA on.
                    if (vrprom.equalsIgnoreCase("IZ") && Opcije.verzija.equalsIgnoreCase("S")) {
                        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                            dodajUslov("PROMETID_IZ", prometid);
                            dodajUslov("RBR_IZ", rbrW);
                            deleteTab("ulaz_kupac");
                        }
                    }
                }

                if (result && opcija_medikofarm) {
                    if (Opcije.verzija.equalsIgnoreCase("C")) {
                        // For medikofarm on version C, the automatic receipt tied to each deleted
                        // row is reversed by article, quantity, batch and expiry date.
                        automatskiUlazBrisanje(sifranW, kolW, rs.getStringAtCol(i, "SERIJA"), rs.getDateAtCol(i, "ROK_TRAJANJA"));
                    }
                }
            }
        }

        // The linked NI document in the same warehouse and partner has its rows removed the same
        // way, and its results overwrite result.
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
            dodajUslov("PROMETID", promIdNi);

            CursorTableModel rs1 = readTab("promets");
            boolean resultAt = !rs1.isEmpty();
            if (promIdNi != 0) {
                if (resultAt) {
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
        }

        // The return value is only the outcome of the last step that ran: the NI row delete, else
        // the last item row's delete, else the last row's stock check. An earlier row that failed
        // is not reflected here.
        return result;
    }
	
	/** {@inheritDoc} */
	public void deleteDokPressed(Component control) {

		// Reloads the current document so the checks below use its stored values. Every refusal
		// returns before the confirmation dialog.
		citanje();
		if (!slogPronadjen) {
			return;
		}

		// Users with authority level 2 may delete only documents they created.
		if (Procedure.kor_ovlascenje1 == 2
				&& sifkor != Procedure.sifra_korisnika) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovlašćenje za brisanje dokumenta koji niste napravili!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}

		if (Dodatak.ciklonizacija() && vrprom.equalsIgnoreCase("TI")
				&& racun.length() != 0
				&& sifkor != Procedure.sifra_korisnika) {
			SwingUtil
					.prikaziObavjestenje(this,
							"Nemate ovlašćenje za brisanje TI dokumenta koji niste napravili!");
			SwingUtil.setFocusTo(txtRbr);
			return;
		}

		// A document with an e-invoice that is not cancelled or rejected, or with a VAT record id,
		// cannot be deleted. If no row is found, the ids are empty and the check passes.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			
			this.dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) {
				this.dodajUslov("GODINA", godina);
			}
			this.dodajUslov("VRPROM", vrprom);
			this.dodajUslov("PRSID", prsid);
			this.dodajUslov("DOK", dok);

			CursorTableModel rs = this.readTab("promet");
			String IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID") : "";
			String IDpdvEvidencije =  !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";
			int idPrometa = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			this.dodajUslov("vrsta", vrprom);
			this.dodajUslov("prometid", idPrometa);
			this.dodajUslov("InvoiceId", IDefakture);
			
			// When E_FAKTURA_BAZA is on, the table is qualified with the database name held in
			// that option.
			rs = this.readTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt");
			
			String statusFakture = !rs.isEmpty() ? rs.getStringAtCol("status") : "";
			
			if ((IDefakture.trim().length() > 0 && (!statusFakture.equalsIgnoreCase("Otkazano") && !statusFakture
					.equalsIgnoreCase("Odbijeno"))) || IDpdvEvidencije.trim().length()>0) {
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Faktura je elektronski overena pa nije moguća nikakva promjena!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}

		}
		// IZ and PK documents outside the tax period are blocked unless document editing is
		// enabled.
		if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK"))
				&& Procedure.zabranaDatuma(dpo)
				&& !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Dokument nije u poreskom periodu!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}

		if (vrsta_skla.equalsIgnoreCase("M")
				&& Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Maloprodaju brišite na kasi!");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dok + "\"");

		if (!potvrda) {
			return;
		}

		super.deleteDokPressed(control);

		SwingUtil.setFocusTo(txtDok, true);
	}

	/** {@inheritDoc} */
	public void podesiSaldo() {

		// TEZINA is requested only when spektar() is true, so it is also read only then, at line
		// 157; reading it otherwise would unbox a missing entry.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, 
				Dodatak.spektar()?new String []{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA", "TEZINA"}:new String []{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA"});
		saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
		saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
		saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
		saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
		double saldotezina = 0;
		if(Dodatak.spektar()) {
			saldotezina = NumberUtil.round(saldaKolona.get("TEZINA"),2);
		}
		
		// The discount button is hidden under the trigma option unless the authority level is 1 or
		// 4.
		if(opcija_trigma && Procedure.ovlascenje!=1 && Procedure.ovlascenje!=4) {
			btnRabat.setVisible(false);
		} else {
			btnRabat.setVisible(true);
		}
		
		// For kinds M and Q the SALDO column includes PDV, so it is removed first. Example: SALDO
		// 120, PDV 20, RABAT 10 gives value 100, base 90, payable 110.
		if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
			saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
		}

		saldoosnovica = NumberUtil.round(saldovrednost - saldorabat,2);
		zaplacanje = NumberUtil.round(saldoosnovica + saldopdv,2);

		txtSaldomarza.setBackground(saldomarza < 0 ? Color.red : pozadina);

		txtSaldomarza.setText((menadzment ? saldomarza : "") + "");
		txtSaldovrednost.setText(saldovrednost + "");
		txtSaldotezina.setText(saldotezina + "");
		txtSaldorabat.setText(saldorabat + "");
		txtSaldopdv.setText(saldopdv + "");
		txtSaldoosnovica.setText(saldoosnovica + "");
		txtZaplacanje.setText(zaplacanje + "");

		// Robnomat overrides the displayed payable with the base and shows PDV as zero after the
		// totals are computed. The zaplacanje field keeps its earlier value.
		if (Opcije.robnomat) {
			txtZaplacanje.setText(saldoosnovica + "");
			saldopdv = 0;
			txtSaldopdv.setText(saldopdv + "");
		}

		super.podesiSaldo();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// This is called first, so every check below works on the values it sets.
		saEkrana();
		// For IZ and PK documents dated in a blocked period, with document changes switched off,
		// only Opis, Rabat upis and the Rbr change are refused. All other actions still run.
		if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) && Procedure.zabranaDatuma(dpo) && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA) && (aName.equalsIgnoreCase("Opis") || aName.equalsIgnoreCase("Rabat upis") || aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
			SwingUtil.setFocusTo(txtDok, true);
		} else {
			if (aName.equalsIgnoreCase("IT -> IK") && vrprom.equalsIgnoreCase("IT")) {
				ArrayList<Object> params = new ArrayList<>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) {
					params.add(godina);
				}
				params.add("IK");
				params.add(dok);

				// An IK whose racun equals this IT's dok means the transfer was already booked, on
				// any warehouse of the company. In that case no second IK is made.
				String sql = "SELECT skla.SIFRA,promet.DOK FROM promet  left outer join skla on promet.sklaid=skla.id  WHERE skla.sifrap = ?  "
						+ (Opcije.viseGodina ? " and promet.godina=? " : "") + "  and vrprom = ? and racun = ?";
				CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);

				if (!kontrola.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađena int. kalkulacija na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}
				ArrayList<Object> paramsDok = new ArrayList<>();
				// The IK number is counted per warehouse unless opcija_trigma or Dodatak.pass() is
				// set. The SKLAID parameter is added under the same condition as " SKLAID=? AND "
				// in the where text, so the two must change together.
				if (!opcija_trigma && !Dodatak.pass()) {
					paramsDok.add(sklaid);
				}
				if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				paramsDok.add("IK");
				int dok_ik = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (!opcija_trigma && !Dodatak.pass() ? " SKLAID=? AND " : " ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? ", paramsDok, "DOK");
				// racun holds the target warehouse code. A non-numeric racun becomes 0. If no skla
				// row matches, the action ends without a message.
				int pom_skla = NumberUtil.strToIntDef(racun, 0);
				int pom_sklaid = 0;
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",pom_skla);
				CursorTableModel rs = readTab("skla"); 
				if (rs.isEmpty()) {
					return;
				}
				pom_sklaid = rs.getIntAtCol("ID");
				KnjizenjeInterneKalkulacije frame = new KnjizenjeInterneKalkulacije(application, pom_sklaid, sklaid, dok_ik, dok, dpo, "" + dok);
				application.showFrame(frame);
				onShow();
			}

			// This needs a loaded document, with sifra, number and year all non-zero. Otherwise it
			// falls through.
			if (aName.equalsIgnoreCase("Dodaj rač. za KO-KZ") && sklaid != 0 && dok != 0 && godina != 0) {
				application.showFrame(new PrometPredracunKO(application, sklaid, vrprom, dok, godina, komtid));
				return;
			}
			// Storno writes a copy of the document under the number -dok, in the same warehouse,
			// type and year, with PRSID 0. For example, document 57 gets storno 57 as -57. Because
			// of that key, a second storno of the same document is refused by the check below.
			if (aName.equalsIgnoreCase("Storno")) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite da stornirate dokument" + dok + "?");

				if (!potvrda) {
					return;
				}
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", -dok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = findCol("promet", "ID");
				if (!rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji storno racuna " + dok + " pod brojem " + (-dok));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}

				ArrayList<Object> params = new ArrayList<>();
				params.add(prometid);
				// aa_iz and aa_izs are scratch tables, created from promet and promets with SELECT
				// *. They are dropped first so CREATE TABLE AS works even if an earlier run left
				// them behind.
				DataDoCode.izvrsiKod("drop table if exists aa_iz");
				DataDoCode.izvrsiKod("drop table if exists aa_izs");

				String sql = "CREATE  TABLE aa_iz AS (SELECT *  FROM promet where ID=? )";
				DataDoCode.izvrsiKod(sql, params);
				sql = "CREATE  TABLE aa_izs AS (SELECT *  FROM promets where PROMETID=? )";
				DataDoCode.izvrsiKod(sql, params);

				params = new ArrayList<>();
				params.add(new Date());
				params.add(new Date());

				// The copied header gets id 0, today's date in dpo and dpor, jcibroj STORNO and a
				// blank salesinvoiceid. The insert relies on aa_iz having promet's exact column
				// order.
				DataDoCode.izvrsiKod("update aa_iz set dok=-dok,id=0,salesinvoiceid=' ',jcibroj='STORNO',dpo=?,dpor=? ", params);
				DataDoCode.izvrsiKod("insert into promet select * from aa_iz");

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", -dok);
				dodajUslov("PRSID", 0);
				// The new header is found again by its key to get the ID its items must point to.
				// If it is missing, the items are not written.
				rs = findCol("promet", "ID");
				if (rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška pri storniranju računa " + (dok));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}
				int prometidstorno = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

				params = new ArrayList<>();
				params.add(prometidstorno);
				params.add(new Date());
				// Every quantity and amount on the items is negated, so the storno cancels the
				// original line by line. For example, kol 5 becomes -5. datum_u is set to now.
				DataDoCode.izvrsiKod("update aa_izs set prometid=?,datum_u=?," + "kol=-kol,iznfakt=-iznfakt,iznd=-iznd,iznrazd=-iznrazd,iznmald=-iznmald,izpdv=-izpdv,iznosrab=-iznosrab,iznosavr=-iznosavr,iznosakc=-iznosakc,iznosred=-iznosred ", params);
				DataDoCode.izvrsiKod("insert into promets select * from aa_izs");

				params = new ArrayList<>();
				params.add(prometid);
				// The original is marked STORNO only after both the header and the items of the
				// storno exist.
				DataDoCode.izvrsiKod("update PROMET set JCIBROJ='STORNO' WHERE ID=? ", params);

				SwingUtil.prikaziInformaciju(this, "Završeno storniranje!");

				// This is an optional second step. Declining it still leaves the storno in place.
				potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li  želite da kopirate dokument" + dok + " a novi?");

				if (!potvrda) {
					SwingUtil.setFocusTo(txtDok, true);
					return;
				}

				ArrayList<Object> paramsDok = new ArrayList<>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				paramsDok.add(vrprom);
				// A result of 0 ends the action here, with the storno already done and nothing
				// copied.
				int dok_novi = PrviSlobodanBrojListener.pronadji(dok, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
				if (dok_novi == 0) {
					SwingUtil.setFocusTo(txtDok, true);
					return;
				}
				params = new ArrayList<>();
				params.add(prometid);
				DataDoCode.izvrsiKod("drop table if exists aa_iz");
				DataDoCode.izvrsiKod("drop table if exists aa_izs");

				sql = "CREATE  TABLE aa_iz AS (SELECT *  FROM promet where ID=? )";
				DataDoCode.izvrsiKod(sql, params);
				sql = "CREATE  TABLE aa_izs AS (SELECT *  FROM promets where PROMETID=? )";
				DataDoCode.izvrsiKod(sql, params);

				params = new ArrayList<>();
				params.add(dok_novi);
				params.add(new Date());
				params.add(new Date());

				// The new copy keeps positive amounts. It clears zbirni and takes today's dates,
				// and its items only get the new prometid and datum_u.
				DataDoCode.izvrsiKod("update aa_iz set dok=?,id=0,salesinvoiceid=' ',zbirni=0,dpo=?,dpor=? ", params);
				DataDoCode.izvrsiKod("insert into promet select * from aa_iz");

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok_novi);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				if (rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška pri upisu novog računa " + (dok_novi));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}
				int prometidnovi = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

				params = new ArrayList<>();
				params.add(prometidnovi);
				params.add(new Date());
				DataDoCode.izvrsiKod("update aa_izs set prometid=?,datum_u=? ", params);
				DataDoCode.izvrsiKod("insert into promets select * from aa_izs");

				SwingUtil.prikaziInformaciju(this, "Završeno kreiranje novog dokumenta " + dok_novi + "!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
			if (aName.equalsIgnoreCase("Lager -> IZ") && vrprom.equalsIgnoreCase("IZ")) {
				ArrayList<Object> params = new ArrayList<>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) {
					params.add(godina);
				}
				params.add("IZ");
				params.add(dok);

				String sql = "SELECT skla.SIFRA,promet.DOK FROM promet  left outer join skla on promet.sklaid=skla.id  WHERE skla.sifrap = ?  "
						+ (Opcije.viseGodina ? " and promet.godina=? " : "") + "  and vrprom = ? and dok = ?";
				CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);

				if (!kontrola.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađen racun na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}

				ArrayList<Object> paramsL = new ArrayList<>();
				paramsL.add(sklaid);
				if (Opcije.viseGodina) {
					paramsL.add(godina);
				}
				// Available stock is KOLUL - KOLIZ - KOLREZ, and only positive rows are taken, in
				// FAB_BROJ order. For example, 10 in, 3 out and 2 reserved gives 5.
				String sqlLager = "SELECT L.NOMENID,N.SIFRA,(L.KOLUL-L.KOLIZ-L.KOLREZ)KOL  from lager L  left outer join nomen N on L.NOMENID=N.ID  WHERE L.SKLAID=? AND L.GODINA=? AND L.KOLUL>L.KOLIZ+L.KOLREZ ORDER BY N.FAB_BROJ ";
				CursorTableModel rsLager = DataCollector.vratiKursorZa(sqlLager, paramsL);
				if (rsLager.isEmpty()) {
					return;
				}
				// Each stock row is entered as if typed: rbr runs 1..n and the listeners fire
				// before each field's text is set. sifran is cleared so no item from the previous
				// row remains.
				for (int i = 0; i < rsLager.getRowCount(); i++) {
					rbr = i + 1;
					txtRbr.setText("" + rbr);
					ProveraUnosaListener.odreagujZa(txtBar);
					CitanjaPoRbrListener.odreagujZa(txtBar);
					bar = rsLager.getStringAtCol(i, "SIFRA");
					sifran = 0;
					txtBar.setText(bar);
					CitanjaPoTab2Listener.odreagujZa(txtVarijante);
					ProveraUnosaListener.odreagujZa(txtVarijante);
					ProveraUnosaListener.odreagujZa(txtKol);
					kol = rsLager.getDoubleAtCol(i, "KOL");
					txtKol.setText("" + kol);

					if (kol > 0) {
						ProveraUnosaListener.odreagujZa(txtMalcen);
						ProveraUnosaListener.odreagujZa(txtAkcRabat);
						ProveraUnosaListener.odreagujZa(txtRabvel);
						ProveraUnosaListener.odreagujZa(txtIznosrab);
						ProveraUnosaListener.odreagujZa(txtProdcena);
						ProveraUnosaListener.odreagujZa(txtRadiFokusa);

						upis();
						onShow();
					}
				}
				SwingUtil.setFocusTo(txtRbr, false);
				posleUspeleAkcije();
				return;
			}

			// This runs only under the Dodatak check and for company 1. Only IZ and IT documents
			// are written.
			if (Dodatak.piramida() && aName.equalsIgnoreCase("Export Trace") && Procedure.sifra_preduzeca == 1) {

				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add(godina);
				params.add(vrprom);
				params.add(dok);
				params.add(prsid);

				String sql = "SELECT promets.rbr,nomen.sifra sifran,promets.kol,(promets.iznmald-promets.iznosrab)iznos  from promet  left outer join promets on promet.id=promets.prometid  left outer join nomen on promets.nomenid=nomen.id  WHERE promet.sklaid=? and promet.godina=? and promet.vrprom=? and promet.dok=? and promet.prsid=? order by 1 ";
				CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);

				// The Id is godina, then "0" and sifras, then dok. This branch only takes
				// single-digit warehouses, so the warehouse part is always two digits: with sifras
				// 3 and dok 45 the Id ends in 0345.
				if (!c_racun.isEmpty() && vrprom.equalsIgnoreCase("IZ") && (sifras == 1 || sifras == 6 || sifras == 3 || sifras == 4)) {
					String idw = "" + godina + "0" + sifras + dok;
					dodajUslov("Id", idw);
					// If a row with this Id already exists on the MSSQL side, nothing is written,
					// so each document is exported once. Inside the block resultMSSQL is always
					// false.
					boolean resultMSSQL = !readTab("ErpExpRacun", "MSSQL").isEmpty();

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
						insertTab("ErpExpRacun", resultMSSQL, "MSSQL");
						for (int i = 0; i < c_racun.getRowCount(); i++) {
							dodajUslov("Id", idw);
							dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
							dodajUpis("Artikal", c_racun.getIntAtCol(i, "sifran"));
							dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
							dodajUpis("Iznos", c_racun.getDoubleAtCol(i, "iznos"));
							dodajUpis("ChangeType", "I");
							insertTab("ErpExpRacunStavka", resultMSSQL, "MSSQL");
						}
					}
				}
				if (!c_racun.isEmpty() && vrprom.equalsIgnoreCase("IT")) {
					// Here sifras is padded to two digits: 7 gives "07" and 12 gives "12".
					// Warehouse 16 is exported as 50, both in the Id and in Skladiste.
					String idw = "" + godina + TextUtil.padLeft("" + sifras, 2, "0") + dok;
					if (sifras == 16) {
						idw = "" + godina + TextUtil.padLeft("50", 2, "0") + dok;
					}
					dodajUslov("Id", idw);
					boolean resultMSSQL = !readTab("ErpExpInterniIzlaz", "MSSQL").isEmpty();

					if (!resultMSSQL) {
						dodajUslov("Id", idw);
						dodajUpis("Godina", godina);
						dodajUpis("Skladiste", (sifras == 16 ? 50 : sifras));
						dodajUpis("Broj", dok);
						dodajUpis("Datum", dpor);
						dodajUpis("Komitent", sifrak);
						dodajUpis("Poslovna", poslovna);
						dodajUpis("Vozilo", vozilo);
						dodajUpis("ChangeType", "I");
						insertTab("ErpExpInterniIzlaz", resultMSSQL, "MSSQL");
						for (int i = 0; i < c_racun.getRowCount(); i++) {
							dodajUslov("Id", idw);
							dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
							dodajUpis("Artikal", c_racun.getIntAtCol(i, "sifran"));
							dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
							dodajUpis("Iznos", c_racun.getDoubleAtCol(i, "iznos"));
							dodajUpis("ChangeType", "I");
							insertTab("ErpExpInterniIzlazStavka", resultMSSQL, "MSSQL");
						}
					}
				}
				SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
				SwingUtil.setFocusTo(txtDok, true);
			}
			// Attachments open only when the promet header exists. This branch is chosen by
			// aReport, not aName.
			if (aReport.equalsIgnoreCase("DodajPrilog")) {
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok);
				CursorTableModel ctmPromet = readTab("promet");
				if (!ctmPromet.isEmpty()) {
					EvidencijaEfaktPriloga form = new EvidencijaEfaktPriloga(application, godina, sklaid, vrprom, dok, "promet");
					application.showFrame(form);
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Učitajte fakturu!");
				}
			} else if (!aName.equalsIgnoreCase("Export") && !aName.equalsIgnoreCase("Zab. prenos MP")) {
				if (aName.equalsIgnoreCase("Istorija")) {
					if (sifran != 0 && sifrak != 0) {
						application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
					} else {
						if (sifrak == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
						}
						if (sifran == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
						}
					}
					return;
				}

				if (aName.equalsIgnoreCase("Analitika komitenta")) {
					application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
					return;
				}

				if (slogPronadjen && aName.equalsIgnoreCase("Pregled kalkulacija")) {
					application.showFrame(new IzvjestajListaPrethodnihKalkulacija(application, tblSpisak, "promet"));
					return;
				}
				if (aName.equalsIgnoreCase("Kartica")) {
					if (sifran != 0) {
						if (Dodatak.falcon()) {
							application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifras, godina, sifran, sifran));
						} else {
							application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
						}
					} else {
						SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
					}
					return;
				} else if (aName.equalsIgnoreCase("Zalihe")) {
					application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
					return;
				} else if (aName.equalsIgnoreCase("Artikal za kupca")) {
					if (sifran != 0 && sifrak != 0) {
						application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));
					} else {
						if (sifrak == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
						}
						if (sifran == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
						}
					}
					return;
				} else if (aName.equalsIgnoreCase("Promet kupca")) {
					application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));
					return;
				} else if (aName.equalsIgnoreCase("Dis")) {
					// This only runs when the file exists and is non-empty. A SAX error shows a
					// notice but goes on, and then zero items stops the action.
					File fileIzvod = new File("c:/DIS/DIS.xml");
					Vector<String> kolonez = new Vector<>();
					kolonez.add("brPor");
					kolonez.add("datPor");
					kolonez.add("glnBrojIstMesta");
					CursorTableModel ctm_zaglavljeDis = new CursorTableModel(kolonez);

					Vector<String> kolones = new Vector<>();
					kolones.add("RBr");
					kolones.add("sifArtDob");
					kolones.add("barkod");
					kolones.add("nazArt");
					kolones.add("SifJMDD");
					kolones.add("kol");
					CursorTableModel ctm_stavkeDis = new CursorTableModel(kolones);

					if (fileIzvod.exists() && fileIzvod.length() > 0) {
						try {
							SystemOut.println("imal sta");
							new SaxRead(fileIzvod, ctm_zaglavljeDis, "zaglavlje");
							new SaxRead(fileIzvod, ctm_stavkeDis, "Stavka");
						} catch (SAXException e) {
							SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
							e.printStackTrace();
						}
						if (ctm_stavkeDis.getRowCount() == 0) {
							SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
							return;
						}
						racun = ctm_zaglavljeDis.getStringAtCol("brPor");
						// The business unit is found by this komitent plus the file's GLN in
						// IDENTBROJ. When none is found, poslovna and poslovnaid become 0 and the
						// unit fields are emptied.
						String pos_identbroj = ctm_zaglavljeDis.getStringAtCol("glnBrojIstMesta");
						dodajUslov("KOMTID", komtid);
						dodajUslov("IDENTBROJ", pos_identbroj);
						CursorTableModel rs1 = readTab("poslovna");
						poslovnaid = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0);
						poslovna = (!rs1.isEmpty() ? rs1.getIntAtCol("SIFRA") : 0);
						txtPoslovnaNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "");
						txtPoslovna.setText(!rs1.isEmpty() ? rs1.getStringAtCol("SIFRA") : "");

						txtRacun.setText(racun);
						for (int i = 0; i < ctm_stavkeDis.getRowCount(); i++) {
							// The row number comes from the file's RBr and is not renumbered.
							rbr = ctm_stavkeDis.getIntAtCol(i, "RBr");
							SystemOut.println("DIS " + rbr + " " + ctm_stavkeDis.getStringAtCol(i, "sifArtDob"));
							txtRbr.setText("" + rbr);
							ProveraUnosaListener.odreagujZa(txtBar);
							CitanjaPoRbrListener.odreagujZa(txtBar);
							bar = ctm_stavkeDis.getStringAtCol(i, "barkod");
							sifran = 0;
							txtBar.setText(bar);
							CitanjaPoTab2Listener.odreagujZa(txtPakovanje);
							ProveraUnosaListener.odreagujZa(txtPakovanje);
							ProveraUnosaListener.odreagujZa(txtKol);
							kol = ctm_stavkeDis.getDoubleAtCol(i, "kol");
							// The quantity from the file is capped at zalihe as left by the
							// listeners. For example, 12 ordered with 8 in stock gives 8, and 0 in
							// stock skips the row.
							if (kol > zalihe) {
								kol = zalihe;
							}
							txtKol.setText("" + kol);

							if (kol > 0) {
								ProveraUnosaListener.odreagujZa(txtMalcen);
								ProveraUnosaListener.odreagujZa(txtRabvel);
								ProveraUnosaListener.odreagujZa(txtAkcRabat);
								ProveraUnosaListener.odreagujZa(txtAvRabat);
								ProveraUnosaListener.odreagujZa(txtIznosrab);
								ProveraUnosaListener.odreagujZa(txtProdcena);
								ProveraUnosaListener.odreagujZa(txtRadiFokusa);
								upis();
								onShow();
							}
						}
						SwingUtil.setFocusTo(txtRbr, false);
						posleUspeleAkcije();
					}
				}
				if (aName.equalsIgnoreCase("Pregled dugovanja")) {
					application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
					return;
				}

				if (aName.equalsIgnoreCase("NBS")) {
					if (komtid == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
						return;
					}
					dodajUslov("ID", komtid);
					CursorTableModel rsKomt = readTab("komt");
					String identbroj = (!rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "");
					String entitet = (!rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "");

					// The browser opens only for an SRB komitent with a non-empty IDENTBROJ,
					// URL-encoded as UTF-8. Otherwise the action ends silently.
					if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")) {
						try {
							Desktop.getDesktop().browse(new URI("http://registar.example/nbs/?pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
						} catch (IOException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
						return;
					}
				}	
				// A document already marked STAMPANO needs a confirmation. Declining it clears the
				// loaded record and resets the payment field to 0.0.
				if (aReport.equalsIgnoreCase("fiskalni")) {

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", vrprom);
					dodajUslov("PRSID", prsid);
					dodajUslov("DOK", dok);

					CursorTableModel rs = findCol("promet", "STAMPANO");
					stampano = (!rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false);
					if (stampano) {
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ OŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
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

				// Renumbers the items 1..n in their current RBR order, each update aimed at the
				// old RBR. With RBR 2, 5, 9 the result is 1, 2, 3. Going in ascending order keeps
				// each new number at or below its old one, so with distinct RBRs no row still
				// waiting for its turn already holds the target number.
				if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {

					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");

					if (!potvrda) {
						SwingUtil.setFocusTo(txtRbr, true);
						return;

					}
					ArrayList<Object> params = new ArrayList<>();
					params.add(prometid);
					String sql = "select RBR from promets where PROMETID=? order by RBR ";
					CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
					for (int i = 0; i < rs.getRowCount(); i++) {
						ArrayList<Object> paramsUpdate = new ArrayList<>();
						paramsUpdate.add(prometid);
						paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
						IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
					}

					// For PU, the PI document with the same warehouse, number and PRSID is
					// renumbered as well.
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
						int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
						dodajUslov("PROMETID", prometid1);
						rs = readTab("promets");
						for (int i = 0; i < rs.getRowCount(); i++) {
							ArrayList<Object> paramsUpdate = new ArrayList<>();
							paramsUpdate.add(prometid1);
							paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
							IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
						}
					}
					onShow();
					podesiSaldo();
				}
				if (aName.equalsIgnoreCase("Opis")) {
					if (Dodatak.piramida()) {
						PromIzlOpis1 form = new PromIzlOpis1(application, prometid);
						application.showFrame(form);
					} else {
						PromIzlOpis form = new PromIzlOpis(application, prometid);
						application.showFrame(form);
					}
				}
				if (aName.equalsIgnoreCase("Rabat upis")) {
					Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid, txtRbr, txtDpo);
					application.showFrame(form);
				}
			} else {
				// Export sets the RAZMENA flag on the header, to 'N' or 'P' depending on
				// Dodatak.hermes(). If the flag is already set, a confirmation is needed before it
				// is set again.
				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add(vrprom);
				params.add(dok);
				params.add(prsid);

				// GR documents cannot be exported under this Dodatak check.
				if(Dodatak.milojevic() && vrprom.equalsIgnoreCase("GR")){
					 SwingUtil.prikaziNeispravanUnos(this, "GR nije moguće exportovati!");
					 return;
				}
				CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

				if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, (Dodatak.hermes() ? "Želite zabraniti prenos u MP!" : "Želite ponovo exportovati dokument?"))) {
					if (Dodatak.hermes()) {
						DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = ' ' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
					}
					return;
				}
				boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = " + (Dodatak.hermes() ? "'N'" : "'P'")
						+ " WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

				if (result) {
					SwingUtil.prikaziInformaciju(this, (Dodatak.hermes() ? "Zabranjen prenos u MP!" : "Završen export podataka!"));
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
				}
			}
		}
	}


	/**
	 * Runs before the screen closes. Marks the document for exchange, stops the fiscal timer and
	 * deletes this workstation's rows from kontrola.
	 */
	@Override
	public void onClose() {
 
 

		// RAZMENA is set to P only for an existing header not already marked Z. An empty result
		// leaves promet untouched.
		if (Dodatak.city() || Dodatak.milojevic()) {
		saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(this.sklaid);
			params.add(this.vrprom);
			params.add(this.dok);
			params.add(this.prsid);
			
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
			
			if(!rs_provjera.isEmpty()) {
				if(!rs_provjera.getStringAtCol("RAZMENA").equals("Z"))
					DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
			}
			}

		if (timer != null && stampano == false) {
			// The timer exists only for fiscal till mode, and here it is stopped only while the
			// receipt has not been printed.
			timer.stop();
		}
		 // With opcija_trigma or Dodatak.pass() the warehouse condition is left out, so the delete
		 // covers every warehouse for this type and workstation.
		 if(opcija_trigma==false && Dodatak.pass()==false) {

		dodajUslov("SKLAID", sklaid);
		 }
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		// The workstation key gets the IZLAZ suffix here, so only rows written under that suffixed
		// key are deleted.
		if (Dodatak.mmdBrcko()) {
			dodajUslov("SIFKOR", Procedure.computername + "IZLAZ");
		} else
			dodajUslov("SIFKOR", Procedure.computername);
		// Rows with document number zero are kept.
		dodajUslov("DOK <> ", 0);
		deleteTab("kontrola");
	}

	protected void pozoviPdv() {
		// Screen values are read into the fields first so the VAT frame gets the current item.
		saEkrana();
		Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(),
				txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 0, " ", " ", dok, rbr,
				sifran, txtSifranNatpis.getText().trim(), serija,
				rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja, 0, 0, izpdv, prometid);
		application.showFrame(frame);
	}

	protected void pozoviKljucOslobodjenja() {
		saEkrana();
		// Stored key and category are passed to the frame and then cleared, so the next item
		// starts with none.
		Unos_kljucPdvOslobodjenja frame = new Unos_kljucPdvOslobodjenja(application, sifras, txtSifrasNatpis.getText().trim(),
				txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), dok, rbr, sifran,
				txtSifranNatpis.getText().trim(), kljucPdvOslobodjenjaStavka, kategorijaPdvOslobodjenjaStavka, prometid);
		kljucPdvOslobodjenjaStavka = "";
		kategorijaPdvOslobodjenjaStavka = "";
		application.showFrame(frame);
	}


	protected void gotFocus(java.awt.Component aControl, java.awt.Component aPrevControl) {
	}

	protected void lostFocus(java.awt.Component aControl, java.awt.Component aNextControl) {
		if(opcija_velicina) {
			if (aControl == txtBar && aNextControl == txtKol)
				velicine.zaLostFocusFocusable();
	
			velicine.zaLostFocusTraversal(aControl, aNextControl, txtKol, txtRadiFokusa, this);	
		}
		}

	/**
	 * Books this item twice: an outgoing document in the source warehouse from ulaz_veza, then a
	 * matching incoming document in this warehouse. Returns false when there is no link, no price
	 * row, or a header insert or lookup fails.
	 */
	public boolean automatskiUlaz()
	{
		dodajUslov("SKLAID_ULAZA", this.sklaid);
		CursorTableModel rs = readTab("ulaz_veza");
		boolean result = !rs.isEmpty();
		if(result == false)
			return result;
		
		int sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
		int komtid_izlaza = result ? rs.getIntAtCol("KOMTID_IZLAZA") : 0;
		int komtid_ulaza = result ? rs.getIntAtCol("KOMTID_ULAZA") : 0;
		double odnos = result ? rs.getIntAtCol("ODNOS") : 0;
		String bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";
		odnos = Procedure.odnos_preduzeca;
		// With medikofarm and version C, the source tables are read through the database named by
		// Procedure.baza without "_cg". Otherwise the current database is used.
		bazaSerija=opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?(Procedure.baza.replaceAll("_cg", "")+"."):"";
		String sql = "SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM "+bazaSerija+"cenovnik AS C " +
				"LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON C.NOMENID=N.ID " +
				"LEFT OUTER JOIN "+bazaSerija+"porez AS PO ON N.POREZID=PO.ID " +
				"LEFT OUTER JOIN "+bazaSerija+"skla AS S ON C.SKLAID=S.ID " +
				"LEFT OUTER JOIN "+bazaSerija+"pred AS PR ON S.SIFRAP=PR.SIFRA "+
				" WHERE N.SIFRA="+this.sifran+" AND C.SKLAID="+sklaid_izlaza;
		
		
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
		
		result = !ctm.isEmpty();
		if(result == false)
			return result;

		int nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0; 
		int porezid_izlaza = result ? ctm.getIntAtCol("POREZID") : 0; 		
		boolean pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false; 
		double pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0d; 
		
		double izpdv_Izlaza = 0d;
		double kolIzlaza = this.kol;
		double prodcena_Izlaza = result ? ctm.getDoubleAtCol("PRODCENA") : 0d;
		double iznmaldIzlaza = NumberUtil.round(prodcena_Izlaza * kolIzlaza, 2);
		double nabcena_Izlaza = result ? ctm.getDoubleAtCol("NABCENA") : 0d;
		double iznfaktIzlaza = NumberUtil.round(nabcena_Izlaza * kolIzlaza, 2);		
		
		// A zero cost makes the invoice amount equal the retail amount, so the margin is zero and
		// the division below has a non-zero divisor. With price 12.50, quantity 4 and cost 10.00:
		// retail 50.00, invoice 40.00, difference 10.00, margin 25.000.
		if(iznfaktIzlaza == 0)
			iznfaktIzlaza = iznmaldIzlaza;
		
		double iznrazdIzlaza = NumberUtil.round(iznmaldIzlaza - iznfaktIzlaza, 2);
		double razcenIzlaza = NumberUtil
				.round(((iznrazdIzlaza * 100) / iznfaktIzlaza), 3);
		
		// Both documents share this number: "999", then getYear() minus 100, then the month padded
		// to two digits, then the day of month without padding.
		Integer brojDokumentaIzlazaUlaza = Integer.valueOf("999"+ (dpo.getYear() - 100) + 
				TextUtil.padLeft((dpo.getMonth()+1)+"", 2, "0") +
				dpo.getDate());

		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		dodajUpis("DPO", dpo);
		dodajUpis("DPOR", dpo);
		dodajUpis("VALUTA", dpo);
		dodajUpis("KOMTID", komtid_izlaza);
		boolean result1 = insertTab(bazaSerija + "promet");
		int prometidIzlaza = 0;
		if(result1 == false)
			return result1;
		
		// The header conditions are repeated so the lookup finds the ID of the row just inserted.
		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		rs = findCol(bazaSerija + "promet", "ID");
		result1 = !rs.isEmpty();
		if(result1 == false)
			return result1;
		
		prometidIzlaza = result1 ? rs.getIntAtCol("ID") : 0;

		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("NOMENID", nomenid_izlaza);
		if (Opcije.serija)
		{
			dodajUslov("SERIJA", serija);
			dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
			
		rs = readTab(bazaSerija + "promets");
		result = !rs.isEmpty();
		int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
		// A line already holding this item, batch and expiry keeps its RBR and gets the new
		// amounts added. Otherwise the line takes the highest RBR plus one, or 1 on an empty
		// document.
		if (redniBrojIzlaza == 0) {
			dodajUslov("PROMETID", prometidIzlaza);
			CursorTableModel c_maxrbr = findCol(bazaSerija + "promets", "MAX(RBR)AS REDBROJ");
			redniBrojIzlaza = (!c_maxrbr.isEmpty())? (c_maxrbr.getIntAtCol("REDBROJ")): 0;
			redniBrojIzlaza++;
		} else {
			iznfaktIzlaza = result ? NumberUtil.round(
					iznfaktIzlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktIzlaza;
			iznmaldIzlaza = result ? NumberUtil.round(
					iznmaldIzlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldIzlaza;
			kolIzlaza = result ? NumberUtil.round(
					kolIzlaza + rs.getDoubleAtCol("KOL"), 2) : kolIzlaza;
			iznrazdIzlaza = result ? NumberUtil.round(
					iznrazdIzlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdIzlaza;
			// The margin is recomputed from the summed totals rather than added.
			razcenIzlaza = NumberUtil
					.round(((iznrazdIzlaza * 100) / iznfaktIzlaza), 3);
		}
		// For vrsta M or Q the retail amount is treated as VAT-inclusive: 50.00 at 20 gives
		// 50*20/120 = 8.3333. Otherwise VAT is added on top: 50*20/100 = 10.0000.
		if (pdv_preduzeca_izlaza) {

			if (("M".equals(txtSifrasVrsta.getText())
					|| "Q".equals(txtSifrasVrsta.getText())))
				izpdv_Izlaza = NumberUtil.round(
						(iznmaldIzlaza * pdv_Izlaza) / (100 + pdv_Izlaza), 4);
			else
				izpdv_Izlaza = NumberUtil.round(
						(iznmaldIzlaza * pdv_Izlaza) / 100, 4);

		}
		dodajUslov("PROMETID", prometidIzlaza);
		dodajUslov("RBR", redniBrojIzlaza);
		dodajUpis("NOMENID", nomenid_izlaza);
		if (Opcije.serija)	
		{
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
		
		result1 = insertTab(bazaSerija + "promets");
		///UNOS ULAZA
		double izpdv_Ulaza = 0d;
		double kolUlaza = this.kol;
		double prodcena = this.prodcena;
		// The incoming cost is the outgoing retail price divided by Procedure.odnos_preduzeca:
		// 12.00 / 1.2 = 10.00.
		double nabcena_Ulaza = NumberUtil.round(prodcena_Izlaza / odnos, 2); 
		double iznmaldUlaza = NumberUtil.round(prodcena * kolUlaza, 2);
		double iznfaktUlaza = NumberUtil.round(nabcena_Ulaza * kolUlaza, 2);
		if(iznfaktUlaza == 0)
			iznfaktUlaza = iznmaldUlaza;
		double iznrazdUlaza = NumberUtil.round(iznmaldUlaza - iznfaktUlaza, 2);
		double razcenUlaza = NumberUtil
				.round(((iznrazdUlaza * 100) / iznfaktUlaza), 3);
		
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		// A PK outgoing document produces a PD incoming document. Every other type produces UL.
		dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");		
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		dodajUpis("DPO", dpo);
		dodajUpis("DPOR", dpo);
		dodajUpis("VALUTA", dpo);
		// RACUN carries the shared document number, tying the incoming document to the outgoing
		// one.
		dodajUpis("RACUN", brojDokumentaIzlazaUlaza);
		dodajUpis("KOMTID", komtid_ulaza);
		result1 = insertTab("promet");
		int prometidUlaza = 0;
		if(result1 == false)
			return result1;
		
		dodajUslov("SKLAID", this.sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");		
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", 0);
		rs = findCol("promet", "ID");
		result1 = !rs.isEmpty();
		if(result1 == false)
			return result1;
		
		prometidUlaza = result1 ? rs.getIntAtCol("ID") : 0;

		dodajUslov("PROMETID", prometidUlaza);
		dodajUslov("NOMENID", nomenid);
		if (Opcije.serija)
		{
			dodajUslov("SERIJA", serija);
			dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
		

		rs = readTab("promets");
		result = !rs.isEmpty();
		int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
		if (redniBrojUlaza == 0) {
			dodajUslov("PROMETID", prometidUlaza);
			CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
			redniBrojUlaza = (!c_maxrbr.isEmpty())? (c_maxrbr.getIntAtCol("REDBROJ")): 0;
			redniBrojUlaza++;
		} else {
			iznfaktUlaza = result ? NumberUtil.round(
					iznfaktUlaza + rs.getDoubleAtCol("IZNFAKT"), 2) : iznfaktUlaza;
			iznmaldUlaza = result ? NumberUtil.round(
					iznmaldUlaza + rs.getDoubleAtCol("IZNMALD"), 2) : iznmaldUlaza;
			kolUlaza = result ? NumberUtil.round(
					kolUlaza + rs.getDoubleAtCol("KOL"), 3) : kolUlaza;
			iznrazdUlaza = result ? NumberUtil.round(
					iznrazdUlaza + rs.getDoubleAtCol("IZNRAZD"), 2) : iznrazdUlaza;
			razcenUlaza = NumberUtil
					.round(((iznrazdUlaza * 100) / iznfaktUlaza), 3);
		}
		// Here VAT follows this firm's flag and this screen's rate, while the outgoing side used
		// the source firm's flag and rate.
		if (Procedure.pdv_preduzeca) {

			if (("M".equals(txtSifrasVrsta.getText())
					|| "Q".equals(txtSifrasVrsta.getText())))
				izpdv_Ulaza = NumberUtil.round(
						(iznmaldUlaza * pdv)
								/ (100 + pdv), 4);
			else
				izpdv_Ulaza = NumberUtil.round(
						(iznmaldUlaza * pdv) / 100, 4);

		}
		double ulpdv = 0d;
		
		dodajUslov("PROMETID", prometidUlaza);
		dodajUslov("RBR", redniBrojUlaza);
		dodajUpis("NOMENID", nomenid);
		if (Opcije.serija)
		{
			dodajUpis("SERIJA", serija);
			dodajUpis("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
		}
		
		dodajUpis("KOL", kolUlaza);
		dodajUpis("FAKTCEN", nabcena_Ulaza);
		dodajUpis("IZNFAKT", iznfaktUlaza);
		dodajUpis("RAZCEN", razcenUlaza);
		dodajUpis("IZNRAZD", iznrazdUlaza);
		dodajUpis("MALCEN", this.malcen);
		dodajUpis("IZNMALD", iznmaldUlaza);
		dodajUpis("NABCEN", nabcena_Ulaza);
		dodajUpis("IZND", iznfaktUlaza);
		dodajUpis("POREZID", this.porezid);
		dodajUpis("PDV", pdv);
		dodajUpis("ULPDV", ulpdv);
		dodajUpis("IZPDV", izpdv_Ulaza);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);		

		
		result1 = insertTab("promets");
		
		return result1;
	}
	/**
	 * Looks up the item code for this ID, using 0 when nomen has no such row, and passes it on
	 * with the other values.
	 */
	public void automatskiUlazBrisanje(int nomenid, double kol, String serija, java.util.Date rok_trajanja)
	{
		dodajUslov("ID", nomenid);
		CursorTableModel rs = readTab("nomen");
		int sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA"):0; 
		automatskiUlazBrisanje(sifran, nomenid, kol,serija,rok_trajanja);
	}

	/**
	 * Reduces a stock entry, and the matching row in a linked output warehouse, by kol. A row
	 * whose quantity is larger than kol is rewritten with the remainder; otherwise the row is
	 * removed.
	 */
	public void automatskiUlazBrisanje(int sifran, int nomenid, double kol, String serija, Date rok_trajanja) {

		// The document number is "999", then the two-digit year, the zero-padded month and the
		// unpadded day. For example, 5 March 2023 gives 999 23 03 5, which is 99923035.
		Integer brojDokumentaIzlazaUlaza = Integer.valueOf(new StringBuilder("999").append(dpo.getYear() - 100).
				append(TextUtil.padLeft(new StringBuilder().append(dpo.getMonth() + 1).toString(), 2, "0")).
				append(dpo.getDate()).toString());//automatski broj dokumenta

		double kolUl = 0;
		double kolIz = 0;
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		// On the entry side a "PK" transaction is looked up as "PD"; every other type is looked up
		// as "UL".
		dodajUslov("VRPROM", vrprom.equalsIgnoreCase("PK") ? "PD" : "UL");
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", (0));
		CursorTableModel rs = readTab("promet");
		int prometidUlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (prometidUlaza != 0) {
			dodajUslov("PROMETID", prometidUlaza);
			dodajUslov("NOMENID", nomenid);
			if (Opcije.serija) {
				dodajUslov("SERIJA", serija);
				// With series tracking on, a missing expiry date is matched as 01.01.0001.
				dodajUslov("ROK_TRAJANJA", rok_trajanja == null ?
						Util.strToDate("01.01.0001") : rok_trajanja);
			}
			rs = readTab("promets");
			boolean result = !rs.isEmpty();
			int redniBrojUlaza = result ? rs.getIntAtCol("RBR") : 0;
			kolUl = (result) ? rs.getDoubleAtCol("KOL") : 0;
			if (redniBrojUlaza != 0) {
				// The amounts are scaled to the remaining quantity. For example, KOL 10 with
				// IZNFAKT 250 and kol 4 leaves 6, so IZNFAKT becomes 250 / 10 * 6 = 150.
				if (kolUl > kol) {

					//insert u promets

					double kolUlaza = result ? kolUl - kol : kol;
					double iznfaktUlaza = result ?
							NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") /
							kolUl * kolUlaza, 2) :
							0;
					double iznmaldUlaza = result ?
							NumberUtil.round(rs.getDoubleAtCol("IZNMALD") /
							kolUl * kolUlaza, 2) :
							0;
					double iznrazdUlaza = result ?
							NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") /
							kolUl * kolUlaza, 2) :
							0;
					double ulpdv = result ?
							NumberUtil.round(rs.getDoubleAtCol("ULPDV") /
							kolUl * kolUlaza, 2) : 0;
					// This is the margin as a percentage of the invoice amount: 30 on 150 gives
					// 20.000.
					double razcenUlaza = NumberUtil.round(iznrazdUlaza * 100 / iznfaktUlaza, 3);
					double izpdv_Ulaza = 0;
					if (Procedure.pdv_preduzeca) {
						// For "M" and "Q" the tax is already contained in the retail amount: 120
						// at 20% gives 20. Otherwise it is added on top: 120 * 20 / 100 = 24.
						if ("M".equals(txtSifrasVrsta.getText()) ||
								"Q".equals(txtSifrasVrsta.getText())) {
							izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv /
									(pdv +
									100), 4);
						} else {
							izpdv_Ulaza = NumberUtil.round(iznmaldUlaza * pdv /
									100,
									4);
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
						//brisanje u promets
						dodajUslov("PROMETID", prometidUlaza);
						dodajUslov("RBR", redniBrojUlaza);
						// The row is first written with SIFKOR set to kor_javna and only then
						// deleted. Each call gets its own PROMETID and RBR conditions.
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("promets");
						dodajUslov("PROMETID", prometidUlaza);
						dodajUslov("RBR", redniBrojUlaza);
					    	deleteTab("promets");
					}
			   	}
		}
		//ukoliko postoji odgovarajuca promena u ulaznom magacinu, azuriraj podatke i u izlaznom magacinu
		dodajUslov("SKLAID_ULAZA", sklaid);
		// Without a link for this warehouse, only the entry side is changed.
		rs = readTab("ulaz_veza");
		boolean result = !rs.isEmpty();
		if (!result) {
			return;
		}
		int sklaid_izlaza = result ? rs.getIntAtCol("SKLAID_IZLAZA") : 0;
		String bazaSerija = result ? rs.getStringAtCol("BAZA_IZLAZA") : "";
		// The prefix is used only with the medikofarm option and version "C". It is Procedure.baza
		// without "_cg" plus a dot, so "robno_cg" becomes "robno.". In every other case it is
		// empty and the tables are read from the current database.
		bazaSerija = opcija_medikofarm &&
						Opcije.verzija.equalsIgnoreCase("C") ?
						(new StringBuilder(Procedure.baza.replaceAll("_cg", "")).append(".").toString()) : "";
		String sql = new StringBuilder("SELECT C.NOMENID,C.NABCENA,C.PRODCENA,N.POREZID,PO.PROCENAT,PR.PDV  FROM ")
				.append(bazaSerija).append("cenovnik AS C ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("nomen AS N ON C.NOMENID=N.ID ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("porez AS PO ON N.POREZID=PO.ID ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("skla AS S ON C.SKLAID=S.ID ")
				.append("LEFT OUTER JOIN ").append(bazaSerija).append("pred AS PR ON S.SIFRAP=PR.SIFRA ")
				.append("WHERE N.SIFRA=").append(sifran)
				.append(" AND C.SKLAID=").append(sklaid_izlaza).toString();
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, null);
		result = !ctm.isEmpty();
		if (!result) {
			return;
		}
		int nomenid_izlaza = result ? ctm.getIntAtCol("NOMENID") : 0;
		// The output side uses the linked company's VAT flag and the item's tax rate, not this
		// frame's pdv.
		boolean pdv_preduzeca_izlaza = result ? ctm.getBoolEunAtCol("PDV") : false;
		double pdv_Izlaza = result ? ctm.getDoubleAtCol("PROCENAT") : 0.0;

		dodajUslov("SKLAID", sklaid_izlaza);
		if (Opcije.viseGodina)
		dodajUslov("GODINA", godina);
		// Unlike the entry side, the transaction type is matched unchanged here.
		dodajUslov("VRPROM", vrprom);
		dodajUslov("DOK", brojDokumentaIzlazaUlaza);
		dodajUslov("PRSID", (0));
		rs = readTab(new StringBuilder(bazaSerija).append("promet").toString());
		int prometidIzlaza = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (prometidIzlaza != 0) {
			dodajUslov("PROMETID", prometidIzlaza);
			dodajUslov("NOMENID", nomenid_izlaza);
			if (Opcije.serija) {
				dodajUslov("SERIJA", serija);
				dodajUslov("ROK_TRAJANJA", rok_trajanja == null ?
						Util.strToDate("01.01.0001") : rok_trajanja);
			}
			rs = readTab(new StringBuilder(bazaSerija).append("promets").toString());
			result = !rs.isEmpty();
			int redniBrojIzlaza = result ? rs.getIntAtCol("RBR") : 0;
			kolIz = (result) ? rs.getDoubleAtCol("KOL") : 0;
			if (redniBrojIzlaza != 0) {
				if (kolIz > kol) {
					//insert u promets
					double kolIzlaza = result ? kolIz - kol : kol;
					double iznfaktIzlaza = result ?
								NumberUtil.round(rs.getDoubleAtCol("IZNFAKT") /
								kolIz * kolIzlaza, 2) : 0;
					double iznmaldIzlaza = result ?
								NumberUtil.round(rs.getDoubleAtCol("IZNMALD") /
								kolIz * kolIzlaza, 2) : 0;
					double iznrazdIzlaza = result ?
								NumberUtil.round(rs.getDoubleAtCol("IZNRAZD") /
								kolIz * kolIzlaza, 2) :
								0;
					double razcenIzlaza = NumberUtil.round(
								iznrazdIzlaza * 100 / iznfaktIzlaza, 3);
					double izpdv_Izlaza = 0;
					if (pdv_preduzeca_izlaza) {
						if ("M".equals(txtSifrasVrsta.getText()) ||
									"Q".equals(txtSifrasVrsta.getText())) {
							izpdv_Izlaza = NumberUtil.round(iznmaldIzlaza *
										pdv_Izlaza /(pdv_Izlaza +100), 4);
						} else {
							izpdv_Izlaza = NumberUtil.round(
											iznmaldIzlaza * pdv_Izlaza / 100, 4);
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
					// Output rows store the tax rate in PDV, while entry rows carry a scaled ULPDV
					// amount instead.
					dodajUpis("PDV", pdv_Izlaza);
					dodajUpis("IZPDV", izpdv_Izlaza);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					insertTab(new StringBuilder(bazaSerija).
										append("promets").toString());
				    	} else {
							//brisanje u promets
							dodajUslov("PROMETID", prometidIzlaza);
							dodajUslov("RBR", redniBrojIzlaza);
							dodajUpis("SIFKOR", Procedure.kor_javna);
							result = insertTab(new StringBuilder(bazaSerija).
										append("promets").toString());
							dodajUslov("PROMETID", prometidIzlaza);
							dodajUslov("RBR", redniBrojIzlaza);
							result = deleteTab(new StringBuilder(bazaSerija).
										append("promets").toString());
						}
			}
		}
	}
    

    /**
     * Returns true when an article with description code sifraOpisa may go to a customer of
     * category kategorijaKupca. Every refusal shows a message, puts focus back on txtBar and
     * returns false. Categories not tested below, and codes 15 and up for categories 5 and 8, are
     * accepted.
     */
    boolean medicinskaSredstva(int sifraOpisa) {

        if (sifraOpisa == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Potrebno je definisati opis artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if (kategorijaKupca == 1 || kategorijaKupca == 2
                || kategorijaKupca == 3 || kategorijaKupca == 4) {
            // categories 1-4 need no further checks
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
        } else if (kategorijaKupca == 9 && (sifraOpisa < 17 && (sifraOpisa == 16 || sifraOpisa < 15))) {
            SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        } else if ((kategorijaKupca == 5) || (kategorijaKupca == 8)) {
            // Category 8 is refused for codes below 10 before the licence query, so only codes 10
            // to 14 reach the lookup for it.
            if (kategorijaKupca == 8 && sifraOpisa < 10) {
                SwingUtil.prikaziNeispravanUnos(this, "Nedozvoljena kategorija!");
                SwingUtil.setFocusTo(txtBar, true);
                return false;
            }
            // Only codes below 15 need a licence row. Codes 15 and up pass for categories 5 and 8
            // without any query.
            if (sifraOpisa < 15) {
                String medicinska_sredstva = "SELECT KOMTID, MEDICINSKA_SREDSTVA_DA, MEDICINSKA_SREDSTVA_NE, DOZVOLA, ROK_VAZENJA_OD, ROK_VAZENJA_DO, KLASAI, KLASAIIA, KLASAIIB, KLASAIII, INVITRO, LIJEKOVI_DA, LIJEKOVI_NE, DOZVOLA2, ROK_VAZENJA_OD2, ROK_VAZENJA_DO2, LIJEKOVI_KONTROL_USLOVIMA, NARKOTICI, PSIHOTROPNE_SUPSTANCE, KRV_PLAZMA, IMUNOLOSKI_LIJEKOVI, RADIOFARMACEUTICI, MEDICINSKI_GASOVI, LIJEKOVI_HLADNI_LANAC, LIJEKOVI_KLINICKA_ISPITIVANJA FROM medicinska_sredstva WHERE KOMTID=? and POSLOVNAID=?";
                ArrayList<Object> params = new ArrayList<>();
                params.add(komtid);
                params.add(poslovnaid);
                CursorTableModel tm_medicinska_sredstva = DataCollector.vratiKursorZa(medicinska_sredstva, params);

                // The licence row is keyed by komtid and poslovnaid. Without one, category 5 or 8
                // can take no code below 15. After this check every ternary below reads from the
                // row.
                if (tm_medicinska_sredstva.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Za kategoriju 5 ili 8 je potrebno definisati dozvole biranog artikla!");
                    SwingUtil.setFocusTo(txtBar, true);
                    return false;
                }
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
                } else if (kategorijaKupca == 5) {
                    // Only the values 1 and 0 of LIJEKOVI_NE are acted on.
                    if (lijekoviNe == 1 && sifraOpisa < 10) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja lijekova nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    } else if (lijekoviNe == 0 && sifraOpisa < 10) {
                        // ROK_VAZENJA_DO2 is compared with the current instant, time of day
                        // included. A null date counts as expired.
                        if (dozvolaLijekovi == null || new Date().after(dozvolaLijekovi)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola lijekova!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        // Codes 1 to 9 each need their own flag to be non-zero: 1
                        // LIJEKOVI_KONTROL_USLOVIMA, 2 NARKOTICI, 3 PSIHOTROPNE_SUPSTANCE, 4
                        // KRV_PLAZMA, 5 IMUNOLOSKI_LIJEKOVI, 6 RADIOFARMACEUTICI, 7
                        // MEDICINSKI_GASOVI, 8 LIJEKOVI_HLADNI_LANAC, 9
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
                    }
                }

                // Codes 10 to 14 are checked for both category 5 and category 8, against
                // ROK_VAZENJA_DO rather than the second date.
                if ((sifraOpisa > 9 && sifraOpisa < 15)) {
                    if (medicinskaSredstvaNe == 1) {
                        SwingUtil.prikaziNeispravanUnos(this, "Prodaja medicinskih sredstava nije dozvoljena!");
                        SwingUtil.setFocusTo(txtBar, true);
                        return false;
                    } else {
                        if (dozvolaLaMedicinskaSredstva == null || new Date().after(dozvolaLaMedicinskaSredstva)) {
                            SwingUtil.prikaziNeispravanUnos(this, "Istekla dozvola medicinskih sredstava!");
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                        // Codes 10 to 14 map in order to KLASAI, KLASAIIA, KLASAIIB, KLASAIII and
                        // INVITRO.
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
        }
        return true;
    }

    public void prenosnica() {
        SystemOut.println("PRENOSNICAAAA");
        // This call fills Procedure.pom_prodajna_cena and pom_nabavna_cena, which are read
        // straight after it. It must run before both reads.
        Procedure.cenaNomen(nomenid, veznoid, godina, "P");
        double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

        // Example: velcen 12.50 and kol 4 give iznveld 50.00.
        double iznveld = NumberUtil.round(velcen * kol, 2);

        double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);

        // With no purchase price the outgoing line is valued at velcen. The margin is then 0 and
        // the division below has a non-zero divisor. If kol or velcen is also zero, both amounts
        // are 0 and the division yields NaN.
        if (iznd1 == 0) {
            iznd1 = iznveld;
        }

        iznrazd = NumberUtil.round((iznveld - iznd1), 2);
        // Example: iznveld 50.00 and iznd1 40.00 give iznrazd 10.00 and razcen 10 * 100 / 40 =
        // 25.000.
        razcen = NumberUtil.round((iznrazd * 100) / iznd1, 3);

        // The PI header belongs to warehouse veznoid with sklaid as the counterpart. The PU header
        // below swaps the two, and both share dok and rbr.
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

        // The header ID is looked up with the same key as the insert, so these fields must single
        // out the row just written.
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
        prometidPI = (result ? rs.getIntAtCol("ID") : 0);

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

        // ukupno is the incoming value. With opcKasaFiskalCarina it is novi_prodiznos plus
        // iznosrab, otherwise kol * malcen. fisk_mp selects roundGaussian instead of round.
        Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos
                + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : (fisk_mp ? NumberUtil
                .roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2));


        // For vrsta_skla "M" the izpdv amount is taken out before the margin. IZPDV below must use
        // the same choice. Example: ukupno 61.00, izpdv 9.00 and iznveld 50.00 give iznrazd 2.00
        // and razcen 4.000. If iznveld is 0 this division does not give a finite number.
        iznrazd = NumberUtil.round(ukupno
                - (vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0.0) - iznveld, 2);
        razcen = NumberUtil.round((iznrazd * 100) / iznveld, 3);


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
        // Only the PU header is marked unposted.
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
        prometidPU = (result ? rs.getIntAtCol("ID") : 0);

        dodajUslov("PROMETID", prometidPU);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        // The incoming line takes the outgoing selling value (velcen, iznveld) as its invoice and
        // purchase value.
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
        dodajUpis("IZPDV", (vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0.0));
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        result = insertTab("promets");
    }
}
