/*
 * Builds the application's main window, whose top bar is a borderless Swing toolbar of menu
 * buttons. Which menus appear depends on the user's authorization codes and company option flags
 * held by Procedure, Opcija and Opcije. main creates the window on the event thread, and the
 * superclass calls createMenuBar to assemble the bar. That method also starts the alarm timers
 * once the program is marked as started. createTrupciMenu builds one hidden vertical dropdown and
 * wraps it in a bar button; it may also dock the dropdown into the shared side toolbar.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class RobnoApp extends Application {
	Timer timerAlarm = null;
	Timer timerAlarmProvjera = null;	
	AlarmDialog alarm = null;
	
	/**
	 * Main method
	 * @param args Command line arguments
	 */
	public static void main(String[] args) {
		// Construction runs on the Swing event dispatch thread; any exception is only printed, so
		// on failure no window is shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					RobnoApp app = new RobnoApp();
					app.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public RobnoApp() {
		// The superclass constructor has already run, so getTitle returns the title it set and
		// this only adds a prefix.
		setTitle("Robno " + getTitle());
	}

	@Override
	/**
	 * Create menu bar
	 * 
	 * @return The menu bar
	 */
	protected JToolBar createMenuBar() {
		// Start time for the build-duration log line at the end of the method.
		long startTime = System.currentTimeMillis();
		JToolBar menuBar = new JToolBar();
		menuBar.setFloatable(false);
		menuBar.setBorderPainted(false);
		menuBar.setOpaque(false);
		// A new ActionHandler is created only when sifra_preduzeca is 0; otherwise the existing
		// actionHandler field is kept.
		if (Procedure.sifra_preduzeca == 0) {
			actionHandler = new ActionHandler(this);
		}

		// Make component
		menuBar.add(createProgramMenu());
		// Every option flag defaults to off (and the credit value to 0) so that before the program
		// is started no Opcija lookup is made and option-gated menus stay hidden.
		boolean opcAmbalazaZaOvl3 = false;
		boolean opcTrupci = false;
		boolean krusik_kasa_meni = false;
		boolean kasaKupac = false;
		double kasaKupacKredit = 0;
		boolean opcServisVozila = false;
		boolean opcijaUgovoriRobno = false;
		
		if(Procedure.programPokrenut){
			krusik_kasa_meni = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
			opcAmbalazaZaOvl3 = Opcija.ukljuceno(Opcija.OPC_AMBALAZA_ZA_OVL_3);
			opcTrupci = Opcija.ukljuceno(Opcija.TRUPCI);
			kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
			// The same KASA_KUPAC option is also read as a number; the customer-credit menu
			// further down needs this value to be exactly 2.
			kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
			opcServisVozila = Opcija.ukljuceno(Opcija.SERVIS_VOZILA);
			opcijaUgovoriRobno = Opcija.ukljuceno(Opcija.UGOVORI_U_ROBNOM);
		}
		// Most menus follow the same gate: program started, MINI_ROBNO off, a feature option on,
		// and none of the excluded authorization codes. For example, a user with ovlascenje 2 or 3
		// never gets this menu.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 &&  opcTrupci && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3)
			menuBar.add(createTrupciMenu());		
		// Unlike the option-gated menus, the register menu does not require the program to be
		// started; only the authorization codes decide.
		if(Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.ovlascenje != 9)
			menuBar.add(createRegistarMenu());
		// The packaging menu is the reverse of most others: it appears only for ovlascenje 3, and
		// only with its dedicated option enabled.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje == 3 && opcAmbalazaZaOvl3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2)
			menuBar.add(createAmbalazaMenu());
		if(Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.ovlascenje != 9)
			menuBar.add(createPrometMenu());		
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && opcServisVozila && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3)
			menuBar.add(createServisAutomobilaMenu());
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && krusik_kasa_meni && Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)
			menuBar.add(createKasaKrusikMenu());
		// The last clause hides the cash-register menu only for the combination ovlascenje 1 with
		// kor_ovlascenje1 8; either value alone still allows it.
		if (Opcije.kasa && Procedure.kor_ovlascenje1!=2 && Procedure.kor_ovlascenje1!=3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8 )) {
			menuBar.add(createKasaMenu());
			if (Opcije.apoteka){
				String ereceptKorisnikIme = null;
				String ereceptKorisnikSifra = null;
				String ereceptSoapServisRecept = null;
				
				// The e-prescription menu needs JSet.properties in the working directory with all
				// three keys. The nested checks clear values already read when a later key is
				// missing. For example, with name and password present but no service key, both
				// are reset to null and the check below fails.
				if(new File("./JSet.properties").exists()){			
					// Try-with-resources closes the stream. Any read or parse error is printed,
					// and the three values keep whatever was read before the error.
					try (FileInputStream in = new FileInputStream("./JSet.properties")) {
						PropertyResourceBundle rb = new PropertyResourceBundle(in);
						if(rb.containsKey("ereceptKorisnikIme")) {
							ereceptKorisnikIme = rb.getString("ereceptKorisnikIme");
							if(rb.containsKey("ereceptKorisnikSifra")) {
								ereceptKorisnikSifra = rb.getString("ereceptKorisnikSifra");
								if(rb.containsKey("ereceptSoapServisRecept")) {
									ereceptSoapServisRecept = rb.getString("ereceptSoapServisRecept");
								} else
									ereceptKorisnikIme = ereceptKorisnikSifra = null;
							} else
								ereceptKorisnikIme = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (ereceptKorisnikIme != null && ereceptKorisnikSifra != null && ereceptSoapServisRecept != null)
					menuBar.add(createEreceptMenu());
			}
		}	
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Opcije.proizvod && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3)
			menuBar.add(createProizvodnjaMenu());
		if(Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.ICM))
			menuBar.add(createKontrolaPakovanjaMenu());
		// ovlascenje 3 passes here only together with kor_ovl_apl 5; any other ovlascenje also
		// needs the declaration option and no excluded code.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje != 3 || (Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)) && Opcije.deklarac && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3)
			menuBar.add(createDeklaracijeMenu());
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Opcije.scanpal && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3)
			menuBar.add(createScanPalMenu());		
		if(Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1 && Procedure.ovlascenje != 9)
			menuBar.add(createIzvMenu());
		// Customer credits need the KASA_KUPAC option enabled and its numeric value equal to 2.
		// The same ovlascenje 3 / kor_ovl_apl 5 exception applies as for declarations.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && kasaKupac && kasaKupacKredit == 2 && (Procedure.ovlascenje != 3 || (Procedure.ovlascenje == 3 && Procedure.kor_ovl_apl == 5)) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3)
		   	menuBar.add(createKreditiKupacaMenu());
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE) && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2)
			menuBar.add(createServisPopravkaMenu());
		// This menu is tied to one DODATAKPOPREDUZECU value, 1172, and, unlike most others,
		// requires ovlascenje 2, 99 or 4.
		if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172 && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje == 2 || Procedure.ovlascenje == 99 || Procedure.ovlascenje == 4))
			menuBar.add(createPrevozRobe());
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && opcijaUgovoriRobno && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2)
			menuBar.add(createUgovoriMenu());		
		if (Procedure.programPokrenut && Opcije.knjizenje && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovlascenje1!=1 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9)
		   	menuBar.add(createKnjizenjeFikMenu());
		if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 2022 && Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9)
			menuBar.add(createPonudaMenu());
		if(Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && Procedure.ovlascenje != 9)
			menuBar.add(createServisMenu());
		// The transfer menu appears when either the transfer flag or the WEB_SHOP option is on.
		if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Opcije.prenos || Opcija.ukljuceno(Opcija.WEB_SHOP)) && Procedure.kor_ovlascenje1!=2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
			menuBar.add(createPrenosPrijemMenu());	
		// Mail and export/import share one authorization guard. Inside it, each still checks its
		// own option; export also needs DODATAKPOPREDUZECU equal to 308.
		if(Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7){
			
			if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.SLANJE_EMAIL))
				menuBar.add(createMailMenu());			
			if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 308 && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Procedure.ovlascenje == 2 || Procedure.ovlascenje == 99 || Procedure.ovlascenje == 4))
				menuBar.add(createExportIMport());
		}
		// Favorites go after all feature menus and before help and exit, which fixes their
		// position on the bar.
		if (Procedure.programPokrenut) {
			addFavoritesToMenu(menuBar);
		}
		
		if(Procedure.ovlascenje != 9)
			menuBar.add(createHelpMenu());
		
		// The exit button is added for every user and always ends up as the last bar entry.
		menuBar.add(createMenuButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.jpg"), ImageCache.getIcon("osnova/btn_kraj_aktivan.jpg"), "Kraj"));
		
		// runAlarm runs on every menu build once the program has started. runProvjere additionally
		// needs the PUMPA_BOSS option and the same authorization exclusions used by the service
		// menu.
		if(Procedure.programPokrenut){
			runAlarm();
			if(Opcija.ukljuceno(Opcija.PUMPA_BOSS)){
				if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7)
					runProvjere();
			}		
		}
		
		SystemOut.println("Kreiranje menija: " + (System.currentTimeMillis() - startTime) + " ms");
		return menuBar;
	}
	
	/**
	 * The dropdown is a vertical toolbar that starts hidden. Its first entry is a header, followed
	 * by action buttons keyed by command strings such as "registar.skla".
	 */
	private JComponent createTrupciMenu () {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Trupci");
		menu.setVisible(false);
		menu.setName("Trupci");
		String tekst = "Trupci";
		// The header icon name comes from the lower-cased title with č, ć, đ, š and ž mapped to
		// ASCII. For example, "Trupci" gives osnova/meni_zaglavlje_ikonica_trupci.gif.
		String path = "osnova/meni_zaglavlje_ikonica_" + tekst.toLowerCase().replace("č", "c").replace("ć", "c").replace("đ", "d").replace("š", "s").replace("ž", "z") + ".gif";
		menu.add(createMenuItemButton(tekst, ImageCache.getIcon(path), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
		menu.add(createMenuItemButton("Skladišta", "registar.skla", ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"), ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Promet", "promet.ulaz", ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"), ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));		
		menu.add(createMenuItemButton("Izlaz", "promet.izlaz", ImageCache.getIcon("osnova/izlaz_stavka_bg.gif"), ImageCache.getIcon("osnova/izlaz_aktivna_bg.gif")));	
		menu.add(createMenuItemButton("Preradni list", "trupci.trupci_preradni_list", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Promet po kolobroju", "trupci.trupci_prome_kartica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Direktna kalkulacija", "trupci.trupci_kalkulacija_", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		// With the whidthScreen flag set, this dropdown is shown and docked into the shared
		// toolBar, but only while that toolBar is still empty. So at most the first menu built
		// this way is docked.
		if(Procedure.whidthScreen && getToolBar().getComponentCount() == 0){
			menu.setVisible(true);
			toolBar.add(menu);			
		}
		// The returned bar button carries the normal and active icons and keeps a reference to the
		// dropdown it belongs to.
		return createMenuButton(ImageCache.getIcon("osnova/btn_trupci.gif"), ImageCache.getIcon("osnova/btn_trupci_aktivan.gif"),"Trupci",menu);
	}
	
	

}
