/*
 * Maintains the prostorije table of rooms inside a RegistarFrame form, where each room is keyed by
 * a building code plus a room code. saEkrana copies the screen into the fields and refreshes the
 * room list for the current building. citanje, upis and brisanje then set their conditions from
 * those fields before calling the inherited readTab, insertTab or deleteTab. naEkran writes the
 * fields back to the screen, and posleUspeleAkcije requeries the list and resets the form after an
 * action. A building must be entered and have a name found before the room code is accepted.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarProstorija extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * The single placeholder takes the building code, so the list shows rooms of one building
	 * only; the LEFT OUTER JOIN keeps a room whose building row is absent, with a null Zgrada.
	 */
	public static final String SQL_LIST = "select ZG.NAZIV AS 'Zgrada',PR.SIFRA as 'Sifra',PR.NAZIV as 'Naziv' FROM prostorije as PR "
			+ " LEFT OUTER JOIN zgrade as ZG ON PR.ZGRADA = ZG.SIFRA "
			+ " WHERE PR.ZGRADA=? order by ZG.SIFRA";

	/**
	 * Screen values as last read by saEkrana or citanje; empty or unparsable text becomes 0, which
	 * the checks treat as no code entered.
	 */
	private int sifraz = 0;
	private int sifra = 0;
	private String naziv = "";

	private JTextField txtSifraz;
	private JTextField txtSifrazNatpis;
	private JTextField txtSifra;
	private JTextField txtNatpis;
	private JTextField txtNaziv;

	private DBTableModel mdlSpisak;

	public RegistarProstorija(Application aApp) {

		super(aApp);
		setTitle("Registar prostorija");

		mdlSpisak = new DBTableModel();

		getTable().setModel(mdlSpisak);

		pack();
		SwingUtil.setFocusTo(txtSifraz, true);
	}

	protected void initComponents() {
		// Zgrada
		txtSifraz = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifraz.setDocument(new NumberDocument(6));
		txtSifraz.addFocusListener(new ProveraUnosaListener(this));
		txtSifrazNatpis = SwingUtil.createReadOnlyTextField(371);
		txtSifraz.addFocusListener(new NazivPoKljucuListener(txtSifraz,
				txtSifrazNatpis, "ZGRADE", "SIFRA", "NAZIV"));
		txtSifraz.addKeyListener(KeyListeners.browseZgrade(txtSifraz,
				application, potvrda));

		// Sifra
		txtSifra = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(6));
		// sifraz is still 0 when this listener is built; unosIspravanDo later binds the browse to
		// the chosen building through poveziBrowseProstorije.
		txtSifra.addKeyListener(KeyListeners.browseProstorije(txtSifra,
				application, sifraz));
		txtNatpis = SwingUtil.createReadOnlyTextField(371);
		// Naziv
		txtNaziv = SwingUtil.createSelectAllTextField(430, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel kont = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Zgrada:", 65));
		red.add(txtSifraz);
		red.add(txtSifrazNatpis);
		kont.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra:", 65));
		red.add(txtSifra);
		red.add(txtNatpis);
		kont.add(red);
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Naziv:", 65));
		red.add(txtNaziv);
		kont.add(red);
		aContainer.add(kont);
	}

	@Override
	public void onShow() {
		// The list query takes the current sifraz each time, for example 0 before any building is
		// typed.
		ArrayList<Object> paramsPrva = new ArrayList<Object>();
		paramsPrva.add(new Integer(sifraz));
		mdlSpisak.setQuery(SQL_LIST, paramsPrva);
		configureTable();

	}

	@Override
	protected void configureTable() {
		// Column setup is skipped while the model has no columns yet.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Zgrada", 200, 300, 400);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 300, 400);
		super.configureTable();
	}

	public void saEkrana() {
		sifraz = NumberUtil.strToIntDef(txtSifraz.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// Every read of the screen also requeries the list, so the list follows the building just
		// typed.
		onShow();
	}

	public void naEkran() {
		// A building code of 0 leaves the field as the user typed it instead of writing 0 into it.
		if (sifraz != 0)
			txtSifraz.setText(String.valueOf(sifraz));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtNaziv.selectAll();
		// Fires the name lookup attached to txtSifraz, so the building label matches the code
		// written above.
		NazivPoKljucuListener.odreagujZa(txtSifraz);
	}

	/**
	 * Checks the form in field order up to aControl: moving to txtSifraz needs nothing, txtSifra
	 * needs a building whose name was found, txtNaziv also needs a nonzero room code, and any
	 * later control also needs a name. For example, building 5 with an empty name label stops at
	 * txtSifra with the missing-building message.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifraz)
			return true;
		saEkrana();
		if (aControl == txtSifra) {
			if (sifraz == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite šifru zgrade.");
				SwingUtil.setFocusTo(txtSifraz, true);
				return false;
			} else if (sifraz != 0
					&& txtSifrazNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Ne postoji zgrada pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifraz, true);
				return false;
			}

			onShow();// za potrebe itemSelect
			ArrayList<Object> paramsPrva = new ArrayList<Object>();
			paramsPrva.add(new Integer(sifraz));
			// The where clause limits PROSTORIJE to ZGRADA=sifraz, so the free-code search runs
			// within this building only.
			PrviSlobodanBrojListener.pronadji(txtSifra, txtNatpis,
					"PROSTORIJE", "SIFRA", " where ZGRADA=?  ",
					paramsPrva);

			KeyListeners
					.poveziBrowseProstorije(txtSifra, application, sifraz);
			return true;
		}
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru prostorije.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite naziv prostorije.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// Reloading first means the confirmation shows the stored name, and a key that does not
		// exist returns before anything is deleted.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Prostoriju "
				+ '"' + naziv + '"');
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarProstorija", this.getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			ArrayList<Object> paramsPrva = new ArrayList<Object>();
			// With no building entered, the report covers every building: sifraz 0 gives " WHERE
			// 1=1  order by ZG.SIFRA" with no parameters, while sifraz 3 adds " and PR.ZGRADA=? "
			// together with parameter 3, so the placeholder and the list stay in step.
			if (sifraz != 0)
				paramsPrva.add(new Integer(sifraz));

			String sql = "select PR.NAZIV,PR.SIFRA ,ZG.NAZIV AS ZGRADA_NAZIV FROM prostorije as PR  LEFT OUTER JOIN zgrade as ZG ON PR.ZGRADA = ZG.SIFRA WHERE 1=1 "
					+ (sifraz != 0 ? " and PR.ZGRADA=? " : "")
					+ " order by ZG.SIFRA";

			new PokreniReport("RegistarProstorija", sql, paramsPrva, paramsMap,
					application, sd.naStampac, sd.stampacOpciono);

		}

	}

	// ============================================================================================

	public boolean citanje() {
		saEkrana();
		onShow();
		// The key is the building and room code pair, matching the per-building free-code search.
		dodajUslov("ZGRADA", sifraz);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("prostorije");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";

		return slogPronadjen;
	}

	// ============================================================================================

	public boolean upis() {
		dodajUslov("ZGRADA", sifraz);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		return insertTab("prostorije");
	}

	// ============================================================================================

	public boolean brisanje() {
		boolean result = false;
		dodajUslov("ZGRADA", sifraz);
		dodajUslov("SIFRA", sifra);
		result = deleteTab("prostorije");
		return result;
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank the name while it keeps the building code, so
		// the next room of the same building can be entered.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifraz, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 1 is Sifra, because column 0 of SQL_LIST holds the building name.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifra, true);
		} else {
			// Outside edit mode this fires the SviPodaciZaSifruListener attached to txtNaziv for
			// the picked code.
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

}
