package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;

/**
 * Incoming movement (calculation) of logs: commands promet.ulazTrupci, and promet.ulaz when the
 * TRUPCI option is on with a value other than 1. The entry is that of PrometUlaz, under the
 * logs title.
 */
public class PrometUlazTrupci extends PrometUlaz {

	private static final long serialVersionUID = 1L;

	public PrometUlazTrupci(Application aApp) {
		super(aApp);
		setTitle("Ulazni promet - Trupci");
	}
}
