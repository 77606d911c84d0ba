/*
 * Report window that selects rows from the blagajna table for one company and org unit, one
 * document type, an optional cost centre and a date range. Amounts are divided by a user-entered
 * ratio. initComponents builds the filter fields and saEkrana parses them into fields.
 * unosIspravanDo validates the entries in screen order and also looks up the org unit's database
 * ID. printPressed runs the validation first, builds the SQL and its parameter list together, pads
 * the rows for one report, and hands the cursor to PokreniReport.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PregledBlagajneVK extends IzvjestajFrame {
	private JTextField txtDatumOd, txtDatumDo;
	private Date datumOd = null, datumDo = null;
	private String valuta = "";
	private double odnos = 0D;
	/**
	 * orgjedid does not come from the screen: unosIspravanDo resolves it from the org table, and
	 * it stays 0 when no row matches.
	 */
	private int vrsta = 0, orgjed = 0, orgjedid = 0;
	private String mjestoTroska = "";
	private JTextField txtVrsta, txtVrstaNatpis;
	boolean vezablagajvidljiva = false;
	private JTextField txtValuta, txtOdnos;
	private JTextField txtOrgJed;
	private JTextField txtOrgJedNatpis;
	private JTextField txtMjestoTroska;
	private JTextField txtMjestoTroskaNatpis;
	private static final long serialVersionUID = 1L;

	public PregledBlagajneVK(Application aApp) {
		super(aApp);
		setTitle("Pregled blagajne vrsta knjiženja");
		vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
		pack();
	}

	protected void initComponents() {
		vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
		txtVrsta = SwingUtil.createSelectAllTextField(50, true, 4, 15);
		txtVrsta.setDocument(new NumberDocument(2));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(200, Color.black, 15);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "blagdok", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta, application));

		txtMjestoTroska = SwingUtil.createSelectAllTextField(70, true, 2);
		txtMjestoTroska.setDocument(new StringDocument(16));
		txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
		txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));

		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// The default currency label follows Opcije.verzija: "S" gives Din, "H" gives HRK, "C"
		// gives EUR, and any other value gives KM.
		txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");

		txtOdnos = SwingUtil.createSelectAllTextField(50, true, 4);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// With a ratio of 1 the amounts come out only rounded, not scaled.
		txtOdnos.setText("1");

		txtOrgJed = SwingUtil.createSelectAllTextField(50, true, 4, 15);
		txtOrgJed.setDocument(new NumberDocument(3));
		txtOrgJed.addFocusListener(new ProveraUnosaListener(this));
		txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(174, Color.black, 15);
		txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNatpis, "ORG", "SIFRA", "NAZIV"));
		txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed, application));
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel pnl = createGridPane(0, 1);
		pnl.add(createButton(new IzvStampaPodatakaAction(this, "NALOG BLAGAJNI", "IzvSvakiNalog")));
		aContainer.add(pnl);
	}

	/**
	 * The north and south areas are left empty on purpose; all inputs sit in the west area.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel pnl = createGridPane(0, 1);
		JPanel pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Org. jed.:", 80));
		pnlRed.add(txtOrgJed);
		pnlRed.add(txtOrgJedNatpis);
		pnl.add(pnlRed);
		pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Vrsta:", 80));
		pnlRed.add(txtVrsta);
		pnlRed.add(txtVrstaNatpis);
		pnl.add(pnlRed);
		pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " troška: ", 80));
		pnlRed.add(txtMjestoTroska);
		pnlRed.add(txtMjestoTroskaNatpis);
		pnl.add(pnlRed);
		pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Datum od:", 80));
		pnlRed.add(txtDatumOd);
		pnlRed.add(SwingUtil.createJLabel("do:", 64));
		pnlRed.add(txtDatumDo);
		pnl.add(pnlRed);
		pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Valuta:", 80));
		pnlRed.add(txtValuta);
		pnl.add(pnlRed);
		pnlRed = createFlowPane();
		pnlRed.add(SwingUtil.createJLabel("Odnos:", 80));
		pnlRed.add(txtOdnos);
		pnl.add(pnlRed);

		aContainer.add(pnl);
	}

	public void saEkrana() {
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		mjestoTroska = txtMjestoTroska.getText().trim();
		orgjed = NumberUtil.strToIntDef(txtOrgJed.getText().trim(), 0);
		// Dates that do not parse are caught later by the null checks in unosIspravanDo.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		valuta = txtValuta.getText().trim();
		// An empty or unparsable ratio falls back to 1.0, leaving amounts unscaled.
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.00D);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		// Validation must run first, because it both parses the fields and sets orgjedid, which
		// becomes the second query parameter.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		params.put("datumdo", Util.formatDate(datumDo));
		params.put("datumod", Util.formatDate(datumOd));
		params.put("ime_valute", valuta);
		params.put("dok1", Util.formatDateDayInYear(datumDo));
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (sd.execute()) {
			params.put("izv_naslov", sd.naslovIzvjestaja());

			// Only when this option equals 890 is a stamp image path added: Opcije.staragod with
			// '/' turned into '\', followed by gif\pecat.gif.
			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==890)
				params.put("pecat",new String(Opcije.staragod.replace('/','\\')+"gif\\"+"pecat.gif"));

			// Parameters must follow the placeholder order: company, org ID, then VRSTA only if
			// set, then cost-centre code only if typed, then both dates. The same tests drive the
			// SQL below, which keeps the two lists in step.
			ArrayList<Object> qp = new ArrayList<Object>();
			qp.add(new Integer(Procedure.sifra_preduzeca));
			qp.add(orgjedid);
			if (vrsta != 0)
				qp.add(vrsta);
			if (mjestoTroska.length() != 0)
				qp.add(mjestoTroska);
			qp.add(datumOd);
			qp.add(datumDo);
			// The ratio is written into the SQL text and amounts are rounded to 2 decimals; for
			// example, DUGUJE 100 with a ratio of 2 gives 50.00. The left join keeps rows that
			// have no cost centre unless the MT.SIFRA filter is added.
			String sql = "SELECT ROUND(B.DUGUJE/" + odnos + ",2) DUGUJE," + "ROUND(B.POTRAZ/" + odnos + ",2) POTRAZ," + "B.DATN,B.RED,B.OPIS,B.RACUN,B.VRSTA,B.NALOG " + "FROM blagajna AS B "
					+ " LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID " + " where B.SIFRA = ? AND B.ORGJEDID= ? " + ((vrsta != 0) ? " AND B.VRSTA=? " : "")
					+ ((mjestoTroska.length() != 0) ? "AND MT.SIFRA=? " : "") + "and B.DATN between ? and ? " + " order by B.NALOG,B.RED ";
			CursorTableModel nalog = DataCollector.vratiKursorZa(sql, qp);
			// Only IzvDnevnik is padded. With 10 result rows the loop adds 14 blank rows; with 24
			// or more it adds none.
			if (aReport.equalsIgnoreCase("IzvDnevnik")) {
				// dopuna praznim redovima do najmanje 24 reda
				for (int i = nalog.getRowCount(); i < 24; i++) {
					// The filler values follow the SELECT column order: DUGUJE, POTRAZ, DATN, RED,
					// OPIS, RACUN, VRSTA, NALOG.
					Vector<Object> red = new Vector<Object>();
					red.add(0D);
					red.add(0D);
					red.add(Util.strToDate("01.01.0001"));
					red.add(0);
					red.add("");
					red.add("");
					red.add(0);
					red.add(0);
					nalog.addRow(red);
				}
			}
			new PokreniReport(aReport, nalog, params, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * This uses the same cascade as the other forms: it checks each field up to aControl and then
	 * returns true. Leaving txtOrgJed returns before the org lookup, so orgjedid is only refreshed
	 * for later controls.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtOrgJed)
			return true;

		// The org row is matched on both the company and the entered org code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", orgjed);
		CursorTableModel rs = readTab("org");
		orgjedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (aControl == txtVrsta)
			return true;

		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(PregledBlagajneVK.this, "Unesite vrstu dokumenta.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// An empty caption beside the code means no description was found for it, so the type is
		// treated as invalid.
		if (txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (aControl == txtMjestoTroska)
			return true;
		// The cost centre is optional; it is rejected only when a code is typed but no name was
		// shown for it.
		if (mjestoTroska.length() > 0 && txtMjestoTroskaNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(PregledBlagajneVK.this, "Unesite ispravnu šifru " + Nazivi.mjesta(false) + " troška.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtMjestoTroska, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass; only a start date after the end date is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		// Currency and ratio are never rejected, so every remaining path returns true.
		if (aControl == txtValuta)
			return true;
		if (aControl == txtOdnos)
			return true;
		return true;
	}

}
