/*
 * Reads one sheet of an .xls or .xlsx file into a CursorTableModel through POI's WorkbookFactory,
 * which detects the format. Both constructors and XlsRead end in citaj, which walks the chosen
 * rows and appends each non-empty one. vrijednost turns each cell into a Date, Double or String.
 * Any error, including a bad sheet index, is printed and shown to the user, and rows appended
 * before it stay in the model.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.SwingUtil;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Cita list Excel fajla (xlsx) u kursor: svaki red lista od aOdReda do aDoReda (-1 = do kraja)
 * postaje red kursora s celijama od kolone aOdKolone do aDoKolone (bez nje), najvise onoliko
 * koliko kursor ima kolona; nedostajuce vrijednosti su "". Brojevi se citaju kao Double, datumi
 * kao Date, ostalo kao tekst. Prazni redovi se preskacu.
 */
public class XlsxRead {

    /** prvi list fajla */
    public XlsxRead(String aFile, CursorTableModel aData, int aOdReda, int aDoReda, int aOdKolone, int aDoKolone) {
        this(aFile, aData, 0, aOdReda, aDoReda, aOdKolone, aDoKolone);
    }

    public XlsxRead(String aFile, CursorTableModel aData, int aList, int aOdReda, int aDoReda, int aOdKolone, int aDoKolone) {
        citaj(aFile, aData, aList, aOdReda, aDoReda, aOdKolone, aDoKolone);
    }

    /** zajednicko citanje za xls i xlsx (POI prepoznaje format) */
    static void citaj(String aFile, CursorTableModel aData, int aList, int aOdReda, int aDoReda, int aOdKolone, int aDoKolone) {
        // Opens the file read-only with no password, and the try block closes the workbook
        // afterwards.
        try (Workbook workbook = WorkbookFactory.create(new File(aFile), null, true)) {
            Sheet sheet = workbook.getSheetAt(aList);
            DataFormatter formatter = new DataFormatter();
            // Rows are zero-based and aDoReda is inclusive, capped at the last row: aOdReda 1 with
            // aDoReda -1 on a sheet whose last row is 10 reads rows 1 to 10.
            int doReda = aDoReda < 0 ? sheet.getLastRowNum() : Math.min(aDoReda, sheet.getLastRowNum());
            // aDoKolone is exclusive, so columns 2 to 5 give 3 values, capped at the model's
            // column count. If aDoKolone is not above aOdKolone, no cells are read, and every row
            // counts as empty and is skipped.
            int brojKolona = Math.min(aDoKolone - aOdKolone, aData.getColumnCount());
            for (int i = Math.max(0, aOdReda); i <= doReda; i++) {
                Row row = sheet.getRow(i);
                if (row == null)
                    continue;
                Vector<Object> red = new Vector<Object>();
                boolean prazan = true;
                for (int j = 0; j < brojKolona; j++) {
                    Object vrijednost = vrijednost(row.getCell(aOdKolone + j), formatter);
                    if (!"".equals(vrijednost))
                        prazan = false;
                    red.add(vrijednost);
                }
                // Pads short rows with "" so each added row has exactly getColumnCount entries.
                for (int j = red.size(); j < aData.getColumnCount(); j++)
                    red.add("");
                if (!prazan)
                    aData.addRow(red);
            }
        } catch (Exception e) {
            SystemOut.println("Citanje " + aFile + ": " + e);
            SwingUtil.prikaziNeispravanUnos(null, "Greška prilikom čitanja fajla " + aFile + ": " + e.getMessage());
        }
    }

    static Object vrijednost(Cell aCell, DataFormatter aFormatter) {
        if (aCell == null)
            return "";
        // A formula is read by its cached result, the value last calculated, and is not recomputed
        // here.
        CellType tip = aCell.getCellType() == CellType.FORMULA ? aCell.getCachedFormulaResultType() : aCell.getCellType();
        switch (tip) {
        case NUMERIC:
            if (DateUtil.isCellDateFormatted(aCell)) {
                Date datum = aCell.getDateCellValue();
                return datum != null ? datum : "";
            }
            return aCell.getNumericCellValue();
        case BOOLEAN:
            return aCell.getBooleanCellValue() ? "true" : "false";
        case STRING:
            return aCell.getStringCellValue();
        case BLANK:
        case ERROR:
        default:
            // Blank and error cells go through DataFormatter, so an error cell gives its error
            // text, while a formula whose cached result is blank or an error gives "".
            return aCell.getCellType() == CellType.FORMULA ? "" : aFormatter.formatCellValue(aCell);
        }
    }
}
