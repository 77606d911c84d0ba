/*
 * Swing frame that exports one warehouse's movement data for a date range and delivers it as a zip
 * of CSV files, either to a chosen folder or by FTP. The form fields feed `saEkrana`, which fills
 * the shared fields `sifras`, `vrprom`, `datumOd`, `datumDo` and `lokacija`; `unosIspravanDo`
 * calls it before checking them. `printPressed` then runs the export. It clears the `prenos.*`
 * staging tables and refills them with INSERT ... SELECT queries that all bind the same parameter
 * list. It dumps each table with SELECT ... INTO OUTFILE, copies the CSVs to the archive folder,
 * zips them and optionally uploads the zip. Each outcome after validation may be logged by
 * `upisKontrola` into `kontrola_prenos`, using the same shared fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Export form; the table area lists the documents found by the last export run, and the progress
 * bar tracks its stages.
 */
public class PrenosPodataka extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	/**
	 * Company year, bound as an extra query parameter only when `Opcije.viseGodina` is on.
	 */
	private int godina = 0;
	/**
	 * Location typed or chosen on screen, null when left blank; an FTP run overwrites it with a
	 * local path, and the zip is always written to `lokacija + ".zip"`.
	 */
	private String lokacija = "";
	/**
	 * Starts each run as the `aReport` command and becomes the FTP host on an FTP run; it is
	 * logged as SERVER.
	 */
	private String server = "";
	/**
	 * Logged as LOKACIJA: the USB location on a USB run, the remote zip path after an FTP upload
	 * attempt.
	 */
	private String putanja = "";
	/**
	 * Warehouse code from the screen; 0 when the field is empty or not a number, which validation
	 * rejects.
	 */
	private int sifras = 0;
	/**
	 * ID of the `skla` row matching the company and `sifras`, or 0 when none matches; it is the
	 * first bound parameter of every export query.
	 */
	private int sklaid = 0;
	/**
	 * Movement type filter; null means no single type was given, so the queries fall back to the
	 * list-based type filter.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * With `kasaKupacKredit`, this decides whether customer data is cleared, exported and joined
	 * into the main query: only when on and the value is 2.0 or `Dodatak.city()` holds.
	 */
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0;
	/**
	 * Model shown in `tblSpisak`; `printPressed` replaces it with the document list of each run.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Created in `layoutComponentsSaldo`; `printPressed` moves it through fixed stages from 1 to
	 * 100.
	 */
	private JProgressBar progressBar;

	/**
	 * Reads the company year and the customer-credit option once, so option changes take effect
	 * only in a new frame.
	 */
	public PrenosPodataka(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka");
		godina = Procedure.godina_preduzeca;
		tblSpisak.setModel(pom_kartica);
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Builds the input fields. Document classes cap the input at 100 characters for the location,
	 * 3 digits for the warehouse code and 2 characters for the movement type. The lookup listeners
	 * fill the read-only label fields that validation later uses to tell whether a typed code
	 * exists.
	 */
	protected void initComponents() {
		tblSpisak = getTable2(700, 300);
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
		// On focus change this fills the warehouse label with NAZIV from SKLA for the typed SIFRA;
		// an empty label is later read as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse list is limited to warehouses of the current company through the `WHERE
		// SIFRAP=` condition.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtVrprom = SwingUtil.createSelectAllTextField(35, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(205);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	/**
	 * Copies the screen into the shared fields. A non-numeric warehouse code becomes 0, and the
	 * later null checks on `vrprom` and `lokacija` stand for fields left blank.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	 * Validates fields in screen order (warehouse, movement type, date from, date to), stopping
	 * with true once it reaches the control being left. Leaving the date-from field therefore
	 * checks only the warehouse and type. Any other control, such as an export button, runs every
	 * check. On failure it shows a message, moves focus to the bad field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the first field checks nothing, so the user can move on before the label lookup
		// is judged.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The code is non-zero, but the lookup found no warehouse name for it.
		if (txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// On leaving the type field, `sklaid` is resolved from company and code (0 when no row
		// matches). The type itself is checked only when a later control is left.
		if (aControl == txtVrprom) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		// The movement type is optional; it is checked against its label only when something was
		// typed.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu promjene !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Only a start after the end is rejected, so a one-day range with equal dates passes.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Handles the three commands sent by the buttons. "izbor" only fills the location field from a
	 * folder chooser. "usb" and "ftp" validate the form, build the staging tables and CSVs, zip
	 * them, and either leave the zip at the location or upload it. Every exit after validation,
	 * except the missing-FTP-row, blank-location and payment-insert returns, logs the outcome
	 * through `upisKontrola`.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		progressBar.setValue(1);
		server = aReport;
		// Folder choice: backslashes become forward slashes and "/PRENOS" is appended, so a chosen
		// "E:\USB" becomes "E:/USB/PRENOS". The method returns without exporting.
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/PRENOS");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}
		SystemOut.println(" lokacija     " + putanja);
		// The button is passed as the control, so all checks in `unosIspravanDo` run and the
		// shared fields are refreshed first.
		if (!unosIspravanDo(aControl))
			return;

		String username = "";
		String password = "";
		String lprenos = "";
		boolean dial = false;
		// Local CSV folder under `Opcije.staragod`; the variable is reused at two later steps with
		// other values. `opcPutanjaCsvPrenos` is the archive folder that is both the copy target
		// and the zip source.
		String opcPutanjaCsv = Opcije.staragod + "prenos/";
		String opcPutanjaCsvPrenos = Opcije.arhiva;
		// An FTP run needs the company's `ftp` row and silently does nothing without one. The zip
		// is then built locally: for warehouse code 12 it becomes `staragod + "prenos/prenos12"`
		// plus ".zip".
		if (aReport.equalsIgnoreCase("ftp")) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			if (!result)
				return;
			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprenos = result ? ctm.getStringAtCol("LPRENOS") : "";
			dial = result ? ctm.getBoolEunAtCol("DIAL").booleanValue() : false;
			lokacija = opcPutanjaCsv + "prenos" + sifras;
		}
		// A USB run needs a location, since the zip is written at `lokacija + ".zip"`.
		if (aReport.equalsIgnoreCase("usb")) {
			putanja = lokacija;
			if (lokacija == null) {
				JOptionPane.showMessageDialog(this, "Unesite lokaciju USB-a.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
		}
		// `sklaid` is looked up again here because full validation does not set it; only leaving
		// the type field does.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		boolean opcPrenosBarNe = Opcija.ukljuceno(Opcija.PRENOS_BEZ_BARKODA);
		boolean opcPrenJedanSmjer = Opcija.ukljuceno(Opcija.PRENOS_JEDAN_SMJER);
		boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
		boolean bez_cjenovnika = Opcija.ukljuceno(Opcija.PRENOS_BEZ_CJENOVNIKA);
		// Adds either the komitent PDV number or an empty string literal, so the komitent select
		// has the same column count either way.
		String opcKomtPdvBroj = (komt_pdv_prenos) ? ",K.PDVBROJ " : ",'' ";

		// Suffix for the day-level GR document numbers built in the two-way mode, the only mode in
		// which it is read.
		String kasa = "";
		if (!Opcije.dzs && !opcPrenJedanSmjer)
			kasa = Opcija.opis(Opcija.KASA_AUTOMATSKO_SKLADISTE);
		// Staging tables are emptied so the CSVs carry only this run's rows. The customer tables
		// are cleared under the same condition that later fills and exports them.
		DataDoCode.izvrsiKod("delete from prenos.prenos");
		DataDoCode.izvrsiKod("delete from prenos.pr_nom");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		if (kasaKupac && (kasaKupacKredit == 2.0 || Dodatak.city())) {
			DataDoCode.izvrsiKod("delete from prenos.pr_kupac");
			if (!Dodatak.city()) {
				DataDoCode.izvrsiKod("delete from prenos.prenos_kasakredit");
			}
		}
		DataDoCode.izvrsiKod("delete from prenos.pr_cen");
		DataDoCode.izvrsiKod("delete from prenos.pr_upl");
		DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
		DataDoCode.izvrsiKod("delete from prenos.pr_grupa");
		DataDoCode.izvrsiKod("delete from prenos.pr_brend");
		DataDoCode.izvrsiKod("delete from prenos.pr_nacin_placanja");
		progressBar.setValue(10);
		// Obrisi pa onda ubacuj nove fajlove
		File file = new File(opcPutanjaCsv + "/prenos.csv");
		SystemOut.println("**opcPutanjaCsv>>>**file****" + file.getAbsolutePath());
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_nom.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_komt.csv");
		if (file.exists())
			file.delete();
		if (kasaKupac && (kasaKupacKredit == 2.0 || Dodatak.city())) {
			file = new File(opcPutanjaCsv + "/pr_kupac.csv");
			if (file.exists())
				file.delete();
			if (!Dodatak.city()) {
				file = new File(opcPutanjaCsv + "/prenos_kasakredit.csv");
				if (file.exists())
					file.delete();
			}
		}
		file = new File(opcPutanjaCsv + "/pr_cen.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_upl.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_bar.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_grupa.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_brend.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_nacin_placanja.csv");
		if (file.exists())
			file.delete();
		// Base type list for the IN / NOT IN filters. The VRPROM text of the `ftp` row is pasted
		// into the SQL as is, so it must already be a comma-separated list of quoted codes; with
		// "'KA'" the list becomes " 'IZ','GR' ,'KA'".
		String vrpromZaPrenos = " 'IZ','GR' ";
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel ctm = readTab("ftp");
		result = !ctm.isEmpty();
		String vprenos = result ? ctm.getStringAtCol("VRPROM") : "";
		if (vprenos.length() != 0)
			vrpromZaPrenos += "," + vprenos;
		// Order must follow the placeholders: `sklaid`, then `godina` only with `viseGodina`, then
		// `vrprom` only when given, then the two dates. Every promet-based query below builds its
		// WHERE clause with the same optional parts in this order and reuses the list.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (vrprom != null)
			params.add(vrprom);
		params.add(datumOd);
		params.add(datumDo);
		// Type filter, in priority order: a given `vrprom` selects that type only; otherwise
		// one-way mode applies no type filter; otherwise `dzs` excludes the list and the default
		// includes only the list. The result is one row per document for the on-screen table,
		// newest first.
		String SQL_LIST = "SELECT S.SIFRA AS SKLADISTE, P.VRPROM AS VRSTA, P.DOK AS DOKUMENT," + " P.DPO AS DATUM, K.NAZIV AS KOMITENT, SUM(PS.IZNMALD) IZNMALD " + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID" + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
				: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ") + " AND (P.DPO BETWEEN ? and ? )" + " GROUP BY P.ID ORDER BY P.DPO DESC ";
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
		progressBar.setValue(20);
		// Promet
		params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (vrprom != null)
			params.add(vrprom);
		params.add(datumOd);
		params.add(datumDo);
		// Pharmacy columns: summed in the two-way mode, where the main query groups rows, and
		// taken per line otherwise.
		String sqlprenosApoteka = Opcije.apoteka ? (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.IPARC) IPARC," : "PS.IPARC,")) + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.PPARC) PPARC," : "PS.PPARC,")) + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.RAZLIKA) RAZLIKA," : "PS.RAZLIKA,")) + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.DOPLATA) DOPLATA," : "PS.DOPLATA,")) + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.TAKSAP) TAKSAP," : "PS.TAKSAP,")) : "";
		String velicine = "PS.KOL,PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10,PS.KOL11,PS.KOL12,PS.KOL13,PS.KOL14,PS.KOL15,PS.KOL16,PS.KOL17,PS.KOL18,PS.KOL19,PS.KOL20,";
		String serija = "PS.SERIJA, PS.ROK_TRAJANJA,";
		// Main export. In the two-way mode (neither `dzs` nor one-way), GR documents get DOK =
		// date as yymmdd plus `kasa` and RBR = article code. Grouping by date, type, column 4
		// (DOK) and column 6 (RBR) then merges all GR lines of one day for one article into a row
		// with summed amounts. Otherwise each line is exported as is, ordered by document, with
		// the KOL1..KOL20 size columns when sizes are on and `Dodatak.rb()` is off. The trailing
		// POMNULA column is always 0.
		String sql = "SELECT S.SIFRAP,S.SIFRA SIFRAS,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK," + ((Opcije.dzs || opcPrenJedanSmjer) ? "P.DOK," : "IF(P.VRPROM='GR',CONCAT(DATE_FORMAT(P.DPO,'%y%m%d'),'" + kasa + "'),P.DOK)DOK,") + "P.VRPROM, " + ((Opcije.dzs || opcPrenJedanSmjer) ? "PS.RBR," : "IF(P.VRPROM='GR',N.SIFRA,PS.RBR)RBR,") + " P.DPO,P.DPOR,N.SIFRA SIFRAN," + ((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.KOL) KOL," : ((Opcija.ukljuceno(Opcija.VELICINE) && !Dodatak.rb()) ? velicine : "PS.KOL,")) + "PS.STARA,PS.NABCEN,PS.IZND," + (Dodatak.bp_petric() ? "PS.NOMENCEN," : "") + "PS.FAKTCEN,"
				+ (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.IZNFAKT) IZNFAKT," : "PS.IZNFAKT,")) + " PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.RAZCEN, " + " PS.IZNRAZD,PS.MALCEN," + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.IZNMALD) IZNMALD," : "PS.IZNMALD,")) + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.IZPDV) IZPDV," : "PS.IZPDV,")) + (((!Opcije.dzs && !opcPrenJedanSmjer) ? "SUM(PS.ULPDV) ULPDV,"
				: "PS.ULPDV,"))
				+ "PS.ULPDVTROS, " + " PS.PDV,P.VALUTA,IF(ISNULL(PR.SIFRA),'0',PR.SIFRA) PRS," + "PS.OZN2,PS.RABAT,PS.IZNRABAT,PS.AKCIZA, " + " PS.TAKSA,PS.RABVEL,PS.IZNOSRAB,PO.SIFRA SIFPOR,P.RACUN,KOR.JAVNA SIFKOR, " + "P.OPIS,P.SMJENA,P.G_R,P.KASA_SAT,P.KASA_MIN,COALESCE(PS.DATUM_U,'')DATUM_U,P.KARTICA,IF(ISNULL(PROIZ.SIFRA),'0',PROIZ.SIFRA) PROIZVOD, "
				+ " IF(ISNULL(F.SIFRA),'0',F.SIFRA) FAZA,P.BR_NAL," + (Opcije.serija ? serija : "") + sqlprenosApoteka + (Opcije.viseGodina ? " P.GODINA, " : "") + (kasaKupac && (kasaKupacKredit == 2.0 || Dodatak.city()) ? " IF(ISNULL(KU.SIFRA),'0',KU.SIFRA) SIFRAKU, KP.SALDO," + (Dodatak.city() ? "KP.BONUS,KP.MOGUCISALDO,PS.NOMENCEN,PS.POPUST," : "") : "") + "(P.SKLAID-P.SKLAID)POMNULA " + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN skla AS PR ON P.PRSID=PR.ID" + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " LEFT OUTER JOIN porez AS PO ON PS.POREZID=PO.ID" + " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID" + " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA" + " LEFT OUTER JOIN nomen AS PROIZ ON PS.PROIZVODID=PROIZ.ID"
				+ (kasaKupac && (kasaKupacKredit == 2.0 || Dodatak.city()) ? "  LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID" + " LEFT OUTER JOIN kupac AS KU ON KP.KUPACID=KU.ID" : "") + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
						: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ") + " AND (P.DPO BETWEEN ? and ? )" + ((!Opcije.dzs && !opcPrenJedanSmjer) ? " GROUP BY P.DPO,P.VRPROM,4,6 " : " ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID ");
		// A false return is reported as "no data", logged as a failure, and ends the run before
		// any CSV is written.
		if (!DataDoCode.izvrsiKod("INSERT INTO prenos.prenos " + sql, params)) {
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}

		progressBar.setValue(30);
		// Nomenklatura
		if (Opcije.dzs || opcPrenJedanSmjer) {
			sql = "SELECT  DISTINCT S.SIFRAP,N.SIFRA,N.NAZIV,N.KOMPAK," + (Dodatak.majstor_za_pivo() || Dodatak.bp_petric() ? "N.PROIZVOD, " : " ") + "POR.SIFRA SIFPOR, N.JM, " + (Dodatak.majstor_za_pivo() || Dodatak.bp_petric() ? "N.OZNAKA, " : " ") + " N.CENA,N.CENAM,N.AKCIZA,N.PAK,N.MALCEN,N.VELEP2,N.MAXZAL,N.MINZAL,N.TAKSA,PG.SIFRA PODKL,"
					+ "GR.SIFRA KLASA,N.BREND,N.BAR_KOD,N.KATBROJ,('')SIFPOR1,N.FAB_BROJ," + (Dodatak.aleksic() ? "N.MERENJE," : "") + "(P.SKLAID-P.SKLAID)POMNULA " + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID" + " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID" + " LEFT OUTER JOIN grupa AS GR ON N.GRUPAID=GR.ID" + " LEFT OUTER JOIN komt AS PROIZ ON N.SIFRAPRID=PROIZ.ID"
					+ " LEFT OUTER JOIN komt AS UVOZ ON N.SIFRAPRID=UVOZ.ID" + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
							: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ") + " AND (P.DPO BETWEEN ? and ? )" + " ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID ";
			if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nom " + sql, params)) {
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
		}
		progressBar.setValue(40);
		// Uplate
		ArrayList<Object> paramsupl = new ArrayList<Object>();
		paramsupl.add(sklaid);
		paramsupl.add(datumOd);
		paramsupl.add(datumDo);
		sql = "SELECT  S.SIFRAP,S.SIFRA SIFRAS, K.SIFRA SIFRAK,U.DOK,U.VRPROM,U.DUGUJE,U.POTRAZ, U.OPIS,U.DATUM,U.VALUTA,U.SMJENA,(U.SKLAID-U.SKLAID)POMNULA " + " FROM uplate AS U " + " LEFT OUTER JOIN skla AS S ON U.SKLAID=S.ID" + " LEFT OUTER JOIN komt AS K ON U.KOMTID=K.ID" + " WHERE U.SKLAID = ? " + " AND (U.DATUM BETWEEN ? and ? ) ";
		// This failure ends the run without writing a `kontrola_prenos` row.
		if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_upl " + sql, paramsupl)) {
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		// Cjenovnik
		if (!bez_cjenovnika && (Opcije.dzs || opcPrenJedanSmjer)) {
			sql = "SELECT   S.SIFRAP,(N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,C.MAXZAL,C.MINZAL,C.NABCENA,C.PRODCENA " + (Opcije.viseGodina ? " ,C.GODINA " : "") + ",(P.SKLAID-P.SKLAID)POMNULA " + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID" + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "") + " AND N.ID=C.NOMENID "
					+ " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
							: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ") + " AND (P.DPO BETWEEN ? AND ?) " + " GROUP BY N.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_cen " + sql, params);
		}
		// Komitenti
		if (Opcije.dzs || opcPrenJedanSmjer) {
			// In MySQL, ISNULL returns 1 or 0, so the HAVING drops rows whose komitent is missing
			// or has code 0. The PDV column is appended after POMNULA.
			sql = "SELECT  DISTINCT S.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,K.ZIRORACKM,K.ZIRORACDM,K.TEL,K.ADRESA,K.PUTNIK,  K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV,(P.SKLAID-P.SKLAID)POMNULA " + opcKomtPdvBroj + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID" + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID" + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? "
							: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ") + " AND (P.DPO BETWEEN ? and ? )" + " HAVING K.SIFRA<>isnull(K.SIFRA)  ORDER BY K.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt " + sql, params);
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		progressBar.setValue(50);
		// Customer export needs the same customer condition as the clearing step, plus `dzs` or
		// one-way mode. This type filter uses the fixed 'GR','IZ' pair, not `vrpromZaPrenos`.
		if (kasaKupac && (kasaKupacKredit == 2.0 || Dodatak.city()) && (Opcije.dzs || opcPrenJedanSmjer)) {
			// Kupac
			sql = "SELECT  DISTINCT S.SIFRAP,K.SIFRA,K.IME,K.PREZIME,K.JMB,K.MJESTO,K.ADRESA,K.BARKOD,K.DATUMUPISA,K.NAZIV,K.SALDO,K.TELEFON,K.BRLK," + (Dodatak.city() ? "KA.AKCIJA,KA.IZNOS," + "COALESCE(KO.ISPLIZNOS, 0) AS ISPLIZNOS, " + "COALESCE(KO.OPIS, '') AS OPIS, " + "COALESCE(KO.DOK, 0) AS DOK, " + "COALESCE(KO.DATUM, '0001-01-01') AS DATUM," : "KOM.SIFRA AS KOMT,K.LBO, K.OPIS,") + "(P.SKLAID-P.SKLAID)POMNULA  " + "FROM promet AS P " + "LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID=P.ID " + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + "LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID "
					+ (Dodatak.city() ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO " + " LEFT OUTER JOIN kupacakcija AS KA ON KP.KUPACID=KA.KUPACID AND A.SIFRA = KA.AKCIJA " + " LEFT OUTER JOIN kupacobracun AS KO ON (A.SIFRA - 1) = KO.AKCIJA AND KP.KUPACID = KO.KUPACID"
					 : "LEFT OUTER JOIN komt AS KOM ON KOM.ID=K.KOMTID ") + " WHERE P.SKLAID = ?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
							 : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') ") + " AND (P.DPO BETWEEN ? and ? )" + " HAVING K.SIFRA<>isnull(K.SIFRA)  ORDER BY K.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kupac " + sql, params);
			// Kasa Kredit
			if (!Dodatak.city()) {
				// Credit instalments per document, ordered by document then instalment number.
				// Because of the LEFT join, documents without credit still add rows with empty KK
				// columns.
				sql = "SELECT KK.IZNOS, KK.BROJRATA, KK.PRVARATA, KK.RATA, KK.RBR, KK.OSTATAK, KK.DATUM, KK.DATUM_U, KK.SIFKOR, " + "KK.UGOVOR, KK.RBRUGOVOR, S.SIFRAP, S.SIFRA, P.VRPROM, P.DOK," + "(P.SKLAID-P.SKLAID)POMNULA " + "FROM promet AS P " + "  " + "LEFT OUTER JOIN kasakredit AS KK ON P.ID=KK.PROMETID " + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + "WHERE P.SKLAID = ?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
						: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') ") + " AND (P.DPO BETWEEN ? and ? )" + " ORDER BY P.ID, KK.RBR ";
				DataDoCode.izvrsiKod("INSERT INTO prenos.prenos_kasakredit " + sql, params);
			}
		}
		if (Opcije.dzs || opcPrenJedanSmjer) {
			// Grupa
			sql = " SELECT SIFRAP, SIFRA, NAZIV" + (Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) ? ", SAJTNE" : " ") + " FROM grupa";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_grupa " + sql, null);
			sql = " SELECT SIFRA, NAZIV FROM brend";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_brend " + sql, null);
		}
		if (Opcije.dzs || opcPrenJedanSmjer) {
			// Payment split per document, driven from `nacin_placanja` and filtered by the fixed
			// 'GR','IZ' pair.
			sql = " SELECT S.SIFRAP, S.SIFRA, P.VRPROM, P.DOK, NP.KARTICA, NP.GOTOVINA, NP.VIRMAN, NP.CEK " + "FROM nacin_placanja AS NP " + "LEFT OUTER JOIN promet AS P ON NP.PROMETID=P.ID " + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID " + "WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
					: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') ") + " AND (P.DPO BETWEEN ? and ? )";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nacin_placanja " + sql, params);
		}
		// Barkodovi
		if ((Opcije.dzs || opcPrenJedanSmjer) && !opcPrenosBarNe) {
			// Skipped when PRENOS_BEZ_BARKODA is on; the HAVING keeps only articles that have a
			// barcode, by the same ISNULL rule as for komitenti.
			sql = "SELECT   (N.SIFRAP)SIFRAP,B.KOD,(N.SIFRA)SIFRAN,B.VRSTA,(P.SKLAID-P.SKLAID)POMNULA " + " FROM promet AS P " + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID" + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " LEFT OUTER JOIN bar_kod AS B ON  N.ID=B.NOMENID " + " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
					: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ") + " AND (P.DPO BETWEEN ? AND ?) " + " HAVING B.KOD<>isnull(B.KOD) ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_bar_kod " + sql, params);
		}

		// INTO OUTFILE is written by the database server at a path it resolves itself, so a
		// relative "prenos/" is used here. Each file is cp1250, comma-separated, with optionally
		// quoted fields and \n line ends, and each table is dumped even when empty.
		opcPutanjaCsv = "prenos/";
		DataDoCode.izvrsiKod(
				"SELECT * INTO OUTFILE '" + opcPutanjaCsv + "prenos.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.prenos ");
		DataDoCode.izvrsiKod(
				"SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_nom.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_nom ");
		DataDoCode.izvrsiKod(
				"SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_komt.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_komt ");
		if (kasaKupac && (kasaKupacKredit == 2.0 || Dodatak.city())) {
			DataDoCode.izvrsiKod(
					"SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_kupac.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_kupac ");
			if (!Dodatak.city()) {
				DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "prenos_kasakredit.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.prenos_kasakredit ");
			}
		}
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_nacin_placanja.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_nacin_placanja ");
		progressBar.setValue(60);
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_cen.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_cen ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_upl.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_upl ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_bar.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_bar_kod ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_grupa.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_grupa ");
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_brend.csv'" + " CHARACTER SET cp1250 FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'" + " FROM prenos.pr_brend ");

		// Every .csv file in the local prenos folder is copied to the archive folder, and only
		// that folder is zipped.
		opcPutanjaCsv = Opcije.staragod + "prenos";
		CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv");
		// brisi stari zip na lokaciji
		file = new File(lokacija + ".zip");
		if (file.exists())
			file.delete();
		String filename = file.getAbsolutePath();
		boolean zipovano = ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename, "csv");
		SystemOut.println("\n zipovano  " + zipovano);
		// Success requires both a true return from `zipDir` and the file on disk; otherwise the
		// run is logged as failed with a "no data" message.
		if (file.exists() && zipovano) {
			if (aReport.equalsIgnoreCase("ftp")) {
				// With DIAL set, `rasphone.exe` is started and waited for before the upload, again
				// after a failed upload and once more after a successful one. Its exceptions are
				// only printed, and the run goes on.
				if (dial) {
					try {
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The zip is sent to `lprenos/prenos<code>.zip`, for example "/in/prenos12.zip"
				// for code 12. The code reads only the `error` flag right after construction.
				ConnFtp ftp_con = new ConnFtp(new String[] { "-s", server, username, password }, new String[] { lprenos + "/" + "prenos" + sifras + ".zip", filename });
				putanja = lprenos + "/" + "prenos" + sifras + ".zip";
				progressBar.setValue(80);
				if (ftp_con.error) {
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije " + Nazivi.uspjela(false) + "!");
					if (dial) {
						try {
							Process p = Runtime.getRuntime().exec("rasphone.exe ");
							p.waitFor();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				} else {
					// After an FTP upload the local zip is deleted; a USB run leaves it at the
					// chosen location.
					if (file.exists())
						file.delete();
				}
			}
			upisKontrola(true);
			progressBar.setValue(100);
			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			if (aReport.equalsIgnoreCase("ftp") && dial) {
				try {
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			SwingUtil.setFocusTo(txtDatumOd, true);
		} else {
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
	}

	/**
	 * Column widths are set only once the list query has produced columns, so the empty model set
	 * at construction skips them. IZNMALD is shown under the header IZNOS, and the superclass
	 * setup runs in every case.
	 */
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 10, 40, 60);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 10, 40, 60);
			SwingUtil.setColumn(tblSpisak, "DOKUMENT", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "DATUM", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 30, 220, 450);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "IZNOS", 10, 120, 150);
		}

		super.configureTable();
	}

	/**
	 * Writes one `kontrola_prenos` row from the shared fields, so it must run after `saEkrana` and
	 * the `sklaid` lookup. A null `vrprom` is stored as an empty string, and USPELO is "D" for
	 * success and "N" otherwise.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRENOS");
		dodajUpis("APLIKACIJA", "ROBNO");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", server);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("VRPROM", vrprom != null ? vrprom : "");
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		dodajUpis("USPELO", aStatus ? "D" : "N");
		insertTab("kontrola_prenos", false);
	}

	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(2, 0);
		// The third argument of each action is the `aReport` value `printPressed` compares
		// against: "usb" or "ftp".
		content.add(createButton(new DoAction(this, "Prenos-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prenos-INTERNET", "ftp")));

		aContainer.add(content);

	}

	/**
	 * Four rows: location with the folder-choice button, warehouse, movement type, and the date
	 * range. The location starts from `Opcije.lprenos`.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(4, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		txtLokacija.setText(Opcije.lprenos);
		// Sends "izbor", which makes `printPressed` open the folder chooser instead of exporting.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :", 90));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		progressBar = new JProgressBar();
		Dimension size = progressBar.getPreferredSize();
		// Width is the bar's preferred width scaled by `Procedure.fw` plus 600, and height is the
		// preferred height scaled by `Procedure.fh` plus 5. With fw 1.0 and a preferred width of
		// 146, the bar is 746 pixels wide.
		progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * size.width + 600), (int) (Procedure.fh * size.height + 5)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add(progressBar);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Left empty so the west area shows nothing.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}
}
