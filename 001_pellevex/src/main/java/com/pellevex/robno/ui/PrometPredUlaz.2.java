package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Entry frame on PrometFrame. It has header fields (warehouse, document type, number, dates,
 * partner), item-row fields (quantity, prices, amounts, series, expiry) and read-only totals. It
 * also acts as its own ActionListener.
 */
public class PrometPredUlaz extends PrometFrame implements ActionListener {

	private String vrprom = "";
	/**
	 * sklad prometa = SKLADISTE
	 */
	private int sklaid = 0;
	/**
	 * komtid prometa = KOMTENT
	 */
	private int komtid = 0;

	boolean opcija_pu_nabcen_mm = false;

	private String serija = "";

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

	private FocusAdapter pratilacFokusa;

	private JButton btnDeleteDok;

	boolean opcija_putnik = false;

	/**
	 * This value is passed by value into the browse setups in initComponents, so those browses
	 * keep whatever it held at that moment.
	 */
	private int godina = 0;
	private boolean fab_broj = false;
	private boolean opcija_trigma = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;

	/**
	 * Builds and wires every field. The option flags are read first because later widths,
	 * documents and listeners depend on them. They are read once, so an option changed later takes
	 * effect only in a newly built frame.
	 */
	protected void initComponents() {

		// One shared adapter forwards both the focused and the opposite component to
		// gotFocus/lostFocus. It must exist before any field below adds it, and only the fields
		// that add it report focus moves.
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

		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// This is true only when TRIGEMA is on and its value, truncated to int, equals 2012. A
		// stored 2012.7 therefore still counts, and 2013 does not.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int) Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);

		KeyListener pozoviCarine = new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				// F7 ili F12
				if ((e.getKeyCode() == 118) || (e.getKeyCode() == 123)) {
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

		// Two NazivPoKljucuListener instances on the same field fill the name and VRSTA_SKLADISTA
		// from the same SKLA row.
		txtSifras = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(30, true, 4);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(206);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtDok = SwingUtil.createSelectAllTextField(90, true, 4);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		// sklaid, godina and vrprom are passed by value while still at their initial values. Later
		// assignments to these fields do not reach this browse.
		KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, 0, potvrda);
		txtOdnos = SwingUtil.createSelectAllTextField(80, true, 4);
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
		txtBrojDana = SwingUtil.createSelectAllTextField(30, true, 4);
		txtBrojDana.setDocument(new NumberDocument(3, 0, true));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtRacun = SwingUtil.createSelectAllTextField(70, true);
		txtRacun.setDocument(new StringDocument(12));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));

		// The document depends on verzija. "B" accepts only 1 to 10 or X, and "S" takes up to 5
		// characters with an obr_popdv lookup and browse. Any other version keeps the default
		// document. txtPdv_dodNatpis is created only for "S" and stays null otherwise.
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
		txtSifrak = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		// The komitent browse variant depends on opcija_trigma.
		if (opcija_trigma) {
			txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
		}
		else
			txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(180);
		txtKomtPdv = SwingUtil.createReadOnlyTextField(20);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtKomtPdv, "KOMT", "SIFRA", "PDV"));

		txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25, true);
		// Only the values P, D or K are accepted.
		txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[] { "P", "D", "K" }, true));
		txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));
		txtKuf = SwingUtil.createSelectAllTextField(111, true, 4);
		txtKuf.setDocument(new NumberDocument(11));
		txtKuf.addFocusListener(new ProveraUnosaListener(this));
		// This is narrower under "S" with the putnik option, together with the name field below
		// and txtPorezProcenat.
		txtPutnik = SwingUtil.createSelectAllTextField(
				(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 25 : 55, true, 4);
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

		txtRbr = SwingUtil.createSelectAllTextField(47, true, 4);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// Only fields that add pratilacFokusa take part in the gotFocus/lostFocus handling.
		txtRbr.addFocusListener(pratilacFokusa);
		txtBar = SwingUtil.createSelectAllTextField(110, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(pratilacFokusa);
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		txtBar.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				// With scanpal, any key press here disables the desktop's F9 action until the key
				// is released. That way F9 in this field runs pozoviArtikal rather than the global
				// action.
				if (Opcije.scanpal) {
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
				}
				// F6
				if (e.getKeyCode() == 117) {
					pozoviPdv();
				}
				// F9
				if (e.getKeyCode() == 120) {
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

		txtSifran = SwingUtil.createReadOnlyTextField(55);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(496);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(33);
		txtSifranUkMarza = SwingUtil.createReadOnlyTextField(25);
		txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);
		txtSifranKompak = SwingUtil.createReadOnlyTextField(55);
		txtZalihe = SwingUtil.createReadOnlyTextField(172, 4);

		// Item fields are narrower when series or BUTIK is on. The same pair of widths repeats for
		// the price and amount fields below.
		txtKol = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 67 : 87, true,
				4);

		// Without series this listener sits on the quantity field. With series it stays only on
		// txtSerijskiBroj, which always adds it.
		if (!Opcije.serija)
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(9, 3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addFocusListener(pratilacFokusa);
		// The WHERE fragment boxes sklaid and komtid at construction time, so the browse filters
		// by the values held here, not by later ones.
		if (Opcije.proizvod)
			txtKol.addKeyListener(new BrowseListener(txtKol, "SIROVINE", "KOL", new String[] { "DOK", "KOL" },
					new Object[] { "WHERE SKLAID=", Integer.valueOf(sklaid), " AND KOMTID=", Integer.valueOf(komtid) },
					application, "promet.sirovina"));
		txtFaktcen = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 80,
				true, 4);
		// The invoice price takes 5 decimals when PROSJECNA_NABAVNA_5_DECIMALA is on, otherwise 4.
		txtFaktcen.setDocument(new NumberDocument(8, this.opcijaProsjecnaNabavna5Decimala ? 5 : 4));
		txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
		txtFaktcen.addFocusListener(pratilacFokusa);
		txtIznFakt = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 88 : 98,
				true, 4);
		txtIznFakt.setDocument(new NumberDocument(9, 2));
		txtIznFakt.addFocusListener(new ProveraUnosaListener(this));
		txtIznFakt.addFocusListener(pratilacFokusa);
		txtRabat = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 48 : 58,
				true, 4);
		txtRabat.setDocument(new NumberDocument(3, 2));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRabat.addFocusListener(pratilacFokusa);
		txtIznRabat = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 70,
				true, 4);
		// Non-focusable amount fields are skipped by Tab traversal. They still carry the checking
		// listener in case focus reaches them another way.
		txtIznRabat.setFocusable(false);
		txtIznRabat.setDocument(new NumberDocument(9, 2));
		txtIznRabat.addFocusListener(new ProveraUnosaListener(this));
		txtIznRabat.addFocusListener(pratilacFokusa);
		txtRazcen = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 48 : 58,
				true, 4);
		txtRazcen.setDocument(new NumberDocument(8, 3));
		txtRazcen.addFocusListener(new ProveraUnosaListener(this));
		txtRazcen.addFocusListener(pratilacFokusa);
		txtIznRazd = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 70,
				true, 4);
		txtIznRazd.setFocusable(false);
		txtIznRazd.setDocument(new NumberDocument(9, 2));
		txtIznRazd.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 60 : 80,
				true, 4);
		txtMalcen.setDocument(new NumberDocument(9, 4));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen.addFocusListener(pratilacFokusa);
		txtIznmald = SwingUtil.createSelectAllTextField((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) ? 77 : 97,
				true, 4);
		txtIznmald.setDocument(new NumberDocument(14, 2));
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.addFocusListener(pratilacFokusa);
		// Tab from the retail amount goes to the first button. pnlButtons must already hold at
		// least one component when this runs, or getComponent(0) throws.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRokTrajanja = SwingUtil.createSelectAllTextField(65, true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		txtSerijskiBroj = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK) ? 130 : 80, true, 2);
		txtSerijskiBroj.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerijskiBroj.setDocument(new StringDocument(30));
		txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));
		// With BUTIK the series browse comes from poveziBrowseSerija. Otherwise it is a direct
		// query over PREDRAC and predracs.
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
		// This uses the same scanpal F9 suppression as the barcode field, but F9 here calls
		// pozoviScanPal.
		txtSerijskiBroj.addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (Opcije.scanpal) {
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
				}
				// F9
				if (e.getKeyCode() == 120) {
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

		// F4 for the check number is bound only with series on. It works from the serial field,
		// the expiry field and the getTable(300) table.
		if (Opcije.serija) {
			KeyListener kontrolniBroj = new KeyListener() {

				@Override
				public void keyPressed(KeyEvent e) {
					// F4
					if (e.getKeyCode() == 115) {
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
		txtOzn2 = SwingUtil.createSelectAllTextField(28, true, 4);
		// This takes a single character.
		txtOzn2.setDocument(new StringDocument(1, true));
		txtOzn2.addFocusListener(new ProveraUnosaListener(this));
		txtOzn2.addFocusListener(pratilacFokusa);
		txtTrosmal = SwingUtil.createSelectAllTextField(52, true, 4);
		txtTrosmal.setDocument(new NumberDocument(6, 3));
		txtTrosmal.setFocusable(false);
		txtTrosmal.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal.addFocusListener(pratilacFokusa);
		txtIznred = SwingUtil.createSelectAllTextField(90, true, 4);
		txtIznred.setDocument(new NumberDocument(9, 2));
		txtIznred.setFocusable(false);
		txtIznred.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal1 = SwingUtil.createSelectAllTextField(52, true, 4);
		txtTrosmal1.setDocument(new NumberDocument(6, 3));
		txtTrosmal1.setFocusable(false);
		txtTrosmal1.addFocusListener(new ProveraUnosaListener(this));
		txtIznred1 = SwingUtil.createSelectAllTextField(90, true, 4);
		txtIznred1.setDocument(new NumberDocument(9, 2));
		txtIznred1.setFocusable(false);
		txtIznred1.addFocusListener(new ProveraUnosaListener(this));
		txtIznred1.addFocusListener(pratilacFokusa);
		txtAkciza = SwingUtil.createSelectAllTextField(60, true, 4);
		txtAkciza.setDocument(new NumberDocument(4, 5));
		txtAkciza.setFocusable(false);
		txtTaksa = SwingUtil.createSelectAllTextField(85, true, 4);
		txtTaksa.setDocument(new NumberDocument(7, 5));
		txtTaksa.setFocusable(false);
		txtOpis = SwingUtil.createSelectAllTextField(111, true);
		txtOpis.setDocument(new StringDocument(60));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		txtFaktcenr = SwingUtil.createReadOnlyTextField(60, 4);
		txtIznfaktr = SwingUtil.createReadOnlyTextField(85, 4);
		txtNabcen = SwingUtil.createReadOnlyTextField(60, 4);
		txtIznd = SwingUtil.createReadOnlyTextField(85, 4);
		txtPorezProcenat = SwingUtil.createReadOnlyTextField(
				Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik ? 50 : 60, 4);
		txtPorezIznos = SwingUtil.createReadOnlyTextField(85, 4);
		txtCijenaDrugogSkladista = SwingUtil.createReadOnlyTextField(85, 4);
		txtSaldoIznfakt = SwingUtil.createReadOnlyTextField(100, 4);
		txtSaldoIznrab = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldo = SwingUtil.createReadOnlyTextField(100, 4);
		txtSaldoIznred = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoUlPDV = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoIznrazd = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoIznmald = SwingUtil.createReadOnlyTextField(102, 4);

		// The delete-document action is attached to this frame.
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	}
}
