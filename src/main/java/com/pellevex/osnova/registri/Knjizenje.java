/*
 * Collects a warehouse, document kind, document range and date range, checks them field by field,
 * and on the print action builds an in-memory table of journal items that it hands to
 * PrikazZaKnjizenjeNovi. printPressed loads the veza1 rows for the warehouse ID and kind once and
 * takes the documents from dokumenti(). For each document and each veza1 row with a DUGUJE or
 * POTRAZ expression, it runs a summing query over that document's lines, and a non-zero result
 * becomes one row. It then numbers the rows (RBR) within each order (NALOG), continuing after the
 * numbers already in nal. sklaID must be resolved, by the document constructor or by
 * unosIspravanDo, before dokumenti() runs, because its query filters on the ID and not on the
 * typed code.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Posting of goods documents (promet) into finance: for a warehouse, document kind and range of
 * documents and dates, each veza1 row of that warehouse and kind (DUGUJE/POTRAZ: expressions over the
 * columns of the document's lines, promets, whose sum is booked) gives one nal item; the items are
 * shown in PrikazZaKnjizenjeNovi, which writes them. Opened from the menu, or from a document screen
 * with the document filled in.
 */
public class Knjizenje extends ServisFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * skla is the code typed on screen; sklaID is the database ID found by looking that code up in
	 * skla for the current company.
	 */
	protected int skla;
	protected int sklaID;
	protected int godina;
	protected String vrprom = "";
	/**
	 * A dokDo of 0 (field left empty) means dokumenti() applies no document-number filter at all.
	 */
	protected int dokOd;
	protected int dokDo;
	protected int prs;
	protected int prometid;
	/**
	 * Both dates must be set for the date filter to apply; if either is null, documents of all
	 * dates are taken.
	 */
	protected Date datumOd;
	protected Date datumDo;
	/**
	 * The field passed on to the next screen; printPressed falls back to txtSkla when this is
	 * null.
	 */
	protected JTextField txtFokus;
	/** The table of the document headers posted (promet; predrac for advances); its lines: tabela + "s". */
	protected String tabela = "promet";

	protected JTextField txtSkla, txtSklaNaziv, txtVrprom, txtDokOd, txtDokDo, txtDatumOd, txtDatumDo;

	public Knjizenje(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u finansije");
		// Defaults to the company's year; the document constructor replaces it with the document's
		// own year.
		godina = com.pellevex.basetools.db.Procedure.godina_preduzeca;
		pack();
	}

	/** For one document: warehouse code, year, kind, number, other warehouse, promet ID, date. */
	public Knjizenje(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs,
			int aPrometid, Date aDpo, JTextField aTxtFokus) {
		// The text fields already exist after this call, so they are filled here and the form
		// opens populated; a zero code or number leaves the field empty instead of showing 0.
		this(aApp);
		godina = aGodina;
		prs = aPrs;
		prometid = aPrometid;
		txtFokus = aTxtFokus;
		txtSkla.setText(aSifras == 0 ? "" : String.valueOf(aSifras));
		txtVrprom.setText(aVrprom == null ? "" : aVrprom);
		txtDokOd.setText(aDok == 0 ? "" : String.valueOf(aDok));
		// Both ends of the range get the same number (and below, the same date), so only this one
		// document is posted.
		txtDokDo.setText(aDok == 0 ? "" : String.valueOf(aDok));
		if (aDpo != null) {
			txtDatumOd.setText(Util.formatDate(aDpo));
			txtDatumDo.setText(Util.formatDate(aDpo));
		}
		// The warehouse ID and name are resolved here, because validation only does this once
		// focus leaves a later field.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", aSifras);
		CursorTableModel cm = findCol("skla", "ID, NAZIV");
		sklaID = cm.isEmpty() ? 0 : cm.getIntAtCol("ID");
		txtSklaNaziv.setText(cm.isEmpty() ? "" : cm.getStringAtCol("NAZIV"));
	}

	@Override
	protected void initComponents() {
		txtSkla = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSkla.setDocument(new NumberDocument(6));
		txtSklaNaziv = SwingUtil.createReadOnlyTextField(200);
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		// The name listener fills txtSklaNaziv, and unosIspravanDo treats an empty name as an
		// unknown warehouse code.
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNaziv, "skla", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		txtVrprom = SwingUtil.createSelectAllTextField(40, true);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtDokOd = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(6));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		txtDokDo = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(6));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 120));
		row.add(txtSkla);
		row.add(txtSklaNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prometa:", 120));
		row.add(txtVrprom);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument od:", 120));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("Dokument do:", 130));
		row.add(txtDokDo);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 120));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do:", 130));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim().toUpperCase();
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The checks are cumulative: each field passes once every field before it is valid, and
		// any other control, such as the print button, runs them all.
		if (aControl == txtSkla) {
			return true;
		}
		saEkrana();
		if (skla == 0 || txtSklaNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
		// sklaID is looked up again on every check, so changing the warehouse code updates the ID
		// before dokumenti() uses it.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel cm = findCol("skla", "ID");
		sklaID = cm.isEmpty() ? 0 : cm.getIntAtCol("ID");
		if (aControl == txtVrprom) {
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDokOd || aControl == txtDokDo) {
			return true;
		}
		// With both number fields empty, 0 > 0 is false and all documents are taken; a start
		// number with an empty end (for example 5 > 0) is rejected.
		if (dokOd > dokDo) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument od mora biti manji od dokumenta do!");
			SwingUtil.setFocusTo(txtDokOd, true);
			return false;
		}
		if (aControl == txtDatumOd || aControl == txtDatumDo) {
			return true;
		}
		// The dates are compared only when both are given, matching the filter in dokumenti().
		if (datumOd != null && datumDo != null && datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/** The documents to post: one row per promet header in the range. */
	protected CursorTableModel dokumenti() {
		// Parameters are added in the same order, and under the same conditions, as the
		// placeholders appended to the SQL below; the two must stay in step. Example: viseGodina
		// off, both number fields empty, both dates set gives sklaID, vrprom, datumOd, datumDo.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaID);
		params.add(vrprom);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		if (dokDo != 0) {
			params.add(dokOd);
			params.add(dokDo);
		}
		if (datumOd != null && datumDo != null) {
			params.add(datumOd);
			params.add(datumDo);
		}
		// tabela is inserted as SQL text, so a subclass can supply a subquery instead of a table
		// name. The left join keeps documents that have no partner.
		String sql = "SELECT P.*, K.SIFRA AS SIFRAK FROM " + tabela + " AS P LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
				+ " WHERE P.SKLAID = ? AND P.VRPROM = ?" + (Opcije.viseGodina ? " AND P.GODINA = ?" : "")
				+ (dokDo != 0 ? " AND P.DOK BETWEEN ? AND ?" : "")
				+ (datumOd != null && datumDo != null ? " AND P.DPO BETWEEN ? AND ?" : "") + " ORDER BY P.DOK";
		return DataCollector.vratiKursorZa(sql, params);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		Vector<String> kolone = new Vector<String>();
		// Must list the columns in exactly the order of the red.add calls below, 23 in all; RACUN
		// here holds a kind-warehouse-document key, not the document's invoice.
		for (String k : new String[] { "SKLAID", "VRPROM", "PDV_DOD", "DOK", "PRSID", "NALOG", "RBR", "VRSTA",
				"DATUM", "SIFRAK", "ORGID", "RJID", "MJESTOTROSKAID", "OPIS", "KONTO", "DUGUJE", "POTRAZ", "VALUTA",
				"RACUN", "DATN", "KONTID", "KOMTID", "PROMETID" }) {
			kolone.add(k);
		}
		CursorTableModel knjizenje = new CursorTableModel(kolone, new Integer[] { 9 });
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaID);
		params.add(vrprom);
		// veza1 is read once and reused for every document.
		CursorTableModel veza = DataCollector.vratiKursorZa("SELECT V1.*, K.KONTO FROM veza1 AS V1"
				+ " LEFT OUTER JOIN kont AS K ON V1.KONTOID = K.ID WHERE V1.SKLAID = ? AND V1.VRPROM = ?", params);
		CursorTableModel dok = dokumenti();
		// Rows come out grouped by document in DOK order, and within a document in veza1 order.
		// This means the same NALOG can reappear later, which the numbering loop handles.
		for (int i = 0; i < dok.getRowCount(); i++) {
			for (int j = 0; j < veza.getRowCount(); j++) {
				String d = veza.getStringAtCol(j, "DUGUJE").trim();
				String p = veza.getStringAtCol(j, "POTRAZ").trim();
				// A veza1 row with neither expression books nothing.
				if (d.length() == 0 && p.length() == 0) {
					continue;
				}
				params = new ArrayList<Object>();
				params.add(dok.getIntAtCol(i, "ID"));
				// d and p are SQL expressions over the line columns, pasted in as text. An empty
				// side yields 0.00, and each side is summed over the lines whose tabela + "ID" is
				// this document, then rounded to 2 decimals.
				CursorTableModel iznos = DataCollector.vratiKursorZa("SELECT "
						+ (d.length() != 0 ? "ROUND(SUM(P." + d + "), 2)" : "(0.00)") + " AS DUGUJE, "
						+ (p.length() != 0 ? "ROUND(SUM(P." + p + "), 2)" : "(0.00)") + " AS POTRAZ"
						+ " FROM " + tabela + "s AS P WHERE P." + tabela + "ID = ?", params);
				// Items where both sides are zero, or where the document has no lines to sum, are
				// dropped.
				if (iznos.isEmpty() || (iznos.getDoubleAtCol("DUGUJE") == 0 && iznos.getDoubleAtCol("POTRAZ") == 0)) {
					continue;
				}
				Date dpo = dok.getDateAtCol(i, "DPO");
				// KOMT 'D', in either case, attaches the document's partner code and ID to the
				// item; otherwise both are 0.
				boolean komt = veza.getStringAtCol(j, "KOMT").equalsIgnoreCase("D");
				// Nalog: 10000 * vrsta + month of the document date, or the document itself (fin_vk).
				int nalog = Opcije.fin_vk ? dok.getIntAtCol(i, "DOK")
						: 10000 * veza.getIntAtCol(j, "VRSTA") + (dpo == null ? 1 : dpo.getMonth() + 1);
				// Without fin_vk, a VRSTA of 3 and a date in March give nalog 30003 (getMonth is
				// zero-based, hence the +1); a missing date counts as month 1.
				Vector<Object> red = new Vector<Object>();
				red.add(sklaID);
				red.add(vrprom);
				red.add(dok.getStringAtCol(i, "PDV_DOD"));
				red.add(dok.getIntAtCol(i, "DOK"));
				red.add(dok.getIntAtCol(i, "PRSID"));
				red.add(nalog);
				// RBR is a placeholder here; the numbering loop below sets it.
				red.add(0);
				red.add(veza.getIntAtCol(j, "VRSTA"));
				red.add(dpo);
				red.add(komt ? dok.getIntAtCol(i, "SIFRAK") : 0);
				red.add(veza.getIntAtCol(j, "ORGID"));
				red.add(veza.getIntAtCol(j, "RJID"));
				red.add(veza.getIntAtCol(j, "MJESTOTROSKAID"));
				// Description: the veza1 text, the document number and the document's invoice,
				// joined by dashes.
				red.add(veza.getStringAtCol(j, "OPIS") + "-" + dok.getIntAtCol(i, "DOK") + "-"
						+ dok.getStringAtCol(i, "RACUN"));
				red.add(veza.getStringAtCol(j, "KONTO"));
				red.add(iznos.getDoubleAtCol("DUGUJE"));
				red.add(iznos.getDoubleAtCol("POTRAZ"));
				red.add(Util.strToDate("01.01.0001"));
				red.add(vrprom + "-" + skla + "-" + dok.getIntAtCol(i, "DOK"));
				red.add(Util.strToDate("01.01.0001"));
				red.add(veza.getIntAtCol(j, "KONTOID"));
				red.add(komt ? dok.getIntAtCol(i, "KOMTID") : 0);
				red.add(dok.getIntAtCol(i, "ID"));
				knjizenje.addRow(red);
			}
		}
		// Rows of one order are numbered on from the highest RED already in nal.
		int rbrw = 0;
		// nalogw is the previous row's order. A change of order starts a new run, whose first
		// number comes from nal or from zadnjiRbr.
		int nalogw = 0;
		// Remembers the last number given to each order in this run, so an order that recurs after
		// another continues from there. Example: nal already has RED up to 4 for 10003; the first
		// document's 10003 item gets 5, and a later document's 10003 item gets 6.
		HashMap<Integer, Integer> zadnjiRbr = new HashMap<Integer, Integer>();
		for (int i = 0; i < knjizenje.getRowCount(); i++) {
			rbrw++;
			if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
				rbrw = 1;
				// The nal lookup filters on company, and also on VRSTA under fin_vk, because there
				// the order number is the document number and only the kind keeps orders apart.
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				if (Opcije.fin_vk) {
					dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
				}
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
				CursorTableModel ctm = findCol("nal", "MAX(RED)RED");
				int max = ctm.isEmpty() ? 0 : ctm.getIntAtCol("RED");
				// An order with no rows in nal starts at 1; otherwise numbering continues after
				// its highest RED. A number remembered from this run takes precedence, because it
				// is already past that maximum.
				if (max > 0) {
					rbrw = max + 1;
				}
				Integer zad = zadnjiRbr.get(knjizenje.getIntAtCol(i, "NALOG"));
				if (zad != null) {
					rbrw = zad + 1;
				}
			}
			knjizenje.setValueAt(rbrw, i, "RBR");
			nalogw = knjizenje.getIntAtCol(i, "NALOG");
			zadnjiRbr.put(nalogw, rbrw);
		}
		// Checked after numbering; with no rows the loop above does nothing.
		if (knjizenje.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
			SwingUtil.setFocusTo(txtSkla);
			return;
		}
		// A missing start date is passed on as 01.01.0001.
		application.showFrame(new PrikazZaKnjizenjeNovi(application, knjizenje, sklaID, godina, vrprom, dokOd, prs,
				datumOd == null ? Util.strToDate("01.01.0001") : datumOd, 0, txtFokus != null ? txtFokus : txtSkla));
	}
}
