/*
 * Builds the main window for the finance application: the entry point marks the running
 * application, then starts an instance through the shared Application base. Most of the code
 * builds the top menu bar. createMenuBar decides which drop-down menus exist from the user's
 * rights in Procedure and the feature switches in Opcija and Opcije. Each create*Menu method fills
 * a hidden vertical JToolBar with item buttons and wraps it in a top-level menu button. On a wide
 * screen, the first of these menus built while the side toolbar is empty is also shown there
 * permanently. Feature switches are read only once Procedure.programPokrenut is true.
 */
package com.pellevex.finansije;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Subclass of the shared Application frame that supplies the finance-specific menu bar, side
 * toolbar, status bar and quit hook. Its menu choices depend on static state in Procedure, Opcija
 * and Opcije that must be set before createMenuBar runs.
 */
public class FinansijeApp extends Application {
    
    /**
     * Runs all startup on the Swing event thread, so the frame and its menus are built on the
     * thread Swing requires for component work.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The application code is set before the FinansijeApp object is constructed and
                // started, so it is already in place when that work begins.
                Opcije.aplikacija = "FIK";
                FinansijeApp app = new FinansijeApp();
                // Startup goes through the static Application.start rather than a call on the
                // instance.
                Application.start(app);
            }
        });
    }

    /**
     * Prefixes the title the superclass has already set. For example, a base title of "X" becomes
     * "Finansije X".
     */
    public FinansijeApp() {
        setTitle("Finansije " + getTitle());
    }

    /**
     * Assembles the top bar from left to right: program menu, optional module menus, favorites,
     * help, then the exit button. Each optional menu is added only when its rights and feature
     * checks pass, so the bar's contents and order differ per user.
     */
    @Override
    protected JToolBar createMenuBar() {
        // The action handler is created before any menu or item button is built below.
        actionHandler = new ActionHandler(this);
        JToolBar menuBar = new JToolBar();
        // A fixed, borderless, transparent bar, so the frame's background shows through behind the
        // image buttons.
        menuBar.setFloatable(false);
        menuBar.setBorderPainted(false);
        menuBar.setOpaque(false);

        // The program menu is always first and has no rights check.
        menuBar.add(createProgramMenu());
        // Registar is hidden when ovlascenje is 2 or kor_ovl_apl is 2, 6 or 7. For example,
        // kor_ovl_apl = 3 still gets Registar but fails the Promet check below.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createRegistarMenu());
        }
        // Same test as for Registar, but kor_ovl_apl 3 is also excluded. The same five-part
        // condition gates Izvodi and Servis further down.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createPrometMenu());
        }

        // All four switches default to false. Before the program has started, Izvodi, the second
        // reports menu, Kamate and Ugovori therefore never appear.
        boolean opcija_izvod = false, opcija_kamate = false, opcija_izvSvaPreduzeca = false, opcijaUgovoriZaPreduzeca = false;
        // Opcija is read only after startup has finished, the same guard used for the other option
        // lookups in this file.
        if (Procedure.programPokrenut) {
            opcija_izvod = Opcija.ukljuceno(Opcija.IZVOD);
            opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
            opcija_izvSvaPreduzeca = Opcija.ukljuceno(Opcija.IZVJESTAJ_SVA_PREDUZECA);
            opcijaUgovoriZaPreduzeca = Opcija.ukljuceno(Opcija.UGOVORI_U_FINANSIJAMA);
        }

        // Izvodi needs both the statement option and the Promet-level rights. Because of that,
        // createIzvodiMenu only runs after the program has started.
        if (opcija_izvod && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createIzvodiMenu());
        }
        // Reports are always added. createIzvjestajiMenu itself cuts the list down for kor_ovl_apl
        // 6 and 7.
        menuBar.add(createIzvjestajiMenu());
        // This second reports menu depends only on the option, not on rights. Its own body filters
        // items by kor_ovl_apl.
        if (opcija_izvSvaPreduzeca) {
            menuBar.add(createIzvjestaji1Menu());
        }
        if (opcija_kamate) {
            menuBar.add(createKamateMenu());
        }
        if (opcijaUgovoriZaPreduzeca) {
            menuBar.add(createUgovoriMenu());
        }
        // Servis uses the same rights test as Promet. Inside, some items are further limited to
        // ovlascenje 4 or 99.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createServisMenu());
        }
        // The transfer menu needs Opcije.prenos. It checks kor_ovlascenje1, not ovlascenje,
        // against 2, together with the usual kor_ovl_apl exclusions.
        if (Opcije.prenos && Procedure.kor_ovlascenje1 != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createPrenosPrijemMenu());
        }
        // Mail is the strictest menu. It excludes ovlascenje 2 and 3 and kor_ovl_apl 2, 3, 6 and
        // 7, and also needs a started program with the e-mail option on.
        if (Procedure.ovlascenje != 3 && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl !=2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.SLANJE_EMAIL)) {
            menuBar.add(createMailMenu());
            }
        }

        // Favorites are added only after the program has started and sit just before Help.
        if (Procedure.programPokrenut) {
            addFavoritesToMenu(menuBar);
        }

        // Help and the exit button are always the last two entries, whatever the rights.
        menuBar.add(createHelpMenu());
        // "file.exit" is the action name the exit button passes to createMenuButton, with normal
        // and active images and the label "Kraj".
        menuBar.add(createMenuButton("file.exit", ImageCache.getIcon("osnova/btn_kraj.jpg"), ImageCache.getIcon("osnova/btn_kraj_aktivan.jpg"), "Kraj"));
        return menuBar;
    }

    /**
     * Builds the registers drop-down. Items are filtered by kor_ovl_apl 8, the trigema option,
     * demo mode, the version letter, finkuf and whether a bilansu table exists in the current
     * database.
     */
    private JComponent createRegistarMenu() {
        JToolBar menu = new JToolBar();
        // Orientation 1 is JToolBar.VERTICAL, so items stack downward like a menu. The same value
        // is used for every drop-down in this file.
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Registar");
        // setVisible(false) is called a second time. The menu stays hidden until its top-level
        // button or the wide-screen docking below shows it.
        menu.setVisible(false);
        menu.setName("Registar");

        // The first entry is a header button with a white background that carries the menu title
        // and icon, a pattern every drop-down here repeats.
        menu.add(createMenuItemButton("Registar", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // The trigema option is read only after startup. It swaps Mjesto troška for Vozila further
        // down.
        boolean opcija_trigma = false;
        if (Procedure.programPokrenut) {
            opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        }
        // This hidden vertical sub-bar holds the client-related registers. It is reached through
        // the "Registri za komitente" item added after it is filled.
        JToolBar submenu = new JToolBar("Komitenti");
        submenu.setFloatable(false);
        submenu.setVisible(false);
        submenu.setBorderPainted(false);
        submenu.setRollover(true);
        submenu.setOrientation(1);
        submenu.setFont(fontMeny);
        // Komitenti is added to the main menu before the submenu is filled, so it appears above
        // the submenu entry.
        menu.add(createMenuItemButton("Komitenti", "registar.komitenti", ImageCache.getIcon("osnova/komitent_stavka_bg.gif"), ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        // Some items use the "registarun" form with two more strings, here "drzava" and "država",
        // while others pass one dotted action name such as "registar.mesta".
        submenu.add(
                createMenuItemButton("Država", "registarun", "drzava", "država",
                        ImageCache.getIcon("osnova/registar_drzava_bg.gif"), ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
        submenu.add(
                createMenuItemButton("Regija", "registarun", "regija", "regija",
                        ImageCache.getIcon("osnova/registar_regija_bg.gif"), ImageCache.getIcon("osnova/registar_regija_aktivna.gif"), submenu));
        submenu.add(
                createMenuItemButton("Mjesta", "registar.mesta", ImageCache.getIcon("osnova/registar_mjesta_bg.gif"),
                        ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif"), submenu));
        submenu.add(
                createMenuItemButton("Putnika", "registarun", "putnik", "putnika",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        submenu.add(
                createMenuItemButton("Poslovnih", "registar.poslovne", ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"),
                        ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif"), submenu));
        // This overload takes the submenu as its last argument, so this item opens the sub-bar
        // instead of running an action.
        menu.add(
                createMenuItemButton("Registri za komitente", ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"),
                        ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"), submenu));
        // Users with kor_ovl_apl 8 do not see Dokumenti, Konta and Aopa.
        if (Procedure.kor_ovl_apl != 8) {
            menu.add(createMenuItemButton("Dokumenti", "registar.dokumenti",ImageCache.getIcon("osnova/dokumenti_stavka_bg.gif"), ImageCache.getIcon("osnova/dokumenti_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Konta", "registar.konta", ImageCache.getIcon("osnova/konta_stavka_bg.gif"), ImageCache.getIcon("osnova/konta_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Aopa", "registarun", "aop", "aopa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Mjesto troška needs kor_ovl_apl other than 8 and the trigema option off. With trigema
        // on, Vozila is offered further down instead.
        if (Procedure.kor_ovl_apl != 8) {
            if (!opcija_trigma) {
                menu.add(createMenuItemButton("Mjesto trošk" + "a", "registar.mjesto.troska",ImageCache.getIcon("osnova/konta_stavka_bg.gif"), ImageCache.getIcon("osnova/konta_aktivna_bg.gif")));
            }
        }
        if (Procedure.programPokrenut) {
            // Looks in information_schema for a table named bilansu in the schema named by
            // Procedure.baza. The balance-setup item is offered only when that query returns a
            // row.
            String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='bilansu'";
            CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
            // An empty cursor means no bilansu table exists, so the item is left out.
            if (!c_tabela.isEmpty()) {
                menu.add(createMenuItemButton("Podešavanje bilansa", "registar.aop",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        // Preduzeća is hidden in demo mode.
        if (!Opcije.demo) {
            menu.add(createMenuItemButton("Preduzeća", "registar.preduzeca",ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"), ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Organizacione",
                "registar.organizacione", ImageCache.getIcon("osnova/poslovne_jedinice_stavka_bg.gif"), ImageCache.getIcon("osnova/poslovne_jedinice_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Radnih jedinica", "registar.radne",ImageCache.getIcon("osnova/radne_jedinice_stavka_bg.gif"), ImageCache.getIcon("osnova/radne_jedinice_aktivna_bg.gif")));
        // Vozila appears only with the trigema option on, the opposite of the Mjesto troška check
        // above.
        if (opcija_trigma) {
            menu.add(createMenuItemButton("Vozila", "registar.vozila",
                    ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"), ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        }
        // Version "S", compared case-insensitively, adds Menica here and the POPDV form near the
        // end of the menu.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Menica", "izv.menica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // With finkuf on, the month item's label is built around Nazivi.mjesec(false), so its
        // wording comes from Nazivi.
        if (Opcije.finkuf) {
            menu.add(createMenuItemButton("Aktivni " + Nazivi.mjesec(false) + " za Kuf_Kif", "registar.mesec", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Napomena", "registar.napomene", ImageCache.getIcon("osnova/napomene_bg.gif"), ImageCache.getIcon("osnova/napomene_aktivna.gif")));
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Obrazac za POPDV", "registar.popdv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),  ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), menu));
        }        
        // Docks the menu permanently in the side toolbar only on a wide screen and only if the
        // bar, read through getToolBar(), has no components yet. Once any menu is docked, every
        // later create*Menu sees a nonzero count and stays a drop-down.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        // Returns the top-level image button, given normal and active images, the label and the
        // hidden menu it belongs to.
        return createMenuButton(ImageCache.getIcon("osnova/btn_registri.jpg"),
                ImageCache.getIcon("osnova/btn_registri_aktivan.jpg"),
                "Registar", menu);
    }
    
    /**
     * Builds the posting drop-down. Beyond Nalog and Zatvaranje klasa, items depend on finkuf, the
     * version letter and the numeric DODATAKPOPREDUZECU option.
     */
    private JComponent createPrometMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);        
        menu.setToolTipText("Promet");
        menu.setVisible(false);
        menu.setName("Promet");
        menu.add(createMenuItemButton("Promet", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // Nalog runs "promet.nalog_vk" when Opcije.fin_vk is set, otherwise "promet.nalog". The
        // label is the same either way.
        menu.add(createMenuItemButton("Nalog", Opcije.fin_vk ? "promet.nalog_vk" : "promet.nalog", ImageCache.getIcon("osnova/nalog_finansije_stavka_bg.gif"), ImageCache.getIcon("osnova/nalog_finansije_aktivna_bg.gif")));
        if (Opcije.finkuf) {
            // The label depends on the version letter: S gives Kpr/Kir, C gives U-rač/I-rač, H
            // gives URA/IRA, and any other value falls back to Kuf/Kif. The action name stays
            // "promet.knjiženje_kufkif" in every case.
            menu.add(
                    createMenuItemButton(Opcije.verzija.equalsIgnoreCase("S") ? "Knjiženje u knjigu Kpr-a i Kir-a" : Opcije.verzija.equalsIgnoreCase("C") ? "Knjiženje u knjigu U-rač i I-rač" : Opcije.verzija.equalsIgnoreCase("H") ? "Knjiženje u knjigu URA-a i IRA-a" : "Knjiženje u knjigu Kuf-a i Kif-a", "promet.knjiženje_kufkif", ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
        }
        // Version "S" adds two KEPU items, entry and posting.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Unos uplata u KEPU", "promet.nal_kepu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Knjiženje uplata u KEPU", "promet.knjiženje_kepu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // For version "B", the integer value of DODATAKPOPREDUZECU picks extra items: 940 adds the
        // Kuf export, and 335, below, adds two imports.
        if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 940) {
            menu.add(createMenuItemButton("Export Kuf-a", "promet.knjiženje_kufkif_export", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcije.verzija.equalsIgnoreCase("B") && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335) {
            menu.add(createMenuItemButton("Import Dragstes PDV", "promet.import_dragstes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Import Dragstes Realizacija", "promet.import_dragstes_realizacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // This check reads DODATAKPOPREDUZECU as a double and compares it to 1341. It also
        // requires a started program, unlike the version "B" checks above.
        if (Procedure.programPokrenut && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1341) {
            menu.add(createMenuItemButton("Import naloga", "import.nalog_farmalogist", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Closing classes 5 and 6 is always offered.
        menu.add(createMenuItemButton("Zatvaranje klasa 5 i 6", "promet.zatvaranje_klasa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Same one-time wide-screen docking as in the other menus.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }

        return createMenuButton(ImageCache.getIcon("osnova/btn_promet.jpg"),
                ImageCache.getIcon("osnova/btn_promet_aktivan.jpg"),
                "Promet", menu);
    }
    
    /**
     * Builds the e-mail drop-down. createMenuBar calls it only when the e-mail option is on and
     * the strict rights test passes.
     */
    private JComponent createMailMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Mail");
        menu.setVisible(false);
        menu.setName("Mail");
        menu.add(createMenuItemButton("Mail", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_mail.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // Two fixed entries: sending mail and mail settings.
        menu.add(createMenuItemButton("Mail slanje", "mail.mail_slanje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Mail postavke", "mail.mail_postavke", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_mail.gif"),
                ImageCache.getIcon("osnova/btn_mail_aktivan.gif"),
                "Mail", menu);
    }
    
    /**
     * Builds the bank statements drop-down. Setup and posting are always present, and a third item
     * is added by option.
     */
    private JComponent createIzvodiMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Izvodi");
        menu.setVisible(false);
        menu.setName("Izvodi");
        menu.add(createMenuItemButton("Izvodi", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izvodi.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        menu.add(createMenuItemButton("Podešavanje Izvoda", "promet.podesi_izvod", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Knjiženje Izvoda", "promet.prenos_izvod", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Opcija is read here without a programPokrenut guard. That is sound because createMenuBar
        // calls this method only when opcija_izvod is true, and it can be true only after startup.
        if (Opcija.ukljuceno(Opcija.KNJIZENJE_IZVODI_SLOBOMIR)) {
            menu.add(createMenuItemButton("Knjiženje studenti", "izvodi.studenti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_izvodi.gif"),
                ImageCache.getIcon("osnova/btn_izvodi_aktivan.gif"),
                "Izvodi", menu);
    }

    /**
     * Builds the main reports drop-down. kor_ovl_apl 6 or 7 get just two entries, and every other
     * user gets the full list.
     */
    private JComponent createIzvjestajiMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        // The tooltip, name and header label all come from Nazivi.Izvještaji(false) rather than a
        // fixed string.
        menu.setToolTipText(Nazivi.Izvještaji(false));
        menu.setVisible(false);
        menu.setName(Nazivi.Izvještaji(false));
        menu.add(createMenuItemButton(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // Read again here because this method does not share createRegistarMenu's local.
        boolean opcija_trigma = false;
        if (Procedure.programPokrenut) {
            opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        }
        // Full list for every kor_ovl_apl except 6 and 7. The else branch gives those two values
        // only the client/account analytics card and IOS.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Dnevnik knjiženja", "izv.izv_naloga", ImageCache.getIcon("osnova/dnevnik_knjizenja_stavka_bg.gif"), ImageCache.getIcon("osnova/dnevnik_knjizenja_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Prikaz po vrsti knjiženja", "izv.izv_vrsta_knjizenja", ImageCache.getIcon("osnova/po_vrsti_knjizenja_stavka_bg.gif"), ImageCache.getIcon("osnova/po_vrsti_knjizenja_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Analitika po komitentima i kontima", "izv.analitika1", ImageCache.getIcon("osnova/analitika_komitenti_stavka_bg.gif"), ImageCache.getIcon("osnova/analitika_komitenti_aktivna_bg.gif")));
            // With trigema on, analytics by organisation, unit and vehicle are offered. With it
            // off, analytics by cost centre are offered further down instead.
            if (opcija_trigma) {
            menu.add(createMenuItemButton("Analitika po org,rj i vozilima", "izv.analitika_vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            menu.add(createMenuItemButton("IOS i pregledi po valutama", "izv.ios", ImageCache.getIcon("osnova/ios_po_valutama_stavka_bg.gif"), ImageCache.getIcon("osnova/ios_po_valutama_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Analitička kartica po kontima", "izv.analitika", ImageCache.getIcon("osnova/analitika_konta_stavka_bg.gif"), ImageCache.getIcon("osnova/analitika_konta_aktivna_bg.gif")));
            if (!opcija_trigma) {
                menu.add(createMenuItemButton("Analitika po " + Nazivi.mjestu(false) + " troška", "izv.analitika_mjesto_troska", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            menu.add(createMenuItemButton("Analitička kartica , glavna knjiga", "izv.analitika_glavne", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Analitika po regijama, " + Nazivi.mjestima(false) + " ...", "izv.analitika_regija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Kumulativi naloga i klasa", "izv.kumulativi", ImageCache.getIcon("osnova/kumulativi_nalog_klasa_stavka_bg.gif"), ImageCache.getIcon("osnova/kumulativi_nalog_klasa_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Prikaz bruto bilansa sintetike", "izv.bilans", ImageCache.getIcon("osnova/bruto_bilans_stavka_bg.gif"), ImageCache.getIcon("osnova/bruto_bilans_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Prikaz i bilans po org. i rj", "izv.bilansorg", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            // The Pregled sub-bar groups customer, invoice and payment overviews. For version "S"
            // it also gets promissory notes.
            JToolBar submenu1 = new JToolBar("Pregled");
            submenu1.setFloatable(false);
            submenu1.setVisible(false);
            submenu1.setBorderPainted(false);
            submenu1.setRollover(true);
            submenu1.setOrientation(1);
            // Unlike the white menus, this sub-bar uses the company colour from
            // Procedure.boja_preduzeca.
            submenu1.setBackground(Procedure.boja_preduzeca);
            submenu1.setFont(fontMeny);
            submenu1.add(
                    createMenuItemButton("Pregled kupaca i dobavljača", "izv.pregled_komitenti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            submenu1.add(
                    createMenuItemButton("Pregled računa", "izv.racuni_pregled", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            submenu1.add(
                    createMenuItemButton("Pregled uplata", "izv.uplate_pregled", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            if (Opcije.verzija.equalsIgnoreCase("S")) {
            submenu1.add(
                    createMenuItemButton("Pregled menica", "izv.stampa_menice", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            // Passing submenu1 last makes this item open the Pregled sub-bar.
            menu.add(
                    createMenuItemButton("Pregled", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));
            menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " po AOP i kontima", "izv.aop", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Opomene", "izv.opomene", ImageCache.getIcon("osnova/opomene_izv_stavka_bg.gif"), ImageCache.getIcon("osnova/opomene_izv_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Kompenzacije", "izv.kompenzacije", ImageCache.getIcon("osnova/kompenzacija_stavka_bg.gif"), ImageCache.getIcon("osnova/kompenzacija_aktivna_bg.gif")));
            // DODATAKPOPREDUZECU equal to 1172, read as an int after startup, adds the sales
            // analysis report.
            if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
                menu.add(createMenuItemButton("Analiza Komercijalista", "izv.komercijala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            // Uses the same bilansu existence query as the registers menu. The balance sheet and
            // income report appears only when that table exists.
            if (Procedure.programPokrenut) {
                String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='bilansu'";
                CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
                if (!c_tabela.isEmpty()) {
                    menu.add(createMenuItemButton("Bilans stanja i " + Nazivi.uspjeha(false), "izv.bilans_stanja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }
            }
        }
        else {
        // The reduced list for kor_ovl_apl 6 and 7 reuses the "izv.analitika1" and "izv.ios"
        // actions from the full list, under a longer label for the first.
        menu.add(createMenuItemButton("Analitička kartica po komitentima i kontima", "izv.analitika1", ImageCache.getIcon("osnova/analitika_komitenti_stavka_bg.gif"), ImageCache.getIcon("osnova/analitika_komitenti_aktivna_bg.gif")));
        menu.add(createMenuItemButton("IOS i pregledi po valutama", "izv.ios", ImageCache.getIcon("osnova/ios_po_valutama_stavka_bg.gif"), ImageCache.getIcon("osnova/ios_po_valutama_aktivna_bg.gif")));   
        }
        // Same one-time wide-screen docking as in the other menus.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_izvjestaji.jpg"),
                ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.jpg"),
                (Nazivi.Izvještaji(false)), menu);
    }

    /**
     * Builds the cross-company reports drop-down. createMenuBar adds it only when the
     * all-companies report option is on.
     */
    private JComponent createIzvjestaji1Menu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText(Nazivi.Izvještaji(false));
        menu.setVisible(false);
        menu.setName(Nazivi.Izvještaji(false));
        menu.add(createMenuItemButton(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv1.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // kor_ovl_apl 6 or 7 get only the header button, because every item sits inside this
        // check.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Analitika po komt i kont (pred)", "izv.analitikakk_pred", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Analitička kartica po kont i pred", "izv.analitika_pred", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Analitička kartica po pred i kont", "izv.pred_analitikakk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            // Opcije.komtpred adds the client overview and a client-per-company change item. The
            // second uses a "servis." action even though it sits in a reports menu.
            if (Opcije.komtpred) {
                menu.add(createMenuItemButton("Pregled komitenata", "izv.pred_komitenti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Izmjena komitenta za preduzeće", "servis.izmjena_pred", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_izvjestaji1.gif"),
                ImageCache.getIcon("osnova/btn_izvjestaji1_aktivan.gif"),
                Nazivi.Izvještaji(false), menu);
    }

    /**
     * Builds the interest drop-down, reached only when the interest option is on. It has four
     * fixed entries after the header.
     */
    private JComponent createKamateMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Kamate");
        menu.setVisible(false);
        menu.setName("Kamate");
        menu.add(createMenuItemButton("Kamate", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kamate.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // The rate table comes first, followed by interest for one client, for all clients, and
        // totals per rate.
        menu.add(createMenuItemButton("Kamatne stope", "kamate.stope", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Kamate za komitenta", "izv.kamate_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Kamate za sve komitente", "izv.kamate_komt_svi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Totali po kamati", "izv.kamate_total", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_kamate.gif"),
                ImageCache.getIcon("osnova/btn_kamate_aktivan.gif"),
                "Kamate", menu);
    }

    /**
     * Builds the contracts drop-down. Its entries depend on whether kor_ovl_apl is 8 and whether
     * kor_ovlascenje1 is 9.
     */
    private JComponent createUgovoriMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Ugovori");
        menu.setVisible(false);
        menu.setName("Ugovori");
        menu.add(createMenuItemButton("Ugovori", ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // Anyone except kor_ovl_apl 8 gets notes, contract forms, realised contracts and contract
        // transfer. kor_ovlascenje1 9 gets none of these.
        if (Procedure.kor_ovl_apl != 8 && Procedure.kor_ovlascenje1 != 9) {
            menu.add(createMenuItemButton("Napomene", "registar.napomene", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Obrasci ugovora", "registar.obrazacaugovora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Realizovani ugovori", "registar.evidencijeugovora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prenos ugovora", "prenos.prenos_ugovora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // kor_ovl_apl 8 gets only contract receiving, the counterpart of the transfer above. Again
        // kor_ovlascenje1 9 is excluded, so that user sees just the header.
        if (Procedure.kor_ovl_apl == 8 && Procedure.kor_ovlascenje1 != 9) {
            menu.add(createMenuItemButton("Prijem ugovora", "prijem.prenos_ugovora", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_ugovori.gif"),
                ImageCache.getIcon("osnova/btn_ugovori_aktivan.gif"),
                "Ugovori", menu);
    }

    /**
     * Builds the service drop-down. Database and account maintenance need ovlascenje 4 or 99,
     * while the two closing-control reports are always present.
     */
    private JComponent createServisMenu() {
        JToolBar menu = new JToolBar();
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
        menu.add(createMenuItemButton("Servis", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // Both admin checks test ovlascenje 4 or 99, so users with other values never see database
        // setup or account changes.
        if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
            menu.add(createMenuItemButton("Podešavanje baze", "servis.update_baze", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
            menu.add(createMenuItemButton(Nazivi.Izmjena(false) + " konta", "servis.izmjena_konta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Bonus posting setup needs admin rights, the MEDIKOFARM option and a version other than
        // "B". The option is read only when the rights part passes.
        if ((Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) && Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            menu.add(createMenuItemButton("Podešavanje knjiženja bonusa", "servis.bonus_knjiženje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Version "S" adds the KEPU posting setup, whatever the user's rights.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Podešavanje knjiženja u KEPU", "servis.kepu_knjiženje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // These two checks run "izv." report actions from the service menu and have no rights
        // filter.
        menu.add(createMenuItemButton("Kontrola zatvaranja", "izv.kontrola_zatvaranja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled po korisniku", "izv.kontrola_pregledpokorisniku", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_servis.jpg"),
                ImageCache.getIcon("osnova/btn_servis_aktivan.jpg"),
                "Servis", menu);
    }

    /**
     * Builds the data transfer drop-down. The new Pink export mode replaces most entries.
     * Otherwise kor_ovlascenje1 and kor_ovl_apl choose between sending and receiving items.
     */
    private JComponent createPrenosPrijemMenu() {
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Prenos i prijem podataka");
        menu.setVisible(false);
        menu.setName("Prenos i prijem podataka");
        menu.add(createMenuItemButton("Prenos i prijem podataka", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        
        // opcPinkNova stays false before startup, so the standard transfer items are then used.
        boolean opcPinkNova = false;
        if (Procedure.programPokrenut) { 
            // The option must be switched on and also have the integer value 1. If it is on with
            // any other value, the standard items are kept.
            opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) && Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;
        }
        
        // Sending data is hidden for kor_ovlascenje1 9, which gets the receiving items below
        // instead.
        if (Procedure.kor_ovlascenje1 != 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prenos podataka", "prenos.prenos_podataka", ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        // Receiving is hidden for both 9 and 10, so value 10 can send but not receive.
        if (Procedure.kor_ovlascenje1 != 9 && Procedure.kor_ovlascenje1 != 10 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prijem podataka", "prenos.prijem_podataka", ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
        }
        // kor_ovlascenje1 9 gets invoice and goods-in receiving. For example, with 9 and Pink mode
        // off, the menu holds these two, the AKS import if DODATAKPOPREDUZECU is 1260, and
        // Pregled.
        if (Procedure.kor_ovlascenje1 == 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prijem računa", "prenos.prijem_podataka_rac", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem ulaza", "prenos.prijem_podataka_ulaz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // This is independent of the user's rights and Pink mode. It is added whenever
        // DODATAKPOPREDUZECU, read as a double, equals 1260 after startup.
        if (Procedure.programPokrenut && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1260) {
            menu.add(createMenuItemButton("Import faktura AKS", "servis.importe", ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        // Account transfer and account receiving are mutually exclusive on kor_ovl_apl 8: 8
        // receives, and every other value sends.
        if (Procedure.kor_ovl_apl != 8 && Procedure.kor_ovlascenje1 != 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prenos konta", "prenos.prenos_konta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.kor_ovl_apl == 8 && Procedure.kor_ovlascenje1 != 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prijem konta", "prenos.prijem_konta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        } 
        // In Pink mode this single export item takes the place of every standard send and receive
        // entry.
        if (opcPinkNova) {
             menu.add(createMenuItemButton("Prenos podataka", "export.nova.bh", ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        // The transfer and receipt overview is always the last item.
        menu.add(createMenuItemButton("Pregled prenosa i prijema", "registar.prenos_prijem_pregled", ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"), ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_prenos.gif"),
                ImageCache.getIcon("osnova/btn_prenos_aktivan.gif"),
                "Prenos i prijem podataka", menu);
    }

    /**
     * Help drop-down. Each entry is given a resource folder, a base name and an extension, for
     * example "com/pellevex/help/" with "1_pellevex_uvod" and "pdf".
     */
    private JComponent createHelpMenu() {
        // Built like the other drop-downs, but its items open help files instead of running action
        // names.
        JToolBar menu = new JToolBar();
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText("Pomoć");
        menu.setVisible(false);
        menu.setName("Pomoć");
        menu.add(createMenuItemButton("Pomoć", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),
                Color.white, menu)
        );
        // There are two fixed documents: the general introduction, and the finance manual from the
        // finansije subfolder.
        menu.add(createMenuButtonItemHelpFile("Uvod", "com/pellevex/help/", "1_pellevex_uvod", "pdf" , ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuButtonItemHelpFile("Finansijsko knjigovodstvo", "com/pellevex/help/finansije/", "3_Finansijsko_knjigovodstvo", "pdf" , ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Help can also become the docked menu if no earlier menu took the side toolbar.
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
            menu.setVisible(true);
            toolBar.add(menu);
        }
        return createMenuButton(ImageCache.getIcon("osnova/btn_pomoc.gif"),
                ImageCache.getIcon("osnova/btn_pomoc_aktivan.gif"),
                "Pomoć", menu);
    }

    /**
     * Supplies a vertical, fixed, borderless and transparent bar titled "Osnovni alati". It is
     * created visible but starts empty.
     */
    protected JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar("Osnovni alati");
        toolBar.setFloatable(false);
        toolBar.setVisible(true);
        toolBar.setBorderPainted(false);
        toolBar.setOrientation(1);
        toolBar.setAutoscrolls(true);
        toolBar.setOpaque(false);
        return toolBar;
    }

    /**
     * The status bar is an empty JPanel with no content.
     */
    protected JPanel createStatusBar() {
        JPanel statusPanel = new JPanel();
        return statusPanel;
    }

    /**
     * Nothing is released or saved on quit, because the body is empty.
     */
    public void aboutToQuit() {
    }
}
