/*
 * A touch-screen cash register window for table orders. pronadjiSkladiste runs the setup. It finds
 * the warehouse row, decides whether fiscal mode applies, prepares the fiscal printer folder,
 * starts the error-polling timer and chooses which header and item tables the later SQL uses.
 * kreirajDijalogArtikala then builds product tabs from those tables. stampaPosNefiskalna prints
 * the lines of document predracid and, for predrac tables, kitchen and bar tickets. onClose stops
 * polling and removes this computer's kontrola rows. State such as sklaid, TABELA and TABELAS is
 * shared through instance fields, so the tables and IDs in use depend on what ran before.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

public class PrometKasaStoTouch extends ServisFrame {

    /**
     * Warehouse row ID found from sifras and the company code; it is 0 when no skla row matches.
     * It is used as an SQL parameter and, in per-warehouse mode, as a table name suffix.
     */
    private int sklaid = 0;
    /**
     * Sent as an extra SQL parameter only when Opcije.viseGodina is on, matching the optional
     * GODINA=? clauses.
     */
    private int godina = 0;
    private JTabbedPane karticaNaruceno;
    private JTabbedPane karticaProdato;
    private JLabelShadow lblSaldo1;
    private JLabelShadow lblKusur;
    CursorTableModel kursorNaruceno = new CursorTableModel();
    CursorTableModel kursorProdato = new CursorTableModel();
    /**
     * Shared column list that kreirajKursor fills; the ciscenje methods rebuild the cursors from
     * it.
     */
    Vector<String> kolone = null;
    private JPanel jPanelNaruceno;
    private JPanel jPanelProdato;
    
    //sve vezano za skladiste
    private int sifras = 0;
    private String vrsta_skla = "";
    private String naziv_skla = "";
    /**
     * Document type matched against VRPROM in the queries and in onClose. It also gates the kasa
     * table choice in pronadjiSkladiste.
     */
    private String izlaz_kasa = "GR";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date datum_kasa = null;
    private int predracid = 0;
    
    /**
     * When true, fiscal paths gain FROM_FP/ for responses and TO_FP/ for commands.
     */
    boolean fisk_galeb = false;
    /**
     * Base fiscal folder, concatenated without adding a separator; the default c:\temp\ ends in
     * one.
     */
    String opcFiskalPutanja = "";
    Timer timer;
    Timer timerOdjava;
    boolean opcKasaFiskal = false;
    /**
     * Header and item table names spliced directly into SQL; pronadjiSkladiste replaces them with
     * kasa or promet variants.
     */
    private String TABELA = "predrac";
    private String TABELAS = "predracs ";
  
    private double ukSaldo = 0.0;
    private ImageIcon defaultIcon;

    /**
     * Builds the NAJČEŠĆI tab, one tab per chosen group and an OSTALO tab for the rest. It then
     * zeroes the totals and rebuilds the cursors.
     */
    public void kreirajDijalogArtikala() {

        defaultIcon = ImageCache.getIconScaled("osnova/dugmeArtikalGrupa.png", 136, 80, true);

        // The base parameter list is [sklaid] or [sklaid, godina], in the order of the ?
        // placeholders in the subqueries.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            params.add(godina);
        }

        // Counts item rows per NOMENID across this warehouse's GR documents and keeps the 35 most
        // frequent.
        String sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID NOMENID, COUNT(NOMENID) POVALJANJE,N.PHOTO   FROM "
                + TABELAS + " PS " + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID" + " WHERE PS.PROMETID IN (SELECT ID FROM " + TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR'  "
                + (Opcije.viseGodina ? " AND GODINA=? " : "") + ")  "
                + " GROUP BY NOMENID  ORDER BY POVALJANJE DESC LIMIT 35";

        kreirajKarticu("NAJČEŠĆI", DataCollector.vratiKursorZa(sqlArtikli, params));

        // Groups with a positive REDOSLEDTOUCH are used in that order. If there are none, the
        // fallback takes the 8 groups most often sold, excluding GRUPAID 0.
        String prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV FROM grupa AS G WHERE REDOSLEDTOUCH>0 ORDER BY REDOSLEDTOUCH";
        CursorTableModel cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, null);
        if (cursorGrupe.getRowCount() == 0) {
            prikaziGrupe = "SELECT G.ID GRUPAID, G.NAZIV, COUNT(GRUPAID) PONAVLJANJE FROM " + TABELAS + " PS  "
                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID WHERE PS.PROMETID IN (SELECT ID FROM "
                    + TABELA + " WHERE SKLAID = ? AND VRPROM = 'GR' "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "") + ") "
                    + " GROUP BY GRUPAID  HAVING GRUPAID <> 0  ORDER BY PONAVLJANJE DESC LIMIT 8";
            // Only the fallback needs params; the configured-groups query has no placeholders.
            cursorGrupe = DataCollector.vratiKursorZa(prikaziGrupe, params);

        }
        String izabraneGrupe = "";
        if (cursorGrupe.getRowCount() > 0) {
            for (int i = 0; i < cursorGrupe.getRowCount(); i++) {
                // The group ID goes in front, so params become [grupaid, sklaid(, godina)] to
                // match N.GRUPAID=? AND SKLAID=?. The ID is removed again after the tab is made.
                // For groups 4 and 9 the lists are [4, sklaid] then [9, sklaid], and izabraneGrupe
                // becomes "4,9".
                params.add(0, cursorGrupe.getIntAtCol(i, "GRUPAID"));
                izabraneGrupe = izabraneGrupe + (i == 0 ? "" : ",") + cursorGrupe.getIntAtCol(i, "GRUPAID");

                sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO   FROM nomen AS N "
                        + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID"
                        + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                        + " WHERE N.GRUPAID=? AND  SKLAID=?  " + (Opcije.viseGodina ? " AND C.GODINA=? " : "") + "ORDER BY N.NAZIV";
                kreirajKarticu(cursorGrupe.getStringAtCol(i, "NAZIV"), DataCollector.vratiKursorZa(sqlArtikli, params));

                params.remove(0);
            }
        }
        // Lists every priced item of the warehouse outside the chosen groups and outside groups
        // marked REDOSLEDTOUCH -1. Items without a matching group also drop out, because a NULL
        // comparison is not true. params is back to the base list here.
        sqlArtikli = "SELECT N.SIFRA,N.NAZIV,N.ID,G.SIFRA AS GRUPA,G.SIFRA AS TOUCHGRUPA,C.PRODCENA,N.PHOTO   FROM nomen AS N "
                + " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID"
                + " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
                + " WHERE SKLAID=?  " + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                + ((izabraneGrupe.length() > 0) ? (" AND N.GRUPAID NOT IN(" + izabraneGrupe + ")   ") : "")
                + " AND (G.REDOSLEDTOUCH <> -1) ORDER BY N.NAZIV";

        kreirajKarticu("OSTALO", DataCollector.vratiKursorZa(sqlArtikli, params));

        // The labels are checked for null before use.
        if (lblKusur != null) {
            lblKusur.setText("0.00");
        }
        if (lblSaldo1 != null) {
            lblSaldo1.setText("0.00");
        }
        kreirajKursor();
    }

    /**
     * Called by the timer. It shows each .err file in the response folder, copies it into greske
     * under a name built from the current time, and deletes the original only if the copy
     * succeeded. A file that fails to copy is shown again on the next tick. At 14:05:30 the copy
     * is named Greska140631.err.
     */
    private void traziGresku() {
        File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err")) {
                    SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    Date datumw = new Date();
                    String uhvatiFajl = opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske/Greska"
                            + NumberUtil.formatNumber(datumw.getHours(), "00")
                            + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    File fileGreske = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
                    if (!fileGreske.exists()) {
                        fileGreske.mkdir();
                    }
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }

                }

            }
        }
    }

    /**
     * Opens the user-change frame and always returns true.
     */
    protected boolean pozoviIzborKorisnika() {
        application.showFrame(new KorisnikIzmjena(application), true);
        return true;
    }

    /**
     * kolone is created only when null. Both cursors are then rebuilt with these six columns.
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

    /**
     * Fiscal mode starts from the FISKALNA_KASA option; the warehouse marker and the fis_lok row
     * can refine it below.
     */
    public void pronadjiSkladiste() {

        opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        // Printer type defaults to the option name ending in GA; a fis_lok row can override it.
        fisk_galeb = (Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA"));
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // The two dodajUslov calls above supply the filter for this readTab.
        CursorTableModel rs = readTab("skla");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
        // A warehouse OZNAKA other than F or empty turns fiscal mode off even when the option is
        // on. For example, OZNAKA M gives the plain "Kasa" title.
        if (!sklaOznaka.equalsIgnoreCase("F") && !sklaOznaka.equalsIgnoreCase("")) {
            opcKasaFiskal = false;
        }
        setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        if (opcKasaFiskal) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row for this warehouse and computer overrides the printer type and folder.
            // Without one, the folder is the option description, or c:\temp\ when that is empty.
            fisk_galeb = !fis_lok.isEmpty() ? (fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA")) : fisk_galeb;
            opcFiskalPutanja = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("LOKACIJA") : (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty() && (Opcija.opis(Opcija.FISKALNA_KASA).length() > 0)) ? Opcija.opis(Opcija.FISKALNA_KASA) : "c:\\temp\\";
            // A missing folder only produces a warning; setup continues.
            if (!new File(opcFiskalPutanja).exists()) {
                SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
            } else {
                // Leftover .err and .ok responses are deleted at startup so polling does not
                // report stale results.
                File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : ""));
                if (file.exists() && file.isDirectory()) {
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok")) {
                            fList[i].delete();
                        } 
                    }
                }
            }

            File file = new File(opcFiskalPutanja + (fisk_galeb ? "FROM_FP/" : "") + "greske");
            if (!file.exists()) {
                file.mkdir();
            }

            // The beep command goes to the TO_FP/ subfolder for GA printers and to the base folder
            // otherwise.
            Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb ? "TO_FP/" : ""), fisk_galeb, false);

            ActionListener traziGreske = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };
            // Fires every 50 ms. onClose stops it when fiscal mode is on.
            timer = new Timer(50, traziGreske);
            timer.start();
           
        }

        // The option value is truncated to int. A value of 1 appends sklaid: with sklaid 7 the
        // tables become kasa7 and kasas7, and any other value gives kasa and kasas. Without GR and
        // the option switched on, promet and promets are used.
        int kasas_po_skladistu = (int) (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET));

        if (this.izlaz_kasa.equalsIgnoreCase("GR") && (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET))) {
            this.TABELA = "kasa" + ((kasas_po_skladistu == 1) ? sklaid : "");
            this.TABELAS = "kasas" + ((kasas_po_skladistu == 1) ? sklaid : "");
        } else {
            this.TABELA = "promet";
            this.TABELAS = "promets";
        }

    }

    /**
     * Replaces the ordered-items cursor with an empty one built from kolone.
     */
    public void ciscenjeKursoraNaruceno() {
        kursorNaruceno = new CursorTableModel(kolone);
    }

    public void ciscenjeKursoraProdato() {
        kursorProdato = new CursorTableModel(kolone);
    }

    /**
     * Removes all components and repaints the panel and its tabbed pane.
     */
    public void ciscenjePanelaNaruceno() {
        jPanelNaruceno.removeAll();
        jPanelNaruceno.repaint();
        karticaNaruceno.repaint();
    }

    public void ciscenjePanelaProdato() {
        jPanelProdato.removeAll();
        jPanelProdato.repaint();
        karticaProdato.repaint();
    }
   

    @Override
    public void onActivate() {
        // Users with authority level 6 get the logout timer started before the inherited
        // activation runs.
        if (Procedure.kor_ovlascenje1 == 6) {
            this.timerOdjava.start();
        }

        super.onActivate();
    }

    @Override
    public void onClose() {
        // The polling timer is stopped, and the saldo reset, only in fiscal mode.
        if (opcKasaFiskal && (this.timer != null)) {
            ukSaldo = 0.0;
            timer.stop();
        }
        // Deletes kontrola rows for this warehouse and document type whose SIFKOR holds this
        // computer's name and whose DOK is nonzero.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("DOK <> ", 0);
        deleteTab("kontrola");
    }
    
    /**
     * Re-reads the warehouse ID, then loads every line of document predracid, highest RBR first,
     * and prints the receipt. For predrac tables, unless called from the fiscal path, it also
     * prints kitchen and bar tickets and afterwards marks the items OZN2 = 'N'.
     */
    public void stampaPosNefiskalna(boolean pozivSaFiskalne)
    {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        ArrayList<Object> params = new ArrayList<Object>();
        params.add((new Integer(predracid)));

        // For predrac, only lines with OZN2 = ' ' (not yet marked) are included. The join column
        // is PREDRACID there and PROMETID for other tables.
        String where = !TABELA.equalsIgnoreCase("predrac") ? " WHERE  P.ID = ? ORDER BY PS.RBR DESC" : " WHERE  P.ID = ? and OZN2=' ' ORDER BY PS.RBR DESC";
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,PS.KOL,PS.MALCEN,"
                + "PS.IZNMALD,P.VALUTA,PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,(K.NAZIV)NAZIV_KOMT,K.ADRESA,"
                + "K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID,K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
                + "(ME.NAZIV)MESTO,P.OPIS, P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,COALESCE(PT.TEKST,' ')TEKST,S.OZNAKA FROM  "
                + TABELA + " as P " + " LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = " + (TABELA.equalsIgnoreCase("predrac") ? "PS.PREDRACID" : "PS.PROMETID") + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN pos_tekst PT ON S.ID=PT.SKLAID";

        CursorTableModel data = DataCollector.vratiKursorZa(sql + where, params);

        // Printing is skipped when the document has no rows.
        if (data.getRowCount() > 0) {
            Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(this.datum_kasa, true), kasa_sat, kasa_min, (TABELA.equalsIgnoreCase("predrac") ? ("Narudžba za sto: " + dok) : ""));
        }
        if (TABELA.equalsIgnoreCase("predrac"))
        {
            if (!pozivSaFiskalne)
            {
                // A nonzero option value selects that one GRUPAID; 0 selects items with PROIZVOD
                // 'P'. The printer name comes from the option description, defaulting to GENERIC,
                // and an option name ending in TERMAL sets the thermal flag.
                boolean stampa_kuhunja = Opcija.ukljuceno(Opcija.POS_STAMPA_KUHINJA);
                int aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_KUHINJA);
                if (stampa_kuhunja) {
                    where = " WHERE  P.ID = ? and OZN2=' ' ";
                    where += (aGrupaid != 0) ? ("and N.GRUPAID= " + aGrupaid) : "and N.PROIZVOD = 'P' ";
                    where += " ORDER BY PS.RBR DESC";
                    data = DataCollector.vratiKursorZa(sql + where, params);
                    if (data.getRowCount() > 0) {
                        String imeStapaca = "GENERIC";
                        if (Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim().length() != 0) {
                            imeStapaca = Opcija.opis(Opcija.POS_STAMPA_KUHINJA).trim();
                        }
                        Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(this.datum_kasa, true), kasa_sat, kasa_min, (TABELA.equalsIgnoreCase("predrac") ? ("Narudžba kuhinji za sto: " + dok) : ""), imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_KUHINJA, "").endsWith("TERMAL"));
                    }
                }

                // Mirrors the kitchen ticket but defaults to PROIZVOD <> 'P'. With both values 0,
                // kitchen gets P items and the bar gets items with another PROIZVOD value. Marking
                // follows both prints, so neither ticket is filtered out by it.
                boolean stampa_sank = Opcija.ukljuceno(Opcija.POS_STAMPA_SANK);
                aGrupaid = Opcija.vrednostInt(Opcija.POS_STAMPA_SANK);
                if (stampa_sank) {
                    where = " WHERE  P.ID = ? and OZN2=' ' ";
                    where += (aGrupaid != 0) ? ("and N.GRUPAID= " + aGrupaid) : "and N.PROIZVOD <> 'P' ";
                    where += " ORDER BY PS.RBR DESC";
                    data = DataCollector.vratiKursorZa(sql + where, params);

                    if (data.getRowCount() > 0) {
                        String imeStapaca = "GENERIC";
                        if (Opcija.opis(Opcija.POS_STAMPA_SANK).trim().length() != 0) {
                            imeStapaca = Opcija.opis(Opcija.POS_STAMPA_SANK).trim();
                        }
                        Procedure.naStampacPos(data, naziv_skla, "M".equalsIgnoreCase(vrsta_skla), Util.formatDate(this.datum_kasa, true), kasa_sat, kasa_min, (TABELA.equalsIgnoreCase("predrac") ? ("Narudžba šanku za sto: " + dok) : ""), imeStapaca, Opcija.naziv(Opcija.POS_STAMPA_SANK, "").endsWith("TERMAL"));
                    }
                }

                //oznaci stavke predracuna kao odstampane (OZN2 = 'N')
                IzmjenaPoljaZaDokument.izmjeniPolje("N", "predracs", "OZN2", " where PREDRACID = ? ", params);
            }
        }
        if (pozivSaFiskalne) return;
     
    }


}
