package com.pellevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the web shop's PHP scripts that Robno calls at the HOST (and LOKACIJASKRIPTE) of
 * its prenos_sajt row: json_narudzbe_saldo.php (the orders), json_narudzbe_dokument.php?dok=
 * (an order's lines), ind_korpa_kontrolna_knjizenje.php?dok=&knjizeno= (an order posted under
 * that document number), and the site's import of the data Robno uploads by FTP
 * (ind_korpa_kontrolna_upis.php, or /import/robno of WEB_SHOP_UPDATE_LINK): it reads the files
 * ending in prenos.txt (prenos.txt, Maloprodaja_prenos.txt, Veleprodaja_prenos.txt: lines
 * "code#name#unit#price#group#...#quantity#...", as Robno writes them) from the FTP folder given
 * at the start. Orders and the imported products are kept in memory and answered from;
 * orders are put in by POST /narudzba (form fields dok, mp_vp, komitent_sifra, naziv, mjesto,
 * datum and one stavka=code;name;quantity;price per line), or dodajNarudzbu in-process; GET
 * /proizvodi lists the imported products (code#name#price#quantity).
 * The older receipt reads the order lines as a basket: korpaJson.php?sklaid=&datumod=&datumdo=
 * lists each line not yet taken (id, sklaid, dok, datum, komts, poslovnas, nomens, kolicina) of
 * the orders of that warehouse (order fields sklaid, poslovna_sifra) dated in the range, and
 * korpaPreuzeto.php?sklaid=&id_od=&id_do= marks the lines id_od..id_do as taken (listing them).
 *
 * Run: java stubs/com/pellevex/stubs/WebShop.java [port [ftp-folder]]   (default 8096, ./sajt)
 */
public class WebShop {

    private final HttpServer server;
    private final Path folder;
    /** Orders by number: their fields and lines (proizvod_sifra, proizvod_naziv, kolicina, cijena). */
    private final Map<Integer, Map<String, String>> narudzbe = new LinkedHashMap<>();
    private final Map<Integer, List<Map<String, String>>> stavke = new LinkedHashMap<>();
    /** Products imported from the uploaded data, by code: naziv, cijena, kolicina. */
    private final Map<String, String[]> proizvodi = new LinkedHashMap<>();
    /** Ids of the basket lines taken by korpaPreuzeto.php; the last line id given. */
    private final java.util.Set<Integer> preuzeto = new java.util.TreeSet<>();
    private int idStavke = 0;

    public WebShop(int aPort, Path aFtpFolder) throws IOException {
        folder = aFtpFolder;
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

    /** An order and its lines, each line {code, name, quantity, price}. */
    public synchronized void dodajNarudzbu(Map<String, String> aNarudzba, List<String[]> aStavke) {
        int dok = Integer.parseInt(aNarudzba.get("dok"));
        Map<String, String> n = new LinkedHashMap<>(aNarudzba);
        n.putIfAbsent("knjizeno", "");
        List<Map<String, String>> s = new ArrayList<>();
        double iznos = 0;
        for (String[] st : aStavke) {
            Map<String, String> red = new LinkedHashMap<>();
            red.put("id", "" + (++idStavke));
            red.put("dok", "" + dok);
            red.put("mp_vp", n.getOrDefault("mp_vp", "MP"));
            red.put("proizvod_sifra", st[0]);
            red.put("proizvod_naziv", st[1]);
            red.put("kolicina", st[2]);
            red.put("cijena", st[3]);
            iznos += Double.parseDouble(st[2]) * Double.parseDouble(st[3]);
            s.add(red);
        }
        n.put("iznos", "" + Math.round(iznos * 100) / 100.0);
        narudzbe.put(dok, n);
        stavke.put(dok, s);
    }

    /** The order as kept (knjizeno holds the document it was posted under), or null. */
    public synchronized Map<String, String> narudzba(int aDok) {
        return narudzbe.get(aDok);
    }

    /** The imported products by code: {name, price, quantity}. */
    public synchronized Map<String, String[]> proizvodi() {
        return new LinkedHashMap<>(proizvodi);
    }

    /** Ids of the basket lines marked as taken. */
    public synchronized java.util.Set<Integer> preuzeto() {
        return new java.util.TreeSet<>(preuzeto);
    }

    private synchronized void obradi(HttpExchange aZahtjev) throws IOException {
        String putanja = aZahtjev.getRequestURI().getPath();
        Map<String, String> upit = forma(aZahtjev.getRequestURI().getRawQuery());
        String skripta = putanja.substring(putanja.lastIndexOf('/') + 1);
        String tijelo = new String(aZahtjev.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (skripta) {
        case "json_narudzbe_saldo.php": {
            List<String> lista = new ArrayList<>();
            for (Map<String, String> n : narudzbe.values())
                lista.add(json(n));
            odgovori(aZahtjev, 200, "application/json", "[" + String.join(",", lista) + "]");
            return;
        }
        case "json_narudzbe_dokument.php": {
            List<String> lista = new ArrayList<>();
            for (Map<String, String> s : stavke.getOrDefault(broj(upit.get("dok")), List.of()))
                lista.add(json(s));
            odgovori(aZahtjev, 200, "application/json", "[" + String.join(",", lista) + "]");
            return;
        }
        case "korpaJson.php":
        case "korpaPreuzeto.php": {
            boolean oznaci = skripta.equals("korpaPreuzeto.php");
            List<String> lista = new ArrayList<>();
            for (Map.Entry<Integer, Map<String, String>> n : narudzbe.entrySet()) {
                String datum = n.getValue().getOrDefault("datum", "");
                if (!n.getValue().getOrDefault("sklaid", "").equals(upit.get("sklaid")) || !oznaci
                        && (datum.compareTo(upit.getOrDefault("datumod", "")) < 0 || datum.compareTo(upit.getOrDefault("datumdo", "")) > 0))
                    continue;
                for (Map<String, String> s : stavke.get(n.getKey())) {
                    int id = broj(s.get("id"));
                    if (oznaci ? id < broj(upit.get("id_od")) || id > broj(upit.get("id_do")) || !preuzeto.add(id) : preuzeto.contains(id))
                        continue;
                    Map<String, String> red = new LinkedHashMap<>();
                    red.put("id", "" + id);
                    red.put("sklaid", n.getValue().get("sklaid"));
                    red.put("dok", "" + n.getKey());
                    red.put("datum", datum);
                    red.put("komts", n.getValue().getOrDefault("komitent_sifra", "0"));
                    red.put("poslovnas", n.getValue().getOrDefault("poslovna_sifra", "0"));
                    red.put("nomens", s.get("proizvod_sifra"));
                    red.put("kolicina", s.get("kolicina"));
                    lista.add(json(red));
                }
            }
            odgovori(aZahtjev, 200, "application/json", "[" + String.join(",", lista) + "]");
            return;
        }
        case "ind_korpa_kontrolna_knjizenje.php": {
            Map<String, String> n = narudzbe.get(broj(upit.get("dok")));
            if (n == null || upit.getOrDefault("knjizeno", "").isEmpty()) {
                odgovori(aZahtjev, 200, "text/plain", "GRESKA: nema narudzbe " + upit.get("dok") + "\n");
                return;
            }
            n.put("knjizeno", upit.get("knjizeno"));
            odgovori(aZahtjev, 200, "text/plain", "OK\n");
            return;
        }
        case "ind_korpa_kontrolna_upis.php":
        case "robno": {
            List<Path> fajlovi = new ArrayList<>();
            if (Files.isDirectory(folder))
                try (var l = Files.list(folder)) {
                    l.filter(f -> f.getFileName().toString().endsWith("prenos.txt")).sorted().forEach(fajlovi::add);
                }
            if (fajlovi.isEmpty()) {
                odgovori(aZahtjev, 200, "text/plain", "GRESKA: nema fajla prenos.txt\n");
                return;
            }
            proizvodi.clear();
            for (Path f : fajlovi)
                for (String red : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                    String[] p = red.startsWith("A#") ? red.substring(2).split("#", -1) : red.split("#", -1);
                    if (p.length >= 12)
                        proizvodi.put(p[0], new String[] { p[1], p[3], p[11] });
                }
            odgovori(aZahtjev, 200, "text/plain", "OK\n");
            return;
        }
        case "proizvodi": {
            StringBuilder sb = new StringBuilder();
            proizvodi.forEach((k, v) -> sb.append(k).append('#').append(v[0]).append('#').append(v[1]).append('#').append(v[2]).append('\n'));
            odgovori(aZahtjev, 200, "text/plain; charset=utf-8", sb.toString());
            return;
        }
        case "narudzba": {
            Map<String, String> n = new LinkedHashMap<>();
            List<String[]> s = new ArrayList<>();
            for (String par : tijelo.split("&")) {
                if (!par.contains("="))
                    continue;
                String k = dekodiraj(par.substring(0, par.indexOf('='))), v = dekodiraj(par.substring(par.indexOf('=') + 1));
                if (k.equals("stavka"))
                    s.add(v.split(";", -1));
                else
                    n.put(k, v);
            }
            dodajNarudzbu(n, s);
            odgovori(aZahtjev, 200, "text/plain", "OK\n");
            return;
        }
        default:
            odgovori(aZahtjev, 404, "text/plain", "nema " + putanja + "\n");
        }
    }

    private static int broj(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String json(Map<String, String> aPolja) {
        List<String> p = new ArrayList<>();
        aPolja.forEach((k, v) -> p.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
        return "{" + String.join(",", p) + "}";
    }

    private static Map<String, String> forma(String aUpit) {
        Map<String, String> m = new LinkedHashMap<>();
        if (aUpit != null)
            for (String par : aUpit.split("&"))
                if (par.contains("="))
                    m.put(dekodiraj(par.substring(0, par.indexOf('='))), dekodiraj(par.substring(par.indexOf('=') + 1)));
        return m;
    }

    private static String dekodiraj(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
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
        WebShop s = new WebShop(args.length > 0 ? Integer.parseInt(args[0]) : 8096, Paths.get(args.length > 1 ? args[1] : "sajt"));
        System.out.println("web shop stand-in on http://localhost:" + s.port());
    }
}
