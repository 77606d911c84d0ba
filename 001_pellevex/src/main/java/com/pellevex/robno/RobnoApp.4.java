package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class RobnoApp extends Application {
	private JComponent createServisAutomobilaMenu() {
		JToolBar menu = createVerticalMeny("Servis");
		// Components show in the order they are added to the toolbar, so the title label must be
		// added first to stay at the top.
		menu.add(createMenuItemTitleLabel("Servis vozila",
				ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_popravke.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		menu.add(createMenuItemButton("Radni nalog", "promet.servisradninalog",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar automobila", "registar.automobila",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar mehaničara", "registar.mehanicara",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		// Unlike the other items, this one uses the overload that takes two extra strings between
		// the key and the icons, so it must not be shortened to the two-string form.
		menu.add(createMenuItemButton("Registar marke vozila", "registarun", "reg_markavozila", "marka vozila",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Izvještaj po vozilima", "izvjestaj.vozila",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_popravke.png"),
				ImageCache.getIcon("osnova/btn_popravke_aktivan.png"), "Servis vozila", menu);
	}

	private JComponent createKasaKrusikMenu() {
		JToolBar menu = createVerticalMeny("Promet");
		menu.add(createMenuItemTitleLabel("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"),
				ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
		// Ulaz and Nivelacija pass their own background pairs rather than the shared item images,
		// so they look different from the other entries.
		menu.add(createMenuItemButton("Ulaz - kalkulacije", "promet.ulaz",
				ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"), ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Nivelacija", "promet.nivelacija",
				ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"),
				ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		menu.add(createMenuItemButton("Lager po skladištu i artiklima", "izv.lager",
				ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		return createMenuBarButton(ImageCache.getIcon("osnova/btn_promet.png"),
				ImageCache.getIcon("osnova/btn_promet_aktivan.png"), "Promet", menu);
	}
}
