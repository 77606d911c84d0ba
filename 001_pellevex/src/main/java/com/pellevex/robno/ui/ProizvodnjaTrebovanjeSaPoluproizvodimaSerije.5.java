package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {

    private int vrprom = 0;
    private int dok = 0;
    private Date dpo = null; //datum dokumenta
    private int radnal = 0; //id radni nalog
    private int proizvod_aid = 0; //id proizvoda koji se obracunava
    private int rbr = 0;
    private int prs_treb_pro = 0;
    private int prsid_treb_pro = 0;
    private String prsTrebProVrsta = "";
    private int sifran = 0;
    private String sifranNatpis = "";
    private int nomenid = 0;
    private String serija = "";
    private Date rok_trajanja;
    private String kontrolni_broj = "";
    private String jedinicaMjere = "";
    private int proizvod_a = 0;
    private int faza_a = 0;
    private int faza_aid = 0; //id faze odabrane
    private double norKol = 0.0;
    private double razduzenje = 0.0;
    private double zalihe = 0.0;
    private double malcen = 0.0;
    private double vrijednost = 0.0; //m.iznmald
    private double zalihew = 0.0;
    private double pom_iznmaldw = 0.0;
    private int porezid = 0;
    private JTextField txtIznmald;
    private double procenatIskoristenja = 0.0;
    CursorTableModel zbir_treb; //glavna tab u kojoj se nalaze zbirni total sa leve strane
    CursorTableModel treb_pro; //druga tablela u kojoj se nalaze detaljna trebovanja

    // Upisuje trenutnu stavku u treb_pro (postojeci red sa istim rbr ili novi red),
    // pa ponovo racuna zbirne kolicine i kontrole za sve redove.
    public boolean upis() {
        vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);
            // Holds the index the row will get if it is appended; in the update branch it becomes
            // the index of the matched row.
            int row= treb_pro.getRowCount();
            saEkrana();
            boolean result = false;
            boolean nasaoUlisti = false;
            // The loop does not stop at the first match, so every row with this Rbr is overwritten
            // and row ends at the last one.
            for (int k=0;k<treb_pro.getRowCount();k++) {
                if (treb_pro.getIntAtCol(k,"Rbr") == rbr) {
                SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
                SystemOut.println("norKol*******+"+norKol);
                nasaoUlisti = true;
                treb_pro.setValueAt(prs_treb_pro,k,"Skla");
                treb_pro.setValueAt(sifran,k,"Artikal");
                treb_pro.setValueAt(sifranNatpis,k,"Naziv_artikla");
                treb_pro.setValueAt(serija,k,"Serija");
                // A missing expiry date is stored as 0001-01-01, so Rok is never null and still
                // forms part of the serija keys built below.
                treb_pro.setValueAt((rok_trajanja==null)?Util.strToSQLDate("0001-01-01"):Util.dateToSQLDate(rok_trajanja),k,"Rok");
                treb_pro.setValueAt(kontrolni_broj,k,"KontrolniBr");
                treb_pro.setValueAt(proizvod_a,k,"Proizvod"); 
                treb_pro.setValueAt(faza_a,k,"Faza");  
                // The Iskoristenost column is used only when vrprom is 3.
                if(vrprom==3){
                    treb_pro.setValueAt(procenatIskoristenja,k,"Iskoristenost");
                }
                treb_pro.setValueAt(norKol,k,"Norm_Kolicina");  
                treb_pro.setValueAt(zalihew,k,"Zalihe_Uk");  
                // Razduzenje_Do, RazduzenjeS_Do and Ost are written as zero here; the loop further
                // down replaces them with running totals.
                treb_pro.setValueAt(norKol-norKol,k,"Razduzenje_Do");
                treb_pro.setValueAt(zalihe,k,"ZaliheS");  
                treb_pro.setValueAt(norKol-norKol,k,"RazduzenjeS_Do");
                // For vrprom 3 the full norm quantity is issued; otherwise it is capped at the
                // serija stock, e.g. zalihe 4 and norKol 10 give 4.
                treb_pro.setValueAt(vrprom==3?norKol:Math.min(zalihe,norKol),k,"Razduzenje");
                treb_pro.setValueAt(norKol-norKol,k,"Ost");      //ostatak
                treb_pro.setValueAt(malcen,k,"Cijena");  
                treb_pro.setValueAt(vrijednost,k,"Vrijednost");  
                treb_pro.setValueAt(nomenid,k,"Nomenid");  
                treb_pro.setValueAt(jedinicaMjere,k,"Jm");  
                treb_pro.setValueAt(proizvod_aid,k,"Proizvodid");
                treb_pro.setValueAt(faza_aid,k,"Fazaid"); 
                treb_pro.setValueAt(prsid_treb_pro,k,"SKLAID_PRS");
                treb_pro.setValueAt(prsTrebProVrsta,k,"VRSTA_PRS");
                treb_pro.setValueAt(0,k,"KONTROLA1");
                // This is a first value only; the loop below recomputes KONTROLA2 for every row.
                treb_pro.setValueAt((norKol>zalihew || norKol>zalihe)?1:0,k,"KONTROLA2");  //kontrola ukoliko je kolicina veca od zalihe
                row = k;
                result = true; //kontrola ako je nesto upisano
                }
            }
            
            if (!nasaoUlisti) {
                SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
                // Values must follow the column order of treb_pro, and the optional Iskoristenost
                // value shifts every later position. Only a new row gets dpo, dok, radnal and
                // porezid.
                Vector<Object> red = new Vector<Object>();
                red.add(rbr);
                red.add(prs_treb_pro);
                red.add(sifran);
                red.add(sifranNatpis);
                red.add(serija);
                red.add((rok_trajanja==null)?Util.strToSQLDate("0001-01-01"):Util.dateToSQLDate(rok_trajanja));
                red.add(kontrolni_broj);
                red.add(proizvod_a);
                red.add(faza_a);
                if(vrprom==3){
                        red.add(procenatIskoristenja);
                }
                red.add(norKol);
                red.add(zalihew);
                red.add(norKol-norKol);
                red.add(zalihe);
                red.add(norKol-norKol);
                red.add(vrprom==3?norKol:Math.min(zalihe,norKol));
                red.add(norKol-norKol);
                red.add(malcen);
                red.add(vrijednost);
                red.add(dpo);
                red.add(dok);
                red.add(radnal);
                red.add(jedinicaMjere);
                red.add(porezid);
                red.add(nomenid);
                red.add(proizvod_aid);
                red.add(faza_aid);
                red.add(prsid_treb_pro);
                red.add(prsTrebProVrsta);
                red.add(0); //KONTROLA1
                red.add((norKol>zalihew || norKol>zalihe)?1:0);   //kontrola ukoliko je kolicina veca od zalihe
                
                SystemOut.println("punjenje_kursora_treb_pro");
                treb_pro.addRow(red);
                // Sums Vrijednost over all rows of the same product and phase and writes it to the
                // matching zbir_treb row, with Cijena set to that sum divided by Kol.
                if (Opcije.cenakost == true) {
                    int pom_iznmaldw1 = 0;
                    for (int k = 0; k < treb_pro.getRowCount(); k++)
                    {
                        if (treb_pro.getIntAtCol(k,"Proizvodid") == proizvod_aid && treb_pro.getIntAtCol(k,"Fazaid") == faza_aid) {
                            pom_iznmaldw1 = (int) (pom_iznmaldw1 + treb_pro.getDoubleAtCol(k,"Vrijednost"));

                        }
                    }


                    for (int j = 0; j < zbir_treb.getRowCount(); j++) {
                        if (zbir_treb.getIntAtCol(j,"Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(j,"Fazaid")== faza_aid) {
                            if (pom_iznmaldw != 0) {
                                zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                                zbir_treb.setValueAt((pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j,"Kol")), j, "Cijena");
                            } else {
                                zbir_treb.removeRow(j);
                            }

                        }
                    }
                }
                result = true;
                
            }
            // Running totals of Razduzenje, keyed by article; by article, serija and expiry; by
            // article and product; and by all four. Each row sees only the rows above it, so the
            // results depend on row order.
            HashMap<String,Double> sumRedKolMap = new HashMap<>();
            double normkolDod = this.norKol;
            double normkolOstalo = 0.0;
            SystemOut.println("+++norKol = "+norKol);
            SystemOut.println("+++razduzenje = "+razduzenje);
            for ( int i = 0; i <treb_pro.getRowCount() ;i++) {
                String keySumArtikal = treb_pro.getStringAtCol(i,"Nomenid");
                String keySumArtikalSerija = treb_pro.getStringAtCol(i,"Nomenid")+"-"+treb_pro.getStringAtCol(i, "Serija")+"-"+treb_pro.getStringAtCol(i, "Rok");
                String keySumArtikalProizvod = treb_pro.getStringAtCol(i,"Nomenid")+"-"+treb_pro.getStringAtCol(i, "Proizvod");
                String keySumArtikalSerijaProizvod = treb_pro.getStringAtCol(i,"Nomenid")+"-"+treb_pro.getStringAtCol(i, "Serija")+"-"+treb_pro.getStringAtCol(i, "Rok")+"-"+treb_pro.getStringAtCol(i, "Proizvod");
                
                // Read before the current row is added, so the row's own Razduzenje is excluded.
                // For example, rows of one article with Razduzenje 3 and 5 get 0 and 3.
                treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikal,0.0),i, "Razduzenje_Do");
                
                treb_pro.setValueAt(sumRedKolMap.getOrDefault(keySumArtikalSerija,0.0),i, "RazduzenjeS_Do");
               
                //ostali redovi istog artikla i proizvoda
                if(treb_pro.getStringAtCol(i,"Nomenid").equals(nomenid+"") && treb_pro.getStringAtCol(i,"Proizvod").equals(proizvod_a+"") && i!=row) {
                    SystemOut.println("normkol_+i "+ normkolDod+" - "+i);
                    normkolOstalo = treb_pro.getDoubleAtCol(i,"Norm_Kolicina");
                    treb_pro.setValueAt(normkolDod+normkolOstalo,i, "Norm_Kolicina");
                }
                
                //upisani red
                if(treb_pro.getStringAtCol(i,"Nomenid").equals(nomenid+"") && treb_pro.getStringAtCol(i,"Proizvod").equals(proizvod_a+"") && i==row) {
                    SystemOut.println("normkol_+i "+ normkolDod+" - "+i);
                    SystemOut.println("normkolOstalo+i "+ normkolOstalo+" - "+i);
                    treb_pro.setValueAt(normkolDod+normkolOstalo,i, "Norm_Kolicina");
                }
                
                // Remaining quantity: norm minus the issues of earlier rows with the same article
                // and product, minus this row's issue. For example, 10 - 3 - 5 = 2.
                double ost = treb_pro.getDoubleAtCol(i,"Norm_Kolicina") - sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) - (treb_pro.getDoubleAtCol(i, "Razduzenje"));
                treb_pro.setValueAt(ost,i, "Ost");
                // Flags 1 when the norm exceeds total stock, or when this row's issue exceeds the
                // serija stock left after earlier rows. For example, ZaliheS 8, earlier 5 and
                // issue 4 give 1.
                treb_pro.setValueAt((treb_pro.getDoubleAtCol(i,"Norm_Kolicina")>treb_pro.getDoubleAtCol(i,"Zalihe_Uk") || treb_pro.getDoubleAtCol(i, "Razduzenje")>(treb_pro.getDoubleAtCol(i,"ZaliheS") - treb_pro.getDoubleAtCol(i, "RazduzenjeS_Do")))?1:0,i, "KONTROLA2"); 
                
                
                SystemOut.println("normkol_ "+ normkolDod);
                SystemOut.println("HAS MAP_ "+ sumRedKolMap);
                
                // Totals are updated only after this row's columns are set, so the row does not
                // count itself.
                double kolw = sumRedKolMap.getOrDefault(keySumArtikal, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                double kolwSerija = sumRedKolMap.getOrDefault(keySumArtikalSerija, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                double kolwP = sumRedKolMap.getOrDefault(keySumArtikalProizvod, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                double kolwSerijaP = sumRedKolMap.getOrDefault(keySumArtikalSerijaProizvod, 0.0) + (treb_pro.getDoubleAtCol( i, "Razduzenje"));
                sumRedKolMap.put(keySumArtikal, kolw);
                sumRedKolMap.put(keySumArtikalSerija, kolwSerija);
                sumRedKolMap.put(keySumArtikalProizvod, kolwP);
                sumRedKolMap.put(keySumArtikalSerijaProizvod, kolwSerijaP);
 
            }

            // Scrolls to the updated row, or to the appended row.
            makeRowVisible(tblSpisak,row);
            return result;
        }

    
}
