package com.pellevex.osnova.registri;

import com.pellevex.basetools.prenos.Mail;

/** Sends one mail with an attached file through the mail settings of the company. */
public class SlanjeEmail {

	private SlanjeEmail() {
	}

	/** Sends aPoruka titled aNaslov with file aPrilog to aEmail; true when it went out. */
	public static boolean saljiMail(String aEmail, String aNaslov, String aPoruka, String aPrilog) {
		return Mail.sendMail(null, 0, aEmail, aNaslov, aPoruka, aPrilog);
	}
}
