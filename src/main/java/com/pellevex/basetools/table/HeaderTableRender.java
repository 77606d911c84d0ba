package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer wrapped around the table's own: the title is centred and an underscore in a
 * column name shows as a space.
 */
public class HeaderTableRender implements TableCellRenderer {

    private final TableCellRenderer osnovni;

    public HeaderTableRender(TableCellRenderer aOsnovni) {
        osnovni = aOsnovni;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Object naslov = value == null ? "" : value.toString().replace('_', ' ');
        Component c = osnovni.getTableCellRendererComponent(table, naslov, isSelected, hasFocus, row, column);
        if (c instanceof JLabel) {
            ((JLabel) c).setHorizontalAlignment(SwingConstants.CENTER);
        }
        return c;
    }
}
