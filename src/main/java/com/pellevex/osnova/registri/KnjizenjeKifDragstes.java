package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/** Posting into the VAT books for the Dragstes setup: the general KUF/KIF posting, own title. */
public class KnjizenjeKifDragstes extends KnjizenjeKifKuf {

	private static final long serialVersionUID = 1L;

	public KnjizenjeKifDragstes(Application aApp) {
		super(aApp);
		setTitle("Knjiženje u KUF/KIF (Dragstes)");
	}
}
