package com.pellevex.basetools.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Izvrsava naredbe koje mijenjaju bazu (INSERT, UPDATE, DELETE, CREATE, ALTER ...) preko veze iz
 * DataCollector. Vraca true kad je naredba prosla; greska se ispisuje i daje false.
 */
public class DataDoCode {

    public static boolean izvrsiKod(String aSql) {
        return izvrsiKod(aSql, null);
    }

    /** Naredba sa parametrima (? redom iz aParams, moze null). */
    public static boolean izvrsiKod(String aSql, List<?> aParams) {
        return izvrsiKod(aSql, aParams, null);
    }

    /**
     * Naredba preko veze aServer, iste kojom cita DataCollector.vratiKursorZa(aSql, aParams,
     * aServer) ("MSSQL", "MYSQL"); za svaki drugi naziv (i null) glavna baza.
     */
    public static boolean izvrsiKod(String aSql, List<?> aParams, String aServer) {
        synchronized (DataCollector.class) {
            try {
                Connection server = DataCollector.vezaServera(aServer);
                try (PreparedStatement st = (server != null ? server : DataCollector.getConnection()).prepareStatement(aSql)) {
                    DataCollector.postaviParametre(st, aParams);
                    st.execute();
                    return true;
                } finally {
                    if (server != null) {
                        server.close();
                    }
                }
            } catch (SQLException sx) {
                System.err.println("Izvrsavanje koda" + (aServer != null ? " (" + aServer + ")" : "") + "\n  SQL: " + aSql + "\n" + sx);
                return false;
            }
        }
    }
}
