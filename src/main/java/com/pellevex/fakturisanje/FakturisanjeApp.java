/*
 * Builds the main window of a Swing desktop application on top of the shared Application base
 * class: main sets the application code on the event thread and hands a new instance to
 * Application.start, which uses the overridden factory methods for the menu bar, side toolbar and
 * status bar. The menu bar is a row of drop-down menus whose presence, and that of many items,
 * depends on the static permission fields in Procedure and on options read through Opcija, Opcije
 * and Dodatak. While the bar is built, JSet.properties may start a version check that runs now, on
 * a repeating Swing timer, or both. Each check reads a version number from a server address on a
 * background thread and compares it with the running build. Its result reaches the AlarmDialog in
 * the shared alarm field or a message box, back on the event thread.
 */
package com.pellevex.fakturisanje;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class FakturisanjeApp extends Application {
	
	public static void main(final String[] args){
		// Both the option assignment and the construction run on the event thread, so the Swing
		// work in the constructor and in Application.start happens there as well.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {	
				// Set before the instance is created, so Opcije.aplikacija already holds "FAKT"
				// when the constructor and Application.start run.
				Opcije.aplikacija = "FAKT";
				FakturisanjeApp app = new FakturisanjeApp();
				Application.start(app);	
			}
		});		
	}
	
	public FakturisanjeApp(){
		// Prepends a fixed prefix to the title set by the base class, so a base title of "X"
		// becomes "Fakturisanje X".
		setTitle("Fakturisanje " + getTitle());
	}
	
	@Override
    protected JToolBar createMenuBar() {		
		// These UIManager defaults are put before any menu item below is created, so items built
		// afterwards pick up the blue and white selection colours when their UI is installed.
		UIManager.put("MenuItem.selectionBackground",new Color(0, 106,234));
	    UIManager.put("MenuItem.selectionForeground",new Color(255,255,255));
  	   
		// Assigned before any of the create*Menu calls below, so a new handler for this window
		// exists by the time the items are built.
		actionHandler = new ActionHandler(this);
		
        JToolBar menuBar = new JToolBar();
        menuBar.setFloatable(false);
        menuBar.setBorderPainted(false);
        
        // Menu order on the bar follows the add order. Example: with kor_ovl_apl equal to 3 and
        // ovlascenje not 2, only Registar and Izvjestaji are added; Promet, Servis and Prenos are
        // all skipped by their extra kor_ovl_apl != 3 test.
        if((Procedure.ovlascenje != 2) && (Procedure.kor_ovl_apl !=2)) {
        	menuBar.add(createRegistarMenu());
        }
        
        if((Procedure.ovlascenje != 2) && (Procedure.kor_ovl_apl !=2) && (Procedure.kor_ovl_apl !=3)) {
        	menuBar.add(createPrometMenu());
        }

        // Izvjestaji is the only menu added with no permission test, so every user gets at least
        // this menu.
        menuBar.add(createIzvjestajiMenu());
        
        if((Procedure.ovlascenje != 2) && (Procedure.kor_ovl_apl !=2) && (Procedure.kor_ovl_apl !=3)) {
        	menuBar.add(createServisMenu());
        }
        
        // Unlike the other menus, Prenos tests kor_ovlascenje1 rather than ovlascenje, and also
        // needs the Opcije.prenos flag.
        if((Opcije.prenos) && (Procedure.kor_ovlascenje1 != 2) && (Procedure.kor_ovl_apl !=2) && (Procedure.kor_ovl_apl !=3)) {
        	menuBar.add(createPrenosPrijemMenu());
        }
        
		menuBar.setOpaque(false);
		
        // The update check is configured only when programPokrenut is true; JSet.properties is
        // read from the current working directory.
        if (Procedure.programPokrenut==true) {
			try {
				File proba = new File("./JSet.properties");
	    		
	    		// A missing file is not an error here: the block is skipped and no message is
	    		// shown.
	    		if (proba.exists()) {	   	
	    			java.util.PropertyResourceBundle rb = new java.util.PropertyResourceBundle(new FileInputStream("./JSet.properties"));
	    						
	        		// A key that is present but has an empty value counts as absent, because of
	        		// the length()>0 test.
	        		if (rb.containsKey("ADRESAPREUZIMANJA") && rb.getString("ADRESAPREUZIMANJA").length()>0 && Procedure.programPokrenut==true) {
	        			
	        			// The repeating check is set up later on the event thread, so createMenuBar
	        			// continues without waiting on it.
	        			SwingUtilities.invokeLater(()->runVerzije(rb.getString("ADRESAPREUZIMANJA")));
	        		} 
	        		
	        		// With ADRESAPREUZIMANJA_START, the version is checked once, right away; the
	        		// server is queried on a background thread. The dialog is stored in the shared alarm field.
	        		if (rb.containsKey("ADRESAPREUZIMANJA_START") && rb.getString("ADRESAPREUZIMANJA_START").length()>0 && Procedure.programPokrenut==true) {
	        			// The posted runVerzije runs only after createMenuBar returns, and it then
	        			// replaces this field with its own dialog; the one-off check keeps using
	        			// this dialog through its parameter.
	        			alarm = new AlarmDialog(this,"Izdata je nova verzija programa!","update.verzije");	
	        			this.verzijaAction(alarm, rb.getString("ADRESAPREUZIMANJA_START"));
	        		} 
	        		
	    		}    		
				
			} catch (Exception e) {
				// Any exception from the block lands here, including read errors on an existing
				// file, yet the same "file does not exist" message is shown.
				JOptionPane.showMessageDialog(null, "Konfiguraciona datoteka ne postoji!");
			}		
		}
		
		
        
		return menuBar;
	}
	
	/**
	 * Items appear in add order under the title label. Each test starts with programPokrenut, so
	 * && short-circuits and no Dodatak call is made while it is false; the cost-centre item also
	 * needs kor_ovl_apl other than 8, and Preduzeca is left out in demo mode.
	 */
	private JComponent createRegistarMenu() {
		
		JToolBar menu = createVerticalMeny("Registar");
		
		menu.add(this.createMenuItemTitleLabel("Registar", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		menu.add(this.createMenuItemButton("Komitenti", "registar.komitenti", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
		menu.add(this.createMenuItemButton("Država", "registarun","drzava","država", ImageCache.getIcon("osnova/registar_drzava_bg.gif"), ImageCache.getIcon("osnova/registar_drzava_aktivna.gif")));
		menu.add(this.createMenuItemButton("Regija", "registarun","regija","regija", ImageCache.getIcon("osnova/registar_regija_bg.gif"), ImageCache.getIcon("osnova/registar_regija_aktivna.gif")));
		menu.add(this.createMenuItemButton(Nazivi.Mjesta(false), "registar.mesta", ImageCache.getIcon("osnova/registar_mjesta_bg.gif"), ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif")));
		menu.add(this.createMenuItemButton("Putnika", "registarun","putnik","putnika", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(this.createMenuItemButton("Usluge za komitente", "registar.komt_usluga", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		if (Procedure.programPokrenut==true && Dodatak.komunalac_bn()== true){
			menu.add(this.createMenuItemButton("Opisi za komitente", "registar.komt_opis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		
		menu.add(this.createMenuItemButton("Ugovori", "registar.ugovor", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(this.createMenuItemButton("Usluge", "registar.usluge", ImageCache.getIcon("osnova/usluge_stavka_bg.gif"), ImageCache.getIcon("osnova/usluge_aktivna.gif")));
		
		if (Procedure.programPokrenut==true && Procedure.kor_ovl_apl != 8 && Dodatak.standardAgencija()==true)
			menu.add(this.createMenuItemButton(Nazivi.Mjesto(false) + " troška", "registar.mjesto.troska", ImageCache.getIcon("osnova/konta_stavka_bg.gif"), ImageCache.getIcon("osnova/konta_aktivna_bg.gif")));
		
		if (Procedure.programPokrenut==true && Dodatak.bn_televizija()==true){
			menu.add(this.createMenuItemButton("Uplate","registar.uplatabntv", ImageCache.getIcon("osnova/usluge_stavka_bg.gif"), ImageCache.getIcon("osnova/usluge_aktivna.gif")));
		}
		
		menu.add(this.createMenuItemButton("Porezi" , "registar.porezi", ImageCache.getIcon("osnova/registar_porezi_bg.gif"), ImageCache.getIcon("osnova/registar_porezi_aktivna.gif")));
		if (!Opcije.demo)
			menu.add(this.createMenuItemButton("Preduzeća", "registar.preduzeća", ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
		
		menu.add(this.createMenuItemButton("Skladišta", "registar.skla", ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
		menu.add(this.createMenuItemButton("Napomena", "registar.napomene", ImageCache.getIcon("osnova/napomene_bg.gif"), ImageCache.getIcon("osnova/napomene_aktivna.gif")));
		
		
		// The vertical list is passed to createMenuBarButton with the normal and active icon pair
		// and the caption; the returned component is what createMenuBar adds to the bar.
		return this.createMenuBarButton(ImageCache.getIcon("osnova/btn_registri.png"),ImageCache.getIcon("osnova/btn_registri_aktivan.png"), "Registar", menu);
    }
	
	private JComponent createPrometMenu() {
		
		JToolBar menu = createVerticalMeny("Promet");
		
		menu.add(this.createMenuItemTitleLabel("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		
		boolean opcFaktProvizija = false;
		boolean opcFaktUplate = false;
		
		
		// With programPokrenut false, both flags stay false and the two option-dependent items
		// below are left out.
		if (Procedure.programPokrenut == true) {
			opcFaktProvizija = Opcija.ukljuceno(Opcija.FAKT_PROVIZIJA);
			// The Uplate item follows the CENA_ZAOKRUZENJE option, and the same pairing is used in
			// createIzvjestajiMenu.
			opcFaktUplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
		}
		
		menu.add(this.createMenuItemButton("Fakturisanje", "registar.faktura", ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"), ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));
		
		// Needs verzija "S" in either case and an API key that is not blank after trim; a key of
		// only spaces gives length 0 and hides the item. The two import items also need
		// ciklonizacija.
		if((Procedure.programPokrenut) && (Opcije.verzija.equalsIgnoreCase("S")) && (Procedure.pred_apikey.trim().length()>0)) {
			menu.add(this.createMenuItemButton("E-fakture", "fakt.promet_efakture", ImageCache.getIcon("osnova/efakture_status_stavka_bg.gif"), ImageCache.getIcon("osnova/efakture_status_aktivna_bg.gif")));
		
			if (Dodatak.ciklonizacija()) {
				menu.add(this.createMenuItemButton("Informatika e-faktura", "fakt.import_efakture", ImageCache.getIcon("osnova/efakture_status_stavka_bg.gif"), ImageCache.getIcon("osnova/efakture_status_aktivna_bg.gif")));
				menu.add(this.createMenuItemButton("Informatika evidencija pdv", "fakt.import_evidencije", ImageCache.getIcon("osnova/efakture_status_stavka_bg.gif"), ImageCache.getIcon("osnova/efakture_status_aktivna_bg.gif")));
			}
		}
		
		menu.add(this.createMenuItemButton("Knjižna obavijest", "fakt.knjiž_obavijest", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
		if (opcFaktProvizija) {
			menu.add(this.createMenuItemButton("Fakturisanje - US", "registar.faktura2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		
		// Exactly one of the two automatic-invoice items is added; while programPokrenut is false
		// the plain one is used.
		if((Procedure.programPokrenut) && (Dodatak.bn_televizija()==true)){
			menu.add(this.createMenuItemButton("Automatske fakture Medija Plus", "promet.automatske_fakture_bntv", ImageCache.getIcon("osnova/fakturisanje_automatske_stavka_bg.gif"), ImageCache.getIcon("osnova/fakturisanje_automatske_aktivna_bg.gif")));
		} else {
			menu.add(this.createMenuItemButton("Automatske fakture", "promet.automatske_fakture", ImageCache.getIcon("osnova/fakturisanje_automatske_stavka_bg.gif"), ImageCache.getIcon("osnova/fakturisanje_automatske_aktivna_bg.gif")));
		}
		
		
		if (opcFaktUplate) {
			menu.add(this.createMenuItemButton("Uplate", "promet.uplate", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		
		
		
		// The Finansije item needs only this outer test; Kif also needs both vodovod_bijeljina and
		// ciklonizacija to be false, and knjiga Prometa needs only vodovod_bijeljina to be false.
		if((Opcije.knjizenje) && (Procedure.ovlascenje != 3) && (Procedure.kor_ovlascenje1 != 1)) {
			menu.add(this.createMenuItemButton("Knjiženje u Finansije", "fakt.knjiž_fik", ImageCache.getIcon("osnova/knjizenje_fin_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_fin_aktivna_bg.gif")));
			
			if ((Procedure.programPokrenut)&&(Dodatak.vodovod_bijeljina()==false) && (Dodatak.ciklonizacija()==false)){
				menu.add(this.createMenuItemButton("Knjiženje u Kif", "fakt.knjiž_kif", ImageCache.getIcon("osnova/knjizenje_faktkif_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_faktkif_aktivna_bg.gif")));
			}
			if ((Procedure.programPokrenut)&&(Dodatak.vodovod_bijeljina()==false))
				menu.add(this.createMenuItemButton("Knjiženje u knjigu Prometa", "fakt.knjiž_promet", ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));
		}
		
		
		// Restricted to ovlascenje 4 or 99, the same two levels that unlock Podesavanje baze in
		// the Servis menu.
		if ((Procedure.programPokrenut == true) && (Dodatak.komunalac_bn() == true) && ((Procedure.ovlascenje==4) || (Procedure.ovlascenje==99)))
				menu.add(this.createMenuItemButton("Štampa računa privreda", "stampa.racuna_privreda", ImageCache.getIcon("osnova/btn_mail_podesavanje_stavka_bg.gif"), ImageCache.getIcon("osnova/btn_mail_podesavanje_aktivna_bg.gif")));
				
				
		return this.createMenuBarButton(ImageCache.getIcon("osnova/btn_promet.png"),ImageCache.getIcon("osnova/btn_promet_aktivan.png"), "Promet", menu);
	}
	
	/**
	 * The option lookups run after the fixed items are added, so the provizija and Uplate items,
	 * when enabled, always come last.
	 */
	private JComponent createIzvjestajiMenu() {
		JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
		
		boolean opcFaktProvizija = false;
		boolean opcFaktUplate = false;
		
		menu.add(this.createMenuItemTitleLabel(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		
		menu.add(this.createMenuItemButton(Nazivi.Izvještaj(false) + " po dokumentima", "faktura.izv_dok", ImageCache.getIcon("osnova/izvjestaj_dokumenti_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_dokumenti_aktivna_bg.gif")));
		menu.add(this.createMenuItemButton(Nazivi.Izvještaj(false) + " po komitentima", "faktura.izv_komt", ImageCache.getIcon("osnova/izvjestaj_komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_komitent_aktivna_bg.gif")));
		menu.add(this.createMenuItemButton(Nazivi.Izvještaj(false) + " po uslugama", "faktura.izv_usluge", ImageCache.getIcon("osnova/izvjestaj_usluge_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_usluge_aktivna_bg.gif")));
		
		if(Procedure.programPokrenut==true && Dodatak.bn_televizija()==true){
			menu.add(this.createMenuItemButton("Analitička kartica po komitentu", "faktura.izv_analiticka_komitentbntv", ImageCache.getIcon("osnova/izvjestaj_usluga_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_usluga_aktivna_bg.gif")));
		}
			
		menu.add(this.createMenuItemButton("Štampa više računa", "faktura.izv_računi", ImageCache.getIcon("osnova/stampa_vise_dokumenata_stavka_bg.gif"), ImageCache.getIcon("osnova/stampa_vise_dokumenata_aktivna_bg.gif")));
		// This test does not check programPokrenut; it reads Opcije.verzija directly,
		// case-insensitively.
		if(Opcije.verzija.equalsIgnoreCase("S"))
			menu.add(this.createMenuItemButton("Obrazac KPO", "izv_naslov", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
		
		if (Procedure.programPokrenut == true) {
			opcFaktProvizija = Opcija.ukljuceno(Opcija.FAKT_PROVIZIJA);
			opcFaktUplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
		}

		if (opcFaktProvizija) {
			menu.add(this.createMenuItemButton(Nazivi.Izvještaj(false) + " po komitentima - provizija", "faktura.izv_komt1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		
		if (opcFaktUplate) {
			menu.add(this.createMenuItemButton("Uplate", "izv.uplate_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}

		
		return this.createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"),ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"), Nazivi.Izvještaji(false), menu);
	}
	
	private JComponent createServisMenu() {		
		JToolBar menu = createVerticalMeny("Servis");
		
		boolean petros = false;
		
		menu.add(this.createMenuItemTitleLabel("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		
		if (Procedure.programPokrenut == true) {
			// PETROS is looked up only while programPokrenut is true; otherwise petros stays false
			// and the blagajna item is left out.
			petros = Opcija.ukljuceno(Opcija.PETROS);
		}

		if (petros) {
			menu.add(this.createMenuItemButton("Knjiženje u blagajnu", "servis.knjizenje_bl", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		
		if(Opcije.knjizenje)
			menu.add(this.createMenuItemButton("Podešavanje za knjiženje u Fik", "servis.fin_knjiženje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		if (Procedure.programPokrenut == true && Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK))
			menu.add(this.createMenuItemButton("Podešavanje za knjiženje u Fik mj. troška", "servis.fin_knjiženje_mjtros", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		if((Procedure.ovlascenje==4) || (Procedure.ovlascenje==99))
			menu.add(this.createMenuItemButton("Podešavanje baze", "servis.update_baze", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		// The whole block, including the fiscal-printer items, is hidden for ovlascenje 3 or
		// kor_ovlascenje1 1.
		if((Procedure.ovlascenje != 3) && (Procedure.kor_ovlascenje1 != 1)) {
			menu.add(this.createMenuItemButton("Duple usluge", "servis.duple_usluge", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(this.createMenuItemButton("Usluge preko od. broja znakova", "servis.naziv_preko", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(this.createMenuItemButton("Usluge sa specijalnim znacima", "servis.usluge_spec", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(this.createMenuItemButton("Usluge sa duplim prazninama", "servis.usluge_praznine", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			
			boolean opcKasaFiskal = false;
			boolean opcija_agencija = false;
			boolean ideKasa = false;
			
			if (Procedure.programPokrenut == true) {
				opcija_agencija=Opcija.ukljuceno(Opcija.AGENCIJA);
				opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
				// ideKasa starts as the fiscal-cash option and is changed only when the AGENCIJA
				// option is on.
				ideKasa =  opcKasaFiskal;
				
				if (opcija_agencija) {
					// Inside this branch opcija_agencija is true, so both ternaries take their
					// first arm; the cast truncates toward zero, so a value of 5.9 becomes 5.
					int pred_agencija = (int) (opcija_agencija ? Opcija.vrednostDouble(Opcija.AGENCIJA) : 0);
					String opis_kasa = opcija_agencija ? Opcija.opis(Opcija.AGENCIJA) : "";
					// Worked case: AGENCIJA value 5 and sifra_preduzeca 7 give ideKasa false, but
					// a description starting with "KASA" sets it back to true, since that test
					// comes second and overrides the company match.
					if (pred_agencija != Procedure.sifra_preduzeca) {
						ideKasa = false;
					} 
					
					if (opis_kasa.startsWith("KASA")) {
						ideKasa = true;
					}
					SystemOut.println("--------------pred_agencija---"+pred_agencija);
					SystemOut.println("--------------Procedure.sifra_preduzeca---"+Procedure.sifra_preduzeca);
					SystemOut.println("opcKasaFiskaliiiiiiiiiiiiiiiiii" +opcKasaFiskal);
					SystemOut.println("ideKasaaaaaaaaaaaaaaaaaaaaaaaaa"+ideKasa);
				
				}
				
			}
			
			// FISKALNA_KASA must be on regardless of ideKasa. Even when the "KASA" description
			// forces ideKasa true, these items stay hidden if the fiscal option is off.
			if (ideKasa && opcKasaFiskal) {
				menu.add(this.createMenuItemButton("Fiskalni štampač", "servis.fisk_štampac", ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
				menu.add(this.createMenuItemButton("Totali po dokumentima i fisk. rač.", "servis.fiskalni_totali", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		}
		
		if (Procedure.programPokrenut==true && Dodatak.ciklonizacija()) {
			menu.add(createMenuItemButton("Obrazac za POPDV", "registar.popdv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		
		
		return this.createMenuBarButton(ImageCache.getIcon("osnova/btn_servis.png"),ImageCache.getIcon("osnova/btn_servis_aktivan.png"), "Servis", menu);
	}
	
	private JComponent createPrenosPrijemMenu() {
		
		JToolBar menu = createVerticalMeny("Prenos i prijem podataka");
		
		menu.add(this.createMenuItemTitleLabel("Prenos i prijem podataka", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		
		// Only a FAKTURISANJE_PINK option that is on and has the integer value 1 gives the MIS
		// pair; a value of 2 or the option off falls to the standard transfer and receive items.
		if((Procedure.programPokrenut == true) && (Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) && (Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1))) {
			menu.add(this.createMenuItemButton("Prijem podataka - MIS", "promet.import_mis", ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
			menu.add(this.createMenuItemButton("Pregled prenosa i prijema", "registar.prenos_prijem_pregled", ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"), ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
			
		} else {
			menu.add(this.createMenuItemButton("Prenos podataka", "prenos.prenos_podataka", ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
			menu.add(this.createMenuItemButton("Prijem podataka", "prenos.prijem_podataka", ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
		}
		
		return this.createMenuBarButton(ImageCache.getIcon("osnova/btn_prenos.png"),ImageCache.getIcon("osnova/btn_prenos_aktivan.png"), "Prenos i prijem podataka", menu);
	}
	
	@Override
    protected JToolBar createToolBar() {
        // Returns an empty, fixed, vertical toolbar; nothing is added here, so the printed count
        // is that of a new toolbar.
        JToolBar toolBar = new JToolBar("Osnovni alati");
        toolBar.setFloatable(false);
        toolBar.setVisible(true);
        toolBar.setBorderPainted(false);
        SystemOut.println("toolBar.getComponentCount()------createToolBar-----"+ toolBar.getComponentCount());
        toolBar.setOrientation(JToolBar.VERTICAL);
        toolBar.setOpaque(false);
        return toolBar;
    }
	
	@Override
	protected JPanel createStatusBar(){
		// The status bar is an empty panel with no content.
		return new JPanel();	
	}
	
	
	/**
	 * Shared by createMenuBar, runVerzije and the timer; runVerzije closes the dialog held here
	 * only after a timer has been created.
	 */
	AlarmDialog alarm = null;
	/**
	 * Non-null once runVerzije has run; each later call stops the running timer before a new one
	 * replaces it.
	 */
	Timer timerAlarm = null;
	// Both flags are read and written only on the event thread.
	private boolean provjeraUToku = false;
	private boolean greskaPrikazana = false;
	
	@Override
	public void aboutToQuit() {
	}
	
	/**
	 * Calling this again stops the running timer and closes its dialog, so only one repeating
	 * check is active at a time.
	 */
	protected void runVerzije(String adresa) {
		if (timerAlarm != null) {
			timerAlarm.stop();
			alarm.close();
		}

		alarm = new AlarmDialog(this,"Izdata je nova verzija programa!","update.verzije");

		ActionListener alarmAction = new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent ae) {
        			// alarm here is the field, not a captured local, so each tick uses whatever
        			// dialog the field holds at that moment.
        			verzijaAction(alarm,adresa);
            }
        };

		// A javax.swing.Timer repeats by default and its first tick comes after the same 10000 ms
		// delay, so the first periodic check runs about ten seconds after start and every ten
		// seconds after that.
		timerAlarm = new Timer(10000, alarmAction);
		timerAlarm.start();
	}
	
	/**
	 * Called on the event thread, either by the timer or once from createMenuBar. The alarm
	 * parameter shadows the field, so the result goes to the dialog passed in.
	 */
	void verzijaAction(AlarmDialog alarm, String adresa){
		JInternalFrame[] frames = this.getDesktop().getAllFrames();
		boolean otvorenoPreuzimanje = false;
		
		// Looks for an open internal frame titled "Update verzije"; setting i to frames.length
		// ends the loop at the first match.
		for (int i = 0; i < frames.length; i++) {
			if ((frames[i].getTitle() != null) && frames[i].getTitle().equals("Update verzije")) {
				otvorenoPreuzimanje = true;
				i = frames.length;
			}
		}	
		
		// No check starts while that frame is open or while an earlier check is still waiting for
		// its reply, so slow replies never pile up threads across ticks.
		if (!otvorenoPreuzimanje && !provjeraUToku) {
			provjeraUToku = true;
			// The server request runs on a plain background thread so the event thread is not
			// blocked while Procedure.getData waits.
			new Thread(() -> {
			// The default is replaced by the result of getData; if that call throws, control goes
			// to the catch and the default is not used.
			String brojNoveVerzije = "000000";
			
			try {
				brojNoveVerzije = Procedure.getData(adresa);
				
				// broj verzije sa servera stoji izmedju oznaka [version] i [/version]
				int brojNove = NumberUtil.strToIntDef(brojNoveVerzije.substring(brojNoveVerzije.indexOf("[version]") + 9, brojNoveVerzije.indexOf("[/version]")),0);
				// Takes the six characters at indexes 3 through 8 of verzija_datum; a string
				// shorter than nine characters makes substring throw into the catch.
				int brojOve = NumberUtil.strToIntDef(Opcije.verzija_datum.substring(3, 9),0);
					
				// Only a strictly larger server number counts as new; equal numbers go to the
				// close branch.
				boolean nova = brojNove > brojOve;
				// Dialog calls and flag changes are handed back to the event thread. Resetting
				// greskaPrikazana here allows the error message to appear again after a later
				// failure.
				SwingUtilities.invokeLater(() -> {
					greskaPrikazana = false;
					if(nova){
						alarm.execute();
					} else {
						// When the versions match, close is called on the dialog, including one
						// shown by an earlier tick.
						alarm.close();
					}
					provjeraUToku = false;
				});
			} catch (Exception ex) {
				// With the timer running, an unreachable address or a malformed reply brings this
				// message up once, and again only after a check has succeeded in between.
				ex.printStackTrace();
				// provjeraUToku is cleared on both paths, so a failed request does not block the
				// next tick's check.
				SwingUtilities.invokeLater(() -> {
					if (!greskaPrikazana) {
						greskaPrikazana = true;
						JOptionPane.showMessageDialog(null, "Neispravna adresa servera!");
					}
					provjeraUToku = false;
				});
			}
			}).start();
		}	
	}
}
