/*
 * Builds a report of articles in one warehouse whose shelf-life date falls on or before today plus
 * a chosen number of days. The article must also still have a positive stock balance from this
 * year's movements. The user enters the warehouse, the number of days, and optional group and
 * article ranges. unosIspravanDo checks these fields in form order and turns bar codes into
 * article codes. printPressed then runs one SQL query, and the resulting cursor feeds both the
 * on-screen grid (configureTable) and the printed report (PripremiReport). Double-clicking a row
 * in edit mode opens the movement card of that article.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Ova forma sluzi za pregled rokova trajanja artikala po skladistu.
 */
public class IzvjestajPregledRokova extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/* ****************************************************************** */
	/* Members */
	/* ****************************************************************** */
	// Args for search
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtBarOd,
			txtSifranOd, txtBrojDana, txtSifranOdNatpis, txtBarDo, txtSifranDo,
			txtSifranDoNatpis, txtVrprom, txtGrupaOd, txtGrupaDo,
			txtIstekRoka, txtGrupaNatpis, txtGrupaNatpisDo;
	/**
	 * Both buttons are placed in one radio group by layoutComponentsWest, and "Rok" starts
	 * selected. printPressed reads them to choose the SQL grouping and ordering.
	 */
	private JRadioButton radioRok, radioGrupa;

	/**
	 * Company year, taken from Procedure when the form is built; it is passed to the article
	 * browsers and to the movement card.
	 */
	private int godina = 0;
	/**
	 * Values read off the screen by saEkrana. A value of 0 means the field was blank or not
	 * numeric, and for the range bounds it means that bound is not applied.
	 */
	private int sifras = 0, sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private int brojDana = 0;
	private String barDo = "";
	/**
	 * Internal ID of the warehouse, set by unosIspravanDo from the skla row; 0 when no row
	 * matched.
	 */
	private int sklaid;
	private Date istekRoka = null;
	/**
	 * Last bar code that was looked up for each bound. A nomen lookup runs again only when the
	 * typed code differs from this value, compared case-insensitively.
	 */
	private String barOdStari = "", barDoStari = "";
	/**
	 * Group code bounds; 0 means no bound. A non-zero grupaOd alone filters that single group (see
	 * printPressed).
	 */
	private int grupaOd = 0, grupaDo = 0;
	private Date dpo = null;

	/* ****************************************************************** */
	/* Constructor(s) */
	/* ****************************************************************** */

	/** Kreira novu formu. */
	public IzvjestajPregledRokova(Application aApp) {
		super(aApp);
		super.setTitle("Pregled rokova");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Opens the form already filled with a warehouse and an article code range. The codes are
	 * written both into the bar-code fields and into the read-only code fields, so the range is in
	 * place without a bar-code lookup.
	 */
	public IzvjestajPregledRokova(Application aApp, int aSifras, int aSifranOd,
			int aSifranDo) {
		super(aApp);
		super.setTitle("Lista totala po skladištu i artiklu");
		godina = Procedure.godina_preduzeca;
		this.sifras = aSifras;
		this.sifranOd = aSifranOd;
		this.sifranDo = aSifranDo;
		// *** A Polja
		txtSifras.setText("" + aSifras);
		txtBarOd.setText("" + this.sifranOd);
		txtBarDo.setText("" + this.sifranDo);
		txtSifranOd.setText("" + sifranOd);
		txtSifranDo.setText("" + sifranDo);

		pack();
		SwingUtil.setFocusTo(txtVrprom, true);
	}

	/* ****************************************************************** */
	/* Methods */
	/* ****************************************************************** */

	/**
	 * Creates all components for the form.
	 */
	protected void initComponents() {
		// *** Skladiste
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		// On focus change the listener calls back into this form's validation (unosIspravanDo)
		// with this field as the control.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		// *** Info skladiste
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
		// Fills the read-only caption with NAZIV from SKLA where SIFRA equals the typed code.
		// Validation later treats an empty caption as an unknown warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// Vrsta
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		// Second lookup on the same field; it shows the warehouse type column next to the name.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		// *** Grupe
		txtGrupaOd = SwingUtil.createSelectAllTextField(38, true);
		txtGrupaOd.setDocument(new StringDocument(6));
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		// Info grupe
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(90);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd,
				txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// A key on the group field opens a GRUPA browser that writes the chosen code back into the
		// field.
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd,
				application));
		// *** Grupe
		txtGrupaDo = SwingUtil.createSelectAllTextField(38, true);
		txtGrupaDo.setDocument(new StringDocument(6));
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		// Info grupe
		txtGrupaNatpisDo = SwingUtil.createReadOnlyTextField(90);
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo,
				txtGrupaNatpisDo, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo,
				application));
		// *** Bar Sifre
		this.txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Attaches an article browser for the current warehouse ID and year. unosIspravanDo
		// attaches it again when focus reaches this field, because sklaid is known only after the
		// warehouse has been validated.
		KeyListeners
				.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		// *** A Sifre
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		// *** A Natpisi
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
		// *** Bar Sifre
		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners
				.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		// *** A Sifre
		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		// *** A Natpisi
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(185);

		// Number of days added to the current date; rows whose expiry date is on or before that
		// date are reported.
		txtBrojDana = SwingUtil.createSelectAllTextField(40, true);
		txtBrojDana.setDocument(new NumberDocument(5));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));

		radioRok = SwingUtil.createJRadioButton("Rok", true);
		radioGrupa = SwingUtil.createJRadioButton("Grupa", false);
	}

	/**
	 * Arrange the component on the panel.
	 * 
	 * @param aContainer
	 *            Panel
	 */
	protected void layoutComponentsWest(Container aContainer) {
		// The 1x2 grid holds the radio pair in its first cell and an empty border pane in its
		// second.
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);

		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(this.radioRok);
		nizopcija.add(this.radioGrupa);
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1));

		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}

	/**
	 * Arrange the component on the panel.
	 * 
	 * @param aContainer
	 *            Panel
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelIzvjestaj = createGridPane(0, 1);

		panelIzvjestaj.add(createButton(new DoActionMreza(this,
				"Pregled po rokovima", "IzvPregledPoRokovima")));

		aContainer.add(panelIzvjestaj);
	}

	/**
	 * Otvara prometnu karticu izabranog artikla.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Only edit mode opens the card. The row's article code is passed as both the start and
		// end bound, so the card covers exactly one article in the current warehouse and year.
		if (aEditMode) {
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(
					application, sifras, godina,
					pom_kartica.getIntAtCol(aRow, "SIFRA"),
					pom_kartica.getIntAtCol(aRow, "SIFRA"));
			application.showFrame(form);
		}
	}

	// //////////////////////////////////////////////////////
	// UPDATABLE TABLE DEFINITION
	// /////////////////////////////////////////////////////

	/**
	 * Arrange the update table.
	 */
	@Override
	protected void configureTable() {
		// Before the first print the cursor has no columns, so the grid keeps its default setup
		// until a query has run.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with the font factor Procedure.fh; for example, a factor of 1.2
			// gives 30 pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
			// Columns given zero sizes stay in the cursor passed to the report, but take no room
			// in the grid.
			SwingUtil.setColumn(tblSpisak, "SIFRA_SKLADISTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 50, 70, 125);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 550, 785);
			SwingUtil.setColumn(tblSpisak, "SALDO_KOL", 30, 100, 255);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 60, 200);
			SwingUtil.setColumn(tblSpisak, "SERIJA", 30, 100, 200);
			SwingUtil.setColumn(tblSpisak, "ROK", 50, 100, 200);
			SwingUtil.setColumn(tblSpisak, "GRUPA", 0, 0, 0);
		}
		super.configureTable();
	}

	/**
	 * Prikuplja podatke i priprema izvjestaj za prikaz.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Runs the full validation chain; the fields end up in the members and sklaid is set.
		if (!unosIspravanDo(aControl))
			return;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// The warehouse row is read again here to get its name for the report header and its ID,
		// held in a local that the first SQL placeholder uses.
		CursorTableModel rs = this.readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String orderBy = "";
		String groupBy = "";

		// Report settings
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV")
				: "");
		paramsMap.put("brDana", String.valueOf(brojDana));
		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
		// Example: grupaOd 12 and grupaDo 0 give " GRUPA: 12-" followed by the start group
		// caption. The end part is added only when grupaDo is non-zero.
		paramsMap.put("filteri", (grupaOd != 0 ? " GRUPA: " + grupaOd + "-"
				+ this.txtGrupaNatpis.getText() : "")
				+ (grupaDo != 0 ? " GRUPA: " + grupaDo + "-"
						+ this.txtGrupaNatpisDo.getText() : ""));

		// Kriterijumi izvestaja
		ArrayList<Object> params = new ArrayList<Object>();
		// Binds S.ID = ?; it must stay the first parameter because it is the first placeholder in
		// the SQL.
		params.add(sklaid);

		// Each pair is bound only when its upper bound is non-zero, which matches the conditional
		// BETWEEN clauses appended to the SQL in the same order: group pair first, then article
		// pair.
		// A blank end group takes the start group, so a single start group filters that group.
		int grupaDoUslov = (grupaDo != 0) ? grupaDo : grupaOd;
		if (grupaDoUslov != 0) {
			params.add(grupaOd);
			params.add(grupaDoUslov);
		}
		if (sifranDo != 0) {
			params.add(sifranOd);
			params.add(sifranDo);
		}

		// Kriterijum za sortiranje
		if (radioGrupa.isSelected()) {
			orderBy = "G.SIFRA,PS.NOMENID,PS.SERIJA,PS.ROK_TRAJANJA ";
			groupBy = "G.SIFRA,PS.NOMENID,PS.SERIJA,PS.ROK_TRAJANJA";
		}
		if (radioRok.isSelected()) {
			orderBy = "PS.NOMENID, PS.SERIJA,PS.ROK_TRAJANJA ";
			groupBy = "PS.NOMENID, PS.SERIJA,PS.ROK_TRAJANJA ";
		}

		String kol_a = "";
		String kol_b = "";

		// PS.KOL-PS.KOL contributes zero. kol_a sums rows whose side is neither I, N nor F, and
		// kol_b sums rows whose side is neither U, N nor F, each negated when KOEF is -1.
		kol_a = "SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',"
				+ "PS.KOL-PS.KOL,"
				+ "(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		kol_b = "SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',"
				+ "PS.KOL-PS.KOL,"
				+ "(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";

		String kol_ab = kol_a + "-" + kol_b;

		// brojDana is an int, so concatenating it adds only digits. For 30, a row is kept when its
		// expiry date is on or before now plus 30 days. Only documents dated in the current
		// calendar year count, and type NI is excluded. HAVING drops groups with no positive
		// balance. The "set @a=0" statement run before the query resets the counter, so RBR
		// restarts at 1 on each print.
		String sql = "SELECT CAST(@a := @a + 1 AS SIGNED INTEGER) AS RBR, S.SIFRA AS SIFRA_SKLADISTA, S.NAZIV AS SKLADISTE, N.SIFRA,N.NAZIV, ("
				+ kol_ab
				+ ") as SALDO_KOL, "
				+ " N.JM,PS.SERIJA, PS.ROK_TRAJANJA ROK,  G.SIFRA AS GRUPA,(L.KOLUL-KOLIZ) AS KOLICINA "
				+ "FROM promet AS P "
				+ "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
				+ " LEFT OUTER JOIN vrsta AS V  ON P.VRPROM = V.VRSTA "
				+ "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
				+ "LEFT OUTER JOIN grupa AS G  ON N.GRUPAID = G.ID "
				+ "LEFT OUTER JOIN lager AS L ON L.SKLAID=P.SKLAID AND L.NOMENID=PS.NOMENID "
				+ "WHERE S.ID = ? AND  ADDDATE(NOW(), INTERVAL "
				+ brojDana
				+ " DAY)>=PS.ROK_TRAJANJA"
				+ " AND "
				+ " P.DPO BETWEEN CONCAT (YEAR (NOW()),'-01-01' ) AND CONCAT (YEAR (NOW()),'-12-31') AND P.VRPROM <> 'NI'"
				+ (grupaDoUslov != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "")
				+ (sifranDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
				+ "group by " + groupBy + " HAVING SALDO_KOL>0 "
				+ " order by " + orderBy;

		// Prikupi podatke
		pom_kartica = DataCollector.vratiKursorZa("set @a=0 ", sql, params);

		// Priprema izvjestaja
		this.report = aReport;
		this.naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", this.naslov);
		// The grid is reconfigured after the new cursor is in place, because the column setup
		// needs its columns.
		configureTable();
		PripremiReport.Pripremi(this.report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Vrati polja sa ekrana u odgovarajuce promenljive.
	 */
	@Override
	public void saEkrana() {
		// Blank or non-numeric text becomes 0, which the checks treat as "not entered".
		this.sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// A blank bar code is stored as "0", which later parses to article code 0, meaning no
		// bound.
		barOd = (this.txtBarOd.getText().trim().length() > 0) ? txtBarOd
				.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = (this.txtBarDo.getText().trim().length() > 0) ? txtBarDo
				.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		this.grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		this.grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		this.brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
	}

	/**
	 * Provera unetih polja
	 * 
	 * @return Validni podaci. True or False.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field is never blocked; the warehouse is checked when any later
		// field or the print action validates.
		if (aControl == txtSifras)
			return true;

		saEkrana();
		// Every path below needs a warehouse, so an empty code stops the chain before any lookup.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Looks up the warehouse code within the current company; sklaid stays 0 when nothing
		// matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// A warehouse marked "C" passes only for authorization level 4; any other mark passes for
		// everyone. A missing row or a refused mark ends in the final else branch.
		if (result
				&& (Procedure.ovlascenje == 4 || !rs
						.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {

			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			// Each "aControl == field" return stops validation at the field just left, so checks
			// for fields lower on the form run only when they or the print action are validated.
			if (aControl == txtBrojDana) {
				brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(),
						0);
				// Datum isteka se racuna samo kad postoje datum i polje za prikaz
				if (brojDana != 0 && dpo != null && txtIstekRoka != null) {
					// Adds whole days in milliseconds (days * 86,400,000) to the document date;
					// the long literals keep the multiplication from overflowing int.
					istekRoka = new Date(dpo.getTime() + (brojDana * 24L * 3600L * 1000L));
					txtIstekRoka.setText(Util.formatDate(istekRoka));
				}
				return true;
			}

			// Zero days is refused because it would report only items whose expiry date is already
			// on or before now.
			if (brojDana == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana!");
				SwingUtil.setFocusTo(txtBrojDana, true);
				return false;
			}

			// A non-zero group code must have produced a caption through the GRUPA lookup,
			// otherwise the code does not exist.
			if (aControl == txtGrupaOd) {
				return true;
			}

			if (this.grupaOd != 0) {
				if (txtGrupaNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu grupu !");
					SwingUtil.setFocusTo(txtGrupaOd, true);
					return false;
				}
			}
			if (aControl == txtGrupaDo) {
				return true;
			}
			if (this.grupaDo != 0) {
				if (txtGrupaNatpisDo.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu grupu !");
					SwingUtil.setFocusTo(txtGrupaDo, true);
					return false;
				}
			}
			// The article browser is attached again here so that it uses the warehouse ID just
			// resolved above.
			if (aControl == txtBarOd) {
				KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid,
						godina, potvrda);
				return true;
			}
			// *** Formatiranje Bar Sifre
			if (txtBarOd.getText().length() > 0) {
				// Procedure.nadjiNomenId turns the typed text into a nomen ID. If a row is found,
				// its code and name fill the read-only fields; otherwise the text itself is parsed
				// as an article code and the name is cleared.
				if (!barOd.equalsIgnoreCase(barOdStari)) {
					barOdStari = barOd;

					dodajUslov("ID", Procedure.nadjiNomenId(barOd));
					CursorTableModel rs1 = this.readTab("nomen");
					boolean result1 = !rs1.isEmpty();
					if (result1) {
						sifranOd = (result1) ? rs1.getIntAtCol("SIFRA") : 0;
						txtSifranOd.setText((result1) ? rs1
								.getStringAtCol("SIFRA") : "");
						txtSifranOdNatpis.setText((result1) ? rs1
								.getStringAtCol("NAZIV") : "");
					} else {
						sifranOd = NumberUtil.strToIntDef(barOd, 0);
						txtSifranOd.setText("" + sifranOd);
						txtSifranOdNatpis.setText("");
					}
				}
			} else {
				// Clearing the cache forces a fresh lookup the next time a bar code is typed.
				barOdStari = "";
				sifranOd = NumberUtil.strToIntDef(barOd, 0);
				txtSifranOd.setText("" + sifranOd);
				txtSifranOdNatpis.setText("");
			}
			// When validation reaches the end bar-code field, the start bar code is copied into it
			// and selected, offering a one-article range by default.
			if (aControl == txtBarDo) {
				txtBarDo.setText((this.txtBarOd.getText().length() > 0) ? barOd
						: "");
				txtBarDo.selectAll();
				KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid,
						godina, potvrda);
				return true;
			}
			// *** Formatiranje Bar Sifre
			if (txtBarDo.getText().length() > 0) {
				// Same lookup as for the start bound, with its own cache, so editing one bound
				// does not trigger a lookup for the other.
				if (!barDo.equalsIgnoreCase(barDoStari)) {
					barDoStari = barDo;

					dodajUslov("ID", Procedure.nadjiNomenId(barDo));
					CursorTableModel rs1 = this.readTab("nomen");
					boolean result1 = !rs1.isEmpty();
					if (result1) {
						sifranDo = (result1) ? rs1.getIntAtCol("SIFRA") : 0;
						txtSifranDo.setText((result1) ? rs1
								.getStringAtCol("SIFRA") : "");
						txtSifranDoNatpis.setText((result1) ? rs1
								.getStringAtCol("NAZIV") : "");
					} else {
						sifranDo = NumberUtil.strToIntDef(barDo, 0);
						txtSifranDo.setText("" + sifranDo);
						txtSifranDoNatpis.setText("");
					}
				}
			} else {
				barDoStari = "";
				sifranDo = NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText("" + sifranDo);
				txtSifranDoNatpis.setText("");
			}
			// A start code needs an end code, and the start may not be greater than the end.
			// Example: 120 to 80 is refused, and 0 to 0 passes with no article filter.
			if (sifranOd > 0 && sifranDo == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite krajnju šifru artikla !");
				SwingUtil.setFocusTo(txtBarDo, true);
				return false;
			} else if (sifranOd > sifranDo) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Prva šifra ne moze biti veća od druge !");
				SwingUtil.setFocusTo(txtBarOd, true);
				return false;
			}
		} else {
			// Reached when no warehouse matched the code, or when its "C" mark is not allowed for
			// the user's authorization level.
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		return true;
	}

	/**
	 * Arrange the component on the panel.
	 * 
	 * @param aContainer
	 *            Panel
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		// One row per field group, laid out top to bottom in the same order unosIspravanDo checks
		// them.
		JPanel panelpolja = createGridPane(0, 1); // Panel za polja unosa
		JPanel red1;

		red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Skladište:", 97));
		red1.add(txtSifras);
		red1.add(txtSifrasNatpis);
		red1.add(txtSifrasVrsta);

		panelpolja.add(red1);

		red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Broj dana:", 97));
		red1.add(txtBrojDana);

		panelpolja.add(red1);

		red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Grupa od:", 97));
		red1.add(txtGrupaOd);
		red1.add(txtGrupaNatpis);

		red1.add(SwingUtil.createJLabel("Grupa do:", 58));
		red1.add(txtGrupaDo);
		red1.add(txtGrupaNatpisDo);
		panelpolja.add(red1);

		red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Artikal od:", 97));
		red1.add(txtBarOd);
		red1.add(txtSifranOd);
		red1.add(txtSifranOdNatpis);
		panelpolja.add(red1);

		red1 = createFlowPane();
		red1.add(SwingUtil.createJLabel("Artikal do:", 97));
		red1.add(txtBarDo);
		red1.add(txtSifranDo);
		red1.add(txtSifranDoNatpis);
		panelpolja.add(red1);

		aContainer.add(panelpolja);
	}

	/**
	 * Arrange the component on the panel.
	 * 
	 * @param okvir
	 *            Panel
	 */
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red1 = createFlowPane();
		// The printer button gets the warehouse field as its control, which printPressed passes on
		// to validation.
		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		okvir.add(red1);
	}
}
