package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Posting of advance invoices (predrac, kind AV) into finance: the general posting over the
 * advance documents, with the accounts of veza1 rows of kind AV.
 */
public class KnjizenjeAvansaUfinansije extends Knjizenje {

	private static final long serialVersionUID = 1L;

	public KnjizenjeAvansaUfinansije(Application aApp) {
		super(aApp);
		setTitle("Knjiženje avansa u finansije");
		tabela = "predrac";
		txtVrprom.setText("AV");
		txtVrprom.setEditable(false);
	}
}
