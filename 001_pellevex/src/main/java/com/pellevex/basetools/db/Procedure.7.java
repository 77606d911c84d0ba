package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.TextUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import javax.swing.Timer;

/**
 * This class holds session values for the user, the company and this computer, shared by the
 * printouts.
 */
public class Procedure {
 public static int sifra_korisnika = 0; // za ispis
   public static String naziv_korisnika = "";  // za ispis
   public static String naziv_preduzeca = "";
   public static String adresa_preduzeca = "";
   public static String identbroj_preduzeca = "";
   /**
    * This flag selects whether VAT codes depend on IZPDV or are always the non-VAT code.
    */
   public static boolean pdv_preduzeca = false;

   public static String pred_naziv = "";

   /**
    * The first word of this name goes into receipt file names.
    */
   public static String computername = "";
   /**
    * This name is printed in the "Račun izdao" footer, on its own line when longer than 19
    * characters.
    */
   public static String kor_ime = "";
   
 /**
  * Writes the receipt for the configured fiscal printer, copies it to the
  * printer folder and polls for the printer's answer.
  */
 public static boolean naStampacFisk(double aUkSaldo,CursorTableModel aData,final int aBrojRacuna,
                                       final int aBrojStornoRacuna,double aFiskGotovina,double aFiskVirman,
                                       double aFiskCek,double aFiskKartica,int aSifras,ArrayList<Object> aParams, boolean aSklaVrstaM,int aSklaid){
   // This stays false unless an insert or the receipt copy succeeds.
   boolean result = false;
   // For the demo company name nothing is sent and the bill counts as not printed.
   if(naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex"))
           return false;
   // This is the article name width: 32 characters for aSklaVrstaM, 30 otherwise, and replaced by
   // the FISKALNA_KASA number when that is not 0.
   int brojZnakova = aSklaVrstaM ? 32 : 30;
   // These final copies are what the timer callbacks read later.
   final int stornoRacun = aBrojStornoRacuna;
   double saldoUk = aUkSaldo;
   String filename = "";
   String comp=computername;
   // Only the first word of the computer name goes into file names, so "PC 01" gives "PC".
   comp=(comp.contains(" "))?comp.substring(0, comp.indexOf(" ")):comp;
   SystemOut.println("--------stampaPos5-comp---"+comp);
   Date datumw=new Date();
   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss ");   
   // The send time used for fisk_cg is the current time minus 7200 s, two hours. The pattern
   // carries no zone and ends in a space.
   Date date = new Date(System.currentTimeMillis() - 7200 * 1000);   
   // Printer flags come first from the start of the FISKALNA_KASA option name. All are false when
   // the option is off.
   boolean fisk_galeb=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA"):false;
   boolean fisk_digit=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DI"):false;  
   boolean fisk_fm=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM"):false; 
   boolean fisk_hibrid=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("HIBRID"):false;
   boolean fisk_mp=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("MP"):false;
   boolean fisk_tr=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TR"):false;
   boolean fisk_cg=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("CG"):false;
   boolean fisk_kimtek=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("KI"):false;
   boolean fisk_datecs=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("DA"):false;   
   boolean fisk_tb=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("TB"):false;
   int broj_slova = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) ? Opcija.vrednostInt(Opcija.FISKALNA_KASA) : 0;
   if (broj_slova != 0)
     brojZnakova = broj_slova;
   // This is taken before fis_lok can change fisk_fm, so it follows the option name only.
   boolean fisk_fm_rabat = fisk_fm;
   // Item discounts in the fisk_tr and fisk_tb file are sent only when the option name contains
   // "RABAT".
   boolean fisk_rabat=(Opcija.ukljuceno(Opcija.FISKALNA_KASA))?Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT"):false;

   // The bonus line is printed only for KASA_KUPAC value 6, and only if the data carries a
   // BONUS_KUPAC column.
   boolean prikazBonusa = Opcija.vrednostDouble(Opcija.KASA_KUPAC)==6
           && aData.findColum("BONUS_KUPAC")>-1;
   SystemOut.println("prikazBonusa---------"+prikazBonusa);
   if (!aSklaVrstaM && (Opcije.aplikacija.equalsIgnoreCase("ROBNO"))) {
   }
   // These two flags are taken again from the end of the option name, replacing the prefix tests
   // above.
   fisk_galeb = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) ?
       Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("GA") : false;
   fisk_digit = (Opcija.ukljuceno(Opcija.FISKALNA_KASA)) ?
       Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("DI") : false;
   
   // Retail "GR" documents can be marked in a kasa table instead of promet. Value 1 adds the store
   // id, so store 5 gives "kasa5".
   String tabelaZaRobno="promet";
   if((aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().equalsIgnoreCase("GR")) 
       && Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)){
     int kasas_po_skladistu = (int) Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
     tabelaZaRobno="kasa"+((kasas_po_skladistu==1)?aSklaid:"");
   }
      // These conditions select the fis_lok row for this store and computer read just below.
      UnosFrame.dodajUslov("SKLAID",aSklaid);
      UnosFrame.dodajUslov("RACUNAR",computername);
     
   /// kase po skladistu uopste 
   CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");
   // A fis_lok row overrides every printer flag with an exact match on STAMPAC. Note that
   // fisk_hibrid matches "HI" here, while the option name needs "HIBRID".
   fisk_galeb = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA"):fisk_galeb;
   fisk_digit = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DI"):fisk_digit;
   fisk_fm = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM"):fisk_fm;
   fisk_hibrid = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("HI"):fisk_hibrid;
   fisk_mp = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("MP"):fisk_mp;
   fisk_tr = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TR"):fisk_tr;
   fisk_kimtek = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("KI"):fisk_kimtek;
   fisk_datecs = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("DA"):fisk_datecs;
   fisk_tb = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("TB"):fisk_tb;
   fisk_cg = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("CG"):fisk_cg;
   SystemOut.println(fisk_cg+" ccccccccccccccccccccc");
   // Without a fis_lok row, answer files are deleted after reading and no offset is added to
   // fiscal numbers.
   final boolean brisiFajl = (!fis_lok.isEmpty())?fis_lok.getBoolEunAtCol("BRISIFAJL"):true;
   int brfiskDod = (!fis_lok.isEmpty())?fis_lok.getIntAtCol("BRFISKDOD"):0;
   // The printer folder is fis_lok LOKACIJA, else the option text, else a fixed folder per printer
   // type. kimtek and galeb then get "TO_FP/" appended and cg gets "Request/", whatever the
   // source.
   String opcFiskalPutanja = 
       ((!fis_lok.isEmpty())?fis_lok.getStringAtCol("LOKACIJA"): (Opcija.ukljuceno(Opcija.FISKALNA_KASA)&&Opcija.opis(Opcija.FISKALNA_KASA).length()>0)?Opcija.opis(Opcija.FISKALNA_KASA):((fisk_datecs)?"c:\\Print\\":fisk_kimtek?"c:\\HCP\\":((fisk_tr)?"c:\\Tring\\xml\\":((fisk_tb)?"c:\\Tring\\xml\\":fisk_cg?"c:\\FPDriver\\":"c:\\temp\\"))))+
       ((fisk_kimtek||fisk_galeb)?"TO_FP/":fisk_cg?"Request/":"");

   // Without a fis_lok row, the fisk_datecs receipt header gets this fixed 16-digit value.
   String iosaBroj=(!fis_lok.isEmpty())?fis_lok.getStringAtCol("IOSA"):"1234567890123456";
   boolean opcija_katbroj=false;
   boolean sifra_u_nazivu=Opcija.ukljuceno(Opcija.SIFRA_U_NAZIVU);
   // Codes on names follow SIFRA_U_NAZIVU. KATBROJ is used instead of SIFRAN when the catalogue
   // option is on, or when FABRICKI_BROJ is on and SIFRA_U_NAZIVU has value 1. Catalogue version 1
   // uses SIFRAN unless the Dodatak trend check holds.
   if(sifra_u_nazivu){
      opcija_katbroj=Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
      if(Opcija.ukljuceno(Opcija.FABRICKI_BROJ) && Opcija.vrednostDouble(Opcija.SIFRA_U_NAZIVU) == 1)
            opcija_katbroj=true;
      
      int kataloski_verzija = Opcija.vrednostInt(Opcija.KATALOSKI_PRIKAZ);
      if(kataloski_verzija==1 && !Dodatak.trend())opcija_katbroj=false;
   }
   // In the hospital option for ROBNO, names always carry KATBROJ.
   if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) &&
       Opcije.aplikacija.equals("ROBNO")) { sifra_u_nazivu=true; opcija_katbroj = true;}
       
   // The fisk_digit printer gets rows in database tables instead of a file, and this branch always
   // returns before any file is written.
   if(fisk_digit){
     int fIdKase = (!fis_lok.isEmpty())?fis_lok.getIntAtCol("STAMPACID"):1;
     // Each printer id other than 1 has its own schema, so id 3 writes into "digit3", and id 1
     // into "digit".
     final String digit_baza="digit"+((fIdKase!=1)?fIdKase:"");
     
     for (int i = 0; i < aData.getRowCount(); i++) {
       // Rows whose price rounds below one cent, such as 0.004, are left off the receipt.
       if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
         continue;
       // The optional code prefix (KATBROJ or SIFRAN plus a space) and the article name are padded
       // to brojZnakova before cutting, so substring cannot fail on short names. With 30
       // characters, "123 " and a long name keep only the first 30 characters.
       String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                                aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                              aData.getStringAtCol(i, "ARTIKAL").
                              trim(), brojZnakova, " ").
                              substring(0, brojZnakova).trim();

       // The printer gets plain letters, so each of these characters is replaced by its base
       // letter.
       nazivArtikla = nazivArtikla.replace('Đ', 'D');
       nazivArtikla = nazivArtikla.replace('Ž', 'Z');
       nazivArtikla = nazivArtikla.replace('Ć', 'C');
       nazivArtikla = nazivArtikla.replace('Č', 'C');
       nazivArtikla = nazivArtikla.replace('Š', 'S');

       nazivArtikla = nazivArtikla.replace('đ', 'd');
       nazivArtikla = nazivArtikla.replace('ž', 'z');
       nazivArtikla = nazivArtikla.replace('ć', 'c');
       nazivArtikla = nazivArtikla.replace('č', 'c');
       nazivArtikla = nazivArtikla.replace('š', 's');
       
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_STORNO_STAVKA", 0);
       UnosFrame.dodajUpis("F_SIFRA_ROBE",
           (Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getDoubleAtCol(i,
           "ID"):aData.getDoubleAtCol(i, "SIFRAN"));
       UnosFrame.dodajUpis("F_NAZIV_ROBE",nazivArtikla);
       // The tax code is 1 for rows with VAT, 3 for rows without, and always 0 when the company is
       // outside VAT.
       UnosFrame.dodajUpis("F_SIFRA_POR_STOPE",((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 1 : 3) : 0));
       UnosFrame.dodajUpis("F_SIFRA_GRUPA", 1);
       UnosFrame.dodajUpis("F_CIJENA_ROBE", aData.getDoubleAtCol(i, "MALCEN"));
       // Quantities are sent negative whenever the total is not positive, so a storno prints as
       // returned goods.
       UnosFrame.dodajUpis("F_KOLICINA", (aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL"));
       UnosFrame.dodajUpis("F_RABAT", Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")));
       UnosFrame.dodajUpis("F_KNJIG_SIFRA", aData.getIntAtCol(i, "SIFRAN") );
       result = UnosFrame.insertTab(digit_baza+".F_RACUN",false);
     }
     // Payment rows are written only when aSklaVrstaM is set, one per payment kind with a positive
     // amount.
     if(aSklaVrstaM){
     if (aFiskGotovina > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 0);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskGotovina);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE");
     }
     if (aFiskVirman > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 3);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskVirman);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE",false);
     }
     if (aFiskCek > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 1);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskCek);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE",false);
     }
     if (aFiskKartica > 0) {
       UnosFrame.dodajUpis("F_ID_KASE",1);
       UnosFrame.dodajUpis("F_RBR",aBrojRacuna);
       UnosFrame.dodajUpis("TIPKNJIZENJA",(aSklaVrstaM)?1:2);
       UnosFrame.dodajUpis("F_NACIN_PLACANJA", 2);
       UnosFrame.dodajUpis("F_UPLACENO", aFiskKartica);
       result = UnosFrame.insertTab(digit_baza+".F_PLACANJE",false);

     }
     }
     // For the other kind of document, the customer needs a printer-side number. An existing
     // FISKSIFRA is reused, otherwise the next free one is taken.
     int komtFiskSifra = 0;
     if(!aSklaVrstaM){
      int komtSifra = aData.getIntAtCol("SIFRAK");
      UnosFrame.dodajUslov("SIFRA", komtSifra);
      CursorTableModel cursor = UnosFrame.findCol(
          digit_baza + ".f_komtsifra",
          "COALESCE(FISKSIFRA,0) FISKSIFRA");
      komtFiskSifra = (!cursor.isEmpty()) ? cursor.
          getIntAtCol("FISKSIFRA") : 0;
      if (komtFiskSifra == 0) {
        cursor = UnosFrame.findCol(digit_baza + ".f_komtsifra",
                                   "COALESCE(MAX(FISKSIFRA)+1,1) MAXSIFRA");
        komtFiskSifra = (!cursor.isEmpty()) ? cursor.getIntAtCol("MAXSIFRA") : 0;
        // More than 1500 customer numbers are refused until the daily report has been run, and the
        // bill is then not sent at all.
        if (komtFiskSifra > 1500) {
          SwingUtil.prikaziNeispravanUnos(null,
              "Pokrenite dnevni "+Nazivi.izvještaj(false)+", ima više od 1500 kupaca!");
          return false;
        }

        // The new mapping is stored so that the same customer gets the same number next time.
        UnosFrame.dodajUslov("SIFRA", komtSifra);
        UnosFrame.dodajUpis("FISKSIFRA", komtFiskSifra);
        UnosFrame.insertTab(digit_baza + ".f_komtsifra");
      }
      // Customer fields are cut to 32 characters and lose the local letters, like article names
      // do.
      String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
          trim(), 32, " ").substring(0, 32).trim();
      aNazivKupca = aNazivKupca.replace('Đ', 'D');
      aNazivKupca = aNazivKupca.replace('Ž', 'Z');
      aNazivKupca = aNazivKupca.replace('Ć', 'C');
      aNazivKupca = aNazivKupca.replace('Č', 'C');
      aNazivKupca = aNazivKupca.replace('Š', 'S');
      aNazivKupca = aNazivKupca.replace('đ', 'd');
      aNazivKupca = aNazivKupca.replace('ž', 'z');
      aNazivKupca = aNazivKupca.replace('ć', 'c');
      aNazivKupca = aNazivKupca.replace('č', 'c');
      aNazivKupca = aNazivKupca.replace('š', 's');

      String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").
          trim(), 32, " ").substring(0, 32).trim();
      aMestoKupca = aMestoKupca.replace('Đ', 'D');
      aMestoKupca = aMestoKupca.replace('Ž', 'Z');
      aMestoKupca = aMestoKupca.replace('Ć', 'C');
      aMestoKupca = aMestoKupca.replace('Č', 'C');
      aMestoKupca = aMestoKupca.replace('Š', 'S');
      aMestoKupca = aMestoKupca.replace('đ', 'd');
      aMestoKupca = aMestoKupca.replace('ž', 'z');
      aMestoKupca = aMestoKupca.replace('ć', 'c');
      aMestoKupca = aMestoKupca.replace('č', 'c');
      aMestoKupca = aMestoKupca.replace('š', 's');

      String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
          trim(), 32, " ").substring(0, 32).trim();
      aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
      aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
      aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
      aAdresaKupca = aAdresaKupca.replace('Č', 'C');
      aAdresaKupca = aAdresaKupca.replace('Š', 'S');
      aAdresaKupca = aAdresaKupca.replace('đ', 'd');
      aAdresaKupca = aAdresaKupca.replace('ž', 'z');
      aAdresaKupca = aAdresaKupca.replace('ć', 'c');
      aAdresaKupca = aAdresaKupca.replace('č', 'c');
      aAdresaKupca = aAdresaKupca.replace('š', 's');
       
      String aDrzavaKupca = TextUtil.padRight(aData.getStringAtCol("DRZAVA").
          trim(), 32, " ").substring(0, 32).trim();
      aDrzavaKupca = aDrzavaKupca.replace('Đ', 'D');
      aDrzavaKupca = aDrzavaKupca.replace('Ž', 'Z');
      aDrzavaKupca = aDrzavaKupca.replace('Ć', 'C');
      aDrzavaKupca = aDrzavaKupca.replace('Č', 'C');
      aDrzavaKupca = aDrzavaKupca.replace('Š', 'S');
      aDrzavaKupca = aDrzavaKupca.replace('đ', 'd');
      aDrzavaKupca = aDrzavaKupca.replace('ž', 'z');
      aDrzavaKupca = aDrzavaKupca.replace('ć', 'c');
      aDrzavaKupca = aDrzavaKupca.replace('č', 'c');
      aDrzavaKupca = aDrzavaKupca.replace('š', 's');
      
      UnosFrame.dodajUslov("F_ID_KASE",1);
      UnosFrame.dodajUslov("F_SIFRA_KUPCA",komtFiskSifra);
      UnosFrame.dodajUpis("F_NAZIV_KUPCA",aNazivKupca);      
      UnosFrame.dodajUpis("F_ADR_A_KUPCA",aMestoKupca);      
      UnosFrame.dodajUpis("F_ADR_B_KUPCA",aAdresaKupca);      
      // The third address line, the country, is sent only for foreign customers (ENTITET "INO").
      if(aData.getStringAtCol("ENTITET").equalsIgnoreCase("INO"))
      UnosFrame.dodajUpis("F_ADR_C_KUPCA",aDrzavaKupca);
      UnosFrame.dodajUpis("F_IBO_KUPCA",aData.getStringAtCol("IDENTBROJ"));      
      result = UnosFrame.insertTab(digit_baza+".F_KUPCI");
     }
     
     UnosFrame.dodajUslov("F_ID_KASE",1);
     UnosFrame.dodajUslov("F_RBR",aBrojRacuna);
     // The TIPKNJIZENJA condition is 0 for a sale and 1 for a refund with aSklaVrstaM, and 20 and
     // 21 otherwise. A total of zero counts as a refund.
     UnosFrame.dodajUslov("TIPKNJIZENJA",(aSklaVrstaM)?(aUkSaldo>0?(0):(1)):((aUkSaldo>0)?(20):(21)));
     String podnozje = "";
     if(Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU)){
       podnozje += "Račun izdao: ";
       // User names longer than 19 characters start on their own line after "Račun izdao: ".
       if(kor_ime.trim().length()>19){
         podnozje += "\n";
       }
       podnozje += TextUtil.padRight(kor_ime.trim(), 32, " ").
           substring(0, 32).trim() + "\n";
       if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0)
         podnozje += TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
         trim(), 32, " ").substring(0, 32).trim()+"\n";
     }
     podnozje+="Hvala na "+Nazivi.posjeti(false)+"!"+" R: "+aData.getStringAtCol("DOK");
     
     UnosFrame.dodajUpis("MEMO", podnozje);
     UnosFrame.dodajUpis("PRINTMEMO", 1);
     UnosFrame.dodajUpis("PRINTRACUN", 1);
     // The refund reference is written only for a negative total.
     if(aUkSaldo < 0)    UnosFrame.dodajUpis("F_REKL_BROJ",aBrojStornoRacuna);
     UnosFrame.dodajUpis("F_SIFRA_KUPCA", (aSklaVrstaM)?0:komtFiskSifra);
     // This F_SEMAFOR row is written last, and its insert result is what the method returns.
     result = UnosFrame.insertTab(digit_baza+".F_SEMAFOR",false);
     if(result){
     if(!aSklaVrstaM){
     final int brdok=aBrojRacuna;
     // Every 50 ms on the Swing event thread, the digit schema is asked for this bill's fiscal
     // number. After 30000 ms polling stops, but that tick still queries once more.
     Timer timer = new Timer(50, null);
     final int sec = (int) (new Date().getTime());
     final boolean fisk_di = fisk_digit;
     ActionListener traziOdgovor = new ActionListener() {
         public void actionPerformed(ActionEvent e){
           int brojFisk = 0;
           int secNow = (int) (new Date().getTime());
           if (secNow - sec > 30000) {
             timer.stop();;
           }
           brojFisk = vratiBrojFiskalnogRacuna(brdok, "", false, false,fisk_di,digit_baza,false);
           if (brojFisk != 0) {
             timer.stop();
             if(Opcije.aplikacija.equalsIgnoreCase("ROBNO"))
             IzmjenaPoljaZaDokument.izmjeniPolje(
                 (saldoUk < 0) ? stornoRacun : (brojFisk + brfiskDod), "PROMET", "BRFISK", 
                 (aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=?   and ZBIRNI=? ":" where  ID=? ", aParams);
             else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
             IzmjenaPoljaZaDokument.izmjeniPolje(
                 (saldoUk < 0) ? stornoRacun : (brojFisk + brfiskDod), "FAKT", "BRFISK",
                 " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
           }
         }
     };
     timer.addActionListener(traziOdgovor);
     timer.start();
     }
     // STAMPANO is set right after the F_SEMAFOR insert succeeds, whether or not a fiscal number
     // arrives.
     if(Opcije.aplikacija.equalsIgnoreCase("ROBNO"))
     IzmjenaPoljaZaDokument.izmjeniPolje("D", tabelaZaRobno, "STAMPANO", (aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=? and ZBIRNI=? ":" where  ID=? ", aParams);
     else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
     IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STAMPANO", " where SKLAID = ?  AND (GODINA = ? )  AND (BRDOK = ? ) ", aParams);
     }
     return result;
   }

   //priprema potvrde
   if((!Opcija.ukljuceno(Opcija.KORISNIK_NA_FISKALNU) && !prikazBonusa) || fisk_tr||fisk_tb){
   if(fisk_kimtek){
       try{
           Writer writer = new StringWriter();
           XmlWriter xmlwriter = new XmlWriter(writer);
           PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./footer.XML","UTF-8");
           xmlwriter.writeEntity("?xml");
           xmlwriter.writeAttribute("version", "1.0");
           xmlwriter.writeAttribute("encoding", "UTF-8");
           xmlwriter.writeAttribute("standalone", "yes");
           xmlwriter.endEntity("?");
           xmlwriter.writeEntity("FOOTER");
               xmlwriter.writeEntity("DATA");
                   xmlwriter.writeAttribute("TEXT", "Broj fakture: "+aData.getStringAtCol("DOK"));
               xmlwriter.endEntity();
          xmlwriter.endEntity("FOOTER");
          xmlwriter.close();
          out1.println(writer.toString());
          out1.flush();
          out1.close();
          CopyFile.copyFile((
              new File("./footer.XML")).getAbsolutePath(),
              opcFiskalPutanja+"footer.XML");
              // Each kimtek file is copied and then confirmed before the next one is written.
              potvrdiKimtek(opcFiskalPutanja,true);
          }catch (IOException e) {
          e.printStackTrace();
          }catch (Exception e) {
              e.printStackTrace();
          }
   }
   else if(fisk_datecs){
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
    	   PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Broj racuna: "+aBrojRacuna;
           out.println("38,1,______,_,__;");
           out.println("42,1,______,_,__;"+podnozje);
           out.println("39,1,______,_,__;");
           out.flush();
           out.close();
           SystemOut.println("fiskal111------------");
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.txt");
       } catch (Exception e) {e.printStackTrace();SystemOut.println("--------stampaPos1----");}
   }
   else if(Opcije.viseGodina && !fisk_tr && !fisk_tb){
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
           PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Broj racuna: "+aBrojRacuna;
           if(fisk_fm)
               out.println("Q,1,______,_,__;1;"+podnozje);
           else
               out.println("V,1,______,_,__;+9"+podnozje);
           out.flush();
           out.close();
           SystemOut.println("fiskal111------------");
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
       } catch (Exception e) {e.printStackTrace();SystemOut.println("--------stampaPos1----");}
   }
   else if(Opcije.kasa_rabat && aSklaVrstaM && !fisk_fm_rabat && !fisk_mp && !fisk_tr && !fisk_tb){
        double iznosRacuna=0.0;
        double iznosRabata=0.0;
        for (int i = 0; i < aData.getRowCount(); i++) {
            iznosRacuna+=aData.getDoubleAtCol(i, "IZNMALD");
            iznosRabata+=aData.getDoubleAtCol(i, "IZNOSRAB");
        }
        // The footer shows the amount after discount only when there is a discount. For example,
        // IZNMALD 100.00 and IZNOSRAB 15.50 give 84.50 rounded to two places. Otherwise a blank
        // line is sent in the same slot.
        if(iznosRabata!=0.0){
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
           PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Za naplatu sa popustom: "+NumberUtil.round(iznosRacuna-iznosRabata,2);
           if(fisk_fm)
                out.println("Q,1,______,_,__;1;"+TextUtil.padRight(podnozje, 32, " ").
                substring(0, 32).trim());
           else
                out.println("V,1,______,_,__;+9"+TextUtil.padRight(podnozje, 32, " ").
                substring(0, 32).trim());
           out.flush();
           out.close();           
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
       } catch (Exception e) {e.printStackTrace();}
        }
        else{
           filename = new File("./podnozje.txt").getAbsolutePath();
           try {
               PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
               if(fisk_fm)
                    out.println("Q,1,______,_,__;1; ");
               else
                    out.println("V,1,______,_,__;+9 ");
               out.flush();
               out.close();           
               CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
           } catch (Exception e) {e.printStackTrace();}
        }
   }
   }
   else{
       filename = new File("./podnozje.txt").getAbsolutePath();
       try {
           PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           String podnozje="Račun izdao: ";
           if(fisk_fm||fisk_mp){
               // A long user name takes a line of its own, which pushes the document number and
               // bonus down one line.
               if(kor_ime.trim().length()>19){
                   out.println("Q,1,______,_,__;1;"+podnozje);
                   out.println("Q,1,______,_,__;2;"+TextUtil.padRight(kor_ime.trim(), 32, " ").
                           substring(0, 32).trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("Q,1,______,_,__;3;"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("Q,1,______,_,__;4;R: "+aData.getStringAtCol("DOK")+
                               ((prikazBonusa)?" - "+aData.getStringAtCol("BONUS_KUPAC"):""));
                   }
                   else{
                       out.println("Q,1,______,_,__;3;R: "+aData.getStringAtCol("DOK"));
                       out.println("Q,1,______,_,__;4;"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                   }
               }else{
                   out.println("Q,1,______,_,__;1;"+podnozje  + kor_ime.trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("Q,1,______,_,__;2;"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("Q,1,______,_,__;3;R: "+aData.getStringAtCol("DOK"));
                       out.println("Q,1,______,_,__;4;"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));                       
                   }
                   else{
                       out.println("Q,1,______,_,__;2;R: "+aData.getStringAtCol("DOK"));
                       out.println("Q,1,______,_,__;3;"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                       out.println("Q,1,______,_,__;4; ");
                   }
               }
               
           }
           else{
               if(kor_ime.trim().length()>19){
                   out.println("V,1,______,_,__;+6"+podnozje);
                   out.println("V,1,______,_,__;+7"+TextUtil.padRight(kor_ime.trim(), 32, " ").
                           substring(0, 32).trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("V,1,______,_,__;+8"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("V,1,______,_,__;+9R: "+aData.getStringAtCol("DOK")+
                               ((prikazBonusa)?" - "+aData.getStringAtCol("BONUS_KUPAC"):""));
                   }
                   else{
                       out.println("V,1,______,_,__;+8R: "+aData.getStringAtCol("DOK"));
                       out.println("V,1,______,_,__;+9"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                   }
               }else{
                   out.println("V,1,______,_,__;+6"+podnozje  + kor_ime.trim());
                   if(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).length()>0){
                       out.println("V,1,______,_,__;+7"+TextUtil.padRight(Opcija.opis(Opcija.KORISNIK_NA_FISKALNU).
                       trim(), 32, " ").substring(0, 32).trim());
                       out.println("V,1,______,_,__;+8R: "+aData.getStringAtCol("DOK"));
                       out.println("V,1,______,_,__;+9"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));                       
                   }
                   else{
                       out.println("V,1,______,_,__;+7R: "+aData.getStringAtCol("DOK"));
                       out.println("V,1,______,_,__;+8"+((prikazBonusa)?aData.getStringAtCol("BONUS_KUPAC"):" "));
                       out.println("V,1,______,_,__;+9 ");
                   }
               }
           }
           out.flush();
           out.close();
           SystemOut.println("fiskal111------------");
           CopyFile.copyFile(filename,opcFiskalPutanja+"podnozje.inp");
       } catch (Exception e) {e.printStackTrace();SystemOut.println("--------stampaPos1----");}
   }
   /////////////
   try{
   if(fisk_kimtek){     
     try{   
         // For the other kind of document, the customer is first stored on the printer and then
         // selected with SET_CLIENT, both before the receipt.
         if(!aSklaVrstaM){
          Writer writer = new StringWriter();
          XmlWriter xmlwriter = new XmlWriter(writer);
          PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./clients.XML","UTF-8");
          xmlwriter.writeEntity("?xml");
          xmlwriter.writeAttribute("version", "1.0");
          xmlwriter.writeAttribute("encoding", "UTF-8");
          xmlwriter.writeAttribute("standalone", "yes");    
          xmlwriter.endEntity("?");
          xmlwriter.writeEntity("CLIENTS");
              xmlwriter.writeEntity("DATA");
                  xmlwriter.writeAttribute("IBK", TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 13, " ").
                substring(0, 13).trim());
                  xmlwriter.writeAttribute("NAME", TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").trim(), 32, " ").
                  substring(0, 32).trim());
                  xmlwriter.writeAttribute("ADDRESS", TextUtil.padRight(aData.getStringAtCol("ADRESA").
                  trim(), 32, " ").substring(0, 32).trim());
                  xmlwriter.writeAttribute("TOWN", TextUtil.padRight(aData.getStringAtCol("MESTO").trim(), 32, " ").
                  substring(0, 32).trim());
              xmlwriter.endEntity();
          xmlwriter.endEntity("CLIENTS");
          xmlwriter.close();
          out1.println(writer.toString());
          out1.flush();
          out1.close();
          CopyFile.copyFile((new File("./clients.XML")).getAbsolutePath(),
                  opcFiskalPutanja+"clients.XML");
          potvrdiKimtek(opcFiskalPutanja,true);
          // The local CMD_100000.XML is rewritten here only after the first one has been copied to
          // the printer folder.
          writer = new StringWriter();
          xmlwriter = new XmlWriter(writer);
          out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./CMD_100000.XML","UTF-8");
          xmlwriter.writeEntity("?xml");
          xmlwriter.writeAttribute("version", "1.0");
          xmlwriter.writeAttribute("encoding", "UTF-8");
          xmlwriter.writeAttribute("standalone", "yes"); 
          xmlwriter.endEntity("?");
          xmlwriter.writeEntity("COMMAND");
              xmlwriter.writeEntity("DATA");
                  xmlwriter.writeAttribute("CMD", "SET_CLIENT");
                  xmlwriter.writeAttribute("NUM", TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").trim(), 13, " ").
                substring(0, 13).trim());
              xmlwriter.endEntity();
          xmlwriter.endEntity("COMMAND"); 
          xmlwriter.close();
          out1.println(writer.toString());
          out1.flush();
          out1.close();
          CopyFile.copyFile((new File("./CMD_100000.XML")).getAbsolutePath(),
                  opcFiskalPutanja+"CMD_100000.XML");
          potvrdiKimtek(opcFiskalPutanja,true);
          }
          // A negative kimtek total first switches the printer into refund mode, with the original
          // bill number.
          if(aUkSaldo<0){
           Writer writer = new StringWriter();
           XmlWriter xmlwriter = new XmlWriter(writer);
           PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./CMD_100000.XML","UTF-8");
           xmlwriter.writeEntity("?xml");
           xmlwriter.writeAttribute("version", "1.0");
           xmlwriter.writeAttribute("encoding", "UTF-8");
           xmlwriter.writeAttribute("standalone", "yes"); 
           xmlwriter.endEntity("?");
           xmlwriter.writeEntity("COMMAND");
               xmlwriter.writeEntity("DATA");
                   xmlwriter.writeAttribute("CMD", "REFUND_ON");
                   xmlwriter.writeAttribute("NUM", ""+aBrojStornoRacuna);
               xmlwriter.endEntity();
           xmlwriter.endEntity("COMMAND");
           xmlwriter.close();
           out1.println(writer.toString());
           out1.flush();
           out1.close();
           CopyFile.copyFile((new File("./CMD_100000.XML")).getAbsolutePath(),
                  opcFiskalPutanja+"CMD_100000.XML");
           potvrdiKimtek(opcFiskalPutanja,true);
          }
         
         // The kimtek receipt carries one summary line for the whole bill, "Stavke po fakturi".
         // Its price is the IZNMALD sum, negated for a storno.
         Map<String, Double> saldaKolona=vratiSaldoZaKolone(aData,new String[] {"IZNMALD","IZPDV"});
         Writer writer = new StringWriter();
         XmlWriter xmlwriter = new XmlWriter(writer);
         PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./RCP_104500.XML","UTF-8");
         xmlwriter.writeEntity("?xml");
         xmlwriter.writeAttribute("version", "1.0");
         xmlwriter.writeAttribute("encoding", "UTF-8");
         xmlwriter.writeAttribute("standalone", "yes");    
         xmlwriter.endEntity("?");
         SystemOut.println("RCP_104500 1");
         xmlwriter.writeEntity("RECEIPT");
            SystemOut.println("RCP_104500 1a");
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("BCR", "1");
                // The VAT code follows the IZPDV sum: 1 if it is not zero, 3 if it is, and 0
                // outside VAT.
                xmlwriter.writeAttribute("VAT", ((pdv_preduzeca) ? ((saldaKolona.get("IZPDV")!=0) ? 1 : 3) : 0)+"");
                SystemOut.println("RCP_104500 1b");
                xmlwriter.writeAttribute("MES", "1");
                xmlwriter.writeAttribute("DEP", "1");
                xmlwriter.writeAttribute("DSC", "Stavke po fakturi");
                xmlwriter.writeAttribute("PRC", NumberUtil.round(saldaKolona.get("IZNMALD")*((aUkSaldo<0)?-1:1),2)+"");
                xmlwriter.writeAttribute("AMN", ((aUkSaldo<0)?1:1)+"");
            xmlwriter.endEntity();
            SystemOut.println("RCP_104500 2");
            // Payment amounts are negated for a storno like the price. Without aSklaVrstaM, cash
            // and transfer are sent together with code 3.
            if(aSklaVrstaM){
            if(aFiskGotovina!=0){            
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "0");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskGotovina*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            if(aFiskVirman!=0){            
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "3");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskVirman*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            if(aFiskCek!=0){            
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "2");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskCek*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            if(aFiskKartica!=0){             
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "1");
                xmlwriter.writeAttribute("AMN", NumberUtil.round(aFiskKartica*((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
            }else{
            xmlwriter.writeEntity("DATA");
                xmlwriter.writeAttribute("PAY", "3");
                xmlwriter.writeAttribute("AMN", NumberUtil.round((aFiskVirman+aFiskGotovina)*
                                                                 ((aUkSaldo<0)?-1:1),2)+"");
            xmlwriter.endEntity();
            }
         xmlwriter.endEntity("RECEIPT");
         xmlwriter.close();
         out1.println(writer.toString());
         out1.flush();
         out1.close();
         SystemOut.println("RCP_104500 3");
         filename = (new File("./RCP_104500.XML")).getAbsolutePath();
     }catch (Exception e) {
         // This is the only receipt branch whose failure ends the method with false before
         // anything is copied.
         System.err.println("GREŠKA KIMTEK ISPIS: "+e.getMessage());
         return false;
     }
   }
   else if(fisk_tr || fisk_tb){
     try{   
         Writer writer = new StringWriter();
         XmlWriter xmlwriter = new XmlWriter(writer);
         // The sale and refund requests use different local names, and the same names are used as
         // prefixes in the printer folder.
         filename = (new File(((aUkSaldo>0)?"./sfr.xml":"./srr.xml"))).getAbsolutePath();
         PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
         xmlwriter.writeEntity("?xml");
         xmlwriter.writeAttribute("version", "1.0");
         xmlwriter.writeAttribute("encoding", "utf-8");
         xmlwriter.endEntity("?");
         xmlwriter.writeEntity("RacunZahtjev");
         xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
         xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
             xmlwriter.writeEntity("BrojZahtjeva");
             xmlwriter.writeText(aBrojRacuna+"");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("VrstaZahtjeva");
             xmlwriter.writeText(((aUkSaldo<0)?"2":"0"));
             xmlwriter.endEntity();
             // NoviObjekat stays open until the second-to-last endEntity, so it wraps the
             // customer, items, payments, note and bill number.
             xmlwriter.writeEntity("NoviObjekat");
            if(!aSklaVrstaM){
             String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
                 trim(), 32, " ").substring(0, 32).trim();
             String aJibKupca = TextUtil.padRight(aData.getStringAtCol("IDENTBROJ").
                 trim(), 32, " ").substring(0, 32).trim();
             String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
                 trim(), 32, " ").substring(0, 32).trim();
             String aDrzavaKupca = TextUtil.padRight(aData.getStringAtCol("DRZAVA").
                 trim(), 32, " ").substring(0, 32).trim();
                 xmlwriter.writeEntity("Kupac");
                 xmlwriter.writeEntity("IDbroj");
                 xmlwriter.writeText(aJibKupca); 
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("Naziv");
                 xmlwriter.writeText(aNazivKupca);
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("Adresa");
                 xmlwriter.writeText(aAdresaKupca);
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("Grad");
                 xmlwriter.writeText(aDrzavaKupca);
                 xmlwriter.endEntity();
             xmlwriter.endEntity();
            }
             xmlwriter.writeEntity("StavkeRacuna");
             for (int i = 0; i < aData.getRowCount(); i++) {
                    if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
                    continue; 
             xmlwriter.writeEntity("RacunStavka");  
                xmlwriter.writeEntity("artikal");
                    String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                    aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                   aData.getStringAtCol(i, "ARTIKAL").
                                   trim(), brojZnakova, " ").
                                   substring(0, brojZnakova).trim();

                        nazivArtikla = nazivArtikla.replace('Đ', 'D');
                        nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                        nazivArtikla = nazivArtikla.replace('Ć', 'C');
                        nazivArtikla = nazivArtikla.replace('Č', 'C');
                        nazivArtikla = nazivArtikla.replace('Š', 'S');

                        nazivArtikla = nazivArtikla.replace('đ', 'd');
                        nazivArtikla = nazivArtikla.replace('ž', 'z');
                        nazivArtikla = nazivArtikla.replace('ć', 'c');
                        nazivArtikla = nazivArtikla.replace('č', 'c');
                        nazivArtikla = nazivArtikla.replace('š', 's');
                xmlwriter.writeEntity("Sifra");
                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Naziv");
                xmlwriter.writeText(nazivArtikla);
                xmlwriter.endEntity();
                xmlwriter.writeEntity("JM");
                xmlwriter.writeText(aData.getStringAtCol(i, "JM"));
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Cijena");
                xmlwriter.writeText(aData.getDoubleAtCol(i, "MALCEN")+"");
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Stopa");
                // The rate letter is E for rows with VAT, K for rows without, and A outside VAT.
                xmlwriter.writeText(((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? "E" : "K") : "A"));
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Grupa");
                xmlwriter.writeText("0");
                xmlwriter.endEntity();
                xmlwriter.writeEntity("PLU");
                xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                xmlwriter.endEntity();
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Kolicina");
                xmlwriter.writeText(((aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL"))+"");
                xmlwriter.endEntity();
                xmlwriter.writeEntity("Rabat");
                xmlwriter.writeText(((fisk_rabat)?Math.abs(aData.getDoubleAtCol(i, "RABVEL"))+"":"0"));  
                xmlwriter.endEntity();      
            xmlwriter.endEntity();
             }
                 
                 xmlwriter.endEntity();
                 xmlwriter.writeEntity("VrstePlacanja");
             xmlwriter.writeEntity("VrstaPlacanja");
             if(aSklaVrstaM){
             if(aFiskGotovina!=0){                
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Gotovina");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();  
             }
             if(aFiskVirman!=0){                
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Virman");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();  
             }
             if(aFiskCek!=0){                 
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Cek");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();
             }
             if(aFiskKartica!=0){                 
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Kartica");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();
             }
             }else{
             xmlwriter.writeEntity("Oznaka");
             xmlwriter.writeText("Virman");
             xmlwriter.endEntity();
             xmlwriter.writeEntity("Iznos");
             xmlwriter.writeText("0");
             xmlwriter.endEntity();
             }
             xmlwriter.endEntity();
         xmlwriter.endEntity();
             xmlwriter.writeEntity("Napomena");
             xmlwriter.writeText("Hvala na "+Nazivi.posjeti(false)+"!"+" R: "+aData.getStringAtCol("DOK")+
                               ((prikazBonusa)?" - "+aData.getStringAtCol("BONUS_KUPAC"):""));
             xmlwriter.endEntity();
             xmlwriter.writeEntity("BrojRacuna");
             // Only a refund carries the original bill number. A sale sends "0".
             xmlwriter.writeText(((aUkSaldo<0)?aBrojStornoRacuna+"":"0" ));
             xmlwriter.endEntity();
         xmlwriter.endEntity(); 
         xmlwriter.endEntity(); 
         xmlwriter.close();
         out1.println(writer.toString());
         out1.flush();
         out1.close();
       }catch (Exception e) {
           System.err.println("GRESKA TRING ISPIS: "+e.getMessage());
           }
   }
   else if(fisk_cg){
       try{
           Writer writer = new StringWriter();
           XmlWriter xmlwriter = new XmlWriter(writer);
           // The fisk_cg request is built locally as ".xml" and renamed by the copy below.
           filename = (new File("./.xml")).getAbsolutePath();
           PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
           xmlwriter.writeEntity("?xml");
           xmlwriter.writeAttribute("version", "1.0");
           xmlwriter.writeAttribute("encoding", "utf-16");
           xmlwriter.endEntity("?");
           xmlwriter.writeEntity("FiscalReceiptCommand");
           xmlwriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
           xmlwriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
           xmlwriter.writeEntity("UID");
           xmlwriter.writeText("b9909c8e-d544-4b59-8ec2-3dfc8c35a345");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("ENUIdentifier");
           xmlwriter.writeText(((!fis_lok.isEmpty())?fis_lok.getStringAtCol("IOSA"):""));
           xmlwriter.endEntity();
           xmlwriter.writeEntity("DocumentType");
           xmlwriter.writeText(((aUkSaldo<0)?"CORRECTIVE_INVOICE":"INVOICE"));
           xmlwriter.endEntity();
           xmlwriter.writeEntity("DocumentNumber");
           xmlwriter.writeText(aBrojRacuna+"");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("BasePriceIsWithoutTax");
           xmlwriter.writeText("true");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("IsNoCashReceipt");
           xmlwriter.writeText("true");
           xmlwriter.endEntity();
           xmlwriter.writeEntity("DateSend");
           xmlwriter.writeText(formatter.format(date)+"");
           xmlwriter.endEntity();
           // A corrective invoice points back to the original, whose UID and fiscalization time
           // are read from fis_lok_cg by the storno number.
           if(aUkSaldo<0){
               UnosFrame.dodajUslov("PROMETID",aBrojStornoRacuna);
               CursorTableModel rs = UnosFrame.readTab("fis_lok_cg");
            xmlwriter.writeEntity("ConnectedDocuments");
               xmlwriter.writeEntity("DocumentRow");
                   xmlwriter.writeEntity("UID");
                   xmlwriter.writeText(rs.getStringAtCol("UIDREQUEST"));
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("IssueDate");
                   xmlwriter.writeText(rs.getStringAtCol("FISCALIZATIONTIME"));
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("Type");
                   xmlwriter.writeText("CORRECTIVE");
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("Total");
                   xmlwriter.writeText(0+"");
                   xmlwriter.endEntity();
               xmlwriter.endEntity();   
            xmlwriter.endEntity();
           }
           xmlwriter.writeEntity("User");
               xmlwriter.writeEntity("UserCode");
               xmlwriter.writeText(((!fis_lok.isEmpty())?fis_lok.getStringAtCol("USERCODE"):""));
               xmlwriter.endEntity();
               xmlwriter.writeEntity("UserName");
                   xmlwriter.writeText(((!fis_lok.isEmpty())?fis_lok.getStringAtCol("USERNAME"):""));
               xmlwriter.endEntity();  
           xmlwriter.endEntity();
           xmlwriter.writeEntity("Seller");
               xmlwriter.writeEntity("Name");
                   xmlwriter.writeText(pred_naziv);
               xmlwriter.endEntity();   
               xmlwriter.writeEntity("IDType");
                   xmlwriter.writeText("TIN");
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("IDValue");
                   xmlwriter.writeText(identbroj_preduzeca+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("Address");
                   xmlwriter.writeText(adresa_preduzeca + " , "+
                                       aData.getStringAtCol("MESTO"));
               xmlwriter.endEntity();                             
           xmlwriter.endEntity();
           xmlwriter.writeEntity("Buyer");
           xmlwriter.writeEntity("Name");
               xmlwriter.writeText(aData.getStringAtCol("NAZIV_KOMT"));
           xmlwriter.endEntity(); 
           xmlwriter.writeEntity("IDType");
               xmlwriter.writeText("TIN");
               xmlwriter.endEntity();
           xmlwriter.writeEntity("IDValue");     
               xmlwriter.writeText(aData.getStringAtCol("IDENTBROJ"));
               xmlwriter.endEntity();
           xmlwriter.writeEntity("Address");
               xmlwriter.writeText(aData.getStringAtCol("ADRESA") + " , "+
                                   aData.getStringAtCol("MESTO"));
               xmlwriter.endEntity();    
           xmlwriter.endEntity();
           
           xmlwriter.writeEntity("Sales");   
            for (int i = 0; i < aData.getRowCount(); i++) {
                 if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
                 continue;      
               xmlwriter.writeEntity("ItemSaleRow");
               xmlwriter.writeEntity("ItemCode");
                   xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("ItemName");
                   xmlwriter.writeText(aData.getStringAtCol(i, "ARTIKAL").trim());
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("Price");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "MALCEN")+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("DiscountPercentage");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "RABVEL")+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("DiscountAmount");
                   xmlwriter.writeText(0+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("Quantity");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "KOL")+"");
                   xmlwriter.endEntity();
               xmlwriter.writeEntity("TaxRate");
                   xmlwriter.writeText(aData.getDoubleAtCol(i, "PDV")+"");
                   xmlwriter.endEntity();
               xmlwriter.endEntity();   
               }
           xmlwriter.endEntity();        
               
               xmlwriter.writeEntity("Payments");   
               xmlwriter.writeEntity("PaymentRow");
                   xmlwriter.writeEntity("PaymentAmount");  
                   // The whole signed total is paid as one ACCOUNT payment.
                   xmlwriter.writeText(aUkSaldo+"");
                   xmlwriter.endEntity();
                   xmlwriter.writeEntity("PaymentType");
                   xmlwriter.writeText("ACCOUNT");
                   xmlwriter.endEntity();
               xmlwriter.endEntity();
           xmlwriter.endEntity();
           xmlwriter.writeEntity("Type");  
               xmlwriter.writeText("XML");
               xmlwriter.endEntity();
           xmlwriter.writeEntity("TestMode");  
               xmlwriter.writeText("false");
               xmlwriter.endEntity();
           xmlwriter.writeEntity("Debug");  
               xmlwriter.endEntity();
           xmlwriter.endEntity();

        xmlwriter.close();
        out1.println(writer.toString());
        out1.flush();
        out1.close();
        }catch (Exception e) {
        System.err.println("GRESKA ISPIS: "+e.getMessage());
        }
   }
   else if(fisk_datecs){
       filename = new File("./javapos.txt").getAbsolutePath();
       PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
       // Unlike the other formats, this loop does not skip near-zero prices. Each row defines the
       // item (107 ...;2) and then its price (107 ...;4).
       for (int i = 0; i < aData.getRowCount(); i++) {
           String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                  aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                  aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").
                                  substring(0, brojZnakova).trim();
           // For the other kind of document, only a leading "V" of the name is lowercased. A "V"
           // further in stays as it is.
           if(!aSklaVrstaM && nazivArtikla.startsWith("V"))
               nazivArtikla = nazivArtikla.replaceFirst("V", "v");
           // With aSklaVrstaM and NA_FISKALNI_S off, local letters go to the printer's substitute
           // glyphs. Otherwise they become plain letters.
           if(!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM){
               // nasa slova u znakove koje stampac prikazuje
               nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
               nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
               nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
               nazivArtikla = nazivArtikla.replace('Č', 'Ý');
               nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
               nazivArtikla = nazivArtikla.replace('đ', 'ú');
               nazivArtikla = nazivArtikla.replace('ž', 'ű');
               nazivArtikla = nazivArtikla.replace('ć', 'ü');
               nazivArtikla = nazivArtikla.replace('č', 'ý');
               nazivArtikla = nazivArtikla.replace('š', 'ţ');
           }
           else{
               nazivArtikla = nazivArtikla.replace('Đ', 'D');
               nazivArtikla = nazivArtikla.replace('Ž', 'Z');
               nazivArtikla = nazivArtikla.replace('Ć', 'C');
               nazivArtikla = nazivArtikla.replace('Č', 'C');
               nazivArtikla = nazivArtikla.replace('Š', 'S');
               nazivArtikla = nazivArtikla.replace('đ', 'd');
               nazivArtikla = nazivArtikla.replace('ž', 'z');
               nazivArtikla = nazivArtikla.replace('ć', 'c');
               nazivArtikla = nazivArtikla.replace('č', 'c');
               nazivArtikla = nazivArtikla.replace('š', 's');
           }
           int sifraStavke = (Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN");
           out.println("107,1,______,_,__;2;"+((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 2 : 4) : 1)+";"+
                       sifraStavke+";"+aData.getDoubleAtCol(i, "MALCEN")+";"+nazivArtikla+";");
           out.println("107,1,______,_,__;4;"+sifraStavke+";"+aData.getDoubleAtCol(i, "MALCEN")+";;");
       }
       // The receipt opens with the IOSA value, and the refund reference field stays empty for a
       // sale.
       out.println("48,1,______,_,__;"+iosaBroj+";1;0000;;"+((aUkSaldo<0)?aBrojStornoRacuna+"":"")+";");
       for (int i = 0; i < aData.getRowCount(); i++) {
           // Quantities are sent unsigned, and a discount is added with a minus sign only when
           // RABVEL is positive.
           out.println("52,1,______,_,__;"+((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN"))+
                       ";"+Math.abs(aData.getDoubleAtCol(i, "KOL"))+";"+
                       ((aData.getDoubleAtCol(i, "RABVEL")>0)?"-"+Math.abs(aData.getDoubleAtCol(i, "RABVEL")):"")+";");
       }
       out.println("51,1,______,_,__;");
       // A storno with aSklaVrstaM sends an empty payment line. The other kind sends code 3 and
       // the total only for a positive total.
       if(aSklaVrstaM){
           if(aUkSaldo>0){
               if(aFiskGotovina>0)
                   out.println("53,1,______,_,__;0;"+aFiskGotovina+";");
               if(aFiskVirman>0)
                   out.println("53,1,______,_,__;3;"+aFiskVirman+";");
               if(aFiskCek>0)
                   out.println("53,1,______,_,__;2;"+aFiskCek+";");
               if(aFiskKartica>0)
                   out.println("53,1,______,_,__;1;"+aFiskKartica+";");
           }
           else
               out.println("53,1,______,_,__;;;");
       }
       else
           out.println("53,1,______,_,__;"+((aUkSaldo>0)?"3":"")+";"+((aUkSaldo>0)?aUkSaldo+"":"")+";");
       if(!aSklaVrstaM){
           String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
               trim(), 32, " ").substring(0, 32).trim();
           String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").
               trim(), 32, " ").substring(0, 32).trim();
           String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
               trim(), 32, " ").substring(0, 32).trim();
           aNazivKupca = aNazivKupca.replace('Đ', 'D');
           aNazivKupca = aNazivKupca.replace('Ž', 'Z');
           aNazivKupca = aNazivKupca.replace('Ć', 'C');
           aNazivKupca = aNazivKupca.replace('Č', 'C');
           aNazivKupca = aNazivKupca.replace('Š', 'S');
           aNazivKupca = aNazivKupca.replace('đ', 'd');
           aNazivKupca = aNazivKupca.replace('ž', 'z');
           aNazivKupca = aNazivKupca.replace('ć', 'c');
           aNazivKupca = aNazivKupca.replace('č', 'c');
           aNazivKupca = aNazivKupca.replace('š', 's');
           aMestoKupca = aMestoKupca.replace('Đ', 'D');
           aMestoKupca = aMestoKupca.replace('Ž', 'Z');
           aMestoKupca = aMestoKupca.replace('Ć', 'C');
           aMestoKupca = aMestoKupca.replace('Č', 'C');
           aMestoKupca = aMestoKupca.replace('Š', 'S');
           aMestoKupca = aMestoKupca.replace('đ', 'd');
           aMestoKupca = aMestoKupca.replace('ž', 'z');
           aMestoKupca = aMestoKupca.replace('ć', 'c');
           aMestoKupca = aMestoKupca.replace('č', 'c');
           aMestoKupca = aMestoKupca.replace('š', 's');
           aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
           aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
           aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
           aAdresaKupca = aAdresaKupca.replace('Č', 'C');
           aAdresaKupca = aAdresaKupca.replace('Š', 'S');
           aAdresaKupca = aAdresaKupca.replace('đ', 'd');
           aAdresaKupca = aAdresaKupca.replace('ž', 'z');
           aAdresaKupca = aAdresaKupca.replace('ć', 'c');
           aAdresaKupca = aAdresaKupca.replace('č', 'c');
           aAdresaKupca = aAdresaKupca.replace('š', 's');
           out.println("55,1,______,_,__;"+aData.getStringAtCol("IDENTBROJ")+";"+aNazivKupca+";"+
                       aAdresaKupca+";"+aMestoKupca+";;;;");
       }
       out.println("56,1,______,_,__;");
       out.flush();
       out.close();
   }
   else if(!fisk_galeb){
       filename = new File("./javapos.txt").getAbsolutePath();
       PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
       if(!aSklaVrstaM){
           String aNazivKupca = TextUtil.padRight(aData.getStringAtCol("NAZIV_KOMT").
               trim(), 32, " ").substring(0, 32).trim();
           String aMestoKupca = TextUtil.padRight(aData.getStringAtCol("MESTO").
               trim(), 32, " ").substring(0, 32).trim();
           String aAdresaKupca = TextUtil.padRight(aData.getStringAtCol("ADRESA").
               trim(), 32, " ").substring(0, 32).trim();
           aNazivKupca = aNazivKupca.replace('Đ', 'D');
           aNazivKupca = aNazivKupca.replace('Ž', 'Z');
           aNazivKupca = aNazivKupca.replace('Ć', 'C');
           aNazivKupca = aNazivKupca.replace('Č', 'C');
           aNazivKupca = aNazivKupca.replace('Š', 'S');
           aNazivKupca = aNazivKupca.replace('đ', 'd');
           aNazivKupca = aNazivKupca.replace('ž', 'z');
           aNazivKupca = aNazivKupca.replace('ć', 'c');
           aNazivKupca = aNazivKupca.replace('č', 'c');
           aNazivKupca = aNazivKupca.replace('š', 's');
           aMestoKupca = aMestoKupca.replace('Đ', 'D');
           aMestoKupca = aMestoKupca.replace('Ž', 'Z');
           aMestoKupca = aMestoKupca.replace('Ć', 'C');
           aMestoKupca = aMestoKupca.replace('Č', 'C');
           aMestoKupca = aMestoKupca.replace('Š', 'S');
           aMestoKupca = aMestoKupca.replace('đ', 'd');
           aMestoKupca = aMestoKupca.replace('ž', 'z');
           aMestoKupca = aMestoKupca.replace('ć', 'c');
           aMestoKupca = aMestoKupca.replace('č', 'c');
           aMestoKupca = aMestoKupca.replace('š', 's');
           aAdresaKupca = aAdresaKupca.replace('Đ', 'D');
           aAdresaKupca = aAdresaKupca.replace('Ž', 'Z');
           aAdresaKupca = aAdresaKupca.replace('Ć', 'C');
           aAdresaKupca = aAdresaKupca.replace('Č', 'C');
           aAdresaKupca = aAdresaKupca.replace('Š', 'S');
           aAdresaKupca = aAdresaKupca.replace('đ', 'd');
           aAdresaKupca = aAdresaKupca.replace('ž', 'z');
           aAdresaKupca = aAdresaKupca.replace('ć', 'c');
           aAdresaKupca = aAdresaKupca.replace('č', 'c');
           aAdresaKupca = aAdresaKupca.replace('š', 's');
           // For the other kind of document, the K line opens the receipt with the customer, and
           // the storno number is added only for a negative total.
           out.println("K,1,______,_,__;"+((aUkSaldo<0)?aBrojStornoRacuna+"":"")+";;;"+
                       aData.getStringAtCol("IDENTBROJ")+";"+aNazivKupca+";;"+aAdresaKupca+";"+aMestoKupca);
       }
       else if(aUkSaldo<0)
           out.println("K,1,______,_,__;"+aBrojStornoRacuna);
       for (int i = 0; i < aData.getRowCount(); i++) {
           if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
               continue;
           out.print("S,1,______,_,__;");
           String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                  aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                  aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").
                                  substring(0, brojZnakova).trim();
           if(!aSklaVrstaM && nazivArtikla.startsWith("V"))
               nazivArtikla = nazivArtikla.replaceFirst("V", "v");
           if(!Opcija.ukljuceno(Opcija.NA_FISKALNI_S) && aSklaVrstaM){
               // nasa slova u znakove koje stampac prikazuje
               nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
               nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
               nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
               nazivArtikla = nazivArtikla.replace('Č', 'Ý');
               nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
               nazivArtikla = nazivArtikla.replace('đ', 'ú');
               nazivArtikla = nazivArtikla.replace('ž', 'ű');
               nazivArtikla = nazivArtikla.replace('ć', 'ü');
               nazivArtikla = nazivArtikla.replace('č', 'ý');
               nazivArtikla = nazivArtikla.replace('š', 'ţ');
           }
           else{
               nazivArtikla = nazivArtikla.replace('Đ', 'D');
               nazivArtikla = nazivArtikla.replace('Ž', 'Z');
               nazivArtikla = nazivArtikla.replace('Ć', 'C');
               nazivArtikla = nazivArtikla.replace('Č', 'C');
               nazivArtikla = nazivArtikla.replace('Š', 'S');
               nazivArtikla = nazivArtikla.replace('đ', 'd');
               nazivArtikla = nazivArtikla.replace('ž', 'z');
               nazivArtikla = nazivArtikla.replace('ć', 'c');
               nazivArtikla = nazivArtikla.replace('č', 'c');
               nazivArtikla = nazivArtikla.replace('š', 's');
           }
           out.print(nazivArtikla+";"+aData.getDoubleAtCol(i, "MALCEN")+";"+
                     ((aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL"))+";1;1;"+
                     ((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 2 : 4) : 1)+";0;"+
                     ((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN")));
           // The item line ends after the id unless a discount is sent. fisk_fm puts one separator
           // before the discount and the others put two. fisk_fm_rabat sends RABVEL, the rest
           // IZNOSRAB, both unsigned.
           if(aSklaVrstaM && (!fisk_fm_rabat || Opcije.rabat_cena))
               out.println(";");
           else{
               out.print(";");
               if(!fisk_fm)
                   out.print(";");
               out.println((fisk_fm_rabat)?Math.abs(aData.getDoubleAtCol(i, "RABVEL")):Math.abs(aData.getDoubleAtCol(i, "IZNOSRAB")));
           }
       }
       if(aSklaVrstaM){
           if(aUkSaldo>0){
               if(aFiskGotovina>0)
                   out.println("T,1,______,_,__;0;"+aFiskGotovina+";;;;");
               if(aFiskVirman>0)
                   out.println("T,1,______,_,__;3;"+aFiskVirman+";;;;");
               if(aFiskCek>0)
                   out.println("T,1,______,_,__;2;"+aFiskCek+";;;;");
               if(aFiskKartica>0)
                   out.println("T,1,______,_,__;1;"+aFiskKartica+";;;;");
           }
           else{
               // A storno pays by cash with code 0. Non-cash kinds go as V lines, with the amount
               // for fisk_mp and a fixed 0.01 line followed by a close line otherwise.
               if(aFiskGotovina!=0)
                   out.println("T,1,______,_,__;0");
               if(aFiskVirman!=0){
                   if(fisk_mp)
                       out.println("V,1,______,_,__;3;"+aFiskVirman+";");
                   else{
                       out.println("V,1,______,_,__;5V0.01");
                       out.println("V,1,______,_,__;8");
                   }
               }
               if(aFiskCek!=0){
                   if(fisk_mp)
                       out.println("V,1,______,_,__;2;"+aFiskCek+";");
                   else{
                       out.println("V,1,______,_,__;5C0.01");
                       out.println("V,1,______,_,__;8");
                   }
               }
               if(aFiskKartica!=0){
                   if(fisk_mp)
                       out.println("V,1,______,_,__;1;"+aFiskKartica+";");
                   else{
                       out.println("V,1,______,_,__;5D0.01");
                       out.println("V,1,______,_,__;8");
                   }
               }
           }
       }
       else if(fisk_fm && aUkSaldo>0)
           out.println("T,1,______,_,__;3;"+(aFiskVirman+aFiskGotovina)+";;;;");
       else if(fisk_fm && aUkSaldo<0)
           out.println("T,1,______,_,__;0");
       else
           out.println("T,1,______,_,__;");
       out.flush();
       out.close();
   }
   else{
       filename = new File("./javapos.csv").getAbsolutePath();
       PrintWriter out = com.pellevex.basetools.commands.TextPrinter.createPrintWriter(filename);
       for (int i = 0; i < aData.getRowCount(); i++) {
           if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) < 0.01)
               continue;
           out.print(((Opcija.ukljuceno(Opcija.NA_FISKALNI_ID))?aData.getIntAtCol(i, "ID"):aData.getIntAtCol(i, "SIFRAN"))+","+
                     ((pdv_preduzeca) ? ((aData.getDoubleAtCol(i, "IZPDV")!=0) ? 1 : 3) : 0)+",");
           String nazivArtikla = TextUtil.padRight(((sifra_u_nazivu)?((opcija_katbroj)?aData.getStringAtCol(i,"KATBROJ").trim()+" ":
                                  aData.getStringAtCol(i,"SIFRAN").trim()+" "):"")+
                                  aData.getStringAtCol(i, "ARTIKAL").trim(), brojZnakova, " ").
                                  substring(0, brojZnakova).trim();
           // nasa slova u znakove koje stampac prikazuje
           nazivArtikla = nazivArtikla.replace('Đ', 'Ú');
           nazivArtikla = nazivArtikla.replace('Ž', 'Ű');
           nazivArtikla = nazivArtikla.replace('Ć', 'Ü');
           nazivArtikla = nazivArtikla.replace('Č', 'Ý');
           nazivArtikla = nazivArtikla.replace('Š', 'Ţ');
           nazivArtikla = nazivArtikla.replace('đ', 'ú');
           nazivArtikla = nazivArtikla.replace('ž', 'ű');
           nazivArtikla = nazivArtikla.replace('ć', 'ü');
           nazivArtikla = nazivArtikla.replace('č', 'ý');
           nazivArtikla = nazivArtikla.replace('š', 'ţ');
           out.println("\""+nazivArtikla+"\","+aData.getDoubleAtCol(i, "MALCEN")+","+
                       ((aUkSaldo>0)?aData.getDoubleAtCol(i, "KOL"):-aData.getDoubleAtCol(i, "KOL")));
       }
       out.println("KRAJBONA,0,0,0,0");
       // A storno sends 0.01 for each payment kind used instead of the amount, and a total of zero
       // sends no payment lines.
       if(aUkSaldo!=0){
           if(aFiskCek!=0)
               out.println("PAY_1,0,0,"+((aUkSaldo>0)?aFiskCek:0.01)+",0");
           if(aFiskKartica!=0)
               out.println("PAY_2,0,0,"+((aUkSaldo>0)?aFiskKartica:0.01)+",0");
           if(aFiskGotovina!=0)
               out.println("PAY_3,0,0,"+((aUkSaldo>0)?aFiskGotovina:0.01)+",0");
           if(aFiskVirman!=0)
               out.println("PAY_4,0,0,"+((aUkSaldo>0)?aFiskVirman:0.01)+",0");
       }
       // The user id is padded to four digits, so 7 becomes "0007".
       out.println("USR_ID,0,"+TextUtil.padLeft(""+sifra_korisnika, 4, "0")+",0,0");
       out.println("USR_NAME,0,\""+naziv_korisnika+"\",0,0");
       out.println("CMD159,0,\"Hvala na "+Nazivi.posjeti(false)+"!\",0,0");
       if(aUkSaldo<0)
           out.println("REK_BROJ,0,"+aBrojStornoRacuna+",0,0");
       out.flush();
       out.close();
   }
   /////////////
   SystemOut.println("fiskal?------------");
   // The local receipt file is already written at this point. If the printer folder does not
   // exist, nothing is copied and the method returns false.
   if (!(new File(opcFiskalPutanja)).exists()) {SystemOut.println("-------!Procedure.naStampacFisk***opcFiskalPutanja*--ne postoji--"
       +opcFiskalPutanja);
        return false;
   }
   SystemOut.println(fisk_cg+" aaaaaaaaaaaaa");
   // The answer and receipt file name is built from a prefix for the printer type, then the bill
   // number in nine digits and aSifras in three. After those come the year, a two-digit month and
   // day, and hour, minute and second each written one higher. For example, bill 1234 with aSifras
   // 5 gives "000001234005" before the date, and a clock reading of 09:05:07 ends the name in
   // "100608". A total of zero gets the storno prefix, because every test here is aUkSaldo > 0.
   String prodajaw = opcFiskalPutanja +
           (
             (fisk_galeb) ?
          ((aUkSaldo > 0) ? (("ABC_")) :
           (("REK_"))) :
           ((fisk_kimtek) ? (("RCP_" + (aUkSaldo > 0 ? "" :
                                            "_REK_"))) :
           (((fisk_tr||fisk_tb)?(((aUkSaldo>0)?"sfr.":"srr.")):(((aUkSaldo > 0) ? ((aSklaVrstaM) ? ("Prodaja") : "ProdajaVP") :
           (("Storno")))+comp)))))+
           NumberUtil.formatNumber(aBrojRacuna,"000000000")+
           NumberUtil.formatNumber(aSifras,"000")+
           NumberUtil.formatNumber(datumw.getYear()+1900,"00")+
           NumberUtil.formatNumber(datumw.getMonth()+1,"00")+
           NumberUtil.formatNumber(datumw.getDate(),"00")+
           NumberUtil.formatNumber(datumw.getHours()+1,"00")+
           NumberUtil.formatNumber(datumw.getMinutes()+1,"00")+
           NumberUtil.formatNumber(datumw.getSeconds()+1,"00")+
           ((fisk_galeb) ?
            ".csv" : ((fisk_kimtek||fisk_tr||fisk_tb||fisk_cg) ? ".XML" : (fisk_datecs)?".txt":".inp"));
      SystemOut.println(fisk_cg+" ddddddddddddddddd");
   SystemOut.println("fiskal------------");
   SystemOut.println(prodajaw);
   // If the copy fails, neither STAMPANO nor BRFISK is touched and false is returned.
   if (CopyFile.copyFile(filename,prodajaw)) {
        if(fisk_kimtek){
          potvrdiKimtek(opcFiskalPutanja,true);
        } 
         
        SystemOut.println("(!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb------------"+
                           ((!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) ||
                           fisk_hibrid || fisk_mp || fisk_tr || fisk_tb));
         // Only these printer types are polled for an answer. For the others the method finishes
         // right after the copy.
         if((!aSklaVrstaM && !fisk_galeb  && !fisk_kimtek) || fisk_hibrid || fisk_mp || fisk_tr || fisk_tb || fisk_cg || fisk_fm){
       SystemOut.println("fiskal???------------");
//          Provjera odgovora od fiskalnog uredjaja
                final int brdok=aBrojRacuna;
                final boolean fisk_tring = (fisk_tr||fisk_tb);
                final boolean fisk_da = fisk_datecs;
                final boolean fisk_di = fisk_digit;
                final boolean storno = aUkSaldo < 0;
                final boolean fiskal_cg=fisk_cg;
                SystemOut.println("Putanja???------------"+prodajaw);
                SystemOut.println("Putanja???------------"+opcFiskalPutanja);
                SystemOut.println("Putanja???------------"+(opcFiskalPutanja + "odgovori/"));
                // This is the file the printer answer is expected in. For the listed aSklaid
                // values, when the Dodatak check holds, the answer is under "odgovori/" and every
                // "inp" in the whole path becomes "in$", not only the one in the extension. For
                // fisk_tr or fisk_tb it is under "odgovori/" with the same name. For fisk_cg the
                // first "Request" in the path becomes "Response". Otherwise the sent file itself
                // is watched.
                final String fajlOdgovora = (Dodatak.milojevic() && 
                    ((aSklaid==17)||(aSklaid==24)||(aSklaid==25)||(aSklaid==68)||(aSklaid==69)))?prodajaw.replaceFirst(opcFiskalPutanja, opcFiskalPutanja + "odgovori/").replace("inp", "in$"):(fisk_tring) ? 
                   prodajaw.replaceFirst(opcFiskalPutanja, opcFiskalPutanja + "odgovori/") :(fisk_cg) ? 
                   prodajaw.replaceFirst("Request", "Response") :prodajaw;
               SystemOut.println("fajlOdgovora???------------"+fajlOdgovora);
               if(Dodatak.milojevic() && 
                    ((aSklaid==17)||(aSklaid==24)||(aSklaid==25)||(aSklaid==68)||(aSklaid==69))){
                 // This sleeps on the calling thread for 15 s for ids 24, 25, 68 and 69, and 5 s
                 // for id 17, before polling starts.
                 try {Thread.sleep((aSklaid==24||aSklaid==25||aSklaid==68||aSklaid==69)?
                             (15000):(5000));} catch (InterruptedException e) {System.err.println(e);}
               }
                final String tabela=tabelaZaRobno;
                Timer timer = new Timer(50, null);
                // Elapsed time is measured from milliseconds cut down to int. Subtracting two such
                // values in int arithmetic still gives the right difference across a wrap, as long
                // as the gap stays short.
                final int sec = (int) (new Date().getTime());
                ActionListener traziOdgovor = new ActionListener() {
                    public void actionPerformed(ActionEvent e){
                      File file = new File(fajlOdgovora);
                      int brojFisk = 0;
                      int secNow = (int) (new Date().getTime());
                      // After 600000 ms (ten minutes) polling stops, and the answer file is
                      // deleted if brisiFajl is set. This tick still runs the checks below once
                      // more.
                      if (secNow - sec > 600000) {
                        timer.stop();
                        if (file.exists()&&brisiFajl) {
                          file.delete();
                        }
                      }
                      if(fiskal_cg){
                          if(file.exists())
                          brojFisk = vratiBrojFiskalnogRacunaFiskCg(brdok,fajlOdgovora, storno, (Integer)aParams.get(0));
                      }
                      else if(file.exists()){
                      brojFisk = vratiBrojFiskalnogRacuna(brdok, fajlOdgovora,
                                                          fisk_tring, fisk_da,
                                                          fisk_di,"", storno);
                      }
                      SystemOut.println("brojFisk "+brojFisk);
                      // A non-zero fiscal number from an existing answer file ends polling and is
                      // stored in BRFISK with brfiskDod added, so 120 with an offset of 1000
                      // stores 1120. A storno stores stornoRacun instead, except in the fisk_cg
                      // case for ROBNO/RECEPCIJA, where the fiscal number is stored as well.
                      if (file.exists() && brojFisk != 0) {
                        timer.stop();
                        if(Opcije.aplikacija.equalsIgnoreCase("ROBNO") ||
                                    Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA"))
                        IzmjenaPoljaZaDokument.izmjeniPolje(
                            (saldoUk < 0&&!fiskal_cg) ? stornoRacun : (brojFisk +
                            brfiskDod), tabela, "BRFISK",(aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=? and ZBIRNI=? ":" where  ID=? ", aParams);
                        else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
                        IzmjenaPoljaZaDokument.izmjeniPolje(
                            (saldoUk < 0) ? stornoRacun : (brojFisk + brfiskDod),
                             "FAKT", "BRFISK", " where SKLAID = ? " + " AND (GODINA = ? ) " + " AND (BRDOK = ? ) ", aParams);
                        if (brisiFajl) {      
                          file.delete();
                        }
                      }
                      else if(fiskal_cg && file.exists() && brojFisk==0){
                          SwingUtil.prikaziNeispravanUnos(null, "Greška na fisklizaciji!");
                          timer.stop();
                      }
                      else if(!file.exists() && !fisk_tring && !fisk_da && !fiskal_cg){
                          timer.stop();
                      }
                    }
                };
               timer.addActionListener(traziOdgovor);
               timer.start();
        }
        // STAMPANO is set to "D" as soon as the copy succeeds, without waiting for the printer
        // answer. BRFISK is filled later by the timer.
        if(Opcije.aplikacija.equalsIgnoreCase("ROBNO") || 
                Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA"))
         IzmjenaPoljaZaDokument.izmjeniPolje("D", tabelaZaRobno, "STAMPANO", (aParams.size()>1)?" where SKLAID = ? "+(Opcije.viseGodina?" AND P.GODINA=? ":"")+" and VRPROM=? and ZBIRNI=? ":" where  ID=? ", aParams);
        else if(Opcije.aplikacija.equalsIgnoreCase("FAKT"))
         IzmjenaPoljaZaDokument.izmjeniPolje("D", "FAKT", "STAMPANO", " where SKLAID = ? " + " AND (GODINA = ? ) " + " AND (BRDOK = ? ) ", aParams);
        
        // A negative kimtek receipt is followed by CMD_100001.XML, which ends the refund mode
        // opened by REFUND_ON before the receipt.
        if(fisk_kimtek){
             if(aUkSaldo<0){
              Writer writer = new StringWriter();
              XmlWriter xmlwriter = new XmlWriter(writer);
              PrintWriter out1 = com.pellevex.basetools.commands.TextPrinter.createPrintWriter("./CMD_100001.XML","UTF-8");
              xmlwriter.writeEntity("?xml");
              xmlwriter.writeAttribute("version", "1.0");
              xmlwriter.writeAttribute("encoding", "UTF-8");
              xmlwriter.writeAttribute("standalone", "yes");
              xmlwriter.endEntity("?");
              xmlwriter.writeEntity("COMMAND");
                  xmlwriter.writeEntity("DATA");
                      xmlwriter.writeAttribute("CMD", "REFUND_OF");
                  xmlwriter.endEntity();
              xmlwriter.endEntity("COMMAND");
              xmlwriter.close();
              out1.println(writer.toString());
              out1.flush();
              out1.close();
              CopyFile.copyFile(
                  (new File("./CMD_100001.XML")).getAbsolutePath(),
                  opcFiskalPutanja + "CMD_100001.XML");
              potvrdiKimtek(opcFiskalPutanja,false);
          }
      }
      // The method reports true only after the receipt file reached the printer folder. Any
      // exception in this block leaves result false.
      result = true;
    }
   }
   catch(Exception x){
       System.err.println(x);
   }
   return result;
 }

}
