package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Adds the browse lookups for goods documents to the field bindings of the base class.
 */
public class KeyListeners extends com.pellevex.osnova.event.KeyListeners
{

    /**
     * Binds a lookup of the series of one item in one warehouse to the text field; the field's
     * value is T.SERIJA. Each row shows stock net of reservations. When Opcije.viseGodina is set,
     * only movements of aGodina are counted.
     */
    public static void poveziBrowseSerija(JTextField aTxtSifraBrowse, final Application aApp, final int aSklaid, final int aGodina, final int aNomenid, final Potvrda aPotvrda, final boolean ideHavingLager)
    {
        boolean opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
        // The prefix applies only when MEDIKOFARM is on, the version is "C" and aSklaid is -1. It
        // is Procedure.baza with every "_cg" removed, plus a dot, so "abc_cg" gives "abc." and
        // tables are read as "abc.promet". Otherwise it is empty and the current database's tables
        // are used.
        String bazaSerija = (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1) ? Procedure.baza.replaceAll("_cg", "") + "." : "";

        BrowseListener.razvezi(aTxtSifraBrowse);
        if (Opcija.ukljuceno(Opcija.BUTIK))
        {
            BrowseListener.povezi(aTxtSifraBrowse, " ", "T.SERIJA",
                                  new String[]
                                  {
                                      "T.BOJA", "T.VELICINA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"
                                  },
                                  new Object[]{
                                      "(SELECT PS.SERIJA,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, N.SIFRA, N.NAZIV, "
                                      + "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                                      + " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA  GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA "
                                      + "FROM promet AS P "
                                      + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                      + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                                      + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                                      + "LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA "
                                      + " WHERE P.SKLAID = " + aSklaid + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "")
                                      + " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                                      + " AND  PS.NOMENID= " + aNomenid
                                      + " GROUP BY PS.SERIJA,PS.NOMENID ) AS T " + (ideHavingLager ? " HAVING LAGER<>0" : "")
                                  }, aApp, null);
        }
        else
        {
BrowseListener.povezi(aTxtSifraBrowse, " ", "T.SERIJA",
(opcija_nabcenaSerija)
? new String[]
{
    "T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"
}
: new String[]
{
    "T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"
},
new Object[]{(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1)
? "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,"
+ ((opcija_nabcenaSerija) ? "PS.NABCEN," : "")
+ " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
+ " COALESCE((SELECT SUM(PS2.KOL) "
+ "FROM " + bazaSerija + "predrac AS P2 "
+ "LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID "
+ " LEFT OUTER JOIN " + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID"
+ " LEFT OUTER JOIN " + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   "
+ "WHERE S2.SIFRAP = 1 AND S2.SIFRA=1 "
+ "AND N2.SIFRAP = 1 AND N2.SIFRA = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
+ "FROM " + bazaSerija + "promet AS P"
+ " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID "
+ "LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID "
+ " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID"
+ " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA "
+ "WHERE S.SIFRAP = 1 AND S.SIFRA = 1  " + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "")
+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
+ " AND  N.SIFRAP = 1 AND N.SIFRA = " + aNomenid + " "
+ "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T HAVING LAGER<>0"
: "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,"
+ ((opcija_nabcenaSerija) ? "PS.NABCEN," : "")
+ " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
+ " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN "
+ "predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= " + aSklaid + " "
+ "AND PS2.NOMENID = " + aNomenid + " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
+ "FROM promet AS P "
+ "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
+ "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
+ "WHERE P.SKLAID = " + aSklaid + (Opcije.viseGodina ? " AND GODINA=" + aGodina : "")
+ " AND (V.STRANA = 'U' OR V.STRANA = 'I') "
+ " AND  PS.NOMENID= " + aNomenid + " "
+ "GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T "
+ (ideHavingLager ? " HAVING LAGER<>0" : "")
}, aApp, null);
        }
    }

    /**
     * Makes Tab in bTxtBar open a browse of receiving list items for aKomtid. The chosen row is
     * copied into the given fields.
     */
    public static void poveziBrowseArtikalPrListRed(final Application aApp, final int aKomtid, final Potvrda aPotvrda, int bSifran, final JTextField bTxtBar, int bBrojPrijemnogLista, final JTextField bTxtPredracid, int bPredracid, final JTextField bTxtPsrbr, int bPsrbr, final JTextField bTxttxtBrojPrijemnogLista, final JTextField bTxtPrimljenaKol, final JTextField bTxtKolZaPrijemIzPLista, final JTextField bTxtJedCenBezPdv, final JTextField bTxtUkVredBezPdv, final JTextField bTxtBrporudzbenice)
    {
        BrowseListener.razvezi(bTxtBar);
        KeyListener listenerBrowseArtikalPrListRed = new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                // Only Tab opens the browse; other keys fall through to the field's other
                // listeners.
                if (e.getKeyCode() == KeyEvent.VK_TAB)
                {
                    pozoviBrowseArtikalPrListRed(aApp, aKomtid, aPotvrda, bSifran, bTxtBar, bPredracid, bTxtPredracid, bPsrbr, bTxtPsrbr, bBrojPrijemnogLista, bTxttxtBrojPrijemnogLista, bTxtPrimljenaKol, bTxtKolZaPrijemIzPLista, bTxtJedCenBezPdv, bTxtUkVredBezPdv, bTxtBrporudzbenice);
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        };
        // Searches from the end for a listener of this same anonymous class, which can only come
        // from an earlier call of this method. Only the last one found is removed, so repeated
        // calls replace the Tab handler instead of adding another.
        KeyListener list[] = bTxtBar.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--)
        {
            if (listenerBrowseArtikalPrListRed.getClass().equals(list[i].getClass()))
            {

                bTxtBar.removeKeyListener(list[i]);
                break;
            }
        }
        bTxtBar.addKeyListener(listenerBrowseArtikalPrListRed);
    }

    /**
     * Lists every item on 'PL' documents of the komitent, one row per document line. Nothing is
     * filled in if the dialog is cancelled or returns no selection.
     */
    public static void pozoviBrowseArtikalPrListRed(Application aApp, int aKomtid, Potvrda aPotvrda, int bSifran, JTextField bTxtBar, int bPredracid, JTextField bTxtPredracid, int bPsrbr, JTextField bTxtPsrbr, int bBrojPrijemnogLista, JTextField bTxttxtBrojPrijemnogLista, JTextField bTxtPrimljenaKol, JTextField bTxtKolZaPrijemIzPLista, JTextField bTxtJedCenBezPdv, JTextField bTxtUkVredBezPdv, JTextField bTxtBrporudzbenice)
    {
        String selection = null;
        BrowseDialog bd = new BrowseDialog(bTxtBar, "predrac AS P",
                                           "N.SIFRA",
                                           new String[]
                                           {
                                               "N.NAZIV",
                                               "N.SIFRA AS SIFRAN",
                                               "N.BAR_KOD",
                                               "N.JM",
                                               "P.GODINA",
                                               "P.ID",
                                               "PS.RBR",
                                               "P.DOK AS PR_LIST",
                                               "PS.KOL",
                                               "PS.KOLPRIJEM",
                                               "PS.MALCEN",
                                               "PS.IZNMALD",
                                               "PS.BROJ_PORUDZBENICE AS BRPOR "
                                           },
                                           new Object[]
                                           {
                                               " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID",
                                               " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ",
                                               " WHERE P.KOMTID = " + aKomtid,
                                               " AND (P.VRPROM = 'PL') "
                                           },
                                           null, null, aApp, null, null, true, false);
        if (bd.execute())
        {
            selection = bd.vratiIzbor();
        }
        if (selection != null)
        {
            // Cleared before any field text is set from the chosen row.
            aPotvrda.odreaguj = false;

            CursorTableModel ctmIzabraniRed = bd.vratiIzabraniRed();
            bSifran = ctmIzabraniRed.getIntAtCol("SIFRA");
            bTxtBar.setText("" + bSifran);

            bPredracid = ctmIzabraniRed.getIntAtCol("ID");
            bTxtPredracid.setText("" + bPredracid);

            bPsrbr = ctmIzabraniRed.getIntAtCol("RBR");
            bTxtPsrbr.setText("" + bPsrbr);

            // PR_LIST can arrive wrapped in a coloured HTML span. The tags are stripped before
            // parsing, so "<html><span style='color: #df7526;'>123</span></html>" gives 123. Any
            // other leftover text makes Integer.valueOf throw NumberFormatException.
            bBrojPrijemnogLista = Integer.valueOf(ctmIzabraniRed.getStringAtCol("PR_LIST").replace("<html><span style='color: #df7526;'>", "").replace("</span></html>", "").replace("</span>", "").replace("</html>", ""));
            bTxttxtBrojPrijemnogLista.setText("" + bBrojPrijemnogLista);

            bTxtPrimljenaKol.setText("" + ctmIzabraniRed.getDoubleAtCol("KOLPRIJEM"));
            bTxtKolZaPrijemIzPLista.setText("" + ctmIzabraniRed.getDoubleAtCol("KOL"));

            bTxtJedCenBezPdv.setText("" + ctmIzabraniRed.getDoubleAtCol("MALCEN"));
            bTxtUkVredBezPdv.setText("" + ctmIzabraniRed.getDoubleAtCol("IZNMALD"));
            bTxtBrporudzbenice.setText("" + ctmIzabraniRed.getIntAtCol("BRPOR"));
        }

    }

    /**
     * Lists the current company's supplier complaint documents, newest number first.
     */
    public static void poveziBrowseReklamacijaDokument(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda)
    {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,
                              "reklamacija_dob AS RD",
                              "DOK",
                              new String[]
                              {
                                  "DATKREIR AS DATUM_ZAPISNIKA",
                                  "NAZIVREK AS REKLAMACIJA",
                                  "K.SIFRA AS SIFRAK",
                                  "K.NAZIV AS KOMITENT "
                              },
                              new Object[]
                              {
                                  "LEFT OUTER JOIN komt AS K ON RD.KOMTID=K.ID ",
                                  " WHERE RD.SIFRAP=" + Procedure.sifra_preduzeca
                              }, aApp, null, aPotvrda, "ORDER BY RD.DOK DESC");
    }

    /**
     * Builds the listener and returns it without binding it to the field. The empty condition
     * array means no filter, so every row of reklamacija_resenja is listed.
     */
    public static BrowseListener browseResenje(JTextField aTxtSifraBrowse, Application aApp)
    {
        return (new BrowseListener(aTxtSifraBrowse,
                                   "reklamacija_resenja",
                                   "SIFRA",
                                   new String[]
                                   {
                                       "NAZIV",
                                       "SKRNAZ"
                                   },
                                   new Object[]
                                   {
                                   }, aApp, "registar.resenja"));
    }

    /**
     * Lists the item lines of complaint aDok within the current company, highest line number
     * first. aDok is compared as a quoted value.
     */
    public static void poveziBrowseReklamacijaArtikal(JTextField aTxtSifraBrowse, Application aApp, int aDok, Potvrda aPotvrda)
    {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,
                              "reklamacija_dobs AS RDS",
                              "RBR",
                              new String[]
                              {
                                  "N.SIFRA AS ARTIKAL",
                                  "RG.NAZIV AS 'GRUPA REKLAMACIJE'",
                                  "RPG.NAZIV AS 'PODGRUPA REKLAMACIJE'"
                              },
                              new Object[]
                              {
                                  " LEFT OUTER JOIN reklamacija_dob as R ON RDS.REKLAMACIJAID=R.ID "
                                  + " LEFT OUTER JOIN nomen as N ON RDS.NOMENID=N.ID"
                                  + " LEFT OUTER JOIN reklamacije_grupa as RG ON RDS.GRUPAREKL=RG.SIFRA "
                                  + " LEFT OUTER JOIN reklamacije_podgrupa as RPG ON RDS.PODGRREKLID=RPG.ID ",
                                  " WHERE R.DOK='" + aDok + "'" + " AND R.SIFRAP=" + Procedure.sifra_preduzeca

                              }, aApp, null, aPotvrda, "ORDER BY RDS.RBR DESC");
    }

    /**
     * Lists the lot lines of one item line of one complaint. The join matches both RBR and
     * REKLAMACIJAID, so item line numbers are paired only within the same complaint.
     */
    public static void poveziBrowseReklamacijaLotBroj(JTextField aTxtSifraBrowse, Application aApp, int aReklamacijaid, int aRbrArtikla, Potvrda aPotvrda)
    {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse,
                              "reklamacija_lotbr AS RL",
                              "RL.RBR_LOT",
                              new String[]
                              {
                                  "RL.NAZIV AS 'NAZIV'",
                                  "RL.KOLICINA AS 'KOLI\u010cINA'"
                              },
                              new Object[]
                              {
                                  " LEFT OUTER JOIN reklamacija_dobs as RS ON RS.RBR=RL.RBR_REKL AND RS.REKLAMACIJAID=RL.REKLAMACIJAID"
                                  + " WHERE RL.REKLAMACIJAID='" + aReklamacijaid + "' AND RL.RBR_REKL='" + aRbrArtikla + "'"
                              },
                              aApp, null, aPotvrda, "ORDER BY RL.RBR_LOT DESC");
    }

    /**
     * Makes Tab in the receiving list number field open a browse limited to one item (aSifran) on
     * the komitent's 'PL' documents.
     */
    public static void poveziBrowseArtikalPrListNadoknada(final Application aApp, final int aKomtid, final int aSifran, final Potvrda aPotvrda, final int bBrojPrijemnogLista, final JTextField bTxtPredracid, final int bPredracid, final JTextField bTxtPsrbr, final int bPsrbr, final JTextField bTxtBrojPrijemnogLista, final JTextField bTxtUkupnaKolicinaPL, final JTextField bTxtUkupanVrijednostPL)
    {

        BrowseListener.razvezi(bTxtBrojPrijemnogLista);
        KeyListener listenerBrowseArtikalPrListNadoknada = new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
            }

            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_TAB)
                {
                    pozoviBrowseArtikalPrListNadoknada(aApp, aKomtid, aSifran, aPotvrda, bBrojPrijemnogLista, bTxtBrojPrijemnogLista, bPredracid, bTxtPredracid, bPsrbr, bTxtPsrbr, bTxtUkupnaKolicinaPL, bTxtUkupanVrijednostPL);
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        };
        // Same replacement as in poveziBrowseArtikalPrListRed: only the most recently added
        // listener of this anonymous class is removed before the new one is attached.
        KeyListener list[] = bTxtBrojPrijemnogLista.getKeyListeners();
        for (int i = list.length - 1; i >= 0; i--)
        {
            if (listenerBrowseArtikalPrListNadoknada.getClass().equals(list[i].getClass()))
            {
                bTxtBrojPrijemnogLista.removeKeyListener(list[i]);
                break;
            }
        }
        bTxtBrojPrijemnogLista.addKeyListener(listenerBrowseArtikalPrListNadoknada);

    }

    /**
     * The returned key is PR_LIST. ID, RBR, the list number, KOL and IZNMALD go into the fields
     * only when a row was chosen.
     */
    public static void pozoviBrowseArtikalPrListNadoknada(Application aApp, int aKomtid, int aSifran, Potvrda aPotvrda, int bBrojPrijemnogLista, JTextField bTxtBrojPrijemnogLista, int bPredracid, JTextField bTxtPredracid, int bPsrbr, JTextField bTxtPsrbr, JTextField bTxtUkupnaKolicinaPL, JTextField bTxtUkupanVrijednostPL)
    {
        String selection = null;
        BrowseDialog bd = new BrowseDialog(bTxtBrojPrijemnogLista, "predrac AS P",
                                           "P.DOK AS PR_LIST",
                                           new String[]
                                           {
                                               "N.NAZIV",
                                               "P.DOK AS PR_LIST",
                                               "N.BAR_KOD",
                                               "N.JM",
                                               "P.GODINA",
                                               "P.ID",
                                               "PS.RBR",
                                               "PS.KOL",
                                               "PS.IZNMALD"
                                           },
                                           new Object[]
                                           {
                                               " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID",
                                               " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ",
                                               " WHERE P.KOMTID = " + aKomtid,
                                               " and N.SIFRA= " + aSifran,
                                               " AND (P.VRPROM = 'PL') "
                                           }, null, null, aApp, null, null, true, false);
        if (bd.execute())
        {
            selection = bd.vratiIzbor();
        }
        SystemOut.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<555555555555555555555555" + selection);
        if (selection != null)
        {
            aPotvrda.odreaguj = false;
            CursorTableModel ctmIzabraniRed = bd.vratiIzabraniRed();

            bPredracid = ctmIzabraniRed.getIntAtCol("ID");
            bTxtPredracid.setText("" + bPredracid);

            bPsrbr = ctmIzabraniRed.getIntAtCol("RBR");
            bTxtPsrbr.setText("" + bPsrbr);

            // Same HTML stripping as in pozoviBrowseArtikalPrListRed; leftover text that is not a
            // number throws NumberFormatException.
            bBrojPrijemnogLista = Integer.valueOf(ctmIzabraniRed.getStringAtCol("PR_LIST").replace("<html><span style='color: #df7526;'>", "").replace("</span></html>", "").replace("</span>", "").replace("</html>", ""));
            bTxtBrojPrijemnogLista.setText("" + bBrojPrijemnogLista);

            bTxtUkupnaKolicinaPL.setText("" + ctmIzabraniRed.getDoubleAtCol("KOL"));
            bTxtUkupanVrijednostPL.setText("" + ctmIzabraniRed.getDoubleAtCol("IZNMALD"));

        }

    }

}
