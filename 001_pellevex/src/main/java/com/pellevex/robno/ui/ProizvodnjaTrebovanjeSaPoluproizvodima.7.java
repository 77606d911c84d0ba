package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.registri.Knjizenje;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Screen that posts documents from zbir_treb and treb_pro into promet (headers) and promets
 * (items). vrprom selects the pairing: 1 and 3 write TU and TI documents, 2 writes PU and PI
 * documents.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodima extends PrometFrame {

  private int godina = 0;
  private int prometid = 0;
  private int prometidDonja = 0;
  private int sifras = 0;
  private int sklaid = 0;
  private int prsid = 0;
  private int prs_pp = 0;
  private int prsid_pp = 0;
  private int vrprom = 0;
  private int dok = 0;
  private Date dpo = null;
  private int radnal = 0;
  private String vrsta_skla = "";
  private boolean prva;
  private boolean druga;
  private boolean treca;
  private double saldoVrijednost = 0.00;
  private double saldoVrijednost1 = 0.00;
  private JButton btnKnjizenje;
  private String var_akcija = "";
  private int porezid = 0;
  private JTextField txtDpo;
  private JTextField txtRbr;
  /**
   * zbir_treb holds the summed rows (Proizvodid, Serija, Kol, Vrijednost). treb_pro holds single
   * lines, each with its own SKLAID_PRS, Rbr and Norm_Kolicina.
   */
  CursorTableModel zbir_treb;
  CursorTableModel treb_pro;

  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    // This branch opens the posting form for the TU document and returns before unosIspravanDo
    // runs, so that check does not apply to it. saEkrana runs before the values are passed on.
    if (aName.equalsIgnoreCase("Knjiženje Fik")) {
      saEkrana();
      Knjizenje form = new Knjizenje(application, sifras, godina, "TU", dok, 0, 0, dpo, txtRbr);
      application.showFrame(form);
      return;
    }
    if (!unosIspravanDo(aControl)) {
      return;
    }
    if (aControl == btnKnjizenje) {
      SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" + vrsta_skla.equalsIgnoreCase("M"));
      // Before anything is written, vrprom 1 and 3 refuse a document number that is already used
      // in three places: TU on sklaid, TI on prsid, and TI on prsid_pp when prs_pp is set. Each
      // match loads the existing document, shows it and returns.
      if (vrprom == 1 || vrprom == 3) {
        dodajUslov("SKLAID", sklaid);
        // The year is part of the document key only when Opcije.viseGodina is set.
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TU");
        dodajUslov("DOK", dok);
        // Headers of these documents are keyed with PRSID 0.
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
          prometid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          // dpo and radnal of the existing document replace the current ones before naEkran shows
          // them.
          dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
          radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

        dodajUslov("SKLAID", prsid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
          prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

        if (prs_pp != 0) {
          dodajUslov("SKLAID", prsid_pp);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          rs = readTab("promet");
          slogPronadjen = !rs.isEmpty();
          if (slogPronadjen) {
            prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            naEkran();
            sumiranjeIzMalproma();
            SwingUtil.prikaziNeispravanUnos(this, "VEC POSTOJI IZLAZNI NA SKLADIŠTU POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
            prva = true;
            druga = true;
            SwingUtil.setFocusTo(txtDpo, true);
            return;
          }
        }
        // slogPronadjen is always false by the time this point is reached, so prometidDonja is set
        // to 0.
        if (treb_pro.getRowCount() == 0) {
          prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }
      }
      // Vrprom 2 checks only PU on sklaid, first against prsid and then, if prs_pp is set, against
      // prsid_pp. On a match it sets treca instead of prva and druga.
      if (vrprom == 2) {
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
          prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
          dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
          radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
          treca = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }
        if (prs_pp != 0) {
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid_pp);
          rs = readTab("promet");
          slogPronadjen = !rs.isEmpty();
          if (slogPronadjen) {
            prometidDonja = slogPronadjen ? rs.getIntAtCol("ID") : 0;
            dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
            radnal = slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0;
            naEkran();
            sumiranjeIzMalproma();
            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI IZ SKLADIŠTA POLUPROIZVODA DOKUMENT SA DATIM BROJEM !");
            treca = true;
            SwingUtil.setFocusTo(txtDpo, true);
            return;
          }
        }
      }
      var_akcija = "U";
      // Any answer other than "OK" is appended to the message and stops the posting before
      // anything is written.
      String kontrola = kontrolaLagera();
      if (!kontrola.equalsIgnoreCase("OK")) {
        SwingUtil.prikaziNeispravanUnos(this, "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" + kontrola);
        SwingUtil.setFocusTo(txtRbr, true);
        return;
      }
      if (vrprom == 1) {
        // These stay 0 unless the warehouse type is "M", so other warehouses write zero VAT and
        // zero margin.
        double izpdvw = 0.00, razcenw = 0.00, pompdv = 0.00, pomiznd = 0.00;
        // One VAT rate is looked up here, before the loop, from the product read without a row
        // index. It is written as PDV on every row. A missing nomen row gives porezid 0, and a
        // missing porez row gives pdv 0.
        dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
        CursorTableModel rs = readTab("nomen");
        porezid = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
        dodajUslov("ID", porezid);
        CursorTableModel porez = readTab("porez");
        double pdv = !porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0;
        if (vrsta_skla.equalsIgnoreCase("M")) {
          // For "M" warehouses the totals are split into VAT and margin. With pdv 17,
          // saldoVrijednost 117.00 and saldoVrijednost1 80.00, izpdvw = 117*17/117 = 17.00 and
          // razcenw = 100*((117-17)-80)/80 = 25.00 percent.
          izpdvw = NumberUtil.round((saldoVrijednost * pdv / (100 + pdv)), 2);
          razcenw = NumberUtil.round(100 * ((saldoVrijednost - izpdvw) - saldoVrijednost1) / (saldoVrijednost1), 2);
        }
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {
          if (vrsta_skla.equalsIgnoreCase("M")) {
            // Each row gets the same split, using the overall margin. Vrijednost 58.50 at pdv 17
            // and razcenw 25 gives pompdv 8.50 and pomiznd (58.50-8.50)/1.25 = 40.00. IZNRAZD
            // below is then 58.50-8.50-40.00 = 10.00.
            pompdv = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") * pdv / (100 + pdv)), 2);
            pomiznd = NumberUtil.round((zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv) / (1 + razcenw / 100), 2);
          }
          SystemOut.println("*pomiznd------" + pomiznd);
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          SystemOut.println("KNJIZENJE1" + dpo + i);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          // If a header insert fails, the method returns with no message, and rows written in
          // earlier iterations are left in place.
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          // The key is set again, identical to the one used for the insert, to fetch the ID of the
          // header just written. The item is then attached to that header by PROMETID.
          rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          // Summed rows are numbered 1, 2, ... by position, while treb_pro rows below keep their
          // own Rbr.
          dodajUslov("RBR", i + 1);
          SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          // Outside apoteka mode, warehouses other than "M" take unit prices as Vrijednost divided
          // by Kol. In apoteka mode, or for "M", the else branch uses pomiznd for "M" and
          // Vrijednost otherwise.
          if (!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
            dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND")
                    / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost"))
                    / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND")
                    / zbir_treb.getDoubleAtCol(i, "Kol") : zbir_treb.getDoubleAtCol(i, "Vrijednost"))
                    / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
            dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? zbir_treb.getDoubleAtCol(i, "IZND") : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          } else {
            dodajUpis("FAKTCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd
                    : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("NABCEN", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd
                    : zbir_treb.getDoubleAtCol(i, "Vrijednost")) / zbir_treb.getDoubleAtCol(i, "Kol"));
            dodajUpis("IZNFAKT", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));

            dodajUpis("IZND", (vrsta_skla.equalsIgnoreCase("M") ? pomiznd : zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          }
          // The total of saldoVrijednost1 is written once, on the first item only, so it is not
          // repeated on every row.
          if (i == 0) {
            dodajUpis("IZNVELD", NumberUtil.round(saldoVrijednost1, 2));
          }
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("RAZCEN", (vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0));
          dodajUpis("IZNRAZD", (vrsta_skla.equalsIgnoreCase("M")
                  ? zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv - pomiznd : 0));
          // MALCEN and IZNMALD always come from Vrijednost, whatever the warehouse type.
          dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
          dodajUpis("PDV", pdv);
          dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
          insertTab("promets");

        }
        // Vrprom 1 posts the summed rows as TU on sklaid, and each treb_pro row as TI on the
        // warehouse named in its SKLAID_PRS.
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
          dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
          dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
          dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
          insertTab("promets");
        }
      }
      // Vrprom 2 writes each treb_pro row twice: as PU on sklaid pointing at SKLAID_PRS, and as PI
      // on SKLAID_PRS pointing back at sklaid.
      if (vrprom == 2) {
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
          dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
          dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
          dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
          insertTab("promets");
        }
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          SystemOut.println("KNJIZENJE2" + dpo + i);
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", treb_pro.getIntAtCol(i, "SKLAID_PRS"));
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
          dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
          dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
          dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
          insertTab("promets");
        }
      }
      // Vrprom 3 mirrors vrprom 1: treb_pro rows enter sklaid as TU, carrying PROCISKORISTENJA,
      // and the summed rows leave prsid as TI.
      if (vrprom == 3) {
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          SystemOut.println("KNJIZENJE1" + dpo + i);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));
          SystemOut.println("KNJIZENJE1" + prometid + "-" + i);
          dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));
          if (vrprom == 3) {
            dodajUpis("PROCISKORISTENJA", treb_pro.getDoubleAtCol(i, "Iskoristenost"));
          }
          dodajUpis("KOL", treb_pro.getDoubleAtCol(i, "Norm_Kolicina"));
          dodajUpis("FAKTCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNFAKT", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZND", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN", treb_pro.getDoubleAtCol(i, "Cijena"));
          dodajUpis("IZNMALD", treb_pro.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", treb_pro.getDoubleAtCol(i, "Porezid"));
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", treb_pro.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", treb_pro.getIntAtCol(i, "Fazaid"));
          insertTab("promets");
        }
        for (int i = 0; i < zbir_treb.getRowCount(); i++) { //sumirana trebovanja
          dodajUslov("SKLAID", prsid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          boolean result1 = insertTab("promet");
          if (!result1) {
            return;
          }
          dodajUslov("SKLAID", prsid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          CursorTableModel rs = findCol("promet", "ID");
          boolean result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometid = result ? rs.getIntAtCol("ID") : 0;
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", i + 1);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("SERIJA", zbir_treb.getStringAtCol(i, "Serija"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("FAKTCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN", zbir_treb.getDoubleAtCol(i, "Vrijednost") / zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", zbir_treb.getIntAtCol(i, "Porezid"));
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
          insertTab("promets");
        }
      }

      // This message is shown only when every header insert and ID lookup above has succeeded.
      JOptionPane.showMessageDialog(this, "KNJIŽENJE JE ZAVRŠENO !", "Obavještenje", JOptionPane.WARNING_MESSAGE);
    }

  }
}
