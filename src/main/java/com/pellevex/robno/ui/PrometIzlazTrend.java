package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;

/**
 * The outgoing-movement screen as opened for the trend site (Dodatak.trend()). PrometIzlaz itself
 * lays out and behaves the trend way under that option (narrower columns, trend fields), so this
 * variant is that screen under its own class name.
 */
public class PrometIzlazTrend extends PrometIzlaz {

	private static final long serialVersionUID = 1L;

	public PrometIzlazTrend(Application aApp) {
		super(aApp);
	}

	/** Opens document aDok of warehouse aSifras, year aGodina and movement kind aVrprom. */
	public PrometIzlazTrend(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
		super(aApp, aSifras, aGodina, aVrprom, aDok);
	}
}
