package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Snima kursor u Excel (xlsx): prvi red su nazivi kolona, zatim po jedan red za svaki red
 * kursora. Brojevi se pisu kao brojevi, datumi kao datumi, ostalo kao tekst.
 */
public class XlsxWrite {

    /** snima aData u fajl aFile (postojeci se zamjenjuje); vraca false kad snimanje nije uspjelo */
    public static boolean Write(CursorTableModel aData, String aFile) {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = new FileOutputStream(aFile)) {
            Sheet sheet = workbook.createSheet("Sheet1");
            CreationHelper helper = workbook.getCreationHelper();
            CellStyle datum = workbook.createCellStyle();
            datum.setDataFormat(helper.createDataFormat().getFormat("dd.mm.yyyy"));
            CellStyle zaglavlje = workbook.createCellStyle();
            Font bold = workbook.createFont();
            bold.setBold(true);
            zaglavlje.setFont(bold);

            Row header = sheet.createRow(0);
            for (int j = 0; j < aData.getColumnCount(); j++) {
                Cell cell = header.createCell(j);
                cell.setCellValue(aData.getColumnName(j));
                cell.setCellStyle(zaglavlje);
            }
            for (int i = 0; i < aData.getRowCount(); i++) {
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < aData.getColumnCount(); j++) {
                    upisi(row.createCell(j), aData.getValueAt(i, j), datum);
                }
            }
            workbook.write(out);
            return true;
        } catch (IOException | RuntimeException e) {
            SystemOut.println("XlsxWrite " + aFile + ": " + e);
            return false;
        }
    }

    /**
     * Snima aData u novi fajl aFile kao list aList (na mjestu aIndex); sa aOtvori se fajl zatim
     * otvara.
     */
    public static boolean Write(CursorTableModel aData, String aFile, boolean aOtvori, int aIndex, String aList) {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            return XlsWrite.snimiList(workbook, aData, aFile, aOtvori, aIndex, aList);
        } catch (IOException | RuntimeException e) {
            SystemOut.println("XlsxWrite " + aFile + ": " + e);
            return false;
        }
    }

    /** Kao Write (bez otvaranja); vraca putanju snimljenog fajla (npr. za prilog mejla), null kad nije snimljen. */
    public static String Write(CursorTableModel aData, String aFile, int aIndex, String aList) {
        return Write(aData, aFile, false, aIndex, aList) ? aFile : null;
    }

    static void upisi(Cell aCell, Object aValue, CellStyle aDatum) {
        if (aValue == null)
            aCell.setBlank();
        else if (aValue instanceof Number)
            aCell.setCellValue(((Number) aValue).doubleValue());
        else if (aValue instanceof java.util.Date) {
            aCell.setCellValue((java.util.Date) aValue);
            aCell.setCellStyle(aDatum);
        } else if (aValue instanceof java.time.LocalDate) {
            aCell.setCellValue((java.time.LocalDate) aValue);
            aCell.setCellStyle(aDatum);
        } else if (aValue instanceof Boolean)
            aCell.setCellValue((Boolean) aValue);
        else
            aCell.setCellValue(aValue.toString());
    }
}
