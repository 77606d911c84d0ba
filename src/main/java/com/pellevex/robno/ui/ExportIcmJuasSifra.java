/*
 * Builds an export table of JUAS item codes. The user enters a warehouse, a partner and a date,
 * loads an Excel sheet of item rows, and each row is completed from the database before the table
 * is written out as xlsx. saEkrana reads the three fields and turns the warehouse and partner
 * codes into database IDs. unosIspravanDo runs saEkrana and checks the inputs, and printPressed
 * calls it first, so the IDs and the date are fresh for its query. The "ucitaj" action fills
 * pom_kartica from the sheet and one query, "export" writes pom_kartica to a file, and
 * configureTable shows it in the grid.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import nove.pomocne.ProgresDijalog;

public class ExportIcmJuasSifra extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtDatumOd;

	private String lokacija = "";
	/**
	 * Shared by both actions: "ucitaj" replaces it with a 15-column model, and "export" writes it
	 * out but refuses to run while it is empty.
	 */
	private CursorTableModel pom_kartica;
	/**
	 * sifras and sifrak hold the codes typed by the user; sklaid and komtid hold the matching row
	 * IDs, or 0 when no row matched.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int sifrak = 0;
	private int komtid = 0;
	/**
	 * Set by saEkrana; unosIspravanDo rejects a null value, so the query never receives a missing
	 * date.
	 */
	private Date datumOd;

	public ExportIcmJuasSifra(Application aApp) {
		super(aApp);
		setTitle("Export JUAS šifri");
		// Starts with an empty model, so the export action's isEmpty check and configureTable have
		// a model before any sheet is loaded.
		pom_kartica = new CursorTableModel();
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(10));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(250);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište: ", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent: ", 92));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum: ", 92));
		row.add(txtDatumOd);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel red = createFlowPane();
		JButton dugme = createButton(new IconDoAction(this, "Učitaj exel", "ucitaj", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		red.add(SwingUtil.createJLabel("", 300, 22, Color.red));
		aContainer.add(red);

	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();
		JButton dugme = createButton(new IconDoAction(this, "Export", "export", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		aContainer.add(red);
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo then reports as a missing
		// code.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());

		// Each readTab call uses the SIFRAP/SIFRA pair added just before it, so both lookups are
		// scoped to the current company code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty() ? true : false;
		// Takes ID from the first returned row; no match leaves 0.
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		rs = readTab("komt");
		result = !rs.isEmpty() ? true : false;
		komtid = result ? rs.getIntAtCol("ID") : 0;
	}

	public void onItemInput(int row, int column, char znak) {

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// For a button, aControl matches none of the fields, so every check runs, and saEkrana
		// refreshes sklaid, komtid and datumOd before they are used below.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// ************************ UCITAJ TABELU ****************************//
		if (aReport.equalsIgnoreCase("ucitaj")) {
			JFileChooser jFileChooser = new JFileChooser();
			jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
			jFileChooser.setFileFilter(filter);
			int option = jFileChooser.showOpenDialog(new JFrame());
			if (option == JFileChooser.APPROVE_OPTION) {
				File fileIzvod = jFileChooser.getSelectedFile();
				if (fileIzvod.exists()) {
					if (fileIzvod.length() > 0) {
						ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku",
								"Učitavanje je završeno", 450, 45);
						// Positions matter for the setValueAt calls below: 0 ID, 1 Šifra and 4
						// Pakovanje are cleaned up, and 7 to 14 are overwritten from the query.
						Vector<String> kolone = new Vector<String>();
						kolone.add("ID");
						kolone.add("Šifra");
						kolone.add("Naziv");
						kolone.add("JM");
						kolone.add("Pakovanje");
						kolone.add("PRO");
						kolone.add("Barkod");
						kolone.add("Šifra proizvoda");
						kolone.add("Naziv proizvoda");
						kolone.add("JM1");
						kolone.add("Proizvođač");
						kolone.add("Barcode");
						kolone.add("ATC");
						kolone.add("Cijena");
						kolone.add("Rabat %");

						pom_kartica = new CursorTableModel(kolone);

						SystemOut.println(lokacija);
						// The reader is chosen by file extension; any name not ending in xlsx,
						// such as a .xls file, goes to XlsRead.
						boolean noviExel = fileIzvod.getName().toLowerCase().endsWith("xlsx") ? true : false;
						if (noviExel) {
							new XlsxRead(fileIzvod.getPath(), pom_kartica, 0, 1, -1, 0, 14);
						} else {
							new XlsRead(fileIzvod.getPath(), pom_kartica, 0, 1, -1, 0, 14);
						}

						// The order follows the four placeholders: komtid selects the partner
						// whose category picks the discount, datumOd fills both bounds of the
						// validity window, and sklaid selects the warehouse price list.
						ArrayList<Object> params = new ArrayList<>();
						params.add(komtid);
						params.add(datumOd);
						params.add(datumOd);
						params.add(sklaid);

						// Returns one row per item listed in nomen_juas, with its manufacturer,
						// its price for the warehouse and the discount valid on datumOd; COALESCE
						// turns a missing discount into 0, and a DATUMDO of '0001-01-01' passes
						// whatever the date.
						String upit = "SELECT n.id, n.sifra, n.naziv, n.jm, "
								+ "k.naziv AS proizvodjac, n.bar_kod, c.prodcena, "
								+ "COALESCE(kr.procenat, 0) AS procenat FROM nomen AS n "
								+ "LEFT OUTER JOIN komt AS k ON k.id=n.sifraprid "
								+ "LEFT OUTER JOIN komt AS kat ON kat.ID=? "
								+ "LEFT OUTER JOIN kat_rabat_proizvodjac AS kr ON k.id = kr.komtid AND kr.kategorija = kat.kategorija AND kr.DATUMOD<=? AND (kr.DATUMDO >= ? OR kr.DATUMDO='0001-01-01' ) "
								+ "LEFT OUTER JOIN cenovnik AS c ON c.SKLAID=? AND c.NOMENID=n.ID "
								+ "WHERE n.id IN (SELECT nomenid FROM nomen_juas) group by n.id ";

						// Runs once for the whole sheet; each sheet row is then matched against
						// these rows in memory.
						CursorTableModel result = DataCollector.vratiKursorZa(upit, params);

						int nomenid = 0;
						for (int i = 0; i < pom_kartica.getRowCount(); i++) {
							// Numeric cells can come back as text such as "1234.0"; this stores
							// "1234" in its place, so the code used in the lookup below matches.
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "ID").trim().replace(".0", ""), i, 0);
							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Šifra").trim().replace(".0", ""), i, 1);

							pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "Pakovanje").trim().replace(".0", ""),
									i, 4);

							// Looks up the sheet code in column 1 in nomen_juas and keeps its
							// NOMENID, or 0 when there is no row.
							dodajUslov("SIFRA_AP", pom_kartica.getStringAtCol(i, 1));
							CursorTableModel rs = findCol("nomen_juas", "NOMENID");
							nomenid = !rs.isEmpty() ? rs.getIntAtCol("NOMENID") : 0;
							// Scans every query row for each sheet row. The query groups by n.id,
							// so at most one row has a given ID.
							for (int j = 0; j < result.getRowCount(); j++) {
								if (nomenid == result.getIntAtCol(j, "ID")) {
									pom_kartica.setValueAt(result.getIntAtCol(j, "sifra"), i, 7);
									pom_kartica.setValueAt(result.getStringAtCol(j, "naziv"), i, 8);
									pom_kartica.setValueAt(result.getStringAtCol(j, "jm"), i, 9);
									pom_kartica.setValueAt(result.getStringAtCol(j, "proizvodjac"), i, 10);
									pom_kartica.setValueAt(result.getStringAtCol(j, "bar_kod"), i, 11);
									// The ATC column is always cleared for matched rows.
									pom_kartica.setValueAt("", i, 12);
									pom_kartica.setValueAt(result.getStringAtCol(j, "prodcena"), i, 13);
									pom_kartica.setValueAt(result.getStringAtCol(j, "procenat"), i, 14);
								}
							}

							oznaka.postaviPoruku(
									"Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
							// Above 99 rows, the row number is divided by rows/99 using integer
							// division; with 198 rows the divisor is 2, so the last row shows 99.
							// With fewer rows the row number itself is shown, so 40 rows end at
							// 40.
							if (pom_kartica.getRowCount() > 99) {
								oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
							} else {
								oznaka.postaviProcenat(i + 1);
							}
						}

						// The dialog is closed before configureTable puts the new model into the
						// grid.
						oznaka.zatvori();
						configureTable();
					}
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtSifras, true);
				}
			}
		}
		// ************************ EXPORT ****************************//
		if (aReport.equalsIgnoreCase("export")) {
			if (!pom_kartica.isEmpty()) {
				JFileChooser chooser = new JFileChooser();
				// Only a folder is chosen. The file name is fixed, so every export into the same
				// folder targets excel_juasSifre.xlsx.
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter("EXCEL (xlsx)", "xlsx");
				chooser.addChoosableFileFilter(xmlFilter);
				chooser.setFileFilter(xmlFilter);

				int result = chooser.showSaveDialog(this);

				if (result == JFileChooser.APPROVE_OPTION) {
					XlsxWrite.Write(pom_kartica, chooser.getSelectedFile() + "/excel_juasSifre.xlsx", true, 0, "ICM");
				}
			} else {
				SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
				SwingUtil.setFocusTo(txtSifras, true);
			}
		}

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks are staged by the control losing focus. Leaving the warehouse field skips all
		// checks, leaving the partner field checks the warehouse, leaving the date field checks
		// warehouse and partner, and any other control checks everything and then the parent.
		if (aControl == txtSifras) {
			return true;
		}

		// Ucitaj sve podatke sa ekrana
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name field beside a non-zero code is treated as a code with no matching
		// warehouse.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtSifrak) {
			return true;
		}

		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return super.unosIspravanDo(aControl);
	}

	@Override
	protected void configureTable() {
		// Swaps the model in only once it has columns.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);

		}
	}

}
