/*
 * Builds the side-menu groups as hidden vertical toolbars of menu items, then wraps each toolbar
 * in a menu button through createMenuButton. Every builder follows the same order: it styles a
 * JToolBar with fontMeny and a white background, adds a header item that takes the toolbar itself,
 * then adds command items keyed by strings such as "promet.izlaz". Which items appear depends on
 * static flags in Procedure and on options read through Opcija and Opcije at call time, so those
 * must be loaded before a builder runs. Three of the builders can also dock their toolbar straight
 * into toolBar on wide screens.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/*
 * Builders for the side-menu groups (Ambalaža, Promet, Servis vozila and the
 * cash-register Promet variant). Each builder makes a vertical toolbar, fills
 * it with menu items and returns its button.
 */
public class RobnoApp extends Application {

	/**
	 * Builds the fixed Ambalaža group: a header and three command items with no conditions, then
	 * optional docking, then the wrapping button.
	 */
	private JComponent createAmbalazaMenu() {
		JToolBar m = new JToolBar();
		m.setOrientation(JToolBar.VERTICAL);
		m.setVisible(false);
		m.setFloatable(false);
		m.setBackground(Color.white);
		m.setFont(fontMeny);
		m.setBorderPainted(false);
		m.setRollover(true);
		m.setToolTipText("Ambalaža");
		m.setVisible(false);

		m.setName("Ambalaža");
		// The header uses a different overload from the command items: it takes a colour and the
		// toolbar m instead of a command key, and uses the zaglavlje images.
		m.add(createMenuItemButton("Ambalaža", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_ambalaza.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white, m));
		// Command items pass a label, a command key and two images, a normal background and an
		// active one; the same key "promet.ambpromet" is also offered from the Promet group.
		m.add(createMenuItemButton("Promet ambalaže", "promet.ambpromet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		m.add(createMenuItemButton("Ambalaža", "registar.ambalaža", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		m.add(createMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		// Docking happens only when Procedure.whidthScreen is set and getToolBar() has no
		// components yet; then this toolbar is made visible and added to toolBar. Otherwise it
		// stays hidden as set above.
		if (Procedure.whidthScreen) {
			if (getToolBar().getComponentCount() == 0) {
				m.setVisible(true);
				toolBar.add(m);
			}
		}
		// The returned component is what the caller places in the menu; the toolbar m is handed
		// over so the button is tied to this group's items.
		return createMenuButton(ImageCache.getIcon("osnova/btn_ambalaza.gif"), ImageCache.getIcon("osnova/btn_ambalaza_aktivan.gif"), "Ambalaža", m);
	}

	/**
	 * Builds the Promet group, whose item list has the most conditions. Users with kor_ovl_apl
	 * equal to 6 or 7 get a short list; everyone else gets the full list, where most extras also
	 * require Procedure.programPokrenut.
	 */
	private JComponent createPrometMenu() {

		JToolBar m = new JToolBar();
		m.setOrientation(JToolBar.VERTICAL);
		m.setVisible(false);
		m.setFloatable(false);
		m.setBackground(Color.white);
		m.setFont(fontMeny);
		m.setBorderPainted(false);
		m.setRollover(true);
		m.setToolTipText("Promet");
		m.setVisible(false);

		m.setName("Promet");

		m.add(createMenuItemButton("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, m));

		// Short list branch. Example: with kor_ovl_apl 7, MINI_ROBNO off and TRIGEMA on, the
		// toolbar holds header, Izlaz, Unos računa, Predračun, Prijem Robe, Popis and Knjiženje
		// rezervacija, seven components; with 6 Nivelacija is added after Prijem Robe.
		if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
			m.add(createMenuItemButton("Izlaz", "promet.izlaz", ImageCache.getIcon("osnova/izlaz_stavka_bg.gif"), ImageCache.getIcon("osnova/izlaz_aktivna_bg.gif")));
			// Unos računa needs TRIGEMA on and MINI_ROBNO off; unlike the full branch,
			// programPokrenut is not checked here.
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TRIGEMA))
				m.add(createMenuItemButton("Unos računa", "program.trigma", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			m.add(createMenuItemButton("Predračun", "promet.predračun", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Prijem Robe", "promet.prijem_robe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// Value 7 is the only case in this branch that drops Nivelacija.
			if (Procedure.kor_ovl_apl != 7)
				m.add(createMenuItemButton("Nivelacija", "promet.nivelacija", ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"), ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
			m.add(createMenuItemButton("Popis", "promet.popis", ImageCache.getIcon("osnova/popis_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
			if (!Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Knjiženje rezervacija", "izv.rez_knjiženje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}
		else {
			// Full list branch. Izlaz, Predračun, Nivelacija, Ulaz and Popis are added with no
			// condition, so this group always has at least these five items plus the header.
			m.add(createMenuItemButton("Izlaz", "promet.izlaz", ImageCache.getIcon("osnova/izlaz_stavka_bg.gif"), ImageCache.getIcon("osnova/izlaz_aktivna_bg.gif")));

			// Items are appended in the order the checks run, so moving a check moves its item in
			// the menu.
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.TRIGEMA))
				m.add(createMenuItemButton("Unos računa", "program.trigma", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// Izlaz EUR appears only when the DODATAKPOPREDUZECU option reads exactly 825 as an
			// int; Pošiljka below uses 945 the same way.
			if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 825)
				m.add(createMenuItemButton("Izlaz EUR", "promet.izlazeuro", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));

			m.add(createMenuItemButton("Predračun", "promet.predračun", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
			if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945)
				m.add(createMenuItemButton("Pošiljka", "promet.posiljka", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));

			if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA))
				m.add(createMenuItemButton("Predkalkulacija", "promet.predkalkulacija", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));

			m.add(createMenuItemButton("Nivelacija", "promet.nivelacija", ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"), ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
			m.add(createMenuItemButton("Ulaz", "promet.ulaz", ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"), ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Uplate", "promet.uplate", ImageCache.getIcon("osnova/uplate_stavka_bg.gif"), ImageCache.getIcon("osnova/uplate_aktivna_bg.gif")));

			// Value 512 adds three items here, a fourth at Trebovanje import XML and a fifth near
			// the end, each separated from the first three by other items.
			if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 512) {
				m.add(createMenuItemButton("Predatnica", "promet.predatnica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				m.add(createMenuItemButton("Prijemni list", "promet.prijemni_list", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
				m.add(createMenuItemButton("Zahtjev za nabavku", "promet.zahtjev_za_nabavku", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Prijem Robe", "promet.prijem_robe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// The label names XML while the command key ends in csv; the key, not the label, is
			// what ties the item to its action.
			if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 512) {
				m.add(createMenuItemButton("Trebovanje import XML", "promet.import_trebovanje_csv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
			m.add(createMenuItemButton("Popis", "promet.popis", ImageCache.getIcon("osnova/popis_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));

			// The label is built at call time from the result of Nazivi.Obavijest(false).
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Knjižena " + Nazivi.Obavijest(false), "promet.ko", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

			// The Serije submenu exists only when Opcije.serija is also set; otherwise neither its
			// parent item nor its two children are created.
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcije.serija) {
				JToolBar SubMeni = new JToolBar("Serije");
				SubMeni.setFloatable(false);
				SubMeni.setVisible(false);
				SubMeni.setBorderPainted(false);
				SubMeni.setRollover(true);
				SubMeni.setOrientation(JToolBar.VERTICAL);
				SubMeni.setFont(fontMeny);
				// Submenu items take the submenu toolbar as an extra last argument, unlike items
				// added directly to m.
				SubMeni.add(createMenuItemButton("Izmjena serija", "promet.izmjena_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), SubMeni));
				SubMeni.add(createMenuItemButton("Kontrolni broj", "promet.kontrolni_broj_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), SubMeni));
				// The parent item has no command key; it takes the sub_bg images and the hidden
				// SubMeni toolbar, which is added to m only through this item.
				m.add(createMenuItemButton("Serije", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), SubMeni));
			}
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Automatska Prenosnica", "promet.aut_pren", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Promet ambalaže", "promet.ambpromet", ImageCache.getIcon("osnova/ambalaza_stavka_bg.gif"), ImageCache.getIcon("osnova/ambalaza_aktivna_bg.gif")));

			// Shown for every version except "S", compared without regard to case; the KEPU
			// submenu below needs version "S", so at most one of the two can appear.
			if (!Opcije.verzija.equalsIgnoreCase("S"))
				m.add(createMenuItemButton("Unos iznosa razlike za TK na malo", "promet.tkrazlika", ImageCache.getIcon("osnova/promet_tkmalo_bg.gif"), ImageCache.getIcon("osnova/promet_tkmalo_aktivna.gif")));

			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				m.add(createMenuItemButton("Knjiženje rezervacija", "izv.rez_knjiženje", ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));

			// Here the option is compared as a double, 401.0 or 1088.0, and programPokrenut is
			// checked but MINI_ROBNO is not.
			if (Procedure.programPokrenut && (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1088.0))
				m.add(createMenuItemButton("Prijem iz XLS - a", "izv.prijem_iz_xlsa", ImageCache.getIcon("osnova/knjizenje_rezervacija_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_rezervacija_aktivna_bg.gif")));

			// The inner if is the sole statement of this one, so Knjiženje avansa and the KEPU
			// submenu need programPokrenut, MINI_ROBNO off, ovlascenje other than 3 and
			// kor_ovlascenje1 other than 1, all at once.
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
				if (Procedure.ovlascenje != 3 && Procedure.kor_ovlascenje1 != 1) {
					m.add(createMenuItemButton("Knjiženje avansa", "promet.knjizenje_avansa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
					// The KEPU submenu is built like Serije: a hidden vertical toolbar with two
					// items, reached through one parent item.
					if (Opcije.verzija.equalsIgnoreCase("S")) {
						JToolBar SubKepu = new JToolBar("Knjiženje u KEPU");
						SubKepu.setFloatable(false);
						SubKepu.setVisible(false);
						SubKepu.setBorderPainted(false);
						SubKepu.setRollover(true);
						SubKepu.setOrientation(JToolBar.VERTICAL);
						SubKepu.setFont(fontMeny);
						SubKepu.add(createMenuItemButton("Unos uplata u KEPU", "promet.nal_kepu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), SubKepu));
						SubKepu.add(createMenuItemButton("Knjiženje uplata u KEPU", "promet.knjiženje_kepu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), SubKepu));
						// Added after Knjiženje avansa, so it sits directly below it in the menu.
						m.add(createMenuItemButton("Knjiženje u KEPU", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), SubKepu));
					}
				}

			// Everything in this block needs programPokrenut and MINI_ROBNO off, and then its own
			// option.
			if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
				if (Opcija.ukljuceno(Opcija.KNJIZENJE_KUF_KIF))
					m.add(createMenuItemButton("Knjiženje u knjigu Kuf-a i Kif-a", "promet.robno_kufkif", ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"), ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));

				// Any one of these seven conditions is enough; for example Opcije.apoteka alone,
				// or KASA_CENA reading 1, adds the item.
				if (Opcije.apoteka || Opcije.kasaizmena || Opcija.ukljuceno(Opcija.RABAT_U_NOMENKLATURI) || Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) || Opcija.ukljuceno(Opcija.POSEBNE_AKCIJE_KASA) || Opcija.ukljuceno(Opcija.POPUST_KASA) || Opcija.vrednostDouble(Opcija.KASA_CENA) == 1)
					m.add(createMenuItemButton("Automatska nivelacija", "promet.aut_niv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

				// A separate item with its own key; it can appear together with Automatska
				// nivelacija above when both conditions hold.
				if (Opcija.ukljuceno(Opcija.MIHAJLOVIC) || Opcija.ukljuceno(Opcija.AUTOMATSKA_NIVELACIJA) || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1088.0 || Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1091.0)
					m.add(createMenuItemButton("Automatska nivelacija %", "promet.aut_niv_proc", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

				if (Opcija.ukljuceno(Opcija.SERVIS_VOZILA))
					m.add(createMenuItemButton("Radni nalog- rezervacija materijala", "promet.radnal_rezervacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

				// Narudzbe po putniku is the last item added for option value 512.
				if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 512) {
					m.add(createMenuItemButton("Narudzbe po putniku", "promet.narudzbe_putnik", ImageCache.getIcon("osnova/izlaz_stavka_bg.gif"), ImageCache.getIcon("osnova/izlaz_aktivna_bg.gif")));
				}

			}

		}

		// Same docking step as in the other groups; it runs after every item has been added,
		// whichever branch was taken.
		if (Procedure.whidthScreen) {
			if (getToolBar().getComponentCount() == 0) {
				m.setVisible(true);
				toolBar.add(m);
			}
		}

		return createMenuButton(ImageCache.getIcon("osnova/btn_promet.jpg"), ImageCache.getIcon("osnova/btn_promet_aktivan.jpg"), "Promet", m);
	}

	/**
	 * Builds the Servis vozila group with a fixed header and five items and no docking step, so
	 * this toolbar is shown only through the returned button.
	 */
	private JComponent createServisAutomobilaMenu() {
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
		menu.add(createMenuItemButton("Servis vozila", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_popravke.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
		menu.add(createMenuItemButton("Radni nalog", "promet.servisradninalog", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar automobila", "registar.automobila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Registar mehaničara", "registar.mehanicara", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		// Uses an overload that takes two extra strings after the label and the key,
		// "reg_markavozila" and "marka vozila", before the images.
		menu.add(createMenuItemButton("Registar marke vozila", "registarun", "reg_markavozila", "marka vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		menu.add(createMenuItemButton("Izvještaj po vozilima", "izvjestaj.vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		// The button title "Servis vozila" differs from the toolbar name and tooltip "Servis".
		return createMenuButton(ImageCache.getIcon("osnova/btn_popravke.gif"), ImageCache.getIcon("osnova/btn_popravke_aktivan.gif"), "Servis vozila", menu);
	}

	/**
	 * Builds another Promet group with the same name, tooltip, header and button images as
	 * createPrometMenu, but a fixed list of three commands and no conditions.
	 */
	private JComponent createKasaKrusikMenu() {

		JToolBar m = new JToolBar();
		m.setOrientation(JToolBar.VERTICAL);
		m.setVisible(false);
		m.setFloatable(false);
		m.setBackground(Color.white);
		m.setFont(fontMeny);
		m.setBorderPainted(false);
		m.setRollover(true);
		m.setToolTipText("Promet");
		m.setVisible(false);

		m.setName("Promet");

		// Header first, then Ulaz, Nivelacija and Lager po skladištu i artiklima, with the same
		// keys and images where they also appear in createPrometMenu.
		m.add(createMenuItemButton("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, m));
		m.add(createMenuItemButton("Ulaz", "promet.ulaz", ImageCache.getIcon("osnova/ulaz_stavka_bg.gif"), ImageCache.getIcon("osnova/ulaz_aktivna_bg.gif")));
		m.add(createMenuItemButton("Nivelacija", "promet.nivelacija", ImageCache.getIcon("osnova/nivelacija_stavka_bg.gif"), ImageCache.getIcon("osnova/nivelacija_aktivna_bg.gif")));
		m.add(createMenuItemButton("Lager po skladištu i artiklima", "izv.lager", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

		// Docks this toolbar under the same rule as the other groups: whidthScreen set and
		// getToolBar() still empty.
		if (Procedure.whidthScreen) {
			if (getToolBar().getComponentCount() == 0) {
				m.setVisible(true);
				toolBar.add(m);
			}
		}
		// Returns a button with the Promet images and title, so it looks the same as the one from
		// createPrometMenu.
		return createMenuButton(ImageCache.getIcon("osnova/btn_promet.jpg"), ImageCache.getIcon("osnova/btn_promet_aktivan.jpg"), "Promet", m);
	}

}
