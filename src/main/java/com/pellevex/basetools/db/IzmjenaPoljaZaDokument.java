package com.pellevex.basetools.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Mijenja jedno polje u redovima tabele: UPDATE aTabela AS P SET aPolje=aVrijednost aUslov.
 * aUslov je WHERE dio sa ? parametrima (npr. " where ID=? "; tabela ima alias P, pa uslov moze
 * da koristi P.GODINA), a aParams njihove vrijednosti redom. aParams se ne mijenja.
 */
public class IzmjenaPoljaZaDokument {

    public static boolean izmjeniPolje(Object aVrijednost, String aTabela, String aPolje, String aUslov, List<?> aParams) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aVrijednost);
        if (aParams != null) {
            params.addAll(aParams);
        }
        return DataDoCode.izvrsiKod("UPDATE " + aTabela + " AS P SET " + aPolje + "=? " + aUslov, params);
    }

    /**
     * Kao gornja; sa aIzraz=true aVrijednost je SQL izraz nad redom (npr. "REDBROJ+1") koji se
     * upisuje u SET kakav jeste, a ne kao parametar.
     */
    public static boolean izmjeniPolje(String aVrijednost, String aTabela, String aPolje, String aUslov, List<?> aParams,
            boolean aIzraz) {
        if (!aIzraz) {
            return izmjeniPolje(aVrijednost, aTabela, aPolje, aUslov, aParams);
        }
        ArrayList<Object> params = new ArrayList<Object>();
        if (aParams != null) {
            params.addAll(aParams);
        }
        return DataDoCode.izvrsiKod("UPDATE " + aTabela + " AS P SET " + aPolje + "=" + aVrijednost + " " + aUslov, params);
    }

    /**
     * Kao gornja, preko veze aServer: "MSSQL" je SQL Server iz podesavanja (kao
     * DataCollector.vratiKursorZa sa serverom; tabela tu nema alias), svaki drugi naziv glavna baza.
     */
    public static boolean izmjeniPolje(String aVrijednost, String aTabela, String aPolje, String aUslov, List<?> aParams,
            boolean aIzraz, String aServer) {
        if (aServer == null || !aServer.equalsIgnoreCase("MSSQL")) {
            return izmjeniPolje(aVrijednost, aTabela, aPolje, aUslov, aParams, aIzraz);
        }
        ArrayList<Object> params = new ArrayList<Object>();
        if (!aIzraz) {
            params.add(aVrijednost);
        }
        if (aParams != null) {
            params.addAll(aParams);
        }
        String sql = "UPDATE " + aTabela + " SET " + aPolje + "=" + (aIzraz ? aVrijednost : "?") + " " + aUslov;
        try (java.sql.Connection c = java.sql.DriverManager.getConnection(DataCollector.postavka("mssqlbaza", ""),
                DataCollector.postavka("mssqlkorisnik", ""), DataCollector.postavka("mssqllozinka", ""));
                java.sql.PreparedStatement st = c.prepareStatement(sql)) {
            DataCollector.postaviParametre(st, params);
            st.execute();
            return true;
        } catch (java.sql.SQLException sx) {
            System.err.println("Izvrsavanje koda (" + aServer + ")\n  SQL: " + sql + "\n" + sx);
            return false;
        }
    }
}
