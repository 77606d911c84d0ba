/*
 * Opens the shared registry and transaction screens, either through otvori or by constructing
 * them, and fills their text fields found by reflection. It calls the screens' own save, read,
 * delete, post or load methods on the Swing event thread and checks the resulting rows with direct
 * SQL. Each test works on fixed codes: 9901 to 9907 for rows and 95 to 99 for stores. It deletes
 * any leftovers under those codes first and removes its rows at the end.
 */
package com.pellevex.osnova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.ImportEfakuraXml;
import com.pellevex.osnova.registri.KarticaKomitenta;
import com.pellevex.osnova.registri.PrenosPiramidaEsteh;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The shared screens the programs open: vehicles, code lists, card, description, imports, printer. */
class OsnovaEkraniTest extends AppTestBase {

    /**
     * Runs a query with positional values, wrapping the varargs in an ArrayList, the form
     * vratiKursorZa takes.
     */
    private static CursorTableModel upit(String aSql, Object... aVrijednosti) {
        return DataCollector.vratiKursorZa(aSql, new ArrayList<Object>(Arrays.asList(aVrijednosti)));
    }

    /**
     * Looks the field up only among those declared on the form's own class, so an inherited field
     * throws NoSuchFieldException. The cast fails if the field is not a JTextField.
     */
    private static JTextField polje(Object aForma, String aPolje) throws ReflectiveOperationException {
        java.lang.reflect.Field f = aForma.getClass().getDeclaredField(aPolje);
        f.setAccessible(true);
        return (JTextField) f.get(aForma);
    }

    /**
     * Takes field-name and value pairs; an odd count runs past the end of the array on the last
     * name. All texts are set and savePressed is called in one event-thread task, so the screen
     * saves the complete input.
     */
    private static void upisi(UnosFrame aForma, String... aPoljaIVrijednosti) throws Exception {
        naEdt(() -> {
            try {
                for (int i = 0; i < aPoljaIVrijednosti.length; i += 2) {
                    polje(aForma, aPoljaIVrijednosti[i]).setText(aPoljaIVrijednosti[i + 1]);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            aForma.savePressed(null);
            return null;
        });
    }

    /**
     * Starts the application through pokreni and returns it, rethrowing any failure unchecked so
     * the call fits in lambdas and plain statements.
     */
    private static Application app() {
        try {
            return pokreni();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void registarVozilaUpisujeIBrise() throws Exception {
        RegistarVozila r = assertInstanceOf(RegistarVozila.class, otvori("registar.vozila"));
        upisi(r, "txtSifra", "9901", "txtNaziv", "Kamion", "txtBroj", "BL-123");
        assertEquals("BL-123", upit("SELECT BROJ FROM vozila WHERE SIFRA = 9901").getStringAtCol("BROJ"));
        assertTrue(naEdt(() -> r.citanje() && r.brisanje()));
        assertTrue(upit("SELECT 1 FROM vozila WHERE SIFRA = 9901").isEmpty());
        naEdt(() -> { r.close(); return null; });
    }

    @Test
    void sifarniciOtvarajuSvojuTabelu() throws Exception {
        // Each pair is a menu command and the table its universal registry writes to; code 9901 is
        // cleared before and after in each table, so the loop leaves nothing behind.
        String[][] komande = { { "registar.radne", "rj" }, { "registar.ulice", "ulica" }, { "registar.mesec", "mesec" },
                { "registar.napomene", "napomena" }, { "registar.popdv", "obr_popdv" } };
        for (String[] k : komande) {
            DataDoCode.izvrsiKod("DELETE FROM " + k[1] + " WHERE SIFRA = 9901");
            RegistarUniverzalni r = assertInstanceOf(RegistarUniverzalni.class, otvori(k[0]));
            upisi(r, "txtSifra", "9901", "txtNaziv", "Test " + k[1]);
            // The command is passed as the assertion message, so a failure names the registry that
            // broke.
            assertEquals("Test " + k[1], upit("SELECT NAZIV FROM " + k[1] + " WHERE SIFRA = 9901").getStringAtCol("NAZIV"), k[0]);
            DataDoCode.izvrsiKod("DELETE FROM " + k[1] + " WHERE SIFRA = 9901");
            naEdt(() -> { r.close(); return null; });
        }
    }

    @Test
    void podesavanjeKnjizenjaUpisujeVezuSkladistaIKonta() throws Exception {
        app();
        // The company code is concatenated into the SQL text, so the store and account rows belong
        // to the current company.
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA = 98 AND SIFRAP = " + Procedure.sifra_preduzeca);
        DataDoCode.izvrsiKod("INSERT INTO skla (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 98, 'Test')");
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9904'");
        DataDoCode.izvrsiKod("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (" + Procedure.sifra_preduzeca + ", '9904', 'Kupci')");
        com.pellevex.osnova.registri.PodesavanjeKontaZaKnjizenje r = assertInstanceOf(
                com.pellevex.osnova.registri.PodesavanjeKontaZaKnjizenje.class, otvori("servis.fin_knjiženje"));
        // The kind is typed in lower case and read back as FA, while the debit expression is
        // stored as typed.
        upisi(r, "txtSkla", "98", "txtVrprom", "fa", "txtTip", "1", "txtKonto", "9904", "txtVrsta", "3", "txtKomt", "D",
                "txtDuguje", "SUM(F.VRED+F.IZNOSPOR)", "txtPotraz", "");
        // The link row is found through the joins by store code 98 and its account, not by its own
        // id.
        CursorTableModel v = upit("SELECT V.VRPROM, V.KOMT, V.DUGUJE, K.KONTO FROM veza1 V JOIN kont K ON V.KONTOID = K.ID"
                + " JOIN skla S ON V.SKLAID = S.ID WHERE S.SIFRA = 98");
        assertEquals(1, v.getRowCount());
        assertEquals("FA", v.getStringAtCol("VRPROM"));
        assertEquals("SUM(F.VRED+F.IZNOSPOR)", v.getStringAtCol("DUGUJE"));
        // Read-then-delete removes the link row; the store and account rows are deleted by hand
        // afterwards.
        assertTrue(naEdt(() -> r.citanje() && r.brisanje()));
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA = 98 AND SIFRAP = " + Procedure.sifra_preduzeca);
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9904'");
        naEdt(() -> { r.close(); return null; });
    }

    @Test
    void pregledPrenosaPrikazujeZapisanePrenose() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM kontrola_prenos WHERE OZNAKA = 'TEST9905'");
        // The transfer row is timestamped 10:00 on the second day of the period typed below.
        DataDoCode.izvrsiKod("INSERT INTO kontrola_prenos (OZNAKA, APLIKACIJA, VREME, USPELO) VALUES ('TEST9905', 'FINANSIJE', '2026-03-02 10:00:00', 'D')");
        com.pellevex.osnova.registri.PregledPrenosaIPrijema p = assertInstanceOf(
                com.pellevex.osnova.registri.PregledPrenosaIPrijema.class, otvori("registar.prenos_prijem_pregled"));
        CursorTableModel rs = naEdt(() -> {
            try {
                // A period ending 02.03.2026 must include the row at 2026-03-02 10:00 for the
                // count of 1 to hold, so the end date covers the whole final day.
                polje(p, "txtDatumOd").setText("01.03.2026");
                polje(p, "txtDatumDo").setText("02.03.2026");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // podaci is asked for only when the typed dates pass the check; otherwise rs is null
            // and the next assertion fails.
            return p.unosIspravanDo(null) ? p.podaci() : null;
        });
        assertEquals(1, rs.getRowCount());
        assertEquals("TEST9905", rs.getStringAtCol("OZNAKA"));
        DataDoCode.izvrsiKod("DELETE FROM kontrola_prenos WHERE OZNAKA = 'TEST9905'");
        naEdt(() -> { p.close(); return null; });
    }

    @Test
    void uplataSeUpisujeIVidiUIzvjestaju() throws Exception {
        app();
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA = 97 AND SIFRAP = " + Procedure.sifra_preduzeca);
        DataDoCode.izvrsiKod("INSERT INTO skla (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 97, 'Test')");
        int sklaid = upit("SELECT ID FROM skla WHERE SIFRA = 97").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9906");
        DataDoCode.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 9906, 'Platilac')");
        int komtid = upit("SELECT ID FROM komt WHERE SIFRA = 9906").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM uplate WHERE SKLAID = " + sklaid);

        com.pellevex.osnova.registri.PrometUplate u = assertInstanceOf(com.pellevex.osnova.registri.PrometUplate.class,
                otvori("promet.uplate"));
        upisi(u, "txtSkla", "97", "txtDok", "1", "txtKomt", "9906", "txtDatum", "10.03.2026", "txtIznos", "50", "txtOpis", "Gotovina");
        // The payment of 50 is stored as DUGUJE, and the partner's balance becomes -50.
        assertEquals(50.0, upit("SELECT DUGUJE FROM uplate WHERE SKLAID = ? AND DOK = 1", sklaid).getDoubleAtCol("DUGUJE"), 0.001);
        assertEquals(-50.0, com.pellevex.osnova.registri.PrometUplate.saldoKomitenta(komtid), 0.001);

        com.pellevex.osnova.registri.IzvjestajUplata izv = assertInstanceOf(com.pellevex.osnova.registri.IzvjestajUplata.class,
                otvori("izv.uplate_izv"));
        CursorTableModel rs = naEdt(() -> {
            try {
                polje(izv, "txtDatumOd").setText("01.03.2026");
                polje(izv, "txtDatumDo").setText("31.03.2026");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // saEkrana and podaci run in the same event-thread task, right after the dates are
            // typed.
            izv.saEkrana();
            return izv.podaci();
        });
        assertEquals(1, rs.getRowCount());
        assertEquals("Platilac", rs.getStringAtCol("NAZIV"));
        DataDoCode.izvrsiKod("DELETE FROM uplate WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE ID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9906");
        naEdt(() -> { u.close(); izv.close(); return null; });
    }

    @Test
    void uplateUKepuSeUnoseIKnjizePoDanuIzFinansija() throws Exception {
        app();
        int p = Procedure.sifra_preduzeca;
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA = 96 AND SIFRAP = " + p);
        DataDoCode.izvrsiKod("INSERT INTO skla (SIFRAP, SIFRA, NAZIV) VALUES (" + p + ", 96, 'Prodavnica')");
        int sklaid = upit("SELECT ID FROM skla WHERE SIFRA = 96").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM izvod WHERE SKLAID = " + sklaid);
        com.pellevex.osnova.registri.UnosUplataUKepu u = assertInstanceOf(com.pellevex.osnova.registri.UnosUplataUKepu.class,
                otvori("promet.nal_kepu"));
        // The typed payment of 30 on 01.03 is stored as POTRAZ in izvod and must survive the
        // posting below.
        upisi(u, "txtSkla", "96", "txtRbr", "1", "txtDatum", "01.03.2026", "txtIznos", "30", "txtOpis", "Pazar");
        assertEquals(30.0, upit("SELECT POTRAZ FROM izvod WHERE SKLAID = ? AND RBR = 1", sklaid).getDoubleAtCol("POTRAZ"), 0.001);

        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9907'");
        DataDoCode.izvrsiKod("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (" + p + ", '9907', 'Prelazni')");
        int kontid = upit("SELECT ID FROM kont WHERE KONTO = '9907'").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM vezakepu WHERE SKLAID = " + sklaid);
        // Links account 9907 to store 96 with kind 6, the same VRSTA as the nal rows inserted
        // below.
        DataDoCode.izvrsiKod("INSERT INTO vezakepu (KONTID, VRSTA, SKLAID) VALUES (" + kontid + ", '6', " + sklaid + ")");
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9907");
        String upis = "INSERT INTO nal (SIFRA, NALOG, RED, VRSTA, DATD, KONTID, POTRAZ) VALUES (?, 9907, ?, 6, ?, ?, ?)";
        // Three postings fall on two days: 100 on 02.03, and 50 plus 25 on 03.03.
        DataDoCode.izvrsiKod(upis, Arrays.asList(p, 1, "2026-03-02", kontid, 100.0));
        DataDoCode.izvrsiKod(upis, Arrays.asList(p, 2, "2026-03-03", kontid, 50.0));
        DataDoCode.izvrsiKod(upis, Arrays.asList(p, 3, "2026-03-03", kontid, 25.0));
        com.pellevex.osnova.registri.KnjizenjeUplataUKepu k = assertInstanceOf(
                com.pellevex.osnova.registri.KnjizenjeUplataUKepu.class, otvori("promet.knjiženje_kepu"));
        naEdt(() -> {
            try {
                polje(k, "txtDatumOd").setText("01.03.2026");
                polje(k, "txtDatumDo").setText("31.03.2026");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
        // knjizi returns 2, one for each posted day; the second run still returns 2, and the row
        // for 03.03 holds 50 + 25 = 75.
        assertEquals(2, (int) naEdt(() -> k.knjizi()));
        assertEquals(2, (int) naEdt(() -> k.knjizi()), "posting again replaces the posted days");
        assertEquals(75.0, upit("SELECT POTRAZ FROM izvod WHERE SKLAID = ? AND DATD = '2026-03-03'", sklaid)
                .getDoubleAtCol("POTRAZ"), 0.001);
        // The count is the typed 01.03 row plus the two posted days, giving 3.
        assertEquals(3, upit("SELECT ID FROM izvod WHERE SKLAID = ?", sklaid).getRowCount(), "the typed payment stays");
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9907");
        DataDoCode.izvrsiKod("DELETE FROM vezakepu WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM izvod WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9907'");
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE ID = " + sklaid);
        naEdt(() -> { u.close(); k.close(); return null; });
    }

    @Test
    void uplateUKepuDvaKontaIstogSkladistaSeObaKnjize() throws Exception {
        app();
        int p = Procedure.sifra_preduzeca;
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA = 95 AND SIFRAP = " + p);
        DataDoCode.izvrsiKod("INSERT INTO skla (SIFRAP, SIFRA, NAZIV) VALUES (" + p + ", 95, 'Prodavnica 2')");
        int sklaid = upit("SELECT ID FROM skla WHERE SIFRA = 95").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM izvod WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO IN ('9905', '9906')");
        DataDoCode.izvrsiKod("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (" + p + ", '9905', 'Gotovina'), (" + p + ", '9906', 'Kartice')");
        int konto1 = upit("SELECT ID FROM kont WHERE KONTO = '9905'").getIntAtCol("ID");
        int konto2 = upit("SELECT ID FROM kont WHERE KONTO = '9906'").getIntAtCol("ID");
        // Both accounts are linked to the same store with the same kind.
        DataDoCode.izvrsiKod("INSERT INTO vezakepu (KONTID, VRSTA, SKLAID) VALUES (" + konto1 + ", '6', " + sklaid + "), ("
                + konto2 + ", '6', " + sklaid + ")");
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9905");
        String upis = "INSERT INTO nal (SIFRA, NALOG, RED, VRSTA, DATD, KONTID, POTRAZ) VALUES (?, 9905, ?, 6, ?, ?, ?)";
        DataDoCode.izvrsiKod(upis, Arrays.asList(p, 1, "2026-04-02", konto1, 100.0));
        DataDoCode.izvrsiKod(upis, Arrays.asList(p, 2, "2026-04-03", konto2, 40.0));
        com.pellevex.osnova.registri.KnjizenjeUplataUKepu k = assertInstanceOf(
                com.pellevex.osnova.registri.KnjizenjeUplataUKepu.class, otvori("promet.knjiženje_kepu"));
        naEdt(() -> {
            try {
                polje(k, "txtDatumOd").setText("01.04.2026");
                polje(k, "txtDatumDo").setText("30.04.2026");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
        // Postings on two days from two accounts give 2, and their sum 100 + 40 = 140 must all
        // reach izvod.
        assertEquals(2, (int) naEdt(() -> k.knjizi()));
        assertEquals(140.0, upit("SELECT SUM(POTRAZ) AS S FROM izvod WHERE SKLAID = ?", sklaid).getDoubleAtCol("S"), 0.001);
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9905");
        DataDoCode.izvrsiKod("DELETE FROM vezakepu WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM izvod WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO IN ('9905', '9906')");
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE ID = " + sklaid);
        naEdt(() -> { k.close(); return null; });
    }

    @Test
    void karticaKomitentaSabiraStavkeINosiSaldo() throws Exception {
        app();
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9902");
        DataDoCode.izvrsiKod("INSERT INTO komt (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 9902, 'Kupac')");
        int komtid = upit("SELECT ID FROM komt WHERE SIFRA = 9902").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9902");
        String upis = "INSERT INTO nal (SIFRA, GODINA, NALOG, RED, DATD, KOMTID, DUGUJE, POTRAZ) VALUES (?, ?, 9902, ?, ?, ?, ?, ?)";
        int g = Procedure.godina_preduzeca;
        // Partner 9902 gets a debit of 100 in February and a credit of 40 in March.
        DataDoCode.izvrsiKod(upis, Arrays.asList(Procedure.sifra_preduzeca, g, 1, g + "-02-01", komtid, 100.0, 0.0));
        DataDoCode.izvrsiKod(upis, Arrays.asList(Procedure.sifra_preduzeca, g, 2, g + "-03-01", komtid, 0.0, 40.0));

        // The card is built on the event thread for partner code 9902, and its balance is debit
        // less credit, 100 - 40 = 60.
        KarticaKomitenta k = naEdt(() -> new KarticaKomitenta(app(), 9902));
        assertEquals(60.0, k.saldo(), 0.001);
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9902");
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE SIFRA = 9902");
    }

    @Test
    void opisDokumentaSeCuvaPoKljucuDokumenta() throws Exception {
        DataDoCode.izvrsiKod("DELETE FROM opis WHERE PROMETID = -99019901");
        PromIzlOpis o = naEdt(() -> new PromIzlOpis(app(), -99019901));
        naEdt(() -> {
            try {
                // txtOpis is an array of text fields; the second one is saved as OPIS2.
                java.lang.reflect.Field f = PromIzlOpis.class.getDeclaredField("txtOpis");
                f.setAccessible(true);
                ((JTextField[]) f.get(o))[1].setText("Rok isporuke 5 dana");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            o.savePressed(null);
            return null;
        });
        assertEquals("Rok isporuke 5 dana", upit("SELECT OPIS2 FROM opis WHERE PROMETID = -99019901").getStringAtCol("OPIS2"));
        // brisanje removes the description stored under the same document key.
        assertTrue(naEdt(() -> o.brisanje()));
        assertTrue(upit("SELECT 1 FROM opis WHERE PROMETID = -99019901").isEmpty());
    }

    @Test
    void importEFaktureUpisujeFakturuJednom() throws Exception {
        app();
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE SIFRA = 99 AND SIFRAP = " + Procedure.sifra_preduzeca);
        DataDoCode.izvrsiKod("INSERT INTO skla (SIFRAP, SIFRA, NAZIV) VALUES (" + Procedure.sifra_preduzeca + ", 99, 'Test')");
        int sklaid = upit("SELECT ID FROM skla WHERE SIFRA = 99").getIntAtCol("ID");
        DataDoCode.izvrsiKod("DELETE FROM fakt WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE IDENTBROJ = '109999999'");
        File xml = File.createTempFile("efaktura", ".xml");
        // A minimal UBL invoice: one line of 2 units at 100, giving 200 net at 20 percent, with
        // the buyer identified by EndpointID 109999999.
        Files.write(xml.toPath(), ("<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\""
                + " xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\""
                + " xmlns:cac=\"urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2\">"
                + "<cbc:ID>F-17/2026</cbc:ID><cbc:IssueDate>2026-03-15</cbc:IssueDate>"
                + "<cac:AccountingCustomerParty><cac:Party><cbc:EndpointID>109999999</cbc:EndpointID>"
                + "<cac:PartyLegalEntity><cbc:RegistrationName>Kupac d.o.o.</cbc:RegistrationName></cac:PartyLegalEntity>"
                + "</cac:Party></cac:AccountingCustomerParty>"
                + "<cac:InvoiceLine><cbc:InvoicedQuantity unitCode=\"H87\">2</cbc:InvoicedQuantity>"
                + "<cbc:LineExtensionAmount>200.00</cbc:LineExtensionAmount><cac:Item><cbc:Name>Usluga</cbc:Name>"
                + "<cac:ClassifiedTaxCategory><cbc:Percent>20</cbc:Percent></cac:ClassifiedTaxCategory></cac:Item>"
                + "<cac:Price><cbc:PriceAmount>100.00</cbc:PriceAmount></cac:Price></cac:InvoiceLine></Invoice>")
                .getBytes(StandardCharsets.UTF_8));

        ImportEfakuraXml imp = naEdt(() -> new ImportEfakuraXml(app()));
        assertEquals(1, (int) naEdt(() -> {
            try {
                polje(imp, "txtSifras").setText("99");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Types store 99, validates it and loads the file; upisi returns the count written,
            // and -1 marks a failed check or load.
            return imp.unosIspravanDo(null) && imp.ucitajXml(xml) ? imp.upisi() : -1;
        }));
        CursorTableModel fakt = upit("SELECT KOL, VRED, IZNOSPOR, OTPREM, KOMTID FROM fakt WHERE SKLAID = ?", sklaid);
        assertEquals(1, fakt.getRowCount());
        // IZNOSPOR is 20 percent of the 200 line amount, which is 40.
        assertEquals(40.0, fakt.getDoubleAtCol("IZNOSPOR"), 0.001);
        // The buyer did not exist before, so the row's KOMTID must point to the partner created
        // for the EndpointID.
        assertEquals(upit("SELECT ID FROM komt WHERE IDENTBROJ = '109999999'").getIntAtCol("ID"), fakt.getIntAtCol("KOMTID"),
                "the buyer is added to the partners");
        // the same invoice again is skipped
        assertTrue(naEdt(() -> imp.ucitajXml(xml)));
        // After the second load the screen's data still holds a single row.
        assertTrue(naEdt(() -> imp.getPodaci().getRowCount() == 1));
        DataDoCode.izvrsiKod("DELETE FROM fakt WHERE SKLAID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM skla WHERE ID = " + sklaid);
        DataDoCode.izvrsiKod("DELETE FROM komt WHERE IDENTBROJ = '109999999'");
        xml.delete();
    }

    @Test
    void prenosEstehCitaStavkeSaKontomIKomitentom() throws Exception {
        app();
        DataDoCode.izvrsiKod("DELETE FROM nal WHERE NALOG = 9903");
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9903'");
        DataDoCode.izvrsiKod("INSERT INTO kont (SIFRAP, KONTO, NAZ) VALUES (" + Procedure.sifra_preduzeca + ", '9903', 'Test')");
        File csv = File.createTempFile("esteh", ".csv");
        // Semicolon-separated with a header line and decimal commas, so 120,50 is read as 120.5.
        Files.write(csv.toPath(), ("datum;konto;komitent;racun;opis;duguje;potrazuje\n"
                + "01.03.2026;9903;0;R-1;Prodaja;120,50;0\n01.03.2026;9903;0;R-1;Prodaja;0;120,50\n")
                .getBytes(StandardCharsets.UTF_8));
        PrenosPiramidaEsteh p = naEdt(() -> new PrenosPiramidaEsteh(app()));
        assertTrue(naEdt(() -> {
            try {
                polje(p, "txtNalog").setText("9903");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // ucitaj loads the file into the screen's data; the typed order number is used for its
            // rows.
            return p.ucitaj(csv);
        }));
        CursorTableModel stavke = p.getPodaci();
        assertEquals(2, stavke.getRowCount());
        // The account code 9903 is resolved to its kont id, and the second row carries the credit
        // and order number 9903.
        assertEquals(upit("SELECT ID FROM kont WHERE KONTO = '9903'").getIntAtCol("ID"), stavke.getIntAtCol(0, "KONTID"));
        assertEquals(120.5, stavke.getDoubleAtCol(1, "POTRAZ"), 0.001);
        assertEquals(9903, stavke.getIntAtCol(1, "NALOG"));
        DataDoCode.izvrsiKod("DELETE FROM kont WHERE KONTO = '9903'");
        csv.delete();
    }

    @Test
    void fiskalniStampacDobijaKomanduUSvojFolder() throws Exception {
        ServisFiskalnaKasa s = naEdt(() -> new ServisFiskalnaKasa(app()));
        String datoteka = naEdt(() -> s.posaljiKomandu("Z"));
        // The command file is written in folderStampaca under the fixed name DATOTEKA, and its
        // first line is the command itself.
        assertEquals(new File(ServisFiskalnaKasa.folderStampaca(), ServisFiskalnaKasa.DATOTEKA).getAbsolutePath(), datoteka);
        assertEquals("Z", Files.readAllLines(new File(datoteka).toPath()).get(0));
        assertEquals(null, naEdt(() -> s.posaljiKomandu("P")), "the periodic report needs both dates");
    }
}
