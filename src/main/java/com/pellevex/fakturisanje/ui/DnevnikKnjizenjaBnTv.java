/*
 * Builds the booking journal for the current company's rows in uplate_bntv: filter fields are read
 * from the form, turned into a parameterised SQL query and a filter caption, and the result fills
 * the grid and a printable report. printPressed drives the flow. It validates through
 * unosIspravanDo, which calls saEkrana to copy the fields into the instance filter state. It then
 * builds SQL and parameters from that state, reloads pom_kartica, configures the grid and writes
 * the debit, credit and balance totals. Two report codes share this path: a per-line journal with
 * a running balance, and a per-order total.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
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
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DnevnikKnjizenjaBnTv extends IzvjestajMrezaFrame
{
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtNalogod;
	private JTextField txtNalogdo;

	private JTextField txtDatumod;
	private JTextField txtDatumdo;

	private JTextField txtSaldo;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	
	private JTextField txtOpis;
	
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;

	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;

	/**
	 * Filter state copied from the form by saEkrana; a zero nalogdo, a null datumdo or a null
	 * pdv_dod turns that filter off.
	 */
	private String pdv_dod = "";
	private int nalogod = 0;
	private int nalogdo = 0;
	/**
	 * Captured once at construction, and bound to N.GODINA only when Opcije.viseGodina is set.
	 */
	private int godina = 0;
	private Date datumod = null;
	private Date datumdo = null;
	private String opis = "";

	private JCheckBox checkINO;

	public DnevnikKnjizenjaBnTv(Application aApp)
	{
		super(aApp, 500, 340); //Parametri se odnose na velicinu forme

		setTitle(Nazivi.Izvještaj(false) + " po broju naloga");

		tblSpisak.setModel(pom_kartica);
		
		godina = Procedure.godina_preduzeca;

		pack();
	}

	protected void initComponents()
	{
		txtNalogod = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogod.setDocument(new NumberDocument(9));
		txtNalogod.addFocusListener(new ProveraUnosaListener(this));

		txtNalogdo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtNalogdo.setDocument(new NumberDocument(9));
		txtNalogdo.addFocusListener(new ProveraUnosaListener(this));

		// Width and document depend on Opcije.verzija. Version B accepts only one of 1 to 10 or X.
		// Version S takes a five-character code whose name is looked up in obr_popdv into
		// txtPdv_dodNatpis, and the code can be browsed from the keyboard.
		txtPdv_dod = SwingUtil.createSelectAllTextField((Opcije.verzija.equalsIgnoreCase("S") ? 45 : 25), true, SwingConstants.LEFT);
		if (Opcije.verzija.equalsIgnoreCase("B"))
			txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X" }, true));
		if (Opcije.verzija.equalsIgnoreCase("S"))
		{
			txtPdv_dod.setDocument(new StringDocument(5));
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(315);
			txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
			txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(344, true);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setDocument(new StringDocument(40));

		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(120, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(120, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldo = SwingUtil.createReadOnlyTextField(120, 18, 14, SwingConstants.RIGHT, Color.red, Color.white);
		
		// A ZABRANJENO_BRISANJE value of 3 starts with Sve selected; any other value starts with
		// Knjiženo.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos != 3 ? true : false));
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", (opcijaBezBrisanjaIznos == 3 ? true : false));
		
		checkINO = SwingUtil.createJCheckBox("INO valuta");
	}

	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		{
			row.add(SwingUtil.createJLabel("Nalog od:", 80));
			row.add(txtNalogod);
			row.add(SwingUtil.createJLabel("Nalog do:", 80));
			row.add(txtNalogdo);
		}
		content.add(row);

		row = createFlowPane();
		{
			row.add(SwingUtil.createJLabel("Datum od:", 80));
			row.add(txtDatumod);

			row.add(SwingUtil.createJLabel("Do:", 80));
			row.add(txtDatumdo);

		}
		content.add(row);
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Dnevnik knjiženja", "IzvBnTvDnevnikKnjizenja")));
		content.add(createButton(new DoActionMreza(this, "Total po broju naloga", "IzvBnTvPoBrojuNalogaTotal")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// The order range appears in the caption only when the upper end is non-zero and differs
		// from the lower. So 7 to 7 adds no caption text, although the SQL still filters BETWEEN 7
		// AND 7. INO valuta adds caption text only.
		paramsMap.put("filteri", (nalogdo != 0 ? nalogdo != nalogod ? "NALOG OD: " + String.valueOf(nalogod) + " DO: " + String.valueOf(nalogdo) + "; " : "" : "")
				+ (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod != null ? "PDV_DOD: " + pdv_dod + "; " : "") + (opis.length() != 0 ? "OPIS: " + opis + "; " : "")
				+ (checkINO.isSelected() ? "INO valuta; " : "") + (datumdo != null ? "DATUM OD: " + Util.formatDate(datumod) + " DO: " + Util.formatDate(datumdo) + "; " : ""));

		String orderBy = "";
		// The ordering is chosen by the button label and the select list by the report code. The
		// total report needs GROUP BY because its inner select uses SUM.
		if(aName.contains("Dnevnik knjiženja"))
			orderBy = " ORDER BY N.SIFRA, N.NALOG, N.RED";
		else if(aName.contains("Total po broju naloga"))
			orderBy = " GROUP BY N.SIFRA, N.NALOG ORDER BY N.SIFRA, N.NALOG";

		String select = null;

		if (aReport.equals("IzvBnTvDnevnikKnjizenja"))
		{
			// Cross-joining (SELECT @b:=0) resets the MySQL user variable on every run. The outer
			// SALDO replaces the inner one with a running total in the inner ORDER BY order, so
			// rows 100/0 then 0/30 show 100 then 70.
			select = "SELECT T.NALOG, T.RED, T.DATD, T.SKLA, T.KOMI, T.NAZIV_KOMT, T.OPIS, T.DUGUJE, T.POTRAZ, (@b:=@b+(T.DUGUJE-T.POTRAZ))SALDO  FROM (SELECT @b:=0)b, (SELECT N.NALOG, N.RED, N.DATD, S.SIFRA AS SKLA, K.SIFRA AS KOMI, K.NAZIV AS NAZIV_KOMT, N.OPIS AS OPIS, N.DUGUJE, N.POTRAZ, (N.DUGUJE - N.POTRAZ) AS SALDO ";
		}
		else if (aReport.equals("IzvBnTvPoBrojuNalogaTotal"))
			select = "SELECT T.NALOG, T.DATN, T.DUGUJE, T.POTRAZ, (T.DUGUJE-T.POTRAZ)SALDO  FROM  (SELECT N.NALOG, N.DATN, SUM(N.DUGUJE) AS DUGUJE, SUM(N.POTRAZ) AS POTRAZ, (SUM(N.DUGUJE) - SUM(N.POTRAZ)) AS SALDO";

		// Values must be added in exactly the order of the placeholders appended below: company,
		// year, order range, pdv_dod, description, dates. A condition added to one list needs the
		// same condition in the other.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if(Opcije.viseGodina)
			params.add(godina);
		if (nalogdo != 0)
		{
			params.add(new Integer(nalogod));
			params.add(new Integer(nalogdo));
		}
		if (Opcije.verzija.equalsIgnoreCase("S") && pdv_dod != null)
			params.add(pdv_dod);
		// Wrapping the text in % makes the description a substring match.
		if (opis.length() != 0)
			params.add(new String("%" + opis + "%"));
		if (datumdo != null)
		{
			params.add(datumod);
			params.add(datumdo);
		}

		// orderBy and the closing parenthesis end the derived table T opened in select.
		String sql = select + " FROM uplate_bntv as N "
				+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
				+ " LEFT OUTER JOIN skla AS S ON N.SKLAID=S.ID"
				+ " where N.SIFRA = ?  "
				+ (Opcije.viseGodina ? " AND N.GODINA=? " : "")
				+ (nalogdo != 0 ? " AND (N.NALOG BETWEEN ? AND ?) " : "")
				+ (Opcije.verzija.equalsIgnoreCase("S") ? pdv_dod != null ? " AND N.PDV_DOD = ? " : "" : "") + (opis.length() != 0 ? " AND N.OPIS LIKE ? " : "")
				+ (datumdo != null ? " AND (N.DATD BETWEEN ? AND ?) " : "") 
				+ orderBy + ")T";

		// configureTable and the totals below both read this new cursor.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		// FORMIRANJE IZVJESTAJA
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// configureTable picks the column layout from report, so report must be assigned first.
		configureTable();

		// Sums are taken over all loaded rows and each is rounded to two decimals. The balance
		// comes from the unrounded sums, so 1250.456 and 300 show 1250.46, 300 and 950.46.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "DUGUJE", "POTRAZ" });
		txtSaldoDuguje.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE"), 2)).trim());
		txtSaldoPotraz.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("POTRAZ"), 2)).trim());
		txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("DUGUJE") - saldaKolona.get("POTRAZ"), 2)).trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable()
	{
		// A result with no columns keeps the previous model and layout, and only the base
		// configuration runs.
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			// Row height of 25 is scaled by Procedure.fh.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			if (report.equals("IzvBnTvDnevnikKnjizenja"))
			{
				SystemOut.println("PRVI");
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nal", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "RED", "Red", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "DATD", "Dat. dok", 70, 80, 90);
				SwingUtil.setColumn(tblSpisak, "SKLA", "Skla", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "KOMI", "Komt", 40, 50, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", "Naziv komitenta", 80, 220, 300);
				SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 100, 200, 350);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 90, 100, 120);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 90, 100, 120);
			}
			else if (report.equals("IzvBnTvPoBrojuNalogaTotal"))
			{
				SwingUtil.setColumn(tblSpisak, "NALOG", "Nalog", 50, 70, 80);
				SwingUtil.setColumn(tblSpisak, "DATN", "Datum naloga", 80, 100, 180);
				SwingUtil.setColumn(tblSpisak, "DUGUJE", "Duguje", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "POTRAZ", "Potražuje", 150, 180, 300);
				SwingUtil.setColumn(tblSpisak, "SALDO", "Saldo", 150, 180, 300);
			}
		}
		super.configureTable();
	}

	public void saEkrana()
	{
		// Blank or non-numeric order numbers become 0. Only nalogdo is tested later, so a start
		// with no end applies no order filter.
		nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
		nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);

		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());

		opis = txtOpis.getText().trim();

		// An empty code becomes null, so neither the SQL nor the caption filters on it.
		pdv_dod = txtPdv_dod.getText().trim();
		if (pdv_dod.length() == 0)
			pdv_dod = null;
	}

	/**
	 * Checks the form only up to aControl, the field being left or the print trigger, so fields
	 * after it are not yet demanded.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		// Leaving Nalog od does not read the form. It only fills the dates with 01.01. and 31.12.
		// of Procedure.godina_preduzeca.
		if (aControl == txtNalogod)
		{
			txtDatumod.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumdo.setText("31.12." + Procedure.godina_preduzeca);

			return true;
		}

		saEkrana();
		
		if (aControl == txtNalogdo)
			return true;

		if (aControl == txtDatumod)
			return true;
		// Dates are required only when no upper order number is given.
		if (datumod == null && nalogdo == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;

		if (datumdo == null && nalogdo == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// Equal dates pass; only a start after the end is rejected.
		if (datumod != null && datumdo != null && datumod.after(datumdo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		
		return true;
	}

	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel row = createFlowPane();
		{
			row.add(createButton(new StampacAction(this, "Štampač", txtNalogod)));
			row.add(SwingUtil.createJLabel("Ukupno:", 490, 14, Color.red));
			row.add(txtSaldoDuguje);
			row.add(txtSaldoPotraz);
			row.add(txtSaldo);
		}
		
		aContainer.add(row);
	}
	
	protected void layoutComponentsWest(Container container)
	{
		JPanel panelOpcije = createGridPane(1, 2);
		
		// When ZABRANJENO_BRISANJE is on, the three radio buttons are shown as one group.
		// Otherwise they stay out of the panel and Sve is forced, overriding the initial choice
		// from initComponents.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if (opcijaBezBrisanja)
		{
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		}
		else
		{
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		
		container.add(panelOpcije);
	}

	/**
	 * Selecting a grid row has no effect in this report.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	}
}
