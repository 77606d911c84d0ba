/*
 * Builds a report of bar code history from filters for article range, user, entry date and state
 * date. saEkrana copies the screen into the fields, and unosIspravanDo then resolves the typed
 * articles to codes through nomen and checks each range. printPressed calls both, then builds a
 * UNION of current bar_kod rows and changed or deleted bar_kod_istorija rows, choosing the halves
 * by the selected radio button. The same cursor becomes the table model and the report data. A
 * code or user of 0 and a null start date each mean that filter is off.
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

/**
 * Report frame listing bar code history: current rows from bar_kod and changed or deleted rows
 * from bar_kod_istorija, filtered by article range, user, entry date and state date.
 */
public class IstorijaKatbrojBarkod extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * The txtSifran fields are read-only: unosIspravanDo writes the resolved article code and name
	 * into them, and saEkrana reads the code back from there.
	 */
	private JTextField txtBarOd, txtSifranOd, txtSifranOdNatpis, txtBarDo, txtSifranDo, txtSifranDoNatpis, txtDatumStanjaOd,
			txtDatumStanjaDo;
	/**
	 * Parsed by saEkrana from the masked fields. A null start date drops that date filter from the
	 * checks, from the SQL and from the report summary.
	 */
	private Date datumStanjaOd = null, datumStanjaDo = null;
	private JTextField txtDatumUnosaOd, txtDatumUnosaDo;
	private Date datumUnosaOd = null, datumUnosaDo = null;
	private JTextField txtSifraKor, txtSifraKorNaziv;
	private JRadioButton radioSve, radioPregled, radioIzmjenjeno, radioObrisano;
	/**
	 * Resolved article codes and user code. In printPressed, 0 in sifranOd or sifkor leaves out
	 * the article or user condition and its ? values.
	 */
	private int sifranOd = 0, sifranDo = 0, sifkor = 0;
	/**
	 * barOd and barDo hold the trimmed entries, or "0" when a field is empty. barOdStari and
	 * barDoStari hold the last entry that was resolved, so an unchanged entry is not looked up
	 * again.
	 */
	private String barOd = "", barOdStari = "", barDo = "", barDoStari = "";

	public IstorijaKatbrojBarkod(Application aApp) {
		super(aApp, 800, 355);

		setTitle("Istorija kataloških brojeva");
		// The state date range defaults to 00:00:00 on 1 January of the company year through
		// 23:59:59 today.
		txtDatumStanjaOd.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(
				Util.strToDate("01.01." + Procedure.godina_preduzeca), 0, 0, 0)));
		// Today at 23:59:59 keeps rows from any time of the current day inside the range.
		txtDatumStanjaDo
				.setText(Util.formatDateTime(Util.setHoursMinutesSeconds(new Date(), 23, 59, 59)));
		// Packing after the default dates are set sizes the frame with those texts in place.
		pack();
	}

	/**
	 * The constructor sets text on the state-date fields as soon as super returns, so these
	 * components must already exist by then.
	 */
	protected void initComponents() {
		txtBarOd = SwingUtil.createSelectAllTextField(80, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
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
		txtSifraKor = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifraKor.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKorNaziv = SwingUtil.createReadOnlyTextField(440);
		txtSifraKor.setDocument(new NumberDocument(6));
		txtSifraKor.addKeyListener(KeyListeners.browseKorisnik(txtSifraKor, application));
		// The SQL joins bar codes to users on B.SIFKOR = korisnik.JAVNA, the same key this
		// listener uses to show the user name next to the code.
		txtSifraKor.addFocusListener(new NazivPoKljucuListener(txtSifraKor, txtSifraKorNaziv, "korisnik", "JAVNA", "NAZIV"));

		// The mask holds both a date and a time, and saEkrana parses each of these four texts with
		// Util.strToDateTime.
		txtDatumStanjaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumStanjaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumStanjaDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaOd = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUnosaDo = SwingUtil.createJFormattedField(125, "##.##.#### u ##:##:##", 2, false);
		txtDatumUnosaDo.addFocusListener(new ProveraUnosaListener(this));

		// Sve is selected at start, so by default the query unions current rows with both changed
		// and deleted history rows.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioPregled = SwingUtil.createJRadioButton("Upisano", false);
		radioIzmjenjeno = SwingUtil.createJRadioButton(Nazivi.Izmjenjeno(false), false);
		radioObrisano = SwingUtil.createJRadioButton("Obrisano", false);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// One grid column holding a single button, the network report action for this frame.
		JPanel content = createGridPane(0, 1);
		content.add(createButton(
				new DoActionMreza(this, "Istorija kataloških brojeva", "IstorijaKatbrojBarkod")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		// printPressed reads these four buttons to decide which SELECTs go into the query and
		// which AKCIJA filter the history SELECT gets.
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioSve);
		nizopcija.add(radioPregled);
		nizopcija.add(radioIzmjenjeno);
		nizopcija.add(radioObrisano);
		aContainer.add(SwingUtil.createRadioGroupPane(nizopcija, 4, 1));
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// The rows are laid out in the same order in which unosIspravanDo checks the fields:
		// articles, user, entry dates, state dates.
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

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtBarOd)));
		row.add(SwingUtil.createJLabel(" ", 890));

		panelGlavni.add(row);
		aContainer.add(panelGlavni);
	}

	@Override
	public void saEkrana() {
		// An empty article field becomes "0", which later resolves to article code 0, meaning no
		// article filter.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		// The code is read from the read-only field, so it is the value resolved by the last
		// unosIspravanDo run, not a fresh lookup of the text.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		// An empty or non-numeric user field gives 0, which means no user filter.
		sifkor = NumberUtil.strToIntDef(txtSifraKor.getText(), 0);
		datumUnosaOd = (Util.strToDateTime(txtDatumUnosaOd.getText().trim()));
		datumUnosaDo = (Util.strToDateTime(txtDatumUnosaDo.getText().trim()));
		datumStanjaOd = (Util.strToDateTime(txtDatumStanjaOd.getText().trim()));
		datumStanjaDo = (Util.strToDateTime(txtDatumStanjaDo.getText().trim()));
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Fields are checked in screen order and the method returns as soon as it reaches
		// aControl, so a field is only validated against the ones above it. Calling it with a
		// control that is not a field validates everything.
		saEkrana();

		if (aControl == txtBarOd) {
			return true;
		}

		if (txtBarOd.getText().length() > 0) {
			// The lookup runs only when the text differs from the last resolved value, so moving
			// focus back and forth does not query nomen again.
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				// The entry is matched to a nomen ID and a single nomen row is read by that ID.
				// For example, a bar code belonging to article 100 sets sifranOd to 100 and shows
				// its name.
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");

				boolean result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

				// When no nomen row matches, the entry itself is taken as the numeric article
				// code, or 0 if it is not a number.
				if (rs.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd + "");
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			// Here barOd is "0", set by saEkrana, so sifranOd becomes 0 and the code field shows
			// "0".
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd + "");
			txtSifranOdNatpis.setText("");
		}

		if (aControl == txtBarDo) {
			// Entering the upper bound pre-fills it with the lower bound, so a single article is
			// the default range.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			return true;
		}

		if (txtBarDo.getText().length() > 0) {
			// Same resolution as for the lower bound: a nomen match gives its SIFRA and name,
			// otherwise the entry is parsed as a number, defaulting to 0.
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
			// As for the lower bound, an empty field resolves to code 0.
			barDoStari = barDo;
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo + "");
			txtSifranDoNatpis.setText("");
		}

		// An empty upper bound resolves to 0, so a non-empty lower bound with an empty upper bound
		// is rejected here.
		if (sifranOd > sifranDo) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		// The user field has no check of its own. Any code is accepted and 0 means every user.
		if (aControl == txtSifraKor) {
			return true;
		}

		if (aControl == txtDatumUnosaOd) {
			return true;
		}

		if (aControl == txtDatumUnosaDo) {
			return true;
		}

		// A start date needs an end date on or after it; after() is strict, so equal dates pass.
		// For example, 10.03. 00:00:00 to 09.03. 23:59:59 is rejected and focus returns to the
		// start field.
		if ((datumUnosaOd != null) && (datumUnosaDo == null || datumUnosaOd.after(datumUnosaDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumUnosaOd, true);
			return false;
		}

		if (aControl == txtDatumStanjaOd) {
			return true;
		}

		if (aControl == txtDatumStanjaDo) {
			return true;
		}

		// Same rule for the state dates, which start filled with defaults, so this check runs on
		// every full validation.
		if ((datumStanjaOd != null) && (datumStanjaDo == null || datumStanjaOd.after(datumStanjaDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumStanjaOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Validation also runs saEkrana, so every field used below reflects the current screen.
		if (!unosIspravanDo(aControl))
			return;

		// The filter summary shown on the report; article code 0 means all articles, user 0 means
		// all users.
		paramsMap = new HashMap<String, Object>();
		// For example, articles 100 to 200 with no user and no entry dates, and only the state
		// dates set, give "ARTIKAL OD: 100 DO: 200; DATUM STANJA OD: ... DO: ...". The end dates
		// here are non-null, because validation rejects a start date without one.
		paramsMap.put("filteri",
				((sifranOd != 0 ? "ARTIKAL OD: " + sifranOd + " DO: " + sifranDo : "SVI ARTIKLI") +
				(sifkor != 0 ? "; KORISNIK: " + sifkor + " - " + txtSifraKorNaziv.getText().trim()
						: "")) +
						(datumUnosaOd != null ? "; DATUM UNOSA OD: " + Util.formatDateTime(datumUnosaOd)
								+ " DO: " + Util.formatDateTime(datumUnosaDo) : "") +
								(datumStanjaOd != null ? "; DATUM STANJA OD: " + Util.formatDateTime(datumStanjaOd)
										+ " DO: " + Util.formatDateTime(datumStanjaDo) : ""));

		// Values must be appended in the order the matching ? placeholders appear in the SQL
		// below. The current-rows SELECT comes first in the union, so its values are added first.
		ArrayList<Object> params = new ArrayList<Object>();
		// The current-rows SELECT is included for Upisano and for Sve, so its values are added
		// under the same condition.
		if (radioPregled.isSelected() || radioSve.isSelected()) {
			// uslovi za pregled
			if (Opcije.nomenpred) {
				params.add(Procedure.sifra_preduzeca);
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

		// In the history SELECT, company and article filters sit in HAVING after the WHERE
		// conditions, so those values are added last here.
		if (radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()) {
			// uslovi za promjene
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
			if (Opcije.nomenpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			if (sifranOd != 0) {
				params.add(sifranOd);
				params.add(sifranDo);
			}
		}

		// The derived table (select @a:=0) resets the user variable on every run; RBR then counts
		// rows of the already ordered inner union.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,CAST(T.SIFRA AS SIGNED INTEGER) SIFRA,T.FAB_BROJ,T.KATBROJ, "
				+ " T.NAZIV, T.JM, T.KOD,T.VRSTA,T.NOMENID,T.SIFRAP,T.KORISNIK,T.DATUM_U,T.STANJE,T.DATUM_STANJA,T.SIFKOR,T.INDEKS "
				+
				" FROM (select @a:=0)a,("
				+ (radioPregled.isSelected() || radioSve.isSelected() ? "SELECT N.SIFRA, N.FAB_BROJ, N.KATBROJ, N.NAZIV,N.JM, B.KOD, B.VRSTA, B.NOMENID,N.SIFRAP, B.SIFKOR,B.DATUM_U,K.NAZIV KORISNIK, 'Upisano' STANJE,B.DATUM_U DATUM_STANJA, 3 INDEKS FROM "
						+ " bar_kod AS B "
						+ " LEFT OUTER JOIN  nomen N on B.NOMENID = N.ID LEFT OUTER JOIN korisnik AS K ON B.SIFKOR=K.JAVNA "
						+ "WHERE 1 = 1 "
						+ (Opcije.nomenpred ? " AND (N.SIFRAP = ?) " : "")
						+ (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
						+ (sifkor != 0 ? " AND B.SIFKOR = ?  " : "")
						+ (datumStanjaOd != null ? " AND (B.DATUM_U BETWEEN ? and ? )" : "")
						+ (datumUnosaOd != null ? " AND (B.DATUM_U BETWEEN ? and ? )" : "")
						: "")
						+ (radioSve.isSelected() ? " UNION ALL " : "")
						+ (radioIzmjenjeno.isSelected() || radioObrisano.isSelected() || radioSve.isSelected()
								?  "SELECT " +
										"IFNULL(N.SIFRA,(SELECT DISTINCT SIFRA FROM nomen_istorija WHERE ID=B.NOMENID LIMIT 1)) SIFRA, " +
										"IFNULL(N.FAB_BROJ,(SELECT DISTINCT FAB_BROJ FROM nomen_istorija WHERE ID=B.NOMENID LIMIT 1)) FAB_BROJ," +
										"IFNULL(N.KATBROJ,(SELECT DISTINCT KATBROJ FROM nomen_istorija WHERE ID=B.NOMENID LIMIT 1)) KATBROJ,  " +
										"IFNULL(N.NAZIV,(SELECT DISTINCT NAZIV FROM nomen_istorija WHERE ID=B.NOMENID LIMIT 1)) NAZIV," +
										"IFNULL(N.JM,(SELECT DISTINCT JM FROM nomen_istorija WHERE ID=B.NOMENID LIMIT 1))JM, " +
										"B.KOD, B.VRSTA, B.NOMENID," +
										"IFNULL(N.SIFRAP,(SELECT DISTINCT SIFRAP FROM nomen_istorija WHERE ID=B.NOMENID LIMIT 1)) SIFRAP, B.SIFKOR,B.DATUM DATUM_U,K.NAZIV KORISNIK, IF(AKCIJA='I','"
								+ Nazivi.Izmjenjeno(false)
										+ "','Obrisano') STANJE,B.DATUM_U DATUM_STANJA, IF(AKCIJA='I',1,2) INDEKS"
										+ " FROM "
										+ " bar_kod_istorija AS B "
										+ " LEFT OUTER JOIN  nomen N on B.NOMENID = N.ID"
										+ " LEFT OUTER JOIN korisnik AS K ON B.SIFKOR=K.JAVNA"
										+ " WHERE 1 = 1  "
										+ (radioIzmjenjeno.isSelected() ? " AND (B.AKCIJA = 'I') " : "")
										+ (radioObrisano.isSelected() ? " AND (B.AKCIJA = 'B') " : "")
										+ (sifkor != 0 ? " AND B.SIFKOR = ?  " : "")
										+ (datumUnosaOd != null ? " AND (B.DATUM BETWEEN ? and ? )" : "")
										+ (datumStanjaOd != null ? " AND (B.DATUM_U BETWEEN ? and ? )" : "") + " HAVING 1 = 1 "
										+ (Opcije.nomenpred ? " AND (SIFRAP = ?) " : "")
										+ (sifranOd != 0 ? " AND (SIFRA BETWEEN ? AND ?) " : "")
										: "")
										+ " ORDER BY SIFRA,VRSTA, DATUM_STANJA, INDEKS  LIMIT 18446744073709551615)T ORDER BY RBR";

		// The rows come back ordered by SIFRA, VRSTA, DATUM_STANJA and INDEKS. INDEKS is 1 for
		// changed, 2 for deleted and 3 for current rows, so at equal state times history rows come
		// before the current row. History rows whose article is no longer in nomen take their
		// article columns from nomen_istorija through IFNULL.
		pom_kartica = (DataCollector.vratiKursorZa(sql, params));
		report = aReport;
		// The title is stored in the frame and passed to the report through paramsMap.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// The table is rebuilt from the new cursor before the report is prepared from the same
		// cursor and parameters.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// A query with no columns leaves the current table model in place.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// The height scales with Procedure.fh, and the cast truncates: for example, fh 1.25
			// gives 31.25 and so 31 pixels.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// Every column first gets zero widths; only the columns listed below get widths again,
			// so NOMENID, SIFRAP, SIFKOR, INDEKS and the rest stay at zero.
			for (int i = 0; i < pom_kartica.getColumnCount(); i++) {
				SwingUtil.setColumn(tblSpisak, pom_kartica.getColumnName(i), 0, 0, 0);
			}

			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 60);
			// This overload also sets the header, so the SIFRA column is titled ŠIFRA.
			SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 40, 60, 120);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 50, 100, 350);
			SwingUtil.setColumn(tblSpisak, "JM", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "KOD", 50, 100, 350);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 25, 55);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 40, 50, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 60, 120, 250);
			SwingUtil.setColumn(tblSpisak, "STANJE", 30, 60, 120);
			SwingUtil.setColumn(tblSpisak, "DATUM_STANJA", 60, 120, 250);
		}
		// Called even when the cursor has no columns and the previous model was kept.
		super.configureTable();
	}
}
