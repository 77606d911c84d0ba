package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PrometKasaApotekaFisk extends PrometFrame {

	private int smjena_kasa = 0;

	private String izlaz_kasa = "";

	private int godina = 0;

	private String serija = "";

	private Date datum_kasa = null;

	private int sklaid = 0;

	private int nomenid = 0;

	boolean fisk_galeb = false;

	String opcFiskalPutanja = "";

	private JTextField txtLjekar;

	private JTextField txtLjekarNatpis;

	private JTextField txtPacijent;

	private JTextField txtPacijentNatpis;

	private boolean vezaKasaRecepti = false;

	private boolean vezaKasaOrtopedija = false;

	private JTextField txtSifras;

	private JTextField txtSifrasNatpis;

	private JTextField txtSifrasVrsta;

	private JTextField txtG_r;

	private JTextField txtBrojDokumenta;

	private JTextField txtKasa_sat;

	private JTextField txtKasa_min;

	private JTextField txtBr_dana;

	private JTextField txtValuta;

	private JTextField txtSifrak;

	private JTextField txtSifrakNatpis;

	private JTextField txtIznosrab;

	private JTextField txtPdv;

	private JTextField txtIzpdv;

	private JTextField txtRbr;

	private JTextField txtBar;

	private JTextField txtSerija;

	private JTextField txtRokTrajanja;

	private JTextField txtSifran;

	private JTextField txtSifranNatpis;

	private JTextField txtNomenOpis;

	private JTextField txtSifranJedMj;

	private JTextField txtSifranKompak;

	private JTextField txtKol;

	private JTextField txtCena;

	private JTextField txtTaksa;

	private JTextField txtParticipacija;

	private JTextField txtSifraPartGrupe;

	private JTextField txtSifraPartGrupeNaziv;

	private JTextField txtRabvel;

	private JTextField txtUkupno;

	private JTextField txtRazlika;

	private JTextField txtRadiFokusa;

	private JTextField txtZalihe;

	private JTextField txtSaldo;

	private JTextField txtRabat;

	private JTextField txtSaldoIznos;

	private JTextField txtSaldoParticipacija;

	private JTextField txtSaldoRazlika;

	private JLabelShadow txtSaldo1;

	private JLabel lblZaOpis;

	private JTextField txtSbroj;

	private JTextField txtSbrojO;

	Timer timer;

	private JButton btnDeleteDok;

	private int dok = 0;

	@Override
	protected void initComponents() {

		// The settings file is optional and each key is read only if present; only "D" (any case)
		// turns a link on, so a missing file, missing key or read error leaves both links off.
		if (new File("./JSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				if (rb.containsKey("vezaKasaRecepti"))
					vezaKasaRecepti = rb.getString("vezaKasaRecepti").equalsIgnoreCase("D") ? true : false;
				if (rb.containsKey("vezaKasaOrtopedija"))
					vezaKasaOrtopedija = rb.getString("vezaKasaOrtopedija").equalsIgnoreCase("D") ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This is only the default; a fis_lok row for this warehouse and computer overrides it
		// below.
		fisk_galeb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GALEB");

		// The conditions are added before readTab so that the fis_lok read is narrowed to this
		// warehouse and this computer's name.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("RACUNAR", Procedure.computername);

		CursorTableModel fis_lok = readTab("fis_lok");
		// When a fis_lok row exists, Galeb mode is on only if its STAMPAC is "GA", even if the
		// option name starts with GALEB.
		fisk_galeb = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase()
				.equalsIgnoreCase("GA") : fisk_galeb;

		// The printer folder comes from the fis_lok LOKACIJA first, then the option description if
		// it is not empty, and otherwise falls back to c:\temp\. Subfolder names are appended
		// directly, so the path must end with a separator, e.g. "c:\temp\" + "FROM_FP/".
		opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA")
				: !Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ?
						Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";

		// kontrola direktorija
		if (!new File(opcFiskalPutanja).exists()) {
			// Without the folder the frame is closed before any field or the timer is created, so
			// nothing else in this method has run.
			SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
			dispose();
			return;
		}

		// obrisi sve ok i err fajlove
		File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
		if (file.exists() && file.isDirectory()) {
			File[] fList = file.listFiles();
			for (int i = 0; i < fList.length; i++) {
				if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok"))
					fList[i].delete();
			}
		}

		// kreiranje foldera za greske(fiskalne)
		File file1 = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
		// mkdir creates only this last level, which works because the parent folder was checked
		// above.
		if (!file1.exists())
			file1.mkdir();

		// početni beep na štampaču
		Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);


		// provjera da li je doslo do greske (na fiskalnom)
		ActionListener traziGreske = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				traziGresku();
			}
		};

		// Polls for printer errors every 50 ms; the Swing timer runs the check on the event
		// thread.
		timer = new Timer(50, traziGreske);
		timer.start();


		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4, 16);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(217, Color.black, 16);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20, Color.black, 16);
		txtSifras
		.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtG_r = SwingUtil.createSelectAllTextField(20, true, 2, 16);
		txtG_r.setDocument(new StringDocument(1, true));
		txtG_r.addFocusListener(new ProveraUnosaListener(this));

		txtBrojDokumenta = SwingUtil.createSelectAllTextField(90, true, 4, 16);
		txtBrojDokumenta.setDocument(new NumberDocument(9));
		txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDokumenta.addFocusListener(SelectAllOnEntryListener.getInstance());
		txtBrojDokumenta.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent event) {}
			@Override
			public void keyReleased(KeyEvent event) {}
			@Override
			public void keyPressed(KeyEvent e) {
				// F6 in the document number field opens the change form for the document on
				// screen.
				if (e.getKeyCode() == KeyEvent.VK_F6)
					pozoviIzmjenu();
			}
		});

		txtKasa_sat = SwingUtil.createSelectAllTextField(30, true, 4, 16);
		txtKasa_sat.setDocument(new NumberDocument(2));
		txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));


		txtKasa_min = SwingUtil.createSelectAllTextField(30, true, 4, 16);
		txtKasa_min.setDocument(new NumberDocument(2));
		txtKasa_min.addFocusListener(new ProveraUnosaListener(this));

		txtBr_dana = SwingUtil.createSelectAllTextField(20, true, 4, 16);
		txtBr_dana.setDocument(new NumberDocument(2));
		txtBr_dana.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(68, true, 4, 16);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4, 16);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(225, Color.black, 16);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		// Ljekari
		txtLjekar = SwingUtil.createSelectAllTextField(50, true, 4, 16);
		txtLjekar.setDocument(new com.pellevex.basetools.util.StringDocument(6));
		txtLjekar.addFocusListener(new ProveraUnosaListener(this));
		txtLjekarNatpis = SwingUtil.createReadOnlyTextField(170, Color.black, 16);
		txtLjekar.addFocusListener(new NazivPoKljucuListener(txtLjekar, txtLjekarNatpis, "LJEKARI", "SIFRA",
				"NAZIV", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtLjekar.addKeyListener(KeyListeners.browseLjekar(txtLjekar, application));
		// Pacijenti
		txtPacijent = SwingUtil.createSelectAllTextField(62, true, 4, 16);
		txtPacijent.setDocument(new com.pellevex.basetools.util.StringDocument(6));
		txtPacijent.addFocusListener(new ProveraUnosaListener(this));
		txtPacijentNatpis = SwingUtil.createReadOnlyTextField(166, Color.black, 16);
		txtPacijent.addFocusListener(new NazivPoKljucuListener(txtPacijent, txtPacijentNatpis, "PACIJENTI", "SIFRA",
				"NAZIV", "SIFRAP", Integer.valueOf(Procedure.sifra_preduzeca)));
		txtPacijent.addKeyListener(KeyListeners.browsePacijent(txtPacijent, application));

		txtRbr = SwingUtil.createSelectAllTextField(41, true, 4, 16);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// The barcode field is narrower when series are used, leaving room for the series and
		// expiry fields.
		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 110 : 170, true, 4, 16);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		// sklaid and godina are ints passed by value, so the browser gets the values they have at
		// this moment.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(50, 4, Color.black, 16);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(318, Color.black, 16);
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(39, Color.black, 16);

		txtSifranKompak = SwingUtil.createReadOnlyTextField(39, Color.black, 16);
		txtSerija = SwingUtil.createSelectAllTextField(90, true, 4, 16);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// nomenid is also passed by value here, so later changes to the field do not reach this
		// browser.
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
		txtRokTrajanja = SwingUtil.createSelectAllTextField(80, true, 2, 16);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		txtKol = SwingUtil.createSelectAllTextField(Opcije.serija ? 65 : 135, true, 4, 16);

		txtKol.setDocument(new NumberDocument(12, 3));
		// With series on, this listener is attached to txtSerija instead, so it is attached to
		// exactly one of the two fields.
		if (!Opcije.serija)
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtTaksa = SwingUtil.createSelectAllTextField(30, true, 4, 16);
		txtTaksa.setDocument(new StringDocument(1, true));
		txtTaksa.addFocusListener(new ProveraUnosaListener(this));

		txtSbroj = SwingUtil.createSelectAllTextField(80, true, 4, 16);
		txtSbroj.addFocusListener(new ProveraUnosaListener(this));
		txtSbroj.setDocument(new NumberDocument(7));

		txtSbrojO = SwingUtil.createSelectAllTextField(60, true, 4, 16);
		txtSbrojO.addFocusListener(new ProveraUnosaListener(this));
		txtSbrojO.setDocument(new NumberDocument(11));

		// participacije
		txtSifraPartGrupe = SwingUtil.createSelectAllTextField(25, true, 4, 16);
		txtSifraPartGrupeNaziv = SwingUtil.createReadOnlyTextField(222);
		txtSifraPartGrupe.setDocument(new NumberDocument(6));
		txtSifraPartGrupe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPartGrupe.addKeyListener(KeyListeners.browseParticipacijeGrupe(txtSifraPartGrupe, application));
		txtSifraPartGrupe.addFocusListener(
				new NazivPoKljucuListener(txtSifraPartGrupe, txtSifraPartGrupeNaziv, "PARTGRUPE", "SIFRA", "NAZIV"));

		txtParticipacija = SwingUtil.createReadOnlyTextField(90, 4, Color.black, 16);
		txtRazlika = SwingUtil.createReadOnlyTextField(90, 4, Color.black, 16);

		txtRabvel = SwingUtil.createSelectAllTextField(65, true, 4, 16);
		txtRabvel.setDocument(new NumberDocument(10, 2));
		txtRabvel.addFocusListener(new ProveraUnosaListener(this));

		// With either link on, the amount fields are narrowed to make room for the doctor, patient
		// and participation fields; widths also depend on whether series are used.
		txtIznosrab = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? (Opcije.serija ? 90 : 92) : (Opcije.serija ? 62 : 67),
				4, Color.black, 16);
		txtIznosrab.setDocument(new NumberDocument(12, 2));
		txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

		txtCena = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? (Opcije.serija ? 85 : 125) : (Opcije.serija ? 75 : 115), 4,
				Color.black, 16);
		txtZalihe = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? 90 : 80, 4,
				Color.black, 16);
		txtUkupno = SwingUtil.createReadOnlyTextField(!vezaKasaRecepti && !vezaKasaOrtopedija ? 125 : 115, 4,
				Color.black, 16);
		txtNomenOpis = SwingUtil.createReadOnlyTextField(366, Color.black, 16);
		// The description field starts hidden, and the label of the same width takes its place.
		txtNomenOpis.setVisible(false);
		lblZaOpis = SwingUtil.createJLabel("", 366, 16);

		txtPdv = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
		txtIzpdv = SwingUtil.createReadOnlyTextField(120, 4, Color.black, 16);
		txtRadiFokusa = SwingUtil.createSelectAllTextField(20, true, 4);
		txtRadiFokusa.setDocument(new StringDocument(1, true));
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// This one-character field exists only to pass focus on to the first button of the button
		// panel.
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, 4, Color.black, 16);
		txtSaldoParticipacija = SwingUtil.createReadOnlyTextField(100, 4, Color.black, 16);
		txtSaldoRazlika = SwingUtil.createReadOnlyTextField(100, 4, Color.black, 16);

		txtSaldo = SwingUtil.createReadOnlyTextField(120, 4, Color.black, 16);
		txtRabat = SwingUtil.createReadOnlyTextField(100, 4, Color.black, 16);
		// The large red total over a background image is shown apart from the ordinary saldo
		// field.
		txtSaldo1 = SwingUtil.createJLabelShadow("", 40, new Color(243, 0, 0), 1, new Color(255, 255, 255),
				ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));
		btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
	}

	/**
	 * saEkrana runs first so the shift, date, warehouse, year, output and document values passed
	 * to the change form reflect what is on screen.
	 */
	protected void pozoviIzmjenu() {
		saEkrana();
		PrometKasaApotekaIzmjena form = new PrometKasaApotekaIzmjena(application, smjena_kasa, datum_kasa, sklaid,
				godina, izlaz_kasa, dok);
		application.showFrame(form);
	}

}
