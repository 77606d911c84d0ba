package com.pellevex.robno.db;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import java.util.Vector;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;

/**
 * Adds the e-recept SOAP calls and the free document number lookup to the base Procedure class.
 */
public class Procedure extends com.pellevex.osnova.db.Procedure {

    /**
     * Sends an erecept_lista_proizvoda request and returns one row per item in the response. The
     * row columns follow the order of kolone below.
     */
    public static CursorTableModel
            ereceptListaProizvoda(String korisnikIme, String korisnikSifra, String proizvodUid, String proizvodAtc, String datumIzmjene, String ereceptSoapServisRecept) {
        // Stays null if anything fails before the model is created, so callers can get null from
        // this method.
        CursorTableModel cursorRecept = null;
        try {
            SystemOut.println("Soap***********");
            SOAPMessage requestMessage = MessageFactory.newInstance().createMessage();
            SOAPEnvelope soapEnvelope = requestMessage.getSOAPPart().getEnvelope();
            soapEnvelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            soapEnvelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            // The rpc prefix declared here is the one the body element name below uses.
            soapEnvelope.setAttribute("xmlns:rpc", "http://rpc.zdravstvo.na_svr");

            SOAPBody soapBody = soapEnvelope.getBody();
            SOAPBodyElement soapBodyElement = soapBody.addBodyElement(soapEnvelope.createName("rpc:erecept_lista_proizvoda"));
            soapBodyElement.addAttribute(soapEnvelope.createName("SOAP-ENV:encodingStyle"), "http://schemas.xmlsoap.org/soap/encoding");
            SOAPElement soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("korisnik_ime"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikIme);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("korisnik_sifra"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikSifra);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodUid);
            // Filters with no parameter here are still sent, with empty text.
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_naziv"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_vrsta"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_inn"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvod_atc"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodAtc);
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("proizvodjac_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElement.addChildElement(soapEnvelope.createName("datum_izmjene"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(datumIzmjene);

            // The request carries the user's password, so it is not printed

            //Send SOAP Message to SOAP Server
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection con = soapConnectionFactory.createConnection();
            // The call blocks until the service at ereceptSoapServisRecept answers.
            SOAPMessage responseMesssage = con.call(requestMessage, ereceptSoapServisRecept);
            con.close();

            //Print the response message
            SystemOut.println("\n\nResponse Message:");
            // The full response is written to standard output.
            responseMesssage.writeTo(System.out);

            //Read contents from response message
            int broj = 0;
            Vector<String> kolone = new Vector<String>();
            kolone.add("proizvod_uid");
            kolone.add("proizvod_naziv");
            kolone.add("kvantitativni_sastav_orginalnog_pakovanja");
            kolone.add("proizvod_oblik_naziv");
            kolone.add("proizvodjac_naziv");
            kolone.add("proizvod_atc");
            kolone.add("fond_sifra");
            // Column order must match the order in which values are added to each row below.
            cursorRecept = new CursorTableModel(kolone);
            SystemOut.println("broj--soapText1-----" + broj);
            // The '<' and '>' searches run on the body's text content, not on child elements. So
            // this parsing relies on the item markup arriving as text inside the body.
            String soapText = responseMesssage.getSOAPBody().getTextContent();
            SystemOut.println("broj--soapText1-----" + broj);
            // broj is 0 on the first pass, so the first row is read from the start of the text
            // even if no item tag exists. Each later pass starts at the next "<item>" after the
            // current position. The loop ends when indexOf returns -1.
            while (broj > -1) {
                SystemOut.println("broj-------" + broj);
                Vector<String> red = new Vector<String>();
                // A field value is the text between the first '>' and the first '<' after the
                // field name. For example, "proizvod_uid>123</proizvod_uid" gives "123". If a name
                // is missing, the indexes no longer bracket a value and substring throws. The
                // catch then returns the rows added so far.
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_uid", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_uid", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_naziv", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_naziv", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("kvantitativni_sastav_orginalnog_pakovanja", broj)) + 1, soapText.indexOf("<", soapText.indexOf("kvantitativni_sastav_orginalnog_pakovanja", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_oblik_naziv", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_oblik_naziv", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvodjac_naziv", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvodjac_naziv", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_atc", broj)) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_atc", broj))));
                red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("fond_sifra", broj)) + 1, soapText.indexOf("<", soapText.indexOf("fond_sifra", broj))));
                cursorRecept.addRow(red);
                broj = soapText.indexOf("<item>", broj + 1);
            }
        } catch (Exception e) {
            SystemOut.println("Soap Exception" + e);
        }
        return cursorRecept;
    }

    /**
     * Sends an erecept_izdaj_recept request for one prescription and returns the prescription data
     * as a single row. Errors are shown in a dialog as well as printed.
     */
    public static CursorTableModel ereceptIzdajRecept(String korisnikIme, String korisnikSifra, String ustanovaUid, String receptUid,
                                                      String receptPin, String proizvodUid, String proizvodKolicina, String paramO6, String paramO7,
                                                      String ereceptSoapServisRecept) {
        // The model is built before the try, so this method never returns null. It returns no rows
        // on error and one row on success.
        CursorTableModel cursorRecept = null;
        Vector<String> kolone = new Vector<String>();
        kolone.add("recept_datum_unosa");
        kolone.add("recept_datum_dostupnosti");
        kolone.add("recept_datum_vazenja");
        kolone.add("recept_datum_izdavanja");
        kolone.add("recept_datum_ponistenja");
        kolone.add("pacijent_uid");
        kolone.add("pacijent_identifikator");
        kolone.add("pacijent_identifikator_vrsta");
        kolone.add("pacijent_ime");
        kolone.add("proizvod_id_propisan");
        kolone.add("proizvod_naziv_propisan");
        kolone.add("zabrana_zamjene_lijeka");
        cursorRecept = new CursorTableModel(kolone);
        try {
            SystemOut.println("Soap***********");
            SOAPMessage requestMessage = MessageFactory.newInstance().createMessage();

            SOAPEnvelope soapEnvelope = requestMessage.getSOAPPart().getEnvelope();
            soapEnvelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            soapEnvelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            soapEnvelope.setAttribute("xmlns:rpc", "http://rpc.zdravstvo.na_svr");

            SOAPBody soapBody = soapEnvelope.getBody();
            SOAPBodyElement soapBodyElementErecept = soapBody.addBodyElement(soapEnvelope.createName("rpc:erecept_izdaj_recept"));
            soapBodyElementErecept.addAttribute(soapEnvelope.createName("SOAP-ENV:encodingStyle"), "http://schemas.xmlsoap.org/soap/encoding");
            SOAPElement soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("korisnik_ime"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikIme);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("korisnik_sifra"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(korisnikSifra);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("ustanova_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(ustanovaUid);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("recept_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(receptUid);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("recept_pin"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(receptPin);
            // Patient fields are sent with empty text; the patient data comes back in the
            // response.
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("pacijent_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("pacijent_identifikator"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("pacijent_identifikator_vrsta"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("proizvod_uid"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodUid);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("proizvod_kolicina"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(proizvodKolicina);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("napomena_farmaceuta"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode("");
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("param_o_06"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(paramO6);
            soapElement = soapBodyElementErecept.addChildElement(soapEnvelope.createName("param_o_07"));
            soapElement.addAttribute(soapEnvelope.createName("xsi:type"), "xsd:string");
            soapElement.addTextNode(paramO7);

            // The request carries the user's password and the prescription PIN, so it is not printed

            //Send SOAP Message to SOAP Server
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection con = soapConnectionFactory.createConnection();
            SOAPMessage responseMesssage = con.call(requestMessage, ereceptSoapServisRecept);
            con.close();

            //Read contents from response message
            String soapText = responseMesssage.getSOAPBody().getTextContent();
            // A response without recept_datum_unosa is treated as a service error, and its whole
            // text is shown to the user. The returned model then has no rows.
            if (soapText.indexOf("recept_datum_unosa")<0)
                SwingUtil.prikaziNeispravanUnos(null, "Greška: " + soapText); 
            else {
            Vector<String> red = new Vector<String>();
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_unosa")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_unosa"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_dostupnosti")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_dostupnosti"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_vazenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_vazenja"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_izdavanja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_izdavanja"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_ponistenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_ponistenja"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_uid")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_uid"))));
            // Names are found by plain substring search, so "pacijent_identifikator" also matches
            // the start of "pacijent_identifikator_vrsta". Whichever appears first in the text is
            // used.
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator_vrsta")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator_vrsta"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_ime")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_ime"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_id_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_id_propisan"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_naziv_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_naziv_propisan"))));
            red.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("zabrana_zamjene_lijeka")) + 1, soapText.indexOf("<", soapText.indexOf("zabrana_zamjene_lijeka"))));
            cursorRecept.addRow(red);
            }
        } catch (Exception e) {
            SystemOut.println("Soap Exception" + e);
            SwingUtil.prikaziNeispravanUnos(null, "Greška: " + e);
        }
        return cursorRecept;
    }

 
    public static int prviSlobodanBroj(int godina, int sklaid, String vrprom, int prsid) {
    // Candidates are only numbers directly after an existing DOK, so a gap at the start is never
    // found. With 1, 2, 3 and 5 taken the candidates are 2, 3, 4 and 6, and the result is 4. With
    // only 2 and 3 taken the result is 4, not 1. With no rows MIN is NULL and the result is 1. The
    // aggregate always yields exactly one row.
    String sqlSlobodanBroj = "SELECT IF(MIN(T.DOK+1) IS NULL, 1, MIN(T.DOK+1)) AS DOK " +
            " FROM (SELECT DOK FROM promet WHERE 1=1 " + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=? " + "UNION " + "SELECT DOK FROM kontrola WHERE 1=1"
            + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=? AND SIFKOR<>?)T "
            + "WHERE (DOK+1) NOT IN (SELECT DOK FROM promet WHERE 1=1 "
            + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=?) "
            + "AND (DOK+1) NOT IN (SELECT DOK FROM kontrola WHERE 1=1"
            + (Opcija.ukljuceno(Opcija.TRIGEMA) && !vrprom.equalsIgnoreCase("NI") ? " "
            : " AND SKLAID=?  ") + (Opcije.viseGodina ? "AND GODINA=? " : "") + " AND VRPROM=? AND PRSID=? AND SIFKOR<>?) ";
    // Parameters must follow the placeholder order of the four subqueries above: promet, kontrola,
    // promet, kontrola. Each block repeats the same TRIGEMA/NI and viseGodina conditions as the
    // SQL text, so a change to one condition must be made in both places.
    ArrayList<Object> paramsSlobBroj = new ArrayList<>();
    // SKLAID is bound only when the SQL has the SKLAID filter, which is when TRIGEMA is off or
    // vrprom is NI, compared ignoring case. A null vrprom throws here.
    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);

    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);
    // The kontrola subqueries take one extra value for SIFKOR<>?, so rows in kontrola whose SIFKOR
    // equals computername do not count as taken.
    paramsSlobBroj.add(computername);

    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);

    if (!Opcija.ukljuceno(Opcija.TRIGEMA) || vrprom.equalsIgnoreCase("NI"))
        paramsSlobBroj.add(sklaid);
    if (Opcije.viseGodina)
        paramsSlobBroj.add(godina);
    paramsSlobBroj.add(vrprom);
    paramsSlobBroj.add(prsid);
    paramsSlobBroj.add(computername);
    CursorTableModel ctSlobBroj = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
    return ctSlobBroj.getIntAtCol("DOK");
}

    /**
     * godina is passed as 0. When Opcije.viseGodina is set, this filters on GODINA=0.
     */
    public static int prviSlobodanBroj(int sklaid, String vrprom, int prsid) {
        return prviSlobodanBroj(0, sklaid, vrprom, prsid);

    }

    /**
     * godina and prsid are both passed as 0. PRSID is always filtered, so only rows with PRSID 0
     * count.
     */
    public static int prviSlobodanBroj(int sklaid, String vrprom) {
        return prviSlobodanBroj(0, sklaid, vrprom, 0);

    }
}
