package nove.pomocne;

import com.pellevex.basetools.ui.Logovi;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a dated line of the given kind to the program's log (Logovi), with the cause when there
 * is one.
 */
public class Logovanje {

    public enum Tip {
        INFORMACIJA, GRESKA
    }

    private Logovanje() {
    }

    public static void upisi(String aPoruka, Object aUzrok, Tip aTip) {
        String vrijeme = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
        String uzrok = aUzrok == null || "".equals(aUzrok) ? "" : " | " + aUzrok;
        Logovi.writeLog(vrijeme + " " + aTip + ": " + aPoruka + uzrok);
    }
}
