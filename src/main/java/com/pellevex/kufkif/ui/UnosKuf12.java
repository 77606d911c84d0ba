/*
 * Provides a Swing entry form for the incoming-invoice book kept in table kuf, for one company
 * code and one document type at a time. Validation runs in unosIspravanDo as a chain in the order
 * of the form. Each check passes as soon as it reaches the control being checked, so earlier
 * fields must hold valid values before later ones are tested. saEkrana copies field text into the
 * instance fields, citanje and upis move those fields from and to a kuf row, and naEkran writes
 * them back to the controls. After a read or a successful action, the list table and the totals
 * row are reloaded from SQL_LIST and SQL_SALDO, and most methods here override hooks of
 * PrometFrame.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 
 *         Unos kuf dokumenata
 * 
 * 
 */
public class UnosKuf12 extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Lists every kuf row of one company code and type, highest sequence number first; onShow
	 * fills the two ? in that order. The aliases are the names configureTable looks columns up by,
	 * and Red_br must stay the first column because onItemSelect reads column 0 as the sequence
	 * number.
	 */
	public static final String SQL_LIST = "select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum',KUF.DATUMR as 'Dat_racuna', KUF.VALUTA as 'Valuta',  KOMT.SIFRA as 'Komit', KUF.TENDER as 'Tender',KUF.IZND as 'Iznd',KUF.IZNDPDV as 'IzndPDV',KUF.PAUSAL as 'Pausal',KUF.ULPDV 'Ulpdv',KUF.ULPDV_DA 'Ulpdv_da', KUF.ULPDV_NE 'Ulpdv_ne',KUF.TIP from kuf AS KUF  LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID  where KUF.SIFRAP= ? AND KUF.VRSTA= ?  ORDER BY KUF.REDBROJ desc";
	/**
	 * Sums the six amount columns for one company code and type; podesiSaldo reads the single
	 * result row by position 0 to 5, so the select order must match the Sum fields it fills.
	 */
	public static final String SQL_SALDO = "select sum(IZND) AS Sumiznd,sum(IZNDPDV) AS Sump,sum(PAUSAL) AS Sumpaus,sum(ULPDV) AS Sumulpdv,sum(ULPDV_DA)AS Sumulpdv_da,sum(ULPDV_NE)AS Sumulpdv_ne from kuf  where SIFRAP= ? AND VRSTA= ?";
	/**
	 * Type code of the current document as last read from txtVrsta by saEkrana; it scopes the
	 * list, the totals, reads, inserts, deletes and renumbering.
	 */
	private String vrsta = "";
	/**
	 * Sequence number within company and type; 0 means not entered and stops validation of every
	 * control after the number field.
	 */
	private int redbroj = 0;
	private String racun = "";
	private String tip = "";
	private int mesec = 0;
	private int tender = 0;
	private int sifras = 0;
	/**
	 * Dates left null are treated as not entered by validation, and upis writes 01.01.0001 for
	 * datum, datumr and valuta when they are null.
	 */
	private Date datum = null;
	private Date datumr = null;
	private Date valuta = null;
	private Date datumnaloga = null;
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
	 * Totals read by podesiSaldo, used only to fill the read-only totals fields.
	 */
	private double Sumiznd = 0;
	private double Sump = 0;
	private double Sumpaus = 0;
	private double Sumulpdv = 0;
	private double Sumulpdv_da = 0;
	private double Sumulpdv_ne = 0;
	/**
	 * komi, sifras and mesec hold the codes typed on screen, while komtid, sklaid and mesecid hold
	 * the matching row IDs stored in kuf; upis maps codes to IDs and citanje maps IDs back to
	 * codes.
	 */
	private int komtid = 0;
	private int sklaid = 0;
	private int mesecid = 0;
	/**
	 * STATUS of the typed month as read during validation; the value D makes validation report the
	 * month as locked.
	 */
	private String status = "";

	private JTextField txtVrsta;
	private JTextField txtRedBroj;
	private JTextField txtRacun;
	private JTextField txtTip;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtTender;
	private JTextField txtTenderNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtDatumRacuna;
	private JTextField txtValuta;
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
	 * Backs the list table; onShow sets its query and later refreshes rerun it through requery.
	 */
	private DBTableModel mdlSpisak;

	/**
	 * txtVrsta is used right after super(aApp), so initComponents must already have created it by
	 * then; the model is attached before pack so the table has one when the frame is sized.
	 */
	public UnosKuf12(Application aApp) {
		super(aApp);

		setTitle("Knjiga KUF-a");
		txtVrsta.setText("UF");

		mdlSpisak = new DBTableModel();
		this.getTable().setModel(mdlSpisak);
		pack();

	}

	@Override
	protected void initComponents() {

		// Each editable field gets a ProveraUnosaListener bound to this form and a document that
		// limits its input; code fields also get a NazivPoKljucuListener that fills a read-only
		// name field from the table named in its third argument, and a key listener for browsing
		// that table.
		tblSpisak = this.getTable(810, 300);

		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new StringDocument(2));
		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(170);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,
				txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners
				.browseVrprom(txtVrsta, application));

		txtRedBroj = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
		txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedBroj.setDocument(new NumberDocument(9));

		// SviPodaciZaSifruListener is attached here and on txtRacun; onItemSelect also fires it on
		// this field to load a whole document after a list row is picked in browse mode.
		txtDatumNaloga = SwingUtil.createSelectAllTextField(75, true);
		txtDatumNaloga.setDocument(new DateDocument());
		txtDatumNaloga.addFocusListener(new ProveraUnosaListener(this));
		txtDatumNaloga.addFocusListener(new SviPodaciZaSifruListener(this));

		txtRacun = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(20));
		txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesec = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec,
				txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec,
				application));

		txtSifras = SwingUtil.createSelectAllTextField(38, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		// The warehouse field is left out of focus traversal, yet it still gets a name lookup from
		// table skla and is checked in validation when its code is nonzero.
		txtSifras.setFocusable(false);
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		
		txtSifras.addKeyListener(KeyListeners.browseSkla(
				txtSifras, application));

		txtDatum = SwingUtil.createSelectAllTextField(60, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtDatumRacuna = SwingUtil.createSelectAllTextField(60, true);
		txtDatumRacuna.setDocument(new DateDocument());
		txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(60, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));

		txtKomi = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKomi.addFocusListener(new ProveraUnosaListener(this));
		txtKomi.setDocument(new NumberDocument(6));

		txtKomiNatpis = SwingUtil.createReadOnlyTextField(306);
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi,
				txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi,
				application));

		txtTender = SwingUtil.createSelectAllTextField(48, true, SwingConstants.RIGHT);
		txtTender.addFocusListener(new ProveraUnosaListener(this));
		txtTender.setDocument(new NumberDocument(6));
		txtTenderNatpis = SwingUtil.createReadOnlyTextField(145);
		txtTender.addFocusListener(new NazivPoKljucuListener(txtTender,
				txtTenderNatpis, "tender", "SIFRA", "NAZIV"));
		txtTender.addKeyListener(KeyListeners.browseTender(txtTender,
				application));

		txtTip = SwingUtil.createSelectAllTextField(25, true, SwingConstants.RIGHT);
		txtTip.addFocusListener(new ProveraUnosaListener(this));
		txtTip.setDocument(new StringDocument(2));

		txtIznd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd.addFocusListener(new ProveraUnosaListener(this));
		txtIznd.setDocument(new NumberDocument(9, 2));

		txtIzndpdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIzndpdv.addFocusListener(new ProveraUnosaListener(this));
		txtIzndpdv.setDocument(new NumberDocument(9, 2));

		txtPausal = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtPausal.addFocusListener(new ProveraUnosaListener(this));
		txtPausal.setDocument(new NumberDocument(9, 2));

		txtUlPdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv.setDocument(new NumberDocument(9, 2));
		txtUlPdv.addFocusListener(new ProveraUnosaListener(this));

		txtUlPdv_da = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv_da.setDocument(new NumberDocument(9, 2));
		txtUlPdv_da.addFocusListener(new ProveraUnosaListener(this));

		txtUlPdv_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtUlPdv_ne.setDocument(new NumberDocument(9, 2));
		txtUlPdv_ne.addFocusListener(new ProveraUnosaListener(this));

		txtIznd_ne = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_ne.setDocument(new NumberDocument(9, 2));
		txtIznd_ne.addFocusListener(new ProveraUnosaListener(this));

		txtIznd_polj = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_polj.setDocument(new NumberDocument(9, 2));
		txtIznd_polj.addFocusListener(new ProveraUnosaListener(this));

		txtIznd_os = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
		txtIznd_os.setDocument(new NumberDocument(9, 2));
		txtIznd_os.addFocusListener(new ProveraUnosaListener(this));
		// After the last amount field, focus goes to the first component of pnlButtons, so
		// pnlButtons must already hold its buttons when initComponents runs.
		txtIznd_os.setNextFocusableComponent(pnlButtons.getComponent(0));

		// Filled with column PDV of the komt row for the typed partner code; unosIspravanDo
		// compares it with D to choose which amount fields to mark.
		txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
		txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new StringDocument(2));
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi,
				txtPdvDaNe, "komt", "SIFRA", "PDV"));

		// Filled by a third listener on txtKomi with column ENTITET of the same komt row.
		txtEntitet = SwingUtil.createReadOnlyTextField(35);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(2));
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi,
				txtEntitet, "komt", "SIFRA", "ENTITET"));

		// Read-only totals whose text is set only by podesiSaldo.
		txtSumiznd = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSump = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpaus = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv_da = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumulpdv_ne = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

	}

	@Override
	public void onShow() {

		// Parameters follow the two ? of SQL_LIST: company code first, then type. The vrsta field
		// is used rather than txtVrsta, so the list shows the type as of the last saEkrana call.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		params.add(new String(this.vrsta));

		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();

	}

	/**
	 * This method configures the displayed table.
	 */

	@Override
	protected void configureTable() {
		// Column setup is skipped while the model has no columns, such as before a query has run.
		// Columns are found by the SQL_LIST aliases; the calls with a text fourth argument also
		// set the header, as Račun for Racun.
		if (mdlSpisak.getColumnCount() != 0) {
			this.getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(this.getTable(), "Red_br", "Rbr", 20, 30, 150);
			SwingUtil.setColumn(this.getTable(), "Racun", "Račun", 30, 80, 250);
			SwingUtil.setColumn(this.getTable(), "Dat_racuna", 40, 80, 250);
			SwingUtil.setColumn(this.getTable(), "Valuta", 40, 80, 250);
			SwingUtil.setColumn(this.getTable(), "Komit", 40, 60, 120);
			SwingUtil.setColumn(this.getTable(), "Tender", 50, 60, 85);
			SwingUtil.setColumn(this.getTable(), "Iznd", 40, 80, 120);
			SwingUtil.setColumn(this.getTable(), "IzndPDV", 40, 80, 120);
			SwingUtil.setColumn(this.getTable(), "Pausal", "Paušal", 40, 60, 120);
			SwingUtil.setColumn(this.getTable(), "Ulpdv", 40, 80, 250);
			SwingUtil.setColumn(this.getTable(), "Ulpdv_da", 40, 80, 120);
			SwingUtil.setColumn(this.getTable(), "Ulpdv_ne", 40, 80, 120);
			SwingUtil.setColumn(this.getTable(), "TIP", 20, 40, 80);

			super.configureTable();
		}
	}
		
	/**
	 * Copies every input field into the instance fields, turning blank or unparsable numbers into
	 * 0; unosIspravanDo and citanje start here so the checks and the key of a read use what is on
	 * screen at that moment.
	 */
	public void saEkrana() {
		vrsta = txtVrsta.getText().trim();
		redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
		racun = txtRacun.getText().trim();
		tip = txtTip.getText().trim();
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
		tender = NumberUtil.strToIntDef(txtTender.getText().trim(), 0);
		
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		datumr = Util.strToDate(txtDatumRacuna.getText().trim());
		valuta = Util.strToDate(txtValuta.getText().trim());
		datumnaloga = Util.strToDate(txtDatumNaloga.getText().trim());
		komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
		iznd = NumberUtil.strToDoubleDef(txtIznd.getText().trim(), 0);
		izndpdv = NumberUtil.strToDoubleDef(txtIzndpdv.getText().trim(), 0);
		pausal = NumberUtil.strToDoubleDef(txtPausal.getText().trim(), 0);
		ulpdv = NumberUtil.strToDoubleDef(txtUlPdv.getText().trim(), 0);
		ulpdv_da = NumberUtil.strToDoubleDef(txtUlPdv_da.getText().trim(), 0);
		ulpdv_ne = NumberUtil.strToDoubleDef(
				txtUlPdv_ne.getText().trim(), 0);
		iznd_ne = NumberUtil.strToDoubleDef(txtIznd_ne.getText().trim(),
				0);
		iznd_polj = NumberUtil.strToDoubleDef(txtIznd_polj.getText()
				.trim(), 0);
		iznd_os = NumberUtil
				.strToDoubleDef(txtIznd_os.getText().trim(), 0);

	}

	/**
	 * Pomocna metoda koja prikazuje podatke u kontrolama na ekranu.
	 */
	public void naEkran() {
		// Type, order date and sequence number are written only when a record was found, so after
		// a failed read or after upis the typed key stays on screen while the data fields are
		// cleared.
		if (slogPronadjen) {
			txtVrsta.setText(String.valueOf(vrsta));
			txtDatumNaloga.setText(slogPronadjen ? Util.formatDate(datumnaloga) : "");
			txtRedBroj.setText(String.valueOf(redbroj));
		}
		txtRacun.setText(slogPronadjen ? racun : "");
		txtTip.setText(slogPronadjen ? tip : "");
		// Month shows the stored code only when stavkaPronadjena is set; otherwise it comes from
		// the order date, where Date.getMonth counts from zero, so a March date gives 2 + 1 = 3,
		// and with no date the field is emptied.
		txtMesec.setText(stavkaPronadjena ? String.valueOf(mesec)
				: (datumnaloga != null ? String.valueOf(datumnaloga.getMonth() + 1) : ""));
		txtTender.setText(slogPronadjen ? String
				.valueOf(tender) : "");
		txtSifras.setText(slogPronadjen ? String.valueOf(sifras) : "");
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(datumr) : "");
		txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : "");
		txtKomi.setText(slogPronadjen ? String.valueOf(komi) : "");
		txtIznd.setText(slogPronadjen ? String.valueOf(iznd) : "");
		txtIzndpdv.setText(slogPronadjen ? String.valueOf(izndpdv) : "");
		txtPausal.setText(slogPronadjen ? String.valueOf(pausal) : "");
		txtUlPdv.setText(slogPronadjen ? String.valueOf(ulpdv) : "");
		txtUlPdv_da.setText(slogPronadjen ? String.valueOf(ulpdv_da)
				: "");
		txtUlPdv_ne.setText(slogPronadjen ? String.valueOf(ulpdv_ne)
				: "");
		txtIznd_ne.setText(slogPronadjen ? String.valueOf(iznd_ne) : "");
		txtIznd_polj
				.setText(slogPronadjen ? String.valueOf(iznd_polj) : "");
		txtIznd_os.setText(slogPronadjen ? String.valueOf(iznd_os) : "");
		// Setting text this way moves no focus, so the partner, tender and warehouse name fields
		// are refreshed by calling odreagujZa on each code field.
		NazivPoKljucuListener.odreagujZa(txtKomi);
		NazivPoKljucuListener.odreagujZa(txtTender);
		NazivPoKljucuListener.odreagujZa(txtSifras);

	}

	/**
	 * Metoda koja vraca true ako je unos ispravan do trenutne kontrole. Metoda
	 * vraca false, ako unos nije korektan.
	 * 
	 * @param aControl
	 *            kontrola do koje se provjerava unos
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// cita sve parametre sa ekrana
		saEkrana();

		// Leaving the type field always resets its text to UF and passes; the type checks below
		// run only for later controls.
		if (aControl == txtVrsta) {
			txtVrsta.setText("UF");
			return true;
		}
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// An empty name field is taken to mean the typed type code was not found in table vrsta.
		if (txtVrstaNaziv.getText().length() == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT !");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}	
		// Only the six listed type codes pass, compared without regard to case.
		if ((!"UF".equalsIgnoreCase(vrsta)) && (!"KI".equalsIgnoreCase(vrsta))
				&& (!"KA".equalsIgnoreCase(vrsta))
				&& (!"KZ".equalsIgnoreCase(vrsta))
				&& (!"KB".equalsIgnoreCase(vrsta))
				&& (!"KT".equalsIgnoreCase(vrsta))) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ulazne vrste promjene !");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}

		// Reaching the sequence number proposes the first free number for this company and type,
		// reloads the list and totals for that type and turns all amount fields white again. It
		// returns before the zero check below, so an empty number is accepted at this point.
		if (aControl == txtRedBroj) {
			// rezervisemo prvi slobodan redni broj za vrstu dokumenta
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(Integer.valueOf(Procedure.sifra_preduzeca));
			paramsDok.add(new String(vrsta));
			System.out.println("Vrsta*********" + vrsta);

			// The where clause parameters must stay in the order company code, then type, to match
			// paramsDok.
			PrviSlobodanBrojListener.pronadji(txtRedBroj, "kuf",
					"REDBROJ", " where SIFRAP=? and VRSTA=? ",
					paramsDok);

			this.onShow();

			podesiSaldo();
			txtIznd.setBackground(new Color(255, 255, 255));
			txtIzndpdv.setBackground(new Color(255, 255, 255));
			txtPausal.setBackground(new Color(255, 255, 255));
			txtUlPdv.setBackground(new Color(255, 255, 255));
			txtUlPdv_da.setBackground(new Color(255, 255, 255));
			txtUlPdv_ne.setBackground(new Color(255, 255, 255));
			txtIznd_ne.setBackground(new Color(255, 255, 255));
			txtIznd_polj.setBackground(new Color(255, 255, 255));
			txtIznd_os.setBackground(new Color(255, 255, 255));

			return true;

		}

		// proveru da li je unet redni broj
		if (redbroj == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRedBroj, true);
			return false;
		}

		// From here on the sequence number is known to be nonzero; the order date itself is
		// accepted while it is the control being checked.
		if (aControl == txtDatumNaloga) {
			return true;
		}
		if (datumnaloga == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum naloga neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumNaloga, true);
			return false;
		}

		// mjesec se uzima iz datuma naloga
		txtMesec.setText(String.valueOf(datumnaloga.getMonth() + 1));

		// proveru broja racuna
		if (aControl == txtRacun) {
			return true;
		}
		if (racun.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite broj računa.");
			SwingUtil.setFocusTo(txtRacun, true);
			return false;
		}

		// proveru mjeseca
		if (aControl == txtMesec) {
			return true;
		}
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		// provjera da li je mjesec zakljucan
		if (mesec != 0) {

			// Looks up the month row by code, limited to the company only when Opcije.mesecpred is
			// set. The month counts as locked when its STATUS is D or when the month name field is
			// empty; no matching row gives an empty status.
			if (Opcije.mesecpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec",
					"STATUS");
			status = (!rs.isEmpty()) ? rs.getStringAtCol("STATUS") : "";
			System.out.println("status22222***********************" + status);
			if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
				System.out.println("status***********************" + status);
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Mjesec je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}

		}

		// proveru skladista
		if (aControl == txtSifras) {
			return true;
		}

		// Warehouse is optional: code 0 passes, but a nonzero code needs a name found by the
		// lookup.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {

			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;

		}

		// proveru datuma
		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		// The year is checked on the date text, not on the parsed Date: for text in the dd.MM.yyyy
		// form used in this class, the characters from index 6 on are the year, and they must
		// equal Procedure.godina_preduzeca.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravan datum u odnosu na tekuću godinu !");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// proveru datuma racuna
		if (aControl == txtDatumRacuna) {
			return true;
		}
		if (datumr == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Datum racuna je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumRacuna, true);
			return false;
		}
		// proveru valute
		if (aControl == txtValuta) {
			return true;
		}
		if (valuta == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Valutu je neophodno unijeti.");
			SwingUtil.setFocusTo(txtValuta, true);
			return false;
		}
		// proveri sifru partnera
		if (aControl == txtKomi) {
			return true;
		}
		// The partner needs both a nonzero code and a name found by the lookup.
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
		// tender
		if (aControl == txtTender) {
			// Tender and type are optional: reaching either passes without any check of its value.
			return true;
		}
		// tip
		if (aControl == txtTip) {
			return true;
		}
		// iznd bez pdv
		if (aControl == txtIznd) {
			// When the partner's PDV flag is D, the net, gross, input tax and deductible tax
			// fields turn orange; otherwise only the non-taxpayer amount does. The colours only
			// mark fields and never block input.
			if( txtPdvDaNe.getText().trim().equalsIgnoreCase("D")){
				txtIznd.setBackground(new Color(255, 167, 79));
				txtIzndpdv.setBackground(new Color(255, 167, 79));
				txtPausal.setBackground(new Color(255, 255, 255));
				txtUlPdv.setBackground(new Color(255, 167, 79));
				txtUlPdv_da.setBackground(new Color(255, 167, 79));
				txtUlPdv_ne.setBackground(new Color(255, 255, 255));
				txtIznd_ne.setBackground(new Color(255, 255, 255));
				txtIznd_polj.setBackground(new Color(255, 255, 255));
				txtIznd_os.setBackground(new Color(255, 255, 255));
			}
			else{
				txtIznd.setBackground(new Color(255, 255, 255));
				txtIzndpdv.setBackground(new Color(255, 255, 255));
				txtPausal.setBackground(new Color(255, 255, 255));
				txtUlPdv.setBackground(new Color(255, 255, 255));
				txtUlPdv_da.setBackground(new Color(255, 255, 255));
				txtUlPdv_ne.setBackground(new Color(255, 255, 255));
				txtIznd_ne.setBackground(new Color(255, 167, 79));
				txtIznd_polj.setBackground(new Color(255, 255, 255));
				txtIznd_os.setBackground(new Color(255, 255, 255));
		}
			return true;
		}

		// iznd sa pdv
		if (aControl == txtIzndpdv) {
			return true;
		}
		// pausal
		if (aControl == txtPausal) {
			return true;
		}
		// ulpdv
		if (aControl == txtUlPdv) {
			// Input tax is proposed as gross minus net, rounded to two decimals: net 100 and gross
			// 117 give 17.0. selectAll lets the user type straight over the proposal.
			txtUlPdv.setText(String.valueOf(NumberUtil.round((izndpdv - iznd),
					2)));
			txtUlPdv.selectAll();
			System.out.println("(izndpdv - iznd)***********************"
					+ (izndpdv - iznd));

			return true;
		}
		// ulpdv-da
		if (aControl == txtUlPdv_da) {
			// Deductible tax is proposed as the whole input tax, as read by saEkrana at the start
			// of this call.
			txtUlPdv_da.setText(String.valueOf(ulpdv));
			txtUlPdv_da.selectAll();
			return true;
		}
		// ulpdv_ne
		if (aControl == txtUlPdv_ne) {
			// Non-deductible tax is proposed as input tax minus deductible tax: 17 with 12
			// deductible gives 5.0.
			txtUlPdv_ne.setText(String.valueOf(NumberUtil.round(
					(ulpdv - ulpdv_da), 2)));
			txtUlPdv_ne.selectAll();
			return true;
		}
		// iznd_ne
		if (aControl == txtIznd_ne) {
			return true;
		}
		// iznd_polj
		if (aControl == txtIznd_polj) {
			return true;
		}
		// iznd_poljop
		if (aControl == txtIznd_os) {
			// A nonzero agricultural amount sets the non-taxpayer amount to 0 and moves the orange
			// marking to the two agricultural fields.
			if (iznd_polj != 0) {
				txtIznd_ne.setText("0");
				txtIznd_ne.setBackground(new Color(255, 255, 255));
				txtIznd_polj.setBackground(new Color(255, 167, 79));
				txtIznd_os.setBackground(new Color(255, 167, 79));
			}

			return true;
		}

		// Any control not named above passes once every earlier check holds.
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// da li je slog pronadjen
		citanjeStavke();
		// citanjeStavke always returns false and its result is not used; whether to go on depends
		// on slogPronadjen as set by the last citanje.
		if (!slogPronadjen){
			return;
		}
		// dijalog za potvrdu brisanja
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \""
				+ redbroj + "\"");
		if (!potvrda){
			return;
		}

		// Only a found record whose deletion the user confirmed reaches the inherited delete
		// handling.
		super.deletePressed(aControl);
	}

	/**
	 * Opens the IzvKufa report form for the type as last read by saEkrana.
	 */
	public void printPressed(Component aControl) {
		IzvKufa form = new IzvKufa(application, vrsta);
		application.showFrame(form);
	}

	public boolean citanjeStavke() {
		return false;
	}

	/**
	 * This method processes the INSERT operation.
	 * 
	 * @return True, if the operation is successful.
	 */

	public boolean upis() {

		// Turns the typed month, warehouse and partner codes into row IDs, and a code with no
		// matching row is stored as ID 0. The month and partner lookups are limited to the company
		// only when Opcije.mesecpred or Opcije.komtpred is set, while the warehouse lookup always
		// is.
		if (Opcije.mesecpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs;
		rs = findCol("mesec", "ID");

		mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");

		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// pronalazimo komt id
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");

		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// dodaje sve uslove odmah
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The key columns company, type and sequence number go through dodajUslov and every data
		// column through dodajUpis before insertTab writes the row.
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		dodajUpis("RACUN", racun);
		dodajUpis("TIP", tip);
		dodajUpis("MESECID", mesecid);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("DATUMNALOGA", datumnaloga);
		// Each of the three dates is written as 01.01.0001 when it is null, so this method never
		// passes null for them.
		dodajUpis("DATUM", (datum == null) ? Util.strToDate("01.01.0001")
				: datum);
		dodajUpis("DATUMR", (datumr == null) ? Util.strToDate("01.01.0001")
				: datumr);
		dodajUpis("VALUTA", (valuta == null) ? Util.strToDate("01.01.0001")
				: valuta);
		dodajUpis("KOMTID", komtid);
		dodajUpis("TENDER", tender);
		dodajUpis("IZND", iznd);
		dodajUpis("IZNDPDV", izndpdv);
		dodajUpis("PAUSAL", pausal);
		dodajUpis("ULPDV", ulpdv);
		dodajUpis("ULPDV_DA", ulpdv_da);
		dodajUpis("ULPDV_NE", ulpdv_ne);
		dodajUpis("IZND_NE", iznd_ne);
		dodajUpis("IZND_POLJ", iznd_polj);
		dodajUpis("IZND_OS", iznd_os);
		// Every insert also records the current user code and the current time.
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		dodajUpis("DATUM_U", new Date());

		boolean result = insertTab("kuf");

		// Clearing slogPronadjen before naEkran empties the data fields while the key fields keep
		// their text for the next entry.
		slogPronadjen = false;
		naEkran();
		return result;
	}

	/**
	 * This method processes the DELETE operation.
	 * 
	 * @return True, if the operation is successful.
	 */

	public boolean brisanje() {

		// Option 5 of opcijepom decides how numbers are handled after a delete; when that option
		// row is missing the value counts as false.
		dodajUslov("SIFRA", 5);
		CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
		boolean result = !(opcijepom.isEmpty());
		boolean brisanje_update = result ? opcijepom.getBoolEunAtCol("OPCIJA")
				: false; 

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);

		// The row to delete is matched on company code, type and sequence number.
		result = deleteTab("kuf");
		
		ArrayList<Object> paramsUpdate;
		
		paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
		paramsUpdate.add(vrsta);
		paramsUpdate.add(Integer.valueOf(redbroj));
		
		// Only after a successful delete, rows of the same company and type with a higher number
		// get REDBROJ set to REDBROJ-1, closing the gap: deleting 5 out of 1 to 8 turns 6, 7 and 8
		// into 5, 6 and 7. With the option set the expression is REDBROJ, which leaves the numbers
		// unchanged.
		if (result)
		IzmjenaPoljaZaDokument.izmjeniPolje(
				brisanje_update ? "REDBROJ" : "REDBROJ-1", "kuf",
				"REDBROJ",
				" WHERE SIFRAP = ? and VRSTA = ?  and REDBROJ >? ",
				paramsUpdate, true);

		return result;
	}

	/**
	 * Metoda koja se poziva automatski, sada je zgodno osvezili podatke.
	 */
	@Override
	public void posleUspeleAkcije() {

		// After a successful action the list and totals are reloaded, and the sequence number step
		// of unosIspravanDo is run again so the next free number is proposed and focus returns to
		// that field.
		this.mdlSpisak.requery();
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();

		unosIspravanDo(txtRedBroj);
		SwingUtil.setFocusTo(txtRedBroj, true);
		
	}

	/**
	 * Metoda koja se poziva na selektovanje zeljene stavke. Parametri su
	 * red i kolona sa koje je vrsto selekcija. Metoda poseduje informaciju da
	 * li smo na editovanju ili na browsovanju, za slucaj dupleg klika ili
	 * enter-a.
	 * 
	 * @param aRow
	 *            red
	 * @param aColumn
	 *            kolona
	 * @param aEditMode
	 *            editovanje = true, browsovanje = false
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		// Column 0 is Red_br from SQL_LIST. In edit mode only focus moves to the number; in browse
		// mode the whole document is loaded through the listener on txtDatumNaloga.
		this.txtRedBroj.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());

		if (aEditMode) {
			SwingUtil.setFocusTo(txtRedBroj, true);
		} else {
			// automatski se citaju podaci dokumenta
			SviPodaciZaSifruListener.odreagujZa(txtDatumNaloga);
		}

	}

	public boolean citanjeTab2() {

		return false;

	}

	/**
	 * Metoda mora biti implementirana u konkretnim formama. Metoda iznad svakog
	 * naredno polje u strukturisanoj formi. Koristi se mehanizam automatskog
	 * slaganja kontrola jedne na drugu od strane GriBagLayout-a.
	 * 
	 * @param aContainer
	 *            Panel koji ce sadrzati kontrole.
	 */

	protected void layoutComponentsSaldo(Container aContainer) {
		// panel sa saldom
		JPanel row;

		// Builds one row holding the Dodati red button, the SALDO label and the six totals in the
		// same order as the columns of SQL_SALDO.
		row = createFlowPane();

		row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red",
				"")));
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
		// Prvi panel, polja za nove unose.
		JPanel row;
		// Seven stacked rows. Each label in the second row is created with the field it heads, and
		// the third row adds those fields in the same order so labels and fields line up.
		JPanel container = createGridPane(7, 1);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("KUF: ", 50));
		row.add(txtVrsta);
		row.add(txtVrstaNaziv);
		row.add(SwingUtil.createJLabel("Redni broj:", 100));
		row.add(txtRedBroj);
		row.add(SwingUtil.createJLabel("Datum naloga:", 170));
		row.add(txtDatumNaloga);

		container.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Račun", txtRacun));
		row.add(SwingUtil.createJLabel("Mjes.", txtMesec));
		row.add(SwingUtil.createJLabel("Sklad", txtSifras));
		row.add(SwingUtil.createJLabel("Datum", txtDatum));
		row.add(SwingUtil.createJLabel("Dat.Računa", txtDatumRacuna));
		row.add(SwingUtil.createJLabel("Valuta", txtValuta));
		 row.add(SwingUtil.createJLabel("Komitent", txtKomi));
		 row.add(SwingUtil.createJLabel("PDV", txtPdvDaNe));
		 row.add(SwingUtil.createJLabel("Ent.", txtEntitet));
		row.add(SwingUtil.createJLabel("Tender", txtTender));
		row.add(SwingUtil.createJLabel(" ", txtTenderNatpis));
		row.add(SwingUtil.createJLabel("Tip", txtTip));
		container.add(row);

		row = createFlowPane();
		row.add(txtRacun);
		row.add(txtMesec);
		row.add(txtSifras);
		row.add(txtDatum);
		row.add(txtDatumRacuna);
		row.add(txtValuta);
		row.add(txtKomi);
		row.add(txtPdvDaNe);
		row.add(txtEntitet);
		row.add(txtTender);
		row.add(txtTenderNatpis);
		row.add(txtTip);
		container.add(row);

		row = createFlowPane();// nazivi mjeseca, skladista i komitenta
		row.add(SwingUtil.createJLabel(" ", 100));
		row.add(txtMesecNatpis);
				
		row.add(txtSifrasNatpis);
		row.add(txtKomiNatpis);

		container.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos bez PDV", 100));
		row.add(txtIznd);
		row.add(SwingUtil.createJLabel("Iznos sa PDV", 130));
		row.add(txtIzndpdv);
		row.add(SwingUtil.createJLabel("Paušal", 150));
		row.add(txtPausal);

		container.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulazni porez", 100));
		row.add(txtUlPdv);
		row.add(SwingUtil.createJLabel("PDV odbitni", 130));
		row.add(txtUlPdv_da);
		row.add(SwingUtil.createJLabel("PDV neodbitni", 150));
		row.add(txtUlPdv_ne);

		container.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos ne obveznik", 100));
		row.add(txtIznd_ne);
		row.add(SwingUtil.createJLabel("Iznos poljoprivreda", 130));
		row.add(txtIznd_polj);
		row.add(SwingUtil.createJLabel("Naknada poljoprivreda%", 150));
		row.add(txtIznd_os);
		container.add(row);

		aContainer.add(container);
	}

	/**
	 * Metoda koja se poziva prilikom markiranja stavke, kako bi se na ekranu
	 * snimilo azurirane podatke.
	 */
	public void naEkranStavku() {

	}

	/**
	 * Metoda koja se poziva na dolasku u drugi panel sa strane programa, sada
	 * je zgodno osvezili podatke.
	 */
	public void naEkranTab2() {

	}

	/**
	 * Metoda dobavlja podatke iz baze i namjesta ih za prikaz.
	 * 
	 * @return Vraca true, ako je citanje uspjesno obavljeno.
	 */
	public boolean citanje() {
		// Reads the document for the typed company, type and number. The list and totals are
		// refreshed first with the type from the screen, so they match the document being read.
		saEkrana();
		onShow();
		podesiSaldo();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);

		CursorTableModel rs = readTab("kuf");
		// When no row is found every data field is reset to empty, zero or null, and naEkran then
		// shows a blank document under the typed key.
		slogPronadjen = !rs.isEmpty();

		datumnaloga = slogPronadjen ? rs.getDateAtCol("DATUMNALOGA") : null;
		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		tip = slogPronadjen ? rs.getStringAtCol("TIP") : "";
		mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
		sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		datumr = slogPronadjen ? rs.getDateAtCol("DATUMR") : null;
		valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		tender = slogPronadjen ? rs.getIntAtCol("TENDER") : 0;
		iznd = slogPronadjen ? rs.getDoubleAtCol("IZND") : 0;
		izndpdv = slogPronadjen ? rs.getDoubleAtCol("IZNDPDV") : 0;
		pausal = slogPronadjen ? rs.getDoubleAtCol("PAUSAL") : 0;
		ulpdv = slogPronadjen ? rs.getDoubleAtCol("ULPDV") : 0;
		ulpdv_da = slogPronadjen ? rs.getDoubleAtCol("ULPDV_DA") : 0;
		ulpdv_ne = slogPronadjen ? rs.getDoubleAtCol("ULPDV_NE") : 0;
		iznd_ne = slogPronadjen ? rs.getDoubleAtCol("IZND_NE") : 0;
		iznd_polj = slogPronadjen ? rs.getDoubleAtCol("IZND_POLJ") : 0;
		iznd_os = slogPronadjen ? rs.getDoubleAtCol("IZND_OS") : 0;

		// Stored IDs are turned back into the codes shown on screen; an ID with no matching row
		// gives code 0.
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");

		komi = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");

		sifras = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", mesecid);
		rs = findCol("mesec", "SIFRA");

		mesec = (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	// suma saldo
	@Override
	public void podesiSaldo() {

		// Parameters follow the two ? of SQL_SALDO. SQL SUM over no rows yields NULL, so a null
		// first cell sets all six totals to 0; otherwise each cell is cast to Double by its
		// position.
		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
		paramssaldo.add(vrsta);
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,
				paramssaldo);
		System.out
				.println("RS-RowCount" + rs.getRowCount() + rs.getValueAt(0, 0));
		if (rs.getValueAt(0, 0) != null) {
			Sumiznd = (Double) rs.getValueAt(0, 0);
			Sump = (Double) rs.getValueAt(0, 1);
			Sumpaus = (Double) rs.getValueAt(0, 2);
			Sumulpdv = (Double) rs.getValueAt(0, 3);
			Sumulpdv_da = (Double) rs.getValueAt(0, 4);
			Sumulpdv_ne = (Double) rs.getValueAt(0, 5);

		} else {
			Sumiznd = 0;
			Sump = 0;
			Sumpaus = 0;
			Sumulpdv = 0;
			Sumulpdv_da = 0;
			Sumulpdv_ne = 0;
		}
		// The totals are shown rounded to two decimals.
		txtSumiznd.setText(String.valueOf(NumberUtil.round(Sumiznd, 2)));
		txtSump.setText(String.valueOf(NumberUtil.round(Sump, 2)));
		txtSumpaus.setText(String.valueOf(NumberUtil.round(Sumpaus, 2)));
		txtSumulpdv.setText(String.valueOf(NumberUtil.round(Sumulpdv, 2)));
		txtSumulpdv_da.setText(String.valueOf(NumberUtil
				.round(Sumulpdv_da, 2)));
		txtSumulpdv_ne.setText(String.valueOf(NumberUtil
				.round(Sumulpdv_ne, 2)));

		super.podesiSaldo();
	}

	/**
	 * Inserts an empty row right after the current sequence number. Higher numbers of the same
	 * company and type move up by one, then a row numbered redbroj + 1 is written with empty text,
	 * zero amounts and IDs, the current order date and the resolved warehouse ID. Current number 4
	 * with rows 5 to 7 gives rows 6 to 8 and a new empty row 5.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();
		 if (redbroj != 0)  {

		}
		 if (sifras != 0)  {

		}

		// pronalazimo sklad id

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");

		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			// pomjeramo redne brojeve vece od tekuceg za jedan
			ArrayList<Object> paramsUpdate;
			
			// Filled now for the shift further down: company code, type, then current number,
			// matching the three ? of its where clause.
			paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
			paramsUpdate.add(vrsta);
			paramsUpdate.add(Integer.valueOf(redbroj));
			
		// pronalazimo ID mjeseca
		if (Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", mesec);
		rs = readTab("mesec");

		mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// pronalazimo ID SKLADA id

		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");

		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// pronalazimo komt id

		 if (Opcije.komtpred)
		 {
			 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		 }
		 dodajUslov("SIFRA", komi);
		 rs = findCol("komt", "ID");

		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);

		// The month lock is checked on the month stored with the existing kuf row, not the typed
		// one; a locked month stops the method before any row is renumbered or inserted.
		rs = findCol("kuf", "mesecid");
		int pom_mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("mesecid")
				: 0;

		if (pom_mesecid != 0) {
			dodajUslov("ID", pom_mesecid);
			rs = findCol("mesec", "status");

			boolean status = (!rs.isEmpty()) ? rs
					.getBoolEunAtCol("status") : false;
			System.out
					.println("Citanje statusa********************" + status);
			if (status) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Mjesec je zaključan.");
				return;
			}

		}

			// The shift has to come before the insert so that number redbroj + 1 is free for the
			// new row.
			IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf",
					"REDBROJ",
					" WHERE SIFRAP = ? and VRSTA = ?  and REDBROJ >? ",
					paramsUpdate, true);

		// upis praznog reda iza tekuceg
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", (redbroj + 1));

		
		dodajUpis("RACUN", "");
		dodajUpis("TIP", "");
		dodajUpis("DATUMNALOGA", datumnaloga);
		dodajUpis("MESECID", 0);
		dodajUpis("SKLAID", sklaid);
		// The new row's dates are 01.01.0001, the same value upis writes for dates that were not
		// entered.
		dodajUpis("DATUM", Util.strToDate("01.01.0001"));
		dodajUpis("DATUMR", Util.strToDate("01.01.0001"));
		dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
		dodajUpis("KOMTID", 0);
		dodajUpis("IZND", 0);
		dodajUpis("IZNDPDV", 0);
		dodajUpis("TENDER", 0);
		dodajUpis("PAUSAL", 0);
		dodajUpis("ULPDV", 0);
		dodajUpis("ULPDV_DA", 0);
		dodajUpis("ULPDV_NE", 0);
		dodajUpis("IZND_NE", 0);
		dodajUpis("IZND_POLJ", 0);
		dodajUpis("IZND_OS", 0);
		insertTab("kuf");
		
		
		// The list and totals are reloaded and the number field is set to the new row's number
		// before focus moves on to the invoice number field.
		this.mdlSpisak.requery();
		podesiSaldo();
		SwingUtil.setFocusTo(txtRedBroj, true);
		txtRedBroj.setText(String.valueOf(redbroj + 1));
		SwingUtil.setFocusTo(txtRacun, true);

	}

}
