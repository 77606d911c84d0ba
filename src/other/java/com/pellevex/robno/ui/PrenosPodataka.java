/*
 * Builds a window that exports one warehouse's documents for a date range as zipped CSV files and
 * delivers them to a chosen folder (USB) or to an FTP server. The user enters a warehouse code, an
 * optional kind of change and two dates; unosIspravanDo checks them in field order and resolves
 * sklaid. printPressed empties the prenos.* staging tables and refills them with INSERT ... SELECT
 * queries that share one placeholder list and one kind-of-change filter. It then dumps each table
 * with SELECT INTO OUTFILE, copies the CSVs to Opcije.arhiva, zips them and, for FTP, uploads the
 * zip. upisKontrola records the outcome in kontrola_prenos, except for the early exits noted
 * below.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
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

/**
 * Fields are shared state between saEkrana, unosIspravanDo, printPressed and upisKontrola.
 * Validation fills sifras, the dates, vrprom, lokacija and sklaid, printPressed reuses them in
 * every query, and upisKontrola logs them, so validation must run before any export.
 */
public class PrenosPodataka extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;

	private JTextField txtSifras;

	private JTextField txtSifrasNatpis;

	private JTextField txtVrprom;

	private JTextField txtVrpromNatpis;

	private JTextField txtDatumOd;

	private JTextField txtDatumDo;

	/**
	 * Company year from Procedure. It is added as a query parameter and filter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;

	/**
	 * saEkrana reads this from txtLokacija and leaves it null when the field is blank; an FTP run
	 * replaces it with Opcije.staragod plus prenos/prenos and the warehouse code. The zip is
	 * written to this value plus .zip, so X:/dir/PRENOS becomes X:/dir/PRENOS.zip.
	 */
	private String lokacija = "";

	/**
	 * Logged as SERVER. It holds the aReport command, for example usb, until an FTP run replaces
	 * it with the host read from the ftp table.
	 */
	private String server = "";
	
	/**
	 * Logged as LOKACIJA. It is set to the USB location, or to the remote zip path once an FTP
	 * upload is attempted; otherwise it keeps its previous value.
	 */
	private String putanja = "";
	
	/**
	 * Warehouse code typed by the user; 0 means missing or unparsable, and validation rejects it.
	 */
	private int sifras = 0;

	/**
	 * Database ID of the skla row for the current company and sifras, 0 when none is found. It is
	 * the first placeholder of the transfer queries.
	 */
	private int sklaid = 0;

	/**
	 * Null when the field is blank, which switches the queries from an exact kind-of-change match
	 * to the default IN / NOT IN list.
	 */
	private String vrprom = "";

	private Date datumOd = null;

	private Date datumDo = null;

	/**
	 * kasaKupac, combined with kasaKupacKredit equal to 2.0 or with opcija_city, turns on the
	 * customer staging tables. opcija_city also adds bonus and campaign columns and skips
	 * prenos_kasakredit.
	 */
	private boolean kasaKupac = false;

	private boolean opcija_city = false;
	
    private double kasaKupacKredit = 0.0;

	/**
	 * Model of the preview table. Each run replaces it with the document list for the chosen
	 * filter, and configureTable installs it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/**
	 * Created in layoutComponentsSaldo. printPressed sets it before doing anything else and moves
	 * it from 1 to 100, so that layout must already exist.
	 */
	private JProgressBar progressBar;
	
	/**
	 * Options are read once here into fields, so later changes to KASA_KUPAC or DODATAKPOPREDUZECU
	 * are not seen by an open window. opcija_city is true only when DODATAKPOPREDUZECU equals
	 * exactly 401.0.
	 */
	public PrenosPodataka(Application aApp)
	{
		super(aApp);
		setTitle("Prenos podataka");
		godina = Procedure.godina_preduzeca;
		// tblSpisak is built in initComponents; this first model stays empty until a transfer
		// runs.
		tblSpisak.setModel(pom_kartica);
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		opcija_city = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0;
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Name fields (Natpis) are read-only and are filled by NazivPoKljucuListener. Validation
	 * treats an empty name as an unknown code.
	 */
	protected void initComponents()
	{
		tblSpisak = getTable2(600, 300);

		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// Looks up NAZIV in SKLA by SIFRA and writes it to txtSifrasNatpis; unosIspravanDo relies
		// on that text being non-empty.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse list offers only warehouses of the current company, through the WHERE SIFRAP=
		// condition with sifra_preduzeca.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(205);
		// Same lookup for the kind of change in VRSTA. A blank txtVrpromNatpis after a typed code
		// marks the code as unknown.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,
				"servis.vrste_prom"));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * Prepisuje vrijednosti u objekte sa ekrana
	 */
	public void saEkrana()
	{
		// An empty or non-numeric code yields 0, which unosIspravanDo rejects as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// unosIspravanDo treats a null date as not entered.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// A blank kind of change becomes null, so the queries fall back to the default list of
		// kinds.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	 * Provjerava ispravnost unosa za podatak koji je zadnji u nizu za potreban
	 * element (npr. provjera unosa za banku je dovoljna za provjeru unosa
	 * tekuceg racuna)
	 * 
	 * @param aControl
	 *            - komponenta za koju se provjerava ispravnost unosa
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Checks run in field order and stop once everything up to aControl has passed, so leaving
		// an early field never complains about later, still-empty fields. printPressed passes a
		// button, which matches no field and runs the whole chain. Leaving txtSifras itself checks
		// nothing.
		if (aControl == txtSifras)
			return true;
		// All values are refreshed first, because every check below reads the fields.
		saEkrana();
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name means the lookup found no warehouse for the typed code.
		if (txtSifrasNatpis.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the kind-of-change field resolves sklaid for the current company and code.
		// printPressed repeats this lookup, because this branch runs only on that focus change.
		if (aControl == txtVrprom)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		// A blank kind of change is allowed; only a typed but unknown one is rejected.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu promjene !", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal dates pass. A start date later than the end date is rejected and focus goes back
		// to the start field.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Poziva se kad je stisnuto dugme za stampu i ostale akcije
	 * 
	 * @param aName
	 *            - String oznaka da ako imamo koliko command za aControl -
	 * @param aReport
	 *            - String oznaka da ako imamo koliko imena izvjestaja za
	 *            aControl
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Reset to 1 at the start of each command so the bar shows that this run has begun.
		progressBar.setValue(1);
		// server starts as the command name, so a USB run is logged with SERVER usb.
		server = aReport;
		// The folder button only fills txtLokacija and exports nothing. The chosen folder gets
		// slashes instead of backslashes plus /PRENOS, so X:\dir becomes X:/dir/PRENOS.
		if (aReport.equalsIgnoreCase("izbor"))
		{
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute())
			{
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/") + "/PRENOS");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}

		// Full validation; it also refreshes lokacija from the field, which the FTP branch then
		// overrides.
		if (!unosIspravanDo(aControl))
			return;
		String username = "", password = "", lprenos = "";
		boolean dial = false;
		// Local CSV folder under Opcije.staragod. Old exports are deleted here, and the same
		// folder is the source of the copy to Opcije.arhiva further down.
		String opcPutanjaCsv = Opcije.staragod + "prenos/";
		String opcPutanjaCsvPrenos = Opcije.arhiva;
		// FTP needs a row for the current company in the ftp table; without one the method returns
		// silently and logs nothing. For code 5, lokacija becomes staragod + prenos/prenos5, so
		// the local zip is prenos/prenos5.zip.
		if (aReport.equalsIgnoreCase("ftp"))
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			if (!result)
				return;
			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprenos = result ? ctm.getStringAtCol("LPRENOS") : "";
			dial = result ? ctm.getBoolEunAtCol("DIAL") : false;
			lokacija = opcPutanjaCsv + "prenos" + sifras;
		}
		// USB needs a location, since the zip is written next to it as lokacija.zip.
		if (aReport.equalsIgnoreCase("usb"))
		{
			putanja = lokacija;
			if (lokacija == null)
			{
				JOptionPane.showMessageDialog(this, "Unesite lokaciju USB-a.", "Neispravan unos",
						JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
		}
		// sklaid is looked up again so it is current even when the kind-of-change field was never
		// left.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		boolean opcPrenosBarNe = Opcija.ukljuceno(Opcija.PRENOS_BEZ_BARKODA);
		boolean opcPrenJedanSmjer = Opcija.ukljuceno(Opcija.PRENOS_JEDAN_SMJER);
		boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
		boolean bez_cjenovnika = Opcija.ukljuceno(Opcija.PRENOS_BEZ_CJENOVNIKA);
		String opcKomtPdvBroj = komt_pdv_prenos ? ",K.PDVBROJ " : "";
		// kasa is the description of KASA_AUTOMATSKO_SKLADISTE. It is only used to build the daily
		// GR document number in the layout that is neither dzs nor one-way.
		String kasa = "";
		if (!Opcije.dzs && !opcPrenJedanSmjer)
			kasa = Opcija.opis(Opcija.KASA_AUTOMATSKO_SKLADISTE);

		// brise prenos tabele
		DataDoCode.izvrsiKod("delete from prenos.prenos");
		// Each staging table is filled by appending with INSERT ... SELECT, so emptying them first
		// keeps rows from earlier runs out of this export.
		DataDoCode.izvrsiKod("delete from prenos.pr_nom");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		// Customer tables are cleared under the same condition that exports them later;
		// prenos_kasakredit is left alone in the city variant.
		if (kasaKupac && (kasaKupacKredit == 2.0 || opcija_city))
		{
			DataDoCode.izvrsiKod("delete from prenos.pr_kupac");
			if (!opcija_city)
				DataDoCode.izvrsiKod("delete from prenos.prenos_kasakredit");
		}
		DataDoCode.izvrsiKod("delete from prenos.pr_cen");
		DataDoCode.izvrsiKod("delete from prenos.pr_upl");
		DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
		DataDoCode.izvrsiKod("delete from prenos.pr_grupa");
		DataDoCode.izvrsiKod("delete from prenos.pr_brend");
		DataDoCode.izvrsiKod("delete from prenos.pr_nacin_placanja");
		progressBar.setValue(10);
		// brise stare csv fajlove iz prenos foldera
		File file = new File(opcPutanjaCsv + "/prenos.csv");
		// Removing old CSVs here ensures that the copy to Opcije.arhiva below only picks up files
		// written by this run.
		SystemOut.println("**opcPutanjaCsv>>>**file****" + file.getAbsolutePath());
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_nom.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/pr_komt.csv");
		if (file.exists())
			file.delete();
		if (kasaKupac && (kasaKupacKredit == 2.0 || opcija_city))
		{
			file = new File(opcPutanjaCsv + "/pr_kupac.csv");
			if (file.exists())
				file.delete();
			if (!opcija_city)
			{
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

		// Default kinds are 'IZ' and 'GR' plus the raw VRPROM text of the ftp row, appended as
		// SQL, so that text must already be quoted literals. For example, 'UL' gives IN( 'IZ','GR'
		// ,'UL'). The dzs layout uses the list for exclusion, the two-way layout for inclusion,
		// and the one-way layout ignores it.
		String vrpromZaPrenos = " 'IZ','GR' ";
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel ctm = readTab("ftp");
		result = !ctm.isEmpty();
		String vprenos = result ? ctm.getStringAtCol("VRPROM") : "";
		if (vprenos.length() != 0)
			vrpromZaPrenos += "," + vprenos;

		// Placeholder order is sklaid, then the year if viseGodina, then vrprom if set, then the
		// from and to dates. Every WHERE clause adds its optional conditions in the same order, so
		// a new condition must be added to both the list and each clause.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (vrprom != null)
			params.add(vrprom);
		// The dates are passed as java.sql.Date for the BETWEEN on P.DPO.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
				
		// Preview list with one row per document (GROUP BY P.ID) and its summed IZNMALD, newest
		// first. It is only shown in the table and is not exported.
		String SQL_LIST = "SELECT S.SIFRA AS SKLADISTE, P.VRPROM AS VRSTA, P.DOK AS DOKUMENT, P.DPO AS DATUM, K.NAZIV AS KOMITENT, SUM(PS.IZNMALD) IZNMALD "
				+ " FROM promet AS P "
				+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
				+ "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID WHERE P.SKLAID = ? "
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN("
						+ vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
				+ " AND (P.DPO BETWEEN ? and ? )" + " GROUP BY P.ID ORDER BY P.DPO DESC ";
				
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
		progressBar.setValue(20);
		// A fresh list with the same values is built for the export queries.
		params = new ArrayList<Object>();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);
		if (vrprom != null)
			params.add(vrprom);
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));

		// In the apoteka variant the five pharmacy amounts are copied per line in the dzs and
		// one-way layouts and summed otherwise, in step with the other amount columns.
		String sqlprenosApoteka = (Opcije.apoteka ? ((Opcije.dzs || opcPrenJedanSmjer ? "PS.IPARC," : "SUM(PS.IPARC) IPARC,")
				+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.PPARC," : "SUM(PS.PPARC) PPARC," )
				+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.RAZLIKA," : "SUM(PS.RAZLIKA) RAZLIKA,")
				+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.DOPLATA," : "SUM(PS.DOPLATA) DOPLATA,")+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.TAKSAP," : "SUM(PS.TAKSAP) TAKSAP," )): "");
		// Per-size quantity columns. They replace the single KOL only in dzs or one-way layouts
		// with VELICINE on and DODATAKPOPREDUZECU not equal to 388.
		String velicine = "PS.KOL,PS.KOL1,PS.KOL2,PS.KOL3,PS.KOL4,PS.KOL5,PS.KOL6,PS.KOL7,PS.KOL8,PS.KOL9,PS.KOL10,PS.KOL11,PS.KOL12,PS.KOL13,PS.KOL14,PS.KOL15,PS.KOL16,PS.KOL17,PS.KOL18,PS.KOL19,PS.KOL20,";
		String serija = "PS.SERIJA, PS.ROK_TRAJANJA,";

		// promets
		String sql = "SELECT S.SIFRAP,S.SIFRA SIFRAS,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK,"
				+ (Opcije.dzs ? "P.DOK," : "IF(P.VRPROM='GR',CONCAT(DATE_FORMAT(P.DPO,'%y%m%d'),'" + kasa
						+ "'),P.DOK)DOK,") + "P.VRPROM, "
				+ (Opcije.dzs ? "PS.RBR," : "IF(P.VRPROM='GR',N.SIFRA,PS.RBR)RBR,")
				+ " P.DPO,P.DPOR,N.SIFRA SIFRAN,"
				+ (Opcije.dzs || opcPrenJedanSmjer ? ((Opcija.ukljuceno(Opcija.VELICINE) && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 388) ? velicine : "PS.KOL,") : "SUM(PS.KOL) KOL,")
				+ "PS.STARA,PS.NABCEN,PS.IZND,PS.FAKTCEN,"
				+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.IZNFAKT," : "SUM(PS.IZNFAKT) IZNFAKT,")
				+ " PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.RAZCEN, "
				+ " PS.IZNRAZD,PS.MALCEN,"
				+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.IZNMALD," : "SUM(PS.IZNMALD) IZNMALD,")
				+ (Opcije.dzs || opcPrenJedanSmjer ? "PS.IZPDV," : "SUM(PS.IZPDV) IZPDV,") + 
				(Opcije.dzs || opcPrenJedanSmjer ? "PS.ULPDV," : "SUM(PS.ULPDV) ULPDV,")+"PS.ULPDVTROS, "
				+ " PS.PDV,P.VALUTA,IF(ISNULL(PR.SIFRA),'0',PR.SIFRA) PRS," 
				+ "PS.OZN2,PS.RABAT,PS.IZNRABAT,PS.AKCIZA, "
				+ " PS.TAKSA,PS.RABVEL,PS.IZNOSRAB,PO.SIFRA SIFPOR,P.RACUN,KOR.JAVNA SIFKOR, "
				+ "P.OPIS,P.SMJENA,P.G_R,P.KASA_SAT,P.KASA_MIN,COALESCE('',PS.DATUM_U)DATUM_U,P.KARTICA,IF(ISNULL(PROIZ.SIFRA),'0',PROIZ.SIFRA) PROIZVOD, "
				+ " IF(ISNULL(F.SIFRA),'0',F.SIFRA) FAZA,P.BR_NAL," + (Opcije.serija ? serija : "")
				+ sqlprenosApoteka + (Opcije.viseGodina ? " P.GODINA, " : "")
				+ (kasaKupac && (kasaKupacKredit == 2.0 || opcija_city) ? (" IF(ISNULL(KU.SIFRA),'0',KU.SIFRA) SIFRAKU, KP.SALDO,"
						+ (opcija_city ? "KP.BONUS,KP.MOGUCISALDO,PS.NOMENCEN,PS.POPUST," : "")) : "")
				+ "(P.SKLAID-P.SKLAID)POMNULA "
				+ " FROM promet AS P "
				+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN skla AS PR ON P.PRSID=PR.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN porez AS PO ON PS.POREZID=PO.ID"
				+ " LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID"
				+ " LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"
				+ " LEFT OUTER JOIN nomen AS PROIZ ON PS.PROIZVODID=PROIZ.ID"
				+ (kasaKupac && (kasaKupacKredit == 2.0 || opcija_city)
						? "  LEFT OUTER JOIN kupacpromet AS KP ON P.ID=KP.PROMETID LEFT OUTER JOIN kupac AS KU ON KP.KUPACID=KU.ID"
						: "")
				+ " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN("
						+ vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
				+ " AND (P.DPO BETWEEN ? and ? )"
				+ (Opcije.dzs || opcPrenJedanSmjer ? " ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID " : " GROUP BY P.DPO,P.VRPROM,4,6 ");

		
		// Document lines go into prenos.prenos. The dzs and one-way layouts copy every line in
		// document order. Otherwise rows are grouped by date, kind, DOK and RBR (select positions
		// 4 and 6) with KOL, IZNFAKT, IZNMALD, IZPDV and ULPDV summed. For GR, DOK becomes the
		// date as yymmdd followed by kasa and RBR becomes the article code, so one day's GR lines
		// collapse to one row per article.
		if (!DataDoCode.izvrsiKod("INSERT INTO prenos.prenos " + sql, params))
		{
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		progressBar.setValue(30);
		// nomen
		if (Opcije.dzs || opcPrenJedanSmjer)
		{
			sql = "SELECT  DISTINCT S.SIFRAP,N.SIFRA,N.NAZIV,N.KOMPAK,POR.SIFRA SIFPOR,  N.JM,N.CENA,N.CENAM,N.AKCIZA,N.PAK,N.MALCEN,N.VELEP2,N.MAXZAL,N.MINZAL,N.TAKSA,PG.SIFRA PODKL,GR.SIFRA KLASA,N.BREND,N.BAR_KOD,N.KATBROJ,('')SIFPOR1,N.FAB_BROJ,(P.SKLAID-P.SKLAID)POMNULA " +
					" FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID "
					+ "LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID LEFT OUTER JOIN grupa AS GR ON N.GRUPAID=GR.ID LEFT OUTER JOIN komt AS PROIZ ON N.SIFRAPRID=PROIZ.ID LEFT OUTER JOIN komt AS UVOZ ON N.SIFRAPRID=UVOZ.ID "
					+ "WHERE P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN("
							+ vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
					+ " AND (P.DPO BETWEEN ? and ? )" + " ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID ";
			// A false result here ends the run the same way as the document step: logged as failed
			// and reported as no data.
			if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nom " + sql, params))
			{
				upisKontrola(false);
				SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
		}
		progressBar.setValue(40);
		// upl
		ArrayList<Object> paramsupl = new ArrayList<Object>();
		// Payments use their own three-value list and are filtered only by warehouse and date, so
		// neither the year nor the kind of change applies to them.
		paramsupl.add(sklaid);
		paramsupl.add(new java.sql.Date(datumOd.getTime()));
		paramsupl.add(new java.sql.Date(datumDo.getTime()));
		sql = "SELECT  S.SIFRAP,S.SIFRA SIFRAS, K.SIFRA SIFRAK,U.DOK,U.VRPROM,U.DUGUJE,U.POTRAZ, U.OPIS,U.DATUM,U.VALUTA,U.SMJENA,(U.SKLAID-U.SKLAID)POMNULA "
				+ " FROM uplate AS U "
				+ " LEFT OUTER JOIN skla AS S ON U.SKLAID=S.ID LEFT OUTER JOIN komt AS K ON U.KOMTID=K.ID WHERE U.SKLAID = ? "
				+ " AND (U.DATUM BETWEEN ? and ? ) ";
		// Unlike the exits above, this one writes no kontrola_prenos row.
		if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_upl " + sql, paramsupl))
		{
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		// pr_cen
		if (!bez_cjenovnika && (Opcije.dzs || opcPrenJedanSmjer))
		{
			sql = "SELECT "
					+ "  S.SIFRAP,(N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,C.MAXZAL,C.MINZAL,C.NABCENA,C.PRODCENA "
					+ (Opcije.viseGodina ? " ,C.GODINA " : "") + ",(P.SKLAID-P.SKLAID)POMNULA " + " FROM promet AS P "
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
					+ " AND N.ID=C.NOMENID " + " WHERE P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN("
							+ vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
					+ " AND (P.DPO BETWEEN ? AND ?) " + " GROUP BY N.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_cen " + sql, params);
		}
		// komt
		if (Opcije.dzs || opcPrenJedanSmjer)
		{
			sql = "SELECT  DISTINCT S.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,K.ZIRORACKM,K.ZIRORACDM,K.TEL,K.ADRESA,K.PUTNIK,  K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV,(P.SKLAID-P.SKLAID)POMNULA "+opcKomtPdvBroj
					+ " FROM promet AS P "
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
					+ " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN("
							+ vrpromZaPrenos + ") " : " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
					+ " AND (P.DPO BETWEEN ? and ? )" + " HAVING K.SIFRA<>isnull(K.SIFRA) "
					+ " ORDER BY K.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt " + sql, params);
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		progressBar.setValue(50);
		// pr_kupac
		if (kasaKupac && (kasaKupacKredit == 2.0 || opcija_city) && (Opcije.dzs || opcPrenJedanSmjer))
		{
			sql = "SELECT  DISTINCT S.SIFRAP,K.SIFRA,K.IME,K.PREZIME,K.JMB,K.MJESTO,K.ADRESA,K.BARKOD,K.DATUMUPISA,K.NAZIV,K.SALDO,K.TELEFON,K.BRLK,"+(opcija_city ? "KA.AKCIJA,KA.IZNOS,COALESCE(KO.ISPLIZNOS, 0) AS ISPLIZNOS, COALESCE(KO.OPIS, '') AS OPIS, COALESCE(KO.DOK, 0) AS DOK, COALESCE(KO.DATUM, '0001-01-01') AS DATUM," : "KOM.SIFRA AS KOMT,K.LBO, K.OPIS,")+"(P.SKLAID-P.SKLAID)POMNULA  "+
				"FROM promet AS P "+
				"LEFT OUTER JOIN kupacpromet AS KP ON KP.PROMETID=P.ID "+
				"LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
				"LEFT OUTER JOIN kupac AS K ON KP.KUPACID=K.ID "+
				(opcija_city ? " LEFT OUTER JOIN akcija AS A ON A.DATUM_OD <= P.DPO AND A.DATUM_DO >= P.DPO  LEFT OUTER JOIN kupacakcija AS KA ON KP.KUPACID=KA.KUPACID AND A.SIFRA = KA.AKCIJA " +
						" LEFT OUTER JOIN kupacobracun AS KO ON (A.SIFRA - 1) = KO.AKCIJA AND KP.KUPACID = KO.KUPACID" : "LEFT OUTER JOIN komt AS KOM ON KOM.ID=K.KOMTID ")+
				" WHERE P.SKLAID = ?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
				(vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') "
						: " AND P.VRPROM IN('GR','IZ') ")
				+ " AND (P.DPO BETWEEN ? and ? )" + " HAVING K.SIFRA<>isnull(K.SIFRA)  ORDER BY K.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kupac " + sql, params);
			// Instalment rows per document, ordered by document ID and KK.RBR; not staged in the
			// city variant.
			if (!opcija_city)
			{
			sql = "SELECT KK.IZNOS, KK.BROJRATA, KK.PRVARATA, KK.RATA, KK.RBR, KK.OSTATAK, KK.DATUM, KK.DATUM_U, KK.SIFKOR, KK.UGOVOR, KK.RBRUGOVOR, S.SIFRAP, S.SIFRA, P.VRPROM, P.DOK,(P.SKLAID-P.SKLAID)POMNULA "
					+ "FROM promet AS P  "
					+ " LEFT OUTER JOIN kasakredit AS KK ON P.ID=KK.PROMETID "
					+ "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
					+ "WHERE P.SKLAID = ?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') "
							: " AND P.VRPROM IN('GR','IZ') ")
					+ " AND (P.DPO BETWEEN ? and ? )"
					+ " ORDER BY P.ID, KK.RBR ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.prenos_kasakredit " + sql, params);
			}
		}
		// grupa and brend are copied whole, without filters, hence the null parameters. SAJTNE is
		// added when either picture option is on.
		if (Opcije.dzs || opcPrenJedanSmjer)
		{
			// pr_grupa
			sql = " SELECT SIFRAP, SIFRA, NAZIV" + (Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI) ? ", SAJTNE" : " ") + " FROM grupa";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_grupa " + sql, null);
			// pr_brend
			sql = " SELECT SIFRA, NAZIV FROM brend";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_brend " + sql, null);
		}
		// nacin_placanja
		if (Opcije.dzs || opcPrenJedanSmjer)
		{
			// Payment-method split per document, filtered like the customer queries with the fixed
			// 'GR','IZ' list.
			sql = " SELECT S.SIFRAP, S.SIFRA, P.VRPROM, P.DOK, NP.KARTICA, NP.GOTOVINA, NP.VIRMAN, NP.CEK FROM nacin_placanja AS NP"
					+ " LEFT OUTER JOIN promet AS P ON NP.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
					+ " WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " AND P.VRPROM = ? " : opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') "
							: " AND P.VRPROM IN('GR','IZ') ")
					+ " AND (P.DPO BETWEEN ? and ? )";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_nacin_placanja " + sql, params);
		}
		// barkod
		if ((Opcije.dzs || opcPrenJedanSmjer) && !opcPrenosBarNe)

		{
			// Barcodes of articles in the selected documents, unless PRENOS_BEZ_BARKODA is on. The
			// HAVING drops articles that have no barcode.
			sql = "SELECT   (N.SIFRAP)SIFRAP,B.KOD,(N.SIFRA)SIFRAN,B.VRSTA,(P.SKLAID-P.SKLAID)POMNULA "
					+ " FROM promet AS P "
					+ " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN bar_kod AS B ON  N.ID=B.NOMENID " + " WHERE P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + (vrprom != null ? " AND P.VRPROM = ? "
							: opcPrenJedanSmjer ? "" : Opcije.dzs ? " AND P.VRPROM NOT IN(" + vrpromZaPrenos + ") "
									: " AND P.VRPROM IN(" + vrpromZaPrenos + ") ")
					+ " AND (P.DPO BETWEEN ? AND ?) " + " HAVING B.KOD<>isnull(B.KOD) ";

			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_bar_kod " + sql, params);
		}

		// From here the path is relative and used inside SQL, so MySQL resolves it on the database
		// server against its data directory, not on this machine.
		opcPutanjaCsv = "prenos/";

		// Each staging table is dumped as comma-separated CSV, with fields optionally in double
		// quotes and one line per row. The results of these exports are not checked.
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "prenos.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.prenos ");

		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_nom.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_nom ");

       DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_komt.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_komt ");

		// Customer exports follow the same condition as the clearing step above.
		if (kasaKupac && (kasaKupacKredit == 2.0 || opcija_city))
		{
			DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_kupac.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_kupac ");
			if (!opcija_city)
				DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "prenos_kasakredit.csv'" +
					" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
					"LINES TERMINATED BY '\\n'" +
					" FROM prenos.prenos_kasakredit ");
		}
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_nacin_placanja.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_nacin_placanja ");
		progressBar.setValue(60);
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_cen.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_cen ");

				DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_upl.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_upl ");
				
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_bar.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_bar_kod ");
				
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_grupa.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_grupa ");
				
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv + "pr_brend.csv'" +
				" FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'" +
				"LINES TERMINATED BY '\\n'" +
				" FROM prenos.pr_brend ");

		// Copies the .csv files from the staragod prenos folder into Opcije.arhiva, which is the
		// folder that gets zipped.
		opcPutanjaCsv = Opcije.staragod + "prenos";
		CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv");
		
		// An existing zip at lokacija.zip is removed before the new one is written.
		file = new File(lokacija + ".zip");
		if (file.exists())
			file.delete();
		String filename = file.getAbsolutePath();
		// Only .csv files from Opcije.arhiva go into the zip. A missing zip file or a false result
		// is treated as no data and logged as failed.
		boolean zipovano = ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename,"csv");
		SystemOut.println("\n zipovano  " + zipovano);
		if (file.exists() && zipovano)
		{
			if (aReport.equalsIgnoreCase("ftp"))
			{
				// When the ftp row has DIAL set, rasphone.exe is started and waited for before the
				// upload, again after a failed upload, and once more after success. Errors from it
				// are only printed.
				if (dial)
				{
					try
					{
						Process p = Runtime.getRuntime().exec("rasphone.exe ");
						p.waitFor();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// Uploads the local zip as lprenos/prenos<code>.zip, so code 5 goes to
				// lprenos/prenos5.zip; putanja records that remote path for the log.
				ConnFtp ftp_con = new ConnFtp(new String[] { "-s", server, username, password }, new String[] {
						lprenos + "/" + "prenos" + sifras + ".zip", filename });
				putanja = lprenos + "/" + "prenos" + sifras + ".zip";
				progressBar.setValue(80);
				// A failed connection is logged with USPELO N, and the local zip is kept.
				if (ftp_con.error)
				{
					upisKontrola(false);
					SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije " + Nazivi.uspjela(false) + "!");
					if (dial)
					{
						try
						{
							Process p = Runtime.getRuntime().exec("rasphone.exe ");
							p.waitFor();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				}
				// After a successful upload the local zip is deleted; a USB run keeps it at
				// lokacija.zip as the transfer result.
				if (file.exists())
					file.delete();
			}
			// Success is logged before the message so the row exists even if the user leaves the
			// dialog open.
			upisKontrola(true);
			progressBar.setValue(100);
			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			if (aReport.equalsIgnoreCase("ftp") && dial)
			{
				try
				{
					Process p = Runtime.getRuntime().exec("rasphone.exe ");
					p.waitFor();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		else
		{
			upisKontrola(false);
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
		}

	}

	@Override
	protected void configureTable()
	{
		// Column setup is skipped when the list query returned no columns. IZNMALD is shown under
		// the header IZNOS, and the superclass configureTable runs in both cases.
		if (pom_kartica.getColumnCount() != 0)
		{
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
	 * dodajUpis collects column values that insertTab writes as one kontrola_prenos row. The
	 * values come from fields, so SERVER and LOKACIJA show whatever the run had set when this is
	 * called.
	 */
	private void upisKontrola(boolean aStatus)
	{
		dodajUpis("OZNAKA", "PRENOS");
		dodajUpis("APLIKACIJA", "ROBNO");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", server);
		dodajUpis("LOKACIJA", putanja);
		dodajUpis("SKLAID", sklaid);
		// A blank kind of change is stored as an empty string rather than null.
		dodajUpis("VRPROM", vrprom != null ? vrprom : "");
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		// USPELO holds D for a completed transfer and N for any logged failure.
		dodajUpis("USPELO", aStatus ? "D" : "N");
		insertTab("kontrola_prenos", false);
	}
/**
 * rasporedjuje dugmad za prenos na desnoj strani
 * @param aContainer
 */
	protected void layoutComponentsEast(Container aContainer)
	{
		// The strings usb and ftp are the aReport values printPressed branches on.
		JPanel content = createGridPane(2, 0);
		content.add(createButton(new DoAction(this, "Prenos-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prenos-INTERNET", "ftp")));
		aContainer.add(content);
	}

	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(4, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// txtLokacija is prefilled with Opcije.lprenos whenever this layout runs. The icon button
		// sends izbor, which printPressed handles by opening the folder chooser.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		// sifra objekta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		// vrsta
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);
		// od do
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	
	
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		progressBar = new JProgressBar();
		Dimension size = progressBar.getPreferredSize();
		// Width is Procedure.fw times the default width plus 600; height is Procedure.fh times the
		// default height plus 5.
		progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * size.width + 600), (int) (Procedure.fh * size.height + 5)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add(progressBar);
		content.add(row);
		aContainer.add(content);
	}
	
	/**
	 * Adds nothing, leaving the west area empty.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{
	}

}
