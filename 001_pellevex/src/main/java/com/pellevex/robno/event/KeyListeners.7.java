package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners {
  /**
   * Builds the serial-number browse for one article in one warehouse. Available stock per serial
   * is LAGER minus REZERVACIJA, where reservations are the summed quantities on 'RZ' documents for
   * the same serial.
   */
  public static BrowseDialog browseDialogSerija(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, int aNomenid, final Potvrda aPotvrda, final boolean ideHavingLager) {
    // Read once so the column list and the inner SELECT agree. T.NABCEN is only selectable when
    // PS.NABCEN is added to the subquery under the same flag.
    final boolean opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);

    // MedikoFarm centrala (verzija C, aSklaid == -1): tabele se citaju iz baze bez sufiksa "_cg"
    String bazaSerija = Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1
        ? Procedure.baza.replaceAll("_cg", "") + "."
        : "";

    BrowseListener.razvezi(aTxtSifraBrowse);

    // In this mode a serial is FAB_BROJ followed by a three-character colour code and the size.
    // For example, serial "X100ABC40" with FAB_BROJ "X100" gives colour code "ABC" and size "40".
    // Rows are grouped by serial only, with no expiry date.
    if (Opcija.ukljuceno(Opcija.BUTIK)) {
      return new BrowseDialog(
          aTxtSifraBrowse,
          " ", "T.SERIJA",
          new String[]{"T.BOJA", "T.VELICINA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
          new Object[]{
              "(SELECT" +
                  " PS.SERIJA," +
                  "BO.NAZIV BOJA," +
                  "REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA," +
                  " N.SIFRA, N.NAZIV," +
                  " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                  " COALESCE((SELECT SUM(PS2.KOL)" +
                  " FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID" +
                  " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid +
                  " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA " +
                  " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                  " FROM promet AS P" +
                  " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                  " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                  " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA " +
                  " WHERE P.SKLAID = " + aSklaid +
                  (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                  " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                  " AND  PS.NOMENID= " + aNomenid +
                  " GROUP BY PS.SERIJA,PS.NOMENID" +
                  " ) AS T" +
                  (ideHavingLager ? " HAVING LAGER<>0" : "")
          },
          null, null, aApp, null, null, true, false);
    } else {
      // The central MedikoFarm branch selects the warehouse by SIFRAP = 1 and SIFRA = 1, and the
      // article by its SIFRA, instead of by id. It always filters LAGER<>0, whatever
      // ideHavingLager says.
      return new BrowseDialog(
          aTxtSifraBrowse,
          " ", "T.SERIJA",
          opcija_nabcenaSerija ?
              new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA", "(T.LAGER - T.REZERVACIJA) AS LAGER"}
              :
              new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
          new Object[]{
              Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") && aSklaid == -1
                  // MedikoFarm centrala: promet i rezervacije se citaju iz baze bazaSerija
                  ? "(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                  (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                  " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                  " COALESCE((SELECT SUM(PS2.KOL) " +
                  "FROM " + bazaSerija + "predrac AS P2 " +
                  "LEFT OUTER JOIN " + bazaSerija + "predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                  " LEFT OUTER JOIN " + bazaSerija + "skla AS S2 ON P2.SKLAID=S2.ID" +
                  " LEFT OUTER JOIN " + bazaSerija + "nomen AS N2 ON PS2.NOMENID=N2.ID   " +
                  "WHERE S2.SIFRAP = 1 AND S2.SIFRA=1 " +
                  "AND N2.SIFRAP = 1 AND N2.SIFRA = " + aNomenid +
                  " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                  " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                  " FROM " + bazaSerija + "promet AS P" +
                  " LEFT OUTER JOIN " + bazaSerija + "promets AS PS ON P.ID=PS.PROMETID" +
                  " LEFT OUTER JOIN " + bazaSerija + "nomen AS N ON PS.NOMENID=N.ID " +
                  " LEFT OUTER JOIN " + bazaSerija + "skla AS S ON P.SKLAID=S.ID" +
                  " LEFT OUTER JOIN " + bazaSerija + "vrsta AS V ON P.VRPROM=V.VRSTA" +
                  " WHERE S.SIFRAP = 1 AND S.SIFRA = 1  " +
                  (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                  " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                  " AND  N.SIFRAP = 1 AND N.SIFRA = " + aNomenid +
                  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" +
                  " ) AS T" +
                  " HAVING LAGER<>0"
                  :
                  "(SELECT" +
                      " PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV," +
                      (opcija_nabcenaSerija ? "PS.NABCEN," : "") +
                      " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                      " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID" +
                      " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid +
                      " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                      " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                      " FROM promet AS P" +
                      " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                      " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                      " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                      " WHERE P.SKLAID = " + aSklaid +
                      (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                      " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                      " AND  PS.NOMENID= " + aNomenid +
                      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" +
                      " ) AS T" +
                      (ideHavingLager ? " HAVING LAGER<>0" : "")
          },
          null, null, aApp, null, null, true, false);
    }
  }


  // browseDialog za dokument porudzbenice
  public static BrowseDialog browseDialogPorudzbenica(JTextField aTxtSifraBrowse, Application aApp,
                                                      int aSklaid, int aGodina, int aKomtid, int aNomenid, Potvrda aPotvrda) {

    BrowseListener.razvezi(aTxtSifraBrowse);

    // DOK_POR is DOK for 'PO' rows and BROJ_PORUDZBENICE for 'PL' rows, so receipts net against
    // their order. For example, an order of 10 with 4 received gives KOLPRIJEM 6. Only orders with
    // something left are listed.
    return new BrowseDialog(aTxtSifraBrowse, " ", "T.DOK_POR",
        new String[]{"T.DOK_POR AS DOK", "T.KOLPRIJEM"},
        new Object[]{
            "(select if(vrprom='PO',DOK,BROJ_PORUDZBENICE)DOK_POR,sum(if(vrprom='PL',kolprijem*-1,kol))KOLPRIJEM  " +
                "FROM predrac P left outer join predracs PS on P.ID=PS.PREDRACID  " +
                "WHERE P.SKLAID=" + aSklaid + " AND P.GODINA=" + aGodina + " AND P.VRPROM IN ('PO','PL') AND P.KOMTID= " + aKomtid + " AND PS.NOMENID= " + aNomenid + " GROUP BY 1 HAVING KOLPRIJEM>0 AND DOK_POR>0 ) AS T",
        },
        null, null, aApp, null, null, true, false);
  }

  // browse za stavke jednog dokumenta (prometa)
  public static void poveziBrowseArtikalDokument(JTextField aTxtSifraBrowse, Application aApp,
                                                 int aPrometid, Potvrda aPotvrda) {
    BrowseListener.razvezi(aTxtSifraBrowse);
    // GROUP BY uses column positions, so adding or reordering columns changes what is grouped on.
    BrowseListener.povezi(aTxtSifraBrowse, "promets AS PS", "N.SIFRA",
        new String[]{"N.NAZIV", Opcija.ukljuceno(Opcija.BUTIK) ? "N.FAB_BROJ" : "N.BAR_KOD", "N.JM",
            "PS.NABCEN", "PS.RAZCEN AS 'RAZCEN%'", "PS.MALCEN AS PRODCENA"},
        new Object[]{
            " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                " WHERE PS.PROMETID = " + aPrometid +
                " GROUP BY 1,7"
        }, aApp, null);
  }


  // odabir serije za red u kome je artikal vec izabran
  public static void poveziBrowseSerijaRed(Application aApp, int aSklaid, int aGodina, int aNomenid,
                                           Potvrda aPotvrda, String bSerija, JTextField bTxtSerija, Date bRok_trajanja,
                                           JTextField bTxtRokTrajanja, double bKol, JTextField bTxtKol) {
    // Defaults to showing only serials with non-zero stock.
    poveziBrowseSerijaRed(aApp, aSklaid, aGodina, aNomenid, aPotvrda,
        bSerija, bTxtSerija, bRok_trajanja, bTxtRokTrajanja, bKol, bTxtKol, true);
  }

  public static void poveziBrowseSerijaRed(Application aApp, int aSklaid, int aGodina, int aNomenid,
                                           Potvrda aPotvrda, String bSerija, JTextField bTxtSerija, Date bRok_trajanja,
                                           JTextField bTxtRokTrajanja, double bKol, JTextField bTxtKol, final boolean ideHavingLager) {

    // When odreaguj is set, the choice runs at once without forcing the dialog. A single serial is
    // filled in directly, and the dialog opens only for several.
    SystemOut.println("aPotvrda.odreaguj = " + aPotvrda.odreaguj);
    if (!aPotvrda.odreaguj) {
      aPotvrda.odreaguj = false;
    } else {
      pozoviBrowseSerijaRed(aApp, aSklaid, aGodina, aNomenid, aPotvrda,
          bSerija, bTxtSerija, bRok_trajanja, bTxtRokTrajanja, bKol, bTxtKol, false, ideHavingLager);
    }

    // Drops any earlier browse binding on the field before the TAB listener is attached.
    BrowseListener.razvezi(bTxtSerija);

    // na TAB u polju serije otvara se browse serija
    final KeyListener listenerBrowseSerijaRed = new KeyListener() {
      @Override
      public void keyTyped(KeyEvent e) {

      }

      @Override
      public void keyPressed(KeyEvent e) {
        // TAB always opens the dialog, even when there is one serial or none.
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
          pozoviBrowseSerijaRed(aApp, aSklaid, aGodina, aNomenid, aPotvrda,
              bSerija, bTxtSerija, bRok_trajanja, bTxtRokTrajanja, bKol, bTxtKol, true, ideHavingLager);
        }
      }

      @Override
      public void keyReleased(KeyEvent e) {

      }
    };

    // uklanja se ranije dodat listener iste klase
    final KeyListener[] list = bTxtSerija.getKeyListeners();

    // Searches from the newest listener and removes only one of this anonymous class. Repeated
    // calls therefore replace the TAB handler instead of stacking handlers that hold old
    // arguments.
    for (int i = list.length - 1; i >= 0; i--) {
      if (listenerBrowseSerijaRed.getClass().equals(list[i].getClass())) {
        bTxtSerija.removeKeyListener(list[i]);
        break;
      }
    }

    bTxtSerija.addKeyListener(listenerBrowseSerijaRed);
  }

  /**
   * Assignments to bSerija, bRok_trajanja and bKol stay local to this method. The chosen values
   * reach the caller only through the three text fields.
   */
  public static void pozoviBrowseSerijaRed(Application aApp, int aSklaid, int aGodina, int aNomenid,
                                           Potvrda aPotvrda, String bSerija, JTextField bTxtSerija,
                                           Date bRok_trajanja, JTextField bTxtRokTrajanja, double bKol,
                                           JTextField bTxtKol, final boolean pozivNaTipku, final boolean ideHavingLager) {
    String selection;
    CursorTableModel ctmIzabraniRed;
    BrowseDialog bd;

    // lager umanjen za rezervacije, po seriji i roku trajanja
    ArrayList<Object> params = new ArrayList<>();
    // The order must follow the placeholders: the subquery first (SKLAID, optional GODINA,
    // NOMENID), then the outer query in the same order. That gives 4 values without viseGodina and
    // 6 with it.
    params.add(aSklaid);
    if (Opcije.viseGodina) {
      params.add(aGodina);
    }
    params.add(aNomenid);
    params.add(aSklaid);
    if (Opcije.viseGodina) {
      params.add(aGodina);
    }
    params.add(aNomenid);

    // Stock per serial and expiry date: each 'U' row adds KOL*KOEF and each 'I' row subtracts it.
    // For example, 10 in, 3 out and 2 reserved shows 5. COALESCE turns a serial with no
    // reservations into 0.
    String sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM (SELECT PS.SERIJA," +
        "PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
        "COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
        "WHERE P2.SKLAID= ? " +
        (Opcije.viseGodina ? " AND P2.GODINA=? " : "") +
        " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
        " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
        " FROM promet AS P" +
        " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
        " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
        " WHERE P.SKLAID = ? " +
        (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
        " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')" +
        " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T " +
        (ideHavingLager ? " HAVING LAGER<>0" : "");

    CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);

    // An empty result with pozivNaTipku false changes nothing in the fields.
    boolean result = !t.isEmpty();

    // vise serija ili poziv na tipku: korisnik bira seriju iz browse-a
    if ((result && t.getRowCount() > 1) || pozivNaTipku) {

      // Stays null when the dialog is cancelled, and the fields then keep their text.
      selection = null;

      bd = new BrowseDialog(bTxtSerija, " ", "T.SERIJA",
          new String[]{"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER"},
          new Object[]{
              "(SELECT PS.SERIJA," +
                  "PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV, " +
                  "SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                  " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID" +
                  " WHERE P2.SKLAID= " + aSklaid + " AND PS2.NOMENID = " + aNomenid +
                  " AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA" +
                  " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA" +
                  " FROM promet AS P" +
                  " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" +
                  " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
                  " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" +
                  " WHERE P.SKLAID = " + aSklaid +
                  (Opcije.viseGodina ? " AND GODINA=" + aGodina : "") +
                  " AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
                  " AND  PS.NOMENID= " + aNomenid +
                  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID" +
                  " ) AS T " +
                  (ideHavingLager ? " HAVING LAGER<>0" : "")
          },
          null, null, aApp, null, null, true, false);

      if (bd.execute()) {
        selection = bd.vratiIzbor();
      }

      if (selection != null) {
        // Cleared after a choice so the next call does not select again immediately.
        aPotvrda.odreaguj = false;
        ctmIzabraniRed = bd.vratiIzabraniRed();

        bSerija = ctmIzabraniRed.getStringAtCol("SERIJA");
        bTxtSerija.setText(bSerija);

        bRok_trajanja = ctmIzabraniRed.getDateAtCol("ROK_TRAJANJA");
        bTxtRokTrajanja.setText(Util.formatDate(bRok_trajanja));

        bKol = ctmIzabraniRed.getDoubleAtCol("LAGER");
        // Java's double formatting is used, so a stock of 5 shows as "5.0".
        bTxtKol.setText(bKol + "");
      }
    } else if (result && t.getRowCount() == 1) {
      // tacno jedna serija: popunjava se bez browse-a

      bSerija = result ? t.getStringAtCol("SERIJA") : "";
      bTxtSerija.setText(bSerija);

      bRok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
      bTxtRokTrajanja.setText(Util.formatDate(bRok_trajanja));

      bKol = t.getDoubleAtCol("LAGER");
      bTxtKol.setText(bKol + "");
    }
  }

  public static void poveziBrowseSerija(final JTextField aTxtSifraBrowse, final Application aApp,
                                        final int aSklaid, final int aGodina, final int aNomenid, final Potvrda aPotvrda) {

    poveziBrowseSerija(aTxtSifraBrowse, aApp, aSklaid, aGodina, aNomenid, aPotvrda, true);
  }

}
