/*
 * A register's print is sent to the default printer and its output is found as a PDF in one of two
 * folders. The test opens the place register, presses print, fills the dialog by component name,
 * then waits for a new PDF whose name holds registar-mesta and checks the title in it. Every file
 * found is deleted at the end.
 */
package com.pellevex.basetools.commands;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pellevex.AppTestBase;
import com.pellevex.osnova.registri.RegistarMjesta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A register's print button, "Štampač" in the print dialog: the report goes to the default
 * printer. The CUPS-PDF printer (.ci/run) stands in for it and writes the job as a PDF into
 * ~/PDF, or its anonymous folder; without it the test is skipped.
 */
class StampaNaStampacTest extends AppTestBase {

    /**
     * The two folders where the PDF printer may put its output; both are searched.
     */
    private static final File[] IZLAZ = { new File(System.getProperty("user.home"), "PDF"),
            new File("/var/spool/cups-pdf/ANONYMOUS") };

    @Test
    void registerPrintedToDefaultPrinter() throws Exception {
        // The test only runs when the default print service's name contains PDF, in any case;
        // otherwise it is skipped, not failed.
        PrintService stampac = PrintServiceLookup.lookupDefaultPrintService();
        Assumptions.assumeTrue(stampac != null && stampac.getName().toUpperCase().contains("PDF"),
                "no CUPS-PDF default printer");
        // The start time is moved one second back, so a file stamped with a coarse or slightly
        // behind clock still counts as new.
        long pocetak = System.currentTimeMillis() - 1000;
        RegistarMjesta r = assertInstanceOf(RegistarMjesta.class, otvori("registar.mesta"));
        // printPressed opens the print dialog, so it is queued on the Swing thread, and the test
        // polls for the potvrdi button from its own thread.
        SwingUtilities.invokeLater(() -> r.printPressed(null));
        long kraj = System.currentTimeMillis() + CEKANJE_MS;
        while (nadji("potvrdi") == null && System.currentTimeMillis() < kraj)
            Thread.sleep(100);
        naEdt(() -> {
            ((JTextField) nadji("naslov")).setText("Mjesta na stampacu");
            ((AbstractButton) nadji("stampac")).doClick();
            ((AbstractButton) nadji("potvrdi")).doClick();
            return null;
        });

        List<File> novi = new ArrayList<File>();
        // The printer's output gets twice the usual wait, polled every 500 ms.
        kraj = System.currentTimeMillis() + 2 * CEKANJE_MS;
        while (novi.isEmpty() && System.currentTimeMillis() < kraj) {
            Thread.sleep(500);
            for (File dir : IZLAZ) {
                File[] pdf = dir.listFiles((d, n) -> n.contains("registar-mesta") && n.endsWith(".pdf"));
                for (int i = 0; pdf != null && i < pdf.length; i++) {
                    // Only files changed since pocetak are taken, so older output of the same
                    // report does not pass the test.
                    if (pdf[i].lastModified() >= pocetak)
                        novi.add(pdf[i]);
                }
            }
        }
        assertTrue(!novi.isEmpty(), "no PDF from the printer in " + IZLAZ[0] + " or " + IZLAZ[1]);
        String tekst = null;
        // This loop shares the deadline kraj with the search above, so the time left for reading
        // is whatever that search did not use.
        while (tekst == null && System.currentTimeMillis() < kraj) {
            try {
                tekst = new PdfTextExtractor(new PdfReader(novi.get(0).getAbsolutePath())).getTextFromPage(1);
            } catch (Exception e) {
                Thread.sleep(500); // cups-pdf is still writing it
            }
        }
        // the printed glyphs come back spaced out
        assertTrue(tekst != null && tekst.replaceAll("\\s", "").contains("Mjestanastampacu"), novi.get(0) + ": " + tekst);
        // Every file collected is deleted, not only the one that was read.
        novi.forEach(File::delete);
        naEdt(() -> {
            r.close();
            return null;
        });
    }
}
