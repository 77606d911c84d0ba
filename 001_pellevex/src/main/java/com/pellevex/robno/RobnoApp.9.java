package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Application subclass whose shown part builds the "Servis" menu. Items are added in the order
 * they should appear, so moving a block moves its entry.
 */
public class RobnoApp extends Application {
	// Builds the "Servis" menu bar button; the items depend on options, add-ons and the user's authorization level.
	private JComponent createServisMenu() {
		// Every entry below goes into this vertical toolbar, which is wrapped by the menu bar
		// button returned at the end.
		JToolBar menu = createVerticalMeny("Servis");
		menu.add(createMenuItemTitleLabel("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
		// Stays false when the program has not been started, so the article-change submenu is then
		// never built.
		boolean izmjenaArtikala=false;
		if (Procedure.programPokrenut){
			// An information_schema lookup for a table named nomen_izmjena in the current schema.
			// Any returned row means the table exists and the article-change entries can be
			// offered.
			String upit="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nomen_izmjena'";
			CursorTableModel c_tabela = DataCollector.vratiKursorZa(upit, null);
			if (!c_tabela.isEmpty()) izmjenaArtikala=true;
			else izmjenaArtikala=false;
		}
		// Most entries require programPokrenut. Those without it (the level 99 block, Kontrola
		// prometa, Rezervisani broj, Unos vrsta, the check-articles submenu and ESIR) also appear
		// before start.
		if (Procedure.programPokrenut && Dodatak.piramida()){
			menu.add(createMenuItemButton("Slanje mail-a (podsetnik) ", "servis.podsjetnik", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Slanje mail-a (podsetnik) -dan", "servis.podsjetnik_dan", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && Dodatak.siki()){
			menu.add(createMenuItemButton("Artikli na katalogu", "artikli.katalog", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// The TXT transfer needs both the full edition (MINI_ROBNO off) and IZLAZ_U_TXT on.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.IZLAZ_U_TXT)){
			menu.add(createMenuItemButton("Prenos podataka - TXT", "servis.prenos_kontoprom",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// Level 99 gets these three items whether or not the program has been started.
		if (Procedure.ovlascenje == 99){
			menu.add(createMenuItemButton("Opcije", "servis.opcije", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Meni", "servis.meni", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Server host", "servis.server_host", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// Only level 4 sees the limit approval entries. Level 99 does not, because the test is an
		// exact match.
		if (Procedure.programPokrenut && Dodatak.medaljon() && Procedure.ovlascenje == 4){
			menu.add(createMenuItemButton("Odobravanje limita", "servis.limit",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " odobrenih limita", "izv.odobrenih_limita", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && Dodatak.jovanovic()){
			menu.add(createMenuItemButton("Povezivanje Artikala", "servis.povezivanje_artikala", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && (Dodatak.bost() || Dodatak.milojevic())){
			menu.add(createMenuItemButton("Ponovi prenos računa u centralu", "servis.update_izmjena_dokumenta", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		menu.add(createMenuItemButton("Kontrola prometa", "servis.kontrola_prom",
			ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Rezervisani broj dokumenata", "servis.kontrola_dokumenata", 
			ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		if (Procedure.programPokrenut){
			// The same action id is used for both labels. Only the visible text depends on the
			// trigema add-on.
			menu.add(createMenuItemButton(Dodatak.trigema()?"Unos broja otpremnice":"Unos datuma PDV povrata", "servis.izmjena_korisnika", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut && Dodatak.eko()){
			menu.add(createMenuItemButton("Export pazara za dan", "servis.datum_pazara", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		if (Procedure.programPokrenut  && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){			
			if (Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE)){
				menu.add(createMenuItemButton("Prenos podataka u vage", "servis.prenos_u_vagu",
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			if (Opcija.ukljuceno(Opcija.KASA_KUPAC)){
				// The bonus calculation is shown only when KASA_KUPAC is on and its value is
				// exactly 3. Any other value adds nothing here.
				if(Opcija.vrednostDouble(Opcija.KASA_KUPAC)==3){
					menu.add(createMenuItemButton("Obračun bonusa kupaca", "servis.obra\u010dun_bonusa", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
			}
		}
		if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")){
			menu.add(createMenuItemButton("Prenos podataka za sajt", "servis.prenos_sajt_medciopharm", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		// The Podešavanja and Pregledi submenus are built only for levels 4 and 99. Some items
		// inside narrow this further to level 4.
		if (Procedure.ovlascenje==4 || Procedure.ovlascenje==99){
			JToolBar submenu = createVerticalMeny("Podešavanja");
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
				if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA)){
					submenu.add(createSubMenuItemButton("Dnevne akcije", "servis.dnevne_akcije", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA)){
					submenu.add(createSubMenuItemButton("Posebne akcije", "servis.posebne_akcije", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				submenu.add(createSubMenuItemButton("Ispravka pros. nab. "+Nazivi.cijena(false), "servis.ispravka_nab_c", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				if (Dodatak.trend()){
					submenu.add(createSubMenuItemButton("Ispravka nab. "+Nazivi.cijena(false), "servis.ispravka_neprosjecno_nab_c", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				submenu.add(createSubMenuItemButton("Kloniranje dokumenata", "servis.kloniranje", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				submenu.add(createSubMenuItemButton("Kloniranje izlaza", "servis.kloniranje_izlaza", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				// Dopuna prometa and Ažuriranje dokumenata are both hidden when a fiscal cash
				// register is configured.
				if (Opcija.iskljuceno(Opcija.FISKALNA_KASA)){
					submenu.add(createSubMenuItemButton("Dopuna prometa", "servis.dopuna_prometa", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
				if (Opcija.iskljuceno(Opcija.FISKALNA_KASA)){
					submenu.add(createSubMenuItemButton("Ažuriranje dokumenata", "servis.azuriranje_dok", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
				}
			}
			// This uses the four-string overload, so its arguments differ from the neighbouring
			// items.
			if (Opcije.verzija.equalsIgnoreCase("S")){
				submenu.add(createSubMenuItemButton("Opis PDV evidencije", "registarun", "pdv_evidencija", "pdv_evidencija", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}
			// The falcon item and the zbirni item below require exactly level 4, so level 99 does
			// not see them even inside this block.
			if (Procedure.programPokrenut && Dodatak.falcon() && Procedure.ovlascenje==4){
				submenu.add(createSubMenuItemButton("Izmjena korisnika na dokumentu", "servis.update_korisnik", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}
			if (Procedure.ovlascenje==4 && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)){
				submenu.add(createSubMenuItemButton("Brisanje otp. iz zbirnog računa", "servis.update_zbirnih", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
				submenu.add(createSubMenuItemButton("Alarm za rezervacije", "servis.alarm_rezervacije", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			}			
			// Always added, so the Podešavanja submenu is never empty.
			submenu.add(createSubMenuItemButton("Podešavanje baze", "servis.update_baze", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu));
			menu.add(createMenuItemActivateButton("Podešavanja", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), 
				ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
		
			JToolBar submenu1 = createVerticalMeny("Pregledi");
			if (Procedure.programPokrenut && Dodatak.pass()){
				submenu1.add(createSubMenuItemButton("Istorija artikla", "servis.istorija_artikla", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija "+Nazivi.cijena(false), ActionHandler.SERVIS_ISTORIJA_CIJENA, 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija "+Nazivi.cijena(false)+" za komitenta", ActionHandler.SERVIS_ISTORIJA_CIJENA_KOMT, 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija katalo\u0161kih i bar_kod brojeva ", "servis.istorija_katbroj_barkod", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija sastavnice", "servis.istorija_sastavnice", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
				submenu1.add(createSubMenuItemButton("Istorija normativa rada", "servis.istorija_normativa_rada", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));				
			}
			// These two items are unconditional, so Pregledi is never empty.
			submenu1.add(createSubMenuItemButton("Pregled po korisniku", "servis.izv_korisnik", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
			submenu1.add(createSubMenuItemButton("Obrisane stavke po korisniku", "servis.izv_obrisano", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
			if (Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT)) submenu1.add(createSubMenuItemButton("Pregled grešaka", "servis.pregled_gresaka", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),submenu1));
			menu.add(createMenuItemActivateButton("Pregledi", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), 
				ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));
		}
		// Lager is hidden for level 3 and for users whose kor_ovlascenje1 is 1. The check-articles
		// submenu at the next such test uses the same rule.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje!=3 && Procedure.kor_ovlascenje1!=1){
			menu.add(createMenuItemButton("Lager ", "servis.lager", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		menu.add(createMenuItemButton("Unos vrsta "+Nazivi.promjene(false), "servis.vrste_prom", 
			ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		if (Procedure.programPokrenut  && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){			
			if (Opcija.ukljuceno(Opcija.ANDROID)){
				menu.add(createMenuItemButton("Unos Android uredjaja", "servis.android_uredjaji", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				menu.add(createMenuItemButton("Unos Android privilegija", "servis.android_privilegija", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			// Needs the nomen_izmjena table to exist and level 4 or 99.
			if (izmjenaArtikala && (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99)){
				JToolBar submenu = createVerticalMeny(Nazivi.Izmjena(false)+" artikala");
				// The extra table is looked up only after nomen_izmjena was found. Its presence
				// adds the two DODATNA variants.
				String sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='nomen_izmjena_dod'";
				CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
				boolean izmjenaArtikalaDod=false;
				if (!c_tabela.isEmpty()) izmjenaArtikalaDod=true;
				else izmjenaArtikalaDod=false;
				submenu.add(createSubMenuItemButton(Nazivi.Izmjena(false)+" artikala", "registar.artikli_izmjena", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				if (izmjenaArtikalaDod) {
					submenu.add(createSubMenuItemButton(Nazivi.Izmjena(false)+" artikala - DODATNA", "servis.artikli_izmjena_dod", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				}
				submenu.add(createSubMenuItemButton("Pregled "+Nazivi.izmjene(false)+" artikala", "izv.artikli_izmjena_izv",
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				if (izmjenaArtikalaDod){
					submenu.add(createSubMenuItemButton("Pregled "+Nazivi.izmjene(false)+" artikala -DOD.", "izv.artikli_izmjena_dod",
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				}
				menu.add(createMenuItemActivateButton(Nazivi.Izmjena(false)+" artikala", 
					ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
			}
			if (Opcije.apoteka){
				menu.add(createMenuItemButton("Prijem lijekova", "prenos.prijem_lijekova",
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		}
		if (Procedure.ovlascenje!=3  && Procedure.kor_ovlascenje1!=1){
			JToolBar submenu = createVerticalMeny(Nazivi.Provjera(false)+" artikala");
			submenu.add(createSubMenuItemButton("Dupli artikli","servis.dupli_artikli", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			submenu.add(createSubMenuItemButton("Preko određenog broja znakova","servis.artikli_naziv_preko", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			submenu.add(createSubMenuItemButton("Sa specijalnim znacima","servis.artikli_spec", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			submenu.add(createSubMenuItemButton("Sa duplim prazninama","servis.artikli_praznine", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			// Shown only for the despotovic add-on and a user whose name is "provjera", compared
			// without regard to case.
			if (Procedure.programPokrenut && Dodatak.despotovic() && Procedure.naziv_korisnika.equalsIgnoreCase("provjera")) submenu.add(createSubMenuItemButton("Provjeri dokumente test","servis.provjera_dokumenta", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			menu.add(createMenuItemActivateButton(Nazivi.Provjera(false)+" artikala", 
				ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
		}
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)){		
			if (Procedure.programPokrenut) {
				boolean ideKasa=true;
				int prijem_txt_iznos=0;
				int prijem_txt_server_klijent_iznos=0;
				// ideKasa starts true. With AGENCIJA on, the cash items are hidden unless the
				// option's integer value equals the company code. The next line runs after that
				// test, so a description starting with "KASA" always turns them back on. For
				// example, value 5 with company code 7 hides them, unless the description is
				// "KASA...". Level 3 users and users with kor_ovlascenje1 equal to 1 skip the
				// whole test and keep true.
				if (Procedure.ovlascenje!=3  && Procedure.kor_ovlascenje1!=1 && Opcija.ukljuceno(Opcija.AGENCIJA)){
					if (Opcija.vrednostInt(Opcija.AGENCIJA)!=Procedure.sifra_preduzeca) ideKasa=false;
					if (Opcija.opis(Opcija.AGENCIJA).startsWith("KASA")) ideKasa=true;
				}
				if (Dodatak.pass()){
					menu.add(createMenuItemButton("Import planskih cijena", "servis.import_planske_pass", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// Both this item and the TRIGEMA "stari" item use the action
				// servis.import_cjenovnika under different labels, so both can appear at once.
				if (Dodatak.trend()){
					menu.add(createMenuItemButton("Import nivelacije", "servis.import_cjenovnika", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// The dekor Excel import is reached only when the TRIGEMA option is off. The two
				// branches never add items together.
				if (Opcija.ukljuceno(Opcija.TRIGEMA)){
					menu.add(createMenuItemButton("Import artikala iz XLSX skraćeni", "servis.import_artikala_xlsx", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					menu.add(createMenuItemButton("Import artikala iz XLSX prošireni", "servis.import_artikala_xlsx_trigema", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					menu.add(createMenuItemButton("Import "+Nazivi.cjenovnika(false)+" stari", "servis.import_cjenovnika", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					// A value of 1 selects the contract terms import. Any other value, including
					// 0, selects the contract price import.
					if (Opcija.vrednostInt(Opcija.UGOVORENA_CIJENA)==1){
						menu.add(createMenuItemButton("Import ugovorenih uslova iz XLSX", "servis.import_ugovorenuslov", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}else{
						menu.add(createMenuItemButton("Import ugovorene cene iz XLSX", "servis.import_ugovorenacena", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
				}else if (Dodatak.dekor()){
					menu.add(createMenuItemButton("Import artikala iz Excel-a", "servis.import_artikala_exel", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// The fiscal printer items need ideKasa, a fiscal register, and a register name
				// other than "ESIR" (case ignored).
				if (ideKasa && Opcija.ukljuceno(Opcija.FISKALNA_KASA) &&!Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR")){
					menu.add(createMenuItemButton("Fiskalni štampač", "servis.fiskalni_\u0161tampac", 
						ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
					menu.add(createMenuItemButton("Totali po dok. i fisk. rač.", "servis.fiskalni_totali", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				}
				// The PRIJEM_TXT value is read only for levels 1, 4 and 99. For everyone else it
				// stays 0, so the 0 variants below are shown. For example, a level 2 user with
				// PRIJEM_TXT value 3 gets txt_prijem, not txt3.
				if ((Procedure.ovlascenje==1 || Procedure.ovlascenje==4 || Procedure.ovlascenje==99) && Opcija.ukljuceno(Opcija.PRIJEM_TXT)){
					prijem_txt_iznos=Opcija.vrednostInt(Opcija.PRIJEM_TXT);
					// The server/client value is read only when PRIJEM_TXT is 1. If that option is
					// off it stays 0, and value 1 then adds neither a prepis nor a prijem item.
					if (prijem_txt_iznos==1 && Opcija.ukljuceno(Opcija.PRIJEM_TXT_SERVER_KLIJENT)){
						prijem_txt_server_klijent_iznos=Opcija.vrednostInt(Opcija.PRIJEM_TXT_SERVER_KLIJENT);
					}
				}
				if (Opcija.ukljuceno(Opcija.PRIJEM_TXT)){
					menu.add(createMenuItemButton("Pumpe", "registar.pumpe", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					// Value 0 adds both the prepis and the prijem entries. Value 1 splits them by
					// server/client value: 2 gives the prepis, 1 gives the prijem.
					if (prijem_txt_iznos==0){
						menu.add(createMenuItemButton("Prepis u tekstualni fajl", "prepis.u.txt_prepis", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==1 && prijem_txt_server_klijent_iznos==2){
						menu.add(createMenuItemButton("Prepis u tekstualni fajl","prepis.u.txt.zp_txt_prepis", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==0){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					// The Salaš import depends only on the add-on, not on the PRIJEM_TXT value.
					if (Dodatak.intergaj()){
						menu.add(createMenuItemButton("Prijem iz txt Salaš", "prijem.iz.txt_prijem_salas", 
								ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
						}
					// Values 2 and 3 each add only a prijem entry with its own action id and no
					// prepis entry.
					if (prijem_txt_iznos==2){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt1.txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==3){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt3.txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
					if (prijem_txt_iznos==1 && prijem_txt_server_klijent_iznos==1){
						menu.add(createMenuItemButton("Prijem iz tekstualnog fajla","prijem.iz.txt.zp_txt_prijem", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					}
				}
			}
		}
		// The ESIR setup is offered to level 99 whether or not the program has been started, and
		// regardless of the fiscal register option.
		if (Procedure.ovlascenje==99){
			menu.add(createMenuItemButton("ESIR podešavanje", "servis.esir_podesavanje", 
				ImageCache.getIcon("osnova/servis_e_podesavanje_stavka_bg.gif"), ImageCache.getIcon("osnova/servis_e_podesavanje_aktivna_bg.gif")));
		}
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_servis.png"), 
			ImageCache.getIcon("osnova/btn_servis_aktivan.png"), "Servis", menu);
	}
}
