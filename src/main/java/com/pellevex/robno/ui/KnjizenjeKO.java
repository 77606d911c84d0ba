/*
 * Builds a preview of ledger postings for the knjizna_obavijest documents of one warehouse,
 * filtered by document number and date range. unosIspravanDo checks the north fields in screen
 * order and resolves the warehouse ID. printPressed reruns those checks, reads the matching
 * documents and looks up the veza1 posting rules for each. It sums the amounts each rule names
 * into one row per rule and document, renumbers the rows per order number and hands them to
 * PrikazZaKnjizenjeNovi; nothing is written from here.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class KnjizenjeKO extends ServisFrame {

	private static final long serialVersionUID = -338790280688865267L;

	/**
	 * Warehouse code as typed; 0 when blank or not a number.
	 */
	private int skla;
	/**
	 * Database ID of that warehouse, resolved in unosIspravanDo; 0 when no skla row matches.
	 */
	private int sklaID;
	/**
	 * Document number range; a dokDo of 0 turns the range filter off in printPressed.
	 */
	private int dokOd;
	private int dokDo;
	private Date datumOd;
	private Date datumDo;
	/**
	 * Company year, applied as a GODINA filter only when Opcije.viseGodina is set.
	 */
	private int godina;
	
	/**
	 * Order number counter shared by both passes of printPressed; the renumbering pass resets it.
	 */
	private int rbrw = 0;
	/**
	 * SQL aggregate expressions for the debit and credit sides, rebuilt for each rule.
	 */
	private String dw = "";
	private String pw = "";
	
	private JTextField txtSkla;
	private JTextField txtSklaNaziv;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * The empty models made in the constructor are replaced by query results for each document and
	 * rule in printPressed.
	 */
	private CursorTableModel c_veza1;
	private CursorTableModel c_dp;
	
	
	public KnjizenjeKO(Application aApp) {
		super(aApp);
		
		setTitle("Knjiženje u KO");

		// Copied once when the frame is built, so a later change to Procedure.godina_preduzeca
		// does not reach this frame.
		godina = Procedure.godina_preduzeca;

		c_veza1 = new CursorTableModel();
		c_dp = new CursorTableModel();
		
		pack();
	}

	@Override
	protected void initComponents() {
		txtSkla = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSklaNaziv = SwingUtil.createReadOnlyTextField(200);
		txtSkla.setDocument(new NumberDocument(6));
		// NazivPoKljucuListener fills txtSklaNaziv from the skla table; unosIspravanDo treats a
		// non-zero code with an empty name as an invalid code.
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla,
				txtSklaNaziv, "skla", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
	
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
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();

		buttons.add(createButton(new IzvStampaPodatakaAction(this,
				"Prikaz knjiženja >>", "", ImageCache
						.getIcon("osnova/ikonica_dugme_knjizenje_fik_ko.png"))));
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Three rows: warehouse code with its looked-up name, document range, date range.
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 120));
		row.add(txtSkla);
		row.add(txtSklaNaziv);
		row.add(SwingUtil.createJLabel(" ", 60));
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
	public void saEkrana() {
		// Blank or non-numeric text becomes 0, which later means no warehouse or no document
		// range.
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		
		// Unparsable dates become null, which unosIspravanDo reports as missing.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void naEkran() {

	}

	/**
	 * The record read, write and delete hooks return false without touching the database.
	 */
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
		// Leaving the warehouse field is never blocked here; its name lookup happens in the focus
		// listener.
		if (aControl == txtSkla) {
			return true;
		}
		// The checks below need fresh values, so the fields are re-read first.
		saEkrana();
		
		// Conditions accumulate for the following findCol; sklaID follows the warehouse code
		// currently on screen.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);

		// Only the first matching row's ID is used; with no match sklaID becomes 0.
		CursorTableModel cm = findCol("skla", "ID");
		sklaID = !cm.isEmpty() ? cm.getIntAtCol("ID") : 0;
		
		// Checks run in screen order and stop at aControl, so leaving txtDokOd returns true once
		// the warehouse is valid, while any other component runs every check. A zero code passes
		// when Dodatak.dragstes() is true.
		if (skla == 0 && !Dodatak.dragstes()) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		} else if (skla != 0 && txtSklaNaziv.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		} else if (aControl == txtDokOd) {
			return true;
		} else if (aControl == txtDokDo) {
			return true;
		} else if (dokOd > dokDo) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Dokument do mora biti veći od dokumenta do!");
			SwingUtil.setFocusTo(txtDokOd, true);
			return false;
		} else if (aControl == txtDatumOd) {
			return true;
		} else if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		} else if (aControl == txtDatumDo) {
			return true;
		} else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// The checks also refresh skla, sklaID and the dates used below.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		
		// Column order must match the red.add calls below; KOMPENZACIJA and MJESTOTROSKAID are
		// added under the same option tests in both places, so the columns stay aligned.
		Vector<String> kolone = new Vector<String>();
		kolone.add("SKLAID");
		kolone.add("TROSAK");
		kolone.add("VRPROM");
		kolone.add("PDV_DOD");
		kolone.add("DOK");
		kolone.add("PRSID");
		kolone.add("NALOG");
		kolone.add("RBR");
		kolone.add("VRSTA");
		kolone.add("DATUM");
		kolone.add("SIFRAK");
		if (Opcija.ukljuceno(Opcija.ICM)) {
			kolone.add("KOMPENZACIJA");
		}
		kolone.add("ORGID");
		kolone.add("RJID");
		if(!opcija_trigma) {
			kolone.add("MJESTOTROSKAID");
		}
		kolone.add("OPIS");
		kolone.add("KONTO");
		kolone.add("DUGUJE");
		kolone.add("POTRAZ");
		kolone.add("VALUTA");
		kolone.add("RACUN");
		kolone.add("DATN");
		kolone.add("KONTID");
		kolone.add("KOMTID");
		
		kolone.add("PROMETID");
		
		CursorTableModel knjizenje = new CursorTableModel(kolone,
				new Integer[] { 11 });
		
		ArrayList<Object> params = new ArrayList<Object>();
		
		String sql_racuni = "";
		String sql_veza1 = "";
		String nalog_p = "";
		
		boolean knjizenje_samo_neproknjizenih = Opcija.ukljuceno(Opcija.KNJIZENJE_SAMO_NEPROKNJIZENIH);
		boolean knjizenje_nalog_kao_datum = Opcija.ukljuceno(Opcija.KNJIZENJE_NALOG_IZ_DATUMA);
		
			// Parameters follow the placeholder order of sql_racuni: warehouse, optional year,
			// optional document range, dates.
			params.add(sklaID);
		if(Opcije.viseGodina) {
			params.add(godina);
		}
		if(dokDo != 0) {
			params.add(dokOd);
			params.add(dokDo);
		}
		params.add(datumOd);
		params.add(datumDo);
		
		// Selects documents with VERDANE 'D'; IZNMALD and IZPDV are the drops from old to new
		// amounts and UKUMANJENJE is their sum. ID packs warehouse and document, e.g. SKLAID 4,
		// DOK 17 gives 4 * 2000000 + 17 = 8000017, and becomes the row's PROMETID.
		sql_racuni = "SELECT KO.SKLAID, KO.DOK, KO.RBR, KO.DATUMV, KO.DPO, KO.KOMTID, K.SIFRA AS SIFRAK, K.ENTITET, K.PDV, KO.RACUN, KO.DATUMFAKT,KO.PDV_DOD,  (KO.IZNMALD - KO.IZNMALDNOVI) AS IZNMALD, (KO.IZPDV - KO.IZPDVNOVI) AS IZPDV, ((KO.IZNMALD - KO.IZNMALDNOVI) + (KO.IZPDV - KO.IZPDVNOVI)) AS UKUMANJENJE,  KO.IZNOSRAB, KO.IZNMALDNOVI, (KO.SKLAID * 2000000 + KO.DOK) AS ID " + 
					(Opcija.ukljuceno(Opcija.ICM) ? " ,'' AS KOMPENZACIJA " : "") + 
					((Dodatak.falcon() || Dodatak.piramida() || Opcija.ukljuceno(Opcija.ICM)) ? ",K.PPL " : "") + 
				    "FROM knjizna_obavijest AS KO " +
					" LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID " +
					" LEFT OUTER JOIN skla AS S ON KO.SKLAID = S.ID " +
					" WHERE KO.SKLAID = ? AND KO.VERDANE = 'D'" + 
					(Opcije.viseGodina ? " AND KO.GODINA=? " : "") + 
					(knjizenje_samo_neproknjizenih ? " AND KO.KNJIZENO<>'D' " : "") + 
					(dokDo != 0 ? " AND KO.DOK BETWEEN ? AND ? " : "") +
					(datumOd != null ? " AND KO.DATUMV BETWEEN ? AND ? " : "");
		
		CursorTableModel c_total = DataCollector.vratiKursorZa(sql_racuni, params);
		for (int i = 0; i < c_total.getRowCount(); i++) {
			// Rule type: 3 for an INO partner entity, 2 when the partner's PDV is N, otherwise 1.
			int param = 1;
			
				params = new ArrayList<Object>();
				params.add(c_total.getIntAtCol(i, "SKLAID"));
				params.add("KO");
			if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")) {
				param = 3;
			} else {
				if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")) {
					param = 1;
				}
				if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")) {
					param = 2;
				}
			}
				params.add(param);
				// Posting rules for this warehouse, kind KO and the chosen type; each rule names
				// the document columns it debits and credits.
				sql_veza1 = "SELECT V1.*, K.KONTO FROM veza1 AS V1" +
						" LEFT OUTER JOIN kont AS K ON V1.KONTOID = K.ID" +
						" WHERE V1.SKLAID = ? AND V1.VRPROM = ? AND V1.TIP = ?";
			c_veza1 = DataCollector.vratiKursorZa(sql_veza1, params);
			
			for (int j = 0; j < c_veza1.getRowCount(); j++) {
				// Rules naming neither column are skipped without taking an order number.
				if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 || c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {
					rbrw++;
					
					params = new ArrayList<Object>();
					params.add(c_total.getIntAtCol(i, "SKLAID"));
					if(Opcije.viseGodina) {
						params.add(godina);
					}
					params.add(c_total.getIntAtCol(i, "DOK"));
					params.add(c_total.getIntAtCol(i, "RBR"));

					String whereEntitet = "";
					String left = "";
					
					// In version B, a rule with an ENTITET applies only to documents whose partner
					// has that entity; otherwise the sum query returns no row.
					if (Opcije.verzija.equalsIgnoreCase("B")
							&& c_veza1.getStringAtCol(j, "ENTITET")
									.trim().length() > 0) {
						params.add(c_veza1.getStringAtCol(j, "ENTITET"));
						whereEntitet = " AND K.ENTITET=? ";
						left += " LEFT OUTER JOIN komt AS K ON KO.KOMTID=K.ID";
					}

					String wherePPL = "";
					String leftPPL = "";
					
					// A rule PPL of D or N limits the rule to partners with PPL 1 or 0; any other
					// value applies to all partners.
					if(Dodatak.falcon() || Dodatak.piramida() || Opcija.ukljuceno(Opcija.ICM)) {
						if(c_veza1.getStringAtCol(j, "PPL").equalsIgnoreCase("D")) {
							wherePPL = " AND K1.PPL=1 ";
							leftPPL = " LEFT OUTER JOIN komt AS K1 ON KO.KOMTID=K1.ID";
						} else if(c_veza1.getStringAtCol(j, "PPL").equalsIgnoreCase("N")) {
							wherePPL = " AND K1.PPL=0 ";
							leftPPL = " LEFT OUTER JOIN komt AS K1 ON KO.KOMTID=K1.ID";
						}
					}
					
					// The rule's column name is spliced into the SQL, so it must be a numeric
					// column of knjizna_obavijest; an unnamed side yields the constant 0.00.
					dw = (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0) ? "ROUND(SUM(KO."
							+ c_veza1.getStringAtCol(j, "DUGUJE") + "), 2)"
							: "(0.00)";
					pw = (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) ? "ROUND(SUM(KO."
							+ c_veza1.getStringAtCol(j, "POTRAZ") + "), 2)"
							: "(0.00)";
					
					// Grouping by SKLAID for a single document gives at most one row, which the
					// row-less getters below read.
					String sql_dw1 = "SELECT "
							+ dw
							+ "DUGUJE, "
							+ pw
							+ "POTRAZ FROM"
							+ " knjizna_obavijest AS KO" + left
							+ leftPPL
							+ " WHERE KO.SKLAID = ? AND KO.VRPROM = 'KO'" + (Opcije.viseGodina ? " AND KO.GODINA=? " : "") + " AND KO.DOK = ? AND KO.RBR = ?"
							+ whereEntitet + wherePPL + " GROUP BY KO.SKLAID";

					c_dp = DataCollector.vratiKursorZa(sql_dw1, params);

					boolean result = !c_dp.isEmpty();
					
					// A row is added only when the rule gives a non-zero debit or credit.
					if (result && (c_dp.getDoubleAtCol("DUGUJE") != 0.00 || c_dp.getDoubleAtCol("POTRAZ") != 0.00)) {
						
						// Generic order number is 10000 * VRSTA plus the DPO month, e.g. VRSTA 3
						// with DPO in March (getMonth 2) gives 30003.
						String generickiNalog = String.valueOf((((10000 * c_veza1.getIntAtCol(j, "VRSTA")) + (c_total.getDateAtCol(i, "DPO").getMonth() + 1))));
						
						// With fin_vk and without TRIGEMA, the document number itself is the order
						// number.
						nalog_p = Opcije.fin_vk && !opcija_trigma ? c_total.getIntAtCol(i, "DOK")+ "" : generickiNalog;

						// Date-based order number is month * 100 + day, e.g. DPO on 15 March gives
						// 315; it overrides the generic number but never applies under fin_vk.
						if(knjizenje_nalog_kao_datum && !Opcije.fin_vk) {
							nalog_p = String.valueOf(((c_total.getDateAtCol(i, "DPO").getMonth() + 1) * 100) + c_total.getDateAtCol(i, "DPO").getDate());
						}

						Vector<Object> red = new Vector<Object>();
						red.add(c_total.getIntAtCol(i, "SKLAID"));
						red.add(0);
						red.add("KO");
						red.add(c_total.getStringAtCol(i, "PDV_DOD"));
						red.add(c_total.getIntAtCol(i, "DOK"));
						red.add(0);
						red.add(nalog_p);
						red.add(rbrw);
						red.add(c_veza1.getIntAtCol(j, "VRSTA"));
						red.add(c_total.getDateAtCol(i, "DATUMV"));
						// Partner code and ID are filled only when the rule's KOMT is D, otherwise
						// 0.
						red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);
						if (Opcija.ukljuceno(Opcija.ICM)) {
							// The select supplies KOMPENZACIJA as an empty string, so this cell is
							// empty either way.
							red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getStringAtCol(i, "KOMPENZACIJA") : "");
						}
						red.add(c_veza1.getIntAtCol(j, "ORGID"));
						red.add(c_veza1.getIntAtCol(j, "RJID"));
						if(!opcija_trigma) {
							red.add(c_veza1.getIntAtCol(j, "MJESTOTROSKAID"));
						}
						red.add(c_veza1.getStringAtCol(j, "OPIS") + "-"
								+ c_total.getIntAtCol(i, "DOK")+ "-"
								+ c_total.getStringAtCol(i, "RACUN"));
						red.add(c_veza1.getStringAtCol(j, "KONTO"));
						red.add(c_dp.getDoubleAtCol("DUGUJE"));
						red.add(c_dp.getDoubleAtCol("POTRAZ"));
						red.add(Util.strToDate("0001.01.01"));
						// Built from the warehouse code on screen, not from the row's SKLAID.
						red.add("KO" + "-" + skla + "-" + c_total.getStringAtCol(i, "DOK"));
						red.add(0);
						red.add(c_veza1.getIntAtCol(j, "KONTOID"));
						red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KOMTID") : 0);
						
						red.add(c_total.getIntAtCol(i, "ID"));
						
						knjizenje.addRow(red);
					}
				}
			}
		}

		// Renumbering pass: each new order number restarts at 1 or continues after the highest RED
		// already stored in nal for that order, or after the last row given to that order here, so
		// the first-pass rbrw values are all overwritten.
		rbrw = 0;
		// nalogw starts at 0, so the first row with a non-zero order triggers a lookup.
		int nalogw = 0;
		HashMap<Integer, Integer> zadnjiRbr = new HashMap<Integer, Integer>();
		for (int i = 0; i < knjizenje.getRowCount(); i++) {
			rbrw++;
			// novi nalog: redni broj se nastavlja od najveceg vec upisanog u bazi
			if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
				rbrw = 1;
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				if(Opcije.fin_vk) {
				 dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
				}
				if(Opcije.viseGodina) {
				 dodajUslov("GODINA", godina);
				}
				dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));

				// Highest RED already stored in nal under the conditions just added.
				CursorTableModel ctm = findCol("nal", "MAX(RED)RED");
				int rbr_max = !ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0;
				if (rbr_max > 0)
					rbrw = rbr_max + 1;
				// A number given earlier in this pass wins over the stored maximum, so an order
				// that reappears continues its own sequence. E.g. orders 30003, 30003, 30004,
				// 30003, with stored maximum 5 for 30003 and none for 30004, get 6, 7, 1, 8.
				Integer zad = zadnjiRbr.get(knjizenje.getIntAtCol(i, "NALOG"));
				if (zad != null)
					rbrw = zad + 1;
			}
			// u svakom redu postavlja se rbr (jer ako ima vise stavki dodaje se
			// u red!!)
			knjizenje.setValueAt(rbrw, i, "RBR");
			nalogw = knjizenje.getIntAtCol(i, "NALOG");
			zadnjiRbr.put(nalogw, rbrw);
		}

		// The preview frame receives the rows, the warehouse ID, the year and kind KO; an empty
		// result is reported and focus returns to the warehouse field.
		if (!knjizenje.isEmpty()) {
			PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application,
					knjizenje, sklaID, godina, "KO", 0, 0,
					Util.strToDate("01.01.0001"), 0, txtSkla);
			application.showFrame(form);
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
			SwingUtil.setFocusTo(txtSkla);
		}
	}

}
