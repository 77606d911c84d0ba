/*
 * Exports invoice data for a chosen warehouse and date range as zipped CSV files, either to a
 * local folder or to an FTP server. Validation reads the screen fields into the frame's fields
 * sifras, datumOd, datumDo and lokacija, and printPressed then works from those values. For "usb"
 * and "ftp", printPressed follows a fixed order. It empties the prenos.pr_* staging tables and
 * fills them with INSERT ... SELECT from fakt and its joined tables. It then writes each table to
 * a CSV with SELECT INTO OUTFILE, copies the CSVs to the archive folder, zips them and, for "ftp",
 * uploads the zip.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The keys given to the button actions ("izbor", "usb", "ftp") are the same strings printPressed
 * compares aReport against to pick its branch.
 */
public class PrenosPodataka extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Focus starts on the warehouse code because the location row is prefilled from Opcije.lprenos
	 * when the north panel is laid out.
	 */
	public PrenosPodataka(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka");
		pack();

		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		// Postavljamo fokus na polje sifre skladista
		SwingUtil.setFocusTo(txtSifras, true);

	}

	/**
	 * printPressed does not read this field; it reads FAKT_RABAT again into its own local on every
	 * run.
	 */
	boolean opcijaFaktRabat = false;

	private JTextField txtLokacija;
	private JTextField txtSifras;
	/**
	 * Read-only name filled by the lookup listener; unosIspravanDo treats an empty name next to a
	 * nonzero code as an unknown warehouse.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	/**
	 * These four fields are written only by saEkrana; lokacija becomes null for blank text, and
	 * sifras 0 means all warehouses of the company.
	 */
	private String lokacija = "";
	private int sifras = 0;
	private Date datumOd = null;
	private Date datumDo = null;

	protected void initComponents() {
		opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The arguments name table SKLA, key column SIFRA and display column NAZIV, so leaving the
		// code field fills txtSifrasNatpis with the matching name.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content;
		JPanel row;

		content = createGridPane(3, 1);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The location text is reset from Opcije.lprenos whenever this layout runs, overwriting
		// anything typed before.
		txtLokacija.setText(Opcije.lprenos);
		// The icon button routes "izbor" to printPressed, which opens a folder chooser instead of
		// exporting.
		row.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// Two export buttons share one handler and differ only in the key, "usb" or "ftp".
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Prenos-USB", "usb")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Prenos-INTERNET", "ftp")));
		aContainer.add(content);
	}

	/**
	 * Nothing is placed in the west or east regions.
	 */
	protected void layoutComponentsWest(Container container) {
	}

	protected void layoutComponentsEast(Container container) {
	}

	public void saEkrana() {
		// A blank or non-numeric warehouse code falls back to 0, which the queries treat as the
		// whole company.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	 * Fields are checked in screen order (warehouse, date from, date to), and the method returns
	 * true as soon as it reaches aControl, so leaving a field only requires the fields before it
	 * to be valid. Example: with aControl == txtDatumOd only the warehouse code is checked. A
	 * button passed as aControl matches none of them, so every check runs, including the date
	 * order.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field is never blocked here; its code is checked when a later
		// field or a button is validated.
		if (aControl == txtSifras) {
			return true;
		}

		// The fields are re-read first so every check below sees the current screen text.
		saEkrana();

		// Code 0 is allowed (all warehouses); a nonzero code whose name stayed empty was not
		// found.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Unesite ispravnu šifru skladišta.", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			txtSifras.requestFocusInWindow();
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) {
			return true;
		}

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates pass; only a start after the end is rejected, e.g. 10.05 to 09.05.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	// prenos podataka na usb ili ftp server
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// biranje lokacije / fajla za prenos
		if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser opens at the last validated location; the chosen path gets forward
			// slashes and a PRENOS suffix, e.g. D:\backup becomes D:/backup/PRENOS, later zipped
			// as D:/backup/PRENOS.zip.
			IzborFajlaDialog ifd = new IzborFajlaDialog(
					application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")
						+ "/PRENOS");
				SwingUtil.setFocusTo(txtDatumOd, true);
			}
			// Picking a location ends here and never starts an export.
			return;
		}
		// aControl is the pressed button, so this runs the full validation and refreshes lokacija,
		// sifras and both dates.
		if (!unosIspravanDo(aControl))
			return;
		// Only the USB export needs a typed location; the FTP branch builds its own from the
		// archive path.
		if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		// CENA_ZAOKRUZENJE gates the payments export further down, together with Opcije.dzs.
		boolean opcija_uplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
		boolean opcija_provizija = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		// Either the real PROVIZIJA column or a literal 0, so the fakt SELECT keeps the same
		// column count.
		String sqlprenosProvizija = opcija_provizija ? "F.PROVIZIJA," : "0,";

		boolean opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		// Two columns or two zeros, again keeping the pr_fakt column count fixed.
		String opcIznosrab = opcijaFaktRabat ? "F.RABVEL,F.IZNOSRAB, " : "0,0, ";

		boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
		// PDVBROJ or an empty string becomes the last komt column; the leading comma is needed
		// because it follows POMNULA.
		String opcKomtPdvBroj = komt_pdv_prenos ? ",K.PDVBROJ " : ",'' ";

		SystemOut
				.println("opcijaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa  "
						+ opcijaFaktRabat);

		// putanja za kreiranje .csv fajlova iz tabela
		ConnFtp ftp_con = null;
		// Connection values stay empty unless the ftp branch fills them.
		String server = "", username = "", password = "", lprenos = "";// za
																		// web
																		// prenos
		String opcPutanjaCsv = Opcije.staragod + "prenos/";
		// The archive folder is both the copy target for the CSVs and the folder that gets zipped.
		String opcPutanjaCsvPrenos = Opcije.arhiva;

		if (aReport.equalsIgnoreCase("ftp")) {
			// The SIFRAP condition added here belongs to the readTab call that follows it.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Parametri za konekciju na server uzimamo iz tabele
			CursorTableModel ctm = readTab("ftp");

			boolean result = !ctm.isEmpty();

			// provjera zadovoljavanja uslova u tabeli
			if (!result) {
				// With no ftp row for the company the export stops without any message.
				return;
			}

			// Atributi za konekciju iz tabele

			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprenos = result ? ctm.getStringAtCol("LPRENOS") : "";

			// The zip base name becomes the archive path plus "prenos" and the warehouse code; for
			// code 5 that is ...prenos5, giving ...prenos5.zip, the same name used on the server.
			lokacija = opcPutanjaCsvPrenos + "prenos" + sifras;
		}

		// The warehouse row is read only to turn the typed code into its ID for the invoice
		// filter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();

		// An unknown code gives ID 0; this ID is bound only when sifras is nonzero.
		int sklaid = result ? rs.getIntAtCol("ID") : 0;

		// Staging tables are emptied so each export holds only this run's rows.
		DataDoCode.izvrsiKod("delete from prenos.pr_fakt");

		DataDoCode.izvrsiKod("delete from prenos.pr_usluga");
		DataDoCode.izvrsiKod("delete from prenos.pr_skla");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_kont");
		DataDoCode.izvrsiKod("delete from prenos.pr_upl");

		// brisanje starih .csv fajlova
		File file = new File(opcPutanjaCsv + "/" + "pr_fakt.csv");
		if (file.exists())
			file.delete();

		file = new File(opcPutanjaCsv + "/" + "pr_komt.csv");
		if (file.exists())
			file.delete();

		file = new File(opcPutanjaCsv + "/" + "pr_kont.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/" + "pr_usluga.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/" + "pr_skla.csv");
		if (file.exists())
			file.delete();
		file = new File(opcPutanjaCsv + "/" + "pr_upl.csv");
		if (file.exists())
			file.delete();

		String sql;
		// Every query below reuses this list, so each must keep exactly three placeholders in this
		// order: scope, start date, end date.
		ArrayList<Object> params = new ArrayList<Object>();
		// With a warehouse code the scope binds its ID against F.SKLAID (or U.SKLAID); with code 0
		// the company code binds against a SIFRAP column.
		params.add(sifras != 0 ? sklaid : Procedure.sifra_preduzeca);
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));

		// POMNULA, computed as F.RBR-F.RBR, is a 0 column placed last in the row.
		sql = "SELECT S.SIFRAP,S.SIFRA SIFRAS,F.STORNO,K.SIFRA SIFRAK,F.BRDOK,F.DATUM,F.RBR, F.VRED ,F.IZNOSPOR,F.VRED_POR,P.SIFRA SIFPOR,F.VALUTA,F.OPIS,F.JM,F.CENA,F.CENA_POR,F.KOL,F.USLUGA,F.OTPREM,F.ODNOS,F.OTPIZV, F.POR_U_CENI,F.NAPOMENA,F.GODINA,F.DATSTORNO,F.DATISP_OD,F.DATISP_DO,"
				+ sqlprenosProvizija
				+ opcIznosrab
				+ " F.R_Z,(F.RBR-F.RBR) as POMNULA"
				+ " FROM fakt AS F "
				+ " LEFT OUTER JOIN skla as S ON F.SKLAID=S.ID "
				+ " LEFT OUTER JOIN komt as K ON F.KOMTID=K.ID "
				+ " LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA"
				+ " LEFT OUTER JOIN kont AS KO ON U.KONTID=KO.ID"
				+ " LEFT OUTER JOIN porez as P ON F.porezid = P.id "
				+ (sifras != 0 ? " WHERE F.SKLAID = ? " : " WHERE S.SIFRAP = ? ")
				+ " AND F.DATUM >= ? "
				+ " AND F.DATUM <= ? "
				+ " ORDER BY F.DATUM,K.SIFRA";
		// The INSERTs name no columns, so each SELECT list must match its pr_* table's column
		// count and order. The optional PROVIZIJA and RABVEL/IZNOSRAB columns are written as 0
		// when their option is off, so pr_fakt takes either. Only this INSERT's result is checked: false
		// stops the run before any other table is filled.
		if (!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_fakt " + sql, params)) {
			// This message also ends the run before any master data or files are produced.
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}

		// Warehouse, customer, account and service tables are filled only when Opcije.dzs is set,
		// and only with rows referenced by invoices in range.
		if (Opcije.dzs) {
			sql = "SELECT  DISTINCT S.NAZIV, S.VRSTA_SKLADISTA, S.OZNAKA, S.SIFRAP, S.IDENTBROJ, S.MJESTO, "
					+ "S.ADRESA, S.TEL, S.SIFRA, (S.SIFRA-S.SIFRA)POMNULA "
					+ " FROM fakt AS F "
					+ " LEFT OUTER JOIN skla as S ON F.SKLAID=S.ID "
					+ (sifras != 0 ? " WHERE F.SKLAID = ? "
							: " WHERE S.SIFRAP = ? ")
					+ " AND F.DATUM >= ? "
					+ " AND F.DATUM <= ? "
					+ " HAVING S.SIFRA<>isnull(S.SIFRA)  "
					+ " ORDER BY S.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_skla " + sql, params);

			SwingUtil.setFocusTo(txtDatumOd, true);

		}
		if (Opcije.dzs) {
			// komt
			sql = "SELECT  DISTINCT K.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ZIRORAC,K.SDK,"
					+ "K.ZIRORACKM,K.ZIRORACDM,K.TEL,K.ADRESA,K.PUTNIK, "
					+ " K.IDENTBROJ,K.MATICNI,K.ENTITET,K.PDV,(K.SIFRA-K.SIFRA)POMNULA "
					+ opcKomtPdvBroj
					+ " FROM fakt AS F "
					+ " LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID"
					+ (sifras != 0 ? " WHERE F.SKLAID = ? " : " WHERE K.SIFRAP = ? ")
					+ " AND F.DATUM >= ? "
					+ " AND F.DATUM <= ? "
					+ " HAVING K.SIFRA<>isnull(K.SIFRA)  "
					+ " ORDER BY K.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_komt " + sql, params);

			SwingUtil.setFocusTo(txtDatumOd, true);

		}

		if (Opcije.dzs) {
			// kont
			sql = "SELECT  DISTINCT KO.SIFRAP,KO.KONTO,KO.NAZ,KO.OZNAKA,KO.BROJKUF,"
					+ "KO.KUFKIF,(KO.BROJKUF-KO.BROJKUF)POMNULA  "
					+ " FROM fakt AS F "
					+ " LEFT OUTER JOIN kont AS KO ON F.KONTO=KO.KONTO"
					+ (sifras != 0 ? " WHERE F.SKLAID = ? " : " WHERE KO.SIFRAP = ? ")
					+ " AND F.DATUM>=? " + "AND F.DATUM<=?"
					+ " HAVING KO.KONTO<>isnull(KO.KONTO)  "
					+ " ORDER BY KO.ID ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_kont " + sql, params);

			SwingUtil.setFocusTo(txtDatumOd, true);

		}
		if (Opcije.dzs) {
			// usluge
			sql = "SELECT  DISTINCT U.SIFRA,U.NAZIV,U.JM,coalesce(KO.KONTO,'')KONTO,U.CENA,P.SIFRA SIFRAPOR,(U.SIFRA-U.SIFRA)POMNULA  "
					+ " FROM fakt AS F "
					+ " LEFT OUTER JOIN usluga AS U ON F.USLUGA=U.SIFRA "
					+ "LEFT OUTER JOIN kont AS KO ON U.KONTID=KO.ID "
					+ "LEFT OUTER JOIN skla as S ON F.SKLAID=S.ID "
					+ " LEFT OUTER JOIN porez as P ON U.porezid = P.id "
					+ (sifras != 0 ? " WHERE F.SKLAID = ? " : " WHERE S.SIFRAP = ? ")
					+ " AND F.DATUM>=? "
					+ "AND F.DATUM<=?"
					+ " HAVING U.SIFRA<>isnull(U.SIFRA) "
					+ " ORDER BY U.SIFRA ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_usluga " + sql, params);

			SwingUtil.setFocusTo(txtDatumOd, true);
		}
		// Payments need both options, and their date range applies to U.DATUM, not to invoice
		// dates; a payment without a customer gets SIFRAK '0'.
		if (opcija_uplate && Opcije.dzs) {
			// uplate

			sql = "SELECT  DISTINCT S.SIFRAP,(S.SIFRA)SIFRAS,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK,U.DOK,U.VRPROM,U.DUGUJE,U.POTRAZ,U.OPIS,U.DATUM,U.VALUTA,U.SMJENA,(U.SKLAID-U.SKLAID)POMNULA "
					+ " FROM uplate AS U "
					+ " LEFT OUTER JOIN fakt AS F ON U.SKLAID=F.SKLAID AND U.DOKFAKT=F.BRDOK"
					+ " LEFT OUTER JOIN skla AS S ON U.SKLAID=S.ID"
					+ " LEFT OUTER JOIN komt AS K ON U.KOMTID=K.ID"
					+ " LEFT OUTER JOIN korisnik AS KOR ON U.SIFKOR=KOR.JAVNA"
					+ (sifras != 0 ? " WHERE U.SKLAID = ? " : " WHERE S.SIFRAP = ? ")
					+ " AND U.DATUM>=?" + " AND U.DATUM<=?"
					+ " ORDER BY U.DOK ";
			DataDoCode.izvrsiKod("INSERT INTO prenos.pr_upl " + sql, params);

			SwingUtil.setFocusTo(txtDatumOd, true);
		}

		// The relative path in INTO OUTFILE is resolved by the database server, not by this
		// program's working directory.
		opcPutanjaCsv = "prenos/";

		// podaci se iz pr_* tabela prebacuju u odgovarajuce fajlove .csv
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv
				+ "pr_fakt.csv'" + " FIELDS TERMINATED BY ','"
				+ " OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'"
				+ " FROM prenos.pr_fakt ");

		// Every staging table is written out whether or not it was filled this run; the results of
		// these writes are not checked.
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv
				+ "pr_komt.csv'" + " FIELDS TERMINATED BY ','"
				+ " OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'"
				+ " FROM prenos.pr_komt ");

		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv
				+ "pr_kont.csv'" + " FIELDS TERMINATED BY ','"
				+ " OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'"
				+ " FROM prenos.pr_kont ");

		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv
				+ "pr_usluga.csv'" + " FIELDS TERMINATED BY ','"
				+ " OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'"
				+ " FROM prenos.pr_usluga ");

		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv
				+ "pr_skla.csv'" + " FIELDS TERMINATED BY ','"
				+ " OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'"
				+ " FROM prenos.pr_skla ");

		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '" + opcPutanjaCsv
				+ "pr_upl.csv'" + " FIELDS TERMINATED BY ','"
				+ " OPTIONALLY ENCLOSED BY '\"'" + "LINES TERMINATED BY '\\n'"
				+ " FROM prenos.pr_upl ");

		// Only files with the csv extension are copied from the staging folder into the archive
		// folder.
		opcPutanjaCsv = Opcije.staragod + "prenos";
		CopyFile.copyDirFilesExt(opcPutanjaCsv, opcPutanjaCsvPrenos, "csv");
		SystemOut.println("opcPutanjaCsv-" + opcPutanjaCsv);
		SystemOut.println("opcPutanjaCsvPrenos-" + opcPutanjaCsvPrenos);

		// zipovanje fajlova koji se prenose
		file = new File(lokacija + ".zip");

		// An old zip is deleted first so that the existence check below cannot pass on a previous
		// run's file.
		if (file.exists()) {
			file.delete();
		}
		String filename = file.getAbsolutePath();
		SystemOut.println("filename-" + filename);
		// Every csv file in the archive folder goes into the zip, not just the six written in this
		// run.
		boolean zipovano = ZipDirectory.zipDir(opcPutanjaCsvPrenos, filename,
				"csv");
		SystemOut.println("\n zipovano  " + zipovano);
		// prenos zipovanog fajla
		if (file.exists() && zipovano) {
			// prenos Ftp je
			if (aReport.equalsIgnoreCase("ftp")) {
				// The remote name is lprenos/prenos plus the code plus .zip, and the local zip is
				// the source; only the error field is checked afterwards, and a set flag reports
				// the transfer as unfinished.
				ftp_con = new ConnFtp(new String[] { "-s", server, username,
						password }, new String[] {
						lprenos + "/" + "prenos" + sifras + ".zip", filename });
				if (ftp_con.error) {
					SwingUtil.prikaziObavjestenje(this,
							"Prenos nije završen!");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				}
			}
			// For USB the result is the zip at the chosen location; for FTP it is reached only
			// after an upload without error.
			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			SwingUtil.setFocusTo(txtDatumOd, true);
		} else {
			// Reached when zipping failed or no zip file exists.
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);

		}

	}
}
