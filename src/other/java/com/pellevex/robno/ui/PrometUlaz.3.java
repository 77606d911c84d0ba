/*
 * Handles the item lines of an incoming stock document, deriving invoice, purchase, VAT, margin
 * and retail amounts for each line from quantity, prices and the item's tax rate. A work-order
 * import reads each line of the chosen work order, fills the entry fields, lets the shared field
 * listeners react, then computes every amount and saves the line. Separate handlers fill a line
 * from pending scanner records, or open sub-frames for VAT changes, differences, customs data and
 * control numbers. Most handlers first call saEkrana so the shared fields match the screen before
 * they are read. The amount fields are shared by all handlers, so one handler's results stay
 * visible to the next.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener  {

  /**
   * Identifiers of the current document header and line; the dialogs opened below receive them,
   * and prometid must be non-zero before the customs frames open.
   */
  private int sifras = 0, prs = 0, sklaid = 0, prometid = 0, dok = 0, rbr, sifran, porezid = 0;
  private String bar, vrstaSkladista = "", jm="", vrprom = "", poreskaTarifa = "", serija = "", vrsta_skla = "";
  /**
   * Per-line amounts reused by each calculation below; iznrazd is the margin amount and razcen its
   * percentage over the purchase amount.
   */
  private double kol, faktcen, iznfakt, iznrabat, razcen, iznrazd, malcen, iznmald,
  akciza, taksa, iznred, iznred1,
  nabcen, nabavniIznos, iznfaktr, faktcenr, pdv, izpdv, ulpdv, ulpdvtros;

  private boolean sklaMaloprodaja = false, sklaProsjecno = false, prenosnoMaloprodaja = false;

  private String vrsta_skla_prs="";
  double pom_malcen, lager;

  /**
   * Retail amount computed as quantity times retail price, kept next to iznmald so the two can be
   * compared after the line is computed.
   */
  private double stari_iznmald;

  private boolean komt_pdv;

  private Date rok_trajanja;
  boolean opcija_pu_nabcen_mm = false;
  String barkod = "";
  /**
   * Warehouse id chosen in the work-order dialog; it is the first query parameter in radniNalog,
   * separate from the document's own sklaid.
   */
  private int sklaid1 = 0;

  /**
   * Starts as the frame's default background; podesiPozadinu paints the entry panels with it.
   */
  private Color bojaSkladista = pozadina;

  private JTextField txtSifrasNatpis, txtSifrasVrsta, txtVrpromNatpis, txtPrsNatpis, txtPrsVrsta, txtRbr, txtBar,
                     txtSifranNatpis, txtKol, txtFaktcen, txtIznFakt,txtRazcen,txtIznRazd,txtMalcen,txtIznmald,txtFaktcenr,
                     txtIznfaktr,txtNabcen,txtIznd, txtPorezIznos, txtSerijskiBroj, txtRokTrajanja;

  private int godina = 0;
  /**
   * Together with sklaProsNabCena this raises the rounding of unit purchase and invoice prices
   * from 3 to 5 decimals, e.g. 100/3 gives 33.333 or 33.33333.
   */
  private boolean opcijaProsjecnaNabavna5Decimala = false;
  private boolean sklaProsNabCena = false;

  protected void pozoviRadniNalog(int aKeyCode) {
      // The whole work-order import runs only when the appliance-service option is switched on.
      if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) return;

      saEkrana();
      sklaid1 = 0;
      String radninalog = "";
      // If the dialog is cancelled nothing changes except sklaid1, which is already reset to 0.
      DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtBar, potvrda);
      if (id.execute()) {
          sklaid1 = id.izabranaVrijednostSkla();
          radninalog = id.izabranaVrijednostRN();
          txtBar.setText(radninalog);
          // bar must hold the work-order code before radniNalog runs, because the document number
          // is cut from it there.
          bar = radninalog;
          radniNalog();

      } else return;

  }


  private  void radniNalog() {
      ArrayList<Object> params = new ArrayList<>();
      params.add(sklaid1);
      // The document number is the text after the first "R", so "R123" gives "123"; with no "R",
      // indexOf returns -1 and the whole string is used.
      params.add(bar.substring(bar.indexOf("R") + 1));

      // Only undelivered work orders are read, items whose PROIZVOD is 'U' are left out, and lines
      // come in RBR order.
      String sql = "select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS " +
              " left outer join radninalog as R on RS.RADNINALOGID=R.ID " +
              " left outer join nomen as N on RS.NOMENID=N.ID " +
              " where R.SKLAID=? " +
              " and R.DOK=? AND  R.ISPORUCENO='N' AND N.PROIZVOD<>'U' order by RS.RBR ";
      CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
      // Each work-order line is entered as if typed: focus moves through the line-number, barcode
      // and quantity fields so the focus and tab listeners fill the item data, then saEkrana
      // copies the fields into the members used below.
      for (int i=0;i<radninalog.getRowCount();i++) {
          SwingUtil.setFocusTo(txtRbr, true);
          txtBar.setText(radninalog.getIntAtCol(i,"SIFRA")+"");
          SwingUtil.setFocusTo(txtBar, true);
        CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerijskiBroj : txtKol);
        txtKol.setText(radninalog.getDoubleAtCol(i,"KOL")+"");
        CitanjaPoTab2Listener.odreagujZa(Opcije.serija ? txtSerijskiBroj : txtKol);
        saEkrana();

        // Procedure.cenaNomen leaves its result in the static pom_prodajna_cena, which becomes
        // this line's retail price; the purchase, margin and input VAT values are then cleared so
        // the previous line leaves nothing behind.
        Procedure.cenaNomen(radninalog.getIntAtCol(i,"NOMENID"), sklaid, godina, vrsta_skla);
        malcen = Procedure.pom_prodajna_cena;
        nabcen = 0d;
        nabavniIznos = 0d;
        iznrazd = 0d;
        razcen = 0d;

        ulpdv=0D;
        ulpdvtros=0D;
          // The item is found again from the barcode to get its unit and tax id, and the tax row
          // then gives the VAT percent and tariff code; a missing row gives an empty unit and 0%.
          dodajUslov("ID", Procedure.nadjiNomenId(bar));
          CursorTableModel rs = readTab("nomen");

          boolean result = !rs.isEmpty();
          jm = (result ? rs.getStringAtCol("JM") : "");
          porezid = (result ? rs.getIntAtCol("POREZID") : 0);
          dodajUslov("ID", porezid);
          rs = readTab("porez");
          result = !rs.isEmpty();
          pdv = (result ? rs.getDoubleAtCol("PROCENAT") : 0);
          poreskaTarifa = (result ? rs.getStringAtCol("SIFRA") : "");
          iznfakt = NumberUtil.round(faktcen * kol, 2);
          txtIznFakt.setText(String.valueOf(iznfakt));
          iznfaktr = iznfakt - iznrabat;
          txtIznfaktr.setText(iznfaktr + "");

          // Input VAT is charged only for a VAT-registered partner and a movement code other than
          // "PU"; excise per unit is added to the base, e.g. 20% of 100.00 with no excise gives
          // 20.00.
          ulpdv = komt_pdv && !vrprom.equalsIgnoreCase("PU") ? NumberUtil.round(pdv * (iznfaktr+NumberUtil.round(akciza*kol,2)) / 100.0, 2) : 0.0D;
          txtPorezIznos.setText(NumberUtil.round(ulpdv + ulpdvtros, 2) + "");
          faktcenr = iznfakt != 0 ? NumberUtil.round(iznfakt / kol, 3) : 0;
          txtFaktcenr.setText(faktcenr + "");


          // Purchase amount is the discounted invoice amount plus both dependent costs and excise
          // and tax per unit times quantity; the unit purchase price is that total over quantity.
          nabavniIznos = iznfakt - iznrabat + iznred + iznred1 + NumberUtil.round(akciza*kol,2) +NumberUtil.round(taksa*kol,2);
          txtIznd.setText(nabavniIznos + "");
          nabcen = nabavniIznos != 0 ? NumberUtil.round(nabavniIznos / kol, 
                (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3)) : 0;
          txtNabcen.setText(nabcen + "");
          faktcen = iznfakt != 0 ? NumberUtil.round(iznfakt / kol, 
                (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3)): 0;
          txtFaktcen.setText(faktcen + "");

          stari_iznmald = NumberUtil.round(kol * malcen, 2);
          txtIznmald.setText("" + stari_iznmald);
          iznmald = stari_iznmald;
          // For the robnomat option the retail amount field shows the purchase amount instead of
          // quantity times retail price.
          if (Opcije.robnomat) {
              txtIznmald.setText("" + nabavniIznos);
          } else {
              stari_iznmald = NumberUtil.round(kol * malcen, 2);
              txtIznmald.setText("" + stari_iznmald);
          }

          //==== Obracun PDV-a za maloprodaju
          if (Procedure.pdv_preduzeca) {
              izpdv = !sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen 
                    || opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)) ? NumberUtil.round((pdv * malcen) / 100.0, 2)
                    : NumberUtil.round((pdv * malcen) / (100.0 + pdv), 2);
          } else {
            izpdv = 0;
          }

          // Retail VAT and margin are kept only for retail, transfer-retail or average-price
          // warehouses.
          if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
              izpdv = 0D;
              iznrazd = 0;
          }

          // The per-unit VAT is turned into the line total here, e.g. 20.00 per unit times 3 gives
          // 60.00.
          izpdv = NumberUtil.round(izpdv * kol,2);
          txtPorezIznos.setText(izpdv + "");
          
          if (Opcije.robnomat) {
              iznrazd=0D;
          } else {
              // Margin is retail amount minus purchase amount, less the VAT as well when the price
              // includes VAT, e.g. 120.00 - 80.00 - 20.00 = 20.00.
              iznrazd = (!sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen 
                    || opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)) ? NumberUtil.round(stari_iznmald - nabavniIznos, 2)
                    : NumberUtil.round(stari_iznmald - nabavniIznos - izpdv, 2));
              txtIznRazd.setText(iznrazd + "");
              txtIznRazd.setFocusable(true);
          }

          if (iznrazd != 0) {
              // Margin percent over purchase amount, e.g. 20.00 on 100.00 gives 20.000.
              razcen = NumberUtil.round(iznrazd * 100 / nabavniIznos, 3);
              txtRazcen.setText(razcen + "");
          }

          // For movement code "FR" the retail price is set to zero after the margin is computed.
          if(vrprom.equalsIgnoreCase("FR")) {
              malcen=0D;
              txtMalcen.setText(malcen+"");
          }
          
          // With price levelling on and a warehouse type other than "P", codes "UL", "UK" and "PU"
          // warn when the new retail price differs from the item's stored price and stock is not
          // zero; this only shows a message.
          if ((Opcije.nivelacija && !vrstaSkladista.equalsIgnoreCase("P"))) {
              if ((vrprom.equalsIgnoreCase("UL") || vrprom.equalsIgnoreCase("UK") || vrprom.equalsIgnoreCase("PU")))
                  if (malcen != pom_malcen && lager != 0) {
                      SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false) + " je razli\u010dita od " + Nazivi.cijene(false) + " u nomenklaturi.\n" +
                              "Obavi\u0107e se automatska nivelacija."
                      );
                  }
          }
          txtIznmald.selectAll();

          
          if (stari_iznmald != iznmald) {
              malcen = NumberUtil.round(iznmald / (kol == 0 ? 1 : kol), 2);
              txtMalcen.setText("" + malcen);
          }
          
          // The second VAT pass works on the whole retail amount iznmald, so unlike the first pass
          // it is not multiplied by quantity again.
          if (Procedure.pdv_preduzeca) {
              izpdv = !sklaMaloprodaja && (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen 
                      || opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)) ? NumberUtil.round((pdv * iznmald) / 100.0, 2)
                      : NumberUtil.round((pdv * iznmald) / (100.0 + pdv), 2);
          } else {
            izpdv = 0;
          }

          if (!sklaMaloprodaja && !prenosnoMaloprodaja&& !sklaProsjecno) {
              izpdv = 0D;
          }
          txtPorezIznos.setText(izpdv + "");
          
          
          // The margin and its percent are recomputed from the final retail amount, overwriting
          // the values shown earlier; robnomat always gives zero margin.
          iznrazd = Opcije.robnomat ? 0D : !sklaMaloprodaja &&  (!vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen
                  || opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)) ? NumberUtil.round(iznmald - nabavniIznos, 2)
                  : NumberUtil.round(iznmald - nabavniIznos - izpdv, 2);
          txtIznRazd.setText(iznrazd + "");
          txtIznRazd.setFocusable(true);
          razcen = NumberUtil.round(iznrazd * 100 / nabavniIznos, 3);
          txtRazcen.setText(razcen + "");
          // Each work-order line is saved and the form reset before the next row is entered.
          upis();
          posleUspeleAkcije();
      }

  }

  protected void pozoviPdv() {
     // The VAT-change frame receives a copy of the current header, line and VAT values; saEkrana
     // first makes them match the screen.
     saEkrana();
     Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(application, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
                                 vrprom, txtVrpromNatpis.getText().trim(), prs, txtPrsNatpis.getText().trim(), txtPrsVrsta.getText().trim(),
                                 dok, rbr, sifran, txtSifranNatpis.getText().trim(),
                                 serija, rok_trajanja, ulpdv, ulpdvtros, izpdv, prometid);
     application.showFrame(frame);
  }


  protected void pozoviUnosRazlika(){
      // Opens the differences-entry frame with the same header, line and VAT values as the
      // VAT-change frame.
      saEkrana();
      UlazUnosRazlika frame = new UlazUnosRazlika(application, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(),
                              vrprom, txtVrpromNatpis.getText().trim(), prs, txtPrsNatpis.getText().trim(), txtPrsVrsta.getText().trim(),
                              dok, rbr, sifran, txtSifranNatpis.getText().trim(),
                              serija, rok_trajanja, ulpdv, ulpdvtros, izpdv,prometid);
      application.showFrame(frame);
  }

  protected void pozoviScanPal(){
      // Scanner records are read only when the scanpal option is on; if no unbooked records exist
      // no dialog opens.
      if(!Opcije.scanpal) return;
      String selection = null;
      String sql_scanpal = "SELECT N.SIFRA,N.NAZIV,N.BAR_KOD,SP.KOL,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO " +
                     " FROM scanpal AS SP " +
                     " LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID " +
                     " WHERE SP.KNJIZENO = 'N' " +
                     " ORDER BY SP.SERIJA  ";
   CursorTableModel t = DataCollector.vratiKursorZa(sql_scanpal, null);
   boolean result = !t.isEmpty();
   if(result){

      // The browse dialog returns the chosen serial number, which is then matched back to the rows
      // already loaded.
      BrowseDialog bd =
             new BrowseDialog(txtSerijskiBroj,
                              "scanpal AS SP",
                              "SP.SERIJA",
                              new String[]{"SP.KOD BAR_KOD", "N.SIFRA",  "N.NAZIV",  "SP.ROK_TRAJANJA","SP.KOL"},
                              new Object[]{"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' "},
                              null,
                              null,
                              application,null,null,true,false
             );

      if (bd.execute()){
          selection = bd.vratiIzbor();
      }

      if(selection != null){
          SystemOut.println("potvrda.odreaguj   "+potvrda.odreaguj);
         for (int i=0;i<t.getRowCount();i++){
            // The first row with a matching serial, in serial order, fills the line; an item code
            // of 0 keeps the current sifran, and the method returns after that row.
            if(t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)){
               serija = t.getStringAtCol(i, "SERIJA");
               txtSerijskiBroj.setText(serija);

               rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
               txtRokTrajanja.setText(Util.formatDate(rok_trajanja));

               sifran = (result && t.getIntAtCol(i, "SIFRA") != 0
                                ? t.getIntAtCol(i, "SIFRA") : sifran);
               txtBar.setText(sifran+"");
               barkod = (result ? t.getStringAtCol(i, "BAR_KOD") : "");
               
               kol = t.getDoubleAtCol(i, "KOL");
               txtKol.setText(kol+"");
               SystemOut.println("txtBar   "+txtBar.getText());
               return;
            }
         }
      }
   }
  }

  /**
   * Works like pozoviScanPal, but the user picks by item code and only records linked to an item
   * are offered.
   */
  protected void pozoviArtikal(){
      if(!Opcije.scanpal) return;
      saEkrana();
      String selection = null;
      String sql_scanpal = "SELECT N.SIFRA,N.NAZIV,SP.KOL,N.BAR_KOD,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO " +
                     " FROM scanpal AS SP" +
                     " LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID " +
                     " WHERE SP.KNJIZENO = 'N' and SP.NOMENID<>0 " +
                     " ORDER BY SP.SERIJA  ";
   CursorTableModel t = DataCollector.vratiKursorZa(sql_scanpal, null);
   boolean result = !t.isEmpty();
   if(result){

      BrowseDialog bd =
             new BrowseDialog(txtSerijskiBroj,
                              "scanpal AS SP",
                              "N.SIFRA",
                              new String[]{"CONCAT(''+SP.ID,'-',N.NAZIV) AS NAZIV", "SP.KOD BAR_KOD", "SP.SERIJA",  "SP.ROK_TRAJANJA","SP.KOL"},
                              new Object[]{"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' and SP.NOMENID<>0 "},
                              null,
                              null,
                              application,null,null,true,false
             );

      if (bd.execute()){
          selection = bd.vratiIzbor();
      }

      if(selection != null){
         // The confirm listener's react flag is turned off before the fields are filled from the
         // chosen record.
         potvrda.odreaguj = false;
         SystemOut.println("potvrda.odreaguj  21212121 "+potvrda.odreaguj);
         for (int i=0;i<t.getRowCount();i++){
            // When several pending records share an item code, the first in serial order is used.
            if(t.getStringAtCol(i, "SIFRA").equalsIgnoreCase(selection)){
             serija = t.getStringAtCol(i, "SERIJA");
               txtSerijskiBroj.setText(serija);

               rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
               txtRokTrajanja.setText(Util.formatDate(rok_trajanja));

               sifran = (result && t.getIntAtCol(i, "SIFRA") != 0
                                ? t.getIntAtCol(i, "SIFRA") : sifran);
               txtBar.setText(sifran+"");
               barkod = (result ? t.getStringAtCol(i, "BAR_KOD") : "");
               kol = t.getDoubleAtCol(i, "KOL");
               txtKol.setText(kol+"");
               SystemOut.println("txtBar   "+txtBar.getText());
               return;
            }
         }
      }
   }
  }


  protected void pozoviCarine(int aKeyCode) {
    if (!Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) return;
        saEkrana();
        // Customs and foreign-currency frames need a saved line, so nothing opens while prometid
        // is 0.
        if (prometid == 0) {
            return;
        }
    // F7 opens customs entry and F12 the wholesale dollar entry; any other key opens nothing.
    if (aKeyCode == KeyEvent.VK_F7) {
        UlazUnosCarina frame = 
                new UlazUnosCarina(application,
                                   sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), vrprom,
                                   txtVrpromNatpis.getText().trim(), prs, txtPrsNatpis.getText().trim(), txtPrsVrsta.getText().trim(), dok,
                                   prometid);
        application.showFrame(frame);

    }
    if (aKeyCode == KeyEvent.VK_F12) {
      UlazUnosVelepDolari frame = new UlazUnosVelepDolari(application,sifras, txtSifrasNatpis.getText().trim(),
                                  txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(),
                                  prs, txtPrsNatpis.getText().trim(), txtPrsVrsta.getText().trim(), dok, prometid);
      application.showFrame(frame);
   
    }
    
 }
  
  
  protected void pozoviKontrolniBroj() {
     saEkrana();
     // Opens control-number entry for the current line, passing its serial number and expiry date.
     Ulaz_Unos_KontrolnogBroja frame = 
         new Ulaz_Unos_KontrolnogBroja(application, 
                        sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), vrprom, txtVrpromNatpis.getText().trim(), 
                        prs, txtPrsNatpis.getText().trim(), txtPrsVrsta.getText().trim(), 
                        dok, rbr, sifran, txtSifranNatpis.getText().trim(),
                        serija, rok_trajanja);
     application.showFrame(frame);
  }




@Override
public void podesiPozadinu() {
	// Paints the entry, lower and balance panels with the warehouse color held in bojaSkladista.
	pnlUnos.setBackground(bojaSkladista);
	   panelU.setBackground(bojaSkladista);
	   pnlSaldo.setBackground(bojaSkladista);
}


}
