/*
 * Maintains rows of the akcija table, each keyed by a client, a business unit and an article, and
 * holding a date range, a discount and an action discount. saEkrana reads the screen and turns the
 * typed client code, unit code and article code into database ids with readTab lookups. Those ids
 * then key citanje, upis and brisanje. unosIspravanDo checks the fields in screen order and stops
 * at the field being left. The list and the report both run the same filtered select, bound to the
 * client id and then the unit id.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Registar akcijskog rabata po komitentima i artiklima
 */

public class RegistarAkcijePoKomitentu extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	// Initial query
	public static final String SQL_LIST =
		"SELECT P.SIFRA AS SIFRA_POSLOVNE, P.NAZIV AS NAZIV_POSLOVNE, " +
		"N.SIFRA AS ARTIKAL, N.NAZIV AS NAZIV_ARTIKLA, " +
		"A.DATUMOD, A.DATUMDO, A.RABAT, A.AKC_RABAT  " +
		"FROM akcija AS A " +
		"LEFT OUTER JOIN poslovna AS P ON A.POSLOVNAID = P.ID " +
		"LEFT OUTER JOIN komt AS K ON A.KOMTID = K.ID " +
		"LEFT OUTER JOIN nomen AS N ON A.NOMENID = N.ID " +
		"WHERE A.KOMTID = ? AND A.POSLOVNAID = ? " +
		"ORDER BY N.SIFRA";


	// Report query
	public static final String SQL_REPORT =
		"SELECT P.SIFRA AS SIFRA_POSLOVNE, P.NAZIV AS NAZIV_POSLOVNE, " +
		"N.SIFRA AS ARTIKAL, N.NAZIV AS  NAZIV_ARTIKLA, " +
		" A.DATUMOD, A.DATUMDO, A.RABAT, A.AKC_RABAT  " +
		"FROM akcija AS A " +
		"LEFT OUTER JOIN poslovna AS P ON A.POSLOVNAID = P.ID " +
		"LEFT OUTER JOIN komt AS K ON A.KOMTID = K.ID " +
		"LEFT OUTER JOIN nomen AS N ON A.NOMENID = N.ID " +
		"WHERE A.KOMTID = ? AND A.POSLOVNAID = ? " +
		"ORDER BY N.SIFRA";

	/**
	 * sifraKomt and poslovna hold the codes typed on screen, while komtId and poslovnaId hold the
	 * ids that saEkrana resolves from them; 0 stands for empty, unparseable or not found.
	 */
	private int sifraKomt = 0;
	private int komtId = 0;
	private int poslovna = 0;
	private int poslovnaId = 0;
	/**
	 * bar is the trimmed article field text; nomenId is the nomen id found for it, or 0.
	 */
	private String bar = "";
	private int nomenId = 0;
	/**
	 * These fields hold the parsed screen values after saEkrana, or the stored values after
	 * citanje; naEkran shows them.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private double rabat;
	private double akcija;


	// GUI Attributes
	private JTextField txtSifraKomt;
	private JTextField txtNazivKomt;
	private JTextField txtPosJedinica;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtRabat;
	private JTextField txtAkcija;
	/**
	 * Holds the list rows; its query and parameters are set in onShow and rerun by
	 * posleUspeleAkcije.
	 */
	private DBTableModel mdlSpisak;

	public RegistarAkcijePoKomitentu(Application aApp) {
		super(aApp, 800, 370);
		setTitle("Registar akcijskog rabata za komitente i artikle");
		mdlSpisak = new DBTableModel();
		// The list stays empty until onShow gives the model a query.
		getTable().setModel(mdlSpisak);

		pack();
		SwingUtil.setFocusTo(txtSifraKomt, true);

    }


    protected void initComponents() {

		txtSifraKomt = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtSifraKomt.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKomt.setDocument(new NumberDocument(6));
		txtNazivKomt = SwingUtil.createReadOnlyTextField(322);
		// On focus loss this fills the read-only name from the KOMT row with the typed SIFRA;
		// unosIspravanDo treats an empty name as an unknown client.
		txtSifraKomt.addFocusListener(new NazivPoKljucuListener(txtSifraKomt, txtNazivKomt, "KOMT", "SIFRA", "NAZIV"));
		txtSifraKomt.addKeyListener(KeyListeners.browseKomt(txtSifraKomt, application));


		txtPosJedinica = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtPosJedinica.addFocusListener(new ProveraUnosaListener(this));
		txtPosJedinica.setDocument(new NumberDocument(5));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(322);
		txtPosJedinica.addFocusListener(new NazivPoKljucuListener(txtPosJedinica, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
		// komtId is still 0 here, and the Object array holds a boxed copy of that value, not a
		// live link to the field. The browse would therefore stay bound to client 0, so
		// unosIspravanDo rebinds it with the current id.
		BrowseListener.povezi(txtPosJedinica, "POSLOVNA AS P", "P.SIFRA",
							  new String[] {"P.NAZIV"},
							  new Object[]{"WHERE KOMTID=", komtId},
							  application, null);

		txtBar = SwingUtil.createSelectAllTextField(100, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));

		txtSifran = SwingUtil.createReadOnlyTextField(60);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(261);

		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		// onItemSelect triggers this listener's work directly through
		// SviPodaciZaSifruListener.odreagujZa when a list row is picked outside edit mode.
		txtDatumOd.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtRabat = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtRabat.setDocument(new NumberDocument(7,5));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));

		txtAkcija = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtAkcija.setDocument(new NumberDocument(7,5));
		txtAkcija.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the last input field jumps to the first button of the button panel.
		txtAkcija.setNextFocusableComponent(pnlButtons.getComponent(0));

	}


	protected void layoutComponents(Container aContainer) {
		// Builds one column of four rows: client, business unit, article, then the dates and both
		// discounts on one line.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 76));
		row.add(txtSifraKomt);
		row.add(txtNazivKomt);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pos. jedinica:", 76));
		row.add(txtPosJedinica);
		row.add(txtPoslovnaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 76));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 76));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do:", 60));
		row.add(txtDatumDo);
		row.add(SwingUtil.createJLabel("Rabat:", 60));
		row.add(txtRabat);
		row.add(SwingUtil.createJLabel("Akcija:", 60));
		row.add(txtAkcija);
		content.add(row);

		aContainer.add(content);

	}


	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(komtId);
		params.add(poslovnaId);

		// The parameters must stay in the order of the two placeholders, KOMTID first and
		// POSLOVNAID second; before any input both are 0.
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}


	protected void configureTable() {
		// A model with no columns, for example one whose query has not run, is left unconfigured.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFRA_POSLOVNE", "Sifra", 30, 40, 55);
		SwingUtil.setColumn(tblSpisak, "NAZIV_POSLOVNE", "Poslovna", 130, 210, 350);
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 50, 60, 70);
		SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", "Naziv", 160, 210, 350);
		SwingUtil.setColumn(tblSpisak, "DATUMOD", "Datum od", 50, 60, 130);
		SwingUtil.setColumn(tblSpisak, "DATUMDO", "Datum do", 50, 60, 130);
		SwingUtil.setColumn(tblSpisak, "RABAT", "Rabat", 30, 50, 60);
		SwingUtil.setColumn(tblSpisak, "AKC_RABAT", "Akc. rabat", 50, 60, 90);

		super.configureTable();
    }

    public void saEkrana() {
		// Empty or non-numeric text falls back to 0, which unosIspravanDo reports as a missing
		// code.
		sifraKomt = NumberUtil.strToIntDef(txtSifraKomt.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtPosJedinica.getText().trim(), 0);
		bar = txtBar.getText().trim();
		// A null date is what unosIspravanDo reports as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		rabat = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0.0);
		akcija = NumberUtil.strToDoubleDef(txtAkcija.getText().trim(), 0.0);


		// Each group of dodajUslov calls is followed by the readTab it filters. The order matters:
		// the client must resolve first, because the unit lookup below is filtered by the resolved
		// KOMTID. A unit code only matches under that client.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

		dodajUslov("SIFRA", sifraKomt);

		CursorTableModel rs = readTab("komt");
		komtId = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		dodajUslov("KOMTID", komtId);

		dodajUslov("SIFRA", poslovna);

		rs = readTab("poslovna");
		poslovnaId = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		// The article row is found by the id that Procedure.nadjiNomenId returns for the typed
		// code. When no row exists, the code and name fields are cleared and nomenId becomes 0.
		dodajUslov("ID", Procedure.nadjiNomenId(bar));
		rs = readTab("nomen");
		boolean result = rs.isEmpty() ? false : true;
		txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
		txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
		nomenId = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		SystemOut.println("KOMTID -------------------"+komtId+"----------------------------------------------");
		SystemOut.println("POSLOVNAID -------------------"+poslovnaId+"--------------------------------------");
		SystemOut.println("NOMENID -------------------"+nomenId+"--------------------------------------------");
    }


	public void naEkran() {
		// Clears the date and discount fields when no record is loaded; posleUspeleAkcije relies
		// on this to reset the form.
		txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
		txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
		// String concatenation gives Java's double text, so a discount of 5 shows as 5.0.
		txtRabat.setText(slogPronadjen ? ""+rabat : "");
		txtAkcija.setText(slogPronadjen ? ""+akcija : "");
	}


	/**
	 * Checks run top to bottom. Leaving a field returns true as soon as that field and everything
	 * above it are valid, so later fields are not checked yet. saEkrana runs first so every check
	 * sees current values and ids.
	 */
	public boolean unosIspravanDo(Component aKontrola) {
	// Return false to remain in the field aKontrola

    	if (aKontrola == txtSifraKomt) // don't check it when backing out
    		return true;
    		

		saEkrana(); // prepare all data for analysis

		if (sifraKomt == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifraKomt, true);
			return false;
		}

		// The name is filled by NazivPoKljucuListener, so an empty name after a non-zero code
		// means no matching client.
		if (txtNazivKomt.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod ovim imenom");
			SwingUtil.setFocusTo(txtSifraKomt, true);
			return false;
		}

		// Rebinding here makes the unit browse list only units whose KOMTID equals the client id
		// just resolved by saEkrana. Without it, the browse keeps the id bound earlier, first 0
		// from initComponents.
		if (aKontrola == txtPosJedinica) { // limit the browse to the selected client's business units
			BrowseListener.razvezi(txtPosJedinica);
			BrowseListener.povezi(txtPosJedinica, "POSLOVNA AS P", "P.SIFRA",
								  new String[] {"P.NAZIV"},
								  new Object[]{"WHERE KOMTID=", komtId},
								  application, null);
			return true;
		}

		// An empty unit code (0) skips this check. A non-zero code must match a poslovna row of
		// the selected client, or focus returns to the unit field.
		if (poslovna != 0) {
			dodajUslov("KOMTID", komtId);
			dodajUslov("SIFRA", poslovna);
			CursorTableModel rs = readTab("poslovna");
			boolean result = rs.isEmpty() ? false : true;
			txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			if (txtPoslovnaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji poslovna jedinica za navedenog komitenta");
				SwingUtil.setFocusTo(txtPosJedinica, true);
				return false;
			}
		}

		// Leaving the article field refreshes the list for the current client and unit, before the
		// article itself is validated.
		if (aKontrola == txtBar) {
			onShow();
			return true;
		}

		if (bar.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		if (bar.length() != 0 && txtSifranNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji artikal pod tom šifrom.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		if (aKontrola == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aKontrola == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}


		// after is strict, so equal dates pass; 10.05 to 10.05 is a valid one-day range, while
		// 11.05 to 10.05 is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aKontrola == txtRabat)
			return true;


		if (aKontrola == txtAkcija)
			return true;


		return true;

	}


	public void deletePressed(Component aKontrola) {
		// citanje reloads the ids and the record, so deletion goes ahead only when a row exists
		// for the current client, unit and article and the user confirms.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Da li ste sigurni da želite brisanje");
		if (!potvrda)
			return;
		super.deletePressed(aKontrola);
	}


	public void printPressed(Component aKontrola) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// Same parameter order as onShow, because SQL_REPORT has the same two placeholders.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(komtId);
		params.add(poslovnaId);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAkcijePoKomitentu", getTitle());
		// The report runs only when the print dialog is confirmed, with the title chosen in the
		// dialog.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarAkcijePoKomitentu", SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}


	public boolean citanje() {
		// saEkrana refreshes the three ids first, so the lookup matches what is on screen. When no
		// row is found, the dates reset to null and both discounts to 0.
		saEkrana();
		dodajUslov("KOMTID", komtId);
		dodajUslov("POSLOVNAID", poslovnaId);
		dodajUslov("NOMENID", nomenId);
		CursorTableModel rs = readTab("akcija");
		slogPronadjen = !rs.isEmpty();
		datumOd = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
		datumDo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;
		rabat = slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0;
		akcija = slogPronadjen ? rs.getDoubleAtCol("AKC_RABAT") : 0;
		return slogPronadjen;
	}


	public boolean upis() {
		// Writes the screen values under the client, unit and article ids that saEkrana has just
		// resolved.
		saEkrana();
		dodajUslov("KOMTID", komtId);
		dodajUslov("POSLOVNAID", poslovnaId);
		dodajUslov("NOMENID", nomenId);
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		dodajUpis("RABAT", rabat);
		dodajUpis("AKC_RABAT", akcija);
		return insertTab("akcija");
	}


	public boolean brisanje() {
		// Does not call saEkrana, so it uses the ids from the last read; deletePressed ensures
		// that read is the citanje just before it.
		dodajUslov("KOMTID", komtId);
		dodajUslov("POSLOVNAID", poslovnaId);
		dodajUslov("NOMENID", nomenId);
		return deleteTab("akcija");
	}

	/**
	 * After a save or delete, the list is requeried, the date and discount fields are cleared
	 * through naEkran with no record loaded, and focus returns to the article field for the next
	 * entry.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBar, true);
	}


	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 2 is ARTIKAL, the third column of SQL_LIST after SIFRA_POSLOVNE and
		// NAZIV_POSLOVNE, so the row's article code is copied into the article field.
		txtBar.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtDatumOd, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtDatumOd);
	}


}
