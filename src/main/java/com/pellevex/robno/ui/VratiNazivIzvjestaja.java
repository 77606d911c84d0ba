/*
 * Picks the name of the report layout to print for each kind of sales document: tax invoice,
 * retail receipt, series invoice, advance invoice, credit note, export invoice, delivery note,
 * shortage return and their variants. Each public static method walks an if/else chain and returns
 * the first name whose condition holds. Conditions draw on company-scoped option flags cached when
 * the class loads, the live version code in Opcije.verzija and Opcije.serija, the VAT flag in
 * Procedure.pdv_preduzeca, and the Dodatak checks. The methods share no mutable state and can be
 * called in any order.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.robno.db.Procedure;

/**
 * Has only static members and no instances; callers use the returned string as a report name.
 */
public class VratiNazivIzvjestaja {


	// an option applies when switched on and its value is 0 (all companies) or the current company code
	private static final boolean opcija_logo = (Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI)) &&
			(Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI) == 0 || Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI) == Procedure.sifra_preduzeca);

	/**
	 * The logo flags here, and opcija_logo above, are static finals, so they are worked out once
	 * when the class loads; later changes to the options or to Procedure.sifra_preduzeca are not
	 * seen until the class loads again.
	 */
	private static final boolean opcija_dva_loga = (Opcija.ukljuceno(Opcija.DVA_LOGOA)) &&
			(Opcija.vrednostInt(Opcija.DVA_LOGOA) == 0 || Opcija.vrednostInt(Opcija.DVA_LOGOA) == Procedure.sifra_preduzeca);

	private static final boolean opcija_logoFooter = (Opcija.ukljuceno(Opcija.LOGO_FOOTER)) &&
			(Opcija.vrednostInt(Opcija.LOGO_FOOTER) == 0 || Opcija.vrednostInt(Opcija.LOGO_FOOTER) == Procedure.sifra_preduzeca);
	
	private static final boolean opcija_logo_v = (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) &&
			(Opcija.vrednostInt(Opcija.LOGO_VELIKI) == 0 || Opcija.vrednostInt(Opcija.LOGO_VELIKI) == Procedure.sifra_preduzeca);
		       
			
	/**
	 * The raw option value, read without the on/off or company test. It only matters where
	 * opcija_dva_loga is already true, so it equals 0 or the company code. With company code 2 and
	 * the option set to 2, poreskaFakturaRacunElse returns the DvaLogaNova layout.
	 */
	private static final int iznos_logo = Opcija.vrednostInt(Opcija.DVA_LOGOA);
		       
	/**
	 * Unlike the logo flags, these three only test whether the option is switched on and ignore
	 * the company code.
	 */
	private static final boolean opcija_trigma = (Opcija.ukljuceno(Opcija.TRIGEMA));
		       
	private static final boolean novoform= (Opcija.ukljuceno(Opcija.NOVOFORM));
		       
	private static final boolean opcija_icm = (Opcija.ukljuceno(Opcija.ICM));
		       	       
	/**
	 * Matches the description text of the logo option, not its value, and skips the company test.
	 * It can therefore be true while opcija_logo is false.
	 */
	private static final boolean logoLijevi = (Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI) && 
			Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("logoLijevi"));
	
	/**
	 * The order of checks decides the result: VAT status first, then the version code, then the
	 * option flags, then the Dodatak checks, then a default name. The first branch that matches
	 * wins.
	 */
	public static String poreskaFakturaRacun() {
		
		// A company without VAT always gets a no-VAT receipt, with or without a logo. Both inner
		// branches return, so nothing below runs for it.
		if(!Procedure.pdv_preduzeca) 
		if(opcija_logo)	
			return "IzvRacuniRacunBezPdvLogo";
		else
			return "IzvRacuniRacunBezPdv";
		
		
		// Under version S, the trigma option outranks the logo options. Among the logo options the
		// order is single logo, two logos, footer logo.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			if(opcija_trigma){
				if(Dodatak.t_nafta()) {
					return "IzvRacuniPoreskaFakturaTrigmaNafta";
				} else {
					return "IzvRacuniPoreskaFakturaTrigma_Srbija";
				}
			} else if(opcija_logo) {
				 if (Dodatak.hermes()){
					return "IzvRacuniPoreskaFaktura_srbLogoHermes";
				 }else{
					return "IzvRacuniPoreskaFaktura_srbLogo";
				 }
			} else if(opcija_dva_loga) {
				 return "IzvRacuniPoreskaFaktura_srbDvaloga";
			} else if(opcija_logoFooter) {
				return "IzvRacuniPoreskaFaktura_srbLogoFooter";
			} else if(Dodatak.dekor()) {
				return "IzvRacuniPoreskaFakturaDekorSrb";
			} else {
				return "IzvRacuniPoreskaFaktura_srb";
			}
		} else if (Opcije.verzija.equalsIgnoreCase("M")) {
			 return "IzvRacuniPoreskaFakturaMakedonija";
		} else if(Opcije.verzija.equalsIgnoreCase("C")){
			 return "IzvRacuniPoreskaFaktura_cg"; 
		} else if(opcija_dva_loga){
			if(Dodatak.im_computers()) {
				return "IzvRacuniPoreskaFakturaDvaLogaIM";
			} else if(Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")) {
				return "IzvRacuniPoreskaFakturaDvaLogaNova";
			} else if(Dodatak.ferostilmont()){
				return "IzvRacuniPoreskaFakturaDvaLogaFerostilmont";
			} else if(Dodatak.drinjaca()){
				return "IzvRacuniPoreskaFakturaDvaLogaDrinjaca";
			} else if(Dodatak.profi_nova()){ 
				return "IzvRacuniPoreskaFakturaDvaLogaProfiNova";
			} else{
				return "IzvRacuniPoreskaFakturaDvaLoga";
			} 
		} else if(opcija_logo_v){
			if(Dodatak.profi_nova()){
				return "IzvRacuniPoreskaFakturaLogoVProfiNova";
			} else if(Dodatak.partner()) {
				return "IzvRacuniPoreskaFakturaLogoVPartner";
			} else if(Dodatak.vs_comerc()){
				return "IzvRacuniPoreskaFakturaLogoVVS";
			} else if(Dodatak.mikan_prom()) {
				return "IzvRacuniPoreskaFakturaLogoVMikanProm";
			} else if(Dodatak.falcon()) {
				return "IzvRacuniPoreskaFakturaLogoVFalcon";
			} else if(Dodatak.toda()) {
				return "IzvRacuniPoreskaFakturaLogoVToda";
			} else if(Dodatak.nikos()) {
				return "IzvRacuniPoreskaFakturaLogoVNikos";
			} else if(Dodatak.zalex()) {
				return "IzvRacuniPoreskaFakturaLogoVZalex";
			} else if(Dodatak.d_krusik()) {
				return "IzvRacuniPoreskaFakturaLogoVKrusikR";
			}
			
			else {
				return "IzvRacuniPoreskaFakturaLogoV";
			}
		} else if(opcija_trigma){
			return "IzvRacuniPoreskaFakturaTrigma";
		} else if(Dodatak.bost()){
			return "IzvRacuniPoreskaFakturaKalkMarzaBarkodSifraBost";
		} else if(Dodatak.trend()){
			return "IzvRacuniPoreskaFakturaLogoVTrend";
		} else if(Dodatak.city()) {
			return "IzvRacuniPoreskaFakturaCitymobil";
		} else if(Dodatak.auto_in()) {
			return "IzvRacuniPoreskaFakturaAutoIn";
		} else if(Dodatak.tetra()) {
			return "IzvRacuniPoreskaFakturaSifraBarKodTetra";
		} else if(Dodatak.old_gold()) {
			return "IzvRacuniPoreskaFakturaOldGold";
		} else if(Dodatak.dekor()) {
			return "IzvRacuniPoreskaFakturaDekor";
		} else if(Dodatak.mark_trade()) {
			return "IzvRacuniPoreskaFakturaMark";
		} else if(Dodatak.vreloCajnice()) {
			return "IzvRacuniPoreskaFakturaVreloCajnice";
		} else if(Dodatak.spektar()) {
			return "IzvRacuniPoreskaFakturaSpektar";
		} else if(Dodatak.ermex()) {
			return "IzvRacuniPoreskaFakturaErmex";	
		} else if(Dodatak.bodaxco()) {
			return "IzvRacuniPoreskaFakturaBodaxco"; 
		}
		
		else if(logoLijevi) {
			return "IzvRacuniPoreskaFakturaLogoLijevo";
			
		} else {
			return "IzvRacuniPoreskaFaktura";
		}
	}

	/**
	 * Retail receipts ignore VAT status and the version code. The Dodatak checks and novoform come
	 * before logoLijevi and the large-logo option.
	 */
	public static String racunMaloprodaje(){
        if(Dodatak.profi_nova()){
            return "IzvRacuniRacunMaloprodajaProfiNova";
        } else if(novoform){
			return "IzvRacuniRacunMaloprodajaNF";
		} else if(Dodatak.partner()){
			return "IzvRacuniRacunMaloprodajaPartner";
		} else if(Dodatak.trend()) {
			return "IzvRacuniRacunMaloprodajaLogoTrend";
		} else if(Dodatak.dekor()) {
			return "IzvRacuniRacunMaloprodajaDekor";
        }
		else if(Dodatak.kabinet_plus()) {
        	return "IzvRacuniRacunMaloprodajaKabinet";
        }
		else if(Dodatak.falcon()) {
        	return "IzvRacuniRacunMaloprodajaFalcon";
        }
		else if(Dodatak.izvor_foca()) {
			return "IzvRacuniRacunMaloprodajaIzvorFoca";
        } else if(Dodatak.vreloCajnice()) {
        	return "IzvRacuniRacunMaloprodajaVreloCajnice";
        } 
		else if(Dodatak.ermex()) {
        	return "IzvRacuniRacunMaloprodajaErmex";
        } 
		else if(logoLijevi) {
			return "IzvRacuniRacunMaloprodajaLogoLijevo";
		}	
		else if(opcija_logo_v){
			return "IzvRacuniRacunMaloprodajavVelikiLogo";
		} else {
			return "IzvRacuniRacunMaloprodaja";
		}
	}
	
	public static String poreskaFakturaSerija(){

		if(opcija_logo){
			// The MEDIKOFARM option changes the layout only for versions B and C. Any other
			// version with the logo falls through to the generic logo layout.
			if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("B")) {
				return "IzvRacuniPoreskaFakturaSerijaLogoMedicoBN";
			} else if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C")) {
				return "IzvRacuniPoreskaFakturaSerijaLogoMedicoCg";
			} else {
				return "IzvRacuniPoreskaFakturaSerijaLogo";
			}
		} else if(opcija_dva_loga){
			// The ICM option matters only inside the two-logo branch.
			if(opcija_icm){
				return "IzvRacuniPoreskaFakturaSerijaDvaLogaICM";
			} else {
				return "IzvRacuniPoreskaFakturaSerijaDvaLoga";
			}
		} else if(Dodatak.avanti()) {
			return "IzvRacuniPoreskaFakturaSerijaAvanti";
		} else if(Dodatak.bioanalitika()) {
            return "IzvRacuniPoreskaFakturaSerijaBioanalytika";
        } else if(opcija_logo_v){
            return "IzvRacuniPoreskaFakturaSerijaLogoV";
        }
		else {
			return "IzvRacuniPoreskaFakturaSerija";
		}
		
	}

	/**
	 * Here the single-logo option counts only together with Opcije.serija. Without it, trigma is
	 * tested next, and its layout depends on whether the version is S.
	 */
	public static String avansnaFaktura(){
		
		
		// Returns the same name that the credit-note methods return for series plus logo.
		if(Opcije.serija && opcija_logo){
			return "IzvRacuniKOLogo";
		} else if(opcija_trigma){
			if(Opcije.verzija.equalsIgnoreCase("S")){
				return "IzvRacuniAvansLogoTrigemaSrbija";
			} else {
				return "IzvRacuniAvansLogo1";
			}
		} else if(Dodatak.hermes()) {
			return "IzvRacuniAvansHermes";
	    } else {
			return "IzvRacuniAvans";
		}
	}
	
	
	public static String knjiznoObavjestenje(){
		
		if(Opcije.serija && opcija_logo){
			return "IzvRacuniKOLogo";
		} else if(opcija_trigma) {
			return "IzvRacuniKOLogo1";
		} else if(Opcije.verzija.equalsIgnoreCase("S")){
			return "IzvRacuniKOSrbija";
		} else if(Dodatak.mikan_prom()){
			return "IzvRacuniKOMikanProm";
		} else if(Dodatak.trend()){
			return "IzvRacuniKOTrend";
		} else {
			return "IzvRacuniKO";
		}
		
	}

	public static String knjiznoObavjestenjeOpis(){
		
		if(Opcije.serija && opcija_logo){
			return "IzvRacuniKOLogo";
		} else if(opcija_trigma){
			return "IzvRacuniKOLogo2";
		} else if(Dodatak.dragstes()){
			return "IzvRacuniKOOpisDragstes";
		} else if(Dodatak.partner()) {
			return "IzvRacuniKOOpisPartner";
		} else {
			return "IzvRacuniKOOpis";
		}
	}
	
	
	/**
	 * Each standalone if returns, so their order sets the priority. The Dodatak checks come before
	 * any option, and the large-logo option outranks the single- and two-logo options.
	 */
	public static String fakturaRacunIzvoz(){
		
	    if(Dodatak.falcon()){
            return "IzvRacuniRacunIzvozLogoVFalcon";
        }
        if(Dodatak.vs_comerc()){
            return "IzvRacuniRacunIzvozVS1";
        }
        if(Dodatak.ilic_trgovina()) {
            return "IzvRacuniRacunIzvozIlicTrg";
        }
		if(Dodatak.dekor()) {
		    return "IzvRacuniRacunIzvozDekor";
        }
		if(Dodatak.falcon()){
		    return "IzvRacuniRacunIzvozBezRabataFalcon";
        }
		if(Dodatak.kabinet_plus()){
		    return "IzvRacuniRacunIzvozKabinet";
        }
		if(opcija_logo_v){
        	return "IzvRacuniRacunIzvozLogoV";
		}
		
		
		else if(opcija_logo){
			// Within the single-logo branch the order is series, then the TRUPCI option, then the
			// NAPOMENA_TEKST option, then the plain logo layout.
			if(Opcije.serija){
				return "IzvRacuniRacunIzvozLogoCtar";
			} else if(Opcija.ukljuceno(Opcija.TRUPCI)) {
				return "IzvRacuniRacunIzvozLogo1";
			} else if(Opcija.ukljuceno(Opcija.NAPOMENA_TEKST)){
				return "IzvRacuniRacunIzvozLogoOpis";
			} else  {
				return "IzvRacuniRacunIzvozLogo";
			}
		} else if(opcija_dva_loga) {
			if(Dodatak.ferostilmont()){
				return "IzvRacuniRacunIzvozFerostilMont";
			} else if(Dodatak.drinjaca()){
				return "IzvRacuniRacunIzvoz2LogaDrinjaca";
			} else {
				return "IzvRacuniRacunIzvozDvaLoga";
			}
		}
		else if(Dodatak.ermex()){
			return "IzvRacuniRacunIzvozErmex";
		}
		else {
			return "IzvRacuniRacunIzvoz";
		}
	}
	
	public static String izvjestajZaOtpremnicu(){
		
			// This Dodatak check comes before every option, so it also overrides the logo branch.
			if(Dodatak.spektar()) {
				return "IzvRacuniOtpremnicaSpektar";
			} else if(opcija_logo){
			if(Opcije.serija){
				return "IzvRacuniOtpremnicaSerijaLogo";
			} else if(opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")){
				return "IzvRacuniOtpremnicaLogoTrigemaSrb";
			}else if(opcija_trigma && Opcije.verzija.equalsIgnoreCase("C")){
				return "IzvRacuniOtpremnicaLogoTrigemaCg";
			}else if(!opcija_trigma && (Opcije.verzija.equalsIgnoreCase("S") || Opcije.verzija.equalsIgnoreCase("C"))) {
				return "IzvRacuniOtpremnicaLogoSrbHermesEfakt";
			} else if(Dodatak.elda()) {
				return "IzvRacuniOtpremnicaValuta";	
			} else if(Opcije.verzija.equalsIgnoreCase("H")){
				return "IzvRacuniOtpremnicaLogoHrvatska";	 
			} else if(Opcije.verzija.equalsIgnoreCase("M")){
				return "IzvRacuniOtpremnicaLogoMakedonija";	 
			} else
				return "IzvRacuniOtpremnicaLogo";
		} else {
			if(Dodatak.tesoro()){
				return "IzvRacuniOtpremnicaSaldo";
			} else if(Dodatak.medaljon()) {
				return "IzvRacuniOtpremnicaMedaljon";
			} else if(Dodatak.bodaxco()) {
                    return "IzvRacuniOtpremnicaBodaxco";
                } else if(opcija_logo_v && Opcije.serija){
                return "IzvRacuniOtpremnicaSerijaLogoV";
			} else {
				return "IzvRacuniOtpremnica";
			}
		}

	}

	public static String izvjestajZaManjak() {
		
		// Series mode plus logo outranks the version code. MEDIKOFARM then picks a layout per
		// version, C or S.
		if(Opcije.serija && opcija_logo) {
			if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C")) {
				return "IzvRacuniSerijaLogoPovratManjakMedicoCg";
			} else if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
				return "IzvRacuniSerijaLogoPovratManjakMedicoSrb";
			} else {
				return "IzvRacuniSerijaLogoPovratManjak";
			}
		} else if(Opcije.verzija.equalsIgnoreCase("S")){
			if(opcija_trigma) {
				return "IzvRacuniPovratManjak_srbTrigema";
			} else {
				return "IzvRacuniPovratManjak_srb";
			}
		} else if(Opcije.verzija.equalsIgnoreCase("C")) {
			return "IzvRacuniPovratManjakCg";
		} else if(Dodatak.partner()){
			return "IzvRacuniPovratManjakPartner";
		} else if(Dodatak.trend()){
			return "IzvRacuniPovratManjakTrend";
		} else if(Dodatak.trend()){
			return "IzvRacuniPovratManjakPass";
		} else if(Opcije.serija) {
			return "IzvRacuniPovratManjakSerija";
		} else {
			return "IzvRacuniPovratManjak";				
		}
	}
	
	/**
	 * The two-logo option outranks the Dodatak check here.
	 */
	public static String poreskaFakturaKupac(){
		if(opcija_dva_loga) {
			return "IzvRacuniRacunMaloprodajaKreditDvaLoga";
		} else if(Dodatak.im_computers()) {
			return "IzvRacuniRacunMaloprodajaKreditIM";

		} else{
			return "IzvRacuniRacunMaloprodajaKredit";
		}
	}
	
	/**
	 * Reuses the export-invoice layout names, but with a shorter chain in which the logo options
	 * come before the Dodatak checks.
	 */
	public static String racunDevize(){
		
		if(opcija_logo){
			if(Opcije.serija){
				return "IzvRacuniRacunIzvozLogoCtar";
			
			}else{
				return "IzvRacuniRacunIzvozLogo";
			}
		}else if(opcija_dva_loga){
			return "IzvRacuniRacunIzvozDvaLoga";
		
		} else if(Dodatak.dekor()) {
			return "IzvRacuniRacunIzvozDekor";
		} else if(Dodatak.spektar()) {
			return "IzvRacuniRacunIzvozSpektar";
		} else {
			return "IzvRacuniRacunIzvoz";
		}
		
	}
	
	public static String poreskaFakturaRacunOpis(){
		
		// Trigma changes the description layout only under version S. Elsewhere the Dodatak checks
		// and then the large-logo option decide.
		if(opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")){
			return "IzvRacuniPoreskaFakturaOpisTrigema";
		} else if(Dodatak.partner()){
			return "IzvRacuniPoreskaFakturaOpisPartner";
		} else if(Dodatak.vs_comerc()) {
			return "IzvRacuniPoreskaFakturaOpisVs";
		} else if(Dodatak.ilic_trgovina()) {
			return "IzvRacuniPoreskaFakturaOpisIlicTrg";
		} else if(opcija_logo_v) {
			return "IzvRacuniPoreskaFakturaOpisLogoV";
		}
		else {
			return "IzvRacuniPoreskaFakturaOpis";
		}
		
	}
	
	public static String poreskaFakturaRacunBarKod(){
		// A company without VAT gets the same no-VAT receipt in this and the next three methods,
		// before any version or option test.
		if(!Procedure.pdv_preduzeca) 
			return "IzvRacuniRacunBezPdv";
		if(Opcije.verzija.equalsIgnoreCase("S")) {
			return "IzvRacuniPoreskaFakturaBarKod_srb";
		} else if(Dodatak.old_gold()){
			return "IzvRacuniPoreskaFakturaBarKodOldGold";
		} else {
			return "IzvRacuniPoreskaFakturaBarKod";
		}
	}
	
	public static String poreskaFakturaRacunKataloskiBroj(){
		if(!Procedure.pdv_preduzeca)
			return "IzvRacuniRacunBezPdv";
		if(opcija_logo_v)
			return "IzvRacuniPoreskaFakturaLogoVKatBroj";
		else 
		    return "IzvRacuniPoreskaFakturaKatBr";
	}
	
	public static String poreskaFakturaRacunAkciza() {
		if(!Procedure.pdv_preduzeca)
			return "IzvRacuniRacunBezPdv";
		// Only the version code matters here: S gets its own excise layout and every other version
		// shares one.
		if(!Opcije.verzija.equalsIgnoreCase("S")){
			return "IzvRacuniPoreskaFakturaAkciza";
		} else {
			return "IzvRacuniPoreskaFakturaAkciza_srb";
		}
	}

	public static String poreskaFakturaUkalkMarzaBarKod(){
		if(!Procedure.pdv_preduzeca)
			return "IzvRacuniRacunBezPdv";
		// Both branches return the same name, so the logo option has no effect on the result.
		if(opcija_logo){
			return "IzvRacuniPoreskaFakturaKalkMarzaBarkod";
		} else
			return "IzvRacuniPoreskaFakturaKalkMarzaBarkod";
	}
	
	public static String  otpremnicaElse() {
		
		// Series plus logo is tested before the logo option on its own.
		if(Opcije.serija && opcija_logo ){
			return "IzvRacuniOtpremnicaSerijaLogo";
		} else if(opcija_logo){
			return "IzvRacuniOtpremnicaElvacooo";
		} else if(opcija_logo && Opcije.verzija.equalsIgnoreCase("S")){
			return "IzvRacuniOtpremnicaLogoSrb";
		}else {
			return "IzvRacuniOtpremnica";
		}
	}
	
	public static String manjakElse(){
		
		if(Opcije.serija && opcija_logo) {
			return "IzvRacuniSerijaLogoPovratManjak";
		} else if(!Opcije.verzija.equalsIgnoreCase("S")){
			return "IzvRacuniPovratManjak";
		} else { 
			return "IzvRacuniPovratManjak_srb";
		}
	}
	
	/**
	 * A shorter form of poreskaFakturaRacun. It has no special case for versions M and C, and it
	 * chooses the newer two-logo layout from the option value instead of the description text.
	 */
	public static String poreskaFakturaRacunElse(){
		
		if(!Procedure.pdv_preduzeca)
			return "IzvRacuniRacunBezPdv";
		
		
		// Under version S the order is trigma, single logo, two logos, footer logo, then a Dodatak
		// check, with the plain S invoice last.
		if(Opcije.verzija.equalsIgnoreCase("S")){
			
			if(opcija_trigma){
				return "IzvRacuniPoreskaFakturaTrigma_Srbija";
			} else if(opcija_logo){
				return "IzvRacuniPoreskaFaktura_srbLogo";
			} else if(opcija_dva_loga){
				return "IzvRacuniPoreskaFaktura_srbDvaloga" ;
			} else if(opcija_logoFooter){
				return "IzvRacuniPoreskaFaktura_srbLogoFooter";
			} else if(Dodatak.italystill()){
				return "IzvRacuniPoreskaFaktura_srbUnitex";	
			}
			
			else {
				return "IzvRacuniPoreskaFaktura_srb";				
			}
		} else if(opcija_dva_loga) {
			
			if(Dodatak.im_computers()) {
				return "IzvRacuniPoreskaFakturaDvaLogaIM";
			} else if(iznos_logo == 2) {
				return "IzvRacuniPoreskaFakturaDvaLogaNova";
			} else {
				return "IzvRacuniPoreskaFakturaDvaLoga";
			}
			
		} else if(opcija_logo_v) {
			return "IzvRacuniPoreskaFakturaLogoV";
		} else if(opcija_trigma){
			return "IzvRacuniPoreskaFakturaTrigma";
		} else {
			return "IzvRacuniPoreskaFaktura";
		}
	}
	
	/**
	 * Unlike racunMaloprodaje, novoform comes before any Dodatak check, and there is no logo-based
	 * branch.
	 */
	public static String racunMaloprodajeElse() {
		
		if(novoform) {
			return "IzvRacuniRacunMaloprodajaNF";
		} else if(Dodatak.trend()) {
			return "IzvRacuniRacunMaloprodajaLogoTrend";
		} else if(Dodatak.dekor()) {
			return "IzvRacuniRacunMaloprodajaDekor";
		} else if(Dodatak.partner()){
			return "IzvRacuniRacunMaloprodajaPartner";
		} else if(Dodatak.italystill()) {
			// This branch returns a tax-invoice layout name, not a retail-receipt name.
			return "IzvRacuniPoreskaFaktura_srbUnitex";
		} else {
		return "IzvRacuniRacunMaloprodaja";
		}
	}
	
}
