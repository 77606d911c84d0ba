/*
 * Lists ledger rows from the nal table that have a nonzero POTRAZ, filtered by account, invoice,
 * amount, customer, traveller, description, period and posting state, and shows them in a table
 * with a running total. initComponents builds the fields and their lookups, and the layout methods
 * place them. saEkrana copies the form into the filter fields. unosIspravanDo checks each field as
 * focus leaves it. printPressed validates, builds the SQL and its bound parameters, loads the
 * cursor into pom_kartica, configures the table, sums UKIZNOS and prepares the report from that
 * same cursor.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.KarticaKomitenta;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvPregledUplata extends IzvjestajMrezaFrame
{

	/**
	 * Filter values copied from the form by saEkrana; empty text becomes null for strings and 0
	 * for numbers, and these values decide which conditions printPressed adds to the query.
	 */
	private String racun = "", konto = "";
	private double iznos = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * komt is the customer code typed on the form; komtid is the database ID that printPressed
	 * looks up from it; putnik is bound directly.
	 */
	private int komt = 0, putnik = 0, komtid = 0;
	private String opis = "";
	/**
	 * Set by unosIspravanDo: true after focus leaves a date field, false after the account,
	 * invoice, amount or description field, and read when focus leaves the customer field.
	 */
	private boolean ocisti = false;
	private JTextField txtKonto, txtKontoNatpis, txtRacun, txtUkIznos, txtDatumOd, txtDatumDo, txtKomt, txtOpis,
			txtKomtNatpis;
	private JTextField txtPutnik, txtPutnikNatpis, txtSaldoUkupno;
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;

	CursorTableModel kursor_zaListu;

	private static final long serialVersionUID = 1L;

	public IzvPregledUplata( Application aApplication ) {
		super(aApplication);

		setTitle("Uplate");
		
		// The default period spans the whole company year, from the first of January to the
		// thirty-first of December of Procedure.godina_preduzeca.
		txtDatumOd.setText("01.01." +  Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." +   Procedure.godina_preduzeca);
		
		// Starts with an empty model so the table has one before any query; printPressed replaces
		// it with the result cursor.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		
		pack();
	}

	protected void initComponents() {

		// Shared F6 handler on the customer, traveller and date fields and on the table; it opens
		// the customer card for whatever code komt held at the last saEkrana call.
		KeyListener kartica = new KeyListener() {
			public void keyReleased( KeyEvent e ) {}

			public void keyPressed( KeyEvent e ) {
				if (e.getKeyCode() == KeyEvent.VK_F6) {
					KarticaKomitenta form = new KarticaKomitenta(application, komt/* KOMT.SIFRA */);
					application.showFrame(form);
				}
			}

			public void keyTyped( KeyEvent e ) {}
		};

		tblSpisak = getTable(700, 300);

		txtKonto = SwingUtil.createSelectAllTextField(120, true, 4);
		txtKonto.setDocument(new StringDocument(30));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(290);
		// On focus loss, looks up the typed code in KONT and shows its NAZ in the read-only
		// caption; an empty caption later marks an unknown code.
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtRacun = SwingUtil.createSelectAllTextField(150, true);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(15));

		txtUkIznos = SwingUtil.createSelectAllTextField(150, true, 4);
		txtUkIznos.addFocusListener(new ProveraUnosaListener(this));
		txtUkIznos.setDocument(new NumberDocument(15, 2));

		txtKomt = SwingUtil.createSelectAllTextField(70, true, 4);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.setDocument(new NumberDocument(11));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(340);
		txtKomt.addKeyListener(kartica);
		// Same caption lookup for customers, from komt by SIFRA into NAZIV, which the customer
		// check in unosIspravanDo relies on.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application, potvrda));
		
		txtPutnik = SwingUtil.createSelectAllTextField(70, true, 4);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(11));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(340);
		txtPutnik.addKeyListener(kartica);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "putnik", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtOpis = SwingUtil.createSelectAllTextField(220, true);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setDocument(new StringDocument(40));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addKeyListener(kartica);

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true, 4);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addKeyListener(kartica);

		tblSpisak.addKeyListener(kartica);

		txtSaldoUkupno = SwingUtil.createReadOnlyTextField(200, 30, 18, 4, Color.red, Color.white);

		// The option's numeric value picks the default radio button: 3 preselects Sve, and any
		// other value preselects Knjiženo.
		final double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", !(opcijaBezBrisanjaIznos == 3));
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
	}

	public void saEkrana() {
		// Trimmed empty text becomes null and empty or unparsable numbers become 0, e.g. an
		// Uk.Iznos of "abc" yields iznos 0, so no amount condition is added.
		konto = TextUtil.nullIfEmpty(txtKonto.getText().trim());
		racun = TextUtil.nullIfEmpty(txtRacun.getText().trim());
		iznos = NumberUtil.strToDoubleDef(txtUkIznos.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		opis = TextUtil.nullIfEmpty(txtOpis.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	public void onShow() {}

	protected void layoutComponentsEast( Container aContainer ) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoActionMreza(this, "Prikaz uplata", "finansije/IzvPregledRacuna" )));
		aContainer.add(content);
	}

	protected void layoutComponentsWest( Container aContainer ) {
		
		final boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		// When the option is off, the radio group is not shown and Sve is forced, so printPressed
		// adds no KNJIZENO condition.
		if (opcijaBezBrisanja) aContainer.add(SwingUtil.createRadioGroupPane(rBtns, false));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
	}

	/**
	 * Validates the form after focus leaves control, and returns false after showing a message and
	 * moving focus to the faulty field. printPressed calls it with null, which matches none of the
	 * control branches, so both the account check and the customer check run.
	 */
	public boolean unosIspravanDo( Component control ) {
		saEkrana();

		if (control == txtKonto) {
			ocisti = false;

			// Leaving the account field resets the period to the full company year.
			txtDatumOd.setText("01.01." +  Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." +  Procedure.godina_preduzeca);

			return true;
		}
		// a list of accounts separated by commas has no single name to check
		if (konto != null) {
			// The caption stays empty when the lookup found no account, so an empty caption with a
			// single code means an unknown code.
			if (txtKontoNatpis.getText().length() == 0) {
				if (!txtKonto.getText().contains(",")) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
					SwingUtil.setFocusTo(txtKonto, true);
					return false;
				}
			}
		}

		// The invoice and amount branches return before the customer check, so a bad customer code
		// is reported only when focus leaves a later field or from printPressed.
		if (control == txtRacun) {
			ocisti = false;
			return true;
		}
		if (control == txtUkIznos) {
			ocisti = false;
			return true;
		}
		if (control == txtKomt) {

			SystemOut.println("----------------------ocisti--------------prviPut=" + ocisti);

			// When the previous exit was from a date field, leaving the customer field clears the
			// account, invoice and amount fields and the customer code itself.
			if (ocisti == true){
				SystemOut.println("----------------------ocisti1--------------prviPut=" + ocisti);
				
				txtKonto.setText("");
				txtRacun.setText("");
				txtUkIznos.setText("");
				txtKomt.setText("");
			}
			return true;
		}
		// A nonzero code with an empty caption means the customer lookup found nothing.
		if (komt != 0) {
			if (txtKomtNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}
		}

		if (control == txtKomt) {
			return true;
		}
		if (control == txtOpis) {
			ocisti = false;
			return true;
		}
		if (control == txtDatumOd) {
			ocisti = true;
			return true;
		}
		if (control == txtDatumDo) {
			ocisti = true;
			return true;
		}
		return true;
	}

	@Override
	protected void configureTable() {
		// Before the first query the model has no columns, so setup is skipped. Afterwards it
		// attaches the result and sets width bounds for each named column before the base
		// configuration runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(getTable(), "DATUM", 70, 200, 220);
			SwingUtil.setColumn(getTable(), "RACUN", "RAČUN", 50, 80, 200);
			SwingUtil.setColumn(getTable(), "VK", 30, 50, 100);
			SwingUtil.setColumn(getTable(), "NAL", 30, 50, 100);
			SwingUtil.setColumn(getTable(), "RED", 30, 50, 100);
			SwingUtil.setColumn(getTable(), "OPIS", 180, 330, 400);
			SwingUtil.setColumn(getTable(), "KOMT", 50, 65, 100);
			SwingUtil.setColumn(getTable(), "NAZIV", 250, 330, 400);
			SwingUtil.setColumn(getTable(), "KONTO", 60, 85, 120);
			SwingUtil.setColumn(getTable(), "UKIZNOS", 80, 85, 120);
			super.configureTable();
		}
	}

	@Override
	public void printPressed( Component aControl, String aName, String aReport ) {
		
		if (!unosIspravanDo(null)) return;
		
		saEkrana();

		String dodatniUslovi = "";

		// Sve adds no condition, so both posted and unposted rows appear.
		if (radioKnjizeno.isSelected()) dodatniUslovi += " and N.KNJIZENO = 'D'";
		if (radioNeknjizeno.isSelected()) dodatniUslovi += " and N.KNJIZENO = 'N'";
		
		// The customer code is resolved to its ID. The conditions added with dodajUslov apply to
		// the following readTab, and an empty result leaves komtid at 0, so no customer condition
		// is added.
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komt); // uzimam udata sifru komitenta
		CursorTableModel rs = readTab("komt");
		boolean result = rs.isEmpty() ? false : true;
		komtid = result ? rs.getIntAtCol("ID") : 0; // uzimam ID komitenta 

		String chek = "";
		// The posting state is appended to the end-date report parameter, e.g. the formatted end
		// date followed by " (NEKNJIŽENO)"; Sve appends nothing.
		chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo) + chek);
		paramsMap.put("datumod", Util.formatDate(datumOd));
		paramsMap.put("putnik", putnik);
		paramsMap.put("putnikNaziv", txtPutnikNatpis.getText());

		ArrayList<Object> params = new ArrayList<Object>();

		// Parameters are added under the same tests and in the same order as their placeholders in
		// sql_list, so they line up. For example, racun "R1" and komtid 5 with no amount give
		// ["R1", 5] for " AND RACUN=? AND K.ID=?".
		if (iznos != 0) params.add(iznos);
		if (racun != null) params.add(racun);
		if (komtid != 0) params.add(komtid);
		if (putnik != 0) params.add(putnik);
		if (opis != null) params.add(new String("%" + opis + "%"));
		// Both BETWEEN bounds are added together, guarded only by the end date, matching the
		// single date test in the SQL.
		if (datumDo != null) {
			params.add(datumOd);
			params.add(datumDo);
		}
		// Account IDs are inlined into the IN clause as text rather than bound as parameters.
		String idSvihKonta = vratiIdSvihKonta(konto);

		String sql_list;
		// Rows are ordered by date, newest first, then by invoice. The left joins keep rows that
		// have no matching customer or account.
		sql_list = "SELECT N.DATD AS 'DATUM',N.RACUN AS 'RACUN',N.VRSTA VK,N.NALOG NAL,N.RED,N.OPIS,K.SIFRA AS 'KOMT',"
				+ "concat('  ',K.NAZIV) AS 'NAZIV', KO.KONTO AS 'KONTO', N.POTRAZ AS 'UKIZNOS'"
				+ " FROM nal AS N" + "  LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID" + " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
				+ " WHERE N.SIFRA<>0 and N.POTRAZ<>0"
				+ (idSvihKonta == null ? " " : " AND N.KONTID IN (" + idSvihKonta + ")")
				+ dodatniUslovi
				+ (iznos != 0 ? " AND N.POTRAZ=? " : "") 
				+ (racun != null ? " AND RACUN=? " : "") 
				+ (komtid != 0 ? " AND K.ID=?" : "") 
				+ (putnik != 0 ? " AND K.PUTNIK=?" : "") 
				+ (opis != null ? " and N.OPIS LIKE ?" : " ")
				+ (datumDo != null ? " AND (N.DATD BETWEEN ? AND ?) " : "")
				+ " order by 1 desc,2";

		pom_kartica = DataCollector.vratiKursorZa(sql_list, params);

		report = aReport;

		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// Sums the UKIZNOS column of the result and shows the total rounded to two decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone( pom_kartica, new String[] { "UKIZNOS" } );

		txtSaldoUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKIZNOS"), 2)).trim());

		// The report is prepared from the same cursor that the table shows, before the base class
		// handles printing.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Reloads the filters and redisplays them for the selected row, moving focus to the start date
	 * when the row is opened for editing.
	 */
	public void onItemSelect( int aRow, int aColumn, boolean aEditMode ) {
		
		saEkrana();
		slogPronadjen = true;
		naEkran();
		if (aEditMode) {
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
	}

	protected void layoutComponentsCenter( Container aContainer ) {
		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto: ", 70));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun: ", 70));
		row.add(txtRacun);
		row.add(SwingUtil.createJLabel("Uk.Iznos: ", 110));
		row.add(txtUkIznos);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komt: ", 70));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik: ", 70));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis: ", 70));
		row.add(txtOpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dat.od:", 70));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 60));
		row.add(txtDatumDo);
		content.add(row);
	
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo( Container aContainer ) {
		JPanel row;

		row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtKonto )));
		row.add(SwingUtil.createJLabel("Ukupno:", 580, 22, Color.red));
		row.add(txtSaldoUkupno);
		aContainer.add(row);
	}

	/**
	 * Turns a comma-separated list of account codes into a comma-separated list of their IDs.
	 * Codes are trimmed, and a code that is not found contributes 0, e.g. "2020, 9999" with only
	 * 2020 known as ID 14 gives "14, 0". Each lookup sets its own conditions just before findCol.
	 */
	private String vratiIdSvihKonta( String konta ) {
		if (konta == null) return null;

		String sifreKonta[] = konta.split(",");

		int idkonta;
		CursorTableModel rs;
		String idSvihKonta = "";

		for (int i = 0; i < sifreKonta.length; i++) {
			if (Opcije.kontpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("KONTO", sifreKonta[i].trim()); // uzimam udata sifru konta

			rs = findCol("kont", "ID");

			idkonta = rs.isEmpty() ? 0 : rs.getIntAtCol("ID"); // uzimam ID konta

			idSvihKonta += idkonta;
			// The separator is skipped after the last code, so the result has no trailing comma.
			if (i != sifreKonta.length - 1) idSvihKonta += ", ";
		}

		return idSvihKonta;
	}
}
