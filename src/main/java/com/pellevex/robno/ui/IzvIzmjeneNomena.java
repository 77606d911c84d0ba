/*
 * A Swing report window that lists how articles in nomen map to new codes in nomen_nova through
 * nomen_izmjena, with stock for one chosen store. The user enters a store code, an optional old
 * article code and an optional new code; focus listeners fill in the names, and unosIspravanDo
 * validates the fields and resolves the store and old article IDs as focus moves. printPressed
 * receives a button caption and a report name, re-reads the fields and resolves both IDs again. It
 * then builds one of three SQL queries with positional parameters, loads the rows into the grid
 * and prepares the printed report, while configureTable sets column widths according to the stored
 * report name.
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
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvIzmjeneNomena extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 1501099916977251434L;

	/**
	 * Codes read from the three text fields by saEkrana; 0 stands for no code or an unparsable
	 * entry.
	 */
	private int sifras, sifraNStara, sifraNNova;

	/**
	 * godina and sklaid are handed to the article browse helpers in initComponents as int copies,
	 * so values assigned later are not seen by those helpers.
	 */
	private int godina = 0;
	private int sklaid = 0;
	/**
	 * Database ID of the old article, resolved from sifraNStara; 0 when no code is entered or no
	 * row matches, which drops the article filter from the queries.
	 */
	private int stnomenid = 0;

	private JTextField txtSifraS, txtSifraSNatpis, txtSifraSVrsta, txtSifraNStara, txtSifraNStaraNatpis, txtSifraNNova, txtSifraNNovaNatpis;

	public IzvIzmjeneNomena(Application aApp)
	{
		super(aApp, 0, 370);
		setTitle("Pregled izmjenjenih artikala");
		// Stays an empty model until printPressed replaces it with query results.
		pom_kartica = new CursorTableModel();

		pack();
	}

	@Override
	protected void initComponents()
	{
		// polja Sklad
		txtSifraS = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifraS.addFocusListener(new ProveraUnosaListener(this));
		txtSifraS.setDocument(new NumberDocument(3));

		txtSifraSNatpis = SwingUtil.createReadOnlyTextField(322);
		// Two lookups run on the same store code, one for NAZIV and one for VRSTA_SKLADISTA; an
		// empty NAZIV field is what unosIspravanDo treats as an unknown store.
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));

		txtSifraSVrsta = SwingUtil.createReadOnlyTextField(26);
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		// polja Artikal (stara sifra)
		txtSifraNStara = SwingUtil.createSelectAllTextField(60, true);
		txtSifraNStaraNatpis = SwingUtil.createReadOnlyTextField(323);
		txtSifraNStara.setDocument(new NumberDocument(9));
		txtSifraNStara.addFocusListener(new ProveraUnosaListener(this));
		// Receives the values sklaid and godina hold at the moment this runs.
		KeyListeners.poveziBrowseArtikal(txtSifraNStara, application, sklaid, godina, potvrda);
		txtSifraNStara.addFocusListener(new NazivPoKljucuListener(txtSifraNStara, txtSifraNStaraNatpis, "nomen", "SIFRA", "NAZIV"));

		// polja Artikal (nova sifra)
		txtSifraNNova = SwingUtil.createSelectAllTextField(60, true);
		txtSifraNNova.setDocument(new NumberDocument(9));
		txtSifraNNova.addFocusListener(new ProveraUnosaListener(this));
		txtSifraNNova.addFocusListener(new SviPodaciZaSifruListener(this));
		txtSifraNNovaNatpis = SwingUtil.createReadOnlyTextField(323);
		KeyListeners.poveziBrowseArtikalNova(txtSifraNNova, application, sklaid, godina, potvrda);
		// The new code's name is looked up in nomen_nova, not nomen, matching the join target used
		// in the reports.
		txtSifraNNova.addFocusListener(new NazivPoKljucuListener(txtSifraNNova, txtSifraNNovaNatpis, "nomen_nova", "SIFRA", "NAZIV"));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer)
	{
	}

	// Sklad
	// Artikal
	// Nova sifra
	@Override
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel p1 = super.createGridPane(3, 1);
		JPanel pRedSkladiste = super.createFlowPane();
		pRedSkladiste.add(SwingUtil.createJLabel("Skladište:", 75));
		pRedSkladiste.add(txtSifraS);
		pRedSkladiste.add(txtSifraSNatpis);
		pRedSkladiste.add(txtSifraSVrsta);
		p1.add(pRedSkladiste);

		JPanel pRedStaraSifra = super.createFlowPane();
		pRedStaraSifra.add(SwingUtil.createJLabel("Artikal:", 75));
		pRedStaraSifra.add(txtSifraNStara);
		pRedStaraSifra.add(txtSifraNStaraNatpis);
		p1.add(pRedStaraSifra);
		JPanel pRedNovaSifra = super.createFlowPane();

		pRedNovaSifra.add(SwingUtil.createJLabel("Nova šifra:", 75));
		pRedNovaSifra.add(txtSifraNNova);
		pRedNovaSifra.add(txtSifraNNovaNatpis);
		p1.add(pRedNovaSifra);
		aContainer.add(p1);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel p2 = super.createGridPane(4, 1);
		// These two buttons share one report name, and printPressed tells them apart only by
		// caption, so the captions must match the strings compared there.
		p2.add(createButton(new DoActionMreza(this, "Prikaz neupisanih artikala", "IzvNeupisanihArtikala")));
		p2.add(createButton(new DoActionMreza(this, "Prikaz upisanih artikala", "IzvNeupisanihArtikala")));
		p2.add(createButton(new DoActionMreza(this, "Prikaz nepostojećih artikala(Nova->Stara)", "IzvNeupisanihArtikalaNovaStara")));
		p2.add(createButton(new DoActionMreza(this, "Prikaz nepostojećih artikala(Stara->Nova)", "IzvNeupisanihArtikalaStaraNova")));
		aContainer.add(p2);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Called with the pressed control, which is none of the input fields, so every store and
		// article check runs.
		if(!unosIspravanDo(aControl))
			return;

		// The store and old article IDs are looked up again from the codes now entered, since the
		// lookups on focus of the article fields may not have run.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rsSkla = findCol("skla", "ID");
		sklaid = !rsSkla.isEmpty() ? rsSkla.getIntAtCol("ID") : 0;
		// The company condition applies to articles only when the nomenpred option is set, the
		// same rule used in unosIspravanDo.
		if(Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraNStara);
		CursorTableModel rs = findCol("nomen", "ID");
		stnomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		ArrayList<Object> params = new ArrayList<Object>();
		String sql = "";
		CursorTableModel c_tabela = null;

		if(aReport.equalsIgnoreCase("IzvNeupisanihArtikala"))
		{
			// Checks whether the optional nomen_izmjena_dod table exists in the current schema, so
			// that the query below only references it when it is present.
			sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='nomen_izmjena_dod'";
			c_tabela = DataCollector.vratiKursorZa(sql, null);
			boolean izmjenaArtikalaDod = !c_tabela.isEmpty();

			// Parameters must follow placeholder order: the LAGER store ID first, then the article
			// ID, then the new code. For example, store ID 4, no article and new code 1200 give
			// [4, 1200], with only the NOVASIFRA filter in the SQL.
			params.add(sklaid);
			if(stnomenid != 0)
				params.add(stnomenid);
			if(sifraNNova != 0)
				params.add(sifraNNova);

			// COALESCE turns a missing mapping into NOVA_SIFRA 0, so "upisanih" keeps mapped
			// articles and any other caption keeps unmapped ones.
			String having = aName.equalsIgnoreCase("Prikaz upisanih artikala") ? " HAVING NOVA_SIFRA <> 0" : " HAVING NOVA_SIFRA = 0";

			// LAGER is received minus issued minus reserved for the chosen store, for example 10 -
			// 3 - 2 = 5, and 0 when there is no lager row. Rows listed in nomen_izmjena_dod are
			// excluded only for the unmapped caption.
			sql = "SELECT N.SIFRA, N.NAZIV, N.JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ, " + "COALESCE((SELECT (L.KOLUL - L.KOLIZ - L.KOLREZ) FROM lager AS L WHERE L.NOMENID = N.ID AND L.SKLAID = ?), 0) AS LAGER, "
					+ " COALESCE(NO.SIFRA, 0) AS NOVA_SIFRA, COALESCE(NO.NAZIV, '') AS NOVI_NAZIV, COALESCE(NO.JM, '') AS NOVI_JM, COALESCE(NO.FAB_BROJ, '') AS NOVI_FAB_BROJ "
					+ "FROM nomen AS N LEFT OUTER JOIN nomen_izmjena AS NI ON N.ID = NI.STNOMENID LEFT OUTER JOIN nomen_nova AS NO ON NI.NOVASIFRA = NO.SIFRA WHERE 1 = 1 " + (stnomenid != 0 ? " AND N.ID = ? " : "")
					+ (sifraNNova != 0 ? " AND NI.NOVASIFRA = ? " : "") + (izmjenaArtikalaDod && aName.equalsIgnoreCase("Prikaz neupisanih artikala") ? " AND N.ID NOT IN(SELECT STNOMENID FROM nomen_izmjena_dod)" : "") + having + " ORDER BY N.SIFRA ";
		}
		else
		{
			if(aReport.equalsIgnoreCase("IzvNeupisanihArtikalaNovaStara"))
			{
				if(sifraNNova != 0)
					params.add(sifraNNova);
				// Lists new codes that no mapping row points to; no store is involved, so the only
				// possible parameter is the new code.
				sql = "SELECT COALESCE(N.SIFRA, 0) AS SIFRA, COALESCE(N.NAZIV, '') AS NAZIV, COALESCE(N.JM, '') AS JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ FROM nomen_nova AS N WHERE N.SIFRA NOT IN (SELECT NOVASIFRA FROM nomen_izmjena)"
						+ (sifraNNova != 0 ? " AND N.SIFRA = ? " : "") + " ORDER BY N.SIFRA ";
			}
			else
			{
				// Lists old articles without any mapping row, with stock in the chosen store; the
				// store ID always binds the LAGER placeholder.
				params.add(sklaid);
				if(stnomenid != 0)
					params.add(stnomenid);
				sql = "SELECT COALESCE(N.SIFRA, 0) AS SIFRA, COALESCE(N.NAZIV, '') AS NAZIV, COALESCE(N.JM, '') AS JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ, "
						+ " COALESCE((SELECT (L.KOLUL - L.KOLIZ - L.KOLREZ) FROM lager AS L WHERE L.NOMENID = N.ID AND L.SKLAID = ?), 0) AS LAGER " + " FROM nomen AS N WHERE N.ID NOT IN (SELECT NI.STNOMENID FROM nomen_izmjena AS NI)" + (stnomenid != 0 ? " AND N.ID = ? " : "")
						+ " ORDER BY N.SIFRA ";
			}
		}

		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		// The report name must be stored before configureTable, which chooses column widths from
		// it.
		this.report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		// The superclass call comes last, after the model, title and report data are ready.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable()
	{
		// A model with no columns is left off the grid, keeping the previous table settings.
		if(pom_kartica.getColumnCount() != 0)
		{
			getTable().setModel(pom_kartica);
			if(report.equalsIgnoreCase("IzvNeupisanihArtikala"))
			{
				SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 50, 75);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 160, 250);
				SwingUtil.setColumn(tblSpisak, "JM", 35, 40, 75);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 75, 90);
				SwingUtil.setColumn(tblSpisak, "LAGER", 50, 75, 90);
				SwingUtil.setColumn(tblSpisak, "NOVA_SIFRA", 35, 50, 100);
				SwingUtil.setColumn(tblSpisak, "NOVI_NAZIV", 100, 160, 250);
				SwingUtil.setColumn(tblSpisak, "NOVI_JM", 35, 50, 75);
				SwingUtil.setColumn(tblSpisak, "NOVI_FAB_BROJ", 40, 75, 90);
				// Indexes 0 and 5 are SIFRA and NOVA_SIFRA by their order in the SELECT;
				// reordering the columns would move these colours.
				getTable().getColumnModel().getColumn(0).setCellRenderer(new StatusColumnCellRenderer_ind(Color.yellow));
				getTable().getColumnModel().getColumn(5).setCellRenderer(new StatusColumnCellRenderer_ind(Color.red));
			}
			else
			{
				SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 50, 75);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 160, 750);
				SwingUtil.setColumn(tblSpisak, "JM", 50, 60, 75);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 50, 75, 90);
				// Only the Stara->Nova query returns LAGER; the Nova->Stara result has no such
				// column.
				if(report.equalsIgnoreCase("IzvNeupisanihArtikalaStaraNova"))
					SwingUtil.setColumn(tblSpisak, "LAGER", 50, 75, 90);
			}
		}
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel p1 = super.createFlowPane();

		p1.add(this.createButton(new StampacAction(this, "Štampač", txtSifraS)));

		aContainer.add(p1);
	}

	@Override
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
		sifraNStara = NumberUtil.strToIntDef(txtSifraNStara.getText(), 0);
		sifraNNova = NumberUtil.strToIntDef(txtSifraNNova.getText(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// uvijek dozvoliti fokus za skladiste
		if(aControl == txtSifraS)
			return true;
		// Fields are re-read so every check below sees the current text.
		saEkrana();

		// The store checks come first, so neither article field can be reached without a known
		// store.
		if(sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		}

		else if(sifras != 0 && txtSifraSNatpis.getText().trim().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;

		}
		else if(aControl == txtSifraNStara)
		{
			// Entering the old article field resolves the store ID and returns early, so the
			// article name checks below are skipped for that field.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			onShow();
			return true;
		}

		else if(sifraNStara != 0 && txtSifraNStaraNatpis.getText().trim().length() == 0)
		{
			// Reached for controls after the old article field; a non-zero old code whose name
			// lookup left the field empty is rejected.
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifraNStara, true);
			return false;
		}
		else if(aControl == txtSifraNNova)
		{
			if(Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", sifraNStara);
			CursorTableModel rs = findCol("nomen", "ID");
			// Entering the new code field resolves the old article's ID; a code with no row gives
			// 0.
			stnomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}

		else if(sifraNNova != 0 && txtSifraNNovaNatpis.getText().trim().length() == 0)
		{
			// Reached for any other control, such as a report button, and rejects a non-zero new
			// code with an empty name.
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifraNNova, true);
			return false;
		}

		return true;
	}

}
