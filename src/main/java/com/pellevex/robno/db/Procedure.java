/*
 * Static helpers for a retail and stock program. They print customer receipts to a text file and
 * send it to a printer, and they write sale and refund files into folders read by fiscal devices.
 * They also look up items by typed code, read and write prices and cost prices, check stock before
 * a movement leaves a warehouse, and call a SOAP prescription service. Other helpers pick free
 * document numbers, change single fields of a stored document after a confirmation, work out buyer
 * conditions, and export an invoice to XML and mail. Many methods queue conditions with
 * UnosFrame.dodajUslov and values with dodajUpis right before the readTab, findCol or insertTab
 * call that uses them, so those calls must stay together with no other query in between. Price
 * lookups return their figures through the public static pom_ fields, which callers read right
 * after calling cenaNomen.
 */
package com.pellevex.robno.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.NumberUtil;
import java.io.File;
import java.io.PrintWriter;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.Timer;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.basetools.db.DataCollector;
import java.awt.Component;
import java.util.Vector;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import com.pellevex.util.Nazivi;
import java.util.Optional;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Base64;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.ui.XmlWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class Procedure extends com.pellevex.osnova.db.Procedure {

    /**
     * Prints a POS receipt with an empty title argument, so the main overload falls back to a
     * "Racun: <DOK>" title line. It also passes the GENERIC printer and the wide layout.
     */
    public static void naStampacPos(
            CursorTableModel aData,
            String aSklaNaziv,
            boolean aSklaVrstaM,
            String aDatumKasa,
            int aKasaSat,
            int aKasaMin) {
        Procedure.naStampacPos(aData, aSklaNaziv, aSklaVrstaM, aDatumKasa, aKasaSat, aKasaMin, "");
    }

    /**
     * Adds the GENERIC printer name. The main overload prints the totals block only for that name,
     * and sends the file to TextPrinter's default target.
     */
    public static void naStampacPos(
            CursorTableModel aData,
            String aSklaNaziv,
            boolean aSklaVrstaM,
            String aDatumKasa,
            int aKasaSat,
            int aKasaMin,
            String aRacunNarudzba) {
        Procedure.naStampacPos(aData, aSklaNaziv, aSklaVrstaM, aDatumKasa, aKasaSat, aKasaMin, aRacunNarudzba, "GENERIC");
    }

    /**
     * Adds aTermal false, which selects the wide layout whose rules and lines are 40 characters,
     * instead of the 32-character thermal one.
     */
    public static void naStampacPos(
            CursorTableModel aData,
            String aSklaNaziv,
            boolean aSklaVrstaM,
            String aDatumKasa,
            int aKasaSat,
            int aKasaMin,
            String aRacunNarudzba,
            String aImeStampaca) {
        Procedure.naStampacPos(aData, aSklaNaziv, aSklaVrstaM, aDatumKasa, aKasaSat, aKasaMin, aRacunNarudzba, aImeStampaca, false);
    }

    /**
     * Builds the receipt for every row of aData in ./javapos.txt and then prints the file. Row 0
     * supplies the document-level columns (OZNAKA, KOMTID, SIFRAK, NAZIV_KOMT, OPIS, NAPOMENA,
     * TEKST and others), and each row adds its IZNMALD, IZNOSRAB and IZPDV to running totals. The
     * layout depends on aTermal, Opcije.stampa1red, the fiscal-register option, the kind of title
     * text and several Dodatak switches. Any exception is only written to SystemOut, so the caller
     * gets no sign that printing failed.
     */
    public static void naStampacPos(
            CursorTableModel aData,
            String aSklaNaziv,
            boolean aSklaVrstaM,
            String aDatumKasa,
            int aKasaSat,
            int aKasaMin,
            String aRacunNarudzba,
            String aImeStampaca,
            boolean aTermal) {

        PrintWriter out = null;
        // Running totals over all rows, used only in the summary block after the item loop.
        double sum_iznmald = 0.0;
        double sum_iznosrab = 0.0;
        double sum_izpdv = 0.0;
        // Delivery-slip mode needs ZBIRNO_KNJIZENJE_RZ switched on with value 1, plus a title
        // containing "OTPREMNICA BR: ". It changes the headers and row layout, adds a receiver
        // signature line and drops the farewell text.
        boolean otpremnicaRezervacija = Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) &&
                Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1 &&
                aRacunNarudzba.contains("OTPREMNICA BR: ");
        // Table orders are recognised only by these two literal texts in the title. Changing the
        // wording in the callers silently changes the layout chosen here and the footer texts
        // below.
        boolean narudzbaZaSto = aRacunNarudzba.contains("Narudžba kuhinji za sto") || aRacunNarudzba.contains("Narudžba šanku za sto");
        String JibPdvPosw;
        // A company with pdv_preduzeca set prints "PIB: " with pdv_broj_preduzeca. Otherwise the
        // line reads "JIB: " with identbroj_preduzeca.
        JibPdvPosw = pdv_preduzeca ? "PIB: " : "JIB: ";
        String identbroj_stampa = pdv_preduzeca ? pdv_broj_preduzeca
                : Procedure.identbroj_preduzeca;

        // Fiscal mode needs FISKALNA_KASA on and row 0's OZNAKA equal to F or empty, ignoring
        // case. In that mode the totals block is skipped, and the thermal and one-line layouts
        // leave out the price and amount columns.
        boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (aData.getStringAtCol(0, "OZNAKA").equalsIgnoreCase("F") || aData.getStringAtCol(0, "OZNAKA").equalsIgnoreCase(""));

        try {
            // The receipt goes to javapos.txt in the working directory. The other printing and
            // fiscal methods reuse this same file, so two of them must not run at the same time.
            String filename = new File("./javapos.txt").getAbsolutePath();

            out = TextPrinter.createPrintWriter(filename);
            SystemOut.println("--------stampaPos1----");

            // The file begins with raw control characters (27 and 64, then 27, 'p', 0, 100 and
            // 250, then 7) before any receipt text. It is therefore not plain readable text.
            out.write(27);
            out.write(64);
            char ctrl = 27;
            char arg = 0;
            char mode = 100;
            char level = 250;
            out.print(ctrl);
            out.print("p");
            out.print(arg);
            out.print(mode);
            out.println(level);

            ctrl = 7;    // System beep
            out.println(ctrl);

            // The company header (name, address, phone, tax number, warehouse) is skipped for
            // version S, under some Dodatak switches, and for table orders under another switch.
            // The last switch is ORed outside the rest of the condition, so it forces the header
            // on regardless of the other parts.
            if (!Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.intergaj() && (!Dodatak.petric_ab() || !narudzbaZaSto) || Dodatak.servis_djurdjic()) {
                // Builds a plain-letter copy of the company name, with č, ć, đ, š, ž and their
                // capitals replaced by c, c, d, s, z.
                String naziv = Procedure.naziv_preduzeca;
                naziv = naziv.replace('Đ', 'D');
                naziv = naziv.replace('Ž', 'Z');
                naziv = naziv.replace('Ć', 'C');
                naziv = naziv.replace('Č', 'C');
                naziv = naziv.replace('Š', 'S');
                naziv = naziv.replace('đ', 'd');
                naziv = naziv.replace('ž', 'z');
                naziv = naziv.replace('ć', 'c');
                naziv = naziv.replace('č', 'c');
                naziv = naziv.replace('š', 's');
                // The plain-letter copy is printed only when SIFRA_U_NAZIVU is on or one Dodatak
                // switch is set. Otherwise the name goes out with its original letters.
                out.println(!Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) && !Dodatak.servis_djurdjic() ? Procedure.naziv_preduzeca : naziv);
                // The address and place are joined by a space and ", ", giving for example "Glavna
                // 1 , Mjesto".
                String adresa = Procedure.adresa_preduzeca + " "
                        + ", " + Procedure.mjesto_preduzeca;
                if (Dodatak.servis_djurdjic()) {
                    adresa = adresa.replace('\u0110', 'D').replace('\u017d', 'Z').replace('\u0106', 'C').replace('\u010C', 'C').replace('\u0160', 'S').replace('\u0111', 'd').replace('\u017E', 'z').replace('\u0107', 'c').replace('\u010D', 'c').replace('\u0161', 's');
                }
                // On thermal receipts the address is padded to 32 and then cut to exactly 32
                // characters, so a 40-character address loses its last 8.
                out.println(aTermal ? TextUtil.padRight(adresa, 32, " ").substring(0, 32) : adresa);
                // The wide layout prints the phone line even when the number is empty. Thermal
                // prints it only when telefon_preduzeca has non-blank text.
                if ((aTermal && (Procedure.telefon_preduzeca.trim().length() > 0)) || (!aTermal)) {
                    out.println("TEL: " + Procedure.telefon_preduzeca);
                }
                out.println(JibPdvPosw + identbroj_stampa);
                out.println(aSklaNaziv);
            }
            // A non-empty aRacunNarudzba replaces the default "Racun: <DOK>" title. DOK is read
            // without a row index.
            out.println(aRacunNarudzba.length() > 0 ? aRacunNarudzba : "Racun: " + aData.getIntAtCol("DOK"));
            // This branch prints the issue time and kor_ime as issuer, then, under one switch, row
            // 0's BRFISK. When row 0's KOMTID is not 0 it adds a buyer block: code and name cut to
            // 40 characters, then address, place and JIB.
            if (Dodatak.darko_str() || Dodatak.servis_djurdjic() || otpremnicaRezervacija) {
                // Hour and minute are printed as plain ints, so 9 and 5 appear as "9:5".
                out.println("Izdato:" + aDatumKasa + " u " + aKasaSat + ":" + aKasaMin);
                out.println("Izdao: " + kor_ime);
                if (Dodatak.darko_str()) {
                    out.println("FISKALNI RAČUN BR: " + aData.getStringAtCol(0, "BRFISK"));
                }
                if (aData.getIntAtCol(0, "KOMTID") != 0) {
                    out.println("================================");
                    out.println(TextUtil.padRight("Kupac: " + aData.getIntAtCol(0, "SIFRAK") + " " + aData.getStringAtCol(0, "NAZIV_KOMT"), 40, " ").substring(0, 40));
                    out.println("Adresa: " + aData.getStringAtCol(0, "ADRESA"));
                    out.println("Mjesto: " + aData.getStringAtCol(0, "MESTO"));
                    out.println("JIB: " + aData.getStringAtCol(0, "IDENTBROJ"));
                }
            } else {
                // The date label depends on the mode. Fiscal thermal uses "Izdato:", fiscal wide
                // uses "Datum narudžbe: ", and non-fiscal uses "Datum izdavanja racuna: ".
                out.println((opcKasaFiskal ? (aTermal ? "Izdato:" : "Datum narudžbe: ") : "Datum izdavanja racuna: ") + aDatumKasa + " u " + aKasaSat + ":" + aKasaMin);
                // This branch names the issuer with naziv_korisnika, while the branch above uses
                // kor_ime.
                out.println("Izdao: " + naziv_korisnika);
                if (aData.getIntAtCol(0, "KOMTID") != 0) {
                    // The buyer code and name share one line, padded and cut to exactly 40
                    // characters.
                    out.println(TextUtil.padRight("Komt: " + aData.getIntAtCol(0, "SIFRAK") + " " + aData.getStringAtCol(0, "NAZIV_KOMT"), 40, " ").substring(0, 40));
                }
                SystemOut.println("--------stampaPos1----");
                // Row 0's OPIS is printed only when it has non-blank text.
                if (aData.getStringAtCol(0, "OPIS").trim().length() > 0) {
                    out.println(aData.getStringAtCol(0, "OPIS"));
                }
            }
            SystemOut.println("--------stampaPos1----");

            // Rules are 32 characters wide, widened to 40 on the wide layout unless one Dodatak
            // switch keeps them at 32. The two '=' rules use the same test so all three lines
            // match.
            out.println("________________________________" + (!aTermal && !Dodatak.darko_str() ? "________" : ""));
            // Thermal headers put the name on a line of its own. The price and amount columns are
            // dropped in fiscal, table-order and delivery-slip cases, matching the second thermal
            // row line below.
            if (aTermal) {
                out.println("Naziv                           ");
                out.println(opcKasaFiskal || narudzbaZaSto || otpremnicaRezervacija ? "JM    Kol." : "JM    Kol. Cijena  Iznos");
            } else {
                // Wide header choice: stampa1red picks a one-line header, without prices in fiscal
                // mode. Otherwise one Dodatak switch gets its own header, fiscal table orders and
                // delivery slips get the unit and quantity header, and the rest get the article,
                // price and amount header. These texts must stay aligned with the row branches in
                // the loop.
                out.println(Opcije.stampa1red ? (opcKasaFiskal ? "Naziv                         JM    Kol." : "Naziv           JM    Kol. Cijena  Iznos")
                        : (Dodatak.darko_str() ? "Artikal/Kol.    Cijena     Iznos" : (narudzbaZaSto && opcKasaFiskal) || otpremnicaRezervacija ? "Naziv                         JM    Kol." : "Artikal         Kol.    Cijena     Iznos"));
            }
            out.println("================================" + (!aTermal && !Dodatak.darko_str() ? "========" : ""));
            SystemOut.println("--------stampaPos1*****----" + aData.getRowCount());

            // Each row is added to the totals before any layout branch, so every row counts
            // however it is printed.
            for (int i = 0; i < aData.getRowCount(); i++) {
                SystemOut.println("--------stampaPos2----");
                sum_iznmald += aData.getDoubleAtCol(i, "IZNMALD");
                sum_iznosrab += aData.getDoubleAtCol(i, "IZNOSRAB");
                sum_izpdv += aData.getDoubleAtCol(i, "IZPDV");
                // Four row layouts follow, tested in order: thermal, a two-line layout for one
                // Dodatak switch, the one-line layout, and the default two-line layout. Each
                // starts by building a plain-letter copy of ARTIKAL.
                if (aTermal) {
                    String naziv = aData.getStringAtCol(i, "ARTIKAL").trim();
                    naziv = naziv.replace('Đ', 'D');
                    naziv = naziv.replace('Ž', 'Z');
                    naziv = naziv.replace('Ć', 'C');
                    naziv = naziv.replace('Č', 'C');
                    naziv = naziv.replace('Š', 'S');
                    naziv = naziv.replace('đ', 'd');
                    naziv = naziv.replace('ž', 'z');
                    naziv = naziv.replace('ć', 'c');
                    naziv = naziv.replace('č', 'c');
                    naziv = naziv.replace('š', 's');
                    // The plain-letter name is used only when SIFRA_U_NAZIVU is on, otherwise the
                    // trimmed original. Either one is padded and cut to 32 characters, so longer
                    // names lose their tail.
                    out.println(TextUtil.padRight(Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) ? naziv : aData.getStringAtCol(i, "ARTIKAL").trim(), 32, " ").substring(0, 32));
                    // The second thermal line is unit padded to 3, then quantity with pattern
                    // ##0.00 left-padded to 7, then price and amount in 7 each unless prices are
                    // suppressed. For example, a formatted "1.50" becomes "   1.50".
                    out.println(
                            TextUtil.padRight(aData.getStringAtCol(i, "JM"), 3, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"),
                                    "##0.00").toString(), 7, " ")
                            + (opcKasaFiskal || narudzbaZaSto || otpremnicaRezervacija ? "" : (TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"),
                                    "##0.00").toString(), 7, " ") + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"),
                                    "##0.00").toString(), 7, " "))));
                } else if (Dodatak.darko_str() && !Opcije.stampa1red && !(narudzbaZaSto && opcKasaFiskal) && !otpremnicaRezervacija) {
                    String naziv = aData.getStringAtCol(i, "ARTIKAL").trim();
                    naziv = naziv.replace('Đ', 'D');
                    naziv = naziv.replace('Ž', 'Z');
                    naziv = naziv.replace('Ć', 'C');
                    naziv = naziv.replace('Č', 'C');
                    naziv = naziv.replace('Š', 'S');
                    naziv = naziv.replace('đ', 'd');
                    naziv = naziv.replace('ž', 'z');
                    naziv = naziv.replace('ć', 'c');
                    naziv = naziv.replace('č', 'c');
                    naziv = naziv.replace('š', 's');
                    // This layout's first line is SIFRAN right-aligned in 7, a space, and the name
                    // padded to 25 and cut to 24, which makes 32 characters.
                    out.println(TextUtil.padLeft(aData.getStringAtCol(i, "SIFRAN"), 7, " ")
                            + " " + TextUtil.padRight(Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) ? naziv : aData.getStringAtCol(i, "ARTIKAL").trim(), 25, " ").substring(0, 24));
                    // The second line is unit 3 + quantity 10 + price 9 + amount 10, also 32
                    // characters, with grouping separators in the patterns.
                    out.println(TextUtil.padRight(aData.getStringAtCol(i, "JM"), 3, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "###,##0.00").toString(), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "##,##0.00").toString(), 9, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").toString(), 10, " "));
                } else if (Opcije.stampa1red || (narudzbaZaSto && opcKasaFiskal) || otpremnicaRezervacija) {
                    String naziv = aData.getStringAtCol(i, "ARTIKAL").trim();
                    naziv = naziv.replace('Đ', 'D');
                    naziv = naziv.replace('Ž', 'Z');
                    naziv = naziv.replace('Ć', 'C');
                    naziv = naziv.replace('Č', 'C');
                    naziv = naziv.replace('Š', 'S');
                    naziv = naziv.replace('đ', 'd');
                    naziv = naziv.replace('ž', 'z');
                    naziv = naziv.replace('ć', 'c');
                    naziv = naziv.replace('č', 'c');
                    naziv = naziv.replace('š', 's');
                    // Under one Dodatak switch the item code and a dash are put before the
                    // plain-letter name, so SIFRAN 15 and name Sok become "15-Sok".
                    if (Dodatak.servis_djurdjic()) {
                        naziv = aData.getStringAtCol(i, "SIFRAN").trim() + '-' + naziv;
                    }
                    // One-line row: the name is cut to 29 characters in fiscal mode, where no
                    // prices follow, or to 15 otherwise. Then come a space, unit 3 and quantity 7,
                    // plus price and amount 7 each outside fiscal mode. That makes 29+1+3+7 = 40
                    // or 15+1+3+7+7+7 = 40 characters.
                    out.println(
                            TextUtil.padRight(!Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) && !Dodatak.servis_djurdjic() ? aData.getStringAtCol(i, "ARTIKAL").trim() : naziv, (opcKasaFiskal ? 29 : 15), " ").substring(0, (opcKasaFiskal ? 29 : 15))
                            + " "
                            + TextUtil.padRight(aData.getStringAtCol(i, "JM"), 3, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "##0.00").toString(), 7, " ")
                            + (opcKasaFiskal ? "" : (TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "##0.00").toString(), 7, " ") + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "##0.00").toString(), 7, " "))));
                } else {
                    String naziv = aData.getStringAtCol(i, "ARTIKAL").trim();
                    naziv = naziv.replace('Đ', 'D');
                    naziv = naziv.replace('Ž', 'Z');
                    naziv = naziv.replace('Ć', 'C');
                    naziv = naziv.replace('Č', 'C');
                    naziv = naziv.replace('Š', 'S');
                    naziv = naziv.replace('đ', 'd');
                    naziv = naziv.replace('ž', 'z');
                    naziv = naziv.replace('ć', 'c');
                    naziv = naziv.replace('č', 'c');
                    naziv = naziv.replace('š', 's');
                    // Default layout: the code right-aligned in 7, a space, and the name padded to
                    // 33 then cut to 32, so the first line is 40 characters.
                    out.println(TextUtil.padLeft(aData.getStringAtCol(i, "SIFRAN"), 7, " ")
                            + " " + (TextUtil.padRight(Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) ? naziv : aData.getStringAtCol(i, "ARTIKAL").trim(), 33, " ").substring(0, 32)));
                    // The second default line is unit 10 + quantity 10 + price 10 + amount 10 = 40
                    // characters.
                    out.println(
                            TextUtil.padRight(aData.getStringAtCol(i, "JM"), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "###,##0.00").toString(), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "###,##0.00").toString(), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").toString(), 10, " "));

                }
            }
            out.println("================================" + (!aTermal && !Dodatak.darko_str() ? "========" : ""));
            // Totals appear only outside fiscal mode and only for the GENERIC printer. A named
            // printer gets no totals block.
            if (!opcKasaFiskal) {
                if (aImeStampaca.equals("GENERIC")) {
                    // Version S prints only the amount to pay. Other versions also show the net,
                    // discount and VAT lines.
                    if (!Opcije.verzija.equalsIgnoreCase("S")) {
                        out.println(TextUtil.padLeft("Ukupno bez PDV-a: ", 29, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_izpdv, "###,##0.00").toString(), 11, " "));
                        if (sum_iznosrab != 0.00) {
                            out.println(TextUtil.padLeft("Popust: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab, "####,##0.00").toString(), 11, " "));
                            out.println(TextUtil.padLeft("Vrij. bez PDV-a-popust: ", 29, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_izpdv - sum_iznosrab, "###,##0.00").toString(), 11, " "));
                        }
                        out.println(TextUtil.padLeft("Pdv: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv, "####,##0.00").toString(), 11, " "));
                    }
                    // Labels are right-aligned in 29 and amounts in 11, giving 40-character lines.
                    // The amount to pay is IZNMALD − IZNOSRAB with aSklaVrstaM and IZNMALD + IZPDV
                    // − IZNOSRAB without it.
                    out.println(TextUtil.padLeft("Ukupno za naplatu: ", 29, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_iznosrab, "###,##0.00").toString(), 11, " "));

                }
            }
            // Under one Dodatak switch a total line, row 0's LK and REGBROJ values and a signature
            // line follow. This block is printed whatever the fiscal mode or printer name.
            if (Dodatak.darko_str()) {
                out.println(TextUtil.padLeft("Uk. za fakturisanje: ", 21, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_iznosrab, "###,##0.00").toString(), 11, " "));
                out.println(" ");
                out.println("Broj lične karte: " + aData.getStringAtCol(0, "LK"));
                out.println("Vozilo: " + aData.getStringAtCol(0, "REGBROJ"));
                out.println("Robu primio (potpis kupca): ");
                out.println(" ");
                out.println("___________________________");
            }
            if (Dodatak.servis_djurdjic()) {
                out.println(" ");
                out.println("Robu primio (potpis kupca): ");
                out.println(" ");
                out.println("___________________________");
            }

            // Delivery slips end with a receiver signature line.
            if (otpremnicaRezervacija) {
                out.println(" ");
                out.println("Primio (potpis kupca): ");
                out.println(" ");
                out.println("___________________________");
            }

            // When the text of option POS_STAMPA_KUHINJA is "napomena", a non-blank NAPOMENA is
            // wrapped into 40-character lines. The loop acts only when i reaches prvoSlovo, which
            // steps by 40, so a 95-character note gives lines of 40, 40 and 15.
            if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().equalsIgnoreCase("napomena") && aData.getStringAtCol("NAPOMENA").trim().length() > 0) {
                String napomenaPos = aData.getStringAtCol("NAPOMENA").trim();
                int prvoSlovo = 0;
                int poslednjeSlovo = 40;
                String novaNapomena = "";
                for (int i = 0; i < napomenaPos.length(); i++) {
                    if (prvoSlovo == i) {
                        if (poslednjeSlovo < napomenaPos.length()) {
                            novaNapomena = novaNapomena + napomenaPos.substring(prvoSlovo, poslednjeSlovo) + "\n";
                            prvoSlovo += 40;
                            poslednjeSlovo += 40;
                        } else {
                            novaNapomena = novaNapomena + napomenaPos.substring(prvoSlovo, napomenaPos.length()) + "\n";
                            prvoSlovo += 40;
                            poslednjeSlovo += 40;
                        }
                    }
                }
                // Each wrapped piece already ends with a newline, so println leaves one empty line
                // after the note.
                out.println(novaNapomena);
            }
            // Under one Dodatak switch, every receipt that is not a table order gets a three-line
            // notice.
            if (Dodatak.petric_ab() && !aRacunNarudzba.contains("Narudžba kuhinji za sto") && !aRacunNarudzba.contains("Narudžba šanku za sto")) {
                out.println("    Ovo nije fiskalni racun.");
                out.println("  Ukoliko niste dobili fiskalni");
                out.println("    racun, niste duzni platiti.");
            }

            out.println(" ");
            // The farewell text is left out under two Dodatak switches, for both kinds of table
            // order, and for delivery slips.
            if (!Dodatak.darko_str() && !Dodatak.servis_djurdjic() && !aRacunNarudzba.contains("Narudžba kuhinji za sto") && !aRacunNarudzba.contains("Narudžba šanku za sto") && !otpremnicaRezervacija) {
                out.println("        Hvala na posjeti!");
                out.println("     Dodjite nam i drugi put!");
            }
            // Row 0's TEKST, when it has non-blank text, is printed with a five-space indent.
            if (aData.getStringAtCol(0, "TEKST").trim().length() > 0) {
                out.println("     " + aData.getStringAtCol(0, "TEKST"));
            }

            // Eight blank lines follow the text. Then the closing control characters 27 and 105
            // are written, where 105 is the char value 'i'.
            for (int i = 0; i < 8; i++) {
                out.println(" ");
            }
            ctrl = 27;
            arg = 105;
            out.print(ctrl);
            out.println(arg);
            // The writer is flushed and closed before printing, so the printer gets the complete
            // file.
            out.flush();
            out.close();

            // GENERIC goes to TextPrinter.printFile(filename). Any other name is passed to
            // printFile as the target printer.
            if (aImeStampaca.equals("GENERIC")) {
                TextPrinter.printFile(filename);
            } else {
                TextPrinter.printFile(aImeStampaca, filename);
            }

        } catch (Exception x) {
            // Errors in writing or printing are only logged. The file may then be partly written
            // and never printed.
            SystemOut.println(x);
        }
    }
//**************************STAMPA****************************************************************************************


  public static void naStampacPosLalaILaco(CursorTableModel aData, String aSklaNaziv,
                                          boolean aSklaVrstaM,
                                          String aDatumKasa,int aKasaSat,int aKasaMin,
                                          String aRacunNarudzba) {
    // A receipt with a fixed 40-column layout. It has no thermal, fiscal or table-order handling
    // and is always sent to the default printer. In its two-line row layout each row shows its
    // LOKACIJA. Totals accumulate as in naStampacPos.
    double sum_iznmald=0.0;
    double sum_iznosrab=0.0;
    double sum_izpdv=0.0;
    // Here the tax label has a space before the colon ("PIB : " or "JIB : "). The number follows
    // the same pdv_preduzeca rule as naStampacPos.
    String JibPdvPosw=(pdv_preduzeca)?"PIB : ":"JIB : ";
    String identbroj_stampa=(pdv_preduzeca)?pdv_broj_preduzeca:identbroj_preduzeca;
    try {
        String filename=new File("./javapos.txt").getAbsolutePath();
        PrintWriter out=TextPrinter.createPrintWriter(filename);
        SystemOut.println("--------stampaPos1----");
        // The same leading control characters as naStampacPos are written: 27 and 64, then 27,
        // 'p', 0, 100 and 250, then 7.
        char code=27; char arg=64;
        out.write(code); out.write(arg);
        code=27; char arg1='p'; char arg2=0; char mode=100; char value=250;
        out.print(code); out.print(arg1);
        out.print(arg2); out.print(mode); out.println(value);
        code=7;
        out.println(code);
       // Version S skips the company header lines.
       if (!Opcije.verzija.equalsIgnoreCase("S")) {
           out.println(naziv_preduzeca);
           out.println(adresa_preduzeca+" , "+mjesto_preduzeca);
           out.println("TEL : "+telefon_preduzeca);
           out.println(JibPdvPosw+identbroj_stampa);
       }
       // Without a title text, the document number and the issue time share one line. With a
       // title, no date or time is printed at all.
       out.println((aRacunNarudzba.length()>0)?aRacunNarudzba:("Racun : " +aData.getIntAtCol("DOK")+"   Izdat:" + aDatumKasa + " u " + aKasaSat + ":" + aKasaMin));
       // A buyer line appears only when row 0 has a non-zero KOMTID. Unlike naStampacPos, it is
       // not cut to a fixed width.
       if (aData.getIntAtCol(0,"KOMTID")!=0) out.println("Komt : "+aData.getIntAtCol(0,"SIFRAK")+" "+aData.getStringAtCol(0,"NAZIV_KOMT"));
       SystemOut.println("--------stampaPos1----");
       if (aData.getStringAtCol(0,"OPIS").trim().length()>0) out.println(aData.getStringAtCol(0,"OPIS"));
       SystemOut.println("--------stampaPos1----");
       // Rules are always 40 characters in this variant.
       out.println("________________________________________");
       out.println((Opcije.stampa1red)?"Naziv           JM    Kol. Cijena  Iznos":"Artikal         Kol.    Cijena     Iznos");
       out.println("========================================");
     SystemOut.println("--------stampaPos1*****----"+aData.getRowCount());
        for (int i = 0; i < aData.getRowCount(); i++) {
          SystemOut.println("--------stampaPos2----");
            sum_iznmald+=aData.getDoubleAtCol(i,"IZNMALD");
            sum_iznosrab+=aData.getDoubleAtCol(i,"IZNOSRAB");
            sum_izpdv+=aData.getDoubleAtCol(i,"IZPDV");
            // stampa1red gives one 40-character line per item: name 15, a space, unit 3, then
            // quantity, price and amount in 7 each.
            if (Opcije.stampa1red) {
              out.println(TextUtil.padRight(aData.getStringAtCol(i,"ARTIKAL").trim(),15," ").substring(0,15)+
                          " "+ TextUtil.padRight(aData.getStringAtCol(i, "JM"),3, " ") +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "##0.00").
                             toString(),7, " ")  +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "##0.00").
                             toString(),7," ") +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "##0.00").
                                        toString(),7, " ")
                         );
              } else {
                // The two-line layout embeds a newline. The first line holds "ARTIKAL: ", the code
                // padded to 7 and LOKACIJA padded to 15. The second line holds the name padded to
                // 33 and cut to 32.
                out.println("ARTIKAL: " +TextUtil.padRight(aData.getStringAtCol(i,"SIFRAN"),7," ")+"  "+
                            TextUtil.padRight(aData.getStringAtCol(i,"LOKACIJA").trim(),15," ")+"\n"+
                            TextUtil.padRight(aData.getStringAtCol(i,"ARTIKAL").trim(),33," ").substring(0,32));
                // Then come unit, quantity, price and amount in 10 columns each, 40 characters in
                // all.
                out.println(TextUtil.padRight(aData.getStringAtCol(i, "JM"),10, " ")+
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "###,##0.00").
                             toString(),10, " ")  +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "###,##0.00").
                             toString(),10," ") +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").
                                        toString(),10, " ")
                         );
              }
        }
        out.println("========================================");
         // Version S skips the net, discount and VAT lines. The amount to pay below is printed in
         // every version.
         if (!Opcije.verzija.equalsIgnoreCase("S")) {
             // The condition is written the other way round from naStampacPos but gives the same
             // results: net is IZNMALD − IZPDV with aSklaVrstaM and IZNMALD without it.
             out.println(TextUtil.padLeft("Ukupno bez PDV-a: ",29, " ")+
                         TextUtil.padLeft((aSklaVrstaM)?
                                          NumberUtil.formatNumber(sum_iznmald-sum_izpdv, "###,##0.00").
                                          toString():
                                          NumberUtil.formatNumber(sum_iznmald, "###,##0.00").
                                          toString(),11," "));
            if (sum_iznosrab != 0.0) {
              out.println((TextUtil.padLeft("Popust: ", 29, " ") +
                           TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab, "####,##0.00").toString(), 11," ")
                          ));
              // The value without VAT after discount is IZNMALD − IZPDV − IZNOSRAB with
              // aSklaVrstaM, and IZNMALD + IZPDV − IZNOSRAB without it.
              out.println((TextUtil.padLeft("Vrij. bez PDV-a-popust: ", 29, " ") +
                           TextUtil.padLeft((aSklaVrstaM)?
                                            NumberUtil.formatNumber(sum_iznmald - sum_izpdv-sum_iznosrab, "###,##0.00").
                                            toString():
                                            NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").
                                            toString(),11, " ")

                          ));

            }
         out.println((TextUtil.padLeft("Pdv: ", 29, " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv, "####,##0.00").toString(), 11, " ")));

         }
       // The amount to pay is IZNMALD − IZNOSRAB with aSklaVrstaM and IZNMALD + IZPDV − IZNOSRAB
       // without it. For example, 120 − 0 = 120 with the flag.
       out.println((TextUtil.padLeft("Ukupno za naplatu: ",29," ")+
                    TextUtil.padLeft((aSklaVrstaM)?
                                     NumberUtil.formatNumber(sum_iznmald-sum_iznosrab, "###,##0.00").
                                     toString():
                                     NumberUtil.formatNumber(sum_iznmald+sum_izpdv-sum_iznosrab, "###,##0.00").
                                     toString(),11, " "))
                  );
        out.println(" ");
        out.println(" ");
        // The farewell text is printed on every receipt of this variant.
        out.println("        Hvala na posjeti!");
        out.println("     Dodjite nam i drugi put!");

        for (int i=0;i<8;i++) out.println(" ");
        // After the blank lines come the closing control characters 27 and 'i'. The file is
        // flushed and closed before TextPrinter prints it.
        code=27; arg='i'; out.print(code); out.println(arg);
        out.flush();
        out.close();
        TextPrinter.printFile(filename);
        }
    catch (Exception x) {
      // Failures are only logged; the method returns normally either way.
      SystemOut.println(x);
    }
  }

  /**
   * Runs only for version S; in other versions it does nothing. It writes "092" followed by a
   * shortened plain-letter form of aNaziv into ./javared.txt, then copies that file to
   * KOMekran.txt under opcFiskalPutanja + "/Print/".
   */
  public static void naFooter(String aNaziv,boolean fisk_galeb,String opcFiskalPutanja) {
    if (Opcije.verzija.equalsIgnoreCase("S")) {
    String filename = new File("./javared.txt").getAbsolutePath();
         try {
       java.io.PrintWriter out = TextPrinter.
          createPrintWriter(filename);
       // Padding to 21 before cutting to 20 gives substring enough characters for short names, and
       // trim then removes the padding again. For example, "Ana" stays "Ana".
       String nazivKorisnika = TextUtil.padRight(aNaziv, 21, " ").
                               substring(0, 20).trim();
       nazivKorisnika = nazivKorisnika.replace('Đ', 'D');
       nazivKorisnika = nazivKorisnika.replace('Ž', 'Z');
       nazivKorisnika = nazivKorisnika.replace('Ć', 'C');
       nazivKorisnika = nazivKorisnika.replace('Č', 'C');
       nazivKorisnika = nazivKorisnika.replace('Š', 'S');
       nazivKorisnika = nazivKorisnika.replace('đ', 'd');
       nazivKorisnika = nazivKorisnika.replace('ž', 'z');
       nazivKorisnika = nazivKorisnika.replace('ć', 'c');
       nazivKorisnika = nazivKorisnika.replace('č', 'c');
       nazivKorisnika = nazivKorisnika.replace('š', 's');
       // The "092" prefix and the name go on one line with nothing between them.
       out.print("092");
       out.println(nazivKorisnika);

           String prodajaw=opcFiskalPutanja+"/Print/"+"KOMekran"+".txt";
           out.flush();
           out.close();
           // The copy runs after close so it takes the complete file. Its boolean result is not
           // used.
           com.pellevex.basetools.ui.CopyFile.copyFile(filename,prodajaw);

     }
     catch (Exception e) {
       // Exceptions only print a stack trace.
       e.printStackTrace();
     }
     return;
   }
  }
    /**
     * Writes a comma-separated sale or refund file for the fiscal device and polls for its reply.
     * A positive aUkSaldo means a sale; anything else is a refund, which negates quantities and
     * payments. The method returns true once the file is copied and the poll timer is running. The
     * reply is handled later on the Swing timer, which writes the fiscal numbers and STAMPANO into
     * the row of KASA or PROMET that aParams selects.
     */
    public static boolean naStampacFiskSrb(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojStornoRacuna,
                                       double aFiskGotovina, double aFiskVirman, double aFiskCek, double aFiskKartica,
                                       double aFiskVaucer, double aFiskInstant, double aFiskDrugoPlacanje,int aSifras,
                                       ArrayList<Object> aParams
                                       ,boolean aSklaVrstaM,int aSklaid,
                                       boolean aEsir) {
      boolean result = false;
      // For the demo company name the method returns false before any option is read or any file
      // is written.
      if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) return result;
      String filename = "";
      // Only the part of COMPUTERNAME before the first space goes into the file name. The fis_lok
      // lookup below uses the full value.
      String computerName=System.getenv("COMPUTERNAME");
      computerName=(computerName.contains(" "))?computerName.substring(0,computerName.indexOf(" ")):computerName;

      // Option flags are read from table opcijepom one SIFRA at a time. SIFRA 35 turns on
      // code-in-name; SIFRA 14, read only when 35 is on, picks KATBROJ instead of SIFRAN as that
      // code.
      UnosFrame.dodajUslov("SIFRA", 35);
      CursorTableModel ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
      boolean opcijaSifraUNaziv = (!ctm.isEmpty()) ? ctm.getBoolEunAtCol(
          "OPCIJA") : false;
      boolean opcija_katbroj = false;
      if (opcijaSifraUNaziv) {
        UnosFrame.dodajUslov("SIFRA", 14);
        ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        opcija_katbroj = (!ctm.isEmpty()) ? ctm.getBoolEunAtCol("OPCIJA") : false;
      }
      boolean opc_tabela_kasa = false;//za GR promet u maloprodaji opcija 51 bira tabelu KASA
      if (aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().
          equalsIgnoreCase("GR")) {
        UnosFrame.dodajUslov("SIFRA", 51);
        CursorTableModel opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
        opc_tabela_kasa = (!opcijepom.isEmpty()) ?
            opcijepom.getBoolEunAtCol("OPCIJA") : false;
      }
      UnosFrame.dodajUslov("SIFRA", 10); //osnovna putanje
      CursorTableModel opcijepom = UnosFrame.readTab("opcijepom");
      // fis_lok is matched on warehouse and computer. When a row exists, its LOKACIJA wins over
      // the option path.
      UnosFrame.dodajUslov("SKLAID", aSklaid);
      UnosFrame.dodajUslov("RACUNAR",System.getenv("COMPUTERNAME"));

      CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");


      // Folder priority: fis_lok's LOKACIJA, then the non-empty OPIS of option 10, then
      // C:/POS/IN/. It is used as a raw prefix, so it must end with a separator for the file to
      // land inside the folder.
      String opcFiskalPutanja = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("LOKACIJA"):((!opcijepom.isEmpty() &&
                                 opcijepom.getStringAtCol("OPIS").length() > 0) ?
                                 opcijepom.getStringAtCol("OPIS") :
                                 "C:/POS/IN/");
      // With no rows nothing is written and false is returned.
      if (aData.getRowCount() > 0) {
        try {
          filename = new File("./javapos.txt").getAbsolutePath();
          PrintWriter out = TextPrinter.createPrintWriter(filename,"UTF8");
          String dok = aData.getStringAtCol(0, "DOK");
          // Record 01 carries only the last five characters of DOK, so 1234567 becomes 34567.
          dok = (dok.length() > 5) ? dok.substring(dok.length() - 5) : dok;
          out.println("01," + dok);
          out.println("02," + aData.getStringAtCol(0,
              "PROMETID"));
          out.println("11," + "0");
          // Record 12 carries 0 for a sale and 1 otherwise. An aUkSaldo of exactly 0 counts as a
          // refund for this record, for the signs and for the file name.
          out.println("12," + ((aUkSaldo>0.0)?0:1));
          // The cashier name falls back to KASIR when kor_ime is blank.
          out.println("21," + (kor_ime.trim().length()>0?kor_ime:"KASIR"));
          // Records 41 and 42 are written only when their type in row 0 is non-zero, as type:id.
          if (aData.getIntAtCol(0,"KUPAC_TIP")!=0) {
              out.println("41,"+aData.getIntAtCol(0,"KUPAC_TIP")+":"+
                          aData.getStringAtCol(0,"KUPACID"));
          }
          if (aData.getIntAtCol(0, "KUPAC_OPCTIP") != 0) {
             out.println("42,"+aData.getIntAtCol(0,"KUPAC_OPCTIP")+":"+
                         aData.getStringAtCol(0,"KUPAC_OPCID"));
          }
          // Records 51 and 52 are written only for a strictly negative aUkSaldo and non-blank
          // values. A zero balance therefore gets no reference lines.
          if (aData.getStringAtCol(0,"REFID").trim().length()!=0 && aUkSaldo<0) {
            out.println("51,"+aData.getStringAtCol(0, "REFID"));
          }

          if (aData.getStringAtCol(0,"VREME_REF").trim().length()!=0 && aUkSaldo<0) {
            out.println("52,"+aData.getStringAtCol(0, "VREME_REF"));
        }
          // One 61 record per non-zero payment: the amount rounded to 2 decimals and signed by the
          // direction, then a kind digit. The digits are aFiskGotovina 1, aFiskKartica 2, aFiskCek
          // 3, aFiskVirman 4, aFiskVaucer 5, aFiskInstant 6 and aFiskDrugoPlacanje 0. For example,
          // a refund with aFiskKartica 25.5 writes "61,-25.5,2".
          if (aFiskGotovina!=0.0)
              out.println("61,"+NumberUtil.round(aFiskGotovina*((aUkSaldo>0.0)?1:-1),2)+",1");
          if (aFiskKartica!=0.0)
              out.println("61,"+NumberUtil.round(aFiskKartica*((aUkSaldo>0.0)?1:-1),2)+",2");
          if (aFiskCek!=0.0)
              out.println("61,"+NumberUtil.round(aFiskCek*((aUkSaldo>0.0)?1:-1),2)+",3");
          if (aFiskVirman != 0.0)
            out.println("61," + NumberUtil.round(aFiskVirman*((aUkSaldo>0.0)?1:-1), 2) + ",4");
          if (aFiskVaucer != 0.0)
            out.println("61," + NumberUtil.round(aFiskVaucer*((aUkSaldo>0.0)?1:-1), 2) + ",5");
          if (aFiskInstant != 0.0)
            out.println("61," + NumberUtil.round(aFiskInstant*((aUkSaldo>0.0)?1:-1), 2) + ",6");
          if (aFiskDrugoPlacanje != 0.0)
                        out.println("61," + NumberUtil.round(aFiskDrugoPlacanje*((aUkSaldo>0.0)?1:-1), 2) + ",0");
        // Each row becomes one 73 record with SIFRAN, name, unit, bar code, signed quantity (3
        // decimals), price (2 decimals) and SIFPOR, separated by commas.
        for (int i = 0; i < aData.getRowCount(); i++) {


          out.print("73," + aData.getStringAtCol(i, "SIFRAN") + ",");
          String nazivArtikla=aData.getStringAtCol(i, "ARTIKAL").trim();
          // Commas in the name become dots, so a name cannot add fields to the record.
          nazivArtikla=nazivArtikla.replace(',','.');
          // With code-in-name, KATBROJ or SIFRAN is put right before the name with no space. The
          // result is then cut to 40 characters.
          if (opcijaSifraUNaziv) {
             if (opcija_katbroj) {
                 nazivArtikla=(aData.getIntAtCol(i, "KATBROJ")) +nazivArtikla.trim();
             } else nazivArtikla = (aData.getIntAtCol(i, "SIFRAN")) + nazivArtikla.trim();
          }
          if (nazivArtikla.length()>40) nazivArtikla=nazivArtikla.substring(0,40);
          out.print(nazivArtikla + "," + aData.getStringAtCol(i, "JM").trim()
                    + ",");
          // The bar code is sent only if its trimmed length is 8 to 13. Otherwise the field stays
          // empty, but its comma is still written so the field count does not change.
          out.print((aData.getStringAtCol(i, "BAR_KOD").trim().length() >7 && aData.getStringAtCol(i, "BAR_KOD").trim().length()<14)?aData.getStringAtCol(i, "BAR_KOD").trim() + ",":",");
          out.print((NumberUtil.round(aData.getDoubleAtCol(i, "KOL")*((aUkSaldo>0.0)?1:-1),3)+","+
                    NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"),2)+","));
          out.println(aData.getStringAtCol(i,"SIFPOR").trim());
         }
          out.flush();
          out.close();

          Date datumw = new Date();
          // File name: folder + Prodaja or Storno + computer + 9-digit receipt number + "_" +
          // 3-digit aSifras + "_" + Util.formatDate + "_" + HHmmss + ".txt". For example, receipt
          // 42 with aSifras 7 contributes "000000042_007".
          String prodajaw=opcFiskalPutanja+((aUkSaldo>0.0)?"Prodaja":"Storno")+ computerName+NumberUtil.formatNumber(aBrojRacuna, "000000000")+"_"+NumberUtil.formatNumber(aSifras, "000") +"_" +
            Util.formatDate(datumw) +"_"+NumberUtil.formatNumber(datumw.getHours(),"00")+
            NumberUtil.formatNumber(datumw.getMinutes(), "00")+
            NumberUtil.formatNumber(datumw.getSeconds(), "00")+
            ".txt";
          // The table name is chosen once here and captured by the timer callback below.
          String tabela = (opc_tabela_kasa) ? "KASA" : "PROMET";
          // If the copy fails, false is returned and no poll is started.
          if (!com.pellevex.basetools.ui.CopyFile.copyFile(filename,
              prodajaw)) {
            return false;
          }
            // The reply is expected at the same path, with the first "/IN" changed to "/OUT" and
            // "txt" changed to "ok".
            String fajlOdgovora = prodajaw.replaceFirst("/IN", "/OUT").replace("txt","ok");

            // The Swing timer fires every 50 ms on the event thread. Each tick re-reads the reply
            // file and stops the timer once a reply holds a 101 value or the time limit passes.
            Timer timer = new Timer(50, null);
            int sec = (int) new Date().getTime();
            ActionListener traziOdgovor = new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                File file = new File(fajlOdgovora);
                String brojFiskEsir = "";
                String brojFisk="";
                String vremeFiskEsir = "";
                int secNow = (int) new Date().getTime();
                if ((secNow - sec) > 600000) { //10min
                  timer.stop();
                }
                if (file.exists()){
                    // Lines are matched by prefix and the value is taken from index 4 on, so a
                    // line "101,ABC" yields "ABC". When a prefix repeats, its last line wins.
                    CursorTableModel cursor= FileRead.readFile(fajlOdgovora, "\n");
                     for (int i = 0; i < cursor.getRowCount(); i++) {
                       String podatak=cursor.getStringAtCol(i, "Podatak");
                        if (podatak.startsWith("101"))
                           brojFiskEsir=podatak.substring(4);
                        if (podatak.startsWith("102"))
                         vremeFiskEsir=podatak.substring(4);
                         if (podatak.startsWith("106"))
                          brojFisk=podatak.substring(4);
                     }
                }
                // Only a non-empty 101 value counts as an answer. A reply file without it keeps
                // the timer running until the time limit.
                if (file.exists() && brojFiskEsir.length()!=0 ) {
                  timer.stop();

                  // The fiscal number, device number, time and STAMPANO=D are stored only for the
                  // ROBNO and RECEPCIJA applications. In other applications the reply just stops
                  // the timer.
                  if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") ||
                      Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                   IzmjenaPoljaZaDokument.izmjeniPolje(brojFiskEsir, tabela, "BRFISKESIR",
                       " where  ID=? ", aParams);
                   IzmjenaPoljaZaDokument.izmjeniPolje(brojFisk, tabela, "BRFISK",
                       " where  ID=? ", aParams);
                       IzmjenaPoljaZaDokument.izmjeniPolje(vremeFiskEsir, tabela, "VREMEFISKESIR",
                           " where  ID=? ", aParams);
                          IzmjenaPoljaZaDokument.izmjeniPolje("D", tabela, "STAMPANO",
                                                                   " where  ID=? ", aParams);
                  }

                }

              }
            };
            timer.addActionListener(traziOdgovor);
            timer.start();
            // true means the request file was placed. It does not mean the device has answered.
            result = true;
        }
        catch (Exception x) {
          SystemOut.println(x);
        }
      }
      return result;
    }

    
    /**
     * Writes the sale or refund for the configured device family and marks the document
     * STAMPANO=D. Device flags start from the first letters of the FISKALNA_KASA option name and
     * are overridden by the STAMPAC column of the fis_lok row for this warehouse and computer.
     * Because the flags come from one name prefix, exactly one branch runs for non-empty data: ML,
     * SG, SM, SW, DP or the default branch for everything else. Failed copies return false at
     * once; exceptions are only logged and leave false.
     */
    public static boolean naStampacFiskSrb(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojStornoRacuna,
            double aFiskGotovina, double aFiskVirman, double aFiskCek, double aFiskKartica, int aSifras, ArrayList<Object> aParams, boolean aSklaVrstaM, int aSklaid) {
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) { //Za demo verziju ne stampa fiskalni racun na pos
            return false;
        }
        boolean result = false;
        String filename = "";
        // Uses the computername field here, while the other overload reads the COMPUTERNAME
        // environment variable.
        String computerName = computername;
        computerName = computerName.contains(" ") ? computerName.substring(0, computerName.indexOf(" ")) : computerName; // u imenu fajla se koristi samo deo imena racunara do prvog razmaka

        /*Opcije za nomen tabelu*/
        boolean opcijaSifraUNaziv = Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
        boolean opcija_katbroj = false;
        if (opcijaSifraUNaziv) {
            opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ); //katbroj je kataloski broj artikla
            // FABRICKI_BROJ on, together with a SIFRA_U_NAZIVU value of exactly 1, also selects
            // KATBROJ as the code put into names.
            if (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1) {
                opcija_katbroj = true;
            }
        }

        boolean opc_tabela_kasa = false;
        // STAMPANO is written to KASA instead of PROMET only for GR movements in a retail
        // warehouse with TABELE_KASA_UMESTO_PROMET on.
        if (aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR")) {
            opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        }

        // Default flags come from the upper-cased FISKALNA_KASA option name: GA, DI, FM, HI, MP,
        // SM, SG, SW or DP as a prefix. All of them stay false when the option is off.
        boolean fisk_galeb = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA") : false);
        boolean fisk_digit = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI") : false);
        boolean fisk_fm = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false);
        boolean fisk_hibrid = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("HI") : false);
        boolean fisk_mikroeletronikaP1000 = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("MP") : false);
        boolean fiskalnaSrbijaMetaline = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("SM") : false);
        boolean fiskalnaSrbijaGPDriver = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("SG") : false);
        boolean fiskalnaSrbijaWings = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("SW") : false);
        boolean fiskalnaSrbijaDP = (Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DP") : false);

        UnosFrame.dodajUslov("SKLAID", aSklaid);
        UnosFrame.dodajUslov("RACUNAR", computername);
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
        // A fis_lok row replaces every flag. GA, DI, FM, HI and MP must equal STAMPAC exactly,
        // while SM, SG, SW and DP only need to be its prefix.
        fisk_galeb = fis_lok.isEmpty() ? fisk_galeb : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA");
        fisk_digit = fis_lok.isEmpty() ? fisk_digit : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI");
        fisk_fm = fis_lok.isEmpty() ? fisk_fm : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM");
        fisk_hibrid = fis_lok.isEmpty() ? fisk_hibrid : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("HI");
        fisk_mikroeletronikaP1000 = fis_lok.isEmpty() ? fisk_mikroeletronikaP1000 : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP");
        fiskalnaSrbijaMetaline = fis_lok.isEmpty() ? fiskalnaSrbijaMetaline : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SM");
        fiskalnaSrbijaGPDriver = fis_lok.isEmpty() ? fiskalnaSrbijaGPDriver : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SG");
        // The ML family can be chosen only through fis_lok, never through the option name.
        boolean fiskalnaSrbijaMetaLink = (fis_lok.isEmpty() ? false : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("ML"));
        fiskalnaSrbijaWings = fis_lok.isEmpty() ? fiskalnaSrbijaWings : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SW");
                fiskalnaSrbijaDP = fis_lok.isEmpty() ? fiskalnaSrbijaDP : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("DP");

        // Folder priority: fis_lok's LOKACIJA, then the FISKALNA_KASA option text when set, then
        // c:\temp\. A GA device adds "TO_FP/". The string is used as a raw prefix of file names.
        String opcFiskalPutanja = (fis_lok.isEmpty() ? ((Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\") : fis_lok.getStringAtCol("LOKACIJA")) + (fisk_galeb ? "TO_FP/" : "");

        
        // fiskalna kasa srbija - metalink
        if (fiskalnaSrbijaMetaLink && aData.getRowCount() > 0) {
            // The ML branch writes one comma-separated line per item, then END_OF_SALE, payment
            // lines and END_OF_PAY, and copies the result as a .csv file.
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                for (int i = 0; i < aData.getRowCount(); i++) {

                    // Item fields, comma-separated: SIFRAN, an empty field, tax code, unit,
                    // quantity (3 decimals), price (3 decimals), 0 and the quoted name.
                    out.print(aData.getStringAtCol(i, "SIFRAN").trim() + ",");
                    out.print(",");
                    // For a VAT company, SIFPOR 1 writes 3, SIFPOR 2 writes 4 and SIFPOR 3 writes
                    // 1. Other SIFPOR values print nothing for this field. Without VAT the code is
                    // 0.
                    if (pdv_preduzeca == true) {
                        if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                            out.print("3,");
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                            out.print("4,");
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 3) {
                            out.print("1,");
                        }
                    } else {
                        out.print("0,");
                    }

                    out.print(aData.getStringAtCol(i, "JM").trim() + ",");
                    out.print(("" + (NumberUtil.round(((aData.getDoubleAtCol(i, "KOL"))), 3))).trim() + ",");
                    out.print(NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3) + ",");
                    out.print("0,");

                    // The name is padded and cut to 40 characters, reduced to plain letters,
                    // optionally prefixed with KATBROJ or SIFRAN (no space), and finally cut to 28
                    // inside double quotes.
                    String nazivArtikla = TextUtil.padRight(aData.getStringAtCol(i, "ARTIKAL").trim(), 40, " ").substring(0, 40);
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    if (opcijaSifraUNaziv) {

                        if (opcija_katbroj) {

                            nazivArtikla = aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim();

                        } else {
                            nazivArtikla = aData.getIntAtCol(i, "SIFRAN") + nazivArtikla.trim();
                        }

                    } else {
                        nazivArtikla = nazivArtikla.trim().substring(0, nazivArtikla.trim().length());
                    }

                    out.println('\"' + (nazivArtikla.trim().length() > 28 ? nazivArtikla.substring(0, 28) : nazivArtikla.trim()) + '\"');

                    // Each printed item is marked STAMPANO=D in nomen. The match is by SIFRA, plus
                    // SIFRAP when items are kept per company.
                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }
                out.println("END_OF_SALE");
                // Payment lines are skipped when aUkSaldo is 0. Each non-zero amount is written
                // after its tag and five empty fields, in the order cheque, debit, cash.
                if (aUkSaldo != 0) {
                    if (aFiskCek != 0) {
                        out.println("PAY_CHEQUE,,,,," + aFiskCek + ",,");
                    }
                    if (aFiskKartica != 0) {
                        out.println("PAY_DEBIT,,,,," + aFiskKartica + ",,");
                    }
                    if (aFiskGotovina != 0) {
                        out.println("PAY_CASH,,,,," + aFiskGotovina + ",,");
                    }
                }
                out.println("END_OF_PAY");
                out.flush();
                out.close();
                Date datumw = new Date();
                // File: folder + FRN_ABC + P or S + computer + 9-digit number + 3-digit aSifras +
                // date + HHmmss + ".csv". P is used only for a positive aUkSaldo.
                String prodajaw = (opcFiskalPutanja) + "FRN_ABC" + (aUkSaldo > 0 ? "P" : "S") + computerName
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes(), "00") + NumberUtil.formatNumber(datumw.getSeconds(), "00") + ".csv";
                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                // The document is marked printed only after the copy succeeds.
                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);

                result = true;
            } catch (Exception x) {
                SystemOut.println(x);
            }
        }
        
        // fiskalna kasa srbija - gp-driver
        if (fiskalnaSrbijaGPDriver && aData.getRowCount() > 0) {
            // The SG branch writes two files from the same scratch file: first a DAT item list,
            // then a RAC sale with payments. A third text file is added when any discount exists.
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                for (int i = 0; i < aData.getRowCount(); i++) {

                    // A DAT line is the code padded and cut to 20, a tax digit, the name in 40,
                    // the price in 10, then "0".
                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));
                    // SIFPOR 1 prints 3 and SIFPOR 2 prints 4. Other values print nothing for this
                    // field.
                    if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                        out.print("3");
                    } else if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                        out.print("4");
                    }

                    String nazivArtikla = TextUtil.padRight(aData.getStringAtCol(i, "ARTIKAL").trim(), 40, " ").substring(0, 40);
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    if (opcijaSifraUNaziv) {

                        if (opcija_katbroj) {

                            // With code-in-name, code + space + name is cut to 32 and padded with
                            // spaces back to exactly 40. The name part is already 40 long, so the
                            // cut always has room.
                            nazivArtikla = (aData.getStringAtCol(i, "KATBROJ").trim() + " " + nazivArtikla).substring(0, 32) + "                  ";
                            nazivArtikla = nazivArtikla.substring(0, 40);

                        } else {
                            nazivArtikla = (aData.getIntAtCol(i, "SIFRAN") + " " + nazivArtikla).substring(0, 32) + "                  ";
                            nazivArtikla = nazivArtikla.substring(0, 40);
                        }

                    } else {
                        nazivArtikla = nazivArtikla.substring(0, 32) + "                  ";
                        nazivArtikla = nazivArtikla.substring(0, 40);
                    }

                    out.print(nazivArtikla);

                    // The price is rounded to 3 decimals, left-padded and cut to 10 characters.
                    out.print(TextUtil.padLeft("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3)), 10, " ").substring(0, 10));

                    out.println("0");

                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }

                // This branch takes the computer name from the environment for its file names, not
                // from computername.
                String comp = System.getenv("COMPUTERNAME");
                comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
                SystemOut.println("--------stampaPos5-comp---" + comp);

                Date datumw = new Date();
                SystemOut.println("--------PUTANJA1=" + opcFiskalPutanja);

                // The DAT name goes to subfolder "/a/" and adds 1 to hour, minute and second, so
                // 14:05:09 becomes "150610". Its copy result does not affect the return value.
                String prodajaw = (opcFiskalPutanja) + "/a/DAT" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";

                out.flush();
                out.close();
                SystemOut.println("fiskal------------");
                CopyFile.copyFile(filename, prodajaw);

                //************STAMPANJE DATOTEKE RAC
                filename = new File("./javapos.txt").getAbsolutePath();
                // The scratch file is rewritten as the RAC file: code, tax digit, name, price and
                // quantity per line, followed by payments.
                out = TextPrinter.createPrintWriter(filename);
                SystemOut.println("--------stampaPos1----");
                double iznosrabw = 0;

                SystemOut.println("--------stampaPos1*****----" + aData.getRowCount());

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");

                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));
                    if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                        out.print("3");
                    } else if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                        out.print("4");
                    }

                    String nazivArtikla = TextUtil.padRight(aData.getStringAtCol(i, "ARTIKAL").trim(), 40, " ").substring(0, 40);
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    if (opcijaSifraUNaziv) {

                        if (opcija_katbroj) {

                            nazivArtikla = (aData.getStringAtCol(i, "KATBROJ").trim() + " " + nazivArtikla).substring(0, 32) + "                  ";
                            nazivArtikla = nazivArtikla.substring(0, 40);

                        } else {
                            nazivArtikla = (aData.getIntAtCol(i, "SIFRAN") + " " + nazivArtikla).substring(0, 32) + "                  ";
                            nazivArtikla = nazivArtikla.substring(0, 40);
                        }

                    } else {
                        nazivArtikla = nazivArtikla.substring(0, 32) + "                  ";
                        nazivArtikla = nazivArtikla.substring(0, 40);
                    }

                    out.print(nazivArtikla);

                    out.print(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3))).trim(), 10, " ").substring(0, 10));

                    out.println(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3))).trim(), 10, " ").substring(0, 10));

                }
                
                // Payments are written only for a positive aUkSaldo and positive amounts: CHEK,
                // CARD or CASH, then the amount right-aligned in 40.
                if (aUkSaldo > 0) {

                    if (aFiskCek > 0) {
                        out.print("CHEK");
                        out.println(TextUtil.padLeft(("" + aFiskCek).trim(), 40, " ").substring(0, 40));
                    }
                    if (aFiskKartica > 0) {
                        out.print("CARD");
                        out.println(TextUtil.padLeft(("" + aFiskKartica).trim(), 40, " ").substring(0, 40));
                    }
                    if (aFiskGotovina > 0) {
                        out.print("CASH");
                        out.println(TextUtil.padLeft(("" + aFiskGotovina).trim(), 40, " ").substring(0, 40));
                    }
                }

                // The RAC name reuses datumw, so it carries the same shifted time as the DAT file.
                prodajaw = (opcFiskalPutanja) + "RAC" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                SystemOut.println("-----------PUTANJA=" + prodajaw + ("------filename=") + filename);
                out.flush();

                out.close();

                // Only the RAC copy decides the result. If it fails, false is returned even though
                // the DAT file was already placed.
                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                // This branch passes the table name in lower case.
                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "kasa" : "promet"), "STAMPANO", " where  ID=? ", aParams);

                // When any row had a discount, a short text with the total discount in Din is
                // copied to /Print/ as TXTRab..., using the same shifted time.
                if (iznosrabw != 0) {
                    filename = new File("./javapos.txt").getAbsolutePath();
                    out = TextPrinter.createPrintWriter(filename);

                    out.println("Ovom kupovinom ostvarili ste");
                    out.println("popust u iznosu od :");
                    out.println(NumberUtil.formatNumber(iznosrabw, "#########0.00").toString() + " Din");
                    out.println(" ");
                    out.println("Hvala na poseti!");
                    prodajaw = (opcFiskalPutanja) + "/Print/" + "TXT" + "Rab" + comp
                            + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                            + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                    out.flush();
                    out.close();

                    CopyFile.copyFile(filename, prodajaw);
                }
                SystemOut.println("--------stampaPos1----");

                result = true;

            } catch (Exception x) {

                SystemOut.println(x);
            }
        }
        
        // fiskalna kasa srbija - metaline-pos
        if (fiskalnaSrbijaMetaline && aData.getRowCount() > 0) {
            // The SM branch writes fixed-width item lines, END_OF_SALE, payment lines, END_OF_PAY
            // and, with a discount, four footer lines, all in one .txt file.
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                double iznosrabw = 0;

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");

                    // An SM line is code 20, a one-character tax code, name 49, price 13
                    // (right-aligned in 11 and padded to 13) and quantity 8.
                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));

                    // Tax codes match the ML branch: SIFPOR 1 → 3, 2 → 4, 3 → 1 for a VAT company,
                    // and 0 without VAT.
                    if (pdv_preduzeca == true) {
                        if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                            out.print("3");
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                            out.print("4");
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 3) {
                            out.print("1");
                        }
                    } else {
                        out.print("0");
                    }

                    String nazivArtikla = TextUtil.padRight(aData.getStringAtCol(i, "ARTIKAL").trim(), 40, " ").substring(0, 40);
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    // With code-in-name, the code is put right before the name with no space.
                    // Every variant is padded or cut to exactly 49.
                    if (opcijaSifraUNaziv) {
                        if (opcija_katbroj) {
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        } else {
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "SIFRAN") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        }
                    } else {
                        nazivArtikla = TextUtil.padRight((nazivArtikla.trim()), 49, " ").substring(0, 49);
                    }

                    out.print(nazivArtikla);

                    out.print(TextUtil.padRight(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3))), 11, " "), 13, " ").substring(0, 13));

                    out.println(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3))).trim(), 8, " ").substring(0, 8));

                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }
                out.println("END_OF_SALE");
                // Payment amounts are padded so every payment line is 81 characters: PAY_CHEQUE
                // (10) + 71, PAY_DEBIT (9) + 72, PAY_CASH (8) + 73.
                if (aUkSaldo != 0) {
                    if (aFiskCek != 0) {
                        out.print("PAY_CHEQUE");
                        out.println(TextUtil.padLeft(("" + aFiskCek).trim(), 71, " ").substring(0, 71));
                    }
                    if (aFiskKartica != 0) {
                        out.print("PAY_DEBIT");
                        out.println(TextUtil.padLeft(("" + aFiskKartica).trim(), 72, " ").substring(0, 72));
                    }
                    if (aFiskGotovina != 0) {
                        out.print("PAY_CASH");
                        out.println(TextUtil.padLeft(("" + aFiskGotovina).trim(), 73, " ").substring(0, 73));
                    }
                }
                out.println("END_OF_PAY");
                // The discount footer uses four tags padded to 20, each followed by 0 and a text
                // line. The third line carries the total discount in Din.
                if (iznosrabw != 0) {
                    out.print(TextUtil.padRight("FOOTER_1".trim(), 20, " ").substring(0, 20));
                    out.println("0Ovom kupovinom ostvarili ste");
                    out.print(TextUtil.padRight("FOOTER_2".trim(), 20, " ").substring(0, 20));
                    out.println("0popust u iznosu od :");
                    out.print(TextUtil.padRight("FOOTER_3".trim(), 20, " ").substring(0, 20));
                    out.println("0" + NumberUtil.formatNumber(iznosrabw, "#########0.00").toString() + " Din");
                    out.print(TextUtil.padRight("FOOTER_4".trim(), 20, " ").substring(0, 20));
                    out.println("0Hvala na poseti!");
                }
                out.flush();
                out.close();
                Date datumw = new Date();
                // File: folder + ABC_ + P or S + computer + number + aSifras + date + HHmmss +
                // ".txt". Here the time is not shifted by +1 as in the SG and default branches.
                String prodajaw = (opcFiskalPutanja) + "ABC_" + (aUkSaldo > 0 ? "P" : "S") + computerName
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes(), "00") + NumberUtil.formatNumber(datumw.getSeconds(), "00") + ".txt";

                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);

                result = true;

            } catch (Exception x) {

                SystemOut.println(x);
            }
        }
        
        // fiskalna kasa srbija - wings
        if (fiskalnaSrbijaWings && aData.getRowCount() > 0) {
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                // The SW file is tab-separated. It opens with #FISKAL, and the payments follow
                // #PLACANJE.
                out.println("#FISKAL");
                double iznosrabw = 0;

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");
                    // Line layout: SIFRAN, tab, name, tab, unit, tab, quantity (3 decimals), tab,
                    // unrounded price, tab, tax letter.
                    out.print(aData.getStringAtCol(i, "SIFRAN"));

                    String nazivArtikla = aData.getStringAtCol(i, "ARTIKAL").trim();
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    // With KATBROJ, code and name are padded or cut to 49. With SIFRAN, if code +
                    // space + name is over 28 characters, code and name are joined without the
                    // space and cut to 28; otherwise the space stays. For example, code 12 and a
                    // 30-character name give 28 characters with no space.
                    if (opcijaSifraUNaziv) {
                        if (opcija_katbroj) {
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        } else {
                            if ((aData.getIntAtCol(i, "SIFRAN") + " " + nazivArtikla.trim()).length() > 28)
                                nazivArtikla = (aData.getIntAtCol(i, "SIFRAN") + nazivArtikla.trim()).substring(0, 28);
                            else
                                nazivArtikla = aData.getIntAtCol(i, "SIFRAN") + " " +nazivArtikla.trim();
                        }
                    } else {
                        nazivArtikla = TextUtil.padRight((nazivArtikla.trim()), 28, " ").substring(0, 28);
                    }

                    out.print("\t");
                    out.print(nazivArtikla);
                    out.print("\t");
                    out.print(aData.getStringAtCol(i, "JM"));
                    out.print("\t");
                    out.print("" + (NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3)));
                    out.print("\t");
                    out.print("" + aData.getDoubleAtCol(i, "MALCEN"));
                    out.print("\t");

                    // For a VAT company the tax letter is SIFPOR 1 → Đ, 2 → E, 3 → G. Without VAT
                    // every line gets A.
                    if (pdv_preduzeca) {
                        if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                            out.println("Đ");
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                            out.println("E");
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 3) {
                            out.println("G");
                        }
                    } else {
                        out.println("A");
                    }

                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }
                
                // Under #PLACANJE come CEKOVI, KARTICA and GOTOVINA, each with a tab and its
                // amount. They are written only for non-zero amounts and a non-zero aUkSaldo.
                out.println("#PLACANJE");
                if (aUkSaldo != 0) {
                    if (aFiskCek != 0) {
                        out.print("CEKOVI" + "\t");
                        out.println(("" + aFiskCek));
                    }
                    if (aFiskKartica != 0) {
                        out.print("KARTICA" + "\t");
                        out.println("" + aFiskKartica);
                    }
                    if (aFiskGotovina != 0) {
                        out.print("GOTOVINA" + "\t");
                        out.println("" + aFiskGotovina);
                    }
                }
                
                // With a discount, the same four footer lines as in the SM branch are added.
                if (iznosrabw != 0) {
                    out.print(TextUtil.padRight("FOOTER_1".trim(), 20, " ").substring(0, 20));
                    out.println("0Ovom kupovinom ostvarili ste");
                    out.print(TextUtil.padRight("FOOTER_2".trim(), 20, " ").substring(0, 20));
                    out.println("0popust u iznosu od :");
                    out.print(TextUtil.padRight("FOOTER_3".trim(), 20, " ").substring(0, 20));
                    out.println("0" + NumberUtil.formatNumber(iznosrabw, "#########0.00").toString() + " Din");
                    out.print(TextUtil.padRight("FOOTER_4".trim(), 20, " ").substring(0, 20));
                    out.println("0Hvala na poseti!");
                }
                
                out.flush();
                out.close();
                Date datumw = new Date();
                // File: folder + Prodaja or Storno + computer + number + "_" + aSifras + "_" +
                // date + "_" + HHmmss + ".wng", without a time shift.
                String prodajaw = (opcFiskalPutanja) + (aUkSaldo > 0 ? "Prodaja" : "Storno") + computerName
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + "_" + NumberUtil.formatNumber(aSifras, "000") + "_" + Util.formatDate(datumw)
                        + "_" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes(), "00") + NumberUtil.formatNumber(datumw.getSeconds(), "00") + ".wng";

                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);
                result = true;

            } catch (Exception x) {
                SystemOut.println(x);
            }
        }
        
        // fiskalna kasa srbija - dpprinter
        if (fiskalnaSrbijaDP && aData.getRowCount() > 0) {
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                

                // PRINT ARTIKLA
                for (int i = 0; i < aData.getRowCount(); i++) {

                    // The DP branch builds names with the same rules as the SW branch, then writes
                    // semicolon-separated records 107, 48, 52, 53 and 56.
                    String nazivArtikla = aData.getStringAtCol(i, "ARTIKAL").trim();
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    if (opcijaSifraUNaziv) {
                        if (opcija_katbroj) {
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        } else {
                            if ((aData.getIntAtCol(i, "SIFRAN") + " " + nazivArtikla.trim()).length() > 28)
                                nazivArtikla = (aData.getIntAtCol(i, "SIFRAN") + nazivArtikla.trim()).substring(0, 28);
                            else
                                nazivArtikla = aData.getIntAtCol(i, "SIFRAN") + " " +nazivArtikla.trim();
                        }
                    } else {
                        nazivArtikla = TextUtil.padRight((nazivArtikla.trim()), 28, " ").substring(0, 28);
                    }
                    
                    // For a VAT company the tax code is 4 for SIFPOR 1 and 5 for SIFPOR 2, and
                    // empty for other values. Without VAT it is 1.
                    String porez = "";
                    if (pdv_preduzeca) {
                        if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                            porez = "4";
                        }
                        if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                            porez = "5";
                        }
                    } else {
                        porez = "1";
                    }
                    
                    // One item record 107 per row: the fixed prefix, 1, tax code, SIFRAN, price
                    // and name, each ending in ';'.
                    out.print("107,1,______,_,__;"
                             + 1 + ";"
                             + porez + ";"
                             + aData.getIntAtCol(i, "SIFRAN") + ";"
                             + aData.getDoubleAtCol(i, "MALCEN") + ";"
                             + nazivArtikla + ";"
                             );
                    out.print("\n");
                    
                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");  
                    UnosFrame.insertTab("nomen");
                }
                
                // PRINT POREZA
                out.println("48,1,______,_,__;1;1;1");
                
                // PRINT KOLICINE ARTIKALA
                for (int i = 0; i < aData.getRowCount(); i++) {
                    // Quantities follow in a second pass as record 52, keyed by SIFRAN and rounded
                    // to 3 decimals, in the same row order.
                    out.println("52,1,______,_,__;" 
                              + aData.getIntAtCol(i, "SIFRAN") + ";"
                              + NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3) + ";");
                }
                
                // PRINT PLACANJE
                if (aUkSaldo != 0) {
                    // Record 53 is written per non-zero payment: aFiskCek with 1, aFiskKartica
                    // with 2, aFiskGotovina with 0. Payments are skipped when aUkSaldo is 0.
                    if (aFiskCek != 0) {
                        out.println("53,1,______,_,__;1;" + aFiskCek);
                    }
                    if (aFiskKartica != 0) {
                        out.println("53,1,______,_,__;2;" + aFiskKartica);
                    }
                    if (aFiskGotovina != 0) {
                        out.println("53,1,______,_,__;0;" + aFiskGotovina);
                    }
                }
                
                // The closing record 56 is written without a line end.
                out.print("56,1,______,_,__;");
    
                String comp = (computername);
                comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
                Date datumw = new Date();
                // File: folder + RAC + Prodaja or Storno + computer + number + aSifras + date +
                // time shifted by +1 + ".txt".
                String prodajaw = (opcFiskalPutanja) + "RAC" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                SystemOut.println("-----------PUTANJA racuna=" + prodajaw + "------filename=" + filename);
                out.flush();
                out.close();


                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }
    
                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);
    
                result = true;
            } catch (Exception x) {
                SystemOut.println(x);
            }
        }
        
        // stampa na pos za sve ostale fiskalne kase osim wings, metaline, dpprinter, metalink i gp-driver
        if (!fiskalnaSrbijaWings && !fiskalnaSrbijaMetaline && !fiskalnaSrbijaDP && !fiskalnaSrbijaMetaLink && !fiskalnaSrbijaGPDriver && aData.getRowCount() > 0) {
            // The default branch runs when none of ML, SG, SM, SW or DP is selected, including
            // when no device is configured at all. Like SG, it writes a DAT item file, a RAC sale
            // file and an optional discount text, here all under /Print/.
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                for (int i = 0; i < aData.getRowCount(); i++) {

                    // A DAT line is code 20, tax code 03 or 04 (nothing for other SIFPOR), price
                    // 10, name 40, then "0".
                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));
                    if (aData.getIntAtCol(i, "SIFPOR") == 1) {
                        out.print("03");
                    } else if (aData.getIntAtCol(i, "SIFPOR") == 2) {
                        out.print("04");
                    }

                    out.print(TextUtil.padLeft("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3)), 10, " ").substring(0, 10));

                    String nazivArtikla = TextUtil.padRight(aData.getStringAtCol(i, "ARTIKAL").trim(), 40, " ").substring(0, 40);
                    nazivArtikla = nazivArtikla.replace('Đ', 'D');
                    nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                    nazivArtikla = nazivArtikla.replace('Ć', 'C');
                    nazivArtikla = nazivArtikla.replace('Č', 'C');
                    nazivArtikla = nazivArtikla.replace('Š', 'S');
                    nazivArtikla = nazivArtikla.replace('đ', 'd');
                    nazivArtikla = nazivArtikla.replace('ž', 'z');
                    nazivArtikla = nazivArtikla.replace('ć', 'c');
                    nazivArtikla = nazivArtikla.replace('č', 'c');
                    nazivArtikla = nazivArtikla.replace('š', 's');

                    if (opcijaSifraUNaziv) {

                        if (opcija_katbroj) {

                            nazivArtikla = (aData.getStringAtCol(i, "KATBROJ").trim() + " " + nazivArtikla).substring(0, 32) + "                  ";
                            nazivArtikla = nazivArtikla.substring(0, 40);

                        } else {
                            // With SIFRAN in the name, the code is zero-padded to six digits and
                            // joined without a space. For example, 42 and "Sok" start "000042Sok".
                            // The result is then cut to 32 and padded back to 40.
                            nazivArtikla = (NumberUtil.formatNumber(aData.getIntAtCol(i, "SIFRAN"), "000000") + nazivArtikla).substring(0, 32) + "                  ";
                            nazivArtikla = nazivArtikla.substring(0, 40);
                        }

                    } else {
                        nazivArtikla = nazivArtikla.substring(0, 32) + "                  ";
                        nazivArtikla = nazivArtikla.substring(0, 40);
                    }

                    out.print(nazivArtikla);

                    out.println("0");

                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }

                String comp = (computername);
                comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
                SystemOut.println("--------stampaPos5-comp---" + comp);
                Date datumw = new Date();
                SystemOut.println("--------PUTANJA1=" + opcFiskalPutanja);

                String prodajaw = (opcFiskalPutanja) + "/Print/" + "DAT" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                out.flush();
                out.close();
                SystemOut.println("fiskal------------");
                // The DAT copy result is not checked here; only the later RAC copy can make the
                // method return false.
                CopyFile.copyFile(filename, prodajaw);

                //************STAMPANJE DATOTEKE RAC
                filename = new File("./javapos.txt").getAbsolutePath();
                out = TextPrinter.createPrintWriter(filename);
                SystemOut.println("--------stampaPos1----");
                double iznosrabw = 0;

                SystemOut.println("--------stampaPos1*****----" + aData.getRowCount());

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");

                    // A RAC line is code 20, quantity 10, price 10 and the letter S.
                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));
                    out.print(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3))).trim(), 10, " ").substring(0, 10));
                    out.print(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3))).trim(), 10, " ").substring(0, 10));
                    out.println("S");

                }

                // Payments are listed only for a sale: each positive amount right-aligned in 40,
                // followed by C for aFiskCek, K for aFiskKartica or G for aFiskGotovina.
                if (aUkSaldo > 0) {

                    if (aFiskCek > 0) {
                        out.print(TextUtil.padLeft(("" + aFiskCek).trim(), 40, " ").substring(0, 40));
                        out.println("C");
                    }
                    if (aFiskKartica > 0) {
                        out.print(TextUtil.padLeft(("" + aFiskKartica).trim(), 40, " ").substring(0, 40));
                        out.println("K");
                    }
                    if (aFiskGotovina > 0) {
                        out.print(TextUtil.padLeft(("" + aFiskGotovina).trim(), 40, " ").substring(0, 40));
                        out.println("G");
                    }
                }

                prodajaw = (opcFiskalPutanja) + "/Print/" + "RAC" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                SystemOut.println("-----------PUTANJA=" + prodajaw + "------filename=" + filename);
                out.flush();

                out.close();
                SystemOut.println("fiskal------------");

                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                // STAMPANO is set after the RAC copy succeeds and before the optional discount
                // text.
                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);

                if (iznosrabw != 0) {
                    filename = new File("./javapos.txt").getAbsolutePath();
                    out = TextPrinter.createPrintWriter(filename);

                    out.println("Ovom kupovinom ostvarili ste");
                    out.println("popust u iznosu od :");
                    out.println(NumberUtil.formatNumber(iznosrabw, "#########0.00").toString() + " Din");
                    out.println(" ");
                    out.println("Hvala na poseti!");
                    prodajaw = (opcFiskalPutanja) + "/Print/" + "TXT" + "Rab" + comp
                            + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                            + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                    out.flush();
                    out.close();

                    CopyFile.copyFile(filename, prodajaw);
                }
                SystemOut.println("--------stampaPos1----");
                result = true;
            } catch (Exception x) {
                SystemOut.println(x);
            }

        }
        // result is true only if the selected branch got through its final copy without an
        // exception.
        return result;

    }
    /**
     * Looks up an item id for a typed code with no factory number.
     */
    public static int nadjiNomenId(String aSifra){ return nadjiNomenId(aSifra,""); }
    /**
     * Resolves an item id from a typed code and returns 0 for empty input or no match. The code's
     * first character and length choose an index letter. S is a plain SIFRA up to 6 characters, B
     * a longer bar code, K a code starting with +, and F a factory number for codes starting with
     * -. Z marks a lookup already done. The blocks below run in order and each may set result, so
     * the last matching block decides.
     */
    public static int nadjiNomenId(String aSifra, String aFabBroj){
        int result = 0;
        boolean nadjen = false;
        if ( aSifra.length() == 0 ) return result;
        String index = "S";
        if ( Dodatak.trend() ) index = "K";
        else if  ( aSifra.length() > 6 ) index = "B";
        // These prefix checks run after the length test and override it, so "+12345678" is K, not
        // B. A Dodatak switch makes every code K, and another makes every code F.
        if ( aSifra.startsWith("+") ) index = "K";
        if ( aSifra.startsWith("-") ) index = "F";
        // With TRIGEMA on, an S or B code that strToIntDef reads as 0 (not a number, or 0 itself)
        // is searched as a factory number instead.
        if ( Opcija.ukljuceno(Opcija.TRIGEMA) && (index.equalsIgnoreCase("S") || index.equalsIgnoreCase("B")) && NumberUtil.strToIntDef(aSifra,0) == 0 ) index = "F";
        if (Dodatak.mibos()) index = "F";
        ArrayList<Object> params;
        CursorTableModel rs;
        // The TRIGEMA lookup matches SIFRA or FAB_BROJ in one query. index then becomes Z so the
        // B, K and S blocks skip the code, though the factory-number rule below can still switch
        // it to F.
        if ( Opcija.ukljuceno(Opcija.TRIGEMA) && (index.equalsIgnoreCase("S") || index.equalsIgnoreCase("B")) ){
            params = new ArrayList<>();
            if ( Opcije.nomenpred ) params.add(sifra_preduzeca);
            params.add(aSifra);params.add(aSifra);
            // Parameter order follows the placeholders: SIFRAP only when items are kept per
            // company, then the code twice.
            rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE " + (Opcije.nomenpred?" SIFRAP = ? AND ":"") + " ( SIFRA = ? OR FAB_BROJ = ? ) ",params,true);
            result = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            //ak postoji drugi nomenda sa istim kodom
            if ( rs.getRowCount() > 1 ) {
                // With several hits a browse dialog lets the user pick. Cancelling keeps the first
                // row's ID.
                final BrowseDialog bd = KeyListeners.poveziBrowseNomenSifraFab_broj(SwingUtil.createTransparentSelectAllTextField(20),UnosFrame.application,aSifra,null);
                if ( bd.execute() ){
                    result = NumberUtil.strToIntDef(bd.vratiIzbor(),0);
                    SystemOut.println("sssssssssss " + bd.vratiIzbor());
                }
            }
            index = "Z";
        }
        // Under one Dodatak switch or a FABRICKI_BROJ value of 7, any code over 6 characters not
        // starting with + is searched by factory number. This overrides every earlier choice,
        // including Z.
        if ( (Dodatak.pass() || Opcija.vrednostDouble(Opcija.FABRICKI_BROJ) == 7) &&  aSifra.length() > 6 && !aSifra.startsWith("+")){
            index = "F"; //uzmi fabrcki broj
        }
        if ( index.equalsIgnoreCase("B") || index.equalsIgnoreCase("K") ) {
            params = new ArrayList<>();
            // For K the leading + is dropped, except under the switch that makes every code K.
            // VRSTA is the index letter, which keeps bar_kod rows of kinds B and K apart.
            params.add(index.equalsIgnoreCase("K") && !Dodatak.trend() ? aSifra.substring(1) : aSifra);params.add(index);
            if ( Opcije.nomenpred ) params.add(sifra_preduzeca);
            // Placeholders in order: KOD, VRSTA, then SIFRAP inside the subquery when items are
            // kept per company.
            rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT NOMENID FROM bar_kod WHERE KOD = ? AND VRSTA = ? " + (Opcije.nomenpred?" AND NOMENID IN (SELECT ID FROM nomen WHERE SIFRAP = ?)":""),params);
            result = rs.isEmpty() ? 0 : rs.getIntAtCol("NOMENID");
            //ako je zadat fabricki broj, nomen se trazi po njemu
            if ( aFabBroj.length() != 0 ) {
                params = new ArrayList<>();
                params.add(aFabBroj);
                rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE FAB_BROJ = ?",params);
                result = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            }
            //ak postoji drugi nomenda sa istim kodom
            if ( Dodatak.trend() && rs.getRowCount() > 1 && aFabBroj.length() == 0 ) {
                // Under one Dodatak switch, several matches open a chooser that also receives the
                // TECDOC value and godina_preduzeca. The chooser is skipped when a factory number
                // was given.
                final BrowseDialog bd = KeyListeners.poveziBrowseKatBrojTrend(SwingUtil.createTransparentSelectAllTextField(20),UnosFrame.application,Opcija.vrednostInt(Opcija.TECDOC),godina_preduzeca,aSifra,null);
                if ( bd.execute() ){
                    result = NumberUtil.strToIntDef(bd.vratiIzbor(),0);
                    SystemOut.println("sssssssssss " + bd.vratiIzbor());
                }
            }
        }
        // Under another Dodatak switch, F codes are matched as a FAB_BROJ prefix with LIKE after
        // the first character is dropped, so "-AB1" searches "AB1%". Several hits open a chooser.
        if ( index.equalsIgnoreCase("F") && Dodatak.hit_auto() ) {
            params = new ArrayList<>();
            if ( Opcije.nomenpred ) params.add(sifra_preduzeca);
            params.add(aSifra.substring(1) + "%");
            rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE " + (Opcije.nomenpred?" SIFRAP = ? AND ":"") + " ( FAB_BROJ like ? ) ",params,true);
            result = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            if ( rs.getRowCount() > 1 ) {
                final BrowseDialog bd = KeyListeners.poveziBrowseNomenSifraFab_broj1(SwingUtil.createTransparentSelectAllTextField(20),UnosFrame.application,aSifra.substring(1) + "%",null);
                if ( bd.execute() ){
                    result = NumberUtil.strToIntDef(bd.vratiIzbor(),0);
                    SystemOut.println("sssssssssss " + bd.vratiIzbor());
                }
            }
            index = "Z";
        }
        // Plain F lookup: an exact FAB_BROJ match after a leading - is removed, limited to the
        // company when items are kept per company.
        if ( index.equalsIgnoreCase("F") ) {
            if ( Opcije.nomenpred ) UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
            if (aSifra.startsWith("-") ) UnosFrame.dodajUslov("FAB_BROJ", aSifra.substring(1));
            else UnosFrame.dodajUslov("FAB_BROJ", aSifra);
            rs = UnosFrame.findCol("nomen", "ID");
            nadjen = !rs.isEmpty();
            result = nadjen ? rs.getIntAtCol("ID") : 0;
        }
        // S lookup: an exact SIFRA match, limited to the company when items are kept per company.
        if (index.equalsIgnoreCase("S")) {
          if (Opcije.nomenpred) UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
          UnosFrame.dodajUslov("SIFRA", aSifra);
          rs = UnosFrame.findCol("nomen", "ID");
          nadjen = !rs.isEmpty();
          result = nadjen ? rs.getIntAtCol("ID") : 0;
        }
        return result;
    }

    /**
     * Returns the SERIJA of the bar_kod row with code aBarKod. It returns "" when the BUTIK option
     * is off or no row matches.
     */
    public static String vratiSeriju(String aBarKod){
      String serija = "";
      if ( Opcija.ukljuceno(Opcija.BUTIK) ){
        UnosFrame.dodajUslov("KOD", aBarKod);
        CursorTableModel rs = UnosFrame.readTab("bar_kod");
        serija = rs.isEmpty() ? "" : rs.getStringAtCol("SERIJA");
      }
      return serija;
    }

    /**
     * The reverse of vratiSeriju: returns the KOD of the bar_kod row for a series. It returns ""
     * when BUTIK is off or nothing matches.
     */
    public static String vratiBarkod(String aSerija){
      String barkod = "";
      if ( Opcija.ukljuceno(Opcija.BUTIK) ){
        UnosFrame.dodajUslov("SERIJA", aSerija);
        CursorTableModel rs = UnosFrame.readTab("bar_kod");
        barkod = rs.isEmpty() ? "" : rs.getStringAtCol("KOD");
      }
      return barkod;
    }

    /**
     * True when brojDanaOdDo counts more than 60 days from aDatum to now. Exactly 60 is still
     * allowed.
     */
    public static boolean zabranaDatuma(Date aDatum){
      if ( brojDanaOdDo(aDatum,new Date()) > 60 ) return true;
      return false;
    }

    //globalne promenljive

    public static double pom_nabavna_cena = 0;
    /**
     * Second purchase price, set from NABCENA1 only under one Dodatak switch on the price-list
     * path. It is reset to 0 at each cenaNomen call.
     */
    public static double pom_nabavna_cena1 = 0;
    /**
     * Selling price of the last cenaNomen call. cenaKostanjaProizvoda multiplies it by component
     * quantities, and cenaKostanjaPass stores a cost price in it.
     */
    public static double pom_prodajna_cena = 0;
    /**
     * Second retail price (PRODCENAMP), set only under one Dodatak switch and reset by each
     * cenaNomen call.
     */
    public static double pom_prodajna_cenamp = 0;
    /**
     * Old crossed-out price (STARACIJENA). cenaNomen does not reset it, so it keeps its last
     * assigned value whenever the price-list path or the switches leave it alone.
     */
    public static double pom_prodajna_obrisana_cena = 0;
    /**
     * Minimum and maximum stock from cenovnik or nomen. They are 0 when no row is found, and both
     * are reset by each cenaNomen call.
     */
    public static double pom_minzal = 0;
    public static double pom_maxzal = 0;
    /**
     * Message text for stock checks. lagerKontrola clears it to "" at its start.
     */
    public static String lager_poruka;

    /**
     * Computes a cost price for product aNomenid into pom_prodajna_cena and pom_nabavna_cena.
     * Labour is norm time times workplace rate over the product's composition and nested levels;
     * material is priced at each component's latest UL unit value. The method returns false in
     * every case, so callers must read the fields instead.
     */
    public static boolean cenaKostanjaPass(int aNomenid){
      CursorTableModel rs = null;
      boolean result = false;
        ArrayList<Object> params = new ArrayList<>();
        params.add(aNomenid);
        // The labour query chains sastav levels S to S3, summing VREME × CENA per level. IZNOS1 to
        // IZNOS3 become 0 where a level is missing. Only rows with S.SIFRAP=1 are read.
        String sql ="SELECT T.PROIZVODID,T.FAZAID,T.IZNOS+SUM(COALESCE(T.IZNOS1,0)+COALESCE(T.IZNOS2,0)+COALESCE(T.IZNOS3,0))IZNOS FROM " +
                    " (SELECT S.PROIZVODID AS Proizvodid,S.FAZAID AS Fazaid,S1.PROIZVODID AS Proizvodid1,S1.FAZAID AS Fazaid1,S2.PROIZVODID AS Proizvodid2,S2.FAZAID AS Fazaid2, "+
                    "(SELECT SUM(VREME*R.CENA) FROM normrada NR LEFT OUTER JOIN radnomesto R ON R.ID=NR.RADNOMESTOID WHERE NR.PROIZVODID=S.PROIZVODID AND NR.FAZAID=S.FAZAID)IZNOS, "+
                    "(SELECT SUM(VREME*R1.CENA) FROM normrada NR1 LEFT OUTER JOIN radnomesto R1 ON R1.ID=NR1.RADNOMESTOID WHERE NR1.PROIZVODID=S1.PROIZVODID AND NR1.FAZAID=S1.FAZAID)IZNOS1, "+
                    "(SELECT SUM(VREME*R2.CENA) FROM normrada NR2 LEFT OUTER JOIN radnomesto R2 ON R2.ID=NR2.RADNOMESTOID WHERE NR2.PROIZVODID=S2.PROIZVODID AND NR2.FAZAID=S2.FAZAID)IZNOS2, "+
                    "(SELECT SUM(VREME*R3.CENA) FROM normrada NR3 LEFT OUTER JOIN radnomesto R3 ON R3.ID=NR3.RADNOMESTOID WHERE NR3.PROIZVODID=S3.PROIZVODID AND NR3.FAZAID=S3.FAZAID)IZNOS3 "+
                    "FROM sastav S LEFT OUTER JOIN sastav S1 ON S.NOMENID=S1.PROIZVODID LEFT OUTER JOIN sastav S2 ON S1.NOMENID=S2.PROIZVODID "+
                    "LEFT OUTER JOIN sastav S3 ON S2.NOMENID=S3.PROIZVODID LEFT OUTER JOIN sastav S4 ON S3.NOMENID=S4.PROIZVODID "+
                    "WHERE S.SIFRAP=1 AND S.PROIZVODID=?)T ";
        rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
        pom_prodajna_cena = rs.isEmpty() ? 0 : rs.getDoubleAtCol("IZNOS");
        // For each leaf component (the deepest non-null NOMENID of S to S4), the quantities along
        // the chain are multiplied. For example, 2 parts that each need 3 kg give 6 kg. That
        // quantity is priced at IZND/KOL of its newest UL movement, or 0 when none exists.
        sql ="SELECT T.NOMENID,SUM(T.KOL*coalesce((SELECT IZND/KOL FROM promet,promets where promet.id=promets.prometid and vrprom='UL' and promets.NOMENID=T.NOMENID order by dpo desc limit 1),0))CENAMAT from (SELECT COALESCE(S4.NOMENID,COALESCE(S3.NOMENID,COALESCE(S2.NOMENID,COALESCE(S1.NOMENID,S.NOMENID))))NOMENID,COALESCE(S4.KOL*S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S3.KOL*S2.KOL*S1.KOL*S.KOL,COALESCE(S2.KOL*S1.KOL*S.KOL,COALESCE(S1.KOL*S.KOL,S.KOL))))KOL FROM sastav S  LEFT OUTER JOIN sastav S1 ON S1.PROIZVODID=S.NOMENID  LEFT OUTER JOIN sastav S2 ON S2.PROIZVODID=S1.NOMENID  LEFT OUTER JOIN sastav S3 ON S3.PROIZVODID=S2.NOMENID LEFT OUTER JOIN sastav S4 ON S4.PROIZVODID=S3.NOMENID  LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=1 AND S.PROIZVODID=?)T ";
        rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
        pom_prodajna_cena += rs.isEmpty() ? 0 : rs.getDoubleAtCol("CENAMAT");
        // The purchase price is set equal to the computed cost.
        pom_nabavna_cena = pom_prodajna_cena;
      return result;
    }

    /**
     * Recursive cost price. It adds the recursive cost of each component row, the product's own
     * labour, and the material value of direct components not marked as products (PROIZVOD <>
     * 'P'). An item with no composition returns 0 even if it has labour norms.
     */
    public static double cenaKostanjaProizvodaSaNormativomRada(int aNomenid){
      double cena = 0;
      SystemOut.println("cenaKostanjaProizvodaSaNormativomRada aNomenid --- " + aNomenid);
      ArrayList<Object> params = new ArrayList<>();
      params.add(sifra_preduzeca);
      params.add(aNomenid);
      String sql ="SELECT S.NOMENID  FROM sastav S WHERE S.SIFRAP=? AND S.PROIZVODID=? ";
      CursorTableModel rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      // This early return is also what a raw material gives in the recursion. Its value therefore
      // enters only through the material query at its parent.
      if ( rs.isEmpty() ) return cena;
      for ( int i = 0 ; i < rs.getRowCount() ; i++ ){
        // Each composition row adds that component's own recursive cost. The same params list is
        // reused because the queries below take the same SIFRAP and PROIZVODID.
        cena += Procedure.cenaKostanjaProizvodaSaNormativomRada(rs.getIntAtCol(i,"NOMENID"));
        SystemOut.println(" cena " + aNomenid + " " + i + " += " + cena);
      }
      // Labour is the sum of VREME × CENA over the product's norm rows, with each workplace's CENA
      // joined by RADNOMESTOID.
      sql ="SELECT SUM(NR.VREME*R.CENA) IZNOS  FROM normrada NR  LEFT OUTER JOIN radnomesto R ON R.ID=NR.RADNOMESTOID  WHERE NR.SIFRAP=? AND NR.PROIZVODID=? ";
      rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      cena += rs.isEmpty() ? 0 : rs.getDoubleAtCol("IZNOS");
      SystemOut.println(" cena norma " + aNomenid + "  += " + (rs.isEmpty() ? 0 : rs.getDoubleAtCol("IZNOS")));
      // Material is each component's KOL times the unit value IZND/KOL of its newest UL movement.
      // The fallback is the newest IN movement, then 0. Components marked P are left out here,
      // since the recursion above handles them.
      sql = "SELECT SUM(CENAMAT)CENAMAT from (SELECT S.NOMENID,S.KOL,(S.KOL*coalesce((SELECT IZND/KOL FROM promet,promets where promet.id=promets.prometid and vrprom='UL' and promets.NOMENID=S.NOMENID order by dpo desc limit 1),coalesce((SELECT IZND/KOL FROM promet,promets where promet.id=promets.prometid and vrprom='IN' and promets.NOMENID=S.NOMENID order by dpo desc limit 1),0)))CENAMAT FROM sastav S  LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID LEFT OUTER JOIN nomen AS N ON S.NOMENID=N.ID WHERE N.PROIZVOD <> 'P' AND S.SIFRAP=? AND S.PROIZVODID=?)T ";
      rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,params);
      cena += rs.isEmpty() ? 0 : rs.getDoubleAtCol("CENAMAT");
      SystemOut.println(" cena promet " + aNomenid + "  = " + (rs.isEmpty() ? 0 : rs.getDoubleAtCol("CENAMAT")));

      SystemOut.println(" cena " + aNomenid + " = " + cena );
      return cena;
    }

    /**
     * Returns the unit price after line and action discounts, rounded to aZaokruziNa decimals.
     * With both discounts 0, aCena comes back unchanged and unrounded.
     */
    public static double cenaManjeRabati(double aCena,double aKol,double aRedRabat,double aAkcRabat,int aZaokruziNa){
      double cena = aCena;
      double iznosrab,prodiznos,iznosRedRabat,iznosAkcRabat;
      // By default both percentages are added. Price 10, quantity 3, 10% and 5% give a discount of
      // 4.50, an amount of 25.50 and a unit price of 8.50.
      double rabvel = aRedRabat + aAkcRabat;
      if ( rabvel != 0 ) {
        iznosrab = NumberUtil.round(aCena*aKol*rabvel/100,2);
        // With AKCIJSKI_RABAT on, the action discount applies to the amount left after the line
        // discount. The same figures give 3.00 + 1.35 = 4.35, an amount of 25.65 and a unit price
        // of 8.55.
        if (Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT)) {
          iznosRedRabat = NumberUtil.round(aCena*aKol*aRedRabat/100,2);
          iznosAkcRabat = NumberUtil.round((aCena*aKol - iznosRedRabat)*aAkcRabat/100,2);
          iznosrab = NumberUtil.round(iznosRedRabat + iznosAkcRabat,2);
        }
        // Amount and unit price are rounded separately: the amount to 2 decimals, the unit price
        // to aZaokruziNa.
        prodiznos = NumberUtil.round(aCena*aKol - iznosrab,2);
        cena = NumberUtil.round(prodiznos/aKol,aZaokruziNa);
      }
      return cena;
    }

    /**
     * Default decimals for the average: 6 under one Dodatak switch, else the
     * ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA value when that option is on, else 3.
     */
    public static boolean cenaNomen(int aNomenid,int aSklaid,int aGodina,String aVrstaSkla){
        return cenaNomen(aNomenid,aSklaid,aGodina,aVrstaSkla,
                Dodatak.pass() ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3));
    }

    /**
     * Decimals for the average purchase price: 5 with PROSJECNA_NABAVNA_5_DECIMALA, otherwise the
     * same rule as the default aProsRound.
     */
    public static boolean cenaNomen(int aNomenid,int aSklaid,int aGodina,String aVrstaSkla,int aProsRound){
        int opcijaProsjecnaNabavnaDecimale = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA) ? 5 :  Dodatak.pass() ? 6 : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3);
      return cenaNomen(aNomenid,aSklaid,aGodina,aVrstaSkla,aProsRound,opcijaProsjecnaNabavnaDecimale);
    }

    /**
     * Averaging over all warehouses is used only in version S with TRIGEMA on and its text equal
     * to "1".
     */
    public static boolean cenaNomen(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla, int aProsRound, int prosjecnaNabavnaRound){
        boolean prosNabcenaSvaSkladista = false;

        if ( Opcije.verzija.equalsIgnoreCase("S") )  prosNabcenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        return cenaNomen(aNomenid, aSklaid, aGodina, aVrstaSkla, aProsRound, prosjecnaNabavnaRound, prosNabcenaSvaSkladista);
    }

    /**
     * Fills the pom_ price fields for one item in one warehouse. For warehouse kinds other than P,
     * the prices come from cenovnik (with Opcije.cenovnik) or nomen, and a warehouse with
     * PROSCENA=D replaces the purchase price with an average. For kind P, an average selling value
     * from lager is used for both prices, falling back to the newest movement and then to
     * cenovnik. The returned flag is the result of the last lookup that set it, not of the price
     * lookup.
     */
    public static boolean cenaNomen(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla,int aProsRound, int prosjecnaNabavnaRound, boolean prosjecnaNabavnaZaSvaSkladista) {
        CursorTableModel rs = null;
        boolean result = false;
        boolean sklaProscena = false;
        // The fields are reset first, so a missing row leaves zeros instead of the previous item's
        // prices.
        pom_nabavna_cena = 0.0D;
        pom_nabavna_cena1 = 0.0D;
        pom_prodajna_cena = 0.0D;
        pom_prodajna_cenamp = 0.0D;

        pom_minzal = 0.0D;
        pom_maxzal = 0.0D;
        
        // Only kind P takes the lager-average path. Every other kind, including unknown letters,
        // reads the price list or the item.
        if(!aVrstaSkla.equalsIgnoreCase("P")) {
            if (Opcije.cenovnik) {
                // cenovnik is matched on warehouse, year (only with Opcije.viseGodina) and item.
                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                rs = UnosFrame.readTab("cenovnik");
                result = !rs.isEmpty();
                pom_nabavna_cena = result ? rs.getDoubleAtCol("NABCENA") : 0.0D;
                pom_prodajna_cena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;

                // STARACIJENA is read under one Dodatak switch or a WEB_SHOP value of 4.
                if (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
                    pom_prodajna_obrisana_cena = result ? rs.getDoubleAtCol("STARACIJENA") : 0.0D;
                }
                if (Dodatak.trend()) {
                    pom_nabavna_cena1 = result ? rs.getDoubleAtCol("NABCENA1") : 0.0D;
                    pom_prodajna_cenamp = result ? rs.getDoubleAtCol("PRODCENAMP") : 0.0D;
                }
                pom_minzal = result ? rs.getDoubleAtCol("MINZAL") : 0.0D;
                pom_maxzal = result ? rs.getDoubleAtCol("MAXZAL") : 0.0D;
                SystemOut.println("Cena nab CENOVNIK[" + pom_nabavna_cena + "]:");
                SystemOut.println("Cena prod CENOVNIK[" + pom_prodajna_cena + "]:");
            } else {
                UnosFrame.dodajUslov("ID", aNomenid);
                rs = UnosFrame.readTab("nomen");
                result = !rs.isEmpty();
                // The warehouse kind (one letter, either case) picks the selling price column.
                if (aVrstaSkla.matches("[Nn]")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("CENA") : 0.0D;
                }
                if (aVrstaSkla.matches("[VvDd]")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("CENAM") : 0.0D;
                }
                if (aVrstaSkla.matches("[Mm]")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("MALCEN") : 0.0D;
                }
                if (aVrstaSkla.matches("[Qq]")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("MALCEN2") : 0.0D;
                }
                if (aVrstaSkla.matches("[Ww]")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("VELEP2") : 0.0D;
                }
                // On the nomen path the purchase price is always CENA, which is also the selling
                // price for kind N. Kinds with no matching letter leave the selling price at 0.
                pom_nabavna_cena = result ? rs.getDoubleAtCol("CENA") : 0.0D;
                pom_minzal = result ? rs.getDoubleAtCol("MINZAL") : 0.0D;
                pom_maxzal = result ? rs.getDoubleAtCol("MAXZAL") : 0.0D;
                
                SystemOut.println("Cena NOMEN[" + pom_nabavna_cena + "]:");
            }
            
            // skla's PROSCENA decides whether the purchase price is replaced by an average. From
            // here on, result reflects this lookup.
            UnosFrame.dodajUslov("ID", aSklaid);
            rs = UnosFrame.findCol("skla", "PROSCENA");
            result = !rs.isEmpty();

            sklaProscena = result && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            if (sklaProscena) {
                if(prosjecnaNabavnaZaSvaSkladista){
                    // average purchase price over all warehouses of the company that use average pricing
                    ArrayList<Object> params = new ArrayList<>();
                    // Parameter order follows the placeholders: SIFRAP, then GODINA only with
                    // Opcije.viseGodina, then the item, then today as the upper DPO bound.
                    params.add(sifra_preduzeca);                
                    if (Opcije.viseGodina) {
                        params.add(aGodina);
                    }
                    params.add(aNomenid);       
                    params.add(new Date());       

                    String sql = "SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,COALESCE(UK.IZND,PS.IZND)*-1,COALESCE(UK.IZND,PS.IZND)))))"
                        + "- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,COALESCE(UK.IZND,PS.IZND)*-1,COALESCE(UK.IZND,PS.IZND))))))"
                        + "/SUM("
                        + "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,COALESCE(UK.KOL,PS.KOL)*V.KOEF,COALESCE(UK.KOL,PS.KOL)))))"
                        + " -(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,COALESCE(UK.KOL,PS.KOL)*V.KOEF,COALESCE(UK.KOL,PS.KOL)))))"
                        + " ),"+prosjecnaNabavnaRound+"),0.00) NABCEN"
                        + " from promet  as P"
                        + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN ulaz_kupac AS UK ON PS.PROMETID = UK.PROMETID_UL AND PS.RBR=UK.RBR_UL"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " where S.SIFRAP=?"
                        +" AND S.PROSCENA='D' "
                        +(Opcije.viseGodina? " AND GODINA=?" : " ")
                        +" AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'"
                        + " AND PS.NOMENID=?"
                        + " AND ( P.DPO  <= ? ) "
                        + " GROUP BY PS.NOMENID"
                        + " ORDER BY   PS.NOMENID,P.DPO,P.ID ";
                    rs = DataCollector.vratiKursorZa(sql, params);
                    pom_nabavna_cena = !rs.isEmpty()? rs.getDoubleAtCol("NABCEN") : 0.0D;
                } else {
                    // The single-warehouse path reads this item's lager row. Its values feed the
                    // average below.
                    UnosFrame.dodajUslov("SKLAID", aSklaid);
                    if (Opcije.viseGodina) {
                        UnosFrame.dodajUslov("GODINA", aGodina);
                    }
                    UnosFrame.dodajUslov("NOMENID", aNomenid);
                    rs = UnosFrame.readTab("lager");
                    result = !rs.isEmpty();
                }
                
                if(!prosjecnaNabavnaZaSvaSkladista){
                    // The average is (VREDNABUL − VREDNABIZ) / (KOLUL − KOLIZ), only when stock is
                    // positive, else 0. Values 500 in and 200 out over quantities 50 in and 20 out
                    // give 300 / 30 = 10.
                    pom_nabavna_cena = (result && ( rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ") )>0)?NumberUtil.round((rs.getDoubleAtCol("VREDNABUL")-rs.getDoubleAtCol("VREDNABIZ")) / (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),prosjecnaNabavnaRound): 0.0D;
                }
            }
        } else {
            // For kind P, lager's selling values give one average, rounded to aProsRound, that is
            // used for both prices. With no positive stock both end at 0 at this point.
            UnosFrame.dodajUslov("SKLAID", aSklaid);
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", aGodina);
            }
            UnosFrame.dodajUslov("NOMENID", aNomenid);
            rs = UnosFrame.readTab("lager");
            result = !rs.isEmpty();
            pom_prodajna_cena = (result && ( rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ") )>0)?
                    NumberUtil.round((rs.getDoubleAtCol("VREDPRODUL")-rs.getDoubleAtCol("VREDPRODIZ")) / (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),aProsRound): 0.0D;
            pom_nabavna_cena =   (result && ( rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ") )>0)?
                    NumberUtil.round((rs.getDoubleAtCol("VREDPRODUL")-rs.getDoubleAtCol("VREDPRODIZ")) / (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),aProsRound): (Dodatak.falcon()?pom_nabavna_cena:0.0D);
            
            if (pom_prodajna_cena == 0.0D) {
                // fall back to the retail price of the latest movement of the item in this warehouse
	       ArrayList<Object> params = new ArrayList<>();
               // Parameters for the fallback: warehouse, item, and today as the latest DPO. NI and
               // FR movements are skipped, and the newest movement wins by date and then id.
               params.add(aSklaid);
               params.add(aNomenid);      
               params.add(new Date());
                String sql = "SELECT PS.MALCEN from promet  as P"
                    + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID"
                    + " where P.SKLAID=? "
                    + " AND P.VRPROM<>'NI' AND P.VRPROM<>'FR'"
                    + " AND PS.NOMENID=?"
                    + " AND ( P.DPO  <= ? ) "
                    + " ORDER BY P.DPO DESC,P.ID DESC LIMIT 1 ";
                rs = DataCollector.vratiKursorZa(sql, params);
                pom_prodajna_cena = !rs.isEmpty()?rs.getDoubleAtCol("MALCEN") : 0.0D;	
                pom_nabavna_cena = !rs.isEmpty()?rs.getDoubleAtCol("MALCEN") : 0.0D;
            }
            // Last fallback: NABCENA and PRODCENA from the price list.
            if (pom_prodajna_cena == 0.0D) {
                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                rs = UnosFrame.readTab("cenovnik");
                result = !rs.isEmpty();
                pom_nabavna_cena = result ? rs.getDoubleAtCol("NABCENA") : 0.0D;
                pom_prodajna_cena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;
            }
            SystemOut.println("Cena PROSCENA["+pom_nabavna_cena+"]:");
        }
        
        SystemOut.println(">>pom_nabavna_cena["+pom_nabavna_cena+"]");
        SystemOut.println(">>pom_prodajna_cena["+pom_prodajna_cena+"]");
        return result;
    }


    /**
     * Stores a price without an old crossed-out price and discards the boolean result.
     */
    public static void upisCena(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla, double aZalihe, double aProdcena, double aNabcena) {
        upisCena(aNomenid, aSklaid, aGodina, aVrstaSkla, aZalihe, aProdcena, aNabcena, 0.0D);
    }
    
    /**
     * Stores a selling price, and a non-zero purchase price, for an item. With Opcije.cenovnik it
     * writes the cenovnik row for warehouse, year and item. Without it, it updates the nomen
     * column that matches the warehouse kind, only when the item exists. It returns the result of
     * the last write or lookup.
     */
    public static boolean upisCena(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla, double aZalihe, double aProdcena, double aNabcena,double aStaraObrisanaCijena) {
        CursorTableModel rs = null;
        boolean result = false;
        double cenovnikProdcena = 0.0D;
        double prvaCijena = 0.0D;
        double obrisanaCijena = 0.0D;

        UnosFrame.dodajUslov("ID", aSklaid);
        SystemOut.println("upisCena>>>>>>1");
        rs = UnosFrame.readTab("skla");
        result = !rs.isEmpty();
        // On the price-list path, the current row decides between insert and update. Its PRODCENA
        // is kept for the rule that keeps prices while stock is on hand.
        if (Opcije.cenovnik) {
            SystemOut.println("upisCena>>>>>>2");
            UnosFrame.dodajUslov("SKLAID", aSklaid);
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", aGodina);
            }
            UnosFrame.dodajUslov("NOMENID", aNomenid);
            rs = UnosFrame.readTab("cenovnik");
            result = !rs.isEmpty();
            cenovnikProdcena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;
            
            // Under two Dodatak switches or a WEB_SHOP value of 4, the row's PRVACIJENA and
            // current PRODCENA are kept as the first price and the crossed-out price.
            if (Dodatak.x_sport() || Dodatak.tesoro() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
                prvaCijena = result ? rs.getDoubleAtCol("PRVACIJENA") : 0.0D;
                obrisanaCijena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;
            }
            // With no price-list row yet, a new one is stored. NABCENA is written only when
            // aNabcena is non-zero.
            if (!result) {

                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                if (aNabcena != 0.0D) {
                    UnosFrame.dodajUpis("NABCENA", aNabcena);
                }

                UnosFrame.dodajUpis("PRODCENA", aProdcena);
                
                // PRVACIJENA records the first selling price once, when none has been stored.
                if ((Dodatak.x_sport()  || Dodatak.tesoro()|| Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) && prvaCijena == 0.0D) {
                    UnosFrame.dodajUpis("PRVACIJENA", aProdcena);
                }
                
                SystemOut.println("upisCena>>>>>>3");
                        UnosFrame.dodajUpis("SIFKOR", sifra_korisnika);
                        result = UnosFrame.insertTab("cenovnik");
                        SystemOut.println("upisCena>>>>>>6");
                        
            } else if (!Dodatak.pass()) {
                // An existing row is updated unless one Dodatak switch is set. In that case
                // nothing is written and the found-row true is returned.
                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                if (aNabcena != 0.0D) {
                    UnosFrame.dodajUpis("NABCENA", aNabcena);
                }

                // Under one Dodatak switch, warehouses 2, 3 and 4 keep any non-zero stored price.
                // Elsewhere the stored price wins only while stock is on hand: with aZalihe 5 and
                // a stored 12.00, the 12.00 stays.
                if (Dodatak.hermes() && (aSklaid == 2 || aSklaid == 3 || aSklaid == 4)) {
                    UnosFrame.dodajUpis("PRODCENA", cenovnikProdcena == 0 ? aProdcena:cenovnikProdcena);
                } else {                    
                    // with stock on hand the existing price list price is kept
                    UnosFrame.dodajUpis("PRODCENA", (aZalihe == 0 || cenovnikProdcena == 0) ? aProdcena:cenovnikProdcena);
                }
                
                // PRVACIJENA is set only when none was stored.
                if (Dodatak.x_sport() || Dodatak.tesoro() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
                    if(prvaCijena == 0.0D) UnosFrame.dodajUpis("PRVACIJENA", aProdcena);
                    // STARACIJENA takes aStaraObrisanaCijena when it is non-zero, else the
                    // PRODCENA read before this write.
                    UnosFrame.dodajUpis("STARACIJENA", aStaraObrisanaCijena!=0.0?aStaraObrisanaCijena : obrisanaCijena);
                }
                
                SystemOut.println("upisCena>>>>>>4");
                        UnosFrame.dodajUpis("SIFKOR", sifra_korisnika);
                        result = UnosFrame.insertTab("cenovnik");
                        SystemOut.println("upisCena>>>>>>6");
                        
            }

        } else {
            // Without a price list, the nomen row is changed only when it exists. Kinds other than
            // M, N and V write only SIFKOR.
            UnosFrame.dodajUslov("ID", aNomenid);
            rs = UnosFrame.readTab("nomen");
            result = !rs.isEmpty();

            if (result) {
                UnosFrame.dodajUslov("ID", aNomenid);
                // The same columns cenaNomen reads the selling price from: M MALCEN, V CENAM.
                if (aVrstaSkla.equalsIgnoreCase("M")) {
                    UnosFrame.dodajUpis("MALCEN", aProdcena);
                }
                if (aVrstaSkla.equalsIgnoreCase("N")) {
                    UnosFrame.dodajUpis("CENA", aProdcena);
                }
                if (aVrstaSkla.equalsIgnoreCase("V")) {
                    UnosFrame.dodajUpis("CENAM", aProdcena);
                }
                UnosFrame.dodajUpis("SIFKOR", sifra_korisnika);
                result = UnosFrame.insertTab("nomen");
                SystemOut.println("upisCena>>>>>>7");
            }
        }
        return result;
    }

    /**
     * Checks whether a movement of aKol of item aSifran, valued aNabVred at purchase and aVred at
     * sale, may go through for warehouse aSkla. It shows a message to aParent and returns false
     * for a missing warehouse or a shortage of quantity or value, and returns true otherwise. The
     * movement kind is reduced to UL, IZ, PU or PI through table vrsta, and aAkcija "B" reverses
     * it, so a reversed entry is checked as an exit.
     */
    public static boolean lagerKontrola(Component aParent, int aSkla, int aGodina, int aPrs, int aSifran, String aVrprom, Double aKol, Double aNabVred, Double aVred, String aAkcija) {
        boolean flag = false;

        lager_poruka = "";

        String VarOznakaSkla = "";
        double VarKolSkla = 0;
        double VarVredNabSkla = 0;
        double VarVredProdSkla = 0;

        String VarOznakaPrS = "";
        String vrstaStrana = "";
        String vrstaVeza = "";
        double VarKolPrS = 0;
        double VarVredProdPrS = 0;

        boolean VarProsNabCenaSkla = false;
        int VarVeznoSkla = 0;
        int vrstaKoef = 0;

        // The kind is upper-cased before the lookup. A missing vrsta row leaves STRANA and VEZA
        // empty and KOEF 0, so the original kind carries on into the checks below.
        String vrpromw = aVrprom.toUpperCase();
        UnosFrame.dodajUslov("VRSTA", vrpromw);
        CursorTableModel rs = UnosFrame.readTab("vrsta");
        flag = !rs.isEmpty();
        vrstaStrana = !rs.isEmpty() ? rs.getStringAtCol("STRANA") : "";
        vrstaVeza = !rs.isEmpty() ? rs.getStringAtCol("VEZA") : "";
        vrstaKoef = !rs.isEmpty() ? rs.getIntAtCol("KOEF") : 0;

        // Kinds with STRANA F or N do not move stock, so they always pass.
        if (vrstaStrana.equalsIgnoreCase("F") || vrstaStrana.equalsIgnoreCase("N")) {
            return true;
        }

        // A kind on side U without a link counts as entry when KOEF is 1 and as exit otherwise.
        // The side-I rule below does the opposite.
        if (vrstaStrana.equalsIgnoreCase("U") && vrstaVeza.length() == 0) {
            if (vrstaKoef == 1) {
                vrpromw = "UL";
            } else {
                vrpromw = "IZ";
            }
        }

        if (vrstaStrana.equalsIgnoreCase("I") && vrstaVeza.length() == 0) {
            if (vrstaKoef == 1) {
                vrpromw = "IZ";
            } else {
                vrpromw = "UL";
            }
        }
        
        // ------->obrnuta situacija <---------//
        
        if (aAkcija.equalsIgnoreCase("B")) {
            // Reversal swaps entry with exit and transfer-in with transfer-out. Other kinds stay
            // as they are.
            if (vrpromw.equalsIgnoreCase("UL")) {
                    vrpromw = "IZ";
            } else if (vrpromw.equalsIgnoreCase("IZ")) {
                    vrpromw = "UL";
            } else if (vrpromw.equalsIgnoreCase("PU")) {
                    vrpromw = "PI";
            } else if (vrpromw.equalsIgnoreCase("PI")) {
                    vrpromw = "PU";
            }
            
        }
        // Entries cannot run short, so UL passes without reading stock.
        if (vrpromw.equalsIgnoreCase("UL")) {
            return true;
        }

        // A missing main warehouse is reported and fails. A missing transfer warehouse below is
        // reported the same way.
        UnosFrame.dodajUslov("ID", aSkla);
        rs = UnosFrame.readTab("skla");
        flag = !rs.isEmpty();
        if (!flag) {
            SwingUtil.prikaziNeispravanUnos(aParent, "NE POSTOJI  SKLADISTE !");
            return false;
        }
        VarOznakaSkla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        VarProsNabCenaSkla = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) ? true : false;
        VarVeznoSkla = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;

        // The transfer warehouse is read only when aPrs is non-zero. Otherwise its kind stays
        // empty.
        if (aPrs != 0) {
            UnosFrame.dodajUslov("ID", aPrs);
            rs = UnosFrame.readTab("skla");
            flag = !rs.isEmpty();
            if (!flag) {
                SwingUtil.prikaziNeispravanUnos(aParent, "NE POSTOJI PRENOSNO SKLADISTE !");
                return false;
            }
            VarOznakaPrS = rs.getStringAtCol("VRSTA_SKLADISTA");
        }

        // The movement passes without checks unless Opcije.zal_plus is set, either warehouse is
        // kind P, or the main warehouse uses average pricing.
        if (!Opcije.zal_plus && !VarOznakaSkla.equalsIgnoreCase("P") && !VarOznakaPrS.equalsIgnoreCase("P") && !VarProsNabCenaSkla) {
            return true;
        }

        // A transfer-in to a warehouse that has a VEZNOID link passes.
        if ((vrpromw.equalsIgnoreCase("PU") || vrpromw.equalsIgnoreCase("PU"))
                && VarVeznoSkla != 0) {
            return true;
        }

        // For transfers the transfer warehouse's stock is read too. With no lager row its quantity
        // and value stay 0, so any positive quantity fails below.
        if (vrpromw.equalsIgnoreCase("PU") || vrpromw.equalsIgnoreCase("PI")) {
            UnosFrame.dodajUslov("SKLAID", aPrs);
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", aGodina);
            }
            UnosFrame.dodajUslov("NOMENID", aSifran);
            rs = UnosFrame.readTab("lager");

            flag = !rs.isEmpty();
            if (flag) {
                VarKolPrS = rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ");
                VarVredProdPrS = rs.getDoubleAtCol("VREDPRODUL") - rs.getDoubleAtCol("VREDPRODIZ");
            }
        }
        // The main warehouse's lager row gives the quantity, purchase-value and selling-value
        // balances. They stay 0 when there is no row.
        UnosFrame.dodajUslov("SKLAID", aSkla);
        if (Opcije.viseGodina) {
            UnosFrame.dodajUslov("GODINA", aGodina);
        }
        UnosFrame.dodajUslov("NOMENID", aSifran);
        rs = UnosFrame.readTab("lager");
        flag = !rs.isEmpty();

        if (flag) {
            // Balances are rounded to 3 decimals here and compared at 2 decimals below. Asking
            // 5.004 against a balance of 5.00 passes, while 5.01 fails.
            VarKolSkla = NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3);
            VarVredNabSkla = NumberUtil.round(rs.getDoubleAtCol("VREDNABUL") - rs.getDoubleAtCol("VREDNABIZ"), 3);
            VarVredProdSkla = NumberUtil.round(rs.getDoubleAtCol("VREDPRODUL") - rs.getDoubleAtCol("VREDPRODIZ"), 3);
        }

        // Exits check quantity first, then selling value for a P warehouse, then purchase value
        // for an average-priced one. The first shortage shows its message and returns false.
        if (vrpromw.equalsIgnoreCase("PI") || vrpromw.equalsIgnoreCase("IZ")) {
            if (NumberUtil.round(aKol, 2) > NumberUtil.round(VarKolSkla, 2)) {
                SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu količinu za izlaz !");
                return false;
            }

            if (VarOznakaSkla.equalsIgnoreCase("P")) {

                if (NumberUtil.round(aVred, 2) > NumberUtil.round(VarVredProdSkla, 2)) {
                    SystemOut.println("----------->><>>>aVred=" + aVred + "------------>>>>>VarVredProdSkla=" + VarVredProdSkla);
                    SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu vrednost za izlaz !");
                    return false;
                }
            }

            if (VarProsNabCenaSkla) {
                if (NumberUtil.round(aNabVred, 2) > NumberUtil.round(VarVredNabSkla, 2)) {
                    SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu vrednost za izlaz !");
                    return false;
                }
            }
        }

        // A transfer-in checks the transfer warehouse's quantity. For a P main warehouse it also
        // compares aNabVred, without rounding, with the transfer warehouse's selling value.
        if (vrpromw.equalsIgnoreCase("PU")) {
            if (NumberUtil.round(aKol, 2) > NumberUtil.round(VarKolPrS, 2)) {
                SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu količinu na prenosnom skladištu !");
                return false;
            }
            if (VarOznakaSkla.equalsIgnoreCase("P")) {
                if (aNabVred > (VarVredProdPrS)) {
                    SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu vrednost  za izlaz !");
                    return false;
                }
            }
        }

        // Reaching this line means no shortage was found.
        return true;
    }

    /**
     * Cost of product aProizvodId in phase aFazaId, with explicit rounding for the average. For
     * each sastav row it calls cenaNomen for the component and adds KOL × pom_prodajna_cena, then
     * rounds the sum to 3 decimals. For example, 2 × 1.50 + 0.5 × 4.00 gives 5.000.
     */
    public static double cenaKostanjaProizvoda(int aProizvodId, int aFazaId, int aSklaid, int aGodina, String aVrstaSkladista, int aProsRound) {
        CursorTableModel rs;
        double pom_cena_kostanja = 0;

        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
        UnosFrame.dodajUslov("PROIZVODID", aProizvodId);
        UnosFrame.dodajUslov("FAZAID", aFazaId);
        rs = UnosFrame.readTab("sastav");
        for (int i = 0; i < rs.getRowCount(); i++) {
            cenaNomen(rs.getIntAtCol(i, "NOMENID"), aSklaid, aGodina, aVrstaSkladista, aProsRound);
            // pom_prodajna_cena must be read right after cenaNomen, before any other price call
            // replaces it. Which column it holds depends on aVrstaSkladista.
            pom_cena_kostanja += rs.getDoubleAtCol(i, "KOL") * pom_prodajna_cena;
        }
        return NumberUtil.round(pom_cena_kostanja, 3);
    }

    /**
     * Same cost sum, with cenaNomen choosing its default rounding.
     */
    public static double cenaKostanjaProizvoda(int aProizvodId, int aFazaId, int aSklaid, int aGodina, String aVrstaSkladista) {
        CursorTableModel rs;
        double pom_cena_kostanja = 0;

        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
        UnosFrame.dodajUslov("PROIZVODID", aProizvodId);
        UnosFrame.dodajUslov("FAZAID", aFazaId);
        rs = UnosFrame.readTab("sastav");
        for (int i = 0; i < rs.getRowCount(); i++) {
            cenaNomen(rs.getIntAtCol(i, "NOMENID"), aSklaid, aGodina, aVrstaSkladista);
            pom_cena_kostanja += rs.getDoubleAtCol(i, "KOL") * pom_prodajna_cena;
        }
        return NumberUtil.round(pom_cena_kostanja, 3);
    }

    /**
     * The SHA-256 digest (Base64) of the eRecept service password, written to erecept in its
     * place; null stays null.
     */
    public static String ereceptSazetakSifre(String korisnikSifra) {
        // The UTF-8 bytes are hashed, so the same text gives the same digest on every platform.
        // SHA-256 is required on every Java platform, so the catch branch should not be reached.
        try {
            return korisnikSifra == null ? null : Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(korisnikSifra.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Sends an erecept_lista_recepata SOAP call to ereceptSoapServisRecept with the user name,
     * password and prescription PIN; the patient and prescription id fields are left empty. It
     * returns a one-row table of prescription fields cut out of the reply body's text. A failure
     * before the table exists gives null; a later failure gives the table without rows.
     */
    public static CursorTableModel ereceptListaRecepata(String korisnikIme, String korisnikSifra, String receptPin, String ereceptSoapServisRecept) {

        CursorTableModel cursorRecept = null;

        try {
            SystemOut.println("Soap***********");

            // The request is built with the standard SAAJ classes, javax.xml.soap.
            MessageFactory mf = MessageFactory.newInstance();
            SOAPMessage requestMessage = mf.createMessage();

            //Object for message parts
            SOAPPart soapPart = requestMessage.getSOAPPart();
            SOAPEnvelope envelope = soapPart.getEnvelope();

            //atributi
            envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            // The xsi, xsd and rpc prefixes are declared on the envelope so the operation and the
            // typed arguments can use them.
            envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.setAttribute("xmlns:rpc", "http://rpc.zdravstvo.na_svr");

            SOAPBody body = envelope.getBody();

            SOAPBodyElement bodyElement = body.addBodyElement(envelope.createName("rpc:erecept_lista_recepata"));
            // The encoding style is set on the operation element, and each argument is typed
            // xsd:string.
            bodyElement.addAttribute(envelope.createName("SOAP-ENV:encodingStyle"), "http://schemas.xmlsoap.org/soap/encoding");

            //odredjeni parametri
            SOAPElement username = bodyElement.addChildElement(envelope.createName("korisnik_ime"));
            username.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            username.addTextNode(korisnikIme);

            // Arguments must keep this order and these names, since the service reads them by
            // element name.
            SOAPElement password = bodyElement.addChildElement(envelope.createName("korisnik_sifra"));
            password.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            password.addTextNode(korisnikSifra);

            SOAPElement pacijent_uid = bodyElement.addChildElement(envelope.createName("pacijent_uid"));
            pacijent_uid.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            pacijent_uid.addTextNode("");

            SOAPElement pacijent_identifikator = bodyElement.addChildElement(envelope.createName("pacijent_identifikator"));
            pacijent_identifikator.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            pacijent_identifikator.addTextNode("");

            SOAPElement pacijent_identifikator_vrsta = bodyElement.addChildElement(envelope.createName("pacijent_identifikator_vrsta"));
            pacijent_identifikator_vrsta.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            pacijent_identifikator_vrsta.addTextNode("");


            SOAPElement recept_uid = bodyElement.addChildElement(envelope.createName("recept_uid"));
            recept_uid.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            recept_uid.addTextNode("");

            SOAPElement refParte = bodyElement.addChildElement(envelope.createName("recept_pin"));
            refParte.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            refParte.addTextNode(receptPin);

            SOAPConnectionFactory soapFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection con = soapFactory.createConnection();

            // A blocking call. The connection is closed right after it, and the reply stays
            // usable.
            SOAPMessage responseMesssage = con.call(requestMessage, ereceptSoapServisRecept);
            con.close();

            // The parsing below expects the body text itself to contain tag markup around each
            // value.
            String soapText = responseMesssage.getSOAPBody().getTextContent();
            // The column order here must match the order in which values are added below.
            Vector<String> kolone = new Vector<String>();
            kolone.add("recept_uid");
            kolone.add("recept_pin");
            kolone.add("recept_broj");
            kolone.add("recept_datum_unosa");
            kolone.add("recept_datum_dostupnosti");
            kolone.add("recept_datum_vazenja");
            kolone.add("recept_datum_izdavanja");
            kolone.add("recept_datum_ponistenja");
            kolone.add("ljekar_uid");
            kolone.add("ustanova_uid");
            kolone.add("pacijent_uid");
            kolone.add("pacijent_identifikator");
            kolone.add("pacijent_identifikator_vrsta");
            kolone.add("pacijent_ime");
            kolone.add("proizvod_id_propisan");
            kolone.add("proizvod_naziv_propisan");
            kolone.add("proizvod_kolicina_propisan");
            kolone.add("proizvod_nacin_upotrebe");
            kolone.add("zabrana_zamjene_lijeka");
            kolone.add("model_placanja");
            kolone.add("dijagnoza");
            kolone.add("param_o_01");
            kolone.add("param_o_02");
            kolone.add("param_o_03");
            kolone.add("param_o_04");
            kolone.add("param_o_05");
            kolone.add("param_o_07");
            kolone.add("param_o_08");
            kolone.add("param_o_09");
            kolone.add("param_o_10");
            kolone.add("param_o_11");
            kolone.add("param_o_12");
            kolone.add("ljekar_ime");
            kolone.add("ustanova_naziv");
            kolone.add("dijagnoza_naziv");
            kolone.add("model_placanja_naziv");
            // The table is built before parsing, so a parse failure returns it without rows
            // instead of null.
            cursorRecept = new CursorTableModel(kolone);

            kolone = new Vector<>();
            // Each value is the text after the first '>' that follows the first occurrence of its
            // name, up to the first '<' after that name. For "<recept_broj>17</recept_broj>" that
            // gives 17. A name that is a prefix of another, such as dijagnoza, is matched at its
            // first occurrence.
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_uid")) + 1, soapText.indexOf("<", soapText.indexOf("recept_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_pin")) + 1, soapText.indexOf("<", soapText.indexOf("recept_pin"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_broj")) + 1, soapText.indexOf("<", soapText.indexOf("recept_broj"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_unosa")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_unosa"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_dostupnosti")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_dostupnosti"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_vazenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_vazenja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_izdavanja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_izdavanja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_ponistenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_ponistenja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ljekar_uid")) + 1, soapText.indexOf("<", soapText.indexOf("ljekar_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ustanova_uid")) + 1, soapText.indexOf("<", soapText.indexOf("ustanova_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_uid")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator_vrsta")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator_vrsta"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_ime")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_ime"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_id_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_id_propisan"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_naziv_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_naziv_propisan"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_kolicina_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_kolicina_propisan"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_nacin_upotrebe")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_nacin_upotrebe"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("zabrana_zamjene_lijeka")) + 1, soapText.indexOf("<", soapText.indexOf("zabrana_zamjene_lijeka"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("model_placanja")) + 1, soapText.indexOf("<", soapText.indexOf("model_placanja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("dijagnoza")) + 1, soapText.indexOf("<", soapText.indexOf("dijagnoza"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_01")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_01"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_02")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_02"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_03")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_03"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_04")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_04"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_05")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_05"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_07")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_07"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_08")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_08"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_09")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_09"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_10")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_10"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_11")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_11"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_12")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_12"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ljekar_ime")) + 1, soapText.indexOf("<", soapText.indexOf("ljekar_ime"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ustanova_naziv")) + 1, soapText.indexOf("<", soapText.indexOf("ustanova_naziv"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("dijagnoza_naziv")) + 1, soapText.indexOf("<", soapText.indexOf("dijagnoza_naziv"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("model_placanja_naziv")) + 1, soapText.indexOf("<", soapText.indexOf("model_placanja_naziv"))));
            // Exactly one row is added per call, even when the reply lists several prescriptions.
            cursorRecept.addRow(kolone);
        } catch (Exception e) {
            SystemOut.println("Soap Exception" + e);
        }
        return cursorRecept;
    }

    /**
     * Sends an erecept_lista_proizvoda call filtered by product uid, ATC code and change date,
     * with the other filters empty. It prints the whole reply to standard output and returns one
     * table row per item block found in the reply text. A failure gives null or a partly filled
     * table.
     */
    public static CursorTableModel
            ereceptListaProizvoda(String korisnikIme, String korisnikSifra, String proizvodUid, String proizvodAtc, String datumIzmjene, String ereceptSoapServisRecept) {
        CursorTableModel cursorRecept = null;
        try {
            SystemOut.println("Soap***********");
            // The request follows the same layout as ereceptListaRecepata, with the operation name
            // and filters changed.
            SOAPMessage requestMessage = MessageFactory.newInstance().createMessage();
            SOAPEnvelope soapEnvelope = requestMessage.getSOAPPart().getEnvelope();
            soapEnvelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            soapEnvelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            soapEnvelope.setAttribute("xmlns:rpc", "http://rpc.zdravstvo.na_svr");

            SOAPBody soapBody = soapEnvelope.getBody();
            SOAPBodyElement soapBodyElement = soapBody.addBodyElement(soapEnvelope.createName("rpc:erecept_lista_proizvoda"));
            soapBodyElement.addAttribute(soapEnvelope.createName("SOAP-ENV:encodingStyle"), "http://schemas.xmlsoap.org/soap/encoding");
            SOAPElement soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("korisnik_ime"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikIme);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("korisnik_sifra"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikSifra);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodUid);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_naziv"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_vrsta"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_inn"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_atc"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodAtc);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvodjac_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("datum_izmjene"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(datumIzmjene);

            // The request carries the user's password, so it is not printed

            //Send SOAP Message to SOAP Server
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection con = soapConnectionFactory.createConnection();
            SOAPMessage responseMesssage = con.call(requestMessage, ereceptSoapServisRecept);
            con.close();

            //Print the response message
            SystemOut.println("\n\nResponse Message:");
            // The reply is written to standard output as received.
            responseMesssage.writeTo(System.out);

            //Read contents from response message
            int broj = 0;
            // Seven columns, in the same order as the values read in the loop.
            Vector<String> kolone = new Vector<String>();
            kolone.add("proizvod_uid");
            kolone.add("proizvod_naziv");
            kolone.add("kvantitativni_sastav_orginalnog_pakovanja");
            kolone.add("proizvod_oblik_naziv");
            kolone.add("proizvodjac_naziv");
            kolone.add("proizvod_atc");
            kolone.add("fond_sifra");
            cursorRecept = new CursorTableModel(kolone);
            SystemOut.println("broj--soapText1-----" + broj);
            // The text is searched from offset broj, so each pass reads the fields that follow the
            // current item.
            String soapText = responseMesssage.getSOAPBody().getTextContent();
            SystemOut.println("broj--soapText1-----" + broj);
            // broj starts at 0 and then moves to the next "<item>" after it. indexOf returns -1
            // when none is left, which ends the loop. A reply with three complete item blocks
            // gives three rows.
            while (broj > -1) {
                SystemOut.println("broj-------" + broj);
                Vector<String> red = new Vector<String>();
                // Each field is cut between the '>' and the '<' that follow its name after offset
                // broj.
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_uid", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_uid", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_naziv", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_naziv", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("kvantitativni_sastav_orginalnog_pakovanja", broj)) + 1, soapText.indexOf("<", soapText.indexOf("kvantitativni_sastav_orginalnog_pakovanja", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_oblik_naziv", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_oblik_naziv", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvodjac_naziv", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvodjac_naziv", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_atc", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_atc", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("fond_sifra", broj)) + 1, soapText.indexOf("<", soapText.indexOf("fond_sifra", broj))));
                cursorRecept.addRow(red);
                broj = soapText.indexOf("<item>", broj + 1);
            }
        } catch (Exception e) {
            SystemOut.println("Soap Exception" + e);
        }
        return cursorRecept;
    }

    /**
     * Sends erecept_izdaj_recept for the given institution, prescription uid and PIN, product and
     * quantity, plus param_o_06 and param_o_07 from the caller. It returns a table that is either
     * empty or holds one row of dates, patient data and the prescribed product. Service errors and
     * exceptions are shown to the user in a dialog.
     */
    public static CursorTableModel ereceptIzdajRecept(String korisnikIme, String korisnikSifra, String ustanovaUid, String receptUid,
                                                      String receptPin, String proizvodUid, String proizvodKolicina, String paramO6, String paramO7,
                                                      String ereceptSoapServisRecept) {
        CursorTableModel cursorRecept = null;
        Vector<String> kolone = new Vector<String>();
        kolone.add("recept_datum_unosa");
        kolone.add("recept_datum_dostupnosti");
        kolone.add("recept_datum_vazenja");
        kolone.add("recept_datum_izdavanja");
        kolone.add("recept_datum_ponistenja");
        kolone.add("pacijent_uid");
        kolone.add("pacijent_identifikator");
        kolone.add("pacijent_identifikator_vrsta");
        kolone.add("pacijent_ime");
        kolone.add("proizvod_id_propisan");
        kolone.add("proizvod_naziv_propisan");
        kolone.add("zabrana_zamjene_lijeka");
        // The table is built before the call, so callers get a non-null result even when the call
        // fails.
        cursorRecept = new CursorTableModel(kolone);
        try {
            SystemOut.println("Soap***********");
            // The request uses the same envelope layout as the other prescription calls. The
            // patient fields and the pharmacist note are sent empty.
            SOAPMessage requestMessage = MessageFactory.newInstance().createMessage();

            SOAPEnvelope soapEnvelope = requestMessage.getSOAPPart().getEnvelope();
            soapEnvelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            soapEnvelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            soapEnvelope.setAttribute("xmlns:rpc", "http://rpc.zdravstvo.na_svr");

            SOAPBody soapBody = soapEnvelope.getBody();
            SOAPBodyElement soapBodyElementErecept = soapBody.addBodyElement(soapEnvelope.createName("rpc:erecept_izdaj_recept"));
            soapBodyElementErecept.addAttribute(soapEnvelope.createName("SOAP-ENV:encodingStyle"), "http://schemas.xmlsoap.org/soap/encoding");
            SOAPElement soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("korisnik_ime"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikIme);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("korisnik_sifra"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikSifra);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("ustanova_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(ustanovaUid);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("recept_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(receptUid);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("recept_pin"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(receptPin);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("pacijent_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("pacijent_identifikator"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("pacijent_identifikator_vrsta"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("proizvod_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodUid);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("proizvod_kolicina"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodKolicina);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("napomena_farmaceuta"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("param_o_06"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(paramO6);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("param_o_07"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(paramO7);

            // The request carries the user's password and the prescription PIN, so it is not printed

            //Send SOAP Message to SOAP Server
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection con = soapConnectionFactory.createConnection();
            // A blocking call, closed right after the reply arrives.
            SOAPMessage responseMesssage = con.call(requestMessage, ereceptSoapServisRecept);
            con.close();

            //Read contents from response message
            String soapText = responseMesssage.getSOAPBody().getTextContent();
            // A reply without recept_datum_unosa is treated as an error. Its whole text is shown,
            // and the table is returned without rows.
            if (soapText.indexOf("recept_datum_unosa")<0)
                SwingUtil.prikaziNeispravanUnos(null, "Greška: " + soapText); 
            else {
            Vector<String> red = new Vector<String>();
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_unosa")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_unosa"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_dostupnosti")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_dostupnosti"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_vazenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_vazenja"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_izdavanja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_izdavanja"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_ponistenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_ponistenja"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_uid")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_uid"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator_vrsta")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator_vrsta"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_ime")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_ime"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_id_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_id_propisan"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_naziv_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_naziv_propisan"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("zabrana_zamjene_lijeka")) + 1, soapText.indexOf("<", soapText.indexOf("zabrana_zamjene_lijeka"))));
            cursorRecept.addRow(red);
            }
        } catch (Exception e) {
            SystemOut.println("Soap Exception" + e);
            // Exceptions are both logged and shown to the user.
            SwingUtil.prikaziNeispravanUnos(null, "Greška: " + e);
        }
        return cursorRecept;
    }

 
    /**
     * Finds the lowest number that follows a used one. It takes the smallest DOK+1 over numbers
     * used in promet or held in kontrola by other computers, where DOK+1 is itself used by
     * neither. It gives 1 when no number is used. With used numbers 1, 2 and 4 the result is 3;
     * with 2 and 3 it is 4, because 1 is never considered.
     */
    public static int prviSlobodanBroj(int godina, int sklaid, String vrprom, int prsid) {
    // With TRIGEMA on, numbering ignores the warehouse, except for NI. kontrola rows of this
    // computer (SIFKOR = computername) do not block a number.
    String sqlSlobodanBroj = "SELECT IF(MIN(T.DOK+1) IS NULL, 1, MIN(T.DOK+1)) AS DOK " +
            " FROM (SELECT DOK FROM promet WHERE 1=1 " + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=? " + "UNION " + "SELECT DOK FROM kontrola WHERE 1=1"
            + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=? AND SIFKOR<>?)T "
            + "WHERE (DOK+1) NOT IN (SELECT DOK FROM promet WHERE 1=1 "
            + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=?) "
            + "AND (DOK+1) NOT IN (SELECT DOK FROM kontrola WHERE 1=1"
            + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=? AND SIFKOR<>?) ";
    // The parameter group repeats four times, once per sub-select, in placeholder order: SKLAID
    // when the warehouse filter is present, GODINA with Opcije.viseGodina, VRPROM, PRSID. Both
    // kontrola selects add computername.
    ArrayList<Object> paramsSlobBroj = new ArrayList<>();
    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);

    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);
    paramsSlobBroj.add(computername);

    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);

    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);
    paramsSlobBroj.add(computername);
    // The warehouse test here must match the SQL above, or the placeholders shift.
    CursorTableModel ctSlobBroj = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
    // MIN over no rows is NULL, which the IF turns into 1, so a result row is always present.
    return ctSlobBroj.getIntAtCol("DOK");
}

    /**
     * Passes year 0, which matters only when Opcije.viseGodina adds the GODINA condition.
     */
    public static int prviSlobodanBroj(int sklaid, String vrprom, int prsid) {
        return prviSlobodanBroj(0, sklaid, vrprom, prsid);

    }

    /**
     * Uses PRSID 0 for documents without a transfer warehouse.
     */
    public static int prviSlobodanBroj(int sklaid, String vrprom) {
        return prviSlobodanBroj(0, sklaid, vrprom, 0);

    }

    /**
     * Changes a date column of a stored document after the user confirms. When aSlogPronadjen is
     * false the new date is returned and nothing is written. When the dates differ and the user
     * declines, focus goes back to aComponent and the old date is returned. aParams must hold
     * SKLAID, GODINA (with Opcije.viseGodina), VRPROM, DOK and optionally PRSID.
     */
    public static Date izmjeniDatum(boolean aSlogPronadjen, Component aComponent, Date aStariDatum, Date aNoviDatum, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        Date povratniDatum = aNoviDatum;
        Date stariDatum = aStariDatum;
        Date noviDatum = aNoviDatum;

        // For a stored document the old date is returned unless the change is confirmed and
        // written.
        if (aSlogPronadjen) {
            povratniDatum = aStariDatum;
            stariDatum = aStariDatum;
        }

        if (aSlogPronadjen) {
            // Equal dates return the old date without asking.
            if (stariDatum.compareTo(noviDatum) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da zelite " + Nazivi.promjenu(false) + " datuma " + Util.formatDate(stariDatum) + " na " + Util.formatDate(noviDatum) + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniDatum = stariDatum;
                    noviDatum = stariDatum;
                    return povratniDatum;
                }

                // PRSID is added to the WHERE clause only when aParams holds one item more than
                // the base conditions: 5 with years, 4 without.
                IzmjenaPoljaZaDokument.izmjeniPolje(new Date(noviDatum.getTime()), aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                // For predrac the same date is also written to DPOR, with the same conditions.
                if (aNazivTabele.equalsIgnoreCase("predrac")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Date(noviDatum.getTime()), aNazivTabele, "DPOR", " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                }
                povratniDatum = noviDatum;
                stariDatum = noviDatum;
            }
        }

        return povratniDatum;
    }

    /**
     * Same flow as izmjeniDatum for a string column. compareTo decides whether the values differ,
     * so case and spaces count.
     */
    public static String izmjeniString(boolean aSlogPronadjen, Component aComponent, String aStariString, String aNoviString, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        String povratniString = aNoviString;
        String stariString = aStariString;
        String noviString = aNoviString;

        if (aSlogPronadjen) {
            povratniString = aStariString;
            stariString = aStariString;
        }

        if (aSlogPronadjen) {
            // Identical strings return the old value without asking or writing.
            if (stariString.compareTo(noviString) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da \u017eelite " + Nazivi.promjenu(false) + " vrijednosti " + stariString + " na " + noviString + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniString = stariString;
                    noviString = stariString;
                    return povratniString;
                }
                IzmjenaPoljaZaDokument.izmjeniPolje(noviString, aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                povratniString = noviString;
                stariString = noviString;
            }
        }

        return povratniString;
    }

    /**
     * Same flow for an int column. A non-zero aId is written instead of aNoviInteger, while
     * aNoviInteger is still what gets returned.
     */
    public static int izmjeniInteger(boolean aSlogPronadjen, Component aComponent, int aStariInteger, int aNoviInteger, int aId, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        int povratniInteger = aNoviInteger;
        int stariInteger = aStariInteger;
        int noviInteger = aNoviInteger;

        if (aSlogPronadjen) {
            povratniInteger = aStariInteger;
            stariInteger = aStariInteger;
        }

        if (aSlogPronadjen) {
            if (stariInteger != noviInteger) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da \u017eelite " + Nazivi.promjenu(false) + " vrijednosti " + stariInteger + " na " + noviInteger + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniInteger = stariInteger;
                    noviInteger = stariInteger;
                    return povratniInteger;
                }
                // The PRSID rule matches izmjeniDatum: one extra parameter adds the condition.
                IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(aId != 0 ? aId : noviInteger), aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                povratniInteger = noviInteger;
                stariInteger = noviInteger;
            }
        }

        return povratniInteger;
    }

    /**
     * Same flow for a double column. Exact inequality decides whether to ask, so 0.1 + 0.2 against
     * 0.3 counts as a change.
     */
    public static double izmjeniDouble(boolean aSlogPronadjen, Component aComponent, double aStariDouble, double aNoviDouble, String aNazivTabele, String aKolonaPolja, ArrayList<Object> aParams) {
        double povratniDouble = aNoviDouble;
        double stariDouble = aStariDouble;
        double noviDouble = aNoviDouble;

        if (aSlogPronadjen) {
            povratniDouble = aStariDouble;
            stariDouble = aStariDouble;
        }

        if (aSlogPronadjen) {
            // The values shown in the question are printed with Java's default double text.
            if (stariDouble != noviDouble) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(aComponent, "Da li ste sigurni da \u017eelite " + Nazivi.promjenu(false) + " vrijednosti " + stariDouble + " na " + noviDouble + " za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    aComponent.requestFocus();
                    povratniDouble = stariDouble;
                    noviDouble = stariDouble;
                    return povratniDouble;
                }
                IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(noviDouble), aNazivTabele, aKolonaPolja, " where SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? AND  DOK=? " + (Opcije.viseGodina && aParams.size() == 5 ? " AND  PRSID=?" : (!Opcije.viseGodina && aParams.size() == 4 ? " AND  PRSID=?" : "")), aParams);
                povratniDouble = noviDouble;
                stariDouble = noviDouble;
            }
        }

        return povratniDouble;
    }

    /**
     * Drops the last character. null and "" come back unchanged, and "abc" gives "ab".
     */
    public static String izbrisiPoslednjiKarakter(String s) {
        return Optional.ofNullable(s)
                .filter((str) -> str.length() != 0)
                .map((str) -> str.substring(0, str.length() - 1)).orElse(s);
    }

    /**
     * Works out the contract conditions (discounts, margins, prices and limits) for a buyer,
     * a warehouse, an article and a document date.
     * The list holds, in order: rounding flag, contracted discount, contracted price,
     * action discount, limited quantity and sold quantity.
     */
public static ArrayList<Double> uslovKupca(int aSklaId, int aKomtId, int aNomenId, Date datumDokumenta) {
        SystemOut.println("USLOVI KUPACA!");
        // All six values start at 0. This list is returned unchanged when the warehouse, buyer or
        // item id is 0.
        double[] niz = {0d, 0d, 0d, 0d, 0d,0d};
        List<Double> listaUslova = DoubleStream.of(niz).boxed().collect(Collectors.toList());
        
        if (!(aSklaId == 0 || aKomtId == 0 || aNomenId == 0)) {

            // Parameters follow the joins in order. First come buyer id, date and date for each of
            // the five buyer joins (item, brand, group, subgroup, OPISN). Then two dates for each
            // of the five general action joins.
            ArrayList<Object> params = new ArrayList<>();

            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//KP
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//B
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//G
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//GP
            
            params.add(aKomtId);
            params.add(datumDokumenta);
            params.add(datumDokumenta);//GPO
            
            // Action joins take only the two dates, because their KOMTID is fixed at 0 in the SQL.
            params.add(datumDokumenta);//AKP
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AB
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AG
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AGP
            params.add(datumDokumenta);
            
            params.add(datumDokumenta);//AGPO
            params.add(datumDokumenta);
            
            // The WHERE part takes SKLAID, GODINA only with Opcije.viseGodina, then the item id.
            params.add(aSklaId);
            if(Opcije.viseGodina)
            params.add(godina_preduzeca);
            params.add(aNomenId);

            // Each value comes from the most specific matching rule: the item's own row, then
            // brand with group, subgroup and OPISN, then brand with group and subgroup, brand with
            // group, and brand alone. Buyer rows give the discount, margins, price and rounding;
            // rows with KOMTID 0 give the action discount, quantity and period. A rule with
            // DATUM_OD 0001-01-01 applies on any date.
            String sql_uslovi = "SELECT "
            + " KA.CIJENA AS CIJENA, "
            + "COALESCE(KA.PROCENAT,"
                + "COALESCE(KBGPO.PROCENAT,"
                    + "COALESCE(KBGP.PROCENAT,"
                        + "COALESCE(KBG.PROCENAT,"
                            + "COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, "
            + "COALESCE(KA.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                    + "COALESCE(KBGPO.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                            + "COALESCE(KBGP.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                                    + "COALESCE(KBG.MARZA_ODNOS_PROSJECNA_NABAVNA,"
                                            + "COALESCE(KB.MARZA_ODNOS_PROSJECNA_NABAVNA,0),0),0),0))MARZA_ODNOS_PROSJECNA_NABAVNA, "
            + "COALESCE(KA.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                    + "COALESCE(KBGPO.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                            + "COALESCE(KBGP.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                                    + "COALESCE(KBG.MARZA_ODNOS_POSLEDANJA_NABAVNA,"
                                            + "COALESCE(KB.MARZA_ODNOS_POSLEDANJA_NABAVNA,0),0),0),0))MARZA_ODNOS_POSLEDANJA_NABAVNA, "
            + "COALESCE(KA.ZAOKRUZIVANJE,"
            + "COALESCE(KBGPO.ZAOKRUZIVANJE,"
            + "COALESCE(KBGP.ZAOKRUZIVANJE,"
            + "COALESCE(KBG.ZAOKRUZIVANJE,"
            + "COALESCE(KB.ZAOKRUZIVANJE,"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'))ZAOKRUZIVANJE, "
            + "COALESCE(AKA.PROCENAT,"
                + "COALESCE(AKBGPO.PROCENAT,"
                    + "COALESCE(AKBGP.PROCENAT,"
                        + "COALESCE(AKBG.PROCENAT,"
                            + "COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT, "
            + "COALESCE(AKA.KOLICINA,"
                    + "COALESCE(AKBGPO.KOLICINA,"
                            + "COALESCE(AKBGP.KOLICINA,"
                                    + "COALESCE(AKBG.KOLICINA,"
                                            + "COALESCE(AKB.KOLICINA,0),0),0),0))KOLICINA, "
            + "COALESCE(AKA.DATUM_OD,"
                    + "COALESCE(AKBGPO.DATUM_OD,"
                            + "COALESCE(AKBGP.DATUM_OD,"
                                    + "COALESCE(AKBG.DATUM_OD,"
                                            + "COALESCE(AKB.DATUM_OD,'0001-01-01'),'0001-01-01'),'0001-01-01'),'0001-01-01'))DATUM_OD, "
            + "COALESCE(AKA.DATUM_DO,"
                    + "COALESCE(AKBGPO.DATUM_DO,"
                            + "COALESCE(AKBGP.DATUM_DO,"
                                    + "COALESCE(AKBG.DATUM_DO,"
                                            + "COALESCE(AKB.DATUM_DO,'0001-01-01'),'0001-01-01'),'0001-01-01'),'0001-01-01'))DATUM_DO, "
            + "COALESCE(AKA.DATUM_KOLICINE,"
                    + "COALESCE(AKBGPO.DATUM_KOLICINE,"
                            + "COALESCE(AKBGP.DATUM_KOLICINE,"
                                    + "COALESCE(AKBG.DATUM_KOLICINE,"
                                            + "COALESCE(AKB.DATUM_KOLICINE,0),0),0),0))DATUM_KOLICINE, "
            + "COALESCE(AKA.ZAOKRUZIVANJE,"
            + "COALESCE(AKBGPO.ZAOKRUZIVANJE,"
            + "COALESCE(AKBGP.ZAOKRUZIVANJE,"
            + "COALESCE(AKBG.ZAOKRUZIVANJE,"
            + "COALESCE(AKB.ZAOKRUZIVANJE,"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'),"
            + "'###.##'))ZAOKRUZIVANJE_AKC_RABAT "
            + "FROM cenovnik C "
            + " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
            + " LEFT OUTER JOIN komt_rabat KA ON "
            + " KA.SKLAID=C.SKLAID AND KA.KOMTID=? AND "
            + " N.ID=KA.NOMENID AND "
                + "(KA.DATUM_OD='0001-01-01 00:00:00' OR (KA.DATUM_OD<=? AND KA.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KB ON "
            + " KB.SKLAID=C.SKLAID AND KB.KOMTID=? AND N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 AND "
                + "(KB.DATUM_OD='0001-01-01 00:00:00' OR (KB.DATUM_OD<=? AND KB.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KBG ON "
            + " KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? AND "
            + " N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 AND "
                + "(KBG.DATUM_OD='0001-01-01 00:00:00' OR (KBG.DATUM_OD<=? AND KBG.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KBGP ON "
            + " KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=? AND "
            + " N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 AND "
                + "(KBGP.DATUM_OD='0001-01-01 00:00:00' OR (KBGP.DATUM_OD<=? AND KBGP.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat KBGPO ON "
            + " KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? AND "
            + " N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 AND "
                + "(KBGPO.DATUM_OD='0001-01-01 00:00:00' OR (KBGPO.DATUM_OD<=? AND KBGPO.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKA ON "
            + " AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0 "
            + " AND  N.ID=AKA.NOMENID AND "
                + "(AKA.DATUM_OD='0001-01-01 00:00:00' OR (AKA.DATUM_OD<=? AND AKA.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKB ON "
            + " AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0 "
            + " AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 AND "
                + "(AKB.DATUM_OD='0001-01-01 00:00:00' OR (AKB.DATUM_OD<=? AND AKB.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKBG ON "
            + " AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND "
            + " N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 AND "
                + "(AKBG.DATUM_OD='0001-01-01 00:00:00' OR (AKBG.DATUM_OD<=? AND AKBG.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKBGP ON "
            + " AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0 "
            + " AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 AND "
                + "(AKBGP.DATUM_OD='0001-01-01 00:00:00' OR (AKBGP.DATUM_OD<=? AND AKBGP.DATUM_DO>=?)) "
            + "LEFT OUTER JOIN komt_rabat AKBGPO ON "
            + " AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0 "
            + " AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 AND "
                + "(AKBGPO.DATUM_OD='0001-01-01 00:00:00' OR (AKBGPO.DATUM_OD<=? AND AKBGPO.DATUM_DO>=?)) "
            + "WHERE C.SKLAID=? "+(Opcije.viseGodina?" and C.GODINA=? ":"")+" and N.ID=?";

            // Exactly one row is expected: the item's price-list row in this warehouse.
            CursorTableModel c_uslovi = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql_uslovi, params);

            double ugovorenUslov = 0d;
            double ugovorenaCijena = 0d;
            double ugovorenaAkcija = 0d;
            double zaokruzivanje = 0d;
            double ogranicenaKolicina = 0d;
            double prodataKolicina = 0d;
            Date datumOd = null;
            Date datumDo = null;

            // Later rules override earlier ones. A margin on the average purchase price replaces
            // the plain discount, and a margin on the last purchase price replaces both.
            if (c_uslovi.getDoubleAtCol("REDRABAT") > 0) {
                ugovorenUslov = c_uslovi.getDoubleAtCol("REDRABAT");
                SystemOut.println("ugovorenUslov REDRABAT " + ugovorenUslov);
            }
            // cenaNomen with kind V supplies the average purchase price and the selling price,
            // through the pom_ fields.
            if (c_uslovi.getDoubleAtCol("MARZA_ODNOS_PROSJECNA_NABAVNA") > 0) {
                cenaNomen(aNomenId, aSklaId, godina_preduzeca, "V");
                double prosjecnaNabavnaCijena = pom_nabavna_cena;
                double prodajnaCijena = pom_prodajna_cena;
                

                double marzaNaProsjecnuNabavnuCijenu = c_uslovi.getDoubleAtCol("MARZA_ODNOS_PROSJECNA_NABAVNA");
                SystemOut.println("prosjecnaNabavnaCijena " + prosjecnaNabavnaCijena );
                SystemOut.println("prodajnaCijena " + prodajnaCijena );
                SystemOut.println("marzaNaProsjecnuCijenu " + marzaNaProsjecnuNabavnuCijenu );
                // The discount is chosen so that the discounted price keeps the given margin.
                // Price 100, average purchase 70 and margin 20% give (100 − 84) × 100 / 100 =
                // 16.00%.
                ugovorenUslov = NumberUtil.round((prodajnaCijena - (prosjecnaNabavnaCijena * ((marzaNaProsjecnuNabavnuCijenu / 100d) + 1d))) * 100d / prodajnaCijena, 2);
                SystemOut.println("ugovorenUslov MARZA_ODNOS_PROSJECNA_NABAVNA " + ugovorenUslov);
            }
            // Here both prices come straight from the price list, matched by warehouse, company
            // year and item.
            if (c_uslovi.getDoubleAtCol("MARZA_ODNOS_POSLEDANJA_NABAVNA") > 0) {
                ArrayList<Object> paramsCjenovnik = new ArrayList<>();
                paramsCjenovnik.add(aSklaId);
                paramsCjenovnik.add(godina_preduzeca);
                paramsCjenovnik.add(aNomenId);

                String cjenovnik = "select NABCENA, PRODCENA from cenovnik where SKLAID=? AND GODINA=? AND NOMENID=?";
                CursorTableModel c_cjenovnik = com.pellevex.basetools.db.DataCollector.vratiKursorZa(cjenovnik, paramsCjenovnik);
                double nabavnaCijena = (!c_cjenovnik.isEmpty()?c_cjenovnik.getDoubleAtCol("NABCENA"):0d);
                double prodajnaCijena = (!c_cjenovnik.isEmpty()?c_cjenovnik.getDoubleAtCol("PRODCENA"):0d);
                double marzaNaNabavnuCijenu = c_uslovi.getDoubleAtCol("MARZA_ODNOS_POSLEDANJA_NABAVNA");
                // Same formula with the price list's NABCENA. Price 50, purchase 40 and margin 10%
                // give (50 − 44) × 100 / 50 = 12.00%.
                ugovorenUslov = NumberUtil.round((prodajnaCijena - (nabavnaCijena * ((marzaNaNabavnuCijenu / 100d) + 1d))) * 100d / prodajnaCijena, 2);
                SystemOut.println("ugovorenUslov MARZA_ODNOS_POSLEDANJA_NABAVNA " + ugovorenUslov);
            }

            // A contracted price is passed on only when it is positive.
            if (c_uslovi.getDoubleAtCol("CIJENA") > 0) {
                ugovorenaCijena = c_uslovi.getDoubleAtCol("CIJENA");
                SystemOut.println("ugovorenaCijena " + ugovorenaCijena);
            }
            // The action discount may still be cancelled below by the quantity limit or the
            // period.
            if (c_uslovi.getDoubleAtCol("AKC_RABAT") > 0) {
                ugovorenaAkcija = c_uslovi.getDoubleAtCol("AKC_RABAT");
                SystemOut.println("ugovorenaAkcija AKC_RABAT " + ugovorenaAkcija);
            }
            // A limited action quantity makes the action depend on sales. IZ quantities of this
            // item in this warehouse are summed from DATUM_OD on, across all buyers.
            if (c_uslovi.getDoubleAtCol("KOLICINA") > 0) {
                ogranicenaKolicina = c_uslovi.getDoubleAtCol("KOLICINA");
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    datumOd = format.parse(c_uslovi.getStringAtCol("DATUM_OD"));
                    datumDo = format.parse(c_uslovi.getStringAtCol("DATUM_DO"));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                
                params = new ArrayList<>();
		params.add(aSklaId);
                params.add(aNomenId);
                params.add(datumOd);
		// Parameters follow the placeholders: warehouse, item, then the period start.
		String sql = "SELECT COALESCE(SUM(PS.KOL),0) KOLICINA FROM promets AS PS "
                        + "LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "
                        + "WHERE  P.SKLAID=? AND P.VRPROM='IZ' "+
                        "AND PS.NOMENID=? AND P.DPO>=? ";
                CursorTableModel c_usloviKol = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql, params);
                prodataKolicina = c_usloviKol.getDoubleAtCol("KOLICINA");

                SystemOut.println("ogranicenaKolicina KOLICINA " + ogranicenaKolicina);
                SystemOut.println("prodata KOLICINA " + prodataKolicina);
                SystemOut.println("period DATUM_OD " + datumOd.after(datumDokumenta));
                SystemOut.println("period DATUM_DO " + datumDokumenta.after(datumDo));
                // the action no longer applies once the limited quantity is sold or the document date is outside its period
                if (ogranicenaKolicina <= prodataKolicina || (datumOd.after(datumDokumenta)||datumDokumenta.after(datumDo)))
                {
                    ugovorenaAkcija = 0d;
                }
            }

            // The rounding flag is 1 when the buyer rule's format is ###.#5. It is also 1 when the
            // action rule's format is ###.#5 and any condition is non-zero.
            if (c_uslovi.getStringAtCol("ZAOKRUZIVANJE").equals("###.#5")
                    || (c_uslovi.getStringAtCol("ZAOKRUZIVANJE_AKC_RABAT").equals("###.#5")
                            && (ugovorenUslov != 0 || ugovorenaCijena != 0 || ugovorenaAkcija != 0))) {
                zaokruzivanje = 1d;
            } else {
                zaokruzivanje = 0d;
            }

            // The order here is the order callers read the list in.
            double[] niz2 = {zaokruzivanje, ugovorenUslov, ugovorenaCijena, ugovorenaAkcija, ogranicenaKolicina, prodataKolicina};
            listaUslova = DoubleStream.of(niz2).boxed().collect(Collectors.toList());
           
            SystemOut.println("Lista uslova " + listaUslova);
            
        }
        return (ArrayList<Double>) listaUslova;
        }

    /**
     * With the ICM option on, writes invoice aData as XML to C:/EXPORT/Fakture/Faktura_<DOK>.xml.
     * If producer discount terms exist, it then mails the file to the buyer's EMAIL. It returns
     * false for empty data or an address without @, and true otherwise, including when ICM is off
     * or writing fails.
     */
    public static boolean exportRacuna(CursorTableModel aData, int aPrometid) {
        if (aData.isEmpty()) {
            return false;
        }
        // Without ICM nothing is written or sent, and the method still returns true.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            SystemOut.println("usoooooooooooo");
            String filename = "";
            ArrayList<Object> paramsRek = new ArrayList<>();
            paramsRek.add(aPrometid);
            // Per-term recap for the document's lines, grouped by payment days: the amount, the
            // producer discount that applies to the buyer's category on DPO, the reduced amount,
            // and that amount with VAT. The inner join keeps only lines with a matching
            // kat_rabat_proizvodjac term.
            String sql = "SELECT K.SIFRA, K.NAZIV,KRP.BROJDANA, ROUND(SUM(PS.IZNMALD), 2)IZNMALD, KRP.PROCENAT, ROUND(SUM(((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS UMANJENJE, ROUND(SUM((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100))), 2) AS SALDO, ROUND(SUM(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV, P.DPO,PS.RABVEL " 
                    + " FROM promet AS P " 
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " 
                    + "LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID " 
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " 
                    + "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID " 
                    + "LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID " 
                    + "INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' ) " 
                    + " WHERE P.ID = ? GROUP BY KRP.BROJDANA ORDER BY KRP.BROJDANA, K.SIFRA";
                CursorTableModel rekap = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,paramsRek);
                // Header and tax totals come from the values vratiSaldoZaKolone returns for these
                // four columns.
                Map<String, Double> saldaKolona = vratiSaldoZaKolone(aData, new String[]{"IZNMALD", "IZNOSRAB", "IZPDV", "RABVEL"});
                try {


                    // The XML is built in memory and written to the file in one piece after the
                    // root is closed.
                    Writer writer = new StringWriter();
                    XmlWriter xmlwriter = new XmlWriter(writer);

                    String lokacija = "C:/EXPORT/Fakture";

                    File fileDok = new File(lokacija);
                    // The export folder is created when missing.
                    if (!fileDok.exists()) {
                        File createDate = new File(fileDok.getAbsolutePath());
                        createDate.mkdirs();
                    }

                    // The file name carries only DOK, so a second export of the same number
                    // replaces the file.
                    filename = new File(lokacija + "/Faktura_" + aData.getIntAtCol("DOK") + ".xml").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);


                    // The XML declaration is produced through the writer as an entity named ?xml,
                    // closed with ?.
                    xmlwriter.writeEntity("?xml");
                    xmlwriter.writeAttribute("version", "1.0");
                    xmlwriter.writeAttribute("encoding", "utf-8");
                    xmlwriter.endEntity("?");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Faktura");
                    xmlwriter.writeAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
                    xmlwriter.writeText("\n");

                    //prodavac
                    xmlwriter.writeEntity("Dobavljac");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("PIB");
                    xmlwriter.writeText(pdv_broj_preduzeca);
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Naziv");
                    xmlwriter.writeText(naziv_preduzeca);
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("GLNDobavljac");
                    xmlwriter.writeText(identbroj_preduzeca);
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Dobavljac");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Dokumenti");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Dokument");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Datum");
                    xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol("DPO")));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Broj");
                    xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Otpremnica");
                    xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Napomena");
                    xmlwriter.writeText("");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");
                    /*
                     * primalac
                     */
                    xmlwriter.writeEntity("GLNPrimaoc");
                    // The receiver is written as buyer code and business unit joined by a dash,
                    // for example 120-3.
                    xmlwriter.writeText(aData.getIntAtCol("SIFRAK") + "-" + aData.getIntAtCol("POSLOVNA"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("GLNKupac");
                    xmlwriter.writeText(aData.getIntAtCol("SIFRAK") + "");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");
                    /*
                     * vrednosti
                     */
                    xmlwriter.writeEntity("Vrednosti");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Valuta");
                    xmlwriter.writeText("KM");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Fakturna");
                    // Fakturna and NetoFakturna are both IZNMALD − IZNOSRAB, and ZaUplatu adds
                    // IZPDV. For example, 100 − 10 + 18 = 108.
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Rabat");
                    xmlwriter.writeText("" + NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("RabatProcenat");
                    xmlwriter.writeText("" + NumberUtil.round(saldaKolona.get("RABVEL"), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");
                    
                    xmlwriter.writeEntity("NetoFakturna");
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("ZaUplatu");
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB") + saldaKolona.get("IZPDV")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Vrednosti");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("DatumValute");
                    xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol("VALUTA")));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    //stavke
                    xmlwriter.writeEntity("Stavke");
                    xmlwriter.writeText("\n");

                    for (int i = 0; i < aData.getRowCount(); i++) {

                        // Item and producer names are reduced to plain letters before writing.
                        String nazivArtikla = aData.getStringAtCol(i, "ARTIKAL");
                        nazivArtikla = nazivArtikla.replace('Đ', 'D');
                        nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                        nazivArtikla = nazivArtikla.replace('Ć', 'C');
                        nazivArtikla = nazivArtikla.replace('Č', 'C');
                        nazivArtikla = nazivArtikla.replace('Š', 'S');
                        nazivArtikla = nazivArtikla.replace('đ', 'd');
                        nazivArtikla = nazivArtikla.replace('ž', 'z');
                        nazivArtikla = nazivArtikla.replace('ć', 'c');
                        nazivArtikla = nazivArtikla.replace('č', 'c');
                        nazivArtikla = nazivArtikla.replace('š', 's');

                        String nazivProizvodjaca = aData.getStringAtCol(i, "PR_NAZIV");
                        nazivProizvodjaca = nazivProizvodjaca.replace('Đ', 'D');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Ž', 'Z');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Ć', 'C');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Č', 'C');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Š', 'S');
                        nazivProizvodjaca = nazivProizvodjaca.replace('đ', 'd');
                        nazivProizvodjaca = nazivProizvodjaca.replace('ž', 'z');
                        nazivProizvodjaca = nazivProizvodjaca.replace('ć', 'c');
                        nazivProizvodjaca = nazivProizvodjaca.replace('č', 'c');
                        nazivProizvodjaca = nazivProizvodjaca.replace('š', 's');

                        // Lines whose price is under 0.01 in absolute value are left out of
                        // Stavke.
                        if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) >= 0.01){
                        xmlwriter.writeEntity("Stavka");
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("Sifra");
                        xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("GTIN");
                        xmlwriter.writeText(aData.getStringAtCol(i, "BAR_KOD"));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("Naziv");
                        xmlwriter.writeText(nazivArtikla);
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("JedinicaMere");
                        xmlwriter.writeText(aData.getStringAtCol(i, "JM").trim());
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("Proizvodjac");
                        xmlwriter.writeText(nazivProizvodjaca);
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("Kolicina");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "KOL"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("RokUpotrebe");
                        // RokUpotrebe and DatumSerije both take ROK_TRAJANJA.
                        xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol(i, "ROK_TRAJANJA")));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("BrojSerije");
                        xmlwriter.writeText("" + aData.getDoubleAtCol(i, "SERIJA"));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("DatumSerije");
                        xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol(i, "ROK_TRAJANJA")));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("SertifikatSerije");
                        xmlwriter.writeText("");
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("CenaFakturna");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "MALCEN"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");
                            
                            xmlwriter.writeEntity("Rabat");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "IZNOSRAB"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("RabatProcenat");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "RABVEL"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("CenaNetoFakturna");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "IZNMALD"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("PorezProcenat");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "PDV"));
                            xmlwriter.endEntity();
                        xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("PorezVrednost");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "IZPDV"));
                            xmlwriter.endEntity();
                        xmlwriter.writeText("\n");

                        xmlwriter.endEntity("Stavka");
                        xmlwriter.writeText("\n");
                        }

                    }

                        xmlwriter.endEntity("Stavke");
                    xmlwriter.writeText("\n");
                    /*
                     * porezi
                     */
                    xmlwriter.writeEntity("Porezi");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Porez");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Procenat");
                    // A single Porez block uses row 0's PDV rate, with the whole document's base
                    // and VAT.
                    xmlwriter.writeText("" + aData.getDoubleAtCol("PDV"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Osnovica");
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Vrednost");
                    xmlwriter.writeText("" + NumberUtil.round(saldaKolona.get("IZPDV"), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Porez");
                    xmlwriter.writeText("\n");
                    xmlwriter.endEntity("Porezi");
                    xmlwriter.writeText("\n");
                    /*
                     * valuta
                     */
                    xmlwriter.writeEntity("Valutacije");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Model");
                    xmlwriter.writeText("0");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    // One Valutacija per payment term with a non-zero discount, due on DPO plus
                    // BROJDANA days. For example, DPO 1 March with 30 days gives 31 March.
                    for (int i = 0; i < rekap.getRowCount(); i++) {
                        if(rekap.getDoubleAtCol(i, "UMANJENJE")!=0){
                        xmlwriter.writeEntity("Valutacija");
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Datum");
                        xmlwriter.writeText(Util.formatDateSql(Util.dateAddDays(aData.getDateAtCol("DPO"), rekap.getIntAtCol(i, "BROJDANA"))));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Vrednost");
                        xmlwriter.writeText("" + rekap.getDoubleAtCol(i, "SALDO_SAPDV"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Popust");
                        xmlwriter.writeText("" + rekap.getDoubleAtCol(i, "UMANJENJE"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("ZiroRacun");
                        xmlwriter.writeText(zirorac_preduzeca);
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("PozivNaBroj");
                        xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.endEntity("Valutacija");
                        xmlwriter.writeText("\n");
                    }
                    }
                    // Without any term, one Valutacija at VALUTA carries the full amount with VAT
                    // and a discount of 0.00.
                    if(rekap.isEmpty()){
                        xmlwriter.writeEntity("Valutacija");
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Datum");
                        xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol("VALUTA")));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Vrednost");
                        xmlwriter.writeText("" + (NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2) + saldaKolona.get("IZPDV")));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Popust");
                        xmlwriter.writeText("0.00");
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("ZiroRacun");
                        xmlwriter.writeText(zirorac_preduzeca);
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("PozivNaBroj");
                        xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.endEntity("Valutacija");
                        xmlwriter.writeText("\n");
                    }
                    xmlwriter.endEntity("Valutacije");
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Dokument");
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Dokumenti");
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Faktura");

                    // The writer is closed before its text is read and printed to the file.
                    xmlwriter.close();
                    out.println(writer.toString());
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    System.err.println("GRESKA ISPIS: " + e.getMessage());
                }
                // Mail is sent only when terms exist and a file name was set. An EMAIL without @
                // returns false without sending.
                if(rekap.getRowCount()>0 && filename.length()>0){
                    String putanjaFajla = filename;
                    String eMail = aData.getStringAtCol("EMAIL");
                    if(!eMail.contains("@")){
                        return false;
                    }

          try
           {
               Thread.sleep( 5000 );   // sleep for 5 seconds
           }
           catch( InterruptedException e )
           {
               System.err.println( e );
           }
        // The mail subject and body carry the document number and the company year, and the file
        // path is passed to Mail.sendMail with them.
        Mail.sendMail(null,0, eMail,naziv_preduzeca + " - Faktura " + aData.getIntAtCol("DOK")+ "/" + godina_preduzeca, "Poštovani,\n\nU prilogu Vam dostavljamo fakturu broj "+ aData.getIntAtCol("DOK")+ "/" + godina_preduzeca+ ".\n\n\nSrdačan pozdrav,\n\n"+naziv_preduzeca,putanjaFajla, false);
    }
            }
        // Reaching here means the export ran. A failed write only prints a message and still
        // returns true.
        return true;
    }
}
