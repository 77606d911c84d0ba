/*
 * Screen for entering the extra costs attached to one goods document (identified by prometid) and
 * then spreading their total over that document's item rows. The constructor receives the
 * document's key data, its purchase total and excise/tax sums. onShow loads the cost list and
 * totals, and each cost row is saved under PROMETID and RBR through the inherited
 * dodajUslov/dodajUpis/insertTab calls. printPressed reads the document items, gives each item a
 * share of the cost totals in proportion to its net purchase amount, and rewrites the item's
 * derived amounts and prices. It puts any rounding remainder on the item with the largest share
 * and then closes the window.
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

/**
 * Mutable fields such as sifras, rbr, iznos and the sum_* totals act as a buffer between the text
 * fields and the database. saEkrana, citanje and podesiSaldo fill them, and unosIspravanDo, upis
 * and printPressed read them, so the order of those calls decides which values get written.
 */
public class ZavisniTroskoviUnos extends PrometFrame {

	// ~ Static fields/initializers
	// =========================================================================================

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Column order matters: podesiSaldo reads IZNOS, ULPDV and IZNOS1 by position (6, 7, 8) and
	 * onItemSelect reads RBR at position 0. The LEFT OUTER JOINs keep a cost row even when its
	 * TROSAKID or KOMTID has no match, leaving TROSAK, NAZIV or KOMT null.
	 */
	public static final String SQL_LIST = "select ZT.RBR as RBR, T.SIFRA as TROSAK, T.NAZIV "
			+ " as NAZIV, K.SIFRA as KOMT,ZT.OPIS as OPIS,ZT.RACUN as RACUN, ZT.IZNOS as IZNOS, ZT.ULPDV as ULPDV, ZT.IZNOS1 as IZNOS1 "
			+ "from zavtros as ZT "
			+ " LEFT OUTER JOIN trosak AS T ON ZT.TROSAKID=T.ID LEFT OUTER JOIN komt AS K ON K.ID=ZT.KOMTID WHERE ZT.PROMETID=?";
	public static final String SQL_SALDO = "SELECT (MAX(ZT.RBR))RBR,(SUM(ZT.IZNOS))IZNOS,(SUM(ZT.ULPDV))ULPDV,(SUM(ZT.IZNOS1))IZNOS1 FROM zavtros as ZT "
			+ " WHERE ZT.PROMETID=? ";

	// ~ Instance fields
	// ========================================================================================

	private JCheckBox checkAkciza, checkTaksa;
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtDok, txtPrs, txtPrsNatpis, txtKomtNatpis, txtOpis, txtRacun, txtRbr,
			txtTrosak, txtTrosakNatpis, txtKomt, txtIznos, txtUlPdv, txtIznos1;
	private JTextField txtSaldoIznd, txtSaldoIznos, txtSaldoUlPdv, txtSaldoIznos1;
	/**
	 * Screen values for the document key and the current cost row; the integer ones fall back to 0
	 * when their field text does not parse.
	 */
	private int sifras = 0, dok = 0, prs = 0, rbr = 0, komt = 0, trosak = 0;
	private String vrprom = "", opis = "", racun = "";
	private double iznos = 0.0, ulpdv = 0.0, iznos1 = 0.0;
	/**
	 * The sum_* totals come from the loaded cost list. nabavniSaldo is the purchase total passed
	 * in by the caller; it is the divisor of every allocation share, which is why a value of 0 is
	 * rejected before saving or distributing.
	 */
	private double sum_iznos = 0.0, sum_ulpdv = 0.0, sum_iznos1 = 0.0, nabavniSaldo = 0;

	private DBTableModel mdlSpisak;
	/**
	 * Both flags are set from the warehouse type shown in txtSifrasVrsta. sklaVrstaM holds for "M"
	 * in either case or an upper-case "Q", and sklaVrstaP holds for "P" in either case.
	 */
	private boolean sklaVrstaM = false;
	private boolean sklaVrstaP = false;
	/**
	 * komtid and trosakid are database IDs; komt and trosak are the codes shown on screen. citanje
	 * maps IDs to codes and upis maps codes to IDs.
	 */
	private int prometid = 0, komtid = 0, trosakid = 0;
	/**
	 * Excise and tax totals of the document, added to saldoizndw in printPressed only when their
	 * checkboxes are ticked.
	 */
	private double sum_akcizaw = 0, sum_taksaw = 0;
	private int godina = 0;
	private boolean prosjecnaNabavna5Decimala = false;

	/**
	 * A negative aPrometid selects the predracs table in printPressed, keyed by its absolute value
	 * as PREDRACID; a positive one selects promets.
	 */
	public ZavisniTroskoviUnos(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs, double aNabavniSaldo, int aPrometid,
			double aAkcizaw, double aTaksaw, boolean aProsjecnaNabavna5Decimala) {
		super(aApp);

		setTitle("Unos zavisnih troškova"); // NOI18N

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

		// The text fields are assigned only in initComponents, so they must already exist when the
		// constructor reaches here.
		txtSifras.setText("" + sifras);

		txtSifras.setText("" + sifras);
		txtVrprom.setText(vrprom);
		txtDok.setText("" + dok);
		txtPrs.setText("" + prs);
		txtSaldoIznd.setText("" + nabavniSaldo);
		// Replaces the second button of pnlButtons with a "Knjiženje" action. When Opcije.izgled
		// is 1.0 it is an icon button whose images come from the current theme folder; otherwise
		// it is a plain text button.
		pnlButtons.remove(1);
		pnlButtons.add(
				Opcije.izgled == 1.0
						? createButton(new IzvStampaPodatakaAction(ZavisniTroskoviUnos.this, "", "knjizenje", ImageCache.getIcon("osnova/"
								+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_knjizenje.png"), "Knjiženje"),
								ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_knjizenje_over.png"))
						: createButton(new IzvStampaPodatakaAction(ZavisniTroskoviUnos.this, "Knjiženje", "knjizenje")),
				1);

		pack();

		SwingUtil.setFocusTo(txtSifras, true);

	}

	/**
	 * Builds the input fields and attaches their lookups. Each NazivPoKljucuListener pairs a code
	 * field with a read-only caption from the named table. For txtSifras two such listeners are
	 * attached: one fills the name caption and one fills the warehouse type used by saEkrana. The
	 * captions being non-empty is what unosIspravanDo treats as "the code exists".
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
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
				Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(275);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

		txtDok = SwingUtil.createSelectAllTextField(68, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtPrs = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPrs.setDocument(new NumberDocument(3));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(275);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
				Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(3));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtTrosak = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtTrosak.setDocument(new NumberDocument(3));
		txtTrosak.addFocusListener(new ProveraUnosaListener(this));
		txtTrosak.addFocusListener(new SviPodaciZaSifruListener(this));
		txtTrosakNatpis = SwingUtil.createReadOnlyTextField(150);
		txtTrosak.addFocusListener(new NazivPoKljucuListener(txtTrosak, txtTrosakNatpis, "TROSAK", "SIFRA", "NAZIV"));
		txtTrosak.addKeyListener(new BrowseListener(txtTrosak, "TROSAK", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
				Procedure.sifra_preduzeca }, application, "registar.tro\u0161ak", potvrda));

		txtKomt = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(200);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(
				new BrowseListener(txtKomt, "KOMT AS K", "K.SIFRA", new String[] { "K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA",
						"K.TEL", "K.TEL", "K.ZIRORAC" }, Opcije.komtpred
								? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca }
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
		// After the last amount field, focus moves straight to the first button instead of
		// wandering elsewhere.
		txtIznos1.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtSaldoIznd = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

		txtSaldoIznos = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

		txtSaldoUlPdv = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

		txtSaldoIznos1 = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

	}

	/**
	 * Lays out eight grid rows. The cost-row fields appear twice: once wrapped by createJLabel as
	 * captions, and once bare in the row below.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		JPanel row, panel;

		panel = createGridPane(8, 1);

		row = createFlowPane();
		row.add(checkAkciza);
		row.add(checkTaksa);
		panel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 113));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		panel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 113));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		panel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dokumenta:", 113));
		row.add(txtDok);
		panel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenosno skladište:", 60));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		panel.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 280));
		row.add(txtKomtNatpis);
		panel.add(row);

		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Trošak", txtTrosak));
		row.add(SwingUtil.createJLabel("Naziv troška", txtTrosakNatpis));
		row.add(SwingUtil.createJLabel("Komt", txtKomt));
		row.add(SwingUtil.createJLabel("Opis", txtOpis));
		row.add(SwingUtil.createJLabel("Račun", txtRacun));
		row.add(SwingUtil.createJLabel("Iznos", txtIznos));
		row.add(SwingUtil.createJLabel("UlPdv", txtUlPdv));
		row.add(SwingUtil.createJLabel("Iznos1", txtIznos1));
		panel.add(row);

		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtTrosak);
		row.add(txtTrosakNatpis);
		row.add(txtKomt);
		row.add(txtOpis);
		row.add(txtRacun);
		row.add(txtIznos);
		row.add(txtUlPdv);
		row.add(txtIznos1);
		panel.add(row);

		aContainer.add(panel);
	}

	/**
	 * One line showing the passed-in purchase total next to the three cost totals computed by
	 * podesiSaldo.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row;

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Nab. saldo:"));
		row.add(txtSaldoIznd);
		row.add(SwingUtil.createJLabel("Saldo:", 150));
		row.add(txtSaldoIznos);
		row.add(txtSaldoUlPdv);
		row.add(txtSaldoIznos1);

		aContainer.add(row);
	}

	/**
	 * Reloads the cost list for this prometid each time the screen is shown. The columns are
	 * configured only after the query, so that configureTable finds them, and the totals are
	 * recomputed from the fresh rows.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<>();
		params.add(prometid);
		mdlSpisak.setQuery(ZavisniTroskoviUnos.SQL_LIST, params);
		configureTable();
		podesiSaldo();
	}

	/**
	 * Does nothing until the model has columns, so a call before the first query is harmless. Each
	 * setColumn call gives a header and minimum, preferred and maximum widths.
	 */
	protected void configureTable() {

		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "TROSAK", "Trošak", 30, 60, 90);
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
	 * Copies every field into the buffer fields. Unparsable or empty numbers become 0, so "abc" in
	 * txtIznos is read the same as an empty amount.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sklaVrstaM = "M".equalsIgnoreCase(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) ? true : false;
		sklaVrstaP = "P".equalsIgnoreCase(txtSifrasVrsta.getText()) ? true : false;
		vrprom = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		trosak = NumberUtil.strToIntDef(txtTrosak.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		opis = txtOpis.getText().trim();
		racun = txtRacun.getText().trim();
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		ulpdv = NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(), 0);
		iznos1 = NumberUtil.strToDoubleDef(txtIznos1.getText().trim(), 0);
	}

	/**
	 * Checks fields in screen order and returns true as soon as it reaches aControl. Validating a
	 * later field therefore re-checks every earlier one, and the first failure shows a message and
	 * moves focus back to that field. Example: for aControl == txtTrosak, it checks the warehouse,
	 * vrprom, dok, the transfer warehouse (for PU/PI) and rbr, then stops.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// za prvo polje nema sta da se proverava
		if (aControl == txtSifras)
			return true;

		// The buffer must be refreshed first; every check below reads the fields that saEkrana
		// fills.
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtVrprom)
			return true;

		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !"); // NOI18N
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// Reaching the document number field enables the transfer warehouse field only for PU or
		// PI document types.
		if (aControl == txtDok) {
			txtPrs.setFocusable("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom));
			return true;
		}

		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtPrs)
			return true;
		// A transfer warehouse is required only for PU and PI; for other types prs is not checked.
		if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom)) {

			if (prs == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru prenosnog skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}

			if (txtPrsNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}
		// On reaching the row number field, it hands txtRbr to PrviSlobodanBrojListener. The
		// lookup uses the ZAVTROS RBR column, limited by the PROMETID parameter to this document's
		// cost rows.
		if (aControl == txtRbr) {
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(prometid);
			SystemOut.println("rbr***********************pid" + prometid);
			PrviSlobodanBrojListener.pronadji(txtRbr, "ZAVTROS", "RBR", " where PROMETID=?  ", paramsRbr);
			return true;
		}

		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		if (aControl == txtTrosak)
			return true;

		if (txtTrosakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru troška.");
			SwingUtil.setFocusTo(txtTrosak, true);
			return false;
		}
		if (aControl == txtKomt)
			return true;

		// The partner is optional: a code of 0 passes, but a non-zero code whose caption stayed
		// empty is rejected.
		if ((komt != 0) && (txtKomtNatpis.getText().length() == 0)) {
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

		// A row needs at least one amount. Note that iznos = 5 and iznos1 = -5 sum to 0 and are
		// rejected too; ulpdv is not part of this test.
		if ((iznos + iznos1) == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos troška.");
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		
		// Without a purchase total, the later allocation in printPressed would divide by zero, so
		// rows cannot be saved either.
		if (nabavniSaldo==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Nabavni iznos mora biti veći od 0.");
			return false;
		}

		return true;
	}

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
	 * Deletes the cost row matching the current prometid and rbr, which saEkrana or citanje must
	 * already have set.
	 */
	public boolean brisanje() {

		boolean result = false;
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		result = deleteTab("zavtros");
		return result;
	}

	/**
	 * Re-reads the row typed on screen. It first refreshes the buffer, the list and the totals,
	 * then loads the zavtros row by PROMETID and RBR. When no row exists, slogPronadjen is false
	 * and all row values reset to empty or 0.
	 */
	public boolean citanje() {
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);

		CursorTableModel rs = readTab("zavtros");

		slogPronadjen = !rs.isEmpty();

		// The stored row holds IDs. They are translated back to the codes the user types, via the
		// trosak and komt tables; an ID with no match gives code 0.
		trosakid = slogPronadjen ? rs.getIntAtCol("TROSAKID") : 0;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0.0;
		ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0.0;
		iznos1 = slogPronadjen ? rs.getDoubleAtCol("IZNOS1") : 0.0;

		dodajUslov("ID", trosakid);
		rs = findCol("trosak", "SIFRA");
		trosak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	/*
	 * U ovoj metodi, osim na ekran prenosimo sve ostale informacije iz dataModel
	 * objekta (i samih listi) na ostale kontrole na ekranu, sem na osnovnu tabelu.
	 * Ovo mora biti uradjeno i za master i za detail table, kako bi izgled ekrana
	 * bio konzistentan sa informacijama iz baze, kao i onim sto se pojavljuje na
	 * osnovnoj tabeli.
	 */
	public void naEkran() {

		// When potvrda.odreaguj is false, the cost code the user just picked is kept. The flag is
		// then turned back on, so the skip applies to one call only.
		if (potvrda.odreaguj) {
			txtTrosak.setText(slogPronadjen ? "" + trosak : ""); // NOI18N
		} else {
			potvrda.odreaguj = true;
		}

		txtKomt.setText(slogPronadjen ? "" + komt : ""); // NOI18N

		txtIznos.setText(slogPronadjen ? "" + iznos : ""); // NOI18N
		txtOpis.setText(opis);

		txtRacun.setText(racun);

		txtUlPdv.setText(slogPronadjen ? "" + ulpdv : ""); // NOI18N
		txtIznos1.setText(slogPronadjen ? "" + iznos1 : ""); // NOI18N

		// Refreshes the captions of the type, cost and partner fields for the values just written,
		// since setText alone does not trigger their focus listeners.
		NazivPoKljucuListener.odreagujZa(txtVrprom);

		NazivPoKljucuListener.odreagujZa(txtTrosak);

		NazivPoKljucuListener.odreagujZa(txtKomt);
		
	}

	/**
	 * Saves the screen row. Cost and partner codes are turned into IDs first; a code that is not
	 * found is stored as ID 0.
	 */
	public boolean upis() {
		boolean result = false;

		// When the matching option is on, the code lookup is limited to the current company,
		// because codes may repeat between companies.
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

		// PROMETID and RBR identify the row; the remaining columns are the values written.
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
	 * After a save or delete, it requeries the list and recomputes totals. Clearing slogPronadjen
	 * makes naEkran blank the row fields, and unosIspravanDo(txtRbr) runs the row number lookup
	 * again before focus returns there.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		podesiSaldo();
		slogPronadjen = false;

		naEkran();

		unosIspravanDo(txtRbr);

		SwingUtil.setFocusTo(txtRbr, true);
	}

	/**
	 * Sums the three amount columns of the loaded list, so the totals always match what the table
	 * shows rather than what the database holds.
	 */
	public void podesiSaldo() {
		sum_iznos = 0;
		sum_ulpdv = 0;
		sum_iznos1 = 0;

		// Indexes 6, 7 and 8 are IZNOS, ULPDV and IZNOS1 in SQL_LIST order. Reordering that query
		// would change what is summed here.
		for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
			sum_iznos += (Double) mdlSpisak.getValueAt(i, 6);
			sum_ulpdv += (Double) mdlSpisak.getValueAt(i, 7);
			sum_iznos1 += (Double) mdlSpisak.getValueAt(i, 8);
		}
		txtSaldoIznos.setText("" + sum_iznos);
		txtSaldoUlPdv.setText("" + sum_ulpdv);
		txtSaldoIznos1.setText("" + sum_iznos1);
	}

	/**
	 * Distributes the cost totals over the document's item rows and writes the derived amounts
	 * back per row, then closes the window. Shares are percentages of nabavniSaldo, applied to
	 * each item's IZNFAKT minus IZNRABAT.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {

		if (nabavniSaldo==0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Nabavni iznos mora biti veći od 0.");
			return;
		}
		
		// Purchase total widened by excise and tax when their boxes are ticked.
		double saldoizndw = nabavniSaldo + (checkAkciza.isSelected() ? sum_akcizaw : 0)+ (checkTaksa.isSelected() ? sum_taksaw : 0);
		
		// Example: sum_iznos 50 and nabavniSaldo 1000 give trosmalw 5, meaning 5 percent of each
		// item's net amount.
		double trosmalw = (sum_iznos / nabavniSaldo) * 100;
		double trosmal1w = (sum_iznos1 / nabavniSaldo) * 100;

		double iznredw = 0;
		double iznred1w = 0;
		double maxiznredw = 0;
		int maxrbrw = 0;
		double sumaiznredw = 0;
		double sumaiznred1w = 0;
		double razlikaw = 0;
		double razlika1w = 0;
		boolean result = false;

		int rbrw = 0;
		double kolw = 0;
		double izndw = 0;
		double malcenw = 0;
		double akcizaw = 0, taksaw = 0;
		int poreska_tarifa = 0;
		double iznmaldw = 0;
		double ulpdvtrosw = 0;
		double iznrazdw = 0;
		double razcenw = 0;
		String ozn2w = "";

		SystemOut.println("akcija---!ZT");

		NazivPoKljucuListener.odreagujZa(txtVrprom);

		unosIspravanDo(txtRbr);

		ArrayList<Object> params = new ArrayList<Object>();

		// Both item tables are keyed by a positive number, so a negative prometid is flipped here
		// and in the table choice below.
		params.add(prometid < 0 ? prometid * -1 : prometid);

		// ORDER BY RBR matters for the tie-break below, where equal shares go to the later row.
		String sql = "SELECT RBR,NOMENID,KOL,NABCEN,IZND,MALCEN,IZNMALD,AKCIZA,TAKSA,IZPDV,ULPDVTROS,POREZID,IZNFAKT,IZNRABAT,IZNRED,IZNRED1 FROM "
				+ (prometid < 0 ? "predracs" : "promets ") + " WHERE " + (prometid < 0 ? "PREDRACID = ?" : "PROMETID = ? ") + " ORDER BY RBR";

		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

		CursorTableModel rs;

		// Finds the warehouse's ID for this company; sklaid stays 0 when the code is not found and
		// is then passed on to Procedure.upisCena.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");

		result = !rs.isEmpty();

		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		double prethodniTrosak = 0;
		double prethodniTrosakbezPdv = 0;

		// raspodjela troskova na stavke srazmjerno nabavnom iznosu stavke
		for (int i = 0; i < data.getRowCount(); i++) {

			rbrw = data.getIntAtCol(i, "RBR");
			izndw = data.getDoubleAtCol(i, "IZND");
			kolw = data.getDoubleAtCol(i, "KOL");
			akcizaw = data.getDoubleAtCol(i, "AKCIZA");
			taksaw = data.getDoubleAtCol(i, "TAKSA");
			poreska_tarifa = data.getIntAtCol(i, "POREZID");
			iznmaldw = data.getDoubleAtCol(i, "IZNMALD");
			ulpdvtrosw = data.getDoubleAtCol(i, "ULPDVTROS");
			// An item's share base is its invoice amount minus discount. Example: IZNFAKT 300,
			// IZNRABAT 100 gives 200, and at trosmalw 5 that gives iznredw = round(5 * 200 / 100,
			// 2) = 10.00.
			double nabavniSaldoStavke = data.getDoubleAtCol(i, "IZNFAKT") - data.getDoubleAtCol(i, "IZNRABAT");
			trosmalw = (sum_iznos / nabavniSaldo) * 100;
			trosmal1w = (sum_iznos1 / nabavniSaldo) * 100;
			iznredw = NumberUtil.round(trosmalw * nabavniSaldoStavke / 100, 2);
			iznred1w = NumberUtil.round(trosmal1w * nabavniSaldoStavke / 100, 2);
			
			// When Dodatak.falcon() holds and the item already has an IZNRED, the new share is
			// added to it. The percentage is then recomputed against the item's own base, and the
			// old amount is collected in prethodniTrosak so the remainder check counts it.
			if (Dodatak.falcon() && data.getDoubleAtCol(i, "IZNRED")>0) {				
				trosmalw=(iznredw+data.getDoubleAtCol(i, "IZNRED"))/nabavniSaldoStavke*100;
				iznredw = NumberUtil.round(trosmalw * nabavniSaldoStavke / 100, 2);
				prethodniTrosak+=data.getDoubleAtCol(i, "IZNRED");
			}
			
			if (Dodatak.falcon() && data.getDoubleAtCol(i, "IZNRED1")>0) {
				trosmal1w=(iznred1w+data.getDoubleAtCol(i, "IZNRED1"))/nabavniSaldoStavke*100;
				iznred1w = NumberUtil.round(trosmal1w * nabavniSaldoStavke / 100, 2);
				prethodniTrosakbezPdv+=data.getDoubleAtCol(i, "IZNRED1");
			}
			
			// The new purchase amount is the net invoice amount plus both cost shares, plus
			// quantity times excise or tax when those boxes are ticked, each rounded to 2
			// decimals.
			izndw = (data.getDoubleAtCol(i, "IZNFAKT") - data.getDoubleAtCol(i, "IZNRABAT")) + iznredw + iznred1w;
			
			if (checkAkciza.isSelected()) {
				izndw += NumberUtil.round(kolw * akcizaw, 2);
			}
			if (checkTaksa.isSelected()) {
				izndw += NumberUtil.round(kolw * taksaw, 2);
			}
			
			// Looks up the item's tax rate by POREZID. When the rate is found, ulpdvtrosw becomes
			// that percentage of iznredw; otherwise it keeps the value read from the item.
			dodajUslov("ID", poreska_tarifa);

			rs = findCol("porez", "procenat");
			if (!rs.isEmpty()) {
				ulpdvtrosw=NumberUtil.round(rs.getDoubleAtCol("procenat")*iznredw/100,2);
			}

			// For a P-type warehouse, the sale amount follows the new purchase amount, and the
			// sale price is that amount per unit. The price gets 6 decimals under Dodatak.pass(),
			// else the configured number of decimals, else 3. For other types, the stored sale
			// values are kept.
			if (sklaVrstaP) {
				iznmaldw = izndw;
				malcenw = NumberUtil.round(iznmaldw / kolw, Dodatak.pass() ? 6 : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
						? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
						: 3);
			} else {
				iznmaldw = data.getDoubleAtCol(i, "IZNMALD");
				malcenw = data.getDoubleAtCol(i, "MALCEN");
			}

			// For an M-type warehouse, the item's IZPDV is also taken out of the margin. Example:
			// IZNMALD 120, IZND 100, IZPDV 0 gives iznrazdw 20 and razcenw 20.000 percent.
			if (sklaVrstaM) {
				iznrazdw = iznmaldw - izndw - data.getDoubleAtCol(i, "IZPDV");
			} else {
				iznrazdw = iznmaldw - izndw;
			}

			// A zero margin skips the division and stores razcenw as 0.
			if (iznrazdw != 0) {
				razcenw = NumberUtil.round(iznrazdw * 100 / izndw, 3);
			} else {
				razcenw = 0;
			}

			if ((iznredw + iznred1w) != 0) {
				ozn2w = "T";
			} else {
				ozn2w = " ";
			}

			// Uses >= so that among equal shares the last row in RBR order is chosen to take the
			// rounding remainder.
			if ((iznredw + iznred1w) >= maxiznredw) {
					
				maxiznredw = iznredw + iznred1w;
				maxrbrw = rbrw;				
			}

			sumaiznredw += iznredw;
			sumaiznred1w += iznred1w;

			// The item is written back under the same key it was read with, PREDRACID or PROMETID
			// plus RBR.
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
			dodajUpis("IZND", izndw);
			// The purchase price has 5 decimals when the caller asked for it, else 6 under
			// Dodatak.pass(), else 3. The same unit price is sent to Procedure.upisCena below.
			dodajUpis("NABCEN", NumberUtil.round(izndw / kolw,
					prosjecnaNabavna5Decimala ? 5 : (Dodatak.pass() ? 6 : 3)));
			dodajUpis("IZNMALD", iznmaldw);
			dodajUpis("MALCEN", malcenw);

			result = insertTab(prometid < 0 ? "predracs" : "promets");

			// Prices are recorded only for UL, IN and PU documents. The 99999 argument and the
			// original MALCEN are passed as they are read.
			if (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN")  ||vrprom.equalsIgnoreCase("PU")) { 

				Procedure.upisCena(data.getIntAtCol(i, "NOMENID"), sklaid,godina, txtSifrasVrsta.getText().trim(), 99999, data.getDoubleAtCol(i, "MALCEN"),
						NumberUtil.round(izndw / kolw,prosjecnaNabavna5Decimala ? 5 : 3));
			}

		}

		// Remainder left by rounding each share to cents. Example: nabavniSaldo 300, sum_iznos 10,
		// three items of 100 each get 3.33, which sums to 9.99, so razlikaw is 0.01 and it goes to
		// the item with the largest share (rbr 3 when tied).
		razlikaw = (sum_iznos+prethodniTrosak) - sumaiznredw;
		razlika1w = (sum_iznos1+prethodniTrosakbezPdv) - sumaiznred1w;

		// razlika od zaokruzivanja ide na stavku sa najvecim troskom
		if (razlikaw != 0 || razlika1w != 0) {
			// Re-reads the chosen item, so the amounts just written in the loop are the starting
			// point for the adjustment.
			ArrayList<Object> params1 = new ArrayList<Object>();

			params1.add(prometid < 0 ? prometid * -1 : prometid);
			params1.add(maxrbrw);

			sql = "SELECT * FROM " + (prometid < 0 ? "predracs" : "promets") + " WHERE " + (prometid < 0 ? "PREDRACID = ? " : "PROMETID = ? ")
					+ " AND RBR = ?";

			data = DataCollector.vratiKursorZa(sql, params1);
			
			// If that item cannot be read back, the method returns here and the window stays open.
			if (data.getRowCount() == 0) return;

			rbrw = data.getIntAtCol("RBR");
			izndw = data.getDoubleAtCol("IZND");
			kolw = data.getDoubleAtCol("KOL");
			akcizaw = data.getDoubleAtCol("AKCIZA");
			taksaw = data.getDoubleAtCol("TAKSA");
			iznmaldw = data.getDoubleAtCol("IZNMALD");
			// The remainder is added to the shares already stored on the item, then every derived
			// amount is recomputed the same way as in the loop.
			iznredw = data.getDoubleAtCol("IZNRED") + razlikaw;
			iznred1w = data.getDoubleAtCol("IZNRED1") + razlika1w;
			poreska_tarifa = data.getIntAtCol("POREZID");

			izndw = (data.getDoubleAtCol("IZNFAKT") - data.getDoubleAtCol("IZNRABAT")) + iznredw + iznred1w;
			
			if (checkAkciza.isSelected()) {
				izndw += NumberUtil.round(kolw * akcizaw, 2);
			}
			if (checkTaksa.isSelected()) {
				izndw += NumberUtil.round(kolw * taksaw, 2);
			}
			dodajUslov("ID", poreska_tarifa);

			rs = findCol("porez", "procenat");
			if (!rs.isEmpty()) {
				ulpdvtrosw=NumberUtil.round(rs.getDoubleAtCol("procenat")*iznredw/100,2);
			}

			// This branch rounds the sale price with 6 or 3 decimals only, without the
			// configured-decimals option used in the loop.
			if (sklaVrstaP) {
				iznmaldw = izndw;
				malcenw = NumberUtil.round(iznmaldw / kolw, Dodatak.pass() ? 6 : 3);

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
				razcenw = NumberUtil.round(iznrazdw * 100 / izndw, 3);
			} else {
				razcenw = 0;
			}

			if ((iznredw + iznred1w) != 0) {
				ozn2w = "T";
			} else {
				ozn2w = " ";
			}

					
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
			dodajUpis("IZND", izndw);
			dodajUpis("NABCEN", NumberUtil.round(izndw / kolw,prosjecnaNabavna5Decimala ? 5 : ((Dodatak.pass() ? 6 : Opcija
					.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3))));
			dodajUpis("IZNMALD", iznmaldw);
			dodajUpis("MALCEN", malcenw);
			
			result = insertTab(prometid < 0 ? "predracs" : "promets");
			if (vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("IN") ||vrprom.equalsIgnoreCase("PU")) { 

				Procedure.upisCena(
						data.getIntAtCol("NOMENID"), sklaid,
						godina, txtSifrasVrsta.getText().trim(), 99999, data.getDoubleAtCol("MALCEN"),NumberUtil.round(izndw / kolw,
								prosjecnaNabavna5Decimala ? 5 : 3));
			}
		}

		// Closes the screen only after all item rows, and any remainder row, have been written.
		dispose();

	}

	/**
	 * Reads the row first, so nothing happens when the typed RBR has no saved row, and the delete
	 * asks for confirmation before the inherited delete runs.
	 */
	public void deletePressed(Component aControl) {
		// ako uopce i ne postoji
		citanje();

		if (!slogPronadjen) {
			return;
		}

		// This local potvrda hides the field of the same name used in naEkran.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");

		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);

	}

	// azurira ekran kada je izabran jedan od redova tabele (double-click ili
	// enter) - popunjava na ekranu sve dodatne informacije o stavki koja je
	// izabrana preko onih koje su u tabeli
	public void onItemSelect(int row, int column, boolean editMode) {
		// Column 0 is RBR. In edit mode, focus moves to the cost field; otherwise, the cost
		// field's lookup is triggered directly for the selected row.
		txtRbr.setText(mdlSpisak.getValueAt(row, 0).toString());
		if (editMode) {
			SwingUtil.setFocusTo(txtTrosak, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtTrosak);
		}
	}
}
