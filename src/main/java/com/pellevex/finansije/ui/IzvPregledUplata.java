/*
 * Builds a Swing screen that lists and prints payments: rows of the nal table with a nonzero
 * POTRAZ amount, joined to komt and kont. Filters are account codes, invoice, exact amount, client
 * code, putnik, description and a date range. saEkrana copies the form into instance fields.
 * unosIspravanDo checks each field as focus leaves it and sets or acts on the ocisti flag.
 * printPressed turns the non-empty filters into a parameterised SQL query, loads the result into
 * pom_kartica, sizes the table columns, totals UKIZNOS and prepares the report before handing over
 * to the superclass.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvPregledUplata extends IzvjestajMrezaFrame {

	private String racun = "";
	private double iznos = 0;
	private String konto = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Client code as typed. It is resolved to the database ID komtid in printPressed before it is
	 * used in the query.
	 */
	private int komt = 0;
	private int putnik = 0;
        /**
         * komt table ID found from komt in printPressed, and 0 when no row matches. Only a nonzero
         * value adds the K.ID filter.
         */
        private int komtid=0;
	private String opis = "";
	/**
	 * Set true after leaving either date field and false after most other fields. While it is
	 * true, leaving the client field empties the account, invoice, amount and client fields, so
	 * the next search starts fresh.
	 */
	private boolean ocisti = false;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtRacun;
	private JTextField txtUkIznos;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtKomt;
	private JTextField txtOpis;
	private JTextField txtKomtNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;

	private JTextField txtSaldoUkupno;
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	CursorTableModel kursor_zaListu;
	private static final long serialVersionUID = 1L;

	public IzvPregledUplata(Application app) {
		super(app);
		this.setTitle("Uplate");
		// txtDatumOd and txtDatumDo are created only in initComponents, so super(app) must already
		// have run it, or these calls would fail on null. The default range is the whole company
		// year.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		pack();
	}

	protected void initComponents() {

		// F6 otvara karticu komitenta
		KeyListener kartica = (new KeyListener() {

			public void keyPressed(KeyEvent e) {

				if (e.getKeyCode() == KeyEvent.VK_F6) {
					KarticaKomitenta form = new KarticaKomitenta(application,
							komt);
					application.showFrame(form);

				}

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {

			}

		});


		tblSpisak = getTable(800, 300);

		txtKonto = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtKonto.setDocument(new StringDocument(30));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(290);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto,
				txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtRacun = SwingUtil.createSelectAllTextField(150, true);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(15));

		txtUkIznos = SwingUtil.createSelectAllTextField(150, true, SwingConstants.RIGHT);
		txtUkIznos.addFocusListener(new ProveraUnosaListener(this));
		txtUkIznos.setDocument(new NumberDocument(15, 2));

		txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.setDocument(new NumberDocument(11));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(340);
		txtKomt.addKeyListener(kartica);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomtNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application,
				potvrda));

		txtPutnik = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(11));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(340);
		txtPutnik.addKeyListener(kartica);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,
				txtPutnikNatpis, "putnik", "SIFRA", "NAZIV"));
		txtPutnik
				.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		txtOpis = SwingUtil.createSelectAllTextField(220, true);
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.setDocument(new StringDocument(40));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addKeyListener(kartica);

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addKeyListener(kartica);

		tblSpisak.addKeyListener(kartica);

		txtSaldoUkupno = SwingUtil.createReadOnlyTextField(200, 30, 18,
				SwingConstants.RIGHT, Color.red, Color.WHITE);

		// Opcije podataka
		double opcijaBezBrisanjaIznos = Opcija
				.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo",
				(opcijaBezBrisanjaIznos != 3));
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve",
				(opcijaBezBrisanjaIznos == 3));

	}

	public void saEkrana() {
		// Blank text becomes null, and a null filter is left out of the query. A comma-separated
		// list such as "1200,1210" is kept whole here and split in printPressed.
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		racun = TextUtil.nullIfEmpty(txtRacun.getText().trim());
		// Text that does not parse falls back to 0, and 0 means "no filter" for amount, client and
		// putnik.
		iznos = NumberUtil.strToDoubleDef(txtUkIznos.getText().trim(), 0.0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		opis = TextUtil.nullIfEmpty(txtOpis.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	public void onShow() {

	}

	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		// The button label is the same string that printPressed and configureTable compare to add
		// and lay out the percentage columns.
		if (Dodatak.msprom())
			content.add(createButton(new DoActionMreza(this,
				"Prikaz uplata sa procentom", "finansije/IzvPregledRacunaMsProm")));

		content.add(createButton(new DoActionMreza(this,
				"Prikaz uplata", "finansije/IzvPregledRacuna")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		boolean opcijaBezBrisanja = Opcija
				.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		// Without this option the radio group is never shown, and "Sve" is forced so the list is
		// not limited by KNJIZENO.
		if (opcijaBezBrisanja)
			aContainer.add(SwingUtil.createRadioGroupPane(rBtns, false));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
	}

	public boolean unosIspravanDo(Component control) {
		saEkrana();
		// Leaving the account field resets the dates to the company year and returns before any
		// other check runs.
		if (control == txtKonto) {
			ocisti = false;
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}
		// An account code whose name lookup left the caption empty is rejected. A value with a
		// comma is a list that the lookup cannot name, so it is allowed through.
		if ((konto != null) && (txtKontoNatpis.getText().length() == 0) && !txtKonto.getText().contains(",")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (control == txtRacun) {
			ocisti = false;
			return true;
		}
		if (control == txtUkIznos) {
			ocisti = false;
			return true;
		}
		// Leaving the client field returns true before the client-name check below. With ocisti
		// set, it first empties four fields, the client field among them.
		if (control == txtKomt) {
			SystemOut.println("----------------------ocisti--------------"
					+ "prviPut=" + ocisti);
			if (ocisti) {
				SystemOut.println("----------------------ocisti1--------------"
						+ "prviPut=" + ocisti);
				txtKonto.setText("");
				txtRacun.setText("");
				txtUkIznos.setText("");
				txtKomt.setText("");
			}
				return true;

		}
			// This runs for the remaining controls and for a null control, so printPressed also
			// rejects a client code that found no name.
			if ((komt != 0) && (txtKomtNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}

			if (control == txtKomt) {
				return true;
			}

			if (control == txtOpis) {
				ocisti = false;
				return true;
			}
			// Leaving a date field marks the search as done, so the next visit to the client field
			// clears the earlier filters.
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


	protected void configureTable() {

		// This is skipped while the cursor has no columns, as it does before the first print.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Percentage layout: zero widths for RACUN, VK, NAL and RED, plus display headers for
			// the three computed percentage columns.
			if (name.equalsIgnoreCase("Prikaz uplata sa procentom")) {
			SwingUtil.setColumn(getTable(), "DATUM", 70, 100, 150);
                        SwingUtil.setColumn(getTable(), "RACUN", 0,0, 0);
                        SwingUtil.setColumn(getTable(), "VK", 0,0, 0);
                        SwingUtil.setColumn(getTable(), "NAL", 0,0, 0);
                        SwingUtil.setColumn(getTable(), "RED", 0,0, 0);
			SwingUtil.setColumn(getTable(), "OPIS", 100, 120, 150);
			SwingUtil.setColumn(getTable(), "KOMT", 50, 65, 100);
			SwingUtil.setColumn(getTable(), "NAZIV", 250, 330, 400);
			SwingUtil.setColumn(getTable(), "KONTO", 60, 85, 120);
			SwingUtil.setColumn(getTable(), "UKIZNOS", 60, 95, 135);
			SwingUtil.setColumn(getTable(), "PROCENAT_SA_PDV", " % IZNOS_PDV", 60, 95, 135);
			SwingUtil.setColumn(getTable(), "UKIZNOS_BEZPDV", "IZNOS_BEZ_PDV", 60, 95, 135);
			SwingUtil.setColumn(getTable(), "PROCENAT", " % IZNOS", 60, 95, 135);
			}
			// These calls follow the block above and run for every report name.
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
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validating with no field runs the account and client-code checks, so an unknown code
		// stops printing here. Printing ends the search, as leaving the invoice field does.
		if (!unosIspravanDo(null)) {
			return;
		}
		ocisti = false;

		saEkrana();
		String dodatniUslovi = "";
		// Dodatni uslov za knjižene i neknjižene
		if (radioKnjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'D'";
		}
		if (radioNeknjizeno.isSelected()) {
			dodatniUslovi += " and N.KNJIZENO = 'N'";
		}
                // The client lookup is limited to the company when komtpred is on. With no client
                // code entered it searches for code 0, and if nothing is found komtid stays 0.
                if (Opcije.komtpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", komt);
                CursorTableModel rs=readTab("komt");
                boolean result=!rs.isEmpty();
                komtid=result?rs.getIntAtCol("ID"):0;

                // Takes the tax rate from the porez row with SIFRA 1. When that row is missing the
                // rate is 0, which makes bezPoreza 0 and the net amount equal to the gross.
                dodajUslov("SIFRA", 1);
                rs=readTab("porez");
		double porezProcenat= !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT"):0.00;
                // This is the tax share of a gross amount. At 20 %, bezPoreza is 20/120 ≈ 0.1667,
                // so a POTRAZ of 120 gives UKIZNOS_BEZPDV = 120 − 20 = 100.
                double bezPoreza = porezProcenat/(porezProcenat+ 100) ;

                // This suffix is added to the printed end date so the report shows which KNJIZENO
                // filter was used.
                String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "";

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("datumdo", Util.formatDate(datumDo) + chek);
		paramsMap.put("datumod", Util.formatDate(datumOd));
		paramsMap.put("putnik", putnik);
		paramsMap.put("putnikNaziv", txtPutnikNatpis.getText());

		// Values are added in the same order as their '?' marks appear in the WHERE clause:
		// amount, invoice, client ID, putnik, description and the two dates. Reordering either
		// side would bind values to the wrong conditions.
		ArrayList<Object> params = new ArrayList<Object>();
		if (iznos != 0)
			params.add(iznos);
		if (racun != null)
			params.add(racun);
		if (komtid != 0)
			params.add(komtid);
		if (putnik != 0)
			params.add(putnik);
		if (opis != null)
			params.add("%" + opis + "%");
		if (datumDo != null) {
			params.add(datumOd);
			params.add(datumDo);
		}
                

            // konta odvojena zarezom idu kao parametri za IN (...)
            if (konto!=null){
		// For example, "1200,1210" gives two codes, and konto becomes "?,?" for the IN list. The
		// codes go to the front of params because KO.KONTO IN comes before every other
		// placeholder.
		List<String> lista = Arrays.asList(konto.split(","));
                konto="";
		for (int i = 0; i < lista.size(); i++) {
			konto += "?"+( (i < lista.size() - 1) ? "," : "");
		}
                params.addAll(0, lista);
            }
		String sql_list = "SELECT N.DATD AS 'DATUM',N.RACUN AS 'RACUN',N.VRSTA VK,N.NALOG NAL,N.RED,N.OPIS,K.SIFRA AS 'KOMT',concat('  ',K.NAZIV) AS 'NAZIV', "
				+ " KO.KONTO AS 'KONTO', N.POTRAZ AS 'UKIZNOS' "
				+ (aName.equalsIgnoreCase("Prikaz uplata sa procentom") ?
                                    " ,ROUND(( N.POTRAZ * K.PROCENAT_PUTNIKA / 100),2) AS PROCENAT_SA_PDV,"
                                  + "ROUND((N.POTRAZ-(N.POTRAZ*("+bezPoreza+"))),2) AS 'UKIZNOS_BEZPDV', "
                                  + "ROUND(((N.POTRAZ -(N.POTRAZ*("+bezPoreza+")))*K.PROCENAT_PUTNIKA/100) ,2) AS PROCENAT "
                                    : "")
				+ " FROM nal AS N "
				+ " LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID"
				+ " LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID"
				+ " WHERE N.SIFRA<>0 and N.POTRAZ<>0 "
				+ (Dodatak.piramida() ? " AND N.SIFRA="+ Procedure.sifra_preduzeca : "")
				+ (konto != null ? " AND KO.KONTO IN (" + konto +")" : " ")
				+ dodatniUslovi
				+ (iznos != 0 ? " AND N.POTRAZ=? " : "")
				+ (racun != null ? " AND RACUN=? " : "")
				+ (komtid != 0 ? " AND K.ID=?" : "")
				+ (putnik != 0 ? " AND K.PUTNIK=?" : "")
				+ (opis != null ? " and N.OPIS LIKE ?" : " ")
				+ (datumDo != null ? " AND (N.DATD BETWEEN ? AND ?) " : "") +
                                " order by 1 desc,2";

		pom_kartica = DataCollector.vratiKursorZa(sql_list, params);

		report = aReport;
		// name must be set before configureTable, which reads it to choose the column layout.
		name = aName;
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);
		configureTable();

		// Popunjavanje textBox-a za Saldo ukupno
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
				pom_kartica, new String[] { "UKIZNOS" });
		txtSaldoUkupno.setText(NumberUtil.formatNumber(
				NumberUtil.round(saldaKolona.get("UKIZNOS").doubleValue(), 2))
				.trim());

		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		super.printPressed(aControl, aName, aReport);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		saEkrana();

		// naEkran runs after the form has been re-read and the row has been marked as found. In
		// edit mode, focus then moves to the start date.
		slogPronadjen = true;

		naEkran();

		if (aEditMode) {
			SwingUtil.setFocusTo(txtDatumOd, true);
		}

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel row, content;

		content = createGridPane(0, 1);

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

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// The printer action is given the account field.
		row.add(createButton(new StampacAction(this, "Štampač", txtKonto)));
		row.add(SwingUtil.createJLabel("Ukupno:", 580, 22, Color.red));
		row.add(txtSaldoUkupno);
		aContainer.add(row);
	}

}
