package com.pellevex.basetools.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Procedure
{
    /**
     * Signals by dropping an empty CMD.OK into opcFiskalPutanja; the file is written locally
     * first, then copied. Always returns true, and failures are only printed.
     */
    public static boolean potvrdiKimtek(String opcFiskalPutanja, boolean saPauzom)
    {
        try
        {
            String filename = new File("./CMD.OK").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF-8");
            out.print("");
            out.flush();
            out.close();
            CopyFile.copyFile(filename, opcFiskalPutanja + "/CMD.OK");
            if (saPauzom)
           	 napraviPauzu(2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    public static void napraviPauzu(int aSekunde)
    {
       	// The product is computed in int, so aSekunde must stay below 2147484 to avoid wrapping
       	// before it is widened to long.
       	napraviPauzu(new Date().getTime(), aSekunde*1000);
    }

    
    /**
     * Busy-waits by recursion. Each pass rewrites napraviPauzu.txt with 30000 lines, then compares
     * elapsed time against the original start. The file write is what spends time between checks,
     * so a cheaper pass means more passes and a deeper stack. The wait is at least aMilisec, plus
     * up to one pass.
     */
    private static void napraviPauzu(long aStartTime, long aMilisec)
    {
    	SystemOut.println("new Date().getTime() ="+new Date().getTime());
    	SystemOut.println("aStartTime ="+aStartTime);
        SystemOut.println("new Date().getTime()-aStartTime ="+(new Date().getTime()-aStartTime));
        try
        {
            String filename = new File("./napraviPauzu.txt").getAbsolutePath();
            PrintWriter out = TextPrinter.createPrintWriter(filename);
            out.println("new Date().getTime() ="+new Date().getTime());
            out.println("aStartTime ="+aStartTime);
            out.println("new Date().getTime()-aStartTime ="+(new Date().getTime()-aStartTime));
           
            for(int i=0; i<30000; i++)
            {
            	out.println("rbr ="+i);
            }
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (new Date().getTime()-aStartTime < aMilisec)
            napraviPauzu( aStartTime, aMilisec);
    }

    /**
     * The flags choose where the receipt number comes from. With aFiskDigit set it is read from
     * the database; otherwise it comes from the Tring, Datecs or default response file at
     * aPutanja. aDok is used only for the database lookup and aStorno only for Datecs. Returns 0
     * when nothing matches; a non-numeric match throws NumberFormatException to the caller.
     */
    public static int vratiBrojFiskalnogRacuna(int aDok, String aPutanja, boolean aFiskTring, boolean aFiskDatecs, boolean aFiskDigit, String aDigitBaza, boolean aStorno)
    {
        int fiskRac = 0;
        String digit_baza = aDigitBaza;
        boolean fisk_tring = aFiskTring;
        boolean fisk_datecs = aFiskDatecs;
        boolean fisk_digit = aFiskDigit;

        if (!fisk_digit)
        {
            if (fisk_tring)
            {
                CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");
                for (int i = 0; i < cursor.getRowCount(); i++)
                {
                    String podatak = cursor.getStringAtCol(i, "Podatak");
                    SystemOut.println("podatak---" + podatak);
                    if (podatak.contains("xsd:long\">"))
                    {
                        // The +10 skips the 10 characters of xsd:long">, so a line ending
                        // xsd:long">123</Vrijednost> gives 123. A later matching line overwrites
                        // an earlier one.
                        String podaciFiskalni = podatak.substring(podatak.lastIndexOf("xsd:long\">") + 10).replaceAll("</Vrijednost>", "");
                        SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                        fiskRac = Integer.parseInt(podaciFiskalni);
                    }
                }
            }
            else
            {
                if (fisk_datecs)
                {
                    CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");
                    for (int i = 0; i < cursor.getRowCount(); i++)
                    {
                        String podatak = cursor.getStringAtCol(i, "Podatak");
                        if (podatak.startsWith("48") && podatak.contains("Ok"))
                        {
                            // Example: 48;Ok;1,2,3 becomes k1,2,3 after the cut and the semicolon
                            // removal. A sale reads 2, the value between the first and last comma.
                            // A storno reads 3, the value after the last comma. A sale line
                            // therefore needs at least two commas there.
                            String podaciFiskalni = podatak.substring(podatak.lastIndexOf("Ok;") + 1).replaceAll(";", "");
                            if (aStorno)
                            {
                                fiskRac = Integer.parseInt(podaciFiskalni.substring(podaciFiskalni.lastIndexOf(",") + 1));
                            }
                            else
                            {
                                fiskRac = Integer.parseInt(podaciFiskalni.substring(podaciFiskalni.indexOf(",") + 1, podaciFiskalni.lastIndexOf(",")));
                            }
                        }
                    }
                }
                else
                {
                    CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");
                    for (int i = 0; i < cursor.getRowCount(); i++)
                    {
                        String podatak = cursor.getStringAtCol(i, "Podatak");
                        // The number follows the last semicolon of the J line.
                        if (podatak.startsWith("J") && (podatak.contains("LastReceiptNumber") || podatak.contains("LastVPNumber")))
                        {
                            fiskRac = Integer.parseInt(podatak.substring(podatak.lastIndexOf(";") + 1));
                        }
                    }
                }
            }

        }
        else
        {
            // The cash register id is fixed at 1. F_FISK_BROJ is read as a double and rounded, or
            // 0 when no row exists.
            UnosFrame.dodajUslov("F_ID_KASE", 1);
            UnosFrame.dodajUslov("F_RBR", aDok);
            CursorTableModel rs = UnosFrame.findCol(digit_baza + ".F_LOG_RACUN", "F_FISK_BROJ", false);
            fiskRac = (!rs.isEmpty()) ? (int) Math.round(rs.getDoubleAtCol("F_FISK_BROJ")) : 0;
        }
        return fiskRac;
    }

    /**
     * Reads the response file one tag per line, taking the text between the first '>' and the last
     * '<'. The last occurrence of each tag wins, and tags never seen stay empty. Unless the
     * success flag is false, a row is inserted into fis_lok_cg even when no tag matched, and 0 is
     * returned then.
     */
    public static int vratiBrojFiskalnogRacunaFiskCg(int aDok, String aPutanja, boolean aStorno,int aPrometID)
    {
        SystemOut.println("aPutanja---" + aPutanja);
        int fiskRac = 0;
        int prometId=aPrometID;
     

        CursorTableModel cursor = FileRead.readFile(aPutanja, "\n");

        String uidrequest="";
        String uidresponse="";
        String responseCode="";
        String qrCode="";
        String username="";
        String usercode="";
        String documentNumber="";
        String fiscalizationTime="";
        for (int i = 0; i < cursor.getRowCount(); i++)
        {
            String podatak = cursor.getStringAtCol(i, "Podatak");
            // A false success flag returns 0 before anything is written to fis_lok_cg. Any other
            // value lets parsing continue.
            if(podatak.contains("<IsSucccess>")) {
            	String uspjelo =podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
            	if(uspjelo.equals("false"))
            		return 0;
            }
            
            SystemOut.println("podatak---" + podatak);
            // The closing '>' keeps <DocumentNumberExtended> lines out of this integer parse; that
            // tag is read separately below.
            if (podatak.contains("<DocumentNumber>"))
            {
                String podaciFiskalni = podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<"));
                SystemOut.println("podaciFiskalni---" + podaciFiskalni);
                fiskRac = Integer.parseInt(podaciFiskalni);
                SystemOut.println(fiskRac);
            } 
            uidrequest = podatak.contains("<UIDRequest>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):uidrequest;
            uidresponse = podatak.contains("<UIDResponse>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):uidresponse;
            responseCode = podatak.contains("<ResponseCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):responseCode;
            // The +6 skips "CDATA[" so the value starts inside the CDATA section.
            qrCode = podatak.contains("<QRCode>") ? podatak.substring(podatak.indexOf("CDATA[") + 6, podatak.lastIndexOf("]")):qrCode;
            username = podatak.contains("<UserName>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):username;
            usercode = podatak.contains("<UserCode>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):usercode;
            documentNumber = podatak.contains("<DocumentNumberExtended>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):documentNumber;
            fiscalizationTime = podatak.contains("<FiscalizationTime>") ? podatak.substring(podatak.indexOf(">") + 1, podatak.lastIndexOf("<")):fiscalizationTime;
        }
       
        UnosFrame.dodajUpis("PROMETID",prometId);
        UnosFrame.dodajUpis("UIDREQUEST",uidrequest);
        UnosFrame.dodajUpis("UIDRESPONSE",uidresponse);
        UnosFrame.dodajUpis("RESPONSECODE",responseCode);
        UnosFrame.dodajUpis("QRCODE",qrCode);
        UnosFrame.dodajUpis("USERNAME",username);
        UnosFrame.dodajUpis("USERCODE",usercode);
        UnosFrame.dodajUpis("DOCUMENTNUMBEREXTENDED",documentNumber);
        UnosFrame.dodajUpis("FISCALIZATIONTIME",fiscalizationTime);
        UnosFrame.insertTab("fis_lok_cg", false);
      

        return fiskRac;
    }
        
    public static synchronized Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec, Double[] aBodovi)
    {
    	return brojTrenutnihBodova(aSponzorid,aSaradnikid,aGodina,aMesec,aBodovi,true);
    }
    
    /**
     * Walks the SPONZORID tree under aSaradnikid depth first. aBodovi needs at least four non-null
     * elements. [0] and [1] hold the sponsor's own closed and open points, and [2] and [3] hold
     * the sums over every saradnik below him. SPONZORID links must not form a cycle, or the
     * recursion does not stop. The lock is reentrant, so the recursive calls get through it.
     */
    public static synchronized Double[] brojTrenutnihBodova(int aSponzorid, int aSaradnikid, int aGodina, int aMesec, Double[] aBodovi, boolean brisiObracunbodova)
    {
        ArrayList params = new ArrayList();
        // Only the top-level call rebuilds the month in obracunbodova and adds the sponsor's own
        // points to aBodovi[0] and [1]. That call is the one where the sponsor is passed as his
        // own saradnik. Recursive calls keep aSponzorid but pass a child id, so they skip this
        // block, even though the five-argument overload passes true.
        if(aSaradnikid == aSponzorid)
        {
        	// This clears the whole month for all saradnici, not just this sponsor's tree. With
        	// brisiObracunbodova false, the existing rows for the month are read as they are.
        	if(brisiObracunbodova)
        		DataDoCode.izvrsiKod("DELETE FROM obracunbodova WHERE GODINA="+aGodina+" AND MESEC="+aMesec);
            // The nine values must follow the placeholders in order. First come year and month for
            // the inserted columns, then year and month for nalmulti, then year and month for DPO.
            // Last come year, year and month for the "up to this month" test.
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aMesec);
            params.add(aGodina);
            params.add(aGodina);
            params.add(aMesec);
                    
            // 'Z' rows sum points closed in the month, either through a nalmulti entry with OZNAKA
            // 'Z' or on a G/P card dated that month. 'O' rows sum points on other cards that still
            // have no 'Z' entry, dated in any month up to and including the given one. The outer
            // query turns both into BOD and BOD_OTVORENI per saradnik.
            String sql = "INSERT  INTO  obracunbodova "+
            			  "SELECT ?,?,T.SARADNIKID, SUM(IF(T.OZNAKA='Z',BOD,0))BOD,SUM(IF(T.OZNAKA='O',BOD,0))BOD_OTVORENI "+
                          "FROM (SELECT @b:=0)b, "
                          +"(SELECT 'Z' OZNAKA,P1.SARADNIKID,SUM(round(PS1.KOL*PS1.BOD,2))BOD  "                                                                 
                          +               "FROM promet AS P1    "                                                                                                                                   
                          +               "LEFT OUTER JOIN promets AS PS1 ON P1.ID=PS1.PROMETID "                                                                                                                                     
                          +               "WHERE  ((P1.ID IN (SELECT PROMETID FROM nalmulti  "                                                                                                                                 
                          +                                   "WHERE YEAR(DATD)=? AND MONTH(DATD)=?  " 
                          +                                   "AND OZNAKA='Z')) "                                                                        
                          +                "OR (YEAR(P1.DPO)=? AND MONTH(P1.DPO)=? AND (P1.KARTICA='G' OR P1.KARTICA='P')))  "                      
                          +              "GROUP BY P1.SARADNIKID  " 
                          +              "union "
                          +              "SELECT 'O' OZNAKA,P2.SARADNIKID,SUM(round(PS2.KOL*PS2.BOD,2))BOD "
                          +              "FROM promet AS P2 "
                          +                    "LEFT OUTER JOIN promets AS PS2 ON P2.ID=PS2.PROMETID "
                          +              "WHERE  P2.ID NOT IN (SELECT PROMETID FROM nalmulti  "     
                          +                                   "WHERE OZNAKA='Z') AND  " 
                          +                    "P2.KARTICA<>'G' AND P2.KARTICA<>'P' AND " 
                          +                    "(YEAR(DPO)<? OR (YEAR(DPO)=? AND MONTH(DPO)<=?)) "
                          +              "GROUP BY P2.SARADNIKID"
                          +         ")T " 
                          +         "GROUP BY SARADNIKID";
            if(brisiObracunbodova)
            	DataDoCode.izvrsiKod(sql, params);
            params.clear();
                        
            params.add(aGodina);
            params.add(aMesec);
            params.add(aSaradnikid);
            sql = "SELECT OB.SARADNIKID,SUM(OB.BOD)BOD,SUM(OB.BOD_OTVORENI)BOD_OTVORENI "
                    + "FROM obracunbodova AS OB  "                          
                    + "WHERE OB.GODINA=? AND OB.MESEC=?  " 
                    + "AND OB.SARADNIKID=?  "
                    + "GROUP BY OB.SARADNIKID";
            CursorTableModel ctm_saradnici = DataCollector.vratiKursorZa(sql, params);
            if(!ctm_saradnici.isEmpty())
            {
                aBodovi[0] += ctm_saradnici.getDoubleAtCol("BOD");
                aBodovi[1] += ctm_saradnici.getDoubleAtCol("BOD_OTVORENI");
            }
            params.clear();
        }
        params.add(aGodina);
        params.add(aMesec);
        params.add(aSaradnikid);
        // The LEFT JOIN keeps children that have no points row this month. BROJ_SARADNIKA counts
        // each child's own direct saradnici.
        String sql = "SELECT S.ID,(select  count(*) from saradnici S2 where S2.SPONZORID=S.ID )BROJ_SARADNIKA,SUM(ROUND(OB.BOD,2))BOD,SUM(ROUND(OB.BOD_OTVORENI,2))BOD_OTVORENI FROM saradnici S  " +
        			"LEFT OUTER JOIN obracunbodova AS OB ON S.ID=OB.SARADNIKID AND OB.GODINA=? AND OB.MESEC=? " +
        			" WHERE  S.SPONZORID=? " +
        			" GROUP BY S.ID";
                
        CursorTableModel ctm_saradnici = DataCollector.vratiKursorZa(sql, params);
        for(int i=0; i<ctm_saradnici.getRowCount(); i++)
        {
            // Each child's sums are rounded to two decimals before adding, so [2] and [3] are sums
            // of rounded values.
            aBodovi[2] += NumberUtil.round(ctm_saradnici.getDoubleAtCol(i, "BOD"),2);
            aBodovi[3] += NumberUtil.round(ctm_saradnici.getDoubleAtCol(i, "BOD_OTVORENI"),2);
            // Every direct child's points were already added above. Descending only into children
            // that have saradnici of their own saves one query per leaf.
            if(ctm_saradnici.getIntAtCol(i,"BROJ_SARADNIKA")>0){
            	aBodovi = brojTrenutnihBodova(aSponzorid, ctm_saradnici.getIntAtCol(i,"ID"), aGodina, aMesec, aBodovi);
            }
        }
        return aBodovi;
    }
    
    public static boolean otvoriPdf(String pdf, String naziv) {
    	File file = new File("./Efakt_"+naziv+".pdf");
        try (FileOutputStream fos = new FileOutputStream(file);) {
            String b64 = pdf;
            // The basic decoder rejects line breaks and any other character outside the Base64
            // alphabet. The exception reaches the catch and false is returned. The output file is
            // already created by then, so it is left empty.
            byte[] decoder = java.util.Base64.getDecoder().decode(b64);

            // FileOutputStream is unbuffered, so the bytes are in the file before desktop.open
            // runs, even though the stream closes only after the try block.
            fos.write(decoder);
            SystemOut.println("PDF File Saved");
            File fileOpen = new File("./Efakt_"+naziv+".pdf");
            // otvaranje kreiranog fajla u defaultnom PDF viewer-u
            if (!Desktop.isDesktopSupported()) {
            	SwingUtil.prikaziNeispravanUnos(null, "PDF nema podršku!");
                return false;
            }
            Desktop desktop = Desktop.getDesktop();
            if (fileOpen.exists()) {
                desktop.open(fileOpen);

            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Encodes the whole file in memory, four characters per three bytes, so 300 bytes give 400
     * characters. Returns an empty string on any failure.
     */
    public static String kodirajPdf(String filePath) 
    {                
        
        try 
        {
            File pdfFile = new File(filePath);

            byte[] encoded = Files.readAllBytes(Paths.get(pdfFile.getAbsolutePath()));        
            java.util.Base64.Encoder enc = java.util.Base64.getEncoder();
            byte[] strenc = enc.encode(encoded);
            String encode = new String(strenc, "UTF-8");
            SystemOut.println(encode);
            return encode;
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }    
        return "";
    }
    
     /**
      * Sums each named column over all rows, matching names case-insensitively. Every name starts
      * at 0.0, so an absent column or an empty model gives 0.0. Cells must be non-null Double. A
      * name repeated in aKolone is added once per repetition.
      */
     public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone)
     {
         Map paramsMap = new HashMap();
         for (int i = 0; i < aKolone.length; i++)
         {
             paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
         }
         if (mdlSpisak.getRowCount() > 0)
         {
             for (int j = 0; j < mdlSpisak.getRowCount(); j++)
             {
                 for (int k = 0; k < aKolone.length; k++)
                 {
                     String kolona = aKolone[k];
                     for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                     {
                         if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona))
                             paramsMap.put(aKolone[k], ((Double) paramsMap.get(kolona)).doubleValue() + ((Double) mdlSpisak.getValueAt(j, l)).doubleValue());
                     }
                 }
             }
             return paramsMap;
         }
         return paramsMap;
     }
     
     /**
      * Sums only rows that pass aUslovi. A key is a column name followed by an operator; for
      * example, key IZNOS> with value 0.0 keeps rows where IZNOS is above zero. sumirajRed starts
      * false, so an empty aUslovi sums nothing.
      */
     public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, HashMap<String, Double> aUslovi)
     {
         Map paramsMap = new HashMap();
         for (int i = 0; i < aKolone.length; i++)
         {
             paramsMap.put(aKolone[i], NumberUtil.round(0.0, 2));
         }
         if (mdlSpisak.getRowCount() > 0)
         {
             for (int j = 0; j < mdlSpisak.getRowCount(); j++)
             {
                 // Provjera uslova
                 boolean sumirajRed = false;
                 Set koloneUslova = aUslovi.keySet();
                 Iterator iterator = koloneUslova.iterator();
                     while (iterator.hasNext())
                     {
                         String mapKey = (String) iterator.next();
                         // Two-character operators are tested first, and "=" last, because "<>",
                         // "<=" and ">=" also contain "<", ">" or "=" and would otherwise fall
                         // into a shorter branch.
                         if (mapKey.contains("<>"))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() != aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains("<="))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() <= aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains(">="))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() >= aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains("<"))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("<"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() < aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains(">"))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf(">"));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     SystemOut.println("j--------" + j);
                                     SystemOut.println("l--------" + l);
                                     SystemOut.println("mdlSpisak.getValueAt(j, l)--------" + mdlSpisak.getValueAt(j, l));
                                     SystemOut.println("mdlSpisak.getColumnName(l)--------" + mdlSpisak.getColumnName(l));
                                     // Only this branch checks for a null cell and leaves such a
                                     // row out; the other operators expect a non-null Double.
                                     sumirajRed = mdlSpisak.getValueAt(j, l) != null && (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() > aUslovi.get(mapKey).doubleValue());
                                 }
                             }
                         }
                         else if (mapKey.contains("="))
                         {
                             String provjeriKolonu = mapKey.substring(0, mapKey.indexOf("="));
                             for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                             {
                                 if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu))
                                 {
                                     sumirajRed = (((Double) mdlSpisak.getValueAt(j, l)).doubleValue() == aUslovi.get(mapKey).doubleValue());
                                 }
                             }

                         }
                     }
                 if (sumirajRed)
                 {
                     for (int k = 0; k < aKolone.length; k++)
                     {
                         String kolona = aKolone[k];
                         for (int l = 0; l < mdlSpisak.getColumnCount(); l++)
                         {
                             if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona))
                                 paramsMap.put(aKolone[k], ((Double) paramsMap.get(kolona)).doubleValue() + ((Double) mdlSpisak.getValueAt(j, l)).doubleValue());
                         }
                     }
                 }
             }
             return paramsMap;
         }
         return paramsMap;
     }
    
    
	
}
