package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {
  
  private String TABELA;
  private String TABELAS;
  private int sifras = 0;
  private String vrsta_skla = "";
  private String izlaz_kasa = "";
  private int dok = 0;
  private Date datum_kasa = null;
  private String bar = "";
  private double kol = 0;
  private double malcen = 0;
  private double ukupno = 0;
  private double pdv = 0;
  private double izpdv = 0;
  private int sklaid = 0;
  private int veznoid = 0;
  private int prsid = 0;
  private int prometid = 0;
  private int komtid = 0;
  private double nabcen = 0;
  private double nabiznos = 0;
  private double ukSaldo = 0;
  private int godina = 0;
  double noviSaldoKupac=0;
  private int kupacId=0;
  boolean kasaKupac=false;
  double kasaKupacKredit=0;
  private boolean opcijaKasaKupacObracun=false;
  boolean opcija_multilevel=false; 
  
  

  private boolean stampano_dok = false;

  
  /**
   * Shows the document totals: summed in SQL when opcija_multilevel is on, otherwise summed from
   * the rows already in mdlSpisak.
   */
  @Override
  public void podesiSaldo(){
    if (opcija_multilevel){
        String SQL_SALDO =
            new StringBuilder("select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1").
            append(opcija_multilevel ? ",sum(ROUND((PS.KOL*PS.BOD),2)) as SALDO_BODOVA,(ROUND(sum(PS.KOL*N.TEZINA),2)) as SALDO_TEZINE " :"").
            append(" FROM ").append(TABELA).append(" as P ").
            append(" LEFT OUTER JOIN ").append(TABELAS).append(" AS PS on P.ID=PS.PROMETID ").
            append(opcija_multilevel ? "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID" : "").
            append(" where P.SKLAID=? ").
            append(Opcije.viseGodina?" AND GODINA=? ":"").
            append("  and P.VRPROM=? and P.DOK=?  order by PS.RBR").toString();
        // Parameters must follow the placeholder order: SKLAID, then GODINA only when viseGodina,
        // then VRPROM and DOK.
        ArrayList<Object> paramssaldo = new ArrayList<Object>();
        paramssaldo.add(new Integer(sklaid));
        if (Opcije.viseGodina){paramssaldo.add(godina);}
        paramssaldo.add(new String(izlaz_kasa));
        paramssaldo.add(new Integer(dok));
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo );
        boolean result = !rs.isEmpty();
    txtSaldo.setText(result?"" + rs.getDoubleAtCol("SALDO") :"");
    txtRabat.setText(result?"" + rs.getDoubleAtCol("RABAT") :"");
    ukSaldo = result? rs.getDoubleAtCol("SALDO1") : 0;
    
    if (opcija_multilevel){
        txtSaldoBodova.setText(result?"" + rs.getDoubleAtCol("SALDO_BODOVA") :"");
        txtSaldoTezine.setText(result?"" + rs.getDoubleAtCol("SALDO_TEZINE") :"");}
    
    
    // With rabat_cena, ukSaldo is the total before discount; otherwise it is the total less
    // discount. For example, IZNMALD 1200 and IZNOSRAB 200 give 1200 or 1000.
    ukSaldo = result? Opcije.rabat_cena?rs.getDoubleAtCol("SALDO"):rs.getDoubleAtCol("SALDO1") : 0;
    if (result && rs.getValueAt("SALDO1")!=null)
            lblSaldo1.setText(result?""+NumberUtil.formatNumber(rs.getDoubleAtCol("SALDO1"),"######0.00######") : "0.00");
    
  }
    else{
        txtSaldo.setText("");
        txtRabat.setText("");
        ukSaldo = 0.0;
        // With no rows, the fields stay empty and ukSaldo stays 0.
        if (mdlSpisak.getRowCount()>0){
            Map<String, Double> saldaKolona=Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"IZNOSRAB","UKUPNO"});
            double iznosrabW=saldaKolona.get("IZNOSRAB");
            double iznmaldW=saldaKolona.get("UKUPNO");
            txtSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(iznmaldW,2),"######0.00######").trim());
            txtRabat.setText(NumberUtil.formatNumber(NumberUtil.round(iznosrabW,2),"######0.00######").trim());
            SystemOut.println("lblSaldo1.getFont()-----"+lblSaldo1.getFont());
            SystemOut.println("lblSaldo1.getFont()-----"+(lblSaldo1.getFont()!=lblSaldo1.getFont().deriveFont(NumberUtil.round(iznmaldW-iznosrabW,2)>999.99?50.0F:65.0F)));
            // The large label always shows the net amount. For example, 1200 - 200 shows
            // "1000.00".
            lblSaldo1.setText(NumberUtil.formatNumber(NumberUtil.round(iznmaldW-iznosrabW,2),"######0.00######").trim());
            ukSaldo=Opcije.rabat_cena?NumberUtil.round(iznmaldW,2):NumberUtil.round(iznmaldW-iznosrabW,2);
        }
        
    }

  }
  
  /**
   * Deletes the document's rows. Returns false when the document has no rows or a credit exists.
   * Otherwise returns the result of the last table operation.
   */
  public boolean brisanjeDok() {
    // Packaging records go into the warehouse whose SIFRA is 1, keyed by DOK = sifras * 200000 +
    // dok. For example, sifras 3 and dok 15 give 600015.
    if (opcijaLalaILaco) {
      dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
      dodajUslov("SIFRA", 1);
      CursorTableModel rs_ambalaza = findCol("skla", "ID");
      int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;
      ArrayList<Object> params_lista = new ArrayList<Object>();
      params_lista.add(sklaid_ambalaza);
      // The packaging list is read under VRPROM "GR" for sifras 51, and "IZ" otherwise.
      params_lista.add(sifras == 51 ? "GR" : "IZ");
      params_lista.add(dok);
      String sql_lista_artikala = "SELECT PS.RBR, N.SIFRA, PS.AMBALAZA, PS.KOL, N.AMBALAZA AS AMB_SIFRA, N.KOMPAK FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID WHERE P.SKLAID = ? AND P.VRPROM = ? AND DOK = ?";
      CursorTableModel pom_karica = DataCollector.vratiKursorZa(sql_lista_artikala,params_lista);
      for (int i = 0; i < pom_karica.getRowCount(); i++) {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", pom_karica.getIntAtCol(i, "SIFRA"));
        rs_ambalaza = findCol("nomen", "AMBALAZA");
        int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
        boolean promet_ambalaza = !pom_karica.isEmpty()? 
            pom_karica.getBoolEunAtCol("AMBALAZA").booleanValue() : false;
        // Only rows flagged as packaging whose article has a packaging code are moved from
        // ambpromet to ambprometb.
        if (promet_ambalaza && nomen_ambalaza != 0) {
          dodajUslov("SKLAID", sklaid_ambalaza);
          dodajUslov("VRPROM", "IZ");
          dodajUslov("DOK", (sifras * 200000) + dok);
          dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
          deleteTab("ambpromet");
          dodajUslov("SKLAID", sklaid_ambalaza);
          dodajUslov("VRPROM", "IZ");
          dodajUslov("DOK", (sifras * 200000) + dok);
          dodajUslov("RBR", pom_karica.getIntAtCol(i, "RBR"));
          dodajUpis("DPO", datum_kasa);
          dodajUpis("VALUTA", Util.strToDate("01.01.0001"));
          dodajUpis("KOMTID", komtid);
          // Quantity is converted to whole packages. For example, KOL 24 with KOMPAK 6 gives KOLIZ
          // 4.
          dodajUpis("KOLIZ", NumberUtil.round(pom_karica.getDoubleAtCol(i, "KOL") / pom_karica.getDoubleAtCol(i, "KOMPAK"), 0));
          dodajUpis("AMBALAZA", pom_karica.getIntAtCol(i, "AMB_SIFRA"));
          dodajUpis("SIFKOR", Procedure.sifra_korisnika);
          dodajUpis("SIFRA_KOR", Procedure.kor_javna);
          dodajUpis("DATUM_B", new Date());
          insertTab("ambprometb", false);
        }
      }
    }
    
    // A document with a credit in kasakredit cannot be deleted when kasaKupacKredit is 1 or 2.
    if (kasaKupac && (kasaKupacKredit==1||kasaKupacKredit==2) && provjera("kasakredit",
            "PROMETID", prometid)) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne možete brisati dokument na kojem postoji kredit!");
                return false;
    
            }
    
    int NI_dok=0;
    //opcija nivelacije: broj nivelacionog dokumenta vezanog za ovaj promet
    if(opcijaKasaNivelacija){
        dodajUslov("ID", prometid);
        // The levelling document number is read before the rows are removed, because it is looked
        // up through this document's ID.
        CursorTableModel rs1 = findCol(TABELA, "NI_DOK");
        NI_dok=!rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
    }
    
    int rbrW = 0;
    dodajUslov("PROMETID", prometid);
    CursorTableModel rs = readTab(TABELAS);
    boolean result = !rs.isEmpty();
    // With no rows, nothing below runs, including the levelling and transfer cleanup.
    if (!result) return false;
    Vector kolone = new Vector();
    
    kolone.add("RBR");
    
    kolone.add("NABCEN");
    
    CursorTableModel pom_brisi = new CursorTableModel(kolone);
    for (int i = 0; i < rs.getRowCount(); i++) {
      rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
      int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
      double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
      double nabcenW = result ?  rs.getDoubleAtCol(i,"NABCEN") : 0;

      double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
      double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;
      double iznosrabW = result ? rs.getDoubleAtCol(i, "IZNOSRAB") : 0;
      // Each row must pass the stock check for deletion ("B"). A row that fails is skipped, and
      // the loop goes on with the next row.
      result = Procedure.lagerKontrola(this, sklaid, godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW, "B");
      if (result){
          Vector red=new Vector();
          red.add(rbrW);
          red.add(nabcenW);
          pom_brisi.addRow(red);
          // Each operation gets its own full set of conditions. The insert carrying SIFKOR comes
          // before the delete of the same PROMETID and RBR, so keep that order.
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", rbrW);
          dodajUpis("SIFKOR", Procedure.kor_javna);
          result = insertTab(TABELAS);
          dodajUslov("PROMETID", prometid);
          dodajUslov("RBR", rbrW);
          result = deleteTab(TABELAS);
          if(kasaKupac && !opcijaKasaKupacObracun && kupacId!=0){
            // The customer balance drops by the net row amount. For example, IZNMALD 50 with
            // IZNOSRAB 5 lowers it by 45.
            noviSaldoKupac-=(iznmaldW-iznosrabW);
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            deleteTab("kupacpromet");
          }
      } 
    }
    //ako je opcija nivelacije ukljucena, stavke nivelacionog dokumenta se sacuvaju i obrisu
      if(opcijaKasaNivelacija && NI_dok!=0){
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {dodajUslov("GODINA", godina);}
          dodajUslov("VRPROM","NI");
          dodajUslov("DOK", NI_dok);
          dodajUslov("PRSID", prsid);
          rs = readTab("promet");
          int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("PROMETID", promIdNi);
          CursorTableModel rs1 = readTab("promets");
          boolean resultAt = !rs1.isEmpty();
          if (promIdNi != 0 && resultAt){
            for (int j = 0; j < rs1.getRowCount(); j++) {
              dodajUslov("PROMETID", promIdNi);
              dodajUslov("RBR",  rs1.getIntAtCol(j, "RBR"));
              dodajUpis("SIFKOR", Procedure.kor_javna);
              result = insertTab("promets");
              dodajUslov("PROMETID", promIdNi);
              dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
              result = deleteTab("promets");
            }
          }
      }
      // A linked transfer exists only when veznoid is set. Its "PU" side sits in this warehouse
      // with PRSID veznoid, and its "PI" side sits in warehouse veznoid with PRSID sklaid, both
      // under the same DOK.
      if (opcija_multilevel||Opcija.ukljuceno(Opcija.AUTO_PRENOS_ZA_GOTOVINSKI_RACUN)){
        if(veznoid!=0){
          //promet stavke
          dodajUslov("SKLAID", sklaid);
          if (Opcije.viseGodina) {dodajUslov("GODINA", godina);}
          dodajUslov("VRPROM","PU");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", veznoid);
          rs = readTab("promet");
          int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("PROMETID", promIdPU);
          CursorTableModel rs1 = readTab("promets");
          boolean resultAt = !rs1.isEmpty();
          if (promIdPU != 0 && resultAt){
            for (int j = 0; j < rs1.getRowCount(); j++) {
              dodajUslov("PROMETID", promIdPU);
              dodajUslov("RBR",  rs1.getIntAtCol(j, "RBR"));
              dodajUpis("SIFKOR", Procedure.kor_javna);
              result = insertTab("promets");
              dodajUslov("PROMETID", promIdPU);
              dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
              result = deleteTab("promets");
            }
          }

          dodajUslov("SKLAID", veznoid);
          if (Opcije.viseGodina) {dodajUslov("GODINA", godina);}
          dodajUslov("VRPROM","PI");
          dodajUslov("DOK", dok);
          dodajUslov("PRSID", sklaid);
          rs = readTab("promet");
          int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

          dodajUslov("PROMETID", promIdPI);
          rs1 = readTab("promets");
          resultAt = !rs1.isEmpty();
          if (promIdPI != 0 && resultAt){
            for (int j = 0; j < rs1.getRowCount(); j++) {
              dodajUslov("PROMETID", promIdPI);
              dodajUslov("RBR",  rs1.getIntAtCol(j, "RBR"));
              dodajUpis("SIFKOR", Procedure.kor_javna);
              result = insertTab("promets");
              dodajUslov("PROMETID", promIdPI);
              dodajUslov("RBR", rs1.getIntAtCol(j, "RBR"));
              result = deleteTab("promets");
            }
          }
        }
      }
      // These deletions apply only for the DODATAKPOPREDUZECU values tested here, and the second
      // one only for "IZ" documents.
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1334) {
        dodajUslov("PROMETID", prometid);
        deleteTab("pomocne_velicine");
      }
      if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320 && izlaz_kasa.equalsIgnoreCase("IZ")) {
        dodajUslov("PROMETID", prometid);
        dodajUslov("VRPROM", izlaz_kasa);
        deleteTab("nomen_faktiz");
      }
    return result;
  }
  
  
  /**
   * Fills the document from an open order (ISPORUCENO 'N'), then marks that order as delivered.
   */
  private void narudzba() {
    ArrayList<Object> params = new ArrayList<Object>();
    params.add(sklaid);
    if (Opcije.viseGodina) {params.add(godina);}
    // The order number is the text after the first "N" in the barcode. For example, "N57" gives
    // "57". With no "N", the whole string is used.
    params.add(bar.substring(bar.indexOf("N") + 1));
    String sql = new StringBuilder("select NS.RBR , N.SIFRA ,  NS.KOL , NS.CIJENA , NS.IZNOS , NS.AVANS  from narudzbas as NS  left outer join narudzba as NA on NS.PROMETID=NA.ID  left outer join nomen as N on NS.NOMENID=N.ID  where NA.SKLAID=?  ").
            append(Opcije.viseGodina?" AND NA.GODINA=? ":"").
            append("  and NA.DOK=? AND NA.ISPORUCENO='N' order by NS.RBR ").toString();
    CursorTableModel narudzba = DataCollector.vratiKursorZa(sql,params);
    for (int i=0;i<narudzba.getRowCount();i++){
      // Each order row is entered through the screen fields and listeners, like a typed row. The
      // order's price and amount then replace the values read from the screen.
      SwingUtil.setFocusTo(txtRbr, true);
      txtBar.setText(""+narudzba.getIntAtCol(i, "SIFRA"));
      SwingUtil.setFocusTo(txtBar, true);
      CitanjaPoTab2Listener.odreagujZa(txtKol);
      txtKol.setText("" + narudzba.getDoubleAtCol(i, "KOL"));
      CitanjaPoTab2Listener.odreagujZa(txtKol);
      saEkrana();
      malcen = narudzba.getDoubleAtCol(i, "CIJENA");
      ukupno = narudzba.getDoubleAtCol(i, "IZNOS");
      if (Procedure.pred_pdv) {
        // For "M" and "Q", VAT is taken out of a gross amount: 118 at 18% gives 18. Otherwise it
        // is a percentage of a net amount: 100 at 18% gives 18. Without pred_pdv, izpdv keeps its
        // previous value.
        if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
          izpdv = NumberUtil.round((ukupno * pdv) / (pdv + 100), 4);
        } else {
          izpdv = NumberUtil.round((ukupno * pdv) / 100, 4);
        }
      }
      // kol comes from the screen entry, so a zero quantity makes the division by kol give a
      // non-finite price.
      nabcen = NumberUtil.round((ukupno - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
      nabiznos = NumberUtil.round(ukupno - izpdv, 3);
      upis();        
      posleUspeleAkcije();
    }
    // params is reused here, so its order must match this WHERE clause: SKLAID, optional GODINA,
    // DOK.
    if (!narudzba.isEmpty()) {
        IzmjenaPoljaZaDokument.izmjeniPolje("D", "narudzba","ISPORUCENO", new StringBuilder(" where SKLAID=? ").
                append(Opcije.viseGodina?" AND GODINA=? ":"").append("  AND DOK=?  ").toString(), params);        
    }
  }

  private JTextField txtVozilo;
  private JTextField txtG_r;
  private JTextField txtDok;
  private JTextField txtKasa_sat;
  private JTextField txtKasa_min;
  private JTextField txtSifrak;
  private JTextField txtSaradnik;
  private JTextField txtRbr;
  private JTextField txtBar;
  private JTextField txtKol;
  private JTextField txtSaldo;
  private JTextField txtSaldoBodova;
  private JTextField txtSaldoTezine;
  private JTextField txtRabat;
  private JLabelShadow lblSaldo1;
  private DBTableModel mdlSpisak;
  private JTextField txtKartica;
  boolean opcijaKasaNivelacija = false;
  private boolean opcijaLalaILaco = false;
  private boolean opcijaProsjecnaNabavna5Decimala = false;
  private boolean sklaProsNabCena = false;
  
  @Override
  public void deleteDokPressed(Component control) {
    // A printed document can be deleted only by a user whose ovlascenje or kor_ovlascenje1 is 4.
    if (stampano_dok && Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {
      SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok + "\" je već odštampan, pa nije moguće ni " + Nazivi.mijenjati(false) + " taj dokument kroz kasu!");              
      SwingUtil.setFocusTo(txtRbr, true);
      return;
    }
    // The document must be read and found before the user is asked to confirm deletion.
    citanje();
    if (!slogPronadjen) return;
    boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
    if (!potvrda) return;      
    super.deleteDokPressed(control);      
    SwingUtil.setFocusTo(txtDok, true);
  }  
  
  
  
  /**
   * Routes focus between the header fields and loads data once the header is complete.
   */
  protected void gotFocus(Component aControl, Component aPrevControl) {
    if (aControl == txtVozilo && aPrevControl == txtSaradnik) {
      traziBodove();
    }
    // The hour field is skipped forward after the document or card field, and backward from
    // minutes, so focus moves past it.
    if (aControl == txtKasa_sat && (aPrevControl == txtDok || aPrevControl == txtKartica)) {
      SwingUtil.setFocusTo(txtKasa_min, true);
    }
    if (aControl == txtKasa_sat && aPrevControl == txtKasa_min) {
      SwingUtil.setFocusTo(txtDok, true);
    }
    if (aControl == txtKasa_min && aPrevControl == txtKasa_sat) {
      SystemOut.println("gotFocus-aControl == txtKasa_min && aPrevControl == txtKasa_sat--"+(aControl == txtKasa_min && aPrevControl == txtKasa_sat));
      SystemOut.println("gotFocus-txtSifrak.isFocusable()--"+txtSifrak.isFocusable());
      // With kasaKupac, the target is txtRbr when a record is found and txtBar otherwise, whatever
      // opcijaKasaKupacObracun is.
      SwingUtil.setFocusTo(txtSifrak.isFocusable() ? txtSifrak : (kasaKupac?(opcijaKasaKupacObracun ? 
            slogPronadjen ? txtRbr : txtBar 
            : slogPronadjen?txtRbr : txtBar)
              : (opcija_multilevel ? txtSaradnik : (slogPronadjen ? txtRbr : txtBar))), true);
    }
    if (aControl == txtKasa_min && aPrevControl == txtSifrak) {
      SystemOut.println("gotFocus-aControl == txtKasa_min && aPrevControl == txtSifrak--"+(aControl == txtKasa_min && aPrevControl == txtSifrak));
      SwingUtil.setFocusTo(txtKasa_sat, true);
    }
    // Leaving the document number for any field other than these three validates up to the hour
    // and loads the document's data.
    if (aControl != txtG_r && aControl != txtKasa_sat && aControl != txtKartica && aPrevControl == txtDok) {
      if (!unosIspravanDo(txtKasa_sat)) {
        return;
      }
      SviPodaciZaSifruListener.odreagujZa(txtKasa_sat);
    }
    // Leaving txtG_r for any field other than txtDok requires both the document number and the
    // hour to be valid before loading.
    if (aControl != txtDok && aPrevControl == txtG_r) {
      if (!unosIspravanDo(txtDok)) {
        return;
      }
      if (!unosIspravanDo(txtKasa_sat)) {
        return;
      }
      SviPodaciZaSifruListener.odreagujZa(txtKasa_sat);
    }
  }  
}
