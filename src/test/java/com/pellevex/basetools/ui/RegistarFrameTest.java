/*
 * Runs the place register screen end to end against the database, then calls UnosFrame's static
 * helpers directly. The first test opens the screen and clears any leftover row with the test
 * code. It then fills private text fields by reflection, presses the screen's buttons and methods,
 * and checks each change with a fresh query. All Swing work goes through naEdt. The second test
 * shows that a condition added with dodajUslov is used up by the next UnosFrame call, so each call
 * needs its own dodajUslov first.
 */
package com.pellevex.basetools.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.osnova.registri.RegistarMjesta;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** A register screen (places, table mesto) saves, finds and deletes a row through its base. */
class RegistarFrameTest extends AppTestBase {

    /**
     * Every insert, query and delete in this class is keyed on this code, so only that one row of
     * mesto is touched.
     */
    private static final int SIFRA = 9901;

    /**
     * Builds the single bind parameter and queries the test row anew on each call. The cursor's
     * NAZIV and POSTANSKIBROJ columns are read by name below.
     */
    private static CursorTableModel mjesto() {
        ArrayList<Object> p = new ArrayList<>();
        p.add(SIFRA);
        return DataCollector.vratiKursorZa("SELECT NAZIV, POSTANSKIBROJ FROM mesto WHERE SIFRA = ?", p);
    }

    /**
     * The fields are private in RegistarMjesta, so they are reached by reflection.
     * getDeclaredField does not search superclasses, so aPolje must be declared in that class
     * itself, and the field must be a JTextField or the cast fails.
     */
    private static void upisi(RegistarMjesta r, String aPolje, String aTekst) throws Exception {
        java.lang.reflect.Field f = RegistarMjesta.class.getDeclaredField(aPolje);
        f.setAccessible(true);
        ((JTextField) f.get(r)).setText(aTekst);
    }

    @Test
    void placeIsSavedFoundUpdatedAndDeleted() throws Exception {
        JInternalFrame frame = otvori("registar.mesta");
        RegistarMjesta r = assertInstanceOf(RegistarMjesta.class, frame);
        naEdt(() -> {
            // Removes a row left by an earlier failed run. dodajUslov supplies the key that
            // deleteTab then uses, so the insert below starts from nothing.
            UnosFrame.dodajUslov("SIFRA", SIFRA);
            UnosFrame.deleteTab("mesto");
            return null;
        });

        // Upis button: checks the fields, takes them and writes a new row.
        naEdt(() -> {
            try {
                upisi(r, "txtSifra", "" + SIFRA);
                upisi(r, "txtNaziv", "Testno mjesto");
                upisi(r, "txtPostanskiBroj", "78000");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ((JButton) r.pnlButtons.getComponent(0)).doClick();
            return null;
        });
        // naEdt has waited for the click's task to finish, so this query runs after the write is
        // done.
        CursorTableModel rs = mjesto();
        assertEquals(1, rs.getRowCount());
        assertEquals("Testno mjesto", rs.getStringAtCol("NAZIV").trim());
        assertEquals(78000, rs.getIntAtCol("POSTANSKIBROJ"));
        assertFalse(naEdt(() -> r.slogPronadjen), "posleUspeleAkcije clears the form");

        // citanje finds it by the code on screen; a second upis updates the same row.
        assertTrue(naEdt(() -> {
            try {
                upisi(r, "txtSifra", "" + SIFRA);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // citanje looks the row up by the code typed in txtSifra, and naEkran copies the found
            // values into the fields. The returned flag tells whether a row was found.
            boolean nasao = r.citanje();
            r.naEkran();
            return nasao;
        }));
        naEdt(() -> {
            try {
                upisi(r, "txtNaziv", "Promijenjeno");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // saEkrana takes the edited fields back before upis. Because the row already exists,
            // the write updates it and the count below stays at one.
            r.saEkrana();
            return r.upis();
        });
        rs = mjesto();
        assertEquals(1, rs.getRowCount());
        assertEquals("Promijenjeno", rs.getStringAtCol("NAZIV").trim());

        assertTrue(naEdt(() -> {
            // brisanje deletes the row whose fields saEkrana has just taken from the form.
            r.saEkrana();
            return r.brisanje();
        }));
        assertTrue(mjesto().isEmpty());
        naEdt(() -> {
            r.close();
            return null;
        });
    }

    @Test
    void conditionsServeOneCall() throws Exception {
        // No screen is opened here, so the UnosFrame calls below run on the test thread.
        pokreni();
        UnosFrame.dodajUslov("SIFRA", SIFRA);
        // insertTab uses both lists: dodajUslov gives the key column and dodajUpis the value to
        // write.
        UnosFrame.dodajUpis("NAZIV", "Jedno");
        assertTrue(UnosFrame.insertTab("mesto"));
        assertEquals(1, mjesto().getRowCount());
        // The condition given to readTab is gone afterwards: findCol reads every row.
        UnosFrame.dodajUslov("SIFRA", SIFRA);
        // readTab uses the condition added just before, so it returns exactly the test row.
        assertEquals(1, UnosFrame.readTab("mesto").getRowCount());
        assertTrue(UnosFrame.findCol("mesto", "SIFRA").getRowCount() >= 1);
        // provjera is given table, column and value directly, so it needs no dodajUslov. It is
        // true while the row exists.
        assertTrue(UnosFrame.provjera("mesto", "SIFRA", SIFRA));
        // The earlier condition went with readTab, so deleteTab needs a fresh one.
        UnosFrame.dodajUslov("SIFRA", SIFRA);
        assertTrue(UnosFrame.deleteTab("mesto"));
        assertFalse(UnosFrame.provjera("mesto", "SIFRA", SIFRA));
    }
}
