/*
 * Builds posting rows from the fakt table for one warehouse and date range, then shows them in a
 * PrikazZaKnjizenjeNovi frame. saEkrana copies the form fields into instance fields.
 * unosIspravanDo checks those fields in field order and resolves the warehouse codes to sklaid and
 * prsid. A print button makes printPressed build the invoice query into sql_racuni, then call
 * knjizenje_faktura with +1 for normal invoices or -1 for cancelled ones. For each invoice, veza1
 * rows picked by a TIP code supply accounts and SQL expressions for DUGUJE and POTRAZ; these are
 * summed per cost centre into a CursorTableModel, which is renumbered before display.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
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
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings({ "unchecked" })
public class KnjizenjeFTV extends ServisFrame {

	private static final long				serialVersionUID	= 6247611319750472914L;

	// Entry fields, each followed by its read-only caption field. unosIspravanDo treats an empty
	// caption as an invalid code.
	private JTextField						txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis, txtPrs,
										txtPrsNatpis, txtDok_od, txtDok_do, txtDatumOd, txtDatumDo,
										txtNalog, txtDatn;

	// Invoice group filter read by printPressed. The first button adds no condition; each of the
	// other four appends one subquery on GRUPA_KOMT.
	private JRadioButton					radioSviReklame, radioNovaBH, radioN1, radioCas, radioSkNova;

	// Values copied from the screen by saEkrana. Unparsable numbers become 0 and unparsable dates
	// become whatever Util.strToDate returns; datumOd and datumDo are checked for null in
	// unosIspravanDo.
	private int								sifras				= 0;
	private String							vrprom				= "";
	private int								prs					= 0;
	// Database ID of the transfer warehouse. Only unosIspravanDo sets it; 0 means no PRSID filter
	// in any query and no extra bound parameter.
	private int								prsid				= 0;
	// Document number range. The range filter is applied only when dok_do is non-zero, and then
	// dok_od is bound as the lower bound, including when it is 0.
	private int								dok_od				= 0;
	private int								dok_do				= 0;
	private int								nalog				= 0;
	private Date							datumOd				= null;
	private Date							datumDo				= null;

	// Warehouse ID resolved from sifras by unosIspravanDo. It is the first bound parameter of
	// every fakt query in knjizenje_faktura.
	private int								sklaid				= 0;
	// Row counter that is incremented once per veza1 row producing postings. It is reset and
	// rebuilt from the nal table after all invoices are processed.
	private int								rbrw				= 0;

	// SQL expression text from the DUGUJE and POTRAZ columns of veza1. It is spliced
	// unparameterized into SUM(...) in the per-cost-centre queries.
	private String							dw					= "";
	private String							pw					= "";

	// printPressed must assign sql_racuni before calling knjizenje_faktura, which reads it.
	// sql_veza1 is rebuilt for every invoice.
	private String							sql_veza1			= "";
	private String							sql_racuni			= "";
	// OZNAKA of the selected warehouse. When the transaction type field is left, it picks the
	// default: "A" gives KA, anything else gives IF.
	private String							skla_oznaka			= "";

	// Order date taken from the screen, or from the nal row read in citanje. It is copied into the
	// DATN column of every built row.
	private Date							datn				= null;

	// Result sets that knjizenje_faktura reassigns for each veza1 lookup and each per-cost-centre
	// sum.
	CursorTableModel						c_veza1				= new CursorTableModel();
	CursorTableModel						c_dw1				= new CursorTableModel();
	CursorTableModel						c_pw1				= new CursorTableModel();

	public KnjizenjeFTV(Application aApp) {
		super(aApp);
		setTitle("Knjiženje");
		pack();
	}

	// Creates the fields. Every entry field gets a ProveraUnosaListener. The warehouse,
	// transaction type and transfer fields also get a NazivPoKljucuListener tied to their caption
	// field, plus a key listener from KeyListeners.
	@Override
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtVrprom = SwingUtil.createSelectAllTextField(55, true);
		// Accepts the two codes listed here. Validation also requires txtVrpromNatpis to be
		// non-empty.
		txtVrprom.setDocument(new SelectOneDocument(new String[] { "IF", "KA" }, true));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		txtDok_od = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok_od.addFocusListener(new ProveraUnosaListener(this));
		txtDok_od.setDocument(new NumberDocument(9));

		txtDok_do = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok_do.addFocusListener(new ProveraUnosaListener(this));
		txtDok_do.setDocument(new NumberDocument(9));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtNalog = SwingUtil.createSelectAllTextField(85, true, SwingConstants.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(9));
		txtNalog.addFocusListener(new PrviSlobodanBrojListener(txtNalog, null, "NAL", "NALOG", true, true));

		txtDatn = SwingUtil.createSelectAllTextField(85, true);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
		txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));

		// The first two buttons are created selected. createRadioGroupPane in layoutComponentsEast
		// places all five in one pane.
		radioSviReklame = SwingUtil.createJRadioButton("Sve", true);
		radioNovaBH = SwingUtil.createJRadioButton("Nova BH", true);
		radioN1 = SwingUtil.createJRadioButton("N1", false);
		radioCas = SwingUtil.createJRadioButton("Cas", false);
		radioSkNova = SwingUtil.createJRadioButton("SkNovaS", false);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Builds a grid of six rows by one column. Each flow row holds a label, a field and either
		// a caption or a second field.
		JPanel content = createGridPane(6, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno:", 74));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dok.:", 74));
		row.add(txtDok_od);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDok_do);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 74));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog:", 74));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Dat. nal:", 74));
		row.add(txtDatn);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		ArrayList<JRadioButton> rBtns = new ArrayList();

		rBtns = new ArrayList();
		rBtns.add(radioSviReklame);
		rBtns.add(radioNovaBH);
		rBtns.add(radioN1);
		rBtns.add(radioCas);
		rBtns.add(radioSkNova);
		// Lays out the five radio buttons in five rows and one column, in the order printPressed
		// tests them.
		content.add(SwingUtil.createRadioGroupPane(rBtns, 5, 1));

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// The button captions double as aName in printPressed, which compares them
		// case-insensitively. Changing a caption here without changing it there leaves that button
		// doing nothing.
		JPanel content = createGridPane(2, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja storno >>", "")));

		aContainer.add(content);
	}

	// Validates the whole form (aControl is the button, so no early return fires), builds the
	// group filter, and picks the normal or cancelled-invoice query by the button caption.
	// knjizenje_faktura then runs it with koef +1 or -1.
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		int koef = 0;

		String sql_pink = "";
		// The group filter is appended only to the normal invoice query below. The
		// cancelled-invoice query ignores the radio buttons.
		sql_pink = (radioNovaBH.isSelected() ? " AND F.R_Z='R' AND F.BRDOK NOT IN (SELECT F1.BRDOK FROM fakt AS F1 WHERE F1.GRUPA_KOMT LIKE '%SK NOVA S%' OR F1.GRUPA_KOMT LIKE '%N1%' OR F1.GRUPA_KOMT LIKE '%CAS OSTALI%' GROUP BY F1.BRDOK)"
				: "")
				+ (radioN1.isSelected()
						? " AND F.BRDOK IN (SELECT F2.BRDOK FROM fakt AS F2 WHERE F2.GRUPA_KOMT LIKE '%N1%') "
						: "")
				+ (radioCas.isSelected()
						? "  AND F.BRDOK IN (SELECT F3.BRDOK FROM fakt AS F3 WHERE F3.GRUPA_KOMT LIKE '%CAS OSTALI%')"
						: "")
				+ (radioSkNova.isSelected()
						? " AND F.BRDOK IN (SELECT F4.BRDOK FROM fakt AS F4 WHERE F4.GRUPA_KOMT LIKE '%SK NOVA S%')"
						: "");

		if (aName.equalsIgnoreCase("Prikaz knjiženja >>")) {
			// Sums VRED and VRED_POR per date and document. ID packs warehouse and document
			// number, for example SKLAID 3 and BRDOK 45 give 3000045. Placeholders run SKLAID,
			// optional PRSID, optional BRDOK pair, then two dates, which is the order
			// knjizenje_faktura binds them in.
			sql_racuni = "SELECT (F.SKLAID*1000000+F.BRDOK)ID,F.BRDOK,F.DATUM,F.VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,F.GODINA,F.R_Z,F.PDV_DOD, SUM(VRED) AS VREDNOST, SUM(VRED_POR) AS VRED_POR, "
					+ "(SELECT F1.GRUPA_KOMT FROM fakt AS F1 WHERE F1.SKLAID=F.SKLAID AND F1.BRDOK=F.BRDOK AND F1.GODINA=F.GODINA AND F1.GRUPA_KOMT<>'' GROUP BY F1.BRDOK) GRUPA_KOMT "
					+ "FROM fakt AS F LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID WHERE F.SKLAID=? "
					+ (prsid != 0 ? " AND F.PRSID=?" : "") + (dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
					+ sql_pink + " AND F.DATUM>=? AND F.DATUM<=?" + " GROUP BY F.DATUM,F.BRDOK";

			koef = 1;
			knjizenje_faktura(koef);
		}

		if (aName.equalsIgnoreCase("Prikaz knjiženja storno >>")) {
			// Selects rows with STORNO='D' filtered and grouped by DATSTORNO, which is also
			// returned as DATUM and VALUTA. ID is negated, so warehouse 3, document 45 gives
			// -3000045, which keeps these rows apart from the normal ones.
			sql_racuni = "SELECT ((F.SKLAID*1000000+F.BRDOK)*(-1))ID,F.BRDOK,F.DATSTORNO AS DATUM,F.DATSTORNO AS VALUTA,F.KOMTID, K.PUTNIK,K.PDV,K.ENTITET,(K.SIFRA)SIFRAK,F.GODINA,F.R_Z,F.PDV_DOD, SUM(VRED) AS VREDNOST, SUM(VRED_POR) AS VRED_POR, "
					+ "(SELECT F1.GRUPA_KOMT FROM fakt AS F1 WHERE F1.SKLAID=F.SKLAID AND F1.BRDOK=F.BRDOK AND F1.GODINA=F.GODINA AND F1.GRUPA_KOMT<>'' GROUP BY F1.BRDOK) GRUPA_KOMT "
					+ "FROM fakt AS F LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID LEFT OUTER JOIN porez AS POR ON F.POREZID=POR.ID WHERE F.STORNO='D' AND F.SKLAID=? "
					+ (prsid != 0 ? " AND F.PRSID=?" : "") + (dok_do != 0 ? " AND F.BRDOK>=? AND F.BRDOK<=?" : "")
					+ " AND F.DATSTORNO>=? AND F.DATSTORNO<=?" + " GROUP BY F.DATSTORNO,F.GODINA,F.BRDOK";

			koef = -1;
			knjizenje_faktura(koef);
		}

		SystemOut.println("------------------------datn=" + datn);
	}

	// Runs sql_racuni, which must already be set, and loops over the invoice rows. For each
	// invoice it picks a TIP and reads the matching veza1 rows. Each DUGUJE or POTRAZ expression
	// is summed per cost centre, and every resulting row is multiplied by aKoef. The rows are then
	// renumbered from the nal table and shown in PrikazZaKnjizenjeNovi.
	public void knjizenje_faktura(int aKoef) {
		int koef = aKoef;
		Vector<String> kolone = new Vector<String>();

		// Column order must match the order of red.add calls in both inner loops. Each row Vector
		// is positional, 24 values.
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

		CursorTableModel knjizenje = new CursorTableModel(kolone);
		ArrayList<Object> params = new ArrayList<Object>();

		// Parameter order mirrors the placeholders in sql_racuni. prsid and the document pair are
		// added under the same non-zero tests that added their placeholders.
		params.add(sklaid);

		if (prsid != 0) {
			params.add(prsid);
		}

		if (dok_do != 0) {
			params.add(dok_od);
			params.add(dok_do);
		}

		params.add(datumOd);
		params.add(datumDo);

		CursorTableModel c_total = DataCollector.vratiKursorZa(sql_racuni, params);

		int param = 0;
		int mesecUFIFw = 0;
		int mesecidw = 0;

		for (int i = 0; i < c_total.getRowCount(); i++) {
			// Date.getMonth is zero-based, so a DATUM in March yields 3 after the +1. That value
			// is looked up as SIFRA in the mesec table.
			mesecUFIFw = c_total.getDateAtCol(i, "DATUM").getMonth() + 1;

			// Lookup conditions are added before the findCol call on mesec. mesecidw falls back to
			// 0 when no month row exists, and the cost-centre join then matches only VF rows with
			// MESECID 0.
			if (Opcije.mesecpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", mesecUFIFw);

			CursorTableModel rs = findCol("mesec", "ID");
			mesecidw = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

			// TIP of the veza1 link, chosen from the customer's entity, VAT status and group
			param = 1;
			ArrayList<Object> params1 = new ArrayList<Object>();
			// Parameter order matches the sql_veza1 placeholders: VRPROM, SKLAID, optional PRSID,
			// then TIP, which is appended after the decision below.
			params1.add(vrprom);
			params1.add(sklaid);
			if (prsid != 0) {
				params1.add(prsid);
			}

			// Example: ENTITET "INO" with empty R_Z gives TIP 3, unless SIFRAK overrides it below.
			if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")
					&& c_total.getStringAtCol(i,
							"R_Z").equalsIgnoreCase("")) {
				param = 3;

			} else {
				if (c_total.getStringAtCol(i, "ENTITET").equalsIgnoreCase("INO")
						&& c_total.getStringAtCol(i, "R_Z").equalsIgnoreCase("R")) {
					// Any non-null string contains "", so this sets 7 whenever this branch runs.
					// Each later match overwrites it, so a group containing "N1" ends at 10.
					if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("")) {
						param = 7;
					}
					if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("N1")) {
						param = 10;
					}
					if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("CAS OSTALI")) {
						param = 13;
					}
					if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("SK NOVA S")) {
						param = 16;
					}
				} else {
					// Without R_Z "R", PDV "D" gives 1 and PDV "N" gives 2. Any other PDV value
					// keeps the initial 1.
					if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")) {
						param = 1;
					}
					if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")) {
						param = 2;
					}
					// Example: PDV "D", R_Z "R", and a group with none of the keywords gives 4,
					// because the empty-string test always matches and nothing later overrides it.
					if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("D")
							&& c_total.getStringAtCol(i, "R_Z").equalsIgnoreCase("R")) {
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("")) {
							param = 4;
						}
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("N1")) {
							param = 8;
						}
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("CAS OSTALI")) {
							param = 11;
						}
						// This branch matches on the shorter text "SK", so any group containing it
						// gives 14.
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("SK")) {
							param = 14;
						}
					}
					if (c_total.getStringAtCol(i, "PDV").equalsIgnoreCase("N")
							&& c_total.getStringAtCol(i,
									"R_Z").equalsIgnoreCase("R")) {
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("")) {
							param = 5;
						}
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("N1")) {
							param = 9;
						}
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("CAS OSTALI")) {
							param = 12;
						}
						if (c_total.getStringAtCol(i, "GRUPA_KOMT").contains("SK NOVA S")) {
							param = 15;
						}
					}
				}
			}
			// A customer SIFRAK of 629 forces TIP 6 regardless of every case above.
			if (c_total.getIntAtCol(i, "SIFRAK") == 629) {
				param = 6;
			}

			params1.add(param);

			// Selects the veza1 rows for this transaction type, warehouse, optional transfer
			// warehouse and TIP, with the account code joined from kont. Each row supplies an
			// account, flags and the DUGUJE/POTRAZ expressions.
			sql_veza1 = "SELECT V1.*,K.KONTO FROM veza1 AS V1 LEFT OUTER JOIN kont AS K ON V1.KONTOID=K.ID WHERE V1.VRPROM=? AND V1.SKLAID=?"
					+ (prsid != 0 ? " AND V1.PRSID=?" : "") + " AND V1.TIP=?";

			c_veza1 = DataCollector.vratiKursorZa(sql_veza1, params1);

			for (int j = 0; j < c_veza1.getRowCount(); j++) {
				// Skips veza1 rows whose expressions are both empty. A row with both expressions
				// produces debit rows first, then credit rows, all sharing the same rbrw.
				if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0
						|| c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {
					SystemOut.println("UŠAO U PRVU PETLJU");
					rbrw++;

					if (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0) {
						SystemOut.println("DUGUJE STRING=" + c_veza1.getStringAtCol(j, "DUGUJE"));

						dw = c_veza1.getStringAtCol(j, "DUGUJE");

						ArrayList<Object> paramsdw1 = new ArrayList<Object>();

						paramsdw1.add(sklaid);
						paramsdw1.add(c_total.getIntAtCol(i, "BRDOK"));
						paramsdw1.add(c_total.getIntAtCol(i,"GODINA"));
						String wherePorez = "";
						// KONTOID and mesecidw are concatenated into the join text rather than
						// bound. paramsdw1 therefore holds only the WHERE placeholders: SKLAID,
						// BRDOK, GODINA, optional POREZID, optional ENTITET, optional PRSID.
						String left = " LEFT OUTER JOIN usluga U ON F.USLUGA =U.SIFRA AND U.KONTID="+c_veza1.getStringAtCol(j, "KONTOID")+
								" LEFT OUTER JOIN veza_fakt_mjtros VF ON VF.MESECID="+mesecidw+" AND  VF.USLUGA =U.SIFRA";
						
						String whereEntitet = "";
						// A POREZID of 0 on the veza1 row means no tax filter and no extra bound
						// value.
						if (c_veza1.getIntAtCol(j, "POREZID") != 0) {
							paramsdw1.add(c_veza1.getIntAtCol(j, "POREZID"));
							wherePorez = " AND POREZID=? ";
						}

						// Only for Opcije.verzija "B" with a non-blank ENTITET does the query join
						// komt and filter on its ENTITET.
						if (Opcije.verzija.equalsIgnoreCase("B")
								&& c_veza1.getStringAtCol(j, "ENTITET").trim().length() > 0) {
							paramsdw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
							whereEntitet = " AND K.ENTITET=? ";

							left += " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID";
						}
						if (prsid != 0) {
							paramsdw1.add(prsid);
						}

						// Each invoice line's amount is scaled by its cost-centre percentage,
						// defaulting to 100 when no VF row matches. Example: an expression value
						// of 200 with PROCENAT 25 adds 50.00 to that cost centre. One row is
						// returned per MJESTOTROSKAID, and zero sums are dropped by HAVING.
						String sql_dw1 = "SELECT ROUND(SUM((" + dw
								+ ")*IFNULL(VF.PROCENAT,100)/100),2)DUGUJE, IFNULL(VF.MJESTOTROSKAID,0) MJESTOTROSKAID " + "FROM fakt AS F "
								+left+ " WHERE SKLAID=? AND BRDOK=? AND GODINA=? " + wherePorez
								+ whereEntitet + (prsid != 0 ? " AND PRSID=? " : "")
								+ " GROUP BY SKLAID,VF.MJESTOTROSKAID" + " HAVING DUGUJE<>0";

						c_dw1 = DataCollector.vratiKursorZa(sql_dw1, paramsdw1);

						SystemOut.println("NALOG NALOG... " + nalog);
						double provjeraVrijednostiDuguje = 0;
						for (int td = 0; td < c_dw1.getRowCount(); td++) {
							double dugujeTrosak = 0;
							double razlikaTroskaZaokruzenje = 0;
							// Only rows with a real cost centre on an invoice with non-zero
							// VREDNOST are added to the running check sum. Other rows keep a
							// rounding difference of 0.
							if (c_dw1.getIntAtCol(td, "MJESTOTROSKAID") != 0 && c_total.getDoubleAtCol(i, "VREDNOST") != 0) {
								dugujeTrosak = (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? (c_dw1.getDoubleAtCol(td, "DUGUJE")) : 0);
								provjeraVrijednostiDuguje += dugujeTrosak;

								// the last cost-centre row takes over the rounding difference
								if(td + 1 == c_dw1.getRowCount()) {
									SystemOut.println("POSLEDNJI U KONTU DUGUJE TROSKA... " + " VRIJEDNOST DUGUJE TROSKA... " +provjeraVrijednostiDuguje  +" VRIJEDNOST DUGUJE DOKUMENTA... " + c_total.getDoubleAtCol(i,"VRED_POR")); 

									// The debit side is reconciled against VRED_POR. Example:
									// three cost centres of 33.33 sum to 99.99 against 100.00,
									// giving -0.01, so the last row posts 33.33 - (-0.01) = 33.34.
									razlikaTroskaZaokruzenje = provjeraVrijednostiDuguje - c_total.getDoubleAtCol(i,"VRED_POR");
								}
								
							}
							
							Vector<Object> red = new Vector<Object>();

							red.add(sklaid);
							red.add(0);
							red.add(vrprom);
							red.add(c_total.getIntAtCol(i, "BRDOK"));
							red.add(c_total.getStringAtCol(i, "PDV_DOD"));
							red.add(prsid);
							red.add(rbrw);
							red.add(c_veza1.getIntAtCol(j, "VRSTA"));
							red.add(c_total.getDateAtCol(i, "DATUM"));
							// The customer code and KOMTID are filled only when the veza1 row's
							// KOMT flag is "D"; otherwise 0 is stored.
							red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);
							red.add(c_veza1.getIntAtCol(j, "ORGID"));
							red.add(c_veza1.getIntAtCol(j, "RJID"));
							red.add(c_dw1.getIntAtCol(td, "MJESTOTROSKAID"));
							// OPIS prefix depends on the warehouse code. Example: sifras 2 with
							// BRDOK 45 gives "KO.-45", and any code other than 2 or 3 gives
							// "RN.-45".
							red.add((sifras == 2 ? "KO.-" : sifras == 3 ? "AV.-" : "RN.-") + c_total.getIntAtCol(i, "BRDOK"));
							red.add(c_veza1.getStringAtCol(j, "KONTO"));
							// DUGUJE is the cost-centre sum minus any rounding difference, times
							// koef. A cancelled invoice therefore posts the same amount negated in
							// DUGUJE, and POTRAZ stays 0.00.
							red.add(c_veza1.getStringAtCol(j,
									"DUGUJE").length() != 0 ? ((c_dw1.getDoubleAtCol(td,
											"DUGUJE")) - razlikaTroskaZaokruzenje) * koef : 0);
							red.add(0.00);
							red.add(c_total.getDateAtCol(i, "VALUTA"));
							// RACUN uses a different prefix set from OPIS. With sifras 1, BRDOK 45
							// gives just "45".
							red.add((sifras == 2 ? "KO." : sifras == 3 ? "AV.-" : "") + c_total.getIntAtCol(i, "BRDOK"));
							red.add(nalog);
							red.add(datn);
							red.add(c_veza1.getIntAtCol(j, "KONTOID"));
							red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i,
									"KOMTID") : 0);
							// The packed invoice ID from sql_racuni becomes PROMETID, negative for
							// cancelled invoices.
							red.add(c_total.getIntAtCol(i, "ID"));

							SystemOut.println("NALOG 1 NALOG 1... " + nalog);
							SystemOut.println("RBR 1 RBR 1... " + rbrw);
							SystemOut.println("VRIJEDNOST 1... " + c_total.getDoubleAtCol(i, "VREDNOST"));
							SystemOut.println("VRIJEDNOST DUGOVNA TROSKA... " + provjeraVrijednostiDuguje);
							
							knjizenje.addRow(red);
						}
					}

					// ovdje upisuj stavku po stavku troška
					if (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0) {
						SystemOut.println("POTRAZ STRING=" + c_veza1.getStringAtCol(j, "POTRAZ"));
						// Mirrors the debit block for the credit expression. It writes the amount
						// into POTRAZ and 0.00 into DUGUJE.
						pw = c_veza1.getStringAtCol(j, "POTRAZ");

						ArrayList<Object> paramspw1 = new ArrayList<Object>();

						paramspw1.add(sklaid);
						paramspw1.add(c_total.getIntAtCol(i, "BRDOK"));
						paramspw1.add(c_total.getIntAtCol(i,"GODINA"));
						String wherePorez = "";
						String left = " LEFT OUTER JOIN usluga U ON F.USLUGA =U.SIFRA   AND U.KONTID="+c_veza1.getStringAtCol(j, "KONTOID")+
								" LEFT OUTER JOIN veza_fakt_mjtros VF ON VF.MESECID="+mesecidw+" AND  VF.USLUGA =U.SIFRA";
						
						String whereEntitet = "";
						if (c_veza1.getIntAtCol(j, "POREZID") != 0) {
							paramspw1.add(c_veza1.getIntAtCol(j, "POREZID"));
							wherePorez = " AND POREZID=? ";
						}

						if (Opcije.verzija.equalsIgnoreCase("B")
								&& c_veza1.getStringAtCol(j, "ENTITET").trim().length() > 0) {
							paramspw1.add(c_veza1.getStringAtCol(j, "ENTITET"));
							whereEntitet = " AND K.ENTITET=? ";

							left += " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID";
						}
						if (prsid != 0) {
							paramspw1.add(prsid);
						}

						// Same per-cost-centre grouping and percentage scaling as sql_dw1, applied
						// to the POTRAZ expression. The placeholders are bound in the same order.
						String sql_pw1 = "SELECT ROUND(SUM((" + pw + ")*IFNULL(VF.PROCENAT,100)/100),2)POTRAZ,IFNULL(VF.MJESTOTROSKAID,0) MJESTOTROSKAID "
								+ "FROM fakt AS F "
								+ left+ " WHERE SKLAID=?  AND BRDOK=? AND GODINA=? " + wherePorez
								+ whereEntitet + (prsid != 0 ? " AND PRSID=? " : "")
								+ " GROUP BY SKLAID,VF.MJESTOTROSKAID" + " HAVING POTRAZ<>0";

						c_pw1 = DataCollector.vratiKursorZa(sql_pw1, paramspw1);

						double provjeraVrijednostiPotrazuje = 0;
						for (int tp = 0; tp < c_pw1.getRowCount(); tp++) {
							double potrazujeTrosak = 0;
							double razlikaTroskaZaokruzenje = 0;
							if (c_pw1.getIntAtCol(tp, "MJESTOTROSKAID") != 0 && c_total.getDoubleAtCol(i, "VREDNOST") != 0) {
								potrazujeTrosak = (c_veza1.getStringAtCol(j, "POTRAZ").length() != 0 ? (c_pw1.getDoubleAtCol(tp, "POTRAZ")) : 0);
								
								provjeraVrijednostiPotrazuje += potrazujeTrosak;

								// the last cost-centre row takes over the rounding difference
								if(tp + 1 == c_pw1.getRowCount()) {
									SystemOut.println("POSLEDNJI U KONTU TROSKA... " + " VRIJEDNOST TROSKA... " +provjeraVrijednostiPotrazuje  +" VRIJEDNOST DOKUMENTA... " + c_total.getDoubleAtCol(i,"VREDNOST")); 

									// The credit side is reconciled against VREDNOST, whereas the
									// debit side uses VRED_POR.
									razlikaTroskaZaokruzenje = provjeraVrijednostiPotrazuje - c_total.getDoubleAtCol(i,"VREDNOST");
								}
							}
							
							Vector<Object> red = new Vector<Object>();

							red.add(sklaid);
							red.add(0);
							red.add(vrprom);
							red.add(c_total.getIntAtCol(i, "BRDOK"));
							red.add(c_total.getStringAtCol(i, "PDV_DOD"));
							red.add(prsid);
							red.add(rbrw);
							red.add(c_veza1.getIntAtCol(j, "VRSTA"));
							red.add(c_total.getDateAtCol(i, "DATUM"));
							red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "SIFRAK") : 0);
							red.add(c_veza1.getIntAtCol(j, "ORGID"));
							red.add(c_veza1.getIntAtCol(j, "RJID"));
							red.add(c_pw1.getIntAtCol(tp, "MJESTOTROSKAID"));
							red.add((sifras == 2 ? "KO.-" : sifras == 3 ? "AV.-" : "RN.-") + c_total.getIntAtCol(i, "BRDOK"));
							red.add(c_veza1.getStringAtCol(j, "KONTO"));
							red.add(0.00);
							// koef multiplies the already corrected amount, so a cancelled
							// invoice's adjusted credit sum is negated as a whole.
							red.add(c_veza1.getStringAtCol(j,
									"POTRAZ").length() != 0 ? (koef * (c_pw1.getDoubleAtCol(tp,
											"POTRAZ")- razlikaTroskaZaokruzenje)) : 0);
							red.add(c_total.getDateAtCol(i, "VALUTA"));
							red.add((sifras == 2 ? "KO." : sifras == 3 ? "AV.-" : "") + c_total.getIntAtCol(i, "BRDOK"));
							red.add(nalog);
							red.add(datn);
							red.add(c_veza1.getIntAtCol(j, "KONTOID"));
							red.add(c_veza1.getStringAtCol(j, "KOMT").equalsIgnoreCase("D") ? c_total.getIntAtCol(i, "KOMTID") : 0);
							red.add(c_total.getIntAtCol(i, "ID"));

							SystemOut.println("NALOG 2 NALOG 2... " + nalog);
							SystemOut.println("RBR 2 RBR 2... " + rbrw);
							SystemOut.println("VRIJEDNOST 2... " + c_total.getDoubleAtCol(i, "VREDNOST"));
							SystemOut.println("VRIJEDNOST POTRAZNA TROSKA... " + provjeraVrijednostiPotrazuje);
							SystemOut.println("BROJAC tp... " + tp + " UKUPNO CURSOR... " + c_pw1.getRowCount());
							knjizenje.addRow(red);
						}
					}

					SystemOut.println(
							"DUGUJE=" + (c_veza1.getStringAtCol(j, "DUGUJE").length() != 0 ? c_dw1.getDoubleAtCol("DUGUJE")
									: 0));
					SystemOut.println("POTRAZUJE=" + (c_veza1.getStringAtCol(j,
							"POTRAZ").length() != 0 ? c_pw1.getDoubleAtCol("POTRAZ") : 0));

				}
			}
		}

		SystemOut.println("VECTOR... " + knjizenje);
		rbrw = 0;
		int nalogw = 0;
		int brojacw = 0;
		// Reads the highest RED already stored in nal for this company and order, so new rows
		// continue after it. Example: a stored maximum of 12 numbers three new rows 13, 14 and 15.
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("NALOG", nalog);
		CursorTableModel ctm = findCol("nal", "max(RED)RED");
		rbrw = ctm.isEmpty() ? 0 : ctm.getIntAtCol("RED");

		for (int i = 0; i < knjizenje.getRowCount(); i++) {

			rbrw++;
			// brojacw skips the check on the first row. A later row whose NALOG differs from the
			// previous row restarts numbering at 1, and every row here carries the same nalog.
			if (brojacw != 0 && knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
				rbrw = 1;
			}

			knjizenje.setValueAt(rbrw, i, "RBR");

			nalogw = knjizenje.getIntAtCol(i, "NALOG");

			brojacw++;
		}

		// Hands the built table to the preview frame with the resolved warehouse ID, transaction
		// type and transfer warehouse ID.
		PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, sklaid, vrprom, 0, prsid, Util.strToDate("01.01.0001"), 0, txtSifras);
		SystemOut.println("-----DOĐE LI DOVDE");
		application.showFrame(form);

	}

	@Override
	public void konstruisiKnjizenje() {

	}

	// Copies screen text into the fields. Numbers that are empty or fail to parse become 0 through
	// strToIntDef's default. prsid and sklaid are not set here; unosIspravanDo sets them.
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		dok_od = NumberUtil.strToIntDef(txtDok_od.getText().trim(), 0);
		dok_do = NumberUtil.strToIntDef(txtDok_do.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datn = Util.strToDate(txtDatn.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

	}

	// Checks inputs in screen order and stops with true at the control being left, so only the
	// fields before it are validated. Each failure shows a message, focuses the field and returns
	// false. Along the way it sets sklaid, skla_oznaka and prsid, which the queries rely on.
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifras) {
			return true;
		}
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		this.sklaid = result ? rs.getIntAtCol("ID") : 0;

		// A warehouse passes if it exists and either the user's ovlascenje is 4 or its OZNAKA is
		// not "C". Example: ovlascenje 3 with OZNAKA "C" is rejected.
		if (!(result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} 
		
		{
			// Reads the same skla row again to set skla_oznaka, which is used to fill in the
			// default transaction type.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs1 = readTab("skla");
			boolean result1 = !rs1.isEmpty();
			this.skla_oznaka = result1 ? rs1.getStringAtCol("OZNAKA") : "";

			if (!(result1 && (!result1 || Procedure.ovlascenje == 4 || !rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			if (aControl == txtVrprom) {
				// On leaving the transaction type field, the text is overwritten with the default
				// derived from the warehouse OZNAKA, whatever was typed.
				txtVrprom.setText(skla_oznaka.equalsIgnoreCase("A") ? "KA" : "IF");
				return true;
			}

			if (vrprom.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
			if (txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene IF,KA !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}

		if (aControl == txtPrs) {
			return true;
		}
		// A non-zero transfer code must resolve to a skla row under the same OZNAKA and ovlascenje
		// rule. Its ID becomes prsid, which adds PRSID filters to every query.
		if (prs != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs2 = readTab("skla");
			boolean result2 = !rs2.isEmpty();
			prsid = result2 ? rs2.getIntAtCol("ID") : 0;
			String oznaka1 = result2 ? rs2.getStringAtCol("OZNAKA") : "";

			if (!(result2 && (Procedure.ovlascenje == 4 || !oznaka1.equalsIgnoreCase("C")))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		} else {
			// With no transfer code, types PU and PI are refused. Any other type clears prsid so
			// no PRSID filter is applied.
			if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru prenosnog!");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			} else {
				prsid = 0;
			}
		}

		// The document range is optional and never checked beyond these early returns. An empty
		// dok_do disables the range filter.
		if (aControl == txtDok_od) {
			return true;
		}

		if (aControl == txtDok_do) {
			return true;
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

		// Equal dates pass. Only a start date later than the end date is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	// Loads the nal row for the company and the order number on screen. Its DATN becomes the order
	// date, or null when no row is found, and naEkran then shows it.
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("NALOG", nalog);
		CursorTableModel rs = readTab("nal");
		this.slogPronadjen = !rs.isEmpty();
		datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
		naEkran();
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
		// Clears the order date field when no nal row was found.
		txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
	}
}
