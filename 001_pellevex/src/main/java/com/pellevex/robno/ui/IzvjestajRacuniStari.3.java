package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import javax.swing.JPanel;

/**
 * Report panel for older invoices. Which print buttons appear depends on the user's rights, the
 * company's options and the program version.
 */
public class IzvjestajRacuniStari extends IzvjestajFrame
{
   private boolean opcijaLalaILaco = false;
   private boolean novoform = false;
   private boolean elvaco = false;

   /**
    * Builds a one-column grid of print buttons. Buttons appear on screen in the order they are
    * added here.
    */
   JPanel getOtpremnicePane()
   {
      JPanel dugmadDrugiRed = createGridPane(0, 1);

     // Piramida installations always get an empty panel.
     if(Dodatak.piramida())
       return dugmadDrugiRed;

       // A logo option with a numeric value of 0 applies to every company. Any other value limits
       // it to the company with that code. For example, a value of 3 with sifra_preduzeca 5 turns
       // the logo off.
       boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
     int pom_sklaid = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
     if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        opcija_logo = false;

     // Two logos follows the same company rule as the logo option. Here the result is only
     // printed.
     boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
     pom_sklaid = Opcija.vrednostInt(Opcija.DVA_LOGOA);
     if(pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
        opcija_dva_loga = false;

     SystemOut.println(opcija_dva_loga+" 1dva logaaaaaaaaaaaaaaaaaaa");

     boolean opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
                       boolean opcija_velicina=Opcija.ukljuceno(Opcija.VELICINE);
                       boolean opcija_sep=Opcija.ukljuceno(Opcija.SEP);
                       // These fields are reassigned on every call, so they reflect the options as
                       // of the last panel build.
                       opcijaLalaILaco=Opcija.ukljuceno(Opcija.LALA_I_LACO);
       novoform = Opcija.ukljuceno(Opcija.NOVOFORM);
       elvaco = Opcija.ukljuceno(Opcija.ELVACO);

      // korisnici sa ogranicenim ovlascenjem dobijaju skraceni spisak izvjestaja
      if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9)
      {
          if (opcija_trigma)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista", "IzvPakingLista")));
          }
          if (elvaco)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaElvacooo")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica bez loga", "IzvRacuniOtpremnicaElvacoooBezHedera")));
          }
          if (Dodatak.pass())
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica CODE", "IzvRacuniOtpremnicaPassCode")));
          }
          // With pass, the CODE button above is the only plain Otpremnica. The variants below are
          // skipped.
          if (!Dodatak.pass())
          {
              if (Dodatak.standard())
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoStandardAuto")));
              }
              else
              {
                // Serija with logo takes precedence. With logo, versions other than S and C pick
                // elda, then H, then the generic logo layout. S and C pick a Trigema Srb/Cg
                // layout, or LogoSrb. Without logo the plain report is used. For example, serija
                // off, logo on, version C and no Trigema gives IzvRacuniOtpremnicaLogoSrb.
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",
                     Opcije.serija && opcija_logo ?
                     "IzvRacuniOtpremnicaSerijaLogo" : (opcija_logo ? (!Opcije.verzija.equalsIgnoreCase("S") && !Opcije.verzija.equalsIgnoreCase("C") ?
                     (Dodatak.elda() ? "IzvRacuniOtpremnicaValuta" : (Opcije.verzija.equalsIgnoreCase("H") ? "IzvRacuniOtpremnicaLogoHrvatska" : "IzvRacuniOtpremnicaLogo")) :
                     (opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnicaLogoTrigemaSrb" : "IzvRacuniOtpremnicaLogoTrigemaCg") :
                     "IzvRacuniOtpremnicaLogoSrb")) : "IzvRacuniOtpremnica"))));
              }
          }

              // The two Trigema language variants are added whether or not pass is active.
              if (opcija_trigma)
               {
                  dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica SRB ",
                        "IzvRacuniOtpremnicaLogoTrigemaSrbSRB")));
                  dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica ENG ",
                        "IzvRacuniOtpremnicaLogoTrigemaSrbENG")));
               }

          if (Dodatak.pass())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica-tarifni broj", "IzvRacuniOtpremnicaTarifniBroj")));

          if (Dodatak.old_gold())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Tovarni list", "TovarniList")));

          if (opcija_velicina)
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica za veličine", "IzvRacuniOtpremnicaVel")));

          if (opcijaLalaILaco)
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica lokacija", "IzvRacuniOtpremnicaLokacija")));

          // Serija with logo selects the Medikofarm C or S layout, otherwise the serija logo
          // layout. Without it, version C wins first, then partner, trend and serija. Version S
          // chooses only between the Trigema and plain Serbian layouts.
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak",
              Opcije.serija && opcija_logo ? Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("C") ? "IzvRacuniSerijaLogoPovratManjakMedicoCg" :
              (Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniSerijaLogoPovratManjakMedicoSrb" :
              "IzvRacuniSerijaLogoPovratManjak"): (!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.verzija.equalsIgnoreCase("C") ? "IzvRacuniPovratManjakCg" : (Dodatak.partner() ? "IzvRacuniPovratManjakPartner" : (Dodatak.trend() ? "IzvRacuniPovratManjakTrend":(Opcije.serija ? "IzvRacuniPovratManjakSerija"  : "IzvRacuniPovratManjak")))) : (opcija_trigma ?
              "IzvRacuniPovratManjak_srbTrigema" : "IzvRacuniPovratManjak_srb")))));

              if(Dodatak.dragstes_za_csp())
              {
              dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Manjak", "IzvRacuniPovratManjakCSP")));
              }

          if(Opcije.serija)
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Nalog magacinu", "IzvRacuniNalogMagacinu")));

          // Issue slips are hidden when MINI_ROBNO is on.
          if(!Opcija.ukljuceno(Opcija.MINI_ROBNO))
          {

              if(Dodatak.vodovod_bijeljina())
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica", "IzvRacuniIzdatnicaMaterijalaVodovodbn")));

              if(Opcije.verzija.equalsIgnoreCase("C"))
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica materijala", "IzvRacuniIzdatnicaMaterijalaCg")));
              }
              else
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica materijala", Dodatak.pass() ? "IzvRacuniIzdatnicaMaterijalaSep" : "IzvRacuniIzdatnicaMaterijala")));
              }
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica materijala-bez iznosa", "IzvRacuniIzdatnicaMaterijala1")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Izdatnica got. proizvoda", "IzvRacuniIzdatnicaProizvoda")));
          }


          // For version S, write-offs print on the Serbian delivery-note layout.
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? (Opcije.serija ? "IzvRacuniOtpisSerija" : "IzvRacuniOtpis") : "IzvRacuniOtpremnica_srb")));
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis - oštećenje",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));


          if(opcija_sep)
            {
             dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica SEP", "IzvOtpremnicaSep")));
             dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica proizvodnja SEP", "IzvOtpremnicaSepInostranstvo")));
             dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Račun veleprodaje SEP", "IzvRacunVeleprodajeSep")));
            }

          // Precedence is serija with logo, then Trigema, then version S, then mikan_prom, then
          // trend.
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno "+Nazivi.obavještenje(false), Opcije.serija && opcija_logo ?
                 "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo1" : (Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniKOSrbija" :(Dodatak.mikan_prom()? "IzvRacuniKOMikanProm" :(Dodatak.trend()?"IzvRacuniKOTrend":"IzvRacuniKO")))))));
          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Knjižno "+Nazivi.obavještenje(false)+" opis", Opcije.serija && opcija_logo ?
                 "IzvRacuniKOLogo" : (opcija_trigma ? "IzvRacuniKOLogo2" : (Dodatak.dragstes() ? "IzvRacuniKOOpisDragstes" : (Dodatak.partner() ? "IzvRacuniKOOpisPartner" : "IzvRacuniKOOpis"))))));

          // Only the advance invoice depends on MINI_ROBNO. The calculation button below is always
          // added. With serija and logo it reuses the credit-note logo layout.
          if(!Opcija.ukljuceno(Opcija.MINI_ROBNO))
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Avansna faktura", Opcije.serija && opcija_logo ?
                 "IzvRacuniKOLogo":(opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("S")? "IzvRacuniAvansLogoTrigemaSrbija" : "IzvRacuniAvansLogo1") : (Dodatak.hermes() ? "IzvRacuniAvansHermes" : "IzvRacuniAvans")))));

            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Kalkulacija računa", "IzvRacuniPoreskaFakturaKalk")));

            if (Dodatak.jovanovic())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Predračun", "IzvRacuniPredracun")));


            if (Dodatak.jovanovic())
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Predračun lager", "IzvRacuniPredracunLager")));

                        if (Dodatak.eurometal())
                            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "EXCEL ","XSL")));

          // Recapitulation needs both MINI_ROBNO off and KATEGORIJE_ZA_KOMITENTE on. The trend
          // block below depends on neither.
          if(!Opcija.ukljuceno(Opcija.MINI_ROBNO))
              if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE))
              {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa", "izvRacunRekapitulacija")));
                  dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija računa Total", "izvRacunRekapitulacijaTotal")));
              }
            if(Dodatak.trend())
            {
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije", "DeklaracijeUvoznik13x5Trend")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Deklaracije 2", "DeklaracijeUvoznik10x4Trend")));
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Exel", "DeklaracijeUvoznik13x5Trend")));
            }
      }
      else
      {
          // Reached when kor_ovl_apl is 6 or 7 or ovlascenje is 9. The earlier panel is still
          // empty, so replacing it loses nothing.
          dugmadDrugiRed = createGridPane(0, 1);

          // With ovlascenje 9 the returned panel stays empty.
          if(Procedure.ovlascenje!=9)
          {
          if (opcija_trigma)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Paking lista", "IzvPakingLista")));
          }
          if(Opcije.verzija.equalsIgnoreCase("H") && Opcije.verzija.equalsIgnoreCase("S") && opcija_trigma)
          {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica", "IzvRacuniOtpremnicaLogoHr")));
          }
          else
          {
              // Here a logo with any version except S prints on the Elvaco layout.
              dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpremnica",
                  Opcije.serija && opcija_logo ?
                  "IzvRacuniOtpremnicaSerijaLogo" : (opcija_logo ?
                  ((Opcije.verzija.equalsIgnoreCase("S")) ? "IzvRacuniOtpremnicaLogoSrb" : "IzvRacuniOtpremnicaElvacooo") : "IzvRacuniOtpremnica"))));
          }


          dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Povrat kupca-Manjak",
              Opcije.serija && opcija_logo ? "IzvRacuniSerijaLogoPovratManjak" : (!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniPovratManjak" : "IzvRacuniPovratManjak_srb"))));

                // In this list, write-offs print on a delivery-note layout for every version.
                dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Otpis",!Opcije.verzija.equalsIgnoreCase("S") ? "IzvRacuniOtpremnica" : "IzvRacuniOtpremnica_srb")));


          if(opcija_trigma)
           {
            dugmadDrugiRed.add(createButton(new IzvStampaPodatakaAction(this, "Upis serije", "upisSerija")));
          }

          }
      }
      return dugmadDrugiRed;

    }



}
