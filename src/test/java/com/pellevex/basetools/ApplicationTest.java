/*
 * Drives the whole program through the helpers of AppTestBase: start-up and login, a refused
 * login, a menu entry and a command given by name. Each test begins with pokreni and then checks
 * the static state in Procedure and ActionHandler, or the Swing components found by name. Work on
 * dialogs and buttons goes through naEdt, which hands back the lambda's value.
 */
package com.pellevex.basetools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.osnova.registri.RegistarOrganizacionihJedinica;
import com.pellevex.osnova.registri.RegistarPreduzeca;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ApplicationTest extends AppTestBase {

    @Test
    void programStartsAndLogsInWithTheSeededUser() throws Exception {
        // The start is expected to leave Procedure flagged as running, with the seeded user's name
        // and a company code above zero.
        Application app = pokreni();
        assertTrue(Procedure.programPokrenut);
        assertEquals(KORISNIK, Procedure.naziv_korisnika.trim());
        assertTrue(Procedure.sifra_preduzeca > 0, "company loaded");
        assertTrue(app.getDesktop().isShowing());
        assertTrue(app.getAppInfoBar().getKorisnik().contains(KORISNIK));
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        pokreni();
        // The dialog is queued with invokeLater, so it is built and shown on the Swing thread
        // while the test thread goes on to wait for it in cekajPrijavu.
        SwingUtilities.invokeLater(() -> new Application.PrijavaDialog(null, KORISNIK).setVisible(true));
        Application.PrijavaDialog prijava = cekajPrijavu();
        prijavi(prijava, KORISNIK, LOZINKA + "x");
        // A wrong password must leave the dialog showing, not logged in, with a non-blank message
        // in its label.
        assertTrue(naEdt(prijava::isShowing), "dialog stays open");
        assertFalse(prijava.isPrijavljen());
        assertFalse(naEdt(() -> prijava.getLblPoruka().getText()).isBlank());
        // The dialog is disposed so it does not stay open after the test.
        naEdt(() -> {
            prijava.dispose();
            return null;
        });
    }

    @Test
    void menuEntrySendsItsCommandToTheHandler() throws Exception {
        Application app = pokreni();
        // Two separate naEdt calls: the Registar click finishes before the entry named
        // registar.organizacione is looked up and clicked.
        naEdt(() -> {
            ((JButton) nadji("Registar")).doClick();
            return null;
        });
        JInternalFrame frame = naEdt(() -> {
            ((JButton) nadji("registar.organizacione")).doClick();
            return app.getDesktop().getSelectedFrame();
        });
        // LAST_COMMAND holds the command the handler saw last, which proves the click went through
        // it.
        assertEquals("registar.organizacione", com.pellevex.osnova.ActionHandler.LAST_COMMAND);
        assertInstanceOf(RegistarOrganizacionihJedinica.class, frame);
    }

    @Test
    void commandUnknownToTheProgramReachesOsnova() throws Exception {
        Application app = pokreni();
        JInternalFrame frame = otvori("registar.preduzeća");
        assertInstanceOf(RegistarPreduzeca.class, frame);
        assertEquals("registar.preduzeća", com.pellevex.osnova.ActionHandler.LAST_COMMAND);
        // A command that nothing handles makes handleActionCommand return false.
        assertFalse(naEdt(() -> app.getActionHandler().handleActionCommand("nema.takve.komande")));
    }
}
