package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTextField;

/**
 * Entry form for a predracun document: it looks up items, taxes, prices and stock for each line,
 * shows running totals and deletes a document line by line.
 */
public class PrometPredUlaz extends PrometFrame implements ActionListener {
	private String vrprom = "";
	private int sklaid = 0;
	private int veznoid = 0;
	private int predracid = 0;

	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	private int dok = 0;
	private int sifran;
	private String bar;
	private String poreskaTarifa = "";
	private double pdv;
	private String komt_entitet;
	private boolean oznakciza;
	private double sum_iznrabatw1, sum_iznrazdw1, sum_akcizaw1, sum_taksaw1, sum_iznfaktw1, sum_iznredw1, sum_iznred1w1,
			sum_iznmaldw1;
	private String nomenNaziv = "";
	private String jm = "";
	private double kompak = 0;
	private double ukalkmarza = 0.0;
	private double zapremina = 0.0;
	private double pom_akciza = 0;
	private double pom_taksa = 0;
	private String vrsta_skla = "", vrsta_skla_prs = "";
	double pom_nabavnaCena;
	double pom_malcen;
	double prenosna_nabavna_cena;
	double zalihe, lager;
	boolean opcija_pu_nabcen_mm = false;
	private String oznakaArtikla = "";

	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtSifrak;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranUkMarza;
	private JTextField txtSifranAkcija;
	private JTextField txtSifranKompak;
	private JTextField txtZalihe;
	private JTextField txtFaktcen;
	private JTextField txtRazcen;
	private JTextField txtMalcen;
	private JTextField txtIznmald;
	private JTextField txtOzn2;
	private JTextField txtTrosmal;
	private JTextField txtIznred;
	private JTextField txtTrosmal1;
	private JTextField txtIznred1;
	private JTextField txtAkciza;
	private JTextField txtTaksa;
	private JTextField txtFaktcenr;
	private JTextField txtNabcen;
	private JTextField txtPorezProcenat;
	private JTextField txtCijenaDrugogSkladista;
	private double cijenaDrugogSkladista = 0.0;
	private JTextField txtSaldoIznfakt;
	private JTextField txtSaldoIznrab;
	private JTextField txtSaldo;
	private JTextField txtSaldoIznred;
	private JTextField txtSaldoUlPDV;
	private JTextField txtSaldoIznrazd;
	private JTextField txtSaldoIznmald;

	CursorTableModel kursorZaListu;						// upit nad tabelom
	private int godina = 0;
	private boolean fab_broj = false;

	@Override
	protected void configureTable() {					// staticka postavka tabele
		// A column count of 0 means no query has been set on the table yet, so the layout is left
		// alone until there is data.
		if (kursorZaListu.getColumnCount() != 0) {		// da li radi reset, odnosno da li je postavljen upit nad tabelom
			tblSpisak.setModel(kursorZaListu);			// postavlja model za tablu
																// utvrdjuje se zeljena postavka tabele
			SwingUtil.setColumn(tblSpisak, "Rbr", 3, 5, 40);
			SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
			// Serija and Fab_broj columns are laid out only when those features are on.
			if (Opcije.serija) {
				SwingUtil.setColumn(tblSpisak, "Serija", 45, 55, 95);
			}
			if (fab_broj) {
				SwingUtil.setColumn(tblSpisak, "Fab_broj", 45, 55, 95);
			}
			SwingUtil.setColumn(tblSpisak, "Naziv", 70, 150, 250);
			SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Fakt_" + Nazivi.cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Rabat%", 10, 35, 50);
			SwingUtil.setColumn(tblSpisak, "T", 3, 5, 20);
			SwingUtil.setColumn(tblSpisak, "Marza%", 10, 35, 60);
			SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
			SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);
			// A width of 0 hides a column while keeping it in the model, so its values stay
			// readable by row index.
			SwingUtil.setColumn(tblSpisak, "LAGER", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMTID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);      	//neprikazane kolone
			SwingUtil.setColumn(tblSpisak, "JCIBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ODNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DPOR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAKTCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNFAKT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RABAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TROSMAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRED", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TROSMAL1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZN2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ULPDVTROS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PRODCENA", 0, 0, 0);	// kraj neprikazanih kolona
			super.configureTable();
		}
	}

	protected void gotFocus(Component aControl, Component aPrevControl) {

	}

	protected void lostFocus(Component aControl, Component aNextControl) {
		if (aControl == txtRbr) {
			// For PU, PI, or robnomat documents other than UL, leaving Rbr for anything but Bar or
			// Razcen passes through Dpo and leaves focus on Dok.
			if (aNextControl != txtBar && aNextControl != txtRazcen
					&& (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI") || (Opcije.robnomat && !vrprom.equalsIgnoreCase("UL")))){
				// ako nastavljamo za PU i PI na datum prijema
				SwingUtil.setFocusTo(txtDpo, true);
				SwingUtil.setFocusTo(txtDok, true);

			}
			// Other document types go to Sifrak instead, unless ICM is on.
			if (aNextControl != txtBar && aNextControl != txtRazcen && !vrprom.equalsIgnoreCase("PU")
					&& !vrprom.equalsIgnoreCase("PI") && !(Opcije.robnomat) && !Opcija.ukljuceno(Opcija.ICM)) {
				// ako nastavljamo
				SwingUtil.setFocusTo(txtSifrak, true);
			}
			return;
		}
		
		// Oznaka "T" makes the four cost fields focusable and opens them, starting with Trosmal.
		if (aControl == txtOzn2 && aNextControl == txtRazcen) {
			if (txtOzn2.getText().trim().equalsIgnoreCase("T")) {
				txtIznred1.setFocusable(true);
				txtTrosmal1.setFocusable(true);
				txtIznred.setFocusable(true);
				txtTrosmal.setFocusable(true);
				SwingUtil.setFocusTo(txtTrosmal, true);
				return;
			}
		}

		if (aControl == txtTrosmal && aNextControl != txtIznred) {
			// iskljucenje polja TROSMALI
			SwingUtil.setFocusTo(txtOzn2, true);
			return;
		}
		
		if (aControl == txtIznred1 && aNextControl == txtRbr) {
			// da ne prelazi na polje Rabat / AA
			SwingUtil.setFocusTo(txtRazcen, true);
			return;
		}

		if (aControl == txtRazcen && aNextControl == txtOzn2) {
			if(txtOzn2.getText().trim().equalsIgnoreCase("T")){
				SwingUtil.setFocusTo(txtIznred1, true);
				return;
			}
		}
		
		// For FR, leaving Iznmald back toward Malcen starts the next line at Bar.
		if (aControl == txtIznmald && vrprom.equalsIgnoreCase("FR") && aNextControl == txtMalcen) {
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return;
		}

	}

	// cita podatke o artiklu, porezu, cijenama i zalihama za uneseni bar kod
	public boolean citanjeTab2() {
		saEkrana();
		// Bar "0" returns before any lookup, so every item field keeps its previous value.
		if (bar.equalsIgnoreCase("0")) {
			return false;
		}
		dodajUslov("ID", Procedure.nadjiNomenId(bar));
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		// Akciza and taksa are read only for INO partners and are 0 for all others; komt_entitet
		// must not be null here.
		pom_akciza = spoljnaPronadjena && komt_entitet.equalsIgnoreCase("INO") ? rs.getDoubleAtCol("AKCIZA") : 0;
		pom_taksa = spoljnaPronadjena && komt_entitet.equalsIgnoreCase("INO") ? rs.getDoubleAtCol("TAKSA") : 0;
		oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
		String proizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
		// Items with PROIZVOD "U" always show the mark "-", whatever OZNAKA holds.
		if (proizvod.equalsIgnoreCase("U")) {
			oznakaArtikla = "-";
		}
		kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
		ukalkmarza = spoljnaPronadjena ? rs.getDoubleAtCol("UKALKMARZA") : 0;
		zapremina = spoljnaPronadjena ? rs.getDoubleAtCol("ZAPREMINA") : 0;
		oznakciza = spoljnaPronadjena ? rs.getBoolEunAtCol("OZNAKCIZA") : false; // default je false
		// A nonzero POLJOPRIVPORID on the partner replaces the item's tax ID before the tax rate
		// is read.
		if (komtid != 0) {
			dodajUslov("ID", komtid);
			CursorTableModel rs_komt = findCol("komt", "POLJOPRIVPORID");
			if (rs_komt.getIntAtCol("POLJOPRIVPORID") != 0)
				porezid = rs_komt.getIntAtCol("POLJOPRIVPORID");
		}
		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
		poreskaTarifa = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
		// When the source warehouse is M and the target is not, prices come from the source type
		// with sklaid 0 unless pu_nabcen is set.
		if (vrsta_skla_prs.equalsIgnoreCase("M") && !vrsta_skla.equalsIgnoreCase("M") && !(Opcije.pu_nabcen) && 
				!(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs))) {
			Procedure.cenaNomen(nomenid, 0, godina, vrsta_skla_prs);
		} else {
			Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		}
		// cenaNomen returns its prices through static fields, so they must be copied right after
		// each call because the next call overwrites them.
		pom_nabavnaCena = Procedure.pom_nabavna_cena;
		pom_malcen = Procedure.pom_prodajna_cena;
			
		// prodajna cijena drugog skladista
		
		boolean prodcen_drugo_skla = Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ);
		// The option's value holds a warehouse ID as a double, and the cast drops any fraction; 0
		// means no warehouse was set.
		int pom_sklaid = (int) (Opcija.ukljuceno(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) ? Opcija.vrednostDouble(Opcija.PRODAJNA_CENA_DRUGO_SKLADISTE_ULAZ) : 0);	//ID skladista kod kog se na ulazu u VP skladiste uzima prodajna cijena
		
		// With no warehouse in the option, a PU between two V warehouses takes the selling price
		// with sklaid 0.
		if (prodcen_drugo_skla && pom_sklaid == 0 && vrprom.equalsIgnoreCase("PU") && vrsta_skla.equalsIgnoreCase("V") && vrsta_skla_prs.equalsIgnoreCase("V")) {	// skladiste nije zadato u opciji
			Procedure.cenaNomen(nomenid, 0, godina, vrsta_skla);
			pom_malcen = Procedure.pom_prodajna_cena;
		} else if (prodcen_drugo_skla && pom_sklaid != 0 && vrsta_skla.equalsIgnoreCase("V")) {
			// The other warehouse's price replaces the selling price only when one was found here.
			if (pom_malcen != 0) {
				Procedure.cenaNomen(nomenid, pom_sklaid, godina, vrsta_skla);
				// VAT is taken out of the gross price: 121 at 21% gives 121 - 121*21/121 = 100.
				pom_malcen = NumberUtil.round(Procedure.pom_prodajna_cena - (Procedure.pom_prodajna_cena * pdv / (100 + pdv)), 2); // skida PDV, uzima se cijena bez PDV-a
			}
		}

		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// Available stock leaves out reservations, but lager keeps them: 10 in, 3 out and 2
		// reserved give zalihe 5 and lager 7.
		zalihe = spoljnaPronadjena ? NumberUtil
				.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3) : 0;
		lager = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;

		// The linked warehouse adds to zalihe only; lager stays the stock of this warehouse alone.
		if (veznoid != 0) { // ukoliko je povezano skladiste, po tom pretrazuji
			dodajUslov("SKLAID", veznoid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			zalihe += spoljnaPronadjena
					? NumberUtil.round(
							rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ") - rs.getDoubleAtCol("KOLREZ"), 3)
					: 0;		
		}

		// After any bar other than "0" the lookups count as found, even if no row matched, so the
		// screen shows the zero defaults.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

	public void naEkranTab2() {
		txtSifran.setText(spoljnaPronadjena ? (sifran) + "" : "");
		txtSifranNatpis.setText(spoljnaPronadjena ? (nomenNaziv) + "" : "");
		txtSifranKompak.setText(spoljnaPronadjena ? (kompak) + "" : "");
		txtSifranJedMj.setText(spoljnaPronadjena ? (jm) + "" : "");
		txtSifranUkMarza.setText(spoljnaPronadjena ? (ukalkmarza) + "" : "");
		txtPorezProcenat.setText(spoljnaPronadjena ? (pdv) + "" : "");
		txtAkciza.setText(spoljnaPronadjena ?  (pom_akciza) + "" : "");
		txtTaksa.setText(spoljnaPronadjena ?  (pom_taksa) + "" : "");
		if (!stavkaPronadjena) {
			// For PU the transfer purchase price is shown; otherwise it is the purchase price, or
			// the selling price when the purchase price is 0. Lines already entered keep the
			// prices they have.
			txtNabcen.setText(spoljnaPronadjena ?
					vrprom.equalsIgnoreCase("PU") ? prenosna_nabavna_cena + "":
					pom_nabavnaCena != 0 ? pom_nabavnaCena + "" :
					pom_malcen + "" : ""); // ukoliko stavka nije pronadjena, u
											// ovo polje se smjesta pronadjena
											// cijena
		}
		// ukoliko stavka nije pronadjena, u ova polja se smjesta pronadjena
		// cijena
		if (!stavkaPronadjena) {
			// This copies the text set just above, so Nabcen must be filled first.
			txtFaktcen.setText(txtNabcen.getText());
		}
		if (!stavkaPronadjena) {
			txtFaktcenr.setText(txtNabcen.getText());
		}
		if (!stavkaPronadjena) {
			txtMalcen.setText(spoljnaPronadjena ? (pom_malcen) + "" : "");
		}
		txtZalihe.setText(spoljnaPronadjena ? (zalihe) + "" : "");
		// Items marked for excise get a yellow background.
		txtSifranAkcija.setBackground(oznakciza && spoljnaPronadjena ? Color.yellow : pozadina);

		txtCijenaDrugogSkladista.setText(spoljnaPronadjena ? cijenaDrugogSkladista + "" : "");

		onShow();
		podesiSaldo();
	}

	@Override
	public void podesiSaldo() {
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(kursorZaListu, new String[] { "IZNRABAT",
				"IZNRAZD", "AKCIZA", "TAKSA", "Fakt_iznos", "IZNRED", "IZNRED1", "ULPDV", "Iznos" });
		sum_iznrabatw1 = NumberUtil.round(saldaKolona.get("IZNRABAT"), 2);
		sum_iznrazdw1 = NumberUtil.round(saldaKolona.get("IZNRAZD"), 2);
		sum_akcizaw1 = NumberUtil.round(saldaKolona.get("AKCIZA"), 2);
		sum_taksaw1 = NumberUtil.round(saldaKolona.get("TAKSA"), 2);
		sum_iznfaktw1 = NumberUtil.round(saldaKolona.get("Fakt_iznos"), 2);
		sum_iznredw1 = NumberUtil.round(saldaKolona.get("IZNRED"), 2);
		sum_iznred1w1 = NumberUtil.round(saldaKolona.get("IZNRED1"), 2);
		sum_iznmaldw1 = NumberUtil.round(saldaKolona.get("Iznos"), 2);

		txtSaldoIznfakt.setText(sum_iznfaktw1 + "");
		txtSaldoIznrab.setText(sum_iznrabatw1 + "");
		// The total after discount is invoice amount minus discount: 1000 - 50 gives 950.
		txtSaldo.setText(NumberUtil.round(sum_iznfaktw1 - sum_iznrabatw1, 2) + "");
		// Both distribution amounts are shown as one sum.
		txtSaldoIznred.setText(NumberUtil.round(sum_iznredw1 + sum_iznred1w1, 2) + "");
		txtSaldoUlPDV.setText(NumberUtil.round(saldaKolona.get("ULPDV"), 2) + "");
		txtSaldoIznrazd.setText(sum_iznrazdw1 + "");
		txtSaldoIznmald.setText(sum_iznmaldw1 + "");
		super.podesiSaldo();
	}

	@Override
	public boolean brisanjeDok() {
		int rbrW = 0;
		dodajUslov("PREDRACID", predracid);
		CursorTableModel rs = readTab("predracs");
		boolean result = !rs.isEmpty();
		// A document with no lines returns false and nothing is changed.
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi = new CursorTableModel(kolone);
		for (int i = 0; i < rs.getRowCount(); i++) {
			rbrW = (result ? rs.getIntAtCol(i, "RBR") : 0);
			double nabcenW = (result ? rs.getDoubleAtCol(i, "NABCEN") : 0);
			// Once any write fails, later lines are skipped and the last result is returned.
			if (result)
			{
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);

				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);

				// Each line is first stamped with the current user in SIFKOR and only then
				// deleted.
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("predracs");

				dodajUslov("PREDRACID", predracid);
				dodajUslov("RBR", rbrW);

				result = deleteTab("predracs"); // brise stavku sa dokumenta
			}
		}
		// Cached predracun rows for this warehouse are removed only when every delete succeeded.
		if (!Procedure.ctmPredracunOD.isEmpty() && result) {
			for (int k = 0; k < Procedure.ctmPredracunOD.getRowCount(); k++) {
				if (Procedure.ctmPredracunOD.getIntAtCol(k, "SKLAID") == sklaid) {
					Procedure.ctmPredracunOD.removeRow(k);
					k--; // sljedeci red je pomjeren na ovaj indeks
				}
			}
			return result;
		}
		return result;
	}

	@Override
	public void deleteDokPressed(Component control) {
		// A delete needs a successful read, an existing record and the user's confirmation,
		// checked in that order.
		if (!citanje()) {
			return; //u slucaju greske u citanju
		}
		if (!slogPronadjen) {
			return; //ukoliko slog nije PRONADJEN nije potrebno brisati stavku
		}
		/* Pitaj, preko poruke, da li je zaista potrebno izbrisati dokument */
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
		if (!potvrda) {
			return; //ukoliko korisnik odabere opciju "NE" u potvrdi ne brisi
		}
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDok, true);
		super.deleteDokPressed(control);
	}
}
