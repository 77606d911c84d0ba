package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Builds the application's menu bar sections. Each section is a vertical toolbar of items wrapped
 * in a bar button with a normal and an active icon.
 */
public class RobnoApp extends Application {

    private JComponent createKontrolaPakovanjaMenu() {
        JToolBar menu = createVerticalMeny("Pakovanje kontrola");

        // The title label is added first so it heads the list. Items show in the order they are
        // added.
        menu.add(createMenuItemTitleLabel("Pakovanje kontrola", ImageCache.getIcon("osnova/meni_zaglavlje_kontrola_pak.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Each button pairs a label with an action key. The two icons are its normal and active
        // backgrounds.
        menu.add(createMenuItemButton("Kontrola pakovanja", "promet.kontrola.pakovanje", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Prikaz kontrole pakovanja", "izv.kontrola.pakovanje_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Vraćanje gajbica", "izv.gajbice2", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled rokova", "pregled.rokova", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Evidencija hladnog lanca", "evidencija.hladnog.lanca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // This item appears only when the ICM option's integer value is exactly 1. The next item
        // is gated through ukljuceno instead, so the two checks are not interchangeable.
        if (Opcija.vrednostInt(Opcija.ICM) == 1) {
            menu.add(createMenuItemButton("Zapisnik o reklamaciji kupca", "zapisnik.o.raklamaciji.kupca", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            menu.add(createMenuItemButton("Vozaci linije", "vozaci.linije", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // The finished vertical menu is handed to the bar button as its drop-down. Every item must
        // be added before this call, because nothing adds to the menu afterwards.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_kontrola_pak.png"), ImageCache.getIcon("osnova/btn_kontrola_pak_aktivan.png"), "Pakovanje kontrola", menu);

    }


    private JComponent createDeklaracijeMenu() {
        JToolBar menu = createVerticalMeny("Deklaracije");

        menu.add(createMenuItemTitleLabel("Deklaracije", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_deklaracije.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Deklaracije po kalkulacijama", "deklaracije.dekl_kalk", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Deklaracije po artiklima", "deklaracije.dekl_nomen", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // This optional item sits between the article and group entries. Moving the condition
        // changes where it appears in the list.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            menu.add(createMenuItemButton("Deklaracije pošta", "deklaracije.posta", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        menu.add(createMenuItemButton("Deklaracije po grupi", "deklaracije.dekl_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Deklaracije opis", "deklaracije.dekl_opis", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Added last, so when the barcode option is on, this item always ends the list.
        if (Opcija.ukljuceno(Opcija.DEKLARACIJE_BARKOD)) {
            menu.add(createMenuItemButton("Deklaracije po artiklima - BAR KOD", "deklaracije.dekl_nomen_barkod", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_deklaracije.png"), ImageCache.getIcon("osnova/btn_deklaracije_aktivan.png"), "Deklaracije", menu);
    }

    private JComponent createScanPalMenu() {
        JToolBar menu = createVerticalMeny("Scan-Pal");

        menu.add(createMenuItemTitleLabel("ScanPal", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_scanpal.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Upis u ScanPal", "servis.scan_pal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Ulaz - kalkulacije", "promet.scan_pal", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Predračun and Popis use their own background icon pairs instead of the shared item
        // background.
        menu.add(createMenuItemButton("Predračun", "promet.predračun", ImageCache.getIcon("osnova/predracun_stavka_bg.gif"), ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Popis", "promet.popis", ImageCache.getIcon("osnova/popis_stavka_bg.gif"), ImageCache.getIcon("osnova/popis_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Izvještaji ScanPal", "izv.scan_pal_izv", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_scan.png"), ImageCache.getIcon("osnova/btn_scan_aktivan.png"), "ScanPal", menu);
    }

    private JComponent createUgovoriMenu() {
        JToolBar menu = createVerticalMeny("Ugovori");

        menu.add(createMenuItemTitleLabel("Ugovori", ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Obrasci dokumenata", "registar.ugovor", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Realizovani dokumenti", "promet.realizovaniugovori", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Evidencija dokumenata", "evidencija.dokumenata", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_ugovori.png"), ImageCache.getIcon("osnova/btn_ugovori_aktivan.png"), "Ugovori", menu);
    }

    private JComponent createPonudaMenu() {
        JToolBar menu = createVerticalMeny("Ponuda");

        menu.add(createMenuItemTitleLabel("Ponuda", ImageCache.getIcon("osnova/meni_zaglavlje_ugovori.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton("Ponuda", "ponuda.ponuda", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled", "ponuda.izvjestaj", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // This reuses the Ugovori button and header icons, so the Ponuda and Ugovori bar buttons
        // differ only by their text.
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_ugovori.png"), ImageCache.getIcon("osnova/btn_ugovori_aktivan.png"), "Ponuda", menu);
    }

    private JComponent createEfatureMenu() {
        JToolBar menu = createVerticalMeny("E-fakture");

        menu.add(createMenuItemTitleLabel("E-fakture", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_efakture.png"), ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // The first two items use dedicated E-fakture icon pairs. The optional delivery-note item
        // falls back to the shared item background.
        menu.add(createMenuItemButton("Vrste E-faktura", "efakture.izbor", ImageCache.getIcon("osnova/izv_efakture_bg.gif"), ImageCache.getIcon("osnova/izv_efakture_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled statusa E-faktura", "promet.efakture", ImageCache.getIcon("osnova/efakture_status_stavka_bg.gif"), ImageCache.getIcon("osnova/efakture_status_aktivna_bg.gif")));
        // Procedure.programPokrenut is tested first, so the RACUN_OTPREMNICA option is read only
        // once that flag is true. The item needs both conditions.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA)) {
            menu.add(createMenuItemButton("E-fakture - otpremnica", "promet.efakture_piramida", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_efakture.png"), ImageCache.getIcon("osnova/btn_efakture_aktivan.png"), "E-fakture", menu);
    }
}
