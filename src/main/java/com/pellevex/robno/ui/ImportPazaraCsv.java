/*
 * A Swing form that imports a semicolon-separated CSV of sales lines into a warehouse document.
 * Picking a file (action "izbor") can fill the document number and date from the file name.
 * "Prikaži" reads the file into pom_kartica, adds item name, ids and prices looked up per item
 * code, and shows the rows. "Knjiženje" then writes one header to "promet" and one line per usable
 * row to "promets", and logs the outcome in "kontrola_prenos". Conditions and values are queued
 * with dodajUslov and dodajUpis just before each readTab, findCol, insertTab or deleteTab call,
 * and saEkrana refreshes skla, dok, dpo and lokacija from the fields before each check.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;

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

public class ImportPazaraCsv extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 3461800109820739575L;
	/**
	 * Warehouse code as typed; sklaid is its database ID, looked up in printPressed by company and
	 * code, and is 0 when no warehouse matches.
	 */
	private int skla;
	private int sklaid;
	/**
	 * Company year from Procedure; it is used as a GODINA condition only when Opcije.viseGodina is
	 * set.
	 */
	private int godina = 0;
	/**
	 * Document number parsed as an int from txtDok; 0 means it is missing and fails validation.
	 */
	private double dok;
	/**
	 * Total rows loaded versus rows actually inserted; both go into the control log as "posted od
	 * total".
	 */
	private int brojDokumenata;
	private int brojProknjizenihDokumenata;

	/**
	 * Starting folder for the file dialog, later the chosen path with forward slashes; null when
	 * the field is blank.
	 */
	private String lokacija = "C:/";
	/**
	 * Reset to 31.12.9999 and 01.01.0001 before posting, so the first comparison with dpo replaces
	 * both.
	 */
	private Date datumOd = null;
	private Date datumDo = null;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtLokacija;

	private JTextField txtDok;
	private JTextField txtDpo;

	private Date dpo = null;

	/**
	 * Imported rows; it starts as an empty model, so posting before "Prikaži" is rejected.
	 */
	private CursorTableModel pom_kartica;

	public ImportPazaraCsv(Application aApp) {
		super(aApp, 380, 240 + (int) (130 * Procedure.fh));
		setTitle("Import podataka");
		godina = Procedure.godina_preduzeca;
		pack();
	}

	protected void initComponents(){

		pom_kartica = new CursorTableModel();

		// The two NazivPoKljucuListener instances fill the warehouse name and type from SKLA on
		// focus change; an empty name later marks the code as invalid.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(209);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtLokacija = SwingUtil.createSelectAllTextField(271, true);
		txtLokacija.setDocument(new StringDocument(400));
		txtLokacija.addFocusListener(new ProveraUnosaListener(this));

		// Document number and date are read-only and are filled only from the file name chosen in
		// "izbor".
		txtDok = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDpo = SwingUtil.createReadOnlyTextField(70);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsEast(Container aContainer){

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

	protected void layoutComponentsWest(Container aContainer){
	}

	protected void layoutComponentsCenter(Container aContainer){

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 130));
		row.add(txtLokacija);
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 130));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 130));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum :", 55));
		row.add(txtDpo);
		content.add(row);

		aContainer.add(content);

	}

	/**
	 * Leaving the location or warehouse field is always allowed. Other controls require a nonzero
	 * warehouse code whose name was found; txtDok stops there, and every other control also needs
	 * a nonzero dok.
	 */
	public boolean unosIspravanDo(Component aControl){
		saEkrana();
		if (aControl == txtLokacija)
			return true;
		if (aControl == txtSifras)
			return true;
		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (skla != 0 && txtSifrasNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtDok)
			return true;
		
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite dokument!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		return true;
	}

	public void saEkrana(){
		// A nonzero result from strToIntDef alone does not prove the warehouse exists, which is
		// why the resolved name is checked as well.
		skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText(), 0);
		dpo = Util.strToDate(txtDpo.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	public void naEkran(){
	}

	public boolean citanje(){

		return false;
	}

	public boolean upis(){

		return false;
	}

	public boolean brisanje(){

		return false;
	}

	public void printPressed(Component aControl, String aName, String aReport){
		
		
		saEkrana();
		
		// The warehouse ID is resolved on every action before branching, so import and posting
		// both use the code currently on screen.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "csv");
			if (ifd.execute()){
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				saEkrana();
				// Document number and date (yyyyMMdd) are taken from the file name, between the second and third "_"
				String imeFajla = lokacija.substring(lokacija.lastIndexOf("/") + 1);
				// split with -1 keeps empty parts, so more than three parts guarantees at least
				// three underscores. For example, "a_b_12345678_c.csv" becomes "b_12345678_c.csv",
				// then "12345678_c.csv", then "12345678". That is eight characters, so dok is
				// 12345678 and the date text is "78.56.1234".
				if (imeFajla.split("_", -1).length > 3) {
					String pom_datum = imeFajla.substring(imeFajla.indexOf("_") + 1);
					pom_datum = pom_datum.substring(pom_datum.indexOf("_") + 1);
					pom_datum = pom_datum.substring(0, pom_datum.indexOf("_"));
					if (pom_datum.length() == 8) {
						txtDok.setText(pom_datum);
						txtDpo.setText(pom_datum.substring(6) + "." + pom_datum.substring(4, 6) + "." + pom_datum.substring(0, 4));
					}
				}
			}
			// Choosing a file never continues into import or posting.
			return;
		}
		
		
		
		if (aName.equalsIgnoreCase("Prikaži")) {
			if (!unosIspravanDo(aControl))
				return;
			saEkrana();
			// The path must end in lowercase ".csv"; a blank field gives null and is rejected here
			// too.
			if (lokacija == null || !lokacija.endsWith(".csv")) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas izaberite fajl za import!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			File fileIzvod = new File(lokacija);
			// A missing or zero-length file ends the action without a message.
			if (!fileIzvod.exists() || fileIzvod.length() == 0) {
				return;
			}
			// These five columns are the ones FileRead fills from each ";"-separated line.
			Vector<String> kolone = new Vector<String>();
			kolone.add("SIFRA");
			kolone.add("KOL");
			kolone.add("MALCEN");
			kolone.add("IZNMALD");
			kolone.add("IZPDV");
			pom_kartica = new CursorTableModel(kolone);
			fileIzvod.setExecutable(true);
			fileIzvod.setWritable(true);
			FileRead.readFile(pom_kartica, lokacija, ";");
			// The extra columns start empty and are filled row by row below.
			pom_kartica.addColumn("NAZIV");
			pom_kartica.addColumn("NOMENID");
			pom_kartica.addColumn("POREZID");
			pom_kartica.addColumn("NCIJENA");
			pom_kartica.addColumn("PCIJENA");
			pom_kartica.addColumn("KONTROLA");
			// Each row's quantity and amount are rounded to 2 places and its price to 3. An item
			// code not found in "nomen" leaves an empty name and 0 ids, and posting later skips
			// that row.
			for (int i=0;i<pom_kartica.getRowCount();i++) {
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "KOL"), 2), i, "KOL");
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MALCEN"), 3), i, "MALCEN");
				pom_kartica.setValueAt(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNMALD"), 2), i, "IZNMALD");
				pom_kartica.setValueAt(1, i, "KONTROLA");
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pom_kartica.getStringAtCol(i, "SIFRA"));
				rs = readTab("nomen");
				String naziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
				int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				int porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
				pom_kartica.setValueAt(naziv, i, "NAZIV");
				pom_kartica.setValueAt(nomenid, i, "NOMENID");
				pom_kartica.setValueAt(porezid, i, "POREZID");
				// cenaNomen leaves its result in Procedure's static pom_ fields, so they must be
				// read right after this call and before the next row's lookup.
				Procedure.cenaNomen(nomenid, sklaid, godina, "M");
				double nabcena = Procedure.pom_nabavna_cena;
				double malcen = Procedure.pom_prodajna_cena;
				pom_kartica.setValueAt(nabcena, i, "NCIJENA");
				pom_kartica.setValueAt(malcen, i, "PCIJENA");
	
			}
			configureTable();
		} else {
			// Any action other than "izbor" or "Prikaži" posts the loaded rows.
			if (pom_kartica.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, prvo importujte fajl!");
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			if (!unosIspravanDo(aControl))
				return;
			if (dpo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Molimo vas unesite datum!");
				SwingUtil.setFocusTo(txtDpo, true);
				return;
			}
			
			datumOd = Util.strToDate("31.12.9999");
			datumDo = Util.strToDate("01.01.0001");
			brojDokumenata = pom_kartica.getRowCount();
			brojProknjizenihDokumenata = 0;
			String vrprom = "GR";
			
			// If a header with the same warehouse, type "GR", year and number already exists,
			// posting stops silently, so the same document is not written twice.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", vrprom);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("DOK", dok);
			rs = readTab("promet");
			if (!rs.isEmpty())
				return;
			// The same key is set again for the insert, with dpo written as DPO, DPOR and VALUTA.
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);
			dodajUpis("DPO", dpo);
			dodajUpis("DPOR", dpo);
			dodajUpis("VALUTA", dpo);
			boolean result = insertTab("promet");
			
			// If the header insert fails, nothing else is written and a failed attempt is logged.
			if (!result) {
		        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
			    SwingUtil.setFocusTo(txtSifras, true);
			    upisKontrola(false);
			    return;
			}
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);
			// The new header's ID is read back by the same key so that the lines can refer to it.
			rs = findCol("promet", "ID");
			result = !rs.isEmpty();
			if (!result) {
			    return;
			}
			int prometid = result ? rs.getIntAtCol("ID") : 0;

			// There is one date per document, so after this step both ends of the range equal dpo.
			if (dpo.before(datumOd))
				datumOd = dpo;
			if (dpo.after(datumDo))
				datumDo = dpo;

			
			// Worked example: NCIJENA 2.5 and KOL 4 give nabiznos 10.00. With IZNMALD 15 and IZPDV
			// 2.18, the margin is 15 - 2.18 - 10 = 2.82. With no cost price, nabiznos becomes 15
			// and the margin becomes -2.18.
			for (int i=0;i<pom_kartica.getRowCount();i++) {
				double nabiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "NCIJENA") * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
				double nabcen = pom_kartica.getDoubleAtCol(i, "NCIJENA");
				double malcen = pom_kartica.getDoubleAtCol(i, "MALCEN");
				// The PDV rate is written as 17.0 for every line, independent of the POREZID
				// stored alongside it.
				double pdv = 17.0;
				double prodiznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZNMALD"), 2);
				double izpdv = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "IZPDV"), 2);
				if (nabiznos == 0) //Ukoliko uneseno, ima prednost
					nabiznos = prodiznos;
				
				double iznmarze = prodiznos - izpdv - nabiznos;
				// procmarze is never changed from 0 and is stored as RAZCEN.
				double procmarze = 0;
	
				// Rows with an unknown item or a zero retail price are skipped and not counted.
				// RBR follows the file row, so skipped rows leave gaps in the numbering.
				if (pom_kartica.getIntAtCol(i, "NOMENID")!=0  && malcen!=0) {
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", i+1);
					dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
					dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
					dodajUpis("FAKTCEN", nabcen);
					dodajUpis("IZNFAKT", nabiznos);
					dodajUpis("RAZCEN", procmarze);
					dodajUpis("IZNRAZD", iznmarze);
					dodajUpis("MALCEN", malcen);
					dodajUpis("IZNMALD", prodiznos);
					dodajUpis("NABCEN", nabcen);
					dodajUpis("IZND", nabiznos);
					dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
					dodajUpis("PDV", pdv);
					dodajUpis("IZPDV", izpdv);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					result = insertTab("promets");
					// The header and the lines written so far are deleted, so the file can be
					// posted again. The control log records the failed import.
					if (!result) {
						dodajUslov("PROMETID", prometid);
						deleteTab("promets");
						dodajUslov("ID", prometid);
						deleteTab("promet");
				        SwingUtil.prikaziNeispravanUnos(this, "Nije završeno knjiženje! Provjerite podatke u fajlu!");
					    SwingUtil.setFocusTo(txtSifras, true);
					    upisKontrola(false);
					    return;
					}
					// Only inserted lines are counted; brojDokumenata still holds all loaded rows.
					brojProknjizenihDokumenata++;
				}
			} //For
			SystemOut.println("brojProknjizenihDokumenata="+brojProknjizenihDokumenata);
			SystemOut.println("brojProknjizenihDokumenata="+brojProknjizenihDokumenata);
			// Success is logged even if every row was skipped, in which case the log shows "0 od
			// n".
			upisKontrola(true);
            SwingUtil.prikaziObavjestenje(this, "Prijem je uspješno završen!");
		}

	}

	@Override
    protected void configureTable() {
	    // Before the first import the model has no columns, so only the base configuration runs.
	    if (pom_kartica.getColumnCount() != 0) {

			getTable().setModel(pom_kartica);
			// The indices 6, 10 and 1 are positions in pom_kartica's column order, so adding or
			// reordering columns above shifts what they point to.
			getTable(6, 10, 1).setModel(pom_kartica);

			ColRowRender render = (ColRowRender)tblSpisak.getDefaultRenderer(Double.class);
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, 10, 1); 

			SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 75, 175);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 25, 175, 295);
			SwingUtil.setColumn(tblSpisak, "KOL", 35, 75, 105);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 35, 75, 105);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", 35, 75, 105);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 35, 75, 105);
			// Zero widths hide the id, control and retail-price helper columns while keeping them
			// in the model.
			SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KONTROLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NCIJENA", 35, 75, 105);
			SwingUtil.setColumn(tblSpisak, "PCIJENA", 0, 0, 0);
			
		}

	    super.configureTable();
    }

	public void onItemSelect(int row, int column, boolean editMode) {

	    if (editMode) {
		    Toolkit toolkit = Toolkit.getDefaultToolkit();
		    Clipboard clipboard = toolkit.getSystemClipboard();
		    StringSelection strSel = new StringSelection(pom_kartica.getStringAtCol(row, "ARTIKLI"));
		    clipboard.setContents(strSel, null);
	    }

    }
	
	public void onClose() {
    }

	/**
	 * Writes one row to "kontrola_prenos" per posting attempt, recording the user, computer, time,
	 * warehouse, file, date range, "D" or "N" for the outcome and the "posted od total" count. For
	 * example, 7 of 9 rows inserted gives "7 od 9".
	 */
	private void upisKontrola(boolean aStatus) {
		dodajUpis("OZNAKA", "IMPORT");
		dodajUpis("APLIKACIJA", "ROBNO");
		dodajUpis("KORISNIK", Procedure.kor_javna);
		dodajUpis("RACUNAR", Procedure.computername);
		dodajUpis("VREME", new Date());
		dodajUpis("SKLAID", sklaid);
		dodajUpis("LOKACIJA", lokacija);
		dodajUpis("VRPROM", "GR");
		dodajUpis("DATUMOD", datumOd);
		dodajUpis("DATUMDO", datumDo);
		dodajUpis("USPELO", aStatus ? "D" :"N");
		dodajUpis("BROJDOK", brojProknjizenihDokumenata + " od " + brojDokumenata);
		insertTab("kontrola_prenos", false);
	}

}
