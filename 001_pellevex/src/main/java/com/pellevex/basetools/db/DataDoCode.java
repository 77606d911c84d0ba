package com.pellevex.basetools.db;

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
        synchronized (DataCollector.class) {
            try {
                PreparedStatement st = DataCollector.getConnection().prepareStatement(aSql);
                try {
                    DataCollector.postaviParametre(st, aParams);
                    st.execute();
                    return true;
                } finally {
                    st.close();
                }
            } catch (SQLException sx) {
                System.err.println("Izvrsavanje koda\n  SQL: " + aSql + "\n" + sx);
                return false;
            }
        }
    }
}
