/*
 * A Swing report window that lists supplier complaints filtered by a date range, an optional
 * partner code, an optional product code and two groups of status radio buttons. saEkrana reads
 * the inputs and turns the two codes into database IDs in the komtid and nomenid fields, which
 * unosIspravanDo and printPressed then read. printPressed builds a parameterised SQL query whose
 * optional clauses follow those IDs and the radio choices, stores the cursor in pom_kartica, sets
 * up the table and prepares the printed report. Each column is given a renderer that colours rows
 * red or green by how complete the complaint is. Selecting a row in edit mode opens the entry form
 * for that row's DOK.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IzvjestajReklamacijaDobavljacaPiramida extends IzvjestajMrezaFrame {

	private JTextField txtKomt, txtKomtNaziv, txtNomen, txtNomenNaziv,
			txtDatumOd, txtDatumDo;
	/**
	 * A code of 0 means "no filter"; an ID of 0 means the code matched no row, and the matching
	 * SQL clause and parameter are then left out.
	 */
	private int komt = 0, komtid = 0, nomen = 0, nomenid = 0;
	private Date datumOd = null, datumDo = null;
	private JRadioButton radioSvi;
	private JRadioButton radioOpis;
	private JRadioButton radioResenje;
	private JRadioButton radioSve;
	private JRadioButton radioZavrsene;
	private JRadioButton radioNezavrsene;

	private static final long serialVersionUID = 1L;

	public IzvjestajReklamacijaDobavljacaPiramida(Application aApp) {
		super(aApp, 1100, 400);
		setTitle("Izveštaj reklamacija");
		// The default range covers the whole company year, from the first of January to the
		// thirty-first of December.
		this.txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		this.txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		// The table shows pom_kartica before any query has run; printPressed later replaces it
		// with the query result.
		this.tblSpisak.setModel(pom_kartica);

		// set preferred size - malo veća forma
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen this gives a 1620x930 window, which pack below applies.
		Dimension newSize = new Dimension(screenSize.width - 300,
				screenSize.height - 150);
		this.setPreferredSize(newSize);

		// pošto imamo puno kolona zelimo da se uvik pojavi linija za
		// horizontalino skrolovanje
		this.tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// A JTable inside a JScrollPane has a viewport as its parent, so two getParent calls reach
		// the scroll pane; without a scroll pane this cast fails.
		JScrollPane scrollPane = (JScrollPane) this.tblSpisak.getParent()
				.getParent();
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		this.pack();
	}

	@Override
	protected void initComponents() {
		this.txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		// The name fields are read-only, and unosIspravanDo treats a nonzero code with an empty
		// name as a code that does not exist.
		this.txtKomt.setDocument(new NumberDocument(7));
		this.txtKomt.addFocusListener(new ProveraUnosaListener(this));
		this.txtKomtNaziv = SwingUtil.createReadOnlyTextField(221);
		this.txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
		this.txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt,
				application));
		this.txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));
		this.txtNomen = SwingUtil.createSelectAllTextField(50, true);
		this.txtNomen.setDocument(new NumberDocument(11));
		this.txtNomen.addFocusListener(new ProveraUnosaListener(this));
		this.txtNomen.addKeyListener(KeyListeners.browseNomen(txtNomen,
				application, potvrda));
		this.txtNomenNaziv = SwingUtil.createReadOnlyTextField(221);
		this.txtNomen.addFocusListener(new NazivPoKljucuListener(txtNomen,
				txtNomenNaziv, "NOMEN", "SIFRA", "NAZIV"));
		this.txtDatumOd = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		this.txtDatumOd.setDocument(new DateDocument());
		this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumDo = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		this.txtDatumDo.setDocument(new DateDocument());
		this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// radio buttoni za filtriranje po statusu
		this.radioSvi = SwingUtil.createJRadioButton("Sve", true);
		this.radioOpis = SwingUtil.createJRadioButton("Opis ", false);
		this.radioResenje = SwingUtil.createJRadioButton("Predlog rešenja",
				false);
		this.radioSve = SwingUtil.createJRadioButton("Sve", true);
		this.radioZavrsene = SwingUtil.createJRadioButton("Završene", false);
		this.radioNezavrsene = SwingUtil.createJRadioButton("Nezavršene", false);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = this.createGridPane(1, 2);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSvi);
		rBtns.add(this.radioOpis);
		rBtns.add(this.radioResenje);

		content.add(SwingUtil.createRadioGroupPane(rBtns, 5, 1));

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(this.radioSve);
		rBtns.add(this.radioZavrsene);
		rBtns.add(this.radioNezavrsene);

		content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 2));

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = this.createGridPane(0, 1);

		JPanel row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 120));
		row.add(this.txtKomt);
		row.add(this.txtKomtNaziv);
		content.add(row);

		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod:", 120));
		row.add(this.txtNomen);
		row.add(this.txtNomenNaziv);
		content.add(row);

		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 120));
		row.add(this.txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do:", 60));
		row.add(this.txtDatumDo);
		content.add(row);

		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = this.createGridPane(0, 1);
		panelDugmad
				.add(this.createButton(new DoActionMreza(this, "Reklamacije",
						"IzvjestajReklamacijaDobavljacaPiramida")));

		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panel = this.createGridPane(0, 1);
		JPanel red = this.createFlowPane();
		red.add(this.createButton(new StampacAction(this, // forma
				"Štampač", // naziv
				this.txtDatumOd // naslovna komponenta za unos
				)));
		panel.add(red);
		aContainer.add(panel);
	}

	/**
	 * Non-numeric or empty code text becomes 0; a date string that strToDate cannot parse is taken
	 * as null, which unosIspravanDo reports as missing.
	 */
	@Override
	public void saEkrana() {
		this.komt = NumberUtil.strToIntDef(this.txtKomt.getText().trim(), 0);
		this.nomen = NumberUtil.strToIntDef(this.txtNomen.getText().trim(), 0);
		this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
		this.datumDo = Util.strToDate(this.txtDatumDo.getText().trim());

		// ID komitenta po šifri
		this.dodajUslov("SIFRA", this.komt);
		CursorTableModel rs = this.readTab("komt");
		this.komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// ID i naziv proizvoda po šifri
		this.dodajUslov("SIFRA", this.nomen);
		rs = this.readTab("nomen");
		this.nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String nazivNomen = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		this.txtNomenNaziv.setText(nazivNomen);
	}

	/**
	 * Checks run in screen order, and each field's own check runs only when the control being left
	 * is a later one. Leaving txtNomen checks the partner code but not the product code, while a
	 * control outside the four inputs (such as the print button) runs every check, including the
	 * date order.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		this.saEkrana();

		if ((aControl == this.txtKomt)) {
			return true;
		}
		if (((this.komt != 0) && (this.txtKomtNaziv.getText().length() == 0))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(this.txtKomt, true);
			return false;
		}

		if ((aControl == this.txtNomen)) {
			return true;
		}
		if (((this.nomen != 0) && (this.txtNomenNaziv.getText().length() == 0))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji proizvod pod tom šifrom!");
			SwingUtil.setFocusTo(this.txtNomen, true);
			return false;
		}

		if ((aControl == this.txtDatumOd)) {
			return true;
		}
		if ((this.datumOd == null)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}

		if ((aControl == this.txtDatumDo)) {
			return true;
		}
		if ((this.datumDo == null)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(this.txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date is rejected.
		if ((this.datumOd.after(this.datumDo))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od mora biti manji od datuma do!");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		this.saEkrana();

		if (!this.unosIspravanDo(aControl)) {
			return;
		}

		// Named values handed to the report template alongside the query cursor.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
		paramsMap.put("datum_od", Util.formatDate(this.datumOd));
		paramsMap.put("datum_do", Util.formatDate(this.datumDo));

		// Positional values must line up with the ? placeholders: the two dates first, then komtid
		// and nomenid, each added under the same condition that adds its clause below. For
		// example, with only a product chosen the list is [from, to, nomenid], matching "AND
		// N.ID=?".
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(this.datumOd);
		params.add(this.datumDo);
		if ((this.komtid != 0)) {
			params.add(this.komtid);
		}
		if ((this.nomenid != 0)) {
			params.add(this.nomenid);
		}

		// A single space keeps the concatenated SQL valid when a group is left on "Sve".
		String where = " ";
		String where1 = " ";

		// Opis and Predlog rešenja exclude each other within their group, so at most one of these
		// two assignments applies.
		if (this.radioOpis.isSelected()) {
			where = " AND R.ZAVRSEN_OPIS=1 ";
		}
		if (this.radioResenje.isSelected()) {
			where = " AND R.ZAVRSEN_RESENJE=1 ";
		}
		// Završene requires both stages finished and approval; Nezavršene only requires
		// ODOBRENO=0, whatever the other flags are.
		if (this.radioZavrsene.isSelected()) {
			where1 = " AND R.ZAVRSEN_OPIS=1  AND R.ZAVRSEN_RESENJE=1 AND R.ODOBRENO=1";
		}
		if (this.radioNezavrsene.isSelected()) {
			where1 = " AND R.ODOBRENO=0 ";
		}

		// Both date bounds are inclusive. Grouping by R.DOK gives one row per document with KOL
		// summed over its rows and rounded to three decimals. IF/IFNULL turn flags into 'D'/'N'
		// and missing dates into empty strings, which is what the renderer and configureTable
		// column names rely on.
		String sql = "SELECT R.DOK,K.SIFRA, K.NAZIV AS KOMITENT,R.PRIJEMNI_LIST, N.SIFRA SIFRA_P,"
				+ " N.NAZIV AS PROIZVOD, R.DATUM_REKLAMACIJE,R.LOT, R.OTPREMNICA,"
				+ "ROUND(SUM(R.KOL),3)KOL,IFNULL(R.DATUM_OPISA,'')DATUM_OPISA,R.OPIS,KO.IME AS ODG_OSOBA,"
				+ "IF(R.ZAVRSEN_OPIS=1,'D','N') AS STATUS_OPIS,IFNULL(R.DATUM_RESENJE,'')DATUM_RESENJA,"
				+ " R.RESENJE,KO2.IME AS ODG_OSOBA2,IF(R.ZAVRSEN_RESENJE=1,'D','N') AS STATUS_RESENJE,"
				+ "IFNULL(R.DATUM_RESENJA_REK,'')DATUM_RESENJA_REK, R.RESENJE_REK,KO3.IME AS ODG_OSOBA3,"
				+ "IF(R.ZAVRSENO_RESENJE_REK=1,'D','N') AS STATUS, IF(ODOBRENO=1,'D','N')ODOBRENO "
				+ "FROM reklamacija_dobavljac AS R LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID "
				+ "LEFT OUTER JOIN nomen AS N ON N.ID=R.NOMENID LEFT OUTER JOIN korisnik AS KO ON "
				+ "KO.JAVNA=R.ODG_OSOBA_OPIS LEFT OUTER JOIN korisnik AS KO2 ON KO2.JAVNA=R.ODG_OSOBA_RESENJE "
				+ "LEFT OUTER JOIN korisnik AS KO3 ON KO3.JAVNA=R.ODG_OSOBA_RESENJE_REK "
				+ "WHERE R.DATUM_REKLAMACIJE>=? AND R.DATUM_REKLAMACIJE<=? "
				+ ((this.komtid != 0) ? "  AND K.ID=? " : "")
				+ ((this.nomenid != 0) ? "  AND N.ID=? " : "") + where
				+ where1 + " GROUP BY R.DOK  ";

		// The new cursor replaces pom_kartica before configureTable, so the on-screen table and
		// the report use the same data.
		this.pom_kartica = DataCollector.vratiKursorZa(sql, params);
		this.report = aReport;
		this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
		paramsMap.put("izv_naslov", this.naslov);

		this.configureTable();

		PripremiReport.Pripremi(this.report, this.pom_kartica, paramsMap,
				this.application);
		super.printPressed(aControl, aName, aReport);

	}

	@Override
	protected void configureTable() {
		// With no columns there is nothing to size or colour, but the superclass setup still runs.
		if (this.pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(this.pom_kartica);
			// Row height of 25 is scaled by Procedure.fh.
			this.tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			// Every column gets the same renderer, so the colour marks the whole row.
			for (int i = 0; i < this.tblSpisak.getColumnCount(); i++) {
				this.tblSpisak
						.getColumn(this.tblSpisak.getColumnName(i))
						.setCellRenderer(
								new StatusColumnCellRendererBoja(Color.BLACK));
			}

			SwingUtil.setColumn(this.tblSpisak, "DOK", 50, 60, 80);
			SwingUtil.setColumn(this.tblSpisak, "SIFRA", 50, 60, 80);
			SwingUtil.setColumn(this.tblSpisak, "KOMITENT", 100, 150, 200);
			// Width 0 keeps SIFRA_P in the model but hides it from view.
			SwingUtil.setColumn(this.tblSpisak, "SIFRA_P", 0, 0, 0);
			SwingUtil.setColumn(this.tblSpisak, "PROIZVOD", 100, 150, 200);
			SwingUtil.setColumn(this.tblSpisak, "DATUM_REKLAMACIJE", 80, 150,
					200);
			SwingUtil.setColumn(this.tblSpisak, "OTPREMNICA", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "PRIJEMNI_LIST", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "KOL", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "LOT", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "DATUM_OPISA", 80, 100, 130);
			SwingUtil.setColumn(this.tblSpisak, "OPIS", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "ODG_OSOBA", 100, 150, 200);
			SwingUtil.setColumn(this.tblSpisak, "STATUS_OPIS", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "DATUM_RESENJA", 80, 100, 130);
			SwingUtil.setColumn(this.tblSpisak, "RESENJE", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "ODG_OSOBA2", 100, 150, 200);
			SwingUtil.setColumn(this.tblSpisak, "STATUS_RESENJE", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "DATUM_RESENJA_REK", 80, 100,
					130);
			SwingUtil.setColumn(this.tblSpisak, "RESENJE_REK", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "ODG_OSOBA3", 100, 150, 200);
			SwingUtil.setColumn(this.tblSpisak, "STATUS", 50, 80, 100);
			SwingUtil.setColumn(this.tblSpisak, "ODOBRENO", 50, 80, 100);

		}
		super.configureTable();
	}

	/**
	 * Colours each cell by the state of its row; the text colour comes from the constructor
	 * argument.
	 */
	class StatusColumnCellRendererBoja extends DefaultTableCellRenderer {
		private Color boja = null;
		private Color bojaSlova = null;
		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererBoja(Color aColor) {
			this.boja = new Color(251, 49, 39);
			this.bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(
					IzvjestajReklamacijaDobavljacaPiramida.this.tblSpisak,
					value, isSelected, hasFocus, row, col);

			l.setBackground(this.boja);
			l.setForeground(this.bojaSlova);

			// A row is red when any of OPIS, RESENJE or RESENJE_REK is empty or ODOBRENO is not
			// "D". For example, a complaint with all three texts filled but ODOBRENO "N" is red,
			// and it is green only when all four conditions hold.
			if (IzvjestajReklamacijaDobavljacaPiramida.this.pom_kartica
					.getStringAtCol(row, "OPIS").length() <= 0
					|| IzvjestajReklamacijaDobavljacaPiramida.this.pom_kartica
							.getStringAtCol(row, "RESENJE").length() <= 0
					|| IzvjestajReklamacijaDobavljacaPiramida.this.pom_kartica
							.getStringAtCol(row, "RESENJE_REK").length() <= 0
					|| !IzvjestajReklamacijaDobavljacaPiramida.this.pom_kartica
							.getStringAtCol(row, "ODOBRENO")
							.equalsIgnoreCase("D")) {
				l.setBackground(Color.red);
			} else {
				l.setBackground(Color.green);
			}
			return l;
		}
	}

	@Override
	public void onItemSelect(int aRow, String aColumnName,
			String aTablename, boolean aEditMode) {
		// The OPIS and RESENJE cells open a dialog with the full text, unless the value is the
		// literal string "null".
		if (aColumnName.equalsIgnoreCase("OPIS")
				&& !this.pom_kartica.getStringAtCol(aRow, aColumnName)
						.equalsIgnoreCase("null")) {
			PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(
					this.application.getMainFrame(),
					this.pom_kartica.getStringAtCol(aRow, aColumnName));
			prikazOpisa.execute();
		}
		if (aColumnName.equalsIgnoreCase("RESENJE")
				&& !this.pom_kartica.getStringAtCol(aRow, aColumnName)
						.equalsIgnoreCase("null")) {
			PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(
					this.application.getMainFrame(),
					this.pom_kartica.getStringAtCol(aRow, aColumnName));
			prikazOpisa.execute();

		}

		// The view row is converted to the model row before reading DOK, so the right complaint is
		// opened even after the table has been sorted.
		int red = this.tblSpisak.convertRowIndexToModel(aRow);
		// In edit mode the entry form for that DOK is opened and the superclass handling is
		// skipped.
		if (aEditMode) {
			this.saEkrana();
			UnosReklamacijeDobavljac form = new UnosReklamacijeDobavljac(
					this.application, this.pom_kartica.getIntAtCol(red, "DOK"));
			this.application.showFrame(form);
			return;
		}
		super.onItemSelect(aRow, aColumnName, aTablename, aEditMode);
	}
}
