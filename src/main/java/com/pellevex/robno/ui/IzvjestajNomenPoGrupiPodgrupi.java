/*
 * Collects a warehouse code plus optional group, subgroup, manufacturer and either an article (by
 * bar code) or a name fragment, then prints a price-list style report of the matching articles.
 * saEkrana copies the field texts into the int and String fields. unosIspravanDo checks them field
 * by field and also sets nomenid and sklaid, which printPressed later reads. printPressed resolves
 * codes to row IDs, builds a parameterized SQL query over nomen joined with groups, price list and
 * stock, and fills the table and report from the resulting cursor. The radio buttons choose the
 * sort order, the code column, the filters and which input fields are visible.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report window built on IzvjestajMrezaFrame; it supplies the west, east, center and saldo
 * layouts, input validation, table column setup and the print handling for this report.
 */
public class IzvjestajNomenPoGrupiPodgrupi extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Warehouse code input, at most 3 digits through NumberDocument(3); its read-only companion
	 * shows the name that NazivPoKljucuListener finds in SKLA by SIFRA.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtBar;

	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	/**
	 * Input with width 0 placed after the article fields; when it is validated it alternates focus
	 * between btnStampa and txtBar, using bio.
	 */
	private JTextField txtRadiFokusa;

	private JTextField txtSifraProizvodjaca;
	private JTextField txtSifraProizvodjacaNatpis;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioBarKod;
	private JRadioButton radioKatBroj;
	private JRadioButton radioSaPromjenama;
	private JRadioButton radioSve;
	private JRadioButton radioPoIzlazu;

	private JRadioButton radioSaCijenom;
	private JRadioButton radioBezCijena;

	private JTextField txtNaziv;

	/**
	 * Business year from Procedure.godina_preduzeca; it goes to the article browse and, when
	 * Opcije.viseGodina is on, to the query as CENOVNIK.GODINA.
	 */
	private int godina = 0;

	/**
	 * Codes filled by saEkrana; an empty or non-numeric field text leaves 0, which printPressed
	 * and unosIspravanDo treat as no filter.
	 */
	private int sifras = 0;
	private int sifran = 0;
	private int sifraProizvodjaca = 0;
	private int idProizvodjaca = 0;
	private String bar_kod = "";

	private int grupa = 0;
	/**
	 * Set through TextUtil.nullIfEmpty; printPressed adds the subgroup condition only when this is
	 * not null.
	 */
	private String podgrupa = "";
	private String nazivArtikla = "";

	JLabel lblNaziv;
	JLabel lblArtikal;

	/**
	 * Compared case-insensitively with the current bar field text, so the nomen lookup runs again
	 * only after the text changes.
	 */
	private String barStari = ""; // Ovo je da ne bi upitom promuljao 500 puta u
									// sekundi
	private int sklaid = 0;
	/**
	 * Article ID found from the bar code; 0 means no article filter, and printPressed ignores it
	 * while the by-name radio is selected.
	 */
	private int nomenid = 0;

	/**
	 * Alternating flag for txtRadiFokusa: false sends focus to btnStampa next, true sends it back
	 * to txtBar; leaving txtBar or txtNaziv resets it.
	 */
	private boolean bio = false;

	private JButton btnStampa;

	/**
	 * Decides whether the PHOTO column and the two photo report buttons are included; it is read
	 * both in initComponents and in the constructor.
	 */
	private boolean opcpom_slika = false;

	/**
	 * Sets the title and year, applies the field visibility for the selected radio, and installs
	 * an empty CursorTableModel until the first print.
	 */
	public IzvjestajNomenPoGrupiPodgrupi(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izvještaj(false) + "  po grupi i podgrupi");

		godina = Procedure.godina_preduzeca;
		// Passing txtSifras makes unosIspravanDo only update visibility and repaint, because it
		// returns before any check.
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();

		opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
	}

	/**
	 * Builds the inputs: each code field gets a ProveraUnosaListener for validation on focus, a
	 * NazivPoKljucuListener that fills its name field from the given table, and a key listener
	 * that opens a browse.
	 */
	protected void initComponents() {

		opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);

		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(342);
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		
		txtGrupa = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(342);
		txtGrupa.addFocusListener(
				new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

		txtSifraProizvodjaca = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifraProizvodjaca.setDocument(new NumberDocument(6));
		txtSifraProizvodjaca.addFocusListener(new ProveraUnosaListener(this));

		txtSifraProizvodjacaNatpis = SwingUtil.createReadOnlyTextField(342);
		txtSifraProizvodjaca.addFocusListener(new NazivPoKljucuListener(txtSifraProizvodjaca,
				txtSifraProizvodjacaNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifraProizvodjaca
				.addKeyListener(KeyListeners.browseKomt(txtSifraProizvodjaca, application));

		txtPodgrupa = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(342);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis,
				"PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

		txtBar = SwingUtil.createSelectAllTextField(110, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));

		// The browse is bound here with the sklaid and godina current at creation; validation of
		// txtBar binds it again with the warehouse ID resolved at that moment.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(210);
		
		txtNaziv = SwingUtil.createSelectAllTextField(380, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));

		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		// The KATALOSKI_PRIKAZ option decides the starting sort: by catalog number when it is on,
		// by article code when it is off.
		radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioBarKod = SwingUtil.createJRadioButton("Bar kod", false);
		radioKatBroj = SwingUtil.createJRadioButton("Kat. broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioSaPromjenama = SwingUtil.createJRadioButton("Sa " + Nazivi.promjenama(false), false);

		radioPoIzlazu = SwingUtil.createJRadioButton("Po zadnjem iz.", false);

		// These two price-filter radios appear only for MEDIKOFARM with version S; printPressed
		// reads radioSaCijenom directly, and only for the EUR report.
		radioSaCijenom = SwingUtil.createJRadioButton("Sa " + Nazivi.cijenom(false), false);
		radioBezCijena = SwingUtil.createJRadioButton("Sve", true);

		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		radioBarKod.addActionListener(this);
		radioKatBroj.addActionListener(this);
		radioBarKod.addActionListener(this);
		radioKatBroj.addActionListener(this);
		radioSve.addActionListener(this);
		radioSaPromjenama.addActionListener(this);
		radioPoIzlazu.addActionListener(this);

	}

	/**
	 * Two-column grid: the left column holds the five sort radios as one group, the right column
	 * holds the all / with-changes group and, for MEDIKOFARM version S, the price filter group.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel panelOpcije = createGridPane(1, 2);
		JPanel panelBorder = createBorderPane();
		JPanel panelOpcija;

		panelOpcija = createGridPane(1, 2);
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		
		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		nizOpcija.add(radioBarKod);
		nizOpcija.add(radioKatBroj);
		nizOpcija.add(radioPoIzlazu);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 5, 1));

		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSve);
		nizOpcija.add(radioSaPromjenama);
		panelBorder.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1), BorderLayout.NORTH);
		
		
		// Same condition that adds the EUR report button in layoutComponentsEast, so the price
		// filter shows only where that report can be chosen.
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
			nizOpcija = new ArrayList<JRadioButton>();
			nizOpcija.add(radioSaCijenom);
			nizOpcija.add(radioBezCijena);
			panelBorder.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1), BorderLayout.CENTER);
		}

		panelOpcija.add(panelOpcije);
		panelOpcija.add(panelBorder);

		aContainer.add(panelOpcija);

	}

	/**
	 * Report buttons, each made with DoActionMreza and a report name; those names match the ones
	 * printPressed and configureTable compare aReport and report against.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		btnStampa = createButton(new DoActionMreza(this,
				Nazivi.Izvještaj(false) + " grupa " + Nazivi.cjenovnik(false), "IzvNomenGrupaCenovnik"));
		panelDugmad.add(btnStampa);
		panelDugmad.add(createButton(new DoActionMreza(this,
				Nazivi.Izvještaj(false) + " " + Nazivi.cjenovnik(false) + " nomen", "IzvCjenovnikNomenGrupa")));
		panelDugmad.add(createButton(new DoActionMreza(this,
				Nazivi.Izvještaj(false) + " artikala po zadnjim " + Nazivi.promjenama(false), "IzvNomenZadnjemPromjene")));

		if (opcpom_slika) {
			panelDugmad.add(createButton(new DoActionMreza(this,
					Nazivi.Izvještaj(false) + " grupa " + Nazivi.cjenovnik(false) + " - Slika",
					"IzvNomenGrupaCenovnikSlika")));
			panelDugmad.add(createButton(new DoActionMreza(this,
					Nazivi.Cjenovnik(false) + " - Slika", "IzvCjenovnikNomenGrupaSlika")));
		}
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
			panelDugmad.add(createButton(new DoActionMreza(this,
					Nazivi.Izvještaj(false) + " " + Nazivi.cjenovnik(false) + " nomen(EUR)",
					"IzvCjenovnikNomenGrupaEUR")));
		}

		aContainer.add(panelDugmad);
	}

	/**
	 * Validates all inputs, resolves the group, manufacturer, subgroup and warehouse codes to IDs,
	 * builds the query and its parameter list in matching order, loads the cursor, configures the
	 * table, prepares the report and then hands over to the superclass.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		SystemOut.println("PRINT !");
		SystemOut.println("PRINT OK");
		CursorTableModel rs;
		
		// Conditions added with dodajUslov are used by the findCol or readTab call that follows
		// them; the company code is added only when groups are kept per company.
		if (Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);	
		dodajUslov("SIFRA", grupa);
		rs = findCol("grupa", "ID");
		// An empty result leaves the ID at 0, for example for group code 0 when no group row has
		// SIFRA 0.
		int grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraProizvodjaca);
		rs = findCol("komt", "ID");
		idProizvodjaca = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		
		if (Opcije.podgrupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podgrupa);
		rs = findCol("podgrupa", "ID");
		int podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		
					
		// The warehouse lookup is always limited to the current company, unlike the three lookups
		// above.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		

		// Values handed to the report together with the cursor; the warehouse code and name come
		// from the skla row read just above.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("GRUPA", grupa);
		paramsMap.put("PODGRUPA", podgrupa);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		// Without a resolved manufacturer the report gets null instead of a name.
		paramsMap.put("proizvodjac", idProizvodjaca != 0 ? txtSifraProizvodjacaNatpis.getText() : null);
		
		// The order of the values must match the order of the ? placeholders in the WHERE clause.
		// Example: viseGodina off, group 5, empty subgroup, no manufacturer and name "abc" gives
		// [sklaid, grupaid, "%abc%"].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina) params.add(godina);

		if (grupa != 0) params.add(grupaid);
		
		if (podgrupa != null) params.add(podgrupaid);
		
		if (idProizvodjaca != 0 ) params.add( idProizvodjaca  );
		// nomenid from the bar code is only used when the name radio is not selected, matching the
		// NOMEN.ID condition below.
		if (nomenid != 0 && !radioNaziv.isSelected()) params.add(nomenid);
		
		
		// Percent signs on both sides make LIKE match the fragment anywhere in the article name.
		if (radioNaziv.isSelected()) params.add("%" + nazivArtikla + "%"); 
		String slika = (opcpom_slika ? ",NOMEN.PHOTO" : "");

		// @brojac numbers the rows as RBR. DATEDIFF gives the days since the last entry (DATUL)
		// and exit (DATIZ), and a '0001-01-01' date counts as 0. HAVING uses those aliases to keep
		// rows where either value is nonzero. The EUR report takes NOMEN.CENAM as the sale price
		// with a purchase price of 0. Sorting by last exit puts RAZLIKAIZ descending before the
		// group, subgroup and code or name keys.
		String sql = "SELECT @brojac:=@brojac+1 as RBR,GRUPA.SIFRA AS GRUPA,PODGRUPA.SIFRA AS PODGRUPA,NOMEN.SIFRA,"
				+(radioKatBroj.isSelected() ? "NOMEN.KATBROJ KAT_BROJ,"
						: "NOMEN.BAR_KOD,")
				+"KATBROJ,NOMEN.NAZIV,"
				+" IF(L.DATUL <> '0001-01-01', DATEDIFF(NOW(), L.DATUL), 0) AS RAZLIKAUL," 
				+" L.DATUL,"
				+" IF(L.DATIZ <> '0001-01-01', DATEDIFF(NOW(), L.DATIZ), 0) AS RAZLIKAIZ," 
				+" L.DATIZ,"
				+" NOMEN.JM,(IF(ISNULL(GRUPA.NAZIV),'',GRUPA.NAZIV)) NAZIV_B,"
				+" (IF(ISNULL(PODGRUPA.NAZIV),'',PODGRUPA.NAZIV)) NAZIV_C,"
				+(aReport.equalsIgnoreCase("IzvCjenovnikNomenGrupaEUR") ? " 0 AS NABCENA, NOMEN.CENAM AS PRODCENA"
						: " CENOVNIK.NABCENA,CENOVNIK.PRODCENA")
				+slika+" FROM nomen as NOMEN "
				+" LEFT OUTER JOIN grupa as GRUPA ON NOMEN.GRUPAID=GRUPA.ID "
				+" LEFT OUTER JOIN podgrupa as PODGRUPA ON NOMEN.PODGRUPAID=PODGRUPA.ID "				
				
				+" LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID "
				
				+" LEFT OUTER JOIN lager AS L ON CENOVNIK.SKLAID = L.SKLAID "
				+(Opcije.viseGodina ? " AND CENOVNIK.GODINA=L.GODINA " : "")
				+"AND NOMEN.ID = L.NOMENID "				
				
				+" WHERE CENOVNIK.SKLAID= ? "
				+(Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "")
				+(grupa != 0 ? " AND NOMEN.GRUPAID = ? " : "")
				+(podgrupa != null ? " AND NOMEN.PODGRUPAID = ? " : "")
				+(idProizvodjaca != 0 ? " AND NOMEN.SIFRAPRID = ? " : "")
				+(nomenid != 0 && !radioNaziv.isSelected() ? " AND NOMEN.ID = ? " : "")
				+(radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
				+(aReport.equalsIgnoreCase("IzvCjenovnikNomenGrupaEUR") && radioSaCijenom.isSelected() ? " AND NOMEN.CENAM <> 0" : "")
				+(radioSaPromjenama.isSelected() ? " HAVING (RAZLIKAUL <> 0 OR RAZLIKAIZ <> 0)" : "")
				+" ORDER BY "
				+(radioPoIzlazu.isSelected() ? "RAZLIKAIZ DESC, " : "")
				+ " GRUPA.SIFRA,PODGRUPA.SIFRA,"
				+(radioKatBroj.isSelected() ? "NOMEN.KATBROJ"
						: radioSifra.isSelected() ? "NOMEN.SIFRA" : "NOMEN.NAZIV");

		
		// The counter reset is handed over together with the query, so RBR numbering starts again
		// for each print.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql,params);
		report = aReport;
		
		// The title is resolved from the report name and also goes to the report through
		// paramsMap.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// Columns are set on the new cursor before the report is prepared and the superclass print
		// runs.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);

	}

	/**
	 * Reads every filter from its field; strToIntDef gives 0 for empty or non-numeric text, so for
	 * example a warehouse text "" gives sifras 0.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
		sifraProizvodjaca = NumberUtil.strToIntDef(txtSifraProizvodjaca.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
		nazivArtikla = txtNaziv.getText().trim();
	}

	/**
	 * First shows either the bar-code article fields or the name field, depending on the radio. It
	 * then checks fields in screen order and returns true as soon as it reaches aControl, so
	 * fields after the one being left are not checked yet. For example, leaving txtGrupa with an
	 * empty warehouse still shows the warehouse warning. An empty name field means the code lookup
	 * found no row.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (radioSifra.isSelected() || radioBarKod.isSelected() || radioKatBroj.isSelected()) {
			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtGrupa.setVisible(true);
			txtGrupaNatpis.setVisible(true);
			txtPodgrupa.setVisible(true);
			txtPodgrupaNatpis.setVisible(true);
			txtBar.setVisible(true);
			txtSifran.setVisible(true);
			txtSifranNatpis.setVisible(true);
			txtRadiFokusa.setVisible(true);
			lblArtikal.setVisible(true);
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
		}
		if (radioNaziv.isSelected()) {
			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtGrupa.setVisible(true);
			txtGrupaNatpis.setVisible(true);
			txtPodgrupa.setVisible(true);
			txtPodgrupaNatpis.setVisible(true);
			txtBar.setVisible(false);
			txtSifran.setVisible(false);
			txtSifranNatpis.setVisible(false);
			txtRadiFokusa.setVisible(false);
			lblArtikal.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}
		super.panelC.repaint();
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladišta.",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtGrupa)
			return true;
		// A group code is optional, but a non-zero code must have found a name.
		if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru grupe!",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}

		if (aControl == txtPodgrupa)
			return true;

		if (aControl == txtSifraProizvodjaca)
			return true;

		if (sifraProizvodjaca != 0 && txtSifraProizvodjacaNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru proizvođača!",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifraProizvodjaca, true);
			return false;
		}
		
		//BAR KOD
		
		if (aControl == txtBar) {
			
			// Leaving the bar field resolves the warehouse again and binds the article browse with
			// the new sklaid, so the browse lists articles of the selected warehouse.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina,
					potvrda);
			
			bio = false;
			return true;
		}

		// A lookup runs only for changed non-empty text. When an article is found its code and
		// name are shown. When none is found the text is parsed as a code, so "ABC" gives 0, and
		// nomenid is cleared.
		String bar = txtBar.getText().trim();

		if (txtBar.getText().length() > 0) {

			if (!bar.equalsIgnoreCase(barStari)) {

				barStari = bar;
				nomenid = Procedure.nadjiNomenId(bar_kod);
				dodajUslov("ID", nomenid);
				CursorTableModel rs = readTab("nomen");
				boolean result =  !rs.isEmpty();
				
				if (result) {
					sifran = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
					
				} else {
					sifran = NumberUtil.strToIntDef(bar, 0);
					nomenid = 0;
					txtSifran.setText(sifran + "");
					txtSifranNatpis.setText("");
				}
			}

		} else {
			// An empty bar field clears the article: sifran and nomenid become 0 and the code
			// field shows 0.
			barStari = bar;

			sifran = NumberUtil.strToIntDef(bar, 0);
			nomenid = 0;
			txtSifran.setText(sifran + "");
			txtSifranNatpis.setText("");

		}

		// Each validation of this field flips bio, so Tab from the article row reaches the print
		// button and the next one returns to txtBar.
		if (aControl == txtRadiFokusa) {
			SystemOut.println("----------bio----" + bio);
			if (bio) {
				SwingUtil.setFocusTo(txtBar, true);
				bio = false;
				return true;
			}
			SwingUtil.setFocusTo(btnStampa, true);
			bio = true;
			return true;
		}
		
		if (radioNaziv.isSelected() && aControl == txtNaziv) {
			bio = false;
			return true;
		}
		return true;

	}

	/**
	 * Any radio click re-applies field visibility; txtSifras as the argument stops the checks.
	 * Focus moves to the warehouse field when one of the four sort radios is selected, but not
	 * when by last exit is selected.
	 */
	public void actionPerformed(ActionEvent e) {

		unosIspravanDo(txtSifras);

		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtSifras, true);
		}

		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtSifras, true);
		}

		if (radioBarKod.isSelected()) {
			SwingUtil.setFocusTo(txtSifras, true);
		}

		if (radioKatBroj.isSelected()) {
			SwingUtil.setFocusTo(txtSifras, true);
		}

	}

	/**
	 * One row per filter; the article row holds both the bar-code widgets and the name widgets,
	 * and unosIspravanDo hides one set or the other.
	 */
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 70));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa:", 70));
		red.add(txtGrupa);
		red.add(txtGrupaNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Podgrupa:", 70));
		red.add(txtPodgrupa);
		red.add(txtPodgrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvođač:", 70));
		red.add(txtSifraProizvodjaca);
		red.add(txtSifraProizvodjacaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		lblArtikal = SwingUtil.createJLabel("Artikal:", 70);
		red.add(lblArtikal);
		red.add(txtBar);
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		red.add(txtRadiFokusa);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 70);
		red.add(lblNaziv);
		red.add(txtNaziv);
		panelPolja.add(red);

		container.add(panelPolja);

	}

	/**
	 * Runs only when the cursor has columns. Columns given zero widths, such as RBR, NAZIV_B and
	 * NAZIV_C, stay in the model for the report but take no space in the table.
	 */
	protected void configureTable() {

		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);			
			SwingUtil.setColumn(tblSpisak, "GRUPA", 30, 50, 460);
			SwingUtil.setColumn(tblSpisak, "PODGRUPA", 30, 50, 460);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 460);

			// Day counts and movement dates are shown only for the report of articles by last
			// changes.
			if (report.equalsIgnoreCase("IzvNomenZadnjemPromjene")) {
				SwingUtil.setColumn(tblSpisak, "RAZLIKAUL", 40, 60, 460);
				SwingUtil.setColumn(tblSpisak, "DATUL", 40, 60, 460);
				SwingUtil.setColumn(tblSpisak, "RAZLIKAIZ", 40, 60, 460);
				SwingUtil.setColumn(tblSpisak, "DATIZ", 40, 60, 460);
			} else {
				SwingUtil.setColumn(tblSpisak, "RAZLIKAUL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATUL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RAZLIKAIZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak,"DATIZ", 0, 0, 0);
			}
					
			// The column name follows the alias chosen in the SQL: KAT_BROJ when sorting by
			// catalog number, BAR_KOD otherwise.
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 60, 130, 300);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 450, 650);
			SwingUtil.setColumn(tblSpisak, "JM", 55, 70, 120);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			
			// contains also matches IzvNomenGrupaCenovnikSlika, so the purchase price is hidden
			// for both group price-list reports and for the EUR report.
			if (report.contains("IzvNomenGrupaCenovnik") || report.equalsIgnoreCase("IzvCjenovnikNomenGrupaEUR")) {
				SwingUtil.setColumn(tblSpisak, "NABCENA", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak,  "NABCENA", 80, 100, 650);
			}  
			
			SwingUtil.setColumn(tblSpisak, "PRODCENA", 80, 100, 650);

			if (opcpom_slika) {
				SwingUtil.setColumn(tblSpisak, "PHOTO", 0, 0, 0);
			}
			 
		}
		super.configureTable();
	}

	/**
	 * Bottom row with the printer button, which is given txtSifras, and an empty red label.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		container.add(red);

	}

}
