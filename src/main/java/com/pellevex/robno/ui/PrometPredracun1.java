/*
 * Runs a Swing entry screen for documents kept as a header row in PREDRAC and numbered item rows
 * in PREDRACS, keyed by warehouse ID, optional year, VRPROM, DOK and PRSID. Methods overriding
 * PrometFrame hooks share one set of instance fields. saEkrana copies the form into them, citanje
 * and citanjeStavke fill them from the tables, and citanjeTab2 adds article, price, tax and stock
 * data; the naEkran methods copy them back to the form. unosIspravanDo validates fields in form
 * order and saves header edits of a stored document, upis, brisanje and brisanjeDok write or
 * delete rows, and onShow with podesiSaldo reload the list and totals.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import nove.Validiraj;

/**
 * Option flags read from Opcija and Opcije decide which fields, table columns and helper objects
 * (OpcijaTrigema, OpcijaTrend, OpcijaPutnik, OpcijaSerija) take part, so most methods branch on
 * the same few flags. Item amounts are built up by the focus steps in unosIspravanDo, and upis
 * stores values such as porezM, ostatakMarze and procenatOstatkaMarze that are set in those steps;
 * saving an item without walking the fields up to txtRadiFokusa writes whatever those fields held
 * before.
 */
public class PrometPredracun1 extends PrometFrame {
	/**
	 * sifraSkladista is the code typed on the form, skladisteId the SKLA row ID that
	 * unosIspravanDo resolves from it, and veznoSkladisteId that row's VEZNOID; a non-zero VEZNOID
	 * makes citanjeTab2 add the linked warehouse's stock to zalihe.
	 */
	private int sifraSkladista = 0;
	private int skladisteId = 0;
	private int veznoSkladisteId = 0;

	private String vrstaPromjene;
	private int dokument = 0;
	private Date datumFakt = null;
	/**
	 * The stari_ and stara_ fields keep header values as last read by citanje or last saved;
	 * unosIspravanDo hands old and new value to the Procedure.izmjeni helpers as focus moves past
	 * a field and then copies the new value over, so the next comparison starts from what was
	 * saved.
	 */
	private Date stari_datumFakt = null;
	private Date datumValuta = null;
	private Date stari_datumValuta = null;
	private Date rokTrajanja = null;
	private double kompak = 0;
	private int daniZaValutu = 0;
	/**
	 * citanje sets this to null when no header row is found, while saEkrana always sets the
	 * trimmed text of txtRacun.
	 */
	private String racun = "";
	private String stari_racun = "";
	private int sifraKomitenta = 0;
	private int stara_sifraKomitenta = 0;
	private int komitentId = 0;
	private int stari_komitentId = 0;
	private int sifraPutnika = 0;
	private int staraSifraPutnika = 0;
	private int sifraPutnika1 = 0;
	private int staraSifraPutnika1 = 0;
	private int sifraPoslovnaJedinica = 0;
	private int stara_sifraPoslovnaJedinica = 0;
	private int poslovnaJedinicaId = 0;
	private int stara_poslovnaJedinicaId = 0;
	private int sifraVozila = 0;
	private int stara_sifraVozila = 0;
	private double uplataAvans = 0;
	private double stara_uplataAvans = 0;
	/**
	 * True only when txtPdvDN holds exactly "D"; when false, unosIspravanDo sets porezProcenat to
	 * 0 for the item, so the VAT amount computed later is 0 as well.
	 */
	private boolean pdvDN = false;
	/**
	 * ENTITET of the chosen komitent, read in unosIspravanDo and used only to look up the default
	 * PDV_DOD in obr_popdv_veza.
	 */
	private String entitet = "";
	private String pdvDodatak = "";
	private String stari_pdvDodatak = "";
	private int prenosnoSkladisteId = 0;
	private int redniBrojStavke = 0;
	private int sifraArtikla = 0;
	private int staraSifraArtikla;
	private double kolicina = 0;
	private double nomenklaturnaCijena = 0;
	/**
	 * PRODCENA from CENOVNIK for the current article and warehouse; unosIspravanDo compares the
	 * typed price with it and, once they differ, takes the typed price as the new reference.
	 */
	private double nomenklaturnaCijenaCjenovnik = 0;
	private double nabavnaCijena = 0;
	/**
	 * With the AKCIJSKI_RABAT option, txtRabatProcenat carries the regular percent
	 * (redovanRabatProcenat), the promotional percent comes from txtAkcijskiRabat, and the
	 * combined ukupniRabatProcenat is what upis stores as RABVEL; without the option rabatProcenat
	 * is stored as RABVEL instead.
	 */
	private double akcRabatProcenat = 0;
	private double ukupniRabatProcenat = 0;
	private double rabatProcenat = 0;
	private double redovanRabatProcenat = 0;
	private double rabatVrijednost = 0;
	private double prodajnaCijena = 0;
	private double prodajniIznos = 0;
	private int predracId = 0;

	private int nomenId = 0;
	private double staraProdajnaCijena = 0;
	private int porezId = 0;
	private double porezProcenat = 0;
	private double porezVrijednost = 0;
	private double nabavniIznos = 0;
	private double rucVrijednost = 0;
	private double ostatakMarze = 0;
	private double procenatOstatkaMarze = 0;
	/**
	 * VAT amount of the current item, computed when focus reaches txtRadiFokusa and written by
	 * upis as IZPDV.
	 */
	private double porezM = 0;

	private int godina = 0;
	private int prsId = 0;
	boolean opcijaAkcijskiRabat = false;
	boolean drugiKonstruktor = false;
	int sklaid1 = 0;
	private String nomenProizvod = "";
	private String sifraPoreza = "";
	private int prs = 0;
	private String barKod = "";
	private String jedinicaMjere = "";
	private String nazivArtikla = "";
	private String serija = "";
	private String oznakaArtikla = "";
	private String nomenNaziv = "";
	/**
	 * Reserved quantity (KOLREZ) from the warehouse LAGER row, used by the reservation stock check
	 * under DODATAKPOPREDUZECU 1320.
	 */
	private double lager_kolrez = 0;
	/**
	 * Price suggestions filled by citanjeTab2 only when DODATAKPOPREDUZECU is 1320, and shown next
	 * to the margin fields.
	 */
	private double cena1 = 0;
	private double cenaMP = 0;
	private double cena15 = 0;
	private double zalihe = 0;

	private JTextField txtSifraSkadista;
	private JTextField txtSkladisteNaziv;
	private JTextField txtSkladisteVrsta;
	private JTextField txtVrstaPromjene;
	private JTextField txtVrstaPromjeneNaziv;
	private JTextField txtDokument;
	private JTextField txtPorez;
	private JTextField txtPorezVrijednost;
	private JTextField txtDatumFakt;
	private JTextField txtDatumValuta;
	private JTextField txtDaniZaValutu;
	private JTextField txtRacun;
	private JTextField txtSaldo;
	private JTextField txtRezervisano;
	private JTextField txtSifraKomitenta;
	private JTextField txtSiraKomitentaNaziv;
	private JTextField txtSifraPoslovneJedinice;
	private JTextField txtNazivPoslovneJedinice;
	private JTextField txtPoslednjaCijena;
	private JTextField txtPoslednjiRabat;
	private JTextField txtSifraPutnika;
	private JTextField txtSifraPutnikaNaziv;
	private JTextField txtSifraPutnika1;
	private JTextField txtSifraPutnikaNaziv1;
	private JTextField txtVozilo;
	private JTextField txtVoziloNaziv;
	private JTextField txtVoziloReg;
	private JTextField txtAvans;
	private JTextField txtPdvDN;
	private JTextField txtPdvDodatak;
	private JTextField txtNatpisZaPDVDodatak;

	private JTextField txtRedniBrojStavke;
	private JTextField txtSifraArtikla;
	private JTextField txtZalihe;
	private JTextField txtKolicina;
	private JTextField txtNominalnaCijena;
	private JTextField txtAkcijskiRabat;
	private JTextField txtRabatProcenat;
	private JTextField txtRabatVrijednost;
	private JTextField txtProdajnaCijena;
	private JTextField txtProdajniIznos;
	/**
	 * Zero-width field that follows the rabat fields in the item row; focus reaching it is the
	 * step at which unosIspravanDo computes the net unit price, the total, the VAT and the margin
	 * remainder.
	 */
	private JTextField txtRadiFokusa;
	private JTextField txtSerija;
	private JTextField txtRokTrajanja;
	private JTextField txtSifranKompak;
	private JLabel labelRok;
	
	private JTextField txtSifraArtiklaIspis;
	private JTextField txtSifraArtiklaNaziv;
	private JTextField txtSifraArtiklaJM;
	private JTextField txtNabavnaCijena;
	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;
	private JTextField txtCena1;
	private JTextField txtCenaMP;
	private JTextField txtCena15;

	private JTextField txtNI_Dok;
	private JTextField txtVrijednost;
	private JTextField txtRabat;
	private JTextField txtRUC;
	private JTextField txtOsnovica;
	private JTextField txtPdv;
	private JTextField txtPlacanje;

	private FocusAdapter pratilacFokusa;
	private KeyListener pozoviRadniNalog;
	private KeyListener pozoviRabat;

	private JRadioButton radioVP;
	private JRadioButton radioMP_Gotovina;
	private JRadioButton radioMP_Virman;
	private JRadioButton radioMP_Cek;
	private JRadioButton radioMP_Kartica;
	/**
	 * Created in layoutComponentsUnos only under TRIGEMA or DODATAKPOPREDUZECU 1320, added hidden,
	 * and passed to the option helpers from citanje together with the radio buttons.
	 */
	private JPanel panelOpcije;

	private JButton btnRabat;
	private JButton btnBrisanjeDok;
	private JButton btnIstorija;
	private JButton btnArtikalZaKupca;
	private JButton btnKartica;
	private JButton btnZalihe;
	private JButton btnPrometKupca;
	private JButton btnOpis;
	private JButton btnRbrIzmjena;
	private JButton btnKnjizenje;
	private JButton btnNapomena;
	private JLabel labelSerijski;

	private boolean opcija_trigma = false;
	private boolean opcijaTrend = false;
	private boolean opcKasaFiskal = false;
	private boolean opcKasaFiskalInit = false;
	private boolean opcija_putnik = false;
	private boolean opcija_medicopharm = false;
	private boolean fab_broj = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;

	/**
	 * Helpers for option-specific behaviour; they have no field initializer, so the instances
	 * created in initComponents stay set after the initializers run.
	 */
	OpcijaTrigema trigema;
	OpcijaTrend trend;
	OpcijaPutnik putnik;
	OpcijaSerija opcijaSerija;

	/**
	 * Backs tblSpisak with the item list loaded by onShow; its hidden columns are what podesiSaldo
	 * sums for the totals.
	 */
	private DBTableModel mdlSpisak;

	private static final long serialVersionUID = 1L;

	/**
	 * The size-related arguments passed to PrometFrame change with TRIGEMA or PUTNIK and with
	 * DODATAKPOPREDUZECU being 1320; the same 1320 value switches on the OpcijaTrend behaviour
	 * throughout this class.
	 */
	public PrometPredracun1(Application aApp) {
		super(aApp,
				Opcija.ukljuceno(Opcija.TRIGEMA)
						|| Opcija.ukljuceno(Opcija.PUTNIK) ? 260 : 280,
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 3 : 0,
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 0.44
						: 1, 1,
				Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 0.82
						: 0.95);
		setTitle("Predracun1");

		// txtVrstaPromjene is created in initComponents, so that method has already run inside the
		// superclass constructor; the form opens with VRPROM set to IZ.
		txtVrstaPromjene.setText("IZ");
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);

		godina = Procedure.godina_preduzeca;

		// Java runs field initializers only after the superclass constructor returns, which resets
		// to false the flags initComponents set, so they are read from the options again here.
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcijaTrend = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320;
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);

		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcijaProsjecnaNabavna5Decimala = Opcija
				.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		// Without the serija option the serija and expiry fields and their labels are hidden; the
		// TRIGEMA case below turns the serija pair back on.
		if (!Opcije.serija) {
			txtSerija.setVisible(false);
			labelSerijski.setVisible(false);
			txtRokTrajanja.setVisible(false);
			labelRok.setVisible(false);

		}

		// kod trigeme je polje serije uvijek vidljivo
		if (opcija_trigma) {
			txtSerija.setVisible(true);
			labelSerijski.setVisible(true);
		}

		// pack runs after the visibility changes so the window is sized for the fields actually
		// shown.
		pack();
		SwingUtil.setFocusTo(txtSifraSkadista);
	}

	/**
	 * Builds all fields, listeners and buttons. It runs before this class's field initializers and
	 * constructor body, which is why it reads the PUTNIK, TRIGEMA and 1320 flags itself and
	 * creates the option helpers that the layout methods call.
	 */
	protected void initComponents() {
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcijaTrend = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320;

		putnik = new OpcijaPutnik();
		trigema = new OpcijaTrigema();
		trend = new OpcijaTrend();
		opcijaSerija = new OpcijaSerija();

		txtSifraSkadista = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSifraSkadista.setDocument(new NumberDocument(3));
		txtSifraSkadista.addFocusListener(new ProveraUnosaListener(this));

		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(204);
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
		// Two NazivPoKljucuListener instances fill the name and the VRSTA_SKLADISTA of the SKLA
		// row with the typed SIFRA; that kind text, V or M, is read back from txtSkladisteVrsta
		// wherever prices, VAT and margins are computed.
		txtSifraSkadista.addFocusListener(new NazivPoKljucuListener(
				txtSifraSkadista, txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSifraSkadista.addFocusListener(new NazivPoKljucuListener(
				txtSifraSkadista, txtSkladisteVrsta, "SKLA", "SIFRA",
				"VRSTA_SKLADISTA"));

		txtSifraSkadista
				.addKeyListener(KeyListeners.browseSkla(txtSifraSkadista,
						application));

		txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);

		txtVrstaPromjene = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtVrstaPromjene.setDocument(new StringDocument(2));
		txtVrstaPromjene.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaPromjeneNaziv = SwingUtil.createReadOnlyTextField(235);
		txtVrstaPromjene.addFocusListener(new NazivPoKljucuListener(
				txtVrstaPromjene, txtVrstaPromjeneNaziv, "VRSTA", "VRSTA",
				"NAZIV"));
		txtVrstaPromjene.addKeyListener(KeyListeners.browseVrprom(
				txtVrstaPromjene, application));

		txtDokument = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT);
		txtDokument.setDocument(new NumberDocument(9));
		txtDokument.addFocusListener(new ProveraUnosaListener(this));
		// Java passes skladisteId, godina, vrstaPromjene and prsId by value, so this browse gets
		// the defaults they hold now; unosIspravanDo binds poveziBrowseDokumentPredracun with the
		// resolved values when focus reaches txtDokument.
		KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId,
				godina, vrstaPromjene, prsId, potvrda);

		txtPorez = SwingUtil.createReadOnlyTextField(49);
		txtPorezVrijednost = SwingUtil.createReadOnlyTextField(65);

		txtDatumFakt = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDatumFakt.setDocument(new DateDocument());
		txtDatumFakt.addFocusListener(new ProveraUnosaListener(this));
		txtDatumFakt.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDaniZaValutu = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtDaniZaValutu.setDocument(new NumberDocument(3));
		txtDaniZaValutu.addFocusListener(new ProveraUnosaListener(this));
		txtDatumValuta = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtDatumValuta.setDocument(new DateDocument());
		txtDatumValuta.addFocusListener(new ProveraUnosaListener(this));

		txtRacun = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtRacun.setDocument(new StringDocument(13));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		txtSaldo = SwingUtil.createReadOnlyTextField(55);
		txtRezervisano = SwingUtil.createReadOnlyTextField(50);

		txtSifraKomitenta = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSifraKomitenta.setDocument(new NumberDocument(6));
		txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
		txtSiraKomitentaNaziv = SwingUtil.createReadOnlyTextField(224);
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(
				txtSifraKomitenta, txtSiraKomitentaNaziv, "KOMT", "SIFRA",
				"NAZIV"));

		// Under TRIGEMA the helper installs its own key handling on the komitent field instead of
		// the standard KOMT browse.
		if (opcija_trigma) {
			trigema.postavljanjeListenera(txtSifraKomitenta, application);
		} else {
			txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(
					txtSifraKomitenta, application));
		}

		txtSifraPoslovneJedinice = SwingUtil.createSelectAllTextField(30, true,
				JTextField.RIGHT);
		txtSifraPoslovneJedinice.setDocument(new NumberDocument(6));
		txtSifraPoslovneJedinice
				.addFocusListener(new ProveraUnosaListener(this));
		txtNazivPoslovneJedinice = SwingUtil.createReadOnlyTextField(236);
		txtSifraPoslovneJedinice.addFocusListener(new NazivPoKljucuListener(
				txtSifraPoslovneJedinice, txtNazivPoslovneJedinice, "POSLOVNA",
				"SIFRA", "NAZIV"));
		// komitentId is still 0 here and is passed by value, so this browse does not follow later
		// komitent changes.
		txtSifraPoslovneJedinice.addKeyListener(KeyListeners
				.browsePoslovna(txtSifraPoslovneJedinice, application,
						komitentId));

		txtSifraPutnika = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSifraPutnika.setDocument(new NumberDocument(6));
		txtSifraPutnika.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPutnikaNaziv = SwingUtil.createReadOnlyTextField(224);
		txtSifraPutnika.addFocusListener(new NazivPoKljucuListener(
				txtSifraPutnika, txtSifraPutnikaNaziv, "PUTNIK", "SIFRA",
				"NAZIV"));
		txtSifraPutnika.addKeyListener(KeyListeners.browsePutnik(
				txtSifraPutnika, application));

		// za drugog putnika
		txtSifraPutnika1 = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSifraPutnika1.setDocument(new NumberDocument(6));
		txtSifraPutnika1.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPutnikaNaziv1 = SwingUtil.createReadOnlyTextField(236);
		txtSifraPutnika1.addFocusListener(new NazivPoKljucuListener(
				txtSifraPutnika1, txtSifraPutnikaNaziv1, "PUTNIK", "SIFRA",
				"NAZIV"));
		txtSifraPutnika1.addKeyListener(KeyListeners.browsePutnik(
				txtSifraPutnika1, application));

		txtPoslednjaCijena = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);
		txtPoslednjiRabat = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);

		txtVozilo = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNaziv = SwingUtil.createReadOnlyTextField(204);
		txtVoziloReg = SwingUtil.createReadOnlyTextField(20);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
				txtVoziloNaziv, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
				txtVoziloReg, "VOZILA", "SIFRA", "REGBR"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo,
				application));

		txtAvans = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtAvans.setDocument(new NumberDocument(12, 2));
		txtAvans.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDodatak = SwingUtil.createSelectAllTextField(30, true, JTextField.LEFT);
		// By default the field accepts one of 1 to 10 or X; in the S version the document is
		// replaced by a 5-character text whose name is looked up in obr_popdv and shown in
		// txtNatpisZaPDVDodatak.
		txtPdvDodatak.setDocument(new SelectOneDocument(new String[] { "1", "2",
				"3", "4", "5", "6", "7", "8", "9", "10", "X" }, true));
		txtPdvDodatak.addFocusListener(new ProveraUnosaListener(this));

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			txtPdvDodatak.setDocument(new StringDocument(5));
			txtNatpisZaPDVDodatak = SwingUtil.createReadOnlyTextField(870);
			txtPdvDodatak.addFocusListener(new NazivPoKljucuListener(
					txtPdvDodatak, txtNatpisZaPDVDodatak, "obr_popdv", "SIFRA",
					"NAZIV"));
			txtPdvDodatak.addKeyListener(KeyListeners.browseObr_popdv(
					txtPdvDodatak, application));
		}

		txtPdvDodatak.addFocusListener(new ProveraUnosaListener(this));

		txtRedniBrojStavke = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtRedniBrojStavke.setDocument(new NumberDocument(3));
		txtRedniBrojStavke.addFocusListener(new ProveraUnosaListener(this));

		txtSifraArtikla = SwingUtil.createSelectAllTextField(80, true, JTextField.LEFT);
		txtSifraArtikla.setDocument(new StringDocument(16));
		txtSifraArtikla.addFocusListener(new ProveraUnosaListener(this));
		txtSifraArtiklaIspis = SwingUtil.createReadOnlyTextField(50);
		txtSifraArtiklaNaziv = SwingUtil
				.createReadOnlyTextField(Opcija
						.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? 657
						: 200);
		txtSifraArtiklaJM = SwingUtil.createReadOnlyTextField(40);
		txtNabavnaCijena = SwingUtil.createReadOnlyTextField(80);

		// A CitanjaPoRbrListener on the article field ties item reading to it; onItemSelect and
		// naEkranStavku trigger listeners of the same kinds directly through odreagujZa.
		txtSifraArtikla.addFocusListener(new CitanjaPoRbrListener(this));
		txtSifraArtikla.addFocusListener(pratilacFokusa);

		// skladisteId and godina are both still 0 at this point, so unosIspravanDo calls
		// poveziBrowseArtikal again with the resolved values when focus reaches the article field.
		KeyListeners.poveziBrowseArtikal(txtSifraArtikla, application,
				skladisteId, godina, potvrda);
		txtSifraArtikla.addKeyListener(pozoviRadniNalog);
		txtSifraArtikla.addKeyListener(pozoviRabat);

		txtSerija = SwingUtil.createSelectAllTextField(opcija_trigma ? 90 : 80,
				true);
		txtSerija.setDocument(new StringDocument(20));
		// Serija and quantity carry CitanjaPoTab2Listener, so article, price and stock data can
		// load from a typed serija as well as from the article code.
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));

		// The standard serija browse is bound only without TRIGEMA; the IDs it receives here are
		// still 0 as well.
		if (!opcija_trigma)
			KeyListeners.poveziBrowseSerija(txtSerija, application, skladisteId,
					godina, nomenId, potvrda);

		txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
		txtRokTrajanja.setDocument(new DateDocument());
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
		labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, JLabel.LEFT);
		txtZalihe = SwingUtil.createReadOnlyTextField(opcija_trigma ? 90 : 110,
				JTextField.RIGHT);
		txtKolicina = SwingUtil.createSelectAllTextField(opcija_trigma ? 75
				: 95, true, JTextField.RIGHT);
		txtKolicina.setDocument(new NumberDocument(9, 3));
		txtKolicina.addFocusListener(new ProveraUnosaListener(this));
		txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKolicina.addFocusListener(pratilacFokusa);

		txtNominalnaCijena = SwingUtil.createSelectAllTextField(
				opcija_trigma ? 75 : 95, true, JTextField.RIGHT);
		txtNominalnaCijena.setDocument(new NumberDocument(8, 3));
		txtNominalnaCijena.addFocusListener(new ProveraUnosaListener(this));
		txtAkcijskiRabat = SwingUtil.createSelectAllTextField(
				opcija_trigma ? 53 : 63, true, JTextField.RIGHT);
		txtAkcijskiRabat.setDocument(new NumberDocument(3, 3));
		txtAkcijskiRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabatProcenat = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtRabatProcenat.setDocument(new NumberDocument(6, 3));
		txtRabatProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtRabatVrijednost = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtRabatVrijednost.setDocument(new NumberDocument(10, 2));
		txtRabatVrijednost.addFocusListener(new ProveraUnosaListener(this));
		// Zero width keeps this field out of sight while still letting it take focus and run the
		// last calculation step.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.addFocusListener(pratilacFokusa);
		txtProdajnaCijena = SwingUtil.createReadOnlyTextField(
				opcija_trigma ? 106 : 110, JTextField.RIGHT);
		txtProdajniIznos = SwingUtil.createReadOnlyTextField(
				opcija_trigma ? 115 : 130, JTextField.RIGHT);

		txtSifranKompak = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);

		txtVrijednost = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtRabat = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtRUC = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtOsnovica = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtPdv = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtPlacanje = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);

		txtCena1 = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);
		txtCenaMP = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtCenaMP.setDocument(new NumberDocument(8, 3));
		txtCena15 = SwingUtil.createReadOnlyTextField(60, JTextField.RIGHT);

		btnBrisanjeDok = createButton(new BrisanjeDokAction(this,
				"Brisanje dokumenta"));

		// The action names given here are matched by printPressed(aControl, aName, aReport) to
		// pick what to open, so changing a button text changes which branch handles it.
		btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat Upis",
				"", ImageCache.getIcon("osnova/dokumenti16.gif")));
		btnIstorija = createButton(new IzvStampaPodatakaAction(this,
				"Istorija", "", ImageCache.getIcon("osnova/kartica_16.gif")),
				btnRabat);
		btnArtikalZaKupca = createButton(new IzvStampaPodatakaAction(this,
				"Artikal za kupca", "",
				ImageCache.getIcon("osnova/kartica_16.gif")), btnBrisanjeDok);
		btnKartica = createButton(new IzvStampaPodatakaAction(this, "Kartica",
				"", ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnZalihe = createButton(new IzvStampaPodatakaAction(this, "Zalihe", "",
				ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);

		btnPrometKupca = createButton(new IzvStampaPodatakaAction(this,
				"Promet kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")),
				btnRabat);
		btnOpis = createButton(
				new IzvStampaPodatakaAction(this, "Opis", "", ImageCache
						.getIcon("osnova/teka16.gif")), btnRabat);
		btnRbrIzmjena = createButton(new IzvStampaPodatakaAction(this, "Rbr "
				+ Nazivi.izmjena(false), "",
				ImageCache.getIcon("osnova/dokumenti16.gif")), btnBrisanjeDok);
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,
				"Knji\u0139\u013eenje", "",
				ImageCache.getIcon("osnova/return_arrow_16.png")), btnRabat);
		btnNapomena = createButton(new IzvStampaPodatakaAction(this,
				"Napomena", "", ImageCache.getIcon("osnova/olovka.gif")));
		// Napomena stays hidden until naEkran or unosIspravanDo find a stored RZ document.
		btnNapomena.setVisible(false);

		txtNI_Dok = SwingUtil.createReadOnlyTextField(50, JTextField.RIGHT);

		// VP starts selected unless DODATAKPOPREDUZECU is 1320, where MP Got. starts selected
		// instead; the selection later decides the OPIS text written by upis.
		radioVP = SwingUtil.createJRadioButton("VP", !opcijaTrend);
		radioMP_Gotovina = SwingUtil.createJRadioButton("MP Got.", opcijaTrend);
		radioMP_Virman = SwingUtil.createJRadioButton("MP Virman", false);
		radioMP_Cek = SwingUtil.createJRadioButton("MP \u00c4\u015aek", false);
		radioMP_Kartica = SwingUtil.createJRadioButton("MP Kartica", false);

		radioVP.addActionListener(this);
		radioMP_Gotovina.addActionListener(this);
		radioMP_Virman.addActionListener(this);
		radioMP_Cek.addActionListener(this);
		radioMP_Kartica.addActionListener(this);
	}

	/**
	 * Lays the entry area out as a one-column grid of flow rows: header rows, the optional putnik
	 * rows, a row of item labels above a row of item fields, and an information row. The label row
	 * and the field row need the same fields in the same order and under the same option checks,
	 * or labels drift away from their fields.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel okvir = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladiste:", 75));
		red.add(txtSifraSkadista);
		red.add(txtSkladisteNaziv);
		red.add(txtSkladisteVrsta);
		red.add(SwingUtil.createJLabel("Vrprom:", 110));
		red.add(txtVrstaPromjene);
		red.add(txtVrstaPromjeneNaziv);

		red.add(SwingUtil.createJLabel("Dok.:", 75));
		red.add(txtDokument);
		okvir.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum fakt.:", 75));
		red.add(txtDatumFakt);
		red.add(SwingUtil.createJLabel("Valuta:", 74));
		red.add(txtDaniZaValutu);
		red.add(txtDatumValuta);
		red.add(SwingUtil.createJLabel("Racun:", 110));
		red.add(txtRacun);
		red.add(SwingUtil.createJLabel("Avans:", 50));
		red.add(txtAvans);
		red.add(SwingUtil.createJLabel("Porez:", 50));
		red.add(txtPorez);
		red.add(SwingUtil.createJLabel("%:", 74));
		red.add(txtPorezVrijednost);
		okvir.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 75));
		red.add(txtSifraKomitenta);
		red.add(txtSiraKomitentaNaziv);

		red.add(SwingUtil.createJLabel("Poslovna jed.:", 110));
		red.add(txtSifraPoslovneJedinice);
		red.add(txtNazivPoslovneJedinice);
		red.add(SwingUtil.createJLabel("Pdv D/N:", 75));
		red.add(txtPdvDN);
		okvir.add(red);

		// PUTNIK adds one putnik row and TRIGEMA a row with two putnik fields; both reuse the same
		// txtSifraPutnika.
		if (opcija_putnik)
			okvir.add(putnik.layOut(txtSifraPutnika, txtSifraPutnikaNaziv));
		if (opcija_trigma)
			okvir.add(trigema.layOut(txtSifraPutnika, txtSifraPutnikaNaziv,
					txtSifraPutnika1, txtSifraPutnikaNaziv1));

		red = createFlowPane();

		red.add(SwingUtil.createJLabel("Vozilo:", 75));
		red.add(txtVozilo);
		red.add(txtVoziloNaziv);
		red.add(txtVoziloReg);
		red.add(SwingUtil.createJLabel("P.Dod.:", 110));
		red.add(txtPdvDodatak);

		red.add(SwingUtil.createJLabel("Saldo: ", 50));
		red.add(txtSaldo);

		red.add(SwingUtil.createJLabel("Rezervisano: ", 80));
		red.add(txtRezervisano);

		okvir.add(red);

		red = createFlowPane();
		// Without TRIGEMA and 1320 this row shows the last price and rabat for the komitent,
		// filled when focus reaches txtKolicina; otherwise it holds the payment radio panel, added
		// hidden.
		if (!opcija_trigma && !opcijaTrend) {
			red.add(SwingUtil.createJLabel("Posl.Cijena:", 279));
			red.add(txtPoslednjaCijena);
			red.add(SwingUtil.createJLabel("Rab%:", 110));
			red.add(txtPoslednjiRabat);
		}
		else {
			if (opcija_trigma)
				panelOpcije = trigema.layOutRadioButton(radioVP,
						radioMP_Gotovina, radioMP_Virman, radioMP_Cek,
						radioMP_Kartica);
			if (opcijaTrend)
				panelOpcije = trend.layOutRadioButton(radioVP,
						radioMP_Gotovina);

			red.add(panelOpcije);
			panelOpcije.setVisible(false);
		}

		okvir.add(red);

		if (Opcije.verzija.equalsIgnoreCase("S")) {
			red = createFlowPane();
			red.add(txtNatpisZaPDVDodatak);
			okvir.add(red);
		}

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Rbr", txtRedniBrojStavke, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Artikal", txtSifraArtikla, JLabel.LEFT));
		// The serija label appears with TRIGEMA or the serija option, matching the field
		// visibility set in the constructor.
		if (opcija_trigma || Opcije.serija)
			red.add(labelSerijski);
		labelRok = SwingUtil.createJLabel("Rok", txtRokTrajanja, JLabel.LEFT);
		if (Opcije.serija)
			red.add(labelRok);
		red.add(SwingUtil.createJLabel("Zalihe", txtZalihe, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Kolicina", txtKolicina, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Nom. cijena", txtNominalnaCijena, JLabel.RIGHT));
		if (!opcijaTrend) {
			red.add(SwingUtil.createJLabel("Akc.Rab%", txtAkcijskiRabat, JLabel.RIGHT));
		}

		red.add(SwingUtil.createJLabel("Rabat%", txtRabatProcenat, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Rabat", txtRabatVrijednost, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Prod. cijena", txtProdajnaCijena, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Prod. iznos", txtProdajniIznos, JLabel.RIGHT));
		okvir.add(red);

		red = createFlowPane();
		red.add(txtRedniBrojStavke);
		red.add(txtSifraArtikla);
		red.add(txtSerija);
		red.add(txtRokTrajanja);
		red.add(txtZalihe);
		red.add(txtKolicina);
		red.add(txtNominalnaCijena);
		if (!opcijaTrend) {
			red.add(txtAkcijskiRabat);
		}

		red.add(txtRabatProcenat);
		red.add(txtRabatVrijednost);
		red.add(txtProdajnaCijena);
		red.add(txtProdajniIznos);
		red.add(txtRadiFokusa);
		okvir.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Sifra i naziv artikla:", 40));
		red.add(txtSifraArtiklaIspis);
		red.add(txtSifraArtiklaNaziv);
		red.add(txtSifraArtiklaJM);
		red.add(txtNabavnaCijena);
		red.add(txtSifranKompak);
		// Under 1320 the long article name gets a row of its own, and the margin fields start a
		// new row below it.
		if (opcijaTrend) {
			okvir.add(red);

			red = createFlowPane();
		}

		// RUC ostatak, % i rabat ostatak %
		red.add(SwingUtil.createJLabel("RUC ost:", 70));
		red.add(txtMarzaOstatak);
		red.add(SwingUtil.createJLabel("%", 20));
		red.add(txtMarzaOstatakProc);
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			red.add(trend.layOut(txtCena1, txtCenaMP, txtCena15));

		}
		red.add(SwingUtil.createJLabel("Rab.ost.%", 72));
		red.add(txtRabatOstatakProc);

		okvir.add(red);

		aContainer.add(okvir);
	}

	/**
	 * Builds the totals area: a label row over the six total fields, the document buttons beside
	 * those fields, and a row of report buttons.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel okvir = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(btnOpis);
		red.add(btnRbrIzmjena);
		red.add(SwingUtil.createJLabel("", 100));
		red.add(SwingUtil.createJLabel("Vrijednost", txtVrijednost, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Rabat", txtRabat, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("RUC", txtRUC, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Osnovica", txtOsnovica, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Pdv", txtPdv, JLabel.RIGHT));
		red.add(SwingUtil.createJLabel("Za placanje", txtPlacanje, JLabel.RIGHT));
		okvir.add(red);

		red = createFlowPane();
		red.add(btnRabat);
		red.add(btnBrisanjeDok);
		red.add(btnKnjizenje);
		red.add(SwingUtil.createJLabel("", 15));
		red.add(txtVrijednost);
		red.add(txtRabat);
		red.add(txtRUC);
		red.add(txtOsnovica);
		red.add(txtPdv);
		red.add(txtPlacanje);
		okvir.add(red);

		red = createFlowPane();
		red.add(btnIstorija);
		red.add(btnArtikalZaKupca);
		red.add(btnKartica);
		red.add(btnZalihe);
		red.add(btnPrometKupca);

		if (Opcije.knjizenje) {
			red.add(createButton(new IzvStampaPodatakaAction(this,
					"Analitika komitenta", "",
					ImageCache.getIcon("osnova/kartica_16.gif")), btnBrisanjeDok));
			// Pregled dugovanja has no branch in this class's printPressed, so its press goes
			// straight on to super.printPressed.
			if (opcija_trigma) {
				red.add(createButton(new IzvStampaPodatakaAction(this,
						"Pregled dugovanja", "",
						ImageCache.getIcon("osnova/kartica_16.gif")), btnNapomena));

			}
		}
		okvir.add(red);

		aContainer.add(okvir);
	}

	/**
	 * Reads the item whose Rbr is on the form and returns whether it exists. It first finds the
	 * header ID in PREDRAC by the document key, then the PREDRACS row by that ID and Rbr, and
	 * loads quantity, price, rabat, VAT and margin values into the shared fields; each value falls
	 * back to 0, empty or null when the row is missing, so naEkranStavku can clear the item fields
	 * from the same state.
	 */
	public boolean citanjeStavke() {
		saEkrana();

		dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrstaPromjene);
		dodajUslov("DOK", dokument);
		dodajUslov("PRSID", prenosnoSkladisteId);

		CursorTableModel rsPredracunID = readTab("PREDRAC");
		// predracId stays 0 for a document not yet saved, and the item lookup below then runs
		// against PREDRACID 0.
		predracId = !rsPredracunID.isEmpty() ? rsPredracunID.getIntAtCol("ID")
				: 0;
		dodajUslov("PREDRACID", predracId);
		dodajUslov("RBR", redniBrojStavke);

		CursorTableModel rsStavkaPronadjena = readTab("PREDRACS");
		stavkaPronadjena = !rsStavkaPronadjena.isEmpty();

		redniBrojStavke = stavkaPronadjena ? rsStavkaPronadjena
				.getIntAtCol("RBR") : 0;
		nomenId = stavkaPronadjena ? rsStavkaPronadjena.getIntAtCol("NOMENID")
				: 0;
		if (opcija_trigma) {
			serija = trigema
					.zaCitanjeStavkeString(stavkaPronadjena, rsStavkaPronadjena);
		}
		// When both TRIGEMA and the serija option are on, the SERIJA column read here replaces the
		// value the TRIGEMA helper returned, since it runs second.
		if (Opcije.serija) {
			serija = stavkaPronadjena ? rsStavkaPronadjena
					.getStringAtCol("SERIJA") : "";
			rokTrajanja = stavkaPronadjena ? rsStavkaPronadjena
					.getDateAtCol("ROK_TRAJANJA") : null;
		}
		kolicina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("KOL")
				: 0;
		// MALCEN is the gross unit price before rabat, the value upis writes from
		// nomenklaturnaCijena; here it is copied into both fields.
		staraProdajnaCijena = prodajnaCijena = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("MALCEN") : 0;

		rabatProcenat = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("RABVEL") : 0;

		if (opcijaAkcijskiRabat)
			ukupniRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena
					.getDoubleAtCol("RABVEL") : 0;

		redovanRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("REDRABAT") : 0;
		akcRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("AKC_RABAT") : 0;
		rabatVrijednost = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("IZNOSRAB") : 0;

		// Net amount is IZNMALD minus IZNOSRAB rounded to 2 places, e.g. 200.00 - 29.00 = 171.00.
		prodajniIznos = stavkaPronadjena ? NumberUtil.round(
				rsStavkaPronadjena.getDoubleAtCol("IZNMALD")
						- rsStavkaPronadjena.getDoubleAtCol("IZNOSRAB"), 2)
				: 0;
		porezVrijednost = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("IZPDV") : 0;
		nabavniIznos = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("IZND") : 0;
		porezProcenat = stavkaPronadjena ? rsStavkaPronadjena
				.getDoubleAtCol("PDV") : 0;

		ostatakMarze = stavkaPronadjena ? NumberUtil.round(
				rsStavkaPronadjena.getDoubleAtCol("IZNRAZD"), 2) : 0;

		procenatOstatkaMarze = stavkaPronadjena ? NumberUtil.round(
				rsStavkaPronadjena.getDoubleAtCol("RAZCEN"), 2) : 0;

		dodajUslov("SKLAID", skladisteId);
		dodajUslov("NOMENID", nomenId);
		CursorTableModel rsNabCena = readTab("CENOVNIK");
		nabavnaCijena = !rsNabCena.isEmpty() ? rsNabCena
				.getDoubleAtCol("NABCENA") : 0;
		// RUC for a V warehouse is net amount minus purchase amount; for M the VAT is also taken
		// out because M prices include it, e.g. 171 - 120 - 33.33 = 17.67.
		if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V"))
			rucVrijednost = stavkaPronadjena ? (prodajniIznos - nabavniIznos)
					: 0;
		if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M"))
			rucVrijednost = stavkaPronadjena ? (prodajniIznos - nabavniIznos - porezVrijednost)
					: 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ID", nomenId);
		// The article code shown on the form comes from NOMEN by the item's NOMENID;
		// staraSifraArtikla keeps it as read.
		CursorTableModel rsSifArtikla = readTab("NOMEN");
		staraSifraArtikla = sifraArtikla = !rsSifArtikla.isEmpty() ? rsSifArtikla
				.getIntAtCol("SIFRA") : 0;

		if (opcijaTrend && potvrda.odreaguj)
			trend.zaCitanjeStavkeString(txtSifraArtiklaIspis, stavkaPronadjena,
					rsSifArtikla);
		return stavkaPronadjena;
	}

	/**
	 * Copies the item state from citanjeStavke to the item fields, clearing them when
	 * stavkaPronadjena is false, then fires the article-name and stock listeners so the
	 * information row and zalihe follow the item.
	 */
	public void naEkranStavku() {
		if (stavkaPronadjena)
			txtRedniBrojStavke.setText(String.valueOf(redniBrojStavke));
		if ((!opcijaTrend || !stavkaPronadjena)) {
			if (potvrda.odreaguj)
				txtSifraArtikla
						.setText(stavkaPronadjena ? sifraArtikla + "" : "");
			else
				potvrda.odreaguj = true;
		}
		txtSifraArtikla.setText(stavkaPronadjena ? sifraArtikla + "" : "");
		if (Opcije.serija) {
			txtSerija.setText(stavkaPronadjena ? serija + "" : "");
		}

		if (opcija_trigma)
			trigema.naEkranString(stavkaPronadjena, txtSerija, serija);

		if (Opcije.serija) {
			txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rokTrajanja)
					: "");
		}
		txtKolicina.setText(stavkaPronadjena ? kolicina + "" : "");
		txtNominalnaCijena.setText(stavkaPronadjena ? prodajnaCijena + "" : "");
		// With AKCIJSKI_RABAT the combined percent is shown, rounded to 3 places; otherwise the
		// stored RABVEL.
		txtRabatProcenat
				.setText(stavkaPronadjena ? (opcijaAkcijskiRabat ? NumberUtil
						.round(ukupniRabatProcenat, 3) : rabatProcenat) + ""
						: "");
		txtRabatVrijednost
				.setText(stavkaPronadjena ? rabatVrijednost + "" : "");
		txtProdajniIznos.setText(stavkaPronadjena ? prodajniIznos + "" : "");
		// Prod. cijena is the net unit price derived from the stored totals, e.g. 171.00 / 10 =
		// 17.1; a found item with quantity 0 shows NaN or Infinity, since double division does not
		// throw.
		txtProdajnaCijena
				.setText(stavkaPronadjena ? (prodajniIznos / kolicina) + "" : "");
		txtPorezVrijednost
				.setText(stavkaPronadjena ? porezVrijednost + "" : "");

		txtPorez.setText(stavkaPronadjena ? porezProcenat + "" : "");

		txtAkcijskiRabat.setText(stavkaPronadjena ? akcRabatProcenat + "" : "");
		txtPoslednjaCijena.setText("");
		txtPoslednjiRabat.setText("");

		txtMarzaOstatak.setText(stavkaPronadjena ? NumberUtil.round(
				ostatakMarze, 2)
				+ "" : "");

		txtMarzaOstatakProc.setText(stavkaPronadjena ? NumberUtil.round(
				procenatOstatkaMarze, 2) + ""
				: "");
		// The rabat remainder percent relates the margin remainder to the gross value;
		// prodajnaCijena still holds MALCEN here, so 17.67 * 100 / (10 * 20) = 8.835.
		txtRabatOstatakProc
				.setText(stavkaPronadjena ? NumberUtil.round(ostatakMarze
						* 100 / (kolicina * prodajnaCijena), 3)
						+ "" : "");

		NazivPoKljucuListener.odreagujZa(txtSifraArtikla);
		CitanjaPoTab2Listener.odreagujZa(txtKolicina);
	}

	/**
	 * Loads article data for the item being entered. The NOMEN row is taken by the found item's
	 * NOMENID, or else by the ID nadjiNomenId returns for the typed code; then CENOVNIK gives
	 * sales and purchase prices, POREZ the tax rate, Procedure.cenaNomen the purchase price used
	 * without serija, and LAGER the stock. The serija option can replace serija, expiry, stock and
	 * purchase price, and a linked warehouse adds its stock.
	 */
	public boolean citanjeTab2() {
		saEkrana();

		dodajUslov("ID",
				stavkaPronadjena ? nomenId : com.pellevex.robno.db.Procedure
						.nadjiNomenId(barKod));
		CursorTableModel rsNomen = readTab("NOMEN");

		spoljnaPronadjena = !rsNomen.isEmpty();
		nomenProizvod = spoljnaPronadjena ? rsNomen.getStringAtCol("PROIZVOD")
				: "";

		porezId = spoljnaPronadjena ? rsNomen.getIntAtCol("POREZID") : 0;
		sifraArtikla = spoljnaPronadjena ? rsNomen.getIntAtCol("SIFRA") : 0;
		nomenId = spoljnaPronadjena ? rsNomen.getIntAtCol("ID") : 0;

		jedinicaMjere = spoljnaPronadjena ? rsNomen.getStringAtCol("JM") : "";
		nazivArtikla = spoljnaPronadjena ? rsNomen.getStringAtCol("NAZIV") : "";
		oznakaArtikla = spoljnaPronadjena ? rsNomen.getStringAtCol("OZNAKA")

		: "";

		kompak = spoljnaPronadjena ? rsNomen.getDoubleAtCol("KOMPAK") : 0;

		dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("NOMENID", nomenId);
		CursorTableModel rsCene = readTab("CENOVNIK");

		nomenklaturnaCijenaCjenovnik = !rsCene.isEmpty() ? rsCene
				.getDoubleAtCol("PRODCENA") : 0;
		nabavnaCijena = !rsCene.isEmpty() ? rsCene.getDoubleAtCol("NABCENA")
				: 0;

		txtNominalnaCijena
				.setText(spoljnaPronadjena ? nomenklaturnaCijenaCjenovnik + ""
						: "");

		// Under 1320 the suggested prices are rounded up to whole units: 100.40 * 1.35 = 135.54
		// gives 136, and 100.40 * 1.5 = 150.6 gives 151.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			cena1 = spoljnaPronadjena ? Math.ceil(nomenklaturnaCijenaCjenovnik * 1.35)
					: 0;

			// postojeca MP cijena ima prednost nad izracunatom
			cenaMP = spoljnaPronadjena ? (com.pellevex.robno.db.Procedure.pom_prodajna_cenamp != 0 ? com.pellevex.robno.db.Procedure.pom_prodajna_cenamp
					: Math.ceil(nomenklaturnaCijenaCjenovnik * 1.35))
					: 0;

			cena15 = spoljnaPronadjena ? Math.ceil(nomenklaturnaCijenaCjenovnik * 1.5)
					: 0;
		}

		dodajUslov("ID", porezId);
		CursorTableModel rsPor = readTab("porez");

		// spoljnaPronadjena is reused for each lookup, so after this line it reflects the POREZ
		// row and later the LAGER row, not the article.
		spoljnaPronadjena = !rsPor.isEmpty();
		sifraPoreza = spoljnaPronadjena ? rsPor.getStringAtCol("SIFRA") : "";
		porezProcenat = spoljnaPronadjena ? rsPor.getDoubleAtCol("PROCENAT")
				: 0;

		com.pellevex.robno.db.Procedure.cenaNomen(nomenId, skladisteId, godina,
				txtSkladisteVrsta.getText().trim());
		// cenaNomen leaves its result in Procedure.pom_nabavna_cena; that value replaces the
		// CENOVNIK purchase price unless a serija is typed and the serija option is on.
		if ((serija.length() == 0) || !Opcije.serija) {
			nabavnaCijena = com.pellevex.robno.db.Procedure.pom_nabavna_cena;
		}
		dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("NOMENID", nomenId);

		CursorTableModel rsLager1 = readTab("LAGER");

		spoljnaPronadjena = !rsLager1.isEmpty();
		// Free stock is received minus issued minus reserved, rounded to 3 places, e.g. 50 - 20 -
		// 5 = 25.
		zalihe = spoljnaPronadjena ? NumberUtil.round(rsLager1.getDoubleAtCol("KOLUL")
				- rsLager1.getDoubleAtCol("KOLIZ")
				- rsLager1.getDoubleAtCol("KOLREZ"), 3)
				: 0;
		lager_kolrez = spoljnaPronadjena ? rsLager1.getDoubleAtCol("KOLREZ") : 0;

		boolean opcija_nabcenaSerija = false;
		if (Opcije.serija)
			opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
		if (serija.length() != 0 && Opcije.serija) {
			ArrayList<Object> lista = new ArrayList<>();
			// serijaUpisana checks the typed serija; the boolean in its first element becomes this
			// method's result right away.
			lista = opcijaSerija.serijaUpisana(this, skladisteId, godina, nomenId,
					serija, txtSerija, opcija_nabcenaSerija);

			if ((boolean) lista.get(0)) {
				return true;
			}
			if (!(boolean) lista.get(0)) {
				return false;
			}

			jedinicaMjere = (String) lista.get(1);
			porezId = (int) lista.get(2);
			nomenNaziv = (String) lista.get(3);
			nomenProizvod = "";
			sifraArtikla = (int) lista.get(4);
			rokTrajanja = (Date) lista.get(5);
			nomenId = (int) lista.get(6);
			kompak = (int) lista.get(7);

			if (opcija_nabcenaSerija)
				lista.get(8);

		}

		// zalihama se dodaje stanje veznog skladista
		if (veznoSkladisteId != 0) {
			dodajUslov("SKLAID", veznoSkladisteId);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("NOMENID", nomenId);
			CursorTableModel rsLagerPrenosno = readTab("lager");
			spoljnaPronadjena = !rsLagerPrenosno.isEmpty();
			// The linked warehouse adds received minus issued without taking off its reserved
			// quantity, e.g. 25 + (10 - 4) = 31.
			zalihe = zalihe
					+ (spoljnaPronadjena ? NumberUtil.round(
							rsLagerPrenosno.getDoubleAtCol("KOLUL")
									- rsLagerPrenosno.getDoubleAtCol("KOLIZ"),
							3) : 0);
		}

		if (Opcije.serija) {
			// With the serija option and no serija typed, the helper picks one for the article,
			// fills the serija and expiry fields and returns the stock and, with
			// NABAVNA_CENA_SERIJA, a purchase price.
			if (serija.length() == 0 && nomenId != 0) {
				ArrayList<Object> lista = new ArrayList<>();
				lista = opcijaSerija
						.serijaNijeUpisana(skladisteId, godina, nomenId,
								opcija_nabcenaSerija, vrstaPromjene,
								application, txtSerija, txtRokTrajanja,
								rokTrajanja, serija, zalihe, nabavnaCijena);
				txtSerija.setText(lista.get(0) + "");
				txtRokTrajanja.setText(lista.get(1) + "");
				zalihe = (double) lista.get(2);
				if (opcija_nabcenaSerija)
					nabavnaCijena = (double) lista.get(3);
			}

		}

		if (opcijaTrend) {
			configureTable1();
		}
		// The result is forced to true even when no NOMEN, POREZ or LAGER row was found, so
		// naEkranTab2 fills zalihe and kompak in every case.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

	/**
	 * Shows the article state from citanjeTab2 in the information fields, then reloads the item
	 * list and totals. With a typed serija under the serija option it also writes back the article
	 * code and expiry that the serija resolved to.
	 */
	public void naEkranTab2() {

		if (serija.length() != 0 && Opcije.serija) {
			txtSifraArtikla
					.setText(sifraArtikla != 0 ? (sifraArtikla + "") : "");
			txtRokTrajanja
					.setText(rokTrajanja != null ? Util.formatDate(rokTrajanja)
							: "");

		}
		txtZalihe.setText(spoljnaPronadjena ? (zalihe + "") : "");
		txtSifraArtiklaIspis.setText(sifraArtikla + "");
		txtSifraArtiklaNaziv.setText(nazivArtikla);
		txtSifraArtiklaJM.setText(jedinicaMjere);
		txtNabavnaCijena.setText(nabavnaCijena + "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			txtCena1.setText(cena1 + "");
			txtCenaMP.setText(cenaMP + "");
			txtCena15.setText(cena15 + "");
		}

		onShow();
		podesiSaldo();

	}

	/**
	 * Copies the header and item fields into the shared state, numbers falling back to the default
	 * 0 passed to NumberUtil. It leaves the ID fields such as skladisteId and komitentId alone;
	 * unosIspravanDo and the read methods resolve those.
	 */
	public void saEkrana() {
		sifraSkladista = NumberUtil.strToIntDef(txtSifraSkadista.getText()
				.trim(), 0);
		vrstaPromjene = txtVrstaPromjene.getText().trim();
		dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
		datumFakt = Util.strToDate(txtDatumFakt.getText().trim());
		datumValuta = Util.strToDate(txtDatumValuta.getText().trim());
		racun = txtRacun.getText().trim();
		sifraKomitenta = NumberUtil.strToIntDef(txtSifraKomitenta.getText()
				.trim(), 0);
		sifraPoslovnaJedinica = NumberUtil.strToIntDef(txtSifraPoslovneJedinice
				.getText().trim(), 0);
		sifraVozila = NumberUtil
				.strToIntDef(txtVozilo.getText().trim(), 0);
		uplataAvans = NumberUtil
				.strToDoubleDef(txtAvans.getText().trim(), 0);
		pdvDN = "D".equals(txtPdvDN.getText()) ? true : false;

		if (Opcije.serija || opcija_trigma)
			serija = txtSerija.getText().trim();
		if (Opcije.serija)
			rokTrajanja = Util.strToDate(txtRokTrajanja.getText().trim());
		// Under TRIGEMA the helper re-reads serija and both putnik codes, overriding the plain
		// serija read above.
		if (opcija_trigma) {
			serija = trigema.saEkranaString(txtSerija);
			sifraPutnika = trigema.saEkranaInt(txtSifraPutnika);
			sifraPutnika1 = trigema.saEkranaInt(txtSifraPutnika1);
		}
		if (Opcije.serija)
			rokTrajanja = Util.strToDate(txtRokTrajanja.getText().trim());
		if (opcija_putnik)
			sifraPutnika = putnik.saEkranaInt(txtSifraPutnika);
		pdvDodatak = txtPdvDodatak.getText().trim();
		redniBrojStavke = NumberUtil.strToIntDef(txtRedniBrojStavke.getText()
				.trim(), 0);
		// An empty article field becomes "0", which unosIspravanDo rejects as a missing article
		// and which citanjeTab2 passes to nadjiNomenId for a new item.
		barKod = (txtSifraArtikla.getText().trim().length() > 0) ? txtSifraArtikla
				.getText().trim()
				: "0";

		kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0);
		nomenklaturnaCijena = NumberUtil.strToDoubleDef(txtNominalnaCijena
				.getText().trim(), 0);
		akcRabatProcenat = NumberUtil.strToDoubleDef(txtAkcijskiRabat.getText()
				.trim(), 0);
		// With AKCIJSKI_RABAT the rabat field holds the regular percent, so rabatProcenat keeps
		// its earlier value; without it the field is the whole percent.
		if (opcijaAkcijskiRabat) {
			redovanRabatProcenat = NumberUtil.strToDoubleDef(txtRabatProcenat
					.getText().trim(), 0);
		} else
			rabatProcenat = NumberUtil.strToDoubleDef(txtRabatProcenat
					.getText().trim(), 0);
		rabatVrijednost = NumberUtil.strToDoubleDef(txtRabatVrijednost
				.getText().trim(), 0);
		prodajnaCijena = NumberUtil.strToDoubleDef(txtProdajnaCijena.getText()
				.trim(), 0);
		prodajniIznos = NumberUtil.strToDoubleDef(txtProdajniIznos.getText()
				.trim(), 0);
	}

	/**
	 * Shows the header read by citanje; for a new document the key fields are left as typed, both
	 * dates default to today and the other fields clear. Pdv D/N is set to D in both cases, and
	 * the Napomena button appears only for a stored RZ document.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSifraSkadista.setText(String.valueOf(sifraSkladista));
			txtSifraSkadista.setText(String.valueOf(sifraSkladista));

			txtVrstaPromjene.setText(vrstaPromjene);
			txtDokument.setText(String.valueOf(dokument));
		}

		txtDatumFakt.setText(slogPronadjen ? Util.formatDate(datumFakt)
				: Util.formatDate(new Date()));

		txtDaniZaValutu.setText(slogPronadjen ? (daniZaValutu + "") : "");

		txtDatumValuta.setText(slogPronadjen ? Util.formatDate(datumValuta)
				: Util.formatDate(new Date()));

		txtRacun.setText(slogPronadjen ? racun : "");

		txtSifraKomitenta.setText(slogPronadjen ? sifraKomitenta + "" : "");

		txtSifraPoslovneJedinice
				.setText(slogPronadjen ? sifraPoslovnaJedinica + "" : "");

		txtVozilo.setText(slogPronadjen ? sifraVozila + "" : "");

		txtAvans.setText(slogPronadjen ? uplataAvans + "" : "");

		txtPdvDN.setText("D");

		if (opcija_putnik)
			putnik.naEkranInt(slogPronadjen, txtSifraPutnika, sifraPutnika);

		if (opcija_trigma) {
			trigema.naEkranInt(slogPronadjen, txtSifraPutnika, sifraPutnika);
			trigema.naEkranInt(slogPronadjen, txtSifraPutnika1, sifraPutnika1);

		}

		txtPdvDodatak.setText(slogPronadjen ? pdvDodatak : "");
		if (Opcije.verzija.equalsIgnoreCase("S"))
			NazivPoKljucuListener.odreagujZa(txtPdvDodatak);

		onShow();

		NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
		NazivPoKljucuListener.odreagujZa(txtVozilo);
		btnNapomena.setEnabled(predracId != 0
				&& vrstaPromjene.equalsIgnoreCase("RZ"));
		btnNapomena.setVisible(predracId != 0
				&& vrstaPromjene.equalsIgnoreCase("RZ"));
	}

	/**
	 * Reads the header for the typed key and returns whether it exists, or false when a posted
	 * document may not or is not to be reopened. It loads the header values into both the current
	 * and the stari_ fields, resolves the komitent and poslovna codes from their IDs, lets the
	 * option helpers set the payment radio buttons, and reloads the item list and totals.
	 */
	public boolean citanje() {
		saEkrana();

		dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrstaPromjene);
		dodajUslov("DOK", dokument);
		dodajUslov("PRSID", prenosnoSkladisteId);

		CursorTableModel rsSlogPronadjen = readTab("PREDRAC");

		slogPronadjen = !rsSlogPronadjen.isEmpty();
		// proknjizen dokument smije mijenjati samo ovlasceni korisnik
		boolean knjizeno_dok = !rsSlogPronadjen.isEmpty() ? rsSlogPronadjen
				.getBoolEunAtCol("KNJIZENO") : false;
		if (knjizeno_dok) {
			// With ZABRANJENE_IZMENE on, its numeric value names the one user, compared with
			// Procedure.kor_javna, who may open a posted document; others are stopped here, and
			// that user must still confirm below.
			boolean opc_zabrana_izmjene = Opcija
					.ukljuceno(Opcija.ZABRANJENE_IZMENE);
			int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? (int) Opcija
					.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

			if (opc_zabrana_izmjene
					&& korisnik_za_izmjenu != Procedure.kor_javna) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								"Dokument \""
										+ dokument
										+ "\" je ve\u00c4\u2021 proknji\u0139\u013een, pa nije mogu\u00c4\u2021e ni mijenjati taj dokument !");
				SwingUtil.setFocusTo(txtDokument, true);
				return false;
			}

			boolean potvrda = SwingUtil
					.izmjenaPotvrdjena(
							this,
							"Dokument \""
									+ dokument
									+ "\" je ve\u00c4\u2021 proknjizen, da li ste sigurni da \u0139\u013eelite ponovo da ga otvorite?");
			if (!potvrda) {

				SwingUtil.setFocusTo(txtDokument, true);
				return false;
			}
		}

		// Current and stari_ fields get the same value here, so unosIspravanDo saves nothing for a
		// field until its text differs from what was read.
		stari_datumFakt = datumFakt = slogPronadjen ? rsSlogPronadjen
				.getDateAtCol("DPO") : null;
		stari_datumValuta = datumValuta = slogPronadjen ? rsSlogPronadjen
				.getDateAtCol("VALUTA") : null;

		stari_racun = racun = slogPronadjen ? rsSlogPronadjen
				.getStringAtCol("RACUN") : null;
		stari_komitentId = komitentId = slogPronadjen ? rsSlogPronadjen
				.getIntAtCol("KOMTID") : 0;
		stara_poslovnaJedinicaId = poslovnaJedinicaId = slogPronadjen ? rsSlogPronadjen
				.getIntAtCol("POSLOVNAID") : 0;

		stara_sifraVozila = sifraVozila = slogPronadjen ? rsSlogPronadjen
				.getIntAtCol("VOZILO") : 0;
		stara_uplataAvans = uplataAvans = slogPronadjen ? rsSlogPronadjen
				.getDoubleAtCol("AVANS") : 0;
		stari_pdvDodatak = pdvDodatak = slogPronadjen ? rsSlogPronadjen
				.getStringAtCol("PDV_DOD") : "";

		predracId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("ID") : 0;

		if (opcija_putnik)
			staraSifraPutnika = sifraPutnika = putnik.citanjeInt(slogPronadjen,
					rsSlogPronadjen, "PUTNIK");

		if (opcija_trigma) {
			staraSifraPutnika = sifraPutnika = trigema.citanjeInt(slogPronadjen,
					rsSlogPronadjen, "PUTNIK");
			staraSifraPutnika1 = sifraPutnika1 = trigema.citanjeInt(
					slogPronadjen, rsSlogPronadjen, "PUTNIK1");
		}

		if (opcija_trigma || opcijaTrend) {

			if (opcija_trigma)
				trigema.vidljivosRadioButtona(slogPronadjen, vrstaPromjene,
						rsSlogPronadjen, panelOpcije, radioVP,
						radioMP_Gotovina, radioMP_Virman, radioMP_Cek,
						radioMP_Kartica);
			if (opcijaTrend)
				trend.vidljivosRadioButtona(slogPronadjen, vrstaPromjene,
						rsSlogPronadjen, panelOpcije, radioVP,
						radioMP_Gotovina);
		}

		// Header rows store IDs, so the codes shown on the form are read back from KOMT and
		// POSLOVNA; stara_sifraKomitenta gets the code as the baseline for later change checks.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("ID", komitentId);
		CursorTableModel rsSifKomt = readTab("KOMT");
		stara_sifraKomitenta = sifraKomitenta = !rsSifKomt.isEmpty() ? rsSifKomt
				.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", poslovnaJedinicaId);
		CursorTableModel rsSifPosJed = readTab("POSLOVNA");
		sifraPoslovnaJedinica = !rsSifPosJed.isEmpty() ? rsSifPosJed
				.getIntAtCol("SIFRA") : 0;

		onShow();
		podesiSaldo();

		return slogPronadjen;
	}

	/**
	 * Saves the header and the current item. Komitent and poslovna codes are turned into IDs, the
	 * header is written with insertTab under the document key, then the header ID and article ID
	 * are read back and the PREDRACS row is written under that ID and Rbr. Amounts come from the
	 * shared fields as the focus steps in unosIspravanDo left them; the result of the item insert
	 * is returned.
	 */
	public boolean upis() {
		// These lookups go by SIFRA only; the ID stays 0 when no row matches, and 0 is then
		// written to KOMTID or POSLOVNAID.
		dodajUslov("SIFRA", sifraKomitenta);
		CursorTableModel rsKomt = readTab("KOMT");
		komitentId = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("ID") : 0;
		dodajUslov("SIFRA", sifraPoslovnaJedinica);
		CursorTableModel rsPoslovna = readTab("POSLOVNA");
		poslovnaJedinicaId = !rsPoslovna.isEmpty() ? rsPoslovna
				.getIntAtCol("ID") : 0;
		dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrstaPromjene);
		dodajUslov("DOK", dokument);
		dodajUslov("PRSID", prenosnoSkladisteId);
		dodajUpis("DPO", datumFakt);
		dodajUpis("VALUTA", datumValuta);
		dodajUpis("RACUN", racun);
		dodajUpis("KOMTID", komitentId);
		dodajUpis("POSLOVNAID", poslovnaJedinicaId);
		dodajUpis("VOZILO", sifraVozila);
		dodajUpis("AVANS", uplataAvans);
		dodajUpis("PDV_DOD", pdvDodatak);
		if (opcija_putnik)
			putnik.zaUpis(vrstaPromjene, "PUTNIK", sifraPutnika);
		if (opcija_trigma) {
			trigema.zaUpis(vrstaPromjene, "PUTNIK", sifraPutnika);
			trigema.zaUpis(vrstaPromjene, "PUTNIK1", sifraPutnika1);

			// OPIS follows the first selected radio in the order Kartica, Cek, Virman, Gotovina;
			// with VP selected an empty text is written.
			trigema.zaUpis(
					vrstaPromjene,
					"OPIS",
					radioMP_Kartica.isSelected() ? "MALOPRODAJA KARTICA"
							: radioMP_Cek.isSelected() ? "MALOPRODAJA \u00c4\u015aEK"
									: radioMP_Virman.isSelected() ? "MALOPRODAJA VIRMAN"
											: (radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA"
													: ""));

		}
		if (opcijaTrend) {

			trend.zaUpisString(
					vrstaPromjene,
					radioMP_Gotovina.isSelected() ? "MALOPRODAJA GOTOVINA" : "");

		}

		boolean rsPromet = insertTab("PREDRAC");

		// bez zaglavlja se ne upisuje ni stavka
		if (!rsPromet)
			return false;

		// NOMENID is looked up by the numeric article code from citanjeTab2 because PREDRACS
		// stores the ID, not the code.
		dodajUslov("SIFRA", sifraArtikla);
		CursorTableModel rsNomen = readTab("NOMEN");
		nomenId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;

		dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", vrstaPromjene);
		dodajUslov("DOK", dokument);
		dodajUslov("PRSID", prenosnoSkladisteId);
		// The header ID is read again after the insert, so a new document gets the ID its header
		// row was just given.
		CursorTableModel rsPrometID = readTab("PREDRAC");
		boolean pro = !rsPrometID.isEmpty();
		predracId = pro ? rsPrometID.getIntAtCol("ID") : 0;

		dodajUslov("PREDRACID", predracId);
		dodajUslov("RBR", redniBrojStavke);

		dodajUpis("NOMENID", nomenId);

		if (opcija_trigma)
			trigema.zaUpisString("SERIJA", serija);
		if (Opcije.serija) {
			dodajUpis("SERIJA", serija);
			// A missing expiry is written as 01.01.0001, so the column always receives a date.
			dodajUpis(
					"ROK_TRAJANJA",
					rokTrajanja == null ? Util.strToDate("01.01.0001")
							: rokTrajanja);
		}
		dodajUpis("KOL", kolicina);
		SystemOut.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA  "
				+ nomenklaturnaCijena);
		dodajUpis("MALCEN", nomenklaturnaCijena);
		if (opcijaAkcijskiRabat) {
			dodajUpis("RABVEL", ukupniRabatProcenat);
		} else {
			dodajUpis("RABVEL", rabatProcenat);
		}
		dodajUpis("REDRABAT", redovanRabatProcenat);
		dodajUpis("AKC_RABAT", akcRabatProcenat);
		dodajUpis("IZNOSRAB", rabatVrijednost);
		dodajUpis("PDV", porezProcenat);

		// IZNMALD is gross price times quantity rounded to 2 places, e.g. 20 * 10 = 200.00; IZND
		// is the purchase amount, e.g. 12 * 10 = 120.00.
		dodajUpis("IZNMALD", NumberUtil.round(nomenklaturnaCijena * kolicina, 2));
		dodajUpis("IZPDV", porezM);
		dodajUpis("IZNRAZD", ostatakMarze);
		dodajUpis("IZND", NumberUtil.round(nabavnaCijena * kolicina, 2));
		dodajUpis("NABCEN", nabavnaCijena);
		dodajUpis("FAKTCEN", nabavnaCijena);
		dodajUpis("IZNFAKT", nabavniIznos);

		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("POREZID", porezId);
		dodajUpis("RAZCEN", procenatOstatkaMarze);

		boolean res1 = insertTab("PREDRACS");

		onShow();

		return res1;
	}

	/**
	 * Deletes the current item after Procedure.lagerKontrola accepts the stock change in mode B;
	 * on refusal it reports too little stock, puts focus back and returns false. The row is first
	 * stamped with the SIFKOR of Procedure.kor_javna, then removed, and the result of that delete
	 * is returned.
	 */
	public boolean brisanje() {
		boolean result1 = false;

		result1 = com.pellevex.robno.db.Procedure.lagerKontrola(this, skladisteId,
				godina, 0, nomenId, vrstaPromjene, kolicina, nomenklaturnaCijena,
				NumberUtil.round(nomenklaturnaCijena * kolicina, 2), "B");
		if (result1) {
			dodajUslov("PREDRACID", predracId);
			dodajUslov("RBR", redniBrojStavke);
			dodajUpis("SIFKOR", Procedure.kor_javna);
			insertTab("PREDRACS");
		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Nemate dovoljnu kolicinu na lageru.");
			SwingUtil.setFocusTo(txtRedniBrojStavke, true);
			SwingUtil.setFocusTo(txtSifraArtikla, true);
			return false;
		}

		dodajUslov("PREDRACID", predracId);
		dodajUslov("RBR", redniBrojStavke);
		boolean res = deleteTab("PREDRACS");

		// When mdlSpisak shows no rows, brisanjeDok is run for the whole document as well.
		if (mdlSpisak.getRowCount() == 0) {
			brisanjeDok();
		}

		return res;
	}

	/**
	 * Deletes the items of the current document one by one, then the PROMET rows with the same
	 * warehouse, VRPROM and DOK. Each PREDRACS row of predracId is checked with lagerKontrola in
	 * mode B using its own NOMENID, quantity and amounts; a passing row is stamped and deleted, a
	 * failing one shows the stock message and stays. Returns false at once when there are no
	 * items, otherwise the result of the last row handled.
	 */
	public boolean brisanjeDok() {
		double kolicinaZaBrisanje = 0;
		int redniBrojStavkeZaBrisanje = 0;
		dodajUslov("PREDRACID", predracId);
		CursorTableModel rs = readTab("predracs");
		boolean result = !rs.isEmpty();
		if (!result)
			return false;

		for (int i = 0; i < rs.getRowCount(); i++) {
			redniBrojStavkeZaBrisanje = result ? rs.getIntAtCol(i, "RBR") : 0;
			int sifraArtiklaZaBrisanje = result ? rs
					.getIntAtCol(i, "NOMENID") : 0;
			kolicinaZaBrisanje = result ? rs.getDoubleAtCol(i, "KOL") : 0;
			double nabavnaCijenaZaBrisanje = result ? rs
					.getDoubleAtCol(i, "NABCEN") : 0;
			double nabavniIznosZaBrisanje = result ? rs.getDoubleAtCol(i, "IZND")
					: 0;
			double prodajniIznosZaBrisanje = result ? rs
					.getDoubleAtCol(i, "IZNMALD") : 0;

			result = com.pellevex.robno.db.Procedure.lagerKontrola(this, skladisteId,
					godina, prsId, sifraArtiklaZaBrisanje, vrstaPromjene,
					kolicinaZaBrisanje, nabavniIznosZaBrisanje,
					prodajniIznosZaBrisanje, "B");
			if (result) {
				dodajUslov("PREDRACID", predracId);
				dodajUslov("RBR", redniBrojStavkeZaBrisanje);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");

				dodajUslov("PREDRACID", predracId);
				dodajUslov("RBR", redniBrojStavkeZaBrisanje);
				result = deleteTab("predracs");
			} else {
				SwingUtil.prikaziNeispravanUnos(this,
						"Nemate dovoljnu kolicinu na lageru.");
				SwingUtil.setFocusTo(txtRedniBrojStavke);
			}
		}

		dodajUslov("SKLAID", skladisteId);
		dodajUslov("VRPROM", vrstaPromjene);
		dodajUslov("DOK", dokument);
		deleteTab("PROMET");

		onShow();

		return result;
	}

	/**
	 * Reads the item first so the confirmation names a Rbr that exists; nothing is deleted when
	 * there is no such item or the user declines, otherwise PrometFrame's deletePressed carries
	 * on.
	 */
	public void deletePressed(Component aControl) {
		citanjeStavke();

		if (!stavkaPronadjena)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavka \""
				+ redniBrojStavke + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	public void deleteDokPressed(Component control) {
		// citanje returns false both for a missing header and for a refused posted document, so
		// either case ends here before the confirmation.
		if (!citanje())
			return;

		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \""
				+ dokument + "\"");
		if (!potvrda)
			return;

		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDokument, true);
	}

	/**
	 * Reloads the item list of the current document into mdlSpisak. Beside the visible columns the
	 * query returns a V and an M variant of rabat-free value, base, VAT and amount due, each 0 for
	 * the other warehouse kind, so podesiSaldo can sum one set; for M the stored price includes
	 * VAT and the base is taken out of it, e.g. MALCEN 24, KOL 10, PDV 20 gives 240 * 100 / 120 =
	 * 200 and 200 * 0.2 = 40 VAT.
	 */
	public void onShow() {
		String sql = "select rbr as Rbr, nomen.sifra as Sif_art,"
				+ (opcija_trigma ? "predracs.serija as SERIJA," : "")
				+ (opcijaTrend ? "nomen.KATBROJ, " : "")
				+ (Opcije.serija ? "predracs.SERIJA as SERIJA,predracs.ROK_TRAJANJA ROK, "
						: "")
				+ " nomen.naziv as Naziv_art, predracs.kol as Kolicina, "
				+ " (predracs.MALCEN) as Nom_cijena, "
				+ " IF(skla.VRSTA_SKLADISTA='M',(( predracs.MALCEN*predracs.KOL*100)/(100+predracs.PDV)),0) as bezRabataIpdv,"
				+ " IF(skla.VRSTA_SKLADISTA='V',((predracs.MALCEN*predracs.KOL)),0) as bezRabataIpdvV,"
				+ " IF(skla.VRSTA_SKLADISTA='M',((predracs.MALCEN*predracs.KOL*100)/(100+predracs.PDV)-predracs.IZNOSRAB),0) as Osnovica,"
				+ " IF(skla.VRSTA_SKLADISTA='V',((predracs.MALCEN*predracs.KOL-predracs.IZNOSRAB)),0) as OsnovicaV,"
				+ " IF(skla.VRSTA_SKLADISTA='M',((predracs.MALCEN*predracs.KOL*100)/(100+predracs.PDV))*(predracs.PDV/100),0) as pdv1 ,"
				+ " IF(skla.VRSTA_SKLADISTA='V',((predracs.MALCEN*predracs.KOL-predracs.IZNOSRAB)*(predracs.PDV/100)),0) as pdvV , "
				+ " IF(skla.VRSTA_SKLADISTA='M',((predracs.MALCEN*predracs.KOL*100)/(100+predracs.PDV)-predracs.IZNOSRAB)+((predracs.MALCEN*predracs.KOL*100)/(100+predracs.PDV)*(predracs.PDV/100)),0) as zaUplatu,"
				+ " IF(skla.VRSTA_SKLADISTA='V',((predracs.MALCEN*predracs.KOL-predracs.IZNOSRAB)+((predracs.MALCEN)*predracs.KOL-predracs.IZNOSRAB)*(predracs.PDV/100)),0) as zaUplatuV,"
				+ " (predracs.malcen*predracs.kol) as PC, "
				+ " iznosrab as Rabat,"
				+ (opcijaAkcijskiRabat ? " predracs.AKC_RABAT AS Akcijski, predracs.REDRABAT as Redovni, "
						: "")
				+ " ROUND((predracs.IZNMALD-predracs.IZNOSRAB)/predracs.KOL,3) as Cijena,"
				+ " (round((predracs.IZNMALD-predracs.IZNOSRAB),2)) as UKUPNO,"
				+ " predracs.IZPDV as PDV,"
				+ " (predracs.IZNMALD-predracs.IZNOSRAB-predracs.IZND-IF(skla.VRSTA_SKLADISTA='M',predracs.IZPDV,0)) as RUC"
				+ " from predracs"
				+ " LEFT OUTER JOIN predrac ON predracs.PREDRACID=predrac.ID"
				+ " LEFT OUTER JOIN nomen ON predracs.NOMENID=nomen.ID"
				+ " LEFT OUTER JOIN skla ON predrac.SKLAID=skla.ID "
				+ " where predrac.SKLAID =? "
				+ (Opcije.viseGodina ? " AND predrac.godina=? " : "")
				+ " and predrac.vrprom =? and predrac.dok=? and predrac.prsid=? order by rbr desc";

		// Parameters follow the placeholder order, with GODINA included only when viseGodina adds
		// it to the WHERE clause.
		ArrayList<Object> params = new ArrayList<>();
		params.add(skladisteId);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(vrstaPromjene);
		params.add(dokument);
		params.add(prenosnoSkladisteId);
		mdlSpisak.setQuery(sql, params);

		configureTable();
	}

	/**
	 * Puts the clicked row's Rbr, column 0 and first in the query, into the Rbr field; in edit
	 * mode focus moves to the article field, otherwise the listeners read the item and its article
	 * data straight away.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRedniBrojStavke.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifraArtikla, true);
		} else {
			CitanjaPoTab2Listener.odreagujZa(txtKolicina);
			CitanjaPoRbrListener.odreagujZa(txtSifraArtikla);
		}
		super.onItemSelect(aRow, aColumn, aEditMode);
	}

	/**
	 * Sets column widths by name; columns given 0, 0, 0 stay in the model for podesiSaldo but take
	 * no room. Under 1320 the base class gets 0.86 as argument instead of its default call.
	 */
	protected void configureTable() {
		SystemOut.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX  broj linija "
				+ mdlSpisak.getRowCount());
		if (mdlSpisak.getRowCount() != 0)
			getTable().setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "Rbr", 20, 30, 40);
		if (Opcije.serija)
			SwingUtil.setColumn(tblSpisak, "SERIJA", 45, 55, 95);
		SwingUtil.setColumn(tblSpisak, "Sif_art", 70, 80, 120);
		if (opcija_trigma)
			SwingUtil.setColumn(tblSpisak, "SERIJA", 70, 80, 120);
		if (opcijaTrend)
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 55, 105, 195);
		SwingUtil.setColumn(tblSpisak, "Naziv_art", 100, 250, 250);
		SwingUtil.setColumn(tblSpisak, "Kolicina", 80, 100, 110);

		SwingUtil.setColumn(tblSpisak, "Nom_cijena", 80, 110, 110);

		if (opcijaAkcijskiRabat) {
			SwingUtil.setColumn(tblSpisak, "Akcijski", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "Redovni", 80, 80, 80);
		}

		SwingUtil.setColumn(tblSpisak, "Rabat", 80, 120, 120);
		SwingUtil.setColumn(tblSpisak, "Cijena", 80, 110, 110);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
		SwingUtil.setColumn(tblSpisak, "RUC", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PC", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "bezRabataIpdv", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "Osnovica", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "pdv1", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "zaUplatu", 0, 0, 0);

		SwingUtil.setColumn(tblSpisak, "bezRabataIpdvV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OsnovicaV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "pdvV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "zaUplatuV", 0, 0, 0);

		if (opcijaTrend)
			super.configureTable(0.86);
		else
			super.configureTable();
	}

	/**
	 * Under 1320 the trend helper fills the first extra table from the warehouse, komitent and
	 * article codes before the base class configures it.
	 */
	protected void configureTable1() {

		if (opcijaTrend)
			trend.zaTabelu1(sifraSkladista, sifraKomitenta, sifraArtikla,
					tblSpisak1, txtSifraKomitenta);

		super.configureTable1();
	}

	/**
	 * Fills the second extra table from the komitent code and year through the trend helper;
	 * unosIspravanDo calls this under 1320 when focus reaches the poslovna field.
	 */
	protected void configureTable2() {

		trend.zaTabelu2(sifraKomitenta, godina, tblSpisak2);

		super.configureTable2();
	}

	/**
	 * Sums the hidden columns of mdlSpisak and shows the V or M set according to the warehouse
	 * kind, rounded to 2 places; with any other kind text the total fields keep their old
	 * contents. Only the RUC total goes through NumberUtil.formatNumber.
	 */
	public void podesiSaldo() {
		Map<String, Double> saldaKolona = com.pellevex.robno.db.Procedure.vratiSaldoZaKolone(mdlSpisak,
				new String[] { "Rabat", "RUC", "bezRabataIpdvV", "OsnovicaV",
						"pdvV", "zaUplatuV", "bezRabataIpdv", "Osnovica",
						"pdv1", "zaUplatu", });

		if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
			txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("RUC").doubleValue(), 2)));
			double rabatV = NumberUtil.round(saldaKolona.get("Rabat")
					.doubleValue(), 2);
			txtRabat.setText(rabatV + "");
			double vrijednostBezRabataBezPdv = NumberUtil.round(
					saldaKolona.get("bezRabataIpdvV").doubleValue(), 2);
			txtVrijednost.setText(vrijednostBezRabataBezPdv + "");

			double osnovicaV = NumberUtil.round(saldaKolona.get("OsnovicaV")
					.doubleValue(), 2);
			txtOsnovica.setText(NumberUtil.round(osnovicaV, 2) + "");

			double pdvM = NumberUtil.round(saldaKolona.get("pdvV").doubleValue(),
					2);
			txtPdv.setText(NumberUtil.round(pdvM, 2) + "");

			double zaUpaltu = NumberUtil.round(saldaKolona.get("zaUplatuV")
					.doubleValue(), 2);
			txtPlacanje.setText(NumberUtil.round(zaUpaltu, 2) + "");

		}
		if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
			txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("RUC").doubleValue(), 2)));
			txtRabat.setText(NumberUtil.round(saldaKolona.get("Rabat")
					.doubleValue(), 2)
					+ "");
			txtVrijednost.setText(NumberUtil.round(
					saldaKolona.get("bezRabataIpdv").doubleValue(), 2)
					+ "");
			txtOsnovica.setText(NumberUtil.round(
					saldaKolona.get("Osnovica").doubleValue(), 2)
					+ "");
			txtPdv.setText(NumberUtil
					.round(saldaKolona.get("pdv1").doubleValue(), 2)
					+ "");
			txtPlacanje.setText(NumberUtil.round(
					saldaKolona.get("zaUplatu").doubleValue(), 2)
					+ "");

		}

		super.podesiSaldo();
	}

	/**
	 * Opens the IzvjestajRacuni report for the current warehouse code, year, VRPROM, DOK, prsId
	 * and poslovna code before the base class handling.
	 */
	public void printPressed(Component aControl) {
		IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ",
				sifraSkladista, godina, vrstaPromjene, dokument, prsId,
				sifraPoslovnaJedinica);
		application.showFrame(form);
		super.printPressed(aControl);
	}

	/**
	 * Dispatches the report buttons by their action names. Most branches open a frame and return;
	 * Opis, Rabat upis and Rbr renumbering continue to super.printPressed afterwards, as do names
	 * not matched here.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Istorija")) {
			application.showFrame(new IzlazIstorija(application, skladisteId,
					sifraSkladista, txtSkladisteNaziv.getText().trim(),
					txtSkladisteVrsta.getText().trim(), komitentId,
					sifraKomitenta, txtSiraKomitentaNaziv.getText().trim(),
					nomenId, sifraArtikla, txtSifraArtiklaNaziv.getText()
							.trim()));
			return;
		}
		if (aName.equalsIgnoreCase("Analitika komitenta")) {
			application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(
					application, godina, sifraKomitenta));
			return;
		}

		if (aName.equalsIgnoreCase("Kartica")) {
			// DODATAKPOPREDUZECU 1344 selects a separate article card report; both reports get the
			// same article code as range start and end.
			if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1344) {
				application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(
						application, sifraSkladista, godina, sifraArtikla,
						sifraArtikla));
			} else {
				application.showFrame(new IzvjestajPrometKarticaArtikla(
						application, sifraSkladista, godina, sifraArtikla,
						sifraArtikla));
			}
			return;
		}
		if (aName.equalsIgnoreCase("Zalihe")) {
			application.showFrame(new IzvjestajZalihePoSkladistima(application,
					godina, sifraArtikla, sifraArtikla));
			return;
		}
		if (aName.equalsIgnoreCase("Artikal za kupca")) {
			application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifraSkladista, godina, sifraKomitenta, sifraArtikla,
							vrstaPromjene));
			return;
		}
		if (aName.equalsIgnoreCase("Opis")) {
			PromIzlOpis form = new PromIzlOpis(application, predracId);
			application.showFrame(form);
		}
		if (aName.equalsIgnoreCase("Rabat upis")) {
			Rabat_upis form = new Rabat_upis(application, " PROMETS ",
					sifraSkladista, vrstaPromjene, redniBrojStavke, dokument,
					prs, predracId, txtRedniBrojStavke, txtDatumFakt);
			application.showFrame(form);
		}
		if (aName.equalsIgnoreCase("Promet kupca")) {
			application
					.showFrame(new IzvjestajPrometPoKomitIArtiklima(application,
							sifraSkladista, godina, sifraKomitenta, 0,
							vrstaPromjene));
			return;
		}

		// Renumbering rewrites RBR of the items to 1, 2, 3 and so on in the order readTab returns
		// them, one update per row keyed by the old RBR; rows 2, 5, 9 returned in that order
		// become 1, 2, 3.
		if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {

			boolean potvrda = SwingUtil
					.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u0139\u02ddELITE "
							+ Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtRedniBrojStavke,
						true);
				return;
			}

			dodajUslov("PREDRACID", predracId);

			CursorTableModel rs = readTab("predracs");

			// stavke se prenumerisu redom od 1
			for (int i = 0; i < rs.getRowCount(); i++) {
				ArrayList<Object> paramsUpdate = new ArrayList<>();
				paramsUpdate.add(predracId);
				paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
				IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS", "RBR",
						" where PREDRACID=? AND RBR=?", paramsUpdate);

			}
			// For a PU document the items of the PI header with the same warehouse, year, DOK and
			// prsId are renumbered the same way.
			if (vrstaPromjene.equalsIgnoreCase("PU")) {
				dodajUslov("SKLAID", skladisteId);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PI");
				dodajUslov("DOK", dokument);
				dodajUslov("PRSID", prsId);

				rs = findCol("predrac", "ID");
				boolean result = !rs.isEmpty();
				int prometid1 = result ? rs.getIntAtCol("ID") : 0;

				dodajUslov("PREDRACID", prometid1);

				rs = readTab("predracs");
				for (int i = 0; i < rs.getRowCount(); i++) {
					ArrayList<Object> paramsUpdate = new ArrayList<>();
					paramsUpdate.add(prometid1);
					paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
					IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PREDRACS",
							"RBR", " where PREDRACID=? AND RBR=?",
							paramsUpdate);

				}

			}

			onShow();
			podesiSaldo();
		}

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Validates the form in field order up to aControl, the field about to take focus, and returns
	 * true when aControl is reached with the earlier fields valid. A failing check shows a
	 * message, moves focus to the faulty field and returns false. On the way it resolves IDs,
	 * fills defaults such as the first free document number or Rbr, and for a stored document
	 * saves the header field just left through the Procedure.izmjeni helpers. Later steps rely on
	 * the side effects of earlier ones, so a new check belongs at its field's position.
	 */
	public boolean unosIspravanDo(Component aControl) {
		btnNapomena.setEnabled(predracId != 0
				&& vrstaPromjene.equalsIgnoreCase("RZ"));
		btnNapomena
				.setVisible(predracId != 0
						&& vrstaPromjene.equalsIgnoreCase("RZ"));

		if (aControl == txtSifraSkadista)
			return true;

		saEkrana();

		if (sifraSkladista == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite sifru skladista.");
			SwingUtil
					.setFocusTo(txtSifraSkadista);
			return false;
		}

		// Key values for the header updates below, taken from the fields as they stand at this
		// point of the call; skladisteId is resolved from SKLA only further down.
		ArrayList<Object> paramsUpdate = new ArrayList<>();
		paramsUpdate.add(skladisteId);
		if (Opcije.viseGodina)
			paramsUpdate.add(godina);
		paramsUpdate.add(vrstaPromjene);
		paramsUpdate.add(dokument);
		paramsUpdate.add(prsId);

		// The name and kind fields are filled by the NazivPoKljucuListener pair, so empty text
		// means the typed code matched no SKLA row.
		if (txtSkladisteNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru skladista.");
			SwingUtil
					.setFocusTo(txtSifraSkadista);
			return false;
		}

		if (txtSkladisteVrsta.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru skladista.");
			SwingUtil
					.setFocusTo(txtSifraSkadista);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladista);
		CursorTableModel rsSklaID = readTab("SKLA");
		skladisteId = !rsSklaID.isEmpty() ? rsSklaID.getIntAtCol("ID") : 0;
		// VEZNOID of the warehouse row becomes veznoSkladisteId for the stock sum in citanjeTab2.
		veznoSkladisteId = !rsSklaID.isEmpty() ? rsSklaID
				.getIntAtCol("VEZNOID") : 0;
		if (aControl == txtVrstaPromjene)
			return true;

		if (vrstaPromjene.equalsIgnoreCase("")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrstaPromjene);
			return false;
		}

		// An empty name means VRPROM matched no VRSTA row; under TRIGEMA the helper reports it
		// instead of the standard message.
		if (txtVrstaPromjeneNaziv.getText().length() == 0) {
			if (opcija_trigma) {
				trigema.ispravnostVrstePromjene(this);

			} else {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu vrstu " + Nazivi.promjene(false)
								+ " IZ,IT,IP,PK,MN,GR,TI,KA,RZ !");
			}
			SwingUtil.setFocusTo(txtVrstaPromjene);
			return false;
		}

		// Reaching the document field proposes a number: TRIGEMA with RZ or IT hands this to the
		// helper, otherwise PrviSlobodanBrojListener looks for a free DOK in PREDRAC for this
		// warehouse, year, VRPROM and PRSID, with max_dok passed along.
		if (aControl == txtDokument) {
			if (opcija_trigma
					&& (vrstaPromjene.equalsIgnoreCase("RZ") || vrstaPromjene
							.equalsIgnoreCase("IT")))
			{
				SystemOut
						.println("USLO ZA VRSTU PROMJEME rz XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX ");

				trigema.vezanoZaRezervaciju(skladisteId, godina, txtDokument);
			} else {
				int max_dok = 0;

				// Under DODATAKPOPREDUZECU 1344 an RO document passes the highest DOK of OR
				// documents in the same warehouse and year; in other cases 0 is passed.
				if (vrstaPromjene.equalsIgnoreCase("RO") && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)==1344) {
                    dodajUslov("SKLAID", skladisteId);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "OR");
                    CursorTableModel c_maxdok = findCol("predrac", "MAX(DOK)AS DOK");
                    max_dok = !c_maxdok.isEmpty() ? c_maxdok.getIntAtCol("DOK") : 0;
                }

				ArrayList<Object> paramsDok = new ArrayList<>();
				paramsDok.add(skladisteId);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add(txtVrstaPromjene.getText().trim());
				paramsDok.add(prenosnoSkladisteId);
				PrviSlobodanBrojListener
						.pronadji(
								max_dok,
								txtDokument,
								"PREDRAC",
								"DOK",
								" where  SKLAID=? "
										+ (Opcije.viseGodina ? " AND GODINA=? "
												: "")
										+ " AND VRPROM=? AND PRSID=? ",
								paramsDok, "BRPREDRAC");
			}

			// The document browse is bound again with the IDs resolved so far, as the binding from
			// initComponents got only default values.
			KeyListeners.poveziBrowseDokumentPredracun(txtDokument,
					application, skladisteId, godina, vrstaPromjene,
					prenosnoSkladisteId, potvrda);
			return true;
		}
		if (dokument == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDokument);
			return false;
		}

		if (aControl == txtDatumFakt)
			return true;

		if (datumFakt == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite datum fakturisanja.");
			SwingUtil.setFocusTo(txtDatumFakt);
			return false;
		}

		if (aControl == txtDaniZaValutu) {
			// Reaching the days field saves a changed invoice date (DPO) of a stored header, then
			// records it as the new baseline.
			com.pellevex.robno.db.Procedure.izmjeniDatum(slogPronadjen,
					txtDatumFakt, stari_datumFakt, datumFakt, "PROMET", "DPO",
					paramsUpdate);
			stari_datumFakt = datumFakt;
			return true;
		}

		daniZaValutu = NumberUtil.strToIntDef(txtDaniZaValutu.getText().trim(),
				0);
		// A non-zero day count sets the due date from the invoice date; 24L makes the product a
		// long, e.g. 30 days = 2,592,000,000 ms, more than an int can hold. With 0 days the typed
		// due date stays.
		if (daniZaValutu != 0) {
			datumValuta = new Date(datumFakt.getTime() + daniZaValutu * 24L
					* 3600L * 1000L);
			txtDatumValuta.setText(Util.formatDate(datumValuta));
		}

		if (aControl == txtDatumValuta)
			return true;

		if (datumValuta == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
			SwingUtil.setFocusTo(txtDatumValuta);
			return false;
		}

		if (aControl == txtRacun) {
			// From here each step saves the field just before its target: VALUTA when reaching the
			// racun field, RACUN when reaching avans, AVANS when reaching komitent.
			com.pellevex.robno.db.Procedure.izmjeniDatum(slogPronadjen,
					txtDatumValuta, stari_datumValuta, datumValuta, "PROMET",
					"VALUTA", paramsUpdate);
			stari_datumValuta = datumValuta;
			return true;
		}

		if (aControl == txtAvans) {
			com.pellevex.robno.db.Procedure.izmjeniString(slogPronadjen, txtRacun,
					stari_racun, racun, "PROMET", "RACUN", paramsUpdate);
			stari_racun = racun;
			return true;
		}
		if (aControl == txtSifraKomitenta) {
			com.pellevex.robno.db.Procedure.izmjeniDouble(slogPronadjen, txtAvans,
					stara_uplataAvans, uplataAvans, "PROMET", "AVANS",
					paramsUpdate);
			stara_uplataAvans = uplataAvans;

			if (opcijaTrend)
				configureTable1();

			return true;
		}

		if (sifraKomitenta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komitenta.");
			SwingUtil.setFocusTo(txtSifraKomitenta);
			return false;
		}

		if (txtSiraKomitentaNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifraKomitenta);
			return false;
		}

		// KOMT gives the ID, the komitent's own day count and ENTITET; that day count replaces the
		// one typed earlier in txtDaniZaValutu.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraKomitenta);
		CursorTableModel rsKomtID = readTab("KOMT");
		komitentId = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("ID") : 0;
		daniZaValutu = !rsKomtID.isEmpty() ? rsKomtID.getIntAtCol("VALUTA")
				: 0;
		entitet = !rsKomtID.isEmpty() ? rsKomtID.getStringAtCol("ENTITET") : "";

		// Reaching poslovna saves KOMTID, then sets the due date to invoice date plus the
		// komitent's days and writes both fields back, e.g. 1 March plus 30 days gives 31 March.
		// Under TRIGEMA a due date already in the future is kept only if the user confirms;
		// declining resets it and returns false.
		if (aControl == txtSifraPoslovneJedinice) {
			com.pellevex.robno.db.Procedure.izmjeniInteger(slogPronadjen,
					txtSifraKomitenta, stara_sifraKomitenta, sifraKomitenta,
					komitentId, "PROMET", "KOMTID", paramsUpdate);
			stara_sifraKomitenta = sifraKomitenta;
			if (opcija_trigma && datumValuta.after(new Date())) {

				boolean potvrda = SwingUtil
						.izmjenaPotvrdjena(
								this,
								"Da li ste sigurni da \u0139\u013eelite " + Nazivi.promjenu(false) + " valute \""
										+ Util.formatDate(new Date(datumFakt
												.getTime() + daniZaValutu * 24L
												* 3600L * 1000L)) + " \"  na\""
										+ Util.formatDate(datumValuta)
										+ " \" za " + Nazivi.cijeli(false)
										+ " dokument ?");
				if (!potvrda) {
					datumValuta = new Date(datumFakt.getTime() + daniZaValutu
							* 24L * 3600L * 1000L);
					txtDaniZaValutu.setText(daniZaValutu + "");
					txtDatumValuta.setText(Util.formatDate(datumValuta));
					return false;

				}
			} else {
				datumValuta = new Date(datumFakt.getTime() + daniZaValutu * 24L
						* 3600L * 1000L);
				txtDaniZaValutu.setText(daniZaValutu + "");
				txtDatumValuta.setText(Util.formatDate(datumValuta));
			}
			if (opcijaTrend)
				configureTable2();
			return true;
		}

		// A poslovna code is optional; when given it is looked up for this komitent, and its name
		// field must have been filled.
		if (sifraPoslovnaJedinica != 0) {
			dodajUslov("KOMTID", komitentId);
			dodajUslov("SIFRA", sifraPoslovnaJedinica);
			CursorTableModel rsPoslovnaID = readTab("POSLOVNA");
			poslovnaJedinicaId = !rsPoslovnaID.isEmpty() ? rsPoslovnaID
					.getIntAtCol("ID") : 0;
			if (txtNazivPoslovneJedinice.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Neispravna \u0139\u02c7ifra poslovne jedinice.");
				SwingUtil.setFocusTo(txtSifraPoslovneJedinice, true);
				return false;
			}
		}

		// Reaching Pdv D/N saves AVANS and shows the komitent's balance due by the invoice date:
		// debits minus credits from nal, red when positive, blue at zero or below, the default
		// background when no row is found, e.g. 1500 - 1200 = 300 in red.
		if (aControl == txtPdvDN) {
			com.pellevex.robno.db.Procedure.izmjeniDouble(slogPronadjen, txtAvans,
					stara_uplataAvans, uplataAvans, "PROMET", "AVANS",
					paramsUpdate);
			stara_uplataAvans = uplataAvans;

			// saldo komitenta do datuma fakturisanja
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(komitentId);
			params.add(datumFakt);
			// A VALUTA of 0001-01-01 falls back to DATD as the date compared; with
			// DODATAKPOPREDUZECU 1172 the query also joins kont, keeps accounts whose KONTO starts
			// with 20 or 43 and moves the due date of rows with a debit surplus 7 days later.
			String sql = "SELECT"
					+ " (SUM(DUGUJE))SUM_DUG,"
					+ "(SUM(POTRAZ))SUM_POT "
					+ " FROM nal AS N "
					+ (Opcija
							.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID"
							: "") +
					" WHERE N.SIFRA = ?  "
					+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
					+ " AND N.KOMTID= ? "
					+ " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"
					+ (Opcija
							.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? "IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))"
							: "N.VALUTA)") + ") <= ?  " +
					(Opcija
							.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 ? " AND LEFT(K.KONTO,2) IN (20,43) "
							: "") +
					" GROUP BY N.KOMTID";
			CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

			boolean result = !rs.isEmpty();

			double saldokom = (result ? NumberUtil.round(
					rs.getDoubleAtCol("SUM_DUG") - rs.getDoubleAtCol("SUM_POT"),
					2) : 0);
			txtSaldo.setText(result ? (saldokom + "") : "");
			txtSaldo.setBackground(result ? (saldokom > 0 ? Color.red
					: Color.BLUE) : pozadina);

			return true;
		}

		// Pdv D/N must hold D or N, in either letter case, before any later field is reached.
		if (!"D".equalsIgnoreCase(txtPdvDN.getText())
				&& !"N".equalsIgnoreCase(txtPdvDN.getText())) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Oznaka za PDV je neophodna.");
			SwingUtil.setFocusTo(txtPdvDN, true);
			return false;
		}

		// With TRIGEMA or PUTNIK, reaching the putnik field proposes the komitent's putnik; under
		// TRIGEMA it first asks for confirmation when invoicing without VAT. Past that field the
		// putnik code is optional unless TRIGEMA or MEDIKOFARM is on, and PUTNIK and PUTNIK1 are
		// saved on the header.
		if (opcija_trigma || opcija_putnik) {
			if (aControl == txtSifraPutnika) {
				if (!pdvDN && opcija_trigma) {
					boolean potvrda = SwingUtil
							.izmjenaPotvrdjena(
									this,
									"DA LI STE SIGURNI DA \u0139\u02ddELITE FAKTURISATI BEZ PDV-a?");
					if (!potvrda) {
						SwingUtil.setFocusTo(txtPdvDN, true);
						return false;
					}
				}

				if (opcija_putnik) {
					putnik.putnikZaKomitenta(slogPronadjen, sifraKomitenta,
							txtSifraPutnika);
					return true;
				}

				if (opcija_trigma) {
					trigema.putnikZaKomitenta(slogPronadjen, sifraKomitenta,
							txtSifraPutnika);
					return true;
				}

			}

			if (!opcija_trigma && !opcija_medicopharm) {
				if (!Validiraj.ispravnaNeobaveznaSifra(this, txtSifraPutnika,
						"putnik", txtSifraPutnikaNaziv))
					return false;
			} else if (!Validiraj.ispravnaObaveznaSifra(this, txtSifraPutnika,
					"putnik", txtSifraPutnikaNaziv))
				return false;

			com.pellevex.robno.db.Procedure.izmjeniInteger(slogPronadjen,
					txtSifraPutnika, staraSifraPutnika, sifraPutnika, 0,
					"PREDRAC", "PUTNIK", paramsUpdate);
			staraSifraPutnika = sifraPutnika;

			// drugi putnik
			if (aControl == txtSifraPutnika1) {
				trigema.putnikZaKomitenta(slogPronadjen, sifraKomitenta,
						txtSifraPutnika1);
				return true;
			}

			com.pellevex.robno.db.Procedure.izmjeniInteger(slogPronadjen,
					txtSifraPutnika1, staraSifraPutnika1, sifraPutnika1, 0,
					"PREDRAC", "PUTNIK1", paramsUpdate);
			staraSifraPutnika1 = sifraPutnika1;

			if (!Validiraj.ispravnaNeobaveznaSifra(this, txtSifraPutnika1,
					"putnik 1", txtSifraPutnikaNaziv1))
				return false;

		}
		// Reaching the vehicle field saves POSLOVNAID; past it a non-zero vehicle code needs a
		// matching name.
		if (aControl == txtVozilo) {

			com.pellevex.robno.db.Procedure.izmjeniInteger(slogPronadjen,
					txtSifraPoslovneJedinice, stara_sifraPoslovnaJedinica,
					sifraPoslovnaJedinica, poslovnaJedinicaId, "PROMET",
					"POSLOVNAID", paramsUpdate);
			stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica;
			return true;
		}

		if (sifraVozila != 0 && txtVoziloNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu \u0139\u02c7ifru vozila.");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		}

		// Reaching the PDV dodatak field in the S version pre-fills it for a new document from
		// obr_popdv_veza by form PREDRACUN, VRPROM and the komitent's ENTITET, empty when no link
		// row exists.
		if (aControl == txtPdvDodatak) {
			if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
				dodajUslov("OBRAZAC", "PREDRACUN");
				dodajUslov("VRPROM", vrstaPromjene);
				dodajUslov("ENTITET", entitet);
				CursorTableModel rs = readTab("obr_popdv_veza");
				pdvDodatak = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
				txtPdvDodatak.setText(pdvDodatak + "");
				NazivPoKljucuListener.odreagujZa(txtPdvDodatak);
			}
			return true;
		}

		ArrayList<Object> paramRbr = new ArrayList<>();
		paramRbr.add(predracId);
		// Reaching Rbr saves PDV_DOD and proposes the first free RBR among this document's items;
		// posleUspeleAkcije uses this step to prepare the next item.
		if (aControl == txtRedniBrojStavke) {
			com.pellevex.robno.db.Procedure.izmjeniString(slogPronadjen,
					txtPdvDodatak, stari_pdvDodatak, pdvDodatak, "PROMET",
					"PDV_DOD", paramsUpdate);
			stari_pdvDodatak = pdvDodatak;
			PrviSlobodanBrojListener.pronadji(txtRedniBrojStavke, "PREDRACS",
					"RBR", " where  PREDRACID=?", paramRbr);
			return true;
		}

		if (redniBrojStavke == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite redni broj stavke.");
			SwingUtil.setFocusTo(txtRedniBrojStavke);
			return false;
		}

		// Reaching the article field binds the article browse again with the current warehouse and
		// year.
		if (aControl == txtSifraArtikla) {
			KeyListeners.poveziBrowseArtikal(txtSifraArtikla, application,
					skladisteId, godina, potvrda);
			return true;
		}

		// bez serija je sifra artikla obavezna, sa serijama sifra ili serija
		if (!Opcije.serija && txtSifraArtikla.getText().length() == 0
				|| Opcije.serija
				&& txtSifraArtikla.getText().length() == 0
				&& txtSerija.getText().length() == 0
				&& aControl != txtSerija) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite \u0139\u02c7ifru artikla.");
			SwingUtil
					.setFocusTo(txtSifraArtikla, true);
			return false;
		}

		// barKod is "0" when saEkrana found the article field empty.
		if (barKod.equalsIgnoreCase("0")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite sifru artikla.");
			SwingUtil
					.setFocusTo(txtSifraArtikla);
			return false;
		}

		// With Pdv D/N set, the rate comes from POREZ by the article's porezId; otherwise the item
		// carries 0% VAT.
		if (pdvDN) {
			dodajUslov("ID", porezId);
			CursorTableModel rsPorS = readTab("POREZ");

			porezProcenat = !rsPorS.isEmpty() ? rsPorS
					.getDoubleAtCol("PROCENAT") : 0;
			txtPorez.setText(porezProcenat + "");
		} else
			porezProcenat = 0;

		if (opcija_trigma) {
			if (aControl == txtSerija)
				return true;

		}

		// When a serija is typed without an article code, reaching the expiry field triggers the
		// serija-based article read.
		if (aControl == txtRokTrajanja) {
			if (serija.length() != 0) {
				if (barKod.equals("0"))
					CitanjaPoTab2Listener.odreagujZa(txtSerija);
			}
			return true;
		}

		// Reaching quantity resolves the article ID from the typed code for a new item, shows the
		// komitent's last price and rabat for it, checks serija and expiry against stock when a
		// serija is used, and requires a non-zero purchase price in CENOVNIK for this warehouse,
		// treating a zero price as the article not being there.
		if (aControl == txtKolicina) {

			nomenId = (!stavkaPronadjena
					? com.pellevex.robno.db.Procedure.nadjiNomenId(barKod)
					: 0);
			CursorTableModel c_cena1 = poslednjaCijenaIRabat(skladisteId,
					komitentId, nomenId);
			txtPoslednjaCijena.setText(((!c_cena1.isEmpty())
					? c_cena1.getDoubleAtCol("MALCEN") : 0)
					+ "");
			// The last rabat shown is REDRABAT, the regular part, with AKCIJSKI_RABAT and RABVEL
			// otherwise.
			txtPoslednjiRabat
					.setText(((!c_cena1.isEmpty())
							? c_cena1.getDoubleAtCol((opcijaAkcijskiRabat
									? "REDRABAT" : "RABVEL")) : 0)
							+ "");

			if (Opcije.serija && serija.length() != 0) {
				CursorTableModel rs_provjera = opcijaSerija.citanjeZaliha(
						skladisteId, godina, nomenId, serija, rokTrajanja, vrstaPromjene, zalihe,
						txtZalihe);

				if (rs_provjera.isEmpty()) {
					SwingUtil
							.prikaziNeispravanUnos(this,
									"Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
					SwingUtil.setFocusTo(txtSerija, true);
					return false;
				}
			}

			dodajUslov("SKLAID", skladisteId);
			dodajUslov("NOMENID", nomenId);
			CursorTableModel citanjeNabavne = readTab("CENOVNIK");

			nabavnaCijena = !citanjeNabavne.isEmpty() ? citanjeNabavne
					.getDoubleAtCol("NABCENA") : 0;

			if (nabavnaCijena == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Artikal se ne nalazi na skladistu!!!");
				SwingUtil.setFocusTo(txtSifraArtikla, true);
				return false;
			}
			return true;
		}

		if (kolicina == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite kolicinu artikla.");
			SwingUtil.setFocusTo(txtKolicina);
			return false;
		}

		// Reaching the price field computes the purchase amount, e.g. 10 * 12 = 120, and resets
		// both rabat fields to 0 so they are entered afresh.
		if (aControl == txtNominalnaCijena) {

			// Under 1320 an RZ document compares free stock minus reserved with the quantity,
			// skipping articles with OZNAKA "-" and those with PROIZVOD U; the helper decides what
			// to show.
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320
					&& vrstaPromjene.equalsIgnoreCase("RZ")) {

				if (!oznakaArtikla.equals("-")) {
					// provjera raspolozive kolicine za rezervaciju, osim za usluge
					if (zalihe - lager_kolrez < kolicina
							&& !nomenProizvod.equalsIgnoreCase("U")) {
						trend.provjeraZaliha(this, sifraArtikla, nazivArtikla,
								zalihe, lager_kolrez, tblSpisak, txtKolicina);
					}
				}
			}

			nabavniIznos = kolicina * nabavnaCijena;
			txtRabatProcenat.setText("0");
			txtRabatVrijednost.setText("0");
			return true;
		}

		if (nomenklaturnaCijena == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite cijenu artikla.");
			SwingUtil.setFocusTo(txtNominalnaCijena);
			return false;
		}

		// A price differing from CENOVNIK shows a notice when ni_izlaz is on, the warehouse kind
		// is not P and PROIZVOD is not U; either way the typed price becomes the reference, so the
		// notice appears once per change.
		if (nomenklaturnaCijena != nomenklaturnaCijenaCjenovnik) {

			if (Opcije.ni_izlaz
					&& !txtSkladisteVrsta.getText().trim()
							.equalsIgnoreCase("P")
					&& !nomenProizvod.equalsIgnoreCase("U")) {
				SwingUtil
						.prikaziNeispravanUnos(
								this,
								Nazivi.Cijena(false) + "  je razli\u00c4\u0164ita od "
										+ Nazivi.cijene(false)
										+ " u nomenklaturi.\n"
										+ "Obavi\u00c4\u2021e se automatska nivelacija.");

			}

			nomenklaturnaCijenaCjenovnik = nomenklaturnaCijena;
			txtNominalnaCijena.setText(nomenklaturnaCijena + "");
		}

		// Reaching the promotional rabat field shows gross unit price and total and clears the
		// rabat fields; the unit price equals the typed price, e.g. 200 / 10 = 20.
		if (aControl == txtAkcijskiRabat) {

			prodajniIznos = nomenklaturnaCijena * kolicina;
			prodajnaCijena = prodajniIznos / kolicina;
			txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2)

					+ "");
			txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");
			txtRabatProcenat.setText("");
			txtRabatVrijednost.setText("");
			return true;
		}

		if (aControl == txtRabatProcenat) {

			prodajniIznos = nomenklaturnaCijena * kolicina;
			prodajnaCijena = prodajniIznos / kolicina;
			txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2)

					+ "");
			txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");
			return true;
		}

		// iznos rabata se racuna iz unesenog procenta
		if (aControl == txtRabatVrijednost) {

			// Without AKCIJSKI_RABAT, 10 at 20 with 5% gives 10.00. With it, a 10% regular rabat
			// on 200 gives 20.00 and 5% promotional on the remaining 180 gives 9.00, 29.00 in all
			// and a combined 14.5%. This branch has no return, so the call ends with true after
			// skipping the txtRadiFokusa step.
			rabatVrijednost = racunanjeRabatVrijednosti(opcijaAkcijskiRabat,
					kolicina, nomenklaturnaCijena, rabatProcenat,
					redovanRabatProcenat, akcRabatProcenat);

			txtRabatVrijednost.setText(NumberUtil.round(rabatVrijednost, 2)

					+ "");
			ukupniRabatProcenat = NumberUtil.round(rabatVrijednost * 100
					/ (nomenklaturnaCijena * kolicina), 3);

		}

		// The last step takes the rabat amount as typed or computed, derives its percent, the net
		// unit price and total, the VAT and the margin remainder, and writes them to the form for
		// upis to store. E.g. 10 at 20 with 29.00 rabat gives 14.5%, unit 17.1 and total 171.00.
		if (aControl == txtRadiFokusa) {

			rabatProcenat = racunanjeRabatProcenta(opcijaAkcijskiRabat,
					kolicina, nomenklaturnaCijena, rabatVrijednost);

			if (!opcijaAkcijskiRabat)
				txtRabatProcenat.setText(NumberUtil
						.round(rabatProcenat, 2)

						+ "");
			if (opcijaAkcijskiRabat)
				ukupniRabatProcenat = racunanjeRabatProcenta(opcijaAkcijskiRabat,
						kolicina, nomenklaturnaCijena, rabatVrijednost);

			prodajnaCijena = NumberUtil.round(
					(kolicina * nomenklaturnaCijena - rabatVrijednost)
							/ kolicina, 2);

			prodajniIznos = NumberUtil.round(kolicina * nomenklaturnaCijena
					- rabatVrijednost, 2);

			boolean vrstaSkladista = txtSkladisteVrsta.getText().trim()
					.equalsIgnoreCase("M");

			// VAT is computed on the gross amount before rabat: for M, 200 at 20% holds 33.33; for
			// V, 40 comes on top.
			porezM = racunanjeVrijednostiPoreza(kolicina, nomenklaturnaCijena,
					porezProcenat, vrstaSkladista);
			txtPorezVrijednost.setText(NumberUtil.round(porezM, 2) + "");

			ArrayList<Double> listaRuc1 = new ArrayList<>();

			SystemOut
					.println("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN kolicina   "
							+ kolicina);
			SystemOut
					.println("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN nom cijena "
							+ nomenklaturnaCijena);
			SystemOut
					.println("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN nab iznos  "
							+ nabavniIznos);
			SystemOut
					.println("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN porez      "
							+ porezM);
			SystemOut
					.println("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN rabat vr   "
							+ rabatVrijednost);
			// The list comes back as remainder, rabat-remainder percent, margin-remainder percent,
			// which is why index 1 and index 2 are read in that order.
			listaRuc1 = racunanjeOstatkaRucRab(txtSkladisteVrsta.getText()
					.trim(), kolicina, nomenklaturnaCijena, nabavniIznos,
					porezM, rabatVrijednost);
			ostatakMarze = listaRuc1.get(0);
			double rabProc1 = listaRuc1.get(1);
			procenatOstatkaMarze = listaRuc1.get(2);
			txtMarzaOstatak.setText(NumberUtil.round((ostatakMarze), 3) + "");
			txtMarzaOstatakProc.setText(NumberUtil.round(procenatOstatkaMarze, 3)
					+ "");
			txtRabatOstatakProc.setText(NumberUtil.round(rabProc1, 3) + "");
			txtProdajnaCijena.setText(NumberUtil.round(prodajnaCijena, 2) + "");
			txtProdajniIznos.setText(NumberUtil.round(prodajniIznos, 2) + "");

		}

		return true;
	}

	/**
	 * After a successful action the list and totals are reloaded, the item and article fields
	 * cleared, the next free Rbr proposed, and focus set to the article field.
	 */
	public void posleUspeleAkcije() {
		onShow();
		podesiSaldo();

		stavkaPronadjena = false;
		naEkranStavku();
		potvrda.odreaguj = true;

		// spoljnaPronadjena false makes naEkranTab2 clear zalihe and kompak.
		spoljnaPronadjena = false;
		naEkranTab2();

		ocistitiInformativnaPolja();
		unosIspravanDo(txtRedniBrojStavke);
		SwingUtil.setFocusTo(txtRedniBrojStavke, true);
		SwingUtil.setFocusTo(txtSifraArtikla, true);
		super.posleUspeleAkcije();
	}

	void ocistitiInformativnaPolja() {
		txtMarzaOstatak.setText("");
		txtMarzaOstatakProc.setText("");
		txtRabatOstatakProc.setText("");
	}

	double osnovicaUvecanaZaProcenat(double osnovica, double procenat) {
		return osnovica * ((100 + procenat) / 100);
	}

	double osnovicaZaIznosIProcenat(double iznos, double procenat) {
		return iznos / ((procenat + 100) / 100);
	}

	double iznosUmanjenZaProcenat(double iznos, double procenat) {
		return iznos * ((100 - procenat) / 100);
	}

	double procenatZaPromjenjenIznos(double iznos, double osnovica) {
		return (iznos * 100) / osnovica - 100;
	}

	/**
	 * Share of a base, e.g. 200 at 5% gives 10.
	 */
	double vrijednostProcentaOdOsnovice(double osnovica, double procenat) {
		return osnovica * (procenat / 100);

	}

	// porez sadrzan u iznosu koji vec ukljucuje porez
	double vrijednostProcentaOdOsnovice1(double osnovica, double procenat) {
		// E.g. 120 gross at 20% holds 120 * 20 / 120 = 20 of tax.
		return (osnovica * procenat) / (100 + procenat);

	}

	/**
	 * Returns the total rabat amount rounded to 2 places. With aAkcRabatUkljucen the regular rabat
	 * is taken from the gross amount and the promotional one from what remains, each rounded, so
	 * they compound; otherwise aProcenatRabata applies once to the gross amount.
	 */
	double racunanjeRabatVrijednosti(boolean aAkcRabatUkljucen, double aKolicina,
			double aCijena, double aProcenatRabata,
			double aRedovanRabatProcenat, double aAkcijskiRabat) {

		double iznosRedovnogRabata = 0;
		double iznosAkcRabata = 0;
		double ukupanIznos = 0;

		if (aAkcRabatUkljucen) {
			iznosRedovnogRabata = NumberUtil.round(vrijednostProcentaOdOsnovice(
					(aKolicina * aCijena), aRedovanRabatProcenat), 2);
			iznosAkcRabata = NumberUtil
					.round(vrijednostProcentaOdOsnovice((aKolicina * aCijena)
							- iznosRedovnogRabata, aAkcijskiRabat), 2);
			ukupanIznos = NumberUtil.round(iznosRedovnogRabata + iznosAkcRabata,
					2);
		} else
			ukupanIznos = NumberUtil.round(vrijednostProcentaOdOsnovice(
					(aKolicina * aCijena), aProcenatRabata), 2);

		return ukupanIznos;
	}

	/**
	 * Turns a rabat amount back into a percent of the gross amount, rounded to 3 places, e.g. 29 *
	 * 100 / 200 = 14.5; a zero gross amount gives Infinity or NaN rather than an exception.
	 */
	double racunanjeRabatProcenta(boolean aAkcRabatUkljucen, double aKolicina,
			double aCijena, double aRabatVrijednost) {
		double ukupanProcenat = 0;

		if (aAkcRabatUkljucen)
			ukupanProcenat = NumberUtil.round(
					aRabatVrijednost * 100 / (aCijena * aKolicina), 3);
		else
			ukupanProcenat = NumberUtil.round(
					aRabatVrijednost * 100 / (aCijena * aKolicina), 3);

		return ukupanProcenat;
	}

	/**
	 * Maloprodaja prices include VAT, so the tax is extracted from the gross amount; otherwise it
	 * is added on top, e.g. 200 at 20% gives 33.33 or 40.
	 */
	double racunanjeVrijednostiPoreza(double aKolicina, double aCijena,
			double aPorezProcenat, boolean aMaloprodaja) {
		double iznos = 0;

		if (aMaloprodaja) // maloprodajna cijena vec sadrzi porez
			iznos = vrijednostProcentaOdOsnovice1(aKolicina * aCijena,
					aPorezProcenat);
		else // veleprodajna cijena je osnovica
			iznos = vrijednostProcentaOdOsnovice(aKolicina * aCijena,
					aPorezProcenat);

		return iznos;
	}

	/**
	 * Finds the komitent's latest MALCEN, RABVEL and REDRABAT for the article in this warehouse
	 * from promets joined to promet, skipping VRPROM PK and ordering by DPO, then DOK, both
	 * descending; the cursor is empty when no such row exists.
	 */
	CursorTableModel poslednjaCijenaIRabat(int aSkladisteID, int aKomitentID,
			int aNomenID) {
		ArrayList<Object> parametri = new ArrayList<>();
		parametri.add(aSkladisteID);
		parametri.add(aKomitentID);
		parametri.add(aNomenID);
		String sql_cena = " ";
		sql_cena = "SELECT MALCEN,RABVEL,REDRABAT  FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? "
				+ "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";

		CursorTableModel cijenaIRabat = DataCollector.vratiKursorZa(sql_cena,
				parametri);

		return cijenaIRabat;
	}

	ArrayList<Double> racunanjeRUCOstatak(String aVrstaSkladista,
			double aProdajniIznos, double aNabavniIznos,
			double aVrijednostPoreza, double aIznosRabata) {
		double iznos = 0;
		double rabatOst = 0;
		double rucProcenat = 0;
		ArrayList<Double> lista = new ArrayList<>();

		if (aVrstaSkladista.equalsIgnoreCase("M"))
			iznos = aProdajniIznos - aNabavniIznos;
		if (aVrstaSkladista.equalsIgnoreCase("V"))
			iznos = aProdajniIznos - aNabavniIznos;

		rabatOst = iznos * 100 / (aProdajniIznos + aIznosRabata);
		rucProcenat = iznos * 100 / aNabavniIznos;

		lista.add(iznos);
		lista.add(rabatOst);
		lista.add(rucProcenat);

		return lista;
	}

	/**
	 * Works out the margin left after rabat. For M the gross amount includes VAT, so the margin is
	 * gross minus purchase minus VAT; for V it is gross minus purchase. The remainder is then
	 * expressed over the purchase amount and over the gross amount. E.g. M, 200 gross, 120
	 * purchase, 33.33 VAT, 29 rabat: 46.67 margin, 17.67 left, 14.72% and 8.83%. Any other kind
	 * returns zeros.
	 */
	ArrayList<Double> racunanjeOstatkaRucRab(String aVrstaSkladista,
			double aKolicina, double aNomenklaturnaCijena,
			double aNabavniIznos, double aIznosPoreza, double aIznosRabata) {
		double iznosMarze = 0;
		double procenatMarze = 0;
		double marzaOstatak = 0;
		double marzaOstatakProcenat = 0;
		double rabatOstatakProcenat = 0;
		ArrayList<Double> lista = new ArrayList<>();
		if (aVrstaSkladista.equalsIgnoreCase("M")) {
			iznosMarze = aKolicina * aNomenklaturnaCijena - aNabavniIznos
					- aIznosPoreza;

			procenatMarze = iznosMarze * 100 / (aKolicina * aNomenklaturnaCijena);
			marzaOstatak = iznosMarze - aIznosRabata;
			marzaOstatakProcenat = (iznosMarze - aIznosRabata) * 100 / aNabavniIznos;
			rabatOstatakProcenat = (iznosMarze - aIznosRabata) * 100
					/ (aKolicina * aNomenklaturnaCijena);
		}
		if (aVrstaSkladista.equalsIgnoreCase("V")) {
			iznosMarze = aKolicina * aNomenklaturnaCijena - aNabavniIznos;
			procenatMarze = iznosMarze * 100 / aNabavniIznos;
			marzaOstatak = iznosMarze - aIznosRabata;
			marzaOstatakProcenat = (iznosMarze - aIznosRabata) * 100 / aNabavniIznos;
			rabatOstatakProcenat = (iznosMarze - aIznosRabata) * 100
					/ (aKolicina * aNomenklaturnaCijena);
		}
		lista.add(marzaOstatak);
		lista.add(rabatOstatakProcenat);
		lista.add(marzaOstatakProcenat);

		return lista;
	}

	/**
	 * On closing, option values 401 and 1344 mark the current document: 401 sets RAZMENA to P
	 * unless it holds Z, and 1344 sets IZMJENA to N on the items of the header in the company
	 * year. Then kontrola rows of this computer with a non-zero BRPREDRAC are deleted, narrowed by
	 * warehouse unless TRIGEMA is on, by year, and by VRPROM unless the option value is 1.
	 */
	public void onClose() {
		if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {

			saEkrana();

			ArrayList<Object> params = new ArrayList<>();
			params.add(skladisteId);
			params.add(vrstaPromjene);
			params.add(dokument);
			params.add(prenosnoSkladisteId);

			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND "
							+ "DOK = ? AND PRSID = ?", params);
			if (!rs_provjera.isEmpty()) {
				if (!rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
					DataDoCode
							.izvrsiKod("UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND "
									+ "DOK = ? AND PRSID = ?", params);
				}

			}
		}

		if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1344) {

			saEkrana();

			ArrayList<Object> params = new ArrayList<>();
			params.add(skladisteId);
			params.add(vrstaPromjene);
			params.add(dokument);
			params.add(prenosnoSkladisteId);
			params.add(Procedure.godina_preduzeca);
			CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
					"SELECT ID FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND "
							+ "DOK = ? AND PRSID = ? AND GODINA = ?", params);
			if (!rs_provjera.isEmpty()) {

				ArrayList<Object> paramsid = new ArrayList<>();
				paramsid.add(rs_provjera.getIntAtCol("ID"));

				DataDoCode
						.izvrsiKod("UPDATE predracs SET IZMJENA = 'N' WHERE PREDRACID = ?",
								paramsid);
			}
		}

		if (!opcija_trigma)
			dodajUslov("SKLAID", skladisteId);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1)
			dodajUslov("VRPROM", vrstaPromjene);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("BRPREDRAC <> ", 0);

		deleteTab("kontrola");

		if (opcija_trigma)
			trigema.oNClose(godina);

		// posljednja vrsta promjene se pamti za sljedece otvaranje
		if (txtVrstaPromjene.getText().trim().length() > 0
				&& Procedure.ovlascenje != 9) {
			// The properties file in the working directory is loaded before writing so its other
			// keys survive, and its first line, stripped of #, is reused as the header comment;
			// the key is not stored when Procedure.ovlascenje is 9.
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";

			if (file.exists()) {
				try {
					properties.load(new FileInputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				comments = FileRead.readLine(file.getAbsolutePath()).replaceAll(
						"#", "");
			}
			properties.setProperty("predracunVrprom", txtVrstaPromjene.getText()
					.trim());

			// A write failure is printed to standard error and does not stop the close.
			try {
				OutputStream out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			} catch (Exception x) {
				System.err.println(x);
			}
		}
	}

}
