package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class IzvjestajRacuni extends IzvjestajFrame {
	
	private boolean opcija_trigma = false;
	private boolean opcijaLalaILaco = false;
	private boolean elvaco = false;
	
	/**
	 * Builds the column of delivery-note and issue-slip print buttons; their order and presence
	 * depend on the company add-on, options and user rights, and an empty panel is returned rather
	 * than null.
	 */
	JPanel getOtpremniceIzdatnicePane(){
		//-- OTPREMNICE
        JPanel dugmadOtpremniceIzdatnice = createGridPane(0, 1);
        
        // Piramida gets no buttons at all, so the logo and rights checks below are skipped.
        if(Dodatak.piramida())
        	return dugmadOtpremniceIzdatnice;
        
        //LOGO se ispisuje samo ako je vrijednost opcije 0 ili jednaka sifra_preduzeca
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        // Only the reduced branch below reads opcija_logo, where it picks the serija logo variant
        // of the no-VAT invoice.
        int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca) {
        	opcija_logo = false;
        }
        
        // Users with kor_ovl_apl 6 or 7, or ovlascenje 9, fall to the reduced set in the else
        // branch.
        if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9){
	        // The generic Otpremnica is left out for pass, which gets its own three variants
	        // further down.
	        if(!Dodatak.pass()) {
	        	if(Dodatak.standard()) {
	                dugmadOtpremniceIzdatnice.add(createButton(
	                		new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoStandardAuto")));
	        	}else {
	                dugmadOtpremniceIzdatnice.add(createButton(
	                		new IzvStampaPodatakaAction(this, "Otpremnica", VratiNazivIzvjestaja.izvjestajZaOtpremnicu())));
	        	}
	        }
	
	        if(Opcija.ukljuceno(Opcija.POZICIJE_U_MAGACINU)){
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica po pozicijama", "IzvRacuniOtpremnicaPozicije")));
	        }
	        if(elvaco) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
	        	
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
        	}
	        if(Dodatak.pass()) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica CODE", "IzvRacuniOtpremnicaPassCode")));
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica-tarifni broj", "IzvRacuniOtpremnicaTarifniBroj")));
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica-fab broj", "IzvRacuniOtpremnicaPassFabBroj")));
	        }
	        // The one button every user outside the reduced set always gets.
	        dugmadOtpremniceIzdatnice.add(createButton(
	        		new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a", "IzvRacuniRacunBezPdv")));
	        
	        if(Dodatak.spektar()) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
	        			new IzvStampaPodatakaAction(this, "Otpremnica sa iznosom", "IzvRacuniOtpremnicaSpektarSaIznosom")));
	        }
	        
	        if(opcija_trigma) {
	        	dugmadOtpremniceIzdatnice.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Otpremnica SRB ", "IzvRacuniOtpremnicaLogoTrigemaSrbSRB")));
	        	
	        	dugmadOtpremniceIzdatnice.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Otpremnica ENG ", "IzvRacuniOtpremnicaLogoTrigemaSrbENG")));
	        }
		
			if(Opcija.ukljuceno(Opcija.VELICINE)){
				dugmadOtpremniceIzdatnice.add(createButton(
						new IzvStampaPodatakaAction(this, "Otpremnica za veličine", "IzvRacuniOtpremnicaVel")));
			}
			
			if(opcijaLalaILaco) {
				dugmadOtpremniceIzdatnice.add(createButton(
	        	new IzvStampaPodatakaAction(this, "Otpremnica lokacija", "IzvRacuniOtpremnicaLokacija")));
			}
			
			if(Opcije.serija){
				dugmadOtpremniceIzdatnice.add(createButton(
	        	new IzvStampaPodatakaAction(this, "Nalog magacinu", "IzvRacuniNalogMagacinu")));
			}
			// With MINI_ROBNO on, all issue slips are hidden, including the two added after the
			// version check.
			if(!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
				if(Dodatak.vodovod_bijeljina()) {
					dugmadOtpremniceIzdatnice.add(createButton(
				        	new IzvStampaPodatakaAction(this, "Izdatnica", "IzvRacuniIzdatnicaMaterijalaVodovodbn")));
				}
				// Version "C" is tested first, so it wins even if TRIGEMA is also on; TRIGEMA only
				// matters for "S".
				if(Opcije.verzija.equalsIgnoreCase("C")){
					dugmadOtpremniceIzdatnice.add(createButton(
				        	new IzvStampaPodatakaAction(this, "Izdatnica materijala", "IzvRacuniIzdatnicaMaterijalaCg")));
		        }else if (Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
		        	
		        	if(Dodatak.t_nafta()) {
		        		dugmadOtpremniceIzdatnice.add(createButton(
			        			new IzvStampaPodatakaAction(this, "Otpremnica eFakt.", "IzvRacuniPoreskaFakturaTrigmaNaftaOtpremnica")));
		        	}else {
		        		dugmadOtpremniceIzdatnice.add(createButton(
			        			new IzvStampaPodatakaAction(this, "Otpremnica eFakt.", "IzvRacuniPoreskaFakturaTrigma_SrbijaOtpremnica")));
		        	}
		        }else{
		        	// pass is tested before mont_term, so a company with both gets the SEP report.
		        	dugmadOtpremniceIzdatnice.add(createButton(
			        		new IzvStampaPodatakaAction(this, "Izdatnica materijala", Dodatak.pass() ? "IzvRacuniIzdatnicaMaterijalaSep" : (Dodatak.mont_term()) ? "IzvRacuniIzdatnicaMaterijalaMontTerm" : "IzvRacuniIzdatnicaMaterijala")));
		        }
		        
				dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Izdatnica materijala-bez iznosa", "IzvRacuniIzdatnicaMaterijala1")));
				
        		dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaProizvoda")));
			}
			
			if(Opcija.ukljuceno(Opcija.SEP)){
				dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Otpremnica SEP", "IzvOtpremnicaSep")));
				dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Otpremnica proizvodnja SEP", "IzvOtpremnicaSepInostranstvo")));
			}
        }else{
            // Starts over on a fresh 4x1 grid; the panel created at the top is discarded.
            dugmadOtpremniceIzdatnice = createGridPane(4, 1);
            // Within the reduced set, ovlascenje 9 gets only the plain Otpremnica.
            if(Procedure.ovlascenje != 9){
	            dugmadOtpremniceIzdatnice.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a", (Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoRacunBezPdv" : "IzvRacuniRacunBezPdv"))));
	            if(elvaco) {
		        	dugmadOtpremniceIzdatnice.add(createButton(
		        			new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
		        	dugmadOtpremniceIzdatnice.add(createButton(
		        			new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
	        	}
		        if(Opcije.verzija.equalsIgnoreCase("H") && Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma){
		            dugmadOtpremniceIzdatnice.add(createButton(
		            		new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoHr")));
		        }else{
			        dugmadOtpremniceIzdatnice.add(createButton(
			        	new IzvStampaPodatakaAction(this, "Otpremnica", VratiNazivIzvjestaja.otpremnicaElse())));
		        }
            }else{
            	dugmadOtpremniceIzdatnice.add(createButton(
				  	new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnica")));
            }
        }
        
        return dugmadOtpremniceIzdatnice;
	}
	
	/**
	 * Builds the e-invoice send buttons, shown only for version "S" to users outside the reduced
	 * set; otherwise the panel stays empty.
	 */
	JPanel getEFakturePane(){
		//-- E FAKTURA
        JPanel dugmadEFaktura = createGridPane(0, 1);
        
        if(Dodatak.piramida())
        	return dugmadEFaktura;
        
        if(Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9){
        	if(Opcije.verzija.equalsIgnoreCase("S")){
        		
        		// A key of only spaces counts as missing and hides both send buttons; a null key
        		// would throw here.
        		if(Procedure.pred_apikey.trim().length() > 0) {
	        		dugmadEFaktura.add(createButton(
	        					new IzvStampaPodatakaAction(this, "Pošalji E-faktura", "E-faktura")));
	        		
	            	dugmadEFaktura.add(createButton(
		        		new IzvStampaPodatakaAction(this, "Pošalji konačni E-faktura", "E-fakturaKonacni")));
        		}
        		
	        }
        }
        
        return dugmadEFaktura;
	}
	
	/**
	 * Prints the report name of every button in the panel between START and END markers. Every
	 * component must be a JButton whose action is an IzvStampaPodatakaAction, or the casts throw
	 * ClassCastException.
	 */
	private void printReportNames(JPanel red){
		SystemOut.println("/*------------------------------START---------------------------*/");
		List<String> lista = new ArrayList<>();
		for(Component b : red.getComponents()){
			JButton button = (JButton) b;
			IzvStampaPodatakaAction akcija = (IzvStampaPodatakaAction) button.getAction();
			lista.add(akcija.getReportName());
			SystemOut.println(akcija.getReportName());
		}
		SystemOut.println("/*------------------------------END---------------------------*/");
	}
}
