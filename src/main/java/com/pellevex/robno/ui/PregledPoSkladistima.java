/*
 * Builds totals and listings of stock movements for the company and hands them to one of five
 * reports. The rows are filtered by warehouse, business unit, movement type, account, side, KUF
 * number and a date range. saEkrana copies the fields into filter fields, where 0 or null means no
 * filter, and unosIspravanDo checks them field by field as focus moves. printPressed validates,
 * resolves the warehouse and unit IDs and asks for print options in a StampaDialog. It then
 * assembles SQL whose optional conditions and parameter list grow in the same order, and adjusts
 * the amount columns before starting the report.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PregledPoSkladistima extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * The warehouse code sits next to its name field; unosIspravanDo treats an empty name as an
	 * unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;

	private JTextField txtKonto;
	private JTextField txtKuf;
	private JTextField txtStrana;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * These choose which date column the period applies to: P.DPO for document date or P.DPOR for
	 * invoice date. The invoice date is preselected.
	 */
	private JRadioButton radioDpo, radioDpor; 

	private JTextField txtSifrapj;
	private JTextField txtSifrapjNatpis;
	
	/**
	 * These are the filter values from saEkrana. Numeric filters use 0 and text filters use null
	 * for an empty field, and printPressed adds a condition only for other values. sklaid is not
	 * read from the screen; printPressed sets it from the skla lookup.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private String vrprom = "";
	private String racun = "";
	private int kuf = 0;
	private String strana = "";
	private int sifrapj = 0;

	private Date datumOd = null;
	private Date datumDo = null;

	public PregledPoSkladistima(Application aApp) {
		super(aApp);
		setTitle("Totali po skladištima");

		pack();
	}

	/**
	 * Postavlja potrebne komponente forme.
	 */
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		// The name lookup is given SKLA with SIFRA and NAZIV, and the browse below adds a WHERE
		// SIFRAP= condition with the company code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
				new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca }, application,
				"registar.skla"));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);

		txtSifrapj = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrapj.setDocument(new NumberDocument(6));
		txtSifrapj.addFocusListener(new ProveraUnosaListener(this));
		txtSifrapjNatpis = SwingUtil.createReadOnlyTextField(400);
		txtSifrapj.addFocusListener(new NazivPoKljucuListener(txtSifrapj,
				txtSifrapjNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
		txtSifrapj.addKeyListener(new BrowseListener(txtSifrapj, "POSLOVNA",
				"SIFRA", "NAZIV", application, "registar.poslovne"));

		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA",
				"VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtKonto = SwingUtil.createSelectAllTextField(60, true);
		txtKonto.setDocument(new StringDocument(6));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));

		txtStrana = SwingUtil.createSelectAllTextField(20, true);
		txtStrana.setDocument(new StringDocument(1));
		txtStrana.addFocusListener(new ProveraUnosaListener(this));

		txtKuf = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKuf.setDocument(new NumberDocument(6));
		txtKuf.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Exactly one date basis is meant to apply, so layoutComponentsWest puts both buttons into
		// one radio group pane.
		radioDpo = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
		radioDpor = SwingUtil.createJRadioButton("Po datumu računa", true);

	}

	protected void layoutComponentsWest(Container aContainer) {

		// The radio buttons sit at the top of a border pane, with the five filter rows below them
		// in a five-row grid.
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(5, 1);

		ArrayList<JRadioButton> rBtns = new ArrayList();
		rBtns.add(radioDpo);
		rBtns.add(radioDpor);

		content1.add(SwingUtil.createRadioGroupPane(rBtns), BorderLayout.NORTH);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladiste:", 65));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pos. jed.:", 65));
		row.add(txtSifrapj);
		row.add(txtSifrapjNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vr.prom:", 65));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 65));
		row.add(txtKonto);
		row.add(SwingUtil.createJLabel("Strana:"));
		row.add(txtStrana);

		row.add(SwingUtil.createJLabel("KUF:"));
		row.add(txtKuf);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 65));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		content1.add(content, BorderLayout.SOUTH);

		aContainer.add(content1);

	}

	/**
	 * Each button passes its caption and report name to printPressed, and that report name selects
	 * the grouping clause there.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali po vrsti promjene", "IzvTotalPoDokumentima1_vodovod")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali po dokumentima", "IzvTotalPoDokumentima2_vodovod")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Totali po kontima", "IzvTotalPoDokumentima3_vodovod")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Dokumenti sa artiklima", "IzvTotalPoDokumentima6_vodovod")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Popisna Lista", "IzvTotalPoDokumentima7_vodovod")));
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {

	}

	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;

		// Report 6 lists single article lines with ORDER BY, so it takes the per-line amount; the
		// other reports group rows and need the sum. Both expressions are identical, so SUM_IZNMA1
		// and SUM_IZNMA2 start out equal, and the loop below clears one of them according to the
		// side.
		String opcije_cene1 = aReport
				.equalsIgnoreCase("IzvTotalPoDokumentima6_vodovod") ? " (PS.IZNMALD)"
				: " (sum(PS.IZNMALD))";
		String opcije_cene2 = aReport
				.equalsIgnoreCase("IzvTotalPoDokumentima6_vodovod") ? " (PS.IZNMALD)"
				: " (sum(PS.IZNMALD))";
		String orderBy = "";

		// The radio choice decides which date column the final BETWEEN compares.
		String opcije_datum = radioDpor.isSelected()? " P.DPOR " : " P.DPO ";
		String sql = "";
		ArrayList<Object> params = new ArrayList<Object>();

		// Looks up the warehouse row by company and code. When no row comes back, sklaid is 0 and
		// the query filters by company instead of by warehouse.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The business unit ID is looked up the same way and is only bound when sifrapj is
		// non-zero.
		dodajUslov("SIFRA", sifrapj);
		rs = findCol("poslovna", "ID");
		int poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		Map paramsMap = new HashMap();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// For example, sifrapj 12 with name text X gives "POSLOVNA JEDINICA: 12-X"; with no unit
		// chosen the value is empty.
		paramsMap.put("poslovna", (sifrapj != 0 ? "POSLOVNA JEDINICA: "
				+ sifrapj + "-" + txtSifrapjNatpis.getText() : ""));

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				aReport, aName);

		// Nothing is queried or printed when execute returns false.
		if (sd.execute()) {

			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// At most one of these names matches; any other report name leaves orderBy empty.
			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima1_vodovod"))
				orderBy = " GROUP BY S.SIFRA,P.VRPROM ";

			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima2_vodovod"))
				orderBy = " GROUP BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK ";

			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima3_vodovod"))
				orderBy = " GROUP BY P.RACUN,P.VRPROM,V.STRANA ";

			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima6_vodovod"))
				orderBy = " ORDER BY P.RACUN,S.SIFRA,P.VRPROM,P.DOK ";

			if (aReport.equalsIgnoreCase("IzvTotalPoDokumentima7_vodovod"))
				orderBy = " GROUP BY P.RACUN,N.SIFRA ";

			// Parameters must follow the placeholder order of the WHERE clause: warehouse or
			// company, unit, movement type, account, side, KUF, then the two dates. For example,
			// with no warehouse found, sifrapj 12, vrprom "UL" and the other filters empty, the
			// list is [company code, unit ID, "UL", datumOd, datumDo].
			params = new ArrayList<Object>();

			params.add(sklaid != 0 ? sklaid : Procedure.sifra_preduzeca);

			if (sifrapj != 0)
				params.add(poslovnaid);

			// With no movement type, the clause excludes type 'ZO' instead of binding a parameter.
			if (vrprom != null)
				params.add(vrprom);

			if (racun != null)
				params.add(racun);

			if (strana != null)
				params.add(strana);

			if (kuf != 0)
				params.add(kuf);

			params.add(datumOd);
			params.add(datumDo);
			 // With Opcije.kontpred set, the account join also matches the company code, which is
			 // written into the SQL text rather than bound.
			 sql = "select P.DOK, P.DPO,P.DPOR,PRS.SIFRA PRS, P.VRPROM,S.SIFRA SIFRAS,(V.NAZIV)NAZIV_B,P.RACUN AS RACUN,KT.NAZ, "
					+ opcije_cene1
					+ "SUM_IZNMA1,"
					+ opcije_cene2
					+ "SUM_IZNMA2,(K.NAZIV)K_NAZIV,(M.NAZIV)MJESTO,"
					+ " V.STRANA, V.KOEF ,PS.KOL,PS.IZNMALD,PS.MALCEN,N.SIFRA SIFRAN,(N.NAZIV)ARTIKAL,(S.NAZIV)SKLADISTE,P.KUF "
					+ " from promet as P "
					+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN kont AS KT ON"
					+ (Opcije.kontpred ? " KT.SIFRAP=" + Procedure.sifra_preduzeca + " AND "
							: "")
					+ " P.RACUN=KT.KONTO"
					+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "
					+ (sklaid != 0 ? " where P.SKLAID = ? " : " where S.SIFRAP = ? ")
					+ (sifrapj != 0 ? "and P.POSLOVNAID = ? " : "")
					+ (vrprom != null ? " and P.VRPROM = ? "
							: "and P.VRPROM !='ZO'")
					+ (racun != null ? "and P.RACUN = ?" : "")
					+ (strana != null ? "and V.STRANA = ?" : "")
					+ (kuf != 0 ? "and P.KUF = ? " : "")
					+ " AND ("+opcije_datum+" BETWEEN ? and ? )" + orderBy;

			CursorTableModel tm = DataCollector
					.vratiKursorZa(sql, params);
			for (int i = 0; i < tm.getRowCount(); i++) {
				// This local strana holds the row's side from the vrsta join and shadows the
				// strana filter field.
				String strana = tm.getStringAtCol(i, "STRANA");
				if (Integer.valueOf(tm.getIntAtCol(i, "KOEF")) == -1) {
					tm.setValueAt(-tm.getDoubleAtCol(i, "SUM_IZNMA1"), i,
							"SUM_IZNMA1");
					tm.setValueAt(-tm.getDoubleAtCol(i, "SUM_IZNMA2"), i,
							"SUM_IZNMA2");
				}
				if (strana.equals("U") || strana.equals("N") || strana.equals("F"))
					tm.setValueAt((double) 0, i, "SUM_IZNMA2");
				if (strana.equals("I"))
					tm.setValueAt((double) 0, i, "SUM_IZNMA1");
			}

			// The adjusted cursor goes to the report together with the header parameters.
			new PokreniReport(aReport, tm, paramsMap, application);

		}

	}

	@Override
	public void saEkrana() {

		// Empty numbers fall back to the default 0, and empty strings become null through
		// nullIfEmpty.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		racun = TextUtil.nullIfEmpty(txtKonto.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		strana = TextUtil.nullIfEmpty(txtStrana.getText().trim());
		sifrapj = NumberUtil.strToIntDef(txtSifrapj.getText().trim(), 0);
		kuf = NumberUtil.strToIntDef(txtKuf.getText().trim(), 0);

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the warehouse code returns before saEkrana. The unknown-code check therefore
		// runs only when focus leaves a later control or a report is started.
		if (aControl == txtSifras) {

			return true;
		}

		saEkrana();

		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji skladište pod tom šifrom");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtSifrapj) {

			return true;
		}

		// Leaving the movement type resets both dates to the whole company year, 01.01. to 31.12.,
		// replacing whatever dates were typed.
		if (aControl == txtVrprom) {

			txtDatumOd.setText("01.01."
					+ Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."
				+ Procedure.godina_preduzeca);

			return true;
		}

		if (aControl == txtKonto) {

			return true;
		}

		if (aControl == txtStrana) {

			return true;
		}

		if (aControl == txtKuf) {

			return true;
		}

		// Each field returns once the checks up to its own position have passed, so later fields
		// are not yet required. The report buttons match no field and get every check.
		if (aControl == txtDatumOd) {

			return true;
		}

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {

			return true;
		}

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date fails.
		if (datumOd.after(datumDo)) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

}
