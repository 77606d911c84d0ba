package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;

/**
 * The complaint record opened from the service start page (PocetnaStranaZaServis): the
 * confirmation of a received complaint, as entered in ZapisnikOReklamacijiNovi.
 */
public class ZapisnikOReklamaciji extends ZapisnikOReklamacijiNovi {

	private static final long serialVersionUID = 1L;

	public ZapisnikOReklamaciji(Application aApp) {
		super(aApp);
	}
}
