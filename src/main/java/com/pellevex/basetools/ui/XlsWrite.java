/*
 * Writes a CursorTableModel to a legacy .xls workbook with Apache POI: a header row of column
 * names, then one row per model row, with values converted by XlsxWrite.upisi. The two-argument
 * Write builds its own one-sheet workbook. The other Write overloads and addSheet either start a
 * new workbook or load the existing file, then pass it to snimiList, which adds the sheet, writes
 * the whole file and may open it. snimiList is shared with XlsxWrite, so it takes any POI
 * Workbook. Failures are printed and returned as false.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Snima kursor u stari Excel format (xls); raspored je isti kao kod XlsxWrite.
 */
public class XlsWrite {

    /** snima aData u fajl aFile; vraca false kad snimanje nije uspjelo */
    public static boolean Write(CursorTableModel aData, String aFile) {
        // Both resources close in reverse order, the stream before the workbook, on success and on
        // failure.
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(aFile)) {
            Sheet sheet = workbook.createSheet("Sheet1");
            CellStyle datum = workbook.createCellStyle();
            // One date style is shared by all date cells; in Excel's code "dd.mm.yyyy", mm after
            // dd means month.
            datum.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd.mm.yyyy"));
            Row header = sheet.createRow(0);
            for (int j = 0; j < aData.getColumnCount(); j++)
                header.createCell(j).setCellValue(aData.getColumnName(j));
            for (int i = 0; i < aData.getRowCount(); i++) {
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < aData.getColumnCount(); j++)
                    XlsxWrite.upisi(row.createCell(j), aData.getValueAt(i, j), datum);
            }
            workbook.write(out);
            return true;
        } catch (IOException | RuntimeException e) {
            SystemOut.println("XlsWrite " + aFile + ": " + e);
            return false;
        }
    }

    /** Snima aData u novi fajl aFile; sa aOtvori se fajl zatim otvara. */
    public static boolean Write(CursorTableModel aData, String aFile, boolean aOtvori) {
        return Write(aData, aFile, aOtvori, 0, "Sheet1");
    }

    /** Kao Write, a sa aDodaj list ide u postojeci fajl (addSheet). */
    public static boolean Write(CursorTableModel aData, String aFile, boolean aOtvori, int aIndex, String aList,
            boolean aDodaj) {
        // aDodaj chooses between loading the existing file through addSheet and replacing it with
        // a new workbook.
        return aDodaj ? addSheet(aData, aFile, aOtvori, aIndex, aList) : Write(aData, aFile, aOtvori, aIndex, aList);
    }

    /**
     * Snima aData u novi fajl aFile kao list aList (na mjestu aIndex); sa aOtvori fajl se zatim
     * otvara programom koji sistem ima za xls.
     */
    public static boolean Write(CursorTableModel aData, String aFile, boolean aOtvori, int aIndex, String aList) {
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            return snimiList(workbook, aData, aFile, aOtvori, aIndex, aList);
        } catch (IOException | RuntimeException e) {
            SystemOut.println("XlsWrite " + aFile + ": " + e);
            return false;
        }
    }

    /**
     * Dodaje aData kao list aList (na mjestu aIndex) u postojeci fajl aFile (kog nema: pravi ga);
     * sa aOtvori fajl se zatim otvara.
     */
    public static boolean addSheet(CursorTableModel aData, String aFile, boolean aOtvori, int aIndex, String aList) {
        java.io.File fajl = new java.io.File(aFile);
        // An existing file is parsed as HSSF, so it must already be an .xls workbook; a missing
        // file starts an empty workbook.
        try (HSSFWorkbook workbook = fajl.exists() ? new HSSFWorkbook(new java.io.FileInputStream(fajl)) : new HSSFWorkbook()) {
            return snimiList(workbook, aData, aFile, aOtvori, aIndex, aList);
        } catch (IOException | RuntimeException e) {
            SystemOut.println("XlsWrite " + aFile + ": " + e);
            return false;
        }
    }

    /**
     * Adds aData as a new sheet, then writes the complete workbook to aFile. Write errors
     * propagate to the caller, which reports them.
     */
    static boolean snimiList(org.apache.poi.ss.usermodel.Workbook aWorkbook, CursorTableModel aData, String aFile, boolean aOtvori,
            int aIndex, String aList) throws IOException {
        // A null or blank name becomes "Sheet" plus aIndex + 1, so aIndex 0 gives Sheet1.
        // createSafeSheetName replaces characters Excel forbids and keeps the 31-character limit.
        String naziv = org.apache.poi.ss.util.WorkbookUtil.createSafeSheetName(aList == null || aList.trim().isEmpty() ? "Sheet" + (aIndex + 1) : aList.trim());
        String osnova = naziv;
        // Duplicate names get a numeric suffix, and the base is cut so the result still fits 31
        // characters: if Data exists, Data 2 is tried, then Data 3.
        for (int k = 2; aWorkbook.getSheet(naziv) != null; k++) {
            String sufiks = " " + k;
            naziv = org.apache.poi.ss.util.WorkbookUtil.createSafeSheetName(
                    osnova.substring(0, Math.min(osnova.length(), 31 - sufiks.length())) + sufiks);
        }
        Sheet sheet = aWorkbook.createSheet(naziv);
        // The new sheet is created last and moved to aIndex only when that is a valid position; a
        // negative or too large index leaves it at the end.
        if (aIndex >= 0 && aIndex < aWorkbook.getNumberOfSheets()) {
            aWorkbook.setSheetOrder(naziv, aIndex);
        }
        CellStyle datum = aWorkbook.createCellStyle();
        datum.setDataFormat(aWorkbook.getCreationHelper().createDataFormat().getFormat("dd.mm.yyyy"));
        Row header = sheet.createRow(0);
        for (int j = 0; j < aData.getColumnCount(); j++)
            header.createCell(j).setCellValue(aData.getColumnName(j));
        for (int i = 0; i < aData.getRowCount(); i++) {
            Row row = sheet.createRow(i + 1);
            for (int j = 0; j < aData.getColumnCount(); j++)
                XlsxWrite.upisi(row.createCell(j), aData.getValueAt(i, j), datum);
        }
        try (OutputStream out = new FileOutputStream(aFile)) {
            aWorkbook.write(out);
        }
        // Opening needs a desktop that supports the OPEN action; otherwise the file is only saved.
        // An opening failure is printed, and the method still returns true.
        if (aOtvori && !java.awt.GraphicsEnvironment.isHeadless() && java.awt.Desktop.isDesktopSupported()
                && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN)) {
            try {
                java.awt.Desktop.getDesktop().open(new java.io.File(aFile));
            } catch (IOException e) {
                SystemOut.println("XlsWrite: " + aFile + " se ne moze otvoriti: " + e);
            }
        }
        return true;
    }

    /** upisuje datum u celiju, prikazan kao dd.mm.yyyy (null ostavlja celiju praznu) */
    public static void writeToCell(java.util.Date aDatum, Cell aCell) {
        if (aDatum == null)
            return;
        aCell.setCellValue(aDatum);
        // Sets only the data format; CellUtil reuses or creates a matching style instead of
        // changing a style that other cells share.
        org.apache.poi.ss.util.CellUtil.setCellStyleProperty(aCell, org.apache.poi.ss.util.CellUtil.DATA_FORMAT,
                aCell.getSheet().getWorkbook().getCreationHelper().createDataFormat().getFormat("dd.mm.yyyy"));
    }

    /** upisuje tekst u celiju */
    public static void writeToCell(String aText, Cell aCell) {
        // Null is written as an empty string, which gives a string cell rather than a blank one.
        aCell.setCellValue(aText != null ? aText : "");
    }
}
