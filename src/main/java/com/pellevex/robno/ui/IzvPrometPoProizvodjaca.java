/*
 * Builds a report window that shows the quantity moved per month, customer and article for one
 * warehouse and one manufacturer, over a date range and an optional article range. initComponents
 * creates the input fields and the layout methods place them. unosIspravanDo reads the screen
 * through saEkrana, then checks the fields in screen order, resolving the warehouse ID and the
 * article codes along the way. printPressed checks the input again and re-reads the warehouse. It
 * then builds a parameterised SQL query, loads the result into pom_kartica, binds it to the table
 * through configureTable, and hands it to the report preparation.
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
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

public class IzvPrometPoProizvodjaca extends IzvjestajMrezaFrame
{
	private static final long serialVersionUID = -5155998806759639942L;
	/**
	 * sifraS and sifraProizvodjaca hold the numbers typed on screen; sklaid is the warehouse row
	 * ID looked up from sifraS, and it stays 0 until a lookup finds a row.
	 */
	private int sifraS, sklaid, sifraProizvodjaca;
	/**
	 * Article code bounds, where 0 means no range. printPressed adds the N.SIFRA BETWEEN filter
	 * only when sifranOd is not 0.
	 */
	private int sifranOd = 0, sifranDo = 0;
	private String barOd = "", barDo = "";
	private int godina;
	private Date datumOd, datumDo;
	private JTextField txtSifraS, txtSifraSNaziv, txtSifraSVrsta;
	private JTextField txtSifraProizvodjaca, txtSifraProizvodjacaNaziv;
	private JTextField txtBarOd, txtSifranOd, txtSifranOdNatpis;
	private JTextField txtBarDo, txtSifranDo, txtSifranDoNatpis;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * Last barcodes that were looked up, compared ignoring case. While a barcode stays the same,
	 * unosIspravanDo skips the nomen query and keeps the code that is already on screen.
	 */
	private String barOdStari = "", barDoStari = "";

	public IzvPrometPoProizvodjaca(Application aApp)
	{
		super(aApp);
		this.setTitle("Po proizvođačima i komit.");

		// Starts as an empty model, so configureTable finds no columns and leaves the table alone
		// until a print runs.
		pom_kartica = new CursorTableModel();
		// Read once at construction. It is used to bind the article browse and as the first query
		// parameter, so a later change to Procedure.godina_preduzeca does not reach an open
		// window.
		godina = Procedure.godina_preduzeca;

		pack();
	}

	protected void initComponents()
	{
		txtSifraS = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifraSNaziv = SwingUtil.createReadOnlyTextField(283);
		txtSifraSVrsta = SwingUtil.createReadOnlyTextField(25);

		txtSifraS.setDocument(new NumberDocument(9));
		txtSifraS.addFocusListener(new ProveraUnosaListener(this));
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));

		txtSifraProizvodjaca = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifraProizvodjacaNaziv = SwingUtil.createReadOnlyTextField(308);

		txtSifraProizvodjaca.setDocument(new NumberDocument(9));
		txtSifraProizvodjaca.addFocusListener(new ProveraUnosaListener(this));
		txtSifraProizvodjaca.addFocusListener(new NazivPoKljucuListener(txtSifraProizvodjaca, txtSifraProizvodjacaNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtSifraProizvodjaca.addKeyListener(KeyListeners.browseKomt(txtSifraProizvodjaca, application));

		txtBarOd = SwingUtil.createSelectAllTextField(75, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Binds the browse with whatever sklaid holds at this point; unosIspravanDo binds it again
		// after the warehouse has been resolved.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(223);

		txtBarDo = SwingUtil.createSelectAllTextField(75, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(223);

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
	}

	protected void layoutComponentsCenter(Container container)
	{
		JPanel pnl, pnlVertikalno;

		pnlVertikalno = this.createGridPane(0, 1);

		pnl = this.createFlowPane();
		pnl.add(SwingUtil.createJLabel("Skladište:", 73));
		pnl.add(txtSifraS);
		pnl.add(txtSifraSNaziv);
		pnl.add(txtSifraSVrsta);
		pnlVertikalno.add(pnl);

		pnl = this.createFlowPane();
		pnl.add(SwingUtil.createJLabel("Proizvođač:", 73));
		pnl.add(txtSifraProizvodjaca);
		pnl.add(txtSifraProizvodjacaNaziv);
		pnlVertikalno.add(pnl);

		pnl = this.createFlowPane();
		pnl.add(SwingUtil.createJLabel("Artikal od:", 73));
		pnl.add(txtBarOd);
		pnl.add(txtSifranOd);
		pnl.add(txtSifranOdNatpis);
		pnlVertikalno.add(pnl);

		pnl = this.createFlowPane();
		pnl.add(SwingUtil.createJLabel("Artikal do:", 73));
		pnl.add(txtBarDo);
		pnl.add(txtSifranDo);
		pnl.add(txtSifranDoNatpis);
		pnlVertikalno.add(pnl);

		pnl = this.createFlowPane();
		pnl.add(SwingUtil.createJLabel("Datum od:", 73));
		pnl.add(txtDatumOd);
		pnl.add(SwingUtil.createJLabel("do:", 15));
		pnl.add(txtDatumDo);
		pnlVertikalno.add(pnl);

		container.add(pnlVertikalno);
	}

	protected void layoutComponentsEast(Container container)
	{
		JPanel pnlVertikalno;

		pnlVertikalno = this.createGridPane(0, 1);

		pnlVertikalno.add(this.createButton(new DoActionMreza(this, "Pregled prometa po proizvođaču po komitentima", "IzvPrometProizvodjacimaPoKomitentima")));

		container.add(pnlVertikalno);
	}

	protected void layoutComponentsSaldo(Container container)
	{
		JPanel pnl;

		pnl = this.createFlowPane();

		pnl.add(this.createButton(new StampacAction(this, "Štampač", txtSifraS)));
		pnl.add(SwingUtil.createJLabel(" ", 700));

		container.add(pnl);
	}

	protected void layoutComponentsWest(Container container)
	{
	}

	@Override
	public void saEkrana()
	{
		sifraS = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
		sifraProizvodjaca = NumberUtil.strToIntDef(txtSifraProizvodjaca.getText(), 0);
		// An empty barcode becomes "0", so later strToIntDef calls turn it into article code 0,
		// meaning no bound.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		// Parsed from the read-only code field, so this keeps the previously resolved code when
		// the barcode lookup is later skipped.
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

		sifraProizvodjaca = NumberUtil.strToIntDef(txtSifraProizvodjaca.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());

	}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		CursorTableModel rs;
		boolean result;

		saEkrana();

		if (aControl == txtSifraS)
		{
			return true;
		}

		if (sifraS == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		}

		// dohvati ID skladišta za unetu šifru
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifraS);
		// If no row matches, sklaid becomes 0. Validity is judged by the name field that
		// NazivPoKljucuListener fills, not by this query.
		rs = readTab("skla");
		result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		if (txtSifraSNaziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		}

		if (aControl == txtSifraProizvodjaca)
		{
			return true;
		}

		if (sifraProizvodjaca == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru proizvođača.");
			SwingUtil.setFocusTo(txtSifraProizvodjaca, true);
			return false;
		}

		if (txtSifraProizvodjacaNaziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača.");
			SwingUtil.setFocusTo(txtSifraProizvodjaca, true);
			return false;
		}

		if (aControl == txtBarOd)
		{
			// Binds the browse again so that it uses the sklaid just resolved.
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}

		// A changed barcode is turned into an article ID and read from nomen. If no row is found,
		// the barcode text itself is taken as the article code: "1205" gives 1205, and a
		// non-numeric text gives 0.
		if (txtBarOd.getText().length() > 0)
		{
			if (!barOd.equalsIgnoreCase(barOdStari))
			{
				barOdStari = barOd;
				this.dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				rs = readTab("nomen");
				result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				if (rs.isEmpty())
				{
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd + "");
					txtSifranOdNatpis.setText("");
				}
			}
		}
		else
		{
			// Clearing the memory forces a fresh lookup once a barcode is entered again. barOd is
			// "0" here, so the code shown becomes 0.
			barOdStari = "";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd + "");
			txtSifranOdNatpis.setText("");
		}

		if (aControl == txtBarDo)
		{
			// Entering the To field fills it with the From barcode, so a single-article range is
			// offered by default.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}

		if (txtBarDo.getText().length() > 0)
		{
			if (!barDo.equalsIgnoreCase(barDoStari))
			{
				barDoStari = barDo;
				this.dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				rs = readTab("nomen");
				result = !rs.isEmpty();
				if (result)
				{
					sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				}
				else
				{
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo + "");
					txtSifranDoNatpis.setText("");
				}
			}
		}
		else
		{
			barDoStari = "";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo + "");
			txtSifranDoNatpis.setText("");
		}


		// An empty To field gives 0, so a From code of 100 with an empty To fails here. When both
		// are empty, 0 and 0 pass and no range is applied.
		if (sifranOd > sifranDo)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		if (aControl == txtDatumOd)
		{
			return true;
		}

		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
		{
			return true;
		}

		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass, which allows a one-day range.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		CursorTableModel rs;
		ArrayList<Object> params;


		// Uses the same early-exit rule, so only the fields before aControl are checked.
		if (!unosIspravanDo(aControl))
		{
			return;
		}

		// Reads the warehouse again, because validation may have returned before resolving it. The
		// same row supplies sklaid and the header values.
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifraS);
		rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifranod", sifranOd);
		paramsMap.put("sifrando", sifranDo);

		// The order must match the ? placeholders: the GODINA select value, P.SKLAID, KP.SIFRA,
		// the optional article pair, then the DPO pair. With no article range the list holds five
		// values.
		params = new ArrayList<Object>();
		params.add(godina);
		params.add(sklaid);
		params.add(sifraProizvodjaca);
		if (sifranOd != 0)
		{
			params.add(sifranOd);
			params.add(sifranDo);
		}
		params.add(datumOd);
		params.add(datumDo);

		// When a place name ends in a digit, its last five characters become PTT and everything
		// except the last six becomes MJESTO. For example, "Town 12345" has length 10, giving PTT
		// "12345" and MJESTO "Town". Otherwise both are empty. The manufacturer is matched through
		// the article's SIFRAPRID, and the KP.SIFRA condition drops rows that have no
		// manufacturer. Grouping uses MONTH only, so the same month from different years falls
		// into one group.
		String sql = "SELECT N.SIFRA, N.NAZIV,  "
				+ " COALESCE((SELECT SUBSTR(ME.NAZIV FROM -5 FOR 5) AS PTT FROM mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS PTT, "
				+ " COALESCE((SELECT SUBSTRING(ME.NAZIV, 1, LENGTH(ME.NAZIV) - 6) FROM mesto AS ME WHERE ME.SIFRA = M.SIFRA AND ME.NAZIV REGEXP '[0-9]$'), '') AS MJESTO, "
				+ " K.ADRESA, SUM(PS.KOL) AS KOLICINA, ? AS GODINA, MONTH(DPO) AS MJESEC, K.SIFRA AS KUPAC, K.NAZIV AS NAZIV_KUPCA "
				+ " FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
				+ " LEFT OUTER JOIN komt AS KP ON N.SIFRAPRID = KP.ID"
				+ " LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA"
				+ " WHERE P.SKLAID = ? AND (P.VRPROM = 'IZ' OR P.VRPROM = 'GR') AND KP.SIFRA = ?"
				+ (sifranOd != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) ":"")
				+ " AND (P.DPO BETWEEN ? AND ?) "
				+ " GROUP BY  MONTH(DPO), K.SIFRA, N.SIFRA ORDER BY MONTH(DPO), N.SIFRA, K.SIFRA";

		// Replaces the model, so configureTable and the report both see the new result.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		// Runs after configureTable, so the report receives the model that the table already
		// shows.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable()
	{
		// Skips the empty starting model. The column names here must match the SQL aliases.
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 400, 600);
			SwingUtil.setColumn(tblSpisak, "GODINA", 30, 55, 80);
			SwingUtil.setColumn(tblSpisak, "PTT", 30, 55, 80);
			SwingUtil.setColumn(tblSpisak, "MJESTO", Nazivi.MJESTO(false), 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 80, 150, 200);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", 50, 75, 100);
			SwingUtil.setColumn(tblSpisak, "MJESEC", Nazivi.MJESEC(false), 40, 60, 80);
			SwingUtil.setColumn(tblSpisak, "KUPAC", 50, 75, 95);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KUPCA", 100, 400, 600);
		}
	}
}
