package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import java.util.Date;

public class PrometIzlazEuro2 extends PrometFrame {

  private int dok = 0;
  private Date dpo = null;

  private double iznosrab = 0;
  private double pdv = 0;
  private double izpdv = 0;

  private int rbr = 0;
  private double kol = 0;
  private double malcen = 0;
  private String vrsta_skla = "";
  private double razcen = 0;
  private double iznrazd = 0;
  double novi_prodiznos = 0;

  private int sklaid = 0;
  private int veznoid = 0;
  private int nomenid = 0;
  private int porezid = 0;
  boolean fisk_mp = false;
  private int godina = 0;
  boolean opcKasaFiskalCarina = false;

  /**
   * Books a transfer: a "PI" document on the linked warehouse and a matching
   * "PU" document on this warehouse, each with its detail row.
   */
  public void prenosnica() {
    SystemOut.println("PRENOSNICAAAA");
    Procedure.cenaNomen(nomenid, veznoid, godina, "P");
    double velcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
    double iznveld = NumberUtil.round(velcen * kol, 2);
    double nabcen1 = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
    double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
    // When the cost price is zero, cost is set to the transfer value, so the margin is 0 and the
    // percentage below never divides by zero.
    if (iznd1 == 0) {
      iznd1 = iznveld;
    }
    iznrazd = NumberUtil.round(iznveld - iznd1, 2);
    // Margin as a percent of cost, three decimals. For example, a transfer value of 30 and a cost
    // of 24 give a margin of 6 and 25.000.
    razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);

    // The PI header is keyed on the linked warehouse, with this warehouse as partner. The PU
    // header below swaps the two.
    dodajUslov("SKLAID", veznoid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PI");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", sklaid);
    dodajUpis("DPO", dpo);
    dodajUpis("DPOR", dpo);
    dodajUpis("VALUTA", dpo);
    boolean result = insertTab("promet");
    int prometidPI = 0;
    if (!result) {
      return;
    }
    // The header ID is read back using the same keys as the insert, so both sets of keys must stay
    // identical.
    dodajUslov("SKLAID", veznoid);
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
    prometidPI = result ? rs.getIntAtCol("ID") : 0;

    dodajUslov("PROMETID", prometidPI);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("KOL", kol);
    dodajUpis("FAKTCEN", nabcen1);
    dodajUpis("IZNFAKT", iznd1);
    dodajUpis("RAZCEN", razcen);
    dodajUpis("IZNRAZD", iznrazd);
    dodajUpis("MALCEN", velcen);
    dodajUpis("IZNMALD", iznveld);
    dodajUpis("NABCEN", nabcen1);
    dodajUpis("IZND", iznd1);
    dodajUpis("POREZID", porezid);
    dodajUpis("PDV", pdv);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    dodajUpis("DATUM_U", new Date());
    result = insertTab("promets");
    Double ukupno = opcKasaFiskalCarina ? (fisk_mp ? NumberUtil.roundGaussian(novi_prodiznos + iznosrab, 2) : NumberUtil.round(novi_prodiznos + iznosrab, 2)) : (fisk_mp ? NumberUtil.roundGaussian(kol * malcen, 2) : NumberUtil.round(kol * malcen, 2));
    // For warehouse kind "M", VAT is kept out of the margin. For example, a total of 36, VAT of 6
    // and a transfer value of 25 give 5, which is 20.000 percent.
    iznrazd = NumberUtil.round(ukupno - (vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0) - iznveld, 2);
    razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PU");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", veznoid);
    dodajUpis("DPO", dpo);
    dodajUpis("DPOR", dpo);
    dodajUpis("VALUTA", dpo);
    dodajUpis("KNJIZENO", "N");
    result = insertTab("promet");
    int prometidPU = 0;
    if (!result) {
      return;
    }

    dodajUslov("SKLAID", sklaid);
    if (Opcije.viseGodina) {
      dodajUslov("GODINA", godina);
    }
    dodajUslov("VRPROM", "PU");
    dodajUslov("DOK", dok);
    dodajUslov("PRSID", veznoid);
    rs = findCol("promet", "ID");
    result = !rs.isEmpty();
    if (!result) {
      return;
    }
    prometidPU = result ? rs.getIntAtCol("ID") : 0;
    dodajUslov("PROMETID", prometidPU);
    dodajUslov("RBR", rbr);
    dodajUpis("NOMENID", nomenid);
    dodajUpis("KOL", kol);
    // The receiving cost equals the PI sale price, so both documents carry the same transfer
    // value.
    dodajUpis("FAKTCEN", velcen);
    dodajUpis("IZNFAKT", iznveld);
    dodajUpis("RAZCEN", razcen);

    dodajUpis("IZNRAZD", iznrazd);
    dodajUpis("MALCEN", malcen);
    dodajUpis("IZNMALD", ukupno);
    dodajUpis("NABCEN", velcen);
    dodajUpis("IZND", iznveld);
    dodajUpis("POREZID", porezid);
    dodajUpis("PDV", pdv);
    dodajUpis("IZPDV", vrsta_skla.equalsIgnoreCase("M") ? izpdv : 0);
    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
    dodajUpis("DATUM_U", new Date());
    result = insertTab("promets");
  }
}
