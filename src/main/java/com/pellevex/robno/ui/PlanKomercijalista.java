/*
 * Maintains the putnik_plan table, where each row gives a planned amount for a putnik, an optional
 * group and a date range. The putnik, the group ID, the start date and the end date together form
 * the key that citanje, upis and brisanje pass as conditions. saEkrana copies the screen text into
 * the matching fields before those methods use them. unosIspravanDo validates the fields in screen
 * order up to the control being left: leaving the group field reloads the list for the chosen
 * putnik, and leaving the start date resolves the group code to the grupa table ID kept in
 * grupaId. Selecting a list row copies its key columns back to the screen.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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

public class PlanKomercijalista extends RegistarFrame
{

	private static final long serialVersionUID = -4255821557716224068L;

	private JTextField				txtPutnik;
	private JTextField				txtPutnikNaziv;
	private JTextField				txtDatumOd;
	private JTextField				txtDatumDo;
	private JTextField				txtPlaniraniIznos;
	private JTextField 				txtGrupa;
	private JTextField				txtGrupaNatpis;

	/**
	 * List model, filled by onShow with SQL_LIST for the current putnik and requeried after each
	 * successful action.
	 */
	private DBTableModel				mdlSpisak;

	/**
	 * Lists the plans of one putnik, and its only parameter is the putnik code. The order of the
	 * selected columns fixes the indexes onItemSelect reads: 2 is GRUPA, 4 is DATUMOD and 5 is
	 * DATUMDO. The outer joins keep a plan row even when its putnik or group has no match.
	 */
	public static final String			SQL_LIST	= "SELECT PP.PUTNIK AS SIFRA_PUTNIKA, P.NAZIV, "
															+ "G.SIFRA AS GRUPA, G.NAZIV  AS NAZIV_GRUPE, PP.DATUMOD, "
															+ "PP.DATUMDO, PP.PLANIRANI_IZNOS FROM putnik_plan  AS PP "
															+ "LEFT OUTER JOIN putnik AS P ON PP.PUTNIK = P.SIFRA "
															+ "LEFT OUTER JOIN grupa AS G ON PP.GRUPAID = G.ID "
															+ "WHERE PP.PUTNIK = ? ORDER BY PP.PUTNIK, PP.GRUPAID";

	/**
	 * Screen values as parsed by saEkrana; text that does not parse as a number becomes 0.
	 */
	private int							putnik		= 0;
	private int							grupa 		= 0;
	/**
	 * ID of the grupa row whose code is in grupa, looked up when validation reaches the start
	 * date. This ID, not the code, is the GRUPAID key of putnik_plan, and it is set to 0 when the
	 * lookup returns no row.
	 */
	private int							grupaId		= 0;
	private Date						datumOd		= null;
	private Date						datumDo		= null;
	private double						planiraniIznos	= 0;
// ------------------------------------------------------------------------------------------

	public PlanKomercijalista(Application aApp)
	{
		super(aApp);

		setTitle("Plan komercijalista");

		// ubaci model tabele.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		// --------- ubaci specificna dugmad.
		pnlButtons
				.add(Opcije.izgled == 1 ?
											createButton(
													new IzvStampaPodatakaAction(
															this, "",
															"izvjestaj",
															ImageCache
																	.getIcon("osnova/"
																			+ Opcija
																					.opis(
																							Opcija.BOJA_POZADINE,
																							"tema1")
																			+ "/btn_kartice.png"),
															"Izvještaj"),
													ImageCache
															.getIcon("osnova/"
																	+ Opcija
																			.opis(
																					Opcija.BOJA_POZADINE,
																					"tema1")
																	+ "/btn_kartice_over.png"))
													: createButton(new IzvStampaPodatakaAction(
															this, "Izvještaj", "izvjestaj")), 2);

		// Packed after the report button is added, so the layout includes it. That button sits at
		// index 2 of the button panel and uses themed icons only when Opcije.izgled is 1. Its
		// action name izvjestaj is handled by the three-argument printPressed.
		pack();
		// Entry starts at the putnik code, the first part of the key.
		SwingUtil.setFocusTo(txtPutnik, true);
	}

	protected void initComponents()
	{
// ------------------------------------------------------------------------------------------
		txtPutnik = SwingUtil.createSelectAllTextField(70, true,
				JTextField.RIGHT);
		// Each code field is paired with a read-only name field that NazivPoKljucuListener fills
		// from the given table and columns. Every input gets a ProveraUnosaListener bound to this
		// frame.
		txtPutnik.setDocument(new NumberDocument(16));
		// --- validaci i nazivi
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNaziv = SwingUtil.createReadOnlyTextField(220);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,
				txtPutnikNaziv, "PUTNIK", "SIFRA", "NAZIV"));
		// The key listener opens the putnik browse, so a code can be picked instead of typed.
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,
				application));
// ------------------------------------------------------------------------------------------
		// GRUPA
		txtGrupa = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(220);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		// When Opcije.grupapred is set, the group browse is limited to rows whose SIFRAP equals
		// the current company code; otherwise no condition is passed.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa, "GRUPA","SIFRA", new String[] { "NAZIV" },
				Opcije.grupapred ? new Object[] { "WHERE SIFRAP=",
						Integer.valueOf(Procedure.sifra_preduzeca) }: null,
								application, "registar.grupe"));
// ------------------------------------------------------------------------------------------
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
// ------------------------------------------------------------------------------------------
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
// ------------------------------------------------------------------------------------------
		txtPlaniraniIznos = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtPlaniraniIznos.setDocument(new NumberDocument(16,2));
		txtPlaniraniIznos.addFocusListener (new ProveraUnosaListener(this));
		// Attached to the last input of the form; onItemSelect fires this listener directly
		// through SviPodaciZaSifruListener.odreagujZa.
		txtPlaniraniIznos.addFocusListener(new SviPodaciZaSifruListener(
				this));
		// Moving on from the amount goes to the first button of the panel rather than back to the
		// top.
		txtPlaniraniIznos.setNextFocusableComponent(pnlButtons.getComponent(0));
// ------------------------------------------------------------------------------------------
	}

	protected void layoutComponents(Container aContainer)
	{
// ------------------------------------------------------------------------------------------
		JPanel mainPane = createGridPane(0, 1);

		JPanel pnlPutnik = createFlowPane();
		pnlPutnik.add(SwingUtil.createJLabel("Putnik:", 86));
		pnlPutnik.add(txtPutnik);
		pnlPutnik.add(txtPutnikNaziv);
		mainPane.add(pnlPutnik);

		JPanel pnlGrupa = createFlowPane();
		pnlGrupa.add(SwingUtil.createJLabel("Grupa:", 86));
		pnlGrupa.add(txtGrupa);
		pnlGrupa.add(txtGrupaNatpis);
		mainPane.add(pnlGrupa);

		JPanel pnlDatumOd = createFlowPane();
		pnlDatumOd.add(SwingUtil.createJLabel("Datum od:", 86));
		pnlDatumOd.add(txtDatumOd);
		pnlDatumOd.add(SwingUtil.createJLabel("do :", 40));
		pnlDatumOd.add(txtDatumDo);

		mainPane.add(pnlDatumOd);

		JPanel pnlPlaniraniIznos = createFlowPane();
		pnlPlaniraniIznos.add(SwingUtil.createJLabel("Planirani iznos:", 86));
		pnlPlaniraniIznos.add(txtPlaniraniIznos);
		mainPane.add(pnlPlaniraniIznos);

		aContainer.add(mainPane);
	}

// ------------------------------------------------------------------------------------------

	@Override
	public void onShow()
	{
		// The putnik field is 0 until saEkrana has read a code, so an early call lists plans for
		// putnik 0.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Integer.valueOf(putnik));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

// ------------------------------------------------------------------------------------------

	@Override
	protected void configureTable()
	{
		// Before any query the model has no columns, so there is nothing to configure yet.
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);

		// The putnik code and name columns get zero widths because SQL_LIST returns rows of a
		// single putnik, so both columns would repeat the same value.
		SwingUtil.setColumn(tblSpisak, "SIFRA_PUTNIKA", "ŠIFRA",  0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIV",  0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "GRUPA",  50, 60, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV_GRUPE",  "NAZIV GRUPE", 100, 120, 200);
		SwingUtil.setColumn(tblSpisak, "DATUMOD",  "DATUM OD", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "DATUMDO",  "DATUM DO", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "PLANIRANI_IZNOS",  "PLANIRANI IZNOS", 70, 90, 150);
		super.configureTable();
	}

// ------------------------------------------------------------------------------------------

	@Override
	public void saEkrana()
	{
		// Empty or non-numeric text becomes 0. unosIspravanDo treats 0 as missing for putnik and
		// amount, and as no group for grupa.
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		datumOd	= Util.strToDate(txtDatumOd.getText().trim());
		datumDo	= Util.strToDate(txtDatumDo.getText().trim());
		planiraniIznos = NumberUtil.strToDoubleDef(txtPlaniraniIznos.getText().trim(), 0);

	}

// ------------------------------------------------------------------------------------------

	public void naEkran()
	{
		// Dates are rewritten only when a record was found; otherwise the entered dates stay for
		// the next entry. The amount is cleared when nothing was found.
		if (slogPronadjen)
		{
			txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
			txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
		}
		txtPlaniraniIznos.setText(slogPronadjen ? planiraniIznos+"" : "");
		// namesti ValidCheck za naredno polje
		NazivPoKljucuListener.odreagujZa(txtPlaniraniIznos);

	}

// ------------------------------------------------------------------------------------------

	public boolean unosIspravanDo(Component aControl)
	{
		// Checks run in screen order, and each early return for a control skips the checks of
		// later fields, so leaving a field validates only the fields above it. Example: leaving
		// txtDatumDo checks the putnik, the group name and that datumOd is set, but not datumDo.
		if (aControl == txtPutnik) return true;
		saEkrana();

		if (putnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru putnika je neophodno"
					+ Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		// An empty name means the name lookup found no putnik for the entered code.
		if (txtPutnikNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji putnik pod ovom šifrom");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		// Once the putnik is valid, the list is reloaded to show that putnik's plans before the
		// rest is entered.
		if (aControl == txtGrupa) {
			onShow();
			return true;
		}

		// The group is optional: code 0 skips this check, and a non-zero code must have a name.
		if (grupa != 0 && txtGrupaNatpis.getText().length() == 0)

		{
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji grupa pod ovom šifrom");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}

		if (aControl == txtDatumOd)
		{
			// Group codes are looked up within the current company. The resulting grupaId is what
			// citanje, upis and brisanje use, so this step must have run before them.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", grupa);

			CursorTableModel rs = findCol("grupa", "ID");

			grupaId = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			SystemOut.println("-----------GRUPA ID-----------------" + grupaId + "-----------------------------------------");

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
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum Do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date later than the end date is rejected.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti "
					+ "manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtPlaniraniIznos)
		{
			return true;
		}

		// A zero amount is rejected, including text that did not parse; negative amounts pass.
		if (planiraniIznos == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite planirani iznos");
			SwingUtil.setFocusTo(txtPlaniraniIznos, true);
			return false;
		}

		return true;
	}

// ------------------------------------------------------------------------------------------

	@Override
	public void deletePressed(Component aControl)
	{
		// --- najprije pronadji.
		citanje();
		// citanje above parsed the screen and set slogPronadjen; with no matching record nothing
		// is asked or deleted.
		if (!slogPronadjen)
			return;

		// ----- pitaj korisnika da li je saglasan.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Da li ste sigurni da zelite brisanje ");
		if (!potvrda)
			return;
		// Reached only after the user confirms; the base class then handles the deletion.
		super.deletePressed(aControl);
	}

// ------------------------------------------------------------------------------------------
	public void printPressed(Component control)
	{
		// Prints the current putnik's plans through the RegistarPlanaKomercijalista report, using
		// the same query and parameter as the screen list.
		Map<String, Object> paramsMap = new HashMap<>();

		paramsMap.put("izv_naslov", "MJESTA");
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarPlanaKomercijalista", this.getTitle());

		// The report runs only if the print dialog is confirmed, and it uses the dialog's title
		// and printer choices.
		if (sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			ArrayList<Object> params = new ArrayList<>();
			params.add(Integer.valueOf(putnik));
			new PokreniReport("RegistarPlanaKomercijalista", SQL_LIST, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	} // end printPressed

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Handles only the izvjestaj action of the constructor's button by opening the plan report
		// frame; other report names do nothing.
		if (aReport.equalsIgnoreCase("izvjestaj"))
		{
			IzvjestajPlanKomercijalista form = new IzvjestajPlanKomercijalista(application);
			application.showFrame(form);
			return;
		}

	}

// ------------------------------------------------------------------------------------------

	@Override
	public boolean citanje()
	{
		// The key conditions use grupaId from the last group lookup, not the code that saEkrana
		// has just read.
		saEkrana();

		dodajUslov("PUTNIK", putnik);
		dodajUslov("GRUPAID", grupaId);
		dodajUslov("DATUMOD", datumOd);
		dodajUslov("DATUMDO", datumDo);

		CursorTableModel rs = readTab("putnik_plan");
		// planiraniIznos is replaced by the stored amount, or by 0 when no row matches, so naEkran
		// shows the saved value.
		slogPronadjen = !rs.isEmpty();

		planiraniIznos = (slogPronadjen ? rs.getDoubleAtCol("PLANIRANI_IZNOS")
				: 0);

		return slogPronadjen;
	}

// ------------------------------------------------------------------------------------------

	public boolean upis()
	{
		// Nothing is read from the screen here; the fields are used as the last saEkrana and group
		// lookup left them. SIFKOR stores the current user code with the row.
		dodajUslov("PUTNIK", putnik);
		dodajUslov("GRUPAID", grupaId);
		dodajUslov("DATUMOD", datumOd);
		dodajUslov("DATUMDO", datumDo);
		dodajUpis("PLANIRANI_IZNOS", planiraniIznos);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		boolean result = insertTab("putnik_plan");

		return result;
	}

// ------------------------------------------------------------------------------------------

	public boolean brisanje()
	{
		// Deletes by the same four key parts that citanje reads by.
		dodajUslov("PUTNIK", putnik);
		dodajUslov("GRUPAID", grupaId);
		dodajUslov("DATUMOD", datumOd);
		dodajUslov("DATUMDO", datumDo);

		boolean result = deleteTab("putnik_plan");

		return result;
	}

// ------------------------------------------------------------------------------------------

	@Override
	public void posleUspeleAkcije()
	{
		// Reloads the list so the change shows, then naEkran with slogPronadjen false clears the
		// amount. The putnik, group and dates keep their text, and focus ends on the group field
		// for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtPutnik, true);
		SwingUtil.setFocusTo(txtGrupa, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Column indexes follow SQL_LIST: 2 is the group code, and 4 and 5 are the start and end
		// dates. A null group from an unmatched outer join shows as an empty field.
		Object grupaRed = mdlSpisak.getValueAt(aRow, 2);
		txtGrupa.setText(grupaRed == null ? "" : grupaRed.toString());
		txtDatumOd.setText(Util.formatDate(mdlSpisak.getValueAt(aRow, 4)));
		txtDatumDo.setText(Util.formatDate(mdlSpisak.getValueAt(aRow, 5)));

		SystemOut.println("------------DATUMOD----------------------------------------"+ Util.formatDate(mdlSpisak.getValueAt(aRow, 5)));

		// Fires the listeners attached to the group and start-date fields, so their name and
		// checks follow the copied values without a focus change.
		NazivPoKljucuListener.odreagujZa(txtGrupa);

		ProveraUnosaListener.odreagujZa(txtDatumOd);

		// In edit mode, focus goes to the amount so it can be changed; otherwise the amount
		// field's listener is fired directly, with the key fields already filled from the row.
		if (aEditMode)
			SwingUtil.setFocusTo(txtPlaniraniIznos, true);

		else
			SviPodaciZaSifruListener.odreagujZa(txtPlaniraniIznos);
	}

}
