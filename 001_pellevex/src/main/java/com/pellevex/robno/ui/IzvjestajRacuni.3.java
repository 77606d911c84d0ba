package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import javax.swing.JPanel;

/**
 * Builders for the invoice report button panes: retail, tax invoice with barcode,
 * export, and other reports.
 */
public class IzvjestajRacuni extends IzvjestajFrame {

    private boolean opcija_trigma = false;
  private boolean opcijaLalaILaco = false;  
    private boolean novoform = false;
    private boolean elvaco = false;

    /**
     * Builds the retail invoice buttons. For piramida or pass the pane is returned empty. Users
     * with kor_ovl_apl 6 or 7, or ovlascenje 9, get a four-row pane with only the plain retail
     * invoice, plus the advance invoice for ovlascenje 9.
     */
    JPanel getMaloprodajaPane() {
        JPanel dugmadMaloprodaja = createGridPane(0, 1);
        if (!Dodatak.piramida() && !Dodatak.pass()) {
            // users with authorization 6, 7 or 9 get a reduced set of reports
            if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7||Procedure.ovlascenje==9) {
                // The pane is replaced rather than added to, so only buttons added after this line
                // appear.
                dugmadMaloprodaja = createGridPane(4, 1);
                // A user matching both tests, for example kor_ovl_apl 6 and ovlascenje 9, takes
                // this branch.
                if(Procedure.ovlascenje==9)                {                                    
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", VratiNazivIzvjestaja.racunMaloprodajeElse())));
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans","IzvRacuniRacunMaloprodajaAvans")));
                }else{
                  dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", VratiNazivIzvjestaja.racunMaloprodajeElse())));  
                }
            } else {
                // Added first, so the serial-number variant appears above the regular retail
                // invoice.
                if (Opcije.serija) {
                    dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-serija",Dodatak.blagoleks() ? "IzvRacuniRacunMaloprodajaSerija2" : "IzvRacuniRacunMaloprodajaSerija")));
                }
                // For blagoleks the fixed report name overrides the one chosen by
                // VratiNazivIzvjestaja.
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje",Dodatak.blagoleks() ? "IzvRacuniRacunMaloprodajavVelikiLogo2" : VratiNazivIzvjestaja.racunMaloprodaje())));
                dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans","IzvRacuniRacunMaloprodajaAvans")));
                if (Dodatak.hit_auto()) {
                    dugmadMaloprodaja.add(createButton(new IzvStampaPodatakaAction(this, "Predračun","IzvRacuniRacunMaloprodajaM")));
                }
            }
        }
        return dugmadMaloprodaja;
    }

    /**
     * Builds the tax invoice buttons. The test below is the negation of the restricted-user test
     * in the other panes, so users with kor_ovl_apl 6 or 7, or ovlascenje 9, get an empty pane.
     */
    JPanel getPoreskaFakturaBarKodPane() {
        JPanel dugmadPoreskaFakturaBarKod = createGridPane(0, 1);
        if (!Dodatak.piramida() && !Dodatak.pass()) {
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
              if(opcijaLalaILaco){
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - barkod(Ambalaza)","IzvRacuniPoreskaFakturaLalaILacoBarkod")));
              }              
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-opis", VratiNazivIzvjestaja.poreskaFakturaRacunOpis())));
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Bar kod", VratiNazivIzvjestaja.poreskaFakturaRacunBarKod())));
                dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Kataloški br.", VratiNazivIzvjestaja.poreskaFakturaRacunKataloskiBroj())));
                // The first three invoices are shown to every unrestricted user. MINI_ROBNO or
                // dekor hides everything below.
                if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()) {
                    if (!Dodatak.trimix()) {
                        dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura šifra i Bar kod", Dodatak.toda() ? "IzvRacuniPoreskaFakturaSifraBarKodToda" :"IzvRacuniPoreskaFakturaSifraBarKod")));
                    }
                    if (!Opcija.ukljuceno(Opcija.PREOSTALA_MARZA)) {
                        dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža Bar kod", VratiNazivIzvjestaja.poreskaFakturaUkalkMarzaBarKod())));
                    }
                    if (!Opcija.ukljuceno(Opcija.PREOSTALA_MARZA)) {
                        // A company without PDV gets the report without PDV under the same label.
                        dugmadPoreskaFakturaBarKod.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža šifra-Bar kod", Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarzaBarkodSifra" : "IzvRacuniRacunBezPdv")));
                    }
                }
            }
        }
        return dugmadPoreskaFakturaBarKod;
    }

    /**
     * Builds the export buttons. Restricted users with ovlascenje 9 get an empty four-row pane.
     * Users with kor_ovl_apl 6 or 7 get just the plain export invoice.
     */
    JPanel getIzvozPane() {
        JPanel dugmadIzvoz = createGridPane(0, 1);
        if (!Dodatak.piramida() && !Dodatak.pass()) {
            if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7||Procedure.ovlascenje==9) {
                dugmadIzvoz = createGridPane(4, 1);
                if(Procedure.ovlascenje!=9){
                        dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvoz")));
                } 
            } else {
                if (Dodatak.ericM()) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Racun Izvoz","IzvRacuniRacunIzvozEricMLogo")));
                }
                // Only the first matching case of this chain adds its export invoice, so the order
                // decides which one wins when several flags hold. The buttons before and after it
                // are added on top of the chosen one.
                if (elvaco) {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozELVACO")));
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz bez loga","IzvRacuniRacunIzvozELVACOBezHedera")));
                } else if (novoform) {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozLogoNF")));
                } else if(Dodatak.spektar()){
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozSpektar")));
                }else if(Dodatak.mibKomerc()){
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz","IzvRacuniRacunIzvozMiB")));
                } else if (opcija_trigma) {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB","IzvRacuniRacunIzvozLogoTrigemaSRB")));
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG","IzvRacuniRacunIzvozLogoTrigemaENG")));
                } else {
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", VratiNazivIzvjestaja.fakturaRacunIzvoz())));
                }
                if(Dodatak.ferostilmont()){
                    dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz-ENG", "IzvRacuniRacunIzvozFerostilMontEng")));
                }
                if (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG ","IzvRacuniRacunIzvozLogoVENG")));
                    
                }
                // Opcije.verzija must not be null here and in the later checks, since
                // equalsIgnoreCase is called on it. The match ignores case, so "s" counts as "S".
                if (Opcija.ukljuceno(Opcija.MEDIKOFARM)&&Opcije.verzija.equalsIgnoreCase("S")) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz Euro","IzvRacuniRacunIzvozLogoCtar")));
                }
                if (Opcija.ukljuceno(Opcija.ENWO)) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU","IzvRacuniRacunEU")));
                }
                if (Dodatak.vs_comerc()||Dodatak.zozi()) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU","IzvRacuniRacunIzvozVS")));
                }
                // The foreign-currency invoice is left out whenever opcija_trigma holds, because
                // that case already adds its own SRB and ENG exports.
                if(!opcija_trigma){                    
                dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Račun devize", VratiNazivIzvjestaja.racunDevize())));
                }
                if (Opcija.ukljuceno(Opcija.SEP)) {
                  dugmadIzvoz.add(createButton(new IzvStampaPodatakaAction(this, "Račun izvoz SEP","IzvRacunIzvozSep")));
                }

            }
        }
        return dugmadIzvoz;
    }

    /**
     * Unlike the other panes, only piramida empties this one, so pass() installations still see
     * these reports.
     */
    JPanel getOstaloPane() {
        JPanel dugmadOstalo = createGridPane(0, 1);
        if (Dodatak.piramida() ) {
            return dugmadOstalo;
        }
        // A kor_ovl_apl of 6 or 7 without ovlascenje 9 leaves this four-row pane empty. Only
        // ovlascenje 9 fills it.
        if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7||Procedure.ovlascenje==9) {
            dugmadOstalo = createGridPane(4, 1);
            if(Procedure.ovlascenje==9){
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Ugovor","Ugovor")));
             // With no braces, this if guards only the next add. The buttons after it are added
             // for every ovlascenje 9 user.
             if (opcija_trigma) 
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista","IzvPakingLista")));
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak", VratiNazivIzvjestaja.manjakElse())));
                // Version "S" gets the _srb layout. Other versions use IzvRacuniOtpremnica.
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));
                if (opcija_trigma) 
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije","upisSerija")));
            }
        } else {
            if (opcija_trigma) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Evidencija isplaćene i vraćene robe", "IzvEvidencijaIzPD")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije","upisSerija")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista","IzvPakingLista")));
            
            }
            if (Dodatak.old_gold()) {
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Tovarni list","TovarniList")));
            }
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak", VratiNazivIzvjestaja.izvjestajZaManjak())));
            if (Dodatak.dragstes_za_csp()) {
             dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Manjak","IzvRacuniPovratManjakCSP")));
            
            }
            // Nested choice: any version other than "S" picks the serial-number form when
            // Opcije.serija is set, else the Trend form, else IzvRacuniOtpis. Version "S" always
            // gets IzvRacuniOtpremnica_srb, whatever serija or trend say.
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.serija ? "IzvRacuniOtpisSerija" : Dodatak.trend() ? "IzvRacuniOtpisLogoVTrend" : "IzvRacuniOtpis") : "IzvRacuniOtpremnica_srb")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Otpis - oštećenje",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno " + Nazivi.obavještenje(false), VratiNazivIzvjestaja.knjiznoObavjestenje())));
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno " + Nazivi.obavještenje(false) + " opis", VratiNazivIzvjestaja.knjiznoObavjestenjeOpis())));
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Avansna faktura", VratiNazivIzvjestaja.avansnaFaktura())));
            }
            // Version "M", in any case, selects the Macedonian calculation layout. Every other
            // version gets the default.
            dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Kalkulacija računa",Opcije.verzija.equalsIgnoreCase("M")?"IzvRacuniPoreskaFakturaKalkMakedonija":"IzvRacuniPoreskaFakturaKalk")));
            if (Dodatak.jovanovic()) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Predračun","IzvRacuniPredracun")));
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Predračun lager","IzvRacuniPredracunLager")));
            }
            if (Dodatak.eurometal()) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "EXCEL ","XSL")));
               dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - BAR KOD EUROMETAL", VratiNazivIzvjestaja.poreskaFakturaRacunBarKod())));
            }
            // Recapitulation needs both MINI_ROBNO off and KATEGORIJE_ZA_KOMITENTE on.
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)) {
                dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa","izvRacunRekapitulacija")));
                         dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa Total","izvRacunRekapitulacijaTotal")));
                
                }
            }
          if (Dodatak.trend()) {
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije","DeklaracijeUvoznik13x5Trend")));
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije 2","DeklaracijeUvoznik10x4Trend")));
              dugmadOstalo.add(createButton(new IzvStampaPodatakaAction(this, "Exel","DeklaracijeUvoznik13x5Trend")));
          }
          
        }
        return dugmadOstalo;
    }
}
