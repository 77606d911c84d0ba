package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/*
 * Builders for the analysis, consolidated-invoice and credit menus.
 */
public class RobnoApp extends Application {

    /**
     * Builds the "Analiza" drop-down. Items appear only once Procedure.programPokrenut is set;
     * otherwise the menu holds just its title label.
     */
    private JComponent createIzvMenuAnaliza() {
        //===================analiza
        JToolBar anal = createVerticalMeny("Analiza");
        anal.add(createMenuItemTitleLabel("Analiza", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_izv1.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Every izvjestajN flag is true here, so each item depends only on the rights and option
        // checks around it. Setting a flag to false drops that one item.
        boolean izvjestaj1 = true;
        boolean izvjestaj2 = true;

        boolean izvjestaj3 = true;
        boolean izvjestaj5 = true;
        boolean izvjestaj6 = true;
        boolean izvjestaj7 = true;
        boolean izvjestaj8 = true;
        boolean izvjestaj9 = true;
        boolean izvjestaj10 = true;
        boolean izvjestaj11 = true;
        boolean izvjestaj12 = true;
        boolean izvjestaj13 = true;
        boolean izvjestaj14 = true;
        boolean izvjestaj15 = true;
        boolean izvjestaj16 = true;
        boolean izvjestaj17 = true;
        boolean izvjestaj18 = true;
        boolean izvjestaj21 = true;
        boolean izvjestaj22 = true;
        boolean izvjestaj23 = true;
        boolean izvjestaj24 = true;

        // This one variable is reused for three submenus in turn. Each must be attached to anal by
        // its activate button before the variable is reassigned, or the wrong submenu gets wired.
        JToolBar submenu = createVerticalMeny("Analiza lagera");
        if (Procedure.programPokrenut) {
            // Hidden only when both hold: ovlascenje is 1 and kor_ovlascenje1 is 8. Any other
            // pairing, such as 1 and 5, still shows the item.
            if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
                if (izvjestaj1) {
                    anal.add(createMenuItemButton("Analiza prometa", "izv"
                     + ".analiza_prometa", ImageCache.getIcon("osnova/analiza_prometa_stavka_bg.gif"), ImageCache.getIcon("osnova/analiza_prometa_aktivna_bg.gif")));
                }
            }
            // Users with kor_ovl_apl 6 or 7 do not get the graphic reports.
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                if (izvjestaj2) {
                    anal.add(createMenuItemButton("Grafički " + Nazivi.izvještaji( false), "izv.grafika", ImageCache.getIcon("osnova/graficki_izvjestaji_stavka_bg.gif"), ImageCache.getIcon("osnova/graficki_izvjestaji_aktivna_bg.gif")));
                }
            }
            if (izvjestaj3) {
                submenu.add(createSubMenuItemButton("Lager po brendu i opisu", "izv.lager_brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj14) {
                submenu.add(createSubMenuItemButton("Lager bez " + Nazivi.promjena( false), "izv.lager_neprodavani_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj5) {
                submenu.add(createSubMenuItemButton("Lager dobavljač/uvoznik", "izv.lager_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj6) {
                submenu.add(createSubMenuItemButton("Lager polica", "izv.lager_polica", ImageCache.getIcon("osnova/izv_lagerpolica_bg.gif"), ImageCache.getIcon("osnova/izv_lagerpolica_aktivna.gif"), submenu));
            }
            if (izvjestaj7) {
                submenu.add(createSubMenuItemButton("Zalihe po skladištima", "izv.zalihe", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj8) {
                submenu.add(createSubMenuItemButton(Nazivi.Cjenovnik( false) + " sa valutom", "izv.lager_cjenovnik_valuta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj9) {
                submenu.add(createSubMenuItemButton(Nazivi.Cjenovnik( false) + " po grupi/podgrupi", "izv.lager_cjenovnik_grupa_podgrupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj10) {
                submenu.add(createSubMenuItemButton("Narudžba po periodu", "izv.lager.narudžba_period", ImageCache.getIcon("osnova/narudzbe_period_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzbe_period_aktivna_bg.gif"), submenu));
            }
            if (izvjestaj11) {
                submenu.add(createSubMenuItemButton("Narudžba", "izv.lager.narudžba", ImageCache.getIcon("osnova/narudzba_stavka_bg.gif"), ImageCache.getIcon("osnova/narudzba_aktivna_bg.gif"), submenu));
            }
            // Attached even if every submenu item above was skipped. In that case it opens an
            // empty list.
            anal.add(createMenuItemActivateButton("Analiza lagera", ImageCache.getIcon("osnova/lager_sub_bg.gif"), ImageCache.getIcon("osnova/lager_sub_aktivna_bg.gif"), submenu));
            submenu = createVerticalMeny("Analiza prometa");
            // The same rights pair as above guards the whole traffic submenu, and kor_ovl_apl 6 or
            // 7 also empties it. Its activate button is still added below.
            if (Procedure.ovlascenje != 1 || Procedure.kor_ovlascenje1 != 8) {
                if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                    // Both branches show the same label but open different commands:
                    // "izv.skladiste" when Dodatak.vodovod_bijeljina() is true, and
                    // "izv.total_skla" otherwise.
                    if (Dodatak.vodovod_bijeljina()) {
                        if (izvjestaj12) {
                            submenu.add(createSubMenuItemButton("Totali po skladištima", "izv.skladiste", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                        }

                    } else if (izvjestaj12) {
                        submenu.add(createSubMenuItemButton("Totali po skladištima", "izv.total_skla", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    }

                    // The comparison ignores case, so "s" and "S" both enable the amounts report.
                    // The same test gates the KPO form further down.
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        if (izvjestaj16) {
                            submenu.add(createSubMenuItemButton("Total po dokumetima (IZNOSI)", "izv.tot_dok_iznos", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                        }
                    }
                    if (izvjestaj15) {
                        submenu.add(createSubMenuItemButton("Prikaz po komitentima i pj", "izv.prom_komt_posl", ImageCache.getIcon("osnova/izv_komtposl_bg.gif"), ImageCache.getIcon("osnova/izv_komtposl_aktivna.gif"), submenu));
                    }
                    if (Opcije.verzija.equalsIgnoreCase("S")) {
                        if (izvjestaj22) {
                            submenu.add(createSubMenuItemButton("Obrazac KPO", "izv_naslov", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                        }
                    }
                    if (izvjestaj18) {
                        submenu.add(createSubMenuItemButton("Totali po vozilima", "izv.promet_vozila", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    }
                    if (izvjestaj21) {
                        submenu.add(createSubMenuItemButton("Po proizvođačima i komit.", "izv.prom_proiz_art", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    }
                    if (izvjestaj23) {
                        submenu.add(createSubMenuItemButton("Količine po periodima", "izv.kol_periodi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                    }
                }
            }
            anal.add(createMenuItemActivateButton("Analiza prometa", ImageCache.getIcon("osnova/promet_sub_bg.gif"), ImageCache.getIcon("osnova/promet_sub_aktivna_bg.gif"), submenu));
            // The consolidated-invoice entry here uses the same command key as "Zbirne fakture" in
            // createZbirniRacuniMenu.
            submenu = createVerticalMeny("Zbirni računi");
            if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
                if (izvjestaj24) {
                    submenu.add(createSubMenuItemButton("Zbirni računi", "izv.otpremnice.zbirni_računi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
                }

            }
            // This check is separate from the kor_ovl_apl check above. ovlascenje 4 or
            // kor_ovlascenje1 99 shows the deletion entry even for kor_ovl_apl 6 or 7.
            if (Procedure.ovlascenje == 4 || Procedure.kor_ovlascenje1 == 99) {
                submenu.add(createSubMenuItemButton("Brisanje otp. iz zbirnog računa", "servis.update_zbirnih", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            if (izvjestaj13) {
                submenu.add(createSubMenuItemButton("Prikaz dokumenata po komitentima", "izv.prom_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            }
            anal.add(createMenuItemActivateButton("Zbirni računi", ImageCache.getIcon("osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"), submenu));
            // Added straight to anal rather than to a submenu, so it follows the three submenu
            // buttons.
            if (izvjestaj17) {
                anal.add(createMenuItemButton("Promet po ambalaži", "izv.prom_ambalaže", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }

        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_izvjestaji1.png"),
         ImageCache.getIcon("osnova/btn_izvjestaji1_aktivan.png"), "Analiza", anal
        );
    }

    /**
     * Builds the "Zbirni računi" drop-down. Only the first two items depend on program state and
     * options.
     */
    private JComponent createZbirniRacuniMenu() {
        JToolBar zbirni = createVerticalMeny("Zbirni računi");
        zbirni.add(createMenuItemTitleLabel("Zbirni računi", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_zbirni.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Shown only when neither MINI_ROBNO nor IZVJESTAJ_ANALIZA is switched on. Turning either
        // on removes this entry even after the program has started.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && !Opcija.ukljuceno(Opcija.IZVJESTAJ_ANALIZA)) {
            zbirni.add(createMenuItemButton("Zbirne fakture", "izv.otpremnice.zbirni_računi", ImageCache.getIcon("osnova/izv_zbirni_bg.gif"), ImageCache.getIcon("osnova/izv_zbirni_aktivna.gif")));
        }
        // Requires Dodatak.dragstes() in addition to the program having started.
        if (Procedure.programPokrenut && Dodatak.dragstes()) {
            zbirni.add(createMenuItemButton("Zbirni računi-Knjižena odobrenja", "izv.zbirni_racuni_ko", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // These two entries have no state or rights check, so they appear whenever this menu is
        // built. The deletion entry in the analysis menu is limited by ovlascenje and
        // kor_ovlascenje1.
        zbirni.add(createMenuItemButton("Prikaz zbirnih dok. po komitentima", "izv.prom_zbirni_dok_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        zbirni.add(createMenuItemButton("Brisanje otp. iz zbirnog računa", "servis.update_zbirnih", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_zbirni.png"),
         ImageCache.getIcon("osnova/btn_zbirni_aktivan.png"), "Zbirni računi", zbirni
        );

    }

    /**
     * Builds the customer-credit drop-down with a fixed list of four entries. It performs no
     * rights, option or program-state checks.
     */
    private JComponent createKreditiKupacaMenu() {
        JToolBar krediti = createVerticalMeny("Kredit");
        krediti.add(createMenuItemTitleLabel("Krediti kupaca", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kredit.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        krediti.add(createMenuItemButton("Registar kupaca", "registar.kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        krediti.add(createMenuItemButton("Registar obrazaca", "registar.obrasci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        krediti.add(createMenuItemButton("Izdavanje molbi kupcima", "registar.molbe_Evidencija", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        krediti.add(createMenuItemButton("Izvještaj kredita", "izv_krediti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));


        return createMenuBarButton(ImageCache.getIcon("osnova/btn_krediti.png"),
         ImageCache.getIcon("osnova/btn_krediti_aktivan.png"), "Krediti kupaca", krediti
        );
    }

}
