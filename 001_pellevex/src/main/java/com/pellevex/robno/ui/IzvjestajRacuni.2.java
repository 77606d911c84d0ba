package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import javax.swing.JPanel;

public class IzvjestajRacuni extends IzvjestajFrame {

    /**
     * These three are reloaded from Opcija on every call to this method, so they only reflect
     * current settings after a pane has been built.
     */
    private boolean opcijaLalaILaco = false;
    private boolean novoform = false;
    private boolean elvaco = false;
    private boolean opcija_icm;

    /**
     * Builds the column of invoice print buttons, one per report; each button pairs a caption with
     * a report name for IzvStampaPodatakaAction. The first matching Dodatak branch wins: pass,
     * then piramida, then the authorisation split. Add order is display order.
     */
    JPanel getPoreskaFakturaRacunPane() {
        JPanel dugmadPoreskaFakturaRacun = createGridPane(0, 1);
        boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        boolean opcija_sep = Opcija.ukljuceno(Opcija.SEP);
        opcijaLalaILaco = Opcija.ukljuceno(Opcija.LALA_I_LACO);
        novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
        elvaco = Opcija.ukljuceno(Opcija.ELVACO);
        boolean opcija_preostalaMarza = Opcija.ukljuceno(Opcija.PREOSTALA_MARZA);
        int komitent_opc_iznos = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU);

        // Takes precedence over every other flag. A pass installation gets only this fixed list,
        // whatever piramida, trigema or the authorisation values are.
        if (Dodatak.pass()) {
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge", "IzvRacuniPoreskaFakturaPass")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura- usluge EUR", "IzvRacuniPoreskaFakturaPassEur")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Slovenija", "IzvRacuniPassSlovenija")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Škart", "IzvRacuniPassSkart")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Ambalaža", "IzvRacuniPassAmbalaza")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - faktura-Pass", "IzvRacuniPassFaktura")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - šifra", "IzvRacuniPassFaktura")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - tarifni b.", "IzvRacuniPassFaktura")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - tarifni b.bez FAB", "IzvRacuniPassFakturaBezFabBroja")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Izvoz ENG - težina", "IzvRacuniPassTezina")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Elmeg", "IzvRacuniPassElmeg")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi", "IzvRacuniPassLohnPoslovi")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi usluga", "IzvRacuniPassLohnPosloviUsluga")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Lohn poslovi materijal", "IzvRacuniPassLohnPosloviMaterijal")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Domaća", "IzvRacuniPassDomaci")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Kat.", "IzvRacuniPassKat")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - Fab.", "IzvRacuniPassFab")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Povrat od kupca EUR", "IzvRacuniPassPovratKupca")));
            // Returns before printReportNames, which only sees panes built by the authorisation
            // branches below.
            return dugmadPoreskaFakturaRacun;
        }

        //piramida
        if (Dodatak.piramida()) {
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun Lokacija", "IzvRacuniPoreskaFakturaPiramida_srb")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun E-faktura", "IzvRacuniPoreskaFakturaPiramida_srb1")));
            // Empty label used as a spacer cell between the two tax invoice buttons and the rest.
            dugmadPoreskaFakturaRacun.add(SwingUtil.createJLabel(""));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun lokacija", "IzvRacuniPoreskaFakturaPiramidaLokacija")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica GRATIS", "IzvRacuniPoreskaFakturaPiramidaGratis")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun - otpremnica sa (sa MP cenom)", "IzvRacuniPoreskaFakturaPiramidaLokacijaMPCena")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun", "IzvRacuniPoreskaFakturaPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura - račun izvoz", "IzvRacuniRacunIzvoz")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun akciza", "IzvRacuniPoreskaFakturaAkciza_srb")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - račun avans", "IzvRacuniAvansPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica Iznos", "IzvRacuniOtpremnicaIznosPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica bez PDV", "IzvRacuniOtpremnicaIznosPiramida2")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca / Manjak", "IzvRacuniPovratManjakPiramida")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaMaterijala")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Otpis", "IzvRacuniOtpremnica_srb")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB sa rabatom", "IzvRacuniRacunIzvozPiramidaSRBsaRabatom")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz SRB", "IzvRacuniRacunIzvozPiramidaSRB")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG rabat", "IzvRacuniRacunIzvozPiramidaENGrabat")));
            dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Faktura-račun izvoz ENG usluga", "IzvRacuniRacunIzvozPiramidaENGusluga")));
            // The E-faktura send buttons need a non-blank company API key. Trimming makes a key of
            // only spaces count as absent.
            if (Procedure.pred_apikey.trim().length() > 0) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Pošalji E-faktura", "E-faktura")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Pošalji konačni E-faktura", "E-fakturaKonacni")));
            }
            // Returns before printReportNames, like the pass branch.
            return dugmadPoreskaFakturaRacun;
        }

        // Users with kor_ovl_apl 6 or 7, or ovlascenje 9, get the short pane in the else branch
        // instead of this full list.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9) {
            if (Dodatak.trimix()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura šifra i Bar kod", "IzvRacuniPoreskaFakturaSifraBarKod")));
            }

            if (Dodatak.ericM()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura", "IzvRacuniPoreskaFakturaDvaLogaEricM")));
            }

            // With MINI_ROBNO on, the two-logo, serija and spektar buttons are all left out.
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.vrednostInt(Opcija.DVA_LOGOA) == 1) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun-bez pred", "IzvRacuniPoreskaFakturaDvaLogaPrazna")));
                }

                // Serija and spektar exclude each other here. A spektar installation gets the
                // plain tax invoice button below instead of the serija one.
                if (Opcije.serija && !Dodatak.spektar()) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-serija", VratiNazivIzvjestaja.poreskaFakturaSerija())));

                    if (opcija_icm) {
                        dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-naturalni rabat", "IzvRacuniPoreskaFakturaSerijaDvaLogaICMNaturalniRabat")));
                    }
                }

                if (Dodatak.spektar()) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura", VratiNazivIzvjestaja.poreskaFakturaRacun())));
                }
            }

            if (elvaco) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaElvaco")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura bez loga", "IzvRacuniPoreskaFakturaElvacoBezHedera")));
            } else if (novoform) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoNF")));
            } else if (elvaco) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaElvaco")));
            } else if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
            } else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
            }

            if (opcija_sep) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje SEP", "IzvRacunVeleprodajeSep")));
            }

            // Exactly one Cena-Rabat button appears: this falcon report here, or the standard one
            // further down when falcon is off.
            if (Dodatak.falcon()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabatFalcon")));
            }
            if (Dodatak.medaljon()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cijena)", "IzvRacuniPoreskaFakturaMedaljon")));
            }
            if (Dodatak.pozamanterija()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cijena)", "IzvRacuniPoreskaFakturaPozamanterija")));
            }

            // Only the exact values 1127 and 1511 pick a dedicated report. Any other value,
            // including 0, falls back to the report chosen by VratiNazivIzvjestaja.
            if (komitent_opc_iznos == 1127) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaStandard")));
            } else if (komitent_opc_iznos == 1511) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", "IzvRacuniPoreskaFakturaMiB")));
            } else {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", VratiNazivIzvjestaja.poreskaFakturaRacun())));
            }

            if (Dodatak.d_krusik()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Predračun", "IzvRacuniPoreskaFakturaLogoVKrusik")));
            }
            if (Dodatak.msprom()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun(EMAIL)", "IzvRacuniPoreskaFakturaLogoMsProm")));
            }

            if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-GRADNJA", "IzvRacuniPoreskaFaktura_srbLogoMPS")));
            }
            if (opcija_trigma) {
                // Version "M" prints the Makedonija layout. Every other version with trigema on
                // prints the Srbija layout.
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje bez rabata", Opcije.verzija.equalsIgnoreCase("M") ? "IzvRacuniPoreskaFakturaMakedonijaBezRabata" : "IzvRacuniPoreskaFakturaTrigma_SrbijaBezRabata")));
            }

            if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje prikaz rabata - cena", "IzvRacuniPoreskaFakturaUgovorenUslov")));
            }

            if (Dodatak.hermes()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje brzi prikaz", "IzvRacuniPoreskaFaktura_srbLogoHermes")));
            }
            if (Dodatak.alfi()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun X 2", "IzvRacuniPoreskaFakturaX2")));
            }
            if (Dodatak.t_nafta()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-tarifni broj", "IzvRacuniPoreskaFakturaTrigmaNaftaTarifniBroj")));
            }
            if (opcijaLalaILaco) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura (Bez loga)", "IzvRacuniPoreskaFakturaBezLoga")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura(Ambalaza)", "IzvRacuniPoreskaFakturaLalaILaco")));
            }
            if (opcija_preostalaMarza) {
                // When the company is not a VAT payer, this button opens IzvRacuniRacunBezPdv, the
                // same report as the ukalk.marža button below uses in that case.
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-preostala marža", Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkPreostMarza" : "IzvRacuniRacunBezPdv")));
            }

            if (Dodatak.partner()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-predračun", "IzvRacuniPoreskaFakturaLogoVPartnerPredracun")));
            }

            // Version "S" always gets the advance invoice, plus a no-discount variant with
            // trigema. Other versions get it only without MINI_ROBNO, and falcon swaps in its own
            // report.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", "IzvRacuniPoreskaFakturaAvansHermes")));
                if (opcija_trigma) {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans bez rabata", "IzvRacuniPoreskaFakturaAvansBezRabata")));
                }
            } else if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaja-avans", Dodatak.falcon() ? "IzvRacuniAvansIzlazFalcon" : "IzvRacuniAvansIzlaz")));
            }

            // Shown only when preostala marža is off, so at most one of the two margin invoice
            // buttons appears. Dekor installations never get it.
            if (!opcija_preostalaMarza && !Dodatak.dekor()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-ukalk.marža", Procedure.pdv_preduzeca ? "IzvRacuniPoreskaFakturaKalkMarza" : "IzvRacuniRacunBezPdv")));
            }
            if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Dodatak.dekor()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - racun akciza", VratiNazivIzvjestaja.poreskaFakturaRacunAkciza())));
            }

            if (!Dodatak.falcon()) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura - (Cena-Rabat)", "IzvRacuniPoreskaFakturaCenaRabat")));
            }
            if (opcija_sep) {
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje Francuska", "IzvRacuniRacunInostranstvo1")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja ŠKART", "IzvRacuniRacunInostranstvo")));
                dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun proizvodnja SEP", "IzvProizvodnjaSep")));
            }
        } else {
            // Replaces the pane created at the top with a fresh one. Nothing has been added to the
            // old one on this path, so no buttons are lost.
            dugmadPoreskaFakturaRacun = createGridPane(4, 1);
            // Users with ovlascenje 9 reach this branch but get no button, so the returned pane is
            // empty.
            if (Procedure.ovlascenje != 9) {
                if (Opcije.verzija.equalsIgnoreCase("H") && opcija_trigma) { // hrvatska opcija trigma
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaLogoHR")));
                } else if (Opcije.verzija.equalsIgnoreCase("C") && opcija_trigma) { // mne opcija trigma
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje", "IzvRacuniPoreskaFakturaMNE_logo")));
                } else {
                    dugmadPoreskaFakturaRacun.add(createButton(new IzvStampaPodatakaAction(this, "Poreska faktura-račun", VratiNazivIzvjestaja.poreskaFakturaRacunElse())));
                }
            }
        }
        // Reached only by the authorisation branches. The pass and piramida panes return earlier.
        printReportNames(dugmadPoreskaFakturaRacun);
        return dugmadPoreskaFakturaRacun;
    }

}
