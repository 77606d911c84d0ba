/*
 * Collects a warehouse code and an order number in a Swing form, checks them, and writes the
 * order's item lines to an .xls workbook that is then opened. printPressed validates through
 * unosIspravanDo and reads the fields through saEkrana. It then looks up the warehouse ID and the
 * predrac header, keeping RACUN and DPO in fields. Finally it runs a join query and hands the
 * cursor to kreirajExcel. kreirajExcel reads racun and dpo for its heading rows, so they must be
 * set by printPressed before it runs.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;

public class PiramidaPorudzbeExcel extends IzvjestajFrame {
	
	private JTextField txtSifras, txtSifrasNatpis, txtBrojPorudzbe;
	
	/**
	 * Filled by saEkrana; empty or non-numeric input becomes 0, which unosIspravanDo treats as
	 * missing.
	 */
	private int sifras = 0;
	private int brojPorudzbe = 0;
	/**
	 * racun and dpo come from the matching predrac row in printPressed; they stay "" and null when
	 * no row matches, and feed the first two sheet rows.
	 */
	private String racun = "";
	private Date dpo;
	
	
	private static final long serialVersionUID = 1L;

	public PiramidaPorudzbeExcel(Application aApp){
        super(aApp);
        setTitle("Nabavka - export u EXCEL");
        pack();
	}
	
	protected void initComponents()
	{
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis	= SwingUtil.createReadOnlyTextField(250);

		// The read-only label given here is the one unosIspravanDo later checks for text, so the
		// warehouse code only passes once this listener has put a name in it.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		// The browse list is limited with a WHERE on SIFRAP equal to the current company code, the
		// same condition printPressed adds before reading skla.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{ "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		
		txtBrojPorudzbe = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtBrojPorudzbe.addFocusListener(new ProveraUnosaListener(this));
		txtBrojPorudzbe.setDocument(new NumberDocument(9));
		
	}
	
	/**
	 * Nothing is placed in the west or east areas; the form uses only north and south.
	 */
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	protected void layoutComponentsEast(Container aContainer) {
	}
	
	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content = createGridPane(1, 0);
		// printPressed exports only when its report name equals "nastavi" ignoring case, the
		// string given to this action.
		content.add(createButton(new DoAction(this, "Export u EXCEL", "nastavi")));
        aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Porudžbenica br:", 80));
        row.add(txtBrojPorudzbe);
        content.add(row);
        aContainer.add(content);
	}
	
	@Override
	public void saEkrana()
	{
	   // Both fields are re-read on every call, so validation and export always see the current
	   // text.
	   sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
	   
	   brojPorudzbe = NumberUtil.strToIntDef(txtBrojPorudzbe.getText().trim(), 0);
	   SystemOut.println("brojPorudzbe " + brojPorudzbe);
	}

	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Validation is run as for the last control, so every field is checked before any query.
		if(!unosIspravanDo(aControl)) return;
		
		saEkrana();
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// If no warehouse row matches, sklaid is 0 and is still used as a condition and as the
		// first query parameter.
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SKLAID", sklaid);
		
		dodajUslov("VRPROM", "PO");
		dodajUslov("DOK", brojPorudzbe);
		
		CursorTableModel rs2 = readTab("predrac");
		boolean result2 = !rs2.isEmpty();
		// racun and dpo are read from the first matching row only.
		racun = result2 ? rs2.getStringAtCol("RACUN") : "";
		dpo = result2 ? rs2.getDateAtCol("DPO") : null;
		SystemOut.println("RACUN: "+racun + " Dpo: "+dpo);
		// The order follows the three placeholders: SKLAID, then P.DOK for PO rows, then
		// PS.BROJ_PORUDZBENICE for ZN rows, which is why the order number is added twice.
		ArrayList<Object> parameters = new ArrayList<>();
	    parameters.add(sklaid);
	    parameters.add(brojPorudzbe);
	    parameters.add(brojPorudzbe);
		if(aReport.equalsIgnoreCase("nastavi")) {
			// VRPROM picks which quantity column gets PS.KOL, with the other set to 0, and DOK is
			// kept only for ZN rows. TRAJANJE_ISPORUKE counts days from DPO to DATUM_ISPORUKE; for
			// example, a delivery 12 days after DPO gives 12, and the 0001-01-01 placeholder gives
			// 0. Ordering by N.SIFRA then VRPROM puts each product's PO rows before its ZN rows,
			// which kreirajExcel relies on.
			String sql_PO = "SELECT P.VRPROM, N.SIFRA, IF(P.VRPROM = 'ZN', P.DOK, 0) AS DOK, N.NAZIV, IF(P.VRPROM = 'PO', PS.KOL, 0) AS KOLICINA_TREB, IF(P.VRPROM = 'ZN', PS.KOL, 0) AS KOLICINA_ISPO, P.RACUN, P.DPO AS DATUM_DOSTAVE, PS.DATUM_UTOVARA, PS.DATUM_ISPORUKE, IF (PS.DATUM_ISPORUKE <> '0001-01-01', DATEDIFF(PS.DATUM_ISPORUKE, P.DPO), 0) AS TRAJANJE_ISPORUKE, "
					+ "(P.DPO) AS DATUM_UTOV_DOBAVLJACA, (P.VALUTA) AS PLANIRANO_VREME FROM predrac AS P LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID"
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE SKLAID = ? AND IF(P.VRPROM = 'PO', P.DOK = ?, IF(P.VRPROM = 'ZN', PS.BROJ_PORUDZBENICE = ?, P.DOK = -1)) ORDER BY N.SIFRA, P.VRPROM";
			SystemOut.println("NASTAVI... " + sql_PO);
	    	CursorTableModel c_porudzbenice = DataCollector.vratiKursorZa(sql_PO, parameters);
	    	
	    	kreirajExcel(c_porudzbenice);
		}
		
	}
	/**
	 * Builds the workbook from the cursor in its query order, keeping per-product totals between
	 * rows, then saves it and opens it.
	 */
	private void kreirajExcel(CursorTableModel aCursor) {
		
		// Relative to the working directory, so each run overwrites the same file.
		String outputFile = "./PorudzbeIzvjestaj.xls";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			// These carry state from one cursor row to the next: the running balance, the previous
			// product code and the last PO loading date.
			double saldoKolicina = 0;
			int sifraProizvodaPrethodna = 0;
			Date datumUtovaraPO = null;
			int razlikadanaDatumUtovara = 0;
			//workbook object
			HSSFWorkbook wb = new HSSFWorkbook();
		    //spreadsheet object
			HSSFSheet sheet = wb.createSheet();
			//creating a row object
			HSSFRow row;
			//column headers to be written
			ArrayList<String> zaglavljeKolona = new ArrayList<String>();
			//pupunjavamo nazive kolona
			zaglavljeKolona.add("Šifra");
			zaglavljeKolona.add("Broj naloga za prijem");
			zaglavljeKolona.add("Vrsta / tip");
			zaglavljeKolona.add("Trebovana količina");
			zaglavljeKolona.add("Isporučena količina");
			zaglavljeKolona.add("Razlika");
			zaglavljeKolona.add("Broj fakture");
			zaglavljeKolona.add("Zahtevani datum utovara");
			zaglavljeKolona.add("Datum isporuke");
			zaglavljeKolona.add("Trajanje isporuke u danima");
			zaglavljeKolona.add("Kašnjenje");
			zaglavljeKolona.add("Datum utovara kod dobavljača");
			zaglavljeKolona.add("Planirano vreme dolaska");
			zaglavljeKolona.add("Status");
			//first row
			row = sheet.createRow((short)0);
			XlsWrite.writeToCell("Broj porudžbenice: " + racun, row.createCell((short) 0));
			//second row
			row = sheet.createRow((short)1);
			XlsWrite.writeToCell("Datum dostave: " + Util.formatDate(dpo), row.createCell((short) 0));
			//creating a defined row, which column name can be put in the spreadsheet
			//4th row
			row = sheet.createRow((short)3);
			for(int i=0; i<zaglavljeKolona.size();i++){
				HSSFCell cell = row.createCell( (short) i);
				XlsWrite.writeToCell(zaglavljeKolona.get(i), cell);
			}
			// punimo redove
			for (int i=0; i<aCursor.getRowCount();i++) {
				String vrstaPromjene = (!aCursor.isEmpty() ? aCursor.getStringAtCol(i, "VRPROM") : "");
				int sifraProizvoda = (!aCursor.isEmpty() ? aCursor.getIntAtCol(i, "SIFRA") : 0);
				int brojNalogaPrijem = (!aCursor.isEmpty() ? aCursor.getIntAtCol(i, "DOK") : 0);
				String nazivProizvoda = (!aCursor.isEmpty() ? aCursor.getStringAtCol(i, "NAZIV") : "");
				double trebovanaKolicina = (!aCursor.isEmpty() ? aCursor.getDoubleAtCol(i, "KOLICINA_TREB") : 0d);
				double isporucenaKolicina = (!aCursor.isEmpty() ? aCursor.getDoubleAtCol(i, "KOLICINA_ISPO") : 0d);
				String brojFakture = (!aCursor.isEmpty() ? aCursor.getStringAtCol(i, "RACUN") : "");
				String datumUtovara = formatter.format(!aCursor.isEmpty() ? aCursor.getDateAtCol(i, "DATUM_UTOVARA") : "");
				String datumIsporuke = formatter.format(!aCursor.isEmpty() ? aCursor.getDateAtCol(i, "DATUM_ISPORUKE") : "");
				int trajanjeIsporuke = (!aCursor.isEmpty() ? aCursor.getIntAtCol(i, "TRAJANJE_ISPORUKE") : 0);
				// Supplier loading date and planned arrival are filled only for ZN rows; other
				// rows get empty text.
				String datumUtovaraKodDobavljaca = vrstaPromjene.equals("ZN") ? formatter.format(!aCursor.isEmpty() ? aCursor.getDateAtCol(i, "DATUM_UTOV_DOBAVLJACA") : "") : "";
				String planiranoVremeDolaska = vrstaPromjene.equals("ZN") ? formatter.format(!aCursor.isEmpty() ? aCursor.getDateAtCol(i, "PLANIRANO_VREME") : "") : "";
				//prazan datum (0001-01-01) prikazujemo kao prazno polje
				if (datumUtovara.equals("01/01/0001"))
					datumUtovara = "";
				if (datumIsporuke.equals("01/01/0001"))
					datumIsporuke = "";
				//resetujemo cumulativnu kolicinu za novi proizvod
				if (i > 0 && sifraProizvodaPrethodna != sifraProizvoda) {
					saldoKolicina = 0d;
				}
				//izracunaj saldo kolicina
				saldoKolicina += trebovanaKolicina - isporucenaKolicina;
					
				//we are filling up the consecutive rows
				row = sheet.createRow((short)(i+4));
				
				XlsWrite.writeToCell(sifraProizvoda+"", row.createCell((short) 0));
				XlsWrite.writeToCell(brojNalogaPrijem != 0 ? brojNalogaPrijem+"" : "", row.createCell((short) 1));
				XlsWrite.writeToCell(nazivProizvoda, row.createCell((short) 2));
				// Quantities are stored as numeric cells rather than through writeToCell, so they
				// stay numbers in the sheet.
				row.createCell((short) 3).setCellType(CellType.NUMERIC);
				row.getCell((short) 3).setCellValue(trebovanaKolicina);
				row.createCell((short) 4).setCellType(CellType.NUMERIC);
				row.getCell((short) 4).setCellValue(isporucenaKolicina);
				// Example for one product: a PO row 100/0 gives 100, a ZN row 0/60 gives 40, and a
				// ZN row 0/40 gives 0; the next product starts again from 0.
				row.createCell((short) 5).setCellType(CellType.NUMERIC);
				row.getCell((short) 5).setCellValue(saldoKolicina);
				XlsWrite.writeToCell(brojFakture, row.createCell((short) 6));
				XlsWrite.writeToCell(datumUtovara, row.createCell((short) 7));
				XlsWrite.writeToCell(datumIsporuke, row.createCell((short) 8));
				// The duration in days is written as text, as the delay column is.
				XlsWrite.writeToCell(trajanjeIsporuke+"", row.createCell((short) 9));
				// kolonu kašnjenja uradi ako je ZN, u suprotnom stavi da je razlika 0
				if (vrstaPromjene.equals("ZN")) {
					Date datumUtovaraZN = (!aCursor.isEmpty() ? aCursor.getDateAtCol(i, "DATUM_UTOV_DOBAVLJACA") : null);
					// datumUtovaraPO holds DATUM_UTOVARA from the product's PO row, which sorts
					// before its ZN rows.
					razlikadanaDatumUtovara = Procedure.brojDanaOdDo(datumUtovaraPO, datumUtovaraZN);
					SystemOut.println(vrstaPromjene + " - " + datumUtovaraPO + " - "+ datumUtovaraZN + " - "+razlikadanaDatumUtovara);
				} else 
					razlikadanaDatumUtovara = 0;
				
				// Rows other than ZN always show 0 here.
				XlsWrite.writeToCell(razlikadanaDatumUtovara+"", row.createCell((short) 10));
				XlsWrite.writeToCell(datumUtovaraKodDobavljaca, row.createCell((short) 11));
				XlsWrite.writeToCell(planiranoVremeDolaska, row.createCell((short) 12));
				// Stored after writing so the next row can detect a change of product and reset
				// the balance.
				sifraProizvodaPrethodna = sifraProizvoda;
				// Only PO rows set this, so every following ZN row of the product compares
				// against it.
				if (vrstaPromjene.equals("PO"))
					datumUtovaraPO = (!aCursor.isEmpty() ? aCursor.getDateAtCol(i, "DATUM_UTOVARA") : null);
				SystemOut.println(sifraProizvoda);
				SystemOut.println(vrstaPromjene + " - "+ datumUtovaraPO);
			}
			//autosize columns
			for(int j=0; j<zaglavljeKolona.size();j++){
				// Sizes columns 1 through 14 to their content; column 0 keeps its default width.
				sheet.autoSizeColumn((short)(j+1));
			}
			
		    // The stream is flushed and closed before the file is opened for viewing.
		    FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			//utilising absolute path to be on safe side
			File _xlsfile = new File(outputFile);
			// Replacing "\.\" with "\" drops the "." segment that "./" leaves in a
			// backslash-separated absolute path; paths with other separators are unchanged.
			File xlsfile = new File(_xlsfile.getAbsolutePath().replace("\\.\\", "\\"));
			if (xlsfile.exists()) {
				// The file is opened only if it exists after writing.
				UnosFrame.application.showFile(xlsfile);
			}
			SystemOut.println("File Created ..");//just displays log on the console
		} catch (Exception e) {
			// Any failure while building or writing is printed and shown to the user, and no file is opened.
			System.err.println("Puče!!!! xlCreate() : " + e);
			JOptionPane.showMessageDialog(null, "Greška pri kreiranju Excel fajla: " + e, "Export u EXCEL", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Checks only the fields before the given control. Leaving txtSifras checks nothing, leaving
	 * txtBrojPorudzbe checks the warehouse, and any other control also checks the order number.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		
		if(aControl == txtSifras) return true;
		
		saEkrana();
		
		if(sifras == 0)
		{
		   SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
		   SwingUtil.setFocusTo(txtSifras, true);
		   return false;
		}

		// An empty label means the name lookup found no warehouse for the code entered.
		if(txtSifrasNatpis.getText().length() == 0)
		{
		   SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
		   SwingUtil.setFocusTo(txtSifras, true);
		   return false;
		}
		
		if(aControl == txtBrojPorudzbe) return true;
		
		// An order number of 0, whether empty or unparsable, is refused.
		if (brojPorudzbe == 0)
		{
		  SwingUtil.prikaziNeispravanUnos(this, "Unesite broj porudzbe.");
		  SwingUtil.setFocusTo(txtBrojPorudzbe, true);
		  return false;
		}
		
		return true;
	}

}
