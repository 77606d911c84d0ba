/*
 * Runs the pharmacy eRecept jobs end to end and checks what they write to the database and to the
 * local EreceptServis. The jobs covered are importing products from the service, realising
 * prescriptions, reading a prescription at the till, and posting realised prescriptions.
 * EreceptServis listens on the port taken from the configured service address. podaci runs once:
 * it clears leftovers through brisi, starts the service, and inserts the warehouse, article and
 * fund-list rows that the tests share through static fields. Each test adds its own rows, mostly a
 * GR sale with one eRecept line built by prodaja. After all tests, brisi stops the service and
 * deletes everything keyed to warehouse 983 and the fixed article, product and ATC codes.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;
import com.pellevex.stubs.EreceptServis;

import java.io.FileInputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The eRecept jobs against the stand-in of the eRecept service (started at the address of the
 * settings key ereceptSoapServisRecept), over a test pharmacy warehouse 983 and article 9831.
 */
class RobnoEreceptTest extends RobnoTestBase {

    /**
     * Warehouse code that every insert and every cleanup query keys on, so test rows can be found
     * and deleted without knowing their generated IDs.
     */
    static final int SKLA = 983;
    /**
     * p and g are the company code and year; sklaid and nomenid are the generated IDs of the
     * warehouse and article rows made in podaci.
     */
    static int p, g, sklaid, nomenid;
    static EreceptServis servis;
    /**
     * JUnit creates this folder before podaci and removes it after the class, so the till test has
     * a real directory to give as the fiscal exchange folder.
     */
    @org.junit.jupiter.api.io.TempDir
    static java.nio.file.Path fiskal;

    @BeforeAll
    static void podaci() throws Exception {
        // The application must be opened before the Procedure company fields are read, since they
        // are copied from it.
        robno();
        p = Procedure.sifra_preduzeca;
        g = Procedure.godina_preduzeca;
        // Clears rows left by an interrupted earlier run, which would otherwise collide with the
        // fixed codes inserted below; servis is still null here, so no service is stopped.
        brisi();
        try (FileInputStream in = new FileInputStream("./JSet.properties")) {
            // Only the port of the configured address is used, so the service answers wherever the
            // application's settings point.
            servis = new EreceptServis(URI.create(new PropertyResourceBundle(in).getString("ereceptSoapServisRecept")).getPort());
        }
        sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Apoteka test','M')", p, SKLA);
        // The insert gives no ID back, so the warehouse row is found again by its code and
        // company.
        sklaid = broj("SELECT ID FROM skla WHERE SIFRA=? AND SIFRAP=?", SKLA, p);
        // 9832 is the number that ties the rows together: it is the lijekovi code, the elijek
        // FOND_SIFRA, and the LIJEKOVI value checked after posting.
        sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,FAB_BROJ) VALUES (?,9831,'Lijek 983','kom','9832')", p);
        nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=9831");
        // the fund's list entry of the article's fund code
        sql("INSERT INTO lijekovi (SIFRA,NAZIV,CENA,PIZNOS) VALUES (9832,'Lijek Z',10,2)");
    }

    @AfterAll
    static void brisi() {
        // Guards the first call from podaci, made before the service exists.
        if (servis != null)
            servis.zaustavi();
        // Selecting by warehouse code rather than sklaid lets this run before sklaid is set.
        String s = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=" + SKLA + ")";
        // Child rows go first because their subquery selects through promet; once the promet rows
        // are deleted, it would find nothing.
        sql("DELETE FROM erecept WHERE PROMETID IN (SELECT ID FROM promet" + s + ")");
        sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet" + s + ")");
        sql("DELETE FROM promet" + s);
        sql("DELETE FROM prirec" + s);
        // The range covers both product UIDs the tests use, 98311 and 98312.
        sql("DELETE FROM elijek WHERE PROIZVOD_UID BETWEEN 98310 AND 98319");
        sql("DELETE FROM atc WHERE SIFRA='Z98X'");
        sql("DELETE FROM lijekovi WHERE SIFRA=9832");
        sql("DELETE FROM nomen WHERE SIFRA=9831");
        sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
    }

    /** A sale (GR) of the article in the warehouse with an eRecept line of that PIN. */
    static int prodaja(int aDok, String aPin, String aRealizovan) {
        // Dated March 10 of the company year, inside the screens' 01.01 to 31.12 range.
        sql("INSERT INTO promet (SKLAID,GODINA,VRPROM,DOK,DPO) VALUES (?,?,'GR',?,?)", sklaid, g, aDok, java.sql.Date.valueOf(g + "-03-10"));
        int prometid = broj("SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='GR' AND DOK=?", sklaid, aDok);
        // 2 pieces at 10.00 make IZNMALD 20, the quantity, price and amount that posting is
        // expected to carry over.
        sql("INSERT INTO promets (PROMETID,RBR,NOMENID,KOL,MALCEN,IZNMALD) VALUES (?,1,?,2,10,20)", prometid, nomenid);
        // INSERT IGNORE lets several tests call this even after product 98311 already exists.
        sql("INSERT IGNORE INTO elijek (PROIZVOD_UID,FOND_SIFRA,PROIZVOD_NAZIV) VALUES (98311,9832,'Lijek Z')");
        sql("UPDATE nomen SET ELIJEKID=98311 WHERE ID=?", nomenid);
        // RECEPT_UID is "R" plus the PIN, and RECEPT_BROJ is the sale's document number.
        // PARAM_O_10 is the category 2 that posting copies to KATOS. aRealizovan is "N" for the
        // realisation tests and "D" for the posting tests.
        sql("INSERT INTO erecept (PROMETID,RBR,RECEPT_UID,RECEPT_PIN,RECEPT_BROJ,RECEPT_DATUM_UNOSA,USTANOVA_UID,PACIJENT_IME,"
                + "PACIJENT_IDENTIFIKATOR,PROIZVOD_UID,PROIZVOD_ID_PROPISAN,PROIZVOD_KOLICINA_PROPISAN,PARAM_O_05,PARAM_O_06,"
                + "PARAM_O_07,PARAM_O_10,REALIZOVAN,DATUM_R) VALUES (?,1,?,?,?,?,'U1','Pacijent Test','0101990100001',98311,98311,'3',7,'1','1',2,?,?)",
                prometid, "R" + aPin, aPin, aDok, java.sql.Date.valueOf(g + "-03-09"), aRealizovan, java.sql.Date.valueOf(g + "-03-10"));
        // Callers use this ID to read or change the sale's eRecept row.
        return prometid;
    }

    @Test
    void prijemLijekova() throws Exception {
        // Gives the imported product's ATC code Z98X a row of its own.
        sql("INSERT INTO atc (SIFRA) VALUES ('Z98X')");
        servis.dodajProizvod(Map.of("proizvod_uid", "98312", "proizvod_naziv", "Lijek Z forte", "proizvod_atc", "Z98X",
                "kvantitativni_sastav_orginalnog_pakovanja", "500 mg, 20 tableta", "proizvod_oblik_naziv", "tableta",
                "proizvodjac_naziv", "Proizvođač test", "fond_sifra", "9832"));
        // ELIJEKID is reset because prodaja may already have set it; the final assertion can then
        // only pass if the import made the link.
        sql("UPDATE nomen SET ELIJEKID=0 WHERE ID=?", nomenid);
        JInternalFrame f = otvori(robno(), "erecept.prijem_elijekova");
        pritisni(f, "Nastavi");
        // The import is expected to split "500 mg, 20 tableta" at the comma into DOZA and PAK.
        CursorTableModel r = redovi("SELECT * FROM elijek WHERE PROIZVOD_UID=98312");
        assertEquals("Lijek Z forte|500 mg|20 tableta|9832", r.getStringAtCol("PROIZVOD_NAZIV") + "|" + r.getStringAtCol("DOZA") + "|"
                + r.getStringAtCol("PAK") + "|" + r.getIntAtCol("FOND_SIFRA"));
        // the article of that fund code is linked to the product
        assertEquals(98312, broj("SELECT ELIJEKID FROM nomen WHERE ID=?", nomenid));
    }

    /** Realisation screen of the warehouse over this year, listed. */
    static JInternalFrame realizacija() throws Exception {
        JInternalFrame f = otvori(robno(), "erecept.realizacija_erecepata");
        polja(f, "txtSifras", "" + SKLA, "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
        naziv(f, "txtSifras");
        // Loads the warehouse's unrealised prescriptions into the screen's pom_kartica model.
        pritisni(f, "Nerealizovani recepti");
        return f;
    }

    @Test
    void realizacijaRecepata() throws Exception {
        servis.dodajRecept(Map.of("recept_uid", "R983000000001", "recept_pin", "983000000001", "recept_broj", "9831",
                "recept_datum_unosa", g + "-03-09 10:00:00", "pacijent_ime", "Pacijent Test", "proizvod_id_propisan", "98311"));
        // The sale's PIN matches the prescription just added to the service, so realisation can
        // find it.
        int prometid = prodaja(9831, "983000000001", "N");
        JInternalFrame f = realizacija();
        CursorTableModel t = (CursorTableModel) clan(f, "pom_kartica");
        // Only one unrealised row is present because nepoznatRecept deletes its own unrealised row
        // when it finishes.
        assertEquals(1, t.getRowCount());
        assertEquals("983000000001|9831|2", t.getStringAtCol("PIN") + "|" + t.getIntAtCol("SIFRA") + "|" + t.getIntAtCol("KOL"));
        assertEquals(List.of(), pritisni(f, "Realizacija"));
        // the service password itself is not kept
        assertEquals("D|apoteka|0", redovi("SELECT CONCAT(REALIZOVAN,'|',KORISNIK_IME_R,'|',KORISNIK_SIFRA_R='apoteka') FROM erecept WHERE PROMETID=?", prometid).getStringAtCol(0, 0));
        // the service keeps the realisation: product and quantity given, pharmacy 1
        Map<String, String> r = servis.recept("983000000001");
        assertFalse(r.get("recept_datum_izdavanja").isEmpty());
        // The quantity is parsed so that "2" and "2.0" from the service compare equal.
        assertEquals("98311|2.0|1", r.get("izdat_proizvod_uid") + "|" + Double.parseDouble(r.get("izdata_kolicina")) + "|" + r.get("izdao"));
        // After realisation the list is refreshed and the realised row drops out.
        assertEquals(0, ((CursorTableModel) clan(f, "pom_kartica")).getRowCount());
    }

    @Test
    void nepoznatRecept() throws Exception {
        // No prescription with this PIN is added to the service, so the lookup fails.
        int prometid = prodaja(9832, "983000000999", "N");
        JInternalFrame f = realizacija();
        List<String> poruke = pritisni(f, "Realizacija");
        assertTrue(poruke.size() == 1 && poruke.get(0).startsWith("Greška: Recept R983000000999 nije pronađen"), poruke.toString());
        // The failed lookup leaves the row unrealised.
        assertEquals("N", redovi("SELECT REALIZOVAN FROM erecept WHERE PROMETID=?", prometid).getStringAtCol(0, 0));
        // Removed so that it does not appear in realizacijaRecepata's list of unrealised rows.
        sql("DELETE FROM erecept WHERE PROMETID=?", prometid);
    }

    @Test
    void receptUKasi() throws Exception {
        Map<String, String> r = new java.util.HashMap<>();
        // Flat key/value pairs are used because Map.of accepts at most ten pairs and this
        // prescription has more.
        String[] kv = { "recept_uid", "R983000000003", "recept_pin", "983000000003", "recept_broj", "9834", "recept_datum_unosa",
                g + "-03-09 10:00:00", "recept_datum_dostupnosti", g + "-03-09 10:00:00", "recept_datum_vazenja", g + "-04-09 10:00:00",
                "ustanova_uid", "U1", "pacijent_identifikator", "0101990100001", "pacijent_ime", "Pacijent Kasa", "proizvod_id_propisan",
                "98311", "proizvod_naziv_propisan", "Lijek Z", "proizvod_kolicina_propisan", "1", "param_o_05", "7", "param_o_07", "1",
                "param_o_08", "0", "param_o_09", "9832", "param_o_10", "2", "param_o_11", "0", "param_o_12", "0" };
        for (int i = 0; i < kv.length; i += 2)
            r.put(kv[i], kv[i + 1]);
        servis.dodajRecept(r);
        sql("INSERT IGNORE INTO elijek (PROIZVOD_UID,FOND_SIFRA,PROIZVOD_NAZIV) VALUES (98311,9832,'Lijek Z')");
        sql("UPDATE nomen SET ELIJEKID=98311, MALCEN=10 WHERE ID=?", nomenid);
        zaliha(sklaid, nomenid, 5, 0, 8);
        // Shift 8 runs from hour 0 to 24, so the till can be opened at any time of day.
        sql("INSERT INTO smjena (SIFRA,NAZIV,OD,DO) VALUES (8,'Smjena e',0,24)");
        // The pharmacy flag is saved here and restored in finally; setting it makes the till open
        // its pharmacy variant, checked below.
        boolean apoteka = com.pellevex.basetools.db.Opcije.apoteka;
        com.pellevex.basetools.db.Opcije.apoteka = true;
        // the fiscal printer's exchange folder (the device itself is not here)
        sql("UPDATE opcijepom SET OPCIJA='D', OPIS=? WHERE SIFRA=10", fiskal.toString() + "/");
        // Reloads the options so the changed row 10 takes effect.
        com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
        java.util.concurrent.atomic.AtomicBoolean kraj = new java.util.concurrent.atomic.AtomicBoolean();
        // Holds the frame in an array so the lambda can assign it.
        JInternalFrame[] kasa = new JInternalFrame[1];
        try {
            JInternalFrame u = otvori(robno(), "kasa.kasa_ulaz");
            polja(u, "txtSmjena", "8", "txtDatum", RobnoKasaTest.danas(), "txtDepozit", "98.3", "txtZakljucenje", "");
            naziv(u, "txtSmjena");
            var app = robno();
            // The till opens from the entry screen's "nastavi" action, and the selected frame is
            // read inside the same block.
            radi(() -> {
                ((java.awt.event.ActionListener) u).actionPerformed(new java.awt.event.ActionEvent(u, 0, "nastavi"));
                kasa[0] = app.getDesktop().getSelectedFrame();
            });
            assertEquals("PrometKasaApotekaFisk", kasa[0].getClass().getSimpleName());
            // the prescription read by its PIN is shown; the pharmacist takes the prescribed product
            java.util.concurrent.CompletableFuture.runAsync(() -> {
                while (!kraj.get()) {
                    for (java.awt.Window w : java.awt.Window.getWindows())
                        if (w instanceof com.pellevex.robno.ui.EreceptPrikazRecepta && w.isShowing())
                            javax.swing.SwingUtilities.invokeLater(dugme((java.awt.Container) w, "Preuzmi")::doClick);
                        else if (w instanceof com.pellevex.basetools.ui.IzborPlacanjaDialog && w.isShowing())
                            javax.swing.SwingUtilities.invokeLater(dugme((java.awt.Container) w, "Odustani")::doClick);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            // The PIN is typed into the barcode field, which makes the till read the prescription.
            kucaj(kasa[0], "txtSifras", "" + SKLA, "txtG_r", "G", "txtBar", "983000000003", "txtKol", null);
            // leaving the till: the receipt's payment is not taken (no fiscal printer here)
            radi(kasa[0]::dispose);
        } finally {
            // Runs even when the test fails: it ends the polling loop, restores the flag and
            // options, and removes the shift and the shift-close row.
            kraj.set(true);
            com.pellevex.basetools.db.Opcije.apoteka = apoteka;
            sql("UPDATE opcijepom SET OPCIJA='N', OPIS='' WHERE SIFRA=10");
            com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
            sql("DELETE FROM smjena WHERE SIFRA=8 AND NAZIV='Smjena e'");
            // The zak row is recognised by shift 8 and the 98.3 deposit typed on the entry screen.
            sql("DELETE FROM zak WHERE SMJENA=8 AND DEPOZIT=98.3");
        }
        CursorTableModel e = redovi("SELECT * FROM erecept WHERE RECEPT_PIN='983000000003'");
        assertEquals(1, e.getRowCount());
        assertEquals("R983000000003|Pacijent Kasa|98311|N", e.getStringAtCol("RECEPT_UID") + "|" + e.getStringAtCol("PACIJENT_IME") + "|"
                + e.getStringAtCol("PROIZVOD_UID") + "|" + e.getStringAtCol("REALIZOVAN"));
        // the sold line of the prescription
        assertEquals(1, broj("SELECT KOL FROM promets WHERE PROMETID=? AND RBR=?", e.getIntAtCol("PROMETID"), e.getIntAtCol("RBR")));
    }

    /** Knjiženje of this year's prescriptions of the warehouse: no message. */
    private static void knjizi() throws Exception {
        JInternalFrame f = otvori(robno(), "erecept.knjizenje_erecepata");
        // Both the issuing warehouse and the prescriptions' warehouse are 983.
        polja(f, "txtSifras", "" + SKLA, "txtSifrap", "" + p, "txtSifrasRecepti", "" + SKLA, "txtDatumOd", "01.01." + g,
                "txtDatumDo", "31.12." + g);
        naziv(f, "txtSifras", "txtSifrap");
        provjeri(f, "txtSifrasRecepti");
        naziv(f, "txtSifrasRecepti");
        // Fails if posting shows any message.
        assertEquals(List.of(), pritisni(f, "Knjiženje"));
    }

    @Test
    void knjizenjeRecepata() throws Exception {
        int prometid = prodaja(9833, "983000000002", "D");
        knjizi();
        // SBROJ carries the sale's document number, 9833.
        CursorTableModel r = redovi("SELECT * FROM prirec WHERE SKLAID=? AND SBROJ=9833", sklaid);
        assertEquals(1, r.getRowCount());
        // vid 1: 2 x 10.00 without the participation
        iznosi(r, "KOL", 2, "CENA", 10, "PART", 0, "IZNOS", 20, "LIJEKOVI", 9832, "KATOS", 2);
        assertEquals("Pacijent Test", r.getStringAtCol("IME"));
        // KNJIZEN marks the eRecept row as posted.
        assertEquals("D", redovi("SELECT KNJIZEN FROM erecept WHERE PROMETID=?", prometid).getStringAtCol(0, 0));
    }

    @Test
    void knjizenjeViseRecepataIsteOpstineIKategorije() throws Exception {
        // Two sales with the default category 2.
        prodaja(9836, "983000000006", "D");
        prodaja(9837, "983000000007", "D");
        // a prescription of another insurance category
        sql("UPDATE erecept SET PARAM_O_10=3 WHERE PROMETID=?", prodaja(9838, "983000000008", "D"));
        knjizi();
        // both prescriptions of one municipality and category go to one document, one line after the other;
        // the other category gets a document of its own
        CursorTableModel a = redovi("SELECT DOK, RBR FROM prirec WHERE SKLAID=? AND SBROJ=9836", sklaid);
        CursorTableModel b = redovi("SELECT DOK, RBR FROM prirec WHERE SKLAID=? AND SBROJ=9837", sklaid);
        // b must share a's document and follow it by one line, for example DOK 4 with RBR 1 and
        // RBR 2.
        assertEquals(a.getIntAtCol("DOK") + "|" + (a.getIntAtCol("RBR") + 1), b.getIntAtCol("DOK") + "|" + b.getIntAtCol("RBR"));
        assertFalse(a.getIntAtCol("DOK") == redovi("SELECT DOK FROM prirec WHERE SKLAID=? AND SBROJ=9838", sklaid).getIntAtCol("DOK"));
    }
}
