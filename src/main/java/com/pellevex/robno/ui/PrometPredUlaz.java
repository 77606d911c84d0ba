/*
 * Drives a Swing form for pre-calculations of movement type UP. Each document is one header row in
 * predrac, keyed by warehouse ID, optional year, type, document number and PRSID 0, plus numbered
 * lines in predracs. saEkrana copies every field into instance state, and unosIspravanDo validates
 * in form order as focus moves, deriving amounts, margins and tax along the way; upis then saves
 * the header and the current line. citanje, citanjeStavke and citanjeTab2 load header, line and
 * article data, which naEkran, naEkranStavku and naEkranTab2 show. Posting turns the lines into a
 * UL receipt in promet/promets, optionally with an NI levelling document, and copies dependent
 * costs stored under the negative header ID.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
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
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;
import com.pellevex.util.Util;
import java.awt.Container;
import javax.swing.JPanel;
import com.pellevex.util.NumberUtil;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import java.awt.Component;
import java.util.Map;
import java.util.Vector;
import com.pellevex.osnova.ui.IzborNivelacijePrikaz;

/**
 * Document state lives in plain fields shared by every method: header values, stari_ copies of
 * them that mark what is already saved, the current line's amounts, and article data from
 * citanjeTab2. Most methods start with saEkrana so that these fields match the text fields before
 * use. A field set by one validation step, such as sklaid or komt_entitet, stays valid only after
 * that step has run.
 */
public class PrometPredUlaz extends PrometFrame implements ActionListener {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Warehouse code as typed. sklaid holds its database ID, and only the txtVrprom step of
	 * unosIspravanDo resolves it.
	 */
	private int sifras = 0;
	/**
	 * Warehouse type letter from the read-only field beside the code. saEkrana also derives
	 * sklaMaloprodaja for "M" and sklaProsjecno for "P" from the same text, and these choose how
	 * tax and margin are split in unosIspravanDo.
	 */
	private String vrstaSkladista = "";
	private boolean sklaMaloprodaja = false;
	private boolean sklaProsjecno = false;
	/**
	 * Second warehouse code. It starts at 0, is passed to child forms and the report, and is used
	 * for the skla lookup on the document-number step.
	 */
	private int prs = 0;
	/**
	 * Together with sklaMaloprodaja and sklaProsjecno it decides whether output tax is kept: when
	 * all three are false, unosIspravanDo sets izpdv to 0.
	 */
	private boolean prenosnoMaloprodaja = false;
	private String vrprom = "";
	private String jci = "";
	/**
	 * The stari_ fields hold the value last read from, or written to, the saved header.
	 * unosIspravanDo compares each with the current input and, after confirmation, rewrites just
	 * that column. For a new document citanje sets the string ones to "0", and the comparisons
	 * treat that value as nothing saved yet.
	 */
	private String stari_jci = "";
	private String stari_pdv_dod = "";
	private String kompenzacija = "";
	private String stara_kompenzacija = "";
	/**
	 * Database ID of the warehouse, 0 until resolved. Browse listeners bound in initComponents
	 * receive this 0, and the txtDok, txtBar, txtKol and serial steps bind them again with the
	 * real ID.
	 */
	private int sklaid = 0;
	private int veznoid = 0;
	/**
	 * ID of the predrac header row and the key of every line. printPressed passes it negated to
	 * the dependent-cost and discount forms, and posting reads zavtros rows stored under that
	 * negative value.
	 */
	private int predracid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	/**
	 * Starts true. In trigema mode it is read from skla.KOMISION, and when it is true a UL
	 * document requires an invoice number.
	 */
	private boolean komision = true;
	/**
	 * Exchange rate from the Kurs field. On the txtRabat step a non-zero rate multiplies the
	 * invoice amount, for example 100 × 2 = 200.
	 */
	private double odnos;
	private int dok = 0;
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
	/**
	 * Background colour taken from skla.BOJA on the txtVrprom step and applied by podesiPozadinu.
	 * It keeps the default when no warehouse row is found.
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
	private String poreskaTarifa = "";
	private double pdv;
	private String ozn2;
	private double izpdv;
	private double stari_iznrabat;
	private double stari_iznmald;
	private double ulpdv;
	private double ulpdvtros;
	private String komt_entitet;
	private boolean komt_pdv;
	private String svojstvo_kupca = "";
	private boolean oznakciza;
	double pom_iznrazd;
	double pom_razcen;
	/**
	 * Column totals filled by podesiSaldo. The invoice total minus the discount total is handed to
	 * the dependent-cost form together with the excise and tax totals.
	 */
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
	private double kompak = 0;
	/**
	 * Article margin figure from nomen. When it is non-zero, ukalkmarza + zapremina − razcen below
	 * 0 paints the margin field red: 20 + 0 − 25 = −5 gives red.
	 */
	private double ukalkmarza = 0;
	private double zapremina = 0;
	private double pom_akciza = 0;
	private double pom_taksa = 0;
	private String vrsta_skla = "";
	private String vrsta_skla_prs = "";
	private String pdv_dod = "";
	double pom_nabavnaCena;
	/**
	 * Purchase and selling prices that Procedure.cenaNomen leaves in static fields. They are
	 * copied here right after each call, before another call can overwrite them.
	 */
	double pom_malcen;
	double prenosna_nabavna_cena;
	/**
	 * zalihe is free stock (in − out − reserved, plus the linked warehouse's free stock). lager is
	 * in − out for this warehouse only.
	 */
	double zalihe;
	double zalihe_prenosnog;
	double lager;
	private double faktcenr;
	private double iznfaktr;
	private String opis = "";
	private String stari_opis = "";
	boolean drugiKonstruktor = false;
	boolean opcija_pu_nabcen_mm = false;
	/**
	 * Barcode of the scanpal row picked in pozoviScanPal or pozoviArtikal.
	 */
	String barkod = "";
	private String oznakaArtikla = "";
	private int kuf = 0;
	private String serija = "";
	private Date rok_trajanja;
	/**
	 * Set by the levelling dialog during posting. knjizenjeOdobreno follows it, so declining the
	 * levelling also stops the UL posting.
	 */
	private boolean nivelacijaOdobrena = false;
	private boolean knjizenjeOdobreno = false;
	private JTextField txtSifras;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtJci;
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
	private JTextField txtKuf;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranUkMarza;
	private JTextField txtSifranAkcija;
	private JTextField txtSifranKompak;
	private JTextField txtZalihe;
	private JTextField txtKol;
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

	private JTextField txtNabcen;
	private JTextField txtIznd;
	private JTextField txtPorezProcenat;
	private JTextField txtPorezIznos;


	private JTextField txtCijenaDrugogSkladista;
	private double cijenaDrugogSkladista = 0;

	private JTextField txtSaldoIznfakt;
	private JTextField txtSaldoIznrab;
	private JTextField txtSaldo;
	private JTextField txtSaldoIznred;
	private JTextField txtSaldoUlPDV;
	private JTextField txtSaldoIznrazd;
	private JTextField txtSaldoIznmald;

	private JTextField txtSerijskiBroj;

	private JTextField txtRokTrajanja;

	private JTextField txtSvojstvoKupca;

	/**
	 * Shared listener that forwards focus changes to gotFocus and lostFocus. It is added only to
	 * the line fields whose focus order lostFocus adjusts.
	 */
	private FocusAdapter pratilacFokusa;

	/**
	 * Both cursors are loaded from the same query in onShow. kursorZaListu backs the table and the
	 * totals. kursorZaNivelaciju is a separate copy that posting prunes to the lines needing a
	 * price levelling, so removing rows from it leaves the table untouched.
	 */
	CursorTableModel kursorZaListu, kursorZaNivelaciju;

	private JLabel lblTrosak,lblTrosakIznos,lblTrosak1,lblTrosakIznos1, lblCijenaDrugogSkladista, lblSvojstvo, lblSvojstvoPrazno;
	private JButton btnDeleteDok;

	/**
	 * Option flags read from Opcija. The constructor explains why they are read twice.
	 */
	boolean opcija_putnik = false;
	private int putnik = 0, stari_putnik;
	private int godina = 0;
	private boolean fab_broj = false;
	private boolean opcija_trigma = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;

	public PrometPredUlaz(Application app) {
		// The 300 given here is the same value that initComponents passes to getTable.
		super(app,300);
		setTitle("Unos predkalkulacije");
		// txtVrprom is created in initComponents, so that method has already run inside the
		// superclass constructor by this point. UP is preset because the document-number step
		// accepts no other type.
		txtVrprom.setText("UP");

		// The cursors start empty. configureTable skips its setup while a cursor has no columns.
		kursorZaListu = new CursorTableModel();
		kursorZaNivelaciju = new CursorTableModel();

		godina = Procedure.godina_preduzeca;
		tblSpisak.setModel(kursorZaListu);

		// Instance initializers such as opcija_trigma = false run only after the superclass
		// constructor returns, so they reset the values that initComponents read during
		// construction. The flags are therefore read again here, after the initializers.
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// the option counts only when its value is 2012
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)?(int)Opcija.vrednostDouble(Opcija.TRIGEMA)==2012:false;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		pack();
		
		// Focus starts on the warehouse code, the first field that unosIspravanDo checks.
		SwingUtil.setFocusTo(txtSifras, true);
	}


	protected void initComponents() {

		// Each focus event is passed on with its opposite component, so lostFocus knows where
		// focus is going and can redirect it.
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

		// Read here because the field widths, documents and listeners below depend on these flags
		// while the superclass is still constructing.
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int) Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		// On the exchange-rate field, F7 opens the customs form and F12 the UlazUnosVelepDolari
		// form. pozoviCarine itself checks the option and that a header exists.
		KeyListener pozoviCarine = new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				// F7 ili F12
				if ((e.getKeyCode() == KeyEvent.VK_F7) || (e.getKeyCode() == KeyEvent.VK_F12)) {
					pozoviCarine(e.getKeyCode());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};

		// Warehouse code field. Two NazivPoKljucuListener instances fill the name and the
		// VRSTA_SKLADISTA letter from SKLA when focus leaves, and saEkrana reads that letter to
		// classify the warehouse.
		txtSifras = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		// Movement type, two characters, with its name looked up in VRSTA. An empty name later
		// stops validation at this field.
		txtVrprom = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(206);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtDok = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		// Bound while sklaid and vrprom are still unset. The document-number step binds it again
		// with the resolved warehouse.
		KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
		txtOdnos = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtOdnos.setDocument(new NumberDocument(6, 6));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos.addKeyListener(pozoviCarine);
		txtDpo = SwingUtil.createSelectAllTextField(88, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		SviPodaciZaSifruListener.povezi(txtDpo, this);
		txtDpor = SwingUtil.createSelectAllTextField(80, true);
		txtDpor.setDocument(new DateDocument());
		txtDpor.addFocusListener(new ProveraUnosaListener(this));
		txtValuta = SwingUtil.createSelectAllTextField(80, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Days until due. The day-count and due-date steps convert between this number and the due
		// date.
		txtBrojDana = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3, 0, true));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtRacun = SwingUtil.createSelectAllTextField(70, true);
		txtRacun.setDocument(new StringDocument(12));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		// The POPDV field depends on Opcije.verzija. "B" restricts it to the listed choices. "S"
		// allows five characters, widens the field and looks up a name in obr_popdv, which the
		// validator then requires for any typed value.
		txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S") ? 45 : 25, true,
				javax.swing.JTextField.LEFT);
		if (Opcije.verzija.equalsIgnoreCase("B"))
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9",
					"10", "X" }, true));
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdv_dod.setDocument(new StringDocument(5));
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(885);
			txtPdv_dod
					.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
		txtJci = SwingUtil.createSelectAllTextField(70, true);
		txtJci.setDocument(new StringDocument(20));
		txtJci.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		// In trigema mode the customer browse uses browseKomtitenteBezUgasenih instead of
		// browseKomt.
		if (opcija_trigma) {
			txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
		}
		else
			txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(180);
		txtKomtPdv = SwingUtil.createReadOnlyTextField(20);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtPdv, "KOMT", "SIFRA", "PDV"));

		// Buyer status, restricted to P, D or K. It is added to the layout only under a Dodatak
		// switch and is kept hidden there.
		txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
		txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[] { "P", "D", "K" }, true));
		txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));
		txtKuf = SwingUtil.createSelectAllTextField(111, true, JTextField.RIGHT);
		txtKuf.setDocument(new NumberDocument(11));
		txtKuf.addFocusListener(new ProveraUnosaListener(this));
		// The width depends on version "S" with the putnik option, so the row still fits; the name
		// comes from PUTNIK.
		txtPutnik = SwingUtil.createSelectAllTextField(
				(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 25 : 55, true, JTextField.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(
				(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 150 : 182);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		txtZemlja = SwingUtil.createSelectAllTextField(70, true);
		txtZemlja.setDocument(new StringDocument(50));
		txtZemlja.addFocusListener(new ProveraUnosaListener(this));
		txtUskladjenost = SwingUtil.createSelectAllTextField(25, true);
		txtUskladjenost.setDocument(new DaNeDocument());
		txtUskladjenost.addFocusListener(new ProveraUnosaListener(this));
		txtKompenzacija = SwingUtil.createSelectAllTextField(25, true);
		txtKompenzacija.setDocument(new StringDocument(1));
		txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

		// Line number. unosIspravanDo fills in the first free RBR for the header when this field
		// is validated.
		txtRbr = SwingUtil.createSelectAllTextField(47, true, JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addFocusListener(pratilacFokusa);
		// Accepts either an article code or a barcode of up to 16 characters. saEkrana treats text
		// of up to 6 characters as a code.
		txtBar = SwingUtil.createSelectAllTextField(110, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(pratilacFokusa);
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		// With scanpal on, the desktop's F9 action is disabled while any key is held and
		// re-enabled on release, so an F9 here reaches pozoviArtikal. F6 opens the VAT edit form
		// for the current line.
		txtBar.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (Opcije.scanpal) {
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
				}
				// F6
				if (e.getKeyCode() == KeyEvent.VK_F6) {
					pozoviPdv();
				}
				// F9
				if (e.getKeyCode() == KeyEvent.VK_F9) {
					pozoviArtikal();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (Opcije.scanpal) {
					application.getDesktop().getActionMap().get("F9").setEnabled(true);
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});

		// Read-only article details filled by naEkranTab2. Later checks rely on txtSifranNatpis
		// being empty when the article was not found.
		txtSifran = SwingUtil.createReadOnlyTextField(55);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(496);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(33);
		txtSifranUkMarza = SwingUtil.createReadOnlyTextField(25);
		txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(55);
		txtZalihe = SwingUtil.createReadOnlyTextField(172, JTextField.RIGHT);

		// Narrower in series or butik mode, so the line row keeps its total width with the extra
		// serial column.
		txtKol = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 67 : 87, true,
				JTextField.RIGHT);

		// With series tracking, the article read (CitanjaPoTab2Listener) is attached to the serial
		// field instead of the quantity field.
		if (!Opcije.serija)
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(9, 3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addFocusListener(pratilacFokusa);
		// The raw-material browse captures sklaid and komtid now, while both are 0. The quantity
		// step binds it again with the real IDs and the article.
		if (Opcije.proizvod)
			txtKol.addKeyListener(new BrowseListener(txtKol, "SIROVINE", "KOL", new String[] { "DOK", "KOL" },
					new Object[] { "WHERE SKLAID=", Integer.valueOf(sklaid), " AND KOMTID=", Integer.valueOf(komtid) },
					application, "promet.sirovina"));
		txtFaktcen = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 80,
				true, JTextField.RIGHT);
		// The invoice price allows 5 decimals only under PROSJECNA_NABAVNA_5_DECIMALA, matching
		// the 5-place rounding the validator then uses.
		txtFaktcen.setDocument(new NumberDocument(8, this.opcijaProsjecnaNabavna5Decimala ? 5 : 4));
		txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
		txtFaktcen.addFocusListener(pratilacFokusa);
		txtIznFakt = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 88 : 98,
				true, JTextField.RIGHT);
		txtIznFakt.setDocument(new NumberDocument(9, 2));
		txtIznFakt.addFocusListener(new ProveraUnosaListener(this));
		txtIznFakt.addFocusListener(pratilacFokusa);
		txtRabat = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 48 : 58,
				true, JTextField.RIGHT);
		txtRabat.setDocument(new NumberDocument(3, 2));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.addFocusListener(pratilacFokusa);
		txtIznRabat = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 70,
				true, JTextField.RIGHT);
		// The discount amount cannot be reached with Tab until a discount percent is entered.
		// unosIspravanDo switches this on and off.
		txtIznRabat.setFocusable(false);
		txtIznRabat.setDocument(new NumberDocument(9, 2));
		txtIznRabat.addFocusListener(new ProveraUnosaListener(this));
		txtIznRabat.addFocusListener(pratilacFokusa);
		txtRazcen = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 48 : 58,
				true, JTextField.RIGHT);
		txtRazcen.setDocument(new NumberDocument(8, 3));
		txtRazcen.addFocusListener(new ProveraUnosaListener(this));
		txtRazcen.addFocusListener(pratilacFokusa);
		txtIznRazd = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 70,
				true, JTextField.RIGHT);
		// Same rule for the margin amount: unosIspravanDo makes it focusable only when a margin
		// percent or a selling amount is given.
		txtIznRazd.setFocusable(false);
		txtIznRazd.setDocument(new NumberDocument(9, 2));
		txtIznRazd.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 80,
				true, JTextField.RIGHT);
		txtMalcen.setDocument(new NumberDocument(9, 4));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen.addFocusListener(pratilacFokusa);
		txtIznmald = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 77 : 97,
				true, JTextField.RIGHT);
		txtIznmald.setDocument(new NumberDocument(14, 2));
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.addFocusListener(pratilacFokusa);
		// After the selling amount, Tab moves to the first button of pnlButtons.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRokTrajanja = SwingUtil.createSelectAllTextField(65, true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		txtSerijskiBroj = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 130 : 80, true, JTextField.LEFT);
		txtSerijskiBroj.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerijskiBroj.setDocument(new StringDocument(30));
		txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));
		// Butik mode uses the shared serial browse. Otherwise the query offers series whose net
		// quantity is not zero: KOL is summed for the types in the first IF and subtracted for
		// those in the second, while KOL-KOL adds 0 for any other type. sklaid is still 0 here,
		// and the serial step rebinds the browse.
		if (Opcija.ukljuceno(Opcija.BUTIK)) {
			KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, sklaid, godina, potvrda);
		}
		else
			txtSerijskiBroj.addKeyListener(new BrowseListener(txtSerijskiBroj, "PREDRAC AS P", "PS.SERIJA",
					new String[] { "PS.SERIJA", "PS.ROK_TRAJANJA", "N.NAZIV", "N.SIFRA" }, new Object[] {
							"LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  "
									+ "WHERE P.SKLAID=" + sklaid + (Opcije.viseGodina ? " AND P.GODINA=" + godina : "")
									+ " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "
									+ " HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-"
									+ "SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0" },
					application, null));
		// F9 on the serial field opens the scanpal series picker, with the same F9 guard as the
		// article field.
		txtSerijskiBroj.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (Opcije.scanpal) {
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
				}
				// F9
				if (e.getKeyCode() == KeyEvent.VK_F9) {
					pozoviScanPal();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				if (Opcije.scanpal) {
					application.getDesktop().getActionMap().get("F9").setEnabled(true);
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});

		// With series tracking, F4 on the serial field, the expiry field or the table opens the
		// control-number form for the current line.
		if (Opcije.serija) {
			KeyListener kontrolniBroj = new KeyListener() {

				@Override
				public void keyPressed(KeyEvent e) {
					// F4
					if (e.getKeyCode() == KeyEvent.VK_F4) {
						pozoviKontrolniBroj();
					}
				}

				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyTyped(KeyEvent e) {
				}
			};
			txtSerijskiBroj.addKeyListener(kontrolniBroj);
			txtRokTrajanja.addKeyListener(kontrolniBroj);
			getTable(300).addKeyListener(kontrolniBroj);
		}
		// Line mark. Only T (cost) or empty passes validation, and T reveals the cost fields.
		txtOzn2 = SwingUtil.createSelectAllTextField(28, true, JTextField.RIGHT);
		txtOzn2.setDocument(new StringDocument(1, true));
		txtOzn2.addFocusListener(new ProveraUnosaListener(this));
		txtOzn2.addFocusListener(pratilacFokusa);
		// The cost fields start hidden and unfocusable. The ozn2 check in unosIspravanDo and in
		// lostFocus open them only for T lines.
		txtTrosmal = SwingUtil.createSelectAllTextField(52, true, JTextField.RIGHT);
		txtTrosmal.setDocument(new NumberDocument(6, 3));
		txtTrosmal.setFocusable(false);
		txtTrosmal.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal.addFocusListener(pratilacFokusa);
		txtIznred = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		txtIznred.setDocument(new NumberDocument(9, 2));
		txtIznred.setFocusable(false);
		txtIznred.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal1 = SwingUtil.createSelectAllTextField(52, true, JTextField.RIGHT);
		txtTrosmal1.setDocument(new NumberDocument(6, 3));
		txtTrosmal1.setFocusable(false);
		txtTrosmal1.addFocusListener(new ProveraUnosaListener(this));
		txtIznred1 = SwingUtil.createSelectAllTextField(90, true, JTextField.RIGHT);
		txtIznred1.setDocument(new NumberDocument(9, 2));
		txtIznred1.setFocusable(false);
		txtIznred1.addFocusListener(new ProveraUnosaListener(this));
		txtIznred1.addFocusListener(pratilacFokusa);
		// Excise and tax per unit are never typed. naEkranTab2 fills them from nomen, and only for
		// INO customers.
		txtAkciza = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtAkciza.setDocument(new NumberDocument(4, 5));
		txtAkciza.setFocusable(false);
		txtTaksa = SwingUtil.createSelectAllTextField(85, true, JTextField.RIGHT);
		txtTaksa.setDocument(new NumberDocument(7, 5));
		txtTaksa.setFocusable(false);
		txtOpis = SwingUtil.createSelectAllTextField(111, true);
		txtOpis.setDocument(new StringDocument(60));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		// Computed results: net invoice price and amount, purchase price and amount, tax percent
		// and amount, the second-warehouse price and the document totals.
		txtFaktcenr = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtIznfaktr = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtNabcen = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtIznd = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtPorezProcenat = SwingUtil.createReadOnlyTextField(
				Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 50 : 60, JTextField.RIGHT);
		txtPorezIznos = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtCijenaDrugogSkladista = SwingUtil.createReadOnlyTextField(85, JTextField.RIGHT);
		txtSaldoIznfakt = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtSaldoIznrab = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldo = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtSaldoIznred = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoUlPDV = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoIznrazd = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtSaldoIznmald = SwingUtil.createReadOnlyTextField(102, JTextField.RIGHT);

		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	}

	// pozivi

	
	protected void pozoviPdv() {
	

		// Refreshes the state first, so the VAT form receives the current line identity and the
		// input and output VAT amounts.
		saEkrana();
		Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(

		application,

		sifras, txtSifrasNatpis.getText().trim(),

		txtSifrasVrsta.getText().trim(),

		vrprom, txtVrpromNatpis.getText().trim(),

		prs, "", "", dok, rbr, sifran, txtSifranNatpis.getText().trim(),

		serija, rok_trajanja,

		ulpdv, ulpdvtros, izpdv,

		predracid);

		application.showFrame(frame);

	}

		
	/**
	 * Poziva scanpal: izbor serije iz neproknjizenih scanpal zapisa.
	 */
	protected void pozoviScanPal() {

		// Does nothing unless scanpal is enabled.
		if (!Opcije.scanpal)return;

		// Two queries cover the unposted scanpal rows. This cursor supplies the values, while the
		// BrowseDialog only returns the chosen SERIJA. The first row whose SERIJA matches,
		// ignoring case, fills the serial, expiry, article code, barcode and quantity. A row whose
		// article code is 0 keeps the current sifran.
		String sql_scanpal = "SELECT N.SIFRA,N.NAZIV,N.BAR_KOD,SP.KOL,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO "
				+ " FROM scanpal AS SP "
				+ " LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID "
				+ " WHERE SP.KNJIZENO = 'N' "+ " ORDER BY SP.SERIJA  " ;

		CursorTableModel t = DataCollector.vratiKursorZa(sql_scanpal, null);
		boolean result = !t.isEmpty();

		if (result) {

		String selection = null;

			BrowseDialog bd = new BrowseDialog(txtSerijskiBroj,
												"scanpal AS SP", 
												"SP.SERIJA",

												new String[] {"SP.KOD BAR_KOD","N.SIFRA", "N.NAZIV",
												"SP.ROK_TRAJANJA","SP.KOL"},
												new Object[] {"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' "},
												null,null,
												application,null,null,true,false);

				if (bd.execute()) {
					
				selection = bd.vratiIzbor();

				}

			if (selection != null) {

				for (int i = 0; i < t.getRowCount(); i++) {

					 if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)){

							serija = t.getStringAtCol(i,"SERIJA");
							txtSerijskiBroj.setText(serija);
							rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
							txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
							sifran = result &&  t.getIntAtCol(i, "SIFRA")!=0 ? t.getIntAtCol(i, "SIFRA") : sifran;
							txtBar.setText(""+sifran);
							barkod = result ? t.getStringAtCol(i, "BAR_KOD") : "";

							kol = t.getDoubleAtCol(i,"KOL");
							txtKol.setText(""+kol);
							SystemOut.println("txtBar   "+txtBar.getText());

							return;
					 }
				}
			}
		}
	}
		
	/**
	*
	* Izbor artikla iz neproknjizenih scanpal zapisa
	*
	*/
	protected void pozoviArtikal() {

		if (!Opcije.scanpal)
		return;

		saEkrana();

		// Same pattern as pozoviScanPal, but keyed by article code and limited to rows that have
		// an article. saEkrana runs first so the fields it leaves alone still match state.
		String sql_scanpal = "SELECT N.SIFRA,N.NAZIV,SP.KOL,N.BAR_KOD,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO "
				+ " FROM scanpal AS SP"
				+ " LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID "
				+ " WHERE SP.KNJIZENO = 'N' and SP.NOMENID<>0 " + " ORDER BY SP.SERIJA  " ;

		CursorTableModel t = DataCollector.vratiKursorZa(sql_scanpal, null);

		boolean result = !t.isEmpty();

		if (result) {

			String selection = null;

			BrowseDialog bd = new BrowseDialog( txtSerijskiBroj,
											 "scanpal AS SP", 
											 "N.SIFRA",
											 
											 new String[] {"CONCAT(''+SP.ID,'-',N.NAZIV) AS NAZIV", "SP.KOD BAR_KOD", "SP.SERIJA","SP.ROK_TRAJANJA",
											 "SP.KOL"},
											 new Object[] {"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' and SP.NOMENID<>0 "},
											 null,null,
											 application,null,null,true,false);

			if (bd.execute()) {

				selection = bd.vratiIzbor();
			}
			

			if (selection != null) {
				// Clearing odreaguj makes the next naEkranStavku keep the article and quantity
				// written below instead of overwriting them; naEkranStavku then sets the flag back
				// to true.
				potvrda.odreaguj  =false;
				SystemOut.println("potvrda.odreaguj  21212121 "+potvrda.odreaguj);
				
				// Matches on the code as text. When one article has several scanpal rows, the
				// first in SERIJA order wins.
				for (int i = 0; i < t.getRowCount(); i++) {

					if (t.getStringAtCol(i, "SIFRA").equalsIgnoreCase(selection)) {

						serija = t.getStringAtCol(i, "SERIJA");
						txtSerijskiBroj.setText(serija);
						rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
						txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
						sifran = result && t.getIntAtCol(i, "SIFRA") != 0 ? t
								.getIntAtCol(i, "SIFRA") : sifran;

						txtBar.setText("" + sifran);
						barkod = result ? t.getStringAtCol(i, "BAR_KOD") : "";

						kol = t.getDoubleAtCol(i, "KOL");
						txtKol.setText("" + kol);
						SystemOut.println("txtBar   " + txtBar.getText());
						return;
					}
					
				}
			}

		}

	}

	
	
	/**
	*
	* Poziva formu za unos carina (F7) ili velepdolara (F12)
	*
	*/
	protected void pozoviCarine(int aKeyCode) {

		if (!Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) return;

		saEkrana();

		// Customs data attach to a saved header, so nothing opens until citanje or upis has set
		// predracid. saEkrana above only refreshes the fields; it does not set the ID.
		if (predracid == 0) return;
		if (aKeyCode == KeyEvent.VK_F7){

			UlazUnosCarina frame = new UlazUnosCarina(

			application,

			sifras, txtSifrasNatpis.getText().trim(),

			txtSifrasVrsta.getText().trim(),

			vrprom, txtVrpromNatpis.getText().trim(),

			prs, "", "", dok,

			predracid);
		application.showFrame(frame);
		}
		if (aKeyCode == KeyEvent.VK_F12){

			UlazUnosVelepDolari frame = new UlazUnosVelepDolari(

			application,

			sifras, txtSifrasNatpis.getText().trim(),

			txtSifrasVrsta.getText().trim(),

			vrprom, txtVrpromNatpis.getText().trim(),

			prs, "", "", dok,

			predracid);
		application.showFrame(frame);

		}

	}

	protected void pozoviKontrolniBroj() {
		
		// Reads the fields first, so the current line, article and serial are passed to the
		// control-number form.
		saEkrana();
		Ulaz_Unos_KontrolnogBroja fr = new Ulaz_Unos_KontrolnogBroja(
		application, 
		sifras, txtSifrasNatpis.getText().trim(), 
		txtSifrasVrsta.getText().trim(), 
		vrprom, txtVrpromNatpis.getText().trim(), 
		prs, "", "", 
		dok,rbr,sifran,txtSifranNatpis.getText().trim(),
		serija,rok_trajanja);
		
		application.showFrame(fr);

	}

	public void podesiPozadinu() {

		pnlUnos.setBackground(bojaSkladista);
		panelU.setBackground(bojaSkladista);
		pnlSaldo.setBackground(bojaSkladista);
	}
	
	//------------------------------------Gui Components------------------------------------
	
	protected void layoutComponentsUnos(Container aContainer) {
		// One column of flow rows. Several label widths depend on the version and the putnik
		// option, so the fields line up in each configuration.
		JPanel content = createGridPane(0, 1, true);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 64));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		row.add(SwingUtil.createJLabel("Vr.prom:",62));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Dokument:",64));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum K:",62));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum R.:",62));
		row.add(txtDpor);

		row.add(SwingUtil.createJLabel("Valuta:", 45));
		row.add(txtBrojDana);
		row.add(txtValuta);

		row.add(SwingUtil.createJLabel("F-R " + Nazivi.cijena(false),(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 91 : 85));
		row.add(txtFaktcenr);
		row.add(SwingUtil.createJLabel("Iznos:", 50));
		row.add(txtIznfaktr);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Račun:", 64));
		row.add(txtRacun);
		row.add(SwingUtil.createJLabel("JCI:",100));
		row.add(txtJci);
		row.add(SwingUtil.createJLabel("Kurs:", 62));
		row.add(txtOdnos);
		row.add(SwingUtil.createJLabel("Opis:", 45));
		row.add(txtOpis);
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false),(Opcije.verzija.equalsIgnoreCase("S") && 	opcija_putnik) ? 91 : 85));
		row.add(txtNabcen);
		row.add(SwingUtil.createJLabel("Iznos:", 50));
		row.add(txtIznd);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komitent:",64));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(txtKomtPdv);

		// Labelled POPDV in version S and P DOD in version B. Other versions show no such field,
		// although saEkrana still reads it.
		if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:"),(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 63: (Opcije.verzija.equalsIgnoreCase("S") ? 96 : 116)));
			row.add(txtPdv_dod);
		}

		// Under a Dodatak switch the buyer-status field is added hidden, with a blank label
		// holding its place. unosIspravanDo hides it again on every check past the type step.
		if (Dodatak.milojevic()) {
			
			lblSvojstvo = SwingUtil.createJLabel("Svojstvo (P/D/K):",132);
			lblSvojstvoPrazno = SwingUtil.createJLabel(" ",158);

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
			row.add(SwingUtil.createJLabel("Kompenzacija:",131));
			row.add(txtKompenzacija);
		}

		if (opcija_putnik) {

			row.add(SwingUtil.createJLabel("Putnik:", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 55: 61));

			row.add(txtPutnik);
			row.add(txtPutnikNatpis);

		}

		row.add(SwingUtil.createJLabel("Porez(%):", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 60
				: (Opcije.verzija.equalsIgnoreCase("S") ? 105 : 85)));
		row.add(txtPorezProcenat);

		row.add(SwingUtil.createJLabel("Iznos:",(Opcije.verzija.equalsIgnoreCase("S") ? 50 : 51)));
		row.add(txtPorezIznos);

		content.add(row);

		row = createFlowPane();

		lblTrosak = SwingUtil.createJLabel("Trošak od PDV obveznika(%):",240);
		lblTrosakIznos = SwingUtil.createJLabel("Iznos:",58);
		lblTrosak1 = SwingUtil.createJLabel("Trošak1(%):",73);
		lblTrosakIznos1 = SwingUtil.createJLabel("Iznos:",70);
		
		lblCijenaDrugogSkladista = SwingUtil.createJLabel("Prodajna cijena skladišta 5: ",788);

		row.add(SwingUtil.createJLabel(" ",10));

		row.add(lblTrosak);
		row.add(txtTrosmal);
		row.add(lblTrosakIznos);
		row.add(txtIznred);

		row.add(lblTrosak1);
		row.add(txtTrosmal1);
		row.add(lblTrosakIznos1);
		row.add(txtIznred1);

		content.add(row);

		// The cost row is laid out but hidden until a line is marked T.
		lblTrosak.setVisible(false);
		lblTrosakIznos.setVisible(false);
		lblTrosak1.setVisible(false);
		lblTrosakIznos1.setVisible(false);
		txtTrosmal.setVisible(false);
		txtIznred.setVisible(false);
		txtTrosmal1.setVisible(false);
		txtIznred1.setVisible(false);

	

		// Version S gives the POPDV name its own full-width row.
		if (Opcije.verzija.equalsIgnoreCase("S")){
		row = createFlowPane();		
		row.add(txtPdv_dodNatpis);

		content.add(row);
		}

		// The labels are attached to fields, and the next row adds the same fields in the same
		// order. The conditional serial and expiry columns must match in both rows, or the labels
		// and fields drift apart.
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("RBR ",txtRbr));
		row.add(SwingUtil.createJLabel("Artikal",txtBar,JLabel.LEFT));

		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(SwingUtil.createJLabel("Ser.br.",txtSerijskiBroj));

		if (Opcije.serija)
			row.add(SwingUtil.createJLabel("Rok.",txtRokTrajanja));

		row.add(SwingUtil.createJLabel("Količina",txtKol));
		row.add(SwingUtil.createJLabel("F."+Nazivi.cijena(false),txtFaktcen));
		row.add(SwingUtil.createJLabel("F. iznos",txtIznFakt));

		row.add(SwingUtil.createJLabel("Rabat %",txtRabat));
		row.add(SwingUtil.createJLabel("R. Iznos",txtIznRabat));

		row.add(SwingUtil.createJLabel("(T)",txtOzn2));

		row.add(SwingUtil.createJLabel("Marža %",txtRazcen));
		row.add(SwingUtil.createJLabel("M. Iznos",txtIznRazd));
		row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(false),txtMalcen));
		row.add(SwingUtil.createJLabel("Prodajni iznos",txtIznmald));

		content.add(row);

		row = createFlowPane();

		row.add(txtRbr);
		row.add(txtBar);

		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(txtSerijskiBroj);

		if (Opcije.serija)
			row.add(txtRokTrajanja);

		row.add(txtKol);
		row.add(txtFaktcen);
		row.add(txtIznFakt);

		row.add(txtRabat);
		row.add(txtIznRabat);

		row.add(txtOzn2);

		row.add(txtRazcen);
		row.add(txtIznRazd);

		row.add(txtMalcen);
		row.add(txtIznmald);

		content.add(row);

		row = createFlowPane();

		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		row.add(txtSifranUkMarza);

		row.add(SwingUtil.createJLabel("Zalihe:", 50));
		row.add(txtZalihe);

		content.add(row);
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(0, 1, true);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Fakt. Iznos:", 65));
		row.add(txtSaldoIznfakt);
		row.add(SwingUtil.createJLabel("Rabat:", 39));
		row.add(txtSaldoIznrab);
		row.add(SwingUtil.createJLabel("F-R:", 25));
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("Z. Trošak:", 58));
		row.add(txtSaldoIznred);
		row.add(SwingUtil.createJLabel("Ul PDV:", 42));
		row.add(txtSaldoUlPDV);
		row.add(SwingUtil.createJLabel("Marža:", 39));
		row.add(txtSaldoIznrazd);
		row.add(SwingUtil.createJLabel("Saldo:", 36));
		row.add(txtSaldoIznmald);

		content.add(row);

		row = createFlowPane();
		// printPressed dispatches on these button texts, so a renamed label must change there too.
		// The first text depends on the version, and printPressed accepts both spellings.
		row.add(createButton(new IzvStampaPodatakaAction(this,"Rbr "+(Opcije.verzija.equalsIgnoreCase("S")?"izmena":"izmjena"),"",ImageCache.getIcon("osnova/dokumenti16.gif"))));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Zavisni troškovi","",ImageCache.getIcon("osnova/troskovi16.gif"))));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Rabat upis","",ImageCache.getIcon("osnova/revalor16.gif"))));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","",ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
		
		
		row.add(btnDeleteDok);
		
		
		content.add(row);
		aContainer.add(content);

	}

    /**
     * Процедура, чтобы прочитать значения полей формы.
     */
    @Override
    public void saEkrana() {
        // Copies every field into state, using 0 or empty for unparsable numbers and null for
        // unparsable dates. Option-bound fields are read only when their option is on, so
        // otherwise their state keeps its previous value.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrstaSkladista = txtSifrasVrsta.getText().trim();
        sklaMaloprodaja = txtSifrasVrsta.getText().equalsIgnoreCase("M");
        sklaProsjecno = txtSifrasVrsta.getText().equalsIgnoreCase("P");
        vrprom = txtVrprom.getText().trim().toUpperCase();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        dpor = Util.strToDate(txtDpor.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());

        racun = txtRacun.getText().trim();
        if (Dodatak.vodovod_bijeljina())
            kuf = NumberUtil.strToIntDef(txtKuf.getText().trim(), 0);
        if (Opcija.ukljuceno(Opcija.ICM))
            kompenzacija = txtKompenzacija.getText().toUpperCase().trim();

        pdv_dod = txtPdv_dod.getText().trim();
        jci = txtJci.getText().trim();
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        komt_pdv = txtKomtPdv.getText().equalsIgnoreCase("D");
        if (Dodatak.milojevic()) svojstvo_kupca = txtSvojstvoKupca.getText().toUpperCase().trim();
        if (opcija_putnik) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        }
        vrsta_skla = txtSifrasVrsta.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // An empty article field becomes "0", which citanjeTab2 treats as nothing entered.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        // Text of up to 6 characters is parsed as the article code, so "123" gives 123. Longer
        // text is a barcode, and the code then comes from txtSifran, which naEkranTab2 fills.
        sifran = txtBar.getText().trim().length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) :
                NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
        kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0);
        faktcen = NumberUtil.strToDoubleDef(txtFaktcen.getText().trim(), 0);
        rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        razcen = NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0);
        malcen = NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0);
        akciza = NumberUtil.strToDoubleDef(txtAkciza.getText().trim(), 0);
        taksa = NumberUtil.strToDoubleDef(txtTaksa.getText().trim(), 0);
        opis = txtOpis.getText().trim();
        trosmal = NumberUtil.strToDoubleDef(txtTrosmal.getText().trim(), 0);
        trosmal1 = NumberUtil.strToDoubleDef(txtTrosmal1.getText().trim(), 0);
        iznred = NumberUtil.strToDoubleDef(txtIznred.getText().trim(), 0);
        iznred1 = NumberUtil.strToDoubleDef(txtIznred1.getText().trim(), 0);
        iznfakt = NumberUtil.strToDoubleDef(txtIznFakt.getText().trim(), 0);
        iznrabat = NumberUtil.strToDoubleDef(txtIznRabat.getText().trim(), 0);
        iznrazd = NumberUtil.strToDoubleDef(txtIznRazd.getText().trim(), 0);
        iznmald = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0);
        nabcen = NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0);
        nabavniIznos = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
        pdv = NumberUtil.strToDoubleDef(txtPorezProcenat.getText().trim(), 0);
        ozn2 = txtOzn2.getText().trim();
        faktcenr = NumberUtil.strToDoubleDef(txtFaktcenr.getText().trim(), 0);
        iznfaktr = NumberUtil.strToDoubleDef(txtIznfaktr.getText().trim(), 0);
    }

    /**
     * Процедура, чтобы на форме показать значения заголовка документа.
     */
    public void naEkran() {
        // Key fields are written back only for a found document, so the key typed for a new one
        // stays as entered.
        if (slogPronadjen) {
            txtSifras.setText(String.valueOf(sifras));
            txtVrprom.setText(vrprom);
            txtDok.setText(String.valueOf(dok));
        }
        // A new document defaults the entry and due dates to today and leaves the invoice date and
        // number empty, unless robnomat keeps the previous ones.
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : "");
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen ? racun : Opcije.robnomat ? racun : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        txtJci.setText(slogPronadjen ? jci : "");
        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
        if (Dodatak.milojevic())
            txtSvojstvoKupca.setText(slogPronadjen ? svojstvo_kupca : "");
        // Whole days from dpo to valuta, the millisecond difference rounded to days: ten days later
        // gives 864000000 ms / 86400000 = 10. Both dates must be non-null when a record is found.
        txtBrojDana.setText(slogPronadjen ? Math.round((valuta.getTime() - dpo.getTime()) / (1000.0 * 3600 * 24)) + "" : "");
        txtOpis.setText(slogPronadjen ? opis : "");
        if (Dodatak.vodovod_bijeljina())
            txtKuf.setText(slogPronadjen ? String.valueOf(kuf) : "");
        if (Opcija.ukljuceno(Opcija.ICM))
            txtKompenzacija.setText(slogPronadjen ? kompenzacija : "N");

        if (Opcije.verzija.equalsIgnoreCase("S"))
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        txtOdnos.setText(slogPronadjen ? String.valueOf(odnos) : "");
        if (opcija_putnik) {
            txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
        }

        // Refreshes the looked-up names for the keys just written.
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtVrprom);
        NazivPoKljucuListener.odreagujZa(txtSifrak);
        if (opcija_putnik)
            NazivPoKljucuListener.odreagujZa(txtPutnik);
        txtDpo.selectAll();
        // For users other than authority levels 4 and 99, ZABRANJENO_BRISANJE hides both delete
        // controls on a saved document. Those two levels keep whatever state the buttons had.
        if (Procedure.ovlascenje != 4 && Procedure.ovlascenje != 99) {
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }

    }

    /**
     *  Процедура, чтобы на форме показать значения нужны при работе со строками документа.
     */
    public void naEkranStavku() {
        if (stavkaPronadjena) {
            txtRbr.setText(String.valueOf(rbr));
            // With RABAT_NE_CISTI the discount is written only for a found line, so a new line
            // keeps the previous discount. Without it, the discount is written further down and
            // cleared for a new line.
            if (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI))
                txtRabat.setText(stavkaPronadjena ? rabat + "" : "");
        }
        // odreaguj is false only after pozoviArtikal. The scanned article and quantity then stay,
        // and the flag is reset for the next call.
        if (potvrda.odreaguj)
            txtKol.setText(stavkaPronadjena ? kol + "" : "");
        txtSifranUkMarza.setBackground(pozadina);
        txtSifranAkcija.setBackground(pozadina);
        if (potvrda.odreaguj) {
            txtBar.setText(stavkaPronadjena ? sifran + "" : "");
        } else {
            potvrda.odreaguj = true;
        }
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        txtFaktcen.setText(stavkaPronadjena ? faktcen + "" : "");
        txtIznFakt.setText(stavkaPronadjena ? iznfakt + "" : "");
        txtFaktcenr.setText(stavkaPronadjena ? faktcenr + "" : "");
        txtIznfaktr.setText(stavkaPronadjena ? iznfaktr + "" : "");
        txtNabcen.setText(stavkaPronadjena ? nabcen + "" : "");
        txtIznd.setText(stavkaPronadjena ? nabavniIznos + "" : "");
        txtOzn2.setText(stavkaPronadjena ? ozn2 + "" : "");
        txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");
        txtIznmald.setText(stavkaPronadjena ? iznmald + "" : "");
        if (!Opcija.ukljuceno(Opcija.RABAT_NE_CISTI))
            txtRabat.setText(stavkaPronadjena ? rabat + "" : "");
        txtIznRabat.setText(stavkaPronadjena ? iznrabat + "" : "");
        txtAkciza.setText(stavkaPronadjena ? akciza + "" : "");
        txtTaksa.setText(stavkaPronadjena ? taksa + "" : "");
        txtTrosmal.setText(stavkaPronadjena ? trosmal + "" : "");
        txtIznred.setText(stavkaPronadjena ? iznred + "" : "");
        txtTrosmal1.setText(stavkaPronadjena ? trosmal1 + "" : "");
        txtIznred1.setText(stavkaPronadjena ? iznred1 + "" : "");
        // A new UL line starts with the RAZLIKA_U_CENI option value as margin percent. Other
        // types, and UL without the option, start at 0.
        double opc_razcenw = 0;
        if (vrprom.equalsIgnoreCase("UL") ) {
            opc_razcenw = Opcija.ukljuceno(Opcija.RAZLIKA_U_CENI) ? Opcija.vrednostDouble(Opcija.RAZLIKA_U_CENI) : 0;
        }
        txtRazcen.setText(stavkaPronadjena ? razcen + "" : opc_razcenw + "");
        txtIznRazd.setText(stavkaPronadjena ? iznrazd + "" : "");
        txtPorezProcenat.setText(stavkaPronadjena ? pdv + "" : "");
        txtPorezIznos.setText(stavkaPronadjena ? izpdv + "" : "");
        // a new line whose description holds a document number is prefilled from that document's line
        if (!stavkaPronadjena && NumberUtil.strToIntDef(opis, 0) > 0) {
            // Finds the UL header with that number in this warehouse, then its line with the same
            // RBR, and copies the quantity and article code from it.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "UL");
            dodajUslov("DOK", NumberUtil.strToIntDef(opis, 0));
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("predrac", "ID");
            int predracid_pr = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PREDRACID", predracid_pr);
            dodajUslov("RBR", rbr);
            rs = readTab("predracs");
            if (!rs.isEmpty()) {
                txtKol.setText(rs.getDoubleAtCol("KOL") + "");
                dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                rs = readTab("nomen");
                // Trigema mode shows the factory number in the article field. txtSifran always
                // gets the numeric code.
                if (opcija_trigma)
                    txtBar.setText(rs.getStringAtCol("FAB_BROJ") + "");
                else
                    txtBar.setText(rs.getStringAtCol("SIFRA") + "");
                txtSifran.setText(rs.getIntAtCol("SIFRA") + "");
            }
        }
        // Triggers the article read for the current code, so tax, prices and stock follow the line
        // just shown.
        CitanjaPoTab2Listener.odreagujZa(txtKol);
        txtBar.selectAll();
    }

    /**
     * Cascading check for the control aControl. Every test for a field earlier in the form runs
     * first, and the method returns true on reaching aControl's own block, so validating a late
     * field re-checks all earlier ones. Several blocks also compute derived amounts and write them
     * back. On failure it shows a message, moves focus to the faulty field and returns false; some
     * steps return false only to steer focus.
     */
    @Override
    public boolean unosIspravanDo(java.awt.Component aControl) {
        // Leaving a header field resets and hides the cost fields, which belong only to a T line.
        if (aControl == txtSifras
                || aControl == txtVrprom
                || aControl == txtDok
                || aControl == txtDpo
                || aControl == txtJci
                || aControl == txtPdv_dod
                || aControl == txtOpis
                || aControl == txtSifrak
                ) {
            txtTrosmal.setText("");
            txtIznred.setText("");
            txtTrosmal1.setText("");
            txtIznred1.setText("");
            lblTrosak.setVisible(false);
            lblTrosakIznos.setVisible(false);
            lblTrosak1.setVisible(false);
            lblTrosakIznos1.setVisible(false);
            txtTrosmal.setVisible(false);
            txtIznred.setVisible(false);
            txtTrosmal1.setVisible(false);
            txtIznred1.setVisible(false);
            txtTrosmal.setFocusable(false);
            txtIznred.setFocusable(false);
            txtTrosmal1.setFocusable(false);
            txtIznred1.setFocusable(false);
        }

        saEkrana();

        if (aControl == txtSifras) {
            return true;
        }
        // Values for the single-column updates below, in the order of their placeholders:
        // warehouse ID, year when multi-year, type, number and PRSID 0. sklaid is captured now, so
        // it must already be resolved.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina) {
            paramsUpdate.add(godina);
        }
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(0);

        // An empty name means the code was not typed or not found. The message says which.
        if (txtSifrasNatpis.getText().length() == 0) {
            String poruka = "Unesite izvorno skladište.";
            if (sifras != 0) {
                poruka = "Unesite ispravnu šifru skladišta.";
            }
            SwingUtil.prikaziNeispravanUnos(this, poruka);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The type step resolves the warehouse row: colour, ID, linked warehouse and whether
        // PROSCENA is D. Every later step depends on these.
        if (aControl == txtVrprom) { // vrprom
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");

            bojaSkladista = rs.isEmpty() ? pozadina : new Color(rs.getIntAtCol("BOJA"));

            sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            veznoid = rs.isEmpty() ? 0 : rs.getIntAtCol("VEZNOID");
            sklaProsNabCena = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            podesiPozadinu();
            return true;
        }

        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (Dodatak.milojevic()) {
            txtSvojstvoKupca.setText("");
            txtSvojstvoKupca.setVisible(false);
            txtSvojstvoKupca.setFocusable(false);
            lblSvojstvo.setVisible(false);
            lblSvojstvoPrazno.setVisible(true);
        }

        // The number step accepts only type UP. It clears this computer's kontrola rows, reads the
        // komision flag of warehouse prs in trigema mode, fills in the first free number for this
        // warehouse, year and type, and rebinds the document browse with the real ID.
        if (aControl == txtDok) {
            if (!"UP".equalsIgnoreCase(vrprom)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ulaznu vrstu " + Nazivi.promjene(false) + " " + "UP!");
                SwingUtil.setFocusTo(txtVrprom, true);
                return false;
            }
            dodajUslov("SIFKOR", Procedure.computername);
            deleteTab("kontrola");

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs);
            CursorTableModel rs = readTab("skla");
            if (opcija_trigma) {
                komision = rs.isEmpty() ? false : rs.getBoolEunAtCol("KOMISION");
            }

            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(txtVrprom.getText().trim());
            paramsDok.add(0);
            PrviSlobodanBrojListener.pronadji(txtDok, "PREDRAC", "DOK", " where SKLAID=? AND " + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=?  AND PRSID=? ", paramsDok, "DOK");
            KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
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
            SwingUtil.prikaziNeispravanUnos(this, "Unesite DPO.");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        // substring(6) takes the year part of dd.MM.yyyy text. Any year other than the company's
        // year is refused.
        if (NumberUtil.strToIntDef(txtDpo.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }

        // A saved document whose date changed asks for confirmation. No restores the old date. Yes
        // rewrites DPO on the header and makes the new date the baseline, so the question is not
        // asked again.
        if (stari_dpo != null && stari_dpo.compareTo(dpo) != 0) { //postoji izmjena dpo
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + "  datuma otpreme" + "\"" + com.pellevex.util.Util.formatDate(stari_dpo) + " \"  na" + "\"" + com.pellevex.util.Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena NE>>>");
                txtDpo.setText(com.pellevex.util.Util.formatDate(stari_dpo));
                txtDpo.requestFocus();
                return false;
            } else {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PREDRAC", "DPO", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_dpo = dpo;
                com.pellevex.basetools.ui.SystemOut.println("Izmjena ?>>>");

            }
        }

        // For a new document the invoice date defaults to the entry date when none is given.
        if (aControl == txtDpor) {
            if (!slogPronadjen) {
                txtDpor.setText(dpor == null ? com.pellevex.util.Util.formatDate(dpo) : com.pellevex.util.Util.formatDate(dpor));
            }
            txtDpor.selectAll();
            return true;
        }

        if (stari_dpor != null && stari_dpor.compareTo(dpor) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " datuma računa " + "\"" + com.pellevex.util.Util.formatDate(stari_dpor) + " \"  na" + "\"" + com.pellevex.util.Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena NE>>>");
                txtDpor.setText(com.pellevex.util.Util.formatDate(stari_dpor));
                txtDpor.requestFocus();
                return false;
            } else {
                com.pellevex.basetools.ui.SystemOut.println("Izmjena DA>>>");

                IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PREDRAC", "DPOR", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_dpor = dpor;
            }
        }

        if (aControl == txtBrojDana) {
            if (!slogPronadjen) {
                txtValuta.setText(valuta == null ? com.pellevex.util.Util.formatDate(dpor) : com.pellevex.util.Util.formatDate(valuta));
                // Whole days from DPO to VALUTA, rounded. A gap of 864,000,000 ms gives
                // 864,000,000 / 86,400,000 = 10.
                txtBrojDana.setText(Math.round((valuta.getTime() - dpo.getTime()) / (1000.0 * 3600 * 24)) + "");
                txtBrojDana.selectAll();

            }
            return true;
        }

        // For a new document, a non-zero day count sets the due date from the invoice date. Thirty
        // days add 2,592,000,000 ms, which is beyond int range, so the L suffixes keep the product
        // in long.
        if (aControl == txtValuta) {
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtRacun, true);
            }
            if (!slogPronadjen) {
                int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                if (brojDana != 0) {
                    valuta = new Date(dpor.getTime() + (brojDana * 24L * 3600L * 1000L));
                    txtValuta.setText(com.pellevex.util.Util.formatDate(valuta));
                }
            }
            return true;
        }

        // A due date is required only for type IZ.
        if (valuta == null && vrprom.equalsIgnoreCase("IZ")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
            SwingUtil.setFocusTo(txtValuta, true);
            return false;
        }

        if (stari_valuta != null && valuta != null && stari_valuta.compareTo(valuta) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " valute " + "\"" + com.pellevex.util.Util.formatDate(stari_valuta) + " \"  na" + "\"" + com.pellevex.util.Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtValuta.setText(com.pellevex.util.Util.formatDate(stari_valuta));
                txtValuta.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(valuta, "PREDRAC", "VALUTA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_valuta = valuta;
            }
        }

        // Leaving the invoice number refreshes the day count from the due date.
        if (aControl == txtRacun) {
            if (valuta != null) {
                txtBrojDana.setText(Math.round((valuta.getTime() - dpo.getTime()) / (1000.0 * 3600 * 24)) + "");
            }
            return true;
        }
        // Trigema mode reads komision for this warehouse, true when no row is found. A UL document
        // in such a warehouse needs an invoice number.
        if (opcija_trigma) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            komision = rs.isEmpty() ? true : rs.getBoolEunAtCol("KOMISION");

            if (opcija_trigma && komision && vrprom.equalsIgnoreCase("UL") && txtRacun.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa");
                SwingUtil.setFocusTo(txtRacun, true);
                return false;
            }
        }

        // stari_racun is "0" for a new document, which skips the change check. The JCI check below
        // works the same way.
        if (!stari_racun.equals("0") && stari_racun.compareTo(racun) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " računa " + "\"" + stari_racun + " \"  na" + "\"" + racun + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtRacun.setText(stari_racun);
                txtRacun.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PREDRAC", "RACUN", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_racun = racun;
            }
        }

        if (aControl == txtJci) {
            return true;
        }

        if (!stari_jci.equals("0") && stari_jci.compareTo(jci) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " jci " + "\"" + stari_jci + " \"  na" + "\"" + jci + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtJci.setText(stari_jci);
                txtJci.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(jci, "PREDRAC", "JCIBROJ", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_jci = jci;
            }
        }

        if (aControl == txtOdnos) {
            if (Opcije.robnomat) {
                SwingUtil.setFocusTo(txtKuf, true);
            }
            return true;
        }

        if (aControl == txtOpis) {
            return true;
        }

        // The description check runs only for a saved document. The description can also prefill
        // new lines in naEkranStavku.
        if (slogPronadjen && stari_opis.compareTo(opis) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " opisa " + "\"" + stari_opis + " \"  na" + "\"" + opis + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtOpis.setText(stari_opis);
                txtOpis.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(opis, "PREDRAC", "OPIS", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_opis = opis;
            }
        }

        if (aControl == txtSifrak) {
            return true;
        }

        // Under a Dodatak switch, type UL needs a KUF number.
        if (Dodatak.vodovod_bijeljina()) {
            if (aControl == txtKuf) {
                return true;
            }

            if (kuf == 0 && vrprom.equalsIgnoreCase("UL")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite KUF!");
                SwingUtil.setFocusTo(txtKuf, true);
                return false;
            }
        }
        // provjera komitenta
        if (aControl == txtPutnik || (!opcija_putnik ? (((Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) ? aControl == txtPdv_dod : false) || aControl == txtRbr) : false)) {

            // A customer is required except for types PU, PI, FR and IN, or with robnomat.
            if ((!(vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI") || vrprom.equalsIgnoreCase("FR") || vrprom.equalsIgnoreCase("IN"))) && (!Opcije.robnomat) && (sifrak == 0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if ((sifrak != 0 ? (txtSifrakNatpis.getText().length() == 0) : false)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra sifraka.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            // With komtpred the customer is looked up within the company. The row gives komtid and
            // the entity that citanjeTab2 and the POPDV default use.
            if (Opcije.komtpred) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA", sifrak);
            CursorTableModel rs = readTab("komt");
            komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            komt_entitet = rs.isEmpty() ? "" : rs.getStringAtCol("ENTITET");

            String vrpromZab = rs.isEmpty() ? "" : rs.getStringAtCol("VRPROM_ZAB");
            // VRPROM_ZAB lists forbidden types and is tested as a substring, so "ULIZ" forbids
            // "UL".
            if ((vrpromZab.trim().length() > 0 ? vrpromZab.contains(vrprom) : false)) {
                SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu " + Nazivi.promjene(false) + ".");
                SwingUtil.setFocusTo(txtSifrak, true);
                return false;
            }

            if (slogPronadjen && stari_sifrak != sifrak) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " sifrak " + "\"" + stari_sifrak + " \"  na" + "\"" + sifrak + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtSifrak.setText(stari_sifrak + "");
                    txtSifrak.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "PREDRAC", "KOMTID", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_sifrak = sifrak;
                }
            }

            if (aControl == txtPutnik) {
                return true;
            }
        }
        // With ICM, compensation must be D or N. A valid change on a saved document is confirmed
        // and rewritten like the other header columns.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            if (aControl == txtKompenzacija) {
                return true;
            }

            if (!kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N")) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                SwingUtil.setFocusTo(txtKompenzacija, true);
            }

            if (slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " vrste " + "\"" + stara_kompenzacija + " \"  na \"" + kompenzacija + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtKompenzacija.setText(stara_kompenzacija + "");
                    txtKompenzacija.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PREDRAC", "KOMPENZACIJA", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stara_kompenzacija = kompenzacija;
                }
            }
        }
        // PDV dodatak (POPDV pozicija)
        if (aControl == txtPdv_dod) {
            // Version S fills in a default POPDV for a new document from obr_popdv_veza, by form
            // ULAZ, movement type and the customer's entity read in the customer block.
            if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                dodajUslov("OBRAZAC", "ULAZ");
                dodajUslov("VRPROM", vrprom);
                dodajUslov("ENTITET", komt_entitet);
                CursorTableModel rs = readTab("obr_popdv_veza");
                pdv_dod = rs.isEmpty() ? "" : rs.getStringAtCol("PDV_DOD");
                txtPdv_dod.setText(pdv_dod + "");
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            }
            return true;
        }

        if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " pdv dodatka " + "\"" + stari_pdv_dod + " \"  na" + "\"" + pdv_dod + " \" za " + Nazivi.cijeli(false) + " dokument ?");
            if (!potvrda) {
                txtPdv_dod.setText(stari_pdv_dod);
                txtPdv_dod.requestFocus();
                return false;
            } else {
                IzmjenaPoljaZaDokument.izmjeniPolje(pdv_dod, "PREDRAC", "PDV_DOD", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_pdv_dod = pdv_dod;
            }
        }
        // A typed POPDV whose name was not found is refused.
        if (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
            SwingUtil.setFocusTo(txtPdv_dod, true);
            return false;
        }

        // With the putnik option, these checks run when the line number is reached.
        if (aControl == txtRbr && opcija_putnik) { //putnik
            if ((putnik != 0 ? (txtPutnikNatpis.getText().length() == 0) : false)) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika.");
                SwingUtil.setFocusTo(txtPutnik, true);
                return false;
            }
            if (stari_putnik != 0 && stari_putnik != putnik) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " putnik " + "\"" + stari_putnik + " \"  na" + "\"" + putnik + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtPutnik.setText(stari_putnik + "");
                    txtPutnik.requestFocus();
                    return false;
                } else {
                    IzmjenaPoljaZaDokument.izmjeniPolje(putnik, "PREDRAC", "PUTNIK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_putnik = putnik;
                }
            }
        }
        if (aControl == txtRbr) {
            // Under a Dodatak switch, users other than authority level 4 cannot edit the quantity
            // for UL into a V warehouse. The else branch covers every other case.
            if (Dodatak.hermes() && Procedure.ovlascenje != 4) {
                if (vrsta_skla.equalsIgnoreCase("V") && vrprom.equalsIgnoreCase("UL")) {
                    txtKol.setFocusable(false);
                } else if (!vrsta_skla.equalsIgnoreCase("V") || !vrprom.equalsIgnoreCase("UL")) {
                    txtKol.setFocusable(true);
                }
            }

            // Fills in the first free line number for this header.
            ArrayList<Object> params = new ArrayList<>();
            params.add(predracid);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PREDRACS", "RBR", " where PREDRACID=?  ", params);
            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // A T line shows and enables the cost fields and hides the second-warehouse price. Other
        // lines clear and hide the cost fields.
        if (ozn2.equalsIgnoreCase("T")) {
            lblTrosak.setVisible(true);
            lblTrosakIznos.setVisible(true);
            lblTrosak1.setVisible(true);
            lblTrosakIznos1.setVisible(true);
            txtTrosmal.setVisible(true);
            txtIznred.setVisible(true);
            txtTrosmal1.setVisible(true);
            txtIznred1.setVisible(true);
            txtTrosmal.setFocusable(true);
            txtIznred.setFocusable(true);
            txtTrosmal1.setFocusable(true);
            txtIznred1.setFocusable(true);
            lblCijenaDrugogSkladista.setVisible(false);
            txtCijenaDrugogSkladista.setVisible(false);

        } else {
            txtTrosmal.setText("");
            txtIznred.setText("");
            txtTrosmal1.setText("");
            txtIznred1.setText("");
            lblTrosak.setVisible(false);
            lblTrosakIznos.setVisible(false);
            lblTrosak1.setVisible(false);
            lblTrosakIznos1.setVisible(false);
            txtTrosmal.setVisible(false);
            txtIznred.setVisible(false);
            txtTrosmal1.setVisible(false);
            txtIznred1.setVisible(false);
            txtTrosmal.setFocusable(false);
            txtIznred.setFocusable(false);
            txtTrosmal1.setFocusable(false);
            txtIznred1.setFocusable(false);
            lblCijenaDrugogSkladista.setVisible(true);
            txtCijenaDrugogSkladista.setVisible(true);

        }

        // Rebinds the article browse with the resolved warehouse, and opens the serial field in
        // series or butik mode.
        if (aControl == txtBar) { //bar
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                txtSerijskiBroj.setFocusable(true);
            }
            return true;
        }

        // Without IZMJENA_ULAZA, validation past the article refuses a line number already in the
        // table (column 0).
        if (!Opcija.ukljuceno(Opcija.IZMJENA_ULAZA)) {
            for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                if (rbr == (Integer) kursorZaListu.getValueAt(i, 0)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " slog  " + "\"" + rbr + " \"  koji već postoji u dokumentu !");
                    SwingUtil.setFocusTo(txtRbr, true);
                    return false;
                }
            }
        }

        if (txtBar.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // Butik mode and types PD or PU use the shared serial browse. Otherwise the browse is
        // rebuilt for the series already booked for this article in this warehouse.
        if (aControl == txtSerijskiBroj) {
            if (Opcija.ukljuceno(Opcija.BUTIK)) {
                KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, sklaid, godina, nomenid, potvrda);
            } else if (vrprom.equalsIgnoreCase("PD") || vrprom.equalsIgnoreCase("PU")) {
                KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application, sklaid, godina, nomenid, potvrda);
            } else {
                nomenid = Procedure.nadjiNomenId(bar);
                // serije koje su za artikal vec unesene na skladistu
                BrowseListener.razvezi(txtSerijskiBroj);
                BrowseListener.povezi(txtSerijskiBroj, "PREDRAC AS P", "PS.SERIJA", new String[]{"PS.SERIJA", "PS.ROK_TRAJANJA", "N.NAZIV", "N.SIFRA"}, new Object[]{"LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                    + " WHERE P.SKLAID=" + sklaid + (Opcije.viseGodina ? (" AND P.GODINA=" + godina) : "") + " AND PS.NOMENID=" + nomenid + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "}, application, null);
            }

            return true;
        }

        if (txtSifranNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // poreskaTarifa comes from citanjeTab2. Empty means the article's tax row was not found.
        if (poreskaTarifa.length() == 0) {
            JOptionPane.showMessageDialog(this, "Nemate poresku tarifu za ovaj artikal!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            txtBar.requestFocusInWindow();
            return false;
        }

        // The quantity step rebinds the raw-material browse to unposted rows for this warehouse,
        // customer and article, and copies the purchase price into the invoice price as a default.
        // FR jumps straight to the selling amount and returns false to stop the normal move. With
        // duplinomen, an article already in the table (column 1) asks for confirmation.
        if (aControl == txtKol) {
            if (Opcije.proizvod) {
                BrowseListener.razvezi(txtKol);
                BrowseListener.povezi(txtKol, "SIROVINE", "KOL", new String[]{"DOK", "KOL"}, new Object[]{"WHERE SKLAID=", sklaid, " AND KOMTID=", komtid, " AND NOMENID=", nomenid, " AND KNJIZENO='N'"}, application, "promet.sirovina");
            }

            txtFaktcen.setText(txtNabcen.getText());

            if (vrprom.equalsIgnoreCase("FR")) {
                txtIznmald.requestFocus();
                txtIznmald.selectAll();
                return false;
            }

            if (Opcije.duplinomen) {
                for (int i = 0; i < kursorZaListu.getRowCount(); i++) {
                    if (sifran == (Integer) kursorZaListu.getValueAt(i, 1)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  " + "\"" + sifran + " \"  već postoji u dokumentu !");
                        if (!potvrda) {
                            SwingUtil.setFocusTo(txtRbr, true);
                            SwingUtil.setFocusTo(txtBar, true);
                            return false;
                        }
                    }
                }
                return true;
            }
            return true;
        }

        if (!vrprom.equalsIgnoreCase("FR") ? kol == 0 : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
            SwingUtil.setFocusTo(tblSpisak, true);
            SwingUtil.setFocusTo(txtKol, true);
            return false;
        }

        if (aControl == txtFaktcen) {
            txtFaktcen.selectAll();
            return true;
        }

        // The invoice amount is price times quantity, rounded to 2 places: 2.50 × 4 = 10.00.
        if (aControl == txtIznFakt) {
            iznfakt = com.pellevex.util.NumberUtil.round(faktcen * kol, 2);
            com.pellevex.basetools.ui.SystemOut.println("FI: " + iznfakt + " = " + faktcen + " * " + kol);
            txtIznFakt.setText(iznfakt + "");
            txtIznFakt.selectAll();
            return true;
        }

        // Except for FR, every later step recomputes the net and purchase figures. Invoice 100,
        // discount 10, costs 5 and 0 and excise 0.50 × 4 = 2 give a purchase amount of 97; with
        // quantity 4 the purchase price is 24.25. faktcenr here is iznfakt / kol. Prices round to
        // 5 places only when both the option and PROSCENA apply, otherwise to 3.
        if (!vrprom.equalsIgnoreCase("FR")) {
            if (iznfakt == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite fakturni iznos.");
                SwingUtil.setFocusTo(txtIznFakt, true);
                return false;
            }

            iznfaktr = iznfakt - iznrabat;
            txtIznfaktr.setText(iznfaktr + "");

            faktcenr = iznfakt != 0 ? com.pellevex.util.NumberUtil.round(iznfakt / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3) : 0;
            txtFaktcenr.setText(faktcenr + "");

            nabavniIznos = iznfakt - iznrabat + iznred + iznred1 + com.pellevex.util.NumberUtil.round(akciza * kol, 2) + com.pellevex.util.NumberUtil.round(taksa * kol, 2);

            txtIznd.setText(nabavniIznos + "");

            nabcen = nabavniIznos != 0 ? com.pellevex.util.NumberUtil.round(nabavniIznos / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3) : 0;
            txtNabcen.setText(nabcen + "");

            faktcen = iznfakt != 0 ? com.pellevex.util.NumberUtil.round(iznfakt / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3) : 0;
            txtFaktcen.setText(faktcen + "");
        }

        // A non-zero rate converts the invoice amount, and the unit price is then recomputed. A
        // negative price is made positive, with the amount recomputed and the saved discount
        // amount reset.
        if (aControl == txtRabat) {
            if (odnos != 0) {
                iznfakt = com.pellevex.util.NumberUtil.round(odnos * iznfakt, 2);
                txtIznFakt.setText(iznfakt + "");
                txtIznFakt.selectAll();
            }
            if (iznfakt != 0) {
                faktcen = com.pellevex.util.NumberUtil.round(iznfakt / kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena) ? 5 : 3);
                com.pellevex.basetools.ui.SystemOut.println("FC: " + faktcen + " = " + iznfakt + " / " + kol);
                if (faktcen < 0) {
                    faktcen = -faktcen;
                    txtFaktcen.setText(faktcen + "");
                    iznfakt = com.pellevex.util.NumberUtil.round(faktcen * kol, 2);
                    txtIznFakt.setText(iznfakt + "");
                    txtIznFakt.selectAll();
                    stari_iznrabat = 0;
                }
            }
            return true;
        }

        // A discount percent opens the amount field, pre-filled with the last computed amount, and
        // sends focus there before anything later is checked.
        if (rabat != 0 ? !txtIznRabat.isFocusable() : false) {
            txtIznRabat.setFocusable(true);
            txtIznRabat.setText(stari_iznrabat + "");
            txtIznRabat.selectAll();
            SwingUtil.setFocusTo(txtIznRabat, true);
            return false;
        }

        if (rabat == 0) {
            txtIznRabat.setFocusable(false);
        }

        // The amount comes from the percent: 200 × 5 / 100 = 10.00. stari_iznrabat records it so
        // that a later manual edit can be detected.
        if (aControl == txtIznRabat) {
            iznrabat = com.pellevex.util.NumberUtil.round(iznfakt * rabat / 100, 2);
            txtIznRabat.setText(iznrabat + "");
            txtIznRabat.selectAll();
            stari_iznrabat = iznrabat;
            return true;
        }

        // If the amount was edited, the percent is recomputed from it: 12 × 100 / 200 = 6.00.
        if (aControl == txtOzn2) {
            if (stari_iznrabat != iznrabat) {
                rabat = com.pellevex.util.NumberUtil.round(iznrabat * 100 / iznfakt, 2);
                com.pellevex.basetools.ui.SystemOut.println("R%: " + rabat + " = 100 * " + iznrabat + " / " + iznfakt);
                txtRabat.setText(rabat + "");
            }
            return true;
        }

        if (txtOzn2.getText().length() > 0 ? !ozn2.equalsIgnoreCase("T") : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite T za trošak.");
            SwingUtil.setFocusTo(txtOzn2, true);
            return false;
        }

        if (aControl == txtTrosmal) {
            return true;
        }

        // The first cost amount is a percent of the net invoice amount: 190 × 2 / 100 = 3.80.
        if (aControl == txtIznred) {
            if (trosmal != 0) {
                iznred = com.pellevex.util.NumberUtil.round(iznfaktr * trosmal / 100, 2);
                txtIznred.setText(iznred + "");
            }
            return true;
        }

        // Leaving the first cost amount back-computes its percent from a typed amount, so both
        // fields agree.
        if (aControl == txtTrosmal1) {
            if (iznred != 0 && iznfaktr != 0) {
                trosmal = com.pellevex.util.NumberUtil.round(iznred * 100 / iznfaktr, 2);
                txtTrosmal.setText(trosmal + "");
            }
            return true;
        }

        if (aControl == txtIznred1) {
            if (trosmal1 != 0) {
                iznred1 = com.pellevex.util.NumberUtil.round(iznfaktr * trosmal1 / 100, 2);
                txtIznred1.setText(iznred1 + "");
            }
            return true;
        }

        // A T line needs at least one non-zero cost amount.
        if (ozn2.equalsIgnoreCase("T") ? (iznred + iznred1 == 0) : false) {
            SwingUtil.setFocusTo(txtTrosmal, true);
            return false;
        }

        // Input VAT is always charged on costs. On the net invoice amount plus excise it applies
        // only for a VAT-registered customer and not for PU: 17% of 190 gives 32.30.
        if (aControl == txtRazcen) {
            if (iznred1 != 0 && iznfaktr != 0) {
                trosmal1 = com.pellevex.util.NumberUtil.round(iznred1 * 100 / iznfaktr, 2);
                txtTrosmal1.setText(trosmal1 + "");
            }
            ulpdvtros = com.pellevex.util.NumberUtil.round(pdv * iznred / 100, 2);
            ulpdv = komt_pdv && !vrprom.equalsIgnoreCase("PU") ? com.pellevex.util.NumberUtil.round(pdv * (iznfaktr + com.pellevex.util.NumberUtil.round(akciza * kol, 2)) / 100, 2) : 0;
            txtPorezIznos.setText(com.pellevex.util.NumberUtil.round((ulpdv + ulpdvtros), 2) + "");
            return true;
        }

        if (ukalkmarza != 0) {
            txtSifranUkMarza.setBackground(com.pellevex.util.NumberUtil.round((ukalkmarza + zapremina - razcen), 2) < 0 ? Color.red : pozadina);
        }

        // A margin percent opens the margin amount, computed on the purchase amount (97 × 20 / 100
        // = 19.40), and sends focus there.
        if (razcen != 0 ? !txtIznRazd.isFocusable() : false) {
            txtIznRazd.setFocusable(true);
            iznrazd = com.pellevex.util.NumberUtil.round(nabavniIznos * razcen / 100, 2);
            txtIznRazd.setText(iznrazd + "");
            txtIznRazd.selectAll();
            SwingUtil.setFocusTo(txtIznRazd, true);
            return false;
        }

        if (razcen == 0) {
            txtIznRazd.setFocusable(false);
        }

        if (aControl == txtIznRazd) {
            iznrazd = com.pellevex.util.NumberUtil.round(nabavniIznos * razcen / 100, 2);
            txtIznRazd.setText(iznrazd + "");
            txtIznRazd.selectAll();
            return true;
        }

        // prodajna cijena
        if (aControl == txtMalcen) {
            // The price step starts from the price found by citanjeTab2. Rounding to 2 places for
            // fiscal registers applies only to warehouses whose OZNAKA is F or empty.
            malcen = pom_malcen;
            txtMalcen.setText(malcen + "");
            // fiskalna kasa zaokruzuje na 2 decimale samo za skladista oznake F ili bez oznake
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = rs.isEmpty() ? "" : rs.getStringAtCol("OZNAKA");
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
                    opcKasaFiskal = false;
                }
            }

            // The price is recomputed when none is set, a margin is given, or the warehouse is
            // average-priced. For retail with a VAT company, tax is added per unit: (97 + 19.40) /
            // 4 = 29.10, plus 17% = 4.947, gives 34.047. Otherwise the price is cost plus margin
            // per unit.
            if ((malcen == 0 || razcen != 0) || sklaProsjecno) {
                if ((sklaMaloprodaja || (vrsta_skla_prs.equalsIgnoreCase("M") && !Opcije.pu_nabcen && !(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) && Procedure.pdv_preduzeca) {

                    izpdv = com.pellevex.util.NumberUtil.round(pdv * com.pellevex.util.NumberUtil.round((nabavniIznos + iznrazd) / kol, 3) / 100, 3);

                    malcen = com.pellevex.util.NumberUtil.round(((nabavniIznos + iznrazd) / kol) + izpdv, opcKasaFiskal ? 2 : 3);  //zaokruzuje prodajnu cijenu
                    txtMalcen.setText(malcen + "");
                } else {
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        malcen = com.pellevex.util.NumberUtil.round((nabavniIznos + iznrazd) / kol, 2);
                    } else {
                        malcen = com.pellevex.util.NumberUtil.round((nabavniIznos + iznrazd) / kol, opcKasaFiskal ? 2 : 3);
                    }
                    txtMalcen.setText(malcen + "");
                }
            }

            // Tax per unit. Outside retail it is added on top, pdv × price / 100. In retail the
            // price already contains it, pdv × price / (100 + pdv), so 117 at 17% gives 17.00. It
            // is zeroed unless the warehouse is retail, transfer-retail or average, and is then
            // multiplied by quantity.
            if (Procedure.pdv_preduzeca) {
                izpdv = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(pdv * malcen / 100, 2) : com.pellevex.util.NumberUtil.round(pdv * malcen / (100 + pdv), 2);
            } else {
                izpdv = 0;
            }

            if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
                izpdv = 0;
            }
            izpdv = com.pellevex.util.NumberUtil.round(izpdv * kol, 2);
            txtPorezIznos.setText(izpdv + "");

            txtMalcen.setText(malcen + "");
            txtMalcen.selectAll();
            return true;
        }

        // A price is required except for FR and for articles marked I.
        if (!vrprom.equalsIgnoreCase("FR") ? (malcen == 0 && !oznakaArtikla.equalsIgnoreCase("I")) : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu " + Nazivi.cijenu(false) + ".");
            SwingUtil.setFocusTo(txtMalcen, true);
            return false;
        }

        // The amount step proposes quantity × price, or the purchase amount with robnomat. It then
        // derives the margin back from that: outside retail it is amount − cost, in retail also
        // minus tax, and the percent is margin over cost.
        if (aControl == txtIznmald) {
            if (Opcije.robnomat) {
                txtIznmald.setText(nabavniIznos + "");
            } else {
                stari_iznmald = com.pellevex.util.NumberUtil.round(kol * malcen, 2);
                txtIznmald.setText(stari_iznmald + "");
            }

            if (Procedure.pdv_preduzeca) {
                izpdv = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(pdv * malcen / 100, 2) : com.pellevex.util.NumberUtil.round(pdv * malcen / (100 + pdv), 2);
            } else {
                izpdv = 0;
            }

            if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
                izpdv = 0;
                iznrazd = 0;
            }

            izpdv = com.pellevex.util.NumberUtil.round(izpdv * kol, 2);

            txtPorezIznos.setText(izpdv + "");

            if (Opcije.robnomat) {
                iznrazd = 0;
            } else {
                iznrazd = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(stari_iznmald - nabavniIznos, 2) : com.pellevex.util.NumberUtil.round(stari_iznmald - nabavniIznos - izpdv, 2);
                txtIznRazd.setText(iznrazd + "");
                txtIznRazd.setFocusable(true);
            }
            if (iznrazd != 0) {
                razcen = com.pellevex.util.NumberUtil.round((iznrazd) * 100 / nabavniIznos, 3);
                txtRazcen.setText(razcen + "");
            }
            if (vrprom.equalsIgnoreCase("FR")) {
                malcen = 0;
                txtMalcen.setText(malcen + "");
            }

            if (ukalkmarza != 0) {
                txtSifranUkMarza.setBackground(com.pellevex.util.NumberUtil.round((ukalkmarza + zapremina - razcen), 2) < 0 ? Color.red : pozadina);
            }
            txtIznmald.selectAll();
            return true;
        }

        if (iznmald == 0 ? !oznakaArtikla.equalsIgnoreCase("I") : false) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
            SwingUtil.setFocusTo(txtIznmald, true);
            return false;
        }

        // A typed amount that differs from quantity × price sets a new unit price, with quantity 0
        // counted as 1. KASA_FISKALNA_CARINA keeps 3 places whatever the fiscal-warehouse rule
        // says.
        if (stari_iznmald != iznmald) {
            boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
            if (opcKasaFiskal) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifras);
                CursorTableModel rs = readTab("skla");
                String sklaOznaka = rs.isEmpty() ? "" : rs.getStringAtCol("OZNAKA");
                if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
                    opcKasaFiskal = false;
                }
            }
            boolean opcKasaFiskalCarina = Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA);
            malcen = com.pellevex.util.NumberUtil.round(iznmald / (kol == 0 ? 1 : kol), opcKasaFiskalCarina ? 3 : (opcKasaFiskal ? 2 : 3));
            txtMalcen.setText(malcen + "");
        }

        // The final figures come from the whole amount rather than per unit. In retail at 17%,
        // 136.19 gives tax 17 × 136.19 / 117 = 19.79, margin 136.19 − 97 − 19.79 = 19.40 and
        // percent 19.40 × 100 / 97 = 20.000.
        if (Procedure.pdv_preduzeca) {
            izpdv = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(pdv * iznmald / 100, 2) : com.pellevex.util.NumberUtil.round(pdv * iznmald / (100 + pdv), 2);
        } else {
            izpdv = 0;
        }
        if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
            izpdv = 0;
        }

        txtPorezIznos.setText(izpdv + "");

        iznrazd = (!sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen || (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))) ? com.pellevex.util.NumberUtil.round(iznmald - nabavniIznos, 2) : com.pellevex.util.NumberUtil.round(iznmald - nabavniIznos - izpdv, 2);
        txtIznRazd.setText(iznrazd + "");
        txtIznRazd.setFocusable(true);

        razcen = com.pellevex.util.NumberUtil.round(iznrazd * 100 / nabavniIznos, 3);
        txtRazcen.setText(razcen + "");

        return true;
    }

    /**
     * Reads the line for the current RBR first. A missing line or a declined confirmation ends
     * without deleting.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \""
                        + rbr + "\"");
        if (!potvrda) {
                return;
        }
        super.deletePressed(aControl);
    }


    /**
     * Opens the calculation report for this document, with predrac as the source table.
     */
    @Override
    public void printPressed(Component aControl) {
        application.showFrame(new IzvjestajKalkulacije(application, sifras, godina,
        vrprom, dok, prs, "predrac"));

    }


    /**
     * Loads the header for warehouse, year, type, number and PRSID 0, and sets slogPronadjen; the
     * list and totals are refreshed first from the same key. A posted document is refused when
     * ZABRANJENE_IZMENE is on and the current user is not the one in its value; otherwise
     * reopening needs confirmation. A missing invoice date takes the entry date.
     */
    @Override
    public boolean citanje() {
        saEkrana();

        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? 
                                (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("predrac");
        slogPronadjen = !rs.isEmpty();
        boolean knjizeno_dok = !rs.isEmpty() ?  rs.getBoolEunAtCol("KNJIZENO") : false;
        
        if(knjizeno_dok){
            if(opc_zabrana_izmjene && (korisnik_za_izmjenu != Procedure.kor_javna)){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok 
                        + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \""
                        + dok
                        + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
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
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA")
                    : "";
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA")
                    : "";
        }

        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        stari_opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        if (dpor == null) {
            dpor = dpo;
        }
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "0";
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "0";
        stari_jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "0";

        if (opcija_putnik) {
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }
        if (opcija_putnik) {
            stari_putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }
        // The customer row, looked up by ID, gives the code shown and the entity. For a new
        // document komtid is 0.
        dodajUslov("ID", komtid);
        rs = readTab("komt");
        komt_entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";

        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        stari_sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }


    /**
     * Writes the header and the current line. The header call runs for every saved line with the
     * same key. The ID is then read back, and the line is written under PREDRACID and RBR.
     */
    public boolean upis() {
        
        // When the company name equals the fixed demo name, saving stops once predracs holds 500
        // or more rows; with Opcije.demo the count covers this company only.
        if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
            CursorTableModel slogovi = DataCollector
                    .vratiKursorZa(
                            "SELECT COUNT(*) SLOGOVI FROM predracs"+(Opcije.demo ? " INNER JOIN predrac ON predracs.PREDRACID=predrac.ID INNER JOIN skla ON predrac.SKLAID=skla.ID WHERE skla.SIFRAP="
                                    + Procedure.sifra_preduzeca : "")
                            , null);
            int br_slogova = !slogovi.isEmpty() ? slogovi
                    .getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        
        boolean result = false;
        // FR lines keep no purchase, margin or input-VAT figures.
        if (vrprom.equalsIgnoreCase("FR")) {
            nabcen = 0;
            nabavniIznos = 0;
            iznrazd = 0;
            razcen = 0;
            ulpdv = 0;
            ulpdvtros = 0;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        // A missing entry or due date is stored as a fixed placeholder date parsed from a literal.
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta == null ? Util
                .strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        dodajUpis("ODNOS", odnos);
        dodajUpis("JCIBROJ", jci);
        if (opcija_putnik) {
            dodajUpis("PUTNIK", putnik);
        }
        result = insertTab("predrac");
        if (!result) {
            return false;
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = findCol("predrac", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        predracid = result ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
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
        result = insertTab("predracs");

        return result;
    }


    public boolean brisanje() {
        // First writes SIFKOR as the public user code onto the line, then deletes the line. Each
        // table call gets its own conditions, so the key is given again before the delete.
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        boolean result = insertTab("predracs");

        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        result = deleteTab("predracs");
        return result;
    }


    @Override
    public void posleUspeleAkcije() {
        // After a save or delete, the list and totals are reloaded, the line and article fields
        // cleared, and the next free line number filled in through unosIspravanDo. Focus then
        // passes through the line number to the article field.
        onShow();        
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }


    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Puts the row's line number in txtRbr. In edit mode focus goes to the article. Otherwise
        // the line is read and the whole row highlighted, with focus on the table.
        txtRbr.setText(kursorZaListu.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtBar);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }


    /**
     * Loads the line for predracid and RBR into state. The net invoice price is (amount −
     * discount) / quantity, so (100 − 10) / 4 = 22.5, and 0 when the quantity is 0. The article
     * code comes from nomen by ID.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("predracs");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        faktcen = stavkaPronadjena ? rs.getDoubleAtCol("FAKTCEN") : 0;
        iznfakt = stavkaPronadjena ? rs.getDoubleAtCol("IZNFAKT") : 0;
        nabcen = stavkaPronadjena ? rs.getDoubleAtCol("NABCEN") : 0;
        nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0;
        ozn2 = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
        rabat = stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        iznrabat = stavkaPronadjena ? rs.getDoubleAtCol("IZNRABAT") : 0;
        akciza = stavkaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
        trosmal = stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL") : 0;
        iznred = stavkaPronadjena ? rs.getDoubleAtCol("IZNRED") : 0;
        trosmal1 = stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL1") : 0;
        iznred1 = stavkaPronadjena ? rs.getDoubleAtCol("IZNRED1") : 0;
        razcen = stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0;
        iznrazd = stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        ulpdv = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV") : 0;
        ulpdvtros = stavkaPronadjena ? rs.getDoubleAtCol("ULPDVTROS") : 0;
        faktcenr = stavkaPronadjena && kol != 0
                        ? NumberUtil.round((iznfakt - iznrabat) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3)
                        : 0;
        iznfaktr = stavkaPronadjena
                        ? iznfakt - iznrabat
                        : 0;
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    
    @Override
    public void onShow() {
        // Builds the line list: display columns with aliases first, then the raw columns that
        // posting and the totals need, with stock from lager (in − out) and the current selling
        // price from cenovnik. Optional columns depend on fab_broj and on series or butik mode.
        // Lines come newest RBR first.
        String SQL_LIST = "select PS.RBR as 'Rbr', N.SIFRA as 'Artikal',"
                        + (fab_broj ? "N.FAB_BROJ as 'Fab_broj', " : "" )
                        + (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as Serija, " : "" )
                        + " N.NAZIV as 'Naziv', PS.KOL as 'Kolicina', PS.FAKTCEN as Fakt_"+Nazivi.cijena(false)+", "
                        + " PS.IZNFAKT as 'Fakt_iznos', PS.RABAT as 'Rabat%', PS.OZN2 as 'T', PS.RAZCEN as 'Marza%', PS.MALCEN as "+Nazivi.Cijena(false)+", PS.IZNMALD as 'Iznos',"
                        + "(L.KOLUL-L.KOLIZ) AS LAGER, PS.NOMENID, P.VALUTA, P.KOMTID, P.RACUN, P.OPIS, P.JCIBROJ, P.ODNOS, P.DPOR, "
                        + "PS.FAKTCEN, PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,"
                        + "PS.RAZCEN, PS.IZNRAZD, PS.MALCEN, PS.IZNMALD, PS.NABCEN, PS.IZND, PS.AKCIZA, PS.TAKSA, PS.TROSMAL, PS.IZNRED,"
                        + "PS.TROSMAL1, PS.IZNRED1, PS.POREZID, PS.PDV, PS.OZN2, PS.ULPDV, PS.ULPDVTROS, PS.IZPDV, P.ID, C.PRODCENA "
                        + " from predracs as PS  "
                        + " LEFT OUTER JOIN predrac as P on PS.PREDRACID=P.ID "
                        + " LEFT OUTER JOIN nomen as N on PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN cenovnik AS C ON P.GODINA = C.GODINA AND P.SKLAID = C.SKLAID AND N.ID = C.NOMENID "
                        + " LEFT OUTER JOIN lager AS L ON P.GODINA=L.GODINA AND P.SKLAID=L.SKLAID AND N.ID=L.NOMENID "
                        + " where  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        
        // The parameters follow the placeholders: warehouse, optional year, type, number and PRSID
        // 0.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if(Opcije.viseGodina){
            params.add(godina);  
        }
        params.add(vrprom);
        params.add(dok);
        params.add(0);
        
        kursorZaListu = DataCollector.vratiKursorZa(
                        SQL_LIST, params);
        kursorZaNivelaciju = DataCollector.vratiKursorZa(
                        SQL_LIST, params);
        
        configureTable();
    }

	@Override
	protected void configureTable() {					// staticka postavka tabele
		if (kursorZaListu.getColumnCount() != 0) {		// da li radi reset, odnosno da li je postavljen upit nad tabelom
			tblSpisak.setModel(kursorZaListu);			// postavlja model za tablu
																// utvrdjuje se zeljena postavka tabele
			SwingUtil.setColumn(tblSpisak, "Rbr", 3, 5, 40);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
			if (Opcije.serija) {
				SwingUtil.setColumn(tblSpisak, "Serija", 45, 55, 95);
			}
			if (fab_broj) {
				SwingUtil.setColumn(tblSpisak, "Fab_broj", 45, 55, 95);
			}
			SwingUtil.setColumn(tblSpisak, "Naziv", 70, 150, 250);
			SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Fakt_" + Nazivi.cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Rabat%", 10, 35, 50);
			SwingUtil.setColumn(tblSpisak, "T", 3, 5, 20);
			SwingUtil.setColumn(tblSpisak, "Marza%", 10, 35, 60);
			SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);
			// A width of 0 hides raw columns that stay in the model for totals and posting. The
			// names must match the aliases in onShow's query.
			SwingUtil.setColumn(tblSpisak, "LAGER", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);      	//neprikazane kolone
			SwingUtil.setColumn(tblSpisak, "JCIBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ODNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DPOR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAKTCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNFAKT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TROSMAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TROSMAL1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZN2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ULPDVTROS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PRODCENA", 0, 0, 0);	// kraj neprikazanih kolona
			super.configureTable();
		}
	}

	protected void gotFocus(Component aControl, Component aPrevControl) {

	}

	/**
	 * Reroutes focus after the default move. Leaving the line number for anything but the article
	 * or margin field goes to the document number through the entry date for PU, PI, or robnomat
	 * with a type other than UL; without PU, PI, robnomat and ICM it goes to the customer.
	 */
	protected void lostFocus(Component aControl, Component aNextControl) {
		if (aControl == txtRbr) {
			if (aNextControl != txtBar && aNextControl != txtRazcen
					&& (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI") || (Opcije.robnomat && !vrprom.equalsIgnoreCase("UL")))){
				// ako nastavljamo za PU i PI na datum prijema
				SwingUtil.setFocusTo(txtDpo, true);
				SwingUtil.setFocusTo(txtDok, true);

			}
			if (aNextControl != txtBar && aNextControl != txtRazcen && !vrprom.equalsIgnoreCase("PU")
					&& !vrprom.equalsIgnoreCase("PI") && !(Opcije.robnomat) && !Opcija.ukljuceno(Opcija.ICM)) {
				// ako nastavljamo
				SwingUtil.setFocusTo(txtSifrak, true);
			}
			return;
		}
		
		// Tab from the mark into the margin on a T line detours through the cost fields.
		if (aControl == txtOzn2 && aNextControl == txtRazcen) {
			if (txtOzn2.getText().trim().equalsIgnoreCase("T")) {
				txtIznred1.setFocusable(true);
				txtTrosmal1.setFocusable(true);
				txtIznred.setFocusable(true);
				txtTrosmal.setFocusable(true);
				SwingUtil.setFocusTo(txtTrosmal, true);
				return;
			}
		}

		// Leaving the first cost percent for anything but its amount returns to the mark.
		if (aControl == txtTrosmal && aNextControl != txtIznred) {
			// iskljucenje polja TROSMALI
			SwingUtil.setFocusTo(txtOzn2, true);
			return;
		}
		
		// Going from the last cost amount to the line number lands on the margin instead.
		if (aControl == txtIznred1 && aNextControl == txtRbr) {
			// da ne prelazi na polje Rabat / AA
			SwingUtil.setFocusTo(txtRazcen, true);
			return;
		}

		if (aControl == txtRazcen && aNextControl == txtOzn2) {
			if(txtOzn2.getText().trim().equalsIgnoreCase("T")){
				SwingUtil.setFocusTo(txtIznred1, true);
				return;
			}
		}
		
		// For FR, stepping back from the amount to the price starts a new line instead.
		if (aControl == txtIznmald && vrprom.equalsIgnoreCase("FR") && aNextControl == txtMalcen) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return;
		}

	}

	// cita podatke o artiklu, porezu, cijenama i zalihama za uneseni bar kod
	public boolean citanjeTab2() {
		// Reads article, tax, prices and stock for the entered code or barcode. It returns false
		// only when the field is empty, and true otherwise, whether or not each row was found.
		saEkrana();
		if (bar.equalsIgnoreCase("0")) {
			return false;
		}
		dodajUslov("ID", Procedure.nadjiNomenId(bar));
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		// Excise and tax apply only to customers whose entity is INO.
		pom_akciza = spoljnaPronadjena && komt_entitet.equalsIgnoreCase("INO") ? rs.getDoubleAtCol("AKCIZA") : 0;
		pom_taksa = spoljnaPronadjena && komt_entitet.equalsIgnoreCase("INO") ? rs.getDoubleAtCol("TAKSA") : 0;
		oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
		String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
		// Articles with PROIZVOD U get the mark "-".
		if (proizvod.equalsIgnoreCase("U")) {
			oznakaArtikla = "-";
		}
		kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
		ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
		zapremina = spoljnaPronadjena ? rs.getDoubleAtCol("ZAPREMINA") : 0;
		oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false; // default je false
		// A customer with an agricultural tax ID overrides the article's own tax.
		if (komtid != 0) {
			dodajUslov("ID", komtid);
			CursorTableModel rs_komt = findCol("komt", "POLJOPRIVPORID");
			if (rs_komt.getIntAtCol("POLJOPRIVPORID") != 0)
				porezid = rs_komt.getIntAtCol("POLJOPRIVPORID");
		}
		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
		poreskaTarifa = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
		// Prices come from warehouse 0 with the source type when the source is retail and this
		// warehouse is not, unless pu_nabcen or the same-type exception applies. Otherwise they
		// come from this warehouse.
		if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !(Opcije.pu_nabcen) && 
				!(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
			Procedure.cenaNomen(nomenid, 0, godina, vrsta_skla_prs);
		} else {
			Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		}
		pom_nabavnaCena = Procedure.pom_nabavna_cena;
		pom_malcen = Procedure.pom_prodajna_cena;
			
		// prodajna cijena drugog skladista
		
		boolean prodcen_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ);
		// The option's value is a warehouse ID.
		int pom_sklaid = (int) (Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) ? Opcija.vrednostDouble(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) : 0);	//ID skladista kod kog se na ulazu u VP skladiste uzima prodajna cijena
		
		// With the option on but no warehouse given, a PU between two V warehouses takes the
		// selling price from warehouse 0. With a warehouse given, a V warehouse takes that
		// warehouse's price without VAT: 117 at 17% gives 117 − 17 = 100.00.
		if (prodcen_drugo_skla && pom_sklaid == 0 && vrprom.equalsIgnoreCase("PU") && vrsta_skla.equalsIgnoreCase("V") && vrsta_skla_prs.equalsIgnoreCase("V")) {	// skladiste nije zadato u opciji
			Procedure.cenaNomen(nomenid, 0, godina, vrsta_skla);
			pom_malcen = Procedure.pom_prodajna_cena;
		} else if (prodcen_drugo_skla && pom_sklaid != 0 && vrsta_skla.equalsIgnoreCase("V")) {
			if (pom_malcen != 0) {
				Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
				pom_malcen = NumberUtil.round(Procedure.pom_prodajna_cena - (Procedure.pom_prodajna_cena * pdv / (100 + pdv)), 2); // skida PDV, uzima se cijena bez PDV-a
			}
		}

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// Free stock is in − out − reserved: 50, 20 and 5 give 25, while lager gives 30.
		zalihe = spoljnaPronadjena ? NumberUtil
				.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
		lager = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;

		if (veznoid != 0) { // ukoliko je povezano skladiste, po tom pretrazuji
			dodajUslov("SKLAID", veznoid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			zalihe += spoljnaPronadjena
					? NumberUtil.round(
							rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
					: 0;		
		}

		// The result is true after the lookups whether or not each row was found, and the fields
		// then show the defaults.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

	public void naEkranTab2() {
		// Shows the article data. For a new line it also proposes prices: PU uses
		// prenosna_nabavna_cena, otherwise the purchase price, or the selling price when that is
		// 0, and both invoice price fields copy it. Excise articles are marked yellow. The method
		// ends by reloading the list and totals.
		txtSifran.setText(spoljnaPronadjena ? (sifran) + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? (nomenNaziv) + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? (kompak) + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? (jm) + "" : "");
		txtSifranUkMarza.setText(spoljnaPronadjena ? (ukalkmarza) + "" : "");
		txtPorezProcenat.setText(spoljnaPronadjena ? (pdv) + "" : "");
		txtAkciza.setText(spoljnaPronadjena ?  (pom_akciza) + "" : "");
		txtTaksa.setText(spoljnaPronadjena ?  (pom_taksa) + "" : "");
		if (!stavkaPronadjena) {
			txtNabcen.setText(spoljnaPronadjena ?
					vrprom.equalsIgnoreCase("PU") ? prenosna_nabavna_cena + "":
					pom_nabavnaCena != 0 ? pom_nabavnaCena + "" :
					pom_malcen + "" : ""); // ukoliko stavka nije pronadjena, u
											// ovo polje se smjesta pronadjena
											// cijena
		}
		// ukoliko stavka nije pronadjena, u ova polja se smjesta pronadjena
		// cijena
		if (!stavkaPronadjena) {
			txtFaktcen.setText(txtNabcen.getText());
		}
		if (!stavkaPronadjena) {
			txtFaktcenr.setText(txtNabcen.getText());
		}
		if (!stavkaPronadjena) {
			txtMalcen.setText(spoljnaPronadjena ? (pom_malcen) + "" : "");
		}
		txtZalihe.setText(spoljnaPronadjena ? (zalihe) + "" : "");
		txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.yellow : pozadina);

		txtCijenaDrugogSkladista.setText(spoljnaPronadjena ? cijenaDrugogSkladista + "" : "");

		onShow();
		podesiSaldo();
	}

	@Override
	public void podesiSaldo() {
		// Sums list columns by name. Fakt_iznos and Iznos are display aliases and the rest are raw
		// columns. F-R is invoice minus discount, so 1000 − 50 = 950, and the cost total joins
		// both cost columns.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(kursorZaListu, new String[] { "IZNRABAT",
				"IZNRAZD", "AKCIZA", "TAKSA", "Fakt_iznos", "IZNRED", "IZNRED1", "ULPDV", "Iznos" });
		sum_iznrabatw1 = NumberUtil.round(saldaKolona.get("IZNRABAT"), 2);
		sum_iznrazdw1 = NumberUtil.round(saldaKolona.get("IZNRAZD"), 2);
		sum_akcizaw1 = NumberUtil.round(saldaKolona.get("AKCIZA"), 2);
		sum_taksaw1 = NumberUtil.round(saldaKolona.get("TAKSA"), 2);
		sum_iznfaktw1 = NumberUtil.round(saldaKolona.get("Fakt_iznos"), 2);
		sum_iznredw1 = NumberUtil.round(saldaKolona.get("IZNRED"), 2);
		sum_iznred1w1 = NumberUtil.round(saldaKolona.get("IZNRED1"), 2);
		sum_iznmaldw1 = NumberUtil.round(saldaKolona.get("Iznos"), 2);

		txtSaldoIznfakt.setText(sum_iznfaktw1 + "");
		txtSaldoIznrab.setText(sum_iznrabatw1 + "");
		txtSaldo.setText(NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2) + "");
		txtSaldoIznred.setText(NumberUtil.round(sum_iznredw1 + sum_iznred1w1, 2) + "");
		txtSaldoUlPDV.setText(NumberUtil.round(saldaKolona.get("ULPDV"), 2) + "");
		txtSaldoIznrazd.setText(sum_iznrazdw1 + "");
		txtSaldoIznmald.setText(sum_iznmaldw1 + "");
		super.podesiSaldo();
	}

	@Override
	public boolean brisanjeDok() {
		// Stamps and deletes every line of the header, then drops this warehouse's rows from
		// Procedure.ctmPredracunOD. It returns false when the document has no lines.
		int rbrW = 0;
		dodajUslov("PREDRACID", predracid);
		CursorTableModel rs = readTab("predracs");
		boolean result = !rs.isEmpty();
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		for (int i = 0; i < rs.getRowCount(); i++) {
			rbrW = (result ? rs.getIntAtCol(i, "RBR") : 0);
			double nabcenW = (result ? rs.getDoubleAtCol(i, "NABCEN") : 0);
			if (result)
			{
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);

				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);

				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("predracs");

				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);

				result = deleteTab("predracs"); // brise stavku sa dokumenta
			}
		}
		if (!Procedure.ctmPredracunOD.isEmpty() && result) {
			for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
				if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == sklaid) {
					Procedure.ctmPredracunOD.removeRow(k);
					k--; // sljedeci red je pomjeren na ovaj indeks
				}
			}
			return result;
		}
		return result;
	}

	@Override
	public void deleteDokPressed(Component control) {
		// Re-reads the header so that predracid and slogPronadjen match the typed key before
		// anything is deleted.
		if (!citanje()) {
			return; //u slucaju greske u citanju
		}
		if (!slogPronadjen) {
			return; //ukoliko slog nije PRONADJEN nije potrebno brisati stavku
		}
		/* Pitaj, preko poruke, da li je zaista potrebno izbrisati dokument */
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
		if (!potvrda) {
			return; //ukoliko korisnik odabere opciju "NE" u potvrdi ne brisi
		}
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDok, true);
	}

    @Override
    public void printPressed(Component aControl, String aName,
            String aReport) {

        // Dispatches on the button text. The dependent-cost form gets the net invoice total, the
        // excise and tax totals and the negative header ID.
        if (aName.equalsIgnoreCase("Zavisni troškovi")) {
            ZavisniTroskoviUnos form = new ZavisniTroskoviUnos(application, sifras, godina, vrprom, dok, prs,
                    NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2), predracid * -1, sum_akcizaw1, sum_taksaw1,
                    opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Rabat upis")) {
            Rabat_upis_ulaz form = new Rabat_upis_ulaz(application, sifras, godina, vrprom, rbr, dok, prs,
                    predracid * -1, txtRbr, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena);
            application.showFrame(form);
        }
        if (aName.equalsIgnoreCase("Rbr izmjena") || aName.equalsIgnoreCase("Rbr izmena")) {
            boolean potvrda = SwingUtil
                    .izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ZELITE PROMENE REDNIH BROJEVA?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            dodajUslov("PREDRACID", predracid);
            CursorTableModel rs = readTab("predracs");
            for (int i = 0; i < rs.getRowCount(); i++) {
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(predracid);
                paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                IzmjenaPoljaZaDokument.izmjeniPolje((i + 1), "PREDRACS", "RBR",
                        " where PREDRACID=? AND RBR=?", paramsUpdate);
            }
            onShow();
            podesiSaldo();
        }
        // Posting needs lines and a confirmation, and is allowed only with levelling on, a V
        // warehouse and type UP.
        if (aName.equalsIgnoreCase("Knjiženje")) {
            if (kursorZaListu.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "NEMA DOKUMENTA ZA KNJIŽENJE!");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
            boolean potvrda = SwingUtil
                    .izmjenaPotvrdjena(this, "DA LI STE SIGURNI ZA KNJIŽENJE PREDKALKULACIJE?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            onShow();
            podesiSaldo();
            knjizenjeOdobreno = true;
            //nivelacija za kalkulaciju
            if (Opcije.nivelacija && vrstaSkladista.equalsIgnoreCase("V")
                    && vrprom.equalsIgnoreCase("UP")) {
                // Walks backwards so removeRow does not skip rows. A line stays only when its
                // stock is non-zero, a current price exists and the new price differs from it.
                for (int i = kursorZaNivelaciju.getRowCount() - 1; i >= 0; i--) {//unazad zbog brisanja redova
                    if (Procedure.cenaNomen(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"), sklaid,
                            godina, vrstaSkladista)) {
                        pom_nabavnaCena = Procedure.pom_nabavna_cena;
                        pom_malcen = Procedure.pom_prodajna_cena;
                    }
                    if (kursorZaNivelaciju.getDoubleAtCol(i, Nazivi.Cijena(false)) == pom_malcen
                            || kursorZaNivelaciju.getDoubleAtCol(i, "LAGER") == 0
                            || pom_malcen == 0) {
                        kursorZaNivelaciju.removeRow(i);
                    }
                }
                // Declining the levelling dialog also cancels the posting.
                if (!kursorZaNivelaciju.isEmpty()) {
                    IzborNivelacijePrikaz izborNivelacije = new IzborNivelacijePrikaz(application.getMainFrame());
                    nivelacijaOdobrena = izborNivelacije.execute();
                    knjizenjeOdobreno = nivelacijaOdobrena;
                }
                SystemOut.println("nivelacija " + nivelacijaOdobrena);
                int dokumentNI = 0;
                int dokumentUL = 0;
                if (nivelacijaOdobrena) {
                    ArrayList<Object> paramsDok = new ArrayList<>();
                    paramsDok.add(godina);
                    paramsDok.add(sklaid);
                    paramsDok.add("NI");

                    // The next number is one more than the highest in promet or kontrola: 41 and
                    // 43 give 44.
                    String sqlSlobBroj = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P LEFT OUTER JOIN kontrola K ON P.GODINA=K.GODINA AND P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM=?";
                    CursorTableModel cursorSqlSlobBroj = DataCollector.vratiKursorZa(sqlSlobBroj,
                            paramsDok);
                    dokumentNI = (!cursorSqlSlobBroj.isEmpty()) ? cursorSqlSlobBroj.getIntAtCol("DOK")
                            : 0;

                    SystemOut.println("dokument NI " + dokumentNI);
                    if (dokumentNI == 0) {
                        return;
                    }
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "NI");
                    dodajUslov("DOK", dokumentNI);
                    dodajUpis("DPO", new java.util.Date());
                    dodajUpis("VAL", "D");
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "NI");
                    dodajUslov("DOK", dokumentNI);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = (result) ? rs.getIntAtCol("ID") : 0;
                    SystemOut.println("prometid " + prometid);
                    for (int i = 0; i < kursorZaNivelaciju.getRowCount(); i++) {
                        Procedure.cenaNomen(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"), sklaid,
                                godina, vrstaSkladista);
                        pom_nabavnaCena = Procedure.pom_nabavna_cena;
                        pom_malcen = Procedure.pom_prodajna_cena;

                        // Each levelling line records stock, new price and the difference from the
                        // current price: 10 × (12.50 − 11.00) = 15.00 in IZNMALD and 10 × 12.50 =
                        // 125.00 in IZNFAKT. The price list then receives the new price.
                        double kolw = kursorZaNivelaciju.getDoubleAtCol(i, "LAGER");
                        double malcenw = kursorZaNivelaciju.getDoubleAtCol(i, Nazivi.Cijena(false));
                        double izndw = NumberUtil.round(kolw * malcenw, 2);
                        double nomencenw = pom_malcen;
                        double razlikaw = NumberUtil.round(((malcenw - nomencenw)), 3);
                        double iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
                        double porez_procenat = kursorZaNivelaciju.getDoubleAtCol(i, "PDV");

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", i + 1);
                        dodajUpis("NOMENID", kursorZaNivelaciju.getIntAtCol(i, "NOMENID"));
                        dodajUpis("KOL", kolw);
                        dodajUpis("FAKTCEN", malcenw);
                        dodajUpis("IZNFAKT", izndw);
                        dodajUpis("RAZCEN", 0.00);
                        dodajUpis("IZNRAZD", 0.00);
                        dodajUpis("MALCEN", razlikaw);
                        dodajUpis("IZNMALD", iznmaldw);
                        dodajUpis("NABCEN", malcenw);
                        dodajUpis("STARA", nomencenw);
                        dodajUpis("POREZID", kursorZaNivelaciju.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", porez_procenat);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");
                        if (result) {
                            Procedure.upisCena(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                    sklaid, godina, vrstaSkladista, 0.0,
                                    malcenw,
                                    kursorZaNivelaciju.getDoubleAtCol(i, "NABCEN"));
                            // With TRIGEMA description 1, the company's other average-priced V
                            // warehouses get the new price. Those with stock get their own
                            // levelling document, numbered from vrprom's hash code and dokumentNI.
                            // Those without stock get only the price-list update.
                            if (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1")) {
                                int ni_brojDokumenta = 0;
                                ArrayList<Object> params = new ArrayList<>();
                                params.add(Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) {
                                    params.add(godina);
                                }
                                params.add(kursorZaNivelaciju.getIntAtCol(i, "NOMENID"));
                                String sql
                                        = "SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE  FROM lager  "
                                        + "WHERE SKLAID IN"
                                        + "(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                                        + (Opcije.viseGodina ? " AND GODINA=?" : " ")
                                        + " AND NOMENID=?"
                                        + " GROUP BY SKLAID";
                                CursorTableModel rsSvaSkladista = DataCollector.vratiKursorZa(sql,
                                        params);
                                JOptionPane.showMessageDialog(this, "pause");
                                for (int t = 0; t < rsSvaSkladista.getRowCount(); t++) {

                                    if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid
                                            && (rsSvaSkladista.getDoubleAtCol(t, "ZALIHE") != 0)) {
                                        ni_brojDokumenta = (vrprom.hashCode() * 1000) + dokumentNI;
                                        SystemOut.println(
                                                "ni_brojDokumenta " + ni_brojDokumenta);
                                        if (ni_brojDokumenta == 0) {
                                            return;
                                        }
                                        dodajUslov("SKLAID", rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                        if (Opcije.viseGodina) {
                                            dodajUslov("GODINA", godina);
                                        }
                                        dodajUslov("VRPROM", "NI");
                                        dodajUslov("DOK", ni_brojDokumenta);
                                        dodajUpis("DPO", new java.util.Date());
                                        dodajUpis("VAL", "D");
                                        result = insertTab("promet");
                                        if (!result) {
                                            return;
                                        }

                                        dodajUslov("SKLAID", rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                        if (Opcije.viseGodina) {
                                            dodajUslov("GODINA", godina);
                                        }
                                        dodajUslov("VRPROM", "NI");
                                        dodajUslov("DOK", ni_brojDokumenta);
                                        rs = findCol("promet", "ID");
                                        result = !rs.isEmpty();
                                        if (!result) {
                                            return;
                                        }
                                        int prometidDrugoSkladiste = (result) ? rs.getIntAtCol(
                                                "ID") : 0;
                                        SystemOut.println(
                                                "prometid " + prometidDrugoSkladiste);

                                        Procedure.cenaNomen(
                                                kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                                rsSvaSkladista.getIntAtCol(t, "SKLAID"), godina,
                                                vrstaSkladista);
                                        pom_nabavnaCena = Procedure.pom_nabavna_cena;
                                        pom_malcen = Procedure.pom_prodajna_cena;

                                        kolw = rsSvaSkladista.getDoubleAtCol(t, "ZALIHE");
                                        malcenw = kursorZaNivelaciju.getDoubleAtCol(i,
                                                Nazivi.Cijena(false));
                                        izndw = NumberUtil.round(kolw * malcenw, 2);
                                        nomencenw = pom_malcen;
                                        razlikaw = NumberUtil.round(((malcenw - nomencenw)), 3);
                                        iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
                                        porez_procenat = kursorZaNivelaciju.getDoubleAtCol(i,
                                                "PDV");

                                        dodajUslov("PROMETID", prometidDrugoSkladiste);
                                        dodajUslov("RBR", i + 1);
                                        dodajUpis("NOMENID",
                                                kursorZaNivelaciju.getIntAtCol(i, "NOMENID"));
                                        dodajUpis("KOL", kolw);
                                        dodajUpis("FAKTCEN", malcenw);
                                        dodajUpis("IZNFAKT", izndw);
                                        dodajUpis("RAZCEN", 0.00);
                                        dodajUpis("IZNRAZD", 0.00);
                                        dodajUpis("MALCEN", razlikaw);
                                        dodajUpis("IZNMALD", iznmaldw);
                                        dodajUpis("NABCEN", malcenw);
                                        dodajUpis("STARA", nomencenw);
                                        dodajUpis("POREZID",
                                                kursorZaNivelaciju.getDoubleAtCol(i, "POREZID"));
                                        dodajUpis("PDV", porez_procenat);
                                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                        result = insertTab("promets");
                                        if (result) {
                                            Procedure.upisCena(
                                                    kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                                    rsSvaSkladista.getIntAtCol(t, "SKLAID"),
                                                    godina, vrstaSkladista, 0.0,
                                                    kursorZaNivelaciju.getDoubleAtCol(i,
                                                            Nazivi.Cijena(false)),
                                                    kursorZaNivelaciju.getDoubleAtCol(i, "NABCEN"));
                                        }
                                    } else {
                                        if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid) {
                                            Procedure.upisCena(
                                                    kursorZaNivelaciju.getIntAtCol(i, "NOMENID"),
                                                    rsSvaSkladista.getIntAtCol(t, "SKLAID"),
                                                    godina, vrstaSkladista, 0.0,
                                                    kursorZaNivelaciju.getDoubleAtCol(i,
                                                            Nazivi.Cijena(false)),
                                                    kursorZaNivelaciju.getDoubleAtCol(i, "NABCEN"));
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // The form closes after levelling, and the UL posting below still runs.
                    application.closeSelectedFrame(this);
                }
                // UL posting creates a new header with today's entry date. The other header values
                // are read from the list cursor without a row index.
                if ((Opcije.nivelacija && vrstaSkladista.equalsIgnoreCase("V")
                        && vrprom.equalsIgnoreCase("UP") && knjizenjeOdobreno)) {

                    ArrayList<Object> paramsDokUL = new ArrayList<>();
                    paramsDokUL.add(godina);
                    paramsDokUL.add(sklaid);
                    paramsDokUL.add("UL");
                    String sqlSlobBrojUL = "SELECT GREATEST(COALESCE(MAX(P.DOK), 0),COALESCE(MAX(K.DOK), 0)) + 1 AS DOK FROM promet P LEFT OUTER JOIN kontrola K ON P.GODINA=K.GODINA AND P.SKLAID=K.SKLAID AND P.VRPROM=K.VRPROM WHERE P.GODINA=? AND P.SKLAID=? AND P.VRPROM=?";
                    CursorTableModel cursorSqlSlobBrojUL = DataCollector
                            .vratiKursorZa(sqlSlobBrojUL, paramsDokUL);
                    dokumentUL = (!cursorSqlSlobBrojUL.isEmpty()) ? cursorSqlSlobBrojUL.getIntAtCol("DOK")
                            : 0;
                    int predracunId = (!kursorZaListu.isEmpty()) ? kursorZaListu.getIntAtCol("ID")
                            : 0;

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dokumentUL);
                    dodajUslov("PRSID", 0);
                    SystemOut.println(Util.formatDate(new java.util.Date()));
                    dodajUpis("DPO", new java.util.Date());
                    dodajUpis("DPOR", kursorZaListu.getDateAtCol("DPOR"));
                    dodajUpis("VALUTA", kursorZaListu.getDateAtCol("VALUTA"));
                    dodajUpis("KOMTID", kursorZaListu.getIntAtCol("KOMTID"));
                    dodajUpis("RACUN", kursorZaListu.getStringAtCol("RACUN"));
                    dodajUpis("OPIS", kursorZaListu.getStringAtCol("OPIS"));
                    dodajUpis("ODNOS", kursorZaListu.getStringAtCol("ODNOS"));
                    dodajUpis("JCIBROJ", kursorZaListu.getStringAtCol("JCIBROJ"));
                    boolean result = insertTab("promet");
                    if (!result) {
                        return;
                    }

                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("VRPROM", "UL");
                    dodajUslov("DOK", dokumentUL);
                    CursorTableModel rs = findCol("promet", "ID");
                    result = !rs.isEmpty();
                    if (!result) {
                        return;
                    }
                    int prometid = (result) ? rs.getIntAtCol("ID") : 0;
                    SystemOut.println("prometid UL " + prometid);
                    // Lines are renumbered from 1 in list order, which is newest RBR first.
                    for (int i = 0; i < kursorZaListu.getRowCount(); i++) {

                        dodajUslov("PROMETID", prometid);
                        dodajUslov("RBR", i + 1);
                        dodajUpis("NOMENID", kursorZaListu.getIntAtCol(i, "NOMENID"));
                        dodajUpis("KOL", kursorZaListu.getDoubleAtCol(i, "Kolicina"));
                        dodajUpis("FAKTCEN", kursorZaListu.getDoubleAtCol(i, "FAKTCEN"));
                        dodajUpis("IZNFAKT", kursorZaListu.getDoubleAtCol(i, "IZNFAKT"));
                        dodajUpis("RABAT", kursorZaListu.getDoubleAtCol(i, "RABAT"));
                        dodajUpis("IZNRABAT", kursorZaListu.getDoubleAtCol(i, "IZNRABAT"));
                        dodajUpis("RAZCEN", kursorZaListu.getDoubleAtCol(i, "RAZCEN"));
                        dodajUpis("IZNRAZD", kursorZaListu.getDoubleAtCol(i, "IZNRAZD"));
                        dodajUpis("MALCEN", kursorZaListu.getDoubleAtCol(i, "MALCEN"));
                        dodajUpis("IZNMALD", kursorZaListu.getDoubleAtCol(i, "IZNMALD"));
                        dodajUpis("NABCEN", kursorZaListu.getDoubleAtCol(i, "NABCEN"));
                        dodajUpis("IZND", kursorZaListu.getDoubleAtCol(i, "IZND"));
                        dodajUpis("AKCIZA", kursorZaListu.getDoubleAtCol(i, "AKCIZA"));
                        dodajUpis("TAKSA", kursorZaListu.getDoubleAtCol(i, "TAKSA"));
                        dodajUpis("TROSMAL", kursorZaListu.getDoubleAtCol(i, "TROSMAL"));
                        dodajUpis("IZNRED", kursorZaListu.getDoubleAtCol(i, "IZNRED"));
                        dodajUpis("TROSMAL1", kursorZaListu.getDoubleAtCol(i, "TROSMAL1"));
                        dodajUpis("IZNRED1", kursorZaListu.getDoubleAtCol(i, "IZNRED1"));
                        dodajUpis("POREZID", kursorZaListu.getDoubleAtCol(i, "POREZID"));
                        dodajUpis("PDV", kursorZaListu.getDoubleAtCol(i, "PDV"));
                        dodajUpis("OZN2", kursorZaListu.getStringAtCol(i, "OZN2"));
                        dodajUpis("ULPDV", kursorZaListu.getDoubleAtCol(i, "ULPDV"));
                        dodajUpis("ULPDVTROS", kursorZaListu.getDoubleAtCol(i, "ULPDVTROS"));
                        dodajUpis("IZPDV", kursorZaListu.getDoubleAtCol(i, "IZPDV"));
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("promets");

                        // A price-list row is written when the article has no stock or no selling
                        // price yet.
                        if ((kursorZaListu.getDoubleAtCol(i, "LAGER") == 0)
                                || (kursorZaListu.getDoubleAtCol(i, "PRODCENA") == 0)) {
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("NOMENID", kursorZaListu.getIntAtCol(i, "NOMENID"));
                            dodajUpis("NABCENA", kursorZaListu.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("PRODCENA", kursorZaListu.getDoubleAtCol(i, "MALCEN"));
                            result = insertTab("cenovnik");
                        }

                        // Without levelling lines, the same propagation to other warehouses runs
                        // here, using dokumentNI as the base for the number.
                        if (Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") && kursorZaNivelaciju.isEmpty()) {
                            int ni_brojDokumenta = 0;
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) {
                                params.add(godina);
                            }
                            params.add(kursorZaListu.getIntAtCol(i, "NOMENID"));
                            String sql
                                    = "SELECT SKLAID,ROUND(SUM(KOLUL-KOLIZ))ZALIHE  FROM lager  "
                                    + "WHERE SKLAID IN"
                                    + "(SELECT ID FROM skla WHERE SIFRAP=? AND VRSTA_SKLADISTA='V' AND PROSCENA='D')"
                                    + (Opcije.viseGodina ? " AND GODINA=?" : " ")
                                    + " AND NOMENID=?"
                                    + " GROUP BY SKLAID";
                            CursorTableModel rsSvaSkladista = DataCollector.vratiKursorZa(sql,
                                    params);
                            for (int t = 0; t < rsSvaSkladista.getRowCount(); t++) {
                                if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid
                                        && (rsSvaSkladista.getDoubleAtCol(t, "ZALIHE") != 0)) {
                                    ni_brojDokumenta = (vrprom.hashCode() * 1000) + dokumentNI;
                                    SystemOut.println(
                                            "ni_brojDokumenta " + ni_brojDokumenta);
                                    if (ni_brojDokumenta == 0) {
                                        return;
                                    }
                                    dodajUslov("SKLAID",
                                            rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "NI");
                                    dodajUslov("DOK", ni_brojDokumenta);
                                    dodajUpis("DPO", new java.util.Date());
                                    dodajUpis("VAL", "D");
                                    result = insertTab("promet");
                                    if (!result) {
                                        return;
                                    }

                                    dodajUslov("SKLAID",
                                            rsSvaSkladista.getIntAtCol(t, "SKLAID"));
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "NI");
                                    dodajUslov("DOK", ni_brojDokumenta);
                                    rs = findCol("promet", "ID");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    int prometidDrugoSkladiste = (result) ? rs.getIntAtCol("ID")
                                            : 0;
                                    SystemOut.println(
                                            "prometid " + prometidDrugoSkladiste);

                                    Procedure.cenaNomen(kursorZaListu.getIntAtCol(i, "NOMENID"),
                                            rsSvaSkladista.getIntAtCol(t, "SKLAID"), godina,
                                            vrstaSkladista);
                                    pom_nabavnaCena = Procedure.pom_nabavna_cena;
                                    pom_malcen = Procedure.pom_prodajna_cena;

                                    double kolw = rsSvaSkladista.getDoubleAtCol(t, "ZALIHE");
                                    double malcenw = kursorZaListu.getDoubleAtCol(i,
                                            Nazivi.Cijena(false));
                                    double izndw = NumberUtil.round(kolw * malcenw, 2);
                                    double nomencenw = pom_malcen;
                                    double razlikaw = NumberUtil.round(((malcenw - nomencenw)), 3);
                                    double iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
                                    double porez_procenat = kursorZaListu.getDoubleAtCol(i,
                                            "PDV");

                                    dodajUslov("PROMETID", prometidDrugoSkladiste);
                                    dodajUslov("RBR", i + 1);
                                    dodajUpis("NOMENID",
                                            kursorZaListu.getIntAtCol(i, "NOMENID"));
                                    dodajUpis("KOL", kolw);
                                    dodajUpis("FAKTCEN", malcenw);
                                    dodajUpis("IZNFAKT", izndw);
                                    dodajUpis("RAZCEN", 0.00);
                                    dodajUpis("IZNRAZD", 0.00);
                                    dodajUpis("MALCEN", razlikaw);
                                    dodajUpis("IZNMALD", iznmaldw);
                                    dodajUpis("NABCEN", malcenw);
                                    dodajUpis("STARA", nomencenw);
                                    dodajUpis("POREZID",
                                            kursorZaListu.getDoubleAtCol(i, "POREZID"));
                                    dodajUpis("PDV", porez_procenat);
                                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                    result = insertTab("promets");
                                    if (result) {
                                        Procedure.upisCena(
                                                kursorZaListu.getIntAtCol(i, "NOMENID"),
                                                rsSvaSkladista.getIntAtCol(t, "SKLAID"), godina,
                                                vrstaSkladista, 0.0,
                                                kursorZaListu.getDoubleAtCol(i, Nazivi.Cijena(false)),
                                                kursorZaListu.getDoubleAtCol(i, "NABCEN"));

                                    }
                                } else {
                                    if (rsSvaSkladista.getIntAtCol(t, "SKLAID") != sklaid) {
                                        Procedure.upisCena(
                                                kursorZaListu.getIntAtCol(i, "NOMENID"),
                                                rsSvaSkladista.getIntAtCol(t, "SKLAID"),
                                                godina, vrstaSkladista, 0.0,
                                                kursorZaListu.getDoubleAtCol(i,
                                                        Nazivi.Cijena(false)),
                                                kursorZaListu.getDoubleAtCol(i, "NABCEN"));

                                    }
                                }
                            }
                        }
                    }

                    // Dependent costs saved under the negative pre-calculation ID are copied to
                    // the new receipt under its own ID.
                    if (predracunId != 0 && prometid != 0) {
                        String sqlZavTros = "SELECT RBR, TROSAK, KOMT, IZNOS, IZNOS1, TROSAKID, KOMTID, ULPDV, OPIS FROM zavtros WHERE PROMETID=?";

                        ArrayList<Object> params = new ArrayList<>();
                        params.add(predracunId * -1);

                        CursorTableModel kursoRZavTros = DataCollector.vratiKursorZa(sqlZavTros, params);
                        for (int i = 0; i < kursoRZavTros.getRowCount(); i++) {

                            dodajUslov("PROMETID", prometid);
                            dodajUslov("RBR", kursoRZavTros.getIntAtCol(i, "RBR"));
                            dodajUpis("TROSAK", kursoRZavTros.getDoubleAtCol(i, "TROSAK"));
                            dodajUpis("KOMT", kursoRZavTros.getIntAtCol(i, "KOMT"));
                            dodajUpis("IZNOS", kursoRZavTros.getDoubleAtCol(i, "IZNOS"));
                            dodajUpis("IZNOS1", kursoRZavTros.getDoubleAtCol(i, "IZNOS1"));
                            dodajUpis("TROSAKID", kursoRZavTros.getIntAtCol(i, "TROSAKID"));
                            dodajUpis("KOMTID", kursoRZavTros.getIntAtCol(i, "KOMTID"));
                            dodajUpis("ULPDV", kursoRZavTros.getDoubleAtCol(i, "ULPDV"));
                            dodajUpis("OPIS", kursoRZavTros.getStringAtCol(i, "OPIS"));

                            result = insertTab("zavtros");
                        }
                    }

                    // Opens the new receipt, and also the levelling document when one was made.
                    if (kursorZaNivelaciju.isEmpty()) {
                        application.closeSelectedFrame(this);
                    }
                    PrometUlaz formUl = new PrometUlaz(application, sifras, godina, "UL", 0,
                            dokumentUL);
                    application.showFrame(formUl);
                    if (!kursorZaNivelaciju.isEmpty()) {
                        PrometNivelacija form = new PrometNivelacija(application, sifras, godina,
                                "NI", dokumentNI);
                        application.showFrame(form);

                    }
                    knjizenjeOdobreno = false;
                }

            } else {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Knjiženje kalkulacije je dozvoljeno samo sa VP magacinom, "
                        + "sa vrstom UP i automatskom nivelaciom.");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }
        }
    }

    @Override
    public void onClose() {
        // Clears this computer's kontrola rows for the type, with PRSID 0 and a non-zero DOK. In
        // trigema mode the warehouse condition is left out, so every warehouse's rows are cleared.
        if (!opcija_trigma) {
            dodajUslov("SKLAID", sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", 0);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");

    }
}
