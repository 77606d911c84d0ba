package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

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
     * The text of the report last shown in a viewer (its fields that stand on the page, joined by
     * '|'); every viewer is closed.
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
                        if (e instanceof JRPrintText && e.getX() + e.getWidth() <= print.getPageWidth())
                            sb.append(((JRPrintText) e).getFullText()).append('|');
                return sb.toString();
            }
        }
        throw new AssertionError("no report shown");
    }

    /**
     * Screens a test left open are closed (its report viewers: AppTestBase), so that the next test
     * meets only its own (a screen left open checks its fields when it loses focus).
     */
    @org.junit.jupiter.api.AfterEach
    void poslijeTesta() throws Exception {
        zatvoriEkrane();
    }

    /** Every screen of the started Robno closed, the messages its last checks show answered. */
    static void zatvoriEkrane() throws Exception {
        var app = robno();
        radi(() -> {
            for (JInternalFrame x : app.getDesktop().getAllFrames())
                x.dispose();
        });
        Thread.sleep(200);
        radi(() -> { });
        // A message a screen showed from a focus event while radi's task had already finished (the
        // booked receipt's or reservation's check as the focus reaches its fields) stays open
        // and would be taken by the next test's radi: every message still open is answered.
        for (int n = 0; n < 20 && odgovoriPorukama(); n++) {
        }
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

    /** Runs aPosao while every dialog that shows is noted in aDijalozi and closed. */
    static <T> T zatvarajuciDijaloge(List<String> aDijalozi, java.util.concurrent.Callable<T> aPosao) throws Exception {
        AtomicBoolean gotovo = new AtomicBoolean();
        CompletableFuture<Void> zatvarac = CompletableFuture.runAsync(() -> {
            while (!gotovo.get()) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) {
                        aDijalozi.add(((JDialog) w).getTitle());
                        SwingUtilities.invokeLater(w::dispose);
                    }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        try {
            return aPosao.call();
        } finally {
            gotovo.set(true);
            zatvarac.join();
        }
    }

    /** aKomanda's screen, filled with aPolja, writes aKolona = aVrijednost in aGdje on Upis; Brisanje deletes it. */
    static void upisBrisanje(String aKomanda, String aGdje, String aKolona, Object aVrijednost, String... aPolja) throws Exception {
        JInternalFrame f = otvori(robno(), aKomanda);
        polja(f, aPolja);
        assertEquals(List.of(), pritisni(f, "Upis"));
        assertEquals(1, broj("SELECT COUNT(*) FROM " + aGdje + " AND " + aKolona + "=?", aVrijednost), aKolona);
        polja(f, aPolja[0], aPolja[1]);
        pritisni(f, "Brisanje");
        assertEquals(0, broj("SELECT COUNT(*) FROM " + aGdje));
        zatvori(f);
    }

    /** Fills pairs of field name, text. */
    static void polja(Object aFrame, String... aPolja) throws Exception {
        naEdt(() -> {
            for (int i = 0; i < aPolja.length; i += 2)
                ((JTextComponent) clan(aFrame, aPolja[i])).setText(aPolja[i + 1]);
            return null;
        });
    }

    static String tekst(Object aF, String aPolje) throws Exception {
        return naEdt(() -> ((JTextComponent) clan(aF, aPolje)).getText());
    }

    /** Names beside the code fields, as leaving them shows. */
    static void naziv(Object aFrame, String... aPolja) throws Exception {
        naEdt(() -> {
            for (String s : aPolja)
                NazivPoKljucuListener.odreagujZa((JTextField) clan(aFrame, s));
            return null;
        });
    }

    /** The checks the screen runs as the focus reaches each field; the messages. */
    static List<String> provjeri(JInternalFrame aFrame, String... aPolja) throws Exception {
        return radi(() -> {
            for (String s : aPolja)
                ((UnosFrame) aFrame).unosIspravanDo((Component) clan(aFrame, s));
        });
    }

    /** Types the code; leaving aPolje reads the row (the find). */
    static void nadjiPo(Object aFrame, String aSifra, String aVrijednost, String aPolje) throws Exception {
        polja(aFrame, aSifra, aVrijednost);
        radi(() -> SviPodaciZaSifruListener.odreagujZa((JTextField) clan(aFrame, aPolje)));
    }

    static List<String> pritisni(JInternalFrame aFrame, String aDugme) throws Exception {
        AbstractButton b = dugme(aFrame, aDugme);
        if (b == null)
            throw new AssertionError("no button " + aDugme);
        return radi(b::doClick);
    }

    /** Presses aDugme; the choice dialog it opens is confirmed with the option aOpcija. */
    static List<String> pritisni(JInternalFrame aFrame, String aDugme, String aOpcija) throws Exception {
        Thread izbor = new Thread(() -> {
            for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; LockSupport.parkNanos(100_000_000))
                for (Window w : Window.getWindows())
                    if (w instanceof IzborDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> {
                            dugme(w, aOpcija).setSelected(true);
                            dugme(w, "OK").doClick();
                        });
                        return;
                    }
        });
        izbor.start();
        List<String> poruke = pritisni(aFrame, aDugme);
        izbor.join();
        return poruke;
    }

    /**
     * Goes through the fields in focus order from the first given to the last, as the user does with
     * Enter: each gets the focus (the screen checks what stands before it), its value (null or not
     * given: what stands there) and loses the focus (look-ups run). Returns the messages shown.
     */
    static List<String> kucaj(JInternalFrame f, String... aPoljeVrijednost) throws Exception {
        java.util.Map<Component, String> vrijednosti = new java.util.HashMap<>();
        for (int i = 0; i < aPoljeVrijednost.length; i += 2)
            vrijednosti.put((Component) clan(f, aPoljeVrijednost[i]), aPoljeVrijednost[i + 1]);
        Component kraj = (Component) clan(f, aPoljeVrijednost[aPoljeVrijednost.length - 2]);
        List<String> poruke = new ArrayList<>();
        Component polje = (Component) clan(f, aPoljeVrijednost[0]), prije = polje;
        for (int n = 0; polje != null && n < 300; n++) {
            Component c = polje, p = prije;
            Component[] poslije = new Component[1];
            String v = vrijednosti.get(polje);
            poruke.addAll(radi(() -> {
                for (FocusListener l : c.getFocusListeners())
                    l.focusGained(new FocusEvent(c, FocusEvent.FOCUS_GAINED, false, p));
                if (v != null)
                    ((JTextComponent) c).setText(v);
                poslije[0] = c == kraj ? c : f.getFocusTraversalPolicy().getComponentAfter(f, c);
                for (FocusListener l : c.getFocusListeners())
                    l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST, false, poslije[0]));
            }));
            if (polje == kraj)
                break;
            prije = polje;
            polje = poslije[0];
        }
        return poruke;
    }

    /**
     * Stock of the article made as documents make it (lager follows them): a receipt of aUlaz and
     * an issue of aIzlaz pcs at aCijena, of the kinds U0/I0 (sides U and I) that no test asserts on.
     */
    static void zaliha(int aSklaid, int aNomenid, double aUlaz, double aIzlaz, double aCijena) {
        sql("INSERT IGNORE INTO vrsta (VRSTA,NAZIV,STRANA,KOEF) VALUES ('U0','Ulaz zalihe','U',1),('I0','Izlaz zalihe','I',1)");
        int g = com.pellevex.basetools.db.Procedure.godina_preduzeca;
        for (Object[] d : new Object[][] { { "U0", aUlaz }, { "I0", aIzlaz } }) {
            sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,?,1,CURDATE())", aSklaid, g, d[0]);
            double kol = (Double) d[1];
            sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,IZND,IZNMALD) VALUES (LAST_INSERT_ID(),1,?,?,?,?)",
                    aNomenid, kol, kol * aCijena, kol * aCijena);
        }
    }

    /** The first row of aTabela holds the column=value pairs aParovi (numbers compared as numbers). */
    static void prviRed(CursorTableModel aTabela, String aParovi) {
        for (String par : aParovi.split(",")) {
            String[] p = par.split("=");
            Object o = aTabela.getValueAt(0, aTabela.findColumn(p[0]));
            if (o instanceof Number)
                assertEquals(Double.parseDouble(p[1]), ((Number) o).doubleValue(), 0.001, par);
            else
                assertEquals(p[1], String.valueOf(o).trim(), par);
        }
    }

    static void iznosi(CursorTableModel r, Object... aKolonaIznos) {
        for (int i = 0; i < aKolonaIznos.length; i += 2)
            assertEquals(((Number) aKolonaIznos[i + 1]).doubleValue(), r.getDoubleAtCol((String) aKolonaIznos[i]), 0.001,
                    (String) aKolonaIznos[i]);
    }
}
