/*
 * Imports article rows from an Excel sheet into the staging table m_faktura, groups them, and then
 * writes each group as an article into nomen with prices and barcodes. The user enters a warehouse
 * code. The "exel" action picks a file, and upisExel reads it with XlsxRead or XlsRead, stores the
 * rows, then numbers them and assigns VEL and group numbers. The "upisi" action runs only after a
 * load has set dozvoljenUpis. It writes one nomen row per group and stores each article's ID back
 * into m_faktura.RBR, so that a final pass can link every row's BARKOD to its article. Each
 * insertTab, readTab or findCol call is preceded by the dodajUslov and dodajUpis calls that build
 * it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import nove.pomocne.ProgresDijalog;

public class ImportFakturaPSXlsx extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Year from Procedure.godina_preduzeca, passed to every Procedure.upisCena call as the price
	 * year.
	 */
	private int godina = 0;
	/**
	 * Warehouse code typed by the user, parsed in saEkrana with 0 as the fallback, so blank or
	 * non-numeric input gives 0.
	 */
	private int sifras = 0;
	/**
	 * ID of the skla row matching the company and sifras, or 0 when no such row exists.
	 */
	private int sklaid = 0;
	/**
	 * Shared cursor that the table displays; each load or write step replaces it with the result
	 * of its latest query.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Set once a non-empty file has been read and cleared after a write, so each "upisi" needs a
	 * fresh load.
	 */
	boolean dozvoljenUpis = false;
	JLabel lblNaziv;
	JLabel lblArtikal;

	public ImportFakturaPSXlsx(Application aApp) {
		super(aApp);
		setTitle("Import artikala iz XLS");
		godina = Procedure.godina_preduzeca;
		// The control passed is txtSifras, so this only reads the field through saEkrana and
		// returns before any check.
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();

		tblSpisak.setModel(pom_kartica);
		pack();

	}

	@Override
	protected void initComponents() {
		// Polje za unos sifre skladista
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		 
		// natpis uz polje sifre skladista
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(400);
		
		// Dodjela funkcionalnosti prethodno definisanim poljima
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
	}
	

	/**
	 * Spaces are removed before the check, so "ab c" gives true and "A1" gives false; null, empty
	 * and all-space input also give true.
	 */
	public static boolean isLetters(String in) {
		if (in != null) {
			in = in.replace(" ", "");

			for (char ch : in.toCharArray()) {
				if (!Character.isLetter(ch)) {
					return false;
				}
			}
			return true; // return true if in is not null
		} else {
			return true;
		}
	}

	/**
	 * Returns at most aDuzina leading characters, or the whole string if it is shorter; for
	 * example ("AB12", 8) gives "AB12".
	 */
	private static String prefiks(String aSifra, int aDuzina) {
		return aSifra.substring(0, Math.min(aDuzina, aSifra.length()));
	}

	boolean upisExel(String aLokacija, int aSkladisteID) {
		File file = new File(aLokacija);
		// Only the first eight names match the sheet's columns; ID, VEL, NSIFRA, NSIFRA1 and RBR
		// are filled by the code below.
		Vector<String> kolone = new Vector<String>();

		// 1. SIFRA
		// 2. OBELEZJE
		// 3. BARKOD
		// 4. NAZIV
		// 5. KOL
		// 6. NABAVNA
		// 7. VP
		// 8. MP

		kolone.add("SIFRA");
		kolone.add("OBELEZJE");
		kolone.add("BARKOD");
		kolone.add("NAZIV");
		kolone.add("KOL");
		kolone.add("NABAVNA");
		kolone.add("VP");
		kolone.add("MP");
		kolone.add("ID");
		kolone.add("VEL");
		kolone.add("NSIFRA");
		kolone.add("NSIFRA1");
		kolone.add("RBR");

		pom_kartica = new CursorTableModel(kolone);

		// The staging table is emptied before the file check, so a missing or empty file leaves
		// m_faktura empty.
		DataDoCode.izvrsiKod("TRUNCATE TABLE m_faktura");
		if (file.exists() && file.length() > 0) {
			dozvoljenUpis = true;
			ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno",
					450, 45);

			file.setExecutable(true);
			file.setWritable(true);

			// The check ignores letter case, and anything not ending in "xlsx" goes to the
			// old-format reader.
			boolean noviExel = (file.getName().toLowerCase().endsWith("xlsx")) ? true : false;

			if (noviExel) {
				new XlsxRead(aLokacija, pom_kartica, 0, 1, -1, 0, 8);
			} else {
				new XlsRead(aLokacija, pom_kartica, 0, 1, -1, 0, 8);
			}
			// Each sheet row is stored with ID equal to its position from 1 and a default VEL of
			// 7; the second pass may change VEL.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {

			
				dodajUslov("ID", i + 1);
				dodajUpis("VEL", 7);
				dodajUpis("SIFRA", pom_kartica.getStringAtCol(i, "SIFRA"));
				dodajUpis("OBELEZJE", (pom_kartica.getStringAtCol(i, "OBELEZJE")));
				dodajUpis("BARKOD", pom_kartica.getStringAtCol(i, "BARKOD"));
				dodajUpis("NAZIV", pom_kartica.getStringAtCol(i, "NAZIV"));
				dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
				dodajUpis("NABAVNA", pom_kartica.getDoubleAtCol(i, "NABAVNA"));
				dodajUpis("VP", pom_kartica.getDoubleAtCol(i, "VP"));
				dodajUpis("MP", pom_kartica.getDoubleAtCol(i, "MP"));
				insertTab("m_faktura");

				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				// Above 99 rows the percent is the row number divided by the integer rows/99; with
				// 198 rows the divisor is 2, so row 198 shows 99.
				if (pom_kartica.getRowCount() > 99)
					oznaka.postaviProcenat(((i + 1) / (pom_kartica.getRowCount() / 99)));
				else
					oznaka.postaviProcenat(i + 1);
			}
			
			// Re-reading ordered by SIFRA puts rows with a common code prefix next to each other,
			// which the group counting relies on.
			String sql = "select * from m_faktura order by sifra";
			pom_kartica = DataCollector.vratiKursorZa(sql, null);
			String pom_sifra = "";
			int brojac = 0;
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				pom_kartica.setValueAt(i+1, i, "RBR");
				
				// VEL becomes 2 for OBELEZJE below 5, 6 for 26 to 33, and 9 for 91 to 93; any
				// other value keeps 7.
				if (pom_kartica.getIntAtCol(i, "OBELEZJE") < 5){
					pom_kartica.setValueAt(2, i, "VEL");
				}
				if (pom_kartica.getIntAtCol(i, "OBELEZJE") < 34 && pom_kartica.getIntAtCol(i, "OBELEZJE") > 25){					
					pom_kartica.setValueAt(6, i, "VEL");
				}
				if(pom_kartica.getIntAtCol(i, "OBELEZJE") < 94 && pom_kartica.getIntAtCol(i, "OBELEZJE") > 90){
					pom_kartica.setValueAt(9, i, "VEL");
				}
				
				// nova grupa pocinje kad se prefiks sifre razlikuje od prethodnog reda
				if (!pom_sifra.equalsIgnoreCase(((pom_kartica.getIntAtCol(i, "OBELEZJE") < 5 && pom_kartica.getIntAtCol(i, "OBELEZJE") >= 0) || pom_kartica.getStringAtCol(i, "NAZIV").contains("TORBA"))
						?prefiks(pom_kartica.getStringAtCol(i, "SIFRA"), 4)
						:prefiks(pom_kartica.getStringAtCol(i, "SIFRA"), 8))){
					brojac++;					
				}
				
				pom_sifra = ((pom_kartica.getIntAtCol(i, "OBELEZJE") < 5 && pom_kartica.getIntAtCol(i, "OBELEZJE") >= 0) || pom_kartica.getStringAtCol(i, "NAZIV").contains("TORBA")) 
						?prefiks(pom_kartica.getStringAtCol(i, "SIFRA"), 4) 
						: prefiks(pom_kartica.getStringAtCol(i, "SIFRA"), 8);
				// NSIFRA and NSIFRA1 both get the group number; the write step later overwrites
				// NSIFRA in its cursor, while NSIFRA1 keeps the group number.
				pom_kartica.setValueAt(brojac, i, "NSIFRA");
				pom_kartica.setValueAt(brojac, i, "NSIFRA1");
				
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
				if (pom_kartica.getRowCount() > 99)
					oznaka.postaviProcenat(((i + 1) / (pom_kartica.getRowCount() / 99)));
				else
					oznaka.postaviProcenat(i + 1); 
				
				// The row is addressed by its ID, so the derived VEL, RBR and group numbers go to
				// the same m_faktura row the first loop inserted.
				dodajUslov("ID", pom_kartica.getIntAtCol(i, "ID"));
				dodajUpis("VEL", pom_kartica.getIntAtCol(i, "VEL"));
				dodajUpis("RBR", pom_kartica.getIntAtCol(i, "RBR"));
				dodajUpis("OBELEZJE", pom_kartica.getStringAtCol(i, "OBELEZJE"));
				dodajUpis("NSIFRA", pom_kartica.getStringAtCol(i, "NSIFRA"));
				dodajUpis("NSIFRA1", pom_kartica.getStringAtCol(i, "NSIFRA1"));
				insertTab("m_faktura");
			}
			
			oznaka.zatvori();
		} else {
			SwingUtil.prikaziNeispravanUnos(ImportFakturaPSXlsx.this, "Izaberite datoteku!");
		}
		
		// After a load, pom_kartica holds the cursor read from m_faktura, so the table shows the
		// numbered and grouped rows.
		configureTable();
		// Returns true in every case, including when no file was chosen.
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// False only when the warehouse code is 0, after a message has been shown and focus
		// returned to the field.
		if (!unosIspravanDo(aControl))
			return;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (aReport.equalsIgnoreCase("exel")) {
			JFileChooser jFileChooser = new JFileChooser();
			// The chooser opens in the folder stored under the option Opcija.DODATAKPOPREDUZECU.
			jFileChooser.setCurrentDirectory(new File(Opcija.opis(Opcija.DODATAKPOPREDUZECU)));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("EXCEL (xls, xlsx)", "xlsx", "xls");
			jFileChooser.setFileFilter(filter);
			int option = jFileChooser.showOpenDialog(new JFrame());

			if (option == JFileChooser.APPROVE_OPTION) {
				File file = jFileChooser.getSelectedFile();
				if (upisExel(file.getPath(), sklaid)) {
					SwingUtil.setFocusTo(txtSifras, true);
					SystemOut.println("Datoteka je ucitana!");
				} else {
					SwingUtil.prikaziNeispravanUnos(ImportFakturaPSXlsx.this, "Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtSifras, true);
				}
			}
		}

		if (aReport.equalsIgnoreCase("upisi")) {

			if (dozvoljenUpis) {
				// pm_faktura is rebuilt from m_faktura with one row per NSIFRA group, so each
				// group becomes a single article.
				DataDoCode.izvrsiKod("DROP TABLE pm_faktura ");
				DataDoCode.izvrsiKod("CREATE TABLE pm_faktura SELECT * FROM m_faktura GROUP BY NSIFRA ORDER BY ID ");
				ProgresDijalog oznaka = new ProgresDijalog("Upisivanje", "Upisivanje u toku", "Upisivanje je završeno",
						450, 45);

				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Procedure.sifra_preduzeca);
				String sql = "SELECT MAX(SIFRA) AS SIFRA FROM nomen WHERE SIFRAP=?";
				CursorTableModel ctmSifra = DataCollector.vratiKursorZa(sql, params);

				// Highest article number for the company; each spreadsheet article not already in
				// nomen takes the next number.
				int nomenSifraMax = ctmSifra.getIntAtCol("SIFRA");
				String nazivArtikla = "";
				sql = "select * from pm_faktura order by id";
				pom_kartica = DataCollector.vratiKursorZa(sql, null);
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					// For VEL 2 the last three characters of NAZIV are dropped before the name is
					// compared and stored.
					nazivArtikla = pom_kartica.getIntAtCol(i, "VEL")==2 ? pom_kartica
									.getStringAtCol(i, "NAZIV")
									.substring(0, pom_kartica.getStringAtCol(i, "NAZIV").length() - 3) : pom_kartica.getStringAtCol(i, "NAZIV");
					
					oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
					if (pom_kartica.getRowCount() > 99)
						oznaka.postaviProcenat(((i + 1) / (pom_kartica.getRowCount() / 99)));
					else
						oznaka.postaviProcenat(i + 1);
					// Da li postoji u nomen tabeli tako da imamo sifra i naziv ista kada uporedimo sa podacima sa xls tabele
					ArrayList<Object> paramsSifraPreduzeca = new ArrayList<Object>();
					paramsSifraPreduzeca.add(Procedure.sifra_preduzeca);
					paramsSifraPreduzeca.add(pom_kartica.getStringAtCol(i, "SIFRA"));
					// The existing article is looked up by KATBROJ, which holds the spreadsheet
					// SIFRA.
					CursorTableModel ctmSifraArtikla = DataCollector.vratiKursorZa(
							"SELECT SIFRA, NAZIV, KATBROJ,VELICINA, ID FROM nomen WHERE SIFRAP = ? AND KATBROJ=? ", paramsSifraPreduzeca);

					// An article is reused only when KATBROJ matches and the names are equal
					// ignoring case; otherwise it gets the next number. With a maximum of 500, two
					// new articles get 501 and 502.
					if (ctmSifraArtikla.isEmpty()
							|| !ctmSifraArtikla.getStringAtCol("NAZIV").equalsIgnoreCase(nazivArtikla)) {
						nomenSifraMax++;
					}
					
					int nomenSifra = !ctmSifraArtikla.isEmpty() && ctmSifraArtikla.getStringAtCol("NAZIV").equalsIgnoreCase(nazivArtikla)
							? ctmSifraArtikla.getIntAtCol("SIFRA") : nomenSifraMax;
					int nomenID = !ctmSifraArtikla.isEmpty() && ctmSifraArtikla.getStringAtCol("NAZIV").equalsIgnoreCase(nazivArtikla)
							?ctmSifraArtikla.getIntAtCol("ID") : 0;

					// The article number replaces the group number in NSIFRA in this cursor;
					// NSIFRA1 still carries the group number for the update below.
					pom_kartica.setValueAt(nomenSifra, i, "NSIFRA");
					// The nomen row is keyed by company and article number, with fixed unit,
					// group, subgroup and tax IDs and the user code from Procedure.
					dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",nomenSifra);
					dodajUpis("NAZIV",nazivArtikla);
					dodajUpis("JM","KOM");
					dodajUpis("GRUPAID",108);
					dodajUpis("PODGRUPAID",78);
					dodajUpis("POREZID",1);
					dodajUpis("KATBROJ", pom_kartica.getStringAtCol(i, "SIFRA"));
					dodajUpis("BAR_KOD", pom_kartica.getStringAtCol(i, "BARKOD"));
					dodajUpis("VELICINA", pom_kartica.getStringAtCol(i, "VEL"));
					dodajUpis("SIFKOR",Procedure.sifra_korisnika);

					insertTab("nomen");
					
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", nomenSifra);

					// The ID is read again by article number because a new article had ID 0 from
					// the lookup above.
					CursorTableModel rsNomenID = findCol("nomen","ID");
					nomenID = rsNomenID.isEmpty() ? 0 : rsNomenID.getIntAtCol("ID");

					
					
					// Code 1 gets type "V" with the VP price; codes 6, 9, 21, 16, 19, 25 and 100
					// each get type "M" with MP and VP.
					Procedure.upisCena(nomenID, 1, godina,
							"V", 0.0, (pom_kartica.getDoubleAtCol(i,"VP")), 0.0);
					Procedure.upisCena(nomenID, 6, godina,
							"M", 0.0,
							(pom_kartica.getDoubleAtCol(i,"MP")), pom_kartica.getDoubleAtCol(i,"VP"));
					Procedure.upisCena(nomenID, 9, godina,
							"M", 0.0,
							(pom_kartica.getDoubleAtCol(i,"MP")), pom_kartica.getDoubleAtCol(i,"VP"));
					Procedure.upisCena(nomenID, 21, godina,
							"M", 0.0,
							pom_kartica.getDoubleAtCol(i,"MP"), pom_kartica.getDoubleAtCol(i,"VP"));
					Procedure.upisCena(nomenID, 16, godina,
							"M", 0.0,
							(pom_kartica.getDoubleAtCol(i,"MP")), pom_kartica.getDoubleAtCol(i,"VP"));
					Procedure.upisCena(nomenID, 19, godina,
							"M", 0.0,
							(pom_kartica.getDoubleAtCol(i,"MP")), pom_kartica.getDoubleAtCol(i,"VP"));
					Procedure.upisCena(nomenID, 25, godina,
							"M", 0.0,
							(pom_kartica.getDoubleAtCol(i,"MP")), pom_kartica.getDoubleAtCol(i,"VP"));
					Procedure.upisCena(nomenID, 100, godina,
							"M", 0.0,
							(pom_kartica.getDoubleAtCol(i,"MP")), pom_kartica.getDoubleAtCol(i,"VP"));

					// Links the spreadsheet SIFRA to the article as a bar_kod entry of kind "K".
					dodajUslov("KOD",pom_kartica.getStringAtCol(i, "SIFRA"));
					dodajUslov("VRSTA","K");
					dodajUpis("NOMENID",nomenID);
					insertTab("bar_kod");
					
					// Stores the article ID in RBR for every staging row of this group, including
					// rows merged away in pm_faktura.
					DataDoCode.izvrsiKod("update m_faktura set rbr=" + nomenID + " where m_faktura.nsifra= " + pom_kartica.getIntAtCol(i, "NSIFRA1"));
				}
				
				sql = "select * from m_faktura order by id";
				pom_kartica = DataCollector.vratiKursorZa(sql, null);

				// Every staging row, whether or not it was the one kept for its group, adds its
				// BARKOD as kind "B" pointing at its group's article through RBR.
				for (int i = 0; i < pom_kartica.getRowCount(); i++){
					dodajUslov("KOD",pom_kartica.getStringAtCol(i, "BARKOD"));
					dodajUslov("VRSTA","B");
					dodajUpis("NOMENID",pom_kartica.getIntAtCol(i, "RBR"));
					insertTab("bar_kod");
				}
				
				oznaka.zatvori();
				SwingUtil.prikaziObavjestenje(this, "Upis je završen.");
				dozvoljenUpis = false;
			} else {
				SwingUtil.prikaziNeispravanUnos(ImportFakturaPSXlsx.this, "Stavke su nepotpune!");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			
		} else {
			super.printPressed(aControl, aName, aReport);
		}
	}

	@Override
	protected void configureTable() {
		// The table is set up only when pom_kartica has columns.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height is 25 scaled by Procedure.fh.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "NSIFRA", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 120, 160);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 500, 650);
			SwingUtil.setColumn(tblSpisak, "VP", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "MP", 60, 100, 160);
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 100, 160);
			// ID, NSIFRA1 and RBR are given zero width, which hides them while keeping them in the
			// model.
			SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NSIFRA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
		}

		super.configureTable();
	}

	/**
	 * Paints cells green with the given text color, and red when the row's NOVI_ARTIKAL is "NOVI".
	 */
	class StatusColumnCellRendererNoviArtikal extends DefaultTableCellRenderer {

		private Color boja = null;
		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererNoviArtikal(Color aColor) {
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);

			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("NOVI")) {
				l.setBackground(new Color(251, 49, 39));
			}
			return l;
		}
	}

	/**
	 * Paints cells green, yellow when an existing ("STARI") row has VP_CIJENA differing from
	 * STARA_CIJENA, and red when such a row also has LAGER above 0. The red check runs last, so it
	 * overrides yellow.
	 */
	class StatusColumnCellRendererLager extends DefaultTableCellRenderer {

		private Color boja = null;
		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererLager(Color aColor) {
			boja = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak, value, isSelected, hasFocus, row, col);
			l.setBackground(boja);
			l.setForeground(bojaSlova);

			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI")
					&& pom_kartica.getDoubleAtCol(row, "VP_CIJENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
				l.setBackground(new Color(255, 255, 0));
			}

			if (pom_kartica.getStringAtCol(row, "NOVI_ARTIKAL").equalsIgnoreCase("STARI")
					&& pom_kartica.getDoubleAtCol(row, "LAGER") > 0
					&& pom_kartica.getDoubleAtCol(row, "VP_CIJENA") != pom_kartica.getDoubleAtCol(row, "STARA_CIJENA")) {
				l.setBackground(new Color(251, 49, 39));
			}
			return l;
		}
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	}

	/**
	 * Fails only on a zero code. An unknown warehouse still passes, with sklaid set to 0.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtSifras)
			return true;

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");

			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;
		}
		return true;
	}

	
	
	@Override
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		
		red=createFlowPane();

		red.add(SwingUtil.createJLabel("Skladiste:",57));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		
		// The action names "exel" and "upisi" are the aReport values that printPressed dispatches
		// on.
		JButton dugme = createButton(new IconDoAction(this, "Excel", "exel", "osnova/open16.png"));
		dugme.setFocusable(false);
		red.add(dugme);
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		red.add(createButton(new DoAction(this, "Upiši ", "upisi")));
		container.add(red);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// nepostoji
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// nepostoji
	}

}
