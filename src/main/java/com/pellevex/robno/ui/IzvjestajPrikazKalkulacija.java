/*
 * Lists documents from the promet table, filtered on screen, with one total per document, and
 * prints them as a report. ProveraUnosaListener is attached to the input fields, and
 * unosIspravanDo checks the inputs step by step up to a given control after reading them through
 * saEkrana. printPressed runs the whole check and puts the lookup names into paramsMap for the
 * report. It then builds a query from the same filters, loads it into pom_kartica, lays out the
 * grid and shows the sum of UKUPNO. The inner renderer colours the rows, and selecting a row in
 * edit mode opens that document in PrometUlaz.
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

public class IzvjestajPrikazKalkulacija extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField 			txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtVozilo, txtVoziloNatpis,txtDokOd, txtDokDo, txtDatumOd, txtDatumDo;
	
	private JTextField     txtSaldoVrednost, txtSaldoBonus, txtSaldoVrednostMinusBonus,	txtSifraKupca,txtSifraKupcaNatpis;
	
	private JRadioButton   radioOtvorene, radioZatvorene,radioSve;
	
	JLabel lblUkupno,lblUkupnoBonus;
			
	/**
	 * sklaid is the skla ID found for sifras, or 0 when no row matches; 0 turns off the warehouse
	 * filter in the query.
	 */
	private int		godina = 0,sklaid=0,sifras=0,vozilo=0;
	private String  vrprom="";
	/**
	 * dokDo of 0 turns off the document range, even when dokOd is set.
	 */
	private int 	dokOd = 0,dokDo =0,sifraKupca = 0;
	private Date	datumOd = null, datumDo = null;
	
	/**
	 * True only when the KASA_KUPAC option is on and Dodatak.city() holds; it decides whether the
	 * customer fields exist and whether printPressed looks up a customer.
	 */
	private boolean opcija_kupac = false;
	
	public IzvjestajPrikazKalkulacija(Application aApp) {
		super(aApp, 700, 360);
		
		setTitle("Prikaz internih izlaza");
		
		godina = Procedure.godina_preduzeca;
		
		pom_kartica  = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		// Field initializers run after super(...) returns, so any value set during superclass
		// construction would be reset to false here; recomputing it keeps the flag in line with
		// initComponents.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
		// At first only the plain value total and its label show; the bonus fields stay hidden.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);	
		lblUkupno.setVisible(true);
		// Starts with change type UL, which is also the fallback printPressed uses when the field
		// is blank.
		txtVrprom.setText("UL");
		txtVrpromNatpis.setText("ULAZ");
		
		pack();
		
		
	}	
	
	protected void initComponents() {
		// Computed here as well because the customer fields below depend on it.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
	
		txtSifras = SwingUtil.createSelectAllTextField(35, true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);	
		// The two NazivPoKljucuListener instances on txtSifras fill two read-only fields from the
		// same code; unosIspravanDo treats an empty txtSifrasNatpis with a nonzero code as an
		// unknown warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtSifrasVrsta= SwingUtil.createReadOnlyTextField(30);	
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);	
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		
		txtVozilo = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);	
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,txtVoziloNatpis,"VOZILA","SIFRA","NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo,application));
		
		txtDokOd = SwingUtil.createSelectAllTextField(75, true,SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDokDo = SwingUtil.createSelectAllTextField(75, true,SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT, Color.red, Color.white);  
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT, Color.red, Color.white); 
		txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(150,26,18,SwingConstants.RIGHT, Color.red, Color.white); 
		
		// The customer fields are created only under opcija_kupac; otherwise txtSifraKupca stays
		// null, so any code that uses it must check the flag first.
		if (opcija_kupac) {
			txtSifraKupca = SwingUtil.createSelectAllTextField(50, true,SwingConstants.RIGHT);
			txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
			txtSifraKupca.setDocument(new NumberDocument(16));
			
			txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);	
			txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca,txtSifraKupcaNatpis,"kupac","SIFRA","NAZIV"));
			txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca,application));
		}
		
		// Otvorene starts selected, so the first query returns only rows with KNJIZENO='N'.
		radioOtvorene = SwingUtil.createJRadioButton("Otvorene", true);
		radioZatvorene = SwingUtil.createJRadioButton("Zatvorene", false);
		radioSve = SwingUtil.createJRadioButton("Sve", false);
		
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		
		content.add(createButton(new DoActionMreza(this, "PRIKAZ","IzvPrijemnePorudžbenice")));
		
		aContainer.add(content);
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// Runs the full validation chain, because the early returns in unosIspravanDo match only
		// the input fields.
		if (!unosIspravanDo(aControl)) return;
		
		// A fresh map on each print, so values from an earlier run do not carry over.
		paramsMap = new HashMap<String, Object>();
		
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// An empty lookup yields sklaid 0, code 0 and an empty name, so an unknown or blank
		// warehouse prints as no warehouse and adds no filter.
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		// The report gets formatted date strings, while the query list below gets the Date
		// objects.
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		dodajUslov("VRSTA", vrprom);
		rs = readTab("vrsta");
		String vrsta_promjene = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vrsta_promjene", vrsta_promjene);
		
		dodajUslov("SIFRA", vozilo);
		rs = readTab("vozila");
		String voziloNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vozilo_sifra", vozilo);
		paramsMap.put("vozilo_naziv", voziloNaziv);
		
		if (opcija_kupac) {
			// The conditions are added again because each readTab call starts a new lookup, as the
			// same pattern before the skla, vrsta and vozila reads shows.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKupca);
			
			rs = readTab("kupac");
			String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			paramsMap.put("kupac_sifra", sifraKupca);
			paramsMap.put("kupac_naziv", kupacNaziv);	
		}
		
		paramsMap.put("dokOd", dokOd);
		paramsMap.put("dokDo", dokDo);
		
		// The totals are hidden while the grid reloads; only lblUkupno is shown again once the sum
		// is known.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(false);

		String sql = null;
		// The values are added in the same order as the placeholders appended below: the change
		// type, the two dates, then sklaid only when it is nonzero, then godina only with Opcije.viseGodina,
		// then dokOd and dokDo only when dokDo is nonzero. Any change to one list must be mirrored
		// in the other.
		ArrayList<Object> params = new ArrayList<Object>();
		
		// A blank change-type field gives null from saEkrana, so the query falls back to UL.
		params.add(vrprom != null ? vrprom : "UL");
		params.add(datumOd);
		params.add(datumDo);
		
		if (sklaid != 0) params.add(sklaid);
		if (Opcije.viseGodina) params.add(godina);
		if (dokDo != 0 ) {
			params.add(dokOd);
			params.add(dokDo);
		}
		

		// The LEFT JOIN to promets with GROUP BY P.ID gives one row per document, with UKUPNO as
		// the sum of its item IZND rounded to 2. NALOG takes at most one nal row. STATUS is 0 for
		// KNJIZENO='N' and 1 otherwise. Otvorene adds KNJIZENO='N', Zatvorene adds 'D', and Sve
		// adds neither.
		sql = new StringBuilder("SELECT IF(P.KNJIZENO='N',0,1) STATUS,P.DPO,P.SKLAID,S.SIFRA SIFRAS,S.NAZIV,P.DOK,K.SIFRA SIFRAK,K.NAZIV KOMITENT, ROUND(SUM(PS.IZND),2) UKUPNO,"
				+ "(SELECT NALOG FROM nal where nal.PROMETID=P.ID LIMIT 1) NALOG ")
				.append(" FROM promet P ")
				.append(" LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID "
				+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
				+ "LEFT OUTER JOIN komt K ON P.komtid=K.id "
				+ "where P.VRPROM = ? and  P.DPO between ? and ? ")
				.append(sklaid != 0 ? " AND  P.sklaid = ? " : "")
				.append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
				.append(dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
				.append(radioOtvorene.isSelected()?" AND P.KNJIZENO='N' ":"  ")
				.append(radioZatvorene.isSelected()?" AND P.KNJIZENO='D' ":"  ")
				.append(" GROUP BY P.ID ORDER BY P.DPO DESC,S.SIFRA,P.DOK ")
				.toString();
		
		
		pom_kartica = DataCollector.vratiKursorZa(sql,params);
				
		report = aReport;
		// The report title comes from the report name and action name and is passed to the report
		// as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		
		configureTable();
				
		// Sums the UKUPNO column over all loaded rows; for example, rows of 10.005 and 2 give
		// 12.01 after rounding to 2.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "UKUPNO" });
		
	
			lblUkupno.setVisible(true);
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
	
	}
	
	protected void configureTable() {
		
		// A query with no columns leaves the previous model and layout in place.
		if (pom_kartica.getColumnCount() == 0) return;
		tblSpisak.setModel(pom_kartica);
		
		tblSpisak.setRowHeight((int) (25*Procedure.fh));
		
		// Skips the first and last columns; in the query's order these are STATUS and NALOG, which
		// keep the default renderer.
		for (int i = 1; i < tblSpisak.getColumnCount()-1; i++) {
			SystemOut.println("i="+i);
			tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(new StatusColumnCellRendererPakovanje(Color.BLACK));
		}
		// Widths of zero hide SKLAID, which is fetched but not meant for display.
		SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "STATUS",  		10, 		20,25); 
		SwingUtil.setColumn(tblSpisak, "NALOG", "NALOG",30, 50, 75);
		SwingUtil.setColumn(tblSpisak, "SIFRAS",		30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV",			70, 150, 250);
		SwingUtil.setColumn(tblSpisak, "DPO",			60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "DOK",			30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "SIFRAK",		30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIVK",		50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 		50, 80, 100);
	
		super.configureTable();
		
	}
	
	
	/**
	 * Colours every cell in its row by that row's STATUS and NALOG in pom_kartica.
	 */
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {

		private Color boja = null;
		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		/**
		 * The background is always white, and aColor sets only the text colour.
		 */
		public StatusColumnCellRendererPakovanje(Color aColor) {
			this.boja = new Color(255, 255, 255);
			this.bojaSlova=aColor;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			// Renders against tblSpisak and reads pom_kartica by the view row index passed in.
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak,
					value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			
			// Documents with STATUS 1 (KNJIZENO not 'N') turn red.
			if (pom_kartica.getIntAtCol(row, "STATUS")==1){
				l.setBackground(new Color(255,0,0));
			}
		
			// Checked after STATUS, so a row with STATUS 1 and NALOG 5 ends up cyan, not red.
			if(pom_kartica.getIntAtCol(row, "NALOG")>0){
				l.setBackground(new Color(21,209,226));
			}
			
			return l;
		}
	}
	
	/**
	 * Blank or non-numeric fields become 0, which turns off the matching filter, and vrprom
	 * becomes null when blank.
	 */
	public void saEkrana() {
		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(),0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(),0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(),0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
		
	/**
	 * Validates the inputs in order and stops with true as soon as it reaches aControl, so leaving
	 * a field checks only that field and the ones before it; any other control, as in
	 * printPressed, runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		if (aControl == txtSifras) return true;
		
		saEkrana();
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// Also refreshes sklaid, so the warehouse ID stays in step with the code typed in.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (txtSifrasNatpis.getText().length() == 0 && sifras != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true); return false;
		}
		
		// Leaving the change-type field resets both dates to the first and last day of
		// Procedure.godina_preduzeca, overwriting whatever was entered.
		if (aControl == txtVrprom) {
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}
		
		
		// The date checks apply only to controls after the date fields, so a missing end date is
		// not reported while the start date is being left.
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true); return false;
		}	
	
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true); return false;
		}
		
		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true); return false;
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
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		
	
		row = createFlowPane();	
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);
		
		row = createFlowPane();	
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		
		
		// The total labels are created here rather than in initComponents, so the constructor and
		// printPressed can use them only after this layout has run.
		lblUkupno=SwingUtil.createJLabel("Ukupno:", 680,16,Color.red);
		lblUkupnoBonus=SwingUtil.createJLabel("Ukupno:", 480,16,Color.red);
		
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(lblUkupno);
		red.add(lblUkupnoBonus);
		
	
		
		red.add(txtSaldoVrednost);
		red.add(txtSaldoBonus);
		red.add(txtSaldoVrednostMinusBonus);
	
		aContainer.add(red);
		
	}
	
	/**
	 * The three radio buttons go into one group pane, which drives the KNJIZENO condition in
	 * printPressed.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		
		JPanel content = createGridPane(1, 2);
	
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioOtvorene);
		rBtns.add(radioZatvorene);
		rBtns.add(radioSve);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
	
		
		
		aContainer.add(content);
	
	}
	
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Only in edit mode does it open the row in PrometUlaz, using the row's SIFRAS and DOK,
		// the frame's year and the fixed change type UL.
		if (aEditMode)application.showFrame(new PrometUlaz(application,pom_kartica.getIntAtCol(aRow, "SIFRAS"),godina,"UL",0,pom_kartica.getIntAtCol(aRow, "DOK")));
	}
}
