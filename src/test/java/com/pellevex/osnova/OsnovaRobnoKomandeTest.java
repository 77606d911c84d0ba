/*
 * Sends the shared commands through the Robno application and checks what each opened screen
 * saves; the static otvori here routes every command in this class through robno(). Each test
 * removes leftovers by its test key, opens the screen, fills its private fields by reflection and
 * saves with upisi, which also closes the screen. It then reads the row back with direct SQL and
 * deletes it. Rows that a screen looks up, such as places, clients, templates or positions, are
 * seeded first with INSERT or REPLACE.
 */
package com.pellevex.osnova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.AlarmRezervacije;
import com.pellevex.osnova.registri.MailPostavke;
import com.pellevex.osnova.registri.PrometRealizovaniUgovori;
import com.pellevex.osnova.registri.RegistarEvidencijeDokumenata;
import com.pellevex.osnova.registri.RegistarPopdvVeza;
import com.pellevex.osnova.registri.RegistarSaradnika;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.osnova.registri.RegistarValutaDatum;
import com.pellevex.osnova.registri.RegistarVrstaPromjena;

import java.util.ArrayList;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The shared commands that Robno passes up to osnova, sent through the started Robno's handler. */
class OsnovaRobnoKomandeTest extends AppTestBase {

    /** Through Robno's handler, as its menus send them. */
    protected static javax.swing.JInternalFrame otvori(String aKomanda) throws Exception {
        // Being static, this method hides the one-argument otvori of AppTestBase for calls written
        // in this class; it does not override it.
        return otvori(robno(), aKomanda);
    }

    /**
     * Collects the values into the positional parameter list that vratiKursorZa binds, keeping
     * their order.
     */
    private static CursorTableModel upit(String aSql, Object... aVrijednosti) {
        ArrayList<Object> p = new ArrayList<>();
        for (Object v : aVrijednosti) {
            p.add(v);
        }
        return DataCollector.vratiKursorZa(aSql, p);
    }

    /** Fills the screen's fields (by name) and saves it as the Upis button does, then closes it. */
    private static void upisi(UnosFrame aForma, String... aPoljaIVrijednosti) throws Exception {
        naEdt(() -> {
            try {
                // Arguments come as name, value pairs. An odd count makes the last [i + 1] throw
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < aPoljaIVrijednosti.length; i += 2) {
                    // getDeclaredField sees only fields declared on the screen's own runtime
                    // class, and a name it cannot find ends in IllegalStateException.
                    java.lang.reflect.Field f = aForma.getClass().getDeclaredField(aPoljaIVrijednosti[i]);
                    f.setAccessible(true);
                    ((JTextField) f.get(aForma)).setText(aPoljaIVrijednosti[i + 1]);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            aForma.savePressed(null);
            // The screen is closed right after saving, so any further save needs a freshly opened
            // screen.
            aForma.close();
            return null;
        });
    }

    /** Waits for the message dialog the screen shows and closes it (as the user's OK). */
    private static void zatvoriPoruku() {
        // Gives up without failing at the deadline or on interrupt.
        long kraj = System.currentTimeMillis() + CEKANJE_MS;
        while (System.currentTimeMillis() < kraj) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing() && ((javax.swing.JDialog) w).isModal()) {
                    // The dialog is disposed rather than answered through a button, so no button
                    // action runs.
                    javax.swing.SwingUtilities.invokeLater(w::dispose);
                    return;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    void jednoTabelarniRegistriRobnaUpisujuSifruINaziv() throws Exception {
        // Each entry pairs a command with the table its screen writes. Both the dotted registar
        // commands and the registarun ones are expected to open RegistarUniverzalni.
        String[][] komande = {
            {"registar.grupe", "grupa"}, {"registar.kategorije", "kategorija"}, {"registar.ugovor", "ugovordopis"},
            {"registarun brend", "brend"}, {"registarun channel", "channel"}, {"registarun dan", "dan"},
            {"registarun dobavljac", "dobavljac"}, {"registarun formati", "formati"}, {"registarun grupa_komt", "grupa_komt"},
            {"registarun grupap", "grupap"}, {"registarun kanal", "kanal"}, {"registarun kategorijap", "kategorijap"},
            {"registarun kontakt", "kontakt"}, {"registarun kupac", "kupac"}, {"registarun majstor", "majstor"},
            {"registarun nedelja", "nedelja"}, {"registarun opisn", "opisn"}, {"registarun pdv_evidencija", "pdv_evidencija"},
            {"registarun podgrupap", "podgrupap"}, {"registarun podkategorijap", "podkategorijap"},
            {"registarun posjeta", "posjeta"}, {"registarun proiz_masine", "proiz_masine"},
            {"registarun proiz_tehskart", "proiz_tehskart"}, {"registarun proiz_pskart", "proiz_pskart"},
            {"registarun proiz_odsutnost", "proiz_odsutnost"}, {"registarun proiz_linija", "proiz_linija"},
            {"registarun proizv_grupa", "proizv_grupa"}, {"registarun pumpa", "pumpa"},
            {"registarun pumpa_email_ministarstvo", "pumpa_email_ministarstvo"},
            {"registarun reg_markavozila", "reg_markavozila"}, {"registarun regijamenadzer", "regijamenadzer"},
            {"registarun reklamacije_grupa", "reklamacije_grupa"}, {"registarun serviseri", "serviseri"},
            {"registarun tip_narudzbe", "tip_narudzbe"}, {"registarun tip_rezervacije", "tip_rezervacije"},
            {"registarun tip_skladista", "tip_skladista"}, {"registarun tip_ulaza", "tip_ulaza"},
            {"registarun vozaci", "vozaci"}, {"registarun vozaci_utovar", "vozaci_utovar"},
            {"registarun zemlja", "zemlja"}, {"registarun zgrade", "zgrade"},
        };
        for (String[] k : komande) {
            // Clears code 9901 in that table so the count below is exactly 1.
            DataDoCode.izvrsiKod("DELETE FROM " + k[1] + " WHERE SIFRA = 9901");
            // The command is passed as the assertion message, so a failure names the entry that
            // broke.
            RegistarUniverzalni r = assertInstanceOf(RegistarUniverzalni.class, otvori(k[0]), k[0]);
            upisi(r, "txtSifra", "9901", "txtNaziv", "Test " + k[1]);
            CursorTableModel rs = upit("SELECT NAZIV FROM " + k[1] + " WHERE SIFRA = ?", 9901);
            assertEquals(1, rs.getRowCount(), k[0]);
            assertEquals("Test " + k[1], rs.getStringAtCol("NAZIV").trim(), k[0]);
            DataDoCode.izvrsiKod("DELETE FROM " + k[1] + " WHERE SIFRA = 9901");
        }
    }

    @Test
    void registarSaradnikaUpisujeSaMjestom() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM saradnici WHERE SIFRA = 9901");
        // REPLACE makes place 9901 exist with this name whether or not a row with that code was
        // already there.
        DataDoCode.izvrsiKod("REPLACE INTO mesto (SIFRA, NAZIV) VALUES (9901, 'Test mjesto')");
        RegistarSaradnika r = assertInstanceOf(RegistarSaradnika.class, otvori("registar.saradnici"));
        upisi(r, "txtSifra", "9901", "txtIme", "Petar", "txtPrezime", "Petrović", "txtMjesto", "9901", "txtTelefon", "051");
        CursorTableModel rs = upit("SELECT ID, PREZIME, MJESTO, TELEFON FROM saradnici WHERE SIFRA = ?", 9901);
        assertEquals(1, rs.getRowCount());
        assertEquals("Petrović", rs.getStringAtCol("PREZIME").trim());
        // MJESTO holds the typed place code 9901 itself, not an internal ID.
        assertEquals(9901, rs.getIntAtCol("MJESTO"));
        DataDoCode.izvrsiKod("DELETE FROM saradnici WHERE SIFRA = 9901");
        DataDoCode.izvrsiKod("DELETE FROM mesto WHERE SIFRA = 9901");
    }

    @Test
    void kursPoDatumuSeUpisujeZaValutuIDan() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM valuta_datum WHERE VALUTA = 'TST'");
        RegistarValutaDatum r = assertInstanceOf(RegistarValutaDatum.class, otvori("registar.valuta_datum"));
        // The currency is typed as tst but searched as TST, so the screen must store it in upper
        // case. The rate keeps five decimals.
        upisi(r, "txtValuta", "tst", "txtDatum", "02.03.2026", "txtKurs", "1.95583");
        // The date typed in day.month.year form is looked up in the database's year-month-day
        // form.
        CursorTableModel rs = upit("SELECT KURS FROM valuta_datum WHERE VALUTA = 'TST' AND DATUM = '2026-03-02'");
        assertEquals(1, rs.getRowCount());
        assertEquals(1.95583, rs.getDoubleAtCol("KURS"), 0.000001);
        DataDoCode.izvrsiKod("DELETE FROM valuta_datum WHERE VALUTA = 'TST'");
    }

    @Test
    void popdvVezaTraziPostojecuPoziciju() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM obr_popdv_veza WHERE VRPROM = 'TT'");
        // Seeds position T9.9 so that the first save refers to a position that exists.
        DataDoCode.izvrsiKod("REPLACE INTO obr_popdv (SIFRA, NAZIV) VALUES ('T9.9', 'Test pozicija')");
        RegistarPopdvVeza r = assertInstanceOf(RegistarPopdvVeza.class, otvori("registar.obrpopdv_veza"));
        upisi(r, "txtObrazac", "IZLAZ", "txtVrprom", "TT", "txtEntitet", "RS", "txtPdvDod", "T9.9");
        // The saved link is read back by its full key of form, change type and entity.
        assertEquals("T9.9", upit("SELECT PDV_DOD FROM obr_popdv_veza WHERE OBRAZAC = 'IZLAZ' AND VRPROM = 'TT'"
                + " AND ENTITET = 'RS'").getStringAtCol("PDV_DOD").trim());

        // an unknown position is refused
        r = assertInstanceOf(RegistarPopdvVeza.class, otvori("registar.obrpopdv_veza"));
        // every refusal message shown while saving is closed
        java.util.concurrent.atomic.AtomicBoolean gotovo = new java.util.concurrent.atomic.AtomicBoolean();
        // A pool thread disposes every showing modal dialog every 100 ms until gotovo is set. The
        // save below may raise more than one refusal, and without this it would wait on them.
        java.util.concurrent.CompletableFuture.runAsync(() -> {
            while (!gotovo.get()) {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof javax.swing.JDialog && w.isShowing() && ((javax.swing.JDialog) w).isModal()) {
                        javax.swing.SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // X0 is never seeded by the test, so this save refers to an unknown position and is
        // expected to be refused.
        upisi(r, "txtObrazac", "ULAZ", "txtVrprom", "TT", "txtEntitet", "RS", "txtPdvDod", "X0");
        // Stops the background closer once the save has returned.
        gotovo.set(true);
        // Finding no ULAZ row shows that the refusal kept anything from being stored.
        assertEquals(0, upit("SELECT PDV_DOD FROM obr_popdv_veza WHERE OBRAZAC = 'ULAZ' AND VRPROM = 'TT'").getRowCount());
        DataDoCode.izvrsiKod("DELETE FROM obr_popdv_veza WHERE VRPROM = 'TT'");
        DataDoCode.izvrsiKod("DELETE FROM obr_popdv WHERE SIFRA = 'T9.9'");
    }

    @Test
    void vrstaPromjeneSeUpisuje() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM vrsta WHERE VRSTA = 'TT'");
        RegistarVrstaPromjena r = assertInstanceOf(RegistarVrstaPromjena.class, otvori("servis.vrste_prom"));
        // Typed as tt but stored and found as TT.
        upisi(r, "txtVrsta", "tt", "txtNaziv", "Test vrsta");
        assertEquals("Test vrsta", upit("SELECT NAZIV FROM vrsta WHERE VRSTA = 'TT'").getStringAtCol("NAZIV").trim());
        DataDoCode.izvrsiKod("DELETE FROM vrsta WHERE VRSTA = 'TT'");
    }

    @Test
    void mailPostavkeUpisujuServerPreduzecaIKorisnika() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM mailservis WHERE SIFKOR = 9901");
        MailPostavke r = assertInstanceOf(MailPostavke.class, otvori("mail.mail_postavke"));
        upisi(r, "txtSifkor", "9901", "txtHost", "localhost", "txtPort", "25", "txtTls", "N", "txtAuth", "D",
                "txtKorisnik", "test", "txtSifra", "tajna");
        // The row is keyed by the current company and by the user code typed into txtSifkor.
        CursorTableModel rs = upit("SELECT HOST, PORT, AUTH, SIFRA FROM mailservis WHERE SIFRAP = ? AND SIFKOR = 9901",
                Procedure.sifra_preduzeca);
        assertEquals(1, rs.getRowCount());
        assertEquals("localhost", rs.getStringAtCol("HOST").trim());
        assertEquals("25", rs.getStringAtCol("PORT").trim());
        assertEquals("D", rs.getStringAtCol("AUTH").trim());
        // Compared without trimming, so the stored value must equal the typed text exactly.
        assertEquals("tajna", rs.getStringAtCol("SIFRA"));
        DataDoCode.izvrsiKod("DELETE FROM mailservis WHERE SIFKOR = 9901");
    }

    @Test
    void evidencijaDokumenataUpisujeDatoteku() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM evidencijadokumenata WHERE SIFRA = 9901");
        RegistarEvidencijeDokumenata r = assertInstanceOf(RegistarEvidencijeDokumenata.class, otvori("evidencija.dokumenata"));
        upisi(r, "txtSifra", "9901", "txtNaziv", "Ugovor o zakupu", "txtLokacija", "/tmp/ugovor.pdf");
        // LOKACIJA keeps the typed path text as it was entered.
        assertEquals("/tmp/ugovor.pdf", upit("SELECT LOKACIJA FROM evidencijadokumenata WHERE SIFRA = 9901")
                .getStringAtCol("LOKACIJA").trim());
        DataDoCode.izvrsiKod("DELETE FROM evidencijadokumenata WHERE SIFRA = 9901");
    }

    @Test
    void realizovaniDokumentCuvaIdKomitentaIObrazac() throws Exception {
        pokreni();
        DataDoCode.izvrsiKod("DELETE FROM realizovanugovor WHERE DOK = 9901");
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9901");
        // The client is inserted by code; the screen has to turn the typed code 9901 into the
        // generated ID read below.
        DataDoCode.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 9901, 'Test komitent')");
        // REPLACE makes template 9901 exist for txtUgovor to refer to.
        DataDoCode.izvrsiKod("REPLACE INTO ugovordopis (SIFRA, NAZIV) VALUES (9901, 'Test obrazac')");
        int komtid = upit("SELECT ID FROM komt WHERE SIFRA = 9901").getIntAtCol("ID");
        PrometRealizovaniUgovori r = assertInstanceOf(PrometRealizovaniUgovori.class, otvori("promet.realizovaniugovori"));
        upisi(r, "txtDok", "9901", "txtKomt", "9901", "txtUgovor", "9901", "txtTekst1", "Prvi");
        CursorTableModel rs = upit("SELECT KOMTID, UGOVOR, TEKST1 FROM realizovanugovor WHERE SIFRAP = ? AND DOK = 9901",
                Procedure.sifra_preduzeca);
        assertEquals(1, rs.getRowCount());
        // KOMTID holds the client's generated ID, while UGOVOR keeps the template code 9901 as
        // typed.
        assertEquals(komtid, rs.getIntAtCol("KOMTID"));
        assertEquals(9901, rs.getIntAtCol("UGOVOR"));
        DataDoCode.izvrsiKod("DELETE FROM realizovanugovor WHERE DOK = 9901");
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9901");
        DataDoCode.izvrsiKod("DELETE FROM ugovordopis WHERE SIFRA = 9901");
    }

    @Test
    void alarmRezervacijaUpisujePeriodeKojeProgramCita() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM alarm WHERE SIFKOR = 9901");
        AlarmRezervacije r = assertInstanceOf(AlarmRezervacije.class, otvori("servis.alarm_rezervacije"));
        naEdt(() -> {
            try {
                // Fields are looked up on AlarmRezervacije directly, so they must be declared in
                // that class.
                java.lang.reflect.Field k = AlarmRezervacije.class.getDeclaredField("txtSifkor");
                k.setAccessible(true);
                ((JTextField) k.get(r)).setText("9901");
                java.lang.reflect.Field f = AlarmRezervacije.class.getDeclaredField("txtPolja");
                f.setAccessible(true);
                // txtPolja is an array of fields. Only indexes 2 and 4 are filled, and the others
                // keep what the screen shows.
                JTextField[] polja = (JTextField[]) f.get(r);
                polja[2].setText("30"); // check every 30 minutes
                polja[4].setText("5"); // alarm every 5 minutes
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            r.savePressed(null);
            r.close();
            return null;
        });
        // Rebuilds both periods in milliseconds from their stored parts. With 5 alarm minutes and
        // 30 check minutes this gives 5*60*1000 = 300000 and 30*60*1000 = 1800000, so the expected
        // values require every other part to be zero.
        CursorTableModel rs = upit("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA,"
                + " ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm"
                + " WHERE SIFRAP = ? AND VRSTA = 'REZERVACIJE' AND SIFKOR = 9901", Procedure.sifra_preduzeca);
        assertEquals(300000, rs.getIntAtCol("PERIOD_ALARMA"));
        // Read as a long because the check period includes days, and 25 days alone is
        // 25*24*60*60*1000 = 2160000000 ms, beyond the int range.
        assertEquals(1800000, rs.getLongAtCol("PERIOD_PROVJERE"));
        DataDoCode.izvrsiKod("DELETE FROM alarm WHERE SIFKOR = 9901");
    }
}
