package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * A modal list of the rows of a table to pick a code from. The query is
 * SELECT aNazivi..., [(aPomSelect) AS aPomSelectColumn,] aSifra FROM aTabela followed by the
 * pieces of aUpitnici (strings as SQL text, other values as parameters) and aOrderBy (by default
 * ORDER BY aSifra; "" for none). Enter or a double click picks the selected row, whose last
 * column (the key) is the choice; with aIdeRegistar the Registar button runs the command aPozovi.
 * aAddIdColumn is taken for the callers' sake; the key column is always listed.
 */
public class BrowseDialog extends OsnovaDialog {

    private static final long serialVersionUID = 1L;

    private JTable tabela;
    private CursorTableModel podaci;
    private String izbor;
    private int izabraniRed = -1;
    private JTextField polje;
    private Application app;
    private String pozovi;

    public BrowseDialog(JTextField aPolje, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
            String aPomSelect, String aPomSelectColumn, Application aApp, String aPozovi, String aOrderBy,
            boolean aIdeRegistar, boolean aAddIdColumn) {
        super(vlasnik(aPolje, aApp), true);
        polje = aPolje;
        app = aApp;
        pozovi = aPozovi;
        setCaption("Izbor");
        ArrayList<Object> params = new ArrayList<Object>();
        String sql = upit(aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aOrderBy,
                aAddIdColumn, params);
        podaci = DataCollector.vratiKursorZa(sql, params);
        tabela.setModel(podaci);
        if (podaci.getRowCount() > 0) {
            tabela.setRowSelectionInterval(0, 0);
        }
        if (aIdeRegistar && aPozovi != null && aPozovi.length() > 0) {
            createButton("Registar", "registar", null, buttonBar);
        }
        pack();
    }

    private static Frame vlasnik(JTextField aPolje, Application aApp) {
        Window w = aPolje != null ? SwingUtilities.getWindowAncestor(aPolje) : null;
        if (w instanceof Frame) {
            return (Frame) w;
        }
        return aApp != null ? aApp.getMainFrame() : null;
    }

    /** The select of the list; aParams gets the values of the non-text pieces of aUpitnici. */
    static String upit(String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect,
            String aPomSelectColumn, String aOrderBy, boolean aAddIdColumn, ArrayList<Object> aParams) {
        // The key column comes last: callers that add a UNION in aUpitnici list its columns in
        // the order nazivi..., key.
        StringBuilder sb = new StringBuilder("SELECT ");
        if (aNazivi != null) {
            for (String n : aNazivi) {
                sb.append(n).append(", ");
            }
        }
        if (aPomSelect != null && aPomSelect.length() > 0) {
            sb.append("(").append(aPomSelect).append(")");
            if (aPomSelectColumn != null && aPomSelectColumn.length() > 0) {
                sb.append(" AS ").append(aPomSelectColumn);
            }
            sb.append(", ");
        }
        sb.append(aSifra);
        sb.append(" FROM ").append(aTabela).append(' ');
        if (aUpitnici != null) {
            for (Object o : aUpitnici) {
                if (o == null) {
                    continue;
                }
                if (o instanceof String) {
                    sb.append((String) o);
                } else {
                    sb.append('?');
                    aParams.add(o);
                }
            }
        }
        if (aOrderBy != null && aOrderBy.trim().length() > 0) {
            sb.append(' ').append(aOrderBy);
        } else if (aOrderBy == null && !sb.toString().toUpperCase().contains("ORDER BY")) {
            sb.append(" ORDER BY ").append(aSifra);
        }
        return sb.toString();
    }

    @Override
    protected Container createDialogArea() {
        JPanel panel = new JPanel(new BorderLayout());
        tabela = new JTable();
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.setFont(UnosFrame.fontPolja);
        tabela.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    okPressed();
                }
            }
        });
        tabela.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                    okPressed();
                }
            }
        });
        JScrollPane sp = new JScrollPane(tabela);
        sp.setPreferredSize(new Dimension(600, 300));
        panel.add(sp, BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected void okPressed() {
        izabraniRed = tabela.getSelectedRow();
        if (izabraniRed < 0) {
            return;
        }
        Object v = podaci.getValueAt(izabraniRed, podaci.getColumnCount() - 1);
        izbor = v == null ? "" : v.toString().trim();
        super.okPressed();
    }

    @Override
    protected void buttonPressed(String aKomanda) {
        if ("registar".equals(aKomanda)) {
            setReturnCode(CANCEL);
            close();
            app.getActionHandler().handleActionCommand(pozovi);
        }
    }

    @Override
    public boolean execute() {
        izbor = null;
        izabraniRed = -1;
        boolean ok = super.execute();
        if (ok && polje != null) {
            polje.setText(izbor);
        }
        return ok;
    }

    /** The code of the chosen row, or null when nothing was chosen. */
    public String vratiIzbor() {
        return izbor;
    }

    /** The chosen row alone, with the list's columns. */
    public CursorTableModel vratiIzabraniRed() {
        Vector<String> kolone = new Vector<String>();
        for (int i = 0; i < podaci.getColumnCount(); i++) {
            kolone.add(podaci.getColumnName(i));
        }
        CursorTableModel red = new CursorTableModel(kolone);
        if (izabraniRed >= 0) {
            Vector<Object> vrijednosti = new Vector<Object>();
            for (int i = 0; i < podaci.getColumnCount(); i++) {
                vrijednosti.add(podaci.getValueAt(izabraniRed, i));
            }
            red.addRow(vrijednosti);
        }
        return red;
    }

    /** The list's rows. */
    public CursorTableModel getPodaci() {
        return podaci;
    }
}
