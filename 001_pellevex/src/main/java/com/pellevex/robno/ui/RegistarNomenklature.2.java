package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Entry form for the nomenclature register, built on PrometFrame. Many fields are created only
 * when a given option or Dodatak flag is on and stay null otherwise, so any code that uses them
 * must test the same condition.
 */
public class RegistarNomenklature extends PrometFrame
{
	/**
	 * godina and sklaid start at 0. initComponents passes their values at that moment into the
	 * location browse listeners.
	 */
	private int godina = 0;
	private int sklaid = 0;
	boolean opcija_trigma = false;
	boolean opcija_velicina = false;
	boolean opcija_medikofarm = false;
	boolean opcijaNomenRabat = false;
	boolean opcija_multilevel = false;
	boolean opcija_lala_i_laco = false;
	boolean opcija_icm = false;
	boolean kataloski_prikaz_duplikati = false;
	boolean kataloski_prikaz = false;
	private JTextField txtZastupnickiProgram, txtCarinskaSaglasnost, txtOznakaLekNelek, txtNarkotik;
	private JTextField txtLiflet, txtVelicina, txtVelicinaNatpis, txtCarinska_tarifa, txtNeto, txtPreporucena;
	private JTextField txtElijek, txtElijekNatpis;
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
	private DBTableModel mdlSpisakCen, mdlSpisakBar;
	
	private JTextField txtPakovanje, txtMetroSifra, txtBrojKomada, txtKomPaleta;
	private JTextField txtAmbalaza, txtAmbalazaNaziv;
	private JTextField txtSerija1, txtSerija2;
	private JTextField txtTransportnoPakovanje;	
	
	/**
	 * Builds every input field, its input limits, its lookup listeners and its browse keys. The
	 * set of fields and their widths depend on the options read at the start, so changing an
	 * option takes effect only on the next initComponents call.
	 */
	protected void initComponents() 
	{

		// Buttons are created first, before any of the option checks below.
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
		// Options are read once here into fields. Later layout and field creation rely on these
		// copies, not on fresh lookups.
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcijaNomenRabat = Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		opcija_lala_i_laco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		// The numeric option value is truncated to int, so 1.0 and 1.9 both give 1. When the
		// catalog view is off, the version is 0 and the option value is not read.
		int kataloski_verzija = (int)(kataloski_prikaz ? Opcija.vrednostDouble(Opcija.KATALOSKI_PRIKAZ) : 0);
		// Duplicates are shown only for catalog view version 1. For example, a value of 2.0 turns
		// them off.
		kataloski_prikaz_duplikati = kataloski_prikaz && kataloski_verzija == 1;
		// darko_str turns duplicates on even when the catalog view option is off.
		if (Dodatak.darko_str())
		{
			kataloski_prikaz_duplikati = true;
		}
		// The second size argument drops from 180 to 145 when any of the extra field groups
		// (dragstes, sizes, e-recept) is present. The editor shows up to two decimals.
		tblSpisak = getTable(200, ((Dodatak.dragstes() || opcija_velicina || (ereceptKorisnikIme != null && Opcije.apoteka)) ? 145 : 180), new DoubleEditor("#########0.##"));

		
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(400);
		txtSifra.addKeyListener(KeyListeners.browseNomen(txtSifra, application, potvrda));
		// The free-code lookup uses the same table, column, prefix flag and confirmation as the F2
		// handler below, so both give the same result.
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
					// The search starts from the code currently typed. Empty or non-numeric text
					// counts as 0.
					PrviSlobodanBrojListener.pronadji(NumberUtil.strToIntDef(txtSifra.getText().trim(), 0), 
						txtSifra, "NOMEN", "SIFRA", Opcije.nomenpred, potvrda, "SIFRAN");
				}
				// The modifier value 2 is the Ctrl mask alone. Ctrl+Shift+B or Ctrl+Alt+B does not
				// match.
				if (e.getKeyCode() == KeyEvent.VK_B && e.getModifiers() == 2)
				{
					String izabranaSifra = "";
					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(application.getMainFrame());
					// A cancelled dialog leaves the code field untouched.
					if (!izborSifreDialog.execute())
						return;
					izabranaSifra = izborSifreDialog.izabranaSifra();
					// The comparison ignores case, so "Browse" also opens the browse settings.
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
				// Leading and trailing spaces are not counted: "  ab " shows 2. The count
				// refreshes on key release, after the keystroke has changed the text.
				int brojZnakova = txtNaziv.getText().trim().length();
				txtBrojZnakova.setText("" + brojZnakova);
			}

		});

		// With multilevel the unit field is narrower on screen but accepts up to 6 characters
		// instead of 3.
		txtJm = SwingUtil.createSelectAllTextField(opcija_multilevel ? 38 : 50, true);
		txtJm.setDocument(new StringDocument(opcija_multilevel ? 6 : 3));
		txtJm.addFocusListener(new ProveraUnosaListener(this));

		txtBarkod = SwingUtil.createSelectAllTextField(120, true);
		txtBarkod.setDocument(new StringDocument(15));
		txtBarkod.addFocusListener(new ProveraUnosaListener(this));;
		
		// txtBarkod1 exists only for leon. In all other cases it stays null.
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

		// The description field is shortened for trigma or leon.
		txtSifporNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma || Dodatak.leon()) ? 225 : 400);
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
		// With Opcije.grupapred the browse adds a WHERE SIFRAP filter on the current company code.
		// Otherwise null is passed and no filter is added.
		txtKlasa.addKeyListener(new BrowseListener(txtKlasa, "GRUPA", "SIFRA", new String[] { "NAZIV" }, Opcije.grupapred ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null, application, "registar.grupe"));
		
		txtPodkl = SwingUtil.createSelectAllTextField(50, true);
		txtPodkl.setDocument(new StringDocument(6));
		txtPodkl.addFocusListener(new ProveraUnosaListener(this));

		txtPodklNatpis = SwingUtil.createReadOnlyTextField(400);
		txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl, txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		// Same company filter rule as for groups, controlled by Opcije.podgrupapred.
		txtPodkl.addKeyListener(new BrowseListener(txtPodkl, "PODGRUPA", "SIFRA", new String[] { "NAZIV" }, Opcije.podgrupapred ? new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca } : null, application, "registar.podgrupa"));
		
		txtSifrapr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrapr.setDocument(new NumberDocument(6));
		txtSifrapr.addFocusListener(new ProveraUnosaListener(this));

		txtSifraprNatpis = SwingUtil.createReadOnlyTextField(288);
		txtSifrapr.addFocusListener(new NazivPoKljucuListener(txtSifrapr, txtSifraprNatpis, "KOMT", "SIFRA", "NAZIV"));
		// The join on mesto is always present because the browse columns reference M.NAZIV. With
		// Opcije.komtpred, the WHERE fragment and the company code are passed as separate array
		// elements.
		txtSifrapr.addKeyListener(new BrowseListener(txtSifrapr, "komt AS K", "K.SIFRA", 
		new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" }, 
		Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca }
		: new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));

		// txtDrzava and txtDrzavaNatpis exist only for trigma or msprom and are null otherwise.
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
		// Importer lookup uses the same komt browse and company filter rule as the supplier field
		// above.
		txtUvoznik.addKeyListener(new BrowseListener(txtUvoznik, "KOMT AS K", "K.SIFRA", 
		new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" }, 
		Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca }
		: new Object[] {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}, application, "registar.komitenti"));
					
		txtElijek = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtElijek.setDocument(new NumberDocument(6));
		txtElijek.addFocusListener(new ProveraUnosaListener(this));

		txtElijekNatpis = SwingUtil.createReadOnlyTextField(400);
		// This lookup reads PROIZVOD_UID and PROIZVOD_NAZIV instead of the SIFRA and NAZIV pair
		// the other lookups use.
		txtElijek.addFocusListener(new NazivPoKljucuListener(txtElijek, txtElijekNatpis, "ELIJEK", "PROIZVOD_UID", "PROIZVOD_NAZIV"));
		txtElijek.addKeyListener(KeyListeners.browseElijek(txtElijek, application));
		
		txtVelicina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVelicina.setDocument(new NumberDocument(6));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));

		txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(Dodatak.leon() ? 150 : 400);
		txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
		// The two size browse listeners are independent. When both the size option and leon are
		// on, both are attached to the same field.
		if(opcija_velicina)
			txtVelicina.addKeyListener(new BrowseListener(txtVelicina, "velicina", "SIFRA", "NAZIV", application, "registar.veličine"));
		if (Dodatak.leon())
			txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));
		
		// Both the width and the 6,2 document apply whether or not msprom is on. Only the width
		// changes.
		txtKompak = SwingUtil.createSelectAllTextField(Dodatak.msprom() ? 60 : 86, true, SwingConstants.RIGHT);
		txtKompak.setDocument(new NumberDocument(6, 2));
		txtKompak.addFocusListener(new ProveraUnosaListener(this));

		// Width depends on trigma first and msprom second. The 20-character limit does not change.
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

		// txtBod exists only with multilevel.
		if (opcija_multilevel)
		{
			txtBod = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtBod.setDocument(new NumberDocument(7, 2));
			txtBod.addFocusListener(new ProveraUnosaListener(this));
		}

		txtOznakciza = SwingUtil.createSelectAllTextField(20, true);
		txtOznakciza.setDocument(new DaNeDocument());
		txtOznakciza.addFocusListener(new ProveraUnosaListener(this));

		// This condition differs from the one that creates txtNeto below: trigma is missing here
		// and medikofarm with version S is added. Keep the width rule and the field rule separate.
		txtTezina = SwingUtil.createSelectAllTextField((Dodatak.piramida() || (opcija_multilevel) || (opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("S"))) ? 50 : 86, true);
		txtTezina.setDocument(new NumberDocument(10, 5));
		txtTezina.addFocusListener(new ProveraUnosaListener(this));

		// txtNeto exists only for piramida, multilevel or trigma.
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
		txtSifras.setFocusable(false);

		txtSklaNatpis = SwingUtil.createReadOnlyTextField(opcija_multilevel ? 150 : 250);
		// The warehouse name is filled from SKLA by code, and the browse is always limited to the
		// current company.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		// txtVrijednost and txtValuta exist only with multilevel. Each extra NazivPoKljucuListener
		// on txtSifras fills one of them from another SKLA column of the same row.
		if (opcija_multilevel)
		{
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
		// Purchase price decimals: 6 for pass. Otherwise the rounding option's value when that
		// option is on, else 5. For example, the option on with value 4 gives 4 decimals.
		txtNabcena.setDocument(new NumberDocument(10, Dodatak.pass() ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 5)));

		// txtCENAM and txtCENA exist only for medikofarm when Opcije.verzija is S, in any case.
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
		// || binds tighter than ?:, so pass or TENDER gives 6 decimals. Otherwise the rule is the
		// same as for the purchase price, so the two fields can differ only by TENDER.
		txtProdcena.setDocument(new NumberDocument(10, Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER) ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 5)));
		txtProdcena.addFocusListener(new ProveraUnosaListener(this));

		txtMinzal = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
		txtMinzal.setDocument(new NumberDocument(10, 3));
		txtMinzal.addFocusListener(new ProveraUnosaListener(this));

		txtMaxzal = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
		txtMaxzal.setDocument(new NumberDocument(10, 3));
		txtMaxzal.addFocusListener(new ProveraUnosaListener(this));
		
		// txtPreporucena exists only with multilevel.
		if (opcija_multilevel)
		{
			txtPreporucena = SwingUtil.createSelectAllTextField(99, true, SwingConstants.RIGHT);
			txtPreporucena.setDocument(new NumberDocument(10, 3));
			txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
		}
		
		// Trigma uses a formatted field with an input mask and no length document. Other setups
		// get a plain field limited to 20 characters.
		if (opcija_trigma)
		{
			txtLokacija = SwingUtil.createJFormattedField(99, "#A-?-#*", 2, true);
			// sklaid and godina are passed as int values, so the browse keeps the values they hold
			// at this point. Later changes to the fields do not reach it.
			KeyListeners.poveziBrowseLokacijaPoReduPoliciSpratu(txtLokacija, application, sklaid, godina);
		}
		else
		{
			txtLokacija = SwingUtil.createSelectAllTextField((opcija_multilevel) ? 99 : 162, true);
			txtLokacija.setDocument(new StringDocument(20));
			KeyListeners.poveziBrowseLokacija(txtLokacija, application, sklaid, godina);
		}
		// Attached after the branch so that both kinds of location field get input checking.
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

		txtRf = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
		txtRf.addFocusListener(new ProveraUnosaListener(this));

		txtRf2 = poljeRadiFokusa(1, true, SwingConstants.RIGHT);
		txtRf2.addFocusListener(new ProveraUnosaListener(this));

		// The button label puts the price name on a second line. The button cannot take focus, so
		// tabbing skips it.
		btnDeleteCenovnik = dugmeZaBrisanjeCijena(new BrisanjeDokAction(this, "Brisanje \n " + Nazivi.cijena(false)));
		btnDeleteCenovnik.setFocusable(false);
		
		mdlSpisakCen = new DBTableModel();
		mdlSpisakBar = new DBTableModel();	
		
		// The packaging and batch fields exist only for lala_i_laco and are null otherwise.
		if (opcija_lala_i_laco)
		{
			txtAmbalaza = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtAmbalaza.setDocument(new NumberDocument(9));
			txtAmbalaza.addFocusListener(new ProveraUnosaListener(this));
			
			txtAmbalazaNaziv = SwingUtil.createReadOnlyTextField(400);
			txtAmbalaza.addFocusListener(new NazivPoKljucuListener(txtAmbalaza, txtAmbalazaNaziv, "AMBALAZA", "SIFRA", "NAZIV"));
			// Packaging lookup and browse both use AMBALAZA keyed by SIFRA.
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
		// The type code is entered through a 10,5 numeric document, while its name is looked up
		// from TIP_ARTIKLA by SIFRA.
		txtTipArtikla.setDocument(new NumberDocument(10, 5));
		txtTipArtikla.addFocusListener(new ProveraUnosaListener(this));
		
		txtTipArtiklaNatpis = SwingUtil.createReadOnlyTextField(150);
		txtTipArtikla.addFocusListener(new NazivPoKljucuListener(txtTipArtikla, txtTipArtiklaNatpis, "TIP_ARTIKLA", "SIFRA", "NAZIV"));
		txtTipArtikla.addKeyListener(KeyListeners.browseTipArtikla(txtTipArtikla, application, potvrda));

		txtKatalogDN = SwingUtil.createSelectAllTextField(20, true);
		txtKatalogDN.addFocusListener(new ProveraUnosaListener(this));
		txtKatalogDN.setDocument(new DaNeDocument());
	}
}
// RegistarNomenklature
