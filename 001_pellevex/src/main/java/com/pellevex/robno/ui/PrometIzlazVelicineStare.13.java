package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Screen for an outgoing stock line that can split the quantity over up to twenty size slots. Slot
 * N always pairs kolN, velN and vN_zal with txtKolN, txtVelN and txtVN_Zal.
 */
public class PrometIzlazVelicineStare extends PrometFrame {

	private String psopis = "";
	private double kompak = 0;
	private double bod = 0;
	private String jm = "";
	private double iznosrab = 0;
	private double pdv = 0;
	private double izpdv = 0;

	private int sifran = 0;
	private String serija = "";
	private String nomenNaziv = "";

	private double kol1;
	private double kol2;
	private double kol3;
	private double kol4;
	private double kol5;
	private double kol6;
	private double kol7;
	private double kol8;
	private double kol9;
	private double kol10;
	/**
	 * Slots 11 to 20 start at zero or an empty string, while slots 1 to 10 keep the Java defaults
	 * of 0.0 and null.
	 */
	private double kol11 = 0;
	private double kol12 = 0;
	private double kol13 = 0;
	private double kol14 = 0;
	private double kol15 = 0;
	private double kol16 = 0;
	private double kol17 = 0;
	private double kol18 = 0;
	private double kol19 = 0;
	private double kol20 = 0;

	/**
	 * vel1 to vel10 start as null. They must be set before naEkranTab2 runs with opcija_velicina
	 * on, because it calls length() on every velN and would throw on null.
	 */
	private String vel1;
	private String vel2;
	private String vel3;
	private String vel4;
	private String vel5;
	private String vel6;
	private String vel7;
	private String vel8;
	private String vel9;
	private String vel10;
	private String vel11 = "";
	private String vel12 = "";
	private String vel13 = "";
	private String vel14 = "";
	private String vel15 = "";
	private String vel16 = "";
	private String vel17 = "";
	private String vel18 = "";
	private String vel19 = "";
	private String vel20 = "";

	private double v1_zal = 0;
	private double v2_zal = 0;
	private double v3_zal = 0;
	private double v4_zal = 0;
	private double v5_zal = 0;
	private double v6_zal = 0;
	private double v7_zal = 0;
	private double v8_zal = 0;
	private double v9_zal = 0;
	private double v10_zal = 0;
	private double v11_zal = 0;
	private double v12_zal = 0;
	private double v13_zal = 0;
	private double v14_zal = 0;
	private double v15_zal = 0;
	private double v16_zal = 0;
	private double v17_zal = 0;
	private double v18_zal = 0;
	private double v19_zal = 0;
	private double v20_zal = 0;

	private JTextField txtV1_Zal;
	private JTextField txtV2_Zal;
	private JTextField txtV3_Zal;
	private JTextField txtV4_Zal;
	private JTextField txtV5_Zal;
	private JTextField txtV6_Zal;
	private JTextField txtV7_Zal;
	private JTextField txtV8_Zal;
	private JTextField txtV9_Zal;
	private JTextField txtV10_Zal;
	private JTextField txtV11_Zal;
	private JTextField txtV12_Zal;
	private JTextField txtV13_Zal;
	private JTextField txtV14_Zal;
	private JTextField txtV15_Zal;
	private JTextField txtV16_Zal;
	private JTextField txtV17_Zal;
	private JTextField txtV18_Zal;
	private double kol = 0;
	private double malcen = 0;
	private double avRabat = 0;
	private double akcRabat = 0;
	private double redRabat = 0;
	private double rabvel = 0;
	private double prodiznos = 0;
	private double razcen = 0;
	private double iznrazd = 0;
	private double komt_rabat = 0;

	private Date rok_trajanja;
	private JTextField txtRokTrajanja;

	private JTextField txtKol1;
	private JTextField txtKol2;
	private JTextField txtKol3;
	private JTextField txtKol4;
	private JTextField txtKol5;
	private JTextField txtKol6;
	private JTextField txtKol7;
	private JTextField txtKol8;
	private JTextField txtKol9;
	private JTextField txtKol10;
	private JTextField txtKol11;
	private JTextField txtKol12;
	private JTextField txtKol13;
	private JTextField txtKol14;
	private JTextField txtKol15;
	private JTextField txtKol16;
	private JTextField txtKol17;
	private JTextField txtKol18;
	private JTextField txtKol19;
	private JTextField txtKol20;
	private JTextField txtBod;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtSifran;
	private JTextField txtSerija;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtAvRabat;
	private JTextField txtAkcRabat;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtBar;
	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;
	private JTextField txtPoslCena;
	private JTextField txtPoslRabat;
	private JTextField txtPakovanje;
	private JTextField txtSifranAkcija;

	boolean opcAkcRabat = false;
	boolean opcijaHermes = false;
	boolean opcija_multilevel = false;
	boolean opcija_lala_i_laco = false;
	boolean opcija_velicina = false;
	boolean opcija_trigma = false;

	private JTextField txtAmbalaza;
	private boolean ambalaza = false;

	/**
	 * Copies the current item's fields to the screen. When no item is found, most fields are
	 * cleared, the discount field falls back to komt_rabat, and the packaging flag shows "N".
	 */
	public void naEkranStavku() {

		// With RABAT_NE_CISTI on, the discount field is written only for a found item, so a value
		// already typed stays when nothing is found. The off case is handled further down.
		if (stavkaPronadjena && Opcija.ukljuceno(Opcija.RABAT_NE_CISTI)) {
			txtRabvel.setText(stavkaPronadjena ? rabvel + "" : komt_rabat + "");
		}
		txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
		// The barcode field is rewritten only when the reaction is enabled. Under Dodatak.trend a
		// found item keeps the barcode the user entered. Nothing found still clears it.
		if (potvrda.odreaguj && (!Dodatak.trend() || !stavkaPronadjena)) {
			txtBar.setText(stavkaPronadjena ? sifran + "" : "");
		}
		if (Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK)) {
			txtSerija.setText(stavkaPronadjena ? serija + "" : "");
		}
		if (Opcije.serija) {
			txtRokTrajanja
			        .setText(stavkaPronadjena ? Util.formatDate(rok_trajanja) : "");
		}
		txtKol.setText(stavkaPronadjena ? kol + "" : "");

		// The per-size quantities are filled only with opcija_velicina on. Otherwise those fields
		// keep whatever they last held.
		if (opcija_velicina) {
			txtKol1.setText(stavkaPronadjena ? kol1 + "" : "");
			txtKol2.setText(stavkaPronadjena ? kol2 + "" : "");
			txtKol3.setText(stavkaPronadjena ? kol3 + "" : "");
			txtKol4.setText(stavkaPronadjena ? kol4 + "" : "");
			txtKol5.setText(stavkaPronadjena ? kol5 + "" : "");
			txtKol6.setText(stavkaPronadjena ? kol6 + "" : "");
			txtKol7.setText(stavkaPronadjena ? kol7 + "" : "");
			txtKol8.setText(stavkaPronadjena ? kol8 + "" : "");
			txtKol9.setText(stavkaPronadjena ? kol9 + "" : "");
			txtKol10.setText(stavkaPronadjena ? kol10 + "" : "");
			txtKol11.setText(stavkaPronadjena ? kol11 + "" : "");
			txtKol12.setText(stavkaPronadjena ? kol12 + "" : "");
			txtKol13.setText(stavkaPronadjena ? kol13 + "" : "");
			txtKol14.setText(stavkaPronadjena ? kol14 + "" : "");
			txtKol15.setText(stavkaPronadjena ? kol15 + "" : "");
			txtKol16.setText(stavkaPronadjena ? kol16 + "" : "");
			txtKol17.setText(stavkaPronadjena ? kol17 + "" : "");
			txtKol18.setText(stavkaPronadjena ? kol18 + "" : "");
			txtKol19.setText(stavkaPronadjena ? kol19 + "" : "");
			txtKol20.setText(stavkaPronadjena ? kol20 + "" : "");
		}

		// This resets any red marking set by naEkranTab2 once the item is shown.
		txtSifranAkcija.setBackground(pozadina);

		txtProdiznos.setText(stavkaPronadjena ? prodiznos + "" : "");

		if (opcija_multilevel) {
			txtBod.setText(stavkaPronadjena ? bod + "" : "");
		}
		// Unit price is total divided by quantity, rounded to 5 decimals under Dodatak.eta_energy
		// and to 3 otherwise. For example, 100 / 3 gives 33.333 or 33.33333. A quantity of 0 gives
		// Infinity or NaN from the double division.
		txtProdcena.setText(stavkaPronadjena ? NumberUtil.round(prodiznos / kol,
		        Dodatak.eta_energy() ? 5 : 3) + "" : "");
		txtMalcen.setText(stavkaPronadjena ? malcen + "" : "");

		txtAkcRabat.setText(stavkaPronadjena ? akcRabat + "" : "");

		if (Dodatak.piramida()) {
			txtAvRabat.setText(stavkaPronadjena ? avRabat + "" : "");
		}
		if (Opcija.iskljuceno(Opcija.RABAT_NE_CISTI)) {
			// When opcAkcRabat is on, the regular discount redRabat is shown instead of rabvel.
			txtRabvel.setText(stavkaPronadjena ? (opcAkcRabat ? redRabat : rabvel)
			        + "" : komt_rabat + "");
		}

		txtIznosrab.setText(stavkaPronadjena ? iznosrab + "" : "");
		txtPdv.setText(stavkaPronadjena ? pdv + "" : "");
		txtIzPdv.setText(stavkaPronadjena ? izpdv + "" : "");
		if (opcija_lala_i_laco) {
			// A missing item shows "N", the same as an item without packaging.
			txtAmbalaza.setText(stavkaPronadjena ? (ambalaza ? "D" : "N") : "N");
		}

		if (opcijaHermes || Dodatak.piramida()) {
			txtPakovanje.setText("");
		}

		// The last price and last discount are cleared whether or not an item was found.
		txtPoslCena.setText("");
		txtPoslRabat.setText("");

		txtMarzaOstatak.setText(stavkaPronadjena ? iznrazd + "" : "");
		txtMarzaOstatakProc.setText(stavkaPronadjena ? razcen + "" : "");
		txtRabatOstatakProc.setText("");

		// a suppressed reaction is skipped once and then re-enabled
		if (!potvrda.odreaguj) {
			potvrda.odreaguj = true;
		} else {

			// With serija or BUTIK on, no reaction is triggered for the quantity field after the
			// item is shown.
			if (!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) {
				CitanjaPoTab2Listener.odreagujZa(txtKol);
			}

		}

	}

	/**
	 * Fills the screen from the looked-up article (spoljnaPronadjena). It can also mark it red
	 * and, under Dodatak.trend, suppress the next reaction in naEkranStavku.
	 */
	public void naEkranTab2() {
		if (opcija_velicina) {
			txtVel1.setText((spoljnaPronadjena) ? vel1 : "");
			txtVel2.setText((spoljnaPronadjena) ? vel2 : "");
			txtVel3.setText((spoljnaPronadjena) ? vel3 : "");
			txtVel4.setText((spoljnaPronadjena) ? vel4 : "");
			txtVel5.setText((spoljnaPronadjena) ? vel5 : "");
			txtVel6.setText((spoljnaPronadjena) ? vel6 : "");
			txtVel7.setText((spoljnaPronadjena) ? vel7 : "");
			txtVel8.setText((spoljnaPronadjena) ? vel8 : "");
			txtVel9.setText((spoljnaPronadjena) ? vel9 : "");
			txtVel10.setText((spoljnaPronadjena) ? vel10 : "");
			txtVel11.setText((spoljnaPronadjena) ? vel11 : "");
			txtVel12.setText((spoljnaPronadjena) ? vel12 : "");
			txtVel13.setText((spoljnaPronadjena) ? vel13 : "");
			txtVel14.setText((spoljnaPronadjena) ? vel14 : "");
			txtVel15.setText((spoljnaPronadjena) ? vel15 : "");
			txtVel16.setText((spoljnaPronadjena) ? vel16 : "");
			txtVel17.setText((spoljnaPronadjena) ? vel17 : "");
			txtVel18.setText((spoljnaPronadjena) ? vel18 : "");
			txtVel19.setText((spoljnaPronadjena) ? vel19 : "");
			txtVel20.setText((spoljnaPronadjena) ? vel20 : "");

			txtV1_Zal.setText((spoljnaPronadjena) ? v1_zal + "" : "");
			txtV2_Zal.setText((spoljnaPronadjena) ? v2_zal + "" : "");
			txtV3_Zal.setText((spoljnaPronadjena) ? v3_zal + "" : "");
			txtV4_Zal.setText((spoljnaPronadjena) ? v4_zal + "" : "");
			txtV5_Zal.setText((spoljnaPronadjena) ? v5_zal + "" : "");
			txtV6_Zal.setText((spoljnaPronadjena) ? v6_zal + "" : "");
			txtV7_Zal.setText((spoljnaPronadjena) ? v7_zal + "" : "");
			txtV8_Zal.setText((spoljnaPronadjena) ? v8_zal + "" : "");
			txtV9_Zal.setText((spoljnaPronadjena) ? v9_zal + "" : "");
			txtV10_Zal.setText((spoljnaPronadjena) ? v10_zal + "" : "");
			txtV11_Zal.setText((spoljnaPronadjena) ? v11_zal + "" : "");
			txtV12_Zal.setText((spoljnaPronadjena) ? v12_zal + "" : "");
			txtV13_Zal.setText((spoljnaPronadjena) ? v13_zal + "" : "");
			txtV14_Zal.setText((spoljnaPronadjena) ? v14_zal + "" : "");
			txtV15_Zal.setText((spoljnaPronadjena) ? v15_zal + "" : "");
			txtV16_Zal.setText((spoljnaPronadjena) ? v16_zal + "" : "");
			txtV17_Zal.setText((spoljnaPronadjena) ? v17_zal + "" : "");
			txtV18_Zal.setText((spoljnaPronadjena) ? v18_zal + "" : "");
			txtV19_Zal.setText((spoljnaPronadjena) ? v19_zal + "" : "");
			txtV20_Zal.setText((spoljnaPronadjena) ? v20_zal + "" : "");

			// Visibility depends only on whether the size label is empty, not on whether the
			// article was found. An empty label hides the label, quantity and stock fields of that
			// slot together.
			if (vel1.length() == 0) {
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else {
				txtVel1.setVisible(true);
				txtKol1.setVisible(true);
				txtV1_Zal.setVisible(true);
			}

			if (vel2.length() == 0) {
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			} else {
				txtVel2.setVisible(true);
				txtKol2.setVisible(true);
				txtV2_Zal.setVisible(true);
			}

			if (vel3.length() == 0) {
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			} else {
				txtVel3.setVisible(true);
				txtKol3.setVisible(true);
				txtV3_Zal.setVisible(true);
			}

			if (vel4.length() == 0) {
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else {
				txtVel4.setVisible(true);
				txtKol4.setVisible(true);
				txtV4_Zal.setVisible(true);
			}

			if (vel5.length() == 0) {
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else {
				txtVel5.setVisible(true);
				txtKol5.setVisible(true);
				txtV5_Zal.setVisible(true);
			}

			if (vel6.length() == 0) {
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else {
				txtVel6.setVisible(true);
				txtKol6.setVisible(true);
				txtV6_Zal.setVisible(true);
			}

			if (vel7.length() == 0) {
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else {
				txtVel7.setVisible(true);
				txtKol7.setVisible(true);
				txtV7_Zal.setVisible(true);
			}

			if (vel8.length() == 0) {
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else {
				txtVel8.setVisible(true);
				txtKol8.setVisible(true);
				txtV8_Zal.setVisible(true);
			}

			if (vel9.length() == 0) {
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else {
				txtVel9.setVisible(true);
				txtKol9.setVisible(true);
				txtV9_Zal.setVisible(true);
			}

			if (vel10.length() == 0) {
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else {
				txtVel10.setVisible(true);
				txtKol10.setVisible(true);
				txtV10_Zal.setVisible(true);
			}

			if (vel11.length() == 0) {
				txtVel11.setVisible(false);
				txtKol11.setVisible(false);
				txtV11_Zal.setVisible(false);
			} else {
				txtVel11.setVisible(true);
				txtKol11.setVisible(true);
				txtV11_Zal.setVisible(true);
			}

			if (vel12.length() == 0) {
				txtVel12.setVisible(false);
				txtKol12.setVisible(false);
				txtV12_Zal.setVisible(false);
			} else {
				txtVel12.setVisible(true);
				txtKol12.setVisible(true);
				txtV12_Zal.setVisible(true);
			}

			if (vel13.length() == 0) {
				txtVel13.setVisible(false);
				txtKol13.setVisible(false);
				txtV13_Zal.setVisible(false);
			} else {
				txtVel13.setVisible(true);
				txtKol13.setVisible(true);
				txtV13_Zal.setVisible(true);
			}

			if (vel14.length() == 0) {
				txtVel14.setVisible(false);
				txtKol14.setVisible(false);
				txtV14_Zal.setVisible(false);
			} else {
				txtVel14.setVisible(true);
				txtKol14.setVisible(true);
				txtV14_Zal.setVisible(true);
			}

			if (vel15.length() == 0) {
				txtVel15.setVisible(false);
				txtKol15.setVisible(false);
				txtV15_Zal.setVisible(false);
			} else {
				txtVel15.setVisible(true);
				txtKol15.setVisible(true);
				txtV15_Zal.setVisible(true);
			}

			if (vel16.length() == 0) {
				txtVel16.setVisible(false);
				txtKol16.setVisible(false);
				txtV16_Zal.setVisible(false);
			} else {
				txtVel16.setVisible(true);
				txtKol16.setVisible(true);
				txtV16_Zal.setVisible(true);
			}

			if (vel17.length() == 0) {
				txtVel17.setVisible(false);
				txtKol17.setVisible(false);
				txtV17_Zal.setVisible(false);
			} else {
				txtVel17.setVisible(true);
				txtKol17.setVisible(true);
				txtV17_Zal.setVisible(true);
			}

			if (vel18.length() == 0) {
				txtVel18.setVisible(false);
				txtKol18.setVisible(false);
				txtV18_Zal.setVisible(false);
			} else {
				txtVel18.setVisible(true);
				txtKol18.setVisible(true);
				txtV18_Zal.setVisible(true);
			}

			if (vel19.length() == 0) {
				txtVel19.setVisible(false);
				txtKol19.setVisible(false);
				txtV19_Zal.setVisible(false);
			} else {
				txtVel19.setVisible(true);
				txtKol19.setVisible(true);
				txtV19_Zal.setVisible(true);
			}

			if (vel20.length() == 0) {
				txtVel20.setVisible(false);
				txtKol20.setVisible(false);
				txtV20_Zal.setVisible(false);
			} else {
				txtVel20.setVisible(true);
				txtKol20.setVisible(true);
				txtV20_Zal.setVisible(true);
			}
		}

		// The barcode and expiry date are filled only when the article has a non-empty batch and
		// Opcije.serija is on. A code of 0 and a null date are both shown as empty.
		if (serija.length() != 0 && Opcije.serija) {
			txtBar.setText(sifran != 0 ? sifran + "" : "");
			txtRokTrajanja.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja)
			        : "");
		}

		txtMalcen.setText(spoljnaPronadjena ? malcen + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");

		if (opcija_multilevel) {
			txtBod.setText(spoljnaPronadjena ? bod + "" : "");
		}
		txtPdv.setText(spoljnaPronadjena ? pdv + "" : "");
		txtZalihe.setText(spoljnaPronadjena ? zalihe + "" : "");

		// Red marks a found article flagged by oznakciza. Otherwise the normal background is
		// restored.
		txtSifranAkcija
		        .setBackground(oznakciza && spoljnaPronadjena ? Color.red : pozadina);

		txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
		SystemOut.println("--naEkranTab2--txtPsOpis.isFocusable()--------->"
		        + txtPsOpis.isFocusable());
		txtPsOpis.setText(spoljnaPronadjena ? psopis + "" : "");

		// This flag makes the next naEkranStavku leave the barcode field alone and skip the
		// quantity reaction. That method then sets the flag back to true, so the suppression lasts
		// one call.
		if (Dodatak.trend()) {
			potvrda.odreaguj = false;
		}

		// These run last, after every field above has been written.
		onShow();
		podesiSaldo();

	}

}
