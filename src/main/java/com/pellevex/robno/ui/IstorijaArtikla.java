/*
 * Builds an article-history report screen. The user picks an article range by barcode or code, an
 * optional user, entry-date and state-date ranges, and a state option. Printing lists current rows
 * from nomen, changed or deleted rows from nomen_istorija, or both, merged into one numbered list.
 * saEkrana copies the field texts into the numeric and date fields. unosIspravanDo validates up to
 * the focused control and resolves barcodes to article codes. printPressed turns the result into
 * SQL conditions plus parameters, loads the cursor, sets up the grid and prepares the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class IstorijaArtikla extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtDatumStanjaOd;
	private JTextField txtDatumStanjaDo;
	/**
	 * Parsed copies of the date fields, refreshed by saEkrana. A null start date means that range
	 * adds no filter to the filter text or to the query.
	 */
	private Date datumStanjaOd = null;
	private Date datumStanjaDo = null;
	private JTextField txtDatumUnosaOd;
	private JTextField txtDatumUnosaDo;
	private Date datumUnosaOd = null;
	private Date datumUnosaDo = null;
	private JTextField txtSifraKor;
	private JTextField txtSifraKorNaziv;
	private JRadioButton radioSve;
	private JRadioButton radioPregled;
	private JRadioButton radioIzmjenjeno;
	private JRadioButton radioObrisano;

	/**
	 * Article codes resolved from the barcode fields. A value of 0 for sifranOd means no article
	 * range is applied when printing.
	 */
	private int sifranOd = 0, sifranDo = 0;
	/**
	 * barOdStari and barDoStari hold the last barcodes that were looked up. A barcode equal to
	 * them, ignoring case, skips the nomen lookup and keeps the codes already shown.
	 */
	private String barOd = "", barDo = "", barOdStari = "", barDoStari = "";
	private int sifkor = 0;

	public IstorijaArtikla(Application aApp) {
		super(aApp, 800, 355);
		setTitle("Istorija artikla");
		// The state range defaults to 01.01. of Procedure.godina_preduzeca at 00:00:00, through
		// today at 23:59:59. The fields must already exist here, so initComponents has to have run
		// during the super call.
		txtDatumStanjaOd.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(Util.strToDate("01.01." + Procedure.godina_preduzeca), 0, 0, 0)));
		txtDatumStanjaDo.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(new Date(), 23, 59, 59)));
		pack();
	}

	@Override
	protected void initComponents() {

		// nomen..../
		txtBarOd = SwingUtil.createSelectAllTextField(80, true);
		// Each editable field gets a ProveraUnosaListener bound to this frame, which ties focus
		// changes to the validation in unosIspravanDo.
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		// Barcode input is capped at 16 characters.
		txtBarOd.setDocument(new StringDocument(16));
		txtBarOd.addKeyListener(KeyListeners.browseNomen(txtBarOd, application, potvrda));

		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(359);

		txtBarDo = SwingUtil.createSelectAllTextField(80, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		txtBarDo.addKeyListener(KeyListeners.browseNomen(txtBarDo, application, potvrda));

		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);

		// korisnik/
		txtSifraKor = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(440);
		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor, application));
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor, txtSifraKorNaziv, "korisnik", "JAVNA", "NAZIV"));

		// filteri
		txtDatumStanjaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumStanjaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaDo.addFocusListener(new ProveraUnosaListener(this));

		// stanje
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioPregled = SwingUtil.createJRadioButton("Upisano", false);
		radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), false);
		radioObrisano = SwingUtil.createJRadioButton("Obrisano", false);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The single east button runs this report through DoActionMreza under the name
		// IstorijaArtikla.
		content.add(createButton(new DoActionMreza(this, "Istorija artikla","IstorijaArtikla")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSve);
		nizopcija.add(radioPregled);
		nizopcija.add(radioIzmjenjeno);
		nizopcija.add(radioObrisano);
		aContainer.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1));
	}

	@Override
	public void saEkrana() {
		// An empty barcode becomes "0", so an empty Od field later resolves to article code 0,
		// which means no range.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		// A non-numeric or empty user code gives 0, which means no user filter.
		sifkor = NumberUtil.strToIntDef(txtSifraKor.getText(), 0);

		datumUnosaOd = Util.strToDateTime(txtDatumUnosaOd.getText().trim());
		datumUnosaDo = Util.strToDateTime(txtDatumUnosaDo.getText().trim());
		datumStanjaOd = Util.strToDateTime(txtDatumStanjaOd.getText().trim());
		datumStanjaDo = Util.strToDateTime(txtDatumStanjaDo.getText().trim());
	}

	/**
	 * Validates the fields in screen order and returns true as soon as it reaches aControl, so
	 * only fields before the focused one are checked. Passing a control outside the list, as
	 * printPressed may, checks everything.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fresh values are read first because every check below works on the parsed fields, not
		// the raw text.
		saEkrana();
		if (aControl == txtBarOd)
			return true;

		// A non-empty barcode is looked up only when it differs from the cached one. An empty
		// field resolves straight to code 0.
		if (txtBarOd.getText().length() > 0) {
			// bar_kod/
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				// The ID condition must be added before readTab, which reads nomen filtered by
				// that condition.
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");

				boolean result = !rs.isEmpty();
				sifranOd = (result ? rs.getIntAtCol("SIFRA") : 0);
				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

				// A barcode matching no article is taken as the article code itself. For example,
				// "125" gives 125 with an empty name, while "AB1" gives 0.
				if (rs.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd + "");
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd + "");
			txtSifranOdNatpis.setText("");
		}

		if (aControl == txtBarDo) {
			// On entering the Do field, it is prefilled with the Od barcode and selected, so a
			// single-article range needs no extra typing.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			return true;
		}

		if (txtBarDo.getText().length() > 0) {
			// bar_kod/
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");

				boolean result = !rs.isEmpty();
				if (result) {
					sifranDo = (result ? rs.getIntAtCol("SIFRA") : 0);
					txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				} else {
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo + "");
					txtSifranDoNatpis.setText("");
				}
			}
		} else {
			barDoStari = barDo;
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo + "");
			txtSifranDoNatpis.setText("");
		}

		// An Od code with an empty or lower Do is rejected. For example, Od 100 with Do empty
		// gives 100 > 0, and focus returns to txtBarDo.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		// The user code has no cross-field rule, so reaching it ends the checks.
		if (aControl == txtSifraKor)
			return true;

		if (aControl == txtDatumUnosaOd)
			return true;
		if (aControl == txtDatumUnosaDo)
			return true;
		// Each date range is compared only when both ends parsed. For example, 05.03 to 01.03 is
		// rejected, while an open end passes.
		if (datumUnosaOd != null && datumUnosaDo != null && datumUnosaOd.after(datumUnosaDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumUnosaOd, true);
			return false;
		}

		if (aControl == txtDatumStanjaOd)
			return true;
		if (aControl == txtDatumStanjaDo)
			return true;
		if (datumStanjaOd != null && datumStanjaDo != null && datumStanjaOd.after(datumStanjaDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumStanjaOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Validation runs first so the fields below hold the current screen values and resolved
		// codes.
		if (!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<>();
		// Human-readable filter line for the report. For example, codes 5 to 9 with user 3 give
		// "ARTIKAL OD: 5 DO: 9; KORISNIK: 3 - <name>". No range gives "SVI ARTIKLI".
		paramsMap.put("filteri", ((sifranOd != 0 ? "ARTIKAL OD: " + sifranOd + " DO: " + sifranDo : "SVI ARTIKLI")
				+ (sifkor != 0 ? "; KORISNIK: " + sifkor + " - " + txtSifraKorNaziv.getText().trim() : "")
				+ (datumUnosaOd != null ? "; DATUM UNOSA OD: " + Util.formatDateTime(datumUnosaOd) + " DO: "
						+ Util.formatDateTime(datumUnosaDo) : "")
				+ (datumStanjaOd != null
						? "; DATUM STANJA OD: " + Util.formatDateTime(datumStanjaOd) + " DO: "
								+ Util.formatDateTime(datumStanjaDo)
						: "")));

		// One shared parameter list covers both SELECTs. The nomen block's values come first, then
		// the history block's, each appended under the same conditions that add that block's
		// optional clauses. With Sve, the values appear twice.
		ArrayList<Object> params = new ArrayList<Object>();

		if (radioPregled.isSelected() || radioSve.isSelected()) {
			params.add(Procedure.sifra_preduzeca);
			if (sifranOd != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}
			if (sifkor != 0)
				params.add(sifkor);
			if (datumUnosaOd != null) {
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}
			if (datumStanjaOd != null) {
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}

		}
		if (radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()) {
			params.add(Procedure.sifra_preduzeca);
			if (sifranOd != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}
			if (sifkor != 0)
				params.add(sifkor);
			if (datumUnosaOd != null) {
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}
			if (datumStanjaOd != null) {
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}
		}

		// The inner query tags nomen rows as Upisano with INDEKS 3. History rows get INDEKS 1 when
		// AKCIJA is 'I', shown as Izmjenjeno, and 2 otherwise, shown as Obrisano. Rows are sorted
		// by code, state date and INDEKS. UNION ALL joins the two blocks only for Sve. The inner
		// ORDER BY carries a LIMIT so the derived table keeps its order while the @a user
		// variable, reset by select @a:=0, numbers rows as RBR.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.SIFRA, T.NAZIV, T.JM, T.KOMPAK,T.TEZINA,T.OZNAKA,T.PROIZVOD,T.FAB_BROJ,T.KATBROJ,T.BAR_KOD,"
				+ "T.KORISNIK,T.DATUM_U,T.STANJE,T.DATUM_STANJA, T.CENA, T.CENAM, T.AKCIZA, T.TAKSA, T.PAK,T.MALCEN,T.VELEP2,T.MINZAL,T.MAXZAL,T.MALCEN2, "
				+ "T.OZNAKCIZA,T.ZAPREMINA,T.BRKOM,T.RABAT,T.MERENJE,T.GRUPAID,T.PODGRUPAID,T.POREZID,T.SIFRAPRID,T.UVOZNIKID,T.ID, T.SIFKOR,T.RAZLIKA,T.IPARC,"
				+ "T.STAMPANO,T.UKALKMARZA,T.POM,T.OPISN,T.BREND,T.DOZVOLJENRASHOD,T.CARINSKA_STOPA,T.NETO,T.SIFRAP,T.INDEKS  FROM (select @a:=0)a,("
				+ ((radioPregled.isSelected() || radioSve.isSelected()) ? "SELECT N.SIFRAP, N.NAZIV, N.KOMPAK, N.JM, N.CENA, N.CENAM, N.AKCIZA, N.TAKSA, N.PAK,N.MALCEN,N.VELEP2,N.MINZAL,N.MAXZAL,N.OZNAKA,N.BAR_KOD,N.MALCEN2,N.KATBROJ, N.PROIZVOD,N.OZNAKCIZA,N.FAB_BROJ,N.ZAPREMINA,N.TEZINA,N.BRKOM,N.RABAT,N.SIFRA,N.MERENJE,N.GRUPAID,N.PODGRUPAID,N.POREZID,N.SIFRAPRID,N.UVOZNIKID,N.ID, N.DATUM_U,N.SIFKOR,K.NAZIV KORISNIK,N.RAZLIKA,N.IPARC,N.STAMPANO,N.UKALKMARZA,N.POM,N.OPISN,N.BREND,N.DOZVOLJENRASHOD,N.CARINSKA_STOPA,N.NETO, 'Upisano' STANJE,N.DATUM_U DATUM_STANJA, 3 INDEKS FROM  nomen N LEFT OUTER JOIN korisnik AS K ON N.SIFKOR=K.JAVNA WHERE N.SIFRAP = ? "
								+ (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
								+ (sifkor != 0 ? " AND N.SIFKOR = ?  " : "")
								+ (datumStanjaOd != null ? " AND (N.DATUM_U BETWEEN ? and ? )" : "")
								+ (datumUnosaOd != null ? " AND (N.DATUM_U BETWEEN ? and ? )" : "")
						: "")
				+ ((radioSve.isSelected()) ? " UNION ALL " : "")
				+ ((radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected())
						? "SELECT N.SIFRAP, N.NAZIV, N.KOMPAK, N.JM, N.CENA, N.CENAM, N.AKCIZA, N.TAKSA, N.PAK,N.MALCEN,N.VELEP2,N.MINZAL,N.MAXZAL,N.OZNAKA,N.BAR_KOD,N.MALCEN2,N.KATBROJ, N.PROIZVOD,N.OZNAKCIZA,N.FAB_BROJ,N.ZAPREMINA,N.TEZINA,N.BRKOM,N.RABAT,N.SIFRA,N.MERENJE,N.GRUPAID,N.PODGRUPAID,N.POREZID,N.SIFRAPRID,N.UVOZNIKID,N.ID, N.DATUM DATUM_U,N.SIFKOR,K.NAZIV KORISNIK,N.RAZLIKA,N.IPARC,N.STAMPANO,N.UKALKMARZA,N.POM,N.OPISN,N.BREND,N.DOZVOLJENRASHOD,N.CARINSKA_STOPA,N.NETO, IF(AKCIJA='I','"
								+ Nazivi.Izmjenjeno(false) + "','Obrisano') STANJE,N.DATUM_U DATUM_STANJA, IF(AKCIJA='I',1,2) INDEKS"
								+ " FROM " + " nomen_istorija N"
								+ " LEFT OUTER JOIN korisnik AS K ON N.SIFKOR=K.JAVNA" + " WHERE N.SIFRAP = ? "
								+ (radioIzmjenjeno.isSelected() ? " AND (N.AKCIJA = 'I') " : "")
								+ (radioObrisano.isSelected() ? " AND (N.AKCIJA = 'B') " : "")
								+ (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
								+ (sifkor != 0 ? " AND N.SIFKOR = ?  " : "")
								+ (datumUnosaOd != null ? " AND (N.DATUM BETWEEN ? and ? )" : "")
								+ (datumStanjaOd != null ? " AND (N.DATUM_U BETWEEN ? and ? )" : "")
						: "")
				+ " ORDER BY SIFRA, DATUM_STANJA, INDEKS  LIMIT 18446744073709551615)T ORDER BY RBR";

		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		// report and naslov are set before the table and report are prepared, and the title also
		// goes into paramsMap as izv_naslov.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// The grid is bound to the new cursor before the report is prepared from that same cursor
		// and parameter map.
		configureTable();

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		// The base class finishes printing only after pom_kartica, report and paramsMap are in
		// place.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// Each filter row is a flow pane in a one-column grid. Labels share a width of 102 so the
		// inputs line up.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 102));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 102));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 102));
		row.add(txtSifraKor);
		row.add(txtSifraKorNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum unosa od:", 102));
		row.add(txtDatumUnosaOd);
		row.add(SwingUtil.createJLabel("do:", 249));
		row.add(txtDatumUnosaDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum stanja od:", 102));
		row.add(txtDatumStanjaOd);
		row.add(SwingUtil.createJLabel("do:", 249));
		row.add(txtDatumStanjaDo);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(0, 1);
		JPanel row = createFlowPane();
		// The printer button is tied to txtBarOd. The blank label pads the row to a wide fixed
		// width.
		row.add(createButton(new StampacAction(this, "Štampač", txtBarOd)));
		row.add(SwingUtil.createJLabel(" ", 890));
		panelGlavni.add(row);
		aContainer.add(panelGlavni);
	}

	@Override
	protected void configureTable() {
		// An empty cursor with no columns leaves the grid model untouched, and only the base
		// configuration runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			// Every column is first set to zero widths, which hides it. The calls below then give
			// back widths only to the listed columns, so any other query column stays hidden.
			for (int i = 0; i < pom_kartica.getColumnCount(); i++) {
				SwingUtil.setColumn(tblSpisak, pom_kartica.getColumnName(i), 0, 0, 0);
			}

			// Arguments are minimum, preferred and maximum width. Where a second name is given, it
			// is the header shown, such as ŠIFRA for SIFRA and P/U for PROIZVOD.
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 60);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 50, 100, 350);
			SwingUtil.setColumn(tblSpisak, "JM", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 20, 40, 60);
			SwingUtil.setColumn(tblSpisak, "TEZINA", "TEŽINA", 20, 40, 60);
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 20, 25, 60);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", "P/U", 20, 25, 60);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 30, 50, 140);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 30, 50, 140);
			SwingUtil.setColumn(tblSpisak, "BAR_KOD", 30, 50, 140);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 50, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 60, 120, 250);
			SwingUtil.setColumn(tblSpisak, "STANJE", 30, 60, 120);
			SwingUtil.setColumn(tblSpisak, "DATUM_STANJA", 60, 120, 250);
		}
		super.configureTable();
	}
}
