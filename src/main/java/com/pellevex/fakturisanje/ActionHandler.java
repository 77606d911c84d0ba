/*
 * Turns command strings from the invoicing menus into open forms or desktop changes.
 * handleActionCommand first records the command, then tests it against the constants below in a
 * chain of if statements. All keys differ, so at most one branch can match, and the order of the
 * branches changes only how many comparisons run. REGISTAR_FAKTURA1, IZV_RACUNI and FAKT_KNJIZ_FIK
 * read Opcija switches on every call to decide which form class to build.
 */
package com.pellevex.fakturisanje;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.fakturisanje.ui.Faktura1;
import com.pellevex.fakturisanje.ui.Faktura2;
import com.pellevex.fakturisanje.ui.FakturaTv;
import com.pellevex.fakturisanje.ui.ImportMIS;
import com.pellevex.fakturisanje.ui.IzvRacuni;
import com.pellevex.fakturisanje.ui.IzvjestajAnalitickaKomitentiBnTv;
import com.pellevex.fakturisanje.ui.IzvjestajKPO;
import com.pellevex.fakturisanje.ui.IzvjestajPoDokFisk;
import com.pellevex.fakturisanje.ui.IzvjestajPoDokumentima;
import com.pellevex.fakturisanje.ui.IzvjestajPoKomitentima;
import com.pellevex.fakturisanje.ui.IzvjestajPoKomitentimaProvizija;
import com.pellevex.fakturisanje.ui.IzvjestajPoUslugama;
import com.pellevex.fakturisanje.ui.KnjizenjeF;
import com.pellevex.fakturisanje.ui.KnjizenjeFTV;
import com.pellevex.fakturisanje.ui.KnjizenjeF_VK1;
import com.pellevex.fakturisanje.ui.Knjizenje_FaktBlagajna;
import com.pellevex.fakturisanje.ui.Knjizenje_FaktKif;
import com.pellevex.fakturisanje.ui.Knjizenje_FaktKnjigaPromet;
import com.pellevex.fakturisanje.ui.KnjiznaFaktura;
import com.pellevex.fakturisanje.ui.PodesavanjeKnjizenjeMjTroska;
import com.pellevex.fakturisanje.ui.PrenosPodataka;
import com.pellevex.fakturisanje.ui.PrijemPodataka;
import com.pellevex.fakturisanje.ui.PrometAutomatskeFakture;
import com.pellevex.fakturisanje.ui.PrometAutomatskeFaktureBnTv;
import com.pellevex.fakturisanje.ui.PrometUplateBnTv;
import com.pellevex.fakturisanje.ui.RegistarUsluga;
import com.pellevex.fakturisanje.ui.StampaRacuna;
import com.pellevex.fakturisanje.ui.StampaRacunaPrivredaEmail;
import com.pellevex.fakturisanje.ui.UnosUgovoraZaKomitenta;
import com.pellevex.fakturisanje.ui.UnosUslugeZaKomitenta;
import com.pellevex.fakturisanje.ui.Uslugefiskalizacija;
import com.pellevex.fakturisanje.ui.UslugefiskalizacijaDupli;
import com.pellevex.fakturisanje.ui.UslugefiskalizacijaPraznine;
import com.pellevex.fakturisanje.ui.UslugefiskalizacijaZnakovi;
import com.pellevex.osnova.registri.ImportEfakuraJson;
import com.pellevex.osnova.registri.ImportEfakuraXml;
import com.pellevex.osnova.registri.PregledEFaktura;
import com.pellevex.osnova.registri.RegistarKomtOpis;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.util.SwingUtil;

/**
 * Routes menu command strings for the invoicing module to their forms. Each matching branch opens
 * one form through application.showFrame, and commands no branch matches go to the superclass
 * handler.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler {

	/**
	 * The string values are the command keys the menu sends. equals compares them character for
	 * character, so keys written with č, š or ž (IZV_RACUNI, SERVIS_STAMPAC, FAKT_KNJIZ_* and
	 * others) only match when the caller sends the same letters.
	 */
	public static final String IZV_PO_DOKUMENTU = "faktura.izv_dok"; 
	/**
	 * The number at the end of IZV_PO_KOMITENTU1 ("faktura.izv_komt1") is part of the key, so it
	 * is a different command from IZV_PO_KOMITENTU and opens the commission report instead.
	 */
	public static final String IZV_PO_KOMITENTU = "faktura.izv_komt"; 
	public static final String IZV_PO_USLUGAMA = "faktura.izv_usluge"; 
        /**
         * Opens the BnTv analytic card per client. It is the only report key here with a suffix
         * that names one variant.
         */
        public static final String ANALITICKA_PO_KOMITENTU_BNTV = "faktura.izv_analiticka_komitentbntv"; 
	public static final String IZV_RACUNI = "faktura.izv_računi"; 
	public static final String IZV_PO_KOMITENTU1 = "faktura.izv_komt1"; 
	public static final String REGISTAR_FAKTURA1 = "registar.faktura"; 
	public static final String AUTOMATSKE_FAKTURE = "promet.automatske_fakture"; 
	public static final String AUTOMATSKE_FAKTURE_BNTV = "promet.automatske_fakture_bntv";
	public static final String IMPORT_MIS = "promet.import_mis";
	public static final String REGISTAR_FAKTURA2 = "registar.faktura2"; 
	public static final String REGISTAR_USLUGA = "registar.usluge";
	/**
	 * This key has the registar prefix, but its branch opens PrometUplateBnTv. Renaming the form
	 * does not change the key that the menu sends.
	 */
	public static final String REGISTAR_UPLATE_BNTV = "registar.uplatabntv"; 
	public static final String REGISTAR_KOMTUSLUGA = "registar.komt_usluga";
        public static final String REGISTAR_KOMTOPIS = "registar.komt_opis"; 
        public static final String REGISTAR_UGOVORA = "registar.ugovor"; 
        
	/**
	 * Unlike the other keys, this one has no module prefix, so it is matched exactly as written.
	 */
	public static final String IZV_KPO = "izv_naslov";
	
	/**
	 * This key differs from the plain "servis.fin_knjiženje" only by its suffix. No constant here
	 * matches the plain key, so that command reaches the superclass.
	 */
	public static final String SERVIS_FIN_KNJIZENJE_MJTROS = "servis.fin_knjiženje_mjtros";
        public static final String SERVIS_STAMPAC = "servis.fisk_štampac";
	public static final String SERVIS_FISKALNI_TOTALI = "servis.fiskalni_totali";
        public static final String SERVIS_DUPLE_USLUGE = "servis.duple_usluge";
        public static final String SERVIS_NAZIV_PREKO = "servis.naziv_preko";
        public static final String SERVIS_USLUGE_SPEC = "servis.usluge_spec";
        public static final String SERVIS_USLUGE_PRAZNINE = "servis.usluge_praznine";
	/**
	 * This key is written with a plain z, while the FAKT_KNJIZ_* keys use ž. A caller must send
	 * exactly this spelling.
	 */
	public static final String SERVIS_KNJIZENJE_BL = "servis.knjizenje_bl";
	
	/**
	 * This one key leads to three different posting forms, depending on the options read in its
	 * branch.
	 */
	public static final String FAKT_KNJIZ_FIK = "fakt.knjiž_fik";
	public static final String FAKT_KNJIZ_KIF = "fakt.knjiž_kif";
	public static final String FAKT_KNJIZ_PROMET = "fakt.knjiž_promet";
        public static final String FAKT_KNJIZNA_OBAVIJEST = "fakt.knjiž_obavijest"; 
        public static final String PROMET_EFAKTURE = "fakt.promet_efakture"; 
        public static final String IMPORT_EFAKTURE = "fakt.import_efakture"; 
        public static final String IMPORT_EVIDENCIJEPDV = "fakt.import_evidencije"; 
        
	/**
	 * The two spaces before the equals sign have no effect. The value is what the Prenos podataka
	 * menu item sends.
	 */
	public static final String PRENOS_PODATAKA  = "prenos.prenos_podataka"; 
	public static final String PRIJEM_PODATAKA  = "prenos.prijem_podataka"; 
	public static final String EXPORT_FAKTURA  = "prenos.export_faktura"; 

	/**
	 * The key uses plain "stampa" and "racuna" without diacritics, unlike SERVIS_STAMPAC. The
	 * branch opens StampaRacunaPrivredaEmail.
	 */
	public static final String STAMPA_RACUNA_PRIVREDA = "stampa.racuna_privreda";

	/**
	 * The constructor only passes the application up. The application field that each branch uses
	 * is inherited, so it must be set by the superclass before any command arrives.
	 */
	public ActionHandler(Application aApplication) {

		super(aApplication);

	}

	

	/**
	 * Returns true once a branch below has handled the command. A null command matches nothing,
	 * because constant.equals(null) is false, so null goes on to the superclass after LAST_COMMAND
	 * has been set to null.
	 */
	@Override

	public boolean handleActionCommand(String aCommand) {



		// Assigned before any check, so every command is recorded, including those passed on to
		// the superclass.
		LAST_COMMAND = aCommand;
                // A new form object is constructed on every matching call. Choosing the same menu
                // item twice therefore builds two instances and passes each one to showFrame.
                if (REGISTAR_USLUGA.equals(aCommand)) {

			RegistarUsluga form = new RegistarUsluga(application);

			application.showFrame(form);

			return true;

		}
                
                // Opens the payment entry form for the BnTv variant, even though the key lives
                // under the registar prefix.
                if (REGISTAR_UPLATE_BNTV.equals(aCommand)) {

			PrometUplateBnTv form = new PrometUplateBnTv(application);

			application.showFrame(form);

			return true;

		}
                
                if (REGISTAR_KOMTUSLUGA.equals(aCommand)) {

			UnosUslugeZaKomitenta form = new UnosUslugeZaKomitenta(application);

			application.showFrame(form);

			return true;

		}
                
                if (REGISTAR_KOMTOPIS.equals(aCommand)) {

			RegistarKomtOpis form = new RegistarKomtOpis(application);

			application.showFrame(form);

			return true;

		}
                
                if (REGISTAR_UGOVORA.equals(aCommand)) {

			UnosUgovoraZaKomitenta form = new UnosUgovoraZaKomitenta(application);

			application.showFrame(form);

			return true;

		}
                
                if (STAMPA_RACUNA_PRIVREDA.equals(aCommand)) {

			StampaRacunaPrivredaEmail form = new StampaRacunaPrivredaEmail(application);

			application.showFrame(form);

			return true;

		}
                
                // The credit note command opens KnjiznaFaktura from this module's ui package.
                if (FAKT_KNJIZNA_OBAVIJEST.equals(aCommand)) {

                    KnjiznaFaktura form = new KnjiznaFaktura(application);

                    application.showFrame(form);

                    return true;

		}
                
                // This form and the two import forms below come from the osnova.registri package
                // rather than this module's ui package.
                if (PROMET_EFAKTURE.equals(aCommand)) {

                    PregledEFaktura form = new PregledEFaktura(application);

                    application.showFrame(form);

                    return true;

		}
                // The e-invoice import opens the Xml reader, and IMPORT_EVIDENCIJEPDV below opens
                // the Json reader. Swapping the keys would swap the two formats.
                if (IMPORT_EFAKTURE.equals(aCommand)) {

                    ImportEfakuraXml form = new ImportEfakuraXml(application);

                    application.showFrame(form);

                    return true;

		}
                if (IMPORT_EVIDENCIJEPDV.equals(aCommand)) {

                    ImportEfakuraJson form = new ImportEfakuraJson(application);

                    application.showFrame(form);

                    return true;

		}

                // Two forms share this one command. The FAKTURISANJE_PINK option decides which of
                // them opens.
                if (REGISTAR_FAKTURA1.equals(aCommand)) {



		// Read on each command rather than cached, so a change to the option applies the next time
		// the command runs.
		boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);

                    // This local opcija_pink is separate from the one in the FAKT_KNJIZ_FIK
                    // branch, because each is scoped to its own if block.
                    if (opcija_pink) {

                    FakturaTv form = new FakturaTv(application);

                    application.showFrame(form);

                    } else {



                    Faktura1 form = new Faktura1(application);

                    application.showFrame(form);

                    }

		// Returns true in both cases, so a caller cannot tell from the result which of the two
		// forms opened.
		return true;

		}

                if (REGISTAR_FAKTURA2.equals(aCommand)) {

			Faktura2 form = new Faktura2(application);

			application.showFrame(form);

			return true;

		}

                if (AUTOMATSKE_FAKTURE.equals(aCommand)) {

			PrometAutomatskeFakture form = new PrometAutomatskeFakture(application);

			application.showFrame(form);

			return true;

		}

                if (AUTOMATSKE_FAKTURE_BNTV.equals(aCommand)) {

			PrometAutomatskeFaktureBnTv form = new PrometAutomatskeFaktureBnTv(application);

			application.showFrame(form);

			return true;

		}
                  
                 // Inside this class the simple name ActionHandler means this class, not the
                 // superclass that has the same simple name.
                 if (ActionHandler.IMPORT_MIS.equals(aCommand)) {
        
              // The form is created inline and passed straight to showFrame, with no local
              // reference kept.
              application.showFrame(new ImportMIS(application));
            
            return true;
           }

                if (IZV_PO_DOKUMENTU.equals(aCommand)) {

			IzvjestajPoDokumentima form = new IzvjestajPoDokumentima(application);

			application.showFrame(form);

			return true;

		}

		if (IZV_PO_KOMITENTU.equals(aCommand)) {

			IzvjestajPoKomitentima form = new IzvjestajPoKomitentima(application);

			application.showFrame(form);

			return true;

		}
                
                if (IZV_PO_USLUGAMA.equals(aCommand)) {

                            IzvjestajPoUslugama form = new IzvjestajPoUslugama(application);

                            application.showFrame(form);

                            return true;

		}
                
                if (ANALITICKA_PO_KOMITENTU_BNTV.equals(aCommand)) {

                            IzvjestajAnalitickaKomitentiBnTv form = new IzvjestajAnalitickaKomitentiBnTv(application);

                            application.showFrame(form);

                            return true;

		}
                // Uses the same FAKTURISANJE_PINK switch as REGISTAR_FAKTURA1. With the option on
                // it shows IzvRacuni, otherwise StampaRacuna.
                if (IZV_RACUNI.equals(aCommand)) {

                            // Only the constructor on the chosen side of the ternary runs, so only
                            // one form object is created for each call.
                            application.showFrame(Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) ? new IzvRacuni(application) : new StampaRacuna(application));

                            return true;

		}

                if (IZV_PO_KOMITENTU1.equals(aCommand)) {

                            IzvjestajPoKomitentimaProvizija form = new IzvjestajPoKomitentimaProvizija(application);

                            application.showFrame(form);

                            return true;

		}

		if (IZV_KPO.equals(aCommand)) {

			IzvjestajKPO form = new IzvjestajKPO(application);

			application.showFrame(form);

			return true;

		}
                
                // The key contains š, but the branch opens ServisFiskalnaKasa from the
                // osnova.registri package.
                if (SERVIS_STAMPAC.equals(aCommand)) {

                    ServisFiskalnaKasa form = new ServisFiskalnaKasa(application);

                    application.showFrame(form);

                    return true;

		}
                
                // Opens IzvjestajPoDokFisk, the report that compares totals per document with
                // totals per fiscal receipt.
                if (SERVIS_FISKALNI_TOTALI.equals(aCommand)) {
                    
                    IzvjestajPoDokFisk form = new IzvjestajPoDokFisk(application);
                    
                            application.showFrame(form);
                            
                            return true;
                }
                if (SERVIS_KNJIZENJE_BL.equals(aCommand)) {

                    Knjizenje_FaktBlagajna form = new Knjizenje_FaktBlagajna(application);

                    application.showFrame(form);

                    return true;

		}
                
                if (SERVIS_DUPLE_USLUGE.equals(aCommand)) {
                    
                    UslugefiskalizacijaDupli form = new UslugefiskalizacijaDupli(application);
                    
                            application.showFrame(form);
                            
                            return true;
                }
                
                // SERVIS_NAZIV_PREKO opens the base Uslugefiskalizacija form. The duplicate,
                // blank-space and special-character checks each have their own subclass-named form
                // in the branches around it.
                if (SERVIS_NAZIV_PREKO.equals(aCommand)) {
                    
                    Uslugefiskalizacija form = new Uslugefiskalizacija(application);
                    
                            application.showFrame(form);
                            
                            return true;
                }
                
                // Double blank spaces in service names are handled by the Praznine variant, and
                // special characters by the Znakovi variant below.
                if (SERVIS_USLUGE_PRAZNINE.equals(aCommand)) {
                    
                    UslugefiskalizacijaPraznine form = new UslugefiskalizacijaPraznine(application);
                    
                    application.showFrame(form);
                    
                    return true;
                }
                
                if (SERVIS_USLUGE_SPEC.equals(aCommand)) {
                    
                    UslugefiskalizacijaZnakovi form = new UslugefiskalizacijaZnakovi(application);
                    
                    application.showFrame(form);
                    
                    return true;
                }
		
		// The cost-centre posting setup has its own key with the _mjtros suffix. Without that
		// suffix, the plain key is not matched here.
		if (SERVIS_FIN_KNJIZENJE_MJTROS.equals(aCommand)) {
			
			PodesavanjeKnjizenjeMjTroska form = new PodesavanjeKnjizenjeMjTroska(application);
                    
                         application.showFrame(form);
                            
                            return true;
		}
                // Three posting forms share this command, chosen by two options. FAKTURISANJE_PINK
                // is checked first and takes precedence, so FIN_VK1 is only consulted when it is
                // off.
                if (FAKT_KNJIZ_FIK.equals(aCommand)) {

                    boolean opcija_pink = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK);

                // With FAKTURISANJE_PINK on, the FIN_VK1 option is never read, so its value does
                // not matter.
                if (opcija_pink) {

                   KnjizenjeFTV form = new KnjizenjeFTV(application);

                    application.showFrame(form);

                } else {

                     // When FIN_VK1 is on it selects KnjizenjeF_VK1, and when it is off it selects
                     // the plain KnjizenjeF.
                     boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);

                    // FIN_VK1 is read only in this else path. For example, PINK off with VK1 on
                    // gives KnjizenjeF_VK1, and both off gives KnjizenjeF.
                    if (opcija_fin_vk1) {

                        KnjizenjeF_VK1 form = new KnjizenjeF_VK1(application);

                        application.showFrame(form);

                    } else {

                        KnjizenjeF form = new KnjizenjeF(application);

                        application.showFrame(form);

                    }
                }

		// Reached after whichever of the three posting forms was shown, so the command is reported
		// as handled in every case.
		return true;

		}
                
                if (FAKT_KNJIZ_KIF.equals(aCommand)) {
                    
                    Knjizenje_FaktKif form = new Knjizenje_FaktKif(application);
                    
                    application.showFrame(form);
                   
                }
                
                if (FAKT_KNJIZ_PROMET.equals(aCommand)) {
                    
                    Knjizenje_FaktKnjigaPromet form = new Knjizenje_FaktKnjigaPromet(application);
                    
                    application.showFrame(form);
                   
                }
                
		// Data transfer and data receipt use two separate keys under the prenos prefix, and each
		// opens its own form.
		if (PRENOS_PODATAKA.equals(aCommand)) {
                    
                    PrenosPodataka form = new PrenosPodataka(application);
                    
                            application.showFrame(form);
                            
                            return true;
                }
                
                if (PRIJEM_PODATAKA.equals(aCommand)) {
                    
                    PrijemPodataka form = new PrijemPodataka(application);
                    
                            application.showFrame(form);
                            
                            return true;
                }
               
                // Matched against a literal rather than a constant. The check sits before the
                // fallback, so the superclass never receives this command from here, and the
                // background image comes from this module's path.
                if ("osnova.pozadina".equals(aCommand)) {
        
		// The image path is passed as a string to PozadinaInfo, so a change in the resource folder
		// must be matched here.
		PozadinaInfo formInfo = new PozadinaInfo(application, "osnova/tema1/back_fakturisanje.jpg");

		// The offsets 0 and -5 are passed through unchanged to SwingUtil.addToContainer.
		SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);

		// Runs after the frame has been added to the desktop, so addFrameToDesktopBack works on a
		// frame that is already in that container.
		SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());

		// Returning true stops the command here after the background frame has been placed and
		// sent to the back.
		return true;

               }

		// Reached only when no branch above has returned. The result is whatever the superclass
		// reports for the command.
		return super.handleActionCommand(aCommand);

	}

}
