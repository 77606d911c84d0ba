/*
 * Drives an external fiscal printer program by exchanging files with it, and runs stock and sales
 * reports from the same screen. The store code and date range are read by saEkrana into the fields
 * sifras, datumOd and datumDo, and unosIspravanDo checks them in field order. printPressed picks a
 * branch from the report code and the printer type, which comes from the fis_lok row or from the
 * FISKALNA_KASA option. Each branch does one of three things: it writes a command or article file
 * into the printer folder, it polls for the program's .111 or .000 marker files through the shared
 * timer and then loads the result into a scratch table, or it runs a database report. onClose
 * stops whichever timer is current.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;


/**
 * Report frame whose buttons carry report codes ("051" to "054", "pregledProdaje", "FiskArtikli",
 * "unos", "brisanje"); these codes are the strings printPressed compares case-insensitively to
 * choose its branch.
 */
public class ServisFiskalnaKasaSrb extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private javax.swing.JTextField txtDatumOd;
    private javax.swing.JTextField txtDatumDo;
    private javax.swing.JTextField txtSifras;
    /**
     * Company year copied from Procedure at construction; it is bound as the second query
     * parameter of the article export only when Opcije.viseGodina is set, matching the extra
     * GODINA placeholder.
     */
    private int godina = 0;
    /**
     * Store code parsed by saEkrana, with 0 passed as the fallback; the "unos" branch treats 0 as
     * "no store entered" and refuses to export.
     */
    private int sifras = 0;
    /**
     * Period start parsed by saEkrana; unosIspravanDo treats null as not entered, and the "053"
     * and database-report branches format it.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Shared by every polling job: each job stops the current timer before replacing it, each
     * listener stops it once a result is handled, and onClose stops it, so it must never be null.
     */
    Timer timer;

    /**
     * Sets the title, copies the company year, then sizes the frame with pack().
     */
    public ServisFiskalnaKasaSrb(Application aApp) {

        super(aApp);
        setTitle("Fiskalna Kasa");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(30, true);
        txtSifras.setDocument(new NumberDocument(3));
        // Each of the three fields gets its own ProveraUnosaListener bound to this frame, the same
        // validator owner that unosIspravanDo answers for.
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        // prazan tajmer, da onClose uvijek ima sta zaustaviti
        ActionListener ucitajArtikle = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        // Created but not started; later branches call timer.stop() before assigning a new Timer,
        // and onClose calls timer.isRunning(), so this placeholder keeps both calls off a null
        // reference.
        timer = new Timer(5, ucitajArtikle);

    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
        // Grid with two rows and one column; the content row panels go into it.
        JPanel content = createGridPane(2, 1);

        // The store field and both date fields are added to this single row panel.
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:"));
        row.add(txtSifras);
        content.add(row);

        row.add(SwingUtil.createJLabel("Datum od:"));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        // With FISKALNA_SRBIJA on, the grid is given 4 rows instead of 3, and the two item-sync
        // buttons below are added.
        boolean opcijaKasaSrbija = Opcija.ukljuceno(Opcija.FISKALNA_SRBIJA);
        JPanel content = createGridPane(opcijaKasaSrbija ? 4 : 3, 1);

        // Codes "051" to "054" are the ones printPressed turns into printer command files; "053"
        // is the only one that validates the date range first.
        content.add(createButton(new IzvStampaPodatakaAction(this,
                "Dnevni izvještaj sa nuliranjem - Z izvještaj (Dnevni izvještaj)", "051")));
        content.add(createButton(new IzvStampaPodatakaAction(this,
                "Presek stanja - X izvještaj (Presjek stanja)", "052")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Periodični izvještaj",
                "053")));
        // "pregledProdaje" is handled by the same command-file branch as 051 to 054, unless the SG
        // printer type is active.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled prodaje",
                "pregledProdaje")));

        content.add(createButton(new IzvStampaPodatakaAction(this, "Izvještaj artikala",
                "FiskArtikli")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Štampanje dijagnostičkih podataka",
                "054")));

        // The "unos" and "brisanje" buttons exist only with FISKALNA_SRBIJA on; the "unos" branch
        // also checks this option again before exporting.
        if (opcijaKasaSrbija) {
            content.add(createButton(new IzvStampaPodatakaAction(this,
                    "Upis artikala u fiskalni štampač", "unos")));
            content.add(createButton(new IzvStampaPodatakaAction(this,
                    "Brisanje artikala iz štampača", "brisanje")));
        }

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Copies the screen into state without validating; printPressed calls it again after
     * validation so that codes other than "053" still see current values.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    /**
     * Validates fields in screen order, stopping at the control being left: leaving txtSifras or
     * txtDatumOd always passes, leaving txtDatumDo needs only datumOd, and any other control (such
     * as a button) needs both dates with datumOd not after datumDo. Because after() is strict,
     * equal dates pass. For example, leaving txtDatumOd while txtDatumDo is empty returns true.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtSifras) {
            return true;
        }
        if (aControl == txtDatumOd) {
            return true;
        }
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo) {
            return true;
        }
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Resolves the printer type and folder, then chooses a branch by report code. Every
     * command-file branch returns without waiting for the printer program, the polling branches
     * return while their timer keeps running, and the report branches return after starting a
     * report.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        // Only the periodic report "053" needs a valid range; on failure the validator has already
        // shown a message and moved focus.
        if (aReport.equalsIgnoreCase("053")) {
            if (!unosIspravanDo(aControl)) {
                return;
            }
        }
        // Refreshes state here because the validation above is skipped for every code except
        // "053".
        saEkrana();
        // Four printer-type flags come from the prefix of the FISKALNA_KASA option name (SM, SG,
        // SW, DP), upper-cased first so "sg..." also matches; each is false when the option is
        // off.
        boolean fiskalnaSrbijaMetaline = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("SM") : false;
        boolean fiskalnaSrbijaGPDriver = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("SG") : false;
        boolean fiskalnaSrbijaWings = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("SW") : false;
        boolean fiskalnaSrbijaDP = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DP") : false;
        // The conditions set here are in place when findCol looks up the store row; sklaId is its
        // ID, or 0 when no row is found.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel skladiste = findCol("skla", "id");
        int sklaId = !skladiste.isEmpty() ? skladiste.getIntAtCol("ID") : 0;
        // The store id and this computer's name are set as conditions right before fis_lok is
        // read, which gives each workstation its own printer entry.
        UnosFrame.dodajUslov("SKLAID", sklaId);
        UnosFrame.dodajUslov("RACUNAR", Procedure.computername);
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
        // When fis_lok returns a row, its STAMPAC prefix replaces each option-based flag; with no
        // row, the option-based values stay.
        fiskalnaSrbijaMetaline = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SM") : fiskalnaSrbijaMetaline;
        fiskalnaSrbijaGPDriver = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SG") : fiskalnaSrbijaGPDriver;
        fiskalnaSrbijaWings = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SW") : fiskalnaSrbijaWings;
        fiskalnaSrbijaDP = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("DP") : fiskalnaSrbijaDP;
        // Folder resolution: LOKACIJA from fis_lok, else a non-empty FISKALNA_KASA description,
        // else "c:\temp\". File names are appended directly, so for example "c:\temp\" +
        // "CMDizvjestaj.txt" gives c:\temp\CMDizvjestaj.txt; other branches append "/Print/" or
        // "/Log/" instead.
        String opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? (Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\") : "c:\\temp\\";

        // With SG active, the later else-if branches are part of this same chain and are skipped,
        // so any code other than 051 to 054 does nothing at all for this printer type.
        if (fiskalnaSrbijaGPDriver) {
           if (aReport.equalsIgnoreCase("051") || aReport.equalsIgnoreCase("052")
                    || aReport.equalsIgnoreCase("053")
                    || aReport.equalsIgnoreCase("054")) {
                // Each press overwrites this single command file.
                String filename = new File(opcFiskalPutanja + "CMDizvjestaj.txt").getAbsolutePath();
                try {
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    if (aReport.equalsIgnoreCase("053")) {
                        out.print("PERIOD ");
                        // Builds a six-character date: the first two characters of
                        // Util.formatDate, then the month from getMonth()+1 padded to two digits
                        // (index 2 becomes "03", index 10 becomes "11"), then the last two digits
                        // of getYear()+1900.
                        out.print(Util.formatDate(datumOd).substring(0, 2) + (((datumOd.getMonth() + 1) + "").length() == 1 ? "0" + (datumOd.getMonth() + 1) : (datumOd.getMonth() + 1)) + (((datumOd.getYear() + 1900) + "").substring(2, 4)));
                        out.print(" ");
                        out.println(Util.formatDate(datumDo).substring(0, 2) + (((datumDo.getMonth() + 1) + "").length() == 1 ? "0" + (datumDo.getMonth() + 1) : (datumDo.getMonth() + 1)) + (((datumDo.getYear() + 1900) + "").substring(2, 4)));
                    } else {
                        // "051" writes DNEVNI; the other codes that reach this line, 052 and 054,
                        // write PRESEK.
                        out.println(aReport.equalsIgnoreCase("051") ? "DNEVNI" : "PRESEK");
                    }
                    out.flush();
                    out.close();
                    SystemOut.println("fiskal111------------");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SystemOut.println("--------stampaPos1----");
                return;
            }
        }else if(aReport.equalsIgnoreCase("052")&&fiskalnaSrbijaDP){
            String presjek=opcFiskalPutanja+"komandaPresek.txt";
           // The command is written first to javapos.txt in the working directory and then copied
           // into the printer folder as komandaPresek.txt.
           String filename=new File("./javapos.txt").getAbsolutePath();
            try{
                PrintWriter out=TextPrinter.createPrintWriter(filename);
                 // Written verbatim; it differs from the Z-report command only in the field after
                 // the first semicolon (1 here, 0 there).
                 out.print("69,1,______,_,__;1;");
                 out.flush();
                 out.close();
               CopyFile.copyFile(filename, presjek);
               filename=new File("./javapos.txt").getAbsolutePath();
               out=TextPrinter.createPrintWriter(filename);
            }catch(Exception e){
             e.printStackTrace();
            }
        return;

        }else if(aReport.equalsIgnoreCase("051") && fiskalnaSrbijaDP){
            // Same procedure as the X report, but the copy is named komandaDnevni.txt.
            String dnevni=opcFiskalPutanja+"komandaDnevni.txt";
           String filename=new File("./javapos.txt").getAbsolutePath();
            try{
                PrintWriter out=TextPrinter.createPrintWriter(filename);
                 out.print("69,1,______,_,__;0;");
                 out.flush();
                 out.close();
                 CopyFile.copyFile(filename, dnevni);
               filename=new File("./javapos.txt").getAbsolutePath();
               out=TextPrinter.createPrintWriter(filename);
            }catch(Exception e){
             e.printStackTrace();
            }
        return;

        }else if (aReport.equalsIgnoreCase("051") || aReport.equalsIgnoreCase("052")
                || aReport.equalsIgnoreCase("053")
                || aReport.equalsIgnoreCase("054") || aReport.equalsIgnoreCase("pregledProdaje")) {
            // File choice: neither SM nor SW gives folder + "/Print/KOMizvjestaj.txt"; SM gives
            // CMD_izvjestaj.txt and SW gives Izvjestaj.wng, both placed directly in the folder. SM
            // is tested first.
            String filename = new File(opcFiskalPutanja + (!fiskalnaSrbijaMetaline && !fiskalnaSrbijaWings ? "/Print/KOMizvjestaj.txt" : (fiskalnaSrbijaMetaline ? "CMD_izvjestaj.txt" : "Izvjestaj.wng"))).getAbsolutePath();
            try {
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                if (aReport.equalsIgnoreCase("053")) {
                    //periodicni
                    if (fiskalnaSrbijaWings) {
                        out.println("#PERIODIC_REPORT");
                        out.print(Util.formatDate(datumOd).substring(0, 2) + (((datumOd.getMonth() + 1) + "").length() == 1 ? "0" + (datumOd.getMonth() + 1) : (datumOd.getMonth() + 1)) + (((datumOd.getYear() + 1900) + "").substring(2, 4)));
                        out.print("\t");
                        out.println(Util.formatDate(datumDo).substring(0, 2) + (((datumDo.getMonth() + 1) + "").length() == 1 ? "0" + (datumDo.getMonth() + 1) : (datumDo.getMonth() + 1)) + (((datumDo.getYear() + 1900) + "").substring(2, 4)));
                    } else {
                        // The other formats write the code itself followed directly by the two
                        // dates separated by a comma, for example "053" + start + "," + end.
                        out.print(aReport);
                        out.print(Util.formatDate(datumOd).substring(0, 2) + (((datumOd.getMonth() + 1) + "").length() == 1 ? "0" + (datumOd.getMonth() + 1) : (datumOd.getMonth() + 1)) + (((datumOd.getYear() + 1900) + "").substring(2, 4)));
                        out.print(",");
                        out.println(Util.formatDate(datumDo).substring(0, 2) + (((datumDo.getMonth() + 1) + "").length() == 1 ? "0" + (datumDo.getMonth() + 1) : (datumDo.getMonth() + 1)) + (((datumDo.getYear() + 1900) + "").substring(2, 4)));
                    }
                } else {
                    // Plain printers get just the code on one line, for example "051" or
                    // "pregledProdaje".
                    if (!fiskalnaSrbijaMetaline && !fiskalnaSrbijaWings) {
                        out.println(aReport);
                    } else {
                        // SM and SW translate codes to keywords; SM has no keyword for
                        // pregledProdaje or 054, so for those its file stays empty.
                        if (aReport.equalsIgnoreCase("051")) {
                            if (fiskalnaSrbijaMetaline) {
                                out.println("REP-Z");
                            } else {
                                out.println("#Z_REPORT");
                            }
                        }
                        if (aReport.equalsIgnoreCase("052")) {
                            if (fiskalnaSrbijaMetaline) {
                                out.println("REP-X");
                            } else {
                                out.println("#X_REPORT");
                                // The SW X report needs a second line after its header.
                                out.println("1");
                            }
                        }
                        if (aReport.equalsIgnoreCase("pregledProdaje") && fiskalnaSrbijaWings) {
                            out.println("#ARTIKLI_REPORT");
                            out.println("0");
                        }
                        if (aReport.equalsIgnoreCase("054") && fiskalnaSrbijaWings) {
                            out.println("#DIAGNOSE_PRINT");
                        }
                    }
                }
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;

        } else if (aReport.equalsIgnoreCase("unos")) {
            // Export needs a store, because the stock query filters by SKLAID.
            if (sifras == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta sa koga želite da vršite unos artikala!");
                SwingUtil.setFocusTo(txtSifras);
                return;
            }
            boolean opcijaKasa = Opcija.ukljuceno(Opcija.FISKALNA_SRBIJA);
            // Same store lookup as at the top of the method; the resulting id is bound to the
            // first placeholder of the export query.
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = findCol("skla", "id");
            boolean result = !rs.isEmpty();
            int sklaid = result ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);

            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (opcijaKasa) {
                // File name is "Kasa" + getDay() + (getMonth()+1) + (getYear()+1900) with no
                // zero-padding, so for instance getDay 3 and month index 4 give "Kasa35" followed
                // by the four-digit year. Old .txt and .csv files with this name are deleted
                // before writing.
                File file = new File(opcFiskalPutanja + "Kasa" + (new Date()).getDay() + ((new Date()).getMonth() + 1) + ((new Date()).getYear() + 1900) + ".txt");
                if (file.exists()) {
                    file.delete();
                }
                file = new File(opcFiskalPutanja + "Kasa" + (new Date()).getDay() + ((new Date()).getMonth() + 1) + ((new Date()).getYear() + 1900) + ".csv");
                if (file.exists()) {
                    file.delete();
                }
                // Lists each stock row of the store with quantity in minus out, selling price from
                // the price list, tax code and barcode. COALESCE turns missing joins into a
                // one-space string or 0, and rows are ordered by item code.
                String SQLAStanjeZalihaSaCijenama = "SELECT COALESCE(N.SIFRA," + "\" \"" + ") SIFRAN,COALESCE(N.NAZIV," + "\" \"" + ") ARTIKAL,COALESCE(L.KOLUL - L.KOLIZ,0)KOL,COALESCE(C.PRODCENA,0)LAGCENA,COALESCE(POR.SIFRA," + "\" \"" + ") SIFPOR,COALESCE(N.BAR_KOD," + "\" \"" + ")BAR_KOD "
                        + "FROM lager AS L "
                        + "  LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
                        + "LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID "
                        + "LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID  " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") + " AND L.NOMENID=C.NOMENID"
                        + " WHERE L.SKLAID=? " + (Opcije.viseGodina ? " AND L.GODINA=? " : "")
                        + " ORDER BY N.SIFRA";

                CursorTableModel data = DataCollector.vratiKursorZa(SQLAStanjeZalihaSaCijenama, params);
                String filename = new File(opcFiskalPutanja + "Kasa" + (new Date()).getDay() + ((new Date()).getMonth() + 1) + ((new Date()).getYear() + 1900) + ".txt").getAbsolutePath();
                SystemOut.println(opcFiskalPutanja + "Kasa" + (new Date()).getDay() + ((new Date()).getMonth() + 1) + ((new Date()).getYear() + 1900) + ".txt");
                try {
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    // Header row: eight quoted field names, each followed by a semicolon, the last
                    // one included; data rows use the same layout.
                    out.print("\"");
                    out.print("Plu");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("Name");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("Vat");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("Bar");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("Prc");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("PrcType");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("Stn");
                    out.print("\"");
                    out.print(";");
                    out.print("\"");
                    out.print("Grp");
                    out.print("\"");
                    out.println(";");
                    for (int i = 0; i < data.getRowCount(); i++) {
                        // Rows without an item code (including the one-space default from
                        // COALESCE, which trim empties) are skipped.
                        if (data.getStringAtCol(i, "SIFRAN").trim().length() == 0) {
                            continue;
                        }
                        out.print("\"");
                        // Item code cut to its first 20 characters after trimming.
                        out.print(data.getStringAtCol(i, "SIFRAN").trim().length() > 20 ? data.getStringAtCol(i, "SIFRAN").trim().substring(0, 20) : data.getStringAtCol(i, "SIFRAN").trim());
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        // Name trimmed and cut to 22 characters, then ten letters are swapped one
                        // to one for other characters; FiskArtikli and FiskProdaja apply the
                        // reverse pairs when reading names back.
                        String nazivArtikla = data.getStringAtCol(i, "ARTIKAL").trim().length() > 22 ? data.getStringAtCol(i, "ARTIKAL").trim().substring(0, 22) : data.getStringAtCol(i, "ARTIKAL").trim();
                        nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
                        nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
                        nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
                        nazivArtikla = nazivArtikla.replace('Č', 'Ý');
                        nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
                        nazivArtikla = nazivArtikla.replace('đ', 'ú');
                        nazivArtikla = nazivArtikla.replace('ž', 'ű');
                        nazivArtikla = nazivArtikla.replace('ć', 'ü');
                        nazivArtikla = nazivArtikla.replace('č', 'ý');
                        nazivArtikla = nazivArtikla.replace('š', 'ţ');
                        out.print(nazivArtikla);
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        // Tax code read as an int, so the code from porez is written as a number.
                        out.print(data.getIntAtCol(i, "SIFPOR") + "");
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        // A null barcode is written as one space; otherwise it is trimmed and cut
                        // to 20 characters.
                        out.print(data.getStringAtCol(i, "BAR_KOD") == null ? " " : (data.getStringAtCol(i, "BAR_KOD").trim().length()) > 20 ? data.getStringAtCol(i, "BAR_KOD").trim().substring(0, 20) : data.getStringAtCol(i, "BAR_KOD").trim());
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        // Price rounded to 2 decimals; its string form is cut to the first 10
                        // characters when longer.
                        out.print((NumberUtil.round(data.getDoubleAtCol(i, "LAGCENA"), 2) + "").length() > 10 ? (NumberUtil.round(data.getDoubleAtCol(i, "LAGCENA"), 2) + "").substring(0, 10) : (NumberUtil.round(data.getDoubleAtCol(i, "LAGCENA"), 2) + ""));
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        // PrcType, Stn and Grp are the same constants, 0, 1 and 1, for every item.
                        out.print("0");
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        out.print("1");
                        out.print("\"");
                        out.print(";");
                        out.print("\"");
                        out.print("1");
                        out.print("\"");
                        out.println(";");
                    }
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This listener does not poll: on its first tick, 5 ms after start, it shows the
                // completion notice and stops the timer.
                ActionListener ucitajArtikle = new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SwingUtil.prikaziObavjestenje(txtDatumOd, "Unos artikala u Kasu je završen!");
                        SwingUtil.setFocusTo(txtDatumOd, true);
                        timer.stop();
                    }
                };
                // Stops any earlier polling job before replacing the shared timer, so two
                // listeners never run at once.
                timer.stop();
                timer = new Timer(5, ucitajArtikle);
                timer.start();

                // The finished text file is also copied to the same base name with the ".CSV"
                // extension.
                CopyFile.copyFile(filename, opcFiskalPutanja + "Kasa" + (new Date()).getDay() + ((new Date()).getMonth() + 1) + ((new Date()).getYear() + 1900) + ".CSV");

            }
        } else if (aReport.equalsIgnoreCase("brisanje")) {

            // Writes command "100" to the Print subfolder, then removes old .111 and .000 markers
            // from Log so that the poller reacts only to markers produced by this run.
            String filename = new File(opcFiskalPutanja + "/Print/" + "KOMObrisi_artikal.txt").getAbsolutePath();
            try {
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                out.println("100");
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            File file = new File(opcFiskalPutanja + "/Log/" + "KOMObrisi_artikal.111");
            if (file.exists()) {
                file.delete();
            }
            file = new File(opcFiskalPutanja + "/Log/" + "KOMObrisi_artikal.000");
            if (file.exists()) {
                file.delete();
            }
            // Indeterminate progress dialog kept open until a marker appears; the poller disposes
            // it.
            final ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application);
            // Checks both markers on every 5 ms tick. On .111 it marks every nomen row except
            // SIFRA 1 as STAMPANO='N'. On .000 it shows the marker file's text as the error.
            // Either case closes the dialog and stops polling.
            ActionListener obrisiArtikle = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    File file = new File(opcFiskalPutanja + "/Log/" + "KOMObrisi_artikal.111");
                    if (file.exists()) {
                        DataDoCode.izvrsiKod("UPDATE nomen SET STAMPANO='N' WHERE SIFRA<>1");
                        progressBar.dispose();
                        SwingUtil.prikaziObavjestenje(txtDatumOd, "Brisanje artikala iz štampača je završeno!");
                        SwingUtil.setFocusTo(txtDatumOd, true);
                        timer.stop();
                    }
                    file = new File(opcFiskalPutanja + "/Log/" + "KOMObrisi_artikal.000");
                    if (file.exists()) {
                        progressBar.dispose();
                        SwingUtil.prikaziObavjestenje(txtDatumOd, "Desila se graška! Brisanje artikala iz štampača nije završeno!");
                        SwingUtil.prikaziObavjestenje(ServisFiskalnaKasaSrb.application.getMainFrame(), FileRead.readFile(file.getAbsolutePath()));
                        SwingUtil.setFocusTo(txtDatumOd, true);
                        timer.stop();
                    }
                }
            };
            timer.stop();
            timer = new Timer(5, obrisiArtikle);
            timer.start();
            // The dialog is registered with the application and then made visible, while the timer
            // started above keeps polling.
            application.showFrame(progressBar, 1);
            progressBar.setVisible(true);
        } else if (aReport.equalsIgnoreCase("FiskArtikli")) {
            // Item listing is read back only from plain printers; with SM or SW this branch does
            // nothing.
            if (!fiskalnaSrbijaMetaline && !fiskalnaSrbijaWings) {
                String filename = new File(opcFiskalPutanja + "/Print/" + "KOMEvidencija.txt").getAbsolutePath();
                try {
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    // Written with print, so the command "110" has no line terminator.
                    out.print("110");
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The scratch table is rebuilt on every press; LOAD DATA fills its columns in
                // declared order, so this column list must match the field order of the printer's
                // file.
                DataDoCode.izvrsiKod("drop table if exists `fis_artikl`");

                DataDoCode.izvrsiKod("create table `fis_artikl` ("
                        + "  `PLU` int (11) ,"
                        + " `KOD` int (11) ,"
                        + " `CIJENA` double (9,2) ,"
                        + " `NAZIV` varchar (40) ,"
                        + " `COLUMN3` varchar (40) ,"
                        + " `COLUMN6` varchar (40) ,"
                        + " `COLUMN7` varchar (40) ,"
                        + " `COLUMN8` varchar (40) ,"
                        + " `COLUMN9` varchar (40) ,"
                        + " `STAND` int (11) ,"
                        + " `GRUPA_ART` int (11) ,"
                        + " `POR_GRUPA` int (11) ,"
                        + " `COLUMN13` varchar (40) ,"
                        + " `COLUMN14` varchar (40) ,"
                        + " `COLUMN15` varchar (40) ,"
                        + " `COLUMN16` varchar (40) ,"
                        + " `COLUMN17` varchar (40) ,"
                        + " `COLUMN18` varchar (40) ,"
                        + " `COLUMN19` varchar (40) ,"
                        + " `COLUMN20` varchar (40) ,"
                        + " `COLUMN21` varchar (40) ,"
                        + " `COLUMN22` varchar (40) ,"
                        + " `COLUMN23` varchar (40) ,"
                        + " `COLUMN24` varchar (40) ,"
                        + " `COLUMN25` varchar (40) ,"
                        + " `COLUMN26` varchar (40) ,"
                        + " `COLUMN27` varchar (40) ,"
                        + " `COLUMN28` varchar (40) ,"
                        + " `COLUMN29` varchar (40) ,"
                        + " `COLUMN30` varchar (40) ) "
                        + " ");
                // Only the success marker is cleared before polling starts.
                File file = new File(opcFiskalPutanja + "/Log/" + "KOMEvidencija.111");
                if (file.exists()) {
                    file.delete();
                }
                final ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application);
                final String name = aName;
                // On .111 it asks for print settings first; if the dialog is cancelled, it closes
                // the progress dialog and stops polling without loading anything.
                ActionListener ucitajArtikle = new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        File file = new File(opcFiskalPutanja + "/Log/" + "KOMEvidencija.111");
                        if (file.exists()) {
                            Map<String, Object> paramsMap = new HashMap<String, Object>();
                            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                            StampaDialog sd = new StampaDialog(application.getMainFrame(), "FiskArtikli", name);
                            if (!sd.execute()) {
                                progressBar.dispose();
                                timer.stop();
                                return;
                            }
                            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                            // Backslashes become slashes for the SQL path, and "/" is added before
                            // the name, so a folder of "c:\temp\" becomes 'c:/temp//ARTIKLI.txt'.
                            // Fields are split on '|'.
                            DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE " + "'" + opcFiskalPutanja.replace('\\', '/') + "/" + "ARTIKLI.txt' INTO TABLE fis_artikl "
                                    + "FIELDS TERMINATED BY '|' ");
                            // Removes one row from the freshly loaded table before it is read.
                            DataDoCode.izvrsiKod("delete from fis_artikl limit 1");
                            CursorTableModel data = DataCollector.vratiKursorZa("select * from fis_artikl", null);
                            for (int i = 0; i < data.getRowCount(); i++) {
                                String nazivArtikla = data.getStringAtCol(i, "NAZIV");
                                // Reverse of the letter swap used by the article export, restoring
                                // the original letters in NAZIV before the report.
                                nazivArtikla = nazivArtikla.replace('Ú', 'Đ');
                                nazivArtikla = nazivArtikla.replace('Ű', 'Ž');
                                nazivArtikla = nazivArtikla.replace('Ü', 'Ć');
                                nazivArtikla = nazivArtikla.replace('Ý', 'Č');
                                nazivArtikla = nazivArtikla.replace('Ţ', 'Š');
                                nazivArtikla = nazivArtikla.replace('ú', 'đ');
                                nazivArtikla = nazivArtikla.replace('ű', 'ž');
                                nazivArtikla = nazivArtikla.replace('ü', 'ć');
                                nazivArtikla = nazivArtikla.replace('ý', 'č');
                                nazivArtikla = nazivArtikla.replace('ţ', 'š');
                                data.setValueAt(nazivArtikla, i, "NAZIV");
                            }
                            new PokreniReport("FiskArtikli", data, paramsMap, application);

                            progressBar.dispose();
                            timer.stop();
                        }

                        // Checked on every tick even after a success in the same tick; a failure
                        // closes the dialog, stops polling, and shows the marker's contents.
                        file = new File(opcFiskalPutanja + "/Log/" + "KOMEvidencija.000");
                        if (file.exists()) {
                            progressBar.dispose();
                            timer.stop();
                            SwingUtil.prikaziObavjestenje(txtDatumOd, "Desila se greška! ");
                            SwingUtil.setFocusTo(txtDatumOd, true);
                            SwingUtil.prikaziObavjestenje(ServisFiskalnaKasaSrb.application.getMainFrame(), FileRead.readFile(file.getAbsolutePath()));
                        }
                    }
                };
                timer.stop();
                timer = new Timer(5, ucitajArtikle);
                timer.start();

                application.showFrame(progressBar, 1);
                progressBar.setVisible(true);
            }
        } else if (aReport.equalsIgnoreCase("FiskProdaja")) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            // The command file is written only if the print dialog is confirmed.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

                String filename = new File(opcFiskalPutanja + "Evidencija.txt").getAbsolutePath();
                try {
                    PrintWriter out = TextPrinter.createPrintWriter(filename);
                    out.print("R");
                    out.print(",");
                    out.print("1");
                    out.print(",");
                    out.print("______,_,__");
                    out.print(";");
                    out.print(9);
                    out.print(";");
                    // Path of the sales file, taken from Opcije.staragod with forward slashes
                    // turned to backslashes and "Prodaja.csv" appended.
                    out.println(Opcije.staragod.replace('/', '\\') + "Prodaja.csv");
                    out.flush();
                    out.close();
                    // The command is copied to Evidencija9.inp in the printer folder.
                    CopyFile.copyFile(filename, opcFiskalPutanja + "Evidencija9.inp");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rebuilt and loaded right after the command is written, with no marker polling;
                // fields are split on ';' and the path is Opcije.staragod unconverted.
                DataDoCode.izvrsiKod("drop table if exists `fis_prodaja`");
                DataDoCode.izvrsiKod("create table `fis_prodaja` ("
                        + "  `PLU` int (11) ,"
                        + " `KOD` int (11) ,"
                        + " `COLUMN3` varchar (40) ,"
                        + " `NAZIV` varchar (40) ,"
                        + " `CIJENA` double (9,2) ,"
                        + " `COLUMN6` varchar (40) ,"
                        + " `KOLICINA` double (12,2) ,"
                        + " `IZNOS` double (16,2) ,"
                        + " `COLUMN9` varchar (40) ,"
                        + " `STAND` int (11) ,"
                        + " `GRUPA_ART` int (11) ,"
                        + " `POR_GRUPA` int (11) ,"
                        + " `COLUMN13` varchar (40) ,"
                        + " `COLUMN14` varchar (40) ,"
                        + " `COLUMN15` varchar (40) ,"
                        + " `COLUMN16` varchar (40) ,"
                        + " `COLUMN17` varchar (40) ,"
                        + " `COLUMN18` varchar (40) ,"
                        + " `COLUMN19` varchar (40) ,"
                        + " `COLUMN20` varchar (40) ,"
                        + " `COLUMN21` varchar (40) ,"
                        + " `COLUMN22` varchar (40) ,"
                        + " `COLUMN23` varchar (40) ,"
                        + " `COLUMN24` varchar (40) ,"
                        + " `COLUMN25` varchar (40) ,"
                        + " `COLUMN26` varchar (40) ,"
                        + " `COLUMN27` varchar (40) ,"
                        + " `COLUMN28` varchar (40) ,"
                        + " `COLUMN29` varchar (40) ,"
                        + " `COLUMN30` varchar (40) ) "
                        + " ");
                DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE " + "'" + Opcije.staragod + "Prodaja.csv" + "' INTO TABLE fis_prodaja "
                        + "FIELDS TERMINATED BY ';' ");
                // Removes one row from the loaded data before the report reads it.
                DataDoCode.izvrsiKod("delete from fis_prodaja limit 1");
                CursorTableModel data = DataCollector.vratiKursorZa("select * from fis_prodaja", null);
                for (int i = 0; i < data.getRowCount(); i++) {
                    String nazivArtikla = data.getStringAtCol(i, "NAZIV");
                    nazivArtikla = nazivArtikla.replace('Ú', 'Đ');
                    nazivArtikla = nazivArtikla.replace('Ű', 'Ž');
                    nazivArtikla = nazivArtikla.replace('Ü', 'Ć');
                    nazivArtikla = nazivArtikla.replace('Ý', 'Č');
                    nazivArtikla = nazivArtikla.replace('Ţ', 'Š');
                    nazivArtikla = nazivArtikla.replace('ú', 'đ');
                    nazivArtikla = nazivArtikla.replace('ű', 'ž');
                    nazivArtikla = nazivArtikla.replace('ü', 'ć');
                    nazivArtikla = nazivArtikla.replace('ý', 'č');
                    nazivArtikla = nazivArtikla.replace('ţ', 'š');
                    data.setValueAt(nazivArtikla, i, "NAZIV");
                }
                new PokreniReport(aReport, data, paramsMap, application);
            }
        } else {
            // Every other code runs a database report over the range, with company details passed
            // as report parameters.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("datum_od", Util.formatDate(datumOd));
            paramsMap.put("datum_do", Util.formatDate(datumDo));
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("vlasnik_preduzeca", Procedure.vlasnik_preduzeca);
            paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
            paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
            paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
            paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
            paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);

            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                ArrayList<Object> params = new ArrayList<Object>();
                // datumOd is bound four times for the four P.DPO comparisons (two "<", two ">="),
                // then sklaId, then datumDo, in placeholder order.
                params.add(datumOd);
                params.add(datumOd);
                params.add(datumOd);
                params.add(datumOd);
                params.add(sklaId);
                params.add(datumDo);
                //prometdn
                String SQL = "SELECT N.SIFRA SIFRAN,N.JM,N.NAZIV,(PO.PROCENAT)POREZ,(PS.MALCEN)CIJENA,  "
                        + "(SUM(IF(V.STRANA = " + "'U' AND P.DPO < ? " + ",PS.KOL*V.KOEF,0)))KOLUL,  "
                        + "(SUM(IF(V.STRANA = " + "'I' AND P.DPO < ? " + ",PS.KOL*V.KOEF,0)))KOLIZ,  "
                        + "(SUM(IF(V.STRANA = " + "'U' AND P.DPO >= ? " + ",PS.KOL*V.KOEF,0)))KOLUL1,  "
                        + "(SUM(IF(V.STRANA = " + "'I' AND P.DPO >= ? " + ",PS.KOL*V.KOEF,0)))KOLIZ1,  "
                        + "(PS.KOL-PS.KOL)KOL,(PS.IZNMALD-PS.IZNMALD)IZNMALD,(N.ID)NOMENID,P.DOK,(K.NAZIV)KOMT_NAZIV, "
                        + "(PS.KOL-PS.KOL)KOLSASTAV,(PS.KOL-PS.KOL)P_KOL,(N.NAZIV)P_NAZIV,(PS.MALCEN)P_CENA,(PS.IZNMALD-PS.IZNMALD)P_VRED "
                        + "FROM promet AS P "
                        + " LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "
                        + " LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
                        + " LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID "
                        + " LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID "
                        + "LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + " WHERE P.SKLAID = ? "
                        + "  AND P.DPO <=? "
                        + " GROUP BY P.SKLAID,N.SIFRA";
                // Empty models keep the variables non-null when the kitchen branch is not taken.
                CursorTableModel prometdn = new CursorTableModel();
                CursorTableModel c_kuhinja = new CursorTableModel();
                CursorTableModel c_sastav = new CursorTableModel();
                // Kitchen list: the range query above is run first, then production receipts
                // ('UL', PRSID 0, PROIZVODID nonzero) for exactly datumOd are read, ordered by
                // item id.
                if (aReport.equalsIgnoreCase("DnevniListKuhinje")) {
                    prometdn = DataCollector.vratiKursorZa(SQL, params);
                    ArrayList<Object> params1 = new ArrayList<Object>();
                    params1.add(sklaId);
                    params1.add(datumOd);
                    SQL = "SELECT N.SIFRA SIFRAN,N.NAZIV,PS.KOL,PS.MALCEN,PS.IZNMALD,"
                            + "(PS.KOL-PS.KOL)KOLSASTAV,(N.ID)NOMENID "
                            + "FROM promet AS P "
                            + "LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID "
                            + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + "WHERE P.SKLAID = ? "
                            + "  AND P.VRPROM='UL' AND P.PRSID=0 AND PS.PROIZVODID<>0 AND P.DPO=?"
                            + " ORDER BY PS.NOMENID";
                    c_kuhinja = DataCollector.vratiKursorZa(SQL, params1);

                    //ucitavanje svih sirovina u svaki nomenid
                    for (int i = 0; i < c_kuhinja.getRowCount(); i++) {
                        // Kitchen rows are placed by position: the i-th kitchen row fills the P_
                        // columns of the i-th movement row, without matching by item.
                        if (prometdn.getRowCount() > i) {
                            prometdn.setValueAt(c_kuhinja.getDoubleAtCol(i, "KOL"), i, "P_KOL");
                            prometdn.setValueAt(c_kuhinja.getStringAtCol(i, "NAZIV"), i, "P_NAZIV");
                            prometdn.setValueAt(c_kuhinja.getDoubleAtCol(i, "MALCEN"), i, "P_CENA");
                            prometdn.setValueAt(c_kuhinja.getDoubleAtCol(i, "IZNMALD"), i, "P_VRED");
                        } else {
                            // Builds 19 values in the SELECT's column order, with zeros and empty
                            // strings for the movement columns, followed by the kitchen row's
                            // quantity, name, price and value.
                            Vector<Object> red = new Vector<Object>();
                            red.add(0);
                            red.add("");
                            red.add("");
                            red.add(0d);
                            red.add(0d);
                            red.add(0d);
                            red.add(0d);
                            red.add(0d);
                            red.add(0d);
                            red.add(0d);
                            red.add(0d);
                            red.add(0);
                            red.add(0);
                            red.add("");
                            red.add(0d);
                            red.add(c_kuhinja.getDoubleAtCol(i, "KOL"));
                            red.add(c_kuhinja.getStringAtCol(i, "NAZIV"));
                            red.add(c_kuhinja.getDoubleAtCol(i, "MALCEN"));
                            red.add(c_kuhinja.getDoubleAtCol(i, "IZNMALD"));
                        }

                    }

                    //ucitavanje sastava
                    for (int i = 0; i < prometdn.getRowCount(); i++) {
                        // One sastav query per matching pair. KOLSASTAV is the summed recipe
                        // quantity times the kitchen quantity; for example, 0.2 × 5 = 1.0. A later
                        // match for the same row overwrites an earlier one.
                        for (int j = 0; j < c_kuhinja.getRowCount(); j++) {
                            int nomenidw = c_kuhinja.getIntAtCol(j, "NOMENID");
                            if (prometdn.getIntAtCol(i, "NOMENID") == nomenidw) {
                                ArrayList<Object> params2 = new ArrayList<Object>();
                                params2.add(Procedure.sifra_preduzeca);
                                params2.add(nomenidw);
                                String sql = "SELECT SUM(S.KOL)KOL "
                                        + "FROM sastav as S "
                                        + "WHERE S.SIFRAP=? AND "
                                        + "S.NOMENID = ?";
                                c_sastav = DataCollector.vratiKursorZa(sql, params2);
                                // Uses 0 when the sastav query returns no row.
                                double kolw = !c_sastav.isEmpty() ? c_sastav.getDoubleAtCol("KOL") : 0;
                                prometdn.setValueAt(kolw * c_kuhinja.getDoubleAtCol(j, "KOL"), i, "KOLSASTAV");
                            }
                        }

                    }
                    // Report runs from the filled in-memory model.
                    new PokreniReport(aReport, prometdn, paramsMap, application);
                } else {
                    // All other codes run the report straight from the SQL and its parameters,
                    // using the printer choices from the dialog.
                    new PokreniReport(aReport, SQL, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                }
            }
        }
    }

    @Override
    public void onClose() {
        if (timer.isRunning()) {
            timer.stop();
        }
        super.onClose();
    }
}
