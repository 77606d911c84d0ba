package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import java.awt.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Report of turnover broken down by up to five levels picked in listIzbor. podesiIzvjestaj turns
 * the filter fields into header text and each level into SQL code/name expressions. There are two
 * parallel sets: izv_sifraN/izv_nazivN and izv_sifra1N/izv_naziv1N, where the second set reads
 * place and names from the PO columns.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {
  
  
  private JTextField txtSifrakNatpis, txtSifrak2Natpis, txtNatpisVrprom, txtPorez1,
          txtRegijaNatpis, txtMestoNatpis, txtPoslovnaNatpis, txtKategorijaNatpis;
  
  
  private int sifrak = 0, sifrak2 = 0, grupaOd = 0, grupaDo = 0;
  private String grupe = "", podgrupaOd = "", podgrupaDo = "";
  private int sifranOd = 0, sifranDo = 0;
  private String vrprom = "", porez1 = "";
  private int regija = 0, mesto = 0, putnikOd = 0, putnikDo = 0, poslovna = 0, kategorija = 0;
  private double vrednostOd = 0, vrednostDo = 0;

  private JCheckBox checkKomitent;
  private List listIzbor;

  //IZVJESTAJ
  //----------------------------------------------------------------------------
  private String izv_sort, izv_sort1, izv_sifra1, izv_naziv1, izv_sifra2, izv_naziv2,
          izv_sifra3, izv_naziv3, izv_sifra4, izv_naziv4, izv_sifra5, izv_naziv5,
          izv_sifra11, izv_naziv11, izv_sifra12, izv_naziv12, izv_sifra13, izv_naziv13,
          izv_sifra14, izv_naziv14, izv_sifra15, izv_naziv15;
  private String izv_regija, izv_mesto, izv_putnik, izv_komt, izv_poslovna,
          izv_kategorija, izv_vrprom, izv_porez1, izv_komt2, izv_nomen,
          izv_grupa, izv_podgrupa, izv_vrednost;

  private String izv_naslov1, izv_label1, izv_label2, izv_label3, izv_label4, izv_label5;

  boolean izv_stampa1, izv_stampa2, izv_stampa3, izv_stampa4, izv_stampa5;
  int izv_stampa_kol;

  /**
   * A zero code, or a zero upper bound of a range, means no filter and shows as "SVE", "SVA" or
   * "SVI".
   */
  @Override
  protected void podesiIzvjestaj() {
//parametri izvjestaja
    izv_regija = regija != 0 ? txtRegijaNatpis.getText().trim() : "SVE";
    izv_mesto = mesto != 0 ? txtMestoNatpis.getText().trim() : "SVA";
    izv_putnik = putnikDo != 0 ? putnikOd + " - " + putnikDo : "SVI";
    izv_komt = sifrak != 0 ? txtSifrakNatpis.getText().trim() + "" : "SVI";
    izv_poslovna = poslovna != 0 ? txtPoslovnaNatpis.getText().trim() + "" : "SVE";
    izv_kategorija = kategorija != 0 ? txtKategorijaNatpis.getText().trim() + "" : "SVE";
    // A comma-separated list of transaction types is printed as typed. A single type is printed
    // with its description instead.
    izv_vrprom = vrprom != null ? (vrprom.contains(",") ? vrprom : txtNatpisVrprom.getText().trim() + "") : "SVE";

    izv_porez1 = porez1 != null ? txtPorez1.getText().trim() + "" : "SVE";

    izv_komt2 = sifrak2 != 0 ? txtSifrak2Natpis.getText().trim() + "" : "SVI";

    izv_grupa = grupe != null ? grupe : (grupaDo != 0 ? grupaOd + " - " + grupaDo : "SVE");
    izv_podgrupa = podgrupaDo != null ? podgrupaOd + " - " + podgrupaDo : "SVE";
    izv_nomen = sifranDo != 0 ? sifranOd + " - " + sifranDo : "SVI";
    izv_vrednost = vrednostDo != 0 && vrprom != null ? vrednostOd + " - " + vrednostDo : "SVE";

    izv_stampa_kol = 6;
    izv_label1 = " ";
    izv_label2 = " ";
    izv_label3 = " ";
    izv_label4 = " ";
    izv_label5 = " ";
    String labelw = " ";
    String sifraw = " ";
    String nazivw = " ";
    String sifra1w = " ";
    String naziv1w = " ";
    // In MySQL, (0+SIFRAn) sorts numeric codes by value, so 9 comes before 10. The following
    // SIFRAn then breaks ties between non-numeric codes by text.
    izv_sort = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
    izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";

    // Levels 1-4 start as a constant company code and quoted name, with printing off. Any slot no
    // level fills then yields one group for the whole company. Double quotes are stripped from the
    // name so it cannot break the literal.
    izv_sifra1 = Procedure.sifra_preduzeca + "";
    izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa1 = false;

    izv_sifra2 = Procedure.sifra_preduzeca + "";
    izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa2 = false;

    izv_sifra3 = Procedure.sifra_preduzeca + "";
    izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa3 = false;

    izv_sifra4 = Procedure.sifra_preduzeca + "";
    izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
    izv_stampa4 = false;

    izv_sifra11 = Procedure.sifra_preduzeca + "";
    izv_naziv11 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra12 = Procedure.sifra_preduzeca + "";
    izv_naziv12 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra13 = Procedure.sifra_preduzeca + "";
    izv_naziv13 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_sifra14 = Procedure.sifra_preduzeca + "";
    izv_naziv14 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";

    izv_naslov1 = " ";
    // Levels fill the last slots. With 3 items rbrw starts at 2, so the items get slots 3, 4 and
    // 5. With more than 5 items, the first ones reach slot 0 or less and fall to default, so only
    // the last five count. Slot 5 has no default and is filled only by the last item.
    int rbrw = 5 - listIzbor.getItems().length;
    for (int i = 0; i < listIzbor.getItems().length; i++) {
      rbrw++;
      // An entry that matches none of these names keeps the expressions of the entry before it.
      if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
        labelw = "SKLA:";
        sifraw = "S.SIFRA";
        nazivw = "S.NAZIV";
        sifra1w = "S.SIFRA";
        naziv1w = "S.NAZIV";
        izv_naslov1 = izv_naslov1 + " SKLADIŠTU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("REGIJA")) {
        labelw = "REGIJA:";
        sifraw = "M.REGIJA";
        nazivw = "RE.NAZIV";
        sifra1w = "M.REGIJA";
        naziv1w = "RE.NAZIV";
        izv_naslov1 = izv_naslov1 + " REGIJI,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase(Nazivi.MJESTO(false))) {
        labelw = Nazivi.MJESTO(true);
        sifraw = "K.MESTO";
        nazivw = "M.NAZIV";
        sifra1w = "PO.MESTO";
        naziv1w = "M.NAZIV";
        izv_naslov1 = izv_naslov1 + " " + Nazivi.MJESTU(false) + ",";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("PUTNIK")) {
        labelw = "TRG.PUTNIK:";
        sifraw = "PU.SIFRA";
        nazivw = "PU.NAZIV";
        sifra1w = "PU.SIFRA";
        naziv1w = "PU.NAZIV";
        izv_naslov1 = izv_naslov1 + " PUTNIKU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("KOMT")) {
        labelw = "KOMITENT:";
        sifraw = "K.SIFRA";
        nazivw = "K.NAZIV";
        sifra1w = "100000*K.SIFRA+PO.SIFRA";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " KOMITENTU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("POSLOVNA")) {
        labelw = "POSLOVNA:";
        // Builds one key from client and business unit. Client 1234 with unit 7 gives
        // 1234*100000+7 = 123400007. Client 25000 uses 10000, giving 250000007. A missing unit
        // counts as 0.
        sifraw = !checkKomitent.isSelected() || Dodatak.piramida() ? "if(K.SIFRA<20000,100000,10000)*K.SIFRA+coalesce(PO.SIFRA,0)" : "PO.SIFRA";
        nazivw = "PO.NAZIV";
        sifra1w = "100000*K.SIFRA+PO.SIFRA";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " POSLOVNOJ,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
        labelw = "DOBAVLJAČ:";
        sifraw = "KD.SIFRA";
        nazivw = "KD.NAZIV";
        // Supplier 12 gives 100000+1200 = 101200.
        sifra1w = "100000+KD.SIFRA*100";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " DOBAVLJAČU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("UVOZNIK")) {
        labelw = "UVOZNIK:";
        sifraw = "KU.SIFRA";
        nazivw = "KU.NAZIV";
        sifra1w = "100000+KU.SIFRA*100";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " UVOZNIKU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("PROIZVOĐAČ")) {
        labelw = "PROIZVODJAC:";
        sifraw = "KP.SIFRA";
        nazivw = "KP.NAZIV";
        sifra1w = "100000+KP.SIFRA*100";
        naziv1w = "PO.NAZIV";
        izv_naslov1 = izv_naslov1 + " PROIZVOĐAČU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
        // Dodatak.pass() is checked after the factory-number option, so its longer name wins when
        // both apply.
        boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
        labelw = "ARTIKAL:";
        sifraw = "N.SIFRA";
        nazivw = "N.NAZIV";
        if (fab_br) {
          nazivw = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)";
        }
        if (Dodatak.pass()) {
          nazivw = " concat_ws(' - ',N.FAB_BROJ,N.KATBROJ,N.NAZIV)";
        }
        // The article's slot becomes the print column. It stays 6 when no article level is chosen.
        izv_stampa_kol = rbrw;
        sifra1w = "N.SIFRA";
        naziv1w = "N.NAZIV";
        if (fab_br) {
          naziv1w = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)";
        }
        if (Dodatak.pass()) {
          naziv1w = " concat_ws(' - ',N.FAB_BROJ,N.KATBROJ,N.NAZIV)";
        }
        izv_naslov1 = izv_naslov1 + " ARTIKLU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
        labelw = "BREND:";
        sifraw = "B.SIFRA";
        nazivw = "B.NAZIV";
        sifra1w = "B.SIFRA";
        naziv1w = "B.NAZIV";
        izv_naslov1 = izv_naslov1 + " BRENDU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
        labelw = "GRUPA:";
        sifraw = "G.SIFRA";
        nazivw = "G.NAZIV";
        sifra1w = "G.SIFRA";
        naziv1w = "G.NAZIV";
        izv_naslov1 = izv_naslov1 + " GRUPI,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
        labelw = "PODGRUPA:";
        sifraw = "PG.SIFRA";
        nazivw = "PG.NAZIV";
        sifra1w = "PG.SIFRA";
        naziv1w = "PG.NAZIV";
        izv_naslov1 = izv_naslov1 + " PODGRUPI,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
        labelw = "OPIS:";
        sifraw = "OP.SIFRA";
        nazivw = "OP.NAZIV";
        sifra1w = "OP.SIFRA";
        naziv1w = "OP.NAZIV";
        izv_naslov1 = izv_naslov1 + " OPISU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("DOK.")) {
        labelw = "DOKUMENT:";
        sifraw = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
        // The date is shown as dd.mm.yyyy. A missing client or place name becomes a blank.
        nazivw = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'--',P.RACUN,'--',TRIM(COALESCE(K.NAZIV,' ')),'--',COALESCE(M.NAZIV,' '))";
        sifra1w = "CONCAT(P.DOK,'-',S.SIFRA,'-',P.VRPROM)";
        naziv1w = "CONCAT(DATE_FORMAT(P.DPO,'%d.%m.%Y'),'--',P.RACUN,'--',PO.NAZIV)";
        izv_naslov1 = izv_naslov1 + " DOKUMENTU,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("GODINA")) {
        labelw = "GODINA:";
        sifraw = "P.GODINA";
        nazivw = "'GODINA'";
        sifra1w = "P.GODINA";
        naziv1w = "'GODINA'";
        izv_naslov1 = izv_naslov1 + " GODINI,";
      }
      if (listIzbor.getItem(i).equalsIgnoreCase("KANAL")) {
        labelw = "KANAL:";
        sifraw = "K.TIP";
        nazivw = "'KANAL PRODAJE'";
        sifra1w = "K.TIP";
        naziv1w = "'KANAL PRODAJE'";
        izv_naslov1 = izv_naslov1 + " KANALU,";
      }
      // each selected level fills its own slot and, falling through, all slots after it
      switch (rbrw) {
        case 1:
          izv_sifra1 = sifraw;
          izv_naziv1 = nazivw;
          izv_stampa1 = true;
          izv_sifra11 = sifra1w;
          izv_naziv11 = naziv1w;
          izv_label1 = labelw;
        case 2:
          izv_sifra2 = sifraw;
          izv_naziv2 = nazivw;
          izv_stampa2 = true;
          izv_sifra12 = sifra1w;
          izv_naziv12 = naziv1w;
          izv_label2 = labelw;
        case 3:
          izv_sifra3 = sifraw;
          izv_naziv3 = nazivw;
          izv_stampa3 = true;

          izv_sifra13 = sifra1w;
          izv_naziv13 = naziv1w;
          izv_label3 = labelw;
        case 4:
          izv_sifra4 = sifraw;
          izv_naziv4 = nazivw;
          izv_stampa4 = true;

          izv_sifra14 = sifra1w;
          izv_naziv14 = naziv1w;
          izv_label4 = labelw;
        case 5:
          izv_sifra5 = sifraw;
          izv_naziv5 = nazivw;
          izv_stampa5 = true;

          izv_sifra15 = sifra1w;
          izv_naziv15 = naziv1w;
          izv_label5 = labelw;
          break;
        default:
          break;
      }
    }

  }
}
