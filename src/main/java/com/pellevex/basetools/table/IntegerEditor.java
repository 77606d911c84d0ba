/*
 * Edits whole numbers in a right-aligned text field: the cell value is shown as plain text, and
 * stopCellEditing returns false, which keeps the editor open, unless Integer.valueOf accepts the
 * text and it has at most duzina characters once minus signs are removed.
 */
package com.pellevex.basetools.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Cell editor for whole numbers of at most aDuzina digits, giving back an Integer; a wrong entry
 * keeps the editor open. With aSelectAll the text is selected when editing starts.
 */
public class IntegerEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;
    private final int duzina;
    private final boolean selectAll;
    private final JTextField polje;

    public IntegerEditor(int aDuzina, boolean aSelectAll) {
        super(new JTextField());
        duzina = aDuzina;
        selectAll = aSelectAll;
        polje = (JTextField) getComponent();
        polje.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        // The superclass call prepares the delegate before the field's text is replaced.
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        polje.setText(value == null ? "" : value.toString());
        if (selectAll) {
            // The selection is queued as a later event, so it runs after this method returns and
            // the table has placed the field.
            SwingUtilities.invokeLater(polje::selectAll);
        }
        return polje;
    }

    @Override
    public Object getCellEditorValue() {
        String t = polje.getText().trim();
        // Empty text gives 0. Integer.valueOf throws NumberFormatException for text such as "12a"
        // or a value beyond the int range.
        return t.length() == 0 ? 0 : Integer.valueOf(t);
    }

    @Override
    public boolean stopCellEditing() {
        try {
            getCellEditorValue();
        } catch (NumberFormatException e) {
            return false;
        }
        // With duzina 3, "-123" passes as "123", but "1234" and "0012" are refused; a leading plus
        // sign is counted as a character.
        if (polje.getText().trim().replace("-", "").length() > duzina) {
            return false;
        }
        return super.stopCellEditing();
    }
}
