/*
 * Produces the turnover book report for one warehouse over a date range. The form collects a
 * warehouse code and two dates. saEkrana parses them, and unosIspravanDo checks them in form
 * order. printPressed validates the entries and resolves the warehouse row. It then fills the
 * header parameters with warehouse and company data and opens a print dialog. Once the dialog is
 * confirmed, it runs a query that sums each document's amounts into services and products.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
*
* Knjiga o ostvarenom prometu pausalno oporezivih obveznika
*
*/
public class IzvjestajKPO extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * This is the warehouse code typed by the user, and 0 means blank or not a number.
	 */
	private int sifras = 0;

	private Date datumOd = null;
	private Date datumDo = null;

	public IzvjestajKPO(Application aApp) {
		super(aApp);
		setTitle("KNJIGA O OSTVARENOM PROMETU PAUSALNO OPOREZIVIH OBVEZNIKA");
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište :", 115));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 115));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "KPO", "ObrazacKPO")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// ne proveravaj polje ako se samo uzme
		if (aControl == txtSifras)
			return true;

		// The checks stop at the control being left: the warehouse is checked first, datumOd only
		// past its own field, datumDo past both, and the order of the dates last. For example,
		// leaving txtDatumOd with a valid warehouse returns true even when the date is blank.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno uneti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno uneti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno uneti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, because only a start strictly after the end is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl))
			return;
		// The fields are re-read here because unosIspravanDo returns before calling saEkrana when
		// the control is txtSifras.
		saEkrana();

		// The warehouse row is found by company code and typed code. sklaid and the warehouse
		// header values fall back to 0 or empty when no row matches.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		int sklaid = (result) ? rs.getIntAtCol("ID") : 0;

		// The report gets the warehouse header, the dates as formatted text and the company
		// details held in Procedure.
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("sifra_skladista", (result) ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", (result) ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);

		// The dialog supplies the title and the printer choice, and cancelling it ends without
		// running the report.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (!sd.execute())
			return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		// The order matches the three placeholders: warehouse ID, then the inclusive start and end
		// of P.DPO.
		ArrayList<Object> params = new ArrayList<>();
		params.add(sklaid);
		params.add(datumOd);
		params.add(datumDo);

		// Each line's IZNMALD goes to SUMAUSLUGA when its nomen item has PROIZVOD 'U' and to
		// SUMAPROIZVODA otherwise, while the other column gets IZNMALD minus itself. For example,
		// a 'U' line of 100 adds 100 and 0. Only VRPROM IZ or GR is counted, with one row per
		// date, document and type.
		String SQL = "SELECT P.DPO,V.NAZIV1, " + "SUM(IF(N.PROIZVOD='U',PS.IZNMALD,PS.IZNMALD-PS.IZNMALD))  AS SUMAUSLUGA, "
				+ "SUM(IF(N.PROIZVOD='U',PS.IZNMALD-PS.IZNMALD,PS.IZNMALD))  AS SUMAPROIZVODA "
				+ "FROM promet AS P " + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "
				+ "LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
				+ "LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA " + "WHERE P.SKLAID=? AND "
				+ "P.DPO >=? AND P.DPO <=? AND (P.VRPROM='IZ' OR P.VRPROM='GR') " + "GROUP BY  P.DPO,P.DOK,P.VRPROM ";
		// The report runs with the SQL, its parameters and the dialog's printer settings.
		new PokreniReport(aReport, SQL, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}
}
