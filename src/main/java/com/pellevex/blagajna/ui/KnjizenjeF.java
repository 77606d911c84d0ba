/*
 * Builds posting lines for a chosen range of cash-register (blagajna) entries and opens them in a
 * PrikazZaKnjizenjeNovi form for review. Focus-loss checks and the print button both run
 * unosIspravanDo, which first copies the screen into fields through saEkrana and resolves the
 * org-unit id. printPressed then queries blagajna with the filters those fields set. It turns each
 * non-zero entry into a line with debit and credit swapped, and at each date change adds one
 * summary line on the cash account from the vezabl scheme. Finally it renumbers RBR per nalog,
 * continuing after rows already stored in nal.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Form with five filter fields and one button; writing and deleting are disabled, so it only
 * prepares data for the next form.
 */
public class KnjizenjeF extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtDok_od;
	private JTextField txtDok_do;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtOrgJed;
	private JTextField txtOrgJedNatpis;
	private JTextField txtBrojDnevnogIzvjestaja;

	/**
	 * Holds the Vrsta field's text after saEkrana, or null when blank; null drops the vrsta
	 * condition from the query.
	 */
	private String vrprom = "";
	/**
	 * Never changed here, so the next form always receives 0.
	 */
	private int prsid = 0;
	/**
	 * dok_od/dok_do bound the NALOG range, but only when dok_do is non-zero.
	 */
	private int dok_od = 0;
	private int dok_do = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Shared counter for RBR; the renumbering pass at the end of printPressed overwrites every RBR
	 * it assigns.
	 */
	private int rbrw = 0; // redni broj stavke
	private int orgjed = 0;
	/**
	 * Database id of the org unit whose code is orgjed, resolved in unosIspravanDo; 0 means no org
	 * filter and is also written as ORGID on summary lines.
	 */
	private int orgjedid = 0;

	private int godina = 0;
	/**
	 * When non-zero, the OPIS of summary lines (and of all lines when set) becomes "BLAGAJNA-n",
	 * with n starting here and growing by one per closed day.
	 */
	private int brojDnevnogIzvjestaja = 0;

	CursorTableModel c_veza1 = new CursorTableModel();
	CursorTableModel c_dw1 = new CursorTableModel();
	CursorTableModel c_pw1 = new CursorTableModel();

	/**
	 * Set afresh on each print; the KUPACID column and value exist only when the option is on and
	 * its value is 2.
	 */
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0;

	public KnjizenjeF(Application aApp) {
		super(aApp);
		setTitle("Knjiženje");

		// Year used for the GODINA filters when Opcije.viseGodina is on.
		godina = Procedure.godina_preduzeca;

		pack();
	}

	@Override
	protected void initComponents() {

		// Nalog range fields accept numbers only; each field's ProveraUnosaListener runs
		// unosIspravanDo when it loses focus.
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

		// Org-unit code with numeric document sized 3.
		txtOrgJed = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 15);
		txtOrgJed.setDocument(new NumberDocument(3));
		txtOrgJed.addFocusListener(new ProveraUnosaListener(this));

		// Caption filled by NazivPoKljucuListener from the given table, key and name columns;
		// unosIspravanDo treats an empty caption as an unknown code.
		txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 15);
		txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNatpis, "ORG", "SIFRA", "NAZIV"));
		txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed, application));

		txtVrsta = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT, 15);
		txtVrsta.setDocument(new NumberDocument(2));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));

		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 15);
		// Same caption pattern for the document type, read from blagdok by VRSTAD with OPISD as
		// text.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "blagdok", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta, application));

		// Starting number for the "BLAGAJNA-n" descriptions; 0 leaves the suffix off.
		txtBrojDnevnogIzvjestaja = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtBrojDnevnogIzvjestaja.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDnevnogIzvjestaja.setDocument(new NumberDocument(9));

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

		// Grid of five rows, one per filter row added below.
		JPanel content = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org. jed.:", 120));
		row.add(txtOrgJed);
		row.add(txtOrgJedNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 120));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nalog od:", 120));
		row.add(txtDok_od);
		row.add(SwingUtil.createJLabel("do:", 59));
		row.add(txtDok_do);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 120));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 59));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dnevnog izv.:", 120));
		row.add(txtBrojDnevnogIzvjestaja);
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
		JPanel content = createGridPane(1, 1);
		// The action's name must stay identical to the text printPressed compares with aName, or
		// pressing the button builds nothing.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prikaz knjiženja >>", "")));
		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Passing the button as aControl lets validation run past every field-specific early
		// return, so all checks apply.
		if (!unosIspravanDo(aControl))
			return;

		boolean petros = Opcija.ukljuceno(Opcija.PETROS);

		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		// vrednostInt is read only when the option is on; only the value 2 adds the KUPACID
		// column.
		kasaKupacKredit = Opcija.ukljuceno(Opcija.KASA_KUPAC) ? Opcija.vrednostInt(Opcija.KASA_KUPAC) : 0;

		// Column order here is the contract for every row built below: each Vector must add values
		// in exactly this order and count, including the conditional KUPACID, VALUTA_NAZIV and
		// foreign-currency columns.
		Vector<String> kolone = new Vector<>();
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

		if (kasaKupac && kasaKupacKredit == 2) {
			kolone.add("KUPACID");
		}

		kolone.add("RACUN");
		kolone.add("NALOG");
		kolone.add("DATN");
		kolone.add("KONTID");
		kolone.add("PROMETID");
		kolone.add("KOMTID");
		if (Dodatak.pass())
			kolone.add("VALUTA_NAZIV");
		if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
			kolone.add("VAL");
			kolone.add("DUGUJEV");
			kolone.add("POTRAZV");
		}

		CursorTableModel knjizenje = new CursorTableModel(kolone);

		if (aName.equalsIgnoreCase("Prikaz knjiženja >>")) {
			// ID is composed as 900000000 + SIFRA*100000 + ORGJEDID*100000 + VRSTA*10000 + NALOG;
			// for SIFRA 1, ORGJEDID 2, VRSTA 3, NALOG 45 it gives 900330045. B.VRSTA is selected
			// only for dragstes, the only case that reads it in the loop.
			String sql_blagajna = new StringBuilder("SELECT (900000000 ")
					.append(" +B.SIFRA*100000 + B.ORGJEDID*100000 + B.VRSTA*10000 + B.NALOG)ID,")
					.append("B.NALOG,B.DATN,B.KONTID,").append(Dodatak.dragstes() ? "B.VRSTA," : "")
					.append(" B.DUGUJE,B.POTRAZ, B.ORGJEDID,0 AS MJESTOTROSKAID,")
					.append(Dodatak.pass() ? "B.VALUTA_NAZIV," : "")
					.append("B.VAL,B.DUGUJEV,B.POTRAZV,")
					.append(kasaKupac && kasaKupacKredit == 2 ? " B.KUPACID, " : "")
					.append("B.RACUN,KO.KONTO,B.OPIS, ")
					.append(" B.KOMTID, MT.ID AS MJESTOTROSKA").append(" FROM blagajna AS B")
					.append(" LEFT OUTER JOIN kont AS KO ON B.KONTID=KO.ID")
					.append(" LEFT OUTER JOIN mjesto_troska AS MT ON B.MJESTOTROSKAID=MT.ID")
					.append(" WHERE  B.SIFRA=? AND B.KONTID<>0  ").append(orgjedid != 0 ? "  AND B.ORGJEDID=?" : "")
					.append(Opcije.viseGodina ? " AND B.GODINA=? " : "").append(vrprom != null ? " AND B.vrsta=?" : "")
					.append(dok_do != 0 ? " AND B.NALOG>=? AND B.NALOG<=?" : "")
					.append(" AND B.DATN>=? AND B.DATN<=? ").append(" GROUP BY B.DATN,B.ORGJEDID,B.VRSTA,B.NALOG, B.RED")
					.toString();

			double sum_dugujew = 0;
			double sum_potrazw = 0;
			double sum_duguje_valw = 0;
			double sum_potraz_valw = 0;

			int komtID = 0;
			int sifraK = 0;
			// Running number for "BLAGAJNA-n" descriptions, advanced after each closed day.
			int rbr_DI = brojDnevnogIzvjestaja;
			String racun = "";
			String valuta_naziv = "";
			double valw = 0;

			// Parameters must be added in the same order and under the same conditions as the
			// placeholders above: company, org id, year, vrsta, nalog from/to, date from/to.
			ArrayList<Object> params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (orgjedid != 0) {
				params.add(orgjedid);
			}

			if (Opcije.viseGodina) {
				params.add(godina);
			}
			if (vrprom != null) {
				params.add(vrprom);
			}

			if (dok_do != 0) {
				params.add(dok_od);
				params.add(dok_do);
			}

			params.add(datumOd);
			params.add(datumDo);

			CursorTableModel c_total = DataCollector.vratiKursorZa(sql_blagajna, params);
			// Seeds the previous date with the first row's date so the first row never closes a
			// day; an empty result falls back to the current date and produces no lines.
			Date datumw = !c_total.isEmpty() ? c_total.getDateAtCol(0, "DATN") : new Date();
			Vector<Object> red = new Vector<>();

			int kontid = 0;
			int vrsta = 0;
			int mjestoTroskaID = 0;
			String konto = "";
			// kontoDan, kontidDan and vrstaDan remember the cash account and type of the last
			// posted line, used by the day's summary line.
			String kontoDan = "";
			int kontidDan = 0;
			int vrstaDan = 0;

			double dugujew;
			double potrazw;
			double duguje_valw;
			double potraz_valw;

			for (int i = 0; i < c_total.getRowCount(); i++) {
				// Looks up the posting scheme for this row's org unit in vezabl, giving the cash
				// account id and type.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("ORGID", c_total.getIntAtCol(i, "ORGJEDID"));
				CursorTableModel rs = readTab("vezabl");
				kontid = !rs.isEmpty() ? rs.getIntAtCol("KONTOID") : 0;
				vrsta = !rs.isEmpty() ? rs.getIntAtCol("VRSTA") : 0;

				// bez seme za org. jedinicu koristi se opsta sema (ORGID = 0)
				if (kontid == 0) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("ORGID", 0);
					rs = readTab("vezabl");
					kontid = !rs.isEmpty() ? rs.getIntAtCol("KONTOID") : 0;
					vrsta = !rs.isEmpty() ? rs.getIntAtCol("VRSTA") : 0;
				}

				// Stops the whole build without showing anything if neither the org-specific nor
				// the general scheme exists.
				if (kontid == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji šema knjizenja za biranu organizacionu jedinicu.");
					SwingUtil.setFocusTo(txtOrgJed);
					return;
				}

				// When accounts are per company, the kont lookups also filter on SIFRAP.
				if (Opcije.kontpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("ID", kontid);
				rs = findCol("kont", "KONTO");
				if (!rs.isEmpty()) {
					konto = rs.getStringAtCol("KONTO");
					// For dragstes, rows of type 4 or 5 go to konto "2055" instead, and its id is
					// looked up by that konto; if none is found kontid becomes 0.
					if (Dodatak.dragstes()
							&& (c_total.getIntAtCol(i, "VRSTA") == 4 || c_total.getIntAtCol(i, "VRSTA") == 5)) {
						konto = "2055";

						if (Opcije.kontpred) {
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						}
						dodajUslov("KONTO", konto);
						rs = findCol("kont", "ID");
						kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					}
				}

				// Sides are swapped: the line's debit is the entry's credit and vice versa, and
				// likewise for the foreign-currency amounts.
				dugujew = c_total.getDoubleAtCol(i, "POTRAZ");
				potrazw = c_total.getDoubleAtCol(i, "DUGUJE");
				duguje_valw = c_total.getDoubleAtCol(i, "POTRAZV");
				potraz_valw = c_total.getDoubleAtCol(i, "DUGUJEV");
				valw = c_total.getDoubleAtCol(i, "VAL");
				komtID = c_total.getIntAtCol(i, "KOMTID");
				racun = c_total.getStringAtCol(i, "RACUN");
				if (Dodatak.pass())
					valuta_naziv = c_total.getStringAtCol(i, "VALUTA_NAZIV");
				mjestoTroskaID = c_total.getIntAtCol(i, "MJESTOTROSKA");

				// Customer code SIFRAK comes from komt by the row's KOMTID, 0 if not found.
				dodajUslov("ID", komtID);
				rs = findCol("komt", "SIFRA");
				sifraK = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

					// promjena datuma zatvara zbirnu stavku prethodnog dana
					if ((sum_potrazw != 0 || sum_dugujew != 0) && i != 0
							&& !datumw.equals(c_total.getDateAtCol(i, "DATN"))) {

						// Summary line for the finished day, with sides swapped back so it mirrors
						// the day's lines. Example: entries of debit 100 and credit 30 yield lines
						// credit 100 and debit 30; sums are 30 and 100, and the summary debits 100
						// and credits 30 on kontoDan.
						rbrw++;
						red = new Vector<>();
						red.add(0); // SKLAID
						red.add(0); // TROSAK
						red.add("BL"); // VRPROM
						red.add(0); // DOK
						red.add(0); // PDV_DOD
						red.add(0); // PRSID
						red.add(rbrw); // RBR
						red.add(vrstaDan); // VRSTA
						red.add(datumw); // DATUM
						red.add(0); // SIFRAK
						red.add(orgjedid); // ORGID
						red.add(0); // RJID
						red.add(0); // MJESTOTROSKAID
						red.add("BLAGAJNA" + (brojDnevnogIzvjestaja != 0 ? "-" + rbr_DI : "")); // OPIS
						red.add(kontoDan); // KONTO
						red.add(sum_potrazw); // DUGUJE
						red.add(sum_dugujew); // POTRAZ
						red.add(datumw); // VALUTA

						if (kasaKupac && kasaKupacKredit == 2) {
							red.add(0); // KUPACID
						}

						red.add(" "); // RACUN
						// NALOG is month*100 + day, with getMonth being zero-based; 14 March gives
						// (2+1)*100+14 = 314.
						red.add((datumw.getMonth() + 1) * 100 + datumw.getDate()); // NALOG
						red.add(0); // DATN
						red.add(kontidDan); // KONTID
						// Links the summary to the previous row's composed ID, the last row of the
						// closed day.
						red.add(c_total.getIntAtCol(i - 1, "ID")); // PROMETID
						red.add(0); // KOMTID

						if (Dodatak.pass())
							red.add(valuta_naziv);

						if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
							red.add(valw);
							red.add(sum_potraz_valw);
							red.add(sum_duguje_valw);
						}

						knjizenje.addRow(red);
						sum_dugujew = 0;
						sum_potrazw = 0;
						sum_duguje_valw = 0;
						sum_potraz_valw = 0;
						// Zero the sums before this row is added, so it starts the new day's
						// totals.
						rbr_DI = rbr_DI + 1;
					}

				// Entries with both amounts zero add no line, but the date tracking below still
				// advances.
				if (potrazw != 0 || dugujew != 0) {
					rbrw++;
					red = new Vector<>();
					red.add(0); // SKLAID
					red.add(0); // TROSAK
					red.add("BL"); // VRPROM
					red.add(0); // DOK
					red.add(0); // PDV_DOD
					red.add(0); // PRSID
					red.add(rbrw); // RBR
					red.add(vrsta); // VRSTA
					red.add(c_total.getDateAtCol(i, "DATN")); // DATUM
					red.add(sifraK); // SIFRAK
					red.add(c_total.getIntAtCol(i, "ORGJEDID")); // ORGID
					red.add(0); // RJID
					red.add(mjestoTroskaID); // MJESTOTROSKAID

					// Without petros and with no report number, OPIS is the entry's text padded
					// left with spaces and cut to its first 30 characters; otherwise it is the
					// BLAGAJNA label.
					if (!petros && brojDnevnogIzvjestaja == 0)
						red.add(TextUtil.padLeft(c_total.getStringAtCol(i, "OPIS"), 30, " ").substring(0, 30)); // OPIS
					else
						red.add("BLAGAJNA" + (brojDnevnogIzvjestaja != 0 ? "-" + rbr_DI : "")); // OPIS

					// Counter account taken from the kont row joined to the entry, not the scheme
					// account.
					red.add(c_total.getStringAtCol(i, "KONTO"));
					red.add(dugujew); // DUGUJE
					red.add(potrazw); // POTRAZ
					red.add(c_total.getDateAtCol(i, "DATN")); // VALUTA

					if (kasaKupac && kasaKupacKredit == 2) {
						red.add(c_total.getIntAtCol(i, "KUPACID")); // KUPACID
					}

					red.add(racun); // RACUN
					red.add((c_total.getDateAtCol(i, "DATN").getMonth() + 1) * 100
							+ c_total.getDateAtCol(i, "DATN").getDate()); // NALOG
					red.add(0); // DATN
					red.add(c_total.getIntAtCol(i, "KONTID")); // KONTID
					red.add(c_total.getIntAtCol(i, "ID")); // PROMETID
					red.add(komtID); // KOMTID

					if (Dodatak.pass())
						red.add(valuta_naziv);

					if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
						red.add(valw);
						red.add(duguje_valw);
						red.add(potraz_valw);
					}

					// Totals accumulate only from lines actually added, and the summary account
					// follows the last such line.
					knjizenje.addRow(red);
					sum_dugujew += dugujew;
					sum_potrazw += potrazw;
					sum_duguje_valw += duguje_valw;
					sum_potraz_valw += potraz_valw;
					kontoDan = konto;
					kontidDan = kontid;
					vrstaDan = vrsta;
				}

				datumw = c_total.getDateAtCol(i, "DATN");

			}

			// zbirna stavka posljednjeg dana
			if (sum_potrazw != 0 || sum_dugujew != 0) {
				// Closes the final day, which the loop never reaches because no later date follows
				// it; PROMETID is the last row's ID.
				rbrw++;
				red = new Vector<>();
				red.add(0); // SKLAID
				red.add(0); // TROSAK
				red.add("BL"); // VRPROM
				red.add(0); // DOK
				red.add(0); // PDV_DOD
				red.add(0); // PRSID
				red.add(rbrw); // RBR
				red.add(vrstaDan); // VRSTA
				red.add(datumw); // DATUM
				red.add(0); // SIFRAK
				red.add(orgjedid); // ORGID
				red.add(0); // RJID
				red.add(0); // MJESTOTROSKAID
				red.add("BLAGAJNA" + (brojDnevnogIzvjestaja != 0 ? "-" + rbr_DI : "")); // OPIS
				red.add(kontoDan); // KONTO
				red.add(sum_potrazw); // DUGUJE
				red.add(sum_dugujew); // POTRAZ
				red.add(datumw); // VALUTA

				if (kasaKupac && kasaKupacKredit == 2) {
					red.add(0); // KUPACID
				}

				red.add(" "); // RACUN
				red.add((datumw.getMonth() + 1) * 100 + datumw.getDate()); // NALOG
				red.add(0); // DATN
				red.add(kontidDan); // KONTID
				red.add(c_total.getIntAtCol(c_total.getRowCount() - 1, "ID")); // PROMETID
				red.add(0); // KOMTID

				if (Dodatak.pass())
					red.add(valuta_naziv);

				if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
					red.add(valw);
					red.add(sum_potraz_valw);
					red.add(sum_duguje_valw);
				}

				knjizenje.addRow(red);

				sum_dugujew = 0;
				sum_potrazw = 0;
				sum_duguje_valw = 0;
				sum_potraz_valw = 0;
			}

			// redni brojevi po nalogu nastavljaju se od posljednjeg reda postojeceg naloga
			rbrw = 0;
			int nalogw = 0;

			// Rows are in build order, so a nalog that reappears after another restarts its
			// numbering lookup.
			for (int i = 0; i < knjizenje.getRowCount(); i++) {
				rbrw++;

				// On each change of NALOG, numbering starts at 1, or after the highest RED already
				// stored in nal for that nalog (filtered by year and type when those options are
				// on); with a stored maximum of 7, rows get 8, 9 and so on.
				if (knjizenje.getIntAtCol(i, "NALOG") != nalogw) {
					rbrw = 1;
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					if (Opcije.fin_vk)
						dodajUslov("VRSTA", knjizenje.getIntAtCol(i, "VRSTA"));
					dodajUslov("NALOG", knjizenje.getIntAtCol(i, "NALOG"));
					CursorTableModel ctm = findCol("nal", "MAX(RED)RED");
					int rbr_max = !ctm.isEmpty() ? ctm.getIntAtCol("RED") : 0;
					if (rbr_max > 0)
						rbrw = rbr_max + 1;
				}

				knjizenje.setValueAt(rbrw, i, "RBR");
				nalogw = knjizenje.getIntAtCol(i, "NALOG");

			}

			// Hands the built rows, year, vrprom and prsid to the review form along with the
			// date-from field.
			PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application, knjizenje, 0, godina, vrprom, 0, prsid,
					Util.strToDate("01.01.0001"), 0, txtDatumOd);

			SystemOut.println("-----DOĐE LI DOVDE");
			application.showFrame(form);
		}
	}

	/**
	 * Copies all inputs into fields, with 0 as fallback for numbers; must run before the query and
	 * validation use them.
	 */
	public void saEkrana() {

		vrprom = "BL";
		orgjed = NumberUtil.strToIntDef(txtOrgJed.getText().trim(), 0);
		// Overwrites the value just set, so vrprom ends as the Vrsta text or null when blank.
		vrprom = TextUtil.nullIfEmpty(txtVrsta.getText().trim());
		dok_od = NumberUtil.strToIntDef(txtDok_od.getText(), 0);
		dok_do = NumberUtil.strToIntDef(txtDok_do.getText(), 0);
		// A null date is what validation reports as an invalid date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		brojDnevnogIzvjestaja = NumberUtil.strToIntDef(txtBrojDnevnogIzvjestaja.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// ------------- MINIMALNE KONTROLE ------------------
		if (aControl == txtOrgJed)
			return true;

		// Runs on every check except leaving the org field, so orgjedid is refreshed before any
		// later rule or print.
		saEkrana();

		// Resolves orgjedid from org by company and code; an unknown or blank code leaves it 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", orgjed);
		CursorTableModel rs = readTab("org");
		orgjedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (orgjed != 0 && txtOrgJedNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu.");
			SwingUtil.setFocusTo(txtOrgJed, true);
			return false;
		}

		// With closing per org unit enabled, an org unit is required even if the code is blank.
		if (Opcija.ukljuceno(Opcija.ZATVARANJE_PO_ORG_JED_BLAGAJNA) && txtOrgJedNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu.");
			SwingUtil.setFocusTo(txtOrgJed, true);
			return false;
		}

		// Rules are staged in field order: leaving a field returns right after its own checks, so
		// later fields are checked only when leaving them or on print.
		if (aControl == txtVrsta)
			return true;

		if (vrprom != null && txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		if (aControl == txtDok_od)
			return true;

		if (aControl == txtDok_do)
			return true;

		// A start without an end is rejected; an end alone is allowed, since dok_od is then 0.
		if (txtDok_od.getText().length() != 0 && txtDok_do.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan dok.");
			SwingUtil.setFocusTo(txtDok_do, true);
			return false;
		}

		if (dok_od > dok_do) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument do mora biti veći od dokumenta do!");
			SwingUtil.setFocusTo(txtDok_od, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnan datum.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnan datum.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Both dates are known here; an empty range where from is after to is refused.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnan datum.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	/**
	 * Saving is not supported here; the false result reports no write.
	 */
	@Override
	public boolean upis() {
		return false;
	}

	/**
	 * Deleting is not supported here either.
	 */
	@Override
	public boolean brisanje() {
		return false;
	}

	/**
	 * Only refreshes the fields from the screen; nothing is read from the database.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		return false;
	}
	
	/**
	 * Nothing is loaded back onto the screen.
	 */
	@Override
	public void naEkran() {}
}
