package com.pellevex;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.blagajna.BlagajnaApp;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Base of the tests that run a program: starts it once per test run under the display the
 * environment gives (Xvfb), logs in with the seeded user through the login dialog, and opens
 * screens by sending menu commands to the program's ActionHandler.
 */
public abstract class AppTestBase {

    /** The user seeded by src/main/resources/db/99_seed.sql. */
    protected static final String KORISNIK = "admin";
    protected static final String LOZINKA = "admin";
    protected static final long CEKANJE_MS = 30000;

    private static Application app;

    /** Blagajna, started and logged in (once per test run). */
    protected static synchronized Application pokreni() throws Exception {
        return pokreni("BLAGAJNA", BlagajnaApp::new);
    }

    /**
     * The program aAplikacija (Opcije.aplikacija) built by aProgram, started and logged in; it is
     * started again only when another program was started after it (that one is closed first).
     */
    protected static synchronized Application pokreni(String aAplikacija, Supplier<Application> aProgram) throws Exception {
        if (app == null || !app.isDisplayable() || !aAplikacija.equals(Opcije.aplikacija)) {
            // Any program left open by earlier tests (this base's or another) is closed first.
            naEdt(() -> {
                for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                    if (f instanceof Application && f.isDisplayable()) {
                        f.dispose();
                    }
                }
                return null;
            });
            app = pokreni(() -> {
                Opcije.aplikacija = aAplikacija;
                return aProgram.get();
            });
        }
        return app;
    }

    /** Starts the program built by the supplier as its main() does and logs in with the seed user. */
    protected static Application pokreni(Supplier<Application> aProgram) throws Exception {
        Application[] napravljen = new Application[1];
        SwingUtilities.invokeLater(() -> {
            napravljen[0] = aProgram.get();
            Application.start(napravljen[0]);
        });
        Application.PrijavaDialog prijava = cekajPrijavu();
        prijavi(prijava, KORISNIK, LOZINKA);
        long kraj = System.currentTimeMillis() + CEKANJE_MS;
        while (!(Procedure.programPokrenut && napravljen[0] != null && napravljen[0].isShowing())) {
            if (System.currentTimeMillis() > kraj) {
                throw new AssertionError("program did not start after login");
            }
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return napravljen[0];
    }

    /** Waits for a login dialog on screen. */
    protected static Application.PrijavaDialog cekajPrijavu() throws InterruptedException {
        long kraj = System.currentTimeMillis() + CEKANJE_MS;
        while (System.currentTimeMillis() < kraj) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Application.PrijavaDialog && w.isShowing()) {
                    return (Application.PrijavaDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no login dialog");
    }

    /** Fills name and password of the dialog and presses "Prijava". */
    protected static void prijavi(Application.PrijavaDialog aDialog, String aIme, String aLozinka) throws Exception {
        naEdt(() -> {
            aDialog.getTxtKorisnik().setText(aIme);
            aDialog.getTxtLozinka().setText(aLozinka);
            aDialog.getBtnPrijava().doClick();
            return null;
        });
    }

    /** Robno, started and logged in. */
    protected static Application robno() throws Exception {
        return pokreni("ROBNO", com.pellevex.robno.RobnoApp::new);
    }

    /**
     * Sends the command to Blagajna's handler on the event thread and returns the frame it
     * opened (null when none opened).
     */
    protected static JInternalFrame otvori(String aKomanda) throws Exception {
        return otvori(pokreni(), aKomanda);
    }

    /** Sends the command to the handler of the started program aApp; the frame it opened or null. */
    protected static JInternalFrame otvori(Application a, String aKomanda) throws Exception {
        return naEdt(() -> {
            List<JInternalFrame> prije = Arrays.asList(a.getDesktop().getAllFrames());
            a.getActionHandler().handleActionCommand(aKomanda);
            for (JInternalFrame f : a.getDesktop().getAllFrames()) {
                if (!prije.contains(f)) {
                    return f;
                }
            }
            return null;
        });
    }

    /** A showing component of that name in any window (menus drop down in their own popups). */
    protected static java.awt.Component nadji(String aNaziv) {
        for (Window w : Window.getWindows()) {
            java.awt.Component c = nadji(w, aNaziv);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static java.awt.Component nadji(java.awt.Component aKomponenta, String aNaziv) {
        if (aNaziv.equals(aKomponenta.getName()) && aKomponenta.isShowing()) {
            return aKomponenta;
        }
        if (aKomponenta instanceof java.awt.Container) {
            for (java.awt.Component c : ((java.awt.Container) aKomponenta).getComponents()) {
                java.awt.Component n = nadji(c, aNaziv);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * Clicks with the mouse (java.awt.Robot, at the screen position) each showing component of
     * these names in turn, as a user opens a menu, its sub-menu and an entry.
     */
    protected static void klikni(String... aNazivi) throws Exception {
        java.awt.Robot robot = new java.awt.Robot();
        for (int i = 0; i < aNazivi.length; i++) {
            String n = aNazivi[i];
            boolean prvi = i == 0;
            java.awt.Point p = null;
            for (long kraj = System.currentTimeMillis() + 5000; p == null && System.currentTimeMillis() < kraj; Thread.sleep(100))
                p = naEdt(() -> {
                    java.awt.Component c = nadji(n);
                    if (c == null)
                        return null;
                    if (prvi) {
                        // without a window manager (Xvfb) a window shown after another one may stand
                        // elsewhere than its position says; moved a pixel and back, it stands there
                        Window w = SwingUtilities.getWindowAncestor(c);
                        w.setLocation(w.getX() + 1, w.getY());
                        w.setLocation(w.getX() - 1, w.getY());
                    }
                    java.awt.Point s = c.getLocationOnScreen();
                    return new java.awt.Point(s.x + c.getWidth() / 2, s.y + c.getHeight() / 2);
                });
            if (p == null)
                throw new AssertionError("not on screen: " + n);
            robot.mouseMove(p.x, p.y);
            robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
        }
    }

    /** The screen of that class on the program's desktop, waited for (bounded); null when none opened. */
    protected static JInternalFrame otvoren(Application aApp, Class<?> aKlasa) throws Exception {
        for (long kraj = System.currentTimeMillis() + 5000; System.currentTimeMillis() < kraj; Thread.sleep(100)) {
            JInternalFrame f = naEdt(() -> {
                for (JInternalFrame o : aApp.getDesktop().getAllFrames())
                    if (aKlasa.isInstance(o))
                        return o;
                return null;
            });
            if (f != null)
                return f;
        }
        return null;
    }

    /**
     * After each test the reports it started (filled in threads named "PuniReport") are waited
     * for (bounded), the messages they show answered, and every report viewer closed, so that no
     * later test takes a viewer of this one.
     */
    @org.junit.jupiter.api.AfterEach
    void izvjestajiZavrseni() throws Exception {
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj
                && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("PuniReport")); Thread.sleep(100))
            odgovoriPorukama();
        naEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof net.sf.jasperreports.view.JasperViewer && w.isShowing())
                    w.dispose();
            return null;
        });
    }

    /** Every message still open and unanswered is answered with its first choice; false when none was open. */
    protected static boolean odgovoriPorukama() throws Exception {
        return naEdt(() -> {
            boolean bilo = false;
            for (Window w : Window.getWindows())
                if (w instanceof javax.swing.JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
                        && d.getContentPane().getComponent(0) instanceof javax.swing.JOptionPane o
                        && o.getValue() == javax.swing.JOptionPane.UNINITIALIZED_VALUE) {
                    Object[] izbor = o.getOptions();
                    o.setValue(izbor != null ? izbor[0] : javax.swing.JOptionPane.OK_OPTION);
                    bilo = true;
                }
            return bilo;
        });
    }

    /** Runs on the event thread and waits (bounded) for the result. */
    protected static <T> T naEdt(Supplier<T> aPosao) throws Exception {
        CompletableFuture<T> rezultat = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                rezultat.complete(aPosao.get());
            } catch (Throwable t) {
                rezultat.completeExceptionally(t);
            }
        });
        return rezultat.get(CEKANJE_MS, TimeUnit.MILLISECONDS);
    }

    /** The button with that label anywhere inside the container, or null. */
    protected static javax.swing.AbstractButton dugme(java.awt.Container aGdje, String aNatpis) {
        for (java.awt.Component c : aGdje.getComponents()) {
            if (c instanceof javax.swing.AbstractButton && aNatpis.equals(((javax.swing.AbstractButton) c).getText())) {
                return (javax.swing.AbstractButton) c;
            }
            if (c instanceof java.awt.Container) {
                javax.swing.AbstractButton b = dugme((java.awt.Container) c, aNatpis);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Option aSifra on with aIznos, or off with 0 (as Servis - Opcije keeps it); the options read again. */
    protected static void opcija(int aSifra, int aIznos) {
        if (aIznos != 0)
            DataDoCode.izvrsiKod("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,IZNOS) VALUES (?,'Test','D',?) ON DUPLICATE KEY UPDATE OPCIJA='D', IZNOS=?",
                    List.of(aSifra, aIznos, aIznos));
        else {
            DataDoCode.izvrsiKod("DELETE FROM opcijepom WHERE SIFRA=? AND NAZIV='Test'", List.of(aSifra));
            DataDoCode.izvrsiKod("UPDATE opcijepom SET OPCIJA='N', IZNOS=0 WHERE SIFRA=?", List.of(aSifra));
        }
        Opcija.ucitajPonovoOpcije();
    }
}
