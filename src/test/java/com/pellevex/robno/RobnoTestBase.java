package com.pellevex.robno;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.StampaDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Base of Robno's job tests: SQL on the test data, a screen's private fields, its dialogs answered
 * as a user does, and the text of the report it printed to the screen viewer.
 */
abstract class RobnoTestBase extends AppTestBase {

    /** The data the last print dialog was handed (what the report prints). */
    static CursorTableModel predato;

    static void sql(String aSql, Object... aParams) {
        if (!DataDoCode.izvrsiKod(aSql, Arrays.asList(aParams)))
            throw new AssertionError("SQL failed: " + aSql);
    }

    static CursorTableModel redovi(String aSql, Object... aParams) {
        return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aParams)));
    }

    static int broj(String aSql, Object... aParams) {
        return redovi(aSql, aParams).getIntAtCol(0, 0);
    }

    /** The field aIme of the object (declared in its class or a superclass). */
    static Object clan(Object aObjekt, String aIme) {
        for (Class<?> c = aObjekt.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(aIme);
                f.setAccessible(true);
                return f.get(aObjekt);
            } catch (ReflectiveOperationException e) {
                // the superclass
            }
        throw new AssertionError("no field " + aIme);
    }

    /** The first component of type k inside c (c itself included), or null. */
    static <T> T nadjiTip(Component c, Class<T> k) {
        if (k.isInstance(c))
            return k.cast(c);
        if (c instanceof Container)
            for (Component d : ((Container) c).getComponents()) {
                T t = nadjiTip(d, k);
                if (t != null)
                    return t;
            }
        return null;
    }

    /**
     * Runs aPosao on the event thread; each message or question it shows is answered with its
     * first choice, a print dialog is confirmed (its data kept in predato). Returns the messages.
     */
    static List<String> radi(Runnable aPosao) throws Exception {
        List<String> poruke = new ArrayList<>();
        CompletableFuture<Void> gotovo = CompletableFuture.runAsync(aPosao, SwingUtilities::invokeLater);
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; !gotovo.isDone(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > kraj)
                throw new AssertionError("no answer, messages " + poruke);
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing())
                    continue;
                JOptionPane o = nadjiTip(w, JOptionPane.class);
                AbstractButton ok = dugme((Container) w, "Potvrdi");
                if (w instanceof StampaDialog)
                    predato = (CursorTableModel) clan(w, "podaci");
                if (o != null && o.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    poruke.add(String.valueOf(o.getMessage()));
                    Object[] izbor = o.getOptions();
                    SwingUtilities.invokeAndWait(() -> o.setValue(izbor != null ? izbor[0] : JOptionPane.OK_OPTION));
                } else if (ok != null)
                    SwingUtilities.invokeAndWait(ok::doClick);
            }
        }
        gotovo.get();
        return poruke;
    }

    /**
     * The text of the report last shown in a viewer (its fields joined by '|'); every viewer is
     * closed.
     */
    static String pregled() throws Exception {
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(100)) {
            JasperViewer zadnji = null;
            for (Window w : Window.getWindows())
                if (w instanceof JasperViewer && w.isShowing())
                    zadnji = (JasperViewer) w;
            if (zadnji != null) {
                Object k = clan(clan(zadnji, "viewer"), "viewerContext");
                JasperPrint print = (JasperPrint) k.getClass().getMethod("getJasperPrint").invoke(k);
                zatvoriPreglede();
                StringBuilder sb = new StringBuilder();
                for (JRPrintPage strana : print.getPages())
                    for (JRPrintElement e : strana.getElements())
                        if (e instanceof JRPrintText)
                            sb.append(((JRPrintText) e).getFullText()).append('|');
                return sb.toString();
            }
        }
        throw new AssertionError("no report shown");
    }

    /**
     * Screens and report viewers a test left open are closed, so that the next test meets only
     * its own (a screen left open checks its fields when it loses focus).
     */
    @org.junit.jupiter.api.AfterEach
    void poslijeTesta() throws Exception {
        zatvoriPreglede();
        com.pellevex.basetools.Application a = robno();
        naEdt(() -> {
            for (JInternalFrame f : a.getDesktop().getAllFrames())
                f.dispose();
            return null;
        });
    }

    static void zatvoriPreglede() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JasperViewer && w.isShowing())
                    w.dispose();
        });
    }

    static void zatvori(JInternalFrame f) throws Exception {
        naEdt(() -> {
            f.dispose();
            return null;
        });
    }
}
