/*
 * Hands out a new connection to information_schema on every checkOut and records it in a shared
 * static list. connCloseAll then closes every connection handed out since the last call.
 */
package com.pellevex.basetools.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Veze na information_schema istog servera (spisak baza u Procedure.pronadjiBaze). checkOut daje
 * novu vezu; connCloseAll zatvara sve izdate.
 */
public class ConnectionPool1 {

    private static final ConnectionPool1 pool = new ConnectionPool1();
    private static final List<Connection> izdate = new ArrayList<Connection>();

    public static ConnectionPool1 getPool() {
        return pool;
    }

    public Connection checkOut() throws SQLException {
        Connection c = DataCollector.novaVeza("information_schema");
        synchronized (izdate) {
            // Only the list is locked; the connection is opened outside the lock, so a slow
            // connect does not block connCloseAll.
            izdate.add(c);
        }
        return c;
    }

    public static void connCloseAll() {
        synchronized (izdate) {
            for (Connection c : izdate) {
                try {
                    c.close();
                } catch (SQLException e) {
                    // vec zatvorena
                }
            }
            // Emptied after closing, so a second call does not close the same connections again,
            // and later checkouts are tracked anew.
            izdate.clear();
        }
    }
}
