package com.pellevex.basetools.db;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.util.NumberUtil;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.Unirest;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static helpers for column totals, counts and maxima over table models, plus a report title
 * lookup, a plain URL fetch and the middle exchange rate query.
 */
public class Procedure {

    
    /**
     * Sums the given columns only over rows where the condition column is not null. If that column
     * is absent, no row is summed. Summed cells must hold Double values, otherwise the cast
     * throws.
     */
    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslovaBezNull) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            // Every requested column gets an entry first, so get never returns null below and
            // columns with no matching rows still appear in the result.
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }
        String provjeriKolonu = aKolonaUslovaBezNull;//uslov sumiranje samo ako je vrijednost kolone u redu razlicita od null

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false; //default
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//ako postoji kolona za uslov
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        // If several columns share the condition name, the last one decides.
                        sumirajRed = (mdlSpisak.getValueAt(j, l) != null);//ako nije null sumiraj
                    }
                }
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                // A column name listed twice in aKolone adds the same cell twice,
                                // e.g. a cell of 5.0 gives 10.0.
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double) mdlSpisak.getValueAt(j, l));
                            }
                        }
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    /**
     * Sums the given columns over rows whose condition column text equals aVrijednostKolone,
     * ignoring case.
     */
    public static Map<String, Double> vratiSaldoZaKolone(DBTableModel mdlSpisak, String[] aKolone, String aKolonaUslova, String aVrijednostKolone) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }
        String provjeriKolonu = aKolonaUslova;//uslov sumiranje samo ako je vrijednost kolone u redu jednaka zadanoj (prazna zadana vrijednost sumira sve redove)

        if (mdlSpisak.getRowCount() > 0) {
            for (int j = 0; j < mdlSpisak.getRowCount(); j++) {
                boolean sumirajRed = false; //default
                for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {//ako postoji kolona za uslov
                    if (mdlSpisak.getColumnName(l).equalsIgnoreCase(provjeriKolonu)) {
                        // A null cell in the condition column throws NullPointerException here.
                        sumirajRed = mdlSpisak.getValueAt(j, l).toString().equalsIgnoreCase(aVrijednostKolone);//ako je jednaka zadanoj sumiraj
                    }
                }
                // An empty target value sums every row, even when the condition column is absent.
                if (sumirajRed || aVrijednostKolone.equalsIgnoreCase("")) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        for (int l = 0; l < mdlSpisak.getColumnCount(); l++) {
                            if (mdlSpisak.getColumnName(l).equalsIgnoreCase(kolona)) {
                                paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double) mdlSpisak.getValueAt(j, l));
                            }
                        }
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                for (int k = 0; k < aKolone.length; k++) {
                    String kolona = aKolone[k];
                    paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double)pom_kartica.getDoubleAtCol(j, kolona));
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }

    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, HashMap<String,Double> aUslovi) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                // With an empty condition map this stays false and no row is summed. A key with no
                // known operator leaves it unchanged.
                boolean sumirajRed = false;
                
                Set<String> koloneUslova = aUslovi.keySet();
                
                // kljuc je naziv kolone sa operatorom poredjenja; red se sumira samo ako su svi uslovi ispunjeni
                for (String mapKey : koloneUslova) {
                    // Order matters: "<>" and "<=" must be tested before "<", ">=" before ">", and
                    // "=" last, because the shorter operators are contained in the longer ones.
                    if(mapKey.contains("<>")) {
                        // The column name is everything before the operator, e.g. key "IZNOS<="
                        // with value 100.0 sums only rows whose IZNOS is at most 100.0.
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("<"));
                        // The condition value is unboxed for the comparison, so a key mapped to
                        // null throws NullPointerException.
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) != aUslovi.get(mapKey);
                        // The first failed condition stops the checks, so the row is summed only
                        // when every condition holds and map order does not matter.
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains("<=")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) <= aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains(">=")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf(">"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) >= aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains("<")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("<"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) < aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains(">")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf(">"));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) > aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                    else if(mapKey.contains("=")) {
                        String provjeriKolonu = mapKey.substring(0,mapKey.indexOf("="));
                        sumirajRed = pom_kartica.getDoubleAtCol(j,provjeriKolonu) == aUslovi.get(mapKey);
                        if (!sumirajRed) break;
                    }
                }
                
                if(sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double)pom_kartica.getDoubleAtCol(j, kolona));
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, String aKolonaBooleanUslov, boolean aSumirajOznaceneKoloneUslova) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                // A row is summed when its flag equals aSumirajOznaceneKoloneUslova.
                if(aSumirajOznaceneKoloneUslova && pom_kartica.getBooleanAtCol(j, aKolonaBooleanUslov)) sumirajRed = true;
                if(!aSumirajOznaceneKoloneUslova && !pom_kartica.getBooleanAtCol(j, aKolonaBooleanUslov)) sumirajRed = true;
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double)pom_kartica.getDoubleAtCol(j, kolona));
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    
    public static Map<String, Double> vratiSaldoZaKolone(CursorTableModel pom_kartica, String[] aKolone, String aKolonaZaUslov, int aVrijednostKoloneZaUslov) {
        Map<String, Double> paramsMap = new HashMap<>();

        for (int i = 0; i < aKolone.length; i++) {
            paramsMap.put(aKolone[i], NumberUtil.round(0.00, 2));
        }

        if (pom_kartica.getRowCount() > 0) {
            for (int j = 0; j < pom_kartica.getRowCount(); j++) {
                boolean sumirajRed = false;
                if(pom_kartica.getIntAtCol(j, aKolonaZaUslov) == aVrijednostKoloneZaUslov) sumirajRed = true;
                if (sumirajRed) {
                    for (int k = 0; k < aKolone.length; k++) {
                        String kolona = aKolone[k];
                        paramsMap.put(aKolone[k], paramsMap.get(kolona) + (double)pom_kartica.getDoubleAtCol(j, kolona));
                    }
                }
            }
            return paramsMap;
        }
        return paramsMap;
    }
    
    /**
     * The maximum starts at 0, so an empty table or one holding only negative values gives 0.
     */
    public static int vratimaksimalnuVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        Map<Object, Integer> paramsMap = new HashMap<>();

        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                paramsMap.put(aNazivKolone, Math.max(paramsMap.getOrDefault(aNazivKolone, 0),pom_kartica.getIntAtCol(i, aNazivKolone)));
            }
        }        
        return paramsMap.getOrDefault(aNazivKolone,0);
    }
    
    public static int vratiBrojUnikatnihVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone) {
        int broj = 0;
        Map<Object, Integer> paramsMap = new HashMap<>();

        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                // Values are told apart by equals, and null counts as one distinct value.
                paramsMap.put(pom_kartica.getValueAt(i, aNazivKolone), paramsMap.getOrDefault(pom_kartica.getValueAt(i, aNazivKolone), 0)+1);
            }
            broj = paramsMap.size();
            return broj;
        }        
        return broj;
    }
    public static int vratiBrojUnikatnihVrijednostiZaKolonu(CursorTableModel pom_kartica, String aNazivKolone,String aKolonaZaUslov, int aVrijednostKoloneZaUslov) {
        int broj = 0;
        Map<Object, Integer> paramsMap = new HashMap<>();

        if (pom_kartica.getRowCount() > 0) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if(pom_kartica.getIntAtCol(i, aKolonaZaUslov)==aVrijednostKoloneZaUslov) {
                    paramsMap.put(pom_kartica.getValueAt(i, aNazivKolone), paramsMap.getOrDefault(pom_kartica.getValueAt(i, aNazivKolone), 0)+1);
                }
            }
            broj = paramsMap.size();
            return broj;
        }        
        return broj;
    }
    
    public static String vratiNaslovReporta(String aReport, String aName) {
        ArrayList<Object> paramsNaslov = new ArrayList<>();
        paramsNaslov.add(aReport);
        String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by GLAVNI, BROJ desc limit 1";
        CursorTableModel rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
        // Falls back to aName when no title row exists for the form.
        return !rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName;
    }

    public static String getData(String address) throws Exception {
        // Returned unchanged when the host does not answer the ping.
        String verzija = "[version]" + "000000" + "[/version]";
        URL url = null;
        url = new URL(address);
        if (Ping.request(url.getHost())) {
            InputStream html = null;
            html = url.openStream();
            int c = 0;
            StringBuffer buffer = new StringBuffer("");
            while (c != -1) {
                c = html.read();
                if (c != -1) {
                    // Each byte is appended as one char.
                    buffer.append((char) c);
                }
            }
            verzija = buffer.toString();
            return verzija;
        } else {
            return verzija;
        }
    }
    
    /**
     * Returns the middle rate for the currency whose CurrencyCode equals kod, ignoring case. Any
     * failure, or no matching code, gives 0.0.
     */
    public static double vratiSrednjiKurs(String ime, String lozinka, String licenca, String kod) {
        double srednjiKurs = 0;
        try {
            HttpResponse<String> response = Unirest.post("https://webservices.nbs.rs/CommunicationOfficeService1_0/CurrentExchangeRateXmlService.asmx")
              .header("Content-Type", "text/xml;")
              .body("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
"<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xmlns:tns=\"http://communicationoffice.nbs.rs\" xmlns:s1=\"http://microsoft.com/wsdl/types/\" xmlns:tm=\"http://microsoft.com/wsdl/mime/textMatching/\">\n" +
"    <soap:Header>\n" +
"        <AuthenticationHeader xmlns=\"http://communicationoffice.nbs.rs\">\n" +
"            <UserName>"+ime+"</UserName>\n" +
"            <Password>"+lozinka+"</Password>\n" +
"            <LicenceID>"+licenca+"</LicenceID>\n" +
"        </AuthenticationHeader>\n" +
"    </soap:Header>\n" +
"    <soap:Body>\n" +
"        <GetCurrentExchangeRate xmlns=\"http://communicationoffice.nbs.rs\">\n" +
"            <exchangeRateListTypeID>3</exchangeRateListTypeID><!--srednji kurs-->\n" +
"        </GetCurrentExchangeRate>\n" +
"    </soap:Body>\n" +
"</soap:Envelope>").asString();
            // The entity escapes are turned back into markup before parsing, so ExchangeRate
            // elements that arrive escaped become real elements.
            String kursXML = decodeHtmlEntityCharacters(response.getBody());
            
            DefaultTableModel model = new DefaultTableModel();
            model.addColumn("kod");
            model.addColumn("naziv");
            model.addColumn("srednjiKurs");
            String kodKursa;//ili sifra valute!!!!
            String nazivKursa;
            String kursKursa;
          
           DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // odgovor ne smije sadrzati DOCTYPE (zastita od vanjskih entiteta)
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(kursXML));
            Document doc = db.parse(is);
            // Matches ExchangeRate elements at any depth in the response.
            NodeList NodePlacemark = doc.getElementsByTagName("ExchangeRate");
            for (int i = 0; i < NodePlacemark.getLength(); i++) {
           
                kodKursa = "";//ili sifra valute!!!!
                nazivKursa = "";
                kursKursa = "";
                for(int z=0; z<NodePlacemark.item(i).getChildNodes().getLength(); z++){
                    if(NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("CurrencyCode")) kodKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    if(NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("CurrencyCodeAlfaChar")) nazivKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                    if(NodePlacemark.item(i).getChildNodes().item(z).getNodeName().equalsIgnoreCase("MiddleRate")) kursKursa = NodePlacemark.item(i).getChildNodes().item(z).getTextContent();
                }
                // Values go in as code, rate, name, and the lookup below reads the rate from index
                // 1, so the two must change together.
                model.addRow(new Object[]{kodKursa,kursKursa,nazivKursa});
            }
            for(int i = 0; i<model.getRowCount(); i++) {
                if(model.getValueAt(i, 0).toString().equalsIgnoreCase(kod)) {
                    // If the code appears in more than one row, the last match wins. An empty or
                    // non-numeric MiddleRate throws, and the catch then returns 0.0.
                    srednjiKurs = Double.parseDouble(model.getValueAt(i, 1).toString());
                }
            }
            return srednjiKurs;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    private static String decodeHtmlEntityCharacters(String inputString) {
        Hashtable<String, String> htmlEntitiesTable = new Hashtable<>();
        htmlEntitiesTable.put("&amp;","&");
        htmlEntitiesTable.put("&quot;","\"");
        htmlEntitiesTable.put("&lt;","<");
        htmlEntitiesTable.put("&gt;",">");

        for(Enumeration<String> en = htmlEntitiesTable.keys(); en.hasMoreElements();){
            String key = en.nextElement();
            String val = htmlEntitiesTable.get(key);
            // replaceAll takes the key as a regex and the value as a replacement. None of these
            // keys or values contain characters with special meaning there.
            inputString = inputString.replaceAll(key, val);
        }

        return inputString;
    }
}
