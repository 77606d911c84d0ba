/*
 * A dialog that enters a discount for a range of line numbers (RBR) of one document, held in the
 * promets table or, for any other table name, in a table keyed by PREDRACID. The constructors fill
 * the read-only header (warehouse, change type, document, transfer warehouse) and place the focus.
 * unosIspravanDo checks the fields in screen order up to the control being left and recomputes the
 * discount amount. citanje sums IZNMALD over the range into the base amount that naEkran shows.
 * upis spreads the total discount over the rows, writes each one, then hands focus back to the
 * calling form; it relies on the iznos, redRabat and saldoiznd values left by the earlier calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Rabat_upis extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Holds the warehouse VRSTA_SKLADISTA value; upis compares its text with "M" and "Q" to choose
	 * the VAT formula, so it must be filled before saving.
	 */
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	/**
	 * Fields of the calling form that get focus after upis; txtFocus also receives the document
	 * number when the second constructor was used.
	 */
	private JTextField txtFocus;
	private JTextField txtDpo;
	/**
	 * Set only by the second constructor; upis uses it to pick which focus sequence to run after
	 * saving.
	 */
	private boolean drugiKontruktor = false;

	private boolean dugmeRabat = false;
	JTable tblSpisak;

	private JTextField txtRbr_od;
	private JTextField txtRbr_do;
	private JTextField txtSaldoiznd;
	private JTextField txtRedRabat;
	private JTextField txtIznos;
	private JTextField txtSaldoIznos;
	private JTextField txtAkcRabat;
	private JTextField txtAvRabat;
	private int sifras = 0;
	private int dok = 0;
	private String vrsta = "";
	private int prs = 0;
	private int rbr_od = 0;
	private int rbr_do = 0;
	private double redRabat = 0;
	private double akcRabat = 0;
	private double avRabat = 0;
	private double iznos = 0;
	/**
	 * The amount recorded when validation last passed txtIznos. A later different iznos means the
	 * user typed a new amount, and unosIspravanDo converts that change back into redRabat.
	 */
	double stari_iznosrabw = 0;

	/**
	 * False after a percent field is validated and true after the amount is recomputed, so the
	 * amount is rebuilt once per change of the percents.
	 */
	private boolean bio = false;

	/**
	 * The base amount (sum of IZNMALD over the range) loaded by citanje; every discount amount and
	 * percent is derived from it.
	 */
	private double saldoiznd = 0;

	private int prometid = 0;

	/**
	 * The table name and key column are spliced into the SQL and into the dodajUslov keys; the
	 * constructors always replace these defaults.
	 */
	private String TABELA = "promet ";
	private String TABELAID = "prometid ";

	boolean opcAkcRabat = false;
	
	/**
	 * Opens with an empty range. Validating up to txtRbr_od loads the names of the warehouse, the
	 * change type and the transfer warehouse into their label fields, and focus goes to the start
	 * line number.
	 */
	public Rabat_upis(Application aApp, String aTabela, int aSifras,
			String aVrprom, int aRbr, int aDok, int aPrs, int aPrometid,
			JTextField aTxtFokus, JTextField aTxtFokus2) {
		super(aApp);
		// The save button is inserted at index 0, so pnlButtons.getComponent(0) refers to it in
		// the txtIznos focus listener and in the setFocusable call below.
		pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache
				.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_snimi_over.png")), 0);

		TABELA = aTabela.toLowerCase();
		// The trimmed, case-insensitive test against "promets" decides both the title and
		// TABELAID; any other name is treated as a pre-invoice table.
		setTitle(aTabela.trim().equalsIgnoreCase("promets") ? "Upis rabata-promet"
				: "Upis rabata-predračun");
		TABELAID = aTabela.trim().equalsIgnoreCase("promets") ? "PROMETID"
				: "PREDRACID";

		this.sifras = aSifras;
		this.vrsta = aVrprom;
		this.dok = aDok;
		this.prs = aPrs;
		this.prometid = aPrometid;
		this.txtDpo = aTxtFokus2;

		txtSifras.setText(sifras + "");
		txtSifras.setText(sifras + "");
		txtVrprom.setText(vrsta);
		txtDok.setText(dok + "");
		txtPrs.setText(prs + "");

		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtVrprom);

		txtSifras.setBackground(pozadina);
		txtVrprom.setBackground(pozadina);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

		txtFocus = aTxtFokus;

		unosIspravanDo(txtRbr_od);
		SwingUtil.setFocusTo(txtRbr_od, true);
		pack();
		pnlButtons.getComponent(0).setFocusable(true);
	}

	/**
	 * Opens for row aRbr. With adugmeRabat the range is left for the user to type; otherwise both
	 * ends are set to aRbr, so exactly one row is edited, and focus moves on to the rebate
	 * percent.
	 */
	public Rabat_upis(Application aApp, String aTabela, int aSifras,
			String aVrprom, int aRbr, int aDok, int aPrs, int aPrometid,
			JTextField aTxtFokus, JTextField aTxtFokus2, JTable atblSpisak,
			boolean adugmeRabat) {
		super(aApp);
		pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache
				.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
						+ "/btn_snimi_over.png")), 0);

		TABELA = aTabela.toLowerCase();
		setTitle(aTabela.trim().equalsIgnoreCase("promets") ? "Upis rabata-promet"
				: "Upis rabata-predračun");
		TABELAID = aTabela.trim().equalsIgnoreCase("promets") ? "PROMETID"
				: "PREDRACID";

		this.sifras = aSifras;
		this.vrsta = aVrprom;
		this.rbr_od = aRbr;
		this.rbr_do = aRbr;
		this.dok = aDok;
		this.prs = aPrs;
		this.prometid = aPrometid;
		this.txtDpo = aTxtFokus2;
		this.tblSpisak = atblSpisak;
		this.dugmeRabat = adugmeRabat;
		this.drugiKontruktor = true;

		txtSifras.setText(sifras + "");
		txtVrprom.setText(vrsta);
		txtDok.setText(dok + "");
		txtPrs.setText(prs + "");

		this.txtFocus = aTxtFokus;

		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtVrprom);

		txtSifras.setBackground(pozadina);
		txtVrprom.setBackground(pozadina);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);

		// In the prefilled case, validating up to txtRedRabat checks the header and the range and
		// clears bio, so the amount is recomputed when the user moves past the percents.
		if (dugmeRabat) {
			SwingUtil.setFocusTo(txtRbr_od, true);
		} else {
			txtRbr_od.setText(rbr_od + "");
			txtRbr_do.setText(rbr_do + "");
			SwingUtil.setFocusTo(txtRbr_od, true);
			SwingUtil.setFocusTo(txtRbr_do, true);
			unosIspravanDo(txtRedRabat);
			SwingUtil.setFocusTo(txtRedRabat, true);

		}
		pack();
		pnlButtons.getComponent(0).setFocusable(true);
	}

	@Override
	protected void initComponents() {
		// Two NazivPoKljucuListener instances on txtSifras fill the warehouse name and the
		// warehouse type from SKLA; txtSifrasVrsta then drives the VAT branch in upis.
		txtSifras = SwingUtil.createReadOnlyTextField(35, SwingConstants.RIGHT);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(366);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtDok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtPrs = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(366);

		txtRbr_od = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtRbr_od.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_od.setDocument(new NumberDocument(3));

		txtRbr_do = SwingUtil.createSelectAllTextField(35, true,
				SwingConstants.RIGHT);
		txtRbr_do.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_do.setDocument(new NumberDocument(3));

		txtSaldoiznd = SwingUtil
				.createReadOnlyTextField(100, SwingConstants.RIGHT);

		txtRedRabat = SwingUtil.createSelectAllTextField(70, true,
				SwingConstants.RIGHT);
		txtRedRabat.addFocusListener(new ProveraUnosaListener(this));
		txtRedRabat.setDocument(new NumberDocument(2,2));
		txtRedRabat.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtAkcRabat = SwingUtil.createSelectAllTextField(70, true,
				SwingConstants.RIGHT);
		txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));
		txtAkcRabat.setDocument(new NumberDocument(2,2));
		txtAkcRabat.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtAvRabat = SwingUtil.createSelectAllTextField(70, true,
				SwingConstants.RIGHT);
		txtAvRabat.addFocusListener(new ProveraUnosaListener(this));
		txtAvRabat.setDocument(new NumberDocument(2,2));
		txtAvRabat.addFocusListener(new SviPodaciZaSifruListener(this));

		txtIznos = SwingUtil.createSelectAllTextField(100, true,
				SwingConstants.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(9, 2));
		// Only under Dodatak.trend can a typed amount be turned back into a percent when the user
		// goes straight to the save button.
		if (Dodatak.trend()) {
			txtIznos.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					// Runs only when focus moves to the save button. For example, iznos 150 on
					// saldoiznd 1000 sets redRabat to 15.0 before the save action runs.
					if (e.getOppositeComponent() == pnlButtons.getComponent(0)) {
						saEkrana();
						// recompute the percentage from the entered amount
						redRabat = NumberUtil.round((iznos / saldoiznd * 100),
								2);
						txtRedRabat.setText(redRabat + "");
					}
				}

			});
		}
		txtSaldoIznos = SwingUtil.createReadOnlyTextField(120,
				SwingConstants.RIGHT);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Six single-column rows: four header rows, then a caption row and a field row with the
		// range, base, percents, amount and balance in the same order. Dodatak.piramida adds the
		// Av Rabat column to both rows.
		JPanel content = createGridPane(6, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta prom.:", 80));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj dok.:", 80));
		row.add(txtDok);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prenos skla.:", 80));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 45));
		row.add(SwingUtil.createJLabel("Od:", txtRbr_od));
		row.add(SwingUtil.createJLabel("Do:", txtRbr_do));
		row.add(SwingUtil.createJLabel("Osnovica:", txtSaldoiznd));
		row.add(SwingUtil.createJLabel("Rabat%:", txtRedRabat));
		row.add(SwingUtil.createJLabel("Akc Rabat%:", txtAkcRabat));
		if(Dodatak.piramida())
		row.add(SwingUtil.createJLabel("Av Rabat%:", txtAvRabat));
		row.add(SwingUtil.createJLabel("Iznos rabata:", txtIznos));
		row.add(SwingUtil.createJLabel("Saldo:", txtSaldoIznos));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 45));
		row.add(txtRbr_od);
		row.add(txtRbr_do);
		row.add(txtSaldoiznd);
		row.add(txtRedRabat);
		row.add(txtAkcRabat);
		if(Dodatak.piramida())
			row.add(txtAvRabat);
		row.add(txtIznos);
		row.add(txtSaldoIznos);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

	}

	@Override
	public void saEkrana() {
		// Copies each field into its member, passing 0 as the fallback to the parser for blank or
		// non-numeric text; validation and the save logic work only on these members.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		rbr_od = NumberUtil.strToIntDef(txtRbr_od.getText().trim(), 0);
		rbr_do = NumberUtil.strToIntDef(txtRbr_do.getText().trim(), 0);
		saldoiznd = NumberUtil.strToDoubleDef(txtSaldoiznd.getText().trim(), 0);
		redRabat = NumberUtil.strToDoubleDef(txtRedRabat.getText().trim(), 0);
		akcRabat = NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(), 0);
		avRabat = NumberUtil.strToDoubleDef(txtAvRabat.getText().trim(), 0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// The checks follow screen order and return true as soon as the control being left is
		// reached, so leaving a field checks only the fields above it. Each failure shows a
		// message and moves focus to an editable field, because the header fields are read-only.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtVrprom)
			return true;
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtDok)
			return true;
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtPrs)
			return true;
		// Change types PU and PI also need a transfer warehouse; for other types prs may stay 0.
		if (("PU".equalsIgnoreCase(vrsta) || "PI".equalsIgnoreCase(vrsta))
				&& prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		// Leaving the start line number reloads the label texts for the warehouse, the change type
		// and the transfer warehouse; an empty result for prs leaves its label blank.
		if (aControl == txtRbr_od) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			txtSifrasNatpis.setText(rs.getStringAtCol("NAZIV"));
			txtSifrasVrsta.setText(rs.getStringAtCol("VRSTA_SKLADISTA"));
			dodajUslov("VRSTA", vrsta);
			rs = findCol("vrsta", "NAZIV");
			txtVrpromNatpis.setText(rs.getStringAtCol("NAZIV"));
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			rs = readTab("skla");
			txtPrsNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV")
					: "");

			return true;
		}
		if (rbr_od == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtRbr_do)
			return true;
		if (rbr_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj.");
			SwingUtil.setFocusTo(txtRbr_do, true);
			return false;
		}

		if (rbr_od > 0 && rbr_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite krajnji redni broj !");
			SwingUtil.setFocusTo(txtRbr_do, true);
			return false;
		}
		if (rbr_od > rbr_do) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni redni broj ne moze biti veća od krajnjeg !");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		// Leaving a percent field clears bio, so the next validation past it rebuilds iznos from
		// the new percents.
		if (aControl == txtRedRabat) {
			bio = false;

			return true;
		}
		if (aControl == txtAkcRabat) {
			bio = false;

			return true;
		}
		if(Dodatak.piramida()){
			if (aControl == txtAvRabat) {
			return true;
		}}
		// the amount was edited by hand: adjust the percentage by the difference
		if (!(stari_iznosrabw == 0) && !(stari_iznosrabw == iznos)) {
			// For example, redRabat 10, saldoiznd 1000, stored amount 100 and typed amount 120
			// give iznosrabw = 100 + 20 = 120, so redRabat becomes 12.0.
			double iznosrabw = NumberUtil
					.round((redRabat * saldoiznd) / 100 + (iznos - stari_iznosrabw),2);
			SystemOut.println("***** redRabat = " + redRabat);
			SystemOut.println("***** saldoiznd = " + saldoiznd);
			redRabat = NumberUtil.round((iznosrabw / saldoiznd) * 100,2);
			SystemOut.println("***** redRabat2 = " + redRabat);

		}
		// With the promotional option, the second percent applies to what is left after the
		// regular rebate: saldo 1000, red 10 and akc 5 give 100 + 45 = 145, and the balance is
		// 855.
		if (aControl == txtIznos || !bio) {
			if (opcAkcRabat){
				double iznosRedRabat = NumberUtil
				.round((redRabat * saldoiznd) / 100,2);
				double iznosAkcRabat =  NumberUtil.round(akcRabat * (saldoiznd-iznosRedRabat) / 100,2);
				iznos = NumberUtil.round(iznosRedRabat + iznosAkcRabat,2);
			SystemOut.println("-------------------IZNOSREDRABAT  -----------------------"+iznosRedRabat);
			SystemOut.println("-------------------IZNOSAKCRABAT -----------------------"+iznosAkcRabat);
			SystemOut.println("-------------------IZNOSRABATA -----------------------"+iznos);
				txtIznos.setText(NumberUtil.round(iznos,2) + "");
				txtSaldoIznos.setText((saldoiznd - iznos) + "");
			}
			else{
				// Without the promotional option the amount is the regular percent alone, e.g. 10
				// on 1000 gives 100.
				iznos = NumberUtil
				.round((redRabat * saldoiznd) / 100,2);
				txtIznos.setText(NumberUtil.round((redRabat * saldoiznd) / 100,2) + "");
				SystemOut.println("---------------------SALDOOOOOOOOOOOO----------------"+saldoiznd);
				SystemOut.println("---------------------IZNOSSSSSSSS----------------"+iznos);
				txtSaldoIznos.setText((saldoiznd - iznos) + "");
			}
			bio = true;
		}
		
		// The three-stage cascade runs on every validation that gets this far and replaces any
		// amount set above: 1000 with 10, 5 and 2 gives 100, 45 and 2% of 855 = 17.10, 162.10 in
		// total.
		if(Dodatak.piramida()){
			
			double iznosRedRabat = NumberUtil
			.round((redRabat * saldoiznd) / 100,2);
			double iznosAkcRabat =  NumberUtil.round(akcRabat * (saldoiznd-iznosRedRabat) / 100,2);
			double iznosAvRabat =  NumberUtil.round(avRabat * (saldoiznd-iznosRedRabat-iznosAkcRabat) / 100,2);
			iznos = NumberUtil.round(iznosRedRabat + iznosAkcRabat + iznosAvRabat,2);
			
			
			txtIznos.setText(iznos + "");
			SystemOut.println("OSNOVICA: "+saldoiznd);
			SystemOut.println("RED RABAT "+iznosRedRabat);
			SystemOut.println("AKC RABAT "+iznosAkcRabat);
			SystemOut.println("AV RABAT "+iznosAvRabat);
			SystemOut.println("UK RABAT "+iznos);
			txtSaldoIznos.setText((saldoiznd - iznos) + "");
	}
		
		// Storing the shown amount lets a later validation detect a hand-typed change to it.
		if (aControl == txtIznos) {
			txtIznos.selectAll();
			stari_iznosrabw = iznos;
			return true;
		}

		return true;
	}

	@Override
	public boolean brisanje() {

		return false;
	}

	@Override
	public boolean citanje() {
		// Reads the screen first so the query uses the range currently shown; with rbr_do 0 the
		// whole document is summed.
		saEkrana();
		onShow();
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(prometid);
		if (rbr_do != 0) {
			params.add(rbr_od);
			params.add(rbr_do);
		}
		// For promets with range 1 to 3 this builds: SELECT ... FROM promets WHERE PROMETID = ?
		// AND promets.RBR between ? and ? GROUP BY PROMETID.
		String sql = "SELECT SUM(IZNMALD)IZNMALD,SUM(IZNFAKT)IZNFAKT FROM "
				+ TABELA + " WHERE " + TABELAID + " = ? "
				+ (rbr_do != 0 ? "AND " + TABELA + ".RBR between ? and ? " : "")
				+ " GROUP BY " + TABELAID;
		CursorTableModel rs = DataCollector.vratiKursorZa(sql,params);
		slogPronadjen = !rs.isEmpty();
		// Only the IZNMALD sum is used; the sum is 0 when no row matches.
		saldoiznd = slogPronadjen ? rs.getDoubleAtCol("IZNMALD") : 0;
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
		txtSaldoiznd.setText(slogPronadjen ? saldoiznd + "" : "");
	}

	@Override
	public boolean upis() {
		boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		// The overall effective percent comes from the validated amount, e.g. iznos 145 on
		// saldoiznd 1000 gives 14.5.
		double rabvelw = iznos / saldoiznd * 100;
		double maxiznosrabw = 0;
		double iznosrabw = 0;
		int maxrbrw = 0;
		double sumaiznosrabw = 0;
		double razlikaw = 0;
		int rbrw = 0;
		double iznmaldw = 0;
		double pdvw = 0;
		double kolw = 0;
		double akcizaw = 0;
		double izpdvw = 0;
		double iznrazdw = 0;
		double razcenw = 0;
		double izndw = 0;
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prometid);
		if (rbr_do != 0) {
			params.add(rbr_od);
			params.add(rbr_do);
		}
		String sql = "SELECT RBR,IZNMALD,PDV,IZPDV,IZND,RAZCEN,IZNRAZD,KOL,AKCIZA"+(Dodatak.piramida() ?",REDRABAT" : "")+" FROM "+ TABELA + " WHERE " + TABELAID + " = ? "
		+ (rbr_do != 0 ? "AND " + TABELA + ".RBR between ? and ? " : "")+ " ORDER BY RBR";
		
		CursorTableModel data = DataCollector.vratiKursorZa(sql,params);

		for (int i = 0; i < data.getRowCount(); i++) {
			rbrw = data.getIntAtCol(i, "RBR");
			iznmaldw = data.getDoubleAtCol(i, "IZNMALD");
			pdvw = data.getDoubleAtCol(i, "PDV");
			kolw = data.getDoubleAtCol(i, "KOL");
			akcizaw = data.getDoubleAtCol(i, "AKCIZA");
			izpdvw = data.getDoubleAtCol(i, "IZPDV");
			iznrazdw = data.getDoubleAtCol(i, "IZNRAZD");
			razcenw = data.getDoubleAtCol(i,"RAZCEN");
			izndw = data.getDoubleAtCol(i,"IZND");
			// The row's share is taken on the amount without excise: rabvelw 10, IZNMALD 500,
			// AKCIZA 2 and KOL 10 give (500 − 20) × 10 / 100 = 48.00.
			iznosrabw = NumberUtil.round((rabvelw * (iznmaldw - (akcizaw * kolw)) / 100), 2);
			
			// For change type PP under piramida, each row's own REDRABAT replaces the typed
			// percent in the cascade below.
			if((Dodatak.piramida() && (vrsta.equalsIgnoreCase("PP")))){
				redRabat = data.getDoubleAtCol(i, "REDRABAT");
			}
			
			double iznosRedRabat = NumberUtil.round(redRabat * iznmaldw / 100,2);
			double iznosAkcRabat = NumberUtil.round(akcRabat * (iznmaldw-iznosRedRabat) / 100,2);
			double iznosAvRabat = NumberUtil.round(avRabat * (iznmaldw-iznosRedRabat-iznosAkcRabat) / 100,2);
			
			if(Dodatak.piramida()){
				iznosrabw = iznosAvRabat+iznosAkcRabat+iznosRedRabat;
			}
			// Because of >= and the RBR ordering, the highest RBR among the rows with the largest
			// share becomes the target for the rounding difference.
			if (iznosrabw >= maxiznosrabw) {
				maxiznosrabw = iznosrabw;
				maxrbrw = rbrw;
			}
			sumaiznosrabw += iznosrabw;

			// VAT, margin and RAZCEN are recalculated only when pdv_preduzeca is set; the rebate is
			// written either way.
			if(Procedure.pdv_preduzeca){
				// Warehouse types M and Q carry VAT inside the price: IZNMALD 120 at PDV 20 gives
				// IZPDV 20, and RAZCEN is recomputed only when it was non-zero.
				if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
					if(Opcije.rabat_cena)
					izpdvw = NumberUtil.round(
							(iznmaldw * pdvw / (100 + pdvw)), 2);
					else
					izpdvw = NumberUtil.round(
							(iznmaldw - iznosrabw) * pdvw / (100 + pdvw), 2);
					iznrazdw = iznmaldw - izpdvw - izndw;
					razcenw = (razcenw != 0 ? NumberUtil.round((izndw * 100.0) / iznrazdw,2) : 0);
				} else {
					// Other warehouse types add VAT on top of the discounted amount, rounded to
					// four places here.
					izpdvw = NumberUtil.round((iznmaldw - iznosrabw) * pdvw / 100,4);
				}
			}
			
			// The conditions select this document row, the dodajUpis values are the columns
			// written, and insertTab applies them, once per row.
			dodajUslov(TABELAID, prometid);
			dodajUslov("RBR", rbrw);
			// With the promotional option, RABVEL is the row's effective percent, e.g. 14.50 on
			// 100 gives 14.5, rather than the common percent.
			if(opcAkcRabat){
				dodajUpis("RABVEL", NumberUtil.round((iznosrabw * 100)/iznmaldw,2));
				dodajUpis("REDRABAT",redRabat);
			if(Dodatak.piramida())
				dodajUpis("IZNOSRED",iznosRedRabat);
		}
			else
				dodajUpis("RABVEL", NumberUtil.round(rabvelw,2));
			
			dodajUpis("AKC_RABAT",akcRabat);
			if(Dodatak.piramida())
				dodajUpis("IZNOSAKC", iznosAkcRabat);
		if(Dodatak.piramida()){
			dodajUpis("AV_RABAT",avRabat);
			dodajUpis("IZNOSAVR", iznosAvRabat);
			}
		
			dodajUpis("IZNOSRAB", iznosrabw);
			dodajUpis("IZPDV", izpdvw);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
			dodajUpis("DATUM_I", new Date());
			insertTab(TABELA);
		}

		// rounding difference goes to the row with the largest discount
		razlikaw = iznos - sumaiznosrabw;
SystemOut.println("***********sumaiznosrabwraz"+sumaiznosrabw);
		// The correction runs only without the promotional option. For example, iznos 100.00 over
		// three rows of 33.33 each leaves 0.01, which is added to the chosen row.
		if (razlikaw != 0 && !opcAkcRabat) {
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(prometid);
			if (rbr_do != 0) {
				params1.add(rbr_od);
				params1.add(rbr_do);
			}
			dodajUslov(TABELAID, prometid);
			dodajUslov("RBR", maxrbrw);
			// The row written in the loop is read back, so its stored IZNOSRAB already holds its
			// share before the difference is added.
			CursorTableModel rs = readTab(TABELA);
			if (!rs.isEmpty())
				rbrw = rs.getIntAtCol("RBR");
			iznmaldw = rs.getDoubleAtCol("IZNMALD");
			pdvw = rs.getDoubleAtCol("PDV");
			izndw = rs.getDoubleAtCol("IZND");
			razcenw = rs.getDoubleAtCol("RAZCEN");
			izpdvw = rs.getDoubleAtCol("IZPDV");
			iznrazdw = rs.getDoubleAtCol("IZNRAZD");
			iznosrabw = rs.getDoubleAtCol("IZNOSRAB") + razlikaw;
			SystemOut.println("***********iznosrabwrazlika"+iznosrabw);
			if(Procedure.pdv_preduzeca){
			if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
				if(Opcije.rabat_cena)
				izpdvw = NumberUtil.round(
						(iznmaldw * pdvw / (100 + pdvw)), 2);
				else
				izpdvw = NumberUtil.round(
						(iznmaldw - iznosrabw) * pdvw / (100 + pdvw), 2);
				iznrazdw = iznmaldw - izpdvw - izndw;
				razcenw = (razcenw != 0 ? NumberUtil.round((izndw * 100.0) / iznrazdw,2) : 0);
			} else {
				izpdvw = NumberUtil.round((iznmaldw - iznosrabw) * pdvw / 100,2);
			}
			}
			dodajUslov(TABELAID, prometid);
			dodajUslov("RBR", rbrw);
			// This write stores rabvelw unrounded, unlike the rounded RABVEL in the loop.
			dodajUpis("RABVEL", rabvelw);
			dodajUpis("IZNOSRAB", iznosrabw);
			dodajUpis("IZPDV", izpdvw);
			dodajUpis("RAZCEN", razcenw);
			dodajUpis("IZNRAZD", iznrazdw);
			dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
			dodajUpis("DATUM_I", new Date());
			insertTab(TABELA);
		}

		// After saving, the dialog closes and focus goes back to the calling form; the order of
		// the focus calls sets which field triggers its listeners.
		dispose();
		// The second constructor's caller gets the document number in txtFocus, a
		// SviPodaciZaSifruListener refresh on txtDpo, and finally focus on its table.
		if (drugiKontruktor) {
			SwingUtil.setFocusTo(txtFocus, true);
			txtFocus.setText(dok + "");
			SwingUtil.setFocusTo(txtDpo, true);
			SviPodaciZaSifruListener
					.odreagujZa(txtDpo);

			SwingUtil.setFocusTo(tblSpisak, true);
		} else {
			SwingUtil.setFocusTo(txtDpo, true);
			SviPodaciZaSifruListener.odreagujZa(txtDpo);
			SwingUtil.setFocusTo(txtFocus, true);
		}
		return false;
	}

}
