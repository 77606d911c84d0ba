/*
 * Lists sales orders, meaning predrac rows whose VRPROM is 'PP', with each order's status, dates,
 * warehouse, customer and summed amount, plus a grand total under the grid. saEkrana copies the
 * filter fields' text into the int, String and Date fields. unosIspravanDo validates them in
 * stages, depending on which control is being left. printPressed runs that validation, fills
 * paramsMap with report header values looked up by code, then builds and runs the query, after
 * which configureTable sizes the columns and installs a renderer that colours rows by status.
 * Selecting a row in edit mode opens that order's detail frame.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class IzvjestajProdajnaPorudzbenica extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtSaldoVrednost;
	private JTextField txtSaldoBonus;
	private JTextField txtSaldoVrednostMinusBonus;
	private JTextField txtSifraKupca;
	private JTextField txtSifraKupcaNatpis;

	private JRadioButton radioOtvorene;
	private JRadioButton radioZatvorene;
	private JRadioButton radioSve;

	/**
	 * Business year, read once in the constructor; it is bound as a query parameter when
	 * Opcije.viseGodina is set and is passed on to the detail frame.
	 */
	private int godina = 0;
	/**
	 * Database ID of the chosen warehouse, looked up from its code in skla; 0 when nothing matched
	 * or no code was entered, and then the query drops the warehouse condition.
	 */
	private int sklaid = 0;
	/**
	 * Warehouse code as typed; 0 when the field is empty or not a number.
	 */
	private int sifras = 0;
	private int vozilo = 0;
	private String vrprom = "";
	/**
	 * Document number range; it is applied only when dokDo is non-zero, so a lower bound on its
	 * own is ignored.
	 */
	private int dokOd = 0;
	private int dokDo = 0;
	private int sifraKupca = 0;
	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * True only when the KASA_KUPAC option is on and Dodatak.city() holds; the customer field and
	 * its name field are created only in that case and stay null otherwise.
	 */
	private boolean opcija_kupac = false;
	
	public IzvjestajProdajnaPorudzbenica(Application aApp) {
		super(aApp, 700, 360);
		setTitle("Prikaz prodajnih porudžbenica");

		godina = Procedure.godina_preduzeca;
		
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		// txtSaldoBonus is created in initComponents and is already used just below, so
		// initComponents has run inside super(); the explicit initializer of this field runs after
		// super() and resets it to false, which is why it is computed again here.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
		
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		this.lblUkupnoBonus.setVisible(false);
		this.lblUkupno.setVisible(true);
		// Fixed to sales orders, matching the P.VRPROM = 'PP' condition hard-coded in the query.
		txtVrprom.setText("PP");
		txtVrpromNatpis.setText("PRODAJNA PORUDŽBENICA");

		pack();
	}
	
	protected void initComponents() {
		// Must be known before the customer controls further down are built.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// When focus leaves, fills the warehouse name for this code from table SKLA;
		// unosIspravanDo reads an empty name with a non-zero code as an invalid code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// Second lookup on the same key, filling the warehouse type.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(30, true);

		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));

		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));

		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
		
		txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));

		txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
		
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);

		// Customer controls exist only with the option on; all later uses are guarded by the same
		// flag.
		if(opcija_kupac){
			txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));

			txtSifraKupca.setDocument(new NumberDocument(16));
			
			txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
			txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca, txtSifraKupcaNatpis, "kupac", "SIFRA", "NAZIV"));

			txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca, application));
		}
	
		// Otvorene starts selected, so the first listing shows only orders with STATUS 0.
		radioOtvorene = SwingUtil.createJRadioButton("Otvorene", true);
		radioZatvorene = SwingUtil.createJRadioButton("Zatvorene", false);
		radioSve = SwingUtil.createJRadioButton("Sve", false);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new DoActionMreza(this, "PRIKAZ", "IzvProdajnePorudžbenice")));

		aContainer.add(content);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		// If validation fails the previous grid and total are left as they are.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// A new map for each run, so header values from an earlier run are not carried into this
		// report.
		paramsMap = new HashMap<String, Object>();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// Repeats the warehouse lookup to get its code and name for the report header; with no
		// match these become 0 and an empty name, and sklaid becomes 0, which removes the
		// warehouse condition.
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// Each dodajUslov and readTab pair looks up one row by key; an empty result gives an empty
		// name instead of an error.
		dodajUslov("VRSTA", vrprom);
		rs = readTab("vrsta");
		String vrsta_promjene = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vrsta_promjene", vrsta_promjene);
		
		dodajUslov("SIFRA", vozilo);
		rs = readTab("vozila");
		String voziloNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vozilo_sifra", vozilo);
		paramsMap.put("vozilo_naziv", voziloNaziv);
	
		if(opcija_kupac){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKupca);
			rs = readTab("kupac");
		
			String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			
			paramsMap.put("kupac_sifra", sifraKupca);
			paramsMap.put("kupac_naziv", kupacNaziv);
		}
		paramsMap.put("dokOd", dokOd);
		paramsMap.put("dokDo", dokDo);
		
		// The total label stays hidden while loading and is shown again only once the new total
		// has been written.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		this.lblUkupnoBonus.setVisible(false);
		this.lblUkupno.setVisible(false);
		String sql = null;
		
		// Parameters are added in exactly the order their placeholders appear in the SQL below,
		// and each one under the same condition as its placeholder; changing one without the other
		// shifts every later binding.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(datumOd);
		params.add(datumDo);
		
		if(sklaid != 0)
			params.add(sklaid);
		
		if(Opcije.viseGodina)
			params.add(godina);
		
		// For example, dokOd 10 and dokDo 50 add DOK BETWEEN 10 AND 50, while dokOd 10 with dokDo
		// 0 adds no document condition at all.
		if (dokDo != 0){
			params.add(dokOd);
			params.add(dokDo);
		}
		// GROUP BY P.ID gives one row per order; UKUPNO is the rounded sum of the item amounts,
		// and DAT_PRO is the latest item DATUM_U date. STATUS1 counts promet rows of type 'IT' and
		// STATUS2 counts predrac rows of type 'RZ' that share the order's warehouse, year and
		// document number. Zatvorene filters on STATUS 1, Otvorene on STATUS 0, and Sve adds no
		// status condition.
		sql = new StringBuilder("SELECT P.STATUS,P.DPO,P.VALUTA,MAX(DATE(PS.DATUM_U))DAT_PRO,P.SKLAID,S.SIFRA SIFRAS,S.NAZIV,P.DOK,K.SIFRA SIFRAK,K.NAZIV KOMITENT, " +
			"ROUND(SUM(PS.IZNMALD),2) UKUPNO,COALESCE((SELECT COUNT(*) FROM promet where promet.sifras=P.SKLAID AND promet.godina=P.GODINA AND promet.vrprom='IT' and promet.BR_NAL=P.DOK),0  ) STATUS1, " +
			"COALESCE((SELECT COUNT(*) FROM predrac p1 where p1.sklaid1=P.SKLAID AND p1.godina=P.GODINA AND p1.vrprom='RZ' and p1.BR_NAL=P.DOK),0 ) AS STATUS2  FROM predrac P "+                      
			" LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID "+
			"LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "+
			"LEFT OUTER JOIN komt K ON P.komtid=K.id where P.VRPROM = 'PP' and  P.DPO between ? and ? ").append(sklaid != 0 ? " AND  P.sklaid = ? " : "").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "").append(radioOtvorene.isSelected() ? " AND P.STATUS=0" : "  ").append(radioZatvorene.isSelected() ? " AND P.STATUS=1" : "  ").append(" GROUP BY P.ID  ORDER BY P.DPO DESC,S.SIFRA,P.DOK ").toString();

		// Replaces the grid's model object; configureTable installs it in the table.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		
		// Sums the UKUPNO column of the rows just loaded; the value is rounded to two decimals
		// before formatting.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UKUPNO"});
		this.lblUkupno.setVisible(true);
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
		
	}
	protected void configureTable() {
		// Without columns there is nothing to size, so the previous model stays in the table.
		if(pom_kartica.getColumnCount() == 0)
			return;
		tblSpisak.setModel(pom_kartica);
		// Row height is scaled by Procedure.fh so rows follow the font factor.
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		
		for(int i = 0; i < tblSpisak.getColumnCount(); i++){
			SystemOut.println("i="+i);
			TableColumn tc = tblSpisak.getColumn(tblSpisak.getColumnName(i));
			// The renderer is set on every column so that the status colour fills the whole row,
			// not just one cell.
			tc.setCellRenderer(new StatusColumnCellRendererPakovanje(Color.BLACK));
		}
		
		// SKLAID is kept in the model for lookups but gets zero for all three sizes.
		SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "STATUS", 10, 20, 25);
		// The counters get readable headers in place of their SQL aliases.
		SwingUtil.setColumn(tblSpisak, "STATUS1", "BR. INT. IZ", 30, 50, 75);
		SwingUtil.setColumn(tblSpisak, "STATUS2", "BR. REZ", 30, 50, 75);
		SwingUtil.setColumn(tblSpisak, "SIFRAS", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 70, 150, 250);
		SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "VALUTA", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "DAT_PRO", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "KOMITENT", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 80, 100);
	
		super.configureTable();
	}
	
	// Colors rows: closed orders red, open orders with internal issues cyan.
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {
		private Color boja = null;
		private Color bojaSlova = null;
		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererPakovanje(Color aColor) {
			// Default background is white; the text colour comes from the constructor argument.
			boja = new Color(255, 255, 255);
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {
			
			// Status values are read from pom_kartica at the given row index, so the colour
			// follows the loaded rows in their model order.
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			// The two checks cannot both match, because the second requires STATUS 0, so each row
			// gets at most one highlight.
			if (pom_kartica.getIntAtCol(row, "STATUS") == 1) 
				l.setBackground(new Color(255, 0, 0)); 
			
			if (pom_kartica.getIntAtCol(row, "STATUS1") > 0 && pom_kartica.getIntAtCol(row, "STATUS") == 0) 
				l.setBackground(new Color(21, 209, 226)); 
			
			
			return l;
		}
	}
	
	public void saEkrana() {
		// Empty or non-numeric input becomes 0, and a blank VRPROM becomes null.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	public boolean unosIspravanDo(Component aControl) {
		// Checks run in field order, and leaving a control checks only what comes before it, so
		// the user is not told about fields not yet filled in.
		if (aControl == txtSifras) {
			return true;
		}
		
		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Relies on the name field filled by the focus listener: a code with no name found is
		// rejected.
		if (txtSifrasNatpis.getText().length() == 0 && sifras != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtVrprom) {
			// Leaving the VRPROM field pre-fills the dates as 01.01. and 31.12. of the company
			// year, overwriting what was typed there.
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		if (aControl == txtDatumOd) {
			return true;
		}
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) {
			return true;
		}
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal start and end dates pass; only a start later than the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
	
		content.add(row);
		
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		
		row.add(SwingUtil.createJLabel("do :" ));
		row.add(txtDokDo);
		
		content.add(row);
		
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		
		row.add(SwingUtil.createJLabel("do :" ));
		row.add(txtDatumDo);
	
		content.add(row);
		
		aContainer.add(content);
	}

	JLabel lblUkupno;
	JLabel lblUkupnoBonus;
	protected void layoutComponentsSaldo(Container aContainer) {
		
		// The totals labels are created here rather than in initComponents, and the constructor
		// already uses them, so this layout step has also run by then.
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 680, 16, Color.red);
		lblUkupnoBonus = SwingUtil.createJLabel("Ukupno:", 480, 16, Color.red);
		
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(lblUkupno);
		red.add(lblUkupnoBonus);
		red.add(txtSaldoVrednost);
		red.add(txtSaldoBonus);
		red.add(txtSaldoVrednostMinusBonus);
		
		aContainer.add(red);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(1, 2);
	
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioOtvorene);
		rBtns.add(radioZatvorene);
		rBtns.add(radioSve);
		// printPressed reads these buttons with isSelected to choose the STATUS condition.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));

		aContainer.add(content);	
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			// Opens the order's detail frame, keyed by warehouse code, year, type PP and document
			// number from the chosen row.
			application.showFrame(new PrometPredracun(application, pom_kartica.getIntAtCol(aRow, "SIFRAS"), godina, "PP", pom_kartica.getIntAtCol(aRow, "DOK")));
		}
	}
	
}
