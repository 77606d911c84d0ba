package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Optional;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajPromTotalDokument extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtPrsVrsta;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPdvDN;
	private JTextField txtUsluga;
	private JTextField txtStrana;

	private JCheckBox chkApr;

	private JRadioButton radioProdajne;
	private JRadioButton radioNabavne;

	private JRadioButton radioTuTiDa;
	private JRadioButton radioTuTiNe;

	private JTextField txtSefDN;
	private int sifras = 0;
	private int prs = 0;
	private int korisnik = 0;
	private int godina = 0;
	private String vrprom = "";
	private int dokOd = 0;
	private int dokDo = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private String usluga = "";
	private String sef = "";
	private int strana = 0;

	private boolean sklaVrstaM = false;

	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	JLabel lblSestRedova;
	JLabel lblDvaReda;
	JLabel lblTriReda;
	JLabel lblCetiriReda;
	JLabel lblPetRedova;

	private String TABELA = "promet ";
	private String TABELAS = "promets ";

	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;
	private JRadioButton radioSve;
	private JRadioButton radioProknjizeno;
	private JRadioButton radioNeproknjizeno;

	/**
	 * The window is created at 500x275 before pack() recomputes the size.
	 */
	public IzvjestajPromTotalDokument(Application aApp) {

		super(aApp, 500, 275);

		setTitle("Totali po dokumentima");

		// The company year is read once, when the window opens.
		godina = Procedure.godina_preduzeca;

		// txtSifras and tblSpisak are used here without calling initComponents. So the superclass
		// constructor must already have created the fields, and those fields must keep having no
		// initializer of their own.
		unosIspravanDo(txtSifras);

		pom_kartica = new CursorTableModel();

		tblSpisak.setModel(pom_kartica);

		// This runs after the field initializer that set usluga to "". The text field shows "A"
		// from the start.
		usluga = "A";
		txtUsluga.setText(usluga);
		pack();
	}

	protected void initComponents() {
		
		// chkApr is only created for this add-on and stays null otherwise. Its label is "CSP" when
		// the option description is "1", else "Dragstes".
		if (Dodatak.dragstes()) {
			chkApr = SwingUtil.createJCheckBox(
					Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1") ? "CSP" : "Dragstes");
		}
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// Two lookups hang on the same SKLA key. This one fills the name, and the one below fills
		// the warehouse type from VRSTA_SKLADISTA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras
				.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(50));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(216);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtPrs = SwingUtil.createSelectAllTextField(35, true, 4);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(185);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
		// Same pair of lookups as for txtSifras: name first, then warehouse type.
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtKorisnik = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(216);
		// The user is looked up in KORISNIK by column JAVNA, not by an id column.
		txtKorisnik.addFocusListener(
				new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));

		txtDokOd = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtStrana = SwingUtil.createSelectAllTextField(59, true, 4);
		txtStrana.setDocument(new NumberDocument(6));
		txtStrana.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

		txtUsluga = SwingUtil.createSelectAllTextField(80, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(7));

		txtSefDN = SwingUtil.createSelectAllTextField(25, true);
		txtSefDN.setDocument(new StringDocument(1));
		txtSefDN.addFocusListener(new ProveraUnosaListener(this));

		// In each radio pair or triple exactly one button starts selected: Prodajne, Promet, Sve
		// and "Bez treb.".
		radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);

		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredrac = SwingUtil.createJRadioButton("Predra\u010dun", false);
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioProknjizeno = SwingUtil.createJRadioButton("Proknji\u017eeno", false);
		radioNeproknjizeno = SwingUtil.createJRadioButton("Nije proknji\u017eeno", false);

		radioTuTiNe = SwingUtil.createJRadioButton("Bez treb.", true);
		radioTuTiDa = SwingUtil.createJRadioButton("Sa treb.", false);

		// All six total fields share the same read-only red-on-white look.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

		txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

		txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
	}

	protected void layoutComponentsWest(Container aContainer) {

		JPanel glavnipanel = createBorderPane();
		// The grid is 1x3, but only glavnipanel is added to it.
		JPanel panelopcije = createGridPane(1, 3);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioProdajne);
		nizopcija.add(radioNabavne);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);

		// With MINI_ROBNO on, the Sve/Proknjizeno/Nije proknjizeno group is not shown. radioSve
		// still exists and stays selected, as it was created.
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			nizopcija = new ArrayList<JRadioButton>();
			nizopcija.add(radioSve);
			nizopcija.add(radioProknjizeno);
			nizopcija.add(radioNeproknjizeno);
			glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.CENTER);
		}

		panelopcije.add(glavnipanel);

		// The EAST group is shown only when both checks pass: the add-on and option description
		// "10000". Without it, radioTuTiNe stays selected.
		if (Dodatak.milojevic()) {
			if (Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
				nizopcija = new ArrayList<JRadioButton>();
				nizopcija.add(radioTuTiNe);
				nizopcija.add(radioTuTiDa);

				glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.EAST);
			}
		}

		aContainer.add(panelopcije);

	}

	protected void layoutComponentsEast(Container aContainer) {

		JPanel panelGlavni = createBorderPane();
		boolean niv_popust = Opcija.ukljuceno(Opcija.NIVELACIJA_PO_POPUSTU);

		// Needs both the add-on and option description "1". Only then does the difference button
		// below open the media variant of the report.
		boolean opcija_media = Dodatak.media_group() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1");



		// Rows 0 lets the grid grow while buttons are added below. The real row count is set once
		// all buttons are in.
		JPanel contentGridPrvi = createGridPane(0, 1);

		JPanel contentGridDrugi = createGridPane(0, 1);

		// The "S" and non-"S" blocks exclude each other, so each version gets its own set of trade
		// book buttons in the first column.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - KEPU", "IzvTrgovackaKnjigaSrb")));
			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - KEPU MP", "IzvTrgovackaKnjigaSrbAnal")));
			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - KEP MP", "IzvTrgovackaKnjigaSrbKep")));
			contentGridPrvi.add(
					createButton(new DoActionMreza(this, "Ra\u010duni koji nisu u SEF", "IzvTotalPoDokumentimaSef")));
			contentGridPrvi
					.add(createButton(new DoActionMreza(this, "Ra\u010duni za PDV evidenciju", "IzvTotaliPoDokumentimaSEF2")));
		}
		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			contentGridPrvi
					.add(createButton(new DoActionMreza(this, "Trgova\u010dka knjiga VP", "IzvTrgovackaKnjigaVP")));
			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga VP donos", "IzvTrgovackaKnjigaVPD")));
			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga VP donos - Rabat", "IzvTrgovackaKnjigaVPDBezRab")));
			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga MP donos", "IzvTrgovackaKnjigaMPD")));
			// KNJIGA RAZLIKE ZA MEDIA GRUPU
			contentGridPrvi.add(createButton(new DoActionMreza(this, "Trgova\u010dka knjiga MP donos - Razlika",
					opcija_media ? "IzvTrgovackaKnjigaMPD_novaMedia" : "IzvTrgovackaKnjigaMPD_nova")));

			contentGridPrvi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga MP donos - Rabat", "IzvTrgovackaKnjigaMPDBezRab")));
			contentGridPrvi.add(createButton(new DoActionMreza(this, "Knjiga usluga", "KnjigaUsluga")));
		}
		panelGlavni.add(contentGridPrvi, BorderLayout.WEST);

		if (!Opcije.verzija.equalsIgnoreCase("S")) {
			contentGridDrugi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - Kuhinja", "IzvTrgovackaKnjigaKuhinja")));
			contentGridDrugi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - Kasa", "IzvTrgovackaKnjigaKasa")));
			contentGridDrugi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - Rabat", "IzvTrgovackaKnjigaRabat")));
		}
		if (Dodatak.piramida()) {
			contentGridDrugi.add(createButton(
					new DoActionMreza(this, "Trgova\u010dka knjiga - Rabat", "IzvTrgovackaKnjigaRabat")));
			contentGridDrugi
					.add(createButton(new DoActionMreza(this, "Knjiga izlaznih ra\u010duna", "Kir1")));
			contentGridDrugi.add(createButton(new DoActionMreza(this, "Knjiga ulaznih ra\u010duna", "Kpr1")));
		}

		if (Dodatak.hermes()) {
			contentGridDrugi.add(createButton(new DoActionMreza(this, "Totali po danu", "IzvTotalPoDanu")));
		}
		// OVA OPCIJA UJEDNO NEMA NIKAKOVA USLOVA, KORISTI SE ZA SVE FABRIKE

		contentGridDrugi
				.add(createButton(new DoActionMreza(this, "Totali po dokumentima", "IzvTotalPoDokumentima")));
		contentGridDrugi.add(createButton(new DoActionMreza(this,
				new StringBuilder("Totali sa razlikom u ").append(Nazivi.cijeni(false)).toString(), "IzvTotalSaRazlikom")));

		contentGridDrugi.add(createButton(new DoActionMreza(this, "Totali po Prenosnicama", "IzvTotalPoPrs")));

		if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
			contentGridDrugi.add(createButton(new DoActionMreza(this, "Trgova\u010dka knjiga MP(Smjene)",
					"IzvTrgovackaKnjigaMPDSmjene")));
		}
		
		// In version "S" the cash register button goes at the end of the second column. In other
		// versions it is added at the top, in the block above.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			contentGridDrugi.add(
					createButton(new DoActionMreza(this, "Trgova\u010dka knjiga - Kasa", "IzvTrgovackaKnjigaKasa")));

		}
		// This button opens the same report key as "Totali po dokumentima" under another label.
		if (niv_popust) {
			contentGridDrugi
					.add(createButton(new DoActionMreza(this, "Nivelacija po popustu MP", "IzvTotalPoDokumentima")));
		}

		panelGlavni.add(contentGridDrugi, BorderLayout.EAST);
		// Both columns get the row count of the longer one, so matching buttons line up. With 7
		// buttons on the left and 5 on the right, both become 7x1 and the right column keeps two
		// empty rows. If both are empty the count is 0, and GridLayout(0, 1) still accepts that.
		int max_comp_count = Math.max(contentGridPrvi.getComponentCount(), contentGridDrugi.getComponentCount());
		contentGridPrvi.setLayout(new GridLayout(max_comp_count, 1));
		contentGridDrugi.setLayout(new GridLayout(max_comp_count, 1));
		aContainer.add(panelGlavni);
	}



	/**
	 * Returns null for null and "" for "", so callers get back what they passed when there is
	 * nothing to remove. Otherwise it drops exactly one char, e.g. "1234," gives "1234".
	 */
	public static String removeLastCharacter(String str) {
		String result = Optional.ofNullable(str)
				.filter(sStr -> sStr.length() != 0)
				.map(sStr -> sStr.substring(0, sStr.length() - 1))
				.orElse(str);
		return result;
	}

}
