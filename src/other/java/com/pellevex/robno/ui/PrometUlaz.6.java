/*
 * PrometUlaz is a Swing screen for entering the items of a document; it holds one item's values in
 * fields and shows them through naEkranStavku. When stavkaPronadjena is true the method copies the
 * stored values into the text fields; when it is false it clears them. For an item not found, a
 * positive number in opis triggers a lookup through predrac, predracs and nomen, built up with
 * dodajUslov calls, to prefill the quantity and codes. The flag potvrda.odreaguj decides whether
 * several fields are written, and the method sets it back to true after skipping them.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

	/**
	 * Log fields (kolo number, quality, piece count, sizes); naEkranStavku fills them only when
	 * opcija_trupci is set.
	 */
	private JTextField txtKolobroj, txtRedniKoloBroj, txtKvalitet, txtBrojKomada,
			txtDuzina, txtPrecnik, txtSirina, txtDebljina;
	private JTextField txtRbr, txtBar, txtSifran, txtSifranUkMarza, txtSifranAkcija, txtKol;
	/**
	 * Twenty per-size quantity fields, written only when opcija_velicina is set.
	 */
	private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6,
			txtKol7, txtKol8, txtKol9, txtKol10, txtKol11, txtKol12,
			txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18,
			txtKol19, txtKol20;
	private JTextField txtFaktcen, txtIznFakt, txtRabat, txtIznRabat, txtRazcen,
			txtIznRazd, txtMalcen, txtIznmald, txtOzn2, txtTrosmal, txtIznred,
			txtTrosmal1, txtIznred1, txtAkciza, txtTaksa, txtFaktcenr,
			txtIznfaktr, txtNabcen, txtIznd, txtPorezProcenat, txtPorezIznos;
	private JTextField txtSerijskiBroj, txtRokTrajanja;

	/**
	 * godina is added as a lookup condition only when Opcije.viseGodina is on.
	 */
	private int rbr, sifran, godina = 0;
	private double kol, faktcen, iznfakt, rabat, iznrabat, razcen, iznrazd,
			malcen, iznmald, akciza, taksa, trosmal, iznred, trosmal1,
			iznred1, nabcen, nabavniIznos, pdv, izpdv,
			faktcenr, iznfaktr;
	private double kol1 = 0, kol2 = 0, kol3 = 0, kol4 = 0, kol5 = 0, kol6 = 0,
			kol7 = 0, kol8 = 0, kol9 = 0, kol10 = 0, kol11 = 0, kol12 = 0,
			kol13 = 0, kol14 = 0, kol15 = 0, kol16 = 0, kol17 = 0, kol18 = 0,
			kol19 = 0, kol20 = 0;

	private String ozn2;
	private String serija = "";
	private Date rok_trajanja;
	private String opis = "";
	/**
	 * Only the value "UL" (any case) enables the default price difference for a new item.
	 */
	private String vrprom = "";
	private int sklaid = 0;

	private String koloBroj = "";
	private int redniKoloBroj = 0;
	private String kvalitet = "";
	private double brojKomada = 0, duzina = 0, precnik = 0, sirina = 0, debljina = 0;

	/**
	 * Static, so one value is shared by every instance of this screen.
	 */
	public static boolean opcija_trupci = false;
	private boolean opcija_velicina = false;
	private boolean opcija_trigma = false;

	public void naEkranStavku() {
		if (stavkaPronadjena) {
			txtRbr.setText(String.valueOf(rbr));
			// With RABAT_NE_CISTI on, rabat is written only for a found item, so for a new item
			// the field keeps its previous text; the unconditional write further down runs only
			// when the option is off.
			if (Opcija.ukljuceno(Opcija.RABAT_NE_CISTI))
				txtRabat.setText(stavkaPronadjena ? String.valueOf(rabat) : "");
		}
		// Expiry date and serial number are written only while potvrda.odreaguj is true, so a
		// suppressed pass keeps what the user typed.
		if (Opcije.serija && potvrda.odreaguj) {
			txtRokTrajanja.setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
		}
		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
			if (potvrda.odreaguj) {
				txtSerijskiBroj.setText(stavkaPronadjena ? serija : "");
			}
		}
		if (potvrda.odreaguj)
			txtKol.setText(stavkaPronadjena ? String.valueOf(kol) : "");
		txtSifranUkMarza.setBackground(pozadina);
		txtSifranAkcija.setBackground(pozadina);

		// When DODATAKPOPREDUZECU is 1320 and the item is found, the barcode is left as it is and
		// the flag is not reset here. Otherwise, a false potvrda.odreaguj skips the barcode once
		// and is set back to true.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320
				|| !stavkaPronadjena) {
			if (potvrda.odreaguj)
				txtBar.setText(stavkaPronadjena ? String.valueOf(sifran) : "");
			else
				potvrda.odreaguj = true;
		}
		txtSifran.setText(stavkaPronadjena ? String.valueOf(sifran) : "");
		if (opcija_velicina) {
			txtKol1.setText(stavkaPronadjena ? String.valueOf(kol1) : "");
			txtKol2.setText(stavkaPronadjena ? String.valueOf(kol2) : "");
			txtKol3.setText(stavkaPronadjena ? String.valueOf(kol3) : "");
			txtKol4.setText(stavkaPronadjena ? String.valueOf(kol4) : "");
			txtKol5.setText(stavkaPronadjena ? String.valueOf(kol5) : "");
			txtKol6.setText(stavkaPronadjena ? String.valueOf(kol6) : "");
			txtKol7.setText(stavkaPronadjena ? String.valueOf(kol7) : "");
			txtKol8.setText(stavkaPronadjena ? String.valueOf(kol8) : "");
			txtKol9.setText(stavkaPronadjena ? String.valueOf(kol9) : "");
			txtKol10.setText(stavkaPronadjena ? String.valueOf(kol10) : "");
			txtKol11.setText(stavkaPronadjena ? String.valueOf(kol11) : "");
			txtKol12.setText(stavkaPronadjena ? String.valueOf(kol12) : "");
			txtKol13.setText(stavkaPronadjena ? String.valueOf(kol13) : "");
			txtKol14.setText(stavkaPronadjena ? String.valueOf(kol14) : "");
			txtKol15.setText(stavkaPronadjena ? String.valueOf(kol15) : "");
			txtKol16.setText(stavkaPronadjena ? String.valueOf(kol16) : "");
			txtKol17.setText(stavkaPronadjena ? String.valueOf(kol17) : "");
			txtKol18.setText(stavkaPronadjena ? String.valueOf(kol18) : "");
			txtKol19.setText(stavkaPronadjena ? String.valueOf(kol19) : "");
			txtKol20.setText(stavkaPronadjena ? String.valueOf(kol20) : "");
		}
		txtFaktcen.setText(stavkaPronadjena ? String.valueOf(faktcen) : "");
		txtIznFakt.setText(stavkaPronadjena ? String.valueOf(iznfakt) : "");
		txtFaktcenr.setText(stavkaPronadjena ? String.valueOf(faktcenr) : "");
		txtIznfaktr.setText(stavkaPronadjena ? String.valueOf(iznfaktr) : "");
		txtNabcen.setText(stavkaPronadjena ? String.valueOf(nabcen) : "");
		txtIznd.setText(stavkaPronadjena ? String.valueOf(nabavniIznos) : "");
		txtOzn2.setText(stavkaPronadjena ? String.valueOf(ozn2) : "");
		txtMalcen.setText(stavkaPronadjena ? String.valueOf(malcen) : "");
		txtIznmald.setText(stavkaPronadjena ? String.valueOf(iznmald) : "");
		if (!Opcija.ukljuceno(Opcija.RABAT_NE_CISTI))
			txtRabat.setText(stavkaPronadjena ? String.valueOf(rabat) : "");
		txtIznRabat.setText(stavkaPronadjena ? String.valueOf(iznrabat) : "");
		txtAkciza.setText(stavkaPronadjena ? String.valueOf(akciza) : "");
		txtTaksa.setText(stavkaPronadjena ? String.valueOf(taksa) : "");
		txtTrosmal.setText(stavkaPronadjena ? String.valueOf(trosmal) : "");
		txtIznred.setText(stavkaPronadjena ? String.valueOf(iznred) : "");
		txtTrosmal1.setText(stavkaPronadjena ? String.valueOf(trosmal1) : "");
		txtIznred1.setText(stavkaPronadjena ? String.valueOf(iznred1) : "");
		if (opcija_trupci) {
			txtKolobroj.setText(stavkaPronadjena ? koloBroj : "");
			txtKvalitet.setText(stavkaPronadjena ? kvalitet : "");
			txtRedniKoloBroj.setText(stavkaPronadjena ? String.valueOf(redniKoloBroj) : "");
			txtBrojKomada.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(brojKomada, 2)) : "");
			txtDuzina.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(duzina, 2)) : "");
			txtPrecnik.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(precnik, 2)) : "");
			txtSirina.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(sirina, 2)) : "");
			txtDebljina.setText(stavkaPronadjena ? String.valueOf(NumberUtil.round(debljina, 2)) : "");
		}
		// Default price difference for a new item: the RAZLIKA_U_CENI value when vrprom is "UL"
		// and the option is on, else 0. For example, a new item with vrprom "IZ" shows "0.0"
		// rather than an empty field.
		double opc_razcenw = 0;
		if (vrprom.equalsIgnoreCase("UL"))
			opc_razcenw = Opcija.ukljuceno(Opcija.RAZLIKA_U_CENI) ? Opcija
					.vrednostDouble(Opcija.RAZLIKA_U_CENI) : 0;

		txtRazcen.setText(stavkaPronadjena ? String.valueOf(razcen)
				: String.valueOf(opc_razcenw));
		txtIznRazd.setText(stavkaPronadjena ? String.valueOf(iznrazd) : "");
		txtPorezProcenat.setText(stavkaPronadjena ? String.valueOf(pdv) : "");
		txtPorezIznos.setText(stavkaPronadjena ? String.valueOf(izpdv) : "");
		// for a new item, prefill from the linked pro-forma document line
		if (!stavkaPronadjena) {
			// opis is read as a document number, with 0 when it does not parse, so an empty or
			// non-numeric opis skips the prefill. For example, opis "125" looks up document 125.
			if (NumberUtil.strToIntDef(opis, 0) > 0) {
				// These conditions pick the pro-forma header in predrac by warehouse, year,
				// movement type "UL", document number and PRSID 0.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "UL");
				dodajUslov("DOK", NumberUtil.strToIntDef(opis, 0));
				dodajUslov("PRSID", 0);
				CursorTableModel rs = findCol("predrac", "ID");
				// An empty result gives a header id of 0, and the line lookup still runs with it.
				int predracid_pr = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
				dodajUslov("PREDRACID", predracid_pr);
				// The line is matched by header id and the current rbr, so the item number must
				// already be set.
				dodajUslov("RBR", rbr);
				rs = readTab("predracs");
				if (!rs.isEmpty()) {
					txtKol.setText(String.valueOf(rs.getDoubleAtCol("KOL")));
					// The line's NOMENID becomes the ID condition for reading the article from
					// nomen.
					dodajUslov("ID", rs.getIntAtCol("NOMENID"));
					rs = readTab("nomen");
					// opcija_trigma shows the article's FAB_BROJ in the barcode field instead of
					// its SIFRA.
					if (opcija_trigma)
						txtBar.setText(String.valueOf(rs.getStringAtCol("FAB_BROJ")));
					else
						txtBar.setText(String.valueOf(rs.getStringAtCol("SIFRA")));
					txtSifran.setText(String.valueOf(rs.getIntAtCol("SIFRA")));
				}
			}
		}
		// Under 1320 the quantity listener runs only when potvrda.odreaguj is true; otherwise the
		// flag is set back to true for the next call.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			if (potvrda.odreaguj) {
				CitanjaPoTab2Listener.odreagujZa(txtKol);
			} else {
				potvrda.odreaguj = true;
			}
		} else {
			CitanjaPoTab2Listener.odreagujZa(txtKol);
		}
		// Selecting the barcode text lets the next keystrokes replace it.
		txtBar.selectAll();
	}

}
