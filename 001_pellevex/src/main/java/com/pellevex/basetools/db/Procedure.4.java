package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import java.util.ArrayList;
import java.util.Date;

/**
 * Results come back through static fields. Each computation zeroes and overwrites them, so read
 * them before starting another one.
 */
public class Procedure {

    private static Date datumOd = null;
    private static Date datumDo = null;
    private static int proc_broj_dana_u_mesecu = 0;
    private static boolean punaOd = false;
    private static boolean punaDo = false;
    public static int ukGodina = 0;
    public static int ukMesec = 0;
    public static int ukDan = 0;
    public static int stazUFirmiGodina;
    public static int stazUFirmiMesec;
    public static int stazUFirmiDan;
    public static int prethodniStazGodina;
    public static int prethodniStazMesec;
    public static int prethodniStazDan;
    public static int ukStazGodina;
    public static int ukStazMesec;
    public static int ukStazDan;
    
       public static void proracunStazaFirmaBivfirm(int aRadnikID, Date aDoDatuma){
           datumOd = null;
           datumDo = null;
           proc_broj_dana_u_mesecu = 0;
           punaOd = false;
           punaDo = false;
           ukGodina = 0;
           ukMesec = 0;
           ukDan = 0;
           stazUFirmiGodina = 0;
           stazUFirmiMesec = 0;
           stazUFirmiDan = 0;
           prethodniStazGodina = 0;
           prethodniStazMesec = 0;
           prethodniStazDan = 0;
           ukStazGodina = 0;
           ukStazMesec = 0;
           ukStazDan = 0;
           UnosFrame.dodajUslov("ID", aRadnikID);
                CursorTableModel rs = UnosFrame.readTab("radnici");
                boolean result = !rs.isEmpty();
                Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
                Date datodl = result ? rs.getDateAtCol("DATODL") : null;
                if (datzap != null) {
                   if (!datzap.after(aDoDatuma)) {
                      // The period ends at the release date capped at aDoDatuma, or at aDoDatuma
                      // when there is no release date.
                      tacanProracun(datzap,datodl != null ? (datodl.after(aDoDatuma) ? aDoDatuma : datodl) : aDoDatuma);
                      // These are set after tacanProracun, which would otherwise zero them.
                      prethodniStazGodina = result ? rs.getIntAtCol("GODINA") : 0;
                      prethodniStazMesec = result ? rs.getIntAtCol("MESEC") : 0;
                      prethodniStazDan = result ? rs.getIntAtCol("DAN") : 0; 
                      ukStazGodina += prethodniStazGodina;
                      ukStazMesec += prethodniStazMesec;
                      ukStazDan += prethodniStazDan;
                   }
                }
                SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
                stazUFirmiGodina = ukGodina;
                stazUFirmiMesec = ukMesec;
                stazUFirmiDan = ukDan;
                ukStazGodina += stazUFirmiGodina;
                ukStazMesec += stazUFirmiMesec;
                ukStazDan += stazUFirmiDan;
                ArrayList<Object> params = new ArrayList<>();
                params.add(aRadnikID);
                params.add(aDoDatuma);
                // When the worker was hired by the cutoff, only SADFIRMA='D' periods are read.
                // Otherwise every period that started by the cutoff is included.
                String sql = "SELECT * FROM bivfirm WHERE RADNIKID = ? " + (datzap != null && !datzap.after(aDoDatuma) ? "AND SADFIRMA='D' " : "") + "AND DATPOC <= ?";
                rs = DataCollector.vratiKursorZa(sql, params);
                for (int i = 0; i < rs.getRowCount(); i++) {
                   // A period still running after the cutoff is counted in days from its start to
                   // the cutoff. A closed one uses its stored STAZ.
                   if (rs.getDateAtCol(i, "DATZAV").after(aDoDatuma)) {
                     int brojDana = brojDanaOdDo(rs.getDateAtCol(i, "DATPOC"), aDoDatuma);
                     if (rs.getStringAtCol(i, "SADFIRMA").equalsIgnoreCase("D")) {
                        stazUFirmiDan += brojDana;
                     }else {
                        prethodniStazDan += brojDana;
                     }
                     SystemOut.println("brojDana------>" + brojDana);
                     // Period rows reach the overall total only when the hire date is after the
                     // cutoff. When it is not, the total was already filled from the hire period
                     // and the radnici prior-service columns.
                     if (datzap != null) {
                         if (datzap.after(aDoDatuma)) {
                             ukStazDan += brojDana;
                         }
                     }
                   } else {
                     SystemOut.println("STAZ------>" + rs.getStringAtCol(i, "STAZ"));
                     // STAZ must hold at least six characters: two for years, two for months, two
                     // for days. So "020315" is 2 years, 3 months, 15 days, and a non-numeric pair
                     // falls back to 0.
                     int brGodina = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(0,2), 0);
                     int brMjeseci = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(2,4), 0);
                     int brDana = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(4,6), 0);
                     if (rs.getStringAtCol(i, "SADFIRMA").equalsIgnoreCase("D")) {
                        stazUFirmiGodina += brGodina;
                        stazUFirmiMesec += brMjeseci;
                        stazUFirmiDan += brDana;
                        SystemOut.println("stazUFirmiGodina------>" + stazUFirmiGodina);
                        SystemOut.println("stazUFirmiMesec------>" + stazUFirmiMesec);
                        SystemOut.println("stazUFirmiDan------>" + stazUFirmiDan);
                     } else {
                        prethodniStazGodina += brGodina;
                        prethodniStazMesec += brMjeseci;
                        prethodniStazDan += brDana;
                        SystemOut.println("prethodniStazGodina------>" + prethodniStazGodina);
                        SystemOut.println("prethodniStazMesec------>" + prethodniStazMesec);
                        SystemOut.println("prethodniStazDan------>" + prethodniStazDan);
                     }
                     if (datzap != null) {
                        if (datzap.after(aDoDatuma)) {
                            ukStazGodina += brGodina;
                            ukStazMesec += brMjeseci;
                            ukStazDan += brDana;
                        }
                    }
                  }   
                }
                 SystemOut.println("proracunStazaFirmaBivfirm---stazUFirmiGodina=" + stazUFirmiGodina + "     stazUFirmiMesec= " + stazUFirmiMesec + "--------stazUFirmiDan=" + stazUFirmiDan);  
                 // Days are carried before months so the carried months can still reach a year.
                 // For example, 11 months and 35 days become 12 months and 5 days, then 1 year and
                 // 5 days. Months count as 30 days here.
                 stazUFirmiMesec += stazUFirmiDan / 30;
                 stazUFirmiDan = stazUFirmiDan % 30;
                 stazUFirmiGodina += stazUFirmiMesec / 12;
                 stazUFirmiMesec = stazUFirmiMesec % 12;
                 ukStazMesec += ukStazDan / 30;
                 ukStazDan = ukStazDan % 30;
                 ukStazGodina += ukStazMesec / 12;
                 ukStazMesec = ukStazMesec % 12;
                 SystemOut.println("proracunStazaFirmaBivfirm----stažGodina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN=" + stazUFirmiDan);
                 SystemOut.println("proracunStazaFirmaBivfirm preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
                 SystemOut.println("proracunStazaFirmaBivfirm ukStazGodina=" + ukStazGodina + "     ukStazMesec= " + ukStazMesec + "-----------------DAN" + ukStazDan);
       }
    
    public static void ProracunStaza(int aRadnikID, Date aDoDatuma) {
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        UnosFrame.dodajUslov("ID", aRadnikID);
        CursorTableModel rs = UnosFrame.readTab("radnici");
        // With no radnici row, the prior-service values stay 0.
        boolean result = !rs.isEmpty();
        Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
        Date datodl = result ? rs.getDateAtCol("DATODL") : null;
        tacanProracun(datzap,datodl != null ? (datodl.after(aDoDatuma) ? aDoDatuma : datodl) : aDoDatuma);
        prethodniStazGodina = result ? rs.getIntAtCol("GODINA") : 0;
        prethodniStazMesec = result ? rs.getIntAtCol("MESEC") : 0;
        prethodniStazDan = result ? rs.getIntAtCol("DAN") : 0; 
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        stazUFirmiGodina = ukGodina;
        stazUFirmiMesec = ukMesec;
        stazUFirmiDan = ukDan;
        ArrayList<Object> params = new ArrayList<>();
        params.add(aDoDatuma.getYear() + 1900);
        params.add(aDoDatuma.getYear() + 1900);
        params.add(aDoDatuma.getMonth() + 1);
        params.add(aRadnikID);
        // Sums the added months and days for every month up to the cutoff month: earlier years in
        // full, the cutoff year up to its month. The parameters follow the placeholder order:
        // year, year, month, worker.
        String sql = "SELECT (SUM(D.DOD_MJES))DODATOM,"
                   + "(SUM(D.DOD_DAN))DODATOD "
                   + "FROM dod_staz D  LEFT OUTER JOIN mesec M ON D.MESECID=M.ID "
                   + "WHERE  M.GODINA<=?  AND IF(M.GODINA=?,M.MESEC<=?,M.MESEC<>0) AND D.RADNIKID=?  "
                   + "GROUP BY D.RADNIKID";
        rs = DataCollector.vratiKursorZa(sql, params);
        int dodatom = !rs.isEmpty() ? rs.getIntAtCol("DODATOM") : 0;
        int dodatod = !rs.isEmpty() ? rs.getIntAtCol("DODATOD") : 0;
        // Example: 27 months and 40 days give 2 years, 4 months and 10 days.
        int radnici_godina = dodatom / 12;
        int radnici_mesec = dodatom % 12;
        radnici_mesec += dodatod / 30;
        int radnici_dan = dodatod % 30;
        prethodniStazGodina += radnici_godina;
        prethodniStazMesec += radnici_mesec;
        prethodniStazDan += radnici_dan; 
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
        ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
        ukStazDan = stazUFirmiDan + prethodniStazDan;
        // The additions above can leave months above 11 and days above 29. They are carried here
        // using 30-day months.
        ukStazMesec += ukStazDan / 30;
        ukStazDan = ukStazDan % 30;
        ukStazGodina += ukStazMesec / 12;
        ukStazMesec =  ukStazMesec % 12;
        SystemOut.println("stažGodina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);
        SystemOut.println("preth-stažGodina=" + prethodniStazGodina + "     stazMesec= " + prethodniStazMesec + "-----------------DAN" + prethodniStazDan);
        SystemOut.println("stažGodina=" + ukStazGodina + "     ukStazMesec= " + ukStazMesec + "-----------------DAN" + ukStazDan);
    }

    public static void ProracunStaza1(int aRadnikID, boolean aFirma) {
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        UnosFrame.dodajUslov("ID", aRadnikID);
        CursorTableModel rs = UnosFrame.readTab("radnici");
        boolean result = !rs.isEmpty();
        Date datzap = result ? rs.getDateAtCol("DATZAP") : null;
        Date datodl = result ? rs.getDateAtCol("DATODL") : null;
        // Without a release date, the period runs to the current date.
        tacanProracun(datzap, (datodl == null) ? new Date() : datodl);
        stazUFirmiGodina = ukGodina;
        stazUFirmiMesec = ukMesec;
        stazUFirmiDan = ukDan;
        UnosFrame.dodajUslov("RADNIKID", aRadnikID);
        // With aFirma, only SADFIRMA='D' periods are summed. Either way, they are added to prior
        // service.
        if (aFirma == true){
           UnosFrame.dodajUslov("SADFIRMA", "D");
        } 
        rs = UnosFrame.readTab("bivfirm");
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        for (int i = 0; i < rs.getRowCount(); i++) {
          int prethodniStazGodina1 = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(0,2), 0);
          prethodniStazGodina += prethodniStazGodina1;
          int prethodniStazMesec1 = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(2,4), 0);
          prethodniStazMesec += prethodniStazMesec1;
          int prethodniStazDan1 = NumberUtil.strToIntDef(rs.getStringAtCol(i, "STAZ").substring(4,6), 0);
          prethodniStazDan += prethodniStazDan1;
        }
        prethodniStazMesec += prethodniStazDan / 30;
        prethodniStazDan = prethodniStazDan % 30;
        prethodniStazGodina += prethodniStazMesec / 12;
        prethodniStazMesec =  prethodniStazMesec % 12;
        SystemOut.println("stažGodina=" + stazUFirmiGodina + "     stazMesec= " + stazUFirmiMesec + "-----------------DAN" + stazUFirmiDan);
        ukStazGodina = stazUFirmiGodina + prethodniStazGodina;
        ukStazMesec = stazUFirmiMesec + prethodniStazMesec;
        ukStazDan = stazUFirmiDan + prethodniStazDan;
        ukStazMesec += ukStazDan / 30;
        ukStazDan = ukStazDan % 30;
        ukStazGodina += ukStazMesec / 12;
        ukStazMesec =  ukStazMesec % 12;
    }

    /**
     * Fills ukGodina, ukMesec and ukDan, either with 30-day months or with exact calendar lengths.
     */
    public static void ProracunStaza1(Date aDatum1, Date aDatum2, boolean aZaokruzivanjeNa30) {
        if (aZaokruzivanjeNa30) {
            proracunSaZaokruzivanjem(aDatum1, aDatum2);
        }
        if (!aZaokruzivanjeNa30) {
            tacanProracun(aDatum1, aDatum2);
        }
    }
    

    /**
     * Counts with 30-day months and 360-day years. Example: 400 days give 1 year, 1 month, 10
     * days.
     */
    public static void proracunSaZaokruzivanjem(Date aDatum1, Date aDatum2) {
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        SystemOut.println("----EEEEEEEEEEEEEEEEEEEEBBBBBBBBBBBBBBBBB");
        SystemOut.println("----DATUM1=" + Util.formatDate(aDatum1) + "-----DATUM2" + Util.formatDate(aDatum2));
        SystemOut.println("----DATUM1GOD=" + (aDatum1.getYear() + 1900) + "-----DATUM2GOD" + (aDatum2.getYear() + 1900));
        SystemOut.println("----DATUM1MESEC=" + (aDatum1.getMonth() + 1) + "-----DATUM2MESEC" + (aDatum2.getMonth() + 1));
        long datum2 = 0;
        if (Opcije.aplikacija.equalsIgnoreCase("LD")){
            // In the LD application the end moves to the last day of its month, built as
            // dd.MM.yyyy with the month zero-padded. For example, the 10th of a 30-day month
            // becomes the 30th.
            datum2 = Util.strToDate(SetBrojDana(aDatum2) + "." + (aDatum2.getMonth() + 1 < 10 ? "0" + (aDatum2.getMonth() + 1) : (aDatum2.getMonth() + 1)) + "." + (aDatum2.getYear() + 1900)).getTime();
        }
        if (!Opcije.aplikacija.equalsIgnoreCase("LD")){
            SystemOut.println("--------KADROVI");
            datum2 = aDatum2.getTime();
        }
        // Whole days between the two instants, truncated.
        int dani = (int) ((datum2 - aDatum1.getTime()) / 1000 / 3600 / 24);
        SystemOut.println("-------------------MILISEC1=" + aDatum2.getTime() + "-" + aDatum1.getTime() + "=" + (aDatum2.getTime() - aDatum1.getTime()));
        SystemOut.println("-------------------DANI=" + dani);
        ukGodina = dani / 360;
        ukMesec = (dani - (ukGodina * 360)) / 30;
        ukDan = dani - (ukGodina * 360) - (ukMesec * 30);
    }

    /**
     * Counts inclusive calendar years, months and days from aDatum1 to aDatum2 into ukGodina,
     * ukMesec and ukDan. Both dates must be non-null. It first zeroes every static total, so
     * callers must set any other totals only after calling it. Example: 20 January to 25 June of
     * the same year gives 0 years, 5 months, 6 days.
     */
    public static void tacanProracun(Date aDatum1, Date aDatum2) {
        SystemOut.println("-------------aDatum1=" + aDatum1 + ": " + ukMesec + ": aDatum2=" + aDatum2);
        datumOd = null;
        datumDo = null;
        proc_broj_dana_u_mesecu = 0;
        punaOd = false;
        punaDo = false;
        ukGodina = 0;
        ukMesec = 0;
        ukDan = 0;
        stazUFirmiGodina = 0;
        stazUFirmiMesec = 0;
        stazUFirmiDan = 0;
        prethodniStazGodina = 0;
        prethodniStazMesec = 0;
        prethodniStazDan = 0;
        ukStazGodina = 0;
        ukStazMesec = 0;
        ukStazDan = 0;
        datumOd = aDatum1;
        datumDo = aDatum2;
        int godinaOd = 0;
        int mesecOd = 0;
        int danOd = 0;
        int godinaDo = 0;
        int mesecDo = 0;
        int danDo = 0;
        godinaOd = datumOd.getYear() + 1900;
        mesecOd = datumOd.getMonth() + 1;
        // Relies on formatDate putting the two-digit day first.
        danOd = NumberUtil.strToIntDef(Util.formatDate(datumOd).substring(0, 2), 0);

        godinaDo = datumDo.getYear() + 1900;
        mesecDo = datumDo.getMonth() + 1;
        danDo = NumberUtil.strToIntDef(Util.formatDate(datumDo).substring(0, 2), 0);

        //DA LI JE DATUM OD POCETAK GODINE ILI PREOSTALI DIO------
        if (mesecOd == 1 && danOd == 1) {
            punaOd = true;
        } else {
            // A start not on 1 January is counted in months and days, so full years only begin
            // with the following year.
            godinaOd += 1;
            punaOd = false;
        }
        //DA LI JE DATUM DO POSLJEDNJI DAN U GODINI ILI PROTEKLI PERIOD-
        if (mesecDo == 12 && danDo == 31) {
            // An end on 31 December closes its year as a full one. Otherwise the last year is
            // counted in months and days below.
            godinaDo += 1;
            punaDo = true;
        } else {
            punaDo = false;
        }
        ukGodina = godinaDo - godinaOd;
        ukMesec = 0;
        ukDan = 0;

        if (punaOd == false) {
            ukMesec = 12 - mesecOd;
            if (danOd != 1) {
                // These are the days left in the start month, both ends included. From the 20th of
                // a 31-day month that is 12 days.
                ukDan = SetBrojDana(datumOd) - danOd + 1;
            } else {
                // Starting on the 1st makes the start month a whole month.
                ukMesec += 1;
            }
        }
        if (punaDo == false) {
            // Adds the whole months before the end month, plus the days of the end month up to and
            // including danDo.
            ukMesec += mesecDo - 1;
            ukDan += danDo;
        }

        // Day overflow is carried once, using the length of the start month rather than 30. In the
        // example above, 12 + 25 = 37 days become 1 month and 6 days, because January has 31.
        if (ukDan >= SetBrojDana(datumOd)) {
            ukMesec += 1;
            ukDan -= SetBrojDana(datumOd);
        }

        // This carry can also lift a negative year count back to zero. In the example, godinaOd
        // moves to the next year, so ukGodina starts at -1, and 17 months turn it into 0 years and
        // 5 months.
        if (ukMesec >= 12) {
            ukGodina += 1;
            ukMesec -= 12;
        }
        SystemOut.println("-------------GG:MM:DD" + ukGodina + ":" + ukMesec + ":" + ukDan);
    }

    /**
     * Returns the length of the date's month, with February at 29 days in every year divisible by
     * 4. The result is also stored in proc_broj_dana_u_mesecu.
     */
    public static int SetBrojDana(Date aDatum) {
        switch (aDatum.getMonth() + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                proc_broj_dana_u_mesecu = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                proc_broj_dana_u_mesecu = 30;
                break;
            case 2:
                if ((aDatum.getYear() + 1900) % 4 == 0) {
                    proc_broj_dana_u_mesecu = 29;
                } else {
                    proc_broj_dana_u_mesecu = 28;
                }
        }
        return proc_broj_dana_u_mesecu;
    }

    /**
     * A month outside 1 to 12 returns whatever proc_broj_dana_u_mesecu last held.
     */
    public static int SetBrojDana(int aGodina, int aMjesec) {
        switch (aMjesec) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                proc_broj_dana_u_mesecu = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                proc_broj_dana_u_mesecu = 30;
                break;
            case 2:
                if (aGodina % 4 == 0) {
                    proc_broj_dana_u_mesecu = 29;
                } else {
                    proc_broj_dana_u_mesecu = 28;
                }
        }
        return proc_broj_dana_u_mesecu;
    }    
    
      public static int brojDanaOdDo(Date aDatumOd, Date aDatumDo){
         // Missing dates, or dates that format to an empty string, count as 0 days.
         if (aDatumOd == null || aDatumDo == null || Util.formatDate(aDatumOd).length() == 0 || Util.formatDate(aDatumDo).length() == 0) return 0;
         // The start is placed an hour earlier than the end. That way a one-hour clock shift
         // inside the span cannot make the truncating division drop a day: the 10th to the 15th
         // gives 5 days and 1 hour, which is 5. When the start is later, both sit at 04:00 and the
         // result is negative.
         Date datumOd = Util.strToDateTime(Util.formatDate(aDatumOd) + (aDatumOd.after(aDatumDo) ? " u 04:00:00" : " u 03:00:00"));
         Date datumDo = Util.strToDateTime(Util.formatDate(aDatumDo) + " u 04:00:00");
         return (int) (((datumDo.getTime() - datumOd.getTime()) / 1000 / 24 )/ 3600);
      }
}
