package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

@SuppressWarnings("serial")
public class RobnoApp extends Application {
	/**
	 * Builds the Registar drop-down and returns its menu bar button. Entries appear in the order
	 * they are added. Most are gated on Procedure.programPokrenut plus an Opcija or Dodatak flag.
	 * When programPokrenut is false, only the unguarded entries remain: the quick Komitenti entry,
	 * Država, Regija, places, Poslovnih, Grupa, Poreza, Trošak, Napomena, shift, Vozila, Valuta,
	 * Skladišta and Preduzeća.
	 */
	private JComponent createRegistarMenu() {
		JToolBar registarMenu = createVerticalMeny("Registar");
		
		// The title label is added first so it heads the drop-down above every item.
		registarMenu.add(createMenuItemTitleLabel("Registar", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
    	
    	// Saradnici needs three things at once: the program running, MINI_ROBNO off and MULTILEVEL
    	// on.
    	if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	    	if(Opcija.ukljuceno(Opcija.MULTILEVEL)){
	    		registarMenu.add(createMenuItemButton("Saradnici", "registar.saradnici", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
	    	}
    	}
        
        // The label depends on whether the full Komitenti entry below is also shown. With
        // MINI_ROBNO active while running, only this entry appears, so it is plainly "Komitenti".
        // Otherwise it keeps the "brzi unos" suffix, even when programPokrenut is false and the
        // full entry is absent.
        registarMenu.add(createMenuItemButton(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Komitenti" : "Komitenti - brzi unos", "registar.komitenti_brzi", ImageCache.getIcon("osnova/komitent_brzi_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_brzi_aktivna_bg.gif")));
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarMenu.add(createMenuItemButton("Komitenti", "registar.komitenti", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
    	}
        
        JToolBar registarSubMenu = createVerticalMeny("Komitenti");
        
        // The "registarun" form passes two more strings, a lowercase key ("drzava") and a display
        // text ("država"). Other entries of this form in the method follow the same pattern.
        registarSubMenu.add(createSubMenuItemButton("Država", "registarun", "drzava", "država", ImageCache.getIcon("osnova/registar_drzava_bg.gif"), ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), registarSubMenu));
        registarSubMenu.add(createSubMenuItemButton("Regija", "registarun", "regija", "regija", ImageCache.getIcon("osnova/registar_regija_bg.gif"), ImageCache.getIcon("osnova/registar_regija_aktivna.gif"), registarSubMenu));
        registarSubMenu.add(createSubMenuItemButton(Nazivi.Mjesta(false), "registar.mesta", ImageCache.getIcon("osnova/registar_mjesta_bg.gif"), ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif"), registarSubMenu));
        
        if(Procedure.programPokrenut && Dodatak.hermes()) registarSubMenu.add(createSubMenuItemButton("Grupa", "registarun", "grupa_komt", "grupa_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        
        if(Procedure.programPokrenut && Dodatak.piramida()) registarSubMenu.add(createSubMenuItemButton("Format", "registarun", "formati", "formati", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        if(Procedure.programPokrenut && Dodatak.piramida()) registarSubMenu.add(createSubMenuItemButton("Regija menadžer", "registarun", "regijamenadzer", "regija menadzera", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));

        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        // A UGOVORENA_CIJENA value of exactly 1 switches this entry to the putnikemail screen.
	        // Any other value, including 0, keeps the plain putnik screen.
	        if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
	        	registarSubMenu.add(createSubMenuItemButton("Putnik", "registar.putnikemail", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        } else registarSubMenu.add(createSubMenuItemButton("Putnika", "registar.putnik", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        registarSubMenu.add(createSubMenuItemButton("Poslovnih", "registar.poslovne", ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"), ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif"), registarSubMenu));

        // Everything up to the end of this block needs the program running and MINI_ROBNO off. The
        // inner checks below only narrow that further.
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        if(Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Dodatak.darko_str() || Dodatak.milojevic() || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)){
	        	registarSubMenu.add(createSubMenuItemButton("Vozila", "registar.komtvozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Vozači", "registar.komtvozaci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        	}
	        
	        // Kontakt osoba repeats the outer condition, so inside this block it is always added.
	        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        	registarSubMenu.add(createSubMenuItemButton("Kontakt osoba", "registar.kontakt_osobe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        registarSubMenu.add(createSubMenuItemButton("Karton", "registar.karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        registarSubMenu.add(createSubMenuItemButton("Razlog " + Nazivi.posjete(false) + " za karton", "registarun", "posjeta", "razloga " + Nazivi.posjete(false) + " za karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        registarSubMenu.add(createSubMenuItemButton("Način kontakta za karton", "registarun", "kontakt", "kontakta za karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        
	        // Either piramida or pass adds the price entry. The rabat and akcija entries below
	        // each have their own Dodatak combination.
	        if(Dodatak.piramida() || Dodatak.pass()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos " + Nazivi.cijene(false) + " za komitente", "registar.cena", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos rabata po kategoriji i grupi", "registar.rab_kat_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida() || Dodatak.trimix()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos akcije po komitentu", "registar.akcije.po.komitentu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos akcije po formatu", "registar.akcije.po.formatu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        if(Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Unos rabata za komt. i grupe", "unos.rabata.komt.gr", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Unos rabata za komt. i podgrupe", "unos.rabata.komt.podgr", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        registarSubMenu.add(createSubMenuItemButton("Unos žiroračuna za komitente", "registar.racuna", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        
	        // This requires TRIGEMA to hold exactly 2012. The check at line 110 only needs TRIGEMA
	        // to be switched on.
	        if(Opcija.vrednostInt(Opcija.TRIGEMA) == 2012){
	        	registarSubMenu.add(createSubMenuItemButton("Komitenti za kategorije", "registar.komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        // The ICM and bracaLazic rabat entries are nested under KATEGORIJE_ZA_KOMITENTE, so
	        // they never appear when categories for komitenti are off.
	        if(Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)){
	        	registarSubMenu.add(createSubMenuItemButton("Kategorija", "registar.kategorije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	
	        	if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.ICM)){
	        		registarSubMenu.add(createSubMenuItemButton("Rabat za kategoriju i proizvođača", "registar.rab_kat_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	            	registarSubMenu.add(createSubMenuItemButton("Rabat za dobavljača i proizvođača", "registar.rab_dob_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	}
	        	
	        	if(Procedure.programPokrenut && Dodatak.bracaLazic()){
	            	registarSubMenu.add(createSubMenuItemButton("Rabat za kategoriju i artikal", "registar.rab_kat_artikal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	            	registarSubMenu.add(createSubMenuItemButton("Rabat za komitenta i artikal", "registar.rab_komt_artikal1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	}
	        }
	        
	        if(Opcija.ukljuceno(Opcija.TRIGEMA)){
	        	registarSubMenu.add(createSubMenuItemButton("Valute plaćanja po brendu", "izv.valute_placanja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
	        
	        // Entries here require UGOVORENA_CIJENA to be switched on. Value 1 gives the customer
	        // conditions set. Any other enabled value gives the brand/article rabat set, with two
	        // group entries first under Dodatak.trend().
	        if(Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA)){
	        	if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA) == 1) {
	        		registarSubMenu.add(createSubMenuItemButton("Uslovi za kupce", "izv.uslovi_kupaca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
		            registarSubMenu.add(createSubMenuItemButton("Akcije", "registar.uslovi_kupca_akcija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
		            registarSubMenu.add(createSubMenuItemButton("Status komitenta", "izv.statusa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
		        } else {
		        	if(Dodatak.trend()){
	            		registarSubMenu.add(createSubMenuItemButton("Grupe komitenata", "registar.komt_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	            		registarSubMenu.add(createSubMenuItemButton("Rabat za grupu komitenata", "registar.rab_komtBrend_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	                }
	        		registarSubMenu.add(createSubMenuItemButton("Rabat za komitente po brendu", "registar.rab_komtBrend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	                registarSubMenu.add(createSubMenuItemButton("Rabat za komitente po artiklu", "registar.rab_komt_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	                registarSubMenu.add(createSubMenuItemButton("Akcije", "registar.akcija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	}
	        }

            if(Procedure.programPokrenut && Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Evidencija komitenata", "evidencija.komitenata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Unos ugovora za komitente", "registar.ugovora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }

            if(Opcija.ukljuceno(Opcija.MEDIKOFARM)){
            	registarSubMenu.add(createSubMenuItemButton("Unos kasa skonto", "promet.kasa_skonto", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
        }

        // Attaches the Komitenti submenu filled above as a sub-level of the Registar menu.
        registarMenu.add(createMenuItemActivateButton("Registri za komitente", ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"), ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"), registarSubMenu));

        if(Procedure.programPokrenut && !Dodatak.trend()){
        	// Uses the same labelling rule as the Komitenti quick entry. It is called "Artikli"
        	// only when the full Artikli entry below is left out under MINI_ROBNO. Under
        	// Dodatak.trend() the quick entry is omitted, and only the full one can appear.
        	registarMenu.add(createMenuItemButton(Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Artikli" : "Artikli - brzi unos", "registar.artikli_brzi", ImageCache.getIcon("osnova/artikli_stavka_bg.gif"), ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
        }
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarMenu.add(createMenuItemButton("Artikli", "registar.artikli", ImageCache.getIcon("osnova/artikli_stavka_bg.gif"), ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
        }

        // The variable is reused for each new submenu. The Komitenti submenu was already handed to
        // its button at line 140, so it must be attached before this reassignment or it is lost.
        // Each later submenu follows the same rule: fill it, then attach it before the next
        // createVerticalMeny call.
        registarSubMenu = createVerticalMeny("Artikli");
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarSubMenu.add(createSubMenuItemButton("Opis artikla", "registar.nomenopis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
    	}
        
        // This requires BUTIK while running. It is independent of MINI_ROBNO.
        if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.BUTIK)){
        	registarSubMenu.add(createSubMenuItemButton("Boja", "registar.boja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        if(Procedure.programPokrenut && Dodatak.city()){
        	registarSubMenu.add(createSubMenuItemButton("Nadgrupa", "registar.nadgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        	registarSubMenu.add(createSubMenuItemButton("Nadgrupa na sajtu za registrovane", "registar.nadgrupa_sajt_registrovani", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        registarSubMenu.add(createSubMenuItemButton("Grupa", "registar.grupe", ImageCache.getIcon("osnova/registar_grupa_bg.gif"), ImageCache.getIcon("osnova/registar_grupa_aktivna.gif"), registarSubMenu));
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	        registarSubMenu.add(createSubMenuItemButton("Podgrupa", "registar.podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
    	}
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	// The same opisn register is shown under the label "Boja" when Dodatak.leon() holds.
        	// The separate BUTIK Boja entry at line 156 opens registar.boja instead.
        	registarSubMenu.add(createSubMenuItemButton(Dodatak.leon() ? "Boja" : "Opis", "registarun", "opisn", "opis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        if(Procedure.programPokrenut && Dodatak.pass()){
        	registarSubMenu.add(createSubMenuItemButton("Varijante artikla", "registar.varijante.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        if(Procedure.programPokrenut && Dodatak.piramida()){
        	registarSubMenu.add(createSubMenuItemButton("Specifikacija artikla", "registar.specifikacije.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }
        
        if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
        	registarSubMenu.add(createSubMenuItemButton("Brend", "registarun", "brend", "brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        // Users with kor_ovl_apl 6 or 7 skip this whole block, which runs up to the final "Ostali
        // registri" button. The "Registri za artikle" button, the Kupci and Apoteka submenus and
        // the "Ostali registri" submenu are therefore never built for them. registarSubMenu still
        // refers to the Artikli submenu created above when the last button attaches it.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            registarSubMenu.add(createSubMenuItemButton("Poreza", "registar.porez", ImageCache.getIcon("osnova/registar_porezi_bg.gif"), ImageCache.getIcon("osnova/registar_porezi_aktivna.gif"), registarSubMenu));
            
            if(Procedure.programPokrenut && Dodatak.piramida()){
            	registarSubMenu.add(createSubMenuItemButton("Kanal", "registarun", "kanal", "kanal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Zemlja", "registarun", "zemlja", "zemlja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Kupac", "registarun", "kupac", "kupac", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Dobavljac", "registarun", "dobavljac", "dobavljac", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Kategorija", "registarun", "kategorijap", "kategorijap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Podkategorija", "registarun", "podkategorijap", "podkategorijap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Grupa", "registarun", "grupap", "grupap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Podgrupa", "registarun", "podgrupap", "podgrupap", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        	registarSubMenu.add(createSubMenuItemButton("Konsolidacija artikla", "registar.konsolidacija.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }

            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
	            if(Opcija.ukljuceno(Opcija.VELICINE)){
	            	registarSubMenu.add(createSubMenuItemButton("Veličina", "registar.veličine", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	    		}
            }
            
            if(Procedure.programPokrenut && Dodatak.bonatti()){
            	registarSubMenu.add(createSubMenuItemButton("Prijem artikala", "registar.prijemartikala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }

            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
            	registarSubMenu.add(createSubMenuItemButton("Tip skladišta", "registarun", "tip_skladista", "tip skladišta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
            	registarSubMenu.add(createSubMenuItemButton("Tip skladišta nomen", "registar.tipskaldsitanomen", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }

            if(Procedure.programPokrenut && Dodatak.piramida()){
	        	registarSubMenu.add(createSubMenuItemButton("Evidencija artikala", "evidencija.artikala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
	        }
            
            // The comparison ignores case, so a version of "s" or "S" matches. The same test gates
            // "Tip ulaza" at line 308.
            if(Procedure.programPokrenut && Opcije.verzija.equalsIgnoreCase("S")){
            	registarSubMenu.add(createSubMenuItemButton("Pdv oslobođenje", "registar.pdv_oslobodjenje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.POZICIJE_U_MAGACINU)){
            	registarSubMenu.add(createSubMenuItemButton("Registar pozicija", "registar.pozicije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                registarSubMenu.add(createSubMenuItemButton("Promet pozicije", "promet.pozicije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            // Attaches the Artikli submenu. This line is only reached when kor_ovl_apl is neither
            // 6 nor 7.
            registarMenu.add(createMenuItemActivateButton("Registri za artikle", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));

            // The Kupci and Apoteka submenus are each created, filled and attached in one go, so
            // the shared variable moves on safely afterwards.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
                	registarSubMenu = createVerticalMeny("Kupci");
                    
                	registarSubMenu.add(createSubMenuItemButton("Kupci", "registar.kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    
                    // A KASA_KUPAC value of 5 opens a different screen (kupac_rab_iznos). Any
                    // other value uses kupac_rab, and its label reads "Bonus" when the option's
                    // int value is 6 or its double value is 3.
                    if(Opcija.vrednostInt(Opcija.KASA_KUPAC) == 5){
                    	registarSubMenu.add(createSubMenuItemButton("Rabat", "registar.rabata.kupac_rab_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }else{
                    	registarSubMenu.add(createSubMenuItemButton(Opcija.vrednostInt(Opcija.KASA_KUPAC) == 6 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3 ? "Bonus" : "Rabat", "registar.rabata.kupac_rab", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));	
                    }
                    
                    // Akcije for buyers exists only for KASA_KUPAC values 3 and 6.
                    if(Opcija.vrednostInt(Opcija.KASA_KUPAC) == 3 || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 6){
                    	registarSubMenu.add(createSubMenuItemButton("Akcije", "registar.akcija_kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }
                    
                    // Either Dodatak.city() or a KASA_KUPAC value of 7 adds this entry,
                    // independent of the rabat choice above.
                    if(Dodatak.city() || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7){
                    	registarSubMenu.add(createSubMenuItemButton("Rabat za kupca", "rabat.zakupca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }
                    
                    // Matched by text: the option's description must contain "PENZIONERI" exactly,
                    // in upper case, because contains is case-sensitive.
                    if(Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI") ){
                    	registarSubMenu.add(createSubMenuItemButton("Kasa popust", "kasa.popust", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    }
                    
                    registarMenu.add(createMenuItemActivateButton("Kupci", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));
                }
                
                if (Opcije.apoteka) {
                	registarSubMenu = createVerticalMeny("Apoteka");

                    registarSubMenu.add(createSubMenuItemButton("Lijekovi", "registar.lijekovi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Usluge", "registar.usluga", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Ljekari", "registar.ljekari", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Pacijenti", "registar.pacijenti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    registarSubMenu.add(createSubMenuItemButton("Channel", "registarun", "channel", "channel", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
                    
                    registarMenu.add(createMenuItemActivateButton("Apoteka", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));
                }
            }
            
            // This submenu is built last in the block so the "Ostali registri" button after the
            // block picks it up through registarSubMenu. Any new submenu created after this line
            // would be attached there instead.
            registarSubMenu = createVerticalMeny("Ostali registri");
            registarSubMenu.add(createSubMenuItemButton("Kupci za PDV povrat", "registar.kupaca.pdv", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif"), registarSubMenu));
            
            if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){
            	registarSubMenu.add(createSubMenuItemButton("Ambalaža", "registar.ambalaža", ImageCache.getIcon("osnova/ambalaza_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/ambalaza_registar_aktivna_bg.gif"), registarSubMenu));
            }
            
            // Unlike its neighbours, this check does not test Procedure.programPokrenut. Sale and
            // Stolovi depend only on Opcije.kasa_sto, TOUCH_SCREEN and MINI_ROBNO.
            if (Opcije.kasa_sto && Opcija.ukljuceno(Opcija.TOUCH_SCREEN) && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            	registarSubMenu.add(createSubMenuItemButton("Sale", "registar.sala", ImageCache.getIcon("osnova/sala_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/sala_registar_aktivna_bg.gif"), registarSubMenu));
                registarSubMenu.add(createSubMenuItemButton("Stolovi", "registar.stolovi", ImageCache.getIcon("osnova/stolovi_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/stolovi_registar_aktivna_bg.gif"), registarSubMenu));
            }
            
            registarSubMenu.add(createSubMenuItemButton("Trošak", "registar.trošak", ImageCache.getIcon("osnova/registar_troskova_bg.gif"), ImageCache.getIcon("osnova/registar_troskova_aktivna.gif"), registarSubMenu));
            registarSubMenu.add(createSubMenuItemButton("Napomena", "registar.napomene", ImageCache.getIcon("osnova/napomene_bg.gif"), ImageCache.getIcon("osnova/napomene_aktivna.gif"), registarSubMenu));
            registarSubMenu.add(createSubMenuItemButton(Nazivi.Smjena(false), "registar.smjena", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            
            // The guard is inverted compared with the rest of the method. Vozila always appears
            // when programPokrenut is false and is hidden only when the program is running with
            // PUMPA_BOSS on. The per-komitent Vozila entry at line 57 uses a different screen key,
            // registar.komtvozila.
            if(!Procedure.programPokrenut || !Opcija.ukljuceno(Opcija.PUMPA_BOSS)){
            	registarSubMenu.add(createSubMenuItemButton("Vozila", "registar.vozila", ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif"), registarSubMenu));
            }
            
            if(Procedure.programPokrenut && Dodatak.dragstes()) registarSubMenu.add(createSubMenuItemButton("Vozači", "registarun", "vozaci_utovar", "vozaci_utovar", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            if(Procedure.programPokrenut && Dodatak.trigema()) registarSubMenu.add(createSubMenuItemButton("Tip rezervacije", "registarun", "tip_rezervacije", "tip_rezervacije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            
            // Valuta always appears, but under piramida (while running) it opens the dated
            // variant, registar.valuta_datum.
            registarSubMenu.add(createSubMenuItemButton("Valuta", Procedure.programPokrenut && Dodatak.piramida() ? "registar.valuta_datum" : "registar.valuta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));

            if(Procedure.programPokrenut && Dodatak.piramida()){
            	registarSubMenu.add(createSubMenuItemButton("Najava gosta", "registar.najava_gosta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Registar rampi za istovar/utovar", "registar.rampe_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Raspoređivanje istovar/utovar", "unos.rampe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Zgrada", "registarun", "zgrade", "zgrade", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            	registarSubMenu.add(createSubMenuItemButton("Prostorije", "registar.prostorija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
            }
            
            if(Procedure.programPokrenut && Opcije.verzija.equalsIgnoreCase("S")) registarSubMenu.add(createSubMenuItemButton("Tip ulaza", "registarun", "tip_ulaza", "tip_ulaza", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), registarSubMenu));
        }

        // for kor_ovl_apl 6 and 7 this button opens the article registers submenu
        registarMenu.add(createMenuItemActivateButton("Ostali registri", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), registarSubMenu));

        if(Procedure.programPokrenut && Dodatak.city()){
        	registarMenu.add(createMenuItemButton("Plan komercijalista", "plan.komercijalista", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        }
        
        if(Procedure.programPokrenut && Dodatak.pass()){
        	registarMenu.add(createMenuItemButton(" Operacija", "registar.operacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        
        // One Pumpe entry appears if either pump option is on. Both on still gives a single entry.
        if(Procedure.programPokrenut && (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT))){
        	registarMenu.add(createMenuItemButton("Pumpe", "registarun", "pumpa", "pumpi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        registarMenu.add(createMenuItemButton("Skladišta", "registar.skla", ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
        registarMenu.add(createMenuItemButton("Preduzeća", "registar.preduzeća", ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
        
        if(Procedure.programPokrenut && Dodatak.autocentar()) {
        	registarMenu.add(createMenuItemButton("Majstora", "registarun", "majstor", "majstora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            registarMenu.add(createMenuItemButton("Auta", "registar.auta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        
        // Wraps the filled Registar toolbar in a bar button with normal and active icons.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_registri.png"), ImageCache.getIcon("osnova/btn_registri_aktivan.png"), "Registar", registarMenu);
    }
	
	/**
	 * Builds the Ambalaža drop-down with three fixed entries and no option checks. The toolbar is
	 * created with the name "Trupci", while its title and bar button read "Ambalaža".
	 */
	private JComponent createAmbalazaMenu(){
    	JToolBar ambalazaMenu = createVerticalMeny("Trupci");
    	
    	ambalazaMenu.add(createMenuItemTitleLabel("Ambalaža", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_ambalaza.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
    	
    	ambalazaMenu.add(createMenuItemButton("Promet ambalaže", "promet.ambpromet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
    	// This opens the same "registar.ambalaža" screen as the Ostali registri entry. Here it is
    	// shown even under MINI_ROBNO.
    	ambalazaMenu.add(createMenuItemButton("Ambalaža", "registar.ambalaža", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
    	ambalazaMenu.add(createMenuItemButton("Promet po ambalaži", "izv.prom_ambalaža", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
    	
    	return createMenuBarButton(ImageCache.getIcon("osnova/btn_ambalaza.png"), ImageCache.getIcon("osnova/btn_ambalaza_aktivan.png"), "Ambalaža", ambalazaMenu);
    }
}
