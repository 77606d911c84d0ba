package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.util.Date;

/**
 * Posting of goods documents into the VAT books: receipts (kinds beginning with U) go to kuf,
 * every other kind to kif. One book row per document, matched on company, kind, date and invoice
 * (RACUN), so posting again updates the row; a new row gets the next REDBROJ of the book. Rows in
 * a closed month (mesec.STATUS 'D') are skipped.
 */
public class KnjizenjeKifKuf extends Knjizenje {

	private static final long serialVersionUID = 1L;

	public KnjizenjeKifKuf(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u KUF/KIF");
		// a document's amounts are the sums of its lines (promet holds none)
		tabela = "(SELECT P.*, SUM(PS.IZNFAKT) IZNFAKT, SUM(PS.ULPDV) ULPDV, SUM(PS.IZNMALD) IZNMALD, SUM(PS.IZPDV) IZPDV"
				+ " FROM promet P LEFT OUTER JOIN promets PS ON PS.PROMETID = P.ID GROUP BY P.ID)";
	}

	/** Book (kuf/kif) a document kind is posted to. */
	public static String knjiga(String aVrprom) {
		return aVrprom != null && aVrprom.toUpperCase().startsWith("U") ? "kuf" : "kif";
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		String knjiga = knjiga(vrprom);
		CursorTableModel dok = dokumenti();
		int upisano = 0;
		for (int i = 0; i < dok.getRowCount(); i++) {
			Date datum = dok.getDateAtCol(i, "DPO");
			int mesecId = 0;
			if (datum != null) {
				if (Opcije.mesecpred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", datum.getMonth() + 1);
				CursorTableModel mesec = findCol("mesec", "ID, STATUS");
				if (!mesec.isEmpty() && mesec.getStringAtCol("STATUS").equalsIgnoreCase("D")) {
					continue;
				}
				mesecId = mesec.isEmpty() ? 0 : mesec.getIntAtCol("ID");
			}
			String racun = dok.getStringAtCol(i, "RACUN").trim().length() > 0 ? dok.getStringAtCol(i, "RACUN").trim()
					: String.valueOf(dok.getIntAtCol(i, "DOK"));
			// Receipts: supplier's invoice amount (IZNFAKT) and input VAT (ULPDV); sales: the amount
			// with VAT (IZNMALD) and its VAT (IZPDV).
			double pdv;
			double osnovica;
			if (knjiga.equals("kuf")) {
				osnovica = iznos(dok, i, "IZNFAKT");
				pdv = iznos(dok, i, "ULPDV");
			} else {
				pdv = iznos(dok, i, "IZPDV");
				osnovica = NumberUtil.round(iznos(dok, i, "IZNMALD") - pdv, 2);
			}
			uslovi(knjiga, datum, racun);
			boolean postoji = !readTab(knjiga).isEmpty();
			int redbroj = 0;
			if (!postoji) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("VRSTA", vrprom);
				CursorTableModel max = findCol(knjiga, "MAX(REDBROJ)REDBROJ");
				redbroj = (max.isEmpty() ? 0 : max.getIntAtCol("REDBROJ")) + 1;
			}
			uslovi(knjiga, datum, racun);
			if (!postoji) {
				dodajUpis("REDBROJ", redbroj);
			}
			dodajUpis("GODINA", godina);
			dodajUpis("MESECID", mesecId);
			dodajUpis("SKLAID", sklaID);
			dodajUpis("KOMTID", dok.getIntAtCol(i, "KOMTID"));
			dodajUpis("PROMETID", dok.getIntAtCol(i, "ID"));
			dodajUpis("VRPROM", vrprom);
			dodajUpis("PDV_DOD", dok.getStringAtCol(i, "PDV_DOD"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			if (knjiga.equals("kif")) {
				dodajUpis("DOK", dok.getIntAtCol(i, "DOK"));
				dodajUpis("OSNOVICA", osnovica);
				dodajUpis("PDV", pdv);
				dodajUpis("IZPDV", NumberUtil.round(osnovica + pdv, 2));
				dodajUpis("GOTOVINA", dok.getIntAtCol(i, "KOMTID") == 0 ? "G" : "N");
			} else {
				dodajUpis("DATUMR", datum);
				dodajUpis("IZNDOB", osnovica);
				dodajUpis("ULPDV", pdv);
				dodajUpis("IZND", NumberUtil.round(osnovica + pdv, 2));
			}
			if (insertTab(knjiga)) {
				upisano++;
			}
		}
		if (upisano == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
			SwingUtil.setFocusTo(txtSkla);
		} else {
			SwingUtil.prikaziInformaciju(this, "Proknjiženo dokumenata: " + upisano + " (" + knjiga.toUpperCase() + ").");
		}
	}

	private static double iznos(CursorTableModel aDok, int aRow, String aKolona) {
		return aDok.findColumn(aKolona) < 0 ? 0 : aDok.getDoubleAtCol(aRow, aKolona);
	}

	private void uslovi(String aKnjiga, Date aDatum, String aRacun) {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrprom);
		dodajUslov("DATUM", aDatum);
		dodajUslov("RACUN", aRacun);
	}
}
