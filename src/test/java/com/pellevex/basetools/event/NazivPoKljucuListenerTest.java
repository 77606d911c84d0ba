/*
 * Checks two field helpers against the local database using a region row written for each test.
 * NazivPoKljucuListener fills a label field with the name that belongs to the code typed in a
 * field, and odreagujZa runs that lookup at once. PrviSlobodanBrojListener writes the first free
 * number of a column into a field, or shows it in a second field.
 */
package com.pellevex.basetools.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pellevex.basetools.db.DataDoCode;

import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Name lookups against the local database (db.sh): the region name next to its code. */
class NazivPoKljucuListenerTest {

    /**
     * A code held only by the test row, deleted before and after each test.
     */
    private static final int SIFRA = 9871;

    @BeforeEach
    void upisi() {
        // Any row left from an earlier run is deleted before the insert, so the insert does not
        // meet a duplicate code.
        DataDoCode.izvrsiKod("DELETE FROM regija WHERE SIFRA=?", Arrays.asList(SIFRA));
        DataDoCode.izvrsiKod("INSERT INTO regija (SIFRA, NAZIV) VALUES (?, ?)", Arrays.asList(SIFRA, "Test regija"));
    }

    @AfterEach
    void obrisi() {
        DataDoCode.izvrsiKod("DELETE FROM regija WHERE SIFRA=?", Arrays.asList(SIFRA));
    }

    @Test
    void nazivZaSifru() {
        JTextField txtRegija = new JTextField();
        JTextField txtRegijaNatpis = new JTextField();
        txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));

        txtRegija.setText(String.valueOf(SIFRA));
        // odreagujZa runs the lookup of the listener bound to the field without a focus event.
        NazivPoKljucuListener.odreagujZa(txtRegija);
        assertEquals("Test regija", txtRegijaNatpis.getText());

        // an unknown or empty code clears the name, which the screens report as a wrong code
        txtRegija.setText(String.valueOf(SIFRA + 1));
        // The code SIFRA + 1 has no row, so the name is cleared.
        NazivPoKljucuListener.odreagujZa(txtRegija);
        assertEquals("", txtRegijaNatpis.getText());
        txtRegija.setText(String.valueOf(SIFRA));
        NazivPoKljucuListener.odreagujZa(txtRegija);
        // The name is filled again first, so the empty code is shown to clear a filled name.
        txtRegija.setText("");
        NazivPoKljucuListener.odreagujZa(txtRegija);
        assertEquals("", txtRegijaNatpis.getText());
    }

    @Test
    void dodatnaKolonaIRazvezivanje() {
        JTextField txtMesto = new JTextField(String.valueOf(SIFRA));
        JTextField natpis = new JTextField();
        // The last two arguments add a condition on NAZIV, here Druga, which the test row does not
        // meet, so no name is found.
        NazivPoKljucuListener.povezi(txtMesto, natpis, "regija", "SIFRA", "NAZIV", "NAZIV", "Druga");
        NazivPoKljucuListener.odreagujZa(txtMesto);
        assertEquals("", natpis.getText());

        // razvezi is called before povezi binds the same field again, this time with the condition
        // the test row meets.
        NazivPoKljucuListener.razvezi(txtMesto);
        NazivPoKljucuListener.povezi(txtMesto, natpis, "regija", "SIFRA", "NAZIV", "NAZIV", "Test regija");
        NazivPoKljucuListener.odreagujZa(txtMesto);
        assertEquals("Test regija", natpis.getText());
    }

    @Test
    void prviSlobodanBroj() {
        // only the test row is selected: number 1 is free
        JTextField polje = new JTextField("5");
        // The only row with that NAZIV has SIFRA 9871, so 1 is free and replaces the 5 in the
        // field.
        PrviSlobodanBrojListener.pronadji(polje, "regija", "SIFRA", " where NAZIV=?", Arrays.asList("Test regija"));
        assertEquals("1", polje.getText());
        // the same row counted from SIFRA-(SIFRA-1) takes 1, so 2 is shown next to the field
        JTextField info = new JTextField();
        // The column is the expression SIFRA-9870, which gives 1 for the test row; 1 is taken, so
        // 2 is the first free number, shown in info with TEKST in front.
        PrviSlobodanBrojListener.pronadji(polje, info, "regija", "SIFRA-" + (SIFRA - 1), " where NAZIV=?",
                Arrays.asList("Test regija"));
        assertEquals(PrviSlobodanBrojListener.TEKST + 2, info.getText());
        // When a second field is given, the number goes only there; polje keeps the 1 from the
        // first call.
        assertEquals("1", polje.getText());
    }
}
