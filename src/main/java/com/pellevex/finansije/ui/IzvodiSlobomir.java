/*
 * Imports bank statements from text files in a configured directory and books their chosen rows
 * into the nal table. Typing or picking a statement fills a side list with the .txt files found
 * there. Entering a nalog then reads that statement by fixed character offsets, plus its _con
 * recap file, and puts rows with posting code 20 into the main grid. printPressed refuses a
 * statement whose sequence number is already in nal. Otherwise it appends one nal row per checked
 * grid row after the nalog's highest RED and deletes this pass's rows if any row fails a check.
 * Fields set while loading (sequence number, account, posting date) carry state from
 * unosIspravanDo to printPressed, so a statement must be loaded before booking.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * dodajUslov, dodajUpis, ocisti, readTab, findCol, insertTab and deleteTab are not declared here,
 * so they come from IzvjestajFrame or its ancestors.
 */
public class IzvodiSlobomir extends IzvjestajFrame {

	public IzvodiSlobomir(Application aApplication) {
		super(aApplication);
		// Start offsets for the 13 columns read from each statement line, in the order of the
		// kolone list built in unosIspravanDo. Each entry pairs with the indeksk entry at the same
		// index, and both arrays hold 13 values, one per column.
		indeksp = new int[] { 0, 18, 20, 28, 30, 66, 72, 90, 135, 137, 159, 205,
				262 };
		indeksk = new int[] { 18, 20, 28, 30, 65, 72, 90, 105, 137, 159, 195,
				240, 280 };
		rbrIzvodaI = 0;
		lokacija = "";
		nalog = 0;
		br_izvod = "";
		racprimaoca_za_readonly = "";
		datknjiz_za_readonly = null;
		setTitle("Prijem izvoda");

		kursorGrid = new CursorTableModel();
		kursorDok = new CursorTableModel();

		pack();
	}

	/**
	 * Set once in the constructor and passed unchanged to FileRead.readFileIndeks.
	 */
	private int[] indeksp;
	private int[] indeksk;
	/**
	 * Sequence number parsed from the recap file. printPressed writes it as PROMETID and uses it
	 * to detect an already booked statement.
	 */
	int rbrIzvodaI;
	/**
	 * Directory prefix joined straight onto file names, as in lokacija + br_izvod + ".txt", so the
	 * configured option text must end with a path separator, as the default does.
	 */
	private String lokacija;
	private int nalog;
	private String br_izvod;
	/**
	 * Overwritten for every statement row, so after loading it holds the KOMTRACUN of the last row
	 * read. Its last two characters become KNJIGA in printPressed.
	 */
	private String racprimaoca_za_readonly;
	/**
	 * Like racprimaoca_za_readonly, it keeps the DATKNJIZ of the last row read.
	 */
	private Date datknjiz_za_readonly;
	private JTextField txtDok;
	private JTextField txtPrimaoc;
	private JTextField txtNalog;
	private JTextField txtDatknjiz;
	CursorTableModel kursorGrid;
	CursorTableModel kursorDok;

	private JTable tblSpisak;
	private JTable tblSpisakDok;

	private static final long serialVersionUID = 1L;

	protected void initComponents() {
		txtDok = SwingUtil.createSelectAllTextField(205, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new StringDocument(30));

		txtNalog = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtNalog.setDocument(new NumberDocument(3));

		tblSpisak = getTable(700, 370, new DoubleEditor("#0.00"));
		txtPrimaoc = SwingUtil.createReadOnlyTextField(150);
		txtDatknjiz = SwingUtil.createReadOnlyTextField(70);
	}

	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtDok);
	}

	public void onShow() {
		unosIspravanDo(txtDok);
	}

	protected void layoutComponentsEast(Container parent) {
		JPanel row, panel = createGridPane(1, 1);

		row = createFlowPane();
		row.add(SwingUtil.wrapInScrollPane(getTableDok(), true, false));
		panel.add(row);
		parent.add(panel);
	}

	protected void layoutComponentsNorth(Container parent) {
	}

	protected void layoutComponentsSouth(Container parent) {
		JPanel row, panel = createGridPane(1, 1);

		row = createFlowPane();
		row = createFlowPane();
		row.add(createButton(new DoAction(this, "Prijem", "usb")));
		panel.add(row);
		parent.add(panel);
	}

	protected void layoutComponentsWest(Container parent) {
		JPanel row, panel = createBorderPane(), panel0 = createGridPane(1, 1);

		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izvod:", 30));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Nalog:", 50));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Primaoc:", 60));
		row.add(txtPrimaoc);
		row.add(SwingUtil.createJLabel("Dat. knjiž:", 70));
		row.add(txtDatknjiz);
		panel0.add(row);
		panel.add(panel0, "West");
		panel.add(SwingUtil.wrapInScrollPane(getTable(), true, false),
				"South");
		parent.add(panel);
	}

	/**
	 * Refreshes the statement name, nalog and directory from the form and options. Both
	 * unosIspravanDo and printPressed call it first, so every check works on the current input. A
	 * non-numeric or empty nalog becomes 0.
	 */
	public void saEkrana() {

		br_izvod = txtDok.getText().trim();
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		lokacija = Opcija.ukljuceno(Opcija.KNJIZENJE_IZVODI_SLOBOMIR) ? Opcija
				.opis(Opcija.KNJIZENJE_IZVODI_SLOBOMIR) : "D:/izvodi/";
		SystemOut.println("Lokacija je: " + lokacija);

	}

	/**
	 * Dispatches on the component that lost focus. txtDok reloads the file list, txtNalog loads
	 * the chosen statement into the grid, and any other key only demands a non-zero nalog.
	 */
	public boolean unosIspravanDo(Component key) {
		saEkrana();

		if (key == txtDok) {
			// Pregled fajlova u direktorijumu izvoda
			File fileDok = new File(lokacija);
			// listFiles returns null when lokacija is not a readable directory. The null check
			// below then leaves the list empty.
			File[] fList = fileDok.listFiles();
			// Kreiranje kursora sa spiskom izvoda
			Vector<String> koloneD = new Vector<String>();
			koloneD.add("DOK");
			kursorDok = new CursorTableModel(koloneD);

			if (fList != null && fList.length > 0) {

				for (int i = 0; i < fList.length; i++) {

					// PRINTOVANJE SAMO IMENA FAJLA
					SystemOut.println("IME FAJLA: " + fList[i].getName());

					// PRINTANJE PUTANJE I IMENA FAJLOVA U DIREKTORIJUMU
					SystemOut.println(fList[i].getAbsolutePath());

					// PROVJERA IZVODA U DIREKTORIJUMU
					if (fList[i].exists() && fList[i].getAbsolutePath().endsWith("txt")) {
						// Excludes the recap files named <statement>_con.txt from the list. The
						// test runs on the whole absolute path, not only the file name.
						if (fList[i].getAbsolutePath().contains("con"))
							continue;

						// The shown name is cut at the first dot, so 1234.txt is listed as 1234
						// and a.b.txt as a.
						Vector<Object> red = new Vector<Object>();
						// GRID 1
						red.add(fList[i].getName().substring(0,
								fList[i].getName().indexOf(".")));
						kursorDok.addRow(red);

					}

				}

			}

			for (int i = 0; i < kursorDok.getRowCount(); i++) {
				kursorDok.setValueAt(kursorDok.getStringAtCol(i, "DOK"), i,
						"DOK");
			}

			// Uses tblSpisakDok directly, so getTableDok must already have created it, as
			// layoutComponentsEast does.
			tblSpisakDok.setModel(kursorDok);
			configureTableDok();
			return true;

		} else if (key == txtNalog) {

			// For statement 1234 in D:/izvodi/ this reads D:/izvodi/1234_con.txt, while the rows
			// come from D:/izvodi/1234.txt.
			String lokacijaR = lokacija + br_izvod + "_con" + ".txt";
			File fileRekapitulacija = new File(lokacijaR);
			SystemOut.println("-*-- LokacijaR je: " + lokacijaR);
			Vector<String> koloneR = new Vector<String>();
			koloneR.add("RBRIZVODA");
			String lokacijaS = lokacija + br_izvod + ".txt";
			File fileIzvod = new File(lokacijaS);

			// Vector kolona za citanje fajla izvoda po indeksima,
			// a zatim vector sa kolonama za grid
			Vector<String> kolone = new Vector<String>();

			kolone.add("RACPARTNERA");
			kolone.add("OZNAKAKNJ");
			kolone.add("DATKNJIZ");
			kolone.add("S");
			kolone.add("KOMTNAZ");
			kolone.add("DATUPL");
			kolone.add("KOMTRACUN");
			kolone.add("IZNOS");
			kolone.add("MODEL");
			kolone.add("POZIVNABROJ");
			kolone.add("SVRHADOZNAKE");
			kolone.add("IME");
			kolone.add("RACPRIMAOCA");
			CursorTableModel kursor_pom = new CursorTableModel(kolone);
			CursorTableModel kursor_pomR = new CursorTableModel(koloneR);
			// The grid's column list. The indexes 0, 2, 4, 5 and 6 passed with it name K, KOMT,
			// MODEL, POZIVNABROJ and IZNOS.
			kolone = new Vector<String>();

			kolone.add("K");
			kolone.add("DATUPL");
			kolone.add("KOMT");
			kolone.add("IME");
			kolone.add("MODEL");
			kolone.add("POZIVNABROJ");
			kolone.add("IZNOS");
			kolone.add("KONTO");
			kolone.add("SVRHADOZNAKE");
			kolone.add("S");
			kursorGrid = new CursorTableModel(kolone, new Integer[] { 0, 2, 4, 5, 6 });

			// Punjenje vrijednosti iz fajla izvoda
			if (fileIzvod.exists() && fileIzvod.length() > 0) {
				fileIzvod.setExecutable(true);
				fileIzvod.setWritable(true);
				try {

					// If reading throws, the assignment is skipped and kursor_pom stays the empty
					// model built above, so no rows reach the grid.
					kursor_pom = FileRead.readFileIndeks(lokacijaS, kursor_pom, indeksp, indeksk);

				} catch (Exception e) {
					SystemOut.println("Desila se greska: " + e);
				}

			}
			if (fileRekapitulacija.exists() && fileRekapitulacija.length() > 0) {
				fileRekapitulacija.setExecutable(true);
				fileRekapitulacija.setWritable(true);
				// The recap is read as a single column, taken from offsets 144 to 147 of each
				// line.
				int indekspR[] = new int[] { 144 };
				int indekskR[] = new int[] { 147 };
				try {
					kursor_pomR = FileRead.readFileIndeks(lokacijaR, kursor_pomR, indekspR, indekskR);

				} catch (Exception e) {
					SystemOut.println("Desila se greska: " + e);
				}
				SystemOut.println("----rowcount REKAP-------:  " + kursor_pomR.getRowCount());
				// Only the first recap row is used. A non-numeric value makes Integer.parseInt
				// throw NumberFormatException out of this method.
				String rbrIzvoda = kursor_pomR.getStringAtCol(0, "RBRIZVODA").trim();
				rbrIzvodaI = Integer.parseInt(rbrIzvoda);
				SystemOut.println("----REDNI BROJ IZVODA-------:" + rbrIzvodaI);
				SystemOut.println("PRIJE FOR-AAAAAAAAAAAAAA*** rowcount:  " + kursor_pom.getRowCount());

				for (int i = 0; i < kursor_pom.getRowCount(); i++) {
					SystemOut.println("***KURSOR-ZIRO***  " + kursor_pom.getStringAtCol(i, "RACPARTNERA"));
					SystemOut.println("***KURSOR-OZNAKAKNJ***  " + kursor_pom.getStringAtCol(i, "OZNAKAKNJ"));
					SystemOut.println("***KURSOR-DATUM***  " + kursor_pom.getStringAtCol(i, "DATKNJIZ"));
					SystemOut.println("***KURSOR-STORNOPROM***  " + kursor_pom.getStringAtCol(i, "S"));
					SystemOut.println("***KURSOR-KOMTNAZ***  " + kursor_pom.getStringAtCol(i, "KOMTNAZ"));
					SystemOut.println("***KURSOR-DATUPL***  " + kursor_pom.getStringAtCol(i, "DATUPL"));
					SystemOut.println("***KURSOR-KOMTRACUN***  " + kursor_pom.getStringAtCol(i, "KOMTRACUN"));
					SystemOut.println("***KURSOR-IZNOS***  " + kursor_pom.getStringAtCol(i, "IZNOS"));
					SystemOut.println("***KURSOR-POZODOBRENJA***  " + kursor_pom.getStringAtCol(i, "POZIVNABROJ"));
					SystemOut.println("***KURSOR-SVRHADOZ***  " + kursor_pom.getStringAtCol(i, "SVRHADOZNAKE"));
					SystemOut.println("***KURSOR-NAZPRIMAOCA***  " + kursor_pom.getStringAtCol(i, "IME"));
					SystemOut.println("***KURSOR-RACPRIMAOCA***  " + kursor_pom.getStringAtCol(i, "RACPRIMAOCA"));

					Vector<Object> red = new Vector<Object>();
					String oznakaknjS = kursor_pom.getStringAtCol(i, "OZNAKAKNJ").trim();
					// Throws NumberFormatException for a blank or non-numeric code, which ends
					// loading of the whole statement.
					int oznakaknj = Integer.parseInt(oznakaknjS);

					String datupl = kursor_pom.getStringAtCol(i, "DATUPL").trim();
					// Keeps only day and month, so a field starting 1503 becomes "15.03." before
					// Util.strToDate converts it.
					datupl = datupl.substring(0, 2) + "." + datupl.substring(2, 4) + ".";
					SystemOut.println("DATUM UPLATE: " + datupl);
					Date datuplD = Util.strToDate(datupl);
					SystemOut.println("DATUM UPLATE: " + datuplD);

					String datknjiz = kursor_pom.getStringAtCol(i, "DATKNJIZ").trim();
					Date datknjizD = Util.strToDate(datknjiz);
					datknjiz_za_readonly = datknjizD;

					String nazprimaoca = kursor_pom.getStringAtCol(i, "IME").trim();
					// Maps bracket, brace and other ASCII characters in the text to letters with
					// diacritics. Both '?' and '{' become 'š'.
					nazprimaoca = nazprimaoca.replace('}', 'ć');
					nazprimaoca = nazprimaoca.replace(']', 'Ć');
					nazprimaoca = nazprimaoca.replace('@', 'Ž');
					nazprimaoca = nazprimaoca.replace('?', 'š');
					nazprimaoca = nazprimaoca.replace('{', 'š');
					nazprimaoca = nazprimaoca.replace('[', 'Š');
					nazprimaoca = nazprimaoca.replace('\\', 'Đ');
					nazprimaoca = nazprimaoca.replace('^', 'Č');

					nazprimaoca.toUpperCase();

					String model = kursor_pom.getStringAtCol(i, "MODEL").trim();

					String maticni = kursor_pom.getStringAtCol(i, "POZIVNABROJ").trim();
					int sifra_komt = 0;
					if (maticni.length() != 0) {
						// The POZIVNABROJ field is used as the partner's MATICNI to look up its
						// SIFRA. A blank field keeps sifra_komt at 0 without a query.
						sifra_komt = procitajSifruKomt(maticni);
					}

					String racprimaoca = kursor_pom.getStringAtCol(i, "KOMTRACUN").trim();
					racprimaoca_za_readonly = racprimaoca;

					// Amounts are whole numbers of hundredths: "12345" gives 123.45, and a blank
					// field gives 0.00.
					double iznos = Double.parseDouble(kursor_pom.getStringAtCol(i, "IZNOS").trim().length() > 0 ? kursor_pom.getStringAtCol(i, "IZNOS").trim() : "0.00");
					iznos = iznos / 100;

					String svrhadoz = kursor_pom.getStringAtCol(i, "SVRHADOZNAKE").trim();
					svrhadoz = svrhadoz.replace('}', 'ć');
					svrhadoz = svrhadoz.replace(']', 'Ć');
					svrhadoz = svrhadoz.replace('@', 'Ž');
					svrhadoz = svrhadoz.replace('?', 'š');
					svrhadoz = svrhadoz.replace('{', 'š');
					svrhadoz = svrhadoz.replace('[', 'Š');
					svrhadoz = svrhadoz.replace('\\', 'Đ');
					svrhadoz = svrhadoz.replace('^', 'Č');
					nazprimaoca.toUpperCase();

					String storno = kursor_pom.getStringAtCol(i, "S").trim();

					if (oznakaknj == 20) // samo stavke sa oznakom knjizenja 20
					{
						// A row starts checked only when a partner was found for it. Every row
						// gets the same konto literal, which the grid lets the user replace.
						red.add(sifra_komt != 0);
						red.add(datuplD);
						red.add(sifra_komt);
						red.add(nazprimaoca);
						red.add(model);
						red.add(maticni);
						red.add(iznos);
						red.add("2890-3");
						red.add(svrhadoz);
						red.add(storno);

						kursorGrid.addRow(red);

					}

				}

				// Setovanje za kojeg primaoca je izabran izvod i za koji datum se se knjizi
				txtPrimaoc.setText(racprimaoca_za_readonly);
				// When the statement file was absent or empty, the loop never ran, so these fields
				// keep values from an earlier load.
				txtDatknjiz.setText(Util.formatDate(datknjiz_za_readonly) + "");

				tblSpisak.setModel(kursorGrid);
                configureTable();
                return true;
            } else {
				// kursorGrid was already replaced by an empty model above, so configureTable shows
				// an empty grid rather than the previous statement.
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji fajl rekapitulacije za taj izvod!");
				configureTable();
				return false;
			}

		} else {
			// Reached from onItemSelect's double click, which passes txtPrimaoc as the key.
			if (nalog == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Nalog dokumenta je neophodno unijeti!");
				SwingUtil.setFocusTo(txtNalog, true);
				return false;
			}

		}

		return true;

	}

	protected void configureTableDok() {
		// Skipped when the model has no columns.
		if (kursorDok.getColumnCount() != 0) {
			getTableDok().setModel(kursorDok);
			SwingUtil.setColumn(getTableDok(), "DOK", 100, 150, 500);
		}
		super.configureTable();
	}

	protected void configureTable() {
		if (kursorGrid.getColumnCount() != 0) {
			tblSpisak.setModel(kursorGrid);
			SwingUtil.setColumn(tblSpisak, "K", 10, 20, 30);
			SwingUtil.setColumn(tblSpisak, "DATUPL", 30, 70, 100);
			SwingUtil.setColumn(tblSpisak, "KOMT", 10, 30, 40);
			SwingUtil.setColumn(tblSpisak, "IME", 60, 80, 130);
			SwingUtil.setColumn(tblSpisak, "MODEL", 10, 30, 50);
			SwingUtil.setColumn(tblSpisak, "POZIVNABROJ", 60, 90, 120);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 10, 30, 60);
			SwingUtil.setColumn(tblSpisak, "KONTO", 10, 30, 60);
			SwingUtil.setColumn(tblSpisak, "SVRHADOZNAKE", 70, 120, 150);
			SwingUtil.setColumn(tblSpisak, "S", 10, 20, 30);

		}

		super.configureTable();
	}

	/**
	 * Creates the side table lazily, on first call, so layout and unosIspravanDo share one
	 * instance.
	 */
	public final JTable getTableDok() {

		if (tblSpisakDok == null) {
			tblSpisakDok = createTableDok();
		}
		SystemOut.println("tblSpisakDok");
		return tblSpisakDok;
	}

	protected JTable createTableDok() {
		JTable table = new JTable();
		table.setPreferredScrollableViewportSize(new Dimension(180, 400));
		table.addMouseListener(new MouseInputAdapter() {

			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "DOK";
				// getSelectedRow and getSelectedColumn return -1 when nothing is selected, so such
				// clicks are ignored.
				if ((row > -1) && (col > -1)) {
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
			}
		});

		table.setBackground(Color.YELLOW);
		table.setFocusable(false);

		return table;
	}

	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode,
			String aName) {
		// Copies the clicked statement name into txtDok. A double click then runs the nalog check
		// through unosIspravanDo.
		txtDok.setText(kursorDok.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			unosIspravanDo(txtPrimaoc);
		}

		SwingUtil.setFocusTo(txtDok, true);
	}

	private int procitajSifruKomt(String aMaticni) {
		CursorTableModel rs;
		int sifra_komt1 = 0;
		// With company-scoped partners, the lookup is also restricted to the current company.
		if (Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca); // za preduzece
		dodajUslov("MATICNI", aMaticni);
		rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();
		// Takes SIFRA from the first row found, or 0 when MATICNI matches no partner.
		sifra_komt1 = slogPronadjen ? rs.getIntAtCol("SIFRA") : 0;
		SystemOut.println("SIFRA KOMT:  " + sifra_komt1);
		return sifra_komt1;
	}

	/**
	 * Deletes the nal rows of this statement written by this booking from row aPrviRed on, so
	 * that a refused row leaves the statement unbooked; the conditions and values collected for
	 * the refused row are dropped first.
	 */
	private void brisiUpisaneRedove(int aPrviRed) {
		ocisti();
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("VRSTA", 6);
		dodajUslov("NALOG", nalog);
		dodajUslov("PROMETID", rbrIzvodaI);
		dodajUslov("RED>=", aPrviRed);
		deleteTab("nal");
	}

	public void printPressed(Component key, String name, String report) {
		boolean provjera = false;
		CursorTableModel rs;
		// The key is the component whose check must pass. Passing anything but txtDok or txtNalog
		// blocks booking while nalog is 0.
		if (!unosIspravanDo(key)) {
			return;
		}
		saEkrana();
		SystemOut.println("Nalog je: " + nalog + ", rbr izvoda: " + rbrIzvodaI);
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("PROMETID", rbrIzvodaI);

		SystemOut.println("Racun primaoca za RO: " + racprimaoca_za_readonly);
		// For these three account values, the duplicate check also filters on KNJIGA, the
		// account's last two characters. For other accounts any nal row with the same company and
		// PROMETID counts as booked.
		if (racprimaoca_za_readonly.equals("5540010000264794")) {
			dodajUslov("KNJIGA", racprimaoca_za_readonly.substring(
					racprimaoca_za_readonly.length() - 2,
					racprimaoca_za_readonly.length()));
		}
		if (racprimaoca_za_readonly.equals("5540010000292924")) {
			dodajUslov("KNJIGA", racprimaoca_za_readonly.substring(
					racprimaoca_za_readonly.length() - 2,
					racprimaoca_za_readonly.length()));
		}
		if (racprimaoca_za_readonly.equals("5540010000292730")) {
			dodajUslov("KNJIGA", racprimaoca_za_readonly.substring(
					racprimaoca_za_readonly.length() - 2,
					racprimaoca_za_readonly.length()));
		}

		rs = readTab("nal");
		SystemOut.println("RS je prazan: " + rs.isEmpty());

		if (!rs.isEmpty()) {
			SwingUtil.prikaziObavjestenje(this, "Izabrani izvod je vec proknjizen!");
			return;
		}

		// Odredjivanje maksimalnog reda naloga
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("NALOG", nalog);
		rs = findCol("nal", "MAX(RED)RED");
		// An order with no rows gives 0, so the first inserted RED is 1. With a maximum of 7, rows
		// are written from RED 8.
		int red_max = !rs.isEmpty() ? rs.getIntAtCol("RED") : 0;
		SystemOut.println("Maksimalan red je: " + red_max);
		red_max = red_max + 1;
		// The first RED this pass writes. brisiUpisaneRedove deletes from here on when a later row
		// fails.
		int prviRed = red_max;

		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		dodajUslov("NALOG", nalog);
		// Datum postojeceg naloga
		rs = findCol("nal", "DATN");
		// New rows reuse the date of an existing nalog. Only a new nalog takes its DATN from the
		// shown posting date.
		Date datn = !rs.isEmpty() ? rs.getDateAtCol("DATN") : null;

		//Upis po GRIDU za nalog
		int brojic = 0;
		for (int i = 0; i < kursorGrid.getRowCount(); i++) {
			if (kursorGrid.getBooleanAtCol(i, "K")) {

				provjera = true;
				// The row number shown to the user is one-based.
				brojic = i + 1;
				int sifrak = 0;
				sifrak = kursorGrid.getIntAtCol(i, "KOMT");
				// A return inside this loop first deletes the rows already inserted in this pass.
				if (sifrak == 0) {
					SwingUtil.prikaziObavjestenje(this,
							"Ne možete knjižiti bez šifre komitenta, red "
									+ brojic + "!");
					brisiUpisaneRedove(prviRed);
					return;
				}

				if (Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca); // za preduzece
				dodajUslov("SIFRA", sifrak);
				rs = findCol("komt", "ID");
				// An unknown SIFRA gives 0, which is refused further down after the key conditions
				// are already set. brisiUpisaneRedove clears them with ocisti before deleting.
				int komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				String sifra_konta = "";
				sifra_konta = kursorGrid.getStringAtCol(i, "KONTO").trim();
				if (sifra_konta.length() == 0) {
					SwingUtil.prikaziObavjestenje(this,
							"Ne možete knjižiti bez šifre konta, red "
									+ brojic + "!");
					brisiUpisaneRedove(prviRed);
					return;
				}
				if (Opcije.kontpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca); // za preduzece
				dodajUslov("KONTO", sifra_konta);
				rs = findCol("kont", "ID");
				int kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				dodajUslov("VRSTA", 6);
				dodajUslov("NALOG", nalog);
				dodajUslov("PROMETID", rbrIzvodaI);
				// Each inserted row takes the next RED, so rows of one pass are consecutive from
				// prviRed.
				dodajUslov("RED", red_max++);

				if (datn == null)
					dodajUpis("DATN", Util.strToDate(txtDatknjiz.getText()
							.trim()));
				else
					dodajUpis("DATN", datn);
				dodajUpis("DATD", Util.strToDate(txtDatknjiz.getText().trim()));
				if (komtid == 0) {
					SwingUtil.prikaziObavjestenje(this,
							"Ne postoji šifra komitenta za red " + brojic
									+ "!");
					brisiUpisaneRedove(prviRed);
					return;
				}
				dodajUpis("KOMTID", komtid);
				if (kontid == 0) {
					SwingUtil.prikaziObavjestenje(this,
							"Ne postoji šifra konta za red " + brojic + "!");
					brisiUpisaneRedove(prviRed);
					return;
				}
				dodajUpis("KONTID", kontid);
				// KNJIGA is the last two characters of the account shown for the statement. An
				// account shorter than two characters would make substring throw.
				dodajUpis(
						"KNJIGA",
						racprimaoca_za_readonly
								.substring(
										racprimaoca_za_readonly.length() - 2,
										racprimaoca_za_readonly.length()));
				dodajUpis("ORGID", 0);
				dodajUpis("OPIS", "IZVOD BR. " + rbrIzvodaI);
				dodajUpis("UFIF", "");
				dodajUpis("RJID", 0);
				dodajUpis("RACUN", "");
				dodajUpis("DUGUJE", 0);
				// Statement amounts are booked on the credit side only, with DUGUJE fixed at 0.
				dodajUpis("POTRAZ", kursorGrid.getDoubleAtCol(i, "IZNOS"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("nal");

			}
		}

		// provjera is set only when at least one row was checked. An empty selection inserts
		// nothing and only shows a notice.
		if (provjera) {
			SwingUtil.prikaziObavjestenje(this, "Upis izvoda je završen!");

		} else {
			SwingUtil.prikaziObavjestenje(this, "Nijedan red nije selektovan!");

		}
		return;
	}

}
