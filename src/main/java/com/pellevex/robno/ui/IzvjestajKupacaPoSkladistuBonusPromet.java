/*
 * Builds a bonus and margin report per warehouse for the current company over a date range. A
 * comma-separated list of warehouse codes, or a blank field for all warehouses, and two dates are
 * read by saEkrana and checked by unosIspravanDo. printPressed expands the code list into
 * placeholders, binds parameters for two unioned subqueries, one from kupacpromet bonuses and one
 * from promet sales, and sums them per warehouse with a running row number. The cursor fills the
 * grid, the VRED, IZNRAZD and BONUS totals fields, and report preparation.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class IzvjestajKupacaPoSkladistuBonusPromet extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis;
	private JTextField txtDatumOd, txtDatumDo;
	/**
	 * sifras is null when the field is blank, which the query treats as all warehouses.
	 */
	private String sifras = "";
	private Date datumOd=null,datumDo=null;

	private JTextField txtSaldoVrednost,txtSaldoVrednost1,txtSaldoVrednost2;
	JLabel lblDatumOd, lblDatumDo;

	public IzvjestajKupacaPoSkladistuBonusPromet(Application aApp) {
		super(aApp,670,435);
		setTitle("BONUSI PO SKLADIŠTIMA");
		// Passing the date-from field makes validation return right after saEkrana, so no message
		// appears on opening.
		unosIspravanDo(txtDatumOd);

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();
	}

	protected void initComponents() {
		int duzina = 405;

		txtSifras = SwingUtil.createSelectAllTextField(243, true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new StringDocument(520));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(duzina);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));

		txtDatumOd = com.pellevex.util.SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new com.pellevex.basetools.util.DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = com.pellevex.util.SwingUtil.createSelectAllTextField(82, true);
		txtDatumDo.setDocument(new com.pellevex.basetools.util.DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(105, 25, 16, 4, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(125, 25, 16, 4, Color.red, Color.white);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this, "Bonusi po skladištima", "IzvjestajBonusSkladiste")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// A null code list is printed as SVA.
		paramsMap.put("skla", "SKLADIŠTA: " + (sifras != null ? sifras : "SVA"));
		// A warehouse name is sent only for a single code: "3" gets the name field's text, while
		// "3,7" gets an empty string.
		paramsMap.put("naziv_skladista",sifras!=null && !sifras.contains(",") ? txtSifrasNatpis.getText().trim() : "");
		paramsMap.put("datum_od", com.pellevex.util.Util.formatDate(datumOd));
		paramsMap.put("datum_do", com.pellevex.util.Util.formatDate(datumDo));

		// sifre skladista idu kao parametri upita, po jedan ? za svaku
		String[] sifreSkladista = sifras != null ? sifras.split(",") : new String[0];
		// Two codes, as in "3, 7", produce "?, ?".
		StringBuilder sifreUpit = new StringBuilder();
		for (int i = 0; i < sifreSkladista.length; i++) {
			sifreUpit.append(i == 0 ? "?" : ", ?");
		}

		ArrayList<Object> params = new ArrayList<>();
		// Binding order matches each subquery's placeholders: company code, each trimmed warehouse
		// code, date from, then date to. With "3, 7" the first group is [company, "3", "7", from,
		// to].
		params.add(com.pellevex.osnova.db.Procedure.sifra_preduzeca);
	    for(String sifra : sifreSkladista){params.add(sifra.trim());}
	    if(datumOd!=null){params.add(datumOd);}
	    if(datumDo!=null){params.add(datumDo);}

	    // The second subquery needs the same values again, in the same order.
	    params.add(com.pellevex.osnova.db.Procedure.sifra_preduzeca);
	    for(String sifra : sifreSkladista){params.add(sifra.trim());}
	    if(datumOd!=null){params.add(datumOd);}
	    if(datumDo!=null){params.add(datumDo);}
		// Inner rows from kupacpromet carry only BONUS, with the other amounts set to zero as X-X.
		// Rows from promet of type GR carry sales value, IZND and margin IZNRAZD, with BONUS zero;
		// PDV is added to VRED for non-M warehouses and subtracted from IZNRAZD for M warehouses.
		// The outer query groups by SIFRAS, numbers rows from @b reset to 0, and computes RAZCEN
		// as IZNRAZD*100/IZND, so 25 over 100 gives 25.00. A null quotient falls back to zero.
		String sql = new StringBuilder()

		.append("SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.SKLA_NAZIV, ") 
		.append(" ROUND(SUM(T.VRED),2)VRED, ")
		.append("ROUND(IFNULL(SUM(T.IZNRAZD)*100/SUM(T.IZND),T.IZNRAZD-T.IZNRAZD),2)RAZCEN,") 
		.append("ROUND(SUM(T.IZNRAZD),4)IZNRAZD,") 
		.append("ROUND(SUM(T.BONUS),2)BONUS")
		.append(" FROM (SELECT @b:=0)b, (SELECT (S.SIFRA)SIFRAS,(S.NAZIV)SKLA_NAZIV, ")
		.append(" (KP.BONUS-KP.BONUS)VRED,")
		.append(" (KP.BONUS-KP.BONUS)IZND,(KP.BONUS-KP.BONUS)IZNRAZD,SUM(KP.BONUS) BONUS")
		.append(" FROM kupacpromet AS KP LEFT OUTER JOIN skla AS S ON KP.SKLAID=S.ID ")
		.append(" WHERE  S.SIFRAP=?  ")
		.append((sifras!=null ? "  AND S.SIFRA IN (  "+sifreUpit+"  )  " : ""))
		.append("AND(KP.DPO  BETWEEN ? and ?)  ")
		.append(" GROUP BY 1 ")
		
		.append(" UNION ALL ")
		.append("SELECT (S.SIFRA)SIFRAS,(S.NAZIV)SKLA_NAZIV,")
		.append(" (SUM(PS.IZNMALD-PS.IZNOSRAB+IF(S.VRSTA_SKLADISTA='M',0,PS.IZPDV)))VRED,") 
		.append("SUM(PS.IZND)IZND,SUM(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND)IZNRAZD,(PS.IZND-PS.IZND)BONUS")
		.append(" FROM  promet  AS P ")
		.append("LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  ")
		.append("LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID  ")
		.append("WHERE  S.SIFRAP=?  AND (P.VRPROM = 'GR' ) ")
		.append((sifras!=null ? "  AND S.SIFRA IN (  "+sifreUpit+"  )  " : ""))
		.append("AND(P.DPO  BETWEEN ? and ?)   ")
		.append("GROUP BY 1 order by 1 )T GROUP BY 2")
		
		.toString();

		// No separate setup statement is passed, because @b is reset inside the query.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		this.report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// Each total is rounded to two decimals and trimmed before display.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,new String[] { "VRED", "IZNRAZD","BONUS" });
		txtSaldoVrednost.setText( NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED").doubleValue(), 2)) .trim());
		txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNRAZD").doubleValue(), 2)).trim());
		txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS").doubleValue(), 2)).trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// Column setup is skipped while the cursor has no columns. RAZCEN and IZNRAZD get extra
		// strings, MARŽA % and IZN_MARŽE.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 35, 65);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 140, 375, 495);
			SwingUtil.setColumn(tblSpisak, "VRED", 70, 115, 135);
			SwingUtil.setColumn(tblSpisak, "RAZCEN", "MARŽA %", 40, 54, 85);
			SwingUtil.setColumn(tblSpisak, "IZNRAZD", "IZN_MARŽE", 70, 95, 105);
			SwingUtil.setColumn(tblSpisak, "BONUS",70, 95, 105);
		}
		super.configureTable();
	}

	/**
	 * Vrijednosti sa ekrana se prenose u property-e
	 * 
	 */
	@Override
	public void saEkrana() {
		// The text is trimmed before nullIfEmpty, so blank input becomes null and means all
		// warehouses.
		sifras = com.pellevex.basetools.util.TextUtil.nullIfEmpty(txtSifras.getText().trim());
		datumOd = com.pellevex.util.Util.strToDate(txtDatumOd.getText().trim());
		datumDo = com.pellevex.util.Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Povrda ispravnosti unesenih vrijednosti i prijenos u property-e
	 * 
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Fields are re-read first, so each check uses the current dates.
		saEkrana();

		// The warehouse code list is not validated here, so leaving that field never shows a
		// message.
		if (aControl == txtSifras)
			return true;

		// Leaving either date field returns before the date checks, so these messages only appear
		// when validating for another control or for printing.
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// provjera za datum do
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// provjera opsega datuma
		if (datumOd.after(datumDo)) {
			// after() is strict, so equal start and end dates pass.
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;

	}

	protected void layoutComponentsCenter(Container aContainer) {
		// A row count of 0 lets the grid grow to as many single-column rows as are added.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla.:", 87));
		row.add(txtSifras);
		content.add(row);

		row = createFlowPane();
		lblDatumOd = SwingUtil.createJLabel("Datum od:", 87);
		row.add(lblDatumOd);
		row.add(txtDatumOd);
		lblDatumDo = SwingUtil.createJLabel(" do:", 80);
		row.add(lblDatumDo);
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) { 
		
		JPanel row=createFlowPane();
		row.add(createButton(new com.pellevex.basetools.actions.StampacAction(this,"Štampač",txtSifras)));
		// The totals label precedes the VRED, IZNRAZD and BONUS fields, in the order printPressed
		// fills them.
		row.add(SwingUtil.createJLabel("Ukupno:",450,22,Color.red));
		row.add(txtSaldoVrednost);
		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		aContainer.add(row);  
		}

}
