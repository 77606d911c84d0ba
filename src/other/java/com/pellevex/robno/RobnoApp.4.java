/*
 * Builds the reports side menu as a vertical Swing toolbar of buttons, grouped into Lager, Promet,
 * Kupci, Računi, Artikli and analysis submenus, and returns the top-level button that opens it.
 * Which entries appear depends on three kinds of input: per-user switches read from the opcijameni
 * table, global options queried through Opcija and Opcije, and the authorization codes held in
 * Procedure. Every visibility decision is taken once, while the menu is built, so a changed option
 * or permission only shows up in a menu built afterwards. On a wide screen the finished menu can
 * also be docked straight into the application toolbar.
 */
package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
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
 * Subclass of Application that supplies the reports menu; createMenuItemButton, createMenuButton,
 * getToolBar, toolBar and fontMeny are inherited and their code is not shown here.
 */
public class RobnoApp extends Application {

    /**
     * Returns the Izvještaji menu button, with every submenu already filled in. Each entry is
     * added only when its per-user switch (if it has one), the options it depends on and the
     * user's authorization codes all allow it. Most option-dependent entries also need
     * Procedure.programPokrenut to be true. When it is false, the short-circuited conditions skip
     * every Opcija call, and those entries are left out.
     */
    private JComponent createIzvMenu() {
        JToolBar menu = new JToolBar();
        // Orientation 1 is JToolBar.VERTICAL, so the items stack top to bottom like a side menu.
        menu.setOrientation(1);
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        menu.setFont(this.fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        menu.setToolTipText(Nazivi.Izvještaji(false));
        menu.setVisible(false);
        menu.setName(Nazivi.Izvještaji(false));
        // First entry is a header button labelled with the reports title, built with the overload
        // that takes a label, two icons, a colour and the owning toolbar.
        menu.add(createMenuItemButton(Nazivi.Izvještaji(false), ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv.gif"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));
        // Each lagerN and prometN flag defaults to true, so a report is shown unless a matching
        // opcijameni row turns it off. When the table is missing, or programPokrenut is false, no
        // flag changes and all of them stay visible.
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
        // Per-user report switches, read only when the opcijameni table exists
        if (Procedure.programPokrenut) {
            // The information_schema lookup tells whether the opcijameni table exists in the
            // schema named by Procedure.baza. A non-empty cursor means it exists; an empty one
            // skips reading the table.
            String SQL = new StringBuilder().append("select * from information_schema.TABLES where TABLE_SCHEMA='").append(Procedure.baza).append("' and TABLE_NAME='").append("opcijameni").append("'").toString();
            CursorTableModel c_tabela = DataCollector.vratiKursorZa(SQL, null);
            if (!c_tabela.isEmpty()) {
                // The KORISNIK condition with the current user's code is registered right before
                // readTab, so it has to stay ahead of that call to be part of the same read.
                UnosFrame.dodajUslov("KORISNIK", Procedure.sifra_korisnika);
                CursorTableModel ctm = UnosFrame.readTab("opcijameni");
                // Each row is matched against every label, so the loop order is irrelevant, except
                // that when two rows carry the same IZVJESTAJ text, the later row's UKLJUCENO
                // value wins. Rows whose text matches no label are ignored. Matching is exact and
                // case-sensitive, so a row reading "cjenovnik" changes nothing.
                for (int i = 0; i < ctm.getRowCount(); i++) {
                    // The match is on the IZVJESTAJ text, not on the button label. A row's text
                    // therefore has to equal these literals exactly, even where the button shown
                    // later uses different wording.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po skladistu i artiklima")) {
                        lager1 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po grupi i podgrupi")) {
                        lager2 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po brendu i opisu")) {
                        lager3 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                    // The row text "Lager po gr. i podgr. bez promjena" drives lager4, whose
                    // button is labelled "Lager bez " plus Nazivi.promjena(false). Renaming that
                    // button does not break the match.
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po gr. i podgr. bez promjena")) {
                        lager4 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Lager po količini i vrijednosti")) {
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
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Cjenovnik")) {
                        lager9 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Cjenovnik sa valutom")) {
                        lager10 = ctm.getBoolEunAtCol(i, "UKLJUCENO");
                    }
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Cjenovnik po grupi/podgrupi")) {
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
                    if (ctm.getStringAtCol(i, "IZVJESTAJ").equals("Total po komitentima i vrijednosti")) {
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
                    // The single "Dnevni promet ugostitelja" row sets promet10, and promet10 later
                    // controls two buttons, "Dnevni promet" and "Dnevni promet ugostitelja".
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
        // Lager submenu. Unlike the top-level menu, it takes the company colour
        // Procedure.boja_preduzeca as its background. Each item passes submenu1 as its owning
        // toolbar.
        JToolBar submenu1 = new JToolBar("Lager");
        submenu1.setFloatable(false);
        submenu1.setVisible(false);
        submenu1.setBorderPainted(false);
        submenu1.setRollover(true);
        submenu1.setOrientation(1);
        submenu1.setBackground(Procedure.boja_preduzeca);
        submenu1.setFont(this.fontMeny);
        if (lager1 == true) {
            submenu1.add(createMenuItemButton("Lager po skladištu i artiklima", "izv.lager", ImageCache.getIcon("osnova/lager_stavka_bg.gif"), ImageCache.getIcon("osnova/lager_aktivna_bg.gif"), submenu1));
        }
        if (lager2 == true) {
            // The label shortens to "Lager po grupi" only when the program is running and the
            // MINI_ROBNO option is on. If programPokrenut is false, the option is never queried
            // and the longer label is used.
            submenu1.add(createMenuItemButton(Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO) ? "Lager po grupi" : "Lager po grupi i podgrupi", "izv.lager_grupa", ImageCache.getIcon("osnova/izv_grupapodgrupa_bg.gif"), ImageCache.getIcon("osnova/izv_grupapodgrupa_aktivna.gif"), submenu1));
        }
        // The brand and no-change stock reports exist only in the full variant: the program must
        // be running and MINI_ROBNO must be off.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            if (lager3) {
                submenu1.add(createMenuItemButton("Lager po brendu i opisu", "izv.lager_brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (lager4) {
                submenu1.add(createMenuItemButton(new StringBuilder().append("Lager bez ").append(Nazivi.promjena(false)).toString(), "izv.lager_neprodavani_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
        }
        // Worked case: with programPokrenut false, every guarded block is skipped and all switches
        // stay true. The Lager submenu then holds exactly six items: by warehouse and article, by
        // group and subgroup, by quantity and value, Popisne liste, Cjenovnik and Trebovanje.
        if (lager5) {
            submenu1.add(createMenuItemButton("Lager po količini i vrijednosti", "izv.lager_kol", ImageCache.getIcon("osnova/izv_lagerkolvred_bg.gif"), ImageCache.getIcon("osnova/izv_lagerkolvred_aktivna.gif"), submenu1));
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            if (lager6) {
                submenu1.add(createMenuItemButton("Lager dobavljač/uvoznik", "izv.lager_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (lager7) {
                submenu1.add(createMenuItemButton("Lager polica", "izv.lager_polica", ImageCache.getIcon("osnova/izv_lagerpolica_bg.gif"), ImageCache.getIcon("osnova/izv_lagerpolica_aktivna.gif"), submenu1));
            }
            // Zalihe po skladištima has no per-user switch. It appears whenever this full-variant
            // block runs.
            submenu1.add(createMenuItemButton("Zalihe po skladištima", "izv.zalihe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            // The pharmacy variant of the warehouse/article stock report depends only on
            // Opcije.apoteka, not on any opcijameni row.
            if (Opcije.apoteka) {
                submenu1.add(createMenuItemButton("Lager po skladištu i artiklima - apoteka", "izv.lager_apoteka", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
        }
        if (lager8) {
            submenu1.add(createMenuItemButton("Popisne liste", "izv.lager_popis", ImageCache.getIcon("osnova/popis_lista_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_lista_aktivna_bg.gif"), submenu1));
        }
        if (lager9) {
            submenu1.add(createMenuItemButton("Cjenovnik", "izv.lager_cjenovnik", ImageCache.getIcon("osnova/izv_cjenovnik_bg.gif"), ImageCache.getIcon("osnova/izv_cjenovnik_aktivna.gif"), submenu1));
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            if (lager10) {
                submenu1.add(createMenuItemButton("Cjenovnik sa valutom", "izv.lager_cjenovnik_valuta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (lager11) {
                submenu1.add(createMenuItemButton("Cjenovnik po grupi/podgrupi", "izv.lager_cjenovnik_grupa_podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (lager12) {
                submenu1.add(createMenuItemButton("Narudžba po periodu", "izv.lager.narudžba_period", ImageCache.getIcon("osnova/narudzbe_period_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzbe_period_aktivna_bg.gif"), submenu1));
            }
            if (lager13) {
                submenu1.add(createMenuItemButton("Narudžba", "izv.lager.narudžba", ImageCache.getIcon("osnova/narudzba_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzba_aktivna_bg.gif"), submenu1));
            }
            // This extra order report appears only when DODATAKPOPREDUZECU's integer value is
            // exactly 21; no per-user switch applies.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 21) {
                submenu1.add(createMenuItemButton("Narudžba po dobavljačima", "izv.lager.narudžba_dobavljači", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
        }
        if (lager14) {
            // Trebovanje sits in the Lager submenu but uses a "promet." key, and its visibility
            // comes from lager14.
            submenu1.add(createMenuItemButton("Trebovanje", "promet.trebovanje", ImageCache.getIcon("osnova/izv_trebovanje_bg.gif"), ImageCache.getIcon("osnova/izv_trebovanje_aktivna.gif"), submenu1));
        }
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            // The customs-warehouse and size-based stock items each depend on their own option. No
            // opcijameni row can hide them.
            if (Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) {
                submenu1.add(createMenuItemButton("Promet po carinskim skladištima", "izv.carina_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (Opcija.ukljuceno(Opcija.VELICINE)) {
                submenu1.add(createMenuItemButton("Lager po veličinama", "izv.lager.velicina", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
        }
        // This header button takes the finished submenu1 as its last argument. That is why
        // submenu1 can later be reassigned to a new toolbar without touching the Lager submenu.
        menu.add(createMenuItemButton("Lager", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu1));
        // Kartica artikla is added to the top level with no condition.
        menu.add(createMenuItemButton("Kartica artikla", "izv.kartica", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        // The export item needs the program running and either SINHRONIZACIJA on, or the other
        // option on with an integer value above 0. With the latter on but its value 0, the item is
        // omitted unless SINHRONIZACIJA is on.
        if (Procedure.programPokrenut && (Opcija.ukljuceno(Opcija.SINHRONIZACIJA) || (Opcija.ukljuceno(Opcija.PUMPA_BOSS) && Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0))) {
            menu.add(createMenuItemButton("Export - prikaz nezavršenih", "izv.export", ImageCache.getIcon("osnova/kartica_stavka_bg.gif"), ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
        }
        // The item is hidden only for the pair ovlascenje 1 with kor_ovlascenje1 8. For example, 1
        // with 5, or 2 with 8, still shows it.
        if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
            menu.add(createMenuItemButton("Totali po artiklima", "izv.totali_art", ImageCache.getIcon("osnova/totali_stavka_bg.gif"), ImageCache.getIcon("osnova/totali_aktivna_bg.gif")));
        }
        if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO))) {
            // The series totals need the full variant plus either Opcije.serija or the BUTIK
            // option.
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                menu.add(createMenuItemButton("Totali po artiklima - Serija", "izv.totali_art_serija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        // Users whose kor_ovl_apl is 6 or 7 do not get the trade books. The same two codes hide
        // the Promet submenu, most of Računi, Kalkulacije, Artikli and the graphical reports
        // below.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            menu.add(createMenuItemButton("Trgovačke knjige", "izv.total_dok", ImageCache.getIcon("osnova/trgovacke_stavka_bg.gif"), ImageCache.getIcon("osnova/trgovacke_aktivna_bg.gif")));
        }
        // The Promet submenu is built only when both authorization rules above pass. So ovlascenje
        // 1 with kor_ovlascenje1 8 hides it, and so does kor_ovl_apl 6 or 7.
        if (((Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) && Procedure.kor_ovl_apl != 6) && Procedure.kor_ovl_apl != 7) {
            // submenu1 is reused for a fresh toolbar. The Lager toolbar was already handed to its
            // header button.
            submenu1 = new JToolBar("Promet po grupama, komitentima...");
            submenu1.setFloatable(false);
            submenu1.setVisible(false);
            submenu1.setBorderPainted(false);
            submenu1.setRollover(true);
            submenu1.setOrientation(1);
            if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MULTILEVEL)) {
                submenu1.add(createMenuItemButton("Promet po saradnicima", "izv.promet_saradnici", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (promet1) {
                submenu1.add(createMenuItemButton("Promet po grupama", "izv.promet_grupa", ImageCache.getIcon("osnova/izv_prometpogrupama_bg.gif"), ImageCache.getIcon("osnova/izv_prometpogrupama_aktivna.gif"), submenu1));
            }
            // Both group reports read promet1, so one opcijameni row hides or shows the pair
            // together.
            if (promet1) {
                submenu1.add(createMenuItemButton(new StringBuilder("Promet po grupama i dobavljacima").toString(), "izv.promet_grupa1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                // When DODATAKPOPREDUZECU's integer value is 34, the same "Totali po skladištima"
                // label opens the "izv.skladiste" key instead of "izv.total_skla". Either way
                // promet2 decides whether it is shown.
                if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
                    if (promet2) {
                        submenu1.add(createMenuItemButton("Totali po skladištima", "izv.skladiste", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                    }
                } else if (promet2) {
                    submenu1.add(createMenuItemButton("Totali po skladištima", "izv.total_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // This item needs its option switched on and the option's opis to be exactly the
                // string "1"; any other opis, such as "2", leaves it out.
                if (Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.opis(Opcija.TRIGEMA).equals("1")) {
                    submenu1.add(createMenuItemButton("Promet po nabavnom iznosu", "izv.promet_nab", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }
            if (promet3) {
                submenu1.add(createMenuItemButton("Promet po komitentima i artiklima", "izv.prom_komt_art", ImageCache.getIcon("osnova/izv_prometkomt_bg.gif"), ImageCache.getIcon("osnova/izv_prometkomt_aktivna.gif"), submenu1));
            }
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                // The series-by-client report depends only on the two options tested, not on a
                // promet switch.
                if (Opcija.ukljuceno(Opcija.TRIGEMA) || Opcija.ukljuceno(Opcija.BUTIK)) {
                    submenu1.add(createMenuItemButton("Promet serija po komt. i art.", "izv.promet_po_serijama", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (promet4) {
                    submenu1.add(createMenuItemButton("Prikaz dokumenata po komitentima", "izv.prom_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (promet5) {
                    submenu1.add(createMenuItemButton("Total po komitentima i vrijednosti", "izv.tot_komt_vred", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Opcija.ukljuceno(Opcija.MIHAJLOVIC)) {
                    submenu1.add(createMenuItemButton("Total po dobavljačima", "izv.tot_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // The verzija test ignores case, so "s" and "S" both add this item. Unlike its
                // neighbours, it is created without an owning toolbar argument.
                if (Opcije.verzija.equalsIgnoreCase("S")) {
                    submenu1.add(createMenuItemButton("Total po dokumetima (IZNOSI)", "izv.tot_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }
                if (promet6) {
                    submenu1.add(createMenuItemButton("Prikaz po komitentima i pj", "izv.prom_komt_posl", ImageCache.getIcon("osnova/izv_komtposl_bg.gif"), ImageCache.getIcon("osnova/izv_komtposl_aktivna.gif"), submenu1));
                }
                if (Opcije.apoteka) {
                    submenu1.add(createMenuItemButton("Promet po dobavljaču fond", "izv.prom_dob_fond", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }
                // Needs both the client-categories option and the promet7 switch; either one alone
                // is not enough.
                if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) && promet7) {
                    submenu1.add(createMenuItemButton("Prodaja po kategorijama i proiz.", "izv.po_kat_i_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }
            // Obrazac KPO lies outside the programPokrenut check. It appears for verzija "S" even
            // when the other option-driven items are skipped.
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                submenu1.add(createMenuItemButton("Obrazac KPO", "izv_naslov", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
                if (promet8) {
                    submenu1.add(createMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (promet9) {
                    submenu1.add(createMenuItemButton("Totali po vozilima", "izv.promet_vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                // The promet10 switch governs this item and the next, so both daily reports appear
                // or disappear together.
                if (promet10) {
                    submenu1.add(createMenuItemButton("Dnevni promet", "izv.dnevni_promet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (promet10) {
                    submenu1.add(createMenuItemButton("Dnevni promet ugostitelja", "izv.prom_dnevni", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (Opcije.apoteka) {
                    submenu1.add(createMenuItemButton("Promet po ljekarima i pacijentima - apoteka", "izv.prom_apoteka", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (promet11) {
                    submenu1.add(createMenuItemButton("Dokumenti po pdv povratu", "izv.pdv_povrat", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
                if (promet12) {
                    submenu1.add(createMenuItemButton("Po proizvođačima i komit.", "izv.prom_proiz_art", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }
            // This export item is added to the Promet submenu only while the program is running
            // and its option is on. No promet switch applies.
            if (Procedure.programPokrenut) {
                if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
                    submenu1.add(createMenuItemButton("Export u excel", "izv.excceldragstes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                }
            }
            // These items are tied to specific DODATAKPOPREDUZECU integer values (1 here, 1172
            // below). Any other value adds neither.
            if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
                submenu1.add(createMenuItemButton("Promet Alfa", "izv.prometnefa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
                submenu1.add(createMenuItemButton("Promet Beta", "izv.promethermes", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
                submenu1.add(createMenuItemButton("Promet po korisniku", "izv.prometpokorisniku", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu1));
            }
            // The Promet submenu is attached to the top level only inside the authorization check
            // at its start. When that check fails, neither the toolbar nor its header exists.
            menu.add(createMenuItemButton("Promet", ImageCache.getIcon("osnova/promet_sub_bg.gif"), ImageCache.getIcon("osnova/promet_sub_aktivna_bg.gif"), submenu1));
        }
        if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO))) {
            // The Kupci submenu exists only in the full variant with KASA_KUPAC on. Its contents
            // depend on the option's numeric value.
            if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
                JToolBar submenuKupci = new JToolBar("Kupci");
                submenuKupci.setFloatable(false);
                submenuKupci.setVisible(false);
                submenuKupci.setBorderPainted(false);
                submenuKupci.setRollover(true);
                submenuKupci.setOrientation(1);
                // Worked cases of the value tests that follow: 0.0 gives Saldo i broj posjeta,
                // Saldo i ostvaren rabat, Po dokumentu and Promet po kupcu i artiklu. 3.0 gives
                // Saldo i broj posjeta, the two Bonus document items, Izvještaj obračuna bonusa
                // and Promet po kupcu i artiklu. 6.0 gives Obračun bonusa, Saldo i broj posjeta,
                // the two Bonus document items, Promet po kupcu i artiklu and Evidencija prodaje.
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6.0) {
                    submenuKupci.add(createMenuItemButton("Obračun bonusa", "izvjestaj.kupac.izv_obracun_bonusa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                submenuKupci.add(createMenuItemButton("Saldo i broj posjeta kupaca", "izvjestaj.kupac.saldo.posjete_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 0.0) {
                    submenuKupci.add(createMenuItemButton("Saldo i ostvaren rabat kupaca", "izvjestaj.kupac.saldo.kupac_rabat_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                // "Po dokumentu" and "Po dokumentu Bonus" exclude each other. Values 3.0 and 6.0
                // get the Bonus version, and every other value gets the plain one.
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 3.0 && Opcija.vrednostDouble(Opcija.KASA_KUPAC) != 6.0) {
                    submenuKupci.add(createMenuItemButton("Po dokumentu", "izvjestaj.kupac.po.dokumentu.kupac_dok", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3.0 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6.0) {
                    submenuKupci.add(createMenuItemButton("Po dokumentu Bonus", "izvjestaj.kupac.po.dokumentu.kupac_dok1", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3.0 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6.0) {
                    submenuKupci.add(createMenuItemButton("Bonusi po Skladištima", "izvjestaj.kupac.po.dokumentu.kupac_dok2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3.0) {
                    submenuKupci.add(createMenuItemButton("Izvještaj obračuna bonusa", "izvjestaj.kupac.izv_obracun", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                submenuKupci.add(createMenuItemButton("Promet po kupcu i artiklu", "izvjestaj.promet.po.kupcima.i.artiklima.kupac_promet", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                // This test goes through vrednostInt, unlike the vrednostDouble tests around it. A
                // value of 5 adds the document-and-customer report to the four items that value 5
                // otherwise shares with value 0, minus the rabat item.
                if (Opcija.vrednostInt(Opcija.KASA_KUPAC) == 5) {
                    submenuKupci.add(createMenuItemButton("Promet po dok. i kupcima", "izvjestaj.kupac.po.dokumentu.kupac_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                if (Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 6.0) {
                    submenuKupci.add(createMenuItemButton("Evidencija prodaje", "izvjestaj.kupac.evidencija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenuKupci));
                }
                menu.add(createMenuItemButton("Kupci", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenuKupci));
            }
        }
        // The Računi submenu and its header are always added. For kor_ovl_apl 6 or 7 it holds only
        // the single Računi item.
        JToolBar submenu = new JToolBar("Računi");
        submenu.setFloatable(false);
        submenu.setVisible(false);
        submenu.setBorderPainted(false);
        submenu.setRollover(true);
        submenu.setOrientation(1);
        submenu.add(createMenuItemButton("Računi", "izv.računi", ImageCache.getIcon("osnova/izv_racuni_bg.gif"), ImageCache.getIcon("osnova/izv_racuni_aktivna.gif"), submenu));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO))) {
                // Zbirni računi additionally needs the full variant; Štampa računa za dan needs
                // only the authorization check.
                submenu.add(createMenuItemButton("Zbirni računi", "izv.otpremnice.zbirni_računi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            submenu.add(createMenuItemButton("Štampa računa za dan", "izv.računi_dan", ImageCache.getIcon("osnova/izv_stmpadani_bg.gif"), ImageCache.getIcon("osnova/izv_stmpadani_aktivna.gif"), submenu));
        }
        menu.add(createMenuItemButton("Računi", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
            // Kalkulacije depends only on the authorization check. The Artikli submenu and the
            // Uplate, Pregled KO and Finansijske razlike items below also need the full variant.
            menu.add(createMenuItemButton("Kalkulacije", "izv.kalkulacije", ImageCache.getIcon("osnova/kalkulacije_stavka_bg.gif"), ImageCache.getIcon("osnova/kalkulacije_aktivna_bg.gif")));
            if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO))) {
                submenu = new JToolBar("Artikli");
                submenu.setFloatable(false);
                submenu.setVisible(false);
                submenu.setBorderPainted(false);
                submenu.setRollover(true);
                submenu.setOrientation(1);
                submenu.add(createMenuItemButton("Po šifri/nazivu", "izv.nomen", ImageCache.getIcon("osnova/izv_sifranaziv_bg.gif"), ImageCache.getIcon("osnova/izv_sifranaziv_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Artikli bez cijena", "izv.nomen_bez_cena", ImageCache.getIcon("osnova/izv_artikli_bezcijena_bg.gif"), ImageCache.getIcon("osnova/izv_artikli_bezcijena_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Artikli po grupi/podgrupi", "izv.nomen_grupa_podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                // The rabat price list needs its option on and a verzija other than "B", compared
                // without regard to case.
                if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && (!Opcije.verzija.equalsIgnoreCase("B"))) {
                    // The label starts with the Nazivi price-list name and then appends " sa
                    // rabatom".
                    submenu.add(createMenuItemButton(new StringBuilder().append(Nazivi.Cjenovnik(false)).append(" sa rabatom").toString(), "izv.artikli_rabat", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }
                menu.add(createMenuItemButton("Artikli", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
                menu.add(createMenuItemButton("Uplate", "izv.uplate_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Pregled KO", "izv.ko_pregled", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Finansijske razlike", "izv.finraz", ImageCache.getIcon("osnova/finraz_stavka_bg.gif"), ImageCache.getIcon("osnova/finraz_aktivna_bg.gif")));
            }
        }
        if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO))) {
            // The sales analysis items follow the same ovlascenje and kor_ovlascenje1 rule as
            // Totali po artiklima, so the pair 1 and 8 hides them. The brand analysis also needs
            // its option.
            if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
                menu.add(createMenuItemButton("Analiza prometa", "izv.analiza_prometa", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    menu.add(createMenuItemButton("Analiza prometa - brend", "izv.analiza_prometa_brend", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                }
            }
            // The extra analysis submenu needs its option on and any ovlascenje except 3. Its
            // seven items carry no further conditions.
            if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && Procedure.ovlascenje != 3) {
                // The submenu title is the reports name followed by " analize". submenu is reused
                // again, which leaves the Artikli toolbar already attached.
                submenu = new JToolBar(new StringBuilder().append(Nazivi.Izvještaji(false)).append(" analize").toString());
                submenu.setFloatable(false);
                submenu.setVisible(false);
                submenu.setBorderPainted(false);
                submenu.setRollover(true);
                submenu.setOrientation(1);
                submenu.add(createMenuItemButton("Prodaja - ostvarena marža", "izv.prodaja_marza", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Prikaz predračuna", "izv.predračuni_knjiženo", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Lager - artikli na svim skladištima", "izv.lager_sva_skladista", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Prodaja iz prošle godine sa sadašnjim lagerom", "izv.promet_prošla_god", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Promet po dobavljačima - HEKTE ulaza", "izv.promet_dobavljač", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Promet artikala za sva skladišta - TOTAL", "izv.promet_sva_skladista", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                submenu.add(createMenuItemButton("Analiza prodaje - periodično - HEKTE izlaza", "izv.prodaja_period", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                menu.add(createMenuItemButton("Analiza Gama", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
            }
            if (Opcija.ukljuceno(Opcija.NAFTA)) {
                menu.add(createMenuItemButton("Naftni derivati", "izv.promet.nafta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
                menu.add(createMenuItemButton("Kontrola ulaza od kupca", "izvjestaj.kontrola_uk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
                // Zaduženje objekata appears only when that option's integer value is 0. Promet
                // objekata, below, appears for any value while the option is on.
                if (Opcija.vrednostInt(Opcija.PUMPA_BOSS) == 0) {
                    menu.add(createMenuItemButton("Zaduženje objekata", "izv.zaduženje_objekata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }
                // The key depends on how DODATAKPOPREDUZECU's opis starts. An opis like "21"
                // begins with "2" and picks "izv.promet_nacin_placanja", while "1172" picks
                // "izv.promet_nacin_placanja_novi".
                menu.add(createMenuItemButton("Promet objekata", Opcija.opis(Opcija.DODATAKPOPREDUZECU).startsWith("2") ? "izv.promet_nacin_placanja" : "izv.promet_nacin_placanja_novi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                // The graphical reports need the full variant and a kor_ovl_apl other than 6 or 7.
                menu.add(createMenuItemButton("Grafički izvještaji", "izv.grafika", ImageCache.getIcon("osnova/graficki_izvjestaji_stavka_bg.gif"), ImageCache.getIcon("osnova/graficki_izvjestaji_aktivna_bg.gif")));
            }
        }
        // A single top-level item is reserved for DODATAKPOPREDUZECU integer value 669. Because
        // this check sits outside the full-variant block, MINI_ROBNO does not hide it.
        if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 669) {
            menu.add(createMenuItemButton("Totali po artiklima i entitetima", "izv.totali_art_entitetu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // On a wide screen the menu is also docked, but only while getToolBar() still has no
        // components. Once anything has been added there, later menus stay hidden and are reached
        // only through the returned button.
        if (Procedure.whidthScreen) {
            if (getToolBar().getComponentCount() == 0) {
                // The menu was created hidden, so docking it requires making it visible first.
                // Otherwise it would sit in the toolbar taking no visible space.
                menu.setVisible(true);
                this.toolBar.add(menu);
            }
        }
        // The menu toolbar is handed to the top-level button whether or not it was docked above.
        // The caller places that button, not the menu.
        return createMenuButton(ImageCache.getIcon("osnova/btn_izvjestaji.jpg"), ImageCache.getIcon("osnova/btn_izvjestaji_aktivan.jpg"), Nazivi.Izvještaji(false), menu);
    }
}
