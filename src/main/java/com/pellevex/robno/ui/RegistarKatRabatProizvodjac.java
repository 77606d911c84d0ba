/*
 * Provides a register window for rebate percentages keyed by category, manufacturer (a komt row),
 * number of days and start date. saEkrana reads the form into fields. unosIspravanDo checks them
 * in entry order and also resolves the typed manufacturer code to its komt ID. citanje, upis and
 * brisanje then use those key fields against kat_rabat_proizvodjac. The table lists rows for the
 * current category and manufacturer ID and is requeried after each successful action. Rows without
 * an end date carry DATUMDO 01.01.0001, and saving a new start date closes the earlier open row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarKatRabatProizvodjac extends
		RegistarFrame {

	/**
	 * Column order matters: onItemSelect reads columns 0, 1, 3, 4 and 5 by index, and
	 * configureTable sizes them by these aliases. The WHERE on K.ID keeps only rows whose komt row
	 * matched, so the outer join to komt adds no unmatched rows.
	 */
	public static final String SQL_LIST = "SELECT KR.`KATEGORIJA`,"+
	" K.SIFRA AS 'Sifra_proizvodjaca', K.NAZIV AS 'Proizvodac',"+
	" KR.BROJDANA AS 'Broj_dana',KR.DATUMOD AS 'Datum_od',"+
	"KR.DATUMDO AS 'Datum_do', KR.PROCENAT AS 'Procenat' "+
	"FROM kat_rabat_proizvodjac AS KR LEFT OUTER JOIN kategorija AS KAT ON KR.KATEGORIJA = KAT.SIFRA "+
	"LEFT OUTER JOIN komt AS K ON KR.KOMTID = K.ID "+
	"WHERE KR.KATEGORIJA = ? AND K.ID = ? ORDER BY KR.KATEGORIJA, K.SIFRA";

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Category code typed by the user; 0 means not entered, because strToIntDef falls back to 0.
	 */
	private int kategorija = 0;
	/**
	 * Manufacturer code as typed. komtid is the komt row ID looked up from it in unosIspravanDo,
	 * and only komtid is stored and used as a key.
	 */
	private int proizvodjac;
	private String nazivProizvodjaca;
	private int komtid = 0;
	private int brojDana;
	private double procenat = 0;
	/**
	 * Null when the field is empty or cannot be parsed; upis writes a null datumDo as 01.01.0001.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	private DBTableModel mdlSpisak;

	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	private JTextField txtProizvodjac;
	private JTextField txtProizvodjacNaziv;
	private JTextField txtBrojDana;
	private JTextField txtProcenat;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	public RegistarKatRabatProizvodjac(Application aApp) {
		super(aApp, 600, 350);
		setTitle("Unos kategorije rabata proizvođača");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
		// Focus starts on the category field, the first field in the order unosIspravanDo checks.
		SwingUtil.setFocusTo(txtKategorija, true);
	}

	protected void initComponents() {
		txtKategorija = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(320);
		txtKategorija.setDocument(new NumberDocument(11));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		// Fills txtKategorijaNatpis with the name for the typed code; unosIspravanDo treats an
		// empty caption as an unknown category.
		txtKategorija.addFocusListener(new NazivPoKljucuListener(
				txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA",
				"NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(
				txtKategorija, this.application));

		txtProizvodjac = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtProizvodjacNaziv = SwingUtil.createReadOnlyTextField(320);
		txtProizvodjac.setDocument(new NumberDocument(11));
		txtProizvodjac.addFocusListener(new ProveraUnosaListener(this));
		// The manufacturer name is not filled by a listener here but by the komt lookup in
		// unosIspravanDo.
		txtProizvodjac.addKeyListener(KeyListeners.browseKomt(
				txtProizvodjac, this.application));
		
		txtBrojDana = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtProcenat = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtProcenat.setDocument(new NumberDocument(6, 2));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));

		// Tab from the percent field goes straight to the first button in pnlButtons.
		txtProcenat.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel pnlFilteri = createGridPane(0, 1);
		JPanel pnlLine = createFlowPane();
		pnlLine.add(SwingUtil.createJLabel("Kategorija:", 100));
		pnlLine.add(txtKategorija);
		pnlLine.add(txtKategorijaNatpis);
		pnlFilteri.add(pnlLine);

		pnlLine = createFlowPane();
		pnlLine.add(SwingUtil.createJLabel("Proizvođač:", 100));
		pnlLine.add(txtProizvodjac);
		pnlLine.add(txtProizvodjacNaziv);
		pnlFilteri.add(pnlLine);

		pnlLine = createFlowPane();
		pnlLine.add(SwingUtil.createJLabel("Broj dana:", 100));
		pnlLine.add(txtBrojDana);
		pnlFilteri.add(pnlLine);
		
		pnlLine = createFlowPane();
		pnlLine.add(SwingUtil.createJLabel("Datum od:", 100));
		pnlLine.add(txtDatumOd);
		pnlLine.add(SwingUtil.createJLabel("Datum do:", 108));
		pnlLine.add(txtDatumDo);
		pnlFilteri.add(pnlLine);
		
		pnlLine = createFlowPane();
		pnlLine.add(SwingUtil.createJLabel("Procenat:", 100));
		pnlLine.add(txtProcenat);
		pnlFilteri.add(pnlLine);
		
		aContainer.add(pnlFilteri);
	}

	@Override
	public void onShow() {
		// Parameters follow the placeholders of SQL_LIST: category code, then komt ID. Before a
		// manufacturer has been validated, komtid is still 0.
		ArrayList<Object> param = new ArrayList<Object>();
		param.add(kategorija);
		param.add(komtid);
		mdlSpisak.setQuery(SQL_LIST, param);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Skips setup while the model has no columns yet.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);

		// velicina kolona
		SwingUtil.setColumn(tblSpisak, "KATEGORIJA", "Kategorija", 60, 120, 150);
		SwingUtil.setColumn(tblSpisak, "Sifra_proizvodjaca", 60, 120, 150);
		SwingUtil.setColumn(tblSpisak, "Proizvodac", 200, 320, 500);
		SwingUtil.setColumn(tblSpisak, "Broj_dana", 60, 90, 120);
		SwingUtil.setColumn(tblSpisak, "Datum_od", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Datum_do", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "Procenat", 60, 90, 120);

		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Only the form fields are read; komtid is not, so it keeps the value from the last
		// manufacturer lookup.
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		proizvodjac = NumberUtil.strToIntDef(txtProizvodjac.getText().trim(), 0);
		brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
	}

	public void naEkran() {
		// After a failed read the percent field is cleared rather than keeping an older value.
		txtProcenat.setText(slogPronadjen ? procenat + "" : "");
	}

	/**
	 * aControl is the field being left. Checks run in field order and return true as soon as they
	 * reach that field, so leaving a field validates only the fields before it. For example,
	 * leaving txtBrojDana checks category and manufacturer, resolves komtid and reloads the list.
	 * Each failure shows a message, moves focus back to that field and returns false; date do and
	 * percent are not checked here.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtKategorija) {
			return true;
		}
		saEkrana();

		// A nonzero code whose name listener left the caption empty counts as a category that does
		// not exist.
		if (kategorija == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unesite šifru kategorije.");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		} else if ((kategorija != 0)
				&& (txtKategorijaNatpis.getText().trim().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji kategorija pod tom šifrom!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		
		if (aControl == txtProizvodjac) {
			return true;
		}
		if (proizvodjac == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru proizvođača!");
			SwingUtil.setFocusTo(txtProizvodjac, true);
			return false;
		}
		// With Opcije.komtpred set, the manufacturer lookup is also restricted to the current
		// company code, Procedure.sifra_preduzeca.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", proizvodjac);
		CursorTableModel rs = readTab("komt");
		// An unknown code leaves komtid 0 and an empty name, which the next check rejects.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		nazivProizvodjaca = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		txtProizvodjacNaziv.setText(nazivProizvodjaca);
		if ((proizvodjac != 0)
				&& (txtProizvodjacNaziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unijeli ste nepostojuću šifru proizvođača!");
			SwingUtil.setFocusTo(txtProizvodjac, true);
			return false;
		}
		
		if (aControl == txtBrojDana) {
			// Leaving the days field reloads the list for the now known category and manufacturer
			// ID.
			onShow();
			return true;
		}
		if (brojDana == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana!");
			SwingUtil.setFocusTo(txtBrojDana, true);
			return false;
		}
		
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) {
			return true;
		}
		
		if (aControl == txtProcenat) {
			return true;
		}
		
		return true;
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Rereads the record by its key first, so no confirmation is shown and nothing is deleted
		// when no row matches the fields.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Kategorija \"" + kategorija + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aKontrola);
	}
	
	/**
	 * Opens the report window; no value from the form is passed to it.
	 */
	public void printPressed(Component aKontrola) {
		IzvjestajKatRabatProizvodjac irkp = new IzvjestajKatRabatProizvodjac(this.application);
		
		application.showFrame(irkp);
	}

	@Override
	public boolean citanje() {
		// The key is category, komt ID, number of days and start date. DATUMDO and PROCENAT are
		// loaded only when a row matches; otherwise they reset to null and 0.
		saEkrana();
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJDANA", brojDana);
		dodajUslov("DATUMOD", datumOd);
		
		CursorTableModel rs = readTab("kat_rabat_proizvodjac");
		slogPronadjen = !rs.isEmpty();
		
		datumDo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;
		procenat = slogPronadjen ? rs.getDoubleAtCol("PROCENAT") : 0;

		return slogPronadjen;
	}

	/**
	 * Rejects the save when an open row for the same category, manufacturer and days already
	 * starts later than datumOd. Otherwise it sets DATUMDO of earlier open rows to the day before
	 * datumOd, then inserts the new row. For example, with an open row from the 1st, saving one
	 * from the 10th gives the older row DATUMDO on the 9th.
	 */
	public boolean upis() {
		
		
		/*
		 * provjerava da li vec postoji otvoren slog (bez datuma do)
		 * sa kasnijim datumom od
		 */
		ArrayList<Object> param = new ArrayList<Object>();
		param.add(kategorija);
		param.add(komtid);
		param.add(brojDana);
		param.add(datumOd);
		// 01.01.0001 is the DATUMDO value stored for rows without an end date, as the insert below
		// shows.
		param.add(Util.strToDate("01.01.0001"));
		
		String sqlKontrola = "SELECT * FROM kat_rabat_proizvodjac WHERE " +
					" KATEGORIJA=? AND KOMTID=? AND BROJDANA=? AND DATUMOD > ? and DATUMDO = ? " +
					" order by DATUMOD DESC LIMIT  1";
		CursorTableModel c_datumKontrola = DataCollector.vratiKursorZa(sqlKontrola, param);
		
		if (!c_datumKontrola.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Već postoji unesen datum od");
			SwingUtil.setFocusTo(txtDatumOd, true);

			return false;
		}
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJDANA", brojDana);
		dodajUslov("DATUMOD", datumOd);
		
		// A missing end date is stored as the open-row marker, so the new row becomes the open
		// one.
		dodajUpis("DATUMDO", datumDo != null ? datumDo : Util.strToDate("01.01.0001"));
		dodajUpis("PROCENAT", procenat);
		
		/*
		 * ako postoji otvoren slog sa ranijim datumom od,
		 * datum do se postavi na datumOd-1 dan
		 */
		param = new ArrayList<Object>();
		param.add(kategorija);
		param.add(komtid);
		param.add(brojDana);
		param.add(datumOd);
		param.add(Util.strToDate("01.01.0001"));

		String sql = "SELECT * FROM kat_rabat_proizvodjac WHERE " +
				" KATEGORIJA=? AND KOMTID=? AND BROJDANA=? AND DATUMOD < ? and DATUMDO = ? " +
				" order by DATUMOD DESC LIMIT  1";

		CursorTableModel c_datum = DataCollector.vratiKursorZa(sql, param);
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		// The SELECT only decides whether to run the update; the update repeats the same
		// conditions rather than targeting the row found.
		if (!c_datum.isEmpty()) {
			// The first parameter feeds SUBDATE(?,1) in the SET part and the rest fill the WHERE
			// in order, which is why datumOd appears twice.
			paramsUpdate.add(datumOd);
			paramsUpdate.add(kategorija);
			paramsUpdate.add(komtid);
			paramsUpdate.add(brojDana);
			paramsUpdate.add(datumOd);
			paramsUpdate.add(Util.strToDate("01.01.0001"));
			
			IzmjenaPoljaZaDokument.izmjeniPolje("SUBDATE(?,1)", "kat_rabat_proizvodjac", "DATUMDO", " WHERE " +
					" KATEGORIJA=? AND " +
					" KOMTID=? " +
					" AND BROJDANA=? AND DATUMOD < ? AND DATUMDO = ?", 
					paramsUpdate
					, true);	
		}

		return insertTab("kat_rabat_proizvodjac");
	}

	/**
	 * Deletes by the same four-part key as citanje, so komtid must already have been resolved by
	 * the manufacturer lookup.
	 */
	public boolean brisanje() {
		dodajUslov("KATEGORIJA", kategorija);
		dodajUslov("KOMTID", komtid);
		dodajUslov("BROJDANA", brojDana);
		dodajUslov("DATUMOD", datumOd);
		
		return deleteTab("kat_rabat_proizvodjac");
	}

	@Override
	public void posleUspeleAkcije() {
		// Clearing the found flag before naEkran empties the percent field. Focus moves to the
		// days field so the next row for the same category and manufacturer can be entered.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtBrojDana, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Indices follow SQL_LIST: 0 is category, 1 manufacturer code, 3 days, 4 and 5 the dates.
		// Column 2, the name, is skipped because the lookup fills it. Dates are parsed as SQL date
		// strings and reformatted for the form.
		txtKategorija.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtProizvodjac.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		txtBrojDana.setText(mdlSpisak.getValueAt(aRow, 3).toString());
		txtDatumOd.setText(Util.formatDate(Util.sqlDateToDate(
				Util.strToSQLDate(mdlSpisak.getValueAt(aRow,4).toString()))));
		txtDatumDo.setText(Util.formatDate(Util.sqlDateToDate(
				Util.strToSQLDate(mdlSpisak.getValueAt(aRow,5).toString()))));
		if (aEditMode) {
			SwingUtil.setFocusTo(txtProcenat, true);
		} else {
			// Outside edit mode, focus is not moved; the same listener type attached to
			// txtProcenat is triggered directly.
			SviPodaciZaSifruListener.odreagujZa(txtProcenat);
		}
	}
}
