/*
 * Receives a price list for one warehouse, either from a ZIP archive in a local folder or after
 * downloading it over FTP, and writes the prices that changed into cenovnik; it can also export a
 * warehouse's priced items to a CSV file for a fiscal device. Each button passes a key to
 * printPressed: izbor picks the archive, usb and ftp run the receipt, and fisk runs the export.
 * The warehouse code, location and resolved warehouse ID live in fields refreshed by saEkrana and
 * unosIspravanDo, and each table read or insert is preceded by its own dodajUslov and dodajUpis
 * calls. The receipt unpacks prenos.txt, archives a copy, stages the rows in noviCenovnik, adds
 * unknown items to nomen, then compares the prices and prints the differences.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Window with location, warehouse and progress controls above three action buttons; all of the
 * button work happens in printPressed.
 */
public class PrijemCenovnik extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtMalpromBrDok, txtLokacija;
	/**
	 * Warehouse code from txtSifras; saEkrana sets 0 when the field yields no code, and
	 * unosIspravanDo rejects 0.
	 */
	private int sifras = 0;
	/**
	 * Stays null until printPressed assigns a fixed fallback; upisKontrola writes it as both
	 * DATUMOD and DATUMDO.
	 */
	private Date datumOd = null;
	/**
	 * ID of the skla row for sifras under the current company code, or 0 when none matches;
	 * recomputed before each action and used for control records and prices.
	 */
	private int sklaid = 0;
	/**
	 * Root folder under which the ZIP, TXT and Ucitano subfolders are used.
	 */
	private String lokacija = "";

	private JLabel lblNatpis;

	private JProgressBar prbProcenat;

	public PrijemCenovnik(Application aApp) {
		super(aApp);
		setTitle("Prijem podataka");
		pack();
	}

	protected void initComponents() {

		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(235);
		// The name and warehouse-type fields are filled from SKLA by the code typed here, and the
		// browse key listener lists SKLA rows limited to the current company code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
		txtMalpromBrDok.setDocument(new NumberDocument(9));
		txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));

		lblNatpis = SwingUtil.createJLabel(" ", 250, 12, Color.RED, SwingConstants.CENTER);
		prbProcenat = new JProgressBar();
		prbProcenat.setPreferredSize(lblNatpis.getPreferredSize());
		prbProcenat.setFont(UnosFrame.fontPolja);
		prbProcenat.setStringPainted(true);
		prbProcenat.setValue(0);

	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// Default location, set here after initComponents has created the field; the izbor button
		// can replace it.
		txtLokacija.setText("C:/PRENOS/");
		// The third argument, izbor, is the key printPressed branches on; the south buttons pass
		// usb, ftp and fisk the same way.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		row.add(prbProcenat);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content = createGridPane(0, 1);

		content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
		content.add(createButton(new DoAction(this, "Prenos u fiskalnu", "fisk")));

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		// An empty location becomes null through nullIfEmpty.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}

	/**
	 * Branches on aReport ignoring case; izbor returns early, fisk returns after its export, and
	 * usb and ftp share the receipt path after the FTP-only download.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {

		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
			if (ifd.execute()) {
				// The receipt looks for <lokacija>/ZIP/PrInfo.zip, so the location is the folder above
				// the one holding the chosen archive.
				File zipFolder = new File(ifd.izabraniFajl()).getAbsoluteFile().getParentFile();
				// Choosing C:/PRENOS/ZIP/PrInfo.zip gives zipFolder C:/PRENOS/ZIP and location
				// C:/PRENOS; an archive at a root keeps its own folder.
				File folder = (zipFolder.getParentFile() != null) ? zipFolder.getParentFile() : zipFolder;
				// Backslashes become slashes so the location matches the slash-joined paths built
				// later.
				txtLokacija.setText(folder.getPath().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		} else {

			// Every action except file selection resolves sklaid first. The fiscal export checks
			// the warehouse itself before using it.
			saEkrana();
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rss = readTab("skla");
			// With no matching warehouse sklaid is 0 here; unosIspravanDo then reports the error.
			sklaid = !rss.isEmpty() ? rss.getIntAtCol("ID") : 0;
		}

		if (aReport.equalsIgnoreCase("fisk")) {
			if (!unosIspravanDo(aControl)) {
				return;
			}

			// The export goes to artikli.csv under the configured receipt folder, not under
			// lokacija.
			String filename = new File(Opcije.lprijem + "/artikli.csv").getAbsolutePath();

			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);

			// Only items with a nonzero sale price in this warehouse are taken, and HAVING drops
			// cenovnik rows whose NOMENID found no nomen row, since their SIFRA is null.
			String sql = "SELECT N.SIFRA, N.NAZIV, N.POREZID AS POREZ, C.PRODCENA AS MALCEN FROM cenovnik AS C "
					+ " LEFT OUTER JOIN nomen AS N ON C.NOMENID = N.ID "
					+ " WHERE C.SKLAID = ? AND C.PRODCENA <> 0 "
					+ " HAVING SIFRA IS NOT NULL";

			CursorTableModel rezultat = DataCollector.vratiKursorZa(sql, params);

			try {
				PrintWriter stampa = TextPrinter.createPrintWriter(filename);

				stampa.println("Plu;Name;Vat;Bar;Prc;PrcType;Stn;Grp");

				for (int i = 0; i < rezultat.getRowCount(); i++) {
					// the fiscal device accepts only ASCII names
					String nazivArtikla = rezultat.getStringAtCol(i, "NAZIV").replace('Đ', 'D');
					nazivArtikla = nazivArtikla.replace('Ž', 'Z');
					nazivArtikla = nazivArtikla.replace('Ć', 'C');
					nazivArtikla = nazivArtikla.replace('Č', 'C');
					nazivArtikla = nazivArtikla.replace('Š', 'S');
					nazivArtikla = nazivArtikla.replace('đ', 'd');
					nazivArtikla = nazivArtikla.replace('ž', 'z');
					nazivArtikla = nazivArtikla.replace('ć', 'c');
					nazivArtikla = nazivArtikla.replace('č', 'c');
					nazivArtikla = nazivArtikla.replace('š', 's');

					// SIFRA fills both the Plu and Bar columns and the tax ID plus 3 fills Vat, so
					// SIFRA 12, name Čaj and POREZ 1 write 12;Caj;4;12; then the MALCEN text and
					// ;0;1;1.
					stampa.print(rezultat.getStringAtCol(i, "SIFRA") + ";");
					stampa.print(nazivArtikla + ";");
					stampa.print((rezultat.getIntAtCol(i, "POREZ") + 3) + ";");
					stampa.print(rezultat.getStringAtCol(i, "SIFRA") + ";");
					stampa.println(rezultat.getStringAtCol(i, "MALCEN") + ";0;1;1");
				}

				stampa.flush();
				stampa.close();

				SwingUtil.prikaziObavjestenje(this, "Štampanje fiskalnog računa je uspjelo!");
				SwingUtil.setFocusTo(txtSifras, true);

			} catch (Exception e) {
				// Any exception while writing shows the failure message and prints the stack
				// trace.
				SwingUtil.prikaziObavjestenje(this, "Štampanje fiskalnog računa nije uspjelo!");
				SwingUtil.setFocusTo(txtSifras, true);
				e.printStackTrace();
			}
			return;
		}

		// The USB and FTP receipts require a valid warehouse.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String server = "";
		String username = "";
		String password = "";
		String lprijem = "";

		if (aReport.equalsIgnoreCase("ftp")) {

			// The FTP receipt ignores the typed location and works under the configured receipt
			// folder.
			lokacija = Opcije.lprijem;

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();

			// Without an ftp row for the company, the action ends with no message.
			if (!result) {
				return;
			}

			server = (result) ? ctm.getStringAtCol("SERVER") : "";
			username = (result) ? ctm.getStringAtCol("USERNAME") : "";
			password = (result) ? ctm.getStringAtCol("PASSWORD") : "";
			lprijem = (result) ? ctm.getStringAtCol("LPRIJEM") : "";

			String filenameFtp = lprijem + "/PrInfo" + ".zip";

			// download the archive from the server into the local ZIP folder
			ConnFtp ftp_con = new ConnFtp(new String[] { "-b", server, username, password }, new String[] { filenameFtp, lokacija + "/ZIP/PrInfo" + ".zip" });
			// A failed transfer stops before anything is unzipped or written.
			if (ftp_con.error) {
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}

		String filename = new File(lokacija + "/ZIP/PrInfo" + ".zip").getAbsolutePath();
		// The archive is expected to contain prenos.txt, which is read from the TXT subfolder.
		UnZipDirectory1.unzipDir(filename, lokacija + "/TXT/");
		String lokacijaF = lokacija + "/TXT/prenos" + ".txt";
		File filePodaciSaSajta = new File(lokacijaF);

		saEkrana();

		// The fallback gives the control record written on failure a date.
		if (datumOd == null)
			datumOd = Util.strToDate("01.01.0001");

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;

		Vector<String> kolone = new Vector<String>();
		kolone.add("SIFRA");
		kolone.add("NAZIV");
		kolone.add("JM");
		kolone.add("POREZ");
		kolone.add("NABCENA");
		kolone.add("PRODCENA");

		CursorTableModel serverNomenklatura = new CursorTableModel(kolone);

		// A missing or empty prenos.txt logs a failed receipt to kontrola_prenos and stops before
		// any table changes.
		if (!(filePodaciSaSajta.exists() && filePodaciSaSajta.length() > 0)) {
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			upisKontrola(false);
			return;
		}

		// Fills the six named columns from the text file, using # as the separator; later steps
		// read the rows by these names.
		FileRead.readFile(serverNomenklatura, lokacijaF, "#");

		Date datumw = new Date();
		File folderUcitano = new File(lokacija + "/Ucitano");
		if (!folderUcitano.exists()) {
			folderUcitano.mkdir();
		}

		// The received file is deleted only when copyFile reports success, so a failed copy leaves
		// it in place; the copy name joins year, month and day with the hour, minute and second
		// values as formatted here.
		if (CopyFile.copyFile(filePodaciSaSajta.getAbsolutePath(), folderUcitano.getAbsolutePath() + "/prenos" + NumberUtil.formatNumber(datumw.getYear() + 1900, "00") + NumberUtil.formatNumber(datumw.getMonth() + 1, "00") + NumberUtil.formatNumber(datumw.getDate(), "00") + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00.txt"))) {
			filePodaciSaSajta.delete();
		}

		// received prices are staged in noviCenovnik and then compared with cenovnik
		DataDoCode.izvrsiKod("drop table if exists noviCenovnik");
		// Recreated from cenovnik's structure each run, so the comparison sees only this run's
		// rows.
		DataDoCode.izvrsiKod("create table noviCenovnik like cenovnik");

		for (int i = 0; i < serverNomenklatura.getRowCount(); i++) {

			// Progress is i*100/(rows-1): with 5 rows, i=2 shows 50 and the last row shows 100;
			// with two rows or fewer the bar is not moved.
			int rowCount = serverNomenklatura.getRowCount() - 1;
			lblNatpis.setText(" " + serverNomenklatura.getIntAtCol(i, "SIFRA") + " - " + serverNomenklatura.getStringAtCol(i, "NAZIV"));

			if (rowCount > 1)
				prbProcenat.setValue((i * 100) / rowCount);

			// When nomenpred is set, items are looked up and inserted per company code.
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

			dodajUslov("SIFRA", serverNomenklatura.getIntAtCol(i, "SIFRA"));

			rs = readTab("nomen");
			int nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			// An unknown item with a nonzero code is inserted into nomen with the porez ID found
			// for its received tax code, or 0 if none; rows with code 0 are skipped.
			if (nomenid == 0 && serverNomenklatura.getIntAtCol(i, "SIFRA") != 0) {

				dodajUslov("SIFRA", serverNomenklatura.getIntAtCol(i, "POREZ"));

				rs = readTab("porez");
				int porezid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

				dodajUslov("SIFRA", serverNomenklatura.getIntAtCol(i, "SIFRA"));

				dodajUpis("NAZIV", serverNomenklatura.getStringAtCol(i, "NAZIV"));
				dodajUpis("JM", serverNomenklatura.getStringAtCol(i, "JM"));
				dodajUpis("POREZID", porezid);
				result = insertTab("nomen");

				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

				dodajUslov("SIFRA", serverNomenklatura.getIntAtCol(i, "SIFRA"));

				// Re-reading after the insert gives the new item's ID; if it is still 0 no price
				// is staged.
				rs = readTab("nomen");
				nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			}

			// Both prices are rounded to two decimals before staging.
			if (nomenid != 0) {
				dodajUslov("SKLAID", sklaid);
				dodajUslov("NOMENID", nomenid);
				dodajUpis("NABCENA", NumberUtil.round(serverNomenklatura.getDoubleAtCol(i, "NABCENA"), 2));
				dodajUpis("PRODCENA", NumberUtil.round(serverNomenklatura.getDoubleAtCol(i, "PRODCENA"), 2));
				result = insertTab("novicenovnik");

			}
		}

		// A row is taken when its new price differs from the stored price for this warehouse, or
		// when the item has no cenovnik row in this warehouse.
		String SQLrazlikaCena = "SELECT NC.NOMENID, N.SIFRA, N.NAZIV, NC.NABCENA, NC.PRODCENA AS NOVACENA, C.PRODCENA AS STARACENA FROM `novicenovnik` AS NC "
				+ "LEFT OUTER JOIN cenovnik AS C ON NC.NOMENID=C.NOMENID AND C.SKLAID=? "
				+ "LEFT OUTER JOIN nomen AS N ON NC.NOMENID=N.ID "
				+ "WHERE NC.PRODCENA<>C.PRODCENA OR C.NOMENID IS NULL order by 1";

		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);

		CursorTableModel razlikaCena = DataCollector.vratiKursorZa(SQLrazlikaCena, params);

		// Each differing row's rounded purchase and new sale price is written to cenovnik with
		// this warehouse and item as conditions.
		for (int i = 0; i < razlikaCena.getRowCount(); i++) {
			dodajUslov("SKLAID", sklaid);
			dodajUslov("NOMENID", razlikaCena.getIntAtCol(i, "NOMENID"));
			dodajUpis("NABCENA", NumberUtil.round(razlikaCena.getDoubleAtCol(i, "NABCENA"), 2));
			dodajUpis("PRODCENA", NumberUtil.round(razlikaCena.getDoubleAtCol(i, "NOVACENA"), 2));
			result = insertTab("cenovnik");
		}

		// The report receives only the changed rows; it is prepared first and then run with the
		// print choices from StampaDialog.
		if (razlikaCena.getRowCount() > 0) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("izv_naslov", "Izmenjen cenovnik");
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			PripremiReport.Pripremi("izmenjenCeovnik", razlikaCena, paramsMap, application);

			StampaDialog sd = new StampaDialog(application.getMainFrame(), "", getTitle());
			new PokreniReport("izmenjenCeovnik", razlikaCena, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		} else {
			SwingUtil.prikaziInformaciju(this, "Ne postoji razlika cenovnika!");
		}
	}

	/**
	 * Logs a receipt attempt with user, computer, time and warehouse; USPELO is D for a true
	 * aStatus and N otherwise.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "PRIJEM");
		dodajUpis("APLIKACIJA", "SAJT");
		dodajUpis("KORISNIK", String.valueOf(Procedure.kor_javna));
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SERVER", "sajt");
		dodajUpis("LOKACIJA", "sajt");
		dodajUpis("SKLAID", sklaid);
		dodajUpis("VRPROM", "");
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumOd);
		dodajUpis("USPELO", (aStatus) ? "D" : "N");
		insertTab("kontrola_prenos", false);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Focus checks on the warehouse field pass without validation; the button actions call
		// this with other controls and get the full check.
		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// A nonzero code must match a skla row of the current company, which also refreshes
		// sklaid.
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);

			CursorTableModel rs = readTab("skla");
			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		return true;
	}
}
