/*
 * Maintains the rows of table tenderstavka, each keyed by company code, tender, year and RBR,
 * through a form and a list of the current tender's rows. When focus leaves a field,
 * ProveraUnosaListener calls unosIspravanDo, which reads the form into the private fields with
 * saEkrana and checks the fields in screen order. citanje loads one row by key, naEkran shows it,
 * and upis and brisanje write or delete it. onShow rebuilds the list and its total, and
 * posleUspeleAkcije resets the form and refreshes the list after an action succeeds.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Each data method first adds key conditions with dodajUslov, and values with dodajUpis, before
 * issuing the single table call that uses them.
 */
public class RegistarTenderStavka extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Evaluated once when the class loads: " where SIFRAP=? " if Opcije.kontpred is set, otherwise
	 * an empty string.
	 */
	public static final String opcG = Opcije.kontpred ? " where SIFRAP=? " : "";
	String SQL_LIST = " ";

	/**
	 * Record key and form values shared by all methods; saEkrana fills them from the text fields
	 * and citanje from the database, with 0, "" or null meaning not entered or not found.
	 */
	private int godina = 0;
	private int tender = 0;
	private int rbr = 0;
	private String JRJN = "";
	private int sifrak = 0;
	/**
	 * ID of the komt row, while sifrak holds that row's SIFRA shown on screen; citanje and upis
	 * translate between the two.
	 */
	private int komtid = 0;

	private double iznos = 0d;
	private double iskorisceno = 0d;
	private Date datumOd = null;
	private Date datumDo = null;

	private JTextField txtTender;
	private JTextField txtTenderNaziv;
	private JTextField txtGodina;
	private JTextField txtSifrak;
	private JTextField txtSifrakNaziv;
	private JTextField txtRBR;
	private JTextField txtJRJN;
	private JTextField txtJRJNNaziv;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtIznos;
	private JTextField txtIskorisceno;

	/**
	 * List of the current tender's rows; other methods read it by position: column 0 is GODINA, 1
	 * is RBR and 4 is IZNOS.
	 */
	private DBTableModel mdlSpisak;

	/** Creates a new instance of RegistarTenderStavka */
	public RegistarTenderStavka(Application aApp) {
		super(aApp);
		setTitle("Registar tendera"); // TRANSLATE String
		// Created here so configureTable and onShow always have a model; onShow later swaps in its
		// query.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
	}

	protected void initComponents() {
		// On focus loss the code is looked up in TENDER by SIFRA and the NAZIV goes into the
		// read-only field; the key listener opens a tender browser.
		txtTender = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtTender.addFocusListener(new ProveraUnosaListener(this));
		txtTender.setDocument(new NumberDocument(6));
		txtTenderNaziv = SwingUtil.createReadOnlyTextField(300);
		txtTender.addFocusListener(new NazivPoKljucuListener(txtTender,
				txtTenderNaziv, "TENDER", "SIFRA", "NAZIV"));
		txtTender.addKeyListener(KeyListeners.browseTender(txtTender,
				application));

		txtGodina = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));

		txtRBR = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRBR.addFocusListener(new ProveraUnosaListener(this));
		txtRBR.setDocument(new NumberDocument(3));

		txtJRJN = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
		txtJRJN.addFocusListener(new ProveraUnosaListener(this));
		txtJRJN.setDocument(new StringDocument(15));

		txtJRJNNaziv = SwingUtil.createReadOnlyTextField(200);
		// An empty txtJRJNNaziv after this lookup is what unosIspravanDo treats as an unknown
		// JRJN.
		txtJRJN.addFocusListener(new NazivPoKljucuListener(txtJRJN,
				txtJRJNNaziv, "JRJN", "SIFRA", "NAZIV"));
		txtJRJN.addKeyListener(KeyListeners.browseJRJN(txtJRJN, application));
		// onItemSelect triggers this listener directly when a list row is picked outside edit
		// mode.
		txtJRJN.addFocusListener(new SviPodaciZaSifruListener(this));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNaziv = SwingUtil.createReadOnlyTextField(220);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak
				.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		txtIznos = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(12, 2));
		txtIskorisceno = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtIskorisceno.addFocusListener(new ProveraUnosaListener(this));
		txtIskorisceno.setDocument(new NumberDocument(12, 2));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		// Tabbing out of the last date moves focus to the first button of the button panel.
		txtDatumDo.setNextFocusableComponent(pnlButtons
				.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// One-column grid, with each labelled row built as its own flow pane.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Nabavka: ", 70)); // TRANSLATE String
		row.add(txtTender);
		row.add(txtTenderNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Godina: ", 70)); // TRANSLATE String
		row.add(txtGodina);
		row.add(SwingUtil.createJLabel("RBR: ", 70)); // TRANSLATE String
		row.add(txtRBR);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("JRJN: ", 70)); // TRANSLATE String
		row.add(txtJRJN);
		row.add(txtJRJNNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dobavlja\u010d: ", 70)); // TRANSLATE String
		row.add(txtSifrak);
		row.add(txtSifrakNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos sa PDV:", 70)); // TRANSLATE
		// String
		row.add(txtIznos);
		row.add(SwingUtil.createJLabel("Iskori\u0161\u0107eno u preth. godini:", 50)); // TRANSLATE
		// String
		row.add(txtIskorisceno);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 70)); // TRANSLATE String
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 50)); // TRANSLATE String
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Lists the rows for the current tender, binding company code and tender as parameters and
	 * adding the year filter only when godina > 0. It then sums column 4 into the help line: IZNOS
	 * values 1000.5 and 250 give "Ukupno: 1250.5". A value that does not parse counts as 0.
	 */
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		params.add(Integer.valueOf(tender));
		String SQL_LIST = "select T.GODINA as 'Godina', T.RBR,T.JRJN,K.NAZIV as 'Dobavljac', T.IZNOS as 'Iznos',T.DATUMOD AS 'Dat.Od', T.DATUMDO as 'Dat.Do' "
				+ " from tenderstavka T "
				+ " LEFT OUTER JOIN komt K on T.KOMTID=K.ID "
				+ " where T.SIFRAP=? AND T.TENDER=? "
				+ (godina > 0 ? " and T.GODINA=" + godina : "")
				+ " order by T.GODINA,T.RBR ";

		mdlSpisak.setQuery(SQL_LIST, params);
		Double ukupno = 0D;
		for (int i = 0; i < mdlSpisak.getRowCount(); i++) {
			ukupno += NumberUtil.strToDoubleDef(mdlSpisak.getValueAt(i, 4)
					.toString(), 0d);
		}
		txtPomoc.setText("                           Ukupno:    " + ukupno); // TRANSLATE
		// String
		configureTable();
	}

	protected void configureTable() {
		// No columns means no result set yet, so the table is left as it is.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		// Columns are matched by the aliases used in the onShow query, so renaming an alias there
		// breaks these widths.
		SwingUtil.setColumn(tblSpisak, "Dobavljac", 100, 100, 100);
		SwingUtil.setColumn(tblSpisak, "Godina", 40, 60, 70);
		SwingUtil.setColumn(tblSpisak, "JRJN", 60, 80, 112);

		super.configureTable();
	}

	/**
	 * Empty or non-numeric numeric text becomes 0, so a blank key field reads as "not entered".
	 */
	public void saEkrana() {
		tender = NumberUtil.strToIntDef(txtTender.getText().trim(), 0);
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRBR.getText().trim(), 0);
		JRJN = txtJRJN.getText().trim();
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0d);
		iskorisceno = NumberUtil.strToDoubleDef(txtIskorisceno.getText().trim(),
				0d);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * When no record was found, the tender, year and RBR fields keep what was typed and only the
	 * other fields are cleared, so the key stays on screen after a failed lookup.
	 */
	public void naEkran() {
		if (slogPronadjen)
			txtTender.setText(slogPronadjen ? tender + "" : "");
		if (slogPronadjen)
			txtGodina.setText(slogPronadjen ? godina + "" : "");
		if (slogPronadjen)
			txtRBR.setText(slogPronadjen ? rbr + "" : "");
		txtJRJN.setText(slogPronadjen ? JRJN + "" : "");
		txtSifrak.setText(slogPronadjen ? sifrak + "" : "");
		txtIznos.setText(slogPronadjen ? iznos + "" : "");
		txtIskorisceno.setText(slogPronadjen ? iskorisceno + "" : "");
		txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
		txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");

		// odreagovati
		NazivPoKljucuListener.odreagujZa(txtTender);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		NazivPoKljucuListener.odreagujZa(txtJRJN);
	}

	/**
	 * Validates in field order. Leaving a field returns true once every earlier field has passed.
	 * For example, leaving txtSifrak checks tender, year and JRJN but not the supplier code
	 * itself, which is checked when a later field is left.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtTender)
			return true;
		// Read the screen first so every check below sees the current text.
		saEkrana();
		if (aControl == txtGodina) {
			// Leaving the year only refreshes the list for that year; the year is checked when a
			// later field is left.
			onShow();
			return true;
		}
		if (tender == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "\u0160ifru nabavke je neophodno unijeti."); // TRANSLATE
			                                                                              // String
			SwingUtil.setFocusTo(txtTender, true);
			return false;
		}
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu."); // TRANSLATE
			// String
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtRBR) {
			// predlaze sledeci redni broj iz poslednjeg reda spiska
			onShow();
			// No columns means the list query gave no result set, and no rows means the year has
			// no entries yet; either way numbering starts at 1.
			if (mdlSpisak.getColumnCount() == 0 || mdlSpisak.getRowCount() == 0)
				txtRBR.setText("1");
			else {
				// The list is ordered by GODINA, RBR and filtered to this year (godina is non-zero
				// here), so the last row holds the highest RBR. A last RBR of 7 suggests 8, and an
				// unparsable value suggests 1.
				txtRBR
						.setText(""
								+ (1 + NumberUtil.strToIntDef((mdlSpisak
										.getValueAt(mdlSpisak.getRowCount() - 1,
												1).toString()), 0)));
			}
			txtRBR.selectAll();
			return true;
		}
		if (aControl == txtJRJN)
			return true;
		if (JRJN.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite JRJN."); // TRANSLATE
			// String
			SwingUtil.setFocusTo(txtJRJN, true);
			return false;
		}
		// The JRJN text is present, but the lookup found no name for it.
		if (txtJRJNNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno JRJN."); // TRANSLATE
			// String
			SwingUtil.setFocusTo(txtJRJN, true);
			return false;
		}
		if (aControl == txtSifrak)
			return true;
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dobavlja\u010da."); // TRANSLATE
			// String
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (txtSifrakNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog dobavlja\u010da."); // TRANSLATE
			// String
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		if (aControl == txtIznos)
			return true;
		// A zero amount is rejected; iskorisceno and the two dates are not checked.
		if (iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos sa PDV"); // TRANSLATE
			// String
			SwingUtil.setFocusTo(txtIznos, true);
			return false;
		}
		if (aControl == txtIskorisceno)
			return true;
		if (aControl == txtDatumOd)
			return true;
		if (aControl == txtDatumDo)
			return true;

		return true;
	}

	/**
	 * Re-reads the row by the key on screen, then asks for confirmation naming the tender code
	 * before the base delete runs; nothing happens if no row matches.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Nabavke "
				+ '"' + tender + '"'); // TRANSLATE String
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams.put("APP_VERSION", "Demosoft Finansije 1.0.Java"); // TRANSLATE
		// String
		rptParams.put("REG_INFO", "Demosoft - 000/000-000"); // TRANSLATE
		// String
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// Slashes in Opcije.staragod become backslashes and "gif\logo.gif" is appended: "C:/data/"
		// gives "C:\data\gif\logo.gif".
		paramsMap.put("logo",
				new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "logo"
						+ ".gif"));

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarTendera", getTitle());
		// The report runs only if the print dialog is confirmed; its title and printer choices
		// feed PokreniReport.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Integer.valueOf(Procedure.sifra_preduzeca));
			// Parameters are added under the same conditions as the placeholders below, so list
			// positions match the "?" order: company, then tender, then year.
			if (tender != 0)
				params.add(Integer.valueOf(tender));
			if (godina != 0)
				params.add(Integer.valueOf(godina));
			String SQL_REPORT = "select TS.GODINA,TS.RBR, K.NAZIV, TS.IZNOS,TS.ISKORISCENO,TS.DATUMOD , TS.DATUMDO, TS.TENDER AS NABAVKA, T.NAZIV NABAVKA_NAZIV "
					+ " from tenderstavka TS "
					+ " LEFT OUTER JOIN komt K on TS.KOMTID=K.ID "
					+ " LEFT OUTER JOIN tender T on TS.TENDER=T.SIFRA "
					+ " where TS.SIFRAP=? "
					+ (tender != 0 ? " AND TS.TENDER=? " : "")
					+ (godina != 0 ? " and TS.GODINA=? " : "")
					+ " order by TS.TENDER,TS.GODINA,TS.RBR ";
			new PokreniReport("finansije/" + "RegistarTendera", SQL_REPORT,
					params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		}
	}

	/**
	 * Looks up the row by the on-screen key and sets slogPronadjen. It then maps the stored KOMTID
	 * back to the komt SIFRA, so a missing or unmatched komt row leaves sifrak at 0.
	 */
	public boolean citanje() {
		saEkrana();
		this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		this.dodajUslov("TENDER", tender);
		this.dodajUslov("GODINA", godina);
		this.dodajUslov("RBR", rbr);
		CursorTableModel rs = this.readTab("tenderstavka");
		slogPronadjen = rs.isEmpty() ? false : true;
		JRJN = slogPronadjen ? rs.getStringAtCol("JRJN") : "";
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		iznos = slogPronadjen ? rs.getDoubleAtCol("IZNOS") : 0d;
		iskorisceno = slogPronadjen ? rs.getDoubleAtCol("ISKORISCENO") : 0d;
		datumOd = slogPronadjen ? rs.getDateAtCol("DATUMOD") : null;
		datumDo = slogPronadjen ? rs.getDateAtCol("DATUMDO") : null;

		// Second lookup: the komt row with this ID supplies the code shown in txtSifrak.
		this.dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		sifrak = rs.isEmpty() ? 0 : rs.getIntAtCol("SIFRA");
		return slogPronadjen;
	}

	public boolean upis() {
		// The komt code is resolved to its ID, scoped to the company only when Opcije.komtpred is
		// set; an unknown code stores KOMTID 0.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		// Key conditions identify the tenderstavka row; the dodajUpis values are what insertTab
		// writes.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("TENDER", tender);
		dodajUslov("GODINA", godina);
		dodajUslov("RBR", rbr);

		dodajUpis("JRJN", JRJN);
		dodajUpis("KOMTID", komtid);
		dodajUpis("IZNOS", iznos);
		dodajUpis("ISKORISCENO", iskorisceno);
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);

		return insertTab("tenderstavka");
	}

	public boolean brisanje() {
		// Uses the key fields as last set by saEkrana or citanje, so deletePressed calls citanje
		// first.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("TENDER", tender);
		dodajUslov("GODINA", godina);
		dodajUslov("RBR", rbr);
		return deleteTab("tenderstavka");
	}

	public void posleUspeleAkcije() {
		// Clearing slogPronadjen makes naEkran blank the non-key fields. Focus returns to the
		// tender code, and onShow recomputes the list and total.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtTender, true); // posle unosa vrati ga na
		// pocetak
		onShow();
	}

	/**
	 * Only year and RBR come from the row (columns 0 and 1); the tender code stays in its field
	 * because the list is already filtered by it. Edit mode moves focus to JRJN, otherwise the
	 * JRJN listener is triggered to fill the form.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtGodina.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtRBR.setText(mdlSpisak.getValueAt(aRow, 1).toString());

		if (aEditMode)
			SwingUtil.setFocusTo(txtJRJN, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtJRJN);
	}
}
