package com.pellevex.robno.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

public class Procedure extends com.pellevex.osnova.db.Procedure {

    
    /**
     * Writes one receipt as a text file in the layout of the fiscal device chosen for this store
     * and computer, then copies it into that device's folder. For non-empty aData exactly one
     * branch runs, because each device flag matches a different prefix and the generic branch runs
     * only when none of the five special flags is set. Returns false for the demo company, for
     * empty aData, when the final copy fails, or when any step throws. A thrown exception is only
     * logged.
     */
    public static boolean naStampacFiskSrb(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojStornoRacuna,
            double aFiskGotovina, double aFiskVirman, double aFiskCek, double aFiskKartica, int aSifras, ArrayList<Object> aParams, boolean aSklaVrstaM, int aSklaid) {
        // For the demo company nothing is written or marked.
        if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) { //Za demo verziju ne stampa fiskalni racun na pos
            return false;
        }
        boolean result = false;
        String filename = "";
        String computerName = computername;
        computerName = computerName.contains(" ") ? computerName.substring(0, computerName.indexOf(" ")) : computerName; // u imenu fajla se koristi samo deo imena racunara do prvog razmaka

        /*Opcije za nomen tabelu*/
        boolean opcijaSifraUNaziv = Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
        boolean opcija_katbroj = false;
        // The code-in-name options count only when SIFRA_U_NAZIVU is on. In that case the
        // catalogue number is used in place of SIFRAN when KATALOSKI_PRIKAZ is on, or when
        // FABRICKI_BROJ is on and SIFRA_U_NAZIVU has the value 1.
        if (opcijaSifraUNaziv) {
            opcija_katbroj = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ); //katbroj je kataloski broj artikla
            if (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1) {
                opcija_katbroj = true;
            }
        }

        boolean opc_tabela_kasa = false;
        // VRPROM is read once for the whole receipt, not per row. The KASA table replaces PROMET
        // for the printed mark only when aSklaVrstaM is true, VRPROM is GR and
        // TABELE_KASA_UMESTO_PROMET is on.
        if (aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR")) {
            opc_tabela_kasa = Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET);
        }

        // Each flag matches the first two letters of the option name, case-insensitively. All
        // flags stay false while FISKALNA_KASA is off.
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
        // The lookup uses the full computer name with its spaces, while the file names below use
        // only the part before the first space.
        UnosFrame.dodajUslov("RACUNAR", computername);
        CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
        // When fis_lok has a row for this SKLAID and computer, its STAMPAC value replaces every
        // flag taken from the FISKALNA_KASA option, even when that option is off. GA, DI, FM, HI
        // and MP must equal STAMPAC exactly, while SM, SG, ML, SW and DP only need to start it.
        // MetaLink can be chosen only through fis_lok.
        fisk_galeb = fis_lok.isEmpty() ? fisk_galeb : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA");
        fisk_digit = fis_lok.isEmpty() ? fisk_digit : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI");
        fisk_fm = fis_lok.isEmpty() ? fisk_fm : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM");
        fisk_hibrid = fis_lok.isEmpty() ? fisk_hibrid : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("HI");
        fisk_mikroeletronikaP1000 = fis_lok.isEmpty() ? fisk_mikroeletronikaP1000 : fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP");
        fiskalnaSrbijaMetaline = fis_lok.isEmpty() ? fiskalnaSrbijaMetaline : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SM");
        fiskalnaSrbijaGPDriver = fis_lok.isEmpty() ? fiskalnaSrbijaGPDriver : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SG");
        boolean fiskalnaSrbijaMetaLink = (fis_lok.isEmpty() ? false : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("ML"));
        fiskalnaSrbijaWings = fis_lok.isEmpty() ? fiskalnaSrbijaWings : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("SW");
                fiskalnaSrbijaDP = fis_lok.isEmpty() ? fiskalnaSrbijaDP : fis_lok.getStringAtCol("STAMPAC").toUpperCase().startsWith("DP");

        // The output folder is LOKACIJA from fis_lok. Without a fis_lok row it is the
        // FISKALNA_KASA description when the option is on and the description is non-empty, and
        // c:\temp\ otherwise. Galeb adds TO_FP/. File names are appended to this prefix with no
        // separator, except where a branch adds /a/ or /Print/ itself.
        String opcFiskalPutanja = (fis_lok.isEmpty() ? ((Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\") : fis_lok.getStringAtCol("LOKACIJA")) + (fisk_galeb ? "TO_FP/" : "");

        
        // fiskalna kasa srbija - metalink
        if (fiskalnaSrbijaMetaLink && aData.getRowCount() > 0) {
            try {
                // Every branch builds its files in the single javapos.txt in the working directory
                // and reuses it. Each file must therefore be flushed, closed and copied before the
                // next one is created in the same place.
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                for (int i = 0; i < aData.getRowCount(); i++) {

                    out.print(aData.getStringAtCol(i, "SIFRAN").trim() + ",");
                    out.print(",");
                    // With VAT, SIFPOR 1, 2 and 3 become tax groups 3, 4 and 1. Without VAT every
                    // item gets 0. For any other SIFPOR nothing is written in this field.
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

                    // Padding to 40 and then cutting at 40 gives exactly 40 characters for any
                    // name length, so the fixed substrings below cannot run past the end. The
                    // following lines turn Serbian letters with diacritics into their base Latin
                    // letters.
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

                            // The code is joined to the name with no separator, so 123 and MLEKO
                            // give 123MLEKO.
                            nazivArtikla = aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim();

                        } else {
                            nazivArtikla = aData.getIntAtCol(i, "SIFRAN") + nazivArtikla.trim();
                        }

                    } else {
                        nazivArtikla = nazivArtikla.trim().substring(0, nazivArtikla.trim().length());
                    }

                    // The name is cut to 28 characters and wrapped in double quotes.
                    out.println('\"' + (nazivArtikla.trim().length() > 28 ? nazivArtikla.substring(0, 28) : nazivArtikla.trim()) + '\"');

                    // Each item is marked STAMPANO = D in nomen as soon as its line is written,
                    // before the file reaches the device. If the copy below fails, those items
                    // stay marked.
                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }
                out.println("END_OF_SALE");
                // Payment lines are written only for a non-zero total and only for non-zero
                // amounts, in the order cheque, card, cash.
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
                // For a sale with aBrojRacuna 125 and aSifras 7 written at 14:05:09, the name ends
                // in 000000125, 007, the formatted date, then 140509.csv. A zero or negative
                // aUkSaldo gives S in place of P, so a zero total is named like a storno.
                String prodajaw = (opcFiskalPutanja) + "FRN_ABC" + (aUkSaldo > 0 ? "P" : "S") + computerName
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes(), "00") + NumberUtil.formatNumber(datumw.getSeconds(), "00") + ".csv";
                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                // The document row is marked printed only after the copy succeeded. If an
                // exception is thrown first, the row is not marked and the method returns false.
                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);

                result = true;
            } catch (Exception x) {
                SystemOut.println(x);
            }
        }
        
        // fiskalna kasa srbija - gp-driver
        if (fiskalnaSrbijaGPDriver && aData.getRowCount() > 0) {
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                for (int i = 0; i < aData.getRowCount(); i++) {

                    // The code field is fixed at 20 characters, so longer codes are cut. SIFPOR 1
                    // and 2 add the tax digit 3 or 4. Any other value adds no digit.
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

                            // The name field stays 40 wide: the first 32 characters of "code name"
                            // followed by 8 spaces. For example, KATBROJ A12 with a 40-character
                            // name gives 44 characters. The cut keeps "A12 " plus 28 name
                            // characters, and 8 spaces follow.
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

                    // In the DAT file the price is rounded to 3 decimals and right-aligned in 10
                    // characters. DAT carries no quantity; the RAC file below does.
                    out.print(TextUtil.padLeft("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3)), 10, " ").substring(0, 10));

                    out.println("0");

                    if (Opcije.nomenpred) {
                        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
                    }
                    UnosFrame.dodajUslov("SIFRA", aData.getStringAtCol(i, "SIFRAN"));
                    UnosFrame.dodajUpis("STAMPANO", "D");
                    UnosFrame.insertTab("nomen");
                }

                // This branch reads COMPUTERNAME from the environment rather than computername. If
                // the variable is unset, getenv returns null and contains throws. The catch below
                // then logs it and the result stays false.
                String comp = System.getenv("COMPUTERNAME");
                comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
                SystemOut.println("--------stampaPos5-comp---" + comp);

                Date datumw = new Date();
                SystemOut.println("--------PUTANJA1=" + opcFiskalPutanja);

                // Unlike the MetaLink, Metaline and Wings names, hours, minutes and seconds are
                // each raised by one here, so 14:05:59 becomes 150660. The RAC and discount files
                // below reuse datumw and therefore carry the same time part.
                String prodajaw = (opcFiskalPutanja) + "/a/DAT" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";

                out.flush();
                out.close();
                SystemOut.println("fiskal------------");
                // The result of this DAT copy is not checked. Only a failed RAC copy below makes
                // the method return false.
                CopyFile.copyFile(filename, prodajaw);

                //************STAMPANJE DATOTEKE RAC
                filename = new File("./javapos.txt").getAbsolutePath();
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
                
                // Payments appear only when aUkSaldo is positive and each amount is positive, so a
                // storno file has no payment lines. Each line is a four-letter keyword plus the
                // amount right-aligned in 40, 44 characters in all.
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

                // The RAC file goes directly into the folder, while DAT went under /a/ and the
                // discount text goes under /Print/.
                prodajaw = (opcFiskalPutanja) + "RAC" + (aUkSaldo > 0 ? "Prodaja" : "Storno") + comp
                        + NumberUtil.formatNumber(aBrojRacuna, "000000000") + NumberUtil.formatNumber(aSifras, "000") + Util.formatDate(datumw)
                        + NumberUtil.formatNumber(datumw.getHours() + 1, "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00") + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".txt";
                SystemOut.println("-----------PUTANJA=" + prodajaw + ("------filename=") + filename);
                out.flush();

                out.close();

                if (!CopyFile.copyFile(filename, prodajaw)) {
                    return false;
                }

                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "kasa" : "promet"), "STAMPANO", " where  ID=? ", aParams);

                // The discount note is a separate file, written only when the summed IZNOSRAB is
                // non-zero and after the document is already marked printed. Its copy result is
                // ignored. With the pattern #########0.00, a sum of 125.5 is printed as 125.50
                // Din.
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
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                double iznosrabw = 0;

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");

                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));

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
                        out.println("0");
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
                            // Metaline names are fixed at 49 characters, and the code is joined
                            // without a space.
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        } else {
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "SIFRAN") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        }
                    } else {
                        nazivArtikla = TextUtil.padRight((nazivArtikla.trim()), 49, " ").substring(0, 49);
                    }

                    out.print(nazivArtikla);

                    // The price is right-aligned in 11 characters and then padded with 2 trailing
                    // spaces into a 13-character column. The quantity that follows is
                    // right-aligned in 8.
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
                if (aUkSaldo != 0) {
                    if (aFiskCek != 0) {
                        out.print("PAY_CHEQUE");
                        // Keyword plus amount always make 81 characters: 10 + 71, 9 + 72 and 8 +
                        // 73.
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
                if (iznosrabw != 0) {
                    // Each footer line is a label padded to 20 characters, then 0 and the text.
                    // Footer lines are written only when the receipt carries a discount.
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
                // This name uses the ABC_ prefix, the .txt extension and the unchanged clock time.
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

                // Wings uses a tab-separated layout: #FISKAL, one line per item, then #PLACANJE
                // with the payments and the optional discount footer.
                out.println("#FISKAL");
                double iznosrabw = 0;

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");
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

                    if (opcijaSifraUNaziv) {
                        if (opcija_katbroj) {
                            nazivArtikla = TextUtil.padRight((aData.getIntAtCol(i, "KATBROJ") + nazivArtikla.trim()), 49, " ").substring(0, 49);
                        } else {
                            // Without the catalogue number, "code name" is kept when it fits in 28
                            // characters; for example, 123 and MLEKO give 123 MLEKO. Longer names
                            // are joined without the space and cut to 28. The KATBROJ path pads to
                            // 49 instead.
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
                    // The price is written unrounded, while the quantity above is rounded to 3
                    // decimals.
                    out.print("" + aData.getDoubleAtCol(i, "MALCEN"));
                    out.print("\t");

                    // The tax letter ends the item line: with VAT, SIFPOR 1, 2 and 3 give Đ, E and
                    // G, and without VAT the letter is A.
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
                // The Wings name separates number, aSifras, date and time with underscores and
                // ends in .wng. Its time is not shifted.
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
                    
                    // Each item becomes one 107 line of semicolon-separated fields: a fixed 1, the
                    // tax group, SIFRAN as an integer, unrounded MALCEN and the name. With VAT,
                    // SIFPOR 1 and 2 give groups 4 and 5, and without VAT the group is 1. Any
                    // other SIFPOR leaves the field empty.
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
                    // Quantities come in a second pass over the same rows, one 52 line each. Each
                    // line is keyed by the same integer SIFRAN and holds the quantity rounded to 3
                    // decimals.
                    out.println("52,1,______,_,__;" 
                              + aData.getIntAtCol(i, "SIFRAN") + ";"
                              + NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3) + ";");
                }
                
                // PRINT PLACANJE
                if (aUkSaldo != 0) {
                    // The payment type digit is 1 for cheque, 2 for card and 0 for cash.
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
                
                // The closing 56 line is written without a line break.
                out.print("56,1,______,_,__;");
    
                String comp = (computername);
                comp = comp.contains(" ") ? comp.substring(0, comp.indexOf(" ")) : comp;
                Date datumw = new Date();
                // The DP name has the same form as the GP-driver RAC name, including the one-step
                // time shift.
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
            try {
                filename = new File("./javapos.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                for (int i = 0; i < aData.getRowCount(); i++) {

                    // A DAT item line holds the code in 20 characters, the tax code 03 or 04, the
                    // price right-aligned in 10, the 40-character name and a final 0. Any other
                    // SIFPOR writes no tax code.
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
                            // SIFRAN is zero-padded to 6 digits and joined without a space, so 123
                            // and MLEKO give 000123MLEKO before the 32-character cut.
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
                // The result of this DAT copy is not checked. Only the RAC copy decides the
                // result.
                CopyFile.copyFile(filename, prodajaw);

                //************STAMPANJE DATOTEKE RAC
                filename = new File("./javapos.txt").getAbsolutePath();
                out = TextPrinter.createPrintWriter(filename);
                SystemOut.println("--------stampaPos1----");
                double iznosrabw = 0;

                SystemOut.println("--------stampaPos1*****----" + aData.getRowCount());

                for (int i = 0; i < aData.getRowCount(); i++) {

                    iznosrabw += aData.getDoubleAtCol(i, "IZNOSRAB");

                    out.print(TextUtil.padRight(aData.getStringAtCol(i, "SIFRAN").trim(), 20, " ").substring(0, 20));
                    // A RAC item line holds the code in 20 characters, then quantity and price
                    // each right-aligned in 10, and ends with S.
                    out.print(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "KOL"), 3))).trim(), 10, " ").substring(0, 10));
                    out.print(TextUtil.padLeft(("" + (NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"), 3))).trim(), 10, " ").substring(0, 10));
                    out.println("S");

                }

                // For sales only, each positive amount is right-aligned in 40 characters and
                // followed by C, K or G for cheque, card or cash.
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

                IzmjenaPoljaZaDokument.izmjeniPolje("D", (opc_tabela_kasa ? "KASA" : "PROMET"), "STAMPANO", " where  ID=? ", aParams);

                // The discount note is written only when the summed IZNOSRAB is non-zero and after
                // the document is already marked printed. Its copy result is ignored.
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
        // The result stays false when aData is empty or when the branch that ran threw.
        return result;

    }

    
}
