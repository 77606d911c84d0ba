package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {


    private int godina = 0,
            prometid = 0,
            prometidDonja = 0,
            prometidDonjaPP = 0,
            sifras = 0,
            sklaid = 0,
            prs = 0,
            prsid = 0,
            prs_pp = 0,
            prsid_pp = 0,
            vrprom = 0,
            dok = 0,
            radnal = 0,
            proizvod_aid = 0,
            rbr = 0,
            prs_treb_pro = 0,
            prsid_treb_pro = 0,
            sifran = 0,
            nomenid = 0,
            proizvod_a = 0,
            faza_a = 0,
            faza_aid = 0;

    private Date rok_trajanja = null,
            dpo = null;

  private String sifranNatpis = "",      
          kontrolni_broj = "",
          jedinicaMjere = "",  
          serija = "";
 
    private double zalihe = 0.00,
                   norKol = 0.00,
                   razduzenje = 0.00,
                   malcen = 0.00,
                   vrijednost = 0.00;

    private boolean brisanje;

    private JTextField txtRbr, txtSerija, txtRokTrajanja, txtKontrolniBroj;
    
    private double  procenatIskoristenja = 0.00;

    CursorTableModel zbir_treb, treb_pro;
        
    public boolean citanjeTab2() {

        // The values go in placeholder order: first the reservation subquery (warehouse, optional
        // year, article), then the outer WHERE with the same three. The year is added only under
        // Opcije.viseGodina, the same condition that adds "GODINA=?" to the SQL, so the counts
        // stay equal.
        ArrayList<Object> params = new ArrayList<Object>();
        
        // Reset so a missing or unmatched series leaves stock at 0.
        zalihe = 0.00;
        
        // For vrprom 3 stock is read from sklaid, otherwise from the item's warehouse
        // prsid_treb_pro.
        params.add(vrprom == 3 ? sklaid : prsid_treb_pro);
        if (Opcije.viseGodina) {
        params.add(godina);
        }
        params.add(nomenid);
        
        params.add(vrprom == 3 ? sklaid : prsid_treb_pro);
        if (Opcije.viseGodina) {
        params.add(godina);
        }
        params.add(nomenid);
        
       // Stock per series and expiry date is the sum of KOL*KOEF, added for STRANA 'U' and
       // subtracted otherwise, less the quantity reserved in 'RZ' predrac rows for the same series
       // and date. COALESCE turns "no reservation" into 0. For example, 10 in, 3 out and 2
       // reserved gives 5. Series whose result is zero are dropped by HAVING.
       String sql_serija = new StringBuilder("SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER FROM ")
.append("(SELECT PS.SERIJA,PS.ROK_TRAJANJA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
.append("COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
.append("WHERE P2.SKLAID= ? ").append(Opcije.viseGodina ? " AND P2.GODINA=? " : "")
.append(" AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ?")
.append(" AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA")
.append(" FROM promet AS P")
.append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
.append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA")
.append(" WHERE P.SKLAID = ? ").append(Opcije.viseGodina ? " AND P.GODINA=? " : "").append(" AND  NOMENID=? ")
.append(" AND (V.STRANA = 'U' OR V.STRANA = 'I')")
.append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")
.append(") AS T")
.append(" HAVING LAGER<>0").toString(); 
      
        CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
 
        boolean result =! t.isEmpty();
        
           // With several series the user picks one. A single series is taken directly. With none,
           // the fields keep their values and false is returned.
           if (result && t.getRowCount() > 1) {

            String selection = null;

            BrowseDialog bd = KeyListeners.browseDialogSerija(txtSerija, application, prsid_treb_pro, godina, nomenid, potvrda,true);

            if (bd.execute()) {
                selection = bd.vratiIzbor();
            }

            if (selection != null) {

                for (int i = 0; i < t.getRowCount(); i++) {

                    // The match ignores case, and the first matching row wins.
                    if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {

                        serija = t.getStringAtCol(i, "SERIJA");  
                        txtSerija.setText(serija);  
                        
                        // With the BUTIK option the expiry date is not taken from the chosen
                        // series.
                        if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                        rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
                        txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
                        }

                        zalihe = t.getDoubleAtCol(i, "LAGER");

                        break;

                    }

                }

            }

        } else if (result && t.getRowCount() == 1) {


                    serija =result ?  t.getStringAtCol("SERIJA"):"";
                    txtSerija.setText(serija);
                    rok_trajanja =result ?t.getDateAtCol("ROK_TRAJANJA"):null;
                    txtRokTrajanja.setText(Util.formatDate(rok_trajanja)); 
                    zalihe = t.getDoubleAtCol("LAGER");

                 }
        
            // This lookup runs even when no series was found, using whatever serija currently
            // holds. An empty result clears the control-number field.
            dodajUslov("NOMENID", nomenid);
            dodajUslov("SERIJA", serija);
            
            CursorTableModel rs = readTab("kontrola_serije");
            
            String kontrolni_broj = !rs.isEmpty() ? rs.getStringAtCol("KONTROLNIBROJ") : "";
            
            txtKontrolniBroj.setText(kontrolni_broj);
        

        return result;

    }

    @Override
    public void deletePressed(Component control) {
        // If the user declines, focus goes back to Rbr and nothing is deleted.
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);
    }

 
   
     public boolean brisanje() {
      boolean nasaoZaBrisanje = false;
      // This is the quantity of the item being deleted, as last loaded by citanjeStavke, taken
      // before any row is removed.
      double normkolDod = razduzenje;
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                treb_pro.removeRow(k);
                nasaoZaBrisanje = true;
                stavkaPronadjena = false;
                naEkranStavku();
            }
 
        }
        
        if (nasaoZaBrisanje) {  // preracun preostalih stavki nakon brisanja
            
            // Rows are recalculated top to bottom. Each row sees only the totals of the rows above
            // it, kept under four keys: article; article+series+date; article+product; and
            // article+series+date+product.
            HashMap<String, Double>  sumRedKolMap = new HashMap<>();
            
            for (int i = 0; i < treb_pro.getRowCount(); i++) {
                
               String keySumArtikal = treb_pro.getStringAtCol(i, "Nomenid");  //key po artiklu
               String keySumArtikalSerija = new StringBuilder().append(treb_pro.getStringAtCol(i, "Nomenid")).append("-").append(treb_pro.getStringAtCol(i, "Serija")).append("-").append(treb_pro.getStringAtCol(i, "Rok")).toString();  //key sumarni red po artiklu i seriji
               String keySumArtikalProizvod = new StringBuilder().append(treb_pro.getStringAtCol(i, "Nomenid")).append("-").append(treb_pro.getStringAtCol(i, "Proizvod")).toString();  //key po artiklu i proizvodu
               String keySumArtikalSerijaProizvod = new StringBuilder().append(treb_pro.getStringAtCol(i, "Nomenid")).append("-").append(treb_pro.getStringAtCol(i, "Serija")).append("-").append(treb_pro.getStringAtCol(i, "Rok")).append("-").append(treb_pro.getStringAtCol(i, "Proizvod")).toString();  //key po artiklu, seriji i proizvodu
              
               // For example, two rows of the same article with Razduzenje 4 and 6 get
               // Razduzenje_Do 0 and 4.
               treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikal, 0.00), i, "Razduzenje_Do"); //vec razduzeno za isti artikal
               treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.00), i, "RazduzenjeS_Do"); //vec razduzeno za isti artikal i seriju
               
               // The columns are read as strings, so the current article and product ids are
               // turned into strings to compare. Only rows of the deleted item's article and
               // product have their norm reduced.
               if (treb_pro.getStringAtCol(i, "Nomenid").equals(new StringBuilder().append(nomenid).toString()) && treb_pro.getStringAtCol(i, "Proizvod").equals(new StringBuilder().append(proizvod_a).toString())) {
            
               SystemOut.println("normkol_+i "+normkolDod+" - "+i);
               treb_pro.setValueAt(treb_pro.getDoubleAtCol(i, "Norm_Kolicina")-normkolDod, i, "Norm_Kolicina");  //umanji normativ za obrisanu kolicinu
            
                } 
            
               // Ost is the norm less the earlier rows of the same article and product, less this
               // row. For example, norm 10, earlier 4 and own 3 give 3.
               treb_pro.setValueAt(treb_pro.getDoubleAtCol(i, "Norm_Kolicina")-sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.00)-treb_pro.getDoubleAtCol(i, "Razduzenje"), i, "Ost");
               // KONTROLA2 is 1 when the norm exceeds total stock, or when this row exceeds the
               // series stock left after earlier rows. For example, ZaliheS 8, RazduzenjeS_Do 5
               // and Razduzenje 4 flag the row, since 4 > 3.
               treb_pro.setValueAt((treb_pro.getDoubleAtCol(i, "Norm_Kolicina") > treb_pro.getDoubleAtCol(i, "Zalihe_Uk") || (treb_pro.getDoubleAtCol(i, "Razduzenje") > treb_pro.getDoubleAtCol(i, "ZaliheS")-treb_pro.getDoubleAtCol(i, "RazduzenjeS_Do")) ?  1 : 0), i, "KONTROLA2"); 
               
               //sumirane kolicine za naredne redove
               
               double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje"); 
               double kolwSerija = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje"); 
               double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje");
               double kolwSerijaP = sumRedKolMap.getOrDefault(keySumArtikalSerijaProizvod, 0.00) + treb_pro.getDoubleAtCol(i, "Razduzenje"); 
               
               sumRedKolMap.put(keySumArtikal, kolw);
               sumRedKolMap.put(keySumArtikalSerija, kolwSerija);
               sumRedKolMap.put(keySumArtikalProizvod, kolwP);
               sumRedKolMap.put(keySumArtikalSerijaProizvod, kolwSerijaP);
               
       SystemOut.println("normkol_ "+normkolDod);
       SystemOut.println("HAS MAP_ "+sumRedKolMap);
        }
              
        } else {
            // When no row matches Rbr, the message is shown but the method still returns true.
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
            nasaoZaBrisanje = true;
        }
        
 // The summary row for the current product and phase gets its value re-summed from the remaining
 // item rows. This happens only with Opcije.cenakost, or when sifras is prs or prs_pp.
 if (Opcije.cenakost || sifras == prs || sifras == prs_pp) {
     
    int pom_iznmaldw1 = 0;
      
            for (int k1 = 0; k1 < treb_pro.getRowCount(); k1++) {
                if (treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
                    pom_iznmaldw1 += treb_pro.getDoubleAtCol(k1, "Vrijednost");
                }
            }
            for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                if (zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
                    zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                    // Price is the recomputed value divided by Kol, for example 120 / 4 = 30. This
                    // is double division, so Kol 0 gives Infinity or NaN rather than an exception.
                    zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                }
            }
        } 
        
        
      return nasaoZaBrisanje;
        
        
    }

    @Override
    public boolean citanje() {
        
        SystemOut.println("citanje"+sklaid);
        SystemOut.println("citanje******"+prsid);

        // Key fields are taken from the screen before any lookup.
        saEkrana();

        boolean slogPronadjen1 = false;
        boolean slogPronadjen2 = false;
        boolean slogPronadjen3 = false;

        prometid = 0;
        prometidDonja = 0;
        prometidDonjaPP = 0;


        // For entry and production, a document counts as existing if any of these is found: the
        // entry TU on sklaid, the issue TI on prsid, or, with prs_pp set, the issue TI on
        // prsid_pp. All are looked up with PRSID 0. Each hit reloads totals and shows its own
        // notice, and dpo and radnal come from the last hit.
        if (vrprom == 1 || vrprom == 3) { //UU i proiz.
            SystemOut.println("citanje1__________________________"+sklaid);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = readTab("promet");

            slogPronadjen1 = !rs.isEmpty();
            if (slogPronadjen1) {
            prometid = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen1 ?rs.getDateAtCol("DPO") : null;         
            radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
              sumiranjeIzMalproma();
            SwingUtil.prikaziObavjestenje(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");   
            }
            
            SystemOut.println("citanje2__________________________"+sklaid);

             dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK",dok);
            dodajUslov("PRSID", 0);
            rs = readTab("promet");

            slogPronadjen2 = !rs.isEmpty();
            if (slogPronadjen2) {
          
            dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
            prometidDonja = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
            sumiranjeIzMalproma();
            SwingUtil.prikaziObavjestenje(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
            }
            
            if (prs_pp != 0) { //sa poluproizvoda se razduzuje
            dodajUslov("SKLAID", prsid_pp);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "TI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            rs = readTab("promet");

            slogPronadjen3 = !rs.isEmpty();
            if (slogPronadjen3) {
                
            dpo = slogPronadjen3 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen3 ? rs.getIntAtCol("BR_NAL") : 0;
            prometidDonjaPP = slogPronadjen3 ? rs.getIntAtCol("ID") : 0;
            sumiranjeIzMalproma();
            SwingUtil.prikaziObavjestenje(this, "VEĆ POSTOJI IZLAZNI DOKUMENT SA POLUPROIZVODA SA DATIM BROJEM !");
            }
            }
            
            if (slogPronadjen1 || slogPronadjen2 || slogPronadjen3) {
                slogPronadjen = true;
            }

        }

        // A transfer is a mirrored pair: PU on sklaid pointing to prsid, and PI on prsid pointing
        // back to sklaid. prometidDonja, dpo and radnal come from the last lookup made, and are 0
        // or null when that lookup finds nothing.
        if (vrprom == 2) { //prenosni zahtjev
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");

            slogPronadjen1 = !rs.isEmpty();

            prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;

            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) 
             dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            rs = readTab("promet");

            slogPronadjen2 = !rs.isEmpty();

            prometidDonja = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;

            if (prs_pp != 0) {
                dodajUslov("SKLAID", prsid_pp);
                if (Opcije.viseGodina) 
                 dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "PI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", sklaid);
                rs = readTab("promet");

                slogPronadjen3 = !rs.isEmpty();

                prometidDonjaPP = slogPronadjen3 ? rs.getIntAtCol("ID") : 0;
                dpo = slogPronadjen3 ? rs.getDateAtCol("DPO") : null;
                radnal = slogPronadjen3 ? rs.getIntAtCol("BR_NAL") : 0;
            }

            if (slogPronadjen1 || slogPronadjen2 || slogPronadjen3) {
                slogPronadjen = true;
                sumiranjeIzMalproma();
                SwingUtil.prikaziObavjestenje(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM!");
            }

        }
        
        return slogPronadjen;
    }


    public boolean citanjeStavke() {
        stavkaPronadjena = false;
        saEkrana();
        razduzenje = 0;

        // There is no break, so with a repeated Rbr the last matching row wins.
        for (int k = 0; k < treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {

                stavkaPronadjena = true;
                prs_treb_pro = treb_pro.getIntAtCol(k, "Skla");
                sifran = treb_pro.getIntAtCol(k, "Artikal");
                serija =treb_pro.getStringAtCol(k, "Serija");    
                rok_trajanja = treb_pro.getDateAtCol(k, "Rok");   
                kontrolni_broj = treb_pro.getStringAtCol(k, "KontrolniBr");   
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                // Outside production, procenatIskoristenja keeps its earlier value.
                if (vrprom == 3)
                procenatIskoristenja = treb_pro.getDoubleAtCol(k, "Iskoristenost");
                malcen = treb_pro.getDoubleAtCol(k, "Cijena"); 
                // norKol and razduzenje are both loaded from the item's Razduzenje.
                norKol = treb_pro.getDoubleAtCol(k, "Razduzenje");
                razduzenje = treb_pro.getDoubleAtCol(k, "Razduzenje");
                vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost"); 
                // Stock here is the series stock ZaliheS, not the article total.
                zalihe = treb_pro.getDoubleAtCol(k, "ZaliheS");           
                sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
                jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
              
                SystemOut.println("citanjeStavke*******+"+norKol);
                SystemOut.println("razduzenje*******+"+razduzenje);
                            }
        }
        
            SystemOut.println("citanjeStavke*******+"+norKol);


        return stavkaPronadjena;

    }
    
  
   
}
