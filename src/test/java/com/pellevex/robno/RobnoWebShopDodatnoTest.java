/*
 * Tests the older and the newer web shop receipt, the FTP upload of the site's data and the
 * posting of wholesale web orders against a local WebShop server on a free port. The @BeforeAll
 * method creates retail and wholesale warehouses, a customer, a tax, a group and two articles
 * priced in both warehouses; only 9851 gets stock. @AfterAll removes them by their codes. Each
 * test inserts the option 361 and the sajt_host or prenos_sajt row it needs, and vrati deletes
 * them after it. zaostale answers dialogs left open by earlier screens, before each test and at
 * the end.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.PrijemPodatakaSajt;
import com.pellevex.robno.ui.PrijemPodatakaSajtNovi;
import com.pellevex.stubs.WebShop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The older web shop receipt (basket from korpaJson.php), the upload of the site's data by FTP and
 * the posting of a wholesale web order, against the stand-in of the shop's scripts; over a retail
 * warehouse 985, a wholesale warehouse 986 and articles 9851 (in stock) and 9852 (none).
 */
class RobnoWebShopDodatnoTest extends RobnoTestBase {

    static int p, g, sklaidM, sklaidV, komtid;
    /**
     * One server is shared by all tests, so each test adds its order under its own document number
     * (51, 52, 61, 62, 63) and finds it by that number.
     */
    static WebShop sajt;
    @TempDir
    static Path dir;

    @BeforeAll
    static void podaci() throws Exception {
        // robno() comes first so that Procedure's company and year are set before they are copied.
        robno();
        p = Procedure.sifra_preduzeca;
        g = Procedure.godina_preduzeca;
        // Removes rows an earlier interrupted run may have left. brisi checks sajt for null
        // because the server is only created on the next line.
        brisi();
        // Port 0 lets the server take a free port, read back later through sajt.port(). Its folder
        // ftp/sajt/tmp is where prenosNaSajtFtp expects the uploaded file.
        sajt = new WebShop(0, dir.resolve("ftp/sajt/tmp"));
        sql("INSERT INTO skla (SIFRAP,SIFRA,NAZIV,VRSTA_SKLADISTA) VALUES (?,985,'Web M','M'),(?,986,'Web V','V')", p, p);
        sklaidM = broj("SELECT ID FROM skla WHERE SIFRA=985 AND SIFRAP=?", p);
        sklaidV = broj("SELECT ID FROM skla WHERE SIFRA=986 AND SIFRAP=?", p);
        sql("INSERT INTO komt (SIFRAP,SIFRA,NAZIV) VALUES (?,9851,'Kupac web')", p);
        komtid = broj("SELECT ID FROM komt WHERE SIFRA=9851");
        sql("INSERT INTO porez (SIFRA,NAZIV,PROCENAT) VALUES ('98X','PDV web',17)");
        sql("INSERT INTO grupa (SIFRAP,SIFRA,NAZIV,SAJTNE) VALUES (?,9851,'Grupa web','')", p);
        for (int s : new int[] { 9851, 9852 }) {
            sql("INSERT INTO nomen (SIFRAP,SIFRA,NAZIV,JM,POREZID,GRUPAID,SIFRAPRID,CENA,CENAM,MALCEN) SELECT ?,?,?,'kom',P.ID,G.ID,?,8,10,11.7 FROM porez P, grupa G"
                    + " WHERE P.SIFRA='98X' AND G.SIFRA=9851", p, s, "Artikal " + s, komtid);
            // Each article gets a retail price of 11.7 and a wholesale price of 10 over a purchase
            // price of 8, so a wholesale piece posts 10 sold, 8 bought and 2 margin.
            sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) SELECT ?,?,ID,8,11.7 FROM nomen WHERE SIFRA=?", sklaidM, g, s);
            sql("INSERT INTO cenovnik (SKLAID,GODINA,NOMENID,NABCENA,PRODCENA) SELECT ?,?,ID,8,10 FROM nomen WHERE SIFRA=?", sklaidV, g, s);
        }
        int nomenid = broj("SELECT ID FROM nomen WHERE SIFRA=9851");
        // Only 9851 gets stock, 10 pieces in each warehouse; 9852 has none, which
        // knjizenjeBezZalihe relies on.
        zaliha(sklaidM, nomenid, 10, 0, 8);
        zaliha(sklaidV, nomenid, 10, 0, 8);
    }

    @AfterAll
    static void brisi() throws Exception {
        zaostale();
        if (sajt != null)
            sajt.zaustavi();
        // p is concatenated into the condition, which limits the deletes to this company's
        // warehouses 985 and 986.
        String s = " WHERE SKLAID IN (SELECT ID FROM skla WHERE SIFRA IN (985,986) AND SIFRAP=" + p + ")";
        // Line rows go first because they are selected through their parents' IDs; deleting the
        // parents first would leave the lines unreachable.
        sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet" + s + ")");
        sql("DELETE FROM predracs WHERE PREDRACID IN (SELECT ID FROM predrac" + s + ")");
        // kontrola_prenos holds the receipt's control rows, such as the PRIJEM row checked in
        // prijemSaSajtaBezNarudzbi.
        for (String t : new String[] { "promet", "predrac", "cenovnik", "kontrola_prenos" })
            sql("DELETE FROM " + t + s);
        sql("DELETE FROM komt WHERE SIFRA=9851");
        sql("DELETE FROM nomen WHERE SIFRA IN (9851,9852)");
        sql("DELETE FROM grupa WHERE SIFRA=9851");
        sql("DELETE FROM porez WHERE SIFRA='98X'");
        sql("DELETE FROM skla WHERE SIFRA IN (985,986)");
    }

    /**
     * A screen opened by a previous job checks its fields as the focus events queued at its
     * opening arrive; its messages are answered before the next job (and the next test class).
     */
    @BeforeEach
    void odgovoriZaostale() throws Exception {
        zaostale();
    }

    static void zaostale() throws Exception {
        // Eight rounds of 250 ms give queued focus checks about two seconds to open their dialogs;
        // dialogs opened in turn are caught by later rounds.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(250);
            // The empty invokeAndWait returns only after the event thread has handled every event
            // queued before it.
            javax.swing.SwingUtilities.invokeAndWait(() -> {
            });
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                javax.swing.JOptionPane o = w.isShowing() ? nadjiTip(w, javax.swing.JOptionPane.class) : null;
                if (o != null)
                    javax.swing.SwingUtilities.invokeLater(() -> o.setValue(javax.swing.JOptionPane.OK_OPTION));
            }
        }
    }

    /** Each test sets the company's site rows and options it needs. */
    @AfterEach
    void vrati() {
        // Clearing the company's site rows and option 361 after each test lets the next test
        // choose between the older and the newer receipt screen.
        sql("DELETE FROM prenos_sajt WHERE SIFRAP=?", p);
        sql("DELETE FROM sajt_host WHERE SIFRAP=?", p);
        sql("DELETE FROM opcijepom WHERE SIFRA=361");
        Opcija.ucitajPonovoOpcije();
    }

    static void webShop(String aOpcija, String aOpis, int aIznos) {
        // The options are reloaded so that the screens opened next read the new row.
        sql("INSERT INTO opcijepom (SIFRA,NAZIV,OPCIJA,OPIS,IZNOS) VALUES (361,'WEB_SHOP',?,?,?)", aOpcija, aOpis, aIznos);
        Opcija.ucitajPonovoOpcije();
    }

    /** The older receipt (the company has no prenos_sajt row) over the site's sajt_host, dates from .. to. */
    static JInternalFrame prijem(String aOd, String aDo) throws Exception {
        // Option D with amount 2, while no prenos_sajt row exists, leads to the older
        // PrijemPodatakaSajt, as the instanceof check below confirms.
        webShop("D", "", 2);
        sql("INSERT INTO sajt_host (SIFRAP,HOST,BAZA) VALUES (?,?,'sajt')", p, "127.0.0.1:" + sajt.port());
        JInternalFrame f = otvori(robno(), "servis.prijem_sajt");
        assertTrue(f instanceof PrijemPodatakaSajt, "" + f);
        polja(f, "txtSifras", "985", "txtDatumOd", aOd, "txtDatumDo", aDo);
        naziv(f, "txtSifras");
        return f;
    }

    @Test
    void prijemSaSajtaUPredracun() throws Exception {
        // Order 51 for the retail warehouse, dated inside the March range below: 2 pieces at
        // 11.70, so IZNMALD is 2 × 11.7 = 23.4.
        sajt.dodajNarudzbu(Map.of("dok", "51", "sklaid", "" + sklaidM, "komitent_sifra", "9851", "datum", g + "-03-10"),
                List.<String[]>of(new String[] { "9851", "Artikal 9851", "2", "11.70" }));
        JInternalFrame f = prijem("01.03." + g, "31.03." + g);
        // The order is received as pro-forma RZ, with OPIS "W-" plus the order number and DPO
        // being the order's date in dd.MM.yyyy.
        assertEquals(List.of("Prijem podataka sa sajta je završen!"), pritisni(f, "Prijem podataka - internet"));
        CursorTableModel r = redovi("SELECT P.VRPROM, P.OPIS, P.KOMTID, P.DPO, PS.KOL, PS.MALCEN, PS.IZNMALD FROM predrac P"
                + " JOIN predracs PS ON PS.PREDRACID=P.ID WHERE P.SKLAID=?", sklaidM);
        assertEquals(1, r.getRowCount());
        assertEquals("RZ|W-51|" + komtid + "|10.03." + g, r.getStringAtCol("VRPROM") + "|" + r.getStringAtCol("OPIS") + "|"
                + r.getIntAtCol("KOMTID") + "|" + r.getStringAtCol("DPO"));
        iznosi(r, "KOL", 2, "MALCEN", 11.7, "IZNMALD", 23.4);
        // the site was told which basket lines were taken
        assertEquals(1, sajt.preuzeto().size());
    }

    /** An article without a purchase price: its line is received with margin 0, not Infinity. */
    @Test
    void prijemSaSajtaBezNabavneCijene() throws Exception {
        // The purchase price is zeroed both in the price list and in the article's CENA, so no
        // purchase price is found either way; the finally block restores 8 for the other tests
        // that use 9852.
        sql("UPDATE cenovnik SET NABCENA=0 WHERE SKLAID=? AND NOMENID=(SELECT ID FROM nomen WHERE SIFRA=9852)", sklaidM);
        sql("UPDATE nomen SET CENA=0 WHERE SIFRA=9852");
        try {
            sajt.dodajNarudzbu(Map.of("dok", "52", "sklaid", "" + sklaidM, "komitent_sifra", "9851", "datum", g + "-04-10"),
                    List.<String[]>of(new String[] { "9852", "Artikal 9852", "1", "11.70" }));
            JInternalFrame f = prijem("01.04." + g, "30.04." + g);
            assertEquals(List.of("Prijem podataka sa sajta je završen!"), pritisni(f, "Prijem podataka - internet"));
            CursorTableModel r = redovi("SELECT PS.MALCEN, PS.IZND, PS.RAZCEN FROM predrac P JOIN predracs PS ON PS.PREDRACID=P.ID"
                    + " WHERE P.SKLAID=? AND P.OPIS='W-52'", sklaidM);
            assertEquals(1, r.getRowCount());
            // IZND is the purchase amount, 1 piece × 0 = 0.
            iznosi(r, "MALCEN", 11.7, "IZND", 0, "RAZCEN", 0);
        } finally {
            sql("UPDATE cenovnik SET NABCENA=8 WHERE SKLAID=? AND NOMENID=(SELECT ID FROM nomen WHERE SIFRA=9852)", sklaidM);
            sql("UPDATE nomen SET CENA=8 WHERE SIFRA=9852");
        }
    }

    @Test
    void prijemSaSajtaBezNarudzbi() throws Exception {
        // The shared server's orders are dated in March and April, so January has nothing to
        // receive; the receipt still writes a PRIJEM control row with USPELO N.
        JInternalFrame f = prijem("01.01." + g, "31.01." + g);
        assertEquals(List.of("Nema podataka za prijem!"), pritisni(f, "Prijem podataka - internet"));
        assertEquals("N", redovi("SELECT USPELO FROM kontrola_prenos WHERE SKLAID=? AND OZNAKA='PRIJEM'", sklaidM).getStringAtCol("USPELO"));
        assertEquals(0, broj("SELECT COUNT(*) FROM predrac WHERE SKLAID=?", sklaidM));
    }

    @Test
    void prenosNaSajtFtp() throws Exception {
        // ftp is the FTP server's root, and lokalno is the program's LOCALDIR, where it writes the
        // file before sending it.
        Path ftp = dir.resolve("ftp"), lokalno = dir.resolve("lokalno");
        Files.createDirectories(ftp.resolve("sajt/tmp"));
        Files.createDirectories(lokalno);
        FtpServer server = ftpServer(ftp);
        try {
            // ftpServer asked for port 0, so the port actually bound is read from the listener
            // registered as "default".
            int port = ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default").getPort();
            webShop("D", "1", 1);
            // PRENOS '/sajt' is the remote folder, and the file arrives in ftp/sajt/tmp, the
            // WebShop server's folder. LOKACIJASKRIPTE points at the script URL on the local
            // server, whose import is checked below.
            sql("INSERT INTO prenos_sajt (SIFRAP,HOST,PORT,USERNAME,PASSWORD,LOCALDIR,LOKACIJASKRIPTE,PRENOS) VALUES (?,'127.0.0.1',?,'prenos','prenos',?,?,'/sajt')",
                    p, port, lokalno + "/", "http://127.0.0.1:" + sajt.port() + "/ind_korpa_kontrolna_upis.php");
            JInternalFrame f = otvori(robno(), "servis.prenos_sajt");
            polja(f, "txtSifras", "985", "txtDatumOd", "01.01." + g, "txtDatumDo", "31.12." + g);
            naziv(f, "txtSifras");
            assertEquals(List.of("Prenos podataka je završen!"), pritisni(f, "Prenos podataka"));
            // the site imported the uploaded file: name, price and stock of the article in stock
            assertEquals("Artikal 9851|11.7|10.0", String.join("|", sajt.proizvodi().get("9851")));
            assertTrue(Files.exists(ftp.resolve("sajt/tmp/Maloprodaja_prenos.txt")));
        } finally {
            // Stopped in finally so that the port is released even when an assertion fails.
            server.stop();
        }
    }

    /** An FTP server on 127.0.0.1 at a free port, account prenos/prenos with home aDir. */
    static FtpServer ftpServer(Path aDir) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 binds a free port; callers read it back from the listener.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("prenos");
        user.setPassword("prenos");
        user.setHomeDirectory(aDir.toString());
        // Write permission lets the program upload into the account's home.
        user.setAuthorities(List.of(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        // The user is saved into the user manager so that the program's login with this name and
        // password succeeds.
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    /** The posting screen of web order aDok, opened from the list of the newer receipt. */
    static JInternalFrame knjizenje(int aDok, String aSifra) throws Exception {
        // The default quantity of 2 at price 10 gives an IZNMALD of 20 in
        // knjizenjeVeleprodajneNarudzbe.
        return knjizenje(aDok, aSifra, "2");
    }

    /** As knjizenje(aDok, aSifra), the order's line of aKol pieces. */
    static JInternalFrame knjizenje(int aDok, String aSifra, String aKol) throws Exception {
        // The order is marked VP, so it is meant for the wholesale warehouse given as SKLAIDV
        // below.
        sajt.dodajNarudzbu(Map.of("dok", "" + aDok, "mp_vp", "VP", "komitent_sifra", "9851", "datum", g + "-03-12"),
                List.<String[]>of(new String[] { aSifra, "Artikal " + aSifra, aKol, "10" }));
        // The prenos_sajt row makes servis.prijem_sajt open the newer PrijemPodatakaSajtNovi.
        // vrati deletes the row after each test, so every call inserts it again.
        sql("INSERT INTO prenos_sajt (SIFRAP,HOST,PRENOS,SKLAIDM,SKLAIDV) VALUES (?,?,'D',?,?)", p, "127.0.0.1:" + sajt.port(), sklaidM, sklaidV);
        Application a = robno();
        otvori(a, "servis.prijem_sajt");
        // The screen is looked up among all frames rather than taken as the selected one, because
        // the screen opens with a progress frame over it.
        JInternalFrame f = naEdt(() -> Arrays.stream(a.getDesktop().getAllFrames()).filter(o -> o instanceof PrijemPodatakaSajtNovi).findFirst().get());
        // the list may still be filling: read it again until the order is in it
        int red = -1;
        // Polls every 100 ms until CEKANJE_MS passes. Orders from earlier tests are listed too, so
        // the row is matched by DOK rather than by position.
        for (long kraj = System.currentTimeMillis() + CEKANJE_MS; red < 0 && System.currentTimeMillis() < kraj; Thread.sleep(100)) {
            CursorTableModel t = RobnoWebShopTest.narudzbe(f);
            for (int i = 0; i < t.getRowCount(); i++)
                if (t.getIntAtCol(i, "DOK") == aDok)
                    red = i;
        }
        if (red < 0)
            throw new AssertionError("order " + aDok + " not listed");
        // An effectively final copy, needed by the lambda below.
        int r = red;
        return naEdt(() -> {
            ((UnosFrame) f).onItemSelect(r, "DOK", true);
            return a.getDesktop().getSelectedFrame();
        });
    }

    @Test
    void knjizenjeVeleprodajneNarudzbe() throws Exception {
        JInternalFrame k = knjizenje(61, "9851");
        assertEquals(List.of(), pritisni(k, "Knjiženje"));
        CursorTableModel r = redovi("SELECT P.DOK, P.KOMTID, PS.KOL, PS.MALCEN, PS.IZNMALD FROM promet P JOIN promets PS ON PS.PROMETID=P.ID"
                + " WHERE P.SKLAID=? AND P.VRPROM='IZ'", sklaidV);
        assertEquals(1, r.getRowCount());
        assertEquals(komtid, r.getIntAtCol("KOMTID"));
        // 2 pieces at the wholesale price of 10 give 20, and KOMTID comes from the order's
        // customer code 9851.
        iznosi(r, "KOL", 2, "MALCEN", 10, "IZNMALD", 20);
        // the site recorded the invoice the order was posted under
        assertEquals(r.getStringAtCol("DOK"), sajt.narudzba(61).get("knjizeno"));
    }

    /** An order line larger than the stock posts the stock, with the amounts of that quantity. */
    @Test
    void knjizenjeDijelaStavkeBezDovoljneZalihe() throws Exception {
        // 30 pieces are ordered against at most 10 in stock in warehouse 986, so posting can only
        // take part of the line.
        JInternalFrame k = knjizenje(63, "9851", "30");
        pritisni(k, "Knjiženje");
        String d = " FROM promet P JOIN promets PS ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM='IZ' AND P.DOK=?";
        try {
            CursorTableModel r = redovi("SELECT PS.KOL, PS.IZNMALD, PS.IZND, PS.IZNRAZD" + d, sklaidV, sajt.narudzba(63).get("knjizeno"));
            assertEquals(1, r.getRowCount());
            double kol = r.getDoubleAtCol("KOL");
            // The exact quantity depends on the stock that earlier tests in this class left in
            // 986, so only the range is checked; each amount follows per piece: 10 sold, 8 bought,
            // 2 margin.
            assertTrue(kol > 0 && kol < 30, "" + kol);
            iznosi(r, "IZNMALD", 10 * kol, "IZND", 8 * kol, "IZNRAZD", 2 * kol);
        } finally {
            // Deletes the posted invoice, found by the number the site recorded, so that its
            // quantity is back in stock for other tests.
            sql("DELETE FROM promets WHERE PROMETID IN (SELECT ID FROM promet WHERE SKLAID=? AND VRPROM='IZ' AND DOK=?)", sklaidV,
                    sajt.narudzba(63).get("knjizeno"));
            sql("DELETE FROM promet WHERE SKLAID=? AND VRPROM='IZ' AND DOK=?", sklaidV, sajt.narudzba(63).get("knjizeno"));
        }
    }

    @Test
    void knjizenjeBezZalihe() throws Exception {
        JInternalFrame k = knjizenje(62, "9852");
        assertEquals(List.of("Nema artikala za knjiženje računa!"), pritisni(k, "Knjiženje"));
        assertEquals(0, broj("SELECT COUNT(*) FROM promets PS JOIN nomen N ON N.ID=PS.NOMENID WHERE N.SIFRA=9852"));
        // An empty knjizeno means the site was given no invoice for order 62.
        assertEquals("", sajt.narudzba(62).get("knjizeno"));
    }
}
