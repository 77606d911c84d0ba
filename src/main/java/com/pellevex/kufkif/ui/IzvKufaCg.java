/*
 * Builds a filter screen and report over incoming invoice records in the kuf_cg table. The user
 * enters optional warehouse, partner and month codes, an optional change kind and a required
 * booking date range. unosIspravanDo checks these in screen order and stops at the field being
 * left. printPressed turns the codes into row IDs and builds one parameter list that fits both a
 * detail query and a totals query. It fills the grid and the total fields, then passes the cursor
 * and parameter map to PripremiReport before the base class prints. The codes and their resolved
 * IDs are shared state: saEkrana and the lookups write them, and the queries read them.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame whose grid model pom_kartica is replaced on each printPressed call.
 */
public class IzvKufaCg extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifram;
	private JTextField txtSiframNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * IDs resolved from the entered codes; each is 0 when its code is 0 or no row matched.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	private int sifrak = 0;
	boolean opcija_pdv_po_posebnoj_semi = false;
	private int komtid = 0;
	/**
	 * Starts as an empty string, but saEkrana turns an empty entry into null, and only a non-null
	 * value adds the VRSTA condition and its parameter.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * Read-only totals from the sums query, each rounded to two decimals and shown as 0 when that
	 * query returns no rows.
	 */
	private JTextField txtSumOslobodjene_pdv;
	private JTextField txtSumVred_oporezive;
	private JTextField txtSumUkupan_iznos;
	private JTextField txtSumDomace_7;
	private JTextField txtSumDomace_19;
	private JTextField txtSumUsluge_ino_7;
	private JTextField txtSumUsluge_ino_19;
	private JTextField txtSumPausal5;
	JLabel lblOsamRedova;

	/**
	 * Starts with an empty CursorTableModel so the grid has a model before the first query.
	 */
	public IzvKufaCg(Application aApp) {
		super(aApp);
		setTitle("Izvjestaji ulaznih ra\u010Duna");
		pom_kartica = new CursorTableModel();
		this.tblSpisak.setModel(pom_kartica);

		pack();

	}

	/**
	 * Presets the change kind for callers that open the screen for one kind. txtVrprom must
	 * already exist here, which holds only if the base constructor has run initComponents.
	 * saEkrana later reads the field text, so the user can still change it.
	 */
	public IzvKufaCg(Application aApp, String aVrsta) {
		super(aApp);
		setTitle("Izvjestaji ulaznih ra\u010Duna");
		vrprom = aVrsta;
		txtVrprom.setText(vrprom);
		pack();
		opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
	}

	@Override
	protected void initComponents() {
		opcija_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);

		// Each code field gets an input check, a browse key listener and a listener given the code
		// field, its read-only name field and a table with key and name columns (VRSTA instead of
		// SIFRA for the change kind).
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrak = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "komt", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtSifram = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));

		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(
				new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA", "NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(
				new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSumOslobodjene_pdv = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT,
				Color.black, UnosFrame.pozadina);
		txtSumVred_oporezive = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT,
				Color.black, UnosFrame.pozadina);
		txtSumUkupan_iznos = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT,
				Color.black, UnosFrame.pozadina);

		txtSumDomace_7 = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT, Color.black,
				UnosFrame.pozadina);
		txtSumDomace_19 = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT, Color.black,
				UnosFrame.pozadina);

		txtSumUsluge_ino_7 = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT,
				Color.black, UnosFrame.pozadina);
		txtSumUsluge_ino_19 = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT,
				Color.black, UnosFrame.pozadina);
		txtSumPausal5 = SwingUtil.createReadOnlyTextField(85, 20, 11, JTextField.RIGHT, Color.black,
				UnosFrame.pozadina);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// Each button runs DoActionMreza with a report name, and these two names are the ones
		// printPressed sorts by month and invoice number.
		JPanel content = createGridPane(0, 1);

		content.add(
				createButton(new DoActionMreza(this, "Knjiga U-RA\u010C od IV/2018", "KnjigaPrimljenihRacunaCg21")));
		content.add(createButton(new DoActionMreza(this, "Knjiga U-RA\u010C", "KnjigaPrimljenihRacunaCg")));

		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Returns before any query if a check fails. When aControl is one of the filter fields,
		// the checks after that field are skipped, so the dates used below may still be null.
		if (!unosIspravanDo(aControl))
			return;

		String orderBy = " ";

		// The month lookup filters by company only when Opcije.mesecpred is set, and the partner
		// lookup below follows Opcije.komtpred the same way. The warehouse lookup always adds the
		// company condition.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifram);
		CursorTableModel rs = findCol("mesec", "ID");
		// A code of 0 or an unknown month gives mesecid 0.
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// SKLA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		boolean result = (!rs.isEmpty() ? true : false);
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// Parameters go in the exact order of the ? marks in both queries: company, then
		// warehouse, partner and month IDs only for nonzero codes, the change kind only if
		// non-null, then the two dates. With only partner 12 entered, the list is company, that
		// partner's ID, datumOd and datumDo, matching four markers.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0) {
			params.add(new Integer(sklaid));
		}
		if (sifrak != 0) {
			params.add(new Integer(komtid));
		}
		if (sifram != 0) {
			params.add(new Integer(mesecid));
		}

		if (vrprom != null) {
			params.add(vrprom);
		}

		// Both dates are rebuilt as com.pellevex.basetools.ui.Date from their millisecond values.
		params.add(new com.pellevex.basetools.ui.Date(datumOd.getTime()));
		params.add(new com.pellevex.basetools.ui.Date(datumDo.getTime()));

		// Both report names sort by month code, then by invoice sequence number. Other names keep
		// the blank default.
		if (aReport.equalsIgnoreCase("KnjigaPrimljenihRacunaCg") || aReport.equalsIgnoreCase("KnjigaPrimljenihRacunaCg21")) {
			orderBy = "ME.SIFRA,KU.REDBROJ ";
		}

		// Left joins keep invoices whose partner, warehouse, place or month row is missing, and a
		// missing place name becomes a single space through COALESCE.
		String sql = "SELECT @brojac:=@brojac+1 as RBR,KU.REDBROJ,KU.RACUN,KU.DATUM_PRIJEMA,KU.DATUM_KNJIZENJA,KU.DATUM_IZDAVANJA,"
				+ "K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, K.IDENTBROJ JIBKUPCA,KU.OSLOBODJENE_PDV,KU.VRED_OPOREZIVE,"
				+ "KU.DOMACE_7, KU.DOMACE_19,KU.USLUGE_INO_7,KU.USLUGE_INO_19,KU.PAUSAL_5,"
				+ "KU.UKUPAN_IZNOS, K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, (COALESCE(M.NAZIV,' '))MESTO,"
				+ "K.PDVBROJ,ME.SIFRA MESEC "
				+ "from kuf_cg as KU " + " LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"
				+ " LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"
				+ " LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA "
				+ " LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID "
				+ "where KU.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
				+ (sifrak != 0 ? " and KU.KOMTID = ? " : "")
				+ (sifram != 0 ? " and KU.MESECID = ? " : "")
				+ (vrprom != null ? " AND KU.VRSTA = ? " : "") 
				+ " AND KU.DATUM_KNJIZENJA between ? and ? "
				+ " order by  " + orderBy;

		// Totals use the same conditions as the detail query but join only skla, which the
		// warehouse filter needs. The date condition depends on datumDo != null, which full
		// validation already ensures, so the same params list fits.
		String sqlSaldo = "select sum(OSLOBODJENE_PDV) AS SumOslobodjene_pdv,sum(VRED_OPOREZIVE) AS SumVred_oporezive, "
				+ "sum(DOMACE_7) AS SumDomace_7,sum(DOMACE_19)AS SumDomace_19, "
				+ "sum(USLUGE_INO_7) AS SumUsluge_ino_7,sum(USLUGE_INO_19)AS SumUsluge_ino_19,"
				+ "sum(PAUSAL_5)AS SumPausal5, sum(UKUPAN_IZNOS)AS SumUkupan_iznos   " + "from kuf_cg as KI "
				+ "LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID "
				+ "where KI.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
				+ (sifrak != 0 ? " and KI.KOMTID = ? " : "")
				+ (sifram != 0 ? " and KI.MESECID = ? " : "")
				+ (vrprom != null ? " AND KI.VRSTA = ? " : "")
				+ (datumDo != null ? " AND KI.DATUM_KNJIZENJA between ? and ? " : "");

		// the session variable @brojac numbers the rows in the RBR column
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		report = aReport;

		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// The totals query reuses params unchanged. This works only because both queries add their
		// ? marks under the same tests in the same order.
		CursorTableModel pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
		// Each total is read from the first row of the sums cursor, rounded to two decimals and
		// formatted; an empty cursor shows 0.
		txtSumOslobodjene_pdv
				.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
						? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOslobodjene_pdv"), 2)
						: 0.0).trim());
		txtSumVred_oporezive
				.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
						? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumVred_oporezive"), 2)
						: 0.0).trim());

		txtSumDomace_7.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
				? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumDomace_7"), 2)
				: 0.0).trim());

		txtSumDomace_19.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
				? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumDomace_19"), 2)
				: 0.0).trim());

		txtSumUsluge_ino_7.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
				? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumUsluge_ino_7"), 2)
				: 0.0).trim());

		txtSumUsluge_ino_19.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
				? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumUsluge_ino_19"), 2)
				: 0.0).trim());

		txtSumPausal5.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
				? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPausal5"), 2)
				: 0.0).trim());

		txtSumUkupan_iznos.setText(NumberUtil.formatNumber(!pom_kartica_saldo.isEmpty()
				? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumUkupan_iznos"), 2)
				: 0.0).trim());

		// panelS is repainted so the new total texts appear at once.
		super.panelS.repaint();

		// The report is prepared from the same cursor shown in the grid, with the company name and
		// title in paramsMap, before the base class continues the print.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,
				application);

		super.printPressed(aControl, aName, aReport);
	}


	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		// The totals follow the printer button and the Ukupno label, in the same order as the
		// amount columns in the grid.
		JPanel row = createFlowPane();

		row.add(createButton(new StampacAction(this, "\u0160tampa\u010D", txtSifras)));
		lblOsamRedova = SwingUtil.createJLabel("Ukupno:", 30, 14, Color.red);
		row.add(lblOsamRedova);

		row.add(txtSumOslobodjene_pdv);

		row.add(txtSumVred_oporezive);

		row.add(txtSumDomace_7);

		row.add(txtSumDomace_19);

		row.add(txtSumUsluge_ino_7);

		row.add(txtSumUsluge_ino_19);

		row.add(txtSumPausal5);

		row.add(txtSumUkupan_iznos);

		lblOsamRedova.setVisible(true);
		aContainer.add(row);
	}

	@Override
	protected void configureTable() {
		// Columns are set up only after a query has returned columns; before that, the table gets
		// only the base class configuration.
		if (this.pom_kartica.getColumnCount() != 0) {
			this.tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, 1.2 gives (int)(25.0 * 1.2) = 30.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 30, 150);
			SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 30, 250);
			SwingUtil.setColumn(getTable(), "RACUN", "Ra\u010Dun", 30, 80, 250);
			// Columns given widths of 0, 0, 0 take no room in the grid but stay in the cursor,
			// which the report also receives.
			SwingUtil.setColumn(getTable(), "DATUM_PRIJEMA", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "DATUM_KNJIZENJA", "Datum knji\u017Eenja", 40, 70, 250);
			SwingUtil.setColumn(getTable(), "DATUM_IZDAVANJA", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "SIFRAK", "\u0160ifraK", 20, 30, 150);
			SwingUtil.setColumn(getTable(), "KOMT_NAZ", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "JIBKUPCA", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "OSLOBODJENE_PDV", "Oslobo\u0111ene pdv", 70, 80, 250);
			SwingUtil.setColumn(getTable(), "VRED_OPOREZIVE", "Vrijednost oporezive", 70, 80, 250);
			SwingUtil.setColumn(getTable(), "DOMACE_7", "Doma\u0107e_7", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "DOMACE_19", "Doma\u0107e_21", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "USLUGE_INO_7", "Usluge_ino_7", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "USLUGE_INO_19", "Usluge_ino_21", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "PAUSAL_5", "Pau\u0161al_5", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "UKUPAN_IZNOS", "Ukupan iznos", 60, 80, 250);
			SwingUtil.setColumn(getTable(), "PDVDANE", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "MESTO", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "PDVBROJ", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "MESEC", 0, 0, 0);
		}
		super.configureTable();

	}

	/**
	 * Copies the screen into the fields: empty or unparseable codes fall back to the default 0, an
	 * empty change kind becomes null, and dates come from Util.strToDate.
	 */
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl, so leaving a
	 * field validates only the fields above it. A control that is not one of these fields runs
	 * every check. Each failure shows a message, moves focus to the faulty field and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the first field needs no check and does not even read the screen.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		// A nonzero code whose name field stayed empty is rejected, while a 0 code simply means no
		// warehouse filter.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru skladi\u0161ta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// SKLA
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// sklaid is resolved here during validation as well as again in printPressed.
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty() ? true : false);
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtSifrak)
			return true;

		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtSifram)
			return true;
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}

		if (aControl == txtVrprom)
			return true;

		if (aControl == txtDatumOd)
			return true;

		// Dates are mandatory, unlike the codes.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, since only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Po\u010Detni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// Five rows, each with a label, an input and, for codes, the read-only name. The labels
		// share width 92 so the inputs line up.
		JPanel content = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladi\u0161te:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec:", 92));
		row.add(txtSifram);
		row.add(txtSiframNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :", 90));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);

	}

}
