package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.Util;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static state for the current user and company, the routines that load
 * them from the database, plus the employee coefficient and active-status checks.
 */
public class Procedure
{

public static int personalni_broj_korisnika = 0;
public static int ovlascenje;

public static int    pred_sifra        = 0;
public static String pred_naziv        = "";
public static String pred_mjesto       = "";
public static String pred_adresa       = "";
public static String pred_zirorac      = "";
public static String pred_zirorackm      = "";
public static String pred_ziroracdm      = "";
public static String pred_zirorac3      = "";
public static String pred_zirorac4      = "";
public static String pred_telefon      = "";
public static String pred_email        = "";
public static String pred_identbroj    = ""; // Identifikacioni broj
public static String pred_maticni      = ""; // Maticni broj
public static double pred_kapital      = 0;
public static double pred_odnos        = 0;
public static String pred_opstina      = "";
public static int    pred_boja         = 0;
public static int    pred_godina       = 0;
public static boolean pred_pdv         = false;  // PDV obveznik da/ne
public static String pred_entitet      = "";
public static String pred_pdv_broj     = "";
public static String pred_opis1        = "";
public static String pred_opis2        = "";
public static String pred_opis3        = "";
public static String pred_opis4        = "";
public static String pred_opis5        = "";
public static String pred_vlasnik      = "";
public static String pred_serija       = "";
public static String pred_webadresa       = "";
public static String pred_apikey       = "";
public static String pred_gln       = "";
public static int pred_gfs = 0;
public static int pred_indikator_djelatnosti = 0;

public static int    kor_javna        = 0;
public static String kor_sifra        = "";
public static String kor_naziv        = "";
public static String kor_ime          = "";
public static String kor_roditelj     = "";
public static String kor_jmb          = "";
public static int    kor_ovlascenje   = 0;
public static int    kor_ovlascenje1  = 0;
public static int    kor_ovl_apl      = 0;
/**
 * SQL fragment "  SIFRA IN(...) AND " or empty, built by citajKorisnika.
 */
public static String kor_skladista    = "";
public static int    kor_putnikOd     = 0;
public static String kor_vrstePromjene     = "";
public static int    kor_putnikDo     = 0;
public static int    kor_dokOd     = 0;
public static int    kor_dokDo     = 0;
public static String kor_opis         = "";

//**** OPCKOR POCETAK
public static boolean opckor_zirstampa1;
public static boolean opckor_zirstampa2;
public static boolean opckor_zirstampa3;
public static boolean opckor_zirstampa4;
public static boolean opckor_zirstampa5;
//**** OPCKOR KRAJ

public static String[] proveraKorisnika(String aIme, String aLozinka)
{
    String[] result = null;
    SystemOut.println("<<<confirmIdentity----" + aIme);
    boolean ima = false;
    // The conditions are added before readTab, which reads korisnik with them.
    UnosFrame.dodajUslov("NAZIV", aIme);
    UnosFrame.dodajUslov("SIFRA", aLozinka);
    CursorTableModel ctm = UnosFrame.readTab("korisnik");
    ima = !ctm.isEmpty();
    result = ima
             && ctm.getValueAt("ZABRANA").equals(false)
             ? new String[]{ctm.getStringAtCol("SIFRA"),
             ctm.getStringAtCol("OVLASCENJE"),
             (!Opcije.aplikacija.equals("SPAJANJE_GODINA")
              ? ctm.getStringAtCol("OVL" + Opcije.aplikacija) : "0"),
             (ctm.getStringAtCol("JAVNA"))} : null;
    SystemOut.println(ima
        ? ("<<<ctm.getStringAtCol(OVL"+Opcije.aplikacija+")----" +
        (!Opcije.aplikacija.equals("SPAJANJE_GODINA")
         ? ctm.getStringAtCol("OVL" + Opcije.aplikacija) : "0"))
                      : "<<<ctm.getStringAtCol(OVL????");
    return result;
}
/**
 * Looks up by JAVNA when aJavna is nonzero, otherwise by SIFRA. With no row, every field set here
 * is reset to its default.
 */
public static boolean citajKorisnika(int aJavna, String aSifra)
{
    boolean result = false;
    SystemOut.println("METODA CITANJE KORISNIKA 1: ");
    if (aJavna != 0)
    {
        UnosFrame.dodajUslov("JAVNA", aJavna);
    }
    else
    {
        UnosFrame.dodajUslov("SIFRA", aSifra);
    }
    CursorTableModel ctm = UnosFrame.readTab("korisnik");
    result = !ctm.isEmpty();
    kor_javna =
        result ? ctm.getIntAtCol("JAVNA") : 0;
    kor_sifra =
        result ? ctm.getStringAtCol("SIFRA") : "";
    kor_naziv =
        result ? ctm.getStringAtCol("NAZIV") : "";
    kor_ime =
        result ? ctm.getStringAtCol("IME") : "";
    kor_roditelj =
        result ? ctm.getStringAtCol("RODITELJ") : "";
    kor_jmb =
        result ? ctm.getStringAtCol("JMB") : "";

    // Stored as an SQL fragment that prefixes other conditions, e.g. SKLADISTA "1,5" gives "
    // SIFRA IN(1,5) AND ". It is empty when the column is blank.
    kor_skladista =
        result
        && ctm.getStringAtCol("SKLADISTA").
        trim().length() > 0
        ? "  SIFRA IN(" +
        ctm.getStringAtCol("SKLADISTA") +
        ") AND " : "";
    // For piramida with KADROVI the list filters on SIFRA, otherwise on VRSTA.
    if (Dodatak.piramida() && Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
        kor_vrstePromjene =
                result
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  SIFRA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    } else {
        kor_vrstePromjene =
                result
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  VRSTA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    }
    kor_ovlascenje =
        result ? ctm.getIntAtCol("OVLASCENJE") : 0;
    kor_ovlascenje1 =
        result ? ctm.getIntAtCol("OVLASCENJ1") : 0;
    kor_ovl_apl =
        result
        && (!Opcije.aplikacija.equals("SPAJANJE_GODINA"))
        ? ctm.getIntAtCol("OVL" + Opcije.aplikacija) : 0;
    // These fields are only assigned under piramida or bolnicaSvetiVracevi. Otherwise they keep
    // whatever they held before.
    if (Dodatak.piramida())
    {
        kor_putnikOd =
            result ? ctm.getIntAtCol("PUTNIKOD") : 0;
        kor_putnikDo =
            result ? ctm.getIntAtCol("PUTNIKDO") : 0;
        personalni_broj_korisnika = result ? ctm.getIntAtCol("PERSONALNI_BROJ") : 0;

    }
    if (Dodatak.bolnicaSvetiVracevi())
    {
        kor_dokOd =
            result ? ctm.getIntAtCol("DOK_OD") : 0;
        kor_dokDo =
            result ? ctm.getIntAtCol("DOK_DO") : 0;
    }
    kor_opis =
        result ? ctm.getStringAtCol("OPIS") : "";
    return result;

}
/**
 * Matches on both SIFRA and NAZIV. Unlike the JAVNA overload, it leaves kor_vrstePromjene empty
 * for PRENOS.
 */
public static boolean citajKorisnika(String aNaziv, String aSifra)
{
    boolean result = false;
    SystemOut.println("METODA CITANJE KORISNIKA 2: ");
    UnosFrame.dodajUslov("SIFRA", aSifra);
    UnosFrame.dodajUslov("NAZIV", aNaziv);
    CursorTableModel ctm = UnosFrame.readTab("korisnik");
    result = !ctm.isEmpty();
    kor_javna =
        result ? ctm.getIntAtCol("JAVNA") : 0;
    kor_sifra =
        result ? ctm.getStringAtCol("SIFRA") : "";
    kor_naziv =
        result ? ctm.getStringAtCol("NAZIV") : "";
    kor_ime =
        result ? ctm.getStringAtCol("IME") : "";
    kor_roditelj =
        result ? ctm.getStringAtCol("RODITELJ") : "";
    kor_jmb =
        result ? ctm.getStringAtCol("JMB") : "";
    kor_skladista =
        result
        && ctm.getStringAtCol("SKLADISTA").
        trim().length() > 0
        ? "  SIFRA IN(" +
        ctm.getStringAtCol("SKLADISTA") +
        ") AND " : "";

    if (Dodatak.piramida() && Opcije.aplikacija.equalsIgnoreCase("KADROVI")) {
        kor_vrstePromjene =
                result
                && !Opcije.aplikacija.equalsIgnoreCase("PRENOS")
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  SIFRA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    } else {
        kor_vrstePromjene =
                result
                && !Opcije.aplikacija.equalsIgnoreCase("PRENOS")
                && ctm.getStringAtCol("VRPROM").
                trim().length() > 0
                ? "  VRSTA IN(" +
                ctm.getStringAtCol("VRPROM") +
                ") AND " : "";
    }
    kor_ovlascenje =
        result ? ctm.getIntAtCol("OVLASCENJE") : 0;
    kor_ovlascenje1 =
        result ? ctm.getIntAtCol("OVLASCENJ1") : 0;
    kor_ovl_apl =
        result
        && (!Opcije.aplikacija.equals("SPAJANJE_GODINA"))
        ? ctm.getIntAtCol("OVL" + Opcije.aplikacija) : 0;
    if (Dodatak.piramida())
    {
        kor_putnikOd =
            result ? ctm.getIntAtCol("PUTNIKOD") : 0;
        kor_putnikDo =
                result ? ctm.getIntAtCol("PUTNIKDO") : 0;
        personalni_broj_korisnika = result ? ctm.getIntAtCol("PERSONALNI_BROJ") : 0;
    }
    if (Dodatak.bolnicaSvetiVracevi())
    {
        kor_dokOd =
            result ? ctm.getIntAtCol("DOK_OD") : 0;
        kor_dokDo =
            result ? ctm.getIntAtCol("DOK_DO") : 0;
    }
    kor_opis =
        result ? ctm.getStringAtCol("OPIS") : "";
    return result;
}
/**
 * Copies kor_ovlascenje, so citajKorisnika must have run first.
 */
public static void podesiOvlascenje() {
	ovlascenje = kor_ovlascenje;
}
/**
 * Reads the company selected by pred_sifra, which must be set beforehand and is not itself reset.
 * ENTITET is read only for verzija B, WEBADRESA, APIKEY and GLNBROJ only for S, and GFS and
 * INDIKATOR_DJELATNOSTI only for LD. Otherwise those fields are emptied.
 */
public static boolean citajPreduzece()
{
    boolean result = false;
    UnosFrame.dodajUslov("SIFRA", pred_sifra);
    CursorTableModel ctm = UnosFrame.readTab("pred");
    result = !ctm.isEmpty();
    pred_naziv =
        result ? ctm.getStringAtCol("NAZIV") : "";
    pred_mjesto =
        result ? ctm.getStringAtCol("MJESTO") : "";
    pred_adresa =
        result ? ctm.getStringAtCol("ADRESA") : "";
    pred_zirorac =
        result ? ctm.getStringAtCol("ZIRORAC") : "";
    pred_zirorackm =
            result ? ctm.getStringAtCol("ZIRORACKM") : "";
    pred_ziroracdm =
            result ? ctm.getStringAtCol("ZIRORACDM") : "";
    pred_zirorac3 =
            result ? ctm.getStringAtCol("ZIRORAC3") : "";
    pred_zirorac4 =
            result ? ctm.getStringAtCol("ZIRORAC4") : "";
    pred_telefon =
        result ? ctm.getStringAtCol("TELEFON") : "";
    pred_email =
        result ? ctm.getStringAtCol("EMAIL") : "";
    pred_identbroj =
        result ? ctm.getStringAtCol("IDENTBROJ") : "";
    pred_maticni =
            result ? ctm.getStringAtCol("MATICNI") : "";
    pred_kapital =
         result ? ctm.getDoubleAtCol("KAPITAL") : 0;
    pred_odnos =
         result ? ctm.getDoubleAtCol("ODNOS") : 0;
    pred_opstina =
        result ? ctm.getStringAtCol("OPSTINA") : "";
    pred_godina =
        result ? ctm.getIntAtCol("GODINA") : 0;
    pred_boja =
        result ? ctm.getIntAtCol("BOJA") : 0;
    pred_pdv =
        result ? ctm.getBoolEunAtCol("PDV") : false;
       pred_pdv_broj =
           result ? ctm.getStringAtCol("PDVBROJ") : "";
       pred_entitet =
           (Opcije.verzija.equalsIgnoreCase("B") && result) ? ctm.getStringAtCol("ENTITET") : "";
       pred_opis1 =
           result ? ctm.getStringAtCol("OPIS1") : "";
       pred_opis2 =
           result ? ctm.getStringAtCol("OPIS2") : "";
    pred_vlasnik =
           result ? ctm.getStringAtCol("VLASNIK") : "";
    pred_serija =
           result ? ctm.getStringAtCol("SERIJA") : "";
    pred_webadresa =
           (Opcije.verzija.equalsIgnoreCase("S") && result) ? ctm.getStringAtCol("WEBADRESA") : "";
    pred_apikey =
           (Opcije.verzija.equalsIgnoreCase("S") && result) ? ctm.getStringAtCol("APIKEY") : "";
    pred_gln =
            (Opcije.verzija.equalsIgnoreCase("S") && result) ? ctm.getStringAtCol("GLNBROJ") : "";
    pred_gfs = (Opcije.aplikacija.equalsIgnoreCase("LD") && result) ? ctm.getIntAtCol("GFS") : 0;
    pred_indikator_djelatnosti = (Opcije.aplikacija.equalsIgnoreCase("LD") && result)
            ? ctm.getIntAtCol("INDIKATOR_DJELATNOSTI") : 0;
   // OPIS3 to OPIS5 are only touched here, so outside bn_televizija they keep earlier values.
   if (Dodatak.bn_televizija())
    {
        pred_opis3 =
            result ? ctm.getStringAtCol("OPIS3") : "";
        pred_opis4 =
            result ? ctm.getStringAtCol("OPIS4") : "";
        pred_opis5 =
            result ? ctm.getStringAtCol("OPIS5") : "";
    }

    return result;
}


//**** OPCKOR POCETAK
public static boolean citajOpckor()
{
    boolean result = false;
    CursorTableModel ctm = UnosFrame.readTab("opckor");
    result = !ctm.isEmpty();
    opckor_zirstampa1 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA1") : false;
    opckor_zirstampa2 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA2") : false;
    opckor_zirstampa3 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA3") : false;
    opckor_zirstampa4 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA4") : false;
    opckor_zirstampa5 = result ? ctm.getBoolIntAtCol("ZIRSTAMPA5") : false;
    return result;
}
/**
 * Does nothing and returns false under replikacija. Flags are written as 1/0, and postojiSlog is
 * passed through to insertTab.
 */
public static boolean upisiOpckor(boolean postojiSlog)
{
    if (Opcije.replikacija)
    {
        return false;
    }
    boolean result = false;
    UnosFrame.dodajUpis("ZIRSTAMPA1", opckor_zirstampa1 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA2", opckor_zirstampa2 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA3", opckor_zirstampa3 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA4", opckor_zirstampa4 ? 1 : 0);
    UnosFrame.dodajUpis("ZIRSTAMPA5", opckor_zirstampa5 ? 1 : 0);
    result = UnosFrame.insertTab("opckor", postojiSlog);
    return result;
}
//**** OPCKOR KRAJ

public static double koef = 0;
public static Date datumKoef = null;
private static Date datumOd = null;                 // Pocetak perioda
private static Date datumDo = null;     // Kraj perioda
private static int proc_broj_dana_u_mesecu = 0;
private static boolean punaOd = false;
private static boolean punaDo = false;
public static int ukGodina = 0;
public static int ukMesec = 0;
public static int ukDan = 0;
public static int stazUFirmiGodina, stazUFirmiMesec, stazUFirmiDan;
public static int prethodniStazGodina, prethodniStazMesec, prethodniStazDan;
public static int ukStazGodina, ukStazMesec, ukStazDan;

/**
 * Only rows whose DATUMOD is already past are considered. A row with a real DATUMDO still in the
 * future wins at once. A row with DATUMDO not after 01.01.0001 is open-ended and is taken, but the
 * loop goes on, so a later open-ended row overrides it. If nothing matches, koef stays 0 and
 * datumKoef null.
 */
public static void CitanjeKoef(int aRadnikId) {
    //*** Cita koeficijent koji treba primeniti pri obracunu plata
    koef = 0;
    datumKoef = null;

    UnosFrame.dodajUslov("RADNIKID", aRadnikId);
    CursorTableModel rs = UnosFrame.readTab("koef");
    if (rs.isEmpty()) {
        koef = 0;
        datumKoef = null;
    }

    for (int i = 0; i < rs.getRowCount(); i++)
    {
        if (new Date().after(rs.getDateAtCol(i, "DATUMOD")))
        {
            SystemOut.println("-----------------------DATUMDO="+rs.getDateAtCol(i, "DATUMDO"));
            if (rs.getDateAtCol(i, "DATUMDO").after(Util.strToDate("01.01.0001"))) {
                if (new Date().before(rs.getDateAtCol(i, "DATUMDO")))
                {
                    koef = rs.getDoubleAtCol(i, "KOEF");
                    datumKoef = rs.getDateAtCol(i, "DATUMOD");
                    SystemOut.println("-----------------------KOEF1111111="+koef);
                    return;
                }
            } else {
                koef = rs.getDoubleAtCol(i, "KOEF");
                datumKoef = rs.getDateAtCol(i, "DATUMOD");
                SystemOut.println("-----------------------KOEF2222222="+koef);
            }
        }
    }
}
/**
 * Active means the employee was hired by the last day of the month and, if marked OTPUST='D', left
 * on or after that day or during that month. With the former-firm option on, a current-firm period
 * covering that day also counts as hired.
 */
public static boolean radnikAktivan(int aRadnikID, int aGodina, int aMjesec) {
    // Builds the last day of the month as "day.MM.yyyy", e.g. month 3 of 2023 gives
    // "<days>.03.2023", with the month zero-padded.
    Date datumZavMjes = Util.strToDate(SetBrojDana(aGodina, aMjesec) + "." +
                    (aMjesec < 10 ? "0" + aMjesec : aMjesec) + "." + aGodina);
    ArrayList<Object> params = new ArrayList<>();
    params.add(aRadnikID);

    // Parameters must follow the placeholder order: ID, hire date, optional former-firm date,
    // leave date, month, year.
    params.add(datumZavMjes);
    params.add(datumZavMjes);
    // The former-firm branch of the SQL has one more placeholder, so the same date is added a
    // third time only when that option is on.
    if (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA)) {
        params.add(datumZavMjes);
    }

    // These feed MONTH(DATODL)=? and YEAR(DATODL)=?, so the +1 and +1900 must stay in step with
    // what Util.getMonth and Util.getYear return.
    params.add(Util.getMonth(datumZavMjes) + 1);
    params.add(Util.getYear(datumZavMjes) + 1900);
    String sql = "SELECT SIFRA " +
            " FROM radnici R WHERE  ID=? " +
            (Opcija.ukljuceno(Opcija.PLATE_PRETHODNI_STAZ_BIVSA_FIRMA) ?
                    " AND (DATZAP<=? OR ID IN(SELECT RADNIKID FROM bivfirm WHERE SADFIRMA='D' AND ? BETWEEN DATPOC AND DATZAV)) " :
                    " AND DATZAP<=? ") +
            "AND IF(OTPUST='D',DATODL>=? OR (MONTH(DATODL)=? AND YEAR(DATODL)=?),SIFRA<>0)";

    return !DataCollector.vratiKursorZa(sql, params).isEmpty();
}


}
