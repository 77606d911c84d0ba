/*
 * Renders a table cell as a centred check box, ticked for true Booleans, nonzero numbers, and the
 * strings "D" (any case) or "1".
 */
package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Draws a Boolean (or 1/0, "D"/"N") cell as a centred check box. */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    public CheckBoxRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A Double 0.5 is unticked because intValue truncates it to 0; null is unticked.
        boolean da = value instanceof Boolean ? (Boolean) value
                : value instanceof Number ? ((Number) value).intValue() != 0
                        : value != null && (value.toString().equalsIgnoreCase("D") || value.toString().equals("1"));
        setSelected(da);
        // The background is set on every call because this single instance paints every cell.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
