package com.pellevex.robno.ui;

import java.awt.Color;

/**
 * The column colouring of the article code change screens (old code column yellow, new code
 * column red or green, like the old- and new-code fields above the list); see
 * StatusColumnCellRenderer.
 */
public class StatusColumnCellRenderer_ind extends StatusColumnCellRenderer {

	private static final long serialVersionUID = 1L;

	public StatusColumnCellRenderer_ind(Color aColor) {
		super(aColor);
	}
}
