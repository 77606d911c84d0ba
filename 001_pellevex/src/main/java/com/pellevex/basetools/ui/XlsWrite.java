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
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(aFile)) {
            Sheet sheet = workbook.createSheet("Sheet1");
            CellStyle datum = workbook.createCellStyle();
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

    /** upisuje tekst u celiju */
    public static void writeToCell(String aText, Cell aCell) {
        aCell.setCellValue(aText != null ? aText : "");
    }
}
