package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Frame that fills tabs with article buttons: most frequent items first, then one tab per group,
 * then a catch-all tab of everything else.
 */
public class PrometKasaStoTouch extends ServisFrame {

  private int sklaid = 0;

  private int godina = 0;

  private ImageIcon defaultIcon;

  private JPanel panelKartica;
  private JTabbedPane karticeGrupa;

  private JLabelShadow lblSaldo1;

  private JLabelShadow lblKusur;

  CursorTableModel kursorNaruceno = new CursorTableModel();
  CursorTableModel kursorProdato = new CursorTableModel();

  Vector<String> kolone = null;

  int sifraArtikla = 0;

  boolean fisk_ESIR = false;

  boolean fisk_galeb = false;
  String opcFiskalPutanja = "";

  /**
   * Line 135 compares this with "predrac" to pick which promets column links to rows of this
   * table.
   */
  private String TABELA = "predrac";
  private String TABELAS = "predracs ";

  private String refid = "";

  /**
   * Adds one tab with a button per cursor row, then empties the cursor.
   */
  public void kreirajKarticu(String aNazivKartice, CursorTableModel aCursorArtikli) {
    panelKartica = createPane(true);
    panelKartica.setBackground(new Color(184, 227, 255));
    karticeGrupa.addTab(aNazivKartice, ImageCache.getIcon("osnova/grupe_ico16x16.png"), SwingUtil.wrapInScrollPane(panelKartica, true, false));
    ImageIcon buttonIcon = null;
    for (int i = 0; i < aCursorArtikli.getRowCount(); i++) {
      String naziv = aCursorArtikli.getStringAtCol(i, "NAZIV");
      int sifraArtikla = aCursorArtikli.getIntAtCol(i, "SIFRA");
      Image slikaO = SwingUtil.createImage(aCursorArtikli.getValueAt(i, "PHOTO"), 40, 56, true);
      // Articles with a photo get it scaled to 40x56 and combined with the default icon; rows
      // without one show only the default icon.
      buttonIcon = slikaO != null ? SwingUtil.createImage(defaultIcon, new ImageIcon(slikaO)) : defaultIcon;
      // The action command is "artikal;" plus SIFRA, e.g. "artikal;1024". This local shadows the
      // sifraArtikla field.
      JButton btn = SwingUtil.createButton(sifraArtikla + "", "<html>" + naziv, buttonIcon, this, "artikal;" + sifraArtikla, new Color(255, 255, 255), new Color(184, 227, 255),  9, 10, true);
      // once the grid is in use, drop the filler panels before adding the next button
      if (panelKartica.getComponentCount() > 4) {
        // Walk backwards so removing by index does not skip the next component.
        for (int k = panelKartica.getComponentCount() - 1; k >= 0; k--) {
          if (panelKartica.getComponent(k) instanceof JPanel) {
            panelKartica.remove(k);
          }
        }
        // Five columns and at least 7 rows, so 35 cells. More buttons grow the rows: 40 components
        // give (40+5)/5 = 9 rows, 45 cells.
        panelKartica.setLayout(new GridLayout(panelKartica.getComponentCount() < 35 ? 7 : (panelKartica.getComponentCount() + 5) / 5, 5));
      }
      panelKartica.add(btn);
      // pad the grid with empty panels so the buttons keep their size
      if (panelKartica.getComponentCount() > 4) {
        // Fillers are added only from the fifth button on. After button 5 the panel holds 35
        // components. On the next pass the 30 fillers are removed and a 7x5 grid is set.
        for (int k = panelKartica.getComponentCount(); k < 35; k++) {
          panelKartica.add(createFlowPane(), k);
        }
      }
    }
    // Buttons carry only code, name and icon, so the rows are dropped. The caller's cursor is
    // empty after this call.
    aCursorArtikli.getDataVector().clear();
  }
  /**
   * Rebuilds every tab from scratch.
   */
  public void kreirajDijalogArtikala() {
    defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 136, 80, true);
    karticeGrupa.removeAll();
    ArrayList<Object> params = new ArrayList<Object>();
    // Parameter order must follow the ? order in the SQL below: lager SKLAID, promet SKLAID,
    // GODINA, then BRFISKESIR.
    if (Opcije.zal_plus) {
      params.add(new Integer(sklaid));
    }
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    // A refid starting with "XXXXXXXX-" is treated as no refid.
    if (fisk_ESIR && refid.length() > 0 &&
        !refid.startsWith("XXXXXXXX-")) {
      params.add(refid);
    }
    // With a fiscal refid, only items of that receipt are listed, and each name shows its summed
    // quantity.
    String sqlArtikli = "SELECT N.SIFRA," + (fisk_ESIR && refid.length() > 0 &&
                                             !refid.startsWith("XXXXXXXX-") ?
                                             " CONCAT(N.NAZIV,' KOL: ',SUM(KOL)) NAZIV,"
                                             :"N.NAZIV,") +
        "N.ID NOMENID, COUNT(PS.NOMENID) POVALJANJE,N.PHOTO  " +
        " FROM promets PS " +
        " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
        (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "") +
        " WHERE P.SKLAID = ? AND P.VRPROM IN( 'GR', 'IZ')  " + (Opcije.viseGodina ?" AND P.GODINA=? ":"" ) +
        (fisk_ESIR && refid.length() > 0 &&
         !refid.startsWith("XXXXXXXX-") ? " AND (P.BRFISKESIR = ?) " : "") +" AND N.PROIZVOD<>'S' "+
        ( Opcije.zal_plus ?" AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " :"") +
        " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";
    // The first tab is titled with the refid when filtering by it, otherwise "NAJČEŠĆI".
    kreirajKarticu(fisk_ESIR && refid.length() > 0 &&
                   !refid.startsWith("XXXXXXXX-") ?
                   refid :
                   "NAJČEŠĆI", DataCollector.vratiKursorZa(sqlArtikli, params));
    SystemOut.println("NAJČEŠĆI");
    // This is the exact negation of the refid condition, so params never holds refid inside this
    // block.
    if (!fisk_ESIR || refid.length() == 0 ||
        refid.startsWith("XXXXXXXX-")) {
      // Groups with REDOSLEDTOUCH>0 are used in that order. Only if none are set, the eight
      // best-selling groups are used.
      String prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV FROM grupa AS G WHERE REDOSLEDTOUCH>0 ORDER BY REDOSLEDTOUCH";
      CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);
      if (cursorGrupe.getRowCount() == 0) {
        prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV, COUNT(GRUPAID) PONAVLJANJE FROM promets PS " +
            "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID" +
            (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "");

        prikaziGrupe += " WHERE  C.PRODCENA>0 AND " + (Opcije.viseGodina ?" C.GODINA=? AND " :"" ) + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID") + " IN (SELECT ID FROM " +
            TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR') " +
            (Opcije.viseGodina ?" AND P.GODINA=? ":"" )
            + (Opcije.zal_plus ?" AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " :"") +
            " GROUP BY GRUPAID  HAVING GRUPAID <> 0  ORDER BY PONAVLJANJE DESC LIMIT 8";
        cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, params);
      }

      String izabraneGrupe = "";
      if (cursorGrupe.getRowCount() > 0) {
        for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
          // the group id goes right after the lager SKLAID parameter, if there is one
          if (Opcije.zal_plus) {
            params.add(1, new Integer(cursorGrupe.getIntAtCol(i, "GRUPAID")));
          }
          else {
            params.add(0, new Integer(cursorGrupe.getIntAtCol(i, "GRUPAID")));
          }
          // Comma-separated ids of the tabbed groups, e.g. "3,7,12", so OSTALO can exclude them.
          izabraneGrupe += ( (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "GRUPAID"));
          sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
              " FROM nomen AS N " +
              " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
              + (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "") +
              " WHERE N.PROIZVOD<>'S' AND N.GRUPAID=? AND " +
              " C.SKLAID=?  " + (Opcije.viseGodina ?" AND C.GODINA=? ":"" ) +
              " AND C.PRODCENA>0 "+(Opcije.zal_plus ?" AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " :"") +
              "ORDER BY N.NAZIV";
          kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), DataCollector.vratiKursorZa(sqlArtikli, params));
          SystemOut.println(cursorGrupe.getStringAtCol(i, "NAZIV"));
          if (Opcije.zal_plus) {
            // Removing the group id restores params to the base list for the next group and for
            // the OSTALO query.
            params.remove(1);
          }
          else {
            params.remove(0);
          }
        }
      }
      // The NOT IN clause is added only when some groups were tabbed, since an empty list would
      // make "NOT IN()". Groups with REDOSLEDTOUCH -1 never appear.
      sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
          " FROM nomen AS N " +
          " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
          + (Opcije.zal_plus ? " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=N.ID " : "") +
          " WHERE N.PROIZVOD<>'S' AND C.PRODCENA<>0 AND C.SKLAID=?  " + (Opcije.viseGodina ?" AND C.GODINA=? ":"" )
          + (Opcije.zal_plus ? " AND IF(N.PROIZVOD='P' OR N.OZNAKA='-' , 1=1,((L.KOLUL-L.KOLIZ-L.KOLREZ) > 0)) " : "") + (izabraneGrupe.length() > 0 ? " AND N.GRUPAID NOT IN(" + izabraneGrupe + ")   " : "")
          + " AND (G.REDOSLEDTOUCH <> -1) AND C.PRODCENA>0 ORDER BY N.NAZIV";
      kreirajKarticu("OSTALO", DataCollector.vratiKursorZa(sqlArtikli, params));
      SystemOut.println("OSTALO");
    }
    // Totals start at zero for the new dialog.
    lblKusur.setText("0.00");

    lblSaldo1.setText("0.00");
    kreirajKursor();
  }
  /**
   * Same layout as kreirajDijalogArtikala but by podgrupa, with no stock filter and no refid.
   */
  public void kreirajDijalogArtikalaPodgrupa() {
    defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 136, 80, true);

    ArrayList<Object> params = new ArrayList<Object>();
    params.add(new Integer(sklaid));
    if (Opcije.viseGodina) {
      params.add(godina);
    }
    String sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE,N.PHOTO  " +
        " FROM " + TABELAS + " PS " +
        " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" +
        " WHERE  N.PROIZVOD<>'S' AND  PS.PROMETID IN (SELECT ID FROM " +
        TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR')  " + (Opcije.viseGodina ?" AND P.GODINA=? ":"" )
        + " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";
    kreirajKarticu("NAJČEŠĆI", DataCollector.vratiKursorZa(sqlArtikli, params));

    String prikaziGrupe = "SELECT G.ID PODGRUPAID, G.NAZIV FROM podgrupa AS G WHERE REDOSLEDTOUCH>0 ORDER BY REDOSLEDTOUCH";
    CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);
    if (cursorGrupe.getRowCount() == 0) {
      prikaziGrupe = "SELECT G.ID PODGRUPAID, G.NAZIV, COUNT(PODGRUPAID) PONAVLJANJE FROM promets PS "
          +
          "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN podgrupa AS G ON N.PODGRUPAID=G.ID"
          +
          " WHERE PS.PROMETID IN (SELECT ID FROM " +
          TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR') " + (Opcije.viseGodina ?" AND P.GODINA=? ":"" )
          + " GROUP BY PODGRUPAID  HAVING PODGRUPAID <> 0  ORDER BY PONAVLJANJE DESC LIMIT 8";
      cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, params);
    }
    String izabraneGrupe = "";
    if (cursorGrupe.getRowCount() > 0) {
      for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
        // The subgroup id always goes first, matching N.PODGRUPAID=? before SKLAID=?.
        params.add(0, new Integer(cursorGrupe.getIntAtCol(i, "PODGRUPAID")));
        izabraneGrupe += ( (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "PODGRUPAID"));
        sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
            " FROM nomen AS N " +
            " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN podgrupa AS G ON N.PODGRUPAID=G.ID"
            +
            " WHERE N.PROIZVOD<>'S' AND N.PODGRUPAID=? AND " +
            " SKLAID=?  " + (Opcije.viseGodina ?" AND C.GODINA=? ":"" )
            +
            "ORDER BY N.NAZIV";
        kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), DataCollector.vratiKursorZa(sqlArtikli, params));
        params.remove(0);
      }
    }
    sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO  " +
        " FROM nomen AS N " +
        " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID LEFT OUTER JOIN podgrupa AS G ON N.PODGRUPAID=G.ID"
        +
        " WHERE N.PROIZVOD<>'S' AND C.PRODCENA<>0 AND SKLAID=?  "+(Opcije.viseGodina ?" AND C.GODINA=? ":"" )
        + (izabraneGrupe.length() > 0 ? " AND N.PODGRUPAID NOT IN(" + izabraneGrupe + ")   " : "")
        +
        " AND (G.REDOSLEDTOUCH <> -1) ORDER BY N.NAZIV";
    kreirajKarticu("OSTALO", DataCollector.vratiKursorZa(sqlArtikli, params));
    lblKusur.setText("0.00");

    lblSaldo1.setText("0.00");
    kreirajKursor();

  }
  /**
   * Shows each .err file from the fiscal output folder, then moves it into the greske subfolder.
   */
  private void traziGresku() {
    // ESIR reads from "OUT/", galeb from "FROM_FP/", others from the base path.
    File file = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : ""));

    if (file.exists() && file.isDirectory()) {

      File[] fList = file.listFiles();
      for (int i = 0; i < fList.length; i++) {
        if (fList[i].getAbsolutePath().endsWith(".err")) {

          // ESIR error files are read as UTF-8.
          SwingUtil.prikaziNeispravanUnos(application.getMainFrame(), (fisk_ESIR ? FileRead.readFileEncoding(fList[i].getAbsolutePath(), "UTF-8") : FileRead.readFile(fList[i].getAbsolutePath())));
          Date datumw = new Date();

          // ESIR keeps the file name. Others get Greska plus HHMMSS with minutes and seconds each
          // raised by one: 14:05:09 gives Greska140610.err.
          String uhvatiFajl = opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : "") + (fisk_ESIR ? "greske/" + fList[i].
              getName() :
              "greske/Greska" + NumberUtil.formatNumber(Util.getHours(datumw), "00") + NumberUtil.formatNumber(Util.getMinutes(datumw) + 1, "00") + NumberUtil.formatNumber(Util.getSeconds(datumw) + 1, "00") + ".err");
          File fileGreske = new File(opcFiskalPutanja + (fisk_ESIR ? "OUT/" : fisk_galeb ? "FROM_FP/" : "") + "greske");
          // The folder must exist before copying into it.
          if (!fileGreske.exists()) {
            fileGreske.mkdir();
          }

          // the error file is removed only once it has been copied aside
          if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
            fList[i].delete();
          }
        }
      }
    }
  }
  protected boolean pozoviIzborKorisnika() {
    application.showFrame(new KorisnikIzmjena(application), true);
    return true;
  }
  /**
   * Both models are built on the same kolone vector.
   */
  public void kreirajKursor() {
    if (kolone == null) {
      kolone = new Vector<String>();
    }
    kolone.add("DOK");
    kolone.add("SIFRA");
    kolone.add("NAZIV");
    kolone.add("KOL");
    kolone.add("MALCEN");
    kolone.add("KORISNIK");
    kursorNaruceno = new CursorTableModel(kolone);
    kursorProdato = new CursorTableModel(kolone);

  }

}
