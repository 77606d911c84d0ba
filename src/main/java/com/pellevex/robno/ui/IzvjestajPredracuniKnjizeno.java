/*
 * Lists the proforma invoices of one warehouse, optionally filtered by change type, document
 * number range and date range, and shows the summed amount of all listed rows. Each input field
 * gets focus listeners and a typed document that limits what can be entered. saEkrana copies the
 * field text into the instance fields, and unosIspravanDo checks those fields in stages.
 * printPressed then builds a parameterised SQL query whose placeholders must match the order of
 * its parameter list, loads the result and sets up the table. Selecting a row in edit mode opens
 * that document's detail form for certain change types.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPredracuniKnjizeno extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis, txtDokOd, txtDokDo;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * Warehouse code as typed; it is 0 when the field is empty or not a number.
	 */
	private int sifras = 0;
	/**
	 * Database ID of the warehouse row found by code and company; it is 0 when no row matches, and
	 * it becomes the SKLAID query parameter.
	 */
	private int sklaid = 0;
	/**
	 * saEkrana sets this to null when the field is empty, which drops the VRPROM condition from
	 * the query.
	 */
	private String vrprom = "";
	/**
	 * Document bounds default to 0 on empty or unparsable input; a dokDo of 0 disables the
	 * document range filter entirely.
	 */
	private int dokOd = 0;
	private int dokDo = 0;
	/**
	 * These are null when the date text cannot be parsed, which unosIspravanDo rejects before
	 * printing.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtSaldoVrednost;

	public IzvjestajPredracuniKnjizeno(Application aApp) {
		super(aApp);
		setTitle("Salda predračuna - proknjiženi i ne proknjiženi");
		
		unosIspravanDo(txtSifras);
		// An empty model gives the table something to show before the first query runs.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	@Override
	protected void initComponents() {
		// The code is limited to 3 digits. The second focus listener fills the read-only name
		// field from SKLA by SIFRA, and unosIspravanDo uses an empty name field as the sign of an
		// unknown code.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT); //$NON-NLS-1$
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV")); //$NON-NLS-1$
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));
		
		txtVrprom = SwingUtil.createSelectAllTextField(35, true); //$NON-NLS-1$
		// The change type is at most 2 characters, matching the codes tested in onItemSelect, such
		// as IZ or PK.
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(250);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV")); //$NON-NLS-1$
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,
				application));

		txtDokOd = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT); //$NON-NLS-1$
		// Nine digits keep the value within int range: 999999999 is below 2147483647, so
		// strToIntDef can parse it.
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT); //$NON-NLS-1$
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true); //$NON-NLS-1$
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true); //$NON-NLS-1$
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		// A read-only field shown in red on white that displays the IZNOS total set by
		// printPressed.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(100,30,22,SwingConstants.RIGHT,java.awt.Color.red,java.awt.Color.white);	}

	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// The grid has five rows, but only four are filled below.
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 97)); //$NON-NLS-1$
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 97)); //$NON-NLS-1$
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 97)); //$NON-NLS-1$
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :")); //$NON-NLS-1$
		row.add(txtDokDo);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 97)); //$NON-NLS-1$
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :")); //$NON-NLS-1$
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this,
				"Salda predračuna", "IzvPredracuniKnjizeno"))); //$NON-NLS-1$ //$NON-NLS-2$
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}
	
	/**
	 * This bottom strip holds the printer button and the grand total of the IZNOS column.
	 */
	protected void layoutComponentsSaldo(Container aContainer){
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel("Ukupno:", 480, 22, java.awt.Color.red));
		row.add(txtSaldoVrednost);
		aContainer.add(row);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// A failed check shows its own message and moves focus to the bad field, so this only
		// returns.
		if (unosIspravanDo(aControl) == false)
			return;
		// Looks up the warehouse again by company and code, because sklaid is needed as the first
		// SQL parameter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		// These values go to the report header, not to the SQL; when no warehouse row is found,
		// code 0 and an empty name are used.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datumod", Util.formatDate(datumOd));
		paramsMap.put("datumdo", Util.formatDate(datumDo));
		
		// The order must follow the placeholders: SKLAID, optional VRPROM, optional DOK pair, then
		// the DPO pair. For example, with no type and dokDo 0 the list is [sklaid, datumOd,
		// datumDo] for three placeholders.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Integer.valueOf(sklaid));
		if (vrprom != null)
			params.add(vrprom);

		// must match the condition that adds the BETWEEN clause below
		if (dokDo != 0) {
			params.add(Integer.valueOf(dokOd));
			params.add(Integer.valueOf(dokDo));

		}
		params.add(datumOd);
		params.add(datumDo);
		SystemOut.println("PARAMETRI! "+sklaid+" "+vrprom+" "+dokOd+" "+dokDo+" "+datumOd+" "+datumDo);
		// The outer query numbers rows with the session variable @b, which the derived table b
		// resets to 0 on each run, and casts it to a signed integer for RBR.
		String sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DATUM,T.VRSTA,T.DOKUMENT,T.KOMITENT,T.IZNOS,T.KNJIZENO FROM (SELECT @b:=0)b, ";
		// Line amounts are summed per proforma. Left joins keep proformas that have no lines,
		// whose SUM is NULL, and those without a customer or warehouse.
		sql += "(SELECT (P.DOK)DOKUMENT,(P.DPO)DATUM,(P.VRPROM)VRSTA,P.PRSID,(S.SIFRA)SIFRAS,P.SKLAID,(S.NAZIV)NAZIV_A, (SUM(PS.IZNMALD))IZNOS, (SUM(PS.IZNMALD))SUM_IZNMA2,(K.NAZIV)KOMITENT,(M.NAZIV)MJESTO,K.ADRESA,SUM(PS.IZPDV)IZPDV,SUM(PS.ULPDV)ULPDV,P.DPOR, SUM(PS.IZNOSRAB)SUM_RABAT,P.RACUN,P.KNJIZENO FROM predrac AS P LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID = P.ID  ";
		sql += "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA  ";
		sql += "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  ";
		sql += "WHERE P.SKLAID = ? " + ((vrprom != null) ? " and P.VRPROM = ? " : "");
		sql += ((dokDo != 0) ? " AND (P.DOK BETWEEN ? AND ?) " : "");
		sql += " AND P.DPO between ? and ? ";
		// Grouping by type and document number gives one row per proforma document.
		sql += " GROUP BY P.VRPROM,P.DOK )";
		sql+="T";
		
		
		
		
		
		pom_kartica=DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
		
		report = aReport;
		// The report title is looked up by report key and button name, and stored both for the
		// table and for the report header.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// The IZNOS column of the loaded cursor is totalled and rounded to two decimals for the
		// red total field.
		Map<String,Double> saldaKolona=Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"IZNOS"});
		 txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS"),2)).trim());
	}

	
	
	/**
	 * Rows act only in edit mode, and only for the listed proforma change types; the form gets the
	 * typed warehouse code and the company year.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			String pom_vrprom=pom_kartica.getStringAtCol(aRow,"VRSTA");
			
			if("IZ".equalsIgnoreCase(pom_vrprom) ||"IT".equalsIgnoreCase(pom_vrprom) ||"IP".equalsIgnoreCase(pom_vrprom) ||"PK".equalsIgnoreCase(pom_vrprom) ||"MN".equalsIgnoreCase(pom_vrprom) ||"GR".equalsIgnoreCase(pom_vrprom)){
				PrometPredracun form = new PrometPredracun(application,sifras, Procedure.godina_preduzeca,
					pom_vrprom,
					pom_kartica.getIntAtCol(aRow, "DOKUMENT"));
				application.showFrame(form);}			
		}
	}

	/**
	 * The layout runs only when the cursor has columns, so an empty model keeps default columns.
	 * Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			// Each call gives the minimum, preferred and maximum width of the named column.
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 65, 80, 200);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "DOKUMENT", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 200, 300, 600);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 70, 80, 100);
			SwingUtil.setColumn(tblSpisak, "KNJIZENO", 30, 50, 100);			

		}
		super.configureTable();
	}

	public void saEkrana() {
		// Field text is trimmed before parsing, so spaces alone count as empty.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		
	}

	/**
	 * Validation runs in stages: a control returns true as soon as every check up to its own field
	 * has passed. txtSifras returns without reading the screen, and any other control, including
	 * null, runs the full chain.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta."); //$NON-NLS-1$
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// SIFRAP IN ({SIFRA_PREDUZECA}) AND SIFRA = {SIFRA_SKLADISTA}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		// The name field, not the lookup result, decides whether the code is accepted.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta."); //$NON-NLS-1$
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
				if (aControl == txtVrprom) {
			// Leaving the change type field overwrites both dates with the whole company year,
			// 01.01.Y to 31.12.Y.
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}

		if (aControl == txtDokOd) {
			return true;
		}
		if (aControl == txtDokDo) {
			return true;
		}
		// With dokOd 5 and dokDo 3 the input is rejected; dokOd 5 with an empty dokDo, which is 0,
		// is also rejected.
		if (dokOd > dokDo) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Broj dokumenta (DO) mora biti veca od broja dokumenta (OD) artikla."); //$NON-NLS-1$
			SwingUtil.setFocusTo(txtDokDo, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (aControl == txtDatumOd) {
			return true;
		}

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum od je neophodno unijeti."); //$NON-NLS-1$
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum do je neophodno unijeti."); //$NON-NLS-1$
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, because after is strict, so a single-day range is allowed.
		if (datumOd.after(datumDo)) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Početni datum mora biti manji od krajnjeg datuma."); //$NON-NLS-1$
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}
}
