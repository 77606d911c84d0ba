package nove;

import com.pellevex.util.SwingUtil;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Checks of one entry field for the screens' unosIspravanDo. Each check that fails shows the
 * message "Neispravan unos", puts the focus back on the field and returns false.
 * A code counts as not entered when the field is empty or 0. A code that is entered is wrong
 * when its name field (filled by the field's name lookup) stays empty.
 */
public class Validiraj {

    private Validiraj() {
    }

    /** The code may stay empty; an entered code must have a name. */
    public static boolean ispravnaNeobaveznaSifra(Component aRoditelj, JTextField aSifra, String aNaziv,
            JTextField aNatpis) {
        return ispravnaSifra(aRoditelj, aSifra, aNaziv, aNatpis, false);
    }

    /** The code must be entered and, with a name field, have a name. */
    public static boolean ispravnaObaveznaSifra(Component aRoditelj, JTextField aSifra, String aNaziv,
            JTextField aNatpis) {
        return ispravnaSifra(aRoditelj, aSifra, aNaziv, aNatpis, true);
    }

    /** The code must be entered (there is no name field to check). */
    public static boolean ispravnaObaveznaSifra(Component aRoditelj, JTextField aSifra, String aNaziv) {
        return ispravnaSifra(aRoditelj, aSifra, aNaziv, null, true);
    }

    /** ispravnaObaveznaSifra when aObavezna, else ispravnaNeobaveznaSifra. */
    public static boolean ispravnaSifra(Component aRoditelj, JTextField aSifra, String aNaziv, JTextField aNatpis,
            boolean aObavezna) {
        String sifra = aSifra.getText().trim();
        if (nijeUnesena(sifra)) {
            if (!aObavezna) {
                return true;
            }
            return greska(aRoditelj, aSifra, "Unesite podatak: " + aNaziv + ".");
        }
        if (aNatpis != null && aNatpis.getText().trim().length() == 0) {
            return greska(aRoditelj, aSifra, "Neispravna šifra (" + aNaziv + "): " + sifra + ".");
        }
        return true;
    }

    /** Hour 0..23. */
    public static boolean ispravniSati(Component aRoditelj, JTextField aPolje) {
        return uOpsegu(aRoditelj, aPolje, 0, 23, "Unesite ispravan sat (0-23).");
    }

    /** Minutes 0..59. */
    public static boolean ispravniMinuti(Component aRoditelj, JTextField aPolje) {
        return uOpsegu(aRoditelj, aPolje, 0, 59, "Unesite ispravne minute (0-59).");
    }

    /** The field holds one of the allowed values (case ignored). */
    public static boolean ispravnoPopunjeno(Component aRoditelj, JTextField aPolje, String aNaziv,
            String[] aDozvoljeno) {
        String tekst = aPolje.getText().trim();
        for (String d : aDozvoljeno) {
            if (d.equalsIgnoreCase(tekst)) {
                return true;
            }
        }
        return greska(aRoditelj, aPolje, aNaziv + ": dozvoljeno je " + String.join(", ", aDozvoljeno) + ".");
    }

    private static boolean nijeUnesena(String aSifra) {
        if (aSifra.length() == 0) {
            return true;
        }
        try {
            return Double.parseDouble(aSifra.replace(',', '.')) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean uOpsegu(Component aRoditelj, JTextField aPolje, int aOd, int aDo, String aPoruka) {
        try {
            int v = Integer.parseInt(aPolje.getText().trim());
            if (v >= aOd && v <= aDo) {
                return true;
            }
        } catch (NumberFormatException e) {
            // an empty or non-numeric entry is wrong
        }
        return greska(aRoditelj, aPolje, aPoruka);
    }

    private static boolean greska(Component aRoditelj, JTextField aPolje, String aPoruka) {
        SwingUtil.prikaziNeispravanUnos(aRoditelj, aPoruka);
        SwingUtil.setFocusTo(aPolje, true);
        return false;
    }
}
