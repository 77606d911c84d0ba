/*
 * Starts the cash-desk application and builds its menu on top of the shared Application base. main
 * sets the application name in Opcije on the Swing event thread before the app object exists, then
 * hands the app to Application.start. createMenuBar creates the module's ActionHandler and adds
 * one drop-down toolbar per menu. Each menu is filled with buttons whose command strings that
 * handler dispatches, and the rights held in Procedure decide which menus and items appear. On a
 * wide screen the first menu built is docked open in the side toolbar.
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

public class BlagajnaApp extends Application{
	public static void main(String[] args) {
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						// Assigned ahead of construction and start, so code they run already sees
						// the module name.
						Opcije.aplikacija = "BLAGAJNA";
						BlagajnaApp app = new BlagajnaApp();
						Application.start(app);
					}
				}
		);
}


	public BlagajnaApp() {
		// Prefixes the title the base class already set, e.g. a base title X becomes "Blagajna X".
		setTitle("Blagajna "+getTitle());
	}	
	
	protected JToolBar createMenuBar() {
		// Created before any menu is built, so the handler exists by the time the builders below
		// make their command buttons.
		actionHandler = new ActionHandler(this);
		
		JToolBar menuBar = new JToolBar();
		menuBar.setFloatable(false); 	// Ne moze da se premesta
		menuBar.setBorderPainted(false);
		menuBar.setOpaque(false);
		// Right level 9 gets only the Promet and report menus plus exit: the program, register and
		// service menus are skipped here, and createIzvjestajiMenu also drops the VK report.
		if (Procedure.ovlascenje != 9) menuBar.add(createProgramMenu());
		if (Procedure.ovlascenje != 9) menuBar.add(createRegistarMenu());
		menuBar.add(createPrometMenu());
		menuBar.add(createIzvjestajiMenu());
		if (Procedure.ovlascenje != 9) menuBar.add(createServisMenu());
		// Favourite shortcuts are added only once Procedure marks the program as started.
		if (Procedure.programPokrenut) 
			addFavoritesToMenu(menuBar);
		
		// Added last, so the exit button always ends the bar.
		menuBar.add(createMenuButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.jpg"), ImageCache.getIcon("osnova/btn_kraj_aktivan.jpg"), "Kraj"));
		return menuBar;
	}
	/**
	 * Builds a hidden vertical toolbar for the register menu and returns the top-level button that
	 * opens it; the other menu builders follow the same pattern.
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

		// The first entry is a header with a white background, tied to its own menu and carrying
		// no command string.
		menu.add(createMenuItemButton("Registar", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

		menu.add(createMenuItemButton("Organizacione", "registar.organizacione", ImageCache.getIcon("osnova/poslovne_jedinice_stavka_bg.gif"), ImageCache.getIcon("osnova/poslovne_jedinice_aktivna_bg.gif") ));
		menu.add(createMenuItemButton("Dokumenti", REGISTAR_BDOK, ImageCache.getIcon("osnova/dokumenti_stavka_bg.gif"), ImageCache.getIcon("osnova/dokumenti_aktivna_bg.gif") ));
		menu.add(createMenuItemButton("Opisi", REGISTAR_OPISA, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif") ));
		
		// The companies entry is left out in demo mode.
		if (!Opcije.demo){menu.add(createMenuItemButton("Preduzeća", "registar.preduzeća", ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif") ));}
		
		// Only the first builder to find the side toolbar empty docks its menu there, open. Once
		// that menu is added the count is above zero, so later menus stay as drop-downs; which
		// menu gets docked depends on the call order in createMenuBar.
		if (Procedure.whidthScreen && getToolBar().getComponentCount()==0) {	// na sirokom ekranu prvi meni se ubacuje direktno u panel
			menu.setVisible(true);
			toolBar.add(menu);
		}
		return createMenuButton(ImageCache.getIcon("osnova/btn_registri.jpg"), ImageCache.getIcon("osnova/btn_registri_aktivan.jpg"), "Registar", menu);
	}
	
	private JComponent createPrometMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Promet");
		menu.setVisible(false);
		menu.setName("Promet");

		menu.add(createMenuItemButton("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

		menu.add(createMenuItemButton("Nalog", PROMET_PROMET, ImageCache.getIcon("osnova/nalog_blagajna_stavka_bg.gif"), ImageCache.getIcon("osnova/nalog_blagajna_aktivna_bg.gif") ));
		// Posting to finance appears only when posting is enabled in Opcije, the user's right is
		// neither 3 nor 9, and the second right flag is not 1; e.g. a user with right 3 sees only
		// Nalog.
		if (Opcije.knjizenje && Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1 && Procedure.ovlascenje != 9){
					menu.add(createMenuItemButton("Knjiženje u finansije", SERVIS_KNJIZENJE, ImageCache.getIcon("osnova/knjizenje_fin_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_fin_aktivna_bg.gif") ));
		}
		
		if (Procedure.whidthScreen && getToolBar().getComponentCount()==0) {	// na sirokom ekranu prvi meni se ubacuje direktno u panel
			menu.setVisible(true);
			toolBar.add(menu);
		}		
		return createMenuButton(ImageCache.getIcon("osnova/btn_promet.jpg"), ImageCache.getIcon("osnova/btn_promet_aktivan.jpg"), "Promet", menu);
	}	
	

	private JComponent createIzvjestajiMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText(Nazivi.Izvještaji(false));
		menu.setVisible(false);
		menu.setName(Nazivi.Izvještaji(false));

		menu.add(createMenuItemButton(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

		menu.add(createMenuItemButton("Pregled Blagajne", IZV_BLAGAJNA, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif") ));
		// Right level 9 loses the VK report but keeps the plain cash report.
		if (Procedure.ovlascenje != 9) menu.add(createMenuItemButton("Pregled Blagajne VK", IZV_BLAGAJNA_VK, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif") ));
		
		if (Procedure.whidthScreen && getToolBar().getComponentCount()==0) {	// na sirokom ekranu prvi meni se ubacuje direktno u panel
			menu.setVisible(true);
			toolBar.add(menu);
		}
		return createMenuButton(ImageCache.getIcon("osnova/btn_izvjestaji.jpg"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.jpg"), Nazivi.Izvještaji(false), menu);
	}		
	

	private JComponent createServisMenu() {
		JToolBar menu = new JToolBar();
		menu.setOrientation(JToolBar.VERTICAL);
		menu.setVisible(false);
		menu.setFloatable(false);
		menu.setBackground(Color.white);
		menu.setFont(fontMeny);
		menu.setBorderPainted(false);
		menu.setRollover(true);
		menu.setToolTipText("Servis");
		menu.setVisible(false);
		menu.setName("Servis");

		menu.add(createMenuItemButton("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

		menu.add(createMenuItemButton("Podesavanje konta za knjiženje", SERVIS_UVEZABL, ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif") ));
		// Handled by the parent ActionHandler, since this module's handler has no branch for this
		// command.
		menu.add(createMenuItemButton("Podešavanje baze", "servis.update_baze", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), menu));
				
		if (Procedure.whidthScreen && getToolBar().getComponentCount()==0) {	// na sirokom ekranu prvi meni se ubacuje direktno u panel
			menu.setVisible(true);
			toolBar.add(menu);
		}		
		return createMenuButton(ImageCache.getIcon("osnova/btn_servis.jpg"), ImageCache.getIcon("osnova/btn_servis_aktivan.jpg"), "Servis", menu);
	}
	
	protected JPanel createStatusBar(){
		// An empty panel, so this module shows no status content.
		return new JPanel();
	}
	
	protected JToolBar createToolBar() {
    	// Vertical, non-floating and transparent; the printed count is always zero because the
    	// toolbar has just been created.
    	JToolBar toolBar = new JToolBar("Osnovni alati");
    	toolBar.setFloatable(false);
    	toolBar.setVisible(true);
    	toolBar.setBorderPainted(false);
    	SystemOut.println("toolBar.getComponentCount()------createToolBar-----"+toolBar.getComponentCount());
    	
        toolBar.setOrientation(JToolBar.VERTICAL);
		toolBar.setOpaque(false);
    	
    	return toolBar;
	}
	
	/**
	 * Nothing module-specific runs on quit.
	 */
	public void aboutToQuit() {	}
	}
