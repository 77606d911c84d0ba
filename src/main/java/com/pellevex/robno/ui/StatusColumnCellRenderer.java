package com.pellevex.robno.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints the cells of one list column on the given background colour (a selected cell keeps the
 * selection colours). The text is black, or white on a dark colour, so it stays readable.
 */
public class StatusColumnCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final Color boja;

	public StatusColumnCellRenderer(Color aColor) {
		boja = aColor;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			c.setBackground(boja);
			int svjetlina = (boja.getRed() * 299 + boja.getGreen() * 587 + boja.getBlue() * 114) / 1000;
			c.setForeground(svjetlina < 128 ? Color.WHITE : Color.BLACK);
		}
		return c;
	}
}
