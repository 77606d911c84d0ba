/*
 * Swing report dialog that selects products either by a code range or by a name fragment,
 * optionally narrowed to one production phase. It builds a parameterized query over normrada
 * joined to operations, workplaces, phases and products, and passes the resulting cursor to a
 * print dialog and report runner. The constructor seeds both code fields with one product and a
 * phase, so opening it with a product gives a single-product report. unosIspravanDo is the hub: it
 * reads the fields through saEkrana, toggles which inputs are visible for the chosen radio button,
 * validates the range and resolves proizvodid. printPressed revalidates, resolves fazaid and
 * builds the SQL text and parameter list in matching order.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajNormativaRada extends IzvjestajFrame {
	JTextField txtSifraod;
	JTextField txtSifrado;
	JTextField txtNomenklatura;
	JTextField txtFaza;
	JTextField txtFazaNatpis;
	JLabel lblNomen;
	JLabel lblSifod;
	JLabel lblSifdo;
	JRadioButton radioSifra;
	JRadioButton radioNaziv;
	JButton cmd_nastavi;
	int sklaid;
	int sifra_od;
	int sifra_do;
	int faza;
	/**
	 * fazaid and proizvodid are table IDs resolved by lookups, unlike sifra_od, sifra_do and faza,
	 * which are typed codes copied from the screen by saEkrana; printPressed reads both kinds.
	 */
	int fazaid;
	String nomen;
	int proizvodid;
	private static final long serialVersionUID = 1L;

	/**
	 * The text fields already exist here because initComponents builds them, which means the
	 * superclass constructor has already created the components.
	 */
	public IzvjestajNormativaRada(Application application, int proizvod, int faza) {
		super(application);
		setTitle("Izvještaj normativa rada");
		// Passing txtSifraod makes unosIspravanDo return right after the visibility toggle, so
		// code mode is shown without range checks running on still-empty fields.
		unosIspravanDo(txtSifraod);
		this.sifra_od = proizvod;
		this.sifra_do = proizvod;
		this.faza = faza;
		// Both range ends get the same code, so product 120 gives 120..120; sifra_od then equals
		// sifra_do, which keeps the phase and lets its description be looked up.
		txtSifraod.setText(sifra_od + "");
		txtSifrado.setText(sifra_do + "");
		txtFaza.setText(faza + "");
		pack();
	}

	protected void initComponents() {

		txtSifraod = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
		txtSifraod.addFocusListener(new ProveraUnosaListener(this));
		txtSifraod.setDocument(new NumberDocument(6));

		txtSifrado = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT);
		txtSifrado.addFocusListener(new ProveraUnosaListener(this));
		txtSifrado.setDocument(new NumberDocument(6));

		txtNomenklatura = SwingUtil.createSelectAllTextField(321, true);
		txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
		txtNomenklatura.setDocument(new StringDocument(40));

		txtFaza = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFaza.setDocument(new NumberDocument(3));
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(285);
		// unosIspravanDo later rebinds browsing on txtFaza with a condition on the current product
		// ID whenever the check runs for this field.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application, "proizvodnja.proiz_faza"));

		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);

		// Both radio buttons route to actionPerformed, which reruns the visibility toggle and
		// moves focus to the input for the chosen mode.
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifraod);
		if (radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtSifraod, true);
		}
		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtNomenklatura, true);
		}
	}

	protected void layoutComponentsEast(Container container) {
	}

	/**
	 * The radio row sits at the top of a border pane and the three input rows in a 3x1 grid below
	 * it; the code row and the name row share that grid, and unosIspravanDo shows only one of them
	 * at a time.
	 */
	protected void layoutComponentsNorth(Container container) {
		JPanel content = createGridPane(3, 1);

		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		row.add(SwingUtil.createJLabel(" ", 60));
		row.add(SwingUtil.createRadioGroupPane(rBtns));
		content1.add(row, BorderLayout.NORTH);

		row = createFlowPane();
		lblSifod = SwingUtil.createJLabel("Šifra od:", 60);
		lblSifdo = SwingUtil.createJLabel(" do: ");
		row.add(lblSifod);
		row.add(txtSifraod);
		row.add(lblSifdo);
		row.add(txtSifrado);
		content.add(row);

		row = createFlowPane();
		lblNomen = SwingUtil.createJLabel("Naziv:", 60);
		row.add(lblNomen);
		row.add(txtNomenklatura);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Faza:", 60));
		row.add(txtFaza);
		row.add(txtFazaNatpis);
		content.add(row);
		content1.add(content, BorderLayout.SOUTH);
		container.add(content1);
	}

	protected void layoutComponentsSouth(Container container) {
		JPanel content = createGridPane(2, 1);
		// cmd_nastavi is kept as a field because unosIspravanDo moves focus to it once a real code
		// range is entered.
		cmd_nastavi = createButton(new IzvStampaPodatakaAction(this, "Nastavi", "IzvNormativaRada"));
		content.add(cmd_nastavi);
		container.add(content);
	}

	protected void layoutComponentsWest(Container container) {
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric text becomes 0, which later code treats as not set; for example, an
		// empty end field drops the range condition from the query.
		sifra_od = NumberUtil.strToIntDef(txtSifraod.getText().trim(), 0);
		sifra_do = NumberUtil.strToIntDef(txtSifrado.getText().trim(), 0);
		// nomen stays null unless name mode is selected and the field has text, and null keeps the
		// LIKE condition out of the SQL.
		nomen = radioNaziv.isSelected() ? TextUtil.nullIfEmpty(txtNomenklatura.getText().trim()) : null;
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
	}

	public void printPressed(Component control, String name, String report) {

		// Validating against the pressed control also refreshes the screen values and proizvodid
		// before anything is queried.
		if (!unosIspravanDo(control)) {
			return;
		}

		// Ordering follows the selected radio button; izbor wraps the name in LIKE wildcards, so
		// 'vijak' becomes '%vijak%'.
		String orderby = "";
		if (radioSifra.isSelected()) {
			orderby = " order by PR.SIFRA";
		}
		String izbor = "";
		if (radioNaziv.isSelected()) {
			orderby = " order by PR.NAZIV";
			izbor = '%' + nomen + '%';
		}

		// ako je faza setovana dopuni uslove i upit sa tim uslovom.

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// These conditions are set just before findCol reads the phase row for the resolved
		// product and the typed phase code; with no match, fazaid stays 0 and the phase condition
		// is left out.
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("SIFRA", faza);
		CursorTableModel rs = findCol("faza", "ID");
		boolean result = !rs.isEmpty();
		fazaid = result ? rs.getIntAtCol("ID") : 0;
		SystemOut.println("PROIZVOD ID: " + proizvodid);
		SystemOut.println("FAZA SIFRA: " + faza);
		SystemOut.println("FAZA ID: " + fazaid);

		ArrayList<Object> params = new ArrayList<Object>();

		// Values must be added in the same order as the ? placeholders in the SQL below: company
		// code, then range, name pattern and phase ID, each under the same guard as its SQL
		// fragment.
		params.add(Procedure.sifra_preduzeca);

		// The range applies only in code mode and only when an end code is given; a zero end code
		// leaves all products in.
		if (sifra_do != 0 && radioSifra.isSelected()) {
			params.add(sifra_od);
			params.add(sifra_do);
		}
		if (nomen != null) {
			params.add(izbor);
		}
		if (fazaid != 0) {
			params.add(fazaid);
		}

		String sql = "select PR.SIFRA AS 'PROIZVOD', PR.NAZIV AS 'NAZIV_PROIZVODA', F.SIFRA AS 'FAZA', F.OPIS AS 'NAZIV_FAZE', N.RBR, O.SIFRA AS 'OPERACIJA',  O.OPIS AS 'NAZIV_OPER', R.SIFRA AS 'RADNO', R.NAZIV AS 'NAZIV_RADNOG', N.KOL AS 'KOLICINA/8H', N.NORMA AS 'KOLICINA/H', N.VREME AS 'VREME_R' FROM normrada AS N " +
				" LEFT OUTER JOIN operacija AS O ON N.OPERACIJAID = O.ID " +
				" LEFT OUTER JOIN radnomesto AS R ON N.RADNOMESTOID = R.ID " +
				" LEFT OUTER JOIN faza AS F ON N.FAZAID = F.ID " +
				" LEFT OUTER JOIN nomen AS PR ON N.PROIZVODID = PR.ID " +
				" where N.SIFRAP= ? " +
				(sifra_do != 0 && radioSifra.isSelected() ? " and PR.SIFRA BETWEEN ? AND ? " : "") +
				(nomen != null ? " and PR.NAZIV LIKE ? " : "") +
				(fazaid != 0 ? " and N.FAZAID = ? " : "") +
                orderby;

		SystemOut.println("START...");
		SystemOut.println(sql);

		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				report, "Normativi rada", ctm);

		// The report runs only when the print dialog returns true, with the title the user chose
		// added to paramsMap as izv_naslov.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(report, ctm, paramsMap, application,
					sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public boolean unosIspravanDo(Component control) {

		// Reading the screen first makes every check below see the current text.
		saEkrana();

		if (radioSifra.isSelected()) {
			txtNomenklatura.setVisible(false);
			lblNomen.setVisible(false);
			txtSifraod.setVisible(true);
			txtSifrado.setVisible(true);
			lblSifod.setVisible(true);
			lblSifdo.setVisible(true);
		} else {
			txtSifraod.setVisible(false);
			txtSifrado.setVisible(false);
			lblSifod.setVisible(false);
			lblSifdo.setVisible(false);
			txtNomenklatura.setVisible(true);
			lblNomen.setVisible(true);
		}

		// Leaving either code field is accepted at once, so the user can type the second end
		// before the range is checked.
		if (control == txtSifraod) {
			return true;
		}

		if (control == txtSifrado) {
			return true;
		}

		// With start 5 and an empty end, the end is 0 and focus goes to the end field; with start
		// 9 and end 3, the next check fails instead.
		if (sifra_od > 0 && sifra_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtSifrado, true);
			return false;
		}

		if (sifra_od > sifra_do) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtSifraod, true);
			return false;
		}

		// The product lookup uses the starting code and adds a company condition only when
		// Opcije.nomenpred is set; with no row found, proizvodid is 0.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		} 
		dodajUslov("SIFRA", sifra_od);
		CursorTableModel rs = readTab("nomen");

		boolean result = !rs.isEmpty();
		proizvodid = result ? rs.getIntAtCol("ID") : 0;

		// Rebinding on each check keeps the phase browse list tied to the product just resolved.
		if (control == txtFaza) {
			BrowseListener.razvezi(txtFaza);
			BrowseListener.povezi(txtFaza, "FAZA", "SIFRA",
					new String[] { "OPIS" },
					new Object[] { "WHERE SIFRAP=",
					Procedure.sifra_preduzeca + " AND PROIZVODID=" + proizvodid,
					 }, application, "registar.artikli");
		}

		// A real range has no single product, so the phase is cleared and focus moves to the print
		// button; with one product and a phase code, the phase description is fetched into
		// txtFazaNatpis.
		if (sifra_od != sifra_do) {
			faza = 0;
			txtFaza.setText("");
			SwingUtil.setFocusTo(cmd_nastavi, true);
			return true;
		} else if (faza != 0) {
			dodajUslov("PROIZVODID", proizvodid);
			dodajUslov("SIFRA", faza);
			rs = findCol("faza", "OPIS");
			result = !rs.isEmpty();
			txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") : "");
		}
		
		

		return true;

	}

}
