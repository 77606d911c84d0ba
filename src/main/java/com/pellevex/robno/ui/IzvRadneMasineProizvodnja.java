/*
 * Builds a report screen that lists work-machine production entries for one warehouse over an
 * inclusive date range. initComponents creates the input fields and the layout methods place them.
 * saEkrana copies the field text into skladiste and the two dates, and unosIspravanDo validates
 * the fields in form order. printPressed validates, resolves the warehouse code to its ID and runs
 * a numbered SQL query into pom_kartica. It then fills paramsMap with header values and calls
 * configureTable and PripremiReport before handing over to the superclass.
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
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Forma za pregled rada radnih masina u proizvodnji
 */
public class IzvRadneMasineProizvodnja extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtSkladiste, txtSkladisteNatpis;
	private JTextField txtDatumOd, txtDatumDo;

	public IzvRadneMasineProizvodnja(Application aApp) {
		super(aApp);

		setTitle("Pregled radne mašine");
		// This passes the first field, and validation returns true at once for it because no field
		// comes before it.
		unosIspravanDo(txtSkladiste);
		pack();
	}

	@Override
	protected void initComponents() {

		tblSpisak = getTable(900, 450, new DoubleEditor("#########0.##"));

		txtSkladiste = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		// This field is read-only and is filled by the NazivPoKljucuListener attached below.
		// unosIspravanDo rejects the warehouse while this field is empty.
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste,
				txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// Four grid rows are reserved, but only the warehouse row and the date row are added.
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 65));
		row.add(txtSkladiste);
		row.add(txtSkladisteNatpis);

		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 65));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 15));
		row.add(txtDatumDo);
		
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new DoActionMreza(this, "Pregled  ",
				"IzvUnosMasinaProizvodnja")));

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container okvir) {
		JPanel red = createFlowPane();

		red.add(createButton(new StampacAction(this, "Štampač", txtSkladiste)));

		okvir.add(red);
	}

	@Override
	protected void configureTable() {

		// This is skipped while pom_kartica has no columns, so the table keeps its previous model.
		// The superclass configuration runs either way.
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

			// Each name matches a column alias from the SELECT in printPressed, so an alias and
			// its call here must change together.
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
			// RBR1 gets zero widths, which keeps it in the model while it takes no space on
			// screen.
			SwingUtil.setColumn(tblSpisak, "RBR1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MASINA", 50, 80, 150);
			SwingUtil.setColumn(tblSpisak, "ZAPOSLENI", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "ZAPOSLENI_NAZ", 150, 250, 400);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "NAZ_PROIZVODA", 150, 250, 400);
			SwingUtil.setColumn(tblSpisak, "KOL", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "PROIZ_SKART", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "PROIZ_SKART_KOL", 30, 50, 200);
			SwingUtil.setColumn(tblSpisak, "TEH_SKART", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "TEH_SKART_KOL", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "ODSUTNOST_TIP", 30, 50, 200);
			SwingUtil.setColumn(tblSpisak, "ODSUTNOST_VRIJEME", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "ZASTOJ", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "EFEKAT_RADA", 30, 50, 100);

		}

		super.configureTable();
	}

	/**
	 * saEkrana sets this from the form, and 0 means no usable code was entered.
	 */
	private int skladiste = 0;

	private Date datumOd = null;
	private Date datumDo = null;

	/**
	 * This is the warehouse ID looked up from the code, and it stays 0 when no skla row matches.
	 */
	private int sklaid = 0;
	

	@Override
	public void saEkrana() {
		// Empty or unparsable text falls back to the default 0, which unosIspravanDo rejects.
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);

		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// Unless aControl is txtSkladiste, validation runs saEkrana and confirms the warehouse and
		// both dates, so the values used below come from the form.
		if (!unosIspravanDo(aControl))
			return;

		String orderBy = "";

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = readTab("skla");
		// The lookup is repeated here so that the warehouse code and name in the report header
		// come from the same result as sklaid. An empty result gives 0 and an empty name.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		
		orderBy = " ORDER BY RS.SKLAID,RS.DATUM ";

		ArrayList<Object> params = new ArrayList<Object>();
		// The order matches the three placeholders: warehouse ID first, then the start and end
		// dates, both compared inclusively.
		params.add(sklaid);
		params.add(datumOd);
		params.add(datumDo);

		String sql = "";
		// RBR numbers the rows with the user variable @b, which the derived table b in the FROM
		// clause resets to 0. The LIMIT on the inner query keeps its ORDER BY in effect, so
		// numbering follows SKLAID and then DATUM. For example, of two entries on different dates,
		// the earlier one gets RBR 1.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR,T.DOK,T.RBR1,T.MASINA, T.ZAPOSLENI, T.ZAPOSLENI_NAZ, T.PROIZVOD, T.NAZ_PROIZVODA, T.KOL, T.PROIZ_SKART, T.PROIZ_SKART_KOL,  T.TEH_SKART, T.TEH_SKART_KOL, T.ODSUTNOST_TIP, T.ODSUTNOST_VRIJEME, T.ZASTOJ, T.EFEKAT_RADA ";
		// The LEFT JOINs keep detail rows that lack a product, machine, employee or scrap code,
		// with nulls in those columns. The WHERE on RS columns still drops rows that have no
		// header.
		sql += " FROM (SELECT @b:=0)b, ( select RS.DOK,R.RBR AS RBR1,M.NAZIV AS MASINA,Z.SIFRA AS ZAPOSLENI,Z.NAZIV AS ZAPOSLENI_NAZ,N.SIFRA AS PROIZVOD,N.NAZIV AS NAZ_PROIZVODA, "
				+ " R.KOL as KOL,P.SIFRA AS PROIZ_SKART, R.PROIZ_SKART_KOL as PROIZ_SKART_KOL,"
				+ "PH.SIFRA AS TEH_SKART, R.TEH_SKART_KOL as TEH_SKART_KOL, R.ODSUTNOST_TIP AS ODSUTNOST_TIP,"
				+ "R.ODSUTNOST_VRIJEME AS ODSUTNOST_VRIJEME,R.ZASTOJ AS ZASTOJ,R.EFEKAT_RADA AS EFEKAT_RADA "
				+ " FROM proiz_radne_masine_s AS R "
				+ " LEFT OUTER JOIN proiz_radne_masine AS RS ON R.RADNEMASINEID=RS.ID "
				+ " LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID "
				+ " LEFT OUTER JOIN proiz_masine AS M ON R.MASINAID=M.ID "
				+ " LEFT OUTER JOIN proiz_zaposleni AS Z ON R.ZAPOSLENI_ID=Z.ID "
				+ " LEFT OUTER JOIN proiz_pskart AS P ON R.PROIZ_SKART_ID=P.ID "
				+ " LEFT OUTER JOIN proiz_tehskart AS PH ON R.TEH_SKART_ID=PH.ID "
				+ " WHERE RS.SKLAID = ? AND RS.DATUM>=? AND RS.DATUM<=? " + orderBy
				+ " LIMIT 18446744073709551615)T ORDER BY RBR";

		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// The table is refreshed from the new cursor before the report is prepared and the
		// superclass finishes the print step.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * This checks only the fields that come before aControl. For txtSkladiste it checks nothing,
	 * for txtDatumOd the warehouse, and for txtDatumDo the warehouse and start date. For any other
	 * control it checks everything, including the date order.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSkladiste)
			return true;

		saEkrana();

		if (skladiste == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (sklaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji skladište pod tom šifrom!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}

		// A matching ID is not enough on its own; the name field must also have been filled.
		if (txtSkladisteNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		
		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas, unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unestie datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal start and end dates pass, which gives a one-day range.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

}
