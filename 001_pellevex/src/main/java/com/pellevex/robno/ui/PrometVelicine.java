package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.robno.db.Procedure;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Frame for entering a stock movement document where each item line carries a quantity per size,
 * in up to twenty size slots. Both constructors read the same options and end with focus on the
 * warehouse code field.
 */
public class PrometVelicine extends PrometFrame
{

	/**
	 * Fields with an explicit initializer, such as this one, are set again after the superclass
	 * constructor returns. Any value given to them while super(...) runs is therefore replaced.
	 * The text fields and labels further down have no initializer, so they keep whatever was
	 * assigned to them during that construction.
	 */
	private int sifraSkladista = 0; // Polje
	private int sifraPrenosnogSkladista = 0; // Polje
	private String vrstaSkladista;
	private String vrstaPromjene;
	private int dokument;
	private Date datumKnjizenja;
	private Date datumRacuna;
	private Date datumValuta;
	private int daniZaValutu;
	private String vrstaPrenosnogSkladista;
	private String racun;
	private String jci;
	private double kurs;
	private String opis;
	private int sifraKomitenta;
	private String pdvDodatak;
	private int sifraPoslovnaJedinica = 0;
	
	/**
	 * These ids and codes sit next to stara_ counterparts of the same type and start at zero. Zero
	 * is also the value they hold before any document is loaded.
	 */
	private int poslovnaJedinicaId = 0;
	private int stara_poslovnaJedinicaId = 0;
	
	private int sifraVozila = 0;
	private int stara_sifraVozila = 0;
	private double uplataAvans = 0.0d;
	private double stara_uplataAvans = 0.0d;
	
	private boolean pdvDN = false;
	
	private Date stari_datumKnjizenja;
	private Date stari_datumRacuna;
	private Date stari_datumValuta;
	private String stari_racun;
	private String stari_jci;
	private String stari_opis;
	private String stari_pdvDodatak;
	
	private int stara_sifraKomitenta = 0;
	/**
	 * Starts at zero, like stara_sifraKomitenta, independently of it.
	 */
	private int stara_sifrakomitentaZaSaldo = 0;
	
	private int stara_sifraPoslovnaJedinica = 0;
	
	private int redniBrojStavke;
	
	private int sifraArtikla;
	
	private double kolicina;

	private String barKod = "";

	private String jedinicaMjere = "";
	
	private String nazivArtikla = "";
	private double porezVrijednost = 0.0;
	private String oznakaArtikla = "";
	
	private double cijenaFakturna;
	private double iznosFakturni;
	private double rabatProcenat;
	private double iznosRabata;
	private double fakturnaRabatCijena;
	private double fakturniRabatIznos;
	/************************************************/
	private String trosak;
	private double trosakPosto1;
	private double trosakIznos1;
	private double trosakPosto2;
	private double trosakIznos2;
	/************************************************/
	private double ulPDVTrosak;
	private double ulPorezIznos;
	
	private double izPorezIznos;
	
	private double nabavnaCijena;
	private double nabavniIznos;
	private double nabavnaCijenaIzlaz;
	private double marza;
	private double iznosMarze;
	private double cijenaProdajna;
	private double iznosProdajni;
	private double porezProcenat;
	
	private double ostatakMarze = 0.0d;
	private double procenatOstatkaMarze = 0.0d;
	
	private int staraSifraArtikla;
	
	private double nomenklaturnaCijenaCjenovnik = 0.0d;
	private double akcRabatProcenat = 0.0d;
	private double ukupniRabatProcenat = 0.0d;
	private double redovanRabatProcenat = 0.0d;
	private double rabatZaKomitenta = 0.0d;
	
	private double prodajnaCijena = 0.0d;
	private double staraProdajnaCijena = 0.0d;
	
	private double porezM = 0.0d;
	
	boolean opcijaAkcijskiRabat = false;
	boolean drugiKonstruktor = false;
	
	int sklaid1 = 0;
	
	private String nomenProizvod = "";
	private String sifraPoreza = "";
	
	private double zalihe = 0d;
	private double zalihePrSkladista = 0d;
	
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;
	
	private double stari_iznosRabata;
	private double stari_iznosMarze;
	
	private double sum_iznosRabata;
	private double sum_iznosMarze;
	private double sum_akcizaw1; // akcize
	private double sum_taksaw1; // taksa
	
	private double sum_iznosFakturni;
	private double sum_trosakIznos1;
	private double sum_trosakIznos2;
	private double sum_prodajniIznos;
	
	private int velicina;
	
	private int skladisteId;
	private int prometId;
	private int komitentId;
	private int nomenId;
	private int godina;
	private int porezId;
	
	private int prenosnoSkladisteId = 0;
	
	private double izpdvPrs = 0.0d;
	
	private int veznoprsid = 0;
	
	private double nabavnaCijenaPrenosnice = 0.0d;
	private double nabavniIznosPrenosnice = 0.0d;
	private double iznosMarzePrenosnice = 0.0d;
	private double marzaPrenosnice = 0.0d;
	
	boolean opcija_pu_nabcen_mm = false;
	
	private boolean prenosnoMaloprodaja = false;
	
	double pom_nabavnaCena = 0.0d;
	private double pom_nabavniIznos = 0.0d;
	double pom_iznrazd = 0.0d;
	double pom_razcen = 0.0d;
	
	private String svojstvo_kupca = "";
	
	private javax.swing.JTextField txtSifraSkladista;
	private javax.swing.JTextField txtSkladisteNaziv;
	private javax.swing.JTextField txtSkladisteVrsta;
	
	private javax.swing.JTextField txtVrstaPromjene;
	private javax.swing.JTextField txtVrstaPromjeneNaziv;
	
	private javax.swing.JTextField txtDokument;
	
	private javax.swing.JTextField txtDatumKnjizenja;
	private javax.swing.JTextField txtDatumRacuna;
	private javax.swing.JTextField txtDaniZaValutu;
	private javax.swing.JTextField txtDatumValuta;
	
	private javax.swing.JTextField txtSifraKomitenta;
	private javax.swing.JTextField txtSifraKomitentaNaziv;
	private javax.swing.JTextField txtKomitentPDV;
	
	private javax.swing.JTextField txtPrenosnoSkladiste;
	private javax.swing.JTextField txtPrenosnoSkladisteNatpis;
	private javax.swing.JTextField txtPrenosnoSkladisteVrsta;
	private javax.swing.JTextField txtZalihePrs;
	private javax.swing.JLabel lblPrs;
	
	private javax.swing.JTextField txtRacun;
	
	private javax.swing.JTextField txtJci;
	
	private javax.swing.JTextField txtKurs;
	
	private javax.swing.JTextField txtOpis;
	private javax.swing.JTextField txtPdvDodatak;
	private javax.swing.JTextField txtPdvDodatak1;
	
	private javax.swing.JTextField txtPorezVrijednost;
	
	private javax.swing.JTextField txtSaldo1; 
	private javax.swing.JTextField txtSaldo2;
	
	private javax.swing.JTextField txtSifraPoslovneJedinice; 
	private javax.swing.JTextField txtNazivPoslovneJedinice; 
	
	private javax.swing.JTextField txtPoslednjaCijena;
	private javax.swing.JTextField txtPoslednjiRabat;
	
	private javax.swing.JTextField txtVozilo; 
	private javax.swing.JTextField txtVoziloNaziv; 
	
	private javax.swing.JTextField txtVoziloReg;
	
	private javax.swing.JTextField txtAvans; 
	
	private javax.swing.JTextField txtPdvDN; 
	
	private javax.swing.JTextField txtRedniBrojStavke;
	
	private javax.swing.JTextField txtArtikal; 
	private javax.swing.JTextField txtArtikalSifraRO; 
	
	private javax.swing.JTextField txtArtikalNazivRO; 
	
	private javax.swing.JTextField txtArtikalJMRO;
	private javax.swing.JTextField txtArtikalKompak;
	
	private javax.swing.JTextField txtKolicina;
	
	private javax.swing.JTextField txtFRCijena;
	private javax.swing.JTextField txtIznosFR;
	
	private javax.swing.JTextField txtNabavnaCijena;
	private javax.swing.JTextField txtIznosNabavni;
	
	private javax.swing.JTextField txtPorez;
	private javax.swing.JTextField txtPorez1;
	private javax.swing.JTextField txtIzIznosPorez;
	
	private javax.swing.JTextField txtCijenaFakturna;
	private javax.swing.JTextField txtIznosFakturni;
	
	private javax.swing.JTextField txtRabat;
	private javax.swing.JTextField txtIznosRabata;
	
	private javax.swing.JTextField txtTrosak;
	private javax.swing.JTextField txtTrosakPosto1;
	private javax.swing.JTextField txtTrosakIznos1;
	private javax.swing.JTextField txtTrosakPosto2;
	private javax.swing.JTextField txtTrosakIznos2;
	
	private javax.swing.JTextField txtMarza;
	private javax.swing.JTextField txtIznosMarza;
	
	private javax.swing.JTextField txtCijenaProdajna;
	private javax.swing.JTextField txtIznosProdajni;
	
	private javax.swing.JTextField txtZalihe;
	
	private javax.swing.JTextField txtZalihePrenosnogSkladista;
	
	private javax.swing.JTextField txtZaliheIzlaz;
	
	private javax.swing.JTextField txtMarzaOstatak;
	private javax.swing.JTextField txtMarzaOstatakProc;
	private javax.swing.JTextField txtRabatOstatakProc;
	
	private javax.swing.JLabel lbnMarzaOstatak;
	private javax.swing.JLabel lbnMarzaOstatakProc;
	private javax.swing.JLabel lbnRabatOstatakProc;
	
	private javax.swing.JTextField txtAkcijskiRabat;
	
	private javax.swing.JTextField txtSaldoIznosFakturni;
	private javax.swing.JTextField txtSaldoIznosRabata;
	private javax.swing.JTextField txtSaldoIznosFakturniRabat;
	private javax.swing.JTextField txtSaldoIznosT;
	private javax.swing.JTextField txtSaldoIznosULPDV;
	private javax.swing.JTextField txtSaldoIznosMarze;
	private javax.swing.JTextField txtSaldoIznosProdajni;
	
	private javax.swing.JTextField txtVrijednost;
	
	private javax.swing.JTextField txtRabatSaldo;
	
	// Polja za zaključne iznose
	private javax.swing.JTextField txtRUC;
	private javax.swing.JTextField txtOsnovica;
	private javax.swing.JTextField txtPdv;
	private javax.swing.JTextField txtPlacanje;
	
	// Labele
	private javax.swing.JLabel lblTrosakPosto1;
	private javax.swing.JLabel lblTrosakIznos1;
	private javax.swing.JLabel lblTrosakPosto2;
	private javax.swing.JLabel lblTrosakIznos2;
	
	// Polja za unos količine
	private javax.swing.JTextField txtKol1; 
	private javax.swing.JTextField txtKol2;
	private javax.swing.JTextField txtKol3;
	private javax.swing.JTextField txtKol4;
	private javax.swing.JTextField txtKol5;
	private javax.swing.JTextField txtKol6;
	private javax.swing.JTextField txtKol7;
	private javax.swing.JTextField txtKol8;
	private javax.swing.JTextField txtKol9;
	private javax.swing.JTextField txtKol10; 
	private javax.swing.JTextField txtKol11;
	private javax.swing.JTextField txtKol12;
	private javax.swing.JTextField txtKol13;
	private javax.swing.JTextField txtKol14;
	private javax.swing.JTextField txtKol15;
	private javax.swing.JTextField txtKol16; 
	private javax.swing.JTextField txtKol17;
	private javax.swing.JTextField txtKol18;
	private javax.swing.JTextField txtKol19;
	private javax.swing.JTextField txtKol20;
	// Polja za unos velicina
	private javax.swing.JTextField txtVel1;
	private javax.swing.JTextField txtVel2;
	private javax.swing.JTextField txtVel3;
	private javax.swing.JTextField txtVel4;
	private javax.swing.JTextField txtVel5;
	private javax.swing.JTextField txtVel6;
	private javax.swing.JTextField txtVel7;
	private javax.swing.JTextField txtVel8;
	private javax.swing.JTextField txtVel9;
	private javax.swing.JTextField txtVel10; 
	private javax.swing.JTextField txtVel11;
	private javax.swing.JTextField txtVel12;
	private javax.swing.JTextField txtVel13;
	private javax.swing.JTextField txtVel14;
	private javax.swing.JTextField txtVel15;
	private javax.swing.JTextField txtVel16; 
	private javax.swing.JTextField txtVel17;
	private javax.swing.JTextField txtVel18;
	private javax.swing.JTextField txtVel19;
	private javax.swing.JTextField txtVel20;
	// Polja za zalihe po velicinama
	private javax.swing.JTextField txtVelicinaZalihe1; 
	private javax.swing.JTextField txtVelicinaZalihe2;
	private javax.swing.JTextField txtVelicinaZalihe3;
	private javax.swing.JTextField txtVelicinaZalihe4;
	private javax.swing.JTextField txtVelicinaZalihe5;
	private javax.swing.JTextField txtVelicinaZalihe6;
	private javax.swing.JTextField txtVelicinaZalihe7;
	private javax.swing.JTextField txtVelicinaZalihe8;
	private javax.swing.JTextField txtVelicinaZalihe9;
	private javax.swing.JTextField txtVelicinaZalihe10; 
	private javax.swing.JTextField txtVelicinaZalihe11;
	private javax.swing.JTextField txtVelicinaZalihe12;
	private javax.swing.JTextField txtVelicinaZalihe13;
	private javax.swing.JTextField txtVelicinaZalihe14;
	private javax.swing.JTextField txtVelicinaZalihe15;
	private javax.swing.JTextField txtVelicinaZalihe16; 
	private javax.swing.JTextField txtVelicinaZalihe17;
	private javax.swing.JTextField txtVelicinaZalihe18;
	private javax.swing.JTextField txtVelicinaZalihe19;
	private javax.swing.JTextField txtVelicinaZalihe20;
	
	// Niz za unos kolicina
	private ArrayList<JTextField> listTxtKolicina;
	// Niz za unos velicina
	private ArrayList<JTextField> listTxtVelicina;
	// Niz za zalihe po velicinama
	private ArrayList<JTextField> listTxtZalihe;
	
	private javax.swing.JButton btnDeleteDok;
	
	/**
	 * kol1 to kol10 rely on the Java default of 0.0, while kol11 to kol20 are set to 0.0
	 * explicitly. All twenty start at the same value.
	 */
	private double kol1;
	private double kol2;
	private double kol3;
	private double kol4;
	private double kol5;
	private double kol6;
	private double kol7;
	private double kol8;
	private double kol9;
	private double kol10;
	
	private double kol11 = 0.0d;
	private double kol12 = 0.0d;
	private double kol13 = 0.0d;
	private double kol14 = 0.0d;
	private double kol15 = 0.0d;
	private double kol16 = 0.0d;
	private double kol17 = 0.0d;
	private double kol18 = 0.0d;
	private double kol19 = 0.0d;
	private double kol20 = 0.0d;
	
	/**
	 * vel1 to vel10 have no initializer and start as null, unlike vel11 to vel20, which start as
	 * "". Code that reads the first ten before they are assigned must handle null.
	 */
	private String vel1;
	private String vel2;
	private String vel3;
	private String vel4;
	private String vel5;
	private String vel6;
	private String vel7;
	private String vel8;
	private String vel9;
	private String vel10;
	
	private String vel11 = "";
	private String vel12 = "";
	private String vel13 = "";
	private String vel14 = "";
	private String vel15 = "";
	private String vel16 = "";
	private String vel17 = "";
	private String vel18 = "";
	private String vel19 = "";
	private String vel20 = "";
	
	/**
	 * Per-size stock values for the twenty size slots. All start at zero.
	 */
	private double v1_zal = 0.0d;
	private double v2_zal = 0.0d;
	private double v3_zal = 0.0d;
	private double v4_zal = 0.0d;
	private double v5_zal = 0.0d;
	private double v6_zal = 0.0d;
	private double v7_zal = 0.0d;
	private double v8_zal = 0.0d;
	private double v9_zal = 0.0d;
	private double v10_zal = 0.0d;
	
	private double v11_zal = 0.0d;
	private double v12_zal = 0.0d;
	private double v13_zal = 0.0d;
	private double v14_zal = 0.0d;
	private double v15_zal = 0.0d;
	private double v16_zal = 0.0d;
	private double v17_zal = 0.0d;
	private double v18_zal = 0.0d;
	private double v19_zal = 0.0d;
	private double v20_zal = 0.0d;
	
	private javax.swing.JTextField txtSifraArtiklaNaziv;
    
    private javax.swing.JTextField txtNI_Dok;
	
	private java.awt.event.FocusAdapter pratilacFokusa;
	private KeyListener pozoviRadniNalog;
    private KeyListener pozoviRabat;
	
	private javax.swing.JButton btnRabat;
	private javax.swing.JButton btnBrisanjeDok;
	private javax.swing.JButton btnIstorija;
	private javax.swing.JButton btnArtikalZaKupca;
	private javax.swing.JButton btnKartica;
	private javax.swing.JButton btnZalihe;
	private javax.swing.JButton btnPrometKupca;
	private javax.swing.JButton btnOpis;
	private javax.swing.JButton btnRbrIzmjena;
	private javax.swing.JButton btnRabatUpis;
	private javax.swing.JButton btnTrosak;
	
	private javax.swing.JLabel lbnRFCijena;
	private javax.swing.JLabel lbnRFCIznos;
	private javax.swing.JLabel lbnPorezProcenat;
	private javax.swing.JLabel lbnPorezVrijednost;
	
	private javax.swing.JLabel lbnNabavnaCijena;
	private javax.swing.JLabel lbnNabavnaCijenaIznos;
	private javax.swing.JLabel lbnSaldo;
	private javax.swing.JLabel lbnPorez1;
	private javax.swing.JLabel lbnPorez1Iznos;
	
	private javax.swing.JLabel lbnPDVDod;
	private javax.swing.JLabel lbnVozilo;
	private javax.swing.JLabel lbnAvans;
	private javax.swing.JLabel lbnPDVDN;
	private javax.swing.JLabel lbnPDVDod1;
	
	private javax.swing.JLabel lbnRedniBrojStavke;
	
	private javax.swing.JLabel lbnArtikla;
	private javax.swing.JLabel lbnKolicina;
	private javax.swing.JLabel lbnFakturnaCijena;
	private javax.swing.JLabel lbnFakturniIznos;
	private javax.swing.JLabel lbnRabatProcenat;
	private javax.swing.JLabel lbnRabatProcenatIzlaz;
	private javax.swing.JLabel lbnRabatIznos;
	private javax.swing.JLabel lbnTrosak;
	private javax.swing.JLabel lbnMarzaProcenat;
	private javax.swing.JLabel lbnMarzaIznos;
	private javax.swing.JLabel lbnProdajnaCijena;
	private javax.swing.JLabel lbnProdajniIznos;
	
	private javax.swing.JLabel lbnVrijednost;
	
	private javax.swing.JLabel lbnRabat;
	
	// Labele za zaključne iznose
	private javax.swing.JLabel lbnRUC;
	private javax.swing.JLabel lbnOsnovica;
	private javax.swing.JLabel lbnPdv;
	private javax.swing.JLabel lbnPlacanje;
	
	private javax.swing.JLabel lbnRazmak;
	
	private javax.swing.JLabel lbnJCI;
	
	private javax.swing.JLabel lbnKurs;
	
	private javax.swing.JLabel lbnOpis;
	
	private javax.swing.JLabel lbnZaliheIzlaz;
	private javax.swing.JLabel lbnZaliheIzlazPrenosno;
	
	private javax.swing.JPanel redKolicina; // Red za unos kolicina
	
	private javax.swing.JLabel lbnNomenklaturnaCijena;
	private javax.swing.JLabel lbnAkcijskiRabat;
	
	private javax.swing.JLabel lbnZalihe;
	
	private javax.swing.JLabel lbnFakturniIznosSaldo;
	private javax.swing.JLabel lbnRabatSaldo;
	private javax.swing.JLabel lbnFRSaldo;
	private javax.swing.JLabel lbnZTrosakSaldo;
	private javax.swing.JLabel lbnUPdvSaldo;
	private javax.swing.JLabel lbnMarzaSaldo;
	private javax.swing.JLabel lbnSaldoS;
	
	private javax.swing.JLabel lbnPoslovnaJedinica;
	private javax.swing.JLabel lbnPoslednjaCijena;
	private javax.swing.JLabel lbnProcenatRabata;
	
	private DBTableModel mdlSpisak;
	
	// Za tabelu
	private CursorTableModel model;
	
	/*****************************************************/
	boolean opcijaHermes = false;
	boolean opcija_medicopharm = false;
	/*****************************************************/
	
	javax.swing.JPanel vrstaPromjeneCustomFocus;
	
	/**
	 * Fixed at 1, so the serialized form is treated as compatible for as long as this number stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	public PrometVelicine(Application aApp)
	{
		// Relies on txtVrstaPromjene and tblSpisak being assigned while the superclass constructor
		// runs, because the next lines call methods on them without creating them. This is the
		// only constructor that passes the extra argument 220.
		super(aApp, 220);
		
		setTitle("Promet velicine");
		
		// New documents start with change type "UL" in the field. The second constructor
		// overwrites this default with its own argument.
		txtVrstaPromjene.setText("UL");
		 
		// The table shows model. mdlSpisak is created here but is not attached to tblSpisak.
		model = new CursorTableModel();
		mdlSpisak = new DBTableModel();
		
		tblSpisak.setModel(model);
		
		setFocusTraversalPolicyProvider(true);
		// getFocusTraversalPolicy() is read before setFocusTraversalPolicy replaces it, so the new
		// policy is built from the policy currently in effect. Making this frame a policy provider
		// is what lets that policy govern traversal inside it.
		setFocusTraversalPolicy(createFocusTraversalPolicy(getFocusTraversalPolicy()));
		
		// Called after the table model and focus policy are set, so the packed size reflects the
		// finished component tree.
		pack();
		
		// The year always comes from Procedure.godina_preduzeca once construction finishes.
		this.godina = Procedure.godina_preduzeca;
		
		// Options are read once per frame. A change made while the frame is open is not seen until
		// a new frame is built.
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		
		/************************************************************/
		
		this.opcijaHermes = ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? true : false);
		
		/************************************************************/
		
		this.opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		
		/************************************************************/
		
		SwingUtil.setFocusTo(txtSifraSkladista, true);
	}
	
	/**
	 * Opens the frame for a given warehouse, year, change type and document number. It marks
	 * drugiKonstruktor so later code can tell this path from the plain one.
	 */
	public PrometVelicine(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok)
	{
		// Unlike the first constructor, this one calls the superclass with the application alone.
		super(aApp);
		
		setTitle("Promet velicine");
		
		txtVrstaPromjene.setText("UL");
		
		model = new CursorTableModel();
		tblSpisak.setModel(model);
		mdlSpisak = new DBTableModel();
		
		// The field values are copied into the fields before they are written into the text fields
		// below.
		sifraSkladista = aSifras;
		godina = aGodina;
		vrstaPromjene = aVrprom;
		dokument = aDok;
		
		// Set only here, so drugiKonstruktor stays false for frames built with the first
		// constructor.
		drugiKonstruktor = true;
		
		// An int concatenated with "" gives its decimal text; for example, warehouse 5 becomes "5"
		// and document 0 becomes "0".
		txtSifraSkladista.setText(sifraSkladista + "");
		// Replaces the "UL" default set above. If aVrprom is null, JTextField.setText(null) leaves
		// the field empty.
		txtVrstaPromjene.setText(vrstaPromjene);
		txtDokument.setText(dokument + "");
		
		// The same focus setup as in the first constructor: the current policy is fetched first
		// and then wrapped.
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(createFocusTraversalPolicy(getFocusTraversalPolicy()));
		
		// Packed only after the three text fields are filled, so their content is in place when
		// the size is computed.
		pack();
		
		// Overwrites the godina assigned from aGodina above. From here on the field holds
		// Procedure.godina_preduzeca, as in the first constructor.
		this.godina = Procedure.godina_preduzeca;
		
		// The same option reads as in the first constructor, evaluated once per frame.
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		
		/************************************************************/
		this.opcijaHermes = ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? true : false);
		
		/************************************************************/
		
		this.opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		
		/************************************************************/
		
		SwingUtil.setFocusTo(txtSifraSkladista, true);
	}
	
}
