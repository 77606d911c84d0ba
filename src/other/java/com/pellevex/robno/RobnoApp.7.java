/*
 * Builds the vertical "Servis" menu as a JToolBar and returns the button that opens it. Each entry
 * is added only if its condition holds, so the menu changes with whether the program has started,
 * the user's access level in Procedure.ovlascenje and kor_ovlascenje1, the Opcija switches and
 * values, and whether certain database tables exist. Nested groups are built as separate hidden
 * JToolBars, filled with entries that take the submenu as their last argument, and then added to
 * the main menu through a button built from the "sub" icons. Entries appear in the order they are
 * added, so moving a block changes the menu layout. On a wide screen, if the shared toolbar is
 * still empty, the menu is also shown there directly.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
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
 * Extends Application, which supplies the fontMeny font, the toolBar field, getToolBar() and the
 * createMenuItemButton and createMenuButton helpers used below.
 */
public class RobnoApp extends Application {

	/**
	 * Reads Procedure and Opcija state at the moment of the call, so the menu matches the settings
	 * in force then and must be built again to reflect any change to them.
	 */
	private JComponent createServisMenu() {
		JToolBar menu = new JToolBar();
		// Orientation 1 is SwingConstants.VERTICAL, so entries stack top to bottom; the menu
		// starts hidden, and only the wide-screen branch at the end makes it visible.
		menu.setOrientation(1);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Servis");
		menu.setVisible(false);
		menu.setName("Servis");

		// The header entry is added first so it stays at the top. Unlike the plain entries below,
		// it takes the menu itself as its last argument.
		menu.add(createMenuItemButton("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

	// izmjenaArtikala stays false unless the program has started and the query finds the
	// nomen_izmjena table in the schema named by Procedure.baza; it is read much later, when the
	// article-change submenu is built.
	String upit;
	boolean izmjenaArtikala = false;
		if (Procedure.programPokrenut) {
			upit =  "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'"
					+ " and TABLE_NAME='nomen_izmjena'";		 
			izmjenaArtikala = !DataCollector.vratiKursorZa(upit, null).isEmpty();
		}
		
		// The TXT export entry needs three things at once: the program has started, MINI_ROBNO is
		// off and IZLAZ_U_TXT is on.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			
			if(Opcija.ukljuceno(Opcija.IZLAZ_U_TXT)) {
			  menu.add (createMenuItemButton("Prenos podataka - TXT", "servis.prenos_kontoprom", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));  

			}
		}
			
		// Only access level 99 gets the Opcije, Meni and Server host entries; level 4 reaches only
		// the settings submenu further down.
		if (Procedure.ovlascenje == 99) {
       		// opcije
       		menu.add(createMenuItemButton("Opcije", "servis.opcije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
       		// meni
       		menu.add(createMenuItemButton("Meni", "servis.meni", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
       		// server host
       		menu.add(createMenuItemButton("Server host", "servis.server_host", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));				
		}
		
		//POVEZIVANJE ARTIKALA
		if (Procedure.programPokrenut && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 890.0) {
    			// Here DODATAKPOPREDUZECU is read as a double and must equal 890.0; the
    			// user-change entry below reads the same option as an int and needs 1, so a single
    			// value can show at most one of these two entries.
    			menu.add(createMenuItemButton("Povezivanje Artikala", "servis.povezivanje_artikala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}		
		
		// This entry and the reserved document numbers entry after it are added with no condition,
		// so every user sees them.
		menu.add(createMenuItemButton("Kontrola prometa", "servis.kontrola_prom", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		// rez.broj dok
		menu.add(createMenuItemButton("Rezervisani broj dokumenata", "servis.kontrola_dokumenata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));		
		
		
		//IZMJENA KORISNIKA
		
		if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
			menu.add(createMenuItemButton("Izmjena korisnika", "servis.izmjena_korisnika", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));		
		}		
		
				
		// samo ako je program pokrenut i ako nije ukljucen mini robno
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			// prenos u vagu
			if (Opcija.ukljuceno(Opcija.PRENOS_ARTIKALA_U_VAGE))
				menu.add(createMenuItemButton("Prenos podataka u vage", "servis.prenos_u_vagu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));		
			// obracun bonusa kupaca
			if (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3)
				menu.add(createMenuItemButton("Obračun bonusa kupaca", "servis.obračun_bonusa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}	
		
		// The site transfer needs MEDIKOFARM on and Opcije.verzija equal to "S", ignoring case, so
		// "s" matches as well.
		if(Procedure.programPokrenut  && Opcija.ukljuceno(Opcija.MEDIKOFARM) && Opcije.verzija.equalsIgnoreCase("S")) {
			menu.add(createMenuItemButton("Prenos podataka za sajt", "servis.prenos_sajt_medciopharm", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));			
			
		}
		
		// Settings submenu for access levels 4 and 99. Unlike most blocks here, it does not check
		// Procedure.programPokrenut.
		if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
			//podesavanja
			JToolBar submenu = new JToolBar("Podešavanja");   
			// The submenu is configured like the main menu but stays hidden; it is only reached
			// through the button added at the end of this block.
			submenu.setFloatable(false);
			submenu.setVisible(false);
			submenu.setBorderPainted(false);
			submenu.setRollover(true);
			submenu.setOrientation(1);
			submenu.setFont(fontMeny);
		
			// With MINI_ROBNO on, this whole group is skipped. Dopuna prometa and Ažuriranje
			// dokumenata are added only when FISKALNA_KASA is off.
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
				// dnevne akcije
				if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA))
					submenu.add(createMenuItemButton("Dnevne akcije", "servis.dnevne_akcije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// posebne akcije
				if (Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA))
					submenu.add(createMenuItemButton("Posebne akcije", "servis.posebne_akcije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// ispravka proms.nab.c.
				submenu.add(createMenuItemButton("Ispravka pros. nab. " + Nazivi.cijena(false), "servis.ispravka_nab_c", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// kloniranje dokumenata
					 submenu.add(createMenuItemButton("Kloniranje dokumenata", "servis.kloniranje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// kloniranje izlaza
				submenu.add(createMenuItemButton("Kloniranje izlaza", "servis.kloniranje_izlaza", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// dopuna prometa - samo u slucaju da je iskljucena fiscalna kasa
				if (Opcija.iskljuceno(Opcija.FISKALNA_KASA))
					submenu.add(createMenuItemButton("Dopuna prometa", "servis.dopuna_prometa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// azuriranje dokumenata
				if (Opcija.iskljuceno(Opcija.FISKALNA_KASA))
					submenu.add(createMenuItemButton("Ažuriranje dokumenata", "servis.azuriranje_dok", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			}
			// pregled po korisniku
			submenu.add(createMenuItemButton("Pregled po korisniku", "servis.izv_korisnik", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			// pregled obrisanih stavki
			submenu.add(createMenuItemButton("Obrisane stavke po korisniku", "servis.izv_obrisano", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			// Per-user reports and database setup are added whatever MINI_ROBNO is, so the submenu
			// holds from 3 entries (MINI_ROBNO on) up to 11 (MINI_ROBNO off and all options on,
			// fiscal register off).
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
				// alarm za rezervacije
				submenu.add(createMenuItemButton("Alarm za rezervacije", "servis.alarm_rezervacije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));	
			}
			// update baze
			submenu.add(createMenuItemButton("Podešavanje baze", "servis.update_baze", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			// The submenu is attached through a button that uses the "sub" icons and takes the
			// submenu, not an action key.
			menu.add(createMenuItemButton("Podešavanja", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
		} 	
			
 		// samo ako je program pokrenut i ako nije ukljucen mini robno
		if (Procedure.programPokrenut 
                 && !Opcija.ukljuceno(Opcija.MINI_ROBNO)
                 && Procedure.ovlascenje != 3  
                 && Procedure.kor_ovlascenje1 != 1 
              ) {
    			// Lager is hidden from access level 3 and from users whose kor_ovlascenje1 is 1,
    			// even when the program has started and MINI_ROBNO is off.
    			menu.add(createMenuItemButton("Lager ", "servis.lager", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}		
 		
		//UNOS VRSTA PROMENE
    	menu.add(createMenuItemButton("Unos vrsta promjene", "servis.vrste_prom", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
 		
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
 			//ANDROID
 			if (Opcija.ukljuceno(Opcija.ANDROID)) {
 			//unos uredjaja za android			
 			menu.add(createMenuItemButton("Unos Android uredjaja", "servis.android_uredjaji", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
			// Both Android entries, devices and privileges, depend on the same ANDROID switch, so
			// they always appear or disappear together.
			menu.add(createMenuItemButton("Unos Android privilegija", "servis.android_privilegija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
 			}
			
			
			// meni samo ako u bazi postoji tabela nomen_izmjena
			if (izmjenaArtikala && (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99)) {
				// Reached only when nomen_izmjena exists and the access level is 4 or 99; the
				// submenu title and its first entry both use Nazivi.Izmjena.
				JToolBar submenu = new JToolBar(Nazivi.Izmjena(false) + " artikala");
				submenu.setFloatable(false);
				submenu.setVisible(false);
				submenu.setBorderPainted(false);
				submenu.setRollover(true);
				submenu.setOrientation(1);
				submenu.setFont(fontMeny);
				// provjera da li u bazi postoji tabela nomen_izmjena_dod
				String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'"
						+ " and TABLE_NAME='nomen_izmjena_dod'";
				// The second table check runs only inside this branch. If nomen_izmjena_dod
				// exists, the submenu has 4 entries, otherwise 2.
				CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
				boolean izmjenaArtikalaDod = !c_tabela.isEmpty();
					
				// izmjena artikala
				submenu.add(createMenuItemButton(Nazivi.Izmjena(false) + " artikala", "registar.artikli_izmjena", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// izmjena artikala dodatna
				if (izmjenaArtikalaDod) {
					submenu.add(createMenuItemButton(Nazivi.Izmjena(false) + " artikala - DODATNA", "servis.artikli_izmjena_dod", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				}
				// izvjestaj veze izmjene artikala
				submenu.add(createMenuItemButton("Pregled " + Nazivi.izmjene(false) + " artikala", "izv.artikli_izmjena_izv", 
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				// izvjestaj veze izmjene artikala dodatna
				if (izmjenaArtikalaDod) {
					submenu.add(createMenuItemButton("Pregled " + Nazivi.izmjene(false) + " artikala -DOD.", "izv.artikli_izmjena_dod", 
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
				}
				
				// Added after the submenu is filled, so the button wraps the finished submenu.
				menu.add(createMenuItemButton(Nazivi.Izmjena(false) + " artikala", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), 
						ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
			}

			//PRIJEM LIJEKOVA
			if (Opcije.apoteka) {
				// Opcije.apoteka is a plain flag, read with no further option lookup.
				menu.add(createMenuItemButton("Prijem lijekova", "prenos.prijem_lijekova", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
 			
		} 	
 		
 		//SERVIS PODNIVO PROVJERA ARTIKLA
 		
 		if (Procedure.ovlascenje != 3  && Procedure.kor_ovlascenje1 != 1) {
			// The article-check submenu uses the same access rule as Lager but ignores
			// programPokrenut and MINI_ROBNO, and it always holds exactly 4 entries.
			JToolBar submenu = new JToolBar(Nazivi.Provjera(false) + " artikala");
			submenu.setFloatable(false);
			submenu.setVisible(false);
			submenu.setBorderPainted(false);
			submenu.setRollover(true);
			submenu.setOrientation(1);
			submenu.setFont(fontMeny);
			
			// provjera artikala dupli
			submenu.add(createMenuItemButton("Dupli artikli", "servis.dupli_artikli", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

			// provjera preko odredjenog broja znakova
			submenu.add(createMenuItemButton("Preko određenog broja znakova", "servis.artikli_naziv_preko", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

			// provjera sa specijalnim znacima
			submenu.add(createMenuItemButton("Sa specijalnim znacima", "servis.artikli_spec", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
			
			// provjera sa dupla prazninama
			submenu.add(createMenuItemButton("Sa duplim prazninama", "servis.artikli_praznine", 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

			// Attached like the other submenus, with the "sub" icons and the submenu as the last
			// argument.
			menu.add(createMenuItemButton(Nazivi.Provjera(false) + " artikala", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), 
					ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
 		}
 		
 		//NASTAVAK OSTALOG
		
		// samo ako je program pokrenut i ako nije ukljucen mini robno
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {		
		  if (Procedure.programPokrenut) {
			// ideKasa starts true, so fiscal entries are blocked only by the AGENCIJA rule below.
			// For access level 3, or kor_ovlascenje1 equal to 1, that rule is skipped and ideKasa
			// stays true.
			boolean ideKasa = true;
			int prijem_txt_iznos = 0, prijem_txt_server_klijent_iznos = 0;
			
			if (Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1) {
				if (Opcija.ukljuceno(Opcija.AGENCIJA)) {
					// Example: AGENCIJA value 5 with sifra_preduzeca 7 sets ideKasa to false, but
					// a description such as "KASA ..." sets it back to true, so the prefix check
					// must come after the company comparison.
					if (Opcija.vrednostInt(Opcija.AGENCIJA) != Procedure.sifra_preduzeca)
						ideKasa = false;	
					if (Opcija.opis(Opcija.AGENCIJA).startsWith("KASA"))
						// opis koji pocinje sa KASA uvijek ukljucuje kasu
						ideKasa = true;
				}					
			}
			
			
			// import cjenovnika
			if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
				// With TRIGEMA on, both the price list import and the contract price import from
				// XLS are added.
				menu.add(createMenuItemButton("Import " + Nazivi.cjenovnika(false) + " iz XLS", "servis.import_cjenovnika", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
				//import ugovorene cene
				menu.add(createMenuItemButton("Import ugovorene cene iz XLS", "servis.import_ugovorenacena", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				
			}
			
			// Both fiscal entries need ideKasa and FISKALNA_KASA to be true at the same time.
			if (ideKasa && Opcija.ukljuceno(Opcija.FISKALNA_KASA)) {
				// fiskalni stampac
				menu.add(createMenuItemButton("Fiskalni štampač", "servis.fiskalni_štampac", ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
				//  totali po dok. i fiskalnim racunima
				menu.add(createMenuItemButton("Totali po dok. i fisk. rač.", "servis.fiskalni_totali", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		
			// The PRIJEM_TXT value is read only for access levels 1, 4 and 99. For any other level
			// prijem_txt_iznos stays 0, so a level-2 user with PRIJEM_TXT set to 2 still gets the
			// standard entries for value 0.
			if ((
		                (Procedure.ovlascenje == 1
                          || Procedure.ovlascenje == 4
			              || Procedure.ovlascenje == 99
		                )
	               ) && Opcija.ukljuceno(Opcija.PRIJEM_TXT)) {
				prijem_txt_iznos = Opcija.vrednostInt(Opcija.PRIJEM_TXT);
				if (prijem_txt_iznos == 1 && Opcija.ukljuceno(Opcija.PRIJEM_TXT_SERVER_KLIJENT)) {
					// The server-client value is read only when prijem_txt_iznos is 1; otherwise
					// it stays 0 and neither server-client entry appears.
					prijem_txt_server_klijent_iznos = Opcija.vrednostInt(Opcija.PRIJEM_TXT_SERVER_KLIJENT);
				}
			}
			 // Pumpe appears whenever PRIJEM_TXT is on. Value 0 adds the standard transcribe and
			 // receive entries, 1 adds the server-client transcribe entry if the server-client
			 // value is 2 or the receive entry if it is 1, and 2 or 3 each add their own receive
			 // entry; any other value adds only Pumpe.
			 if (Opcija.ukljuceno(Opcija.PRIJEM_TXT)) {
				// pumpe
				menu.add(createMenuItemButton("Pumpe", "registar.pumpe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				// prepis u tekstualni fajl
				if (prijem_txt_iznos == 0)
					menu.add(createMenuItemButton("Prepis u tekstualni fajl", "prepis.u.txt_prepis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				// prepis u tekstualni fajl za server klijent
				if (prijem_txt_iznos == 1 && prijem_txt_server_klijent_iznos == 2)
					menu.add(createMenuItemButton("Prepis u tekstualni fajl", "prepis.u.txt.zp_txt_prepis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				// prijem iz tekstualnog fajla
				if (prijem_txt_iznos == 0)
					menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt_prijem", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				// Value 2 and value 3 use the same label but open different action keys.
				if (prijem_txt_iznos == 2)
					// poseban prijem iz txt
					menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt1.txt_prijem", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				if (prijem_txt_iznos == 3)
					// poseban prijem iz txt
					menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt3.txt_prijem", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				// prijem iz tekstualnog fajla za server klijent
				if (prijem_txt_iznos == 1 && prijem_txt_server_klijent_iznos == 1)
					menu.add(createMenuItemButton("Prijem iz tekstualnog fajla", "prijem.iz.txt.zp_txt_prijem", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			 }
		  }
		}


		// Only on a wide screen, and only if the shared toolbar has no components yet, is this
		// menu made visible and placed there directly, so the first menu built this way takes the
		// spot.
		if (Procedure.whidthScreen)
			if (getToolBar().getComponentCount()==0) {
				menu.setVisible(true);
				toolBar.add(menu);
			}
		
		// The returned button takes the menu as its last argument, so the caller gets this button
		// and the menu is reached through it.
		return createMenuButton(ImageCache.getIcon("osnova/btn_servis.jpg"), ImageCache.getIcon("osnova/btn_servis_aktivan.jpg"), "Servis", menu);
	}	

}
