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

public class Procedure extends com.pellevex.osnova.db.Procedure {

    /**
     * Defaults to no title, the default printer and a non-thermal layout.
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
     * Writes an ESC/POS receipt to a text file, then sends that file to the printer.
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
        double sum_iznmald = 0.0;
        double sum_iznosrab = 0.0;
        double sum_izpdv = 0.0;
        // These lines run outside the try, so aRacunNarudzba must not be null. The shorter
        // overloads pass "". Dispatch mode needs the option on, its value exactly 1, and the
        // literal "OTPREMNICA BR: " in the title.
        boolean otpremnicaRezervacija = Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ) &&
                Opcija.vrednostInt(Opcija.ZBIRNO_KNJIZENJE_RZ) == 1 &&
                aRacunNarudzba.contains("OTPREMNICA BR: ");
        // Table orders are recognised only by these exact texts, diacritics included. The same
        // literals are repeated at 304 and 311 and must change together.
        boolean narudzbaZaSto = aRacunNarudzba.contains("Narudžba kuhinji za sto") || aRacunNarudzba.contains("Narudžba šanku za sto");
        String JibPdvPosw;
        // PIB is shown for VAT-registered companies, otherwise JIB, each with its matching number.
        JibPdvPosw = pdv_preduzeca ? "PIB: " : "JIB: ";
        String identbroj_stampa = pdv_preduzeca ? pdv_broj_preduzeca
                : Procedure.identbroj_preduzeca;

        // Row 0 is read only when FISKALNA_KASA is on. A blank OZNAKA counts as fiscal, like "F".
        // This runs before the try, so any failure here reaches the caller.
        boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (aData.getStringAtCol(0, "OZNAKA").equalsIgnoreCase("F") || aData.getStringAtCol(0, "OZNAKA").equalsIgnoreCase(""));

        try {
            // The file sits in the working directory and is overwritten on every call, so
            // concurrent receipts share it.
            String filename = new File("./javapos.txt").getAbsolutePath();

            out = TextPrinter.createPrintWriter(filename);
            SystemOut.println("--------stampaPos1----");

            // ESC @ resets the printer. The ESC p m t1 t2 sequence is the ESC/POS drawer pulse.
            // With m=0, t1=100 and t2=250, that is 200 ms on and 500 ms off, since each unit is 2
            // ms.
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

            // && binds tighter than ||, so servis_djurdjic prints the company header even under
            // version "S", intergaj, or a petric_ab table order.
            if (!Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.intergaj() && (!Dodatak.petric_ab() || !narudzbaZaSto) || Dodatak.servis_djurdjic()) {
                String naziv = Procedure.naziv_preduzeca;
                // Diacritics are mapped to ASCII. Per 109, this form is used only when
                // SIFRA_U_NAZIVU is on or for servis_djurdjic; otherwise the stored name is
                // printed.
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
                out.println(!Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) && !Dodatak.servis_djurdjic() ? Procedure.naziv_preduzeca : naziv);
                String adresa = Procedure.adresa_preduzeca + " "
                        + ", " + Procedure.mjesto_preduzeca;
                if (Dodatak.servis_djurdjic()) {
                    // This is the same ASCII mapping as above, applied to the address.
                    adresa = adresa.replace('\u0110', 'D').replace('\u017d', 'Z').replace('\u0106', 'C').replace('\u010C', 'C').replace('\u0160', 'S').replace('\u0111', 'd').replace('\u017E', 'z').replace('\u0107', 'c').replace('\u010D', 'c').replace('\u0161', 's');
                }
                // A thermal address is forced to exactly 32 characters, padded or cut.
                out.println(aTermal ? TextUtil.padRight(adresa, 32, " ").substring(0, 32) : adresa);
                // A thermal receipt skips a blank phone number; other printers always print the
                // TEL line.
                if ((aTermal && (Procedure.telefon_preduzeca.trim().length() > 0)) || (!aTermal)) {
                    out.println("TEL: " + Procedure.telefon_preduzeca);
                }
                out.println(JibPdvPosw + identbroj_stampa);
                out.println(aSklaNaziv);
            }
            // An empty title falls back to the document number.
            out.println(aRacunNarudzba.length() > 0 ? aRacunNarudzba : "Racun: " + aData.getIntAtCol("DOK"));
            if (Dodatak.darko_str() || Dodatak.servis_djurdjic() || otpremnicaRezervacija) {
                out.println("Izdato:" + aDatumKasa + " u " + aKasaSat + ":" + aKasaMin);
                out.println("Izdao: " + kor_ime);
                if (Dodatak.darko_str()) {
                    out.println("FISKALNI RAČUN BR: " + aData.getStringAtCol(0, "BRFISK"));
                }
                if (aData.getIntAtCol(0, "KOMTID") != 0) {
                    out.println("================================");
                    // This line is padded and cut to exactly 40 characters.
                    out.println(TextUtil.padRight("Kupac: " + aData.getIntAtCol(0, "SIFRAK") + " " + aData.getStringAtCol(0, "NAZIV_KOMT"), 40, " ").substring(0, 40));
                    out.println("Adresa: " + aData.getStringAtCol(0, "ADRESA"));
                    out.println("Mjesto: " + aData.getStringAtCol(0, "MESTO"));
                    out.println("JIB: " + aData.getStringAtCol(0, "IDENTBROJ"));
                }
            } else {
                // The date label depends on fiscal mode and printer type.
                out.println((opcKasaFiskal ? (aTermal ? "Izdato:" : "Datum narudžbe: ") : "Datum izdavanja racuna: ") + aDatumKasa + " u " + aKasaSat + ":" + aKasaMin);
                out.println("Izdao: " + naziv_korisnika);
                if (aData.getIntAtCol(0, "KOMTID") != 0) {
                    out.println(TextUtil.padRight("Komt: " + aData.getIntAtCol(0, "SIFRAK") + " " + aData.getStringAtCol(0, "NAZIV_KOMT"), 40, " ").substring(0, 40));
                }
                SystemOut.println("--------stampaPos1----");
                if (aData.getStringAtCol(0, "OPIS").trim().length() > 0) {
                    out.println(aData.getStringAtCol(0, "OPIS"));
                }
            }
            SystemOut.println("--------stampaPos1----");

            // Line width is 32 characters for thermal or darko_str, otherwise 40. Separators at
            // 157 and 246 use the same rule. Header and item layouts below are sized to match it.
            out.println("________________________________" + (!aTermal && !Dodatak.darko_str() ? "________" : ""));
            if (aTermal) {
                out.println("Naziv                           ");
                // These headings mirror the thermal item line at 178, which drops price columns in
                // the same three cases.
                out.println(opcKasaFiskal || narudzbaZaSto || otpremnicaRezervacija ? "JM    Kol." : "JM    Kol. Cijena  Iznos");
            } else {
                // These headings must follow the same branch order as the item loop below.
                out.println(Opcije.stampa1red ? (opcKasaFiskal ? "Naziv                         JM    Kol." : "Naziv           JM    Kol. Cijena  Iznos")
                        : (Dodatak.darko_str() ? "Artikal/Kol.    Cijena     Iznos" : (narudzbaZaSto && opcKasaFiskal) || otpremnicaRezervacija ? "Naziv                         JM    Kol." : "Artikal         Kol.    Cijena     Iznos"));
            }
            out.println("================================" + (!aTermal && !Dodatak.darko_str() ? "========" : ""));
            SystemOut.println("--------stampaPos1*****----" + aData.getRowCount());

            // Sums cover every row whatever layout is used. With no rows, only headers and zero
            // totals are printed.
            for (int i = 0; i < aData.getRowCount(); i++) {
                SystemOut.println("--------stampaPos2----");
                sum_iznmald += aData.getDoubleAtCol(i, "IZNMALD");
                sum_iznosrab += aData.getDoubleAtCol(i, "IZNOSRAB");
                sum_izpdv += aData.getDoubleAtCol(i, "IZPDV");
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
                    // The name line is exactly 32 characters, padded then cut. The second line is
                    // JM 3 + KOL 7 = 10, or 24 when MALCEN and IZNMALD (7 each) are added.
                    out.println(TextUtil.padRight(Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) ? naziv : aData.getStringAtCol(i, "ARTIKAL").trim(), 32, " ").substring(0, 32));
                    out.println(
                            TextUtil.padRight(aData.getStringAtCol(i, "JM"), 3, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"),
                                    "##0.00").toString(), 7, " ")
                            + (opcKasaFiskal || narudzbaZaSto || otpremnicaRezervacija ? "" : (TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"),
                                    "##0.00").toString(), 7, " ") + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"),
                                    "##0.00").toString(), 7, " "))));
                } else if (Dodatak.darko_str() && !Opcije.stampa1red && !(narudzbaZaSto && opcKasaFiskal) && !otpremnicaRezervacija) {
                    // This layout fits 32 characters: 7 + 1 + 24 = 32, and 3 + 10 + 9 + 10 = 32 on
                    // the second line.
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
                    out.println(TextUtil.padLeft(aData.getStringAtCol(i, "SIFRAN"), 7, " ")
                            + " " + TextUtil.padRight(Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) ? naziv : aData.getStringAtCol(i, "ARTIKAL").trim(), 25, " ").substring(0, 24));
                    out.println(TextUtil.padRight(aData.getStringAtCol(i, "JM"), 3, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "###,##0.00").toString(), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "##,##0.00").toString(), 9, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").toString(), 10, " "));
                } else if (Opcije.stampa1red || (narudzbaZaSto && opcKasaFiskal) || otpremnicaRezervacija) {
                    // The columns fill exactly 40 characters. Fiscal is 29+1+3+7 = 40; otherwise
                    // 15+1+3+7+7+7 = 40. For servis_djurdjic the code is prefixed to the name, so
                    // the name is cut sooner.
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
                    if (Dodatak.servis_djurdjic()) {
                        naziv = aData.getStringAtCol(i, "SIFRAN").trim() + '-' + naziv;
                    }
                    out.println(
                            TextUtil.padRight(!Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) && !Dodatak.servis_djurdjic() ? aData.getStringAtCol(i, "ARTIKAL").trim() : naziv, (opcKasaFiskal ? 29 : 15), " ").substring(0, (opcKasaFiskal ? 29 : 15))
                            + " "
                            + TextUtil.padRight(aData.getStringAtCol(i, "JM"), 3, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "##0.00").toString(), 7, " ")
                            + (opcKasaFiskal ? "" : (TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "##0.00").toString(), 7, " ") + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "##0.00").toString(), 7, " "))));
                } else {
                    // This layout fits 40 characters: 7 + 1 + 32 = 40, and four 10-character
                    // columns on the second line.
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
                    out.println(TextUtil.padLeft(aData.getStringAtCol(i, "SIFRAN"), 7, " ")
                            + " " + (TextUtil.padRight(Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU) ? naziv : aData.getStringAtCol(i, "ARTIKAL").trim(), 33, " ").substring(0, 32)));
                    out.println(
                            TextUtil.padRight(aData.getStringAtCol(i, "JM"), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "###,##0.00").toString(), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "###,##0.00").toString(), 10, " ")
                            + TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").toString(), 10, " "));

                }
            }
            out.println("================================" + (!aTermal && !Dodatak.darko_str() ? "========" : ""));
            // Totals are printed only for non-fiscal receipts sent to the default printer. A named
            // printer gets no totals.
            if (!opcKasaFiskal) {
                if (aImeStampaca.equals("GENERIC")) {
                    if (!Opcije.verzija.equalsIgnoreCase("S")) {
                        // When aSklaVrstaM is true, IZNMALD is treated as VAT-inclusive, so the
                        // net is IZNMALD minus IZPDV. Each label is 29 characters and each value
                        // 11, making 40.
                        out.println(TextUtil.padLeft("Ukupno bez PDV-a: ", 29, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_izpdv, "###,##0.00").toString(), 11, " "));
                        if (sum_iznosrab != 0.00) {
                            out.println(TextUtil.padLeft("Popust: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab, "####,##0.00").toString(), 11, " "));
                            out.println(TextUtil.padLeft("Vrij. bez PDV-a-popust: ", 29, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_izpdv - sum_iznosrab, "###,##0.00").toString(), 11, " "));
                        }
                        out.println(TextUtil.padLeft("Pdv: ", 29, " ") + TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv, "####,##0.00").toString(), 11, " "));
                    }
                    // Example with IZNMALD 100, IZPDV 17, IZNOSRAB 5. When aSklaVrstaM is false
                    // the total is 100 + 17 - 5 = 112; when true it is 100 - 5 = 95.
                    out.println(TextUtil.padLeft("Ukupno za naplatu: ", 29, " ") + TextUtil.padLeft(!aSklaVrstaM ? NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").toString() : NumberUtil.formatNumber(sum_iznmald - sum_iznosrab, "###,##0.00").toString(), 11, " "));

                }
            }
            if (Dodatak.darko_str()) {
                // 21 + 11 = 32 characters, matching the narrower darko_str width.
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

            if (otpremnicaRezervacija) {
                out.println(" ");
                out.println("Primio (potpis kupca): ");
                out.println(" ");
                out.println("___________________________");
            }

            // NAPOMENA is split into 40-character lines. For example, 95 characters gives 0-40,
            // 40-80 and 80-95, each ending in "\n"; println adds one more blank line.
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
                out.println(novaNapomena);
            }
            if (Dodatak.petric_ab() && !aRacunNarudzba.contains("Narudžba kuhinji za sto") && !aRacunNarudzba.contains("Narudžba šanku za sto")) {
                out.println("    Ovo nije fiskalni racun.");
                out.println("  Ukoliko niste dobili fiskalni");
                out.println("    racun, niste duzni platiti.");
            }

            out.println(" ");
            if (!Dodatak.darko_str() && !Dodatak.servis_djurdjic() && !aRacunNarudzba.contains("Narudžba kuhinji za sto") && !aRacunNarudzba.contains("Narudžba šanku za sto") && !otpremnicaRezervacija) {
                out.println("        Hvala na posjeti!");
                out.println("     Dodjite nam i drugi put!");
            }
            if (aData.getStringAtCol(0, "TEKST").trim().length() > 0) {
                out.println("     " + aData.getStringAtCol(0, "TEKST"));
            }

            // The blank lines move the last text past the cutter. 105 is 'i', so ESC i, the
            // ESC/POS cut command, follows.
            for (int i = 0; i < 8; i++) {
                out.println(" ");
            }
            ctrl = 27;
            arg = 105;
            out.print(ctrl);
            out.println(arg);
            // The file must be complete and closed before it is handed to the printer.
            out.flush();
            out.close();

            // "GENERIC" sends to the default printer; any other value is used as the printer name.
            if (aImeStampaca.equals("GENERIC")) {
                TextPrinter.printFile(filename);
            } else {
                TextPrinter.printFile(aImeStampaca, filename);
            }

        } catch (Exception x) {
            // Failures are only logged; the caller gets no sign that nothing printed.
            SystemOut.println(x);
        }
    }
}
