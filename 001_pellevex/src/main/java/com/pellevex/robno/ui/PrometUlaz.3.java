package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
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

/**
 * Entry screen for incoming document rows; its sub-frames receive the values currently on screen.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {
  private int sifras=0;
  private String vrstaSkladista="";
  private boolean sklaMaloprodaja=false,sklaProsjecno=false;
  private int prs=0;
  private boolean prenosnoMaloprodaja=false;
  private String vrprom="";
  private int sklaid=0;
  private int prometid=0;
  private int porezid=0;
  private int dok=0;
  private int rbr,sifran;
  private String bar;/* bar aliju za radni nalog*/
  private double kol,faktcen,iznfakt,rabat,iznrabat,razcen,iznrazd,malcen,iznmald;
  private Color bojaSkladista=pozadina;
  private double akciza;
  private double taksa;
  private double iznred,iznred1;
  private double nabcen;
  private double nabavniIznos;
  private String poreskaTarifa="";
  private double pdv,izpdv,stari_iznmald;
  private double ulpdv;
  private double ulpdvtros;
  private boolean komt_pdv;
  private String jm = "";
  private String vrsta_skla="";
  private String vrsta_skla_prs="";
  double pom_malcen;
  double lager;
  private double faktcenr;
  private double iznfaktr;
  private String serija="";
  private Date rok_trajanja;
  boolean opcija_pu_nabcen_mm=false;
  String barkod="";

  private int sklaid1=0;

  private JTextField txtSifrasNatpis,txtSifrasVrsta,txtVrpromNatpis,txtPrsNatpis,txtPrsVrsta,txtRbr,txtBar,txtSifranNatpis,txtKol,txtFaktcen,txtIznFakt,txtRazcen,txtIznRazd,txtMalcen,txtIznmald,txtFaktcenr,txtIznfaktr,txtNabcen,txtIznd,txtPorezIznos,txtSerijskiBroj,txtRokTrajanja;
  private int godina=0;
  private boolean opcijaProsjecnaNabavna5Decimala=false;
  private boolean sklaProsNabCena=false;
  private boolean opcijaZaokruzivanjeViseDecimala = false;

  /**
   * sklaid1 is cleared first so a cancelled dialog leaves no warehouse from an earlier choice; on
   * confirm the chosen work order goes into txtBar.
   */
  protected void pozoviRadniNalog(){
    saEkrana();
    sklaid1 = 0;
    String radninalog = "";
    DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application,txtBar, potvrda);
    if (id.execute()) {
      sklaid1 = id.izabranaVrijednostSkla();
      radninalog = id.izabranaVrijednostRN();
      txtBar.setText(radninalog);
    } else {
      return;
    }

  }

  /**
   * saEkrana runs first so the sub-frame gets the current screen values.
   */
  protected void pozoviPdv(){
    saEkrana();
    Ulaz_izmena_PDVa frame=new Ulaz_izmena_PDVa(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,ulpdv, ulpdvtros,
                                           izpdv,prometid);
    application.showFrame(frame);
  }

  protected void izmjenaCijena(){
    saEkrana();
    Ulaz_izmena_cena frame=new Ulaz_izmena_cena(application,godina,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,
                                            kol,faktcen,iznfakt,rabat,malcen,iznmald,
                                           prometid);
    application.showFrame(frame);
  }

  protected void izmjenaArtikla(){
    saEkrana();
    Ulaz_izmena_artikla frame=new Ulaz_izmena_artikla(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,sklaid,godina,
                                           prometid,nabcen,malcen);
    application.showFrame(frame);
  }

  protected void pozoviUnosRazlika(){
    saEkrana();
    UlazUnosRazlika frame=new UlazUnosRazlika(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja,ulpdv, ulpdvtros,
                                           izpdv,prometid);
    application.showFrame(frame);
  }

  protected void pozoviScanPal()
  {
    // Does nothing when scanner input is switched off.
    if (Opcije.scanpal==false) return;
    
    String sql_scanpal="SELECT N.SIFRA,N.NAZIV,N.BAR_KOD,SP.KOL,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO  FROM scanpal AS SP  LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  WHERE SP.KNJIZENO = 'N'  ORDER BY SP.SERIJA  ";
    CursorTableModel t=DataCollector.vratiKursorZa(sql_scanpal,null);

    boolean result = t.isEmpty() == false;
    if (result)
    {
      String selection = null;

      BrowseDialog bd=new BrowseDialog(txtSerijskiBroj,"scanpal AS SP",/*osnova*/
                                       "SP.SERIJA",/*izlazna vr.*/
                                       new String[]{"SP.KOD BAR_KOD","N.SIFRA", "N.NAZIV", "SP.ROK_TRAJANJA","SP.KOL"},/*vidljiva polja*/
                                       new Object[]{"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' "},/*ostalo*/
                                       null,/*order*/
                                       null,application,null,null,true,false);
      if (bd.execute() == true)
        selection = bd.vratiIzbor();
      if (selection != null)
      {
        SystemOut.println("potvrda.odreaguj   "+potvrda.odreaguj);
        // The first row whose serial number matches, ignoring case, fills the fields and ends the
        // search.
        for (int i=0; i<t.getRowCount(); i++)
        if(t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)){
            serija=t.getStringAtCol(i, "SERIJA");
            txtSerijskiBroj.setText(serija);
            rok_trajanja=t.getDateAtCol(i,"ROK_TRAJANJA");
            txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
            // A zero article code, as from an unmatched join, keeps the current sifran.
            sifran = result && t.getIntAtCol("SIFRA") != 0?t.getIntAtCol("SIFRA"):sifran;
            txtBar.setText(sifran+"");
            barkod=result?t.getStringAtCol("BAR_KOD"):"";
            kol=t.getDoubleAtCol(i,"KOL");
            txtKol.setText(kol+"");
            SystemOut.println("txtBar   "+txtBar.getText());
            return;
            
          }
        
      }
    }
  }
  
  /**
   * Unlike pozoviScanPal this skips rows with no article and matches on the article code, and it
   * clears potvrda.odreaguj before filling the fields.
   */
  protected void pozoviArtikal()
  {
    saEkrana();
    String sql_scanpal="SELECT N.SIFRA,N.NAZIV,SP.KOL,N.BAR_KOD,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO  FROM scanpal AS SP LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  WHERE SP.KNJIZENO = 'N' and SP.NOMENID<>0  ORDER BY SP.SERIJA  ";
    CursorTableModel t=DataCollector.vratiKursorZa(sql_scanpal,null);

    boolean result = t.isEmpty() == false;
    if (result)
    {
      String selection = null;

      BrowseDialog bd=new BrowseDialog(txtSerijskiBroj,"scanpal AS SP",/*osnova*/
                                       "N.SIFRA",/*izlazna vr.*/
                                       new String[]{"CONCAT(''+SP.ID,'-',N.NAZIV) AS NAZIV","SP.KOD BAR_KOD","SP.SERIJA", "SP.ROK_TRAJANJA","SP.KOL"},/*vidljiva polja*/
                                       new Object[]{"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' and SP.NOMENID<>0 "},/*ostalo*/
                                       null,/*order*/
                                       null,application,null,null,true,false);
      if (bd.execute() == true)
        selection = bd.vratiIzbor();
      if (selection != null)
      {
        potvrda.odreaguj=false;
        SystemOut.println("potvrda.odreaguj  21212121 "+potvrda.odreaguj);
        for (int i=0; i<t.getRowCount(); i++)
        if(t.getStringAtCol(i, "SIFRA").equalsIgnoreCase(selection)){
            serija=t.getStringAtCol(i, "SERIJA");
            txtSerijskiBroj.setText(serija);
            rok_trajanja=t.getDateAtCol(i,"ROK_TRAJANJA");
            txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
            sifran = result && t.getIntAtCol("SIFRA") != 0?t.getIntAtCol("SIFRA"):sifran;
            txtBar.setText(sifran+"");
            barkod=result?t.getStringAtCol("BAR_KOD"):"";
            kol=t.getDoubleAtCol(i,"KOL");
            txtKol.setText(kol+"");
            SystemOut.println("txtBar   "+txtBar.getText());
            return;
            
          }
        
      }
    }
  }
  
  /**
   * Works only with the foreign currency customs option and an existing promet; F7 opens customs
   * entry, F12 the other frame, and any other key does nothing.
   */
  protected void pozoviCarine(int aKeyCode){
    if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE) == false) return;
    saEkrana();
    if(prometid==0) return; // samo iz prometa
    if(aKeyCode == KeyEvent.VK_F7){
      UlazUnosCarina frame=new UlazUnosCarina(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,
                                           prometid);
      application.showFrame(frame);
    }
    if(aKeyCode == KeyEvent.VK_F12){
      UlazUnosVelepDolari frame=new UlazUnosVelepDolari(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,
                                           prometid);
      application.showFrame(frame);
    }
  }

  protected void pozoviKontrolniBroj(){
    saEkrana();
    Ulaz_Unos_KontrolnogBroja frame=new Ulaz_Unos_KontrolnogBroja(application,sifras,txtSifrasNatpis.getText().trim(),txtSifrasVrsta.getText().trim(),vrprom,txtVrpromNatpis.getText().trim(),prs,txtPrsNatpis.getText().trim(),txtPrsVrsta.getText().trim(),dok,rbr,sifran,txtSifranNatpis.getText().trim(),serija,rok_trajanja);
    application.showFrame(frame);
  }

  //radni radninalog   
  private void radniNalog()

  {
    ArrayList<Object> params=new ArrayList<Object>();
    params.add(sklaid1);
    // The document number is the text after the first 'R' in bar; with no 'R', indexOf gives -1
    // and the whole string is used.
    params.add(bar.substring(bar.indexOf("R")+1));
   
    // za artikle, a ne i za dodatne usluge
    String sql="select RS.RBR , N.SIFRA ,  RS.KOL , RS.MALCEN AS CIJENA , RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS  left outer join radninalog as R on RS.RADNINALOGID=R.ID  left outer join nomen as N on RS.NOMENID=N.ID  where R.SKLAID=?  and R.DOK=? AND  R.ISPORUCENO='N' AND N.PROIZVOD<>'U' order by RS.RBR ";
    // Only undelivered work orders are read, in row order.
    CursorTableModel radninalog=DataCollector.vratiKursorZa(sql,params);
    
    // Each row is entered as if typed: focus moves through the fields and the tab listener fires,
    // so the usual per-field checks run before the row is saved.
    for (int i=0; i<radninalog.getRowCount(); i++){// prolazak kroz radninalog da pronadjem odredjeni i po rbr
      
      SwingUtil.setFocusTo(txtRbr,true); 
      
      txtBar.setText(radninalog.getIntAtCol(i, "SIFRA")+"");
      
      SwingUtil.setFocusTo(txtBar,true);
      // The listener fires on the serial number field when serial numbers are enabled, otherwise
      // on quantity.
      CitanjaPoTab2Listener.odreagujZa(Opcije.serija?txtSerijskiBroj:txtKol);
      txtKol.setText(radninalog.getDoubleAtCol(i,"KOL")+"");
      CitanjaPoTab2Listener.odreagujZa(Opcije.serija?txtSerijskiBroj:txtKol);
      saEkrana(); // potrebno da bi se odradile validacije kol, serija
      // cenaNomen must run first because the retail price is read from Procedure.pom_prodajna_cena
      // afterwards.
      Procedure.cenaNomen(radninalog.getIntAtCol(i,"NOMENID"),sklaid, godina, vrsta_skla);
      malcen=Procedure.pom_prodajna_cena;
      // These are reset so values from the previous row do not carry into this one.
      nabcen=0.0;
      nabavniIznos=0.0;
      iznrazd=0.0;
      razcen=0.0;
      ulpdv=0;
      ulpdvtros=0;
      
      // The ID condition is set right before each readTab, first for the article and then for its
      // tax rate; a missing row leaves jm empty, porezid 0 and pdv 0.
      dodajUslov("ID",Procedure.nadjiNomenId(bar));
      CursorTableModel rs=this.readTab("nomen");
      boolean result = (rs.isEmpty() == false);
      jm = result? rs.getStringAtCol("JM") : "";
      porezid = result? rs.getIntAtCol("POREZID") : 0;
      dodajUslov("ID",porezid);
      rs=readTab("porez");
      result = (rs.isEmpty() == false);
      pdv=result? rs.getDoubleAtCol("PROCENAT"):0;
      poreskaTarifa = result?rs.getStringAtCol("SIFRA"):"";
      
      // Invoice amount is rounded to 2 decimals, e.g. 2.5 * 4 = 10.00.
      iznfakt=NumberUtil.round(faktcen*kol,2);
      txtIznFakt.setText(iznfakt+"");
    
      iznfaktr=iznfakt - iznrabat;
      txtIznfaktr.setText(iznfaktr+"");         
      if (komt_pdv==true && !vrprom.equalsIgnoreCase("PU")) {
        // Input tax applies only when komt_pdv is set and the type is not PU; e.g. pdv 17,
        // iznfaktr 100, akciza 0.5, kol 4 gives 17 * 102 / 100 = 17.34.
        ulpdv=NumberUtil.round(pdv*(iznfaktr+NumberUtil.round(akciza*kol,2))/100,2);
      }
      else {
        ulpdv=0;
      }
      txtPorezIznos.setText(NumberUtil.round(ulpdv+ulpdvtros,2)+"");
      // A zero invoice amount gives 0 instead of dividing; since iznfakt is faktcen * kol, kol 0
      // always lands here.
      faktcenr=iznfakt!=0?NumberUtil.round(iznfakt/kol,3):0.0;  
      txtFaktcenr.setText(faktcenr+"");
      nabavniIznos=iznfakt-iznrabat+iznred+iznred1+NumberUtil.round(akciza*kol,2)+
        NumberUtil.round(taksa*kol,2);
      txtIznd.setText(nabavniIznos+"");
      // Unit purchase price is rounded to 5 decimals when both average-price options are on, else
      // to 6 when Dodatak.pass(), else to the configured count, else to 3; e.g. 10.00 / 3 gives
      // 3.333 with 3 decimals.
      nabcen=nabavniIznos!=0?
        NumberUtil.round(
          nabavniIznos/kol, 
          (
            opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:
              Dodatak.pass()?6:opcijaZaokruzivanjeViseDecimala?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3
            )
          ):0.0;
      txtNabcen.setText(nabcen+"");
      faktcen=iznfakt!=0?
        NumberUtil.round(
          iznfakt/kol,
          (
            opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena?5:
              Dodatak.pass()?
                6:opcijaZaokruzivanjeViseDecimala?
                      Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):3
         )
        ):0.0;
      txtFaktcen.setText(faktcen+""); 

      stari_iznmald=NumberUtil.round(kol*malcen,2); 
      txtIznmald.setText(stari_iznmald+"");         
      iznmald=stari_iznmald; 
     
      if (Opcije.robnomat) {
        txtIznmald.setText(nabavniIznos+"");
      }
      else {
        stari_iznmald=NumberUtil.round(kol*malcen,2); 
        txtIznmald.setText(stari_iznmald+"");   
      }
     
      // Tax is added on top of the retail price in the first branch and taken out of it in the
      // second; with pdv 17 and malcen 117 that gives 19.89 versus 17.00 per unit.
      if (Procedure.pdv_preduzeca)                                   
        izpdv= !sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv*malcen/100,2): NumberUtil.round(pdv*malcen/(100+pdv),2);
      else
        izpdv=0;
      // Without a retail, transfer-retail or average-price warehouse there is no tax and no price
      // difference.
      if (
        !sklaMaloprodaja&&
        !prenosnoMaloprodaja&&
        !sklaProsjecno
      ) {
        izpdv=0;
        iznrazd=0;
      }
      // izpdv is per unit until here and becomes the row total, e.g. 17.00 * 4 = 68.00.
      izpdv=NumberUtil.round(izpdv*kol,2);
      txtPorezIznos.setText(izpdv+"");
 
      if (Opcije.robnomat) {
        iznrazd=0.0d;
      }
      else {
        // The price difference is retail total minus purchase total, also minus tax when tax is
        // included in the price; e.g. 117 - 90 - 17 = 10.
        iznrazd=
          !sklaMaloprodaja &&
              ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||
                (opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)) 
              )? NumberUtil.round(stari_iznmald-nabavniIznos,2): NumberUtil.round(stari_iznmald-nabavniIznos-izpdv,2);

        txtIznRazd.setText(iznrazd+"");
            txtIznRazd.setFocusable(true);

        }
      
      // The percentage is computed only for a nonzero difference; e.g. 10 * 100 / 90 = 11.111.
      if(iznrazd!=0){
        razcen=NumberUtil.round(iznrazd*100/nabavniIznos,3);
        txtRazcen.setText(razcen+""); // Prikazuje %  
      }
      
      // FR documents always carry a retail price of 0.
      if (vrprom.equalsIgnoreCase("FR")) {
        txtMalcen.setText((malcen=0.0)+"");
      }
    
      // The automatic price change is only announced for UL, UK and PU, outside P warehouses, when
      // stock exists and the price differs from the catalogue price.
      if(Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")){
        if((vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("UK")||vrprom.equalsIgnoreCase("PU"))&&malcen!=pom_malcen&&lager!=0){
          SwingUtil.prikaziNeispravanUnos(this, Nazivi.Cijena(false)+" je razli\u010dita od "+Nazivi.cijene(false) +" u nomenklaturi.\nObavi\u0107e se automatska nivelacija.");      
        }
      }
             
      
      txtIznmald.selectAll();
      if (stari_iznmald!=iznmald)
      {
        txtMalcen.setText((malcen=(NumberUtil.round(iznmald/(kol==0.0?1.0:kol), 
          Dodatak.pass()?6:(opcijaZaokruzivanjeViseDecimala?
                              Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):2)))
          )+"");
      }
      // Here tax is taken from the row total iznmald, so it is not multiplied by kol again.
      if (Procedure.pdv_preduzeca)
        izpdv=!sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv*iznmald/100,2): NumberUtil.round(pdv*iznmald/(100+pdv),2);
      else
        izpdv=0;
      if (!sklaMaloprodaja && !prenosnoMaloprodaja && !sklaProsjecno) {
        izpdv=0;
      }
      txtPorezIznos.setText(izpdv+"");
      iznrazd=!sklaMaloprodaja && ( !vrsta_skla_prs.equalsIgnoreCase("M") || Opcije.pu_nabcen ||(opcija_pu_nabcen_mm && vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(iznmald-nabavniIznos,2): NumberUtil.round(iznmald-nabavniIznos-izpdv,2);
      txtIznRazd.setText(iznrazd+"");
      txtIznRazd.setFocusable(true);
      razcen=NumberUtil.round(iznrazd*100/nabavniIznos,3);
      txtRazcen.setText(razcen+"");  
      
      
        // Every row is saved on its own before the next row is read.
        upis();
        posleUspeleAkcije();
      

    }
    
  }


  /**
   * The warehouse colour is applied to all three panels together.
   */
  public void podesiPozadinu(){
    pnlUnos.setBackground(bojaSkladista);
    panelU.setBackground(bojaSkladista);
    pnlSaldo.setBackground(bojaSkladista);
  }

  
}
