/*
 * Builds a stock-list report that compares two warehouses of the current company, with an article
 * field as well. Each code field looks up its name into a read-only neighbour when it loses focus
 * and opens a browse list from key presses. printPressed first validates through unosIspravanDo,
 * which reads the fields via saEkrana. It then resolves both warehouse IDs from the skla table and
 * asks StampaDialog for print options. Finally it hands PokreniReport a UNION query, positional
 * parameters and report parameters, whose order must match the placeholders set by
 * Opcije.viseGodina.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Ekran za ispis i prikaz lager liste za svaki artikal posebno .
 */

public class LagerLista extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	// Polja za unos
	private JTextField txtSifras;
	/**
	 * Filled with NAZIV from SKLA by NazivPoKljucuListener; unosIspravanDo treats an empty value
	 * as a warehouse code that matched no row.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	/**
	 * Article key, looked up in NOMEN for its name and checked again in unosIspravanDo through
	 * Procedure.nadjiNomenId.
	 */
	private JTextField txtBar;

	private JTextField txtSifras1;
	private JTextField txtSifrasNatpis1;
	private JTextField txtSifrasVrsta1;

	/**
	 * Receives the SIFRA of the NOMEN row found during validation.
	 */
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;

	// Promenljive za rad sa poljima za unos
	private int sifras = 0;
	/**
	 * Code of the second warehouse; 0 when the field is empty or not a number.
	 */
	private int sifras1 = 0;
	private String vrstaSkladista = "";
	private String bar_kod = "";
	/**
	 * ID of the first warehouse, or 0 when no skla row matches; bound to the first placeholder of
	 * the query.
	 */
	private int sklaid = 0;
	/**
	 * Company year, bound after each warehouse ID when Opcije.viseGodina is on.
	 */
	private int godina = 0;

	public LagerLista(Application aApp) {
		super(aApp);
		setTitle("Lager Lista");
		// Copied once, so the query uses the year current when the screen was opened.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Each warehouse field gets three listeners: an input check on focus loss, a name lookup into
	 * its paired read-only field, and a browse list limited by SIFRAP to warehouses of the current
	 * company.
	 */
	protected void initComponents() {

		// ******************* Inicijalizacija komponenti za prikaz
		// ************************************/

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);

		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
				"registar.skla"));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);

		txtSifras1 = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		txtSifras1.setDocument(new NumberDocument(3));
		txtSifrasNatpis1 = SwingUtil.createReadOnlyTextField(300);

		txtSifras1.addFocusListener(
				new NazivPoKljucuListener(txtSifras1, txtSifrasNatpis1, "SKLA", "SIFRA", "NAZIV"));
		txtSifras1.addKeyListener(new BrowseListener(txtSifras1, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
				"registar.skla"));

		txtSifrasVrsta1 = SwingUtil.createReadOnlyTextField(27);

		txtBar = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(254);
		txtBar.addFocusListener(
				new NazivPoKljucuListener(txtBar, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
		// With Opcije.nomenpred the article browse also joins CENOVNIK rows with SKLAID 0 to show
		// purchase and sale prices; otherwise it gets only the NOMEN columns and no extra clause.
		txtBar.addKeyListener(new BrowseListener(txtBar, "NOMEN AS N", "SIFRA",
				Opcije.nomenpred ? new String[] { "NAZIV", "N.BAR_KOD", "N.JM", "C.NABCENA", "C.PRODCENA" }
						: new String[] { "NAZIV", "N.BAR_KOD", "N.JM" },
				Opcije.nomenpred ? new Object[] {
						"LEFT OUTER JOIN CENOVNIK AS C ON 0=C.SKLAID AND N.ID=C.NOMENID WHERE SIFRAP=",
						Procedure.sifra_preduzeca } : null, application, "registar.artikli"));

		txtSifran = SwingUtil.createReadOnlyTextField(40);

		radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", false);

	}

	/**
	 * West and east stay empty so the form uses only the north and south regions.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * The radio group sits at the top of a border pane, with a three-row grid below holding the
	 * first warehouse, the second warehouse and the article rows.
	 */
	@Override
	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(3, 1);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladiste:", 65));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladiste1:", 65));
		row.add(txtSifras1);
		row.add(txtSifrasNatpis1);
		row.add(txtSifrasVrsta1);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Artikal:", 65));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// The single button's action carries the caption and the report name IzvLagerKasa.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "IzvLagerKasa")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// When validation fails, nothing is read or printed, and focus has already moved to the
		// offending field.
		if (!unosIspravanDo(aControl))
			return;
		// Each readTab call is preceded by its own SIFRAP and SIFRA conditions, so the two
		// warehouse lookups use separate condition pairs.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		CursorTableModel rs1 = readTab("skla");
		int sklaid1 = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Report header fields describe only the first warehouse; they fall back to 0 and an empty
		// name when it was not found.
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		// Price column label, built from the prefix MAL. and Nazivi.CIJENA(false).
		paramsMap.put("cenaw", "MAL." + Nazivi.CIJENA(false));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, getTitle());
		// The query is built and run only when the dialog is confirmed; cancelling ends the
		// method.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params = new ArrayList<Object>();
			// Order is sklaid, optional year, sklaid1, optional year, matching the placeholder
			// order in the query. For example, with viseGodina on and IDs 5 and 8, the list is [5,
			// godina, 8, godina].
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			// The second branch is bound to the ID of the entered second warehouse code.
			params.add(sklaid1);
			if (Opcije.viseGodina)
				params.add(godina);

			// SQL za Lager Kasa izvestaj
			String sql = new StringBuilder(
					"SELECT T.SIFRAS,T.SIFRAN,T.NAZIV,T.JM,T.BAR_KOD,SUM(T.SALDO1)SALDO1A,SUM(T.SALDO2)SALDO2A,SUM(T.SALDO1+T.SALDO2)KOL,T.MALCEN,ROUND(SUM((T.SALDO1+T.SALDO2)*T.MALCEN),2) AS VRIJEDNOST,ROUND(SUM(T.SALDO1*T.MALCEN),2) AS VRIJEDNOST1 FROM  (")
							.append("SELECT SKLA.SIFRA SIFRAS,NOMEN.SIFRA SIFRAN,(LAGER.KOLUL-LAGER.KOLIZ)SALDO1,(0)SALDO2,  NOMEN.NAZIV,")
							.append("(CENOVNIK.PRODCENA) MALCEN,NOMEN.JM,NOMEN.BAR_KOD ")
							.append(" FROM lager as LAGER ").append(" LEFT OUTER JOIN nomen as NOMEN ON LAGER.NOMENID=NOMEN.ID ")
							.append(" LEFT OUTER JOIN cenovnik as CENOVNIK ON LAGER.SKLAID=CENOVNIK.SKLAID ")
							.append(Opcije.viseGodina ? " AND LAGER.GODINA=CENOVNIK.GODINA " : "")
							.append(" AND LAGER.NOMENID=CENOVNIK.NOMENID")
							.append(" LEFT OUTER JOIN skla as SKLA ON LAGER.SKLAID=SKLA.ID ")
							.append(" WHERE LAGER.SKLAID= ?  ").append(Opcije.viseGodina ? " AND LAGER.GODINA=? " : "")
							.append(" AND NOMEN.PROIZVOD<>'U' ").append(" UNION ")
							.append(" SELECT SKLA.SIFRA SIFRAS, NOMEN.SIFRA SIFRAN, ( 0)SALDO1, ( LAGER.KOLUL-LAGER.KOLIZ)SALDO2, ")
							.append(" NOMEN.NAZIV, ( CENOVNIK.PRODCENA) MALCEN, NOMEN.JM,NOMEN.BAR_KOD ")
							.append(" FROM lager as LAGER ").append(" LEFT OUTER JOIN nomen as NOMEN ON LAGER.NOMENID=NOMEN.ID ")
							.append(" LEFT OUTER JOIN cenovnik as CENOVNIK ON LAGER.SKLAID=CENOVNIK.SKLAID ")
							.append(Opcije.viseGodina ? " AND LAGER.GODINA=CENOVNIK.GODINA " : "")
							.append("  AND LAGER.NOMENID=CENOVNIK.NOMENID")
							.append(" LEFT OUTER JOIN skla as SKLA ON LAGER.SKLAID=SKLA.ID ")
							.append(" WHERE LAGER.SKLAID= ?  ").append(Opcije.viseGodina ? " AND LAGER.GODINA=? " : "")
							.append(" AND NOMEN.PROIZVOD<>'U')T GROUP BY T.SIFRAN HAVING SALDO1A<>0 ")
							.toString();

			// Printer choice and optional-printer flag come from the confirmed dialog.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Preuzima unesene vrednosti iz polja za unos.
	 */
	@Override
	public void saEkrana() {
		// strToIntDef turns empty or non-numeric text into 0, which unosIspravanDo reports as a
		// missing code.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
	}

	/**
	 * Validacija svih polja za unos.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Checks are staged by control: txtSifras checks nothing, txtSifras1 checks only the first
		// warehouse, and txtBar checks both warehouses. Any other control, such as the print
		// action, runs every check including the article lookup.
		if (aControl == txtSifras)
			return true;

		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name means the focus-loss lookup found no warehouse for the entered code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (vrstaSkladista.equalsIgnoreCase("P")) {
			SwingUtil.prikaziNeispravanUnos(this, "Skladiste ne moze biti po pros. ceni!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSifras1)
			return true;

		if (sifras1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}

		if (txtSifrasNatpis1.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}
		if (vrstaSkladista.equalsIgnoreCase("P")) {
			SwingUtil.prikaziNeispravanUnos(this, "Skladiste ne moze biti po pros. ceni!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtBar)
			return true;

		// With an article code entered, the nomen read is restricted to the ID found for it; with
		// an empty code, no ID condition is added.
		if (bar_kod.length() > 0)
			dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));

		// An empty result rejects the input and focuses the article field; otherwise the article's
		// code and name are written to the read-only fields.
		CursorTableModel rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		if (result) {
			txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
			txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			return true;
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
	}
}
