package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.basetools.util.Util;
import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

public class Procedure
{

    public static int h = 1;

    public static long brojRadnihDanaOdDo(Date aDatumOd, Date aDatumDo)
    {
        if (aDatumOd != null && aDatumDo != null)
        {
            Predicate<Date> datumVikenda = date -> Util.getDayOfWeek(date) == Calendar.SATURDAY || Util.getDayOfWeek(date) == Calendar.SUNDAY;
            long brojDana = Procedure.brojDanaOdDo(aDatumOd, aDatumDo);
            // Counts the brojDana consecutive days starting at aDatumOd that are not Saturday or
            // Sunday, so the span follows whatever brojDanaOdDo returns. A negative count makes
            // Stream.limit throw IllegalArgumentException.
            long brojRadnihDana = Stream.iterate(aDatumOd, date -> Util.dateAddDays(date, 1)).limit(brojDana).filter(datumVikenda.negate()).count();
            return brojRadnihDana;
        } else
        {
            throw new IllegalArgumentException("Invalid method argument(s) to " + "brojRadnihDanaOdDo(" + aDatumOd + "," + aDatumDo + ")");
        }
    }

    public static boolean provjeraJMBG(Component aParent)
    {
        boolean result = true;
        String sql = "SELECT SIFRA,PREZIME,IME,JMBG FROM porez_p  ";
        CursorTableModel porez_p1 = DataCollector.vratiKursorZa(sql, null);

        // Every row is checked, and each faulty row gets its own dialog. The result is false if
        // any row fails.
        for (int i = 0; i < porez_p1.getRowCount(); i++)
        {
            String greska = "";
            String jmbgw = porez_p1.getStringAtCol(i, "JMBG");
            if (jmbgw.length() != 13)
            {
                greska += "JMBG je manji od 13 cifrara,";
                result = false;
                SwingUtil.prikaziNeispravanUnos(aParent, "KONTROLA JMBG: \n" + greska + "\n" + porez_p1.getIntAtCol(i, "SIFRA") + " "
                        + porez_p1.getStringAtCol(i, "PREZIME") + " "
                        + porez_p1.getStringAtCol(i, "IME"));
                continue;
            }
            // A non-digit character makes Integer.valueOf throw NumberFormatException, which
            // leaves the method and checks no further rows.
            int digit1 = Integer.valueOf(jmbgw.substring(0, 1));
            int digit2 = Integer.valueOf(jmbgw.substring(1, 2));
            int digit3 = Integer.valueOf(jmbgw.substring(2, 3));
            int digit4 = Integer.valueOf(jmbgw.substring(3, 4));
            int digit5 = Integer.valueOf(jmbgw.substring(4, 5));
            int digit6 = Integer.valueOf(jmbgw.substring(5, 6));
            int digit7 = Integer.valueOf(jmbgw.substring(6, 7));
            int digit8 = Integer.valueOf(jmbgw.substring(7, 8));
            int digit9 = Integer.valueOf(jmbgw.substring(8, 9));
            int digit10 = Integer.valueOf(jmbgw.substring(9, 10));
            int digit11 = Integer.valueOf(jmbgw.substring(10, 11));
            int digit12 = Integer.valueOf(jmbgw.substring(11, 12));
            int digit13 = Integer.valueOf(jmbgw.substring(12));

            if (!(digit5 == 0 || digit5 == 9))
            {
                greska += "Godina nije u XX ili XXI vijeku,";
            }
            // Day, month and year come from digits 1-7, and the year is rebuilt from its last
            // three digits. For 0503985: 1000 + 900 + 85 gives "5.3.1985"; for 0503012: 2000 + 0 +
            // 12 gives "5.3.2012". Leading zeros are dropped because the parts are ints.
            String datumw = "" + (digit1 * 10 + digit2) + "."
                    + (digit3 * 10 + digit4) + "."
                    + (((digit5 == 9) ? 1000 : 2000) + digit5 * 100 + digit6 * 10 + digit7);
            // A null from strToDate counts as an invalid date.
            if (Util.strToDate(datumw, false) == null)
            {
                greska += "Neispravan datum,";
            }
            // control digit: weighted sum of the first 12 digits modulo 11
            int kk = 11 - (7 * (digit1 + digit7) + 6 * (digit2 + digit8) + 5 * (digit3 + digit9) + 4 * (digit4 + digit10) + 3 * (digit5 + digit11) + 2 * (digit6 + digit12))
                    % 11;
            int nk = kk;
            // 10 and 11 both fall outside 1..9 and map to 0 here; kk == 10 is also reported as an
            // error below.
            if (!(kk >= 1 && kk <= 9))
            {
                nk = 0;
            }
            if (kk == 10)
            {
                greska += "Neispravan kontrolni broj1,";
            }
            if (kk == 11)
            {
                nk = 0;
            }

            // Digits 8-9 are the region; 51-59 and 60-69 are rejected.
            int region = digit8 * 10 + digit9;
            if (region >= 60 && region <= 69)
            {
                greska += "Neispravan region,";
            }
            if (region >= 51 && region <= 59)
            {
                greska += "Neispravan region,";
            }
            if (nk != digit13)
            {
                greska += "Neispravan kontrolni broj2,";
            }
            // All errors found for one row are collected in greska and shown together.
            if (greska.length() > 0)
            {
                result = false;
                SwingUtil.prikaziNeispravanUnos(aParent, "KONTROLA JMBG: \n" + greska + "\n" + porez_p1.getIntAtCol(i, "SIFRA") + " "
                        + porez_p1.getStringAtCol(i, "PREZIME") + " "
                        + porez_p1.getStringAtCol(i, "IME"));
            }
        }
        return result;
    }

    public static void naStampacBeep(String opcFiskalPutanja, boolean fisk_galeb, boolean fisk_kimtek)
    {
        try
        {
            if (fisk_kimtek)
            {

                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);

                PrintWriter out1 = TextPrinter.createPrintWriter("./CMD_BEEP.XML");

                xmlwriter.writeEntity("?xml");
                xmlwriter.writeAttribute("version", "1.0");
                xmlwriter.writeAttribute("encoding", "UTF-8");
                xmlwriter.writeAttribute("standalone", "yes");
                xmlwriter.endEntity("?");

                xmlwriter.writeEntity("COMMAND");

                xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("CMD", "BEEP");

                xmlwriter.endEntity();
                xmlwriter.endEntity("COMMAND");

                xmlwriter.close();

                // The XML is built in memory first and written to the file in one piece.
                out1.println(writer.toString());
                out1.flush();
                out1.close();

                // Copied into opcFiskalPutanja by plain concatenation, so the path must end with a
                // separator.
                CopyFile.copyFile(new File("./CMD_BEEP.XML").getAbsolutePath(), opcFiskalPutanja + "CMD_BEEP.XML");

                potvrdiKimtek(opcFiskalPutanja, false);

            } else
            {

                String filename = new File("./ton.txt").getAbsolutePath();
                PrintWriter out = TextPrinter.createPrintWriter(filename);
                if (fisk_galeb)
                {
                    out.print("70");
                    out.print(",");
                    out.println("");
                } else
                {
                    out.print("B");
                    out.print(",");
                    out.print("1");
                    out.print(",");
                    out.print("______,_,__");
                    out.println(";");// kraj reda
                }
                out.flush();
                out.close();
                SystemOut.println("fiskal111------------");

                // Galeb gets a file named by the current millisecond; the other format always
                // overwrites ton.inp.
                CopyFile.copyFile(filename, opcFiskalPutanja + (fisk_galeb ? "CMD_" + new Date().getTime() + ".csv" : "ton.inp"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void naDisplej(String aNaziv, final double aKol, final double aMalcen,
            final double aUkupno, final int aSklaid, final boolean fisk_galeb, final String opcFiskalPutanja)
    {

        // Returns at once; the file is written later on the Swing event thread, always with
        // sklaMaloprodaja = true.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                Procedure.naDisplej(aNaziv, aKol, aMalcen, aUkupno, true, aSklaid, fisk_galeb, opcFiskalPutanja);
            }
        });
    }

    public static void naDisplej(String aNaziv, double aKol, double aMalcen, double aUkupno, boolean sklaMaloprodaja, int aSklaid, boolean fisk_galeb, String opcFiskalPutanja)
    {
        // Version "S" writes a three-line file to <opcFiskalPutanja>/Print/KOMekran.txt and skips
        // the fiscal-printer formats below.
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            String filename = new File("./javared.txt").getAbsolutePath();
            PrintWriter out;

            try
            {
                out = TextPrinter.createPrintWriter(filename);
                out.println("001");
                // Padding to 21 first keeps substring(0, 20) from throwing on short names; trim
                // then strips the padding, so the name is at most 20 characters.
                String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();
                // Each of these letters is replaced by a plain ASCII letter before it is written.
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
                out.print("002");
                out.println(nazivArtikla);

                out.print("003");
                // The fields are padded to 6, 7 and 7 characters, 20 in all, when the values fit.
                out.println(TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " "));

                String prodajaw = opcFiskalPutanja + "/Print/" + "KOMekran.txt";
                out.flush();
                out.close();
                CopyFile.copyFile(filename, prodajaw);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
        String filename = new File("./javared.txt").getAbsolutePath();
        PrintWriter out;

        try
        {
            out = TextPrinter.createPrintWriter(filename);
            String nazivArtikla = TextUtil.padRight(aNaziv, 21, " ").substring(0, 20).trim();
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
            if (fisk_galeb)
            {
                out.print(10);
                out.print(",");
                out.println("\"" + nazivArtikla + "\"");

                out.print(20);
                out.print(",");
                out.println("\"" + TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " ") + "\"");

            } else
            {
                out.print("E");// komanda
                out.print(",");// sepa
                out.print("1");
                out.print(",");// sepa
                out.print("______,_,__");
                out.print(";");// sepa
                out.print(nazivArtikla);
                out.print(";");// sepa
                out.print(TextUtil.padLeft(NumberUtil.formatNumber(aKol, "##0.000").toString(), 6, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aMalcen, "##0.00").toString(), 7, " ")
                        + TextUtil.padLeft(NumberUtil.formatNumber(aUkupno, "##0.00").toString(), 7, " "));
                out.println(";");// kraj reda
            }
            // opcFiskalPutanja is joined with no separator, so it must end with one. Galeb gets a
            // new file named by the current millisecond for each call; the other format overwrites
            // Ekran.inp.
            String prodajaw = opcFiskalPutanja + (fisk_galeb ? "CMD_" + new Date().getTime() + ".csv" : "Ekran.inp");
            out.flush();
            out.close();
            CopyFile.copyFile(filename, prodajaw);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
