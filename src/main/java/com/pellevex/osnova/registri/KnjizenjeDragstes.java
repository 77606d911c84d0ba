package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

import java.util.Date;

import javax.swing.JTextField;

/** Posting into finance for the Dragstes setup: the general posting, under its own title. */
public class KnjizenjeDragstes extends Knjizenje {

	private static final long serialVersionUID = 1L;

	public KnjizenjeDragstes(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u finansije (Dragstes)");
	}

	public KnjizenjeDragstes(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs,
			int aPrometid, Date aDpo, JTextField aTxtFokus) {
		super(aApp, aSifras, aGodina, aVrprom, aDok, aPrs, aPrometid, aDpo, aTxtFokus);
		setTitle("Knjiženje u finansije (Dragstes)");
	}
}
