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

/**
 * Entry form for outgoing stock movements, built on PrometFrame. Both constructors read the same
 * option flags and apply the same field and button set-up, so a change to one usually belongs in
 * the other.
 */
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

	private String odobrioFakturisnje = "";
	private double minzal = 0.0;
	private int sifrak = 0;
	private int poslovna = 0;
	private int stara_poslovna = 0;
	private int stari_putnik;
	private int stari_putnik1;
	private double akciza = 0.0;
	private boolean pdvDN = true;
	private boolean pdvkomt = true;
	private int kategrijaKupca = 0;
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

}
