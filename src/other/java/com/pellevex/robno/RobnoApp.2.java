/*
 * Builds the "Registar" pull-down menu: a hidden vertical tool bar filled with item buttons and
 * nested sub-toolbars, which is then wrapped in a menu button and returned. Which entries appear
 * is decided once, at build time, from Procedure's started flag and rights value and from option
 * values read through Opcija and Opcije, so one method yields different menus for different
 * configurations. Every entry is made by a createMenuItemButton overload, and entries show in the
 * order they are added. On a wide screen whose tool bar is still empty, the menu is also docked
 * there and made visible.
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

public class RobnoApp extends Application {

    /**
     * Each condition is evaluated only while this method runs, so later option changes are not
     * reflected in an existing menu unless the method runs again.
     */
    private JComponent createRegistarMenu() {
        JToolBar menu = new JToolBar();
        // Orientation 1 is SwingConstants.VERTICAL, so entries stack top to bottom.
        menu.setOrientation(1);
        // Starts hidden. In this method only the wide-screen branch near the end makes it visible.
        menu.setVisible(false);
        menu.setFloatable(false);
        menu.setBackground(Color.white);
        // fontMeny is also applied to every sub-toolbar below, so nested entries use the same font
        // as the main menu.
        menu.setFont(fontMeny);
        menu.setBorderPainted(false);
        menu.setRollover(true);
        // The name matches both the header text below and the label given to createMenuButton at
        // the end.
        menu.setName("Registar");

        // The header uses the overload that takes a background Color and the owning tool bar.
        // Unlike the entries below, it passes no action-key string.
        menu.add(createMenuItemButton("Registar",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_reg.gif"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white, menu));

        // Because && short-circuits, Opcija is not consulted when programPokrenut is false.
        // Saradnici also needs MINI_ROBNO off and MULTILEVEL on.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)
            && Opcija.ukljuceno(Opcija.MULTILEVEL)) {
          // Top-level entries use the four-argument overload: label, action key, normal icon and
          // active icon, with no owning tool bar.
          menu.add(createMenuItemButton("Saradnici", "registar.saradnici",
              ImageCache.getIcon("osnova/komitent_stavka_bg.gif"),
              ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        }

        // The full Komitenti entry appears only outside MINI_ROBNO.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
          menu.add(createMenuItemButton("Komitenti", "registar.komitenti",
              ImageCache.getIcon("osnova/komitent_stavka_bg.gif"),
              ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
        }
        menu.add(createMenuItemButton(
                     (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO)) ? "Komitenti" : "Komitenti - brzi unos",
                "registar.komitenti_brzi",
                ImageCache.getIcon("osnova/komitent_stavka_bg.gif"),
                ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));

        // The submenu variable is reused for up to four sub-toolbars: Komitenti, Kupci, Artikli
        // and Apoteka. Java passes the reference by value, so reassigning the variable later does
        // not affect an opener button that was already built from it.
        JToolBar submenu = new JToolBar("Komitenti");
        submenu.setFloatable(false);
        // Like the main menu, each sub-toolbar is created hidden.
        submenu.setVisible(false);
        submenu.setBorderPainted(false);
        submenu.setRollover(true);
        submenu.setOrientation(1);
        submenu.setFont(fontMeny);
        // Entries whose second argument is "registarun" pass two further strings (here "drzava"
        // and "država") instead of a dedicated key. Like other sub-toolbar items, they take the
        // owning submenu last.
        submenu.add(createMenuItemButton("Država", "registarun", "drzava",
                                         "država", ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                                         ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
        submenu.add(createMenuItemButton("Regija", "registarun", "regija",
                                         "regija", ImageCache.getIcon("osnova/registar_regija_bg.gif"),
                                         ImageCache.getIcon("osnova/registar_regija_aktivna.gif"), submenu));
        // The label comes from Nazivi.Mjesta(false) rather than a literal, so its wording follows
        // that helper.
        submenu.add(createMenuItemButton(Nazivi.Mjesta(false) , "registar.mesta",
                                         ImageCache.getIcon("osnova/registar_mjesta_bg.gif"),
                                         ImageCache.getIcon("osnova/registar_mjesta_aktivna.gif"), submenu));
        if (Procedure.programPokrenut
            && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1172.0) {
          submenu.add(createMenuItemButton("Grupa", "registarun", "grupa_komt",
              "grupa_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
              ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        }
        if (Procedure.programPokrenut
            && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 512) {
          submenu.add(createMenuItemButton("Format", "registarun", "formati",
              "formati", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
              ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        }
        // Putnika is added only when the program is started and MINI_ROBNO is off.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
          submenu.add(createMenuItemButton("Putnika", "registarun", "putnik",
              "putnika", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
              ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        }
        // Poslovnih has no condition. Together with Država, Regija and the Mjesta entry, it
        // guarantees the Komitenti sub-toolbar is never empty.
        submenu.add(createMenuItemButton("Poslovnih", "registar.poslovne",
                                         ImageCache.getIcon("osnova/registar_poslovnih_bg.gif"),
                                         ImageCache.getIcon("osnova/registar_poslovnih_aktivna.gif"), submenu));
        // This block gathers every entry from Vozila down to Unos kasa skonto. None of them appear
        // when the program is not started or MINI_ROBNO is on.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
          // Vozila and Vozači are added as a pair, either when PUMPA_BOSS is on or when
          // DODATAKPOPREDUZECU is 159.
          if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)
              || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 159) {
            submenu.add(createMenuItemButton("Vozila", "registar.komtvozila",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Vozači", "registar.komtvozaci",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          }
          submenu.add(createMenuItemButton("Kontakt osoba", "registar.kontakt_osobe", ImageCache.
              getIcon("osnova/meni_stavka_bg.gif"),
                                           ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

          // Karton, the two karton lookups that follow and the žiroračun entry below have no
          // further condition inside this block.
          submenu.add(createMenuItemButton("Karton", "registar.karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          // Nazivi.posjete(false) is used twice: once in the visible label and once in the
          // descriptive string passed after "posjeta".
          submenu.add(createMenuItemButton("Razlog "+Nazivi.posjete(false)+" za karton",
                                           "registarun", "posjeta", "razloga "+Nazivi.posjete(false)+" za karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          submenu.add(createMenuItemButton("Način kontakta za karton",
                                           "registarun", "kontakt", "kontakta za karton", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          // Each of the three entries at this line and the next two lines tests == 512 separately.
          // With the value 512, all three appear in this order.
          if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512)
            submenu.add(createMenuItemButton("Unos rabata po kategoriji i grupi",
                "registar.rab_kat_grupa", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

          if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512)
            submenu.add(createMenuItemButton("Unos akcije po komitentu",
                "registar.akcije.po.komitentu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

          if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 512)
            submenu.add(createMenuItemButton("Unos akcije po formatu",
                "registar.akcije.po.formatu", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

          // The žiroračun entry sits outside the 512 checks, so it shows whenever this block runs.
          submenu.add(createMenuItemButton("Unos žiroračuna za komitente",
                "registar.racuna", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

          // This brace encloses four entries: Ugovorene cijene, Cenovnik za komitenta, Djelatnost
          // and Odgovorne osobe. All four appear only when DODATAKPOPREDUZECU is 1260.
          if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1260) {
            submenu.add(createMenuItemButton("Ugovorene cijene za komitente",
                                             "registar.ugovorenihcijena", ImageCache.getIcon(
                "osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon(
                                                     "osnova/meni_stavka_aktivna.gif"), submenu));

          submenu.add(createMenuItemButton("Cenovnik za komitenta",
                                             "registar.cjenovnik.komitenata", ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                                             ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Djelatnost",
                                             "registarun", "djelatnost", "djelatnost", ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                                             ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));

            submenu.add(createMenuItemButton("Odgovorne osobe",
                                             "registarun", "odgovorne_osobe", "odgovorne_osobe", ImageCache.getIcon("osnova/registar_drzava_bg.gif"),
                                             ImageCache.getIcon("osnova/registar_drzava_aktivna.gif"), submenu));

          }
          // This entry depends on TRIGEMA being 2012, not on DODATAKPOPREDUZECU.
          if (Opcija.vrednostInt(Opcija.TRIGEMA) == 2012) {
            submenu.add(createMenuItemButton("Komitenti za kategorije",
                "registar.komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          }

          // KATEGORIJE_ZA_KOMITENTE adds two entries: Kategorija and the manufacturer rabat.
          if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)) {
            submenu.add(createMenuItemButton("Kategorija", "registar.kategorije",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Rabat za kategoriju i proizvođača",
                "registar.rab_kat_proiz", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          }
          // UGOVORENA_CIJENA adds three entries: rabat by brand, rabat by article, and Akcije.
          if (Opcija.ukljuceno(Opcija.UGOVORENA_CIJENA)) {
            submenu.add(createMenuItemButton("Rabat za komitente po brendu",
                "registar.rab_komtBrend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Rabat za komitente po artiklu",
                "registar.rab_komt_komt", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Akcije", "registar.akcija",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          }

          if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
            // This key begins with "promet" rather than "registar", even though the entry sits in
            // the Komitenti sub-toolbar.
            submenu.add(createMenuItemButton("Unos kasa skonto", "promet.kasa_skonto",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          }
        }
        // The opener overload takes a label, two icons and the sub-toolbar to open. It is added
        // after the sub-toolbar is filled and has no condition, so it appears in every
        // configuration.
        menu.add(createMenuItemButton("Registri za komitente",
                                      ImageCache.getIcon("osnova/registri_komitenti_sub_bg.gif"),
                                      ImageCache.getIcon("osnova/registri_komitenti_sub_aktivna_bg.gif"),
                                      submenu));
        // kupci
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)
            && Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
          // The Kupci sub-toolbar is built only when the program is started, MINI_ROBNO is off and
          // KASA_KUPAC is on.
          submenu = new JToolBar("Kupci");
          submenu.setFloatable(false);
          submenu.setVisible(false);
          submenu.setBorderPainted(false);
          submenu.setRollover(true);
          submenu.setOrientation(1);
          submenu.setFont(fontMeny);
          // Kupci is the first entry of this sub-toolbar and has no further condition.
          submenu.add(createMenuItemButton("Kupci", "registar.kupci",
                                           ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                           ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          // Trace by KASA_KUPAC value: 5 gives "Rabat" with key registar.rabata.kupac_rab_iznos; 6
          // or 3 gives "Bonus" with registar.rabata.kupac_rab; any other value gives "Rabat" with
          // registar.rabata.kupac_rab.
          if (Opcija.vrednostInt(Opcija.KASA_KUPAC) == 5)
            submenu.add(createMenuItemButton("Rabat",
                                             "registar.rabata.kupac_rab_iznos",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          else
            submenu.add(createMenuItemButton( (Opcija.vrednostInt(Opcija.KASA_KUPAC) == 6 || Opcija.vrednostDouble(Opcija.KASA_KUPAC) == 3) ? "Bonus" : "Rabat",
                                             "registar.rabata.kupac_rab",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          // Values 3 and 6 also add Akcije. For example, KASA_KUPAC 6 yields Kupci, Bonus, Akcije
          // in that order.
          if ( (Opcija.vrednostInt(Opcija.KASA_KUPAC)==3 || Opcija.vrednostInt(Opcija.KASA_KUPAC)==6) )
        	  submenu.add(createMenuItemButton("Akcije",
                    "registar.akcija_kupci", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

          // This entry appears with DODATAKPOPREDUZECU 401 or KASA_KUPAC 7. With 7, the
          // sub-toolbar reads Kupci, Rabat, Rabat za kupca. It is built with the four-argument
          // overload, without the submenu argument.
          if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401
              || Opcija.vrednostInt(Opcija.KASA_KUPAC) == 7) {
            submenu.add(createMenuItemButton("Rabat za kupca", "rabat.zakupca",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
          }
          // String.contains is case-sensitive, so only an option description containing the exact
          // upper-case text adds Kasa popust.
          if (Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI"))
            submenu.add(createMenuItemButton("Kasa popust",
                                             "kasa.popust", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          // The opener is added inside the same if, so no Kupci item appears when the outer
          // condition fails.
          menu.add(createMenuItemButton("Kupci", ImageCache.getIcon(
              "osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon(
                  "osnova/meni_stavka_sub_aktivna.gif"), submenu));
        }

        // The full Artikli entry appears only when the program is started and MINI_ROBNO is off.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
          menu.add(createMenuItemButton("Artikli", "registar.artikli",
                                        ImageCache.getIcon("osnova/artikli_stavka_bg.gif"),
                                        ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
        }
        // DODATAKPOPREDUZECU 1320 hides the quick-entry item. The label follows the same rule as
        // the komitenti quick entry: "Artikli" in MINI_ROBNO, otherwise "Artikli - brzi unos".
        if (Procedure.programPokrenut
            && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320) {
          menu.add(createMenuItemButton(
              (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.MINI_ROBNO)) ? "Artikli" : "Artikli - brzi unos",
                 "registar.artikli_brzi",
                 ImageCache.getIcon("osnova/artikli_stavka_bg.gif"),
                 ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
        }

        // ARTIKLI
        submenu = new JToolBar("Artikli");
        submenu.setFloatable(false);
        submenu.setVisible(false);
        submenu.setBorderPainted(false);
        submenu.setRollover(true);
        submenu.setOrientation(1);
        submenu.setFont(fontMeny);
        // The Artikli sub-toolbar starts here. Most of its entries require a started program
        // outside MINI_ROBNO.
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
          submenu.add(createMenuItemButton("Opis artikla", "registar.nomenopis",
              ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
              ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

        // Boja depends only on BUTIK, so it can appear in MINI_ROBNO too.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.BUTIK))
          submenu.add(createMenuItemButton("Boja", "registar.boja",
                                           ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                           ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));

        // DODATAKPOPREDUZECU 401 also drives Rabat za kupca and Plan komercijalista elsewhere in
        // this method.
        if (Procedure.programPokrenut
            && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
          submenu.add(createMenuItemButton("Nadgrupa", "registar.nadgrupa",
                                           ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                           ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        // Grupa is the one unconditional entry in this sub-toolbar.
        submenu.add(createMenuItemButton("Grupa", "registar.grupe",
                                         ImageCache.getIcon("osnova/registar_grupa_bg.gif"),
                                         ImageCache.getIcon("osnova/registar_grupa_aktivna.gif"), submenu));
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
          submenu.add(createMenuItemButton("Podgrupa", "registar.podgrupa",
              ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
              ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
          submenu.add(createMenuItemButton("Opis", "registarun", "opisn", "opis",
                                           ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                           ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),
                                           submenu));
        // This value 512 is the same one that adds the Format and rabat/akcije entries in the
        // Komitenti sub-toolbar.
        if (Procedure.programPokrenut
            && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 512)
          submenu.add(createMenuItemButton("Specifikacija artikla", "registar.specifikacije.artikla",
                                           ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                           ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),
                                           submenu));
        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
          submenu.add(createMenuItemButton("Brend", "registarun", "brend",
              "brend", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
              ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
        // This brace runs down to the Vozila entry. When kor_ovl_apl is 6 or 7, none of the
        // following entries are added: Poreza, the Registri za artikle opener, Ambalaža, Apoteka,
        // Preduzeća, Skladišta, Trošak, Napomena, the smjena entry and the rest. The Artikli
        // sub-toolbar is still built, but it is not attached to the menu in that case.
        if (Procedure.kor_ovl_apl != 6 && Procedure.kor_ovl_apl != 7) {
          submenu.add(createMenuItemButton("Poreza", "registar.porez",
                                           ImageCache.getIcon("osnova/registar_porezi_bg.gif"),
                                           ImageCache.getIcon("osnova/registar_porezi_aktivna.gif"), submenu));
          // Veličina needs a started program, MINI_ROBNO off and VELICINE on.
          if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)
              && Opcija.ukljuceno(Opcija.VELICINE)) {
            submenu.add(createMenuItemButton("Veličina", "registar.veličine",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
          }

          // Prijem artikala appears only when DODATAKPOPREDUZECU is 1334.
          if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1334) {
            submenu.add(createMenuItemButton("Prijem artikala",
                                             "registar.prijemartikala", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"),
                                             submenu));
          }

      // The Artikli opener is added here, after all of that sub-toolbar's entries, and only inside
      // the kor_ovl_apl block.
      menu.add(createMenuItemButton("Registri za artikle", ImageCache.
                                        getIcon("osnova/meni_stavka_sub_bg.gif"),
                                        ImageCache.getIcon("osnova/meni_stavka_sub_aktivna.gif"),
                                        submenu));
          // Ambalaža is placed directly in the main menu, not in a sub-toolbar.
          if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO))
            menu.add(createMenuItemButton("Ambalaža", "registar.ambalaža",
                ImageCache.getIcon("osnova/ambalaza_registar_stavka_bg.gif"),
                ImageCache.getIcon("osnova/ambalaza_registar_aktivna_bg.gif")));
          // This condition reads the Opcije.apoteka field rather than an Opcija lookup. When it
          // holds, the variable is reassigned to a fresh Apoteka sub-toolbar.
          if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)
              && Opcije.apoteka) {
            submenu = new JToolBar("Apoteka");
            submenu.setFloatable(false);
            submenu.setVisible(false);
            submenu.setBorderPainted(false);
            submenu.setRollover(true);
            submenu.setOrientation(1);
            submenu.setFont(fontMeny);
            submenu.add(createMenuItemButton("Lijekovi", "registar.lijekovi",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Usluge",
                                             "registar.usluga", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Ljekari", "registar.ljekari",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            submenu.add(createMenuItemButton("Pacijenti", "registar.pacijenti",
                                             ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            // Channel uses the "registarun" form inside the Apoteka sub-toolbar.
            submenu.add(createMenuItemButton("Channel", "registarun", "channel", "channel", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                             ImageCache.getIcon("osnova/meni_stavka_aktivna.gif"), submenu));
            // The Apoteka opener is added only within this branch, after its five entries.
            menu.add(createMenuItemButton("Apoteka", ImageCache.getIcon(
                "osnova/meni_stavka_sub_bg.gif"), ImageCache.getIcon(
                    "osnova/meni_stavka_sub_aktivna.gif"), submenu));
          }
          // Plan komercijalista is a top-level entry shown for DODATAKPOPREDUZECU 401.
          if (Procedure.programPokrenut
              && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401)
            menu.add(createMenuItemButton("Plan komercijalista",
                "plan.komercijalista", ImageCache.getIcon(
                    "osnova/komitent_stavka_bg.gif"),
                ImageCache.getIcon("osnova/komitent_aktivna_bg.gif")));
          // Preduzeća has no condition within the kor_ovl_apl block.
          menu.add(createMenuItemButton("Preduzeća", "registar.preduzeća",
                                        ImageCache.getIcon("osnova/registar_preduzeca_bg.gif"),
                                        ImageCache.getIcon("osnova/registar_preduzeca_aktivna.gif")));
          // Pumpe uses the "registarun" form without an owning tool bar, because it sits in the
          // main menu.
          if (Procedure.programPokrenut
              && Opcija.ukljuceno(Opcija.PUMPA_BOSS))
            menu.add(createMenuItemButton("Pumpe", "registarun", "pumpa",
                                          "pumpi", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                          ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
          // Skladišta has no condition within the kor_ovl_apl block.
          menu.add(createMenuItemButton("Skladišta", "registar.skla",
                                        ImageCache.getIcon("osnova/skladiste_stavka_bg.gif"),
                                        ImageCache.getIcon("osnova/skladiste_aktivna_bg.gif")));

          // This check does not test programPokrenut. It needs the Opcije.kasa_sto field,
          // TOUCH_SCREEN on and MINI_ROBNO off, and then adds Sale and Stolovi as a pair.
          if (Opcije.kasa_sto && Opcija.ukljuceno(Opcija.TOUCH_SCREEN)
              && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
            menu.add(createMenuItemButton("Sale", "registar.sala",
                                          ImageCache.getIcon("osnova/sala_registar_stavka_bg.gif"),
                                          ImageCache.getIcon("osnova/sala_registar_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Stolovi", "registar.stolovi",
                                          ImageCache.getIcon("osnova/stolovi_registar_stavka_bg.gif"),
                                          ImageCache.getIcon("osnova/stolovi_registar_aktivna_bg.gif")));

          }

          // Trošak, Napomena and the smjena entry that follow are unconditional within the
          // kor_ovl_apl block.
          menu.add(createMenuItemButton("Trošak", "registar.trošak",
                                        ImageCache.getIcon("osnova/registar_troskova_bg.gif"),
                                        ImageCache.getIcon("osnova/registar_troskova_aktivna.gif")));
          menu.add(createMenuItemButton("Napomena", "registar.napomene",
                                        ImageCache.getIcon("osnova/napomene_bg.gif"),
                                        ImageCache.getIcon("osnova/napomene_aktivna.gif")));
          // The label comes from Nazivi.Smjena(false).
          menu.add(createMenuItemButton(Nazivi.Smjena(false), "registar.smjena",
                                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
          // A DODATAKPOPREDUZECU of exactly 1 adds the contract template and export parameter
          // entries.
          if (Procedure.programPokrenut && Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1) {
            menu.add(createMenuItemButton("Obrazac ugovora", "registar.obrasci",
                                          ImageCache.getIcon("osnova/napomene_bg.gif"),
                                          ImageCache.getIcon("osnova/napomene_aktivna.gif")));
            menu.add(createMenuItemButton("Unos parametara eksporta", "registar.eksport",
                                          ImageCache.getIcon("osnova/napomene_bg.gif"),
                                          ImageCache.getIcon("osnova/napomene_aktivna.gif")));
          }

          // Because of the ||, this Vozila entry shows whenever the program is not started. It is
          // skipped only when the program is started with PUMPA_BOSS on; in that case Pumpe is
          // shown, and, outside MINI_ROBNO, the Komitenti sub-toolbar's Vozila and Vozači.
          if (!Procedure.programPokrenut || !Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
            menu.add(createMenuItemButton("Vozila", "registar.vozila",
                                          ImageCache.getIcon("osnova/vozila_registar_stavka_bg.gif"),
                                          ImageCache.getIcon("osnova/vozila_registar_aktivna_bg.gif")));
          }
        }

        // on a wide screen the menu is shown directly in the toolbar if it is still empty
        if (Procedure.whidthScreen && getToolBar().getComponentCount() == 0) {
          // The menu was created hidden, so it must be made visible before docking, or it would be
          // added without showing.
          menu.setVisible(true);
          // The tool bar is filled here only when getToolBar() reported no components a line
          // earlier.
          toolBar.add(menu);
        }

        // The finished menu is handed to createMenuButton with the two button images and the
        // "Registar" label. The resulting component is what this method returns.
        return createMenuButton(ImageCache.getIcon(
            "osnova/btn_registri.jpg"), ImageCache.getIcon(
                "osnova/btn_registri_aktivan.jpg"), "Registar", menu);
      }
}
