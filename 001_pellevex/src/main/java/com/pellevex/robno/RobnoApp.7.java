package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class RobnoApp extends Application {






    //========================MENIJI=========================//



    private JComponent createKasaMenu() {
        // Builds the Kasa menu. Items appear in the order they are added, so moving a block moves
        // its items. Several items depend on Procedure.programPokrenut; the printer reports
        // further down do not check it.
        JToolBar menu = createVerticalMeny("Kasa");

        menu.add(createMenuItemTitleLabel("Kasa",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_kasa.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        boolean ideKasa = true;
        // ideKasa starts true and changes only when the program is running and AGENCIJA is on. It
        // is cleared when the AGENCIJA value differs from Procedure.sifra_preduzeca. It is then
        // set back to true if the option description starts with "KASA", whatever the value.
        // Swapping these two checks would let a mismatch override the "KASA" description.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.AGENCIJA)) {
            if (Opcija.vrednostInt(Opcija.AGENCIJA) != Procedure.sifra_preduzeca)
                ideKasa = false;
            if (Opcija.opis(Opcija.AGENCIJA).startsWith("KASA"))
                ideKasa = true;
        }

        // ideKasa gates only the register entry group, the small-printer items, the fiscal printer
        // and the Predračun and Artikli blocks. Kupci and the large-printer reports ignore it.
        if (ideKasa == true) {
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) &&
                    Opcija.ukljuceno(Opcija.TOUCH_SCREEN)) {
                menu.add(createMenuItemButton("Kasa-ulaz TS", "kasa.kasa_ulaz_ts",
                        ImageCache.getIcon("osnova/kasa_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));
            }
            // With touch screen off, only the plain entry is shown. With touch screen on, it is
            // still shown unless kor_ovlascenje1 is 33. When MINI_ROBNO is also off, both entries
            // then appear together.
            if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.TOUCH_SCREEN) || Procedure.kor_ovlascenje1 != 33)) {
                menu.add(createMenuItemButton("Kasa-ulaz", "kasa.kasa_ulaz",
                        ImageCache.getIcon("osnova/kasa_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/kasa_aktivna_bg.gif")));
            }
            // Both items need MINI_ROBNO off and ovlascenje other than 9. Narudžba also needs
            // NARUDZBE_U_KASI.
            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) &&
                    Procedure.ovlascenje != 9) {
                if (Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI))
                    menu.add(createMenuItemButton("Narudžba", "kasa.kasa_narudžba",
                            ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Razduženje korisnika", "kasa.kasa_razduženje",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                        ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }

        // Depends only on the KASA_KUPAC description containing "PENZIONERI", case-sensitive. It
        // does not depend on ideKasa.
        if (Procedure.programPokrenut && Opcija.opis(Opcija.KASA_KUPAC).contains("PENZIONERI"))
            menu.add(createMenuItemButton("Kupci", "registar.kupci1",
                        ImageCache.getIcon("osnova/meni_stavka_bg.gif"), 
						ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // This check does not test programPokrenut. For any kor_ovlascenje1 other than 3 and 1,
        // the large-printer report is added even before the options are consulted. The Virm./Got.
        // variant below adds the running, MINI_ROBNO and apoteka conditions.
        if (Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1) {
			menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase(veliki štampač)", "kasa.kasa_štampa",
						ImageCache.getIcon("osnova/kasa_stampac_stavka_bg.gif"),
						ImageCache.getIcon("osnova/kasa_stampac_aktivna_bg.gif")));

            if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO) && Opcije.apoteka)
				menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase Virm./Got.(veliki š.)", "kasa.kasa_virmgot_stampa",
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
		}

        // This condition is the same as the next one, so both small-printer items always appear or
        // disappear together.
        if (ideKasa == true && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 9)
			menu.add(createMenuItemButton(Nazivi.Izvještaji(false) + " kase(mali štampač)", "kasa.kasa_pos_stampa",
						ImageCache.getIcon("osnova/kasa_mstapac_bg.gif"), ImageCache.getIcon("osnova/kasa_mstapac_aktivna.gif")));

        if (ideKasa == true && Procedure.kor_ovlascenje1 != 3 && Procedure.ovlascenje != 9)
			menu.add(createMenuItemButton("Tekst na računu(mali štampač)", "kasa.tekst_pos",
						ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
						ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // A FISKALNA_KASA whose naziv is "ESIR", in any letter case, gets no fiscal printer item
        // even when the option is on.
        if (Procedure.programPokrenut && ideKasa && Opcija.ukljuceno(Opcija.FISKALNA_KASA) && 
				!Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR"))
			menu.add(createMenuItemButton("Fiskalni štampač", "servis.fiskalni_štampac",
						ImageCache.getIcon("osnova/kasa_fiskalni_bg.gif"),
						ImageCache.getIcon("osnova/kasa_fiskalni_aktivna.gif")));


        if (Procedure.programPokrenut && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {

            if (Opcije.apoteka && Procedure.kor_ovlascenje1 != 3 && Procedure.kor_ovlascenje1 != 1)
				menu.add(createMenuItemButton("Prijem lijekova", "prenos.prijem_lijekova",
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
							ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

            // This tests kor_ovlascenje, not kor_ovlascenje1, against 3. It also needs
            // PREDRACUN_ZA_OVL_3.
            if (ideKasa && Procedure.kor_ovlascenje == 3 && Opcija.ukljuceno(Opcija.PREDRACUN_ZA_OVL_3)) {
				menu.add(createMenuItemButton("Predračun", "promet.predračun",
							ImageCache.getIcon("osnova/predracun_stavka_bg.gif"),
							ImageCache.getIcon("osnova/predracun_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Računi", "izv.računi",
							ImageCache.getIcon("osnova/izv_racuni_bg.gif"),
							ImageCache.getIcon("osnova/izv_racuni_aktivna.gif")));
			}

            // Shown only when kor_ovlascenje is 3 and kor_ovlascenje1 is 5 at the same time.
            if (ideKasa && Procedure.kor_ovlascenje == 3 && Procedure.kor_ovlascenje1 == 5) {
				menu.add(createMenuItemButton("Artikli", "registar.artikli",
							ImageCache.getIcon("osnova/artikli_stavka_bg.gif"),
							ImageCache.getIcon("osnova/artikli_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Artikli - brzi unos", "registar.artikli_brzi",
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
							ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Lager po skladištu i artiklima", "izv.lager",
							ImageCache.getIcon("osnova/lager_stavka_bg.gif"),
							ImageCache.getIcon("osnova/lager_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Kartica artikla", "izv.kartica",
							ImageCache.getIcon("osnova/kartica_stavka_bg.gif"),
							ImageCache.getIcon("osnova/kartica_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Totali po artiklima", "izv.totali_art",
							ImageCache.getIcon("osnova/totali_stavka_bg.gif"),
							ImageCache.getIcon("osnova/totali_aktivna_bg.gif")));
                menu.add(createMenuItemButton("Kontrola prometa", "servis.kontrola_prom",
							ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
							ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
			}
		}

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_kasa.png"),
                ImageCache.getIcon("osnova/btn_kasa_aktivan.png"), "Kasa", menu);
    }

    /**
     * The first four eRecept items are always present. The posting item depends on
     * JSet.properties, which is read again every time this menu is built.
     */
    private JComponent createEreceptMenu() {
        JToolBar menu = createVerticalMeny("eRecept");
        menu.add(createMenuItemTitleLabel("eRecept",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_recepti.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        menu.add(createMenuItemButton("Registar eLijekova", "erecept.registar_elijekova.elijekovi",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Izvještaj unijetih eRecepata", "erecept.izvjestaj_erecepata.izv_erecepti",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Realizacija eRecepata", "erecept.realizacija_erecepata",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Prijem eLijekova", "erecept.prijem_elijekova",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        // This stays null when the file is absent, the key is missing or reading fails. Only the
        // key's presence matters, not its value. The relative path resolves against the working
        // directory.
        String ereceptBazaRecepti = null;
        if (new File("./JSet.properties").exists()) {
            try {
                PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
                if (rb.containsKey("ereceptBazaRecepti")) {
                    ereceptBazaRecepti = rb.getString("ereceptBazaRecepti");
                }
            } catch (Exception e) {
                // A read failure is only printed. The menu is still returned, just without the
                // posting item.
                e.printStackTrace();
            }
        }
        if (ereceptBazaRecepti != null) {
            menu.add(createMenuItemButton("Knjiženje realizovanih eRecepata", "erecept.knjizenje_erecepata",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_erecept.png"),
                ImageCache.getIcon("osnova/btn_erecept_aktivan.png"), "eRecept", menu);
    }

    private JComponent createProizvodnjaMenu() {
        JToolBar menu = createVerticalMeny("Proizvodnja");
        menu.add(createMenuItemTitleLabel("Proizvodnja",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_proizvodnja.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        // The extended production registers and the plan and machine entry items need the program
        // running with PROIZVODNJA_PROSIRENA on.
        if (Procedure.programPokrenut && Opcija.ukljuceno(Opcija.PROIZVODNJA_PROSIRENA)) {

            menu.add(createMenuItemButton("Grupa proizvodnja", "registarun", "proizv_grupa",
                            "grupa (proizvodnja)", ImageCache.getIcon("osnova/proizvodnja_grupe_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/proizvodnja_grupe_aktivna_bg.gif")));
            menu.add(createMenuItemButton("Registar mašina", "registarun", "proiz_masine",
                            "mašina (proizvodnja)", ImageCache.getIcon("osnova/registar_masina_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/registar_masina_aktivna_bg.gif")));
			menu.add(createMenuItemButton("Registar kapacitet mašine", "registar.kapacitet.masine",
						ImageCache.getIcon("osnova/registar_kapacitet_masine_stavka_bg.gif"),
						ImageCache.getIcon("osnova/registar_kapacitet_masine_aktivna_bg.gif")));
			menu.add(createMenuItemButton("Registar zaposlenih", "registar.zaposlenih",
						ImageCache.getIcon("osnova/registar_zaposlenih_stavka_bg.gif"),
						ImageCache.getIcon("osnova/registar_zaposlenih_aktivna_bg.gif")));
			menu.add(createMenuItemButton("Registar tehničkog škarta", "registarun", "proiz_tehskart",
						"tehničkog škarta", ImageCache.getIcon("osnova/registar_tehnickog_skarta_stavka_bg.gif"),
						ImageCache.getIcon("osnova/registar_tehnickog_skarta_aktivna_bg.gif")));
			menu.add(createMenuItemButton("Registar proizvodnog škarta", "registarun", "proiz_pskart",
						"proizvodnog škarta", ImageCache.getIcon("osnova/registar_proizvodnog_skarta_stavka_bg.gif"),
						ImageCache.getIcon("osnova/registar_proizvodnog_skarta_aktivna_bg.gif")));

            menu.add(createMenuItemButton("Registar odsutnosti", "registarun", "proiz_odsutnost",
                            "odsutnosti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                            ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));



            menu.add(createMenuItemButton("Unos plana proizvodnje", "proizvodnja.plan",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Unos radnih mašina", "registar.promet_radnih_masina",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if(Dodatak.pass()){

            menu.add(createMenuItemButton("Unos plana proizvodnje", "proizvodnja.plan",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Radna mesta", "proizvodnja.proiz_radna_mesta",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Normativ rada", "proizvodnja.proiz_normativ_rada",
                    ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // Faza, Radni nalog, Trebovanje and Razduženje materijala are added under every option and
        // Dodatak combination.
        menu.add(createMenuItemButton("Faza", "proizvodnja.proiz_faza",
                ImageCache.getIcon("osnova/faza_stavka_bg.gif"), ImageCache.getIcon("osnova/faza_aktivna_bg.gif")));

        if(Dodatak.piramida()){
            menu.add(createMenuItemButton("Registar linija mašina", "registarun", "proiz_linija",
                    "linija mašina", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }

        // Without piramida, Sastavnica is always shown. With piramida, it is shown only for
        // kor_ovlascenje1 values 5, 55 or 99.
        if(!Dodatak.piramida() || (Procedure.kor_ovlascenje1 == 5||Procedure.kor_ovlascenje1 == 55||Procedure.kor_ovlascenje1 == 99))
            menu.add(createMenuItemButton("Sastavnica", "proizvodnja.proiz_sastav",
                    ImageCache.getIcon("osnova/sastavnica_stavka_bg.gif"), ImageCache.getIcon("osnova/sastavnica_aktivna_bg.gif")));

        menu.add(createMenuItemButton("Radni nalog", "proizvodnja.proiz_radnal",
                ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        // These piramida checks are kept separate so that each new item lands right after its
        // counterpart. "Radni nalog - novi" follows "Radni nalog", and "Trebovanje - novo"
        // precedes "Trebovanje". Merging them must keep this order.
        if(Dodatak.piramida()){
            menu.add(createMenuItemButton("Radni nalog - novi", "proizvodnja.proiz_radnal1",
                    ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        }

        if(Dodatak.piramida()){
            menu.add(createMenuItemButton("Radni nalog - izdavanje materijala", "proizvodnja.izdavanje_materijala",
                    ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        }

        if(Dodatak.piramida()){
            menu.add(createMenuItemButton("Trebovanje - novo", "proizvodnja.proiz_trebovanj_piramidae",
                    ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        }

        menu.add(createMenuItemButton("Trebovanje", "proizvodnja.proiz_trebovanje",
                ImageCache.getIcon("osnova/trebovanje_stavka_bg.gif"), ImageCache.getIcon("osnova/trebovanje_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Razduženje materijala", "promet.razduženje",
                ImageCache.getIcon("osnova/proizvod_razduzenje_materijala_stavka_bg.gif"),
                ImageCache.getIcon("osnova/proizvod_razduzenje_materijala_aktivna_bg.gif")));
        // The piramida production report is placed after Razduženje materijala and before the leon
        // item.
        if(Dodatak.piramida())
            menu.add(createMenuItemButton("Izvestaj proizvodnje", "proizvodnja.izv_proizvodnja_radnal_piramida",
                    ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"),
                    ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));

        if (Dodatak.leon()) {
            menu.add(createMenuItemButton("Unos proizvoda za radni nalog", "unos.proizvodi_rn",
                    ImageCache.getIcon("osnova/radni_nalog_stavka_bg.gif"), ImageCache.getIcon("osnova/radni_nalog_aktivna_bg.gif")));
        }

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_proizvodnja.png"),
                ImageCache.getIcon("osnova/btn_proizvodnja_aktivan.png"), "Proizvodnja", menu);
    }

    /**
     * Builds a fixed three-item touch-screen menu with no option or permission checks. It reuses
     * the isporuka title icon and button images.
     */
    private JComponent createProizvodnjaTouchMenu() {
        JToolBar menu = createVerticalMeny("Proizvodnja touch screen");
        menu.add(createMenuItemTitleLabel("Proizvodnja touch screen",
                ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_isporuka.png"),
                ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"), Color.white));

        menu.add(createMenuItemButton("Proizvodnja", "unos.proizvodi",
                ImageCache.getIcon("osnova/trebovanje_stavka_bg.gif"), ImageCache.getIcon("osnova/trebovanje_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Raspoređivanje proizvoda po vozačima", "unos.vozaca_touch",
                ImageCache.getIcon("osnova/razvoz_vozaci_stavka_bg.gif"), ImageCache.getIcon("osnova/razvoz_vozaci_aktivna_bg.gif")));
        menu.add(createMenuItemButton("Izvjestaj rezervacija", "izvjestaj.rezervacije",
                ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));

        return createMenuBarButton(ImageCache.getIcon("osnova/btn_isporuka.png"),
                ImageCache.getIcon("osnova/btn_isporuka_aktivan.png"), "Proizvodnja touch screen", menu);
    }


}
