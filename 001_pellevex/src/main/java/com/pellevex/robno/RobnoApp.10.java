package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Each private builder below follows the same shape: a vertical toolbar, then a title label added
 * first so it sits at the top, then item buttons in display order, and finally the toolbar wrapped
 * in a menu-bar button. Each item gets a caption, an action key and two icons, the resting one
 * first and the "aktivna" one second. Moving an add call reorders the visible menu.
 */
public class RobnoApp extends Application {

    private JComponent createServisPopravkaMenu() {
        JToolBar menu = createVerticalMeny("Reklamacije");
        menu.add(createMenuItemTitleLabel(
            "Reklamacije", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_popravke.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // When Dodatak.im_computers() is true, the menu holds only the title and this one item.
        // Every other entry is added in the else branch, so items meant for all setups must go
        // after the if/else, not inside it.
        if (Dodatak.im_computers()) {
            menu.add(createMenuItemButton(
                "Ulaz servis",
                "pocetnastrana.servi",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        } else {
            // The two triomax checks that follow each keep the same caption and swap only the
            // action key. If they are merged into one if/else, the receipt item must still be
            // added before the order item to keep the current order.
            if (Dodatak.triomax()) {
                menu.add(createMenuItemButton(
                    "Potvrda o prijemu reklamacije",
                    "registar.reklamacijetriomax",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            } else {
                menu.add(createMenuItemButton(
                    "Potvrda o prijemu reklamacije",
                    "prijem.reklamacije",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Dodatak.triomax()) {
                menu.add(createMenuItemButton(
                    "Nalog reklamacije",
                    "nalog.ispravktriomax",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            } else {
                menu.add(createMenuItemButton(
                    "Nalog reklamacije",
                    "nalog.ispravke",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            menu.add(createMenuItemButton(
                "Reklamacije", "registar.reklamacije",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton(
                "Žalbe", "registar.žalbe",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            // Both flags are read once, while this menu is built. Setting
            // Procedure.programPokrenut afterwards does not add these two items to a menu this
            // call has already returned.
            if (Procedure.programPokrenut && Dodatak.triomax()) {
                // This overload takes "registarun" plus two further strings in place of a single
                // action key. The same pattern recurs in other menus with different second and
                // third strings.
                menu.add(createMenuItemButton(
                    "Serviseri", "registarun", "serviseri", "serviseri",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton(
                    "Vlasnici BT", "registar.vlbijeletehnike",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            menu.add(createMenuItemButton(
                "Radni nalog", "izv.radninalog",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton(
                "Izveštaj zapisnika", "izv.zapisnika",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton(
                "Izveštaj reklamacija", "izv.reklamacija",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // The menu-bar button gets the same "Reklamacije" text as the title label, and every
        // branch above ends here.
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_popravke.png"),
            ImageCache.getIcon("osnova/btn_popravke_aktivan.png"),
            "Reklamacije", menu);
    }

    private JComponent createMenuEmailRacuni() {
        JToolBar menu = createVerticalMeny("Email");
        menu.add(createMenuItemTitleLabel(
            "Email", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_mail.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        // Only this item uses the podesavanje icon pair. The two sending items below share the
        // slanje pair.
        menu.add(createMenuItemButton(
            "Mail postavke",
            "mail.mail_postavke",
            ImageCache.getIcon("osnova/btn_mail_podesavanje_stavka_bg.gif"),
            ImageCache.getIcon("osnova/btn_mail_podesavanje_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Zbirni email",
            "promet.aut_zbirniracuniemail",
            ImageCache.getIcon("osnova/btn_mail_slanje_stavka_bg.gif"),
            ImageCache.getIcon("osnova/btn_mail_slanje_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Knjižena obavjest email",
            "promet.slanje_ko_email",
            ImageCache.getIcon("osnova/btn_mail_slanje_stavka_bg.gif"),
            ImageCache.getIcon("osnova/btn_mail_slanje_aktivna_bg.gif")));
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_mail1.png"),
            ImageCache.getIcon("osnova/btn_mail1_aktivan.png"),
            "Email", menu);
    }

    private JComponent createRezervacijePetric() {
        JToolBar menu = createVerticalMeny("Rezervacije");
        menu.add(createMenuItemTitleLabel(
            "Rezervacije", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_rezervacije.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Kjiženje rezervacija",
            "knjizenje.rezervacija",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Prikaz prenosnica iz rezervacija",
            "prenosnice.rezervacije",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Otpremnice po vozacima",
            "izv.prenosnice_vozaci",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Vozači - registar",
            "registar.vozila",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Vozači - raspored po skladistima",
            "prenosnice.skladistacozaci",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_rezervacije1.png"),
            ImageCache.getIcon("osnova/btn_rezervacije1_aktivan.png"),
            "Rezervacije", menu);
    }

    private JComponent createPrevozRobe() {
        JToolBar menu = createVerticalMeny("Prevoz robe");
        // The title label and the menu-bar button both read "Isporuka", while the toolbar itself
        // is created as "Prevoz robe".
        menu.add(createMenuItemTitleLabel(
            "Isporuka", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_isporuka.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Evidencija razvoza",
            "evidencija.razvoza",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // Unlike its neighbours, this item uses the komitent icon pair.
        menu.add(createMenuItemButton(
            "Vozači",
            "registarun", "vozaci", "vozaci",
            ImageCache.getIcon("osnova/komitent_stavka_bg.gif"),
            ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Vozila",
            "registar.vozila",
            ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
            ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        // The report items reuse the vozila_registar icon pair from "Vozila" rather than having
        // their own.
        menu.add(createMenuItemButton(
            "Izvještaj razvoza",
            "izvjestaj.razvoza",
            ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
            ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Pregled dokumenata",
            "izvjestaj.izmjenjenihdokumenata",
            ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
            ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Promet ambalaže",
            "promet.ambpromet",
            ImageCache.getIcon("osnova/ambalaza_stavka_bg.gif"),
            ImageCache.getIcon("osnova/ambalaza_aktivna_bg.gif")));
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_isporuka.png"),
            ImageCache.getIcon("osnova/btn_isporuka_aktivan.png"),
            "Isporuka", menu);
    }

    private JComponent createRazvozMenu() {
        JToolBar menu = createVerticalMeny("Razvoz");
        menu.add(createMenuItemTitleLabel(
            "Razvoz", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_isporuka.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Ture",
            "razvoz.ture",
            ImageCache.getIcon("osnova/razvoz_ture_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_ture_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Linija rute",
            "razvoz.linija_rute",
            ImageCache.getIcon("osnova/razvoz_linija_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_linija_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Rute",
            "razvoz.rute",
            ImageCache.getIcon("osnova/razvoz_rute_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_rute_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Vozači",
            "razvoz.vozači",
            ImageCache.getIcon("osnova/razvoz_vozaci_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_vozaci_aktivna_bg.gif")));
        // "registar.vozila" is also the action key of "Vozila" in createPrevozRobe and of "Vozači
        // - registar" in createRezervacijePetric. All three open under one key.
        menu.add(createMenuItemButton(
            "Vozila",
            "registar.vozila",
            ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
            ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Tip narudžbe",
            "registarun", "tip_narudzbe", "tipa narudžbe",
            ImageCache.getIcon("osnova/registar_tip_narudzbe_bg.gif"),
            ImageCache.getIcon("osnova/registar_tip_narudzbe_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Datumi",
            "razvoz.datumi",
            ImageCache.getIcon("osnova/razvoz_datumi_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_datumi_aktivna_bg.gif")));
        // The fourth argument comes from Nazivi rather than a literal, unlike the "Dani" and "Tip
        // narudžbe" items next to it.
        menu.add(createMenuItemButton(
            "Nedelje",
            "registarun", "nedelja", Nazivi.nedjelja(false),
            ImageCache.getIcon("osnova/razvoz_nedelje_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_nedelje_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Dani",
            "registarun", "dan", "dana",
            ImageCache.getIcon("osnova/razvoz_dani_stavka_bg.gif"),
            ImageCache.getIcon("osnova/razvoz_dani_aktivna_bg.gif")));
        // This menu-bar button uses the same two icons as the one from createPrevozRobe. Only the
        // "Razvoz" text tells the two apart.
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_isporuka.png"),
            ImageCache.getIcon("osnova/btn_isporuka_aktivan.png"),
            "Razvoz", menu);
    }

    /**
     * This menu is separate from the "Reklamacije" menu built by createServisPopravkaMenu. The
     * toolbar and bar-button texts are singular here and plural there.
     */
    private JComponent createReklamacijaMenu() {
        JToolBar menu = createVerticalMeny("Reklamacija");
        menu.add(createMenuItemTitleLabel(
            "Reklamacija", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reklamacije.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Grupa reklamacija",
            "registarun", "reklamacije_grupa", "reklamacija",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Podgrupa reklamacija",
            "registar.reklamacije.podgrupa",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Registar rešenja",
            "registar.resenja",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(
            "Zapisnik reklamacija",
            "registar.reklamacija.za.artikle",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The caption starts with a word computed by Nazivi and ends with a fixed suffix. The same
        // construction is used for the three Izvještaj items below.
        menu.add(createMenuItemButton(Nazivi.Zahtjev(false)+" reklamacije",
            "reklamacija.zahtjev",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Formiranje tima kontrole kvaliteta",
            "reklamacija.formiranje.tim",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Rešavanje reklamacije kontrole kvaliteta",
            "registar.reklamacija.zahtjev.kk",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Reklamacija predlog rešavanja",
            "reklamacija.predlog.resenja",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" zapisnika",
            "izc.reklamacija.artikla",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" reklamacija dobavljača",
            "izc.reklamacija.artikla.test",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton(Nazivi.Izvještaj(false)+" reklamacija lokacija",
            "izv.reklamacija.lokacija",
            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_reklamacije.png"),
            ImageCache.getIcon("osnova/btn_reklamacije_aktivan.png"),
            "Reklamacija", menu);
    }

    private JComponent createTenderMenu() {
        JToolBar menu = createVerticalMeny("Tender");
        menu.add(createMenuItemTitleLabel(
            "Tender", ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_tenderi.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Ugovori za komitente",
            "registar.ugovori_kupaca",
            ImageCache.getIcon("osnova/tender_ugovor_komitent_stavka_bg.gif"),
            ImageCache.getIcon("osnova/tender_ugovor_komitent_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Izvještaj ugovora za komitente",
            "izv.ugovori_kupaca",
            ImageCache.getIcon("osnova/tender_izvjestaji_ugovora_stavka_bg.gif"),
            ImageCache.getIcon("osnova/tender_izvjestaji_ugovora_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Razduženja po ugovoru",
            "izv.razduzenje.po.ugovorima",
            ImageCache.getIcon("osnova/tender_ugovor_razduzenja_stavka_bg.gif"),
            ImageCache.getIcon("osnova/tender_ugovor_razduzenja_aktivna_bg.gif")));
        // The last tender item uses the izv_prometkomt icon pair instead of a tender-specific one.
        menu.add(createMenuItemButton(
            "Promet po komitentima i artiklima",
            "izv.prom_komt_art",
            ImageCache.getIcon("osnova/izv_prometkomt_bg.gif"),
            ImageCache.getIcon("osnova/izv_prometkomt_aktivna.gif")));
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_tenderi.png"),
            ImageCache.getIcon("osnova/btn_tenderi_aktivan.png"),
            "Tender", menu);
    }

    private JComponent createKnjizenjeFikMenu() {
        JToolBar menu = createVerticalMeny("Knjiženje u finansije");
        menu.add(createMenuItemTitleLabel(
            "Knjiženje u finansije",
            ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_knjizenje.png"),
            ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));
        menu.add(createMenuItemButton(
            "Knjiženje",
            "promet.knjiz_fik",
            ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));
        // This if has no braces, so it guards only the single add call that ends on the next
        // statement. A second statement placed under it would run unconditionally. The action key
        // here is the same one the hermes branch below uses with a different caption. When both
        // conditions hold, the menu shows two items for the same action.
        if (Dodatak.dragstes() || Dodatak.monaco())
            menu.add(createMenuItemButton(
            "Knjiženje pazara pumpa",
            "promet.knjiz_fik_pazar",
            ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));
        // This block and the one above both test dragstes. When it holds, both the pump takings
        // item and this KIF item appear, in that order.
        if (Dodatak.dragstes()) {
            menu.add(createMenuItemButton(
            "Knjiženje u knjigu Kif-a GR",
            "promet.robno_kufkif",
            ImageCache.getIcon("osnova/knjizenje_kif_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_kif_aktivna_bg.gif")));
        }
        // The caption differs from the dragstes/monaco item above, but the action key is the same.
        if(Dodatak.hermes()){
            menu.add(createMenuItemButton(
            "Knjiženje pazara",
            "promet.knjiz_fik_pazar",
            ImageCache.getIcon("osnova/knjizenje_fik_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_fik_aktivna_bg.gif")));
        }
        menu.add(createMenuItemButton(
            "Knjiženje KO",
            "promet.ko_knjiženje",
            ImageCache.getIcon("osnova/knjizenje_ko_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_ko_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Knjiženje AV",
            "promet.knjiz_av_fik",
            ImageCache.getIcon("osnova/knjizenje_av_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_av_aktivna_bg.gif")));
        menu.add(createMenuItemButton(
            "Kontrola knjiženja",
            "izvjestaj.kontrola.knjizenja",
            ImageCache.getIcon("osnova/kontrola_knjizenja_stavka_bg.gif"),
            ImageCache.getIcon("osnova/kontrola_knjizenja_aktivna_bg.gif")));
        // Opcije.verzija must be non-null here, because equalsIgnoreCase is called on it. The
        // match ignores case, so "s" also enables the two POPDV items.
        if(Opcije.verzija.equalsIgnoreCase("S")){
            menu.add(createMenuItemButton(
                "Obrazac za POPDV", "registar.popdv",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton(
                "POPDV veza", "registar.obrpopdv_veza",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        // The settings item is added after the conditional POPDV pair, so it stays last whether or
        // not that pair is shown.
        menu.add(createMenuItemButton(
            "Podešavanje za knjiženje", "servis.fin_knjiženje",
            ImageCache.getIcon("osnova/knjizenje_podesavanje_stavka_bg.gif"),
            ImageCache.getIcon("osnova/knjizenje_podesavanje_aktivna.gif")));
        // The button text matches the toolbar and title text, "Knjiženje u finansije".
        return createMenuBarButton(
            ImageCache.getIcon("osnova/btn_knjizenje.png"),
            ImageCache.getIcon("osnova/btn_knjizenje_aktivna.png"),
            "Knjiženje u finansije", menu);
    }
}
