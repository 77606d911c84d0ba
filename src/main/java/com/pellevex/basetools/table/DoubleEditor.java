package com.pellevex.basetools.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Cell editor for decimal numbers: shows the value in pattern (without grouping) and gives back a
 * Double; an entry that is no number keeps the editor open. With aSelectAll the text is selected
 * when editing starts.
 */
public class DoubleEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;
    /** The pattern, also handed to the renderer so shown and edited values agree. */
    public final String pattern;
    private final boolean selectAll;
    private final JTextField polje;

    public DoubleEditor(String aPattern) {
        this(aPattern, false);
    }

    public DoubleEditor(String aPattern, boolean aSelectAll) {
        super(new JTextField());
        pattern = aPattern;
        selectAll = aSelectAll;
        polje = (JTextField) getComponent();
        polje.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        String tekst = "";
        if (value instanceof Number) {
            DecimalFormat f = new DecimalFormat(pattern);
            f.setGroupingUsed(false);
            tekst = f.format(((Number) value).doubleValue()).replace(',', '.');
        } else if (value != null) {
            tekst = value.toString();
        }
        polje.setText(tekst);
        if (selectAll) {
            SwingUtilities.invokeLater(polje::selectAll);
        }
        return polje;
    }

    @Override
    public Object getCellEditorValue() {
        String t = polje.getText().trim().replace(',', '.');
        if (t.length() == 0) {
            return 0.0;
        }
        return Double.valueOf(t);
    }

    @Override
    public boolean stopCellEditing() {
        try {
            getCellEditorValue();
        } catch (NumberFormatException e) {
            return false;
        }
        return super.stopCellEditing();
    }
}
