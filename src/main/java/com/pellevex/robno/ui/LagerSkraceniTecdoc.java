package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;

/**
 * The stock look-up of LagerSkraceni opened by the command tecdoc.pretraga (trend site): an
 * article is found by warehouse and catalogue number (kataloški broj) and its prices and stock
 * are shown.
 */
public class LagerSkraceniTecdoc extends LagerSkraceni {

	private static final long serialVersionUID = 1L;

	public LagerSkraceniTecdoc(Application aApp) {
		super(aApp);
		setTitle("TecDoc pretraga - rad sa podacima lagera");
	}
}
