package com.pellevex.robno.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Timer;

public class Procedure extends com.pellevex.osnova.db.Procedure {
//**************************STAMPA****************************************************************************************


  public static void naStampacPosLalaILaco(CursorTableModel aData, String aSklaNaziv,
                                          boolean aSklaVrstaM,
                                          String aDatumKasa,int aKasaSat,int aKasaMin,
                                          String aRacunNarudzba) {
    double sum_iznmald=0.0;
    double sum_iznosrab=0.0;
    double sum_izpdv=0.0;
    // Companies in the VAT system print their VAT number as PIB; others print the identification
    // number as JIB.
    String JibPdvPosw=(pdv_preduzeca)?"PIB : ":"JIB : ";
    String identbroj_stampa=(pdv_preduzeca)?pdv_broj_preduzeca:identbroj_preduzeca;
    try {
        String filename=new File("./javapos.txt").getAbsolutePath();
        PrintWriter out=TextPrinter.createPrintWriter(filename);
        SystemOut.println("--------stampaPos1----");
        char code=27; char arg=64;
        out.write(code); out.write(arg);
        code=27; char arg1='p'; char arg2=0; char mode=100; char value=250;
        out.print(code); out.print(arg1);
        out.print(arg2); out.print(mode); out.println(value);
        code=7;
        out.println(code);
       if (!Opcije.verzija.equalsIgnoreCase("S")) {
           out.println(naziv_preduzeca);
           out.println(adresa_preduzeca+" , "+mjesto_preduzeca);
           out.println("TEL : "+telefon_preduzeca);
           out.println(JibPdvPosw+identbroj_stampa);
       }
       // A non-empty aRacunNarudzba replaces the whole receipt and time line.
       out.println((aRacunNarudzba.length()>0)?aRacunNarudzba:("Racun : " +aData.getIntAtCol("DOK")+"   Izdat:" + aDatumKasa + " u " + aKasaSat + ":" + aKasaMin));
       // Customer, description and header fields come from the first row only.
       if (aData.getIntAtCol(0,"KOMTID")!=0) out.println("Komt : "+aData.getIntAtCol(0,"SIFRAK")+" "+aData.getStringAtCol(0,"NAZIV_KOMT"));
       SystemOut.println("--------stampaPos1----");
       if (aData.getStringAtCol(0,"OPIS").trim().length()>0) out.println(aData.getStringAtCol(0,"OPIS"));
       SystemOut.println("--------stampaPos1----");
       out.println("________________________________________");
       // The header must match the row layout chosen by the same option.
       out.println((Opcije.stampa1red)?"Naziv           JM    Kol. Cijena  Iznos":"Artikal         Kol.    Cijena     Iznos");
       out.println("========================================");
     SystemOut.println("--------stampaPos1*****----"+aData.getRowCount());
        for (int i = 0; i < aData.getRowCount(); i++) {
          SystemOut.println("--------stampaPos2----");
            sum_iznmald+=aData.getDoubleAtCol(i,"IZNMALD");
            sum_iznosrab+=aData.getDoubleAtCol(i,"IZNOSRAB");
            sum_izpdv+=aData.getDoubleAtCol(i,"IZPDV");
            if (Opcije.stampa1red) {
              // Padding then cutting makes the name exactly 15 characters, e.g. a 20-character
              // name loses its last 5.
              out.println(TextUtil.padRight(aData.getStringAtCol(i,"ARTIKAL").trim(),15," ").substring(0,15)+
                          " "+ TextUtil.padRight(aData.getStringAtCol(i, "JM"),3, " ") +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "##0.00").
                             toString(),7, " ")  +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "##0.00").
                             toString(),7," ") +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "##0.00").
                                        toString(),7, " ")
                         );
              } else {
                // Names are padded to 33 and cut to 32 characters on their own line.
                out.println("ARTIKAL: " +TextUtil.padRight(aData.getStringAtCol(i,"SIFRAN"),7," ")+"  "+
                            TextUtil.padRight(aData.getStringAtCol(i,"LOKACIJA").trim(),15," ")+"\n"+
                            TextUtil.padRight(aData.getStringAtCol(i,"ARTIKAL").trim(),33," ").substring(0,32));
                out.println(TextUtil.padRight(aData.getStringAtCol(i, "JM"),10, " ")+
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "KOL"), "###,##0.00").
                             toString(),10, " ")  +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "MALCEN"), "###,##0.00").
                             toString(),10," ") +
                          TextUtil.padLeft(NumberUtil.formatNumber(aData.getDoubleAtCol(i, "IZNMALD"), "###,##0.00").
                                        toString(),10, " ")
                         );
              }
        }
        out.println("========================================");
         if (!Opcije.verzija.equalsIgnoreCase("S")) {
             // With aSklaVrstaM, IZNMALD already holds VAT: 117 with 17 VAT shows 100 net and 117
             // minus discount to pay; otherwise 100 is net and 100+17 minus discount is payable.
             out.println(TextUtil.padLeft("Ukupno bez PDV-a: ",29, " ")+
                         TextUtil.padLeft((aSklaVrstaM)?
                                          NumberUtil.formatNumber(sum_iznmald-sum_izpdv, "###,##0.00").
                                          toString():
                                          NumberUtil.formatNumber(sum_iznmald, "###,##0.00").
                                          toString(),11," "));
            // Discount lines appear only when the summed discount is non-zero.
            if (sum_iznosrab != 0.0) {
              out.println((TextUtil.padLeft("Popust: ", 29, " ") +
                           TextUtil.padLeft(NumberUtil.formatNumber(sum_iznosrab, "####,##0.00").toString(), 11," ")
                          ));
              out.println((TextUtil.padLeft("Vrij. bez PDV-a-popust: ", 29, " ") +
                           TextUtil.padLeft((aSklaVrstaM)?
                                            NumberUtil.formatNumber(sum_iznmald - sum_izpdv-sum_iznosrab, "###,##0.00").
                                            toString():
                                            NumberUtil.formatNumber(sum_iznmald + sum_izpdv - sum_iznosrab, "###,##0.00").
                                            toString(),11, " ")

                          ));

            }
         out.println((TextUtil.padLeft("Pdv: ", 29, " ") +
                      TextUtil.padLeft(NumberUtil.formatNumber(sum_izpdv, "####,##0.00").toString(), 11, " ")));

         }
       // Printed in every version; the net, discount and VAT lines above are skipped in version S.
       out.println((TextUtil.padLeft("Ukupno za naplatu: ",29," ")+
                    TextUtil.padLeft((aSklaVrstaM)?
                                     NumberUtil.formatNumber(sum_iznmald-sum_iznosrab, "###,##0.00").
                                     toString():
                                     NumberUtil.formatNumber(sum_iznmald+sum_izpdv-sum_iznosrab, "###,##0.00").
                                     toString(),11, " "))
                  );
        out.println(" ");
        out.println(" ");
        out.println("        Hvala na posjeti!");
        out.println("     Dodjite nam i drugi put!");

        for (int i=0;i<8;i++) out.println(" ");
        code=27; arg='i'; out.print(code); out.println(arg);
        // The file must be flushed and closed before it is handed to the printer.
        out.flush();
        out.close();
        TextPrinter.printFile(filename);
        }
    catch (Exception x) {
      // Errors are only logged; nothing is printed.
      SystemOut.println(x);
    }
  }

  public static void naFooter(String aNaziv,boolean fisk_galeb,String opcFiskalPutanja) {
    // The footer is written only in version S.
    if (Opcije.verzija.equalsIgnoreCase("S")) {
    String filename = new File("./javared.txt").getAbsolutePath();
         try {
       java.io.PrintWriter out = TextPrinter.
          createPrintWriter(filename);
       // Name is padded to 21, cut to 20 and trimmed, so at most 20 characters follow 092.
       String nazivKorisnika = TextUtil.padRight(aNaziv, 21, " ").
                               substring(0, 20).trim();
       // Letters with diacritics are mapped to plain ASCII letters.
       nazivKorisnika = nazivKorisnika.replace('Đ', 'D');
       nazivKorisnika = nazivKorisnika.replace('Ž', 'Z');
       nazivKorisnika = nazivKorisnika.replace('Ć', 'C');
       nazivKorisnika = nazivKorisnika.replace('Č', 'C');
       nazivKorisnika = nazivKorisnika.replace('Š', 'S');
       nazivKorisnika = nazivKorisnika.replace('đ', 'd');
       nazivKorisnika = nazivKorisnika.replace('ž', 'z');
       nazivKorisnika = nazivKorisnika.replace('ć', 'c');
       nazivKorisnika = nazivKorisnika.replace('č', 'c');
       nazivKorisnika = nazivKorisnika.replace('š', 's');
       out.print("092");
       out.println(nazivKorisnika);

           String prodajaw=opcFiskalPutanja+"/Print/"+"KOMekran"+".txt";
           out.flush();
           out.close();
           // The finished file is copied to Print/KOMekran.txt under the fiscal path.
           com.pellevex.basetools.ui.CopyFile.copyFile(filename,prodajaw);

     }
     catch (Exception e) {
       e.printStackTrace();
     }
     return;
   }
  }
    public static boolean naStampacFiskSrb(double aUkSaldo, CursorTableModel aData, int aBrojRacuna, int aBrojStornoRacuna,
                                       double aFiskGotovina, double aFiskVirman, double aFiskCek, double aFiskKartica,
                                       double aFiskVaucer, double aFiskInstant, double aFiskDrugoPlacanje,int aSifras,
                                       ArrayList<Object> aParams
                                       ,boolean aSklaVrstaM,int aSklaid,
                                       boolean aEsir) {
      boolean result = false;
      // The demo company never sends anything and returns false.
      if (naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) return result;
      String filename = "";
      String computerName=System.getenv("COMPUTERNAME");
      computerName=(computerName.contains(" "))?computerName.substring(0,computerName.indexOf(" ")):computerName;

      UnosFrame.dodajUslov("SIFRA", 35);
      CursorTableModel ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
      boolean opcijaSifraUNaziv = (!ctm.isEmpty()) ? ctm.getBoolEunAtCol(
          "OPCIJA") : false;
      boolean opcija_katbroj = false;
      // Option 14 matters only when option 35 enables the code prefix; it picks KATBROJ over
      // SIFRAN.
      if (opcijaSifraUNaziv) {
        UnosFrame.dodajUslov("SIFRA", 14);
        ctm = UnosFrame.findCol("opcijepom", "OPCIJA");
        opcija_katbroj = (!ctm.isEmpty()) ? ctm.getBoolEunAtCol("OPCIJA") : false;
      }
      // Option 51 is read only for GR turnover in a retail store; otherwise PROMET is updated.
      boolean opc_tabela_kasa = false;//za GR promet u maloprodaji opcija 51 bira tabelu KASA
      if (aSklaVrstaM && aData.getStringAtCol("VRPROM").trim().
          equalsIgnoreCase("GR")) {
        UnosFrame.dodajUslov("SIFRA", 51);
        CursorTableModel opcijepom = UnosFrame.findCol("opcijepom", "OPCIJA");
        opc_tabela_kasa = (!opcijepom.isEmpty()) ?
            opcijepom.getBoolEunAtCol("OPCIJA") : false;
      }
      UnosFrame.dodajUslov("SIFRA", 10); //osnovna putanje
      CursorTableModel opcijepom = UnosFrame.readTab("opcijepom");
      UnosFrame.dodajUslov("SKLAID", aSklaid);
      // The lookup uses the full COMPUTERNAME, while the file name uses only the part before the
      // first space.
      UnosFrame.dodajUslov("RACUNAR",System.getenv("COMPUTERNAME"));

      CursorTableModel fis_lok = UnosFrame.readTab("fis_lok");


      // Path order: this store and computer's fis_lok LOKACIJA, then option 10 OPIS, then
      // C:/POS/IN/.
      String opcFiskalPutanja = (!fis_lok.isEmpty())?fis_lok.getStringAtCol("LOKACIJA"):((!opcijepom.isEmpty() &&
                                 opcijepom.getStringAtCol("OPIS").length() > 0) ?
                                 opcijepom.getStringAtCol("OPIS") :
                                 "C:/POS/IN/");
      if (aData.getRowCount() > 0) {
        try {
          filename = new File("./javapos.txt").getAbsolutePath();
          PrintWriter out = TextPrinter.createPrintWriter(filename,"UTF8");
          String dok = aData.getStringAtCol(0, "DOK");
          // Keeps the last 5 characters, e.g. "1234567" becomes "34567".
          dok = (dok.length() > 5) ? dok.substring(dok.length() - 5) : dok;
          out.println("01," + dok);
          out.println("02," + aData.getStringAtCol(0,
              "PROMETID"));
          out.println("11," + "0");
          // A saldo of zero or below is sent as 1 and all amounts and quantities are negated; for
          // example 50 cash with saldo -50 is written as -50.0.
          out.println("12," + ((aUkSaldo>0.0)?0:1));
          out.println("21," + (kor_ime.trim().length()>0?kor_ime:"KASIR"));
          if (aData.getIntAtCol(0,"KUPAC_TIP")!=0) {
              out.println("41,"+aData.getIntAtCol(0,"KUPAC_TIP")+":"+
                          aData.getStringAtCol(0,"KUPACID"));
          }
          if (aData.getIntAtCol(0, "KUPAC_OPCTIP") != 0) {
             out.println("42,"+aData.getIntAtCol(0,"KUPAC_OPCTIP")+":"+
                         aData.getStringAtCol(0,"KUPAC_OPCID"));
          }
          // Reference id and time go out only on negative saldo.
          if (aData.getStringAtCol(0,"REFID").trim().length()!=0 && aUkSaldo<0) {
            out.println("51,"+aData.getStringAtCol(0, "REFID"));
          }

          if (aData.getStringAtCol(0,"VREME_REF").trim().length()!=0 && aUkSaldo<0) {
            out.println("52,"+aData.getStringAtCol(0, "VREME_REF"));
        }
          if (aFiskGotovina!=0.0)
              out.println("61,"+NumberUtil.round(aFiskGotovina*((aUkSaldo>0.0)?1:-1),2)+",1");
          if (aFiskKartica!=0.0)
              out.println("61,"+NumberUtil.round(aFiskKartica*((aUkSaldo>0.0)?1:-1),2)+",2");
          if (aFiskCek!=0.0)
              out.println("61,"+NumberUtil.round(aFiskCek*((aUkSaldo>0.0)?1:-1),2)+",3");
          if (aFiskVirman != 0.0)
            out.println("61," + NumberUtil.round(aFiskVirman*((aUkSaldo>0.0)?1:-1), 2) + ",4");
          if (aFiskVaucer != 0.0)
            out.println("61," + NumberUtil.round(aFiskVaucer*((aUkSaldo>0.0)?1:-1), 2) + ",5");
          if (aFiskInstant != 0.0)
            out.println("61," + NumberUtil.round(aFiskInstant*((aUkSaldo>0.0)?1:-1), 2) + ",6");
          if (aFiskDrugoPlacanje != 0.0)
                        out.println("61," + NumberUtil.round(aFiskDrugoPlacanje*((aUkSaldo>0.0)?1:-1), 2) + ",0");
        for (int i = 0; i < aData.getRowCount(); i++) {


          out.print("73," + aData.getStringAtCol(i, "SIFRAN") + ",");
          String nazivArtikla=aData.getStringAtCol(i, "ARTIKAL").trim();
          // Fields are comma separated, so a comma in the name would shift the following fields.
          nazivArtikla=nazivArtikla.replace(',','.');
          if (opcijaSifraUNaziv) {
             if (opcija_katbroj) {
                 nazivArtikla=(aData.getIntAtCol(i, "KATBROJ")) +nazivArtikla.trim();
             } else nazivArtikla = (aData.getIntAtCol(i, "SIFRAN")) + nazivArtikla.trim();
          }
          // The cap of 40 applies after the code or catalogue number has been prefixed.
          if (nazivArtikla.length()>40) nazivArtikla=nazivArtikla.substring(0,40);
          out.print(nazivArtikla + "," + aData.getStringAtCol(i, "JM").trim()
                    + ",");
          // A barcode is sent only when its trimmed length is 8 to 13; otherwise the field stays
          // empty but its comma is kept.
          out.print((aData.getStringAtCol(i, "BAR_KOD").trim().length() >7 && aData.getStringAtCol(i, "BAR_KOD").trim().length()<14)?aData.getStringAtCol(i, "BAR_KOD").trim() + ",":",");
          // Quantity is rounded to 3 decimals and price to 2.
          out.print((NumberUtil.round(aData.getDoubleAtCol(i, "KOL")*((aUkSaldo>0.0)?1:-1),3)+","+
                    NumberUtil.round(aData.getDoubleAtCol(i, "MALCEN"),2)+","));
          out.println(aData.getStringAtCol(i,"SIFPOR").trim());
         }
          out.flush();
          out.close();

          Date datumw = new Date();
          // Example: path "C:/POS/IN/", computer "KASA1", bill 42, sifras 7 gives
          // "C:/POS/IN/ProdajaKASA1000000042_007_<date>_HHMMSS.txt"; the path is joined without a
          // separator, so it must end with "/".
          String prodajaw=opcFiskalPutanja+((aUkSaldo>0.0)?"Prodaja":"Storno")+ computerName+NumberUtil.formatNumber(aBrojRacuna, "000000000")+"_"+NumberUtil.formatNumber(aSifras, "000") +"_" +
            Util.formatDate(datumw) +"_"+NumberUtil.formatNumber(datumw.getHours(),"00")+
            NumberUtil.formatNumber(datumw.getMinutes(), "00")+
            NumberUtil.formatNumber(datumw.getSeconds(), "00")+
            ".txt";
          String tabela = (opc_tabela_kasa) ? "KASA" : "PROMET";
          // If the copy fails nothing is polled and false is returned.
          if (!com.pellevex.basetools.ui.CopyFile.copyFile(filename,
              prodajaw)) {
            return false;
          }
            // The answer is looked for in the sibling OUT folder, so the fiscal path must contain
            // "/IN"; every "txt" in the path becomes "ok", not only the extension.
            String fajlOdgovora = prodajaw.replaceFirst("/IN", "/OUT").replace("txt","ok");

            // Polls every 50 ms on the Swing event thread; the method has already returned true by
            // then, so true means the request file was placed, not that a fiscal answer came back.
            Timer timer = new Timer(50, null);
            // Millis are cut to int on both reads, but the int subtraction still gives the right
            // difference while it stays under 2^31 ms, so the 600000 ms (10 min) limit holds.
            int sec = (int) new Date().getTime();
            ActionListener traziOdgovor = new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                File file = new File(fajlOdgovora);
                String brojFiskEsir = "";
                String brojFisk="";
                String vremeFiskEsir = "";
                int secNow = (int) new Date().getTime();
                if ((secNow - sec) > 600000) { //10min
                  timer.stop();
                }
                if (file.exists()){
                    // Each line is matched by its three-digit prefix and the value starts at index
                    // 4, after one separator; a later line with the same prefix overwrites an
                    // earlier one.
                    CursorTableModel cursor= FileRead.readFile(fajlOdgovora, "\n");
                     for (int i = 0; i < cursor.getRowCount(); i++) {
                       String podatak=cursor.getStringAtCol(i, "Podatak");
                        if (podatak.startsWith("101"))
                           brojFiskEsir=podatak.substring(4);
                        if (podatak.startsWith("102"))
                         vremeFiskEsir=podatak.substring(4);
                         if (podatak.startsWith("106"))
                          brojFisk=podatak.substring(4);
                     }
                }
                // Only a 101 line counts as an answer; BRFISK and VREMEFISKESIR are written even
                // if their 106 or 102 lines were missing, as empty strings.
                if (file.exists() && brojFiskEsir.length()!=0 ) {
                  timer.stop();

                  // Fiscal numbers are stored only for ROBNO and RECEPCIJA; aParams supplies the
                  // ID bound to each "ID=?".
                  if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") ||
                      Opcije.aplikacija.equalsIgnoreCase("RECEPCIJA")) {
                   IzmjenaPoljaZaDokument.izmjeniPolje(brojFiskEsir, tabela, "BRFISKESIR",
                       " where  ID=? ", aParams);
                   IzmjenaPoljaZaDokument.izmjeniPolje(brojFisk, tabela, "BRFISK",
                       " where  ID=? ", aParams);
                       IzmjenaPoljaZaDokument.izmjeniPolje(vremeFiskEsir, tabela, "VREMEFISKESIR",
                           " where  ID=? ", aParams);
                          IzmjenaPoljaZaDokument.izmjeniPolje("D", tabela, "STAMPANO",
                                                                   " where  ID=? ", aParams);
                  }

                }

              }
            };
            timer.addActionListener(traziOdgovor);
            timer.start();
            result = true;
        }
        catch (Exception x) {
          // Any failure is only logged and the method returns false.
          SystemOut.println(x);
        }
      }
      return result;
    }


}
