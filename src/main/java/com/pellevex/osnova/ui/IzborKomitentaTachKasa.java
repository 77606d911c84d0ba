package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Date;

/**
 * Touch till: choosing the client (and the VAT refund number) of a bill before it is closed; the
 * same fields and results as IzborDokumentaKasaDialog.
 */
public class IzborKomitentaTachKasa extends IzborDokumentaKasaDialog {

	private static final long serialVersionUID = 1L;

	public IzborKomitentaTachKasa(Frame aOwner, int aSifras, String aNazivSkla, String aVrstaSkla, String aG_r,
			int aBrpdv, Date aDatumPovratPdv, int aRacun, int aKomitent, double aSaldo, ArrayList<Object> aFilter,
			Application aApp) {
		super(aOwner, aSifras, aNazivSkla, aVrstaSkla, aG_r, aBrpdv, aDatumPovratPdv, aRacun, aKomitent, aSaldo,
				aFilter, aApp);
		setTitle("Izbor komitenta");
	}

	/** The bill's number is given by the till. */
	@Override
	protected boolean dokumentPostoji(int aDok) {
		return true;
	}
}
