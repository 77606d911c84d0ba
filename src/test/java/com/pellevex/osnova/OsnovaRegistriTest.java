/*
 * Drives the shared register screens and the database-settings screen from start to finish. Each
 * test opens a screen by its menu command or constructor, fills private text fields by reflection
 * and saves through the screen's own save path. It then checks the stored rows with direct SQL and
 * removes them. Test rows use the code 9901, or the account code '9901', so leftovers can be
 * deleted by that key. Modal dialogs are answered from the test thread by polling the open
 * windows, which is why the actions that raise them are posted with invokeLater.
 */
package com.pellevex.osnova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.IzvjestajUgovoraTermonova;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.osnova.registri.RegistarOrganizacionihJedinica;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.UpdateBaze;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The shared registers and the database settings, opened from their menu commands. */
class OsnovaRegistriTest extends AppTestBase {

    /**
     * Collects the values into the positional parameter list that DataCollector.vratiKursorZa
     * binds, keeping the order in which they were given.
     */
    private static CursorTableModel upit(String aSql, Object... aVrijednosti) {
        ArrayList<Object> p = new ArrayList<>();
        for (Object v : aVrijednosti) {
            p.add(v);
        }
        return DataCollector.vratiKursorZa(aSql, p);
    }

    /** Types the text into the screen's field of that name. */
    private static void upisi(UnosFrame aForma, String aPolje, String aTekst) {
        try {
            // getDeclaredField looks only at the screen's own runtime class, so a field declared
            // in a superclass is not found, and the lookup ends in IllegalStateException.
            java.lang.reflect.Field f = aForma.getClass().getDeclaredField(aPolje);
            f.setAccessible(true);
            ((JTextField) f.get(aForma)).setText(aTekst);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the screen with the given fields, as the Upis button does. */
    private static void upisiFormu(UnosFrame aForma, String... aPoljaIVrijednosti) throws Exception {
        // Arguments come as name, value pairs. With an odd count the last name has no value, and
        // aPoljaIVrijednosti[i + 1] throws ArrayIndexOutOfBoundsException.
        naEdt(() -> {
            for (int i = 0; i < aPoljaIVrijednosti.length; i += 2) {
                upisi(aForma, aPoljaIVrijednosti[i], aPoljaIVrijednosti[i + 1]);
            }
            aForma.savePressed(null);
            return null;
        });
    }

    /** Finds the row by the code on screen and deletes it (the confirmation is the user's). */
    private static boolean nadjiIObrisi(UnosFrame aForma, String aPolje, String aSifra) throws Exception {
        return naEdt(() -> {
            upisi(aForma, aPolje, aSifra);
            // The && short-circuits, so brisanje is called only when citanje found the row, and
            // the result is true only if both succeed.
            return aForma.citanje() && aForma.brisanje();
        });
    }

    /** Answers the first modal dialog that shows up with its first button (Da / OK). */
    private static void potvrdiDijalog() throws Exception {
        // The deadline is fixed before polling starts, so the time spent scanning windows counts
        // against CEKANJE_MS.
        long kraj = System.currentTimeMillis() + CEKANJE_MS;
        while (System.currentTimeMillis() < kraj) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    AbstractButton dugme = prvoDugme(w);
                    if (dugme != null) {
                        // The click is posted rather than made here, so a dialog that the button's
                        // action shows next cannot block this polling thread.
                        SwingUtilities.invokeLater(dugme::doClick);
                        // The pause lets the dialog close before the caller polls again; without
                        // it, a second call could find and click the same dialog.
                        Thread.sleep(300);
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        // Reaching the deadline without finding a dialog fails the test.
        throw new AssertionError("no dialog to confirm");
    }

    /**
     * Searches the component tree depth-first and returns the first showing AbstractButton in
     * component order, so checkboxes and toggle buttons also count. Returns null when no such
     * button is showing.
     */
    private static AbstractButton prvoDugme(java.awt.Container aC) {
        for (java.awt.Component c : aC.getComponents()) {
            if (c instanceof AbstractButton && c.isShowing()) {
                return (AbstractButton) c;
            }
            if (c instanceof java.awt.Container) {
                AbstractButton b = prvoDugme((java.awt.Container) c);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void registarPreduzecaUpisujeNalaziIBrise() throws Exception {
        RegistarPreduzeca r = assertInstanceOf(RegistarPreduzeca.class, otvori("registar.preduzeća"));
        // Clears any row with code 9901 left from an earlier run, so the count below is exactly 1.
        DataDoCode.izvrsiKod("DELETE FROM pred WHERE SIFRA = 9901");
        // GODINA is read back with getIntAtCol, so the year typed as text has to be stored as a
        // number.
        upisiFormu(r, "txtSifra", "9901", "txtNaziv", "Testno preduzeće", "txtMjesto", "Banja Luka", "txtGodina", "2026");

        CursorTableModel rs = upit("SELECT NAZIV, MJESTO, GODINA FROM pred WHERE SIFRA = ?", 9901);
        assertEquals(1, rs.getRowCount());
        assertEquals("Testno preduzeće", rs.getStringAtCol("NAZIV").trim());
        assertEquals(2026, rs.getIntAtCol("GODINA"));

        // Deletes through the screen itself; the query after it checks that the delete reached the
        // pred table.
        assertTrue(nadjiIObrisi(r, "txtSifra", "9901"));
        assertEquals(0, upit("SELECT SIFRA FROM pred WHERE SIFRA = ?", 9901).getRowCount());
        naEdt(() -> { r.close(); return null; });
    }

    @Test
    void registarOrganizacionihJedinicaUpisujeZaPreduzeceIBrise() throws Exception {
        RegistarOrganizacionihJedinica r = assertInstanceOf(RegistarOrganizacionihJedinica.class,
                otvori("registar.organizacione"));
        upisiFormu(r, "txtSifra", "9901", "txtNaziv", "Testna jedinica");

        // The unit is stored under the current company's code, so the lookup filters on
        // Procedure.sifra_preduzeca as well as on the unit code.
        CursorTableModel rs = upit("SELECT NAZIV FROM org WHERE SIFRAP = ? AND SIFRA = ?", Procedure.sifra_preduzeca, 9901);
        assertEquals(1, rs.getRowCount());
        assertEquals("Testna jedinica", rs.getStringAtCol("NAZIV").trim());

        assertTrue(nadjiIObrisi(r, "txtSifra", "9901"));
        assertEquals(0, upit("SELECT ID FROM org WHERE SIFRA = ?", 9901).getRowCount());
        naEdt(() -> { r.close(); return null; });
    }

    @Test
    void registarKomitenataUpisujeSaMjestomIBrise() throws Exception {
        pokreni();
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9901");
        // The screen is built directly with the started application, not opened through a menu
        // command.
        RegistarKomitent r = naEdt(() -> new RegistarKomitent(pokreniBezIzuzetka()));
        upisiFormu(r, "txtSifra", "9901", "txtNaziv", "Testni komitent", "txtAdresa", "Ulica 1", "txtIdentbroj", "123");

        CursorTableModel rs = upit("SELECT ID, NAZIV, ADRESA, IDENTBROJ FROM komt WHERE SIFRA = ?", 9901);
        assertEquals(1, rs.getRowCount());
        assertTrue(rs.getIntAtCol("ID") > 0, "komt gets its internal ID");
        assertEquals("Ulica 1", rs.getStringAtCol("ADRESA").trim());

        assertTrue(nadjiIObrisi(r, "txtSifra", "9901"));
        assertEquals(0, upit("SELECT ID FROM komt WHERE SIFRA = ?", 9901).getRowCount());
    }

    /**
     * Wraps any exception from pokreni in IllegalStateException, so this can be called inside
     * lambdas and constructor arguments without a throws clause.
     */
    private static com.pellevex.basetools.Application pokreniBezIzuzetka() {
        try {
            return pokreni();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void prikazZaKnjizenjeUpisujeStavkeUNalSaKontomIzSifre() throws Exception {
        pokreni();
        // Removes leftovers of both the posting and the account, then inserts the account fresh so
        // that its generated ID can be read.
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9901");
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9901'");
        DataDoCode.izvrsiKod("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (" + Procedure.sifra_preduzeca + ", '9901', 'Test')");
        // This generated ID is what the first posting row must end up with.
        int kontid = upit("SELECT ID FROM kont WHERE KONTO = '9901'").getIntAtCol("ID");
        // Column names for the hand-built posting table; each row below lists its values in
        // exactly this order.
        java.util.Vector<String> kolone = new java.util.Vector<>(java.util.Arrays.asList(
                "NALOG", "RBR", "VRSTA", "DATUM", "DATN", "KONTO", "KONTID", "OPIS", "DUGUJE", "POTRAZ"));
        CursorTableModel knjizenje = new CursorTableModel(kolone);
        java.util.Date datum = com.pellevex.util.Util.strToDate("15.03.2026");
        // The first row carries only the account code, with KONTID 0, so upis has to find the ID
        // from KONTO. The second row already has the ID.
        knjizenje.addRow(new java.util.Vector<Object>(java.util.Arrays.asList(9901, 1, 1, datum, datum, "9901", 0, "Uplata", 100.0, 0.0)));
        knjizenje.addRow(new java.util.Vector<Object>(java.util.Arrays.asList(9901, 2, 1, datum, datum, "9901", kontid, "Isplata", 0.0, 40.0)));

        // The lambda returns the result of upis for assertion, so a refused posting fails here
        // rather than at the row count.
        assertTrue(naEdt(() -> new com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi(pokreniBezIzuzetka(), knjizenje,
                0, 2026, "BL", 0, 0, datum, 0, null).upis()));
        // The rows are ordered by RED so that the assertions below can address them by index.
        CursorTableModel nal = upit("SELECT RED, KONTID, DUGUJE, POTRAZ, KNJIZENO FROM nal WHERE NALOG = 9901 ORDER BY RED");
        assertEquals(2, nal.getRowCount());
        assertEquals(kontid, nal.getIntAtCol(0, "KONTID"), "KONTID resolved from KONTO");
        assertEquals(100.0, nal.getDoubleAtCol(0, "DUGUJE"), 0.001);
        assertEquals(40.0, nal.getDoubleAtCol(1, "POTRAZ"), 0.001);
        // This cleanup runs only when every assertion passed. Rows left by a failed run are
        // removed by the deletes at the start of the next run.
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9901");
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9901'");
    }

    @Test
    void podesavanjeBazeDodajeTabeleKojeNedostaju() throws Exception {
        JInternalFrame frame = otvori("servis.update_baze");
        UpdateBaze u = assertInstanceOf(UpdateBaze.class, frame);
        // Dropping favoriti gives the settings run a missing table to add, which the
        // information_schema query then looks for.
        DataDoCode.izvrsiKod("DROP TABLE IF EXISTS favoriti");

        // Posted with invokeLater so that the modal questions it raises do not hold this thread.
        // The two calls below answer them in the order they appear.
        SwingUtilities.invokeLater(() -> u.printPressed(null, "Podešavanje baze", ""));
        potvrdiDijalog(); // Da li želite podesiti bazu?
        potvrdiDijalog(); // Podešavanje baze je završeno.

        // DATABASE() limits the check to the current connection's schema, so a table with the same
        // name in another schema does not count.
        assertEquals(1, upit("SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"
                + " AND TABLE_NAME = 'favoriti'").getRowCount());
        naEdt(() -> { u.close(); return null; });
    }

    /** The contracts report's Kategorija field: the look-up key lists the categories, and the one picked fills it. */
    @Test
    void izvjestajUgovoraKategorijaIzListeKategorija() throws Exception {
        // Puts a known category with code 9901 and the name Stanovi in place, so the list must
        // show it.
        DataDoCode.izvrsiKod("DELETE FROM kategorija WHERE SIFRA = 9901");
        DataDoCode.izvrsiKod("INSERT INTO kategorija (SIFRA, NAZIV) VALUES (9901, 'Stanovi')");
        UnosFrame r = (UnosFrame) otvori("registar.ugovora_termonova");
        // printPressed on the contracts register opens the report screen, which is then looked up
        // with otvoren.
        naEdt(() -> { r.printPressed(null); return null; });
        JInternalFrame f = otvoren(pokreni(), IzvjestajUgovoraTermonova.class);
        // txtKategorija is private to the report, so it is read by reflection.
        java.lang.reflect.Field polje = IzvjestajUgovoraTermonova.class.getDeclaredField("txtKategorija");
        polje.setAccessible(true);
        JTextField kat = (JTextField) polje.get(f);
        // The browse key is sent to the field as a key press. It is posted with invokeLater so
        // that a modal list dialog cannot block this thread.
        SwingUtilities.invokeLater(() -> kat.dispatchEvent(new KeyEvent(kat, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, com.pellevex.basetools.browse.BrowseListener.BROWSE_KEY, KeyEvent.CHAR_UNDEFINED)));
        JTable lista = null;
        // Polls every 100 ms until a showing dialog with a JTable appears or CEKANJE_MS passes. If
        // several dialogs match, the last one scanned is kept; if none appears in time, lista
        // stays null.
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; lista == null && System.currentTimeMillis() < kraj; Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && tabela(w) != null) {
                    lista = tabela(w);
                }
            }
        }
        JTable t = lista;
        // Reads the names, selects the row and sends Enter in one naEdt block. The joined names
        // are returned so that a failed check prints what the list held.
        String izbor = naEdt(() -> {
            String nazivi = "";
            for (int i = 0; i < t.getRowCount(); i++) {
                nazivi += t.getValueAt(i, 0) + ";";
                // Values are compared after trimming, so padding in the column does not prevent
                // the match.
                if ("Stanovi".equals(String.valueOf(t.getValueAt(i, 0)).trim())) {
                    t.setRowSelectionInterval(i, i);
                }
            }
            // Enter on the table confirms the selected row, which should write that row's code
            // into the field.
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            return nazivi;
        });
        assertTrue(izbor.contains("Stanovi;"), izbor);
        // The list shows names, but the field must receive the category's code, 9901, not its
        // name.
        assertEquals("9901", naEdt(() -> kat.getText()));
        // Both screens are disposed before the category row is deleted.
        naEdt(() -> { f.dispose(); ((JInternalFrame) r).dispose(); return null; });
        DataDoCode.izvrsiKod("DELETE FROM kategorija WHERE SIFRA = 9901");
    }

    /**
     * Searches the component tree depth-first for the first JTable, without checking that it is
     * showing. Returns null when there is none.
     */
    private static JTable tabela(java.awt.Container aC) {
        for (java.awt.Component c : aC.getComponents()) {
            if (c instanceof JTable) {
                return (JTable) c;
            }
            if (c instanceof java.awt.Container) {
                JTable t = tabela((java.awt.Container) c);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
