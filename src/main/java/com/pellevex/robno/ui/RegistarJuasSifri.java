/*
 * Maintains the list of JUAS codes linked to one article, whose number and name come from the
 * constructor and are shown read-only. onShow lists the article's codes from nomen_juas joined to
 * nomen, also filtered by company when Opcije.nomenpred is set. The user types a code. citanje
 * checks whether that code already exists in nomen_juas. upis and brisanje first look up the
 * article's nomen ID from its number, then insert or delete the row keyed by that ID and the code.
 * After each successful action the list is requeried and focus returns to the code field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarJuasSifri extends RegistarFrame
	{
	private static final long serialVersionUID = -4255821557716224068L;

	private String juasSifra = "";
	/**
	 * ID of the nomen row for sifran, set by upis and brisanje. It is 0 when no row matches, and
	 * that 0 is still used as NOMENID.
	 */
	private int nomenid = 0;
	private int sifran = 0;

	private JTextField txtJuasSifra;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;

	private DBTableModel mdlSpisak;

	public RegistarJuasSifri(Application aApp, int aSifran, String aNaziv)
		{
		super(aApp);
		setTitle("Registar JUAS");

		// sifran must be set before onShow, which uses it as the list filter. saEkrana later
		// re-reads it from the read-only txtSifran and gets 0 only if that text is not a number.
		sifran = aSifran;
		txtSifranNatpis.setText(aNaziv);
		txtSifran.setText(sifran + "");

		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);

		// The second button of the inherited button panel is disabled for this window.
		pnlButtons.getComponent(1).setEnabled(false);

		pack();
		}

	protected void initComponents()
		{
		txtJuasSifra = SwingUtil.createSelectAllTextField(120, true);
		// The code field accepts up to 20 characters when Dodatak.trend() is true and 15
		// otherwise.
		txtJuasSifra.setDocument(new StringDocument(Dodatak.trend() ? 20 : 15));
		txtJuasSifra.addFocusListener(new ProveraUnosaListener(this));
		// Tab goes from the code field straight to the first button, because the article fields
		// are read-only.
		txtJuasSifra.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(291);
		}

	protected void layoutComponents(Container aContainer)
		{
		JPanel pnl = createGridPane(0, 1);

		JPanel pnl1 = createFlowPane();
		pnl1.add(SwingUtil.createJLabel("JUAS šifra:", 50));
		pnl1.add(txtJuasSifra);
		pnl.add(pnl1);

		pnl1 = createFlowPane();
		pnl1.add(SwingUtil.createJLabel("Artikal: ", 50));
		pnl1.add(txtSifran);
		pnl1.add(txtSifranNatpis);
		pnl.add(pnl1);

		aContainer.add(pnl);
		}

	@Override
	public void onShow()
		{
		// opcN and params must stay in step, because each "?" takes the next parameter. With
		// nomenpred set the list is [sifran, sifra_preduzeca], otherwise just [sifran].
		String opcN = Opcije.nomenpred ? " AND SIFRAP=? " : "";

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sifran);
		if (Opcije.nomenpred)
			params.add(Procedure.sifra_preduzeca);

		// configureTable looks up the aliases JUAS, Sifran and Naziv by name, and onItemSelect
		// reads JUAS as column 0.
		String SQL_LIST = "select B.SIFRA_AP as 'JUAS', N.SIFRA as 'Sifran', N.NAZIV as 'Naziv'  " //
				+ "from nomen_juas as B LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID  " //
				+ "WHERE N.SIFRA = ? " + opcN + " order by N.SIFRA, B.SIFRA_AP";

		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		}

	@Override
	protected void configureTable()
		{
		// Before any query has run the model has no columns, so the name-based column setup would
		// find nothing to set.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(tblSpisak, "JUAS", 40, 70, 150);
		SwingUtil.setColumn(tblSpisak, "Sifran", "ŠifraN", 10, 30, 60);
		SwingUtil.setColumn(tblSpisak, "Naziv", 80, 110, 500);
		super.configureTable();
		}

	@Override
	public void saEkrana()
		{
		juasSifra = txtJuasSifra.getText().trim();
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		}

	public void naEkran()
		{
		// When no record was found, the field is left as it is, so text the user typed stays on
		// screen.
		if (slogPronadjen)
			txtJuasSifra.setText(slogPronadjen ? juasSifra : "");
		}

	public boolean unosIspravanDo(Component aControl)
		{
		saEkrana();

		// Leaving the code field itself always passes. An empty code is rejected only when
		// validating for a later control, such as a button.
		if (aControl == txtJuasSifra)
			return true;

		if (juasSifra.length() == 0)
			{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru bark-koda.");
			SwingUtil.setFocusTo(txtJuasSifra, true);
			return false;
			}

		return true;
		}

	@Override
	public void deletePressed(Component aControl)
		{
		// citanje re-reads the code from the screen and sets slogPronadjen. Deletion continues
		// only for a code that exists and only after the user confirms.
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "JUAS šifra \"" + juasSifra + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
		}

	public void printPressed(Component aControl)
		{
		// The report query takes the article number and, when Opcije.nomenpred is set, the
		// company code, in the same order as the on-screen list.
		String opcN = Opcije.nomenpred ? " AND SIFRAP=? " : "";
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sifran);
		if (Opcije.nomenpred)
			params.add(Procedure.sifra_preduzeca);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		String SQL_REPORT = "select B.SIFRA_AP as 'Kod', N.SIFRA as 'Sifran', N.NAZIV as 'Naziv'  "
				+ "from nomen_juas as B LEFT OUTER JOIN nomen AS N ON B.NOMENID = N.ID  " //
				+ "WHERE N.SIFRA = ? " + opcN + " order by N.SIFRA, B.SIFRA_AP";
		
		// The report runs only if the print dialog is confirmed, and the dialog's title is passed
		// to it as izv_naslov.
		StampaDialog sd = new StampaDialog(application.getMainFrame(),	"RegistarBarkod", getTitle());
		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarBarkod", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/* Operacije nad fizickom bazom */

	@Override
	public boolean citanje()
		{
		saEkrana();

		// Existence is checked by SIFRA_AP alone, across all articles.
		dodajUslov("SIFRA_AP", juasSifra);
		CursorTableModel rs = readTab("nomen_juas");

		slogPronadjen = !rs.isEmpty();
		return slogPronadjen;
		}

	public boolean upis()
		{
		// The article ID is found by number and, with nomenpred, by company too. For sifran 1234
		// this is the ID of nomen row SIFRA=1234, or 0 if there is none.
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA_AP", juasSifra);

		// The current user's code is written as SIFKOR with the new row.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		return insertTab("nomen_juas");
		}

	public boolean brisanje()
		{
		if (Opcije.nomenpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// This repeats the lookup from upis, so the delete matches the same NOMENID and SIFRA_AP
		// pair that an insert would have written.
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = findCol("nomen", "ID");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA_AP", juasSifra);

		return deleteTab("nomen_juas");
		}

	/* Ostalo */

	@Override
	public void posleUspeleAkcije()
		{
		// The list is requeried to show the change, and the found flag is cleared before naEkran.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtJuasSifra, true);
		}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
		{
		// Column 0 is the JUAS code. In edit mode focus moves to the field. Otherwise the field is
		// passed to SviPodaciZaSifruListener.odreagujZa.
		txtJuasSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode)
			SwingUtil.setFocusTo(txtJuasSifra, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtJuasSifra);
		}
	}
