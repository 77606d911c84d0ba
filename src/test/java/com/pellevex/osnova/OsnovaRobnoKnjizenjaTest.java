/*
 * Checks shared screens opened from the Robno application. Each test seeds the rows it needs with
 * direct SQL, builds and shows the screen through prikazi, sets private fields by reflection and
 * saves through the screen. It then reads the stored rows back and deletes them. Clients are
 * inserted under their own codes, 9931 and 9932, and the stored rows are expected to refer to them
 * by the generated komt ID. The last test calls the book-choice method directly, without a screen.
 */
package com.pellevex.osnova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.KnjizenjeKifKuf;
import com.pellevex.osnova.registri.RegistarKarton;
import com.pellevex.osnova.registri.RegistarZiroracunaZaKomitenta;
import com.pellevex.osnova.registri.UnosServerHost;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Shared screens Robno opens: bank accounts per client, web shop server, client cards, VAT book choice. */
class OsnovaRobnoKnjizenjaTest extends AppTestBase {

    /**
     * Wraps the values into the positional parameter list for vratiKursorZa, keeping their order.
     */
    private static CursorTableModel upit(String aSql, Object... aVrijednosti) {
        return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aVrijednosti)));
    }

    /**
     * Reads a field declared on the form's own runtime class, private ones included; fields
     * declared in superclasses are not found.
     */
    private static Object polje(Object aForma, String aPolje) throws ReflectiveOperationException {
        java.lang.reflect.Field f = aForma.getClass().getDeclaredField(aPolje);
        f.setAccessible(true);
        return f.get(aForma);
    }

    /**
     * Takes a constructor reference, builds the screen with the Robno application, shows it in
     * that application and returns it for the test to fill.
     */
    private static <T extends UnosFrame> T prikazi(java.util.function.Function<Application, T> aForma) throws Exception {
        Application a = robno();
        return naEdt(() -> {
            T f = aForma.apply(a);
            a.showFrame(f);
            return f;
        });
    }

    @Test
    void ziroracuniZaKomitentaUpisujuIzabraneRacune() throws Exception {
        robno();
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9931");
        DataDoCode.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 9931, 'Kupac R3')");
        // pred_racun is later searched by this generated client ID, not by the code typed on
        // screen.
        int komtid = upit("SELECT ID FROM komt WHERE SIFRA = 9931").getIntAtCol("ID");
        RegistarZiroracunaZaKomitenta r = prikazi(RegistarZiroracunaZaKomitenta::new);
        naEdt(() -> {
            try {
                ((JTextField) polje(r, "txtSifra")).setText("9931");
                // chkRacun holds the account checkboxes. Two are cleared, and the others keep
                // whatever state the screen gave them.
                JCheckBox[] chk = (JCheckBox[]) polje(r, "chkRacun");
                chk[2].setSelected(false);
                chk[4].setSelected(false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            r.savePressed(null);
            return null;
        });
        CursorTableModel rs = upit("SELECT * FROM pred_racun WHERE KOMTID = ?", komtid);
        // The five flags are joined in column order. The expected 10101 therefore requires
        // clearing chk[2] and chk[4] to leave ZIRORACUN2 and ZIRORACUN4 at 0, and every other
        // account to be set.
        assertEquals("10101", "" + rs.getIntAtCol("ZIRORACUN1") + rs.getIntAtCol("ZIRORACUN2") + rs.getIntAtCol("ZIRORACUN3")
                + rs.getIntAtCol("ZIRORACUN4") + rs.getIntAtCol("ZIRORACUN5"));
        // Deletes the client's account rows by ID before deleting the client itself.
        DataDoCode.izvrsiKod("DELETE FROM pred_racun WHERE KOMTID = " + komtid);
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9931");
        naEdt(() -> { r.close(); return null; });
    }

    @Test
    void serverHostSeCuvaZaPreduzece() throws Exception {
        robno();
        // Deletes the company's existing host row so that the check below reads only what this
        // save wrote.
        DataDoCode.izvrsiKod("DELETE FROM sajt_host WHERE SIFRAP = " + Procedure.sifra_preduzeca);
        UnosServerHost u = prikazi(UnosServerHost::new);
        naEdt(() -> {
            try {
                ((JTextField) polje(u, "txtHost")).setText("localhost");
                ((JTextField) polje(u, "txtBaza")).setText("sajt");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // upis returns whether the save succeeded, and it is asserted inside the same block.
            assertTrue(u.upis());
            return null;
        });
        CursorTableModel rs = upit("SELECT HOST, PORT, BAZA FROM sajt_host WHERE SIFRAP = ?", Procedure.sifra_preduzeca);
        // The port is never typed, so the 3306 in the expected text has to come from a default of
        // the screen or of the table.
        assertEquals("localhost:3306/sajt", rs.getStringAtCol("HOST") + ":" + rs.getStringAtCol("PORT") + "/" + rs.getStringAtCol("BAZA"));
        DataDoCode.izvrsiKod("DELETE FROM sajt_host WHERE SIFRAP = " + Procedure.sifra_preduzeca);
        naEdt(() -> { u.close(); return null; });
    }

    @Test
    void kartonSeUpisujeZaKomitenta() throws Exception {
        robno();
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9932");
        DataDoCode.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 9932, 'Kupac K')");
        RegistarKarton r = prikazi(RegistarKarton::new);
        naEdt(() -> {
            try {
                for (String[] p : new String[][] { { "txtSifra", "77" }, { "txtKomt", "9932" }, { "txtDatum", "01.02.2026" },
                        { "txtOpis", "Prvi" } }) {
                    ((JTextField) polje(r, p[0])).setText(p[1]);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            r.savePressed(null);
            return null;
        });
        // The join through KOMTID to komt.ID shows that the screen stored the client's ID for the
        // typed code 9932. The date typed in day.month.year form comes back in the database's
        // year-month-day form.
        assertEquals("Kupac K 2026-02-01", upit("SELECT CONCAT(K.NAZIV, ' ', KA.DATUM) AS X FROM karton KA JOIN komt K ON KA.KOMTID = K.ID"
                + " WHERE KA.SIFRA = 77").getStringAtCol("X"));
        // The karton row is removed before the client it refers to.
        DataDoCode.izvrsiKod("DELETE FROM karton WHERE SIFRA = 77");
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9932");
        naEdt(() -> { r.close(); return null; });
    }

    @Test
    void prijemIdeUKufOstaloUKif() {
        // Only two cases are checked: UL gives kuf and IZ gives kif.
        assertEquals("kuf", KnjizenjeKifKuf.knjiga("UL"));
        assertEquals("kif", KnjizenjeKifKuf.knjiga("IZ"));
    }
}
