/*
 * Builds a Swing report screen for tenders, with input fields for tender, JRJN code, client, year
 * and a date range, and radio choices for which date column to filter on and for posting status.
 * printPressed takes a report name and path like those on the three east buttons. It first runs
 * unosIspravanDo, which copies the screen into the fields through saEkrana and validates them. It
 * then builds one SQL query over tenderstavka joined to nal, komt and tender, plus a positional
 * parameter list whose order must match the placeholders. After the print dialog is confirmed,
 * both go with header values to PokreniReport.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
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

public class IzvTenderiKomunalac extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtTender;
	private JTextField txtTenderNatpis;
	private JTextField txtSifrak;
	private JTextField txtJRJN;
	private JTextField txtSifrakNatpis;
	private JTextField txtJRJNNaziv;
	private JTextField txtGodina;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	/**
	 * Client code as typed, 0 when empty or not numeric; komtid below is the komt ID that
	 * printPressed finds for it, and a komtid of 0 leaves the client filter out of the query.
	 */
	private int sifrak = 0;
	private int komtid = 0;
	private int godina = 0;
	private int tender = 0;
	private String JRJN = "";
	/**
	 * Stay null until saEkrana parses a date; unosIspravanDo refuses to go on while either is
	 * null.
	 */
	private Date datumod = null;
	private Date datumdo = null;
	private String opc_datum = "";
	private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;

	public IzvTenderiKomunalac(Application aApp) {
		super(aApp);
		this.setTitle("Pregled tendera");
		this.pack();
	}

	@Override
	protected void initComponents() {
		txtTender = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtTender.addFocusListener(new ProveraUnosaListener(this));
		txtTender.setDocument(new NumberDocument(6));
		txtTenderNatpis = SwingUtil.createReadOnlyTextField(182);
		txtTender.addFocusListener(new NazivPoKljucuListener(txtTender,
				txtTenderNatpis, "TENDER", "SIFRA", "NAZIV"));
		txtTender.addKeyListener(KeyListeners
				.browseTender(txtTender, application));
		txtJRJN = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
		txtJRJN.addFocusListener(new ProveraUnosaListener(this));
		txtJRJN.setDocument(new StringDocument(15));
		txtJRJNNaziv = SwingUtil.createReadOnlyTextField(162);
		txtJRJN.addKeyListener(KeyListeners.browseJRJN(txtJRJN,application));
		txtJRJN.addFocusListener(new SviPodaciZaSifruListener(this));
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(182);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,
				application));

		txtGodina = SwingUtil.createSelectAllTextField(107, true, SwingConstants.RIGHT);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtDatumod = SwingUtil.createSelectAllTextField(107, true, SwingConstants.LEFT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		txtDatumdo = SwingUtil.createSelectAllTextField(107, true, SwingConstants.LEFT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		
		// Registers SIFRA 46 before findCol reads OPCIJA from opcijepom; with no row the flag is
		// false and the document-date button starts selected.
		dodajUslov("SIFRA", 46);
		CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
		boolean result = !opcijepom.isEmpty();
		boolean pretraga_po_nalogu = result ? opcijepom.getBoolEunAtCol("OPCIJA")
				.booleanValue() : false;
		if (pretraga_po_nalogu) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",
					false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta",
					true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}
		// Key 70 is read twice: here for the IZNOS value that picks the default posting-status
		// button, and in layoutComponentsWest for the OPCIJA flag that decides whether that group
		// is shown.
		dodajUslov("SIFRA", 70);
		opcijepom = findCol("opcijepom", "IZNOS");
		double opcijaBezBrisanjaIznos = !opcijepom.isEmpty() ? opcijepom
				.getDoubleAtCol("IZNOS") : 0;
		
		// An IZNOS of exactly 3 starts with Sve selected; any other value, including 0 when no row
		// exists, starts with Knjizeno.
		radioKnjizeno = SwingUtil.createJRadioButton("Knji\u017eeno", opcijaBezBrisanjaIznos!=3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknji\u017eeno", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// Four grid rows hold the three report buttons, so one cell stays empty.
		JPanel content = createGridPane(4, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Pregled tendera", "finansije/IzvTenderaStavka")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Pregled stanja tendera", "finansije/IzvTenderaStavkaTotal")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Pregled tendera po JRJN", "finansije/IzvTenderaStavkaJRJN")));
		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		JPanel content1 = createBorderPane();
		JPanel panelOpcije = createGridPane(1, 2);
		dodajUslov("SIFRA", 70);
		CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
		boolean opcijaBezBrisanja = !opcijepom.isEmpty() ? opcijepom
				.getBoolEunAtCol("OPCIJA").booleanValue() : false;

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		// When the flag is false the posting-status buttons are never added, and forcing Sve here
		// means printPressed adds no KNJIZENO condition and no suffix to the DATUMDO label.
		if (opcijaBezBrisanja)
			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,3,1));
		else{
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		content1.add(panelOpcije);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tender: ", 70));
		row.add(txtTender);
		row.add(txtTenderNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JRJN: ", 70));
		row.add(txtJRJN);
		row.add(txtJRJNNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent :", 70));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 70));
		row.add(txtGodina);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		content.add(row);
		// The radio options sit in the default area of the border pane and the five input rows go
		// below them.
		content1.add(content, BorderLayout.SOUTH);

		aContainer.add(content1);
	}

	public void saEkrana() {

		// An empty or non-numeric client or year becomes 0, which printPressed reads as "no
		// filter".
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		// The leading and trailing spaces let the column name be pasted between SQL words. It
		// is also passed to the report as the opc_datum parameter.
		opc_datum = (radioDokument.isSelected() ? " NAL.DATD "
				: " NAL.DATN ");
		tender = NumberUtil.strToIntDef(txtTender.getText().trim(), 0);
		JRJN = txtJRJN.getText().trim();

	}

	public void printPressed(Component aControl, String aName, String aReport) {
		System.out.println("PRINT !");
		// Checks the whole form; it stops here on the first invalid field, after the error message
		// and focus change are done.
		if (!unosIspravanDo(aControl))
			return;
		System.out.println("PRINT OK");
		// The client ID is looked up with the SIFRA condition, and also with the company code when
		// Opcije.komtpred is set; if no komt row comes back, komtid stays 0 and the query has no
		// client filter.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The status word is appended to the DATUMDO report parameter, e.g. the formatted end date
		// followed by " (NEKNJIŽENO)"; with Sve the label is the date alone.
		String chek = (radioKnjizeno.isSelected()) ? " (KNJI\u017dENO)"
				: ((radioNeknjizeno.isSelected()) ? " (NEKNJI\u017dENO)" : "");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("JRJN1", JRJN);
		String JRJN_Naziv = txtJRJNNaziv.getText().trim();
		paramsMap.put("JRJN_NAZIV", JRJN_Naziv);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
				aName);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The posting-status filter is pasted as text into the WHERE clause, so it adds no
			// placeholder and no entry to params.
			String dodatniUslovi="";
			if (radioKnjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			if (radioNeknjizeno.isSelected())
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";

			// Order must follow the placeholders: the two dates in the nal join, the company code,
			// then tender, JRJN, client and year, each only when set. With tender 12 and a year
			// given, params hold datumod, datumdo, company code, 12 and the year.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(datumod);
			params.add(datumdo);
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (tender != 0)
				params.add(tender);
			// The trailing % turns the JRJN code into a prefix match, so "12" also matches any
			// longer code starting with 12.
			if (JRJN.length() != 0)
				params.add(JRJN + "%");
			if (komtid != 0)
				params.add(komtid);
			if (godina != 0)
				params.add(godina);
			String orderBy=" ORDER BY TS.GODINA,TS.TENDER,NAL.DATD ";
			String duguje=" NAL.DUGUJE ";
			String potraz=" NAL.POTRAZ ";
			// Summary reports sum DUGUJE and POTRAZ per year and tender; GROUP BY replaces ORDER
			// BY, so those rows come in whatever order the grouping gives.
			if(aName.equalsIgnoreCase("Pregled stanja tendera") || aName.equalsIgnoreCase("Total po vrsti")){
				duguje=" SUM(NAL.DUGUJE) DUGUJE ";
				potraz=" SUM(NAL.POTRAZ) POTRAZ ";
				orderBy=" GROUP BY TS.GODINA,TS.TENDER ";
			}

			// The left join keeps tenders that have no matching nal rows. Only entries with
			// nonzero POTRAZ, a DATD inside the tender's own period and the chosen date column
			// inside the screen range are joined. The IZNOS and ISKORISCENO subqueries sum every
			// item of the same company, tender and year, while the WHERE clause keeps only rows
			// with RBR 1.
			String sql = "SELECT TS.TENDER AS NABAVKA, TS.DATUMOD, TS.DATUMOD, TS.DATUMDO,"
				+"(select sum(IZNOS) from tenderstavka TS1 where TS.SIFRAP=TS1.SIFRAP AND TS.TENDER=TS1.TENDER AND TS.GODINA=TS1.GODINA)IZNOS,"
				+"(select sum(ISKORISCENO) from tenderstavka TS2 where TS.SIFRAP=TS2.SIFRAP AND TS.TENDER=TS2.TENDER AND TS.GODINA=TS2.GODINA)ISKORISCENO,"
				+"TS.GODINA,NAL.DATD," +
					duguje+" , "+potraz+
				", NAL.OPIS,NAL.RACUN,NAL.NALOG,KOMT.NAZIV AS NAZIV,KOMT1.NAZIV AS NAZIV1,T.NAZIV AS NABAVKA_NAZIV,TS.JRJN " +
				" FROM tenderstavka AS TS " +
					" LEFT OUTER JOIN nal AS NAL ON NAL.SIFRA=TS.SIFRAP AND NAL.TENDER=TS.TENDER AND NAL.POTRAZ<>0 AND (NAL.DATD BETWEEN TS.DATUMOD AND TS.DATUMDO) AND (" + opc_datum + "BETWEEN ? AND ?) " +
					" LEFT OUTER JOIN komt AS KOMT ON NAL.KOMTID=KOMT.ID " +
					" LEFT OUTER JOIN komt AS KOMT1 ON TS.KOMTID=KOMT1.ID " +
					" LEFT OUTER JOIN tender AS T ON  TS.TENDER = T.SIFRA " +
				" WHERE  TS.SIFRAP = ? AND TS.RBR=1 " +
						 dodatniUslovi+
						(tender != 0 ? " AND TS.TENDER = ? " : "") +
						(JRJN.length() != 0 ? " AND TS.JRJN like (?) " : "") +
						(komtid != 0 ? " AND TS.KOMTID = ? " : "") +
						(godina != 0 ? " AND TS.GODINA = ? " : "")+
						" "+orderBy;
			System.out.println("PRINT: " + sql);
			System.out.println(Procedure.sifra_preduzeca);
			System.out.println(datumod);
			System.out.println(datumdo);
			// The query text, its parameters, the header values and the printer choices from the
			// dialog go to the report together.
			new PokreniReport(aReport,sql, params, paramsMap, application,
					sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Checks run in screen order, and each field returns true as soon as it is the control being
	 * checked. That way leaving a field only checks the fields before it, while any other control
	 * gets the full check, including the date range.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
		// Leaving tender, client or JRJN returns before any lookup; the JRJN code is checked only
		// when another control is validated.
		if (aControl == txtTender)
			return true;

		if (aControl == txtSifrak)
			return true;
		
		if (aControl == txtJRJN)
			return true;
		
		// Cleared first, so an empty JRJN leaves no old name behind; otherwise it gets the name of
		// the first matching code in sifra order.
		txtJRJNNaziv.setText(" ");
		if (JRJN.length()>0) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(JRJN + "%");
			String sql = "select NAZIV from jrjn where sifra like (?) order by sifra";

			CursorTableModel rs = DataCollector
					.vratiKursorZa(sql, params);
			if (rs.isEmpty()) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Unesite ispravnu sifru JRJN.");
				SwingUtil.setFocusTo(txtJRJN, true);
				return false;
			} else
				txtJRJNNaziv.setText(rs.getStringAtCol(0, "NAZIV"));
		}

		// A nonzero client code with an empty name field counts as an unknown client.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtGodina)
			return true;

		if (aControl == txtDatumod)
			return true;

		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo)
			return true;

		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		// Equal start and end dates pass; only a start after the end is refused, and focus goes to
		// the end date.
		if (datumod.after(datumdo)) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}

		return true;
	}
}
