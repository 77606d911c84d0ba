/*
 * Builds a Swing report form for tender reports and turns its filters into one parameterized SQL
 * query. The filters are procurement, JRJN code, client, year, date range, which date to use and
 * posting status. initComponents creates the fields and picks radio defaults from option rows;
 * each row is read by a dodajUslov call followed by findCol. printPressed first runs
 * unosIspravanDo, which calls saEkrana to copy field text into the instance fields. It then builds
 * the report parameter map and the SQL, whose optional clauses must line up with the order of the
 * bound-parameter list, and passes both to PokreniReport.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;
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

public class IzvTenderi extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtNabavka, txtNabavkaNatpis;
	private JTextField txtSifrak, txtJRJN, txtSifrakNatpis,txtJRJNNaziv;
	private JTextField txtGodina, txtDatumod, txtDatumdo;
	private JRadioButton radioDokument, radioNalog;
	/**
	 * saEkrana fills these from the fields, except komtid, which printPressed sets from the komt
	 * lookup; a zero value leaves out both the matching SQL clause and its parameter.
	 */
	private int sifrak = 0, komtid = 0, godina = 0, nabavka = 0;
	/**
	 * An empty string means no JRJN filter; otherwise it is matched as a prefix.
	 */
	private String JRJN = "";
	/**
	 * A full validation rejects either date being null, so printPressed only builds a query with
	 * both dates set.
	 */
	private Date datumod = null, datumdo = null;
	/**
	 * Holds " NAL.DATD " or " NAL.DATN "; it is passed only as a report parameter and is not used
	 * in the SQL built here.
	 */
	private String opc_datum = "";
	
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;

	public IzvTenderi(Application aApp) {
		super(aApp);
		this.setTitle("Pregled tendera");
		pack();
	}

	// KOMPONENTE:

	protected void initComponents() {


		// nabavka
		txtNabavka = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtNabavka.addFocusListener(new ProveraUnosaListener(this));
		txtNabavka.setDocument(new NumberDocument(6));
		txtNabavkaNatpis = SwingUtil.createReadOnlyTextField(182);
		txtNabavka.addFocusListener(
				new NazivPoKljucuListener(txtNabavka, txtNabavkaNatpis, "NABAVKA", "SIFRA", "NAZIV"));
		txtNabavka.addKeyListener(KeyListeners.browseNabavka(txtNabavka, application));
		
		// JRJN
		txtJRJN = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
		txtJRJN.addFocusListener(new ProveraUnosaListener(this));
		txtJRJN.setDocument(new StringDocument(15));
		// No name listener is attached here; unosIspravanDo fills this label from the jrjn table.
		txtJRJNNaziv = SwingUtil.createReadOnlyTextField(162);
		txtJRJN.addKeyListener(KeyListeners.browseJRJN(txtJRJN, application));
		txtJRJN.addFocusListener(new SviPodaciZaSifruListener(this));
		
		// sifrak
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(182);
		txtSifrak.addFocusListener(
				new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		// godina
		txtGodina = SwingUtil.createSelectAllTextField(107, true, SwingConstants.RIGHT);
		txtGodina.setDocument(new NumberDocument(4));
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		// datum od
		txtDatumod = SwingUtil.createSelectAllTextField(107, true, SwingConstants.LEFT);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		// datum do
		txtDatumdo = SwingUtil.createSelectAllTextField(107, true, SwingConstants.LEFT);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
		
		// Option 46 chooses the starting date radio: OPCIJA true preselects order date, while a
		// missing row or false preselects document date.
		dodajUslov("SIFRA", 46);
		CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
		boolean opc = (!opcijepom.isEmpty());
		boolean pretraga_po_nalogu = opc ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;

		if (pretraga_po_nalogu) {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", true);
		} else {
			radioDokument = SwingUtil.createJRadioButton("Po datumu dokumenta", true);
			radioNalog = SwingUtil.createJRadioButton("Po datumu naloga", false);
		}

		// Option 70's IZNOS: the value 3 preselects Sve, and anything else preselects Knjiženo,
		// including a missing row read as 0.
		dodajUslov("SIFRA", 70);
		opcijepom = findCol("opcijepom", "IZNOS");
		double opcijaBezBrisanjaIznos = (!opcijepom.isEmpty()) ? opcijepom.getDoubleAtCol("IZNOS") : 0D;

		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", (opcijaBezBrisanjaIznos != 3));
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", (opcijaBezBrisanjaIznos == 3));
	}

	// LAYOUT:

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel p = createGridPane(4, 1);

		// printPressed compares the title "Pregled stanja tendera" to switch the query to grouped
		// totals.
		p.add(createButton(new IzvStampaPodatakaAction(this, "Pregled tendera", "finansije/IzvTenderaStavka")));
		p.add(createButton(new IzvStampaPodatakaAction(this, "Pregled stanja tendera", "finansije/IzvTenderaStavkaTotal")));

		p.add(createButton(new IzvStampaPodatakaAction(this, "Pregled tendera po JRJN", "finansije/IzvTenderaStavkaJRJN")));

		aContainer.add(p);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// unused
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// unused
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

		JPanel p = createGridPane(5, 1);
		JPanel allPanel = createBorderPane();
		// prvi RADIO grupa
		JPanel pRadio = createGridPane(1, 2);
		// Option 70 is read again, this time its OPCIJA flag. When it is false the posting-status
		// group is never shown and Sve is forced, so printPressed adds no KNJIZENO filter and no
		// heading suffix.
		dodajUslov("SIFRA", 70);
		CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
		boolean opc = (!opcijepom.isEmpty());
		boolean opcijaBezBrisanja = opc ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioDokument);
		rBtns.add(radioNalog);
		pRadio.add(SwingUtil.createRadioGroupPane(rBtns, 2, 1));

		// drugi RADIO grupa
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if (opcijaBezBrisanja) {
			pRadio.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		} else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}
		allPanel.add(pRadio);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nabavka:", 70));
		row.add(txtNabavka);
		row.add(txtNabavkaNatpis);
		p.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JRJN:", 70));
		row.add(txtJRJN);
		row.add(txtJRJNNaziv);
		p.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 70));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		p.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina:", 70));
		row.add(txtGodina);
		p.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtDatumdo);
		p.add(row);
		allPanel.add(p, BorderLayout.SOUTH);
		aContainer.add(allPanel);
	}

	// PRINT:

	// Preuzmi vrednosti sa ekrana u promenljive:
	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which turns the filter off.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		// A null date here is rejected by unosIspravanDo.
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		// opc_datum - Odredjuje da li se report rezim po datumu NALOGA ili
		// po datumu DOKUMENTA
		opc_datum = radioDokument.isSelected() ? " NAL.DATD " : " NAL.DATN ";
		nabavka = NumberUtil.strToIntDef(txtNabavka.getText().trim(), 0);
		JRJN = txtJRJN.getText().trim();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Unless aControl is one of the input fields, every check runs; the saEkrana call inside
		// the check also refreshes the values used below.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		SystemOut.println("PRINT OK");

		// With Opcije.komtpred the client lookup is also limited to the current company code.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		// Converts the typed client code into the internal komt ID, which is compared with
		// T.KOMTID. When no row is found, komtid becomes 0 and the client filter is dropped.
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		// The status text is appended to the DATUMDO parameter so the report heading shows it, for
		// example "(KNJIŽENO)"; Sve appends nothing.
		String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : (radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)"
				: "");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("DATUMOD", Util.formatDate(datumod));
		paramsMap.put("DATUMDO", (Util.formatDate(datumdo) + chek));
		paramsMap.put("opc_datum", opc_datum);
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("JRJN1", JRJN);
		String JRJN_Naziv = txtJRJNNaziv.getText().trim();
		paramsMap.put("JRJN_NAZIV", JRJN_Naziv);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		// The query is built and run only when the print dialog is confirmed.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			String dodatniUslovi = "";
			// The status conditions are literal SQL with no placeholders, so they do not change
			// the parameter order.
			if (radioKnjizeno.isSelected()) {
				dodatniUslovi += " and NAL.KNJIZENO = 'D'";
			}
			if (radioNeknjizeno.isSelected()) {
				dodatniUslovi += " and NAL.KNJIZENO = 'N'";
			}
			// The order must match the ? marks: the two join dates, then the company code, then
			// the optional values in clause order. For example, nabavka 12 and godina 7 give
			// [datumod, datumdo, company, 12, 7].
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(datumod);
			params.add(datumdo);
			params.add(Procedure.sifra_preduzeca);
			if (nabavka != 0) {
				params.add(nabavka);
			}
			if (JRJN.length() != 0) {
				// The prefix match means "301" binds as "301%".
				params.add(JRJN + "%");
			}
			if (komtid != 0) {
				params.add(komtid);
			}
			if (godina != 0) {
				params.add(godina);
			}
			
			String orderBy = " ORDER BY T.GODINA,T.NABAVKA,NAL.DATD ";
			String duguje = " NAL.DUGUJE ";
			String potraz = " NAL.POTRAZ ";
			// In summary mode the debit and credit columns are summed, and GROUP BY takes the
			// place of ORDER BY.
			if(aName.equalsIgnoreCase("Pregled stanja tendera") || aName.equalsIgnoreCase("Total po vrsti")){
				duguje = " SUM(NAL.DUGUJE) DUGUJE ";
				potraz = " SUM(NAL.POTRAZ) POTRAZ ";
				orderBy = " GROUP BY T.GODINA,T.NABAVKA ";
			}
			
			// The subselects total IZNOS and ISKORISCENO over every tender row with the same
			// company, procurement and year, while the outer query keeps only RBR=1. The left join
			// keeps tenders with no matching nal rows; a nal row joins only when POTRAZ is nonzero
			// and DATD falls in both the tender window and the chosen range.
			String sql = "SELECT T.NABAVKA, T.DATUMOD, T.DATUMOD, T.DATUMDO,"
					+"(select sum(IZNOS) from tender TS1 where T.SIFRAP=TS1.SIFRAP AND T.NABAVKA=TS1.NABAVKA AND T.GODINA=TS1.GODINA)IZNOS,"// zbir zaduzenja
					+"(select sum(ISKORISCENO) from tender TS2 where T.SIFRAP=TS2.SIFRAP AND T.NABAVKA=TS2.NABAVKA AND T.GODINA=TS2.GODINA)ISKORISCENO,"// zbir razduzenja
					+"T.GODINA,NAL.DATD,"+duguje+" , "+potraz+", NAL.OPIS,NAL.RACUN,NAL.NALOG"
					+",KOMT.NAZIV AS NAZIV,KOMT1.NAZIV AS NAZIV1,N.NAZIV AS NABAVKA_NAZIV,T.JRJN " // komitent u izvestaju uzima se iz naloga a ne iz tendera
					+" FROM tender AS T "
					+" LEFT OUTER JOIN nal AS NAL ON NAL.SIFRA=T.SIFRAP AND NAL.NABAVKA=T.NABAVKA AND NAL.POTRAZ<>0 AND (NAL.DATD BETWEEN T.DATUMOD AND T.DATUMDO) AND (NAL.DATD BETWEEN ? AND ?) "
					+" LEFT OUTER JOIN komt AS KOMT ON NAL.KOMTID=KOMT.ID "
					+" LEFT OUTER JOIN komt AS KOMT1 ON T.KOMTID=KOMT1.ID "
					+" LEFT OUTER JOIN nabavka AS N ON  T.NABAVKA = N.SIFRA "
					+" WHERE  T.SIFRAP = ? AND T.RBR=1 " 
					+ dodatniUslovi
					+ ((nabavka != 0) ? " AND T.NABAVKA = ? " : "")
					+ ((JRJN.length() != 0) ? " AND T.JRJN like (?) " : "")
					+ ((komtid != 0) ? " AND T.KOMTID = ? " : "")
					+ ((godina != 0) ? " AND T.GODINA = ? " : "")
					+ " " + orderBy;
			// The report receives the SQL, its bound values, the parameter map and the dialog's
			// printer choices.
			new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}

	}

	// Da li je sve uneto ispravno do ovog kontrola
	@Override
	public boolean unosIspravanDo(Component aControl) {
		ArrayList<Object> params = null;
		CursorTableModel  poms = null;
		
		// Values are refreshed first so every check sees the current text.
		saEkrana();

		// Checks run in field order and stop with true at the control being left, so leaving a
		// field validates only the fields before it.
		if (aControl == txtNabavka) {
			return true;
		}
		
		if (aControl == txtJRJN) {
			return true;
		}
		
		// The label is blanked before the lookup, so a failed lookup leaves no stale name.
		txtJRJNNaziv.setText(" ");
		if (JRJN.length() > 0) {
			params = new ArrayList<Object>();
			params.add(JRJN + "%");
			
			// This is a prefix match; the first code in sorted order supplies the name, and no
			// match blocks the input.
			String sql = "select NAZIV from jrjn where sifra like (?) order by sifra";
			
			poms = DataCollector.vratiKursorZa(sql, params);
			if(poms.isEmpty()){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru JRJN.");
				SwingUtil.setFocusTo(txtJRJN, true);
				return false;
			}
			txtJRJNNaziv.setText(poms.getStringAtCol(0, "NAZIV"));
		}
		
		if (aControl == txtSifrak) {
			return true;
		}
		// A nonzero client code with an empty name label is taken as an unknown client.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtGodina) {
			return true;
		}
		
		if (aControl == txtDatumod) {
			return true;
		}
		if (datumod == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od.");
			SwingUtil.setFocusTo(txtDatumod, true);
			return false;
		}

		if (aControl == txtDatumdo) {
			return true;
		}

		if (datumdo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		// Equal dates pass; only a start date later than the end date is rejected.
		if (datumod.after(datumdo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo, true);
			return false;
		}
		return true;
	}

}
