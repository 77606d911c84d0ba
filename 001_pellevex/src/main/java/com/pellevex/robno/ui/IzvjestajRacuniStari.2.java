package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import javax.swing.JPanel;

/**
 * Report window whose invoice buttons are decided by getRacuniPane. The option flags in the fields
 * are filled when that method runs.
 */
public class IzvjestajRacuniStari extends IzvjestajFrame {
    private boolean opcijaLalaILaco = false;
    private boolean novoform = false;
    private boolean elvaco = false;
    private boolean opcija_icm;

    // Builds the panel of invoice report buttons; which buttons appear depends on the options,
    // add-ons, user rights and version.
    JPanel getRacuniPane(){
        JPanel dugmadPrviRed = createGridPane(0,1);
        boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        // A nonzero option value limits the option to the company with that code, and zero applies
        // it to every company. For example, with a value of 12 and Procedure.sifra_preduzeca 5,
        // opcija_logo becomes false.
        int pom_sklaid=Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_logo=false;
        boolean opcija_dva_loga=Opcija.ukljuceno(Opcija.DVA_LOGOA);
        int iznos_logo=Opcija.vrednostInt(Opcija.DVA_LOGOA);
        // The DVA_LOGOA value is read once and used two ways: as iznos_logo, which picks a layout
        // (1 adds the blank-header invoice, 2 selects the "Nova" two-logo layout), and as a
        // company code for the check below. A value of 2 therefore keeps the two-logo option on
        // only for company 2.
        pom_sklaid=Opcija.vrednostInt(Opcija.DVA_LOGOA);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_dva_loga=false;
        SystemOut.println(opcija_dva_loga+" 1dva logaaaaaaaaaaaaaaaaaaa");
        boolean opcija_trigma=Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_logoFooter = Opcija.ukljuceno(Opcija.LOGO_FOOTER);
        pom_sklaid=Opcija.vrednostInt(Opcija.LOGO_FOOTER);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_logoFooter=false;
        boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_VELIKI);
        pom_sklaid=Opcija.vrednostInt(Opcija.LOGO_VELIKI);
        if (pom_sklaid!=0 && pom_sklaid!=Procedure.sifra_preduzeca)
            opcija_logo_v=false;
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        boolean opcija_enwo = Opcija.ukljuceno(Opcija.ENWO);

        // These fields are assigned on every call, so each call builds the panel from the options
        // current at that moment.
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        elvaco = Opcija.ukljuceno(Opcija.ELVACO);
        boolean opcija_preostalaMarza = Opcija.ukljuceno(Opcija.PREOSTALA_MARZA);
        int komitent_opc_iznos=0;
        komitent_opc_iznos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU);


        // The branches are exclusive and checked in order: the pass add-on, then piramida, then
        // user rights 6 or 7 or authorisation 9, and finally the general set. A company with two
        // of these gets only the first matching set.
        if(Dodatak.pass()){
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge", "IzvRacuniPoreskaFakturaPass")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge EUR", "IzvRacuniPoreskaFakturaPassEur")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Slovenija", "IzvRacuniPassSlovenija")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Škart", "IzvRacuniPassSkart")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Ambalaža", "IzvRacuniPassAmbalaza")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - faktura-Pass", "IzvRacuniPassFaktura")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - šifra", "IzvRacuniPassFaktura")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - tarifni b.", "IzvRacuniPassFaktura")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - težina", "IzvRacuniPassTezina")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Elmeg", "IzvRacuniPassElmeg")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi", "IzvRacuniPassLohnPoslovi")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi usluga", "IzvRacuniPassLohnPosloviUsluga")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi materijal", "IzvRacuniPassLohnPosloviMaterijal")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Domaća", "IzvRacuniPassDomaci")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Kat.", "IzvRacuniPassKat")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat od kupca EUR", "IzvRacuniPassPovratKupca")));

        }else if(Dodatak.piramida()){
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Lokacija", "IzvRacuniPoreskaFakturaPiramida_srb")));
            // The empty label takes up a grid cell, which moves the following buttons by one
            // position.
            dugmadPrviRed.add(SwingUtil.createJLabel(""));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun lokacija", "IzvRacuniPoreskaFakturaPiramidaLokacija")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica GRATIS", "IzvRacuniPoreskaFakturaPiramidaGratis")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica sa (sa MP cenom)", "IzvRacuniPoreskaFakturaPiramidaLokacijaMPCena")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun", "IzvRacuniPoreskaFakturaPiramida")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura - račun izvoz", "IzvRacuniRacunIzvoz")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun akciza", "IzvRacuniPoreskaFakturaAkciza_srb")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun avans", "IzvRacuniAvansPiramida")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaPiramida")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica Iznos", "IzvRacuniOtpremnicaIznosPiramida")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca / Manjak", "IzvRacuniPovratManjakPiramida")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaMaterijala")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis", "IzvRacuniOtpremnica_srb")));

            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB sa rabatom", "IzvRacuniRacunIzvozPiramidaSRBsaRabatom")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB", "IzvRacuniRacunIzvozPiramidaSRB")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG", "IzvRacuniRacunIzvozPiramidaENG")));

        }
        else if (Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7 || Procedure.ovlascenje==9){
            // This replaces the panel created at the top of the method, so the users matched here
            // get a different grid than the other branches.
            dugmadPrviRed=createGridPane(4,1);
            // Authorisation 9 gets only the retail, advance, contract and delivery-note reports,
            // even when its application right is also 6 or 7.
            if (Procedure.ovlascenje!=9){
                if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma )
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
                else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma )
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
                else
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", (Procedure.pdv_preduzeca?(!Opcije.verzija.equalsIgnoreCase("S")?(opcija_dva_loga?(Dodatak.im_computers()?"IzvRacuniPoreskaFakturaDvaLogaIM":((opcija_dva_loga && iznos_logo==2)?"IzvRacuniPoreskaFakturaDvaLogaNova":"IzvRacuniPoreskaFakturaDvaLoga")):(opcija_logo_v?"IzvRacuniPoreskaFakturaLogoV":(opcija_trigma?"IzvRacuniPoreskaFakturaTrigma":"IzvRacuniPoreskaFaktura")))
                            :(opcija_trigma?"IzvRacuniPoreskaFakturaTrigma_Srbija":(opcija_logo?"IzvRacuniPoreskaFaktura_srbLogo":(opcija_dva_loga?"IzvRacuniPoreskaFaktura_srbDvaloga":(opcija_logoFooter?"IzvRacuniPoreskaFaktura_srbLogoFooter":"IzvRacuniPoreskaFaktura_srb")))))
                            :"IzvRacuniRacunBezPdv"))));
                // This retail layout choice checks fewer add-ons than the one at line 187, and the
                // one at line 116 repeats it. A new retail layout has to be added in each place
                // where it should apply.
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", novoform?"IzvRacuniRacunMaloprodajaNF":Dodatak.trend()?"IzvRacuniRacunMaloprodajaLogoTrend":Dodatak.dekor()?"IzvRacuniRacunMaloprodajaDekor" : "IzvRacuniRacunMaloprodaja")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", "IzvRacuniRacunIzvoz")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a", (Opcije.serija&&opcija_logo?"IzvRacuniSerijaLogoRacunBezPdv":"IzvRacuniRacunBezPdv"))));
                if (elvaco){
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));

                }
            }else{
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", novoform?"IzvRacuniRacunMaloprodajaNF":Dodatak.trend()?"IzvRacuniRacunMaloprodajaLogoTrend":Dodatak.dekor()?"IzvRacuniRacunMaloprodajaDekor" : "IzvRacuniRacunMaloprodaja")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans", "IzvRacuniRacunMaloprodajaAvans")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Ugovor", "Ugovor")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnica")));
            }
        } else {

            // With MINI_ROBNO on, the blank-header invoice and the serial-number invoice are left
            // out. The same option also hides the avans, barcode and excise buttons further down.
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
                // This tests the raw iznos_logo value, not opcija_dva_loga, so the button appears
                // even when the company check at line 31 has turned the two-logo option off.
                if (iznos_logo==1)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-bez pred", "IzvRacuniPoreskaFakturaDvaLogaPrazna")));
                if (Opcije.serija)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-serija", (opcija_logo?((Opcija.ukljuceno(Opcija.MEDIKOFARM)&&Opcije.verzija.equalsIgnoreCase("B"))?"IzvRacuniPoreskaFakturaSerijaLogoMedicoBN":"IzvRacuniPoreskaFakturaSerijaLogo"):(opcija_dva_loga?(opcija_icm?"IzvRacuniPoreskaFakturaSerijaDvaLogaICM":"IzvRacuniPoreskaFakturaSerijaDvaLoga"):(Dodatak.avanti()?"IzvRacuniPoreskaFakturaSerijaAvanti":"IzvRacuniPoreskaFakturaSerija"))))));
            }
            if(elvaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaElvaco")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura bez loga", "IzvRacuniPoreskaFakturaElvacoBezHedera")));
            }else if(novoform){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoNF")));
            }else if(elvaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaElvaco")));
            }else if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
            }else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
            }
            SystemOut.println(opcija_dva_loga+" dva logaaaaaaaaaaaaaaaaaaa");
            // For falcon the Cena-Rabat invoice uses its own layout here, and the generic one at
            // line 226 is skipped, so only one such button appears.
            if (Dodatak.falcon()) {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabatFalcon")));
            }

            //POREZNA FAKTURA STANDARD
            if(komitent_opc_iznos==1127)
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaStandard")));
            else
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", (Procedure.pdv_preduzeca?(!Opcije.verzija.equalsIgnoreCase("S")?(opcija_dva_loga?(Dodatak.im_computers()?"IzvRacuniPoreskaFakturaDvaLogaIM":(Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")?"IzvRacuniPoreskaFakturaDvaLogaNova":"IzvRacuniPoreskaFakturaDvaLoga")):(opcija_logo_v?(Dodatak.profi_nova()?"IzvRacuniPoreskaFakturaLogoVProfiNova":(Dodatak.partner()?"IzvRacuniPoreskaFakturaLogoVPartner":(Dodatak.vs_comerc()?"IzvRacuniPoreskaFakturaLogoVVS":(Dodatak.mikan_prom()? "IzvRacuniPoreskaFakturaLogoVMikanProm":(Dodatak.falcon()? "IzvRacuniPoreskaFakturaLogoVFalcon":(Dodatak.toda()? "IzvRacuniPoreskaFakturaLogoVToda":"IzvRacuniPoreskaFakturaLogoV")))))):(opcija_trigma?"IzvRacuniPoreskaFakturaTrigma":(Dodatak.bost()?"IzvRacuniPoreskaFakturaKalkMarzaBarkodSifraBost":(Dodatak.trend()?"IzvRacuniPoreskaFakturaLogoVTrend":(Dodatak.city()?"IzvRacuniPoreskaFakturaCitymobil":(Dodatak.auto_in()?"IzvRacuniPoreskaFakturaAutoIn":(Dodatak.tetra()?"IzvRacuniPoreskaFakturaSifraBarKodTetra": (Dodatak.old_gold()?"IzvRacuniPoreskaFakturaOldGold":(Dodatak.dekor()?"IzvRacuniPoreskaFakturaDekor":"IzvRacuniPoreskaFaktura"))))))))))
                            :(opcija_trigma?(Dodatak.t_nafta()?"IzvRacuniPoreskaFakturaTrigmaNafta":"IzvRacuniPoreskaFakturaTrigma_Srbija"):(opcija_logo?(Dodatak.hermes()?"IzvRacuniPoreskaFaktura_srbLogoHermes":"IzvRacuniPoreskaFaktura_srbLogo"):(opcija_dva_loga?"IzvRacuniPoreskaFaktura_srbDvaloga":(opcija_logoFooter?"IzvRacuniPoreskaFaktura_srbLogoFooter":"IzvRacuniPoreskaFaktura_srb")))))
                            :"IzvRacuniRacunBezPdv"))));
            //POREZNA FAKTURA STANDARD END

            if(opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje bez rabata", "IzvRacuniPoreskaFakturaTrigma_SrbijaBezRabata")));
            }
            if(Dodatak.hermes()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje brzi prikaz", "IzvRacuniPoreskaFaktura_srbLogoHermes")));
            }
            if(Dodatak.alfi()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun X 2", "IzvRacuniPoreskaFakturaX2")));
            }
            if(opcijaLalaILaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura (Bez loga)", "IzvRacuniPoreskaFakturaBezLoga")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILaco")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - barkod(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILacoBarkod")));
            }
            if(Opcije.serija){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-serija", "IzvRacuniRacunMaloprodajaSerija")));
            }
            // With the remaining-margin option on, this button takes the place of the
            // calculated-margin invoices, which are skipped at lines 189, 196 and 198.
            if(opcija_preostalaMarza){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-preostala marža", (Procedure.pdv_preduzeca?"IzvRacuniPoreskaFakturaKalkPreostMarza":"IzvRacuniRacunBezPdv"))));
            }
            if(Dodatak.partner()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-predračun", "IzvRacuniPoreskaFakturaLogoVPartnerPredracun")));
            }
            // Version S always gets the Hermes advance layout, even with MINI_ROBNO on. Other
            // versions get an advance button only when MINI_ROBNO is off.
            if(Opcije.verzija.equalsIgnoreCase("S")){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", "IzvRacuniPoreskaFakturaAvansHermes")));
            }else if(!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", Dodatak.falcon()?"IzvRacuniAvansIzlazFalcon":"IzvRacuniAvansIzlaz")));
            }
            if (opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije", "upisSerija")));
            }

            // The first matching add-on wins. For example, profi_nova is picked over novoform when
            // both are on.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje", Dodatak.profi_nova()?"IzvRacuniRacunMaloprodajaProfiNova":novoform?"IzvRacuniRacunMaloprodajaNF":Dodatak.partner()?"IzvRacuniRacunMaloprodajaPartner":Dodatak.trend()?"IzvRacuniRacunMaloprodajaLogoTrend":Dodatak.dekor()?"IzvRacuniRacunMaloprodajaDekor":Dodatak.kabinet_plus()? "IzvRacuniRacunMaloprodajaKabinet":Dodatak.falcon()? "IzvRacuniRacunMaloprodajaFalcon":"IzvRacuniRacunMaloprodaja")));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun maloprodaje-avans", "IzvRacuniRacunMaloprodajaAvans")));
            if (!opcija_preostalaMarza && !Dodatak.dekor())
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža", (Procedure.pdv_preduzeca?"IzvRacuniPoreskaFakturaKalkMarza":"IzvRacuniRacunBezPdv"))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-opis", (opcija_trigma&&Opcije.verzija.equalsIgnoreCase("S")?"IzvRacuniPoreskaFakturaOpisTrigema":Dodatak.partner()?"IzvRacuniPoreskaFakturaOpisPartner":Dodatak.vs_comerc()?"IzvRacuniPoreskaFakturaOpisVs":"IzvRacuniPoreskaFakturaOpis"))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Bar kod", (Procedure.pdv_preduzeca?(Opcije.verzija.equalsIgnoreCase("S")?"IzvRacuniPoreskaFakturaBarKod_srb":(Dodatak.old_gold()? "IzvRacuniPoreskaFakturaBarKodOldGold": "IzvRacuniPoreskaFakturaBarKod")):"IzvRacuniRacunBezPdv"))));
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Katalo\u0161ki br.", (Procedure.pdv_preduzeca?(opcija_logo_v?"IzvRacuniPoreskaFakturaLogoVKatBroj":"IzvRacuniPoreskaFakturaKatBr"):"IzvRacuniRacunBezPdv"))));
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura šifra i Bar kod", (Dodatak.toda()? "IzvRacuniPoreskaFakturaSifraBarKodToda": "IzvRacuniPoreskaFakturaSifraBarKod"))));
                if (!opcija_preostalaMarza)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža Bar kod", (Procedure.pdv_preduzeca?(opcija_logo?"IzvRacuniPoreskaFakturaKalkMarzaBarkod":"IzvRacuniPoreskaFakturaKalkMarzaBarkod"):"IzvRacuniRacunBezPdv"))));
                if (!opcija_preostalaMarza)
                    dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža šifra-Bar kod", Procedure.pdv_preduzeca?"IzvRacuniPoreskaFakturaKalkMarzaBarkodSifra":"IzvRacuniRacunBezPdv")));
            }
            if(elvaco){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", "IzvRacuniRacunIzvozELVACO")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz bez loga", "IzvRacuniRacunIzvozELVACOBezHedera")));
            }else if(novoform){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", "IzvRacuniRacunIzvozLogoNF")));
            }else if(opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB", "IzvRacuniRacunIzvozLogoTrigemaSRB")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG", "IzvRacuniRacunIzvozLogoTrigemaENG")));
            } else {
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz", (opcija_logo?(Opcije.serija?"IzvRacuniRacunIzvozLogoCtar":"IzvRacuniRacunIzvozLogo"):(opcija_dva_loga?"IzvRacuniRacunIzvozDvaLoga" : Dodatak.dekor()? "IzvRacuniRacunIzvozDekor" : Dodatak.falcon()? "IzvRacuniRacunIzvozBezRabata" :Dodatak.vs_comerc()?"IzvRacuniRacunIzvozVS1": (Dodatak.kabinet_plus()? "IzvRacuniRacunIzvozKabinet" : "IzvRacuniRacunIzvoz"))))));
            }
            // MEDIKOFARM on version S gets a second export button that reuses the Ctar logo
            // layout.
            if (Opcija.ukljuceno(Opcija.MEDIKOFARM) &&  Opcije.verzija.equalsIgnoreCase("S")){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz Euro", "IzvRacuniRacunIzvozLogoCtar")));
            }
            if(opcija_enwo){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU", "IzvRacuniRacunEU")));
            }
            if(Dodatak.vs_comerc()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun EU", "IzvRacuniRacunIzvozVS")));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - racun akciza", (Procedure.pdv_preduzeca?(!Opcije.verzija.equalsIgnoreCase("S")?"IzvRacuniPoreskaFakturaAkciza":"IzvRacuniPoreskaFakturaAkciza_srb"):"IzvRacuniRacunBezPdv"))));
            }
            // This no-PDV delivery invoice is added in the general branch no matter which options
            // or add-ons are set.
            dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun-otpremnica bez PDV-a",  "IzvRacuniRacunBezPdv")));

            if(!Dodatak.falcon())
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabat")));

            if (!opcija_trigma)
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun devize", (opcija_logo?(Opcije.serija?"IzvRacuniRacunIzvozLogoCtar":"IzvRacuniRacunIzvozLogo"):(opcija_dva_loga?"IzvRacuniRacunIzvozDvaLoga" : Dodatak.dekor()? "IzvRacuniRacunIzvozDekor" : "IzvRacuniRacunIzvoz")))));

            if(opcija_sep){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje Francuska", "IzvRacuniRacunInostranstvo1")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja ŠKART", "IzvRacuniRacunInostranstvo")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja SEP", "IzvProizvodnjaSep")));
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun izvoz SEP", "IzvRacunIzvozSep")));
            }

            if(opcija_trigma){
                dugmadPrviRed.add(createButton(new IzvStampaPodatakaAction(this, "Evidencija isplaćene i vraćene robe", "IzvEvidencijaIzPD")));
            }

        }
        // The returned panel holds only the buttons of the one branch that matched.
        return dugmadPrviRed;
    }
}
