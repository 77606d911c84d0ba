/*
 * Imports an xlsx sheet of per-store amounts, derives a VAT figure and accounts for each row,
 * shows the rows in the grid, and posts them as journal rows into the "nal" table under the vrsta,
 * nalog and date typed on screen. "Prikaži" reads the file into pom_kartica, and "Knjiženje" posts
 * whatever that model holds, so the import must come first. Both paths are routed through
 * printPressed. Lookup keys and written values are staged with dodajUslov and dodajUpis right
 * before each findCol, readTab, insertTab or deleteTab call. A failed insert stops posting and
 * logs an unsuccessful record to kontrola_prenos.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.event.KeyListeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ImportDragstesPrenosPDV extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 3461800109820739575L;
	private int sklaid;
	private int brojDokumenata;
	private int brojProknjizenihDokumenata;

	/**
	 * Path of the chosen xlsx file, also used as the starting folder of the file dialog; saEkrana
	 * sets it to null when the field is blank.
	 */
	private String lokacija = "C:/"; // nas uvozni fajl
	private int nalog = 0;
	private int vrsta = 0;
	/**
	 * Both dates are read from the same txtDatn field, so DATN, DATD and VALUTA always get the
	 * same date.
	 */
	private java.util.Date datn = null;
	private java.util.Date datd = null;
	
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtNalog;
	private JTextField txtRbr;
	private JTextField txtDatn;
	private JTextField txtLokacija;
	
	/**
	 * Imported rows shown in the grid; posting refuses to run while it is empty.
	 */
	private CursorTableModel pom_kartica;

	public ImportDragstesPrenosPDV(Application aApp) {
		// Height grows with the Procedure.fh factor.
		super(aApp, 380, 240 + (int) (130 * Procedure.fh));
		setTitle("Import Dragstes prenos PDV");
		pack();
	}

	@Override
	protected void initComponents() {
		pom_kartica = new CursorTableModel();
		
		txtVrsta = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT, 16);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(170, Color.black, 16);
		// Pairs the vrsta field with its read-only caption, passing the DOK table and the VRSTAD
		// and OPISD column names.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta,
				txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 16);
		txtNalog.setDocument(new NumberDocument(9));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT, 16);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
		txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtRbr = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT, 16);
		txtRbr.setDocument(new NumberDocument(6));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		
		txtLokacija = SwingUtil.createSelectAllTextField(271, true);
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Prikaži", "prikazi")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new DoActionMreza(this, "Knjiženje", "knjizenje")));
		row.add(SwingUtil.createJLabel(" ", 870));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 130));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		row.add(SwingUtil.createJLabel("Nalog:", 40));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Datum:", 40));
		row.add(txtDatn);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 130));
		row.add(txtLokacija);
		// The location field is preset from Opcije.lprijem each time the centre is laid out.
		txtLokacija.setText(Opcije.lprijem);
		// Icon button with an empty name and report "izbor"; printPressed opens the file chooser
		// for it.
		row.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtVrsta)
			return true;
		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu naloga!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (aControl == txtNalog)
			return true;
		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj naloga!");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}
		if (aControl == txtDatn)
			return true;
		if (aControl == txtLokacija)
			return true;
		return true;
	}

	@Override
	public void saEkrana() {
		// Text that isn't a number becomes 0, which unosIspravanDo treats as missing.
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText(), 0);
		nalog = NumberUtil.strToIntDef(txtNalog.getText(), 0);
		datn = Util.strToDate(txtDatn.getText().trim());
		datd = Util.strToDate(txtDatn.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Full validation runs before any branch, so even the file chooser needs vrsta and nalog
		// filled in.
		if (!unosIspravanDo(null)) {
			return;
		}
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(
					application.getMainFrame(), lokacija, "xlsx");
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
			}
			return;
		}
		// Any name other than "Prikaži" posts; the chooser already returned above.
		if (!aName.equalsIgnoreCase("Prikaži")) {
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			
			if (datn == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
				SwingUtil.setFocusTo(txtDatn, true);
				return;
			}
			//NALOG 
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.fin_vk)
				dodajUslov("VRSTA", vrsta);
			dodajUslov("NALOG", nalog);
			// Reads the highest RED already stored under this document key. If any row exists,
			// nalog_redw exceeds 1 and posting is refused, so only an unused nalog is accepted.
			// For example, a max RED of 4 gives 5, which is refused.
			CursorTableModel rs = findCol("nal", "max(RED)RED");
			int rbr_max = !rs.isEmpty() ? rs.getIntAtCol("RED") : 0;
			int nalog_redw = rbr_max + 1;
			if (nalog_redw > 1) {
				SwingUtil.prikaziNeispravanUnos(this, "Nalog je zauzet!");
				SwingUtil.setFocusTo(txtNalog, true);
				return;
			}
			// Each row with nonzero IZNOS writes a pair: a debit on KONTOD, then a credit on
			// KONTOP, with RED rising by one for each. The first row gets RED 1 and 2, the next
			// RED 3 and 4.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {				
				// stavke s iznosom nula se ne knjize
				if (pom_kartica.getDoubleAtCol(i, "IZNOS") != 0){
					
				String ufif = "";

				//ORGANIZACIONI DEO
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// The SKLADISTE value from the sheet is used as the organisational unit's SIFRA.
				dodajUslov("SIFRA", pom_kartica.getDoubleAtCol(i, "SKLADISTE"));
				rs = readTab("org");
				int orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				//KOMITENT
				int komtid = 0;
				// With kontpred on, account lookups are limited to the current company.
				if (Opcije.kontpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", pom_kartica.getStringAtCol(i, "KONTOD"));
				rs = readTab("kont");
				int kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				if (Opcije.kontpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("KONTO", pom_kartica.getStringAtCol(i, "KONTOP"));
				rs = readTab("kont");
				int kontid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				//MESEC
				dodajUslov("SIFRA", (datn.getMonth() + 1));
				rs = readTab("mesec");
				int mesecidw = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				if (Opcije.fin_vk)
					dodajUslov("VRSTA", vrsta);
				dodajUslov("NALOG", nalog);
				dodajUslov("RED", nalog_redw);
		
				// With fin_vk on, VRSTA is part of the row key; otherwise it is written as a plain
				// value.
				if (!Opcije.fin_vk)
					dodajUpis("VRSTA", vrsta);
				dodajUpis("DATD", datd);
				dodajUpis("DATN", datn);
				dodajUpis("KOMTID", komtid);
				dodajUpis("OPIS", "PREN.REAL.PDV");
				dodajUpis("KONTID", kontid);
				dodajUpis("DUGUJE", pom_kartica.getDoubleAtCol(i, "IZNOS"));
				dodajUpis("POTRAZ", 0.0);
				dodajUpis("VALUTA", datn);
				// RACUN is month-store. March with store 12 gives "3-12".
				dodajUpis("RACUN",(datn.getMonth()+1)+"-"+(int) pom_kartica.getDoubleAtCol(i, "SKLADISTE"));
				dodajUpis("UFIF", ufif);
				dodajUpis("ORGID", orgid);
				dodajUpis("MESECID", mesecidw);
				dodajUpis("PDV_DOD","X");
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		
				Boolean result = insertTab("nal");
				// A failed debit insert stops the loop and logs "N". Pairs inserted for earlier
				// rows stay in place.
				if (!result) {
					SwingUtil.prikaziNeispravanUnos(this,"Nije završeno knjiženje! Provjerite podatke u fajlu!");
					SwingUtil.setFocusTo(txtLokacija, true);
					upisKontrola(false);
					return;
				}
				nalog_redw = nalog_redw + 1;
		
				dodajUslov("SIFRA", Procedure.sifra_preduzeca);
				if (Opcije.fin_vk)
					dodajUslov("VRSTA", vrsta);
				dodajUslov("NALOG", nalog);
				dodajUslov("RED", nalog_redw);
				if (!Opcije.fin_vk)
					dodajUpis("VRSTA", vrsta);
				dodajUpis("DATD", datd);
				dodajUpis("DATN", datn);
				dodajUpis("KOMTID", komtid);
				dodajUpis("OPIS", "PREN.REAL.PDV");
				dodajUpis("KONTID", kontid1);
				dodajUpis("DUGUJE", 0.0);
				dodajUpis("POTRAZ", pom_kartica.getDoubleAtCol(i, "IZNOS"));
				dodajUpis("VALUTA", datn);
				dodajUpis("RACUN",(datn.getMonth()+1)+"-"+(int) pom_kartica.getDoubleAtCol(i, "SKLADISTE"));
				dodajUpis("UFIF", "IF");
				dodajUpis("ORGID", orgid);
				dodajUpis("MESECID", mesecidw);
				dodajUpis("PDV_DOD","X");
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		
				result = insertTab("nal");
				// If the credit fails, the debit just written (RED one lower) is deleted so the
				// pair is not left half-posted. Earlier pairs remain.
				if (!result) {
					dodajUslov("SIFRA", Procedure.sifra_preduzeca);
					if (Opcije.fin_vk)
						dodajUslov("VRSTA", vrsta);
					dodajUslov("NALOG", nalog);
					dodajUslov("RED", nalog_redw - 1);
					deleteTab("nal");
					SwingUtil.prikaziNeispravanUnos(this,
							"Nije završeno knjiženje! Provjerite podatke u fajlu!");
					SwingUtil.setFocusTo(txtLokacija, true);
					upisKontrola(false);
					return;
				}

				nalog_redw = nalog_redw + 1;
			  }
			}
			return;
		}
		if (!unosIspravanDo(aControl))
			return;
		saEkrana();
		if (lokacija != null && lokacija.endsWith(".xlsx")) {		
		} else {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas izaberite fajl za import!");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}		
		// A missing or empty file ends the action without a message.
		File fileIzvod = new File(lokacija);
		if (!fileIzvod.exists() || fileIzvod.length() <= 0) {
			return;
		}
		Vector<String> kolone = new Vector<>();
	
		
		kolone.add("SKLADISTE");		
		kolone.add("POT1330");
		kolone.add("PDV");
		kolone.add("DUG1335");
		kolone.add("IZNOS");
		kolone.add("OPIS");

		pom_kartica = new CursorTableModel(kolone);
		// Fills pom_kartica from the workbook into the six columns listed above, in that order;
		// the two account columns are added afterwards.
		new XlsxRead(lokacija, pom_kartica, 0, 7, -1, 0, 6);
		pom_kartica.addColumn("KONTOD");
		pom_kartica.addColumn("KONTOP");
		
		for (int i=0;i<pom_kartica.getRowCount();i++){
			// The debit account is always 1335.
			pom_kartica.setValueAt("1335", i,"KONTOD");
			
			// The credit account is the first four characters of OPIS when it has more than three.
			// "4731 prodaja" gives "4731"; a shorter or blank OPIS falls back to 4730.
			if (pom_kartica.getStringAtCol(i, "OPIS").trim().length()>3){
				pom_kartica.setValueAt(pom_kartica.getStringAtCol(i, "OPIS").trim().substring(0,4), i, "KONTOP");
			}else{
				pom_kartica.setValueAt("4730", i, "KONTOP");
			}
			
			
			// PDV is POT1330 times 17/117, rounded to 2 places, and IZNOS is PDV minus DUG1335,
			// overwriting any IZNOS read from the file. POT1330 117.00 gives PDV 17.00, and with
			// DUG1335 5.00 that gives IZNOS 12.00. Rows whose IZNOS comes to 0 are skipped when
			// posting.
			pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "POT1330")*17/117,2), i, "PDV");
			pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "PDV")-pom_kartica.getDoubleAtCol(i, "DUG1335"),2), i, "IZNOS");
		}

		configureTable();
	}

	@Override
	protected void configureTable() {
		// Column widths are set only once the model has columns, that is, after an import.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 25, 50, 95);
			SwingUtil.setColumn(tblSpisak, "POT1330", 25, 75, 125);
			SwingUtil.setColumn(tblSpisak, "PDV", 25, 75, 125);
			SwingUtil.setColumn(tblSpisak, "DUG1335", 25, 75, 125);			
			SwingUtil.setColumn(tblSpisak, "OPIS", 25, 75, 125);
			SwingUtil.setColumn(tblSpisak, "KONTOD", 25, 75, 125);
			SwingUtil.setColumn(tblSpisak, "KONTOP", 25, 75, 125);
		}
		super.configureTable();
	}

	@Override
	public void onItemSelect(int row, int column, boolean editMode) {
		if (editMode) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			StringSelection strSel = new StringSelection(pom_kartica
					.getStringAtCol(row, "ARTIKLI"));
			clipboard.setContents(strSel, null);
		}
	}

	/**
	 * Writes one control record describing this import run; USPELO is "D" or "N" from aStatus, and
	 * BROJDOK shows the posted count against the total.
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "IMPORT");
		dodajUpis("APLIKACIJA", "ROBNO");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SKLAID", sklaid);
		dodajUpis("LOKACIJA", lokacija);
		dodajUpis("VRPROM", "RZ");
		dodajUpis("USPELO", aStatus ? "D" : "N");
		dodajUpis("BROJDOK", brojProknjizenihDokumenata + " od "
				+ brojDokumenata);
		insertTab("kontrola_prenos", false);
	}

	@Override
	public void onClose() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", "RZ");
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("BRPREDRAC <> ", 0);
		deleteTab("kontrola");
	}
}
