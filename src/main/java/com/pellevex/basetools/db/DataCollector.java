package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableModel;

/**
 * Citanje podataka iz baze. Veza se pravi iz ./JSet.properties:
 * <ul>
 * <li>javabaza - pocetak JDBC adrese servera, npr. jdbc:mysql://localhost:3306</li>
 * <li>BAZA - baza (sema) ako Procedure.baza jos nije postavljena</li>
 * <li>javakorisnik / javalozinka - korisnik i lozinka baze</li>
 * </ul>
 * Jedna veza se drzi otvorena i ponovo pravi kad se zatvori ili kad se Procedure.baza promijeni.
 * Greska u upitu se ispisuje i daje prazan CursorTableModel, nikad null.
 */
public class DataCollector {

    public static final String JSET = "./JSet.properties";

    private static Connection veza;
    private static String bazaVeze;
    private static long zadnjaUpotreba;

    /** Vrijednost iz ./JSet.properties, ili aPodrazumijevano kad fajla ili kljuca nema. */
    public static String postavka(String aKljuc, String aPodrazumijevano) {
        File f = new File(JSET);
        if (f.exists()) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(f)) {
                p.load(in);
                String v = p.getProperty(aKljuc);
                if (v != null) {
                    return v.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aPodrazumijevano;
    }

    /** Adresa servera bez baze, npr. jdbc:mysql://localhost:3306 */
    static String adresaServera() {
        String adresa = postavka("javabaza", "jdbc:mysql://localhost:3306");
        while (adresa.endsWith("/")) {
            adresa = adresa.substring(0, adresa.length() - 1);
        }
        return adresa;
    }

    /**
     * Nova veza na zadatu bazu (semu) servera iz podesavanja. Datum 0000-00-00 (podrazumijevani u
     * semi) cita se kao 0001-01-01, oznaka "bez datuma" koju programi i sami upisuju.
     */
    static Connection novaVeza(String aBaza) throws SQLException {
        String url = adresaServera() + "/" + (aBaza != null ? aBaza : "")
                + "?useSSL=false&allowPublicKeyRetrieval=true&useUnicode=yes&characterEncoding=UTF-8&zeroDateTimeBehavior=ROUND";
        return DriverManager.getConnection(url, postavka("javakorisnik", ""), postavka("javalozinka", ""));
    }

    /**
     * Otvorena veza na bazu Procedure.baza. Kad ona nije postavljena, uzima se BAZA iz
     * JSet.properties i upisuje u Procedure.baza.
     */
    public static synchronized Connection getConnection() throws SQLException {
        if (Procedure.baza == null || Procedure.baza.trim().length() == 0) {
            Procedure.baza = postavka("BAZA", "");
        }
        String baza = Procedure.baza.trim();
        boolean ispravna = false;
        if (veza != null) {
            try {
                // Veza koja je dugo stajala provjerava se kod servera (mogao ju je zatvoriti).
                ispravna = !veza.isClosed()
                        && (System.currentTimeMillis() - zadnjaUpotreba < 30000 || veza.isValid(2));
            } catch (SQLException e) {
                ispravna = false;
            }
        }
        if (!ispravna || !baza.equals(bazaVeze)) {
            zatvoriVezu();
            veza = novaVeza(baza);
            bazaVeze = baza;
        }
        zadnjaUpotreba = System.currentTimeMillis();
        return veza;
    }

    /** Zatvara drzanu vezu (sljedeci upit otvara novu). */
    public static synchronized void zatvoriVezu() {
        if (veza != null) {
            try {
                veza.close();
            } catch (SQLException e) {
                // vec zatvorena
            }
        }
        veza = null;
        bazaVeze = null;
    }

    /** Postavlja parametre redom; java.util.Date bez vremena ide kao datum, s vremenom kao timestamp. */
    public static void postaviParametre(PreparedStatement st, List<?> aParams) throws SQLException {
        if (aParams == null) {
            return;
        }
        for (int i = 0; i < aParams.size(); i++) {
            Object o = aParams.get(i);
            if (o instanceof java.util.Date && !(o instanceof java.sql.Date)
                    && !(o instanceof java.sql.Timestamp) && !(o instanceof java.sql.Time)) {
                java.util.Date d = (java.util.Date) o;
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                boolean bezVremena = c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0
                        && c.get(Calendar.SECOND) == 0 && c.get(Calendar.MILLISECOND) == 0;
                st.setObject(i + 1, bezVremena ? new java.sql.Date(d.getTime()) : new java.sql.Timestamp(d.getTime()));
            } else {
                st.setObject(i + 1, o);
            }
        }
    }

    /** Rezultat upita sa parametrima (? redom iz aParams, moze null). */
    public static CursorTableModel vratiKursorZa(String aSql, List<?> aParams) {
        return vratiKursorZa(aSql, aParams, (Integer[]) null);
    }

    /**
     * Isto, a kolone sa datim indeksima se mogu mijenjati u tabeli (npr. kolona 0 za oznacavanje
     * redova).
     */
    public static CursorTableModel vratiKursorZa(String aSql, List<?> aParams, Integer[] aKoloneZaIzmjenu) {
        return vratiKursorZa(aSql, aParams, aKoloneZaIzmjenu, true);
    }

    /** Isto; bez aIspisGreske neuspjeli upit (npr. provjera na tajmeru) ne pise gresku. */
    public static CursorTableModel vratiKursorZa(String aSql, List<?> aParams, boolean aIspisGreske) {
        return vratiKursorZa(aSql, aParams, null, aIspisGreske);
    }

    private static synchronized CursorTableModel vratiKursorZa(String aSql, List<?> aParams, Integer[] aKoloneZaIzmjenu,
            boolean aIspisGreske) {
        try {
            PreparedStatement st = getConnection().prepareStatement(aSql);
            try {
                postaviParametre(st, aParams);
                ResultSet rs = st.executeQuery();
                try {
                    return new CursorTableModel(rs, aKoloneZaIzmjenu);
                } finally {
                    rs.close();
                }
            } finally {
                st.close();
            }
        } catch (SQLException sx) {
            if (aIspisGreske)
                System.err.println("Prikupljanje podataka\n  SQL: " + aSql + "\n" + sx);
            return new CursorTableModel();
        }
    }

    /**
     * Upit preko veze aServer: "MSSQL" je SQL Server iz podesavanja mssqlbaza (JDBC adresa),
     * mssqlkorisnik i mssqllozinka; "MYSQL" (baza drugog servera, npr. kase) isto iz mysqlbaza,
     * mysqlkorisnik i mysqllozinka kad je mysqlbaza postavljena; svaki drugi naziv je glavna baza.
     */
    public static synchronized CursorTableModel vratiKursorZa(String aSql, List<?> aParams, String aServer) {
        try {
            Connection c = vezaServera(aServer);
            if (c == null) {
                return vratiKursorZa(aSql, aParams);
            }
            try {
                PreparedStatement st = c.prepareStatement(aSql);
                postaviParametre(st, aParams);
                ResultSet rs = st.executeQuery();
                return new CursorTableModel(rs);
            } finally {
                c.close();
            }
        } catch (SQLException sx) {
            System.err.println("Prikupljanje podataka (" + aServer + ")\n  SQL: " + aSql + "\n" + sx);
            return new CursorTableModel();
        }
    }

    /** Nova veza za aServer kao gore (zatvara je pozivalac); null kad je to glavna baza. */
    static Connection vezaServera(String aServer) throws SQLException {
        String s = aServer == null ? "" : aServer.toLowerCase();
        if (!s.equals("mssql") && !(s.equals("mysql") && postavka("mysqlbaza", "").length() > 0)) {
            return null;
        }
        return DriverManager.getConnection(postavka(s + "baza", ""), postavka(s + "korisnik", ""), postavka(s + "lozinka", ""));
    }

    /** Prvo izvrsava aPriprema (npr. "set @brojac=0") na istoj vezi, pa upit. */
    public static synchronized CursorTableModel vratiKursorZa(String aPriprema, String aSql, List<?> aParams) {
        try {
            Statement st = getConnection().createStatement();
            try {
                st.execute(aPriprema);
            } finally {
                st.close();
            }
        } catch (SQLException sx) {
            System.err.println("Prikupljanje podataka\n  SQL: " + aPriprema + "\n" + sx);
        }
        return vratiKursorZa(aSql, aParams);
    }

    /** Podaci upita kao TableModel (za izvjestaje); u stvari CursorTableModel. */
    public static TableModel prikupiPodatkeZa(String aSql, List<?> aParams) {
        return vratiKursorZa(aSql, aParams);
    }
}
