/*
 * Filters and prints the bills of exchange (menica) recorded for clients, joined with client and
 * place data. Screen values are copied into fields by saEkrana. unosIspravanDo then switches
 * between the šifra-range and naziv controls and checks the entered codes. printPressed builds
 * SQL_REPORT and a matching parameter list from those fields, loads a cursor through
 * DataCollector, shows it in a StampaDialog, and on confirmation starts PokreniReport with report
 * parameters. The two radio buttons decide both which input row is shown and how results are
 * ordered.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StampaMenice extends IzvjestajFrame {

	/**
	 * Holds the query last built by printPressed; it is rebuilt on every print and passed to
	 * DataCollector together with the params list.
	 */
	public String SQL_REPORT = "";

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifraOd;
	private JTextField txtSifraDo;
	private JTextField txtNaziv;
	private JTextField txtReg;
	private JTextField txtVrsta;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtSifrap;
	private JTextField txtSifrapNatpis;
	private JTextField txtSifrar;
	private JTextField txtSifrarNatpis;
	//radio dugmad
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	//polja za unos
	private int sifraOd = 0;
	/**
	 * Filter values copied from the screen by saEkrana; an empty string or a zero code leaves that
	 * filter out of the query.
	 */
	private String naziv = "";
	private String reg = "";
	private String vrsta = "";
	private int sifram = 0;
	private int sifrapu = 0;
	private int sifrar = 0;
	private int sifraDo = 0;
	//JLabele koje treba sakriti
	JLabel lblNaziv;
	/**
	 * These labels are shown or hidden together with their fields in unosIspravanDo, so only one
	 * of the šifra range or naziv input is visible.
	 */
	JLabel lblSifod;
	JLabel lblSifdo;

	public StampaMenice(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izvještaji(false) + " komitenata");
		// Run once at startup so only the šifra-range or the naziv fields are visible to match the
		// default radio. txtReg is then emptied.
		unosIspravanDo(txtReg);
		txtReg.setText("");
		pack();
	}

	protected void initComponents() {

		// The two range fields feed sifraOd and sifraDo, which printPressed turns into a
		// KOMT.SIFRA BETWEEN filter only while the šifra radio is selected.
		txtSifraOd = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifraOd.addFocusListener(new ProveraUnosaListener(this));
		txtSifraOd.setDocument(new NumberDocument(6));

		txtSifraDo = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifraDo.addFocusListener(new ProveraUnosaListener(this));
		txtSifraDo.setDocument(new NumberDocument(6));

		txtSifram = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSifram.setDocument(new NumberDocument(6));

		txtSifrap = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifrap.addFocusListener(new ProveraUnosaListener(this));
		txtSifrap.setDocument(new NumberDocument(6));

		txtSifrar = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifrar.addFocusListener(new ProveraUnosaListener(this));
		txtSifrar.setDocument(new NumberDocument(6));

		// Each read-only caption is handed to the NazivPoKljucuListener of its code field,
		// together with a table and its SIFRA and NAZIV columns. unosIspravanDo treats a non-zero
		// code whose caption is still empty as an unknown code.
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(360);
		txtSifrapNatpis = SwingUtil.createReadOnlyTextField(360);
		txtSifrarNatpis = SwingUtil.createReadOnlyTextField(360);

		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesto(txtSifram, application));

		txtSifrap.addFocusListener(new NazivPoKljucuListener(txtSifrap, txtSifrapNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtSifrap.addKeyListener(KeyListeners.browsePutnik(txtSifrap, application));

		txtSifrar.addFocusListener(new NazivPoKljucuListener(txtSifrar, txtSifrarNatpis, "REGIJA", "SIFRA", "NAZIV"));
		txtSifrar.addKeyListener(KeyListeners.browseRegija(txtSifrar, application));

		txtNaziv = SwingUtil.createSelectAllTextField(421, true);
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));

		txtReg = SwingUtil.createSelectAllTextField(25, true);
		// The D/N value in txtReg and the B/V value in txtVrsta go unchanged into the
		// MENICA.REGISTROVANA and MENICA.VRSTA filters; when left empty, that filter is dropped.
		txtReg.setDocument(new SelectOneDocument(new String[] { "D", "N" }, true));
		txtReg.addFocusListener(new ProveraUnosaListener(this));

		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		txtVrsta.setDocument(new SelectOneDocument(new String[] { "B", "V" }, true));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));

		// Šifra is selected by default, so the range row shows first and results sort by
		// KOMT.SIFRA. Both buttons report to actionPerformed.
		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		SystemOut.println("aaaaaaa**************");
		// A radio change re-runs the check up to txtReg to swap the šifra and naziv fields, and
		// txtReg is emptied before focus moves there.
		unosIspravanDo(txtReg);
		txtReg.setText("");
		// Both radio branches move focus to txtReg, so after any switch the user starts again from
		// the first filter field.
		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtReg, true);
		}
		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtReg, true);
		}

	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Builds a border pane with the radio group on top and a five-row grid below: reg and vrsta,
	 * place, putnik, region, then one shared row where the šifra-range and naziv controls sit side
	 * by side.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row, BorderLayout.NORTH);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Registrovana:", 70));
		row.add(txtReg);
		row.add(SwingUtil.createJLabel("Vrsta:", 70));
		row.add(txtVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 70));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 70));
		row.add(txtSifrap);
		row.add(txtSifrapNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Regija:", 70));
		row.add(txtSifrar);
		row.add(txtSifrarNatpis);
		content.add(row);
		row = createFlowPane();
		// lblSifod, lblNaziv and lblSifdo are assigned only here, so unosIspravanDo, which sets
		// their visibility, must not run before this layout.
		lblSifod = SwingUtil.createJLabel("Šifra od:", 70);
		lblNaziv = SwingUtil.createJLabel("Naziv:", 57);
		row.add(lblSifod);
		row.add(txtSifraOd);
		row.add(lblNaziv);
		row.add(txtNaziv);
		lblSifdo = SwingUtil.createJLabel(" do:", 40);
		row.add(lblSifdo);
		row.add(txtSifraDo);
		content.add(row);
		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "finansije/StampaMenica")));
		aContainer.add(content);
	}

	/**
	 * Runs the checks first; every failing branch has already shown a message and moved focus, so
	 * printing simply stops.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		String orderBy = radioSifra.isSelected() ? " KOMT.SIFRA" : " KOMT.NAZIV";
		// paramsMap carries report-level values, such as the company name and a date for empty
		// dates; it is separate from the SQL params list.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
		// Items must be added in the same order as the ? placeholders in SQL_REPORT: company, reg,
		// vrsta, place, putnik, region, range, naziv. Each item is added under the same condition
		// that adds its clause, or the values would bind to the wrong columns.
		ArrayList<Object> params = new ArrayList<Object>();

		if (Opcije.komtpred)
			params.add(Procedure.sifra_preduzeca);

		if (reg.length() != 0)
			params.add(reg);
		if (vrsta.length() != 0)
			params.add(vrsta);

		if (sifram != 0)
			params.add(sifram);
		if (sifrapu != 0)
			params.add(sifrapu);
		if (sifrar != 0)
			params.add(sifrar);

		// The range applies only when sifraOd is non-zero. For example, od 5 and do 10 add 5 and
		// 10 for BETWEEN, while od 0 and do 50 add no šifra filter at all.
		if (sifraOd != 0 && radioSifra.isSelected()) {
			params.add(sifraOd);
			params.add(sifraDo);
		}

		// Appending % makes the LIKE a prefix match, so "Mar" becomes "Mar%". An empty naziv gives
		// "%", which matches every non-null name.
		if (radioNaziv.isSelected())
			params.add(naziv + "%");

		// Example: with komtpred off, reg "D", place 12 and range 5 to 10, the WHERE clause
		// becomes KOMT.SIFRAP >-1 AND REGISTROVANA=? AND KOMT.MESTO=? AND KOMT.SIFRA BETWEEN ? AND
		// ?, with params ["D", 12, 5, 10].
		SQL_REPORT = "SELECT MENICA.*,KOMT.SIFRA AS KOMI,KOMT.NAZIV,KOMT.ADRESA,(M.NAZIV)MESTO_NAZ FROM menica as MENICA "
				+ " LEFT OUTER JOIN komt as KOMT ON MENICA.KOMTID=KOMT.ID "
				+ " LEFT OUTER JOIN mesto AS M ON KOMT.MESTO=M.SIFRA"
				+ (Opcije.komtpred ? " WHERE KOMT.SIFRAP = ? " : " WHERE KOMT.SIFRAP >-1 ")
				+ (reg.length() != 0 ? " AND MENICA.REGISTROVANA= ? " : "")
				+ (vrsta.length() != 0 ? " AND MENICA.VRSTA= ? " : "") + (sifram != 0 ? " AND KOMT.MESTO=?" : "")
				+ (sifrapu != 0 ? " AND KOMT.PUTNIK=?" : "") + (sifrar != 0 ? " AND M.REGIJA=?" : "")
				+ (sifraOd != 0 && radioSifra.isSelected() ? " AND (KOMT.SIFRA BETWEEN ? AND ?) " : "")
				+ (radioNaziv.isSelected() ? " AND KOMT.NAZIV LIKE ? " : "") + " ORDER BY " + orderBy;

		// The same cursor feeds the dialog preview and, when confirmed, PokreniReport.
		CursorTableModel ctmMenica = DataCollector.vratiKursorZa(SQL_REPORT, params);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, "Pregled menica", ctmMenica);

		// The report runs only when the dialog is confirmed; its title becomes izv_naslov, and its
		// printer choice is passed through.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			new PokreniReport(aReport, ctmMenica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

	}

	/**
	 * Code fields are parsed with a default of 0 and text fields are trimmed, so blank input
	 * becomes the "no filter" value that printPressed tests for.
	 */
	public void saEkrana() {

		sifraOd = NumberUtil.strToIntDef(txtSifraOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifraDo.getText().trim(), 0);

		naziv = txtNaziv.getText().trim();
		reg = txtReg.getText().trim();
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		sifrar = NumberUtil.strToIntDef(txtSifrar.getText().trim(), 0);
		sifrapu = NumberUtil.strToIntDef(txtSifrap.getText().trim(), 0);
		vrsta = txtVrsta.getText().trim();
	}

	/**
	 * Refreshes the values and the visibility, then checks fields in screen order. It returns true
	 * as soon as it reaches aControl, so a field is checked only once focus has moved past it. A
	 * control that is none of these fields, as at print time, runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		
		
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifraOd.setVisible(true);
			txtSifraDo.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
		} else {
			txtSifraOd.setVisible(false);
			txtSifraDo.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
		}
		// ***************************registrovana
		if (aControl == txtReg) {
			return true;
		}
		// ***************************Vrsta
		if (aControl == txtVrsta) {

			return true;
		}

		// ***************************sifra mesta
		if (aControl == txtSifram) {
			return true;
		}

		// A non-zero place code with an empty caption is rejected, and focus goes back to that
		// field; putnik and region below follow the same rule.
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {// nepostojeca sifra mesta
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra " + Nazivi.mjesta(false) + "!");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		// ***************************sifra putnika
		if (aControl == txtSifrap) {
			return true;
		}

		if (sifrapu != 0 && txtSifrapNatpis.getText().length() == 0) {// nepostojeca sifra putnika
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika!");
			SwingUtil.setFocusTo(txtSifrap, true);
			return false;
		}

		// ***************************sifra regije
		if (aControl == txtSifrar) {
			return true;
		}

		if (sifrar != 0 && txtSifrarNatpis.getText().length() == 0) {// nepostojeca sifra regije
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra regije!");
			SwingUtil.setFocusTo(txtSifrar, true);
			return false;
		}
		// ***************************sifra od
		if (aControl == txtSifraOd) {
			return true;
		}

		// ***************************sifra do
		if (aControl == txtSifraDo) {
			return true;
		}

		// An empty "do" reads as 0, so od 10 with do left blank fails this check (10 > 0).
		if (radioSifra.isSelected() && (sifraOd > sifraDo)) {

			SwingUtil.prikaziNeispravanUnos(this, "Početna šifra ne smije biti veća od krajnje.");
			SwingUtil.setFocusTo(txtSifraOd, true);
			return false;

		}

		// ***************************naziv
		if (radioNaziv.isSelected()) {
			// With naziv selected, no further check is made: any naziv text, including none, is
			// accepted.
			if (aControl == txtNaziv) {
				return true;
			}
			if (naziv.length() > 0) {
				return true;
			}
		}
		return true;
	}

}
