/*
 * Provides a Swing entry frame for rows of the kuf table, keyed by company code, optionally year,
 * vrsta and REDBROJ, with a list of existing rows and a line of column totals. Field values move
 * from the text fields into plain fields via saEkrana, are checked in a fixed order by
 * unosIspravanDo, and are written by upis or removed by brisanje. Reads and writes queue
 * conditions with dodajUslov and values with dodajUpis, then call readTab, findCol, insertTab or
 * deleteTab, so those calls must stay in that order. The user sees SIFRA codes for month,
 * warehouse and komitent, while kuf stores their ID values; upis converts codes to IDs and citanje
 * converts IDs back to codes. After each change the list is requeried and podesiSaldo recomputes
 * the totals.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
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
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds one kuf row in the plain fields below. saEkrana fills them from the text fields, citanje
 * fills them from the database, naEkran writes them back to the screen, and upis and brisanje use
 * them as key and values.
 */
public class UnosKuf1 extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Placeholders are filled in this order: company code, then godina only when Opcije.viseGodina
	 * is set, then vrsta. The string is built once when the class initializes, so anyone adding
	 * parameters must test the same flag. Rows come newest first. The aliases are the column names
	 * that configureTable looks up, and onItemSelect reads column 0, which is Red_br. Komit comes
	 * through a LEFT OUTER JOIN, so a kuf row with no matching komt still appears, with a null
	 * code.
	 */
	public static final String SQL_LIST = "select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum',  KOMT.SIFRA as 'Komit',"
			+ "KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.PAUSAL as 'Pausal',KUF.ULPDV 'Ulpdv',"
			+ "KUF.ULPDV_DA 'Ulpdv_da', KUF.ULPDV_NE 'Ulpdv_ne'"
			+ " from kuf AS KUF "
			+ " LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID "
			+ " where KUF.SIFRAP= ?  "
			+ (Opcije.viseGodina ? " AND KUF.GODINA=? " : "") + " AND KUF.VRSTA= ?" 
			
			+ "  ORDER BY KUF.REDBROJ desc";
	
	/**
	 * Uses the same filter and placeholder order as SQL_LIST and returns one row of six sums.
	 * podesiSaldo reads these sums by position 0 to 5, so their order here must match the order of
	 * the total fields. SQL SUM over no rows gives NULL, which podesiSaldo checks for.
	 */
	public static final String SQL_SALDO = "select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,"
			+ "sum(ULPDV) AS Sumulpdv,sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE)AS Sumulpdv_ne "
			+ "from kuf  where SIFRAP= ?  "
			+ (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRSTA= ?";		
	/**
	 * The constructor sets this from Procedure.godina_preduzeca. Every query and condition uses it
	 * only when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	/**
	 * Starts empty and changes only through saEkrana, so any query run before the first saEkrana
	 * filters on an empty vrsta.
	 */
	private String vrsta = "";
	private int redbroj = 0;
	private String racun = "";
	private int mesec = 0;
	/**
	 * sifras, komi and mesec are the SIFRA codes shown on screen. The sklaid, komtid and mesecid
	 * fields further down hold the matching ID values that are stored in kuf.
	 */
	private int sifras = 0;
	private java.util.Date datum = null;
	private java.util.Date datumnaloga = null;
	private int komi = 0;
	private double iznd = 0;
	private double izndpdv = 0;
	private double pausal = 0;
	private double ulpdv = 0;
	private double ulpdv_da = 0;
	private double ulpdv_ne = 0;
	private double iznd_ne = 0;
	private double iznd_os = 0;
	private double iznd_polj = 0;
	/**
	 * Totals from SQL_SALDO, kept by podesiSaldo and shown in the txtSum fields.
	 */
	private double Sumiznd = 0;
	private double Sump = 0;
	private double Sumpaus = 0;
	private double Sumulpdv = 0;
	private double Sumulpdv_da = 0;
	private double Sumulpdv_ne = 0;
	private int komtid = 0;
	private int sklaid = 0;
	private int mesecid = 0;
	/**
	 * Holds the STATUS of the mesec row looked up during validation. A value equal to "D",
	 * ignoring case, makes the month check fail.
	 */
	private String status = "";

	private JTextField txtVrsta;
	private JTextField txtRedBroj;
	private JTextField txtRacun;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtDatumNaloga;
	private JTextField txtKomi;
	private JTextField txtKomiNatpis;
	private JTextField txtIzndpdv;
	private JTextField txtIznd_ne;
	private JTextField txtIznd_polj;
	private JTextField txtIznd;
	private JTextField txtPausal;
	private JTextField txtVrstaNaziv;
	private JTextField txtUlPdv;
	private JTextField txtUlPdv_ne;
	private JTextField txtUlPdv_da;
	private JTextField txtIznd_os;
	private JTextField txtPdvDaNe;
	private JTextField txtEntitet;
	private JTextField txtSumiznd;
	private JTextField txtSump;
	private JTextField txtSumpaus;
	private JTextField txtSumulpdv;
	private JTextField txtSumulpdv_da;
	private JTextField txtSumulpdv_ne;
	/**
	 * Backs the list table. Its query is set in onShow and rerun with requery after each change.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * This reads txtVrsta, which only initComponents assigns, so it relies on super(aApp) having
	 * already built the components. The list model starts without a query, and onShow gives it
	 * one.
	 */
	public UnosKuf1(Application aApp) {
		super(aApp);

		setTitle("Knjiga KUF-a");
		godina = Procedure.godina_preduzeca;
		txtVrsta.setText("UF");
		 mdlSpisak = new DBTableModel();
		 getTable().setModel(mdlSpisak);
		pack();

	}

	/**
	 * Each entry field gets a ProveraUnosaListener and a document that limits its input:
	 * StringDocument or NumberDocument with a length, and the two-argument NumberDocument for the
	 * amount fields. Each code field is paired with a read-only field that NazivPoKljucuListener
	 * fills from the given table, key column and value column. unosIspravanDo treats an empty
	 * companion field as an unknown code.
	 */
	protected void initComponents() {

		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		txtVrsta.addFocusListener(new

		ProveraUnosaListener(this));
		txtVrsta.setDocument(new

		StringDocument(2));
		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(170);
		txtVrsta.addFocusListener(new

		NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA",
				"NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
		txtRedBroj = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
		txtRedBroj.addFocusListener(new

		ProveraUnosaListener(this));
		txtRedBroj.setDocument(new NumberDocument(9));
		txtDatumNaloga = SwingUtil.createSelectAllTextField(75, true);
		txtDatumNaloga.setDocument(new

		DateDocument());
		txtDatumNaloga.addFocusListener(new

		ProveraUnosaListener(this));
		// Both txtDatumNaloga and txtRacun get a SviPodaciZaSifruListener, and onItemSelect
		// triggers the same listener type on txtDatumNaloga.
		txtDatumNaloga.addFocusListener(new SviPodaciZaSifruListener(this));
		txtRacun = SwingUtil.createSelectAllTextField(63,true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new

		ProveraUnosaListener(this));

		txtRacun.setDocument(new

		StringDocument(20));

		txtRacun.addFocusListener(new

		SviPodaciZaSifruListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(38,true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new

		ProveraUnosaListener(this));
		txtMesec.setDocument(new

		NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
		txtMesec.addFocusListener(new

		NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA",
				"NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
		txtSifras = SwingUtil.createSelectAllTextField(38,true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new

		ProveraUnosaListener(this));
		txtSifras.setDocument(new

		NumberDocument(3));
		// The field cannot receive focus. A nonzero sifras is still validated through its
		// companion field txtSifrasNatpis.
		txtSifras.setFocusable(false);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
		txtSifras.addFocusListener(new

		NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA",
				"NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new

		DateDocument());
		txtDatum.addFocusListener(new

		ProveraUnosaListener(this));
		txtKomi = SwingUtil.createSelectAllTextField(60,true, SwingConstants.RIGHT);

		txtKomi.addFocusListener(new

		ProveraUnosaListener(this));
		txtKomi.setDocument(new

		NumberDocument(11));

		txtKomiNatpis = SwingUtil.createReadOnlyTextField(306);
		txtKomi.addFocusListener(new

		NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));
		txtIznd = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtIznd.addFocusListener(new

		ProveraUnosaListener(this));
		txtIznd.setDocument(new

		NumberDocument(9, 2));
		txtIzndpdv = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtIzndpdv.addFocusListener(new

		ProveraUnosaListener(this));
		txtIzndpdv.setDocument(new

		NumberDocument(9, 2));
		txtPausal = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtPausal.addFocusListener(new

		ProveraUnosaListener(this));
		txtPausal.setDocument(new

		NumberDocument(9, 2));

		txtUlPdv = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtUlPdv.setDocument(new

		NumberDocument(9, 2));
		txtUlPdv.addFocusListener(new

		ProveraUnosaListener(this));
		txtUlPdv_da = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtUlPdv_da.setDocument(new

		NumberDocument(9, 2));
		txtUlPdv_da.addFocusListener(new

		ProveraUnosaListener(this));
		txtUlPdv_ne = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtUlPdv_ne.setDocument(new

		NumberDocument(9, 2));
		txtUlPdv_ne.addFocusListener(new

		ProveraUnosaListener(this));
		txtIznd_ne = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtIznd_ne.setDocument(new

		NumberDocument(9, 2));
		txtIznd_ne.addFocusListener(new

		ProveraUnosaListener(this));
		txtIznd_polj = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtIznd_polj.setDocument(new

		NumberDocument(9, 2));
		txtIznd_polj.addFocusListener(new

		ProveraUnosaListener(this));
		txtIznd_os = SwingUtil.createSelectAllTextField(95,true, SwingConstants.RIGHT);
		txtIznd_os.setDocument(new

		NumberDocument(9, 2));
		txtIznd_os.addFocusListener(new

		ProveraUnosaListener(this));
		// txtPdvDaNe and txtEntitet are filled from the PDV and ENTITET columns of komt by two
		// more listeners on txtKomi, so txtKomi carries three NazivPoKljucuListener instances. The
		// value "D" in txtPdvDaNe picks the highlight set applied when txtIznd is checked.
		txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
		txtPdvDaNe.addFocusListener(new

		ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new

		StringDocument(2));
		txtKomi.addFocusListener(new

		NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));
		txtEntitet = SwingUtil.createReadOnlyTextField(35);
		txtEntitet.addFocusListener(new

		ProveraUnosaListener(this));
		txtEntitet.setDocument(new

		StringDocument(2));
		txtKomi.addFocusListener(new

		NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA",
				"ENTITET"));

		// Read-only total fields, placed in the saldo row in the same order as the SQL_SALDO
		// columns.
		txtSumiznd = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSump = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpaus = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv_da = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
	}
	
	/**
	 * Builds the parameters in the order SQL_LIST expects. It configures the table only after
	 * setQuery, because the columns exist only once a query has run.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (Opcije.viseGodina) {
			params.add(godina);
			
		}
		params.add(new String(vrsta));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}
	

	@Override
	protected void configureTable() {
		// No columns means no query result yet, and setColumn would find no aliases, so this step
		// is skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		getTable().setModel(mdlSpisak);
		SwingUtil.setColumn(getTable(), "Red_br", "Rbr", 20, 30, 150);
		SwingUtil.setColumn(getTable(), "Racun", "Račun", 30, 80, 250);
		SwingUtil.setColumn(getTable(), "Datum", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "Komit", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "Iznd", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "IzndPDV", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "Pausal","Paušal", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "Ulpdv", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "Ulpdv_da", 40, 80, 250);
		SwingUtil.setColumn(getTable(), "Ulpdv_ne", 40, 80, 250);
		super.configureTable();

	}

	/**
	 * Blank or unparsable numbers become 0, and dates come from Util.strToDate. The checks in
	 * unosIspravanDo treat 0 or null as "not entered". For example, txtRedBroj holding "abc" gives
	 * redbroj 0, which fails with "Unesite broj dokumenta.".
	 */
	public void saEkrana() {
		vrsta = txtVrsta.getText().trim();
		redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
		racun = txtRacun.getText().trim();
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		datumnaloga = Util.strToDate(txtDatumNaloga.getText().trim());
		komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
		iznd = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
		izndpdv = NumberUtil.strToDoubleDef(txtIzndpdv.getText().trim(), 0);
		pausal = NumberUtil.strToDoubleDef(txtPausal.getText().trim(), 0);
		ulpdv = NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(), 0);
		ulpdv_da = NumberUtil.strToDoubleDef(txtUlPdv_da.getText().trim(), 0);
		ulpdv_ne = NumberUtil.strToDoubleDef(txtUlPdv_ne.getText().trim(), 0);
		iznd_ne = NumberUtil.strToDoubleDef(txtIznd_ne.getText().trim(), 0);
		iznd_polj = NumberUtil.strToDoubleDef(txtIznd_polj.getText().trim(), 0);
		iznd_os = NumberUtil.strToDoubleDef(txtIznd_os.getText().trim(), 0);
	}

	/**
	 * The key fields (vrsta, datum naloga, redbroj) are written only for a found row, so after a
	 * miss or after upis they keep what the user typed. Every other field is cleared on a miss.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtVrsta.setText(String.valueOf(vrsta));
			txtDatumNaloga
					.setText(slogPronadjen ? Util.formatDate(datumnaloga) : "");
			txtRedBroj.setText(String.valueOf(redbroj));

		}
		txtRacun.setText(slogPronadjen ? racun : "");
		// With stavkaPronadjena false, the month is taken from datumnaloga. Date.getMonth is
		// zero-based, so 1 is added: a March date gives 2 and the field shows 3.
		txtMesec.setText(stavkaPronadjena ? Integer.toString(mesec)
				: datumnaloga != null ? Integer
						.toString((datumnaloga.getMonth()) + 1) : "");

		txtSifras.setText(slogPronadjen ? Integer.toString(sifras) : "");
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtKomi.setText(slogPronadjen ? Integer.toString(komi) : "");
		txtIznd.setText(slogPronadjen ? Double.toString(iznd) : "");
		txtIzndpdv.setText(slogPronadjen ? Double.toString(izndpdv) : "");
		txtPausal.setText(slogPronadjen ? Double.toString(pausal) : "");
		txtUlPdv.setText(slogPronadjen ? Double.toString(ulpdv) : "");
		txtUlPdv_da.setText(slogPronadjen ? Double.toString(ulpdv_da) : "");
		txtUlPdv_ne.setText(slogPronadjen ? Double.toString(ulpdv_ne) : "");
		txtIznd_ne.setText(slogPronadjen ? Double.toString(iznd_ne) : "");
		txtIznd_polj.setText(slogPronadjen ? Double.toString(iznd_polj) : "");
		txtIznd_os.setText(slogPronadjen ? Double.toString(iznd_os) : "");

		NazivPoKljucuListener.odreagujZa(txtKomi);
	}

	/**
	 * Runs the checks in screen order: vrsta, redbroj, datum naloga, racun, mesec, sifras, datum,
	 * komi, then the amounts. It returns true as soon as the sequence reaches aControl, so leaving
	 * a field checks every field before it. saEkrana runs first, so each check sees the current
	 * text.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtVrsta) {
			// Whatever was typed is replaced by "UF" and accepted. The vrsta field still holds the
			// typed value until the next saEkrana call.
			txtVrsta.setText("UF");
			return true;
		}
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (txtVrstaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu vrstu promjene UF, KI, KA, KZ, KB, KT!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// Only the six listed kinds pass, compared without regard to case. An empty companion
		// name, meaning an unknown code, was already rejected above.
		if (!("UF".equalsIgnoreCase(vrsta) || "KI".equalsIgnoreCase(vrsta)
				|| "KA".equalsIgnoreCase(vrsta)
				|| "KZ".equalsIgnoreCase(vrsta) || "KB".equalsIgnoreCase(vrsta) || "KT"
					.equalsIgnoreCase(vrsta))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ulazne vrste promjene!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (aControl == txtRedBroj) {
			// Parameters follow the order of the placeholders in the WHERE text passed below:
			// company code, optional godina, vrsta. This step also refreshes the list and totals
			// and clears every amount highlight back to white.
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				paramsDok.add(godina);			
			}
			paramsDok.add(new String(vrsta));
			SystemOut.println("Vrsta*********"+vrsta);
			PrviSlobodanBrojListener.pronadji(txtRedBroj, "kuf",
					"REDBROJ", " where SIFRAP=? "	+ (Opcije.viseGodina ? " AND GODINA=? " : "")
					+ "  and VRSTA=? ", paramsDok);

			onShow();
			podesiSaldo();
			txtIznd.setBackground(new java.awt.Color(255, 255, 255));
			txtIzndpdv.setBackground(new java.awt.Color(255, 255, 255));
			txtPausal.setBackground(new java.awt.Color(255, 255, 255));
			txtUlPdv.setBackground(new java.awt.Color(255, 255, 255));
			txtUlPdv_da.setBackground(new java.awt.Color(255, 255, 255));
			txtUlPdv_ne.setBackground(new java.awt.Color(255, 255, 255));
			txtIznd_ne.setBackground(new java.awt.Color(255, 255, 255));
			txtIznd_polj.setBackground(new java.awt.Color(255, 255, 255));
			txtIznd_os.setBackground(new java.awt.Color(255, 255, 255));
			return true;
		}
		if (redbroj == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRedBroj, true);
			return false;
		}
		if (aControl == txtDatumNaloga) {
			return true;
		}
		if (datumnaloga == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum naloga neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumNaloga, true);
			return false;
		}
		// The month text is rewritten from datumnaloga each time validation gets this far. mesec
		// was read by saEkrana before this line, so the month check below still uses the text that
		// was in the field when this call started.
		txtMesec.setText(new StringBuilder().append(datumnaloga.getMonth() + 1).toString());

		if (aControl == txtRacun) {
			return true;
		}
		if (racun.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
			SwingUtil.setFocusTo(txtRacun, true);
			return false;
		}

		if (aControl == txtMesec) {
			return true;
		}

		if (mesec == 0) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;

		} else {

			// The company condition is added only when Opcije.mesecpred is set. If no row is
			// found, status becomes "". The check then fails either for an unknown month, shown by
			// an empty name, or for a status of "D".
			if (Opcije.mesecpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}

			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
			SystemOut.println("status22222***********************"+status);
			if (txtMesecNatpis.getText().length() == 0
					|| status.equalsIgnoreCase("D")) {
				SystemOut.println("status***********************"+status);
				SwingUtil.prikaziNeispravanUnos(this,
						"Mjesec je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}

		if (aControl == txtSifras) {
			return true;
		}
		// A warehouse code of 0 is accepted. A nonzero code must resolve to a name.
		if (sifras == 0) {

		} else {

			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}

		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// Takes the characters from index 6 on, the year part of a dd.mm.yyyy text, and requires
		// them to equal the company year. Text that does not parse gives 0 and so fails this
		// check.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravan datum u odnosu na tekuću godinu!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtKomi) {
			return true;
		}
		if (komi == 0) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru komitenta .");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}
		if (txtKomiNatpis.getText().length() == 0) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}

		// Only the highlight changes here, to orange (255, 167, 79). When the komitent's PDV flag
		// is not "D", only txtIznd_ne is marked. Otherwise iznd, izndpdv, ulpdv and ulpdv_da are
		// marked.
		if (aControl == txtIznd) {
			if (!(txtPdvDaNe.getText().trim().equalsIgnoreCase("D"))) {
				txtIznd.setBackground(new java.awt.Color(255, 255, 255));
				txtIzndpdv.setBackground(new java.awt.Color(255, 255, 255));
				txtPausal.setBackground(new java.awt.Color(255, 255, 255));
				txtUlPdv.setBackground(new java.awt.Color(255, 255, 255));
				txtUlPdv_da.setBackground(new java.awt.Color(255, 255, 255));
				txtUlPdv_ne.setBackground(new java.awt.Color(255, 255, 255));
				txtIznd_ne.setBackground(new java.awt.Color(255, 167, 79));
				txtIznd_polj.setBackground(new java.awt.Color(255, 255, 255));
				txtIznd_os.setBackground(new java.awt.Color(255, 255, 255));

			} else {
				txtIznd.setBackground(new java.awt.Color(255, 167, 79));
				txtIzndpdv.setBackground(new java.awt.Color(255, 167, 79));
				txtPausal.setBackground(new java.awt.Color(255, 255, 255));
				txtUlPdv.setBackground(new java.awt.Color(255, 167, 79));
				txtUlPdv_da.setBackground(new java.awt.Color(255, 167, 79));
				txtUlPdv_ne.setBackground(new java.awt.Color(255, 255, 255));
				txtIznd_ne.setBackground(new java.awt.Color(255, 255, 255));
				txtIznd_polj.setBackground(new java.awt.Color(255, 255, 255));
				txtIznd_os.setBackground(new java.awt.Color(255, 255, 255));
			}
			return true;
		}
		if (aControl == txtIzndpdv) {
			return true;
		}
		if (aControl == txtPausal) {
			return true;
		}
		if (aControl == txtUlPdv) {
			// Suggests izndpdv minus iznd, rounded to 2 places, and replaces whatever was typed.
			// For example, 121.00 and 100.00 give 21.0.
			txtUlPdv.setText(String.valueOf(NumberUtil.round((izndpdv - iznd),2)));
			txtUlPdv.selectAll();
			SystemOut.println("(izndpdv - iznd)***********************"+(izndpdv - iznd));
			return true;
		}
		
		if (aControl == txtUlPdv_da) {
			// The deductible part defaults to the full ulpdv, as read by saEkrana at the start of
			// this call.
			txtUlPdv_da.setText(String.valueOf(ulpdv));
			txtUlPdv_da.selectAll();
			return true;
		}
		if (aControl == txtUlPdv_ne) {
			// Suggests the remainder ulpdv minus ulpdv_da. For example, 21 and 15 give 6.0.
			txtUlPdv_ne.setText(String.valueOf(NumberUtil.round((ulpdv - ulpdv_da),2)));
			txtUlPdv_ne.selectAll();
			return true;
		}
		if (aControl == txtIznd_ne) {
			return true;
		}
		if (aControl == txtIznd_polj) {
			return true;
		}
		if (aControl == txtIznd_os) {
			// A nonzero iznd_polj zeroes the text of txtIznd_ne and moves the highlight to
			// iznd_polj and iznd_os.
			if ((iznd_polj) != 0) {
				txtIznd_ne.setText("0");
				txtIznd_ne
						.setBackground(new java.awt.Color(255, 255, 255));
				txtIznd_polj.setBackground(new java.awt.Color(255, 167,
						79));
				txtIznd_os.setBackground(new java.awt.Color(255, 167, 79));
			}
			return true;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Stavku " + "\"" + redbroj + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		// Opens the IzvKufa frame for the current vrsta, the value last read by saEkrana.
		IzvKufa form = new IzvKufa(application, vrsta);
		application.showFrame(form);
	}

	public boolean citanjeStavke() {
		return false;

	}

	/**
	 * Converts each code to its ID first. A code with no match is stored as ID 0. Only the skla
	 * lookup always filters by company, while the mesec and komt lookups do so only when their
	 * option is on.
	 */
	public boolean upis() {

		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}

		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		// These conditions form the row's key. The dodajUpis values that follow become its
		// columns.
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		dodajUpis("RACUN", racun);
		dodajUpis("MESECID", mesecid);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("DATUMNALOGA", datumnaloga);
		// A null datum is stored as the fixed placeholder date that printPressed(Component,
		// String, String) also writes for blank rows.
		dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001")
				: datum);
		dodajUpis("KOMTID", komtid);
		dodajUpis("IZND", iznd);
		dodajUpis("IZNDPDV", izndpdv);
		dodajUpis("PAUSAL", pausal);
		dodajUpis("ULPDV", ulpdv);
		dodajUpis("ULPDV_DA", ulpdv_da);
		dodajUpis("ULPDV_NE", ulpdv_ne);
		dodajUpis("IZND_NE", iznd_ne);
		dodajUpis("IZND_POLJ", iznd_polj);
		dodajUpis("IZND_OS", iznd_os);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		boolean result = (insertTab("kuf"));
		// Clearing slogPronadjen makes naEkran blank the entry fields while leaving vrsta, redbroj
		// and datum naloga as typed.
		slogPronadjen = false;
		naEkran();
		return result;
	}

	public boolean brisanje() {
		// When the option is on, the renumber expression is plain "REDBROJ", so later rows keep
		// their numbers. Otherwise they close the gap.
		boolean brisanje_update = Opcija
				.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		// Renumbering runs only after a successful delete. For example, deleting row 5 of rows 1
		// to 8 turns 6, 7 and 8 into 5, 6 and 7. The last parameter, redbroj, fills "REDBROJ >?".
		boolean result = deleteTab("kuf");
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			paramsUpdate.add(godina);
			
		}
		paramsUpdate.add(vrsta);
		paramsUpdate.add(redbroj);

		if (result)
		IzmjenaPoljaZaDokument.izmjeniPolje(
				(brisanje_update ? "REDBROJ" : "REDBROJ-1"), "kuf",
				"REDBROJ", " WHERE SIFRAP = ?  "
						+ (Opcije.viseGodina ? " AND GODINA=? " : "")
						+ " and VRSTA = ?  and REDBROJ >? ", paramsUpdate,
				true);

		return result;

	};

	/**
	 * After a change, refreshes the list and totals, then runs the txtRedBroj stage of
	 * unosIspravanDo. That stage reloads the list again and resets the amount highlights before
	 * focus returns to the row number.
	 */
	public void posleUspeleAkcije() {

		mdlSpisak.requery();
		
		podesiSaldo();
		spoljnaPronadjena=false;
		naEkranTab2();
		unosIspravanDo(txtRedBroj);
		SwingUtil.setFocusTo(txtRedBroj, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the Red_br alias from SQL_LIST. Outside edit mode, the row is loaded through
		// the listener tied to txtDatumNaloga instead of moving focus.
		txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtRedBroj, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtDatumNaloga);
		}

	}

	public boolean citanjeTab2() {
		return false;
	}

	/**
	 * The total fields are added in the order of the SQL_SALDO columns, after a button built on
	 * IzvStampaPodatakaAction.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new IzvStampaPodatakaAction(this,
				"Dodati red", "")));
		row.add(SwingUtil.createJLabel("SALDO:", 75));
		row.add(txtSumiznd);
		row.add(txtSump);
		row.add(txtSumpaus);
		row.add(txtSumulpdv);
		row.add(txtSumulpdv_da);
		row.add(txtSumulpdv_ne);

		aContainer.add(row);

	}

	protected void layoutComponentsUnos(Container aContainer) {
		// Seven grid rows. The second row holds only the labels for the fields in the third row,
		// and the fourth row holds their names.
		JPanel content = createGridPane(7, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("KUF: ", 50));
		row.add(txtVrsta);
		row.add(txtVrstaNaziv);
		row.add(SwingUtil.createJLabel("Redni broj:", 100));
		row.add(txtRedBroj);
		row.add(SwingUtil.createJLabel("Datum naloga:", 170));
		row.add(txtDatumNaloga);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun", txtRacun));
		row.add(SwingUtil.createJLabel("Mjes.", txtMesec));
		row.add(SwingUtil.createJLabel("Sklad", txtSifras));
		row.add(SwingUtil.createJLabel("Datum", txtDatum));
		row.add(SwingUtil.createJLabel("Komitent", txtKomi));
		content.add(row);
		row = createFlowPane();
		row.add(txtRacun);
		row.add(txtMesec);
		row.add(txtSifras);
		row.add(txtDatum);
		row.add(txtKomi);
		row.add(SwingUtil.createJLabel("PDV obveznik", 82));
		row.add(txtPdvDaNe);
		row.add(txtEntitet);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		row.add(txtMesecNatpis);
		row.add(txtSifrasNatpis);
		row.add(txtKomiNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos bez PDV", 100));
		row.add(txtIznd);
		row.add(SwingUtil.createJLabel("Iznos sa PDV", 130));
		row.add(txtIzndpdv);
		row.add(SwingUtil.createJLabel("Paušal", 150));
		row.add(txtPausal);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulazni porez", 100));
		row.add(txtUlPdv);
		row.add(SwingUtil.createJLabel("PDV odbitni", 130));
		row.add(txtUlPdv_da);
		row.add(SwingUtil.createJLabel("PDV neodbitni", 150));
		row.add(txtUlPdv_ne);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos ne obveznik", 100));
		row.add(txtIznd_ne);
		row.add(SwingUtil.createJLabel("Iznos poljoprivreda", 130));
		row.add(txtIznd_polj);
		row.add(SwingUtil.createJLabel("Naknada poljoprivreda%", 150));
		row.add(txtIznd_os);
		content.add(row);
		aContainer.add(content);
	};

	public void naEkranStavku() {
	}

	public void naEkranTab2() {
	}

	/**
	 * Takes the key from the screen through saEkrana, refreshes the list and totals, then reads
	 * the kuf row. On a miss, every value falls back to 0, "" or null.
	 */
	public boolean citanje() {
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		CursorTableModel rs = readTab("kuf");
		slogPronadjen = !rs.isEmpty();
		datumnaloga = (slogPronadjen ? rs.getDateAtCol("DATUMNALOGA") : null);
		racun = (slogPronadjen ? rs.getStringAtCol("RACUN") : "");
		mesecid = (slogPronadjen ? rs.getIntAtCol("MESECID") : 0);
		sklaid = (slogPronadjen ? rs.getIntAtCol("SKLAID") : 0);
		datum = (slogPronadjen ? rs.getDateAtCol("DATUM") : null);
		komtid = (slogPronadjen ? rs.getIntAtCol("KOMTID") : 0);
		iznd = (slogPronadjen ? rs.getDoubleAtCol("IZND") : 0);
		izndpdv = (slogPronadjen ? rs.getDoubleAtCol("IZNDPDV") : 0);
		pausal = (slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0);
		ulpdv = (slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0);
		ulpdv_da = (slogPronadjen ? rs.getDoubleAtCol("ULPDV_DA") : 0);
		ulpdv_ne = (slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE") : 0);
		iznd_ne = (slogPronadjen ? rs.getDoubleAtCol("IZND_NE") : 0);
		iznd_polj = (slogPronadjen ? rs.getDoubleAtCol("IZND_POLJ") : 0);
		iznd_os = (slogPronadjen ? rs.getDoubleAtCol("IZND_OS") : 0);
		// Komitent
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		// Skladiste
		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		// Mjesec
		dodajUslov("ID", mesecid);
		rs = findCol("mesec", "SIFRA");
		mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return slogPronadjen;
	}
	

	@Override
	public void podesiSaldo() {
		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
		if (Opcije.viseGodina) {
			paramssaldo.add(godina);
			
		}
		paramssaldo.add(vrsta);
		// The result has one row. A null first sum means no kuf rows matched, so every total is
		// set to 0. The totals are rounded to 2 places only for display.
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		SystemOut.println("RS-RowCount"+rs.getRowCount()+rs.getValueAt(0, 0));
	
		if(rs.getValueAt(0, 0) != null)
		{
			Sumiznd=(double) rs.getValueAt(0, 0);
			Sump= (double) rs.getValueAt(0, 1);
			Sumpaus= (double) rs.getValueAt(0, 2);
			Sumulpdv= (double) rs.getValueAt(0, 3);
			Sumulpdv_da= (double) rs.getValueAt(0, 4);
			Sumulpdv_ne= (double) rs.getValueAt(0, 5);
			
		}
		else
		{
			Sumiznd=0;
			Sump= 0;
			Sumpaus= 0;
			Sumulpdv= 0;
			Sumulpdv_da= 0;
			Sumulpdv_ne= 0;	
			
		}
		
		txtSumiznd.setText(new StringBuilder().append(NumberUtil.round(Sumiznd,2)).toString());
		txtSump.setText(new StringBuilder().append(NumberUtil.round(Sump,2)).toString());
		txtSumpaus.setText(new StringBuilder().append(NumberUtil.round(Sumpaus,2)).toString());
		txtSumulpdv.setText(new StringBuilder().append(NumberUtil.round(Sumulpdv,2)).toString());
		txtSumulpdv_da.setText(new StringBuilder().append(NumberUtil.round(Sumulpdv_da,2)).toString());
		txtSumulpdv_ne.setText(new StringBuilder().append(NumberUtil.round(Sumulpdv_ne,2)).toString());
		super.podesiSaldo();}

	// Inserts an empty row right after the current one, shifting the following row numbers up by one.
	public void printPressed(Component aControl,String aName, String aReport) {
		// The rows after the current one are shifted up before the insert, so that redbroj + 1 is free for the
		// blank row. For example, with current row 5, rows 6.. become 7.. and the new blank row is
		// 6.
		saEkrana();

		// saEkrana supplies the current row number. Rows after it move up only if that row's month
		// is not locked.
		if (redbroj != 0) {

		}

		if (sifras != 0) {

		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			paramsUpdate.add(godina);
			
		}
		paramsUpdate.add(vrsta);
		paramsUpdate.add(redbroj);
		if (Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", mesec);
		rs = readTab("mesec");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		// Finds the mesecid stored on the current row, so the lock is checked on that row's month
		// rather than the one typed in the month field. A locked month stops the method before
		// anything is changed.
		rs = findCol("kuf", "mesecid");
		int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;
		if (pom_mesecid != 0) {
			dodajUslov("ID", pom_mesecid);
			rs = findCol("mesec", "status");
			boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status")
					: false;
			SystemOut.println("Citanje statusa********************"
					+ status);
			if (status) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Mjesec je zaključan.");
				return;
			}
		}
		// Shifts every row numbered above redbroj up by one, using the same parameter order as in
		// brisanje. With current row 5, this frees number 6.
		IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf",
				"REDBROJ", " WHERE SIFRAP = ?  "
						+ (Opcije.viseGodina ? " AND GODINA=? " : "")
						+ " and VRSTA = ?  and REDBROJ >? ", paramsUpdate,
				true);
		// The blank row keeps datumnaloga and sklaid from the current entry. Every amount and
		// reference is 0, and DATUM holds the placeholder date.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj + 1);
		dodajUpis("RACUN", "");
		dodajUpis("DATUMNALOGA", datumnaloga);
		dodajUpis("MESECID", 0);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("DATUM", Util.strToDate("01.01.0001"));
		dodajUpis("KOMTID", 0);
		dodajUpis("IZND", 0);
		dodajUpis("IZNDPDV", 0);
		dodajUpis("PAUSAL", 0);
		dodajUpis("ULPDV", 0);
		dodajUpis("ULPDV_DA", 0);
		dodajUpis("ULPDV_NE", 0);
		dodajUpis("IZND_NE", 0);
		dodajUpis("IZND_POLJ", 0);
		dodajUpis("IZND_OS", 0);
		// If the insert fails, the same filter moves the shifted rows back down. In the example,
		// the rows now at 7 and above return to 6 and above, so the numbers line up again.
		if (!insertTab("kuf")) {
			IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ-1", "kuf",
					"REDBROJ", " WHERE SIFRAP = ?  "
							+ (Opcije.viseGodina ? " AND GODINA=? " : "")
							+ " and VRSTA = ?  and REDBROJ >? ", paramsUpdate,
					true);
		}
		mdlSpisak.requery();
		podesiSaldo();
		SwingUtil.setFocusTo(txtRedBroj, true);
		// Shows the new blank row's number, for example 6 after row 5, then moves focus to
		// txtRacun.
		txtRedBroj.setText(new StringBuilder().append(redbroj+1).toString());
		SwingUtil.setFocusTo(txtRacun, true);
	}
}
