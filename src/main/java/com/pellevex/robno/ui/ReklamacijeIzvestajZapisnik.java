/*
 * Swing report window that lists supplier complaint items for a date range, optionally narrowed to
 * one partner code and one article. Its text fields are built in initComponents and placed by the
 * layout methods. saEkrana copies the field text into the komt, bar, nomen and date fields, and
 * unosIspravanDo checks those values and resolves the article. printPressed validates first, then
 * runs the main query, adds lot names row by row, configures the table and hands the rows to the
 * report. pom_kartica carries the result rows between printPressed, configureTable and the
 * constructor.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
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
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ReklamacijeIzvestajZapisnik extends IzvjestajMrezaFrame
{
	// Variables declaration
	private JTextField txtKomt;
	private JTextField txtKomtNaziv;
	private JTextField txtBar;
	private JTextField txtNomen;
	private JTextField txtNomenNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * Partner code from txtKomt; 0 means no partner filter.
	 */
	private int komt = 0;
	/**
	 * Article code resolved in unosIspravanDo; 0 means no article filter.
	 */
	private int nomen = 0;
	private String bar = "";
	/**
	 * Last article text that was looked up, so the nomen query runs only when the entered text
	 * changes.
	 */
	private String barStari = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private static final long serialVersionUID = 1L;

	/**
	 * @param aApp
	 */
	public ReklamacijeIzvestajZapisnik(Application aApp)
	{
		// The fields below are used right after super returns, so the constructor relies on them
		// already being created at that point.
		super(aApp, 970, 420);
		setTitle(Nazivi.Izvještaj(false)+" reklamacije dobavljača");
		// Defaults the range to the whole company year, e.g. year 2020 gives 01.01.2020 to
		// 31.12.2020.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		tblSpisak.setModel(pom_kartica);
		pack();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	protected void initComponents()
	{
		// Ulazni parametri i dodatni filteri
		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(7));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNaziv = SwingUtil.createReadOnlyTextField(305);
		// The name field filled by this listener is later the only sign that the partner exists:
		// unosIspravanDo rejects a nonzero code whose name field stays empty.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtBar = SwingUtil.createSelectAllTextField(50, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));
		txtNomen = SwingUtil.createReadOnlyTextField(60);
		txtNomenNaziv = SwingUtil.createReadOnlyTextField(245);

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer)
	{
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		// Komitent
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 120));
		row.add(txtKomt);
		row.add(txtKomtNaziv);
		content.add(row);
		// Artikal
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 120));
		row.add(txtBar);
		row.add(txtNomen);
		row.add(txtNomenNaziv);
		content.add(row);
		// Datum
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 120));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 20));
		row.add(txtDatumDo);
		content.add(row);
		// Dodaj u pravni container
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel panelDugmad = createGridPane(0, 1);
		// Prikazi
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false)+" reklamacije", "ReklamacijaIzvjestajZapisnik")));
		// Dodaj u pravni container
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel panel = createGridPane(0, 1);
		// 0
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtKomt)));
		panel.add(red);
		// Dodaj u pravni container
		aContainer.add(panel);
	}

	@Override
	public void saEkrana()
	{
		// A blank or non-numeric partner code becomes 0, which drops the partner condition from
		// the query.
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		// An empty article field is stored as "0", so the article later resolves to nomen 0 and no
		// article filter.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		nomen = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Checks fields in screen order and stops with true on reaching aControl, so leaving a
		// field validates only the fields above it. For example, leaving txtBar checks just the
		// partner.
		saEkrana();
		// Komitent
		if (aControl == txtKomt)
			return true;
		if (komt != 0 && txtKomtNaziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		// Šifra ili Bar(Barkod ili 13)
		if (aControl == txtBar)
			return true;
		if (txtBar.getText().length() > 0)
		{
			// The comparison ignores case, so retyping the same code in different case does not
			// repeat the lookup.
			if (!bar.equalsIgnoreCase(barStari))
			{
				barStari = bar;
				// Adds an ID condition from Procedure.nadjiNomenId, which readTab then applies
				// when it reads the nomen row.
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				CursorTableModel rs = readTab("nomen");
				boolean result = !rs.isEmpty();
				// Sifra
				nomen = result ? rs.getIntAtCol("SIFRA") : 0;
				txtNomen.setText(result ? rs.getStringAtCol("SIFRA") : "");
				// Naziv
				txtNomenNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
				// ako je unesen artikal sa nula kao zavodjenje
				if (rs.isEmpty())
				{
					// With no matching article, the text itself is taken as the code. "123"
					// filters on code 123 with an empty name, while non-numeric text gives 0 and
					// no filter.
					nomen = NumberUtil.strToIntDef(bar, 0);
					txtNomen.setText(nomen + "");
					txtNomenNaziv.setText("");
				}
			}
		}
		// ako je polje za artikal prazno
		else
		{
			// Here bar is "0" from saEkrana, so nomen becomes 0 and txtNomen shows "0".
			barStari = bar;
			nomen = NumberUtil.strToIntDef(bar, 0);
			txtNomen.setText(nomen + "");
			txtNomenNaziv.setText("");
		}
		// Datum od
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// Datum do
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Datum od manji od Datum do
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od datuma do!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		saEkrana();
		if (!unosIspravanDo(aControl))
			return;
		// When Opcije.komtpred is set, the partner is also looked up within the current company.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		CursorTableModel rs = findCol("komt", "ID");
		// komtid falls back to 0 when no partner row is found. It is used only when komt is
		// nonzero.
		int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// Parametri
		ArrayList<Object> params = new ArrayList<Object>();
		// Parameter order must match the placeholders: the two dates, then K.ID only if komt is
		// nonzero, then N.SIFRA only if nomen is nonzero. For example, komt 15 and nomen 0 give
		// [datumOd, datumDo, komtid].
		params.add(datumOd);
		params.add(datumDo);
		// Komitent
		if (komt != 0)
			params.add(komtid);
		// Artikal
		if (nomen != 0)
			params.add(nomen);
		// SQL
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,T.DOK, T.DATUM, T.SIFRAK, T.KOMITENT, T.RED, T.ARTIKAL, " + "T.NAZIV_ARTIKLA, T.LOT_BROJ, T.REKLAMACIJAID, T.VRSTA, T.OPIS, T.RESENJE, T.KNJIZNO, T.ZATVARANJE " + "from (select @a:=0)a,(select @b:=0)b, ";
		// The inner query sorts by partner, article, creation date and document. The LIMIT keeps
		// MySQL from ignoring that ORDER BY inside the derived table, so @a numbers RBR in that
		// order. LOT_BROJ is a blank placeholder filled in below. KNJIZNO takes RBR_ROB_KO and
		// falls back to RBR_FIN_KO. ZATVARANJE 'D' shows as resolved, and any other value shows as
		// in progress.
		sql = sql + "(SELECT RD.DOK, RD.DATKREIR DATUM, K.SIFRA SIFRAK, K.NAZIV AS KOMITENT, " + "RDS.RBR AS RED, N.SIFRA ARTIKAL, N.NAZIV AS NAZIV_ARTIKLA, ' ' as LOT_BROJ, RDS.REKLAMACIJAID, G.NAZIV AS VRSTA, RDS.OPISREKL AS OPIS, " + "RR.NAZIV AS RESENJE, IFNULL(RPR.RBR_ROB_KO, RPR.RBR_FIN_KO)KNJIZNO, IF(RDS.ZATVARANJE='D', 'Rešeno', 'U toku')ZATVARANJE " + " FROM reklamacija_dobs AS RDS " + "LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RDS.REKLAMACIJAID " + "LEFT OUTER JOIN reklamacija_predlog_res AS RPR ON RPR.REKLAMACIJAID=RDS.REKLAMACIJAID AND RPR.RBR_REKL=RDS.RBR " + "LEFT OUTER JOIN reklamacija_resenja AS RR ON RR.SIFRA=RPR.RESENJE " + "LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID=RDS.PREDRACID and PS.RBR=RDS.PREDRACSRBR " + "LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID " + "LEFT OUTER JOIN komt AS K ON K.ID=RD.KOMTID " + "LEFT OUTER JOIN nomen AS N ON N.ID=RDS.NOMENID " + "LEFT OUTER JOIN grupa AS G ON G.ID=N.GRUPAID " + "LEFT OUTER JOIN korisnik AS KO ON KO.JAVNA=RD.SIFKORPOD " + "WHERE RD.DATKREIR>=? AND RD.DATKREIR<=? " + (komt != 0 ? " " + " AND K.ID=? " : "") + (nomen != 0 ? " " + " AND N.SIFRA=? " : "") + " ORDER BY K.SIFRA, N.SIFRA, RD.DATKREIR, RD.DOK LIMIT 18446744073709551615)T ORDER BY RBR";
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		// Lot brojevi za svaku stavku reklamacije
		for (int i = 0; i < pom_kartica.getRowCount(); i++)
		{
			// One extra query runs per result row, keyed by complaint ID and item number.
			params = new ArrayList<Object>();
			params.add(pom_kartica.getIntAtCol(i, "REKLAMACIJAID"));
			params.add(pom_kartica.getIntAtCol(i, "RED"));
			String SQL_LIST_LOT = "SELECT RPL.RBR_LOT AS 'RBR_LOT', RPL.NAZIV AS 'NAZIV', RPL.KOLICINA AS 'KOLICINA' " + " from reklamacija_lotbr as RPL " + " LEFT OUTER JOIN reklamacija_dobs AS RS ON RS.REKLAMACIJAID=RPL.REKLAMACIJAID AND RPL.RBR_REKL=RS.RBR " + " WHERE RPL.REKLAMACIJAID=? and RPL.RBR_REKL=? order by RPL.RBR_LOT";
			CursorTableModel c_lot = DataCollector.vratiKursorZa(SQL_LIST_LOT, params);
			String pom_lot = "";
			// Lot names are joined in RBR_LOT order, each followed by a space, e.g. "L1 L2 ". With
			// no lots the cell becomes an empty string.
			for (int j = 0; j < c_lot.getRowCount(); j++)
				pom_lot = pom_lot + c_lot.getStringAtCol(j, "NAZIV") + " ";
			pom_kartica.setValueAt(pom_lot, i, "LOT_BROJ");
		}
		// report and naslov are stored on the frame before the table and report are prepared.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		// Naslov
		paramsMap.put("izv_naslov", naslov);
		// Konfiguruj tabelu
		configureTable();
		// Printaj
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		// The superclass call comes last, after pom_kartica and the report parameters are ready.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable()
	{
		// Column setup needs the query columns, so an empty model with no columns leaves the table
		// as it is.
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			for (int i = 0; i < tblSpisak.getColumnCount(); i++)
			{
			}

			SwingUtil.setColumn(tblSpisak, "RBR", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "DOK", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 60, 70);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RED", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 30, 50, 60);
			// This overload also replaces the column header text shown in the table.
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "NAZIV ARTIKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LOT_BROJ", "LOT BROJ", 60, 70, 80);
			SwingUtil.setColumn(tblSpisak, "REKLAMACIJAID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 70, 90, 110);
			SwingUtil.setColumn(tblSpisak, "OPIS", "OPIS NEUSAGLAŠENOSTI", 120, 160, 200);
			SwingUtil.setColumn(tblSpisak, "RESENJE", 80, 110, 130);
			SwingUtil.setColumn(tblSpisak, "KNJIZNO", "KNJIZNO ODOBRENJE", 50, 60, 70);
			SwingUtil.setColumn(tblSpisak, "ZATVARANJE", "STATUS REKLAMACIJE", 60, 80, 90);
		}
		super.configureTable();
	}

	/**
	 * Selecting a row has no effect in this report.
	 */
	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode)
	{
	}
}// CLASS:ReklamacijeIzvestajZapisnik
