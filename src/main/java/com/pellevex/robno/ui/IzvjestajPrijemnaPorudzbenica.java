/*
 * Builds a report frame that lists predrac records with VRPROM 'PL', filtered by warehouse, date
 * range, optional document-number range, year and open/closed status, and shows them in a
 * colour-coded table with a total of their values. Entered text is copied into fields by saEkrana,
 * checked step by step in unosIspravanDo, and turned by printPressed into report parameters plus a
 * parameterised SQL query whose cursor replaces pom_kartica. configureTable and the inner renderer
 * then lay out and colour that cursor, and onItemSelect opens PrometPredracun for the chosen row.
 * The constructor body relies on initComponents and layoutComponentsSaldo having already created
 * the fields and labels it touches.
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

public class IzvjestajPrijemnaPorudzbenica extends IzvjestajMrezaFrame {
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
	
	JLabel lblUkupno;
	JLabel lblUkupnoBonus;

	/**
	 * Year of the company, taken from Procedure.godina_preduzeca at construction; it is bound into
	 * the query only when Opcije.viseGodina is set, and is passed to PrometPredracun on row
	 * selection.
	 */
	private int godina = 0;
	/**
	 * Database ID of the warehouse found by code; 0 means no warehouse matched, which drops the
	 * warehouse condition from the query.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int vozilo = 0;
	private String vrprom = "";
	private int dokOd = 0;
	private int dokDo = 0;
	private int sifraKupca = 0;

	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * True only when the KASA_KUPAC option is on and Dodatak.city() holds; the customer field and
	 * listeners exist only then, so every use of txtSifraKupca must sit behind this flag.
	 */
	private boolean opcija_kupac = false;

	public IzvjestajPrijemnaPorudzbenica(Application aApp) {
		super(aApp, 700, 360);
		setTitle("Prikaz prijemnih listova");
		godina = Procedure.godina_preduzeca;

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
		// Only the plain total is shown; the bonus fields stay hidden in this report.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(true);
		// Pre-fills the type field with the code the query always filters on, so the displayed
		// type matches the rows listed.
		txtVrprom.setText("PL");
		txtVrpromNatpis.setText("PRIJEMNI LIST");
		pack();
	}
	@Override
	protected void initComponents() {
		// Evaluated again here because this method runs before the constructor body assigns the
		// flag, and the customer field below depends on it.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && Dodatak.city();
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		// Two lookup listeners on the same field fill the name and the warehouse type from SKLA
		// whenever focus leaves it.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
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

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.RED,Color.WHITE);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.RED,Color.WHITE);
		txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(150, 26, 18, SwingConstants.RIGHT, Color.RED,Color.WHITE);
		if (opcija_kupac) {
			txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
			txtSifraKupca.setDocument(new NumberDocument(16));
			txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
			txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca, txtSifraKupcaNatpis, "kupac", "SIFRA", "NAZIV"));
			txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca, application));
		}
		// Exactly one status is preselected: open records are shown by default.
		radioOtvorene = SwingUtil.createJRadioButton("Otvorene", true);
		radioZatvorene = SwingUtil.createJRadioButton("Zatvorene", false);
		radioSve = SwingUtil.createJRadioButton("Sve", false);
	}
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "PRIKAZ", "IzvPrijemnePorudžbenice")));
		aContainer.add(content);
	}
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops unless every input check passes, which also refreshes the filter fields through
		// saEkrana.
		if (!unosIspravanDo(aControl))
			return;

		// A fresh map each run, so no parameter from an earlier report survives into the next one.
		paramsMap = new HashMap<String, Object>();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		// The lookup uses the SIFRAP and SIFRA conditions added just above; each later readTab
		// call is preceded by its own dodajUslov calls in the same way.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// Recomputed here as well as in unosIspravanDo, so the query always uses the ID matching
		// the code read in the latest check.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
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
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKupca);
			rs = readTab("kupac");
			String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			paramsMap.put("kupac_sifra", sifraKupca);
			paramsMap.put("kupac_naziv", kupacNaziv);
		}

		paramsMap.put("dokOd", dokOd);
		paramsMap.put("dokDo", dokDo);

		// The total label is hidden while the query runs and shown again only after the total is
		// computed below.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(false);
		
		String sql = null;
		// Values are added in the same order as the ? placeholders in the WHERE clause: dates,
		// warehouse, year, document range. An optional condition must be added here and in the SQL
		// under the same test, or the bindings shift.
		ArrayList<Object> params = new ArrayList<>();
		params.add(datumOd);
		params.add(datumDo);
		if (sklaid!=0) params.add(sklaid);
		if (Opcije.viseGodina) params.add(godina);
		// The document range applies only when the upper bound is nonzero; with dokOd 5 and dokDo
		// 0 no document filter is used at all.
		if (dokDo!=0) {
			params.add(dokOd);
			params.add(dokDo);
		}
		// UKUPNO sums KOL times MALCEN, or VALUTA_PRODCENA times ODNOS when MALCEN is 0; e.g. KOL
		// 3, MALCEN 0, price 10, ODNOS 1.5 gives 45. BRKALK comes from a promet row of type 'UL'
		// whose OPIS is 'PR.' followed by the document number, e.g. 'PR.17' for DOK 17. Grouping
		// by P.ID and P1.ID yields one row per record and matching promet row; with "Sve" selected
		// neither status clause is added.
		sql =  "SELECT "
				+"P.STATUS,P.DPO,P.SKLAID,S.SIFRA SIFRAS,S.NAZIV,P.DOK,K.SIFRA SIFRAK,K.NAZIV KOMITENT, "
				+"ROUND(SUM(KOL*IF(PS.MALCEN<>0,PS.MALCEN,PS.VALUTA_PRODCENA*P.ODNOS)),2) UKUPNO, "
				+"P1.DOK BRKALK "
				+" FROM predrac P "
				+" LEFT OUTER JOIN predracs PS ON P.ID=PS.PREDRACID "
				+"LEFT OUTER JOIN promet P1 ON P.SKLAID=P1.SKLAID AND P.GODINA=P1.GODINA AND P1.VRPROM='UL' AND P1.OPIS=CONCAT('PR.',P.DOK) "
				+" LEFT OUTER JOIN skla S ON P.SKLAID=S.ID LEFT OUTER JOIN komt K ON P.komtid=K.id "
				+"where P.VRPROM = 'PL' and  P.DPO between ? and ? "
				+(sklaid!=0?" AND  P.sklaid = ? ":"")
				+(Opcije.viseGodina?" AND P.GODINA=? ":"")
				+(dokDo!=0?" and (P.DOK BETWEEN ? and ? ) ":"")
				+(radioOtvorene.isSelected()?" AND P.STATUS=0":"  ")
				+(radioZatvorene.isSelected()?" AND P.STATUS=1":"  ")
				+" GROUP BY P.ID,P1.ID "
				+" ORDER BY P.DPO DESC,S.SIFRA,P.DOK "; 
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// The on-screen total is the sum of the UKUPNO column over all returned rows, rounded to
		// two decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "UKUPNO" });
		lblUkupno.setVisible(true);
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
	}
	@Override
	protected void configureTable() {
		// With no columns there is nothing to lay out, so the existing table is left as it is.
		if (pom_kartica.getColumnCount() == 0)
			return;
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		// Covers columns 1 to count minus 2, so the first and last columns keep the default
		// renderer.
		for (int i = 1; i < tblSpisak.getColumnCount()-1; i++){
			SystemOut.println("i="+i);
			tblSpisak.getColumn(tblSpisak.getColumnName(i)).setCellRenderer(new StatusColumnCellRendererPakovanje(Color.BLACK));
			
		}
		// Zero widths hide SKLAID while keeping it in the model.
		SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "STATUS", 10, 20, 25);
		SwingUtil.setColumn(tblSpisak, "BRKALK", "BR. KALK", 30, 50, 75);
		SwingUtil.setColumn(tblSpisak, "SIFRAS", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 70, 150, 250);
		SwingUtil.setColumn(tblSpisak, "DPO", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIVK", 50, 100, 150);
		SwingUtil.setColumn(tblSpisak, "UKUPNO", 50, 80, 100);

		super.configureTable();
	}

	/**
	 * Paints every rendered cell black on white, then marks rows by their data: red background
	 * when STATUS is 1, and a cyan-like background when BRKALK is above 0, which wins when both
	 * apply because it is set last.
	 */
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {
		private Color boja = null;
		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererPakovanje(Color aColor) {
			boja = new Color(255, 255, 255);
			bojaSlova = aColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);
			// Values are read from pom_kartica by the row index passed in, so the colours follow
			// the cursor currently shown.
			if(pom_kartica.getIntAtCol(row, "STATUS")==1)
				l.setBackground(new Color(255,0,0));
			if(pom_kartica.getIntAtCol(row, "BRKALK")>0)
				l.setBackground(new Color(21,209,226));
			return l;
		}
	}
	
	@Override
	public void saEkrana() {
		// Blank or non-numeric entries become 0, which the query and lookups treat as no filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// An empty type field yields null rather than an empty string.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		// Unparsable or blank dates give null here; unosIspravanDo turns that into an error
		// message.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	/**
	 * Checks inputs in screen order and stops at the control just left, so leaving a field only
	 * validates the fields before it; any other control, including the print button, runs every
	 * check.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field triggers no checks, so the user can move on before the name
		// lookup has filled in.
		if (aControl == txtSifras)
			return true; // da ne proverava

		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

		// A nonzero code whose name stayed empty means the lookup found no warehouse, and focus
		// returns to the code field.
		if (txtSifrasNatpis.getText().length() == 0 && sifras != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the type field resets both dates to 01.01.<year> and 31.12.<year> of the company
		// year, overwriting whatever dates were typed.
		if (aControl == txtVrprom) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true; // da ne proverava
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

		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
	
	@Override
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
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		// Labels are created here, so the constructor can hide or show them only after this layout
		// step has run.
		lblUkupno = SwingUtil.createJLabel("Ukupno:",680,16, Color.RED);
		lblUkupnoBonus = SwingUtil.createJLabel("Ukupno:",480,16, Color.RED);
		JPanel red = createFlowPane();
		// The print button is tied to txtSifras, the field for which unosIspravanDo skips all
		// checks.
		red.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
		red.add(lblUkupno);
		red.add(lblUkupnoBonus);
		red.add(txtSaldoVrednost);
		red.add(txtSaldoBonus);
		red.add(txtSaldoVrednostMinusBonus);
		aContainer.add(red);
	}
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioOtvorene);
		rBtns.add(radioZatvorene);
		rBtns.add(radioSve);
		// The three buttons are passed as one group, keeping the status choice to a single option
		// at a time.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 4, 1));
		aContainer.add(content);
	}
	@Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Only edit-mode selection opens the record; its warehouse code, company year, type "PL"
        // and document number come from the selected cursor row.
        if (aEditMode) {
        	application.showFrame(new PrometPredracun(application, pom_kartica.getIntAtCol(aRow, "SIFRAS"), godina, "PL", pom_kartica.getIntAtCol(aRow, "DOK")));
        }
    }
}
