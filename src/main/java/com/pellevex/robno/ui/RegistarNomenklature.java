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
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.SwingConstants;
import com.pellevex.basetools.ui.SystemOut;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.robno.db.DataCollector;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import java.math.BigDecimal;
import javax.swing.Action;
import javax.swing.JLabel;

// Article registry frame. SQL_LIST_BAR lists the barcodes of one article;
// the constructor sets the title, the option flags and the toolbar buttons.
@SuppressWarnings({"serial", "unused", "deprecation"})
public class RegistarNomenklature extends PrometFrame 
{
	// Company filter for the article list, with one placeholder bound to
	// Procedure.sifra_preduzeca. It is empty when Opcije.nomenpred is off, so the query then takes
	// no parameter. Being static final, it is computed once at class initialization, so a later
	// change to Opcije.nomenpred is not reflected. The opcija_trigma branch of unosIspravanDo
	// tests its length to decide whether to open a WHERE clause or append with AND.
	public static final String opcN = Opcije.nomenpred ? " where N.SIFRAP=? " : "";
	// Selects the barcode and catalogue rows of one article, bound to B.NOMENID by onShow1. The
	// aliases Sifra, Vrsta and Kod are the names configureTableBar sizes, and Vrsta and Kod are
	// the indexes 1 and 2 that onItemSelect reads. With Opcija.BUTIK, the colour is joined on the
	// first three characters left after removing FAB_BROJ from SERIJA, and Velicina is what
	// remains after also removing that colour code. For example, SERIJA AB12RED40 with FAB_BROJ
	// AB12 leaves RED40, matches colour RED and gives Velicina 40.
	public static final String SQL_LIST_BAR = new StringBuilder("select N.SIFRA as 'Sifra', B.VRSTA as 'Vrsta', B.KOD as 'Kod' ")
		.append(Opcija.ukljuceno(Opcija.BUTIK) ? ", B.SERIJA as 'Serija', BO.SIFRA Boja_sifra, BO.NAZIV Boja_naziv,  REPLACE(replace(B.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina ": "")
		.append(" from bar_kod as B ")
		.append(" LEFT OUTER JOIN nomen AS N ON B.NOMENID=N.ID ")
		.append(Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
		.append(" WHERE B.NOMENID = ? ")
		.append(" order by  B.VRSTA, N.SIFRA")
		.toString();
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	// Builds the frame, sets godina, creates the table models and reads the option flags, then
	// adds the report buttons and reads the e-prescription settings. Field initializers such as
	// opcija_trigma = false and ereceptKorisnikIme = null run after super(...) returns, so the
	// flags are assigned again here, after those initializers. PrometFrame receives 145 when
	// Opcija.VELICINE is on and 165 otherwise.
	public RegistarNomenklature(Application aApp) {
		super(aApp, Opcija.ukljuceno(Opcija.VELICINE) ? 145 :165, true, true);
		setTitle("Registar artikala"); 
		// Year used as the GODINA key of cenovnik and lager when Opcije.viseGodina is on; it is
		// also handed to the location browse listeners.
		godina = Procedure.godina_preduzeca;
		mdlSpisakCen = new DBTableModel();
		mdlSpisakBar = new DBTableModel();
		kursor_zaListu = new CursorTableModel();
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcijaNomenRabat = Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);	
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		// Only the integer part of the option value counts. A value of 1.0 gives version 1 and
		// turns duplicates on; 2.0 or any other value leaves them off. With duplicates on, upis
		// keys a catalogue row by NOMENID as well, and unosIspravanDo skips the check that the
		// catalogue number belongs to no other article.
		int kataloski_verzija = (int)(kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0.0);
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		// Dodatak.darko_str() turns duplicates on even when KATALOSKI_PRIKAZ is off.
		if(Dodatak.darko_str())
			kataloski_prikaz_duplikati = true;
		// Each extra button is inserted at index 3 of pnlButtons and pushes the earlier ones
		// right, so the last one added here sits first among them. Index 0, which unosIspravanDo
		// treats as the save control, does not move. Opcije.izgled 1.0 selects the icon variant
		// with a rollover image, taken from the theme folder named by the BOJA_POZADINE
		// description (default tema1). printPressed matches the report name barkod to open
		// RegistarBarkod.
		super.pnlButtons.add(
				Opcije.izgled == 1.0 ? 
		createButton(new IzvStampaPodatakaAction(this, "", "barkod", 
				ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_barkod.png"),"BAR KOD" 
				),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_barkod_over.png")
				):
				createButton(new IzvStampaPodatakaAction(this, "BAR KOD", "barkod")), 3);
		// Shown only with Dodatak.piramida(); printPressed opens RegistarGrupaPiramida for the
		// report name piramida-grupe.
		if(Dodatak.piramida()){
			super.pnlButtons.add(
					Opcije.izgled == 1.0 ? 
			createButton(new IzvStampaPodatakaAction(this, "", "piramida-grupe", 
					ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice.png"),"PIRAMIDA GRUPE" 
					),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice_over.png")
					):
					createButton(new IzvStampaPodatakaAction(this, "PIRAMIDA GRUPE", "piramida-grupe")), 3);
		}
		// The report name pass-varijante opens RegistarVarijantiArtikla for the code and name on
		// screen.
		if(Dodatak.pass()){
			super.pnlButtons.add(
					Opcije.izgled == 1.0 ? 
			createButton(new IzvStampaPodatakaAction(this, "", "pass-varijante", 
					ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice.png"),"VARIJANTE" 
					),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice_over.png")
					):					
			createButton(new IzvStampaPodatakaAction(this, "VARIJANTE", "pass-varijante")), 3);
		}
		// This button is also labelled VARIJANTE, but its report name icm-juas opens
		// RegistarJuasSifri.
		if(opcija_icm){
			super.pnlButtons.add(
					Opcije.izgled == 1.0 ? 
			createButton(new IzvStampaPodatakaAction(this, "", "icm-juas", 
					ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice.png"),"VARIJANTE" 
					),ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_kartice_over.png")
					):					
			createButton(new IzvStampaPodatakaAction(this, "VARIJANTE", "icm-juas")), 3);
		}
		if(Opcije.apoteka)
		{
			// The path is relative, so the file is looked up in the process working directory.
			// When the file is absent, the e-prescription user stays null and neither the eLijek
			// row nor the ELIJEKID column is used.
			File JSetProp= new File("./JSet.properties");
			if(JSetProp.exists())
			{
				try	{
					PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream(JSetProp));
					if(rb.containsKey("ereceptKorisnikIme"))
					{
						ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
						// the e-prescription user counts only when password and service are configured too
						if(rb.containsKey("ereceptKorisnikSifra"))
						{
							if(!rb.containsKey("ereceptSoapServisRecept"))
								ereceptKorisnikIme = null;
						}
						else ereceptKorisnikIme = null;
					}
					
				}
				catch (Exception e) 
				{
					// A read failure is only printed; construction continues with
					// ereceptKorisnikIme left as it was.
					e.printStackTrace();	
				}
			}	
		}
		// Sizes the window to the preferred sizes of the laid-out panels, which depend on the
		// option flags read above.
		pack();
		// Focus starts on the article code, the first field unosIspravanDo checks.
		SwingUtil.setFocusTo(txtSifra, true);
	}
	
	// Article code from txtSifra. It is 0 after an empty or non-numeric entry, which
	// unosIspravanDo rejects before any other check.
	private int sifra = 0; 

	// Group code shown in txtKlasa. citanje derives it from grupaid through the grupa table, and
	// unosIspravanDo turns it back into grupaid when focus reaches txtPodkl.
	private int  klasa = 0;
	private String naziv = "";
	private String jm = "";
	// Tax code kept as text. unosIspravanDo resolves it to porezid when focus reaches txtBrend,
	// and citanje does the reverse through the porez table.
	private String sifpor = "";
	private String barkod = "";
	private String proizvod = "";
	private int godina = 0;
	private int brend = 0;
	private int opisn = 0;
	private int tip_artikla = 0;
	// Warehouse code from txtSifras. When it is 0 at txtNabcena, the screen is cleared for a new
	// article instead of a price row being opened.
	private int sifras = 0;
	private double nabcena = 0.0;
	private double prodcena = 0.0;
	private double bod = 0.0;
	private double neto = 0.0;
	private double preporuceno = 0.0;
	// ID of the nomen row on screen. It is 0 until citanje finds the article or upis looks it up
	// after the write. It keys the cenovnik, lager and bar_kod queries of onShow1 and the writes
	// of upisCen.
	private int nomenid = 0;
	// ID of the selected warehouse, resolved from sifras only when focus reaches txtNabcena.
	// naEkran, onItemSelect and the txtSifras branch of unosIspravanDo reset it to 0, and upisCen
	// writes nothing while it is 0.
	private int sklaid = 0;
	private int porezid = 0;
	private int grupaid = 0;
	private int vel = 0;
	private String podkl = "";
	private String pakovanje = "";
	private String metroSifra = "";
	private double brojKomada = 0.0;
	private double komPaleta = 0.0;
	private int sifrapr = 0;
	private int drzava = 0;
	private int uvoznik = 0;
	private double kompak = 0.0;
	private String katbroj = "";
	private String fabbroj = "";
	private String oznaka = "";
	private String zakljucan = "";
	private String pak = "";
	private String pakjm = "";
	private double taksa = 0.0;
	private double taksa2 = 0.0;
	private double ukalkmarza = 0.0;
	private double ukalkmarza1 = 0.0;
	private double akciza = 0.0;
	private String pl = "";
	// Stored as D or N in OZNAKCIZA; saEkrana sets it to true only for the text D, in any case.
	private boolean oznakciza;
	private String barkod1 = "";
	private double tezina = 0.0;
	private double zapremina = 0.0;
	private int brDana = 0;
	private double cenam = 0.0;
	private double cena = 0.0;
	private boolean merenje = false;
	private double minzal = 0.0;
	private double maxzal = 0.0;
	private String lokacija = "";
	private int podgrupaid = 0;
	private int uvoznikid = 0;
	private int sifraprid = 0;
	private String oznakaleknelek = "";
	private boolean narkotik = false;
	private boolean liflet = false;
	private String carinska_tarifa = "";
	private double rabat = 0.0;
	private double dozvoljenRashod = 0.0;
	private double carinskaStopa = 0.0;
	private String tarifniBroj = "";
	private String taksativnaJm = "";
	private double taksativnaKol = 0.0;
	boolean opcija_trigma = false;
	boolean opcija_velicina = false;
	boolean opcija_medikofarm = false;
	boolean opcijaNomenRabat = false;
	private boolean zastupnicki_program = false;
	private boolean carinska_saglasnost = false;
	
	boolean opcija_multilevel = false;
	
	boolean opcija_lala_i_laco = false;
	
	boolean opcija_icm = false;
	
	// True when catalogue numbers may repeat across articles. It is set from KATALOSKI_PRIKAZ
	// version 1 or from Dodatak.darko_str().
	boolean kataloski_prikaz_duplikati = false;
	boolean kataloski_prikaz = false;
	private double transportnoPakovanje = 0.0;
	private boolean katalogDN = false;
	private JTextField txtZastupnickiProgram;
	private JTextField txtCarinskaSaglasnost;
	private JTextField txtOznakaLekNelek;
	private JTextField txtNarkotik;
	private JTextField txtLiflet;
	private JTextField txtVelicina;
	private JTextField txtVelicinaNatpis;
	private JTextField txtCarinska_tarifa;
	private JTextField txtNeto;
	private JTextField txtPreporucena;
	private int elijekid = 0;
	private JTextField txtElijek;
	private JTextField txtElijekNatpis;
	// Non-null only when JSet.properties names the e-prescription user together with the password
	// and service keys. Together with Opcije.apoteka it adds the eLijek row, turns on the ELIJEKID
	// read and write, and shortens the list and barcode tables.
	String ereceptKorisnikIme = null;

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtBrojZnakova;
	private JTextField txtJm;
	private JTextField txtKlasa;
	private JTextField txtKlasaNatpis;
	private JTextField txtSifpor;
	private JTextField txtSifporNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtBarkod;
	private JTextField txtProizvod;
	private JTextField txtRf;
	private JTextField txtRf2;
	private JTextField txtBod;
	private JTextField txtValuta;
	private JTextField txtVrijednost;
	private JTextField txtCENAM;
	private JTextField txtCENA;
	private JTextField txtDozvoljenRashod;
	private JTextField txtCarinskaStopa;	
	private JTextField txtPodkl;
	private JTextField txtPodklNatpis;
	private JTextField txtSifrapr;
	private JTextField txtSifraprNatpis;
	private JTextField txtDrzava;
	private JTextField txtDrzavaNatpis;
	private JTextField txtUvoznik;
	private JTextField txtUvoznikNatpis;
	private JTextField txtTipArtikla;
	private JTextField txtTipArtiklaNatpis;
	private JTextField txtKompak;
	private JTextField txtKatbroj;
	private JTextField txtRabat;
	private JTextField txtFabbroj;
	private JTextField txtOznaka;
	private JTextField txtZakljucan;
	private JTextField txtTaksa;
	private JTextField txtTaksa2;
	private JTextField txtUkalkMarza;
	private JTextField txtUkalkMarza1;
	private JTextField txtAkciza;
	private JTextField txtPl;
	private JTextField txtOznakciza;
	private JTextField txtTaksativnaJm;
	private JTextField txtTaksativnaKol;
	private JTextField txtTezina;
	private JTextField txtZapremina;
	private JTextField txtBrDana;
	private JTextField txtMerenje;
	private JTextField txtMinzal;
	private JTextField txtMaxzal;
	private JTextField txtLokacija;
	private JTextField txtTarifniBroj;
	private JTextField txtKatalogDN;
	private JTextField txtSifras;
	private JTextField txtSklaNatpis;
	private JTextField txtNabcena;
	private JTextField txtProdcena;
	private JTextField txtPak;
	private JTextField txtPakJm;
	private JTextField txtBarkod1;
	private JButton btnDeleteCenovnik;
		
	private DBTableModel mdlSpisakCen;
	private DBTableModel mdlSpisakBar;

	private JTable tblSpisakCen;
	private JTable tblSpisakBar;
	
	// Cursor behind the article list tblSpisak. onItemSelect and onItemInput read its Sifra, Naziv
	// and FAB_BROJ columns by name, so these aliases in the list query must keep their spelling.
	CursorTableModel kursor_zaListu ;

	private JTextField txtPakovanje;
	private JTextField txtMetroSifra;
	private JTextField txtBrojKomada;
	private JTextField txtKomPaleta;
	private JTextField txtAmbalaza;
	private JTextField txtAmbalazaNaziv;
	private JTextField txtSerija1;
	private JTextField txtSerija2;
	private JTextField txtTransportnoPakovanje;
	// Packaging code and the two series texts, used only with opcija_lala_i_laco.
	private int ambalaza;
	private String serija1;
	private String serija2;
	
	// Creates every entry field that the layout methods later add, so it must run before
	// buildNomenPanel and buildCenovnikPanel. Most fields get a ProveraUnosaListener bound to this
	// frame. Code fields also get a NazivPoKljucuListener that fills a read-only name field from
	// the named table, and unosIspravanDo treats an empty name field as an unknown code.
	protected void initComponents() 
	{

		// pnlButtons is replaced here. The constructor then inserts its report buttons at index 3,
		// leaving index 0 as the control unosIspravanDo compares against to save.
		pnlButtons = createButtons();
		// e-recept user is kept only when the password and the SOAP service are configured too
		if (Opcije.apoteka && new File("./JSet.properties").exists())
		{
			try
			{
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				if (rb.containsKey("ereceptKorisnikIme"))
				{
					ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");

					if (rb.containsKey("ereceptKorisnikSifra"))
					{
						if (!rb.containsKey("ereceptSoapServisRecept"))
						{
							ereceptKorisnikIme = null;
						}
					}
					else
						ereceptKorisnikIme = null;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		// The flags are read here because the widths, documents and optional fields created below
		// depend on them.
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcijaNomenRabat = Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		int kataloski_verzija = (int)(kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		if (Dodatak.darko_str())
		{
			kataloski_prikaz_duplikati = true;
		}
		// The list is 145 high instead of 180 when Dodatak.dragstes(), Opcija.VELICINE or an
		// e-prescription user is active, which matches the export button, size row or eLijek row
		// those add. The DoubleEditor pattern shows at most two decimals.
		tblSpisak = getTable(200, ((Dodatak.dragstes() || opcija_velicina || (ereceptKorisnikIme != null && Opcije.apoteka)) ? 145 : 180), new DoubleEditor("#########0.##"));

		
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(400);
		// Browsing over articles and the first-free-code lookup both work on NOMEN.SIFRA, limited
		// to the company when Opcije.nomenpred is on. The free code is shown in txtSlobodnaSifra.
		txtSifra.addKeyListener(KeyListeners.browseNomen(txtSifra, application, potvrda));
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN"));

		// F2 finds the first free code, Ctrl+B opens the code selection dialog
		txtSifra.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_F2)
				{
					// The search starts from the typed code, or from 0 when the field is empty or
					// not a number.
					PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0), 
						txtSifra, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN");
				}
				// The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+B or Ctrl+Alt+B does
				// nothing.
				if (e.getKeyCode() == KeyEvent.VK_B && e.getModifiers() == InputEvent.CTRL_MASK)
				{
					String izabranaSifra = "";
					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
					// Cancelling the dialog ends the handler. After that, only the choice browse
					// opens PodesavanjeBrowseNomen; any other choice is ignored here.
					if (!izborSifreDialog.execute())
						return;
					izabranaSifra = izborSifreDialog.izabranaSifra();
					if (izabranaSifra.equalsIgnoreCase("browse"))
					{
						PodesavanjeBrowseNomen form = new PodesavanjeBrowseNomen(application);
						application.showFrame(form);
					}
				}
			}
		});

		txtBrojZnakova = SwingUtil.createReadOnlyTextField(19);
		
		txtNaziv = SwingUtil.createSelectAllTextField(431, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.addKeyListener(new java.awt.event.KeyListener()
		{
			public void keyTyped(java.awt.event.KeyEvent e) {}

			public void keyPressed(java.awt.event.KeyEvent e) {}

			public void keyReleased(java.awt.event.KeyEvent e)
			{
				// Counts the trimmed name, so spaces at either end are not included; the count is
				// updated on every key release.
				int brojZnakova = txtNaziv.getText().trim().length();
				txtBrojZnakova.setText("" + brojZnakova);
			}

		});

		// With opcija_multilevel the unit field is wider and takes up to 6 characters instead of
		// 3.
		txtJm = SwingUtil.createSelectAllTextField(opcija_multilevel ? 38 : 50, true);
		txtJm.setDocument(new StringDocument(opcija_multilevel ? 6 : 3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));

		txtBarkod = SwingUtil.createSelectAllTextField(120, true);
		txtBarkod.setDocument(new StringDocument(15));
		txtBarkod.addFocusListener(new ProveraUnosaListener(this));;
		
		// txtBarkod1 exists only with Dodatak.leon(), and every read or write of it sits under
		// that same check.
		if (Dodatak.leon())
		{
			txtBarkod1 = SwingUtil.createSelectAllTextField(120, true);
			txtBarkod1.setDocument(new StringDocument(15));
			txtBarkod1.addFocusListener(new ProveraUnosaListener(this));
		}

		txtProizvod = SwingUtil.createSelectAllTextField(30, true);
		txtProizvod.setDocument(new StringDocument(1));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));

		txtSifpor = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifpor.setDocument(new StringDocument(6));
		txtSifpor.addFocusListener(new ProveraUnosaListener(this));

		// The tax name field is narrower with opcija_trigma or Dodatak.leon() because those
		// options add Pakovanje or Proizvod/Usluga to the same row.
		txtSifporNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma || Dodatak.leon()) ? 225 : 400);
		// The name field stays empty for an unknown tax code, and unosIspravanDo uses that empty
		// name to reject the code at txtBrend.
		txtSifpor.addFocusListener(new NazivPoKljucuListener(txtSifpor, txtSifporNatpis, "POREZ", "SIFRA", "NAZIV"));
		txtSifpor.addKeyListener(new BrowseListener(txtSifpor, "POREZ", "SIFRA", "NAZIV", application, "registar.porez"));

		txtOpisn = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));

		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(400);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		
		txtBrend = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));

		txtBrendNatpis = SwingUtil.createReadOnlyTextField(400);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		
		txtKlasa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKlasa.setDocument(new NumberDocument(6));
		txtKlasa.addFocusListener(new ProveraUnosaListener(this));

		txtKlasaNatpis = SwingUtil.createReadOnlyTextField(400);
		txtKlasa.addFocusListener(new NazivPoKljucuListener(txtKlasa, txtKlasaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// With Opcije.grupapred the browse shows only the current company's groups, matching the
		// SIFRAP condition unosIspravanDo adds when resolving grupaid.
		txtKlasa.addKeyListener(new BrowseListener(txtKlasa, "GRUPA", "SIFRA", new String[] { "NAZIV" }, Opcije.grupapred ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null, application, "registar.grupe"));
		
		txtPodkl = SwingUtil.createSelectAllTextField(50, true);
		txtPodkl.setDocument(new StringDocument(6));
		txtPodkl.addFocusListener(new ProveraUnosaListener(this));

		txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
		txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodkl.addKeyListener(new BrowseListener(txtPodkl, "PODGRUPA", "SIFRA", new String[] { "NAZIV" }, Opcije.podgrupapred ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null, application, "registar.podgrupa"));
		
		txtSifrapr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrapr.setDocument(new NumberDocument(6));
		txtSifrapr.addFocusListener(new ProveraUnosaListener(this));

		txtSifraprNatpis = SwingUtil.createReadOnlyTextField(288);
		txtSifrapr.addFocusListener(new NazivPoKljucuListener(txtSifrapr, txtSifraprNatpis, "KOMT", "SIFRA", "NAZIV"));
		// Producer browse over komt, joined to mesto for the place name. With Opcije.komtpred the
		// company filter is appended after the join.
		txtSifrapr.addKeyListener(new BrowseListener(txtSifrapr, "komt AS K", "K.SIFRA", 
		new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" }, 
		Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca }
		: new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));

		// txtDrzava and its name field exist only with opcija_trigma or Dodatak.msprom(), the same
		// condition under which they are laid out, read, written and checked.
		if (opcija_trigma || Dodatak.msprom())
		{
			txtDrzava = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtDrzava.addFocusListener(new ProveraUnosaListener(this));
			txtDrzava.setDocument(new NumberDocument(3));
			txtDrzavaNatpis = SwingUtil.createReadOnlyTextField(400);
			txtDrzava.addFocusListener(new NazivPoKljucuListener(txtDrzava, txtDrzavaNatpis, "DRZAVA", "SIFRA", "NAZIV"));
			txtDrzava.addKeyListener(KeyListeners.browseDrzava(txtDrzava, application));
		}
		
		txtUvoznik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtUvoznik.setDocument(new NumberDocument(6));
		txtUvoznik.addFocusListener(new ProveraUnosaListener(this));

		txtUvoznikNatpis = SwingUtil.createReadOnlyTextField(288);
		txtUvoznik.addFocusListener(new NazivPoKljucuListener(txtUvoznik, txtUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtUvoznik.addKeyListener(new BrowseListener(txtUvoznik, "KOMT AS K", "K.SIFRA", 
		new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" }, 
		Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca }
		: new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));
					
		txtElijek = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtElijek.setDocument(new NumberDocument(6));
		txtElijek.addFocusListener(new ProveraUnosaListener(this));

		txtElijekNatpis = SwingUtil.createReadOnlyTextField(400);
		// The eLijek code is looked up in ELIJEK by PROIZVOD_UID and shows PROIZVOD_NAZIV. The
		// field is always created but laid out only when there is an e-prescription user.
		txtElijek.addFocusListener(new NazivPoKljucuListener(txtElijek, txtElijekNatpis, "ELIJEK", "PROIZVOD_UID", "PROIZVOD_NAZIV"));
		txtElijek.addKeyListener(KeyListeners.browseElijek(txtElijek, application));
		
		txtVelicina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVelicina.setDocument(new NumberDocument(6));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));

		txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(Dodatak.leon() ? 150 : 400);
		txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
		// Opcija.VELICINE attaches the generic browse over velicina and Dodatak.leon() attaches
		// the dedicated one; when both are on, the field has both listeners.
		if(opcija_velicina)
			txtVelicina.addKeyListener(new BrowseListener(txtVelicina, "velicina", "SIFRA", "NAZIV", application, "registar.veličine"));
		if (Dodatak.leon())
			txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));
		
		txtKompak = SwingUtil.createSelectAllTextField(Dodatak.msprom() ? 60 : 86, true, SwingConstants.RIGHT);
		txtKompak.setDocument(new NumberDocument(6, 2));
		txtKompak.addFocusListener(new ProveraUnosaListener(this));

		// The catalogue field's width follows the row it shares: 100 with opcija_trigma, 177 with
		// Dodatak.msprom(), 184 otherwise.
		txtKatbroj = SwingUtil.createSelectAllTextField(opcija_trigma ? 100 : Dodatak.msprom() ? 177 : 184, true);
		txtKatbroj.setDocument(new StringDocument(20));
		txtKatbroj.addFocusListener(new ProveraUnosaListener(this));

		txtRabat = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRabat.setDocument(new NumberDocument(10, 4));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		
		txtDozvoljenRashod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtDozvoljenRashod.setDocument(new NumberDocument(10, 2));
		txtDozvoljenRashod.addFocusListener(new ProveraUnosaListener(this));

		txtCarinskaStopa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtCarinskaStopa.setDocument(new NumberDocument(10, 2));
		txtCarinskaStopa.addFocusListener(new ProveraUnosaListener(this));		
		
		txtFabbroj = SwingUtil.createSelectAllTextField(Dodatak.msprom() ? 177 : 184, true);
		txtFabbroj.setDocument(new StringDocument(20));
		txtFabbroj.addFocusListener(new ProveraUnosaListener(this));
		
		
		txtPakovanje = SwingUtil.createSelectAllTextField(50, true);
		txtPakovanje.setDocument(new StringDocument(20));
		txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
		
		txtTransportnoPakovanje = SwingUtil.createSelectAllTextField(60, true);
		txtTransportnoPakovanje.setDocument(new NumberDocument(6, 2));
		txtTransportnoPakovanje.addFocusListener(new ProveraUnosaListener(this));
		
		txtMetroSifra = SwingUtil.createSelectAllTextField(86, true);
		txtMetroSifra.setDocument(new StringDocument(20));
		txtMetroSifra.addFocusListener(new ProveraUnosaListener(this));
		
		txtBrojKomada = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtBrojKomada.setDocument(new NumberDocument(10, 5));
		txtBrojKomada.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomPaleta = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKomPaleta.setDocument(new NumberDocument(12, 2));
		txtKomPaleta.addFocusListener(new ProveraUnosaListener(this));
		

		txtOznaka = SwingUtil.createSelectAllTextField(50, true);
		txtOznaka.setDocument(new StringDocument(1));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		
		txtZakljucan = SwingUtil.createSelectAllTextField(30, true);
		txtZakljucan.setDocument(new StringDocument(1));
		txtZakljucan.addFocusListener(new ProveraUnosaListener(this));
	
		txtTaksa = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtTaksa.setDocument(new NumberDocument(7, 5));
		txtTaksa.addFocusListener(new ProveraUnosaListener(this));
		
		txtTaksa2 = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtTaksa2.setDocument(new NumberDocument(7, 5));
		txtTaksa2.addFocusListener(new ProveraUnosaListener(this));

		txtUkalkMarza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtUkalkMarza.setDocument(new NumberDocument(6, 3));
		txtUkalkMarza.addFocusListener(new ProveraUnosaListener(this));
		
		txtUkalkMarza1 = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtUkalkMarza1.setDocument(new NumberDocument(6, 3));
		txtUkalkMarza1.addFocusListener(new ProveraUnosaListener(this));

		txtAkciza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtAkciza.setDocument(new NumberDocument(7, 5));
		txtAkciza.addFocusListener(new ProveraUnosaListener(this));

		txtPl = SwingUtil.createSelectAllTextField(30, true);
		txtPl.setDocument(new StringDocument(1));
		txtPl.addFocusListener(new ProveraUnosaListener(this));

		if (opcija_multilevel)
		{
			txtBod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtBod.setDocument(new NumberDocument(7, 2));
			txtBod.addFocusListener(new ProveraUnosaListener(this));
		}

		txtOznakciza = SwingUtil.createSelectAllTextField(20, true);
		txtOznakciza.setDocument(new DaNeDocument());
		txtOznakciza.addFocusListener(new ProveraUnosaListener(this));

		// The weight field is 50 wide with Dodatak.piramida(), opcija_multilevel, or
		// opcija_medikofarm with version S, where other fields share its row; otherwise it is 86.
		txtTezina = SwingUtil.createSelectAllTextField((Dodatak.piramida() || (opcija_multilevel) || (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S"))) ? 50 : 86, true);
		txtTezina.setDocument(new NumberDocument(10, 5));
		txtTezina.addFocusListener(new ProveraUnosaListener(this));

		if (Dodatak.piramida() || opcija_multilevel || opcija_trigma)
		{
			txtNeto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtNeto.setDocument(new NumberDocument(10, 5));
			txtNeto.addFocusListener(new ProveraUnosaListener(this));
		}

		txtZapremina = SwingUtil.createSelectAllTextField((Dodatak.piramida() || opcija_multilevel || opcija_trigma || (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S"))) ? 50 : 100, true, SwingConstants.RIGHT);
		txtZapremina.setDocument(new NumberDocument(10, 5));
		txtZapremina.addFocusListener(new ProveraUnosaListener(this));

		txtBrDana = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtBrDana.setDocument(new NumberDocument(4));
		txtBrDana.addFocusListener(new ProveraUnosaListener(this));

		txtMerenje = SwingUtil.createSelectAllTextField(20, true);
		txtMerenje.setDocument(new DaNeDocument());
		txtMerenje.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifras = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// The warehouse field starts outside the tab order. unosIspravanDo makes it focusable when
		// focus first reaches txtNabcena and moves focus there. naEkran and onItemSelect take it
		// out again, so every article shown starts without a chosen warehouse.
		txtSifras.setFocusable(false);

		txtSklaNatpis = SwingUtil.createReadOnlyTextField(opcija_multilevel ? 150 : 250);
		// The warehouse browse is always limited to the current company, as is the skla lookup
		// that resolves sklaid.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		if (opcija_multilevel)
		{
			// With opcija_multilevel, two more name listeners on txtSifras show the warehouse's
			// VRIJEDNOST and VALUTA columns next to its name.
			txtVrijednost = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
			txtVrijednost.addFocusListener(new ProveraUnosaListener(this));
			txtVrijednost.setDocument(new NumberDocument(6, 2));
			txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtVrijednost, "SKLA", "SIFRA", "VRIJEDNOST"));

			txtValuta = SwingUtil.createReadOnlyTextField(50);
			txtValuta.addFocusListener(new ProveraUnosaListener(this));
			txtValuta.setDocument(new StringDocument(5));
			txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtValuta, "SKLA", "SIFRA", "VALUTA"));

		}
		txtNabcena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
		txtNabcena.addFocusListener(new ProveraUnosaListener(this));
		txtNabcena.addFocusListener(new CitanjaPoTab2Listener(this));
		// Purchase-price decimals are 6 with Dodatak.pass(); otherwise they take the value of
		// ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA when that option is on, else 5. For example, the
		// option on and set to 4 gives NumberDocument(10, 4).
		txtNabcena.setDocument(new NumberDocument(10, Dodatak.pass() ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 5)));

		// The CENA and CENAM fields exist only with opcija_medikofarm and Opcije.verzija S, the
		// condition used wherever they are read or shown.
		if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S"))
		{
			txtCENAM = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtCENAM.addFocusListener(new ProveraUnosaListener(this));
			txtCENAM.setDocument(new NumberDocument(10, 5));

			txtCENA = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtCENA.addFocusListener(new ProveraUnosaListener(this));
			txtCENA.setDocument(new NumberDocument(10, 5));
		}

		txtProdcena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
		// The sale price follows the same rule, except that Opcija.TENDER also forces 6 decimals.
		txtProdcena.setDocument(new NumberDocument(10, Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER) ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 5)));
		txtProdcena.addFocusListener(new ProveraUnosaListener(this));

		txtMinzal = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
		txtMinzal.setDocument(new NumberDocument(10, 3));
		txtMinzal.addFocusListener(new ProveraUnosaListener(this));

		txtMaxzal = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
		txtMaxzal.setDocument(new NumberDocument(10, 3));
		txtMaxzal.addFocusListener(new ProveraUnosaListener(this));
		
		if (opcija_multilevel)
		{
			txtPreporucena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
			txtPreporucena.setDocument(new NumberDocument(10, 3));
			txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
		}
		
		if (opcija_trigma)
		{
			// With opcija_trigma the location is a formatted field with the
			// poveziBrowseLokacijaPoReduPoliciSpratu browse; otherwise it is a plain 20-character
			// field. Both browses are bound with sklaid as it is now, and unosIspravanDo binds
			// them again with the resolved sklaid when focus reaches txtLokacija.
			txtLokacija = SwingUtil.createJFormattedField(99, "#A-?-#*", 2, true);
			KeyListeners.poveziBrowseLokacijaPoReduPoliciSpratu(txtLokacija, application, sklaid, godina);
		}
		else
		{
			txtLokacija = SwingUtil.createSelectAllTextField((opcija_multilevel) ? 99 : 162, true);
			txtLokacija.setDocument(new StringDocument(20));
			KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);
		}
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));

		txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
		txtOznakaLekNelek.setDocument(new StringDocument(20));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));
		
		txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
		txtZastupnickiProgram.setDocument(new DaNeDocument());
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
		
		txtCarinskaSaglasnost = SwingUtil.createSelectAllTextField(20, true);
		txtCarinskaSaglasnost.setDocument(new DaNeDocument());
		txtCarinskaSaglasnost.addFocusListener(new ProveraUnosaListener(this));
	    
		txtNarkotik = SwingUtil.createSelectAllTextField(20, true);
		txtNarkotik.setDocument(new DaNeDocument());
		txtNarkotik.addFocusListener(new ProveraUnosaListener(this));
		
		txtLiflet = SwingUtil.createSelectAllTextField(20, true);
		txtLiflet.setDocument(new DaNeDocument());		
		txtLiflet.addFocusListener(new ProveraUnosaListener(this));

		txtCarinska_tarifa = SwingUtil.createSelectAllTextField(86, true);
		txtCarinska_tarifa.setDocument(new StringDocument(20));
		txtCarinska_tarifa.addFocusListener(new ProveraUnosaListener(this));

		txtTarifniBroj = SwingUtil.createSelectAllTextField(100, true);
		txtTarifniBroj.setDocument(new StringDocument(20));
		txtTarifniBroj.addFocusListener(new ProveraUnosaListener(this));

		// txtRf and txtRf2 are 1x1 fields from poljeRadiFokusa, placed after the last article
		// field and after Lokacija. When focus reaches them, unosIspravanDo saves the article or
		// the price row.
		txtRf = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
		txtRf.addFocusListener(new ProveraUnosaListener(this));

		txtRf2 = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
		txtRf2.addFocusListener(new ProveraUnosaListener(this));

		// Delete-prices button, kept out of the tab order so the price fields run straight on to
		// txtRf2.
		btnDeleteCenovnik = dugmeZaBrisanjeCijena(new BrisanjeDokAction(this, "Brisanje \n " + Nazivi.cijena(false)));
		btnDeleteCenovnik.setFocusable(false);
		
		mdlSpisakCen = new DBTableModel();
		mdlSpisakBar = new DBTableModel();	
		
		if (opcija_lala_i_laco)
		{
			txtAmbalaza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			// The packaging name comes from AMBALAZA, and unosIspravanDo rejects a nonzero code
			// whose name stayed empty.
			txtAmbalaza.setDocument(new NumberDocument(9));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
			
			txtAmbalazaNaziv = SwingUtil.createReadOnlyTextField(400);
			txtAmbalaza.addFocusListener(new NazivPoKljucuListener(txtAmbalaza, txtAmbalazaNaziv, "AMBALAZA", "SIFRA", "NAZIV"));
			txtAmbalaza.addKeyListener(new BrowseListener(txtAmbalaza, "AMBALAZA", "SIFRA", "NAZIV", application, "registar.ambalaža"));
			
			txtSerija1 = SwingUtil.createSelectAllTextField(450, true);
			txtSerija1.setDocument(new StringDocument(100));
			txtSerija1.addFocusListener(new ProveraUnosaListener(this));	
			
			txtSerija2 = SwingUtil.createSelectAllTextField(450, true);
			txtSerija2.setDocument(new StringDocument(100));
			txtSerija2.addFocusListener(new ProveraUnosaListener(this));
		}
			
		txtTaksativnaJm = SwingUtil.createSelectAllTextField(50, true);
		txtTaksativnaJm.setDocument(new StringDocument(10));
		txtTaksativnaJm.addFocusListener(new ProveraUnosaListener(this));
		
		txtTaksativnaKol = SwingUtil.createSelectAllTextField(86, true);
		txtTaksativnaKol.setDocument(new NumberDocument(10, 5));
		txtTaksativnaKol.addFocusListener(new ProveraUnosaListener(this));
		
		txtPak  = SwingUtil.createSelectAllTextField(50, true);
		txtPak.setDocument(new StringDocument(10));
		txtPak.addFocusListener(new ProveraUnosaListener(this));
		
		txtPakJm = SwingUtil.createSelectAllTextField(50, true);
		txtPakJm.setDocument(new StringDocument(10));
		txtPakJm.addFocusListener(new ProveraUnosaListener(this));
		
		txtTipArtikla = SwingUtil.createSelectAllTextField(50, true);
		txtTipArtikla.setDocument(new NumberDocument(10, 5));
		txtTipArtikla.addFocusListener(new ProveraUnosaListener(this));
		
		// The type field is laid out only with Dodatak.leon(), where its name is filled from
		// TIP_ARTIKLA.
		txtTipArtiklaNatpis = SwingUtil.createReadOnlyTextField(150);
		txtTipArtikla.addFocusListener(new NazivPoKljucuListener(txtTipArtikla, txtTipArtiklaNatpis, "TIP_ARTIKLA", "SIFRA", "NAZIV"));
		txtTipArtikla.addKeyListener(KeyListeners.browseTipArtikla(txtTipArtikla, application, potvrda));

		// D/N field for the KATALOG column, used with Dodatak.siki().
		txtKatalogDN = SwingUtil.createSelectAllTextField(20, true);
		txtKatalogDN.addFocusListener(new ProveraUnosaListener(this));
		txtKatalogDN.setDocument(new DaNeDocument());
	}

    // ---------------- panel s glavnim podacima ------------------ RegistarNomenklature
    private JPanel buildNomenPanel() {

        // Builds the article fields as a one-column grid of flow rows, in the order unosIspravanDo
        // checks them. Label widths change with the options so that fields in rows with different
        // content line up.
        JPanel panelNomen = createFlowPane();  // panel s nomenklaturom
        JPanel poljaUnos = createGridPane(0, 1); // grid pane za unos artikla i inih parametara

        JPanel row = createFlowPane();  // novi red
        row.add(SwingUtil.createJLabel("Šifra:", 75));
        row.add(txtSifra);
        row.add(txtSlobodnaSifra);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Naziv:", 75));
        row.add(txtNaziv);
        row.add(txtBrojZnakova);
        poljaUnos.add(row);

        row = createFlowPane();    // novi red
        row.add(SwingUtil.createJLabel("Jm:", 75));
        row.add(txtJm);
        // The barcode label is 67 wide normally and 50 with opcija_multilevel or
        // Dodatak.piramida(), which add Bod or Zabrana to this row.
        row.add(SwingUtil.createJLabel("Barkod:", !opcija_multilevel && !Dodatak.piramida() ? 67 : 50));
        row.add(txtBarkod);
        if (Dodatak.leon()) {
            row.add(SwingUtil.createJLabel("Barkod 1:", 75));
            row.add(txtBarkod1);
        }
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Bod:", 40));
            row.add(txtBod);
        }

        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Zabrana", 50));
            row.add(txtZakljucan);
        }

        // Without Dodatak.leon(), Proizvod/Usluga ends this row; with it, the field moves to the
        // tax row below.
        if (!Dodatak.leon()) { // ne dodaj ako je opcija u dodatku LEON
            row.add(SwingUtil.createJLabel("Proizvod/Usluga:", !opcija_multilevel && !Dodatak.piramida() ? 182 : 120));
            row.add(txtProizvod);
        }

        poljaUnos.add(row);

        // -------------------- za sike
        if (Dodatak.siki() || Dodatak.pekaraSunce()) {
            // Zabrana row for Dodatak.siki() or Dodatak.pekaraSunce(). The package and
            // catalogue-flag fields appear only with Dodatak.siki().
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Zabrana:", 75));
            row.add(txtZakljucan);
            if (Dodatak.siki()) {
                row.add(SwingUtil.createJLabel("Pak:", 39));
                row.add(txtPak);
                row.add(SwingUtil.createJLabel("Pak (jm):", 50));
                row.add(txtPakJm);
                row.add(SwingUtil.createJLabel("Katalog D/N:", 75));
                row.add(txtKatalogDN);
            }
            poljaUnos.add(row);
        }

        if (opcija_lala_i_laco) {
            row = createFlowPane();    // novi red
            row.add(SwingUtil.createJLabel("Ambalaza:", 75));
            row.add(txtAmbalaza);
            row.add(txtAmbalazaNaziv);
            poljaUnos.add(row);
        }  // if (opcija_lala_i_laco)

        // novi red
        row = createFlowPane();    // novi red
        row.add(SwingUtil.createJLabel("Porez:", 75));
        row.add(txtSifpor);
        row.add(txtSifporNatpis);
        if (Dodatak.leon()) { // dodaj ako je u dodatku
            row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 130));
            row.add(txtProizvod);
        }
        if (opcija_trigma) { // samo za trigmu
            row.add(SwingUtil.createJLabel("Pakovanje:", 126));
            row.add(txtPakovanje);
        }
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Brend:", 75));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Grupa:", 75));
        row.add(txtKlasa);
        row.add(txtKlasaNatpis);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Podgrupa:", 75));
        row.add(txtPodkl);
        row.add(txtPodklNatpis);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        // With Dodatak.leon() this row is labelled Boja, but it still edits OPISN.
        row.add(SwingUtil.createJLabel(Dodatak.leon() ? "Boja:" : "Opis:", 75));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        poljaUnos.add(row);

        if (Dodatak.leon()) { // dodaj ako je u dodatku
            // Under Dodatak.leon(), size and article type share one row.
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Veličina:", 75));
            row.add(txtVelicina);
            row.add(txtVelicinaNatpis);
            poljaUnos.add(row);

            row.add(SwingUtil.createJLabel("Tip:", 45));
            row.add(txtTipArtikla);
            row.add(txtTipArtiklaNatpis);
            poljaUnos.add(row);
        } // if (Dodatak.leon())

        // proizvodjac
        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Proizvođač:", 75));
        row.add(txtSifrapr);
        row.add(txtSifraprNatpis);
        row.add(SwingUtil.createJLabel("Car. stopa:", 60));
        row.add(txtCarinskaStopa);
        poljaUnos.add(row);

        if (opcija_trigma || Dodatak.msprom()) {  // za trigmu ili za sprom samo
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Zemlja porij:", 75));
            row.add(txtDrzava);
            row.add(txtDrzavaNatpis);
            poljaUnos.add(row);
        }

        // vlasnik uvoznik
        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Uvoznik:", 75));
        row.add(txtUvoznik);
        row.add(txtUvoznikNatpis);
        row.add(SwingUtil.createJLabel("Rashod%:", 60));
        row.add(txtDozvoljenRashod);
        poljaUnos.add(row);

        if (Dodatak.piramida()) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Kompak:", 75));
            row.add(txtKompak);
            row.add(SwingUtil.createJLabel("Br. komada:", 88));
            row.add(txtBrojKomada);
            row.add(SwingUtil.createJLabel("Br. Komada na paleti:", 153));
            row.add(txtKomPaleta);
            poljaUnos.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Metro šifra:", 75));
            row.add(txtMetroSifra);
            row.add(SwingUtil.createJLabel("Katalo\u0161ki broj:", 178));
            // This piramida row is not added here; the add after the Serija block adds whichever
            // row is current at that point.
            row.add(txtKatbroj);
        }

        if (opcija_lala_i_laco) {
            // serija
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija 1:", 75));
            row.add(txtSerija1);
            poljaUnos.add(row);

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Serija 2:", 75));
            row.add(txtSerija2);
        } // opcija_lala_i_laco

        // Adds the current row: the Serija 2 row with opcija_lala_i_laco, otherwise the Metro row
        // built under Dodatak.piramida(), otherwise the importer row, which is already the last
        // one added.
        poljaUnos.add(row);

        // The eLijek row appears only with an e-prescription user and Opcije.apoteka, the same
        // condition as the ELIJEKID read and write.
        if (ereceptKorisnikIme != null && Opcije.apoteka) { // dodaj eLijek
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("eLijek:", 75));
            row.add(txtElijek);
            row.add(txtElijekNatpis);
            poljaUnos.add(row);
        } // ereceptKorisnikIme

        if (opcija_velicina) { // dodaj velicinu
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Vel/Tip:", 75));
            row.add(txtVelicina);
            row.add(txtVelicinaNatpis);
            poljaUnos.add(row);
        }

        // Without Dodatak.piramida(), Kompak starts a new row. The transport package, tariff
        // number and catalogue fields below are appended to it, and the row is added after the
        // catalogue field.
        if (!Dodatak.piramida()) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Kompak:", 75));
            row.add(txtKompak);
        }
        if (Dodatak.msprom()) {
            row.add(SwingUtil.createJLabel("Transp.pak:", 75));
            row.add(txtTransportnoPakovanje);
        }
        // samo za trigmu dodaj
        if (opcija_trigma) {
            row.add(SwingUtil.createJLabel("Tarifni br:", 70));
            row.add(txtTarifniBroj);
        }
        if (!Dodatak.piramida()) {
            //  kataloski broj
            row.add(SwingUtil.createJLabel("Katalo\u0161ki broj:", opcija_trigma ? 95 : (Dodatak.msprom() ? 77 : 180)));
            row.add(txtKatbroj);
            poljaUnos.add(row);
        }

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Oznaka:", 75));
        row.add(txtOznaka);

        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("PL:", 50));
            row.add(txtPl);
        }

        if (opcijaNomenRabat) {
            row.add(SwingUtil.createJLabel("Rabat:", Dodatak.msprom() ? 42 : 32));
            row.add(txtRabat);
        }

        // fabricki broj
        row.add(SwingUtil.createJLabel("Fabri\u010dki broj:", opcijaNomenRabat ? 129 : (Dodatak.piramida() ? 134 : (Dodatak.msprom() ? 256 : 216))));
        row.add(txtFabbroj);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Taksa:", 75));
        row.add(txtTaksa);

        // Taksa2 is shown only for Opcije.verzija S, the same condition under which citanje and
        // upis use TAKSA2.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Taksa2:", 50));
            row.add(txtTaksa2);
        }

        row.add(SwingUtil.createJLabel("Ukmar\u017ea:", opcija_multilevel ? 75 : (Opcije.verzija.equalsIgnoreCase("S") ? 58 : 115)));
        row.add(txtUkalkMarza);
        if ((Dodatak.spektar()))
        {
            row.add(SwingUtil.createJLabel("Isk.mar\u017ea:", opcija_multilevel ? 75 : 64));
            row.add(txtUkalkMarza1);
        }
        row.add(SwingUtil.createJLabel("Akciza:", opcija_multilevel ? 90 : (Opcije.verzija.equalsIgnoreCase("S") ? 55 : 99)));
        row.add(txtAkciza);

        row.add(SwingUtil.createJLabel("Ozn.akc:", opcija_multilevel ? 113 : 62));
        row.add(txtOznakciza);
        poljaUnos.add(row);

        if (opcija_medikofarm) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("C tar.:", 75));
            row.add(txtCarinska_tarifa);
            row.add(SwingUtil.createJLabel("C sagl:", 44));
            row.add(txtCarinskaSaglasnost);
            row.add(SwingUtil.createJLabel("Lek(L/N):", 65));
            row.add(txtOznakaLekNelek);
            row.add(SwingUtil.createJLabel("Nark(D/N):", 80));
            row.add(txtNarkotik);
            row.add(SwingUtil.createJLabel("Zast. prg (D/N):", 92));
            row.add(txtZastupnickiProgram);
            poljaUnos.add(row);
        }

        if (opcija_trigma) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel("Taks. jm:", 75));
            row.add(txtTaksativnaJm);
            row.add(SwingUtil.createJLabel("Taks. kol:", 79));
            row.add(txtTaksativnaKol);
            poljaUnos.add(row);
        }

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel(opcija_multilevel ? "Te\u017eina bruto:" : "Te\u017eina:", 75));
        row.add(txtTezina);
        // Net weight appears with Dodatak.piramida(), opcija_multilevel or opcija_trigma, the same
        // condition that creates txtNeto.
        if (Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
            row.add(SwingUtil.createJLabel("Te\u017eina neto:", 75));
            row.add(txtNeto);
        }

        row.add(SwingUtil.createJLabel("Zapremina:", opcija_multilevel ? 90 : 80));
        row.add(txtZapremina);

        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Br. dana:", 23));
            row.add(txtBrDana);
        }

        if (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ".NM:", 15));
            row.add(txtCENA);
            row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ".M:", 15));
            row.add(txtCENAM);
        }

        // The label width falls through the options in order: 113 for multilevel, 57 for
        // medikofarm with version S, 47 for piramida, 84 for trigma, 80 for hermes, and 160
        // otherwise.
        row.add(SwingUtil.createJLabel(Nazivi.Mjerenje(true), opcija_multilevel ? 113 : (
                opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S") ? 57 : (Dodatak.piramida() ? 47 : (opcija_trigma ? 84 : (Dodatak.hermes() ? 80 : 160)))
        )));
        row.add(txtMerenje);

        if (Dodatak.hermes()) { // liflet samo za dodatak Hermes
            row.add(SwingUtil.createJLabel("Liflet:", 63));
            row.add(txtLiflet);
        }

        // txtRf comes after every visible article field, so stepping past the last one reaches the
        // save branch of unosIspravanDo.
        row.add(txtRf);

        poljaUnos.add(row);

        panelNomen.add(poljaUnos);

        return panelNomen;
    } // buildNomenPanel

    // ---------------- panel s cjenovnikom ------------------
    private JPanel buildCenovnikPanel() {

        // Builds the price area (warehouse, the two prices, stock limits, location and txtRf2) in
        // the order unosIspravanDo handles them from txtSifras on.
        JPanel panelCjenovnik = createFlowPane();  // panel s cjenovnicma
        JPanel poljaUnos = createGridPane(0, 1); // grid pane za unos artikla i inih parametara

        JPanel row = createFlowPane();    // novi red
        row.add(SwingUtil.createJLabel("Skladi\u0161te:", 83));
        row.add(txtSifras);
        row.add(txtSklaNatpis);
        if (opcija_multilevel) {
            row.add(txtValuta);
            row.add(txtVrijednost);
        }
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(true), 83));
        row.add(txtNabcena);
        row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(true), 83));
        row.add(txtProdcena);
        poljaUnos.add(row);

        row = createFlowPane();   // novi red
        row.add(SwingUtil.createJLabel("Min. zalihe:", 83));
        row.add(txtMinzal);
        row.add(SwingUtil.createJLabel("Max. zalihe:", 83));
        row.add(txtMaxzal);
        poljaUnos.add(row);

        // multilevel insert
        row = createFlowPane();   // novi red
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Prep. cijena:", 83));
            row.add(txtPreporucena);
        }

        row.add(SwingUtil.createJLabel("Lokacija:", 83));
        row.add(txtLokacija);
        // txtRf2 follows Lokacija, so leaving the location reaches the price save.
        row.add(txtRf2);
        // With opcija_multilevel the delete button moves to its own row, because the recommended
        // price takes space in this one.
        if (!(opcija_multilevel))
            row.add(btnDeleteCenovnik);

        poljaUnos.add(row);

        if (opcija_multilevel) {
            row = createFlowPane();   // novi red
            row.add(SwingUtil.createJLabel(" ", 150));
            row.add(btnDeleteCenovnik);
            poljaUnos.add(row);
        }

        panelCjenovnik.add(poljaUnos);

        return panelCjenovnik;
    } // buildCenovnikPanel


    // tabela za cjenovnik
    // -----------------------------------------
    protected JTable createTableCen() {
        // Price table for the current article; onShow1 and configureTableCen set its model and
        // columns later.
        JTable cenovnik = new JTable();
        int v;
        double faktorVisine = Procedure.fh, visina;  // faktor visine ekrana
        visina = faktorVisine * 100.0;
        v = (int) visina;  // skalirana visina VELICINA TABELE CENOVNIKA
        SystemOut.println("VISINA CJENOVNIK double" + visina);
        SystemOut.println("VISINA CJENOVNIK integer" + v);

        // The width is 350 scaled by Procedure.fw but never below 350. The height is 127 when
        // Procedure.fh is under 1; otherwise it is 120 scaled by fh and never below 120 (100 with
        // opcija_multilevel). For example, fh 1.25 gives a height of 150.
        cenovnik.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (350 * Procedure.fw), 350),
                Procedure.fh < 1 ? 127 : Math.max((int) (Procedure.fh * (opcija_multilevel ? 100 : 120)), opcija_multilevel ? 100 : 120)));

        // Columns keep their set widths, except for users with kor_ovlascenje 1 and
        // kor_ovlascenje1 8, whose stock and date columns configureTableCen shrinks to width 0.
        if (!((Procedure.kor_ovlascenje == 1) && (Procedure.kor_ovlascenje1 == 8))) {
            // iskljuci automatsko skaliranje sirine tabele
            cenovnik.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        if (Procedure.fh < 1) {
            // The header font is 11 scaled by fh, but at least 9: fh 0.8 gives 8.8, truncated to
            // 8, so 9 is used. Below fh 1 the header is plain and the row height is left
            // unchanged.
            cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (11 * Procedure.fh), 9))); // sa skaliranim fontom
        } else {
            cenovnik.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (11 * Procedure.fh), 9))); // sa skaliranim fontom

            cenovnik.setRowHeight((int) (20 * Procedure.fh)); // samo za normalne rezolucije iznad
        }

        cenovnik.setFont(fontPolja);
        // getSelectedRow and getSelectedColumn return -1 when nothing is selected, so such clicks
        // are ignored. A double click passes edit mode to onItemSelect under the name CEN.
        cenovnik.addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent aEvent) {
                JTable jTable = (JTable) aEvent.getComponent();
                int row = jTable.getSelectedRow();
                int col = jTable.getSelectedColumn();
                String name = "CEN";
                if (row > -1 && col > -1) {
                    onItemSelect(row, col, aEvent.getClickCount() > 1, name);
                }
            }
        });

        cenovnik.setBackground(bojaMreze);
        cenovnik.setForeground(Color.BLUE);
        // The table is not focusable, so tabbing through the price fields never lands in it.
        cenovnik.setFocusable(false);
        return cenovnik;
    }

	protected JTable createTableBar() {
		JTable table = new JTable();
		// The height is 127 below fh 1. Otherwise it is mrezaHPromet, less 35 when Opcija.BUTIK,
		// Dodatak.dragstes() or an e-prescription user is active, scaled by fh and at least 150.
		// For example, fh 1.0 and mrezaHPromet 300 with BUTIK give max(265, 150) = 265.
		table.setPreferredScrollableViewportSize(new Dimension(Math.max((int)(250.0 * Procedure.fw), 250), Procedure.fh < 1 ? 127 : Math.max((int)(Procedure.fh * (mrezaHPromet - (Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.dragstes() || (ereceptKorisnikIme != null && Opcije.apoteka) ? 35 : 0))), 150)));
		if (Procedure.fh < 1) {
			table.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.PLAIN, Math.max((int)(11 * Procedure.fh), 9)));
		} else {
			table.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.BOLD, Math.max((int)(11 * Procedure.fh), 9)));
			table.setRowHeight((int)(20 * Procedure.fh));
		}
		// With Opcija.BUTIK, the four extra columns keep their widths instead of being squeezed,
		// and layoutComponentsEast passes this option to the scroll pane.
		if (Opcija.ukljuceno(Opcija.BUTIK))
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter() {

			@Override
			public void mouseClicked(MouseEvent aEvent)
			{
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				// Clicks here go to onItemSelect under the name BAR, which copies the code into
				// txtBarkod.
				String name = "BAR";
				if (row > -1 && col > -1) {
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
			}

		});
		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		table.setFocusable(false);
		return table;
	}

	protected void layoutComponentsUnos(Container aContainer)
	{
		// The article fields go west, and the price panel with its table goes east.
		// buildNomenPanel and buildCenovnikPanel need the fields initComponents created.
		aContainer.setLayout(new BorderLayout());

		JPanel textPolja = createBorderPane();
		
		textPolja.add(buildNomenPanel(), BorderLayout.NORTH);
		
		
		JPanel zapad = createBorderPane();
		zapad.add(textPolja, BorderLayout.NORTH);

		JPanel istok = createBorderPane();
		istok.add(buildCenovnikPanel(), BorderLayout.NORTH);
		istok.add(SwingUtil.wrapInScrollPane(getTableCen(), true, true), BorderLayout.CENTER);

		aContainer.add(zapad, BorderLayout.WEST);
		aContainer.add(istok, BorderLayout.EAST);

	}

	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel istok = createBorderPane();
		SwingUtil.addEmptyBorder(istok, 0, 1, 10, 1);

		// getTableBar creates the table on first use, so this call also builds it.
		istok.add(SwingUtil.wrapInScrollPane(getTableBar(), true, Opcija.ukljuceno(Opcija.BUTIK)), BorderLayout.SOUTH);
		aContainer.add(istok);

	}

	protected void layoutComponentsSaldo(Container aContainer)
	{
		// The Export button is shown with Dodatak.dragstes(), or with Dodatak.siki() unless
		// SINHRONIZACIJA is BEZSIFRI. Its action name Export, with an empty report name, is what
		// printPressed matches.
		if (Dodatak.dragstes() || (Dodatak.siki() && !Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI"))) {
			JPanel red = createFlowPane(0, 0);
			red.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
			aContainer.add(red);
		}
	}

	/**
	 * @return the tblSpisakCen
	 */
	public final JTable getTableCen()
	{
		// The table is created on the first call only, so onShow1 and configureTableCen always
		// work on the same table. The loops in configureTableCen read tblSpisakCen directly and
		// rely on this getter having run first.
		if (tblSpisakCen == null) {
			tblSpisakCen = createTableCen();
		}
		SystemOut.println("tblSpisakCen");
		return tblSpisakCen;
	}

	/**
	 * @return the tblSpisakBar
	 */
	public final JTable getTableBar()
	{
		// Created once, like the price table; configureTableBar reads tblSpisakBar directly after
		// calling this getter.
		if (tblSpisakBar == null) {
			tblSpisakBar = createTableBar();
		}
		SystemOut.println("tblSpisakBar");
		return tblSpisakBar;
	}

	// Handles clicks in the price and barcode tables, which aName tells apart. A BAR click copies
	// the Kod column (index 2) into txtBarkod. A CEN click puts the Skl code from column 0 into
	// txtSifras and opens that field. It then runs unosIspravanDo with txtNabcena, so sklaid is
	// resolved before the price fields and warehouse name are refreshed; if an earlier article
	// check fails, sklaid stays unresolved. A double click also moves focus to the copied field.
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName" + aName);
		if (aName.contains("BAR")) {
			if (mdlSpisakBar.getValueAt(aRow, 1).toString().contains("B")) {
				txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
			} else {
				txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
			}
		} else {
			txtSifras.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
			txtSifras.setFocusable(true);
			unosIspravanDo(txtNabcena);
			CitanjaPoTab2Listener.odreagujZa(txtNabcena);
			NazivPoKljucuListener.odreagujZa(txtSifras);
		}
		if (aEditMode) {
			if (aName.contains("BAR")) {
				SwingUtil.setFocusTo(txtBarkod, true);
			} else {
				SwingUtil.setFocusTo(txtSifras, true);
			}
		}
	}

	@Override
	public void deletePressed(Component aControl)
	{
		// citanje reloads the article from the code on screen. Deleting therefore needs an
		// existing record, and the confirmation shows its stored name before the base class
		// continues.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal " + "\"" + naziv + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	@Override
	public void onShow() {
		// With opcija_trigma, FAB_BROJ is the first column, so order by 1 sorts by factory number;
		// otherwise it sorts by name. Dodatak.dekor() sorts by code descending instead.
		final String SQL_LIST = "select " + (opcija_trigma ? " N.FAB_BROJ, " : "") + " N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa' from nomen as N " +
				" LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID " +
				" LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID " + opcN + (Dodatak.dekor() ? " order by N.SIFRA desc " : " order by 1");
		ArrayList<Object> params = new java.util.ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		// The single company parameter is passed only when Opcije.nomenpred has put its
		// placeholder into opcN.
		kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, Opcije.nomenpred ? params : null);
		tblSpisak.setModel(kursor_zaListu);
		configureTable();
		// onShow1 refreshes the price and barcode tables for the current nomenid.
		onShow1();
	}

	public void onShow1()
	{
		// Parameters follow the placeholders: GODINA first when Opcije.viseGodina is on, then
		// NOMENID.
		ArrayList<Object> paramsCen = new ArrayList<>();
		if (Opcije.viseGodina) {
			paramsCen.add(godina);
		}
		paramsCen.add(nomenid);
		// Each cenovnik row is joined to the lager row of the same warehouse and article, and of
		// the same year with Opcije.viseGodina. With Dodatak.darko_str(), reserved quantity counts
		// as issued: KOLUL 10, KOLIZ 3 and KOLREZ 2 give Izlaz 5 and Lager 5. Without it, the same
		// row gives Izlaz 3 and Lager 7.
		final String SQL_LIST_CEN = ("select S.SIFRA as 'Skl', C.NABCENA as 'Nab.cena', C.PRODCENA as 'Pr.cena'")+ 
		(opcija_lala_i_laco ? ", C.LOKACIJA as Lokacija" : "")+
		(opcija_multilevel ?",C.PREPORUCENO 'Prep.cena'" : "")+
		" , L.KOLUL  as 'Ulaz',  L.KOLIZ"+(Dodatak.darko_str() ? "+L.KOLREZ"   :  "")+" as 'Izlaz'"+
		", (L.KOLUL - L.KOLIZ"+(Dodatak.darko_str() ?  "-L.KOLREZ" : "")+") as 'Lager', " +
		" L.DATUL 'Dat_z_Ul', L.DATIZ 'Dat_z_Iz' from cenovnik as C" +
		" LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID" +
		" LEFT OUTER JOIN lager AS L ON  L.SKLAID=C.SKLAID   "+
		(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+" AND L.NOMENID=C.NOMENID"+ 
		" WHERE  " + (Opcije.viseGodina? " C.GODINA=? AND " : "")+ " C.NOMENID = ? ORDER BY S.SIFRA";
		// The model is set on the table before the query runs, and configureTableCen then sizes
		// the columns by the aliases above.
		getTableCen().setModel(mdlSpisakCen);
		mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
		configureTableCen();
		ArrayList<Object> paramsBar = new ArrayList<>();
		paramsBar.add(nomenid);
		getTableBar().setModel(mdlSpisakBar);
		// Barcode rows come from SQL_LIST_BAR for the same nomenid.
		mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);
		configureTableBar();
	}

	@Override
	protected void configureTable()
	{
		// Columns are sized only when the cursor has columns. FAB_BROJ is sized only with
		// opcija_trigma, the only case in which the list query selects it.
		if (kursor_zaListu.getColumnCount() != 0) {
			
			SwingUtil.setColumn(tblSpisak, "Naziv", 200, 360, 450);
			SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 180);
			if (opcija_trigma)
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 180);
			SwingUtil.setColumn(tblSpisak, "JM", 60, 80, 180);
			SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 180);
			SwingUtil.setColumn(tblSpisak, "Grupa", 60, 80, 180);
			super.configureTable();
		}

	}

	protected void configureTableCen()
	{
		// When the query produced columns, Skl is sized, and users with kor_ovl_apl 6 or 7 get
		// Nab.cena at width 0; otherwise only Nab.cena gets its widths. The sizing of Pr.cena and
		// the columns after it runs in both cases.
		if (mdlSpisakCen.getColumnCount() != 0) {
			getTableCen().setModel(mdlSpisakCen);

			SwingUtil.setColumn(getTableCen(), "Skl", 20, opcija_lala_i_laco ? 25 : 35, 80);

			if(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)
				 SwingUtil.setColumn(getTableCen(), "Nab.cena", 0, 0, 0);
			
		}
		else
			SwingUtil.setColumn(getTableCen(), "Nab.cena", 20, opcija_lala_i_laco ? 50 : 63, 140);
		
			SwingUtil.setColumn(getTableCen(), "Pr.cena", 35, opcija_lala_i_laco ? 50 : 63, 140);
			if (opcija_multilevel)
				SwingUtil.setColumn(getTableCen(), "Prep.cena", 35, 63, 140);

		// The same user pair that keeps auto-resize on in createTableCen gets the stock quantities
		// and dates at width 0.
		if(Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8)
		{
			SwingUtil.setColumn(getTableCen(), "Lager", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 0, 0, 0);
		}
		else
		{
			SwingUtil.setColumn(getTableCen(), "Lager", 35, opcija_lala_i_laco ? 50 : 65, 130);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 35, opcija_lala_i_laco ? 50 : 65, 130);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 35, opcija_lala_i_laco ? 50 : 65, 130);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 35, 70, 130);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 35, 70, 130);
		}
		// Every width is then scaled by Procedure.fw: with fw 1.2 a preferred width of 65 becomes
		// 78, while a width of 0 stays 0, so hidden columns stay hidden.
		for (int i = 0; i < tblSpisakCen.getColumnCount(); i++) {
			TableColumn col = tblSpisakCen.getColumnModel().getColumn(i);
			col.setMinWidth((int)(col.getMinWidth() * Procedure.fw));
			col.setPreferredWidth((int)(col.getPreferredWidth() * Procedure.fw));
			col.setMaxWidth((int)(col.getMaxWidth() * Procedure.fw));
			col.setWidth((int)(col.getWidth() * Procedure.fw));
		}

		JTableHeader header = getTableCen().getTableHeader();

		// The header renderer is wrapped only when it is not already a HeaderTableRender. This
		// method runs on every refresh and would otherwise wrap a wrapper each time.
		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		// One renderer instance serves every listed value type, including the SQL date and
		// timestamp values of the lager columns.
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakCen.setDefaultRenderer(Object.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Double.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(String.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Long.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Date.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Timestamp.class, colRowRend);
	}

	protected void configureTableBar()
	{
		// With no columns, the method returns before the scaling and renderers. Sifra and Velicina
		// get the display titles Šifra and Veličina, and the Serija and colour columns exist only
		// with Opcija.BUTIK, as in SQL_LIST_BAR.
		if (mdlSpisakBar.getColumnCount() != 0) {
			getTableBar().setModel(mdlSpisakBar);

			SwingUtil.setColumn(getTableBar(), "Sifra", "Šifra", 20, 80, 120);
			SwingUtil.setColumn(getTableBar(), "Vrsta", 20, 55, 120);
			SwingUtil.setColumn(getTableBar(), "Kod", 40, 130, 190);
			if (Opcija.ukljuceno(Opcija.BUTIK)) {
				SwingUtil.setColumn(getTableBar(), "Serija", 60, 160, 200);
				SwingUtil.setColumn(getTableBar(), "Velicina", "Veličina", 60, 80, 130);
				SwingUtil.setColumn(getTableBar(), "Boja_sifra", "Boja šifra", 30, 45, 100);
				SwingUtil.setColumn(getTableBar(), "Boja_naziv", "Boja naziv", 90, 150, 300);
			}
		} else {
			return;

		}

		// Same fw scaling as in configureTableCen; zero widths stay zero.
		for (int i = 0; i < tblSpisakBar.getColumnCount(); i++) {
			TableColumn col = tblSpisakBar.getColumnModel().getColumn(i);
			col.setMinWidth((int)(col.getMinWidth() * Procedure.fw));
			col.setPreferredWidth((int)(col.getPreferredWidth() * Procedure.fw));
			col.setMaxWidth((int)(col.getMaxWidth() * Procedure.fw));
			col.setWidth((int)(col.getWidth() * Procedure.fw));
		}

		JTableHeader header = getTableBar().getTableHeader();

		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakBar.setDefaultRenderer(Object.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Double.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(String.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Long.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Date.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Timestamp.class, colRowRend);
	}



	// Copies every field into the members that citanje, upis and upisCen use. Text is trimmed;
	// numbers go through strToIntDef or strToDoubleDef, so an empty or non-numeric field becomes
	// 0; D/N fields give true only for D, in any case. Fields created under an option are read
	// under the same option. Only codes are read here; ID members such as porezid, grupaid and
	// sklaid are left untouched.
	@Override
//----------------------------------------------------------------------------------------------
  public void saEkrana() { // Spustiti sve podatke sa ekrana.
//----------------------------------------------------------------------------------------------
    sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
    naziv = txtNaziv.getText().trim();
    klasa = NumberUtil.strToIntDef(txtKlasa.getText().trim(), 0);
    sifrapr = NumberUtil.strToIntDef(txtSifrapr.getText().trim(), 0);

    pakovanje = txtPakovanje.getText().trim();
    // Transport packaging is read only with Dodatak.msprom(), the only case in which its field is
    // shown.
    if (Dodatak.msprom())
      transportnoPakovanje = NumberUtil.strToDoubleDef(txtTransportnoPakovanje.getText().trim(), 0.0);

    metroSifra = txtMetroSifra.getText().trim();
    brojKomada = NumberUtil.strToDoubleDef(txtBrojKomada.getText().trim(), 0.0);
    komPaleta = NumberUtil.strToDoubleDef(txtKomPaleta.getText().trim(), 0.0);

    taksativnaJm = txtTaksativnaJm.getText().trim();
    taksativnaKol = NumberUtil.strToDoubleDef(txtTaksativnaKol.getText().trim(), 0.0);
    uvoznik = NumberUtil.strToIntDef(txtUvoznik.getText().trim(), 0);

    // The eLijek and size fields always exist, so they are read without a check even when they are
    // not laid out.
    elijekid = NumberUtil.strToIntDef(txtElijek.getText().trim(), 0);
    vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);

    kompak = NumberUtil.strToDoubleDef(txtKompak.getText().trim(), 0.0);
    taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0.0);
    taksa2 = NumberUtil.strToDoubleDef(txtTaksa2.getText().trim(), 0.0);
    akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0.0);
    pl = txtPl.getText().trim();
    ukalkmarza = NumberUtil.strToDoubleDef(txtUkalkMarza.getText().trim(), 0.0);
    ukalkmarza1 = NumberUtil.strToDoubleDef(txtUkalkMarza1.getText().trim(), 0.0);
    if (opcija_multilevel)
      bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0.0);

    jm = txtJm.getText().trim();
    sifpor = txtSifpor.getText().trim();
    opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
    brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
    podkl = txtPodkl.getText().trim();
    barkod = txtBarkod.getText().trim();
    katbroj = txtKatbroj.getText().trim();
    rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
    dozvoljenRashod = NumberUtil.strToDoubleDef(txtDozvoljenRashod.getText().trim(), 0.0);
    carinskaStopa = NumberUtil.strToDoubleDef(txtCarinskaStopa.getText().trim(), 0.0);

    fabbroj = txtFabbroj.getText().trim();
    if (opcija_lala_i_laco) {
    	ambalaza=NumberUtil.strToIntDef(txtAmbalaza.getText(), 0);
      serija1=txtSerija1.getText().trim();
      serija2=txtSerija2.getText().trim();
    }
    if(opcija_trigma)
      tarifniBroj = txtTarifniBroj.getText().trim();
    if(opcija_trigma || Dodatak.msprom())
      drzava = NumberUtil.strToIntDef(txtDrzava.getText().trim(), 0);
    if(Dodatak.leon()) {
      barkod1 = txtBarkod1.getText().trim();
      tip_artikla = NumberUtil.strToIntDef(txtTipArtikla.getText().trim(), 0);
    }
    oznaka = txtOznaka.getText().trim();
    zakljucan = txtZakljucan.getText().trim();

    proizvod = txtProizvod.getText().trim();
    oznakciza = "D".equalsIgnoreCase(txtOznakciza.getText().trim());
    merenje = "D".equalsIgnoreCase(txtMerenje.getText().trim());

    // The warehouse code is read here as well, which lets the txtNabcena branch of unosIspravanDo
    // see whether it was left empty.
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    nabcena = NumberUtil.strToDoubleDef(txtNabcena.getText().trim(), 0.0);
    prodcena = NumberUtil.strToDoubleDef(txtProdcena.getText().trim(), 0.0);

    minzal = NumberUtil.strToDoubleDef(txtMinzal.getText().trim(), 0.0);
    maxzal = NumberUtil.strToDoubleDef(txtMaxzal.getText().trim(), 0.0);
    tezina = NumberUtil.strToDoubleDef(txtTezina.getText().trim(), 0.0);
    if(Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
      neto = NumberUtil.strToDoubleDef(txtNeto.getText().trim(), 0.0);
      if(opcija_multilevel)
        preporuceno = NumberUtil.strToDoubleDef(txtPreporucena.getText().trim(), 0.0);
    }
    zapremina = NumberUtil.strToDoubleDef(txtZapremina.getText().trim(), 0.0);
    brDana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
    // The location is kept in upper case.
    lokacija = txtLokacija.getText().toUpperCase().trim();
    if(opcija_medikofarm) {
      zastupnicki_program = "D".equalsIgnoreCase(txtZastupnickiProgram.getText().trim());
      carinska_saglasnost = "D".equalsIgnoreCase(txtCarinskaSaglasnost.getText().trim());
      oznakaleknelek = txtOznakaLekNelek.getText().trim();
      narkotik = "D".equalsIgnoreCase(txtNarkotik.getText().trim());
      carinska_tarifa = txtCarinska_tarifa.getText().trim();
      if(Opcije.verzija.equalsIgnoreCase("S")) {
        cenam = NumberUtil.strToDoubleDef(txtCENAM.getText().trim(), 0.0d);
        cena = NumberUtil.strToDoubleDef(txtCENA.getText().trim(), 0.0d);
      }
    }
    // Liflet is always read, but upis writes it only with Dodatak.hermes().
    liflet = "D".equalsIgnoreCase(txtLiflet.getText().trim());

    pak=txtPak.getText().trim();
    pakjm=txtPakJm.getText().trim();
    if(Dodatak.siki())
      katalogDN = "D".equalsIgnoreCase(txtKatalogDN.getText().trim());
  }


//----------------------------------------------------------------------------------------------
  public void naEkran() { // U rs polja spustiti podatke iz razlicitih promenljivih.
//----------------------------------------------------------------------------------------------
    boolean nomen_ne_cisti = Opcija.ukljuceno(Opcija.NOMEN_NE_CISTI);
    // rb is the integer part of the NOMEN_NE_CISTI value and decides which fields keep their text
    // when nothing is found. When found, every field gets the stored value. Not found, with the
    // option on and rb 1: only the name is cleared; tax, unit, importer, brand, producer, group,
    // subgroup and description keep their text. With the option on and another rb, name, tax and
    // unit keep their text and the rest are cleared. With the option off and rb not 1, all are
    // cleared. txtSifra is set only when found, so a typed new code stays.
    int rb = (int) Opcija.vrednostDouble(Opcija.NOMEN_NE_CISTI);
    if(slogPronadjen) {
      txtSifra.setText(String.valueOf(sifra));
      if(nomen_ne_cisti) {
        txtNaziv.setText(slogPronadjen ? naziv : "");
        txtSifpor.setText(slogPronadjen ? sifpor : "");
        txtJm.setText(slogPronadjen ? jm : "");
        if (rb == 1) {
          txtSifpor.setText(slogPronadjen ? sifpor : "");
          txtJm.setText(slogPronadjen ? jm : "");
          txtUvoznik.setText(slogPronadjen ? uvoznik + "" : "");
          txtBrend.setText(slogPronadjen ? brend + "" : "");
          txtSifrapr.setText(slogPronadjen ? sifrapr + "" : "");
          txtKlasa.setText(slogPronadjen ? klasa + "" : "");
          txtPodkl.setText(slogPronadjen ? podkl : "");
          txtOpisn.setText(slogPronadjen ? opisn + "" : "");
        }
      }
    }

    if (rb != 1) {
      txtUvoznik.setText(slogPronadjen ? uvoznik + "" : "");
      txtBrend.setText(slogPronadjen ? brend + "" : "");
      txtSifrapr.setText(slogPronadjen ? sifrapr + "" : "");
      txtKlasa.setText(slogPronadjen ? klasa + "" : "");
      txtPodkl.setText(slogPronadjen ? podkl : "");
      txtOpisn.setText(slogPronadjen ? opisn + "" : "");
    }

    if (!nomen_ne_cisti) {
      txtNaziv.setText(slogPronadjen ? naziv : "");
      txtSifpor.setText(slogPronadjen ? sifpor : "");
      txtJm.setText(slogPronadjen ? jm : "");
    }

    if (rb == 1) {
      txtNaziv.setText(slogPronadjen ? naziv : "");
    }
    // From here on, each field shows the stored value when found and is cleared otherwise; D/N
    // fields fall back to N.
    txtKompak.setText(slogPronadjen ? kompak + "" : "");
    txtPakovanje.setText(slogPronadjen ? pakovanje : "");
    if (Dodatak.msprom())
      txtTransportnoPakovanje.setText(slogPronadjen ? transportnoPakovanje+"" : "");
    txtMetroSifra.setText(slogPronadjen ? metroSifra : "");
    txtBrojKomada.setText(slogPronadjen ? brojKomada + "" : "");
    txtKomPaleta.setText(slogPronadjen ? komPaleta + "" : "");

    txtElijek.setText(slogPronadjen ? elijekid + "" : "");
    txtVelicina.setText(slogPronadjen ? vel + "" : "");

    txtTaksa.setText(slogPronadjen ? taksa + "" : "");
    txtTaksa2.setText(slogPronadjen ? taksa2 + "" : "");
    txtAkciza.setText(slogPronadjen ? akciza + "" : "");
    txtPl.setText(slogPronadjen ? pl + "" : "");
    txtUkalkMarza.setText(slogPronadjen ? ukalkmarza + "" : "");
    if (Dodatak.spektar())
      txtUkalkMarza1.setText(slogPronadjen ? ukalkmarza1 + "" : "");
    if (opcija_multilevel)
      txtBod.setText(slogPronadjen ? bod + "" : "");
    txtBarkod.setText(slogPronadjen ? barkod : "");
    txtKatbroj.setText(slogPronadjen ? katbroj : "");
    txtRabat.setText(slogPronadjen ? rabat + "" : "");
    txtDozvoljenRashod.setText(slogPronadjen ? dozvoljenRashod + "" : "");
    txtCarinskaStopa.setText(slogPronadjen ? carinskaStopa + "" : "");
    txtFabbroj.setText(slogPronadjen ? fabbroj : "");
    txtOznaka.setText(slogPronadjen ? oznaka : "");

    if(opcija_lala_i_laco) {
      txtAmbalaza.setText(slogPronadjen ? ambalaza + "" : "");
      txtSerija1.setText(slogPronadjen ? serija1 : "");
      txtSerija2.setText(slogPronadjen ? serija2 : "");
    }

    if(opcija_trigma || Dodatak.msprom())
      txtDrzava.setText(slogPronadjen ? drzava + "" : "");
    txtProizvod.setText(slogPronadjen ? proizvod : "");
    txtOznakciza.setText(slogPronadjen ? (oznakciza ? "D" : "N") : "N");
    txtTezina.setText(slogPronadjen ? tezina + "" : "");
    if(Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
      txtNeto.setText(slogPronadjen ? neto + "" : "");
    }
    txtZapremina.setText(slogPronadjen ? zapremina + "" : "");
    if(Dodatak.piramida()) {
      txtBrDana.setText(slogPronadjen ? brDana + "" : "");
      txtZakljucan.setText(slogPronadjen ? zakljucan : "");
    }
    if(Dodatak.siki() || Dodatak.pekaraSunce())
      txtZakljucan.setText(slogPronadjen ? zakljucan : "");
    txtMerenje.setText(slogPronadjen ? (merenje ? "D" : "N") : "N");
    if(opcija_trigma) {
      txtTarifniBroj.setText(slogPronadjen ? tarifniBroj : "");
      txtTaksativnaJm.setText(slogPronadjen ? taksativnaJm : "");
      txtTaksativnaKol.setText(slogPronadjen ? taksativnaKol + "" : "");
    }
    if(opcija_medikofarm) {
      txtZastupnickiProgram.setText(slogPronadjen ? (zastupnicki_program ? "D" : "N") : "N");
      txtCarinskaSaglasnost.setText(slogPronadjen ? (carinska_saglasnost ? "D" : "N") : "N");
      txtNarkotik.setText(slogPronadjen ? (narkotik ? "D" : "N") : "N");
      txtOznakaLekNelek.setText(slogPronadjen ? oznakaleknelek : "");
      txtCarinska_tarifa.setText(slogPronadjen ? carinska_tarifa : "");
      if(Opcije.verzija.equalsIgnoreCase("S")) {
        txtCENAM.setText(slogPronadjen ? cenam + "" : "");
        txtCENA.setText(slogPronadjen ? cena + "" : "");
      }
    }
    if(Dodatak.leon()) {
      txtBarkod1.setText(slogPronadjen ? barkod1 : "");
      txtTipArtikla.setText(slogPronadjen ? tip_artikla + "" : "");
      NazivPoKljucuListener.odreagujZa(txtTipArtikla);
    }
    txtLiflet.setText(slogPronadjen ? (liflet ? "D" : "N") : "N");

    // setText fires no focus events, so the name fields next to the codes are refreshed explicitly
    // through NazivPoKljucuListener.odreagujZa.
    NazivPoKljucuListener.odreagujZa(txtKlasa);
    NazivPoKljucuListener.odreagujZa(txtPodkl);
    NazivPoKljucuListener.odreagujZa(txtSifpor);
    NazivPoKljucuListener.odreagujZa(txtBrend);
    NazivPoKljucuListener.odreagujZa(txtOpisn);
    NazivPoKljucuListener.odreagujZa(txtSifrapr);
    if(opcija_trigma || Dodatak.msprom())
      NazivPoKljucuListener.odreagujZa(txtDrzava);
    NazivPoKljucuListener.odreagujZa(txtUvoznik);
    if(opcija_lala_i_laco)
      NazivPoKljucuListener.odreagujZa(txtAmbalaza);

    if(ereceptKorisnikIme!=null && Opcije.apoteka)
      NazivPoKljucuListener.odreagujZa(txtElijek);
    if(opcija_velicina || Dodatak.leon())
      NazivPoKljucuListener.odreagujZa(txtVelicina);
    // Every newly shown article starts with no warehouse: the code is cleared, sklaid is 0 and the
    // field leaves the tab order. naEkranTab2 with spoljnaPronadjena false blanks the price
    // fields.
    txtSifras.setText("");
    sklaid = 0;
    NazivPoKljucuListener.odreagujZa(txtSifras);
    txtSifras.setFocusable(false);

    spoljnaPronadjena = false;
    naEkranTab2();
    // The counter shows the length of naziv as loaded, which is 0 when nothing was found.
    txtBrojZnakova.setText(naziv.length()+"");
    txtPak.setText(slogPronadjen?pak:"");
    txtPakJm.setText(slogPronadjen?pakjm:"");
    if(Dodatak.siki())
      txtKatalogDN.setText(slogPronadjen?(katalogDN?"D":"N"):"N");
  }
	

	// Given a control, checks every field that precedes it in entry order and returns true on
	// reaching that control, so each early return marks a field's place in the sequence. A new or
	// moved field needs its return placed after the checks it depends on. On failure it shows a
	// message, focuses the faulty field and returns false. Some stops also resolve a code into an
	// ID member, so porezid, grupaid, podgrupaid, sifraprid, uvoznikid and sklaid are current only
	// after focus has passed those points.
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// With opcija_medikofarm, the first button is disabled while the code is being edited and
		// enabled again once the name is reached; upis disables it again after saving.
		if(aControl == txtSifra){
			if(opcija_medikofarm){
				 pnlButtons.getComponent(0).setEnabled(false);
			}
			return true;
		}
		
		// saEkrana runs first so that every check below sees the current text.
		saEkrana();
		if(sifra==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		
		// With Dodatak.milojevic() and a DODATAKPOPREDUZECU description set, codes below that
		// number are refused: a description of 1000 refuses 999 and accepts 1000. A non-numeric
		// description gives 0, so nothing is refused.
		if(Dodatak.milojevic() && !Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("") && sifra < NumberUtil.strToIntDef(Opcija.opis(Opcija.DODATAKPOPREDUZECU), 0)){
			SwingUtil.prikaziNeispravanUnos(this, "Šifra je u ne dozvoljenom opsegu za Hotel!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}		

		if(aControl == txtNaziv) {
			if(opcija_medikofarm){
				 pnlButtons.getComponent(0).setEnabled(true);
			}
			return true;
		}
		if(naziv.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv artikla.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		
		if(aControl == txtJm) {
			boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
			// With Opcija.FISKALNA_KASA, the name may not contain any of the eight listed
			// characters. upis repeats this check unless ZBIRNO_KNJIZENJE_RZ is on.
			if(opcFiskKasa && (naziv.contains("<")
					|| naziv.contains(">")
					|| naziv.contains(":")
					|| naziv.contains(";")
					|| naziv.contains("\"")
					|| naziv.contains("'")
					|| naziv.contains(",")
					|| naziv.contains("|"))){
				SwingUtil.prikaziNeispravanUnos(this, "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
				SwingUtil.setFocusTo(txtNaziv, true);
				return false;
			}
			return true;
		}

		if(jm.length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite jedinicu "+Nazivi.mjere(false)+".");
			SwingUtil.setFocusTo(txtJm, true);
			return false;
		}

		if(aControl == txtBarkod) return true;

		// A non-empty barcode must not belong to another article. The B-type bar_kod row with this
		// code is followed to its nomen row, limited to the company's articles with
		// Opcije.nomenpred, and a different SIFRA is refused. For example, barcode 123 held by
		// article 12 is refused while editing article 15 and accepted while editing article 12.
		if(txtBarkod.getText().length()>0) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(barkod);
			params.add("B");
			if(Opcije.nomenpred)
				params.add(Procedure.sifra_preduzeca);

			CursorTableModel rs = DataCollector.vratiKursorZa("SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? "+(Opcije.nomenpred ? " AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)" : ""), params);
			if(!rs.isEmpty()){
				dodajUslov("ID",rs.getIntAtCol("NOMENID"));
				rs = readTab("nomen");
				if(!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra){
					SwingUtil.prikaziNeispravanUnos(this, "Uneseni bar-kod je već iskorišten za artikl :"+ rs.getIntAtCol("SIFRA") + "!");
					SwingUtil.setFocusTo(txtBarkod, true);
					return false;
				}
			}
		}

		if(Dodatak.leon()) {
			if(aControl == txtBarkod1){
				// interni bar-kod s prefiksom 9990 i kontrolnom cifrom po EAN-13 pravilu
				String barkod_999 = "9990" + barkod.substring(Math.min(4, barkod.length()),Math.min(12, barkod.length()));
				// Positions are 1-based: prvaPozicija holds the even positions, weighted 3 below,
				// and drugaPozicija holds the odd ones, weighted 1.
				int[] prvaPozicija = {12, 10, 8, 6, 4, 2};
				int[] drugaPozicija = {11, 9, 7, 5, 3, 1};

				int sumaPrva = 0;
				int sumaDruga = 0;

				for(int pozicija : prvaPozicija) {
					if(pozicija - 1 < barkod_999.length()) {
						sumaPrva += Character.getNumericValue(barkod_999.charAt(pozicija - 1));
					}
				}

				for(int pozicija : drugaPozicija) {
					if(pozicija - 1 < barkod_999.length()) {
						sumaDruga += Character.getNumericValue(barkod_999.charAt(pozicija - 1));
					}
				}

				// For example, barkod 3870001234567 keeps characters 4 to 11, 00123456, giving
				// 999000123456. The even positions sum to 9+0+0+2+4+6 = 21 and the odd positions
				// to 9+9+0+1+3+5 = 27, so (63 + 27) % 10 = 0, the check digit is 0 and barkod1 is
				// 9990001234560. Positions past a short code are skipped.
				int mod1 = (sumaPrva * 3 + sumaDruga) % 10;
				int kontrolnaCifra = (10 - mod1) % 10;

				barkod1 = barkod_999 + kontrolnaCifra; 
				SystemOut.println("sttttttrim " + kontrolnaCifra);
				txtBarkod1.setText(barkod1);

				return true;
			}
		}

		if(opcija_multilevel) if(aControl == txtBod) return true;

		if(Dodatak.piramida()) if(aControl == txtZakljucan) return true;
		if(aControl == txtProizvod) return true;

		if(opcija_lala_i_laco){
			if(aControl == txtAmbalaza) return true;
			// A nonzero packaging code must have found a name in AMBALAZA.
			if(ambalaza!=0){
				if(txtAmbalazaNaziv.getText().trim().length() == 0){
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru ambalaže!");
					SwingUtil.setFocusTo(txtAmbalaza, true);
					return false;
				}
			}
		}

		if(Dodatak.siki()) if(aControl == txtZakljucan) return true;
		if(Dodatak.siki()) if(aControl == txtPak) return true;
		if(Dodatak.siki()) if(aControl == txtPakJm) return true;
		if(Dodatak.siki()) if(aControl == txtKatalogDN) return true;

		if(aControl == txtSifpor) return true;
		// A tax code is required once focus is past txtSifpor.
		if(sifpor.length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru poreza.");
			SwingUtil.setFocusTo(txtSifpor, true);
			return false;
		}

		if(aControl == txtPakovanje) return true;
		if(Dodatak.msprom()) if(aControl == txtTransportnoPakovanje)return true;

		// Reaching txtBrend resolves porezid from the tax code; an unknown code leaves the name
		// empty and is refused.
		if(aControl == txtBrend){
			dodajUslov("SIFRA",sifpor);
			CursorTableModel rs = findCol("porez", "ID");
			porezid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(sifpor.length() != 0 &&  txtSifporNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru poreza!");
				SwingUtil.setFocusTo(txtSifpor, true);
				return false;
			}
			return true;
		}

		// Dodatak.partner() makes brand, group and subgroup mandatory, each checked at its own
		// point in the sequence.
		if(Dodatak.partner() && brend==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite brend artikla!");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}
		if(brend!= 0 && txtBrendNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
			SwingUtil.setFocusTo(txtBrend, true);
			return false;
		}

		if(aControl == txtKlasa)return true;
		// Either pump option also makes the group mandatory.
		if(Opcija.ukljuceno(Opcija.PUMPA_BOSS)|| Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)){
			if(klasa==0){
				SwingUtil.prikaziNeispravanUnos(this, "Molimo Vas unesite šifru grupe!");
				SwingUtil.setFocusTo(txtKlasa, true);
				return false;
			}
		}

		if(Dodatak.partner() && klasa==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite grupu!");
			SwingUtil.setFocusTo(txtKlasa, true);
			return false;
		}

		// Reaching txtPodkl resolves grupaid, limited to the company with Opcije.grupapred.
		if(aControl == txtPodkl){
			if(Opcije.grupapred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",klasa);
			CursorTableModel rs = findCol("grupa", "ID");
			grupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(klasa!=0 && txtKlasaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru grupe!");
				SwingUtil.setFocusTo(txtKlasa, true);
				return false;
			}
			return true;
		}

		if(Dodatak.partner() && podkl.trim().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite podgrupu!");
			SwingUtil.setFocusTo(txtPodkl, true);
			return false;
		}

		// Reaching txtOpisn resolves podgrupaid, limited to the company with Opcije.podgrupapred.
		// With opcija_trigma it also narrows the article list to that subgroup.
		if(aControl == txtOpisn){
			if(Opcije.podgrupapred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",podkl);
			CursorTableModel rs = findCol("podgrupa", "ID");
			podgrupaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(podkl.length()!=0 && txtPodklNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru podgrupe!");
				SwingUtil.setFocusTo(txtPodkl, true);
				return false;
			}
			if(opcija_trigma){
				String uslov = "";
				// opcN is either empty or already holds a WHERE, so the subgroup test either opens
				// the clause or is joined with AND. The parameters follow the same order: company
				// first with Opcije.nomenpred, then podgrupaid.
				if(opcN.length()==0)
					uslov = " where N.PODGRUPAID=?";
				else
					uslov = opcN + " and N.PODGRUPAID=?";

				String SQL_LIST =
						"select "+(opcija_trigma ? " N.FAB_BROJ, " :"")+
						" N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa'"+
						" from nomen as N "+
						" LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID "+
						" LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID "+
						uslov+
						" order by 1";   

				ArrayList<Object> params = new ArrayList<Object>();
				if(Opcije.nomenpred)
					params.add(Procedure.sifra_preduzeca);
				params.add(podgrupaid);
				kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST,params);
				tblSpisak.setModel(kursor_zaListu);
				configureTable();
			}
			return true;
		}

		// A nonzero description code must have found a name in OPISN.
		if(opisn!=0 && txtOpisnNatpis.getText().length()==0){
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}

		if(Dodatak.leon()){
			if(aControl == txtVelicina) return true;
			if(vel!=0 && txtVelicinaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru veličine!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}
		}

		if(aControl == txtSifrapr) {
			if(Dodatak.leon()) if(aControl == txtTipArtikla) return true;
			return true;
		}

		// The country is checked only where the country field exists.
		if(opcija_trigma || Dodatak.msprom()){
			if(aControl == txtDrzava) return true;
			if(drzava!=0 && txtDrzavaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru države.");
				SwingUtil.setFocusTo(txtDrzava, true);
				return false;
			}
		}

		// Reaching txtUvoznik resolves sifraprid from the producer code in komt, with the company
		// filter under Opcije.komtpred.
		if(aControl == txtUvoznik){
			if(Opcije.komtpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifrapr);
			CursorTableModel rs = findCol("komt", "ID");
			sifraprid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(sifrapr!=0 && txtSifraprNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru proizvodjača!");
				SwingUtil.setFocusTo(txtSifrapr, true);
				return false;
			}
			return true;
		}
		if(aControl == txtUvoznik) return true;
		if(Dodatak.piramida()) if(aControl == txtKompak) return true;
		if(Dodatak.piramida()) if(aControl == txtBrojKomada) return true;
		if(Dodatak.piramida()) if(aControl == txtKomPaleta) return true;
		if(Dodatak.piramida()) if(aControl == txtMetroSifra) return true;
		if(Dodatak.piramida()) if(aControl == txtKatbroj) return true;

		if(opcija_lala_i_laco){
			if(aControl == txtSerija1) return true;
			if(aControl == txtSerija2) return true;
		}

		if(ereceptKorisnikIme!=null && Opcije.apoteka){
			if(aControl == txtElijek) return true;
			if(elijekid!=0 && txtElijekNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru eLijeka!");
				SwingUtil.setFocusTo(txtElijek, true);
				return false;
			}
		}

		// With Opcija.VELICINE, the importer ID uvoznikid is resolved when focus reaches
		// txtVelicina; once past it, a nonzero size code must have found a name.
		if(opcija_velicina) {
			if(aControl == txtVelicina){
				if(Opcije.komtpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",uvoznik);
				CursorTableModel rs = findCol("komt", "ID");
				uvoznikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				if(uvoznik!=0 && txtUvoznikNatpis.getText().length()==0){
					SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru uvoznika!");
					SwingUtil.setFocusTo(txtUvoznik, true);
					return false;
				}
				return true;
			}
			if(vel!=0 && txtVelicinaNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru veličine/tipa!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}

		}

		// Without Dodatak.piramida(), reaching txtKompak resolves uvoznikid, unless
		// Opcija.VELICINE already resolved it at txtVelicina.
		if(!Dodatak.piramida() && aControl == txtKompak){
			if(!opcija_velicina){
				if(Opcije.komtpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",uvoznik);
				CursorTableModel rs = findCol("komt", "ID");
				uvoznikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				if(uvoznik!=0 && txtUvoznikNatpis.getText().length()==0){
					SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru uvoznika!");
					SwingUtil.setFocusTo(txtUvoznik, true);
					return false;
				}
			}
			return true;
		}

		if(opcija_trigma) if(aControl == txtTarifniBroj) return true;
		if(!Dodatak.piramida()) if(aControl == txtKatbroj) return true;

		// Reaching txtOznaka checks the catalogue number when KATALOSKI_PRIKAZ is on without
		// duplicates: a K-type bar_kod row with the same code must belong to this article.
		if(aControl == txtOznaka){
			if(katbroj.length()!=0){
				if (kataloski_prikaz) {
					if(!kataloski_prikaz_duplikati){
						dodajUslov("KOD",katbroj);
						dodajUslov("VRSTA","K");
						CursorTableModel rs = readTab("bar_kod");
						if(!rs.isEmpty()){
							dodajUslov("ID",rs.getIntAtCol("NOMENID"));
							rs = readTab("nomen");
							if(!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra){
								SwingUtil.prikaziNeispravanUnos(this, "Uneseni kataloški broj je vec iskorišten za artikal :"+ rs.getIntAtCol("SIFRA") + "!");
								SwingUtil.setFocusTo(txtKatbroj, true);
								return false;
							}
						}
					}
				}
			}
			return true;
		}

		if(aControl == txtRabat) return true;


		if(aControl == txtFabbroj)return true;

		// On entering the control that follows txtFabbroj in the focus order, opcija_trigma or
		// Dodatak.mibos() require a factory number. The number must also not belong to another
		// code, within the company when Opcije.nomenpred is on.
		if(getFocusTraversalPolicy().getComponentAfter(this, txtFabbroj)==aControl){
			if(fabbroj.trim().length()!=0 && (opcija_trigma || Dodatak.mibos())){
				if(Opcije.nomenpred)
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				dodajUslov("FAB_BROJ",fabbroj);
				CursorTableModel rs = readTab("nomen");
				if(!rs.isEmpty() && rs.getIntAtCol("SIFRA")!=sifra){
					SwingUtil.prikaziNeispravanUnos(this, "Uneseni fabrički broj je vec iskorišten za artikal :"+ rs.getIntAtCol("SIFRA") + "!");
					SwingUtil.setFocusTo(txtFabbroj, true);
					return false;
				}
			}else if(fabbroj.trim().length()==0 && (opcija_trigma || Dodatak.mibos())){
				SwingUtil.prikaziNeispravanUnos(this, "Unesi fabrički broj !");
				SwingUtil.setFocusTo(txtFabbroj, true);
				return false;
			}
		}

		if(aControl == txtTaksa) return true;
		if(aControl == txtTaksa2) return true;
		if(aControl == txtUkalkMarza) return true;
		if(aControl == txtUkalkMarza1) return true;	
		if(aControl == txtAkciza) return true;
		if(Dodatak.piramida()) if(aControl == txtPl) return true;
		if(aControl == txtOznakciza) return true;
		if(aControl == txtTezina) return true;
		if(Dodatak.piramida() || opcija_multilevel || opcija_trigma)  if(aControl == txtNeto) return true;
		if(aControl == txtZapremina) return true;
		if(Dodatak.piramida()) if(aControl == txtBrDana) return true;
		if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S")){
			if(aControl == txtCENA) return true;
			if(aControl == txtCENAM) return true;
		}
		if(aControl == txtMerenje) return true;
		if(aControl == txtTaksativnaJm) return true;
		if(aControl == txtTaksativnaKol) return true;

		// Reaching txtRf saves the article. A failed upis returns false; otherwise the list and
		// tables are refreshed and focus moves to the purchase price, which opens the warehouse
		// field.
		if(aControl == txtRf) {
			if (!upis()) return false;
			onShow();
			SwingUtil.setFocusTo(txtNabcena, true);
			return true;
		}

		// Entering the warehouse field clears sklaid, so it is resolved again from whatever code
		// is typed.
		if(aControl == txtSifras) {
			sklaid = 0;
			return true;
		}
		// On first arrival at txtNabcena from the article fields, the warehouse field is closed,
		// so it is opened and focus jumps there. Arriving with the warehouse open but its code
		// empty skips the price step: the screen is cleared for a new article and focus returns to
		// the code.
		if(aControl == txtNabcena){
			if (!txtSifras.isFocusable()) {
				txtSifras.setFocusable(true);
				SwingUtil.setFocusTo(txtSifras, true);
				return true;
			}
			else if (txtSifras.isFocusable() && sifras == 0){
				slogPronadjen = false;
				naEkran();
				spoljnaPronadjena=false;
				naEkranTab2();
				txtSifras.setFocusable(false);
				SwingUtil.setFocusTo(txtSifra, true);
				return true;
			}
		}


		// Otherwise, sklaid is looked up by company and warehouse code; an unknown code sends
		// focus back to the warehouse.
		if(aControl == txtNabcena){
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			if(sklaid == 0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			return true;
		}
		// The sale price needs a resolved warehouse.
		if(aControl == txtProdcena){
			if(sklaid == 0){
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		if(aControl == txtProdcena) return true;
		if(aControl == txtMinzal) return true;
		if(aControl == txtMinzal) return true;
		if(aControl == txtMaxzal) return true;
		if(opcija_multilevel) if(aControl == txtPreporucena) return true;
		// The location browse is bound again with the sklaid now resolved, so it offers the
		// selected warehouse's locations.
		if(aControl == txtLokacija){
			if(opcija_trigma)
				KeyListeners.poveziBrowseLokacijaPoReduPoliciSpratu(txtLokacija, application, sklaid, godina);
			else
				KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);
			return true;
		}

		// Reaching txtRf2 saves the price row, returns focus to the warehouse for the next row and
		// refreshes the tables.
		if(aControl == txtRf2) {
			upisCen();
			SwingUtil.setFocusTo(txtSifras,true);
			onShow();

			return true;
		}
		SystemOut.println("-------txtSifras.isFocusable()----"+txtSifras.isFocusable());
		SystemOut.println("-------aControl----"+aControl);
		SystemOut.println("-------aControl----"+(aControl == pnlButtons.getComponent(0)));
		// While the warehouse field is open, the first button saves only the price row and returns
		// false; otherwise it saves the article and moves focus to the code.
		if (txtSifras.isFocusable() && aControl == pnlButtons.getComponent(0))
		{
			upisCen();
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		if (aControl == pnlButtons.getComponent(0))
		{
			upis();

			SwingUtil.setFocusTo(txtSifra, true);
			return true;
		}
		return true;
	}

    // Reads the article by the code on screen, within the company when Opcije.nomenpred is on, and
    // sets slogPronadjen. Every member is filled from its column, or with 0 or empty text when
    // nothing is found. Optional columns are read under the same options under which upis writes
    // them. The stored IDs are then turned back into the codes shown on screen, and onShow1
    // refreshes the price and barcode tables for the nomenid just read.
    public boolean citanje()
    {
        saEkrana();
        CursorTableModel rs = null;

        if (Opcije.nomenpred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);

        rs = readTab("nomen");
        this.slogPronadjen = !rs.isEmpty();
        jm = this.slogPronadjen ? rs.getStringAtCol("JM") : "";
        porezid = this.slogPronadjen ? rs.getIntAtCol("POREZID") : 0;

        if (opcija_trigma)
        {
            pakovanje = this.slogPronadjen ? rs.getStringAtCol("POM") : "";
        }

        if (Dodatak.msprom())
        {
            transportnoPakovanje = this.slogPronadjen ? rs.getDoubleAtCol("TRANSPORTNO_PAKOVANJE") : 0d;
        }

        if (Dodatak.piramida())
        {
            metroSifra = this.slogPronadjen ? rs.getStringAtCol("METRO_SIFRA") : "";
            brojKomada = this.slogPronadjen ? rs.getDoubleAtCol("BRKOM") : 0;
            komPaleta = this.slogPronadjen ? rs.getDoubleAtCol("KOMPALETA") : 0;
        }

        naziv = this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        kompak = this.slogPronadjen ? rs.getDoubleAtCol("KOMPAK") : 0;
        nomenid = this.slogPronadjen ? rs.getIntAtCol("ID") : 0;
        grupaid = this.slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0;
        podgrupaid = this.slogPronadjen ? rs.getIntAtCol("PODGRUPAID") : 0;
        sifraprid = this.slogPronadjen ? rs.getIntAtCol("SIFRAPRID") : 0;

        if ((opcija_trigma || Dodatak.msprom()))
        {
            drzava = this.slogPronadjen ? rs.getIntAtCol("DRZAVA") : 0;
        }
        opisn = this.slogPronadjen ? rs.getIntAtCol("OPISN") : 0;
        brend = this.slogPronadjen ? rs.getIntAtCol("BREND") : 0;
        uvoznikid = this.slogPronadjen ? rs.getIntAtCol("UVOZNIKID") : 0;

        if (opcija_lala_i_laco)
        {
            ambalaza = this.slogPronadjen ? rs.getIntAtCol("AMBALAZA") : 0;
            serija1 = this.slogPronadjen ? rs.getStringAtCol("SERIJA1") : "";
            serija2 = this.slogPronadjen ? rs.getStringAtCol("SERIJA2") : "";
        }

        if (opcija_trigma)
        {
            tarifniBroj = this.slogPronadjen ? rs.getStringAtCol("TARIFNIBROJ") : "";
            taksativnaJm = this.slogPronadjen ? rs.getStringAtCol("TAKSA_JM") : "";
            taksativnaKol = this.slogPronadjen ? rs.getDoubleAtCol("TAKSA_KOL") : 0;
        }

        if (Dodatak.leon())
        {
            barkod1 = this.slogPronadjen ? rs.getStringAtCol("BAR_KOD1") : "";
            tip_artikla = this.slogPronadjen ? rs.getIntAtCol("TIP_ARTIKLA") : 0;
        }

        if (ereceptKorisnikIme != null && Opcije.apoteka)
        {
            elijekid = this.slogPronadjen ? rs.getIntAtCol("ELIJEKID") : 0;
        }

        if (opcija_velicina || Dodatak.leon())
        {
            vel = this.slogPronadjen ? rs.getIntAtCol("VELICINA") : 0;
        }

        // The barcode shown is the BAR_KOD column of nomen; the bar_kod rows appear only in the
        // barcode table.
        barkod = this.slogPronadjen ? rs.getStringAtCol("BAR_KOD") : "";
        katbroj = this.slogPronadjen ? rs.getStringAtCol("KATBROJ") : "";
        fabbroj = this.slogPronadjen ? rs.getStringAtCol("FAB_BROJ") : "";
        oznaka = this.slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
        proizvod = this.slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "";
        taksa = this.slogPronadjen ? rs.getDoubleAtCol("TAKSA") : 0.0;

        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            taksa2 = this.slogPronadjen ? rs.getDoubleAtCol("TAKSA2") : 0.0;
        }

        akciza = this.slogPronadjen ? rs.getDoubleAtCol("AKCIZA") : 0.0;

        if (Dodatak.piramida())
        {
            pl = this.slogPronadjen ? rs.getStringAtCol("PL") : "";
        }

        rabat = this.slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0.0;
        dozvoljenRashod = this.slogPronadjen ? rs.getDoubleAtCol("DOZVOLJENRASHOD") : 0.0;
        carinskaStopa = this.slogPronadjen ? rs.getDoubleAtCol("CARINSKA_STOPA") : 0.0;
        ukalkmarza = this.slogPronadjen ? rs.getDoubleAtCol("UKALKMARZA") : 0.0;

        if (Dodatak.spektar())
        {
            ukalkmarza1 = this.slogPronadjen ? rs.getDoubleAtCol("UKALKMARZA1") : 0.0;
        }

        if (opcija_multilevel)
        {
            bod = this.slogPronadjen ? rs.getDoubleAtCol("BOD") : 0;
        }

        tezina = this.slogPronadjen ? rs.getDoubleAtCol("TEZINA") : 0.0;

        if (Dodatak.piramida() || opcija_multilevel || opcija_trigma)
        {
            neto = this.slogPronadjen ? rs.getDoubleAtCol("NETO") : 0.0;
        }

        zapremina = this.slogPronadjen ? rs.getDoubleAtCol("ZAPREMINA") : 0.0;

        if (Dodatak.piramida())
        {
            brDana = this.slogPronadjen ? rs.getIntAtCol("BRDANA") : 0;
            zakljucan = this.slogPronadjen ? rs.getStringAtCol("ZAKLJUCAN") : "";
        }
        if (Dodatak.siki() || Dodatak.pekaraSunce())
        {
            zakljucan = this.slogPronadjen ? rs.getStringAtCol("ZAKLJUCAN") : "";
            pak = this.slogPronadjen ? rs.getStringAtCol("PAK") : "";
            pakjm = this.slogPronadjen ? rs.getStringAtCol("PAKJM") : "";
        }
        oznakciza = this.slogPronadjen ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        merenje = this.slogPronadjen ? rs.getBoolEunAtCol("MERENJE") : false;
        if (opcija_medikofarm)
        {
            narkotik = this.slogPronadjen ? rs.getBoolEunAtCol("NARKOTIK") : false;
            zastupnicki_program = this.slogPronadjen ? rs.getBoolEunAtCol("ZASTUPNICKI_PROGRAM") : false;
            carinska_saglasnost = this.slogPronadjen ? rs.getBoolEunAtCol("CARINSKA_SAGLASNOST") : false;
            oznakaleknelek = this.slogPronadjen ? rs.getStringAtCol("OZNLEKNELEK") : "";
            carinska_tarifa = this.slogPronadjen ? rs.getStringAtCol("CARINSKA_TARIFA") : "";
            if (Opcije.verzija.equalsIgnoreCase("S"))
            {
                cenam = this.slogPronadjen ? rs.getDoubleAtCol("CENAM") : 0;
                cena = this.slogPronadjen ? rs.getDoubleAtCol("CENA") : 0;
            }
        }

        if (Dodatak.hermes())
        {
            // Liflet is stored in the RIFLET column, the same name upis writes.
            liflet = this.slogPronadjen ? rs.getBoolEunAtCol("RIFLET") : false;
        }

        if (Dodatak.siki())
        {
            katalogDN = this.slogPronadjen ? rs.getBoolEunAtCol("KATALOG") : false;
        }

        // Each ID is looked up in its own table to recover the code; producer and importer both
        // come from komt.
        dodajUslov("ID", porezid);
        rs = findCol("porez", "SIFRA");
        sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

        dodajUslov("ID", grupaid);
        rs = findCol("grupa", "SIFRA");
        klasa = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", podgrupaid);
        rs = findCol("podgrupa", "SIFRA");
        podkl = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

        dodajUslov("ID", sifraprid);
        rs = findCol("komt", "SIFRA");
        sifrapr = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", uvoznikid);
        rs = findCol("komt", "SIFRA");
        uvoznik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        // Returns whether the article exists; deletePressed stops when it is false.
        onShow1();
        return this.slogPronadjen;
    }

    @Override
    public void printPressed(Component aControl)
    {
        // Printing without a report name opens the IzvjestajNomen frame.
        application.showFrame(new IzvjestajNomen(application));
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // The screen is read first, so the forms opened below get the code and name currently
        // typed, even if they are not saved.
        saEkrana();
        SystemOut.println("*************printPressed********" + aReport);
        SystemOut.println("**************aReport**********" + aReport);
        if (aReport.equalsIgnoreCase("barkod"))
        {
            RegistarBarkod form = new RegistarBarkod(application, sifra, naziv);
            application.showFrame(form);
        }
        if (aReport.equalsIgnoreCase("piramida-grupe"))
        {
            RegistarGrupaPiramida form = new RegistarGrupaPiramida(application, sifra, naziv);
            application.showFrame(form);
        }
        if (aReport.equalsIgnoreCase("pass-varijante"))
        {
            RegistarVarijantiArtikla form = new RegistarVarijantiArtikla(application, sifra, naziv);
            application.showFrame(form);
        }

        if (aReport.equalsIgnoreCase("icm-juas"))
        {
            RegistarJuasSifri form = new RegistarJuasSifri(application, sifra, naziv);
            application.showFrame(form);
        }
        // Export is matched by action name, not by report name.
        if (aName.equalsIgnoreCase("Export"))
        {
            if (Dodatak.siki())
            {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                params.add(sifra);

                // Under Dodatak.siki(), an article that does not exist for the company is skipped
                // without a message; an existing one is exported again only after confirmation.
                CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?", params);
                if (!rs_provjera.isEmpty())
                {
                    if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati artikal?"))
                    {
                        return;
                    }
                    // Touching the modification date marks the article and its barcodes for export
                    params = new ArrayList<Object>();
                    params.add(rs_provjera.getIntAtCol("ID"));
                    boolean result = DataDoCode.izvrsiKod("UPDATE nomen SET DATUM_U=NOW() WHERE ID = ?", params);
                    boolean resultBarkod = DataDoCode.izvrsiKod("UPDATE bar_kod SET DATUM_U=NOW() WHERE NOMENID=?", params);

                    if (result && resultBarkod)
                    {
                        SwingUtil.prikaziInformaciju(this, "Završen export artikla!");
                    } else
                    {
                        SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export artikla!");
                    }
                }
                return;
            } else if (Dodatak.dragstes())
            {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                params.add(sifra);

                // Under Dodatak.dragstes(), a non-empty RAZMENA triggers a question before
                // exporting again. The same two parameters, company then code, serve the update
                // that sets RAZMENA to P.
                CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM nomen WHERE SIFRAP = ? AND SIFRA = ?", params);
                if (!rs_provjera.getStringAtCol("RAZMENA").equals(""))
                {
                    if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati artikal?"))
                    {
                        return;
                    }
                }
                boolean result = DataDoCode.izvrsiKod("UPDATE nomen SET RAZMENA = 'P' WHERE SIFRAP = ? AND SIFRA = ?", params);
                if (result)
                {
                    SwingUtil.prikaziInformaciju(this, "Završen export artikla!");
                } else
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export artikla!");
                }
                return;
            }
        }
        SystemOut.println("*************super.printPressed1********" + aReport);

        // Any other name or report goes to the base class.
        super.printPressed(aControl, aName, aReport);
        SystemOut.println("**************super.printPressed2**********" + aReport);
    }

// <editor-fold defaultstate="collapsed" desc="update nomenklature"> 
    /**
     * upis (update) nomenklature <br/>
     * (provjere ispravnosti unosa i update u bazu);
     */
    public boolean upis() {
        // Validates the whole article, then writes the nomen row keyed by code, and by company
        // with Opcije.nomenpred. For a new article it then finds nomenid and writes the B and K
        // rows of bar_kod. The checks run in order: factory number with opcija_trigma, the
        // BEZSIFRI sync mode that refuses every save, a Dodatak.hermes() barcode rule, then the
        // fiscal-register rules. The returned value is that of the last write made, which may be
        // the faza or tip_skladista_nomen row.
        boolean opcFiskKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

        if (opcija_trigma) {
            // With opcija_trigma, a factory number is mandatory and may not belong to another
            // code.
            if (fabbroj.trim().length() != 0) {
                if (Opcije.nomenpred) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                }
                dodajUslov("FAB_BROJ", fabbroj);
                CursorTableModel rs = readTab("nomen");
                if (!rs.isEmpty()) {
                    if (rs.getIntAtCol("SIFRA") != sifra) {
                        SwingUtil.prikaziNeispravanUnos(this, "Uneseni fabrički broj je vec iskorišten za artikal :" + rs.getIntAtCol("SIFRA") + "!");
                        SwingUtil.setFocusTo(txtFabbroj, true);
                        return false;
                    }
                }
            } else if (fabbroj.trim().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesi fabrički broj !");
                SwingUtil.setFocusTo(txtFabbroj, true);
                return false;
            }
        }

        if (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifre se otvaraju u centrali!");
            SwingUtil.setFocusTo(txtSifra, true);
            return false;
        }

        if (Dodatak.hermes()) {
            // With Dodatak.hermes() and description code 5, a barcode of at least four characters
            // is required.
            if (barkod.trim().length() < 4 && opisn == 5) {
                SwingUtil.prikaziNeispravanUnos(this, "Za opis Coca Cola je barkod obavezan!");
                SwingUtil.setFocusTo(txtSifra, true);
                return false;
            }

        }

        // Fiscal-register rules, skipped when ZBIRNO_KNJIZENJE_RZ is on.
        if (opcFiskKasa && !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
            if (naziv.contains("<") || naziv.contains(">") || naziv.contains(":")
                    || naziv.contains(";") || naziv.contains("\"") || naziv.contains("'")
                    || naziv.contains(",") || naziv.contains("|")) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Naziv artikla ne može sadržati specijalne znake < > : ; \" ' , |");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
            }

            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("NAZIV", naziv);
            CursorTableModel rs = readTab("nomen");

            // A name already used by another code is refused, except with opcija_medikofarm,
            // opcija_trigma or SIFRA_U_NAZIVU.
            if (!opcija_medikofarm && !opcija_trigma) {
                if (!rs.isEmpty()) // ako postoji artikal pod tim imenom i ako je sifra artikla drugacija 
                {
                    if ((sifra != rs.getIntAtCol("SIFRA")) && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)) {
                        SwingUtil
                                .prikaziNeispravanUnos(this, "Već postoji isti naziv artikla pod šifrom: " + rs.getStringAtCol("SIFRA") + "!");
                        SwingUtil.setFocusTo(txtSifra, true);
                        return false;
                    }
                }
            }

            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifra);
            rs = readTab("nomen");
            boolean result = rs.isEmpty() ? false : true; // Flag da li postoji sifra
            boolean stampano = result ? rs.getBoolEunAtCol("STAMPANO") : false;
            String stariNaziv = result ? rs.getStringAtCol("NAZIV") : "";
            int stariPorezId = result ? rs.getIntAtCol("POREZID") : 0;

            // Once STAMPANO is set on the stored row, name and tax may not change. The name
            // comparison ignores case, so a change of case alone passes.
            if (stampano && (!stariNaziv.equalsIgnoreCase(naziv) || stariPorezId != porezid)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne možete mijenjati naziv i šifru poreza kod artikala koji su već unijeti u  fiskalni štampač!");
                SwingUtil.setFocusTo(txtNaziv, true);
                return false;
            }

            // Ako je flag fiskalne kase ukljucen
            String upit = "select SIFRA from nomen where LEFT(naziv, 32) = LEFT(?, 32) and SIFRA != ? "
                    + (Opcije.nomenpred ? " and SIFRAP=?" : "");
            // Compares the first 32 characters of names within the company. Two names that differ
            // only from the 33rd character on collide here; the other codes are listed and the
            // user may still confirm.
            ArrayList<Object> parametri = new ArrayList<Object>();
            parametri.add(naziv.trim());
            parametri.add(sifra);
            if (Opcije.nomenpred) {
                parametri.add(Procedure.sifra_preduzeca);
            }

            CursorTableModel rezultat = DataCollector
                    .vratiKursorZa(upit, parametri);

            if (rezultat.getRowCount() > 0 && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)) {
                String poruka = "Artikal nema jedinstveno ime u prva 32 karaktera.\n";
                poruka += "Artikli sa sledecim siframa imaju identicne nazive u prva 32 karaktera: ";
                for (int i = 0; i < rezultat.getRowCount(); i++) {
                    poruka += rezultat.getIntAtCol(i, "SIFRA") + " ";
                }
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, poruka);
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtNaziv, true);
                    return false;
                }
            }

            // A name longer than 32 characters also needs confirmation, unless SIFRA_U_NAZIVU is
            // on.
            if (naziv.trim().length() > 32 && !Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU)) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "Naziv artikla je duži od 32 karaktera! Da li želite nastaviti?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtNaziv, true);
                    return false;
                }
            }
        }

        if (Opcije.nomenpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);

        // Each optional column below is written under the same option under which citanje reads
        // it.
        dodajUpis("NAZIV", naziv);
        dodajUpis("KOMPAK", kompak);
        dodajUpis("JM", jm);
        if (opcija_trigma) {
            dodajUpis("POM", pakovanje);
        }
        if (Dodatak.msprom()) {
            dodajUpis("TRANSPORTNO_PAKOVANJE", transportnoPakovanje);
        }
        if (Dodatak.piramida()) {
            dodajUpis("METRO_SIFRA", metroSifra);
            dodajUpis("BRKOM", brojKomada);
            dodajUpis("KOMPALETA", komPaleta);
        }
        if (opcija_trigma || Dodatak.msprom()) {
            dodajUpis("DRZAVA", drzava);
        }
        if (Dodatak.leon()) {
            dodajUpis("BAR_KOD1", barkod1);
            dodajUpis("TIP_ARTIKLA", tip_artikla);
        }
        dodajUpis("GRUPAID", grupaid);
        dodajUpis("POREZID", porezid);
        if (opcija_lala_i_laco) {
            dodajUpis("AMBALAZA", ambalaza);
            dodajUpis("SERIJA1", serija1);
            dodajUpis("SERIJA2", serija2);
        }
        if (opcija_trigma) {
            dodajUpis("TARIFNIBROJ", tarifniBroj);
            dodajUpis("TAKSA_JM", taksativnaJm);
            dodajUpis("TAKSA_KOL", taksativnaKol);
        }
        dodajUpis("PODGRUPAID", podgrupaid);
        dodajUpis("SIFRAPRID", sifraprid);
        dodajUpis("OPISN", opisn);
        dodajUpis("BREND", brend);
        dodajUpis("UVOZNIKID", uvoznikid);
        if (ereceptKorisnikIme != null && Opcije.apoteka) {
            dodajUpis("ELIJEKID", elijekid);
        }
        if ((opcija_velicina) || Dodatak.leon()) {
            dodajUpis("VELICINA", vel);
        }

        dodajUpis("BAR_KOD", barkod);
        dodajUpis("KATBROJ", katbroj);
        if (opcija_multilevel) {
            dodajUpis("BOD", bod);
        }
        dodajUpis("FAB_BROJ", fabbroj);
        dodajUpis("OZNAKA", oznaka);
        dodajUpis("PROIZVOD", proizvod);
        dodajUpis("TAKSA", taksa);
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("TAKSA2", taksa2);
        }
        dodajUpis("AKCIZA", akciza);
        if (Dodatak.piramida()) {
            dodajUpis("PL", pl);
        }
        dodajUpis("UKALKMARZA", ukalkmarza);
        if (Dodatak.spektar()) {
            dodajUpis("UKALKMARZA1", ukalkmarza1);
        }
        dodajUpis("RABAT", rabat);
        dodajUpis("DOZVOLJENRASHOD", dozvoljenRashod);
        dodajUpis("CARINSKA_STOPA", carinskaStopa);
        dodajUpis("TEZINA", tezina);
        if (Dodatak.piramida() || opcija_multilevel || opcija_trigma) {
            dodajUpis("NETO", neto);
        }
        dodajUpis("ZAPREMINA", zapremina);
        if (Dodatak.piramida()) {
            dodajUpis("BRDANA", brDana);
            dodajUpis("ZAKLJUCAN", zakljucan);
        }
        if (Dodatak.siki() || Dodatak.pekaraSunce()) {
            dodajUpis("ZAKLJUCAN", zakljucan);
            dodajUpis("PAK", pak);
            dodajUpis("PAKJM", pakjm);
        }
        dodajUpis("OZNAKCIZA", oznakciza ? "D" : "N");
        dodajUpis("MERENJE", merenje ? "D" : "N");
        if (opcija_medikofarm) {
            dodajUpis("NARKOTIK", narkotik ? "D" : "N");
            dodajUpis("CARINSKA_SAGLASNOST", carinska_saglasnost ? "D" : "N");
            dodajUpis("ZASTUPNICKI_PROGRAM", zastupnicki_program ? "D" : "N");
            dodajUpis("OZNLEKNELEK", oznakaleknelek);
            dodajUpis("CARINSKA_TARIFA", carinska_tarifa);
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dodajUpis("CENAM", cenam);
                dodajUpis("CENA", cena);
            }
        }
        if (Dodatak.siki()) {
            dodajUpis("KATALOG", katalogDN ? "D" : "N");
        }
        if (Dodatak.hermes()) {
            dodajUpis("RIFLET", liflet ? "D" : "N");
        }
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        // SIFRAP is a key condition with Opcije.nomenpred and a plain value otherwise.
        if (!Opcije.nomenpred) {
            dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
        }
        boolean result = insertTab("nomen");

        // A new article has nomenid 0, so its ID is fetched by company and code after the write;
        // the barcode rows below need it.
        if (nomenid == 0) {
            if (Opcije.nomenpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifra);
            CursorTableModel rs = findCol("nomen", "ID");
            nomenid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        }

        // The barcode becomes a B-type bar_kod row keyed by article and code.
        if (barkod.length() > 0) {
            dodajUslov("NOMENID", nomenid);
            dodajUslov("KOD", barkod);
            dodajUpis("VRSTA", "B");
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            insertTab("bar_kod");
        }
        if (katbroj.length() > 0) {
            // uz kataloski_prikaz_duplikati NOMENID je dio uslova, inace se kataloski broj prepisuje na ovaj artikal
            dodajUslov("KOD", katbroj);
            dodajUslov("VRSTA", "K");
            if (kataloski_prikaz_duplikati) {
                dodajUslov("NOMENID", nomenid);
            } else {
                dodajUpis("NOMENID", nomenid);
            }
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            insertTab("bar_kod");
        }
        if (opcija_medikofarm) {
            super.pnlButtons.getComponent(0).setEnabled(false);
        }

        //*****************************************************
        // Tabela ErpExpArtikli se koristi za Piramidu
        //*****************************************************
        if (Dodatak.piramida() && (Procedure.sifra_preduzeca == 1 || Procedure.sifra_preduzeca == 3)) {
            dodajUslov("SIFRA", sifra);
            boolean resultMSSQL = !readTab("ErpExpArtikli", "MSSQL").isEmpty();
            dodajUslov("Sifra", sifra);
            dodajUpis("Naziv", naziv);
            dodajUpis("JM", jm);
            dodajUpis("KomPak", kompak);
            dodajUpis("Grupa", klasa);
            dodajUpis("PodGrupa", podkl);
            dodajUpis("BarKod", barkod);
            dodajUpis("ChangeType", resultMSSQL ? "U" : "I");
            insertTab("ErpExpArtikli", resultMSSQL, "MSSQL");
        }

        // Product type P gets a faza row with SIFRA 1 for this article.
        if (proizvod.equalsIgnoreCase("P")) {
            dodajUslov("PROIZVODID", nomenid);
            dodajUslov("SIFRA", 1);
            dodajUpis("OPIS", "PROIZVODNJA");
            dodajUpis("KOMENTAR", "AUT. SA ARTIKALA");
            result = insertTab("faza");
        }

        // With Dodatak.eko(), the article gets a tip_skladista_nomen row with a fixed list of
        // warehouse types.
        if (Dodatak.eko()) {
            dodajUslov("NOMENID", nomenid);
            dodajUpis("TIP_SKLADISTA", "1,2,3,6,7,8,15");
            result = insertTab("tip_skladista_nomen");
        }

        return result;
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="update cenovnika"> 
    /**
     * upis (update) cijena za nomenklaturu <br/>
     * (provjere ispravnosti unosa i update u bazu u tabelu cenovnik);
     */
    protected boolean upisCen() {
        // Writes the price row keyed by warehouse, year (with Opcije.viseGodina) and article.
        // Without a resolved sklaid, nothing is written and false is returned.
        if (sklaid == 0) {
            return false;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("NOMENID", nomenid);
        dodajUpis("NABCENA", nabcena);
        dodajUpis("PRODCENA", prodcena);
        dodajUpis("MINZAL", minzal);
        dodajUpis("MAXZAL", maxzal);
        if (opcija_multilevel) {
            dodajUpis("PREPORUCENO", preporuceno);
        }
        dodajUpis("LOKACIJA", lokacija);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("cenovnik");

        // With Dodatak.media_group() and warehouse 2, the sale price is also written as the
        // purchase price into every company warehouse whose code is 5 or more.
        if (Dodatak.media_group() && sifras == 2) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            String sql_sklaid = "SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA >= 5";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql_sklaid, params);
            for (int i = 0; i < rs.getRowCount(); i++) {
                dodajUslov("SKLAID", rs.getIntAtCol(i, "ID"));
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                dodajUpis("NABCENA", prodcena);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("cenovnik");
            }
        }

        // With Dodatak.bonatti() and warehouse 2, both prices are copied into every company
        // warehouse with a code above 2 and VRSTA_SKLADISTA M.
        if (Dodatak.bonatti() && sifras == 2) {
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            String sql_sklaid = "SELECT ID FROM skla WHERE SIFRAP = ? AND SIFRA > 2 AND VRSTA_SKLADISTA='M'";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql_sklaid, params);
            for (int i = 0; i < rs.getRowCount(); i++) {
                dodajUslov("SKLAID", rs.getIntAtCol(i, "ID"));
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", nomenid);
                dodajUpis("NABCENA", nabcena);
                dodajUpis("PRODCENA", prodcena);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                result = insertTab("cenovnik");
            }
        }

        // Requery refreshes the price table; the returned value is that of the last write.
        mdlSpisakCen.requery();
        return result;
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="brisanje nomenklature"> 
    /**
     * brisanje nomenklature iz baze podataka
     */
    public boolean brisanje() {
        // Refuses to delete an article that appears in a bill of materials, as product or as
        // component, and then one found in promets or predracs. Otherwise it deletes the nomen row
        // by ID, plus its tip_skladista_nomen row with Dodatak.eko(). Focus ends on the name
        // field.
        if (provjera("sastav", "PROIZVODID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u sastavnici.");
            return false;
        }
        if (provjera("sastav", "NOMENID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u sastavnici.");
            return false;
        }
        boolean result = false;

        if (provjera("promets", "NOMENID", nomenid) || provjera("predracs", "NOMENID", nomenid)) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati artikal koji postoji u prometu ili predračunu.");
        } else {
            dodajUslov("ID", nomenid); // id artikla
            result = deleteTab("nomen");

            if (Dodatak.eko()) {
                dodajUslov("NOMENID", nomenid);
                result = deleteTab("tip_skladista_nomen");
            }

            SwingUtil.setFocusTo(txtSifra, true); // fokus na sifru artikla
            SwingUtil.setFocusTo(txtNaziv, true); // fokus na naziv artikla
        }
        return result;
    }

// </editor-fold>
    @Override
    public void posleUspeleAkcije() {
        // After a successful action, the list and tables are refreshed and focus goes to the
        // warehouse code.
        onShow();
        SwingUtil.setFocusTo(txtSifras, true); // fokus na sifru skladista
    }

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// A list click copies the code. A double click moves focus to the name; a single click
		// loads the article through SviPodaciZaSifruListener and keeps the row and its first two
		// columns selected. In both cases the warehouse and price fields are reset as in naEkran.
		txtSifra.setText(kursor_zaListu.getStringAtCol(aRow, "Sifra"));
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, 1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
		spoljnaPronadjena = false;
		naEkranTab2();
		txtSifras.setText("");
		sklaid =0;
		txtSifras.setFocusable(false);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtBrojZnakova.setText(""+naziv.length());
	}

	public boolean citanjeStavke() {
		return false;
	}

	public boolean citanjeTab2() {
		// Refreshes the members from the screen, then reads the cenovnik row for sklaid, year and
		// nomenid. spoljnaPronadjena records whether the row exists, and missing values become 0
		// or empty text.
		saEkrana();
		SystemOut.println("cit-sklaid---" + sklaid);
		SystemOut.println("cit-nomenid---" + nomenid);
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		CursorTableModel rs = readTab("cenovnik");
		spoljnaPronadjena = !rs.isEmpty();
		SystemOut.println("cit-rs.isEmpty()---" + rs.isEmpty());
		SystemOut.println("cit-sklaid---" + spoljnaPronadjena);
		nabcena = spoljnaPronadjena ? rs.getDoubleAtCol("NABCENA") : 0;
		prodcena = spoljnaPronadjena ? rs.getDoubleAtCol("PRODCENA") : 0;
		minzal = spoljnaPronadjena ? rs.getDoubleAtCol("MINZAL") : 0;
		maxzal = spoljnaPronadjena ? rs.getDoubleAtCol("MAXZAL") : 0;
		if (opcija_multilevel)
			preporuceno = spoljnaPronadjena ? rs.getDoubleAtCol("PREPORUCENO") : 0;
		lokacija = spoljnaPronadjena ? rs.getStringAtCol("LOKACIJA") : "";
		
		SystemOut.println("cit-cenovnik---" + nabcena);
		SystemOut.println("" + new BigDecimal(""+nabcena));
		return spoljnaPronadjena;
	}

	public void naEkranStavku() {
	}

	public void naEkranTab2() {
		// Shows the price row or blanks. With opcija_trigma, a stored location of exactly three
		// characters after trimming is shown empty. Selecting the purchase price lets typing
		// replace it.
		txtNabcena.setText(spoljnaPronadjena ? "" + nabcena : "");
		txtProdcena.setText(spoljnaPronadjena ? "" + prodcena : "");
		txtMinzal.setText(spoljnaPronadjena ? "" + minzal : "");
		txtMaxzal.setText(spoljnaPronadjena ? "" + maxzal : "");
		if (opcija_multilevel)
			txtPreporucena.setText(spoljnaPronadjena ? "" + preporuceno : "");
		if(opcija_trigma && lokacija.trim().length()==3)
			txtLokacija.setText((lokacija.trim().length()!=3)?lokacija:"");
		else
			txtLokacija.setText(spoljnaPronadjena ? lokacija : "");
		
		txtNabcena.selectAll();
	}

	@Override
	public boolean brisanjeDok() {
		// Deletes the price row for the current warehouse, year and article, then blanks the
		// fields, returns focus to the warehouse and refreshes the table.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		boolean ret = deleteTab("cenovnik");
		spoljnaPronadjena = false;
		naEkranTab2();
		SwingUtil.setFocusTo(txtSifras, true);
		mdlSpisakCen.requery();
		return ret;
	}

	@Override
	public void deleteDokPressed(Component control) {
		// The price row is read first, so nothing is asked when the warehouse has no row; the
		// confirmation names the article and the warehouse code.
		citanjeTab2();
		if (!spoljnaPronadjena) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, Nazivi.Cijene(false) + " za artikal\"" + naziv
				+ "\" u skladištu" + sifras);
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
	}

	// skok na sledeci red liste ciji naziv (ili fabricki broj) pocinje otkucanim znakom
	public void onItemInput(int row, int column, char znak) {
		String nazivw1;
		String nazivw;
		// Type-ahead on the list by the first letter of Naziv, or of FAB_BROJ with opcija_trigma,
		// ignoring case. If the current row starts with the letter, the next row is selected when
		// it starts with it too; from the last row, the search restarts at the top. Otherwise, the
		// first matching row from the top is selected. Setting i to imaRedova ends a loop at the
		// first match. With rows ALFA, AMBER, BETA: on row 0, typing a selects row 1; on row 1
		// nothing changes; typing b selects row 2.
		int imaRedova = kursor_zaListu.getRowCount();
		nazivw = kursor_zaListu.getStringAtCol(row, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
		if (nazivw.startsWith(("" + znak).toUpperCase())) {
			nazivw1 = nazivw;
			if (imaRedova <= row + 1) {
				for (int i = 0; i < imaRedova; i++) {
					nazivw1 = kursor_zaListu.getStringAtCol(i, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
					if (nazivw1.startsWith(("" + znak).toUpperCase())) {
						tblSpisak.changeSelection(i, 0, false, false);
						tblSpisak.addColumnSelectionInterval(0, 1);
						SwingUtil.setFocusTo(tblSpisak, true);
						i = imaRedova;
					}
				}

			} else {
				nazivw1 = kursor_zaListu.getStringAtCol(row + 1, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
				if (nazivw1.startsWith(("" + znak).toUpperCase())) {
					tblSpisak.changeSelection(row + 1, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
				}
			}
		} else {
			for (int i = 0; i < imaRedova; i++) {
				nazivw1 = kursor_zaListu.getStringAtCol(i, (opcija_trigma)?"FAB_BROJ":"Naziv").toUpperCase();
				if (nazivw1.startsWith(("" + znak).toUpperCase())) {
					tblSpisak.changeSelection(i, 0, false, false);
					tblSpisak.addColumnSelectionInterval(0, 1);
					SwingUtil.setFocusTo(tblSpisak, true);
					i = imaRedova;
				}
			}
			return;
		}
		SystemOut.println("--------nazivw1----" + nazivw1);

	}

	// Builds the 1x1 field used as txtRf and txtRf2: it selects its text on entry and takes the
	// pozadina background.
	public static JTextField poljeRadiFokusa(int aSirina, boolean aWid, int aLeftRight) {
		JTextField textField = new JTextField();
		textField.setPreferredSize(new Dimension(1, 1));
		textField.addFocusListener(SelectAllOnEntryListener.getInstance());
		textField.setBackground(pozadina);
		return textField;
	}

	// Below fh 1, the button is fixed at 95 by 16 with a plain 9-point font. Otherwise the bold
	// font is 9 scaled by fh, at least 7: fh 1.5 gives 13.
	protected JButton dugmeZaBrisanjeCijena(Action aAction) {
		JButton button = new JButton(aAction);
		
		button.setBackground(bojaDugmeta);
		if(Procedure.fh<1.0){
			button.setPreferredSize(new Dimension(95,16));
			button.setFont(new Font("SansSerif", Font.PLAIN, 9));			
		}else
			button.setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(9*Procedure.fh), 7)));
		button.setForeground(bojaNatpisaDugmeta);
		button.setHorizontalAlignment(JButton.CENTER);
		return button;
	}
	
	// A centred bold label with a font of 13 scaled by fh (at least 9), and a width of aSirina
	// scaled by fw, but never narrower than its text.
	protected static JLabel kreirajLabel(String aLabel, int aSirina) {
		JLabel nLabel  = new JLabel(aLabel, JLabel.CENTER);
		nLabel.setForeground(new Color(10, 10, 157));
		nLabel.setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(13*Procedure.fh), 9)));
		Dimension size = nLabel.getPreferredSize();
		nLabel.setPreferredSize(new Dimension(Math.max((int)(aSirina*Procedure.fw), size.width), Math.max(size.height, size.height)));
		return nLabel;
	}
	
	// On close, removes this computer's kontrola rows with a nonzero SIFRAN, within the company
	// when Opcije.nomenpred is on. SIFRAN is the column name also given to
	// PrviSlobodanBrojListener for the code field.
	@Override
	public void onClose() {
		// sve obrisati iz kontrole
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("SIFRAN<>", 0);
		deleteTab("kontrola");
	}
}
