/*
 * Swing form for guest announcements, storing rows of najava_gosta keyed by GODINA and RBR and
 * listing the company year's rows in a table. saEkrana copies field text into the instance fields,
 * citanje loads a row and turns stored room and client IDs back into their codes, naEkran puts the
 * values on screen, and upis validates and then writes. dodajUslov and dodajUpis collect
 * conditions and values that the next readTab, insertTab or deleteTab uses, so each lookup adds
 * its conditions just before its own read. unosIspravanDo checks fields in screen order up to the
 * control being left, works out the meeting's end time and rejects bookings that overlap another
 * in the same room.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NajavaGosta extends RegistarFrame{

	private static final long serialVersionUID = 1L;

	/**
	 * Being static final, this is built once when the class loads, so the year in the WHERE clause
	 * is the value Procedure.godina_preduzeca held then. VREME and VREMEDO join hour and minute
	 * without padding, so 9 and 5 appear as "9:5".
	 */
	public static final String SQL_LIST = new StringBuilder("" +
			"select N.RBR, N.DATUM, CONCAT(N.TRAJANJE_OD_SAT, ':', N.TRAJANJE_OD_MIN) AS VREME,"
			+ "CONCAT(N.TRAJANJE_DO_SAT, ':', N.TRAJANJE_DO_MIN) AS VREMEDO, KOR.IME AS KORISNIK, " + 
			"K.NAZIV AS KOMITENT, N.GOST, N.NAPOMENA " + 
			"FROM najava_gosta as N LEFT OUTER JOIN korisnik as KOR ON KOR.JAVNA=N.KORISNIK  " + 
			"LEFT OUTER JOIN komt as K ON K.ID=N.KOMTID" + 
			"\tWHERE N.GODINA=").append(Procedure.godina_preduzeca).append(" ORDER BY N.RBR").toString();

	private int godina = 0;
	private int sifra = 0;
	private int korisnik = 0;
	private int zgrada = 0;
	/**
	 * Room code as typed on screen; prosid holds the matching prostorije ID, which is what gets
	 * stored.
	 */
	private int sifrapros = 0;
	/**
	 * Client code shown on screen; komtid is the komt row ID written to KOMTID, resolved from this
	 * code in saEkrana.
	 */
	private int komt = 0;
	private int komtid = 0;
	private String gost = "";
	private String napomena = "";
	private Date datum = null;
	private int sat = 0;
	private int min = 0;
	/**
	 * Start hour and minute of the meeting; the sastanakDo pair below holds the end, derived as
	 * start plus duration in unosIspravanDo.
	 */
	private int sastanakOdS = 0;
	private int sastanakOdM = 0;
	private int sastanakDoS = 0;
	private int sastanakDoM = 0;
	/**
	 * Duration entered in txtTrajanjeSat and txtTrajanjeMin.
	 */
	private int trajanjeSat = 0;
	private int trajanjeMin = 0;
	private int prosid = 0;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNaziv;
	private JTextField txtProstorija;
	private JTextField txtProstorijaNatpis;
	private JTextField txtZgrada;
	private JTextField txtZgradaNaziv;
	private JTextField txtKomt;
	private JTextField txtKomtNaziv;
	private JTextField txtGost;
	private JTextArea txtNapomena;
	private JTextField txtDatum;
	private JTextField txtSat;
	private JTextField txtMin;
	private JTextField txtKrajSastanka;
	private JTextField txtSastanakOdSat;
	private JTextField txtSastanakOdMin;
	private JTextField txtTrajanjeSat;
	private JTextField txtTrajanjeMin;
	private DBTableModel mdlSpisak;

	public NajavaGosta(Application app) {
		super(app);
		this.setTitle(" Najava gosta\t ");

		mdlSpisak = new DBTableModel();

		godina = Procedure.godina_preduzeca;
		korisnik = Procedure.sifra_korisnika;

		// txtDatum is only assigned in initComponents, so this line needs super(app) to have built
		// the components already.
		txtDatum.setText(Util.formatDate(new Date()));
		pack();
	}

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
		// Focus listener tied to najava_gosta.RBR, writing into the read-only txtSlobodnaSifra
		// beside the number field.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "najava_gosta", "RBR"));

		txtDatum = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		txtDatum.addFocusListener(new SviPodaciZaSifruListener(this));

		txtSat = SwingUtil.createSelectAllTextField(30, true);
		txtSat.setDocument(new NumberDocument(2));
		txtSat.addFocusListener(new ProveraUnosaListener(this));

		txtMin = SwingUtil.createSelectAllTextField(30, true);
		txtMin.setDocument(new NumberDocument(2));
		txtMin.addFocusListener(new ProveraUnosaListener(this));

		txtSastanakOdSat = SwingUtil.createSelectAllTextField(30, true);
		txtSastanakOdSat.setDocument(new NumberDocument(2));
		txtSastanakOdSat.addFocusListener(new ProveraUnosaListener(this));

		txtSastanakOdMin = SwingUtil.createSelectAllTextField(30, true);
		txtSastanakOdMin.setDocument(new NumberDocument(2));
		txtSastanakOdMin.addFocusListener(new ProveraUnosaListener(this));

		txtTrajanjeSat = SwingUtil.createSelectAllTextField(30, true);
		txtTrajanjeSat.setDocument(new NumberDocument(2));
		txtTrajanjeSat.addFocusListener(new ProveraUnosaListener(this));
		
		txtTrajanjeMin = SwingUtil.createSelectAllTextField(30, true);
		txtTrajanjeMin.setDocument(new NumberDocument(2));
		txtTrajanjeMin.addFocusListener(new ProveraUnosaListener(this));

		txtZgrada = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtZgrada.addFocusListener(new ProveraUnosaListener(this));
		txtZgrada.setDocument(new NumberDocument(6));

		txtZgradaNaziv = SwingUtil.createReadOnlyTextField(230);
		txtZgrada.addFocusListener(new NazivPoKljucuListener(txtZgrada,
				txtZgradaNaziv, "ZGRADE", "SIFRA", "NAZIV"));

		txtZgrada.addKeyListener(KeyListeners.browseZgrade(txtZgrada,
				application, potvrda));
		
		txtKorisnik = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new NumberDocument(6));

		txtKorisnikNaziv = SwingUtil.createReadOnlyTextField(230);
		txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik,
				txtKorisnikNaziv, "KORISNIK", "JAVNA", "NAZIV"));

		txtKorisnik.addKeyListener(KeyListeners.browseKorisnikKadrovi(
				txtKorisnik, application, potvrda));
		
		txtProstorija = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtProstorija.setDocument(new NumberDocument(6));
		txtProstorija.addFocusListener(new ProveraUnosaListener(this));

		txtProstorijaNatpis = SwingUtil.createReadOnlyTextField(230);
		// zgrada is passed as an int value, so this listener and the room browser below keep the
		// value it had here; unosIspravanDo rebinds the room browser with the building actually
		// entered.
		txtProstorija.addFocusListener(new NazivPoKljucuListener(txtProstorija,
				txtProstorijaNatpis, "PROSTORIJE", "SIFRA", "NAZIV","ZGRADA", 
				zgrada));

		txtProstorija.addKeyListener(KeyListeners.browseProstorije(txtProstorija,
				this.application, this.zgrada));
		
		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(7));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		txtKomtNaziv = SwingUtil.createReadOnlyTextField(230);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));

		txtGost = SwingUtil.createSelectAllTextField(280, true);
		txtGost.setDocument(new StringDocument(100));
		txtGost.addFocusListener(new ProveraUnosaListener(this));

		txtNapomena = SwingUtil.createTextArea();
		txtNapomena.addFocusListener(new ProveraUnosaListener(this));

		// Tab from the note moves to the first button, so pnlButtons must already hold its buttons
		// when initComponents runs.
		txtNapomena.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtKrajSastanka = SwingUtil.createReadOnlyTextField(50);

	}

	protected void layoutComponents(Container container) {

		// One column and as many rows as are added, one per labelled line below.
		JPanel content = createGridPane(0, 1);
		JPanel borderNapomena = createBorderPane();
		JPanel border = createBorderPane();

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr: ", 61));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		row.add(SwingUtil.createJLabel("Datum: ", 100));
		row.add(txtDatum);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik: ", 61));
		row.add(txtKorisnik);
		row.add(txtKorisnikNaziv);
		row.add(SwingUtil.createJLabel("Komitent: ", 100));
		row.add(txtKomt);
		row.add(txtKomtNaziv);

		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zgrada: ", 61));
		row.add(txtZgrada);
		row.add(txtZgradaNaziv);
		row.add(SwingUtil.createJLabel("Prostorija: ", 100));
		row.add(txtProstorija);
		row.add(txtProstorijaNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vreme: ", 61));
		row.add(txtSastanakOdSat);
		row.add(txtSastanakOdMin);
		row.add(SwingUtil.createJLabel("Trajanje (Sat/Min): ", 159));
		row.add(txtTrajanjeSat);
		row.add(txtTrajanjeMin);
		row.add(SwingUtil.createJLabel("Kraj sastanka: ", 100));
		row.add(txtKrajSastanka);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Gost: ", 61));
		row.add(txtGost);

		content.add(row);

		SwingUtil.addTitledBorder(borderNapomena, " Napomena ");

		row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtNapomena, 720, 75), BorderLayout.SOUTH);

		borderNapomena.add(row);

		border.add(content, BorderLayout.NORTH);
		border.add(borderNapomena, BorderLayout.SOUTH);

		container.add(border);
	}

	public boolean brisanje() {
		// saEkrana runs its own client lookup and uses up its conditions with readTab("komt"), so
		// it must come before the GODINA and RBR conditions are added for the delete.
		saEkrana();

		dodajUslov("GODINA", godina);
		dodajUslov("RBR", sifra);
		return this.deleteTab("najava_gosta");
	}

	public void deletePressed(Component control) {

		// Deleting is offered only after the last read found a row, and only once the user
		// confirms the prompt naming the number.
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder(
				"Najava \"").append(sifra).append("\"").toString());

		if (!potvrda)
			return;
		super.deletePressed(control);
	}

	public void onShow() {
		// The list query is set each time the form is shown, then the table columns are set up
		// from its result.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {

		// The model is attached and columns sized only when the query produced columns.
		if (mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(mdlSpisak);
			
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 60, 80);
			// VREME and VREMEDO get display titles that differ from their SQL aliases.
			SwingUtil.setColumn(tblSpisak, "VREME", "PO\u010f\u017c\u02ddETAK_SASTANKA", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "VREMEDO", "KRAJ_SASTANKA", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "GOST", 60, 80, 110);
			SwingUtil.setColumn(tblSpisak, "NAPOMENA", 60, 80, 180);

			super.configureTable();
		}
	}

	public void printPressed(Component control) {
		// Opens a separate report frame through the application.
		IzvjestajNajavaGosta form = new IzvjestajNajavaGosta(application);
		application.showFrame(form);
	}

	public boolean citanje() {

		// saEkrana supplies sifra for the key; godina was fixed in the constructor.
		saEkrana();
		dodajUslov("GODINA", godina);
		dodajUslov("RBR", sifra);
		CursorTableModel rs = readTab("najava_gosta");

		slogPronadjen = !rs.isEmpty();

		// Each field falls back to an empty default when no row matches, so a failed read clears
		// values left from the last record.
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		sat = slogPronadjen ? rs.getIntAtCol("SAT") : 0;
		min = slogPronadjen ? rs.getIntAtCol("MIN") : 0;
		korisnik = slogPronadjen ? rs.getIntAtCol("KORISNIK") : 0;
		zgrada = slogPronadjen ? rs.getIntAtCol("ZGRADA") : 0;
		prosid = slogPronadjen ? rs.getIntAtCol("PROSID") : 0;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		gost = slogPronadjen ? rs.getStringAtCol("GOST") : "";
		napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
		sastanakOdS = slogPronadjen ? rs.getIntAtCol("TRAJANJE_OD_SAT") : 0;
		sastanakOdM = slogPronadjen ? rs.getIntAtCol("TRAJANJE_OD_MIN") : 0;
		sastanakDoS = slogPronadjen ? rs.getIntAtCol("TRAJANJE_DO_SAT") : 0;
		sastanakDoM = slogPronadjen ? rs.getIntAtCol("TRAJANJE_DO_MIN") : 0;
		trajanjeSat = slogPronadjen ? rs.getIntAtCol("TRAJANJE_SAT") : 0;
		trajanjeMin = slogPronadjen ? rs.getIntAtCol("TRAJANJE_MIN") : 0;

		// PROSID holds the room row ID; the screen shows the room code, so it is looked up by ID
		// here.
		dodajUslov("ID", prosid);
		rs = readTab("prostorije");// Pronadji sifru prostorije
		sifrapros = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", prosid);
		rs = readTab("prostorije");// Pronadji sifru prostorije
		sifrapros = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		// Same for the client: KOMTID is resolved back to the client code shown in txtKomt.
		dodajUslov("ID", komtid);
		rs = readTab("komt");// Pronadji sifru komitenta
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	public void naEkran() {
		// With no record the date defaults to today and the other fields are emptied.
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(new Date()));
		txtSat.setText(slogPronadjen ? sat + "" : "");
		txtMin.setText(slogPronadjen ? min + "" : "");
		txtKorisnik.setText(slogPronadjen ? korisnik + "" : "");
		txtZgrada.setText(slogPronadjen ? zgrada + "" : "");
		txtProstorija.setText(slogPronadjen ? sifrapros + "" : "");
		txtKomt.setText(slogPronadjen ? komt + "" : "");
		txtGost.setText(slogPronadjen ? gost + "" : "");
		txtNapomena.setText(slogPronadjen ? napomena + "" : "");
		txtSastanakOdSat.setText(slogPronadjen ? sastanakOdS + "" : "");
		txtSastanakOdMin.setText(slogPronadjen ? sastanakOdM + "" : "");
		txtTrajanjeSat.setText(slogPronadjen ? sastanakDoS + "" : "");
		txtTrajanjeMin.setText(slogPronadjen ? sastanakDoM + "" : "");
		// These two calls come after the pair above and overwrite it, so the duration fields end
		// up showing the stored duration.
		txtTrajanjeSat.setText(slogPronadjen ? trajanjeSat + "" : "");
		txtTrajanjeMin.setText(slogPronadjen ? trajanjeMin + "" : "");
		// End time is shown unpadded, e.g. 14 and 0 show as "14:0".
		txtKrajSastanka.setText(slogPronadjen ? sastanakDoS + ":" + sastanakDoM : "");

		CursorTableModel rs;
		boolean result;
		// The room lookup runs whether or not a record was found, using the building and room code
		// currently held, and sets both prosid and the room name.
		dodajUslov("ZGRADA", zgrada);
		dodajUslov("SIFRA", sifrapros);
		rs = readTab("prostorije");
		result = !rs.isEmpty();
		prosid = result ? rs.getIntAtCol("ID") : 0;
		txtProstorijaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
		
		// Makes the name fields beside user, building and client refresh for the codes just
		// written.
		NazivPoKljucuListener.odreagujZa(txtKorisnik);
		NazivPoKljucuListener.odreagujZa(txtZgrada);
		NazivPoKljucuListener.odreagujZa(txtKomt);

	}

	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		sat = NumberUtil.strToIntDef(txtSat.getText().trim(), 0);
		min = NumberUtil.strToIntDef(txtMin.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		zgrada = NumberUtil.strToIntDef(txtZgrada.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		gost = txtGost.getText().trim();
		napomena = txtNapomena.getText().trim();
		sifrapros = NumberUtil.strToIntDef(txtProstorija.getText().trim(), 0);
		sastanakOdS = NumberUtil.strToIntDef(txtSastanakOdSat.getText().trim(),0);
		sastanakOdM = NumberUtil.strToIntDef(txtSastanakOdMin.getText().trim(),0);
		// Both sastanakDo fields take the duration text here; unosIspravanDo replaces them with
		// start plus duration before upis writes them.
		sastanakDoS = NumberUtil.strToIntDef(txtTrajanjeSat.getText().trim(),0);
		sastanakDoM = NumberUtil.strToIntDef(txtTrajanjeMin.getText().trim(),0);
		trajanjeSat = NumberUtil.strToIntDef(txtTrajanjeSat.getText().trim(),0);
		trajanjeMin = NumberUtil.strToIntDef(txtTrajanjeMin.getText().trim(),0);

		// When Opcije.komtpred is set, client codes are looked up within the current company only.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt);
		CursorTableModel rs = readTab("komt");
		// Client code 0 or one with no match leaves komtid at 0.
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
	}

	public boolean upis() {

		saEkrana();
		// Validating against pnlButtons runs every check, and it also sets prosid and the computed
		// end time that the writes below rely on.
		if (!unosIspravanDo(pnlButtons))
			return false;

		dodajUslov("GODINA", godina);
		dodajUslov("RBR", sifra);
		dodajUpis("DATUM", datum==null? Util.strToDate("01.01.0001") : datum);
		dodajUpis("SAT", sat);
		dodajUpis("MIN", min);
		dodajUpis("KORISNIK", korisnik);
		dodajUpis("PROSID", prosid);
		dodajUpis("ZGRADA", zgrada);
		dodajUpis("KOMTID", komtid);
		dodajUpis("GOST", gost);
		dodajUpis("NAPOMENA", napomena);
		dodajUpis("TRAJANJE_OD_SAT", sastanakOdS);
		dodajUpis("TRAJANJE_OD_MIN", sastanakOdM);
		dodajUpis("TRAJANJE_SAT", trajanjeSat);
		dodajUpis("TRAJANJE_MIN", trajanjeMin);
		dodajUpis("TRAJANJE_DO_SAT", sastanakDoS);
		dodajUpis("TRAJANJE_DO_MIN", sastanakDoM);

		return this.insertTab("najava_gosta");
	}

	public void posleUspeleAkcije() {
		// Refreshes the list so the saved or deleted row shows at once.
		mdlSpisak.requery();
		slogPronadjen = false;
		// With slogPronadjen false, naEkran clears the form but still runs its room lookup with
		// the last building and room code, which can refill the room name; it is cleared again
		// just below.
		naEkran();

		txtProstorijaNatpis.setText("");
		txtKrajSastanka.setText("");
		SwingUtil.setFocusTo(txtSifra, true);
		
	}

	public void onItemSelect(int row, int column, boolean editMode) {

		// Column 0 is RBR in SQL_LIST, so the selected row's number is put in the key field.
		txtSifra.setText(mdlSpisak.getValueAt(row, 0).toString());

		// In edit mode focus moves to the date so its focus listeners load the record; otherwise
		// the load is triggered directly.
		if (editMode)
			SwingUtil.setFocusTo(txtDatum, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtDatum);
	}
	
	/**
	 * Each "control == field" return stops the checks at the field being left, so only fields
	 * above it on screen must be valid. For example, leaving txtZgrada needs a number, a date and
	 * a user, but not yet a building.
	 */
	public boolean unosIspravanDo(Component control) {

		int trajanjeSastanka;
		
		if (control == txtSifra)
			return true;

		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite \u0161ifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (control == txtDatum)
			return true;
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		// A date that parsed but whose text is shorter than 10 characters is still rejected.
		if (txtDatum.getText().length() < 10) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravan datum !");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		// Leaving the user field empty fills it with Procedure.kor_javna, the same JAVNA key
		// SQL_LIST joins on; korisnik gets that value on the next saEkrana.
		if (control == txtKorisnik) {
			SystemOut.println("korisnik " + Procedure.kor_javna);
			if (korisnik == 0)
				txtKorisnik.setText(Procedure.kor_javna + "");
			return true;
		}

		if (korisnik == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite korisnika!");
			SwingUtil.setFocusTo(txtKorisnik, true);
			return false;
		}
		
		// The client is never required: no check below looks at komt.
		if (control == txtKomt)
			return true;

		if (control == txtZgrada)
			return true;
		
		if (zgrada == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite zgradu!");
			SwingUtil.setFocusTo(txtZgrada, true);
			return false;
		}

		if (zgrada != 0) {
			// A building counts as valid only if its name listener found a name, so a code with no
			// match in ZGRADE is refused.
			if (txtZgradaNaziv.getText().length() == 0) {
				// Nije pronadjena ni jedna sifra zgrade
				SwingUtil.prikaziNeispravanUnos(this,
						"Neispravna \u0161ifru zgrade.");
				SwingUtil.setFocusTo(txtZgrada, true);
				return false;
			}
		}
		
		// Rebinds the room browser so it only offers rooms of the building now entered.
		BrowseListener.razvezi(txtProstorija);
		BrowseListener.povezi(txtProstorija, "PROSTORIJE AS P", "P.SIFRA", new String[] {
				"P.NAZIV" }, new Object[] { "WHERE P.ZGRADA=",zgrada }, application,
				"registar.prostorija");
		
		if (control == txtProstorija){ 
			BrowseListener.razvezi(txtProstorija);
			BrowseListener.povezi(txtProstorija, "PROSTORIJE AS P", "P.SIFRA", new String[] {
					"P.NAZIV" }, new Object[] { "WHERE P.ZGRADA=",zgrada }, application,
					"registar.prostorija");
			return true;
		}
		
		CursorTableModel rs;
		boolean result;
		// Turns the room code into its ID for PROSID and shows the name. This only happens when a
		// room code was entered; with no code, prosid is 0.
		prosid = 0;
		if (sifrapros != 0) {
			dodajUslov("ZGRADA", zgrada);
			dodajUslov("SIFRA", sifrapros);
			rs = readTab("prostorije");
			result = !rs.isEmpty();
			prosid = result ? rs.getIntAtCol("ID") : 0;
			txtProstorijaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

			if (txtProstorijaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifru prostorije.");
				SwingUtil.setFocusTo(txtProstorija, true);
				return false;
			}

		}
		
		// A start hour of 0 is rejected below, so a meeting cannot start in the midnight hour.
		if (control == txtSastanakOdSat)return true;
		
		if(sastanakOdS == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sate!");
			SwingUtil.setFocusTo(txtSastanakOdSat, true);
			return false;
		}
		
		if(sastanakOdS > 23){
			SwingUtil.prikaziNeispravanUnos(this, "Sati ne mogu prelaziti 23.");
			SwingUtil.setFocusTo(txtSastanakOdSat, true);
			return false;
		}
		
		if (control == txtSastanakOdMin)return true;
		
		if(sastanakOdM > 59){
			SwingUtil.prikaziNeispravanUnos(this, "Minuti ne mogu prelaziti 59.");
			SwingUtil.setFocusTo(txtSastanakOdMin, true);
			return false;
		}
		
		if (sastanakOdS == 0 && sastanakOdM == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vreme!");
			SwingUtil.setFocusTo(txtSastanakOdSat, true);
			return false;
		}
		
		if (control == txtTrajanjeSat)return true;
		
		if(trajanjeSat > 23){
			SwingUtil.prikaziNeispravanUnos(this, "Sati ne mogu prelaziti 23.");
			SwingUtil.setFocusTo(txtTrajanjeSat, true);
			return false;
		}
		
		if (control == txtTrajanjeMin) return true;
		
		// Duration minutes may only be 0 or 30, giving steps of half an hour.
		if (trajanjeMin != 30 && trajanjeMin != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan broj minuta.");
			SwingUtil.setFocusTo(txtTrajanjeMin, true);
			return false;
		}

		if(trajanjeSat == 0 && trajanjeMin == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vreme!");
			SwingUtil.setFocusTo(txtTrajanjeSat, true);
			return false;
		}
	
		// Example: start 9:45 with duration 1:30 gives 10 and 75 here, and the carry below turns
		// that into 11:15.
		sastanakDoS = sastanakOdS + trajanjeSat;
		sastanakDoM = sastanakOdM + trajanjeMin;
		
		if(sastanakDoS == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite sate!");
			SwingUtil.setFocusTo(txtTrajanjeSat, true);
			return false;
		}
		
		if (control == txtTrajanjeMin) return true;
		// minute preko 59 prenosi u sate
		if (sastanakDoM > 59) {
			int dodatniSati = sastanakDoM / 60;
			sastanakDoS += dodatniSati;
			sastanakDoM %= 60;
		}

		if (sastanakDoS == 0 && sastanakDoM == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vreme!");
			SwingUtil.setFocusTo(txtTrajanjeSat, true);
			return false;
		}

		// Minutes since midnight: 9:45 is 585 and 11:15 is 675, a length of 90, which passes. End
		// hours are not wrapped, so 23:00 plus 2:00 ends at 25:0.
		int sastanakOd = sastanakOdS * 60 + sastanakOdM;
		int sastanakDo = sastanakDoS * 60 + sastanakDoM;
		trajanjeSastanka = sastanakDo - sastanakOd;

		if (trajanjeSastanka < 30) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Trajanje sastanka mora biti najmanje 30 minuta!");
			SwingUtil.setFocusTo(txtTrajanjeSat, true);
			return false;
		}

		// Finds announcements on the same date in the same building and room code; the parameters
		// below are added in the order of the placeholders.
		String preklapanje = "SELECT GOST , RBR , TRAJANJE_OD_SAT, TRAJANJE_OD_MIN, TRAJANJE_DO_SAT, TRAJANJE_DO_MIN "
				+
				"FROM najava_gosta AS N LEFT OUTER JOIN prostorije as P ON N.PROSID=P.ID " +
				"WHERE N.DATUM = ? AND N.ZGRADA = ? AND P.SIFRA = ? ";
		
		ArrayList<Object> params = new ArrayList<>();
		params.add(datum);
		params.add(zgrada);
		params.add(sifrapros);
		
		CursorTableModel postojecaNajava =  DataCollector.vratiKursorZa(preklapanje, params);
		System.out.println(postojecaNajava + " najavaaaaaaaaaaaaaaaaaaaaa //////////////////////////////////////////");
		for (int i = 0; i < postojecaNajava.getRowCount(); i++) {
			String gost = postojecaNajava.getStringAtCol(i, "GOST");
			int rbr = postojecaNajava.getIntAtCol(i, "RBR");
			int postojeciPocetniSat = postojecaNajava.getIntAtCol(i, "TRAJANJE_OD_SAT");
			int postojecaPocetnaMin = postojecaNajava.getIntAtCol(i, "TRAJANJE_OD_MIN");
			int postojeciZavrsniSat = postojecaNajava.getIntAtCol(i, "TRAJANJE_DO_SAT");
			int postojecaZavrsnaMin = postojecaNajava.getIntAtCol(i, "TRAJANJE_DO_MIN");

			// Times are compared as hour*100+minute, e.g. 9:45 becomes 945; with minutes below 60
			// this orders like clock time.
			int postojecePocetnoVrijeme = postojeciPocetniSat * 100 + postojecaPocetnaMin;
			int postojeceZavrsnoVrijeme = postojeciZavrsniSat * 100 + postojecaZavrsnaMin; 
			int novoPocetnoVrijeme = 	sastanakOdS * 100 + sastanakOdM;//novo vrijeme koje zelim dodati
			int novoZavrsnoVrijeme = sastanakDoS * 100 + sastanakDoM;
			int noviRbr = sifra;

			// Touching intervals count as overlapping: an existing 9:00 to 10:00 (900 to 1000)
			// against a new 10:00 to 11:00 gives 1000<=1000 and 1100>=900, so it is refused. The
			// row with the same RBR is skipped, so saving a record again does not clash with
			// itself.
			if (novoPocetnoVrijeme <= postojeceZavrsnoVrijeme && novoZavrsnoVrijeme >= postojecePocetnoVrijeme
					&& noviRbr != rbr) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Gost Redni broj: " + rbr
								+ " - " + gost + " je zakazan u terminu od "
								+ postojeciPocetniSat + ":"
								+ postojecaPocetnaMin + " Do "
								+ postojeciZavrsniSat + "-"
								+ postojecaZavrsnaMin);
				SwingUtil.setFocusTo(txtSastanakOdSat, true);
				return false;
			}
		}

		// Shows the computed end time once start, duration and the overlap check have all passed.
		txtKrajSastanka.setText(sastanakDoS + ":" + sastanakDoM);

		if (control == txtGost)
			return true;
		// The guest name is required only when validation goes past txtGost, such as on save.
		if (gost.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite gosta!");
			SwingUtil.setFocusTo(txtGost, true);
			return false;
		}

		if (control == txtNapomena)
			return true;

		return true;
	}

}
