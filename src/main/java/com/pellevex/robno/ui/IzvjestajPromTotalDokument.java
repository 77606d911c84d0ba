/*
 * Builds a Swing report form that collects filter values, turns them into MySQL queries over the
 * promet/promets or predrac/predracs tables and their lookups, shows the rows in tblSpisak with
 * column totals, and passes the cursor to PripremiReport. Each button made in layoutComponentsEast
 * carries a label and a report name, and printPressed receives them as aName and aReport.
 * printPressed first runs unosIspravanDo, which calls saEkrana to copy the screen into fields,
 * then assembles SQL fragments from those fields and runs the one block whose report name matches.
 * Several blocks stage rows in fixed scratch tables (vpd, vpdonos, mpd, mpdonos, mpkasa, kepu) so
 * that everything before datumOd can be folded into one row labelled DONOS. configureTable then
 * shapes the grid for the current report, and onItemSelect opens a document form chosen by the
 * selected row's VRPROM.
 */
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
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.util.TextUtil;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Extends IzvjestajMrezaFrame and overrides its layout hooks, printPressed, configureTable,
 * saEkrana, unosIspravanDo and onItemSelect. Members such as tblSpisak, pom_kartica, paramsMap,
 * report, naslov, panelS, dodajUslov and readTab are used here but declared in the superclass.
 * They carry state from one override to the next, so the order in which printPressed sets them
 * matters: report must be set before configureTable, which reads it.
 */
public class IzvjestajPromTotalDokument extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Holds the SIFRA key looked up in table SKLA. Two NazivPoKljucuListener instances are
	 * attached with txtSifrasNatpis/NAZIV and txtSifrasVrsta/VRSTA_SKLADISTA as targets. Both
	 * boxes are read later: unosIspravanDo rejects an empty txtSifrasNatpis, and saEkrana derives
	 * sklaVrstaM from txtSifrasVrsta.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	/**
	 * Matched against VRSTA.VRSTA. saEkrana turns an empty entry into a null vrprom. A null vrprom
	 * makes every query builder leave out both its P.VRPROM = ? condition and the matching
	 * parameter. Kir1 and Kpr1 are the exception: they bind vrprom unconditionally.
	 */
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	/**
	 * Holds an optional second SKLA code. printPressed looks it up to get prsid. A blank entry or
	 * an unknown code gives prsid 0, and prsid 0 drops the P.PRSID = ? condition and its parameter
	 * from the shared WHERE part.
	 */
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtPrsVrsta;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	/**
	 * Document number range. The BETWEEN condition and both bounds are added only when the parsed
	 * upper bound dokDo is not 0. An entry in txtDokOd alone therefore filters nothing.
	 */
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	/**
	 * Parsed by Util.strToDate in saEkrana. unosIspravanDo requires both dates to parse and
	 * datumOd not to be after datumDo. When the check stops at txtVrprom, both are rewritten as
	 * the first and last day of Procedure.godina_preduzeca.
	 */
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPdvDN;
	/**
	 * A single letter U, R, P or A maps to a fixed N.PROIZVOD condition in each query. Two or more
	 * characters are read as a comma-separated list, which printPressed rewrites into an IN
	 * clause.
	 */
	private JTextField txtUsluga;
	private JTextField txtStrana;

	/**
	 * Created only under the Dodatak check in initComponents and left null otherwise. Every use
	 * repeats that check first: the layout row in layoutComponentsCenter, and the K.APR = 1
	 * condition of the VP query, where && stops before chkApr is dereferenced.
	 */
	private JCheckBox chkApr;

	/**
	 * Choose which amount column the sums read. The default formulas use PS.IZNMALD. With
	 * radioNabavne selected, the ulaz and izlaz sums switch to PS.IZND, except for the reports
	 * that reset them afterwards.
	 */
	private JRadioButton radioProdajne;
	private JRadioButton radioNabavne;

	/**
	 * Shown only under a Dodatak check combined with DODATAKPOPREDUZECU equal to 10000, and
	 * radioTuTiNe starts selected. printPressed appends its extra whereGr conditions only when
	 * radioTuTiNe is selected under that same condition, so the pair has no effect where it is
	 * hidden.
	 */
	private JRadioButton radioTuTiDa;
	private JRadioButton radioTuTiNe;

	/**
	 * One-character entry, read by saEkrana only when Opcije.verzija is S. D or N adds K.SEF = 'D'
	 * or 'N' to the two SEF reports. Any other value, including the default empty string, adds
	 * nothing.
	 */
	private JTextField txtSefDN;
	/**
	 * Copies of the screen values, refreshed by every saEkrana call. In the query builders, 0 for
	 * the integers and null for vrprom mean that the filter is absent.
	 */
	private int sifras = 0;
	private int prs = 0;
	private int korisnik = 0;
	/**
	 * Taken once from Procedure.godina_preduzeca in the constructor, never from the screen. It is
	 * bound to P.GODINA only when Opcije.viseGodina is true, except in Kir1 and Kpr1, which always
	 * bind it twice. onItemSelect also passes it to the opened form.
	 */
	private int godina = 0;
	private String vrprom = "";
	private int dokOd = 0;
	private int dokDo = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * The constructor starts this at A. printPressed rewrites the field in place when it holds
	 * more than one character (lower-cased, quotes and backslashes removed, commas widened), so
	 * the single-letter tests later in the same run see the rewritten text. The next saEkrana call
	 * reloads it from txtUsluga.
	 */
	private String usluga = "";
	private String sef = "";
	private int strana = 0;

	/**
	 * True only when the looked-up VRSTA_SKLADISTA text is exactly M or Q. For the KnjigaUsluga
	 * report it chooses between the vpd and the mpd pipelines in printPressed and between the
	 * matching column layouts in configureTable.
	 */
	private boolean sklaVrstaM = false;

	/**
	 * Six read-only total boxes shared by every report. Each branch of printPressed writes the
	 * boxes it needs and hides the rest. A hidden box keeps whatever text an earlier report put in
	 * it until a later branch overwrites it.
	 */
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	/**
	 * Five Ukupno labels of decreasing width (605, 475, 390, 285 and 175 in
	 * layoutComponentsSaldo), placed before the total boxes. Each branch shows the one label whose
	 * name counts the boxes it shows, e.g. lblTriReda for three boxes. The wider label sits in
	 * front of fewer boxes, so the totals end up in roughly the same horizontal place.
	 */
	JLabel lblSestRedova;
	JLabel lblDvaReda;
	JLabel lblTriReda;
	JLabel lblCetiriReda;
	JLabel lblPetRedova;

	/**
	 * Header and line table names, reassigned from radioPromet or radioPredrac on every
	 * printPressed call. The line join tests TABELA for promet and picks PS.PROMETID, otherwise
	 * PS.PREDRACID. Kir1 and Kpr1 name promet/promets directly and ignore these fields.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";

	/**
	 * radioPromet and radioPredrac choose the table pair. The last three radios add no condition,
	 * KNJIZENO='D' or KNJIZENO='N', and only in the total-type reports and the two SEF reports.
	 * radioPredrac also decides which form onItemSelect opens for IZ and GR rows.
	 */
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;
	private JRadioButton radioSve;
	private JRadioButton radioProknjizeno;
	private JRadioButton radioNeproknjizeno;

	/**
	 * Sets the title and copies the business year into godina. It installs an empty
	 * CursorTableModel as pom_kartica and the table model, so the getColumnCount guards in
	 * configureTable have a model to test before any query runs. usluga starts at A, which makes
	 * the queries filter N.PROIZVOD <> 'U'.
	 */
	public IzvjestajPromTotalDokument(Application aApp) {

		super(aApp, 500, 275);

		setTitle("Totali po dokumentima");

		godina = Procedure.godina_preduzeca;

		unosIspravanDo(txtSifras);

		pom_kartica = new CursorTableModel();

		tblSpisak.setModel(pom_kartica);

		usluga = "A";
		// The field and the box are set together so that the first saEkrana call reads A back and
		// the value stays in step with the screen.
		txtUsluga.setText(usluga);
		pack();
	}

	/**
	 * Creates every input, lookup listener and total box. The layout methods only place what
	 * exists here, so a component must be created in this method before any layout method adds it.
	 * The size arguments to NumberDocument and StringDocument differ per field, e.g. 3 for the
	 * SKLA codes and 9 for the document numbers.
	 */
	protected void initComponents() {
		
		if (Dodatak.dragstes()) {
			chkApr = SwingUtil.createJCheckBox(
					Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1") ? "CSP" : "Dragstes");
		}
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// Two lookups on the same key fill separate read-only boxes. The NAZIV box is what
		// unosIspravanDo tests for emptiness, and the VRSTA_SKLADISTA box is what saEkrana turns
		// into sklaVrstaM.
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

		txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(185);
		// Same pair of lookups as for txtSifras. unosIspravanDo checks txtPrsNatpis only when prs
		// is not 0, so an empty txtPrs passes validation.
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));
		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtKorisnik = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));
		txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(216);
		// Looked up in KORISNIK by JAVNA. The number itself is compared with PS.SIFKOR in the
		// queries, which is the same column that the KOR join matches to KOR.JAVNA.
		txtKorisnik.addFocusListener(
				new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK", "JAVNA", "NAZIV"));
		txtKorisnik.addKeyListener(KeyListeners.browseKorisnik(txtKorisnik, application));

		txtDokOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtStrana = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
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

		// Defaults are Prodajne, Promet, Sve and Bez treb. A first run with no changes therefore
		// reads promet/promets, sums PS.IZNMALD and adds no KNJIZENO filter.
		radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);

		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredrac = SwingUtil.createJRadioButton("Predra\u010dun", false);
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioProknjizeno = SwingUtil.createJRadioButton("Proknji\u017eeno", false);
		radioNeproknjizeno = SwingUtil.createJRadioButton("Nije proknji\u017eeno", false);

		radioTuTiNe = SwingUtil.createJRadioButton("Bez treb.", true);
		radioTuTiDa = SwingUtil.createJRadioButton("Sa treb.", false);

		// The six total boxes are created with identical settings. Only their order of placement
		// in layoutComponentsSaldo, 1 to 6 from left to right, distinguishes them on screen.
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(100, 20, 12, SwingConstants.RIGHT, Color.red, Color.white);
	}

	/**
	 * Stacks the radio groups in one BorderLayout panel: Prodajne/Nabavne at the top,
	 * Promet/Predrac at the bottom, and the KNJIZENO choice in the centre. The panel itself goes
	 * into a grid that holds nothing else.
	 */
	protected void layoutComponentsWest(Container aContainer) {

		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 3);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioProdajne);
		nizopcija.add(radioNabavne);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);

		// With Opcija.MINI_ROBNO on, the KNJIZENO group is not placed, but radioSve keeps its
		// default selection. The reports that read these radios therefore run without a KNJIZENO
		// filter in that mode.
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			nizopcija = new ArrayList<JRadioButton>();
			nizopcija.add(radioSve);
			nizopcija.add(radioProknjizeno);
			nizopcija.add(radioNeproknjizeno);
			glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.CENTER);
		}

		panelopcije.add(glavnipanel);

		if (Dodatak.milojevic()) {
			// The same Dodatak and DODATAKPOPREDUZECU test guards the whereGr additions in
			// printPressed. The east-side pair is only visible where selecting it has an effect.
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
		// Adds a second button for the IzvTotalPoDokumentima report under another label, which
		// printPressed recognises by that label.
		boolean niv_popust = Opcija.ukljuceno(Opcija.NIVELACIJA_PO_POPUSTU);

		// Only switches the report name behind the MP donos - Razlika button to the second name in
		// the ternary below. printPressed and configureTable list both names in the same
		// conditions, so both take the same path.
		boolean opcija_media = Dodatak.media_group() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("1");



		JPanel contentGridPrvi = createGridPane(0, 1);

		JPanel contentGridDrugi = createGridPane(0, 1);

		// The two ifs test opposite conditions on Opcije.verzija. With S, the first column holds
		// the KEPU, KEP and SEF buttons; with any other value it holds the VP/MP book buttons and
		// Knjiga usluga.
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
		// Kir1 and Kpr1 are reachable only through these buttons, so their branches in
		// printPressed run only when this Dodatak check is true.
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
		// The label text depends on Nazivi.cijeni(false). printPressed selects this report by its
		// report name, IzvTotalSaRazlikom, alone, so the label wording does not change the query;
		// it only reaches Procedure.vratiNaslovReporta as aName.
		contentGridDrugi.add(createButton(new DoActionMreza(this,
				new StringBuilder("Totali sa razlikom u ").append(Nazivi.cijeni(false)).toString(), "IzvTotalSaRazlikom")));

		contentGridDrugi.add(createButton(new DoActionMreza(this, "Totali po Prenosnicama", "IzvTotalPoPrs")));

		if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
			contentGridDrugi.add(createButton(new DoActionMreza(this, "Trgova\u010dka knjiga MP(Smjene)",
					"IzvTrgovackaKnjigaMPDSmjene")));
		}
		
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			contentGridDrugi.add(
					createButton(new DoActionMreza(this, "Trgova\u010dka knjiga - Kasa", "IzvTrgovackaKnjigaKasa")));

		}
		if (niv_popust) {
			// Same report name as the Totali po dokumentima button. printPressed notices this
			// exact label and replaces nazivB and both sums with IZNOSRAB-based expressions, so
			// the label must stay spelled as printPressed compares it.
			contentGridDrugi
					.add(createButton(new DoActionMreza(this, "Nivelacija po popustu MP", "IzvTotalPoDokumentima")));
		}

		panelGlavni.add(contentGridDrugi, BorderLayout.EAST);
		// GridLayout(0, 1) grows with the number of buttons. Fixing both columns to the larger
		// count keeps button heights equal side by side. With 5 and 8 buttons, both become 8-row
		// grids and the shorter column leaves three empty cells at the bottom.
		int max_comp_count = Math.max(contentGridPrvi.getComponentCount(), contentGridDrugi.getComponentCount());
		contentGridPrvi.setLayout(new GridLayout(max_comp_count, 1));
		contentGridDrugi.setLayout(new GridLayout(max_comp_count, 1));
		aContainer.add(panelGlavni);
	}



	/**
	 * Returns the string without its last character. null and the empty string come back
	 * unchanged. For example, "u," gives "u" and "" gives "".
	 */
	public static String removeLastCharacter(String str) {
		String result = Optional.ofNullable(str)
				.filter(sStr -> sStr.length() != 0)
				.map(sStr -> sStr.substring(0, sStr.length() - 1))
				.orElse(str);
		return result;
	}


    /**
     * Runs one report. It validates up to aControl, prepares SUM expressions from aName and
     * aReport, looks up prsid and sklaid, fills paramsMap and the positional parameter list, and
     * then tests each report block in turn. At most one block matches. A block sets report, fills
     * pom_kartica, lays out the grid, writes the totals and calls PripremiReport. The superclass
     * printPressed runs at the end whether or not a block matched.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // A failed check returns before any query, so the grid, the totals and the scratch tables
        // from the previous run stay as they were.
        if (!unosIspravanDo(aControl)) {
            return;
        }


        // Default sums per group. A line adds to ulaznavrijednost unless V.STRANA is I, and to
        // izlaznavrijednost unless STRANA is U, N or F; V.KOEF = -1 flips the sign. Example:
        // STRANA U, KOEF -1, IZNMALD 100 gives -100 in ulaz and 0 in izlaz, while STRANA I, KOEF 1
        // gives 0 and 100. PS.IZNMALD-PS.IZNMALD is 0 for any non-null amount.
        String ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        String izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        String sumpdv = " SUM(IF(V.STRANA='I' ,PS.IZPDV-PS.IZPDV,(IF(V.KOEF=-1,PS.IZPDV*-1,PS.IZPDV ))))";
        // A plain total of IZNOSRAB with no STRANA or KOEF logic. It is used by the Rabat and the
        // price-difference reports.
        String sum_rabat = "(sum(PS.IZNOSRAB))";
        String sql = "";
        // Expression for the document name column in most queries. Only the Nivelacija label
        // changes it, appending a fixed suffix through CONCAT_WS.
        String nazivB = "V.NAZIV1";
        // Extra WHERE text that never contains placeholders. It can therefore be pasted into any
        // query without touching the parameter lists.
        String whereGr = "";
        // For these labels both sums become plain totals of PS.IZNMALD, or of PS.IZND with
        // Nabavne, with no STRANA or KOEF logic. The checks that follow can overwrite them again,
        // because each one assigns the whole expression and the last match wins.
        if (aName.equalsIgnoreCase("Trgovačka knjiga VP donos")
                || aName.equalsIgnoreCase("Trgovačka knjiga MP donos")
                || aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)")
                || aName.equalsIgnoreCase("Trgovačka knjiga MP donos - Razlika")
                || aName.equalsIgnoreCase("Trgovačka knjiga - Kuhinja")
                || aName.equalsIgnoreCase("Trgovačka knjiga MP donos - Rabat")
                || aName.equalsIgnoreCase("Knjiga usluga")) {

            ulaznavrijednost = radioProdajne.isSelected() ? " (sum(PS.IZNMALD))" : " (sum(PS.IZND))";
            izlaznavrijednost = radioProdajne.isSelected() ? " (sum(PS.IZNMALD))" : " (sum(PS.IZND))";
        }
        // Nivelacija: ulaz becomes the negated IZNOSRAB total and izlaz becomes 0 for every row.
        // Both branches of each ternary are the same, so the Prodajne/Nabavne choice changes
        // nothing here, although the Nabavne check below can still override it.
        if (aName.equalsIgnoreCase("Nivelacija po popustu MP")) {
            nazivB = "CONCAT_WS('-',V.NAZIV1,'NIV. PO POPUSTU')";
            ulaznavrijednost = radioProdajne.isSelected() ? " (sum(PS.IZNOSRAB)*-1)" : " (sum(PS.IZNOSRAB)*-1)";
            izlaznavrijednost = radioProdajne.isSelected() ? " (sum(PS.IZNOSRAB-PS.IZNOSRAB))" : " (sum(PS.IZNOSRAB-PS.IZNOSRAB))";
        }
        // Runs after the broader label list above. For this label, the plain IZNMALD total is
        // therefore replaced by IZNMALD less IZNOSRAB per line, e.g. 500 - 40 = 460.
        if (aName.equalsIgnoreCase("Trgovačka knjiga MP donos - Rabat")) {
            ulaznavrijednost = radioProdajne.isSelected() ? " (sum(PS.IZNMALD-PS.IZNOSRAB))" : " (sum(PS.IZND))";
            izlaznavrijednost = radioProdajne.isSelected() ? " (sum(PS.IZNMALD-PS.IZNOSRAB))" : " (sum(PS.IZND))";
        }
        // Checked after every label-based choice, so Nabavne replaces them all with STRANA/KOEF
        // sums over PS.IZND. In this ulaz formula, N and F rows are also zeroed, unlike the
        // IZNMALD default, which zeroes only I.
        if (radioNabavne.isSelected()) {
            ulaznavrijednost = " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
        }
        // Plain totals, whatever was chosen above: ulaz over PS.IZND, izlaz over PS.IZNMALD and
        // PDV over all lines. The difference branch later exposes them as NAB_VRED, PROD_VRED and
        // IZPDV.
        if (aReport.equalsIgnoreCase("IzvTotalSaRazlikom")) {
            ulaznavrijednost = " (sum(PS.IZND))";
            izlaznavrijednost = " (sum(PS.IZNMALD))";
            sumpdv = " SUM(PS.IZPDV)";
        }

        // Last override: these two reports always use the IZNMALD default formulas, even with
        // Nabavne selected. The VPD and MPD blocks below reset the sums again on their own.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKasa") || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaVP")) {
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
        }



        // A new map on every run, so report parameters from an earlier run cannot leak into this
        // one.
        paramsMap = new HashMap();

        // ID prodajnog skladista (PRS)
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        // Each readTab("skla") is preceded by its own SIFRAP/SIFRA dodajUslov pair, and the ID
        // column gives the internal key. If prs is 0 or unknown, prsid is 0, and the shared WHERE
        // part then has no PRSID condition.
        dodajUslov("SIFRA", prs);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int prsid = result ? rs.getIntAtCol("ID") : 0;

        // ID izabranog skladista
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // Second lookup, for the chosen store. rs now holds this row, so the sifra, naziv and
        // mjesto entries put into paramsMap below describe the store, not the PRS row.
        rs = readTab("skla");
        result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;

        SystemOut.println("prs....." + prs);
        // Used only in the whereGr rule below. It is empty when the lookup found nothing.
        String vrsta_skladista = result ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        // Company data from Procedure is passed to every report under fixed keys, whichever block
        // runs.
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);

        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
        paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
        // Dates go to the report as formatted text. null_datum receives the Date parsed from a
        // fixed string, and broj_strane the number from txtStrana, which is 0 when blank.
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
        paramsMap.put("broj_strane", strana);
        paramsMap.put("filteri", radioPredrac.isSelected() ? "; PREDRAČUN" : "");

        // Reassigned on every run, so the table pair always follows the current radio selection
        // rather than the previous report.
        if (radioPromet.isSelected()) {
            TABELA = "promet ";
            TABELAS = "promets ";
        }
        if (radioPredrac.isSelected()) {
            TABELA = "predrac ";
            TABELAS = "predracs ";
        }

        // Kept last in the shared WHERE part so that datumOd and datumDo remain the last two
        // values in params. The Rabat block may switch it to P.DPOR; the positions stay the same.
        String uslov_dpo = " AND P.DPO between ? and ? ";
        // Filled in the order the shared WHERE part emits placeholders: P.SKLAID; P.GODINA only
        // with Opcije.viseGodina; P.VRPROM when vrprom is not null; P.PRSID when prsid is not 0;
        // PS.SIFKOR when korisnik is not 0; the DOK pair when dokDo is not 0; the DPO pair last.
        // Example: viseGodina off, vrprom IZ, nothing else gives [sklaid, IZ, datumOd, datumDo]. A
        // new filter needs both its text and its value at matching positions.
        ArrayList params = new ArrayList();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        if (vrprom != null) {
            params.add(vrprom);
        }
        if (prsid != 0) {
            params.add(prsid);
        }
        if (korisnik != 0) {
            params.add(korisnik);
        }
        // Both bounds are added only when dokDo is set. With dokDo 0, neither the values nor the
        // BETWEEN text appear in the query.
        if (dokDo != 0) {
            params.add(dokOd);
            params.add(dokDo);
        }
        params.add(datumOd);
        params.add(datumDo);
        // Default grouping is one row per day, VRPROM, document and PRS, sorted by day first.
        // Several reports swap this string below, and the vpd/mpd staging queries append it
        // unchanged.
        String orderBy = "  GROUP BY P.DPO,V.PRIORITET,P.VRPROM,P.DOK,P.PRSID ORDER BY P.DPO,V.PRIORITET,P.VRPROM DESC,P.DOK,P.PRSID";

        // For a store whose VRSTA_SKLADISTA is M, and a user with kor_ovlascenje 1 and
        // kor_ovlascenje1 8, whereGr becomes AND 1=2. Every query that includes whereGr then
        // returns no rows. Kir1 and Kpr1 never include it.
        if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
            whereGr = " AND 1=2 ";
        }

        // Adds fixed conditions, written entirely as literals, while radioTuTiNe is selected under
        // the same Dodatak and DODATAKPOPREDUZECU test that shows the radios. They add no
        // placeholders, so params is not touched.
        if (radioTuTiNe.isSelected() && Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
            whereGr += "AND (IF(YEAR(P.DPO)=2020, P.VRPROM<>'in', 1=1)) "
                    + "AND (IF(P.SKLAID=78 OR P.SKLAID=85 OR P.SKLAID=79 OR P.SKLAID=80, (P.VRPROM<>'TI' AND P.OPIS<>'PICE'), 1=1)) "
                    + "AND (IF(P.PRSID=78 OR P.PRSID=85 OR P.PRSID=79 OR P.SKLAID=80, P.VRPROM<>'TU', 1=1))";
        }

        if (radioTuTiNe.isSelected() && Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")) {
            whereGr += " AND (IF(P.SKLAID=78 OR P.SKLAID=85 OR P.SKLAID=79 OR P.SKLAID=80, (P.VRPROM<>'TZ' AND P.OPIS<>'PICE'), 1=1)) "
                    + "AND (IF(P.PRSID=78 OR P.PRSID=85 OR P.PRSID=79 OR P.SKLAID=80, P.VRPROM<>'TL', 1=1))";
        }

        // IzvTotalPoPrs groups by P.PRSID alone, giving one row per PRS. The total and
        // price-difference reports sort by DOK before the date. IzvTotalPoDanu groups only by
        // P.DPO, giving one row per day.
        if (aReport.equalsIgnoreCase("IzvTotalPoPrs")) {
            orderBy = " GROUP BY P.PRSID order BY PRS.SIFRA ";
        }
        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima") || aReport.equalsIgnoreCase("IzvTotalSaRazlikom")) {
            orderBy = " GROUP BY P.DOK,V.PRIORITET,P.VRPROM,P.PRSID,P.DPO ORDER BY P.DOK,V.PRIORITET,P.VRPROM DESC,P.PRSID,P.DPO";
        }
        if (aReport.equalsIgnoreCase("IzvTotalPoDanu")) {
            orderBy = " GROUP BY P.DPO";
        }

        // Captures ulaz minus izlaz as text at this point; later reassignments of the two sums do
        // not change it. Only the Kasa block uses it, as SALDO. Example: ulaz 1000 and izlaz 400
        // give SALDO 600 for that group.
        String opcije_rabat_ab = ulaznavrijednost + "-" + izlaznavrijednost;
        String nizVrsta = "";
        // vise oznaka vrste proizvoda odvojenih zarezom
        if (usluga.trim().length() > 1) {
            // Turns a list such as "U,P" into u','p: lower-cased, quote and backslash characters
            // removed, and each comma widened to ','. Wrapped in (' and ') below, it yields and
            // N.PROIZVOD in ('u','p'). Because of the removed quotes, the typed text cannot close
            // the literal itself.
            usluga = usluga.trim().toLowerCase().replaceAll("['\\\\]", "").replaceAll(",", "','");
            nizVrsta = " and N.PROIZVOD in ('" + (usluga.substring(usluga.length() - 1).equalsIgnoreCase(",") ? removeLastCharacter(usluga) : usluga) + "')";
            // A is rejected inside a list and must be entered alone. The test runs after
            // lower-casing, so it looks for a. Returning here skips every query and leaves the
            // grid and totals as they were.
            if (usluga.contains("a")) {
                SwingUtil.prikaziNeispravanUnos(this, "Oznaka A se unosi samostalno!\nSve osim usluga.");
                SwingUtil.setFocusTo(txtUsluga, true);
                return;
            }
            // Each r is replaced by a quoted blank, the value the single-letter R filter compares
            // N.PROIZVOD with, and the IN clause is rebuilt from the result.
            if (usluga.contains("r")) {
                usluga = usluga.replaceAll("r", "' '");
                nizVrsta = " and N.PROIZVOD in ('" + (usluga.substring(usluga.length() - 1).equalsIgnoreCase(",") ? removeLastCharacter(usluga) : usluga) + "')";
            }
        }
        // A single query with no scratch table. The derived table T groups by orderBy, and the
        // outer select numbers its rows through @b, which the cross join with (SELECT @b:=0)
        // resets on every execution.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaVP")) {

            // IZNOSRAB counts on rows that are not STRANA U, N or F, and is negated only when KOEF
            // is -1 and VRPROM is PK. Example: a PK row with KOEF -1 and IZNOSRAB 30 contributes
            // -30.
            String Sum_RABAT = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1 and P.VRPROM='PK',PS.IZNOSRAB*-1,PS.IZNOSRAB ))))";
            // SALDO is computed in the outer select from the three aliased sums. Example:
            // ZADUZENJE 1000, RAZDUZENJE 300 and RABAT 50 give 650.
            sql += "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DATUM,T.OPIS,T.RACUN,T.KOMITENT,T.ZADUZENJE,T.RAZDUZENJE,T.RABAT,(ZADUZENJE-RAZDUZENJE-RABAT)SALDO,T.DPO,T.NAZIV_B,T.SUM_RABAT,T.PRS,T.SUM_IZNMA1,T.SUM_IZNMA2,T.K_NAZIV,T.MJESTO,T.DOK,T.VRPROM FROM (SELECT @b:=0)b, ";
            // The placeholders here appear in exactly the order params was filled. The optional
            // K.APR condition adds none. LIMIT 18446744073709551615 is the largest value MySQL
            // accepts, so no row is cut, while the inner ORDER BY comes with a LIMIT and is
            // therefore applied inside the derived table.
            sql += "(select  P.DPO DATUM,CONCAT_WS(' - ',("
                    + nazivB + "),''+P.DOK,if(PRS.SIFRA>0,'/'+PRS.SIFRA,''))OPIS, "
                    + "P.RACUN AS RACUN,K.NAZIV as KOMITENT,"
                    + ulaznavrijednost + "ZADUZENJE,"
                    + izlaznavrijednost + "RAZDUZENJE,"
                    + Sum_RABAT + "RABAT,"
                    + " P.DPO,(" + nazivB + ")NAZIV_B,"
                    + Sum_RABAT + "SUM_RABAT, PRS.SIFRA PRS,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,P.DOK,P.VRPROM"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + uslov_dpo
                    + (Dodatak.dragstes() && chkApr.isSelected() ? " AND K.APR = 1" : "")
                    + orderBy
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";


            // Runs the statement with the shared params list and replaces pom_kartica, which
            // configureTable installs into the grid a few lines below.
            pom_kartica = DataCollector.vratiKursorZa(sql, params);

            // report must be set before configureTable, which chooses the column layout from it,
            // and before PripremiReport receives it.
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // The returned map is keyed by the column names passed in. Each total is rounded to 2
            // decimals and formatted, then trimmed because the boxes are right-aligned.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE", "RABAT"});
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RABAT"), 2)).trim());
            // Three boxes are shown, so lblTriReda is the one visible label. This keeps the boxes
            // under the same place as in other three-total reports.
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(false);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost6.setVisible(false);
            lblTriReda.setVisible(true);
            lblSestRedova.setVisible(false);
            lblDvaReda.setVisible(false);
            lblPetRedova.setVisible(false);
            lblCetiriReda.setVisible(false);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        String vredrobebezpdv = "";
        // vredrobebezpdv is ulaz minus the PDV sum, e.g. 1200 - 200 = 1000 for a group. The query
        // is a UNION of two halves: the first keeps every VRPROM except GR, and the second keeps
        // only GR, labelled DNEVNI PAZAR with DOK 999999999.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKasa")) {
            vredrobebezpdv = ulaznavrijednost + "-" + sumpdv;
            // The first half uses orderBy for grouping and excludes GR. Unlike the VP query, it
            // has no LIMIT, because the rows are numbered again after staging in mpkasa.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DATUM,T.OPIS,T.VRED_ROBEBPDV,T.PDV,T.VRED_ROBE_SA_PDV,T.RAZDUZENJE,T.SALDO,T.DPO,T.NAZIV_B,T.PRS,T.SUM_IZNMA1,T.SUM_IZNMA2,T.SUM_IZPDV,T.K_NAZIV,T.DOK,T.VRPROM FROM (SELECT @b:=0)b, ";
            sql += "(SELECT P.DPO DATUM,CONCAT_WS(' - ',("
                    + nazivB + "),''+P.DOK,if(PRS.SIFRA>0,CONCAT('/',PRS.SIFRA),''))OPIS,"
                    + vredrobebezpdv + "VRED_ROBEBPDV,"
                    + sumpdv + "PDV,"
                    + ulaznavrijednost + "VRED_ROBE_SA_PDV,"
                    + izlaznavrijednost + "RAZDUZENJE,"
                    + opcije_rabat_ab + "SALDO,"
                    + " P.DPO,(" + nazivB + ")NAZIV_B, PRS.SIFRA PRS,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + sumpdv + "SUM_IZPDV,(K.NAZIV)K_NAZIV,P.DOK,P.VRPROM"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + uslov_dpo
                    + "AND P.VRPROM<>'GR' "
                    + orderBy
                    + " )T";
            // parametri za drugi dio unije (dnevni pazar)
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (prsid != 0) {
                params.add(prsid);
            }
            if (korisnik != 0) {
                params.add(korisnik);
            }
            if (dokDo != 0) {
                params.add(dokOd);
                params.add(dokDo);
            }
            // These close the second copy of the placeholder sequence, matching uslov_dpo in the
            // second half. After them the SQL has only literals, AND P.VRPROM='GR' and a
            // positional GROUP BY, so params ends here with every value listed twice.
            params.add(datumOd);
            params.add(datumDo);

            // GROUP BY 1,15,16,10 refers to positions in this inner select list: DATUM, DOK,
            // VRPROM and PRS. GR lines therefore collapse into one row per day, VRPROM and PRS.
            // Adding or moving a column before position 16 shifts these numbers.
            sql += " union "
                    + "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DATUM,T.OPIS,T.VRED_ROBEBPDV,T.PDV,T.VRED_ROBE_SA_PDV,T.RAZDUZENJE,T.SALDO,T.DPO,T.NAZIV_B,T.PRS,T.SUM_IZNMA1,T.SUM_IZNMA2,T.SUM_IZPDV,T.K_NAZIV,T.DOK,T.VRPROM FROM (SELECT @b:=0)b, "
                    + "( select P.DPO DATUM,('DNEVNI PAZAR')OPIS,"
                    + vredrobebezpdv + "VRED_ROBEBPDV,"
                    + sumpdv + "PDV,"
                    + ulaznavrijednost + "VRED_ROBE_SA_PDV,"
                    + izlaznavrijednost + "RAZDUZENJE,"
                    + opcije_rabat_ab + "SALDO,"
                    + " P.DPO,('DNEVNI PAZAR')NAZIV_B, PRS.SIFRA PRS,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + sumpdv + "SUM_IZPDV,(K.NAZIV)K_NAZIV, (999999999)DOK,P.VRPROM"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN skla AS S on P.SKLAID = S.ID "
                    + " LEFT OUTER JOIN nomen AS N on PS.NOMENID = N.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN skla as PRS on P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V on P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + uslov_dpo
                    + "AND P.VRPROM='GR' "
                    + "GROUP BY 1,15,16,10  ORDER BY 1,15,16 DESC,10"
                    + " )T";
            // mpkasa is dropped and recreated on each run and is not dropped afterwards. Its rows
            // stay until the next Kasa report replaces them.
            DataDoCode.izvrsiKod("drop table if exists mpkasa");
            DataDoCode.izvrsiKod("create table mpkasa as " + sql, params);
            // The first statement resets @b, and the second numbers rows in DATUM, DOK, VRPROM
            // DESC, PRS order. Within a day, the DNEVNI PAZAR row with DOK 999999999 sorts after
            // documents with smaller numbers.
            pom_kartica = DataCollector.vratiKursorZa("set @b=0", "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,mpkasa.* from mpkasa order by DATUM,DOK,VRPROM DESC, PRS", null);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // Five totals, so boxes 1 to 5 and lblPetRedova are shown. SALDO is the sum of the
            // per-row ulaz minus izlaz texts captured in opcije_rabat_ab.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_ROBEBPDV", "PDV", "VRED_ROBE_SA_PDV", "RAZDUZENJE", "SALDO"});
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_ROBEBPDV"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_ROBE_SA_PDV"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
            txtSaldoVrednost6.setVisible(false);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblCetiriReda.setVisible(false);
            lblSestRedova.setVisible(false);
            lblPetRedova.setVisible(true);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }
        // A single query with no staging, built like the VP one. It adds a RABAT column and a
        // SALDO that adds the rebate back.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaRabat")) {

            // Under this Dodatak check the date filter moves to P.DPOR. Only the column changes,
            // so datumOd and datumDo stay the last two values in params.
            if (Dodatak.piramida()) {
                uslov_dpo = " AND P.DPOR between ? and ? ";
            }
            String SaldoUKUPNO = "";
            // Per group: ulaz - izlaz + rabat, e.g. 1000 - 400 + 50 = 650. It is pasted as text,
            // so each part keeps the formula chosen earlier in this call.
            SaldoUKUPNO = ulaznavrijednost + "-" + izlaznavrijednost + "+" + sum_rabat;
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VR_DOK,T.KOMITENT,T.PRS,T.VRED_UL,T.VRED_IZ,T.RABAT,T.SALDO,T.DPO,T.NAZIV_B,T.SUM_RABAT,T.K_NAZIV,T.SUM_IZNMA1,T.SUM_IZNMA2,T.VRPROM FROM (SELECT @b:=0)b, ";
            sql += "(select  P.DOK, P.DPO DATUM,("
                    + nazivB + ")VR_DOK,K.NAZIV as KOMITENT,PRS.SIFRA PRS,"
                    + ulaznavrijednost + "VRED_UL,"
                    + izlaznavrijednost + "VRED_IZ,"
                    + sum_rabat + "RABAT,"
                    + SaldoUKUPNO + "SALDO,"
                    + " P.DPO,(" + nazivB + ")NAZIV_B,"
                    + sum_rabat + "SUM_RABAT,(K.NAZIV)K_NAZIV, "
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,P.VRPROM"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + uslov_dpo
                    + orderBy
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ", "RABAT", "SALDO"});
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RABAT"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO"), 2)).trim());
            txtSaldoVrednost6.setVisible(false);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            lblDvaReda.setVisible(false);
            lblSestRedova.setVisible(false);
            lblTriReda.setVisible(false);
            lblPetRedova.setVisible(false);
            lblCetiriReda.setVisible(true);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Shared by three report names, which differ only in orderBy: by document, by day, or by
        // PRS. The Nivelacija label also arrives here, with its own nazivB and sums.
        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima") || aReport.equalsIgnoreCase("IzvTotalPoDanu") || aReport.equalsIgnoreCase("IzvTotalPoPrs")) {

            String radio = "";
            // Sve adds a single space. Proknjizeno and Neproknjizeno add a KNJIZENO literal. None
            // of them adds a placeholder.
            radio = radioProknjizeno.isSelected() ? " AND P.KNJIZENO='D'" : radioNeproknjizeno.isSelected() ? " AND P.KNJIZENO='N'" : " ";
            String havingUslov = aName.equalsIgnoreCase("Nivelacija po popustu MP") ? " having VRED_UL <>0" : "";
            // Under this Dodatak check, three customer and user columns are added to both the
            // outer and the inner select. The two lists must always change together, or the outer
            // select refers to columns T does not have.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VRSTA,T.NAZIV,"
                    + (Dodatak.falcon() ? "T.SIFRA_KOMT,T.NAZIV_KOMT, T.KORISNIK, " : "")
                    + "T.PRS,T.VRED_UL,T.VRED_IZ,T.DPO,T.NAZIV_B,T.K_NAZIV,T.SUM_IZNMA1,T.SUM_IZNMA2,T.VRPROM,T.PRS_NAZ FROM (SELECT @b:=0)b, ";
            sql += "(select  P.DOK, P.DPO DATUM,P.VRPROM VRSTA,("
                    + nazivB + ")NAZIV,PRS.SIFRA PRS, "
                    + (Dodatak.falcon() ? "K.SIFRA AS SIFRA_KOMT, K.NAZIV AS NAZIV_KOMT, KOR.IME AS KORISNIK, " : "")
                    + ulaznavrijednost + "VRED_UL,"
                    + izlaznavrijednost + "VRED_IZ,"
                    + " P.DPO,(" + nazivB + ")NAZIV_B,(K.NAZIV)K_NAZIV,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,P.VRPROM,PRS.NAZIV PRS_NAZ"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + radio
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + uslov_dpo
                    + orderBy
                    + havingUslov
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED_UL", "VRED_IZ"});
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
            // The third box is VRED_UL minus VRED_IZ, computed from the two already-summed totals,
            // e.g. 800 - 300 = 500, then rounded.
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(false);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost6.setVisible(false);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(true);
            lblCetiriReda.setVisible(false);
            lblPetRedova.setVisible(false);
            lblSestRedova.setVisible(false);
            super.panelS.repaint();

            // Renamed after configureTable, so the grid keeps the IzvTotalPoDokumentima layout
            // while PripremiReport gets the other name. aReport changes too, no later block
            // matches it, and the final report = aReport keeps the new name.
            if (Dodatak.falcon()) {
                report = "IzvTotalPoDokumentimaFalcon";
                aReport = report;
            }

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Lists documents one by one instead of STRANA/KOEF sums: VRED is SUM(PS.IZNMALD) per
        // P.ID.
        if (aReport.equalsIgnoreCase("IzvTotalPoDokumentimaSef")) {

            String radio = "";
            radio = radioProknjizeno.isSelected() ? " AND P.KNJIZENO='D'" : radioNeproknjizeno.isSelected() ? " AND P.KNJIZENO='N'" : " ";
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,"
                    + "T.DOK,T.DATUM,T.RACUN,T.DATUMR,T.VRSTA, T.SIFRA_KOMT,T.NAZIV_KOMT,T.SEF, T.VRED, T.KORISNIK  FROM (SELECT @b:=0)b, ";
            // Only documents whose P.SALESINVOICEID is a single blank are listed. The K.SEF
            // condition from txtSefDN is literal text, so it needs no entry in params.
            sql += "(select  P.DOK, P.DPO DATUM,P.ZBIRNI RACUN,P.DPOZBIRNI DATUMR,P.VRPROM VRSTA, "
                    + "K.SIFRA AS SIFRA_KOMT, K.NAZIV AS NAZIV_KOMT,K.SEF, KOR.IME AS KORISNIK, SUM(PS.IZNMALD) VRED "
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + radio
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + (sef.equalsIgnoreCase("D") ? " and K.SEF ='D' " : sef.equalsIgnoreCase("N") ? " and K.SEF ='N' " : "")
                    + uslov_dpo
                    + " AND P.SALESINVOICEID=' ' GROUP BY P.ID ORDER BY P.DPO,P.DOK"
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // Only VRED is totalled and it goes into box 3. Boxes 1 and 2 are hidden and
            // lblTriReda is shown, so the single box sits where the third total usually does.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"VRED"});
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED"), 2)).trim());
            txtSaldoVrednost1.setVisible(false);
            txtSaldoVrednost2.setVisible(false);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(false);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost6.setVisible(false);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(true);
            lblCetiriReda.setVisible(false);
            lblPetRedova.setVisible(false);
            lblSestRedova.setVisible(false);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // One row per document, split by POR.PROCENAT 20 and 10. Lines of customers with ENTITET
        // INO add nothing to either base, while the PDV columns take IZPDV without the ENTITET
        // test.
        if (aReport.equalsIgnoreCase("IzvTotaliPoDokumentimaSEF2")) {

            String radio = "";
            radio = radioProknjizeno.isSelected() ? " AND P.KNJIZENO='D'" : radioNeproknjizeno.isSelected() ? " AND P.KNJIZENO='N'" : " ";
            // UKUPNO is recomputed from the four rounded columns and rounded again, e.g. 100 + 50
            // + 20 + 5 = 175.
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAK,T.KOMT_NAZ,T.PIB, T.DOK,T.RACUN,T.DPO,T.VALUTA,T.ID_EVIDENCIJE,"
                    + "ROUND(OSNOVICA20 + OSNOVICA10 + PDV20 + PDV10,2) UKUPNO, T.OSNOVICA20,T.PDV20, T.OSNOVICA10, T.PDV10  FROM (SELECT @b:=0)b, ";

            // A 20-percent line with IZNMALD 120 and IZNOSRAB 20 adds 100 to OSNOVICA20. Lines
            // with any other PROCENAT, or whose nomen has no porez row, add 0 to all four columns.
            sql += "(SELECT K.SIFRA AS SIFRAK,( CONCAT(TRIM(K.NAZIV), ' ', TRIM(M.NAZIV))) KOMT_NAZ,K.IDENTBROJ as PIB,P.DOK,P.RACUN,P.DPO,P.VALUTA,P.INDIVIDUALVATID AS ID_EVIDENCIJE,"
                    + "ROUND(SUM(IF( POR.PROCENAT = 20  AND K.ENTITET <> 'INO',PS.IZNMALD - PS.IZNOSRAB,PS.IZNMALD - PS.IZNMALD )),2) OSNOVICA20,"
                    + "ROUND(SUM(IF(POR.PROCENAT = 20, PS.IZPDV,PS.IZNMALD - PS.IZNMALD)),2) PDV20,"
                    + "ROUND(SUM(IF(POR.PROCENAT = 10 AND K.ENTITET <> 'INO',PS.IZNMALD - PS.IZNOSRAB, PS.IZNMALD - PS.IZNMALD )),2) OSNOVICA10,"
                    + "ROUND(SUM(IF(POR.PROCENAT = 10,PS.IZPDV,PS.IZNMALD - PS.IZNMALD)), 2) PDV10 from "
                    + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " LEFT OUTER JOIN porez AS POR ON POR.ID = N.POREZID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + radio
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + (sef.equalsIgnoreCase("D") ? " and K.SEF ='D' " : sef.equalsIgnoreCase("N") ? " and K.SEF ='N' " : "")
                    + uslov_dpo
                    + " AND  P.SALESINVOICEID=' ' GROUP BY P.ID ORDER BY P.DPO,P.DOK"
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO", "OSNOVICA20", "PDV20", "OSNOVICA10", "PDV10"});
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICA20"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV20"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("OSNOVICA10"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV10"), 2)).trim());
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            txtSaldoVrednost6.setVisible(false);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblCetiriReda.setVisible(false);
            lblPetRedova.setVisible(true);
            lblSestRedova.setVisible(false);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }
        // Column list of the price-difference report. Its ulaz, izlaz and PDV sums were fixed
        // above for this report name, whatever radios are selected.
        if (aReport.equalsIgnoreCase("IzvTotalSaRazlikom")) {
            String Sum_RABAT = "";
            String Sum_IZNRAZD = "";
            String Sum_PROD = "";
            Sum_RABAT = "(sum(PS.IZNOSRAB))";
            Sum_IZNRAZD = "(sum(PS.IZNRAZD))";
            // PROD_VR_RAB is izlaz less the plain rebate total, e.g. 1200 - 50 = 1150.
            Sum_PROD = izlaznavrijednost + "-" + Sum_RABAT;
            sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DATUM,T.VRPROM,T.PRS,T.NAB_VRED,T.RAZ_U_CENI,T.IZPDV,T.RABAT,T.PROD_VRED,T.PROD_VR_RAB,T.DPO,T.NAZIV_B,T.K_NAZIV,SUM_IZNMA1,T.SUM_IZNMA2,T.SUM_RABAT,T.SUM_IZNRAZ,T.SUM_IZPDV FROM (SELECT @b:=0)b, ";
            // RAZ_U_CENI is rounded per line and then summed: IZNMALD - IZNOSRAB - IZND, minus
            // IZPDV plus a tiny constant when the store's VRSTA_SKLADISTA is M. Example for
            // another store: 120 - 10 - 80 = 30. The second skla join, alias S, exists only for
            // this test.
            sql += "(select  P.DOK, P.DPO DATUM,P.VRPROM,PRS.SIFRA PRS, "
                    + ulaznavrijednost + "NAB_VRED,"
                    + "SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',(PS.IZPDV+  0.00000001),0)-PS.IZND)/1.0,2))RAZ_U_CENI,"
                    + sumpdv + "IZPDV,"
                    + sum_rabat + "RABAT,"
                    + izlaznavrijednost + "PROD_VRED,"
                    + Sum_PROD + "PROD_VR_RAB,"
                    + " P.DPO,(" + nazivB + ")NAZIV_B,(K.NAZIV)K_NAZIV,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + Sum_RABAT + "SUM_RABAT,"
                    + Sum_IZNRAZD + "SUM_IZNRAZ,"
                    + sumpdv + "SUM_IZPDV"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + uslov_dpo
                    + orderBy
                    + " LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();
            // Six totals, so every box and lblSestRedova are shown. Box 4 is fed from SUM_RABAT,
            // which carries the same expression as the RABAT column.
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"NAB_VRED", "RAZ_U_CENI", "IZPDV", "SUM_RABAT", "PROD_VRED", "PROD_VR_RAB"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("NAB_VRED"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZ_U_CENI"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SUM_RABAT"), 2)).trim());
            txtSaldoVrednost5.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PROD_VRED"), 2)).trim());
            txtSaldoVrednost6.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PROD_VR_RAB"), 2)).trim());

            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(true);
            txtSaldoVrednost6.setVisible(true);
            lblDvaReda.setVisible(false);
            lblSestRedova.setVisible(true);
            lblTriReda.setVisible(false);
            lblPetRedova.setVisible(false);
            lblCetiriReda.setVisible(false);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // && binds tighter than ||, so the sklaVrstaM test applies only to KnjigaUsluga. Both VPD
        // reports run whatever the store type, and the MPD block below takes KnjigaUsluga when
        // sklaVrstaM is true.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaVPD")
                || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaVPDBezRab")
                || aReport.equalsIgnoreCase("KnjigaUsluga") && !sklaVrstaM) {
            // params is rebuilt because the staging query ends with P.DPO <= ? instead of the date
            // range. The list therefore ends with datumDo alone.
            params = new ArrayList();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (prsid != 0) {
                params.add(prsid);
            }
            if (korisnik != 0) {
                params.add(korisnik);
            }
            if (dokDo != 0) {
                params.add(dokOd);
                params.add(dokDo);
            }

            params.add(datumDo);
            String Sum_RABAT = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1 and P.VRPROM='PK',PS.IZNOSRAB*-1,PS.IZNOSRAB ))))";
            // Resets the sums so that the label and radio choices made earlier in this call do not
            // apply to this book.
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            // The BezRab variant subtracts the same STRANA/KOEF rebate sum from izlaz. Example:
            // 1000 issued with 60 rebate gives SUM_IZNMA2 940.
            if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaVPDBezRab")) {
                izlaznavrijednost = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))"
                        + "- SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1 and P.VRPROM='PK',PS.IZNOSRAB*-1,PS.IZNOSRAB ))))";
            }

            // sav promet do datumDo; donos se racuna u vpdonos
            sql = "(select  P.DOK,P.DPO,PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,("
                    + nazivB + ")NAZIV_B,P.RACUN AS RACUN,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                    + Sum_RABAT + "SUM_RABAT,(99999999-99999999+1)BROJAC "
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + " AND P.DPO <= ? "
                    + orderBy
                    + ")";


            // vpd and vpdonos have fixed names and are dropped on every run before being rebuilt.
            // Rows from the previous run stay in them until then.
            DataDoCode.izvrsiKod("drop table if exists vpdonos");
            DataDoCode.izvrsiKod("drop table if exists vpd");

            DataDoCode.izvrsiKod("create table vpd as " + sql, params);

            // Copies vpd's column definitions, so the union inserted below keeps the same types
            // and order.
            DataDoCode.izvrsiKod("create table vpdonos like vpd");

            // The two halves of sql_vpd each take one bound: dpo >= datumOd for rows kept as they
            // are, and dpo < datumOd for the folded row.
            ArrayList params_vpd = new ArrayList();
            params_vpd.add(datumOd);
            params_vpd.add(datumOd);
            // promet prije datumOd sabija se u jedan red DONOS (dok=0)
            String sql_vpd = "select *  from vpd where dpo >= ? "
                    + " union "
                    + " select (0)dok,max(dpo)dpo,  0 prs,'  ' vrprom,  0 prioritet, ' ' naziv_b,' ' racun, sum(sum_iznma1)sum_iznma1,sum(sum_iznma2)sum_iznma2,  ' ' k_naziv, ' ' mjesto, 0 sum_izpdv, ' ' strana, 1 koef, sum(sum_iznrazd)sum_iznrazd,  sum(sum_rabat)sum_rabat,sum(brojac) brojac  from vpd where dpo <  ?   group by 1 order by 2,5,4 desc,1  ";
            // With nothing before datumOd, the GROUP BY 1 half returns no row and no DONOS line
            // appears. Otherwise max(dpo) dates it to the latest earlier day, and because each vpd
            // row has BROJAC 1, three earlier documents give BROJAC 3.
            DataDoCode.izvrsiKod("insert into vpdonos  " + sql_vpd, params_vpd);

            // OPIS reads DONOS for the DOK 0 row. The DOK 999999999 marker prints no number, and
            // the PRS part appears only when PRS is above 0.
            String sqlvp = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR,T.DPO AS DATUM,"
                    + "IF(T.DOK=0,'DONOS',CONCAT_WS(' - ',T.NAZIV_B,''+IF(T.DOK=999999999,'',T.DOK),if(T.PRS>0,'/'+T.PRS,'')))OPIS,"
                    + "T.RACUN,T.K_NAZIV as KOMITENT,"
                    + "T.SUM_IZNMA1 AS ZADUZENJE,T.SUM_IZNMA2 AS RAZDUZENJE,T.SUM_RABAT as RABAT, T.VRPROM, T.PRS,"
                    + "T.SUM_IZNMA1,T.SUM_IZNMA2,T.SUM_RABAT,T.DOK,T.K_NAZIV,T.MJESTO,T.BROJAC,T.DPO ,T.NAZIV_B "
                    + " from "
                    + "  (select @a:=0)a ,(select * from vpdonos)T";
            pom_kartica = DataCollector.vratiKursorZa(sqlvp, null);
            report = aReport;
            // configureTable runs before the title is fetched here, unlike the other blocks. Both
            // still come before PripremiReport, which receives the finished paramsMap.
            configureTable();
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE", "SUM_RABAT"});
            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SUM_RABAT"), 2)).trim());
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(false);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost6.setVisible(false);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(true);
            lblPetRedova.setVisible(false);
            lblCetiriReda.setVisible(false);
            lblSestRedova.setVisible(false);
            super.panelS.repaint();
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // MP books: the same shape as VPD, but built in mpd/mpdonos from several separate queries.
        // It additionally merges rows from table tkrazlika and, for the Smjene label, extra
        // KARTICA and ZIRALA rows.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD")
                || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")
                || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova")
                || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia")
                || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDBezRab")
                || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKuhinja")
                || aReport.equalsIgnoreCase("KnjigaUsluga") && sklaVrstaM) {
            params = new ArrayList();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (prsid != 0) {
                params.add(prsid);
            }
            if (korisnik != 0) {
                params.add(korisnik);
            }
            if (dokDo != 0) {
                params.add(dokOd);
                params.add(dokDo);
            }

            // As in the VPD block, the list ends with datumDo alone for the P.DPO <= ? or P.DPOR
            // <= ? condition. The same list is reused unchanged for sql, sql1, sql_kartica and
            // sql_iz, which all emit the same placeholder sequence.
            params.add(datumDo);
            String leftGrupaCigare = "";
            String whereGrupaCigare = "";
            // Under these Dodatak checks, the grupa join is added and the group filter is written
            // as a literal. The _nova report keeps only that group and the Kuhinja report excludes
            // it, so neither adds a parameter.
            if ((Dodatak.libertas() || Dodatak.flamingo()) && aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova")) {
                leftGrupaCigare = " LEFT OUTER JOIN grupa GR ON N.GRUPAID=GR.ID";
                whereGrupaCigare = " AND GR.SIFRA = " + (Dodatak.libertas() ? "21 " : "24 ");
            }
            if ((Dodatak.libertas() || Dodatak.flamingo()) && aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKuhinja")) {
                leftGrupaCigare = " LEFT OUTER JOIN grupa GR ON N.GRUPAID=GR.ID";
                whereGrupaCigare = " AND GR.SIFRA <> " + (Dodatak.libertas() ? "21 " : "24 ");
            }
            // sql2 reads tkrazlika with only TK.SKLAID = ? and TK.DATUM <= ?, so it gets its own
            // two-value list.
            ArrayList paramsTK = new ArrayList();
            paramsTK.add(sklaid);
            paramsTK.add(datumDo);
            String Sum_RABAT = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1 and P.VRPROM='PK',PS.IZNOSRAB*-1,PS.IZNOSRAB ))))";
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";

            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            String ulaznavrijednostmp = "";
            String izlaznavrijednostmp = "";
            // The outer select computes ZADUZENJE and RAZDUZENJE from these texts. For MPD, a
            // tkrazlika row with SUM_IZNMA1 0 and SUM_RABAT 25 gives ZADUZENJE -25; for Smjene,
            // REGRES is also taken off RAZDUZENJE.
            if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD")
                    || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")
                    || aReport.contains("IzvTrgovackaKnjigaKuhinja")
                    || aReport.equalsIgnoreCase("KnjigaUsluga") && sklaVrstaM) {
                ulaznavrijednostmp = " T.SUM_IZNMA1-T.SUM_RABAT";
                izlaznavrijednostmp = "T.SUM_IZNMA2-T.SUM_RABAT" + (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene") ? "-T.REGRES" : "");
            }
            // The _nova reports show the gross sums and leave the rebate to the RAZLIKA column,
            // which configureTable makes visible only for them.
            if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova")
                    || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia")) {
                ulaznavrijednostmp = " T.SUM_IZNMA1";
                izlaznavrijednostmp = "T.SUM_IZNMA2";
            }
            // BezRab keeps ulaz gross and takes the rebate off izlaz only, e.g. 1000 and 900 - 40
            // = 860.
            if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDBezRab")) {
                ulaznavrijednostmp = " T.SUM_IZNMA1";
                izlaznavrijednostmp = "T.SUM_IZNMA2-T.SUM_RABAT";
            }

            // pojedinacni dokumenti (bez GR)
            sql = "select  P.DOK,P.DPO,PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,("
                    + nazivB + ")NAZIV_B,P.RACUN AS RACUN,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                    + Sum_RABAT + "SUM_RABAT, "
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)")
                            ? "IF((SELECT SS.OBJEKAT FROM skla AS SS WHERE SS.ID = P.SKLAID) = 2,(SELECT SUM(P1.AVANS) FROM promet AS P1 WHERE P1.SKLAID = P.SKLAID AND P1.VRPROM = P.VRPROM AND P1.OPIS = P.OPIS), 0) AS REGRES," : "")
                    + (Opcije.serija ? " IF(P.VRPROM <> 'IS', (99999999-99999999+1), 0) AS BROJAC" : "(99999999-99999999+1)BROJAC")
                    + (Dodatak.trimix() ? ",PS.FAZA" : "")
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + leftGrupaCigare
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + whereGrupaCigare
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + " AND P.DPO <= ? and P.VRPROM <>'GR' "
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? " AND P.VRPROM <> 'IZ' " : "")
                    + "  GROUP BY 1,4,2,3";

            // dnevni pazar (GR)
            String sql1 = " select  (999999999)DOK,"
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? "P.DPOR AS DPO" : "P.DPO")
                    + ",PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,('DNEVNI PAZAR')NAZIV_B,P.RACUN AS RACUN,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                    + Sum_RABAT + "SUM_RABAT, "
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)")
                            ? "IF((SELECT SS.OBJEKAT FROM skla AS SS WHERE SS.ID = P.SKLAID) = 2,(SELECT SUM(P1.AVANS) FROM promet AS P1 WHERE P1.SKLAID = P.SKLAID AND P1.VRPROM = P.VRPROM AND P1.OPIS = P.OPIS), 0) AS REGRES," : "")
                    + "(99999999-99999999+1)BROJAC "
                    + (Dodatak.trimix() ? ",999 FAZA " : "")
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + leftGrupaCigare
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + whereGrupaCigare
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + " AND "
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? " P.DPOR" : " P.DPO")
                    + " <= ? and P.VRPROM = 'GR' "
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? " AND P.KARTICA <> 'K' GROUP BY 1, 4, P.OPIS, 3" : " GROUP BY 1,4,2,3 ");

            // The two queries above split lines up to datumDo: non-GR documents grouped by DOK,
            // VRPROM, DPO and PRS, and GR lines collapsed under DOK 999999999. With Opcije.serija,
            // IS documents get BROJAC 0, so the DONOS count leaves them out. sql_kartica and
            // sql_iz stay empty except for the Smjene label.
            String sql_kartica = "";
            String sql_iz = "";
            if (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)")) {
                // GR lines with P.KARTICA = 'K', dated by DPOR and labelled KARTICA. Under Smjene,
                // sql1 excludes exactly these lines, so each GR line lands in one of the two
                // queries, not both. REGRES is 0.00 here.
                sql_kartica = " select  (999999999)DOK, P.DPOR AS DPO,PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,('KARTICA')NAZIV_B,P.RACUN AS RACUN,"
                        + ulaznavrijednost + "SUM_IZNMA1,"
                        + izlaznavrijednost + "SUM_IZNMA2,"
                        + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                        + Sum_RABAT + "SUM_RABAT, "
                        + "(0.00) AS REGRES,"
                        + "(99999999-99999999+1)BROJAC "
                        + " from " + TABELA + " as P "
                        + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                        + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                        + leftGrupaCigare
                        + " where P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + whereGr
                        + whereGrupaCigare
                        + (vrprom != null ? " and P.VRPROM = ? " : "")
                        + (prsid != 0 ? " and P.PRSID = ? " : "")
                        + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                        + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                        + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                        + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                        + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                        + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                        + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                        + (usluga.length() > 1 ? nizVrsta : "")
                        + " AND DPOR <= ? and P.VRPROM = 'GR' AND P.KARTICA = 'K' GROUP BY 1, 4, P.OPIS, 3";
                // IZ lines, which the Smjene variant of sql drops, grouped per OPIS, dated by DPOR
                // and labelled ZIRALA. REGRES uses the same subquery as the other Smjene rows.
                sql_iz = " select  (999999999)DOK, P.DPOR AS DPO,PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,('ZIRALA')NAZIV_B,P.RACUN AS RACUN,"
                        + ulaznavrijednost + "SUM_IZNMA1,"
                        + izlaznavrijednost + "SUM_IZNMA2,"
                        + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                        + Sum_RABAT + "SUM_RABAT,"
                        + "IF((SELECT SS.OBJEKAT FROM skla AS SS WHERE SS.ID = P.SKLAID) = 2,(SELECT SUM(P1.AVANS) FROM promet AS P1 WHERE P1.SKLAID = P.SKLAID AND P1.VRPROM = P.VRPROM AND P1.OPIS = P.OPIS), 0) AS REGRES,"
                        + "(99999999-99999999+1)BROJAC "
                        + " from " + TABELA + " as P "
                        + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                        + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                        + leftGrupaCigare
                        + " where P.SKLAID = ? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + whereGr
                        + whereGrupaCigare
                        + (vrprom != null ? " and P.VRPROM = ? " : "")
                        + (prsid != 0 ? " and P.PRSID = ? " : "")
                        + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                        + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                        + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                        + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                        + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                        + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                        + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                        + (usluga.length() > 1 ? nizVrsta : "")
                        + " AND DPOR <= ? and P.VRPROM = 'IZ' GROUP BY 1, 4, P.OPIS, 3";
            }
            // razlike iz tkrazlika
            String sql2 = " select  (999999999)DOK, TK.DATUM DPO, S.SIFRA-S.SIFRA PRS, 'RA' VRPROM, 0 PRIORITET,(' ') NAZIV_B, (' ') RACUN,  "
                    + "(TK.IZNOS-TK.IZNOS)SUM_IZNMA1,"
                    + "(TK.IZNOS-TK.IZNOS)SUM_IZNMA2,(TK.OPIS)K_NAZIV,(' ')MJESTO,"
                    + "((TK.IZNOS-TK.IZNOS))SUM_IZPDV,  ('R') STRANA, (1) KOEF ,((TK.IZNOS-TK.IZNOS))SUM_IZNRAZD,((TK.IZNOS))SUM_RABAT,"
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? "(1) REGRES," : "")
                    + "(1)BROJAC "
                    + " from tkrazlika as TK   "
                    + " LEFT OUTER JOIN skla AS S ON TK.SKLAID = S.ID "
                    + " where TK.SKLAID = ? "
                    + (Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000") ? "" : whereGr)
                    + " and (TK.DATUM <= ?) ";
            if (Dodatak.trimix()) {
                sql2 = "";
            }

            // Same pattern as vpd/vpdonos. The tables are dropped and rebuilt on every run, and
            // the SrbAnal/SrbKep block reuses the same two names.
            DataDoCode.izvrsiKod("drop table if exists mpdonos");
            DataDoCode.izvrsiKod("drop table if exists mpd");

            // INSERT ... SELECT maps by position, so sql1, sql_kartica, sql_iz and sql2 must
            // return as many columns as sql, in the same order. Each adds REGRES exactly where sql
            // does for the Smjene label, and BROJAC follows it.
            DataDoCode.izvrsiKod("create table mpd as " + sql, params);
            DataDoCode.izvrsiKod("insert into mpd " + sql1, params);
            if (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)")) {
                DataDoCode.izvrsiKod("insert into mpd " + sql_kartica, params);
                DataDoCode.izvrsiKod("insert into mpd " + sql_iz, params);
            }
            // tkrazlika rows carry SUM_IZNMA1 and SUM_IZNMA2 of 0, SUM_RABAT = TK.IZNOS, K_NAZIV =
            // TK.OPIS and DOK 999999999. Here whereGr is left out under the Dodatak and
            // DODATAKPOPREDUZECU 10000 condition.
            DataDoCode.izvrsiKod("insert into mpd " + sql2, paramsTK);

            DataDoCode.izvrsiKod("create table mpdonos like mpd");

            ArrayList params_vpd = new ArrayList();
            params_vpd.add(datumOd);
            params_vpd.add(datumOd);
            // promet prije datumOd sabija se u jedan red DONOS (dok=0)
            String sql_vpd = "select *  from mpd where dpo >= ? "
                    + " union "
                    + " select (0)dok,max(dpo)dpo,  0 prs,'  ' vrprom,  0 prioritet, ' ' naziv_b,' ' racun, sum(sum_iznma1)sum_iznma1,sum(sum_iznma2)sum_iznma2,  ' ' k_naziv, ' ' mjesto, 0 sum_izpdv, ' ' strana, 1 koef, sum(sum_iznrazd)sum_iznrazd,  sum(sum_rabat)sum_rabat,"
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? "SUM(REGRES) REGRES," : "")
                    + "sum(brojac) brojac "
                    + (Dodatak.trimix() ? ",0 FAZA " : "")
                    + " from mpd where dpo <  ?  "
                    + " group by 1 order by 2" + (Dodatak.trimix() ? ",18 " : "") + ",5,4 desc,1  ";
            // For Smjene, the DONOS row also sums REGRES at the same position sql gave it, which
            // keeps the union's column count equal to mpd's.
            DataDoCode.izvrsiKod("insert into mpdonos  " + sql_vpd, params_vpd);
            // Blanks the name and place on every DOK 999999999 row: the GR daily rows, the Smjene
            // KARTICA/ZIRALA rows and the tkrazlika rows. The TK.OPIS text copied into K_NAZIV is
            // blanked too.
            DataDoCode.izvrsiKod("update mpdonos set k_naziv=' ',mjesto=' ' where dok=999999999 ");

            // RAZLIKA repeats SUM_RABAT, so a tkrazlika row shows its TK.IZNOS there. Under
            // Smjene, HAVING T.DOK<>0 removes the DONOS row from the result.
            String sqlvp = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR, T.DPO AS DATUM,"
                    + "IF(T.DOK=0,'DONOS',CONCAT_WS(' - ',T.NAZIV_B,''+IF(T.DOK=999999999,'',T.DOK),if(T.PRS>0,'/'+T.PRS,'')))OPIS,"
                    + "T.RACUN, T.K_NAZIV as KOMITENT,"
                    + ulaznavrijednostmp + " AS ZADUZENJE,"
                    + izlaznavrijednostmp + " AS RAZDUZENJE,"
                    + "T.SUM_RABAT as RAZLIKA,T.SUM_IZNMA1,T.SUM_IZNMA2,T.SUM_RABAT,T.DOK,T.K_NAZIV,"
                    + "T.VRPROM, T.PRS,T.MJESTO,T.BROJAC,T.DPO ,T.NAZIV_B,T.SUM_IZPDV,T.STRANA,T.KOEF,SUM_IZNRAZD "
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? ", REGRES " : "")
                    + " from "
                    + "  (select @a:=0)a ,(select * from mpdonos)T"
                    + (aName.equalsIgnoreCase("Trgovačka knjiga MP(Smjene)") ? " HAVING T.DOK<>0 " : "");
            pom_kartica = DataCollector.vratiKursorZa(sqlvp, null);
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            // Box 1 shows ZADUZENJE - RAZDUZENJE, less REGRES for Smjene, e.g. 5000 - 3000 - 200 =
            // 1800. Boxes 2 and 3 show the two totals on their own.
            if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD")
                    || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")
                    || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDBezRab")
                    || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaKuhinja")
                    || aReport.equalsIgnoreCase("KnjigaUsluga") && sklaVrstaM) {
                Map<String, Double> saldaKolona;
                // REGRES is summed and shown in box 4 only when this Opcija is on and the report
                // is the Smjene one.
                if (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")) {
                    saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE", "REGRES"});
                    txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("REGRES"), 2)).trim());
                } else {
                    saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE"});
                }
                txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE") - saldaKolona.get("RAZDUZENJE") - (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene") ? saldaKolona.get("REGRES") : 0), 2)).trim());
                txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
                txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
                txtSaldoVrednost1.setVisible(true);
                txtSaldoVrednost2.setVisible(true);
                txtSaldoVrednost3.setVisible(true);
                txtSaldoVrednost4.setVisible(false);
                txtSaldoVrednost5.setVisible(false);
                txtSaldoVrednost6.setVisible(false);
                lblDvaReda.setVisible(false);
                lblSestRedova.setVisible(false);
                lblTriReda.setVisible(true);
                lblPetRedova.setVisible(false);
                lblCetiriReda.setVisible(false);
                // Smjene shows four boxes, so lblCetiriReda replaces lblTriReda and box 4 becomes
                // visible.
                if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")) {
                    lblTriReda.setVisible(false);
                    txtSaldoVrednost4.setVisible(true);
                    lblCetiriReda.setVisible(true);
                }

                super.panelS.repaint();
            }
            // The _nova reports show a fourth total, SUM_RABAT, next to the balance, ZADUZENJE and
            // RAZDUZENJE.
            if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova")
                    || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia")) {

                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE", "SUM_RABAT"});

                txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE") - saldaKolona.get("RAZDUZENJE"), 2)).trim());
                txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
                txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
                txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SUM_RABAT"), 2)).trim());
                txtSaldoVrednost1.setVisible(true);
                txtSaldoVrednost2.setVisible(true);
                txtSaldoVrednost3.setVisible(true);
                txtSaldoVrednost4.setVisible(true);
                txtSaldoVrednost5.setVisible(false);
                txtSaldoVrednost6.setVisible(false);
                lblDvaReda.setVisible(false);
                lblSestRedova.setVisible(false);
                lblTriReda.setVisible(false);
                lblPetRedova.setVisible(false);
                lblCetiriReda.setVisible(true);

                super.panelS.repaint();
            }
            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Reads promet and nal directly and ignores TABELA, the KNJIZENO radios, whereGr,
        // korisnik, the DOK range and usluga. The outer select adds OSNOVICA, OSNOVICA8, PDV, PDV8
        // and IZ_IZVOZ into IZPDV, e.g. 100 + 0 + 20 + 0 + 0 = 120.
        if (aReport.equalsIgnoreCase("Kir1")) {
            // Placeholder order is GODINA, company code, store code, vrprom and the date range for
            // promet, then company code, store code, date range and GODINA for nal. Both halves
            // always filter GODINA, so it is bound whatever Opcije.viseGodina says. vrprom is
            // bound without a null check because the first half always filters P.VRPROM.
            ArrayList params_kir = new ArrayList();
            params_kir.add(godina);
            params_kir.add(Procedure.sifra_preduzeca);
            params_kir.add(sifras);
            params_kir.add(vrprom);
            params_kir.add(datumOd);
            params_kir.add(datumDo);
            params_kir.add(Procedure.sifra_preduzeca);
            params_kir.add(sifras);
            params_kir.add(datumOd);
            params_kir.add(datumDo);
            params_kir.add(godina);
            // In the promet half, POR.ID 1 and 2 fill separate base and PDV columns. Lines of
            // customers with ENTITET INO go to IZ_IZVOZ instead of a base. The nal half fills the
            // same columns from account-filtered N.POTRAZ sums.
            sql = "SELECT  CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, T.DOK,T.RACUN, T.DPO, T.VRPROM, T.PRS,"
                    + "T.MESTO, T.SIFRA, T.SKLA_NAZIV, T.VRSTA_NAZIV, T.KOMT_NAZ,ROUND(OSNOVICA+OSNOVICA8+PDV+PDV8+IZ_IZVOZ,2)IZPDV,"
                    + "T.OSNOVICA,T.OSNOVICA8,T.SIFRAK, T.IDENTBROJ, T.DPOR, T.PDV, T.PDV8, T.KIF, T.IZ_IZVOZ FROM (SELECT  @b := 0) b,"
                    + "(SELECT P.DOK, P.RACUN,P.DPO, P.VRPROM, P.PRS, S.SIFRA, S.NAZIV AS SKLA_NAZIV, V.NAZIV AS VRSTA_NAZIV, "
                    + "ROUND(SUM(IF(POR.ID=1 AND K.ENTITET<>'INO', PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD)),2) OSNOVICA,"
                    + "ROUND(SUM(IF(POR.ID=2 AND K.ENTITET<>'INO', PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD)),2) OSNOVICA8,"
                    + "K.SIFRA AS SIFRAK, (CONCAT(TRIM(K.NAZIV),' ',TRIM(M.NAZIV)))KOMT_NAZ,M.NAZIV AS MESTO, K.IDENTBROJ, P.DPOR,"
                    + "ROUND(SUM(IF(POR.ID=1, PS.IZPDV,PS.IZNMALD-PS.IZNMALD)),2) PDV,"
                    + "ROUND(SUM(IF(POR.ID=2, PS.IZPDV,PS.IZNMALD-PS.IZNMALD)),2) PDV8,"
                    + "P.KIF,ROUND(SUM(IF(K.ENTITET='INO', PS.IZNMALD-PS.IZNOSRAB,PS.IZNMALD-PS.IZNMALD)),2) IZ_IZVOZ "
                    + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                    + "LEFT OUTER JOIN vrsta AS V ON V.VRSTA=P.VRPROM LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID LEFT OUTER JOIN mesto AS M "
                    + "ON M.SIFRA=K.MESTO LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID LEFT OUTER JOIN porez AS POR ON POR.ID=N.POREZID WHERE "
                    + "GODINA=?  AND S.SIFRAP=? AND S.SIFRA=?  AND P.VRPROM=? AND P.DPO>=? AND P.DPO<=? "
                    + "GROUP BY P.DPO, P.DOK,P.VRPROM, P.PRS"
                    + " UNION SELECT N.NALOG AS DOK,N.RACUN, N.DATD AS DPO, V.OPISD AS VRPROM, (N.DUGUJE-N.DUGUJE) PRS, S.SIFRA,"
                    + " S.NAZIV AS SKLA_NAZIV, V.OPISD AS VRSTA_NAZIV,ROUND(SUM(IF(KO.KONTO='6021' OR KO.KONTO='6111' OR KO.KONTO IN (6040, 60401, 60402, 6140, 61401, 61402,6500) OR KO.KONTO='5791'OR KO.KONTO='5792', N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE)),2) OSNOVICA,"
                    + "ROUND(SUM(IF(KO.KONTO='XXXX', N.POTRAZ, N.DUGUJE-N.DUGUJE)),2) OSNOVICA8,MAX(K.SIFRA) AS SIFRAK, K.NAZIV AS KOMT_NAZ,K.NAZIV AS MESTO, K.IDENTBROJ, N.DATD AS DPOR,ROUND(SUM(IF(KO.KONTO='4700' OR KO.KONTO='4701' OR KO.KONTO='4790', N.POTRAZ, N.DUGUJE-N.DUGUJE)),2)PDV,ROUND(SUM(IF(KO.KONTO='4710', N.POTRAZ, N.DUGUJE-N.DUGUJE)),2) PDV8, ('') KIF, (N.DUGUJE-N.DUGUJE) IZ_IZVOZ"
                    + " FROM nal AS N LEFT OUTER JOIN komt AS K ON K.ID=N.KOMTID LEFT OUTER JOIN mesto AS M ON M.SIFRA=K.MESTO"
                    + " LEFT OUTER JOIN skla AS S ON S.ID=N.SKLAID LEFT OUTER JOIN kont AS KO ON KO.ID=N.KONTID LEFT OUTER JOIN dok AS V ON V.VRSTAD=N.VRSTA"
                    + " WHERE N.SIFRA=? AND S.SIFRA=?  AND N.DATD>=? AND N.DATD<=? AND (N.KNJIGA='I' or (N.UFIF='IF' AND N.PROMETID=0)) AND GODINA=?"
                    + " GROUP BY DPO, DOK, VRPROM,N.OPIS ORDER BY DPO, DOK, VRPROM LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql, params_kir);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZPDV", "PDV", "PDV8", "IZ_IZVOZ"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV8"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZ_IZVOZ"), 2)).trim());

            txtSaldoVrednost6.setVisible(false);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblCetiriReda.setVisible(false);
            lblSestRedova.setVisible(false);
            lblPetRedova.setVisible(true);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Same eleven-value parameter layout as Kir1 and the same two-half shape, reading nal
        // entries selected by KNJIGA 'U' or UFIF 'UF' instead.
        if (aReport.equalsIgnoreCase("Kpr1")) {
            ArrayList params_kpr = new ArrayList();
            params_kpr.add(godina);
            params_kpr.add(Procedure.sifra_preduzeca);
            params_kpr.add(sifras);
            params_kpr.add(vrprom);
            params_kpr.add(datumOd);
            params_kpr.add(datumDo);
            params_kpr.add(Procedure.sifra_preduzeca);
            params_kpr.add(sifras);
            params_kpr.add(datumOd);
            params_kpr.add(datumDo);
            params_kpr.add(godina);
            // Bases are IZNMALD - IZNRAZD - IZNRED1 per line and PDV is ULPDV + ULPDVTROS. INO
            // customers move into OSNOVICAINO, OSNOVICA8INO and PDVINO. IZPDV adds only the
            // non-INO columns, e.g. 200 + 0 + 40 + 0 = 240.
            sql = "SELECT  CAST(@b := @b + 1 AS SIGNED INTEGER) AS RBR, T.DOK,T.RACUN, T.DPO, T.VRPROM, T.PRS,"
                    + "T.MESTO, T.SIFRA, T.SKLA_NAZIV, T.VRSTA_NAZIV, T.KOMT_NAZ,"
                    + "ROUND(OSNOVICA+OSNOVICA8+PDV+PDV8,2)IZPDV,"
                    + "T.OSNOVICA,T.OSNOVICA8,T.OSNOVICAINO, T.OSNOVICA8INO, T.SIFRAK, T.IDENTBROJ, T.DPOR, T.PDV, T.PDV8,"
                    + "T.PDVINO FROM (SELECT  @b := 0)"
                    + " b,(SELECT P.DOK, P.RACUN,P.DPO, P.VRPROM, P.PRS, S.SIFRA, S.NAZIV AS SKLA_NAZIV, V.NAZIV AS VRSTA_NAZIV, "
                    + "ROUND(SUM(IF(POR.ID=1 AND K.ENTITET<>'INO', PS.IZNMALD-PS.IZNRAZD-PS.IZNRED1,PS.IZNMALD-PS.IZNMALD)),2) OSNOVICA,"
                    + "ROUND(SUM(IF(POR.ID=2 AND K.ENTITET<>'INO', PS.IZNMALD-PS.IZNRAZD-PS.IZNRED1,PS.IZNMALD-PS.IZNMALD)),2) OSNOVICA8,"
                    + "ROUND(SUM(IF(POR.ID=1 AND K.ENTITET='INO', PS.IZNMALD-PS.IZNRAZD-PS.IZNRED1,PS.IZNMALD-PS.IZNMALD)),2) OSNOVICAINO,"
                    + "ROUND(SUM(IF(POR.ID=2 AND K.ENTITET='INO', PS.IZNMALD-PS.IZNRAZD-PS.IZNRED1,PS.IZNMALD-PS.IZNMALD)),2) OSNOVICA8INO,"
                    + "K.SIFRA AS SIFRAK, (CONCAT(TRIM(K.NAZIV),' ',TRIM(M.NAZIV)))KOMT_NAZ,M.NAZIV AS MESTO, K.IDENTBROJ, P.DPOR,"
                    + "ROUND(SUM(IF(POR.ID=1 AND K.ENTITET<>'INO', PS.ULPDV+PS.ULPDVTROS,PS.IZNMALD-PS.IZNMALD)),2) PDV,"
                    + "ROUND(SUM(IF(POR.ID=2 AND K.ENTITET<>'INO', PS.ULPDV+PS.ULPDVTROS,PS.IZNMALD-PS.IZNMALD)),2) PDV8, "
                    + "ROUND(SUM(IF(K.ENTITET='INO', PS.ULPDV+PS.ULPDVTROS,PS.IZNMALD-PS.IZNMALD)),2) PDVINO "
                    + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID "
                    + "LEFT OUTER JOIN vrsta AS V ON V.VRSTA=P.VRPROM LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
                    + "LEFT OUTER JOIN mesto AS M ON M.SIFRA=K.MESTO LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
                    + "LEFT OUTER JOIN porez AS POR ON POR.ID=N.POREZID "
                    + "WHERE GODINA=? AND S.SIFRAP=? AND S.SIFRA=? AND P.VRPROM=? AND P.DPO>=? AND P.DPO<=? "
                    + "GROUP BY P.DPO, P.DOK,P.VRPROM, P.PRS"
                    + " UNION SELECT N.NALOG AS DOK,N.RACUN, N.DATD AS DPO,IF(N.UFIF='UF','UL','')VRPROM, "
                    + "(N.DUGUJE-N.DUGUJE) PRS, S.SIFRA, S.NAZIV AS SKLA_NAZIV, V.OPISD AS VRSTA_NAZIV,"
                    + "ROUND(SUM(IF(KO.KONTO='4350',N.POTRAZ,N.DUGUJE-N.DUGUJE)),2) OSNOVICA,(N.DUGUJE-N.DUGUJE) OSNOVICA8,"
                    + "(N.DUGUJE-N.DUGUJE) OSNOVICAINO,(N.DUGUJE-N.DUGUJE) OSNOVICA8INO,MAX(K.SIFRA) AS SIFRAK,"
                    + " K.NAZIV AS KOMT_NAZ,K.NAZIV AS MESTO, K.IDENTBROJ, N.DATD AS DPOR,"
                    + "ROUND(SUM(IF(KO.KONTO='2700' OR KO.KONTO='2701' OR KO.KONTO='2740' OR KO.KONTO='2790' , N.DUGUJE, N.DUGUJE-N.DUGUJE)),2)PDV,"
                    + "ROUND(SUM(IF(KO.KONTO='2710', N.DUGUJE, N.DUGUJE-N.DUGUJE)),2) PDV8, (N.DUGUJE-N.DUGUJE) PDVINO "
                    + "FROM nal AS N LEFT OUTER JOIN komt AS K ON K.ID=N.KOMTID LEFT OUTER JOIN mesto AS M ON M.SIFRA=K.MESTO "
                    + "LEFT OUTER JOIN skla AS S ON S.ID=N.SKLAID LEFT OUTER JOIN kont AS KO ON KO.ID=N.KONTID "
                    + "LEFT OUTER JOIN dok AS V ON V.VRSTAD=N.VRSTA "
                    + "WHERE N.SIFRA=? AND S.SIFRA=?  "
                    + "AND N.DATD>=? AND N.DATD<=? AND (N.KNJIGA='U' OR (N.UFIF='UF' AND N.PROMETID=0)) AND GODINA=? "
                    + "GROUP BY DPO, DOK, VRPROM,N.OPIS ORDER BY DPO, DOK, VRPROM LIMIT 18446744073709551615)T ORDER BY RBR";
            pom_kartica = DataCollector.vratiKursorZa(sql, params_kpr);

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZPDV", "PDV", "PDV8", "PDVINO"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZPDV"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDV8"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("PDVINO"), 2)).trim());

            txtSaldoVrednost6.setVisible(false);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            lblDvaReda.setVisible(false);
            lblTriReda.setVisible(false);
            lblCetiriReda.setVisible(false);
            lblSestRedova.setVisible(false);
            lblPetRedova.setVisible(true);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // A single grouped query, staged in kepu together with payments from izvod. It uses the
        // shared params list, which still ends with datumOd and datumDo because uslov_dpo supplies
        // the date range.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrb")) {
            // POTRAZ is 0 for every promet row and is filled only by the izvod rows, so one column
            // can hold both kinds of row.
            sql = "select P.DOK, P.DPO,PRS.SIFRA PRS, P.VRPROM,("
                    + nazivB + ")NAZIV_B,P.RACUN AS RACUN,"
                    + "P.DPOR ,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + "(K.NAZIV)K_NAZIV,"
                    + "(M.NAZIV)MJESTO,"
                    + " V.STRANA, V.KOEF ,(PS.IZNRAZD-PS.IZNRAZD)POTRAZ,"
                    + "MONTH(P.DPO)MESEC,"
                    + "(SELECT NAZIV FROM mesec WHERE SIFRAP=S.SIFRAP AND SIFRA=MONTH(P.DPO))MESEC_NAZIV,"
                    + "K.ADRESA,1 BROJAC"
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbAnal") ? " AND P.VRPROM<>'GR' " : "")
                    + uslov_dpo
                    + orderBy;

            // Order matches the izvod query: SIFRAP, SKLAID, then the date range. whereGr in that
            // query adds no placeholder.
            ArrayList params_za_izvod = new ArrayList();
            params_za_izvod.add(Procedure.sifra_preduzeca);
            params_za_izvod.add(sklaid);
            params_za_izvod.add(datumOd);
            params_za_izvod.add(datumDo);
            // uplate iz izvoda, zbirno po danu
            String sql_izvod = "select (I.RBR)DOK,(I.DATD) DPO,(0)PRS,('UP')VRPROM,"
                    + "'UPLATE' NAZIV_B,('')RACUN,"
                    + "(I.DATD) DPOR,"
                    + "(I.POTRAZ-I.POTRAZ)SUM_IZNMA1,"
                    + "(I.POTRAZ-I.POTRAZ)SUM_IZNMA2,"
                    + "('')K_NAZIV,('')MJESTO,"
                    + "('')STRANA, (1)KOEF,"
                    + "(sum(I.POTRAZ))POTRAZ,"
                    + "MONTH(I.DATD)MESEC,"
                    + "(SELECT NAZIV FROM mesec WHERE SIFRAP=I.SIFRAP AND SIFRA=MONTH(I.DATD))MESEC_NAZIV,"
                    + "(\"\")ADRESA,1 BROJAC "
                    + "from izvod as I "
                    + " where I.SIFRAP=? and I.SKLAID=? "
                    + whereGr
                    + " and (I.DATD BETWEEN ? AND ?) group by I.DATD ";

            // kepu is created here without a preceding drop and is dropped again once its cursor
            // has been fetched. The izvod rows carry zero ZADUZENJE and RAZDUZENJE and one summed
            // POTRAZ per day.
            DataDoCode.izvrsiKod("create table kepu as " + sql, params);
            DataDoCode.izvrsiKod("insert into kepu  " + sql_izvod, params_za_izvod);

            // OPIS joins NAZIV_B, DOK, the invoice number when RACUN is non-blank, the invoice
            // date, and the customer's name, place and address when present.
            String sql_kepu = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR,T.DPO AS DATUM,CONCAT_WS(' - ',T.NAZIV_B,' '+T.DOK,"
                    + "if(ISNULL(T.RACUN)=0 and LENGTH(TRIM(T.RACUN))>0, ', RAČUN: '+T.RACUN,' '),', DATUM RAČUNA: ',"
                    + "IF(T.DPO>'0001-01-01',CONCAT_WS('.',(''+DAY(T.DPOR)),(''+MONTH(T.DPOR)),(''+YEAR(T.DPOR))),' '),"
                    + "if(ISNULL(T.K_NAZIV)=0 ,T.K_NAZIV,''), if(ISNULL(T.MJESTO)=0 ,T.MJESTO,''),if(ISNULL(T.ADRESA)=0 ,T.ADRESA,''))OPIS,"
                    + "T.SUM_IZNMA1 AS ZADUZENJE,T.SUM_IZNMA2 AS RAZDUZENJE,"
                    + "IF( T.POTRAZ<>0,T.DPO,' ')DAT_UPLATE,T.POTRAZ AS UPLATA,"
                    + "T.DOK,T.DPO,T.PRS,T.RACUN,T.DPOR, "
                    + "T.K_NAZIV,T.MJESTO,T.MESEC,T.MESEC_NAZIV,  T.ADRESA,T.SUM_IZNMA1,T.SUM_IZNMA2,T.NAZIV_B,T.POTRAZ,T.BROJAC,T.VRPROM "
                    + " FROM "
                    + "(SELECT @a:=0)a, ";
            sql_kepu += "(select * from kepu order by DPO,DOK,VRPROM,PRS  LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql_kepu, null);
            // The cursor is fetched before the drop. kepu then no longer exists, so the next KEPU
            // run can create it again.
            DataDoCode.izvrsiKod("drop table kepu ");
            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE", "POTRAZ"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
            // Box 3 is ZADUZENJE - RAZDUZENJE from the two totals, e.g. 900 - 350 = 550. Box 4
            // holds the payments summed from POTRAZ.
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE") - saldaKolona.get("RAZDUZENJE"), 2)).trim());
            txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(true);
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost6.setVisible(false);
            lblDvaReda.setVisible(false);
            lblSestRedova.setVisible(false);
            lblTriReda.setVisible(false);
            lblPetRedova.setVisible(false);
            lblCetiriReda.setVisible(true);
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Builds mpd/mpdonos as in the MPD block, then reshapes mpdonos into the KEPU column set
        // in kepu. Payments from izvod are added only for the SrbAnal report.
        if (aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbAnal") || aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep")) {
            params = new ArrayList();
            params.add(sklaid);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vrprom != null) {
                params.add(vrprom);
            }
            if (prsid != 0) {
                params.add(prsid);
            }
            if (korisnik != 0) {
                params.add(korisnik);
            }
            if (dokDo != 0) {
                params.add(dokOd);
                params.add(dokDo);
            }
            // As in the MPD block, the list ends with datumDo alone. The placeholder sequence is
            // shared by sql and sql1.
            params.add(datumDo);

            ArrayList paramsTK = new ArrayList();
            paramsTK.add(sklaid);
            paramsTK.add(datumDo);
            String Sum_RABAT = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1 and P.VRPROM='PK',PS.IZNOSRAB*-1,PS.IZNOSRAB ))))";
            ulaznavrijednost = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
            izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";

            // NAZIV_B already holds nazivB, the PRS code and DOK joined together, because the
            // final select uses NAZIV_B as OPIS without further formatting.
            sql = "select  P.DOK,P.DPO,PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,"
                    + "CONCAT("
                    + nazivB
                    + ", ' ',IFNULL((''+ PRS.SIFRA),''), '-',''+ P.DOK)NAZIV_B,P.RACUN AS RACUN,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                    + Sum_RABAT + "SUM_RABAT,(99999999-99999999+1)BROJAC "
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + " AND P.DPO <= ? and P.VRPROM <>'GR' "
                    + "GROUP BY 1,4,2,3";

            String sql1 = " select  (999999999)DOK,P.DPO,PRS.SIFRA PRS,P.VRPROM,V.PRIORITET,('DNEVNI PAZAR')NAZIV_B,P.RACUN AS RACUN,"
                    + ulaznavrijednost + "SUM_IZNMA1,"
                    + izlaznavrijednost + "SUM_IZNMA2,"
                    + "(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,(sum(PS.IZPDV))SUM_IZPDV,V.STRANA, V.KOEF ,(sum(PS.IZNRAZD))SUM_IZNRAZD,"
                    + Sum_RABAT + "SUM_RABAT,(99999999-99999999+1)BROJAC "
                    + " from " + TABELA + " as P "
                    + " LEFT OUTER JOIN " + TABELAS + " AS PS ON " + (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
                    + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                    + " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                    + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                    + " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
                    + " where P.SKLAID = ? "
                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                    + whereGr
                    + (vrprom != null ? " and P.VRPROM = ? " : "")
                    + (prsid != 0 ? " and P.PRSID = ? " : "")
                    + (korisnik != 0 ? " AND PS.SIFKOR = ?" : "")
                    + (dokDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
                    + (aReport.equalsIgnoreCase("KnjigaUsluga") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
                    + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
                    + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
                    + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
                    + (usluga.length() > 1 ? nizVrsta : "")
                    + " AND P.DPO <= ? and P.VRPROM = 'GR' "
                    + "GROUP BY 1,4,2,3 ";

            // Same tkrazlika row shape as in the MPD block, without a REGRES column, so its column
            // count matches sql and sql1 here.
            String sql2 = " select  (999999999)DOK, TK.DATUM DPO, S.SIFRA-S.SIFRA PRS, 'RA' VRPROM, 0 PRIORITET,(' ') NAZIV_B, (' ') RACUN,  "
                    + "(TK.IZNOS-TK.IZNOS)SUM_IZNMA1,"
                    + "(TK.IZNOS-TK.IZNOS)SUM_IZNMA2,"
                    + "(TK.OPIS)K_NAZIV,(' ')MJESTO,"
                    + "((TK.IZNOS-TK.IZNOS))SUM_IZPDV,"
                    + "  ('R') STRANA, (1) KOEF ,((TK.IZNOS-TK.IZNOS))SUM_IZNRAZD,((TK.IZNOS))SUM_RABAT"
                    + ",(1)BROJAC "
                    + " from tkrazlika as TK   "
                    + " LEFT OUTER JOIN skla AS S ON TK.SKLAID = S.ID "
                    + " where TK.SKLAID = ? "
                    + (Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000") ? "" : whereGr)
                    + " and (TK.DATUM <= ?) ";

            DataDoCode.izvrsiKod("drop table if exists mpdonos");
            DataDoCode.izvrsiKod("drop table if exists mpd");

            DataDoCode.izvrsiKod("create table mpd as " + sql, params);
            DataDoCode.izvrsiKod("insert into mpd " + sql1, params);
            DataDoCode.izvrsiKod("insert into mpd " + sql2, paramsTK);

            DataDoCode.izvrsiKod("create table mpdonos like mpd");

            ArrayList params_vpd = new ArrayList();
            params_vpd.add(datumOd);
            params_vpd.add(datumOd);
            String sql_vpd = "select *  from mpd where dpo >= ? "
                    + " union "
                    + " select (0)dok,max(dpo)dpo,  0 prs,'  ' vrprom,  0 prioritet, ' ' naziv_b,' ' racun, sum(sum_iznma1)sum_iznma1,sum(sum_iznma2)sum_iznma2,  ' ' k_naziv, ' ' mjesto, 0 sum_izpdv, ' ' strana, 1 koef, sum(sum_iznrazd)sum_iznrazd,  sum(sum_rabat)sum_rabat,sum(brojac) brojac  from mpd where dpo <  ?   group by 1 order by 2,5,4 desc,1  ";
            DataDoCode.izvrsiKod("insert into mpdonos  " + sql_vpd, params_vpd);
            DataDoCode.izvrsiKod("update mpdonos set k_naziv=' ',mjesto=' ' where dok=999999999 ");

            // Reshapes mpdonos into the KEPU columns: DPOR copies DPO, POTRAZ is SUM_IZNRAZD -
            // SUM_IZNRAZD, and MESEC_NAZIV comes from the first matching mesec row. kepu is
            // created from mpdonos and takes no parameters.
            String sql_donos = "select DOK, DPO,PRS, VRPROM,NAZIV_B,RACUN,DPO DPOR ,SUM_IZNMA1,SUM_IZNMA2,K_NAZIV,"
                    + "MJESTO,SUM_IZPDV, STRANA, KOEF ,SUM_IZNRAZD ,"
                    + "(SUM_IZNRAZD-SUM_IZNRAZD)POTRAZ,MONTH(DPO)MESEC,(SELECT DISTINCT NAZIV FROM mesec WHERE SIFRA=MONTH(DPO) LIMIT 1 )MESEC_NAZIV,'                    ' ADRESA,BROJAC "
                    + " from mpdonos ";
            DataDoCode.izvrsiKod("create table kepu as " + sql_donos);
            // Only SrbAnal adds payments. SrbKep keeps kepu as built from mpdonos and later hides
            // the payment box and columns.
            if (!aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep")) {
                ArrayList params_za_izvoddonos = new ArrayList();
                params_za_izvoddonos.add(Procedure.sifra_preduzeca);
                params_za_izvoddonos.add(sklaid);
                // The year filter depends on Opcija.VISE_GODINA, not on the Opcije.viseGodina used
                // elsewhere. Both lists add godina at the same position, right after SKLAID.
                if (Opcija.ukljuceno(Opcija.VISE_GODINA)) {
                    params_za_izvoddonos.add(godina);
                }
                params_za_izvoddonos.add(datumOd);

                ArrayList params_za_izvod = new ArrayList();
                params_za_izvod.add(Procedure.sifra_preduzeca);
                params_za_izvod.add(sklaid);
                if (Opcija.ukljuceno(Opcija.VISE_GODINA)) {
                    params_za_izvod.add(godina);
                }
                params_za_izvod.add(datumOd);
                params_za_izvod.add(datumDo);

                // uplate prije datumOd idu u red DONOS
                String sql_izvod_donos = " update kepu set POTRAZ = (select "
                        + "(sum(I.POTRAZ))POTRAZ"
                        + " from izvod as I  "
                        + "where I.SIFRAP=? and I.SKLAID=?  "
                        + (Opcija.ukljuceno(Opcija.VISE_GODINA) ? " and YEAR(I.DATD)=? " : "")
                        + " and (I.DATD < ?) "
                        + "group by I.SKLAID) "
                        + "where dok=0 ";

                String sql_izvod = "select "
                        + "(I.RBR)DOK,(I.DATD) DPO,(0)PRS,('UP')VRPROM,"
                        + "I.OPIS NAZIV_B,('')RACUN,"
                        + "(I.DATRAC) DPOR,"
                        + "(I.POTRAZ-I.POTRAZ)SUM_IZNMA1,"
                        + "(I.POTRAZ-I.POTRAZ)SUM_IZNMA2,"
                        + "('')K_NAZIV,('')MJESTO,"
                        + "(I.POTRAZ-I.POTRAZ)SUM_IZPDV,"
                        + "('')STRANA, (1)KOEF,(I.POTRAZ-I.POTRAZ)SUM_IZNRAZD,"
                        + "(I.POTRAZ)POTRAZ,"
                        + "MONTH(I.DATD)MESEC,"
                        + "(SELECT NAZIV FROM mesec WHERE SIFRAP=I.SIFRAP AND SIFRA=MONTH(I.DATD))MESEC_NAZIV,"
                        + "(\"\")ADRESA,1 BROJAC "
                        + " from izvod as I "
                        + " where I.SIFRAP=? and I.SKLAID=? "
                        + (Opcija.ukljuceno(Opcija.VISE_GODINA) ? " and YEAR(I.DATD)=? " : "")
                        + whereGr
                        + " and (I.DATD BETWEEN ? AND ?) order by  2";

                // Writes the earlier payments into POTRAZ of the DOK 0 row. If izvod has no rows
                // before datumOd, the scalar subquery returns no row, so POTRAZ on that row
                // becomes NULL.
                DataDoCode.izvrsiKod(sql_izvod_donos, params_za_izvoddonos);
                DataDoCode.izvrsiKod("insert into kepu  " + sql_izvod, params_za_izvod);

            }
            // Redefines DOK as a non-null int(11) with default 0 before the final select, which
            // sorts kepu by DPO, DOK, VRPROM and PRS.
            DataDoCode.izvrsiKod("alter table kepu change `DOK` `DOK` int (11) DEFAULT '0' NOT NULL");
            String sql_kepu = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) AS RBR,T.DPO AS DATUM,(T.NAZIV_B)OPIS,T.SUM_IZNMA1 AS ZADUZENJE,T.SUM_IZNMA2 AS RAZDUZENJE,"
                    + "IF( T.POTRAZ<>0,T.DPO,' ')DAT_UPLATE,T.POTRAZ AS UPLATA,"
                    + "T.DOK,T.DPO,T.PRS,T.RACUN,T.DPOR, "
                    + "T.K_NAZIV,T.MJESTO,T.MESEC,T.MESEC_NAZIV,  T.ADRESA,T.SUM_IZNMA1,T.SUM_IZNMA2,T.NAZIV_B,T.POTRAZ,T.BROJAC,T.VRPROM "
                    + " FROM "
                    + "(SELECT @a:=0)a, ";
            sql_kepu += "(select * from kepu order by DPO,DOK,VRPROM,PRS  LIMIT 18446744073709551615)T ORDER BY RBR";

            pom_kartica = DataCollector.vratiKursorZa(sql_kepu, null);
            DataDoCode.izvrsiKod("drop table kepu ");

            report = aReport;
            naslov = Procedure.vratiNaslovReporta(report, aName);
            paramsMap.put("izv_naslov", naslov);
            configureTable();

            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"ZADUZENJE", "RAZDUZENJE", "POTRAZ"});

            txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE"), 2)).trim());
            txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZDUZENJE"), 2)).trim());
            txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZADUZENJE") - saldaKolona.get("RAZDUZENJE"), 2)).trim());
            // SrbKep leaves box 4 unset and hidden and shows lblTriReda. SrbAnal fills box 4 from
            // POTRAZ and shows lblCetiriReda.
            if (!aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep")) {
                txtSaldoVrednost4.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
            }
            txtSaldoVrednost1.setVisible(true);
            txtSaldoVrednost2.setVisible(true);
            txtSaldoVrednost3.setVisible(true);
            txtSaldoVrednost4.setVisible(!aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"));
            txtSaldoVrednost5.setVisible(false);
            txtSaldoVrednost6.setVisible(false);
            lblDvaReda.setVisible(false);
            lblSestRedova.setVisible(false);
            lblTriReda.setVisible(aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"));
            lblPetRedova.setVisible(false);
            lblCetiriReda.setVisible(!aReport.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"));
            super.panelS.repaint();

            PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
        }

        // Runs on every call, matched or not. After the rename in the total-type block, report
        // keeps the renamed value because aReport was reassigned there.
        report = aReport;

        super.printPressed(aControl, aName, aReport);
    }

	/**
	 * Copies every input into its field. Numbers that fail to parse become 0 through strToIntDef,
	 * and the dates become whatever Util.strToDate returns, with null treated as missing by
	 * unosIspravanDo.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// The comparison is exact and case-sensitive: only M or Q in txtSifrasVrsta set the flag.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText())
				|| "Q".equals(txtSifrasVrsta.getText());
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		// An empty txtVrprom becomes null, the value every query builder treats as no VRPROM
		// filter.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		usluga = txtUsluga.getText().trim();
		// Outside verzija S the field keeps its last value, "" unless set before, so the SEF
		// conditions add nothing.
		if (Opcije.verzija.equalsIgnoreCase("S"))
			sef = txtSefDN.getText().trim();

		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		strana = NumberUtil.strToIntDef(txtStrana.getText().trim(), 0);
	}

	/**
	 * Checks run in this order: store code, its SKLA row and OZNAKA, its name box, vrprom, PRS,
	 * datumOd, datumDo and the date order. Each return true stops at the given control. Example:
	 * passing txtDatumDo checks everything up to datumOd but not datumDo or the order.
	 */
	@Override
	public boolean unosIspravanDo(Component control) {

		// Only the fields before the given control are checked
		if (control == txtSifras)
			return true;
		// Reads the screen first, so every check below sees the current text rather than values
		// from an earlier run.
		saEkrana();
		if (sifras == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		// && binds tighter than ||: the row is rejected when it is missing, or when its OZNAKA is
		// C and Procedure.ovlascenje is not 4.
		if (!result || Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name box means the lookup listener left no NAZIV for this code, so the code is
		// rejected even though readTab found a row.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reaching txtVrprom resets the dates to the business year and sets txtPdvDN from
		// sklaVrstaM. It then returns before vrprom itself is checked.
		if (control == txtVrprom) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			txtPdvDN.setText(sklaVrstaM ? "D" : "N");

			return true;
		}
		// A non-null vrprom with an empty name box means the VRSTA lookup found nothing. This
		// message uses JOptionPane directly instead of SwingUtil.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu "
					+ Nazivi.promjene(false) + "!", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (control == txtPrs)
			return true;
		// prs 0 skips the lookup entirely. A PRS row with OZNAKA C is refused under the same
		// ovlascenje rule as the store.
		if (prs != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rsPrs = readTab("skla");
			boolean resultPrs = !rsPrs.isEmpty();
			String oznakaPrs = !rsPrs.isEmpty() ? rsPrs.getStringAtCol("OZNAKA") 
					: "";
			if (!resultPrs || Procedure.ovlascenje != 4 && oznakaPrs.equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}
		// Needs prs not 0, so a blank PRS field never trips this name check.
		if (prs != 0 && txtPrsNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru prenosnog skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		if (control == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (control == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// samo jos presjek datuma
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		// Every check passed. Equal dates are accepted, because only datumOd.after(datumDo) is
		// rejected.
		return true;
	}

	/**
	 * One label-and-fields row per grid cell. All rows go to the south side of a BorderLayout
	 * panel, which keeps them together at the bottom of the centre area.
	 */
	protected void layoutComponentsCenter(Container container) {

		JPanel content = createGridPane(0, 1);
		JPanel outer = createBorderPane();

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pr.Skla:", 100));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		row.add(txtPrsVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 100));
		row.add(txtKorisnik);
		row.add(txtKorisnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 100));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 100));
		row.add(txtPdvDN);
		row.add(SwingUtil.createJLabel("Broj poslednje strane:", 170));
		row.add(txtStrana);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 100));
		row.add(txtUsluga);
		// The Sef D/N field is shown under the same verzija test that lets saEkrana read it, so a
		// hidden field is never read.
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Sef D/N:", 115));
			row.add(txtSefDN);
		}
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 100));
		row.add(SwingUtil.createJLabel("U-Usluge, ", 42));
		row.add(SwingUtil.createJLabel("A-Artikli, ", 42));
		row.add(SwingUtil.createJLabel("R-Roba, ", 42));
		row.add(SwingUtil.createJLabel("P-Proizvodi.", 42));
		content.add(row);

		// Same Dodatak check as in initComponents, so chkApr is placed only when it was created.
		if (Dodatak.dragstes()) {
			row = createFlowPane();
			row.add(chkApr);
			content.add(row);
		}

		outer.add(content, BorderLayout.SOUTH);
		container.add(outer);
	}

	/**
	 * The label widths step down from 605 to 175, so the label shown for n boxes puts them at
	 * roughly the same horizontal position. The initial state shows lblCetiriReda and boxes 1 to
	 * 4.
	 */
	protected void layoutComponentsSaldo(Container container) {

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		// These labels are created here, not in initComponents, so printPressed can toggle them
		// only after this layout method has run.
		lblDvaReda = SwingUtil.createJLabel("Ukupno:", 605, 12, 
			Color.red);
		lblTriReda = SwingUtil.createJLabel("Ukupno:", 475, 12, 
			Color.red);
		lblCetiriReda = SwingUtil.createJLabel("Ukupno:", 390, 12, 
				Color.red);
		lblPetRedova = SwingUtil.createJLabel("Ukupno:", 285, 12, 
				Color.red);
		lblSestRedova = SwingUtil.createJLabel("Ukupno:", 175, 12, 
				Color.red);
		row.add(lblDvaReda);
		row.add(lblTriReda);
		row.add(lblCetiriReda);
		row.add(lblPetRedova);
		row.add(lblSestRedova);
		lblSestRedova.setVisible(false);
		lblDvaReda.setVisible(false);
		lblTriReda.setVisible(false);
		lblCetiriReda.setVisible(true);
		lblPetRedova.setVisible(false);

		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);
		row.add(txtSaldoVrednost5);
		row.add(txtSaldoVrednost6);
		txtSaldoVrednost5.setVisible(false);
		txtSaldoVrednost6.setVisible(false);
		container.add(row);
	}

    /**
     * Each block tests report and a non-zero column count. The column count guard skips the
     * initial empty model and any cursor that returned no column set. Columns set to 0, 0, 0 are
     * fetched for the printed report but give no width in the grid.
     */
    @Override
    protected void configureTable(){ 
        // The sklaVrstaM test binds to KnjigaUsluga only, matching the condition that sent
        // KnjigaUsluga into the MPD block of printPressed.
        if((report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD") || 
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPDBezRab") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaKuhinja") ||
                report.equalsIgnoreCase("KnjigaUsluga") && sklaVrstaM) && 
                pom_kartica.getColumnCount()!=0){    //MPD
          
            tblSpisak.setModel(pom_kartica);
            // The row height scales with Procedure.fh: fh 1.2 gives (int) 30.0 = 30 pixels.
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 65, 185);
            SwingUtil.setColumn(tblSpisak, "OPIS", 30, 175, 285);
            SwingUtil.setColumn(tblSpisak, "RACUN", 50, 80, 200);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 80, 205,585);
            SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 105, 185);
            SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
            // RAZLIKA gets a width only for the _nova reports. The other MP books carry the column
            // but show it with zero width.
            if(!(report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova") ||
                    report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia"))){
            SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0,  0,  0);
            }else{
            SwingUtil.setColumn(tblSpisak, "RAZLIKA",  80, 105, 185 );
            }
            // REGRES is only given a width for Smjene, the only MP book whose query adds it.
            if(report.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")){
               SwingUtil.setColumn(tblSpisak, "REGRES",  50,  80, 150); 
            }
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "PRS", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "BROJAC", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZPDV", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZNRAZD", 0,  0, 0);
        }
        
        // Mirrors the VPD condition in printPressed, including KnjigaUsluga without sklaVrstaM.
        if(((report.equalsIgnoreCase("IzvTrgovackaKnjigaVPD")||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaVPDBezRab")||
                (report.equalsIgnoreCase("KnjigaUsluga") && !sklaVrstaM)) ) &&
                pom_kartica.getColumnCount()!=0 ){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 20, 65, 185);
                SwingUtil.setColumn(tblSpisak, "OPIS", 30, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RACUN", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 80, 205,585);
                SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RABAT", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJAC", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
           
        }
        // SALDO is computed by the VP query but set to zero width. Only ZADUZENJE, RAZDUZENJE and
        // RABAT are totalled on screen.
        if(report.equalsIgnoreCase("IzvTrgovackaKnjigaVP") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 20, 65, 185);
                SwingUtil.setColumn(tblSpisak, "OPIS", 30, 195, 285);
                SwingUtil.setColumn(tblSpisak, "RACUN", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 80, 175, 585);
                SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RABAT", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
              
        }
        // Kasa shows the five value columns it totals, VRED_ROBEBPDV to SALDO. The per-group SUM_
        // helper columns are zeroed.
        if(report.equalsIgnoreCase("IzvTrgovackaKnjigaKasa") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  75, 85);
                SwingUtil.setColumn(tblSpisak, "OPIS", 80,  305,885);
                SwingUtil.setColumn(tblSpisak, "VRED_ROBEBPDV", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "PDV", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "VRED_ROBE_SA_PDV", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZPDV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
            
        }
        // The Rabat book shows DOK, the document name and PRS as visible columns, unlike the VP
        // and MP books, which fold them into OPIS.
        if(report.equalsIgnoreCase("IzvTrgovackaKnjigaRabat") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 30,  85, 185);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  75,185);
                SwingUtil.setColumn(tblSpisak, "VR_DOK", 30,  115,185);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 30,  305, 885);
                SwingUtil.setColumn(tblSpisak, "PRS", 30,  55,185);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RABAT", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
            
        }
        // One layout for all three total-type reports, refined below for PoDanu and for the extra
        // customer columns.
        if((report.equalsIgnoreCase("IzvTotalPoDokumentima") ||
                report.equalsIgnoreCase("IzvTotalPoDanu") ||
                report.equalsIgnoreCase("IzvTotalPoPrs")) && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 30,  85, 185);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  75,185);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 50,  60,200);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 80,  505, 885);
                SwingUtil.setColumn(tblSpisak, "PRS", 20,  55,185);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 125, 185 );
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 125, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS_NAZ", 0,  0, 0);
                // PoDanu groups by P.DPO only, so DOK, VRSTA, NAZIV and PRS come from arbitrary
                // rows of each day and are zeroed here.
                if(report.equalsIgnoreCase("IzvTotalPoDanu")){  
                  SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                }
                // Uses the same Dodatak check that added these three columns in printPressed, so
                // the names exist whenever they are widened.
                if(report.equalsIgnoreCase("IzvTotalPoDokumentima") && Dodatak.falcon()){
                SwingUtil.setColumn(tblSpisak, "SIFRA_KOMT", 50, 70, 85);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 150, 200, 250);
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 150, 200, 250);
                }
            
        }
        
        // Only the listed columns get widths. SIFRA_KOMT, NAZIV_KOMT and SEF keep whatever width
        // the table gives them by default.
        if(report.equalsIgnoreCase("IzvTotalPoDokumentimaSef") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 20,  85, 185);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  65,185);
                SwingUtil.setColumn(tblSpisak, "DATUMR", 30,  65,185);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 20,  45,185);
                SwingUtil.setColumn(tblSpisak, "RACUN", 20,  85, 185);
                SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
                
            
        }
        
         // RACUN is zeroed. The evidence ID, the due date and the four tax columns are widened
         // next to UKUPNO.
         if(report.equalsIgnoreCase("IzvTotaliPoDokumentimaSEF2") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 20,  60, 90);
                SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 80,  200,300);
                SwingUtil.setColumn(tblSpisak, "PIB", 30,  65,105);
                SwingUtil.setColumn(tblSpisak, "DOK", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DPO", 20,  80, 185);
                SwingUtil.setColumn(tblSpisak, "VALUTA", 20, 80, 185);
                SwingUtil.setColumn(tblSpisak, "ID_EVIDENCIJE", 20, 80, 110);
                SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 105, 130 );
                SwingUtil.setColumn(tblSpisak, "OSNOVICA20", 80, 105, 130 );
                SwingUtil.setColumn(tblSpisak, "PDV20", 60, 80, 100 );
                SwingUtil.setColumn(tblSpisak, "OSNOVICA10", 80, 105, 130 );
                SwingUtil.setColumn(tblSpisak, "PDV10", 60, 80, 100 );
                
            
        }

        // All six totalled columns are visible, and the SUM_ helper columns that PripremiReport
        // may need are zeroed.
        if(report.equalsIgnoreCase("IzvTotalSaRazlikom") && pom_kartica.getColumnCount()!=0){
              tblSpisak.setModel(pom_kartica);
              tblSpisak.setRowHeight((int)(25*Procedure.fh));
              SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "DOK", 20,  85, 185);
              SwingUtil.setColumn(tblSpisak, "DATUM", 30,  65, 185);
              SwingUtil.setColumn(tblSpisak, "VRPROM", 20,  45, 185);
              SwingUtil.setColumn(tblSpisak, "PRS", 20,  40,185);
              SwingUtil.setColumn(tblSpisak, "NAB_VRED", 80, 105, 185);
              SwingUtil.setColumn(tblSpisak, "RAZ_U_CENI", 80, 105, 185 );
              SwingUtil.setColumn(tblSpisak, "IZPDV", 80, 105, 185 );
              SwingUtil.setColumn(tblSpisak, "RABAT", 50,  105, 200);
              SwingUtil.setColumn(tblSpisak, "PROD_VRED", 80, 105,185);
              SwingUtil.setColumn(tblSpisak, "PROD_VR_RAB", 50,  105,200);
              SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZNRAZ", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZPDV", 0, 0, 0);
            
        }
        
        // IZPDV is shown under the header UKUPNO_SA_PDV through the five-argument setColumn. The
        // bases are hidden while PDV, PDV8 and IZ_IZVOZ stay visible.
        if(report.equalsIgnoreCase("Kir1") && pom_kartica.getColumnCount()!=0){
              tblSpisak.setModel(pom_kartica);
              tblSpisak.setRowHeight((int)(25*Procedure.fh));
              SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "DOK", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "RACUN", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPO", 20, 80, 185);
              SwingUtil.setColumn(tblSpisak, "VRPROM", 20,  50,80);
              SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 80,  200,300);
              SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "VRSTA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "IZPDV", "UKUPNO_SA_PDV", 80, 90, 150);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA8", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRAK", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPOR", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "PDV", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "PDV8", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "KIF", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "IZ_IZVOZ", 80,  90,150);
        }
        
        // Same as Kir1, with the INO base columns hidden and PDVINO shown in place of IZ_IZVOZ.
        if(report.equalsIgnoreCase("Kpr1") && pom_kartica.getColumnCount()!=0){
              tblSpisak.setModel(pom_kartica);
              tblSpisak.setRowHeight((int)(25*Procedure.fh));
              SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "DOK", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "RACUN", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPO", 20, 80, 185);
              SwingUtil.setColumn(tblSpisak, "VRPROM", 20,  50,80);
              SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 80,  200,300);
              SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "VRSTA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "IZPDV", "UKUPNO_SA_PDV", 80, 90, 150);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA8", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICAINO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA8INO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRAK", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPOR", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "PDV", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "PDV8", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "PDVINO", 80,  90,150);

        }
        
        // One layout for the three KEPU-type reports. Only the payment columns differ between
        // them.
        if((report.equalsIgnoreCase("IzvTrgovackaKnjigaSrb") || 
                report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbAnal")
                || report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep")) && 
                pom_kartica.getColumnCount()!=0 ){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR",30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM",30, 65, 185);
                SwingUtil.setColumn(tblSpisak, "OPIS",20, 365, 485);
                SwingUtil.setColumn(tblSpisak, "ZADUZENJE",80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                // SrbKep has no payment rows, so DAT_UPLATE and UPLATA are zeroed for it and
                // widened for the other two.
                if(report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"))
                SwingUtil.setColumn(tblSpisak, "DAT_UPLATE", 0, 0, 0 );
                else
                SwingUtil.setColumn(tblSpisak, "DAT_UPLATE",30, 65, 185 );
                if(report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"))
                SwingUtil.setColumn(tblSpisak, "UPLATA", 0,  0, 0);      
                else
                SwingUtil.setColumn(tblSpisak, "UPLATA", 80,  105, 185);              
                SwingUtil.setColumn(tblSpisak, "DOK", 0,  0, 0);                  
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESEC_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0,0 );
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJAC", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);               
         }
        // Runs after the report-specific setup and also when no block matched, e.g. before the
        // first query.
        super.configureTable();
    } 

  // Opens the document view that matches the transaction type of the selected row.
  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Acts only in edit mode. VRPROM picks the form, DOK comes from the row, and PRS as well for
    // the input forms; store and year come from sifras and godina. Rows matching no list, such as
    // DONOS or the RA rows from tkrazlika, open nothing.
    if (aEditMode) {
      String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
      // RZ always opens PrometPredracun. IZ and GR open it only while radioPredrac is selected,
      // which is when the rows came from predrac.
      if ("RZ".equalsIgnoreCase(pom_vrprom) ||
          (("IZ".equalsIgnoreCase(pom_vrprom) || "GR".equalsIgnoreCase(pom_vrprom)) && radioPredrac.isSelected())) {
        application.showFrame(new PrometPredracun(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));
      }

      else if("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) ||
         "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom) ||
         "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) ||
          "SU".equalsIgnoreCase(pom_vrprom) || "TU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
            // IP appears in this list and in the next one, and this branch is tested first, so IP
            // rows always open PrometUlaz with the row's PRS.
            PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "PRS"), pom_kartica.getIntAtCol(aRow, "DOK"));
            application.showFrame(form);
      }

      else if("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom) || "TI".equalsIgnoreCase(pom_vrprom) ||
              "IP".equalsIgnoreCase(pom_vrprom) || "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom) ||
              "GR".equalsIgnoreCase(pom_vrprom)) {
        // The Dodatak check chooses between the two output form classes. Both receive the same
        // store, year, VRPROM and DOK.
        application.showFrame(Dodatak.trend() ? new PrometIzlazTrend(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")) :
            new PrometIzlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));

      }

      else if("NI".equalsIgnoreCase(pom_vrprom)){
          // NI rows open PrometNivelacija with the row's DOK. PRS is not passed.
          PrometNivelacija form = new PrometNivelacija(application, sifras,godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK"));
          application.showFrame(form);
      }

    }
  }
}
