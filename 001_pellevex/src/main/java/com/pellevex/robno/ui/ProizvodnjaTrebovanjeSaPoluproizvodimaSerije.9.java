package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

/**
 * Sums up the material and semi-finished product lines of a production
 * requisition, computes stock and remaining quantities per row, and
 * refreshes the balance fields.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame{

    private int prometid = 0;
    private int prometidDonja = 0, prometidDonjaPP = 0;
    private int prsid_pp = 0; // Id skladista poluproizvoda.
    private int vrprom = 0;
    private double pom_iznmaldw = 0.0;
    private JTextField txtSaldoKol1;
    private JTextField txtSaldoVred1;
    private double saldoProcenatIskoristenja;
    private JTextField txtSaldoProcIskoristenja;
    CursorTableModel treb_pro;
    
    CursorTableModel zbir_treb;

    /**
     * Reloads the requisition lines for the current document and then recomputes the totals. The
     * steps run in order because sumiranje reads both zbir_treb and treb_pro.
     */
    public void sumiranjeIzMalproma(){
        if( vrprom == 1 ){
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);

            // zbir_treb is reloaded only here, so for vrprom 2 sumiranje works on the summary
            // loaded earlier.
            zbir_treb = DataCollector.vratiKursorZa(SQL_SELEKCIJA, params);
            params = new ArrayList<>();
            params.add(prometidDonja);
            
            String SQL_SELEKCIJA1PP = "";
            if( prsid_pp != 0 ) {
                params.add(prometidDonjaPP);
                // This select must keep the same column count and order as SQL_SELEKCIJA1, since
                // UNION ALL pairs columns by position. The zero expressions and (1-1) only fill
                // those positions until the per-row pass sets them.
                SQL_SELEKCIJA1PP = " UNION ALL SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',(1-1)KONTROLA1,(1-1)KONTROLA2  FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY 1";                
            }
            
            // the appended union carries its own ORDER BY, so the base one is dropped
            String SQL_SELEKCIJA1_SORT;
            if( SQL_SELEKCIJA1PP.length() > 0 ) {
                SQL_SELEKCIJA1_SORT = " ORDER BY PS.RBR";
            }    
            else {
                SQL_SELEKCIJA1_SORT = "";
            }
            
            // The values are bound in text order. prometidDonja fills the base query and
            // prometidDonjaPP fills the appended one. The trailing ORDER BY 1 then sorts the whole
            // union by Rbr.
            treb_pro = DataCollector.vratiKursorZa( SQL_SELEKCIJA1.replace(SQL_SELEKCIJA1_SORT, "") + SQL_SELEKCIJA1PP, params);
        }
        
        if( vrprom == 2 ){
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometidDonja);
            
            String SQL_SELEKCIJA1PP = "";
            if( prsid_pp != 0 ) {
                params.add(prometidDonjaPP);
                SQL_SELEKCIJA1PP = " UNION ALL SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',(1-1)KONTROLA1,(1-1)KONTROLA2  FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY 1";                
            }
            
            String SQL_SELEKCIJA1_SORT;
            if( SQL_SELEKCIJA1PP.length() > 0 ) {
                SQL_SELEKCIJA1_SORT = " ORDER BY PS.RBR";
            }    
            else {
                SQL_SELEKCIJA1_SORT = "";
            }
            
            treb_pro = DataCollector.vratiKursorZa( SQL_SELEKCIJA1.replace(SQL_SELEKCIJA1_SORT, "") + SQL_SELEKCIJA1PP, params);
        }
        
        naEkran();
        naEkranStavku();
        
        sumiranje();
        
        podesiSaldo();
        // popuniSaldo also runs inside sumiranje. It is called again here so the fields reflect
        // whatever podesiSaldo changed.
        popuniSaldo();
    }
    private int prsid = 0;
    
    private double saldoVrijednost1 = 0;
    private double saldoKolicina1 = 0;
    private int godina = 0;
    private int radnal = 0;
    
    
    private double zalihew=0;
     /**
      * This method looks up the PU documents for warehouse, year and work order, loads their
      * lines, and fills the stock and running-total columns. It returns true only when vrprom is 1
      * and at least one line was found.
      */
     public boolean sumiranjeIzPrvogTrebovanja(){
     boolean rezultat = false;
        if( vrprom == 1 ){
            ArrayList<Object> params = new ArrayList<>();
            
                params.clear();
            params.add(prsid );
            // The year is added between warehouse and work order to match the optional GODINA
            // placeholder in the SQL text.
            if( Opcije.viseGodina ) {
                params.add( godina );
            }
                      params.add( radnal );
            
            String       sql = "SELECT ID FROM promet P  WHERE  P.SKLAID=? "  + (Opcije.viseGodina ? " AND P.GODINA=? "  : "")
            + " AND (P.VRPROM = 'PU') "
     + " AND P.BR_NAL=? "
                ;
      CursorTableModel ctm = DataCollector.vratiKursorZa( sql, params );
        // With no matching PU document it returns at once, so the table and the balances are not
        // refreshed.
        if( ctm.isEmpty() ) { return false; }
          prometidDonja = !ctm.isEmpty() ? ctm.getIntAtCol("ID") : 0;
            params = new ArrayList<>();
            params.add(prometidDonja);
            
            String SQL_SELEKCIJA1PP = "";
            // A second lookup row becomes the semi-finished document. Any rows past the second are
            // ignored.
            if (ctm.getRowCount()>1)
                
             {
                prometidDonjaPP = !ctm.isEmpty() ? ctm.getIntAtCol(1,"ID") : 0;
                params.add(prometidDonjaPP);
                SQL_SELEKCIJA1PP = " UNION ALL SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',(1-1)KONTROLA1,(1-1)KONTROLA2  FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY 1";                
            }
            
            String SQL_SELEKCIJA1_SORT;
            if( SQL_SELEKCIJA1PP.length() > 0 ) {
                SQL_SELEKCIJA1_SORT = " ORDER BY PS.RBR";
            }    
            else {
                SQL_SELEKCIJA1_SORT = "";
            }
            
            treb_pro = DataCollector.vratiKursorZa( SQL_SELEKCIJA1.replace(SQL_SELEKCIJA1_SORT, "") + SQL_SELEKCIJA1PP, params);
            
            rezultat=(!treb_pro.isEmpty());
            
            
            // Running sums of Razduzenje under four keys. Each row reads a sum before adding its
            // own quantity, so it sees only earlier rows. For example, three rows of one article
            // with 2, 3 and 5 get Razduzenje_Do 0, 2 and 5, and the map ends at 10.
            HashMap<String, Double> sumRedKolMap = new HashMap<>();

            for (int i = 0; i < treb_pro.getRowCount();i++){
                
                String keySumArtikal              = treb_pro.getStringAtCol(i, "Nomenid");
                String keySumArtikalSerija        = treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Serija")   +"-"+ treb_pro.getStringAtCol(i, "Rok");
                String keySumArtikalProizvod      = treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Proizvod");
                String keySumArtikalSerijaProizvod= treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Serija")   +"-"+ treb_pro.getStringAtCol(i, "Rok")+"-"+treb_pro.getStringAtCol(i, "Proizvod");
                
                
                dodajUslov("SKLAID", prsid);
                
                if( Opcije.viseGodina ) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
                
                CursorTableModel rs = readTab("lager");

                spoljnaPronadjena = !rs.isEmpty();
                // Total article stock is received minus issued, rounded to 3 decimals. For
                // example, 12.5 in and 4.25 out gives 8.25. It is 0 when there is no lager row.
                zalihew = spoljnaPronadjena ? NumberUtil.round( rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3 ) : 0.00;
                
                treb_pro.setValueAt( zalihew, i, "Zalihe_Uk");
                treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikal, 0D), i, "Razduzenje_Do" );
                    
                    
                // The first four values feed the reservation subquery, which comes first in the
                // SQL text. The next values feed the outer WHERE.
                params = new ArrayList<>();
                    params.add(prsid);
                    params.add(treb_pro.getStringAtCol(i, "Nomenid"));
                    params.add(treb_pro.getStringAtCol(i, "Serija"));
                    params.add(treb_pro.getDateAtCol(i, "Rok"));

                    params.add(prsid);
                    if(Opcije.viseGodina){params.add(godina);}
                    params.add(treb_pro.getStringAtCol(i, "Nomenid"));
                    params.add(treb_pro.getStringAtCol(i, "Serija"));
                    params.add(treb_pro.getDateAtCol(i, "Rok"));
          String sql_zalihe =  "SELECT"
                + " (T.LAGER - T.REZERVACIJA) AS LAGER"
                + " FROM "
                + " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
                + " COALESCE((SELECT SUM(PS2.KOL) "
                + " FROM predrac AS P2 "
                + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                + " WHERE P2.SKLAID = ? "
                + " AND PS2.NOMENID = ? "
                + " AND P2.VRPROM = 'RZ' "
                + " AND PS2.SERIJA = ? "
                + " AND PS2.ROK_TRAJANJA = ? "
                + " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "
                + " FROM promet AS P "
                + "  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
                + "  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + "   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                + "  WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') "
                    + "  AND  PS.NOMENID = ?"
                    + "  AND  PS.SERIJA = ?"
                    + "  AND  PS.ROK_TRAJANJA = ? "
                    + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID"
                +" ) AS T "
                + " HAVING LAGER<>0"
          +"";
          
                CursorTableModel pom_zalihe = DataCollector.vratiKursorZa( sql_zalihe, params );
                   double kol_serija = NumberUtil.round( !pom_zalihe.isEmpty() ? pom_zalihe.getDoubleAtCol("LAGER") : 0, 3 );
                    
                    treb_pro.setValueAt(kol_serija, i, "ZaliheS" );
                    treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0D), i, "RazduzenjeS_Do" );
                    
                double kolw=(sumRedKolMap.getOrDefault(keySumArtikal, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje"));
                
                double kolwSerija= (sumRedKolMap.getOrDefault(keySumArtikalSerija, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje"));
                
                
                double kolwP=sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje");
                
                double kolwSerijaP=sumRedKolMap.getOrDefault(keySumArtikalSerijaProizvod, 0D) + treb_pro.getDoubleAtCol(i,"Razduzenje");
                
                sumRedKolMap.put(keySumArtikal, kolw);
                sumRedKolMap.put(keySumArtikalSerija, kolwSerija);
                
                
                sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                sumRedKolMap.put(keySumArtikalSerijaProizvod, kolwSerijaP);
            }
            
            
                
                
            
            // This needs a second pass because Norm_Kolicina takes the full article-and-product
            // total, which is known only after the first loop has finished.
            for (int i = 0; i < treb_pro.getRowCount();i++){  
                String keySumArtikalProizvod      =treb_pro.getStringAtCol(i, "Nomenid") +"-"+ treb_pro.getStringAtCol(i, "Proizvod");
                
                
                
            treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0D), i, "Norm_Kolicina" );
            // This must follow the Norm_Kolicina update. Using the 2, 3, 5 rows of one product,
            // Norm becomes 10 and Ost becomes 8, 5 and 0. KONTROLA2 below is 1 when the article
            // total exceeds total stock, or when this row exceeds the series stock left after
            // earlier rows of that series.
            treb_pro.setValueAt(treb_pro.getDoubleAtCol(i,"Norm_Kolicina")-treb_pro.getDoubleAtCol(i,"Razduzenje_Do")-treb_pro.getDoubleAtCol(i,"Razduzenje"), i, "Ost" );
            
            // kontrola
            treb_pro.setValueAt( (
                                 (treb_pro.getDoubleAtCol(i,"Norm_Kolicina")>treb_pro.getDoubleAtCol(i,"Zalihe_Uk")) 
                                 || (treb_pro.getDoubleAtCol(i,"Razduzenje")>(treb_pro.getDoubleAtCol(i,"ZaliheS")-treb_pro.getDoubleAtCol(i,"RazduzenjeS_Do")) ) 
                                 
                                   )?1:0, i, "KONTROLA2" );
            
            }
            
            
            
            
        }
      
        // This runs for every vrprom, so for types other than 1 the previously loaded treb_pro is
        // shown again.
        tblSpisak.setModel(treb_pro);
        configureTable();
        popuniSaldo();        
        return rezultat;
    }   
     
    
     /**
      * Each summary row gets the sum of Vrijednost over the detail rows with the same Proizvodid
      * and Fazaid. Cijena is value over Kol, so 150.00 over 4 gives 37.5. Summary rows whose sum
      * is 0 are removed.
      */
     public void sumiranje() {
        // Without cenakost, or for vrprom 3, only the table and the balances are refreshed.
        if( Opcije.cenakost && vrprom != 3) {
            for (int i = 0; i < zbir_treb.getRowCount();i++){

                    SystemOut.println("sumiranje--------<<<<>>>>>>--------zbir_treb.getRowCount()"+zbir_treb.getRowCount());
                    pom_iznmaldw = 0;
                    
                    for (int j = 0; j < treb_pro.getRowCount () ;j++){
                        
                        SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()"+treb_pro.getRowCount());
                        
                        SystemOut.println("sumiranje--------<<<<>>>>>>--------treb_pro.getRowCount()"+treb_pro.getRowCount ());
                        if(treb_pro.getIntAtCol(j, "Proizvodid") == zbir_treb.getIntAtCol( i,"Proizvodid")
                           && treb_pro.getIntAtCol( j, "Fazaid") == zbir_treb.getIntAtCol(i, "Fazaid" )
                           ){

                            pom_iznmaldw  += treb_pro.getDoubleAtCol(j,"Vrijednost");

                        }   
                    }    
                            SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----"+pom_iznmaldw+"RBR--"+i);
                            SystemOut.println("<<<<<<<<<<<<<<<<<<<<<VRIJEDNOST**pom_iznmaldw******SUMIRANJE-----"+NumberUtil.round(pom_iznmaldw,2)+"RBR--"+i);
                   if(pom_iznmaldw != 0){                     zbir_treb.setValueAt( NumberUtil.round(pom_iznmaldw,2) ,i,"Vrijednost");
                           
                   zbir_treb.setValueAt( NumberUtil.round(pom_iznmaldw / zbir_treb.getDoubleAtCol(i,"Kol"),3)  ,i,"Cijena");
                   }
                   else {SystemOut.println("PROŠLO"+i);
                   // Removal shifts the next row into index i. Stepping back keeps it from being
                   // skipped, and the loop bound is re-read each pass.
                   zbir_treb.removeRow(i);
                   i--;
                   }      
            }
        }
        tblSpisak.setModel(treb_pro);
        configureTable();
        
        popuniSaldo();    
    }
     
     
       
    public void popuniSaldo() {
        saldoVrijednost1 = 0;
        saldoKolicina1 = 0;
        
        saldoProcenatIskoristenja = 0;
        
        // Iskoristenost is summed only for vrprom 3. Otherwise the percentage stays 0.
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(treb_pro, vrprom == 3 ? new String[]{"Vrijednost","Norm_Kolicina","Iskoristenost"} : new String[]{"Vrijednost","Norm_Kolicina"});
                
        saldoVrijednost1 = NumberUtil.round( saldaKolona.get("Vrijednost"), 3);
        saldoKolicina1 = NumberUtil.round( saldaKolona.get("Norm_Kolicina"), 3);
        
        if( vrprom == 3)
            saldoProcenatIskoristenja = NumberUtil.round( saldaKolona.get("Iskoristenost"), 3);
        
        txtSaldoVred1.setText(saldoVrijednost1 + "");
        txtSaldoKol1.setText(saldoKolicina1 + "");
        txtSaldoProcIskoristenja.setText(saldoProcenatIskoristenja + "");
        // The field is red above 100 and blue for any other nonzero value, including negatives. It
        // uses the default background only at exactly 0.
        txtSaldoProcIskoristenja.setBackground(saldoProcenatIskoristenja != 0 ? saldoProcenatIskoristenja > 100 ? Color.red : Color.BLUE : pozadina);
        
    }

    
    
 
}
