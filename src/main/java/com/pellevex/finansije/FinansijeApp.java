/*
 * Starts the finance desktop program and builds its top menu bar, where each drop-down panel is a
 * vertical toolbar of items keyed by strings such as "registar.konta". Which menus and items
 * appear depends on permission codes held in Procedure fields, on switches in Opcija, Opcije and
 * Dodatak, and on whether Procedure.programPokrenut is set. Option values are read only when it is
 * set, and otherwise fall back to false or zero. After the bar is built, JSet.properties in the
 * working directory can start version checks: a repeating Swing timer, a one-off check, or both.
 * Each check fetches a version tag on a background thread and shows or closes an alarm dialog back
 * on the event thread. showFrameNalog picks one of three posting-order frames using the same
 * permission rule that guards the Promet menu.
 */
package com.pellevex.finansije;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.finansije.ui.PrometNalog;
import com.pellevex.finansije.ui.PrometNalogVK;
import com.pellevex.finansije.ui.PrometNalogVK1;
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

/**
 * Subclass of Application that supplies the window's menu bar, side toolbar and status bar through
 * the protected create methods. It also holds the timer and dialog used for version checks, which
 * the menu-building code and the timer callback share.
 */
public class FinansijeApp extends Application {

    /**
     * Entry point. All construction is posted to the Swing event thread with invokeLater, so the
     * frame and every menu component are created on that thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The application code is set before the FinansijeApp object is built and handed
                // to Application.start, so it is already in place for everything created after
                // this point.
                Opcije.aplikacija = "FIK";
                FinansijeApp application = new FinansijeApp();
                Application.start(application);
            }
        });
    }

    /**
     * Calls the Application constructor first, then prefixes whatever title it set with "Finansije
     * ". For example, an inherited title "X" becomes "Finansije X".
     */
    public FinansijeApp() {
        super();
        setTitle("Finansije " + getTitle());
    }

    /**
     * Builds the horizontal bar, one button per menu, in a fixed left-to-right order. Registar,
     * Promet, Izvodi, Komunal, Servis and Prenos are each gated by permission codes or options,
     * while Izvještaji and Pomoć are always added. It ends by optionally starting the version
     * checks, which means reading the config file is a side effect of building the menu.
     */
    protected JToolBar createMenuBar() {
        // Assigned before any menu component below is created, so the handler object exists for
        // the whole build.
        actionHandler = new ActionHandler(this);

        // A non-floating, borderless, transparent toolbar acts as the menu bar, so the menu
        // buttons are drawn without toolbar decoration.
        JToolBar menuBar = new JToolBar();
        menuBar.setFloatable(false);
        menuBar.setBorderPainted(false);
        menuBar.setOpaque(false);
        // Registar is hidden when Procedure.ovlascenje is 2 or kor_ovl_apl is 2, 6 or 7. Any other
        // combination shows it, for example ovlascenje 1 with kor_ovl_apl 3.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createRegistarMenu());
        }
        // Same rule as for Registar, but kor_ovl_apl 3 also hides Promet. With kor_ovl_apl 3 a
        // user sees Registar but not Promet. showFrameNalog applies this same five-part condition
        // before opening an order frame.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createPrometMenu());
        }
        // These locals start as false or 0.0, so when the program is not started no Opcija lookup
        // happens and every option-dependent menu below stays hidden.
        boolean opcija_izvod = false;
        boolean opcija_kamate = false;
        boolean opcija_tenderi = false;
        boolean opcija_izvSvaPreduzeca = false;
        boolean opcijaUgovoriZaPreduzeca = false;
        boolean opcija_Analiza = false;
        double opcija_komunal_gradjani_iznos = 0.0;
        // The option reads are grouped under one programPokrenut check. Each one is done once here
        // and reused for the conditions further down.
        if (Procedure.programPokrenut) {
            opcija_izvod = Opcija.ukljuceno(Opcija.IZVOD);
            opcija_kamate = Opcija.ukljuceno(Opcija.KAMATE);
            opcija_tenderi = Opcija.ukljuceno(Opcija.TENDERI);
            opcija_izvSvaPreduzeca = Opcija.ukljuceno(Opcija.IZVJESTAJ_SVA_PREDUZECA);
            opcijaUgovoriZaPreduzeca = Opcija.ukljuceno(Opcija.UGOVORI_U_FINANSIJAMA);
            opcija_Analiza = Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA);
            // The numeric value of FIN_VK1 is read separately from its on/off state. The Komunal
            // check below needs both to hold.
            opcija_komunal_gradjani_iznos = Opcija.vrednostDouble(Opcija.FIN_VK1);
        }
        // Izvodi needs the IZVOD option and passes the same permission rule as Promet. When the
        // program is not started, opcija_izvod is false, so the rule is never reached.
        if (opcija_izvod && Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createIzvodiMenu());
        }
        // Komunal appears only when FIN_VK1 is switched on and its value is exactly 1.0. A value
        // of 2, or the option being off, keeps the menu away. Registar and Promet test the same
        // pair to swap in their komunal-specific items.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.FIN_VK1) && opcija_komunal_gradjani_iznos == 1) {
            menuBar.add(createKomunalMenu());
        }
        // The main reports menu is added unconditionally. Its contents are trimmed inside
        // createIzvjestajiMenu according to kor_ovl_apl.
        menuBar.add(createIzvjestajiMenu());
        // A second reports menu, built by createIzvjestaji1Menu, appears when the option read into
        // opcija_izvSvaPreduzeca is on.
        if (opcija_izvSvaPreduzeca) {
            menuBar.add(createIzvjestaji1Menu());
        }
        // When the analysis option is on, this extra menu holds the review, balance and
        // compensation items that createIzvjestajiMenu then leaves out. The two menus split those
        // items between them rather than both showing them.
        if (opcija_Analiza) {
            menuBar.add(createIzvjestajAnaliza());
        }
        if (opcija_kamate) {
            menuBar.add(createKamateMenu());
        }
        if (opcija_tenderi) {
            menuBar.add(createTenderiMenu());
        }
        if (opcijaUgovoriZaPreduzeca) {
            menuBar.add(createUgovoriMenu());
        }
        // Servis uses the same five-part permission rule as Promet and Izvodi.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createServisMenu());
        }
        // Unlike the other menus, this one tests kor_ovlascenje1 rather than ovlascenje, together
        // with the Opcije.prenos switch. kor_ovlascenje1 equal to 2 hides it.
        if (Opcije.prenos && Procedure.kor_ovlascenje1 != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menuBar.add(createPrenosPrijemMenu());
        }
        // A single bar button with no drop-down, opened by the "izv.duznici_pellevex" key. It
        // appears only after start-up and when the Dodatak check passes.
        if (Procedure.programPokrenut && Dodatak.pellevex()) {
            menuBar.add(createMenuBarButton("izv.duznici_pellevex", ImageCache.getIcon("osnova/btn_kamate.png"), ImageCache.getIcon("osnova/btn_kamate_aktivan.png"), "Dužnici"));
        }
        // Pomoć is always the last button, because it is added after every conditional menu.
        menuBar.add(createHelpMenu());
        // Version checking is set up only after start-up. The file is resolved against the process
        // working directory, not the class path.
        if (Procedure.programPokrenut) {
            try {
                // A missing file is skipped silently by this check. The message dialog in the
                // catch block appears only when opening or parsing the file throws.
                if (new File("./JSet.properties").exists()) {
                    PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                    // A non-empty ADRESAPREUZIMANJA value starts a background thread that calls
                    // runVerzije. runVerzije then installs a Swing timer that repeats the check
                    // every ten seconds for as long as the program runs.
                    if (rb.containsKey("ADRESAPREUZIMANJA") && rb.getString("ADRESAPREUZIMANJA").length() > 0 && Procedure.programPokrenut) {
                        new Thread(() -> {
                            runVerzije(rb.getString("ADRESAPREUZIMANJA"));
                        }).start();
                    }
                    // A non-empty ADRESAPREUZIMANJA_START value triggers one check right away,
                    // while the menu is still being built. This check has its own dialog stored in
                    // the alarm field. The thread started above may replace that field at about
                    // the same time.
                    if (rb.containsKey("ADRESAPREUZIMANJA_START") && rb.getString("ADRESAPREUZIMANJA_START").length() > 0 && Procedure.programPokrenut) {
                        alarm = new AlarmDialog(this, "Izdata je nova verzija programa!", "update.verzije");
                        verzijaAction(alarm, rb.getString("ADRESAPREUZIMANJA_START"));
                    }
                }
            } catch (Exception e) {
                // Shown for any exception thrown while opening or parsing the properties file,
                // with a parent of null, so the dialog is not tied to this frame.
                JOptionPane.showMessageDialog(null, "Konfiguraciona datoteka ne postoji!");
            }
        }
        return menuBar;
    }

    /**
     * Builds the Registar drop-down: a title row, then items added in order, each gated by
     * permission codes, options or the database schema. It also contains two nested pop-out
     * submenus, Komitenti and, conditionally, Tender.
     */
    private JComponent createRegistarMenu() {
        JToolBar menu = createVerticalMeny("Registar");
        menu.add(createMenuItemTitleLabel("Registar",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Stays false before start-up, so the later items guarded by this flag fall back to the
        // not-set branch. Mjesto troška is then shown and Vozila is not.
        boolean opcija_trigma = false;
        if (Procedure.programPokrenut) {
            opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
        }
        // The Komitenti item is shown after start-up unless FIN_VK1 is on with value 1. In that
        // komunal setup it is replaced by the "Korisnici" item further down. Before start-up it is
        // never shown.
        if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.FIN_VK1) || Opcija.vrednostDouble(Opcija.FIN_VK1) != 1)) {
            menu.add(createMenuItemButton("Komitenti", "registar.komitenti",
                    ImageCache.getIcon("osnova/komitent_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        }
        // Each sub-item is built with a reference to its own submenu panel. Several items share
        // the key "registarun" and differ only in the two extra string arguments.
        JToolBar submenu = createVerticalMeny("Komitenti");
        submenu.add(createSubMenuItemButton("Država", "registarun", "drzava", "država",
                ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
        submenu.add(createSubMenuItemButton("Regija", "registarun", "regija", "regija",
                ImageCache.getIcon("osnova/registar_regija_bg.gif"),
                ImageCache.getIcon("osnova/registar_regija_aktivna.gif"), submenu));
        submenu.add(createSubMenuItemButton("Mjesta", "registar.mesta",
                ImageCache.getIcon("osnova/registar_mjesta_bg.gif"),
                ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif"), submenu));
        submenu.add(createSubMenuItemButton("Putnika", "registar.putnik",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        submenu.add(createSubMenuItemButton("Poslovnih", "registar.poslovne",
                ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"),
                ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif"), submenu));

        // The Komitenti submenu becomes visible only through this activate button, which is given
        // the panel to open.
        menu.add(createMenuItemActivateButton("Registri za komitente",
                ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"),
                ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"), submenu));
        // kor_ovl_apl 8 hides Dokumenti, Konta and Aopa. All other codes see them.
        if (Procedure.kor_ovl_apl != 8) {
            menu.add(createMenuItemButton("Dokumenti", "registar.dokumenti",
                    ImageCache.getIcon("osnova/dokumenti_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/dokumenti_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Konta", "registar.konta",
                    ImageCache.getIcon("osnova/konta_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/konta_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Aopa", "registarun", "aop", "aopa",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Mjesto troška needs kor_ovl_apl other than 8 and the option flag read above to be off.
        // When that flag is on, the Vozila item further down takes its place.
        if (Procedure.kor_ovl_apl != 8 && !opcija_trigma) {
            menu.add(createMenuItemButton(Nazivi.Mjesto(false) + " troška", "registar.mjesto.troska",
                    ImageCache.getIcon("osnova/mjesto_troska_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/mjesto_troska_aktivna_bg.gif")));
        }
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            menu.add(createMenuItemButton("Valuta", "registar.valuta",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.programPokrenut) {
            // Checks information_schema for a table named bilansu in the current schema,
            // Procedure.baza. The balance setup item is added only when that table exists. Any
            // non-empty result counts as present.
            String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='bilansu'";
            CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
            if (!c_tabela.isEmpty()) {
                menu.add(createMenuItemButton("Podešavanje bilansa", "registar.aop",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        menu.add(createMenuItemButton("Organizacione", "registar.organizacione",
                ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"),
                ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Radnih jedinica", "registar.radne",
                ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"),
                ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif")));
        // Shown only when the option flag read at the top of this method is on, which also removes
        // Mjesto troška above.
        if (opcija_trigma) {
            menu.add(createMenuItemButton("Vozila", "registar.vozila",
                    ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        }
        // Opcije.verzija is compared case-insensitively, so "s" and "S" both add Menica. The same
        // test also gates Obrazac za POPDV below.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Menica", "izv.menica",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcije.finkuf) {
            menu.add(createMenuItemButton("Aktivni " + Nazivi.mjesec(false) + " za Kuf_Kif", "registar.mesec",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Napomena", "registar.napomene",
                ImageCache.getIcon("osnova/napomene_bg.gif"),
                ImageCache.getIcon("osnova/napomene_aktivna.gif")));
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Obrazac za POPDV", "registar.popdv",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // The komunal condition, FIN_VK1 on with value exactly 1, adds eight registers in a fixed
        // order. These are vehicles, their schedule, users, categories, streets, neighbourhoods,
        // prices and job types.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.FIN_VK1) && Opcija.vrednostDouble(Opcija.FIN_VK1) == 1) {
            menu.add(createMenuItemButton("Vozila", "registar.vozila1",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Raspored vozila", "registar.raspored_vozila",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Korisnici", "registar.komitent1",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Kategorije", "registar.kategorije",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Ulice", "registar.ulice",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Kvartovi", "registarun", "kvart", "kvart",
                    ImageCache.getIcon("osnova/nabavke_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/nabavke_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Cijene", "registar.cene",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Vrste posla", "registar.vrste_posla",
                    ImageCache.getIcon("osnova/napomene_bg.gif"),
                    ImageCache.getIcon("osnova/napomene_aktivna.gif")));
        }
        // When this Dodatak check passes, a "Podešavanje bilansa" item is added here as well. If
        // the bilansu table also exists, the menu lists that item twice with the same key.
        if (Procedure.programPokrenut && Dodatak.komunalac_bn()) {
            menu.add(createMenuItemButton("Podešavanje bilansa", "registar.aop",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            // Reusing the submenu variable does not affect the Komitenti submenu, which is already
            // attached to its activate button. The new panel is attached only to the Tender button
            // below.
            submenu = createVerticalMeny("Tender");
            submenu.add(createSubMenuItemButton("Nabavke", "registarun", "tender", "nabavki",
                    ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                    ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
            submenu.add(createSubMenuItemButton("Tenderi", "registar.tenderstavka",
                    ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                    ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
            submenu.add(createSubMenuItemButton("JRJN", "tenderi.jrjn",
                    ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                    ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
            menu.add(createMenuItemActivateButton("Tender",
                    ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"),
                    ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"), submenu));
        }
        // Preduzeća is left out in demo mode. Otherwise it is always the last Registar item.
        if (!Opcije.demo) {
            menu.add(createMenuItemButton("Preduzeća", "registar.preduzeca",
                    ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"),
                    ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
        }
        // The drop-down is wrapped in a bar button with a normal and an active icon. That button
        // is what createMenuBar adds to the bar.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_registri.png"),
                ImageCache.getIcon("osnova/btn_registri_aktivan.png"), "Registar", menu);
    }

    /**
     * Builds the Promet drop-down. The posting-order item is always present; the other items
     * depend on Opcije switches, the verzija code, Dodatak checks and the komunal FIN_VK1 setting.
     */
    private JComponent createPrometMenu() {
        JToolBar menu = createVerticalMeny("Promet");
        menu.add(createMenuItemTitleLabel("Promet",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prom.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Opcije.fin_vk decides the key, "promet.nalog_vk" or "promet.nalog". showFrameNalog uses
        // the same switch to choose between the VK frames and PrometNalog.
        menu.add(createMenuItemButton("Nalog", (Opcije.fin_vk) ? "promet.nalog_vk" : "promet.nalog",
                ImageCache.getIcon("osnova/nalog_finansije_stavka_bg.gif"),
                ImageCache.getIcon("osnova/nalog_finansije_aktivna_bg.gif")));
        if (Opcije.finkuf) {
            // Only the label changes with verzija: "S", "C" and "H" each get their own book names,
            // and any other code gets the Kuf/Kif wording. All four variants use the same key.
            menu.add(createMenuItemButton((Opcije.verzija.equalsIgnoreCase("S") ? "Knjiženje u knjigu Kpr-a i Kir-a"
                    : (Opcije.verzija.equalsIgnoreCase("C") ? "Knjiženje u knjigu U-rač i I-rač"
                    : (Opcije.verzija.equalsIgnoreCase("H") ? "Knjiženje u knjigu URA-a i IRA-a" : "Knjiženje u knjigu Kuf-a i Kif-a"))),
                    "promet.knjiženje_kufkif",
                    ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
        }
        // Version "S" adds two KEPU items: entry and posting of payments.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Unos uplata u KEPU", "promet.nal_kepu",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Knjiženje uplata u KEPU", "promet.knjiženje_kepu",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // These two blocks require verzija "B" and a passing Dodatak check. Each adds export or
        // import items that no other code path adds.
        if (Opcije.verzija.equalsIgnoreCase("B") && Dodatak.peric_group()) {
            menu.add(createMenuItemButton("Export Kuf-a", "promet.knjiženje_kufkif_export",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcije.verzija.equalsIgnoreCase("B") && Dodatak.dragstes()) {
            menu.add(createMenuItemButton("Import Nortex PDV", "promet.import_dragstes",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Import Nortex Realizacija", "promet.import_dragstes_realizacija",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Items that need Dodatak checks are guarded by programPokrenut first, so those checks run
        // only after start-up.
        if (Procedure.programPokrenut && Dodatak.farmalogist()) {
            menu.add(createMenuItemButton("Import naloga", "import.nalog_farmalogist",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.programPokrenut && Dodatak.bp_petric()) {
            menu.add(createMenuItemButton("Obračun RUC po org. jed.", "promet.obracun_ruc",
                    ImageCache.getIcon("osnova/obracun_razlike_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/obracun_razlike_aktivna_bg.gif")));
        }
        // Closing classes 5 and 6 is offered regardless of any option, between the conditional
        // import items and the conditional payroll items.
        menu.add(createMenuItemButton("Zatvaranje klasa 5 i 6", "promet.zatvaranje_klasa",
                ImageCache.getIcon("osnova/zatvaranje_56_stavka_bg.gif"),
                ImageCache.getIcon("osnova/zatvaranje_56_aktivna_bg.gif")));
        if (Procedure.programPokrenut && Dodatak.piramida()) {
            menu.add(createMenuItemButton("Knjiženje plata", "promet.knjiženje_LD",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prenos podataka - ESTEH", "promet.prenos_piramida_esteh",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.programPokrenut && Dodatak.pass()) {
            menu.add(createMenuItemButton("Knjiženje OS", "promet.knjiženje_OS",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Same komunal condition as in Registar. Here it adds the automatic charging item.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.FIN_VK1) && Opcija.vrednostDouble(Opcija.FIN_VK1) == 1) {
            menu.add(createMenuItemButton("Automatsko zaduženje", "promet.obr_zad",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_promet.png"),
                ImageCache.getIcon("osnova/btn_promet_aktivan.png"), "Promet", menu);
    }

    /**
     * Builds the Komunal drop-down. Unlike the other menus, it has no title row, so the first item
     * sits at the top. Most items are fixed; only the last depends on permission.
     */
    private JComponent createKomunalMenu() {
        JToolBar menu = createVerticalMeny("Komunal");
        menu.add(createMenuItemButton("Šalter", "promet.salter",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Kartica korisnika", "izv.kartica_komitenta",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Nalog po vrstama", "izv.nalog_grupe",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Prihodi po vrstama", "izv.prihodi_grupe",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izvještaj po ulicama", "izv.zaduzenje",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Raspored vozila", "izv.vozila",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled korisnika", "izv.pregled.korisnika",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled po vrsti i kategoriji", "izv.pregled.vrsta.kategorija",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Štampa računa", "izv.stampa_racuna",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Sporazumi", "registar.sporazum",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The calculation print item is shown only for ovlascenje 4 or 99, the same pair that
        // guards the first three Servis items.
        if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
            menu.add(createMenuItemButton("Štampa obračuna", "izv.izv_obracun",
                    ImageCache.getIcon("osnova/btn_mail_podesavanje_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/btn_mail_podesavanje_aktivna_bg.gif")));
        }
        // The bar button borrows the Izvodi icons, so the Komunal and Izvodi buttons look the same
        // and differ only by their text.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvodi.png"),
                ImageCache.getIcon("osnova/btn_izvodi_aktivan.png"), "Komunal", menu);
    }

    /**
     * Builds the Izvodi drop-down. It is created only when opcija_izvod is true, which in turn
     * requires programPokrenut. This is why the Opcija lookup below can run without a start-up
     * guard of its own.
     */
    private JComponent createIzvodiMenu() {
        JToolBar menu = createVerticalMeny("Izvodi");
        menu.add(createMenuItemTitleLabel("Izvodi",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izvodi.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Podešavanje Konta", "izvodi.izvodi_svrha",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Podešavanje Izvoda", "promet.podesi_izvod",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Knjiženje Izvoda", "promet.prenos_izvod",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // A separate option adds the student-posting item after the three fixed bank-statement
        // items.
        if (Opcija.ukljuceno(Opcija.KNJIZENJE_IZVODI_SLOBOMIR)) {
            menu.add(createMenuItemButton("Knjiženje studenti", "izvodi.studenti",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvodi.png"),
                ImageCache.getIcon("osnova/btn_izvodi_aktivan.png"), "Izvodi", menu);
    }

    /**
     * Builds the main reports drop-down. Its label and title come from Nazivi, and the contents
     * split into two branches on kor_ovl_apl.
     */
    private JComponent createIzvjestajiMenu() {
        JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
        menu.add(createMenuItemTitleLabel(Nazivi.Izvještaji(false),
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Both flags stay false before start-up. With the analysis flag false, the review submenu,
        // compensations and the balance check are all kept in this menu.
        boolean opcija_trigma = false;
        boolean opcija_Analiza = false;
        if (Procedure.programPokrenut) {
            opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
            opcija_Analiza = Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA);
        }
        // kor_ovl_apl 6 and 7 take the else branch, which offers only three items. Every other
        // code gets the full list.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Dnevnik knjiženja", "izv.izv_naloga",
                    ImageCache.getIcon("osnova/dnevnik_knjizenja_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/dnevnik_knjizenja_aktivna_bg.gif")));
            // Separator items are mixed with plain ones at fixed positions. Moving an item
            // therefore also changes where the visual groups break.
            menu.add(createMenuItemSeparatorButton("Prikaz po vrsti knjiženja", "izv.izv_vrsta_knjizenja",
                    ImageCache.getIcon("osnova/po_vrsti_knjizenja_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/po_vrsti_knjizenja_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Analitika po komitentima i kontima", "izv.analitika1",
                    ImageCache.getIcon("osnova/analitika_komitenti_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/analitika_komitenti_aktivna_bg.gif")));
            // The vehicle analytics item and the cost-centre analytics item below are mutually
            // exclusive on the same option flag, so exactly one of the two is shown.
            if (opcija_trigma) {
                menu.add(createMenuItemButton("Analitika po org,rj i vozilima", "izv.analitika_vozila",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            menu.add(createMenuItemButton("IOS i pregledi po valutama", "izv.ios",
                    ImageCache.getIcon("osnova/ios_po_valutama_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/ios_po_valutama_aktivna_bg.gif")));
            menu.add(createMenuItemSeparatorButton("Pregled kupaca i dobavljača", "izv.pregled_komitenti",
                    ImageCache.getIcon("osnova/kupci_dobavljaci_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/kupci_dobavljaci_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Analitika i bilans po kontima", "izv.analitika",
                    ImageCache.getIcon("osnova/analitika_konta_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/analitika_konta_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Prikaz bruto bilansa sintetike", "izv.bilans",
                    ImageCache.getIcon("osnova/bruto_bilans_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/bruto_bilans_aktivna_bg.gif")));
            menu.add(createMenuItemSeparatorButton("Prikaz i bilans po org. i rj", "izv.bilansorg",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            if (!opcija_trigma) {
                menu.add(createMenuItemButton("Analitika po " + Nazivi.mjestu(false) + " troška", "izv.analitika_mjesto_troska",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            menu.add(createMenuItemButton("Analitička kartica , glavna knjiga", "izv.analitika_glavne",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Analitika po regijama, " + Nazivi.mjestima(false) + " ...", "izv.analitika_regija",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemSeparatorButton("Kumulativi naloga i klasa", "izv.kumulativi",
                    ImageCache.getIcon("osnova/kumulativi_nalog_klasa_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/kumulativi_nalog_klasa_aktivna_bg.gif")));
            // When the analysis option is on, this review submenu is left out, because
            // createIzvjestajAnaliza builds one with the same items plus the customer and supplier
            // review.
            if (!opcija_Analiza) {
                JToolBar submenu1 = createVerticalMeny("Pregled");
                submenu1.add(createSubMenuItemButton("Pregled računa", "izv.racuni_pregled",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                submenu1.add(createSubMenuItemButton("Pregled uplata", "izv.uplate_pregled",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                submenu1.add(createSubMenuItemButton("Pregled zatvaranja", "izv.zatvaranje_pregled",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    submenu1.add(createSubMenuItemButton("Pregled menica", "izv.stampa_menice",
                            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                menu.add(createMenuItemActivateButton("Pregled",
                        ImageCache.getIcon("osnova/pregled_fin_sub_bg.gif"),
                        ImageCache.getIcon("osnova/pregled_fin_sub_aktivna_bg.gif"), submenu1));
            }
            menu.add(createMenuItemButton(Nazivi.Izvještaj(false) + " po AOP i kontima", "izv.aop",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Opomene", "izv.opomene",
                    ImageCache.getIcon("osnova/opomene_izv_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/opomene_izv_aktivna_bg.gif")));
            // Left out under the analysis option for the same reason as the review submenu, since
            // the Analiza menu carries its own Kompenzacije item.
            if (!opcija_Analiza) {
                menu.add(createMenuItemButton("Kompenzacije", "izv.kompenzacije",
                        ImageCache.getIcon("osnova/kompenzacija_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/kompenzacija_aktivna_bg.gif")));
            }
            if (Procedure.programPokrenut && Dodatak.hermes()) {
                menu.add(createMenuItemButton("Analiza Komercijalista", "izv.komercijala",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Procedure.programPokrenut && Dodatak.komunalac_bn()) {
                menu.add(createMenuItemButton("Tenderi", "tenderi.izv_tenderi",
                        ImageCache.getIcon("osnova/tenderi_izvjestaj_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/tenderi_izvjestaj_aktivna_bg.gif")));
            }
            // The balance sheet report needs start-up, the analysis option off, and the bilansu
            // table present in the current schema. It uses the same information_schema query as
            // Registar.
            if (Procedure.programPokrenut && !opcija_Analiza) {
                String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='bilansu'";
                CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
                if (!c_tabela.isEmpty()) {
                    menu.add(createMenuItemButton("Bilans stanja i " + Nazivi.uspjeha(false), "izv.bilans_stanja",
                            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }
            }
        } else {
            // The reduced set for kor_ovl_apl 6 or 7. The customer and supplier review is added
            // only after start-up.
            menu.add(createMenuItemButton("Analitička kartica po komitentima i kontima", "izv.analitika1",
                    ImageCache.getIcon("osnova/analitika_komitenti_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/analitika_komitenti_aktivna_bg.gif")));
            menu.add(createMenuItemButton("IOS i pregledi po valutama", "izv.ios",
                    ImageCache.getIcon("osnova/ios_po_valutama_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/ios_po_valutama_aktivna_bg.gif")));
            if (Procedure.programPokrenut) {
                menu.add(createMenuItemButton("Pregled kupaca i dobavljača", "izv.pregled_komitenti",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"),
                ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"), Nazivi.Izvještaji(false), menu);
    }

    /**
     * Builds the Analiza drop-down, which createMenuBar adds only when the analysis option is on.
     * It carries the review submenu, the balance sheet and compensations, which the main reports
     * menu then omits.
     */
    private JComponent createIzvjestajAnaliza() {
        JToolBar menu = createVerticalMeny("Analiza");
        menu.add(createMenuItemTitleLabel("Analiza",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv1.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // All six flags are set to true and never changed, so each item they guard is always
        // added. Only the menica item depends on a real condition (verzija "S").
        boolean izvjestaj1 = true;
        boolean izvjestaj2 = true;
        boolean izvjestaj3 = true;
        boolean izvjestaj4 = true;
        boolean izvjestaj5 = true;
        boolean izvjestaj6 = true;
        JToolBar submenu1 = createVerticalMeny("Pregled");
        if (izvjestaj1) {
            submenu1.add(createSubMenuItemButton("Pregled kupaca i dobavljača", "izv.pregled_komitenti",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        if (izvjestaj2) {
            submenu1.add(createSubMenuItemButton("Pregled računa", "izv.racuni_pregled",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        if (izvjestaj3) {
            submenu1.add(createSubMenuItemButton("Pregled uplata", "izv.uplate_pregled",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        if (izvjestaj4) {
            submenu1.add(createSubMenuItemButton("Pregled zatvaranja", "izv.zatvaranje_pregled",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            submenu1.add(createSubMenuItemButton("Pregled menica", "izv.stampa_menice",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        // The review submenu opens from this activate button. Its sub-items are created with a
        // reference to submenu1, the panel they belong to.
        menu.add(createMenuItemActivateButton("Pregled",
                ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));
        // As in the other menus, the balance sheet item needs start-up and the bilansu table in
        // the current schema.
        if (Procedure.programPokrenut) {
            String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='bilansu'";
            CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
            if (!c_tabela.isEmpty()) {
                if (izvjestaj5) {
                    menu.add(createMenuItemButton("Bilans stanja i " + Nazivi.uspjeha(false), "izv.bilans_stanja",
                            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }
            }
        }
        if (izvjestaj6) {
            menu.add(createMenuItemButton("Kompenzacije", "izv.kompenzacije",
                    ImageCache.getIcon("osnova/kompenzacija_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/kompenzacija_aktivna_bg.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji1.png"),
                ImageCache.getIcon("osnova/btn_izvjestaji1_aktivan.png"), "Analiza", menu);
    }

    /**
     * Builds the second reports drop-down, with the same Nazivi label as the main one but
     * different icons. Its items report by company as well as by customer and account.
     */
    private JComponent createIzvjestaji1Menu() {
        JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
        menu.add(createMenuItemTitleLabel(Nazivi.Izvještaji(false),
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv1.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // kor_ovl_apl 6 or 7 leaves this menu with only its title row, because none of the items
        // are added.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Analitika po komt i kont (pred)", "izv.analitikakk_pred",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Analitička kartica po kont i pred", "izv.analitika_pred",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Analitička kartica po pred i kont", "izv.pred_analitikakk",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            // Opcije.komtpred adds the customer overview and the item that changes a customer for
            // a company. The second one is opened by a key from the servis group.
            if (Opcije.komtpred) {
                menu.add(createMenuItemButton("Pregled komitenata", "izv.pred_komitenti",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Izmjena komitenta za preduzeće", "servis.izmjena_pred",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji1.png"),
                ImageCache.getIcon("osnova/btn_izvjestaji1_aktivan.png"), Nazivi.Izvještaji(false), menu);
    }

    /**
     * Builds the interest menu: rates, interest for one customer or for all customers, and totals.
     * There are no conditions.
     */
    private JComponent createKamateMenu() {
        JToolBar menu = createVerticalMeny("Kamate");
        menu.add(createMenuItemTitleLabel("Kamate",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kamate.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Kamatne stope", "kamate.stope",
                ImageCache.getIcon("osnova/kamate_stopa_stavka_bg.gif"),
                ImageCache.getIcon("osnova/kamate_stopa_aktivna.gif")));
        menu.add(createMenuItemButton("Kamate za komitenta", "izv.kamate_komt",
                ImageCache.getIcon("osnova/kamate_komitent_stavka_bg.gif"),
                ImageCache.getIcon("osnova/kamate_komitent_aktivna.gif")));
        menu.add(createMenuItemButton("Kamate za sve komitente", "izv.kamate_komt_svi",
                ImageCache.getIcon("osnova/kamate_komitenti_stavka_bg.gif"),
                ImageCache.getIcon("osnova/kamate_komitenti_aktivna.gif")));
        menu.add(createMenuItemButton("Totali po kamati", "izv.kamate_total",
                ImageCache.getIcon("osnova/kamate_totali_stavka_bg.gif"),
                ImageCache.getIcon("osnova/kamate_totali_aktivna.gif")));
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_kamate.png"),
                ImageCache.getIcon("osnova/btn_kamate_aktivan.png"), "Kamate", menu);
    }

    /**
     * Builds the Tenderi menu with four fixed items. Nabavke uses the shared "registarun" key with
     * its own two arguments, which are not the same ones Registar passes for its Nabavke entry.
     */
    private JComponent createTenderiMenu() {
        JToolBar menu = createVerticalMeny("Tenderi");
        menu.add(createMenuItemTitleLabel("Tenderi",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_tenderi.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("JRJN", "tenderi.jrjn",
                ImageCache.getIcon("osnova/sastavnica_stavka_bg.gif"),
                ImageCache.getIcon("osnova/sastavnica_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Nabavke", "registarun", "nabavka", "nabavki",
                ImageCache.getIcon("osnova/nabavke_stavka_bg.gif"),
                ImageCache.getIcon("osnova/nabavke_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Tenderi", "tenderi.tenderi",
                ImageCache.getIcon("osnova/tenderi_stavka_bg.gif"),
                ImageCache.getIcon("osnova/tenderi_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Izvještaj tendera", "tenderi.izv_tenderi",
                ImageCache.getIcon("osnova/tenderi_izvjestaj_stavka_bg.gif"),
                ImageCache.getIcon("osnova/tenderi_izvjestaj_aktivna_bg.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_tenderi.png"),
                ImageCache.getIcon("osnova/btn_tenderi_aktivan.png"), "Tenderi", menu);
    }

    /**
     * Builds the Ugovori drop-down. When kor_ovlascenje1 is 9, both blocks are skipped and only
     * the title row remains.
     */
    private JComponent createUgovoriMenu() {
        JToolBar menu = createVerticalMeny("Ugovori");
        menu.add(createMenuItemTitleLabel("Ugovori",
                ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // These four items appear when kor_ovl_apl is not 8. They include "Prenos ugovora", which
        // sends contracts out.
        if (Procedure.kor_ovl_apl != 8 && Procedure.kor_ovlascenje1 != 9) {
            menu.add(createMenuItemButton("Napomene", "registar.napomene",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Obrasci ugovora", "registar.obrazacaugovora",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Realizovani ugovori", "registar.evidencijeugovora",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prenos ugovora", "prenos.prenos_ugovora",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // kor_ovl_apl 8 sees only "Prijem ugovora" instead. For example, kor_ovl_apl 8 with
        // kor_ovlascenje1 3 gives a menu with just that item.
        if (Procedure.kor_ovl_apl == 8 && Procedure.kor_ovlascenje1 != 9) {
            menu.add(createMenuItemButton("Prijem ugovora", "prijem.prenos_ugovora",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_ugovori.png"),
                ImageCache.getIcon("osnova/btn_ugovori_aktivan.png"), "Ugovori", menu);
    }

    /**
     * Builds the Servis drop-down. The first three items need ovlascenje 4 or 99. The two control
     * reviews of closures and by user are always present.
     */
    private JComponent createServisMenu() {
        JToolBar menu = createVerticalMeny("Servis");
        menu.add(createMenuItemTitleLabel("Servis",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_serv.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
            menu.add(createMenuItemButton("Podešavanje baze", "servis.update_baze",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
            menu.add(createMenuItemButton(Nazivi.Izmjena(false) + " konta", "servis.izmjena_konta",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) {
            menu.add(createMenuItemButton(Nazivi.Izmjena(false) + " org. jed. za konta", "servis.izmjena_org",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // Needs ovlascenje 4 or 99, the option, and verzija not equal to "B". Because &&
        // short-circuits, the Opcija lookup runs only for those two permission values.
        if ((Procedure.ovlascenje == 4 || Procedure.ovlascenje == 99) && Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            menu.add(createMenuItemButton("Podešavanje knjiženja bonusa", "servis.bonus_knjiženje",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            menu.add(createMenuItemButton("Podešavanje knjiženja u KEPU", "servis.kepu_knjiženje",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Kontrola zatvaranja", "izv.kontrola_zatvaranja",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The currency control item follows the same start-up and currency option rule as the
        // Valuta register.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
            menu.add(createMenuItemButton("Kontrola deviza", "izv.kontrola_deviza",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Pregled po korisniku", "izv.kontrola_pregledpokorisniku",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_servis.png"),
                ImageCache.getIcon("osnova/btn_servis_aktivan.png"), "Servis", menu);
    }

    /**
     * Builds the transfer and receive drop-down. Its items depend on kor_ovlascenje1, kor_ovl_apl
     * and one option flag. The overview item at the end is always present.
     */
    private JComponent createPrenosPrijemMenu() {
        JToolBar menu = createVerticalMeny("Prenos i prijem podataka");
        menu.add(createMenuItemTitleLabel("Prenos i prijem podataka",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // True only after start-up, when the option is on and its integer value is 1. While true,
        // every item except the alternative transfer and the overview is left out.
        boolean opcPinkNova = false;
        if (Procedure.programPokrenut) {
            opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK) && Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;
        }
        // Every code except 9 can send data.
        if (Procedure.kor_ovlascenje1 != 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prenos podataka", "prenos.prenos_podataka",
                    ImageCache.getIcon("osnova/prenos_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        // Codes 9 and 10 cannot receive data. For example, kor_ovlascenje1 10 gets Prenos podataka
        // but not Prijem podataka.
        if (Procedure.kor_ovlascenje1 != 9 && Procedure.kor_ovlascenje1 != 10 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prijem podataka", "prenos.prijem_podataka",
                    ImageCache.getIcon("osnova/prijem_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
        }
        // Code 9 receives invoices and goods receipts separately, instead of the general transfer
        // and receive pair.
        if (Procedure.kor_ovlascenje1 == 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prijem računa", "prenos.prijem_podataka_rac",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem ulaza", "prenos.prijem_podataka_ulaz",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // These two blocks split on kor_ovl_apl: code 8 receives accounts, any other code sends
        // them. Neither block applies for kor_ovlascenje1 9.
        if (Procedure.kor_ovl_apl != 8 && Procedure.kor_ovlascenje1 != 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prenos konta", "prenos.prenos_konta",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Procedure.kor_ovl_apl == 8 && Procedure.kor_ovlascenje1 != 9 && !opcPinkNova) {
            menu.add(createMenuItemButton("Prijem konta", "prenos.prijem_konta",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // When the flag is on, this export entry is added with the same label as the regular
        // transfer item but a different key.
        if (opcPinkNova) {
            menu.add(createMenuItemButton("Prenos podataka", "export.nova.bh",
                    ImageCache.getIcon("osnova/prenos_podataka_bg.gif"),
                    ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        // Added in every case, so the menu always has at least its title row and this item.
        menu.add(createMenuItemButton("Pregled prenosa i prijema", "registar.prenos_prijem_pregled",
                ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"),
                ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_prenos.png"),
                ImageCache.getIcon("osnova/btn_prenos_aktivan.png"), "Prenos i prijem podataka", menu);
    }

    /**
     * Builds the help drop-down with two PDF entries. Each is given a resource folder, a base file
     * name and an extension.
     */
    private JComponent createHelpMenu() {
        JToolBar menu = createVerticalMeny("Pomoć");
        menu.add(createMenuItemTitleLabel("Pomoć",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_pomoc.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuButtonItemHelpFile("Uvod", "com/pellevex/help/",
                "1_pellevex_uvod", "pdf",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuButtonItemHelpFile("Finansijsko knjigovodstvo", "com/pellevex/help/finansije/",
                "3_Finansijsko_knjigovodstvo", "pdf",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_pomoc.png"),
                ImageCache.getIcon("osnova/btn_pomoc_aktivan.png"), "Pomoć", menu);
    }

    /**
     * Returns an empty vertical toolbar. It is fixed in place, has no border and is transparent,
     * and this class adds no tools to it.
     */
    protected JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar("Osnovni alati");
        toolBar.setFloatable(false);
        toolBar.setVisible(true);
        toolBar.setBorderPainted(false);
        toolBar.setOrientation(JToolBar.VERTICAL);
        toolBar.setAutoscrolls(true);
        toolBar.setOpaque(false);
        return toolBar;
    }

    /**
     * An empty panel serves as the status bar.
     */
    protected JPanel createStatusBar() {
        return new JPanel();
    }

    /**
     * Left empty, so this class does nothing extra before the program quits.
     */
    public void aboutToQuit() {
    }

    /**
     * Opens a posting-order frame, then always calls the superclass version with the same
     * arguments, whether or not a frame was opened here. The frame class is picked from
     * Opcije.fin_vk and the FIN_VK1 option.
     */
    @Override
    public void showFrameNalog(int aVrsta, int aNalog, int aRed) {
        // Same five-part permission rule as createMenuBar uses for Promet. For example, ovlascenje
        // 2 opens no frame here, and only the superclass call runs.
        if (Procedure.ovlascenje != 2 && Procedure.kor_ovl_apl != 2 && Procedure.kor_ovl_apl != 3 && Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            // fin_vk on with FIN_VK1 off gives PrometNalogVK, and fin_vk on with FIN_VK1 on gives
            // PrometNalogVK1. Because && short-circuits, the FIN_VK1 lookup is skipped whenever
            // fin_vk is off.
            if (Opcije.fin_vk && !Opcija.ukljuceno(Opcija.FIN_VK1)) {
                showFrame(new PrometNalogVK(this, aVrsta, aNalog, aRed));
            } else if (Opcije.fin_vk && Opcija.ukljuceno(Opcija.FIN_VK1)) {
                showFrame(new PrometNalogVK1(this, aVrsta, aNalog, aRed));
            } else {
                // The plain frame is built without aVrsta and receives only the order and row.
                showFrame(new PrometNalog(this, aNalog, aRed));
            }
        }
        super.showFrameNalog(aVrsta, aNalog, aRed);
    }

    /**
     * Stays null until runVerzije first runs. runVerzije uses the non-null value to stop the
     * previous timer before starting a new one.
     */
    Timer timerAlarm = null;
    /**
     * Shared by createMenuBar, runVerzije and the timer listener. The listener reads the field
     * each time it fires, so it uses whichever dialog the field holds at that moment.
     */
    AlarmDialog alarm = null;

    // Checks for a new program version every 10 seconds.
    protected void runVerzije(String adresa) {
        // A second call stops the old timer and closes its dialog before replacing them, so only
        // one repeating check stays active.
        if (timerAlarm != null) {
            timerAlarm.stop();
            alarm.close();
        }
        // Each call creates a new dialog with the same message and the "update.verzije" key. It
        // replaces the one that createMenuBar may have stored in the field.
        alarm = new AlarmDialog(this, "Izdata je nova verzija programa!", "update.verzije");
        ActionListener alarmAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                verzijaAction(alarm, adresa);
            }
        };
        // A javax.swing.Timer repeats by default and fires its listener on the event thread.
        // verzijaAction therefore reads the desktop frames on that thread every ten seconds,
        // starting ten seconds after start().
        timerAlarm = new Timer(10000, alarmAction);
        timerAlarm.start();
    }

    // Unless the update frame is already open, compares the [version] tag fetched from the address with the local build date.
    void verzijaAction(AlarmDialog alarm, String adresa) {
        // Scans all internal frames for one titled "Update verzije". A frame whose title is null
        // is skipped safely, because the null test comes first.
        JInternalFrame[] frames = this.getDesktop().getAllFrames();
        boolean otvorenoPreuzimanje = false;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle() != null && frames[i].getTitle().equals("Update verzije")) {
                otvorenoPreuzimanje = true;
                // Setting i to the array length ends the loop after the first match.
                i = frames.length;
            }
        }
        // When the update frame is already open, this round does nothing at all, so the dialog
        // stays in whatever state it was in.
        if (!otvorenoPreuzimanje) {
            // The fetch runs on its own thread so the event thread is not blocked; the dialog
            // itself is shown or closed back on the event thread.
            new Thread(() -> {
            // This starting value is replaced by the fetched text as soon as getData returns. If
            // getData throws, the catch block ends the round before the value is ever used.
            String brojNoveVerzije = "000000";
            try {
                brojNoveVerzije = Procedure.getData(adresa);
                // Takes the text between "[version]" and "[/version]" (9 is the opening tag's
                // length) and characters 3 to 8 of Opcije.verzija_datum. Both are converted with a
                // default of 0 and compared. For example, a tag holding 123457 against local
                // digits 123456 makes nova true. A missing tag or a local string shorter than nine
                // characters throws, and the outer catch then skips the round.
                boolean nova = NumberUtil.strToIntDef(new String(brojNoveVerzije).substring(brojNoveVerzije.indexOf("[version]") + 9, brojNoveVerzije.indexOf("[/version]")), 0) > NumberUtil.strToIntDef(new String(Opcije.verzija_datum).substring(3, 9), 0);
                // The dialog is shown or closed back on the event thread, because this code runs
                // on the fetch thread.
                SwingUtilities.invokeLater(() -> {
                    try {
                        // A newer remote number runs the dialog. An equal or lower number closes
                        // it, so an alert from an earlier round goes away once the versions match.
                        // Exceptions from either call are caught here and ignored.
                        if (nova) {
                            alarm.execute();
                        } else {
                            alarm.close();
                        }
                    } catch (Exception ex) {
                    }
                });
            } catch (Exception e) {
            }
            }).start();
        }
    }

}
