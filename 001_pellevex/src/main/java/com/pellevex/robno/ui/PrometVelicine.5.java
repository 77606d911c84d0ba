package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.robno.db.Procedure;
import javax.swing.JTextField;

/**
 * Entry screen for a stock movement whose article is tracked by sizes. It reads the article, its
 * tax rate, stock per warehouse and size, and list prices into fields and text boxes.
 */
public class PrometVelicine extends PrometFrame {

	/**
	 * Must be non-null once an article is found, since it is compared with "PU".
	 */
	private String vrstaPromjene;
	private boolean pdvDN = false;
	private int sifraArtikla;
	private double kolicina;
	private String barKod = "";
	private String jedinicaMjere = "";
	private String nazivArtikla = "";
	private String oznakaArtikla = "";
	private double cijenaFakturna;
	private double nabavnaCijenaIzlaz;
	private double cijenaProdajna;
	private double iznosProdajni;
	private double porezProcenat;
	private double nomenklaturnaCijenaCjenovnik = 0;
	private String nomenProizvod = "";
	private String sifraPoreza = "";
	private double zalihe = 0;
	private double zalihePrSkladista = 0;
	private int velicina;
	private int skladisteId;
	private int nomenId;
	private int porezId;
	private int prenosnoSkladisteId = 0;

	private JTextField txtPorez;
	private JTextField txtPorez1;
	private JTextField txtCijenaFakturna;
	private JTextField txtCijenaProdajna;
	private JTextField txtZalihe;
	private JTextField txtZalihePrenosnogSkladista;
	private JTextField txtZaliheIzlaz;

	private String vel1, vel2, vel3, vel4, vel5, vel6, vel7, vel8, vel9, vel10;
	private String vel11 = "", vel12 = "", vel13 = "", vel14 = "", vel15 = "",
			vel16 = "", vel17 = "", vel18 = "", vel19 = "", vel20 = "";

	private double v1_zal = 0, v2_zal = 0, v3_zal = 0, v4_zal = 0, v5_zal = 0,
			v6_zal = 0, v7_zal = 0, v8_zal = 0, v9_zal = 0, v10_zal = 0;
	private double v11_zal = 0, v12_zal = 0, v13_zal = 0, v14_zal = 0,
			v15_zal = 0, v16_zal = 0, v17_zal = 0, v18_zal = 0, v19_zal = 0,
			v20_zal = 0;

	/**
	 * Reads screen values, then loads the article and its related rows. Returns true only when the
	 * article row exists. Tax, stock and prices are loaded only in that case.
	 */
	public boolean citanjeTab2() {
		saEkrana();// Citam promjene sa ekrana
		// An existing line is matched by its stored nomenId. A new one is looked up by bar code.
		dodajUslov("ID", stavkaPronadjena ? nomenId : Procedure.nadjiNomenId(barKod));
		CursorTableModel rsNomen = readTab("nomen");
		spoljnaPronadjena = !rsNomen.isEmpty();
		if (spoljnaPronadjena) {
			nomenId = rsNomen.getIntAtCol("ID");
			porezId = rsNomen.getIntAtCol("POREZID");

			dodajUslov("ID", porezId);
			CursorTableModel rsPorez = readTab("porez");
			porezProcenat = !rsPorez.isEmpty() ? rsPorez
					.getDoubleAtCol("PROCENAT") : 0.0;
			txtPorez1.setText(porezProcenat == 0.0 ? ""
					: (String.valueOf(porezProcenat)));
			txtPorez.setText(pdvDN ? String.valueOf(porezProcenat) : "");
			// The rate is zeroed only after both tax fields are filled. An outgoing document
			// without VAT therefore still shows the rate in txtPorez1, while the stored rate is 0.
			if (uslovIzlaz()) {
				if (!pdvDN) {
					porezProcenat = 0;
				}
			}
			dodajUslov("SKLAID", skladisteId);
			dodajUslov("NOMENID", nomenId);
			CursorTableModel rsLager = readTab("lager");

			double fKolUL = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL")
					: 0.0;
			double fKolIZ = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLIZ")
					: 0.0;
			double fKolRez = !rsLager.isEmpty() ? rsLager
					.getDoubleAtCol("KOLREZ") : 0.0;
			// Stock is intake minus issue minus reserved. For example, 10, 3 and 2 give 5. With no
			// lager row all three are 0, so stock is 0.
			zalihe = fKolUL - fKolIZ - fKolRez;

			if (uslovUlaz()) {
				txtZalihe.setText(String.valueOf((fKolUL - fKolIZ - fKolRez)));
			}

			if (uslovIzlaz()) {
				txtZaliheIzlaz.setText(String.valueOf((fKolUL - fKolIZ - fKolRez)));
			}
			// Per-size stock is intake minus issue only. Reservations are not subtracted here. For
			// example, KOLUL1 6 and KOLIZ1 2 give v1_zal 4.
			v1_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL1")
					- rsLager.getDoubleAtCol("KOLIZ1") : 0.0;

			v2_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL2")
					- rsLager.getDoubleAtCol("KOLIZ2") : 0.0;
			v3_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL3")
					- rsLager.getDoubleAtCol("KOLIZ3") : 0.0;
			v4_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL4")
					- rsLager.getDoubleAtCol("KOLIZ4") : 0.0;
			v5_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL5")
					- rsLager.getDoubleAtCol("KOLIZ5") : 0.0;
			v6_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL6")
					- rsLager.getDoubleAtCol("KOLIZ6") : 0.0;
			v7_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL7")
					- rsLager.getDoubleAtCol("KOLIZ7") : 0.0;
			v8_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL8")
					- rsLager.getDoubleAtCol("KOLIZ8") : 0.0;
			v9_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL9")
					- rsLager.getDoubleAtCol("KOLIZ9") : 0.0;
			v10_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL10")
					- rsLager.getDoubleAtCol("KOLIZ10") : 0.0;

			v11_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL11")
					- rsLager.getDoubleAtCol("KOLIZ11") : 0.0;
			v12_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL12")
					- rsLager.getDoubleAtCol("KOLIZ12") : 0.0;
			v13_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL13")
					- rsLager.getDoubleAtCol("KOLIZ13") : 0.0;
			v14_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL14")
					- rsLager.getDoubleAtCol("KOLIZ14") : 0.0;
			v15_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL15")
					- rsLager.getDoubleAtCol("KOLIZ15") : 0.0;
			v16_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL16")
					- rsLager.getDoubleAtCol("KOLIZ16") : 0.0;
			v17_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL17")
					- rsLager.getDoubleAtCol("KOLIZ17") : 0.0;
			v18_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL18")
					- rsLager.getDoubleAtCol("KOLIZ18") : 0.0;
			v19_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL19")
					- rsLager.getDoubleAtCol("KOLIZ19") : 0.0;
			v20_zal = !rsLager.isEmpty() ? rsLager.getDoubleAtCol("KOLUL20")
					- rsLager.getDoubleAtCol("KOLIZ20") : 0.0;

			dodajUslov("SKLAID", skladisteId);
			dodajUslov("NOMENID", nomenId);
			CursorTableModel rsCen = readTab("cenovnik");
			cijenaFakturna = !rsCen.isEmpty() ? rsCen.getDoubleAtCol("NABCENA")
					: 0.0;
			nabavnaCijenaIzlaz = cijenaFakturna;
			txtCijenaFakturna.setText(String.valueOf(NumberUtil.round(
					cijenaFakturna, 4)));

			// The list sale price is kept separately in nomenklaturnaCijenaCjenovnik, so
			// cijenaProdajna can change later while the list value stays.
			nomenklaturnaCijenaCjenovnik = cijenaProdajna = !rsCen.isEmpty() ? rsCen
					.getDoubleAtCol("PRODCENA") : 0.0;
			// When the line already exists, the shown sale price is derived from the stored line,
			// not from the price list. For example, iznosProdajni 100 and kolicina 4 show 25.0,
			// rounded to 4 decimals.
			txtCijenaProdajna
					.setText(stavkaPronadjena ? String.valueOf(NumberUtil
							.round(iznosProdajni / kolicina, 4)) : "");

			// For outgoing documents the purchase-price field shows the list sale price,
			// unrounded. cijenaFakturna and nabavnaCijenaIzlaz still hold NABCENA of this
			// warehouse.
			if (uslovIzlaz()) {
				txtCijenaFakturna.setText(String
						.valueOf(nomenklaturnaCijenaCjenovnik));
			}
			// prenos: zalihe i cijena se citaju sa prenosnog skladista
			if (vrstaPromjene.equalsIgnoreCase("PU")) {
				// The same warehouse and article conditions are set before each read of lager or
				// cenovnik, with the transfer warehouse in place of skladisteId here.
				dodajUslov("SKLAID", prenosnoSkladisteId);
				dodajUslov("NOMENID", nomenId);

				CursorTableModel rsLagerPrenos = readTab("lager");
				double fKolULPre = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL") : 0.0;
				double fKolIZPre = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLIZ") : 0.0;
				double fKolRezPre = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLREZ") : 0.0;
				zalihePrSkladista = fKolULPre - fKolIZPre - fKolRezPre;
				txtZalihePrenosnogSkladista.setText(String
						.valueOf((fKolULPre - fKolIZPre - fKolRezPre)));

				// For transfers the per-size stocks are overwritten with the other warehouse's
				// values. zalihe keeps the stock of skladisteId.
				v1_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL1")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ1") : 0.0;

				v2_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL2")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ2") : 0.0;
				v3_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL3")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ3") : 0.0;
				v4_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL4")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ4") : 0.0;
				v5_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL5")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ5") : 0.0;
				v6_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL6")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ6") : 0.0;
				v7_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL7")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ7") : 0.0;
				v8_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL8")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ8") : 0.0;
				v9_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL9")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ9") : 0.0;
				v10_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL10")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ10") : 0.0;
				v11_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL11")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ11") : 0.0;
				v12_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL12")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ12") : 0.0;
				v13_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL13")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ13") : 0.0;
				v14_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL14")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ14") : 0.0;
				v15_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL15")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ15") : 0.0;
				v16_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL16")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ16") : 0.0;
				v17_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL17")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ17") : 0.0;
				v18_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL18")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ18") : 0.0;
				v19_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL19")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ19") : 0.0;
				v20_zal = !rsLagerPrenos.isEmpty() ? rsLagerPrenos
						.getDoubleAtCol("KOLUL20")
						- rsLagerPrenos.getDoubleAtCol("KOLIZ20") : 0.0;

				SystemOut.println("nabcen ukljucen?="+ Opcije.pu_nabcen);
				// The flag picks which price column of the transfer warehouse is copied into
				// cijenaFakturna. For outgoing transfers this replaces the text set above.
				if (Opcije.pu_nabcen) {
					SystemOut.println("prenosnoSkladiste="+  prenosnoSkladisteId);
					SystemOut.println("nomenId="+ nomenId);
					dodajUslov("SKLAID", prenosnoSkladisteId);
					dodajUslov("NOMENID", nomenId);
					CursorTableModel rsCenPU = readTab("cenovnik");
					cijenaFakturna = !rsCenPU.isEmpty() ? rsCenPU
							.getDoubleAtCol("NABCENA") : 0.0;
					txtCijenaFakturna.setText(String.valueOf(NumberUtil.round(
							cijenaFakturna, 4)));
				} else {
					dodajUslov("SKLAID", prenosnoSkladisteId);
					dodajUslov("NOMENID", nomenId);
					CursorTableModel rsCenPU = readTab("cenovnik");
					cijenaFakturna = !rsCenPU.isEmpty() ? rsCenPU
							.getDoubleAtCol("PRODCENA") : 0.0;
					txtCijenaFakturna.setText(String.valueOf(NumberUtil.round(
							cijenaFakturna, 4)));
				}
			}
		}

		// These run whether or not the article was found, so a miss resets every article field to
		// 0 or "". That includes nomenId, even when it came from a found line.
		nomenProizvod = spoljnaPronadjena ? rsNomen.getStringAtCol("PROIZVOD")
				: "";
		porezId = spoljnaPronadjena ? rsNomen.getIntAtCol("POREZID") : 0;
		sifraArtikla = spoljnaPronadjena ? rsNomen.getIntAtCol("SIFRA") : 0;
		nomenId = spoljnaPronadjena ? rsNomen.getIntAtCol("ID") : 0;
		jedinicaMjere = spoljnaPronadjena ? rsNomen.getStringAtCol("JM") : "";
		nazivArtikla = spoljnaPronadjena ? rsNomen.getStringAtCol("NAZIV") : "";
		oznakaArtikla = spoljnaPronadjena ? rsNomen.getStringAtCol("OZNAKA")	: "";

		// With no article velicina is 0, and the size table is still read with SIFRA 0.
		velicina = spoljnaPronadjena ? rsNomen.getIntAtCol("VELICINA") : 0;
		dodajUslov("SIFRA", velicina);
		CursorTableModel rsVelicine = readTab("velicina");
		boolean spoljnaPronadjena1 = !rsVelicine.isEmpty();
		// With no size row every label is "". Before the first read vel1 to vel10 are null and
		// vel11 to vel20 are "".
		vel1 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V1") : "";
		vel2 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V2") : "";
		vel3 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V3") : "";
		vel4 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V4") : "";
		vel5 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V5") : "";
		vel6 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V6") : "";
		vel7 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V7") : "";
		vel8 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V8") : "";
		vel9 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V9") : "";
		vel10 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V10") : "";

		vel11 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V11") : "";
		vel12 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V12") : "";
		vel13 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V13") : "";
		vel14 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V14") : "";
		vel15 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V15") : "";
		vel16 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V16") : "";
		vel17 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V17") : "";
		vel18 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V18") : "";
		vel19 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V19") : "";
		vel20 = spoljnaPronadjena1 ? rsVelicine.getStringAtCol("V20") : "";

		// The tax code is refreshed only for outgoing documents. Otherwise sifraPoreza keeps its
		// previous value.
		if (uslovIzlaz()) {
			dodajUslov("ID", porezId);
			CursorTableModel rsPor = readTab("porez");
			sifraPoreza = !rsPor.isEmpty() ? rsPor.getStringAtCol("SIFRA") : "";
		}
		// Callers rely on this to tell whether the article exists. The fields above are already
		// reset when it is false.
		return spoljnaPronadjena;
	}

}
