package com.pellevex.robno.db;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.NumberUtil;
import java.util.ArrayList;
import java.util.Date;

/**
 * The pom_ fields are shared static output of cenaNomen; callers read them after the call, so each
 * call overwrites the previous item's prices.
 */
public class Procedure extends com.pellevex.osnova.db.Procedure {

    public static double pom_nabavna_cena = 0.0D;
    public static double pom_nabavna_cena1 = 0.0D;
    public static double pom_prodajna_cena = 0.0D;
    public static double pom_prodajna_cenamp = 0.0D;
    public static double pom_prodajna_obrisana_cena = 0.0D;
    public static double pom_minzal = 0.0D;
    public static double pom_maxzal = 0.0D;

    /**
     * Fills the pom_ fields for one item and warehouse; the return value is only the outcome of
     * the last table lookup, not whether a nonzero price was found.
     */
    public static boolean cenaNomen(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla,int aProsRound, int prosjecnaNabavnaRound, boolean prosjecnaNabavnaZaSvaSkladista) {
        CursorTableModel rs = null;
        boolean result = false;
        boolean sklaProscena = false;
        pom_nabavna_cena = 0.0D;
        pom_nabavna_cena1 = 0.0D;
        pom_prodajna_cena = 0.0D;
        pom_prodajna_cenamp = 0.0D;

        pom_minzal = 0.0D;
        pom_maxzal = 0.0D;
        
        // Warehouse type P takes both prices from stock averages; every other type uses the price
        // list or the item record.
        if(!aVrstaSkla.equalsIgnoreCase("P")) {
            if (Opcije.cenovnik) {
                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                rs = UnosFrame.readTab("cenovnik");
                result = !rs.isEmpty();
                pom_nabavna_cena = result ? rs.getDoubleAtCol("NABCENA") : 0.0D;
                pom_prodajna_cena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;

                if (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
                    pom_prodajna_obrisana_cena = result ? rs.getDoubleAtCol("STARACIJENA") : 0.0D;
                }
                if (Dodatak.trend()) {
                    pom_nabavna_cena1 = result ? rs.getDoubleAtCol("NABCENA1") : 0.0D;
                    pom_prodajna_cenamp = result ? rs.getDoubleAtCol("PRODCENAMP") : 0.0D;
                }
                pom_minzal = result ? rs.getDoubleAtCol("MINZAL") : 0.0D;
                pom_maxzal = result ? rs.getDoubleAtCol("MAXZAL") : 0.0D;
                SystemOut.println("Cena nab CENOVNIK[" + pom_nabavna_cena + "]:");
                SystemOut.println("Cena prod CENOVNIK[" + pom_prodajna_cena + "]:");
            } else {
                UnosFrame.dodajUslov("ID", aNomenid);
                rs = UnosFrame.readTab("nomen");
                result = !rs.isEmpty();
                // The ifs are not exclusive; when several substrings match, the later column
                // overrides the earlier one.
                if (aVrstaSkla.contains("Nn")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("CENA") : 0.0D;
                }
                if (aVrstaSkla.contains("Vv") || aVrstaSkla.contains("Dd")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("CENAM") : 0.0D;
                }
                if (aVrstaSkla.contains("Mm")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("MALCEN") : 0.0D;
                }
                if (aVrstaSkla.contains("Qq")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("MALCEN2") : 0.0D;
                }
                if (aVrstaSkla.contains("Ww")) {
                    pom_prodajna_cena = result ? rs.getDoubleAtCol("VELEP2") : 0.0D;
                }
                pom_nabavna_cena = result ? rs.getDoubleAtCol("CENA") : 0.0D;
                pom_minzal = result ? rs.getDoubleAtCol("MINZAL") : 0.0D;
                pom_maxzal = result ? rs.getDoubleAtCol("MAXZAL") : 0.0D;
                
                SystemOut.println("Cena NOMEN[" + pom_nabavna_cena + "]:");
            }
            
            UnosFrame.dodajUslov("ID", aSklaid);
            rs = UnosFrame.findCol("skla", "PROSCENA");
            result = !rs.isEmpty();

            // The purchase price is replaced by an average only when the warehouse has PROSCENA
            // set to D, in any case; otherwise the price list or item price stays.
            sklaProscena = result && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"));
            if (sklaProscena) {
                if(prosjecnaNabavnaZaSvaSkladista){
                    // average purchase price over all warehouses of the company that use average pricing
                    ArrayList<Object> params = new ArrayList<>();
                    // Parameter order must match the placeholders: company, year only when
                    // viseGodina adds GODINA to the SQL, item, then today so later-dated movements
                    // are ignored.
                    params.add(sifra_preduzeca);                
                    if (Opcije.viseGodina) {
                        params.add(aGodina);
                    }
                    params.add(aNomenid);       
                    params.add(new Date());       

                    // Net value over net quantity: directions I, N and F add zero to the inbound
                    // side, U, N and F zero to the outbound side, KOEF -1 negates, and ulaz_kupac
                    // figures are used when present. For example, 10 units in worth 100 and 4 out
                    // worth 40 give (100-40)/(10-4) = 10. A zero net quantity yields NULL, which
                    // COALESCE turns into 0.00.
                    String sql = "SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,COALESCE(UK.IZND,PS.IZND)*-1,COALESCE(UK.IZND,PS.IZND)))))"
                        + "- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,COALESCE(UK.IZND,PS.IZND)*-1,COALESCE(UK.IZND,PS.IZND))))))"
                        + "/SUM("
                        + "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,COALESCE(UK.KOL,PS.KOL)*V.KOEF,COALESCE(UK.KOL,PS.KOL)))))"
                        + " -(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,COALESCE(UK.KOL,PS.KOL)*V.KOEF,COALESCE(UK.KOL,PS.KOL)))))"
                        + " ),"+prosjecnaNabavnaRound+"),0.00) NABCEN"
                        + " from promet  as P"
                        + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID"
                        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
                        + " LEFT OUTER JOIN ulaz_kupac AS UK ON PS.PROMETID = UK.PROMETID_UL AND PS.RBR=UK.RBR_UL"
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"
                        + " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
                        + " where S.SIFRAP=?"
                        +" AND S.PROSCENA='D' "
                        +(Opcije.viseGodina? " AND GODINA=?" : " ")
                        +" AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'"
                        + " AND PS.NOMENID=?"
                        + " AND ( P.DPO  <= ? ) "
                        + " GROUP BY PS.NOMENID"
                        + " ORDER BY   PS.NOMENID,P.DPO,P.ID ";
                    rs = DataCollector.vratiKursorZa(sql, params);
                    // No movements give 0.
                    pom_nabavna_cena = !rs.isEmpty()? rs.getDoubleAtCol("NABCEN") : 0.0D;
                } else {
                    UnosFrame.dodajUslov("SKLAID", aSklaid);
                    if (Opcije.viseGodina) {
                        UnosFrame.dodajUslov("GODINA", aGodina);
                    }
                    UnosFrame.dodajUslov("NOMENID", aNomenid);
                    rs = UnosFrame.readTab("lager");
                    result = !rs.isEmpty();
                }
                
                // In this case result and rs come from the lager read above. A net quantity of
                // zero or less gives 0 instead of dividing; 500-200 over 10-4 gives 50.
                if(!prosjecnaNabavnaZaSvaSkladista){
                    pom_nabavna_cena = (result && ( rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ") )>0)?NumberUtil.round((rs.getDoubleAtCol("VREDNABUL")-rs.getDoubleAtCol("VREDNABIZ")) / (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),prosjecnaNabavnaRound): 0.0D;
                }
            }
        } else {
            UnosFrame.dodajUslov("SKLAID", aSklaid);
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", aGodina);
            }
            UnosFrame.dodajUslov("NOMENID", aNomenid);
            rs = UnosFrame.readTab("lager");
            result = !rs.isEmpty();
            // Both prices use retail values, for example VREDPRODUL 1200, VREDPRODIZ 200, KOLUL 10
            // and KOLIZ 0 give 100.
            pom_prodajna_cena = (result && ( rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ") )>0)?
                    NumberUtil.round((rs.getDoubleAtCol("VREDPRODUL")-rs.getDoubleAtCol("VREDPRODIZ")) / (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),aProsRound): 0.0D;
            pom_nabavna_cena =   (result && ( rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ") )>0)?
                    NumberUtil.round((rs.getDoubleAtCol("VREDPRODUL")-rs.getDoubleAtCol("VREDPRODIZ")) / (rs.getDoubleAtCol("KOLUL")-rs.getDoubleAtCol("KOLIZ")),aProsRound): (Dodatak.falcon()?pom_nabavna_cena:0.0D);
            
            // Second step of the chain: the retail price of the latest movement up to today,
            // excluding NI and FR, with ties on date broken by the higher ID.
            if (pom_prodajna_cena == 0.0D) {
                // fall back to the retail price of the latest movement of the item in this warehouse
	       ArrayList<Object> params = new ArrayList<>();
               params.add(aSklaid);
               params.add(aNomenid);      
               params.add(new Date());
                String sql = "SELECT PS.MALCEN from promet  as P"
                    + " LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID"
                    + " where P.SKLAID=? "
                    + " AND P.VRPROM<>'NI' AND P.VRPROM<>'FR'"
                    + " AND PS.NOMENID=?"
                    + " AND ( P.DPO  <= ? ) "
                    + " ORDER BY P.DPO DESC,P.ID DESC LIMIT 1 ";
                rs = DataCollector.vratiKursorZa(sql, params);
                pom_prodajna_cena = !rs.isEmpty()?rs.getDoubleAtCol("MALCEN") : 0.0D;	
                pom_nabavna_cena = !rs.isEmpty()?rs.getDoubleAtCol("MALCEN") : 0.0D;
            }
            // Last step reads the price list even when Opcije.cenovnik is off.
            if (pom_prodajna_cena == 0.0D) {
                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                rs = UnosFrame.readTab("cenovnik");
                result = !rs.isEmpty();
                pom_nabavna_cena = result ? rs.getDoubleAtCol("NABCENA") : 0.0D;
                pom_prodajna_cena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;
            }
            SystemOut.println("Cena PROSCENA["+pom_nabavna_cena+"]:");
        }
        
        SystemOut.println(">>pom_nabavna_cena["+pom_nabavna_cena+"]");
        SystemOut.println(">>pom_prodajna_cena["+pom_prodajna_cena+"]");
        return result;
    }


    /**
     * Passes 0 as the old price, so STARACIJENA falls back to the stored PRODCENA; the boolean
     * result is dropped.
     */
    public static void upisCena(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla, double aZalihe, double aProdcena, double aNabcena) {
        upisCena(aNomenid, aSklaid, aGodina, aVrstaSkla, aZalihe, aProdcena, aNabcena, 0.0D);
    }
    
    /**
     * Writes the item's price either to the price list row for warehouse, year and item, or to the
     * item record when there is no price list.
     */
    public static boolean upisCena(int aNomenid, int aSklaid, int aGodina, String aVrstaSkla, double aZalihe, double aProdcena, double aNabcena,double aStaraObrisanaCijena) {
        CursorTableModel rs = null;
        boolean result = false;
        double cenovnikProdcena = 0.0D;
        double prvaCijena = 0.0D;
        double obrisanaCijena = 0.0D;

        UnosFrame.dodajUslov("ID", aSklaid);
        SystemOut.println("upisCena>>>>>>1");
        rs = UnosFrame.readTab("skla");
        result = !rs.isEmpty();
        if (Opcije.cenovnik) {
            SystemOut.println("upisCena>>>>>>2");
            UnosFrame.dodajUslov("SKLAID", aSklaid);
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", aGodina);
            }
            UnosFrame.dodajUslov("NOMENID", aNomenid);
            rs = UnosFrame.readTab("cenovnik");
            result = !rs.isEmpty();
            cenovnikProdcena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;
            
            // The current PRODCENA is captured before it is overwritten so it can become
            // STARACIJENA.
            if (Dodatak.x_sport() || Dodatak.tesoro() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
                prvaCijena = result ? rs.getDoubleAtCol("PRVACIJENA") : 0.0D;
                obrisanaCijena = result ? rs.getDoubleAtCol("PRODCENA") : 0.0D;
            }
            // With no row for warehouse, year and item, the row is written with the given prices.
            if (!result) {

                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                // A zero purchase price is not written, so NABCENA is never set to 0 here.
                if (aNabcena != 0.0D) {
                    UnosFrame.dodajUpis("NABCENA", aNabcena);
                }

                UnosFrame.dodajUpis("PRODCENA", aProdcena);
                
                // With no row prvaCijena is still 0, so the first sales price is also stored as
                // PRVACIJENA.
                if ((Dodatak.x_sport()  || Dodatak.tesoro()|| Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) && prvaCijena == 0.0D) {
                    UnosFrame.dodajUpis("PRVACIJENA", aProdcena);
                }
                
                SystemOut.println("upisCena>>>>>>3");
                        UnosFrame.dodajUpis("SIFKOR", sifra_korisnika);
                        result = UnosFrame.insertTab("cenovnik");
                        SystemOut.println("upisCena>>>>>>6");
                        
            } else if (!Dodatak.pass()) {
                UnosFrame.dodajUslov("SKLAID", aSklaid);
                if (Opcije.viseGodina) {
                    UnosFrame.dodajUslov("GODINA", aGodina);
                }
                UnosFrame.dodajUslov("NOMENID", aNomenid);
                if (aNabcena != 0.0D) {
                    UnosFrame.dodajUpis("NABCENA", aNabcena);
                }

                // For these warehouses a nonzero price list price is kept whatever the stock.
                if (Dodatak.hermes() && (aSklaid == 2 || aSklaid == 3 || aSklaid == 4)) {
                    UnosFrame.dodajUpis("PRODCENA", cenovnikProdcena == 0 ? aProdcena:cenovnikProdcena);
                } else {                    
                    // with stock on hand the existing price list price is kept
                    UnosFrame.dodajUpis("PRODCENA", (aZalihe == 0 || cenovnikProdcena == 0) ? aProdcena:cenovnikProdcena);
                }
                
                if (Dodatak.x_sport() || Dodatak.tesoro() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
                    // PRVACIJENA is written only while it is still zero, so it keeps the first
                    // price ever set.
                    if(prvaCijena == 0.0D) UnosFrame.dodajUpis("PRVACIJENA", aProdcena);
                    // An explicit old price takes precedence over the PRODCENA being replaced.
                    UnosFrame.dodajUpis("STARACIJENA", aStaraObrisanaCijena!=0.0?aStaraObrisanaCijena : obrisanaCijena);
                }
                
                SystemOut.println("upisCena>>>>>>4");
                        UnosFrame.dodajUpis("SIFKOR", sifra_korisnika);
                        result = UnosFrame.insertTab("cenovnik");
                        SystemOut.println("upisCena>>>>>>6");
                        
            }

        } else {
            // Without a price list the price goes to the item column for the warehouse type; for
            // types other than M, N and V only SIFKOR is written.
            UnosFrame.dodajUslov("ID", aNomenid);
            rs = UnosFrame.readTab("nomen");
            result = !rs.isEmpty();

            // Without an item row nothing is written and false is returned.
            if (result) {
                UnosFrame.dodajUslov("ID", aNomenid);
                if (aVrstaSkla.equalsIgnoreCase("M")) {
                    UnosFrame.dodajUpis("CENAM", aProdcena);
                }
                if (aVrstaSkla.equalsIgnoreCase("N")) {
                    UnosFrame.dodajUpis("CENA", aProdcena);
                }
                if (aVrstaSkla.equalsIgnoreCase("V")) {
                    UnosFrame.dodajUpis("MALCEN", aProdcena);
                }
                UnosFrame.dodajUpis("SIFKOR", sifra_korisnika);
                result = UnosFrame.insertTab("nomen");
                SystemOut.println("upisCena>>>>>>7");
            }
        }
        return result;
    }



}
