/*
 * Lets the user split one sale, identified by prometid, into monthly installments stored as
 * kasakredit rows, and print a contract from a stored template. The KASA_KUPAC option shapes the
 * form: a description starting with ODMAH fixes the start date to the one passed in, and a value
 * of 2 together with the option being on adds contract number and contract template fields.
 * unosIspravanDo checks the form up to a given control and suggests installment amounts. upis
 * validates the whole form and writes the plan, and onShow reloads the list and its total.
 * Database access follows one pattern: conditions and values are staged with dodajUslov and
 * dodajUpis just before each readTab, insertTab or deleteTab.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.BrojSlovima;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KasaKredit extends PrometFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column order matters: index 2 is Rata, which onShow sums and onItemSelect copies into
	 * txtRata. The single parameter is prometid.
	 */
	public static final String SQL_LIST = "SELECT K.RBR as 'Rbr',K.DATUM as 'Datum',K.RATA as 'Rata',K.OSTATAK as 'Ostatak' FROM kasakredit AS K "
			+ "WHERE PROMETID=? "
			+ "ORDER BY K.RBR";

	/**
	 * Working values that saEkrana copies from the screen. iznos is also set by the constructor
	 * and overwritten by printPressed with the stored SALDO.
	 */
	private double iznos = 0;
	private int brojrata = 0;
	private double prvarata = 0;
	private double rata = 0;
	private Date datum = null;

	/**
	 * Key of every kasakredit row this frame reads, writes or deletes.
	 */
	private int prometid = 0;
	private int komtid = 0;
	private int komt = 0;
	private int kupac = 0;
	private int sifraUgovora = 0;
	private int rbrUgovor = 0;
	/**
	 * Start date typed by the user. upis uses it instead of datum only when the KASA_KUPAC
	 * description does not start with ODMAH.
	 */
	private Date datumSaKredita = null;
	/**
	 * kasaKupac together with kasaKupacKredit == 2 switches on the contract fields, txtRbrUgovor
	 * and txtSifraUgovora, in every method that checks them.
	 */
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0;

	private JTextField txtIznos;
	private JTextField txtBrojrata;
	private JTextField txtPrvarata;
	private JTextField txtRata;
	private JTextField txtDatum;
	private JTextField txtKomt;
	private JTextField txtKomt_naziv;
	private JTextField txtKupac;
	private JTextField txtKupac_naziv;
	private JTextField txtSaldo;
	private JTextField txtSifraUgovora;
	private JTextField txtSifraUgovoraNatpis;
	private JTextField txtRbrUgovor;

	private DBTableModel mdlSpisak;

	public KasaKredit(Application aApp, int aKomt, int aKupac, Date aDatum,
			double aIznos, int aPrometid) {
		super(aApp, 250, false);
		this.setTitle("Unos kredita");
		mdlSpisak = new DBTableModel();

		komt = aKomt;
		kupac = aKupac;
		datum = aDatum;
		iznos = aIznos;
		prometid = aPrometid;
		// txtKomt and txtKupac already exist here although this constructor never creates them, so
		// they are built during super(...) before this body runs.
		txtKomt.setText("" + komt);
		txtKupac.setText("" + kupac);

		// In ODMAH mode the amount and date are always prefilled. Otherwise they are prefilled
		// only while no kasakredit rows exist for this sale, so reopening a saved plan leaves them
		// blank.
		if(Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH")) {
			txtIznos.setText("" + iznos);
			txtDatum.setText(Util.formatDate(datum));
		} else {
			dodajUslov("PROMETID", prometid);
			CursorTableModel rs = readTab("kasakredit");
			boolean result = !rs.isEmpty();
			if (!result) {
				txtIznos.setText("" + iznos);
				txtDatum.setText(Util.formatDate(datum));
			}
		}

		// Read again because the explicit initializers of these two fields run only after
		// super(...) returns, which discards any values assigned to them during the superclass
		// constructor.
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		NazivPoKljucuListener.odreagujZa(txtKomt);
		NazivPoKljucuListener.odreagujZa(txtKupac);

		// Without contract mode, the component at position 1 of pnlButtons is removed from the
		// panel.
		if (kasaKupac && kasaKupacKredit == 2) {
			PrviSlobodanBrojListener.odreagujZa(txtRbrUgovor);
		} else {
			super.pnlButtons.remove(1);
		}

		if(Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH")) {
			SwingUtil.setFocusTo(txtSifraUgovora, true);
		} else {
			SwingUtil.setFocusTo(txtDatum, true);
		}

		this.pack();
	}

	/**
	 * Creates every field. The date field is read-only in ODMAH mode and otherwise takes a typed
	 * date through DateDocument. txtIznos is read-only, so the amount only comes from what the
	 * constructor writes into it.
	 */
	protected void initComponents() {
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);

		txtKomt = SwingUtil.createReadOnlyTextField(50);
		txtKomt_naziv = SwingUtil.createReadOnlyTextField(230);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomt_naziv, "KOMT", "SIFRA", "NAZIV"));

		txtKupac = SwingUtil.createReadOnlyTextField(50);
		txtKupac_naziv = SwingUtil.createReadOnlyTextField(230);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac,
				txtKupac_naziv, "KUPAC", "SIFRA", "NAZIV", "SIFRAP",
				Procedure.sifra_preduzeca));

		if(Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH")) {
			txtDatum = SwingUtil.createReadOnlyTextField(100, SwingConstants.LEFT);
		} else {
			txtDatum = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
			txtDatum.setDocument(new DateDocument());
			txtDatum.addFocusListener(new ProveraUnosaListener(this));
		}

		txtIznos = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		txtIznos.setDocument(new NumberDocument(10, 2));

		txtBrojrata = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtBrojrata.setDocument(new NumberDocument(4));
		txtBrojrata.addFocusListener(new ProveraUnosaListener(this));

		txtPrvarata = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtPrvarata.setDocument(new NumberDocument(12, 2));
		txtPrvarata.addFocusListener(new ProveraUnosaListener(this));

		txtRata = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtRata.setDocument(new NumberDocument(10, 2));
		txtRata.addFocusListener(new ProveraUnosaListener(this));
		// After txtRata, focus moves to the first component of pnlButtons.
		txtRata.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRbrUgovor = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtRbrUgovor.setDocument(new NumberDocument(10));
		// Given kasakredit.RBRUGOVOR and the UGOVOR column. The constructor calls
		// PrviSlobodanBrojListener.odreagujZa on this field in contract mode.
		txtRbrUgovor.addFocusListener(new PrviSlobodanBrojListener(txtRbrUgovor, null, "kasakredit", "RBRUGOVOR", false,
				"UGOVOR"));

		txtSifraUgovora = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifraUgovoraNatpis = SwingUtil.createReadOnlyTextField(211);
		txtSifraUgovora.setDocument(new NumberDocument(4));
		txtSifraUgovora.addFocusListener(new ProveraUnosaListener(this));
		txtSifraUgovora.addFocusListener(new NazivPoKljucuListener(txtSifraUgovora, txtSifraUgovoraNatpis,
				"obrazac", "SIFRA", "NAZIV"));
		txtSifraUgovora.addKeyListener(KeyListeners.browseUgovor(txtSifraUgovora, application));

		txtSaldo = SwingUtil.createReadOnlyTextField(150, SwingConstants.RIGHT);

	}

	@Override
	public void saEkrana() {
		// Empty or unparseable text becomes 0 through the Def parsers, and unosIspravanDo treats 0
		// as a missing value.
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);

		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		brojrata = NumberUtil.strToIntDef(txtBrojrata.getText().trim(), 0);
		prvarata = NumberUtil.strToDoubleDef(txtPrvarata.getText().trim(), 0);
		rata = NumberUtil.strToDoubleDef(txtRata.getText().trim(), 0);

		// In ODMAH mode datumSaKredita is left unchanged, because upis then uses datum. Otherwise
		// an empty date field means the current date.
		if(!Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH")) {
			datumSaKredita = txtDatum.getText().trim().length() != 0 ? Util.strToDate(txtDatum
				.getText().trim()) : new Date();
		}

		if (kasaKupac && kasaKupacKredit == 2) {
			rbrUgovor = NumberUtil.strToIntDef(txtRbrUgovor.getText().trim(), 0);
			sifraUgovora = NumberUtil.strToIntDef(txtSifraUgovora.getText().trim(), 0);
		}
	}

	/**
	 * Writes brojrata rows numbered RBR 1 to brojrata. The first row's RATA is prvarata and every
	 * later row's is rata, and OSTATAK is the remainder after that row. Example: amount 1000, 3
	 * installments, first 400, others 300 gives rows (400, 600), (300, 300), (300, 0). Returns
	 * true when any insert succeeded.
	 */
	public boolean upis() {
		saEkrana();
		// pnlButtons matches none of the per-field early returns, so every check runs. That
		// includes brojrata != 0 and the refusal when rows already exist for this sale.
		if (!unosIspravanDo(pnlButtons))
			return false;
		boolean result = false;
		// Starts from the amount on screen and is reduced by each installment before that
		// installment's row is written.
		double ostatakw = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);

		int danw = 0;
		int mesecw = 0;
		int godinaw = 0;

		// Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900.
		danw = Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") ? datum.getDate() : datumSaKredita.getDate();
		mesecw = Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") ? (datum.getMonth() + 1) : (datumSaKredita
				.getMonth() + 1);
		godinaw = Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") ? (datum.getYear() + 1900) : (datumSaKredita
				.getYear() + 1900);

		// The first row uses the start date itself. Later rows use the string rebuilt at the
		// bottom of the loop.
		String datumw = Util.formatDate(Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") ? datum : datumSaKredita);

		int upis = 0;
		for (int i = 0; i < brojrata; i++) {

			// Staged again on every pass, right before that pass's insertTab.
			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", i + 1);

			dodajUpis("IZNOS", iznos);
			dodajUpis("BROJRATA", brojrata);
			dodajUpis("PRVARATA", prvarata);
			if (i == 0) {
				ostatakw -= prvarata;
				dodajUpis("RATA", prvarata);
			} else {
				ostatakw -= rata;
				dodajUpis("RATA", rata);
			}
			dodajUpis("DATUM", Util.strToDate(datumw));
			dodajUpis("OSTATAK", ostatakw);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);

			if (kasaKupac && kasaKupacKredit == 2) {
				dodajUpis("UGOVOR", sifraUgovora);
				dodajUpis("RBRUGOVOR", rbrUgovor);
			}

			result = super.insertTab("kasakredit");
			upis += result ? 1 : 0;

			// sledeca rata je mesec dana kasnije, dan se skracuje na broj dana u mesecu
			if (++mesecw > 12) {
				mesecw -= 12;
				godinaw++;
			}

			// Uses SetBrojDana(godinaw, mesecw) when it is smaller than danw. danw itself never
			// changes, so a start on day 31 is shortened only in shorter months and returns to 31
			// after them. Month 12 becomes 13 above, which wraps to 1 and raises the year by one.
			int pom_danw = (danw > Procedure.SetBrojDana(godinaw, mesecw)) ? Procedure
					.SetBrojDana(godinaw, mesecw)
					: danw;
			// Rebuilt as zero-padded day and month joined by dots with the year, then parsed back
			// by Util.strToDate on the next pass.
			datumw = TextUtil.padLeft(pom_danw + "", 2, "0") + "." + TextUtil.padLeft(mesecw + "", 2, "0") + "."
					+ godinaw;
		}

		if (upis > 0) {
			return true;
		}

		return false;
	}

	@Override
	public void posleUspeleAkcije() {
		onShow();
		if (kasaKupac && kasaKupacKredit == 2)
			SwingUtil.setFocusTo(txtSifraUgovora, true);
		else
			SwingUtil.setFocusTo(txtBrojrata, true);
	}

	@Override
	public void onShow() {
		// Sums the Rata column (index 2) of every listed row, parsing each through its string form
		// with 0 for unparseable values. Shows the sum rounded to two decimals.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prometid);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		double saldo = 0;

		for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
			saldo = saldo + NumberUtil.strToDoubleDef(mdlSpisak.getValueAt(i, 2).toString(), 0);
		}

		txtSaldo.setText(NumberUtil.round(saldo, 2) + "");
	}

	@Override
	public void onItemSelect(int row, int column, boolean editMode) {
		txtRata.setText(mdlSpisak.getValueAt(row, 2).toString() );
		if (editMode)
			SwingUtil.setFocusTo(txtRata, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtBrojrata);
	}

	@Override
	protected void configureTable() {
		// Returns early until a query has given the model columns, so setColumn is never called
		// for absent columns.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Rbr", 50, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Datum", 40, 100, 400);
		SwingUtil.setColumn(tblSpisak, "Rata", 80, 270, 400);
		SwingUtil.setColumn(tblSpisak, "Ostatak", 80, 270, 400);
		super.configureTable();
	}

	/**
	 * Two-row grid: the total of all installments, then an empty row.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukupan iznos rata: ", 300));
		row.add(txtSaldo);
		content.add(row);


		row = createFlowPane();

		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsUnos(Container aContainer) {
		// Options are read directly from Opcija here, so the rows laid out below follow the
		// current KASA_KUPAC setting rather than the fields' initial values.
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);

		JPanel content = createGridPane(0, 1);
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent: ", 90));
		row.add(txtKomt);
		row.add(txtKomt_naziv);
		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Kupac ", 90));
		row.add(txtKupac);
		row.add(txtKupac_naziv);
		content.add(row);

		row = createFlowPane();
		// Contract mode puts the contract number before the date and adds a separate row for the
		// contract template code and its name.
		if (kasaKupac && kasaKupacKredit == 2) {
			row.add(SwingUtil.createJLabel("Broj ugovora: ", 90));
			row.add(txtRbrUgovor);
		}
		row.add(SwingUtil.createJLabel("Datum: ", (kasaKupac && kasaKupacKredit == 2) ? 79 : 90));
		row.add(txtDatum);
		content.add(row);

		if (kasaKupac && kasaKupacKredit == 2) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Ugovor: ", 90));
			row.add(txtSifraUgovora);
			row.add(txtSifraUgovoraNatpis);
			content.add(row);
		}

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos Računa: ", 90));
		row.add(txtIznos);
		row.add(SwingUtil.createJLabel("Broj rata: ", 141));
		row.add(txtBrojrata);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos prve rate: ", 90));
		row.add(txtPrvarata);
		row.add(SwingUtil.createJLabel("Iznos ostalih rata: ", 141));
		row.add(txtRata);

		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Calls insertTab with the PROMETID condition and SIFKOR set to Procedure.kor_javna, then
	 * deletes every kasakredit row of this sale. Only deleteTab's result is returned.
	 */
	public boolean brisanje() {
		saEkrana();

		dodajUslov("PROMETID", prometid);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		super.insertTab("kasakredit");

		dodajUslov("PROMETID", prometid);
		return super.deleteTab("kasakredit");
	}

	@Override
	public void deletePressed(Component aControl) {
		// Nothing is deleted unless the user confirms.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Da li ste sigurni da zelite da brišete IZABRANU STAVKU KREDITA ?");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	@Override
	public void deleteDokPressed(Component control) {
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(
		this,
		"Da li ste sigurni da želite da brišete KOMPLETAN KREDIT ?");
		if (!potvrda)
			return;

		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtBrojrata, true);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Refreshes the working values from the screen so each check sees the current text.
		saEkrana();

		// Outside ODMAH mode the date has no requirement of its own; saEkrana turns an empty date
		// into the current date.
		if(!Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") &&
				aControl == txtDatum) {
			return true;
		}

		if (kasaKupac && kasaKupacKredit == 2) {
			if (aControl == txtSifraUgovora) {
				return true;
			}
			// A code alone is not accepted: the name field filled by the obrazac lookup must also
			// be non-empty.
			if (sifraUgovora == 0
					|| txtSifraUgovoraNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ugovor!");
				SwingUtil.setFocusTo(txtSifraUgovora, true);
				return false;
			}
		}

		if (aControl == txtBrojrata) {
			txtPomoc.setText("NAPOMENA: Unesite broj rata. Obavezno popuniti!");
			return true;
		}

		if (brojrata == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj rata");
			SwingUtil.setFocusTo(txtBrojrata, true);
			return false;
		}

		if (aControl == txtPrvarata) {
			txtPrvarata.setText( (NumberUtil.round((iznos / brojrata),2) + ""));
			txtPomoc.setText("NAPOMENA: Unesite iznos prve rate. Obavezno popuniti!");
			return true;
		}

		if (prvarata == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos prve rate");
			SwingUtil.setFocusTo(txtPrvarata, true);
			return false;
		}

		if (aControl == txtRata) {
			txtRata.setText(NumberUtil.round(( (iznos - prvarata) / (brojrata - 1)),2) + "");
			txtPomoc.setText("NAPOMENA: Iznos ostalih rata. Ne unosi se ručno, dobijate izračunat iznos ostalih rata.");
			txtRata.setEditable(false);
			return true;
		}

		// Reached only when no field shortcut applied, as with pnlButtons from upis. An existing
		// plan for this sale cannot be changed, only deleted.
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab("kasakredit");
		boolean result = !rs.isEmpty();
		if (result) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne mozete menjati stavku koja vec postoji,mozete brisati stavku ili celi kredit !");
			SwingUtil.setFocusTo(txtBrojrata, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component control) {
		// Five copies of prometid, one for each ? in SQL in order: the two RBR=2 subqueries, the
		// two last-installment subqueries and the main WHERE.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(prometid);
		params.add(prometid);
		params.add(prometid);
		params.add(prometid);
		params.add(prometid);
		CursorTableModel rs;

		// PRVADOSPJELA values come from the row with RBR 2, and POSLEDNJA values from the row with
		// the highest RBR. GROUP BY KP.PROMETID gives at most one row per sale.
		String SQL = "SELECT KK.RBR, KP.DOK, KP.SALDO, P.DOK, P.DPO, K.NAZIV AS KUPAC, M.NAZIV AS MJESTOKUPCA, K.ADRESA AS ADRESAKUPCA, "
				+ "K.BRLK AS BRLKKUPCA, K.JMB, K.LBO, K.OPIS, KOM.NAZIV AS KUPACFIRMA, KK.BROJRATA, KK.PRVARATA, KK.DATUM AS PRVADATUM, KK.UGOVOR AS SIFRAUGOVORA, KK.RATA, KK.RBRUGOVOR, "
				+ "KOR.IME AS KREDTOR, S.NAZIV AS SKLADISTE, S.MJESTO AS MJESTOSKLA, S.ADRESA AS ADRESASKLA, (SELECT kasakredit.DATUM "
				+ "FROM kasakredit WHERE kasakredit.PROMETID=? AND RBR=2) AS PRVADOSPJELADATUM, (SELECT kasakredit.RATA FROM kasakredit "
				+ "WHERE kasakredit.PROMETID=? AND RBR=2) AS PRVADOSPJELARATA, (SELECT kasakredit.DATUM FROM kasakredit WHERE kasakredit.PROMETID=? "
				+ "ORDER BY RBR DESC LIMIT 1) AS POSLEDNJADATUM, (SELECT kasakredit.RATA FROM kasakredit WHERE kasakredit.PROMETID=? "
				+ "ORDER BY RBR DESC LIMIT 1) AS POSLEDNJARATA FROM kupacpromet AS KP LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID "
				+ "LEFT OUTER JOIN mesto AS M ON K.MJESTO=M.SIFRA LEFT OUTER JOIN kasakredit AS KK ON KP.PROMETID=KK.PROMETID "
				+ "LEFT OUTER JOIN korisnik AS KOR ON KK.SIFKOR=KOR.JAVNA LEFT OUTER JOIN promet AS P ON P.ID=KP.PROMETID "
				+ "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN komt AS KOM ON KOM.ID=K.KOMTID WHERE KP.PROMETID=? GROUP BY KP.PROMETID";

		rs = DataCollector.vratiKursorZa(SQL, params);

		// Without data entered on screen, the contract code and number come from the stored plan.
		if (sifraUgovora == 0 && !rs.isEmpty())
			sifraUgovora = rs.getIntAtCol("SIFRAUGOVORA");
		if (rbrUgovor == 0 && !rs.isEmpty())
			rbrUgovor = rs.getIntAtCol("RBRUGOVOR");

		// Overwrites the iznos field with the stored SALDO. saEkrana reads iznos back from
		// txtIznos before the next save or check.
		iznos = !rs.isEmpty() ? rs.getDoubleAtCol("SALDO") : 0;
		String iznosSlovima = BrojSlovima.uMarkama(iznos);
		int brojRata = !rs.isEmpty() ? rs.getIntAtCol("BROJRATA") : 0;
		// One fewer than the total count, e.g. 3 installments give 2 others.
		int ostaliBrojRata = brojRata - 1;
		String prvaDospjelaRataDatum = !rs.isEmpty() ? Util.formatDate(rs.getDateAtCol("PRVADOSPJELADATUM")) : "";
		double prvaRata = !rs.isEmpty() ? rs.getDoubleAtCol("PRVARATA") : 0;
		String iznosSlovimaPrva = BrojSlovima.uMarkama(prvaRata);
		// The last installment's amount is what fills the tags for all the other installments.
		double ostaleRate = !rs.isEmpty() ? rs.getDoubleAtCol("POSLEDNJARATA") : 0;
		String iznosSlovimaPoslednja = BrojSlovima.uMarkama(ostaleRate);
		String datumPrveRate = !rs.isEmpty() ? Util.formatDate(rs.getDateAtCol("PRVADATUM")) : "";
		String datumPoslednjeRate = !rs.isEmpty() ? Util.formatDate(rs.getDateAtCol("POSLEDNJADATUM")) : "";
		String datumDokumenta = !rs.isEmpty() ? Util.formatDate(rs.getDateAtCol("DPO")) : "";
		String skladiste = !rs.isEmpty() ? rs.getStringAtCol("SKLADISTE") : "";
		String mjestoSkla = !rs.isEmpty() ? rs.getStringAtCol("MJESTOSKLA") : "";
		String adresaSkla = !rs.isEmpty() ? rs.getStringAtCol("ADRESASKLA") : "";
		String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("KUPAC") : "";
		String kupacMjesto = !rs.isEmpty() ? rs.getStringAtCol("MJESTOKUPCA") : "";
		String kupacAdresa = !rs.isEmpty() ? rs.getStringAtCol("ADRESAKUPCA") : "";
		String kupacLK = !rs.isEmpty() ? rs.getStringAtCol("BRLKKUPCA") : "";
		String kupacJMB = !rs.isEmpty() ? rs.getStringAtCol("JMB") : "";
		String kupacFirma = !rs.isEmpty() ? rs.getStringAtCol("KUPACFIRMA") : "";
		String kupacLbo = !rs.isEmpty() ? rs.getStringAtCol("LBO") : "";
		String kupacOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
		String brojUgovora = "";
		// The contract number is DOK/year when Dodatak.im_computers() is true, and
		// rbrUgovor-year/DOK otherwise, with DOK 0 when no row was found.
		if(Dodatak.im_computers()) {
			brojUgovora = (!rs.isEmpty() ? rs.getIntAtCol("DOK") : 0) + "/" + Procedure.godina_preduzeca;
		} else {
			brojUgovora = rbrUgovor + "-" + Procedure.godina_preduzeca + "/"
			+ (!rs.isEmpty() ? rs.getIntAtCol("DOK") : 0);
		}

		String opis = "";
		String opis1 = "";
		String opis2 = "";

		// Loads the template texts for sifraUgovora. sifraUgovora is set in contract mode or taken
		// from the stored plan, and is 0 otherwise.
		dodajUslov("SIFRA", sifraUgovora);
		rs = readTab("obrazac");
		opis = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS") : "";
		opis1 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS1") : "";
		opis2 = !rs.isEmpty() ? rs.getTextStringAtCol("OPIS2") : "";

		// Swaps each §§...§§ tag for its value; opis1 and opis2 below get exactly the same
		// replacements. An absent template leaves all three texts empty.
		opis = opis.replaceAll("§§Preduzece§§", Procedure.naziv_preduzeca)
				.replaceAll("§§Komitent§§", komtid + "").replaceAll(
						"§§Iznos§§", iznos + "").replaceAll("§§Iznos slovima§§",
						iznosSlovima).replaceAll("§§Broj rata§§",
						brojRata + "").replaceAll("§§Broj ostalih rata§§",
						ostaliBrojRata + "").replaceAll("§§Prva rata§§",
						prvaRata + "").replaceAll("§§Iznos slovima prva§§",
						iznosSlovimaPrva).replaceAll("§§Ostale rate§§",
						ostaleRate + "").replaceAll("§§Iznos slovima ostale§§",
						iznosSlovimaPoslednja).replaceAll(
						"§§Datum prve rate§§", datumPrveRate).replaceAll(
						"§§Datum prve dospjele rate§§",
						prvaDospjelaRataDatum + "").replaceAll(
						"§§Datum poslednje rate§§", datumPoslednjeRate)
				.replaceAll("§§Ziro racun§§", Procedure.zirorackm_preduzeca)
				.replaceAll("§§Adresa preduzeca§§",
						Procedure.adresa_preduzeca).replaceAll(
						"§§Broj ugovora§§", brojUgovora).replaceAll(
						"§§Datum dokumenta§§", datumDokumenta).replaceAll("§§Skladiste§§", skladiste)
						.replaceAll("§§Skladiste mjesto§§", mjestoSkla)
						.replaceAll("§§Skladiste adresa§§", adresaSkla)
						.replaceAll("§§Kupac ime i prezime§§", kupacNaziv)
						.replaceAll("§§Kupac mjesto§§", kupacMjesto)
						.replaceAll("§§Kupac adresa§§", kupacAdresa)
						.replaceAll("§§Kupac br. LK§§", kupacLK)
						.replaceAll("§§Kupac JMB§§", kupacJMB)
						.replaceAll("§§Kupac Firma§§", kupacFirma)
						.replaceAll("§§Kupac LBO§§", kupacLbo)
						.replaceAll("§§Kupac opis§§", kupacOpis);

		opis1 = opis1.replaceAll("§§Preduzece§§", Procedure.naziv_preduzeca)
		.replaceAll("§§Komitent§§", komtid + "").replaceAll(
				"§§Iznos§§", iznos + "").replaceAll("§§Iznos slovima§§",
				iznosSlovima).replaceAll("§§Broj rata§§",
				brojRata + "").replaceAll("§§Broj ostalih rata§§",
				ostaliBrojRata + "").replaceAll("§§Prva rata§§",
				prvaRata + "").replaceAll("§§Iznos slovima prva§§",
				iznosSlovimaPrva).replaceAll("§§Ostale rate§§",
				ostaleRate + "").replaceAll("§§Iznos slovima ostale§§",
				iznosSlovimaPoslednja).replaceAll(
				"§§Datum prve rate§§", datumPrveRate).replaceAll(
				"§§Datum prve dospjele rate§§",
				prvaDospjelaRataDatum + "").replaceAll(
				"§§Datum poslednje rate§§", datumPoslednjeRate)
		.replaceAll("§§Ziro racun§§", Procedure.zirorackm_preduzeca)
		.replaceAll("§§Adresa preduzeca§§",
				Procedure.adresa_preduzeca).replaceAll(
				"§§Broj ugovora§§", brojUgovora).replaceAll(
				"§§Datum dokumenta§§", datumDokumenta).replaceAll("§§Skladiste§§", skladiste)
				.replaceAll("§§Skladiste mjesto§§", mjestoSkla)
				.replaceAll("§§Skladiste adresa§§", adresaSkla)
				.replaceAll("§§Kupac ime i prezime§§", kupacNaziv)
				.replaceAll("§§Kupac mjesto§§", kupacMjesto)
				.replaceAll("§§Kupac adresa§§", kupacAdresa)
				.replaceAll("§§Kupac br. LK§§", kupacLK)
				.replaceAll("§§Kupac JMB§§", kupacJMB)
				.replaceAll("§§Kupac Firma§§", kupacFirma)
				.replaceAll("§§Kupac LBO§§", kupacLbo)
				.replaceAll("§§Kupac opis§§", kupacOpis);

		opis2 = opis2.replaceAll("§§Preduzece§§", Procedure.naziv_preduzeca)
		.replaceAll("§§Komitent§§", komtid + "").replaceAll(
				"§§Iznos§§", iznos + "").replaceAll("§§Iznos slovima§§",
				iznosSlovima).replaceAll("§§Broj rata§§",
				brojRata + "").replaceAll("§§Broj ostalih rata§§",
				ostaliBrojRata + "").replaceAll("§§Prva rata§§",
				prvaRata + "").replaceAll("§§Iznos slovima prva§§",
				iznosSlovimaPrva).replaceAll("§§Ostale rate§§",
				ostaleRate + "").replaceAll("§§Iznos slovima ostale§§",
				iznosSlovimaPoslednja).replaceAll(
				"§§Datum prve rate§§", datumPrveRate).replaceAll(
				"§§Datum prve dospjele rate§§",
				prvaDospjelaRataDatum + "").replaceAll(
				"§§Datum poslednje rate§§", datumPoslednjeRate)
		.replaceAll("§§Ziro racun§§", Procedure.zirorackm_preduzeca)
		.replaceAll("§§Adresa preduzeca§§",
				Procedure.adresa_preduzeca).replaceAll(
				"§§Broj ugovora§§", brojUgovora).replaceAll(
				"§§Datum dokumenta§§", datumDokumenta).replaceAll("§§Skladiste§§", skladiste)
				.replaceAll("§§Skladiste mjesto§§", mjestoSkla)
				.replaceAll("§§Skladiste adresa§§", adresaSkla)
				.replaceAll("§§Kupac ime i prezime§§", kupacNaziv)
				.replaceAll("§§Kupac mjesto§§", kupacMjesto)
				.replaceAll("§§Kupac adresa§§", kupacAdresa)
				.replaceAll("§§Kupac br. LK§§", kupacLK)
				.replaceAll("§§Kupac JMB§§", kupacJMB)
				.replaceAll("§§Kupac Firma§§", kupacFirma)
				.replaceAll("§§Kupac LBO§§", kupacLbo)
				.replaceAll("§§Kupac opis§§", kupacOpis);

		// The filled texts are written under PROMETID together with sifraUgovora before the viewer
		// frame is opened.
		dodajUslov("PROMETID", prometid);
		dodajUpis("SIFRAUGOVORA", sifraUgovora);
		dodajUpis("OPIS", opis);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		insertTab("realizovaniobrazacugovor");

		RealizovaniObrazac form = new RealizovaniObrazac(application,prometid,sifraUgovora);
		application.showFrame(form);

	}

	/**
	 * These reading hooks return false and the filling hooks do nothing; the list is filled only
	 * by onShow's query.
	 */
	public boolean citanjeStavke() {
		return false;
	}

	public void naEkranStavku() {

	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranTab2() {

	}

	public void naEkran() {

	}

	@Override
	public boolean citanje() {
		return false;
	}

}
