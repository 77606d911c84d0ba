/*
 * A Swing report window where the user picks a warehouse, an optional client, an optional change
 * type and a document date range, then presses one of several buttons to build a packing-control
 * or crate report. Each button runs printPressed, which first validates the inputs through
 * unosIspravanDo. That validation reads the fields through saEkrana and resolves the warehouse and
 * client database ids into fields that printPressed later reads. printPressed then fills the
 * report header parameters and runs the SQL chosen by the button name. The result goes into
 * pom_kartica, the grid columns are set through configureTable or configureTable1, and the data is
 * handed to PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvKontrolePakovanja extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field has a read-only Natpis field that a NazivPoKljucuListener fills from the
	 * lookup table. unosIspravanDo treats an empty Natpis as an unknown code.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtKomt, txtKomtNatpis;
	private JTextField txtDatumOd, txtDatumDo;
	/**
	 * sifras and sifrak hold the codes typed by the user, while sklaid and komtid hold the
	 * matching database ids. A value of 0 means the field was left empty or the lookup found no
	 * row.
	 */
	private int sifras = 0, sklaid = 0, sifrak = 0, komtid = 0;
	/**
	 * This is null when the change-type field is empty; every query then leaves out its VRPROM
	 * condition and the matching parameter.
	 */
	private String vrprom = "";
	private Date datumOd = null, datumDo = null;

	/**
	 * The text fields used here are assigned only in initComponents, so the superclass constructor
	 * has to create them before this body runs. odreagujZa is called after each preset code ("1"
	 * for the warehouse, "IZ" for the change type) so their names are filled without a focus
	 * change, which validation later needs.
	 */
	public IzvKontrolePakovanja(Application aApp) {
		super(aApp);
		setTitle("Izvještaj kontrole i štampanje dokumenata za pakovanje");
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		txtSifras.setText("1");
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtVrprom.setText("IZ");
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		SwingUtil.setFocusTo(txtDatumOd);
		pack();
	}

	protected void initComponents() {
		tblSpisak = getTable(900, 350);
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(295);
		// The warehouse field has two name listeners: this one fills the name, and a second one,
		// added further down, fills the warehouse type from the same SKLA row.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtKomt = SwingUtil.createSelectAllTextField(35, true, 4);
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.setDocument(new NumberDocument(10));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(295);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(33);
		// This uses the same key field and table as the name listener above, but it shows the
		// VRSTA_SKLADISTA column.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(330);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	protected void layoutComponentsEast(Container aContainer) {

		JPanel panelDugmad = createGridPane(0, 1);

		// The button label must match, case-insensitively, the aName strings that printPressed
		// compares. The third argument becomes report, which is the value configureTable checks.
		panelDugmad.add(createButton(new DoActionMreza(this, "Kontrolisani dokumenti", "IzvKontrolisaniRacuni")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Nekontrolisani dokumenti", "IzvNekontrolisaniRacuni")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Neispravni kontrolisani dokumenti", "IzvNeispravniKontrolisaniRacuni")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Zaduženja gajbica po komt.", "IzvZaduzenjagajbicaPoKomt")));

		// The per-user overview button is added only when Procedure.ovlascenje equals 4.
		if (Procedure.ovlascenje == 4)
			panelDugmad.add(createButton(new DoActionMreza(this, "Pregled dok. i art.", "PregledDokArtGajbica")));

		aContainer.add(panelDugmad);
	}

	@Override
	protected void configureTable() {
		// When the cursor has no columns, no column is configured and only the superclass setup
		// runs.
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			// Column layout depends on report. Every report except PregledDokArtGajbica and
			// IzvZaduzenjagajbicaPoKomt gets the document columns below. For example,
			// IzvKontrolisaniRacuni shows Rbr, Dok, Datum dok., Datum kontrole, the controller
			// name at 200 and the entry date and user, and it collapses JAVNA, the article columns
			// and OZNAKA to zero width. PregledDokArtGajbica gets no column setup here at all.
			if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt")) {
				SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 65);
				SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "DPO", "Datum dok.", 80, 150, 200);
				SwingUtil.setColumn(tblSpisak, "DATUM_U", "Datum kontrole", 150, 250, 400);
			}
			// Only the faulty-documents report differs here. Its controller column gets a narrower
			// first width, its entry date and entry user are collapsed, because that query returns
			// the constant 0 for both, and OZNAKA is shown as Status.
			if (report.equalsIgnoreCase("IzvNeispravniKontrolisaniRacuni"))
				SwingUtil.setColumn(tblSpisak, "KORISNIK", "Naziv korisnika kontrolisanja", 160, 400, 600);
			else if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt"))
				SwingUtil.setColumn(tblSpisak, "KORISNIK", "Naziv korisnika kontrolisanja", 200, 400, 600);
			if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt"))
				SwingUtil.setColumn(tblSpisak, "JAVNA", 0, 0, 0);
			if (report.equalsIgnoreCase("IzvNeispravniKontrolisaniRacuni"))
				SwingUtil.setColumn(tblSpisak, "DAT_UPISA_PS", "Datum upisa", 0, 0, 0);
			else if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt"))
				SwingUtil.setColumn(tblSpisak, "DAT_UPISA_PS", "Datum upisa", 150, 250, 400);
			if (report.equalsIgnoreCase("IzvNeispravniKontrolisaniRacuni"))
				SwingUtil.setColumn(tblSpisak, "KORISNIK_PS", "Naziv korisnika upisa dokumenta", 0, 0, 0);
			else if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt"))
				SwingUtil.setColumn(tblSpisak, "KORISNIK_PS", "Naziv korisnika upisa dokumenta", 200, 400, 600);
			if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			}
			if (report.equalsIgnoreCase("IzvNeispravniKontrolisaniRacuni"))
				SwingUtil.setColumn(tblSpisak, "OZNAKA", "Status", 60, 105, 125);
			else if (!report.equalsIgnoreCase("PregledDokArtGajbica") && !report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt"))
				SwingUtil.setColumn(tblSpisak, "OZNAKA", "Status", 0, 0, 0);
			// The crate report shows only the client code and name from this method; its other
			// columns are left to the superclass.
			if (report.equalsIgnoreCase("IzvZaduzenjagajbicaPoKomt")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", "SIFRA", 60, 75, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", "NAZIV", 150, 250, 400);
			}
		}
		super.configureTable();
	}

	/**
	 * Used only by the uncontrolled-documents report, whose query returns just these five columns.
	 * It ends with the superclass configureTable.
	 */
	@Override
	protected void configureTable1() {
		if (pom_kartica.getColumnCount() != 0) {

			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "DOK", "Dok", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "DPO", "Datum", 100, 400, 600);
			SwingUtil.setColumn(tblSpisak, "DAT_UPISA_PS", "Datum upisa", 100, 400, 600);
			SwingUtil.setColumn(tblSpisak, "KORISNIK_PS", "Naziv korisnika upisa dokumenta", 150, 400, 600);

		}
		super.configureTable();
	}

	protected void layoutComponentsCenter(Container container) {

		JPanel panelPolja = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 160));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 160));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 160));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum dokumenta od:", 160));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :", 80));
		row.add(txtDatumDo);
		panelPolja.add(row);

		container.add(panelPolja);
	}

	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		// The printer action is built with txtSifras as its control.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		container.add(red);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs first and ends the call on any bad input. It also refreshes sifras, the
		// dates, vrprom, sklaid and komtid, which the rest of this method reads.
		if (!unosIspravanDo(aControl))
			return;
		// The client field is cleared for every report except the crate report, so the client
		// header values below are looked up with code 0. komtid was already resolved during
		// validation and is used only by the crate branch.
		if (!aName.equalsIgnoreCase("Zaduženja gajbica po komt.")) {
			txtKomt.setText("");
			NazivPoKljucuListener.odreagujZa(txtKomt);
		}

		// The warehouse row is read again for the header. If it is missing, the code, name, place,
		// address and id number fall back to 0 or empty strings.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
		paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
		// For example, vrprom "IZ" gives "Vrsta promjene: IZ-" followed by the shown name, and a
		// null vrprom gives "Sve vrste promjene".
		paramsMap.put("vrprom", vrprom != null ? "Vrsta promjene: " + vrprom + "-" + txtVrpromNatpis.getText().trim() : "Sve vrste promjene");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		// The client lookup is filtered by company only when the Opcije.komtpred option is set.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", NumberUtil.strToIntDef(txtKomt.getText().trim(), 0));
		CursorTableModel komt = readTab("komt");
		String adresa = !komt.isEmpty() ? komt.getStringAtCol("ADRESA") : "";
		String naziv_komt = !komt.isEmpty() ? komt.getStringAtCol("NAZIV") : "";
		// The client's MESTO code drives a third lookup in the mesto table. Without a client it is
		// 0, and the place code and name fall back to 0 and an empty string.
		int mjesto = !komt.isEmpty() ? komt.getIntAtCol("MESTO") : 0;
		dodajUslov("SIFRA", mjesto);
		CursorTableModel mesto = readTab("mesto");
		int mjesto_sifra = !mesto.isEmpty() ? mesto.getIntAtCol("SIFRA") : 0;
		String mj_naziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV") : "";

		paramsMap.put("adresa", adresa);
		paramsMap.put("naziv_komt", naziv_komt);
		paramsMap.put("mjesto_sifra", mjesto_sifra);
		paramsMap.put("mj_naziv", mj_naziv);

		// The parameter order must follow the placeholders: SKLAID, then VRPROM if present, then
		// the two DPO bounds. With vrprom null, both the list and the SQL lose the VRPROM part, so
		// the query gets 3 parameters instead of 4.
		if (aName.equalsIgnoreCase("Kontrolisani dokumenti")) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (vrprom != null)
				params.add(vrprom);
			params.add(datumOd);
			params.add(datumDo);
			// RBR is numbered with the MySQL user variable @b, which the derived table (SELECT
			// @b:=0) resets. Numbering happens in the outer select after the inner query has been
			// grouped to one row per P.DOK and sorted. The LIMIT value is 2^64-1, so it cuts no
			// rows.
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DPO,T.DATUM_U,T.KORISNIK,T.JAVNA,T.DAT_UPISA_PS,T.KORISNIK_PS,T.SIFRA,T.NAZIV,T.BARKOD,T.KOL,T.OZNAKA  FROM (SELECT @b:=0)b, ";
			sql += "(Select P.DOK,P.DPO,PK.DATUM_U,K.NAZIV KORISNIK, K.JAVNA,PS.DATUM_U DAT_UPISA_PS, K2.NAZIV KORISNIK_PS," + "N.SIFRA,N.NAZIV,PK.BARKOD,PK.KOL,PK.OZNAKA  " + " FROM pakovanje_kontrola PK " + " LEFT OUTER join nomen as N on PK.NOMENID=N.ID "
					+ " LEFT OUTER join promet as P on PK.PROMETID=P.ID " + " LEFT OUTER join promets as PS on PK.PROMETID=PS.PROMETID " + " LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "
					+ " LEFT OUTER join korisnik as K2 on PS.SIFKOR=K2.JAVNA " + " LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID "
					+ " LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA " + " WHERE P.SKLAID=? " + (vrprom != null ? " AND P.VRPROM = ? " : "") + " AND (P.DPO BETWEEN ? and ? )" + " GROUP BY P.DOK ORDER BY P.DOK LIMIT 18446744073709551615)T ORDER BY RBR ";
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			// The grid is configured from the new cursor before the report is prepared from the
			// same cursor and parameters.
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}
		// These are documents in the warehouse and date range whose promet id has no row in
		// pakovanje_kontrola. Its five-column result uses configureTable1.
		if (aName.equalsIgnoreCase("Nekontrolisani dokumenti")) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (vrprom != null)
				params.add(vrprom);
			params.add(datumOd);
			params.add(datumDo);
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DPO, T.DAT_UPISA_PS,T.KORISNIK_PS  FROM (SELECT @b:=0)b, ";
			sql += "(Select P.DOK,P.DPO,PS.DATUM_U DAT_UPISA_PS, K2.NAZIV KORISNIK_PS" + " FROM promet P " + " LEFT OUTER join promets as PS on P.ID=PS.PROMETID " + " LEFT OUTER join korisnik as K2 on PS.SIFKOR=K2.JAVNA "
					+ " WHERE  P.ID NOT IN(SELECT PROMETID FROM pakovanje_kontrola) AND P.SKLAID=? " + (vrprom != null ? " AND P.VRPROM = ? " : "") + " AND (P.DPO BETWEEN ? and ? )" + " GROUP BY P.DOK ORDER BY P.DOK LIMIT 18446744073709551615)T ORDER BY RBR ";
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			configureTable1();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}
		// The SQL is a UNION of two selects, each with its own SKLAID, optional VRPROM and date
		// placeholders, so the same parameters are added twice. With vrprom "IZ" the list is
		// sklaid, IZ, od, do, sklaid, IZ, od, do.
		if (aName.equalsIgnoreCase("Neispravni kontrolisani dokumenti")) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (vrprom != null)
				params.add(vrprom);
			params.add(datumOd);
			params.add(datumDo);
			params.add(sklaid);
			if (vrprom != null)
				params.add(vrprom);
			params.add(datumOd);
			params.add(datumDo);
			String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.DOK,T.DPO,T.DATUM_U,T.KORISNIK,T.JAVNA,T.DAT_UPISA_PS,T.KORISNIK_PS,T.SIFRA,T.NAZIV,T.BARKOD,T.KOL,T.OZNAKA  FROM (SELECT @b:=0)b, ";
			// The first part lists control rows whose OZNAKA is not 'I'. The second part lists
			// document lines of controlled documents whose article has no control row for that
			// document; these are marked 'N', and HAVING OZNAKA!='K' keeps only them.
			sql += "(Select P.DOK,P.DPO,PK.DATUM_U,K.NAZIV KORISNIK, K.JAVNA,0 DAT_UPISA_PS,0 KORISNIK_PS, " + "N.SIFRA,N.NAZIV,PK.BARKOD,PK.KOL,PK.OZNAKA  " + " FROM pakovanje_kontrola PK "
					+ " LEFT OUTER join nomen as N on PK.NOMENID=N.ID " + " LEFT OUTER join promet as P on PK.PROMETID=P.ID " + " LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "
					+ " LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID " + " LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA " + " WHERE P.SKLAID=? and PK.OZNAKA<>'I' "
					+ (vrprom != null ? " AND P.VRPROM = ? " : "") + " AND (P.DPO BETWEEN ? and ? )" + " UNION "
					+ "Select P.DOK,P.DPO,PS.DATUM_U,K.NAZIV KORISNIK,K.JAVNA,0 DAT_UPISA_PS,0 KORISNIK_PS,"
					+ " N.SIFRA,N.NAZIV,N.BAR_KOD BARKOD,PS.KOL," + " IF(( PS.NOMENID NOT IN(SELECT NOMENID FROM pakovanje_kontrola where PROMETID=PS.PROMETID)),'N','K')OZNAKA  " + " FROM promets PS "
					+ " LEFT OUTER join nomen as N on PS.NOMENID=N.ID  " + " LEFT OUTER join promet as P on PS.PROMETID=P.ID "
					+ " LEFT OUTER join pakovanje_kontrola as PK on PK.PROMETID=P.ID " + " LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "
					+ " LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID " + " LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA "
					+ " WHERE  P.SKLAID=? and (PS.PROMETID in(select PROMETID from pakovanje_kontrola)) " + (vrprom != null ? " AND P.VRPROM = ? " : "") + " AND (P.DPO BETWEEN ? and ? )"
					+ " having OZNAKA!='K' ORDER BY 1  LIMIT 18446744073709551615)T ORDER BY RBR ";
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
			report = aReport;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}

		if (aName.equalsIgnoreCase("Pregled dok. i art.")) {
			// per-user counts of collected, packed and controlled documents and articles, built in temporary tables
			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_sakdok");
			// Document counts group gajbice_bar_kod rows by the user in one role column: SAKUPLJAC
			// here, then PAKUJE and KONTROLOR.
			DataDoCode.izvrsiKod(
					"CREATE TABLE tmp_sakdok AS SELECT K.JAVNA, COUNT(G.DOK) AS SAKDOK FROM gajbice_bar_kod AS G LEFT OUTER JOIN korisnik AS K ON K.JAVNA=G.SAKUPLJAC WHERE DATUM_ZADUUZENJE BETWEEN '" + new com.pellevex.basetools.ui.Date(datumOd.getTime()) + "' AND '" + new com.pellevex.basetools.ui.Date(datumDo.getTime())
							+ "' GROUP BY G.SAKUPLJAC");
			DataDoCode.izvrsiKod("ALTER TABLE tmp_sakdok ADD PRIMARY KEY (JAVNA)");

			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_pakdok");
			DataDoCode.izvrsiKod(
					"CREATE TABLE tmp_pakdok AS SELECT K.JAVNA, COUNT(G.DOK) AS PAKDOK FROM gajbice_bar_kod AS G LEFT OUTER JOIN korisnik AS K ON K.JAVNA=G.PAKUJE WHERE DATUM_ZADUUZENJE BETWEEN '" + new com.pellevex.basetools.ui.Date(datumOd.getTime()) + "' AND '" + new com.pellevex.basetools.ui.Date(datumDo.getTime())
							+ "' GROUP BY G.PAKUJE");
			DataDoCode.izvrsiKod("ALTER TABLE tmp_pakdok ADD PRIMARY KEY (JAVNA)");

			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_kondok");
			DataDoCode.izvrsiKod("CREATE TABLE tmp_kondok AS SELECT K.JAVNA,  COUNT(G.DOK) AS KONDOK FROM gajbice_bar_kod AS G LEFT OUTER JOIN korisnik AS K ON K.JAVNA=G.KONTROLOR WHERE DATUM_ZADUUZENJE BETWEEN '" + new com.pellevex.basetools.ui.Date(datumOd.getTime()) + "' AND '"
					+ new com.pellevex.basetools.ui.Date(datumDo.getTime()) + "' GROUP BY G.KONTROLOR");
			DataDoCode.izvrsiKod("ALTER TABLE tmp_kondok ADD PRIMARY KEY (JAVNA)");

			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_sakart");
			// Article counts join each crate row to its promet document by warehouse, change type
			// and document number, then to its promets lines. Each line with a NOMENID adds one to
			// the user's count.
			DataDoCode.izvrsiKod(
					"CREATE TABLE tmp_sakart AS SELECT K.JAVNA, COUNT(PS.NOMENID) AS SAKART FROM gajbice_bar_kod AS G  LEFT OUTER JOIN promet AS P ON G.SKLAID=P.SKLAID AND G.VRPROM=P.VRPROM AND G.DOK=P.DOK LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN korisnik AS K ON K.JAVNA=G.SAKUPLJAC WHERE DATUM_ZADUUZENJE BETWEEN '"
							+ new com.pellevex.basetools.ui.Date(datumOd.getTime()) + "' AND '" + new com.pellevex.basetools.ui.Date(datumDo.getTime()) + "' GROUP BY G.SAKUPLJAC");
			DataDoCode.izvrsiKod("ALTER TABLE tmp_sakart ADD PRIMARY KEY (JAVNA)");

			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_pakart");
			DataDoCode.izvrsiKod(
					"CREATE TABLE tmp_pakart AS SELECT K.JAVNA, COUNT(PS.NOMENID)  AS PAKART FROM gajbice_bar_kod AS G LEFT OUTER JOIN promet AS P ON G.SKLAID=P.SKLAID AND G.VRPROM=P.VRPROM AND G.DOK=P.DOK LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN korisnik AS K ON K.JAVNA=G.PAKUJE WHERE DATUM_ZADUUZENJE BETWEEN '"
							+ new com.pellevex.basetools.ui.Date(datumOd.getTime()) + "' AND '" + new com.pellevex.basetools.ui.Date(datumDo.getTime()) + "' GROUP BY G.PAKUJE");
			DataDoCode.izvrsiKod("ALTER TABLE tmp_pakart ADD PRIMARY KEY (JAVNA)");

			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_konart");
			DataDoCode.izvrsiKod(
					"CREATE TABLE tmp_konart AS SELECT K.JAVNA,  COUNT(PS.NOMENID)  AS KONART FROM gajbice_bar_kod AS G LEFT OUTER JOIN promet AS P ON G.SKLAID=P.SKLAID AND G.VRPROM=P.VRPROM AND G.DOK=P.DOK LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN korisnik AS K ON K.JAVNA=G.KONTROLOR WHERE DATUM_ZADUUZENJE BETWEEN '"
							+ new com.pellevex.basetools.ui.Date(datumOd.getTime()) + "' AND '" + new com.pellevex.basetools.ui.Date(datumDo.getTime()) + "' GROUP BY G.KONTROLOR");
			DataDoCode.izvrsiKod("ALTER TABLE tmp_konart ADD PRIMARY KEY (JAVNA)");

			// Every korisnik row is left-joined to the six count tables, and a missing count
			// becomes 0. The outer HAVING keeps users for whom at least one of the listed counts
			// is nonzero.
			String sql = "select t.JAVNA, t.NAZIV, t.SAKDOK, t.SAKART, t.PAKDOK, t.PAKART, t.KONDOK, t.KONART from(SELECT KOR.JAVNA, KOR.NAZIV,"

			+ "IF(SAKDOK.SAKDOK IS NULL, 0, SAKDOK.SAKDOK) AS SAKDOK,"

			+ " IF(SAKART.SAKART IS NULL, 0, SAKART.SAKART) AS SAKART,"

			+ " IF(PAKDOK.PAKDOK IS NULL, 0, PAKDOK.PAKDOK) AS PAKDOK,"

			+ " IF(PAKART.PAKART IS NULL, 0, PAKART.PAKART) AS PAKART,"

			+ " IF(KONDOK.KONDOK IS NULL, 0, KONDOK.KONDOK) AS KONDOK,"

			+ " IF(KONART.KONART IS NULL, 0, KONART.KONART) AS KONART"

			+ " FROM korisnik AS KOR" +

			" LEFT OUTER JOIN tmp_sakdok AS SAKDOK ON KOR.JAVNA=SAKDOK.JAVNA" +

			" LEFT OUTER JOIN tmp_pakdok AS PAKDOK ON KOR.JAVNA=PAKDOK.JAVNA" +

			" LEFT OUTER JOIN tmp_kondok AS KONDOK ON KOR.JAVNA=KONDOK.JAVNA" +

			" LEFT OUTER JOIN tmp_sakart AS SAKART ON KOR.JAVNA=SAKART.JAVNA" +

			" LEFT OUTER JOIN tmp_pakart AS PAKART ON KOR.JAVNA=PAKART.JAVNA" +

			" LEFT OUTER JOIN tmp_konart AS KONART ON KOR.JAVNA=KONART.JAVNA order by JAVNA)t HAVING SAKDOK or SAKART or PAKDOK or PAKART or KONDOK or KONDOK";

			// This query has no placeholders and sets no izv_naslov, so the report gets only the
			// header values filled above.
			pom_kartica = DataCollector.vratiKursorZa(sql, null);
			report = aReport;
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

		}
		if (aName.equalsIgnoreCase("Zaduženja gajbica po komt.")) {
			// For each client and business unit, this sums crates issued minus crates returned
			// (KOLIZ-KOLUL) on IZ documents of the warehouse, and names a missing unit 'BEZ
			// POSLOVNE JEDINICE'. For example, issues of 10 and 0 with returns of 4 and 6 net to
			// 0, so HAVING drops that row.
			String sql = "SELECT T.SIFRA, T.NAZIV, IF(T.SIFRAPOSLOVNE IS NULL, 'BEZ POSLOVNE JEDINICE', T.POSLOVNA) AS POSLOVNA_JEDINICA, SUM(T.KOLICINA) AS KOLICINA FROM "
					+ "(SELECT K.SIFRA, K.NAZIV, P.SIFRA AS SIFRAPOSLOVNE, P.NAZIV AS POSLOVNA, SUM(G.KOLIZ-G.KOLUL) AS KOLICINA FROM "
					+ "gajbice AS G LEFT OUTER JOIN komt AS K ON G.KOMTID = K.ID LEFT OUTER JOIN promet AS PR ON G.SKLAID = PR.SKLAID AND G.VRPROM = PR.VRPROM AND G.DOK = PR.DOK LEFT OUTER JOIN "
					+ "poslovna AS P ON PR.POSLOVNAID = P.ID WHERE G.SKLAID = ? AND PR.VRPROM = 'IZ' " + (komtid != 0 ? " AND G.KOMTID=? " : "") + " GROUP BY G.KOMTID, P.ID) AS T "
					+ "GROUP BY T.SIFRA, T.SIFRAPOSLOVNE HAVING KOLICINA <> 0 ORDER BY  T.SIFRA ASC, T.SIFRAPOSLOVNE ASC";
			// The parameters are sklaid, then komtid only when a client was resolved, matching the
			// optional KOMTID placeholder.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (komtid != 0)
				params.add(komtid);
			// komtid comes from the validation at the top of this method; this method does not
			// look it up again.
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			report = aReport;
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}
		// The superclass handler runs after whichever branch matched, and also when no name
		// matched.
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	public void saEkrana() {
		// An empty or non-numeric code becomes 0, and an empty change type becomes null.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// This returns before saEkrana, so leaving the warehouse field does not refresh any stored
		// value.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		// The code counts as valid only if its name listener filled the name field. A warehouse
		// with no row leaves that field empty.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtKomt)
			return true;
		// The client is optional: code 0 passes, but a nonzero code with no name is rejected.
		if (sifrak != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu komitenta !");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		// The client id is resolved every time validation gets past the client field.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs1 = readTab("komt");
		boolean result1 = !rs1.isEmpty();
		komtid = result1 ? rs1.getIntAtCol("ID") : 0;
		if (aControl == txtVrprom) {
			return true;
		}
		// The change type is optional in the same way: null passes, but an unknown code is
		// rejected.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDatumOd) {
			return true;
		}
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass, since only a start after the end is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;

	}
}
