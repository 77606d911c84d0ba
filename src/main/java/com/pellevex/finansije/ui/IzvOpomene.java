/*
 * Shows a report window that lists clients whose ledger balance in a date range falls within an
 * amount range, and either prints a dunning letter for them or flags them with M1 = 1.
 * initComponents builds the inputs, the layoutComponents* methods place them, and focus listeners
 * call unosIspravanDo to check each field as the user leaves it. printPressed reads the screen
 * through saEkrana, looks up the client and account IDs, and builds one parameterized SQL query.
 * The query and its report parameters go either to PokreniReport or to a loop that updates
 * KOMT.M1, depending on which button was pressed.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvOpomene extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	// KOMITENT
	private JTextField txtSifrak, txtSifrakNatpis;
	// TRG. PUTNIK
	private JTextField txtPutnik, txtPutnikNatpis;
	// KONTO
	private JTextField txtKonto, txtKontoNatpis;
	// INTERVAL
	private JTextField txtDatumOd, txtDatumDo;
	// IZNOS
	private JTextField txtSumaOd, txtSumaDo;

	private JRadioButton radioDatumDok, radioDatumNalog;
	private JRadioButton radioNazivKomt, radioSifraKomt;
	private JRadioButton radioDugUkupno, radioDugNaRate;
	private JRadioButton radioSaM, radioBezM, radioSviM;
	private JRadioButton radioSaUg, radioBezUg, radioSviUg;
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;

	/**
	 * The fields from here down to opc_komt2 are filled only by saEkrana; printPressed and
	 * unosIspravanDo read them afterwards. A value of 0 for a code or amount means "no filter".
	 */
	private int sifrak = 0;// sifra za komitenta
	private int komtid = 0;// id za komitenta
	private int putnik = 0;// sifra za trg.putnika
	private String konto = "";// sifra za konto
	private int kontid = 0;// id za konto
	private Date datumOd = null;// pocetni datum
	private Date datumDo = null;// krajnji datum
	private double sumaOd = 0;// suma od
	private double sumaDo = 0;// suma do

	private String opc_datum = "";// opcija izvjestaja po datumu
	private String opc_komt1 = "";// opcija izvjestaja po komitentu
	private String opc_komt2 = "";// opcija izvjestaja po komitentu

	/**
	 * The constructor sets this as the frame's table model; the report output does not pass
	 * through it.
	 */
	private DBTableModel mdlSpisak;
	
	public IzvOpomene(Application aApp) {
		super(aApp);
		setTitle("Opomene za komitente");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		getTable().setFocusable(false);
		pack();
	}

	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));

		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(345);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtPutnik = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));

		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(345);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		txtKonto = SwingUtil.createSelectAllTextField(75, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(8));

		txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		txtSumaOd = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
		txtSumaOd.setDocument(new NumberDocument(9, 3));

		txtSumaDo = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
		txtSumaDo.setDocument(new NumberDocument(9, 3));

		// When the ANALITIKA_PO_NALOGU option is on, filtering by order date is preselected
		// instead of document date.
		boolean pretraga_po_nalogu = Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);

		if (pretraga_po_nalogu) {
			radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDatumDok = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioDatumNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}

		radioDugUkupno = SwingUtil.createJRadioButton("Dug ukupno", true);
		radioDugNaRate = SwingUtil.createJRadioButton("Dug na rate", false);

		radioNazivKomt = SwingUtil.createJRadioButton("Poredano po nazivu komitenta", false);
		radioSifraKomt = SwingUtil.createJRadioButton("Poredano po šifri komitenta", true);

		radioSaM = SwingUtil.createJRadioButton("Sa M", false);
		radioBezM = SwingUtil.createJRadioButton("Bez M", false);
		radioSviM = SwingUtil.createJRadioButton("Svi", true);

		radioSaUg = SwingUtil.createJRadioButton("Sa Ug", false);
		radioBezUg = SwingUtil.createJRadioButton("Bez Ug", false);
		radioSviUg = SwingUtil.createJRadioButton("Svi", true);

		// If this option value equals 3, "Sve" starts selected and "Knjiženo" does not; with any
		// other value it is the other way round. layoutComponentsNorth can still override this
		// choice.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos == 3) == false);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
	}

	/**
	 * Empty on purpose: nothing is placed in the east area.
	 */
	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {

		// If ZABRANJENO_BRISANJE is off, the posted/unposted group is not shown and "Sve" is
		// forced on. printPressed then adds no NAL.KNJIZENO condition.
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

		JPanel content = createGridPane(1, 2);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioSaM);
		rBtns.add(radioBezM);
		rBtns.add(radioSviM);

		content.add(SwingUtil.createRadioGroupPane(rBtns));

		rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);

		content.add(SwingUtil.createRadioGroupPane(rBtns));

		rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		if (opcijaBezBrisanja) {
			content.add(SwingUtil.createRadioGroupPane(rBtns, false));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		
		// The report layout path depends on DODATAKPOPREDUZECU: 13 and 1172 each select their own
		// layout, and any other value uses the generic one. The name "Opomena" is what makes
		// printPressed print instead of mark.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Opomena",
				(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==13) ? "finansije/OpomenaGrupnaKompred"
						:Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172? "finansije/OpomenaGrupnaHermes"
						: "finansije/OpomenaGrupna")));
		// Any name other than "Opomena" sends printPressed into the marking branch, which writes
		// M1 = 1 for every client the query returns.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Označi sa M", "m")));
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioDatumDok);
		rBtns.add(radioDatumNalog);

		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioNazivKomt);
		rBtns.add(radioSifraKomt);

		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		rBtns = new ArrayList<JRadioButton>();

		rBtns.add(radioDugUkupno);
		rBtns.add(radioDugNaRate);

		row.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		content1.add(row, BorderLayout.NORTH);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Trg. Putnik:", 92));
		row.add(txtPutnik);
		row.add(txtPutnikNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 92));
		row.add(txtKonto);
		row.add(txtKontoNatpis);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od :", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 15));
		row.add(txtDatumDo);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos Od:", 92));
		row.add(txtSumaOd);
		row.add(SwingUtil.createJLabel("Iznos Do:", 68));
		row.add(txtSumaDo);

		content.add(row);
		content1.add(content, BorderLayout.CENTER);

		aContainer.add(content1);
	}

	/**
	 * Blank or unparsable numeric inputs become 0. An empty account field becomes null, which
	 * unosIspravanDo treats as "not entered".
	 */
	public void saEkrana() {
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		sumaOd = NumberUtil.strToDoubleDef(txtSumaOd.getText().trim(), 0);
		sumaDo = NumberUtil.strToDoubleDef(txtSumaDo.getText().trim(), 0);

		// opc_datum picks the date column that the query both filters on (the BETWEEN condition)
		// and sorts by last.
		opc_datum = radioDatumDok.isSelected() ? " NAL.DATD " : " NAL.DATN ";

		// The two sort keys are always opposite. Choosing "by name" gives ORDER BY K.NAZIV,
		// K.SIFRA, then the date column; choosing "by code" swaps the first two keys.
		opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ";
		opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ";

	}

	/**
	 * Checks fields in screen order and stops with true as soon as it reaches aControl, so leaving
	 * a field checks only the fields before it. Any other component, such as a print button, runs
	 * every check. On failure it shows a message, moves focus back to the bad field and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {

		if (aControl == txtSifrak)
			return true;

		saEkrana();

		// A code is accepted only if NazivPoKljucuListener filled the read-only name field next to
		// it. An empty name means no matching row was found.
		if (sifrak != 0) {

			if (txtSifrakNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
		}

		if (aControl == txtPutnik)
			return true;

		if (putnik != 0) {

			if (txtPutnikNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru putnika.");
				SwingUtil.setFocusTo(txtPutnik, true);
				return false;
			}
		}

		// Leaving the account field overwrites both dates with the first and last day of the
		// company year, replacing anything typed there. The account check below is skipped on this
		// path.
		if (aControl == txtKonto) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

			return true;
		}

		if (konto != null) {

			if (txtKontoNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
			}

		}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates are allowed; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// The amount fields have no validation rules, so every remaining path returns true.
		if (aControl == txtSumaOd)
			return true;

		if (aControl == txtSumaDo)
			return true;

		return true;

	}

	public void printPressed(Component aControl, String aName, String aReport) {

		// saEkrana runs first so that the checks, the lookups and the SQL all use the current
		// screen values.
		saEkrana();

		if (unosIspravanDo(aControl) == false) {
			return;
		}

		// When the komtpred option is on, the lookup is restricted to the current company. The
		// conditions added through dodajUslov are used by the next findCol call.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", sifrak);

		CursorTableModel rs = findCol("komt", "ID");

		// If no client matches, komtid stays 0, and both the client parameter and its SQL
		// condition are left out below.
		komtid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;

		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("KONTO", konto);

		rs = findCol("kont", "ID");

		// kontid works the same way: 0 when no account was found, which drops the account filter.
		kontid = rs.isEmpty() == false ? rs.getIntAtCol("ID") : 0;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("datumOd", Util.formatDate(datumOd));
		paramsMap.put("datumDo", Util.formatDate(datumDo));
		// Adds seven days' worth of milliseconds (604,800,000) to the end date, giving the payment
		// deadline printed on the letter. For example, day 10 becomes day 17.
		Date datumDoSedamDana = new Date(datumDo.getTime() + (1000L * 60 * 60 * 24 * 7));
		paramsMap.put("datumDoSedamDana", Util.formatDate(datumDoSedamDana));

		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		// The letter text changes with the debt option: pay the whole debt, or come to the
		// premises to agree on instalments.
		paramsMap.put("izmirenje_duga", ((radioDugUkupno.isSelected()) ? "        Opominjemo Vas da u roku od 5(PET) dana od dana prijema ovog upozorenja izmirite Vaša dugovanja."
					: "        Opominjemo Vas da u roku od 5 (PET) DANA od dana prijema ovog upozorenja "+Nazivi.posjetite(false)+" poslovne prostorije našeg preduzeća kako biste po dogovoru pomenuti dug izmirili na rate."));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, sifrak);

		// If the print dialog is cancelled, nothing is queried, printed or marked.
		if (sd.execute()) {

			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			String sql = "";

			ArrayList<Object> params = new ArrayList<Object>();

			// "Svi" in either group adds no condition. The fragments start with " and " because
			// they are appended after the WHERE conditions built below.
			String where = radioSaM.isSelected() ? " and K.M1 <> 0"
					: radioBezM.isSelected() ? " and K.M1 = 0" : "";

			where += radioSaUg.isSelected() ? " and K.UG <> 0"
					: radioBezUg.isSelected() ? " and K.UG = 0" : "";

			String dodatniUslovi = "";

			if (radioKnjizeno.isSelected()) {
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			}

			if (radioNeknjizeno.isSelected()) {
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";
			}

			String groupBy = "";
			String orderBy = "";

			// The order of params must match the order of the ? placeholders: company, then
			// client, account and salesperson if set, then the two dates, then the HAVING bounds.
			// For example, with a client and a minimum amount set, the list is [company, komtid,
			// from, to, sumaOd].
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));

			if (komtid != 0) {
				params.add(new Integer(komtid));
			}

			if (kontid != 0) {
				params.add(new Integer(kontid));
			}

			if (putnik != 0) {
				params.add(new Integer(putnik));
			}

			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			if (sumaOd != 0) {
				params.add(sumaOd);
			}

			if (sumaDo != 0) {
				params.add(sumaDo);
			}

			where += " and NAL.KOMTID <> 0";

			// Rows are summed per client code, so each client yields one row with its total SALDO
			// (debit minus credit).
			groupBy = " GROUP BY  K.SIFRA";

			orderBy = " ORDER BY " + opc_komt1 + "," + opc_komt2 + ","
					+ opc_datum;

			// Four cases. Both bounds set gives "HAVING SALDO >= ? AND SALDO <= ?". Only sumaOd
			// set gives ">= ?". Only sumaDo set gives "<= ?". Neither set gives "SALDO >= 0".
			// Because 0 means "unset", an explicit bound of 0 cannot be used.
			groupBy += sumaOd != 0 ? " HAVING SALDO >= ? " : "";
			groupBy += (sumaOd != 0 && sumaDo != 0) ? " AND SALDO <= ? " : "";
			groupBy += (sumaOd == 0 && sumaDo != 0) ? " HAVING SALDO <= ? "
					: "";

			groupBy += (sumaOd == 0 && sumaDo == 0) ? " HAVING SALDO >= 0 "
					: "";

			// The MJESTO column is just the place name when Opcije.verzija is "S"; otherwise it is
			// the place code and name cast to CHAR.
			sql = "SELECT NAL.KOMTID,CONCAT(' '+K.SIFRA,' - ',K.NAZIV)KOMT,K.IDENTBROJ, K.ADRESA,"
					+ (Opcije.verzija.equalsIgnoreCase("S") ? "M.NAZIV as MJESTO,"
							: "CAST(CONCAT(M.SIFRA,' ',M.NAZIV)  AS CHAR) AS MJESTO, ")
					+ "SUM(NAL.DUGUJE-NAL.POTRAZ) SALDO";

			sql += " FROM nal AS NAL LEFT OUTER JOIN komt AS K ON NAL.KOMTID=K.ID LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
					+ " LEFT OUTER JOIN dok AS DOK ON NAL.VRSTA = DOK.VRSTAD"
					+ " LEFT OUTER JOIN putnik AS PU ON K.PUTNIK=PU.SIFRA" + " WHERE NAL.SIFRA=? "
					+ dodatniUslovi;

			// These optional conditions are added in the same order as their parameters were added
			// to params, which the positional binding depends on.
			sql += ((komtid != 0) ? " AND NAL.KOMTID = ?" : "")
					+ ((kontid != 0) ? " AND NAL.KONTID = ?" : "") + ((putnik != 0) ? " AND K.PUTNIK = ?" : "")
					+ " AND( " + opc_datum + " between ? and ? )";

			sql += where + groupBy + orderBy;

			// Marking branch. For each returned row, KOMT.M1 is set to 1 for that KOMTID, one
			// update per client, and the method returns without printing.
			if(aName.equalsIgnoreCase("Opomena")==false){
				CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
				// oznaci odabrane komitente sa M
				for (int i = 0; i < ctm.getRowCount(); i++) {

					ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					paramsUpdate.add(new Integer(ctm.getIntAtCol(i, "KOMTID")));
					IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(1), "KOMT", "M1", " where ID=? ", paramsUpdate);
				}
				return;
			}
			// Printing branch. The report receives the SQL, its positional parameters and the
			// header values collected in paramsMap.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}

	}

}
