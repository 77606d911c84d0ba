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
 * This form books a production requisition into the promet and promets tables, or opens the
 * financial booking form. vrprom chooses the pair of documents that is written: 1 and 3 write
 * TU/TI, and 2 writes PU/PI.
 */
@SuppressWarnings("serial")
public class ProizvodnjaTrebovanjeLeon
    extends PrometFrame {

  private int godina = 0;
  private int prometid = 0;
  private int prometidDonja = 0;
  private int sifras = 0;
  /**
   * sklaid is the warehouse on the TU and PU side. prsid is the other warehouse, used for TI and
   * PI.
   */
  private int sklaid = 0;
  private int prsid = 0;

  private int vrprom = 0;

  private int dok = 0;
  private Date dpo = null;
  private int radnal = 0;

  private String vrsta_skla = "";

  /**
   * These flags are set when a matching document already exists. prva and druga are set for TU/TI,
   * and treca for PU.
   */
  private boolean prva;
  private boolean druga;
  private boolean treca;
  /**
   * These are used only for a retail "M" warehouse. saldoVrijednost is the gross total, and
   * saldoVrijednost1 is the base the margin percent is measured against.
   */
  private double saldoVrijednost = 0;
  private double saldoVrijednost1 = 0;

  private JButton btnKnjizenje;

  private String var_akcija = "";
  private int porezid = 0;
  private JTextField txtDpo;
  private JTextField txtRbr;
  CursorTableModel zbir_treb;
  CursorTableModel treb_pro;

  /**
   * Opens the financial booking form, or books the production requisition
   * into the promet tables for the selected movement type.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
    if (aName.equalsIgnoreCase("Knjiženje Fik")) {
      // saEkrana runs first so that sifras, godina, dok and dpo hold the values shown on screen
      // before they are passed to Knjizenje.
      saEkrana();
      Knjizenje form = new Knjizenje(application,
                                     sifras,
                                     godina,
                                     "TU",
                                     dok,
                                     0,
                                     0,
                                     dpo,
                                     txtRbr);
      application.showFrame(form);
      return;
    }
    // Every path below writes data only after unosIspravanDo accepts the input.
    if (!unosIspravanDo(aControl)) {
      return;
    }
    if (aControl == btnKnjizenje) {
      SystemOut.println("---btnKnjizenje-----vrsta_skla.equalsIgnoreCase('M')-------" +
                        vrsta_skla.equalsIgnoreCase("M"));
      if (vrprom == 1 || vrprom == 3) {

        // The TU and TI checks both run before any write. This way neither half of the pair is
        // booked when the other already exists.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
          dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "TU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("promet");
        slogPronadjen = !rs.isEmpty();
        // A TU document with this number already exists in the warehouse, so its data is loaded
        // and shown instead of booking again. prva and druga are set so the form treats the
        // document as existing.
        if (slogPronadjen) {
          prometid = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
          dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
          radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this,
                                      "VEC POSTOJI ULAZNI DOKUMENT SA DATIM BROJEM !");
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
        // A TI document with this number already exists in the source warehouse. It is handled the
        // same way as an existing TU document.
        if (slogPronadjen) {
          prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this,
                                      "VEC POSTOJI IZLAZNI DOKUMENT SA DATIM BROJEM !");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

        // An empty treb_pro would give a TU document with no matching TI lines, so booking stops
        // here.
        if (treb_pro.getRowCount() == 0) {
          // slogPronadjen is always false here, because a found TI document returned above, so
          // prometidDonja becomes 0.
          prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this,
                                      "NEMATE PODATKE ZA IZLAZNI DOKUMENT!");
          prva = true;
          druga = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }
      }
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
        // A PU transfer with this number and this source warehouse already exists. treca is set in
        // place of prva and druga.
        if (slogPronadjen) {
          prometidDonja = (slogPronadjen ? rs.getIntAtCol("ID") : 0);
          dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
          radnal = (slogPronadjen ? rs.getIntAtCol("BR_NAL") : 0);

          naEkran();
          sumiranjeIzMalproma();
          SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI PRENOSNI DOKUMENT SA DATIM BROJEM !");
          treca = true;
          SwingUtil.setFocusTo(txtDpo, true);
          return;
        }

      }

      // var_akcija is set to "U" before kontrolaLagera runs. Any result other than "OK" is
      // appended to the message, and nothing is booked.
      var_akcija = "U";
      String kontrola = kontrolaLagera();

      if (!kontrola.equalsIgnoreCase("OK")) {
        SwingUtil.prikaziNeispravanUnos(this,
                                    "AKCIJA NE MOŽE BITI IZVRŠENA, JER BI SE DESILO PREKORAČENJE KOLIČINA/VRIJEDNOSTI NA LAGERU !" +
                                    kontrola);
        SwingUtil.setFocusTo(txtRbr, true);
        return;
      }

      if (vrprom == 1) {
        double izpdvw = 0, razcenw = 0, pompdv = 0, pomiznd = 0;

        CursorTableModel rs;

        // zbir_treb is read at its current row, not at an index. The PDV rate therefore comes from
        // that one product and is applied to every row below. A missing nomen or porez row gives a
        // rate of 0.
        dodajUslov("ID", zbir_treb.getIntAtCol("Proizvodid"));
        rs = readTab("nomen");
        porezid = (!rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0);

        dodajUslov("ID", porezid);
        CursorTableModel porez = readTab("porez");
        double pdv = (!porez.isEmpty() ? porez.getDoubleAtCol("PROCENAT") : 0.0);

        // Za maloprodaju: PDV i razlika u cijeni iz ukupnih salda
        if (vrsta_skla.equalsIgnoreCase("M")) {
          izpdvw =
              NumberUtil.round(saldoVrijednost * pdv / (100 + pdv), 2);
          razcenw =
              NumberUtil.round( ( (saldoVrijednost - izpdvw -
                   saldoVrijednost1) / saldoVrijednost1) * 100, 2);
        }
        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

          // This splits one retail row value into PDV, margin and base. Value 60 with pdv 20 gives
          // pompdv 10. With razcenw 25, pomiznd is 50/1.25 = 40, and IZNRAZD below is 60-10-40 =
          // 10. Outside "M", pompdv and pomiznd stay 0.
          if (vrsta_skla.equalsIgnoreCase("M")) {
            pompdv =
                NumberUtil.round(zbir_treb.getDoubleAtCol(i,
                "Vrijednost") * pdv /
                               (100 + pdv), 2);
            pomiznd =
                NumberUtil.round( (zbir_treb.getDoubleAtCol(i,
                "Vrijednost") -
                                pompdv) / (1 + razcenw / 100), 2);

          }
          SystemOut.println("*pomiznd------" + pomiznd);

          // Each product row first writes a TU header keyed by warehouse, year, type and number.
          // The same key is then given again, so findCol returns that header's ID, and the item
          // row is linked to it. A failed insert or lookup ends the booking at this row. Rows
          // already written stay, and no completion message is shown.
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
          boolean result = insertTab("promet");
          if (!result) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          dodajUslov("RBR", i + 1);

          SystemOut.println("KNJIZENJE1" + prometId + "-" + i);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          // In this branch vrsta_skla is never "M", so the ternaries below always take Vrijednost.
          if (!Opcije.apoteka && !vrsta_skla.equalsIgnoreCase("M")) {
            // Unit prices are Vrijednost/Kol. A Kol of 0 gives Infinity or NaN.
            dodajUpis("FAKTCEN",
                      zbir_treb.getDoubleAtCol(i,
                "Vrijednost") /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("NABCEN",
                      zbir_treb.getDoubleAtCol(i,
                "Vrijednost") /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("IZNFAKT",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       zbir_treb.getDoubleAtCol(i, "IZND") :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
            dodajUpis("IZND",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       zbir_treb.getDoubleAtCol(i, "IZND") :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          }
          else {
            dodajUpis("FAKTCEN",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")) /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("NABCEN",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")) /
                      zbir_treb.getDoubleAtCol(i, "Kol"));

            dodajUpis("IZNFAKT",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
            dodajUpis("IZND",
                      (vrsta_skla.equalsIgnoreCase("M") ?
                       pomiznd :
                       zbir_treb.getDoubleAtCol(i, "Vrijednost")));
          }

          // IZNVELD carries the whole saldoVrijednost1, so it is written only on the first item.
          // This keeps the total from being repeated on every row.
          if (i == 0) {
            dodajUpis("IZNVELD",
                      NumberUtil.round(saldoVrijednost1,
                                       2));
          }
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("RAZCEN",
                    (vrsta_skla.equalsIgnoreCase("M") ? razcenw : 0));
          dodajUpis("IZNRAZD",
                    (vrsta_skla.equalsIgnoreCase("M") ?
                     zbir_treb.getDoubleAtCol(i, "Vrijednost") - pompdv -
                     pomiznd : 0));
          dodajUpis("MALCEN",
                    zbir_treb.getDoubleAtCol(i,
              "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", 0);
          dodajUpis("PDV", pdv);
          dodajUpis("IZPDV",
                    (vrsta_skla.equalsIgnoreCase("M") ? pompdv : 0));
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
          result = insertTab("promets");
        }

        // vrprom 1 books the products (zbir_treb) as TU into sklaid. It books the requisition
        // lines (treb_pro) as TI out of prsid, with PDV fixed at 0.
        for (int i = 0; i < treb_pro.getRowCount(); i++) {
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
          boolean result = insertTab("promet");
          if (!result) {
            return;
          }
          dodajUslov("SKLAID", prsid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "TI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", 0);
          rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          // Item numbers here come from the Rbr column. The zbir_treb loops number rows i+1.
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
          result = insertTab("promets");

        }
      }

      // vrprom 2 is a transfer written as a mirrored pair. PU goes into sklaid with PRSID set to
      // prsid. PI goes out of prsid with PRSID set to sklaid. Both sides use the same treb_pro
      // lines and the same document number.
      if (vrprom == 2) {

        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid);
          dodajUpis("DPO", dpo);
          dodajUpis("DPOR", dpo);
          dodajUpis("VALUTA", dpo);
          dodajUpis("KOMTID", 0);
          dodajUpis("BR_NAL", radnal);
          boolean result = insertTab("promet");
          if (!result) {
            return;
          }
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", prsid);
          CursorTableModel rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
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
          result = insertTab("promets");

        }

        for (int i = 0; i < treb_pro.getRowCount(); i++) {
          dodajUslov("SKLAID", prsid);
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
          boolean result = insertTab("promet");
          if (!result) {
            return;
          }

          dodajUslov("SKLAID", prsid);
          if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
          }
          dodajUslov("VRPROM", "PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          CursorTableModel rs = findCol("promet", "ID");

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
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
          result = insertTab("promets");

        }

      }

      // vrprom 3 swaps the sources used by vrprom 1. TU into sklaid is built from treb_pro, and TI
      // out of prsid is built from zbir_treb.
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
          boolean result = insertTab("promet");
          if (!result) {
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

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          dodajUslov("RBR", treb_pro.getDoubleAtCol(i, "Rbr"));

          SystemOut.println("KNJIZENJE1" + prometId + "-" + i);
          dodajUpis("NOMENID", treb_pro.getIntAtCol(i, "Nomenid"));

          // This is always true inside the vrprom 3 block. Only this type stores the usage
          // percentage.
          if (vrprom == 3) {
            dodajUpis("PROCISKORISTENJA",
                      treb_pro.getDoubleAtCol(i, "Iskoristenost"));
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
          result = insertTab("promets");

        }

        for (int i = 0; i < zbir_treb.getRowCount(); i++) {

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
          boolean result = insertTab("promet");
          if (!result) {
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

          result = !rs.isEmpty();
          if (!result) {
            return;
          }
          int prometId = (result ? rs.getIntAtCol("ID") : 0);
          dodajUslov("PROMETID", prometId);
          dodajUslov("RBR", i + 1);
          dodajUpis("NOMENID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("KOL", zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("FAKTCEN",
                    zbir_treb.getDoubleAtCol(i, "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNFAKT", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RABAT", 0);
          dodajUpis("IZNRABAT", 0);
          dodajUpis("NABCEN",
                    zbir_treb.getDoubleAtCol(i, "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZND", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("RAZCEN", 0);
          dodajUpis("IZNRAZD", 0);
          dodajUpis("MALCEN",
                    zbir_treb.getDoubleAtCol(i, "Vrijednost") /
                    zbir_treb.getDoubleAtCol(i, "Kol"));
          dodajUpis("IZNMALD", zbir_treb.getDoubleAtCol(i, "Vrijednost"));
          dodajUpis("POREZID", 0);
          dodajUpis("PDV", 0);
          dodajUpis("IZPDV", 0);
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("PROIZVODID", zbir_treb.getIntAtCol(i, "Proizvodid"));
          dodajUpis("FAZAID", zbir_treb.getIntAtCol(i, "Fazaid"));
          result = insertTab("promets");

        }

      }

      // This runs once all branches finish, including when vrprom matches none of 1, 2 or 3.
      JOptionPane.showMessageDialog(this,
                                    "KNJIŽENJE JE ZAVRŠENO !",
                                    "Obavještenje",
                                    JOptionPane.WARNING_MESSAGE);
    }

  }

}
