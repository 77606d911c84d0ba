/*
 * Exports the items of one chosen warehouse to a web shop. A Swing report frame takes a warehouse
 * code and queries items that are priced, marked for the site and either in stock or recently
 * received. It writes them as one '#'-separated text file plus item image files into a temporary
 * folder. The single button runs printPressed, which empties that folder and calls
 * podaciZaSkladiste; once the file is written, prebaciNaFtp uploads new or resized files over FTP
 * and then opens the shop's import address in the browser. FTP host, user, password and folder are
 * read from options once in the constructor, and a progress dialog covers both phases: about 1–30
 * percent for building files and 30–100 for the upload.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import nove.entiteti.Skladiste;
import nove.pomocne.Logovanje;
import nove.pomocne.ProgresDijalog;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;

public class PrenosPodatakaSajtDotNet extends IzvjestajFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Temporary folder path under java.io.tmpdir, kept with a trailing separator so file names can
     * be appended directly; it is emptied before each run, and every regular file left in it is a
     * candidate for upload.
     */
    private static final String PRIVREMENA_LOKACIJA = new File(System.getProperty("java.io.tmpdir"), "prenos").getPath() + File.separator;
    private final String ADRESA_SERVERA;
    private final String LOZINKA;
    private final String KORISNICKO_IME;
    private final String FOLDER_NA_SERVERU;

    private JTextField txtSifraSkladista;
    private JTextField txtSifraSkladistaNatpis;

    public PrenosPodatakaSajtDotNet(Application aApp) {

        super(aApp);
        setTitle("Prenos podataka na sajt");
        pack();

        ADRESA_SERVERA = Opcija.opis(Opcija.FTP_HOST);
        LOZINKA = Opcija.opis(Opcija.FTP_LOZINKA);
        KORISNICKO_IME = Opcija.opis(Opcija.FTP_KORISNIK);
        String tmpFolder = Opcija.opis(Opcija.FTP_FOLDER);

        // The server folder is normalised to end with '/', since upload paths are built as
        // FOLDER_NA_SERVERU plus a file name; an option value 'shop' becomes 'shop/', while
        // 'shop/' is kept as is.
        if (tmpFolder.endsWith("/")) {
            FOLDER_NA_SERVERU = tmpFolder;
        } else {
            FOLDER_NA_SERVERU = tmpFolder + "/";
        }
    }

    protected void initComponents() {

        txtSifraSkladista = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifraSkladista.setDocument(new NumberDocument(3));
        txtSifraSkladista.addFocusListener(new ProveraUnosaListener(this));
        txtSifraSkladistaNatpis = SwingUtil.createReadOnlyTextField(200);

        txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSifraSkladistaNatpis, "SKLA", "SIFRA", "NAZIV"));
        // Key presses get a browse over table SKLA that is passed the condition WHERE SIFRAP= with
        // the current company code.
        txtSifraSkladista.addKeyListener(new BrowseListener(txtSifraSkladista, "SKLA", "SIFRA", new String[]{"NAZIV"},
            new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {

        JPanel pp = createGridPane(1, 1);

        JPanel p = createFlowPane();

        p.add(SwingUtil.createJLabel("Skladište:", 50));
        p.add(txtSifraSkladista);
        p.add(txtSifraSkladistaNatpis);

        pp.add(p);

        aContainer.add(pp);
    }

    protected void layoutComponentsSouth(Container aContainer) {

        JPanel pp = createGridPane(0, 1);

        pp.add(createButton(new DoAction(this, "Prenos podataka", "")));

        aContainer.add(pp);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void saEkrana() {

    }

    public void printPressed(Component dugme, String aName, String aReport) {

        // Validation comes first; a blank name beside the code means no warehouse was found, and
        // the run stops here.
        if (!unosIspravanDo(dugme)) {
            return;
        }

        Logovanje.upisi("Prenos podataka na sajt", "", Logovanje.Tip.INFORMACIJA);

        File folder = new File(PRIVREMENA_LOKACIJA);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Clearing the folder keeps files from an earlier run out of the upload, because
        // prebaciNaFtp sends whatever regular files it finds there.
        isprazniFolder(PRIVREMENA_LOKACIJA);
        // A non-numeric code becomes 0 through strToIntDef before the lookup; the fixed base name
        // 'prenos' yields the upload file prenos.txt.
        Skladiste skladiste = Skladiste.pronadjiPoSifri(NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0));
        podaciZaSkladiste(skladiste.id, "prenos", skladiste.vrsta);

    }

    /**
     * Builds the export for one warehouse id: it finds which items qualify, writes text lines and
     * image files into the temporary folder, then hands over to prebaciNaFtp. tipSkladista is
     * written unchanged as a column of every line. When the query returns no rows, only a notice
     * is shown and nothing is uploaded.
     */
    public void podaciZaSkladiste(int idSkladista, String nazivFajlaZaPrenos, String tipSkladista) {

        ProgresDijalog dijalog = new ProgresDijalog("Upload na sajt", "Kreiranje lokalnih fajlova", "Prenos je završen");

        String sub_select = "";
        ArrayList<Object> params = new ArrayList<>();
        params.add(idSkladista);
        String naziv_baze;

        String sql_max_ul = "SELECT MONTH(MAX(DPO)) AS MESEC FROM promet WHERE VRPROM = 'UL' AND SKLAID  = ?";
        CursorTableModel result_max_ul = DataCollector.vratiKursorZa(sql_max_ul, params);
        // Month number (1–12) of the latest receipt ('UL') document in this warehouse, or 0 when
        // it has none.
        int mesec = (!result_max_ul.isEmpty()) ? result_max_ul.getIntAtCol("MESEC") : 0;

        // The database name is the current one with its last four characters replaced by the
        // previous four-digit year, so this only works when the configured name ends in a
        // four-character suffix.
        naziv_baze = Procedure.baza.substring(0, Procedure.baza.length() - 4) + (new Date().getYear() + 1900 - 1);
        // The option's integer value is used as a look-back in months. If the latest receipt month
        // is at least that many, the current database alone covers the window; otherwise receipts
        // from the previous year's database are added with UNION ALL. For example, with a value of
        // 3 and a last receipt in month 2, the second branch is taken.
        if (mesec >= Opcija.vrednostInt(Opcija.WEB_SHOP_UPDATE_LINK)) {
            sub_select = "SELECT DISTINCT PS1.NOMENID FROM promet AS P1  INNER JOIN promets AS PS1 ON P1.ID = PS1.PROMETID "
                    + "WHERE P1.SKLAID = ? AND P1.VRPROM = 'UL' AND P1.DPO > DATE_SUB(NOW(), INTERVAL ? MONTH)";
        } else {
            sub_select = "SELECT DISTINCT PS1.NOMENID FROM promet AS P1  INNER JOIN promets AS PS1 ON P1.ID = PS1.PROMETID "
                    + "WHERE P1.SKLAID = ? AND P1.VRPROM = 'UL' AND P1.DPO > DATE_SUB(NOW(), INTERVAL ? MONTH) "
                    + "UNION ALL "
                    + " SELECT DISTINCT PS2.NOMENID FROM " + naziv_baze + ".promet AS P2 "
                    + " INNER JOIN " + naziv_baze + ".promets AS PS2 ON P2.ID = PS2.PROMETID"
                    + " WHERE P2.SKLAID = ? AND P2.VRPROM = 'UL' AND P2.DPO > DATE_SUB(NOW(), INTERVAL ? MONTH)";
        }

        // Parameters are rebuilt in placeholder order: the main query's C.SKLAID first, then
        // warehouse and months for the current-year subquery, and a second pair only when the
        // union branch was chosen, under the same condition as above.
        params.clear();
        params.add(idSkladista);
        params.add(idSkladista);
        params.add(Opcija.vrednostInt(Opcija.WEB_SHOP_UPDATE_LINK));
        if (mesec < Opcija.vrednostInt(Opcija.WEB_SHOP_UPDATE_LINK)) {
            params.add(idSkladista);
            params.add(Opcija.vrednostInt(Opcija.WEB_SHOP_UPDATE_LINK));
        }

        // Under MULTILEVEL the query also returns the recommended price and points, and the
        // non-zero price filter moves to PREPORUCENO.
        String prodcena = (Opcija.ukljuceno(Opcija.MULTILEVEL) ? "C.PREPORUCENO, C.PRODCENA,N.BOD," : "C.PRODCENA,");

        // Selects this warehouse's priced items that are not marked 'N', whose group has an empty
        // site mark and whose subgroup is not marked 'N'. Each must either have stock left after
        // reservations or appear in a recent receipt from the subquery. KOLICINA is received minus
        // issued, and 0 without a stock row. Sorting by group keeps each group in one contiguous
        // block, which the group numbering below depends on.
        String sql = "SELECT N.SIFRA,N.NAZIV,N.JM,N.PHOTO,N.OPIS,CAST(N.DATUM_U AS DATE) AS DATUM," + prodcena + " G.SIFRA AS GRUPAS,G.NAZIV AS GRUPA_NAZIV,G.SAJTNE AS GRUPA_SAJTNE,P.ID AS PODGRUPAS,"
                + " coalesce(P.SAJTNE,'') AS PODGRUPA_SAJTNE,P.NAZIV AS PODGRUPA_NAZIV,"
                + " K.SIFRA AS PROIZVODJACS,K.NAZIV AS PROIZVODJAC_NAZIV, COALESCE((L.KOLUL - L.KOLIZ), 0) AS KOLICINA,N.SAJT_AKCIJA "
                + " FROM nomen as N "
                + " LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID "
                + " LEFT OUTER JOIN lager as L ON N.ID=L.NOMENID AND C.SKLAID=L.SKLAID "
                + " LEFT OUTER JOIN grupa as G ON N.GRUPAID=G.ID "
                + " LEFT OUTER JOIN podgrupa as P ON N.PODGRUPAID=P.ID "
                + " LEFT OUTER JOIN komt as K ON N.SIFRAPRID=K.ID "
                + " WHERE C.SKLAID = ? and N.GRUPAID <> 0 "
                + (Opcija.ukljuceno(Opcija.MULTILEVEL) ? " and C.PREPORUCENO <> 0 " : " and C.PRODCENA <> 0 ")
                + " and N.OZNAKA<>'N' and G.SAJTNE=''"
                + " and coalesce(P.SAJTNE,'')<>'N'"
                + " AND ((L.KOLUL - L.KOLIZ - L.KOLREZ > 0) OR N.ID IN (" + sub_select + " ))"
                + " ORDER BY G.SIFRA,P.ID,K.ID ";

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);

        if (data.getRowCount() > 0) {

            try {
                String naziv_fajla = nazivFajlaZaPrenos + ".txt";
                String filename = new File(PRIVREMENA_LOKACIJA + naziv_fajla).getAbsolutePath();
                PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF-8"));
                saEkrana();
                // sifraGrupe numbers groups in order of appearance starting from 2 instead of
                // writing the real group code; it rises whenever a row's group differs from the
                // last written row's group. For groups 5, 5, 7 the written values are 2, 2, 3.
                int sifraGrupe = 1;
                int sifraGrupeSadasnja;
                int sifraGrupeNova = 0;

                for (int i = 0; i < data.getRowCount(); i++) {

                    sifraGrupeSadasnja = data.getIntAtCol(i, "GRUPAS");

                    if (sifraGrupeSadasnja != sifraGrupeNova) {
                        sifraGrupe++;
                    }
                    if (sifraGrupe == 1) {
                        sifraGrupe = 2;
                    }

                    // red se upisuje samo ako ni grupa ni podgrupa nemaju oznaku za sajt
                    if (data.getStringAtCol(i, "GRUPA_SAJTNE").length() == 0
                            && data.getStringAtCol(i, "PODGRUPA_SAJTNE").length() == 0) {

                        if (Opcija.ukljuceno(Opcija.MULTILEVEL)) {
                            // Each line is fields joined by '#': an 'A' marker under MULTILEVEL,
                            // then code, name, unit, price, group number and name, subgroup id and
                            // name, producer code and name, description, quantity and warehouse
                            // type, ending with either recommended price and points or the site
                            // promotion flag.
                            out.print("A");
                            out.print("#");
                        }

                        out.print(data.getIntAtCol(i, "SIFRA"));
                        out.print("#");
                        // '#' inside text is replaced with '_' so it cannot be read as a field
                        // separator.
                        out.print(data.getStringAtCol(i, "NAZIV").replaceAll("#", "_"));
                        out.print("#");
                        out.print(data.getStringAtCol(i, "JM"));
                        out.print("#");
                        out.print(data.getDoubleAtCol(i, "PRODCENA"));
                        out.print("#");
                        out.print(sifraGrupe);
                        out.print("#");
                        out.print(data.getStringAtCol(i, "GRUPA_NAZIV").replaceAll("#", "_"));
                        out.print("#");
                        out.print(data.getIntAtCol(i, "PODGRUPAS"));
                        out.print("#");
                        out.print(data.getStringAtCol(i, "PODGRUPA_NAZIV").replaceAll("#", "_"));
                        out.print("#");
                        out.print(data.getIntAtCol(i, "PROIZVODJACS"));
                        out.print("#");
                        out.print(data.getStringAtCol(i, "PROIZVODJAC_NAZIV").replaceAll("#", "_"));
                        out.print("#");

                        // Line breaks in the description become '</br>' so each item stays on a
                        // single line of the file.
                        out.print(data.getStringAtCol(i, "OPIS").replaceAll("#", "_").replaceAll("\n", "</br>"));

                        out.print("#");
                        out.print(data.getDoubleAtCol(i, "KOLICINA"));

                        out.print("#");
                        out.print(tipSkladista);

                        if (Opcija.ukljuceno(Opcija.MULTILEVEL)) {
                            out.print("#");
                            out.print(data.getDoubleAtCol(i, "PREPORUCENO"));
                            out.print("#");
                            out.print(data.getDoubleAtCol(i, "BOD"));
                        } else {
                            out.print("#");
                            out.print(data.getStringAtCol(i, "SAJT_AKCIJA"));
                        }
                        out.print("\n");

                        // Updated only for written rows, so a skipped row does not change the
                        // group comparison.
                        sifraGrupeNova = data.getIntAtCol(i, "GRUPAS");

                    }
                    // Image handling runs for every row, written or not; the image is named after
                    // the item code, so code 1045 gives 1045.gif.
                    String nazivSlike = data.getIntAtCol(i, "SIFRA") + ".gif";

                    if (Opcije.nomenpred) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    }
                    dodajUslov("SIFRA", data.getIntAtCol(i, "SIFRA"));
                    // readTabSlika reads the PHOTO column of nomen using the conditions just
                    // added; when the value is non-empty, the local file ./xyz.gif is copied under
                    // the item's image name.
                    String lokacijaSlike = readTabSlika("nomen", "PHOTO").trim();

                    if (lokacijaSlike.length() != 0) {

                        CopyFile.copyFile("./xyz.gif", PRIVREMENA_LOKACIJA + nazivSlike);
                    }
                    // Building files fills roughly the first 30 percent: with 200 rows, row 100
                    // shows 1 + 100*30/200 = 16.
                    dijalog.postaviProcenat(1 + (i * 30 / data.getRowCount()));
                }
                // The writer is closed before the upload so the file on disk is complete and its
                // size matches what the server comparison sees.
                out.flush();
                out.close();

                prebaciNaFtp(dijalog);

            } catch (Exception e) {
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen! Greska: " + e.getMessage());
                dijalog.zatvori();
                Logovanje.upisi("Greska pri prenosu na sajt: "+e.getMessage(),e,Logovanje.Tip.GRESKA);
            }
        } else {
            SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
        }
    }

    /**
     * Connects in passive mode with the NT listing format, logs in (throwing when login is
     * refused) and uploads in binary mode. A local file is sent when the server folder has no file
     * of that name, or has one whose size differs: a 1200-byte prenos.txt against a 1100-byte
     * server copy is sent, while an equal-size copy is skipped. The browser opens only after
     * logout, so any earlier exception skips it.
     */
    private void prebaciNaFtp(ProgresDijalog dijalog) throws Exception, IOException {
        FTPClient ftp = new FTPClient();
        ftp.configure(new FTPClientConfig(FTPClientConfig.SYST_NT));
        ftp.connect(ADRESA_SERVERA);
        ftp.enterLocalPassiveMode();

        if (!ftp.login(KORISNICKO_IME, LOZINKA)) {
            throw new Exception("Neuspesan login");
        }
        ftp.setFileType(FTP.BINARY_FILE_TYPE);

        File[] fajloviLokalno = new File(PRIVREMENA_LOKACIJA).listFiles();

        // The server listing is taken by folder path before ftpKreirajDirektorijum changes the
        // working directory.
        FTPFile[] fajloviNaServeru = ftp.listFiles(FOLDER_NA_SERVERU);

        List<String> fajloviZaKopiranje = new ArrayList<>();

        for (File lokalniFajl : fajloviLokalno) {
            if (lokalniFajl.isFile()) {
                boolean trebaKopirati = Arrays.stream(fajloviNaServeru).anyMatch(serverFajl
                        -> serverFajl.getName().equals(lokalniFajl.getName()) && serverFajl.getSize() != lokalniFajl.length());

                trebaKopirati |= Arrays.stream(fajloviNaServeru).noneMatch(fajlNaServeru -> fajlNaServeru.getName().equals(lokalniFajl.getName()));

                if (trebaKopirati) {
                    fajloviZaKopiranje.add(lokalniFajl.getName());
                }
            }
        }

        // Creates any missing part of the server folder path before files are stored.
        ftpKreirajDirektorijum(ftp, FOLDER_NA_SERVERU);

        for (int i = 0; i < fajloviZaKopiranje.size(); i++) {
            dijalog.postaviPoruku("Prenos na sajt: " + fajloviZaKopiranje.get(i));
            FileInputStream slika = new FileInputStream(PRIVREMENA_LOKACIJA + fajloviZaKopiranje.get(i));
            ftp.storeFile(FOLDER_NA_SERVERU + fajloviZaKopiranje.get(i), slika);
            slika.close();
            // Upload covers 30 to just under 100 percent; zavrsi then marks completion.
            dijalog.postaviProcenat(30 + (i * 70 / fajloviZaKopiranje.size()));
        }
        dijalog.zavrsi();
        ftp.logout();

        ftp.disconnect();

        // The import address is the option's text value followed by /import/robno, with the
        // password option as the lozinka query parameter.
        String link = Opcija.opis(Opcija.WEB_SHOP_UPDATE_LINK) + "/import/robno?lozinka=" + Opcija.opis(Opcija.WEB_SHOP_UPDATE_LOZINKA);
        openWebpage(link);
    }

    /**
     * Opens the address in the system's default browser; any failure, including a malformed
     * address or missing desktop support, is only printed to standard error.
     */
    public static void openWebpage(String urlString) {
        try {
            Desktop.getDesktop().browse(new URL(urlString).toURI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the folder's direct entries and does nothing when the path is not a directory;
     * File.delete fails on non-empty subdirectories, so those remain.
     */
    public static void isprazniFolder(String imeFoldera) {
        File folder = new File(imeFoldera);

        if (!folder.isDirectory()) {
            return;
        }
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    /**
     * The code field itself always passes, so leaving it is never blocked. For any other control,
     * such as the transfer button, an empty name field beside the code counts as an unknown
     * warehouse and moves focus back to the code.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        if (aControl == txtSifraSkladista) {
            return true;
        }
        if (txtSifraSkladistaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
            SwingUtil.setFocusTo(txtSifraSkladista, true);
            return false;
        }
        return true;
    }

    @Override
    public void onShow() {

    }

    /**
     * Walks the '/'-separated path from the current working directory, skipping empty segments
     * from leading or doubled slashes. It changes into each existing part; after the first part
     * that cannot be entered, it stops checking and creates and enters every remaining part. For
     * 'a/b/c' with only a existing, it enters a, then creates b and c in turn. It throws
     * IOException with the server reply when creating or entering fails.
     */
    private static void ftpKreirajDirektorijum(FTPClient client, String dirTree) throws IOException {
        boolean dirExists = true;

        String[] directories = dirTree.split("/");
        for (String dir : directories) {
            if (!dir.isEmpty()) {
                if (dirExists) {
                    dirExists = client.changeWorkingDirectory(dir);
                }
                if (!dirExists) {
                    if (!client.makeDirectory(dir)) {
                        throw new IOException("Unable to create remote directory '" + dir + "'.  error='" + client.getReplyString() + "'");
                    }
                    if (!client.changeWorkingDirectory(dir)) {
                        throw new IOException("Unable to change into newly created remote directory '"
                                + dir + "'.  error='" + client.getReplyString() + "'");
                    }
                }
            }
        }
    }
}
