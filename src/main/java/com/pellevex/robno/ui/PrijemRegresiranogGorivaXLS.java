/*
 * Imports subsidised-customer rows from an XLS file into the staging table import_regreskupaca and
 * then books them into the customer table komt. The user picks a file and presses one of two
 * display buttons. The matching button handler reads the sheet into pom_kartica, refills the
 * staging table and shows either existing customers whose approved amount differs, or customers
 * not yet in komt. It also sets the update or insert flag. "Knjiženje" reads those flags, then
 * either updates OPIS5 in place or inserts the new rows under free codes above 70000.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.robno.db.DataCollector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nove.pomocne.ProgresDijalog;

public class PrijemRegresiranogGorivaXLS extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;

	/**
	 * Path of the chosen XLS file. It is overwritten by the file chooser and by saEkrana, which
	 * stores null when the field is blank.
	 */
	private String lokacija = "C:/";
	private JTextField txtLokacija;

	/**
	 * Grid model shared by all actions: first the raw sheet rows, then the query result shown to
	 * the user, and during booking the rows being written.
	 */
	private CursorTableModel pom_kartica;
	/**
	 * Set by the two display actions and cleared after booking. They tell "Knjiženje" whether to
	 * run the OPIS5 update or the insert of new customers.
	 */
	boolean insert = false, update = false;

	/**
	 * Default constructor
	 * 
	 * @param aApp
	 */
	public PrijemRegresiranogGorivaXLS(Application aApp) {
		super(aApp);
		setTitle("Prijem regresiranih kupca iz XLS - a");
		pom_kartica = new CursorTableModel();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Window is the screen less 300 by 150 pixels, e.g. 1920x1080 gives 1620x930.
		Dimension newSize = new Dimension(screenSize.width - 300, screenSize.height - 150);
		this.setPreferredSize(newSize);
		pack();
	}

	/**
	 * Inicijalizacija komponenti
	 */
	protected void initComponents() {
		this.txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		this.txtLokacija.setDocument(new StringDocument(200));
		this.txtLokacija.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * Definise kontrole u istocnom delu prozora (sa desne strane).
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// All four buttons pass the same report name "prikazi"; printPressed tells them apart by
		// their label, so a label changed here must also change there.
		content.add(createButton(new DoActionMreza(this, "Nuliraj postoje\u0107e", "prikazi")));
		content.add(createButton(new DoActionMreza(this, "Prika\u017ei postoje\u0107e", "prikazi")));
		content.add(createButton(new DoActionMreza(this, "Prika\u017ei nove", "prikazi")));
		content.add(createButton(new DoActionMreza(this, "Knji\u017eenje", "knjizenje")));
		aContainer.add(content);
	}

	/**
	 * Definise kontrole u dnu prozora
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
	}

	/**
	 * Definise kontrole u zapadnom delu prozora
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Defines components in center area
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 120));
		row.add(this.txtLokacija);
		// The "izbor" report name is what makes printPressed open the file chooser.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Copies the field into lokacija before answering; every control is accepted, since both
		// branches return true.
		saEkrana();

		if (aControl == this.txtLokacija)
			return true;
		return true;
	}

	/**
	 * Reads data from user interface into model objects.
	 */
	@Override
	public void saEkrana() {
		this.lokacija = TextUtil.nullIfEmpty(this.txtLokacija.getText().trim());
	}

	/**
	 * Metoda na ekran. Nije implementirana.
	 * 
	 * <p>
	 * Trebala bi da postavi podatke sa model objekata na ekrane
	 */
	public void naEkran() {
	}

	/**
	 * Metoda citanja. Nije implementirana.
	 */
	@Override
	public boolean citanje() {
		return false;
	}

	/**
	 * Metoda upisa. Nije implementirana.
	 */
	@Override
	public boolean upis() {
		return false;
	}

	/**
	 * Metoda brisanja. Nije implementirana.
	 */
	public boolean brisanje() {
		return false;
	}

	public void BiranjeDatotekeZaUpload() {
		JFileChooser jFileChooser = new JFileChooser();
		// With several files chosen, each non-blank path overwrites lokacija in turn, so the last
		// one is the one used.
		jFileChooser.setCurrentDirectory(new File("/User/demo"));
		jFileChooser.setMultiSelectionEnabled(true);
		int value = jFileChooser.showOpenDialog(new javax.swing.JFrame());
		if (value == JFileChooser.APPROVE_OPTION) {
			File[] selectedFile = jFileChooser.getSelectedFiles();
			for (File file : selectedFile) {
				if (file.getPath().trim().length() > 0) {
					lokacija = file.getPath();
					txtLokacija.setText(lokacija);
					SystemOut.println("Datoteka je ucitana!");

				} else
					SystemOut.println("Datoteka nije ucitana!");
			}
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Dispatch: "izbor" opens the chooser, "Nuliraj postojeće" clears amounts, "Knjiženje"
		// books, and the two display labels load the sheet.
		if (aReport.equalsIgnoreCase("izbor")) {
			BiranjeDatotekeZaUpload();
			return;
		} else if (aName.equalsIgnoreCase("Nuliraj postoje\u0107e")) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da \u017eelite nulirati kupce?");
			if (potvrda) {
				// Clears the stored approved amount (opis5) of every customer with code above
				// 70000 that has one. The success text uses the same message dialog as the error.
				if (DataDoCode.izvrsiKod("UPDATE komt SET opis5='' WHERE sifra>70000 AND opis5<>''")) {
					SwingUtil.prikaziNeispravanUnos(this, "Kupci su nulirani!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Do\u0161lo je do gre\u0161ke!");
				}
			}
			return;
		} else {
			// Any other label needs sheet data already loaded into pom_kartica.
			if (!aName.equalsIgnoreCase("Prika\u017ei postoje\u0107e") && !aName.equalsIgnoreCase("Prika\u017ei nove")
					&& !aName.equalsIgnoreCase("Knji\u017eenje")) // ako nije pritisnuta opcija prikaza ili knjizenja
			{
				if (this.pom_kartica.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte .XLS file!");
					SwingUtil.setFocusTo(this.txtLokacija, true);
					return;
				}

				if (!unosIspravanDo(aControl))
					return;
			}
		}

		if (aName.equalsIgnoreCase("Knji\u017eenje")) {
			// The progress dialog opens before the checks, so each early exit below closes it.
			ProgresDijalog oznaka = new ProgresDijalog("U\u010ditavanje", "U\u010ditavanje u toku", "U\u010ditavanje je zavr\u0161eno", 450, 45);

			if (this.pom_kartica.isEmpty()) {
				oznaka.zatvori();
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas prvo prika\u017eite datoteku!");
				SwingUtil.setFocusTo(this.txtLokacija, true);
				update = false;
				insert = false;
				return;
			}

			if (!this.pom_kartica.isEmpty() && update == true) {
				// For customers above 70000 whose IDENTBROJ matches a staging JMBG with a
				// different ODOBRENO, copies that ODOBRENO into OPIS5. It relies on "Prikaži
				// postojeće" having just filled the staging table.
				if (!DataDoCode.izvrsiKod("UPDATE komt AS K SET K.OPIS5=(SELECT ODOBRENO FROM import_regreskupaca WHERE JMBG=K.IDENTBROJ AND ODOBRENO<>K.OPIS5) WHERE K.SIFRA > 70000 AND K.IDENTBROJ IN (SELECT JMBG FROM import_regreskupaca WHERE JMBG=K.IDENTBROJ AND ODOBRENO<>K.OPIS5)")) {
					oznaka.zatvori();
					SwingUtil.prikaziNeispravanUnos(this, "Do\u0161lo je do gre\u0161ke!");
					return;
				}
				oznaka.zatvori();
				SwingUtil.prikaziNeispravanUnos(this, "Kupci su osvje\u017eeni!");
				// Opens the customer register after the current event finishes, so the updated
				// rows can be checked.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						RegistarKomitent form = new RegistarKomitent(application);
						application.showFrame(form);
					}
				});
				SwingUtil.setFocusTo(this.txtLokacija, true);
				update = false;
				insert = false;
				return;
			}

			if (!this.pom_kartica.isEmpty() && insert == true) {
				// The staging table is rebuilt from the "Prikaži nove" rows now shown, with IDs
				// and codes numbered 1, 2, ... in display order.
				DataDoCode.izvrsiKod("TRUNCATE TABLE import_regreskupaca");
				for (int i = 0; i < this.pom_kartica.getRowCount(); i++) {

					oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + this.pom_kartica.getRowCount());
					if (this.pom_kartica.getRowCount() > 99) {
						// Progress scale: above 99 rows each row adds 1/(rows/99) percent with
						// integer division, e.g. 198 rows gives divisor 2 and row 198 shows 99. Up
						// to 99 rows the percentage is simply the row number.
						oznaka.postaviProcenat((i + 1) / (this.pom_kartica.getRowCount() / 99));
					} else
						oznaka.postaviProcenat(i + 1);

					dodajUslov("ID", i + 1);
					dodajUpis("SIFRAP", 1);
					dodajUpis("SIFRA", i + 1);

					dodajUpis("IME", this.pom_kartica.getStringAtCol(i, "IME"));
					dodajUpis("OPSTINA", this.pom_kartica.getStringAtCol(i, "OPSTINA"));
					dodajUpis("NASELJE", this.pom_kartica.getStringAtCol(i, "NASELJE"));
					dodajUpis("ODOBRENO", this.pom_kartica.getDoubleAtCol(i, "ODOBRENO"));
					dodajUpis("TEL", this.pom_kartica.getStringAtCol(i, "TEL"));
					dodajUpis("JMBG", this.pom_kartica.getStringAtCol(i, "JMBG"));
					dodajUpis("BPG", this.pom_kartica.getStringAtCol(i, "BPG"));
					dodajUpis("ENTITET", "RS");

					insertTab("import_regreskupaca");
				}

				// This stored procedure must exist in the database; if it fails, booking stops
				// before anything reaches komt.
				if (!DataDoCode.izvrsiKod("CALL zovi_slova()")) {
					SwingUtil.prikaziNeispravanUnos(this, "Nemate procedure za prebacivanje na cirilicu!");
					SwingUtil.setFocusTo(this.txtLokacija, true);
					return;
				}

				oznaka.zatvori();

				configureTable();

				oznaka = new ProgresDijalog("Upisivanje", "Upisivanje u toku", "Upisivanje je zavr\u0161eno", 450, 45);
				// Reads the staging rows back after the procedure has run, so the inserted values
				// are the ones it produced, not the sheet values.
				this.pom_kartica = DataCollector.vratiKursorZa(
						"SELECT 1,SIFRA,IME,OPSTINA,NASELJE,ODOBRENO,TEL,JMBG,BPG,'RS',NOW() FROM import_regreskupaca",
						null);
				for (int i = 0; i < this.pom_kartica.getRowCount(); i++) {
					oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + this.pom_kartica.getRowCount());
					if (this.pom_kartica.getRowCount() > 99) {
						oznaka.postaviProcenat((i + 1) / (this.pom_kartica.getRowCount() / 99));
					} else
						oznaka.postaviProcenat(i + 1);

					// Finds the lowest code at or above 70000 whose successor is unused and
					// returns that successor, or 0 when no row qualifies. For example, with 70001
					// and 70002 taken it yields 70003.
					String sql_provera = "SELECT COALESCE(MIN(SIFRA)+1,0) AS BROJ FROM komt"
							+ " WHERE (SIFRA+1)>70000" 
							+ " AND (SIFRA+1)>0"
							+ " AND (SIFRA+1) NOT IN (" + " SELECT SIFRA FROM komt)";
					// Run again for every row because each insert below takes the slot the
					// previous query returned.
					CursorTableModel rs_provera = DataCollector.vratiKursorZa(sql_provera, null);
					int prviDokument = 0;

					if (!rs_provera.isEmpty())
						prviDokument = rs_provera.getIntAtCol("BROJ");

					SystemOut.println("prviDokument " + prviDokument);
					SystemOut.println("NAZIV " + this.pom_kartica.getStringAtCol(i, "IME"));

					// Key is SIFRAP 1 plus the free code; the sheet's ODOBRENO becomes OPIS5 and
					// JMBG becomes IDENTBROJ, the same pairing the update and display queries
					// match on.
					dodajUslov("SIFRAP", 1);
					dodajUslov("SIFRA", prviDokument);
					dodajUpis("NAZIV", this.pom_kartica.getStringAtCol(i, "IME"));
					dodajUpis("OPIS4", this.pom_kartica.getStringAtCol(i, "OPSTINA"));
					dodajUpis("ADRESA", this.pom_kartica.getStringAtCol(i, "NASELJE"));
					dodajUpis("OPIS5", this.pom_kartica.getDoubleAtCol(i, "ODOBRENO"));
					dodajUpis("TEL", this.pom_kartica.getStringAtCol(i, "TEL"));
					dodajUpis("IDENTBROJ", this.pom_kartica.getStringAtCol(i, "JMBG"));
					dodajUpis("MATICNI", this.pom_kartica.getStringAtCol(i, "BPG"));
					dodajUpis("ENTITET", "RS");
					insertTab("komt");

				}
				oznaka.zatvori();
				update = false;
				insert = false;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						RegistarKomitent form = new RegistarKomitent(application);
						application.showFrame(form);
					}
				});
			}
		}
		// Both display actions reload the sheet and refill the staging table; only the query that
		// follows differs.
		if (aName.equalsIgnoreCase("Prika\u017ei postoje\u0107e") || aName.equalsIgnoreCase("Prika\u017ei nove")) // ucitavanje podataka iz .xls fajla u tabelu 'import_regreskupaca'
		{
			ProgresDijalog oznaka = new ProgresDijalog("U\u010ditavanje", "U\u010ditavanje u toku", "U\u010ditavanje je zavr\u0161eno", 450, 45);
			if (!unosIspravanDo(aControl))
				return;
			saEkrana();
			try {
				File datotekaXls = new File(lokacija);
				// A missing or empty file does nothing: no message, the grid and flags stay
				// unchanged, and the progress dialog is not closed.
				if (datotekaXls.exists() && datotekaXls.length() > 0) {
					Vector<String> kolone = new Vector<String>();
					kolone.add("SIFRA");
					kolone.add("BPG");
					kolone.add("JMBG");
					kolone.add("IME");
					kolone.add("OPSTINA");
					kolone.add("NASELJE");
					kolone.add("TEL");
					kolone.add("ODOBRENO");
					kolone.add("ENTITET");
					kolone.add("OPIS");

					// Column order here sets the indexes read below: 1 is BPG, 2 JMBG, 3 IME, 4
					// OPSTINA, 5 NASELJE, 6 TEL, 7 ODOBRENO.
					this.pom_kartica = new CursorTableModel(kolone);
					new XlsRead(lokacija, this.pom_kartica, 1, -1, 0, 8);
					DataDoCode.izvrsiKod("TRUNCATE TABLE import_regreskupaca");
					for (int i = 0; i < this.pom_kartica.getRowCount(); i++) {
						oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + this.pom_kartica.getRowCount());
						if (this.pom_kartica.getRowCount() > 99) {
							oznaka.postaviProcenat((i + 1) / (this.pom_kartica.getRowCount() / 99));
						} else
							oznaka.postaviProcenat(i + 1);

						// Rows with a blank or "null" BPG are skipped, so they never reach the
						// staging table; their IDs are skipped too, leaving gaps.
						if (pom_kartica.getStringAtCol(i, 1).equalsIgnoreCase("null")
								|| pom_kartica.getStringAtCol(i, 1).equalsIgnoreCase(""))
							continue;

						dodajUslov("ID", i + 1);
						dodajUpis("SIFRAP", 1);
						dodajUpis("SIFRA", 0);
						dodajUpis("BPG", this.pom_kartica.getStringAtCol(i, 1).equalsIgnoreCase("null") ? 0 : this.pom_kartica.getStringAtCol(i, 1));
						// Cells read as the text "null" are stored as empty strings.
						dodajUpis("JMBG", this.pom_kartica.getStringAtCol(i, 2).equalsIgnoreCase("null") ? "" : this.pom_kartica.getStringAtCol(i, 2));
						dodajUpis("IME", this.pom_kartica.getStringAtCol(i, 3).equalsIgnoreCase("null") ? "" : this.pom_kartica.getStringAtCol(i, 3));
						dodajUpis("OPSTINA", this.pom_kartica.getStringAtCol(i, 4).equalsIgnoreCase("null") ? "" : this.pom_kartica.getStringAtCol(i, 4));
						dodajUpis("NASELJE", this.pom_kartica.getStringAtCol(i, 5).equalsIgnoreCase("null") ? "" : this.pom_kartica.getStringAtCol(i, 5));
						dodajUpis("TEL", this.pom_kartica.getStringAtCol(i, 6).equalsIgnoreCase("null") ? "" : this.pom_kartica.getStringAtCol(i, 6));
						dodajUpis("ODOBRENO", this.pom_kartica.getDoubleAtCol(i, 7));
						dodajUpis("ENTITET", "RS");
						dodajUpis("OPIS", this.pom_kartica.getStringAtCol(i, 8).equalsIgnoreCase("null") ? "" : this.pom_kartica.getStringAtCol(i, 8));

						insertTab("import_regreskupaca");
					}
					oznaka.zatvori();
					if (aName.equalsIgnoreCase("Prika\u017ei postoje\u0107e")) {
						update = true;
						insert = false;
						// Lists staged rows whose JMBG matches a customer above 70000 with a
						// different OPIS5. The @b user variable starts at 0 and numbers them RBR
						// 1, 2, ... The update flag tells "Knjiženje" to run the OPIS5 update.
						this.pom_kartica = DataCollector
								.vratiKursorZa(
										"SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAP, T.SIFRA, T.IME, T.OPSTINA, T.NASELJE, T.ODOBRENO, T.TEL, T.JMBG, T.BPG, T.ENTITET, T.OPIS, T.DATUM "
												+ "FROM (SELECT @b:=0)b, "
												+ "(SELECT R.ID,R.SIFRAP,K.SIFRA,R.IME,R.OPSTINA,R.NASELJE,R.ODOBRENO,R.TEL,R.JMBG,R.BPG,R.ENTITET,R.OPIS, R.DATUM  "
												+ "from import_regreskupaca AS R "
												+ "LEFT OUTER JOIN komt as K on R.JMBG=K.IDENTBROJ "
												+ "where K.SIFRA>70000 AND R.ODOBRENO<>K.OPIS5)T",
										null);
						configureTable();
					}
					if (aName.equalsIgnoreCase("Prika\u017ei nove")) {
						insert = true;
						update = false;
						// Lists staged rows whose JMBG is not any customer's IDENTBROJ. The insert
						// flag makes "Knjiženje" add them as new customers.
						this.pom_kartica = DataCollector
								.vratiKursorZa(
										"SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAP, T.SIFRA, T.IME, T.OPSTINA, T.NASELJE, T.ODOBRENO, T.TEL, T.JMBG, T.BPG, T.ENTITET, T.OPIS, T.DATUM "
												+ "FROM (SELECT @b:=0)b, "
												+ "(SELECT ID, SIFRAP, SIFRA, IME, OPSTINA, NASELJE, ODOBRENO, TEL, JMBG, BPG, ENTITET, OPIS, DATUM FROM import_regreskupaca "
												+ "WHERE JMBG NOT IN (SELECT IDENTBROJ FROM komt))T",
										null);
						configureTable();
					}
				}
			} catch (Exception e) {
				// Any failure during reading or staging is only printed. The grid keeps whatever
				// pom_kartica held when the exception was thrown.
				System.err.println(e);
				oznaka.zatvori();
			}
		}
	}

	@Override
	protected void configureTable() {
		// A model without columns, such as the empty one from the constructor, is not installed;
		// only the base configuration runs.
		if (this.pom_kartica.getColumnCount() != 0) {
			this.getTable().setModel(this.pom_kartica);
			// Fixes the row-number and name columns to 70 and 200 pixels. These column names come
			// from the display queries.
			SwingUtil.setColumn(this.tblSpisak, "RBR", 70, 70, 70);
			SwingUtil.setColumn(this.tblSpisak, "IME", 200, 200, 200);

		}
		super.configureTable();
	}
}
