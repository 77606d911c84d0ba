package com.pellevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the eRecept SOAP service of the health fund (the address in the settings key
 * ereceptSoapServisRecept), as Robno's db.Procedure calls it: rpc:erecept_lista_recepata (a
 * prescription by its PIN), rpc:erecept_lista_proizvoda (products by uid or ATC) and
 * rpc:erecept_izdaj_recept (realisation of a prescription). Each answer carries its fields as
 * XML text inside a return element, as the callers read the body's text; a refusal is a text
 * without the fields. Prescriptions and products are kept in memory; they are put in by POST
 * /recept and POST /proizvod (form fields named as the service's fields), or by dodajRecept and
 * dodajProizvod when started in-process. Realisations are kept on their prescription.
 *
 * Run: java stubs/com/pellevex/stubs/EreceptServis.java [port]   (default 8095; the service
 * address is then http://localhost:port/erecept)
 */
public class EreceptServis {

    /** Fields of a prescription, in the order the service answers them. */
    static final String[] POLJA_RECEPTA = { "recept_uid", "recept_pin", "recept_broj", "recept_datum_unosa",
            "recept_datum_dostupnosti", "recept_datum_vazenja", "recept_datum_izdavanja", "recept_datum_ponistenja",
            "ljekar_uid", "ustanova_uid", "pacijent_uid", "pacijent_identifikator", "pacijent_identifikator_vrsta",
            "pacijent_ime", "proizvod_id_propisan", "proizvod_naziv_propisan", "proizvod_kolicina_propisan",
            "proizvod_nacin_upotrebe", "zabrana_zamjene_lijeka", "model_placanja", "dijagnoza", "param_o_01",
            "param_o_02", "param_o_03", "param_o_04", "param_o_05", "param_o_07", "param_o_08", "param_o_09",
            "param_o_10", "param_o_11", "param_o_12", "ljekar_ime", "ustanova_naziv", "dijagnoza_naziv",
            "model_placanja_naziv" };

    /** Fields of a product. */
    static final String[] POLJA_PROIZVODA = { "proizvod_uid", "proizvod_naziv", "kvantitativni_sastav_orginalnog_pakovanja",
            "proizvod_oblik_naziv", "proizvodjac_naziv", "proizvod_atc", "fond_sifra" };

    /** Fields of a realised prescription's answer. */
    static final String[] POLJA_IZDAVANJA = { "recept_datum_unosa", "recept_datum_dostupnosti", "recept_datum_vazenja",
            "recept_datum_izdavanja", "recept_datum_ponistenja", "pacijent_uid", "pacijent_identifikator",
            "pacijent_identifikator_vrsta", "pacijent_ime", "proizvod_id_propisan", "proizvod_naziv_propisan",
            "zabrana_zamjene_lijeka" };

    private final HttpServer server;
    /** Prescriptions by PIN; a realised one also holds izdat_proizvod_uid, izdata_kolicina, izdao. */
    private final Map<String, Map<String, String>> recepti = new LinkedHashMap<>();
    private final List<Map<String, String>> proizvodi = new ArrayList<>();

    public EreceptServis(int aPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", aPort), 0);
        server.createContext("/", this::obradi);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void zaustavi() {
        server.stop(0);
    }

    public synchronized void dodajRecept(Map<String, String> aRecept) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String p : POLJA_RECEPTA)
            r.put(p, aRecept.getOrDefault(p, ""));
        recepti.put(r.get("recept_pin"), r);
    }

    public synchronized void dodajProizvod(Map<String, String> aProizvod) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String s : POLJA_PROIZVODA)
            p.put(s, aProizvod.getOrDefault(s, ""));
        proizvodi.add(p);
    }

    /** The prescription of that PIN as kept (with its realisation), or null. */
    public synchronized Map<String, String> recept(String aPin) {
        return recepti.get(aPin);
    }

    private void obradi(HttpExchange aZahtjev) throws IOException {
        String tijelo = new String(aZahtjev.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String putanja = aZahtjev.getRequestURI().getPath();
        try {
            if (putanja.equals("/recept") || putanja.equals("/proizvod")) {
                Map<String, String> polja = forma(tijelo);
                if (putanja.equals("/recept"))
                    dodajRecept(polja);
                else
                    dodajProizvod(polja);
                odgovori(aZahtjev, 200, "text/plain", "OK\n");
                return;
            }
            Element poziv = prviElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(tijelo.getBytes(StandardCharsets.UTF_8))).getDocumentElement(), "Body");
            Element operacija = poziv == null ? null : prviElement(poziv, null);
            if (operacija == null) {
                odgovori(aZahtjev, 400, "text/plain", "no SOAP body\n");
                return;
            }
            String naziv = operacija.getNodeName().substring(operacija.getNodeName().indexOf(':') + 1);
            Map<String, String> ulaz = new LinkedHashMap<>();
            NodeList djeca = operacija.getChildNodes();
            for (int i = 0; i < djeca.getLength(); i++)
                if (djeca.item(i) instanceof Element)
                    ulaz.put(djeca.item(i).getNodeName(), djeca.item(i).getTextContent().trim());
            String rezultat;
            switch (naziv) {
            case "erecept_lista_recepata":
                rezultat = listaRecepata(ulaz);
                break;
            case "erecept_lista_proizvoda":
                rezultat = listaProizvoda(ulaz);
                break;
            case "erecept_izdaj_recept":
                rezultat = izdajRecept(ulaz);
                break;
            default:
                rezultat = "Nepoznata operacija " + naziv;
            }
            odgovori(aZahtjev, 200, "text/xml; charset=utf-8", omotnica(naziv, rezultat));
        } catch (Exception e) {
            odgovori(aZahtjev, 500, "text/plain", e + "\n");
        }
    }

    private synchronized String listaRecepata(Map<String, String> aUlaz) {
        Map<String, String> r = recepti.get(aUlaz.getOrDefault("recept_pin", ""));
        if (r == null)
            return "Recept sa PIN-om " + aUlaz.get("recept_pin") + " nije pronađen";
        return xml(r, POLJA_RECEPTA);
    }

    private synchronized String listaProizvoda(Map<String, String> aUlaz) {
        String uid = aUlaz.getOrDefault("proizvod_uid", ""), atc = aUlaz.getOrDefault("proizvod_atc", "");
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> p : proizvodi)
            if ((uid.isEmpty() || uid.equals(p.get("proizvod_uid"))) && (atc.isEmpty() || atc.equals(p.get("proizvod_atc")))
                    && !(uid.isEmpty() && atc.isEmpty()))
                sb.append("<item>").append(xml(p, POLJA_PROIZVODA)).append("</item>");
        return sb.toString();
    }

    private synchronized String izdajRecept(Map<String, String> aUlaz) {
        Map<String, String> r = recepti.get(aUlaz.getOrDefault("recept_pin", ""));
        if (r == null || !r.get("recept_uid").equals(aUlaz.get("recept_uid")))
            return "Recept " + aUlaz.get("recept_uid") + " nije pronađen";
        if (!r.get("recept_datum_izdavanja").isEmpty())
            return "Recept " + r.get("recept_uid") + " je već izdat " + r.get("recept_datum_izdavanja");
        r.put("recept_datum_izdavanja", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("izdat_proizvod_uid", aUlaz.getOrDefault("proizvod_uid", ""));
        r.put("izdata_kolicina", aUlaz.getOrDefault("proizvod_kolicina", ""));
        r.put("izdao", aUlaz.getOrDefault("param_o_06", ""));
        return xml(r, POLJA_IZDAVANJA);
    }

    private static String xml(Map<String, String> aPolja, String[] aRedom) {
        StringBuilder sb = new StringBuilder();
        for (String p : aRedom)
            sb.append('<').append(p).append('>').append(tekst(aPolja.getOrDefault(p, ""))).append("</").append(p).append('>');
        return sb.toString();
    }

    private static String omotnica(String aOperacija, String aRezultat) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:rpc=\"http://rpc.zdravstvo.na_svr\"><SOAP-ENV:Body><rpc:" + aOperacija + "Response>"
                + "<return xsi:type=\"xsd:string\">" + tekst(aRezultat) + "</return></rpc:" + aOperacija + "Response>"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static String tekst(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element prviElement(Element aRoditelj, String aLokalniNaziv) {
        NodeList djeca = aRoditelj.getChildNodes();
        for (int i = 0; i < djeca.getLength(); i++) {
            Node n = djeca.item(i);
            if (n instanceof Element && (aLokalniNaziv == null || n.getNodeName().endsWith(":" + aLokalniNaziv)
                    || n.getNodeName().equals(aLokalniNaziv)))
                return (Element) n;
        }
        return null;
    }

    private static Map<String, String> forma(String aTijelo) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String par : aTijelo.split("&"))
            if (par.contains("="))
                m.put(URLDecoder.decode(par.substring(0, par.indexOf('=')), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(par.indexOf('=') + 1), StandardCharsets.UTF_8));
        return m;
    }

    private static void odgovori(HttpExchange aZahtjev, int aStatus, String aTip, String aTekst) throws IOException {
        byte[] b = aTekst.getBytes(StandardCharsets.UTF_8);
        aZahtjev.getResponseHeaders().set("Content-Type", aTip);
        aZahtjev.sendResponseHeaders(aStatus, b.length);
        try (OutputStream o = aZahtjev.getResponseBody()) {
            o.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        EreceptServis s = new EreceptServis(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        System.out.println("eRecept stand-in on http://localhost:" + s.port() + "/erecept");
    }
}
