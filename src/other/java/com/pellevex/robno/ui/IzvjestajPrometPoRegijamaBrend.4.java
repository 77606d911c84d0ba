/*
 * Builds the header texts and per-column SQL expressions for a grouped report shown in a grid
 * frame inherited from IzvjestajMrezaFrame. The filter fields hold the selected codes and ranges,
 * where zero or an empty string means no filter. podesiIzvjestaj1 turns these into printable
 * descriptions, using SVE, SVA or SVI when a filter is unset. It then fills nine column slots,
 * first with a quoted company constant and then, through a falling-through switch, with one
 * grouping per loop pass. The results stay in the izv_ fields for later reads.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import javax.swing.JTextField;

public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
	/**
	 * The trimmed text of these fields, not the numeric codes, is what the header shows once
	 * sifrak or mesto is nonzero.
	 */
	private JTextField txtSifrakNatpis;
	private JTextField txtMestoNatpis;
	/**
	 * Filter values. In this method a nonzero number or a non-empty string means the filter is
	 * active.
	 */
	private int sifrak = 0;
	private String sifrak2 = "";
	private String grupaOd = "";
	private String podgrupaOd = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	/**
	 * In this method vrprom is only checked against null, which decides whether the value range is
	 * described.
	 */
	private String vrprom = "";
	private int regijaOd = 0;
	private int regijaDo = 0;
	private int mesto = 0;
	private String putnikOd = "";
	private double vrednostOd = 0;
	private double vrednostDo = 0;
	/**
	 * Outputs of podesiIzvjestaj1. The nine slots run in the order a, b, c, d, 1, 2, 3, 4, 5.
	 * izv_sifraN and izv_nazivN hold the primary code and name expressions, and izv_sifra1N and
	 * izv_naziv1N hold the alternative pair.
	 */
	private String izv_sort;
	private String izv_sifra1;
	private String izv_naziv1;
	private String izv_sifra2;
	private String izv_naziv2;
	private String izv_sifra3;
	private String izv_naziv3;
	private String izv_sifra4;
	private String izv_naziv4;
	private String izv_sifra5;
	private String izv_naziv5;
	private String izv_sifra11;
	private String izv_naziv11;
	private String izv_sifra12;
	private String izv_naziv12;
	private String izv_sifra13;
	private String izv_naziv13;
	private String izv_sifra14;
	private String izv_naziv14;
	private String izv_sifra15;
	private String izv_naziv15;
	private String izv_regija;
	private String izv_mesto;
	private String izv_putnik;
	private String izv_komt;
	private String izv_komt2;
	private String izv_nomen;
	private String izv_grupa;
	private String izv_podgrupa;
	private String izv_vrednost;
	private String izv_sifra1a;
	private String izv_naziv1a;
	private String izv_sifra11a;
	private String izv_naziv11a;
	private String izv_label1a;
	private String izv_sifra1b;
	private String izv_naziv1b;
	private String izv_sifra11b;
	private String izv_naziv11b;
	private String izv_label1b;
	private String izv_sifra1c;
	private String izv_naziv1c;
	private String izv_sifra11c;
	private String izv_naziv11c;
	private String izv_label1c;
	private String izv_sifra1d;
	private String izv_naziv1d;
	private String izv_sifra11d;
	private String izv_naziv11d;
	private String izv_label1d;
	private String izv_naslov1;
	private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;
	private String izv_label5;
	/**
	 * Print flags, one per slot. Each starts false and is set true when the switch writes that
	 * slot.
	 */
	boolean izv_stampa1;
	boolean izv_stampa1a;
	boolean izv_stampa1b;
	boolean izv_stampa1c;
	boolean izv_stampa1d;
	boolean izv_stampa2;
	boolean izv_stampa3;
	boolean izv_stampa4;
	boolean izv_stampa5;
	/**
	 * Ends up as the 1-based slot position of the ARTIKAL grouping.
	 */
	int izv_stampa_kol;

	/**
	 * Sets up the report's filter descriptions, the header labels and the
	 * column sources for the report grid, based on the selected filter values.
	 */
	protected void podesiIzvjestaj1() {
		// A range is shown only when its upper bound is nonzero. For example, regijaOd 3 and
		// regijaDo 7 give "3 - 7", while regijaDo 0 gives "SVE" whatever regijaOd holds.
		izv_regija = regijaDo != 0 ? regijaOd + " - " + regijaDo : "SVE";
		// Place and customer use the visible caption text rather than the stored code.
		izv_mesto = mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA";
		izv_putnik = putnikOd.length() != 0 ? putnikOd + "" : "SVI";
		izv_komt = sifrak != 0 ? txtSifrakNatpis.getText().trim() + "" : "SVI";
		izv_komt2 = sifrak2.length() != 0 ? sifrak2.trim() + "" : "SVI";
		izv_grupa = grupaOd.length() != 0 ? grupaOd + "" : "SVE";
		izv_podgrupa = podgrupaOd.length() != 0 ? podgrupaOd + "" : "SVE";
		izv_nomen = sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI";
		// Both conditions must hold. The doubles print with Java's default formatting, so 100 and
		// 500 give "100.0 - 500.0".
		izv_vrednost = vrednostDo != 0 && vrprom != null ? vrednostOd + " - "
				+ vrednostDo : "SVE";
		// This default of 6 is replaced when the loop reaches the ARTIKAL pass.
		izv_stampa_kol = 6;
		izv_label1 = " ";
		izv_label1a = " ";
		izv_label1b = " ";
		izv_label1c = " ";
		izv_label1d = " ";
		// These working values carry over between passes, but every pass that runs sets all five
		// before the switch reads them.
		String labelw = " ";
		izv_label2 = " ";
		izv_label3 = " ";
		izv_label4 = " ";
		izv_label5 = " ";
		String sifraw = " ";
		String nazivw = " ";
		String sifra1w = " ";
		String naziv1w = " ";
		izv_sort =
				"1,3,5,7,19,9,11,21,13,15,17";
		// Unused columns default to the company code and quoted company name
		izv_sifra1a = Procedure.sifra_preduzeca + "";
		// Any double quotes are removed from the company name before it is wrapped in quotes, so
		// the name cannot end the literal early.
		izv_naziv1a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa1a = false;
		izv_sifra1b = Procedure.sifra_preduzeca + "";
		izv_naziv1b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa1b = false;
		izv_sifra1c = Procedure.sifra_preduzeca + "";
		izv_naziv1c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa1c = false;
		izv_sifra1d = Procedure.sifra_preduzeca + "";
		izv_naziv1d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa1d = false;
		izv_sifra1 = Procedure.sifra_preduzeca + "";
		izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa1 = false;
		izv_sifra2 = Procedure.sifra_preduzeca + "";
		izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa2 = false;
		izv_sifra3 = Procedure.sifra_preduzeca + "";
		izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa3 = false;
		izv_sifra4 = Procedure.sifra_preduzeca + "";
		izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_stampa4 = false;
		izv_sifra11a = Procedure.sifra_preduzeca + "";
		izv_naziv11a = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra11b = Procedure.sifra_preduzeca + "";
		izv_naziv11b = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra11c = Procedure.sifra_preduzeca + "";
		izv_naziv11c = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra11d = Procedure.sifra_preduzeca + "";
		izv_naziv11d = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra11 = Procedure.sifra_preduzeca + "";
		izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra12 = Procedure.sifra_preduzeca + "";
		izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra13 = Procedure.sifra_preduzeca + "";
		izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		izv_sifra14 = Procedure.sifra_preduzeca + "";
		izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "")
				+ "\"";
		// Each pass appends " NAME,". After the loop this reads "  SKL., PUTNIKU, MJESTU,
		// KOMITENTU, GRUPI, PODGRUPI, PROIZVOĐAČU, GODINI, ARTIKLU," and keeps the trailing comma.
		izv_naslov1 = " ";
		// rbrw is always i + 1, which makes it the 1-based slot index used by the switch.
		int rbrw = 0;
		// There is one pass per slot for i from 0 to 8, so only the branches for those values of i
		// run.
		for (int i = 0; i < 9; i++) {
			rbrw++;
			if (i == 10) {
				labelw = "REGIJA:";
				sifraw = "M.REGIJA";
				nazivw = "RE.NAZIV";
				sifra1w = "M.REGIJA";
				naziv1w = "RE.NAZIV";
				izv_naslov1 += " REGIJI,";
			}
			if (i == 2) {
				labelw = "MJESTO:";
				sifraw = "K.MESTO";
				nazivw = "M.NAZIV";
				sifra1w = "PO.MESTO";
				naziv1w = "M.NAZIV";
				izv_naslov1 += " MJESTU,";
			}
			if (i == 0) {
				labelw = "SKL.:";
				sifraw = "S.SIFRA";
				nazivw = "S.NAZIV";
				sifra1w = "S.SIFRA";
				naziv1w = "S.NAZIV";
				izv_naslov1 += " SKL.,";
			}
			if (i == 1) {
				labelw = "TRG.PUTNIK:";
				sifraw = "PU.SIFRA";
				nazivw = "PU.NAZIV";
				sifra1w = "PU.SIFRA";
				naziv1w = "PU.NAZIV";
				izv_naslov1 += " PUTNIKU,";
			}
			if (i == 3) {
				labelw = "KOMITENT:";
				sifraw = "K.SIFRA";
				nazivw = "K.NAZIV";
				// The alternative customer code folds two codes into one number. K.SIFRA 25 and
				// PO.SIFRA 3 give 100000 + 2500 + 3 = 102503.
				sifra1w = "100000+K.SIFRA*100+PO.SIFRA";
				naziv1w = "PO.NAZIV";
				izv_naslov1 += " KOMITENTU,";
			}
			if (i == 11) {
				labelw = "DOBAVLJAČ:";
				sifraw = "KD.SIFRA";
				nazivw = "KD.NAZIV";
				sifra1w = "100000+KD.SIFRA*100";
				naziv1w = "PO.NAZIV";
				izv_naslov1 += " DOBAVLJAČU,";
			}
			if (i == 12) {
				labelw = "UVOZNIK:";
				sifraw = "KU.SIFRA";
				nazivw = "KU.NAZIV";
				sifra1w = "100000+KU.SIFRA*100";
				naziv1w = "PO.NAZIV";
				izv_naslov1 += " UVOZNIKU,";
			}
			if (i == 6) {
				labelw = "PROIZVODJAC:";
				sifraw = "KP.SIFRA";
				nazivw = "KP.NAZIV";
				sifra1w = "100000+KP.SIFRA*100";
				naziv1w = "PO.NAZIV";
				izv_naslov1 += " PROIZVOĐAČU,";
			}
			if (i == 8) {
				labelw = "ARTIKAL:";
				sifraw = "N.SIFRA";
				nazivw = "N.NAZIV";
				// This runs on pass i = 8, where rbrw is 9, so izv_stampa_kol becomes 9.
				izv_stampa_kol = rbrw;
				sifra1w = "N.SIFRA";
				naziv1w = "N.NAZIV";
				izv_naslov1 += " ARTIKLU,";
			}
			if (i == 4) {
				labelw = "GRUPA:";
				sifraw = "G.SIFRA";
				nazivw = "G.NAZIV";
				sifra1w = "G.SIFRA";
				naziv1w = "G.NAZIV";
				izv_naslov1 += " GRUPI,";
			}
			if (i == 5) {
				labelw = "PODGRUPA:";
				sifraw = "PG.SIFRA";
				nazivw = "PG.NAZIV";
				sifra1w = "PG.SIFRA";
				naziv1w = "PG.NAZIV";
				izv_naslov1 += " PODGRUPI,";
			}
			if (i == 11) {
				labelw = "DOKUMENT:";
				sifraw = "P.DOK";
				nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',DATE_FORMAT(P.VALUTA,'%d.%m.%Y'),'-',TRIM(COALESCE(K.NAZIV,' ')),'----',COALESCE(M.NAZIV,' '))";
				sifra1w = "P.DOK";
				naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'-',DATE_FORMAT(P.VALUTA,'%d.%m.%Y'),'-',PO.NAZIV)";
				izv_naslov1 += " DOKUMENTU,";
			}
			if (i == 7) {
				labelw = "GODINA:";
				sifraw = "P.GODINA";
				nazivw = "'GODINA'";
				sifra1w = "P.GODINA";
				naziv1w = "'GODINA'";
				izv_naslov1 += " GODINI,";
			}
			// Falls through: fills this slot and every later one; later iterations overwrite the rest
			switch (rbrw) {
			// After all passes, slot k keeps the values from pass k - 1. That gives a SKL., b
			// TRG.PUTNIK, c MJESTO, d KOMITENT, 1 GRUPA, 2 PODGRUPA, 3 PROIZVODJAC, 4 GODINA and 5
			// ARTIKAL.
			case 1:
				izv_sifra1a = sifraw;
				izv_naziv1a = nazivw;
				izv_stampa1a = true;
				izv_sifra11a = sifra1w;
				izv_naziv11a = naziv1w;
				izv_label1a = labelw;
			case 2:
				izv_sifra1b = sifraw;
				izv_naziv1b = nazivw;
				izv_stampa1b = true;
				izv_sifra11b = sifra1w;
				izv_naziv11b = naziv1w;
				izv_label1b = labelw;
			case 3:
				izv_sifra1c = sifraw;
				izv_naziv1c = nazivw;
				izv_stampa1c = true;
				izv_sifra11c = sifra1w;
				izv_naziv11c = naziv1w;
				izv_label1c = labelw;
			case 4:
				izv_sifra1d = sifraw;
				izv_naziv1d = nazivw;
				izv_stampa1d = true;
				izv_sifra11d = sifra1w;
				izv_naziv11d = naziv1w;
				izv_label1d = labelw;
			case 5:
				izv_sifra1 = sifraw;
				izv_naziv1 = nazivw;
				izv_stampa1 = true;
				izv_sifra11 = sifra1w;
				izv_naziv11 = naziv1w;
				izv_label1 = labelw;
			case 6:
				izv_sifra2 = sifraw;
				izv_naziv2 = nazivw;
				izv_stampa2 = true;
				izv_sifra12 = sifra1w;
				izv_naziv12 = naziv1w;
				izv_label2 = labelw;
			case 7:
				izv_sifra3 = sifraw;
				izv_naziv3 = nazivw;
				izv_stampa3 = true;
				izv_sifra13 = sifra1w;
				izv_naziv13 = naziv1w;
				izv_label3 = labelw;
			case 8:
				izv_sifra4 = sifraw;
				izv_naziv4 = nazivw;
				izv_stampa4 = true;
				izv_sifra14 = sifra1w;
				izv_naziv14 = naziv1w;
				izv_label4 = labelw;
			// Every pass falls through to this case, so slot 5 and izv_sifra15/izv_naziv15 are
			// always written even though they get no company default above.
			case 9:
				izv_sifra5 = sifraw;
				izv_naziv5 = nazivw;
				izv_stampa5 = true;
				izv_sifra15 = sifra1w;
				izv_naziv15 = naziv1w;
				izv_label5 = labelw;
			}
		}
	}
}
