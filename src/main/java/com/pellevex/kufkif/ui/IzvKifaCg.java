/*
 * Builds a filtered listing of the kif_cg ledger rows, with per-column totals, and passes it to a
 * report. The user fills warehouse, customer, month, change-type and date fields. Focus listeners
 * call unosIspravanDo, which refreshes the filter fields through saEkrana and checks them in
 * screen order. A report button leads to printPressed, which turns the entered codes into row ids.
 * It then builds a detail SELECT and a SUM query that share one positional parameter list, fills
 * the table and the total fields, and hands the cursor and paramsMap to PripremiReport.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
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
import javax.swing.SwingConstants;

/**
 * Report window for the kif_cg ledger; the superclass supplies the table, the button wiring and
 * the print flow that this class fills in.
 */
public class IzvKifaCg extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each code field is paired with a read-only name field that its NazivPoKljucuListener fills;
	 * an empty name field is how validation tells that a typed code matched nothing.
	 */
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
	 * Filter state copied from the screen by saEkrana. A code of 0 means the filter is off, a null
	 * vrprom means no change-type filter, and a null datumDo means no date range; the ids are
	 * looked up from the codes.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int sifram = 0;
	private int mesecid = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * Read-only totals shown under the table, written by printPressed from the single-row SUM
	 * query.
	 */
	private JTextField txtSumOslobodjene_pdv;
	private JTextField txtSumIzvoz;
	private JTextField txtSumObveznici_pdv;
	private JTextField txtSumKrajnja_potros;
	private JTextField txtSumPdv_0;
	private JTextField txtSumPdv_7;
	private JTextField txtSumPdv_19;
	private JTextField txtSumIznossapdv;
	/**
	 * Red label in the totals row; it is created empty and is not written anywhere in this class.
	 */
	JLabel lblOsamRedova;
	
	public IzvKifaCg(Application aApp) {
		super(aApp);
		setTitle("Izvjestaji KIF-a");

		unosIspravanDo(txtSifras);
		
		// The table starts on an empty model, so configureTable skips its column setup until a
		// query result replaces pom_kartica.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		pack();
	}

	// preset document type
	public IzvKifaCg(Application aApp,String   aVrsta) {
		super(aApp);
		setTitle("Izvjestaji I-RAČ");

		// The preset type goes into txtVrprom as well as into the field, because saEkrana later
		// reads vrprom back from that text field, so the user can still change it.
		vrprom=aVrsta;
		txtVrprom.setText(vrprom);
		
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		pack();
	}
		
	/**
	 * Every code field gets a length-limited document (3, 11 or 6 digits, or 2 characters), an
	 * input check on focus, a name lookup on focus against the given table and key/name columns,
	 * and a key listener that opens a browse list.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis, "skla","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		txtSifrak = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis, "komt","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifram.setDocument(new NumberDocument(6));
		txtSifram.addFocusListener(new ProveraUnosaListener(this));
		txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram,txtSiframNatpis, "mesec","SIFRA","NAZIV"));
		txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram,application));
		txtVrprom = SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis, "vrsta","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		// Date fields only get a DateDocument and the focus check; their text is parsed in
		// saEkrana.
		txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Total fields share one read-only style; they are added to the totals row in the same
		// order as the matching amount columns of the table.
		txtSumOslobodjene_pdv       = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumIzvoz                 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumObveznici_pdv         = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumKrajnja_potros        = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumPdv_0         = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumPdv_7         = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumPdv_19         = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumIznossapdv         = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		
	}
	/**
	 * Five rows, one filter per row, in the same order that unosIspravanDo checks them.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel tmp = null, content = createGridPane(5, 1);

		tmp = createFlowPane();
		tmp.add(SwingUtil.createJLabel("Skladište:", 92));
		tmp.add(txtSifras);
		tmp.add(txtSifrasNatpis);
		content.add(tmp);
		tmp = createFlowPane();
		tmp.add(SwingUtil.createJLabel("Komitent:", 92));
		tmp.add(txtSifrak);
		tmp.add(txtSifrakNatpis);
		content.add(tmp);
		tmp = createFlowPane();
		tmp.add(SwingUtil.createJLabel("Mjesec:", 92));
		tmp.add(txtSifram);
		tmp.add(txtSiframNatpis);
		content.add(tmp);
		tmp = createFlowPane();
		tmp.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
		tmp.add(txtVrprom);
		tmp.add(txtVrpromNatpis);
		content.add(tmp);
		tmp = createFlowPane();
		tmp.add(SwingUtil.createJLabel("Datum od:", 92));
		tmp.add(txtDatumOd);
		tmp.add(SwingUtil.createJLabel("do :", 90));
		tmp.add(txtDatumDo);
		content.add(tmp);

		aContainer.add(content);
	}
	/**
	 * Each button carries a caption and a report name; the report name reaches printPressed as
	 * aReport and picks the ordering and the report layout.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		content.add(createButton(new DoActionMreza(this, "Knjiga I-RAČ od IV/2018", "KnjigaIzdatihRacunaCg1_21")));
		content.add(createButton(new DoActionMreza(this, "Knjiga I-RAČ", "KnjigaIzdatihRacunaCg1")));
		
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container container) {

	}

	/**
	 * The print button is bound to txtSifras; the totals follow it in table-column order.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel tmp = null;
		tmp = createFlowPane();
		tmp.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
		tmp.add(lblOsamRedova = SwingUtil.createJLabel("", 130, 14, Color.red));
		tmp.add(txtSumOslobodjene_pdv);
		tmp.add(txtSumIzvoz);
		tmp.add(txtSumObveznici_pdv);
		tmp.add(txtSumKrajnja_potros);
		tmp.add(txtSumPdv_0);
		tmp.add(txtSumPdv_7);
		tmp.add(txtSumPdv_19);
		tmp.add(txtSumIznossapdv);
		aContainer.add(tmp);
		
	}
	
	/**
	 * The column-count guard skips setup while the model is still the empty one made in the
	 * constructor; setColumn matches by name, so the keys must equal the aliases in the SELECT
	 * built by printPressed.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height is scaled by Procedure.fh, so a base of 25 becomes 30 when fh is 1.2.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			SwingUtil.setColumn(getTable(), "RBR", "Rbr", 20, 30, 150);
			SwingUtil.setColumn(getTable(), "REDBROJ", "Broj", 20, 70, 250);
			SwingUtil.setColumn(getTable(), "RACUN", "Račun", 30, 80, 250);
			SwingUtil.setColumn(getTable(), "DATUM_KNJIZENJA", "Datum knjiženja", 40, 80, 250);
			// Columns given zero widths are hidden on screen but stay in the cursor that is passed
			// to the report.
			SwingUtil.setColumn(getTable(), "DATUM_ISPOS", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "KOMITENT", "Komt", 20, 30, 150);
			SwingUtil.setColumn(getTable(), "NAZIV_KOMITENTA", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "OSLOBODJENE_PDV", "Oslobođene pdv", 70, 80, 250);
			SwingUtil.setColumn(getTable(), "IZVOZ", "Izvoz", 70, 80, 450);
			SwingUtil.setColumn(getTable(), "OBVEZNICI_PDV", "Obveznici", 50, 90, 450);
			SwingUtil.setColumn(getTable(), "KRAJNJA_POTROS", "Krajnja potroš.", 60, 90, 450);
			SwingUtil.setColumn(getTable(), "PDV_0", "0%", 60, 90, 450);
			SwingUtil.setColumn(getTable(), "PDV_7", "7%", 60, 90, 450);
			SwingUtil.setColumn(getTable(), "PDV_19", "19%-21%", 60, 90, 450);
			SwingUtil.setColumn(getTable(), "IZNOSSAPDV", "Iznos", 60, 90, 450);
			SwingUtil.setColumn(getTable(), "PDVDANE", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "MESTO", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "PDVBROJ", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "MESEC", 0, 0, 0);
			SwingUtil.setColumn(getTable(), "JIBKUPCA", 0, 0, 0);
		
		}
		// Runs even when the model has no columns, so the base setup always happens.
		super.configureTable();
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		aControl.setForeground(Color.green);
		SystemOut.println("PRINT !");
		// Validation gets the button as the control, so it runs through every check; on failure
		// nothing is queried.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("PRINT OK");
		
		String sql = " ";
		String orderBy = " ";
		CursorTableModel rs;
				
		// Warehouse row by company and code; when it is not found, sklaid becomes 0 and the report
		// header falls back to 0 and an empty name.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
				
		rs = readTab("skla");
		sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		
		// The map is rebuilt on each print, so values from an earlier run do not carry over.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0));
		paramsMap.put("naziv_skladista", (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
		
		// The month lookup is scoped to the company only when Opcije.mesecpred is set; the
		// customer lookup below follows the same rule with Opcije.komtpred.
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",  sifram);
		
		rs = findCol("mesec", "ID");
		mesecid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA",  sifrak);
		
		rs = findCol("komt", "ID");
		komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				 
		// Parameters are appended in the same order as the optional WHERE fragments below, and
		// both queries reuse this list. For example, with sifras 5, sifrak 0, sifram 0, vrprom "A"
		// and no dates, the list is [company, sklaid, "A"] to match "KI.SIFRAP = ? and S.ID = ?
		// AND KI.VRSTA = ?".
		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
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
		// Both dates are added only when datumDo is set; validation has already required datumOd
		// in that case, and both become com.pellevex.basetools.ui.Date values made from the
		// millisecond time.
		if (datumDo != null) {
			params.add(new com.pellevex.basetools.ui.Date(datumOd.getTime()));
			params.add(new com.pellevex.basetools.ui.Date(datumDo.getTime()));
		}		
		// Both report names offered by the buttons sort by month code, then ledger number.
		if (aReport.equalsIgnoreCase("KnjigaIzdatihRacunaCg1") || aReport.equalsIgnoreCase("KnjigaIzdatihRacunaCg1_21")) {
			orderBy = "ME.SIFRA,KI.REDBROJ ";
		}
		
		// RBR counts rows through the MySQL variable @brojac, which the "set @brojac=0" statement
		// passed with this query resets first. The outer joins keep ledger rows that lack a
		// customer, warehouse, place or month, and COALESCE turns a missing place name into a
		// space.
		sql = "SELECT @brojac:=@brojac+1 as RBR,KI.REDBROJ,KI.RACUN,KI.DATUM_KNJIZENJA,KI.DATUM_ISPOS,K.SIFRA KOMITENT,K.NAZIV NAZIV_KOMITENTA, " + 
				"KI.OSLOBODJENE_PDV,KI.IZVOZ,KI.OBVEZNICI_PDV,KI.KRAJNJA_POTROS, KI.PDV_0,KI.PDV_7,KI.PDV_19,KI.IZNOSSAPDV," +
				"K.PDV PDVDANE,S.SIFRA SIFRAS,S.NAZIV, (COALESCE(M.NAZIV,' '))MESTO,K.PDVBROJ,ME.SIFRA MESEC," +
				"K.IDENTBROJ JIBKUPCA " +
				" from kif_cg as KI  LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID " + 
				"LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID LEFT OUTER JOIN mesto AS M  ON K.MESTO = M.SIFRA " + 
				" LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID where KI.SIFRAP = ? " +
				(sifras != 0 ?  " and S.ID = ? " : "") +
				(sifrak != 0 ?  " and KI.KOMTID = ? " : "") +
				(sifram != 0 ?  " and KI.MESECID = ? " : "") +
				(vrprom != null ? " AND KI.VRSTA = ? " : "") +
		    	(datumDo != null ?  " AND KI.DATUM_KNJIZENJA between ? and ? " : "") +
				" order by  "  + orderBy;
		
		// Uses the same optional fragments in the same order, so its placeholder count matches the
		// shared params list. Only skla is joined, because S.ID is the only filter that reads
		// another table.
		String sqlSaldo = "select sum(OSLOBODJENE_PDV) AS SumOslobodjene_pdv," +
				"sum(IZVOZ) AS SumIzvoz," + 
				"sum(OBVEZNICI_PDV) AS SumObveznici_pdv,sum(KRAJNJA_POTROS) AS SumKrajnja_potros," + 
				"sum(PDV_0)AS SumPdv_0,sum(PDV_7) AS SumPdv_7,sum(PDV_19)AS SumPdv_19,sum(IZNOSSAPDV)AS SumIznossapdv from kif_cg as KI " +
				"LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID where KI.SIFRAP = ? " +
				(sifras != 0 ?  " and S.ID = ? " : "") +
				(sifrak != 0 ?  " and KI.KOMTID = ? " : "") +
				(sifram != 0 ?  " and KI.MESECID = ? " : "") +
				(vrprom != null ? " AND KI.VRSTA = ? " : "") +
		    	(datumDo != null ?  " AND KI.DATUM_KNJIZENJA between ? and ? " : "");
				
		pom_kartica = DataCollector.vratiKursorZa( "set @brojac=0 ", sql, params);
		
		// Stores report and naslov in the frame before the superclass print runs; the title also
		// goes into paramsMap as izv_naslov.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		
		paramsMap.put("izv_naslov", naslov);
		// Called after pom_kartica is replaced, so the column setup sees the new columns.
		configureTable();
		CursorTableModel pom_kartica_saldo;
        pom_kartica_saldo = DataCollector.vratiKursorZa(sqlSaldo, params);
		SystemOut.println("saldooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo"+pom_kartica_saldo.isEmpty());
		// Each total is rounded to 2 places before formatting (1234.567 becomes 1234.57); an empty
		// result shows 0.0 formatted.
		txtSumOslobodjene_pdv.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumOslobodjene_pdv"), 2) : 0.0 )).trim());
        txtSumIzvoz.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIzvoz"), 2) : 0.0 )).trim());
        txtSumObveznici_pdv.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumObveznici_pdv"), 2) : 0.0 )).trim());
        txtSumKrajnja_potros.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumKrajnja_potros"), 2) : 0.0 )).trim());
        txtSumPdv_0.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPdv_0"), 2) : 0.0 )).trim());
        txtSumPdv_7.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPdv_7"), 2) : 0.0 )).trim());
        txtSumPdv_19.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumPdv_19"), 2) : 0.0 )).trim());
        txtSumIznossapdv.setText( NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIznossapdv"), 2) : 0.0 )).trim());
        SystemOut.println("saldooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo1"+ NumberUtil.formatNumber( (!pom_kartica_saldo.isEmpty() ? NumberUtil.round(pom_kartica_saldo.getDoubleAtCol("SumIznossapdv"), 2) : 0.0 )).trim());

		// Repaints the totals panel, then prepares the report from the same cursor shown in the
		// table before the superclass print step runs.
		panelS.repaint();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Text that is blank or not a number becomes 0 (filter off); a blank change type becomes null,
	 * so its SQL condition is dropped.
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
	 * Checks the fields in screen order and returns true on reaching the control being validated,
	 * so leaving a field checks only the fields above it. Any other control, such as a report
	 * button, goes through every check. Leaving txtSifras returns at once, before saEkrana runs.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();

		// A non-zero code with an empty name field means the name lookup found no matching row.
		if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Reloads sklaid from the warehouse table on each validation that gets past the warehouse
		// field.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = ! rs.isEmpty();
		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		if (aControl == txtSifrak) {
			return true;
		}
		if ((sifrak != 0) && (txtSifrakNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtSifram) {
			return true;
		}
		if (sifram != 0 && txtSiframNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjeseca !");
			SwingUtil.setFocusTo(txtSifram, true);
			return false;
		}
		if (aControl == txtVrprom) {
			return true;
		}
		
		// Example: month 3 with both dates blank passes; no month and both dates blank fails here,
		// asking for the start date.
		if (aControl == txtDatumOd) {
			return true;
		}
		// start date is required without a month or when an end date is given
		if (((sifram == 0) || (datumDo != null)) && (datumOd == null)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		// A start date without an end date is rejected, so both dates are always given together.
		if ((datumOd != null) & (datumDo == null)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// datumOd cannot be null here, because a set datumDo already forced it at the start-date
		// check; equal dates pass, since only a later start date fails.
		if ((datumDo != null)&& (datumOd.after(datumDo))) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

}
