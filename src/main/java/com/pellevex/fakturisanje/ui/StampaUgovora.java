/*
 * A report window that takes a warehouse code, an optional client code and an optional date range,
 * checks them, and builds a parameterised SQL query over contract rows joined with warehouses,
 * clients and services. All four buttons go through printPressed, which picks the sort order from
 * the button name and passes the result cursor to a print dialog. One button also rewrites the
 * client-services table from the query rows before printing. unosIspravanDo reads the screen into
 * the fields that the query uses, so it must run before the query is built. Conditions are added
 * with dodajUslov directly before each table call that uses them.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StampaUgovora extends IzvjestajFrame {

	/**
	 * Holds the query last built by printPressed and stays empty until the first print.
	 */
	public String SQL_REPORT = "";
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	/**
	 * Codes of 0 and null dates mean the filter was not entered. sklaid and komtid are database
	 * IDs looked up from the entered codes.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int komt = 0;
	private int komtid = 0;
	private Date datumod = null;
	private Date datumdo = null;

	public StampaUgovora(final Application aApp) {
		super(aApp);

		setTitle(Nazivi.Izvještaji(false) + " ugovora");
		this.pack();

	}

	/**
	 * Each entry field is checked on focus loss through ProveraUnosaListener. The two code fields
	 * fill their read-only name field from NAZIV in SKLA or KOMT by SIFRA, and unosIspravanDo
	 * treats an empty name field as an unknown code.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(254);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));

		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application, potvrda));
		txtDatumod = SwingUtil.createSelectAllTextField(75, true);
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));

		txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * Passing txtKomitent runs only the warehouse checks, because unosIspravanDo returns before it
	 * checks the client and the dates.
	 */
	public void actionPerformed(ActionEvent e) {
		SystemOut.println("aaaaaaa**************");
		unosIspravanDo(txtKomitent);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(3, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 60));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 60));
		row.add(txtKomitent);
		row.add(txtKomitentNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 60));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("Do: "));
		row.add(txtDatumdo);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// The second and fourth buttons use the same report, IzvUgovor. The fourth differs only by
		// its name, which printPressed uses to trigger the rewrite of client services.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Stampa Ugovora", "IzvUgovor1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po Ugovoru", "IzvUgovor")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled po Komt. i Ugovoru", "IzvUgovorKomt")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Automatski upis Usluga za Komt.", "IzvUgovor")));
		aContainer.add(content);
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// When aControl is a button, it matches none of the fields, so every check runs, including
		// the date order.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String orderBy = " ";
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", sifras);
		paramsMap.put("naziv_skladista", txtSifrasNatpis.getText().trim());
		paramsMap.put("datum_od", Util.formatDate(datumod));
		paramsMap.put("datum_do", Util.formatDate(datumdo));

		// The warehouse ID is looked up again here because sklaid must match the code now on
		// screen.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		// With komtpred set, the client lookup is limited to the current company, as the query's
		// WHERE clause is.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komt);
		CursorTableModel komt1 = findCol("komt", "ID");
		komtid = (!komt1.isEmpty() ? komt1.getIntAtCol("ID") : 0);

		// Parameters must follow the placeholder order in SQL_REPORT: company, warehouse ID,
		// client ID, date from, date to. Each is added under the same condition as its
		// placeholder.
		ArrayList<Object> params = new ArrayList<>();
		if (Opcije.komtpred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
		}
		if (sifras != 0) {
			params.add(new Integer(sklaid));
		}
		if (komt != 0) {
			params.add(new Integer(komtid));
		}
		// The date filters select contracts that overlap the range. For a range from 1.3 to 31.3,
		// a contract running from 15.2 to 10.3 matches, because DATUMDO is on or after the start
		// and DATUMOD is on or before the end.
		if (datumod != null) {
			params.add(datumod);
		}
		if (datumdo != null) {
			params.add(datumdo);
		}

		if (aName.equalsIgnoreCase("Stampa Ugovora")) {
			orderBy = " UG.DOK,UG.RBR";
		}
		if (aName.equalsIgnoreCase("Pregled po Ugovoru")) {
			orderBy = " UG.UGOVOR,UG.RBR";
		}
		if (aName.equalsIgnoreCase("Pregled po Komt. i Ugovoru") || aName.equalsIgnoreCase("Automatski upis Usluga za Komt.")) {
			orderBy = " K.SIFRA,UG.UGOVOR,UG.RBR";
		}
		// Without komtpred, the always-true K.SIFRAP > -1 keeps a WHERE clause in place so that
		// the optional AND conditions can follow it.
		this.SQL_REPORT = "SELECT UG.DOK,K.SIFRA,K.NAZIV,UG.DATUMOD,UG.DATUMDO,UG.RBR,UG.USLUGA,UG.UGOVOR,U.NAZIV USNAZIV,K.ID KOMTID "
				+ " FROM ugovor as UG LEFT OUTER JOIN skla AS S ON UG.SKLAID=S.ID "
				+ " LEFT OUTER JOIN komt AS K ON UG.KOMTID=K.ID "
				+ " LEFT OUTER JOIN usluga AS U ON UG.USLUGA=U.SIFRA "
				+ (Opcije.komtpred ? " WHERE K.SIFRAP = ? " : " WHERE K.SIFRAP >-1 ")
				+ (sifras != 0 ? " AND S.ID = ?  " : "")
				+ (komt != 0 ? " AND K.ID = ?  " : "")
				+ (datumod != null ? " AND UG.DATUMDO>= ? " : "")
				+ (datumdo != null ? " AND UG.DATUMOD<= ? " : "")
				+ " ORDER BY " + orderBy;
		CursorTableModel pom_kartica = DataCollector.vratiKursorZa(SQL_REPORT, params);
		if (aName.equalsIgnoreCase("Automatski upis Usluga za Komt.")) {
			// rebuild the warehouse's client services from the contract rows, numbering per client
			dodajUslov("SKLAID", sklaid);
			if (komt != 0) {
				dodajUslov("KOMTID", komtid);
			}
			// All client services of this warehouse, or of the entered client only, are removed
			// before the rows are written again.
			// RBR restarts at 1 for each new KOMTID. For example, KOMTID 5, 5, 7 gives RBR 1, 2,
			// 1.
			result = deleteTab("komtusluga");
			int par_komt = 0;
			int par_rbr = 1;
			// Rows of one client come together because this button sorts by K.SIFRA first. That
			// order is what lets RBR be numbered per client in a single pass.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (par_komt != pom_kartica.getIntAtCol(i, "KOMTID")) {
					par_rbr = 1;
					par_komt = pom_kartica.getIntAtCol(i, "KOMTID");
					SystemOut.println("par_rbr---" + par_rbr);
				} else {
					++par_rbr;
				}
				// SKLAID, KOMTID and RBR are set again for every row as key columns of the insert.
				// USLUGA, a quantity of 1 and the contract text in OPIS are written as data.
				dodajUslov("SKLAID", sklaid);
				dodajUslov("KOMTID", par_komt);
				dodajUslov("RBR", par_rbr);
				dodajUpis("USLUGA", pom_kartica.getIntAtCol(i, "USLUGA"));
				dodajUpis("KOL", 1);
				dodajUpis("OPIS", pom_kartica.getStringAtCol(i, "UGOVOR"));
				insertTab("komtusluga");
			}
		}

		// The dialog gets the result cursor and the client code. The report runs only if the
		// dialog is confirmed, and it uses the title and printer choice from the dialog.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName, pom_kartica, komt);
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * A blank code is read with 0 as the fallback, so it counts as no filter. The dates go through
	 * Util.strToDate.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());

	}

	/**
	 * Checks the fields in screen order and stops at the given control, so leaving a field checks
	 * only the fields above it. For example, txtSifras checks nothing, and txtKomitent checks the
	 * warehouse only. On failure it shows a message, moves focus to the faulty field and returns
	 * false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();



		// Sets sklaid as a side effect, and to 0 when no warehouse with this code exists for the
		// company.
		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		if (sifras != 0) {
			// An empty name field means the lookup found no warehouse for the entered code.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}

		if (aControl == txtKomitent) {
			return true;
		}
		// The client is optional, so a code of 0 passes. Only a non-zero code with no name found
		// is rejected.
		if (komt != 0) {
			if (txtKomitentNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
				SwingUtil.setFocusTo(txtKomitent, true);
				return false;
			}
		}

		if (aControl == txtDatumod) {
			return true;
		}

		if (aControl == txtDatumdo) {
			return true;
		}
		// The order is checked only when both dates are set. Equal dates pass, because after is
		// strict.
		if (datumdo != null) {
			if (datumod != null && datumod.after(datumdo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od Datuma do.");
				SwingUtil.setFocusTo(txtDatumdo, true);
				return false;
			}
		}

		return true;
	}

}
