package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.Timer;

public class Procedure {

    public static boolean alarmPokrenut = false;
    public static boolean odgovorESIRPokrenut = false;
    public static String naziv_preduzeca = "";
    public static int godina_preduzeca = 0;
    public static boolean pdv_preduzeca = false;
    public static String kor_ime = "";
    private static Date datumDo = null;

    public static boolean naESIR(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojStornoRacuna, double aFiskGotovina, double aFiskVirman, double aFiskCek, double aFiskKartica, double aFiskVaucer, double aFiskInstant, double aFiskDrugoPlacanje, int aSifras, ArrayList<Object> aParams, boolean aSklaVrstaM, int aSklaid, boolean aEsir) {
        boolean result = false;
        // The demo company never sends anything to ESIR.
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            return false;
        }
        String dok = "";
        String filename = "";
        String computerName = System.getenv("COMPUTERNAME");
        // Only the part before the first space goes into the file name. For example, "POS 2"
        // becomes "POS".
        computerName = computerName.contains(" ") ? computerName.substring(0, computerName.indexOf(" ")) : computerName;

        String nazivArtikla;
        boolean opcija_katbroj = false;
        boolean sifra_u_nazivu = Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
        if (sifra_u_nazivu) {
            opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
            if (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1) {
                opcija_katbroj = true;
            }
            int kataloski_verzija = Opcija.vrednostInt(Opcija.KATALOSKI_PRIKAZ);
            if (kataloski_verzija == 1 && !Dodatak.trend()) {
                opcija_katbroj = false;
            }
        }

        if (Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && Opcije.aplikacija.equals("ROBNO")) {
            sifra_u_nazivu = true;
            opcija_katbroj = true;
        }

        String tabelaZaRobno = "promet";
        if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") && aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR")) {
            if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)) {
                // An option value of 1 gives one table per warehouse. For example, aSklaid 3 gives
                // "kasa3"; any other value gives "kasa".
                int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
                tabelaZaRobno = "kasa" + (kasas_po_skladistu == 1 ? aSklaid : "");
            }
        }

        String tabela = Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "fakt" : tabelaZaRobno;

        String opcFiskalPutanja;
        UnosFrame.dodajUslov("SKLAID", aSklaid);
        UnosFrame.dodajUslov("RACUNAR", System.getenv("COMPUTERNAME"));
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
        // Precedence: version S without TRIGEMA, then the fis_lok row for this warehouse and
        // computer, then the FISKALNA_KASA description, then a default folder.
        opcFiskalPutanja = (Opcije.verzija.equalsIgnoreCase("S") && !Opcija.ukljuceno(Opcija.TRIGEMA))
                ? "C:/POS/IN/"
                : (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") + "IN/"
                : Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0
                        ? Opcija.opis(Opcija.FISKALNA_KASA)
                        : Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/IN/" : "C:/ESIR/IN/";
        if (aData.getRowCount() > 0) {
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF8");

                // Each line of the request file is "<code>,<value>"
                dok = aData.getStringAtCol(0, "DOK");
                // Version S sends only the last 5 characters. For example, "1234567" becomes
                // "34567".
                if (Opcije.verzija.equalsIgnoreCase("S") && dok.length() > 5) {
                    dok = dok.substring(dok.length() - 5);
                }
                out.println("01," + dok);
                out.println("02," + aData.getStringAtCol(0, "PROMETID"));
                out.println("11,0");

                // A zero total counts as a refund, here as well as in the "Storno" file name and
                // the negated quantities.
                out.println("12," + (aUkSaldo > 0 ? 0 : 1));
                out.println("21," + (kor_ime.trim().length() > 0 ? kor_ime : "KASIR"));

                if (aData.getIntAtCol(0, "KUPAC_TIP") != 0) {
                    out.println("41," + aData.getIntAtCol(0, "KUPAC_TIP") + ":" + aData.getStringAtCol(0, "KUPACID"));
                }

                if (aData.getIntAtCol(0, "KUPAC_OPCTIP") != 0) {
                    out.println("42," + aData.getIntAtCol(0, "KUPAC_OPCTIP") + ":" + aData.getStringAtCol(0, "KUPAC_OPCID"));
                }

                // References to the original receipt are sent only for refunds.
                if (aData.getStringAtCol(0, "REFID").trim().length() != 0 && aUkSaldo < 0) {
                    out.println("51," + aData.getStringAtCol(0, "REFID"));
                }
                if (aData.getStringAtCol(0, "VREME_REF").trim().length() != 0 && aUkSaldo < 0) {
                    out.println("52," + aData.getStringAtCol(0, "VREME_REF"));
                }
                // One 61 line per non-zero payment, with the amount rounded to 2 decimals and the
                // payment code last. Zero amounts are left out.
                if (aFiskGotovina != 0) {
                    out.println("61," + NumberUtil.round(aFiskGotovina, 2) + ",1");
                }
                if (aFiskKartica != 0) {
                    out.println("61," + NumberUtil.round(aFiskKartica, 2) + ",2");
                }
                if (aFiskCek != 0) {
                    out.println("61," + NumberUtil.round(aFiskCek, 2) + ",3");
                }
                if (aFiskVirman != 0) {
                    out.println("61," + NumberUtil.round(aFiskVirman, 2) + ",4");
                }
                if (aFiskVaucer != 0) {
                    out.println("61," + NumberUtil.round(aFiskVaucer, 2) + ",5");
                }
                if (aFiskInstant != 0) {
                    out.println("61," + NumberUtil.round(aFiskInstant, 2) + ",6");
                }
                if (aFiskDrugoPlacanje != 0) {
                    out.println("61," + NumberUtil.round(aFiskDrugoPlacanje, 2) + ",0");
                }
                for (int i = 0; i < aData.getRowCount(); i++) {
                    out.print("73," + aData.getStringAtCol(i, "SIFRAN") + ",");

                    nazivArtikla = (sifra_u_nazivu && opcija_katbroj ? aData.getStringAtCol(i, "KATBROJ").trim() + " " : "") + aData.getStringAtCol(i, "ARTIKAL").trim();
                    // Commas would split the line into extra fields, so they become dots.
                    nazivArtikla = nazivArtikla.replace(',', '.');

                    if (sifra_u_nazivu) {
                        if (opcija_katbroj) {
                            nazivArtikla = aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim();
                        } else {
                            nazivArtikla = nazivArtikla.trim();
                        }
                    }

                    out.print(nazivArtikla + ",");

                    out.print(aData.getStringAtCol(i, "JM").trim() + ",");

                    // Only barcodes of 8 to 13 characters are sent. Otherwise the field stays
                    // empty, but its comma is kept.
                    out.print((aData.getStringAtCol(i, "BAR_KOD").trim().length() > 7 && aData.getStringAtCol(i, "BAR_KOD").trim().length() < 14) ? aData.getStringAtCol(i, "BAR_KOD").trim() + "," : ",");

                    // For refunds the quantity is negated. For example, KOL 2 is sent as -2.0,
                    // rounded to 3 decimals.
                    out.print(NumberUtil.round(aData.getDoubleAtCol(i, "KOL") * (aUkSaldo > 0 ? 1 : -1), 3) + ","
                            + NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 2) + ",");
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        out.println(aData.getStringAtCol(i, "SIFPOR").trim());
                    } else {
                        // A company outside VAT always sends 4. A VAT payer sends 1 when IZPDV is
                        // non-zero and 3 otherwise.
                        out.println(pdv_preduzeca ? aData.getDoubleAtCol(i, "IZPDV") != 0 ? 1 : 3 : 4);
                    }
                }

                // The file is flushed and closed before it is copied, so the copy is complete.
                out.flush();
                out.close();

                Date datumw = new Date();
                // The layout of this name must stay in step with odgovorESIR, which finds
                // responses by the 9-digit number, "_", the 3-digit aSifras and "_", and by "."
                // plus the year before "_". For example, aBrojRacuna 123 and aSifras 7 give
                // "...000000123_007_...".
                String prodajaw = opcFiskalPutanja
                        + (aUkSaldo > 0 ? "Prodaja" : "Storno")
                        + computerName
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + "_"
                        + NumberUtil.formatNumber(aSifras, "000") + "_"
                        + Util.formatDate(datumw) + "_"
                        + NumberUtil.formatNumber(Util.getHours(datumw), "00")
                        + NumberUtil.formatNumber(Util.getMinutes(datumw), "00")
                        + NumberUtil.formatNumber(Util.getSeconds(datumw), "00") + ".txt";

                // If the copy fails, the method returns false and no polling starts.
                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }
                long start = new Date().getTime();

                // Derives the response path from the request path. For example,
                // "C:/ESIR/IN/Prodaja...093005.txt" becomes "C:/ESIR/OUT/Prodaja...093005.ok".
                // replaceFirst acts on the first "IN" anywhere in the path, so nothing before the
                // IN/ folder may contain "IN".
                String fajlOdgovora = prodajaw.replaceFirst("IN", "OUT").replace("txt", "ok");
                // A Swing timer, so the check runs on the event thread every 50 ms.
                Timer timer = new Timer(50, null);
                final long poslato = new Date().getTime();
                ActionListener traziOdgovor;
                // Polls for the ESIR response file and stores the fiscal data once it appears
                traziOdgovor = new ActionListener() {
                    // Only the low 32 bits of the send time are kept, and the current time below
                    // is cut the same way. The int difference still wraps correctly for any gap
                    // shorter than about 24 days, so the 15 s and 10 min checks stay valid.
                    int sec = (int) poslato;

                    public void actionPerformed(ActionEvent e) {
                        File file = new File(fajlOdgovora);
                        String brojFiskEsir = "";
                        String brojFisk = "";
                        String vremeFiskEsir = "";
                        int secNow = (int) new Date().getTime();
                        // After 10 minutes (600000 ms) polling stops, but the rest of this tick
                        // still runs, so a file found now is still handled.
                        if (secNow - sec > 600000) {
                            timer.stop();
                        }
                        // With 50 ms ticks this 1-second window is hit about 20 times. Only
                        // alarmPokrenut keeps the dialog from opening on every tick, and this
                        // class never sets it.
                        if (!alarmPokrenut && secNow - sec > 15000 && secNow - sec < 16000) {
                            SystemOut.println("Čekanje alarm-- pokrenut -->>" + (secNow - sec));
                            new AlarmDialog(UnosFrame.application, "Provjerite da li je pokrenut ESIR!", "program.minimize_app", true, false, true).execute();
                        }
                        if (file.exists()) {
                            long stop = new Date().getTime();
                            long cekanje = stop - start;
                            SystemOut.println("cekanje---->>" + cekanje);
                            CursorTableModel cursor = FileRead.readFile(fajlOdgovora, "\n");
                            for (int i = 0; i < cursor.getRowCount(); i++) {
                                String podatak = cursor.getStringAtCol(i, "Podatak");
                                // substring(4) drops the code and its comma. For example,
                                // "101,ABC" gives "ABC".
                                if (podatak.startsWith("101")) {
                                    brojFiskEsir = podatak.substring(4);
                                }
                                if (podatak.startsWith("102")) {
                                    vremeFiskEsir = podatak.substring(4);
                                }
                                if (podatak.startsWith("106")) {
                                    brojFisk = podatak.substring(4);
                                }
                            }
                        }
                        // A response file without a non-empty 101 line is not accepted. Polling
                        // then goes on until the 10-minute limit.
                        if (file.exists() && brojFiskEsir.length() != 0) {
                            timer.stop();
                            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                                // aParams must hold the row ID for ROBNO/RECEPCIJA. For FAKT it
                                // must hold SKLAID, GODINA and BRDOK, in that order.
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFiskEsir, tabela, "BRFISKESIR", " where  ID=? ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(vremeFiskEsir, tabela, "VREMEFISKESIR", " where  ID=? ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFisk, tabela, "BRFISK", " where  ID=? ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje("D", tabela, "STAMPANO", " where  ID=? ", aParams);
                            } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFisk, "FAKT", "BRFISK", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(brojFiskEsir, "FAKT", "BRFISKESIR", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje(vremeFiskEsir, "FAKT", "VREMEFISKESIR", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                                IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STAMPANO", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
                            }
                            // Moving the handled response into OUT/ok/ keeps odgovorESIR from
                            // linking it a second time.
                            File folderOk = new File(opcFiskalPutanja.replaceFirst("IN", "OUT") + "ok/");
                            if (!folderOk.exists()) {
                                folderOk.mkdir();
                            }
                            File fileOk = new File(folderOk.getAbsolutePath() + "/" + file.getName());
                            file.renameTo(fileOk);
                        }
                    }
                };
                timer.addActionListener(traziOdgovor);
                timer.start();

                // true means only that the request file was placed. The fiscal number is written
                // later by the timer, or by odgovorESIR if the response shows up after polling has
                // stopped.
                result = true;

            } catch (Exception x) {
                SystemOut.println(x);
            }

        }
        return result;
    }

    public static synchronized void odgovorESIR(String aTabela, String aTabelas, int aSifras, int aSklaid) {
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            return;
        }

        // The flag is cleared only when the worker thread ends, so calls made while a scan runs
        // return without doing anything.
        if (odgovorESIRPokrenut) {
            return;
        }
        odgovorESIRPokrenut = true;

        datumDo = new Date();

        synchronized (Procedure.class) {
            try {

                Thread t = new Thread(() -> {

                    // For FAKT, PROMETID is built as SKLAID*1000000+BRDOK. For example, SKLAID 2
                    // and BRDOK 345 give 2000345. Only documents with STAMPANO 'N' and a blank
                    // BRFISKESIR are picked.
                    String sql = (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "SELECT DISTINCT BRDOK as DOK, (SKLAID*1000000+BRDOK)PROMETID, GODINA, SUM(VRED_POR) SALDO " : "SELECT DOK,(ID) PROMETID, SUM(TS.IZNMALD) SALDO ")
                            + " FROM " + aTabela + " AS T "
                            + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "" : " LEFT OUTER JOIN " + aTabelas + " TS ON TS.PROMETID=T.ID ")
                            + " WHERE "
                            + "  SKLAID = " + aSklaid
                            + (Opcije.viseGodina ? " AND GODINA = " + godina_preduzeca : "")
                            + ((Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "" : " AND VRPROM IN('GR','IZ')") + " AND STAMPANO = 'N' AND BRFISKESIR = ' ' ")
                            + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? "GROUP BY SKLAID, GODINA,BRDOK" : " GROUP BY T.ID");
                    CursorTableModel ctm = DataCollector.vratiKursorZa(sql,
                            null);
                    // Caps the updates at the number of unlinked documents, so further matching
                    // files are read no more once every row is linked.
                    int brojNepovezanih = ctm.getRowCount();
                    int brojPovezanih = 0;

                    String opcFiskalPutanja;
                    DataLink.dodajUslov("SKLAID", aSklaid);
                    DataLink.dodajUslov("RACUNAR", System.getenv("COMPUTERNAME"));
                    CursorTableModel fis_lok = DataLink.readTab("fis_lok");
                    // Unlike naESIR, this path has no IN/ part, because OUT/ is added below.
                    opcFiskalPutanja = (!fis_lok.isEmpty()) ? fis_lok.getStringAtCol("LOKACIJA") : Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length() > 0 ? Opcija.opis(Opcija.FISKALNA_KASA) : Opcije.verzija.equalsIgnoreCase("S") ? "C:/POS/" : "C:/ESIR/";

                    // Version S uses C:/POS/ unless TRIGEMA is on, and this overrides fis_lok and
                    // the option. naESIR applies the same rule.
                    opcFiskalPutanja = (Opcije.verzija.equalsIgnoreCase("S") && !Opcija.ukljuceno(Opcija.TRIGEMA)) ? "C:/POS/" : opcFiskalPutanja;

                    String podatak = "";

                    File fileDir = new File(opcFiskalPutanja + "OUT/");
                    File[] fList = fileDir.listFiles();
                    // A missing or unreadable OUT/ folder gives an empty list. Nothing is linked,
                    // and the flag is still reset.
                    if (fList == null) {
                        fList = new File[0];
                    }

                    // Links unprinted documents with the matching ESIR response files
                    for (int fileIndex = fList.length - 1; fileIndex >= 0; fileIndex--) {
                        if (fList[fileIndex].getAbsolutePath().endsWith(".ok")) {

                            for (int j = 0; j < ctm.getRowCount(); j++) {

                                // Rebuilds the "<9-digit number>_<3-digit sifras>_" part of the
                                // naESIR file name. For example, DOK 123 with aSifras 7 gives
                                // "000000123_007_". This matches only when DOK equals the receipt
                                // number naESIR was given.
                                if (fList[fileIndex].getAbsolutePath().contains(NumberUtil.formatNumber(ctm.getIntAtCol(j, "DOK"), "000000000") + "_" + NumberUtil.formatNumber(aSifras, "000") + "_")
                                        && fList[fileIndex].getAbsolutePath().contains("." + godina_preduzeca + "_")) {

                                    File file = new File(fList[fileIndex].getAbsolutePath());

                                    String ukupanIznosEsir = "";
                                    String brojFiskEsir = "";
                                    String brojFisk = "";
                                    String vremeFiskEsir = "";

                                    if (file.exists() && brojPovezanih < brojNepovezanih) {

                                        CursorTableModel cursor = FileRead.readFile(file.getAbsolutePath(), "\n");
                                        for (int k = 0; k < cursor.getRowCount(); k++) {
                                            podatak = cursor.getStringAtCol(k, "Podatak");
                                            if (podatak.startsWith("101")) {
                                                brojFiskEsir = podatak.substring(4);
                                            }
                                            if (podatak.startsWith("102")) {
                                                vremeFiskEsir = podatak.substring(4);
                                            }
                                            if (podatak.startsWith("104")) {
                                                ukupanIznosEsir = podatak.substring(4);
                                            }
                                            if (podatak.startsWith("106")) {
                                                brojFisk = podatak.substring(4);
                                            }
                                        }

                                        SystemOut.println("file.getAbsolutePath()---->" + file.getAbsolutePath());
                                        SystemOut.println("ukupanIznosEsir---->" + ukupanIznosEsir);
                                        SystemOut.println("SALDO---->" + ctm.getDoubleAtCol(j, "SALDO"));
                                        if (file.exists() && ukupanIznosEsir.length() > 0 && Double.valueOf(ukupanIznosEsir) == Math.abs(ctm.getDoubleAtCol(j, "SALDO")) && brojFiskEsir.length() != 0) {

                                            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") || Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                                                DataLink.dodajUslov("ID", ctm.getIntAtCol(j, "PROMETID"));
                                                DataLink.dodajUpis("BRFISKESIR", brojFiskEsir);
                                                DataLink.dodajUpis("BRFISK", brojFisk);
                                                DataLink.dodajUpis("VREMEFISKESIR", vremeFiskEsir);
                                                DataLink.dodajUpis("STAMPANO", "D");
                                                if (DataLink.updateTab(aTabela)) {
                                                    brojPovezanih++;
                                                }
                                            } else if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                                                DataLink.dodajUslov("SKLAID", aSklaid);
                                                DataLink.dodajUslov("GODINA", ctm.getIntAtCol(j, "GODINA"));
                                                DataLink.dodajUslov("BRDOK", ctm.getIntAtCol(j, "DOK"));
                                                DataLink.dodajUpis("BRFISKESIR", brojFiskEsir);
                                                DataLink.dodajUpis("BRFISK", brojFisk);
                                                DataLink.dodajUpis("VREMEFISKESIR", vremeFiskEsir);
                                                DataLink.dodajUpis("STAMPANO", "D");
                                                if (DataLink.updateTab(aTabela)) {
                                                    brojPovezanih++;
                                                }
                                            }

                                        }
                                    }

                                }
                            }

                            // Response files older than two days are moved to the "ok" folder
                            if (fList[fileIndex].getAbsolutePath().contains("_" + NumberUtil.formatNumber(aSifras, "000") + "_")) {
                                if (Util.dateAddDays(datumDo, -2).after(new Date(fList[fileIndex].lastModified()))) {

                                    File folderOk = new File(opcFiskalPutanja + "OUT/ok/");

                                    if (!folderOk.exists()) {
                                        folderOk.mkdir();
                                    }

                                    File fileOk = new File(folderOk.getAbsolutePath() + "/" + fList[fileIndex].getName());

                                    fList[fileIndex].renameTo(fileOk);
                                }
                            }
                        }
                    }

                    odgovorESIRPokrenut = false;

                }, "OdgovorESIR");

                t.start();

            } catch (Exception e) {
                odgovorESIRPokrenut = false;
                e.printStackTrace();
            }

        }

    }
}
