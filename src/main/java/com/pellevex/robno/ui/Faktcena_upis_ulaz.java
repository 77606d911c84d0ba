/*
 * Lets the user re-enter the invoice price for the promets rows of one document (PROMETID),
 * optionally limited to the row range RBR rbr_od..rbr_do. The constructor loads the current
 * quantity, price, base and rebate into the fields. unosIspravanDo checks the fields in screen
 * order up to a given control and recomputes base, price or rebate amount depending on that
 * control. upis rereads each row, applies the entered base and rebate percent to it, and
 * recomputes invoice value, VAT, margin and purchase price before writing the row back. It then
 * moves any rounding gap in the rebate onto the row with the largest rebate. saEkrana refreshes
 * the shared numeric fields from the screen and runs first in both unosIspravanDo and upis.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Works only on existing rows; citanje and brisanje just return false and naEkran is empty, so
 * validation and upis hold all the logic.
 */
public class Faktcena_upis_ulaz extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	/**
	 * When ticked, excise is treated as already in the price and upis adds nothing for it;
	 * unticked, each row's KOL times AKCIZA, rounded to 2 decimals, is added to the invoice value.
	 */
	private JCheckBox checkAkciza;
	/**
	 * Same rule as checkAkciza, applied to the TAKSA column.
	 */
	private JCheckBox checkTaksa;

	// polja za unos
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtKolicina;
	private JTextField txtCijena;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtFocus;
	private JTextField txtRbr_od;
	private JTextField txtRbr_do;
	private JTextField txtOsnovica;
	private JTextField txtProc;
	private JTextField txtIznosRabata;
	private JTextField txtSaldoIznos;

	/**
	 * Document key values, reloaded from the text fields by saEkrana; zero means missing and is
	 * rejected by unosIspravanDo.
	 */
	private int sifras = 0;
	private String vrstaskladista = "";
	private String vrsta = "";
	private int dok = 0;
	private int prs = 0;
	/**
	 * With rbr_do equal to zero, both queries drop the RBR range and cover every row of the
	 * document.
	 */
	private int rbr_od = 0;
	private int rbr_do = 0;

	double kolicina = 0;
	double cijena = 0;
	double osnovica = 0;
	/**
	 * Rebate percent taken from txtProc; upis uses it directly only when the rebate amount is
	 * zero.
	 */
	private double proc = 0;
	private double iznosRabata = 0;

	/**
	 * Read from txtOsnovica, the same text as osnovica; it is the base for the rebate amount and
	 * for the Saldo display.
	 */
	private double saldoiznd = 0;
	/**
	 * Key of the document header; every promets read and write in this class filters on it.
	 */
	private int prometid = 0;
	/**
	 * upis sets this to 99999 and passes it unchanged to Procedure.upisCena.
	 */
	double zalihe;
	double zalihe_prenosnog;
	double malcen;
	private int godina = 0;
	/**
	 * Set by unosIspravanDo when txtIznosRabata is checked; upis sets it back to zero before its
	 * comparisons.
	 */
	double stari_iznosrabw = 0;

	/**
	 * Chooses 5 instead of 3 decimals for the purchase price NABCEN and for the price passed to
	 * upisCena.
	 */
	private boolean prosjecnaNabavna5Decimala = false;

	/**
	 * arbr seeds both ends of the row range, so a nonzero value targets a single row and zero
	 * targets every row of aPrometid.
	 */
	public Faktcena_upis_ulaz(Application aApp, int aSkladiste, int aGodina, String avrstaPrometa, int arbr, int abrojDokumenta,
			int aprenosnoSkladiste, int aPrometid, JTextField aTxtFokus, boolean aProsjecnaNabavna5Decimala) {
		super(aApp);
		setTitle("Upis fakturne " + Nazivi.cijene(false));
		sifras = aSkladiste;
		vrsta = avrstaPrometa;
		godina = aGodina;
		rbr_od = arbr;
		rbr_do = arbr;
		dok = abrojDokumenta;
		prs = aprenosnoSkladiste;
		prometid = aPrometid;
		prosjecnaNabavna5Decimala = aProsjecnaNabavna5Decimala;
		txtFocus = aTxtFokus;
		// The key fields are all read-only, so these preset values are the only ones saEkrana can
		// later read back.
		txtSifras.setText("" + sifras);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		txtVrprom.setText(vrsta);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		txtDok.setText("" + dok);
		txtPrs.setText("" + prs);
		txtRbr_od.setText("" + rbr_od);
		txtRbr_do.setText("" + rbr_do);

		// selektuj i prikazi vrijednosti izabranih stavki
		ArrayList<Object> params = new ArrayList<Object>();
		// Parameter order must match the placeholders: PROMETID first, then the two RBR bounds
		// only when a range is used.
		params.add(prometid);

		if (rbr_do != 0) {
			params.add(rbr_od);
			params.add(rbr_do);
		}

		// IZNMALD and IZNFAKT are summed per PROMETID, so with several rows in range the Osnovica
		// field shows their total base.
		String sql = "SELECT KOL,FAKTCEN, RABAT, IZNRABAT, SUM(IZNMALD)IZNMALD,SUM(IZNFAKT)IZNFAKT FROM promets as PROMETS WHERE PROMETID = ?  "
				+ (rbr_do != 0 ? "AND PROMETS.RBR between ? and ? " : "") + " GROUP BY PROMETID";

		CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

		// slogPronadjen is not declared in this class; it records whether any row matched.
		slogPronadjen = (rs.isEmpty() ? false : true);

		// prikazi vrijednosti pronadjenog sloga u poljima za unos
		kolicina = (slogPronadjen ? rs.getDoubleAtCol("KOL") : 0);
		cijena = (slogPronadjen ? rs.getDoubleAtCol("FAKTCEN") : 0);
		osnovica = (slogPronadjen ? rs.getDoubleAtCol("IZNFAKT") : 0);

		// Appending a double gives Java's default text form, for example 10.0, which saEkrana
		// later parses back.
		txtKolicina.setText(new StringBuilder().append(kolicina).toString());
		txtCijena.setText(new StringBuilder().append(cijena).toString());
		txtOsnovica.setText(new StringBuilder().append(osnovica).toString());
		txtProc.setText(new StringBuilder().append(rs.getDoubleAtCol("RABAT")).toString());
		txtIznosRabata.setText(new StringBuilder().append(rs.getDoubleAtCol("IZNRABAT")).toString());

		// postavi fokus na polje "Cijena"
		SwingUtil.setFocusTo(txtCijena);

		// Sizes the window to the rows built in layoutComponentsWest.
		pack();
	}

	/**
	 * The constructor reads these fields right after super(aApp) returns, so they must already
	 * exist by then.
	 */
	protected void initComponents() {
		checkAkciza = new JCheckBox("Akciza je sadržana u nabavnoj " + Nazivi.cijeni(false));
		checkAkciza.setFocusable(false);
		checkAkciza.setBackground(pozadina);
		checkAkciza.setForeground(Color.red);
		
		checkTaksa = new JCheckBox("Taksa je sadržana u nabavnoj " + Nazivi.cijeni(false));
		checkTaksa.setFocusable(false);
		checkTaksa.setBackground(pozadina);
		checkTaksa.setForeground(Color.red);
		
		// polje za sifru skladista
		txtSifras = SwingUtil.createReadOnlyTextField(35);

		// natpis uz polje za sifru skladista
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);

		// uzmi naziv skladista za zadatu sifru
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		// polje za vrstu skladista
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// A second listener on the same field fills the store kind; saEkrana copies it into
		// vrstaskladista, and upis tests it for M and Q.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		// polje za oznaku tipa promjene, npr. UL, PU, ...
		txtVrprom = SwingUtil.createReadOnlyTextField(50);

		// natpis uz polje za oznaku tipa promjene
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);

		// uzmi naziv tipa promjene koja odgovara oznaci
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		// polje za broj dokumenta
		txtDok = SwingUtil.createReadOnlyTextField(50);

		// broj prenosnog skladista (koristi se za tip promjene PU,PI)
		txtPrs = SwingUtil.createReadOnlyTextField(50);

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(301);

		// uzmi naziv prenosnog skladista za zadatu sifru
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtRbr_od = SwingUtil.createReadOnlyTextField(35);
		txtRbr_do = SwingUtil.createReadOnlyTextField(35);

		// polje za kolicinu koje je samo za citanje
		txtKolicina = SwingUtil.createReadOnlyTextField(70);

		// polje za cijenu koje je editabilno
		txtCijena = SwingUtil.createSelectAllTextField(100, true, 4);

		txtCijena.addFocusListener(new ProveraUnosaListener(this));
		txtCijena.setDocument(new NumberDocument(9, 4));

		txtOsnovica = SwingUtil.createSelectAllTextField(100, true, 4);
		txtOsnovica.addFocusListener(new ProveraUnosaListener(this));
		// The base is limited to 2 decimals, matching the rounding in unosIspravanDo and upis.
		txtOsnovica.setDocument(new NumberDocument(11, 2));

		txtProc = SwingUtil.createSelectAllTextField(60, true, 4);
		txtProc.addFocusListener(new ProveraUnosaListener(this));
		txtProc.setDocument(new NumberDocument(2, 2));
		// txtProc carries both the input check and SviPodaciZaSifruListener.
		txtProc.addFocusListener(new SviPodaciZaSifruListener(this));

		txtIznosRabata = SwingUtil.createSelectAllTextField(70, true, 4);
		txtIznosRabata.addFocusListener(new ProveraUnosaListener(this));
		txtIznosRabata.setDocument(new NumberDocument(9, 2));

		// Display only; unosIspravanDo writes saldoiznd minus iznosRabata into it.
		txtSaldoIznos = SwingUtil.createReadOnlyTextField(120);

	}

	/**
	 * Builds seven grid rows: the checkboxes, four key rows, then a row of labels placed above a
	 * matching row of amount fields.
	 */
	protected void layoutComponentsWest(Container aContainer) {

		JPanel content = createGridPane(7, 1);
		JPanel row = createFlowPane();

		content.setAlignmentX(LEFT_ALIGNMENT);

		row = createFlowPane();
		row.add(checkAkciza);
		row.add(checkTaksa);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 74));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dok.:", 74));
		row.add(txtDok);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenos skla.:", 74));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);

		row = createFlowPane();
		// The labels are created against each field, while the fields themselves go into the next
		// row in the same order.
		row.add(SwingUtil.createJLabel("Od:", txtRbr_od));
		row.add(SwingUtil.createJLabel("Do:", txtRbr_do));
		row.add(SwingUtil.createJLabel("Kolicina:", txtKolicina));
		row.add(SwingUtil.createJLabel("Cena:", txtCijena));
		row.add(SwingUtil.createJLabel("Osnovica:", txtOsnovica));
		row.add(SwingUtil.createJLabel("Proc.%:", txtProc));
		row.add(SwingUtil.createJLabel("Iznos rabata:", txtIznosRabata));
		row.add(SwingUtil.createJLabel("Saldo:", txtSaldoIznos));

		content.add(row);

		row = createFlowPane();
		row.add(txtRbr_od);
		row.add(txtRbr_do);
		row.add(txtKolicina);
		row.add(txtCijena);
		row.add(txtOsnovica);
		row.add(txtProc);
		row.add(txtIznosRabata);
		row.add(txtSaldoIznos);

		content.add(row);
		aContainer.add(content);

	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	/**
	 * Adds the only button, built with UpisPodatakaAction around this frame.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new UpisPodatakaAction(this)));
		aContainer.add(buttons);
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	}

	/**
	 * Each text value is trimmed and parsed, and blank or unparsable text becomes 0, so later
	 * checks treat bad input as missing.
	 */
	@Override
	public void saEkrana() {

		// iscitaj podatke sa ekrana i postavi ih u promjenljive ovog objekta
		// polja za unos broja sa specificnim formatom prevedi u brojeve

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta = txtVrprom.getText().trim();
		vrstaskladista = txtSifrasVrsta.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		rbr_od = NumberUtil.strToIntDef(txtRbr_od.getText().trim(), 0);
		rbr_do = NumberUtil.strToIntDef(txtRbr_do.getText().trim(), 0);
		// saldoiznd and osnovica are parsed from the same field and start with equal values.
		saldoiznd = NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(), 0);
		kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0);
		cijena = NumberUtil.strToDoubleDef(txtCijena.getText().trim(), 0);
		osnovica = NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(), 0);
		proc = NumberUtil.strToDoubleDef(txtProc.getText().trim(), 0);
		iznosRabata = NumberUtil.strToDoubleDef(txtIznosRabata.getText().trim(), 0);
	}

	/**
	 * Validates fields in screen order and returns true as soon as aControl is reached, so only
	 * the fields before that control are checked. For the amount fields, reaching them also
	 * recomputes dependent values.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();

		// proveri ispravnost sifre skladista
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			// Both conditions must be set before readTab, which looks up the store within the
			// current company.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rs = readTab("skla");
			boolean result = (!rs.isEmpty() ? true : false);

			if (result) {
				// skladiste oznake C dozvoljeno je samo uz ovlascenje 4
				if (!result || Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
					if (aControl == txtVrprom) {
						return true;
					}

					if (vrsta.length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
						SwingUtil.setFocusTo(txtVrprom, true);
						return false;
					}
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}

		if (aControl == txtDok) {
			return true;
		}

		// prikazi poruku o neispravnom unosu broja dokumenta
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtPrs) {
			return true;
		}

		// ako je tip promjene PU ili PI znaci da polje "Broj prenosnog
		// skladista"
		// mora sadrzati NENULTU vrijednost
		if ("PU".equalsIgnoreCase(vrsta) || "PI".equalsIgnoreCase(vrsta)) {
			if (prs == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}

		if (aControl == txtRbr_od) {
			return true;
		}

		if (rbr_od == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}

		if (aControl == txtRbr_do) {
			return true;
		}

		if (rbr_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj.");
			SwingUtil.setFocusTo(txtRbr_do, true);
			return false;
		}

		if (rbr_od > 0 && rbr_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj !");
			SwingUtil.setFocusTo(txtRbr_do, true);
			return false;
		}

		// pocetni redni broj ne smije biti veci od krajnjeg
		if (( rbr_od > rbr_do)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni redni broj ne može biti veća od krajnjeg !");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}

		if (aControl == txtKolicina) {
			return true;
		}

		if (kolicina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu.");
			SwingUtil.setFocusTo(txtKolicina, true);
			return false;
		}

		// proveri cijenu
		if (aControl == txtCijena) {
			return true;
		}

		if (cijena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.cijenu(false) + ".");
			SwingUtil.setFocusTo(txtCijena, true);
			return false;
		}

		if (aControl == txtOsnovica) {
			// Base is quantity times price rounded to 2 decimals, for example 4 times 2.5 gives
			// 10.0, and it is shown in txtOsnovica.
			osnovica = NumberUtil.round(kolicina * cijena, 2);
			txtOsnovica.setText(new StringBuilder().append(NumberUtil.round(kolicina * cijena, 2)).toString());
			return true;
		}

		if (osnovica == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos.");
			SwingUtil.setFocusTo(txtOsnovica, true);
			return false;
		}
		if (aControl == txtProc) {
			// The reverse step gives price from base, rounded to 3 decimals: a base of 10 over
			// quantity 3 gives 3.333. kolicina is already nonzero at this point.
			cijena = NumberUtil.round(osnovica / kolicina, 3);
			txtCijena.setText(new StringBuilder().append(cijena).toString());
			return true;
		}

		if (aControl == txtIznosRabata) {
			// The rebate amount is the percent of saldoiznd, for example 5 percent of 240 gives
			// 12.0. The previous amount is kept in stari_iznosrabw.
			txtIznosRabata.setText(new StringBuilder().append(NumberUtil.round(proc * saldoiznd / 100, 2)).toString());
			stari_iznosrabw = iznosRabata;
			return true;
		}

		// Reached only when no early-return control matched; for example 240 minus 12 shows 228.0.
		txtSaldoIznos.setText(new StringBuilder().append(saldoiznd - iznosRabata).toString());

		return true;
	}

	@SuppressWarnings("unused")
	public boolean upis() {

		saEkrana();

		double razlikaw = 0;

		double fakt_osnovicaw = 0;
		double akcizaw = 0, kolw;
		double taksaw = 0, nivelacijaw = 0, razcenw = 0, pdvIznosw = 0;
		double rabatw = 0, fakturna = 0;
		int rbrw = 0, porezidw = 0, sklaidw = 0, komtidw = 0;

		double iznrazdw, iznrabatw, maxiznrabw = 0, sumaiznrabatw = 0;
		double troskoviStavkaw = 0;
		int maxrbrw = 0;

		zalihe = 99999;
		stari_iznosrabw = 0;

		// Since stari_iznosrabw was just set to zero, any nonzero rebate amount takes this branch
		// and yields a percent: 12 of a 240 base gives 5.00.
		if (stari_iznosrabw != iznosRabata) {
			rabatw = NumberUtil.round(iznosRabata / saldoiznd * 100, 2);
		} else {
			rabatw = proc;
		}

		// ponovo daj stavke u ovoj fakturi
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prometid);

		if (rbr_do != 0) {
			params.add(rbr_od);
			params.add(rbr_do);
		}

		// The join to promet supplies KOMTID and SKLAID from the header. Rows come in RBR order,
		// so among equal rebates the later row ends up as the maximum.
		String sql = "SELECT RBR,IZND,IZNFAKT,KOL,AKCIZA,TAKSA,POREZID,IZPDV,ULPDV,IZNRED,IZNRED1, IZNRABAT,PROMET.KOMTID,MALCEN,IZNMALD,NOMENID,PROMET.SKLAID FROM promets as PROMETS LEFT OUTER JOIN promet as PROMET ON PROMETS.PROMETID=PROMET.ID WHERE PROMETID = ? "
				+ (rbr_do != 0 ? "AND PROMETS.RBR between ? and ? " : "") + " ORDER BY RBR";

		CursorTableModel pom_promets = DataCollector.vratiKursorZa(sql, params);

		for (int i1 = 0; i1 < pom_promets.getRowCount(); i1++) {

			rbrw = pom_promets.getIntAtCol(i1, "RBR");
			fakturna = pom_promets.getDoubleAtCol(i1, "IZND");
			// Every row gets the same base, the osnovica entered on screen, rather than its own
			// IZNFAKT.
			fakt_osnovicaw = NumberUtil.round(osnovica, 2);
			kolw = pom_promets.getDoubleAtCol(i1, "KOL");
			akcizaw = pom_promets.getDoubleAtCol(i1, "AKCIZA");
			taksaw = pom_promets.getDoubleAtCol(i1, "TAKSA");
			porezidw = pom_promets.getIntAtCol(i1, "POREZID");
			pdvIznosw = pom_promets.getDoubleAtCol(i1, "ULPDV");
			sklaidw = pom_promets.getIntAtCol(i1, "SKLAID");
			komtidw = pom_promets.getIntAtCol(i1, "KOMTID");
			troskoviStavkaw = pom_promets.getDoubleAtCol(i1, "IZNRED");
			nivelacijaw = pom_promets.getDoubleAtCol(i1, "IZNRED1");

			// izracunaj osnovicu
			iznrabatw = NumberUtil.round(rabatw * fakt_osnovicaw / 100, 2);
			fakturna = fakt_osnovicaw - iznrabatw + troskoviStavkaw + nivelacijaw;

			// dodaj akcizu i taksu ako nisu sadrzane u nabavnoj cijeni
			dodajUslov("ID", komtidw);
			CursorTableModel rs = findCol("komt", "PDV");

			if (!checkAkciza.isSelected()) {
				fakturna += NumberUtil.round(kolw * akcizaw, 2);
			}

			if (!checkTaksa.isSelected()) {
				fakturna += NumberUtil.round(kolw * taksaw, 2);
			}

			// VAT applies only when the company is in the VAT system and the kind is not PU. The
			// rate comes from porez by POREZID: 20 percent of 200 minus 10 plus 2 times 1.5 gives
			// 38.6. If no rate is found, VAT is 0.
			if(Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
			
				dodajUslov("ID", porezidw);
				rs = findCol("porez", "PROCENAT");
				
				pdvIznosw = (!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("PROCENAT") * ((fakt_osnovicaw - iznrabatw + (kolw * akcizaw)) / 100), 2) : 0);	
			} else {
				pdvIznosw=0.0;
			}
				
			// The margin difference is retail value minus invoice value, and for store kinds M and
			// Q also minus IZPDV.
			if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) { // za vrste skladista M i Q oduzima se i PDV iz maloprodajne vrijednosti
				iznrazdw = (pom_promets.getDoubleAtCol(i1, "IZNMALD") - fakturna - pom_promets.getDoubleAtCol(i1, "IZPDV"));
			} else {
				iznrazdw = pom_promets.getDoubleAtCol(i1, "IZNMALD") - fakturna;
			}

			// racuni razcena samo ako je razlika
			if (iznrazdw != 0) {
				razcenw = NumberUtil.round(iznrazdw * 100 / fakturna, 3);
			} else {
				razcenw = 0;
			}

			// trazimo maksimalan iznos rabata
			if (iznrabatw >= maxiznrabw) {
				maxiznrabw = iznrabatw;
				maxrbrw = rbrw;
			}
			sumaiznrabatw = sumaiznrabatw + iznrabatw;

			// izmene starog sloga
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", pom_promets.getDoubleAtCol(i1, "RBR"));
			dodajUpis("FAKTCEN", cijena);
			dodajUpis("IZNFAKT", fakt_osnovicaw);
			// Costs and levelling are stored as percentages of the net base, for example 3 over
			// 190 gives 1.579.
			dodajUpis("TROSMAL", NumberUtil.round(troskoviStavkaw * 100 / (fakt_osnovicaw - iznrabatw), 3));
			dodajUpis("TROSMAL1", NumberUtil.round(nivelacijaw * 100 / (fakt_osnovicaw - iznrabatw), 3));
			dodajUpis("RABAT", NumberUtil.round(rabatw, 2));
			dodajUpis("IZNRABAT", iznrabatw);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("ULPDV", pdvIznosw);
			dodajUpis("IZND", fakturna);
			// Purchase price per unit: an invoice value of 196 for 2 pieces gives 98.
			dodajUpis("NABCEN", NumberUtil.round(fakturna / kolw,  prosjecnaNabavna5Decimala ? 5 : 3));
			// ZA KONTROLISANJE PROMENA
			dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
			dodajUpis("DATUM_I", new Date());

			insertTab("promets");

			// For inflow and transfer-in kinds, the row's new unit price is passed to
			// Procedure.upisCena together with the row's retail price.
			if (vrsta.equalsIgnoreCase("UL") || vrsta.equalsIgnoreCase("IN") || vrsta.equalsIgnoreCase("PU")) {
				Procedure.upisCena(pom_promets.getIntAtCol(i1, "NOMENID"), pom_promets.getIntAtCol(i1, "SKLAID"), godina, vrstaskladista,  
						zalihe, pom_promets.getDoubleAtCol(i1, "MALCEN"), NumberUtil.round(fakturna / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			}
		}

		// posle upisanih stavki

		// provera ako je razlika na rabatu
		// uzmemo tu razliku i stavimo na najvecu stavku
		razlikaw = iznosRabata - sumaiznrabatw;

		// The second test matches the branch at the start of upis, so this correction runs only
		// when the percent was derived from a nonzero rebate amount.
		if (razlikaw != 0 && stari_iznosrabw != iznosRabata) {

			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(prometid);

			if (rbr_do != 0) {
				params1.add(rbr_od);
				params1.add(rbr_do);
			}

			// stavka sa najvecim iznosom rabata
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", maxrbrw);

			CursorTableModel promets = readTab("promets");

			if (!promets.isEmpty()) {
				rbrw = promets.getIntAtCol("RBR");
			}

			fakturna = promets.getDoubleAtCol("IZND");
			fakt_osnovicaw = promets.getDoubleAtCol("IZNFAKT");
			kolw = promets.getDoubleAtCol("KOL");
			akcizaw = promets.getDoubleAtCol("AKCIZA");
			taksaw = promets.getDoubleAtCol("TAKSA");
			porezidw = promets.getIntAtCol("POREZID");
			pdvIznosw = promets.getDoubleAtCol("ULPDV");
			troskoviStavkaw = promets.getDoubleAtCol("IZNRED");
			nivelacijaw = promets.getDoubleAtCol("IZNRED1");

			// dodamo razliku na rabatu
			iznrabatw = promets.getDoubleAtCol("IZNRABAT") + razlikaw;

			// racunamo novu vrednost fakture

			fakturna = fakt_osnovicaw - iznrabatw + troskoviStavkaw + nivelacijaw;

			// dodaj akcizu i taksu ako nisu sadrzane u nabavnoj cijeni
			if (!checkAkciza.isSelected()) {
				fakturna += NumberUtil.round(kolw * akcizaw, 2);
			}

			if (!checkTaksa.isSelected()) {
				fakturna += NumberUtil.round(kolw * taksaw, 2);
			}

			if(Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
			
				dodajUslov("ID", porezidw);
				CursorTableModel rs = findCol("porez", "PROCENAT");
				
				pdvIznosw = (!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("PROCENAT") * ((fakt_osnovicaw - iznrabatw) / 100), 2) : 0);		
			} else {
				pdvIznosw=0.0;
			}
				
			if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) { // za vrste skladista M i Q oduzima se i PDV iz maloprodajne vrijednosti
				iznrazdw = (promets.getDoubleAtCol("IZNMALD") - fakturna - promets.getDoubleAtCol("IZPDV"));
			} else {
				// In this path the non-M/Q margin difference is also rounded to 3 decimals.
				iznrazdw = NumberUtil.round(promets.getDoubleAtCol("IZNMALD") - fakturna, 3);
			}

			// racuni razcena samo ako je razlika
			if (iznrazdw != 0) {
				razcenw = NumberUtil.round(iznrazdw * 100 / fakturna, 3);
			} else {
				razcenw = 0;
			}

			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", promets.getDoubleAtCol("RBR"));
			dodajUpis("TROSMAL", NumberUtil.round(troskoviStavkaw * 100 / (fakt_osnovicaw - iznrabatw), 3));
			dodajUpis("TROSMAL1", NumberUtil.round(nivelacijaw * 100 / (fakt_osnovicaw - iznrabatw), 3));
			dodajUpis("RABAT", NumberUtil.round(rabatw, 2));
			dodajUpis("IZNRABAT", iznrabatw);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("ULPDV", pdvIznosw);
			dodajUpis("IZND", fakturna);
			dodajUpis("NABCEN", NumberUtil.round(fakturna / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			// ZA KONTROLISANJE PROMENA
			dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
			dodajUpis("DATUM_I", new Date());

			insertTab("promets");

			if (vrsta.equalsIgnoreCase("UL") || vrsta.equalsIgnoreCase("IN") || vrsta.equalsIgnoreCase("PU")) {

				// Uses sklaidw, which still holds SKLAID from the last row of the loop.
				Procedure.upisCena(promets.getIntAtCol("NOMENID"), sklaidw, godina, vrstaskladista, 
							zalihe, promets.getDoubleAtCol("MALCEN"), NumberUtil.round(fakturna / kolw,  prosjecnaNabavna5Decimala ? 5 : 3));
			}
		}

		// Closes the window first, then returns focus to the caller's field.
		dispose();
		SwingUtil.setFocusTo(txtFocus, true);
		return false;
	}

	/**
	 * Nothing is deleted here; it just returns false.
	 */
	public boolean brisanje() {
		return false;
	}
}
