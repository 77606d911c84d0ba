package com.pellevex.basetools.db;

import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rad sa jednom tabelom bez pisanja SQL-a. dodajUslov i dodajUpis skupljaju uslove i vrijednosti
 * za sljedeci readTab, insertTab, updateTab ili deleteTab, koji ih iskoristi i obrise.
 * Naziv kolone u uslovu moze da nosi operator na kraju ("DATUM<", "DATUMOD<=", "NAZIV LIKE");
 * bez njega je uslov jednakost.
 */
public class DataLink {

    private static final Pattern OPERATOR = Pattern.compile("^(.*?)\\s*(<=|>=|<>|!=|<|>|=|\\s+LIKE)$", Pattern.CASE_INSENSITIVE);

    private static final List<String> usloviKolone = new ArrayList<String>();
    private static final List<Object> usloviVrijednosti = new ArrayList<Object>();
    private static final List<String> upisiKolone = new ArrayList<String>();
    private static final List<Object> upisiVrijednosti = new ArrayList<Object>();

    public static void dodajUslov(String aKolona, Object aVrijednost) {
        usloviKolone.add(aKolona);
        usloviVrijednosti.add(aVrijednost);
    }

    public static void dodajUpis(String aKolona, Object aVrijednost) {
        upisiKolone.add(aKolona);
        upisiVrijednosti.add(aVrijednost);
    }

    private static void obrisi() {
        usloviKolone.clear();
        usloviVrijednosti.clear();
        upisiKolone.clear();
        upisiVrijednosti.clear();
    }

    /** " WHERE A=? AND B<?" za skupljene uslove (prazno kad ih nema); parametre dodaje u aParams. */
    private static String where(List<Object> aParams) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < usloviKolone.size(); i++) {
            String kolona = usloviKolone.get(i).trim();
            String operator = "=";
            Matcher m = OPERATOR.matcher(kolona);
            if (m.matches()) {
                kolona = m.group(1).trim();
                operator = m.group(2).trim().toUpperCase();
            }
            sb.append(i == 0 ? " WHERE " : " AND ").append(kolona).append(' ').append(operator).append(" ?");
            aParams.add(usloviVrijednosti.get(i));
        }
        return sb.toString();
    }

    /** Redovi tabele koji odgovaraju uslovima (svi redovi kad uslova nema). */
    public static CursorTableModel readTab(String aTabela) {
        List<Object> params = new ArrayList<Object>();
        String sql = "SELECT * FROM " + aTabela + where(params);
        obrisi();
        return DataCollector.vratiKursorZa(sql, params);
    }

    /** Isto kao readTab(aTabela); oznaka ne mijenja citanje. */
    public static CursorTableModel readTab(String aTabela, boolean aOznaka) {
        return readTab(aTabela);
    }

    /**
     * Upisuje slog: kad red sa uslovima vec postoji mijenja mu vrijednosti (UPDATE), inace dodaje
     * novi red sa kolonama i uslova i upisa (INSERT).
     */
    public static boolean insertTab(String aTabela) {
        boolean postojiSlog = false;
        if (!usloviKolone.isEmpty()) {
            List<Object> params = new ArrayList<Object>();
            String sql = "SELECT 1 FROM " + aTabela + where(params) + " LIMIT 1";
            postojiSlog = !DataCollector.vratiKursorZa(sql, params).isEmpty();
        }
        return insertTab(aTabela, postojiSlog);
    }

    /** Kao insertTab, ali pozivalac kaze da li slog postoji (true: UPDATE, false: INSERT). */
    public static boolean insertTab(String aTabela, boolean aPostojiSlog) {
        if (aPostojiSlog) {
            return updateTab(aTabela);
        }
        List<String> kolone = new ArrayList<String>();
        List<Object> params = new ArrayList<Object>();
        for (int i = 0; i < usloviKolone.size(); i++) {
            String kolona = usloviKolone.get(i).trim();
            Matcher m = OPERATOR.matcher(kolona);
            kolone.add(m.matches() ? m.group(1).trim() : kolona);
            params.add(usloviVrijednosti.get(i));
        }
        for (int i = 0; i < upisiKolone.size(); i++) {
            int j = kolone.indexOf(upisiKolone.get(i).trim());
            if (j >= 0) {
                params.set(j, upisiVrijednosti.get(i));
            } else {
                kolone.add(upisiKolone.get(i).trim());
                params.add(upisiVrijednosti.get(i));
            }
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(aTabela).append(" (");
        StringBuilder vrijednosti = new StringBuilder();
        for (int i = 0; i < kolone.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(kolone.get(i));
            vrijednosti.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES (").append(vrijednosti).append(")");
        obrisi();
        return DataDoCode.izvrsiKod(sql.toString(), params);
    }

    /** Mijenja upisane kolone u redovima koji odgovaraju uslovima. */
    public static boolean updateTab(String aTabela) {
        if (upisiKolone.isEmpty()) {
            obrisi();
            return true;
        }
        List<Object> params = new ArrayList<Object>();
        StringBuilder sql = new StringBuilder("UPDATE ").append(aTabela).append(" SET ");
        for (int i = 0; i < upisiKolone.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(upisiKolone.get(i).trim()).append(" = ?");
            params.add(upisiVrijednosti.get(i));
        }
        sql.append(where(params));
        obrisi();
        return DataDoCode.izvrsiKod(sql.toString(), params);
    }

    /** Brise redove koji odgovaraju uslovima (sve redove kad uslova nema). */
    public static boolean deleteTab(String aTabela) {
        List<Object> params = new ArrayList<Object>();
        String sql = "DELETE FROM " + aTabela + where(params);
        obrisi();
        return DataDoCode.izvrsiKod(sql, params);
    }
}
