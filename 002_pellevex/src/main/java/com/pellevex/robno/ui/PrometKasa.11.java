package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTextField;

/**
 * Cash-register document screen. TABELA holds the document header table and TABELAS its item
 * table; the printing query joins them on P.ID = PS.PROMETID.
 */
public class PrometKasa extends PrometFrame {

	private String TABELA; //pocetna tabela
	private String TABELAS; //tabela stavke

	private int sifras = 0, prsid = 0, brpdv_p = 0, sklaid = 0, prometid = 0, komtid = 0;
	private String vrsta_skla = "", naziv_skla = "", g_r = "", izlaz_kasa = "";
	private int dok = 0, predhodni_dokument = 0, sifrak = 0;
	private Date datum_kasa = null;
	private double ukSaldo = 0;
	private int godina = 0, sifraKupac = 0;
	boolean kasaKupac = false;
	double kasaKupacKredit = 0;

	private boolean opcijaKasaKupacObracun = false;
	private boolean opcija_citymobil = false;

	// Opcja 'Monaco'
	private boolean monaco = false;
	boolean opcija_multilevel = false;

	private JTextField txtG_r, txtDok, txtSto, txtKasa_sat, txtKasa_min, txtSifrak, txtSifrakNatpis, txtSaradnik, txtRbr, txtBar;
	boolean opcKasaFiskal = false;

	private String kartica ="";
	private JTextField txtKartica;
	boolean kasa_veresija = false;

	private String slipBroj = "";
	private boolean fondSolidarnosti = false;
	private boolean opcijaLalaILaco = false;


	/**
	 * Prints an invoice for the current or a previously chosen cash document. It reads the
	 * warehouse, lets the user pick the document, customer and vehicle in a dialog, and writes
	 * KOMTID, VOZILO and BRFISK back to the header. It then picks a report and runs it, directly
	 * or through IzvRacIzborZiroracuna. Nothing is printed unless the dialog is confirmed.
	 */
	public void printPressed(Component aControl) {
		if (!unosIspravanDo(txtKasa_sat)) return;	
		txtSifrak.setFocusable(true);

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		CursorTableModel rs;
		boolean result;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		result = !rs.isEmpty();
		// A missing warehouse leaves sklaid at 0, so the document lookups below match on SKLAID 0.
		sklaid = result?rs.getIntAtCol("ID") : 0;
		// Currency label by version: S gives Din, H gives HRK, C gives EUR, anything else gives
		// KM. Under multilevel a nonblank VALUTA on the warehouse overrides it.
		String imeValute = Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H") ? "HRK" : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM";
		if (opcija_multilevel && rs.getStringAtCol("VALUTA").trim().length() > 0) imeValute = rs.getStringAtCol("VALUTA");

		paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : null);
		paramsMap.put("telefon_skladista",    result ? rs.getStringAtCol("TEL") : null);
		paramsMap.put("mjesto_skladista",     result ? rs.getStringAtCol("MJESTO") : null);
		paramsMap.put("adresa_skladista",     result ? rs.getStringAtCol("ADRESA") : null);
		paramsMap.put("ime_valute", imeValute);
		paramsMap.put("izv_naslov", opcija_multilevel && !opcKasaFiskal ? "Račun" : "Poreska faktura");
		paramsMap.put("sifra_skladista",      result ? rs.getIntAtCol("SIFRA") : null);
		paramsMap.put("naziv_skladista",      result ? rs.getStringAtCol("NAZIV") : null);
		paramsMap.put("sifra_prs", 0);
		// Picks the document to print. Example with dok 15: a stored value of 0 becomes 15. A
		// stored 12 stays 12 when no record is shown on screen, and becomes 15 when one is.
		predhodni_dokument = predhodni_dokument == 0 ? dok : predhodni_dokument != dok && !slogPronadjen ? predhodni_dokument : dok;

		int brojRacunaFisk = 1;
		int sifraKomitenta = sifrak;
		String nazivKomitenta = txtSifrakNatpis.getText().trim();
		String adresaKomitenta = "";
		String mestoKomitenta = "";
		String idKomitenta = "";
		int sifraVozila = 0;
		int idRacuna = prometid;
		int idkomitenta = komtid;

		// The customer and vehicle offered in the dialog come from the stored header, keyed by
		// warehouse, year (only with several years), movement kind, document and PRSID.
		if (ukSaldo == 0) { //aktuelni dokument
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", predhodni_dokument);
			dodajUslov("PRSID", prsid);
			rs = readTab(TABELA);
			result = !rs.isEmpty();
			idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;
			sifraVozila = result ? rs.getIntAtCol("VOZILO") : 0;

			dodajUslov("ID", idkomitenta);
			rs = findCol("komt", "SIFRA");
			result = !rs.isEmpty();
			sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
		}

		boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
		int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);

		// FAKTURA_PREUZEO values 4, 3 and 7 each pick their own signature labels. Any other value
		// falls back on whether the option is switched on.
		if (faktura_preuzeo_iznos == 4) {
			paramsMap.put("label1", "Fakturisao :");
			paramsMap.put("label3", "Robu izdao :");
			paramsMap.put("label4", "Robu prevozio :");
			paramsMap.put("label2", "Robu preuzeo :");
		} else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 3d) {
			paramsMap.put("label1", "Fakturisao:");
			paramsMap.put("label3", "Odg. lice:");
			paramsMap.put("label2", "Robu preuzeo:");
		} else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 7d) {
			paramsMap.put("label1", "Izdao:");
			paramsMap.put("label2", "Preuzeo:");
		} else {
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
			paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : opcija_multilevel && idkomitenta == 0 ? "Račun izdao:" : "Robu preuzeo:");
		}
		// Runs after the label choice above, so for value 1320 these labels always win.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			paramsMap.put("label3", "Robu fakturisao :");
			paramsMap.put("label1", "Robu izdao :");
			paramsMap.put("label2", "Robu preuzeo :");
		}

		// Positional list whose length varies: the year is present only with several years, so the
		// items after it have no fixed index.
		ArrayList<Object> paramsF = new ArrayList<Object>();
		paramsF.add(new Integer(sklaid));
		if (Opcije.viseGodina) paramsF.add(godina);
		paramsF.add(izlaz_kasa);
		paramsF.add(new Integer(0));
		if (fondSolidarnosti) {
			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", predhodni_dokument);
			dodajUslov("PRSID", prsid);

			rs = readTab("promet");
			result = !rs.isEmpty();
			slipBroj = result ? rs.getStringAtCol("SLIPBROJ") : "";
		}

		IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(),
																	sifras,
																	naziv_skla,
																	vrsta_skla,
																	txtG_r.getText(),
																	brpdv_p,
																	slipBroj,
																	predhodni_dokument,
																	sifraKomitenta,
																	sifraVozila,
																	ukSaldo,
																	paramsF,
																	application);
		if (idk.execute()) {
			predhodni_dokument = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : dok;
			brojRacunaFisk     = idk.izabraniRacuni(2) != 0 ? idk.izabraniRacuni(2) : 1;
			sifraKomitenta     = idk.izabraniKomitent();
			sifraVozila        = idk.izabranoVozilo();
			nazivKomitenta     = idk.izabraniKomitentPodaci(1);
			adresaKomitenta    = idk.izabraniKomitentPodaci(2);
			mestoKomitenta     = idk.izabraniKomitentPodaci(3);
			idKomitenta        = idk.izabraniKomitentPodaci(4);
			// The slip number entered in the dialog is stored with PRSID 0 for the chosen
			// document.
			if (fondSolidarnosti) {
				slipBroj = idk.izabraniKomitentPodaci(5);
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", izlaz_kasa);
				dodajUslov("DOK", predhodni_dokument);
				dodajUslov("PRSID", 0);
				dodajUpis("SLIPBROJ", slipBroj);
				insertTab("promet");
			}

			// The customer is looked up by code, limited to the firm only when komtpred is set. An
			// unknown code gives ID 0, and that 0 is written to KOMTID below.
			if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKomitenta);
			rs = findCol("komt", "ID");
			result = !rs.isEmpty();
			int komitentId = result ? rs.getIntAtCol("ID") : 0;

			paramsMap.put("rpt_dok", predhodni_dokument);
			// Warehouse types M and Q use the MP/Maloprodaja report variants and the net-of-VAT
			// price expressions.
			boolean sklaVrstaM = "M".equals(vrsta_skla) || "Q".equals(vrsta_skla);

			paramsMap.put("naziv_komitenta",  nazivKomitenta);
			paramsMap.put("adresa_komitenta", adresaKomitenta);
			paramsMap.put("mesto_komitenta",  mestoKomitenta);
			paramsMap.put("id_komitenta",     idKomitenta);

			if (opcija_citymobil && sifraKupac != 0) {
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifraKupac);
				CursorTableModel rs_kupac = readTab("kupac");
				String ime_prezime_kupca  = !rs_kupac.isEmpty() ? rs_kupac.getStringAtCol("NAZIV"): "";
				String adresa_kupca       = !rs_kupac.isEmpty() ? rs_kupac.getStringAtCol("ADRESA") : "";
				paramsMap.put("ime_prezime_kupca",  ime_prezime_kupca);
				paramsMap.put("adresa_kupca",       adresa_kupca);
			}

			paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));

			boolean opcija_napomena        = Opcija.ukljuceno(Opcija.NAPOMENA);
			boolean opcija_dva_loga        = Opcija.ukljuceno(Opcija.DVA_LOGOA);
			String opcija_logoFileFooter   = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");
			boolean mihajlovic             = Opcija.ukljuceno(Opcija.MIHAJLOVIC);
			boolean opcija_logo            = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			boolean cena_minus_rabat       = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
			String opcija_logoFile         = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
			int pomSifraPreduzeca          = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
			// A nonzero option value limits the logo to that firm code; 0 allows it for every
			// firm.
			if (pomSifraPreduzeca != 0 && pomSifraPreduzeca != Procedure.sifra_preduzeca) {
				opcija_logo = false;
			}
			boolean novoform               = Opcija.ukljuceno(Opcija.NOVOFORM);

			// Base report choice. Later blocks overwrite it in this order: dialog button,
			// description lines, credit, version S, multilevel, then LalaILaco. The last match
			// wins, so moving a block changes its priority.
			String aReport = novoform ? "IzvRacuniRacunMaloprodajaNF" : sklaVrstaM && !cena_minus_rabat ?
								mihajlovic ? "IzvRacuniRacunMPOpis"
								: opcija_citymobil ? "IzvRacuniRacunMaloprodajaCityMobil"
								: Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "IzvRacuniRacunMaloprodajaDvaLoga"
								: Opcija.ukljuceno(Opcija.LOGO_VELIKI) ?
												Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 174  ? "IzvRacuniRacunMPOpisKlijent"
												: Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 945 ? "IzvRacuniRacunMPOpisPartner"
												: Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1037 ? "IzvRacuniRacunMPOpisMikanProm"
												: "IzvRacuniRacunMaloprodajavVelikiLogo"
												: Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMaloprodajaLogoTrend"
												: "IzvRacuniRacunMaloprodaja"
							  : opcija_logo ? "IzvRacuniPoreskaFakturaLogo"
							  : "IzvRacuniPoreskaFaktura";

			if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")) {
				aReport = sklaVrstaM && !cena_minus_rabat ?
								Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401 ? "IzvRacuniRacunMaloprodajaCityMobilKupac"
								: Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 4 ? "IzvRacuniRacunMaloprodajaMedaljon"
								: "IzvRacuniRacunMPBarKod"
						  : opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo"
						  : "IzvRacuniPoreskaFakturaBarKod";
			}

			if (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) {
				aReport = "IzvPdvPovratObrazac";
			}

			if (idk.buttonNamePressed.equalsIgnoreCase("Radni nalog")) {
				aReport = "IzvRacuniRadniNalog";
			}

			if (opcija_napomena) {
				String napomenaOpc = null;
				dodajUslov("SIFRA", 1);
				CursorTableModel napom = readTab("napomena");
				if (!napom.isEmpty()) {
					napomenaOpc = "";
					// Joins up to 20 note lines OPIS1 to OPIS20, skips blank ones and ends each
					// kept line with a newline. The note stays null when no row with SIFRA 1
					// exists.
					for (int i = 1; i < 21; i++) {
						napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? napom.getStringAtCol("OPIS" + i) + "\n" : "";
					}
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}

			if (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) {
				// Example: staragod "C:/data/" with logo "firma" gives C:\data\gif\firma.gif.
				paramsMap.put("logo_header", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
			}

			if (opcija_logo || opcija_dva_loga) {
				paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
				// With the DVA_LOGOA description "BEZ PODATAKA" the fixed names logoFooter and
				// logo_header are used instead of the configured footer file.
				paramsMap.put("logo_footer", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logoFooter" : opcija_logoFileFooter) + ".gif"));
				if (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")) {
					paramsMap.put("logo_header", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logo_header" : opcija_logoFileFooter) + ".gif"));
				}
			}

			if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 945) {
				paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
			}

			// The order must match the placeholders in the WHERE text below. GODINA is added under
			// the same viseGodina test on both sides, so the counts agree.
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(sklaid);
			if (Opcije.viseGodina) paramsUpdate.add(godina);
			paramsUpdate.add(izlaz_kasa);
			paramsUpdate.add(predhodni_dokument);
			paramsUpdate.add(prsid);
			// These writes must precede the header read and the report query, which join komt and
			// vozila through the stored KOMTID and VOZILO.
			IzmjenaPoljaZaDokument.izmjeniPolje(komitentId,
												TABELA,
												"KOMTID",
												" where SKLAID=? " +
												(Opcije.viseGodina ? " AND GODINA=? " : "") +
												"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
												paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje(sifraVozila,
												TABELA,
												"VOZILO",
												" where SKLAID=? " +
												(Opcije.viseGodina ? " AND GODINA=? " : "") +
												"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
												paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje(brojRacunaFisk,
												TABELA,
												"BRFISK",
												" where SKLAID=? " +
												(Opcije.viseGodina ? " AND GODINA=? " : "") +
												"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
												paramsUpdate);

			// BRPDV_P is written only for the PDV return form, and only when the dialog gives a
			// different number.
			if (brpdv_p != idk.izabraniRacuni(3) && idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) {
				brpdv_p  = idk.izabraniRacuni(3);
				IzmjenaPoljaZaDokument.izmjeniPolje(brpdv_p,
													TABELA,
													"BRPDV_P",
													" where SKLAID=? " +
													(Opcije.viseGodina ? " AND GODINA=? " : "") +
													"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ",
													paramsUpdate);
			}

			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", predhodni_dokument);
			dodajUslov("PRSID", prsid);
			rs = readTab(TABELA);
			result = !rs.isEmpty();
			idRacuna = result ? rs.getIntAtCol("ID") : 0;
			// Local value that hides the field of the same name. Codes V, G, A and P map to a
			// payment name; any other code leaves it null.
			String kartica = result ? rs.getStringAtCol("KARTICA") : "";
			String placanje_naz = null;
			if (kartica.equalsIgnoreCase("V")) {
				placanje_naz = "VIRMAN";
			}
			if (kartica.equalsIgnoreCase("G")) {
				placanje_naz = "GOTOVINA";
			}
			if (kartica.equalsIgnoreCase("A")) {
				placanje_naz = "AVANS";
			}
			if (kartica.equalsIgnoreCase("P")) {
				placanje_naz = "POUZEĆE";
			}
			paramsMap.put("placanje_naz", placanje_naz);

			dodajUslov("PROMETID", idRacuna);
			rs = readTab("opis");
			result = !rs.isEmpty();
			if (result) {
				// The fifteen lines are concatenated only to test whether any is nonempty. If one
				// is, the Opis report variants replace the choice made so far.
				String duzinaOpisa = rs.getStringAtCol("OPIS1") + rs.getStringAtCol("OPIS2") + rs.getStringAtCol("OPIS3") + rs.getStringAtCol("OPIS4") + rs.getStringAtCol("OPIS5") +
									 rs.getStringAtCol("OPIS6") + rs.getStringAtCol("OPIS7") + rs.getStringAtCol("OPIS8") + rs.getStringAtCol("OPIS9") + rs.getStringAtCol("OPIS10") +
									 rs.getStringAtCol("OPIS11") + rs.getStringAtCol("OPIS12") + rs.getStringAtCol("OPIS13") + rs.getStringAtCol("OPIS14") + rs.getStringAtCol("OPIS15");
				if (duzinaOpisa.length() > 0) {
					paramsMap.put("opis1w",  rs.getStringAtCol("OPIS1"));
					paramsMap.put("opis2w",  rs.getStringAtCol("OPIS2"));
					paramsMap.put("opis3w",  rs.getStringAtCol("OPIS3"));
					paramsMap.put("opis4w",  rs.getStringAtCol("OPIS4"));
					paramsMap.put("opis5w",  rs.getStringAtCol("OPIS5"));
					paramsMap.put("opis6w",  rs.getStringAtCol("OPIS6"));
					paramsMap.put("opis7w",  rs.getStringAtCol("OPIS7"));
					paramsMap.put("opis8w",  rs.getStringAtCol("OPIS8"));
					paramsMap.put("opis9w",  rs.getStringAtCol("OPIS9"));
					paramsMap.put("opis10w", rs.getStringAtCol("OPIS10"));
					paramsMap.put("opis11w", rs.getStringAtCol("OPIS11"));
					paramsMap.put("opis12w", rs.getStringAtCol("OPIS12"));
					paramsMap.put("opis13w", rs.getStringAtCol("OPIS13"));
					paramsMap.put("opis14w", rs.getStringAtCol("OPIS14"));
					paramsMap.put("opis15w", rs.getStringAtCol("OPIS15"));
					aReport = novoform ? "IzvRacuniRacunMaloprodajaNF" : sklaVrstaM && !cena_minus_rabat ?
											Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "IzvRacuniRacunMPOpisTrend"
											: "IzvRacuniRacunMPOpis"
										: opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo"
										: "IzvRacuniPoreskaFakturaOpis";
				}
			}	

			boolean opcija_im_computers = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 2004;
			// Credit values 1 and 2 switch to the credit report except for the PDV return form.
			if (!idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") && (kasaKupacKredit == 1 || kasaKupacKredit == 2)) {
				aReport = opcija_im_computers ? "IzvRacuniRacunMaloprodajaKreditIM" : "IzvRacuniRacunMaloprodajaKredit";
				String napomenaOpc = null;
				dodajUslov("PROMETID", idRacuna);
				CursorTableModel kasakredit = readTab("kasakredit");
				if (!kasakredit.isEmpty()) {
					dodajUslov("PROMETID", idRacuna);
					CursorTableModel kupac = findCol("kupacpromet", "KUPACID");
					int kupacidw = !kupac.isEmpty() ? kupac.getIntAtCol("KUPACID") : 0;
					// Without a linked buyer the method returns here and no report is printed.
					if (kupacidw == 0) return;
					dodajUslov("ID", kupacidw);
					CursorTableModel rsk = readTab("kupac");
					int sifraKupacw = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
					String kupacJMB = !rsk.isEmpty() ? rsk.getStringAtCol("JMB") : "";
					String kupacNaziv = !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV") : "";
					String kupacAdresa = !rsk.isEmpty() ? rsk.getStringAtCol("ADRESA") : "";
					paramsMap.put("kupac" , sifraKupacw);
					paramsMap.put("kupac_naziv" , kupacNaziv);
					paramsMap.put("kupac_jmbg" , kupacJMB);
					paramsMap.put("kupac_adresa" , kupacAdresa);

					// Example with 4 instalment rows and a KASA_KUPAC description starting with
					// ODMAH: the header says 4 RATA, the first row is reported as paid in cash
					// now, and the loop lists rows 1 to 3 as due. Otherwise all rows are listed
					// from 0.
					napomenaOpc = "PROGRAM OTPLATE KREDITA NA " + kasakredit.getRowCount() + " RATA:" + "\n";
					if (Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH")) {
						napomenaOpc += kasakredit.getIntAtCol("RBR") + ". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI " + kasakredit.getDoubleAtCol("RATA") + " KM" + "\n";
					}
					int pocetna_tacka = Opcija.opis(Opcija.KASA_KUPAC).startsWith("ODMAH") ? 1 : 0;
					for (int i = pocetna_tacka; i < kasakredit.getRowCount(); i++) {
						napomenaOpc += kasakredit.getIntAtCol(i, "RBR") + ". RATA  OD  " + kasakredit.getDoubleAtCol(i, "RATA") + " KM DOSPIJEVA  " + Util.formatDate(kasakredit.getDateAtCol(i, "DATUM")) + "\n";
					}
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}

			paramsMap.put("softver", "Software: Softver Demo " + "+000 00/000-000");
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				aReport = "IzvRacuniPoreskaFaktura_srb";
			}
			if (opcija_multilevel) {
				aReport = idkomitenta == 0 ? (!opcKasaFiskal ? "IzvRacuniRacunMaloprodajaMultilevelBezPdv" : "IzvRacuniRacunMaloprodajaMultilevel") : "IzvRacuniRacunMaloprodaja";
			}

			if (opcijaLalaILaco) {
				aReport = idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura") ? "IzvRacuniPoreskaFakturaLalaILaco" : "IzvRacuniPoreskaFakturaLalaILacoBarkod";
			}


			// For M/Q the unit price is the VAT-free amount per unit. Example: IZNMALD 117, IZPDV
			// 17, KOL 4 gives 25.000. Dividing by 1 leaves the value unchanged.
			String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
			String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
			if (cena_minus_rabat) {
				sqlMalcen  = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
				sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
			}
			// Outside version S, M/Q without rabat reduction uses the stored MALCEN. It is rounded
			// to 2 places with a fiscal register and to 3 otherwise.
			if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
				sqlMalcen = opcKasaFiskal ? "(ROUND(PS.MALCEN,2))" : "(ROUND(PS.MALCEN,3))";
				sqlIznmald = "(ROUND(PS.IZNMALD,2))";
			}

			String opcFiskRacun = opcKasaFiskal ? ",P.BRFISK " : ",P.BRFISK  ";
			String opc_lala_i_laco = opcijaLalaILaco ? ", TRIM(N.SERIJA1) AS SERIJA1, TRIM(N.SERIJA2) AS SERIJA2, COALESCE(C.LOKACIJA, '') AS LOKACIJA, COALESCE(PO.ADRESA, '') AS POS_ADRESA, COALESCE(PO.IDENTBROJ, '') AS POS_JIB, K.ID AS KOMTID, 1 AS INDIKATOR " : "";
			String opc_monaco      = monaco ? ", TIPVOZILA, REGBROJ " : "";
			System.out.println("MONACCCO__ " + monaco);
			System.out.println("OPC MONACCCO__ " + opc_monaco);
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(idRacuna));
			// The optional column groups and joins are switched by the same options. Dropping a
			// join while keeping its columns makes the query fail. The CityMobil report orders by
			// article before item number.
			String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL," +
			sqlMalcen + " MALCEN," + sqlIznmald + "IZNMALD,P.VALUTA," +
			(cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL," : "PS.RABVEL,") +
			" (" + (cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))") + ") IZNOSRAB,POR.SIFRA  SIFPOR," +
			"PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD, N.KATBROJ, N.FAB_BROJ, PS.REDRABAT," +
			"P.OPIS,PS.UKALKMARZA, KOR.IME,PU.NAZIV AS NAZIV_PUTNIKA, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE, " +
			"ME.POSTANSKIBROJ, ME.POSTANSKIBROJ AS PTTPOSJEDINICE," +
			"P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS," +
			"K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.BRPDV_P " +
			",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
			"P.RACUN,P.KNJIZENO,N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,PO.IDENTBROJ AS IDENTBROJPOSLOVNA" +
			(opcija_multilevel ? ",VO.NAZIV AS VOZILO,P.KARTICA," +
								 "CONCAT(SA.IME,' ',SA.PREZIME)SARADNIK,SA.SIFRA SARADNIK_SIFRA, SA.ADRESA SARADNIK_ADRESA, MS.NAZIV SARADNIK_MESTO, SA.TELEFON SARADNIK_TEL,PS.BOD" : "") +
			(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401 && Opcija.vrednostInt(Opcija.KASA_KUPAC) != 7 ? "" : ",KPC.SIFRA AS SIFRAKUPCA, KPC.NAZIV AS NAZIVKUPCA, KPC.ADRESA ADRESAKUPCA, KPC.TELEFON AS TELKUPCA, PS.NOMENCEN, PS.POPUST ") + opcFiskRacun + opc_monaco + opc_lala_i_laco + " FROM " + TABELA + " as P " +
			" LEFT OUTER JOIN " + TABELAS + " AS PS ON P.ID = PS.PROMETID" +
			" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " +
			(opcija_multilevel ? " LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID  LEFT OUTER JOIN mesto MS ON SA.MJESTO=MS.SIFRA " : "") +
			" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" +
			(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401 && Opcija.vrednostInt(Opcija.KASA_KUPAC) != 7 ? "" : " LEFT OUTER JOIN kupacpromet AS KUP ON P.ID=KUP.PROMETID LEFT OUTER JOIN kupac AS KPC ON KPC.ID=KUP.KUPACID") +
			" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID" +
			" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra " +
			" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID" +
			" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA" +
			" LEFT OUTER JOIN putnik AS PU ON K.PUTNIK = PU.SIFRA" +
			" LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA " +
			" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
			(opcijaLalaILaco ? " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID" : "") +
			(opcija_multilevel ? " LEFT OUTER JOIN vozila AS VO ON P.VOZILO=VO.SIFRA" : "") +
			" where P.ID = ? " + (opcija_citymobil && aReport.equalsIgnoreCase("IzvRacuniRacunMaloprodajaCityMobil") ?
			" order by PS.NOMENID, PS.RBR" : " order by PS.RBR");

			CursorTableModel cursor = null;
			// Only this path builds the cursor here. The other path hands the SQL text to
			// IzvRacIzborZiroracuna, without the SALDO column and without packaging rows.
			if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {

				String select_saldo = ",(null)SALDO ";
				// replaceAll changes every PS.IZPDV, including the one inside the M/Q price
				// expressions. For example, (PS.IZNMALD-PS.IZPDV) becomes (PS.IZNMALD-(PS.IZPDV+
				// 0.00000001)). A null SALDO column is inserted before FROM.
				cursor = DataCollector.vratiKursorZa(sql.replaceAll("PS.IZPDV", "(PS.IZPDV+" + "  0.00000001)")
														.replaceAll("FROM", select_saldo + "FROM"),
													 params);

				if (opcijaLalaILaco) {
					cursor.addColumn("AMB_SIFRA");
					cursor.addColumn("AMB_NAZIV");
					cursor.addColumn("AMB_STANJE");
					cursor.addColumn("AMB_IZLAZ");

					// Dopunjavanje ambalažom sa proizvoda
					ArrayList<Object> params_ambalaza = new ArrayList<Object>();
					params_ambalaza.add(sifras);
					params_ambalaza.add(dok);
					params_ambalaza.add(komtid);

					// The packaging document number is warehouse code times 200000 plus the
					// document. Example: warehouse 3, document 15 gives 600015. The parameters
					// follow the three placeholders: sifras, dok, komtid.
					String dodatni_sql_za_ambalazu = "SELECT 2 AS INDIKATOR, AP.AMBALAZA AS AMB_SIFRA, A.NAZIV AS AMB_NAZIV," +
													 "SUM(AP.KOLIZ - AP.KOLUL) AS AMB_STANJE, SUM(IF((AP.VRPROM = 'IZ' AND AP.DOK = ? * 200000 + ?), AP.KOLIZ, 0)) AS AMB_IZLAZ FROM ambpromet AS AP " +
													 "LEFT OUTER JOIN ambalaza AS A ON AP.AMBALAZA = A.SIFRA " +
													 "WHERE AP.KOMTID = ? " +
													 "GROUP BY AP.AMBALAZA " +
													 "HAVING AMB_STANJE <> 0";

					CursorTableModel cursor_za_ambalazu = DataCollector.vratiKursorZa(dodatni_sql_za_ambalazu, params_ambalaza);
					// Packaging rows are padded with nulls up to INDIKATOR and then take the
					// packaging query's columns in order. INDIKATOR is 1 on document rows and 2 on
					// packaging rows.
					int j = 0, j_do = cursor.findColum("INDIKATOR");
					for (int i = 0; i < cursor_za_ambalazu.getRowCount(); i++) {
						Vector<Object> newRow = new Vector<>();
						for (j = 0; j < j_do; j++) {
							newRow.addElement(null);
						}
						for (j = 0; j < cursor_za_ambalazu.getColumnCount(); j++) {
							newRow.addElement(cursor_za_ambalazu.getValueAt(i, j));
						}
						cursor.addRow(newRow);
						// Packaging rows carry the register date, warehouse and document so they
						// group with the document rows.
						cursor.setValueAt(datum_kasa, cursor.getRowCount() - 1, "DPO");
						cursor.setValueAt(sifras, cursor.getRowCount() - 1, "SIFRAS");
						cursor.setValueAt(dok, cursor.getRowCount() - 1, "DOK");
					} 
				}
			}

			if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {
				// For option values 947 and 9999 the PDV return form is followed by a second print
				// of IzvRacuniRacunMaloprodaja with the same data.
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 947 && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 9999) {
					new PokreniReport(aReport, cursor, paramsMap, application);
				} else {
					new PokreniReport(aReport, cursor, paramsMap, application);
					if (aReport.equalsIgnoreCase("IzvPdvPovratObrazac")) new PokreniReport("IzvRacuniRacunMaloprodaja", cursor, paramsMap, application);
				}
			} else {
				IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,
																	 aReport,
																	 "Račun",
																	 sql.replaceAll("PS.IZPDV", "(PS.IZPDV+" + "  0.00000001)"),
																	 params,
																	 paramsMap,
																	 idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ? "" : "Po fiskalnom računu broj:" + brojRacunaFisk,
																	 true,
																	 (TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0));
				application.showFrame(form);
			}
			
			// In mode R the screen is cleared and reloaded after printing.
			if (g_r.equalsIgnoreCase("R")) {
				slogPronadjen = false;		
				naEkran();
				stavkaPronadjena = false;
				naEkranStavku();
				spoljnaPronadjena = false;
				naEkranTab2();
				txtDok.setText("");
				saEkrana();
				onShow();
				podesiSaldo();
			}				
			
			// Focus moves only when the printed document is the one on screen. The last call
			// decides the end field: txtBar for kasaKupac and txtSaradnik for multilevel. Monaco
			// with warehouse 11 ends on txtSifrak; otherwise it ends on txtSto when kasa_sto is
			// set, else txtBar.
			if (predhodni_dokument == dok) {
				if (g_r.equalsIgnoreCase("G")) {
					SwingUtil.setFocusTo(txtG_r, true);
					SwingUtil.setFocusTo(txtDok, true);
					if (kasa_veresija) SwingUtil.setFocusTo(txtKartica, true);
					SwingUtil.setFocusTo(txtKasa_sat, true);
					SwingUtil.setFocusTo(txtKasa_min, true);
					SwingUtil.setFocusTo(kasaKupac ? (opcijaKasaKupacObracun ? txtBar : txtBar) : (opcija_multilevel ? txtSaradnik : (monaco && sifras == 11? txtSifrak : txtRbr)), true);
					if (!kasaKupac && !opcija_multilevel && !(monaco && sifras == 11)) SwingUtil.setFocusTo(Opcije.kasa_sto ? txtSto : txtBar, true);
				} else {
					SwingUtil.setFocusTo(txtG_r, true);
				}
			}
		}
	}
}
