package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class RobnoApp extends Application {

	/**
	 * Builds the Promet dropdown. Items appear in the order they are added. Every flag is read
	 * once, while the menu is being built.
	 */
	private JComponent createPrometMenu() {
		final JToolBar menu = createVerticalMeny("Promet");

		// The header is added first so that it stays above every item.
		menu.add(createMenuItemTitleLabel("Promet", com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"), com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		
		// Users with kor_ovl_apl 6 or 7 get the short menu in the else branch, and everyone else
		// gets the full one. The short branch checks neither programPokrenut nor any Dodatak flag.
		if (!(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
			
		menu.add(createMenuItemButton("Izlaz - fakturisanje", "promet.izlaz",
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));
		// programPokrenut gates most optional items. Izlaz, Predračun, Nivelacija, Ulaz, Popis and
		// the TK razlika item are added without it.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TRIGEMA)) {
			menu.add(createMenuItemButton("Unos računa", "program.trigma",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		}
		if(Procedure.programPokrenut && Dodatak.vs_comerc()){
			// vs_comerc and zozi both add an item labelled "Izlaz EUR - fakturisanje", each with a
			// different command. If both flags are on, two items with the same label appear.
			menu.add(createMenuItemButton("Izlaz EUR - fakturisanje", "promet.izlazeuro",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));		
		}
		if(Procedure.programPokrenut && Dodatak.zozi()){
			menu.add(createMenuItemButton("Izlaz EUR - fakturisanje", "promet.izlazeuro2",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));		
		}
		
		menu.add(createMenuItemButton("Predračun", "promet.predračun",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
		
		//da li je dodatak
		if (Procedure.programPokrenut && Dodatak.partner()) {
		// Pošiljka1 and Pošiljka2 go into their own toolbar. That toolbar is reached through the
		// Pošiljka button added to the main menu below.
		JToolBar pos = createVerticalMeny("Pošiljka");
		
		pos.add(createMenuItemButton("Pošiljka1", "promet.posiljka",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
		pos.add(createMenuItemButton("Pošiljka2", "promet.posiljka2",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
		
		menu.add(createMenuItemActivateButton("Pošiljka",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"),
				pos));
		}
		
		if(Procedure.programPokrenut && Dodatak.triomax()){
			// This item uses the same command as Pošiljka1, but as a top-level item. With both
			// partner and triomax on, it shows here and also inside the Pošiljka submenu.
			menu.add(createMenuItemButton("Pošiljka", "promet.posiljka",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));	
		}
		if(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)){
			menu.add(createMenuItemButton("Predkalkulacija", "promet.predkalkulacija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));	
		}
		
		menu.add(createMenuItemButton("Nivelacija", "promet.nivelacija",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Ulaz - kalkulacije", "promet.ulaz",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
			
		if (Procedure.programPokrenut && Dodatak.italystill()) {
		menu.add(createMenuItemButton("Prijem ulaza", "servis.prijem_butik2",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/prijem_podataka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
		}
		
		// Without braces, this condition covers only the next menu.add. The same holds for the
		// other brace-less checks below.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
		menu.add(createMenuItemButton("Uplate", "promet.uplate",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/uplate_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/uplate_aktivna_bg.gif")));
		//da li je dodatak
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Predatnica", "promet.predatnica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}	
		
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Prikaz prodajnih porudžbenica", "izv.prodajna_porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Prikaz kalkulacija", "izv.prikaz_kalkulacija",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		JToolBar nab = createVerticalMeny("Nabavka");
		// Each sub item is given nab, the toolbar it is being added to.
		nab.add(createSubMenuItemButton("Porudžbenica", "promet.porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		nab.add(createSubMenuItemButton("Prikaz porudžbenica", "izv.porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		nab.add(createSubMenuItemButton("Nalog za prijem", "promet.zahtjev_za_nabavku",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		
		nab.add(createSubMenuItemButton("Prijemni list", "promet.prijemni_list",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		nab.add(createSubMenuItemButton("Prikaz prijemnih listova", "izv.prijemna_porudzbenica",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		nab.add(createSubMenuItemButton("Prikaz internih izlaza", "izv.interni_izlaz",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), nab));
		
		
		
		menu.add(createMenuItemActivateButton("Nabavka",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
				nab));
		}if (Procedure.programPokrenut && Dodatak.tesoro()) {
		menu.add(createMenuItemButton("Učitavanje faktura Excel", "promet.import_faktura_xlsx",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && Dodatak.higra()) {
		menu.add(createMenuItemButton("Učitavanje podataka Apoteka", "promet.import_higra",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && Dodatak.pass()) {
		menu.add(createMenuItemButton("Učitavanje podataka POPIS", "promet.import_popis_pass",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && Dodatak.pass()) {
		menu.add(createMenuItemButton("Učitavanje računa INFOR", "promet.import_racuna_pass",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && (Dodatak.globus() || Dodatak.monaco() || Dodatak.dragstes())) {
		menu.add(createMenuItemButton("Učitavanje pazara CSV", "promet.import_pazaracsv",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
		menu.add(createMenuItemButton("Prijem Robe", "promet.prijem_robe",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		
		if (Procedure.programPokrenut && Dodatak.autocentar()) 
		menu.add(createMenuItemButton("Radni Nalog", "promet.rnalog_auto",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));	
		if (Procedure.programPokrenut && Dodatak.piramida()) {
		menu.add(createMenuItemButton("Trebovanje import XML", "promet.import_trebovanje_csv",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
		}

		menu.add(createMenuItemButton("Popis", "promet.popis",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) menu.add(createMenuItemButton("Knjižna "+Nazivi.Obavijest(false), "promet.ko",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));		

		// The inner if has no braces of its own, so Serije needs all three conditions: a running
		// program, MINI_ROBNO off and Opcije.serija.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
			if ( Opcije.serija ) {
			
			JToolBar serije = createVerticalMeny("Serije");
			
			serije.add(createSubMenuItemButton("Izmjena serija", "promet.izmjena_serija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), serije));
			
			serije.add(createSubMenuItemButton("Kontrolni broj","promet.kontrolni_broj_serija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), serije));
			
			
			menu.add(createMenuItemActivateButton("Serije",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
					serije));
			}
		
		// This item is left out for piramida.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)&&!Dodatak.piramida()) menu.add(createMenuItemButton("Automatska Prenosnica", "promet.aut_pren",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)&&(Dodatak.globus() || Dodatak.monaco())) 
			menu.add(createMenuItemButton("Automatski prenos otpremnica", "promet.aut_upis_otpremnica",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
		menu.add(createMenuItemButton("Promet ambalaže", "promet.ambpromet",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/ambalaza_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/ambalaza_aktivna_bg.gif")));			
		
		// This item is not guarded by programPokrenut, so it shows whenever verzija is not "S",
		// ignoring case. verzija must be non-null here, or equalsIgnoreCase throws a
		// NullPointerException.
		if (!Opcije.verzija.equalsIgnoreCase("S"))
		menu.add(createMenuItemButton("Unos iznosa razlike za TK na malo", "promet.tkrazlika",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/promet_tkmalo_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/promet_tkmalo_aktivna.gif")));
		
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) 
			menu.add(createMenuItemButton("Knjiženje rezervacija", "izv.rez_knjiženje",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));			
		
		if (Procedure.programPokrenut && (Dodatak.city() || Dodatak.media_group() || Dodatak.store())) 
			menu.add(createMenuItemButton("Prijem iz XLS - a", "izv.prijem_iz_xlsa",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));			
	
		// The KEPU submenu below sits inside this block, so besides version "S" it also needs a
		// running program, MINI_ROBNO off, ovlascenje other than 3 and kor_ovlascenje1 other than
		// 1.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje!=3 && Procedure.kor_ovlascenje1!=1)) {
			menu.add(createMenuItemButton("Knjiženje avansa", "promet.knjizenje_avansa",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));	
		
		
		// This check also calls equalsIgnoreCase on verzija, so verzija must be non-null here as
		// well. It also excludes piramida.
		if (Opcije.verzija.equalsIgnoreCase("S") && !Dodatak.piramida()) { 
			JToolBar knjizenje_kepu = createVerticalMeny("Knjiženje u KEPU");

			knjizenje_kepu.add(createSubMenuItemButton("Unos uplata u KEPU", "promet.nal_kepu",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), knjizenje_kepu));


			knjizenje_kepu.add(createSubMenuItemButton("Knjiženje uplata u KEPU", "promet.knjiženje_kepu",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), knjizenje_kepu));


			menu.add(createMenuItemActivateButton("Knjiženje u KEPU",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
					knjizenje_kepu));
		}
		}
		
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			if(Opcija.ukljuceno(Opcija.KNJIZENJE_KUF_KIF)) menu.add(createMenuItemButton("Knjiženje u knjigu Kuf-a i Kif-a", "promet.robno_kufkif",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
			
			// This item is shown only when at least one price or discount source is active, the
			// program is running and the client is not piramida. KASA_CENA counts only when its
			// value is exactly 1.0.
			if((Opcije.apoteka || Opcije.kasaizmena || Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) 
					|| Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) || Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) 
					|| Opcija.ukljuceno(Opcija.POPUST_KASA) || Opcija.vrednostDouble(Opcija.KASA_CENA)==1 || Dodatak.bracaLazic()) 
				&& Procedure.programPokrenut && !Dodatak.piramida()) menu.add(createMenuItemButton("Automatska nivelacija", "promet.aut_niv",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
			// Unlike the item above, this one has no piramida exclusion and no programPokrenut
			// check of its own. The enclosing block still requires a running program and
			// MINI_ROBNO off.
			if((Opcija.ukljuceno(Opcija.AUTOMATSKA_NIVELACIJA) || Dodatak.city() || Dodatak.media_group() || Dodatak.x_sport() || Dodatak.msprom() || Dodatak.store())) menu.add(createMenuItemButton("Automatska nivelacija %", "promet.aut_niv_proc",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
			if (Opcija.ukljuceno(Opcija.SERVIS_VOZILA)) menu.add(createMenuItemButton("Radni nalog- rezervacija materijala", "promet.radnal_rezervacija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
			
			if ((Procedure.programPokrenut && Dodatak.dragstes_za_novu())) {
				menu.add(createMenuItemButton("Automatski avansi", "promet.aut_avansi",
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				menu.add(createMenuItemButton("Automatski zbirni računi", "promet.aut_zbirniracuni",
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
						com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			if(Procedure.programPokrenut && Dodatak.piramida()) menu.add(createMenuItemButton("Narudzbe po putniku", "promet.narudzbe_putnik",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));		
			
			if(Procedure.programPokrenut && Dodatak.hit_auto()) menu.add(createMenuItemButton("Pregled rezervacija", "izv.rezervacije_pregled",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));	
			
		// This block stays open past Prikaz kalkulacija, so both Unos reklamacije items are added
		// only for piramida, and only under the enclosing running-program and non-MINI_ROBNO
		// check.
		if (Procedure.programPokrenut && Dodatak.piramida()) { 
			menu.add(createMenuItemButton("Prikaz kalkulacija", "izv.prikaz_kalkulacija",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
		menu.add(createMenuItemButton("Unos reklamacije-kupac", "unos.reklamacija",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		menu.add(createMenuItemButton("Unos reklamacije-dobavljač", "unos.reklamacija_dobavljac",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		}
	}else {
		// Short menu for kor_ovl_apl 6 or 7.
		menu.add(createMenuItemButton("Izlaz - fakturisanje", "promet.izlaz",
								com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"),
								com.pellevex.basetools.util.ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));
		// Unlike the full branch, this Unos računa check does not require programPokrenut.
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TRIGEMA)) {
			menu.add(createMenuItemButton("Unos računa", "program.trigma",
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
					com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		}
		
		menu.add(createMenuItemButton("Predračun", "promet.predračun",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
		menu.add(createMenuItemButton("Prijem Robe", "promet.prijem_robe",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			 // Within the short menu, kor_ovl_apl 7 also loses Nivelacija, while 6 keeps it.
			 if(Procedure.kor_ovl_apl != 7)
		menu.add(createMenuItemButton("Nivelacija", "promet.nivelacija",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		
		
		
		menu.add(createMenuItemButton("Popis", "promet.popis",
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_stavka_bg.gif"),
										com.pellevex.basetools.util.ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));

		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
		menu.add(createMenuItemButton("Knjiženje rezervacija", "izv.rez_knjiženje",
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));		

}
		// Both branches end here. The returned top-level button opens the toolbar built above.
		return createMenuBarButton(com.pellevex.basetools.util.ImageCache.getIcon("osnova/btn_promet.png"),
				com.pellevex.basetools.util.ImageCache.getIcon("osnova/btn_promet_aktivan.png"),
				"Promet",
				menu);
	}
	
	
}
