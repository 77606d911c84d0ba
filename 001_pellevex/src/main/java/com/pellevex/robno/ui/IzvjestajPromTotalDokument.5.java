package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import javax.swing.JRadioButton;

public class IzvjestajPromTotalDokument
    extends IzvjestajMrezaFrame {
  private int sifras = 0;
  private int godina = 0;
  private JRadioButton radioPredrac;

  // Opens the document view that matches the transaction type of the selected row.
  @Override
  public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
    // Rows react only in edit mode. A null or unlisted VRPROM matches no branch, so nothing opens.
    if (aEditMode) {
      String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
      // This branch must stay first: IZ and GR open a pro-forma view only when radioPredrac is
      // selected; otherwise they fall through to the output branch below.
      if ("RZ".equalsIgnoreCase(pom_vrprom) ||
          (("IZ".equalsIgnoreCase(pom_vrprom) || "GR".equalsIgnoreCase(pom_vrprom)) && radioPredrac.isSelected())) {
        application.showFrame(new PrometPredracun(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));
      }

      else if("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) ||
         "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom) ||
         "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) ||
          "SU".equalsIgnoreCase(pom_vrprom) || "TU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
            // Input documents are the only ones also keyed by the PRS column besides DOK.
            PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "PRS"), pom_kartica.getIntAtCol(aRow, "DOK"));
            application.showFrame(form);
      }

      else if("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom) || "TI".equalsIgnoreCase(pom_vrprom) ||
              "IP".equalsIgnoreCase(pom_vrprom) || "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom) ||
              "GR".equalsIgnoreCase(pom_vrprom)) {
        // Dodatak.trend() picks which output view class opens; both take the same arguments.
        application.showFrame(Dodatak.trend() ? new PrometIzlazTrend(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")) :
            new PrometIzlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));

      }

      else if("NI".equalsIgnoreCase(pom_vrprom)){
          PrometNivelacija form = new PrometNivelacija(application, sifras,godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK"));
          application.showFrame(form);
      }

    }
  }
}
