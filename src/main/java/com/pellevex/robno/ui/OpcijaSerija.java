/*
 * Looks up lot (SERIJA) and expiry-date stock for one item in one warehouse and fills Swing text
 * fields with what it finds. Stock is always computed the same way: quantities from promet/promets
 * signed by vrsta.STRANA and scaled by vrsta.KOEF, minus reserved quantities from predrac/predracs
 * documents of type 'RZ'. Each method binds its parameters positionally, so the order of values
 * added to the list must follow the order of '?' placeholders, including the optional year
 * placeholder that appears only when Opcije.viseGodina is set. Results go back either through the
 * passed fields or as an ArrayList whose layout depends on the case hit.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.IBlokZaUnosPodataka;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.util.ArrayList;

import javax.swing.JTextField;

/**
 * Holds no state, so one instance can serve any number of lookups; every method reads
 * Opcije.viseGodina at call time.
 */
public class OpcijaSerija {
    
    
    public OpcijaSerija(){
    }
    
    // OVA METODA VRACA RS ISTE STRUKTURE KAO I PROVERA KOJU ZELIMO ZA PROMETS TABELU
    // I POKRECE PROCESIRANJE SERIJA,ROKA TRAJANJA I ZALIHA
    public CursorTableModel citanjeZaliha(int aSkladisteId, int aGodina, int aNomenId, String aSerija
               ,java.util.Date aRokTrajanja,String aVrstaPromjene,double aZalihe,JTextField aPoljeZaZalihe){        
        // The first five values feed the reservation subquery, which comes first in the SQL text;
        // the next five feed the outer promet query, so both halves repeat warehouse, year, item,
        // lot and expiry.
        ArrayList<Object> paramsZalihe = new ArrayList<Object>();
        paramsZalihe.add(aSkladisteId );
       
        if (Opcije.viseGodina) {
            paramsZalihe.add(aGodina );
        }

        paramsZalihe.add(aNomenId ); 
        paramsZalihe.add(aSerija);  
        // A null expiry is replaced by the 01.01.0001 date so the '?' still gets a value and
        // matches rows stored with that same date.
        paramsZalihe.add(aRokTrajanja == null?Util.strToDate("01.01.0001"):aRokTrajanja);
        paramsZalihe.add(aSkladisteId );
       
        if (Opcije.viseGodina) {
            paramsZalihe.add(aGodina );
        }
        paramsZalihe.add(aNomenId ); 
        paramsZalihe.add(aSerija);  
        paramsZalihe.add(aRokTrajanja == null?Util.strToDate("01.01.0001"):aRokTrajanja);
        // Example: received 10 with KOEF 1 (STRANA 'U'), issued 3 (STRANA 'I'), reserved 2 under
        // 'RZ' gives 10 - 3 - 2 = 5. COALESCE turns a missing reservation into 0 instead of NULL.
        String sql_zalihe = new StringBuilder("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " + 
                " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
                " COALESCE((SELECT SUM(PS2.KOL) " +
                " FROM predrac AS P2 " +
                " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                " WHERE P2.SKLAID = ? ") .append(Opcije.viseGodina?" AND P2.GODINA=? ":"")
                .append(" AND PS2.NOMENID = ? ")
                .append(" AND P2.VRPROM = 'RZ' ")
                .append(" AND PS2.SERIJA = ? ") 
                .append(" AND PS2.ROK_TRAJANJA = ? ")
                .append(" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                .append(" FROM promet AS P  ")
                .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   ")
                .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  ")
                .append(" WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                .append(Opcije.viseGodina?" AND P.GODINA=? ":"").append(" AND  PS.NOMENID = ? ").append(" AND  PS.SERIJA = ? ")
                .append(" AND  PS.ROK_TRAJANJA = ? ") .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ").append(") AS T")
                .append(!aVrstaPromjene.equalsIgnoreCase("PK")?" HAVING LAGER<>0":"").toString();
        // For any vrsta promjene other than "PK" the HAVING clause drops rows whose LAGER is 0, so
        // the cursor can come back empty.
        CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
        // An empty cursor counts as zero stock; otherwise the value is rounded to 3 decimals, e.g.
        // 4.99951 becomes 5.0, and written to the passed field as text.
        aZalihe = NumberUtil.round(!pom_zalihe.isEmpty()?pom_zalihe.getDoubleAtCol("LAGER"):0,3);
        aPoljeZaZalihe.setText("" + aZalihe);
        
        // The same null-to-sentinel rule is applied to the expiry condition so it agrees with the
        // query parameter above.
        UnosFrame.dodajUslov("SERIJA",aSerija);
        UnosFrame.dodajUslov("ROK_TRAJANJA",aRokTrajanja==null?Util.strToDate("01.01.0001"):aRokTrajanja);
        UnosFrame.dodajUslov("NOMENID",aNomenId);
        // The method's result is whatever UnosFrame.findCol gives for column PROMETID of promets,
        // after the three conditions above have been registered.
        return UnosFrame.findCol("promets", "PROMETID");
    }    
    
    
    // ZA SLUCAJEVE KADA SERIJA NIJE UPISANA - DA BI SVAKI SLUCAJ BIO PREGLEDAN U BAZI I
    // PRONADJEN ODGOVARAJUCI ROK_TRAJANJA; OVA METODA VRACA ArrayList<Object> SA VRIJEDNOSTIMA KOJI SU DOHVACENE TAKO DA SE
    // VRIJEDNOSTI MOGU PRIDIJELITI ODGOVARAJUCIM POLJIMA IZ RS TABELE: promet IRS STAV: promets
    //ako JE opcijaNabavnaCijena = true DODAVA I NABCEN U ArrayList OBJEKAT
    public ArrayList<Object> serijaNijeUpisana(int aSkladisteId, int aGodina, int aNomenId
               ,boolean aOpcijaNabavnaCijena, String aVrstaPromjene,Application aApplication,
                 JTextField aPoljeZaSeriju,JTextField aPoljeRokTrajanja,java.util.Date aRokTrajanja,
                 String aSerija,double aZalihe,double aNabavnaCijena){
        // Empty unless exactly one lot is found or the user picks one, so callers must check the
        // size before reading elements.
        ArrayList<Object> listaVrijednosti = new ArrayList<Object>();
        // As in citanjeZaliha, warehouse, optional year and item are added twice: first for the
        // reservation subquery, then for the outer query.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aSkladisteId);
        if (Opcije.viseGodina) {
            params.add(aGodina );
        }
        params.add(aNomenId);
        
        params.add(aSkladisteId);
        if (Opcije.viseGodina) {
            params.add(aGodina );
        }
        params.add(aNomenId);   
        // Groups by lot and expiry, so one lot with two expiry dates yields two rows; NABCEN is
        // selected only when the purchase-price option is on, and that decides whether a fourth
        // list element exists.
        String sql_serija = new StringBuilder("SELECT T.SERIJA" + ",T.ROK_TRAJANJA" +
                " , (T.LAGER - T.REZERVACIJA) AS LAGER "+ 
                (aOpcijaNabavnaCijena?",T.NABCEN  ":"") +
                " FROM (SELECT PS.SERIJA,PS.ROK_TRAJANJA," +
                (aOpcijaNabavnaCijena?"PS.NABCEN,":"") +
                " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER," +
                " COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 " +
                " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " +
                " WHERE P2.SKLAID= ?").append(Opcije.viseGodina?" AND P2.GODINA=? ":"")
                .append(" AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? ").append( 
                " AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA")
                .append(" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA")
                .append(" FROM promet AS P") 
                .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID") 
                .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA") 
                .append(" WHERE P.SKLAID = ? ").append(Opcije.viseGodina?" AND P.GODINA=? ":"").append(" AND ") 
                .append(" NOMENID=? ") .append(" AND (V.STRANA = 'U' OR V.STRANA = 'I')") 
                .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ").append(") AS T")
                .append(!aVrstaPromjene.equalsIgnoreCase("PK")?" HAVING LAGER<>0":"").toString();
         // Each row of this cursor is a lot, expiry and net stock candidate for the item.
         CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
         
         boolean result = !t.isEmpty();
        String selection = null;
        // With several candidates the user picks in a BrowseDialog whose query repeats the one
        // above but with warehouse, year and item written straight into the SQL text, since that
        // query is passed as a string rather than with bound parameters.
        if (result && t.getRowCount() > 1) {
            //  ZA ARTIKAL POSTOJI VISE SERIJA - KORISNIK BIRA SERIJU
            BrowseDialog bd = new BrowseDialog(aPoljeZaSeriju, " ", "T.SERIJA",
                    (aOpcijaNabavnaCijena? new String[]{
                    "T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA","T.NABCEN NABCENA",
                    "(T.LAGER - T.REZERVACIJA) AS LAGER"}:new String[]{
                    "T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA",
                    "(T.LAGER - T.REZERVACIJA) AS LAGER"}),
                        new Object[]{
                        new StringBuilder("(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,")
                                .append(aOpcijaNabavnaCijena?"PS.NABCEN,":"")
                        .append(" SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
                        .append(" COALESCE((SELECT SUM(PS2.KOL) ")
                        .append(" FROM predrac AS P2 ")
                        .append(" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
                        .append(" WHERE P2.SKLAID= ").append(aSkladisteId)
                        .append(" AND PS2.NOMENID = ").append(aNomenId)
                        .append(" AND P2.VRPROM = 'RZ' ") 
                        .append(" AND PS2.SERIJA = PS.SERIJA ") 
                        .append(" AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA") 
                        .append(" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA")
                        .append(" FROM promet AS P") 
                        .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
                        .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA").append(" WHERE P.SKLAID = ").append(aSkladisteId)
                        .append(Opcije.viseGodina?" AND GODINA=" +aGodina:"" ).append( 
                        " AND (V.STRANA = 'U' OR V.STRANA = 'I') ")
                        .append(" AND  PS.NOMENID= ").append(aNomenId)
                        .append( " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
                        .append(") AS T")
                        .append(!aVrstaPromjene.equalsIgnoreCase("PK")?" HAVING LAGER<>0":"").toString()}, 
                        null, null, aApplication,null,null,true,false);
            // If the dialog is cancelled, selection stays null and the method returns the empty
            // list.
            if (bd.execute()) {
                selection = bd.vratiIzbor(); // TEXT IZ IZABRANOG(ODABRANOG) CELIJE TABELE
            }
            if (selection != null) {
                // The first row whose SERIJA equals the chosen text, ignoring case, wins; if one
                // lot has several expiry dates only the first row found is used.
                for (int i = 0; i < t.getRowCount(); i++){
                    if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
                        aSerija = t.getStringAtCol(i, "SERIJA");
                        aPoljeZaSeriju.setText(aSerija);
                        aRokTrajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                        aPoljeRokTrajanja.setText(Util.formatDate(aRokTrajanja));
                        aZalihe = t.getDoubleAtCol(i, "LAGER");
                        // Inside this branch result is already true, so the 0 fallback is never
                        // taken.
                        if(aOpcijaNabavnaCijena) aNabavnaCijena = result ? t.getDoubleAtCol(i, "NABCEN") : 0;
                        // List layout: lot, expiry date, stock, then purchase price only when the
                        // option is on.
                        listaVrijednosti.add(aSerija); 
                        listaVrijednosti.add(aRokTrajanja);
                        listaVrijednosti.add(aZalihe);
                        if(aOpcijaNabavnaCijena) listaVrijednosti.add(aNabavnaCijena);
                        return listaVrijednosti;
                    }
                }
            }
        } else if (result && t.getRowCount() == 1) {
            SystemOut.println("---------------------------------------ZA_SVAKI_SLU\u00c4\u015aAJ "
                    + "  t.getRowCount()=" + t.getRowCount());
            aSerija = result ? t.getStringAtCol("SERIJA") : "";
            aPoljeZaSeriju.setText(aSerija);
            aRokTrajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
            aPoljeRokTrajanja.setText(Util.formatDate(aRokTrajanja));
            aZalihe = t.getDoubleAtCol("LAGER");
            if(aOpcijaNabavnaCijena) aNabavnaCijena = result ? t.getDoubleAtCol("NABCEN") : 0;
            listaVrijednosti.add(aSerija); 
            listaVrijednosti.add(aRokTrajanja);
            listaVrijednosti.add(aZalihe);
            if(aOpcijaNabavnaCijena) listaVrijednosti.add(aNabavnaCijena);
        }
        // Also reached when the query found no rows, when the dialog was cancelled, or when the
        // choice matched no row.
        return listaVrijednosti;
    }    
    
    
    //ako JE opcijaNabavnaCijena = true VRACA I NABCEN U ArrayList OBJEKATU
    public ArrayList<Object> serijaUpisana(IBlokZaUnosPodataka form, int aSkladisteId, int aGodina, int aNomenId, 
            String aSerija, JTextField aPoljeZaSeriju, boolean aOpcijaNabavnaCijena) {
        // The result is told apart by size: one Boolean element means failure, while a longer list
        // carries item data.
        ArrayList<Object> listaVrijednosti = new ArrayList<Object>();
        // Starts false; the multi-item branch flips it to true, the not-found branch keeps it
        // false.
        boolean res = false;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aSkladisteId);
        if (Opcije.viseGodina) {
            params.add(aGodina );
        }
        params.add(aSerija);
        
        // An item id of 0 means any item: both the parameter and the matching NOMENID filter are
        // left out, so placeholder count and list length still agree.
        if(aNomenId!=0) params.add(aNomenId);
        
        // GROUP BY NOMENID gives one row per item carrying this lot, so the row count says how
        // many distinct items share the number.
        String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,"
                + "N.NAZIV,N.ID,N.KOMPAK "+(aOpcijaNabavnaCijena?",PS.NABCEN ":"")+" FROM promet AS P "
                + "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + "WHERE P.SKLAID = ? " + (Opcije.viseGodina?" AND P.GODINA=? ":"") 
                + "   AND PS.SERIJA = ? "+(aNomenId != 0 ? " AND NOMENID=? " : "")
                + "GROUP BY NOMENID ";
        CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
        boolean result = !t.isEmpty();
        // Several items share the lot number: the user is warned, the lot field is cleared and
        // refocused, and the list holds the single value true. The form argument must be an AWT
        // Component or the cast throws ClassCastException.
        if (result && t.getRowCount() > 1) {
            SwingUtil.prikaziNeispravanUnos((java.awt.Component) form, Nazivi.unijeli(false) + " ste serijski broj koji odgovara ve\u00c4\u2021" +
                        "em broju artikala! Izaberite artikal!");
            aPoljeZaSeriju.setText("");
            SwingUtil.setFocusTo(aPoljeZaSeriju, true);
            listaVrijednosti.add(res=!res);
        } else if (result && t.getRowCount() == 1) {
            SystemOut.println("---------------------------------------ZA_SVAKI_SLU\u00c4\u015aAJ "
                    + "  t.getRowCount()=" + t.getRowCount());
            // The result checks in this branch are always true, so the fallback values are never
            // used.
            listaVrijednosti.add(result?t.getStringAtCol("JM"): "");
            listaVrijednosti.add(result?t.getIntAtCol("POREZID"): 0);
            listaVrijednosti.add(result?t.getStringAtCol("NAZIV"): "");
            listaVrijednosti.add(result?t.getIntAtCol("SIFRA"): 0);
            listaVrijednosti.add(result?t.getDateAtCol("ROK_TRAJANJA"): null);
            listaVrijednosti.add(result?t.getIntAtCol("ID"): 0);
            listaVrijednosti.add(result?t.getIntAtCol("KOMPAK"): 0);
            if(aOpcijaNabavnaCijena) listaVrijednosti.add(result?t.getDoubleAtCol("NABCEN"): 0.0);
        } else { 
            SwingUtil.prikaziNeispravanUnos((java.awt.Component) form, "Une\u0139\u02c7en je nepostoje\u00c4\u2021i serijski broj!");
            aPoljeZaSeriju.setText("");
            SwingUtil.setFocusTo(aPoljeZaSeriju, true);
            listaVrijednosti.add(0,res);
        }
        return listaVrijednosti;
    }

}
