/*
 * Refreshes local code tables made of SIFRA and NAZIV pairs from a remote registration service.
 * Rows of preuzimanje_tabela with a DATUM_PREUZIMANJA earlier than now are sent as JSON, and the
 * reply is split by position, one element per table. Each table that gets rows back is emptied and
 * filled again, and then its download date is written. This runs only for E_FISKAL applications or
 * when the fiscal-till option qualifies.
 */
package com.pellevex.basetools.prenos;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataLink;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Ping;
import com.pellevex.basetools.ui.SystemOut;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PreuzimanjeTabela {

    /**
     * Preuzimanje tabela sa servera za prijave.
     *
     * @param app referenca na trenutnu aplikaciju
     * @return true ako je poslednji upis uspeo
     */
    public static boolean preuzmiTabele(Application app) {

        boolean result = false;
        SystemOut.println("preuzmiTabele1 Procedure.preduzece_datum " + new Date());
        SystemOut.println("preuzmiTabele1 Opcije.aplikacija" + Opcije.aplikacija);
        // The fiscal-till branch needs the option on and then either version S or an option name
        // that starts or ends with ES in any case; for example "kasa-es" becomes "KASA-ES" and
        // qualifies.
        if (Opcije.aplikacija.startsWith("E_FISKAL") || (Opcija.ukljuceno(Opcija.FISKALNA_KASA) && (Opcije.verzija.equalsIgnoreCase("S") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES")))) {
            // If the host does not answer a single ping, advertising and analytics are turned off
            // and nothing is downloaded.
            if (!Ping.request("registration-server.example", 1)) {
                Opcije.prikazReklameIAnalitika = false;
                SystemOut.println("Nema pristupa na host za prijave!");
                return false;
            }
            Date datum = new Date();
            // The condition is set before readTab, so only tables last downloaded before this
            // moment are read.
            DataLink.dodajUslov("DATUM_PREUZIMANJA<", datum);
            CursorTableModel rs = DataLink.readTab("preuzimanje_tabela", true);
            if (rs.isEmpty()) {
                return false;
            }
            List<TabelePreuzimanje> tabele = new ArrayList<TabelePreuzimanje>();
            for (int i = 0; i < rs.getRowCount(); i++) {
                TabelePreuzimanje tabela = new TabelePreuzimanje();
                tabela.Tabela = rs.getStringAtCol(i, "TABELA");
                tabela.DatumPreuzimanja = rs.getStringAtCol(i, "DATUM_PREUZIMANJA");
                tabele.add(tabela);
            }
            String getUrl;
            // Version S posts to its own script, and every other version posts to the second one.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                getUrl = "http://registration-server.example/preuzimanje.php";
            } else {
                getUrl = "http://registration-server.example/preuzimanjeIS.php";
            }

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("content-type", "application/x-www-form-urlencoded");
            String json = JsonTools.createJson(tabele);
            SystemOut.println("json " + json);
            // The table list is sent as the form field json, and the reply is read as a JSON
            // array.
            JSONArray jsonGet = HttpClientConn.postJsongetJson(paramsMap, "json=" + json, getUrl);
            Vector<String> kolone = new Vector<String>();
            kolone.add("SIFRA");
            kolone.add("NAZIV");
            // Reply element i is paired with row i of rs and read under that table's name, so the
            // server must answer in the order the tables were sent.
            for (int i = 0; i < rs.getRowCount(); i++) {
                CursorTableModel ctmOdgovor = new CursorTableModel(kolone);
                JsonTools.fillCursorTableModelFromJSONArray(jsonGet, ctmOdgovor, i, rs.getStringAtCol(i, "TABELA"));
                if (!ctmOdgovor.isEmpty()) {
                    // A table is cleared only when its reply has rows, so an empty answer leaves
                    // the existing data in place.
                    result = DataLink.deleteTab(rs.getStringAtCol(i, "TABELA"));
                    if (result) {
                        for (int j = 0; j < ctmOdgovor.getRowCount(); j++) {
                            // Each SIFRA and NAZIV pair is followed by its own insertTab, which
                            // writes one row per reply item; result keeps only the outcome of the
                            // latest insert.
                            DataLink.dodajUpis("SIFRA", ctmOdgovor.getIntAtCol(j, "SIFRA"));
                            DataLink.dodajUpis("NAZIV", ctmOdgovor.getStringAtCol(j, "NAZIV"));
                            result = DataLink.insertTab(rs.getStringAtCol(i, "TABELA"), false);
                        }
                        if (result) {
                            // Stores the time taken before the request was sent, not the time the
                            // refill finished.
                            DataLink.dodajUslov("TABELA", rs.getStringAtCol(i, "TABELA"));
                            DataLink.dodajUpis("DATUM_PREUZIMANJA", datum);
                            result = DataLink.insertTab("preuzimanje_tabela");
                        }
                    }
                }
            }
        }

        // Stays false when the branch is skipped, when rs is empty, or when no reply had rows.
        return result;
    }
}
