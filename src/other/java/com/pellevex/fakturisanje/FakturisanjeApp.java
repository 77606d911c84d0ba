/*
 * Starts the Swing billing application and builds its top bar of pull-down sections. main runs on
 * the event thread, sets the application code on Opcije, constructs the frame and passes it to
 * Application.start. createMenuBar decides which sections appear from the permission fields on
 * Procedure and the flags on Opcije. Each section method shown here fills a hidden vertical
 * JToolBar with item buttons and wraps it in a menu button. Option lookups run only once
 * Procedure.programPokrenut is set, so a bar built before then leaves out option-dependent items.
 */
package com.pellevex.fakturisanje;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main executable class for the fakturisanje application.
 */
public class FakturisanjeApp extends Application {

   
    /**
     * Startup is queued on the event dispatch thread. Opcije.aplikacija is assigned before the
     * frame is constructed, so anything read during construction or Application.start already sees
     * "FAKT".
     */
    public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Opcije.aplikacija = "FAKT";
				FakturisanjeApp app = new FakturisanjeApp();
				Application.start(app);
			}
		});
    }


    public FakturisanjeApp() {
        super();

        // The title comes from the superclass after super() has run, and the product name is put
        // in front of it; for a base title "X" the result is "Fakturisanje X".
        setTitle("Fakturisanje " + getTitle());
    }
    
    
    /**
     * The quit hook is overridden with an empty body, so no extra work is done here before the
     * application quits.
     */
    public void aboutToQuit() {
		
	}



	/**
	 * Builds the horizontal bar in a fixed left-to-right order: program, Registar, Promet,
	 * reports, Servis, transfer, favourites, then exit. Each optional section is added only when
	 * its permission and flag checks pass.
	 */
	protected JToolBar createMenuBar() {
		
		 // These UIManager defaults are set before any item is created, so items built afterwards
		 // use a blue selection background and white selection text.
		 UIManager.put("MenuItem.selectionBackground", new Color(0,106,234));
		 UIManager.put("MenuItem.selectionForeground", new Color(255,255,255));
		 // A new handler bound to this frame is created before the sections are built. Each call
		 // to this method replaces the previous handler.
		 actionHandler = new ActionHandler(this);
	    JToolBar jMB = new JToolBar();
	    jMB.setFloatable(false);
	    jMB.setBorderPainted(false);
		 
		 jMB.add(createProgramMenu());
		 
		 // Registar is left out when either ovlascenje or kor_ovl_apl equals 2.
		 if (Procedure.ovlascenje!=2 &&  Procedure.kor_ovl_apl!=2 )
			 jMB.add(createRegistarMenu());
		 
		 // Promet also drops out when kor_ovl_apl is 3. For example, ovlascenje 1 with kor_ovl_apl
		 // 3 still shows Registar, but not Promet or Servis.
		 if (Procedure.ovlascenje!=2 &&  Procedure.kor_ovl_apl!=2  && Procedure.kor_ovl_apl!=3)
			 jMB.add(createPrometMenu());
		  
		 // The reports section is added whatever the permission values are.
		 jMB.add(createIzvjestajiMenu());

		 // Despite the blank line, this if governs only the Servis add below it.
		 if (Procedure.ovlascenje!=2 &&  Procedure.kor_ovl_apl!=2  && Procedure.kor_ovl_apl!=3)

	     jMB.add(createServisMenu());

		 // The transfer section needs Opcije.prenos. It tests kor_ovlascenje1 where the other
		 // sections test ovlascenje.
		 if (Opcije.prenos && Procedure.kor_ovlascenje1!=2 && Procedure.kor_ovl_apl!=2 &&  Procedure.kor_ovl_apl!=3)
		 jMB.add(createPrenosPrijemMenu());

		 // Favourites are added only once the program is marked as started.
		 if (Procedure.programPokrenut)
		 addFavoritesToMenu(jMB);

		 // The exit button is added last, so it always sits at the end of the bar.
		 jMB.add(createMenuButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.jpg"), ImageCache.getIcon("osnova/btn_kraj_aktivan.jpg"), "Kraj"));
		 		 
		 // Making the bar non-opaque lets the background behind it show through.
		 jMB.setOpaque(false);
		 
		 return jMB;
	}

	
	
	/**
	 * Builds the Registar dropdown as a vertical toolbar that starts hidden. Its first entry is a
	 * header button that receives the panel itself; the remaining entries carry command keys for
	 * the action handler.
	 */
	private JComponent createRegistarMenu() {
		 JToolBar menu = new JToolBar();
		 
		 menu.setOrientation(JToolBar.VERTICAL);
	     menu.setVisible(false);
	     menu.setFloatable(false);

		 menu.setBackground(Color.white);
		 menu.setFont(fontMeny);
		 menu.setBorderPainted(false);
		 menu.setRollover(true);
		 menu.setToolTipText("Registar");
		 menu.setVisible(false);
		 menu.setName("Registar");
		 
			// The header overload takes the owning panel and a white colour instead of a command
			// key.
			menu.add(createMenuItemButton("Registar", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
			menu.add(createMenuItemButton("Komitenti", "registar.komitenti", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
			// This overload takes the key "registarun" plus two extra strings. Drzava, Regija and
			// Putnika are the entries that use it.
			menu.add(createMenuItemButton("Dr\u017eava", "registarun", "drzava", "dr\u017eava", ImageCache.getIcon("osnova/registar_drzava_bg.gif"), ImageCache.getIcon("osnova/registar_drzava_aktivna.gif")));
			menu.add(createMenuItemButton("Regija", "registarun", "regija", "regija", ImageCache.getIcon("osnova/registar_regija_bg.gif"), ImageCache.getIcon("osnova/registar_regija_aktivna.gif")));
			// The label is taken from Nazivi rather than written as a literal.
			menu.add(createMenuItemButton(Nazivi.Mjesta(false), "registar.mesta", ImageCache.getIcon("osnova/registar_mjesta_bg.gif"), ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif")));
			menu.add(createMenuItemButton("Putnika", "registarun", "putnik", "putnika", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Usluge za komitente", "registar.komt_usluga", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Ugovori", "registar.ugovor", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Usluge", "registar.usluge", ImageCache.getIcon("osnova/usluge_stavka_bg.gif"), ImageCache.getIcon("osnova/usluge_aktivna.gif")));
			menu.add(createMenuItemButton("Porezi", "registar.porezi", ImageCache.getIcon("osnova/registar_porezi_bg.gif"), ImageCache.getIcon("osnova/registar_porezi_aktivna.gif")));
			// In demo mode the Preduzeća entry is omitted, so the list below it moves up by one.
			if (!Opcije.demo)			
				menu.add(createMenuItemButton("Preduze\u0107a", "registar.preduze\u0107a", ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
			menu.add(createMenuItemButton("Skladi\u0161ta", "registar.skla", ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
			menu.add(createMenuItemButton("Napomena", "registar.napomene", ImageCache.getIcon("osnova/napomene_bg.gif"), ImageCache.getIcon("osnova/napomene_aktivna.gif")));
			

			
			   // These loops only print the names of west panel and side toolbar components to
			   // SystemOut; they change nothing.
			   for (int i = 0; i < westPanel.getComponents().length; i++) {
			    	SystemOut.println("--------------westPanel ---"+i);
			    	SystemOut.println("--------------westPanel.getComponent(i).getName() ---"+westPanel.getComponent(i).getName());
			    	
				}
			   
			   // The toolBar field is set here from getToolBar(). The later sections add their
			   // panels through this same field.
			   toolBar = getToolBar();
			   // The loop walks the components from last to first. It only prints names and
			   // classes.
			   for (int i = toolBar.getComponents().length-1; i >=0; i--) {
			    	SystemOut.println("--------------toolBar ---"+i);
			    	SystemOut.println("--------------toolBar.getComponent(i).getName() ---"+toolBar.getComponent(i).getName());
			    	SystemOut.println("--------------toolBar.getComponent(i).getClass() ---"+toolBar.getComponent(i).getClass());
				}
			   SystemOut.println("---westPanel().getComponentCount()-createRegistarMenu--"+westPanel.getComponentCount());

			 // show the menu expanded in the empty side toolbar
			 if (Procedure.fw>1){
				 if(getToolBar().getComponentCount()==0){
			     menu.setVisible(true);
				 toolBar.add(menu);
				 }
			 }
			 
			// Returns the bar button that toggles the hidden panel. The "Registar" text is used
			// for it as well.
			return createMenuButton(ImageCache.getIcon("osnova/btn_registri.jpg"), ImageCache.getIcon("osnova/btn_registri_aktivan.jpg"), "Registar", menu);
    }

    /**
     * Builds the Promet dropdown. Fakturisanje, Knjižna obavijest and Automatske fakture are
     * always listed; the other entries depend on options and permissions.
     */
    private JComponent createPrometMenu() {
		 JToolBar menu = new JToolBar();
		 menu.setVisible(false);
		 menu.setFloatable(false);
		 menu.setOrientation(JToolBar.VERTICAL);
		 menu.setToolTipText("Promet");
		 menu.setName("Promet");
		 menu.setBackground(Color.white);
		 menu.setFont(fontMeny);
		 menu.setBorderPainted(false);
		 menu.setRollover(true);
		  
			menu.add(createMenuItemButton("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
		 
			menu.add(createMenuItemButton("Fakturisanje", "registar.faktura", ImageCache.getIcon("osnova/fakturisanje_stavka_bg.gif"), ImageCache.getIcon("osnova/fakturisanje_aktivna_bg.gif")));

			// Both flags default to false, so an earlier build leaves out the Fakturisanje - US
			// and Uplate entries.
			boolean opcFaktProvizija=false;
			boolean opcFaktUplate=false;

			if (Procedure.programPokrenut){
			opcFaktProvizija = Opcija.ukljuceno(Opcija.FAKT_PROVIZIJA);
			// The Uplate entry depends on the CENA_ZAOKRUZENJE option, not on a payments-named
			// option.
			opcFaktUplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
			}

			menu.add(createMenuItemButton("Knji\u017ena obavijest", "fakt.knji\u017e_obavijest", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			if (opcFaktProvizija){
				menu.add(createMenuItemButton("Fakturisanje - US", "registar.faktura2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		 	}
		 
		 menu.add(createMenuItemButton("Automatske fakture", "promet.automatske_fakture", ImageCache.getIcon("osnova/fakturisanje_automatske_stavka_bg.gif"), ImageCache.getIcon("osnova/fakturisanje_automatske_aktivna_bg.gif")));
		 
		 if (opcFaktUplate){
				menu.add(createMenuItemButton("Uplate", "promet.uplate", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		 
			// Posting entries require Opcije.knjizenje. They are also hidden when ovlascenje is 3
			// or kor_ovlascenje1 is 1.
			if (Opcije.knjizenje && Procedure.ovlascenje!=3 && Procedure.kor_ovlascenje1!=1){
				menu.add(createMenuItemButton("Knji\u017eenje u Finansije", "fakt.knji\u017e_fik", ImageCache.getIcon("osnova/knjizenje_fin_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_fin_aktivna_bg.gif")));
				// The Kif posting entry requires the program to be started and a
				// DODATAKPOPREDUZECU value other than exactly 34.
				if (Procedure.programPokrenut && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU)!=34)
				menu.add(createMenuItemButton("Knji\u017eenje u Kif", "fakt.knji\u017e_kif", ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
			}
			
			   SystemOut.println("---westPanel().getComponentCount()-createPrometMenu--"+westPanel.getComponentCount());

 // Docking here depends on Procedure.whidthScreen rather than fw. The empty check reads
 // getToolBar(), but the add goes through the toolBar field.
 if (Procedure.whidthScreen){
			 if(getToolBar().getComponentCount()==0){
		     menu.setVisible(true);
			 toolBar.add(menu);
			 }
		 }
			return createMenuButton(ImageCache.getIcon("osnova/btn_promet.jpg"), ImageCache.getIcon("osnova/btn_promet_aktivan.jpg"), "Promet", menu);
 }
    
    /**
     * Builds the reports dropdown. Its title and labels come from Nazivi, and the four report
     * entries and the print entry are always present.
     */
    private JComponent createIzvjestajiMenu() {
		 JToolBar menu = new JToolBar();
		 menu.setToolTipText(Nazivi.Izvještaji(false));
		 menu.setName(Nazivi.Izvještaji(false));
		 menu.setBackground(Color.white);
		 menu.setFont(fontMeny);
		 menu.setBorderPainted(false);
		 menu.setRollover(true);
		 menu.setOrientation(JToolBar.VERTICAL);
		 menu.setVisible(false);
		 menu.setFloatable(false);
		 
		    menu.add(createMenuItemButton(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));		 
		    menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" po dokumentima", "faktura.izv_dok", ImageCache.getIcon("osnova/izvjestaj_dokumenti_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_dokumenti_aktivna_bg.gif")));
			menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" po komitentima", "faktura.izv_komt", ImageCache.getIcon("osnova/izvjestaj_komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_komitent_aktivna_bg.gif")));
			menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" po uslugama", "faktura.izv_usluge", ImageCache.getIcon("osnova/izvjestaj_usluga_stavka_bg.gif"), ImageCache.getIcon("osnova/izvjestaj_usluga_aktivna_bg.gif")));
			menu.add(createMenuItemButton("\u0160tampa vi\u0161e ra\u010duna", "faktura.izv_ra\u010duni", ImageCache.getIcon("osnova/stampa_vise_dokumenata_stavka_bg.gif"), ImageCache.getIcon("osnova/stampa_vise_dokumenata_aktivna_bg.gif")));
			
			// The KPO form entry appears only when Opcije.verzija equals "S", ignoring case. The
			// call is made on verzija, so verzija must not be null.
			if (Opcije.verzija.equalsIgnoreCase("S"))
				menu.add(createMenuItemButton("Obrazac KPO", "izv_naslov", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// These flags are read again here rather than shared with createPrometMenu, with the
			// same defaults and the same started check.
			boolean opcFaktProvizija=false;
			boolean opcFaktUplate=false;

			if (Procedure.programPokrenut){
			opcFaktProvizija = Opcija.ukljuceno(Opcija.FAKT_PROVIZIJA);
			opcFaktUplate = Opcija.ukljuceno(Opcija.CENA_ZAOKRUZENJE);
			}
			
 		 
			// The provizija report shares its option with the Fakturisanje - US entry in Promet.
			if (opcFaktProvizija){
				menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" po komitentima - provizija", "faktura.izv_komt1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		 
			// As in Promet, the Uplate report follows the CENA_ZAOKRUZENJE option.
			if (opcFaktUplate){
				menu.add(createMenuItemButton("Uplate", "izv.uplate_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}


			   SystemOut.println("---westPanel().getComponentCount()-createIzvjestajiMenu--"+westPanel.getComponentCount());

			   if (Procedure.whidthScreen){
					 if(getToolBar().getComponentCount()==0){
				 menu.setVisible(true);
				 toolBar.add(menu);
				 }
				 }

			return createMenuButton(ImageCache.getIcon("osnova/btn_izvjestaji.jpg"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.jpg"), Nazivi.Izvještaji(false), menu);
 }
    /**
     * Builds the Servis dropdown. Apart from the header, every entry depends on an option, the
     * started flag or a permission value.
     */
    private JComponent createServisMenu() {
		 JToolBar menu = new JToolBar();
		 menu.setToolTipText("Servis");
		 menu.setName("Servis");
		 menu.setBackground(Color.white);
		 menu.setFont(fontMeny);
		 menu.setBorderPainted(false);
		 menu.setRollover(true);
		 menu.setOrientation(JToolBar.VERTICAL);
		 menu.setVisible(false);
		 menu.setFloatable(false);
		 
		    menu.add(createMenuItemButton("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
		    
		    // Like the other option flags, PETROS is read only after startup.
		    boolean petros=false;
			if (Procedure.programPokrenut){
				petros = Opcija.ukljuceno(Opcija.PETROS);
			}
			if (petros)
				menu.add(createMenuItemButton("Knji\u017eenje u blagajnu", "servis.knjizenje_bl", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		    
			if (Opcije.knjizenje)
				menu.add(createMenuItemButton("Pode\u0161avanje za knji\u017eenje u Fik", "servis.fin_knji\u017eenje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// The database settings entry is shown only to users whose ovlascenje is exactly 4.
			if (Procedure.ovlascenje == 4)
				menu.add(createMenuItemButton("Pode\u0161avanje baze", "servis.update_baze", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// This block also encloses the fiscal entries below. So ovlascenje 3 or
			// kor_ovlascenje1 1 hides them even when the fiscal option is on.
			if (Procedure.ovlascenje!=3 && Procedure.kor_ovlascenje1!=1){
			menu.add(createMenuItemButton("Duple usluge", "servis.duple_usluge", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Usluge preko od. broja znakova", "servis.naziv_preko", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Usluge sa specijalnim znacima", "servis.usluge_spec", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			menu.add(createMenuItemButton("Usluge sa duplim prazninama", "servis.usluge_praznine", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		
			// ideKasa starts from the fiscal flag. When the agency option is on, the agency's
			// company code can turn it off, and a description starting with "KASA" turns it back
			// on.
			boolean opcKasaFiskal=false;
			boolean opcija_agencija = false;
			boolean ideKasa=false;
			if (Procedure.programPokrenut){
				opcija_agencija = Opcija.ukljuceno(Opcija.AGENCIJA);
				opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
				ideKasa=opcKasaFiskal;
				if (opcija_agencija){
				// The option value is cast to int, which drops any fraction; 7.9 becomes 7.
				int pred_agencija = (int) (opcija_agencija ? Opcija.vrednostDouble(Opcija.AGENCIJA) : 0);
				String opis_kasa = opcija_agencija ? Opcija.opis(Opcija.AGENCIJA) : "";
				// Example: FISKALNA_KASA on, AGENCIJA value 7 and sifra_preduzeca 5 gives ideKasa
				// false. If the AGENCIJA description starts with "KASA", ideKasa becomes true
				// again.
				if (pred_agencija!=Procedure.sifra_preduzeca)
					ideKasa=false;
				if (opis_kasa.startsWith("KASA"))
					ideKasa=true;

				 // These lines only print the intermediate values to SystemOut.
				 SystemOut.println("--------------pred_agencija---" + pred_agencija); 
				 SystemOut.println("--------------Procedure.sifra_preduzeca---" + Procedure.sifra_preduzeca); 
				 SystemOut.println("opcKasaFiskaliiiiiiiiiiiiiiiiii"+opcKasaFiskal);
				 SystemOut.println("ideKasaaaaaaaaaaaaaaaaaaaaaaaaa"+ideKasa);
				}
			}
			// Both conditions are needed. A "KASA" description alone does not show the fiscal
			// entries unless FISKALNA_KASA is also on.
			if (ideKasa && opcKasaFiskal){
				menu.add(createMenuItemButton("Fiskalni \u0161tampa\u010d", "servis.fisk_\u0161tampac", ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"), ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));
				menu.add(createMenuItemButton("Totali po dokumentima i fisk. ra\u010d.", "servis.fiskalni_totali", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}	
			
			}
			   SystemOut.println("---westPanel().getComponentCount()-createServisMenu--"+westPanel.getComponentCount());

			   if (Procedure.whidthScreen){
					 if(getToolBar().getComponentCount()==0){
				 menu.setVisible(true);
				 toolBar.add(menu);
				 }
				 }

		return createMenuButton(ImageCache.getIcon("osnova/btn_servis.jpg"), ImageCache.getIcon("osnova/btn_servis_aktivan.jpg"), "Servis", menu);
    }
    /**
     * Builds the data transfer dropdown. It shows one of two pairs of entries.
     */
    private JComponent createPrenosPrijemMenu() {
		 JToolBar menu = new JToolBar();
		 menu.setToolTipText("Prenos i prijem podataka");
		 menu.setName("Prenos i prijem podataka");
		 menu.setBackground(Color.white);
		 menu.setFont(fontMeny);
		 menu.setBorderPainted(false);
		 menu.setRollover(true);
		 menu.setOrientation(JToolBar.VERTICAL);
		 menu.setVisible(false);
		 menu.setFloatable(false);
		 
		    menu.add(createMenuItemButton("Prenos i prijem podataka", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));		 
		    
		    boolean opcPinkNova=false;
		    if (Procedure.programPokrenut){
		    	// The MIS pair is chosen only when the FAKTURISANJE_PINK option is on and its int
		    	// value is exactly 1. A value of 2, or the option being off, gives the default
		    	// transfer and receive entries.
		    	opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) && Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK)==1;
		    }
		    if (opcPinkNova){
		    	menu.add(createMenuItemButton("Prijem podataka - MIS", "promet.import_mis", ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
				menu.add(createMenuItemButton("Pregled prenosa i prijema", "registar.prenos_prijem_pregled", ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"), ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
		    } else {
		    	menu.add(createMenuItemButton("Prenos podataka", "prenos.prenos_podataka", ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
		    	menu.add(createMenuItemButton("Prijem podataka", "prenos.prijem_podataka", ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
		    }
		    
			   SystemOut.println("---westPanel().getComponentCount()-createPrenosPrijemMenu--"+westPanel.getComponentCount());

			   if (Procedure.whidthScreen){
					 if(getToolBar().getComponentCount()==0){
				 menu.setVisible(true);
				 toolBar.add(menu);
				 }
				 }

		// This toolbar button uses GIF images, where the other section buttons use JPG.
		return createMenuButton(ImageCache.getIcon("osnova/btn_prenos.gif"), ImageCache.getIcon("osnova/btn_prenos_aktivan.gif"), "Prenos i prijem podataka", menu);
    	
    	
    } 

 
     
	/**
	 * Builds the side toolbar that section panels can be docked into. It is fixed in place,
	 * vertical, borderless and transparent.
	 */
	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar("Osnovni alati");
		toolBar.setFloatable(false);//remove the ability to drag the toolbar
		toolBar.setVisible(true);
		toolBar.setBorderPainted(false);
		// The printed count is always 0, because nothing has been added to this new toolbar yet.
		SystemOut.println("toolBar.getComponentCount()------createToolBar-----"+toolBar.getComponentCount());
		toolBar.setOrientation(JToolBar.VERTICAL);
		toolBar.setOpaque(false);
		return toolBar;
	}
    


    /**
     * The status bar is an empty JPanel with no content.
     */
    protected JPanel createStatusBar() {
		return new JPanel();
	}
	

}
