/*
 * Answers every request through one synchronized handler, so the in-memory maps of invoices,
 * registered companies and VAT records change one request at a time. The two admin paths are
 * matched before the API key is checked, so they work without a key. Every other path is routed by
 * its ending and HTTP method. Accepted invoices get ids counting up from 1. They can be fetched in
 * an envelope that holds a one-page PDF built in code, and a status post changes what the status
 * query returns.
 */
package com.pellevex.stubs;

/*
 * Stand-in for the public API of the national e-invoice service (sales invoices and the
 * individual VAT records), which Robno and Fakturisanje reach at the company's web address
 * (pred.WEBADRESA, e.g. http://localhost:8090/api/publicApi) with the company's API key
 * (pred.APIKEY, header "ApiKey"). Only what basetools.ui.E_FaktureXml,
 * osnova.registri.PregledEFaktura and osnova.registri.ImportEfakuraJson send and read:
 *
 *   POST .../sales-invoice/ubl?requestId=&sendToCir=   UBL Invoice/CreditNote -> InvoiceId, SalesInvoiceId
 *   GET  .../sales-invoice/xml?invoiceId=              the kept invoice in an envelope with its PDF
 *   GET  .../sales-invoice?invoiceId=                  Status, Comment, CancelComment, StornoComment
 *   POST .../Company/CheckIfCompanyRegisteredOnEfaktura {registrationNumber, jbkjs} -> EFakturaRegisteredCompany
 *   POST .../vat-recording/individual (and .../v2/...) a VAT record -> IndividualVatId
 *
 * What the buyer's side does on the real service is done here by two local endpoints (for tests
 * and by hand):
 *   POST /admin/company?vatNumber=PIB&registrationNumber=MB[&jbkjs=]   the company is on the service
 *   POST /admin/sales-invoice/status?invoiceId=&status=Approved|Rejected|Cancelled|Storno[&comment=]
 *
 * Everything is kept in memory while it runs. A wrong or missing API key gets 401 (the company
 * check is sent without a key and is answered without one). Errors come as the callers read
 * them: {"ErrorCode","Message"} for invoices, {"Message"} with 400 (v2) or 500 (v1) for VAT records.
 *
 * Run: java stubs/com/pellevex/stubs/EFakturaServis.java [port] [apikey]   (8090, "lokalni-kljuc")
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EFakturaServis {

    /** One invoice as it was sent and as it stands. */
    static class Faktura {
        int id;
        String requestId, broj, vrsta, datum, kupacPib, kupacNaziv, iznos, xml;
        String status = "Sent", comment, cancelComment, stornoComment;
    }

    /** A company on the service: PIB, registration number, JBKJS. */
    record Firma(String pib, String maticni, String jbkjs) {}

    private final String apiKey;
    private final HttpServer server;
    private final Map<Integer, Faktura> fakture = new LinkedHashMap<>();
    private final List<Firma> firme = new ArrayList<>();
    private final Map<String, Integer> pdvEvidencije = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private int zadnjiId = 0;

    public EFakturaServis(int aPort, String aApiKey) throws IOException {
        apiKey = aApiKey;
        server = HttpServer.create(new InetSocketAddress("localhost", aPort), 0);
        server.createContext("/", this::obradi);
    }

    public static void main(String[] args) throws IOException {
        EFakturaServis s = new EFakturaServis(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "lokalni-kljuc");
        s.start();
        System.out.println("e-invoice stand-in on http://localhost:" + s.port() + "/api/publicApi");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The company is on the service (what POST /admin/company does). */
    public synchronized void registruj(String aPib, String aMaticni, String aJbkjs) {
        firme.add(new Firma(aPib, aMaticni, aJbkjs == null ? "" : aJbkjs));
    }

    /** The buyer's answer to invoice aId (what POST /admin/sales-invoice/status does); false if unknown. */
    public synchronized boolean status(int aId, String aStatus, String aKomentar) {
        Faktura f = fakture.get(aId);
        if (f == null)
            return false;
        f.status = aStatus;
        if (aStatus.equals("Cancelled"))
            f.cancelComment = aKomentar;
        else if (aStatus.equals("Storno"))
            f.stornoComment = aKomentar;
        else
            f.comment = aKomentar;
        return true;
    }

    @SuppressWarnings("unchecked")
    private synchronized void obradi(HttpExchange x) throws IOException {
        try {
            String put = x.getRequestURI().getPath();
            Map<String, String> upit = upit(x.getRequestURI().getRawQuery());
            String tijelo = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String metod = x.getRequestMethod();
            if (put.equals("/admin/company") && metod.equals("POST")) {
                registruj(upit.getOrDefault("vatNumber", ""), upit.getOrDefault("registrationNumber", ""), upit.get("jbkjs"));
                odgovori(x, 200, "{}");
                return;
            }
            if (put.equals("/admin/sales-invoice/status") && metod.equals("POST")) {
                boolean ima = status(broj(upit.get("invoiceId")), upit.getOrDefault("status", "Sent"), upit.get("comment"));
                odgovori(x, ima ? 200 : 404, ima ? "{}" : json("Message", "Invoice not found"));
                return;
            }
            String kljuc = x.getRequestHeaders().getFirst("ApiKey");
            boolean provjera = put.endsWith("/Company/CheckIfCompanyRegisteredOnEfaktura");
            if ((kljuc != null || !provjera) && !apiKey.equals(kljuc)) {
                odgovori(x, 401, json("ErrorCode", "Unauthorized", "Message", "Authorization has been denied for this request."));
                return;
            }
            if (provjera && metod.equals("POST")) {
                Map<String, Object> z = (Map<String, Object>) new Json(tijelo).vrijednost();
                String mb = tekst(z.get("registrationNumber")), jbkjs = tekst(z.get("jbkjs"));
                boolean ima = firme.stream().anyMatch(f -> f.maticni().equals(mb) && (jbkjs.isEmpty() || f.jbkjs().equals(jbkjs)));
                odgovori(x, 200, json("EFakturaRegisteredCompany", ima));
            } else if (put.endsWith("/sales-invoice/ubl") && metod.equals("POST")) {
                posalji(x, upit.getOrDefault("requestId", ""), tijelo);
            } else if (put.endsWith("/sales-invoice/xml") && metod.equals("GET")) {
                Faktura f = fakture.get(broj(upit.get("invoiceId")));
                if (f == null)
                    odgovori(x, 404, json("Message", "Invoice not found"));
                else
                    odgovori(x, 200, omotnica(f), "application/xml");
            } else if (put.endsWith("/sales-invoice") && metod.equals("GET")) {
                Faktura f = fakture.get(broj(upit.get("invoiceId")));
                if (f == null)
                    odgovori(x, 404, json("Message", "Invoice not found"));
                else
                    odgovori(x, 200, json("Status", f.status, "Comment", f.comment, "CancelComment", f.cancelComment,
                            "StornoComment", f.stornoComment));
            } else if (put.endsWith("/vat-recording/individual") && metod.equals("POST")) {
                Map<String, Object> z = (Map<String, Object>) new Json(tijelo).vrijednost();
                String racun = tekst(z.get("CalculationNumber"));
                if (racun.isEmpty() || pdvEvidencije.containsKey(racun)) {
                    odgovori(x, put.contains("/v2/") ? 400 : 500, json("Message", racun.isEmpty()
                            ? "Calculation number must be populated"
                            : "Calculation number is not uniqueCalculation number is not unique"));
                } else {
                    pdvEvidencije.put(racun, pdvEvidencije.size() + 1);
                    odgovori(x, 200, json("IndividualVatId", pdvEvidencije.size()));
                }
            } else {
                odgovori(x, 404, json("Message", "No such resource: " + metod + " " + put));
            }
        } catch (RuntimeException e) {
            odgovori(x, 400, json("ErrorCode", "XmlInvalid", "Message", String.valueOf(e.getMessage())));
        }
    }

    /** Takes a UBL invoice or credit note, keeps it under a new id, or answers why not. */
    private void posalji(HttpExchange x, String aRequestId, String aXml) throws IOException {
        Element k;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            k = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(aXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            odgovori(x, 400, json("ErrorCode", "XmlInvalid", "Message", "Document is not valid UBL: " + e.getMessage()));
            return;
        }
        Faktura f = new Faktura();
        f.requestId = aRequestId;
        f.vrsta = ime(k);
        f.broj = tekst(k, "ID");
        f.datum = tekst(k, "IssueDate");
        Element kupac = dijete(dijete(k, "AccountingCustomerParty"), "Party");
        f.kupacPib = tekst(kupac, "EndpointID");
        f.kupacNaziv = tekst(dijete(kupac, "PartyName"), "Name");
        f.iznos = tekst(dijete(k, "LegalMonetaryTotal"), "PayableAmount");
        f.xml = aXml.replaceFirst("^<\\?xml[^>]*\\?>\\s*", "");
        String greska = null, poruka = null;
        if (!f.vrsta.equals("Invoice") && !f.vrsta.equals("CreditNote") || f.broj.isEmpty()) {
            greska = "XmlInvalid";
            poruka = "Root must be Invoice or CreditNote with an ID";
        } else if (fakture.values().stream().anyMatch(s -> s.requestId.equals(aRequestId))) {
            greska = "UBLUploadRequestIdDuplicate";
            poruka = "Request id " + aRequestId + " was already used";
        } else if (fakture.values().stream().anyMatch(s -> s.broj.equals(f.broj))) {
            greska = "EInvoiceNumberDublicate";
            poruka = "Invoice number " + f.broj + " already exists";
        } else if (firme.stream().noneMatch(s -> s.pib().equals(f.kupacPib))) {
            greska = "ReceiverCompanyNotFound";
            poruka = "Company " + f.kupacPib + " is not registered";
        }
        if (greska != null) {
            odgovori(x, 400, json("ErrorCode", greska, "Message", poruka));
            return;
        }
        f.id = ++zadnjiId;
        fakture.put(f.id, f);
        odgovori(x, 200, json("InvoiceId", f.id, "PurchaseInvoiceId", f.id, "SalesInvoiceId", f.id));
    }

    /** The invoice as sent in the service's envelope, with the PDF made from it. */
    private String omotnica(Faktura f) {
        String pdf = Base64.getEncoder().encodeToString(pdf(
                (f.vrsta.equals("CreditNote") ? "Knjizno odobrenje " : "Faktura ") + f.broj,
                "Datum: " + f.datum, "Kupac: " + f.kupacPib + " " + f.kupacNaziv, "Za placanje: " + f.iznos,
                "Status: " + f.status, "Broj na servisu: " + f.id));
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<env:DocumentEnvelope xmlns:env=\"urn:eFaktura:MinFinrs:envelop:schema\">"
                + "<env:DocumentHeader><env:SalesInvoiceId>" + f.id + "</env:SalesInvoiceId>"
                + "<env:PurchaseInvoiceId>" + f.id + "</env:PurchaseInvoiceId>"
                + "<env:CreationDate>" + f.datum + "</env:CreationDate>"
                + "<env:SendingDate>" + LocalDateTime.now() + "</env:SendingDate>"
                + "<env:DocumentPdf mimeCode=\"application/pdf\">" + pdf + "</env:DocumentPdf>"
                + "</env:DocumentHeader><env:DocumentBody>" + f.xml + "</env:DocumentBody></env:DocumentEnvelope>";
    }

    /** A one-page PDF with these lines (Helvetica, letters without diacritics). */
    static byte[] pdf(String... aRedovi) {
        StringBuilder t = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td");
        for (String r : aRedovi) {
            String a = Normalizer.normalize(r.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7e]", "");
            t.append(" (").append(a.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        t.append(" ET");
        String[] o = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + t.length() + ">>\nstream\n" + t + "\nendstream" };
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < o.length; i++) {
            xref.append(String.format("%010d 00000 n \n", p.length()));
            p.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n");
        }
        int start = p.length();
        p.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String ime(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
    }

    private static Element dijete(Element e, String aIme) {
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ime(n).equals(aIme))
                return (Element) n;
        return null;
    }

    private static String tekst(Element e, String aIme) {
        Element d = dijete(e, aIme);
        return d == null ? "" : d.getTextContent().trim();
    }

    private static String tekst(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    private static int broj(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, String> upit(String aUpit) {
        Map<String, String> m = new LinkedHashMap<>();
        if (aUpit != null)
            for (String d : aUpit.split("&")) {
                int i = d.indexOf('=');
                if (i > 0)
                    m.put(URLDecoder.decode(d.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(d.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    private static void odgovori(HttpExchange x, int aStatus, String aTijelo) throws IOException {
        odgovori(x, aStatus, aTijelo, "application/json; charset=utf-8");
    }

    private static void odgovori(HttpExchange x, int aStatus, String aTijelo, String aVrsta) throws IOException {
        byte[] b = aTijelo.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", aVrsta);
        x.sendResponseHeaders(aStatus, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** A JSON object of name, value pairs (text, number, true/false or null). */
    static String json(Object... aParovi) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < aParovi.length; i += 2) {
            Object v = aParovi[i + 1];
            s.append(i > 0 ? "," : "").append(navod(aParovi[i].toString())).append(':')
                    .append(v == null || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : navod(v.toString()));
        }
        return s.append('}').toString();
    }

    private static String navod(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    /** Reads JSON into maps (names in any case, as the service takes them), lists and values. */
    static class Json {
        private final String s;
        private int i;

        Json(String aTekst) {
            s = aTekst;
        }

        Object vrijednost() {
            razmak();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                i++;
                for (razmak(); s.charAt(i) != '}'; razmak()) {
                    String k = (String) vrijednost();
                    razmak();
                    i++; // ':'
                    m.put(k, vrijednost());
                    razmak();
                    if (s.charAt(i) == ',')
                        i++;
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (razmak(); s.charAt(i) != ']'; razmak()) {
                    l.add(vrijednost());
                    razmak();
                    if (s.charAt(i) == ',')
                        i++;
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder t = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else
                            d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                    t.append(d);
                }
                i++;
                return t.toString();
            }
            int p = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
                i++;
            String r = s.substring(p, i);
            return r.equals("null") ? null : r.equals("true") || r.equals("false") ? Boolean.valueOf(r) : Double.valueOf(r);
        }

        private void razmak() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i)))
                i++;
        }
    }
}
