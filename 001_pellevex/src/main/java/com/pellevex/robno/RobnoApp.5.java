package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Application subclass. createIzvMenu builds the reports drop-down from user permission values,
 * Opcija and Dodatak checks, and the per-user switches in opcijameni.
 */
public class RobnoApp extends Application {

    // Builds the reports menu: reads the per-user report switches from the opcijameni table
    // (when it exists) and then adds the menu bars and buttons.
    private JComponent createIzvMenu() {
        // Swing lays out toolbar children in the order they are added. So the title label goes
        // first, and each later add fixes where its entry appears.
        JToolBar menu = createVerticalMeny(Nazivi.Izvještaji(false));
        menu.add(createMenuItemTitleLabel(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        // Every switch starts on, so a report stays visible unless an opcijameni row for this user
        // turns it off. If the program has not started, the table is missing, or no row carries a
        // report's key, the switch keeps this default.
        boolean lager1 = true;
        boolean lager2 = true;
        boolean lager3 = true;
        boolean lager4 = true;
        boolean lager5 = true;
        boolean lager6 = true;
        boolean lager7 = true;
        boolean lager8 = true;
        boolean lager9 = true;
        boolean lager10 = true;
        boolean lager11 = true;
        boolean lager12 = true;
        boolean lager13 = true;
        boolean lager14 = true;
        boolean promet1 = true;
        boolean promet2 = true;
        boolean promet3 = true;
        boolean promet4 = true;
        boolean promet5 = true;
        boolean promet6 = true;
        boolean promet7 = true;
        boolean promet8 = true;
        boolean promet9 = true;
        boolean promet10 = true;
        boolean promet11 = true;
        boolean promet12 = true;

        // Option-driven reads happen only after the program has started. Before that no query runs
        // and every switch stays on.
        if (Procedure.programPokrenut) {
            // information_schema is checked for an opcijameni table in the schema named by
            // Procedure.baza, so readTab is only reached when that table exists.
            String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='opcijameni'";
            CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);

            // An empty result means the table is absent from this schema, and all switches keep
            // their defaults.
            if (!c_tabela.isEmpty()) {
                // The KORISNIK condition with the current user's code is set before readTab, so it
                // is in place for that read.
                UnosFrame.dodajUslov("KORISNIK", Procedure.sifra_korisnika);
                CursorTableModel ctm = UnosFrame.readTab("opcijameni");

                // Each row is checked against every key with no early exit. If two rows for the
                // user carry the same key, the later row decides. Keys are compared exactly and
                // case-sensitively, so stored text must match these strings character for
                // character.
                for (int i = 0; i < ctm.getRowCount(); i++) {
                    // Each key is matched exactly as written here, and it need not equal the
                    // button text below. The row keyed "Lager po brendu i opisu" controls the
                    // button labelled "Lager na dan", and "Lager po grupi i podgrupi" controls the
                    // group report whichever label that button gets.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po skladistu i artiklima")) {
                        lager1 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po grupi i podgrupi")) {
                        lager2 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po brendu i opisu")) {
                        lager3 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    // Part of this key comes from Nazivi, so a stored row must use the wording
                    // Nazivi returns at run time. If that wording changes, existing rows stop
                    // matching and the report falls back to visible.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po gr. i podgr. bez " + Nazivi.promjena(false))) {
                        lager4 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po količini i " + Nazivi.vrijednosti(false))) {
                        lager5 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager dobavljač/uvoznik")) {
                        lager6 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager polica")) {
                        lager7 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Popisne liste")) {
                        lager8 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    // The three price-list keys share the Nazivi.Cjenovnik(false) prefix and
                    // differ only by the suffix " sa valutom" or " po grupi/podgrupi", so a row
                    // matches at most one of them.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals(Nazivi.Cjenovnik(false))) {
                        lager9 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals(Nazivi.Cjenovnik(false) + " sa valutom")) {
                        lager10 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals(Nazivi.Cjenovnik(false) + " po grupi/podgrupi")) {
                        lager11 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Narudžba po periodu")) {
                        lager12 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Narudžba")) {
                        lager13 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Trebovanje")) {
                        lager14 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Promet po grupama")) {
                        promet1 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Totali po skladištima")) {
                        promet2 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Promet po komitentima i artiklima")) {
                        promet3 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Prikaz dokumenata po komitentima")) {
                        promet4 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Total po komitentima i " + Nazivi.vrijednosti(false))) {
                        promet5 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Prikaz po komitentima i pj")) {
                        promet6 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Prodaja po kategorijama i proiz.")) {
                        promet7 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Promet po ambalaži")) {
                        promet8 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Totali po vozilima")) {
                        promet9 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Dnevni promet ugostitelja")) {
                        promet10 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Dokumenti po pdv povratu")) {
                        promet11 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }

                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Po proizvođačima i komit.")) {
                        promet12 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                }
            }
        }

        // submenu1 is reused in turn for the Lager, Promet, price list, Narudžbe, Pumpe and
        // Reklamacije submenus. Each item is created with the toolbar it goes into. So a new
        // toolbar must be assigned to submenu1 before its items are built, and the previous one
        // must already be attached to menu.
        JToolBar submenu1 = createVerticalMeny("Lager");
        if (lager1) {
            submenu1.add(createSubMenuItemButton("Lager po skladištu i artiklima", "izv.lager", ImageCache.getIcon("osnova/lager_stavka_bg.gif"), ImageCache.getIcon("osnova/lager_aktivna_bg.gif"), submenu1));
        }
        if (lager2) {
            // MINI_ROBNO changes only the label here; the action key stays izv.lager_grupa either
            // way.
            submenu1.add(createSubMenuItemButton(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Lager po grupi" : "Lager po brendu,grupi i podgrupi", "izv.lager_grupa", ImageCache.getIcon("osnova/izv_grupapodgrupa_bg.gif"), ImageCache.getIcon("osnova/izv_grupapodgrupa_aktivna.gif"), submenu1));
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcije.serija) {
            submenu1.add(createSubMenuItemButton("Lager po artiklima - Serija", "izv.lager_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        if (Procedure.programPokrenut && Dodatak.piramida()) {
            submenu1.add(createSubMenuItemButton("Lager po grupi i pod. PIRAMIDA", "izv.lager_grupa_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }
        // The option checks wrap the per-user switches. A switch can therefore only hide a report;
        // it never brings back one that MINI_ROBNO or IZVJESTAJ_ANALIZA has removed.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
            if (lager3) {
                submenu1.add(createSubMenuItemButton("Lager na dan", "izv.lager_brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (lager4) {
                submenu1.add(createSubMenuItemButton("Lager bez " + Nazivi.promjena(false), "izv.lager_neprodavani_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
        }

        if (lager5) {
            submenu1.add(createSubMenuItemButton("Lager po količini i " + Nazivi.vrijednosti(false), "izv.lager_kol", ImageCache.getIcon("osnova/izv_lagerkolvred_bg.gif"), ImageCache.getIcon("osnova/izv_lagerkolvred_aktivna.gif"), submenu1));
        }

        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
            if (lager6) {
                submenu1.add(createSubMenuItemButton("Lager dobavljač/uvoznik", "izv.lager_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (lager7) {
                submenu1.add(createSubMenuItemButton("Lager polica", "izv.lager_polica", ImageCache.getIcon("osnova/izv_lagerpolica_bg.gif"), ImageCache.getIcon("osnova/izv_lagerpolica_aktivna.gif"), submenu1));
            }

            // "Zalihe po skladištima" has no per-user switch and appears whenever this option
            // block passes.
            submenu1.add(createSubMenuItemButton("Zalihe po skladištima", "izv.zalihe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            if (Opcije.apoteka) submenu1.add(createSubMenuItemButton("Lager po skladištu i artiklima - apoteka", "izv.lager_apoteka", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }

        if (lager8) {
            submenu1.add(createSubMenuItemButton("Popisne liste", "izv.lager_popis", ImageCache.getIcon("osnova/popis_lista_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_lista_aktivna_bg.gif"), submenu1));
        }

        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.POZICIJE_U_MAGACINU)) {
            submenu1.add(createSubMenuItemButton("Lager po pozicijama", "izv.lager_pozicije", ImageCache.getIcon("osnova/popis_lista_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_lista_aktivna_bg.gif"), submenu1));
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.VELICINE)) {
            submenu1.add(createSubMenuItemButton("Lager po veličinama", "izv.lager.velicina", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
        }

        // The Lager button is attached even when every entry above was skipped; it then opens an
        // empty submenu.
        menu.add(createMenuItemActivateButton("Lager", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu1));

        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA))
            menu.add(createMenuItemButton("Izvjestaj po broju ugovora", "izv.ugovor", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Kartica artikla", "izv.kartica", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        if (Procedure.programPokrenut && Dodatak.falcon())
            menu.add(createMenuItemButton("Kartica artikla Falcon", "izv.kartica_falcon", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        // The entry is shown for either of two settings. The first is SINHRONIZACIJA enabled with
        // a value other than 2 while Dodatak.siki() is false. The second is PUMPA_BOSS enabled
        // with a value above 0.
        if (Procedure.programPokrenut && ((!Dodatak.siki() && Opcija.ukljuceno(Opcija.SINHRONIZACIJA) && Opcija.vrednostInt(Opcija.SINHRONIZACIJA) != 2) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0)))
            menu.add(createMenuItemButton("Export - prikaz nezavršenih", "izv.export", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));

        if (Procedure.programPokrenut && !Dodatak.milojevic() && !Dodatak.monaco() && (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PRIJEM_TXT)))
            menu.add(createMenuItemButton("Export za ministarstvo", "izv.pumpe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The SINHRONIZACIJA description is compared whether or not that option is enabled, and
        // case is ignored, so "bezsifri" matches too.
        if (Procedure.programPokrenut && (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI") || Dodatak.city() || Dodatak.milojevic()))
            menu.add(createMenuItemButton("Kontrola prepisa", "izv.kontrola_prepisa", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        if (Procedure.programPokrenut && Dodatak.siki())
            menu.add(createMenuItemButton("Promet artikala", "izv.prometa_artikala", ImageCache.getIcon("osnova/trgovacke_stavka_bg.gif"), ImageCache.getIcon("osnova/trgovacke_aktivna_bg.gif")));

        // This entry is hidden only when ovlascenje is 1 and kor_ovlascenje1 is 8 at the same
        // time; either value alone keeps it. The Promet submenu and the Analiza prometa block use
        // the same pair.
        if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
            menu.add(createMenuItemButton("Totali po artiklima", "izv.totali_art", ImageCache.getIcon("osnova/totali_stavka_bg.gif"), ImageCache.getIcon("osnova/totali_aktivna_bg.gif")));
        }

        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))) {
            menu.add(createMenuItemButton("Totali po artiklima - Serija", "izv.totali_art_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // kor_ovl_apl values 6 and 7 hide this entry. They also hide the Promet submenu, the
        // per-day invoice print, and everything from Kalkulacije through Reklamacije.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Trgovačke knjige", "izv.total_dok", ImageCache.getIcon("osnova/trgovacke_stavka_bg.gif"), ImageCache.getIcon("osnova/trgovacke_aktivna_bg.gif")));
        }

        // The Promet submenu needs both permission rules. When it is skipped, promet1 to promet12
        // have no effect at all, since they are read nowhere else.
        if ((Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) && !(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)) {
            submenu1 = createVerticalMeny("Promet po grupama, komitentima...");

            if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MULTILEVEL))
                submenu1.add(createSubMenuItemButton("Promet po saradnicima", "izv.promet_saradnici", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            // promet1 controls both group reports here and also gates the movement analysis entry
            // below.
            if (promet1)
                submenu1.add(createSubMenuItemButton("Promet po grupama", "izv.promet_grupa", ImageCache.getIcon("osnova/izv_prometpogrupama_bg.gif"), ImageCache.getIcon("osnova/izv_prometpogrupama_aktivna.gif"), submenu1));
            if (promet1)
                submenu1.add(createSubMenuItemButton("Promet po grupama i dobavljačima", "izv.promet_grupa1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Dodatak.pass() && promet1)
                submenu1.add(createSubMenuItemButton("Analiza gibanja artikala", "izv.analiza_gibanja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            // The TRIGEMA description must be exactly the string "1". Any other text, including
            // added spaces, leaves this report out.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA) && Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.opis(Opcija.TRIGEMA).equals("1"))
                submenu1.add(createSubMenuItemButton("Promet po nabavnom iznosu", "izv.promet_nab", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));

            if (promet3)
                submenu1.add(createSubMenuItemButton("Promet po komitentima i artiklima", "izv.prom_komt_art", ImageCache.getIcon("osnova/izv_prometkomt_bg.gif"), ImageCache.getIcon("osnova/izv_prometkomt_aktivna.gif"), submenu1));

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.BUTIK))
                    submenu1.add(createSubMenuItemButton("Promet serija po komt. i art.", "izv.promet_po_serijama", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                // promet12 is set from the row key "Po proizvođačima i komit.", which is shorter
                // than this button's label.
                if (promet12)
                    submenu1.add(createSubMenuItemButton("Promet po proizvođačima i komit.", "izv.prom_proiz_art", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (promet5)
                    submenu1.add(createSubMenuItemButton("Total po komitentima i " + Nazivi.vrijednosti(false), "izv.tot_komt_vred", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                    if (promet4)
                        submenu1.add(createSubMenuItemButton("Prikaz dokumenata po komitentima", "izv.prom_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    if (promet6) {
                        // At most one of the pj entry and the category entry below takes the
                        // separator style. With KATEGORIJE_ZA_KOMITENTE on and promet7 set, the
                        // category report gets it and this entry stays plain; otherwise this entry
                        // gets it.
                        if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                            submenu1.add(createSubMenuItemButton("Prikaz po komitentima i pj", "izv.prom_komt_posl", ImageCache.getIcon("osnova/izv_komtposl_bg.gif"), ImageCache.getIcon("osnova/izv_komtposl_aktivna.gif"), submenu1));
                        } else if (promet6) {
                            submenu1.add(createSubMenuItemSeparatorButton("Prikaz po komitentima i pj", "izv.prom_komt_posl", ImageCache.getIcon("osnova/izv_komtposl_bg.gif"), ImageCache.getIcon("osnova/izv_komtposl_aktivna.gif"), submenu1));
                        }
                    }
                }
                if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                    submenu1.add(createSubMenuItemSeparatorButton("Prodaja po kategorijama i proiz.", "izv.po_kat_i_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Opcija.ukljuceno(Opcija.ICM) && Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                    submenu1.add(createSubMenuItemButton("Ulaz po dobavljačima i proiz.", "izv.po_dob_i_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }

            // Opcije.apoteka is read here without a programPokrenut check, unlike most option
            // checks in this submenu.
            if (Opcije.apoteka)
                submenu1.add(createSubMenuItemButton("Promet po dobavljaču fond", "izv.prom_dob_fond", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (Dodatak.bonatti()) {
                    submenu1.add(createSubMenuItemButton("Promet po veličinama", "izv.totali_po_velicini", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA) && promet8)
                    submenu1.add(createSubMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (Opcije.apoteka)
                    submenu1.add(createSubMenuItemButton("Promet po ljekarima i pacijentima - apoteka", "izv.prom_apoteka", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    submenu1.add(createSubMenuItemButton("Promet po tarifnim brojevima", "izv.ulazpotarifnimbrojevima", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    submenu1.add(createSubMenuItemButton("Promet rezervacija", "izv.prometrezervacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && Dodatak.bracaLazic()) {
                    submenu1.add(createSubMenuItemButton("Izvjestaj rezervacija", "izvjestaj.rezervacije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    submenu1.add(createSubMenuItemButton("Promet rezervacija", "izv.prometrezervacija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && Dodatak.trend()) {
                    submenu1.add(createSubMenuItemButton("Promet Trend", "izv.promettrend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && Dodatak.hermes()) {
                    submenu1.add(createSubMenuItemButton("Promet Hermes", "izv.promethermes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    submenu1.add(createSubMenuItemButton("Promet po korisniku", "izv.prometpokorisniku", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                    submenu1.add(createSubMenuItemButton("Promet po carinskim skladištima", "izv.carina_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Procedure.programPokrenut) {
                    // promet10 controls both daily turnover entries, so the single key "Dnevni
                    // promet ugostitelja" switches off both.
                    if (promet10)
                        submenu1.add(createSubMenuItemButton("Dnevni promet", "izv.dnevni_promet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    if (promet10)
                        submenu1.add(createSubMenuItemButton("Dnevni promet ugostitelja", "izv.prom_dnevni", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    submenu1.add(createSubMenuItemButton("Total po dokumetima (IZNOSI)", "izv.tot_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                    if (Dodatak.vodovod_bijeljina()) {
                        // Both branches show the same label under promet2. The Dodatak check only
                        // chooses which action key the button opens.
                        if (promet2)
                            submenu1.add(createSubMenuItemButton("Totali po skladištima", "izv.skladiste", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    } else if (promet2)
                        submenu1.add(createSubMenuItemButton("Totali po skladištima", "izv.total_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    if (promet9)
                        submenu1.add(createSubMenuItemButton("Totali po vozilima", "izv.promet_vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }

            // This check sits outside the MINI_ROBNO blocks, so "Obrazac KPO" is added for version
            // "S" in any case-spelling even with MINI_ROBNO on.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                submenu1.add(createSubMenuItemButton("Obrazac KPO", "izv_naslov", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && promet11) {
                submenu1.add(createSubMenuItemButton("Dokumenti po pdv povratu", "izv.pdv_povrat", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                submenu1.add(createSubMenuItemButton("Količine po periodima", "izv.kol_periodi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (Procedure.programPokrenut && (Opcija.ukljuceno(Opcija.PUMPA_BOSS) || Opcija.ukljuceno(Opcija.PUMPA_PETROLSOFT) || Dodatak.bracaLazic())) {
                submenu1.add(createSubMenuItemButton("Export regresa u excel", "izv.excceldragstes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            if (Procedure.programPokrenut && Dodatak.piramida()) {
                submenu1.add(createSubMenuItemButton("Excel nabavka, prodaja i zalihe", "export.izv_excel_nabavka_prodaja", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                submenu1.add(createSubMenuItemButton("Izveštaj istovara", "izv.istovara", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (Procedure.programPokrenut && Dodatak.dragstes()) {
                submenu1.add(createSubMenuItemButton(Nazivi.Izvještaj(false) + " dnevnica", "izv.dnevnica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }

            menu.add(createMenuItemActivateButton("Promet", ImageCache.getIcon("osnova/promet_sub_bg.gif"), ImageCache.getIcon("osnova/promet_sub_aktivna_bg.gif"), submenu1));
        }

        // The KASA_KUPAC value picks the entries, for example:
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
            JToolBar submenuKupci = createVerticalMeny("Kupci");

            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Obračun bonusa", "izvjestaj.kupac.izv_obracun_bonusa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            // This entry and "Promet po kupcu i artiklu" appear for every KASA_KUPAC value.
            submenuKupci.add(createSubMenuItemButton("Saldo i broj posjeta kupaca", "izvjestaj.kupac.saldo.posjete_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 0) {
                submenuKupci.add(createSubMenuItemButton("Saldo i ostvaren rabat kupaca", "izvjestaj.kupac.saldo.kupac_rabat_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 3 && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 6) {
                submenuKupci.add(createSubMenuItemButton("Po dokumentu", "izvjestaj.kupac.po.dokumentu.kupac_dok", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Po dokumentu Bonus", "izvjestaj.kupac.po.dokumentu.kupac_dok1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Bonusi po Skladištima", "izvjestaj.kupac.po.dokumentu.kupac_dok2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3) {
                submenuKupci.add(createSubMenuItemButton("Izvještaj obračuna bonusa", "izvjestaj.kupac.izv_obracun", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            submenuKupci.add(createSubMenuItemButton("Promet po kupcu i artiklu", "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            // This check reads the value through vrednostInt, while the other KASA_KUPAC checks
            // use vrednostDouble.
            if (Opcija.vrednostInt(Opcija.KASA_KUPAC) == 5) {
                submenuKupci.add(createSubMenuItemButton("Promet po dok. i kupcima", "izvjestaj.kupac.po.dokumentu.kupac_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }
            if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6) {
                submenuKupci.add(createSubMenuItemButton("Evidencija prodaje", "izvjestaj.kupac.evidencija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
            }

            menu.add(createMenuItemActivateButton("Kupci", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenuKupci));
        }
        // The Računi submenu and "Fakture - otpremnice" are always added. Only the per-day print
        // entry depends on kor_ovl_apl.
        JToolBar submenu = createVerticalMeny("Računi");
        submenu.add(createSubMenuItemButton("Fakture - otpremnice", "izv.računi", ImageCache.getIcon("osnova/izv_racuni_bg.gif"), ImageCache.getIcon("osnova/izv_racuni_aktivna.gif"), submenu));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            submenu.add(createSubMenuItemButton("Štampa faktura za dan", "izv.računi_dan", ImageCache.getIcon("osnova/izv_stmpadani_bg.gif"), ImageCache.getIcon("osnova/izv_stmpadani_aktivna.gif"), submenu));
        }
        menu.add(createMenuItemActivateButton("Računi - fakture", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));

        // Everything in this block appears only for kor_ovl_apl other than 6 and 7. Inside it,
        // everything from Artikli on also needs the program started. That includes Uplate, Pregled
        // KO and Finansijske razlike, which have no condition of their own.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Kalkulacije", "izv.kalkulacije", ImageCache.getIcon("osnova/kalkulacije_stavka_bg.gif"), ImageCache.getIcon("osnova/kalkulacije_aktivna_bg.gif")));

            if (Procedure.programPokrenut) {
                submenu = createVerticalMeny("Artikli");

                if (Procedure.programPokrenut) {
                    submenu.add(createSubMenuItemButton("Po šifri/nazivu", "izv.nomen", ImageCache.getIcon("osnova/izv_sifranaziv_bg.gif"), ImageCache.getIcon("osnova/izv_sifranaziv_aktivna.gif"), submenu));
                    submenu.add(createSubMenuItemButton("Artikli bez " + Nazivi.cijena(false), "izv.nomen_bez_cena", ImageCache.getIcon("osnova/izv_artikli_bezcijena_bg.gif"), ImageCache.getIcon("osnova/izv_artikli_bezcijena_aktivna.gif"), submenu));
                    submenu.add(createSubMenuItemButton("Artikli po grupi/podgrupi", "izv.nomen_grupa_podgrupa", ImageCache.getIcon("osnova/izv_artikli_grupa_bg.gif"), ImageCache.getIcon("osnova/izv_artikli_grupa_aktivna.gif"), submenu));
                }
                if (Dodatak.piramida()) {
                    submenu.add(createSubMenuItemButton("Artikli po grupi PIRAMIDA ", "izv.nomen_grupa_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    submenu.add(createSubMenuItemButton("Dokumentacija za artikle po vrstama ", "dokumentacija.artikla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }
                if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
                    submenu.add(createSubMenuItemButton(Nazivi.Cjenovnik(false) + " sa rabatom", "izv.artikli_rabat", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }
                menu.add(createMenuItemActivateButton("Artikli", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));

                if (Procedure.programPokrenut) {
                    // lager9 alone controls the base price list. lager10 and lager11 also need
                    // MINI_ROBNO and IZVJESTAJ_ANALIZA off. The price list button is attached even
                    // when all three are skipped.
                    submenu1 = createVerticalMeny(Nazivi.Cjenovnik(false));
                    if (lager9) {
                        submenu1.add(createSubMenuItemButton(Nazivi.Cjenovnik(false), "izv.lager_cjenovnik", ImageCache.getIcon("osnova/izv_cjenovnik_bg.gif"), ImageCache.getIcon("osnova/izv_cjenovnik_aktivna.gif"), submenu1));
                    }

                    if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                        if (lager10) {
                            submenu1.add(createSubMenuItemButton(Nazivi.Cjenovnik(false) + " sa valutom", "izv.lager_cjenovnik_valuta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }

                        if (lager11) {
                            submenu1.add(createSubMenuItemButton(Nazivi.Cjenovnik(false) + " po grupi/podgrupi", "izv.lager_cjenovnik_grupa_podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }
                    }
                    menu.add(createMenuItemActivateButton(Nazivi.Cjenovnik(false), ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));

                    // lager12 and lager13 depend on the two options as well as their switches.
                    // lager14 (Trebovanje) depends only on its switch.
                    submenu1 = createVerticalMeny("Narudžbe");
                    if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                        if (lager12) {
                            submenu1.add(createSubMenuItemButton("Narudžba po periodu", "izv.lager.narudžba_period", ImageCache.getIcon("osnova/narudzbe_period_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzbe_period_aktivna_bg.gif"), submenu1));
                        }
                        if (lager13) {
                            submenu1.add(createSubMenuItemButton("Narudžba", "izv.lager.narudžba", ImageCache.getIcon("osnova/narudzba_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzba_aktivna_bg.gif"), submenu1));
                        }
                        if (Dodatak.semberija_apoteka()) {
                            submenu1.add(createSubMenuItemButton("Narudžba po dobavljačima", "izv.lager.narudžba_dobavljači", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }
                    }
                    if (lager14) {
                        submenu1.add(createSubMenuItemButton("Trebovanje", "promet.trebovanje", ImageCache.getIcon("osnova/izv_trebovanje_bg.gif"), ImageCache.getIcon("osnova/izv_trebovanje_aktivna.gif"), submenu1));
                    }
                    if (Procedure.programPokrenut && Dodatak.medaljon())
                        submenu1.add(createSubMenuItemButton(Nazivi.Izvještaj(false) + " urađenih narudžbi", "izv.uradjenih_narudzbi", ImageCache.getIcon("osnova/izv_trebovanje_bg.gif"), ImageCache.getIcon("osnova/izv_trebovanje_aktivna.gif"), submenu1));

                    menu.add(createMenuItemActivateButton("Narudžbe", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));

                    // The Pumpe toolbar is created every time but attached to menu only when
                    // PUMPA_BOSS is enabled. Otherwise it stays empty and unattached.
                    submenu1 = createVerticalMeny("Pumpe");

                    if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
                        // "Zaduženje objekata" needs the PUMPA_BOSS value to be 0, while "Promet
                        // objekata" appears for any value of that option.
                        if (Opcija.vrednostInt(Opcija.PUMPA_BOSS) == 0) {
                            submenu1.add(createSubMenuItemButton("Zaduženje objekata", "izv.zaduženje_objekata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        }
                        submenu1.add(createSubMenuItemButton("Promet objekata", "izv.promet_nacin_placanja_novi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        if (Dodatak.dragstes()) {
                            submenu1.add(createMenuItemButton("Email ministarstva", "registarun", "pumpa_email_ministarstvo", "email ministarstvo", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                        }

                        menu.add(createMenuItemActivateButton("Pumpe", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu1));
                    }
                    if (Procedure.programPokrenut && !Dodatak.piramida())
                        menu.add(createMenuItemButton("Istorija rada", "izv.istorija_rada", ImageCache.getIcon("osnova/istorija_dokumenata_stavka_bg.gif"), ImageCache.getIcon("osnova/istorija_dokumenata_aktivna_bg.gif")));

                    menu.add(createMenuItemButton("Uplate", "izv.uplate_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    menu.add(createMenuItemButton("Pregled KO", "izv.ko_pregled", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    menu.add(createMenuItemButton("Finansijske razlike", "izv.finraz", ImageCache.getIcon("osnova/finraz_stavka_bg.gif"), ImageCache.getIcon("osnova/finraz_aktivna_bg.gif")));
                    if (Dodatak.piramida())
                        menu.add(createMenuItemButton("Merkator B2B razmena", "izv.merkatorb2b", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    if (Dodatak.piramida())
                        menu.add(createMenuItemButton("Nabavka - EXCEL", "izv.piramida_porudzbe_excel", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    if (Dodatak.piramida()) {
                        menu.add(createMenuItemButton("Neisporučena roba", "izv.promet_neisporucena_roba", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                        menu.add(createMenuItemButton("Porudzbenice", "izvjestaj.porudzenica", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                    }

                    if (Procedure.programPokrenut && Dodatak.piramida()) {
                        submenu1 = createVerticalMeny("Reklamacije");

                        submenu1.add(createSubMenuItemButton("Reklamacije kupca", "izv.reklamacija_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                        submenu1.add(createSubMenuItemButton("Reklamacije dobavljača", "izv.reklamacija_dobavljac_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));

                        menu.add(createMenuItemActivateButton("Reklamacije", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu1));
                    }
                }
            }
        }

        if (Procedure.programPokrenut && Dodatak.autocentar())
            menu.add(createMenuItemButton("Pregled Radni Naloga", "izv.rnalog", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            // This uses the same ovlascenje and kor_ovlascenje1 pair as "Totali po artiklima", and
            // also requires IZVJESTAJ_ANALIZA to be off.
            if ((Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                if (!Dodatak.trigma())
                    menu.add(createMenuItemButton("Analiza prometa", "izv.analiza_prometa", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                if (Dodatak.piramida())
                    menu.add(createMenuItemButton("Analiza prometa - prodaja", "izv.analiza_prometa_piramida", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                if (Opcija.ukljuceno(Opcija.TRIGEMA))
                    menu.add(createMenuItemButton("Analiza prometa - brend", "izv.analiza_prometa_brend", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
            }
            // An ovlascenje of 3 hides this analysis submenu even with KRUSIK_KASA on. The submenu
            // variable is reused here; the Računi and Artikli toolbars it held are already
            // attached.
            if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && Procedure.ovlascenje != 3) {
                submenu = createVerticalMeny(Nazivi.Izvještaji(false) + " analize");
                submenu.add(createSubMenuItemButton("Prodaja - ostvarena marža", "izv.prodaja_marza", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Prikaz predračuna", "izv.predračuni_knjiženo", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Lager - artikli na svim skladištima", "izv.lager_sva_skladista", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Prodaja iz prošle godine sa sadašnjim lagerom", "izv.promet_prošla_god", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Promet po dobavljačima - HEKTE ulaza", "izv.promet_dobavljač", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Promet artikala za sva skladišta - TOTAL", "izv.promet_sva_skladista", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createSubMenuItemButton("Analiza prodaje - periodično - HEKTE izlaza", "izv.prodaja_period", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                menu.add(createMenuItemActivateButton("Analiza Krušik", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
            }
            if (Opcija.ukljuceno(Opcija.NAFTA))
                menu.add(createMenuItemButton("Naftni derivati", "izv.promet.nafta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

            if (Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA))
                menu.add(createMenuItemButton("Kontrola ulaza od kupca", "izvjestaj.kontrola_uk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7 && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
                menu.add(createMenuItemButton("Grafički " + Nazivi.izvještaji(false), "izv.grafika", ImageCache.getIcon("osnova/graficki_izvjestaji_stavka_bg.gif"), ImageCache.getIcon("osnova/graficki_izvjestaji_aktivna_bg.gif")));
            }
        }

        if (Procedure.programPokrenut && Dodatak.molaris())
            menu.add(createMenuItemButton("Totali po artiklima i entitetima", "izv.totali_art_entitetu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.programPokrenut && Dodatak.city())
            menu.add(createMenuItemButton("Android izvještaj ", "izv.narudzbe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        if (Procedure.programPokrenut && Dodatak.aleksic())
            menu.add(createMenuItemButton("Slanje podataka Molson", "izv.monsol", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // The finished toolbar becomes the drop-down of the reports bar button, titled with the
        // same Nazivi.Izvještaji(false) text as the header label.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji.png"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.png"), Nazivi.Izvještaji(false), menu);
    }
}
