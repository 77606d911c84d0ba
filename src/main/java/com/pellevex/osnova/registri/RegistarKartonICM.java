package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/** The client card register for the ICM setup: the same cards, under its own title. */
public class RegistarKartonICM extends RegistarKarton {

	private static final long serialVersionUID = 1L;

	public RegistarKartonICM(Application aApp) {
		super(aApp);
		setTitle("Karton (ICM)");
	}
}
