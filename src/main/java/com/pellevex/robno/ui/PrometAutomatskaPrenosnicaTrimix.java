/*
 * Builds an automatic transfer between two warehouses from the GR and IZ sales booked in the
 * source warehouse over a date range, optionally narrowed to a document range. unosIspravanDo
 * checks the form field by field and resolves the typed warehouse codes to the ids sklaid and
 * prsid. onShow previews the quantities that would move. printPressed numbers price phases on the
 * sales lines and then calls upisPromet once per phase. upisPromet writes a PU document in the
 * source warehouse and a mirror PI document in the transfer warehouse, plus a pair of opposite NI
 * documents where a sale price differed from the article price while stock existed. All queries
 * read the parsed values and resolved ids from instance fields, so saEkrana and unosIspravanDo
 * must refresh them first.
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
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometAutomatskaPrenosnicaTrimix extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Cursor shown in tblSpisak; it starts as an empty model with no columns, and configureTable
	 * uses that as the sign that no preview has been loaded yet.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	private JTextField txtSifras, txtSifrasNatpis, txtDatum, txtPrs, txtPrsNatpis, txtDok, txtNI_Dok, txtDatumOd, txtDatumDo, txtRacunOd, txtRacunDo, txtRadiFokusa;
	/**
	 * Warehouse codes, document number and invoice range as typed; saEkrana parses them with 0 for
	 * empty or non-numeric text, and a racunDo of 0 turns the invoice-range filter off in every
	 * query.
	 */
	private int sifras = 0, prs = 0, dok = 0, racunOd = 0, racunDo = 0;
	private Date datum = null, datumOd = null, datumDo = null;
	/**
	 * sklaid and prsid are database ids resolved from the codes during validation, so they are
	 * stale until unosIspravanDo has run past the matching field; godina is set once in the
	 * constructor.
	 */
	private int sklaid = 0, prsid = 0, godina = 0;

	private JRadioButton radioPromet, radioLager;
	private JCheckBox checkProizvodi;

	public PrometAutomatskaPrenosnicaTrimix(Application aApp) {
		super(aApp);

		setTitle("Automatska prenosnica");
		// The company year is captured once, so every GODINA condition uses the year that was
		// current when the frame was opened.
		godina = Procedure.godina_preduzeca;

		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		// txtNI_Dok is read-only and is not placed in any layout; upisPromet only passes it to the
		// free-number lookups for the two NI documents.
		txtNI_Dok = SwingUtil.createReadOnlyTextField(50);

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		// Fills the caption with NAZIV from SKLA by SIFRA; unosIspravanDo treats an empty caption
		// as an invalid code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrs.setDocument(new NumberDocument(3));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

		txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		
		txtRacunOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtRacunOd.addFocusListener(new ProveraUnosaListener(this));
		txtRacunOd.setDocument(new NumberDocument(9));
		
		txtRacunDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtRacunDo.addFocusListener(new ProveraUnosaListener(this));
		txtRacunDo.setDocument(new NumberDocument(9));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		radioPromet = SwingUtil.createJRadioButton("Prenos po prometu", true);
		radioLager = SwingUtil.createJRadioButton("Prenos po lageru", false);
		// Products are included by default unless Dodatak.atlas() is set; the box decides whether
		// articles with PROIZVOD 'P' are filtered out of both the preview and the booked lines.
		checkProizvodi = SwingUtil.createJCheckBox("U prenos se uključuju proizvodi.", !Dodatak.atlas());
		
		// One-character field placed last in the form; leaving it runs the full validation and, at
		// its end, onShow, so tabbing through the form refreshes the preview.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops unless every field up to aControl passes. The parameter list must follow the
		// query's placeholder order: sklaid, godina when several years are kept, the invoice range
		// when racunDo is set, then the two dates.
		if (!unosIspravanDo(aControl))
			return;

		// numerisanje faza po datumu, artiklu i cijeni
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (racunDo != 0) {
			params.add(racunOd);
			params.add(racunDo);
		}
		params.add(datumOd);
		params.add(datumDo);

		// Lists every sales line in the range sorted by date, article and document, so the lines
		// of one article on one day sit next to each other for the phase numbering below.
		String sql = new StringBuilder("select promet.dpo,prometid,rbr,nomenid,malcen ").append(" from promets ").append(" left outer join promet on promet.id=promets.prometid ").append(
				" where promet.sklaid=? ").append(Opcije.viseGodina ? " AND promet.godina= ? " : "").append(" and promet.vrprom='GR' ").append(racunDo != 0 ? " AND (promet.dok BETWEEN ? AND ?) " : "")
				.append(" and (promet.dpo between ? and ? ) ").append(" order by dpo,nomenid,dok ").toString();
		CursorTableModel c_redosled = DataCollector.vratiKursorZa(sql, params);
		// Within one date and article the phase number rises each time malcen differs from the
		// line just before it, and it restarts at 1 when the date or the article changes. Example:
		// (d1, art 7, 10.00), (d1, 7, 10.00), (d1, 7, 12.00), (d2, 7, 12.00) get phases 1, 1, 2,
		// 1. Only neighbours are compared, so prices 10, 12, 10 on one day give 1, 2, 3.
		int br_nalw = 1;
		for (int i = 0; i < c_redosled.getRowCount(); i++) {
			if (i > 0) {
				if (c_redosled.getDateAtCol(i - 1, "dpo").compareTo(c_redosled.getDateAtCol(i, "dpo")) == 0 && c_redosled.getIntAtCol(i - 1, "nomenid") == c_redosled.getIntAtCol(i, "nomenid")) {
					if (c_redosled.getDoubleAtCol(i - 1, "malcen") != c_redosled.getDoubleAtCol(i, "malcen")) {
						br_nalw++;
					}
				} else
					br_nalw = 1;
			}
			// Writes the phase into FAZA of the sales line keyed by PROMETID and RBR; the
			// conditions and the value are set just before insertTab consumes them.
			dodajUslov("PROMETID", c_redosled.getIntAtCol(i, "prometid"));
			dodajUslov("RBR", c_redosled.getIntAtCol(i, "rbr"));
			dodajUpis("FAZA", br_nalw);
			insertTab("promets");
		}
		// Reads the distinct phases under the same filter; params can be reused because the
		// placeholders appear in the same order as in the first query.
		sql = new StringBuilder("select FAZA ").append(" from promets ").append(" left outer join promet on promet.id=promets.prometid ").append(" where promet.sklaid=? ").append(
				Opcije.viseGodina ? " AND promet.godina= ? " : "").append(" and promet.vrprom='GR' ").append(racunDo != 0 ? " AND (promet.dok BETWEEN ? AND ?) " : "").append(
				" and (promet.dpo between ? and ? ) ").append(" group by 1 ").toString();
		CursorTableModel c_faza = DataCollector.vratiKursorZa(sql, params);

		for (int i = 0; i < c_faza.getRowCount(); i++) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add("PU");
			paramsDok.add(prsid);

			// Each phase gets its own PU document, so the first free PU number for this warehouse
			// pair is looked up again through txtDok, and saEkrana then re-reads dok from the
			// field.
			PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=?  AND  PRSID=? ")
					.toString(), paramsDok);

			saEkrana();

			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "PU");
			dodajUslov("PRSID", prsid);
			dodajUslov("DOK", dok);
			// If a PU document with that number already exists, the run stops before this phase
			// and the phases already booked stay in place.
			CursorTableModel rs = findCol("promet", "ID");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
			// The phase is passed as literal SQL text, so upisPromet books only the sales lines of
			// that phase.
			upisPromet(new StringBuilder(" AND PS.FAZA=").append(c_faza.getIntAtCol(i, "FAZA")).toString());
		}
	}

	/**
	 * Books one phase, appending aUslovRabat verbatim to the WHERE clause of the sales query. Each
	 * header is inserted and then re-read by its key to get the ID that its lines need. A failed
	 * header insert or lookup ends the method without a message.
	 */
	public void upisPromet(String aUslovRabat) {
		ArrayList<Object> paramsDok = new ArrayList<Object>();
		paramsDok.add(sklaid);
		if (Opcije.viseGodina)
			paramsDok.add(godina);
		paramsDok.add("NI");

		// Both NI numbers are taken before any header is written, because the NI headers are only
		// created inside the line loop, when the first price difference appears.
		int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", new StringBuilder(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? ")
				.toString(), paramsDok);
		int ni_dok_drugi = PrviSlobodanBrojListener.pronadji(ni_dok_prvi, txtNI_Dok, "PROMET", "DOK", new StringBuilder(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(
				" AND  VRPROM=? ").toString(), paramsDok);
		int ni_rbr = 0, ni_prometid_prvi = 0, ni_prometid_drugi = 0;
		// With this option the summed retail amount is net of the discount, IZNMALD minus
		// IZNOSRAB.
		boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
		boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (racunDo != 0) {
			params.add(racunOd);
			params.add(racunDo);
		}
		params.add(datumOd);
		params.add(datumDo);
		// prsid goes last because the only placeholder after the date range is L.SKLAID in the
		// stock subquery; aUslovRabat adds text but no placeholder.
		params.add(prsid);

		// Sums quantity and retail amount of GR and IZ lines per article and price, plus series
		// and expiry when series are kept. It skips PROIZVOD 'U', skips products unless the box is
		// ticked, and skips articles whose transfer-warehouse stock has KOLUL not above KOLIZ plus
		// KOLREZ. Rows whose summed quantity is zero are dropped.
		String sql = new StringBuilder("SELECT PS.NOMENID,SUM(PS.KOL) SUM_KOL,SUM(").append(cena_minus_rabat ? "PS.IZNMALD-PS.IZNOSRAB" : "PS.IZNMALD").append(
				") SUM_IZNMAL,PS.FAZA,PS.MALCEN,PS.NOMENCEN, ").append(" PS.POREZID,POR.PROCENAT").append(Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "").append(" FROM promets AS PS")
				.append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").append(" LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID").append(
						" WHERE P.SKLAID=?  ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND N.PROIZVOD<>'U' ").append(
						checkProizvodi.isSelected() ? "" : " AND N.PROIZVOD<>'P' ").append(" AND (P.VRPROM='GR' OR P.VRPROM='IZ')").append(
						racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "").append(" AND P.DPO>=? AND P.DPO<=?").append(aUslovRabat).append(
						" and PS.NOMENID IN (SELECT NOMENID FROM lager L WHERE L.SKLAID=? ").append(Opcije.viseGodina ? " AND P.GODINA=L.GODINA " : "").append(
						" AND L.KOLUL>(L.KOLIZ+L.KOLREZ)) ").append(" GROUP BY N.SIFRA,PS.NOMENID,").append(Opcije.serija ? "PS.SERIJA,PS.ROK_TRAJANJA,PS.MALCEN " : "PS.MALCEN ").append("HAVING SUM_KOL<>0")
				.toString();

		CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);

		// No rows, or a first row without an article, means there is nothing to book, and no
		// message is shown.
		if (kursor.isEmpty() || kursor.getIntAtCol(0, "NOMENID") == 0)
			return;

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);
		// A missing document date is stored as a fixed early date rather than null.
		dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
		boolean result = insertTab("promet");
		if (!result)
			return;

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PU");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", prsid);
		CursorTableModel rs = findCol("promet", "ID");

		result = !rs.isEmpty();
		if (!result)
			return;
		int prometid = (result ? rs.getIntAtCol("ID") : 0);

		// The receiving header swaps the roles: it belongs to the transfer warehouse and points
		// back at the source warehouse through PRSID, under the same document number.
		dodajUslov("SKLAID", prsid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", sklaid);
		dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
		result = insertTab("promet");
		if (!result)
			return;
		dodajUslov("SKLAID", prsid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PI");
		dodajUslov("DOK", dok);
		dodajUslov("PRSID", sklaid);
		rs = findCol("promet", "ID");

		result = !rs.isEmpty();
		if (!result)
			return;
		int prsprometid = (result ? rs.getIntAtCol("ID") : 0);

		if (prometid != 0 && prsprometid != 0) {
			for (int i = 0; i < kursor.getRowCount(); i++) {

				double kolw = kursor.getDoubleAtCol(i, "SUM_KOL");
				double iznmaldw = kursor.getDoubleAtCol(i, "SUM_IZNMAL");
				double malcenw = kursor.getDoubleAtCol(i, "MALCEN");

				// ------------ otpremnica
				Procedure.cenaNomen(kursor.getIntAtCol(i, "NOMENID"), prsid, godina, "V");
				// cenaNomen with "V" for the transfer warehouse fills the static
				// Procedure.pom_prodajna_cena and pom_nabavna_cena; both are read again for the
				// receiving line, before the "M" call further down overwrites them.
				double velcenw = Procedure.pom_prodajna_cena;
				// The outgoing cost is the purchase price when Opcije.pu_nabcen is set and the
				// selling price otherwise; verzija S or the option in opcijaKrusik forces the
				// purchase price.
				double nabcenw = Opcije.pu_nabcen ? Procedure.pom_nabavna_cena : velcenw;
				double izndw = NumberUtil.round(kolw * nabcenw, 2);
				if (Opcije.verzija.equalsIgnoreCase("S") || opcijaKrusik) {
					nabcenw = Procedure.pom_nabavna_cena;
					izndw = NumberUtil.round(kolw * nabcenw, 2);
				}

				double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
				// Tax is taken out of a tax-inclusive amount: at 20 % on 120.00, 20*120/120 gives
				// 20.00.
				double iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw) / (100 + porez_procenat), 2);

				// Under Dodatak.trend() a negative margin is avoided by setting the cost to 97 %
				// of the net amount. Example: amount 120.00, tax 20.00 and cost 110.00 give
				// -10.00, so the cost becomes 97.00, which is a unit cost of 9.700 for 10 pieces.
				if (Dodatak.trend())
					if (NumberUtil.round(iznmaldw - izndw - iznos_poreza, 2) < 0) {
						izndw = NumberUtil.round((iznmaldw - iznos_poreza) * 0.97, 2);
						nabcenw = NumberUtil.round(izndw / kolw, 3);
					}
				// The margin is the net amount less the cost, and RAZCEN is that margin as a
				// percent of cost: amount 120.00, tax 20.00 and cost 80.00 give 20.00 and 25.00. A
				// zero cost gives 0 instead of dividing by zero.
				double iznrazdw = NumberUtil.round(iznmaldw - izndw - iznos_poreza, 2);
				double razcenw = izndw != 0 ? NumberUtil.round(iznrazdw * 100 / izndw, 2) : 0;

				dodajUslov("PROMETID", prometid);
				// Line numbers follow the cursor row, so the PU and PI lines of one article share
				// RBR i + 1.
				dodajUslov("RBR", i + 1);
				dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOL", kolw);
				dodajUpis("FAKTCEN", nabcenw);
				dodajUpis("IZNFAKT", izndw);
				dodajUpis("NABCEN", nabcenw);
				dodajUpis("IZND", izndw);
				dodajUpis("RAZCEN", razcenw);
				dodajUpis("IZNRAZD", iznrazdw);
				dodajUpis("MALCEN", malcenw);
				dodajUpis("IZNMALD", iznmaldw);
				if (Opcije.serija) {
					dodajUpis("SERIJA", kursor.getStringAtCol(i, "SERIJA"));
					dodajUpis("ROK_TRAJANJA", kursor.getStringAtCol(i, "ROK_TRAJANJA"));
				}
				dodajUpis("FAZA", kursor.getIntAtCol(i, "FAZA"));
				dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
				dodajUpis("PDV", porez_procenat);
				dodajUpis("IZPDV", iznos_poreza);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				result = insertTab("promets");
				// -------------- prijemnica

				if (!Dodatak.trend()) {
					nabcenw = Procedure.pom_nabavna_cena;
					izndw = NumberUtil.round(kolw * nabcenw, 2);
				}
				// With verzija S the receiving retail amount is the cost plus the outgoing margin;
				// otherwise the line is priced at the selling price from the "V" lookup.
				if (Opcije.verzija.equalsIgnoreCase("S")) {
					iznmaldw = NumberUtil.round(izndw + iznrazdw, 2);
					malcenw = NumberUtil.round(iznmaldw / kolw, 2);

				} else {
					malcenw = velcenw;
					iznmaldw = NumberUtil.round(kolw * malcenw, 2);
				}
				porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
				iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw) / (100 + porez_procenat), 2);

				// Unlike the outgoing line, the receiving margin is not reduced by tax, and this
				// line stores PDV and IZPDV as 0.
				iznrazdw = NumberUtil.round(iznmaldw - izndw, 2);
				razcenw = izndw != 0 ? NumberUtil.round(iznrazdw * 100 / izndw, 2) : 0;

				dodajUslov("PROMETID", prsprometid);
				dodajUslov("RBR", i + 1);
				dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOL", kolw);
				dodajUpis("FAKTCEN", nabcenw);
				dodajUpis("IZNFAKT", izndw);
				dodajUpis("NABCEN", nabcenw);
				dodajUpis("IZND", izndw);
				dodajUpis("RAZCEN", razcenw);
				dodajUpis("IZNRAZD", iznrazdw);
				dodajUpis("MALCEN", malcenw);
				dodajUpis("IZNMALD", iznmaldw);
				dodajUpis("FAZA", kursor.getIntAtCol(i, "FAZA"));
				dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
				dodajUpis("PDV", 0.);
				dodajUpis("IZPDV", 0.);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);

				result = insertTab("promets");

				// Stock of the article in the source warehouse before datumOd: VRSTA entries with
				// STRANA 'U' add and 'I' subtract, each scaled by KOEF. Only a positive total
				// comes back, so ni_kol is 0 when there is no stock.
				ArrayList<Object> params_lager = new ArrayList<Object>();
				params_lager.add(sklaid);
				if (Opcije.viseGodina)
					params_lager.add(godina);
				params_lager.add(datumOd);
				params_lager.add(kursor.getIntAtCol(i, "NOMENID"));
				String sql_lager = new StringBuilder("select nomenid,sum(if(vrsta.strana='U',kol*vrsta.koef,if(vrsta.strana='I',kol*koef*-1,0)))zalihe ").append(" from promet ").append(
						" left outer join promets on promet.id=promets.prometid ").append(" left outer join vrsta on promet.vrprom=vrsta.vrsta ").append(" where promet.sklaid=? ").append(
						Opcije.viseGodina ? " AND promet.godina=? " : "").append(" and promet.dpo<? ").append(" and promets.nomenid=? ").append(" group by nomenid having zalihe>0 ").toString();

				CursorTableModel lager_artikal = DataCollector.vratiKursorZa(sql_lager, params_lager);

				double ni_kol = !lager_artikal.isEmpty() ? lager_artikal.getDoubleAtCol("zalihe") : 0;
				// -ova cena se uporediva sa malcen
				double nomcenw = kursor.getDoubleAtCol(i, "NOMENCEN");
				// A zero NOMENCEN falls back to the "M" price in the source warehouse; this
				// overwrites Procedure.pom_*, but the next iteration fetches them again before
				// using them.
				if (kursor.getDoubleAtCol(i, "NOMENCEN") == 0) {
					Procedure.cenaNomen(kursor.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");
					nomcenw = Procedure.pom_prodajna_cena;
				}

				// A price-level pair is booked only when the sale price differed from the article
				// price, that price is known and stock existed before the range.
				if (kursor.getDoubleAtCol(i, "MALCEN") != nomcenw && nomcenw != 0 && ni_kol > 0) {
					ni_rbr++;

					// The two NI headers are created once per upisPromet call, for the first
					// article that needs them; later articles only add lines, numbered by ni_rbr
					// in both documents.
					if (ni_prometid_prvi == 0) {
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "NI");
						dodajUslov("DOK", ni_dok_prvi);
						dodajUslov("PRSID", 0);
						dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
						insertTab("promet");

						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "NI");
						dodajUslov("DOK", ni_dok_prvi);
						dodajUslov("PRSID", 0);

						rs = findCol("promet", "ID");
						ni_prometid_prvi = (result ? rs.getIntAtCol("ID") : 0);

						// drugi dokument posto je uvek poniziti povecanje

						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "NI");
						dodajUslov("DOK", ni_dok_drugi);
						dodajUslov("PRSID", 0);
						dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
						insertTab("promet");

						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", "NI");
						dodajUslov("DOK", ni_dok_drugi);
						dodajUslov("PRSID", 0);

						rs = findCol("promet", "ID");
						ni_prometid_drugi = (result ? rs.getIntAtCol("ID") : 0);

					}

					// The first NI line moves the stock from the article price to the sale price,
					// and the second reverses it one phase later. Example: ni_kol 5, MALCEN 12.00,
					// article price 10.00, tax 20 %: the first line has difference 2.00, amount
					// 10.00 and tax 1.67; the second has -2.00, -10.00 and -1.67, with FAZA raised
					// by 1.
					dodajUslov("PROMETID", ni_prometid_prvi);
					dodajUslov("RBR", ni_rbr);
					dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
					dodajUpis("KOL", ni_kol);
					dodajUpis("STARA", nomcenw);
					dodajUpis("NABCEN", kursor.getDoubleAtCol(i, "MALCEN"));// mal cen
					dodajUpis("MALCEN", kursor.getDoubleAtCol(i, "MALCEN") - nomcenw);
					dodajUpis("IZNMALD", NumberUtil.round(ni_kol * (kursor.getDoubleAtCol(i, "MALCEN") - nomcenw), 2));
					dodajUpis("IZND", NumberUtil.round(ni_kol * (kursor.getDoubleAtCol(i, "MALCEN") - nomcenw), 2));
					dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
					dodajUpis("PDV", porez_procenat);
					dodajUpis("IZPDV",
							NumberUtil.round(ni_kol * (kursor.getDoubleAtCol(i, "MALCEN") - nomcenw) * porez_procenat / (100 + porez_procenat), 2));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("FAZA", kursor.getIntAtCol(i, "FAZA"));

					result = insertTab("promets");

					dodajUslov("PROMETID", ni_prometid_drugi);
					dodajUslov("RBR", ni_rbr);
					dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
					dodajUpis("KOL", ni_kol);
					dodajUpis("STARA", kursor.getDoubleAtCol(i, "MALCEN"));// mal cen
					dodajUpis("NABCEN", nomcenw);
					dodajUpis("MALCEN", nomcenw - kursor.getDoubleAtCol(i, "MALCEN"));
					dodajUpis("IZNMALD", NumberUtil.round(ni_kol * (nomcenw - kursor.getDoubleAtCol(i, "MALCEN")), 2));
					dodajUpis("IZND", NumberUtil.round(ni_kol * (nomcenw - kursor.getDoubleAtCol(i, "MALCEN")), 2));
					dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
					dodajUpis("PDV", porez_procenat);
					dodajUpis("IZPDV",
							NumberUtil.round(ni_kol * (nomcenw - kursor.getDoubleAtCol(i, "MALCEN")) * porez_procenat / (100 + porez_procenat), 2));
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("FAZA", kursor.getIntAtCol(i, "FAZA") + 1);

					result = insertTab("promets");
				}
			}
		}

		// Reached by each upisPromet call that got past the header inserts, so printPressed can
		// show it once per phase.
		SwingUtil.prikaziObavjestenje(this, "Automatska kalkulacija je završena!!!");
		SwingUtil.setFocusTo(txtSifras, true);

	}

	/**
	 * Empty overload; printPressed calls only the version that takes a condition.
	 */
	public void upisPromet() {
	}

	@Override
	public void saEkrana() {
		// Numbers default to 0, and dates come from Util.strToDate; the validation treats a null
		// date as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		racunOd = NumberUtil.strToIntDef(txtRacunOd.getText().trim(), 0);
		racunDo = NumberUtil.strToIntDef(txtRacunDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks the fields in form order and returns true as soon as it reaches aControl, so leaving
	 * a field checks only the fields before it. A failure shows a message, moves focus to the
	 * faulty field and returns false. It also resolves sklaid and prsid, so it must run before any
	 * booking or preview.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// The test for the control comes before the test of its own value, so leaving the
		// warehouse field checks nothing; its value is checked when a later field is left.
		if (aControl == txtSifras)
			return true;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = (!rs.isEmpty());
		sklaid = (result ? rs.getIntAtCol("ID") : 0);

		// The warehouse must exist for this company, and one with OZNAKA 'C' is accepted only when
		// ovlascenje is 4.
		if (!(result && (Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// -------------------------------------------DODATAK

		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// The same lookup and rule run a second time after the caption check; sklaid is not
		// updated here.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs1 = readTab("skla");
		boolean result1 = (!rs1.isEmpty());

		if (!(result1 && (Procedure.ovlascenje == 4 || !rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// --------------------------------------KRAJ

		if (aControl == txtDatum) {

			// Leaving the date field fills every empty date with today's date as text; the date
			// fields are updated on the next saEkrana.
			if (datum == null)
				txtDatum.setText(Util.formatDate(new Date()));
			if (datumOd == null)
				txtDatumOd.setText(Util.formatDate(new Date()));
			if (datumDo == null)
				txtDatumDo.setText(Util.formatDate(new Date()));
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtPrs)
			return true;
		if (prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pren. skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", prs);
		CursorTableModel rs2 = readTab("skla");
		boolean result2 = (!rs2.isEmpty());
		prsid = (result2 ? rs2.getIntAtCol("ID") : 0);

		if (!(result2 && (Procedure.ovlascenje == 4 || !rs2.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		// -------------------------------------------DODATAK

		if (txtPrsNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", prs);
		CursorTableModel rs3 = readTab("skla");
		boolean result3 = (!rs3.isEmpty());

		if (!(result3 && (Procedure.ovlascenje == 4 || !rs3.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru pren. skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}
		// ------------------------------------KRAJ

		if (prs == sifras) {
			// The two warehouses must differ, compared by their typed codes.
			SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		if (aControl == txtDok) {
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add("PU");
			paramsDok.add(prsid);

			// Leaving the document field looks up the first free PU number for this warehouse
			// pair, with txtDok as the target.
			PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", new StringBuilder(" where  SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append("  AND  VRPROM=?  AND  PRSID=? ")
					.toString(), paramsDok);
			return true;
		}
		if (txtDok.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		// Reaching the one-character field after all checks pass loads the preview.
		if(aControl == txtRadiFokusa) {
			onShow();
			return true;
		}

		return true;
	}
	
	/**
	 * Refuses to preview when a PU document with the chosen number already exists, leaving the
	 * table as it was; otherwise it loads pom_kartica from sales or from stock and rebuilds the
	 * table.
	 */
	@Override
	public void onShow() {

		boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "PU");
		dodajUslov("PRSID", prsid);
		dodajUslov("DOK", dok);
		CursorTableModel rs = findCol("promet", "ID");
		if (!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		
		// With the opcijaKrusik option alone only the sales query runs, and with the Dodatak
		// switch alone only the stock query runs. With both, neither runs and pom_kartica stays
		// unchanged; with neither, the selected radio button decides.
		if ((radioPromet.isSelected() || opcijaKrusik) && !Dodatak.jovanovic()) {

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);
			if (racunDo != 0) {
				params.add(racunOd);
				params.add(racunDo);
			}
			params.add(datumOd);
			params.add(datumDo);

			// Follows the sales query of upisPromet but without phases or the transfer-warehouse
			// stock filter; with the opcijaKrusik option only lines without a discount amount are
			// summed.
			String sql = new StringBuilder("SELECT N.SIFRA, N.NAZIV, SUM(PS.KOL) KOLICINA ").append(Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "")
					.append(" FROM promets AS PS").append(" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID").append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").append(
							" LEFT OUTER JOIN porez AS POR ON PS.POREZID=POR.ID").append(" WHERE P.SKLAID=?  ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(
							" AND N.PROIZVOD<>'U' ").append(checkProizvodi.isSelected() ? "" : " AND N.PROIZVOD<>'P' ").append(" AND (P.VRPROM='GR' OR P.VRPROM='IZ')").append(
							racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "").append(" AND P.DPO>=? AND P.DPO<=?").append(opcijaKrusik ? " AND PS.IZNOSRAB=0" : "").append(
							" GROUP BY N.SIFRA,PS.NOMENID,").append(Opcije.serija ? "PS.SERIJA,PS.ROK_TRAJANJA,PS.MALCEN " : "PS.MALCEN ").append("HAVING KOLICINA<>0").toString();

			pom_kartica = DataCollector.vratiKursorZa(sql, params);

		}
		
		if ((radioLager.isSelected() || Dodatak.jovanovic()) && !opcijaKrusik) {

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina)
				params.add(godina);

			// Stock mode lists articles in the source warehouse whose KOLIZ exceeds KOLUL, with
			// KOLICINA as KOLIZ minus KOLUL, so only positive amounts appear.
			String sql = new StringBuilder("SELECT N.SIFRA, N.NAZIV, SUM(PS.KOLIZ-PS.KOLUL) KOLICINA ").append(" FROM lager AS PS").append(
					" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID").append(" LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID").append(" WHERE PS.SKLAID=?  ").append(
					Opcije.viseGodina ? " AND PS.GODINA=? " : "").append(" AND N.PROIZVOD<>'U' ").append(checkProizvodi.isSelected() ? "" : " AND N.PROIZVOD<>'P' ").append(
					" AND PS.KOLIZ>PS.KOLUL").append(" GROUP BY N.SIFRA,PS.NOMENID ").toString();

			pom_kartica = DataCollector.vratiKursorZa(sql, params);

		}

		configureTable();
		super.onShow();
	}

	@Override
	protected void configureTable() {
		// Nothing is shown until a preview has loaded a model with columns.
		if (pom_kartica.getColumnCount() == 0)
			return;

		tblSpisak.setModel(pom_kartica);

		SwingUtil.setColumn(tblSpisak, "SIFRA", 100, 100, 100);
		SwingUtil.setColumn(tblSpisak, "KOLICINA", 150, 150, 150);
		
		super.configureTable();
	}

	@Override
	public boolean upis() {
		// Record editing is not offered here; upis, brisanje and citanje all return false.
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		saEkrana();

		return false;
	}

	public void naEkran() {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {

		// Seven grid rows are reserved for the six field rows.
		JPanel content = createGridPane(7, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 150));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum Dok.:", 150));
		row.add(txtDatum);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skl.:", 150));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok.:", 150));
		row.add(txtDok);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 150));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun od:", 150));
		row.add(txtRacunOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtRacunDo);
		// txtRadiFokusa sits after the invoice range, so tabbing past the last input triggers the
		// preview.
		row.add(txtRadiFokusa);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel buttons = createFlowPane();
		// The single action is labelled Knjiženje and has this frame as its target.
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));

		aContainer.add(buttons);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// When either switch is on, the mode radios and the product box are not shown, so their
		// defaults stay in effect: sales mode, and products according to Dodatak.atlas().
		if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) || Dodatak.jovanovic())
			return;

		JPanel border = createBorderPane();

		JPanel gridCheck = createGridPane(0, 1);

		JPanel content = createGridPane(1, 2);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioLager);
		rBtns.add(radioPromet);
		content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

		JPanel row = createFlowPane();
		row.add(checkProizvodi);
		gridCheck.add(row);

		border.add(content, "North");
		border.add(gridCheck, "South");

		aContainer.add(border);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

		// The east pane holds only an empty 150-pixel label.
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 150));
		content.add(row);

		aContainer.add(content);
	}
}
