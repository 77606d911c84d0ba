/*
 * Loads a ';'-separated text file of finance items into a table model and shows the debit and
 * credit totals. It then hands that model to PrikazZaKnjizenjeNovi, which writes the rows into
 * nal. The user first enters the type, order number and order date, and saEkrana copies them into
 * the fields vrsta, nalog and datn. unosIspravanDo checks them before either button acts. ucitaj
 * reads the file line by line and builds a fresh model whose columns follow KOLONE, resolving each
 * account and client code to its ID. configureTable then totals DUGUJE and POTRAZ into the
 * read-only fields.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Transfer of the finance items exported by ESTEH (a ';' separated text file, one item a line:
 * date;account;client code;invoice;description;debit;credit) into one order (nalog) of the finance
 * journal. "Učitaj" lists the items with their account and client resolved; "Knjiženje" shows
 * them in PrikazZaKnjizenjeNovi, whose Upis writes them into nal.
 */
public class PrenosPiramidaEsteh extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The order of these names must match the order of the values ucitaj adds to each row, because
	 * rows are plain Vectors placed by position; PrikazZaKnjizenjeNovi later reads the columns by
	 * name.
	 */
	public static final String[] KOLONE = { "VRSTA", "NALOG", "RBR", "DATUM", "DATN", "VALUTA", "KONTO", "KONTID",
			"SIFRAK", "KOMTID", "RACUN", "OPIS", "DUGUJE", "POTRAZ" };

	private JTextField txtVrsta;
	private JTextField txtNalog;
	private JTextField txtDatn;
	private JTextField txtDuguje;
	private JTextField txtPotraz;
	/**
	 * vrsta, nalog and datn are copied into every row at load time, so changing the fields after
	 * Učitaj leaves the loaded rows unchanged until the file is loaded again.
	 */
	private int vrsta = 0;
	private int nalog = 0;
	private Date datn = null;
	/**
	 * This reference is replaced by a fresh model on each load, so any caller of getPodaci that
	 * kept the old model keeps the old rows.
	 */
	private CursorTableModel pom_kartica = new CursorTableModel();

	public PrenosPiramidaEsteh(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka - ESTEH");
		pom_kartica = noviModel();
		// The table starts with the empty model, so the column headers show before any file is
		// loaded.
		tblSpisak.setModel(pom_kartica);
		// The order date defaults to today; saEkrana parses it back into datn.
		txtDatn.setText(Util.formatDate(new Date()));
		pack();
		SwingUtil.setFocusTo(txtVrsta, true);
	}

	/**
	 * Each call gives a new, empty model with the KOLONE headers, which is how a new load drops
	 * the rows of the previous one.
	 */
	private static CursorTableModel noviModel() {
		Vector<String> kolone = new Vector<String>();
		for (String k : KOLONE) {
			kolone.add(k);
		}
		return new CursorTableModel(kolone);
	}

	protected void initComponents() {
		txtVrsta = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtNalog = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtNalog.setDocument(new NumberDocument(8));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		txtDatn = SwingUtil.createSelectAllTextField(75, true);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
		txtDuguje = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		txtPotraz = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 50));
		row.add(txtVrsta);
		row.add(SwingUtil.createJLabel("Nalog:", 50));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Datum naloga:", 90));
		row.add(txtDatn);
		aContainer.add(row);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Duguje:", 60));
		row.add(txtDuguje);
		row.add(SwingUtil.createJLabel("Potražuje:", 70));
		row.add(txtPotraz);
		row.add(createButton(new DoAction(this, "Učitaj", "ucitaj")));
		row.add(createButton(new DoAction(this, "Knjiženje", "knjizenje")));
		aContainer.add(row);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	public void saEkrana() {
		// A field that is empty or not a number becomes 0, which the order check below treats as
		// missing.
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		datn = Util.strToDate(txtDatn.getText().trim());
	}

	/** Order number and its date are required; the order must not exist yet. */
	public boolean unosIspravanDo(Component aControl) {
		// The checks run in screen order. Leaving the type or order field always passes, the order
		// number and its existence are checked from the date field on, and a null control, as from
		// printPressed, runs every check including the date.
		saEkrana();
		if (aControl == txtVrsta) {
			return true;
		}
		if (aControl == txtNalog) {
			return true;
		}
		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(nalog);
		// Any row in nal for this company and order number means the order is already used.
		String sql = "SELECT 1 FROM nal WHERE SIFRA = ? AND NALOG = ?";
		// With several years, the existence check is limited to the company's year; with fin_vk it
		// is limited to the entered type, so the same number may exist under another type.
		if (Opcije.viseGodina) {
			sql += " AND GODINA = ?";
			params.add(Procedure.godina_preduzeca);
		}
		if (Opcije.fin_vk) {
			sql += " AND VRSTA = ?";
			params.add(vrsta);
		}
		if (!DataCollector.vratiKursorZa(sql, params).isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Nalog " + nalog + " već postoji.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}
		// Leaving the date field passes once the order check has passed; a missing date is only
		// refused on a full check.
		if (aControl == txtDatn) {
			return true;
		}
		if (datn == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum naloga.");
			SwingUtil.setFocusTo(txtDatn, true);
			return false;
		}
		return true;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// A null control makes unosIspravanDo run all of its checks, so neither button acts
		// without an order number that is not yet used and a date.
		if (!unosIspravanDo(null)) {
			return;
		}
		if (aReport.equalsIgnoreCase("ucitaj")) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new FileNameExtensionFilter("txt, csv", "txt", "csv"));
			fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				if (!ucitaj(fileChooser.getSelectedFile())) {
					SwingUtil.prikaziNeispravanUnos(this, "Datoteka nije u obliku prenosa ESTEH.");
				}
			}
		} else if (aReport.equalsIgnoreCase("knjizenje")) {
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Nema učitanih stavki.");
				return;
			}
			// Besides the model, this passes "ESTEH" for the error messages, the order and its
			// date, and txtNalog so focus returns there after posting; with nine arguments the
			// constructor posts into the company's current year.
			application.showFrame(new PrikazZaKnjizenjeNovi(application, pom_kartica, 0, "ESTEH", nalog, 0, datn,
					nalog, txtNalog));
		}
	}

	/**
	 * Reads the file's items into the list (rows numbered from 1); a line whose account is unknown
	 * is still listed with KONTID 0 so the user sees it. False when no line has the 7 fields.
	 */
	public boolean ucitaj(File aFile) {
		saEkrana();
		List<String> linije;
		try {
			// Files.readAllLines throws on bytes that are not valid UTF-8, so such a file is read
			// again as windows-1250.
			linije = Files.readAllLines(aFile.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			try {
				linije = Files.readAllLines(aFile.toPath(), java.nio.charset.Charset.forName("windows-1250"));
			} catch (IOException e1) {
				e1.printStackTrace();
				// On a read failure the previous list stays in pom_kartica, and the caller reports
				// the file as not being in ESTEH form.
				return false;
			}
		}
		pom_kartica = noviModel();
		int rbr = 0;
		for (String linija : linije) {
			// The limit -1 keeps trailing empty fields, so a line ending in "100,50;" still has
			// its seventh, empty credit field and is counted.
			String[] p = linija.split(";", -1);
			if (p.length < 7) {
				continue;
			}
			// A first field that is not a date, such as a header line, skips the whole line.
			Date datum = Util.strToDate(p[0].trim());
			if (datum == null) {
				continue; // naslovni red
			}
			String konto = p[1].trim();
			int sifrak = NumberUtil.strToIntDef(p[2].trim(), 0);
			// rbr grows only for accepted lines, so the rows are numbered 1, 2, 3 … with no gaps
			// for skipped lines.
			rbr++;
			Vector<Object> red = new Vector<Object>();
			red.add(vrsta);
			red.add(nalog);
			red.add(rbr);
			red.add(datum);
			red.add(datn);
			// The item's own date fills both DATUM and VALUTA, while DATN carries the order date
			// from the screen.
			red.add(datum);
			red.add(konto);
			red.add(kontid(konto));
			red.add(sifrak);
			red.add(komtid(sifrak));
			red.add(p[3].trim());
			red.add(p[4].trim());
			// Decimal commas become dots before parsing, so "100,50" gives 100.5; an empty or
			// unparsable amount gives 0.
			red.add(NumberUtil.strToDoubleDef(p[5].trim().replace(',', '.'), 0));
			red.add(NumberUtil.strToDoubleDef(p[6].trim().replace(',', '.'), 0));
			pom_kartica.addRow(red);
		}
		configureTable();
		// The result is false when no line gave a row, and the list is then empty.
		return rbr > 0;
	}

	private int kontid(String aKonto) {
		// An empty account gives 0 without querying kont.
		if (aKonto.length() == 0) {
			return 0;
		}
		// With kontpred, accounts are company-specific, so the lookup is limited to this company's
		// accounts.
		if (Opcije.kontpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", aKonto);
		CursorTableModel rs = findCol("kont", "ID");
		// An unknown account gives 0, which PrikazZaKnjizenjeNovi tries to resolve again from
		// KONTO before writing.
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	private int komtid(int aSifrak) {
		// Client code 0 means no client and gives ID 0 without a query; an unknown code also gives
		// 0.
		if (aSifrak == 0) {
			return 0;
		}
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", aSifrak);
		CursorTableModel rs = findCol("komt", "ID");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	public CursorTableModel getPodaci() {
		return pom_kartica;
	}

	@Override
	protected void configureTable() {
		// The guard skips totalling and setting the model while it has no columns.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			double duguje = 0;
			double potraz = 0;
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				duguje += pom_kartica.getDoubleAtCol(i, "DUGUJE");
				potraz += pom_kartica.getDoubleAtCol(i, "POTRAZ");
			}
			// The totals are rounded to two decimals, so rows of 100.5 and 20.25 show 120.75.
			txtDuguje.setText(NumberUtil.round(duguje, 2) + "");
			txtPotraz.setText(NumberUtil.round(potraz, 2) + "");
		}
		super.configureTable();
	}
}
