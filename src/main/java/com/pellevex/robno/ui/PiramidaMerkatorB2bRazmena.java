/*
 * Builds a report window that reads a date range, runs one grouped SQL query over outgoing "IZ"
 * documents and writes each result row into a fixed-layout Excel sheet, which it then opens.
 * printPressed first calls unosIspravanDo, which calls saEkrana to parse both text fields into
 * datumOd and datumDo. Only after both dates pass does it bind them as the two query parameters.
 * The resulting cursor goes to merkatorRazmenaExcel, which writes the header row and one data row
 * per document, saves the file and shows it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;

public class PiramidaMerkatorB2bRazmena extends IzvjestajFrame {
   private JTextField txtDatumOd;
   private JTextField txtDatumDo;
   /**
    * Null means no date has been read from the field; unosIspravanDo treats null as a missing
    * entry and stops there.
    */
   private Date datumOd = null;
   private Date datumDo = null;
   private static final long serialVersionUID = 1L;

   public PiramidaMerkatorB2bRazmena(Application app) {
      super(app);
      this.pack();
   }

   protected void initComponents() {
      // Both date fields share the same setup: a DateDocument limits what can be typed, and a
      // focus listener tied to this frame triggers input checks.
      this.txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
      this.txtDatumOd.setDocument(new DateDocument());
      this.txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
      this.txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
      this.txtDatumDo.setDocument(new DateDocument());
      this.txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
   }

   protected void layoutComponentsWest(Container aContainer) {
      JPanel content = this.createGridPane(4, 1);
      JPanel row = this.createFlowPane();
      row = this.createFlowPane();
      row.add(SwingUtil.createJLabel("Datum od:", 100));
      row.add(this.txtDatumOd);
      row.add(SwingUtil.createJLabel("do :"));
      row.add(this.txtDatumDo);
      content.add(row);
      aContainer.add(content);
   }

   protected void layoutComponentsEast(Container aContainer) {
      JPanel content = this.createGridPane(1, 0);
      content.add(this.createButton(new DoAction(this, "Nastavi", "nastavi")));
      aContainer.add(content);
   }

   protected void layoutComponentsSouth(Container aContainer) {
   }

   protected void layoutComponentsNorth(Container aContainer) {
   }

   @Override
   public void saEkrana() {
      // Both dates are re-parsed from the current text on every call, so validation always sees
      // what is on screen, not a stale value.
      this.datumOd = Util.strToDate(this.txtDatumOd.getText().trim());
      this.datumDo = Util.strToDate(this.txtDatumDo.getText().trim());
   }

   public void printPressed(Component aControl, String aName, String aReport) {
      // The report only runs when both dates are present and the start is not after the end.
      if(this.unosIspravanDo(aControl)) {
         // Order matters: the first element binds to the first "?" of BETWEEN and the second to
         // the upper bound.
         ArrayList<Object> params = new ArrayList();
         params.add(this.datumOd);
         params.add(this.datumDo);
         CursorTableModel c_mrkatorRazmena;
         if(aReport.equalsIgnoreCase("nastavi")) {
            // Each group is one document per posting date and warehouse code. UKIZNOS sums IZNMALD
            // minus IZNOSRAB plus IZPDV over its lines. VAT is split by tax code: '1' lines go to
            // IZPDV20 and '2' lines to IZPDV10. The WHERE tests on S and K drop rows with no
            // matching warehouse or partner, so those outer joins keep only matched rows.
            String sql = "SELECT S.SIFRA AS SIFRAS, P.DPO, P.DOK, P.DPOR, P.VALUTA, SUM(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV)UKIZNOS, SUM(IF(PO.SIFRA=\'1\', PS.IZPDV,0))IZPDV20, SUM(IF(PO.SIFRA=\'2\', PS.IZPDV,0))IZPDV10 FROM promet AS P LEFT OUTER JOIN promets AS PS ON PS.PROMETID = P.ID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID WHERE S.SIFRAP = 1 AND S.SIFRA IN (1,3,4) AND (P.DPO BETWEEN ? and ? ) AND P.VRPROM = \'IZ\' AND K.SIFRA = 5091 GROUP BY DPO, SIFRAS, DOK";
            SystemOut.println("NASTAVI... " + sql);
            c_mrkatorRazmena = DataCollector.vratiKursorZa(sql, params);
            this.merkatorRazmenaExcel(c_mrkatorRazmena);
         }
      }

   }

   private void merkatorRazmenaExcel(CursorTableModel aCursor) {
      // Relative path, so the file lands in the working directory and is overwritten on each run.
      String outputFile = "./merkator_b2b.xls";

      try {
         HSSFWorkbook wb = new HSSFWorkbook();
         HSSFSheet sheet = wb.createSheet();
         // Header order fixes the column indexes used below: 8 document date, 9 reference, 10
         // gross amount, 11 due date, 13 delivery note, 14 delivery date, 18 to 21 the two tax
         // rate and amount pairs.
         ArrayList<String> zaglavljeKolona = new ArrayList();
         zaglavljeKolona.add("Šifra kompanije");
         zaglavljeKolona.add("Valuta");
         zaglavljeKolona.add("Datum knjiženja");
         zaglavljeKolona.add("Period knjiženja");
         zaglavljeKolona.add("Tekst lokacije");
         zaglavljeKolona.add("Tip dokumenta");
         zaglavljeKolona.add("Dobavljač");
         zaglavljeKolona.add("Analitički konto");
         zaglavljeKolona.add("Datum dokumenta");
         zaglavljeKolona.add("Referenca");
         zaglavljeKolona.add("Iznos bruto");
         zaglavljeKolona.add("Datum dospeća");
         zaglavljeKolona.add("Negativno knjiženje");
         zaglavljeKolona.add("Otpremnica");
         zaglavljeKolona.add("Datum otpreme");
         zaglavljeKolona.add("Org. Jedinica");
         zaglavljeKolona.add("Referenca plaćanja");
         zaglavljeKolona.add("Blokada plaćanja");
         zaglavljeKolona.add("Stopa poreza 1");
         zaglavljeKolona.add("Iznos poreza 1");
         zaglavljeKolona.add("Stopa poreza 2");
         zaglavljeKolona.add("Iznos poreza 2");
         HSSFRow row = sheet.createRow(0);

         HSSFCell cell;
         int i;
         for(i = 0; i < zaglavljeKolona.size(); ++i) {
            cell = row.createCell(i);
            XlsWrite.writeToCell(zaglavljeKolona.get(i), cell);
         }

         // With this pattern the formatted date ends in the four-digit year, which the next step
         // relies on.
         SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

         for(i = 0; i < aCursor.getRowCount(); ++i) {
            String datumDokumenta = formatter.format(!aCursor.isEmpty()?(Object)aCursor.getDateAtCol(i, "DPO"):"01-01-0001");
            // Takes the last two characters, that is, the final two digits of the year.
            String godinaSkracena = datumDokumenta.substring(datumDokumenta.length() - 2, datumDokumenta.length());
            int sifraSkladista = !aCursor.isEmpty()?aCursor.getIntAtCol(i, "SIFRAS"):0;
            int brojDokumenta = !aCursor.isEmpty()?aCursor.getIntAtCol(i, "DOK"):0;
            double ukupanIznos = !aCursor.isEmpty()?aCursor.getDoubleAtCol(i, "UKIZNOS"):0.0D;
            double porezInos10 = !aCursor.isEmpty()?aCursor.getDoubleAtCol(i, "IZPDV10"):0.0D;
            double porezInos20 = !aCursor.isEmpty()?aCursor.getDoubleAtCol(i, "IZPDV20"):0.0D;
            // Data starts at sheet row 1 because row 0 holds the header.
            row = sheet.createRow((short)(i + 1));
            // The fixed company, currency, location, document type, account and blocking values go
            // only on the first data row; later rows leave those cells empty.
            if(i == 0) {
               XlsWrite.writeToCell("3000", row.createCell(0));
               XlsWrite.writeToCell("RSD", row.createCell(1));
               XlsWrite.writeToCell("NOVI SAD", row.createCell(4));
               XlsWrite.writeToCell("T1", row.createCell(5));
               XlsWrite.writeToCell("220000", row.createCell(7));
               XlsWrite.writeToCell("E", row.createCell(17));
            }

            XlsWrite.writeToCell(aCursor.getDateAtCol(i, "DPO"), row.createCell(8));
            // Reference is warehouse-document/short year, e.g. warehouse 3, document 125 and a
            // year ending in 24 give "3-125/24". The same text is written again as the delivery
            // note in column 13.
            XlsWrite.writeToCell(sifraSkladista + "-" + brojDokumenta + "/" + godinaSkracena, row.createCell(9));
            XlsWrite.writeToCell(aCursor.getDateAtCol(i, "VALUTA"), row.createCell(11));
            XlsWrite.writeToCell(sifraSkladista + "-" + brojDokumenta + "/" + godinaSkracena, row.createCell(13));
            XlsWrite.writeToCell(aCursor.getDateAtCol(i, "DPOR"), row.createCell(14));
            // Amounts are written as numeric cells so the sheet can total them. Rate 10 at column
            // 18 pairs with IZPDV10 at 19, and rate 20 at column 20 pairs with IZPDV20 at 21.
            row.createCell(10).setCellType(CellType.NUMERIC);
            row.getCell(10).setCellValue(ukupanIznos);
            row.createCell(18).setCellType(CellType.NUMERIC);
            row.getCell(18).setCellValue(10.0D);
            row.createCell(19).setCellType(CellType.NUMERIC);
            row.getCell(19).setCellValue(porezInos10);
            row.createCell(20).setCellType(CellType.NUMERIC);
            row.getCell(20).setCellValue(20.0D);
            row.createCell(21).setCellType(CellType.NUMERIC);
            row.getCell(21).setCellValue(porezInos20);
         }

         for(i = 0; i < zaglavljeKolona.size(); ++i) {
            sheet.autoSizeColumn(i + 1);
         }

         // The stream is flushed and closed before the file is checked and opened, so the viewer
         // sees the complete workbook.
         FileOutputStream fOut = new FileOutputStream(outputFile);
         wb.write(fOut);
         fOut.flush();
         fOut.close();
         File xlsFile1 = new File(outputFile);
         // Removes the "\.\" segment that the relative "./" path leaves in a Windows-style
         // absolute path.
         File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
         if(xlsFile.exists()) {
            UnosFrame.application.showFile(xlsFile);
         }

         SystemOut.println("File Created ..");
      } catch (Exception e) {
         // Any failure, including a write error, is only logged to stderr; the user gets no dialog
         // and the file may be absent or left from an earlier run.
         System.err.println("Puče!!!! xlCreate() : " + e);
      }

   }

   /**
    * Checks run in field order. When aControl is one of the date fields, the checks stop at that
    * field, so leaving the start field never complains about the end date. Any other control, such
    * as the button, runs every check. On failure a message is shown and focus moves back to the
    * offending field. The range test uses after, so equal start and end dates are accepted and
    * yield a single-day report.
    */
   @Override
   public boolean unosIspravanDo(Component aControl) {
      this.saEkrana();
      if(aControl == this.txtDatumOd) {
         return true;
      } else if(this.datumOd == null) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
         SwingUtil.setFocusTo(this.txtDatumOd, true);
         return false;
      } else if(aControl == this.txtDatumDo) {
         return true;
      } else if(this.datumDo == null) {
         SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
         SwingUtil.setFocusTo(this.txtDatumDo, true);
         return false;
      } else if(this.datumOd.after(this.datumDo)) {
         SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
         SwingUtil.setFocusTo(this.txtDatumOd, true);
         return false;
      } else {
         return true;
      }
   }
}
