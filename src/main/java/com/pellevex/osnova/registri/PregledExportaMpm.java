package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/** Review of the exports and imports logged in kontrola_prenos for a period. */
public class PregledExportaMpm extends PregledPrenosaIPrijema {

	private static final long serialVersionUID = 1L;

	public PregledExportaMpm(Application aApp) {
		super(aApp);
		setTitle("Pregled exporta i importa");
	}
}
