/*
 * Builds the main Swing window of the invoice-books application. main constructs and starts the
 * app on the event dispatch thread once Opcije.aplikacija is set. The superclass builds the window
 * through the overridden create methods. createMenuBar assigns actionHandler, then adds four
 * drop-down menus. Each menu is a vertical toolbar with a title label, followed by item buttons
 * that each carry an ActionHandler command constant. Several item labels are chosen through
 * poVerziji from Opcije.verzija, so that value must be set before the menus are built.
 */
package com.pellevex.kufkif;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * KUF/KIF application (books of received and issued invoices, VAT return). The books and their
 * reports are named as the screen that Opcije.verzija opens for them (C: U-RAČ/I-RAČ, H: URA/IRA,
 * S: KPR/KIR, otherwise KUF/KIF).
 */
public class KufKifApp extends Application {

    public static void main(final String[] args) {
        // invokeLater queues the whole startup on the event dispatch thread, so construction and
        // start run where Swing components may be touched.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	// Set before the app is constructed, so construction and start already see it.
            	Opcije.aplikacija = "KUFKIF";
                KufKifApp app = new KufKifApp();
                start(app);
            }
        });
    }

	public KufKifApp() {
		super();
		// Prefixes whatever title the superclass constructor set, so the product name comes first
		// in the window caption.
		setTitle("KUF/KIF " + getTitle());
	}

    protected JToolBar createMenuBar() {
    	// actionHandler is assigned here, before any of the four menus and their item buttons are
    	// created below.
    	actionHandler = new ActionHandler(this);

        JToolBar menuBar = new JToolBar();
		menuBar.setFloatable(false);
		menuBar.setBorderPainted(false);
		menuBar.setOpaque(false);

		// Menus are added left to right in this order: Registar, Promet, reports, Prenos.
		menuBar.add(createRegistarMenu());
		menuBar.add(createPrometMenu());
		menuBar.add(createIzvjestajiMenu());
		menuBar.add(createPrenosMenu());
        return menuBar;
    }

    protected JPanel createStatusBar() {
        // The status bar is a plain panel with nothing added to it.
        return new JPanel();
    }

	/** Book name for the version: aCg for C, aHr for H, aSrb for S, else aOstalo. */
	private static String poVerziji(String aCg, String aHr, String aSrb, String aOstalo) {
		// The comparison ignores case, so "c" picks aCg just as "C" does. Opcije.verzija must be
		// non-null, because equalsIgnoreCase is called on it. The checks run in order, and the
		// first match returns.
		if (Opcije.verzija.equalsIgnoreCase("C")) return aCg;
		if (Opcije.verzija.equalsIgnoreCase("H")) return aHr;
		if (Opcije.verzija.equalsIgnoreCase("S")) return aSrb;
		return aOstalo;
	}

	private JComponent stavka(String aNaziv, String aKomanda) {
		// Every menu item shares the same two icons, one for its normal state and one for its
		// active state.
		return createMenuItemButton(aNaziv, aKomanda,
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
				ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"));
	}

	private JComponent createRegistarMenu() {
		// The same text serves as the menu's name and as its title label.
		JToolBar menu = createVerticalMeny("Registar");
		menu.add(createMenuItemTitleLabel("Registar",
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		menu.add(stavka("Pomoćne POPDV pozicije", ActionHandler.REGISTAR_POP_PDV_POZICIJE));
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
		// With verzija "S" this label reads "Knjiga KPR-a", and with any unlisted version it reads
		// "Knjiga KUF-a".
		menu.add(stavka("Knjiga " + poVerziji("U-RAČ", "URA", "KPR-a", "KUF-a"), ActionHandler.PROMET_KUF));
		menu.add(stavka("Knjiga " + poVerziji("I-RAČ", "IRA", "KIR-a", "KIF-a"), ActionHandler.PROMET_KIF));
		menu.add(stavka("Knjiga KUF-a (novi obrazac)", ActionHandler.PROMET_KUF_NOVOFORM));
		menu.add(stavka("Knjiženje u knjigu evidencije", ActionHandler.PROMET_KNJIZENJE_EVIDENCIJA));
		menu.add(stavka("Otključavanje knjiženja", ActionHandler.PROMET_KNJIZENJE_EVIDENCIJA_OTKLJUCAVANJE));
		menu.add(stavka("Knjiženje", ActionHandler.PROMET_KNJIZENJEKUF));
		menu.add(stavka("Knjiženje u Kpr-Kir", ActionHandler.KNJIZENJE_FINKUFKIF));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_promet.png"),
				ImageCache.getIcon("osnova/btn_promet_aktivan.png"),
				"Promet", menu);
	}

	private JComponent createIzvjestajiMenu() {
		JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
		menu.add(createMenuItemTitleLabel(Nazivi.Izvještaji(false),
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		// Unlike the Promet menu, version C here names the received book "ulaznih računa" rather
		// than U-RAČ. H and the fallback both yield "KUF-a".
		menu.add(stavka(Nazivi.Izvještaji(false) + " " + poVerziji("ulaznih računa", "KUF-a", "KPR-a", "KUF-a"),
				ActionHandler.IZV_KUF));
		// Versions H and the fallback produce the same suffix, "KIF-a". C gives "I-RAČ" and S
		// gives "KIR-a".
		menu.add(stavka(Nazivi.Izvještaji(false) + " " + poVerziji("I-RAČ", "KIF-a", "KIR-a", "KIF-a"),
				ActionHandler.IZV_KIF));
		// From here to the end of the menu, the labels do not depend on the version, so every
		// version shows all of these items.
		menu.add(stavka(Nazivi.Izvještaji(false) + " KUF-a (novi obrazac)", ActionHandler.IZV_KUF_KOREKCIJA));
		menu.add(stavka("PDV prijava", ActionHandler.OBRACUN_PDV));
		menu.add(stavka("Obračun KUF-a", ActionHandler.IZV_PDVKUF));
		menu.add(stavka("Obračun KIF-a", ActionHandler.IZV_PDVKIF));
		menu.add(stavka("KPR po poziciji POPDV", ActionHandler.IZV_POZICIJA_KUF_SRB));
		menu.add(stavka("KIR po poziciji POPDV", ActionHandler.IZV_POZICIJA_KIF_SRB));
		menu.add(stavka(Nazivi.Izvještaji(false) + " isporuke", ActionHandler.IZV_IZVOZA_HR));
		menu.add(stavka("URA - posebne evidencije", ActionHandler.IZV_URA_EVIDENCIJA));
		menu.add(stavka(Nazivi.Izvještaji(false) + " inodobavljača", ActionHandler.IZV_INO));
		// The label and the command constant name differ. The item is bound to CROSS_CHECK.
		menu.add(stavka("Export u EXCEL", ActionHandler.CROSS_CHECK));
		menu.add(stavka("e-Evidencije", ActionHandler.IZV_EEVIDENCIJE));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"),
				ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"),
				Nazivi.Izvještaji(false), menu);
	}

	private JComponent createPrenosMenu() {
		// The menu title is longer than the "Prenos" caption given to its bar button below.
		JToolBar menu = createVerticalMeny("Prenos i prijem podataka");
		menu.add(createMenuItemTitleLabel("Prenos i prijem podataka",
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
				Color.white));
		// Items come in pairs, first transfer out and then receive, for KUF and then for KIF.
		menu.add(stavka("Prenos podataka iz KUF-a", ActionHandler.PRENOS_PODATAKAKUFA));
		menu.add(stavka("Prijem podataka KUF-a", ActionHandler.PRIJEM_PODATAKAKUFA));
		menu.add(stavka("Prenos podataka iz KIF-a", ActionHandler.PRENOS_PODATAKAKIFA));
		menu.add(stavka("Prijem podataka KIF-a", ActionHandler.PRIJEM_PODATAKAKIFA));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_prenos.png"),
				ImageCache.getIcon("osnova/btn_prenos_aktivan.png"),
				"Prenos", menu);
	}

    protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar("Osnovni alati");
		toolBar.setFloatable(false);
		toolBar.setVisible(true);
		toolBar.setBorderPainted(false);
		// The toolbar is vertical and non-floatable. No buttons are added to it here.
		toolBar.setOrientation(JToolBar.VERTICAL);
		toolBar.setOpaque(false);
        return toolBar;
    }

	/**
	 * Nothing to release on exit.
	 */
	public void aboutToQuit() {
    }
}
