/*
 * Lets the user enter dependent costs (zavtros rows) for one document, identified by prometid, and
 * then spreads their totals over that document's item lines. The constructor takes the warehouse,
 * document and purchase total from the caller. onShow loads the cost list, and podesiSaldo sums it
 * into the saldo fields, which printPressed later distributes. Entry follows the PrometFrame
 * cycle: saEkrana copies fields into members, unosIspravanDo validates step by step, and citanje,
 * upis and brisanje work on a row keyed by PROMETID and RBR. printPressed apportions the costs to
 * each line of promets (or predracs when prometid is negative), books leftover rounding and
 * customs differences on the line with the largest IZNMALD, then closes the window.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ZavisniTroskoviUnosNMK extends PrometFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Rows shown in the table, with the cost code, cost name and partner code joined in. The
	 * column order matters because podesiSaldo reads IZNOS, ULPDV and IZNOS1 by position 6, 7 and
	 * 8.
	 */
	public static final String SQL_LIST = "select ZT.RBR as RBR, T.SIFRA as TROSAK, T.NAZIV  as NAZIV, K.SIFRA as KOMT,ZT.OPIS as OPIS,ZT.RACUN as RACUN, ZT.IZNOS as IZNOS, ZT.ULPDV as ULPDV, ZT.IZNOS1 as IZNOS1,T.CARINA "
			+ "from zavtros as ZT "
			+ " LEFT OUTER JOIN trosak AS T ON ZT.TROSAKID=T.ID LEFT OUTER JOIN komt AS K ON K.ID=ZT.KOMTID"
			+ " WHERE ZT.PROMETID=?";

	/**
	 * Aggregate over the same document: the highest RBR and the sums of the three amount columns.
	 */
	public static final String SQL_SALDO = "SELECT (MAX(ZT.RBR))RBR,(SUM(ZT.IZNOS))IZNOS,(SUM(ZT.ULPDV))ULPDV,(SUM(ZT.IZNOS1))IZNOS1 FROM zavtros as ZT "
			+ " WHERE ZT.PROMETID=? ";

	/**
	 * When ticked, printPressed adds excise (per line KOL times AKCIZA times NETO) and tax (KOL
	 * times TAKSA) to each line's new purchase value.
	 */
	private JCheckBox checkAkciza, checkTaksa;
	/**
	 * Key fields are paired with read-only *Natpis fields filled by lookups. Validation treats an
	 * empty Natpis as an unknown key. txtSifrasVrsta holds the warehouse type that saEkrana reads.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtDok, txtPrs,
			txtPrsNatpis, txtKomtNatpis, txtOpis, txtRacun, txtRbr, txtTrosak, txtTrosakNatpis, txtKomt, txtIznos,
			txtUlPdv, txtIznos1;

	/**
	 * Read-only totals: the purchase saldo passed in by the caller, and the sums of IZNOS, ULPDV
	 * and IZNOS1 computed by podesiSaldo.
	 */
	private JTextField txtSaldoIznd, txtSaldoIznos, txtSaldoUlPdv, txtSaldoIznos1;

	/**
	 * Values of the current screen as parsed by saEkrana; blank or non-numeric text becomes 0.
	 */
	private int sifras = 0;
	private String vrprom = "", opis = "", racun = "";
	private int dok = 0, prs = 0, rbr = 0, komt = 0, trosak = 0;
	/**
	 * The sum_* fields hold the list totals from podesiSaldo, and these are the amounts
	 * printPressed distributes. nabavniSaldo is the divisor for the cost percentage, which is why
	 * validation and posting both refuse a zero value.
	 */
	private double iznos = 0, ulpdv = 0, iznos1 = 0, sum_iznos = 0, sum_ulpdv = 0, sum_iznos1 = 0, nabavniSaldo = 0;

	private DBTableModel mdlSpisak;

	/**
	 * Set from the warehouse type in saEkrana. M in either case, or exactly Q, subtracts IZPDV
	 * from the margin. P makes the retail value follow the new purchase value.
	 */
	private boolean sklaVrstaM = false;
	private boolean sklaVrstaP = false;
	private boolean carinaDN = false;

	/**
	 * prometid selects the document; a negative value means its lines live in predracs under
	 * PREDRACID equal to the absolute value. komtid and trosakid are database IDs resolved from
	 * the codes shown on screen.
	 */
	private int prometid = 0, komtid = 0, trosakid = 0;
	/**
	 * Excise and tax totals passed by the caller.
	 */
	private double sum_akcizaw = 0, sum_taksaw = 0;
	private int godina = 0;
	/**
	 * Chooses 5 instead of 3 decimals when rounding the unit purchase price NABCEN.
	 */
	private boolean prosjecnaNabavna5Decimala = false;

	/**
	 * Takes the document context from the caller rather than reading it from the database. The
	 * text fields are created in initComponents, which this constructor does not call, so they
	 * must already exist after super(aApp) for the setText calls below to work.
	 */
	public ZavisniTroskoviUnosNMK(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs,
			double aNabavniSaldo, int aPrometid, double aAkcizaw, double aTaksaw,
			boolean aProsjecnaNabavna5Decimala) {
		super(aApp);
		setTitle("Unos zavisnih troškova");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		sifras = aSifras;
		vrprom = aVrprom;
		godina = aGodina;
		dok = aDok;
		prs = aPrs;
		nabavniSaldo = aNabavniSaldo;
		prometid = aPrometid;
		sum_akcizaw = aAkcizaw;
		sum_taksaw = aTaksaw;
		prosjecnaNabavna5Decimala = aProsjecnaNabavna5Decimala;

		txtSifras.setText(sifras + "");
		txtSifras.setText(sifras + "");
		txtVrprom.setText(vrprom);
		txtDok.setText(dok + "");
		txtPrs.setText(prs + "");
		txtSaldoIznd.setText(nabavniSaldo + "");

		// Replaces the button at index 1 of pnlButtons with a Knjiženje action. The icon variant
		// builds its image paths from the BOJA_POZADINE option.
		pnlButtons.remove(1);
		if (Opcije.izgled == 1.0) {
			pnlButtons.add(
					createButton(
							new IzvStampaPodatakaAction(this, "", "knjizenje",
									ImageCache
											.getIcon(
													"osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
															+ "/btn_knjizenje.png"),
									"Knjiženje"),
							ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
									+ "/btn_knjizenje_over.png")),
					1);
		} else {
			pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "knjizenje")), 1);
		}

		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Creates every input and wires its listeners. ProveraUnosaListener runs the step validation
	 * on focus, NazivPoKljucuListener fills a read-only name field from a key lookup, and
	 * BrowseListener opens a lookup list on a key press. The document classes cap entry length,
	 * e.g. NumberDocument(12, 2) for the amounts.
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
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(6));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		// Two lookups hang on the same key field: this one fills the warehouse name, and the next
		// fills its type, which saEkrana turns into the sklaVrsta flags.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The warehouse browse is limited to the current firm through the WHERE SIFRAP= condition.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {
				"WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		// Vrsta skladista se koristi pri obracunu troskova
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(275);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.addKeyListener(
				new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		txtDok = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(275);
		// The transfer warehouse uses the same SKLA lookup; validation only requires it for PU and
		// PI documents.
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] {
				"WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtTrosak = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtTrosak.setDocument(new NumberDocument(3));
		txtTrosak.addFocusListener(new ProveraUnosaListener(this));
		txtTrosak.addFocusListener(new SviPodaciZaSifruListener(this));
		txtTrosakNatpis = SwingUtil.createReadOnlyTextField(150);
		txtTrosak.addFocusListener(new NazivPoKljucuListener(txtTrosak, txtTrosakNatpis, "TROSAK", "SIFRA", "NAZIV"));
		// The potvrda passed here is the object whose odreaguj flag naEkran checks before
		// overwriting the cost code.
		txtTrosak.addKeyListener(new BrowseListener(txtTrosak, "TROSAK", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.trošak", potvrda));
		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(200);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		// The partner browse joins places for the MJESTO column and filters by firm only when
		// Opcije.komtpred is set. upis applies the same option when it resolves the partner ID.
		txtKomt.addKeyListener(new BrowseListener(txtKomt, "KOMT AS K", "K.SIFRA",
				new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" },
				Opcije.komtpred
						? new Object[] {
								"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",
								Procedure.sifra_preduzeca }
						: new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " },
				application, "registar.komitenti"));
		txtOpis = SwingUtil.createSelectAllTextField(100, true);
		txtOpis.setDocument(new StringDocument(30));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtRacun = SwingUtil.createSelectAllTextField(100, true);
		txtRacun.setDocument(new StringDocument(30));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtIznos = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(12, 2));
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtUlPdv = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtUlPdv.setDocument(new NumberDocument(12, 2));
		txtUlPdv.addFocusListener(new ProveraUnosaListener(this));
		txtIznos1 = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtIznos1.setDocument(new NumberDocument(12, 2));
		txtIznos1.addFocusListener(new ProveraUnosaListener(this));
		// -- Da se odma u tabelu moze na ENTER preci
		txtIznos1.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoIznd = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtSaldoUlPdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtSaldoIznos1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
	}

	/**
	 * Builds eight grid rows: the checkboxes, warehouse, document type, document number, transfer
	 * warehouse, partner name, then a label row and an input row for one cost line.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel pnlGrid = createGridPane(8, 1);
		JPanel pnlFlow = createFlowPane();
		pnlFlow.add(checkAkciza);
		pnlFlow.add(checkTaksa);
		pnlGrid.add(pnlFlow);
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Skladište:", 113));
		pnlFlow.add(txtSifras);
		pnlFlow.add(txtSifrasNatpis);
		pnlFlow.add(txtSifrasVrsta);
		pnlGrid.add(pnlFlow);
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 113));
		pnlFlow.add(txtVrprom);
		pnlFlow.add(txtVrpromNatpis);
		pnlGrid.add(pnlFlow);
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Broj dokumenta:", 113));
		pnlFlow.add(txtDok);
		pnlGrid.add(pnlFlow);
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Prenosno skladište:", 60));
		pnlFlow.add(txtPrs);
		pnlFlow.add(txtPrsNatpis);
		pnlGrid.add(pnlFlow);
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel(" ", 280));
		pnlFlow.add(txtKomtNatpis);
		pnlGrid.add(pnlFlow);
		pnlFlow = createFlowPane();
		pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Rbr", txtRbr));
		pnlFlow.add(SwingUtil.createJLabel("Trošak", txtTrosak));
		pnlFlow.add(SwingUtil.createJLabel("Naziv troška", txtTrosakNatpis));
		pnlFlow.add(SwingUtil.createJLabel("Komt", txtKomt));
		pnlFlow.add(SwingUtil.createJLabel("Opis", txtOpis));
		pnlFlow.add(SwingUtil.createJLabel("Račun", txtRacun));
		pnlFlow.add(SwingUtil.createJLabel("Iznos", txtIznos));
		pnlFlow.add(SwingUtil.createJLabel("UlPdv", txtUlPdv));
		pnlFlow.add(SwingUtil.createJLabel("Iznos1", txtIznos1));
		pnlGrid.add(pnlFlow);

		pnlFlow = createFlowPane();
		pnlFlow.add(txtRbr);
		pnlFlow.add(txtTrosak);
		pnlFlow.add(txtTrosakNatpis);
		pnlFlow.add(txtKomt);
		pnlFlow.add(txtOpis);
		pnlFlow.add(txtRacun);
		pnlFlow.add(txtIznos);
		pnlFlow.add(txtUlPdv);
		pnlFlow.add(txtIznos1);
		pnlGrid.add(pnlFlow);

		aContainer.add(pnlGrid);
	}

	/**
	 * One row with the purchase saldo next to the three list totals.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel pnlFlow = createFlowPane();
		pnlFlow.add(SwingUtil.createJLabel("Nab. saldo:"));
		pnlFlow.add(txtSaldoIznd);
		pnlFlow.add(SwingUtil.createJLabel("Saldo:", 150));
		pnlFlow.add(txtSaldoIznos);
		pnlFlow.add(txtSaldoUlPdv);
		pnlFlow.add(txtSaldoIznos1);

		aContainer.add(pnlFlow);
	}

	/**
	 * Binds the list query to this document's prometid, sizes the columns, then totals the rows.
	 * podesiSaldo reads the model, so the query has to run first.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prometid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		podesiSaldo();
	}

	@Override
	protected void configureTable() {
		// Column setup is skipped until the model has columns, i.e. before any query has filled
		// it.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "TROSAK", "Trošak", 30, 60, 90);
		SwingUtil.setColumn(tblSpisak, "CARINA", "Carina", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 160, 190, 250);
		SwingUtil.setColumn(tblSpisak, "KOMT", "Komt", 50, 80, 100);
		SwingUtil.setColumn(tblSpisak, "OPIS", "Opis", 60, 150, 200);
		SwingUtil.setColumn(tblSpisak, "RACUN", "Račun", 60, 150, 200);
		SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 50, 100, 190);
		SwingUtil.setColumn(tblSpisak, "ULPDV", "UlPdv", 80, 110, 150);
		SwingUtil.setColumn(tblSpisak, "IZNOS1", "Iznos1", 60, 90, 120);

		super.configureTable();
	}

	/**
	 * Blank or non-numeric text becomes 0; for example, an empty Iznos gives 0.00, which the final
	 * check rejects if Iznos1 is also 0.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Warehouse type letters come from the lookup field txtSifrasVrsta, not from user typing.
		sklaVrstaM = "M".equalsIgnoreCase(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		sklaVrstaP = "P".equalsIgnoreCase(txtSifrasVrsta.getText());
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		trosak = NumberUtil.strToIntDef(txtTrosak.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		opis = txtOpis.getText().trim();
		racun = txtRacun.getText().trim();
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0.00);
		ulpdv = NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(), 0.00);
		iznos1 = NumberUtil.strToDoubleDef(txtIznos1.getText().trim(), 0.00);
	}

	/**
	 * Validates every field that comes before aControl in entry order and returns true as soon as
	 * aControl is reached, so focusing a field checks only what precedes it. A control that is not
	 * one of the fields, such as a button, runs every check, including the amount and
	 * purchase-saldo rules at the end. Each failure shows a message and moves focus to the
	 * offending field.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}

		// Refreshes the members from the screen so the checks below see the current text.
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name field means the lookup found no warehouse for the entered code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtVrprom) {
			return true;
		}

		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtDok) {
			// The transfer warehouse can take focus only for PU and PI documents; for any other
			// type, traversal skips it.
			txtPrs.setFocusable("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom));

			return true;
		}

		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtPrs) {
			return true;
		}
		if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom)) {
			if (prs == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}

			if (txtPrsNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}
		// ---- Poziva se kada se ude u rbr, popunjava txtRbr prvim slobodnim brojem
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(prometid);
			SystemOut.println("rbr***********************pid" + prometid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "ZAVTROS", "RBR", " where PROMETID=?  ", paramsRbr);
			return true;
		}
		// Runs only past the RBR step; 0 means the field is blank or was not filled with a free
		// number.
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtTrosak) {
			return true;
		}

		// The cost code itself is not range-checked; a missing name is what rejects an unknown
		// code.
		if (txtTrosakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru troška.");
			SwingUtil.setFocusTo(txtTrosak, true);
			return false;
		}
		if (aControl == txtKomt) {
			return true;
		}

		// The partner is optional: 0 passes, but a nonzero code must resolve to a name.
		if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		if (aControl == txtOpis) {
			return true;
		}
		if (aControl == txtRacun) {
			return true;
		}
		if (aControl == txtIznos) {
			return true;

		}

		if (aControl == txtUlPdv) {
			return true;
		}

		if (aControl == txtIznos1) {
			return true;
		}

		// Either amount may be zero but not both; for example, Iznos 0 with Iznos1 50 passes.
		if (iznos + iznos1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos troška.");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}

		// A zero purchase saldo would make printPressed divide by zero when computing the cost
		// percentage, so the row is refused here as well.
		if (nabavniSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nabavni iznos mora biti veći od 0.");
			return false;
		}

		return true;

	}

	/**
	 * This window has no item part or second tab; these hooks report nothing found and do nothing.
	 */
	public boolean citanjeStavke() {
		return false;
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranStavku() {
	}

	public void naEkranTab2() {
	}

	/**
	 * Deletes the cost row keyed by the document and the RBR last read by saEkrana. The two
	 * conditions added here apply to the deleteTab call that follows.
	 */
	public boolean brisanje() {
		boolean result = false;

		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);

		result = deleteTab("zavtros");

		return result;
	}

	/**
	 * Reloads the list and totals, then reads the zavtros row for PROMETID and RBR. On a miss,
	 * every value resets to empty or 0 and slogPronadjen is false. The stored IDs are then turned
	 * back into the displayed codes by reading trosak and komt by ID; an unknown ID gives code 0.
	 */
	@Override
	public boolean citanje() {

		saEkrana();

		onShow();
		podesiSaldo();

		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);

		CursorTableModel rs = readTab("zavtros");

		slogPronadjen = !rs.isEmpty();
		trosakid = slogPronadjen ? rs.getIntAtCol("TROSAKID") : 0;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0;
		ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0;
		iznos1 = slogPronadjen ? rs.getDoubleAtCol("IZNOS1") : 0;

		dodajUslov("ID", trosakid);
		rs = readTab("trosak");
		trosak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		carinaDN = !rs.isEmpty() ? rs.getBoolEunAtCol("SIFRA") : false;
		SystemOut.println("yyyyyyyyy " + carinaDN);
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return slogPronadjen;

	}

	/**
	 * Writes the read row into the fields. When slogPronadjen is false, the numeric fields are
	 * cleared while opis and racun show whatever the members hold. When potvrda.odreaguj is false,
	 * the cost code is left as typed and the flag is set back to true, so the next call overwrites
	 * it again.
	 */
	public void naEkran() {
		if (potvrda.odreaguj) {
			txtTrosak.setText(slogPronadjen ? trosak + "" : "");
		} else {
			potvrda.odreaguj = true;
		}

		txtKomt.setText(slogPronadjen ? komt + "" : "");
		txtIznos.setText(slogPronadjen ? iznos + "" : "");
		txtOpis.setText(opis);
		txtRacun.setText(racun);
		txtUlPdv.setText(slogPronadjen ? ulpdv + "" : "");
		txtIznos1.setText(slogPronadjen ? iznos1 + "" : "");

		// Re-runs the name lookups so the read-only name fields match the codes just written.
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		NazivPoKljucuListener.odreagujZa(txtTrosak);
		NazivPoKljucuListener.odreagujZa(txtKomt);
	}

	/**
	 * Turns the entered cost and partner codes into IDs, restricted to the current firm when the
	 * trosakpred or komtpred option is set, then writes the row for PROMETID and RBR. A code with
	 * no match stores ID 0. Partner 0 passes validation, so such rows carry KOMTID 0.
	 */
	public boolean upis() {
		boolean result = false;

		if (Opcije.trosakpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", trosak);

		CursorTableModel rs = findCol("trosak", "ID");
		trosakid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komt);

		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// These key conditions and the dodajUpis values below go together into the insertTab call.
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);

		dodajUpis("TROSAKID", trosakid);
		dodajUpis("KOMTID", komtid);
		dodajUpis("OPIS", opis);
		dodajUpis("RACUN", racun);
		dodajUpis("IZNOS", iznos);
		dodajUpis("ULPDV", ulpdv);
		dodajUpis("IZNOS1", iznos1);

		result = insertTab("zavtros");

		return result;

	}

	/**
	 * After a successful action, refreshes the list and totals and clears the form for the next
	 * row. Calling unosIspravanDo with txtRbr reruns the checks up to the RBR field and, if they
	 * pass, proposes the next free RBR.
	 */
	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		podesiSaldo();
		slogPronadjen = false;
		naEkran();

		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);

	}

	/**
	 * Sums the IZNOS, ULPDV and IZNOS1 columns of the loaded rows; for example, rows of 40.00 and
	 * 60.00 give a saldo of 100.0. printPressed distributes these in-memory sums, so the list must
	 * be current before posting.
	 */
	@Override
	public void podesiSaldo() {
		sum_iznos = 0;
		sum_ulpdv = 0;
		sum_iznos1 = 0;
		for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
			sum_iznos += (Double) mdlSpisak.getValueAt(i, 6);
			sum_ulpdv += (Double) mdlSpisak.getValueAt(i, 7);
			sum_iznos1 += (Double) mdlSpisak.getValueAt(i, 8);
		}

		txtSaldoIznos.setText(sum_iznos + "");
		txtSaldoUlPdv.setText(sum_ulpdv + "");
		txtSaldoIznos1.setText(sum_iznos1 + "");
	}

	/**
	 * Posts the costs. The list totals are distributed over every line of the document, and each
	 * line gets its cost percent, cost amount, new purchase value, unit price and margin. Stored
	 * prices are updated for UL, IN and PU documents. Costs whose type has CARINA='D' are split
	 * separately, by each article's customs rate. Leftover differences go to one line afterwards,
	 * and the window closes at the end.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (nabavniSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nabavni iznos mora biti veći od 0.");
			return;
		}

		double saldoizndw = nabavniSaldo;

		if (checkAkciza.isSelected()) {
			saldoizndw += sum_akcizaw;
		}

		if (checkTaksa.isSelected()) {
			saldoizndw += sum_taksaw;
		}

		double sum_iznos_carina = 0, sum_iznos1_carina = 0;
		int sifraTroska = 0;

		ArrayList<Object> params = new ArrayList<Object>();
		// A negative prometid selects predracs; the query parameter is its absolute value.
		params.add(prometid < 0 ? prometid * -1 : prometid);
		// Sums the customs-type costs of the document. These are spread by each article's customs
		// rate rather than by the common percentage, and a nonzero sifraTroska below marks that
		// such costs exist.
		String sql_carina = "select ZT.RBR as RBR, T.SIFRA as TROSAK, T.NAZIV  as NAZIV, K.SIFRA as KOMT,ZT.OPIS as OPIS,ZT.RACUN as RACUN, SUM(ZT.IZNOS) as IZNOS, SUM(ZT.ULPDV) as ULPDV,SUM(ZT.IZNOS1) as IZNOS1 "
				+ "from zavtros as ZT "
				+ " LEFT OUTER JOIN trosak AS T ON ZT.TROSAKID=T.ID LEFT OUTER JOIN komt AS K ON K.ID=ZT.KOMTID"
				+ " WHERE ZT.PROMETID=? AND T.CARINA='D' ";
		CursorTableModel rs = DataCollector.vratiKursorZa(sql_carina, params);
		boolean result = !rs.isEmpty();

		sum_iznos_carina = result ? rs.getDoubleAtCol("IZNOS") : 0;
		sum_iznos1_carina = result ? rs.getDoubleAtCol("IZNOS1") : 0;
		sifraTroska = result ? rs.getIntAtCol("TROSAK") : 0;

		// Share of the non-customs costs in the purchase saldo, in percent: costs of 100 against a
		// saldo of 1000 give 10.
		double trosmalw = (sum_iznos - sum_iznos_carina) / nabavniSaldo * 100;
		double trosmal1w = (sum_iznos1 - sum_iznos1_carina) / nabavniSaldo * 100;
		double iznredw = 0, iznred1w = 0, iznredCw = 0, iznredC1w = 0, maxiznredw = 0, sumaiznredw = 0,
				sumaiznred1w = 0, sumaiznredCw = 0, sumaiznredC1w = 0, razlikaw = 0, razlika1w = 0, razlikaCw = 0,
				razlikaC1w = 0;
		int rbrw = 0;
		double kolw = 0, izndw = 0, malcenw = 0, akcizaw = 0, taksaw = 0;
		int poreska_tarifa = 0;
		double iznmaldw = 0, ulpdvtrosw = 0, iznrazdw = 0, razcenw = 0;
		String ozn2w = "";

		SystemOut.println("akcija---!ZT");

		NazivPoKljucuListener.odreagujZa(txtVrprom);
		// Runs the checks up to RBR so that saEkrana refreshes vrprom and the warehouse type flags
		// used below.
		unosIspravanDo(txtRbr);

		params = new ArrayList<Object>();
		params.add(prometid < 0 ? prometid * -1 : prometid);

		// Loads the document's lines in RBR order, together with each article's customs rate and
		// net weight.
		String sql = "SELECT PS.RBR,PS.NOMENID,PS.KOL,PS.NABCEN,PS.IZND,PS.MALCEN,PS.IZNMALD,PS.AKCIZA,PS.TAKSA,PS.IZPDV,PS.ULPDVTROS,PS.POREZID,PS.IZNFAKT,PS.IZNRABAT,PS.IZNRED,PS.IZNRED1, N.CARINSKA_STOPA, N.NETO FROM "
				+ (prometid < 0 ? "predracs" : "promets ") + " AS PS " + " LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
				+ " WHERE " + (prometid < 0 ? "PS.PREDRACID = ?" : "PS.PROMETID = ? ") + " ORDER BY PS.RBR";
		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		// The firm-scoped warehouse ID is needed for Procedure.upisCena.
		rs = readTab("skla");
		result = !rs.isEmpty();
		int sklaid = result ? rs.getIntAtCol("ID") : 0;

		double prethodniTrosak = 0, prethodniTrosakbezPdv = 0;
		for (int i = 0; i < data.getRowCount(); i++) {
			rbrw = data.getIntAtCol(i, "RBR");
			izndw = data.getDoubleAtCol(i, "IZND");
			kolw = data.getDoubleAtCol(i, "KOL");

			akcizaw = data.getDoubleAtCol(i, "AKCIZA") * data.getDoubleAtCol(i, "NETO");
			taksaw = data.getDoubleAtCol(i, "TAKSA");
			poreska_tarifa = data.getIntAtCol(i, "POREZID");
			iznmaldw = data.getDoubleAtCol(i, "IZNMALD");
			ulpdvtrosw = data.getDoubleAtCol(i, "ULPDVTROS");

			// Base for apportioning: the line's invoice value less its rebate.
			double nabavniSaldoStavke = data.getDoubleAtCol(i, "IZNFAKT") - data.getDoubleAtCol(i, "IZNRABAT");

			trosmalw = (sum_iznos - sum_iznos_carina) / nabavniSaldo * 100;
			trosmal1w = (sum_iznos1 - sum_iznos1_carina) / nabavniSaldo * 100;

			// A line's customs share is its own CARINSKA_STOPA percent of the line base; for
			// example, rate 5 on a base of 200 gives 10.00.
			if (sifraTroska != 0) {
				if (sum_iznos_carina != 0) {
					iznredCw = NumberUtil.round(data.getDoubleAtCol(i, "CARINSKA_STOPA") * nabavniSaldoStavke / 100, 2);
				}
				if (sum_iznos1_carina != 0) {
					iznredC1w = NumberUtil.round(data.getDoubleAtCol(i, "CARINSKA_STOPA") * nabavniSaldoStavke / 100, 2);
				}
			}
			// The line's share of the costs at the common percentage: 10 percent of a 250 base
			// gives 25.00.
			iznredw = NumberUtil.round(trosmalw * nabavniSaldoStavke / 100, 2);
			iznred1w = NumberUtil.round(trosmal1w * nabavniSaldoStavke / 100, 2);

			// With the falcon add-on active and a cost already on the line, the stored amount is
			// added to the new share and the percentage is recomputed for that line; for example,
			// new 25 plus stored 5 on a base of 250 gives 12 percent and 30.00. The stored amounts
			// are totalled so the rounding step below accounts for them.
			if (Dodatak.falcon() && data.getDoubleAtCol(i, "IZNRED") > 0) {
				trosmalw = (iznredw + data.getDoubleAtCol(i, "IZNRED")) / nabavniSaldoStavke * 100;
				iznredw = NumberUtil.round(trosmalw * nabavniSaldoStavke / 100, 2);
				prethodniTrosak += data.getDoubleAtCol(i, "IZNRED");
			}
			if (Dodatak.falcon() && data.getDoubleAtCol(i, "IZNRED1") > 0) {
				trosmal1w = (iznred1w + data.getDoubleAtCol(i, "IZNRED1")) / nabavniSaldoStavke * 100;
				iznred1w = NumberUtil.round(trosmal1w * nabavniSaldoStavke / 100, 2);
				prethodniTrosakbezPdv += data.getDoubleAtCol(i, "IZNRED1");
			}

			// New purchase value of the line: the base plus every cost share, rounded to 4
			// decimals. Excise and tax are added next when their boxes are ticked.
			izndw = NumberUtil.round(data.getDoubleAtCol(i, "IZNFAKT") - data.getDoubleAtCol(i, "IZNRABAT") + iznredw
					+ iznred1w + iznredCw + iznredC1w, 4);
			SystemOut.println("rrrrrrrrrrrrrrrrrr " + izndw);
			SystemOut.println("rrrrrrrrrrrrrrrrrr " + data.getDoubleAtCol(i, "IZNFAKT") + " rrr2 " + iznredw + " rrr3 "
					+ iznredCw);
			if (checkAkciza.isSelected()) {
				izndw += NumberUtil.round(kolw * akcizaw, 2);
			}

			if (checkTaksa.isSelected()) {
				izndw += NumberUtil.round(kolw * taksaw, 2);
			}

			// Input VAT on the cost is the line tariff's rate times cost plus customs; for
			// example, 17 percent of 30 gives 5.10. When no tariff row is found, the value read
			// from ULPDVTROS stays.
			dodajUslov("ID", poreska_tarifa);
			rs = findCol("porez", "procenat");
			if (!rs.isEmpty()) {
				ulpdvtrosw = NumberUtil.round(rs.getDoubleAtCol("procenat") * (iznredw + iznredCw) / 100, 2);
			}
			// For P warehouses, the retail value follows the new purchase value and the unit
			// retail price is recomputed from the quantity. Otherwise, the stored retail figures
			// are kept.
			if (sklaVrstaP) {
				iznmaldw = izndw;
				malcenw = NumberUtil.round(iznmaldw / kolw, 3);
			} else {
				iznmaldw = data.getDoubleAtCol(i, "IZNMALD");
				malcenw = data.getDoubleAtCol(i, "MALCEN");
			}
			// Margin amount; for M or Q warehouses, IZPDV is taken out as well. The margin percent
			// is relative to the purchase value: a margin of 30 on 120 gives 25.000.
			if (sklaVrstaM) {
				iznrazdw = iznmaldw - izndw - data.getDoubleAtCol(i, "IZPDV");
			} else {
				iznrazdw = iznmaldw - izndw;
			}
			if (iznrazdw != 0) {
				razcenw = NumberUtil.round((iznrazdw * 100) / izndw, 3);
			} else {
				razcenw = 0;
			}

			// OZN2 'T' marks lines that received any cost or customs share.
			if (iznredw + iznred1w + iznredCw + iznredC1w != 0) {
				ozn2w = "T";
			} else
				ozn2w = " ";

			if (iznredw + iznred1w >= maxiznredw) {
				maxiznredw = iznredw + iznred1w;
			}
			sumaiznredw += iznredw;
			sumaiznred1w += iznred1w;
			sumaiznredCw += iznredCw;
			sumaiznredC1w += iznredC1w;

			// Selects the line to write by document key and RBR; predracs rows are keyed by the
			// positive PREDRACID.
			if (prometid < 0) {
				dodajUslov("PREDRACID", prometid * -1);
			} else {
				dodajUslov("PROMETID", prometid);
			}

			dodajUslov("RBR", rbrw);

			dodajUpis("TROSMAL", NumberUtil.round(trosmalw, 3));
			dodajUpis("IZNRED", iznredw + iznredCw);
			dodajUpis("TROSMAL1", NumberUtil.round(trosmal1w, 3));
			dodajUpis("IZNRED1", iznred1w + iznredC1w);
			dodajUpis("OZN2", ozn2w);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("ULPDVTROS", ulpdvtrosw);
			SystemOut.println("rrrrrrrrrrrrrrrrrr1 " + izndw);
			dodajUpis("IZND", NumberUtil.round(izndw, 4));
			// Unit purchase price from the new value; for example, 250.00 over 4 pieces gives
			// 62.500 with 3 decimals.
			dodajUpis("NABCEN", NumberUtil.round(izndw / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			dodajUpis("IZNMALD", iznmaldw);
			dodajUpis("MALCEN", malcenw);

			result = insertTab(prometid < 0 ? "predracs" : "promets");

			// Only UL, IN and PU documents pass the new unit purchase price and the line's stored
			// MALCEN to Procedure.upisCena.
			if (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("PU")) {
				Procedure.upisCena(data.getIntAtCol(i, "NOMENID"), sklaid, godina, txtSifrasVrsta.getText().trim(),
						99999, data.getDoubleAtCol(i, "MALCEN"),
						NumberUtil.round(izndw / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			}

		}

		// The amount the per-line rounding left over: costs plus earlier costs, less what was
		// spread. For example, 10.00 spread over three lines of 100 at 3.333 percent books 3.33
		// each and leaves 0.01.
		razlikaw = sum_iznos - sum_iznos_carina + prethodniTrosak - sumaiznredw;
		razlika1w = sum_iznos1 - sum_iznos1_carina + prethodniTrosakbezPdv - sumaiznred1w;

		// Razlika zaokruzivanja se knjizi na stavku s najvecim iznosom
		if (razlikaw != 0 || razlika1w != 0) {
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(prometid < 0 ? prometid * -1 : prometid);

			sql = "SELECT PS.* ," + "N.NETO FROM " + (prometid < 0 ? "predracs" : "promets") + " "
					+ " AS PS LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID " + "WHERE "
					+ (prometid < 0 ? "PREDRACID = ? " : "PROMETID = ? ") + " ORDER BY IZNMALD DESC LIMIT 1";

			// Reads back the line with the largest IZNMALD, adds the differences to the IZNRED and
			// IZNRED1 read from it, and recomputes that line the same way as in the loop. With no
			// lines found, the method returns without closing the window.
			data = DataCollector.vratiKursorZa(sql, params1);
			if (data.getRowCount() == 0)
				return;

			rbrw = data.getIntAtCol("RBR");
			izndw = data.getDoubleAtCol("IZND");
			kolw = data.getDoubleAtCol("KOL");
			akcizaw = data.getDoubleAtCol("AKCIZA") * data.getDoubleAtCol("NETO");
			taksaw = data.getDoubleAtCol("TAKSA");
			iznmaldw = data.getDoubleAtCol("IZNMALD");
			iznredw = data.getDoubleAtCol("IZNRED") + razlikaw;
			iznred1w = data.getDoubleAtCol("IZNRED1") + razlika1w;
			poreska_tarifa = data.getIntAtCol("POREZID");
			// The new purchase value here is invoice less rebate plus the adjusted cost amounts;
			// no separate customs shares are added.
			izndw = NumberUtil.round(data.getDoubleAtCol("IZNFAKT") - data.getDoubleAtCol("IZNRABAT") + iznredw
					+ iznred1w, 4);

			if (checkAkciza.isSelected()) {
				izndw += NumberUtil.round(kolw * akcizaw, 2);
			}

			if (checkTaksa.isSelected()) {
				izndw += NumberUtil.round(kolw * taksaw, 2);
			}

			dodajUslov("ID", poreska_tarifa);
			rs = findCol("porez", "procenat");
			if (!rs.isEmpty()) {
				// The VAT on the cost uses only the adjusted IZNRED.
				ulpdvtrosw = NumberUtil.round(rs.getDoubleAtCol("procenat") * (iznredw) / 100, 2);
			}

			if (sklaVrstaP) {
				iznmaldw = izndw;
				malcenw = NumberUtil.round(iznmaldw / kolw, 3);
			} else {
				iznmaldw = data.getDoubleAtCol("IZNMALD");
				malcenw = data.getDoubleAtCol("MALCEN");
			}

			if (sklaVrstaM) {

				iznrazdw = iznmaldw - izndw - data.getDoubleAtCol("IZPDV");

			} else {
				iznrazdw = iznmaldw - izndw;
			}

			if (iznrazdw != 0) {
				razcenw = NumberUtil.round((iznrazdw * 100) / izndw, 3);
			} else {
				razcenw = 0;
			}

			if (iznredw + iznred1w != 0) {
				ozn2w = "T";
			} else
				ozn2w = " ";

			if (prometid < 0) {
				dodajUslov("PREDRACID", prometid * -1);
			} else {
				dodajUslov("PROMETID", prometid);
			}

			dodajUslov("RBR", rbrw);

			dodajUpis("TROSMAL", NumberUtil.round(trosmalw, 3));
			dodajUpis("IZNRED", iznredw);
			dodajUpis("TROSMAL1", NumberUtil.round(trosmal1w, 3));
			dodajUpis("IZNRED1", iznred1w);
			dodajUpis("OZN2", ozn2w);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("ULPDVTROS", ulpdvtrosw);
			dodajUpis("IZND", NumberUtil.round(izndw, 4));
			dodajUpis("NABCEN", NumberUtil.round(izndw / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			dodajUpis("IZNMALD", iznmaldw);
			dodajUpis("MALCEN", malcenw);

			result = insertTab(prometid < 0 ? "predracs" : "promets");
			if (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("PU")) {
				Procedure.upisCena(data.getIntAtCol("NOMENID"), sklaid, godina, txtSifrasVrsta.getText().trim(), 99999,
						data.getDoubleAtCol("MALCEN"),
						NumberUtil.round(izndw / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			}

		}

		// Customs difference: the customs total less what the per-line rates produced. Because the
		// rates are independent of the total, this need not be small; for example, a customs total
		// of 50 with lines yielding 42 leaves 8.
		razlikaCw = sum_iznos_carina - sumaiznredCw;
		SystemOut.println("rrrrrrr " + sumaiznredCw);
		razlikaC1w = sum_iznos1_carina - sumaiznredC1w;
		// Razlika carine se knjizi na najvecu stavku koja ima carinsku stopu
		if (razlikaCw != 0 || razlikaC1w != 0) {
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(prometid < 0 ? prometid * -1 : prometid);

			// Only lines whose article has a nonzero customs rate qualify. If there are none, the
			// method returns without closing the window.
			sql = "SELECT PS.* ," + "N.NETO FROM " + (prometid < 0 ? "predracs" : "promets") + " "
					+ " AS PS LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID " + "WHERE "
					+ (prometid < 0 ? "PS.PREDRACID = ? " : "PS.PROMETID = ? ")
					+ " AND N.CARINSKA_STOPA<>0 ORDER BY PS.IZNMALD DESC LIMIT 1";

			data = DataCollector.vratiKursorZa(sql, params1);
			if (data.getRowCount() == 0)
				return;

			rbrw = data.getIntAtCol("RBR");
			izndw = data.getDoubleAtCol("IZND");
			kolw = data.getDoubleAtCol("KOL");
			akcizaw = data.getDoubleAtCol("AKCIZA") * data.getDoubleAtCol("NETO");
			taksaw = data.getDoubleAtCol("TAKSA");
			iznmaldw = data.getDoubleAtCol("IZNMALD");
			iznredw = data.getDoubleAtCol("IZNRED") + razlikaCw;
			iznred1w = data.getDoubleAtCol("IZNRED1") + razlikaC1w;
			poreska_tarifa = data.getIntAtCol("POREZID");
			izndw = NumberUtil.round(
					data.getDoubleAtCol("IZNFAKT") - data.getDoubleAtCol("IZNRABAT") + iznredw + iznred1w, 4);
			SystemOut.println("rrrr4 " + izndw + "  RRR5 " + data.getDoubleAtCol("IZNFAKT") + " RRR6 " + iznredw
					+ "RRRR7 " + iznredCw);
			if (checkAkciza.isSelected()) {
				izndw += NumberUtil.round(kolw * akcizaw, 2);
			}

			if (checkTaksa.isSelected()) {
				izndw += NumberUtil.round(kolw * taksaw, 2);
			}

			dodajUslov("ID", poreska_tarifa);
			rs = findCol("porez", "procenat");
			if (!rs.isEmpty()) {
				ulpdvtrosw = NumberUtil.round(rs.getDoubleAtCol("procenat") * (iznredw) / 100, 2);
			}

			if (sklaVrstaP) {
				iznmaldw = izndw;
				malcenw = NumberUtil.round(iznmaldw / kolw, 3);
			} else {
				iznmaldw = data.getDoubleAtCol("IZNMALD");
				malcenw = data.getDoubleAtCol("MALCEN");
			}

			if (sklaVrstaM) {

				iznrazdw = iznmaldw - izndw - data.getDoubleAtCol("IZPDV");

			} else {
				iznrazdw = iznmaldw - izndw;
			}

			if (iznrazdw != 0) {
				razcenw = NumberUtil.round((iznrazdw * 100) / izndw, 3);
			} else {
				razcenw = 0;
			}

			if (iznredw + iznred1w + iznredCw + iznredC1w != 0) {
				ozn2w = "T";
			} else
				ozn2w = " ";

			if (prometid < 0) {
				dodajUslov("PREDRACID", prometid * -1);
			} else {
				dodajUslov("PROMETID", prometid);
			}

			dodajUslov("RBR", rbrw);

			dodajUpis("TROSMAL", NumberUtil.round(trosmalw, 3));
			dodajUpis("IZNRED", iznredw);
			dodajUpis("TROSMAL1", NumberUtil.round(trosmal1w, 3));
			dodajUpis("IZNRED1", iznred1w);
			dodajUpis("OZN2", ozn2w);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("ULPDVTROS", ulpdvtrosw);
			dodajUpis("IZND", NumberUtil.round(izndw, 4));
			SystemOut.println("RRR9 " + izndw);
			dodajUpis("NABCEN", NumberUtil.round(izndw / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			dodajUpis("IZNMALD", iznmaldw);
			dodajUpis("MALCEN", malcenw);

			result = insertTab(prometid < 0 ? "predracs" : "promets");
			if (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") || vrprom.equalsIgnoreCase("PU")) {
				Procedure.upisCena(data.getIntAtCol("NOMENID"), sklaid, godina, txtSifrasVrsta.getText().trim(), 99999,
						data.getDoubleAtCol("MALCEN"),
						NumberUtil.round(izndw / kolw, prosjecnaNabavna5Decimala ? 5 : 3));
			}

		}
		// Posting has finished, so the window closes.
		dispose();

	}

	/**
	 * Reads the row first so rbr and slogPronadjen reflect the screen. Nothing happens for a
	 * missing row or when the user declines; otherwise PrometFrame's delete handling runs.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();

		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");

		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	/**
	 * Copies RBR from column 0 of the selected row. In edit mode, focus moves to the cost field;
	 * otherwise, the SviPodaciZaSifruListener on that field is triggered directly without moving
	 * focus.
	 */
	@Override
	public void onItemSelect(int row, int column, boolean editMode) {
		txtRbr.setText(mdlSpisak.getValueAt(row, 0).toString());

		if (editMode) {
			SwingUtil.setFocusTo(txtTrosak, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtTrosak);
		}
	}
}
