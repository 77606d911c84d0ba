/*
 * A Swing form that keeps a list of documents attached to one article: each record links an
 * article (looked up in nomen) and a per-article sequence number to a name, a document type and
 * the path of a file on disk. The user enters the article and number, picks a file through the
 * open button and saves; saving moves the file into a folder built from the company code, the
 * article code and the selected type, then inserts the row. Fields such as nomen, nomenid, sifra,
 * naziv and file are shared state, refreshed by saEkrana and citanje before validation, delete and
 * save. Clicking a row in the list loads its keys into the form and opens the stored file with the
 * desktop's default application.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class EvidencijaArtikala extends RegistarFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Query listing every record's number and name, ordered by number.
	 */
	public static final String SQL_REPORT = "select SIFRA, NAZIV from evidencija_artikala order by SIFRA";
	/**
	 * Per-article sequence number, read from txtRbr; 0 when empty or not numeric.
	 */
	private int sifra = 0;
	/**
	 * Article code (nomen.SIFRA) found through nomenid; used in the list filter and in the target
	 * folder name.
	 */
	private int nomen = 0;
	private int nomenid = 0;
	private String naziv = "";
	/**
	 * lokacijaNaServeru is the target folder for the next save; lokacijaDatoteke is the stored
	 * path of the record read by citanje and is used when deleting.
	 */
	String lokacijaNaServeru = "", lokacijaDatoteke = "";
	private String bar = "";
	/**
	 * Document type code: 1 Sertifikati, 2 Analize, 3 MSDS, 4 Ugovori, 5 Ostalo, 6 Specifikacija.
	 */
	private int izbor = 0;

	private JTextField txtBar, txtSifran, txtSifranNatpis, txtRbr, txtRbrNatpis, txtNaziv;

	private JRadioButton radioIzbor1, radioIzbor2, radioIzbor3, radioIzbor4, radioIzbor5, radioIzbor6;
	/**
	 * File chosen in printPressed and moved by upis; it stays set across saves.
	 */
	File file = null;

	private DBTableModel mdlSpisak;

	public EvidencijaArtikala(Application aApp) {
		super(aApp);
		this.setTitle("Dokumentacija za artikle");
		mdlSpisak = new DBTableModel();
		tblSpisak.setModel(mdlSpisak);
		// nomen is still 0 here, so the folder name ends in _0; printPressed rebuilds the same
		// path with the current article before a file is picked.
		lokacijaNaServeru = Dodatak.piramida() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU) + (this.getClass().getName().equals("com.pellevex.robno.ui.EvidencijaArtikala") ? "ARTIKLI/" : "") + Procedure.sifra_preduzeca + "_" + nomen + "/" + (radioIzbor1.isSelected() ? "Sertifikati/" : radioIzbor2.isSelected() ? "Analize/" : radioIzbor3.isSelected() ? "MSDS/" : radioIzbor4.isSelected() ? "Ugovori/" : radioIzbor6.isSelected() ? "Specifikacija/" : "Ostalo/") : "";
		pack();
	}

	protected void initComponents() {
		txtBar = SwingUtil.createSelectAllTextField(50, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));
		txtSifran = SwingUtil.createReadOnlyTextField(60);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(223);
		// The sequence number accepts at most 9 digits, which fits an int for strToIntDef.
		txtRbr = SwingUtil.createSelectAllTextField(50, true, 4);
		txtRbr.setDocument(new NumberDocument(9));
		txtRbrNatpis = SwingUtil.createReadOnlyTextField(190);
		KeyListeners.poveziBrowseEvidencijaNomen(txtRbr, application, potvrda);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv = SwingUtil.createSelectAllTextField(240, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(200));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		// After the name field, focus moves to the first button of the button panel.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
		radioIzbor1 = SwingUtil.createJRadioButton("Sertifikati", false);
		radioIzbor1.addActionListener(this);
		radioIzbor2 = SwingUtil.createJRadioButton("Analize", false);
		radioIzbor2.addActionListener(this);
		radioIzbor3 = SwingUtil.createJRadioButton("MSDS ", false);
		radioIzbor3.addActionListener(this);
		radioIzbor4 = SwingUtil.createJRadioButton("Ugovori ", false);
		radioIzbor4.addActionListener(this);
		radioIzbor6 = SwingUtil.createJRadioButton("Specifikacija", false);
		radioIzbor6.addActionListener(this);
		// Ostalo is the one button selected from the start, and it is also the fallback when no
		// other type is selected in the folder and VRSTA chains.
		radioIzbor5 = SwingUtil.createJRadioButton("Ostalo", true);
		radioIzbor5.addActionListener(this);
	}

	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(nomen);
		// List of the current article's records, newest number first; both parameters come from
		// fields, so saEkrana must run first for a current article.
		String SQL_LIST = "select N.SIFRA as 'Sifra',N.NAZIV AS 'Artikal',E.SIFRA AS 'Rbr', E.NAZIV as 'Naziv', E.LOKACIJA as 'NazivDatoteke' from evidencija_artikala AS E LEFT OUTER JOIN nomen AS N on N.ID=E.NOMENID WHERE N.SIFRAP=? AND  N.SIFRA=? order by E.SIFRA desc";
		mdlSpisak.setQuery(SQL_LIST, params);

		configureTable();
	}

	protected void configureTable() {
		// The model has no columns until a query has run, so column setup is skipped before the
		// first onShow.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Artikal", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Rbr", 40, 50, 80);
		SwingUtil.setColumn(tblSpisak, "Naziv", 100, 200, 400);
		// Zero widths hide the file path column; onItemSelect still reads it by index 4.
		SwingUtil.setColumn(tblSpisak, "NazivDatoteke", 0, 0, 0);
		super.configureTable();

	}

	public void saEkrana() {
		// An empty article field becomes "0" so the id lookup always gets a value.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		sifra = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		nomenid = Procedure.nadjiNomenId(bar);
		dodajUslov("ID", nomenid);
		// Reads the nomen row by its ID to get the article code; if no row is found, nomen is 0.
		CursorTableModel rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		nomen = result ? rs.getIntAtCol("SIFRA") : 0;
	}

	public void naEkran() {
		// Article and number fields are written only for a found record; when none is found, these
		// two keep what the user typed and only the name is cleared.
		if (slogPronadjen) {
			txtBar.setText(String.valueOf(nomen));
			txtRbr.setText(slogPronadjen ? sifra + "" : "");
		}
		txtNaziv.setText(slogPronadjen ? naziv : "");
		// izbor 0 (no record) leaves the current radio selection unchanged.
		if (izbor == 1)
			radioIzbor1.setSelected(true);
		if (izbor == 2)
			radioIzbor2.setSelected(true);
		if (izbor == 3)
			radioIzbor3.setSelected(true);
		if (izbor == 4)
			radioIzbor4.setSelected(true);
		if (izbor == 5)
			radioIzbor5.setSelected(true);
		if (izbor == 6)
			radioIzbor6.setSelected(true);
	}

	/**
	 * Checks run in field order, and each control stops once its own checks pass, so leaving
	 * txtRbr does not yet require a name.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtBar) {
			KeyListeners.browseNomen(txtBar, application, potvrda);
			return true;
		}
		saEkrana();

		// Tests the raw text, not bar, which saEkrana has already turned into "0".
		if (txtBar.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}

		// Refreshes the list for the article just resolved by saEkrana.
		onShow();

		if (aControl == txtRbr) {
			dodajUslov("ID", nomenid);
			CursorTableModel rs = readTab("nomen");
			boolean result = !rs.isEmpty();
			nomen = result ? rs.getIntAtCol("SIFRA") : 0;
			txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
			txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(nomenid);
			// Suggests the first free number among this article's records only, because the extra
			// where clause filters by NOMENID.
			PrviSlobodanBrojListener.pronadji(txtRbr, txtRbrNatpis, "evidencija_artikala", "SIFRA", " where NOMENID=? ", params);
			KeyListeners.browseNomen(txtRbr, application, potvrda);
			return true;
		}

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtNaziv) {
			return true;
		}

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno " + Nazivi.unijeti(false) + ".");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		return true;
	}

	public void deletePressed(Component aControl) {
		// Re-reads the record so naziv for the prompt and lokacijaDatoteke for brisanje match the
		// stored row.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + naziv + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Target folder per company, article and selected document type
		lokacijaNaServeru = Dodatak.piramida() ? Opcija.opis(Opcija.DODATAKPOPREDUZECU) + (this.getClass().getName().equals("com.pellevex.robno.ui.EvidencijaArtikala") ? "ARTIKLI/" : "") + Procedure.sifra_preduzeca + "_" + nomen + "/" + (radioIzbor1.isSelected() ? "Sertifikati/" : radioIzbor2.isSelected() ? "Analize/" : radioIzbor3.isSelected() ? "MSDS/" : radioIzbor4.isSelected() ? "Ugovori/" : radioIzbor6.isSelected() ? "Specifikacija/" : "Ostalo/") : "";
		File fileDok = new File(lokacijaNaServeru);
		if (!fileDok.exists()) {
			(new File(fileDok.getAbsolutePath())).mkdirs();
		}
		// "izbor" is the report name carried by the open button added in layoutComponents.
		if (aReport.equalsIgnoreCase("izbor")) {
			saEkrana();
			JFileChooser jFileChooser = new JFileChooser();
			int option = jFileChooser.showOpenDialog(new JFrame());
			if (option == JFileChooser.APPROVE_OPTION) {
				// Only remembers the file; nothing is moved or written until upis runs.
				file = jFileChooser.getSelectedFile();
				if (file.exists()) {
					SystemOut.println("Datoteka je ucitana!");
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtNaziv, true);
				}
			}
		}

	}

	public boolean citanje() {
		saEkrana();
		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA", sifra);
		// A record is keyed by the article id and the sequence number together.
		CursorTableModel rs = readTab("evidencija_artikala");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		lokacijaDatoteke = slogPronadjen ? rs.getStringAtCol("LOKACIJA") : "";
		izbor = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
		return slogPronadjen;
	}

	public boolean brisanje() {
		dodajUslov("NOMENID", nomenid);
		dodajUslov("SIFRA", sifra);
		boolean result = deleteTab("evidencija_artikala");
		if (result) {
			// The row is deleted first; if the file cannot be removed this is only logged and the
			// method still returns true.
			File myObj = new File(lokacijaDatoteke);
			if (myObj.delete()) {
				SystemOut.println("Deleted the file: " + myObj.getName());
			} else {
				SystemOut.println("Failed to delete the file.");
			}
		}
		return result;
	}

	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Marking no record found makes naEkran clear the name while the article and number stay,
		// ready for the next entry.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);

	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column indices follow SQL_LIST: 0 article code, 2 sequence number, 4 file path.
		txtBar.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);

		File file = new File(mdlSpisak.getValueAt(aRow, 4).toString());
		try {
			// Desktop.open throws IllegalArgumentException for a missing file and IOException when
			// no application can open it; both end in the same message.
			Desktop.getDesktop().open(file);

		} catch (IOException | IllegalArgumentException e) {
			JOptionPane.showMessageDialog(this, "Datoteka ne postoji! \n Provjerite ponovo!");
			e.printStackTrace();
		}

	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1), row, border, borderGlavni;
		border = createBorderPane();
		borderGlavni = createBorderPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 100));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 100));
		row.add(txtRbr);
		row.add(txtRbrNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv datoteke:", 100));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izaberite datoteku:", 100));
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();

		row = createFlowPane();
		rBtns.add(radioIzbor1);
		rBtns.add(radioIzbor2);
		rBtns.add(radioIzbor3);
		rBtns.add(radioIzbor4);
		// Ostalo is added last, after Specifikacija, so the 3 by 2 grid shows it in the final
		// cell.
		rBtns.add(radioIzbor6);
		rBtns.add(radioIzbor5);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 3, 2));
		border.add(row);

		borderGlavni.add(content, BorderLayout.CENTER);
		borderGlavni.add(border, BorderLayout.WEST);

		aContainer.add(borderGlavni);
	}

	public boolean upis() {
		if (file != null && file.exists()) {
			try {
				// Target name is folder + naziv + original file name with no separator, e.g. naziv
				// "Cert" and file "a.pdf" give folder + "Certa.pdf".
				if (file.renameTo(new File(lokacijaNaServeru + naziv + file.getName()))) {
					SystemOut.println("File is moved successful!");
				} else {
					SystemOut.println("File is failed to move!");
					JOptionPane.showMessageDialog(this, "Datoteka nije premjestena! \n Provjerite ponovo!");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dodajUslov("NOMENID", nomenid);
			dodajUslov("SIFRA", sifra);
			dodajUpis("NAZIV", naziv);
			// The stored path repeats the rename target, so onItemSelect and brisanje find the
			// moved file; the folder comes from the type selected when the file was picked, while
			// VRSTA uses the selection at save time.
			dodajUpis("LOKACIJA", lokacijaNaServeru + naziv + file.getName());
			dodajUpis("VRSTA", radioIzbor1.isSelected() ? 1 : radioIzbor2.isSelected() ? 2 : radioIzbor3.isSelected() ? 3 : radioIzbor4.isSelected() ? 4 : radioIzbor6.isSelected() ? 6 : 5);
			boolean result = insertTab("evidencija_artikala");
			if (result)
				SwingUtil.prikaziObavjestenje(this, "Upis stavke je završen!");
			return result;
		} else {
			JOptionPane.showMessageDialog(this, "Izaberite datoteku!");
			return false;
		}
	}
}
