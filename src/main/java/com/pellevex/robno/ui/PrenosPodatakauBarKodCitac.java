/*
 * Swing form that moves data between the database and a handheld barcode terminal through external
 * command-line programs. The user fills in the warehouse code, an optional price label and a COM
 * port; each button passes a report key to printPressed. That method first runs unosIspravanDo,
 * which also resolves the warehouse row id into sklaid. For the "scanpal" key it reads captured
 * records from the device into the scanpal table. For the export keys it writes '#'-separated text
 * files under c:\temp\ and starts dlookup.exe on the chosen file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrenosPodatakauBarKodCitac extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis;

	private JTextField txtCijena;

	/**
	 * Business year copied from Procedure in the constructor; it is bound to the GODINA
	 * placeholders only when Opcije.viseGodina is on.
	 */
	private int godina = 0;

	/**
	 * sifras is the warehouse code typed by the user; sklaid is that warehouse's ID row key, found
	 * in unosIspravanDo, or 0 if no row matches.
	 */
	private int sifras = 0, sklaid = 0;

	private String cijena = "";

	/**
	 * COM port number from txtKomPort; 0 means empty or not numeric, and validation rejects it.
	 */
	private int komport;

	private JTextField txtKomPort;

	public PrenosPodatakauBarKodCitac(Application aApp) {
		super(aApp);
		setTitle("Prepis podataka u ScanPal");
		this.godina = Procedure.godina_preduzeca;
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	protected void initComponents() {

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		// Validation runs on focus loss, through unosIspravanDo with this field as the stop point.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// The read-only name field next to the code is filled by this listener; unosIspravanDo
		// treats an empty name as an unknown warehouse code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca },
				application, "registar.skla"));

		// txtCijena exists only with the price-list option, so it stays null otherwise; saEkrana
		// and layoutComponentsWest check for that.
		if (Opcije.cenovnik) {
			txtCijena = SwingUtil.createReadOnlyTextField(30);
			// The price label shown is the VRSTA_SKLADISTA column of the selected warehouse row,
			// not a separately typed value.
			txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtCijena, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		}
		txtKomPort = SwingUtil.createSelectAllTextField(47, true, SwingConstants.RIGHT);
		txtKomPort.setDocument(new NumberDocument(2));
		txtKomPort.addFocusListener(new ProveraUnosaListener(this));

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {

	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// The device-import button appears only when the SCANPAL option is on; printPressed checks
		// the same option again.
		boolean opcija_Chiper = Opcija.ukljuceno(Opcija.SCANPAL);
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis komitenata", "komt")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis nomenklature - IZ", "nomenizlaz")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis nom. bez lagera - IZ", "nomenizlazpopis")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis nomenklature - UL", "nomenulaz")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis nomenklature - UL-BARKOD", "nomenulazBarkod")));
		// The PU and IN buttons pass the same key as UL-BARKOD, so all three produce the identical
		// export.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis nomenklature - PU", "nomenulazBarkod")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prepis nomenklature - IN", "nomenulazBarkod")));

		if (opcija_Chiper) {
			content.add(createButton(new IzvStampaPodatakaAction(this, "Scan-Pal", "scanpal")));
		}
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Row count matches the rows added below: warehouse and port, plus the price label when
		// that option is on.
		JPanel content = createGridPane(Opcije.cenovnik ? 3 : 2, 1);
		// Šifra skladišta
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		content.add(row);

		if (Opcije.cenovnik) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Oznaka cijene:", 100));
			row.add(txtCijena);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Port:", 100));
		row.add(txtKomPort);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void saEkrana() {

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Falls back to an empty string when the price field was never created.
		cijena = txtCijena != null ? txtCijena.getText().trim() : "";
		komport = NumberUtil.strToIntDef(txtKomPort.getText().trim(), 0);

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Validation checks fields in screen order and stops with success once it reaches
		// aControl. A field therefore only triggers checks on the fields before it, and any other
		// control, such as a button, runs every check.
		if (aControl == txtSifras)
			return true;

		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A numeric but unknown code leaves the name empty, so this check catches codes that pass
		// the zero test.
		if (this.txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru skladišta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Looks up the warehouse by firm and code; sklaid must be set here because both export
		// queries bind it as a parameter.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (aControl == (txtCijena))
			return true;

		// The price label is required only when the price-list option is on; without it cijena is
		// always empty and this check is skipped.
		if ((((cijena.length()) == 0) && (Opcije.cenovnik))) {
			SwingUtil.prikaziNeispravanUnos(this, "Oznaku cijene je neophodno unijeti.");
			SwingUtil.setFocusTo(txtCijena, true);
			return false;
		}
		if (aControl == (txtKomPort))
			return true;

		if (komport == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Kom-port je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKomPort, true);
			return false;
		}

		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {

		// Each action runs only after the full validation, which also refreshes sifras, sklaid and
		// komport.
		if (!unosIspravanDo(aControl))
			return;

		boolean opcija_Chiper = Opcija.ukljuceno(Opcija.SCANPAL);
		// With the option off, the "scanpal" key matches neither branch, so the button does
		// nothing.
		if ((aReport.equalsIgnoreCase("scanpal")) && (opcija_Chiper)) {
			File file = new File("./scanpal.txt");
			if (file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String Lokacija_fajla = "";

			Lokacija_fajla = "./temp.txt"; // naziv privremenog fajla
			String filename = new File(Lokacija_fajla).getAbsolutePath();

			try {
				Runtime rt = Runtime.getRuntime();
				String importexe = new File("./232_read.exe").getAbsolutePath();

				// The reader writes captured records into temp.txt in the working directory, using
				// the chosen port and a fixed argument list. waitFor blocks until the program
				// exits, so the file is complete before it is copied.
				Process p = rt.exec(importexe + " temp.txt,2," + komport + ",1,1,1,1,1,0,1,0,2,2");
				p.waitFor();
			} catch (Exception e) {
				System.err.println(e);
				// If the reader cannot be started, the method returns before the scanpal table is
				// touched.
				return;
			}

			String filename1 = "./scanpal.txt";
			String filenamenovi = new File(filename1).getAbsolutePath();
			// The capture is copied to scanpal.txt and temp.txt is deleted; parsing uses the copy.
			CopyFile.copyFile(filename, filenamenovi);

			file = new File("./temp.txt");
			if (file.exists()) {
				file.delete();
			}
			Vector<String> kolone = new Vector<String>();
			kolone.add("SIFRAN");
			kolone.add("NAZIV");
			kolone.add("SERIJA");
			kolone.add("ROK_TRAJANJA");
			kolone.add("KOL");

			CursorTableModel scanpal = new CursorTableModel(kolone);
			// Each comma-separated line becomes one row, with fields mapped to the five column
			// names in this order.
			FileRead.readFile(scanpal, filenamenovi, ",");
			int VarSifranid = 0;
			// The table is emptied before loading, so it holds only the latest capture.
			DataDoCode.izvrsiKod("truncate table scanpal");
			int brojac = 0;
			for (int i = 0; i < scanpal.getRowCount(); i++) {
				brojac++;
				// Single quotes are stripped from the item code and quantity before lookup and
				// insert.
				scanpal.setValueAt(scanpal.getStringAtCol(i, "SIFRAN").replace("'", ""), i, "SIFRAN");

				String kol = scanpal.getStringAtCol(i, "KOL").replace("'", "");
				scanpal.setValueAt(kol, i, "KOL");

				// The item code is resolved to a nomen ID, then that item's BAR_KOD is read; both
				// are 0 or empty when nothing matches.
				VarSifranid = Procedure.nadjiNomenId(scanpal.getStringAtCol(i, "SIFRAN"));
				dodajUslov("ID", VarSifranid);
				CursorTableModel rsnomen = findCol("nomen", "BAR_KOD");
				boolean result = !rsnomen.isEmpty();
				String barkod = result ? rsnomen.getStringAtCol("BAR_KOD") : "";

				SystemOut.println("nomenid :" + VarSifranid);
				SystemOut.println("KOL :" + kol);
				SystemOut.println("KOD :" + (VarSifranid == 0 ? scanpal.getStringAtCol(i, "SIFRAN") : barkod));
				SystemOut.println("SERIJA :" + scanpal.getStringAtCol(i, "SERIJA"));
				SystemOut.println("NAZIV :" + scanpal.getStringAtCol(i, "NAZIV"));

				dodajUslov("SERIJA", scanpal.getStringAtCol(i, "SERIJA"));
				dodajUpis("NOMENID", VarSifranid);
				dodajUpis("KOL", kol);
				// Known items are stored under their barcode, and unknown ones (ID 0) under the
				// raw scanned code.
				dodajUpis("KOD", VarSifranid == 0 ? scanpal.getStringAtCol(i, "SIFRAN") : barkod);
				String datum = scanpal.getStringAtCol(i, "ROK_TRAJANJA");
				// A date of eight or more characters is split as DDMMYYYY into DD.MM.YYYY for
				// Util.strToDate. Anything shorter gets the fixed fallback date.
				if (datum.length() > 7) {
					String dan = datum.substring(0, 2);
					String mjesec = datum.substring(2, 4);
					String godina = datum.substring(4);
					datum = dan + "." + mjesec + "." + godina;
				} else {
					datum = "01.01.0001";
				}

				dodajUpis("ROK_TRAJANJA", Util.strToDate(datum));
				dodajUpis("NAZIV", scanpal.getStringAtCol(i, "NAZIV"));

				// Each row is inserted separately, using the values queued by the dodajUpis calls
				// above.
				result = insertTab("scanpal");
				if(brojac>scanpal.getRowCount())return;
			}
		}

		if ((aReport.equalsIgnoreCase("nomenizlaz")) || (aReport.equalsIgnoreCase("nomenizlazpopis")) || (aReport.equalsIgnoreCase("nomenulaz")) || (aReport.equalsIgnoreCase("nomenulazBarkod"))
				|| (aReport.equalsIgnoreCase("komt")) || (aReport.equalsIgnoreCase("nomenulazBarkod"))) {

			// Both export files are deleted up front, so only the file for the chosen key exists
			// when dlookup.exe runs.
			String opcija_lokacija = "c:\\temp\\";
			File file = new File(opcija_lokacija + "nomen.txt");
			if (file.exists()) {
				file.delete();
			}

			file = new File(opcija_lokacija + "komt.txt");
			if (file.exists()) {
				file.delete();
			}

			String Par_naziv_fajla = "";
			Par_naziv_fajla = opcija_lokacija + "nomen.txt";
			// IZLAZ_NOMEN
			if ((aReport.equalsIgnoreCase("nomenizlaz")) || (aReport.equalsIgnoreCase("nomenizlazpopis"))) {
				Par_naziv_fajla = opcija_lokacija + "nomen.txt";
				String filename = new File(Par_naziv_fajla).getAbsolutePath();
				ArrayList<Object> paramsbar_nomen = new ArrayList<Object>();
				// Parameters are added in the order of the placeholders in the SQL below:
				// C.GODINA, L.GODINA, N.SIFRAP, C.SKLAID, L.SKLAID. The first three are present
				// only when their options are on.
				if (Opcije.viseGodina)
					paramsbar_nomen.add(godina);
				if (Opcije.viseGodina)
					paramsbar_nomen.add(godina);
				if (Opcije.nomenpred)
					paramsbar_nomen.add(Procedure.sifra_preduzeca);

				paramsbar_nomen.add(sklaid);
				paramsbar_nomen.add(sklaid);
				String opcN = Opcije.nomenpred ? " N.SIFRAP=? and " : "";
				String sql = "";
				// Export SIFRA is the barcode, or the internal code when the barcode is a single
				// space. LAGER is received minus issued quantity for the chosen warehouse.
				sql = "SELECT " + "(IF(N.BAR_KOD=' ',N.SIFRA, N.BAR_KOD)) SIFRA, " + "(L.KOLUL-L.KOLIZ)LAGER," + "N.NAZIV, " + "(ROUND(coalesce(C.PRODCENA,C.PRODCENA-C.PRODCENA),3))PRODCENA"

						+ " FROM nomen AS N " + "LEFT OUTER JOIN cenovnik as C ON  "

						+ (Opcije.viseGodina ? " C.GODINA=? AND " : "") + "  N.ID=C.NOMENID"

						+ " LEFT OUTER JOIN lager as L ON  "

						+ (Opcije.viseGodina ? " L.GODINA=? AND " : "") + "  N.ID=L.NOMENID"

						+ " where " + opcN + " C.SKLAID= ?" + " AND L.SKLAID=? ";

				CursorTableModel bar_nomen = DataCollector.vratiKursorZa(sql, paramsbar_nomen);

				try {
					PrintWriter out = TextPrinter.createPrintWriter(filename);
					for (int i = 0; i < bar_nomen.getRowCount(); i++) {
						out.print(TextUtil.padRight(bar_nomen.getStringAtCol(i, "SIFRA"), 20, " ") + "#");
						out.print(bar_nomen.getStringAtCol(i, "NAZIV") + "#");
						// The inventory variant writes 0 as the stock, so the device starts
						// counting from zero.
						if (aReport.equalsIgnoreCase("nomenizlazpopis")) {
							out.print("0" + "#");
						} else {
							out.print(bar_nomen.getStringAtCol(i, "LAGER") + "#");
						}
						// Line format: code padded to 20 characters, then '#' before name, stock
						// and price.
						out.println(bar_nomen.getStringAtCol(i, "PRODCENA"));

					}
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// ULAZ_NOMEN
			if ((aReport.equalsIgnoreCase("nomenulaz")) || (aReport.equalsIgnoreCase("nomenulazBarkod"))) {
				Par_naziv_fajla = opcija_lokacija + "nomen.txt";
				String filename = new File(Par_naziv_fajla).getAbsolutePath();
				ArrayList<Object> paramsbar_nomen = new ArrayList<Object>();
				if (Opcije.viseGodina)
					paramsbar_nomen.add(godina);
				if (Opcije.viseGodina)
					paramsbar_nomen.add(godina);
				paramsbar_nomen.add(sklaid);
				if (Opcije.nomenpred)
					paramsbar_nomen.add(Procedure.sifra_preduzeca);

				// Placeholder order here is C.GODINA, L.GODINA, the L.SKLAID join condition,
				// N.SIFRAP, C.SKLAID, L.SKLAID, then the turnover date bound. That bound is
				// computed in milliseconds back from the current time.
				paramsbar_nomen.add(sklaid);
				paramsbar_nomen.add(sklaid);
				// granica za promet: oko 10 dana unazad
				paramsbar_nomen.add(new Date(new java.util.Date().getTime() - 889032704L));
				String opcN = Opcije.nomenpred ? " N.SIFRAP=? and " : "";
				String sql = "SELECT ";
				// The plain intake export always uses the internal code; the barcode variant uses
				// the barcode when it is not blank.
				sql += (aReport.equalsIgnoreCase("nomenulaz") ? " (N.SIFRA) SIFRA," : " (IF(N.BAR_KOD=' ',N.SIFRA, N.BAR_KOD)) SIFRA,");
				sql += " coalesce(L.KOLUL-L.KOLIZ,(L.KOLIZ-L.KOLIZ))LAGER,N.NAZIV," + " (ROUND(coalesce(C.NABCENA,C.NABCENA-C.NABCENA),3))NABCENA,"
						+ " (ROUND(coalesce(C.PRODCENA,C.PRODCENA-C.PRODCENA),3))PRODCENA" + " FROM nomen AS N" + " LEFT OUTER JOIN cenovnik as C ON  "

						+ (Opcije.viseGodina ? " C.GODINA=? AND " : "") + "  N.ID=C.NOMENID"

						+ " LEFT OUTER JOIN lager as L ON  "

						+ (Opcije.viseGodina ? " L.GODINA=? AND " : "") + " N.ID=L.NOMENID and L.SKLAID=? ";

				// An item qualifies either with stock in this warehouse or with a promets record
				// dated after the bound.
				sql += " where " + opcN + " C.SKLAID= ?" + " and (L.SKLAID=? OR N.ID IN(SELECT NOMENID FROM promets where datum_u>?))   ";

				CursorTableModel bar_nomen = DataCollector.vratiKursorZa(sql, paramsbar_nomen);

				try {
					PrintWriter out = TextPrinter.createPrintWriter(filename);
					for (int i = 0; i < bar_nomen.getRowCount(); i++) {
						// ako je barkod prazan stavlja se sifra
						out.print(TextUtil.padRight(bar_nomen.getStringAtCol(i, "SIFRA"), 20, " ") + "#");
						// Intake lines carry only the code and the name, each followed by '#'.
						out.println(bar_nomen.getStringAtCol(i, "NAZIV") + "#");
					}
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// KOMITENT
			if (aReport.equalsIgnoreCase("komt")) {
				// The partner export lists every komt row, with no firm or warehouse filter.
				Par_naziv_fajla = opcija_lokacija + "komt.txt";
				String filename = new File(Par_naziv_fajla).getAbsolutePath();
				SystemOut.println("***Par_naziv_fajla******---" + Par_naziv_fajla);
				String sqlkomt = "SELECT SIFRA,NAZIV  FROM komt AS K";
				CursorTableModel bar_komt = DataCollector.vratiKursorZa(sqlkomt, null);
				try {
					PrintWriter out = TextPrinter.createPrintWriter(filename);
					SystemOut.println("***Par_naziv_fajlatrypetlja******---" + Par_naziv_fajla);
					for (int i = 0; i < bar_komt.getRowCount(); i++) {
						out.print(bar_komt.getStringAtCol(i, "SIFRA") + "#");
						out.println(bar_komt.getStringAtCol(i, "NAZIV"));
						SystemOut.println("***Par_naziv_fajlaforpetlja******---" + Par_naziv_fajla);
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				Runtime rt = Runtime.getRuntime();
				File f = new File("./dlookup.exe");
				SystemOut.println("***f.getAbsolutePath()******---" + f.getAbsolutePath());
				SystemOut.println("***f.f.exists()******---" + f.exists());
				String importexe = new File("./dlookup.exe").getAbsolutePath();
				// dlookup.exe gets the file chosen above (nomen.txt unless the key was "komt"),
				// the port and fixed flags. It is started without waiting for it to finish.
				rt.exec(importexe + " " + Par_naziv_fajla + "," + komport + ",1,0");
			} catch (Exception e) {
			}
		}
	}

}
