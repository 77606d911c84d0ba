/*
 * Maintains machine capacities per article in proiz_masine_kapacitet. The user enters a machine
 * number, an article number and a capacity, and focus listeners fill in the machine and article
 * names beside the numbers. saEkrana parses all three fields and resolves both numbers to row IDs
 * in proiz_masine and nomen, filtered by the current company. citanje, upis and brisanje all key
 * the capacity row on those two IDs, so they depend on saEkrana having run first. The window lists
 * every capacity row, requeries it after each successful action, and a selected row loads its
 * machine and article numbers back into the fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarKapacitetMasine extends RegistarFrame
{
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * The query has no parameters and lists all capacity rows ordered by machine number.
	 * configureTable sets columns by these names, and onItemSelect reads SIFRA as column 0 and
	 * ARTIKAL as column 2.
	 */
	public static final String SQL_LIST = //
			"SELECT MP.SIFRA, MP.NAZIV, N.SIFRA AS ARTIKAL, N.NAZIV AS NAZIV_ARTIKLA, MK.KAPACITET  "
			+ "FROM proiz_masine_kapacitet AS MK  "
			+ "LEFT OUTER JOIN proiz_masine AS MP ON MK.MASINAID = MP.ID "
			+ "LEFT OUTER JOIN nomen AS N ON MK.NOMENID = N.ID "
			+ "order by MP.SIFRA";

	/**
	 * This has the same text as SQL_LIST and no placeholders, which is why printPressed passes an
	 * empty parameter list.
	 */
	public static final String SQL_REPORT = //
			"SELECT MP.SIFRA, MP.NAZIV, N.SIFRA AS ARTIKAL, N.NAZIV AS NAZIV_ARTIKLA, MK.KAPACITET  "
			+ "FROM proiz_masine_kapacitet AS MK  "
			+ "LEFT OUTER JOIN proiz_masine AS MP ON MK.MASINAID = MP.ID "
			+ "LEFT OUTER JOIN nomen AS N ON MK.NOMENID = N.ID "
			+ "order by MP.SIFRA";

	// INT - Kljucevi do tabela
	private int sifraMasine = 0;
	/**
	 * ID of the proiz_masine row for sifraMasine, set by saEkrana. It is 0 when no machine
	 * matches.
	 */
	private int masinaId = 0;
	private int sifraNomen = 0;
	private int nomenId = 0;
	/**
	 * Parsed from the screen by saEkrana. citanje overwrites it with the stored value when a row
	 * exists.
	 */
	private double kapacitet = 0;

	private JTextField txtSifraMasine;
	private JTextField txtNazivMasine;
	private JTextField txtSifraNomen;
	private JTextField txtNazivNomen;
	private JTextField txtKapacitet;

	private DBTableModel mdlSpisak;

	public RegistarKapacitetMasine(Application aApp)
	{
		super(aApp, 800, 400);
		setTitle("Registar kapacitet mašine");

		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);

		pack();
		SwingUtil.setFocusTo(txtSifraMasine, true);
	}

	protected void initComponents()
	{
		txtSifraMasine = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT);
		txtSifraMasine.addFocusListener(new ProveraUnosaListener(this));
		txtSifraMasine.setDocument(new NumberDocument(6));
		txtNazivMasine = SwingUtil.createReadOnlyTextField(322);

		// This listener fills txtNazivMasine from proiz_masine by SIFRA. unosIspravanDo treats an
		// empty name as meaning the machine does not exist.
		txtSifraMasine.addFocusListener(new NazivPoKljucuListener(txtSifraMasine, txtNazivMasine, "proiz_masine", "SIFRA", "NAZIV"));
		txtSifraMasine.addKeyListener((KeyListeners.browseMasineProiz(txtSifraMasine, application)));

		txtSifraNomen = SwingUtil.createSelectAllTextField(65, true, JTextField.RIGHT);
		txtSifraNomen.addFocusListener(new ProveraUnosaListener(this));
		txtSifraNomen.setDocument(new NumberDocument(6));
		txtNazivNomen = SwingUtil.createReadOnlyTextField(322);

		// This is the same lookup for articles, and an empty txtNazivNomen later means the article
		// does not exist.
		txtSifraNomen.addFocusListener(new NazivPoKljucuListener(txtSifraNomen, txtNazivNomen, "nomen", "SIFRA", "NAZIV"));
		txtSifraNomen.addKeyListener((KeyListeners.browseNomen(txtSifraNomen, application, potvrda)));
		
		txtKapacitet = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtKapacitet.setDocument(new NumberDocument(7, 5));
		txtKapacitet.addFocusListener(new ProveraUnosaListener(this));
		
		// The capacity field also gets SviPodaciZaSifruListener, the same field onItemSelect hands
		// to odreagujZa.
		txtKapacitet.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab goes from capacity straight to the first button.
		txtKapacitet.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer)
	{
		JPanel pnl = createGridPane(0, 1);

		JPanel pnl1 = createFlowPane();
		pnl1.add(SwingUtil.createJLabel("Mašina:", 76));
		pnl1.add(txtSifraMasine);
		pnl1.add(txtNazivMasine);
		pnl.add(pnl1);

		pnl1 = createFlowPane();
		pnl1.add(SwingUtil.createJLabel("Artikal:", 76));
		pnl1.add(txtSifraNomen);
		pnl1.add(txtNazivNomen);
		pnl.add(pnl1);

		pnl1 = createFlowPane();
		pnl1.add(SwingUtil.createJLabel("Kapacitet:", 76));
		pnl1.add(txtKapacitet);
		pnl.add(pnl1);

		aContainer.add(pnl);
	}

	@Override
	public void onShow()
	{
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable()
	{
		if (mdlSpisak.getColumnCount() == 0)
			return;
		this.tblSpisak.setModel(mdlSpisak);

		SwingUtil.setColumn(tblSpisak, "SIFRA", 30, 40, 55);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 200, 300);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 300, 500);
		SwingUtil.setColumn(tblSpisak, "KAPACITET", 100, 120, 150);

		super.configureTable();
	}

	@Override
	public void saEkrana()
	{
		// Text that is not a number becomes 0, which unosIspravanDo reports as a missing value.
		sifraMasine = NumberUtil.strToIntDef(txtSifraMasine.getText().trim(), 0);
		sifraNomen = NumberUtil.strToIntDef(txtSifraNomen.getText().trim(), 0);
		kapacitet = NumberUtil.strToDoubleDef(txtKapacitet.getText().trim(), 0);
		
		// Each pair of conditions is followed by its own readTab, and both lookups are filtered by
		// the current company code. For example, machine number 12 gives the ID of the
		// proiz_masine row with SIFRA=12, or 0 if none exists.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraMasine);
		CursorTableModel rs = readTab("proiz_masine");
		masinaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraNomen);
		rs = readTab("nomen");
		nomenId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		SystemOut.println("MASINAID -------------------" + masinaId + "----------------------------------------------");
		SystemOut.println("NOMENID -------------------" + nomenId + "--------------------------------------------");
	}
	
	public void naEkran()
	{
		// Capacity is shown as Java formats a double, so 12.5 appears as "12.5" and 3 as "3.0".
		txtKapacitet.setText(slogPronadjen ? kapacitet + "" : "");
	}
	
	public boolean unosIspravanDo(Component aKontrola)
	{
		// Checks run in field order and stop at the control being left. Leaving the machine field
		// checks nothing and skips saEkrana, leaving the article field checks only the machine,
		// and leaving capacity checks machine and article. Any other control also requires a
		// nonzero capacity.
		if (aKontrola == txtSifraMasine)
			return true;
		else
			saEkrana();
		
		if (sifraMasine == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru mašine");
			SwingUtil.setFocusTo(txtSifraMasine, true);
			return false;
		}
		// The name field is empty when the focus listener found no machine with this number.
		if (txtNazivMasine.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji mašina pod ovom šifrom");
			SwingUtil.setFocusTo(txtSifraMasine, true);
			return false;
		}
		
		if (aKontrola == txtSifraNomen)
			return true;

		if (sifraNomen == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla");
			SwingUtil.setFocusTo(txtSifraNomen, true);
			return false;
		}
		if (txtNazivNomen.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal pod ovom šifrom");
			SwingUtil.setFocusTo(txtSifraNomen, true);
			return false;
		}
		
		if (aKontrola == txtKapacitet)
			return true;

		// Zero is rejected, and so is text that does not parse, since saEkrana turned it into 0.
		if (kapacitet == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite kapacitet mašine");
			SwingUtil.setFocusTo(txtKapacitet, true);
			return false;
		}
		
		return true;
	}

	// Delete
	@Override
	public void deletePressed(Component aKontrola)
	{
		// citanje runs saEkrana, so masinaId and nomenId are current when super.deletePressed goes
		// on to delete.
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da zelite brisanje ");
		if (!potvrda)
			return;

		super.deletePressed(aKontrola);
	}

	// Stampa
	public void printPressed(Component aKontrola)
	{
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The parameter list is empty because SQL_REPORT has no placeholders.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarKapacitetMasine", getTitle());
		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			new PokreniReport("RegistarKapacitetMasine", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	// * Operacije nad fizickom bazom *//

	// Trazi slog kapaciteta za izabranu masinu i artikal
	@Override
	public boolean citanje()
	{
		saEkrana();
		
		dodajUslov("MASINAID", masinaId);
		dodajUslov("NOMENID", nomenId);
		CursorTableModel rs = readTab("proiz_masine_kapacitet");
		
		slogPronadjen = !rs.isEmpty();
		// The stored capacity replaces the typed one, so naEkran shows the database value for an
		// existing pair.
		kapacitet = slogPronadjen ? rs.getDoubleAtCol("KAPACITET") : 0;
		
		return slogPronadjen;
	}

	// Pozivamo insert metode
	public boolean upis()
	{
		// The screen is re-read so the IDs and capacity match the fields. The two IDs go in as
		// conditions and KAPACITET as the written value.
		saEkrana();
		
		dodajUslov("MASINAID", masinaId);
		dodajUslov("NOMENID", nomenId);
		dodajUpis("KAPACITET", kapacitet);

		return insertTab("proiz_masine_kapacitet");
	}

	// Pozivamo delete metode
	public boolean brisanje()
	{
		// This does not call saEkrana. It uses the IDs set by the citanje that deletePressed runs
		// first.
		dodajUslov("MASINAID", masinaId);
		dodajUslov("NOMENID", nomenId);

		return deleteTab("proiz_masine_kapacitet");
	}

	// * Ostalo *//

	// Sta da se radi posle uspesne akcije
	@Override
	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		// Clearing the flag makes naEkran blank the capacity field, ready for the next entry
		// starting at the machine number.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifraMasine, true);
	}

	// Sta da se radi posle selekcije u tabeli
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Columns 0 and 2 of SQL_LIST are the machine number and the article number. In edit mode
		// focus jumps to capacity; otherwise the capacity field is passed to
		// SviPodaciZaSifruListener.odreagujZa.
		txtSifraMasine.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtSifraNomen.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		
		if (aEditMode)
			SwingUtil.setFocusTo(txtKapacitet, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtKapacitet);
	}
}
