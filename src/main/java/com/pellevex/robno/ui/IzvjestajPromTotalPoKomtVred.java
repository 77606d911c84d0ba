/*
 * Builds a report window that filters warehouse movements by warehouse, optional partner, movement
 * type and date range, and either totals them per partner or runs a write-off workflow kept in the
 * table tmp_otpis. saEkrana reads the inputs and unosIspravanDo checks them field by field.
 * printPressed then branches on the button name or report key: per-partner totals, loading
 * tmp_otpis from allowed loss rates, recomputing its rows after grid edits, listing rows with a
 * real quantity, or posting them as an OT and an NI movement document. The fields sifras, sifra,
 * vrprom, datumOd, datumDo and sklaid carry the checked filter between these steps, and
 * pom_kartica holds whatever result is on screen. Refresh, display and posting all read tmp_otpis,
 * so the load step has to run first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Overrides the frame's component, layout, table and print hooks of IzvjestajMrezaFrame, and fills
 * the inherited pom_kartica, report, paramsMap and naslov.
 */
public class IzvjestajPromTotalPoKomtVred extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	CursorTableModel kursorZaListu;

	/**
	 * Set from Procedure.godina_preduzeca in the constructor. It is bound as the GODINA parameter
	 * only when Opcije.viseGodina is on, and it is also passed to the price lookup during posting.
	 */
	private int godina = 0;
	/**
	 * Warehouse code as typed. A blank or unparseable entry becomes 0, which the validation
	 * rejects.
	 */
	private int sifras = 0;
	/**
	 * Partner code. 0 means no partner filter, and every query adds its partner condition and
	 * parameter only when this is non-zero.
	 */
	private int sifra = 0;
	/**
	 * Database ID of the warehouse, looked up from skla by company and sifras. Both unosIspravanDo
	 * and printPressed reload it before it is used as SKLAID.
	 */
	private int sklaid;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * These three total fields are reused per report. The totals report shows NETO, RABAT and
	 * BRUTO in them; the write-off steps show NE_PDV+DA_PDV, NE_PDV and DA_PDV.
	 */
	private JTextField txtSaldoIznos;
	private JTextField txtSaldoNeplacenPDV;
	private JTextField txtSaldoPlacenPDV;

	public IzvjestajPromTotalPoKomtVred(Application aApp) {
		super(aApp);
		setTitle("Totali po komitentima i vrijednosti");
		godina = Procedure.godina_preduzeca;
		unosIspravanDo(txtSifras);
		// An empty model is installed so the grid exists before the first query. The
		// unosIspravanDo(txtSifras) call above returns true at once and has no other effect.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {
		// Cells use a DoubleEditor with pattern #########0.##. The refresh step later reads edited
		// KOLICINA_STVARNA values straight from the model.
		tblSpisak = getTable(800, 345, new DoubleEditor("#########0.##"));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		// Two NazivPoKljucuListener instances on the warehouse code fill the name and
		// VRSTA_SKLADISTA from SKLA. The validation needs the name filled, and the load step tests
		// the type for "M".
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
		// The partner name filled here is what unosIspravanDo checks when a non-zero partner code
		// is given.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(300);
		// An empty txtVrpromNatpis after focus loss means the movement type was not found, and
		// validation stops on it.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Red-on-white read-only total fields, written only by printPressed after each query.
		txtSaldoIznos = SwingUtil.createReadOnlyTextField(150, 26,
				18, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoNeplacenPDV = SwingUtil.createReadOnlyTextField(150,
				26, 18, SwingConstants.RIGHT, Color.red, Color.white);

		txtSaldoPlacenPDV = SwingUtil.createReadOnlyTextField(150,
				26, 18, SwingConstants.RIGHT, Color.red, Color.white);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);

		// Each button carries a report key. printPressed picks the totals and posting branches by
		// key and the write-off branches by button name.
		panelDugmad.add(createButton(new DoActionMreza(this, "Total po komitentima i "
				+ Nazivi.vrijednosti(false),
				"IzvTotalKomtVred")));

		// The refresh and load buttons share the key UcitavanjeDozvoljenogOtpisa, so printPressed
		// can tell them apart only by the button name.
		panelDugmad.add(createButton(new DoActionMreza(this, "Osvježi stvaran rashod",
				"UcitavanjeDozvoljenogOtpisa")));

		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz stvaranog rashoda",
				"UcitavanjeDozvoljenogOtpisaMagacin")));

		// Loading drops and rebuilds tmp_otpis, so quantities already edited and refreshed there
		// are lost.
		panelDugmad.add(SwingUtil.createJLabel("Učitavanje briše "
				+ Nazivi.izmjenjene(false) + " količine!", 150, Color.red));

		panelDugmad.add(createButton(new DoActionMreza(this, "Učitaj dozvoljen rahod",
				"UcitavanjeDozvoljenogOtpisa")));

		aContainer.add(panelDugmad);

	}

	protected void layoutComponentsCenter(Container container) {

		// Four rows hold warehouse, partner, movement type and the date range, in that order.
		JPanel panelPolja = createGridPane(4, 1);
		JPanel red = createFlowPane();

		red.add(SwingUtil.createJLabel("Skladište:", 150));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 150));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 150));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 150));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	protected void layoutComponentsSaldo(Container container) {

		JPanel red = createFlowPane();

		// The print action is bound to txtSifras, so the same control is passed to validation when
		// printing.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		// The posting button uses the report key "knjiženje". printPressed treats that key as the
		// order to create documents instead of preparing a printout.
		red.add(createButton(new IzvStampaPodatakaAction(this,
				"Knjiženje", "knjiženje",
				ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));

		red.add(SwingUtil.createJLabel("Ukupno:", 350, 18,
				Color.red));

		red.add(txtSaldoIznos);
		red.add(txtSaldoNeplacenPDV);
		red.add(txtSaldoPlacenPDV);
		container.add(red);
	}

	@Override
	protected void configureTable() {

		// While the model has no columns, as with the empty model from the constructor, no layout
		// is applied and only the superclass setup runs.
		if (pom_kartica.getColumnCount() != 0) {
			// fizicko punjenje tabele
			tblSpisak.setModel(pom_kartica);

			// uprosecivanje visine redova
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// Column layout for the per-partner totals query.
			if (report.equalsIgnoreCase("IzvTotalKomtVred")) {

				SwingUtil.setColumn(tblSpisak, "RBR", new int[] { 30, 55, 85 });
				SwingUtil.setColumn(tblSpisak, "SIFRA",
						new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "NAZIV", new int[] { 100, 450,
						650 });
				SwingUtil.setColumn(tblSpisak, "NETO",
						new int[] { 100, 150, 250 });
				SwingUtil.setColumn(tblSpisak, "RABAT",
						new int[] { 100, 150, 250 });
				SwingUtil.setColumn(tblSpisak, "BRUTO", new int[] { 100, 150,
						250 });
			}

			// A single layout covers the three write-off keys and OsvjezavanjeDozvoljenogOtpisa,
			// since all show the 15 tmp_otpis columns.
			if (report.equalsIgnoreCase("UcitavanjeDozvoljenogOtpisa")
					|| report.equalsIgnoreCase("OsvjezavanjeDozvoljenogOtpisa")
					|| report.equalsIgnoreCase("UcitavanjeDozvoljenogOtpisaMagacin")) {
				SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", new int[] { 30, 55,
						85 });
				SwingUtil.setColumn(tblSpisak, "SIFRA", "Šif", new int[] { 30,
						55, 85 });
				SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", new int[] {
						150, 350, 600 });

				// The quantity header follows the movement type: IZ or GR are labelled as
				// outgoing, and every other type as incoming.
				if (vrprom.equalsIgnoreCase("IZ")
						|| vrprom.equalsIgnoreCase("GR")) {
					SwingUtil.setColumn(tblSpisak, "KOL_UL",
							"Količina izlaza", new int[] { 80, 150, 200 });
				} else {
					SwingUtil.setColumn(tblSpisak, "KOL_UL",
							"Količina ulaza", new int[] { 80, 150, 200 });
				}

				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD",
						"Doz rash%", new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD_KOL",
						"Doz rash", new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "KOLICINA_STVARNA",
						"Stvarna", new int[] { 60, 80, 150 });
				// KOLICINA and SKLAID get zero widths. They stay in the model because the refresh
				// step compares against KOLICINA and posting joins on SKLAID.
				SwingUtil.setColumn(tblSpisak, "KOLICINA", "Kol", new int[] { 0,
						0, 0 });
				SwingUtil.setColumn(tblSpisak, "PROS_NABAVNA_CIJENA", Nazivi
						.Cijena(false), new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "NE_PDV", "Ne PDV", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "DA_PDV", "Da PDV", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV", "Izn PDV",
						new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "PROCENAT", "Porez", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "SKLAID", new int[] { 0, 0, 0 });
			}

			// Posting layout for the rows joined with nomen, lager and cenovnik. The internal
			// price and ID columns are given zero widths.
			if (report.equalsIgnoreCase("knjiženje")) {
				SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", new int[] { 0, 0,
						0 });
				SwingUtil.setColumn(tblSpisak, "SIFRA", "Šif", new int[] { 30,
						55, 85 });
				SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", new int[] {
						150, 350, 600 });
				SwingUtil.setColumn(tblSpisak, "KOL_UL", "Količina ulaza",
						new int[] { 80, 150, 200 });
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD",
						"Doz rash%", new int[] { 0, 0, 0 });
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD_KOL",
						"Doz rash", new int[] { 0, 0, 0 });
				SwingUtil.setColumn(tblSpisak, "KOLICINA_STVARNA",
						"Stvarna", new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "KOLICINA", "Kol", new int[] { 0,
						0, 0 });
				SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "NE_PDV", "Ne PDV", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "DA_PDV", "Da PDV", new int[] {
						60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV", "Izn PDV",
						new int[] { 60, 80, 150 });
				SwingUtil.setColumn(tblSpisak, "PROCENAT", "Porez", new int[] {
						60, 80, 150 });
				SwingUtil
						.setColumn(tblSpisak, "NABCENA", "Nab.cena", new int[] {
								0, 0, 0 });
				SwingUtil
						.setColumn(tblSpisak, "PRODCENA", "Prod.cena", new int[] {
								0, 0, 0 });
				SwingUtil.setColumn(tblSpisak, "NOMENID", new int[] { 0, 0, 0 });
				SwingUtil.setColumn(tblSpisak, "PROS_NAB_CENA", Nazivi
						.Cijena(false), new int[] { 60, 80, 150 });
			}
		}

		// Runs after the local column setup, including when the model is empty.
		super.configureTable();

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// A button is not one of the early-return controls in unosIspravanDo, so every field is
		// checked before any query runs.
		if (!unosIspravanDo(aControl))
			return;
		int dokumentIZ = 0;
		int dokumentNI = 0;
		// A fresh parameter map is built on each press, so no value from an earlier report carries
		// over.
		this.paramsMap = new HashMap<String, Object>();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// The warehouse row is read again so its ID, code and name match the current input. When
		// the row is missing, the code and name parameters fall back to 0 and "".
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		this.paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		this.paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		this.paramsMap.put("datum_od", Util.formatDate(datumOd));
		this.paramsMap.put("datum_do", Util.formatDate(datumDo));
		this.paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		this.paramsMap.put("vrprom", vrprom);
		komtZaStampu = sifra;
		ArrayList<Object> params = new ArrayList<Object>();
		String sql;
		// Parameter order must match the placeholders: sklaid, GODINA when viseGodina is on,
		// vrprom, partner code when non-zero, then datumOd and datumDo.
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(vrprom);
		if (sifra != 0)
			params.add(sifra);
		params.add(datumOd);
		params.add(datumDo);

		if (aReport.equalsIgnoreCase("IzvTotalKomtVred")) {
			// Sums lines per partner ID. For one partner with lines of IZNMALD 100 and 50 and
			// IZNOSRAB 10 and 0, the result is BRUTO 150, RABAT 10, NETO 140. Rows are ordered by
			// BRUTO descending, and RBR numbers them through @brojac.
			sql = "SELECT @brojac:=@brojac+1 as RBR," +
					"K.SIFRA,  " +
					"K.NAZIV, " +
					"(SUM(PS.IZNMALD-PS.IZNOSRAB))NETO," +
					"(SUM(PS.IZNOSRAB))RABAT," +
					"(SUM(PS.IZNMALD))BRUTO  " +
					"from promet as P  " + 
					"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " + 
					"LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID " +
					"left outer join mesto as ME  on K.MESTO = ME.SIFRA  "+
					"where P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ " and P.VRPROM = ? " + 
					(sifra != 0 ? " and K.SIFRA = ? " : "") +
					" AND P.DPO between ? and ? " 
					+ "group by P.KOMTID order by " + 
					"BRUTO desc ";

			// The first argument resets the session variable @brojac, so RBR restarts at 1 on each
			// run.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			this.report = aReport;
			// Column sums feed the three total fields, each rounded to 2 decimals.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "NETO", "RABAT", "BRUTO" });

			txtSaldoIznos.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("NETO"), 2)).trim());
			txtSaldoNeplacenPDV.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("RABAT"), 2)).trim());
			txtSaldoPlacenPDV.setText(NumberUtil.formatNumber(
					NumberUtil.round(saldaKolona.get("BRUTO"), 2)).trim());
		}

		// Rebuilds tmp_otpis from the movements that match the filter, one row per product.
		if (aName.equalsIgnoreCase("Učitaj dozvoljen rahod")) {

			String dozvoljenRashod = " N.DOZVOLJENRASHOD";
			// When either Dodatak flag tested here is set, the expression yields a fixed rate for
			// each product with a non-null own rate: 0.7 for warehouse type "M" and 0.35
			// otherwise. The filter that drops products with a zero rate is also left out for
			// these installations.
			if (Dodatak.globus() || Dodatak.trimix()) {
				if (txtSifrasVrsta.getText().equalsIgnoreCase("M")) {
					dozvoljenRashod = " N.DOZVOLJENRASHOD-N.DOZVOLJENRASHOD+0.7 ";
				} else {
					dozvoljenRashod = " N.DOZVOLJENRASHOD-N.DOZVOLJENRASHOD+0.35 ";
				}
			}
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			rs = readTab("komt");
			// A partner code that is not found gives komtid 0.
			int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			// ovaj upit filtrira po ID-u komitenta, a ne po sifri
			if (sifra != 0)
				params.set(Opcije.viseGodina ? 3 : 2, komtid);
			// The old table is dropped first so CREATE TABLE ... AS can rebuild it with the
			// current filter.
			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_otpis");

			// KOL_UL sums quantities, with the sign flipped where V.KOEF is -1, and NABCENA is
			// value divided by quantity. For KOL_UL 250 at rate 0.7, DOZVOLJEN_RASHOD_KOL is 1.75
			// and KOLICINA_STVARNA and KOLICINA are both FLOOR 1. At NABCENA 3.20 this gives IZNOS
			// and NE_PDV of 3.20. DA_PDV and IZNOS_PDV start at 0, and services (PROIZVOD 'U') are
			// excluded.
			DataDoCode.izvrsiKod(
					"CREATE TABLE tmp_otpis "
					+ "AS SELECT CAST(@a := @a + 1 AS SIGNED INTEGER) AS RBR, T.SIFRA, "
					+ "T.NAZIV, ROUND(T.KOL_UL,2) KOL_UL, "
					+ "T.DOZVOLJEN_RASHOD, ROUND(T.KOL_UL*T.DOZVOLJEN_RASHOD/100,2) DOZVOLJEN_RASHOD_KOL, "
					+ " FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100) KOLICINA_STVARNA, "
					+ "FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100) KOLICINA, T.NABCENA PROS_NABAVNA_CIJENA, "
					+ "ROUND((FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100)) * T.NABCENA, 2) IZNOS, "
					+ "ROUND((FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100)) * T.NABCENA, 2) NE_PDV, "
					+ " DOZVOLJEN_RASHOD-DOZVOLJEN_RASHOD AS DA_PDV, "
					+ "DOZVOLJEN_RASHOD-DOZVOLJEN_RASHOD IZNOS_PDV, "
					+ "T.PROCENAT, T.SKLAID "
					+ "FROM (SELECT @a := 0) a, "
					+ "(SELECT N.SIFRA, N.NAZIV, N.JM,"
					+ dozvoljenRashod
					+ " AS DOZVOLJEN_RASHOD, PO.PROCENAT, "
					+ "SUM(IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)) KOL_UL, "
					+ "SUM(IF(V.KOEF = - 1, PS.IZND * - 1, PS.IZND)) VRED_UL, "
					+ "SUM(IF(V.KOEF = - 1, PS.IZND * - 1, PS.IZND)) / SUM(IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL)) NABCENA, S.ID AS SKLAID "
					+ "FROM promet AS P "
					+ "LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID "
					+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
					+ "LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID "
					+ "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
					+ "LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ "WHERE P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ "AND P.VRPROM = ? " 
					
					+ (komtid != 0 ? " and P.KOMTID = ? ": "")
					
					+ "AND P.DPO BETWEEN ? AND ? "
					+ "AND N.PROIZVOD <> 'U' "

					// za neke korisnike otpis ide i za nomene koji nemaju postavljene
					// dozvoljene rashode
					+ (Dodatak.globus() || Dodatak.trimix() ? "" : "AND N.DOZVOLJENRASHOD <> 0 ") 

					+ "GROUP BY N.SIFRA ORDER BY S.SIFRA, N.SIFRA, P.DPO, P.ID) T "
					+ "ORDER BY T.DOZVOLJEN_RASHOD DESC, T.SIFRA",
					 params);

			// The refresh step addresses tmp_otpis rows by SIFRA, and this index supports those
			// keyed writes.
			DataDoCode.izvrsiKod("alter table tmp_otpis add index SIFRA (SIFRA)");

			sql = "SELECT * FROM tmp_otpis";
			pom_kartica = DataCollector.vratiKursorZa(sql, null,
					new Integer[] { 6 });

			this.report = aReport;
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "NE_PDV", "DA_PDV" });

			// The first total is the whole write-off value, NE_PDV plus DA_PDV.
			txtSaldoIznos.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(saldaKolona.get("NE_PDV") + saldaKolona.get("DA_PDV"), 2))
							.trim());
			txtSaldoNeplacenPDV.setText(NumberUtil
					.formatNumber(NumberUtil.round(saldaKolona.get("NE_PDV"), 2))
					.trim());
			txtSaldoPlacenPDV.setText(NumberUtil
					.formatNumber(NumberUtil.round(saldaKolona.get("DA_PDV"), 2))
					.trim());

		}

		// Recomputes the money columns of each row from the KOLICINA_STVARNA entered in the grid,
		// writes them to tmp_otpis, then reloads the table.
		if (aName.equalsIgnoreCase("Osvježi stvaran rashod")) {
			if (!pom_kartica.isEmpty()) {
				// 15 is the column count of tmp_otpis. A model from the totals report or from
				// posting has a different count, so nothing is written back from it.
				if (pom_kartica.getColumnCount() == 15)
					// ima kolicine;
					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						dodajUslov("SIFRA", pom_kartica.getIntAtCol(i, "SIFRA"));
						// IZNOS is the real quantity times the average purchase price, rounded to
						// 2 decimals.
						dodajUpis("IZNOS", NumberUtil.round(
								(pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") * pom_kartica
										.getDoubleAtCol(i,
												"PROS_NABAVNA_CIJENA")), 2));
						dodajUpis("KOLICINA_STVARNA", pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA"));
						// NE_PDV values at most the allowed KOLICINA. With KOLICINA 4,
						// KOLICINA_STVARNA 6 and price 2.50, it is 4 × 2.50 = 10.00. A real
						// quantity of 0 or less gives 0.
						if (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") > 0) {
							if (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") <= pom_kartica
									.getDoubleAtCol(i, "KOLICINA")) {
								dodajUpis("NE_PDV",
										(pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") * pom_kartica
										.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA")));
							}
							if (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") > pom_kartica
									.getDoubleAtCol(i, "KOLICINA")) {
								dodajUpis("NE_PDV",
										(pom_kartica.getDoubleAtCol(i, "KOLICINA") * pom_kartica
											.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA")));
							}
						} else
							dodajUpis("NE_PDV", 0);
						// DA_PDV values only the excess over the allowed quantity. In the same
						// example it is (6 − 4) × 2.50 = 5.00, and 0 when there is no excess.
						if (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") > 0) {
							if (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") > pom_kartica
									.getDoubleAtCol(i, "KOLICINA")) {
								dodajUpis("DA_PDV",
										(pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") - pom_kartica
												.getDoubleAtCol(i, "KOLICINA")) * pom_kartica
										.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA")
										);
							} else
								dodajUpis("DA_PDV", 0);
						} else
							dodajUpis("DA_PDV", 0);
						// Tax applies only to the excess: (6 − 4) × 2.50 × 17 / 100 = 0.85 for
						// PROCENAT 17. The result is 0 when the real quantity is 0 or less, or is
						// below KOLICINA.
						dodajUpis("IZNOS_PDV",
								(((pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") <= 0 || pom_kartica
										.getDoubleAtCol(i, "KOLICINA_STVARNA") < pom_kartica
										.getDoubleAtCol(i, "KOLICINA"))) ? 0.00
										: (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") - pom_kartica
												.getDoubleAtCol(i, "KOLICINA"))
												* pom_kartica
												.getDoubleAtCol(i,
														"PROS_NABAVNA_CIJENA")
														* pom_kartica.getDoubleAtCol(i,
																"PROCENAT") / 100));
						// The SIFRA condition and the values queued above go to insertTab for
						// tmp_otpis, once per grid row.
						insertTab("tmp_otpis");
					}
			}

			// Reloading from tmp_otpis makes the grid and totals show what was stored, not the
			// edited model.
			sql = "SELECT * FROM tmp_otpis order by sifra";
			pom_kartica = DataCollector.vratiKursorZa(sql, null,
					new Integer[] { 6 });
			this.report = aReport;
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "NE_PDV", "DA_PDV" });

			txtSaldoIznos.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(saldaKolona.get("NE_PDV") + saldaKolona.get("DA_PDV"), 2))
							.trim());
			txtSaldoNeplacenPDV.setText(NumberUtil
					.formatNumber(NumberUtil.round(saldaKolona.get("NE_PDV"), 2))
					.trim());
			txtSaldoPlacenPDV.setText(NumberUtil
					.formatNumber(NumberUtil.round(saldaKolona.get("DA_PDV"), 2))
					.trim());
		}

		// Lists only tmp_otpis rows with a non-zero real quantity, numbered afresh through
		// @brojac. These are the rows posting would book.
		if (aName.equalsIgnoreCase("Prikaz stvaranog rashoda")) {
			sql = "SELECT @brojac:=@brojac+1 AS RBR, SIFRA, NAZIV, KOL_UL, DOZVOLJEN_RASHOD, "
					+ "DOZVOLJEN_RASHOD_KOL, KOLICINA_STVARNA, KOLICINA, PROS_NABAVNA_CIJENA, IZNOS, "
					+ "NE_PDV, DA_PDV, IZNOS_PDV, PROCENAT, SKLAID FROM tmp_otpis WHERE KOLICINA_STVARNA <> 0";
			pom_kartica = DataCollector.vratiKursorZa( "SET @brojac=0 ",  sql, null);
			this.report = aReport;
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
					new String[] { "NE_PDV", "DA_PDV" });

			txtSaldoIznos.setText(NumberUtil
					.formatNumber(
							NumberUtil.round(saldaKolona.get("NE_PDV") + saldaKolona.get("DA_PDV"), 2))
							.trim());
			txtSaldoNeplacenPDV.setText(NumberUtil
					.formatNumber(NumberUtil.round(saldaKolona.get("NE_PDV"), 2))
					.trim());
			txtSaldoPlacenPDV.setText(NumberUtil
					.formatNumber(NumberUtil.round(saldaKolona.get("DA_PDV"), 2))
					.trim());

		}

		if (aReport.equalsIgnoreCase("knjiženje")) {
			// Joins the non-zero tmp_otpis rows with stock and price data. PROS_NAB_CENA is (value
			// in − value out) / (qty in − qty out), rounded to 3, when stock is positive,
			// otherwise 0. For example, 100 in at 250.00 and 60 out at 150.00 gives 100.00 / 40 =
			// 2.5.
			sql = "SELECT TMP.RBR, TMP.SIFRA, TMP.NAZIV, TMP.KOL_UL, TMP.DOZVOLJEN_RASHOD, "
					+ "TMP.DOZVOLJEN_RASHOD_KOL,TMP.KOLICINA_STVARNA,TMP.KOLICINA, TMP.IZNOS, "
					+ "TMP.NE_PDV, TMP.DA_PDV, TMP.IZNOS_PDV, TMP.PROCENAT, TMP.PROS_NABAVNA_CIJENA,  "
					+ "C.NABCENA,C.PRODCENA, N.ID AS NOMENID, N.POREZID, "
					+ "IF((L.KOLUL - L.KOLIZ > 0), ROUND( "
					+ "(L.VREDNABUL - L.VREDNABIZ) / (L.KOLUL - L.KOLIZ),3), "
					+ "0.00000) PROS_NAB_CENA "
					+ " FROM tmp_otpis AS TMP "
					+ " LEFT OUTER JOIN nomen AS N ON N.SIFRA=TMP.SIFRA "
					+ " LEFT OUTER JOIN lager AS L ON TMP.SKLAID=L.SKLAID AND L.NOMENID = N.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON TMP.SKLAID=C.SKLAID AND C.NOMENID = N.ID "
					+ " WHERE KOLICINA_STVARNA <>0"
					+ " GROUP BY TMP.SIFRA ";

			pom_kartica = DataCollector.vratiKursorZa(sql, null);
			// An empty result means nothing has been loaded or every real quantity is 0, so no
			// document is created.
			if(pom_kartica.isEmpty()) {
				JOptionPane.showMessageDialog(this,
							"Rashod nije učitan !", "Obavještenje",
							JOptionPane.WARNING_MESSAGE);
				return;
			}
			this.report = aReport;
			// The first free document numbers for OT and NI in this warehouse and year. The same
			// numbers are used later to find the inserted headers again.
			dokumentIZ = Procedure.prviSlobodanBroj(Procedure.godina_preduzeca, sklaid,
					"OT", 0);
			dokumentNI = Procedure.prviSlobodanBroj(Procedure.godina_preduzeca, sklaid,
					"NI", 0);

				// Header of the write-off (OT) document. Each call below consumes its own freshly
				// queued conditions and values.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", Procedure.godina_preduzeca);
				dodajUslov("VRPROM", "OT");
				dodajUslov("DOK", dokumentIZ);
				dodajUpis("DPO", new Date());
				dodajUpis("DPOR", new Date());
				dodajUpis("VALUTA", new Date());
				if (Dodatak.hermes()) // pomocni komitent za magacine sa otpisima
					dodajUpis("KOMTID", 423);
				result = insertTab("promet");
				if (!result)
					return;
				// punim id za nivelaciju
			
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", Procedure.godina_preduzeca);
				dodajUslov("VRPROM", "NI");
				dodajUslov("DOK", dokumentNI);
				dodajUpis("DPO", new Date());
				dodajUpis("DPOR", new Date());
				dodajUpis("VALUTA", new Date());
				if (Dodatak.hermes()) // pomocni komitent za magacine sa otpisima
					dodajUpis("KOMTID", 423);
				result = insertTab("promet");
				if (!result)
					return;
			
			// podaci za preket otpis
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", Procedure.godina_preduzeca);
			dodajUslov("VRPROM", "OT");
			dodajUslov("DOK", dokumentIZ);
			rs = findCol("promet", "ID");
			result = !rs.isEmpty();
			if (!result)
				return;
			int prometid = result ? rs.getIntAtCol("ID") : 0;
			// podaci za preket nivelacija
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", Procedure.godina_preduzeca);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", dokumentNI);
			rs = findCol("promet", "ID");
			result = !rs.isEmpty();
			if (!result)
				return;
			int nivelacijaid = result ? rs.getIntAtCol("ID") : 0;
			// PUNIM STAVKE
			double pom_malcen;
			// Each row yields one OT line and one NI line with the same RBR, i + 1.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", i + 1);
				// Unless Dodatak.hermes() is set, the cenovnik purchase price NABCENA replaces the
				// tmp_otpis average price in the model. Every amount below for this row then uses
				// it.
				if (!Dodatak.hermes())
					pom_kartica.setValueAt(pom_kartica.getDoubleAtCol(i, "NABCENA"), i,
							"PROS_NABAVNA_CIJENA");
				dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA"));
				dodajUpis("FAKTCEN", NumberUtil.round(pom_kartica.getDoubleAtCol(i,
						"PROS_NABAVNA_CIJENA"), 2));

				dodajUpis(
						"IZNFAKT",
						NumberUtil.round(
								(pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") * pom_kartica
										.getDoubleAtCol(i,
												"PROS_NABAVNA_CIJENA")), 2));
				// RAZCEN reduces to the percentage margin of the selling price over the purchase
				// price. With PRODCENA 12, price 10 and quantity 5: 100 × (2 × 5) / 50 = 20. A
				// price of 0 yields 0.00 to avoid division by zero.
				dodajUpis(
						"RAZCEN",
						pom_kartica.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA") == 0 ? 0.00 : NumberUtil.round(
								100 * ((pom_kartica.getDoubleAtCol(i, "PRODCENA") - pom_kartica
										.getDoubleAtCol(i,
												"PROS_NABAVNA_CIJENA"))
										* pom_kartica.getDoubleAtCol(i,
												"KOLICINA_STVARNA"))
										/ (pom_kartica
												.getDoubleAtCol(i,
														"KOLICINA_STVARNA") * pom_kartica
												.getDoubleAtCol(i,
														"PROS_NABAVNA_CIJENA")),
								2));

				dodajUpis(
						"IZNRAZD",
						NumberUtil.round(
								((pom_kartica.getDoubleAtCol(i, "PRODCENA") - pom_kartica
										.getDoubleAtCol(i,
												"PROS_NABAVNA_CIJENA"))
										* pom_kartica.getDoubleAtCol(i,
												"KOLICINA_STVARNA")), 2));

				// The OT line books the quantity at purchase price: MALCEN, NABCEN, IZNMALD and
				// IZND all use it, and IZPDV adds PROCENAT percent on top.
				dodajUpis("MALCEN", NumberUtil.round(
						pom_kartica.getDoubleAtCol(i,
								"PROS_NABAVNA_CIJENA"), 2));
				dodajUpis("IZNMALD", NumberUtil.round(
						pom_kartica.getDoubleAtCol(i,
								"PROS_NABAVNA_CIJENA")
								* pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA"),
						2));
				dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i,
						"PROS_NABAVNA_CIJENA"));
				dodajUpis("IZND", NumberUtil.round(
						pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA")
								* pom_kartica.getDoubleAtCol(i,
								"PROS_NABAVNA_CIJENA"),
						2));
				dodajUpis("IZPDV", NumberUtil.round(
						pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA")
								* pom_kartica.getDoubleAtCol(i,
								"PROS_NABAVNA_CIJENA")
								* pom_kartica.getDoubleAtCol(i, "PROCENAT") / 100,
						2));

				dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PROCENAT"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				// Console trace of each product code before its OT line is inserted.
				SystemOut.println("*************************************************");
				SystemOut.println("SIFRA " + pom_kartica.getIntAtCol(i, "SIFRA"));
				SystemOut.println("RAZCEN "+  NumberUtil.round(100 * ((pom_kartica.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA") - pom_kartica
								.getDoubleAtCol(i,
												"PROS_NABAVNA_CIJENA"))
										* pom_kartica.getDoubleAtCol(i,
												"KOLICINA_STVARNA"))
										/ (pom_kartica
												.getDoubleAtCol(i,
														"KOLICINA_STVARNA") * pom_kartica
												.getDoubleAtCol(i,
														"PROS_NABAVNA_CIJENA")),
								2) );

				// A failed insert stops posting, and the lines and headers already inserted stay
				// in place.
				result = insertTab("promets");
				if (!result)
					return;

				// cenaNomen leaves its result in the shared static Procedure.pom_prodajna_cena, so
				// it must be read right after this call, before any other lookup can overwrite it.
				Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
				pom_malcen = Procedure.pom_prodajna_cena;

				double kolw = pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA");
				double malcenw = NumberUtil.round(pom_kartica.getDoubleAtCol(i,
						"PROS_NABAVNA_CIJENA"), 2);

				// NI amounts: with quantity 3, purchase price 10.00 and current price 12.50,
				// razlikaw is −2.500 and iznmaldw is −7.50.
				double izndw =  NumberUtil.round(kolw * malcenw, 2);
				double nomencenw = pom_malcen;
				double razlikaw = NumberUtil.round(malcenw - nomencenw, 3);
				double iznmaldw = NumberUtil.round(kolw * razlikaw, 2);
				double porez_procenat = pom_kartica.getDoubleAtCol(i, "PROCENAT");

				dodajUslov("PROMETID", nivelacijaid);
				dodajUslov("RBR", i + 1);
				dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOL", kolw);
				dodajUpis("FAKTCEN", malcenw);
				dodajUpis("IZNFAKT", izndw);
				dodajUpis("RAZCEN", 0.00);
				dodajUpis("IZNRAZD", 0.00);
				dodajUpis("MALCEN", razlikaw);
				dodajUpis("IZNMALD", iznmaldw);
				dodajUpis("NABCEN", malcenw);

				// STARA keeps the price in force before the level change, next to MALCEN holding
				// the difference.
				dodajUpis("STARA", nomencenw);
				dodajUpis("POREZID", pom_kartica.getDoubleAtCol(i, "POREZID"));
				dodajUpis("PDV", porez_procenat);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				result = insertTab("promets");
				if (!result)
					return;

			}
			// Runs only when every line was inserted. It then opens the new OT document for the
			// chosen warehouse and year.
			JOptionPane.showMessageDialog(this, "Knjiženje je završeno !",
					"Obavještenje", JOptionPane.WARNING_MESSAGE);
			PrometIzlaz formIZ = new PrometIzlaz(application,sifras,
					godina, "OT", dokumentIZ);
			application.showFrame(formIZ);

		}

		// Uses this.report as set by whichever branch ran. If no branch matched, the previous
		// report key stays.
		configureTable();
		// Posting has no printout, so no report is prepared for it.
		if (!this.report.equalsIgnoreCase("knjiženje")) {
			this.naslov = Procedure.vratiNaslovReporta(this.report, aName);
			this.paramsMap.put("izv_naslov", this.naslov);
			PripremiReport.Pripremi(this.report, pom_kartica, paramsMap, application);
		}

		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {
		// Unparseable or blank codes fall back to 0, and an empty movement type becomes null. The
		// validation treats these values as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in field order. Leaving a field returns true once the checks up to that field
		// pass, so later fields are not judged while the user is still filling them.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// The warehouse is looked up by company and code. Its ID is stored in sklaid, and OZNAKA
		// feeds the permission test below.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		String oznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
		// Samo Preduzeca koja imaju ovlascenje 4 mogu unete podatke u skladista
		// gdje je vrsta: centralno

		if (!result
				|| (result && Procedure.ovlascenje != 4 && oznaka
						.equalsIgnoreCase("C"))) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name field means the name lookup found no warehouse for the code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Leaving the partner field resets the dates to the whole company year, 01.01 to 31.12,
		// and overwrites any dates typed before.
		if (aControl == txtSifrak) {
			txtDatumOd
					.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo
					.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		// Partner 0 passes. A non-zero code must have produced a name.
		if (sifra != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtVrprom)
			return true;

		if (vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "
					+ Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "
					+ Nazivi.promjene(false) + "!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, so a single-day range is accepted.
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
