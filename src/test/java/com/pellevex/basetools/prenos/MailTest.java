/*
 * Sends two mails through Mail.sendMail to a local GreenMail SMTP server and checks what arrives.
 * The company's mailservis row for SIFKOR 0 is pointed at the server, and a client with an e-mail
 * address is added; the old HOST and PORT are read first and written back in finally, and the
 * client is deleted, so the seeded data is the same after the test, whether it passes or not.
 */
package com.pellevex.basetools.prenos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Mail goes through the SMTP server of the mailservis row; a local GreenMail receives it. */
class MailTest extends AppTestBase {

    /**
     * Code of the client added for the test and deleted in finally.
     */
    private static final int KOMT = 9905;

    @Test
    void mailToClientAndToAddressReceived(@TempDir Path dir) throws Exception {
        pokreni();
        // dynamicPort picks a free port, read back below for the mailservis row.
        GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        server.start();
        // Read before the try, so finally can restore HOST and PORT even when a later step fails.
        CursorTableModel staro = DataCollector.vratiKursorZa(
                "SELECT HOST, PORT FROM mailservis WHERE SIFRAP = ? AND SIFKOR = 0", Arrays.asList(Procedure.sifra_preduzeca));
        try {
            // The port is passed as text, written into the PORT column of the mailservis row.
            DataDoCode.izvrsiKod("UPDATE mailservis SET HOST = '127.0.0.1', PORT = ? WHERE SIFRAP = ? AND SIFKOR = 0",
                    Arrays.asList("" + server.getSmtp().getPort(), Procedure.sifra_preduzeca));
            DataDoCode.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV, EMAIL) VALUES (?, ?, 'Kupac mail', 'kupac@localhost')",
                    Arrays.asList(Procedure.sifra_preduzeca, KOMT));
            Path prilog = Files.writeString(dir.resolve("Kartica.pdf"), "%PDF-1.4 kartica");

            // as the report's mail step: to the client's e-mail, the file attached
            assertTrue(Mail.sendMail(null, KOMT, prilog.toString(), "Stanje kartice"));
            // as the complaint screens: to a given address, no attachment, no confirmation
            assertTrue(Mail.sendMail(null, 0, "kontrola@localhost; nabavka@localhost", "Reklamacija", "Upisana je reklamacija 5.", "", false));

            // Three messages are expected because the second mail has two recipients and GreenMail
            // keeps one copy for each, plus one for the client.
            assertTrue(server.waitForIncomingEmail(10000, 3));
            MimeMessage[] primljene = server.getReceivedMessages();
            MimeMessage kupcu = primljene[0];
            assertEquals("kupac@localhost", kupcu.getAllRecipients()[0].toString());
            // The subject of the client mail is the company name, a hyphen and the attachment's
            // file name.
            assertEquals(Procedure.naziv_preduzeca + " - Kartica.pdf", kupcu.getSubject());
            // The client mail is multipart: part 0 is the text, part 1 the file.
            MimeMultipart dijelovi = (MimeMultipart) kupcu.getContent();
            assertEquals("Stanje kartice", GreenMailUtil.getBody(dijelovi.getBodyPart(0)));
            assertEquals("Kartica.pdf", dijelovi.getBodyPart(1).getFileName());
            assertEquals("Reklamacija", primljene[1].getSubject());
            assertEquals(2, primljene[1].getAllRecipients().length);
        } finally {
            // The client row is removed before the mail settings are put back, and the server is
            // stopped last.
            DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = ?", Arrays.asList(KOMT));
            DataDoCode.izvrsiKod("UPDATE mailservis SET HOST = ?, PORT = ? WHERE SIFRAP = ? AND SIFKOR = 0",
                    Arrays.asList(staro.getStringAtCol("HOST"), staro.getStringAtCol("PORT"), Procedure.sifra_preduzeca));
            server.stop();
        }
    }
}
