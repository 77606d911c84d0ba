/*
 * Builds a filter form and report for the history of work norms: current rows from normrada and
 * modified or deleted rows from normrada_istorija, filtered by product code range, phase, user,
 * entry date and state date. The base frame builds the screen through initComponents and the
 * layout hooks, and calls unosIspravanDo per field, which resolves typed product values to codes
 * and names through nomen. saEkrana copies the screen text into the filter fields that the
 * validation and printPressed share. printPressed validates again, builds one SQL text from parts
 * chosen by the selected radio button, and binds the filters as positional parameters. It then
 * hands the cursor to configureTable and the report preparer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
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

public class IstorijaNormativaRada extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	// TEXT FIELDS
	private JTextField txtBarOd;
	/**
	 * The text fields have no initializers, so the instances created in initComponents during
	 * super(...) are not reset by field initialization, which runs after the super constructor
	 * returns.
	 */
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;

	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;

	private JTextField txtFaza;
	private JTextField txtFazaNatpis;

	private JTextField txtDatumStanjaOd;
	private JTextField txtDatumStanjaDo;
	/**
	 * Filled by saEkrana from the date fields; null marks an unset bound and drops that date
	 * condition from both the query and the filter summary.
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

	// VARIABLES
	private int sifranOd = 0;
	/**
	 * barOd holds the trimmed product text, or "0" when the field is empty; sifranOd is the
	 * resolved product code, and 0 means no product filter.
	 */
	private String barOd = "";

	private int sifranDo = 0;
	private String barDo = "";

	/**
	 * The last product texts already looked up, so unosIspravanDo queries nomen again only when
	 * the typed text changes, compared case-insensitively.
	 */
	private String barOdStari = "";
	private String barDoStari = "";

	private int faza = 0;

	/**
	 * User code from txtSifraKor; 0 means no user filter.
	 */
	private int sifkor = 0;

	/**
	 * ID of the nomen row with code sifranOd, set when the phase field is reached; it scopes the
	 * phase browser and the phase description lookup, and keeps its previous value while sifranOd
	 * is 0.
	 */
	int proizvodid;

	public IstorijaNormativaRada(Application aApp) {
		super(aApp, 800, 340);
		setTitle("Istorija normativa rada");

		// Default state range runs from 1 January of the company year at 00:00:00 to today at
		// 23:59:59; these fields already exist because initComponents ran inside super(...).
		txtDatumStanjaOd.setText(Util
				.formatDateTime(Util.setHoursMinutesSeconds(Util.strToDate("01.01." + Procedure.godina_preduzeca), 0, 0, 0)));

		txtDatumStanjaDo.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(new Date(), 23, 59, 59)));

		pack();
	}

	protected void initComponents() {
		txtBarOd = SwingUtil.createSelectAllTextField(80, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Both product fields accept up to 16 characters and open a product browser from the
		// keyboard; the resolved code and name go to the read-only fields beside them.
		txtBarOd.addKeyListener(KeyListeners.browseNomen(txtBarOd, application, potvrda));

		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(359);

		txtBarDo = SwingUtil.createSelectAllTextField(80, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		txtBarDo.addKeyListener(KeyListeners.browseNomen(txtBarDo, application, potvrda));

		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);

		txtFaza = SwingUtil.createSelectAllTextField(80, true, 4);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		// Phase code limited to 3 digits; this browser lists phases unfiltered until
		// unosIspravanDo rebinds it to the chosen product's ID.
		txtFaza.setDocument(new NumberDocument(3));
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(420);

		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));

		txtSifraKor = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(440);

		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor, application));
		// Leaving the user field also fills the user's name from korisnik, matching the typed
		// value against JAVNA.
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor, txtSifraKorNaziv, "korisnik", "JAVNA", "NAZIV"));

		// All four date fields share one day.month.year u hh:mm:ss mask, which saEkrana parses
		// back with Util.strToDateTime.
		txtDatumStanjaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumStanjaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumUnosaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumUnosaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaDo.addFocusListener(new ProveraUnosaListener(this));

		// Sve starts selected; the four buttons are grouped in layoutComponentsWest and decide
		// which SELECT branches printPressed emits.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioPregled = SwingUtil.createJRadioButton("Upisano", false);
		radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), false);
		radioObrisano = SwingUtil.createJRadioButton("Obrisano", false);

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The only action button; pressing it leads to printPressed with the report name given
		// here.
		content.add(createButton(new DoActionMreza(this, "Istorija normativa rada", "IstorijaNormativaRada")));

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSve);
		nizopcija.add(radioPregled);
		nizopcija.add(radioIzmjenjeno);
		nizopcija.add(radioObrisano);

		aContainer.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1));
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// Six labelled rows stacked in a one-column grid: product from, product to, phase, user,
		// entry dates and state dates.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod od:", 102));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod do:", 102));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Faza:", 102));
		row.add(txtFaza);
		row.add(txtFazaNatpis);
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

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(0, 1);

		JPanel row = createFlowPane();
		// Printer button linked to txtBarOd; the 890-wide blank label pads the row.
		row.add(createButton(new StampacAction(this, "Štampač", txtBarOd)));
		row.add(SwingUtil.createJLabel(" ", 890));
		panelGlavni.add(row);

		aContainer.add(panelGlavni);
	}

	@Override
	public void saEkrana() {
		// An empty product field becomes "0", which later resolves to code 0, i.e. no bound; codes
		// default to 0 when their read-only field does not parse.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);

		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		sifkor = NumberUtil.strToIntDef(txtSifraKor.getText(), 0);

		datumUnosaOd = Util.strToDateTime(txtDatumUnosaOd.getText().trim());
		datumUnosaDo = Util.strToDateTime(txtDatumUnosaDo.getText().trim());

		datumStanjaOd = Util.strToDateTime(txtDatumStanjaOd.getText().trim());
		datumStanjaDo = Util.strToDateTime(txtDatumStanjaDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validates in screen order and returns true as soon as it reaches aControl, so only
		// fields placed before that control are checked; the first failed check shows its message,
		// moves focus and returns false.
		saEkrana();

		// validan unos proizvoda od

		if (aControl == txtBarOd) { // ako je unos focus na polje Proizvod OD
			return true;
		}

		// A typed product is resolved through nomenId into nomen; if no row matches, the text is
		// taken as a numeric code, e.g. "125" gives sifranOd 125 with an empty name, while
		// non-numeric text gives 0.
		if (txtBarOd.getText().length() > 0) {
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");

				boolean result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;

				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				if (rs.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd + "");
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			// Empty field: barOd is "0", so the code becomes 0 and the name is cleared.
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd + "");
			txtSifranOdNatpis.setText("");
		}

		if (aControl == txtBarDo) {// ako je unos focus na polje Proizvod DO
			// Reaching Proizvod do pre-fills it with the Od value, so a single product needs one
			// entry, and selecting all lets typing replace it.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			return true;
		}

		// Same resolution as for the Od product, updating sifranDo and its read-only fields.
		if (txtBarDo.getText().length() > 0) {
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;

				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");

				boolean result = !rs.isEmpty();
				if (result) {
					sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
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

		// Example: Od 100 with Do left empty gives sifranDo 0 and fails here; Od left empty gives
		// 0, which passes for any non-negative Do.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		// validacija unosa faze
		if (aControl == txtFaza) {
			// Finds the ID of product sifranOd, restricted to the company when Opcije.nomenpred is
			// set, then rebinds the phase browser so it lists only that product's phases.
			if (sifranOd > 0) {
				if (Opcije.nomenpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifranOd);
				CursorTableModel rs = readTab("nomen");

				boolean result = !rs.isEmpty();
				proizvodid = result ? rs.getIntAtCol("ID") : 0;
			}

			BrowseListener.razvezi(txtFaza);
			BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[] { "OPIS" },
					new Object[] { "WHERE ", " PROIZVODID=" + proizvodid }, application, "proizvodnja.proiz_faza");
			return true;

		}

		// The phase description is looked up by product ID and phase code; a phase not found for
		// that product clears the description.
		if (faza != 0) {
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("SIFRA", faza);
			CursorTableModel rs = findCol("faza", "OPIS");
			boolean result = !rs.isEmpty();
			txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : "");
		} else {
			txtFazaNatpis.setText("");
		}

		// validan unos sifraKor
		if (aControl == txtSifraKor) {
			return true;
		}

		// validan unos DatumUnosaOd
		if (aControl == txtDatumUnosaOd) {
			return true;
		}

		// validan unos DatumUnosaDo
		if (aControl == txtDatumUnosaDo) {
			return true;
		}

		// Compared only when both bounds are set; equal bounds pass because after is strict.
		if ((datumUnosaOd != null) && (datumUnosaDo != null) && (datumUnosaOd.after(datumUnosaDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumUnosaOd, true);
			return false;
		}

		// validan unos DatumStanjaOd
		if (aControl == txtDatumStanjaOd) {
			return true;
		}

		// validan unos DatumStanjaDo
		if (aControl == txtDatumStanjaDo) {
			return true;
		}

		// Same rule for the state dates, with focus sent back to the start field.
		if ((datumStanjaOd != null) && (datumStanjaDo != null) && (datumStanjaOd.after(datumStanjaDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumStanjaOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Validating against the clicked control also refreshes every filter field through
		// saEkrana; a failed check has already shown its message.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		paramsMap = new HashMap<String, Object>();

		// Filter summary for the report header, e.g. "PROIZVOD OD: 100 DO: 120; FAZA: 2 - ...",
		// where each part appears only when its filter is set and "SVI PROIZVODI" stands for no
		// product range.
		paramsMap.put("filteri",
				((sifranOd != 0) ? ("PROIZVOD OD: " + sifranOd + " DO: " + sifranDo) : ("SVI PROIZVODI"))

						+ ((faza != 0) ? ("; FAZA: " + faza + " - " + txtFazaNatpis.getText().trim()) : "") +

						((sifkor != 0) ? ("; KORISNIK: " + sifkor + " - " + txtSifraKorNaziv.getText().trim()) : "") +

						((datumUnosaOd != null) ? ("; DATUM UNOSA OD: " + Util.formatDateTime(datumUnosaOd) + " DO: "
								+ Util.formatDateTime(datumUnosaDo)) : "")

						+ ((datumStanjaOd != null)
								? ("; DATUM STANJA OD: " + Util.formatDateTime(datumStanjaOd) + " DO: "
										+ Util.formatDateTime(datumStanjaDo))
								: ""));

		// Parameters bind positionally: the current-rows list comes first, then the history list,
		// in the order the SELECTs appear in the UNION. Each list has to follow the ? order of its
		// own branch, so a new filter needs the WHERE text and this list changed together.
		ArrayList<Object> params = new ArrayList<Object>();

		// With Sve both branches run, which is why the company code and every set filter are added
		// twice.
		if (radioPregled.isSelected() || radioSve.isSelected()) {
			params.add(Procedure.sifra_preduzeca);

			if (faza != 0) {
				params.add(faza);
			}

			if (sifranOd != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}

			if (sifkor != 0) {
				params.add(sifkor);
			}

			if (datumUnosaOd != null) {
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}

			if (datumStanjaOd != null) {
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}
		}

		// History branch: rows with AKCIJA 'I' are labelled modified with INDEKS 1 and all other
		// rows Obrisano with INDEKS 2. Product columns fall back to nomen_istorija when the
		// product is no longer in nomen, so SIFRA is a computed alias and its range goes into
		// HAVING instead of WHERE.
		if (radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()) {
			params.add(Procedure.sifra_preduzeca);

			if (faza != 0) {
				params.add(faza);
			}

			if (sifkor != 0) {
				params.add(sifkor);
			}

			if (datumUnosaOd != null) {
				params.add(datumUnosaOd);
				params.add(datumUnosaDo);
			}

			if (datumStanjaOd != null) {
				params.add(datumStanjaOd);
				params.add(datumStanjaDo);
			}

			// The product range is added last here because in the history branch its placeholders
			// sit in the HAVING clause, after all WHERE conditions.
			if (sifranOd != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}

		}

		// RB numbers the output rows through @a, reset to 0 by the derived table a. Current rows
		// carry INDEKS 3, so for the same product, step and state date the history rows sort
		// first. The inner ORDER BY carries LIMIT 18446744073709551615, the largest unsigned
		// 64-bit value, which limits nothing but keeps the derived table's ordering from being
		// ignored by MySQL.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RB,"
				+ "CAST(T.SIFRA AS SIGNED INTEGER) SIFRA,T.FAB_BROJ,T.KATBROJ, T.JM, T.NAZIV, CAST(T.FAZA AS SIGNED INTEGER) FAZA,"
				+ "T.FAZA_NAZ,   T.RBR, T.OPERACIJA, T.NAZIV_OPER, T.RADNO, T.NAZIV_RADNO, T.KOL,T.NORMA,T.VREME,T.SIFRAP,T.PROIZVODID,T.FAZAID,T.OPERACIJAID,T.RADNOMESTOID, "
				+ "T.KORISNIK,T.DATUM_U,T.STANJE,T.DATUM_STANJA,T.SIFKOR,T.INDEKS " + " FROM (select @a:=0)a,("
				+ (radioPregled.isSelected() || radioSve.isSelected()
						? ("SELECT PR.SIFRA, PR.FAB_BROJ, PR.KATBROJ, PR.NAZIV,PR.JM, "
								+ "IFNULL(F.SIFRA,NR.FAZA) FAZA, IFNULL(F.OPIS,'') FAZA_NAZ, NR.RBR, "
								+ "O.SIFRA AS OPERACIJA, O.OPIS AS  NAZIV_OPER, " + "R.SIFRA AS RADNO, R.NAZIV AS NAZIV_RADNO, "
								+ "NR.KOL,NR.NORMA,NR.VREME,NR.SIFRAP,NR.PROIZVODID,NR.FAZAID,NR.OPERACIJAID,NR.RADNOMESTOID, "
								+ "NR.SIFKOR,NR.DATUM_U,K.NAZIV KORISNIK, 'Upisano' STANJE,NR.DATUM_U DATUM_STANJA, 3 INDEKS "
								+ "FROM  normrada AS NR  LEFT OUTER JOIN nomen AS PR ON NR.PROIZVODID = "
								+ "PR.ID  LEFT OUTER JOIN faza AS F ON NR.FAZAID = F.ID  LEFT OUTER JOIN "
								+ "operacija AS O ON NR.OPERACIJAID = O.ID  LEFT OUTER JOIN radnomesto AS R "
								+ "ON NR.RADNOMESTOID = R.ID  LEFT OUTER JOIN korisnik AS K ON NR.SIFKOR=K.JAVNA WHERE NR.SIFRAP = ? "
								+ (faza != 0 ? " AND F.SIFRA = ?  " : "") + (sifranOd != 0 ? " AND (PR.SIFRA BETWEEN ? AND ?) " : "")
								+ (sifkor != 0 ? " AND NR.SIFKOR = ?  " : "")
								+ (datumStanjaOd != null ? " AND (NR.DATUM_U BETWEEN ? AND ? )" : "")
								+ (datumUnosaOd != null ? " AND (NR.DATUM_U BETWEEN ? AND ? )" : ""))
						: "")

				+ (radioSve.isSelected() ? " UNION ALL " : "")

				+ (radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()
						? ("SELECT IFNULL(PR.SIFRA,(SELECT DISTINCT SIFRA FROM nomen_istorija WHERE ID=NR.PROIZVODID LIMIT 1)) SIFRA, "
								+ "IFNULL(PR.FAB_BROJ,(SELECT DISTINCT FAB_BROJ FROM nomen_istorija WHERE ID=NR.PROIZVODID LIMIT 1))"
								+ " FAB_BROJ,IFNULL(PR.KATBROJ,(SELECT DISTINCT KATBROJ FROM nomen_istorija WHERE ID=NR.PROIZVODID LIMIT 1))"
								+ " KATBROJ,  IFNULL(PR.NAZIV,(SELECT DISTINCT NAZIV FROM nomen_istorija WHERE ID=NR.PROIZVODID LIMIT 1))"
								+ " NAZIV,IFNULL(PR.JM,(SELECT DISTINCT JM FROM nomen_istorija WHERE ID=NR.PROIZVODID LIMIT 1))JM,IFNULL(F.SIFRA,NR.FAZA)"
								+ " FAZA, IFNULL(F.OPIS,'') FAZA_NAZ, NR.RBR,O.SIFRA AS OPERACIJA,O.OPIS AS NAZIV_OPER,R.SIFRA AS"
								+ " RADNO,R.NAZIV AS NAZIV_RADNO, NR.KOL,NR.NORMA,NR.VREME,NR.SIFRAP,NR.PROIZVODID,NR.FAZAID,NR.OPERACIJAID,NR.RADNOMESTOID,"
								+ " NR.SIFKOR,NR.DATUM_ORIG DATUM_U,K.NAZIV KORISNIK, IF(AKCIJA='I','" + Nazivi.Izmjenjeno(false)
								+ "','Obrisano') STANJE,NR.DATUM_U DATUM_STANJA, IF(AKCIJA='I',1,2)"
								+ " INDEKS" + " FROM " + " normrada_istorija AS NR "
								+ " LEFT OUTER JOIN nomen AS PR ON NR.PROIZVODID = PR.ID "
								+ " LEFT OUTER JOIN faza AS F ON NR.FAZAID = F.ID "
								+ " LEFT OUTER JOIN operacija AS O ON NR.OPERACIJAID = O.ID "
								+ " LEFT OUTER JOIN radnomesto AS R ON NR.RADNOMESTOID = R.ID "
								+ " LEFT OUTER JOIN korisnik AS K ON NR.SIFKOR=K.JAVNA"
								+

								" WHERE NR.SIFRAP = ? " +

								(radioIzmjenjeno.isSelected() ? " AND (NR.AKCIJA = 'I') " : "")
								+ (radioObrisano.isSelected() ? " AND (NR.AKCIJA = 'B') " : "")

								+ (faza != 0 ? " AND F.SIFRA = ?  " : "") + (sifkor != 0 ? " AND NR.SIFKOR = ?  " : "")
								+ (datumUnosaOd != null ? " AND (NR.DATUM BETWEEN ? AND ? )" : "")
								+ (datumStanjaOd != null ? " AND (NR.DATUM_U BETWEEN ? AND ? )" : "")
								+ (sifranOd != 0 ? " HAVING (SIFRA BETWEEN ? AND ?) " : ""))
						: "")

				+ " ORDER BY SIFRA, RBR, DATUM_STANJA, INDEKS  LIMIT 18446744073709551615)T ORDER BY RBR";

		// The cursor becomes both the table model in configureTable and the data source passed to
		// PripremiReport.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;
		// The report title is derived from the report and button names and passed to the report as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// Skipped when the query returned no columns, leaving the table model untouched.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height is 25 scaled by Procedure.fh and truncated, e.g. 1.25 gives 31.
			tblSpisak.setRowHeight((int) (25d * Procedure.fh));

			// Every column is first collapsed to zero width; only the ones listed below get
			// minimum, preferred and maximum widths, so the ID columns, SIFRAP, SIFKOR, FAZA_NAZ
			// and INDEKS stay hidden.
			for (int i = 0; i < pom_kartica.getColumnCount(); i++) {
				SwingUtil.setColumn(tblSpisak, pom_kartica.getColumnName(i), 0, 0, 0);
			}

			SwingUtil.setColumn(tblSpisak, "RB", 20, 25, 60);
			SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 50, 100, 250);
			SwingUtil.setColumn(tblSpisak, "JM", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "FAZA", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "OPERACIJA", 40, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NAZIV_OPER", 40, 100, 150);
			SwingUtil.setColumn(tblSpisak, "RADNO", 40, 50, 70);
			SwingUtil.setColumn(tblSpisak, "NAZIV_RADNO", 50, 100, 150);
			SwingUtil.setColumn(tblSpisak, "KOL", 20, 40, 80);
			SwingUtil.setColumn(tblSpisak, "NORMA", 20, 40, 80);
			SwingUtil.setColumn(tblSpisak, "VREME", 20, 40, 80);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 50, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 60, 120, 250);
			SwingUtil.setColumn(tblSpisak, "STANJE", 30, 60, 120);
			SwingUtil.setColumn(tblSpisak, "DATUM_STANJA", 60, 120, 250);

		}
		super.configureTable();
	}

}
