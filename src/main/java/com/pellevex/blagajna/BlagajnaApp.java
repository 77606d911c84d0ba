/*
 * Starts the cash-desk application on the Swing event thread and builds its top menu bar from up
 * to four drop-down menus. Each menu item carries a command string that ActionHandler turns into a
 * form. Which menus and items appear depends on permission fields read from Procedure and on
 * Opcije flags, and these are checked each time createMenuBar runs. The status bar is an empty
 * panel, and the tool bar is an empty vertical bar.
 */
package com.pellevex.blagajna;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class BlagajnaApp extends Application {

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	// Set before the application object is constructed and started, so it is already
            	// in place when the constructor and start(app) run.
            	Opcije.aplikacija = "BLAGAJNA";
                BlagajnaApp app = new BlagajnaApp();				
                start(app);
            }
        });

    }

	public BlagajnaApp() {
		super();
		// Prefixes the title that the base constructor has already set.
		setTitle("Blagajna " + getTitle());
	}
	
    protected JToolBar createMenuBar() {
    	// The handler is created together with the menu bar, so it exists before any menu button
    	// built below can deliver a command.
    	actionHandler = new ActionHandler(this);

        // create a horizontal toolBar
        JToolBar menuBar = new JToolBar();
		menuBar.setFloatable(false);
		menuBar.setBorderPainted(false);
		menuBar.setOpaque(false);
		
        // ----------------------- Registar
		if (Procedure.ovlascenje != 9) {
			if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2) {
				menuBar.add(createRegistarMenu());
			}
		}
		
        // ----------------------- Promet
		if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
			menuBar.add(createPrometMenu());
		}
		
        // ----------------------- Izveštaji
		menuBar.add(createIzvjestajiMenu());
		
        // ----------------------- Servis
		if (Procedure.ovlascenje != 9) {
			if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3) {
				menuBar.add(createServisMenu());
			}
		}

        return menuBar;
    }

    protected JPanel createStatusBar() {
        return new JPanel();
    }

	private JComponent createRegistarMenu() {
		JToolBar menu = createVerticalMeny("Registar");
		menu.add(createMenuItemTitleLabel("Registar", 
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.png"), 
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		
		// Items with literal commands, here and for Preduzeća and servis.update_baze, match no
		// branch in this module's ActionHandler, so the base handler processes them.
		menu.add(createMenuItemButton("Organizacione", "registar.organizacione", 
				ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"), 
				ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif")));

		menu.add(createMenuItemButton("Dokumenti", ActionHandler.REGISTAR_BDOK, 
				ImageCache.getIcon("osnova/dokumenti_stavka_bg.gif"), 
				ImageCache.getIcon("osnova/dokumenti_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Opisi", ActionHandler.REGISTAR_OPISA, 
        		ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
        		ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        
        // The Preduzeća item is left out in demo mode.
        if (!Opcije.demo) {
        	menu.add(createMenuItemButton("Preduzeća", "registar.preduzeća", 
        			ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), 
        			ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
        }

		return createMenuBarButton(ImageCache.getIcon("osnova/btn_registri.png"),
				ImageCache.getIcon("osnova/btn_registri_aktivan.png"),
				"Registar", menu);
	}
	
	private JComponent createPrometMenu() {
		JToolBar menu = createVerticalMeny("Promet");
		menu.add(createMenuItemTitleLabel("Promet", 
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"), 
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		
        menu.add(createMenuItemButton("Nalog", ActionHandler.PROMET_PROMET,
        		ImageCache.getIcon("osnova/nalog_finansije_stavka_bg.gif"), 
        		ImageCache.getIcon("osnova/nalog_finansije_aktivna_bg.gif")));

		// With Opcije.knjizenje on, the posting item is omitted when ovlascenje is 3 or 9 or when
		// kor_ovlascenje1 is 1. The empty then-branch carries out that exclusion.
		if (Opcije.knjizenje) {
			if (Procedure.ovlascenje == 3 || Procedure.kor_ovlascenje1 == 1 || Procedure.ovlascenje == 9) {
			} else {
				// ActionHandler resolves this command to one of two posting forms, even though the
				// item sits in the Promet menu.
				menu.add(createMenuItemButton("Knjiženje u finansije", ActionHandler.SERVIS_KNJIZENJE, 
						ImageCache.getIcon("osnova/knjizenje_fin_stavka_bg.gif"), 
						ImageCache.getIcon("osnova/knjizenje_fin_aktivna_bg.gif")));
			}
		}
		
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_promet.png"),
				ImageCache.getIcon("osnova/btn_promet_aktivan.png"),
				"Promet", menu);
	}

	private JComponent createIzvjestajiMenu() {
		// The same Nazivi text serves as the vertical menu name, the header label and the bar
		// button caption.
		JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
		menu.add(createMenuItemTitleLabel(Nazivi.Izvještaji(false), 
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.png"), 
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		
        menu.add(createMenuItemButton("Pregled Blagajne", ActionHandler.IZV_BLAGAJNA, 
        		ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
        		ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        
		// The VK overview is hidden when ovlascenje is 9, even though the plain overview above is
		// always shown.
		if (Procedure.ovlascenje != 9) {
			menu.add(createMenuItemButton("Pregled Blagajne VK", ActionHandler.IZV_BLAGAJNA_VK, 
					ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
					ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
        
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"),
				ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"),
				Nazivi.Izvještaji(false), menu);
	}
	
	private JComponent createServisMenu() {
		JToolBar menu = createVerticalMeny("Servis");
		menu.add(createMenuItemTitleLabel("Servis", 
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.png"), 
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		
		menu.add(createMenuItemButton("Podesavanje konta za knjiženje", ActionHandler.SERVIS_UVEZABL, 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
				ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		menu.add(createMenuItemButton("Podešavanje baze", "servis.update_baze", 
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
				ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_servis.png"),
				ImageCache.getIcon("osnova/btn_servis_aktivan.png"),
				"Servis", menu);
	}

    protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar("Osnovni alati");
		toolBar.setFloatable(false);
		toolBar.setVisible(true);
		toolBar.setBorderPainted(false);
		
        // Logs the count before anything is added, so the bar returned here is empty.
        SystemOut.println("toolBar.getComponentCount()------createToolBar-----" + toolBar.getComponentCount());
        
        // create a vertical toolBar
		toolBar.setOrientation(JToolBar.VERTICAL);
		toolBar.setOpaque(false);
		
        return toolBar;
    }

	/**
	 * Nothing is done when the application quits.
	 */
	public void aboutToQuit() {

    }
}
