package com.pellevex.robno.db;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.util.Vector;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class Procedure extends com.pellevex.osnova.db.Procedure {

    /**
     * Shared price field that cenaKostanjaProizvoda reads right after each cenaNomen call.
     */
    public static double pom_prodajna_cena = 0;

    public static String lager_poruka;

    /**
     * Decides whether a stock movement may be posted against the lager balance of item aSifran in
     * store aSkla. On refusal it shows a message over aParent and returns false. Every other path
     * returns true. It resets lager_poruka to an empty string on each call.
     */
    public static boolean lagerKontrola(Component aParent, int aSkla, int aGodina, int aPrs, int aSifran, String aVrprom, Double aKol, Double aNabVred, Double aVred, String aAkcija) {
        boolean flag = false;

        lager_poruka = "";

        String VarOznakaSkla = "";
        double VarKolSkla = 0;
        double VarVredNabSkla = 0;
        double VarVredProdSkla = 0;

        String VarOznakaPrS = "";
        String vrstaStrana = "";
        String vrstaVeza = "";
        double VarKolPrS = 0;
        double VarVredProdPrS = 0;

        boolean VarProsNabCenaSkla = false;
        int VarVeznoSkla = 0;
        int vrstaKoef = 0;

        // When "vrsta" has no row for the upper-cased kind, strana, veza and koef fall back to "",
        // "" and 0. The checks below then work with aVrprom itself.
        String vrpromw = aVrprom.toUpperCase();
        UnosFrame.dodajUslov("VRSTA", vrpromw);
        CursorTableModel rs = UnosFrame.readTab("vrsta");
        flag = !rs.isEmpty();
        vrstaStrana = !rs.isEmpty() ? rs.getStringAtCol("STRANA") : "";
        vrstaVeza = !rs.isEmpty() ? rs.getStringAtCol("VEZA") : "";
        vrstaKoef = !rs.isEmpty() ? rs.getIntAtCol("KOEF") : 0;

        // Kinds on side F or N pass at once, without any store or lager read.
        if (vrstaStrana.equalsIgnoreCase("F") || vrstaStrana.equalsIgnoreCase("N")) {
            return true;
        }

        if (vrstaStrana.equalsIgnoreCase("U") && vrstaVeza.length() == 0) {
            if (vrstaKoef == 1) {
                vrpromw = "UL";
            } else {
                vrpromw = "IZ";
            }
        }

        if (vrstaStrana.equalsIgnoreCase("I") && vrstaVeza.length() == 0) {
            if (vrstaKoef == 1) {
                vrpromw = "IZ";
            } else {
                vrpromw = "UL";
            }
        }
        
        // ------->obrnuta situacija <---------//
        
        if (aAkcija.equalsIgnoreCase("B")) {
            if (vrpromw.equalsIgnoreCase("UL")) {
                    vrpromw = "IZ";
            } else if (vrpromw.equalsIgnoreCase("IZ")) {
                    vrpromw = "UL";
            } else if (vrpromw.equalsIgnoreCase("PU")) {
                    vrpromw = "PI";
            } else if (vrpromw.equalsIgnoreCase("PI")) {
                    vrpromw = "PU";
            }
            
        }
        // An inflow cannot push the balance below zero, so it passes without reading the store or
        // lager.
        if (vrpromw.equalsIgnoreCase("UL")) {
            return true;
        }

        // The store has to exist. Its VRSTA_SKLADISTA, the flag in VarProsNabCenaSkla and VEZNOID
        // decide which checks apply below.
        UnosFrame.dodajUslov("ID", aSkla);
        rs = UnosFrame.readTab("skla");
        flag = !rs.isEmpty();
        if (!flag) {
            SwingUtil.prikaziNeispravanUnos(aParent, "NE POSTOJI  SKLADISTE !");
            return false;
        }
        VarOznakaSkla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        VarProsNabCenaSkla = !rs.isEmpty() && "D".equalsIgnoreCase(rs.getStringAtCol("ID")) ? true : false;
        VarVeznoSkla = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;

        // aPrs 0 means no transfer store. VarOznakaPrS then stays "" and the transfer balances
        // stay 0.
        if (aPrs != 0) {
            UnosFrame.dodajUslov("ID", aPrs);
            rs = UnosFrame.readTab("skla");
            flag = !rs.isEmpty();
            if (!flag) {
                SwingUtil.prikaziNeispravanUnos(aParent, "NE POSTOJI PRENOSNO SKLADISTE !");
                return false;
            }
            VarOznakaPrS = rs.getStringAtCol("VRSTA_SKLADISTA");
        }

        // Without zal_plus, the balance is enforced only if either store is of type P or
        // VarProsNabCenaSkla is set. Every other case passes here.
        if (!Opcije.zal_plus && !VarOznakaSkla.equalsIgnoreCase("P") && !VarOznakaPrS.equalsIgnoreCase("P") && !VarProsNabCenaSkla) {
            return true;
        }

        if ((vrpromw.equalsIgnoreCase("PU") || vrpromw.equalsIgnoreCase("PU"))
                && VarVeznoSkla != 0) {
            return true;
        }

        // For transfers, the transfer store's quantity and sale-value balances are read as inflow
        // minus outflow. With no lager row both stay 0, so any positive PU quantity is refused
        // below.
        if (vrpromw.equalsIgnoreCase("PU") || vrpromw.equalsIgnoreCase("PI")) {
            UnosFrame.dodajUslov("SKLAID", aPrs);
            // The year condition is added only when viseGodina is on.
            if (Opcije.viseGodina) {
                UnosFrame.dodajUslov("GODINA", aGodina);
            }
            UnosFrame.dodajUslov("NOMENID", aSifran);
            rs = UnosFrame.readTab("lager");

            flag = !rs.isEmpty();
            if (flag) {
                VarKolPrS = rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ");
                VarVredProdPrS = rs.getDoubleAtCol("VREDPRODUL") - rs.getDoubleAtCol("VREDPRODIZ");
            }
        }
        UnosFrame.dodajUslov("SKLAID", aSkla);
        if (Opcije.viseGodina) {
            UnosFrame.dodajUslov("GODINA", aGodina);
        }
        UnosFrame.dodajUslov("NOMENID", aSifran);
        rs = UnosFrame.readTab("lager");
        flag = !rs.isEmpty();

        // Balances are rounded to 3 decimals. With no lager row they stay 0, so every outflow with
        // a positive quantity fails.
        if (flag) {
            VarKolSkla = NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3);
            VarVredNabSkla = NumberUtil.round(rs.getDoubleAtCol("VREDNABUL") - rs.getDoubleAtCol("VREDNABIZ"), 3);
            VarVredProdSkla = NumberUtil.round(rs.getDoubleAtCol("VREDPRODUL") - rs.getDoubleAtCol("VREDPRODIZ"), 3);
        }

        // Outflows are compared at 2 decimals. A balance of 9.996 rounds to 10.00, so aKol 10 is
        // allowed.
        if (vrpromw.equalsIgnoreCase("PI") || vrpromw.equalsIgnoreCase("IZ")) {
            if (NumberUtil.round(aKol, 2) > NumberUtil.round(VarKolSkla, 2)) {
                SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu količinu za izlaz !");
                return false;
            }

            // Stores of type P must also cover the sale value of the outflow.
            if (VarOznakaSkla.equalsIgnoreCase("P")) {

                if (NumberUtil.round(aVred, 2) > NumberUtil.round(VarVredProdSkla, 2)) {
                    SystemOut.println("----------->><>>>aVred=" + aVred + "------------>>>>>VarVredProdSkla=" + VarVredProdSkla);
                    SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu vrednost za izlaz !");
                    return false;
                }
            }

            // When VarProsNabCenaSkla is set, the purchase value of the outflow must also be
            // covered.
            if (VarProsNabCenaSkla) {
                if (NumberUtil.round(aNabVred, 2) > NumberUtil.round(VarVredNabSkla, 2)) {
                    SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu vrednost za izlaz !");
                    return false;
                }
            }
        }

        // PU is checked against the transfer store's balance, not against aSkla.
        if (vrpromw.equalsIgnoreCase("PU")) {
            if (NumberUtil.round(aKol, 2) > NumberUtil.round(VarKolPrS, 2)) {
                SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu količinu na prenosnom skladištu !");
                return false;
            }
            if (VarOznakaSkla.equalsIgnoreCase("P")) {
                if (aNabVred > (VarVredProdPrS)) {
                    SwingUtil.prikaziNeispravanUnos(aParent, "Nemate potrebnu vrednost  za izlaz !");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Production cost of one product phase. It adds, over the "sastav" rows, KOL times
     * pom_prodajna_cena as it stands after cenaNomen for that row, then rounds to 3 decimals. Rows
     * with KOL 2 at 1.5 and KOL 0.5 at 4 give 5.0.
     */
    public static double cenaKostanjaProizvoda(int aProizvodId, int aFazaId, int aSklaid, int aGodina, String aVrstaSkladista, int aProsRound) {
        CursorTableModel rs;
        double pom_cena_kostanja = 0;

        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
        UnosFrame.dodajUslov("PROIZVODID", aProizvodId);
        UnosFrame.dodajUslov("FAZAID", aFazaId);
        rs = UnosFrame.readTab("sastav");
        for (int i = 0; i < rs.getRowCount(); i++) {
            // The product below reads pom_prodajna_cena after this call, so the call has to stay
            // first.
            cenaNomen(rs.getIntAtCol(i, "NOMENID"), aSklaid, aGodina, aVrstaSkladista, aProsRound);
            pom_cena_kostanja += rs.getDoubleAtCol(i, "KOL") * pom_prodajna_cena;
        }
        return NumberUtil.round(pom_cena_kostanja, 3);
    }

    /**
     * Same sum as above, but without aProsRound, using the matching cenaNomen overload.
     */
    public static double cenaKostanjaProizvoda(int aProizvodId, int aFazaId, int aSklaid, int aGodina, String aVrstaSkladista) {
        CursorTableModel rs;
        double pom_cena_kostanja = 0;

        UnosFrame.dodajUslov("SIFRAP", sifra_preduzeca);
        UnosFrame.dodajUslov("PROIZVODID", aProizvodId);
        UnosFrame.dodajUslov("FAZAID", aFazaId);
        rs = UnosFrame.readTab("sastav");
        for (int i = 0; i < rs.getRowCount(); i++) {
            cenaNomen(rs.getIntAtCol(i, "NOMENID"), aSklaid, aGodina, aVrstaSkladista);
            pom_cena_kostanja += rs.getDoubleAtCol(i, "KOL") * pom_prodajna_cena;
        }
        return NumberUtil.round(pom_cena_kostanja, 3);
    }

    /**
     * Asks the SOAP service at ereceptSoapServisRecept for a recept by PIN, sending the patient
     * and recept uid fields empty. It returns a model with the listed columns and one parsed row.
     * It returns null if an exception occurs before the model is built. If the exception occurs
     * during parsing, it returns the model with no rows.
     */
    public static CursorTableModel ereceptListaRecepata(String korisnikIme, String korisnikSifra, String receptPin, String ereceptSoapServisRecept) {

        CursorTableModel cursorRecept = null;

        try {
            SystemOut.println("Soap***********");

            MessageFactory mf = MessageFactory.newInstance();
            SOAPMessage requestMessage = mf.createMessage();

            //Object for message parts
            SOAPPart soapPart = requestMessage.getSOAPPart();
            SOAPEnvelope envelope = soapPart.getEnvelope();

            //atributi
            envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.setAttribute("xmlns:rpc", "http://rpc.zdravstvo.na_svr");

            SOAPBody body = envelope.getBody();

            SOAPBodyElement bodyElement = body.addBodyElement(envelope.createName("rpc:erecept_lista_recepata"));
            bodyElement.addAttribute(envelope.createName("SOAP-ENV:encodingStyle"), "http://schemas.xmlsoap.org/soap/encoding");

            //odredjeni parametri
            SOAPElement username = bodyElement.addChildElement(envelope.createName("korisnik_ime"));
            username.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            username.addTextNode(korisnikIme);

            SOAPElement password = bodyElement.addChildElement(envelope.createName("korisnik_sifra"));
            password.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            password.addTextNode(korisnikSifra);

            SOAPElement pacijent_uid = bodyElement.addChildElement(envelope.createName("pacijent_uid"));
            pacijent_uid.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            pacijent_uid.addTextNode("");

            SOAPElement pacijent_identifikator = bodyElement.addChildElement(envelope.createName("pacijent_identifikator"));
            pacijent_identifikator.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            pacijent_identifikator.addTextNode("");

            SOAPElement pacijent_identifikator_vrsta = bodyElement.addChildElement(envelope.createName("pacijent_identifikator_vrsta"));
            pacijent_identifikator_vrsta.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            pacijent_identifikator_vrsta.addTextNode("");


            SOAPElement recept_uid = bodyElement.addChildElement(envelope.createName("recept_uid"));
            recept_uid.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            recept_uid.addTextNode("");

            SOAPElement refParte = bodyElement.addChildElement(envelope.createName("recept_pin"));
            refParte.addAttribute(envelope.createName("xsi:type"), "xsd:string");
            refParte.addTextNode(receptPin);

            SOAPConnectionFactory soapFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection con = soapFactory.createConnection();

            SOAPMessage responseMesssage = con.call(requestMessage, ereceptSoapServisRecept);
            con.close();

            // The body is handled as plain text. Each value is the text between the first '>'
            // after a field name and the first '<' after that name. This only works while the
            // returned text carries that markup.
            String soapText = responseMesssage.getSOAPBody().getTextContent();
            Vector<String> kolone = new Vector<String>();
            kolone.add("recept_uid");
            kolone.add("recept_pin");
            kolone.add("recept_broj");
            kolone.add("recept_datum_unosa");
            kolone.add("recept_datum_dostupnosti");
            kolone.add("recept_datum_vazenja");
            kolone.add("recept_datum_izdavanja");
            kolone.add("recept_datum_ponistenja");
            kolone.add("ljekar_uid");
            kolone.add("ustanova_uid");
            kolone.add("pacijent_uid");
            kolone.add("pacijent_identifikator");
            kolone.add("pacijent_identifikator_vrsta");
            kolone.add("pacijent_ime");
            kolone.add("proizvod_id_propisan");
            kolone.add("proizvod_naziv_propisan");
            kolone.add("proizvod_kolicina_propisan");
            kolone.add("proizvod_nacin_upotrebe");
            kolone.add("zabrana_zamjene_lijeka");
            kolone.add("model_placanja");
            kolone.add("dijagnoza");
            kolone.add("param_o_01");
            kolone.add("param_o_02");
            kolone.add("param_o_03");
            kolone.add("param_o_04");
            kolone.add("param_o_05");
            kolone.add("param_o_07");
            kolone.add("param_o_08");
            kolone.add("param_o_09");
            kolone.add("param_o_10");
            kolone.add("param_o_11");
            kolone.add("param_o_12");
            kolone.add("ljekar_ime");
            kolone.add("ustanova_naziv");
            kolone.add("dijagnoza_naziv");
            kolone.add("model_placanja_naziv");
            cursorRecept = new CursorTableModel(kolone);

            // Values must be added in the same order as the column names above, or each value
            // lands under another column.
            kolone = new Vector<>();
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_uid")) + 1, soapText.indexOf("<", soapText.indexOf("recept_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_pin")) + 1, soapText.indexOf("<", soapText.indexOf("recept_pin"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_broj")) + 1, soapText.indexOf("<", soapText.indexOf("recept_broj"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_unosa")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_unosa"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_dostupnosti")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_dostupnosti"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_vazenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_vazenja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_izdavanja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_izdavanja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("recept_datum_ponistenja")) + 1, soapText.indexOf("<", soapText.indexOf("recept_datum_ponistenja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ljekar_uid")) + 1, soapText.indexOf("<", soapText.indexOf("ljekar_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ustanova_uid")) + 1, soapText.indexOf("<", soapText.indexOf("ustanova_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_uid")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_uid"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_identifikator_vrsta")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_identifikator_vrsta"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("pacijent_ime")) + 1, soapText.indexOf("<", soapText.indexOf("pacijent_ime"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_id_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_id_propisan"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_naziv_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_naziv_propisan"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_kolicina_propisan")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_kolicina_propisan"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("proizvod_nacin_upotrebe")) + 1, soapText.indexOf("<", soapText.indexOf("proizvod_nacin_upotrebe"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("zabrana_zamjene_lijeka")) + 1, soapText.indexOf("<", soapText.indexOf("zabrana_zamjene_lijeka"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("model_placanja")) + 1, soapText.indexOf("<", soapText.indexOf("model_placanja"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("dijagnoza")) + 1, soapText.indexOf("<", soapText.indexOf("dijagnoza"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_01")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_01"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_02")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_02"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_03")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_03"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_04")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_04"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_05")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_05"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_07")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_07"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_08")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_08"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_09")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_09"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_10")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_10"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_11")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_11"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("param_o_12")) + 1, soapText.indexOf("<", soapText.indexOf("param_o_12"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ljekar_ime")) + 1, soapText.indexOf("<", soapText.indexOf("ljekar_ime"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("ustanova_naziv")) + 1, soapText.indexOf("<", soapText.indexOf("ustanova_naziv"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("dijagnoza_naziv")) + 1, soapText.indexOf("<", soapText.indexOf("dijagnoza_naziv"))));
            kolone.add(soapText.substring(soapText.indexOf(">", soapText.indexOf("model_placanja_naziv")) + 1, soapText.indexOf("<", soapText.indexOf("model_placanja_naziv"))));
            cursorRecept.addRow(kolone);
        } catch (Exception e) {
            SystemOut.println("Soap Exception" + e);
        }
        return cursorRecept;
    }

}
