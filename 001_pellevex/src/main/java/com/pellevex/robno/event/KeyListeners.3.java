package com.pellevex.robno.event;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;

import javax.swing.JTextField;

public class KeyListeners extends com.pellevex.osnova.event.KeyListeners
{

    /**
     * Any earlier binding is removed first, so calling this again rebinds the field to this query
     * instead of adding to it.
     */
    public static void poveziBrowseEvidencijaKomt(JTextField aTxtSifraBrowse, Application aApp, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "evidencija_komt AS E ", "E.SIFRA", new String[]{"K.SIFRA AS SIFRA_KOMITENTA",
            "K.NAZIV AS KOMITENT"}, new Object[]{"LEFT OUTER JOIN komt AS K ON "
                    + "K.ID = E.KOMTID"}, aApp, null, aPotvrda);
    }

    public static BrowseListener browseNomenKatbroj(JTextField aTxtSifraBrowse,
            Application aApp) {


        // Keyed on KATBROJ instead of SIFRA. The registry name switches to the quick item register
        // when MINI_ROBNO is on.
        return new BrowseListener(aTxtSifraBrowse, "NOMEN", "KATBROJ",
                new String[]{"NAZIV", "KATBROJ",
                    "JM"},
                Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=",
            new Integer(Procedure.sifra_preduzeca)}
        : null, aApp, Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli");
    }

    public static BrowseListener browseNomen(JTextField aTxtSifraBrowse,
            Application aApp, Potvrda aPotvrda) {
        
            // A configured browse takes precedence. It passes 0 for both sklaid and godina, so any
            // cenovnik join becomes "0=C.SKLAID".
            if (provjeriTabeluBrowse("nomen")) {
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse,aApp,0,0,aPotvrda,false);
        
            
        } else { 
            SystemOut.println("dfddddd 3");
            // Under KATALOSKI_PRIKAZ the third column is KATBROJ instead of BAR_KOD. Items are
            // limited to the current company only when nomenpred is on.
            return new BrowseListener(aTxtSifraBrowse, "NOMEN", "SIFRA", new String[]{"NAZIV",
                        "FAB_BROJ", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD",
                        "JM"},
                    Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}
            : null, aApp, null, aPotvrda);
        }
        
        
    }
    
        public static BrowseListener browseNomen(JTextField aTxtSifraBrowse,
            Application aApp, Potvrda aPotvrda,boolean addIdColumn) {
        
         
            // Same as the three-argument variant, but the fallback column list leaves out FAB_BROJ
            // and passes addIdColumn through.
            if (provjeriTabeluBrowse("nomen")) {
            return browseIzTabeleBrowseNomen(aTxtSifraBrowse,aApp,0,0,aPotvrda,false,addIdColumn);
        
            
        } else { 
            return new BrowseListener(aTxtSifraBrowse, "NOMEN", "SIFRA", new String[]{"NAZIV",
                        Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ) ? "KATBROJ" : "BAR_KOD",
                        "JM"},
                    Opcije.nomenpred ? new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}
            : null, aApp, null, aPotvrda,false,addIdColumn);
        }
        
        
    }

    /**
     * True when the browse table has at least one row whose BROWSER equals aTabela. The name is
     * placed directly inside the quoted literal.
     */
    static boolean provjeriTabeluBrowse(String aTabela) {
        String sql = "SELECT DISTINCT BROWSER FROM  browse WHERE BROWSER='"+aTabela+"'  ";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        return (!c_browse.isEmpty());
    }
    
    public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda,boolean aProizvod) {
        return browseIzTabeleBrowseNomen(aTxtSifraBrowse, aApp, aSklaid, aGodina, aPotvrda, aProizvod,false);
    }

    /**
     * Dodatak.pass() is tested before Opcije.serija when choosing the column set. The faza join is
     * always added, whichever set is used. The last condition element adds "AND GODINA=" only
     * under viseGodina, so aGodina is ignored otherwise.
     */
    public static void poveziBrowseRadniNalog(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda) {
        BrowseListener.razvezi(aTxtSifraBrowse);
        BrowseListener.povezi(aTxtSifraBrowse, "radnal AS R", "BROJ",
                Dodatak.pass()
                        ? new String[]{"R.DATUM", "N.NAZIV AS PROIZVOD", "R.PERIOD_OD", "R.PERIOD_DO"}
                        : (Opcije.serija?new String[]{"N.NAZIV AS PROIZVOD_NAZIV", "N.SIFRA AS PROIZVOD", "R.SERIJA", "R.ROK_TRAJANJA", "(F.OPIS) AS FAZA_NAZ", "(F.SIFRA) AS FAZA", "R.DATUM"}:
                        new String[]{"R.DATUM", "N.SIFRA AS PROIZVOD", "N.NAZIV AS PROIZVOD_NAZIV"}),
                new Object[]{"LEFT OUTER JOIN nomen AS N ON N.ID = R.PROIZVODID", 
                    " LEFT OUTER JOIN faza as F ON R.FAZAID = F.ID ",
                      "  WHERE R.SKLAID= ",
                            aSklaid + (Opcije.viseGodina ? (" AND GODINA=" + aGodina) : "")}, aApp, null, aPotvrda,
                "ORDER BY BROJ DESC");
    }
    
        /**
         * Builds the item browse from the columns listed for 'nomen' in the browse table, in RBR
         * order. A join is added only when a column uses its alias. Returns null when no such rows
         * exist.
         */
        public static BrowseListener browseIzTabeleBrowseNomen(JTextField aTxtSifraBrowse, Application aApp, int aSklaid, int aGodina, Potvrda aPotvrda,boolean aProizvod, boolean addIdColumn) {

        String sql = "SELECT POLJE FROM  browse WHERE BROWSER='nomen'  ORDER BY RBR";
        CursorTableModel c_browse = DataCollector.vratiKursorZa(sql, null);
        
        if (!c_browse.isEmpty()) {
            boolean ideLeftCenovnik = false;
            boolean ideLeftLager = false;
            boolean ideLeftBarKataloski = false;
            boolean ideLeftProizvodac =false;
            boolean ideLeftUvoznik =false;
            boolean ideLeftBrend =false;
            boolean ideLeftGrupa =false;
            boolean ideLeftPodgrupa =false;
            boolean ideLeftPorez =false;
            boolean ideLeftLijekovi =false;
            boolean ideLeftVelicina =false;
            boolean ideLeftOpisn =false;
                    

            // the table aliases used in the configured fields decide which joins are needed
            String[] naziviPolja = new String[c_browse.getRowCount()];
            // Matching is by substring, so a field with "PG." also sets the grupa flag, because it
            // contains "G.".
            for (int i = 0; i < c_browse.getRowCount(); i++) {
                String polje = c_browse.getStringAtCol(i,"POLJE");
                naziviPolja[i] = polje;
                if (polje.contains("C."))
                    ideLeftCenovnik = true;
                if (polje.contains("L."))
                    ideLeftLager = true;
                if (polje.contains("BKK."))
                    ideLeftBarKataloski = true;
                if (polje.contains("PR."))
                    ideLeftProizvodac = true;
                if (polje.contains("DO."))
                    ideLeftUvoznik = true;
                if (polje.contains("B."))
                    ideLeftBrend = true;
                 if (polje.contains("G."))
                    ideLeftGrupa = true;
                 if (polje.contains("PG."))
                    ideLeftPodgrupa = true;
                 if (polje.contains("PO."))
                    ideLeftPorez = true;
                 if (polje.contains("LI."))
                    ideLeftLijekovi = true;
                 if (polje.contains("VE."))
                    ideLeftVelicina = true;
                 
                  if (polje.contains("NO."))
                    ideLeftOpisn = true;
            }
                // the lager joins refer to the cenovnik alias C
                if (ideLeftLager)
                    ideLeftCenovnik = true;

                // A field using the BKK alias makes the listener get KAT_BROJ through this
                // subquery. The "?" is the item SIFRA, and the lookup is limited to the company
                // when nomenpred is on.
                String pomSelect = ideLeftBarKataloski ? "SELECT KOD FROM bar_kod WHERE VRSTA='K' AND NOMENID IN(SELECT ID FROM nomen WHERE " + (Opcije.nomenpred ? ("SIFRAP=" + com.pellevex.robno.db.Procedure.sifra_preduzeca + " AND  ") : "") + "SIFRA=?)" : null;
                String pomSelectColumn = ideLeftBarKataloski ? "KAT_BROJ" : null;
                
                        BrowseListener.razvezi(aTxtSifraBrowse);
                        // Unbinds the field before building the listener. Under nomenpred the
                        // WHERE comes first, so the product filter must then begin with AND
                        // instead of WHERE. The velicina and opisn joins are also gated by
                        // Dodatak.leon(), not only by their aliases.
                        return new BrowseListener(aTxtSifraBrowse, "nomen AS N", "N.SIFRA", naziviPolja,
                                new Object[]{((ideLeftCenovnik ? ("LEFT OUTER JOIN cenovnik AS C ON " + aSklaid + "=C.SKLAID " + " " +
                                (Opcije.viseGodina ? (" AND C.GODINA=" + aGodina) : "") + " AND N.ID=C.NOMENID ") : "")) +
                                        (ideLeftLager ? (" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "
                                        + (Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")
                                        + " AND C.NOMENID=L.NOMENID " +
                                        " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID "
                                        + " LEFT OUTER JOIN lager AS L1 ON L1.SKLAID=S.VEZNOID  "
                                        + (Opcije.viseGodina ? " AND C.GODINA=L1.GODINA " : "")
                                        + " AND C.NOMENID=L1.NOMENID "
                                        ) : "") +
                                        (ideLeftProizvodac ? " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID": "") +
                                        (ideLeftUvoznik ? " LEFT OUTER JOIN komt AS DO ON N.UVOZNIKID = DO.ID": "") +
                                        (ideLeftBrend ? " LEFT OUTER JOIN brend AS B ON N.BREND = B.SIFRA": "") +
                                        (ideLeftGrupa ? " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID": "") +
                                        (ideLeftPodgrupa ? " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID": "") +
                                        (ideLeftPorez ? " LEFT OUTER JOIN porez AS PO ON N.POREZID = PO.ID": "") +
                                        (ideLeftLijekovi ? " LEFT OUTER JOIN lijekovi AS LI ON N.FAB_BROJ = LI.SIFRA": "") +
                                        (Dodatak.leon()&&ideLeftVelicina? " LEFT OUTER JOIN velicina AS VE ON N.VELICINA = VE.SIFRA": "") +
                                        (Dodatak.leon()&&ideLeftOpisn ? " LEFT OUTER JOIN opisn AS NO ON N.OPISN = NO.SIFRA": "") +
                                        (Opcije.nomenpred ? " WHERE N.SIFRAP=" + new Integer(Procedure.sifra_preduzeca) : "") +
                                        (aProizvod?(Opcije.nomenpred?" AND":" WHERE")+"  PROIZVOD='P'":"")}, pomSelect, pomSelectColumn, aApp, Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "registar.artikli_brzi" : "registar.artikli", aPotvrda, addIdColumn);
        }
        // Reached only when the browse table has no 'nomen' rows; the browseNomen methods check
        // this first.
        return null;
        }

}
