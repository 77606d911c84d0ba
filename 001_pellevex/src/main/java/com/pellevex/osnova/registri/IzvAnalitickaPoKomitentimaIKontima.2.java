package com.pellevex.osnova.registri;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report screen for the analytics by clients and accounts: builds the report buttons and
 * filter options, reads the entered filter values and validates them.
 */
@SuppressWarnings("serial")
public class IzvAnalitickaPoKomitentimaIKontima extends IzvjestajMrezaFrame {

	private JTextField txtSifrak, txtSifrakNatpis;
	private JTextField txtPutnik, txtPutnikDo, txtPutnikNatpis;
	private JTextField txtKonto, txtKontoNatpis;
	private JTextField txtDatumOd, txtDatumDo;
	private JTextField txtIznosOd, txtIznosDo;
	private JTextField txtKupac, txtKupacNatpis;
	private JTextField txtSaldo, txtSaldoDuguje, txtSaldoPotraz;
	private JRadioButton radioDatumDok, radioDatumNalog, radioDatumValute, radioDatumRacun, radioDatumDokSort,
			radioDatumValutaSort;
	private JRadioButton radioNazivKomt, radioSifraKomt;
	private JRadioButton radioSaM1, radioBezM1, radioSviM1, radioSaUg, radioBezUg, radioSviUg;
	private JRadioButton radioSaM2, radioBezM2, radioSviM2, radioSaMo, radioBezMo, radioSviMo;
	private JTextField txtKamata;
	private JTextField txtUgovor;

	private int sifrak = 0;
	private int putnik = 0;
	private int putnikDo = 0;
	private String konto = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int ugovor = 0;
	private int kupac = 0;
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0;
	private double iznosOd = 0;
	private double iznosDo = 0;
	private String opc_datum = "";
	private String opc_komt1 = "";
	private String opc_komt2 = "";
	private String kamata = "";

	/**
	 * Builds the two columns of report buttons. Which buttons appear depends on the add-on and
	 * option flags when the layout is built.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {

		// main panel
		JPanel panelGlavni = createBorderPane();

		// buttonpanel
		JPanel dugmadPrvaKolona = createGridPane(0, 1);
		JPanel dugmadDrugaKolona = createGridPane(0, 1);

		// izvjestaji kolona 1

		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		// With the currency option on and not piramida, the currency report is used. Otherwise
		// falcon gets its own report, and everyone else gets the default.
		dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont i komitentima",
				opcija_carina_devize && !Dodatak.piramida() ? "analitikapokontuikomDevize"
						: Dodatak.falcon() ? "analitikapokontuikomFalcon" : "analitikapokontuikom")));
		if (Dodatak.lykos()) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kont i komitentima-eng", "analitikapokontuikom-eng")));
		}
		dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit-otvoreno",
				opcija_carina_devize && !Dodatak.piramida() ? "analitikapokontuikomDevizeRacun"
						: Dodatak.falcon() ? "analitikapokontuikomFalcon" : "analitikapokontuikom")));
		if (Dodatak.termonova()) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Opomena - otvorene stavke", opcija_carina_devize
							? "finansije/analitikapokontuikomDevize" : "finansije/analitikapokontuikomOp1")));
			dugmadPrvaKolona.add(
					createButton(new DoActionMreza(this, "Opomena pred tužbu", opcija_carina_devize
							? "finansije/analitikapokontuikomDevize" : "finansije/analitikapokontuikomOp2")));
		}
		if (Dodatak.piramida()) {
			dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont i komitentima Devize",
					"analitikapokontuikomDevize")));
		}
		dugmadPrvaKolona.add(createButton(new DoActionMreza(this, "Analitika po kont/komit(račun)",
				opcija_carina_devize ? "analitikapokontuikomDevizeRacun" : "analitikapokontuikomRacun")));
		dugmadPrvaKolona.add(
				createButton(new DoActionMreza(this, "Analitika po kont/komit(dat.nal)", "AnalitikaPoKontuKomDatn")));
		dugmadPrvaKolona
				.add(createButton(new DoActionMreza(this, "Total po kontima i komitentima", "totalpokonikom")));
		dugmadPrvaKolona
				.add(createButton(new DoActionMreza(this, "Total po kont/komit bez nula", "totalpokonikom")));

		if (!Dodatak.piramida()) {
			dugmadPrvaKolona
					.add(createButton(new DoActionMreza(this, "Total po kont/komit negativan", "totalpokonikom")));
		}
		if (Dodatak.dragstes() || Dodatak.hermes()) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kont/komit negativan", "analitikapokontuikom")));
		}

		// The cash register report needs MEDIKOFARM and any version except "B", ignoring case.
		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
			dugmadPrvaKolona
					.add(createButton(
							new DoActionMreza(this, "Analitika po komit.(KASA)", "analitikapokontuikomKASA")));

		if (kasaKupac && kasaKupacKredit == 2) {
			dugmadPrvaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po komitentu i kupcu", "AnalitikaPoKupcu")));
			dugmadPrvaKolona
					.add(createButton(new DoActionMreza(this, "Total po komitentu i kupcu", "TotalPoKupcu")));
		}

		// izvjestaji kolona 2
		dugmadDrugaKolona = createGridPane(0, 1);
		dugmadDrugaKolona
				.add(createButton(new DoActionMreza(this, "Analitika po komitentima i kontima", "analitikapokomitentu")));
		dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika po kontu i komit. bez nula",
				opcija_carina_devize ? "analitikapokontuikomDevize" : "analitikapokontuikom")));
		dugmadDrugaKolona
				.add(createButton(new DoActionMreza(this, "Total po komitentu i kontu", "totalpokomikon")));
		if (Dodatak.d_krusik()) {
			dugmadDrugaKolona.add(
					createButton(new DoActionMreza(this, "Komitentu i kontu(SALDO)", "totalpokomikonSaldo")));
		}
		dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt",
				"analitikapokontuiputniku")));
		dugmadDrugaKolona.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt bez nula",
				"analitikapokontuiputniku")));
		if (Dodatak.msprom()) {
			dugmadDrugaKolona
					.add(createButton(new DoActionMreza(this, "Analitika-kont, putn i komt - procenat",
							"analitikapokontuiputnikuprocenat")));
		}
		dugmadDrugaKolona
				.add(createButton(new DoActionMreza(this, "Total po kontu,putniku i komt", "totalpokoniputnik")));
		if (Dodatak.dragstes() || Dodatak.hermes()) {
			dugmadDrugaKolona
					.add(createButton(new DoActionMreza(this, "Total po kont/komit pozitivan", "totalpokonikom")));
		}

		if (Dodatak.dragstes() || Dodatak.hermes()) {
			dugmadDrugaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kont/komit pozitivan", "analitikapokontuikom")));
		}

		dugmadDrugaKolona.add(createButton(
				new DoActionMreza(this, "Total po kontu/komit-za zatvaranje", "totalpokonikom")));

		if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B"))
			dugmadDrugaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po komit.(BONUS)", "analitikapokontuikomBonus")));

		if (kasaKupac && kasaKupacKredit == 2) {
			dugmadDrugaKolona.add(createButton(
					new DoActionMreza(this, "Analitika po kupcu bez nula", "AnalitikaPoKupcu")));
			dugmadDrugaKolona
					.add(createButton(new DoActionMreza(this, "Total po kupcu bez nula - KREDIT", "TotalPoKupcu")));
		}

		// both button columns get the same number of rows
		int max_comp_count = Math.max(dugmadPrvaKolona.getComponentCount(), dugmadDrugaKolona.getComponentCount());
		// Both columns get as many rows as the longer one so their buttons line up. For example,
		// 12 and 9 buttons give two 12-row grids, and the shorter column leaves 3 cells empty.
		dugmadPrvaKolona.setLayout(new GridLayout(max_comp_count, 1));
		dugmadDrugaKolona.setLayout(new GridLayout(max_comp_count, 1));

		panelGlavni.add(dugmadPrvaKolona, BorderLayout.WEST);
		panelGlavni.add(dugmadDrugaKolona, BorderLayout.EAST);

		// layout within container
		aContainer.add(panelGlavni);
	}

	/**
	 * Builds the date choice and the filter radio groups. Each list becomes one exclusive group.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {

		JPanel borderOstali = createBorderPane();
		JPanel gridOstali = createGridPane(0, 1);

		JPanel borderDatum = createBorderPane();
		JPanel gridDatum = createGridPane(1, 1);

		JPanel borderKonacni = createBorderPane();

		ArrayList<JRadioButton> rBtns = new ArrayList<>();

		// datum
		rBtns.add(radioDatumDok);
		rBtns.add(radioDatumNalog);
		rBtns.add(radioDatumValute);
		rBtns.add(radioDatumRacun);
		// The four date choices form one group in a 2 by 2 grid.
		gridDatum.add(SwingUtil.createRadioGroupPane(rBtns, 2, 2));

		if (Dodatak.falcon()) {
			rBtns = new ArrayList<>();
			rBtns.add(radioDatumDokSort);
			rBtns.add(radioDatumValutaSort);
			gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));
		}

		// po cemu soritirati
		rBtns = new ArrayList<>();
		rBtns.add(radioNazivKomt);
		rBtns.add(radioSifraKomt);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<>();

		rBtns.add(radioSaM1);
		rBtns.add(radioBezM1);
		rBtns.add(radioSviM1);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		// ugovor
		rBtns = new ArrayList<>();
		rBtns.add(radioSaUg);
		rBtns.add(radioBezUg);
		rBtns.add(radioSviUg);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<>();
		rBtns.add(radioSaM2);
		rBtns.add(radioBezM2);
		rBtns.add(radioSviM2);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		rBtns = new ArrayList<>();
		rBtns.add(radioSaMo);
		rBtns.add(radioBezMo);
		rBtns.add(radioSviMo);
		gridOstali.add(SwingUtil.createRadioGroupPane(rBtns, false));

		borderDatum.add(gridDatum, BorderLayout.NORTH);
		borderOstali.add(gridOstali, BorderLayout.NORTH);

		borderKonacni.add(borderDatum, BorderLayout.NORTH);
		borderKonacni.add(gridOstali, BorderLayout.SOUTH);

		aContainer.add(borderKonacni);
	}

	/**
	 * Builds the bottom row with actions and the debit, credit and balance totals.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel row = createFlowPane();

		row.add(createButton(new StampacAction(this, "Štampač", txtSifrak)));

		// Users with application authorization 6 or 7 get no closing button. The label width grows
		// as buttons are left out, so the total fields stay in place: 355 with two buttons, 455
		// with one, 550 with none.
		if ((Procedure.kor_ovl_apl != 6) && (Procedure.kor_ovl_apl != 7)) {
			row.add(createButton(new IzvStampaPodatakaAction(this, "Zatvaranje", "zatvaranje")));

			if (Dodatak.dragstes()) {
				row.add(createButton(new IzvStampaPodatakaAction(this, "Slanje email-a", "mail")));
				row.add(SwingUtil.createJLabel("Ukupno:", 355, 14, Color.red));
			} else {
				row.add(SwingUtil.createJLabel("Ukupno:", 455, 14, Color.red));
			}
		} else {
			row.add(SwingUtil.createJLabel("Ukupno:", 550, 14, Color.red));
		}

		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("", 10));

		aContainer.add(row);
	}

	/**
	 * Copies screen values into the filter fields used to build the report query.
	 */
	@Override
	public void saEkrana() {
		// Blank or non-numeric codes become 0, which the checks treat as not entered.
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		putnikDo = NumberUtil.strToIntDef(txtPutnikDo.getText().trim(), 0);
		// An empty account becomes null, which means no account filter.
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// Interest is read only for komunalac_bn, the only case where its field is used.
		if (Dodatak.komunalac_bn()) {
			kamata = TextUtil.nullIfEmpty(txtKamata.getText());
		}

		iznosOd = NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(), 0);
		iznosDo = NumberUtil.strToDoubleDef(txtIznosDo.getText().trim(), 0);

		// These fragments are SQL column expressions, padded with spaces for concatenation. If
		// none of the first three buttons is selected, the currency date column is used.
		opc_datum = radioDatumDok.isSelected() ? " NAL.DATD "
				: (radioDatumNalog.isSelected() ? " NAL.DATN "
						: (radioDatumRacun.isSelected() ? " NAL.DATUM_RACUNA " : " NAL.VALUTA"));
		opc_komt1 = radioNazivKomt.isSelected() ? " K.NAZIV " : " K.SIFRA ";
		// This is the secondary sort key, always the opposite of opc_komt1. With name selected the
		// order is " K.NAZIV " then " K.SIFRA ".
		opc_komt2 = radioNazivKomt.isSelected() ? " K.SIFRA " : " K.NAZIV ";
		// The customer code is read only in that same mode, so otherwise kupac keeps its previous
		// value.
		if (kasaKupac && kasaKupacKredit == 2)
			kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);

		// The contract number is read only for termonova.
		if (Dodatak.termonova())
			ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(), 0);
	}

	/**
	 * Validates the filters entered so far, up to aControl. Returns false after showing a message
	 * and moving focus to the first bad field. Each early "return true" marks where a field sits
	 * in that order.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation runs in field order and stops at the field being left, so only the fields
		// before aControl are checked. Leaving the client code field checks nothing yet.
		if (aControl == txtSifrak)
			return true;

		// All fields are re-read first, so every check below sees current screen values.
		saEkrana();
		// A code of 0 means no filter. A nonzero code whose description field stayed empty is
		// treated as unknown.
		if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		// The customer field takes part only when kasaKupac is set and kasaKupacKredit is 2,
		// matching the buttons built for that case.
		if (kasaKupac && kasaKupacKredit == 2) {
			if (aControl == txtKupac)
				return true;
			if (kupac != 0 && txtKupacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru grupe kupca.");
				SwingUtil.setFocusTo(txtKupac, true);
				return false;
			}
		}
		if (aControl == txtPutnik)
			return true;
		if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru putnika.");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}

		if (aControl == txtPutnikDo)
			return true;
		if (aControl == txtKonto) {
			// For toda users with authorization 2, the account filter is forced to a fixed list
			// and locked when the account field is left.
			if (Dodatak.toda() && Procedure.ovlascenje == 2) {
				txtKonto.setText("2010,2020,2030,2040");
				txtKonto.setEditable(false);
			}
			return true;
		}

		// a list of accounts separated by commas has no single description
		if (konto != null) {
			if (txtKontoNatpis.getText().length() == 0 && !txtKonto.getText().contains(",")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru konta.");
				SwingUtil.setFocusTo(txtKonto, true);
				return false;
			}
		}

		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		// With the KRUSIK_KASA option and authorization level 3, an account starting with "201" is
		// required. An empty field is null here, so it is rejected too.
		if (opcKrusik && ((konto == null) || !konto.startsWith("201")) && Procedure.ovlascenje == 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// The check is strict, so equal start and end dates are accepted as a one-day range.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (Dodatak.komunalac_bn() && (aControl == txtKamata)) {
			saldo();
			return true;
		}

		// Leaving the amount-from field recalculates the totals, unless komunalac_bn does that
		// when leaving the interest field.
		if (aControl == txtIznosOd) {
			if (!Dodatak.komunalac_bn()) {
				saldo();
			}

			return true;
		}

		if (aControl == txtIznosDo)
			return true;

		return true;
	}
}
