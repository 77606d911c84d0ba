package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometIzlazEuro2 extends PrometFrame {
        	
   //podaci iz promet
    private int sifras=0 ; //vrsta prometa
    private String vrprom= "" ;// sifra prometa
    private String opis  = "" ;// opis  prometa
    private int dok = 0 ;//broj dok
    private int putnik = 0 ;//šifra putnika 1
    private int putnik1 = 0 ;//šifra putnika 2
    private Date dpo = null ;// datum  prometa
    private Date dpor = null ;// datum porudzbe
    private Date dnarudzbe = null ;// datum porudzbe
    private Date valuta=null;
    private String  racun ="";
    private String odobrioFakturisnje="";
    private int sifrak= 0 ;//šifra povezanog   partnera
    private int poslovna=0;
    private boolean pdvDN=true;
    private String pdv_dod ="";
    private String valutaNaziv ="";
    private double odnos =0.0 ;
    private  double   pdv   =0.0;
    private  double izpdv = 0.0 ;//iznos pdv u kalk
    private   int  rbr    = 0 ; //redni broj
    private   String bar  = "" ; //  šifra proizvoda
    private   double   kol    =0.0 ;
    private   double   malcen =0.0 ;
    private   double   prodiznos=0.0 ;
    private   int   prs    = 0;
    private   String  vrsta_skla ="";
    private   double  nabcen=0.0 ;
    private   double  nabiznos = 0.0 ;
    private   int vozilo =0 ;//šifra vozila
    private   double avans = 0 ;// iznos primljenog avansa
    private   int sklaid=0;
    private   int sklaid1=0;
    private   int prometid=0;
    private   int saradnik=0;
    private   int godina=0;
    private   int ispravka=0 ;
    private   String kompenzacija="" ;
    private   String svojstvo_kupca="";
    private   String narudzba_jcibroj="";
    private   JTextField  txtSifras ;
    private   JTextField  txtSifrasVrsta ;
    private   JTextField  txtVrprom;
    private   JTextField  txtDok ;
    private   JTextField  txtDpo ;
    private   JTextField  txtDpor ;
    private   JTextField  txtDnarudzbe ;
    private   JTextField  txtBrDana ;
    private   JTextField  txtValuta ;
    private   JTextField  txtRacun ;
    private   JTextField  txtSifrak ;
    private   JTextField  txtSaradnik ;
    private   JTextField  txtSifrakNatpis ;
    private   JTextField  txtPutnik ;
    private   JTextField  txtPutnikNatpis ;
    private   JTextField  txtVoziloReg ;
    private   JTextField  txtPutnik1 ;
    private   JTextField  txtPutnik1Natpis ;
    private   JTextField  txtPoslovna;
    private   JTextField  txtPoslovnaNatpis;
    private   JTextField  txtPdvDN;
    private   JTextField  txtOdobrioFakturisanje;
    private   JTextField  txtPdv_dod;
    private   JTextField  txtPdv_dodNatpis;
    private   JTextField  txtValutaNaziv;
    private   JTextField  txtOdnos;
    private   JTextField  txtIspravka;
    private   JTextField  txtVozilo;
    private   JTextField  txtVoziloNatpis;
    private   JTextField  txtOpis;
    private   JTextField  txtRbr ;
    private   JTextField  txtKol ;
    private   JTextField  txtBar;
    private   JTextField  txtAvans;
    private   JTextField  txtKompenzacija;
    private   JTextField  txtSvojstvoKupca;
    private   JTextField  txtNarudzba;
    private   JButton btnDeleteDok;
    boolean opcKasaFiskalInit = false;
    boolean opcija_multilevel = false;
    boolean opcija_putnik = false;
    boolean opcServisVozila = false;
    boolean opcija_trigma = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    
  /**
   * Copies the held document fields to the screen. Without a found record it fills defaults:
   * today's dates and empty keys.
   */
  public void naEkran()
  {
      if(slogPronadjen==true)
      {
         txtSifras.setText(String.valueOf(sifras));
         txtSifras.setText(String.valueOf(sifras));
         txtVrprom.setText(vrprom);
         txtDok.setText(String.valueOf(dok));
      }
      
      // A new document's date is today, or under piramida the next day, skipping Sunday: Saturday
      // plus 2 gives Monday.
      Date dpo_datum=new Date();
      if(Dodatak.piramida())
      {
    	  // sledeci dan; ako je danas subota, preskace se nedelja
    	  Calendar c= Calendar.getInstance();
    	  c.setTime(new Date());
    	  c.add(Calendar.DATE,c.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY ? 2 : 1);
    	  dpo_datum=c.getTime();
      }
 
      // Under robnomat a new document keeps the held dpor and racun instead of today and empty.
      txtDpor.setText((slogPronadjen) ? Util.formatDate(dpor) : Opcije.robnomat ? Util.formatDate(dpor) : Util.formatDate(new Date()));
      txtDnarudzbe.setText((slogPronadjen) ? Util.formatDate(dnarudzbe) : Util.formatDate(new Date()));
      txtDpo.setText((slogPronadjen) ? Util.formatDate(dpo) : Util.formatDate(dpo_datum));
      txtValuta.setText((slogPronadjen) ? Util.formatDate(valuta) : Util.formatDate(new Date()));
      // Days run from dpo under piramida, else from dpor, to valuta; a new document shows no
      // count.
      txtBrDana.setText((slogPronadjen) ? ""+Procedure.brojDanaOdDo(Dodatak.piramida() ? dpo :dpor, valuta) : "");
      txtRacun.setText((slogPronadjen) ? racun : Opcije.robnomat ? racun : "");
      txtSifrak.setText((slogPronadjen) ? sifrak+"" : "");
      if (opcija_multilevel)
      {
    	  txtSaradnik.setText((slogPronadjen) ? saradnik+"" : "");
      }
      txtPoslovna.setText((slogPronadjen) ? poslovna+"" : "");
      txtVozilo.setText((slogPronadjen) ? vozilo+"" : "");
      if (opcija_trigma || opcija_putnik)
      {
    	  txtPutnik.setText((slogPronadjen) ? putnik+"" : "");
      }
      if (opcija_trigma)
      {
    	  txtPutnik1.setText((slogPronadjen) ? putnik1+"" : "");
      }
      
      if (Dodatak.hermes())
      {
         txtOdobrioFakturisanje.setText(odobrioFakturisnje);
      }
      if (Dodatak.pass())
      {
         txtNarudzba.setText(narudzba_jcibroj);
      }
      txtAvans.setText((slogPronadjen) ? avans+"" : "");
      // PDV
      txtPdvDN.setText("D");
      // The VAT flag ignores the loaded document: D by default, N under pass or the hospital
      // option, and pdvDN follows the field text.
      if (Dodatak.pass() || Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
      {
          txtPdvDN.setText("N");
      }  
      pdvDN = (txtPdvDN.getText().equalsIgnoreCase("D")) ? true :false;
      txtPdv_dod.setText((slogPronadjen) ? pdv_dod : "");
      txtValutaNaziv.setText((slogPronadjen) ? valutaNaziv: "");
      txtOdnos.setText((slogPronadjen) ? odnos+"" : "");
      if (Dodatak.piramida())
      {
         txtIspravka.setText((slogPronadjen) ? ispravka+"" : "");
      }
      
      txtDpo.selectAll();
      
      // A zero key clears its label so a previous document's name does not stay on screen.
      if(sifrak!=0)
      {
         NazivPoKljucuListener.odreagujZa(txtSifrak);
      }
      else 
      {
         txtSifrakNatpis.setText("");
      }
      if(poslovna!=0)
      {
         NazivPoKljucuListener.odreagujZa(txtPoslovna);
      }
      else 
      {
         txtPoslovnaNatpis.setText("");
      }
      if (Opcije.verzija.equalsIgnoreCase("S"))
      {
         if(pdv_dod.trim().length()!=0)
         {
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
         }
         else 
         {
            txtPdv_dodNatpis.setText("");
         }
      }
     
      if (opcija_multilevel)
      {
     	 // The associate lookup runs even when saradnik is 0.
     	 NazivPoKljucuListener.odreagujZa(txtSaradnik);	 
      }
      
      if(vozilo!=0)
      {
         NazivPoKljucuListener.odreagujZa(txtVozilo);
      }
      else 
      {
         txtVoziloNatpis.setText("");
         txtVoziloReg.setText("");
      }
      
      if (opcija_trigma || opcija_putnik)
      {
          if(putnik!=0)
          {
             NazivPoKljucuListener.odreagujZa(txtPutnik);
          }
          else 
          {
             txtPutnikNatpis.setText("");
          }
      }
      if (opcija_trigma)
      {
          if(putnik1!=0)
          {
             NazivPoKljucuListener.odreagujZa(txtPutnik1);
          }
          else 
          {
             txtPutnik1Natpis.setText("");
          }  
      }
      if(Opcija.ukljuceno(Opcija.ICM))
      {
          txtKompenzacija.setText((slogPronadjen) ? kompenzacija : "N");
      }
      if (Dodatak.milojevic())
      {
          txtSvojstvoKupca.setText((slogPronadjen) ? svojstvo_kupca : "");
      }
      // Users with rights 4 and 99 skip this block and the buttons keep their state. Deletion is
      // hidden only for a loaded document when ZABRANJENO_BRISANJE is on.
      if(Procedure.ovlascenje!=4 && Procedure.ovlascenje!=99)
      {
          if(Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen==true)
          {
             // The button index is 3 with the fiscal cash option and 2 without it.
             pnlButtons.getComponent(opcKasaFiskalInit ? 3 : 2).setVisible(false);
             btnDeleteDok.setVisible(false);
          }
          else
          {
             pnlButtons.getComponent(3).setVisible(true);
             btnDeleteDok.setVisible(true);
          }
      }
      if (Dodatak.dekor())
      {
         txtOpis.setText((slogPronadjen) ? opis : "");
      }
  }
  
  
  protected void pozoviRadniNalog(int aKeyCode)
   {
      if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) return;
      // The screen is read first so the dialog sees the current field values.
      saEkrana();
      DialogSklaRadniNalog id=new DialogSklaRadniNalog(application.getMainFrame(),application,txtBar,potvrda);
      if(id.execute())
      {
            sklaid1=id.izabranaVrijednostSkla();
            txtBar.setText(id.izabranaVrijednostRN());
      }
      else
      {
         // Cancelling clears sklaid1 so that radniNalog cannot use a work order picked earlier.
         sklaid1 = 0;
      }   
   }
  
   protected void pozoviRabat(int aKeyCode)
   {
      Rabat_upis form=new Rabat_upis(application," PROMETS ",sifras,vrprom,rbr,dok,prs,prometid,txtDok,txtDpo,tblSpisak,false);
      application.showFrame(form);
      FocusAdapter fokus=new FocusAdapter() {

         @Override
         public void focusGained(FocusEvent e) 
         {
            // Rows are counted from the bottom: with 10 rows and rbr 3 the selection goes to row
            // 7.
            tblSpisak.changeSelection(tblSpisak.getRowCount()-rbr, 0, false, false);
         }   

      };
      // Every call adds one more focus listener to the table.
      tblSpisak.addFocusListener(fokus);
   }
  

  /**
   * Imports the undelivered lines of the chosen work order as lines of this document, only when
   * SERVIS_BELE_TEHNIKE is on.
   */
  private void radniNalog()
  {
     if (!Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) return;
     
     String sql;
     ArrayList<Object> params = new ArrayList<>();
     params.add(sklaid1);
     // The work order number is the text after the first "R" in the code, so "R123" gives "123";
     // with no "R", indexOf is -1 and the whole code is used.
     params.add(bar.substring(bar.indexOf("R")+1));
     
     // When the option value is 0.0, items with PROIZVOD 'U' are left out of the import.
     String whereProizvod = Opcija.vrednostDouble(Opcija.SERVIS_BELE_TEHNIKE)==0.0 ? "AND N.PROIZVOD<>'U'" : "";
     
     sql = "select RS.RBR "+
         ", N.SIFRA "+
         ",  RS.KOL "+
         ", RS.MALCEN AS CIJENA "+
         ", RS.IZNMALD AS IZNOS,RS.NOMENID from radninalogs as RS ";
     sql += " left outer join radninalog as R on RS.RADNINALOGID=R.ID ";
     sql += " left outer join nomen as N on RS.NOMENID=N.ID ";
     sql += " where R.SKLAID=? ";
     sql += " and R.DOK=?";
     sql += " AND  R.ISPORUCENO='N'" + whereProizvod;
     sql += " order by RS.RBR ";
     
     CursorTableModel radninalog = DataCollector.vratiKursorZa(sql, params);
     // Each row is entered as if typed: focus moves to the line number, then to the code field so
     // its lookup runs, and the quantity listener fires around the new quantity before saEkrana
     // reads the screen.
     for(int i=0;i<radninalog.getRowCount();i++)
     {
            SwingUtil.setFocusTo(txtRbr, true);
            txtBar.setText(""+radninalog.getIntAtCol(i,"SIFRA"));
            SwingUtil.setFocusTo(txtBar, true);
            
            CitanjaPoTab2Listener.odreagujZa(txtKol);
            txtKol.setText(""+radninalog.getDoubleAtCol(i,"KOL"));
            CitanjaPoTab2Listener.odreagujZa(txtKol);

            saEkrana();
            // The price lands in the static Procedure.pom_prodajna_cena, so it must be read right
            // after this call.
            Procedure.cenaNomen(radninalog.getIntAtCol(i,"NOMENID"), sklaid,godina, vrsta_skla);
            malcen=Procedure.pom_prodajna_cena;
            // The amount is rounded to two decimals, e.g. 2.5 x 10.10 = 25.25.
            prodiznos=NumberUtil.round(radninalog.getDoubleAtCol(i,"KOL")*malcen,2);
            if(Procedure.pred_pdv)
            {
               // For sifras kinds other than M and Q the price is net and VAT is added on top: 100
               // at 20 gives 20. For M and Q the price already holds VAT, which is extracted: 120
               // at 20 gives 120*20/120 = 20.
               if(!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()))
               {
                  izpdv=NumberUtil.round(prodiznos * pdv/100,4);
               }
               else
               {
                  izpdv=NumberUtil.round(prodiznos * pdv/(pdv+100),4);
               }
            }
            // kol is the screen field read by saEkrana, not the row's KOL; a zero quantity gives
            // an infinite or NaN cost. Five decimals only when both average cost options are on,
            // else three: 100 net over 3 gives 33.333.
            nabcen=NumberUtil.round((prodiznos-izpdv)/kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena)?5:3);
            nabiznos=NumberUtil.round(prodiznos-izpdv,3);
            upis();
            posleUspeleAkcije();
     }
     // The order is marked delivered only after its lines are written, and only when it had rows,
     // so it cannot be imported twice.
     if (!radninalog.isEmpty())
     {
    	 IzmjenaPoljaZaDokument.izmjeniPolje("D", "radninalog", "ISPORUCENO", " where SKLAID=? AND DOK=?  ", params);
     }
  }
  /**
   * Imports a vehicle service order's lines and copies its partner and vehicle onto this document,
   * only when opcServisVozila is on.
   */
  private void radniNalogServis()
  {
     if (!opcServisVozila) return;
     
     String sql;
     ArrayList<Object> params = new ArrayList<>();
     params.add(sklaid);
     params.add(vrprom);
     params.add(bar.substring(bar.indexOf("S")+1));
     
     sql = "select K.SIFRA AS KOMITENTSIFRA, R.KOMTID AS KOMTID, R.VOZILO, RS.RBR"+
         ", N.SIFRA"+
         ", RS.KOL"+
         ", RS.MALCEN AS CIJENA"+
         ", RS.IZNMALD AS IZNOS, RS.NOMENID from servis_nalogs as RS ";
     sql += " LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID ";
     sql += " LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID ";
     sql += " LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID ";
     sql += " where R.SKLAID=? ";
     sql += " AND R.VRPROM=? ";
     sql += " AND R.DOK=?";
     sql += " AND R.ISPORUCENO='N' order by RS.RBR ";
     
     CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(sql, params);
     if(!radniNalogServis.isEmpty())
     {
    	// The service order is marked delivered before its lines are written, keyed by this
    	// frame's sklaid, vrprom and the order number after "S".
    	IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND VRPROM=? AND DOK=?  ", params);
   	    // The promet updates are keyed by this document's own dok, not by the order number, so the
   	    // parameters are rebuilt.
   	    params=new ArrayList<>();
   	    params.add(sklaid);
   	    params.add(vrprom);
   	    params.add(dok);
   	 IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("KOMTID")), "promet", "KOMTID", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);
   	IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("VOZILO")), "promet", "VOZILO", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", params);
   	
   	// The partner code is set and looked up before the lines are entered, so the lines are written
   	// against that partner.
   	txtSifrak.setText(""+radniNalogServis.getIntAtCol("KOMITENTSIFRA"));
    NazivPoKljucuListener.odreagujZa(txtSifrak);
    
    for(int i=0;i<radniNalogServis.getRowCount();i++)
    {
           SwingUtil.setFocusTo(txtRbr, true);
           txtBar.setText(""+radniNalogServis.getIntAtCol(i,"SIFRA"));
           SwingUtil.setFocusTo(txtBar, true);
           
           CitanjaPoTab2Listener.odreagujZa(txtKol);
           txtKol.setText(""+radniNalogServis.getDoubleAtCol(i,"KOL"));
           CitanjaPoTab2Listener.odreagujZa(txtKol);
           
           saEkrana();
           Procedure.cenaNomen(radniNalogServis.getIntAtCol(i,"NOMENID"), sklaid,godina, vrsta_skla);
           malcen=Procedure.pom_prodajna_cena;
           prodiznos=NumberUtil.round(radniNalogServis.getDoubleAtCol(i,"KOL")*malcen,2);
           
           if(Procedure.pred_pdv)
           {
              if(!"M".equals(txtSifrasVrsta.getText()) && !"Q".equals(txtSifrasVrsta.getText()))
              {
                 izpdv=NumberUtil.round(prodiznos * pdv/100,4);
              }
              else
              {
                 izpdv=NumberUtil.round(prodiznos * pdv/(pdv+100),4);
              }
           }
           nabcen=NumberUtil.round((prodiznos-izpdv)/kol, (opcijaProsjecnaNabavna5Decimala && sklaProsNabCena)?5:3);
           nabiznos=NumberUtil.round(prodiznos-izpdv,3);
           
           upis();
           posleUspeleAkcije();
    }
     }
     else
     {
    	 // No undelivered order matched, so nothing is written and focus goes back to the code
    	 // field.
    	 SwingUtil.prikaziNeispravanUnos(this,"Nalog za odabrano skladiste ne postoji!");
         SwingUtil.setFocusTo(txtBar, true);
     }
     
  }
}
