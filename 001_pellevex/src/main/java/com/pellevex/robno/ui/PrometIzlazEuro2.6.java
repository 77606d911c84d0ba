package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.basetools.ui.IzborTekstaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.registri.RegistarKomitentTrigma;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.PropertyResourceBundle;
import javax.swing.JTextField;

import nove.Validiraj;

/**
 * Entry form for outgoing documents. It checks header and line fields in the same order as focus
 * moves through them.
 */
public class PrometIzlazEuro2 extends PrometFrame
{
    /**
     * Pomocne promenjive
     */
    private boolean   serijaProvjera = true;
    private int sifras=0;
    private String vrprom="";
    private String opis="";
    private String entitet="";
    /**
     * stariDok keeps the number proposed for a new document, for the sequence question under
     * trigma.
     */
    private int dok=0, stariDok=0; 
    private double kompak=0;
    private int putnik=0,putnik1=0;
    private double zaokruzivanje=0;
    private Date dpo=null,dpor=null,dnarudzbe=null,valuta=null;
    private String racun="",odobrioFakturisnje="";
    private double minzal=0;
    private int sifrak=0,poslovna=0,stara_poslovna=0,stari_putnik,stari_putnik1;
    private boolean pdvDN=true,pdvkomt=true;
    private int kategrijaKupca=0;
    private boolean komision=true;
    private String pdv_dod="",valutaNaziv="";
    private double odnos=0,valutaProdcena=0,valutaProdiznos=0;
    private double iznosrab=0;
    private boolean definisanRabat=false;
    private double pdv=0,izpdv=0;
    private int rbr=0;
    private double pakovanje=0;
    private int sifran=0;
    private String bar="",serija="",stara_serija="";
    private String nomenNaziv="",nomenProizvod="";
    private int varijante=0,idVarijante=0;
    private double zalihe=0,kol=0,malcen=0,velcen=0,avRabat=0;
    /**
    * prethodne vrijednosti iznosa rabata za obradu dokumenta
    */
    double iznosRedRabat=0,iznosAkcRabat=0,iznosAvRabat=0;
    private double akcRabat=0,redRabat=0,rabvel=0;
    private double prodiznos=0.0,prodcena=0.0;
    private String sifpor="";
    private String vrsta_skla="";
    private double nabcen=0,nabiznos=0,razcen=0,iznrazd=0;
    double stari_iznosrab=0,novi_prodiznos=0;
    private int vozilo=0;
    private double avans=0;
    /**
     * stari_komitentSaldo is the customer code whose balances are currently shown.
     */
    private int stari_komitent,stari_komitentSaldo,stari_saradnik;
    private int sklaid=0,veznoid=0,prsid=0,prometid=0,komtid=0,saradnikid=0, saradnik=0;
    private int nomenid=0,grupaid=0,podgrupaid=0,poslovnaid=0,poslovna_formati=0;
    private int komt_kasaskonto=0; 
       
    private double komt_rabat=0;
    private Date stari_dpo,stari_dpor,stari_datnarudzbe;
    private Date stara_valuta;
    private String stari_racun;
    private int  staro_vozilo=0;
    private double stari_avans=0;
    boolean fisk_galeb=false,fisk_kimtek=false,fisk_mp=false;
    String opcFiskalPutanja="";	
    private int godina=0;
    private String oznakaArtikla="";
    private boolean komtAkcijuPreskoci=false;
    double limitKupca=0;
    String upisnaPoruka="";
    private int brojDanaValuteKomitenta=0;
    private String vrstaZabraneKomitenta="";
    private boolean komt_aktivan=false;
    private String stari_pdv_dod="";
    private int stara_ispravka=0,ispravka=0;   
    private Date rok_trajanja;
    private JTextField txtRokTrajanja;
    private boolean fondCena=false;
    private String kompenzacija="",stara_kompenzacija="";
    private String svojstvo_kupca="",staro_svojstvo_kupca="";
    private boolean menadzment=true;
    private double eur_cena=0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;

    /**
     * Provjerava ispravnost unesenih podataka pri napustanju komponente.
     * @param aControl komponenta na koju prelazi fokus
     * @return false ukoliko provjera nije validna
     */
   @Override
   public boolean unosIspravanDo(Component aControl)
   {
    saEkrana();   
    
   // Each block below returns true when focus is entering its own field; otherwise it treats that
   // field as filled and checks it. Blocks must stay in focus order, or checks run against fields
   // not yet entered.
   if(aControl==txtSifras){ 
       // Cleared so a stale warehouse id is not used after the code is edited again.
       sklaid=0;
       return true;
   } 
    
    /**
     * validiranje sifre skladista
     */
   if(sifras==0){
       SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
       SwingUtil.setFocusTo(txtSifras,true);
       return false;
         
   }else if(txtSifrasNatpis.getText().length()==0){
       SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
       SwingUtil.setFocusTo(txtSifras,true);
       return false;
   }
   // The warehouse row is read only when focus moves forward out of the code. Other moves keep the
   // earlier lookup.
   if(getFocusTraversalPolicy().getComponentAfter(this,txtSifras)==aControl){
     
     sklaid=0;//sifra za povezivanje slogova
     dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
     dodajUslov("SIFRA",sifras);
     CursorTableModel rs=readTab("skla");
     // With no row, every value falls back to zero, false or empty.
     sklaid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
     veznoid=(!rs.isEmpty()?rs.getIntAtCol("VEZNOID"):0);
     sklaProsNabCena=(!rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")));
     oznakaVrsteSkladista=(!rs.isEmpty()?rs.getStringAtCol("OZNAKA"):"");
     if(opcija_trigma)
     {komision=(!rs.isEmpty()?rs.getBoolEunAtCol("KOMISION"):false);
            
     }
   }
   // A code that found no warehouse row stops entry here.
   if(sifras!=0 && sklaid==0){
         SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta i nastavite dalje sa tipkom 'Enter'.");
         SwingUtil.setFocusTo(txtSifras,true);
         return false;
   }   

   // The key list must keep the order SKLAID, GODINA (only with Opcije.viseGodina), VRPROM, DOK,
   // PRSID, because the update clauses passed with it, such as the ones for JCIBROJ and
   // KOMPENZACIJA, bind their placeholders in exactly that order. The ints are boxed here, so the
   // list holds the values from the start of this call, not later ones.
   ArrayList<Object> paramsUpdate=new ArrayList<Object>();
   paramsUpdate.add((int)sklaid);
   if(Opcije.viseGodina){paramsUpdate.add((int)godina);}
   paramsUpdate.add(vrprom);
   paramsUpdate.add((int)dok);
   paramsUpdate.add((int)prsid);
   
   if(aControl==txtVrprom)
   {
	   // Fiscal printing stays possible only for warehouses with oznaka "F" or empty and
	   // vrsta_skla "V". Any other warehouse switches it off.
	   if((oznakaVrsteSkladista.equalsIgnoreCase("F") || oznakaVrsteSkladista.equalsIgnoreCase(""))&& vrsta_skla.equalsIgnoreCase("V")){
		   opcKasaFiskal=opcKasaFiskalInit;
	   }else{
		   opcKasaFiskal=false;
	   }
	   
	   //opcija trigma
	   if(opcija_trigma){
		   if(komision){
			   labelPrijemnica.setVisible(true);
			   labelRezervacija.setVisible(false);
		   }else{
			   labelPrijemnica.setVisible(false);
			   labelRezervacija.setVisible(true);
		   }
	   }
	   
	   if(opcKasaFiskal)
	   {		   	       
	       // The printer kind comes first from the suffix of the option name. A fis_lok row for
	       // this warehouse and computer overrides all three flags.
	       fisk_galeb=Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA");
	       fisk_mp=Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("MP");
	       fisk_kimtek=Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("KI");
	       dodajUslov("SKLAID",sklaid);
	       dodajUslov("RACUNAR",Procedure.computername);
	       CursorTableModel fis_lok=readTab("fis_lok");
		   fisk_galeb=(!fis_lok.isEmpty()? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA"):fisk_galeb);
		   fisk_mp=(!fis_lok.isEmpty()? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP"):fisk_mp);
		   fisk_kimtek=(!fis_lok.isEmpty()? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI"):fisk_kimtek);					   				   				   
	       // The path falls back to "c:\temp\" when the option is off or its text is empty. A
	       // LOKACIJA from fis_lok always takes precedence.
	       String lokacijaIzOpcija=Opcija.ukljuceno(Opcija.FISKALNA_KASA) && Opcija.opis(Opcija.FISKALNA_KASA).length()>0?Opcija.opis(Opcija.FISKALNA_KASA):"c:\\temp\\";
	       
	       opcFiskalPutanja=!fis_lok.isEmpty()? fis_lok.getStringAtCol("LOKACIJA"):lokacijaIzOpcija;
	       
	       // Customs fiscal mode needs the warehouse id wrapped in dots in the option text. For
	       // sklaid 12, ".5.12.7." matches but ".112." does not.
	       opcKasaFiskalCarina=((Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA))&&(Opcija.opis(Opcija.KASA_FISKALNA_CARINA).contains("."+sklaid+".")));
	  }
	   
	   // Unless the second constructor was used, the kind starts as "IZ".
	   if(!drugiKonstruktor){txtVrprom.setText("IZ");
	   txtVrprom.selectAll();}
	   return true;
   }   
  if(Dodatak.pass()){
	  // This sets a global flag: under pass, warehouse 61 turns series handling on for every later
	  // check, and any other warehouse turns it off.
	  if(sifras==61){Opcije.serija=true;}else{Opcije.serija=false;}  
  }
  
  if(sklaid==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
    SwingUtil.setFocusTo(txtSifras,true);
    return false;  
  }
  else if(vrprom.length()==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite vrstu "+Nazivi.promjene(false)+".");
    SwingUtil.setFocusTo(txtVrprom,true);
    return false;
  }
  else if(txtVrpromNatpis.getText().length()==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu "+Nazivi.promjene(false)+" IZ,IT,IP,PK,MN,GR,TI,KA !");
    SwingUtil.setFocusTo(txtVrprom,true);
    return false;
  }  
  
  //izmjena labela
  if( Dodatak.pass()){
	  if(vrprom.equalsIgnoreCase("IT")){
	 	   labelRacun.setText("Skla.:");
	  }else if(vrprom.equalsIgnoreCase("IZ")){
	 	   labelRacun.setText("Br.OT.:");
	  }  
	  else{
	 	   labelRacun.setText("Račun:");
	  }  
  }if(Dodatak.spektar()){
	  if(vrprom.equalsIgnoreCase("IZ")){
	 	   labelRacun.setText("Br.Nar:");
	  }  
	  else{
	 	   labelRacun.setText("Račun:");
	  } 
  }
  /**
   * validiranje dokumenta
   */
  if(aControl==txtDok){
	// Rows in kontrola for this computer are cleared each time focus enters the document number.
	dodajUslov("SIFKOR",Procedure.computername);
    deleteTab("kontrola"); 
    dodajUslov("VRSTA",vrprom);
    CursorTableModel rs=readTab("vrsta");
    String strana=(!rs.isEmpty()?rs.getStringAtCol("STRANA"):"");//vracamo STRANA iz tabele VRSTA
   
    // Accepted kinds are those with STRANA "I" in vrsta, plus PK, KA and IT.
    if(!strana.equalsIgnoreCase("I") && !"PK".equalsIgnoreCase(vrprom) && !"KA".equalsIgnoreCase(vrprom) && !"IT".equalsIgnoreCase(vrprom)){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite izlazne vrste "+Nazivi.promjene(false)+" IZ,IT,IP,PK,MN,GR,TI !");
          SwingUtil.setFocusTo(txtVrprom,true);
    }else if(!"IZ".equalsIgnoreCase(vrprom) && !"PK".equalsIgnoreCase(vrprom) && !"MN".equalsIgnoreCase(vrprom) && !"GR".equalsIgnoreCase(vrprom)){
          // Fiscal printing is kept only for IZ, PK, MN and GR.
          opcKasaFiskal=false;
    } 
    
    //redni broj dokumenta po uzlaznom kljucu
    boolean opcija_trigma=(Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostDouble(Opcija.TRIGEMA)==2012.0);
    // This local opcija_trigma hides the inherited one inside this block and is true only for
    // TRIGEMA with value 2012.
    ArrayList<Object> paramsDok=new ArrayList<Object>();
    // The placeholders must match the WHERE below. SKLAID is included only when neither trigma nor
    // pass applies, so for those setups numbering is shared across warehouses. GODINA is included
    // only with Opcije.viseGodina.
    if(!opcija_trigma && !Dodatak.pass()){paramsDok.add(sklaid);}
    if(Opcije.viseGodina){paramsDok.add(godina);}
    paramsDok.add(txtVrprom.getText().trim());
    paramsDok.add(prsid);
    PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where "+(!opcija_trigma && !Dodatak.pass()?" SKLAID=? AND ":" ")+
    		(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=?  AND  PRSID=? "
                                 ,paramsDok,"DOK");if(opcija_trigma){stariDok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);}
    KeyListeners.poveziBrowseDokument(txtDok,application,sklaid,godina,vrprom,prsid,potvrda);
    return true;  
   
  }else if(dok==0){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite broj dokumenta.");
    SwingUtil.setFocusTo(txtDok,true);
    return false;
  }
   
  if(aControl==txtDpo){return true;}
  else if(dpo==null){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum fakt.");
    SwingUtil.setFocusTo(txtDpo,true);
    return false;
  }
    if(opcija_trigma){
    	// The sequence question is asked only for new documents, and only when focus leaves the
    	// date forward.
    	if(!slogPronadjen && getFocusTraversalPolicy().getComponentAfter(this,txtDpo)==aControl){
    			if(dok!=stariDok){
    				boolean potvrda=SwingUtil.izmjenaPotvrdjena_No_Yes(this,"Dokument "+dok+" nije po redosledu!");
            		if(!potvrda){
            			SwingUtil.setFocusTo(txtDok,true);
            		}
    			}
    	}
    }  
  
  //kontrola datuma
  if((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) && Procedure.zabranaDatuma(dpo) && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)){
    // For IZ and PK, a date inside a locked tax period is refused unless IZMJENA_DOKUMENATA is on.
    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan datum u odnosu na poreski period!");
    SwingUtil.setFocusTo(txtDpo,true);
    return false;
   
  }if(aControl==txtDpor){
   //zbog fiskalne kase da se ne otvori nenamjerno odstampan dokument
	  	if(opcKasaFiskal && slogPronadjen && stampano)
	  	{
	  		 boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Dokument \""+dok+"\" je već odštampan, da li ste sigurni da želite ponovo da ga otvorite?");
	  		 if(!potvrda){slogPronadjen=false;
	  		              onShow();
	  		              podesiSaldo();
	  		              txtZaplacanje.setText("0.0");
	  		              SwingUtil.setFocusTo(txtDok,true);
	  		              return true;}}
   // Each header value is handed over with its PROMET column and the key list only when focus
   // enters the next field. The returned value replaces both the stored old value and the field
   // text.
   stari_dpo=Procedure.izmjeniDatum(slogPronadjen,txtDpo,stari_dpo,dpo,"PROMET","DPO",paramsUpdate);   
   txtDpo.setText(Util.formatDate(stari_dpo));
	return true;}
  else if(dpor==null){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum isporuke.");
    SwingUtil.setFocusTo(txtDpor,true);
    return false;
  }
   
  if(aControl==txtBrDana){
	  return true;}
  else if(aControl==txtValuta){
	  
    stari_dpor=Procedure.izmjeniDatum(slogPronadjen,txtDpor,stari_dpor,dpor,"PROMET","DPOR",paramsUpdate);
    txtDpor.setText(Util.formatDate(stari_dpor));
    int brojDana=NumberUtil.strToIntDef(txtBrDana.getText().trim(),0);
    // Due date is the delivery date plus the day count: 10.03. plus 15 gives 25.03. Under piramida
    // it counts from the invoice date instead.
    valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDana);  
    txtValuta.setText(Util.formatDate(valuta));  
    return true;
    
  }else if(valuta==null){
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum valute.");
    SwingUtil.setFocusTo(txtValuta,true);
    return false;
  }
  
  if(aControl==txtRacun){
    stara_valuta=Procedure.izmjeniDatum(slogPronadjen,txtValuta,stara_valuta,valuta,"PROMET","VALUTA",paramsUpdate);
    txtValuta.setText(Util.formatDate(stara_valuta)); 
    if(Dodatak.pass() && vrprom.equalsIgnoreCase("IZ") && !slogPronadjen){
         // 0+RACUN makes the text numeric in MySQL, so a highest value of "41" proposes 42. The
         // value 1 is used only when the cursor has no row.
         CursorTableModel rs=DataCollector.vratiKursorZa("SELECT CAST(MAX(0+RACUN+1) AS SIGNED INTEGER) AS MAX_BROJ FROM promet WHERE VRPROM = 'IZ' AND GODINA = "+godina,null);
	     int max_racun=(!rs.isEmpty()?rs.getIntAtCol("MAX_BROJ"):1);
	     txtRacun.setText(max_racun+"");
    }

	return true;
  
  }else if(Dodatak.ferostilmont() && racun.length()!=0) // provjera broja radnog naloga
  {	   
	   // A value such as "123/24" splits into order "123" and year "2024". Without "/", both parts
	   // are the whole value, so "123" looks up year "20123".
	   String brnalog=racun.contains("/")?racun.substring(0,racun.indexOf("/")):racun;
	   String ostatak=racun.contains("/")?racun.substring(racun.indexOf("/")+1,racun.length()):racun;
	   ostatak="20"+ostatak;
	   ArrayList<Object> paramsRadnal=new ArrayList<Object>();
	   paramsRadnal.add((String)brnalog);
	   paramsRadnal.add((String)ostatak);
	   
	   String sql_radnal="SELECT R.BROJ FROM radnal AS R WHERE R.BROJ= ? AND GODINA=?";
	   CursorTableModel radninalog=DataCollector.vratiKursorZa(sql_radnal,paramsRadnal);
	   boolean slogPronadjen1=!radninalog.isEmpty();
	   if(!slogPronadjen1){
       SwingUtil.prikaziNeispravanUnos(this,"Uneseni radni nalog nije otvoren! Unesite ispravan radni nalog!");
       SwingUtil.setFocusTo(txtRacun,true);
       return false;   
	   }	   
		   
  }
  
  if(Dodatak.pass() ){
	  if(vrprom.equalsIgnoreCase("IT") && racun.length()==0){
	    SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta za prebacivanje robe.");
	    SwingUtil.setFocusTo(txtRacun,true);
	    return false; 
	  }else if(racun.equalsIgnoreCase("0")){
		    // Under pass, "0" is refused for every document kind.
		    SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta za prebacivanje robe.");
		    SwingUtil.setFocusTo(txtRacun,true);
		    return false;
	  }
   }
  
  if(aControl==txtDnarudzbe){
	  stari_racun=Procedure.izmjeniString(slogPronadjen,txtRacun,stari_racun,racun,"PROMET","RACUN",paramsUpdate);
	  
	  txtRacun.setText(stari_racun);
	  return true;
  }else if(Dodatak.spektar() && vrprom.equalsIgnoreCase("IZ") && dnarudzbe==null){  
    SwingUtil.prikaziNeispravanUnos(this,"Unesite datum narudžbe.");
    SwingUtil.setFocusTo(txtDnarudzbe,true);
    return false; 
  }
  
  //komitent
  if(aControl==txtSifrak){  
	komtid=0;
	// With robnomat the customer block is skipped: focus is sent to the item fields and false
	// keeps it from landing here.
	if(Opcije.robnomat){	
		SwingUtil.setFocusTo(txtRbr,true);
		SwingUtil.setFocusTo(txtBar,true);
		return false;
	}
	
     if(Dodatak.spektar()){ stari_datnarudzbe=Procedure.izmjeniDatum(slogPronadjen,txtDnarudzbe,stari_datnarudzbe,dnarudzbe,"PROMET","DNARUDZBE",paramsUpdate);
	   txtDnarudzbe.setText(Util.formatDate(stari_datnarudzbe));
     }else
     {stari_racun=Procedure.izmjeniString(slogPronadjen,txtRacun,stari_racun,racun,"PROMET","RACUN",paramsUpdate);
   
     txtRacun.setText(stari_racun);}
      
     return true;
  } else if(!Opcije.robnomat && sifrak==0 && !vrprom.equalsIgnoreCase("GR") && !vrprom.equalsIgnoreCase("TI") && !(Dodatak.pass() && vrprom.equalsIgnoreCase("IT"))){
	   if(sifrak==0){
	       SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru komitenta.");
	       SwingUtil.setFocusTo(txtSifrak,true);
	       return false;
	   }else if(txtSifrakNatpis.getText().length()==0){
	       SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta.");
	       SwingUtil.setFocusTo(txtSifrak,true);
	       return false;
	   }
  }
   // Under ICM, only user 27 may change the customer of an existing document.
   if(Opcija.ukljuceno(Opcija.ICM) && Procedure.sifra_korisnika!=27 && slogPronadjen && stari_komitent!=sifrak){
	  SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljena promjena komitenta zbog definisanih kategorija!");
      SwingUtil.setFocusTo(txtSifrak,true);
      return false;
   }
  
  if(getFocusTraversalPolicy().getComponentAfter(this,txtSifrak)==aControl){
	   komtid=0;
       if(Opcije.komtpred){dodajUslov("SIFRAP",Procedure.sifra_preduzeca);}
       dodajUslov("SIFRA",sifrak);
       CursorTableModel cursorKomitenta=readTab("komt");
       komtid=(!cursorKomitenta.isEmpty()?cursorKomitenta.getIntAtCol("ID"):0);
       limitKupca=(!cursorKomitenta.isEmpty()?cursorKomitenta.getDoubleAtCol("LIMITKUPCA"):0);
       pdvkomt=(!cursorKomitenta.isEmpty() &&  cursorKomitenta.getBoolEunAtCol("PDV"));
       entitet=(!cursorKomitenta.isEmpty()?cursorKomitenta.getStringAtCol("ENTITET"):"");
       komtAkcijuPreskoci=(!cursorKomitenta.isEmpty() &&  cursorKomitenta.getBoolIntAtCol("APR"));
       // The customer's own day count wins when non-zero. Otherwise the value typed in txtBrDana
       // stays.
       brojDanaValuteKomitenta=(!cursorKomitenta.isEmpty() && cursorKomitenta.getIntAtCol("VALUTA")!=0? cursorKomitenta.getIntAtCol("VALUTA"):NumberUtil.strToIntDef(txtBrDana.getText().trim(),0));
       vrstaZabraneKomitenta=(!cursorKomitenta.isEmpty()?cursorKomitenta.getStringAtCol("VRPROM_ZAB"):"");
       komt_kasaskonto=(!cursorKomitenta.isEmpty()?cursorKomitenta.getIntAtCol("PIB"):0);
       komt_rabat=(!cursorKomitenta.isEmpty()?cursorKomitenta.getDoubleAtCol("RABAT1"):0);
       	if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
		   // A missing customer row counts as active.
		   komt_aktivan=(!cursorKomitenta.isEmpty()?cursorKomitenta.getBoolEunAtCol("AKTIVAN_T"):true);
        }
       
       // The check is a substring match, so VRPROM_ZAB "IZ,PK" blocks both IZ and PK.
       if(vrstaZabraneKomitenta.trim().length()>0 && vrstaZabraneKomitenta.contains(vrprom)){
    	   SwingUtil.prikaziNeispravanUnos(this,"Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu "+Nazivi.promjene(false)+".");
  	       SwingUtil.setFocusTo(txtSifrak,true);
 	       return false;
       }
	   if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
		   if(!komt_aktivan){
    	   SwingUtil.prikaziNeispravanUnos(this,"Komitent je neaktivan, nemate dozvolu za fakturisanje. ");
   	       SwingUtil.setFocusTo(txtSifrak,true);
          return false;}
       }
      
	   //upit o promjeni valute pri promjeni komitenta
	   if(opcija_trigma && valuta.after(new Date())){
		   // The day count is converted to milliseconds in long arithmetic. 30 days is
		   // 2,592,000,000 ms, which would overflow an int.
		   boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite "+Nazivi.promjenu(false)+" valute \""+Util.formatDate(new Date(dpor.getTime()+brojDanaValuteKomitenta*24L*3600L*1000L))+" \"  na\""+Util.formatDate(valuta)+" \" za "+Nazivi.cijeli(false)+" dokument ?");
	   		if(!potvrda){
		   	valuta=Util.dateAddDays(dpor,brojDanaValuteKomitenta);                                  
	   		txtBrDana.setText(brojDanaValuteKomitenta+"");
       		txtValuta.setText(Util.formatDate(valuta));
       		return false;}
	   }
	   else{
		   valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDanaValuteKomitenta);
		   txtBrDana.setText(brojDanaValuteKomitenta+"");
	       txtValuta.setText(Util.formatDate(valuta));
	   }
       
       /**
        * provjera duga pri promjeni komitenta
        */
       if(slogPronadjen && stari_komitent!=sifrak){
       		if(Dodatak.hermes()){               
	        ArrayList<Object> params=new ArrayList<Object>();
            params.add(Procedure.sifra_preduzeca);
            
            if(Opcije.viseGodina){params.add(godina);}
            // Under medikofarm the balance is taken for NIVOKOMTID when the customer has a
            // non-zero one, and for the customer itself otherwise.
            if(!opcija_medikofarm){params.add(komtid);
            }else{dodajUslov("ID",komtid);
            CursorTableModel rsNivo=findCol("komt","NIVOKOMTID");
            boolean result=!rsNivo.isEmpty();
            if(result && rsNivo.getIntAtCol("NIVOKOMTID")!=0 ) {params.add(rsNivo.getIntAtCol("NIVOKOMTID"));}else{params.add(komtid);}}
            params.add(dpo);
            // Rows whose VALUTA is 0001-01-01 count by posting date N.DATD. Under hermes, rows
            // with DUGUJE above POTRAZ count only 7 days after their due date.
            String sql="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N  WHERE N.SIFRA = ? "+
                (Opcije.viseGodina?" AND N.GODINA=? ":"")+" AND N.KOMTID= ? "+
                " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"+(Dodatak.hermes()?"IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))":"N.VALUTA)")+") <= ?  "+
                " GROUP BY N.KOMTID";
            
            CursorTableModel rs=DataCollector.vratiKursorZa(sql,params);
            boolean result=!rs.isEmpty();
            double saldokom=result?NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")-rs.getDoubleAtCol("SUM_POT"),2):0;
            
            // A customer change is refused in two cases: the new customer owes money and no
            // approval text is set, or the new customer owes nothing but an approval text is set.
            if((saldokom>0 && odobrioFakturisnje.length()==0) || (saldokom<=0 && odobrioFakturisnje.length()>0)){
	            SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljena "+Nazivi.izmjena(false)+" komitenta! "+(saldokom>0 && upisnaPoruka.length()==0 ?"Prethodni komitent nije imao dug, a novi komitent ima dug u iznosu: "+NumberUtil.formatNumber(saldokom).trim()+"!":"Prethodni komitent je imao odobrenje fakture zbog duga, a novi komitent nema dug!"));
	            txtSifrak.setText(stari_komitent+"");
	            SwingUtil.setFocusTo(txtSifrak,true);
	            return false;
            }
       }
       stari_komitent=Procedure.izmjeniInteger(slogPronadjen,txtSifrak,stari_komitent,sifrak,komtid,"PROMET","KOMTID",paramsUpdate);
       txtSifrak.setText(stari_komitent+"");
       }

      // The vehicle browse is rebound to the current komtid for the same reason.
      if(Dodatak.dragstes()){BrowseListener.razvezi(txtVozilo);
      	  BrowseListener.povezi(txtVozilo,"komt_vozila AS V","V.SIFRA",new String[]{"V.REGBROJ"},new Object[]{"WHERE V.KOMTID=",komtid},application,"registar.komtvozila");
      }
     
      if(Opcija.ukljuceno(Opcija.ICM) && Procedure.sifra_korisnika!=27 && !slogPronadjen && prometid!=0){
      //provjera postojanja sifre
      dodajUslov("SKLAID",sklaid); 
      if(Opcije.viseGodina){ dodajUslov("GODINA",godina);}
      dodajUslov("VRPROM",vrprom);
      dodajUslov("PRSID",prsid);
      dodajUslov("DOK",dok);
      CursorTableModel rs=readTab("promet");
      int tekucaSifraKomitentaID=(!rs.isEmpty()?rs.getIntAtCol("KOMTID"):0);
       if( tekucaSifraKomitentaID!=0 && tekucaSifraKomitentaID!=komtid){
    	   SwingUtil.prikaziNeispravanUnos(this,"Nije dozvoljena promjena komitenta zbog definisanih kategorija.");
	       SwingUtil.setFocusTo(txtSifrak,true);
	       return false;
       }
      }
  }
      
      // A typed customer code with no matching row stops here, even if the lookup was skipped.
      if(sifrak!=0 && komtid==0){
         SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
         SwingUtil.setFocusTo(txtSifrak,true);
         return false;
      }if(sifrak!=0){
    	  if(opcija_trigma && aControl==txtPoslovna &&	  Procedure.ovlascenje!=99){
    		  RegistarKomitentTrigma form=new RegistarKomitentTrigma(application,sifrak);
    		  application.showFrame(form);
    	  }
      	 }else{komt_kasaskonto=0;komt_rabat=0;
      }
      
	 // The balances are recomputed only when the customer code differs from the one last used
	 // here. Moving back and forth over the customer field therefore does not query again.
	 if(stari_komitentSaldo!=sifrak){ stari_komitentSaldo=sifrak; 	
	 // Both balance queries reuse this list, so both must keep the placeholder order N.SIFRA,
	 // N.GODINA (only with Opcije.viseGodina), N.KOMTID, date. The first compares due dates with
	 // dpo. The second compares posting dates N.DATD with dpo.
	 ArrayList<Object> params=new ArrayList<Object>();
     params.add(Procedure.sifra_preduzeca);        
     if(Opcije.viseGodina){params.add(godina);}
     if(!opcija_medikofarm){params.add(komtid);
     }else{dodajUslov("ID",komtid);
     CursorTableModel rsNivo=findCol("komt","NIVOKOMTID");
     boolean result=!rsNivo.isEmpty();
     if(result && rsNivo.getIntAtCol("NIVOKOMTID")!=0 ) {params.add(rsNivo.getIntAtCol("NIVOKOMTID"));}else{params.add(komtid);}}
     params.add(dpo);
     String sql="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "+
     (!Dodatak.hermes() && !Dodatak.trimix()?"":" LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID")+
     " WHERE N.SIFRA = ?  "+(Opcije.viseGodina?" AND N.GODINA=? ":"")+" AND N.KOMTID= ? "+
     " AND DATE(IF(N.VALUTA='0001-01-01',N.DATD,"+(Dodatak.hermes()?"IF(DUGUJE-POTRAZ > 0, ADDDATE(N.VALUTA,7), N.VALUTA))":"N.VALUTA)")+") <= ?  "+
     (Dodatak.hermes()?" AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) ":"")+(Dodatak.trimix()?" AND (K.KONTO=2010) ":"")+" GROUP BY N.KOMTID";
     
     CursorTableModel rs=DataCollector.vratiKursorZa(sql,params);
     boolean result=!rs.isEmpty();
     double saldokom=result?NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")-rs.getDoubleAtCol("SUM_POT"),2):0;
     txtSifrakSaldo.setText(result?saldokom+"":"");
     // Red marks a positive balance and blue a zero or negative one. The default background means
     // no ledger rows were found.
     txtSifrakSaldo.setBackground(result?(saldokom>0?Color.red:Color.BLUE):pozadina);
     
     sql="SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT  FROM nal AS N "+
     (!Dodatak.hermes() && !Dodatak.trimix()?"":" LEFT OUTER JOIN kont AS K ON K.ID=N.KONTID")+
     " WHERE N.SIFRA = ? "+(Opcije.viseGodina?" AND N.GODINA=? ":"")+"  AND N.KOMTID= ? "+(Dodatak.hermes()?" AND (LEFT(K.KONTO,2) IN (20,43) OR K.KONTO=2280 OR K.KONTO=1522031) ":"")+(Dodatak.trimix()?" AND (K.KONTO=2010) ":"")+" AND (N.DATD <= ? ) "+" GROUP BY N.KOMTID";
     
     rs=DataCollector.vratiKursorZa(sql,params);
     result=!rs.isEmpty();
     double saldokomUk=result?NumberUtil.round(rs.getDoubleAtCol("SUM_DUG")-rs.getDoubleAtCol("SUM_POT"),2):0;
     txtSifrakSaldoUkupno.setText(result?saldokomUk+"":"");
     txtSifrakSaldoUkupno.setBackground(result?(saldokomUk>0?Color.red:Color.BLUE):pozadina);
     
     // Sales to a customer with overdue debt need an extra step only when the option is on with a
     // value above zero. Hermes asks for a text, which is kept in txtOdobrioFakturisanje and, for
     // an existing document, written to JCIBROJ. Other setups require a code matching SIFRA of the
     // korisnik row whose JAVNA equals the option value.
     if(saldokom>0 && Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE)>0 ){
	   String izabranaSifra="";
	   if(Dodatak.hermes()){
		   IzborTekstaDialog izborTeksta=new IzborTekstaDialog(application.getMainFrame(),Nazivi.Dospjelo(false)+" saldo izabranog komitenta iznosi: "+txtSifrakSaldo.getText()+"!");
		     if(!izborTeksta.execute()){txtOdobrioFakturisanje.setText("");SwingUtil.setFocusTo(txtSifrak,true);return false;}
	     	 
	     	 upisnaPoruka=izborTeksta.izabranaPoruka();
	     	 txtOdobrioFakturisanje.setText(upisnaPoruka);
	     	 
	     	 if(slogPronadjen)IzmjenaPoljaZaDokument.izmjeniPolje(upisnaPoruka,"PROMET","JCIBROJ"," where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",paramsUpdate);
	     	 
   }	       else{
   				IzborSifreDialog izborSifreDialog=new IzborSifreDialog(application.getMainFrame(),Nazivi.Dospjelo(false)+" saldo izabranog komitenta iznosi: "+txtSifrakSaldo.getText()+"!");
   				if(!izborSifreDialog.execute()){SwingUtil.setFocusTo(txtSifrak,true);return false;}
   				izabranaSifra=izborSifreDialog.izabranaSifra();	      
   				dodajUslov("JAVNA",Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
   				CursorTableModel ctm=findCol("korisnik","SIFRA");
   				if(ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))){SwingUtil.setFocusTo(txtSifrak,true);return false;}	    
       		}
       }
      }
      //poslovna jedinica
      if(aControl==txtPoslovna){poslovnaid=0;
     // The unit browse is rebound each time so it lists only units of the current komtid.
     BrowseListener.razvezi(txtPoslovna);
     BrowseListener.povezi(txtPoslovna,"POSLOVNA AS P","P.SIFRA",new String[]{"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ","WHERE KOMTID=",komtid},application,"registar.poslovne");     
     return true;
      }else if(getFocusTraversalPolicy().getComponentAfter(this,txtPoslovna)==aControl){
     poslovnaid=0;
     if(poslovna!=0)
     {dodajUslov("KOMTID",komtid);
      dodajUslov("SIFRA",poslovna);
      CursorTableModel rs=readTab("poslovna");
      txtPoslovnaNatpis.setText(!rs.isEmpty()?rs.getStringAtCol("NAZIV"):"");
      poslovnaid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
      if(Dodatak.piramida()){poslovna_formati=(!rs.isEmpty()?rs.getIntAtCol("FORMATI"):0);}
      int valuta_poslovna=(!rs.isEmpty()?rs.getIntAtCol("VALUTA"):0);
     
      // A business-unit due-day value overrides the customer's one. Either way the due date is
      // recomputed from the current days.
      if(valuta_poslovna!=0){ 
      	  brojDanaValuteKomitenta=valuta_poslovna;
	      txtBrDana.setText(brojDanaValuteKomitenta+"");
	      valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDanaValuteKomitenta);
	      txtValuta.setText(Util.formatDate(valuta));  
      }else{
    	  valuta=Util.dateAddDays(Dodatak.piramida()?dpo:dpor,brojDanaValuteKomitenta);
    	  txtValuta.setText(Util.formatDate(valuta)); 
      }
      
      if(txtPoslovnaNatpis.getText().length()==0){
          SwingUtil.prikaziNeispravanUnos(this,"Neispravna šifra poslovne jed..");
          SwingUtil.setFocusTo(txtPoslovna,true);
          return false;
      }
     }
     }
     // The same applies to a unit code that was never resolved to an id.
     if(poslovna!=0 && poslovnaid==0){
         SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru poslovne jedinice i nastavite dalje sa tipkom 'Enter'.");
         SwingUtil.setFocusTo(txtPoslovna,true);
         return false;
      }
     if(Dodatak.vodovod_bijeljina()  && poslovna==0){
         SwingUtil.prikaziNeispravanUnos(this,"Morate unijeti poslovnu jedinicu.");
         SwingUtil.setFocusTo(txtPoslovna,true);
         return false;
      }
      stara_poslovna=Procedure.izmjeniInteger(slogPronadjen,txtPoslovna,stara_poslovna,poslovna,poslovnaid,"PROMET","POSLOVNAID",paramsUpdate);
      txtPoslovna.setText(stara_poslovna+"");
      if(opcija_multilevel){
    	  if(aControl==txtSaradnik){return true;}
    	  else if(saradnik!=0 && txtSaradnikNatpis.getText().length()==0){
    		 SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru saradnika!");
    	     SwingUtil.setFocusTo(txtSaradnik,true);
    	     return false;
    	  }
      }
      
      if(aControl==txtVozilo){
    	  if(opcija_multilevel){
    	  dodajUslov("SIFRA",saradnik);
    	  CursorTableModel rs=readTab("saradnici");
    	  saradnikid=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
    	  stari_saradnik=Procedure.izmjeniInteger(slogPronadjen,txtSaradnik,stari_saradnik,saradnik,saradnikid,"PROMET","SARADNIKID",paramsUpdate);
    	  txtSaradnik.setText(stari_saradnik+"");
    	  }
    	  // Rebate amount entry is kept out of the focus chain until the item line reaches it.
    	  if(txtIznosrab.isFocusable()){txtIznosrab.setFocusable(false);return true;}else{
            return true;}
      } else if(vozilo!=0 && txtVoziloNatpis.getText().length()==0 && !Dodatak.pass()){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru vozila.");
          SwingUtil.setFocusTo(txtVozilo,true);
          return false;
      }
      if(aControl==txtAvans){txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
    	  staro_vozilo=Procedure.izmjeniInteger(slogPronadjen,txtVozilo,staro_vozilo,vozilo,0,"PROMET","VOZILO",paramsUpdate);
    	  txtVozilo.setText(staro_vozilo+"");
          return true;
      }else if(aControl==txtNarudzba){return true;
      
      }else if(aControl==txtPdvDN){
	      
    	  // Under pass, IT documents are forced to no VAT and quick entry.
    	  if( Dodatak.pass() && vrprom.equalsIgnoreCase("IT")){ 
    		  txtPdvDN.setText("N");
		      checkBrziUnos.setSelected(true);
	      }
    	  txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
    		  stari_avans=Procedure.izmjeniDouble(slogPronadjen,txtAvans,stari_avans,avans,"PROMET","AVANS",paramsUpdate);
    		  txtAvans.setText(stari_avans+"");
          return true;
   }else if(!("D".equalsIgnoreCase(txtPdvDN.getText()) || "N".equalsIgnoreCase(txtPdvDN.getText()))){
          SwingUtil.prikaziNeispravanUnos(this,"Oznaka za PDV je neophodna.");
          SwingUtil.setFocusTo(txtPdvDN,true);
          return false;
      }
      // For jovanovic VAT cannot be turned off; the field is reset to "D".
      if(!pdvDN && Dodatak.jovanovic()){
    	  SwingUtil.prikaziNeispravanUnos(this,"Ne možete isključiti obračun PDV-a.");
    	  txtPdvDN.setText("D");
          SwingUtil.setFocusTo(txtPdvDN,true);
          return false;
      }
      
      if(aControl==txtPdv_dod){
    	  // In version S, a new document takes its POPDV position from obr_popdv_veza by IZLAZ,
    	  // kind and customer entity. For hermes, GRATIS documents use "3.7".
    	  if(Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen){
    		  dodajUslov("OBRAZAC","IZLAZ");
    		  dodajUslov("VRPROM",vrprom);
    		  dodajUslov("ENTITET",entitet);
    	      CursorTableModel rs=readTab("obr_popdv_veza");
    	      pdv_dod=(!rs.isEmpty()?rs.getStringAtCol("PDV_DOD"):"");
    	      txtPdv_dod.setText(pdv_dod+"");
    	      if(Dodatak.hermes() && racun.equalsIgnoreCase("GRATIS")){txtPdv_dod.setText("3.7");}
    	  }
    	  txtPdvDN.setFocusable(!checkBrziUnos.isSelected());
          
          return true;
      }else{
    	  stari_pdv_dod=Procedure.izmjeniString(slogPronadjen,txtPdv_dod,stari_pdv_dod,pdv_dod,"PROMET","PDV_DOD",paramsUpdate);
    	  txtPdv_dod.setText(stari_pdv_dod);
    	  if(Opcije.verzija.equalsIgnoreCase("S")){
    	  if(vrprom.equalsIgnoreCase("IZ") && pdv_dod.length()==0 && Dodatak.hermes()){
              SwingUtil.prikaziNeispravanUnos(this,"Unesite POPDV poziciju.");
              SwingUtil.setFocusTo(txtPdv_dod,true);
              return false;
    	  }else if(pdv_dod.length()!=0 && txtPdv_dodNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu POPDV poziciju.");
            SwingUtil.setFocusTo(txtPdv_dod,true);
            return false;
          }}
      }
      
      if(aControl==txtValutaNaziv){return true;}
      else if(valutaNaziv.length()!=0 && odnos==0){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan naziv valute!");
          SwingUtil.setFocusTo(txtValutaNaziv,true);
      } if(Dodatak.piramida()){ 	  
    	  if(entitet.equalsIgnoreCase("INO")&&valutaNaziv.trim().length()==0){
    		  SwingUtil.prikaziNeispravanUnos(this,"Unesite valutu za INO komitenta!");
              SwingUtil.setFocusTo(txtValutaNaziv,true);
              return false;
          
          }if(aControl==txtPutnik){return true;}
    	  if(aControl==txtIspravka){
               return true;
              } 
          else if(getFocusTraversalPolicy().getComponentAfter(this,txtIspravka)==aControl){
        	  stara_ispravka=Procedure.izmjeniInteger(slogPronadjen,txtIspravka,stara_ispravka,ispravka,0,"PROMET","ISPRAVKA",paramsUpdate);
        	  txtIspravka.setText(stara_ispravka+"");
          }       
      }
      if(Opcija.ukljuceno(Opcija.ICM)){
    	  if(aControl==txtKompenzacija){
         	 txtKompenzacija.selectAll();
                return true;
               }
         else if(!kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N")){
        	  SwingUtil.prikaziNeispravanUnos(this,"Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
              SwingUtil.setFocusTo(txtKompenzacija,true);
         }
         // A confirmed change is written at once, and stara_kompenzacija is updated so the same
         // question is not asked again.
         if(slogPronadjen && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))){
	       boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite "+Nazivi.promjenu(false)+" vrste \"" +stara_kompenzacija+" \""+"  na \"" +kompenzacija+" \" za "+Nazivi.cijeli(false)+" dokument ?");
	                 if(!potvrda){
	                	 txtKompenzacija.setText(stara_kompenzacija+"");
	                	 txtKompenzacija.requestFocus();
	                	 return false;}
		      IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija,"PROMET","KOMPENZACIJA"," where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ",paramsUpdate);
		      stara_kompenzacija=kompenzacija;
	   }      
        }
      
      //svojstvo kupca: punionica, distributer ili krajnji potrosac
      if(Dodatak.milojevic()){
    	  if(aControl==txtSvojstvoKupca){
         	 txtSvojstvoKupca.selectAll();
                return true;
               }
         
         if(!svojstvo_kupca.equalsIgnoreCase("P") && !svojstvo_kupca.equalsIgnoreCase("D") && !svojstvo_kupca.equalsIgnoreCase("K")){
        	  SwingUtil.prikaziNeispravanUnos(this,"Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
              SwingUtil.setFocusTo(txtSvojstvoKupca,true);
         }
        
	    staro_svojstvo_kupca=Procedure.izmjeniString(slogPronadjen,txtSvojstvoKupca,staro_svojstvo_kupca,svojstvo_kupca,"PROMET","SVOJSTVO_KUPCA",paramsUpdate);
	    txtSvojstvoKupca.setText(staro_svojstvo_kupca);   
	   }
      
      if(opcija_trigma || opcija_putnik){
    	  if(aControl==txtPutnik){
    		  // New documents prefill the salesman from the customer's PUTNIK when it is non-zero.
    		  if(!slogPronadjen){
	    		  dodajUslov("SIFRA",sifrak);
	    		  CursorTableModel komitent=readTab("komt");
	    		  int sifraPutnika= (!komitent.isEmpty()? komitent.getIntAtCol("PUTNIK"):0);
	    		  if(sifraPutnika!=0){txtPutnik.setText(sifraPutnika+"");
	    		  txtPutnik.selectAll();}
    		  }
    		  return true;
         }else if(opcija_trigma || opcija_medikofarm){if(!Validiraj.ispravnaObaveznaSifra(this,txtPutnik,"putnik",txtPutnikNatpis)){return false;}}else
        	 if(!Validiraj.ispravnaNeobaveznaSifra(this,txtPutnik,"putnik",txtPutnikNatpis)){return false;}
         if(opcija_trigma){
         if(aControl==txtPutnik1){
        	  if(!slogPronadjen){
	    		  dodajUslov("SIFRA",sifrak);
	    		  CursorTableModel komitent=readTab("komt");
	    		  int sifraPutnika= (!komitent.isEmpty()? komitent.getIntAtCol("PUTNIK1"):0);
	    		  if(sifraPutnika!=0){
	    			  txtPutnik1.setText(sifraPutnika+"");
	    			  txtPutnik1.selectAll();}
    		  }  
              return true;
           }else if(!Validiraj.ispravnaNeobaveznaSifra(this,txtPutnik1,"putnik 1",txtPutnik1Natpis)){return false;}
        
         }
         if(Dodatak.partner() && putnik==0){
        	 SwingUtil.prikaziNeispravanUnos(this,"Unesite trgovačkog putnika!");
        	 SwingUtil.setFocusTo(txtPutnik,true);
        	  return false;
         }
      } 

   /*
    * redni broj
    */
   if(aControl==txtRbr){      
	   potvrda.odreaguj=true;
       
       if(opcija_trigma || opcija_putnik){
       stari_putnik=Procedure.izmjeniInteger(slogPronadjen,txtPutnik,stari_putnik,putnik,0,"PROMET","PUTNIK",paramsUpdate);
   txtPutnik.setText(stari_putnik+"");
   
   stari_putnik1=Procedure.izmjeniInteger(slogPronadjen,txtPutnik1,stari_putnik1,putnik1,0,"PROMET","PUTNIK1",paramsUpdate);
   txtPutnik1.setText(stari_putnik1+"");}
      
     if(txtPsOpis.isFocusable()){SwingUtil.setFocusTo(txtKol,true);}
     txtIznosrab.setFocusable(false);
     ArrayList<Object> paramsRbr=new ArrayList<Object>();
     paramsRbr.add(prometid);
     // The line number offered is the first free RBR for this document.
     PrviSlobodanBrojListener.pronadji(txtRbr,"PROMETS","RBR"," where PROMETID=?  ",paramsRbr);
     
     return true;
   }else if(rbr==0){
     SwingUtil.prikaziNeispravanUnos(this,"Unesite redni broj.");
     SwingUtil.setFocusTo(txtRbr,true);
     return false;}
   
   if(aControl==txtBar){ txtMalcen.setBackground(Color.WHITE);
    nomenid=0;
    KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?-1:godina,potvrda);
   if(opcServisVozila){
    KeyListeners.poveziBrowseServis(txtBar,application,sklaid,godina,potvrda);
   }
   return true;
   }else if(txtBar.getText().length()!=0 && !((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && txtBar.getText().length()==0 && txtSerija.getText().length()==0))
   {
     if(   bar.startsWith("R") & !opcija_trigma && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)){
    	radniNalog();
        SwingUtil.setFocusTo(txtBar,true);
        return true;}
   
     // Column 0 of mdlSpisak holds the line number as an Integer. A new item may not reuse an
     // existing one.
     for(int i=0;i<mdlSpisak.getRowCount();i++)
     {if(rbr==(Integer)mdlSpisak.getValueAt(i,0))//stavka vec postoji
     {SwingUtil.prikaziNeispravanUnos(this,"Ne možete "+Nazivi.mijenjati(false)+" slog  \""+rbr+" \"  koji već postoji u dokumentu !");
      SwingUtil.setFocusTo(txtRbr,true);
      return false;
     }}
       
       if(opcServisVozila && bar.startsWith("S")){
    	radniNalogServis();
        SwingUtil.setFocusTo(txtBar,true);
        return true;}
       if(opcija_trigma){
    	   if(aControl==txtSerija){return true;}
    	   if(komision){
    		   ArrayList<Object> paramsZaliheKomision=new ArrayList<Object>();
    	       paramsZaliheKomision.add(sklaid);
    	       paramsZaliheKomision.add(nomenid);
    	       if(Opcije.viseGodina){paramsZaliheKomision.add(godina);}
    	       // Commission stock is the signed sum of UL quantities per receipt (DPO, RACUN): 'U'
    	       // adds KOL*KOEF and other sides subtract it. The first receipt with a non-zero
    	       // balance is used. For PK, zero balances are kept too. Parameter order: SKLAID,
    	       // NOMENID, GODINA.
    	       String sql_zaliheKomision="SELECT (T.LAGER ) AS LAGER,T.RACUN FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,P.RACUN  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')   AND  PS.NOMENID = ? AND P.VRPROM='UL' "+
          (Opcije.viseGodina?" AND P.GODINA=? ":"")+
          " GROUP BY P.DPO,P.RACUN,PS.NOMENID "+
          ") AS T"+
          (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0 limit 1":"");
    	       CursorTableModel pom_zalihe_komision=DataCollector.vratiKursorZa(sql_zaliheKomision,paramsZaliheKomision);
           zalihe=NumberUtil.round(!pom_zalihe_komision.isEmpty()?pom_zalihe_komision.getDoubleAtCol("LAGER"):0,3);
           //provjera da li artikal ima prijemnicu
           if(pom_zalihe_komision.isEmpty()){
         	  SwingUtil.prikaziNeispravanUnos(this,"Artikal nema prijemnice!");
               txtBar.setText("");
               SwingUtil.setFocusTo(txtBar,true);
               return false;
           }
           // Once txtRacun holds a receipt number, every item must come from that receipt. The
           // first item sets it.
           String dokUlaza=pom_zalihe_komision.getStringAtCol("RACUN");
           if(txtRacun.getText().length()!=0 && !racun.equalsIgnoreCase(dokUlaza+"")){
                SwingUtil.prikaziNeispravanUnos(this,Nazivi.Unijeli(false)+" ste pogrešan artikal,ovaj artikal se nalazi na prijemnici br:  "+dokUlaza+" !");
                txtBar.setText("");
                SwingUtil.setFocusTo(txtBar,true);
                return true;
           }
          txtZalihe.setText(zalihe+"");
    	   txtRacun.setText(dokUlaza+"");}}else
      if(aControl==txtSerija){     
    	  if(Opcija.ukljuceno(Opcija.ICM)){
    	    	SystemOut.println("kategrijaKupca "+kategrijaKupca);
    	      if(kategrijaKupca!=0){ 	
    	    	  dodajUslov("ID",nomenid);
    	          CursorTableModel rs=readTab("nomen");
                 int sifraOpisa=(!rs.isEmpty()?rs.getIntAtCol("OPISN"):0);
    	    	  SystemOut.println("sifraOpisa "+sifraOpisa);
    	    	  if(sifraOpisa!=0){
    	    	    	  medicinskaSredstva(sifraOpisa);
    	    	      }
              }
          } 

          // Medikofarm version C searches all warehouses (-1) by article code sifran instead of
          // nomenid.
          KeyListeners.poveziBrowseSerija(txtSerija,application,opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?-1:sklaid,godina,opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?sifran:nomenid,potvrda);
    	  return true;
      }
    	if(aControl==txtRokTrajanja){
    	 // Code "0" with a series typed runs the series reader as if it had been read by tab.
    	 if(serija.length()!=0 && bar.equals("0")){
    	 CitanjaPoTab2Listener.odreagujZa(txtSerija);}return true;}
    
       // Text in the code field without a resolved article code is refused. For city it is also
       // logged in greske_artikala.
       if(txtBar.getText().length()>0 && sifran==0){
    			  if(Dodatak.city()){
	                          dodajUpis("SIFKOR",Procedure.sifra_korisnika);
	                          dodajUpis("NOMENID",nomenid);
	                          dodajUpis("BARKOD",bar);
	                          dodajUpis("PROMETID",prometid);
	                          dodajUpis("NEISPRAVAN_UNOS","D");
	                          dodajUpis("VRPROM",vrprom+" IZLAZ");
	                          insertTab("greske_artikala", false);
	                         }
    			  SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla.");
    	          SwingUtil.setFocusTo(txtBar,true);
    	          return false;}
       // A tax tariff is required. With series or butik, when focus enters the series field this
       // is checked only if the code field has text.
       if(((!Opcije.serija && !Opcija.ukljuceno(Opcija.BUTIK)) && sifpor.length()==0) || (((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && (aControl==txtSerija?txtBar.getText().length()!=0 && sifpor.length()==0:sifpor.length()==0)))){
			  SwingUtil.prikaziNeispravanUnos(this,"Nemate poresku tarifu za ovaj artikal!");
       SwingUtil.setFocusTo(txtBar,true);
       return false;
       }
       //postojeca stavka sa serijom se ne mijenja
       if(((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && stavkaPronadjena))
         {
	        // With series or butik, an item found on the document cannot be changed, only added
	        // anew.
	        SwingUtil.prikaziNeispravanUnos(this,"Ne možete "+Nazivi.mijenjati(false)+" postojeći slog!");
	        SwingUtil.setFocusTo(txtRbr,true);
	        return false;
         }
       if(opcija_lala_i_laco){    
    	   if(aControl==txtAmbalaza)
           {dodajUslov("ID",nomenid);
            CursorTableModel rs=findCol("nomen","AMBALAZA");
            
            int nomen_ambalaza=(!rs.isEmpty()?rs.getIntAtCol("AMBALAZA"):0);
            // Packaging applies only when the article has AMBALAZA, a customer is set and the kind
            // is IZ.
            ambalaza=nomen_ambalaza!=0 && komtid!=0 && vrprom.equalsIgnoreCase("IZ");
            dodajUslov("SKLAID",sklaid);
            dodajUslov("NOMENID",nomenid);
          rs=findCol("cenovnik","LOKACIJA");
          lokacijaArtikla=(!rs.isEmpty()?rs.getStringAtCol("LOKACIJA"):"");
          txtLokacijaArtikla.setText(lokacijaArtikla);
          txtStara_Nabavna_Cena.setText(Procedure.pom_nabavna_cena+"");
          txtAmbalaza.setText(ambalaza?"D":"N");
          txtAmbalaza.selectAll();
          String provjera_artikla_za_cijenu="SELECT MALCEN, RABVEL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID WHERE S.SIFRA = ? AND VRPROM = ? AND VRPROM <> 'PK' AND P.KOMTID = ? AND PS.NOMENID = ? ORDER BY DPO DESC, DOK DESC";
          //posljednja prodajna cijena i rabat artikla za komitenta
          ArrayList<Object> params=new ArrayList<Object>();
          params.add(sifras);
          // Warehouse 51 compares with GR history and all others with IZ. Row 0 is the latest by
          // DPO and DOK.
          params.add(sifras==51?"GR":"IZ");
          params.add(komtid);
          params.add(nomenid);
          CursorTableModel rs_provjere=DataCollector.vratiKursorZa(provjera_artikla_za_cijenu,params);
          stara_prodajna_cena=(!rs_provjere.isEmpty()?rs_provjere.getDoubleAtCol(0,0):0);
          stari_procenat_rabata=(!rs_provjere.isEmpty()?rs_provjere.getDoubleAtCol(0,1):0);
          txtStara_Prodajna_Cena.setText(NumberUtil.round(stara_prodajna_cena, 2)+"");
          txtStari_Procenat_Rabata.setText(NumberUtil.round(stari_procenat_rabata, 2)+"");

           return true;
           }
                else if(!ambalaza){
                  txtAmbalaza.setText("N");
                  txtAmbalaza.selectAll();
                  ambalaza=false;
            }
       }
       
       if((Dodatak.hermes() || Dodatak.piramida()) && aControl==txtPakovanje){
    	   return true;
       }
       if(aControl==txtPsOpis){return true;}
       else if((opcija_velicina) && velicine.unosIspravanDo(aControl)){
                                         return true;}
       else if((Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) && serija!=stara_serija && !nomenProizvod.equalsIgnoreCase("U")){
         //zalihe po seriji
    	   ArrayList<Object> paramsZalihe=new ArrayList<Object>();
            // The list feeds the reservation subquery first, then the stock query, each as SKLAID,
            // GODINA, article, SERIJA, ROK_TRAJANJA. SKLAID is left out for medikofarm C, and
            // ROK_TRAJANJA for butik. A missing expiry is sent as 01.01.0001.
            if(!opcija_medikofarm || !Opcije.verzija.equalsIgnoreCase("C")){paramsZalihe.add(sklaid);}
            if(Opcije.viseGodina){paramsZalihe.add(godina);}
            paramsZalihe.add((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?sifran:nomenid));
            paramsZalihe.add(serija);
           if(!Opcija.ukljuceno(Opcija.BUTIK)){paramsZalihe.add((rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja));}
           if(!opcija_medikofarm || !Opcije.verzija.equalsIgnoreCase("C")){paramsZalihe.add(sklaid);}
           if(Opcije.viseGodina){paramsZalihe.add(godina);}
           paramsZalihe.add((opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?sifran:nomenid));
           paramsZalihe.add(serija);
          if(!Opcija.ukljuceno(Opcija.BUTIK)){paramsZalihe.add((rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja));}
          // For medikofarm C, tables are read from the database named without "_cg", so "x_cg"
          // reads "x.".
          String bazaSerija=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?Procedure.baza.replaceAll("_cg","")+".":"");
         
          String sql_zalihe=(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("C")?
         "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  COALESCE((SELECT SUM(PS2.KOL)  FROM "+
           bazaSerija+"predrac AS P2 "+
           " LEFT OUTER JOIN "+bazaSerija+"predracs AS PS2 ON P2.ID = PS2.PREDRACID "+
           " LEFT OUTER JOIN "+bazaSerija+"skla AS S2 ON P2.SKLAID=S2.ID"+
           " LEFT OUTER JOIN "+bazaSerija+"nomen AS N2 ON PS2.NOMENID=N2.ID   "+
           " WHERE  S2.SIFRAP = 1 AND S2.SIFRA=1 "+
           " AND N2.SIFRAP = 1 AND N2.SIFRA = ? "+
           " AND P2.VRPROM = 'RZ' "+
           " AND PS2.SERIJA = ? "+
           " AND PS2.ROK_TRAJANJA = ? "+
           " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA "+
           " FROM "+bazaSerija+"promet AS P  "+
           " LEFT OUTER JOIN "+bazaSerija+"promets AS PS ON P.ID=PS.PROMETID "+
           " LEFT OUTER JOIN "+bazaSerija+"nomen AS N ON PS.NOMENID=N.ID   "+
           " LEFT OUTER JOIN "+bazaSerija+"skla AS S ON P.SKLAID=S.ID"+
           " LEFT OUTER JOIN "+bazaSerija+"vrsta AS V ON P.VRPROM=V.VRSTA  "+
           " WHERE  S.SIFRAP = 1 AND S.SIFRA = 1  AND (V.STRANA = 'U' OR V.STRANA = 'I')  "+
           " AND N.SIFRAP = 1 AND N.SIFRA = ? "+
           " AND  PS.SERIJA = ? "+
           " AND  PS.ROK_TRAJANJA = ? "+
           " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "+
           ") AS T"+
           (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0":"")
           :
           "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,  COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2  LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID  WHERE P2.SKLAID = ? "+
          (Opcije.viseGodina?" AND P2.GODINA = ? ":"")+
          " AND PS2.NOMENID = ? "+
          " AND P2.VRPROM = 'RZ' "+
          " AND PS2.SERIJA = ? "+
          (!Opcija.ukljuceno(Opcija.BUTIK)?" AND PS2.ROK_TRAJANJA = ? ":"")+
          (Opcija.ukljuceno(Opcija.BUTIK)? " GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA ":
        	   " GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ") +
          " FROM promet AS P  "+
          " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "+
          " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "+
          " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "+
          " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "+
          (Opcije.viseGodina?" AND P.GODINA = ? ":"")+
          " AND  PS.NOMENID = ? "+
          " AND  PS.SERIJA = ? "+
          (!Opcija.ukljuceno(Opcija.BUTIK)?" AND  PS.ROK_TRAJANJA = ? ":"")+
          (Opcija.ukljuceno(Opcija.BUTIK)? " GROUP BY PS.SERIJA,PS.NOMENID " :
        	      " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ")+
          ") AS T"+
          (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0":""));
          
          CursorTableModel pom_zalihe=DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);
         
           // LAGER is stock minus open RZ reservations: 20 in stock with 5 reserved gives 15. For
           // PK, zero stock is still returned.
           zalihe=NumberUtil.round(!pom_zalihe.isEmpty()?pom_zalihe.getDoubleAtCol("LAGER"):0,3);
           txtZalihe.setText(zalihe+"");
          stara_serija=serija;   
         
          //serija i rok trajanja moraju postojati u prometu
            dodajUslov("SERIJA",serija);
         if(!Opcija.ukljuceno(Opcija.BUTIK)){ dodajUslov("ROK_TRAJANJA",rok_trajanja==null?Util.strToDate("01.01.0001"):rok_trajanja);}
          dodajUslov("NOMENID",nomenid);
          
          // Outside PK, a series and expiry that never occur in promets for this article are
          // refused.
          CursorTableModel rs_provjera = findCol(bazaSerija+"promets", "PROMETID");
          if(!vrprom.equalsIgnoreCase("PK") && rs_provjera.isEmpty()){
        	 this.serijaProvjera = false;
        	 SwingUtil.prikaziNeispravanUnos(this,"Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
             SwingUtil.setFocusTo(txtSerija,true);
             return false;
          }
          }
       
       if(Dodatak.pass())
	   { if(aControl==txtVarijante)
	   {
                              //lista varijanti izabranog artikla
                              BrowseListener.razvezi(txtVarijante);
                              BrowseListener.povezi(txtVarijante,"varijante AS V","V.SIFRA",new String[]{"V.KATBROJ","A.NAZIV AS AMBALAZA","V.KOMPAK"},new Object[]{"LEFT OUTER JOIN ambalaza AS A ON A.SIFRA = V.AMBALAZA WHERE NOMENID=",nomenid},application,null);return true;}
                      
                      else if(getFocusTraversalPolicy().getComponentAfter(this,txtVarijante)==aControl)
                              {if(varijante!=0){
                                   dodajUslov("NOMENID",nomenid);
                                   dodajUslov("SIFRA",varijante);
                                   CursorTableModel rs=readTab("varijante");
                                   idVarijante=(!rs.isEmpty()?rs.getIntAtCol("ID"):0);
                                   String katbrojVarijante=(!rs.isEmpty()?rs.getStringAtCol("KATBROJ"):"");
                                   if(katbrojVarijante.equals("")){
                                      txtVarijanteBarkod.setText("");
                                      SwingUtil.prikaziNeispravanUnos(this,"Uneste ispravnu šifru varijante");
                                      SwingUtil.setFocusTo(txtVarijante,true);
                                      return false;
                                   }
                                   txtVarijanteBarkod.setText(katbrojVarijante+"");
                               }else{idVarijante=0;txtVarijanteBarkod.setText("");}
                           }
                          }
           // Entering the EUR price clears malcen. If it stays zero, the EUR price is copied into
           // it, and leaving the EUR field with no EUR price is refused.
           if(aControl==txtEurcen){txtMalcen.setText("0");return true;}
           else if(eur_cena!=0 && malcen==0){
        	   txtMalcen.setText(eur_cena+"");
           }
          if(getFocusTraversalPolicy().getComponentAfter(this,txtEurcen)==aControl && eur_cena==0){
         	  SwingUtil.prikaziNeispravanUnos(this,"Cijena EUR je obavezna!");
               SwingUtil.setFocusTo(txtBar,true);
               return false;
           }
       if(aControl==txtKol){    
       if(Dodatak.city() && checkBrziUnos.isSelected()){kol=1;txtKol.setText(kol+"");txtKol.selectAll();}
       if(opcija_trigma && komision){
    	   ArrayList<Object> paramsZaliheKomision=new ArrayList<Object>();
    	   paramsZaliheKomision.add(sklaid);
           if(Opcije.viseGodina){paramsZaliheKomision.add(godina);}
           paramsZaliheKomision.add(nomenid);
    	   String sql_zaliheK="SELECT (T.LAGER ) AS LAGER from(SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID    LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? "+
    	          		  	(Opcije.viseGodina?" AND GODINA=? ":"")+" AND (V.STRANA = 'U' OR V.STRANA = 'I')  " +
    	          		  	" AND  PS.NOMENID = ? AND P.VRPROM='UL'" +
    	          		  	"  GROUP BY P.DPO,P.RACUN,PS.NOMENID"+") AS T" +
    	          		    (!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0 limit 1 ":"");
    	       CursorTableModel pom_zaliheKomision=DataCollector.vratiKursorZa(sql_zaliheK,paramsZaliheKomision);
           zalihe=NumberUtil.round(!pom_zaliheKomision.isEmpty()?pom_zaliheKomision.getDoubleAtCol("LAGER"):0,3);
           txtZalihe.setText(zalihe+"");
           }
       // The fund price is the lijekovi CENA found through the article's FAB_BROJ. fondCena is
       // true only when FAB_BROJ is non-zero.
       if(checkFondCena.isSelected()){
    	   dodajUslov("ID",Procedure.nadjiNomenId(bar));
    	   CursorTableModel rs=readTab("nomen");
    	   int fabBroj=(!rs.isEmpty()?NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"),0):0);
    	   fondCena=false;
    	   if(fabBroj!=0){
    		   dodajUslov("SIFRA",!rs.isEmpty()?NumberUtil.strToIntDef(rs.getStringAtCol("FAB_BROJ"),0):0);
    		   rs=readTab("lijekovi");
    		   malcen=!rs.isEmpty()?rs.getDoubleAtCol("CENA"):0;
    		   txtMalcen.setText(malcen+"");
    		   fondCena=checkFondCena.isSelected();}
    	   }
           else
    	   {malcen=(opcKasaFiskal && odnos==0?(opcKasaFiskalCarina?Procedure.pom_prodajna_cena:NumberUtil.round(Procedure.pom_prodajna_cena,2)):Procedure.pom_prodajna_cena);txtMalcen.setText(malcen+"");
    	   fondCena=false;
    	   }
          if(opcija_velicina){kol=velicine.saberiKolicine();txtKol.setText(kol+"");txtKol.selectAll();}
          
           if(komtid!=0 && !Dodatak.piramida()){
         	  ArrayList<Object> params=new ArrayList<Object>();
                  params.add(sklaid);
                  params.add(komtid);
                  params.add(nomenid);
                  
          String sql_cena=" ";           
          //posljednja prodajna cijena artikla za komitenta
                    sql_cena="SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT, ROUND((MALCEN-(MALCEN*RABVEL/100)),2) AS CIJENA_RABAT  FROM promets AS PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=?  ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
             
                    CursorTableModel c_cena=DataCollector.vratiKursorZa(sql_cena,params);
                 if(Dodatak.falcon())
                 {
                  // For falcon the last price is shown after rebate: 100 with RABVEL 15 gives
                  // 85.00.
                  txtPoslCena.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("CIJENA_RABAT"):0.0)+"");
                 }else
                 {txtPoslCena.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("MALCEN"):0.0)+"");}
                 txtPoslRabat.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol((opcAkcRabat?"REDRABAT":"RABVEL")):0.0)+"");
           if(Opcija.ukljuceno(Opcija.RABAT_ZA_KOMITENTA) && nomenid!=0){ 
            double predhodni_rabvel=(!c_cena.isEmpty()?c_cena.getDoubleAtCol((opcAkcRabat?"REDRABAT":"RABVEL")):0);
            //ako nema prometa u tekucoj bazi, trazi se u staroj bazi iz JSet.properties
            if(new File("./JSet.properties").exists()&& c_cena.isEmpty()){
      		try{	
      			PropertyResourceBundle bundle=new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
      			if(bundle.containsKey("baza_stara")){
      				String baza_stara=bundle.getString("baza_stara");
		        sql_cena="SELECT MALCEN,RABVEL,AKC_RABAT,REDRABAT FROM "+baza_stara+".promets AS PS "+
		         	" LEFT OUTER JOIN "+baza_stara+".promet AS P ON PS.PROMETID=P.ID"+
		         	" WHERE P.SKLAID=? \tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "+
		                " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";
                c_cena=DataCollector.vratiKursorZa(sql_cena,params);
                predhodni_rabvel=(!c_cena.isEmpty()?c_cena.getDoubleAtCol((opcAkcRabat?"REDRABAT":"RABVEL")):0);
                
               }}catch(Exception e){System.err.println(e.getMessage());}
            }
            
            txtRabvel.setText(predhodni_rabvel+"");
            
             if(!komtAkcijuPreskoci && !Dodatak.trimix()){ txtAkcRabat.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("AKC_RABAT"):0.0)+"");}
         
                 // Unless quick entry, option value 1 or tesoro applies, selling an article this
                 // customer never bought needs confirmation.
                 if(c_cena.isEmpty() && !checkBrziUnos.isSelected() && Opcija.vrednostInt(Opcija.RABAT_ZA_KOMITENTA)!=1 && !Dodatak.tesoro()) {//nema prethodnog prometa
                   boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Izabrani artikal nije nikada prodavan tom kupcu. Da li želite da nastavite?");
                   if(!potvrda){SwingUtil.setFocusTo(txtRbr);return false;
                   }

                 }
           }
          }
       
         // Piramida takes the customer rebate for the subgroup, else for the group. An action
         // found by unit, else by unit format, else a general one (POSLOVNAID 0), is added on top:
         // 10 + 5 gives 15.
         if(Dodatak.piramida()){
       	  dodajUslov("KOMTID",komtid);
       	  dodajUslov("PODGRUPAID",podgrupaid);
          CursorTableModel rs_rabat=readTab("kpgrabat",true);
          SystemOut.println("rs_rabat???????"+rs_rabat.isEmpty());
          if(!rs_rabat.isEmpty()){txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT")+"");
          }else{
	       	  dodajUslov("KOMTID",komtid);
	       	  dodajUslov("GRUPAID",grupaid);
	          rs_rabat=readTab("kgrabat",true);
	          SystemOut.println("rs_rabat2???????"+rs_rabat.isEmpty());
	          if(!rs_rabat.isEmpty()){txtRabvel.setText(rs_rabat.getDoubleAtCol("RABAT")+"");
          }}
          //ako postoji akcija
          dodajUslov("KOMTID",komtid);
          dodajUslov("POSLOVNAID",poslovnaid);
          dodajUslov("NOMENID",nomenid);
          dodajUslov("DATUMOD<=",dpo);
          dodajUslov("DATUMDO>=",dpo);
          CursorTableModel rs_akcija=readTab("akcija",true);
          SystemOut.println("rs_akcija1???????"+rs_akcija.isEmpty());
          if(!rs_akcija.isEmpty()){
         	 txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)+rs_akcija.getDoubleAtCol("RABAT"))+"");
         	 txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(),0)+rs_akcija.getDoubleAtCol("AKC_RABAT"))+"");
          }else{
         	 //akcija za format poslovne jedinice
             dodajUslov("KOMTID",komtid);
             dodajUslov("FORMATI",poslovna_formati);
             dodajUslov("NOMENID",nomenid);
             dodajUslov("DATUMOD<=",dpo);
             dodajUslov("DATUMDO>=",dpo);                   
            rs_akcija=readTab("akcijaform",true);
            SystemOut.println("rs_akcija2???????"+rs_akcija.isEmpty());
            if(!rs_akcija.isEmpty()){
            	 txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)+rs_akcija.getDoubleAtCol("RABAT"))+"");
            	  txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(),0)+rs_akcija.getDoubleAtCol("AKC_RABAT"))+"");
            }else{
            	  dodajUslov("KOMTID",komtid);
            	  dodajUslov("POSLOVNAID",0);//akcija nije za poslovne jedinice
                  dodajUslov("NOMENID",nomenid);
                  dodajUslov("DATUMOD<=",dpo);
                  dodajUslov("DATUMDO>=",dpo);
                  rs_akcija=readTab("akcija",true);
                  SystemOut.println("rs_akcija3???????"+rs_akcija.isEmpty());
                  if(!rs_akcija.isEmpty()){
                 	 txtRabvel.setText((NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)+rs_akcija.getDoubleAtCol("RABAT"))+"");
                 	 txtAkcRabat.setText((NumberUtil.strToDoubleDef(txtAkcRabat.getText().trim(),0)+rs_akcija.getDoubleAtCol("AKC_RABAT"))+"");
                  }
           }          
          }
       }

          //provjera postojanja akcije za artikal
          if(Dodatak.trimix()){
              dodajUslov("KOMTID",komtid);
              dodajUslov("POSLOVNAID",poslovnaid);
              dodajUslov("NOMENID",nomenid);
              dodajUslov("DATUMOD<=",dpo);
              dodajUslov("DATUMDO>=",dpo);
             CursorTableModel rs_akcija=readTab("akcija",true);
             SystemOut.println("rs_akcija1???????"+rs_akcija.isEmpty());
             if(!rs_akcija.isEmpty()){
            	 txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT")+"");}
              else{
            	  dodajUslov("KOMTID",komtid);
            	  dodajUslov("POSLOVNAID",0);//akcija nije za poslovne jedinice
                  dodajUslov("NOMENID",nomenid);
                  dodajUslov("DATUMOD<=",dpo);
                  dodajUslov("DATUMDO>=",dpo);
                  rs_akcija=readTab("akcija",true);
                  SystemOut.println("rs_akcija3???????"+rs_akcija.isEmpty());
                  if(!rs_akcija.isEmpty()){
                 	  txtAkcRabat.setText(rs_akcija.getDoubleAtCol("AKC_RABAT")+"");}
             }
           }

	  if(Opcije.duplinomen){
		 // Column 1 of mdlSpisak holds the article code as an Integer. A repeated article needs
		 // confirmation.
		 for(int i=0;i<mdlSpisak.getRowCount();i++)
         {
           if(sifran==(Integer)mdlSpisak.getValueAt(i,1))//artikal vec postoji
           {boolean potvrda=SwingUtil.izmjenaPotvrdjena(this,"Artikal  \""+bar+" \"  već postoji u dokumentu na rednom broju: "+mdlSpisak.getValueAt(i,0)+"!");
		    
           if(!potvrda){SwingUtil.setFocusTo(txtBar,true);
           return false;}
         }
	 }
	  }
	  	 // For these customers a document holds either only "DL" articles or none. Row 0 sets
	  	 // which.
	  	 if(opcija_medikofarm && Opcije.verzija.equalsIgnoreCase("B") && komt_kasaskonto==1 &&  mdlSpisak.getRowCount()>0 ){
	 		  dodajUslov("ID",nomenid);
	 		  CursorTableModel c_mediko_ozn=findCol("nomen","concat(OZNAKA,OZNLEKNELEK) AS OZN");
	 		  String mediko_ozn=(!c_mediko_ozn.isEmpty()?c_mediko_ozn.getStringAtCol("OZN"):"");
	 		  if(mediko_ozn.equalsIgnoreCase("DL")){
	 		   if(!mdlSpisak.getValueAt(0,mdlSpisak.findColumn("OZN")).equals("DL") ){ SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
		 	   SwingUtil.setFocusTo(txtBar,true);
		 	   return false;}
	 		  }else{
	 			 if(mdlSpisak.getValueAt(0,mdlSpisak.findColumn("OZN")).equals("DL") ){ SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla. (Pogresna vrsta artikla) ");
			 	   SwingUtil.setFocusTo(txtBar,true);
			 	   return false;}  
	 	   }
	   }
	 
       if(checkBrziUnos.isSelected() && malcen==0 && !oznakaArtikla.equalsIgnoreCase("I")){
    	   SwingUtil.prikaziNeispravanUnos(this,"Unesite prodajnu "+Nazivi.cijenu(false)+".");
           SwingUtil.setFocusTo(txtBar,true);
           return false;
       }if(Procedure.ovlascenje==4){
    	  txtNabavnaCijena.setText(nabcen+"");
       }
       
          // Quantity becomes packs times pack size: 3 × 12 gives 36.00.
          if(pakovanje!=0){txtKol.setText(NumberUtil.round(pakovanje*kompak,2)+"");txtKol.selectAll();}
          return true;
      }

      if(getFocusTraversalPolicy().getComponentAfter(this,txtKol)==aControl){
          if((Dodatak.piramida() || Dodatak.pass()) && valutaNaziv.length()>0){
        	  //cijene komitenta u valuti
         	 dodajUslov("KOMTID",komtid);
          dodajUslov("NOMENID",nomenid);
            CursorTableModel rs=readTab("komt_cena");
            valutaProdcena=(!rs.isEmpty()?rs.getDoubleAtCol("CIJENA_DEVIZA"):0);
            redRabat=(!rs.isEmpty()?rs.getDoubleAtCol("RABAT"):0);
            txtMalcen.setText(valutaProdcena+"");
            txtRabvel.setText(redRabat+"");       
       }
          //ugovorena cijena
          if(Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA) && Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==0 && komtid!=0 && nomenid!=0 &&
       (!Dodatak.hermes() || (!riflet && !txtRacun.getText().trim().equalsIgnoreCase("GRATIS") && (txtOdobrioFakturisanje.getText().trim().length()>0 || NumberUtil.strToDoubleDef(txtSifrakSaldo.getText().trim(),0)<=0)))){
           // The parameters must follow the join order of sql_uslovi: KOMTID for KA, then (hermes
           // only) KOMTID and POSLOVNAID for KAPJ, and the same pair pattern for KB/KBPJ,
           // KBG/KBGPJ, KBGP/KBGPPJ and KBGPO/KBGPOPJ. After those come SKLAID, GODINA (only with
           // Opcije.viseGodina) and NOMENID. Adding a join means adding its values at the matching
           // position.
           ArrayList<Object> params=new ArrayList<Object>();
           params.add(komtid);
        	  if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}  
           params.add(komtid);
           if(Dodatak.hermes()){params.add(komtid);params.add(poslovnaid);}
           params.add(sklaid);
           if(Opcije.viseGodina){params.add(godina);}
           params.add(nomenid);
           
           // The price is the customer's article price KA.CIJENA when it is non-zero, and the
           // cenovnik PRODCENA otherwise. The regular rebate takes the first non-null level, from
           // most to least specific: article, brand+group+subgroup+OPISN, brand+group+subgroup,
           // brand+group, brand. Under hermes, each level tries the row with POSLOVNAID 0 before
           // the row for the chosen business unit. The action rebate AKC_RABAT uses the same
           // ladder on rows with KOMTID 0.
           String sql_uslovi="SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE,"+
       (Dodatak.hermes()? 
     " COALESCE(KA.PROCENAT,COALESCE(KAPJ.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGPOPJ.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBGPPJ.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KBGPJ.PROCENAT,COALESCE(KB.PROCENAT,COALESCE(KBPJ.PROCENAT,0),0),0),0),0),0),0),0),0))REDRABAT, "
         :
    	 " COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT,")+
          " COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT "+
           " FROM cenovnik C "+   
					" LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "+
					" LEFT OUTER JOIN komt_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KOMTID=? "+(Dodatak.hermes()?" AND KA.POSLOVNAID=0":"")+" AND  N.ID=KA.NOMENID"+
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KAPJ ON  KAPJ.SKLAID=C.SKLAID AND KAPJ.KOMTID=?  AND KAPJ.POSLOVNAID=?  AND  N.ID=KAPJ.NOMENID ":" ")+	
					" LEFT OUTER JOIN komt_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KOMTID=? "+(Dodatak.hermes()?" AND KB.POSLOVNAID=0":"")+" AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0"+	
					(Dodatak.hermes()?
							" LEFT OUTER JOIN komt_rabat KBPJ ON  KBPJ.SKLAID=C.SKLAID AND KBPJ.KOMTID=?  AND KBPJ.POSLOVNAID=? AND  N.BREND=KBPJ.BREND AND KBPJ.GRUPAID=0 AND KBPJ.PODGRUPAID=0 AND KBPJ.OPISN=0 AND KBPJ.NOMENID=0 ":"")+	
					" LEFT OUTER JOIN komt_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KOMTID=? "+(Dodatak.hermes()?" AND KBG.POSLOVNAID=0":"")+" AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0"+	
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KBGPJ ON  KBGPJ.SKLAID=C.SKLAID AND KBGPJ.KOMTID=?  AND KBGPJ.POSLOVNAID=? AND  N.BREND=KBGPJ.BREND AND KBGPJ.GRUPAID=N.GRUPAID AND KBGPJ.PODGRUPAID=0 AND KBGPJ.OPISN=0 AND KBGPJ.NOMENID=0 ":"")+	
					" LEFT OUTER JOIN komt_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KOMTID=?  "+(Dodatak.hermes()?" AND KBGP.POSLOVNAID=0":"")+" AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0"+	
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KBGPPJ ON  KBGPPJ.SKLAID=C.SKLAID AND KBGPPJ.KOMTID=?  AND KBGPPJ.POSLOVNAID=? AND  N.BREND=KBGPPJ.BREND AND KBGPPJ.GRUPAID=N.GRUPAID AND KBGPPJ.PODGRUPAID=N.PODGRUPAID AND KBGPPJ.OPISN=0 AND KBGPPJ.NOMENID=0 ":"")+	
					" LEFT OUTER JOIN komt_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KOMTID=? "+(Dodatak.hermes()?" AND KBGPO.POSLOVNAID=0":"")+" AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0"+	
					(Dodatak.hermes()?
					" LEFT OUTER JOIN komt_rabat KBGPOPJ ON  KBGPOPJ.SKLAID=C.SKLAID AND KBGPOPJ.KOMTID=?  AND KBGPOPJ.POSLOVNAID=? AND  N.BREND=KBGPOPJ.BREND AND KBGPOPJ.GRUPAID=N.GRUPAID AND KBGPOPJ.PODGRUPAID=N.PODGRUPAID AND KBGPOPJ.OPISN=N.OPISN AND KBGPOPJ.NOMENID=0 ":" ")+	
					" LEFT OUTER JOIN komt_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KOMTID=0  AND  N.ID=AKA.NOMENID"+	
					" LEFT OUTER JOIN komt_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KOMTID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0"+	
					" LEFT OUTER JOIN komt_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KOMTID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0"+	
					" LEFT OUTER JOIN komt_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KOMTID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0"+	
					" LEFT OUTER JOIN komt_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KOMTID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0"+	
					" WHERE C.SKLAID=? "+(Opcije.viseGodina?" and C.GODINA=? ":"")+" and N.ID=?";
          CursorTableModel c_uslovi=DataCollector.vratiKursorZa(sql_uslovi,params);
          if(c_uslovi.getDoubleAtCol("REDRABAT")>0){
        	  definisanRabat=true;
          }else{definisanRabat=false;}
          // A yellow price marks a customer-specific price rather than the list price.
          if(!c_uslovi.isEmpty())malcen=c_uslovi.getDoubleAtCol("MALCEN");
          txtMalcen.setText((!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("MALCEN"):0.0)+"");
          txtRabvel.setText(!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("REDRABAT")>0?c_uslovi.getDoubleAtCol("REDRABAT")+"":(Dodatak.trimix()?txtRabvel.getText():komt_rabat+""));
          if(!komtAkcijuPreskoci && !Dodatak.trimix()){txtAkcRabat.setText((!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("AKC_RABAT"):0.0)+"");}
          if(opcijaCity && !c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("AKC_RABAT")!=0){
        	txtRabvel.setText((!c_uslovi.isEmpty()?c_uslovi.getDoubleAtCol("AKC_RABAT"):0.0)+"");
          }
           if(!c_uslovi.isEmpty() && c_uslovi.getDoubleAtCol("PROVJERA_CIJENE")!=0){
        	  txtMalcen.setBackground(Color.YELLOW);
          }
          
      }
       if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
       // Element order of the returned list: 0 rounding mode, 1 rebate, 2 price, 3 action rebate,
       // 4 limited quantity, 5 quantity already sold. A zero in 1 to 3 leaves the current field as
       // it is.
       ArrayList<Double> lista=Procedure.uslovKupca(sklaid,komtid,nomenid,dpo);
       zaokruzivanje=lista.get(0);
       double ugovorenRabat=lista.get(1);
       if(ugovorenRabat!=0){txtRabvel.setText(ugovorenRabat+"");}
       double ugovorenCijena=lista.get(2);
       if(ugovorenCijena!=0){txtMalcen.setText(ugovorenCijena+"");}
       double ugovorenaAkcija=lista.get(3);
       if(ugovorenaAkcija!=0){txtAkcRabat.setText(ugovorenaAkcija+"");}
       double ogranicenaKolicina=lista.get(4);
       double prodataKolicina=lista.get(5);
       // The quantity cap is enforced only while some of it remains. For example, limit 100, sold
       // 80 and kol 30 give 110 and are refused, with 20 remaining. Once sold reaches the limit,
       // no check runs.
       if((ogranicenaKolicina-prodataKolicina>0) && ogranicenaKolicina<(prodataKolicina+kol)){
        SwingUtil.prikaziNeispravanUnos(this,"Količina nije dozvoljena po definisanim uslovima!\nPreostalo je: "+(ogranicenaKolicina-prodataKolicina));
        SwingUtil.setFocusTo(txtKol,true);
        return false;
       }
      }
       
       // Under hermes, a defined rebate locks both rebate fields; otherwise they can be edited.
       if(Dodatak.hermes() && !definisanRabat){
      	  txtRabvel.setEditable(true);
      	  txtIznosrab.setEditable(true);
       }if(Dodatak.hermes() && definisanRabat){
      	  txtRabvel.setEditable(false);
      	  txtIznosrab.setEditable(false);
       }
      }

       if(nomenid==0){
        SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru artikla.");
        SwingUtil.setFocusTo(txtBar,true);
        return false;
    }else if(kol==0){
        SwingUtil.prikaziNeispravanUnos(this,"Unesite količinu.");
        SwingUtil.setFocusTo(tblSpisak,true);
        SwingUtil.setFocusTo(txtKol,true);
        return false;
      }
      else if(!oznakaArtikla.equals("-") && zalihe-kol<minzal && zalihe<kol && Opcije.zal_plus && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI"))
      {
        // Refused only when stock after the line falls under minzal and stock is also below kol: 5
        // in stock, 8 wanted, minzal 0 gives -3. "-" articles, services "U", PK and SI are exempt.
        SwingUtil.prikaziNeispravanUnos(this,"Nemate dovoljnu količinu na zalihama.");
        SwingUtil.setFocusTo(tblSpisak,true);
        SwingUtil.setFocusTo(txtKol,true);
        return false;
      }
      
      if(aControl==txtMalcen){
    	  if((Dodatak.trend() ||  Dodatak.medaljon() || Dodatak.msprom()) && !oznakaArtikla.equals("-") && zalihe-kol<minzal && zalihe<kol && !nomenProizvod.equalsIgnoreCase("U") && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")){
    		  boolean potvrda=SwingUtil.izmjenaPotvrdjena_No_Yes(this,"Artikla "+sifran+"-"+nomenNaziv+" ima na zalihama "+zalihe);
		            if(!potvrda){    
		        	SwingUtil.setFocusTo(tblSpisak,true);
		            SwingUtil.setFocusTo(txtKol,true);
		        	}
           }
         
         if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo((Dodatak.piramida()?txtRabvel:txtAkcRabat),true);}
         
         if(opcija_trigma){
        	 txtMalcen.selectAll();
         }
         
         return true;
      } else if(Dodatak.triomax() && malcen!=Procedure.pom_prodajna_cena){
          SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu prodajnu "+Nazivi.cijenu(false)+".");
          SwingUtil.setFocusTo(txtMalcen,true);
          return false;
      }
      
      else if(malcen==0 && aControl!=null && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")){
    	  SwingUtil.prikaziNeispravanUnos(this,"Unesite prodajnu "+Nazivi.cijenu(false)+".");
          SwingUtil.setFocusTo(txtMalcen,true);
          return false;
      }
      else if(aControl==(Dodatak.piramida()?txtRabvel:txtAkcRabat)){
    	  // With a non-zero odnos, malcen is taken as the foreign price and converted back. For
    	  // example, price 10 with kol 3 gives valutaProdiznos 30.00. With odnos 1.95583,
    	  // prodiznos is 58.67 and malcen becomes 58.67/3 = 19.557.
    	  if(odnos!=0 && !Dodatak.piramida()){SystemOut.println("malcen "+malcen);valutaProdcena=malcen;SystemOut.println("valutaProdcena "+valutaProdcena);valutaProdiznos=NumberUtil.round(valutaProdcena*kol,(Dodatak.piramida()?4:2));SystemOut.println("valutaProdiznos "+valutaProdiznos);
                           SystemOut.println("odnos "+odnos);prodiznos=NumberUtil.round(odnos*valutaProdiznos,2);SystemOut.println("prodiznos "+prodiznos);
                           malcen=NumberUtil.round(prodiznos/kol,3);SystemOut.println("malcen "+malcen);
                           txtMalcen.setText(String.valueOf(malcen));
      
      }else{
    	  // fisk_mp amounts use NumberUtil.roundGaussian, other printers NumberUtil.round, so line
    	  // totals match the printer.
    	  if(!Dodatak.piramida()){valutaProdcena=0;valutaProdiznos=0;}prodiznos=(fisk_mp?NumberUtil.roundGaussian(malcen*kol,2):NumberUtil.round(malcen*kol,2));}
                           txtMalcen.setBackground(Color.WHITE);
                           txtProdcena.setText(String.valueOf(malcen));
                           txtProdiznos.setText(String.valueOf(prodiznos));
                      // The message only announces automatic levelling and does not stop entry.
                      if(Opcije.ni_izlaz && malcen!=Procedure.pom_prodajna_cena && !vrsta_skla.equalsIgnoreCase("P") && !nomenProizvod.equalsIgnoreCase("U") && !(Dodatak.piramida() && entitet.equalsIgnoreCase("INO")) && !(Opcije.apoteka && this.fondCena)){
                    	  SwingUtil.prikaziNeispravanUnos(this,Nazivi.Cijena(false)+"  je različita od "+Nazivi.cijene(false)+" u nomenklaturi.\nObaviće se automatska nivelacija.");
                             }
                     if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo((Dodatak.piramida()?txtAkcRabat:txtRabvel),true);}
                     // The credit limit is compared with the posted total balance, plus unposted
                     // (KNJIZENO 'N') lines of this warehouse and kind with VAT, plus this line
                     // with VAT. For example, balance 400, unposted 500 and a line of 100 at 17%
                     // make 1017, which is over a limit of 1000. Under ICM the prompt defaults to
                     // No. Under trigma the line is refused outright.
                     if(limitKupca>0){
                    	String sqlNeproknjizeniSaldoKupca="SELECT ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2) AS IZNOS FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? AND P.VRPROM=? AND P.KOMTID=? AND P.KNJIZENO='N'";
                    	ArrayList<Object> params=new ArrayList<Object>();
                    	params.add(sklaid);
                    	params.add(vrprom);
                    	params.add(komtid);
                    	 CursorTableModel rs=DataCollector.vratiKursorZa(sqlNeproknjizeniSaldoKupca,params);
                        double neproknjizeniSaldoSaPDV=!rs.isEmpty()?rs.getDoubleAtCol("IZNOS"):0;
                     	double ukupniDug=NumberUtil.strToDoubleDef(txtSifrakSaldoUkupno.getText().trim(), 0);
                  		double trenutnaStavka=NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);
                  		trenutnaStavka+=NumberUtil.round(trenutnaStavka*pdv/100,2);
                    	if(limitKupca<(trenutnaStavka+neproknjizeniSaldoSaPDV+ukupniDug) && !vrprom.equalsIgnoreCase("PK") && !vrprom.equalsIgnoreCase("SI")){
	               		boolean potvrda=false;
	               		if(Opcija.ukljuceno(Opcija.ICM)){ potvrda=SwingUtil.izmjenaPotvrdjena_No_Yes(this,"Kupac je prešao limitiran iznos!"); }else
	               		{if(opcija_trigma){
	               			SwingUtil.prikaziObavjestenje(this,"Kupac je prešao limitiran iznos!");
	               			SwingUtil.setFocusTo(txtBar,true);
	               			return false;
	               		}
	               			potvrda=SwingUtil.izmjenaPotvrdjena(this,"Kupac je prešao limitiran iznos!");
	               		}
	               		if(!potvrda){
	               			SwingUtil.setFocusTo(txtBar,true);
	                    return false;}
                    }
                     }
                    if(Dodatak.hermes() && definisanRabat){
                   	  // Under hermes, a defined rebate is applied directly as base × kol ×
                   	  // rabvel/100.
                   	  iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);txtIznosrab.setText(iznosrab+"");
                     }
                   return true;
      }else if(prodiznos==0 && !Opcije.robnomat && !Opcije.apoteka && !Dodatak.trend() && !oznakaArtikla.equalsIgnoreCase("I")){
    	  SwingUtil.prikaziNeispravanUnos(this,"Unesite prodajnu "+Nazivi.cijenu(false)+".");
          SwingUtil.setFocusTo(txtMalcen,true);
          return false;
      }
      else if(Dodatak.piramida() && aControl==txtAkcRabat){
          if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo(txtAvRabat,true);}return true;
      }
      else if(aControl==(Dodatak.piramida()?txtAvRabat:txtRabvel)){
    	  // bio records that focus was last sent to the save button.
    	  bio=false;
    	  if(checkBrziUnos.isSelected())
       {if(!txtIznosrab.isFocusable())
       {txtIznosrab.setFocusable(true);}
           SwingUtil.setFocusTo(txtIznosrab,true);}
            return true;
           }
      else if(opcAkcRabat && iznosrab==0){
          // Rebates cascade, each applied to what is left after the previous one. For example, a
          // base of 100 with kol 2 gives 200. Red rebate 10% gives 20.00. Action rebate 5% of 180
          // gives 9.00. Under piramida, av rebate 2% of 171 gives 3.42. The total iznosrab is
          // 32.42. velcen replaces malcen as the base whenever velcen is non-zero.
          iznosRedRabat=NumberUtil.round((velcen!=0?velcen:malcen)*kol*redRabat/100,2);
          iznosAkcRabat=NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat)*akcRabat/100,2);
          iznosAvRabat=(Dodatak.piramida()?NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat-iznosAkcRabat)*avRabat/100,2):0);
          stari_iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
          iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
          txtIznosrab.setText(iznosrab+"");
        }
        // && binds tighter than ||, so this block runs when both rabvel and redRabat are zero, or
        // txtIznosrab is focusable, or aControl is null, or piramida is on.
        if(rabvel==0 && redRabat==0 || txtIznosrab.isFocusable() || aControl==null || Dodatak.piramida()){
          if(aControl==txtIznosrab){
            iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);
            txtIznosrab.setText(stari_iznosrab+"");
            iznosrab=NumberUtil.round(malcen*kol*rabvel/100,2);
            stari_iznosrab=iznosrab;
            if(opcAkcRabat){          
              double iznosRedRabat=NumberUtil.round((velcen!=0?velcen:malcen)*kol*redRabat/100,2);
              double iznosAkcRabat=NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat)*akcRabat/100,2);
              iznosAvRabat=(Dodatak.piramida()?NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat-iznosAkcRabat)*avRabat/100,2):0);
              stari_iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
              iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
              txtIznosrab.setText(iznosrab+"");
            }
            txtIznosrab.setText(iznosrab+"");
            txtIznosrab.selectAll();
            bio=false;
            if(checkBrziUnos.isSelected()){SwingUtil.setFocusTo(txtRadiFokusa,true);}
            return true;
          }
          else if(aControl==txtProdcena){
        	// Net unit price is (gross - iznosrab)/kol. For example, gross 200, iznosrab 32.42 and
        	// kol 2 give 83.79. eta_energy keeps 5 decimals, fiscal printing without a currency
        	// keeps 2, and everything else keeps 3.
        	double prodiznossT=(fisk_mp?NumberUtil.roundGaussian((velcen!=0?velcen*kol:malcen*kol),2):NumberUtil.round((velcen!=0?velcen*kol:malcen*kol),2));
        	if(Dodatak.eta_energy()){txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT-iznosrab)/kol,5)));}else{
        	txtProdcena.setText(String.valueOf(NumberUtil.round((prodiznossT-iznosrab)/kol,(opcKasaFiskal && odnos==0?2:3))));}
        	txtProdcena.selectAll();
        	bio=false;
        	return true;
          }
          
          // The rebate amount is derived from a typed net price. For example, gross 200 against an
          // entered price of 90 × 2 = 180 gives iznosrab 20.00. For gradjapromet this applies only
          // while the rebate percent field is zero.
          if(Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && (!Dodatak.gradjapromet() || NumberUtil.strToDoubleDef(txtRabvel.getText().trim(),0)==0)){
          //iznos rabata iz unesene prodajne cijene
          double prodcenaPom=NumberUtil.strToDoubleDef(txtProdcena.getText().trim(),0);
          double prodiznossT=(fisk_mp?NumberUtil.roundGaussian((velcen!=0?velcen*kol:malcen*kol),2):NumberUtil.round((velcen!=0?velcen*kol:malcen*kol),2));
          double prodiznosPom=NumberUtil.round(prodcenaPom*kol,2);
          iznosrab=NumberUtil.round(prodiznossT-prodiznosPom,2);
          txtIznosrab.setText(String.valueOf(iznosrab));
          }  
                     
          if(iznosrab==stari_iznosrab  && !opcAkcRabat){
            stari_iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);
            txtIznosrab.setText(stari_iznosrab+"");
          }
          if(iznosrab!=stari_iznosrab || opcAkcRabat){
            // The percent is recomputed from the amount, so 20.00 on a gross of 200 gives 10.000.
            // The malcen check avoids dividing by zero. kol is already known to be non-zero at
            // this point.
            rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
            if(Dodatak.trimix()){rabvel=NumberUtil.round(rabvel, 2);}
            if(!opcAkcRabat){txtRabvel.setText(rabvel+"");}
            else if(iznosAkcRabat==0 && iznosRedRabat!=iznosrab){
            redRabat=rabvel;
            iznosRedRabat=iznosrab;
            txtRabvel.setText(rabvel+"");
            }
         }
         
         if(!opcKasaFiskalCarina && !Dodatak.blagojevic() && odnos==0 || this.opcija_trigma || aControl==txtProdiznos){
         prodiznos=(fisk_mp?NumberUtil.roundGaussian((velcen!=0?velcen*kol:malcen*kol-iznosrab),2):NumberUtil.round((velcen!=0?velcen*kol:malcen*kol-iznosrab),2));
         if(Dodatak.eta_energy()){prodcena=NumberUtil.round(prodiznos/kol,5);
         }else{
         prodcena=NumberUtil.round(prodiznos/kol,(opcKasaFiskal && odnos==0?2:3));}
         txtProdiznos.setText(String.valueOf(prodiznos));
         txtProdcena.setText(String.valueOf(prodcena));
         }
         if(Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
             double prodiznosMalcen=NumberUtil.round((velcen!=0?velcen*kol:malcen*kol),2);

        	 SystemOut.println("prodcena prije "+prodcena);SystemOut.println("prodcena*2 "+prodcena*2);SystemOut.println("prodcena zaokruzena na 1 "+NumberUtil.round(prodcena*2,1));
        	 SystemOut.println("prodcena /2 "+NumberUtil.round(prodcena*2,1)/2);
        	 // Rounding to 0.05 doubles the price, rounds to one decimal and halves it: 12.37 →
        	 // 24.74 → 24.7 → 12.35. The rebate and its percent are then recomputed from the
        	 // rounded price.
        	 if(zaokruzivanje==1)//zaokruzivanje cijene na 0.05
        	 {prodcena=NumberUtil.round(prodcena*2,1)/2;
        	 }
        	 
        	 double prodiznosCena=NumberUtil.round(prodcena*kol,2);
                    iznosrab=NumberUtil.round(prodiznosMalcen-prodiznosCena,2);
                    txtIznosrab.setText(String.valueOf(iznosrab));
                    rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
                    SystemOut.println("malcen "+malcen);
                    SystemOut.println("prodiznosMalcen "+prodiznosMalcen);
    		        SystemOut.println("prodcena "+prodcena);
     		        SystemOut.println("prodiznosCena "+prodiznosCena);
     		        SystemOut.println("iznosrab "+iznosrab);   		
                    SystemOut.println("rabvel "+rabvel);
                       }

           if(aControl==txtProdiznos){txtProdiznos.selectAll();bio=false;return true;}          
           novi_prodiznos=NumberUtil.strToDoubleDef(txtProdiznos.getText().trim(), 0);//rucno promijenjen prodajni iznos
           
           if(Dodatak.blagojevic() && novi_prodiznos!=prodiznos){
                // For blagojevic the typed amount includes VAT. For example, malcen 55 and kol 2
                // give gross 110. A typed 117 at pdv 17 holds 17.00 VAT. That makes iznosrab 110 -
                // 100 = 10.00, rabvel 9.091 and prodiznos 100.00.
                double izpdvPom=NumberUtil.round(novi_prodiznos*pdv/(pdv+100),2);
                iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol-(novi_prodiznos-izpdvPom),2);
                txtIznosrab.setText(String.valueOf(iznosrab));
                rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
                txtRabvel.setText(rabvel+"");
                prodiznos=NumberUtil.round((velcen!=0?velcen:malcen)*kol-iznosrab,2);
                txtProdiznos.setText(String.valueOf(prodiznos));
                novi_prodiznos=prodiznos;
              }   
                    // With customs fiscal printing, a changed amount solves back for the price:
                    // malcen = (novi_prodiznos + iznosrab)/kol. The rebates are then recomputed on
                    // that price.
                    if(opcKasaFiskalCarina && novi_prodiznos!=prodiznos){
                          malcen=NumberUtil.round((novi_prodiznos+iznosrab)/kol,(opcKasaFiskal && odnos==0?3:3));
                          prodcena=NumberUtil.round(novi_prodiznos/kol,(opcKasaFiskal && odnos==0?2:3));
                          txtProdcena.setText(String.valueOf(prodcena));
                          iznosrab=NumberUtil.round((velcen!=0?velcen:malcen)*kol*rabvel/100,2);
                          txtIznosrab.setText(stari_iznosrab+"");
                          iznosrab=NumberUtil.round(malcen*kol*rabvel/100,2);
                          stari_iznosrab=iznosrab;
                          if(opcAkcRabat){
                            iznosRedRabat=NumberUtil.round((velcen!=0?velcen:malcen)*kol*redRabat/100,2);
                            iznosAkcRabat=NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat)*akcRabat/100,2);
                            iznosAvRabat=(Dodatak.piramida()?NumberUtil.round(((velcen!=0?velcen:malcen)*kol-iznosRedRabat-iznosAkcRabat)*avRabat/100,2):0);
                            stari_iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
                            iznosrab=NumberUtil.round(iznosRedRabat+iznosAkcRabat+iznosAvRabat,2);
                            txtIznosrab.setText(iznosrab+"");
                          }
                          txtIznosrab.setText(iznosrab+"");txtIznosrab.selectAll();
                          rabvel=malcen!=0?NumberUtil.round(iznosrab*100/((velcen!=0?velcen:malcen)*kol),3):0;
                          prodiznos=novi_prodiznos;
                        }
           // When the warehouse kind is neither "M" nor "Q" and velcen is zero, VAT is added on
           // top: 100 at 17% gives 17.0000, kept to 4 decimals. Otherwise VAT is taken out of the
           // amount: 117 × 17/117 gives 17.00. With Opcije.rabat_cena the base is malcen × kol,
           // ignoring the rebate.
           if(Procedure.pdv_preduzeca){
           if(!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))&& (velcen==0))
           {izpdv=NumberUtil.round(prodiznos*pdv/100,4);
          }else{
                  if(Opcije.rabat_cena){izpdv=NumberUtil.round(malcen*kol*pdv/(pdv+100),2);
          }else{izpdv=NumberUtil.round(prodiznos*pdv/(pdv+100),2);
             } 
          }}else{izpdv=0;pdv=0;}
          // With VAT off for the document, both VAT values are zero whatever was computed above.
          if(!pdvDN){izpdv=0;pdv=0;}
          
          // With customs fiscal printing, gross is rebuilt from the typed amount plus rebate;
          // otherwise it is kol × malcen.
          double ukupno=(opcKasaFiskalCarina?
        		  (fisk_mp?NumberUtil.roundGaussian(novi_prodiznos+iznosrab,2):NumberUtil.round(novi_prodiznos+iznosrab,2)):
        		  (fisk_mp?NumberUtil.roundGaussian(kol*malcen,2):NumberUtil.round(kol*malcen,2)));
          //marza i ostatak
           if(!("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))){
             // A missing purchase price is set from the sale amount, so the margin shown for such
             // an item is zero rather than the full amount. It uses 5 decimals only when both the
             // option and the warehouse average-price flag are on.
             if(nabcen==0){
            	 nabcen=NumberUtil.round(prodiznos/kol,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena?5:3));
             }
             nabiznos=NumberUtil.round(nabcen*kol,2);
             // Margin example: ukupno 200 and nabiznos 150 give iznrazd 50 and razcen 33.33. After
             // iznosrab 20, the remainder is 30, which is 20.000% of purchase and 15.000% of sale.
             iznrazd=malcen!=0?ukupno-nabiznos:0;
             razcen=malcen!=0?iznrazd*100/nabiznos:0;
             txtMarzaOstatak.setText(menadzment?NumberUtil.round(iznrazd-iznosrab,2)+"":"");
             txtMarzaOstatakProc.setText(menadzment?NumberUtil.round(malcen!=0?(iznrazd-iznosrab)*100/nabiznos:0,3)+"":"");
             txtRabatOstatakProc.setText(NumberUtil.round(malcen!=0?(iznrazd-iznosrab)*100/ukupno:0,3)+"");
           }else{
             // For "M" and "Q" warehouses the sale amount includes VAT, so both the derived
             // purchase price and the margin leave izpdv out.
             if(nabcen==0){
            	 nabcen=NumberUtil.round((prodiznos-izpdv)/kol,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena?5:3));
             }
             nabiznos=NumberUtil.round(nabcen*kol,2);
             iznrazd=malcen!=0?ukupno-nabiznos-izpdv:0;
             razcen=malcen!=0?iznrazd*100/nabiznos:0;
             txtMarzaOstatak.setText(menadzment?NumberUtil.round(iznrazd-iznosrab,2)+"":"");
             txtMarzaOstatakProc.setText(menadzment?NumberUtil.round(malcen!=0?(iznrazd-iznosrab)*100/nabiznos:0,3)+"":"");
             txtRabatOstatakProc.setText(NumberUtil.round((iznrazd-iznosrab)*100/ukupno,3)+"");
           }
           // Red marks a negative remainder after rebate, shown only to management.
           txtMarzaOstatak.setBackground(menadzment && NumberUtil.round(iznrazd-iznosrab,2)<0?Color.red:pozadina);
           
     // In quick entry the line is saved through the first button and a new line starts at the
     // number and code. Otherwise focus alternates: first to the save button, next time back to
     // the rebate amount.
     if(aControl==txtRadiFokusa){
    	 if(checkBrziUnos.isSelected()){
    		 savePressed(super.pnlButtons.getComponent(0));
    		 SwingUtil.setFocusTo(txtRbr,true);
    		 SwingUtil.setFocusTo(txtBar,true);
    		 return true;
    	 }
    	 if(bio){
    		 SwingUtil.setFocusTo(txtIznosrab,true);
    		 bio=false;
    		 return true;
    	 }
    	 SwingUtil.setFocusTo(super.pnlButtons.getComponent(0),true);
    	 bio=true;
    	 return true;
     }
      // Returning false keeps focus on the rebate amount until the cycle above has passed once.
      if(!checkBrziUnos.isSelected() && !bio)
     {SwingUtil.setFocusTo(txtRabvel,true);SwingUtil.setFocusTo(txtRabvel,true);SwingUtil.setFocusTo(txtIznosrab,true);
     return false;}
     return true;
     }
      // With a rebate already set, the amount field joins the focus chain so it can be reviewed.
      txtIznosrab.setFocusable(true);
      SwingUtil.setFocusTo(txtIznosrab,true);
      return true;
     }else{
        	 // Reached with an empty article code. City logs the attempt before refusing it.
        	 if(Dodatak.city()){
                      dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                      dodajUpis("NOMENID",nomenid);
                      dodajUpis("BARKOD",bar);
                      dodajUpis("PROMETID",prometid);
                      dodajUpis("NEISPRAVAN_UNOS","D");
                      dodajUpis("VRPROM",vrprom+" IZLAZ");
                      insertTab("greske_artikala", false);
                     }
    SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru artikla.");
    SwingUtil.setFocusTo(txtBar,true);
    return false;}
   }
}
