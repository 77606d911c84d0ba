/*
 * Filters knjizna_obavijest records by warehouse, document range, date range, verification flag,
 * verification date range and komitent, shows them in a grid with the summed IZNOSRAB, and passes
 * them to a report. saEkrana parses the input fields into plain fields, where 0, null or an empty
 * string mean no filter. printPressed validates through unosIspravanDo and turns the warehouse and
 * komitent codes into IDs. It then builds the SQL and its parameter list from the same tests, so
 * placeholders and values line up, and loads the cursor. Finally it configures the table and sets
 * the total before preparing the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajPregledaKO extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVerifikacija;
	private JTextField txtKomt;
	private JTextField txtKomtNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtDatumVerifikacijeOd;
	private JTextField txtDatumVerifikacijeDo;
	
	/**
	 * Zero, null and the empty string mark a filter as unset; saEkrana refills all of these from
	 * the input fields.
	 */
	private int dokOd=0,dokDo=0;
	private Date datumOd=null,datumDo=null;
	private Date datumOdVerifikacije=null,datumDoVerifikacije=null;
	JLabel lblUkupno, lblUkupnoPrazno;
	private int sifras=0;
	private String verifikacija="";
	/**
	 * komt is the code typed in, komtid the matching komt.ID found in printPressed, and sklaid the
	 * skla.ID for sifras; a code with no matching row leaves its ID at 0.
	 */
	private int komt=0, komtid=0, sklaid=0;
	private JTextField txtSaldoUmanjenja;

	public IzvjestajPregledaKO(Application aApp) {
		super(aApp, 500, 370);

		setTitle("Pregled knjižnjih " + Nazivi.obavijest(false) + "i");
		
		// The grid starts with an empty model; configureTable skips column setup until
		// printPressed loads a cursor that has columns.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(44, true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtDokOd = SwingUtil.createSelectAllTextField(70, true,SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDokDo = SwingUtil.createSelectAllTextField(70, true,SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
	
		txtVerifikacija = SwingUtil.createSelectAllTextField(30, true,SwingConstants.RIGHT);		
		txtVerifikacija.setDocument(new DaNeDocument());
		txtVerifikacija.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomt = SwingUtil.createSelectAllTextField(45, true,SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(300);
		// txtKomtNatpis, handed to this listener, is the field unosIspravanDo checks: a non-zero
		// komitent code with an empty name field blocks printing.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		
		txtDatumVerifikacijeOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumVerifikacijeOd.setDocument(new DateDocument());
		txtDatumVerifikacijeOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumVerifikacijeDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumVerifikacijeDo.setDocument(new DateDocument());
		txtDatumVerifikacijeDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
				
		// Read-only total of the UMANJENJE column, set after each query in printPressed.
		txtSaldoUmanjenja = SwingUtil.createReadOnlyTextField(200, 25, 18,SwingConstants.RIGHT, Color.red, Color.white);
				
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 123));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 123));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do:", 25));
		row.add(txtDokDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 123));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 25));
		row.add(txtDatumDo);
		content.add(row);	
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Verifikacija:", 123));
		row.add(txtVerifikacija);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum verifikacije od:", 123));
		row.add(txtDatumVerifikacijeOd);
		row.add(SwingUtil.createJLabel("do:", 25));
		row.add(txtDatumVerifikacijeDo);
		content.add(row);		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",123));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);
		
		aContainer.add(content);
	}
	
	/**
	 * The only button in the east panel; its action carries the report name IzvPregledKO.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad= createGridPane(0, 1);		
		panelDugmad.add(createButton(new DoActionMreza(this, "Pregled dokumenata", "IzvPregledKO")));
		aContainer.add(panelDugmad);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));	
		row.add(SwingUtil.createJLabel("Ukupno umanjenja:", 450,18,Color.red));
		row.add(txtSaldoUmanjenja);
		row.add(SwingUtil.createJLabel(" ", 200));
		
		aContainer.add(row);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	public void saEkrana() {
		
		// strToIntDef falls back to 0, so a blank or non-numeric entry turns that filter off.
		sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		dokOd=NumberUtil.strToIntDef(txtDokOd.getText().trim(),0);
		dokDo=NumberUtil.strToIntDef(txtDokDo.getText().trim(),0);
		verifikacija=txtVerifikacija.getText().trim();
		komt=NumberUtil.strToIntDef(txtKomt.getText().trim(),0);
		datumOdVerifikacije=Util.strToDate(txtDatumVerifikacijeOd.getText());
		datumDoVerifikacije=Util.strToDate(txtDatumVerifikacijeDo.getText());
		datumOd=Util.strToDate(txtDatumOd.getText());
		datumDo=Util.strToDate(txtDatumDo.getText());
	}

	/**
	 * Sets widths by column name and renames some headers, such as VERDANE shown as VERIFIKACIJA;
	 * super.configureTable runs in every case, also on the empty initial model.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount()!=0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25*Procedure.fh));			
			
			SwingUtil.setColumn(tblSpisak, "DOK", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "VERDANE", "VERIFIKACIJA", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "DATUMV", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "RACUN", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "DPO", "DATUM", 60, 75, 95);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "NAZIVK", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "RANIJI IZNOS", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", "UMANJENJE", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "IZNMALDNOVI", "NOVI IZNOS", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "IZPDV", "RANIJI PDV", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "IZPDVNOVI", "NOVI PDV", 60, 80, 110);
		}
		super.configureTable();
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops before any query when the full-form check fails.
		if (!unosIspravanDo(aControl))
			return;

		// These two conditions feed the readTab call that follows; the same pair is added again
		// before the komt lookup.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs=readTab("skla");
		// When no warehouse has that code, sklaid becomes 0. The query then filters on SKLAID = 0,
		// and the report name is switched below.
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		
		komtZaStampu=komt;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		rs = readTab("komt");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		// sklaid always comes first because the WHERE clause always starts with SKLAID = ?.
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		// Only the lower bound switches a range on; an empty upper bound leaves the range open.
		// An empty DOK field gives 0, a date field gives null.
		if (dokOd != 0) {
			params.add(dokOd);
			if (dokDo != 0)
				params.add(dokDo);
		}
		if (datumOd != null) {
			params.add(datumOd);
			if (datumDo != null)
				params.add(datumDo);
		}		
		
		// Any non-empty verification text is matched exactly against KO.VERDANE.
		if (verifikacija.length() > 0) {
			params.add(verifikacija);
			
		}
		
		if (datumOdVerifikacije != null) {
			params.add(datumOdVerifikacije);
			if (datumDoVerifikacije != null)
				params.add(datumDoVerifikacije);
		}
		if (komtid != 0){
			params.add(komtid);
		}
		
		// Each optional clause is appended under the same test that added its value above, so
		// placeholders and params stay in step; changing one without the other shifts every later
		// value. Example: sklaid 5, dokOd 10, dokDo 20 and everything else unset give params [5,
		// 10, 20] and WHERE SKLAID = ? AND KO.DOK >= ? AND KO.DOK <= ?.
		String sql="SELECT K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, DOK, RBR, VERDANE,KO.RACUN, DPO, DATUMV, IZNMALD, IZNOSRAB, IZNMALDNOVI, IZPDV, IZPDVNOVI  FROM knjizna_obavijest AS KO LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID "
				+ "WHERE SKLAID = ? "
                + (dokOd!=0? " AND KO.DOK >= ? " + (dokDo!=0? " AND KO.DOK <= ? " : "") : "")
                + (datumOd!=null?" AND KO.DPO >= ? " + (datumDo!=null? " AND KO.DPO <= ? " : "") : "")
                + (verifikacija.length()>0?" AND KO.VERDANE = ? " : "")
                + (datumOdVerifikacije!=null?" AND KO.DATUMV >= ? " + (datumDoVerifikacije!=null? " AND KO.DATUMV <= ? " : "") : "")
                + (komtid!=0?" AND KO.KOMTID = ? " : "")
                + " ORDER BY K.SIFRA, KO.DOK, KO.RBR, KO.VERDANE";
		
		// The new cursor replaces the model field; configureTable below installs it in the grid,
		// and PripremiReport reads the same cursor.
		pom_kartica = DataCollector.vratiKursorZa(sql,params);
		report = aReport;
		
		// With no matching warehouse, the IzvPregledKOMP report is used instead of the one passed
		// in.
		if (sklaid == 0) {
			report = "IzvPregledKOMP";
		}
		
		// The title is resolved from the final report name, so it follows the switch above.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNOSRAB" });
	
		// The IZNOSRAB total is rounded to two decimals before formatting and trimming.
		txtSaldoUmanjenja.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOSRAB").doubleValue(), 2)).trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	public boolean unosIspravanDo(java.awt.Component aControl) {
		// saEkrana runs first, so the parsed fields are current even when this is called on focus
		// loss.
		saEkrana();
		// Leaving any single input field is always accepted; only calls from other controls, such
		// as the print action, reach the komitent check at the end.
		if (aControl == txtSifras)
			return true;
		
		
		if (aControl == txtDokOd)
			return true;
		if (aControl == txtDokDo)
			return true;
		
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;
		if (aControl == txtVerifikacija)
			return true;
		
		if (aControl == txtDatumVerifikacijeOd)
			return true;
		if (aControl == txtDatumVerifikacijeDo)
			return true;
		
		if (aControl == txtKomt)
			return true;
		
		
		// A komitent code with no name beside it is rejected, and focus goes back to the code
		// field.
		if ((komt!=0) && (txtKomtNatpis.getText().length() == 0)) {

			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}		
		return true;
	}
}
