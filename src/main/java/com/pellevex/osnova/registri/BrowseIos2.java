package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

import javax.swing.JTextField;

/**
 * Closing of accounts (Zatvaranje računa) opened from a journal item that also names its
 * document type (VRSTA), as the journals kept per document type hand it over. The closing itself
 * is the one of BrowseIos1.
 */
public class BrowseIos2 extends BrowseIos1 {

	private static final long serialVersionUID = 1L;

	public BrowseIos2(Application aApplication, int aGodina, int aKomt, String aKonto, int aVrsta, int aNalog, int aRbr,
			String aOpis, double aIznos, String aKomtNaziv, int aKomtid, int aKontid, JTextField aTxtFokus) {
		super(aApplication, aGodina, aKomt, aKonto, aNalog, aRbr, aOpis, aIznos, aKomtNaziv, aKomtid, aKontid, aTxtFokus);
	}
}
