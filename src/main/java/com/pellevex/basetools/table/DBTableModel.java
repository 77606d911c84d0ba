package com.pellevex.basetools.table;

import com.pellevex.basetools.db.DataCollector;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Model tabele ekrana nad upitom: setQuery zadaje upit (i parametre) i puni model, requery ga
 * izvrsava ponovo (npr. poslije upisa). Greska u upitu ostavlja model prazan, bez kolona.
 */
public class DBTableModel extends CursorTableModel {

    private static final long serialVersionUID = 1L;

    private String sql;
    private List<?> params;

    public DBTableModel() {
        super();
    }

    public void setQuery(String aSql) {
        setQuery(aSql, null);
    }

    public void setQuery(String aSql, List<?> aParams) {
        sql = aSql;
        params = aParams;
        requery();
    }

    /** Ponovo izvrsava zadnji upit; bez upita ne radi nista. */
    public void requery() {
        if (sql == null) {
            return;
        }
        synchronized (DataCollector.class) {
            try {
                PreparedStatement st = DataCollector.getConnection().prepareStatement(sql);
                try {
                    DataCollector.postaviParametre(st, params);
                    ResultSet rs = st.executeQuery();
                    try {
                        // iste kolone: mijenjaju se samo redovi, pa tabela zadrzava svoje kolone
                        DBTableModel novi = new DBTableModel();
                        novi.napuni(rs);
                        if (novi.columnIdentifiers.equals(columnIdentifiers)) {
                            dataVector = novi.dataVector;
                            fireTableDataChanged();
                        } else
                            setDataVector(novi.dataVector, novi.columnIdentifiers);
                    } finally {
                        rs.close();
                    }
                } finally {
                    st.close();
                }
            } catch (SQLException sx) {
                System.err.println("Prikupljanje podataka\n  SQL: " + sql + "\n" + sx);
                setDataVector(new java.util.Vector<java.util.Vector<Object>>(), new java.util.Vector<Object>());
            }
        }
    }
}
