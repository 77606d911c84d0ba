/*
 * Builds a preview of posting rows (knjizenje) for invoices in the fakt table, for one warehouse,
 * document range and date range. It can run as a normal posting or as a storno posting.
 * printPressed first runs unosIspravanDo, which reads the screen through saEkrana and resolves
 * sklaid, prsid, vrsta and nalog; it then sets sql_racuni and a sign koef and calls
 * knjizenje_faktura. That method matches each invoice against the veza1 rules and adds one row per
 * rule with a non-zero sum, then adds per-account summary rows and a tax row. It renumbers RBR and
 * hands the model to PrikazZaKnjizenjeNovi. Validation must run first, because the posting queries
 * rely on the IDs it stores in fields.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A ServisFrame form whose fields hold both the input widgets and the values parsed from them;
 * those values are shared between validation and posting.
 */
public class KnjizenjeF_VK1 extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field has a read-only Natpis companion that a NazivPoKljucuListener fills with the
	 * looked-up NAZIV. Validation treats an empty companion as an unknown code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtDok_od;
	private JTextField txtDok_do;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtVrsta;
	private JTextField txtNalog;
	private JTextField txtDatn;
	/**
	 * Parsed screen values, where 0 or null means not entered. saEkrana overwrites them on every
	 * validation pass.
	 */
	private int sifras = 0;
	private String vrprom = "";
	private int prs = 0;
	/**
	 * ID of the skla row found for prs, or 0 when prs is empty; every query adds a PRSID filter
	 * only when this is non-zero.
	 */
	private int prsid = 0;
	private int dok_od = 0;
	private int dok_do = 0;
	private int vrsta = 0;
	private int nalog = 0;
	private Date datn = null;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * ID of the skla row found for sifras in unosIspravanDo; it is the first SKLAID parameter of
	 * every posting query.
	 */
	private int sklaid = 0;
	/**
	 * Running item counter that increases as rows are built; the final pass in knjizenje_faktura
	 * resets it and rewrites every RBR value.
	 */
	private int rbrw = 0;
	/**
	 * The DUGUJE and POTRAZ texts of the current veza1 rule, placed verbatim inside SUM() as an
	 * SQL expression over fakt columns.
	 */
	private String dw = "";
	private String pw = "";
	/**
	 * sql_racuni is set by printPressed just before knjizenje_faktura reads it, so its
	 * placeholders must match the parameter order built there.
	 */
	private String sql_veza1 = "";
	private String sql_racuni = "";
	private String skla_oznaka = "";
	/**
	 * Cursors that are reassigned per query. c_dw1 and c_pw1 can still hold the previous rule's
	 * result, so the row-building code checks the rule's column length as well as cursor
	 * emptiness.
	 */
	CursorTableModel c_veza1 = new CursorTableModel();
	CursorTableModel c_dw1 = new CursorTableModel();
	CursorTableModel c_pw1 = new CursorTableModel();

	/**
	 * The parent constructor builds the frame before the title is set and pack sizes it.
	 */
	public KnjizenjeF_VK1(Application aApp) {
		super(aApp);
		this.setTitle("Knjiženje");
		this.pack();
	}

	@Override
	protected void initComponents() {
		// Every input gets a ProveraUnosaListener bound to this form, so unosIspravanDo runs with
		// the field as aControl.
		this.txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifras.setDocument(new NumberDocument(3));

		this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// The SKLA lookup fills txtSifrasNatpis; unosIspravanDo later rejects the code when that
		// label is still empty.
		this.txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras,
				this.txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The key listener lets the user browse skla and pick a code into this field.
		this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, this.application));

		this.txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// Input is limited by SelectOneDocument to the listed codes IF, IT and KA.
		this.txtVrprom.setDocument(new SelectOneDocument(new String[] { "IF",
				"IT", "KA" }, true));
		this.txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		this.txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		this.txtVrprom.addFocusListener(new NazivPoKljucuListener(
				this.txtVrprom, this.txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		this.txtVrprom.addKeyListener(KeyListeners.browseVrprom(this.txtVrprom,
				this.application));

		this.txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		this.txtPrs.addFocusListener(new ProveraUnosaListener(this));
		this.txtPrs.setDocument(new NumberDocument(3));

		this.txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		// Prenosno is also a skla code, looked up with the same table and columns as the warehouse
		// field.
		this.txtPrs.addFocusListener(new NazivPoKljucuListener(
				this.txtPrs, this.txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		this.txtPrs.addKeyListener(KeyListeners.browseSkla(this.txtPrs,
				this.application));

		this.txtDok_od = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		this.txtDok_od.addFocusListener(new ProveraUnosaListener(this));
		this.txtDok_od.setDocument(new NumberDocument(9));
		this.txtDok_do = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		this.txtDok_do.addFocusListener(new ProveraUnosaListener(this));
		this.txtDok_do.setDocument(new NumberDocument(9));

		this.txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumOd.setDocument(new DateDocument());
		this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumDo.setDocument(new DateDocument());
		this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		this.txtVrsta = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		this.txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		this.txtVrsta.setDocument(new NumberDocument(3));
		this.txtNalog = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT);
		this.txtNalog.addFocusListener(new ProveraUnosaListener(this));
		this.txtNalog.setDocument(new NumberDocument(5));
		this.txtDatn = SwingUtil.createSelectAllTextField(85, true);
		this.txtDatn.setDocument(new DateDocument());
		this.txtDatn.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// One grid row per input group, stacked in a single column.
		JPanel content = this.createGridPane(6, 1);
		JPanel row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(this.txtSifras);
		row.add(this.txtSifrasNatpis);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(this.txtVrprom);
		row.add(this.txtVrpromNatpis);
		content.add(row);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno:", 74));
		row.add(this.txtPrs);
		row.add(this.txtPrsNatpis);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dok.:", 74));
		row.add(this.txtDok_od);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(this.txtDok_do);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 74));
		row.add(this.txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(this.txtDatumDo);
		content.add(row);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 74));
		row.add(this.txtVrsta);
		row.add(SwingUtil.createJLabel("Nalog:"));
		row.add(this.txtNalog);
		row.add(SwingUtil.createJLabel("Datum naloga:"));
		row.add(this.txtDatn);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// The button captions double as action names: printPressed dispatches on these exact
		// strings, so renaming a caption breaks the dispatch.
		JPanel content = this.createGridPane(2, 1);
		content.add(this
				.createButton(new IzvStampaPodatakaAction(this,
						"Prikaz knjiženja >>", "")));
		content.add(this.createButton(new IzvStampaPodatakaAction(this,
				"Prikaz knjiženja storno >>", "")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// A button is not one of the text fields, so none of the early returns in unosIspravanDo
		// apply and every check runs before posting.
		if (!unosIspravanDo(aControl))
			return;
		int koef = 0;
		if (aName.equalsIgnoreCase("Prikaz knjiženja >>")) {
			// Composite ID: SKLAID*1000000+BRDOK, for example SKLAID 3 and BRDOK 125 give 3000125.
			// The document range applies only when dok_do is non-zero; dok_od alone is ignored.
			this.sql_racuni = "SELECT (F.SKLAID*1000000+F.BRDOK)ID,F.BRDOK,F.DATUM,F.VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,K.INDIKATOR,(K.SIFRA)SIFRAK,F.GODINA,F.PDV_DOD FROM fakt AS F LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID WHERE F.SKLAID=? AND F.OZNAKA<>'D' "
					+ (this.prsid != 0 ? " AND F.PRSID=?" : "")
					+ (this.dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
					+ " AND F.DATUM>=? AND F.DATUM<=?"
					+ " GROUP BY F.DATUM,F.BRDOK";
			// koef 1 keeps amounts as summed; the storno branch uses -1 to negate them.
			koef = 1;
			knjizenje_faktura(koef);
		}
		if (aName.equalsIgnoreCase("Prikaz knjiženja storno >>")) {
			// Storno variant: it negates the ID, keeps only STORNO='D' rows and aliases DATSTORNO
			// as both DATUM and VALUTA, so downstream reads the same column names.
			this.sql_racuni = "SELECT ((F.SKLAID*1000000+F.BRDOK)*(-1))ID,F.BRDOK,F.DATSTORNO AS DATUM,F.DATSTORNO AS VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,K.INDIKATOR,(K.SIFRA)SIFRAK,F.GODINA,F.PDV_DOD FROM fakt AS F LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID WHERE F.STORNO='D' AND F.SKLAID=?  AND F.OZNAKAST<>'D' "
					+ (this.prsid != 0 ? " AND F.PRSID=?" : "")
					+ (this.dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
					+ " AND F.DATSTORNO>=? AND F.DATSTORNO<=?"
					+ " GROUP BY F.DATSTORNO,F.GODINA,F.BRDOK";
			koef = -1;
			knjizenje_faktura(koef);
		}
		// Diagnostic output of the order date after posting.
		SystemOut.println("------------------------datn="+datn);

	}

	/**
	 * Builds the in-memory posting model in three phases (per-invoice rule rows, per-account
	 * summary rows, one tax row), renumbers RBR and opens the preview. aKoef is 1 or -1 and
	 * multiplies every amount.
	 */
	public void knjizenje_faktura(int aKoef) {
		int koef = aKoef;
		// Column order of the model. Every row Vector below must supply exactly these 25 values in
		// this order, because addRow is positional.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SKLAID");
		kolone.add("TROSAK");
		kolone.add("VRPROM");
		kolone.add("DOK");
		kolone.add("PDV_DOD");
		kolone.add("PRSID");
		kolone.add("RBR");
		kolone.add("VRSTA");
		kolone.add("DATUM");
		kolone.add("SIFRAK");
		kolone.add("ORGID");
		kolone.add("RJID");
		kolone.add("MJESTOTROSKAID");
		kolone.add("OPIS");
		kolone.add("KONTO");
		kolone.add("DUGUJE");
		kolone.add("POTRAZ");
		kolone.add("VALUTA");
		kolone.add("RACUN");
		kolone.add("NALOG");
		kolone.add("DATN");
		kolone.add("KONTID");
		kolone.add("KOMTID");
		kolone.add("PROMETID");
		kolone.add("KNJIGA");
		CursorTableModel knjizenje = new CursorTableModel(kolone);
		
		ArrayList<Object> params = new ArrayList<Object>();
		// The lookup reads the warehouse OZNAKA through findCol after setting the ID condition.
		// When no row is found, oznaka is empty and the non-"A" text formats are used.
		dodajUslov("ID", this.sklaid);
		
		CursorTableModel rs = this.findCol("skla", "OZNAKA");

		boolean result = !rs.isEmpty();
		String oznaka = result ? rs.getStringAtCol("OZNAKA") : "";
		// Parameter order must follow the placeholders of sql_racuni: sklaid, then prsid if
		// non-zero, then dok_od and dok_do if dok_do is non-zero, then the two dates.
		params.add(this.sklaid);
		if (this.prsid != 0)
			params.add(this.prsid);
		if (this.dok_do != 0) {
			params.add(this.dok_od);
			params.add(this.dok_do);
		}
		params.add(this.datumOd);
		params.add(this.datumDo);
		// racuni koji se knjize, po zadanim uslovima
		CursorTableModel c_total = DataCollector.vratiKursorZa(
				this.sql_racuni, params);
			// Each invoice selects its veza1 rules by TIP. ENTITET "INO" gives 3; otherwise PDV
			// "D" gives 1 and "N" gives 2, and any other PDV keeps 1. When komunalac_bn is on,
			// INDIKATOR "P" overrides all of these with 9.
			for (int i = 0; i < c_total.getRowCount(); i++) {
			int param = 1;

			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(this.vrprom);
			params1.add(this.sklaid);
			if (this.prsid != 0)
				params1.add(this.prsid);
			if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO"))
				param = 3;
			else {
				if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D"))
					param = 1;
				if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N"))
					param = 2;
			}
			if (Dodatak.komunalac_bn())
				if (c_total.getStringAtCol(i, "INDIKATOR")
						.equalsIgnoreCase("P"))
					param = 9;
			params1.add(param);
			// TIP veze: 1 - PDV obveznik, 2 - nije PDV obveznik, 3 - INO, 9 - indikator P
			this.sql_veza1 = "SELECT V1.*,K.KONTO FROM veza1 AS V1 LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID WHERE V1.VRPROM=? AND V1.SKLAID=?"
					+ (this.prsid != 0 ? " AND V1.PRSID=?" : "")
					+ " AND V1.TIP=?";
			// Loads the rules for this vrprom, warehouse, optional prsid and TIP, joining kont to
			// get the KONTO text for the row.
			this.c_veza1 = DataCollector.vratiKursorZa(this.sql_veza1,
					params1);
			// A rule with both DUGUJE and POTRAZ empty is skipped entirely and does not use up an
			// rbrw number.
			for (int j = 0; j < c_veza1.getRowCount(); j++) {
				String left = " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID ";
				String where = "";

				if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0
						|| c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {
					SystemOut.println("UŠAO U PRVU PETLJU");
					rbrw = rbrw + 1;
					boolean resultpw = false;
					boolean resultdw = false;
					// The sum covers only this invoice (SKLAID, BRDOK, GODINA) and is grouped by
					// SKLAID, so c_dw1 has one row or none.
					if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0) {
						SystemOut.println("DUGUJE STRING="
								+ c_veza1.getStringAtCol(j, "DUGUJE"));
						this.dw = c_veza1.getStringAtCol(j, "DUGUJE");
						ArrayList<Object> paramsdw1 = new ArrayList<Object>();
						paramsdw1.add(this.sklaid);
						// These parameters must stay in the same order as the placeholders
						// appended to sql_dw1: base three, then the where, porez and entitet
						// parameters.
						paramsdw1.add(c_total.getIntAtCol(i, "BRDOK"));
						paramsdw1.add(c_total.getIntAtCol(i, "GODINA"));
						String wherePorez = "";
						String whereEntitet = "";

						// A non-zero GRUPAID limits the sum to that komt ID. A KOMT='D' rule
						// without a group excludes every komt named as GRUPAID by sibling rules of
						// the same sklaid, vrprom and TIP, so those partners are counted only
						// under their own rule.
						if (c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
							where = " AND K.ID=?";
							paramsdw1.add(c_veza1.getIntAtCol(j, "GRUPAID"));
						} else if (c_veza1.getStringAtCol(j, "KOMT")
								.equalsIgnoreCase("D")) {
							where = " AND K.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=? AND V2.TIP=?  AND GRUPAID<>0)";
							paramsdw1.add(this.sklaid);
							paramsdw1.add(this.vrprom);
							paramsdw1.add(param);
						}

						if (c_veza1.getIntAtCol(j, "POREZID") != 0) {
							paramsdw1.add(c_veza1.getIntAtCol(j, "POREZID"));
							wherePorez = " AND POREZID=? ";
						}

						// The entity filter applies only in verzija "B" and only when the rule's
						// ENTITET is not blank.
						if (Opcije.verzija.equalsIgnoreCase("B")
								&& c_veza1.getStringAtCol(j, "ENTITET").trim()
										.length() > 0) {
							paramsdw1
									.add(c_veza1.getStringAtCol(j, "ENTITET"));
							whereEntitet = " AND K.ENTITET=? ";
						}

						String sql_dw1 = "SELECT ROUND(SUM("
								+ this.dw
								+ "),2)DUGUJE FROM fakt AS F  "
								+ left
								+ " WHERE SKLAID=? AND BRDOK=? AND GODINA=? "
								+ where + wherePorez + whereEntitet
								+ " GROUP BY SKLAID";
						this.c_dw1 = DataCollector.vratiKursorZa(
								sql_dw1, paramsdw1);
						resultdw = !this.c_dw1.isEmpty();
					}

					// Mirrors the DUGUJE block for POTRAZ; the two blocks must stay in step,
					// including their parameter order.
					if (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {
						SystemOut.println("POTRAZ STRING="
								+ c_veza1.getStringAtCol(j, "POTRAZ"));
						this.pw = c_veza1.getStringAtCol(j, "POTRAZ");
						ArrayList<Object> paramspw1 = new ArrayList<Object>();
						paramspw1.add(this.sklaid);
						paramspw1.add(c_total.getIntAtCol(i, "BRDOK"));
						paramspw1.add(c_total.getIntAtCol(i, "GODINA"));
						String wherePorez = "";
						String whereEntitet = "";

						if (c_veza1.getIntAtCol(j, "GRUPAID") != 0) {
							where = " AND K.ID=?";
							paramspw1.add(c_veza1.getIntAtCol(j, "GRUPAID"));
						} else if (c_veza1.getStringAtCol(j, "KOMT")
								.equalsIgnoreCase("D")) {
							where = " AND K.ID NOT IN(SELECT GRUPAID FROM veza1 AS V2 WHERE V2.SKLAID=? AND V2.VRPROM=? AND V2.TIP=?  AND GRUPAID<>0)";
							paramspw1.add(this.sklaid);
							paramspw1.add(this.vrprom);
							paramspw1.add(param);
						}

						if (c_veza1.getIntAtCol(j, "POREZID") != 0) {
							paramspw1.add(c_veza1.getIntAtCol(j, "POREZID"));
							wherePorez = " AND POREZID=? ";
						}

						if (Opcije.verzija.equalsIgnoreCase("B")
								&& c_veza1.getStringAtCol(j, "ENTITET").trim()
										.length() > 0) {
							paramspw1
									.add(c_veza1.getStringAtCol(j, "ENTITET"));
							whereEntitet = " AND K.ENTITET=? ";
						}

						String sql_pw1 = "SELECT ROUND(SUM("
								+ this.pw
								+ "),2)POTRAZ FROM fakt AS F  "
								+ left
								+ " WHERE SKLAID=?  AND BRDOK=? AND GODINA=? "
								+ where + wherePorez + whereEntitet
								+ " GROUP BY SKLAID";

						this.c_pw1 = DataCollector.vratiKursorZa(
								sql_pw1, paramspw1);
						resultpw = !this.c_pw1.isEmpty();
					}

					// && binds tighter than ||, so a row is added when either side produced a
					// result with a non-zero sum. For example, DUGUJE 0 with POTRAZ 80.00 still
					// adds a row.
					if (resultdw && this.c_dw1.getDoubleAtCol("DUGUJE") != 0
							|| resultpw
							&& this.c_pw1.getDoubleAtCol("POTRAZ") != 0) {
						Vector<Object> red = new Vector<Object>();
						red.add(this.sklaid);
						red.add(0);
						red.add(this.vrprom);
						red.add(c_total.getIntAtCol(i, "BRDOK"));
						red.add(c_total.getStringAtCol(i, "PDV_DOD"));
						red.add(this.prsid);
						red.add(this.rbrw);
						red.add(c_veza1.getIntAtCol(j, "VRSTA"));
						red.add(c_total.getDateAtCol(i, "DATUM"));
						// The customer code and, further down, KOMTID are filled only for rules
						// flagged KOMT='D'; other rules get 0.
						red.add(c_veza1.getStringAtCol(j, "KOMT")
								.equalsIgnoreCase("D") ? c_total.getIntAtCol(i,
								"SIFRAK") : 0);
						red.add(c_veza1.getIntAtCol(j, "ORGID"));
						red.add(c_veza1.getIntAtCol(j, "RJID"));
						red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));

						// OPIS text. With komunalac_bn on, a non-"A" warehouse and storno, rule
						// OPIS "Usluge" and BRDOK 15 give "ST. Usluge 15-" followed by
						// godina_preduzeca. An "A" warehouse gives "AV-15", or "ST.AV-15" for
						// storno.
						if (Dodatak.komunalac_bn())
							red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST. "
									+ c_veza1.getStringAtCol(j, "OPIS")
									+ " "
									+ c_total.getIntAtCol(i,
											"BRDOK")
									+ "-"
									+ Procedure.godina_preduzeca
									: c_veza1.getStringAtCol(j, "OPIS")
											+ " "
											+ c_total.getIntAtCol(
													i, "BRDOK")
											+ "-"
											+ Procedure.godina_preduzeca)
									: (koef == -1 ? "ST.AV-"
											+ c_total.getIntAtCol(
													i, "BRDOK")
											: "AV-"
													+ c_total
															.getIntAtCol(i,
																	"BRDOK")));
						else
							red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST."
									+ c_total.getIntAtCol(i, "BRDOK")
									+ "-"
									+ Procedure.godina_preduzeca
									: c_total.getIntAtCol(i, "BRDOK")
											+ "-"
											+ Procedure.godina_preduzeca)
									: (koef == -1 ? "ST.AV-"
											+ c_total.getIntAtCol(
													i, "BRDOK")
											: "AV-"
													+ c_total
															.getIntAtCol(i,
																	"BRDOK")));

						red.add(c_veza1.getStringAtCol(j, "KONTO"));
						// The length check guards against a stale c_dw1 left from an earlier rule.
						// The amount is signed by koef, so 120.50 becomes -120.50 in storno.
						red.add((!this.c_dw1.isEmpty() && c_veza1
								.getStringAtCol(j, "DUGUJE").length() != 0) ? this.c_dw1
								.getDoubleAtCol("DUGUJE") * koef
								: 0.00);
						red.add((!this.c_pw1.isEmpty() && c_veza1
								.getStringAtCol(j, "POTRAZ").length() != 0) ? this.c_pw1
								.getDoubleAtCol("POTRAZ") * koef
								: 0.00);
						red.add(c_total.getDateAtCol(i, "VALUTA"));
						// RACUN holds the document number: "15", "ST.15", "AV-15" or "ST.AV-15",
						// depending on the warehouse OZNAKA and koef.
						red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST."
								+ c_total.getIntAtCol(i, "BRDOK")
								: "" + c_total.getIntAtCol(i, "BRDOK"))
								: (koef == -1 ? "ST.AV-"
										+ c_total.getIntAtCol(i,
												"BRDOK") : "AV-"
										+ c_total.getIntAtCol(i,
												"BRDOK")));

						red.add(this.nalog);
						red.add(0);
						red.add(c_veza1.getIntAtCol(j, "KONTOID"));
						red.add(c_veza1.getStringAtCol(j, "KOMT")
								.equalsIgnoreCase("D") ? c_total.getIntAtCol(i,
								"KOMTID") : 0);
						red.add(0);
						// KNJIGA is "K" only for a KOMT='D' rule whose DUGUJE expression is
						// exactly KAMATA; otherwise it is a single space.
						red.add(c_veza1.getStringAtCol(j, "KOMT")
								.equalsIgnoreCase("D")
								&& c_veza1.getStringAtCol(j, "DUGUJE")
										.equalsIgnoreCase("KAMATA") ? "K" : " ");

						knjizenje.addRow(red);
					}
					// Diagnostic output of the unsigned sums for the current rule.
					SystemOut.println("DUGUJE="
							+ (!this.c_dw1.isEmpty() && c_veza1
									.getStringAtCol(j, "DUGUJE").length() != 0 ? this.c_dw1
									.getDoubleAtCol("DUGUJE")
									: 0.00));
					SystemOut
							.println("POTRAZUJE="
									+ (!this.c_pw1.isEmpty() && c_veza1
											.getStringAtCol(j, "POTRAZ")
											.length() != 0 ? this.c_pw1
											.getDoubleAtCol("POTRAZ")
											: 0.00));
				}
			}
		}
		// Second phase. These parameters follow the same placeholder order as sql_racuni1 and
		// sql_totalracuni1: sklaid, optional prsid, optional document range, then the dates.
		ArrayList<Object> paramspw1 = new ArrayList<Object>();
		paramspw1.add(this.sklaid);
		if (this.prsid != 0)
			paramspw1.add(this.prsid);
		if (this.dok_do != 0) {
			paramspw1.add(this.dok_od);
			paramspw1.add(this.dok_do);
		}
		paramspw1.add(this.datumOd);
		paramspw1.add(this.datumDo);

		// Sums the base (VRED_POR-IZNOSPOR) per account of the service. With komunalac_bn on, the
		// account comes from the customer entity: FBH uses KONTFID, BD uses KONTBID, and any other
		// entity uses KONTID. Warehouses with OZNAKA 'A' are excluded, and koef picks the DATUM or
		// DATSTORNO filter.
		String sql_racuni1 = "SELECT ROUND(SUM(F.VRED_POR-F.IZNOSPOR),2)OSNOVICA,"
				+ (Dodatak.komunalac_bn() ? "K.ID AS KONTID" : "U.KONTID")
				+ ",K.KONTO, ROUND(SUM(F.IZNOSPOR),2)IZNOSPOR, MIN(BRDOK)MINDOK, MAX(BRDOK)MAXDOK FROM fakt AS F LEFT OUTER JOIN skla AS S ON F.SKLAID=S.ID LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA"
				+ (Dodatak.komunalac_bn() ? " LEFT OUTER JOIN komt AS KOMT ON F.KOMTID=KOMT.ID "
						+ " LEFT OUTER JOIN kont AS K ON IF(KOMT.ENTITET='FBH',U.KONTFID,IF(KOMT.ENTITET='BD',U.KONTBID,U.KONTID))=K.ID"
						: " LEFT OUTER JOIN kont AS K ON U.KONTID=K.ID")
				+ " WHERE F.SKLAID=? AND S.OZNAKA<>'A'"
				+ (koef > 0 ? "  AND F.OZNAKA<>'D'" : "  AND F.OZNAKAST<>'D'")
				+ (this.prsid != 0 ? " AND F.PRSID=?" : "")
				+ (this.dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
				+ (koef > 0 ? " AND F.DATUM>=? AND F.DATUM<=? "
						: " AND F.DATSTORNO>=? AND F.DATSTORNO<=? ") + " GROUP BY "
				+ (Dodatak.komunalac_bn() ? "K.ID" : "U.KONTID");

		// A single aggregate over the same filter that gives the total tax and the document span
		// used in the summary descriptions.
		String sql_totalracuni1 = "SELECT  ROUND(SUM(F.IZNOSPOR),2)IZNOSPOR, MIN(BRDOK)MINDOK, MAX(BRDOK)MAXDOK FROM fakt AS F LEFT OUTER JOIN skla AS S ON F.SKLAID=S.ID LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA WHERE F.SKLAID=? AND S.OZNAKA<>'A'"
				+ (koef > 0 ? "  AND F.OZNAKA<>'D'" : "  AND F.OZNAKAST<>'D'")
				+ (this.prsid != 0 ? " AND F.PRSID=?" : "")
				+ (this.dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
				+ (koef > 0 ? " AND F.DATUM>=? AND F.DATUM<=? "
						: " AND F.DATSTORNO>=? AND F.DATSTORNO<=? ");
		CursorTableModel c_totalracuni1 = DataCollector.vratiKursorZa(
				sql_totalracuni1, paramspw1);

		double ukpdvw = 0;
		String opisw = "";
		// The summary description is built from the document span. MINDOK 12 and MAXDOK 12 give
		// "12-" plus godina_preduzeca; 12 and 18 give "12-<godina> do 18-<godina>".
		ukpdvw = c_totalracuni1.getDoubleAtCol(0, "IZNOSPOR");
			if (c_totalracuni1.getIntAtCol(0, "MINDOK") == c_totalracuni1
					.getIntAtCol(0, "MAXDOK"))
				opisw = c_totalracuni1.getIntAtCol(0, "MINDOK") + "-"
						+ Procedure.godina_preduzeca;
			else
				opisw = c_totalracuni1.getIntAtCol(0, "MINDOK") + "-"
						+ Procedure.godina_preduzeca + " do "
						+ c_totalracuni1.getIntAtCol(0, "MAXDOK") + "-"
						+ Procedure.godina_preduzeca;

		CursorTableModel c_total1 = DataCollector.vratiKursorZa(
				sql_racuni1, paramspw1);
		// One summary row per account. Both the date and VALUTA take datn, DUGUJE is 0 and POTRAZ
		// holds OSNOVICA*koef.
		for (int k = 0; k < c_total1.getRowCount(); k++) {
			rbrw = rbrw + 1;
			Vector<Object> red = new Vector<Object>();
			red.add(this.sklaid);
			red.add(0);
			red.add(this.vrprom);
			red.add(0);
			red.add(0);
			red.add(this.prsid);
			red.add(this.rbrw);
			red.add(this.vrsta);
			red.add(this.datn);
			red.add(0);
			red.add(0);
			red.add(0);
			red.add(0);
			// The same span text is used, prefixed with "ST." for storno, "AV-" for an "A"
			// warehouse, or "ST.AV " for both.
			red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST."
					+ opisw : "" + opisw)
					: (koef == -1 ? "ST.AV " + opisw
							: "AV-" + opisw));

			red.add(c_total1.getStringAtCol(k, "KONTO"));
			red.add(0.00);
			red.add(c_total1.getDoubleAtCol(k, "OSNOVICA") * koef);

			red.add(this.datn);
			red.add("");

			red.add(this.nalog);
			red.add(0);
			red.add(c_total1.getIntAtCol(k, "KONTID"));
			red.add(0);
			red.add(0);
			red.add("");

			knjizenje.addRow(red);
		}
		// A tax row is added only when the total IZNOSPOR is non-zero. It posts ukpdvw*koef to
		// POTRAZ on account 47000.
		if (ukpdvw != 0) {
		rbrw = rbrw+1;		
			Vector<Object> red = new Vector<Object>();
			red.add(this.sklaid);
			red.add(0);
			red.add(this.vrprom);
			red.add(0);
			red.add(0);
			red.add(this.prsid);
			red.add(this.rbrw);
			red.add(this.vrsta);
			red.add(this.datn);
			red.add(0);
			red.add(0);
			red.add(0);
			red.add(0);
			red.add(!oznaka.equalsIgnoreCase("A") ? (koef == -1 ? "ST."
					+ opisw : "" + opisw)
					: (koef == -1 ? "ST.AV "
					+ opisw
							: "AV-" + opisw
					));
			
		red.add("47000");
		red.add(0.00);
		red.add(ukpdvw*koef);
		red.add(this.datn);
		red.add("");
		
		red.add(this.nalog);
		red.add(0);
		
		// Looks up the ID of account 47000 in kont; KONTID stays 0 when that account is not found.
		dodajUslov("KONTO","47000");
		rs = this.readTab("kont");
		result = !rs.isEmpty();
		int kontid = result ? rs.getIntAtCol("ID") : 0;
		
		red.add(kontid);
		red.add(0);
		red.add(0);
		red.add("");
		
		knjizenje.addRow(red);
	}
	// redni brojevi stavki krecu od 1 za svaki nalog
	this.rbrw = 0;
	// nalogw holds the previous row's NALOG and brojacw counts the rows seen; numbering restarts
	// at 1 when NALOG changes after the first row. Every row above carries this.nalog, so RBR runs
	// 1 to n.
	int nalogw = 0;
	int brojacw = 0;
	for (int i = 0; i < knjizenje.getRowCount(); i++) {
			SystemOut.println("-----A DOVDE------------------------------------");
			this.rbrw++;
			if ((brojacw != 0) && (knjizenje.getIntAtCol(i,"NALOG") != nalogw)) {
				this.rbrw = 1;
			}
			knjizenje.setValueAt(this.rbrw, i,"RBR");
			nalogw = knjizenje.getIntAtCol(i,"NALOG");
			brojacw++;
	}

	// The finished model goes to the preview frame together with the warehouse, vrprom, prsid and
	// order date. txtNalog is also passed to that frame.
	PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(
			this.application, knjizenje, this.sklaid,this.vrprom,0, this.prsid, this.datn, 0,
			this.txtNalog);
	SystemOut.println("-----DOĐE LI DOVDE");
	this.application.showFrame(form);
		
	}

	public void konstruisiKnjizenje() {
	
	}

	@Override
	public void saEkrana() {
		// Non-numeric or empty text becomes 0 through the default of strToIntDef; later checks
		// treat a null date as not entered.
		this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
		this.vrprom = this.txtVrprom.getText().trim();
		this.prs = NumberUtil.strToIntDef(this.txtPrs.getText().trim(), 0);
		this.dok_od = NumberUtil.strToIntDef(this.txtDok_od.getText().trim(), 0);
		this.dok_do = NumberUtil.strToIntDef(this.txtDok_do.getText().trim(), 0);
		this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
		this.datumDo = Util.strToDate(this.txtDatumDo.getText().trim());

		this.nalog = NumberUtil.strToIntDef(this.txtNalog.getText().trim(), 0);
		this.vrsta = NumberUtil.strToIntDef(this.txtVrsta.getText().trim(), 0);
		this.datn = Util.strToDate(this.txtDatn.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// The checks are staged in field order, and each returns true as soon as aControl is the
		// field being left. Leaving txtPrs therefore checks only the warehouse and vrprom, while a
		// button runs every check.
		this.saEkrana();
		if (aControl == this.txtSifras)
			return true;

		if (this.sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		// Looks the warehouse up by company code and SIFRA. It sets sklaid and takes vrsta from
		// ADRESA when that is not empty. OZNAKA "C" is rejected unless ovlascenje is 4.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs = this.readTab("skla");

		boolean result = !rs.isEmpty();

		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;
		this.vrsta = result ? (rs.getStringAtCol("ADRESA").length() > 0 ? rs
				.getIntAtCol("ADRESA") : this.vrsta) : this.vrsta;
		if (!result || Procedure.ovlascenje != 4
				&& oznaka.equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}
		if (this.txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		// A second lookup with the same conditions stores OZNAKA in skla_oznaka for the vrprom
		// default below.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", this.sifras);
		CursorTableModel rs1 = this.readTab("skla");
		boolean result1 = !rs1.isEmpty();
		this.skla_oznaka = result1 ? rs1.getStringAtCol("OZNAKA") : "";

		if (!result1
				|| (result1 && Procedure.ovlascenje != 4 && rs1
						.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		// Entering vrprom fills it with KA for an "A" warehouse and IF otherwise, replacing what
		// was typed.
		if (aControl == this.txtVrprom) {
			this.txtVrprom.setText(this.skla_oznaka.equalsIgnoreCase("A") ? "KA"
					: "IF");
			return true;
		}

		if (this.vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(this.txtVrprom, true);
			return false;
		}

		if (this.txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu vrstu " + Nazivi.promjene(false)
							+ " IF,KA !");
			SwingUtil.setFocusTo(this.txtVrprom, true);
			return false;
		}

		if (aControl == this.txtPrs)
			return true;

		// A non-zero prs must resolve to a skla row, and the "C" rule applies to it as well. When
		// prs is empty, prsid is reset to 0, but vrprom PU or PI still requires a prs.
		if (this.prs != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", this.prs);
			CursorTableModel rs2 = this.readTab("skla");

			boolean result2 = !rs2.isEmpty();

			this.prsid = result2 ? rs2.getIntAtCol("ID") : 0;
			String oznaka1 = result2 ? rs2.getStringAtCol("OZNAKA") : "";
			if ((!result2)
					|| (Procedure.ovlascenje != 4 && oznaka1
							.equalsIgnoreCase("C"))) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(this.txtPrs, true);
				return false;
			}
		} else {
			if ((this.vrprom.equalsIgnoreCase("PU") || this.vrprom
					.equalsIgnoreCase("PI"))) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite šifru prenosnog!");
				SwingUtil.setFocusTo(this.txtPrs, true);
				return false;
			}
			this.prsid = 0;
		}

		if (aControl == this.txtDok_od)
			return true;

		if (aControl == this.txtDok_do)
			return true;

		if (aControl == this.txtDatumOd)
			return true;

		if (this.datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}
		if (aControl == this.txtDatumDo)
			return true;

		if (this.datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(this.txtDatumDo, true);
			return false;
		}

		// after() is strict, so equal start and end dates pass.
		if (this.datumOd.after(this.datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(this.txtDatumOd, true);
			return false;
		}

		// Reaching vrsta sets datn to datumDo and vrsta to 2 when it is still 0, and shows both
		// values on screen.
		if (aControl == this.txtVrsta) {
			this.datn = this.datumDo;
			this.txtDatn.setText(Util.formatDate(this.datn));
			this.vrsta = this.vrsta == 0 ? 2 : this.vrsta;
			this.txtVrsta.setText(this.vrsta + "");
			return true;
		}

		// Proposes the next order number for the company and vrsta: MAX(NALOG)+1, for example 41
		// gives 42, or 1 when the query returns no row.
		if (aControl == this.txtNalog) {
			ArrayList<Object> params_nal = new ArrayList<Object>();
			params_nal.add(Procedure.sifra_preduzeca);
			params_nal.add(this.vrsta);
			String sql_usput = "SELECT MAX(N.NALOG)NAL FROM nal AS N WHERE SIFRA=? AND VRSTA=? ";
			CursorTableModel nal = DataCollector.vratiKursorZa(sql_usput,params_nal);
			boolean result2 = !nal.isEmpty();
			this.nalog = result2 ? nal.getIntAtCol("NAL") + 1 : 1;
			this.txtNalog.setText(this.nalog + "");
			return true;
		}

		return true;
	}

	/**
	 * Saving is not done from this form; the method returns false.
	 */
	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// Only refreshes the parsed fields from the screen and reports false.
		this.saEkrana();
		return false;
	}

	@Override
	public void naEkran() {
	}
}
