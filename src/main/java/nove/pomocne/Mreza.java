package nove.pomocne;

import com.pellevex.util.SwingUtil;

import javax.swing.JTable;

/**
 * Podesavanje kolona liste (najmanja, pocetna i najveca sirina, naslov), kao SwingUtil.setColumn.
 */
public class Mreza {

    /** Kolona stalne sirine aSirina. */
    public static void podesiKolonu(JTable aTabela, String aKolona, int aSirina) {
        SwingUtil.setColumn(aTabela, aKolona, aSirina, aSirina, aSirina);
    }

    public static void podesiKolonu(JTable aTabela, String aKolona, int aMin, int aSirina, int aMax) {
        SwingUtil.setColumn(aTabela, aKolona, aMin, aSirina, aMax);
    }

    public static void podesiKolonu(JTable aTabela, String aKolona, String aNaslov, int aMin, int aSirina, int aMax) {
        SwingUtil.setColumn(aTabela, aKolona, aNaslov, aMin, aSirina, aMax);
    }
}
