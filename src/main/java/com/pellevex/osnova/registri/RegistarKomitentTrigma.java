package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

import javax.swing.JTextField;

/**
 * The client register opened from a goods document (Trigma setup) on the document's client
 * aSifrak, so its data can be checked and corrected before the document goes on.
 */
public class RegistarKomitentTrigma extends RegistarKomitent {

	private static final long serialVersionUID = 1L;

	public RegistarKomitentTrigma(Application aApp, int aSifrak) {
		super(aApp, new JTextField(aSifrak == 0 ? "" : String.valueOf(aSifrak)));
		setTitle("Registar komitenata - komitent " + aSifrak);
	}
}
