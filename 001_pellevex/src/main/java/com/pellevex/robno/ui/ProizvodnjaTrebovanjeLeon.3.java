package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeLeon extends PrometFrame {

    private int godina=0;
    private int prometid=0; // U
    private int prometidDonja=0; //I
    private int sklaid=0;
    private int prsid=0;
    private int vrprom=0;
    private int dok=0;
    private Date dpo=null;
    private int radnal=0;
    private int proizvod_aid=0;
    /**
     * Set by citanje once an existing input, output or transfer document has been found, which
     * stops the matching lookup from running again.
     */
    private boolean prva;
    private boolean druga;
    private boolean treca;

    // STAVKE

    private int rbr=0;
    private int sifran=0;
    private String sifranNatpis="";
    private int nomenid=0;
    private String jedinicaMjere="";
    private int proizvod_a=0;
    private int faza_a=0;
    private int faza_aid=0;
    private double norKol=0.0;
    private double zalihe=0.0;
    private double malcen=0.0;
    private double vrijednost=0.0;
    private double pom_iznmaldw=0.0;
    private String var_akcija="";
    private boolean brisanje;
    private int porezid=0;

    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtProizvod_a;
    private JTextField txtFaza_a;
    private JTextField txtNorKol;
    private JTextField txtZalihe;
    private JTextField txtVredLager;
    private JTextField txtMalcen;
    private JTextField txtIznmald;
    private JTextField txtSifranNatpis;
    private JTextField txtJedinicaMjere;

    private double procenatIskoristenja=0;
    private JTextField txtProcenatIskoristenja;

    /**
     * zbir_treb rows are checked per Proizvodid with Kol; treb_pro rows are checked per Nomenid
     * with Norm_Kolicina and are edited by Rbr.
     */
    CursorTableModel zbir_treb;
    CursorTableModel treb_pro;

/**
 * Returns "OK" when every row passes, otherwise the code and name of the first row whose check
 * fails. A vrprom other than 1, 2 or 3 runs no check and returns "OK"; empty tables also give
 * "OK".
 */
public String kontrolaLagera() {

        HashMap<String, Double> sumRedKolMap= new HashMap<String, Double>();
        HashMap<String, Double> sumRedVrijedMap= new HashMap<String, Double>();

        boolean result=false;

         // Ukloni ulaz
        if (vrprom==1) {
            for (int i=0;i<zbir_treb.getRowCount();i++) {
                String keySumNumber=zbir_treb.getStringAtCol(i, "Proizvodid");
                // Quantities and values are summed per product across rows, so each stock check
                // covers every earlier row of the same product as well. Rows with Kol 3 and then 2
                // for one product check 3 - 0.5 = 2.5 and then 5 - 0.5 = 4.5.
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Kol")):zbir_treb.getDoubleAtCol(i, ("Kol"));
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Vrijednost")):zbir_treb.getDoubleAtCol(i, ("Vrijednost"));

                 sumRedKolMap.put(keySumNumber, kolw);
                 sumRedVrijedMap.put(keySumNumber, vredw);

                 // Rows marked "-" in OZNAKA still add to the running totals but skip the stock
                 // check and count as passed.
                 result = ((zbir_treb.getStringAtCol(i, "OZNAKA").equals("-")))?true:Procedure.lagerKontrola(
                     this,
                     sklaid,
                     godina,
                     0,
                     zbir_treb.getIntAtCol(i, "Proizvodid"),
                     "UL",
                     kolw-.5,
                     vredw-1,
                     vredw-1,
                     var_akcija);

                if(result==false) {
                    return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");
                }
            }
           // ukloni izlaz
            sumRedKolMap.clear();
            sumRedVrijedMap.clear();
            for(int i=0;i<treb_pro.getRowCount();i++){
                String keySumNumber=treb_pro.getStringAtCol(i, "Nomenid");
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Vrijednost")):treb_pro.getDoubleAtCol(i, ("Vrijednost"));
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Norm_Kolicina")):treb_pro.getDoubleAtCol(i, ("Norm_Kolicina"));

                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result= Procedure.lagerKontrola(
                        this,
                        prsid,
                        godina,
                        0,
                        treb_pro.getIntAtCol(i, "Nomenid"),
                        "IZ",
                        kolw-.5,
                        vredw-1,
                        vredw-1,
                        var_akcija);
                if(result==false) {
                    return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
            }
        }
        // Ukloni transfer
        if (vrprom==2) {
                for (int i=0;i<treb_pro.getRowCount();i++) {
                    String keySumNumber=treb_pro.getStringAtCol(i, "Nomenid");
                    Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Vrijednost")):treb_pro.getDoubleAtCol(i, ("Vrijednost"));
                    Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Norm_Kolicina")):treb_pro.getDoubleAtCol(i, ("Norm_Kolicina"));

                    sumRedKolMap.put(keySumNumber, kolw);
                    sumRedVrijedMap.put(keySumNumber, vredw);

                    // Each transfer row is checked twice with the same cumulative totals, once as
                    // PU on sklaid against prsid and once as PI with the two warehouses swapped.
                    // The first failure ends the whole check.
                    result=Procedure.lagerKontrola(
                      this,
                      sklaid,
                      godina,
                      prsid,
                      treb_pro.getIntAtCol(i, "Nomenid"),
                      "PU",
                      kolw-.5,
                      vredw-1,
                      vredw-1,
                      var_akcija);
                     if(result==false){
                       return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                     }
                     result=Procedure.lagerKontrola(
                      this,
                      prsid,
                      godina,
                      sklaid,
                      treb_pro.getIntAtCol(i, "Nomenid"),
                      "PI",
                      kolw-.5,
                      vredw-1,
                      vredw-1,
                      var_akcija);
                     if(result==false){
                        return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                     }
                }
        }
        // prozivodnja
        if (vrprom==3) {
            for (int i=0;i<zbir_treb.getRowCount();i++) {
                String keySumNumber=zbir_treb.getStringAtCol(i, "Proizvodid");
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Kol")):zbir_treb.getDoubleAtCol(i, ("Kol"));
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+zbir_treb.getDoubleAtCol(i, ("Vrijednost")):zbir_treb.getDoubleAtCol(i, ("Vrijednost"));

                sumRedKolMap.put(keySumNumber, kolw);
                sumRedVrijedMap.put(keySumNumber, vredw);

                result=Procedure.lagerKontrola(
                        this,
                        prsid,
                        godina,
                        sklaid,
                        zbir_treb.getIntAtCol(i, "Proizvodid"),
                        "IZ",
                        kolw-.5,
                        vredw-1,
                        vredw-1,
                        var_akcija);
                if (result==false) {
                    return zbir_treb.getStringAtCol(i, "Proizvod")+" - "+zbir_treb.getStringAtCol(i, "Naziv");
                }
            }

            sumRedKolMap.clear();
            sumRedVrijedMap.clear();

            for(int i=0;i<treb_pro.getRowCount();i++){
                String keySumNumber=treb_pro.getStringAtCol(i, "Nomenid");
                Double vredw=sumRedVrijedMap.get(keySumNumber)!=null?sumRedVrijedMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Vrijednost")):treb_pro.getDoubleAtCol(i, ("Vrijednost"));
                Double kolw=sumRedKolMap.get(keySumNumber)!=null?sumRedKolMap.get(keySumNumber)+treb_pro.getDoubleAtCol(i, ("Norm_Kolicina")):treb_pro.getDoubleAtCol(i, ("Norm_Kolicina"));

                 sumRedKolMap.put(keySumNumber, kolw);
                 sumRedVrijedMap.put(keySumNumber, vredw);

                 result=Procedure.lagerKontrola(
                      this,
                      sklaid,
                      godina,
                      prsid,
                      treb_pro.getIntAtCol(i, "Nomenid"),
                      "UL",
                      kolw-.5,
                      vredw-1,
                      vredw-1,
                      var_akcija);
                if (result==false){
                    return treb_pro.getStringAtCol(i, "Artikal")+" - "+treb_pro.getStringAtCol(i, "Naziv_artikla");
                }
			}
               return "OK";
        }
        return "OK";
    }

    public void naEkranStavku() {
        SystemOut.println("citanjeStavke*******+"+norKol);
		// UAO JE U STAVKU Prva kolona
        if(potvrda.odreaguj){
            txtSifran.setText(stavkaPronadjena?sifran+"":"");
        }else{
            potvrda.odreaguj=true;
        }
        // proizvod i faza
        if (stavkaPronadjena){
            txtProizvod_a.setText(stavkaPronadjena?proizvod_a+"":"");
            txtFaza_a.setText(stavkaPronadjena?faza_a+"":"");
        }

        txtMalcen.setText(stavkaPronadjena?malcen+"":"");
        txtIznmald.setText(stavkaPronadjena?vrijednost+"":"");
        txtZalihe.setText(stavkaPronadjena?zalihe+"":"");
        // The lager value field is always left blank, found item or not.
        txtVredLager.setText(stavkaPronadjena?""+"":"");
        txtSifranNatpis.setText(stavkaPronadjena?sifranNatpis:"");
        txtJedinicaMjere.setText(stavkaPronadjena?jedinicaMjere:"");
        // param za izracunavanje kolicine
        if (vrprom==3) {
            // The usage percentage is shown only in production mode (vrprom 3), matching the
            // Iskoristenost column.
            txtProcenatIskoristenja.setText(stavkaPronadjena?procenatIskoristenja+"":"");
        }
        txtNorKol.setText(stavkaPronadjena?norKol+"":"");
        SystemOut.println("citanjeStavke*******+"+norKol);
        txtSifran.selectAll();

    }
	public boolean citanjeTab2(){
        return false;
    }

    public void naEkranTab2(){

    }
    @Override
    public void deletePressed(Component control) {
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
        if (!potvrda) {
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        super.deletePressed(control);
    }

    /**
     * Removes rows whose Rbr equals rbr and clears the displayed item. Always returns true: when
     * nothing matches, a message is shown and true is still returned.
     */
    public boolean brisanje() {
         boolean nasaoZaBrisanje = false;
         for (int k=0; k<treb_pro.getRowCount(); k++) {
             if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                 treb_pro.removeRow(k);
                 nasaoZaBrisanje = true;
                 stavkaPronadjena = false;
                 naEkranStavku();
             }
         }
         if (!nasaoZaBrisanje) {
             SwingUtil.prikaziNeispravanUnos(this,
                     "Ne postoje podaci za brisanje !");
             nasaoZaBrisanje = true;
         }
         // Product totals are recomputed only when Opcije.cenakost is set or both warehouses are
         // the same, summing Vrijednost of the component rows for the current product and phase.
         if (Opcije.cenakost || sklaid == prsid) {
             int pom_iznmaldw1=0;
             for (int k=0;k<treb_pro.getRowCount();k++){
                 if (treb_pro.getIntAtCol(k, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(k, "Fazaid")==faza_aid) {
                     pom_iznmaldw1 += treb_pro.getDoubleAtCol(k, "Vrijednost");
                 }
             }
             for (int j=0;j<zbir_treb.getRowCount();j++){
                 if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) {
                     if (treb_pro.getIntAtCol(j, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(j, "Fazaid")==faza_aid){
                         // Cijena becomes the summed value over Kol, e.g. 120 over Kol 4 gives 30;
                         // a Kol of 0 yields Infinity, or NaN when the sum is also 0.
                         zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                         zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                     }else{
                         zbir_treb.removeRow(j);
                     }
                 }
             }
         }
         return nasaoZaBrisanje;
     }


    @Override
    public boolean citanje() {
        SystemOut.println("citanje"+sklaid);
        SystemOut.println("citanje******"+prsid);
        saEkrana();
        boolean slogPronadjen2=false;
        boolean slogPronadjen1=false;
        // provjerava da li postoji u i / ili izlazni dokumnent sa unesenim br dokumenta
        if (vrprom == 1 || vrprom == 3) {
            // prva, druga and treca are set once a document is found and are never cleared here,
            // so each lookup runs at most once while the flags stay set.
            if (!prva) {
                SystemOut.println("citanje1__________________________"+sklaid);
                // Input documents are searched under sklaid as TU with PRSID 0, output documents
                // under prsid as TI with PRSID 0.
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                      dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TU");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen2 = !rs.isEmpty();
                if (slogPronadjen2){
                    prva = true;
                    prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0;
                    dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
                     sumiranjeIzMalproma();
                     SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
                }
            }
            // The output document is looked up only while no input document has been found, so an
            // existing input document hides an existing output one.
            if (!druga && !prva) {
                SystemOut.println("citanje2__________________________"+sklaid);
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) {
                      dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "TI");
                dodajUslov("DOK", dok);
                dodajUslov("PRSID", 0);
                CursorTableModel rs = readTab("promet");
                slogPronadjen1 = !rs.isEmpty();
                if (slogPronadjen1) {
                    dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null;
                    radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
                    prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0;
                    druga = true;
                    sumiranjeIzMalproma();
                    SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
                }
            }
            // slogPronadjen is only ever set to true in this branch, never reset, so a record
            // found earlier stays found.
            if (prva || druga) {
                slogPronadjen = true;
            }
        }
             // provjerava da li postoji PU sa unesenim br dokumenta
        if (vrprom == 2 && !treca) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                  dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PU");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = readTab("promet");
            slogPronadjen = !rs.isEmpty();
            prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
            if (slogPronadjen){
                sumiranjeIzMalproma();
                SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
                treca = true;
                return slogPronadjen;
            }
        }
        return slogPronadjen;
    }
// RBR
    public boolean citanjeStavke() {
        stavkaPronadjena = false;
        saEkrana();
        // Linear search on Rbr. If several rows share one Rbr, the last one's values are the ones
        // loaded.
        for (int k=0; k<treb_pro.getRowCount(); k++) {
            if (treb_pro.getIntAtCol(k, "Rbr") == rbr) {
                stavkaPronadjena = true;
                sifran=treb_pro.getIntAtCol(k, "Artikal");
                proizvod_a = treb_pro.getIntAtCol(k, "Proizvod");
                faza_a = treb_pro.getIntAtCol(k, "Faza");
                // Iskoristenost is read only in production mode; otherwise procenatIskoristenja
                // keeps its previous value.
                if (vrprom==3) {
                    procenatIskoristenja =treb_pro.getDoubleAtCol(k, "Iskoristenost");
                }
                malcen =treb_pro.getDoubleAtCol(k, "Cijena");
                norKol = treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
                vrijednost = treb_pro.getDoubleAtCol(k, "Vrijednost");
                zalihe = treb_pro.getDoubleAtCol(k, "Zalihe");
                sifranNatpis = treb_pro.getStringAtCol(k, "Naziv_artikla");
                jedinicaMjere = treb_pro.getStringAtCol(k, "Jm");
                SystemOut.println("citanjeStavke*******+"+norKol);
            }
        }
        SystemOut.println("citanjeStavke*******+"+norKol);
        return stavkaPronadjena;
    }

    public boolean upis() {
        boolean result = false;
        boolean nasaoUlisti = false;
        vrijednost =NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);
        saEkrana();
        for (int k=0; k<treb_pro.getRowCount(); k++) {
           // Every row with this Rbr is overwritten; a new row is appended only when none matches.
           if (treb_pro.getIntAtCol(k, "Rbr") == rbr) { // UPDATE
              SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
              nasaoUlisti = true;
              treb_pro.setValueAt(rbr, k, "Rbr");
              treb_pro.setValueAt(sifran, k, "Artikal");
              treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
              treb_pro.setValueAt(proizvod_a, k, "Proizvod");
              treb_pro.setValueAt(faza_a, k, "Faza");
              if (vrprom==3) {
                    treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");
              }
              treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
              treb_pro.setValueAt(zalihe, k, "Zalihe");
              treb_pro.setValueAt(malcen, k, "Cijena");
              treb_pro.setValueAt(vrijednost, k, "Vrijednost");
              treb_pro.setValueAt(nomenid, k, "Nomenid");
              treb_pro.setValueAt(jedinicaMjere, k, "Jm");
              result = true;
           }
        }
        if (!nasaoUlisti) { // INSERT
            SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
            // RBR-SIFRANSIROV-NAZ-SIF_A-FAZ_A-K-ZV-CEN-VRIJ-DPO-DOK-BR_NAL-JM-Porezid-Nomenid-ProizvodID-Fazaid
            Vector<Object> red = new Vector<Object>();
            red.add(rbr);
            red.add(sifran);
            red.add(sifranNatpis);
            red.add(proizvod_a);
            red.add(faza_a);
            // Row values are positional, so the usage percentage sits between Faza and
            // Norm_Kolicina only in production mode, and the treb_pro layout for the current
            // vrprom must have that column exactly then.
            if (vrprom==3) {
                red.add(procenatIskoristenja);
            }
            red.add(norKol);
            red.add(zalihe);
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
            SystemOut.println("punjenje_kursora_treb_pro");
            treb_pro.addRow(red);
            // Same condition and per product and phase summing as in brisanje.
            if (Opcije.cenakost || sklaid == prsid) {
                int pom_iznmaldw1=0;
                for (int k=0;k<treb_pro.getRowCount();k++) {
                    if (treb_pro.getIntAtCol(k, "Proizvodid")==proizvod_aid && treb_pro.getIntAtCol(k, "Fazaid")==faza_aid) {
                        pom_iznmaldw1+=treb_pro.getDoubleAtCol(k, "Vrijednost");
                    }
                }
                for (int j=0;j<zbir_treb.getRowCount();j++){
                    if (zbir_treb.getIntAtCol(j, "Proizvodid")==proizvod_aid && zbir_treb.getIntAtCol(j, "Fazaid")==faza_aid) {
                        if (pom_iznmaldw!=0.0){
                            zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
                            zbir_treb.setValueAt(pom_iznmaldw1 / zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
                        }else{
                            zbir_treb.removeRow(j);
                        }
                    }
                }
            }
           result = true;
        }
        return result;
    }
}
