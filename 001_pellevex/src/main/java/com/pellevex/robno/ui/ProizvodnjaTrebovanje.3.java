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

public class ProizvodnjaTrebovanje extends PrometFrame {
  private int godina = 0;
  private int prometid = 0;
  private int prometidDonja = 0;
  private int sifras = 0;
  private int sklaid = 0;
  private int prsid = 0;
  private int vrprom = 0;
  private int prs = 0;
  private int dok = 0;
  private Date dpo = null;
  private int radnal = 0;
  private int proizvod_aid = 0;
  private boolean prva;
  private boolean druga;
  private boolean treca;
  private int rbr = 0;
  private int sifran = 0;
  private String sifranNatpis = "";
  private int nomenid = 0;
  private String jedinicaMjere = "";
  private int proizvod_a = 0;
  private int faza_a = 0;
  private int faza_aid = 0;
  private double norKol = 0.0;
  private double zalihe = 0.0;
  private double malcen = 0.0;
  private double vrijednost = 0.0;
  private double pom_iznmaldw = 0.0;
  private String var_akcija = "";
  private boolean brisanje;
  private int porezid = 0;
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
  private double procenatIskoristenja = 0.0;
  private JTextField txtProcenatIskoristenja;
  CursorTableModel zbir_treb;
  CursorTableModel treb_pro;

  //formiranje kolekcije za provjeru stanja lagera
  public String kontrolaLagera() {
    HashMap<String, Double> sumRedKolMap = new HashMap<String, Double>();
    HashMap<String, Double> sumRedVrijedMap = new HashMap<String, Double>();
    boolean result = false;
    //ako je trebovanje
    if(vrprom == 1) {
      //ako je trebovanje formiraj kolekciju iz tabele zbir_treb
      for(int i=0; i<zbir_treb.getRowCount(); i++) {
        String keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
        // The quantity and value are running totals per Proizvodid, so each check covers all
        // earlier rows of the same item. For example, rows with Kol 3 and 4 send 3 - 0.5 and then
        // 7 - 0.5 = 6.5.
        Double kolw = sumRedKolMap.get(keySumNumber)!= null ? sumRedKolMap.get(keySumNumber)+ zbir_treb.getDoubleAtCol(i, "Kol") :  zbir_treb.getDoubleAtCol(i, "Kol");
        Double vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") :  zbir_treb.getDoubleAtCol(i, "Vrijednost");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        //usluge ne ide u cursor za kontrolu
        result = zbir_treb.getStringAtCol(i, "OZNAKA").equals("-")? true : Procedure.lagerKontrola(this, sklaid, godina, 0, zbir_treb.getIntAtCol(i,"Proizvodid"), "UL", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        // Stops at the first row that fails and returns its code and name. "OK" means every row
        // passed.
        if(!result)
          return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
      }
      // The maps are emptied because the next table is keyed by Nomenid, so its totals must start
      // from zero.
      sumRedKolMap.clear();
      sumRedVrijedMap.clear();
      //formiraj kolekciju iz tabele treb_pro
      for(int i=0; i<treb_pro.getRowCount(); i++) {
        String keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
        Double vredw = sumRedVrijedMap.get(keySumNumber)!=null ? sumRedVrijedMap.get(keySumNumber)+ treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        Double kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // Trebovanje checks zbir_treb as "UL" on sklaid and treb_pro as "IZ" on prsid.
        result = Procedure.lagerKontrola(this, prsid, godina, 0, treb_pro.getIntAtCol(i,"Nomenid"), "IZ", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
      }
    }
    //ako je prenos
    if(vrprom == 2) {
      for(int i=0; i<treb_pro.getRowCount(); i++) {
        String keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
        Double vredw = sumRedVrijedMap.get(keySumNumber)!=null ? sumRedVrijedMap.get(keySumNumber)+ treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        Double kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // Each prenos row is checked twice with the same totals: "PU" on sklaid against prsid,
        // then "PI" on prsid against sklaid.
        result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i,"Nomenid"), "PU", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
        result = Procedure.lagerKontrola(this, prsid, godina, sklaid, treb_pro.getIntAtCol(i,"Nomenid"), "PI", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
      }
    }
    //trebovanje s procentom iskoristenosti
    if(vrprom == 3) {
      //formiraj kolekciju iz tabele zbir_treb
      for(int i=0; i<zbir_treb.getRowCount(); i++) {
        String keySumNumber = zbir_treb.getStringAtCol(i, "Proizvodid");
        Double kolw = sumRedKolMap.get(keySumNumber)!= null ? sumRedKolMap.get(keySumNumber)+ zbir_treb.getDoubleAtCol(i, "Kol") :  zbir_treb.getDoubleAtCol(i, "Kol");
        Double vredw = sumRedVrijedMap.get(keySumNumber) != null ? sumRedVrijedMap.get(keySumNumber) + zbir_treb.getDoubleAtCol(i, "Vrijednost") :  zbir_treb.getDoubleAtCol(i, "Vrijednost");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        // Here the roles are reversed from vrprom 1: zbir_treb is checked as "IZ" on prsid and
        // treb_pro as "UL" on sklaid.
        result = Procedure.lagerKontrola(this, prsid, godina, sklaid, zbir_treb.getIntAtCol(i,"Proizvodid"), "IZ", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return zbir_treb.getStringAtCol(i, "Proizvod") + " - " + zbir_treb.getStringAtCol(i, "Naziv");
      }
      sumRedKolMap.clear();
      sumRedVrijedMap.clear();
      //formiraj kolekciju iz tabele treb_pro
      for(int i=0; i<treb_pro.getRowCount(); i++) {
        String keySumNumber = treb_pro.getStringAtCol(i, "Nomenid");
        Double vredw = sumRedVrijedMap.get(keySumNumber)!=null ? sumRedVrijedMap.get(keySumNumber)+ treb_pro.getDoubleAtCol(i, "Vrijednost") : treb_pro.getDoubleAtCol(i, "Vrijednost");
        Double kolw = sumRedKolMap.get(keySumNumber) != null ? sumRedKolMap.get(keySumNumber) + treb_pro.getDoubleAtCol(i, "Norm_Kolicina") : treb_pro.getDoubleAtCol(i, "Norm_Kolicina");
        sumRedKolMap.put(keySumNumber, kolw);
        sumRedVrijedMap.put(keySumNumber, vredw);
        result = Procedure.lagerKontrola(this, sklaid, godina, prsid, treb_pro.getIntAtCol(i,"Nomenid"), "UL", kolw - 0.5, vredw - 1.00, vredw - 1.00, var_akcija);
        if(!result)
          return treb_pro.getStringAtCol(i, "Artikal") + " - " + treb_pro.getStringAtCol(i, "Naziv_artikla");
      }
    }
    // Also reached when vrprom is not 1, 2 or 3 or the tables are empty, with no check made.
    return "OK";
  }

  //prikaz tekuce stavke promet na ekranu
  public void naEkranStavku() {
    SystemOut.println("citanjeStavke*******+"+norKol);
    // When odreaguj is false, the code field keeps what was typed. The flag is reset, so only this
    // one refresh skips it.
    if (potvrda.odreaguj)
      txtSifran.setText(stavkaPronadjena ? String.valueOf(sifran) : "");
    else
      potvrda.odreaguj = true;
    if(stavkaPronadjena) {
      txtProizvod_a.setText(stavkaPronadjena ? String.valueOf(proizvod_a) : "");
      txtFaza_a.setText(stavkaPronadjena ? String.valueOf(faza_a) : "");
    }
    txtMalcen.setText(stavkaPronadjena ? String.valueOf(malcen) : "");
    txtIznmald.setText(stavkaPronadjena ? String.valueOf(vrijednost) : "");
    txtZalihe.setText(stavkaPronadjena ? String.valueOf(zalihe) : "");
    txtVredLager.setText(stavkaPronadjena ? "" : "");
    txtSifranNatpis.setText(stavkaPronadjena ? sifranNatpis : "");
    txtJedinicaMjere.setText(stavkaPronadjena ? jedinicaMjere : "");
    //procenat iskoristenosti se prikazuje samo za vrprom 3
    if(vrprom == 3)
    	txtProcenatIskoristenja.setText(stavkaPronadjena ? String.valueOf(procenatIskoristenja): "");
    txtNorKol.setText(stavkaPronadjena ? String.valueOf(norKol) : "");
    SystemOut.println("citanjeStavke*******+"+norKol);
    txtSifran.selectAll();
  }

  //Prikaz podataka tab2 promet na ekranu
  public void naEkranTab2() {}


  //Citanje podataka tab2 promet sa ekrana
  public boolean citanjeTab2() {
    return false;
  }

  @Override
  public void deletePressed(Component control) {
    // If the user declines, focus goes back to txtRbr and the base delete is never called.
    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
    if(!potvrda) {
      SwingUtil.setFocusTo(this.txtRbr, true);
      return;
    }
    super.deletePressed(control);
  }

  //Brisanje stavke
  public boolean brisanje() {
    boolean nasaoZaBrisanje = false;
    for (int k = 0; k < this.treb_pro.getRowCount(); k++) {
      // Every row whose Rbr matches is removed, and the screen is cleared after each removal.
      if (this.treb_pro.getIntAtCol(k, "Rbr") == rbr) {
        this.treb_pro.removeRow(k);
        nasaoZaBrisanje = true;
        stavkaPronadjena = false;
        naEkranStavku();
      }
    }

    if(!nasaoZaBrisanje) {
      SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
      // The caller gets true even when nothing matched; the message is the only signal.
      nasaoZaBrisanje = true;
    }
    // Without cost pricing, and with sifras different from prs, zbir_treb is left as it is.
    if(!Opcije.cenakost && sifras != prs) {
      return nasaoZaBrisanje;
    }
    else {
      int pom_iznmaldw1 = 0; // uzimam vrijednost postojeceg trebovanja i prebacujem u pomocnu
      for (int k1 = 0; k1 < this.treb_pro.getRowCount(); k1++) {
        if (this.treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && this.treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
          // The sum is truncated to int at each step. For example, 10.7 and then 5.6 give 10, then
          // 15.
          pom_iznmaldw1 = (int) (pom_iznmaldw1 + this.treb_pro.getDoubleAtCol(k1, "Vrijednost"));
        }
      }
      for (int j=0; j<this.zbir_treb.getRowCount(); j++) {
        if (this.zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && this.zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
          if (this.treb_pro.getIntAtCol(j, "Proizvodid") == proizvod_aid && this.treb_pro.getIntAtCol(j, "Fazaid") == faza_aid) {
            this.zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
            // Cijena = Vrijednost / Kol. With Kol 0 the double division gives Infinity, not an
            // exception.
            this.zbir_treb.setValueAt(pom_iznmaldw1 / this.zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena");
          }
         else {
           this.zbir_treb.removeRow(j);
         }
        }
      }
      return nasaoZaBrisanje;
    }
  }

  //Citanje sloga
  @Override
  public boolean citanje() {
    SystemOut.println("citanje"+sklaid);
    SystemOut.println("citanje******"+prsid);

    // Screen values are read first so that the lookups below use the current document number, year
    // and warehouses.
    saEkrana(); //najprije se citaju podaci sa ekrana
    boolean slogPronadjen2 = false;
    boolean slogPronadjen1 = false;

    //provjera da li je uneseno trebovanje za dati broj dokumenta
    if(vrprom == 1 || vrprom == 3) {
      // Once a document has been found, the prva, druga and treca flags skip a repeat lookup on
      // later reads.
      if(!prva)
      {
      	SystemOut.println("citanje1__________________________"+sklaid);
      	dodajUslov("SKLAID", sklaid);
        // The year is added to the conditions only when work across several years is allowed.
        if(Opcije.viseGodina) {	// ako je dozvoljeno rad za razlicite godine . . .
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TU");
        dodajUslov("DOK", dok);
        // PRSID 0 limits the search to documents without a linked warehouse.
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen2 = !rs.isEmpty();

        if(slogPronadjen2) {
          prva = true;    //ovim je potvrdjeno . . . postoji dok trebovanja
          // Only the "TU" lookup sets prometid. The "TI" and "PU" lookups set prometidDonja.
          prometid = slogPronadjen2 ? rs.getIntAtCol("ID") : 0; //promet
          dpo = slogPronadjen2 ? rs.getDateAtCol("DPO") : null; //promet
          radnal = slogPronadjen2 ? rs.getIntAtCol("BR_NAL") : 0;
          //punjenje kursora
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
        }
      }

      //provjera da li je uneseno trebovanje za dati broj dokumenta
      if(!druga && !prva) {
      	SystemOut.println("citanje2__________________________"+sklaid);
      	dodajUslov("SKLAID", prsid);
        if(Opcije.viseGodina) {	// ako je dozvoljeno rad za razlicite godine . . .
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen1 = !rs.isEmpty();

        if(slogPronadjen1) {
          dpo = slogPronadjen1 ? rs.getDateAtCol("DPO") : null; //promet
          radnal = slogPronadjen1 ? rs.getIntAtCol("BR_NAL") : 0;
          prometidDonja = slogPronadjen1 ? rs.getIntAtCol("ID") : 0; //promet
          druga = true;    //ovim je potvrdjeno da postoji izlazni dok
          //punjenje kursora
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
        }
      }
      // In this branch slogPronadjen is only ever set to true, never back to false.
      if(prva || druga)
        slogPronadjen = true;
    }
    //provjera da li je uneseno prenos za dati broj dokumenta
    if(vrprom == 2 && !treca) {
      dodajUslov("SKLAID", sklaid);
      if(Opcije.viseGodina) {  // ako je dozvoljeno rad za razlicite godine . . .
        dodajUslov("GODINA", godina);
      }
      dodajUslov("VRPROM", "PU");
      dodajUslov("DOK", dok);
      // A prenos matches only when the linked warehouse equals prsid.
      dodajUslov("PRSID", prsid);
      CursorTableModel rs = readTab("promet");
      slogPronadjen = !rs.isEmpty();

      //citam podatke sa prenosa
      prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
      dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null; //promet
      radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
      if(slogPronadjen) {
        //citanje zbira_treb
        sumiranjeIzMalproma();
        SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
        treca = true;
      }
    }

    return slogPronadjen;
  }

  //Citanje stavke
  public boolean citanjeStavke() {
    // Reset first so that an Rbr with no match reports not found. If several rows share an Rbr,
    // the last one fills the fields.
    stavkaPronadjena = false;
    saEkrana(); //najprije se citaju podaci sa ekrana
    for (int k = 0; k < this.treb_pro.getRowCount(); k++) {
      if (this.treb_pro.getIntAtCol(k, "Rbr") == rbr) {
        stavkaPronadjena = true;
        sifran = this.treb_pro.getIntAtCol(k, "Artikal");
        proizvod_a = this.treb_pro.getIntAtCol(k, "Proizvod");
        faza_a = this.treb_pro.getIntAtCol(k, "Faza");
        if(vrprom == 3)
        	procenatIskoristenja = this.treb_pro.getDoubleAtCol(k, "Iskoristenost");
        malcen = this.treb_pro.getDoubleAtCol(k, "Cijena");
        norKol = this.treb_pro.getDoubleAtCol(k, "Norm_Kolicina");
        vrijednost = this.treb_pro.getDoubleAtCol(k, "Vrijednost");
        zalihe = this.treb_pro.getDoubleAtCol(k, "Zalihe");
        sifranNatpis = this.treb_pro.getStringAtCol(k, "Naziv_artikla");
        jedinicaMjere = this.treb_pro.getStringAtCol(k, "Jm");
        SystemOut.println("citanjeStavke*******+"+norKol);
      }
    }
    SystemOut.println("citanjeStavke*******+"+norKol);
    return stavkaPronadjena;
  }

  //Upis u kursor treb_pro
  public boolean upis() {
    boolean result = false;
    boolean nasaoUlisti = false;
    // Vrijednost is taken from its own field before saEkrana, and an empty or bad entry gives 0.
    vrijednost = NumberUtil.strToDoubleDef(this.txtIznmald.getText().trim(), 0);
    saEkrana(); //najprije se citaju podaci sa ekrana
    for (int k = 0; k < this.treb_pro.getRowCount(); k++) {
      // An existing Rbr is updated in place, so an Rbr never gets a second row through this path.
      if (this.treb_pro.getIntAtCol(k, "Rbr") == rbr) {
        SystemOut.println("NAZIV_SIROVINE*******+" + sifranNatpis);
        nasaoUlisti = true;
        this.treb_pro.setValueAt(rbr, k, "Rbr");
        this.treb_pro.setValueAt(sifran, k, "Artikal");
        this.treb_pro.setValueAt(sifranNatpis, k, "Naziv_artikla");
        this.treb_pro.setValueAt(proizvod_a, k, "Proizvod");
        this.treb_pro.setValueAt(faza_a, k, "Faza");
        if(vrprom == 3)
        	this.treb_pro.setValueAt(procenatIskoristenja, k, "Iskoristenost");
        this.treb_pro.setValueAt(norKol, k, "Norm_Kolicina");
        this.treb_pro.setValueAt(zalihe, k, "Zalihe");
        this.treb_pro.setValueAt(malcen, k, "Cijena");
        this.treb_pro.setValueAt(vrijednost, k, "Vrijednost");
        this.treb_pro.setValueAt(nomenid, k, "Nomenid");
        this.treb_pro.setValueAt(jedinicaMjere, k, "Jm");
        result = true;
      }
    }

    if(!nasaoUlisti) {
      SystemOut.println("NAZIV_SIROVINE*******+"+sifranNatpis);
      // Values are added by position, so this order must match the treb_pro columns. Iskoristenost
      // is present only for vrprom 3, which shifts every later column.
      Vector<Object> red = new Vector<Object>();
      red.add(rbr);
      red.add(sifran);
      red.add(sifranNatpis);
      red.add(proizvod_a);
      red.add(faza_a);
      if(vrprom == 3)
    	  red.add(procenatIskoristenja);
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

      // The zbir_treb totals are recalculated from treb_pro only when cost pricing is on.
      if(Opcije.cenakost) {
    int pom_iznmaldw1 = 0; // uzimam vrijednost postojeceg trebovanja i prebacujem u pomocnu
    for (int k1 = 0; k1 < this.treb_pro.getRowCount(); k1++) {
      if (this.treb_pro.getIntAtCol(k1, "Proizvodid") == proizvod_aid && this.treb_pro.getIntAtCol(k1, "Fazaid") == faza_aid) {
        // As in brisanje, each addition is truncated to int, so fractional values are lost.
        pom_iznmaldw1 = (int) (pom_iznmaldw1 + this.treb_pro.getDoubleAtCol(k1, "Vrijednost"));
      }
    }

    for (int j = 0; j < this.zbir_treb.getRowCount(); j++) {
      if (this.zbir_treb.getIntAtCol(j, "Proizvodid") == proizvod_aid && this.zbir_treb.getIntAtCol(j, "Fazaid") == faza_aid) {
          if (pom_iznmaldw != 0) {
          this.zbir_treb.setValueAt(pom_iznmaldw1, j, "Vrijednost");
          this.zbir_treb.setValueAt(pom_iznmaldw1 / this.zbir_treb.getDoubleAtCol(j, "Kol"), j, "Cijena"); //proracunavam cijenu
        }
        else {
          this.zbir_treb.removeRow(j);
        }
      }
    }
  }
      // A newly added row always returns true, whether or not zbir_treb was recalculated.
      result = true;
    }
    return result;
  }
}
