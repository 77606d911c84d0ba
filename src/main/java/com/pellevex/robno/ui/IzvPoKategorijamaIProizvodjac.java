/*
 * A Swing report window that sums sales ('IZ' movements) per producer and client category for one
 * warehouse and date range and applies the category rebate percentage for each producer. The user
 * fills code fields whose names are looked up as they are typed. unosIspravanDo checks the fields
 * in screen order and turns codes into database IDs that it keeps in fields. printPressed runs
 * that check again, builds the SQL and its parameter list from the same IDs, and loads the rows
 * into pom_kartica. It then fills the three total fields, sets up the table columns and hands the
 * data to the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvPoKategorijamaIProizvodjac extends IzvjestajMrezaFrame {

	/**
	 * The sifra* fields hold codes as typed, with 0 meaning not given. sklaid, komtid,
	 * idPoslovnaJedinica and proizvodjacId hold the matching database IDs found during validation.
	 * The category is never resolved to an ID, and sifraKat goes into the query as it is.
	 */
	private int sklaid, sifras, sifraKat, sifraKomt, komtid;
	private int sifraPoslovnaJedinica, idPoslovnaJedinica;
	private int sifraPr, proizvodjacId;
	private Date datumOd, datumDo;
	/**
	 * Passed as a query parameter only when Opcije.viseGodina is set.
	 */
	private int godina;
	private JTextField txtSifraS, txtSifraSNatpis, txtSifraSVrsta;
	private JTextField txtSifraKat, txtSifraKatNatpis;
	private JTextField txtSifraKomt, txtSifraKomtNatpis;
	private JTextField txtSifraPoslovnaJedinica, txtSifraPoslovnaJedinicaNatpis;
	private JTextField txtSifraPr, txtSifraPrNatpis;
	private JTextField txtDatumOd, txtDatumDo;
	private JTextField txtSaldoNeto, txtSaldoRabat, txtSaldoBruto;

	/**
	 * Decides whether rebate rows must be valid on the document date, and whether their
	 * DATUMOD/DATUMDO columns are selected and shown.
	 */
	private boolean opcijaIcm = false;

	private static final long serialVersionUID = 5490975340162324443L;

	public IzvPoKategorijamaIProizvodjac(Application aApp) {
		super(aApp, 0, 400);
		setTitle("Izvještaj po kategorijama i proizvođačima");
		godina = Procedure.godina_preduzeca;
		// Starts with no columns, so configureTable skips all column setup until a report has been
		// run.
		pom_kartica = new CursorTableModel();
		// Read again here because the field initializer setting false runs after super(...)
		// returns, which would wipe any value set during the super constructor.
		opcijaIcm = Opcija.ukljuceno(Opcija.ICM);
		pack();
	}

	@Override
	protected void initComponents() {
		opcijaIcm = Opcija.ukljuceno(Opcija.ICM);
		// Each code field is paired with a read-only name field. NazivPoKljucuListener fills it
		// from the given table, key column and name column. The warehouse code fills two fields
		// from SKLA: NAZIV and VRSTA_SKLADISTA.
		txtSifraS = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifraS.addFocusListener(new ProveraUnosaListener(this));
		txtSifraS.setDocument(new NumberDocument(3));
		txtSifraSNatpis = SwingUtil.createReadOnlyTextField(260);
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));
		txtSifraSVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSifraKomt = SwingUtil.createSelectAllTextField(45, true, 4);
		txtSifraKomt.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKomt.setDocument(new NumberDocument(9));
		txtSifraKomtNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifraKomt.addFocusListener(new NazivPoKljucuListener(txtSifraKomt, txtSifraKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifraKomt.addKeyListener(KeyListeners.browseKomt(txtSifraKomt, application));

		txtSifraPoslovnaJedinica = SwingUtil.createSelectAllTextField(45, true, 4);
		txtSifraPoslovnaJedinica.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPoslovnaJedinica.setDocument(new NumberDocument(9));
		txtSifraPoslovnaJedinicaNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifraPoslovnaJedinica.addFocusListener(new NazivPoKljucuListener(txtSifraPoslovnaJedinica, txtSifraPoslovnaJedinicaNatpis, "POSLOVNA", "SIFRA", "NAZIV"));
		// This first binding has no client restriction. unosIspravanDo rebinds it with a KOMTID
		// filter once a client is known.
		txtSifraPoslovnaJedinica.addKeyListener(new BrowseListener(txtSifraPoslovnaJedinica, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

		txtSifraKat = SwingUtil.createSelectAllTextField(45, true, 4);
		txtSifraKat.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKat.setDocument(new NumberDocument(9));
		txtSifraKatNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifraKat.addFocusListener(new NazivPoKljucuListener(txtSifraKat, txtSifraKatNatpis, "kategorija", "SIFRA", "NAZIV"));
		txtSifraKat.addKeyListener(KeyListeners.browseKategorija(txtSifraKat, application));

		txtSifraPr = SwingUtil.createSelectAllTextField(45, true, 4);
		txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPr.setDocument(new NumberDocument(9));
		txtSifraPrNatpis = SwingUtil.createReadOnlyTextField(280);
		// Producers are looked up in the same KOMT table as clients.
		txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Show the column totals of IZNOS, UMANJENJE and SALDO after each run.
		txtSaldoNeto = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
		txtSaldoRabat = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
		txtSaldoBruto = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// One column of rows, each row holding a label, the code field and its name fields.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red.add(SwingUtil.createJLabel("Skladište:", 105));
		red.add(txtSifraS);
		red.add(txtSifraSNatpis);
		red.add(txtSifraSVrsta);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 105));
		red.add(txtSifraKomt);
		red.add(txtSifraKomtNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Poslovna jedinica:", 105));
		red.add(txtSifraPoslovnaJedinica);
		red.add(txtSifraPoslovnaJedinicaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Kategoriji:", 105));
		red.add(txtSifraKat);
		red.add(txtSifraKatNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvođaču:", 105));
		red.add(txtSifraPr);
		red.add(txtSifraPrNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 105));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do:"));
		red.add(txtDatumDo);
		panelPolja.add(red);

		aContainer.add(panelPolja);

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

		JPanel panelDugmad = createGridPane(2, 1);
		// The report name given to each button picks the grouping and ordering in printPressed.
		// The first button merges business units and the second groups by them.
		panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " po Kategoriji i proizvođačima",
				"IzvPoKomKatIProizBezPosllovnih")));
		panelDugmad.add(
				createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " po Kategoriji i proizvođačima(posl.)",
						"IzvPoKomKatIProiz")));

		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();

		red.add(createButton(new StampacAction(this, "Štampač", txtSifraS)));
		red.add(SwingUtil.createJLabel("Ukupno:", 250, 18, Color.red));
		red.add(txtSaldoNeto);
		red.add(txtSaldoRabat);
		red.add(txtSaldoBruto);

		aContainer.add(red);

	}

	@Override
	protected void configureTable() {

		// Column setup needs a loaded result, because the model's column names come from the
		// query.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);

			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 40, 85);
			SwingUtil.setColumn(tblSpisak, "SIFRAPR", 60, 70, 80);
			SwingUtil.setColumn(tblSpisak, "NAZIVPR", 100, 250, 300);
			// These columns get 0,0,0 width values but remain in the model passed to the report.
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJA", 50, 60, 80);
			// These columns exist only when opcijaIcm added KRP.DATUMOD and KRP.DATUMDO to the
			// select list.
			if (opcijaIcm) {
				SwingUtil.setColumn(tblSpisak, "DATUMOD", 70, 80, 100);
				SwingUtil.setColumn(tblSpisak, "DATUMDO", 70, 80, 100);
			}
			SwingUtil.setColumn(tblSpisak, "BRDANA", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "PROCENAT", 30, 40, 50);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJANAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 100, 110, 150);
			SwingUtil.setColumn(tblSpisak, "UMANJENJE", 100, 110, 150);
			SwingUtil.setColumn(tblSpisak, "SALDO", 100, 110, 150);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAPJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVPJ", 0, 0, 0);

		}

		super.configureTable();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Checks run in screen order and stop with true at the field being validated, so only
		// fields above it are checked. For txtSifraKat, the warehouse, client and business unit
		// are checked and the category is not. A control that is none of these fields runs every
		// check.
		if (aControl == txtSifraS)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		}

		// Conditions added with dodajUslov apply to the following readTab call.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = rs.isEmpty() ? false : true;
		sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		String oznaka=rs.isEmpty()?"":rs.getStringAtCol("OZNAKA");

		// skladište s oznakom "C" dozvoljeno je samo uz ovlašćenje 4
		if ((!result || (result && Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		} else if (txtSifraSNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifraS, true);
			return false;
		}

		if (aControl == txtSifraKomt)
			return true;
		// The client is optional: code 0 passes, while a nonzero code with no name found is
		// rejected.
		if (sifraKomt != 0 && txtSifraKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
			SwingUtil.setFocusTo(txtSifraKomt, true);
			return false;
		}

		// The client table is restricted by company only when Opcije.komtpred is set, as in the
		// name lookup above.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraKomt);
		CursorTableModel rs1 = readTab("komt");
		// komtid stays 0 when no client code is given, which drops the client filter from the query.
		komtid = rs1.isEmpty() ? 0 : rs1.getIntAtCol("ID");

		if (aControl == txtSifraPoslovnaJedinica) {
			// Rebinds both the browse and the name lookup so that only business units of the
			// chosen client (KOMTID = komtid) match. razvezi drops the earlier name listener
			// first, and odreagujZa refreshes the name right away.
			KeyListeners.poveziBrowseposlovnaJedinica(txtSifraPoslovnaJedinica, application, komtid);

			NazivPoKljucuListener.razvezi(txtSifraPoslovnaJedinica);
			NazivPoKljucuListener.povezi(txtSifraPoslovnaJedinica, txtSifraPoslovnaJedinicaNatpis, "poslovna", "SIFRA", "NAZIV", "KOMTID", komtid);
			NazivPoKljucuListener.odreagujZa(txtSifraPoslovnaJedinica);

			return true;
		}
		if (sifraPoslovnaJedinica != 0 && txtSifraPoslovnaJedinicaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinice!");
			SwingUtil.setFocusTo(txtSifraPoslovnaJedinica, true);
			return false;
		}

		// Resolves the unit ID for the current client. With no unit code, idPoslovnaJedinica comes
		// out 0 when nothing matches, and the unit filter is then left out.
		dodajUslov("KOMTID", komtid);
		dodajUslov("SIFRA", sifraPoslovnaJedinica);
		CursorTableModel rs2 = readTab("poslovna");
		idPoslovnaJedinica = rs2.isEmpty() ? 0 : rs2.getIntAtCol("ID");

		if (aControl == txtSifraKat)
			return true;
		// The category is only checked through its name field and needs no ID lookup.
		if (sifraKat != 0 && txtSifraKatNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra kategorije!");
			SwingUtil.setFocusTo(txtSifraKat, true);
			return false;
		}

		if (aControl == txtSifraPr)
			return true;
		if (sifraPr != 0 && txtSifraPrNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra proizvođača!");
			SwingUtil.setFocusTo(txtSifraPr, true);
			return false;
		}

		// Unlike the client lookup, the producer lookup is always limited to the current company.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraPr);
		CursorTableModel rs3 = readTab("komt");
		boolean result1 = rs3.isEmpty() ? false : true;
		proizvodjacId = rs3.isEmpty() ? 0 : rs3.getIntAtCol("ID");

		// Code 0 means all producers. A nonzero code must exist in komt.
		if (!result1 && sifraPr != 0) {

			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru proizvođača!");
			SwingUtil.setFocusTo(txtSifraPr, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal start and end dates pass, since only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Revalidates with the button's control, which also refreshes every ID field used below.
		if (!unosIspravanDo(aControl))
			return;

		paramsMap = new HashMap<String, Object>();

		// The warehouse is read again to get its SIFRA and NAZIV for the report header parameters.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = rs.isEmpty() ? false : true;
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		this.komtZaStampu = sifraKomt;

		// redoslijed parametara prati redoslijed '?' u upitu
		ArrayList<Object> params = new ArrayList<Object>();
		// Each optional value is added under the same test that adds its '?' below. Example:
		// viseGodina off, komtid 12, other IDs 0 gives [sklaid, datumOd, datumDo, 12] for SKLAID,
		// the two DPO bounds and KOMTID.
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(datumOd);
		params.add(datumDo);
		if (komtid != 0)
			params.add(komtid);
		if (idPoslovnaJedinica != 0)
			params.add(idPoslovnaJedinica);
		if (sifraKat != 0)
			params.add(sifraKat);
		if (proizvodjacId != 0)
			params.add(proizvodjacId);

		// With ICM, a rebate row applies only if the document date P.DPO falls in its range. A
		// DATUMDO of '0001-01-01' is treated as having no end.
		String left = opcijaIcm
				? " LEFT OUTER JOIN kat_rabat_proizvodjac AS KRP ON PR.ID = KRP.KOMTID AND KRP.KATEGORIJA = K.KATEGORIJA "
						+ "AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' )"
				: " LEFT OUTER JOIN kat_rabat_proizvodjac AS KRP ON PR.ID = KRP.KOMTID AND KRP.KATEGORIJA = K.KATEGORIJA";

		String datumIcm = opcijaIcm ? " KRP.DATUMOD,KRP.DATUMDO," : "";
		String groupIcm = opcijaIcm ? " KRP.DATUMOD, " : "";

		// Only the first report (no business units) adds KRP.DATUMOD to the grouping when ICM is
		// on. The other report groups by P.POSLOVNAID instead.
		String groupby = aReport.equalsIgnoreCase("IzvPoKomKatIProizBezPosllovnih")
				? "P.KOMTID, KRP.KATEGORIJA, N.SIFRAPRID," + groupIcm + "KRP.BROJDANA"
				: "P.KOMTID, P.POSLOVNAID, KRP.KATEGORIJA, N.SIFRAPRID, KRP.BROJDANA";
		String order_by = aReport.equalsIgnoreCase("IzvPoKomKatIProizBezPosllovnih")
				? "ORDER BY T.KATEGORIJA, T.BRDANA, T.PROCENAT, T.SIFRAK, T.SIFRAPJ"
				: "ORDER BY T.KATEGORIJA, T.SIFRAK, T.SIFRAPJ, T.BRDANA, T.PROCENAT";

		// The outer query numbers the grouped rows with the user variable @b, which the derived
		// table b resets to 0. UMANJENJE is the sum of IZNMALD*PROCENAT/100, with COALESCE turning
		// a missing rebate into 0, and SALDO is IZNOS minus that. Example: IZNMALD 1000 at 5%
		// gives UMANJENJE 50.00 and SALDO 950.00. A category filter tests KRP.KATEGORIJA, so rows
		// with no matching rebate row drop out when a category is given.
		String sql = "SELECT (CAST(@b:=@b+1 AS SIGNED INTEGER)) AS RBR, T.* " + "FROM (SELECT @b:=0)b, " + " (SELECT "
				+ "PR.SIFRA AS SIFRAPR, " + "PR.NAZIV AS NAZIVPR, " + "N.SIFRA AS SIFRAN, " + "N.NAZIV AS NAZIVN, "
				+ "KA.SIFRA AS KATEGORIJA, " + "KA.NAZIV AS KATEGORIJANAZIV,"
				+ datumIcm + " "
				+ "KRP.BROJDANA AS BRDANA, " + "KRP.PROCENAT, "
				+ "SUM((PS.IZNMALD)) AS IZNOS,"
				+ " ROUND(COALESCE((SUM(((PS.IZNMALD * KRP.PROCENAT) / 100))), 0), 2) AS UMANJENJE,"
				+ " ROUND((SUM(PS.IZNMALD) - COALESCE((SUM(((PS.IZNMALD * KRP.PROCENAT) / 100))), 0)), 2) AS SALDO,"
				+ " K.SIFRA AS SIFRAK, " + " K.NAZIV AS NAZIVK, PO.SIFRA AS SIFRAPJ, PO.NAZIV AS NAZIVPJ"
				+ " FROM promet AS P  "
				+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
				+ " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
				+ " LEFT OUTER JOIN kategorija AS KA ON K.KATEGORIJA = KA.SIFRA" + left
				+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" + " WHERE P.SKLAID = ?"
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.VRPROM = 'IZ' "
				+ " AND P.DPO BETWEEN ? AND ? " + ((komtid != 0) ? " AND P.KOMTID = ? " : "")
				+ ((idPoslovnaJedinica != 0) ? " AND P.POSLOVNAID = ? " : "")
				+ ((sifraKat != 0) ? " AND KRP.KATEGORIJA = ?" : "")
				+ ((proizvodjacId != 0) ? " AND N.SIFRAPRID = ? " : "")
				+ " GROUP BY " + groupby
				+ ") AS T " + order_by;

		// Replaces the table model with the new result.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);

		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		// Totals are summed over the whole result and rounded to 2 decimals for display.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,
				new String[] { "IZNOS", "UMANJENJE", "SALDO" });
		txtSaldoNeto
				.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS").doubleValue(), 2)).trim());
		txtSaldoRabat.setText(
				NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UMANJENJE").doubleValue(), 2)).trim());
		txtSaldoBruto.setText(
				NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("SALDO").doubleValue(), 2)).trim());

		// Columns are set up after loading, so configureTable sees the new column names before the
		// report is prepared and the base class prints.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {
		// strToIntDef turns empty or non-numeric text into 0, which the checks and the query treat
		// as the filter not being given.
		sifras = NumberUtil.strToIntDef(txtSifraS.getText().trim(), 0);
		sifraKomt = NumberUtil.strToIntDef(txtSifraKomt.getText().trim(), 0);
		sifraPoslovnaJedinica = NumberUtil.strToIntDef(txtSifraPoslovnaJedinica.getText().trim(), 0);
		sifraKat = NumberUtil.strToIntDef(txtSifraKat.getText().trim(), 0);
		sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

}
