package com.pellevex.basetools.table;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the lists: numbers right-aligned in the pattern given (by default two
 * decimals), and, once postaviKoloneZaUporedivanjeZbogCrvenogReda is called, whole rows in red
 * where the compared columns say so.
 */
public class ColRowRender extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    public static final String PATTERN = "###,###,###,##0.00";

    private final DecimalFormat format;
    private int kolona1 = -1;
    private int kolona2 = -1;
    private double faktor = 0;

    public ColRowRender() {
        this(PATTERN);
    }

    public ColRowRender(String aPattern) {
        format = new DecimalFormat(aPattern == null || aPattern.length() == 0 ? PATTERN : aPattern);
    }

    /** A row is red when the value in column aKolona1 is greater than the one in aKolona2. */
    public void postaviKoloneZaUporedivanjeZbogCrvenogReda(int aKolona1, int aKolona2) {
        postaviKoloneZaUporedivanjeZbogCrvenogReda(aKolona1, aKolona2, 0);
    }

    /**
     * With aFaktor above 0, a row is red when the value in aKolona2 is more than aFaktor times
     * the value in aKolona1.
     */
    public void postaviKoloneZaUporedivanjeZbogCrvenogReda(int aKolona1, int aKolona2, double aFaktor) {
        kolona1 = aKolona1;
        kolona2 = aKolona2;
        faktor = aFaktor;
    }

    private static double broj(JTable aTable, int aRow, int aCol) {
        if (aCol < 0 || aCol >= aTable.getModel().getColumnCount()) {
            return 0;
        }
        Object v = aTable.getModel().getValueAt(aTable.convertRowIndexToModel(aRow), aCol);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether row aRow is shown red. */
    public boolean crveniRed(JTable aTable, int aRow) {
        if (kolona1 < 0 || kolona2 < 0) {
            return false;
        }
        double a = broj(aTable, aRow, kolona1);
        double b = broj(aTable, aRow, kolona2);
        return faktor > 0 ? b > a * faktor : a > b;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Object prikaz = value instanceof Number && !(value instanceof Integer) && !(value instanceof Long)
                ? format.format(((Number) value).doubleValue()) : value;
        Component c = super.getTableCellRendererComponent(table, prikaz, isSelected, hasFocus, row, column);
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        if (!isSelected) {
            c.setForeground(crveniRed(table, row) ? Color.red : table.getForeground());
        }
        return c;
    }
}
