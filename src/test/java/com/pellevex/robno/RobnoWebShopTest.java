/*
 * Tests the newer web shop receipt and its posting, the FTP upload of the site's data, the
 * fixed-width article export and the message shown for an empty order list. The @BeforeAll method
 * creates retail warehouse 984, a customer, a tax, a group and article 9841, priced at 11.7 with
 * 10 in stock. It also points the company's prenos_sajt row at a local WebShop server on a free
 * port; @AfterAll stops it and deletes the rows. narudzbe and poruka poll the screens for up to
 * CEKANJE_MS because the screens read the site in the background; RobnoWebShopDodatnoTest also
 * uses narudzbe.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.stubs.WebShop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web shop jobs against the stand-in of the shop's scripts (started on a free port; the
 * company's prenos_sajt row points at it), over a test retail warehouse 984 and article 9841.
 */
class RobnoWebShopTest extends RobnoTestBase {

    /**
     * The warehouse code; sklaid is its row ID.
     */
    static final int SKLA = 984;
    static int p, g, sklaid, nomenid;
    static WebShop sajt;
    @TempDir
    static Path ftp;

    @BeforeAll
    static void podaci() throws Exception {
        robno();
        p = Procedure.sifra_preduzeca;
        g = Procedure.godina_preduzeca;
        brisi();
        // The server's folder is the same temp directory the FTP account uses as its home, so
        // prenosNaSajt reads the uploaded file from there.
        sajt = new WebShop(0, ftp);
        sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,?,'Web shop test','M')", p, SKLA);
        sklaid = broj("SELECT ID FROM skla WHERE SIFRA=? AND SIFRAP=?", SKLA, p);
        // Both SKLAIDM and SKLAIDV name this one warehouse, so retail and wholesale orders are
        // both received into it.
        sql("INSERT INTO prenos_sajt (SIFRAP,HOST,PRENOS,SKLAIDM,SKLAIDV) VALUES (?,?,'D',?,?)", p, "127.0.0.1:" + sajt.port(), sklaid, sklaid);
        sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9841,'Kupac sa sajta')", p);
        sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('98W','PDV web',17)");
        sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV,SAJTNE) VALUES (?,9841,'Grupa web','')", p);
        // The article's SIFRAPRID is customer 9841, whose name 'Kupac sa sajta' appears in the
        // file export and in the order list.
        sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,GRUPAID,ZASTUPNICKI_PROGRAM,SIFRAPRID,CENA,MALCEN) SELECT ?,9841,'Artikal web','kom',P.ID,G.ID,'D',K.ID,8,11.7 FROM porez P, grupa G, komt K"
                + " WHERE P.SIFRA='98W' AND G.SIFRA=9841 AND K.SIFRA=9841", p);
        nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=9841");
        sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) VALUES (?,?,?,8,11.7)", sklaid, g, nomenid);
        // Stock of 10, which the upload and the export report.
        zaliha(sklaid, nomenid, 10, 0, 8);
    }

    @AfterAll
    static void brisi() {
        if (sajt != null)
            sajt.zaustavi();
        // Limits the deletes to the rows of warehouse 984.
        String s = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA=" + SKLA + ")";
        sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet" + s + ")");
        for (String t : new String[] { "promet", "cenovnik" })
            sql("DELETE FROM " + t + s);
        sql("DELETE FROM prenos_sajt WHERE SIFRAP=?", p);
        sql("DELETE FROM komt WHERE SIFRA=9841");
        sql("DELETE FROM nomen WHERE SIFRA=9841");
        sql("DELETE FROM grupa WHERE SIFRA=9841");
        sql("DELETE FROM porez WHERE SIFRA='98W'");
        sql("DELETE FROM skla WHERE SIFRA=?", SKLA);
    }

    /** The order list screen once it has read the site (it reads in the background). */
    static CursorTableModel narudzbe(JInternalFrame f) throws Exception {
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(100)) {
            // clan reads the screen's field by name; it may still be null or empty while the
            // background reading runs, so the loop polls every 100 ms.
            CursorTableModel t = (CursorTableModel) clan(f, "ctm_podaci");
            if (t != null && t.getRowCount() > 0)
                return t;
        }
        throw new AssertionError("no orders read");
    }

    @Test
    void prijemIKnjizenjeNarudzbe() throws Exception {
        // Order 41 is retail: 3 pieces at 11.70, so the expected amount is 3 × 11.7 = 35.1.
        sajt.dodajNarudzbu(Map.of("dok", "41", "mp_vp", "MP", "komitent_sifra", "9841", "naziv", "Kupac", "mjesto", "Banja Luka",
                "datum", g + "-03-10"), List.<String[]>of(new String[] { "9841", "Artikal web", "3", "11.70" }));
        Application a = robno();
        otvori(a, "servis.prijem_sajt");
        // the screen opens with a progress frame over it
        JInternalFrame f = naEdt(() -> java.util.Arrays.stream(a.getDesktop().getAllFrames())
                .filter(o -> o instanceof com.pellevex.robno.ui.PrijemPodatakaSajtNovi).findFirst().get());
        CursorTableModel t = narudzbe(f);
        // The list shows 'Kupac sa sajta', the name of customer 9841 in the database, not the name
        // 'Kupac' sent with the order.
        assertEquals("41|MP|9841|Kupac sa sajta|35.1", t.getIntAtCol("DOK") + "|" + t.getStringAtCol("MP_VP") + "|"
                + t.getIntAtCol("KOMITENT_SIFRA") + "|" + t.getStringAtCol("NAZIV") + "|" + t.getDoubleAtCol("IZNOS"));
        // opening the order shows its lines priced from the warehouse
        JInternalFrame k = naEdt(() -> {
            ((UnosFrame) f).onItemSelect(0, "DOK", true);
            return a.getDesktop().getSelectedFrame();
        });
        CursorTableModel s = (CursorTableModel) clan(k, "ctm_podaci");
        assertEquals(1, s.getRowCount());
        iznosi(s, "SIFRA", 9841, "KOLICINA", 3, "MALCEN", 11.7, "IZNOS", 35.1);
        assertEquals(List.of(), pritisni(k, "Knjiženje"));
        CursorTableModel r = redovi("SELECT P.DOK, PS.KOL, PS.MALCEN, PS.IZNMALD FROM promet P JOIN promets PS ON PS.PROMETID=P.ID"
                + " WHERE P.SKLAID=? AND P.VRPROM='GR'", sklaid);
        assertEquals(1, r.getRowCount());
        iznosi(r, "KOL", 3, "MALCEN", 11.7, "IZNMALD", 35.1);
        // the site is told the document the order was posted under
        assertEquals(r.getStringAtCol("DOK"), sajt.narudzba(41).get("knjizeno"));
    }

    @Test
    void prenosNaSajt() throws Exception {
        // Options 237 to 240 give the FTP folder, host and account, and option 362 points the
        // update link at the local server.
        sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,OPIS,IZNOS) VALUES (361,'WEB_SHOP','D','net',0),(237,'FTP_FOLDER','N','/sajt',0),"
                + "(238,'FTP_HOST','N','127.0.0.1',0),(239,'FTP_KORISNIK','N','prenos',0),(240,'FTP_LOZINKA','N','prenos',0),"
                + "(362,'WEB_SHOP_UPDATE_LINK','N',?,0),(363,'WEB_SHOP_UPDATE_LOZINKA','N','',0)", "http://127.0.0.1:" + sajt.port());
        com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
        // Port 21 is the standard FTP port, used because the options give no port.
        FtpServer server = ftpServer(21);
        try {
            JInternalFrame f = otvori(robno(), "servis.prenos_sajt");
            polja(f, "txtSifraSkladista", "" + SKLA);
            naziv(f, "txtSifraSkladista");
            assertEquals(List.of(), pritisni(f, "Prenos podataka"));
            // the site's data: code, name, unit, price, group, ..., stock, warehouse kind
            String prenos = Files.readString(ftp.resolve("sajt/prenos.txt"));
            // The fields are separated by '#': code, name, unit, price 11.7, then 2 and the
            // group's name, later the stock 10.0 and the warehouse kind M.
            assertTrue(prenos.startsWith("9841#Artikal web#kom#11.7#2#Grupa web#") && prenos.contains("#10.0#M#"), prenos);
        } finally {
            server.stop();
            // The options are removed and reloaded even on failure, so that later tests do not see
            // them.
            sql("DELETE FROM opcijepom WHERE SIFRA IN (237,238,239,240,361,362,363)");
            com.pellevex.basetools.db.Opcija.ucitajPonovoOpcije();
        }
    }

    /** An FTP server on 127.0.0.1:aPort, account prenos/prenos with home ftp. */
    static FtpServer ftpServer(int aPort) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(aPort);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("prenos");
        user.setPassword("prenos");
        // The account's home is the class's temp directory, which is also the WebShop server's
        // folder.
        user.setHomeDirectory(ftp.toString());
        user.setAuthorities(List.of(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    @Test
    void prenosZaSajtUFajl() throws Exception {
        Path fajl = ftp.resolve("ART-ZP.TXT");
        JInternalFrame f = otvori(robno(), "servis.prenos_sajt_medciopharm");
        polja(f, "txtSifras", "" + SKLA, "txtLokacija", fajl.toString());
        naziv(f, "txtSifras");
        // In this line, code 9841 is padded to 6 digits, the name to 30 and the maker to 40. Stock
        // 10 takes 8 digits, price 11.70 becomes 1170 in 10 digits, and VAT 17 becomes 1700 in 5
        // digits.
        assertEquals(List.of("Prenos završen!"), pritisni(f, "Prenos"));
        // code, name, description, maker, unit, stock, price and VAT x 100
        assertEquals("009841$" + String.format("%-30s", "Artikal web") + "$" + " ".repeat(68) + "$" + String.format("%-40s", "Kupac sa sajta") + "$KOM$00000010$0000001170$01700$",
                Files.readAllLines(fajl).get(0));
    }

    /** The message the screen shows from its background reading, answered. */
    static String poruka() throws Exception {
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; System.currentTimeMillis() < kraj; Thread.sleep(100))
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Only showing JDialog windows are searched for an option pane.
                javax.swing.JOptionPane o = w instanceof javax.swing.JDialog && w.isShowing() ? nadjiTip(w, javax.swing.JOptionPane.class) : null;
                if (o != null) {
                    // Answered with invokeAndWait, so the dialog is closed before the test
                    // continues.
                    javax.swing.SwingUtilities.invokeAndWait(() -> o.setValue(javax.swing.JOptionPane.OK_OPTION));
                    return String.valueOf(o.getMessage());
                }
            }
        throw new AssertionError("no message");
    }

    @Test
    void nemaNarudzbi() throws Exception {
        // A second server with no orders; prenos_sajt points at it only for this test and is set
        // back in finally so that the other tests reach sajt again.
        WebShop prazan = new WebShop(0, ftp);
        sql("UPDATE prenos_sajt SET HOST=? WHERE SIFRAP=?", "127.0.0.1:" + prazan.port(), p);
        try {
            otvori(robno(), "servis.prijem_sajt");
            assertEquals("Nema podataka za prijem!", poruka());
        } finally {
            prazan.zaustavi();
            sql("UPDATE prenos_sajt SET HOST=? WHERE SIFRAP=?", "127.0.0.1:" + sajt.port(), p);
        }
    }
}
