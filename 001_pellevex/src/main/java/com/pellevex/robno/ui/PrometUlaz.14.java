package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements
		ActionListener {

	private String vrprom = "";// vrsta prometa
	private double prsProdcena = 0.00; // povoljne cijene - ekskluzivni nivo
	// cijene
	private boolean katalog = false;

	private int sifran;
	private double pdv;
	private double pom_akciza = 0.00;
	private double pom_taksa = 0.00;
	double pom_nabavnaCena;
	double pom_malcen;
	double prenosna_nabavna_cena;

	private String nomenNaziv = "";
	private String jm = "";
	private double kompak = 0.00;
	private double ukalkmarza = 0.00;
	private double zapremina = 0.00;
	double zalihe;
	double zalihe_prenosnog;

	private String serija = "";
	private Date rok_trajanja;
	
	// TXT polja
	private JTextField txtBar;

	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranUkMarza;

	private JTextField txtSifranKompak;
	private JTextField txtZalihe;
	private JTextField txtZalihePrs;
	private JTextField txtKatalog;

	private JTextField txtFaktcen;
	private JTextField txtMalcen;
	private JTextField txtAkciza;
	private JTextField txtTaksa;

	private JTextField txtFaktcenr;
	private JTextField txtPrsCijena;
	private JTextField txtNabcen;
	private JTextField txtPorezProcenat;

	private JTextField txtCijenaDrugogSkladista;
	// stara cijena za artikle koji se prenose u drugo skladiste
	private double cijenaDrugogSkladista = 0.00;

	// SALDO
	private JTextField txtSaldoIznfakt;
	private JTextField txtSaldoIznrab;
	private JTextField txtSaldo;
	private JTextField txtSaldoIznred;
	private JTextField txtSaldoUlPDV;
	private JTextField txtSaldoNabIznos;
	private JTextField txtSaldoIznrazd;
	private JTextField txtSaldoIznmald;

	// ROK TRAJANJA
	private JTextField txtRokTrajanja;

	// vrijednosti za SALDO NACRTU
	private double sum_iznrabatw1;
	private double sum_iznrazdw1;
	private double sum_akcizaw1;
	private double sum_taksaw1;
	private double sum_iznfaktw1;
	private double sum_iznredw1;
	private double sum_iznred1w1;
	private double sum_iznmaldw1;
	CursorTableModel kursorZaListu;
	private boolean opcija_velicina = false;

	// bolnice

	boolean opcijaBolnica = false;
	private JTextField txtPreostaloOdUgovora;
	private JTextField txtPreuzeto;
	private JTextField txtUkupnoOdUgovora;
	private boolean ugovornomen;
	private double kolicinaUgovor;
	private double vecPreuzeto = 0.0;

	private Velicine velicine;

	public void naEkranTab2() {
		if (opcija_velicina) {
			velicine.naEkranTab2(spoljnaPronadjena);
		}
		// Barcode and expiry are written only for a non-empty serija with the option on; otherwise
		// they keep what they held before.
		if (serija.length() != 0 && Opcije.serija) {
			txtBar
			.setText(sifran != 0 ? String
					.valueOf(sifran) : "");
			txtRokTrajanja
			.setText(rok_trajanja != null ? Util.formatDate(rok_trajanja)
					: "");

		}
		txtSifran.setText(spoljnaPronadjena ? String.valueOf(sifran)
				: "");
		txtSifranNatpis.setText(spoljnaPronadjena ? String
				.valueOf(nomenNaziv) : "");
		txtSifranKompak.setText(spoljnaPronadjena ? String
				.valueOf(kompak) : "");
		txtSifranJedMj
		.setText(spoljnaPronadjena ? String.valueOf(jm) : "");
		// Under bost the displayed margin is ukalkmarza plus zapremina.
		txtSifranUkMarza
		.setText(spoljnaPronadjena ? String
				.valueOf(Dodatak.bost() ? ukalkmarza
						+ zapremina : ukalkmarza) : "");

		if (Dodatak.siki()) {
			txtKatalog.setText(spoljnaPronadjena && katalog ? "D" : "N");
		}
		txtPorezProcenat.setText(spoljnaPronadjena ? String.valueOf(pdv) : "");

		SystemOut.println("Akcizzzzzzzzzzzzzzzza--------------- " + pom_akciza);

		txtAkciza.setText(spoljnaPronadjena ? String.valueOf(pom_akciza)
				: "");
		txtTaksa.setText(spoljnaPronadjena ? String.valueOf(pom_taksa)
				: "");
		// Price fields are refilled only for a new item, so an item already in the list keeps the
		// prices entered for it.
		if (!stavkaPronadjena) {
			// Purchase price: "PU" always takes prenosna_nabavna_cena. Otherwise a non-zero
			// pom_nabavnaCena is used, and a zero one falls back to pom_malcen, except under
			// falcon, where it stays zero. Example: 0 and 12.5 give "12.5", or "0.0" under falcon.
			txtNabcen
			.setText(spoljnaPronadjena ? vrprom
					.equalsIgnoreCase("PU") ? String
							.valueOf(prenosna_nabavna_cena) : pom_nabavnaCena != 0 ? String
									.valueOf(pom_nabavnaCena) : String
									.valueOf(Dodatak.falcon() ? pom_nabavnaCena : pom_malcen) : "");
		}
		// Copies txtNabcen, so it must run after txtNabcen is filled.
		if (!stavkaPronadjena)
			txtFaktcen.setText(txtNabcen.getText());
		if (!stavkaPronadjena)
			txtFaktcenr.setText(txtNabcen.getText());
		if (!stavkaPronadjena)
			txtMalcen
			.setText(spoljnaPronadjena ? String.valueOf(pom_malcen)
					: "");
		txtZalihe.setText(spoljnaPronadjena ? String.valueOf(zalihe)
				: "");
		txtZalihePrs
		.setText(spoljnaPronadjena ? String
				.valueOf(zalihe_prenosnog) : "");
		// povoljne cijene - ekskluzivni nivo cijene
		if (Dodatak.sk_group() || Opcija.ukljuceno(Opcija.API_REZERVACIJA))
			txtPrsCijena
			.setText(spoljnaPronadjena ? String.valueOf(prsProdcena)
					: "");

		txtCijenaDrugogSkladista.setText(spoljnaPronadjena ? String
				.valueOf(cijenaDrugogSkladista) : "");

		if (Dodatak.trend()) {
			potvrda.odreaguj = false;
		}
		// bolnica: kolicine po ugovoru
		if (opcijaBolnica) {
			if (ugovornomen) {
				txtUkupnoOdUgovora.setText(String
						.valueOf(kolicinaUgovor));
				txtPreuzeto.setText(String.valueOf(vecPreuzeto));
				// Remaining contract quantity, rounded to two places. Example: 100 - 37.456 shows
				// 62.54.
				txtPreostaloOdUgovora.setText(String
						.valueOf(NumberUtil.round(
								kolicinaUgovor - vecPreuzeto, 2)));
			} else {
				// Cleared so figures from a previous contract article are not left on screen.
				txtUkupnoOdUgovora.setText("");
				txtPreuzeto.setText("");
				txtPreostaloOdUgovora.setText("");
			}
		}

		// Runs last, after every field is filled, so onShow and the totals see the current values.
		onShow();
		podesiSaldo();

	}

	@Override
	public void podesiSaldo() {

		Map<String, Double> saldaKolona;
		// VALUTA_PRODIZNOS is summed only under pass, the only case in which it is read below.
		if (Dodatak.pass()) {
			saldaKolona = Procedure
			.vratiSaldoZaKolone(
					kursorZaListu,
					new String[] { "IZNRABAT", "IZNRAZD", "AKCIZA",
							"TAKSA", "VALUTA_PRODIZNOS", "Fakt_iznos",
							"IZNRED", "IZNRED1", "ULPDV", "Iznos" });
		} else {
			saldaKolona = Procedure
			.vratiSaldoZaKolone(
					kursorZaListu,
					new String[] { "IZNRABAT", "IZNRAZD", "AKCIZA",
							"TAKSA", "Fakt_iznos", "IZNRED", "IZNRED1",
							"ULPDV", "Iznos" });
		}
		sum_iznrabatw1 = NumberUtil.round(saldaKolona.get("IZNRABAT"), 2);
		sum_iznrazdw1 = NumberUtil.round(saldaKolona.get("IZNRAZD"), 2);
		sum_akcizaw1 = NumberUtil.round(saldaKolona.get("AKCIZA"), 2);
		sum_taksaw1 = NumberUtil.round(saldaKolona.get("TAKSA"), 2);
		sum_iznfaktw1 = NumberUtil.round(saldaKolona.get("Fakt_iznos"), 2);
		sum_iznredw1 = NumberUtil.round(saldaKolona.get("IZNRED"), 2);
		sum_iznred1w1 = NumberUtil.round(saldaKolona.get("IZNRED1"), 2);
		sum_iznmaldw1 = NumberUtil.round(saldaKolona.get("Iznos"), 2);

		// Under pass the invoice total shows the currency sum; sum_iznfaktw1 still feeds the
		// balances below.
		txtSaldoIznfakt
		.setText(Dodatak.pass() ? NumberUtil.round((saldaKolona
				.get("VALUTA_PRODIZNOS")), 2)
				+ "" : this.sum_iznfaktw1 + "");
		txtSaldoIznrab.setText(this.sum_iznrabatw1 + "");
		// Balance is invoice minus rebate. Example: 1000 - 50 shows 950.0.
		txtSaldo.setText(NumberUtil.round(this.sum_iznfaktw1
				- this.sum_iznrabatw1, 2)
				+ "");
		txtSaldoIznred.setText(NumberUtil.round(this.sum_iznredw1
				+ this.sum_iznred1w1, 2)
				+ "");

		txtSaldoUlPDV.setText(NumberUtil.round(
				saldaKolona.get("ULPDV"), 2)
				+ "");
		txtSaldoNabIznos.setBackground(Color.YELLOW);
		// Purchase total is invoice - rebate + both IZNRED columns + ULPDV, rounded once at the
		// end. ULPDV enters unrounded. Example: 1000 - 50 + 20 + 5 + 195 = 1170.0.
		txtSaldoNabIznos.setText(NumberUtil.round(this.sum_iznfaktw1
				- this.sum_iznrabatw1 + this.sum_iznredw1
				+ this.sum_iznred1w1 + saldaKolona.get("ULPDV"), 2)
				+ "");
		txtSaldoIznrazd.setText(sum_iznrazdw1 + "");
		txtSaldoIznmald.setText(sum_iznmaldw1 + "");
		// Called after this class has set its own totals.
		super.podesiSaldo();
	}
}
