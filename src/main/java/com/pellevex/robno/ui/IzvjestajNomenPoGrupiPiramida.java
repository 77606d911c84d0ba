/*
 * Builds a warehouse article report from a Swing criteria form. The filters are channel, country,
 * customer, supplier, four category levels, producer, and optionally one article or a name
 * fragment. saEkrana copies the fields into int fields, where 0 means no filter. unosIspravanDo
 * checks each code against the name its lookup listener showed, in screen order, and resolves the
 * typed article into nomenid. printPressed reads the warehouse and producer IDs, builds one SQL
 * string and a matching positional parameter list from the same nonzero filters, loads the cursor,
 * shapes the table in configureTable and hands cursor and paramsMap to report preparation. The
 * radio buttons choose which article widgets show, the article column, the sort key and whether
 * only changed rows are kept.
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
import javax.swing.SwingConstants;

/**
 * Forma za izvjestaj po artiklima, grupa, podgrupa, preduzece
 */
public class IzvjestajNomenPoGrupiPiramida extends IzvjestajMrezaFrame {

	private static final long	serialVersionUID	= 1L;
	// polja kriterijuma
	private JTextField			txtSifras, txtSifrasNatpis;
	/**
	 * Each code field is paired with a read-only Natpis field that its NazivPoKljucuListener fills
	 * with the name; unosIspravanDo treats an empty Natpis beside a nonzero code as an invalid
	 * code.
	 */
	private JTextField			txtKanal, txtKanalNatpis;
	private JTextField			txtZemlja, txtZemljaNatpis;
	private JTextField			txtKupac, txtKupacNatpis;
	private JTextField			txtDobavljac, txtDobavljacNatpis;
	private JTextField			txtKategorijaP, txtKategorijaPNatpis;
	private JTextField			txtPodkategorijaP, txtPodkategorijaPNatpis;
	private JTextField			txtGrupaP, txtGrupaPNatpis;
	private JTextField			txtPodgrupaP, txtPodgrupaPNatpis;
	/**
	 * txtBar takes the typed article key, txtSifran and txtSifranNatpis show the resolved article
	 * code and name read-only, and txtRadiFokusa is a zero-width field whose validation moves
	 * focus to the print button or back to txtBar.
	 */
	private JTextField			txtBar, txtSifran, txtSifranNatpis, txtRadiFokusa;
	private JTextField			txtSifraProizvodjaca, txtSifraProizvodjacaNatpis;
	/**
	 * The first four radios pick the article search mode and the final ORDER BY key,
	 * radioSaPromjenama adds the HAVING filter on day differences, and radioPoIzlazu puts
	 * RAZLIKAIZ DESC first in the sort.
	 */
	private JRadioButton		radioSifra, radioNaziv, radioBarKod, radioKatBroj, radioSaPromjenama, radioSve, radioPoIzlazu, radioSaCijenom;
	private JTextField			txtNaziv;

	/**
	 * Filter values filled by saEkrana; a 0 leaves that filter out of both the SQL text and the
	 * parameter list.
	 */
	private int					godina						= 0;
	private int					sifras						= 0;
	private int					sifran						= 0;
	private int					sifraProizvodjaca			= 0;
	/**
	 * ID of the producer row found in printPressed, reset to 0 before each lookup, so a producer
	 * code with no row drops the producer filter.
	 */
	private int					idProizvodjaca				= 0;
	/**
	 * Trimmed txtBar text from saEkrana, used as the key for the nomenid lookup.
	 */
	private String				bar_kod						= "";
	private int					kanal						= 0;
	private int					zemlja						= 0;
	private int					kupac						= 0;
	private int					dobavljac					= 0;
	private int					kategorijaP					= 0;
	private int					podkategorijaP				= 0;
	private int					grupaP						= 0;
	private int					podgrupaP					= 0;
	/**
	 * Trimmed txtNaziv text, wrapped in percent signs for the LIKE filter in name mode.
	 */
	private String				nazivArtikla				= "";
	JLabel						lblNaziv, lblArtikal;

	/**
	 * Last article text that was looked up; unosIspravanDo repeats the nomen lookup only when the
	 * trimmed txtBar text differs, so unchanged text keeps the earlier nomenid.
	 */
	private String				barStari					= "";
	/**
	 * Warehouse ID set only by printPressed, 0 when the warehouse row is missing; it is the first
	 * SQL parameter and is passed to the article browse each time txtBar is validated.
	 */
	private int					sklaid						= 0;
	/**
	 * ID of the article resolved from txtBar; when nonzero, printPressed limits the query to that
	 * single article.
	 */
	private int					nomenid						= 0;
	/**
	 * Toggle for txtRadiFokusa: false sends focus to the print button and sets it true, true sends
	 * focus back to txtBar and clears it; leaving txtBar or txtNaziv also clears it.
	 */
	private boolean				bio							= false;
	/**
	 * Kept as a field because unosIspravanDo moves focus to it from txtRadiFokusa.
	 */
	private JButton				btnStampa;

	/**
	 * Poziv forme
	 * @param aApp
	 */
	public IzvjestajNomenPoGrupiPiramida(Application aApp) {
		super(aApp, 500, 200);
		this.setTitle(Nazivi.Izvještaj(false) + "  po grupi i podgrupi");
		// The year comes from the company setting and is used as a query parameter when viseGodina
		// is on and by the article browse.
		godina = Procedure.godina_preduzeca;
		// Called with txtSifras, so only the widget visibility for the default radio is set and
		// the method returns before any check, showing no warning while the form opens. It reads
		// lblArtikal and lblNaziv, so those labels must already exist here.
		this.unosIspravanDo(txtSifras);

		// formiram prazan CursorTableModel za izvještaj
		this.pom_kartica = new CursorTableModel();
		// The table starts on an empty model; printPressed replaces pom_kartica and configureTable
		// binds the new one.
		tblSpisak.setModel(pom_kartica);

		this.pack();
	}

	@Override
	protected void initComponents() {
		// Each code field follows one pattern: a right-aligned select-all field with a numeric
		// document, a ProveraUnosaListener bound to this form, a NazivPoKljucuListener that fills
		// the paired read-only name field from the named table's SIFRA and NAZIV columns, and a
		// browse key listener.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(342);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtKanal = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtKanal.setDocument(new NumberDocument(6));
		txtKanal.addFocusListener(new ProveraUnosaListener(this));
		txtKanalNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKanal.addFocusListener(new NazivPoKljucuListener(txtKanal, txtKanalNatpis, "KANAL", "SIFRA", "NAZIV"));
		txtKanal.addKeyListener(KeyListeners.browseKanal(txtKanal, application));

		txtZemlja = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtZemlja.setDocument(new NumberDocument(6));
		txtZemlja.addFocusListener(new ProveraUnosaListener(this));
		txtZemljaNatpis = SwingUtil.createReadOnlyTextField(225);
		txtZemlja.addFocusListener(new NazivPoKljucuListener(txtZemlja, txtZemljaNatpis, "ZEMLJA", "SIFRA", "NAZIV"));
		txtZemlja.addKeyListener(KeyListeners.browseZemlja(txtZemlja, application));

		txtKupac = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtKupac.setDocument(new NumberDocument(6));
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupacNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac, application));

		txtDobavljac = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtDobavljac.setDocument(new NumberDocument(6));
		txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
		txtDobavljacNatpis = SwingUtil.createReadOnlyTextField(225);
		txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis, "DOBAVLJAC", "SIFRA", "NAZIV"));
		txtDobavljac.addKeyListener(KeyListeners.browseDobavljac(txtDobavljac, application));

		txtKategorijaP = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtKategorijaP.setDocument(new NumberDocument(6));
		txtKategorijaP.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKategorijaP.addFocusListener(new NazivPoKljucuListener(txtKategorijaP, txtKategorijaPNatpis, "KATEGORIJAP", "SIFRA", "NAZIV"));
		txtKategorijaP.addKeyListener(KeyListeners.browseKategorijaP(txtKategorijaP, application));

		txtPodkategorijaP = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPodkategorijaP.setDocument(new NumberDocument(6));
		txtPodkategorijaP.addFocusListener(new ProveraUnosaListener(this));
		txtPodkategorijaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtPodkategorijaP.addFocusListener(new NazivPoKljucuListener(txtPodkategorijaP, txtPodkategorijaPNatpis, "PODKATEGORIJAP", "SIFRA", "NAZIV"));
		txtPodkategorijaP.addKeyListener(KeyListeners.browsePodkategorijaP(txtPodkategorijaP, application));

		txtGrupaP = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtGrupaP.setDocument(new NumberDocument(6));
		txtGrupaP.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtGrupaP.addFocusListener(new NazivPoKljucuListener(txtGrupaP, txtGrupaPNatpis, "GRUPAP", "SIFRA", "NAZIV"));
		txtGrupaP.addKeyListener(KeyListeners.browseGrupaP(txtGrupaP, application));

		txtPodgrupaP = SwingUtil.createSelectAllTextField(44, true, SwingConstants.RIGHT);
		txtPodgrupaP.setDocument(new NumberDocument(6));
		txtPodgrupaP.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaPNatpis = SwingUtil.createReadOnlyTextField(225);
		txtPodgrupaP.addFocusListener(new NazivPoKljucuListener(txtPodgrupaP, txtPodgrupaPNatpis, "PODGRUPAP", "SIFRA", "NAZIV"));
		txtPodgrupaP.addKeyListener(KeyListeners.browsePodgrupaP(txtPodgrupaP, application));

		// The producer code is looked up in KOMT, the same table printPressed reads again to get
		// idProizvodjaca.
		txtSifraProizvodjaca = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifraProizvodjaca.setDocument(new NumberDocument(6));
		txtSifraProizvodjaca.addFocusListener(new ProveraUnosaListener(this));
		txtSifraProizvodjacaNatpis = SwingUtil.createReadOnlyTextField(342);
		txtSifraProizvodjaca.addFocusListener(new NazivPoKljucuListener(txtSifraProizvodjaca, txtSifraProizvodjacaNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifraProizvodjaca.addKeyListener(KeyListeners.browseKomt(txtSifraProizvodjaca, application));

		txtBar = SwingUtil.createSelectAllTextField(110, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// The article browse is bound here while sklaid is still 0; unosIspravanDo binds it again
		// with the current sklaid and godina whenever txtBar is validated.
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		// Read-only; filled only by unosIspravanDo after the article lookup.
		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(210);

		// Name fragment for the LIKE filter, shown and used only in name mode.
		txtNaziv = SwingUtil.createSelectAllTextField(380, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));

		// Zero-width field; when validation runs for it, unosIspravanDo bounces focus between the
		// print button and txtBar.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		// Exactly one of radioSifra and radioKatBroj starts selected, chosen by the
		// KATALOSKI_PRIKAZ option.
		radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioBarKod = SwingUtil.createJRadioButton("Bar kod", false);
		radioKatBroj = SwingUtil.createJRadioButton("Kat. broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? true : false);

		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioSaPromjenama = SwingUtil.createJRadioButton("Sa " + Nazivi.promjenama(false), false);
		radioPoIzlazu = SwingUtil.createJRadioButton("Po zadnjem iz.", false);
		radioSaCijenom = SwingUtil.createJRadioButton("Sa " + Nazivi.cijenom(false), false);

		// These radios route to actionPerformed, which refreshes widget visibility and refocuses
		// the warehouse field.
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

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// The first radio group holds the four search modes plus radioPoIzlazu; the second holds
		// radioSve and radioSaPromjenama at the top of a border pane.
		JPanel panelOpcije = createGridPane(1, 2);
		JPanel panelBorder = createBorderPane();
		JPanel panelOpcija = createGridPane(1, 2);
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

		panelOpcija.add(panelOpcije);
		panelOpcija.add(panelBorder);
		aContainer.add(panelOpcija);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		// Each DoActionMreza carries the report name that reaches printPressed as aReport; both
		// the SQL and configureTable branch on these names.
		btnStampa = createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " grupa " + Nazivi.cjenovnik(false), "IzvNomenGrupaCenovnikPiramida"));
		panelDugmad.add(btnStampa);
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " " + Nazivi.cjenovnik(false) + " nomen", "IzvCjenovnikNomenGrupaPiramida")));
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po zadnjim " + Nazivi.promjenama(false), "IzvNomenZadnjemPromjene")));
		aContainer.add(panelDugmad);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// When aControl is not one of the criteria fields every check runs; a false result stops
		// the report with focus already moved to the bad field.
		if (!unosIspravanDo(aControl))
			return;

		// Reads the warehouse row for the company code and sifras; its ID, code and name feed both
		// the query and the report header, falling back to 0 or an empty name when no row is
		// found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Reset first so a producer ID from an earlier run never filters this one.
		idProizvodjaca = 0;
		if (sifraProizvodjaca != 0) {
			// The company condition is added to the producer lookup only when komtpred is on.
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraProizvodjaca);
			CursorTableModel rsProizvodjac = readTab("komt");
			idProizvodjaca = !rsProizvodjac.isEmpty() ? rsProizvodjac.getIntAtCol("ID") : 0;
		}

		// A fresh map per run holds the named report parameters; izv_naslov is added after the
		// query, once the title is known.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("KANAL", kanal);
		paramsMap.put("ZEMLJA", zemlja);
		paramsMap.put("KUPAC", kupac);
		paramsMap.put("DOBAVLJAC", dobavljac);
		paramsMap.put("KATEGORIJAP", kategorijaP);
		paramsMap.put("PODKATEGORIJAP", podkategorijaP);
		paramsMap.put("GRUPAP", grupaP);
		paramsMap.put("PODGRUPAP", podgrupaP);

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		// null rather than empty text when no producer was resolved.
		paramsMap.put("proizvodjac", idProizvodjaca != 0 ? txtSifraProizvodjacaNatpis.getText() : null);

		// Positional values must follow the order of the ? markers in the SQL below: sklaid, the
		// year when viseGodina is on, each nonzero filter in the same sequence, then nomenid and
		// the LIKE pattern. For example, with viseGodina off, kanal 5 and grupaP 12 the list is
		// [sklaid, 5, 12] against SKLAID=?, KA.SIFRA=?, GP.SIFRA=?. A new filter must go into both
		// places at the same position.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (kanal != 0)
			params.add(kanal);
		if (zemlja != 0)
			params.add(zemlja);
		if (kupac != 0)
			params.add(kupac);
		if (dobavljac != 0)
			params.add(dobavljac);
		if (kategorijaP != 0)
			params.add(kategorijaP);
		if (podkategorijaP != 0)
			params.add(podkategorijaP);
		if (grupaP != 0)
			params.add(grupaP);
		if (podgrupaP != 0)
			params.add(podgrupaP);
		if (idProizvodjaca != 0)
			params.add(idProizvodjaca);
		if (nomenid != 0)
			params.add(nomenid);
		// The fragment matches anywhere in the name: nazivArtikla abc becomes %abc%, and an empty
		// fragment becomes %%.
		if (radioNaziv.isSelected())
			params.add("%" + nazivArtikla + "%");

		// RBR counts rows through the @brojac session variable. RAZLIKAUL and RAZLIKAIZ give days
		// from the last in and out dates to now, or 0 when the date is 0001-01-01. The WHERE test
		// on CENOVNIK.SKLAID drops articles without a price row for this warehouse even though the
		// join is outer. IzvCjenovnikNomenGrupaEUR takes prices from NOMEN.CENAM with purchase
		// price 0. HAVING keeps rows where either difference is nonzero. The last sort key is
		// KATBROJ, NOMEN.SIFRA or NOMEN.NAZIV, and bar code and name modes both sort by name.
		String sql = "SELECT @brojac:=@brojac+1 as RBR, KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP, NOMEN.SIFRA,"
						+ (radioKatBroj.isSelected() ? "NOMEN.KATBROJ KAT_BROJ," : "NOMEN.BAR_KOD,")
						+ "KATBROJ,NOMEN.NAZIV,"
						+ " IF(L.DATUL <> '0001-01-01', DATEDIFF(NOW(), L.DATUL), 0) AS RAZLIKAUL, L.DATUL, IF(L.DATIZ <> '0001-01-01', DATEDIFF(NOW(), L.DATIZ), 0) AS RAZLIKAIZ, L.DATIZ, "
						+ " NOMEN.JM,(IF(ISNULL(GRUPA.NAZIV),'',GRUPA.NAZIV)) NAZIV_B,"
						+ " (IF(ISNULL(PODGRUPA.NAZIV),'',PODGRUPA.NAZIV)) NAZIV_C,"
						+ " (IF(ISNULL(KA.NAZIV),'',KA.NAZIV)) NAZIV_KA,"
						+ " (IF(ISNULL(ZE.NAZIV),'',ZE.NAZIV)) NAZIV_ZE,"
						+ " (IF(ISNULL(KU.NAZIV),'',KU.NAZIV)) NAZIV_KU,"
						+ " (IF(ISNULL(DO.NAZIV),'',DO.NAZIV)) NAZIV_DO,"
						+ " (IF(ISNULL(KP.NAZIV),'',KP.NAZIV)) NAZIV_KP,"
						+ " (IF(ISNULL(PKP.NAZIV),'',PKP.NAZIV)) NAZIV_PKP,"
						+ " (IF(ISNULL(GP.NAZIV),'',GP.NAZIV)) NAZIV_GP,"
						+ " (IF(ISNULL(PGP.NAZIV),'',PGP.NAZIV)) NAZIV_PGP,"
						+ (aReport.equalsIgnoreCase("IzvCjenovnikNomenGrupaEUR") ?
							" 0 AS NABCENA, NOMEN.CENAM AS PRODCENA"
							: " CENOVNIK.NABCENA,CENOVNIK.PRODCENA")
						// group and subgroup: fields of the designs shared with IzvjestajNomenPoGrupiPodgrupi
						+ ",GRUPA.SIFRA AS GRUPA,PODGRUPA.SIFRA AS PODGRUPA"
						+ " FROM nomen as NOMEN "
						+ " LEFT OUTER JOIN grupa as GRUPA ON NOMEN.GRUPAID=GRUPA.ID "
						+ " LEFT OUTER JOIN podgrupa as PODGRUPA ON NOMEN.PODGRUPAID=PODGRUPA.ID "
						+ " LEFT OUTER JOIN kanal AS KA on NOMEN.kanal=KA.SIFRA "
						+ " LEFT OUTER JOIN zemlja AS ZE on NOMEN.ZEMLJA=ZE.SIFRA "
						+ " LEFT OUTER JOIN kupac AS KU on NOMEN.KUPAC=KU.SIFRA "
						+ " LEFT OUTER JOIN dobavljac AS DO on NOMEN.DOBAVLJAC=DO.SIFRA "
						+ " LEFT OUTER JOIN kategorijap AS KP on NOMEN.KATEGORIJAP=KP.SIFRA "
						+ " LEFT OUTER JOIN podkategorijap AS PKP on NOMEN.PODKATEGORIJAP=PKP.SIFRA "
						+ " LEFT OUTER JOIN grupap AS GP on NOMEN.GRUPAP=GP.SIFRA "
						+ " LEFT OUTER JOIN podgrupap AS PGP on NOMEN.PODGRUPAP=PGP.SIFRA "
						+ " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID "
						+ " LEFT OUTER JOIN lager AS L ON CENOVNIK.SKLAID = L.SKLAID "
						+ (Opcije.viseGodina ? " AND CENOVNIK.GODINA=L.GODINA " : "")
						+ "AND NOMEN.ID = L.NOMENID "
						+ " WHERE CENOVNIK.SKLAID= ? "
						+ (Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "")
						+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
						+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
						+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
						+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
						+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
						+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
						+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
						+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
						+ (idProizvodjaca != 0 ? " AND NOMEN.SIFRAPRID = ? " : "")
						+ (nomenid != 0 ? " AND NOMEN.ID = ? " : "")
						+ (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
						+ (aReport.equalsIgnoreCase("IzvCjenovnikNomenGrupaEUR") && radioSaCijenom.isSelected() ? " AND NOMEN.CENAM <> 0" : "")
						+ (radioSaPromjenama.isSelected() ? " HAVING (RAZLIKAUL <> 0 OR RAZLIKAIZ <> 0)" : "")
						+ " ORDER BY " + (radioPoIzlazu.isSelected() ? "RAZLIKAIZ DESC, " : "")
						+ " KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA,"
						+ (radioKatBroj.isSelected() ? "NOMEN.KATBROJ" : radioSifra.isSelected() ? "NOMEN.SIFRA" : "NOMEN.NAZIV");

		// The set statement is passed ahead of the query so RBR numbering restarts at 1 on every
		// run; the result replaces pom_kartica, which configureTable binds to the table.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		// report must be set before configureTable, which branches on its value.
		this.report = aReport;
		this.naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", this.naslov);

		this.configureTable();

		// The cursor and parameters go to report preparation before the base class continues its
		// own print handling.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {
		// Text that does not parse falls back to the default 0, which every later check and the
		// query read as no filter; for example " 12 " gives 12.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		kanal = NumberUtil.strToIntDef(txtKanal.getText().trim(), 0);
		zemlja = TextUtil.strToIntDef(txtZemlja.getText().trim(), 0);
		kupac = TextUtil.strToIntDef(txtKupac.getText().trim(), 0);
		dobavljac = TextUtil.strToIntDef(txtDobavljac.getText().trim(), 0);
		kategorijaP = TextUtil.strToIntDef(txtKategorijaP.getText().trim(), 0);
		podkategorijaP = TextUtil.strToIntDef(txtPodkategorijaP.getText().trim(), 0);
		grupaP = TextUtil.strToIntDef(txtGrupaP.getText().trim(), 0);
		podgrupaP = TextUtil.strToIntDef(txtPodgrupaP.getText().trim(), 0);
		sifraProizvodjaca = NumberUtil.strToIntDef(txtSifraProizvodjaca.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
		nazivArtikla = txtNaziv.getText().trim();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Sets which article widgets show first: code, bar code and catalogue modes show the
		// article row and hide the name field, and name mode does the reverse.
		if (radioSifra.isSelected() || radioBarKod.isSelected() || radioKatBroj.isSelected()) {
			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtKanal.setVisible(true);
			txtKanalNatpis.setVisible(true);
			txtZemlja.setVisible(true);
			txtZemljaNatpis.setVisible(true);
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
			txtKanal.setVisible(true);
			txtKanalNatpis.setVisible(true);
			txtZemlja.setVisible(true);
			txtZemljaNatpis.setVisible(true);
			txtBar.setVisible(false);
			txtSifran.setVisible(false);
			txtSifranNatpis.setVisible(false);
			txtRadiFokusa.setVisible(false);
			lblArtikal.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}

		// Repaints the centre panel so the visibility changes appear at once.
		super.panelC.repaint();

		// Checks run in screen order and stop at aControl: the field being left returns true
		// before its own check, so only the fields above it are validated. For example, leaving
		// txtKupac checks warehouse, channel and country but not the customer itself.
		if (aControl == txtSifras)
			return true;
		// saEkrana refreshes every int field before any check reads them.
		saEkrana();
		// The warehouse is required: a 0 code fails, and so does a nonzero code whose name field
		// stayed empty.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladišta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtKanal)
			return true;
		else if (kanal != 0) {
			// Channel and every code after it are optional: 0 skips the check, while a nonzero
			// code with an empty name field is rejected and focus goes back there.
			if (txtKanalNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru kanala!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtKanal, true);
				return false;
			}
		}

		if (aControl == txtZemlja)
			return true;
		else if (zemlja != 0) {
			if (txtZemljaNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru zemlje!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtZemlja, true);
				return false;
			}
		}

		if (aControl == txtKupac)
			return true;
		else if (kupac != 0) {
			if (txtKupacNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru kupca!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtKupac, true);
				return false;
			}
		}

		if (aControl == txtDobavljac)
			return true;
		else if (dobavljac != 0) {
			if (txtDobavljacNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru dobavljaca!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtDobavljac, true);
				return false;
			}

		}

		if (aControl == txtKategorijaP)
			return true;
		else if (kategorijaP != 0) {
			if (txtKategorijaPNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru kategorije!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtKategorijaP, true);
				return false;
			}

		}
		if (aControl == txtPodkategorijaP)
			return true;
		else if (podkategorijaP != 0) {
			if (txtPodkategorijaPNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru podkategorije!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtPodkategorijaP, true);
				return false;
			}

		}
		if (aControl == txtGrupaP)
			return true;
		else if (grupaP != 0) {
			if (txtGrupaPNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru grupe!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtGrupaP, true);
				return false;
			}

		}
		if (aControl == txtPodgrupaP)
			return true;
		else if (podgrupaP != 0) {
			if (txtPodgrupaPNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru podgrupu!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtPodgrupaP, true);
				return false;
			}

		}
		if (aControl == txtSifraProizvodjaca)
			return true;
		else if (sifraProizvodjaca != 0) {
			if (txtSifraProizvodjacaNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru proizvođača!", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtSifraProizvodjaca, true);
				return false;
			}
		}
		// Leaving txtBar only rebinds the article browse to the current sklaid and godina and
		// resets bio; the article itself is resolved on the next validation that gets past this
		// point.
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			bio = false;
			return true;
		}
		// Typed text is resolved into nomenid only outside name mode, and the lookup is skipped
		// when the trimmed text equals barStari.
		String bar = txtBar.getText().trim();
		if (txtBar.getText().length() > 0 && !radioNaziv.isSelected()) {
			if (!bar.equalsIgnoreCase(barStari)) {
				barStari = bar;
				// nadjiNomenId maps the typed key to an ID, then the nomen row with that ID
				// supplies the code and name shown.
				nomenid = Procedure.nadjiNomenId(bar_kod);
				dodajUslov("ID", nomenid);
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();

				if (result) {
					sifran = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				} else {
					// No row found: the text is shown as the code if it parses as a number, else
					// 0, and nomenid 0 removes the single-article filter.
					sifran = NumberUtil.strToIntDef(bar, 0);
					nomenid = 0;
					txtSifran.setText("" + sifran);
					txtSifranNatpis.setText("");
				}
			}
		} else {
			// Empty text or name mode clears the cache and nomenid, so no single-article filter
			// reaches the query.
			barStari = "";
			sifran = NumberUtil.strToIntDef(bar, 0);
			nomenid = 0;
			txtSifran.setText("" + sifran);
			txtSifranNatpis.setText("");
		}
		// Focus bounce: with bio false the print button takes focus and bio becomes true; with bio
		// true focus returns to txtBar and bio becomes false.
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

		// In name mode leaving txtNaziv clears bio; every path past the bar checks returns true.
		if (radioNaziv.isSelected())
			if (aControl == txtNaziv) {
				bio = false;
				return true;
			}
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Called with txtSifras so only the visibility switch runs and no warning can appear; then
		// any of the four search modes puts focus on the warehouse field.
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

	@Override
	protected void layoutComponentsCenter(Container container) {
		// One flow row per criterion, each holding a 75-wide label, the code field and its name
		// field.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 75));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Kanal:", 75));
		red.add(txtKanal);
		red.add(txtKanalNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Zemlja:", 75));
		red.add(txtZemlja);
		red.add(txtZemljaNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Kupac:", 75));
		red.add(txtKupac);
		red.add(txtKupacNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dobavljac:", 75));
		red.add(txtDobavljac);
		red.add(txtDobavljacNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Kategorija:", 75));
		red.add(txtKategorijaP);
		red.add(txtKategorijaPNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Podkategorija:", 75));
		red.add(txtPodkategorijaP);
		red.add(txtPodkategorijaPNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa:", 75));
		red.add(txtGrupaP);
		red.add(txtGrupaPNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Podgrupa:", 75));
		red.add(txtPodgrupaP);
		red.add(txtPodgrupaPNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvođač:", 75));
		red.add(txtSifraProizvodjaca);
		red.add(txtSifraProizvodjacaNatpis);
		panelPolja.add(red);
		red = createFlowPane();
		// The article row holds both the article widgets and the name widgets; unosIspravanDo
		// shows one set and hides the other, which is why lblArtikal and lblNaziv are kept as
		// fields.
		lblArtikal = SwingUtil.createJLabel("Artikal:", 75);
		red.add(lblArtikal);
		red.add(txtBar);
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		red.add(txtRadiFokusa);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 75);
		red.add(lblNaziv);
		red.add(txtNaziv);
		panelPolja.add(red);
		container.add(panelPolja);
	}

	@Override
	protected void configureTable() {
		// Only a loaded cursor has columns, so the empty start model is left alone. Names given to
		// setColumn must match the SQL aliases, and widths 0, 0, 0 hide a column while its data
		// stays in the cursor for the report.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales 25 by Procedure.fh; for example 1.2 gives 30.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KANAL", "KAN", 30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA", "ZEM", 30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "KUPAC", "KUP", 30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC", "DOB", 30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP", "KAT",30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP", "POD",30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "GRUPAP", "GRU",30, 35, 55);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP", "POD",30, 35, 55);
			
			SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 40, 160);
			// Day differences and dates are shown only for IzvNomenZadnjemPromjene.
			if (report.equalsIgnoreCase("IzvNomenZadnjemPromjene")) {
				SwingUtil.setColumn(tblSpisak, "RAZLIKAUL", 40, 60, 360);
				SwingUtil.setColumn(tblSpisak, "DATUL", 30, 40, 320);
				SwingUtil.setColumn(tblSpisak, "RAZLIKAIZ", 40, 60, 360);
				SwingUtil.setColumn(tblSpisak, "DATIZ", 30, 40, 320);
			} else {
				SwingUtil.setColumn(tblSpisak, "RAZLIKAUL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATUL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RAZLIKAIZ", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATIZ", 0, 0, 0);
			}
			// Must name the same alias the SQL chose: KAT_BROJ in catalogue mode, BAR_KOD
			// otherwise.
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 40, 120, 2700);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 330, 350);
			SwingUtil.setColumn(tblSpisak, "JM", 35, 40, 90);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP", 0, 0, 0);
			// Purchase price is hidden when the report name contains IzvNomenGrupaCenovnikPiramida
			// or equals IzvCjenovnikNomenGrupaEUR, where the query sets it to 0; sale price always
			// shows.
			if (!report.contains("IzvNomenGrupaCenovnikPiramida") && !report.equalsIgnoreCase("IzvCjenovnikNomenGrupaEUR")) {
				SwingUtil.setColumn(tblSpisak, "NABCENA", 40, 70, 200);
			} else {
				SwingUtil.setColumn(tblSpisak, "NABCENA", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "PRODCENA", 40, 70, 200);
		}
		// The base class setup runs even when no columns were loaded.
		super.configureTable();
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		// The printer button receives txtSifras as its control, and a 750-wide red label with no
		// text follows it.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		container.add(red);
	}

}
